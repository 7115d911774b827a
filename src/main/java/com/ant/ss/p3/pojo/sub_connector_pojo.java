/*
 * Holds one record of nine text fields in which brand, model, sub_connector and item each sit
 * beside a matching _fk value, filled by a single constructor and then read or replaced per field.
 * Each setter changes only its own field, so changing brand_fk leaves brand as it was unless
 * setBrand is also called.
 */
package com.ant.ss.p3.pojo;

public class sub_connector_pojo {
    String pk;
    String brand_fk;
    String brand;
    String model_fk;
    String model;
    String sitem_fk;
    String sub_connector;
    String ditem_fk;
    String item;

    /**
     * Arguments map to fields in declaration order, pk first and item last; all are String, so a
     * misordered call compiles but fills the wrong fields.
     */
    public sub_connector_pojo(String pk, String brand_fk, String brand, String model_fk, String model, String sitem_fk, String sub_connector, String ditem_fk, String item) {
        this.pk = pk;
        this.brand_fk = brand_fk;
        this.brand = brand;
        this.model_fk = model_fk;
        this.model = model;
        this.sitem_fk = sitem_fk;
        this.sub_connector = sub_connector;
        this.ditem_fk = ditem_fk;
        this.item = item;
    }

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public String getBrand_fk() {
        return brand_fk;
    }

    public void setBrand_fk(String brand_fk) {
        this.brand_fk = brand_fk;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel_fk() {
        return model_fk;
    }

    public void setModel_fk(String model_fk) {
        this.model_fk = model_fk;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSitem_fk() {
        return sitem_fk;
    }

    public void setSitem_fk(String sitem_fk) {
        this.sitem_fk = sitem_fk;
    }

    public String getSub_connector() {
        return sub_connector;
    }

    public void setSub_connector(String sub_connector) {
        this.sub_connector = sub_connector;
    }

    public String getDitem_fk() {
        return ditem_fk;
    }

    public void setDitem_fk(String ditem_fk) {
        this.ditem_fk = ditem_fk;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }
}
