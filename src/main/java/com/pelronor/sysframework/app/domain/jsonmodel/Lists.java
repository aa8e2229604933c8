/*
 * Bean for one grid of a page, holding its id and, as text, all its rows and the selected rows.
 */
package com.pelronor.sysframework.app.domain.jsonmodel;

/**
 * A saved grid: its id, all its rows and the selected ones, as JSON text.
 */
public class Lists {

    private String id;
    /**
     * Both row sets stay as plain strings here; nothing in this class parses or checks them.
     */
    private String allData;
    private String selData;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAllData() {
        return allData;
    }

    public void setAllData(String allData) {
        this.allData = allData;
    }

    public String getSelData() {
        return selData;
    }

    public void setSelData(String selData) {
        this.selData = selData;
    }
}
