/*
 * Immutable reply carrying a success flag and a data map, both fixed at construction. The map is
 * stored as the instance the caller passed.
 */
package com.pelronor.sysframework.app.domain.jsonmodel;

import java.util.HashMap;

/**
 * An answer to the client: success and data.
 */
public class ResultBean {

    private final boolean success;
    private final HashMap data;

    public ResultBean(boolean success, HashMap data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public HashMap getData() {
        return data;
    }
}
