/*
 * A map of key column values that renders itself as one comma-joined id.
 */
package com.pelronor.sysframework.app.domain;

import com.pelronor.sysframework.dto.BaseDTO;

/**
 * The key values of a row.
 */
public class Key extends BaseDTO {

    /** The key values joined by commas. */
    public String getId() {
        StringBuilder id = new StringBuilder();
        // Values follow HashMap iteration order, not insertion order; an empty key gives an empty
        // string.
        for (Object value : values()) {
            id.append(id.length() == 0 ? "" : ",").append(value);
        }
        return id.toString();
    }
}
