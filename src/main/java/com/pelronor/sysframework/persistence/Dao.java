/*
 * Wraps a MyBatis SqlSessionTemplate so that every statement goes through run, which times it and,
 * when jdbcMonitor is on, writes a monitor record after the call returns. The public methods map
 * insert, update, delete and select onto the template, and paging and procedure calls build on
 * queryForList and update. The template must be set before any call.
 */
package com.pelronor.sysframework.persistence;

import com.pelronor.sysframework.dto.ParamDTO;
import com.pelronor.sysframework.dto.PrcDTO;
import com.pelronor.sysframework.service.AppManager;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.mybatis.spring.SqlSessionTemplate;

/**
 * Runs the MyBatis statements: statement id "ns.id" is mapper namespace ns, statement id.
 * With jdbcMonitor=1 every statement it runs is recorded for the JDBC monitor.
 */
public class Dao {

    private SqlSessionTemplate sqlSession;

    public void setSqlSession(SqlSessionTemplate sqlSession) {
        this.sqlSession = sqlSession;
    }

    public int insert(String statementId, Object param) {
        return run(statementId, param, () -> sqlSession.insert(statementId, param));
    }

    public int update(String statementId, Object param) {
        return run(statementId, param, () -> sqlSession.update(statementId, param));
    }

    public int delete(String statementId) {
        return delete(statementId, null);
    }

    public int delete(String statementId, Object param) {
        return run(statementId, param, () -> sqlSession.delete(statementId, param));
    }

    public List queryForList(String statementId) {
        return queryForList(statementId, null);
    }

    public List queryForList(String statementId, Object param) {
        return run(statementId, param, () -> sqlSession.selectList(statementId, param));
    }

    public Object queryForObject(String statementId, Object param) {
        return run(statementId, param, () -> sqlSession.selectOne(statementId, param));
    }

    /** The page that dto's gridId_start and gridId_limit name, with the count of all rows. */
    public PageBean queryForPageWithCount(String gridId, String statementId, Object param, ParamDTO dto) {
        // gridId_start and gridId_limit are read as numbers; a missing start means row 0 and a
        // missing limit means no limit.
        Integer start = dto.getAsInteger(gridId + "_start");
        Integer limit = dto.getAsInteger(gridId + "_limit");
        // Fetches every row and slices it in memory, so the total is exact but the whole result is
        // loaded. With 25 rows, start 20 and limit 10, the page holds rows 20 to 24 and the total
        // is 25.
        List all = queryForList(statementId, param);
        int from = Math.min(start == null ? 0 : start, all.size());
        int to = limit == null ? all.size() : Math.min(from + limit, all.size());
        // The page is a subList view of the full result. Without a limit, the reported limit is
        // the row count.
        return new PageBean(all.subList(from, to), all.size(), from, limit == null ? all.size() : limit);
    }

    /** Calls the procedure of the statement. */
    public Object callPrc(String statementId, PrcDTO param) {
        // Runs as an update and returns its affected-row count.
        return update(statementId, param);
    }

    private <T> T run(String statementId, Object param, Supplier<T> call) {
        long begin = System.currentTimeMillis();
        T result = call.get();
        // The setting is read on every call, so a system property change takes effect at once.
        // Statements in the monitor namespace are never recorded, which keeps the monitor's own
        // queries out of its data.
        if (!statementId.startsWith("monitor.") && "1".equals(AppManager.getSysConfig("jdbcMonitor"))) {
            Map<String, Object> record = new HashMap<String, Object>();
            record.put("statementId", statementId);
            // The recorded SQL is the bound text with ? placeholders, not the parameter values. A
            // call that throws is never recorded, because this runs only after it returns.
            record.put("sqlText", sqlSession.getConfiguration().getMappedStatement(statementId).getBoundSql(param).getSql());
            record.put("elapsed", System.currentTimeMillis() - begin);
            record.put("runTime", new Timestamp(begin));
            // The record is inserted through the template directly, not through run, so recording
            // does not recurse.
            sqlSession.insert("monitor.insertRecord", record);
        }
        return result;
    }
}
