/*
 * Drives the scheduler actions as the administrator. add builds the addJob parameters from a job
 * name, a class and three trigger name/value pairs, and row picks one trigger's line out of the
 * JSON list that a manage action returns. The nanoTime-based group is unique for each test
 * instance, so jobs left by other tests or runs never match.
 */
package com.pelronor.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelronor.ActionTestCase;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/**
 * Scheduled jobs: adding with a simple or a cron trigger, the refusals, and pausing, resuming and
 * removing a job in the list.
 */
public class ScheduleTest extends ActionTestCase {

    private static final String ADD = "/schedule/scheduleMainAction!addJob.do";

    /**
     * JUnit creates one instance per test, so each test has its own value. It is used as the group
     * and, in most calls, as the job name too.
     */
    private final String job = "j" + System.nanoTime();

    @Before
    public void logIn() throws Exception {
        loginAsAdmin();
    }

    private Map add(String name, String jobClass, String... trigger) throws Exception {
        // The start time is far ahead, so no job fires while the test runs. The trigger varargs
        // must hold exactly six entries, three names each followed by its value.
        String[] params = {"jobName", name, "jobGroup", job, "jobDesc", "测试", "jobClass", jobClass,
                "startTime", "2099-01-01 00:00:00", trigger[0], trigger[1], trigger[2], trigger[3], trigger[4], trigger[5]};
        return call(ADD, params);
    }

    private Map simple(String name) throws Exception {
        // Trigger type "1" with a repeat count and an interval. The test below finds such a job
        // under its name plus "_Strigger".
        return add(name, "org.quartz.jobs.NoOpJob", "trigger", "1", "repeatCount", "2", "repeatInterval", "60");
    }

    /** The row of the trigger in the list that uri answers, or null. */
    private Map row(String uri, String trigger) throws Exception {
        // Name and group are sent as filters, but each row is still checked, because the returned
        // list is not assumed to hold only this trigger.
        for (Map row : (List<Map>) ((Map) call(uri, "name", trigger, "group", job).get("lists")).get("jobLst")) {
            if (trigger.equals(row.get("name")) && job.equals(row.get("group"))) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void pagesOpen() throws Exception {
        run("/schedule/scheduleMainAction.do");
        assertEquals("/sysapp/schedule/scheduleEdit.jsp", response.getForwardedUrl());
        run("/schedule/scheduleMainAction!cron.do");
        assertEquals("/sysapp/schedule/cronExpression.jsp", response.getForwardedUrl());
        run("/schedule/scheduleManage.do");
        assertEquals("/sysapp/schedule/scheduleManage.jsp", response.getForwardedUrl());
    }

    @Test
    public void simpleJobIsListedPausedResumedAndRemoved() throws Exception {
        assertEquals(Boolean.TRUE, simple(job).get("success"));
        String trigger = job + "_Strigger";
        Map listed = row("/schedule/scheduleManage!getJobs.do", trigger);
        assertEquals(job, listed.get("jobName"));
        assertEquals("org.quartz.jobs.NoOpJob", listed.get("class"));
        assertEquals("2099-01-01 00:00:00", listed.get("nT"));
        assertTrue(listed.get("sta").toString().contains("运行中"));

        // Pause and resume each return the refreshed list, so the state is read from their own
        // answers.
        assertTrue(row("/schedule/scheduleManage!pauseJob.do", trigger).get("sta").toString().contains("已暂停"));
        assertTrue(row("/schedule/scheduleManage!resumeJob.do", trigger).get("sta").toString().contains("运行中"));
        // After stopJob the trigger is no longer listed, so row returns null.
        assertEquals(null, row("/schedule/scheduleManage!stopJob.do", trigger));
    }

    @Test
    public void cronJobIsListed() throws Exception {
        assertEquals(Boolean.TRUE, add(job, "org.quartz.jobs.NoOpJob", "trigger", "2", "cron", "0 0 12 * * ?", "endTime", "").get("success"));
        // A type "2" trigger is named with "_Ctrigger", and its next fire time is the first noon
        // at or after the start time.
        assertEquals("2099-01-01 12:00:00", row("/schedule/scheduleManage!getJobs.do", job + "_Ctrigger").get("nT"));
    }

    @Test
    public void badCronUnknownClassAndNameInUseAreRefused() throws Exception {
        Map badCron = add(job, "org.quartz.jobs.NoOpJob", "trigger", "2", "cron", "bad cron", "endTime", "");
        assertEquals("错误的Cron表达式，请重新输入！", badCron.get("msg"));
        assertEquals("没有找到类：no.Such", add(job, "no.Such", "trigger", "2", "cron", "0 0 12 * * ?", "endTime", "").get("msg"));
        // A class that loads but is not a job is refused as well.
        assertEquals(Boolean.FALSE, add(job, "java.lang.String", "trigger", "2", "cron", "0 0 12 * * ?", "endTime", "").get("success"));
        // This cron expression's year field lies before the start time, so the add fails.
        assertEquals(Boolean.FALSE, add(job, "org.quartz.jobs.NoOpJob", "trigger", "2", "cron", "0 0 12 * * ? 2000", "endTime", "").get("success"));
        // The first add's answer is ignored; it only takes the name so that the second add must
        // fail.
        simple(job);
        Map inUse = simple(job);
        assertEquals(Boolean.FALSE, inUse.get("success"));
        assertEquals("任务：\"" + job + "\"已经存在！", inUse.get("msg"));
    }
}
