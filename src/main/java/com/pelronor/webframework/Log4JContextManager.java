/*
 * Applies log levels held in database rows to this server's log4j loggers at run time.
 * initLogContext first puts every logger it changed before back to the level first seen, then
 * finds this server's row by the configured address and port and applies that row's level and the
 * levels of its class rows. setLevel records a logger's level the first time it changes it, which
 * is what makes that reset work. The static map is shared, and the synchronized method keeps a
 * reset and a new run from interleaving.
 */
package com.pelronor.webframework;

import com.pelronor.sysapp.log4j.domain.ClassDomain;
import com.pelronor.sysapp.log4j.domain.ServerDomain;
import com.pelronor.sysframework.dto.ParamDTO;
import com.pelronor.sysframework.service.AppManager;
import com.pelronor.sysframework.service.BaseService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * The log settings of this server: its address and port, and the logger levels its log rows set.
 */
public class Log4JContextManager {

    /** The logger whose events go to the log topic (log4j.properties). */
    public static final String TOPIC_LOGGER = "com.pelronor";

    /** The levels the loggers had before the rows set them. */
    private static final Map<String, Level> ORIGINAL_LEVELS = new HashMap<String, Level>();

    /**
     * Read from the system configuration on each call, so a change there applies at the next
     * initLogContext.
     */
    public static String getServerIp() {
        return AppManager.getSysConfig("log.serverIp");
    }

    public static String getServerPort() {
        return AppManager.getSysConfig("log.serverPort");
    }

    /**
     * Sets the level of the topic logger from the row of this server and the level of each class
     * of that server from its row; loggers the rows no longer name get back their former level.
     * Does nothing while the service has no Dao yet.
     */
    public static synchronized void initLogContext(BaseService service) {
        if (service.getDao() == null) {
            return;
        }
        // Resetting first means a logger whose row was removed falls back to its former level, and
        // one whose row remains is set again below.
        for (Map.Entry<String, Level> e : ORIGINAL_LEVELS.entrySet()) {
            Logger.getLogger(e.getKey()).setLevel(e.getValue());
        }
        ParamDTO dto = new ParamDTO();
        dto.put("serverip", getServerIp());
        dto.put("serverport", getServerPort());
        List servers = service.getDao().queryForList("yhcip_log_server.getList", dto);
        // Without a matching server row every logger stays at its restored level.
        if (servers.isEmpty()) {
            return;
        }
        // Only the first matching row is used.
        ServerDomain server = (ServerDomain) servers.get(0);
        setLevel(TOPIC_LOGGER, server.getLoglevel());
        dto.clear();
        dto.put("server_id", server.getId());
        for (Object row : service.getDao().queryForList("yhcip_log_class.getList", dto)) {
            ClassDomain clz = (ClassDomain) row;
            // A class row without a class name is skipped.
            if (clz.getClassname() != null) {
                setLevel(clz.getClassname(), clz.getLoglevel());
            }
        }
    }

    private static void setLevel(String loggerName, String level) {
        Logger logger = Logger.getLogger(loggerName);
        // The level is recorded only once, so later runs never record a level set here; a null
        // value means the logger had no level of its own and inherited one.
        if (!ORIGINAL_LEVELS.containsKey(loggerName)) {
            ORIGINAL_LEVELS.put(loggerName, logger.getLevel());
        }
        // A null or unknown level name keeps the logger's current level; "DEBUGG", for example,
        // changes nothing.
        logger.setLevel(Level.toLevel(level, logger.getLevel()));
    }
}
