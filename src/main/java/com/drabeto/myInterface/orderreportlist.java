/*
 * Holds a status code, a message and a uid, with a list of orderreport entries under dt. Unset,
 * the list reads null.
 */
package com.drabeto.myInterface;

import java.util.List;

public class orderreportlist {
    int code;
    String msg;
    int uid;
    List<orderreport> dt;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getUid() {
        return uid;
    }

    public List<orderreport> getDt() {
        return dt;
    }
}
