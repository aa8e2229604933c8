// Stand-in for the report engine: a named parameter and its value.
package com.runqian.report4.usermodel;

public class Param {
    private final String paramName;
    private Object value;

    public Param(String paramName, Object value) {
        this.paramName = paramName;
        this.value = value;
    }

    public String getParamName() {
        return paramName;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
