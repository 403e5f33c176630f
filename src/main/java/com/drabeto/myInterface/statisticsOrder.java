/*
 * Carries one order summary as mutable fields behind getter/setter pairs, with no logic of its
 * own; numbers default to 0 and Strings to null until set.
 */
package com.drabeto.myInterface;

public class statisticsOrder {


    int uid;
    int counts;
    /**
     * orderlist is one String, not a collection, and nothing here splits or parses it, so any
     * structure inside it depends entirely on the code that fills and reads it.
     */
    String orderlist;
    String custome;
    String custometel;
    int year;
    int orderid;
    /**
     * printcount and upcount are plain ints with no bounds, and counts is not derived from them or
     * from orderlist; each is set independently.
     */
    int printcount;
    int upcount;
    String takedate;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public String getOrderlist() {
        return orderlist;
    }

    public void setOrderlist(String orderlist) {
        this.orderlist = orderlist;
    }

    public String getCustome() {
        return custome;
    }

    public void setCustome(String custome) {
        this.custome = custome;
    }

    public String getCustometel() {
        return custometel;
    }

    public void setCustometel(String custometel) {
        this.custometel = custometel;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getOrderid() {
        return orderid;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    public int getPrintcount() {
        return printcount;
    }

    public void setPrintcount(int printcount) {
        this.printcount = printcount;
    }

    public int getUpcount() {
        return upcount;
    }

    public void setUpcount(int upcount) {
        this.upcount = upcount;
    }

    public String getTakedate() {
        return takedate;
    }

    public void setTakedate(String takedate) {
        this.takedate = takedate;
    }
}
