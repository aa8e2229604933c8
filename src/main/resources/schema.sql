-- The tables of the application (H2 in Oracle mode). Each part keeps its tables in its own section.

-- core: the sequence, code lists, organization model, login info
CREATE SEQUENCE seq_framework START WITH 1000;

CREATE TABLE aa10 (
    aaa100 VARCHAR(40) NOT NULL,  -- code type
    aaa102 VARCHAR(40) NOT NULL,  -- code value
    aaa103 VARCHAR(200),          -- description
    PRIMARY KEY (aaa100, aaa102)
);

CREATE TABLE org_depart (
    departid VARCHAR(40) PRIMARY KEY,  -- parent id followed by two digits; root 01
    parentdepartid VARCHAR(40),
    name VARCHAR(100) NOT NULL,
    departtype VARCHAR(2),
    orderid INT,
    createuser VARCHAR(40),
    createtime TIMESTAMP
);

CREATE TABLE org_user (
    userid VARCHAR(40) PRIMARY KEY,
    loginid VARCHAR(40) NOT NULL UNIQUE,  -- yae041
    password VARCHAR(64),                 -- hex MD5
    name VARCHAR(100),
    sex CHAR(1),
    departid VARCHAR(40),
    islock CHAR(1) DEFAULT '0',
    createuser VARCHAR(40),
    createtime TIMESTAMP
);

-- roletype: 00 super administrator, 01 developer, other codes ordinary
CREATE TABLE org_role (
    roleid VARCHAR(40) PRIMARY KEY,
    name VARCHAR(100) NOT NULL,
    roletype VARCHAR(2),
    roledesc VARCHAR(200),
    createuser VARCHAR(40),
    createtime TIMESTAMP
);

-- a role in a department
CREATE TABLE org_rolescope (
    roleid VARCHAR(40) NOT NULL,
    departid VARCHAR(40) NOT NULL,
    PRIMARY KEY (roleid, departid)
);

CREATE TABLE org_user_rolescope (
    userid VARCHAR(40) NOT NULL,
    roleid VARCHAR(40) NOT NULL,
    departid VARCHAR(40) NOT NULL,
    orderid INT DEFAULT 0,  -- the first is the one the user logs in with
    PRIMARY KEY (userid, roleid, departid)
);

-- grants: a role in all its scopes (departid '*'), a role scope, or a user's nature
-- (roleid 'U' || userid) may operate a menu (regranting '0') or grant it on (regranting '1')
CREATE TABLE org_acl (
    roleid VARCHAR(40) NOT NULL,
    departid VARCHAR(40) NOT NULL,
    menuid VARCHAR(40) NOT NULL,
    regranting CHAR(1) NOT NULL,
    PRIMARY KEY (roleid, departid, menuid, regranting)
);

-- a consignation: menus of the giver that the receiver may use between two dates
CREATE TABLE org_consign (
    consignationroleid VARCHAR(40) PRIMARY KEY,
    fromuserid VARCHAR(40) NOT NULL,
    touserid VARCHAR(40) NOT NULL,
    starttime DATE,
    endtime DATE
);

CREATE TABLE org_consign_menu (
    consignationroleid VARCHAR(40) NOT NULL,
    menuid VARCHAR(40) NOT NULL,
    PRIMARY KEY (consignationroleid, menuid)
);

-- the logins of the live sessions
CREATE TABLE ad60 (
    yad608 VARCHAR(40) PRIMARY KEY,  -- row id
    yad600 VARCHAR(100) NOT NULL,    -- session id
    userid VARCHAR(40) NOT NULL,
    yad601 VARCHAR(60),              -- address
    yad602 TIMESTAMP                 -- login time
);

-- the login history, with logout time and duration in seconds
CREATE TABLE ad61 (
    yad608 VARCHAR(40) PRIMARY KEY,
    yad600 VARCHAR(100),
    userid VARCHAR(40),
    yad601 VARCHAR(60),
    yad602 TIMESTAMP,
    yad603 TIMESTAMP,
    yad611 NUMBER(12)
);

-- menus (issue: menus)
-- the menus: id by level rule (parent id followed by two digits; root 01); policy 1 a menu,
-- 2 a method sub-entry of its parent; yae270 hidden and yae271 rollback '1'/'0'
CREATE TABLE ad52 (
    yae049 VARCHAR(40) PRIMARY KEY,  -- id
    yae100 VARCHAR(40),              -- parent
    yae051 VARCHAR(100) NOT NULL,    -- name
    yae114 INT,                      -- order among the siblings
    yae052 VARCHAR(200),             -- function URL, from the context root
    yae053 VARCHAR(200),             -- help URL
    yae101 VARCHAR(100),             -- icon
    yae102 VARCHAR(100),             -- icon when selected
    yae161 VARCHAR(40),              -- short code
    yae162 VARCHAR(2),               -- type
    yae163 VARCHAR(2),               -- policy
    yae270 CHAR(1) DEFAULT '0',
    yae271 CHAR(1) DEFAULT '0'
);

-- a user's common menus, ids joined by commas
CREATE TABLE com_menu (
    userid VARCHAR(40) PRIMARY KEY,
    menuids VARCHAR(2000)
);

-- organization (issues: departments and users; roles and grants)

-- logs and monitor (issue: operation and error logs)

-- each handled action request
CREATE TABLE ta_operation_log (
    logid VARCHAR(40) PRIMARY KEY,
    userid VARCHAR(40),
    menuid VARCHAR(40),          -- the menu the user opened last
    actionname VARCHAR(200),     -- namespace/action!method
    ip VARCHAR(60),
    optime TIMESTAMP
);

-- each exception an action threw
CREATE TABLE yhcip_log_error (
    id VARCHAR(40) PRIMARY KEY,
    userid VARCHAR(40),
    actionname VARCHAR(200),
    ip VARCHAR(60),
    msg VARCHAR,
    errortime TIMESTAMP
);

-- the statements the Dao ran while jdbcMonitor=1; elapsed in milliseconds
CREATE TABLE jdbc_monitor (
    statementid VARCHAR(200),
    sqltext VARCHAR,
    elapsed NUMBER(12),
    runtime TIMESTAMP
);

-- the saved data of old pages
CREATE TABLE ta_jb_olddata (
    id VARCHAR(15) PRIMARY KEY,
    yae049 VARCHAR(40),   -- menu id
    yae092 VARCHAR(40),   -- user id
    jbdata BLOB,
    jbdate TIMESTAMP,
    jspurl VARCHAR(200),
    jspcontext BLOB,
    jspmd5 VARCHAR(40)
);

-- the change log: one row per changed field, with old and new values
CREATE TABLE ad10 (
    yad100 VARCHAR(14) PRIMARY KEY,
    aab001 VARCHAR(40),
    aac001 VARCHAR(40),
    yae049 VARCHAR(40),
    yad101 VARCHAR(100),
    yad102 VARCHAR(100),
    yad111 VARCHAR(40),
    yad103 VARCHAR(100),
    yad112 VARCHAR(200),
    yad104 VARCHAR(200),
    yad113 VARCHAR(200),
    yad105 VARCHAR(200),
    aae013 VARCHAR(100),
    aae011 VARCHAR(40),
    yae116 VARCHAR(40),
    aae017 VARCHAR(40),
    aae036 TIMESTAMP
);

-- log servers (issue: log pipeline)

-- the servers whose events are logged; loglevel is the level of their application loggers
CREATE TABLE yhcip_log_server (
    id NUMBER(15) PRIMARY KEY,
    serverip VARCHAR2(30),
    servername VARCHAR2(50),
    serverport VARCHAR2(10),
    loglevel VARCHAR2(50)
);

-- the logger level of a class on a server
CREATE TABLE yhcip_log_class (
    id NUMBER(15) PRIMARY KEY,
    server_id NUMBER(15),
    classname VARCHAR2(300),
    loglevel VARCHAR2(50)
);

-- the logged events
CREATE TABLE yhcip_log_system (
    logid NUMBER(38) PRIMARY KEY,
    class VARCHAR2(200),
    method VARCHAR2(100),  -- the thread that logged
    createtime DATE,
    loglevel VARCHAR2(50),
    serverip VARCHAR2(60),
    serverport VARCHAR2(60),
    msg CLOB
);

-- rollback (issue: rollback tool)
-- the rollback log: each change the trigger of a table (trg_rb_<table>) saw, with its undo SQL
CREATE TABLE ae79 (
    aae790 NUMBER(16) PRIMARY KEY,  -- log id
    aaa790 VARCHAR(128) NOT NULL,   -- table
    aaa791 CHAR(1) NOT NULL,        -- operation: I insert, U update, D delete (code AAA791)
    aaa793 VARCHAR(4000),           -- the row's key condition after the change
    aaa822 CLOB,                    -- undo SQL
    aae036 TIMESTAMP,               -- time of the change
    aaa792 CHAR(1) DEFAULT '0',     -- rolled back (code AAA792)
    aaa794 VARCHAR(40),             -- rolled back by (user id)
    aaa795 TIMESTAMP                -- rolled back at
);
CREATE ALIAS prc_gen_trigger FOR 'com.pelronor.sysapp.rollback.RollbackTrigger.genTrigger';
CREATE ALIAS prc_rollback FOR 'com.pelronor.sysapp.rollback.RollbackTrigger.rollback';

-- print (issue: print templates)
-- print templates: name, title, file name, description, body
CREATE TABLE ae11 (
    yae261 VARCHAR(100) PRIMARY KEY,
    yae262 VARCHAR(200),
    yae263 VARCHAR(200),
    yae264 VARCHAR(500),
    yae269 BLOB
);

-- print resources: name, file name, description, body
CREATE TABLE ae12 (
    yae271 VARCHAR(100) PRIMARY KEY,
    yae272 VARCHAR(200),
    yae273 VARCHAR(500),
    yae278 BLOB
);

-- report files (issue: report files)
-- report files (file text read by the report engine) and the reports a report menu shows
CREATE TABLE yhcip_runqian_resource (
    raqfilename VARCHAR(200) PRIMARY KEY,
    parentraqfilename VARCHAR(200),
    raqname VARCHAR(200),
    raqtype VARCHAR(6),  -- 0 plain, 1 report, 2 cross report, 3 procedure report
    raqfile BLOB,
    uploador VARCHAR(40),
    uploadtime TIMESTAMP,
    subrow NUMBER(22),   -- the sub-report's cell in its parent
    subcell NUMBER(22),
    raqdatasource VARCHAR(100),
    raqparam VARCHAR(500),  -- JSON array of {paramKey, paramValue}
    yab109 VARCHAR(15)
);

CREATE TABLE yhcip_runqian_ad52_reference (
    yae049 VARCHAR(40) NOT NULL,
    raqfilename VARCHAR(200) NOT NULL,
    "limit" NUMBER(22),
    scaleexp NUMBER(22, 4),
    isgroup VARCHAR(6),
    needsaveasexcel VARCHAR(6),
    needsaveasexcel2007 VARCHAR(6),
    needsaveaspdf VARCHAR(6),
    needsaveasword VARCHAR(6),
    needsaveastext VARCHAR(6),
    needprint VARCHAR(6),
    PRIMARY KEY (yae049, raqfilename)
);
