// Stand-in for the report engine: a cell of a report definition.
package com.runqian.report4.usermodel;

public interface INormalCell {
    void setCellType(byte cellType);

    void setExpMap(ByteMap expMap);

    void setSubRptProperty(SubRptProperty property);
}
