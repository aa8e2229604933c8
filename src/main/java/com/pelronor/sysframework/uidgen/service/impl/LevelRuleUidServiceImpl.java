/*
 * Builds the next child id under a parent from the largest existing child id, which a configured
 * statement finds.
 */
package com.pelronor.sysframework.uidgen.service.impl;

import com.pelronor.sysframework.service.BaseService;
import com.pelronor.sysframework.uidgen.service.LevelRuleUidService;

/**
 * Ids by level: the parent's id followed by the two digits after the largest such id in use
 * (01 → 0101, 0102…). The statement maxIdStatement finds that largest id (menus:
 * resourceUidService, departments: departUidService).
 */
public class LevelRuleUidServiceImpl extends BaseService implements LevelRuleUidService {

    private String maxIdStatement;

    public void setMaxIdStatement(String maxIdStatement) {
        this.maxIdStatement = maxIdStatement;
    }

    public String getUid(String parentId) {
        String max = (String) dao.queryForObject(maxIdStatement, parentId);
        // The digits after the parent prefix are incremented: parent 01 with largest 0107 gives
        // 0108, and no child yet gives 0101. From 10 on no leading zero is added.
        int next = max == null ? 1 : Integer.parseInt(max.substring(parentId.length())) + 1;
        return parentId + (next < 10 ? "0" : "") + next;
    }
}
