/*
 * Holds one entry of a scheduled-job run log: message id, job name and group, the user who ran it,
 * start and end times, a success flag, and the success or error text. All values are Strings,
 * including the times, so any formatting or parsing happens outside this class. The id must be set
 * before getPK is called. Both toMap and getMetadata list the nine fields in declaration order.
 */
package com.pelronor.sysapp.domain;

import com.pelronor.sysframework.app.domain.BaseDomain;
import com.pelronor.sysframework.app.domain.DomainMeta;
import com.pelronor.sysframework.app.domain.Key;

import java.util.HashMap;
import java.util.Map;

/**
 * 定时任务执行日志表，实体类
 */
public class Qrtz_job_msgsDomain extends BaseDomain {
    /**
     * 信息id
     */
    private String id;
    /**
     * 任务名称
     */
    private String job_name;
    /**
     * 任务组名
     */
    private String job_group;
    /**
     * 执行用户
     */
    private String userid;
    /**
     * 执行开始时间
     */
    private String execstarttime;
    /**
     * 执行结束时间
     */
    private String execendtime;
    /**
     * 执行是否成功
     */
    private String issuccess;
    /**
     * 任务执行成功信息
     */
    private String successmsg;
    /**
     * 任务执行错误信息
     */
    private String errormsg;

    public Qrtz_job_msgsDomain() {
    }

    /**
     * Sets only id, which is enough for getPK; the other eight fields stay null.
     */
    public Qrtz_job_msgsDomain(String p_id) {
        this.id= p_id;
    }

    /**
     * Returns a new Key with the single entry id; only null is rejected, so an empty id passes.
     */
    public Key getPK() {
        Key key = new Key();
        if (getId()==null)
            throw new IllegalArgumentException("主键id不能为空。");
        key.put("id",getId());
        return key;
    }

    /**
     * Fills id, job_name and job_group, the three fields whose second flag is true in getMetadata;
     * the run details are left for the setters.
     */
    public Qrtz_job_msgsDomain(String id,String job_name,String job_group){
        this.id=id;
        this.job_name=job_name;
        this.job_group=job_group;
    }

    public void setId(String p_id) {
        this.id= p_id;
    }

    public String getId() {
        return this.id;
    }

    public void setJob_name(String p_job_name) {
        this.job_name= p_job_name;
    }

    public String getJob_name() {
        return this.job_name;
    }

    public void setJob_group(String p_job_group) {
        this.job_group= p_job_group;
    }

    public String getJob_group() {
        return this.job_group;
    }

    public void setUserid(String p_userid) {
        this.userid= p_userid;
    }

    public String getUserid() {
        return this.userid;
    }

    /**
     * The start time is a plain String of up to 30 characters per getMetadata, with no format
     * check here.
     */
    public void setExecstarttime(String p_execstarttime) {
        this.execstarttime= p_execstarttime;
    }

    public String getExecstarttime() {
        return this.execstarttime;
    }

    public void setExecendtime(String p_execendtime) {
        this.execendtime= p_execendtime;
    }

    public String getExecendtime() {
        return this.execendtime;
    }

    /**
     * The success flag is a String limited to 2 characters in getMetadata; nothing here checks its
     * value.
     */
    public void setIssuccess(String p_issuccess) {
        this.issuccess= p_issuccess;
    }

    public String getIssuccess() {
        return this.issuccess;
    }

    public void setSuccessmsg(String p_successmsg) {
        this.successmsg= p_successmsg;
    }

    public String getSuccessmsg() {
        return this.successmsg;
    }

    public void setErrormsg(String p_errormsg) {
        this.errormsg= p_errormsg;
    }

    public String getErrormsg() {
        return this.errormsg;
    }

    /**
     * Returns a new HashMap with all nine fields keyed by name; null fields keep their key with a
     * null value.
     */
    public Map toMap() {
        Map map = new HashMap();
        map.put("id", this.getId());
        map.put("job_name", this.getJob_name());
        map.put("job_group", this.getJob_group());
        map.put("userid", this.getUserid());
        map.put("execstarttime", this.getExecstarttime());
        map.put("execendtime", this.getExecendtime());
        map.put("issuccess", this.getIssuccess());
        map.put("successmsg", this.getSuccessmsg());
        map.put("errormsg", this.getErrormsg());
        return map;
    }
    
    /**
     * All nine columns carry an empty label, and only id has the first flag true. The two message
     * columns are the widest, at 1024 characters each.
     */
    public DomainMeta getMetadata() {
        DomainMeta metaData = new DomainMeta("Qrtz_job_msgsDomain","qrtz_job_msgs","null","qrtz_job_msgs","src/day1/Qrtz_job_msgs.xml");
		metaData.appendField("id", "id", "", "String", "VARCHAR2(50)", 50, true, true, false);
		metaData.appendField("job_name", "job_name", "", "String", "VARCHAR2(80)", 80, false, true, false);
		metaData.appendField("job_group", "job_group", "", "String", "VARCHAR2(80)", 80, false, true, false);
		metaData.appendField("userid", "userid", "", "String", "VARCHAR2(20)", 20, false, false, false);
		metaData.appendField("execstarttime", "execstarttime", "", "String", "VARCHAR2(30)", 30, false, false, false);
		metaData.appendField("execendtime", "execendtime", "", "String", "VARCHAR2(30)", 30, false, false, false);
		metaData.appendField("issuccess", "issuccess", "", "String", "VARCHAR2(2)", 2, false, false, false);
		metaData.appendField("successmsg", "successmsg", "", "String", "VARCHAR2(1024)", 1024, false, false, false);
		metaData.appendField("errormsg", "errormsg", "", "String", "VARCHAR2(1024)", 1024, false, false, false);

        return metaData;
    }

}
