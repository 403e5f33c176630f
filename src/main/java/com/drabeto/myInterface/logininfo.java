/*
 * Login reply model: a result code and msg, the user's uid, admin value and fun string, lists of
 * weight_unit and report_type entries, and the image settings picmaxw and jpgquality. Fields are
 * package-private with public accessors; a reflective JSON reader such as Gson matches JSON keys
 * to these field names, so renaming a field changes the key it expects.
 */
package com.drabeto.myInterface;

import java.util.List;

public class logininfo {
    int code;
    int uid;
    int admin;
    String fun;

    List<weight_unit> weight_unitlist;
    List<report_type> report_typelist;

    public List<report_type> getReport_typelist() {
        return report_typelist;
    }

    public void setReport_typelist(List<report_type> report_typelist) {
        this.report_typelist = report_typelist;
    }

    public List<weight_unit> getWeight_unitlist() {
        return weight_unitlist;
    }

    public void setWeight_unitlist(List<weight_unit> weight_unitlist) {
        this.weight_unitlist = weight_unitlist;
    }

    int picmaxw;


    int jpgquality;
    String msg;

    public int getPicmaxw() {
        return picmaxw;
    }

    public void setPicmaxw(int picmaxw) {
        this.picmaxw = picmaxw;
    }

    public int getJpgquality() {
        return jpgquality;
    }

    public void setJpgquality(int jpgquality) {
        this.jpgquality = jpgquality;
    }

    /**
     * Only code, uid, admin, fun and msg are printed; the two lists and the image settings are
     * left out.
     */
    @Override
    public String toString() {
        return "logininfo{" +
                "code=" + code +
                ", uid=" + uid +
                ", admin=" + admin +
                ", fun='" + fun + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }

    public String getFun() {
        return fun;
    }

    public void setFun(String fun) {
        this.fun = fun;
    }

    public int getAdmin() {
        return admin;
    }

    public void setAdmin(int admin) {
        this.admin = admin;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
