/*
 * Three nested interfaces, View, Presenter and Model, none of which declares any methods.
 */
package com.talvonex.hry.ui.huiyuanhuanxing.contract;

public interface BContract {
    interface View{

    }
    interface Presenter{

    }
    interface Model{

    }
}
