/*
 * Holds one row of the information change log as a plain bean. It records which unit, person and
 * function a change touched, the changed field, and its value before and after with descriptions.
 * It also records who handled the change, where and when. Callers fill it through the constructors
 * and setters. They read it back as a map through toMap, as a key through getPK, or as a column
 * description through getMetadata. The only rule the class itself enforces is that yad100 must be
 * set before getPK is called; every other field may stay null.
 */
package com.pelronor.sysapp.domain;

import com.pelronor.sysframework.app.domain.BaseDomain;
import com.pelronor.sysframework.app.domain.DomainMeta;
import com.pelronor.sysframework.app.domain.Key;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

/**
 * 信息变更日志页面，实体类
 */
public class Ad10Domain extends BaseDomain {
    /**
     * 主键
     */
    private String yad100;
    /**
     * 单位编号
     */
    private String aab001;
    /**
     * 个人编号
     */
    private String aac001;
    /**
     * 功能编号
     */
    private String yae049;
    /**
     * 功能名称
     */
    private String yad101;
    /**
     * 主键的键值串
     */
    private String yad102;
    /**
     * 变更字段
     */
    private String yad111;
    /**
     * 变更对象名称
     */
    private String yad103;
    /**
     * 变更前值
     */
    private String yad112;
    /**
     * 变更前值描述
     */
    private String yad104;
    /**
     * 变更后值
     */
    private String yad113;
    /**
     * 变更后值描述
     */
    private String yad105;
    /**
     * 备注
     */
    private String aae013;
    /**
     * 经办人姓名
     */
    private String aae011;
    /**
     * 经办人编号
     */
    private String yae116;
    /**
     * 经办机构
     */
    private String aae017;

    /**
     * 经办日期
     */
    private java.sql.Timestamp aae036;

    /**
     * Leaves every field null, so setYad100 must run before getPK or that call throws.
     */
    public Ad10Domain() {
    }

    /**
     * Sets only the key field; all other columns stay null until their setters run.
     */
    public Ad10Domain(String p_yad100) {
        this.yad100= p_yad100;
    }

    /**
     * Builds a new Key holding the single entry yad100 each time it is called. Only null is
     * rejected: an empty string passes the check and goes into the key as is.
     */
    public Key getPK() {
        Key key = new Key();
        if (getYad100()==null)
            throw new IllegalArgumentException("主键yad100不能为空。");
        key.put("yad100",getYad100());
        return key;
    }

    /**
     * Fills the key plus the four handler fields (name, number, agency, time). Besides yad100,
     * these are exactly the fields marked true in the second flag position of getMetadata. The
     * change details are left for the setters.
     */
    public Ad10Domain(String yad100,String aae011,String yae116,String aae017,Timestamp aae036){
        this.yad100=yad100;
        this.aae011=aae011;
        this.yae116=yae116;
        this.aae017=aae017;
        this.aae036=aae036;
    }

    public void setYad100(String p_yad100) {
        this.yad100= p_yad100;
    }

    public String getYad100() {
        return this.yad100;
    }

    public void setAab001(String p_aab001) {
        this.aab001= p_aab001;
    }

    public String getAab001() {
        return this.aab001;
    }

    public void setAac001(String p_aac001) {
        this.aac001= p_aac001;
    }

    public String getAac001() {
        return this.aac001;
    }

    public void setYae049(String p_yae049) {
        this.yae049= p_yae049;
    }

    public String getYae049() {
        return this.yae049;
    }

    public void setYad101(String p_yad101) {
        this.yad101= p_yad101;
    }

    public String getYad101() {
        return this.yad101;
    }

    public void setYad102(String p_yad102) {
        this.yad102= p_yad102;
    }

    public String getYad102() {
        return this.yad102;
    }

    public void setYad111(String p_yad111) {
        this.yad111= p_yad111;
    }

    public String getYad111() {
        return this.yad111;
    }

    public void setYad103(String p_yad103) {
        this.yad103= p_yad103;
    }

    public String getYad103() {
        return this.yad103;
    }

    public void setYad112(String p_yad112) {
        this.yad112= p_yad112;
    }

    public String getYad112() {
        return this.yad112;
    }

    public void setYad104(String p_yad104) {
        this.yad104= p_yad104;
    }

    public String getYad104() {
        return this.yad104;
    }

    public void setYad113(String p_yad113) {
        this.yad113= p_yad113;
    }

    public String getYad113() {
        return this.yad113;
    }

    public void setYad105(String p_yad105) {
        this.yad105= p_yad105;
    }

    public String getYad105() {
        return this.yad105;
    }

    public void setAae013(String p_aae013) {
        this.aae013= p_aae013;
    }

    public String getAae013() {
        return this.aae013;
    }

    public void setAae011(String p_aae011) {
        this.aae011= p_aae011;
    }

    public String getAae011() {
        return this.aae011;
    }

    public void setYae116(String p_yae116) {
        this.yae116= p_yae116;
    }

    public String getYae116() {
        return this.yae116;
    }

    public void setAae017(String p_aae017) {
        this.aae017= p_aae017;
    }

    public String getAae017() {
        return this.aae017;
    }

    /**
     * Stores the given Timestamp reference directly, so a later change made through that same
     * object also shows up in this field.
     */
    public void setAae036(java.sql.Timestamp p_aae036) {
        this.aae036= p_aae036;
    }

    public java.sql.Timestamp getAae036() {
        return this.aae036;
    }

    /**
     * Returns a fresh HashMap with one entry per field, seventeen in all, keyed by the lowercase
     * field name. Null fields still get an entry with a null value, so a caller sees every key
     * whatever has been set. Adding or removing map entries does not change this object.
     */
    public Map toMap() {
        Map map = new HashMap();
        map.put("yad100", this.getYad100());
        map.put("aab001", this.getAab001());
        map.put("aac001", this.getAac001());
        map.put("yae049", this.getYae049());
        map.put("yad101", this.getYad101());
        map.put("yad102", this.getYad102());
        map.put("yad111", this.getYad111());
        map.put("yad103", this.getYad103());
        map.put("yad112", this.getYad112());
        map.put("yad104", this.getYad104());
        map.put("yad113", this.getYad113());
        map.put("yad105", this.getYad105());
        map.put("aae013", this.getAae013());
        map.put("aae011", this.getAae011());
        map.put("yae116", this.getYae116());
        map.put("aae017", this.getAae017());
        map.put("aae036", this.getAae036());
        return map;
    }
    
    /**
     * Builds a new description of the table on each call, listing the same seventeen fields as
     * toMap in the same order. Each field gets its column name, a Chinese label, a Java type, a
     * database type and a length. Three flags follow the length. Only yad100 has the first flag
     * true, matching the key used in getPK, and only yae049 has the third flag true.
     */
    public DomainMeta getMetadata() {
        DomainMeta metaData = new DomainMeta("Ad10Domain","ad10","信息变更日志","ad10","javacode/sysframework/com/pelronor/sysframework/domain/Ad10.xml");
        metaData.appendField("yad100", "yad100", "信息变更日志流水号", "String", "VARCHAR2(14)", 14, true, true, false);
        metaData.appendField("aab001", "aab001", "单位编号", "String", "VARCHAR2(14)", 14, false, false, false);
        metaData.appendField("aac001", "aac001", "个人编号", "String", "VARCHAR2(14)", 14, false, false, false);
        metaData.appendField("yae049", "yae049", "功能编号", "String", "VARCHAR2(15)", 15, false, false, true);
        metaData.appendField("yad101", "yad101", "功能名称", "String", "VARCHAR2(100)", 100, false, false, false);
        metaData.appendField("yad102", "yad102", "主键的键值串", "String", "VARCHAR2(100)", 100, false, false, false);
        metaData.appendField("yad111", "yad111", "变更字段", "String", "VARCHAR2(40)", 40, false, false, false);
        metaData.appendField("yad103", "yad103", "变更对象名称", "String", "VARCHAR2(100)", 100, false, false, false);
        metaData.appendField("yad112", "yad112", "变更前值", "String", "VARCHAR2(20)", 20, false, false, false);
        metaData.appendField("yad104", "yad104", "变更前值描述", "String", "VARCHAR2(200)", 200, false, false, false);
        metaData.appendField("yad113", "yad113", "变更后值", "String", "VARCHAR2(200)", 200, false, false, false);
        metaData.appendField("yad105", "yad105", "变更后值描述", "String", "VARCHAR2(200)", 200, false, false, false);
        metaData.appendField("aae013", "aae013", "备注", "String", "VARCHAR2(100)", 100, false, false, false);
        metaData.appendField("aae011", "aae011", "经办人姓名", "String", "VARCHAR2(40)", 40, false, true, false);
        metaData.appendField("yae116", "yae116", "经办人编号", "String", "VARCHAR2(15)", 15, false, true, false);
        metaData.appendField("aae017", "aae017", "经办机构", "String", "VARCHAR2(20)", 20, false, true, false);
        // The Timestamp field maps to a DATE column with a declared length of 10.
        metaData.appendField("aae036", "aae036", "经办日期", "java.sql.Timestamp", "DATE", 10, false, true, false);

        return metaData;
    }

}
