package com.evrivo.www.inter;

import android.widget.TextView;

/**
 * Tap on one of the home page's top entries: its type, its position and its title view.
 */
public interface IHomeQuickListener {
    void onFatherQuickClick(String newType, int position, TextView title);
}
