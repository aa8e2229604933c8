package com.pelronor.yhcip.app.security.dao;

import com.pelronor.sysframework.persistence.Dao;

/**
 * The Dao of the menu table.
 */
public class MenuDao extends Dao {
}
