/*
 * Holds one support ticket row together with vehicle, device and plan values, all as text, and
 * implements Serializable so the whole object can be written out and restored. The single
 * constructor takes all 16 values at once. Afterwards each field can be read or replaced through
 * its own getter and setter, with no checks or conversions in between.
 */
package com.ant.ss.p3.pojo;

import java.io.Serializable;

public class support_tickets implements Serializable {
    /**
     * The ten fields above the constructor and the six below it are all filled by it; where a
     * field is declared has no effect on behaviour.
     */
    String supportticket_pk;
    String ticket_id;
    String cdt;
    String category_fk;
    String category;
    String user_fk;
    String subj;
    String ass_user_fk;
    String suname;
    String support_stat;

    /**
     * Each argument goes to the field with the same name, in the order written: the 8th argument
     * becomes ass_user_fk, the 9th suname and the 16th dname. With every parameter a String, a
     * swapped pair compiles and silently stores the values in the wrong fields.
     */
    public support_tickets(String supportticket_pk, String ticket_id, String cdt, String category_fk, String category, String user_fk, String subj, String ass_user_fk, String suname, String support_stat, String vehicle_fk, String v_name, String imei, String plan_name, String device_type, String dname) {
        this.supportticket_pk = supportticket_pk;
        this.ticket_id = ticket_id;
        this.cdt = cdt;
        this.category_fk = category_fk;
        this.category = category;
        this.user_fk = user_fk;
        this.subj = subj;
        this.ass_user_fk = ass_user_fk;
        this.suname = suname;
        this.support_stat = support_stat;
        this.vehicle_fk = vehicle_fk;
        this.v_name = v_name;
        this.imei = imei;
        this.plan_name = plan_name;
        this.device_type = device_type;
        this.dname = dname;
    }

    /**
     * Package-private like the fields above, so classes in this package can access them directly
     * and bypass the setters.
     */
    String vehicle_fk;
    String v_name;
    String imei;
    String plan_name;
    String device_type;
    String dname;

    public String getSupportticket_pk() {
        return supportticket_pk;
    }

    public void setSupportticket_pk(String supportticket_pk) {
        this.supportticket_pk = supportticket_pk;
    }
    public String getTicket_id() {
        return ticket_id;
    }

    public void setTicket_id(String ticket_id) {
        this.ticket_id = ticket_id;
    }

    public String getCdt() {
        return cdt;
    }

    public void setCdt(String cdt) {
        this.cdt = cdt;
    }

    public String getCategory_fk() {
        return category_fk;
    }

    public void setCategory_fk(String category_fk) {
        this.category_fk = category_fk;
    }

    /**
     * category and category_fk are stored separately, and setting one does not update the other.
     */
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getUser_fk() {
        return user_fk;
    }

    public void setUser_fk(String user_fk) {
        this.user_fk = user_fk;
    }

    public String getSubj() {
        return subj;
    }

    public void setSubj(String subj) {
        this.subj = subj;
    }

    public String getAss_user_fk() {
        return ass_user_fk;
    }

    public void setAss_user_fk(String ass_user_fk) {
        this.ass_user_fk = ass_user_fk;
    }

    public String getSuname() {
        return suname;
    }

    public void setSuname(String suname) {
        this.suname = suname;
    }

    /**
     * Returns the stored status text as given; the class defines no set of allowed values and does
     * not check what setSupport_stat stores.
     */
    public String getSupport_stat() {
        return support_stat;
    }

    public void setSupport_stat(String support_stat) {
        this.support_stat = support_stat;
    }

    public String getVehicle_fk() {
        return vehicle_fk;
    }

    public void setVehicle_fk(String vehicle_fk) {
        this.vehicle_fk = vehicle_fk;
    }

    public String getV_name() {
        return v_name;
    }

    public void setV_name(String v_name) {
        this.v_name = v_name;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getPlan_name() {
        return plan_name;
    }

    public void setPlan_name(String plan_name) {
        this.plan_name = plan_name;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getDname() {
        return dname;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }
}
