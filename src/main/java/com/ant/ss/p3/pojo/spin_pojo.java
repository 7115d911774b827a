/*
 * Pairs a key, pk_id, with its display text, value. Both are fixed at construction and have no
 * setters.
 */
package com.ant.ss.p3.pojo;

/**
 * One id/name entry of the spinner adapter.
 */
public class spin_pojo {
    private String pk_id;
    private String value;

    public spin_pojo(String pk_id, String value) {
        this.pk_id = pk_id;
        this.value = value;
    }

    public String getPk_id() {
        return pk_id;
    }

    public String getValue() {
        return value;
    }
}
