/*
 * Bean holding one form field's id and value. The value is typed Object, so a value of any type
 * can be carried.
 */
package com.pelronor.sysframework.app.domain.jsonmodel;

/**
 * A saved form field: its id and value.
 */
public class Fields {

    private String id;
    private Object value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
