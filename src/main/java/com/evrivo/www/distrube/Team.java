package com.evrivo.www.distrube;

/**
 * One team member of the distribution team lists (data.list[]; the rows are drawn by the team
 * adapters).
 */
public class Team {
}
