/*
 * Plain Serializable holder for one printer's settings, with no JSON annotations, read and written
 * through getters and setters. Being Serializable lets it travel inside Intent extras or Bundles.
 */
package com.ixbelia.model;

import java.io.Serializable;

public class PrinterModel implements Serializable{

    String id;
    String name;
    String printer_ip;
    /**
     * An int, so an unset port reads 0, whereas the String device_port below reads null until set.
     */
    int printer_port;
    String image_path;
    /**
     * Stored as free text; nothing here limits its values.
     */
    String printer_type;
    /**
     * device_name, device_directory and device_port form a separate group from printer_ip and
     * printer_port; this class does not decide which group applies.
     */
    String device_name;
    String device_directory;

    String device_port;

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

    public String getPrinter_ip() {
        return printer_ip;
    }

    public void setPrinter_ip(String printer_ip) {
        this.printer_ip = printer_ip;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public int getPrinter_port() {
        return printer_port;
    }

    public void setPrinter_port(int printer_port) {
        this.printer_port = printer_port;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getDevice_directory() {
        return device_directory;
    }

    public void setDevice_directory(String device_directory) {
        this.device_directory = device_directory;
    }

    public String getDevice_port() {
        return device_port;
    }

    public void setDevice_port(String device_port) {
        this.device_port = device_port;
    }

    public String getPrinter_type() {
        return printer_type;
    }

    public void setPrinter_type(String printer_type) {
        this.printer_type = printer_type;
    }
}
