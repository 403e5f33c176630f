/*
 * Read-only holder of a status code, a message and a list of statisticsOrderReport rows. Fields
 * that are never assigned read 0 or null.
 */
package com.drabeto.myInterface;

import java.util.List;

public class statisticsOrderReportLS {
    int code;
    String msg;
    List<statisticsOrderReport> dtstatisticsorderreport;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<statisticsOrderReport> getDtstatisticsorderreport() {
        return dtstatisticsorderreport;
    }
}
