package com.evrivo.www.enty;

/**
 * One promotion order of the partner's team (the rows are drawn by PartnerMeTgOrderAdapter).
 */
public class PartnerMeTgOrder {
}
