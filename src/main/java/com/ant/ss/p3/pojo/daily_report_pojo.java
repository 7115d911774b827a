/*
 * Holds one cell of a daily grid report as strings, exactly as passed to the constructor. Only the
 * vehicle key, date, value and name can be read back; the id, type and user key are stored and
 * never exposed.
 */
package com.ant.ss.p3.pojo;

/**
 * One value of a daily grid report: one vehicle on one date.
 */
public class daily_report_pojo {
    private String idr_daily;
    private String vehicle_fk;
    private String type;
    private String dt;
    private String val;
    private String name;
    private String user_fk;

    /**
     * Nothing is parsed or checked, so dt and val keep whatever text the caller supplied.
     */
    public daily_report_pojo(String idr_daily, String vehicle_fk, String type, String dt, String val, String name, String user_fk) {
        this.idr_daily = idr_daily;
        this.vehicle_fk = vehicle_fk;
        this.type = type;
        this.dt = dt;
        this.val = val;
        this.name = name;
        this.user_fk = user_fk;
    }

    public String getVehicle_fk() {
        return vehicle_fk;
    }

    public String getDt() {
        return dt;
    }

    public String getVal() {
        return val;
    }

    public String getName() {
        return name;
    }
}
