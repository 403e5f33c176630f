/*
 * Read-only record of a status code and message plus order fields: year_id, customer name and
 * phone, the int flag isfast, ufun, memos, the add date as a string, startcode and counts. Nothing
 * here assigns them, so unset numbers read 0 and unset strings read null.
 */
package com.drabeto.myInterface;

public class orderlistsaveres {
    int code;
    String msg;
    int year_id;
    String custom_name;
    String custom_tel;
    int isfast;
    String ufun;
    String memos;
    String adddate;
    int startcode;
    int counts;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getYear_id() {
        return year_id;
    }

    public String getCustom_name() {
        return custom_name;
    }

    public String getCustom_tel() {
        return custom_tel;
    }

    public int getIsfast() {
        return isfast;
    }

    public String getUfun() {
        return ufun;
    }

    public String getMemos() {
        return memos;
    }

    public String getAdddate() {
        return adddate;
    }

    public int getStartcode() {
        return startcode;
    }

    public int getCounts() {
        return counts;
    }
}
