package com.evrivo.www.enty;

/**
 * One member of the partner's team list (the rows are drawn by PartnerMeTeamListAdapter).
 */
public class PartnerMeTeamList {
}
