// Stand-in for the report engine: parameter sets stored under an id.
package com.runqian.report4.view;

import java.util.Hashtable;

public class ParamsPool {
    private static final Hashtable<String, Hashtable<String, Object>> POOL = new Hashtable<>();

    public static Hashtable<String, Object> get(String id) {
        return POOL.get(id);
    }

    public static void put(String id, Hashtable<String, Object> params) {
        POOL.put(id, params);
    }
}
