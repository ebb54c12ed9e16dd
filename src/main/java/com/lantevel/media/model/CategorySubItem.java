package com.lantevel.media.model;

/**
 * One category of the home tabs (HomeResponse), or a local tab of the balance page.
 */
public class CategorySubItem {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
