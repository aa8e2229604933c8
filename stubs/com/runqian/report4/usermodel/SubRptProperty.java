// Stand-in for the report engine: marks a cell as showing the sub-report of the given name (type unused).
package com.runqian.report4.usermodel;

public class SubRptProperty {
    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public void setType(byte type) {
    }

    String getName() {
        return name;
    }
}
