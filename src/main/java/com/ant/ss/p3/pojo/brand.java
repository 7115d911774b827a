/*
 * Pairs a brand string with its brand_pk, and both can be changed later through setters.
 */
package com.ant.ss.p3.pojo;

public class brand {
    String brand, brand_pk;

    /**
     * Takes brand_pk first and brand second, the reverse of the field declaration order.
     */
    public brand(String brand_pk, String brand) {
        this.brand_pk = brand_pk;
        this.brand = brand;
    }

    public String getBrand_pk() {
        return brand_pk;
    }

    public void setBrand_pk(String brand_pk) {
        this.brand_pk = brand_pk;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }
}
