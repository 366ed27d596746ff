/*
 * Implements the contract's empty Presenter interface and declares no members of its own.
 */
package com.talvonex.hry.ui.huiyuanhuanxing.presenter;

import com.talvonex.hry.ui.huiyuanhuanxing.contract.BContract;

public class BPresenter implements BContract.Presenter{
}
