/*
 * Holds one record of thirteen strings with a getter and setter each, and can be written and read
 * through Java serialization. Instances come either empty from the no-argument constructor and are
 * then filled by setters, or complete from the thirteen-argument constructor.
 */
package com.ant.ss.p3.pojo;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, the JVM derives one from the class structure, so adding,
 * removing or retyping a field makes previously serialized instances fail to deserialize.
 */
public class document_pojo implements Serializable {

    /**
     * Package-private, so classes in com.ant.ss.p3.pojo can reach these fields directly.
     */
    String lud, name, user_fk,vehicle_fk,vdoc_pk_id, doc_fk, due, notify, intervalmon, issuer, amount, note,doctype;

    /**
     * Leaves every field null until a setter assigns it.
     */
    public document_pojo() {

    }
    /**
     * Parameter order differs from the field list: vdoc_pk_id comes first, doctype second and
     * user_fk last. All parameters are String, so a misordered call still compiles.
     */
    public document_pojo(String vdoc_pk_id, String doctype, String doc_fk, String due,
                         String notify, String intervalmon, String issuer, String amount,
                         String note, String lud, String vehicle_fk, String name, String user_fk) {
        this.vdoc_pk_id = vdoc_pk_id;
        this.doctype = doctype;
        this.doc_fk = doc_fk;
        this.due = due;
        this.notify = notify;
        this.intervalmon = intervalmon;
        this.issuer = issuer;
        this.amount = amount;
        this.note = note;
        this.lud = lud;
        this.vehicle_fk = vehicle_fk;
        this.name = name;
        this.user_fk = user_fk;
    }

    public String getDoctype() {
        return doctype;
    }

    public void setDoctype(String doctype) {
        this.doctype = doctype;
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

    public String getVdoc_pk_id() {
        return vdoc_pk_id;
    }

    public void setVdoc_pk_id(String vdoc_pk_id) {
        this.vdoc_pk_id = vdoc_pk_id;
    }

    public String getDoc_fk() {
        return doc_fk;
    }

    public void setDoc_fk(String doc_fk) {
        this.doc_fk = doc_fk;
    }

    public String getDue() {
        return due;
    }

    public void setDue(String due) {
        this.due = due;
    }

    public String getNotify() {
        return notify;
    }

    public void setNotify(String notify) {
        this.notify = notify;
    }

    public String getIntervalmon() {
        return intervalmon;
    }

    public void setIntervalmon(String intervalmon) {
        this.intervalmon = intervalmon;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getLud() {
        return lud;
    }

    public void setLud(String lud) {
        this.lud = lud;
    }

    public String getVehicle_fk() {
        return vehicle_fk;
    }

    public void setVehicle_fk(String vehicle_fk) {
        this.vehicle_fk = vehicle_fk;
    }
}
