// Stand-in for the report engine: values keyed by a byte code.
package com.runqian.report4.usermodel;

import java.util.HashMap;
import java.util.Map;

public class ByteMap {
    private final Map<Byte, Object> values = new HashMap<>();

    public void put(byte key, Object value) {
        values.put(key, value);
    }

    Object get(byte key) {
        return values.get(key);
    }
}
