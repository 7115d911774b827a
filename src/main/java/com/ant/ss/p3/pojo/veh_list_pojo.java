package com.ant.ss.p3.pojo;

/**
 * One id/name pair of a spinner (a vehicle, a document type or a support category).
 */
public class veh_list_pojo {
    private String id;
    private String value;

    public veh_list_pojo(String id, String value) {
        this.id = id;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
