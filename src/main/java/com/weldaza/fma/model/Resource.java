package com.weldaza.fma.model;

import java.io.Serializable;

/**
 * A room or resource a class takes place in.
 */
public class Resource implements Serializable {

    private Integer id;
    private String name;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
