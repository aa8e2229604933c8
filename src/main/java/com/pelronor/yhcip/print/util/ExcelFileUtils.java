/*
 * Turns the first sheet of a workbook stream into a list of beans. Each row becomes a map from the
 * configured property names to the cells' displayed text, and ReflectUtil copies that map onto a
 * new instance of the named class.
 */
package com.pelronor.yhcip.print.util;

import com.pelronor.sysframework.util.ReflectUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Reads spreadsheet rows into objects.
 */
public class ExcelFileUtils {

    /**
     * The rows of the first sheet as objects of className, the cells in the order of the
     * comma-separated property names in columns; with hasHeader the first row is left out.
     */
    public static List getExcelInputStream2ObjectList(InputStream in, String columns, String className,
                                                      boolean hasHeader) throws Exception {
        String[] names = columns.split(",");
        List objects = new ArrayList();
        DataFormatter formatter = new DataFormatter();
        // try-with-resources closes the workbook even when creating or filling a bean throws
        // midway.
        try (Workbook workbook = WorkbookFactory.create(in)) {
            Sheet sheet = workbook.getSheetAt(0);
            for (Row row : sheet) {
                // Only the sheet's first stored row is skipped. With a header on row 0 and data on
                // rows 1 and 2, two objects come back; a row that is not stored in the sheet is
                // never visited.
                if (hasHeader && row.getRowNum() == sheet.getFirstRowNum()) {
                    continue;
                }
                Map<String, String> values = new HashMap<String, String>();
                for (int i = 0; i < names.length; i++) {
                    // Cell i feeds the i-th name, and a missing cell formats as an empty string.
                    // Names are trimmed, so "a, b" works like "a,b".
                    values.put(names[i].trim(), formatter.formatCellValue(row.getCell(i)));
                }
                // The class is looked up again for every row, and it needs a no-argument
                // constructor that can be called from here.
                Object object = Class.forName(className).getDeclaredConstructor().newInstance();
                ReflectUtil.copyMapToObject(values, object, false);
                objects.add(object);
            }
        }
        return objects;
    }
}
