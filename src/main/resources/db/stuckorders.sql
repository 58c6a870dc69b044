-- The stuck-orders tool's tables and data: its parameters (TBBO_CONF) and its own queries
-- (TBBO_QUERY), which it reads by type and name. Types: E executes, S selects a report, R relates
-- order actions. The diagnostic queries (type C) that find stuck order actions are the
-- administrator's input (see the README); so are the update (U), policy (P), automatic (A) and
-- resolution (RSQ) scripts. Runs after db/schema.sql when the start opens the data store GEN_DS.
-- A query's %s, %s1 ... are the values that the tool puts in its place.

CREATE TABLE TBBO_CONF (
  PARAMETER_NAME VARCHAR,
  PARAMETER_VALUE VARCHAR
);
CREATE TABLE TBBO_REQUEST (
  REQUEST_ID NUMERIC(10),
  CATEGORY_ID NUMERIC(10),
  CREATION_DATE TIMESTAMP,
  FROM_DATE DATE,
  TO_DATE DATE,
  PARTIAL_IND VARCHAR,
  OAID_RANGE VARCHAR,
  IS_SCHEDULABLE VARCHAR,
  NUMBER_OF_PENDING_ORDERS NUMERIC(10),
  NUMBER_OF_RESOLVED_CASES NUMERIC(10)
);
CREATE TABLE TBBO_BLOCKED_OA (
  REQUEST_ID NUMERIC(10),
  CATEGORY_ID NUMERIC(10),
  OA_ID VARCHAR,
  STEP_INSTANCE_ID VARCHAR,
  ORDER_ID VARCHAR,
  ACTIVITY_NAME VARCHAR,
  STATE VARCHAR,
  IS_EXCEPTION VARCHAR,
  RETRY_POLICY_ID VARCHAR,
  XML_ID VARCHAR,
  MSG_TEXT VARCHAR,
  MESSAGE_CODE VARCHAR,
  POLICY_ID NUMERIC(10),
  ACTION_CODE VARCHAR,
  NUMBER_OF_RETRIES NUMERIC(10),
  XSLT_FILE_NAME VARCHAR,
  RELATED_OA_LIST VARCHAR,
  NUMBER_OF_RELATED_OA NUMERIC(10),
  IS_CASE_RESOLVED VARCHAR
);
CREATE TABLE TBBO_WAIT_OA (
  REQUEST_ID NUMERIC(10),
  OA_ID VARCHAR,
  W_OA_ID VARCHAR,
  W_STEP_ID VARCHAR,
  W_STATUS VARCHAR
);
CREATE TABLE TBBO_POLICY_SCRIPT (
  POLICY_ID NUMERIC(10),
  SCRIPT_ID NUMERIC(10),
  NUMBER_OF_RETRIES NUMERIC(10)
);
CREATE TABLE TBBO_ACT_OVERDUE (
  ACTIVITY_NAME VARCHAR,
  OVERDUE_DURATION VARCHAR
);
CREATE SEQUENCE BO_REQUEST_SEQ;

INSERT INTO TBBO_CONF (PARAMETER_NAME, PARAMETER_VALUE) VALUES ('BO_OAID_MAX_LENGTH', '1000');
INSERT INTO TBBO_QUERY (QUERY_ID, QUERY_TYPE, QUERY_NAME, SQL_QUERY, DESCRIPTION) VALUES (1, 'E', 'selectConfigProperties',
  'select PARAMETER_NAME, PARAMETER_VALUE from TBBO_CONF',
  'The tool''s parameters');
INSERT INTO TBBO_QUERY (QUERY_ID, QUERY_TYPE, QUERY_NAME, SQL_QUERY, DESCRIPTION) VALUES (2, 'E', 'GetSequenceNextVal',
  'select BO_REQUEST_SEQ.nextval from dual',
  'The id of a new request');
INSERT INTO TBBO_QUERY (QUERY_ID, QUERY_TYPE, QUERY_NAME, SQL_QUERY, DESCRIPTION) VALUES (3, 'E', 'CreateNewReport',
  'insert into TBBO_REQUEST (%s1) values (%s2)',
  'Stores a new request: %s1 its columns, %s2 their values');
INSERT INTO TBBO_QUERY (QUERY_ID, QUERY_TYPE, QUERY_NAME, SQL_QUERY, DESCRIPTION) VALUES (4, 'E', 'Number Of Pending Orders',
  'update TBBO_REQUEST set NUMBER_OF_PENDING_ORDERS = (select count(*) from TBORDER_ACTION where STATUS not in (''DO'', ''CA'')) where REQUEST_ID = %s',
  'The order actions that are neither done nor cancelled when the request runs');
INSERT INTO TBBO_QUERY (QUERY_ID, QUERY_TYPE, QUERY_NAME, SQL_QUERY, DESCRIPTION) VALUES (5, 'E', 'selectMaxRequestIdFromTBBO_REQUEST',
  'select max(REQUEST_ID) from TBBO_REQUEST',
  'The latest request');
INSERT INTO TBBO_QUERY (QUERY_ID, QUERY_TYPE, QUERY_NAME, SQL_QUERY, DESCRIPTION) VALUES (6, 'E', 'GetLastSchedulableRequest',
  'select REQUEST_ID from TBBO_REQUEST where REQUEST_ID = (select max(REQUEST_ID) from TBBO_REQUEST where IS_SCHEDULABLE = ''Y'' and PARTIAL_IND = ''N'')',
  'The latest scheduled full request');
INSERT INTO TBBO_QUERY (QUERY_ID, QUERY_TYPE, QUERY_NAME, SQL_QUERY, DESCRIPTION) VALUES (7, 'E', 'GetPreviousSchedulableRequest',
  'select REQUEST_ID from TBBO_REQUEST where REQUEST_ID = (select max(REQUEST_ID) from TBBO_REQUEST where IS_SCHEDULABLE = ''Y'' and PARTIAL_IND = ''N'' and REQUEST_ID < (select max(REQUEST_ID) from TBBO_REQUEST where IS_SCHEDULABLE = ''Y'' and PARTIAL_IND = ''N''))',
  'The scheduled full request before the latest');
INSERT INTO TBBO_QUERY (QUERY_ID, QUERY_TYPE, QUERY_NAME, SQL_QUERY, DESCRIPTION) VALUES (8, 'E', 'CheckIfFullSchedulableRequest',
  'select count(*) from TBBO_REQUEST where REQUEST_ID = %s and IS_SCHEDULABLE = ''Y'' and PARTIAL_IND = ''N''',
  '1 when the request is a scheduled full one');
INSERT INTO TBBO_QUERY (QUERY_ID, QUERY_TYPE, QUERY_NAME, SQL_QUERY, DESCRIPTION) VALUES (9, 'E', 'SetResolvedCasesIndicator',
  'update TBBO_BLOCKED_OA set IS_CASE_RESOLVED = ''Y'' where REQUEST_ID = %s1 and STEP_INSTANCE_ID not in (select STEP_INSTANCE_ID from TBBO_BLOCKED_OA where REQUEST_ID = %s2 and STEP_INSTANCE_ID is not null)',
  'Marks the cases of request %s1 that request %s2 no longer finds');
INSERT INTO TBBO_QUERY (QUERY_ID, QUERY_TYPE, QUERY_NAME, SQL_QUERY, DESCRIPTION) VALUES (10, 'E', 'SetNumberOfResolvedCases',
  'update TBBO_REQUEST set NUMBER_OF_RESOLVED_CASES = (select count(*) from TBBO_BLOCKED_OA where REQUEST_ID = %s and IS_CASE_RESOLVED = ''Y'') where REQUEST_ID = %s',
  'Counts the resolved cases of a request');
INSERT INTO TBBO_QUERY (QUERY_ID, QUERY_TYPE, QUERY_NAME, SQL_QUERY, DESCRIPTION) VALUES (11, 'E', 'GetDailyMaxSchedulableRequest',
  'select nvl(max(REQUEST_ID), 0) from TBBO_REQUEST where IS_SCHEDULABLE = ''Y'' and PARTIAL_IND = ''N'' and CREATION_DATE > sysdate - %s1 and CREATION_DATE <= sysdate - %s2',
  'The latest scheduled full request of the day %s1 days ago (0: none)');
INSERT INTO TBBO_QUERY (QUERY_ID, QUERY_TYPE, QUERY_NAME, SQL_QUERY, DESCRIPTION) VALUES (12, 'E', 'GetDailyNotMaxSchedulableRequest',
  'select nvl(max(REQUEST_ID), 0) from TBBO_REQUEST where IS_SCHEDULABLE = ''Y'' and CREATION_DATE > sysdate - %s1 and CREATION_DATE <= sysdate - %s2 and REQUEST_ID < (select nvl(max(REQUEST_ID), 0) from TBBO_REQUEST where IS_SCHEDULABLE = ''Y'' and PARTIAL_IND = ''N'' and CREATION_DATE > sysdate - %s1 and CREATION_DATE <= sysdate - %s2)',
  'A scheduled request of the day %s1 days ago before its latest full one (0: none)');
INSERT INTO TBBO_QUERY (QUERY_ID, QUERY_TYPE, QUERY_NAME, SQL_QUERY, DESCRIPTION) VALUES (13, 'E', 'SelectCasesForAutoActionByReportId',
  'select STEP_INSTANCE_ID, ACTIVITY_NAME, POLICY_ID, NUMBER_OF_RETRIES from TBBO_BLOCKED_OA where REQUEST_ID = %s1 and ACTION_CODE = ''%s2'' and STEP_INSTANCE_ID is not null order by ACTIVITY_NAME, POLICY_ID',
  'The cases of request %s1 whose policy gave them the action %s2');
INSERT INTO TBBO_QUERY (QUERY_ID, QUERY_TYPE, QUERY_NAME, SQL_QUERY, DESCRIPTION) VALUES (14, 'E', 'SelectCasesForIcsFailureByReportId',
  'select STEP_INSTANCE_ID, ACTIVITY_NAME, POLICY_ID, NUMBER_OF_RETRIES, OA_ID, XML_ID, XSLT_FILE_NAME from TBBO_BLOCKED_OA where REQUEST_ID = %s1 and ACTION_CODE = ''FR'' and STEP_INSTANCE_ID is not null order by ACTIVITY_NAME, POLICY_ID',
  'The failed interface cases of request %s1 whose policy gave them the action FR');
INSERT INTO TBBO_QUERY (QUERY_ID, QUERY_TYPE, QUERY_NAME, SQL_QUERY, DESCRIPTION) VALUES (15, 'E', 'SelectAutoFixingScriptIds',
  'select s.SCRIPT_ID, s.NUMBER_OF_RETRIES, s.POLICY_ID from TBBO_POLICY_SCRIPT s where s.POLICY_ID in (select POLICY_ID from TBBO_BLOCKED_OA where REQUEST_ID = %s and ACTION_CODE = ''AU'')',
  'The automatic scripts of the policies that request %s gave the action AU');
INSERT INTO TBBO_QUERY (QUERY_ID, QUERY_TYPE, QUERY_NAME, SQL_QUERY, DESCRIPTION) VALUES (16, 'E', 'DeleteMessagesByDates',
  'delete from TBMESSAGE where UPDATE_DATETIME >= to_date(''%s1'', ''YYYYMMDD'') and UPDATE_DATETIME < to_date(''%s2'', ''YYYYMMDD'') + 1',
  'Deletes the messages of the days %s1 to %s2 (YYYYMMDD)');
INSERT INTO TBBO_QUERY (QUERY_ID, QUERY_TYPE, QUERY_NAME, SQL_QUERY, DESCRIPTION) VALUES (17, 'E', 'DeleteMessagesByNonSchedulableRequests',
  'select distinct b.STEP_INSTANCE_ID from TBBO_BLOCKED_OA b, TBBO_REQUEST r where b.REQUEST_ID = r.REQUEST_ID and r.IS_SCHEDULABLE = ''N'' and b.STEP_INSTANCE_ID is not null and r.CREATION_DATE >= to_date(''%s1'', ''YYYYMMDD'') and r.CREATION_DATE < to_date(''%s2'', ''YYYYMMDD'') + 1',
  'The steps of the requests made by hand on the days %s1 to %s2');
INSERT INTO TBBO_QUERY (QUERY_ID, QUERY_TYPE, QUERY_NAME, SQL_QUERY, DESCRIPTION) VALUES (18, 'E', 'DeleteMessagesBySchedulableRequests',
  'select distinct b.STEP_INSTANCE_ID from TBBO_BLOCKED_OA b, TBBO_REQUEST r where b.REQUEST_ID = r.REQUEST_ID and r.IS_SCHEDULABLE = ''Y'' and b.STEP_INSTANCE_ID is not null and r.CREATION_DATE >= to_date(''%s1'', ''YYYYMMDD'') and r.CREATION_DATE < to_date(''%s2'', ''YYYYMMDD'') + 1',
  'The steps of the scheduled requests of the days %s1 to %s2');
INSERT INTO TBBO_QUERY (QUERY_ID, QUERY_TYPE, QUERY_NAME, SQL_QUERY, DESCRIPTION) VALUES (19, 'E', 'DeleteMessagesByStepInstanceIDs',
  'delete from TBMESSAGE where STEP_INSTANCE_ID in (%s7)',
  'Deletes the messages of the steps %s7');
INSERT INTO TBBO_QUERY (QUERY_ID, QUERY_TYPE, QUERY_NAME, SQL_QUERY, DESCRIPTION) VALUES (20, 'E', 'DeleteBlockedCases',
  'delete from TBBO_BLOCKED_OA where REQUEST_ID in (select REQUEST_ID from TBBO_REQUEST where IS_SCHEDULABLE = ''N'' and CREATION_DATE >= to_date(''%s1'', ''YYYYMMDD'') and CREATION_DATE < to_date(''%s2'', ''YYYYMMDD'') + 1)',
  'Deletes the cases of the requests made by hand on the days %s1 to %s2');
INSERT INTO TBBO_QUERY (QUERY_ID, QUERY_TYPE, QUERY_NAME, SQL_QUERY, DESCRIPTION) VALUES (21, 'E', 'DeleteRelatedCases',
  'delete from TBBO_WAIT_OA where REQUEST_ID in (select REQUEST_ID from TBBO_REQUEST where IS_SCHEDULABLE = ''N'' and CREATION_DATE >= to_date(''%s1'', ''YYYYMMDD'') and CREATION_DATE < to_date(''%s2'', ''YYYYMMDD'') + 1)',
  'Deletes the related order actions of the requests made by hand on the days %s1 to %s2');
INSERT INTO TBBO_QUERY (QUERY_ID, QUERY_TYPE, QUERY_NAME, SQL_QUERY, DESCRIPTION) VALUES (22, 'E', 'DeleteRequests',
  'delete from TBBO_REQUEST where IS_SCHEDULABLE = ''N'' and CREATION_DATE >= to_date(''%s1'', ''YYYYMMDD'') and CREATION_DATE < to_date(''%s2'', ''YYYYMMDD'') + 1',
  'Deletes the requests made by hand on the days %s1 to %s2');
INSERT INTO TBBO_QUERY (QUERY_ID, QUERY_TYPE, QUERY_NAME, SQL_QUERY, DESCRIPTION) VALUES (23, 'E', 'DeleteSchedulableBlockedCases',
  'delete from TBBO_BLOCKED_OA where REQUEST_ID in (select REQUEST_ID from TBBO_REQUEST where IS_SCHEDULABLE = ''Y'' and CREATION_DATE >= to_date(''%s1'', ''YYYYMMDD'') and CREATION_DATE < to_date(''%s2'', ''YYYYMMDD'') + 1)',
  'Deletes the cases of the scheduled requests of the days %s1 to %s2');
INSERT INTO TBBO_QUERY (QUERY_ID, QUERY_TYPE, QUERY_NAME, SQL_QUERY, DESCRIPTION) VALUES (24, 'E', 'DeleteSchedulableRelatedCases',
  'delete from TBBO_WAIT_OA where REQUEST_ID in (select REQUEST_ID from TBBO_REQUEST where IS_SCHEDULABLE = ''Y'' and CREATION_DATE >= to_date(''%s1'', ''YYYYMMDD'') and CREATION_DATE < to_date(''%s2'', ''YYYYMMDD'') + 1)',
  'Deletes the related order actions of the scheduled requests of the days %s1 to %s2');
INSERT INTO TBBO_QUERY (QUERY_ID, QUERY_TYPE, QUERY_NAME, SQL_QUERY, DESCRIPTION) VALUES (25, 'E', 'DeleteSchedulableRequests',
  'delete from TBBO_REQUEST where IS_SCHEDULABLE = ''Y'' and CREATION_DATE >= to_date(''%s1'', ''YYYYMMDD'') and CREATION_DATE < to_date(''%s2'', ''YYYYMMDD'') + 1',
  'Deletes the scheduled requests of the days %s1 to %s2');
INSERT INTO TBBO_QUERY (QUERY_ID, QUERY_TYPE, QUERY_NAME, SQL_QUERY, DESCRIPTION) VALUES (26, 'E', 'DeleteBlockedCasesByRequestId',
  'delete from TBBO_BLOCKED_OA where REQUEST_ID in (%s)',
  'Deletes the cases of the requests %s');
INSERT INTO TBBO_QUERY (QUERY_ID, QUERY_TYPE, QUERY_NAME, SQL_QUERY, DESCRIPTION) VALUES (27, 'E', 'DeleteRelatedCasesByRequestId',
  'delete from TBBO_WAIT_OA where REQUEST_ID in (%s)',
  'Deletes the related order actions of the requests %s');
INSERT INTO TBBO_QUERY (QUERY_ID, QUERY_TYPE, QUERY_NAME, SQL_QUERY, DESCRIPTION) VALUES (28, 'E', 'DeleteRequestsByRequestId',
  'delete from TBBO_REQUEST where REQUEST_ID in (%s)',
  'Deletes the requests %s');
INSERT INTO TBBO_QUERY (QUERY_ID, QUERY_TYPE, QUERY_NAME, SQL_QUERY, DESCRIPTION) VALUES (29, 'E', 'selectRequestCreationDateByRequestId',
  'select CREATION_DATE from TBBO_REQUEST where REQUEST_ID = %s',
  'When the request was made');
INSERT INTO TBBO_QUERY (QUERY_ID, QUERY_TYPE, QUERY_NAME, SQL_QUERY, DESCRIPTION) VALUES (30, 'E', 'selectDistinctBlockedOAsByRequestID',
  'select distinct OA_ID from TBBO_BLOCKED_OA where REQUEST_ID = %s',
  'The blocked order actions of a request');
INSERT INTO TBBO_QUERY (QUERY_ID, QUERY_TYPE, QUERY_NAME, SQL_QUERY, DESCRIPTION) VALUES (31, 'E', 'getRequestIdFrom_TBBO_WAIT_OA_byRequestId',
  'select distinct REQUEST_ID from TBBO_WAIT_OA where REQUEST_ID = %s',
  'The request, when its related order actions were found already');
INSERT INTO TBBO_QUERY (QUERY_ID, QUERY_TYPE, QUERY_NAME, SQL_QUERY, DESCRIPTION) VALUES (32, 'E', 'selectRelatedOAfrom_TBBO_WAIT_OA_byRequestId',
  'select W_OA_ID from TBBO_WAIT_OA where REQUEST_ID = %s1 and OA_ID = ''%s2'' order by W_OA_ID',
  'The order actions that the blocked order action %s2 waits for');
INSERT INTO TBBO_QUERY (QUERY_ID, QUERY_TYPE, QUERY_NAME, SQL_QUERY, DESCRIPTION) VALUES (33, 'R', 'SetWaitOADetails',
  'insert into TBBO_WAIT_OA (REQUEST_ID, OA_ID, W_OA_ID, W_STEP_ID, W_STATUS) select %s1, b.ORDER_ACTION_ID, w.ORDER_ACTION_ID, w.STEP_ID, w.STATUS from TBO_SYNC_STEP b, TBO_SYNC_STEP w where b.ORDER_ACTION_ID = ''%s2'' and w.GROUP_ID = b.GROUP_ID and w.STEP_ID = b.STEP_ID and w.ORDER_ACTION_ID <> b.ORDER_ACTION_ID and w.REACHING_DATE is null',
  'The order actions of its group that have not reached the step where the blocked order action %s2 waits');
INSERT INTO TBBO_QUERY (QUERY_ID, QUERY_TYPE, QUERY_NAME, SQL_QUERY, DESCRIPTION) VALUES (34, 'R', 'SetRelatedBlockedOA',
  'update TBBO_BLOCKED_OA set RELATED_OA_LIST = %s1, NUMBER_OF_RELATED_OA = %s2 where OA_ID = ''%s3''',
  'Notes on the blocked order action %s3 the order actions %s1 that it waits for');
INSERT INTO TBBO_QUERY (QUERY_ID, QUERY_TYPE, QUERY_NAME, SQL_QUERY, DESCRIPTION) VALUES (35, 'S', 'SelectExtReportByReportId',
  'select b.REQUEST_ID, b.CATEGORY_ID, b.OA_ID, b.STEP_INSTANCE_ID, b.ORDER_ID, b.ACTIVITY_NAME, b.STATE, b.IS_EXCEPTION, b.RETRY_POLICY_ID, b.XML_ID, b.MSG_TEXT, b.MESSAGE_CODE, b.POLICY_ID, b.ACTION_CODE, b.NUMBER_OF_RETRIES, b.XSLT_FILE_NAME, b.RELATED_OA_LIST, b.NUMBER_OF_RELATED_OA, b.IS_CASE_RESOLVED, c.QUERY_NAME as CATEGORY_NAME from TBBO_BLOCKED_OA b left join TBBO_QUERY c on c.QUERY_ID = b.CATEGORY_ID and c.QUERY_TYPE = ''C'' where b.REQUEST_ID = %s and (b.IS_CASE_RESOLVED is null or b.IS_CASE_RESOLVED <> ''Y'') order by b.CATEGORY_ID, b.OA_ID, b.STEP_INSTANCE_ID',
  'The cases of a request that are not resolved, with the diagnostic that found each');
INSERT INTO TBBO_QUERY (QUERY_ID, QUERY_TYPE, QUERY_NAME, SQL_QUERY, DESCRIPTION) VALUES (36, 'S', 'SelectSummaryByReportId',
  'select r.REQUEST_ID, r.CREATION_DATE, r.CATEGORY_ID, r.FROM_DATE, r.TO_DATE, r.PARTIAL_IND, r.OAID_RANGE, r.IS_SCHEDULABLE, r.NUMBER_OF_PENDING_ORDERS, (select count(distinct b.OA_ID) from TBBO_BLOCKED_OA b where b.REQUEST_ID = r.REQUEST_ID) as NUMBER_OF_BLOCKED_OA, r.NUMBER_OF_RESOLVED_CASES from TBBO_REQUEST r where r.REQUEST_ID in (%s) order by r.REQUEST_ID',
  'The requests %s and how many order actions each found blocked');
INSERT INTO TBBO_QUERY (QUERY_ID, QUERY_TYPE, QUERY_NAME, SQL_QUERY, DESCRIPTION) VALUES (37, 'S', 'SelectTrendReport',
  'select r.REQUEST_ID, r.CREATION_DATE, b.CATEGORY_ID, count(b.OA_ID) as NUMBER_OF_CASES from TBBO_REQUEST r left join TBBO_BLOCKED_OA b on b.REQUEST_ID = r.REQUEST_ID where r.REQUEST_ID in (%s) group by r.REQUEST_ID, r.CREATION_DATE, b.CATEGORY_ID order by r.REQUEST_ID, b.CATEGORY_ID',
  'The cases of each diagnostic in the requests %s');
INSERT INTO TBBO_QUERY (QUERY_ID, QUERY_TYPE, QUERY_NAME, SQL_QUERY, DESCRIPTION) VALUES (38, 'S', 'SelectWaitOADetailsByRequestID',
  'select REQUEST_ID, OA_ID, W_OA_ID, W_STEP_ID, W_STATUS from TBBO_WAIT_OA where REQUEST_ID = %s order by OA_ID, W_OA_ID',
  'The order actions that the blocked order actions of a request wait for');
INSERT INTO TBBO_QUERY (QUERY_ID, QUERY_TYPE, QUERY_NAME, SQL_QUERY, DESCRIPTION) VALUES (39, 'S', 'SelectOverdueDuration',
  'select ACTIVITY_NAME, OVERDUE_DURATION from TBBO_ACT_OVERDUE order by ACTIVITY_NAME',
  'The overdue duration (days:hours:minutes) of each activity');
