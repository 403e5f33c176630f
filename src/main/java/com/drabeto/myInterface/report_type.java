/*
 * Wraps a single report_type String with a getter and setter; the value is null until set.
 */
package com.drabeto.myInterface;

public class report_type {


    String report_type;

    public String getReport_type() {
        return report_type;
    }

    public void setReport_type(String report_type) {
        this.report_type = report_type;
    }
}
