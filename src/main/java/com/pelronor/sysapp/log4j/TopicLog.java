/*
 * Takes log messages and saves each one as a log record on a background thread pool. receive
 * returns as soon as the task is queued. The task reads a LoggingEvent from the ObjectMessage
 * body, copies the category, thread name, time, level and local server address into a LogDomain,
 * and saves it through logService. Any failure is printed and dropped, so the caller never sees
 * it.
 */
package com.pelronor.sysapp.log4j;

import com.pelronor.sysapp.log4j.domain.LogDomain;
import com.pelronor.sysframework.log4j.LogService;
import com.pelronor.sysframework.service.ServiceLocator;
import com.pelronor.webframework.Log4JContextManager;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.jms.Message;
import javax.jms.ObjectMessage;

import org.apache.log4j.spi.LoggingEvent;
import org.apache.log4j.spi.ThrowableInformation;

public class TopicLog {
	/**
	 * One pool is shared by all calls to receive. At most ten tasks run at once, and the rest wait
	 * in the pool's unbounded queue.
	 */
	ExecutorService exec = Executors.newFixedThreadPool(10);//每次最多10个线程
	public void receive(final Message message) {
		Runnable t1 = new Runnable() {		 
            @Override
			public void run() {					
            	try {
	    			LogService service = (LogService)ServiceLocator.getService("logService");
	    			LogDomain logDomain = new LogDomain();
	    			LoggingEvent loggingEvent =(LoggingEvent)((ObjectMessage)message).getObject(); 
	    			logDomain.setClassName(loggingEvent.categoryName);
	    			logDomain.setMethodName(loggingEvent.getThreadName());
	    			// Formatting to text and parsing back drops the milliseconds, so stored times
	    			// are whole seconds.
	    			logDomain.setCreatetime(Timestamp.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(loggingEvent.getTimeStamp())));
	    			logDomain.setLoglevel(loggingEvent.getLevel().toString());
	    			logDomain.setServerip(Log4JContextManager.getServerIp());
	    			logDomain.setServerport(Log4JContextManager.getServerPort());
	           		ThrowableInformation  ti = loggingEvent.getThrowableInformation();
	           		if(ti == null) {
	           			logDomain.setMsg(String.valueOf(loggingEvent.getMessage()));
	           		} else {
	           			// When a throwable is attached, each line of its stack trace follows the
	           			// message on its own line.
	           			StringBuilder sb = new StringBuilder(String.valueOf(loggingEvent.getMessage()));
	           			for(String s: ti.getThrowableStrRep()) {
	           				sb.append("\n" + s);
	           			}
	           			logDomain.setMsg(sb.toString());
	           		}
	    			service.create(logDomain);
	    		} catch (Exception e) {
	    			e.printStackTrace();
	    		}
			}
        };
		exec.submit(t1);	//使用线程池执行			
	}
}
