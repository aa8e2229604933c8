/*
 * Base Struts 2 action for the screens. It reads the request once into a cached ParamDTO, decodes
 * grid rows that arrive as JSON parameters, and collects the reply in success, msg, msgType, data,
 * lists and fields; getResultMap packs these for JsonResult, while the write methods send JSON
 * straight to the response and skip that result. Services and the Dao are looked up by bean name
 * in ServiceLocator on every call. The cached dto and the reply maps make an instance hold one
 * request's state, so one object must serve one request only.
 */
package com.pelronor.webframework;

import com.opensymphony.xwork2.ActionSupport;
import com.pelronor.sysframework.app.domain.Key;
import com.pelronor.sysframework.codetable.service.CodeTableLocator;
import com.pelronor.sysframework.dto.ParamDTO;
import com.pelronor.sysframework.persistence.Dao;
import com.pelronor.sysframework.persistence.PageBean;
import com.pelronor.sysframework.service.ServiceLocator;
import com.pelronor.sysframework.util.ValidateUtil;
import com.pelronor.sysframework.util.json.JSonFactory;
import com.pelronor.webframework.session.UserSession;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.interceptor.ServletRequestAware;

/**
 * The base of the actions: the request's values as a ParamDTO, the grids' rows, and the answer
 * (success, msg, data, lists and field lists) that the result "tojson" or a page shows.
 */
public class BaseAction extends ActionSupport implements ServletRequestAware {

    /**
     * Taken from the thread's ServletActionContext when the action is built; setServletRequest
     * replaces it when the servlet-request interceptor runs.
     */
    protected HttpServletRequest request = ServletActionContext.getRequest();

    /**
     * Built lazily by getDto and then kept, so later changes to it are seen by every caller in the
     * same request.
     */
    private ParamDTO dto;
    private boolean success = true;
    private String msg;
    private String msgType;
    /**
     * Insertion-ordered maps, so the JSON keys come out in the order they were set.
     */
    private final Map<String, Object> data = new LinkedHashMap<String, Object>();
    private final Map<String, Object> lists = new LinkedHashMap<String, Object>();
    /**
     * Holds only the keys focus, hideObj, showObj, disabled and readOnly, which getResultMap puts
     * at the top level of the answer.
     */
    private final Map<String, String> fields = new LinkedHashMap<String, String>();

    public void setServletRequest(HttpServletRequest request) {
        this.request = request;
    }

    @Override
    public String execute() throws Exception {
        return SUCCESS;
    }

    public Object getService(String beanName) {
        return ServiceLocator.getService(beanName);
    }

    /**
     * Looks the bean up again on each call; a bean named dao that is not a Dao gives a
     * ClassCastException.
     */
    public Dao getDao() {
        return (Dao) ServiceLocator.getService("dao");
    }

    /** Every request parameter as a String ("ov_" ones also as the values before the edit), and the user. */
    public ParamDTO getDto() {
        // Multi-valued parameters are joined with commas, so ids=1&ids=2 becomes "1,2".
        if (dto == null) {
            dto = new ParamDTO();
            for (Map.Entry<String, String[]> param : request.getParameterMap().entrySet()) {
                String value = String.join(",", param.getValue());
                dto.put(param.getKey(), value);
                // An ov_ parameter keeps its full key and is also put in the ov dto without the
                // prefix: ov_age=30 gives ov_age=30 here and age=30 there.
                if (param.getKey().startsWith("ov_")) {
                    dto.getOvDto().put(param.getKey().substring(3), value);
                }
            }
            // A request without a session, as the login request itself, gets null user info.
            UserSession userSession = UserSession.getUserSession(request);
            dto.setUserInfo(userSession == null ? null : userSession.getUser());
        }
        return dto;
    }

    /** A copy of dto in which the keys that start with prefix also stand without it. */
    public ParamDTO reBuildDto(String prefix, ParamDTO dto) {
        // Keys that start with the prefix are added again without it, over any key of that name:
        // with prefix "q_", q_name=x and name=y give name=x in the copy. The given dto is only
        // read.
        ParamDTO rebuilt = new ParamDTO();
        rebuilt.putAll(dto);
        rebuilt.setUserInfo(dto.getUserInfo());
        for (Map.Entry<String, Object> entry : dto.entrySet()) {
            if (entry.getKey().startsWith(prefix)) {
                rebuilt.put(entry.getKey().substring(prefix.length()), entry.getValue());
            }
        }
        return rebuilt;
    }

    /**
     * A grid posts its chosen rows as gridId_selected and its edited rows as gridId_modified, each
     * a JSON array.
     */
    public List getSelected(String gridId) {
        return getJsonParamAsList(gridId + "_selected");
    }

    public List getModified(String gridId) {
        return getJsonParamAsList(gridId + "_modified");
    }

    /** The request parameter name, a JSON array of objects, as a list of Key. */
    public List getJsonParamAsList(String name) {
        List<Key> rows = new ArrayList<Key>();
        String json = request.getParameter(name);
        if (ValidateUtil.isNotEmpty(json)) {
            // A missing or blank parameter gives an empty list; each element must be a JSON
            // object, since it is cast to Map, or a ClassCastException follows.
            for (Object row : (List) JSonFactory.json2bean(json, ArrayList.class)) {
                Key key = new Key();
                key.putAll((Map) row);
                rows.add(key);
            }
        }
        return rows;
    }

    public PageBean queryForPage(String gridId, String statementId, ParamDTO dto, boolean withCount) {
        return getDao().queryForPageWithCount(gridId, statementId, dto, dto);
    }

    public List getCodeList(String codeType, Object filter) {
        return CodeTableLocator.getInstance().getCodeList(codeType);
    }

    /**
     * getSession() creates a session if none exists; the resource_ prefix keeps these keys apart
     * from other attributes such as userSession.
     */
    public Object getSessionResource(String key) {
        return request.getSession().getAttribute("resource_" + key);
    }

    public void putSessionResource(String key, Object value) {
        request.getSession().setAttribute("resource_" + key, value);
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsg(String msg, String msgType) {
        this.msg = msg;
        this.msgType = msgType;
    }

    public void setData(String key, Object value) {
        data.put(key, value);
    }

    /**
     * With clear false the entries are merged, and those of map replace equal keys.
     */
    public void setData(Map map, boolean clear) {
        if (clear) {
            data.clear();
        }
        data.putAll(map);
    }

    public void setList(String gridId, List list) {
        lists.put(gridId, list);
    }

    /**
     * A page result stands in the same lists map as a plain list, under the grid id.
     */
    public void setList(String gridId, PageBean page) {
        lists.put(gridId, page);
    }

    public void setFocus(String field) {
        fields.put("focus", field);
    }

    public void setHideObj(String fieldList) {
        fields.put("hideObj", fieldList);
    }

    public void setShowObj(String fieldList) {
        fields.put("showObj", fieldList);
    }

    public void setDisabled(String fieldList) {
        fields.put("disabled", fieldList);
    }

    public void setReadOnly(String fieldList) {
        fields.put("readOnly", fieldList);
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public Map<String, Object> getLists() {
        return lists;
    }

    public Map<String, String> getFields() {
        return fields;
    }

    /** The answer as the result "tojson" writes it. */
    public Map<String, Object> getResultMap() {
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        // msg is always present, even as null, while msgType is added only when it was set.
        result.put("success", success);
        result.put("msg", msg);
        if (msgType != null) {
            result.put("msgType", msgType);
        }
        result.put("data", data);
        result.put("lists", lists);
        // The field settings sit beside success and msg, not under a key of their own.
        result.putAll(fields);
        return result;
    }

    /** Writes o as JSON, a CharSequence as it is. */
    public void writeJsonToClient(Object o) throws IOException {
        // Writes to the response directly, so it can be used without a result; a CharSequence is
        // taken as JSON already and is written without quoting.
        HttpServletResponse response = ServletActionContext.getResponse();
        response.setContentType("application/json;charset=UTF-8");
        response.getWriter().write(o instanceof CharSequence ? o.toString() : JSonFactory.bean2json(o));
    }

    public void writeSuccess() throws IOException {
        writeSuccess(null);
    }

    public void writeSuccess(String msg) throws IOException {
        writeAnswer(true, msg);
    }

    public void writeFailure(String msg) throws IOException {
        writeAnswer(false, msg);
    }

    /**
     * The answer holds only success and msg; data, lists and fields set on the action are not
     * sent.
     */
    private void writeAnswer(boolean success, String msg) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("success", success);
        answer.put("msg", msg);
        writeJsonToClient(answer);
    }
}
