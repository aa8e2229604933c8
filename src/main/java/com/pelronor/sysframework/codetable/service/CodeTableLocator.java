/*
 * Single shared cache of code lists. It is filled lazily per code type through the dao bean and
 * dropped per code type when one of its values changes.
 */
package com.pelronor.sysframework.codetable.service;

import com.pelronor.sysframework.persistence.Dao;
import com.pelronor.sysframework.service.ServiceLocator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The code lists (code type to rows of code value and description), cached by code type.
 */
public class CodeTableLocator {

    private static final CodeTableLocator INSTANCE = new CodeTableLocator();

    /**
     * ConcurrentHashMap lets request threads read and fill the cache at once, and computeIfAbsent
     * runs the query at most once per missing code type.
     */
    private final Map<String, List> cache = new ConcurrentHashMap<String, List>();

    public static CodeTableLocator getInstance() {
        return INSTANCE;
    }

    /** The rows (codeType, codeValue, codeDesc) of a code type. */
    public List getCodeList(String codeType) {
        return cache.computeIfAbsent(codeType, type -> {
            Map<String, String> param = new HashMap<String, String>();
            param.put("codeType", type);
            // The Spring context must be registered with ServiceLocator before the first lookup.
            // Statement codetable.getCodeList receives codeType in a map.
            return ((Dao) ServiceLocator.getService("dao")).queryForList("codetable.getCodeList", param);
        });
    }

    /** Reloads a code type after a create, update or delete of one of its values. */
    public void reflashCodeCacheForCURD(String codeType, String codeValue, Object operation) {
        // Drops the whole list of the code type, whatever value changed; the next getCodeList
        // reloads it.
        cache.remove(codeType);
    }
}
