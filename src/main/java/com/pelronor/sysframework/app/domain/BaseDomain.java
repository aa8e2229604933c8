/*
 * Gives domain beans a default empty key and no metadata, and turns a bean into a map of property
 * name to getter result by bean introspection.
 */
package com.pelronor.sysframework.app.domain;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The base of the domain classes: a bean whose readable properties make its map.
 */
public abstract class BaseDomain implements Serializable {

    public Key getPK() {
        return new Key();
    }

    public Key getKey() {
        return getPK();
    }

    public DomainMeta getMetadata() {
        return null;
    }

    public Map toMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            // Introspection stops at BaseDomain, so PK, key, metadata and class are left out and
            // only subclass properties appear. Any getter failure becomes IllegalStateException.
            for (PropertyDescriptor pd : Introspector.getBeanInfo(getClass(), BaseDomain.class).getPropertyDescriptors()) {
                if (pd.getReadMethod() != null) {
                    map.put(pd.getName(), pd.getReadMethod().invoke(this));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return map;
    }
}
