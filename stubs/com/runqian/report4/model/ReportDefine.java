// Stand-in for the report engine: a report definition.
package com.runqian.report4.model;

import com.runqian.report4.usermodel.INormalCell;
import com.runqian.report4.usermodel.NormalCell;
import com.runqian.report4.usermodel.ParamMetaData;
import com.runqian.report4.usermodel.PrintSetup;
import com.runqian.report4.usermodel.SubReportMetaData;
import java.util.HashMap;
import java.util.Map;

public class ReportDefine {
    private final Map<String, NormalCell> cells = new HashMap<>();
    private final PrintSetup printSetup = new PrintSetup();
    private ParamMetaData paramMetaData = new ParamMetaData();
    private SubReportMetaData subReportMetaData;

    /** Created empty if new; row and col count from 1. */
    public INormalCell getCell(int row, int col) {
        if (row < 1 || col < 1) {
            throw new IndexOutOfBoundsException("No cell " + row + "," + col);
        }
        return cells.computeIfAbsent(row + "," + col, key -> new NormalCell());
    }

    /** Cells keyed "row,col". */
    public Map<String, NormalCell> getCells() {
        return cells;
    }

    public ParamMetaData getParamMetaData() {
        return paramMetaData;
    }

    public void setParamMetaData(ParamMetaData paramMetaData) {
        this.paramMetaData = paramMetaData;
    }

    public SubReportMetaData getSubReportMetaData() {
        return subReportMetaData;
    }

    public void setSubReportMetaData(SubReportMetaData subReportMetaData) {
        this.subReportMetaData = subReportMetaData;
    }

    public PrintSetup getPrintSetup() {
        return printSetup;
    }
}
