// Stand-in for the report engine: calculates a report definition against a context.
package com.runqian.report4.usermodel;

import com.runqian.report4.model.ReportDefine;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A cell with a SubRptProperty gets that named sub-report, calculated with the same context
 * (unknown names throw). Other cells get their expression with each ${name} replaced by the
 * context's value, else the parameter's value, else "".
 */
public class Engine {
    private static final Pattern PARAM = Pattern.compile("\\$\\{([^}]*)}");
    private final ReportDefine define;
    private final Context context;

    public Engine(ReportDefine define, Context context) {
        this.define = define;
        this.context = context;
    }

    public IReport calc() throws Exception {
        Map<String, Object> values = new HashMap<>();
        for (Map.Entry<String, NormalCell> entry : define.getCells().entrySet()) {
            SubRptProperty sub = entry.getValue().getSubRptProperty();
            values.put(entry.getKey(), sub != null ? calcSubReport(sub.getName())
                    : PARAM.matcher(entry.getValue().getExpression())
                            .replaceAll(m -> Matcher.quoteReplacement(paramValue(m.group(1)))));
        }
        return (row, col) -> values.get(row + "," + col);
    }

    private IReport calcSubReport(String name) throws Exception {
        SubReportMetaData meta = define.getSubReportMetaData();
        ReportDefine sub = meta == null ? null : meta.find(name);
        if (sub == null) {
            throw new Exception("No sub-report named " + name);
        }
        return new Engine(sub, context).calc();
    }

    private String paramValue(String name) {
        Object value = context.getParamMap().get(name);
        ParamMetaData params = define.getParamMetaData();
        for (int i = 0; value == null && params != null && i < params.getParamCount(); i++) {
            if (name.equals(params.getParam(i).getParamName())) {
                value = params.getParam(i).getValue();
            }
        }
        return value == null ? "" : value.toString();
    }
}
