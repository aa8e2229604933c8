/*
 * Holds a domain class's name, its table and a list of field descriptions appended one by one.
 */
package com.pelronor.sysframework.app.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes a domain class: its table and its fields.
 */
public class DomainMeta {

    private final String name;
    private final String table;
    private final List<String[]> fields = new ArrayList<String[]>();

    public DomainMeta(String name, String table, String label, String table2, String xmlPath) {
        this.name = name;
        this.table = table;
    }

    public void appendField(String prop, String column, String label, String javaType, String dbType, int len,
                            boolean pk, boolean b2, boolean b3) {
        // Each field is stored as [prop, column, label, javaType, pk], with pk as the text true or
        // false; the remaining arguments are not kept.
        fields.add(new String[]{prop, column, label, javaType, String.valueOf(pk)});
    }

    public String getName() {
        return name;
    }

    public String getTable() {
        return table;
    }

    /**
     * Returns the live list, so callers also see fields appended later.
     */
    public List<String[]> getFields() {
        return fields;
    }
}
