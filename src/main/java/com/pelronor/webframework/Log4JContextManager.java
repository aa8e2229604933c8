package com.pelronor.webframework;

import com.pelronor.sysframework.service.AppManager;
import com.pelronor.sysframework.service.BaseService;

/**
 * The log settings of this server: its address and port, and the logger levels its log rows set.
 */
public class Log4JContextManager {

    public static String getServerIp() {
        return AppManager.getSysConfig("log.serverIp");
    }

    public static String getServerPort() {
        return AppManager.getSysConfig("log.serverPort");
    }

    public static void initLogContext(BaseService service) {
    }
}
