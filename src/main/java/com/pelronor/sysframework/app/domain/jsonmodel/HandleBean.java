/*
 * Bean gathering a page's submitted data: an array of single fields and an array of grids, each
 * null until set.
 */
package com.pelronor.sysframework.app.domain.jsonmodel;

/**
 * The saved data of a page: its fields and its grids.
 */
public class HandleBean {

    private Fields[] fields;
    private Lists[] lists;

    public Fields[] getFields() {
        return fields;
    }

    public void setFields(Fields[] fields) {
        this.fields = fields;
    }

    public Lists[] getLists() {
        return lists;
    }

    public void setLists(Lists[] lists) {
        this.lists = lists;
    }
}
