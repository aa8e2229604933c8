package com.pelronor.yhcip.print.dao;

import com.pelronor.sysframework.persistence.Dao;

/**
 * The Dao of the print template table (ae11).
 */
public class Ae11Dao extends Dao {
}
