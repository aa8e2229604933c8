/*
 * Keeps the Spring context in a static field when Spring hands it over, so code outside Spring can
 * fetch beans by name.
 */
package com.pelronor.sysframework.service;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Finds the beans of the Spring context by name; the context registers itself as it starts.
 */
public class ServiceLocator implements ApplicationContextAware {

    private static ApplicationContext context;

    public void setApplicationContext(ApplicationContext applicationContext) {
        context = applicationContext;
    }

    public static Object getService(String name) {
        // Before the context is set this throws NullPointerException; an unknown name makes Spring
        // throw NoSuchBeanDefinitionException.
        return context.getBean(name);
    }
}
