package com.evrivo.www.enty;

/**
 * One earnings entry of the wallet (data.earingTotal[]; the rows are drawn by the wallet adapters).
 */
public class SuperWallet {
}
