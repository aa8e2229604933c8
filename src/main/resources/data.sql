-- The seed data. Each part keeps its rows in its own section.

-- core: root department, administrator (password admin) with a super-administrator role scope
INSERT INTO org_depart (departid, parentdepartid, name, departtype, orderid) VALUES ('01', NULL, '总部', '1', 1);
INSERT INTO org_role (roleid, name, roletype, roledesc) VALUES ('1', '超级管理员', '00', '系统超级管理员');
INSERT INTO org_rolescope (roleid, departid) VALUES ('1', '01');
INSERT INTO org_user (userid, loginid, password, name, sex, departid, islock)
    VALUES ('1', 'admin', '21232f297a57a5a743894a0e4a801fc3', '系统管理员', '1', '01', '0');
INSERT INTO org_user_rolescope (userid, roleid, departid, orderid) VALUES ('1', '1', '01', 0);
INSERT INTO aa10 (aaa100, aaa102, aaa103) VALUES ('SEX', '1', '男');
INSERT INTO aa10 (aaa100, aaa102, aaa103) VALUES ('SEX', '2', '女');

-- menus (issue: menus)
-- the root menu and the system-administration menus
INSERT INTO ad52 (yae049, yae100, yae051, yae114, yae052, yae162, yae163) VALUES ('01', NULL, '系统管理平台', 1, NULL, '0', '1');
INSERT INTO ad52 (yae049, yae100, yae051, yae114, yae052, yae162, yae163) VALUES ('0101', '01', '系统管理', 1, NULL, '0', '1');
INSERT INTO ad52 (yae049, yae100, yae051, yae114, yae052, yae162, yae163) VALUES ('010101', '0101', '菜单管理', 1, 'system/menuMainAction.do', '0', '1');
INSERT INTO ad52 (yae049, yae100, yae051, yae114, yae052, yae162, yae163) VALUES ('010102', '0101', '部门管理', 2, 'system/departAction.do', '0', '1');
INSERT INTO ad52 (yae049, yae100, yae051, yae114, yae052, yae162, yae163) VALUES ('010103', '0101', '人员管理', 3, 'system/userAction.do', '0', '1');
INSERT INTO ad52 (yae049, yae100, yae051, yae114, yae052, yae162, yae163) VALUES ('010104', '0101', '角色管理', 4, 'system/roleAction.do', '0', '1');
INSERT INTO ad52 (yae049, yae100, yae051, yae114, yae052, yae162, yae163) VALUES ('010105', '0101', '角色范围管理', 5, 'system/roleScopeAction.do', '0', '1');
INSERT INTO ad52 (yae049, yae100, yae051, yae114, yae052, yae162, yae163) VALUES ('010106', '0101', '权限委派', 6, 'system/consignationAction.do', '0', '1');
INSERT INTO ad52 (yae049, yae100, yae051, yae114, yae052, yae162, yae163) VALUES ('010107', '0101', '人员锁定管理', 7, 'system/userLockManagementAction.do', '0', '1');
INSERT INTO ad52 (yae049, yae100, yae051, yae114, yae052, yae162, yae163) VALUES ('010108', '0101', '批量导入部门', 8, 'system/batchImpDepartAction.do', '0', '1');
INSERT INTO ad52 (yae049, yae100, yae051, yae114, yae052, yae162, yae163) VALUES ('0102', '01', '日志与监控', 2, NULL, '0', '1');
INSERT INTO ad52 (yae049, yae100, yae051, yae114, yae052, yae162, yae163) VALUES ('010201', '0102', '操作日志', 1, 'system/logViewAction.do', '0', '1');
INSERT INTO ad52 (yae049, yae100, yae051, yae114, yae052, yae162, yae163) VALUES ('010202', '0102', '系统错误日志', 2, 'sysapp/systemErrorViewAction.do', '0', '1');
INSERT INTO ad52 (yae049, yae100, yae051, yae114, yae052, yae162, yae163) VALUES ('010203', '0102', '在线用户', 3, 'system/curUserLogAction.do', '0', '1');
INSERT INTO ad52 (yae049, yae100, yae051, yae114, yae052, yae162, yae163) VALUES ('010204', '0102', 'JDBC监控', 4, 'system/jdbcMonitorAction.do', '0', '1');
INSERT INTO ad52 (yae049, yae100, yae051, yae114, yae052, yae162, yae163) VALUES ('010205', '0102', '日志服务器', 5, 'system/serverMgrAction.do', '0', '1');
INSERT INTO ad52 (yae049, yae100, yae051, yae114, yae052, yae162, yae163) VALUES ('010206', '0102', '系统日志', 6, 'system/logAction.do', '0', '1');
INSERT INTO ad52 (yae049, yae100, yae051, yae114, yae052, yae162, yae163) VALUES ('010207', '0102', '数据留痕', 7, 'system/handleOldDataManagerAction.do', '0', '1');
INSERT INTO ad52 (yae049, yae100, yae051, yae114, yae052, yae162, yae163) VALUES ('0103', '01', '系统工具', 3, NULL, '0', '1');
INSERT INTO ad52 (yae049, yae100, yae051, yae114, yae052, yae162, yae163) VALUES ('010301', '0103', '回滚工具', 1, 'system/rollbackToolAction.do', '0', '1');
INSERT INTO ad52 (yae049, yae100, yae051, yae114, yae052, yae162, yae163) VALUES ('010302', '0103', '触发器生成', 2, 'system/genTriggerAction.do', '0', '1');
INSERT INTO ad52 (yae049, yae100, yae051, yae114, yae052, yae162, yae163) VALUES ('010303', '0103', '图标查询', 3, 'system/iconsQueryAction.do', '0', '1');
INSERT INTO ad52 (yae049, yae100, yae051, yae114, yae052, yae162, yae163) VALUES ('010304', '0103', '打印模板', 4, 'print/printTemplateManagerAction.do', '0', '1');
INSERT INTO ad52 (yae049, yae100, yae051, yae114, yae052, yae162, yae163) VALUES ('010305', '0103', '打印资源', 5, 'print/printResourceManagerAction.do', '0', '1');
INSERT INTO ad52 (yae049, yae100, yae051, yae114, yae052, yae162, yae163) VALUES ('010306', '0103', '定时任务', 6, 'schedule/scheduleManage.do', '0', '1');
INSERT INTO ad52 (yae049, yae100, yae051, yae114, yae052, yae162, yae163) VALUES ('010307', '0103', '新建定时任务', 7, 'schedule/scheduleMainAction.do', '0', '1');

-- organization (issues: departments and users; roles and grants)

-- logs and monitor (issue: operation and error logs)

-- log servers (issue: log pipeline)

-- rollback (issue: rollback tool)
INSERT INTO aa10 (aaa100, aaa102, aaa103) VALUES ('AAA791', 'I', '新增');
INSERT INTO aa10 (aaa100, aaa102, aaa103) VALUES ('AAA791', 'U', '修改');
INSERT INTO aa10 (aaa100, aaa102, aaa103) VALUES ('AAA791', 'D', '删除');
INSERT INTO aa10 (aaa100, aaa102, aaa103) VALUES ('AAA792', '0', '否');
INSERT INTO aa10 (aaa100, aaa102, aaa103) VALUES ('AAA792', '1', '是');

-- print (issue: print templates)

-- report files (issue: report files)
