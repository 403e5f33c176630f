/*
 * Read-only result made of a status code, a message and three ids, exposed through getters. The
 * class never assigns its fields, so unset ints read 0 and unset strings read null.
 */
package com.drabeto.myInterface;

public class nextcodeid {
    int code;
    String msg;
    int uid;
    int orderid;
    int code_id;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getUid() {
        return uid;
    }

    public int getOrderid() {
        return orderid;
    }

    public int getCode_id() {
        return code_id;
    }

    @Override
    public String toString() {
        // Prints all five fields in declaration order with msg in single quotes. With nothing set
        // it prints nextcodeid{code=0, msg='null', uid=0, orderid=0, code_id=0}.
        return "nextcodeid{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", uid=" + uid +
                ", orderid=" + orderid +
                ", code_id=" + code_id +
                '}';
    }
}
