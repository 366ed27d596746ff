package com.evrivo.www.distrube;

/**
 * One commission source record (data[]; the rows are drawn by CommissionAdapter).
 */
public class Commission {
}
