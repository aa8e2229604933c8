package com.pelronor.sysframework.uidgen.service.impl;

import com.pelronor.sysframework.service.BaseService;
import com.pelronor.sysframework.uidgen.service.LevelRuleUidService;

/**
 * Menu ids by level (bean resourceUidService): the parent's id followed by the two digits after
 * the largest in use under it (01 → 0101, 0102…).
 */
public class LevelRuleUidServiceImpl extends BaseService implements LevelRuleUidService {

    public String getUid(String parentId) {
        String max = (String) dao.queryForObject("ad52.getMaxChildId", parentId);
        int next = max == null ? 1 : Integer.parseInt(max.substring(parentId.length())) + 1;
        return parentId + (next < 10 ? "0" : "") + next;
    }
}
