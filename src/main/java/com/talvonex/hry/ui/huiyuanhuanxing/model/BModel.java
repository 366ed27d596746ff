/*
 * Implements the contract's empty Model interface and declares no members of its own.
 */
package com.talvonex.hry.ui.huiyuanhuanxing.model;

import com.talvonex.hry.ui.huiyuanhuanxing.contract.BContract;

public class BModel implements BContract.Model{
}
