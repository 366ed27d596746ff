/*
 * Holds the con text; the field is public, so the getter is optional.
 */
package com.evrivo.www.enty;

public class Update {

	//{
    //    "status":1,
    //    "con":"更新内容"
    //}
    public String con;

    public String getCon() {
        return con;
    }

    public void setCon(String con) {
        this.con = con;
    }
}
