// Stand-in for the report engine: a definition cell; expression = ExpMap key 40, type unused.
package com.runqian.report4.usermodel;

public class NormalCell implements INormalCell {
    private ByteMap expMap = new ByteMap();
    private SubRptProperty subRptProperty;

    public void setCellType(byte cellType) {
    }

    public void setExpMap(ByteMap expMap) {
        this.expMap = expMap;
    }

    public void setSubRptProperty(SubRptProperty property) {
        this.subRptProperty = property;
    }

    String getExpression() {
        Object exp = expMap.get((byte) 40);
        return exp == null ? "" : exp.toString();
    }

    SubRptProperty getSubRptProperty() {
        return subRptProperty;
    }
}
