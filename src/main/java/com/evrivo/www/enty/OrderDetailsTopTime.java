/*
 * Pairs a time string with a second string, strJd, for one row; both start null.
 */
package com.evrivo.www.enty;

public class OrderDetailsTopTime {
    private String time;
    private String strJd;

    public String getStrJd() {
        return strJd;
    }

    public void setStrJd(String strJd) {
        this.strJd = strJd;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
