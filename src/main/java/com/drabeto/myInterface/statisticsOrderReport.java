/*
 * Holds one row of report statistics as mutable fields with getter/setter pairs and no behaviour;
 * every value is stored exactly as passed, with 0 or null until set.
 */
package com.drabeto.myInterface;

public class statisticsOrderReport {


    String custome;
    int orderid;
    /**
     * codeid, finishpr and finishup drop the underscores used by code_id, finish_pr and finish_up
     * in orderreport, so copying between the two classes by field name will not pair them up.
     */
    int codeid;
    int finishpr;
    int finishup;
    String takedate;
    String reportnum;
    String jielun;
    /**
     * weight is a String here but a float in orderreport, so moving a value between them needs a
     * conversion; for example, Float.toString(2.5f) gives "2.5".
     */
    String weight;
    String reporttype;

    /**
     * getRid and setRid come before the rid field's declaration, which Java allows; rid defaults
     * to 0.
     */
    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    int rid;
    String memo;

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getCustome() {
        return custome;
    }

    public void setCustome(String custome) {
        this.custome = custome;
    }

    public int getOrderid() {
        return orderid;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    public int getCodeid() {
        return codeid;
    }

    public void setCodeid(int codeid) {
        this.codeid = codeid;
    }

    public int getFinishpr() {
        return finishpr;
    }

    public void setFinishpr(int finishpr) {
        this.finishpr = finishpr;
    }

    public int getFinishup() {
        return finishup;
    }

    public void setFinishup(int finishup) {
        this.finishup = finishup;
    }

    public String getTakedate() {
        return takedate;
    }

    public void setTakedate(String takedate) {
        this.takedate = takedate;
    }

    public String getReportnum() {
        return reportnum;
    }

    public void setReportnum(String reportnum) {
        this.reportnum = reportnum;
    }

    public String getJielun() {
        return jielun;
    }

    public void setJielun(String jielun) {
        this.jielun = jielun;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getReporttype() {
        return reporttype;
    }

    public void setReporttype(String reporttype) {
        this.reporttype = reporttype;
    }
}
