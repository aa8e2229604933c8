/*
 * Spring throws-advice that logs, at ERROR level, the name of the advised method together with the
 * full stack trace of the exception it raised.
 */
package com.pelronor.sysapp.log4j.service;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.aspectj.lang.JoinPoint;
import org.springframework.aop.ThrowsAdvice;

//异常拦截
public class ExceptionHandler implements ThrowsAdvice {
	private Logger logger = Logger.getLogger(this.getClass().getName());

	public void afterThrowing(JoinPoint joinPoint, Throwable ex) throws Throwable {
		StringWriter sw = new StringWriter(); 
		// The trace is rendered to a string so the whole of it, causes included, goes into one log
		// entry.
		ex.printStackTrace(new PrintWriter(sw));
		logger.log(Level.ERROR,"执行"+joinPoint.getSignature().getName()+"时有异常抛出:"+sw.toString());
	}
}
