/*
 * Contract that derives a child id from its parent id.
 */
package com.pelronor.sysframework.uidgen.service;

/**
 * Ids by level: a child's id is its parent's id followed by two digits.
 */
public interface LevelRuleUidService {

    String getUid(String parentId);
}
