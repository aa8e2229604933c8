// Stand-in for the report engine: reads stored report definitions.
package com.runqian.report4.util;

import com.runqian.report4.model.ReportDefine;
import com.runqian.report4.usermodel.ByteMap;
import com.runqian.report4.usermodel.Param;
import com.runqian.report4.usermodel.ParamMetaData;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Format: UTF-8 lines, each trimmed; blank lines and "#" lines are skipped, others must be
 * "param:NAME=DEFAULT" (a parameter) or "cell:ROW,COL=EXPRESSION" (a cell, counted from 1;
 * ${NAME} in EXPRESSION is replaced when calculated), else read throws. Example:
 * param:year=2024
 * cell:1,1=Report for ${year}
 */
public class ReportUtils {
    public static ReportDefine read(InputStream in) throws Exception {
        ReportDefine define = new ReportDefine();
        ParamMetaData params = define.getParamMetaData();
        String[] lines = new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].strip();
            int eq = line.indexOf('=');
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            } else if (line.startsWith("param:") && eq > 6) {
                params.setParam(params.getParamCount(),
                        new Param(line.substring(6, eq), line.substring(eq + 1)));
            } else if (line.matches("(?s)cell:\\d+,\\d+=.*")) {
                String[] pos = line.substring(5, eq).split(",");
                ByteMap exp = new ByteMap();
                exp.put((byte) 40, line.substring(eq + 1));
                define.getCell(Integer.parseInt(pos[0]), Integer.parseInt(pos[1])).setExpMap(exp);
            } else {
                throw new Exception("Unreadable line " + (i + 1) + ": " + line);
            }
        }
        return define;
    }
}
