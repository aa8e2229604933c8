/*
 * Creates Quartz jobs from submitted form values and serves the schedule edit page and the
 * cron-expression page. addJob reads the request DTO and builds a JobDetail from the named job
 * class. It then attaches either a repeat-count SimpleTrigger or a CronTrigger, chosen by the
 * "trigger" field, and registers both with the shared scheduler. Class, cron, duplicate-name and
 * scheduler failures are logged and rethrown, most of them with a readable message for the page.
 */
package com.pelronor.schedule.web.action;

import com.pelronor.sysframework.dto.ParamDTO;
import com.pelronor.sysframework.service.BaseService;
import com.pelronor.webframework.BaseAction;

import java.sql.Date;
import java.text.ParseException;

import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Namespace;
import org.apache.struts2.convention.annotation.Result;
import org.quartz.CronTrigger;
import org.quartz.Job;
import org.quartz.JobDetail;
import org.quartz.ObjectAlreadyExistsException;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleTrigger;

@Namespace("/schedule")
@Action(value="scheduleMainAction",results={@Result(name="success",location="/sysapp/schedule/scheduleEdit.jsp"),@Result(name="cron",location="/sysapp/schedule/cronExpression.jsp")})
public class ScheduleMainAction extends BaseAction{
	BaseService baseService = (BaseService)super.getService("baseService"); 
	
	// The Quartz scheduler is fetched from the service lookup under "schedule" once, when the
	// action is constructed, and every job added through this action goes to it.
	Scheduler scheduler=(Scheduler) super.getService("schedule");
    /**
     * 定时任务首页
     */
    public String execute()throws Exception{  
    	return "success";
    }  
    
    /**
     * Cron表达式页面
     */
    public String cron() throws Exception{
    	return "cron";
    }
    
	/**
	 * 新建定时任务
	 */
	public String addJob()throws Exception{
		ParamDTO dto = getDto();
		
        try{
        	JobDetail detail= new JobDetail(); 
        	String jobName = dto.getAsString("jobName");
        	String group = dto.getAsString("jobGroup");
        	detail.setDescription(dto.get("jobDesc") +"");
        	Date sT = dto.getAsDate("startTime");
        	Date eT = dto.getAsDate("endTime");
            // 任务名，任务组，任务执行类   
            detail.setJobClass(Class.forName(dto.getAsString("jobClass"), false, getClass().getClassLoader()).asSubclass(Job.class));
            detail.setName(jobName); 
            detail.setGroup(group);
            // The value "1" selects a simple trigger; any other value, including a missing one,
            // falls through to the cron branch.
            if("1".equals(dto.get("trigger")))
            {
	            SimpleTrigger trigger = new SimpleTrigger();
            	trigger.setStartTime(sT);
    	  		trigger.setEndTime(eT);
    	  		trigger.setJobName(jobName);
    	  		trigger.setGroup(group);
    	  		trigger.setJobGroup(group);
    	  		trigger.setName(jobName+"_Strigger");
    	  		trigger.setRepeatCount(dto.getAsInteger("repeatCount"));
    	  		// The form gives the interval in seconds and Quartz expects milliseconds, so an
    	  		// entry of 30 becomes 30000.
    	  		trigger.setRepeatInterval(dto.getAsLong("repeatInterval")*1000L);
    	  		scheduler.scheduleJob(detail,trigger);
            }
            else
            {
	            CronTrigger  trigger=new CronTrigger(); 	            
	            trigger.setName(jobName+"_Ctrigger"); 
		        trigger.setJobGroup(group);
		        trigger.setGroup(group);
		        trigger.setStartTime(sT);    
		        trigger.setEndTime(eT);
		        trigger.setCronExpression(dto.getAsString("cron")); 
		        //启动调度器执行任务  
		        scheduler.scheduleJob(detail, trigger);
            }
        } catch(ParseException e){
        	e.printStackTrace();
        	throw new Exception("错误的Cron表达式，请重新输入！");
        } catch(ClassNotFoundException e){
        	e.printStackTrace();
        	throw new Exception("没有找到类："+dto.getAsString("jobClass"));
        } catch(ObjectAlreadyExistsException e){
			e.printStackTrace();
        	throw new Exception("任务：\""+ dto.getAsString("jobName") +"\"已经存在！");
        } catch(SchedulerException e){
        	
        	e.printStackTrace();
        	throw e;
        } catch(Exception e){
        	e.printStackTrace();
        	throw e;
        }
        return "tojson";
	}
}
