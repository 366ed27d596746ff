/*
 * Passes the list and activity to TeamAdapter unchanged, with TeamThreeActivity.class as the third
 * argument; TeamThreeAdapter passes null there.
 */
package com.evrivo.www.distrube;

import android.app.Activity;

import java.util.List;

/**
 * 团队成员(二级)。点击成员打开他的下一级团队(TeamThreeActivity，extra "id"为成员id)
 */
public class TeamTwoAdapter extends TeamAdapter {

    public TeamTwoAdapter(List<Team> list, Activity activity) {
        super(list, activity, TeamThreeActivity.class);
    }
}
