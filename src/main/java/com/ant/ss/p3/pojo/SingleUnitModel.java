package com.ant.ss.p3.pojo;

/**
 * One row of the home screens' feature and vehicle-type lists: id, label, image resource and the
 * vehicle type (2W/4W/6W) it stands for.
 */
public class SingleUnitModel {
    private String id;
    private String name;
    private int image;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
