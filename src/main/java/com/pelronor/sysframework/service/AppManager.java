/*
 * Loads config.properties from the classpath root once, when the class is first used, and answers
 * lookups with a same-named system property taking precedence.
 */
package com.pelronor.sysframework.service;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The settings of config.properties; a system property of the same name wins.
 */
public class AppManager {

    private static final Properties CONFIG = new Properties();

    static {
        try (InputStream in = AppManager.class.getResourceAsStream("/config.properties")) {
            CONFIG.load(in);
        } catch (IOException e) {
            // An IOException fails class initialisation, after which every use of AppManager
            // throws NoClassDefFoundError.
            throw new ExceptionInInitializerError(e);
        }
    }

    public static String getSysConfig(String key) {
        // A null key returns null instead of reaching the lookups.
        return key == null ? null : System.getProperty(key, CONFIG.getProperty(key));
    }
}
