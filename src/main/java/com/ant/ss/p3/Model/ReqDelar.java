package com.ant.ss.p3.Model;

/**
 * The enquiry sent by the Request form: who asks, how to reach them, what about, and from where
 * (frm, type and the last position, "0" when unknown).
 */
public class ReqDelar {
    private String name;
    private String mobile;
    private String email;
    private String city;
    private String message;
    private String frm;
    private String type;
    private String lat;
    private String lon;

    public ReqDelar(String name, String mobile, String email, String city, String message,
                    String frm, String type, String lat, String lon) {
        this.name = name;
        this.mobile = mobile;
        this.email = email;
        this.city = city;
        this.message = message;
        this.frm = frm;
        this.type = type;
        this.lat = lat;
        this.lon = lon;
    }
}
