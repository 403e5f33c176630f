/*
 * Read-only holder of a status code, a message and a list of statisticsOrder rows. Unassigned
 * fields default to 0 or null.
 */
package com.drabeto.myInterface;

import java.util.List;

public class statisticsOrderLs {
    int code;
    String msg;
    List<statisticsOrder> dtstatisticsorder;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<statisticsOrder> getDtstatisticsorder() {
        return dtstatisticsorder;
    }
}
