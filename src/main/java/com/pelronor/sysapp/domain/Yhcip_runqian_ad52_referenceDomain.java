/*
 * Holds one row of report menu settings tied to a function number: the report file name, rows per
 * page, a scale value, a row-grouping switch and six switches for export and print. The switches
 * are short Strings rather than booleans, and the two numeric settings are BigDecimal, so callers
 * interpret all values themselves. The class declares no getPK of its own and has no constructor
 * that sets fields. Every value comes in through the setters and is read back through the getters,
 * toMap or getMetadata.
 */
package com.pelronor.sysapp.domain;

import com.pelronor.sysframework.app.domain.BaseDomain;
import com.pelronor.sysframework.app.domain.DomainMeta;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 润乾报表菜单信息，实体类
 */
public class Yhcip_runqian_ad52_referenceDomain extends BaseDomain {
    /**
     * 功能编号
     */
    private String yae049;
    /**
     * 文件名/报表标识（RaqfileName）
     */
    private String raqfilename;
    /**
     * 每页显示数（Limit）
     */
    private BigDecimal limit;
    /**
     * JSP中缩放比率（ScaleExp）
     */
    private BigDecimal scaleexp;
    /**
     * 是否按行分页（IsGroup）
     */
    private String isgroup;
    /**
     * 是否保存为Excel（NeedSaveAsExcel）
     */
    private String needsaveasexcel;
    /**
     * 是否保存为Excel2007（NeedSaveAsExcel2007）
     */
    private String needsaveasexcel2007;
    /**
     * 是否保存为Pdf（NeedSaveAsPdf）
     */
    private String needsaveaspdf;
    /**
     * 是否保存为Word（NeedSaveAsWord）
     */
    private String needsaveasword;
    /**
     * 是否保存为Text（NeedSaveAsText）
     */
    private String needsaveastext;
    /**
     * 是否保存为Print（NeedPrint）
     */
    private String needprint;

    /**
     * Leaves all eleven fields null; nothing here supplies defaults.
     */
    public Yhcip_runqian_ad52_referenceDomain() {
    }

    public void setYae049(String p_yae049) {
        this.yae049= p_yae049;
    }

    public String getYae049() {
        return this.yae049;
    }

    public void setRaqfilename(String p_raqfilename) {
        this.raqfilename= p_raqfilename;
    }

    public String getRaqfilename() {
        return this.raqfilename;
    }

    /**
     * Accepts any BigDecimal, including null, zero or a negative value; no range check is made
     * here, and the same holds for setScaleexp.
     */
    public void setLimit(BigDecimal p_limit) {
        this.limit= p_limit;
    }

    public BigDecimal getLimit() {
        return this.limit;
    }

    public void setScaleexp(BigDecimal p_scaleexp) {
        this.scaleexp= p_scaleexp;
    }

    public BigDecimal getScaleexp() {
        return this.scaleexp;
    }

    /**
     * isgroup and the export switches share a 6-character limit in getMetadata, but this setter
     * checks neither length nor content.
     */
    public void setIsgroup(String p_isgroup) {
        this.isgroup= p_isgroup;
    }

    public String getIsgroup() {
        return this.isgroup;
    }

    public void setNeedsaveasexcel(String p_needsaveasexcel) {
        this.needsaveasexcel= p_needsaveasexcel;
    }

    public String getNeedsaveasexcel() {
        return this.needsaveasexcel;
    }

    public void setNeedsaveasexcel2007(String p_needsaveasexcel2007) {
        this.needsaveasexcel2007= p_needsaveasexcel2007;
    }

    public String getNeedsaveasexcel2007() {
        return this.needsaveasexcel2007;
    }

    public void setNeedsaveaspdf(String p_needsaveaspdf) {
        this.needsaveaspdf= p_needsaveaspdf;
    }

    public String getNeedsaveaspdf() {
        return this.needsaveaspdf;
    }

    public void setNeedsaveasword(String p_needsaveasword) {
        this.needsaveasword= p_needsaveasword;
    }

    public String getNeedsaveasword() {
        return this.needsaveasword;
    }

    public void setNeedsaveastext(String p_needsaveastext) {
        this.needsaveastext= p_needsaveastext;
    }

    public String getNeedsaveastext() {
        return this.needsaveastext;
    }

    public void setNeedprint(String p_needprint) {
        this.needprint= p_needprint;
    }

    public String getNeedprint() {
        return this.needprint;
    }

    /**
     * Returns a new HashMap with all eleven fields keyed by lowercase name. limit and scaleexp go
     * in as BigDecimal objects, not Strings, and null fields still appear with null values.
     */
    public Map toMap() {
        Map map = new HashMap();
        map.put("yae049", this.getYae049());
        map.put("raqfilename", this.getRaqfilename());
        map.put("limit", this.getLimit());
        map.put("scaleexp", this.getScaleexp());
        map.put("isgroup", this.getIsgroup());
        map.put("needsaveasexcel", this.getNeedsaveasexcel());
        map.put("needsaveasexcel2007", this.getNeedsaveasexcel2007());
        map.put("needsaveaspdf", this.getNeedsaveaspdf());
        map.put("needsaveasword", this.getNeedsaveasword());
        map.put("needsaveastext", this.getNeedsaveastext());
        map.put("needprint", this.getNeedprint());
        return map;
    }
    
    /**
     * Describes the eleven columns in the same order as toMap. No field has the first flag true,
     * and yae049 and isgroup are the two with the third flag true. limit and scaleexp map to
     * NUMBER(22) with the Java type BigDecimal.
     */
    public DomainMeta getMetadata() {
        DomainMeta metaData = new DomainMeta("Yhcip_runqian_ad52_referenceDomain","yhcip_runqian_ad52_reference","YHCIP_RUNQIAN_AD52_REFERENCE润乾报表菜单信息","yhcip_runqian_ad52_reference","javacode/sysapp/com/pelronor/sysapp/domain/Yhcip_runqian_ad52_reference.xml");
        metaData.appendField("yae049", "yae049", "功能编号", "String", "VARCHAR2(15)", 15, false, false, true);
        metaData.appendField("raqfilename", "raqfilename", "文件名/报表标识（RaqfileName）", "String", "VARCHAR2(200)", 200, false, false, false);
        metaData.appendField("limit", "limit", "每页显示数（Limit）", "java.math.BigDecimal", "NUMBER(22)", 22, false, false, false);
        metaData.appendField("scaleexp", "scaleexp", "JSP中缩放比率（ScaleExp）", "java.math.BigDecimal", "NUMBER(22)", 22, false, false, false);
        // isgroup is described like the export switches, except that its third flag is true.
        metaData.appendField("isgroup", "isgroup", "是否按行分页（IsGroup）", "String", "VARCHAR2(6)", 6, false, false, true);
        metaData.appendField("needsaveasexcel", "needsaveasexcel", "是否保存为Excel（NeedSaveAsExcel）", "String", "VARCHAR2(6)", 6, false, false, false);
        metaData.appendField("needsaveasexcel2007", "needsaveasexcel2007", "是否保存为Excel2007（NeedSaveAsExcel2007）", "String", "VARCHAR2(6)", 6, false, false, false);
        metaData.appendField("needsaveaspdf", "needsaveaspdf", "是否保存为Pdf（NeedSaveAsPdf）", "String", "VARCHAR2(6)", 6, false, false, false);
        metaData.appendField("needsaveasword", "needsaveasword", "是否保存为Word（NeedSaveAsWord）", "String", "VARCHAR2(6)", 6, false, false, false);
        metaData.appendField("needsaveastext", "needsaveastext", "是否保存为Text（NeedSaveAsText）", "String", "VARCHAR2(6)", 6, false, false, false);
        // needprint closes the list with the same 6-character String column as the other switches.
        metaData.appendField("needprint", "needprint", "是否保存为Print（NeedPrint）", "String", "VARCHAR2(6)", 6, false, false, false);

        return metaData;
    }

}
