/*
 * Plain holder for a reply with a result code, a message, three string arrays and a list of string
 * arrays, each reached through a getter and setter. Its fields have no defaults, so the arrays and
 * the list stay null unless set.
 */
package com.drabeto.myInterface;

import java.util.List;

public class ckinfo {
    int code;
    String []ck11;
    String []ck12;
    String []ck13;
    public List<String[]> getCk2() {
        return ck2;
    }

    public void setCk2(List<String[]> ck2) {
        this.ck2 = ck2;
    }

    List<String[]>ck2;
    String msg;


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

    public String[] getCk11() {
        return ck11;
    }

    public void setCk11(String[] ck11) {
        this.ck11 = ck11;
    }

    public String[] getCk12() {
        return ck12;
    }

    public void setCk12(String[] ck12) {
        this.ck12 = ck12;
    }

    public String[] getCk13() {
        return ck13;
    }

    public void setCk13(String[] ck13) {
        this.ck13 = ck13;
    }
}
