// Stand-in for the report engine: a calculated report.
package com.runqian.report4.usermodel;

public interface IReport {
    /** A String, an IReport for a sub-report cell, or null for an undefined cell. */
    Object getCellValue(int row, int col);
}
