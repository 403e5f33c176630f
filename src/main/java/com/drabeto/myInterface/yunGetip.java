/*
 * Holds code, msg, serverip and two port numbers as mutable fields, with accessors and a toString
 * for logging.
 */
package com.drabeto.myInterface;

public class yunGetip {


    int code;
    String msg;
    String serverip;

    public int getTunnelport() {
        return tunnelport;
    }

    public void setTunnelport(int tunnelport) {
        this.tunnelport = tunnelport;
    }

    /**
     * tunnelport and serverport default to 0 and accept any int, because no range check is
     * applied.
     */
    int tunnelport;

    public int getServerport() {
        return serverport;
    }

    public void setServerport(int serverport) {
        this.serverport = serverport;
    }

    int serverport;

    public int getCode() {
        return code;
    }

    /**
     * Prints code, msg, serverip and serverport but not tunnelport; with only code set to 1, it
     * gives yunGetip{code=1, msg='null', serverip='null', serverport=0}.
     */
    @Override
    public String toString() {
        return "yunGetip{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", serverip='" + serverip + '\'' +
                ", serverport=" + serverport +
                '}';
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

    public String getServerip() {
        return serverip;
    }

    public void setServerip(String serverip) {
        this.serverip = serverip;
    }
}
