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
