package com.evrivo.www.enty;

/**
 * One advertisement of the wallet page (data.ggt[]; the rows are drawn by WalletGuangGaoAdapter).
 */
public class WalletGuangGao {
}
