/*
 * Immutable page of grid rows carrying the full row count, the page's start offset and its size
 * limit, all fixed at construction.
 */
package com.pelronor.sysframework.persistence;

import java.util.List;

/**
 * One page of a grid's rows, with the count of all rows.
 */
public class PageBean {

    /**
     * Holds the list it was given, so a subList view still reflects its backing list.
     */
    private final List list;
    private final int total;
    private final int start;
    private final int limit;

    public PageBean(List list, int total, int start, int limit) {
        this.list = list;
        this.total = total;
        this.start = start;
        this.limit = limit;
    }

    public List getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public int getStart() {
        return start;
    }

    public int getLimit() {
        return limit;
    }
}
