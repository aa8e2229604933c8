/*
 * Lists the triggers held by the shared Quartz scheduler and pauses, resumes or removes them on
 * request. getJobs walks every trigger group and trigger name and joins each trigger with its
 * JobDetail. For each trigger it builds one map holding names, description, job class, an HTML
 * status label and four formatted times, and stores the maps under "jobLst". The three control
 * actions take the trigger name and group from request parameters, act on the scheduler, then call
 * getJobs so the reply carries the refreshed list. Each public method first replaces a shut-down
 * scheduler with a fresh one from the service lookup.
 */
package com.pelronor.schedule.web.action;

import com.pelronor.sysframework.service.BaseService;
import com.pelronor.sysframework.util.DateUtil;
import com.pelronor.webframework.BaseAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Namespace;
import org.apache.struts2.convention.annotation.Result;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.Trigger;

@Namespace("/schedule")
@Action(value="scheduleManage",results=@Result(name="success",location="/sysapp/schedule/scheduleManage.jsp"))
public class ScheduleManageAction extends BaseAction{
	BaseService baseService = (BaseService)super.getService("baseService"); 
	
	Scheduler scheduler=(Scheduler) super.getService("schedule");
	
    /**
     * 定时任务主页
     */
    public String execute()throws Exception{  
    	return "success";
    }  

	/**
	 * 获取任务list
	 */
	public String getJobs()throws Exception{		
		if(scheduler.isShutdown()){//判断调度器是否已经shutDown,若是则重新实例化
			scheduler=(Scheduler)super.getService("schedule");
		}
		
		List<Map<String,Object>> jobLst = new ArrayList<Map<String,Object>>();
		//获得触发器组名
		String[] sGroups=scheduler.getTriggerGroupNames();
		for(String group:sGroups)
		{
			String[] sNames = scheduler.getTriggerNames(group);
			for(String name:sNames){
				Map<String,Object> jobInfo = new HashMap<String,Object>();
				Trigger trigger=scheduler.getTrigger(name, group);
				// The job is looked up under the trigger's job name and the trigger's own group,
				// so listing relies on a trigger and its job sharing one group, as addJob creates
				// them.
				JobDetail job = scheduler.getJobDetail(trigger.getJobName(), group);
				
				String eT = DateUtil.datetimeToString(trigger.getEndTime());
				String sT = DateUtil.datetimeToString(trigger.getStartTime());
				String nT = DateUtil.datetimeToString(trigger.getNextFireTime());
				String pT = DateUtil.datetimeToString(trigger.getPreviousFireTime());
				
				jobInfo.put("name",name);
				//trigger中的jobname只是为了与jobDetail关联,实际的job名称还需要去jobDetail中查询
				jobInfo.put("jobName",job.getName());
				jobInfo.put("group",group);
				jobInfo.put("description",job.getDescription());
				jobInfo.put("class",job.getJobClass().getName());
				jobInfo.put("sta",getStaText(scheduler.getTriggerState(name, group)));
				// Any time that formats to null is sent as an empty string, so the page always
				// receives four string values.
				jobInfo.put("eT",eT==null?"":eT);
				jobInfo.put("sT",sT==null?"":sT);
				jobInfo.put("nT",nT==null?"":nT);
				jobInfo.put("pT",pT==null?"":pT);
				jobLst.add(jobInfo);
			}
		}
		setList("jobLst", jobLst);
		return "tojson";
	}
	
	/**
	 * 移除任务
	 */
  	public String stopJob()throws Exception{
		if(scheduler.isShutdown()){//判断调度器是否已经shutDown,若是则重新实例化
			scheduler=(Scheduler)super.getService("schedule");
		}
		// Unscheduling by trigger name and group removes the trigger, so it is absent from the
		// list rebuilt by getJobs below.
		scheduler.unscheduleJob(request.getParameter("name"),request.getParameter("group"));
		getJobs();
		return "tojson";
	}
  	
	/**
	 * 暂停任务
	 */
  	public String pauseJob()throws Exception{
		if(scheduler.isShutdown()){//判断调度器是否已经shutDown,若是则重新实例化
			scheduler=(Scheduler)super.getService("schedule");
		}
		scheduler.pauseTrigger(request.getParameter("name"),request.getParameter("group"));
		getJobs();
		return "tojson";
	}
  	
	/**
	 * 恢复任务
	 */
  	public String resumeJob()throws Exception{
		if(scheduler.isShutdown()){//判断调度器是否已经shutDown,若是则重新实例化
			scheduler=(Scheduler)super.getService("schedule");
		}
		scheduler.resumeTrigger(request.getParameter("name"),request.getParameter("group"));
		getJobs();
		return "tojson";
	}
	
	/**
	 * Maps a Quartz trigger state constant to a coloured HTML label for the list; any state not
	 * named here, such as STATE_NONE, gets the red unknown label.
	 */
	private String getStaText(int i)
	{
		switch(i){
		case Trigger.STATE_NORMAL:
			return "<font color=green>运行中..</font>";
		case Trigger.STATE_PAUSED:
			return "<font color=red>已暂停</font>";
		case Trigger.STATE_COMPLETE:
			return "<font color=green>已完成</font>";
		case Trigger.STATE_ERROR:
			return "<font color=red>错误</font>";
		case Trigger.STATE_BLOCKED:
			return "<font color=red>阻塞</font>";
			default:
				return "<font color=red>未知状态</font>";
		}
	}
}
