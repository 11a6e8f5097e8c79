package com.ixbelia.model;

/**
 * One dashboard tile: its id (DashboardAdapter dispatches clicks on it), its label, the name of its
 * drawable ("" for a tile that shows a number), the screen it opens and the "type" extra it passes.
 */
public class DashboardModel {
    private final String id, name, image_path, put_extra;
    private final Class<?> target;

    public DashboardModel(String id, String name, String image_path, Class<?> target, String put_extra) {
        this.id = id;
        this.name = name;
        this.image_path = image_path;
        this.target = target;
        this.put_extra = put_extra;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage_path() {
        return image_path;
    }

    public Class<?> getTarget() {
        return target;
    }

    public String getPut_extra() {
        return put_extra;
    }
}
