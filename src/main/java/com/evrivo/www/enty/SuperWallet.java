package com.evrivo.www.enty;

/**
 * One earnings entry of the wallet (data.earingTotal[]; the rows are drawn by the wallet adapters):
 * the same name and amount as a row of today's earnings.
 */
public class SuperWallet extends TodayEarningBottom {
}
