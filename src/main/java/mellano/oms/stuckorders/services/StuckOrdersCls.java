/*
 * Diagnoses order actions stuck in incomplete flows, running both on a schedule and on operator
 * request. It builds blocked-order reports and summaries through StuckOrdersUtils, writes them as
 * CSV files under a configured directory, and prepares and launches mass resend or ICS
 * fix-reactivate actions from those reports. The report, cleanup and mass-action operations each
 * first take a single instance-wide busy flag through setInProcess and release it in a finally
 * block, so one runs at a time and a concurrent call gets a busy message. Most constructor
 * settings go into static fields, which the static shouldStoreErrorStackTrace reads to decide
 * whether an activity's error stack trace is kept. Mass actions go to the local
 * StuckOrdersSolutionCls singleton when it is set, and otherwise to a remote call by method name.
 */
package mellano.oms.stuckorders.services;

import mellano.epi.concurrent.Msg;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataStore;
import mellano.epi.error.SingletonAlreadySetException;
import mellano.epi.error.SingletonNotSetException;
import mellano.epi.log.Log;
import mellano.epi.log.LogException;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.management.ComplexObj;
import mellano.epi.management.ManagementException;
import mellano.epi.management.Registerable;
import mellano.epi.management.SerialSchedulableCls;
import mellano.epi.reflect.CacheUtility;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.Activity;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.Assignment;
import mellano.oms.ahi.AutomaticActivity;
import mellano.oms.connector.SerializedObjectLogger;
import mellano.oms.infra.DbMessage;
import mellano.oms.infra.DistributedServices;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class StuckOrdersCls extends SerialSchedulableCls implements StuckOrdersClsMBean, Registerable {

	/**
	 * Set only when the resend source file setting is non-empty; doSerialScheduledTask checks it
	 * for null and for existence before a scheduled mass resend.
	 */
	private File resendRequestFile;

	/**
	 * Cleared by the constructor when no resend source file is configured, which switches off the
	 * scheduled resend step.
	 */
	private boolean resendEnabled = true;
	public static final String RESEND_ASSIGNMENT_SOURCE_FILE = "ResendAssignmentSourceFile";
	public static final String FIX_REACTIVATE_ICS_ASSIGNMENT_SOURCE_FILE = "FixReactivateIcsAssignmentSourceFile";
	public static final String MANUAL_COMPLETION_ASSIGNMENT_SOURCE_FILE = "ManualCompletionAssignmentSourceFile";
	public static final String INCOMPLETE_FLOWS_DIAGNOSTICS_REQUEST_PATH = "IncompleteFlowsDiagnosticsRequestPath";
	public static final String AUTOMATIC_RESOLUTION_ACTIONS = "AutomaticResolutionActions";
	public static final String DATE_FORMAT = "yyyy/MM/dd HH:mm:ss";

	/**
	 * Path of the manual-completion source file; it stays null exactly when
	 * manualCompletionEnabled is false, so the scheduled task tests that flag before calling
	 * exists on it.
	 */
	private File manualCompletionRequestFile = null;
	private boolean manualCompletionEnabled = true;

	/**
	 * Output directory for every CSV and action file this class writes; it is static, so the
	 * setting of the last constructed instance applies to all of them.
	 */
	static String incompleteFlowsDiagnosticsPathStr = null;
	public static final String ERROR_PROCESS_XML = "Error process xml ";
	public static final String ERROR_PROCESS_FILE = "Error process file ";
	public static final String ERROR_RUN_TIME = "Run time error";
	public static final String ERROR_LENGTH_lIMIT_EXCEEDED = "List more than 1000 characters in length";
	public static final String ERROR_COMMA_DELIMITED_NUMERIC_VALUES = "List should contain comma separated number values";
	public static final String ERROR_WRONG_DATE_FORMAT = "Wrong date format. Correct format is YYYYMMDD";
	public static final String ERROR_INVALID_CATEGORY_ID = "Category Id value should be positive number or 0";
	public static final String ERROR_INVALID_REQUEST_ID = "Request Id value should be positive number or 0";
	public static final String ERROR_INVALID_NUMBER_OF_DAYS = "Number of Days should be positive number or 0";
	public static final String ERROR_WRITE_TO_FILE = "Could not write to output file";
	public static final String ERROR_CLEAN_SCHEDULABLE_REQUESTS = "cleanSchedulableRequests value should be y/Y/n/N or *";
	public static final String ERROR_NO_DATA_FOUND = "No Data could be found for the requested Query";
	public static final String ERROR_REFRESH_QUERY = "Error encoutered while refreshing queries";
	public static final String REFRESH_QUERY = "Queries refreshed Successfully";

	/**
	 * Wildcard meaning "not restricted" for the date and order-action parameters; the scheduled
	 * run passes it for all three.
	 */
	public static final String defaultParam = "*";
	
	/* Template engine */
	public static final String TEMPLATE_FIELD_StepInstanceID = "StepInstanceID";
	public static final String TEMPLATE_FIELD_ActivityName = "ActivityName";
	public static final String TEMPLATE_FIELD_InterfaceName = "InterfaceName";
	public static final String TEMPLATE_FIELD_InterfaceInput = "InterfaceInput";
	public static final String TEMPLATE_FIELD_UpdateTimeStamp = "UpdateTimeStamp";
	public static final String TEMPLATE_FIELD_StackTrace = "StackTrace";
	
	public static final String TEMPLATE_REPEATE_PART = "RepeatTemplate";
	
	public static final String TMPL_GetErrorStackTrace_Header   		= "GetErrorStackTraceHeaderTemplate";
	public static final String TMPL_GetErrorStackTrace_Repeat   		= "GetErrorStackTraceRepeatTemplate";
	public static final String TMPL_GetErrorStackTrace_Footer   		= "GetErrorStackTraceFooterTemplate";
	
	public static final String TMPL_GetInterfaceRequest_Header   	= "GetInterfaceRequestHeaderTemplate";
	public static final String TMPL_GetInterfaceRequest_Repeat   	= "GetInterfaceRequestRepeatTemplate";
	public static final String TMPL_GetInterfaceRequest_Footer   	= "GetInterfaceRequestFooterTemplate";
	
	

	private static final String MASS_OPERATION_SERVICE_NAME = "Stuck Orders Solution";

	private static final String INVOKE_METHOD_NAME_MASS_RESEND = "massResendStuckOrders";
	private static final String INVOKE_METHOD_NAME_MASS_MANUAL = "massManualCompletionStuckOrders";
	private static final String INVOKE_METHOD_NAME_MASS_FIX_REACTIVATE_ICS = "massFixReactivateIcsStuckOrders";

	/**
	 * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000, well inside int range; it is
	 * added to the current time to make the default end date tomorrow.
	 */
	public static final int oneDayDuration = 24 * 60 * 60 * 1000;

	private static final String delimiter = ",";
	private static final String SingleQuotes = "'";

	/**
	 * Accepts optional spaces, digits, then any number of groups made of a comma (spaces allowed
	 * around it) followed by at least one digit. For example "12, 34 ,56" matches, while "1,,2"
	 * and "1,a" do not; an empty string matches because every part is optional.
	 */
	protected static Pattern pattern = Pattern.compile("( )*[0-9]*((,| *, *)[0-9]+)*( )*");

	/**
	 * Configuration loaded from the database by initBOConfParameters; validateOrderActionList
	 * reads BO_OAID_MAX_LENGTH from it, so it must be loaded before any order-action list other
	 * than the wildcard is validated.
	 */
	private static Map configParams = null;

	private static final String updateRelatedOAForBlockedOA = "StuckOrdersCls::updateRelatedOAForBlockedOA";
	private static final String cleanupRequests = "StuckOrdersCls::cleanupRequests";
	private static final String cleanupMessages = "StuckOrdersCls::cleanupMessages";
	private static final String refreshQueries = "StuckOrdersCls::refreshQueries";
	private static final String generateTrendRequest = "StuckOrdersCls::generateTrendRequest";
	private static final String serviceBusyError = "previously initiated service is still in process - please try again at another time";
	private static final String selectMaxRequestIdFromTBBO_REQUEST = "selectMaxRequestIdFromTBBO_REQUEST";
	private static final String noDurationError = "No duration is defined using ALARM in APM or in TBBO_ACT_OVERDUE table";
	private static final String fileWritingErrorPart1 = "Error occured during saving ";
	private static final String fileWritingErrorPart2 = " as CSV file";

	/**
	 * Passed on to the report-generation and mass-action preparation calls in StuckOrdersUtils; it
	 * can be changed at run time through the management getter and setter below.
	 */
	private boolean alreadyResolvedOAsVerificationEnabled = false;

	@Override
	public boolean isAlreadyResolvedOAsVerificationEnabled() {
		return alreadyResolvedOAsVerificationEnabled;
	}

	@Override
	public void setAlreadyResolvedOAsVerificationEnabled(boolean alreadyResolvedOAsVerificationEnabled) {
		this.alreadyResolvedOAsVerificationEnabled = alreadyResolvedOAsVerificationEnabled;
	}

	/**
	 * Action codes from the AutomaticResolutionActions setting, run in order by the scheduled task
	 * against the newest request; null when the setting is absent.
	 */
	private static Object[] automaticActionsCodes = null;

	private static boolean excludeNegotiableActivities = false;
	private static final String EXCLUDE_NEGOTIABLE_ACTIVITIES = "ExcludeNegotiableActivities";

	/**
	 * When true, stack traces are stored for every activity, or only for automatic ones if
	 * excludeNegotiableActivities is set; when false, the per-activity map below decides.
	 */
	private static boolean storeAllStackTrace = true;
	private static final String STORE_ALL_STACK_TRACE = "StoreAllStackTrace";

	/**
	 * Maps an activity class name to the message code whose stack trace should be stored, or to
	 * "-1" for any code; filled by the constructor and changed at run time through addActvity and
	 * removeActvity.
	 */
	private static Map<String, String> stackTraceInitialSetting = new HashMap<String, String>();
	private static final String STACK_TRACE_INITIAL_SETTING = "StackTraceInitialSetting";
	private static final Log log = LogManagerFactory.get().find(StuckOrdersCls.class);

	private static final Log _plog = LogManagerFactory.get().findPerformance(StuckOrdersCls.class);

	/**
	 * Instance-wide busy flag shared by all report, cleanup and mass-action operations; it is read
	 * and written only inside the two synchronized methods below.
	 */
	private boolean inProcess = false;

	private static final String THREAD_SLEEP_TIME = "ThreadSleepTime";
	private static long threadSleepTime = 0;

	/**
	 * Negative values are ignored, so this setter never lowers the sleep time below zero; the
	 * constructor assigns the configured value directly.
	 */
	public static void setThreadSleepTime(long val) {
		if (val >= 0)
			threadSleepTime = val;
	}

	public static long getThreadSleepTime() {
		return threadSleepTime;
	}

	/**
	 * Try-acquire of the busy flag: it sets the flag and returns true only if the flag was clear,
	 * so of two concurrent callers exactly one gets true. Every caller that got true must call
	 * setNotInProcess in a finally block, or all later operations would report busy.
	 */
	private synchronized boolean setInProcess() {

		if (inProcess) {
			return false;
		}

		inProcess = true;
		return true;
	}

	private synchronized void setNotInProcess() {
		inProcess = false;
	}
	
	/**
	 * Holds the header, repeat and footer templates that format the stack-trace and
	 * interface-request answers; initialized once in the constructor.
	 */
	private TemplateEngine templateEngine = new TemplateEngine();

	/**
	 * Reads the settings map and enables or disables the scheduled resend and manual-completion
	 * steps. It stores the remaining values in static fields shared by every instance. A non-array
	 * value for either list setting throws, so construction fails on a malformed configuration.
	 */
	public StuckOrdersCls(HashMap initialSettings) throws ManagementException {
		super(initialSettings);
		// Loads the database configuration first, before any input validation can read
		// configParams.
		initBOConfParameters();

		String resendFileStr = (String) initialSettings.get(RESEND_ASSIGNMENT_SOURCE_FILE);
		if (resendFileStr == null || resendFileStr.length() == 0) {
			resendEnabled = false;
		} else {
			resendRequestFile = new File(resendFileStr);
		}

		String manualCompletionFileStr = (String) initialSettings.get(MANUAL_COMPLETION_ASSIGNMENT_SOURCE_FILE);

		if (manualCompletionFileStr == null || manualCompletionFileStr.length() == 0) {
			manualCompletionEnabled = false;
		} else {
			manualCompletionRequestFile = new File(manualCompletionFileStr);
		}
		// Read without a default; every report and action file path is built by prefixing this
		// value.
		incompleteFlowsDiagnosticsPathStr = (String) initialSettings.get(INCOMPLETE_FLOWS_DIAGNOSTICS_REQUEST_PATH);

		// The casts expect Long and Boolean values in the map; an absent key keeps the static
		// default (0, false and true respectively).
		Long threadSleepTimeValue = (Long) initialSettings.get(THREAD_SLEEP_TIME);
		if (threadSleepTimeValue != null) {
			threadSleepTime = threadSleepTimeValue;
		}

		Boolean excludeNegotiableActivitiesValue = (Boolean) initialSettings.get(EXCLUDE_NEGOTIABLE_ACTIVITIES);
		if (excludeNegotiableActivitiesValue != null) {
			excludeNegotiableActivities = excludeNegotiableActivitiesValue;
		}

		Boolean storeAllStackTraceValue = (Boolean) initialSettings.get(STORE_ALL_STACK_TRACE);
		if (storeAllStackTraceValue != null) {
			storeAllStackTrace = storeAllStackTraceValue;
		}

		Object rawData = initialSettings.get(STACK_TRACE_INITIAL_SETTING);

		if (rawData != null) {

			if (!rawData.getClass().isArray()) {
				throw new LogException(Msg.def.get(8, STACK_TRACE_INITIAL_SETTING));
			}

			Object[] stackTraceData = (Object[]) rawData;
			for (int i = 0; i < stackTraceData.length; i++) {
				// Each entry is a pair: element 0 is the activity class name and element 1 the
				// message code, or "-1". The same code is also stored under the name with "Aug"
				// appended, so shouldStoreErrorStackTrace matches both class names.
				Object[] valArray = (((ComplexObj) stackTraceData[i]).getObjAr());
				String activityName = (String) valArray[0];
				String errorCode = (String) valArray[1];
				stackTraceInitialSetting.put(activityName, errorCode);
				stackTraceInitialSetting.put(activityName + "Aug", errorCode);

			}
		}

		// The raw array is kept as it is; each element is cast to String only when the scheduled
		// task runs it.
		rawData = initialSettings.get(AUTOMATIC_RESOLUTION_ACTIONS);
		if (rawData != null) {

			if (!rawData.getClass().isArray()) {
				throw new LogException(Msg.def.get(8, AUTOMATIC_RESOLUTION_ACTIONS));
			}
			automaticActionsCodes = (Object[]) rawData;
		}
		
		//Initialize All template engines
		Map<String, String> templateFiles = new HashMap<String, String>();
		
		// The keys are the same constants later passed to applyTemplate; a missing setting puts a
		// null value under its key.
		templateFiles.put(TMPL_GetErrorStackTrace_Header   , (String) initialSettings.get("GetErrorStackTraceHeaderTemplate"));
		templateFiles.put(TMPL_GetErrorStackTrace_Repeat   , (String) initialSettings.get("GetErrorStackTraceRepeatTemplate"));
		templateFiles.put(TMPL_GetErrorStackTrace_Footer   , (String) initialSettings.get("GetErrorStackTraceFooterTemplate"));
		
		templateFiles.put(TMPL_GetInterfaceRequest_Header   , (String) initialSettings.get("GetInterfaceRequestHeaderTemplate"));
		templateFiles.put(TMPL_GetInterfaceRequest_Repeat   , (String) initialSettings.get("GetInterfaceRequestRepeatTemplate"));
		templateFiles.put(TMPL_GetInterfaceRequest_Footer   , (String) initialSettings.get("GetInterfaceRequestFooterTemplate"));
		
		// A template read failure is only printed, and construction continues even if the
		// templates could not be read.
		try {
			templateEngine.init(templateFiles);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Prefers the in-process StuckOrdersSolutionCls singleton, which also receives the prepared
	 * assignment map; if that singleton was never set, it falls back to a remote call that gets
	 * only the file path. Any result other than the success code's string, null included, is
	 * logged at debug level and returned unchanged.
	 */
	protected String executeMassFixReactivateIcsStuckOrders(String requestFile, Map assignmentsMap) {
		String retVal = null;
		try {
			retVal = StuckOrdersSolutionCls.getInstance().massFixReactivateIcsStuckOrders(requestFile, assignmentsMap);
		} catch (SingletonNotSetException sne) {
			retVal = invokeMassFixReactivateIcs(requestFile);
		}
		if (retVal == null || !retVal.equals(ErrorCode.successCN.toString())) {
			log.debug("MassFixReactivateIcs finished with the following messages: " + retVal);
		}
		return retVal;
	}

	/**
	 * Same local-then-remote dispatch as the fix-reactivate variant; the scheduled task passes a
	 * null map because it has only the file.
	 */
	protected String executeMassResend(String resendRequestFileFullPath, Map resultMap) {
		String retVal = null;
		try {
			retVal = StuckOrdersSolutionCls.getInstance().massResendStuckOrders(resendRequestFileFullPath, resultMap);
		} catch (SingletonNotSetException sne) {
			retVal = invokeMassResend(resendRequestFileFullPath);
		}
		if (retVal == null || !retVal.equals(ErrorCode.successCN.toString())) {
			log.debug("MassResend finished with the following messages: " + retVal);
		}
		return retVal;
	}

	/**
	 * Both the local and the remote call use the path of the configured
	 * manualCompletionRequestFile.
	 */
	protected String executeMassManualCompletion(String manualCompletionFileFullPath) {
		String retVal = null;
		try {
			retVal = StuckOrdersSolutionCls.getInstance()
					.massManualCompletionStuckOrders(manualCompletionRequestFile.getPath());
		} catch (SingletonNotSetException sne) {
			retVal = invokeMassManualCompletion(manualCompletionRequestFile.getPath());
		}
		if (retVal == null || !retVal.equals(ErrorCode.successCN.toString())) {
			log.debug("MassManualCompletion finished with the following messages: " + retVal);
		}
		return retVal;
	}

	/**
	 * One scheduled pass: mass resend and manual completion from their source files when those
	 * files exist, then a full schedulable diagnostic over all dates and order actions, then each
	 * configured automatic action against the newest request id. The diagnostic and each action
	 * take the busy flag one after another, so when the service is busy they return the busy
	 * message instead of waiting. Exceptions from the diagnostic and action steps are caught and
	 * logged here.
	 */
	protected void doSerialScheduledTask() {

		String retVal = null;
		String retValManual = null;

		if (resendEnabled && resendRequestFile != null && resendRequestFile.exists()) {
			retVal = executeMassResend(resendRequestFile.getPath(), null);
		}
		if (manualCompletionEnabled && manualCompletionRequestFile.exists()) {
			retValManual = executeMassManualCompletion(manualCompletionRequestFile.getPath());
		}
		try {

			StringHolder returnMessage = new StringHolder();

			// Category "0" asks for a full report (PARTIAL_IND 'N'), and isSchedulable true marks
			// the request as 'Y'.
			generateIncompleteFlowDiagnosticRequest("0", defaultParam, defaultParam, defaultParam, true, returnMessage);

			// Find the latest request id
			String query = StuckOrdersUtils.getQueryByTypeAndName("E", selectMaxRequestIdFromTBBO_REQUEST);

			// The first value returned by the max-request-id query is the request the actions run
			// against; it is cast to Integer.
			List results = StuckOrdersUtils.allPurposeRetrieveNumberColumnAsList(query);

			// Run the configured automatic actions on the latest request
			if ((results != null && !results.isEmpty()) && automaticActionsCodes != null
					&& automaticActionsCodes.length > 0) {
				// Actions run in configuration order, each as a separate prepareAndRunMassAction
				// call that takes and releases the busy flag; their result strings are not
				// inspected.
				for (Object actionCode : automaticActionsCodes) {
					prepareAndRunMassAction(((Integer) results.get(0)).toString(), (String) actionCode);
				}
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}

	}

	/**
	 * Management entry point that returns the message text left by the full overload. The session
	 * is popped and returned to the pool in finally, even when the overload throws.
	 */
	@Override
	public String generateIncompleteFlowDiagnosticRequest(String iCategoryId, String iFromDate, String iToDate,
			String iOAList) {

		IlSession session = null;

		try {
			// setCurrentIlSession makes this pooled session current for code that reads
			// IlSession.getSession, such as the CSV file naming; popCurrentSession and
			// returnSession undo this in finally.
			session = ActivityManager.getInstance().getSession();
			session.setCurrentIlSession();
			StringHolder returnMessage = new StringHolder();

			generateIncompleteFlowDiagnosticRequest(iCategoryId, iFromDate, iToDate, iOAList, false, returnMessage);

			return returnMessage.value;
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			return e.getMessage();
		} finally {

			if (session != null) {
				session.popCurrentSession();
				ActivityManager.getInstance().returnSession(session);
			}
		}
	}

	/**
	 * Builds a blocked-orders report for the validated criteria, reads back the report and its
	 * summary, and writes each to a CSV file. It returns successCN only when both files were
	 * written. ioReturnMessage is reset to null and ends up holding the outcome text. Category
	 * failures reported by generateBOReport do not stop the run, but they are appended to every
	 * later message.
	 */
	public ErrorCode generateIncompleteFlowDiagnosticRequest(String iCategoryId, String iFromDate, String iToDate,
			String iOAList, boolean isSchedulable, StringHolder ioReturnMessage) {

		if (setInProcess()) {

			long startTime = System.currentTimeMillis();
			String message = "";
			ioReturnMessage.value = null;
			BORequest boRequest = new BORequest();
			boolean categoriesFailed = false;
			String categoriesFailedMessage = null;
			try {
				// The flag is stored with its SQL quotes, as 'Y' or 'N'.
				boRequest.setIS_SCHEDULABLE((isSchedulable == true) ? "'Y'" : "'N'");

				// On failure, validation writes its own message into ioReturnMessage, so this path
				// only returns the code.
				if (validateAndParseInput(iCategoryId, iFromDate, iToDate, iOAList, boRequest,
						ioReturnMessage) != ErrorCode.successCN) {
					return ErrorCode.errorCN;
				}

				message = "for category-" + iCategoryId + ", FromDate-" + boRequest.getFROM_DATE() + ", ToDate-"
						+ boRequest.getTO_DATE() + ", order actions range-" + boRequest.getOAID_RANGE();

				// generate BO report
				int report_id = StuckOrdersUtils.generateBOReport(boRequest, ioReturnMessage,
						alreadyResolvedOAsVerificationEnabled);
				// A return of -1 from generateBOReport means no report was created.
				if (report_id == -1) { // report not generated
					ioReturnMessage.value = "Could not generate Blocked Orders report" + message;
					log.error(ioReturnMessage.value);
					return ErrorCode.errorCN;
				}

				// some categories failed:
				if (ioReturnMessage.value != null) {

					log.error("Categories which got failed" + ioReturnMessage.value);
					categoriesFailed = true;
					categoriesFailedMessage = ioReturnMessage.value;

				}

				// if report found: retrieve BO report by id:
				List results = StuckOrdersUtils.getBOReportByRequestId(report_id, ioReturnMessage);

				// Fewer than two rows means only the header came back, so no blocked order actions
				// matched.
				if (results == null || results.size() < 2) { // only header
																// returned
					ioReturnMessage.value = "No blocked order actions were found ";
					if (categoriesFailed) {
						ioReturnMessage.value = ioReturnMessage.value + "\nCategories which got failed";
						ioReturnMessage.value = ioReturnMessage.value + "\n" + categoriesFailedMessage;
					}
					log.error(ioReturnMessage.value);
					return ErrorCode.errorCN;
				}

				// generate csv file with BO report by id
				String boReportFileName = saveIncompleteFlowDiagnosticRequestAsCsvFile(results,
						Integer.toString(report_id), "IncompleteFlowsDiagnosticsReport");

				if (boReportFileName == null) { // error occured
					ioReturnMessage.value = fileWritingErrorPart1
							+ "IncompleteFlowsDiagnosticsReport"
							+ fileWritingErrorPart2;
					if (categoriesFailed) {
						ioReturnMessage.value = ioReturnMessage.value + "\nCategories which got failed";
						ioReturnMessage.value = ioReturnMessage.value + "\n" + categoriesFailedMessage;
					}
					log.error(ioReturnMessage.value);
					return ErrorCode.errorCN;
				}

				// if report found: retrieve summary by id
				results = StuckOrdersUtils.getBOSummaryByRequestId(report_id, ioReturnMessage);

				// A null or empty summary counts as a failure, unlike the report, where a header
				// alone means no matches.
				if (results == null || results.isEmpty()) { // error occured
					ioReturnMessage.value = "Could not generate Summary report. ";
					if (categoriesFailed) {
						ioReturnMessage.value = ioReturnMessage.value + "\nCategories which got failed";
						ioReturnMessage.value = ioReturnMessage.value + "\n" + categoriesFailedMessage;
					}
					log.error(ioReturnMessage.value);
					return ErrorCode.errorCN;
				}

				// generate csv file with BO summary by id
				String summaryFileName = saveIncompleteFlowDiagnosticRequestAsCsvFile(results,
						Integer.toString(report_id), "IncompleteFlowsSummaryReport");

				if (summaryFileName == null) { // error occured
					ioReturnMessage.value = fileWritingErrorPart1
							+ "IncompleteFlowsSummaryReport"
							+ fileWritingErrorPart2;
					if (categoriesFailed) {
						ioReturnMessage.value = ioReturnMessage.value + "\nCategories which got failed";
						ioReturnMessage.value = ioReturnMessage.value + "\n" + categoriesFailedMessage;
					}
					log.error(ioReturnMessage.value);
					return ErrorCode.errorCN;
				}

				// return name of the file to caller:
				ioReturnMessage.value = "Reports were successfully generated " + message + " : " + boReportFileName
						+ ", " + summaryFileName;
				// Partial category failure still returns successCN, with the failed categories
				// appended after the file names.
				if (categoriesFailed) {
					ioReturnMessage.value = ioReturnMessage.value + "\nCategories which got failed";
					ioReturnMessage.value = ioReturnMessage.value + "\n" + categoriesFailedMessage;
				}
				return ErrorCode.successCN;
			} catch (Exception e) {
				log.error(e.getMessage(), e);
				ioReturnMessage.value = e.getMessage();
				return ErrorCode.errorCN;
			} finally {

				if (_plog.canLogPerformance()) {
					long elapsedTime = System.currentTimeMillis() - startTime;
					_plog.performance(elapsedTime, "StuckOrdersCls.generateIncompleteFlowDiagnosticRequest for ReportId - "
							+ boRequest.getREQUEST_ID());
				}
				// Released here rather than after the if, so the flag is cleared only by the call
				// that acquired it; the busy branch below leaves it untouched.
				setNotInProcess();
			}
		} else {

			log.info(serviceBusyError);
			ioReturnMessage.value = serviceBusyError;
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Writes rows to the output directory as prefix_timestamp_id.csv and returns that full path,
	 * or null on a write error or exception, so callers test for null. For example, prefix
	 * IncompleteFlowsSummaryReport with id 42 gives a file name ending in _42.csv.
	 */
	public String saveIncompleteFlowDiagnosticRequestAsCsvFile(List iResults, String iRequestId,
			String iFileNamePrefix) {

		long startTime = System.currentTimeMillis();
		String csvOutputFileFullPath = null;

		try {
			// create file name:
			SimpleDateFormat formatter = IlSession.getSession().getSimpleDateFormat("yyyyddMMHHmmss");
			// The timestamp comes from the formatter of the current IlSession using the pattern
			// yyyyddMMHHmmss.
			String fileName = iFileNamePrefix + "_" + formatter.format(new java.util.Date()) + "_" + iRequestId;

			csvOutputFileFullPath = incompleteFlowsDiagnosticsPathStr + File.separator + fileName + ".csv";

			log.info("StuckOrdersCls.saveIncompleteFlowDiagnosticRequestAsCsvFile: csv file name is "
					+ csvOutputFileFullPath);

			// write csv file from reult set
			ErrorCode errorCode = StuckOrdersUtils.writeToFile(iResults, csvOutputFileFullPath);

			if (errorCode == ErrorCode.successCN) {
				return csvOutputFileFullPath;
			} else {
				log.error(fileWritingErrorPart1 + "IncompleteFlowsDiagnosticsReport" + fileWritingErrorPart2);
				return null;
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			return null;
		} finally {

			if (_plog.canLogPerformance()) {
				long elapsedTime = System.currentTimeMillis() - startTime;
				_plog.performance(elapsedTime,
						"StuckOrdersCls.saveIncompleteFlowDiagnosticRequestAsCsvFile with ReportId - " + iRequestId);
			}
		}
	}

	/**
	 * Remote fallback: checks that the file exists locally, then invokes the named method on the
	 * Stuck Orders Solution service with the absolute path as its only parameter. A missing file
	 * returns the error code's string without making the call.
	 */
	protected String invokeMassFixReactivateIcs(String fixReactivateFileFullPath) {

		File file = new File(fixReactivateFileFullPath);

		if (!file.exists()) {
			log.error(file.getAbsolutePath() + " file not exist");
			return ErrorCode.errorCN.toString();
		}

		ArrayList<String> params = new ArrayList<String>();
		params.add(file.getAbsolutePath());

		return DistributedServices.invokeMethodByName(MASS_OPERATION_SERVICE_NAME,
				INVOKE_METHOD_NAME_MASS_FIX_REACTIVATE_ICS, params);

	}

	/**
	 * Same existence check and remote call as the fix-reactivate fallback, naming the mass resend
	 * method instead.
	 */
	protected String invokeMassResend(String resendFileFullPath) {

		File file = new File(resendFileFullPath);

		if (!file.exists()) {
			log.error(file.getAbsolutePath() + " file not exist");
			return ErrorCode.errorCN.toString();
		}

		ArrayList<String> params = new ArrayList<String>();
		params.add(file.getAbsolutePath());

		return DistributedServices.invokeMethodByName(MASS_OPERATION_SERVICE_NAME, INVOKE_METHOD_NAME_MASS_RESEND,
				params);

	}

	/**
	 * Same existence check and remote call, naming the manual completion method.
	 */
	protected String invokeMassManualCompletion(String manualCompletionFileFullPath) {

		File file = new File(manualCompletionFileFullPath);

		if (!file.exists()) {
			log.error(file.getAbsolutePath() + " file not exist");
			return ErrorCode.errorCN.toString();
		}

		ArrayList<String> params = new ArrayList<String>();
		params.add(file.getAbsolutePath());

		return DistributedServices.invokeMethodByName(MASS_OPERATION_SERVICE_NAME, INVOKE_METHOD_NAME_MASS_MANUAL,
				params);

	}

	/**
	 * Prepares data for a mass action on an existing request and runs it. RS and FR build an
	 * assignment map, write it to a timestamped CSV file, and pass both to the resend or
	 * fix-reactivate dispatch. AU runs the automatic scripts inside StuckOrdersUtils and returns
	 * their message. Codes are case-insensitive, and any other code returns an explanatory
	 * message.
	 */
	@Override
	public String prepareAndRunMassAction(String iRequestId, String iActionCode) {

		String outputFileFullPath = null;
		ErrorCode errorCode = ErrorCode.successCN;
		StringHolder message = new StringHolder();
		String retVal = null;
		Map resultMap = null;
		IlSession session = null;
		boolean inProcessAcquired = false;
		long startTime = System.currentTimeMillis();
		try {
			// inProcessAcquired makes the finally block release the flag only when this call set
			// it; the early returns below still pass through finally.
			if (setInProcess()) {
				inProcessAcquired = true;

				session = ActivityManager.getInstance().getSession();
				session.setCurrentIlSession();
				// Rejected before any work is done; isNumeric serves here as the non-negative
				// number check.
				if (!StuckOrdersUtils.isNumeric(iRequestId)) { // non-negative number
					log.error(ERROR_INVALID_REQUEST_ID);
					return ERROR_INVALID_REQUEST_ID;
				}

				// Upper-casing makes "rs", "Rs" and "RS" equivalent for every comparison below.
				iActionCode = iActionCode.toUpperCase();

				// get map with data:
				if ("RS".equals(iActionCode)) {
					resultMap = StuckOrdersUtils.prepareCSVDataMapForMassResend(iRequestId, iActionCode, message,
							isAlreadyResolvedOAsVerificationEnabled());

				} else {
					if ("AU".equals(iActionCode)) {
						errorCode = StuckOrdersUtils.runAutomaticMassAction(iRequestId, iActionCode, message,
								isAlreadyResolvedOAsVerificationEnabled());

						return message.value;
					} else {
						if ("FR".equals(iActionCode)) {
							resultMap = StuckOrdersUtils.prepareCSVDataMapForMassIcsFixReactivate(iRequestId, message,
									isAlreadyResolvedOAsVerificationEnabled());
						} else {
							message.value = "Unsupported action code: please enter RS for resend or AU for automatic scripts and try again";
							log.error("StuckOrdersCls.prepareAndRunMassAction: " + message.value);
							return message.value;
						}
					}
				}

				// in case data has been found, start save it in output file and run appropriate action
				if (resultMap == null || resultMap.isEmpty()) {
					// An empty map means the request has nothing to act on, so no file is written
					// and no action is started.
					message.value = "No data was found for automatic action for requestId ";
					log.error("StuckOrdersCls.prepareAndRunMassAction: " + message.value + iRequestId);
					return message.value;
				}

				// get output filename:
				SimpleDateFormat formatter = IlSession.getSession().getSimpleDateFormat("yyyyddMMHHmmss");
				String fileName = null;
				if ("RS".equals(iActionCode)) {
					fileName = "ResendAssignmentSourceFile";
				} else {
					if ("FR".equals(iActionCode)) {
						fileName = "FixReactivateIcsAssignmentSourceFile";
					} else {
						fileName = "ManualCompletionAssignmentSourceFile";
					}
				}
				fileName = fileName + "_" + formatter.format(new java.util.Date()) + "_" + iRequestId;
				// Written to the same directory as the reports; RS and FR files get the .csv
				// extension below.
				outputFileFullPath = incompleteFlowsDiagnosticsPathStr + File.separator + fileName;

				if ("RS".equals(iActionCode)
						|| "FR".equals(iActionCode)) {
					outputFileFullPath = outputFileFullPath + ".csv";
				} else {
					outputFileFullPath = outputFileFullPath + ".xml";
				}

				// write map to file:
				log.info("StuckOrdersCls.prepareAndRunMassAction: output file name is " + outputFileFullPath);
				// The file must be written before dispatch, because the remote fallback receives
				// only its path.
				errorCode = StuckOrdersUtils.writeMapToFile(resultMap, outputFileFullPath);
				if (errorCode != ErrorCode.successCN) {
					log.error("StuckOrdersCls.prepareAndRunMassAction: " + ERROR_WRITE_TO_FILE);
					return ERROR_WRITE_TO_FILE;
				}

				if ("RS".equals(iActionCode)) {
					retVal = executeMassResend(outputFileFullPath, resultMap);
				}

				if ("FR".equals(iActionCode)) {
					retVal = executeMassFixReactivateIcsStuckOrders(outputFileFullPath, resultMap);
				}

				return retVal;

			} else {
				return serviceBusyError;
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			return e.getMessage();
		} finally {

			if (session != null) {
				session.popCurrentSession();
				ActivityManager.getInstance().returnSession(session);
			}
			if (inProcessAcquired) {
				setNotInProcess();
			}
			if (_plog.canLogPerformance()) {
				long endTime = System.currentTimeMillis();
				_plog.performance(endTime - startTime, "StuckOrdersCls::prepareAndRunMassAction");
			}
		}

	}

	/**
	 * Regenerates the report and summary CSV files for an earlier schedulable full request. The
	 * request id must be numeric and pass determineIfSchedulableFullRequest, and
	 * determineIfNotLastRequestAndMarkResolvedCases must also succeed. Each failed check returns
	 * an explanation instead of files.
	 */
	@Override
	public String getIncompleteFlowDiagnosticRequest(String iRequestId) {

		StringHolder message = new StringHolder();
		message.value = "";
		IlSession session = null;
		ErrorCode errorCode = ErrorCode.successCN;
		boolean inProcessAcquired = false;
		
		long startTime = System.currentTimeMillis();
		try {
			if (setInProcess()) {
				inProcessAcquired = true;

				session = ActivityManager.getInstance().getSession();
				session.setCurrentIlSession();
				if (!StuckOrdersUtils.isNumeric(iRequestId)) { // non-negative
																// number
					log.error(ERROR_INVALID_REQUEST_ID);
					return ERROR_INVALID_REQUEST_ID;
				}

				errorCode = StuckOrdersUtils.determineIfSchedulableFullRequest(iRequestId);

				if (errorCode != ErrorCode.successCN) {
					message.value = "The input request id is not the schedulable full request. Please enter the schedulable full request id.";

					log.info(message.value);
					return message.value;
				}

				// Runs only after the schedulable check, so only requests that passed it reach the
				// step that marks resolved cases.
				errorCode = StuckOrdersUtils.determineIfNotLastRequestAndMarkResolvedCases(Integer.valueOf(iRequestId));

				if (errorCode != ErrorCode.successCN) {
					message.value = "Impossible to provide updated request since there is no full report that was generated later than the report with RequestId "
							+ iRequestId;

					log.info(message.value);
					return message.value;
				}

				// retrieve BO report by id:
				List results = StuckOrdersUtils.getBOReportByRequestId(Integer.valueOf(iRequestId), message);

				// Same header-only rule as in the generate path: fewer than two rows means there
				// is nothing to report.
				if (results == null || results.size() < 2) { // only header
																// returned
					message.value = "No blocked order actions were found for RequestId" + iRequestId;
					log.error(message.value);
					return message.value;
				}

				// generate csv file with BO report by id
				String incompleteFlowsDiagnosticsReportFileName = saveIncompleteFlowDiagnosticRequestAsCsvFile(results,
						iRequestId, "IncompleteFlowsDiagnosticsReport");

				if (incompleteFlowsDiagnosticsReportFileName == null) { // error
																		// occured
					message.value = fileWritingErrorPart1 + "IncompleteFlowsDiagnosticsReport"
							+ fileWritingErrorPart2;
					log.error(message.value);
					return message.value;
				}

				// retrieve summary by id
				results = StuckOrdersUtils.getBOSummaryByRequestId(Integer.valueOf(iRequestId), message);

				if (results == null || results.isEmpty()) { // error occured
					message.value = "Could not generate Summary report. ";
					log.error(message.value);
					return message.value;
				}

				// generate csv file with BO summary by id
				String summaryFileName = saveIncompleteFlowDiagnosticRequestAsCsvFile(results, iRequestId,
						"IncompleteFlowsSummaryReport");

				if (summaryFileName == null) { // error occured
					message.value = fileWritingErrorPart1 + "IncompleteFlowsSummaryReport"
							+ fileWritingErrorPart2;
					log.error(message.value);
					return message.value;
				}

				// return name of the file to caller:
				message.value = "Reports were successfully generated " + message.value + " : "
						+ incompleteFlowsDiagnosticsReportFileName + ", " + summaryFileName;
				return message.value;

			} else {
				return serviceBusyError;
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			return e.getMessage();
		} finally {
			if (session != null) {
				session.popCurrentSession();
				ActivityManager.getInstance().returnSession(session);
			}

			if (inProcessAcquired) {
				setNotInProcess();
			}
			if (_plog.canLogPerformance()) {
				long endTime = System.currentTimeMillis();
				_plog.performance(endTime - startTime, "StuckOrdersCls::getIncompleteFlowDiagnosticRequest");
			}
		}
	}

	/**
	 * Writes a trend report and a trend summary for the last N days as two CSV files, using the
	 * day count in place of a request id in the file names; for example, N = 7 gives names ending
	 * in _7.csv. A null result from either query returns the message StuckOrdersUtils left in the
	 * holder.
	 */
	@Override
	public String generateTrendRequest(String iNumberOfDays) {

		IlSession session = null;
		StringHolder message = new StringHolder();
		boolean inProcessAcquired = false;
		long startTime = System.currentTimeMillis();
		try {
			if (setInProcess()) {
				inProcessAcquired = true;

				session = ActivityManager.getInstance().getSession();
				session.setCurrentIlSession();
				if (!StuckOrdersUtils.isNumeric(iNumberOfDays)) { // non-negative
																	// number
					log.error(ERROR_INVALID_NUMBER_OF_DAYS);
					return ERROR_INVALID_NUMBER_OF_DAYS;
				}

				int numberOfDays = Integer.valueOf(iNumberOfDays);

				List results = StuckOrdersUtils.getDailyTrendReportByNumberOfDays(numberOfDays, message);
				if (results == null) {
					return message.value;
				}

				// generate csv file with trend report
				String incompleteFlowsTrendReportFileName = saveIncompleteFlowDiagnosticRequestAsCsvFile(results,
						iNumberOfDays, "IncompleteFlowsTrendReport");

				if (incompleteFlowsTrendReportFileName == null) { // error
																	// occured
					return fileWritingErrorPart1 + "IncompleteFlowsTrendReport"
							+ fileWritingErrorPart2;
				}

				results = StuckOrdersUtils.getDailyTrendSummaryByNumberOfDays(numberOfDays, message);
				if (results == null) {
					return message.value;
				}

				// generate csv file with summary
				String incompleteFlowsSummaryReportFileName = saveIncompleteFlowDiagnosticRequestAsCsvFile(results,
						iNumberOfDays, "IncompleteFlowsSummaryReport");

				if (incompleteFlowsSummaryReportFileName == null) { // error
																	// occured
					return fileWritingErrorPart1 + "IncompleteFlowsSummaryReport"
							+ fileWritingErrorPart2;
				}

				// return names of the files to caller:
				return "Reports were generated: " + incompleteFlowsTrendReportFileName + ", "
						+ incompleteFlowsSummaryReportFileName;
			} else {
				return serviceBusyError;
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			return e.getMessage();
		} finally {
			if (session != null) {
				session.popCurrentSession();
				ActivityManager.getInstance().returnSession(session);
			}

			if (inProcessAcquired) {
				setNotInProcess();
			}
			long endTime = System.currentTimeMillis();
			if (_plog.canLogPerformance()) {
				_plog.performance(endTime - startTime, "StuckOrdersCls::generateTrendRequest");
			}
		}
	}

	/**
	 * Reloads the queries used by StuckOrdersUtils under the busy flag; any exception gives the
	 * fixed refresh error text, and success returns REFRESH_QUERY.
	 */
	@Override
	public String refreshQueries() {

		IlSession session = null;
		boolean inProcessAcquired = false;
		long startTime = System.currentTimeMillis();
		try {
			if (setInProcess()) {
				inProcessAcquired = true;

				session = ActivityManager.getInstance().getSession();
				session.setCurrentIlSession();
				StuckOrdersUtils.refreshBOQueries();
			} else {
				return serviceBusyError;
			}
			return REFRESH_QUERY;
		} catch (Exception e) {
			log.error(ERROR_REFRESH_QUERY, e);
			return ERROR_REFRESH_QUERY;
		} finally {
			if (session != null) {
				session.popCurrentSession();
				ActivityManager.getInstance().returnSession(session);
			}
			if (inProcessAcquired) {
				setNotInProcess();
			}
			long endTime = System.currentTimeMillis();
			if (_plog.canLogPerformance()) {
				_plog.performance(endTime - startTime, "StuckOrdersCls::refreshQueries");
			}
		}
	}

	/**
	 * Both dates are parsed only to validate them; StuckOrdersUtils.cleanupMessages receives the
	 * original strings. An unparsable date returns the date-format error before the cleanup runs.
	 */
	@Override
	public String cleanupMessages(String iFromDate, String iToDate) {

		Date parsedFromDate = null;
		Date parsedToDate = null;
		
		IlSession session = null;
		
		if (setInProcess()) {

			long startTime = System.currentTimeMillis();
			try {
				session = ActivityManager.getInstance().getSession();
				session.setCurrentIlSession();

				parsedFromDate = StuckOrdersUtils.getDate(iFromDate);
				if (parsedFromDate == null) {
					log.error("StuckOrdersCls.cleanupMessages: " + ERROR_WRONG_DATE_FORMAT);
					return ERROR_WRONG_DATE_FORMAT;
				}

				parsedToDate = StuckOrdersUtils.getDate(iToDate);
				if (parsedToDate == null) {
					log.error("StuckOrdersCls.cleanupMessages: " + ERROR_WRONG_DATE_FORMAT);
					return ERROR_WRONG_DATE_FORMAT;
				}

				StringHolder message = new StringHolder();
				StuckOrdersUtils.cleanupMessages(iFromDate, iToDate, message);
				return message.value;
			} catch (Exception e) {
				log.error(e.getMessage(), e);
				return "cleanupMessages service failed";
			} finally {
				if (session != null) {
					session.popCurrentSession();
					ActivityManager.getInstance().returnSession(session);
				}
				setNotInProcess();
				long endTime = System.currentTimeMillis();
				if (_plog.canLogPerformance()) {
					_plog.performance(endTime - startTime, "StuckOrdersCls::cleanupRequests");
				}
			}

		} else {

			log.info(serviceBusyError);
			return serviceBusyError;
		}
	}

	/**
	 * Cleans up requests in a date range by type, case-insensitive: N for non-schedulable, Y for
	 * schedulable, * for both. For * the non-schedulable cleanup runs first, yet the result lists
	 * the schedulable message first, as in "schedMsg,nonSchedMsg".
	 */
	@Override
	public String cleanupRequests(String iFromDate, String iToDate, String iTypeOfRequest) {

		IlSession session = null;
		StringHolder messageSchedulable = new StringHolder();
		StringHolder messageNonSchedulable = new StringHolder();
		Date parsedFromDate = null;
		Date parsedToDate = null;
		
		if (setInProcess()) {

			long startTime = System.currentTimeMillis();
			try {
				session = ActivityManager.getInstance().getSession();
				session.setCurrentIlSession();
				parsedFromDate = StuckOrdersUtils.getDate(iFromDate);
				if (parsedFromDate == null) {
					log.error("StuckOrdersCls.generateIncompleteFlowDiagnosticRequest: " + ERROR_WRONG_DATE_FORMAT);
					return ERROR_WRONG_DATE_FORMAT;
				}

				parsedToDate = StuckOrdersUtils.getDate(iToDate);
				if (parsedToDate == null) {
					log.error("StuckOrdersCls.generateIncompleteFlowDiagnosticRequest: " + ERROR_WRONG_DATE_FORMAT);
					return ERROR_WRONG_DATE_FORMAT;
				}

				// Any other type value is rejected before either cleanup runs.
				if (!iTypeOfRequest.equalsIgnoreCase("N") && !iTypeOfRequest.equalsIgnoreCase("Y")
						&& !iTypeOfRequest.equalsIgnoreCase("*")) {
					log.error(ERROR_CLEAN_SCHEDULABLE_REQUESTS);
					return ERROR_CLEAN_SCHEDULABLE_REQUESTS;
				}

				if (iTypeOfRequest.equalsIgnoreCase("N")) {
					StuckOrdersUtils.cleanupNonSchedulableRequests(iFromDate, iToDate, messageNonSchedulable);
					return messageNonSchedulable.value;
				} else if (iTypeOfRequest.equalsIgnoreCase("Y")) {
					StuckOrdersUtils.cleanupSchedulableRequests(iFromDate, iToDate, messageSchedulable);
					return messageSchedulable.value;
				}

				StuckOrdersUtils.cleanupNonSchedulableRequests(iFromDate, iToDate, messageNonSchedulable);
				StuckOrdersUtils.cleanupSchedulableRequests(iFromDate, iToDate, messageSchedulable);
				return messageSchedulable.value + delimiter + messageNonSchedulable.value;
			} catch (Exception e) {
				log.error(e.getMessage(), e);
				return "cleanupRequests service failed";
			} finally {
				if (session != null) {
					session.popCurrentSession();
					ActivityManager.getInstance().returnSession(session);
				}
				setNotInProcess();
				long endTime = System.currentTimeMillis();
				if (_plog.canLogPerformance()) {
					_plog.performance(endTime - startTime, "StuckOrdersCls::cleanupRequests");
				}
			}
		} else {

			log.info(serviceBusyError);
			return serviceBusyError;
		}
	}

	/**
	 * Makes this object the process-wide instance returned by getInstance; a second registration
	 * fails with a ManagementException carrying the singleton-already-set message.
	 */
	public void register() throws ManagementException {
		try {
			setSingleton(this);
			log.info("StuckOrdersCls.register :: Singleton Instance defined is" + this.toString());
		} catch (SingletonAlreadySetException e) {
			throw new ManagementException(e.getMessage());
		}
	}

	/**
	 * Set once by setSingleton and never cleared, so only the first registered instance is ever
	 * returned.
	 */
	private static boolean msIsSingletonHasBeenSet;

	private static StuckOrdersCls ms_singleton;

	private static void setSingleton(StuckOrdersCls i_obj) throws SingletonAlreadySetException {
		if (msIsSingletonHasBeenSet) {
			throw new SingletonAlreadySetException(
					mellano.epi.log.Msg.def.get(9, "StuckOrdersCls.ms_singleton"));
		}

		ms_singleton = i_obj;
		msIsSingletonHasBeenSet = true;
	}

	/**
	 * Throws SingletonNotSetException until register has run, and logs the returned instance on
	 * each call.
	 */
	public static StuckOrdersCls getInstance() throws SingletonNotSetException {
		if (!msIsSingletonHasBeenSet) {
			throw new SingletonNotSetException(
					mellano.epi.log.Msg.def.get(9, "StuckOrdersCls.ms_singleton"));
		}
		log.info("StuckOrdersCls.getInstance :: Singleton Instance returned is " + ms_singleton.toString());
		return ms_singleton;
	}

	/**
	 * Fills ioBORequest from the operator's text inputs and stops at the first invalid one,
	 * setting ioReturnMessage and returning errorCN. Category 0 means a full report (PARTIAL_IND
	 * 'N') and any positive category a partial one ('Y'). A "*" date leaves that end of the range
	 * open.
	 */
	public ErrorCode validateAndParseInput(String iCategoryId, String iFromDate, String iToDate, String iOAList,
			BORequest ioBORequest, StringHolder ioReturnMessage) {

		if (!StuckOrdersUtils.isNumeric(iCategoryId)) { // non-negative number
			log.error(ERROR_INVALID_CATEGORY_ID);
			ioReturnMessage.value = ERROR_INVALID_CATEGORY_ID;
			return ErrorCode.errorCN;
		}

		int icategoryId = Integer.parseInt(iCategoryId);
		ioBORequest.setCATEGORY_ID(icategoryId);
		ioBORequest.setPARTIAL_IND((icategoryId == 0) ? "'N'" : "'Y'"); // full
																		// or
																		// partial
																		// report

		if (!iFromDate.equals(defaultParam)) {
			// StuckOrdersUtils.getDate returns null for text it cannot parse, which is reported as
			// a wrong format; the error text names YYYYMMDD.
			Date parsedDate = StuckOrdersUtils.getDate(iFromDate);
			if (parsedDate == null) {
				log.error("StuckOrdersCls.generateIncompleteFlowDiagnosticRequest: " + ERROR_WRONG_DATE_FORMAT);
				ioReturnMessage.value = ERROR_WRONG_DATE_FORMAT;
				return ErrorCode.errorCN;
			}
			ioBORequest.setFROM_DATE(parsedDate);
		} else {
			// Epoch 0 stands for no lower bound.
			ioBORequest.setFROM_DATE(new java.util.Date(0)); // from the
																// beginning of
																// the time
		}

		// A "*" end date becomes the current time plus 86,400,000 ms, so records up to tomorrow
		// fall inside the range.
		if (!iToDate.equals(defaultParam)) {
			Date parsedDate = StuckOrdersUtils.getDate(iToDate);
			if (parsedDate == null) {
				log.error("StuckOrdersCls.generateIncompleteFlowDiagnosticRequest: " + ERROR_WRONG_DATE_FORMAT);
				ioReturnMessage.value = ERROR_WRONG_DATE_FORMAT;
				return ErrorCode.errorCN;
			}
			ioBORequest.setTO_DATE(parsedDate);
		} else {
			// till now plus one day
			ioBORequest.setTO_DATE(new java.util.Date(System.currentTimeMillis() + oneDayDuration));
		}

		// validate and parse order action input if not *
		return validateOrderActionList(iOAList, ioBORequest, ioReturnMessage);

	}

	/**
	 * Turns a comma-separated list of order action ids into a quoted SQL list for the request. "*"
	 * becomes a quoted "*" and skips all checks. Otherwise the raw text must respect the length
	 * limit and the pattern, and the quoted result must respect the limit again, because quoting
	 * adds two characters per id while only trimmed spaces are dropped.
	 */
	public static ErrorCode validateOrderActionList(String oaUnparsedList, BORequest boRequest,
			StringHolder ioReturnMessage) {

		String oaParsedList = "";

		if (oaUnparsedList.equals(defaultParam)) {
			boRequest.setOAID_RANGE(SingleQuotes + oaUnparsedList + SingleQuotes);
			return ErrorCode.successCN; // parameter not defined
		}

		// A missing BO_OAID_MAX_LENGTH only logs a warning; the 1000-character cap below applies
		// either way.
		Integer bo_oaid_max_length = (Integer) configParams.get("BO_OAID_MAX_LENGTH");
		if (bo_oaid_max_length == null) {
			log.warning("The value for " + "BO_OAID_MAX_LENGTH"
					+ " is not defined in table and default value of 1000 is used");
		}

		// Both limits apply, so the effective limit is the smaller one. With 2000 configured, a
		// 1500-character list is still rejected by the 1000 cap; with 500 configured, a list is
		// rejected from 501 characters.
		if ((bo_oaid_max_length != null && oaUnparsedList.length() > bo_oaid_max_length.intValue())
				|| (oaUnparsedList.length() > 1000)) {
			ioReturnMessage.value = "The order action list length should not be more than value of "
					+ "BO_OAID_MAX_LENGTH" + " in TBBO_CONFIG table or 1000 characters defined by default";
			return ErrorCode.errorCN; // not more than the configured length
										// or 1000 characters
		}

		if (!pattern.matcher(oaUnparsedList).matches()) { // should contain
															// number of order
															// actions in form
															// of numbers,
															// delimited by
															// camma

			ioReturnMessage.value = ERROR_COMMA_DELIMITED_NUMERIC_VALUES;
			log.error(ioReturnMessage.value);
			return ErrorCode.errorCN;
		}

		String[] oaArray = null;
		// The pattern allows only digits and spaces between commas, so trimming each piece leaves
		// just the number.
		oaArray = oaUnparsedList.split(delimiter); // split by comma char with
													// removed spaces

		for (int i = 0; i < oaArray.length; i++) {
			// Worked example: "12, 34" splits into "12" and " 34" and builds '12','34', with a
			// trailing comma, which the next step removes, leaving 9 characters. An empty list
			// passes the pattern and becomes ''.
			oaParsedList = oaParsedList + SingleQuotes + oaArray[i].trim() + SingleQuotes + delimiter;
		}

		if (oaParsedList.endsWith(delimiter)) {
			oaParsedList = oaParsedList.substring(0, oaParsedList.lastIndexOf(delimiter));
		}

		// Second check, on the quoted form; many short ids can pass the raw check and fail here.
		// For example, 300 single-digit ids take 599 raw characters but 1199 quoted.
		if ((bo_oaid_max_length != null && oaParsedList.length() > bo_oaid_max_length.intValue())
				|| oaParsedList.length() > 1000) {
			ioReturnMessage.value = "The parsed order action list length should not be more than value of "
					+ "BO_OAID_MAX_LENGTH" + " in TBBO_CONFIG table or 1000 characters defined by default";
			return ErrorCode.errorCN; // not more than the configured length
										// or 1000 characters
		}

		boRequest.setOAID_RANGE(oaParsedList);
		return ErrorCode.successCN;

	}

	/**
	 * Compares overdue durations against the map definitions and writes the differences to a
	 * timestamped CSV file. A null result returns the holder's message. A single row is only the
	 * header, so the no-duration error text is returned instead of a file.
	 */
	@Override
	public String compareOverdueWithMapsDefinition() {

		IlSession session = null;
		ErrorCode errorCode = null;
		String csvOutputFileFullPath = null;
		StringHolder message = new StringHolder();

		if (setInProcess()) {

			long startTime = System.currentTimeMillis();
			try {

				session = ActivityManager.getInstance().getSession();
				session.setCurrentIlSession();

				List results = StuckOrdersUtils.compareOverdueWithMapsDefinition(message);
				if (results == null) { // error occured
					return message.value;
				}

				if (results.size() == 1) { // only header -- no diff found

					return noDurationError;
				}
				// generate csv file with summary
				SimpleDateFormat formatter = IlSession.getSession().getSimpleDateFormat("yyyyddMMHHmmss");
				// Only the timestamp tells these files apart; no request id is part of the name.
				String fileName = "IncompleteFlowsOverDueReport_" + formatter.format(new java.util.Date());

				csvOutputFileFullPath = incompleteFlowsDiagnosticsPathStr + File.separator + fileName + ".csv";

				errorCode = StuckOrdersUtils.writeToFile(results, csvOutputFileFullPath);

				if (errorCode != ErrorCode.successCN) {
					log.error("StuckOrdersCls.compareOverdueWithMapsDefinition: " + ERROR_WRITE_TO_FILE);
					return ERROR_WRITE_TO_FILE;
				}
				return "Comparison report was generated. " + csvOutputFileFullPath;
			} catch (Exception e) {
				log.error(e.getMessage(), e);
				return e.getMessage();
			} finally {
				if (session != null) {
					session.popCurrentSession();
					ActivityManager.getInstance().returnSession(session);
				}
				setNotInProcess();
				long endTime = System.currentTimeMillis();
				if (_plog.canLogPerformance()) {
					_plog.performance(endTime - startTime, "StuckOrdersCls::compareOverdueWithMapsDefinition");
				}
			}
		} else {

			log.info(serviceBusyError);
			return serviceBusyError;
		}
	}

	/**
	 * Runs the related-order-action update for a request under the busy flag and a bound session,
	 * returning the text StuckOrdersUtils places in the holder.
	 */
	@Override
	public String updateRelatedOAForBlockedOA(String requestId) {

		IlSession session = null;
		if (setInProcess()) {

			long startTime = System.currentTimeMillis();
			try {

				session = ActivityManager.getInstance().getSession();
				session.setCurrentIlSession();
				StringHolder returnMessage = new StringHolder();

				StuckOrdersUtils.updateRelatedOAForBlockedOA(requestId, returnMessage);
				return returnMessage.value;
			} catch (Exception e) {
				log.error(e.getMessage(), e);
				return "updateRelatedOAForBlockedOA service failed";
			} finally {

				if (session != null) {
					session.popCurrentSession();
					ActivityManager.getInstance().returnSession(session);
				}
				setNotInProcess();
				long endTime = System.currentTimeMillis();
				if (_plog.canLogPerformance()) {
					_plog.performance(endTime - startTime, "StuckOrdersCls::updateRelatedOAForBlockedOA");
				}
			}
		} else {

			log.info(serviceBusyError);
			return serviceBusyError;
		}
	}

	/**
	 * A failure is logged and leaves configParams unchanged, so the constructor still completes.
	 */
	void initBOConfParameters() {
		try {
			configParams = StuckOrdersUtils.initBOConfParameters();
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}

	/**
	 * Decides whether an error stack trace is kept for an activity's message. With
	 * storeAllStackTrace on, it is kept for every activity, or only for AutomaticActivity
	 * instances when excludeNegotiableActivities is set. Otherwise the activity's class name is
	 * looked up in stackTraceInitialSetting: "-1" keeps every message code and any other value
	 * keeps only the equal code. Unlisted activities get false.
	 */
	public static boolean shouldStoreErrorStackTrace(Activity activity, IlMessage ilMessage) {
		boolean returnValue = false;

		if (storeAllStackTrace) {// store stack trace for all activities
			if (!excludeNegotiableActivities) {
				returnValue = true; // store stack trace for all activities
			} else if (activity instanceof AutomaticActivity) {
				returnValue = true; // store stack trace for automatic
									// activities only
			}
		} else if (stackTraceInitialSetting.containsKey(activity.getClass().getName())) { // store
																							// stack
																							// trace
																							// according
																							// activity
																							// configuration
			String activityValue = stackTraceInitialSetting.get(activity.getClass().getName());
			// Example: a mapping to "E100" keeps a trace only when ilMessage.getMsgCode() returns
			// "E100".
			if (activityValue.equals("-1") || activityValue.equals(ilMessage.getMsgCode())) {
				returnValue = true;
			}
		}
		return returnValue;
	}

	@Override
	public Boolean getStoreAllStackTrace() {
		return storeAllStackTrace;
	}

	@Override
	public void setStoreAllStackTrace(Boolean storeAllStackTrace) {
		// These setters are static, so a change made through the management interface affects
		// every instance and the static decision method at once.
		StuckOrdersCls.storeAllStackTrace = storeAllStackTrace;
	}

	@Override
	public Boolean getExcludeNegotiableActivities() {
		return excludeNegotiableActivities;
	}

	@Override
	public void setExcludeNegotiableActivities(Boolean excludeNegotiableActivities) {
		StuckOrdersCls.excludeNegotiableActivities = excludeNegotiableActivities;
	}

	/**
	 * Formats the stored error messages of an order action with the stack-trace templates: a
	 * header, one repeat block per message, then a footer. If the named query cannot be found, the
	 * list stays empty and the not-found text is returned. A data store failure on any message
	 * discards the partial text and returns the failure string.
	 */
	@Override
	public String getErrorStackTrace(String orderActionID) {
		String res = null;
		IlQuery query = null;
		IlQueryHolder queryH = null;
		queryH = new IlQueryHolder(query);

		IlQuery.getTheQuery("getDbMessagesByOrderActionID", queryH);
		query = queryH.value;
		List<DbMessage> dbMessages = new ArrayList<DbMessage>();

		if (query != null) {
			query.addParameter(orderActionID);
			query.executeQuery(dbMessages);
		}

		if (dbMessages.isEmpty()) {

			res = "No mesages found for order action with ID: " + orderActionID;
		} else {

			StringBuilder bld = new StringBuilder(templateEngine.applyTemplate(TMPL_GetErrorStackTrace_Header, null));
			
			DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);

			for (DbMessage msg : dbMessages) {

				String activityName = null;
				// The activity name comes from the assignments in the diagnostic data store with
				// this step instance id. When several match, the last non-null one wins; when none
				// match, the name stays null.
				DataStore diagnostic = DataStore.find(StuckOrdersUtils.eDataStore.DiagnosticDS.toString());
				Collection<Assignment> objs = new ArrayList<Assignment>();
				Assignment example = null;
				try {
					example = (Assignment) CacheUtility.createTemporary(Assignment.class);
					example.setStepInstanceId(msg.getStepInstanceId());
					diagnostic.queryByExample(example, objs);
				} catch (DataManagerException e) {
					log.error(e.getMessage(), e);
					return "getErrorStackTrace service failed";
				}
				for (Assignment asgn : objs) {
					if (asgn != null) {
						activityName = asgn.getDisplayNameForGUI();
					}
				}
				
				Map<String, String> templateValuesMap = new HashMap<String, String>();
				templateValuesMap.put(TEMPLATE_FIELD_StepInstanceID , msg.getStepInstanceId());
				templateValuesMap.put(TEMPLATE_FIELD_ActivityName   , activityName);
				templateValuesMap.put(TEMPLATE_FIELD_InterfaceName  , msg.getInterfaceName());
				// SimpleDateFormat is not thread-safe, so the instance created locally for each
				// call is not shared between callers.
				templateValuesMap.put(TEMPLATE_FIELD_UpdateTimeStamp, dateFormat.format(msg.getUpdateTimeStamp()));
				templateValuesMap.put(TEMPLATE_FIELD_StackTrace     , msg.getMsgStackTrace());
				
				String appliedTepled = templateEngine.applyTemplate(TMPL_GetErrorStackTrace_Repeat, templateValuesMap);
				
				bld.append(appliedTepled);
			}
			bld.append(templateEngine.applyTemplate(TMPL_GetErrorStackTrace_Footer, null));

			res = bld.toString();
		}
		return res;
	}

	/**
	 * Finds the stored messages for a step instance by example in the diagnostic data store. No
	 * match gives the not-found text, and a failed lookup gives the service-failed text.
	 */
	@Override
	public String getInterfaceRequest(String stepInstanceID) {
		String res = null;
		DataStore diagnostic = DataStore.find(StuckOrdersUtils.eDataStore.DiagnosticDS.toString());
		Collection<DbMessage> objs = new ArrayList<DbMessage>();
		DbMessage example = null;
		try {
			example = (DbMessage) CacheUtility.createTemporary(DbMessage.class);
			example.setStepInstanceId(stepInstanceID);
			diagnostic.queryByExample(example, objs);
		} catch (DataManagerException e) {
			log.error(e.getMessage(), e);
			return "getInterfaceRequest service failed";
		}

		if (objs.isEmpty()) {
			res = prepareInterfaceRequestNotFondMsg(stepInstanceID);
		} else {
			res = prepareInterfaceRequestMsg(stepInstanceID, objs);
		}

		return res;
	}

	/**
	 * Builds a header, one repeat block per message and a footer. The activity name is added only
	 * when an assignment is found, and InterfaceInput is null when the message has no request
	 * parameter. A DataManagerException on any message returns the not-found text and discards
	 * what was built.
	 */
	protected String prepareInterfaceRequestMsg(String stepInstanceID, Collection<DbMessage> objs) {

		StringBuilder bld = new StringBuilder(templateEngine.applyTemplate(TMPL_GetInterfaceRequest_Header, null));
		
		DataStore diagnostic = DataStore.find(StuckOrdersUtils.eDataStore.DiagnosticDS.toString());
		
		DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
		
		for (DbMessage msg : objs) {
			try {
				Map<String, String> templateValuesMap = new HashMap<String, String>();
				
				templateValuesMap.put(TEMPLATE_FIELD_StepInstanceID , stepInstanceID);
				templateValuesMap.put(TEMPLATE_FIELD_InterfaceName  , msg.getInterfaceName());
				
				Collection<Assignment> AssignmentObjs = new ArrayList<Assignment>();
				Assignment example = null;
				example = (Assignment) CacheUtility.createTemporary(Assignment.class);
				example.setStepInstanceId(msg.getStepInstanceId());
				diagnostic.queryByExample(example, AssignmentObjs);
				
				for (Assignment asgn : AssignmentObjs) {
					if (asgn != null) {
						templateValuesMap.put(TEMPLATE_FIELD_ActivityName, asgn.getDisplayNameForGUI());
					}
				}
				
				templateValuesMap.put(TEMPLATE_FIELD_UpdateTimeStamp, dateFormat.format(msg.getUpdateTimeStamp()));

				Serializable input = msg.getRequestParam();
				String interfaceInput = null;
				if (input != null) {
					// The request parameter is serialized under the InterfaceInput name for
					// display in the template.
					interfaceInput = SerializedObjectLogger.serializeObject(TEMPLATE_FIELD_InterfaceInput, msg.getRequestParam());
				}
				
				templateValuesMap.put(TEMPLATE_FIELD_InterfaceInput , interfaceInput);
				bld.append(templateEngine.applyTemplate(TMPL_GetInterfaceRequest_Repeat, templateValuesMap));
			} catch (DataManagerException e) {
				return prepareInterfaceRequestNotFondMsg(stepInstanceID);
			}
		}
		
		bld.append(templateEngine.applyTemplate(TMPL_GetInterfaceRequest_Footer, null));
		
		return bld.toString();
	}	

	protected String prepareInterfaceRequestNotFondMsg(String stepInstanceID) {

		return "Interface request for step Instance with ID = " + stepInstanceID + " not found";
	}

	/**
	 * Takes effect at once for shouldStoreErrorStackTrace. Unlike the constructor, it stores only
	 * the given name, without the "Aug" variant, and it replaces any code already set for that
	 * name.
	 */
	@Override
	public void addActvity(String activity, String errorCode) {
		
		stackTraceInitialSetting.put(activity, errorCode);
		
	}

	/**
	 * Removes only the exact key given; an "Aug" entry added by the constructor stays in the map.
	 */
	@Override
	public void removeActvity(String activity) {
		
		stackTraceInitialSetting.remove(activity);
		
	}

	/**
	 * Returns the map's toString form, such as {SomeActivity=-1}.
	 */
	@Override
	public String displayActivity() {
		return stackTraceInitialSetting.toString();		
	}
}
