package com.pelronor.yhcip.print.dao;

import com.pelronor.sysframework.persistence.Dao;

/**
 * The Dao of the print resource table (ae12).
 */
public class Ae12Dao extends Dao {
}
