/*
 * Carries one record of a handled operation: operator, operation id, function number, a byte
 * payload with its time, and a JSP's relative path, content bytes and MD5 string. The id is the
 * key that getPK requires, toMap exposes most fields by name, and getMetadata describes table
 * columns. The byte-array fields are stored and returned by reference, so the bean shares those
 * arrays with its callers.
 */
package com.pelronor.sysapp.domain;

import com.pelronor.sysframework.app.domain.BaseDomain;
import com.pelronor.sysframework.app.domain.DomainMeta;
import com.pelronor.sysframework.app.domain.Key;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

/**
 * 处理老的jb_tools中保存成blob的jsp，实体类
 */
public class HandleOldDataDomain extends BaseDomain {
    /**
     * 操作人员编号
     */
    private String yae092;
    /**
     * 经办操作id
     */
    private String id;
    /**
     * 功能编号
     */
    private String yae049;
    /**
     * jsp文件的databytes
     */
    private byte[] jbdata;
    /**
     * 经办日期
     */
    private java.sql.Timestamp jbdate;
    /**
     * jsp相对路径
     */
    private String jspurl;
    /**
     * context
     */
    private byte[] jspcontext;
    
    
    /**
     * jspmd5
     */
    private String jspmd5;

    public HandleOldDataDomain() {
    }

    public HandleOldDataDomain(String p_id) {
        this.id= p_id;
    }

    /**
     * Returns a new Key holding only id; a null id throws IllegalArgumentException, while an empty
     * one is accepted.
     */
    public Key getPK() {
        Key key = new Key();
        if (getId()==null)
            throw new IllegalArgumentException("主键id不能为空。");
        key.put("id",getId());
        return key;
    }

    
    public void setYae092(String p_yae092) {
        this.yae092= p_yae092;
    }

    public String getJspmd5() {
		return jspmd5;
	}

	public void setJspmd5(String jspmd5) {
		this.jspmd5 = jspmd5;
	}

	public String getYae092() {
        return this.yae092;
    }

    public void setId(String p_id) {
        this.id= p_id;
    }

    public String getId() {
        return this.id;
    }

    public void setYae049(String p_yae049) {
        this.yae049= p_yae049;
    }

    public String getYae049() {
        return this.yae049;
    }

    /**
     * Keeps the caller's array itself, not a copy; writing into that array later changes what
     * getJbdata and toMap return.
     */
    public void setJbdata(byte[] p_jbdata) {
        this.jbdata= p_jbdata;
    }
    
    public String getJspurl() {
		return jspurl;
	}

	public void setJspurl(String jspurl) {
		this.jspurl = jspurl;
	}

	public byte[] getJbdata() {
        return this.jbdata;
    }

    public void setJbdate(java.sql.Timestamp p_jbdate) {
        this.jbdate= p_jbdate;
    }

    public java.sql.Timestamp getJbdate() {
        return this.jbdate;
    }
    
    public byte[] getJspcontext() {
		return jspcontext;
	}

	public void setJspcontext(byte[] jspcontext) {
		this.jspcontext = jspcontext;
	}

	/**
	 * Returns a new HashMap with seven entries, in which jbdate is not among the keys. Null fields
	 * still appear as keys with null values.
	 */
	public Map toMap() {
        Map map = new HashMap();
        map.put("yae092", this.getYae092());
        map.put("id", this.getId());
        map.put("yae049", this.getYae049());
        map.put("jbdata", this.getJbdata());
        map.put("jspurl", this.getJspurl());
        map.put("jspcontext", this.getJspcontext());
        map.put("jspmd5", this.getJspmd5());
        return map;
    }
    
    /**
     * Describes five columns: yae092, id, yae049, jbdata and jbdate. Of these, id is the only one
     * with the first flag true, matching getPK. jbdata is typed as a BLOB with length 4000, and
     * the three JSP fields are not described here.
     */
    public DomainMeta getMetadata() {
        DomainMeta metaData = new DomainMeta("Ta_jb_olddataDomain2","ta_jb_olddata","TA_JB_OLDDATA","ta_jb_olddata","com/pelronor/sysapp/domain/Ta_jb_olddata.xml");
		metaData.appendField("yae092", "yae092", "操作人员编号", "String", "VARCHAR2(15)", 15, false, false, true);
		metaData.appendField("id", "id", "经办操作id", "String", "VARCHAR2(15)", 15, true, true, false);
		metaData.appendField("yae049", "yae049", "功能编号", "String", "VARCHAR2(15)", 15, false, false, true);
		metaData.appendField("jbdata", "jbdata", "数据", "oracle.sql.BLOB", "BLOB", 4000, false, false, false);
		metaData.appendField("jbdate", "jbdate", "经办时间", "java.sql.Timestamp", "DATE", 10, false, false, false);

        return metaData;
    }

}
