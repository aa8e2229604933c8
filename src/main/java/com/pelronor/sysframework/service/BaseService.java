/*
 * Base for services, holding the injected Dao and offering the next sequence value and the current
 * time.
 */
package com.pelronor.sysframework.service;

import com.pelronor.sysframework.persistence.Dao;

import java.sql.Timestamp;

/**
 * The base of the services: the Dao they run their statements with.
 */
public class BaseService implements Service {

    protected Dao dao;

    public Dao getDao() {
        return dao;
    }

    public void setDao(Dao dao) {
        this.dao = dao;
    }

    /** The next value of the sequence (SEQ_FRAMEWORK, the application's one sequence). */
    public String getSequence(String name) {
        // The sequence name goes to common.getSequence; a null result becomes the text null.
        return String.valueOf(dao.queryForObject("common.getSequence", name));
    }

    public Timestamp getSysTimestamp() {
        // Taken from the application server's clock, not the database's.
        return new Timestamp(System.currentTimeMillis());
    }
}
