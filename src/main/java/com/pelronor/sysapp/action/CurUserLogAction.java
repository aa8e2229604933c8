/*
 * Lists online users by matching login-info rows from "userLoginInfo.getCurUserLogList" against
 * the session ids held by the "sessionRegistry" session manager. Only rows whose yad600 equals a
 * live session id are returned. execute also passes each row without a live session to
 * removeLegacyData and then forwards to the page, while query applies the request DTO as a filter
 * and answers as JSON. hisQuery and hisStat return history lists plus login counts and yad611
 * sums.
 */
package com.pelronor.sysapp.action;

import com.pelronor.sysframework.dto.DTO;
import com.pelronor.sysframework.service.ServiceLocator;
import com.pelronor.webframework.BaseAction;
import com.pelronor.webframework.security.domain.Ad60Domain;
import com.pelronor.webframework.security.service.UserLoginInfoService;
import com.pelronor.webframework.session.SessionManager;
import com.pelronor.webframework.session.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Namespace;
import org.apache.struts2.convention.annotation.Result;

/**
 *当前在线用户
 */
@Namespace(value="/system")
@Action(value="curUserLogAction",results={
		@Result(name="success",location="/sysapp/log/curUserLog.jsp")
		})
public class CurUserLogAction extends BaseAction{

	@Override
	public String execute() throws Exception {
		setFocus("aac003");
		
		UserLoginInfoService userLoginInfoService =(UserLoginInfoService) super.getService("userLoginInfoService");

		SessionManager sessionManager = (SessionManager)ServiceLocator.getService("sessionRegistry");
		UserSession[] userSessions = sessionManager.getSessions();
		List curUserLogList = getDao().queryForList("userLoginInfo.getCurUserLogList");
		List hisUserLogList = new ArrayList();
		UserSession userSession = null;
		Ad60Domain ad60Domain = null;
		for(int i=0; i<curUserLogList.size(); i++){
			ad60Domain =  (Ad60Domain) curUserLogList.get(i);
			for(int j=0;j<userSessions.length; j++){
				userSession = userSessions[j];
				if(userSession.getSessionId().equals(ad60Domain.getYad600())){
					hisUserLogList.add(ad60Domain);
					// The remaining rows shift down, so removing the matched row and decrementing
					// i keeps the loop on the next row.
					curUserLogList.remove(i);
					i--;
					break;
				}
			}
			// After the inner loop, userSession is the matched session (left by break) or the last
			// one checked, so this holds only for rows with no live session; those rows' yad608 is
			// passed to removeLegacyData.
			if(!userSession.getSessionId().equals(ad60Domain.getYad600())){
				userLoginInfoService.removeLegacyData(ad60Domain.getYad608());
			}
		}
		// Only rows with a live session are shown under "curUserLogList".
		setList("curUserLogList", hisUserLogList);
		return SUCCESS;
	}
	
	public String query() throws Exception{
		SessionManager sessionManager = (SessionManager)ServiceLocator.getService("sessionRegistry");
		UserSession[] userSessions = sessionManager.getSessions();
		List curUserLogList = getDao().queryForList("userLoginInfo.getCurUserLogList",getDto());
		List hisUserLogList = new ArrayList();
		Ad60Domain ad60Domain = null;
		// Here sessions drive the outer loop; each session claims at most one row, which is
		// removed so no later session can match it.
		for(int i=0;i<userSessions.length; i++){
			UserSession userSession = userSessions[i];
			for(int j=0; j<curUserLogList.size(); j++){
				ad60Domain = (Ad60Domain) curUserLogList.get(j);
				if(userSession.getSessionId().equals(ad60Domain.getYad600())){
					hisUserLogList.add(ad60Domain);
					curUserLogList.remove(j);
					break;
				}
			}
		}
		setList("curUserLogList",hisUserLogList);
		return "tojson";
	}
	
	public String hisQuery() throws Exception{
		List logList = getDao().queryForList("userLoginInfo.getUserHisLoginList",getDto());
		// The second query yields one DTO whose "logoncount" and "yad611sum" are exposed as page
		// data alongside the list.
		DTO _dto = (DTO) getDao().queryForObject("userLoginInfo.getUserHisLoginTimes",getDto());
		setData("logoncount", _dto.get("logoncount"));
		setData("yad611sum", _dto.get("yad611sum"));
		setList("hisUserLogList",logList);
		return "tojson";
	}
	
	public String hisStat() throws Exception{
		// Same pattern over the ad61 statistics queries, with the totals under "s_"-prefixed keys.
		List logList = getDao().queryForList("userLoginInfo.getUserLoginLogStat_ad61",getDto());
		DTO _dto = (DTO) getDao().queryForObject("userLoginInfo.getUserLoginLogSum_ad61",getDto());
		setData("s_logoncount", _dto.get("logoncount"));
		setData("s_yad611sum", _dto.get("yad611sum"));
		setList("hisStatList",logList);
		return "tojson";
	}
}
