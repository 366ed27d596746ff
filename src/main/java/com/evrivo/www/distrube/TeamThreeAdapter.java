/*
 * Binds a team list to TeamAdapter with null as its third argument, unlike TeamTwoAdapter.
 */
package com.evrivo.www.distrube;

import android.app.Activity;

import java.util.List;

/**
 * 团队成员(三级，最后一级，点击不跳转)
 */
public class TeamThreeAdapter extends TeamAdapter {

    public TeamThreeAdapter(List<Team> list, Activity activity) {
        super(list, activity, null);
    }
}
