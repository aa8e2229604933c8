/*
 * Map contract for values passed between layers, adding a string reader.
 */
package com.pelronor.sysframework.dto;

import java.util.Map;

/**
 * A map of named values handed between the layers.
 */
public interface DTO extends Map<String, Object> {

    String getAsString(String key);
}
