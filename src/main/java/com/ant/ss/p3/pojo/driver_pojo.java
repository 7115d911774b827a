/*
 * Holds one record of thirteen strings, including three separate phone fields, with a getter and
 * setter each, and supports Java serialization. The empty constructor leaves every field null for
 * the setters to fill, while the full constructor sets all thirteen at once.
 */
package com.ant.ss.p3.pojo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure, and any field
 * change breaks reading instances serialized before it.
 */
public class driver_pojo implements Serializable {

    String lud, status, name, user_fk, driver_pk_id, driver_name, phone1, phone2, phone3, address, dlno, dlexp, vehicle_fk;

    /**
     * Leaves all thirteen fields null.
     */
    public driver_pojo() {

    }

    /**
     * Starts with driver_pk_id and ends with status and lud, not in the field list order. Every
     * parameter is a String, so a swap compiles and stores values in the wrong fields.
     */
    public driver_pojo(String driver_pk_id, String driver_name, String phone1, String phone2, String phone3, String address, String dlno, String dlexp, String vehicle_fk, String name, String user_fk, String status, String lud) {
        this.driver_pk_id = driver_pk_id;
        this.driver_name = driver_name;
        this.phone1 = phone1;
        this.phone2 = phone2;
        this.phone3 = phone3;
        this.address = address;
        this.dlno = dlno;
        this.dlexp = dlexp;
        this.vehicle_fk = vehicle_fk;
        this.name = name;
        this.user_fk = user_fk;
        this.status = status;
        this.lud = lud;
    }

    public String getDriver_pk_id() {
        return driver_pk_id;
    }

    public void setDriver_pk_id(String driver_pk_id) {
        this.driver_pk_id = driver_pk_id;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    public String getPhone1() {
        return phone1;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public String getPhone2() {
        return phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public String getPhone3() {
        return phone3;
    }

    public void setPhone3(String phone3) {
        this.phone3 = phone3;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDlno() {
        return dlno;
    }

    public void setDlno(String dlno) {
        this.dlno = dlno;
    }

    public String getDlexp() {
        return dlexp;
    }

    public void setDlexp(String dlexp) {
        this.dlexp = dlexp;
    }

    public String getVehicle_fk() {
        return vehicle_fk;
    }

    public void setVehicle_fk(String vehicle_fk) {
        this.vehicle_fk = vehicle_fk;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUser_fk() {
        return user_fk;
    }

    public void setUser_fk(String user_fk) {
        this.user_fk = user_fk;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLud() {
        return lud;
    }

    public void setLud(String lud) {
        this.lud = lud;
    }
}
