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

-- log servers (issue: log pipeline)

-- rollback (issue: rollback tool)

-- print (issue: print templates)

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
