/*
 * Turns objects into JSON text and back through one shared Jackson ObjectMapper, and rethrows
 * Jackson's checked exceptions as IllegalArgumentException so callers need no try block.
 */
package com.pelronor.sysframework.util.json;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Objects to JSON text and back.
 */
public class JSonFactory {

    /**
     * Shared by every call; unknown properties in the JSON are ignored instead of failing, and
     * dates are written and read as yyyy-MM-dd HH:mm:ss.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .setDateFormat(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));

    public static String bean2json(Object bean) {
        try {
            return MAPPER.writeValueAsString(bean);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** null for null text. */
    public static Object json2bean(String json, Class type) {
        if (json == null) {
            return null;
        }
        try {
            // With a raw class such as ArrayList.class the objects inside come back as maps, which
            // getJsonParamAsList relies on when it casts each row to Map.
            return MAPPER.readValue(json, type);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
