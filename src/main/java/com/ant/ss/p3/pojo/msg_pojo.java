package com.ant.ss.p3.pojo;

/**
 * One SMS of the exchange with a tracker (type 1 received, 2 sent).
 */
public class msg_pojo {
    private String type;
    private String msg;
    private String address;
    private String date;

    public msg_pojo(String type, String msg, String address, String date) {
        this.type = type;
        this.msg = msg;
        this.address = address;
        this.date = date;
    }

    public String getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }
}
