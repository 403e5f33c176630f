/*
 * Pairs a status code with a list of orderlist rows; the list reads null while unset.
 */
package com.drabeto.myInterface;

import java.util.List;

public class orderlistres {
    int code;
    List<orderlist> oldatals;

    public int getCode() {
        return code;
    }

    public List<orderlist> getOldatals() {
        return oldatals;
    }
}
