package com.ixbelia.model;

/**
 * One spinner entry: a number and the text shown for it.
 */
public class GeneralModel {

    int id;
    String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
