package mellano.oms.stuckorders.services;

import mellano.bpm.DbUtil;
import mellano.bpm.TimeCalculatorCls;
import mellano.epi.concurrent.SynchronizedInt;
import mellano.epi.datamanager.DataStore;
import mellano.epi.datamanager.jdbc.JdbcConnector;
import mellano.epi.error.AssertionException;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.session.EpiSessionContext;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.alcore.Controller;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utils class of Defect Resolution tasks 
 * Contains static methods or tasks supporting queries from database. 
 **/
public class StuckOrdersUtils {
    
	/** CONSTANTS HOLDER **/
    //writing to file
    public static final String COMMA = ",";    
    /**
     * OUTPUT_FILE_NAME is the prefix that getFileNameCurrentDateNoExtension puts before the
     * input's base name, so orders.txt yields result_orders followed by the timestamp.
     */
    public static final String OUTPUT_FILE_NAME = "result_";    
    public static final String CSV_FILE_EXTENSION = ".csv";
    public static final String CSV_FIELDS_SEPERATOR = ",";    
    public static final String XML_FILE_EXTENSION = ".xml";
    public static final String ERR_FILE_EXTENSION = ".err";
    public static final String DOT = ".";    
    public static final String UNDERSCORE = "_";    
    public static final String APOSTROPHE = "'";  
    public static final String EQUALS="=";
    public static final int MAX_WORKSHEET_RECORDS = 65000;
    
    //schedulable report
    public static final int ORDERACTION_INDEX = 2;  
    /**
     * DATE_LENGTH is the exact length getDate demands of a yyyyMMdd string; any other length
     * returns null before parsing starts.
     */
    public static final int DATE_LENGTH = 8;  
    
    //report statics
    public static final String INCOMPLETE_FLOWS_DIAGNOSTICS_FILE_PREFIX      = "IncompleteFlowsDiagnosticsReport";
    public static final String INCOMPLETE_FLOWS_TREND_FILE_PREFIX            = "IncompleteFlowsTrendReport";    
    public static final String INCOMPLETE_FLOWS_SUMMARY_FILE_PREFIX          = "IncompleteFlowsSummaryReport";    
    public static final String INCOMPLETE_FLOWS_OVERDUE_FILE_PREFIX          = "IncompleteFlowsOverDueReport";
    /**
     * The two prefixes below name the CSV files written by updateRelatedOAForBlockedOA, in the
     * form prefix_timestamp_requestId.csv.
     */
    public static final String INCOMPLETE_FLOWS_DIAGNOSTICS_WITH_RELATED_OA_FILE_PREFIX = "IncompleteFlowsDiagnosticsReportWithRelatedOAs";
    public static final String INCOMPLETE_FLOWS_RELATED_OA_DETAILS_FILE_PREFIX = "IncompleteFlowsRelatedOADetailsReport";
    
    /**
     * Used both as a PARAMETER_NAME value in the configuration rows and as the map key under which
     * initBOConfParameters stores the parsed Integer limit.
     */
    public static final String BO_OAID_MAX_LENGTH = "BO_OAID_MAX_LENGTH";
    
    //messages
    public static final String ERROR_INVALID_REQUEST_ID = "Request Id value should be positive number or 0";
    public static final String NOT_ABLE_TO_CREATE_FILE = "Not able to create file. Path given in the Configuaration file does not exist";
    public static final String NO_ROWS_FOUND = "No rows are found in Database";
    public static final String MSG_RENAMING = "Renaming file: ";
    public static final String MSG_TARGET = " to ";
    public static final String MSG_RENAME_FAILED = "Failed to rename file: ";
    public static final String MSG_WRITE_FAILED = "Failed to write to file ";
    public static final String MSG_READ_FAILED = "Failed to read from file ";
    public static final String MSG_CLOSE_FAILED = "Failed to close file ";
    public static final String CANOT_WRITE_TO_FOLDER = "Can't write to folder";
    public static final String START_HANDLE_ASSIGMENT = "Start handle assignment ";
    public static final String END_HANDLE_ASSIGMENT = "End handle assignment ";
    public static final String ERROR_ON_STEP_INSTANCE_ID = "error on step instance id ";
    public static final String ERROR_QUERY_NOT_RETRIEVED = "Query could not be retrieved";
    public static final String CREATE_FILE = "Create file ";
    
    //query names
    private static final String selectConfigProperties = "selectConfigProperties";
    /**
     * Query names are resolved at run time by getQueryByTypeAndName against the cached rows of the
     * type passed with them; a name absent from that type makes the lookup throw a
     * RuntimeException.
     */
    private static final String selectRequestCreationDateByRequestId = "selectRequestCreationDateByRequestId";
    private static final String selectDistinctBlockedOAsByRequestID = "selectDistinctBlockedOAsByRequestID";
    private static final String getRequestIdFrom_TBBO_WAIT_OA_byRequestId = "getRequestIdFrom_TBBO_WAIT_OA_byRequestId";
    private static final String selectRelatedOAfrom_TBBO_WAIT_OA_byRequestId = "selectRelatedOAfrom_TBBO_WAIT_OA_byRequestId";
    
    private static final String CreateNewReport = "CreateNewReport";
    private static final String GetSequenceNextVal = "GetSequenceNextVal";
    private static final String SetResolvedCasesIndicator = "SetResolvedCasesIndicator";
    private static final String SetNumberOfResolvedCases = "SetNumberOfResolvedCases";
    private static final String GetDailyNotMaxSchedulableRequest = "GetDailyNotMaxSchedulableRequest";
    private static final String DeleteBlockedCasesByRequestId = "DeleteBlockedCasesByRequestId";
    private static final String DeleteRelatedCasesByRequestId = "DeleteRelatedCasesByRequestId";
    private static final String DeleteRequestsByRequestId = "DeleteRequestsByRequestId";
    private static final String GetLastSchedulableRequest = "GetLastSchedulableRequest";
    public static final String SelectExtReportByReportId = "SelectExtReportByReportId";
    private static final String SelectSummaryByReportId = "SelectSummaryByReportId";
    private static final String GetDailyMaxSchedulableRequest = "GetDailyMaxSchedulableRequest";
    private static final String SelectCasesForAutoActionByReportId = "SelectCasesForAutoActionByReportId";
    private static final String SelectCasesForIcsFailureByReportId = "SelectCasesForIcsFailureByReportId";
    public static final String SelectAutoFixingScriptIds = "SelectAutoFixingScriptIds";
    private static final String SelectCountTrendReport = "SelectCountTrendReport";
    private static final String SelectTrendReport = "SelectTrendReport";
    private static final String DeleteBlockedCases = "DeleteBlockedCases";
    private static final String DeleteMessagesByDates = "DeleteMessagesByDates";
    public static final String UpdateResolvedOAs = "UpdateResolvedOAs";
    private static final String DeleteMessagesBySchedulableRequests = "DeleteMessagesBySchedulableRequests";
    private static final String DeleteMessagesByNonSchedulableRequests = "DeleteMessagesByNonSchedulableRequests";
    private static final String DeleteMessagesByStepInstanceIDs = "DeleteMessagesByStepInstanceIDs";
    private static final String DeleteRelatedCases = "DeleteRelatedCases";
    private static final String DeleteRequests = "DeleteRequests";
    private static final String DeleteSchedulableBlockedCases = "DeleteSchedulableBlockedCases";
    private static final String DeleteSchedulableRelatedCases = "DeleteSchedulableRelatedCases";
    private static final String DeleteSchedulableRequests = "DeleteSchedulableRequests";
    private static final String SelectOverdueDuration = "SelectOverdueDuration";
    private static final String GetPreviousSchedulableRequest = "GetPreviousSchedulableRequest";
    /**
     * Unlike the other names this one contains spaces; it must match the stored QUERY_NAME
     * exactly, because getBOQueryByTypeAndName compares names with equals.
     */
    private static final String NumberOfPendingOrders = "Number Of Pending Orders";
    private static final String CheckIfFullSchedulableRequest = "CheckIfFullSchedulableRequest";
    
    private static final String UpdateTbXmlWithContent = "UpdateTbXmlWithContent";
    private static final String ExtractTbXmlWithContent = "ExtractTbXmlWithContent";       
    
    private static final String RetrieveXmlIDByOrderActionID     = "RetrieveXmlIDByOrderActionID";
    private static final String retrieveStepInstancesByXmlId     = "retrieveStepInstancesByXmlId";
    
    //configuaration parameters columns names
    private static final String PARAMETER_NAME = "PARAMETER_NAME";
    private static final String PARAMETER_VALUE = "PARAMETER_VALUE";
    
    //error messages
    private static final String NoBlockedCases = "No blocked order actions are found for in report with RequestId ";
    private static final String NoRelatedOrderActions = "No related orders are found for report with RequestId ";
    
    
    //MESSAGES COLUMNS**
  private static final String AE_MESSAGE_TEXT = "AE_MESSAGE_TEXT";
  /**
   * Values of these four columns are wrapped in double quotes by
   * allPurposeRetrieveMultipleColumnsAsList, so free text containing commas stays in one CSV
   * field. STEP_INSTANCE_ID is also the column matchBOPolicy turns into the where clause.
   */
  private static final String MSG_TEXT = "MSG_TEXT";
  private static final String STEP_INSTANCE_ID = "STEP_INSTANCE_ID";
  private static final String W_STEP_INSTANCE_ID = "W_STEP_INSTANCE_ID";
  
  private static final String CATEGORY_ID = "CATEGORY_ID"; 
    
    //QUERY TYPES
    public static final String SELECTION                    = "S";
    /**
     * Query type codes are the keys of the queries cache; each code selects the list of BOQuery
     * rows of that type, and getAutomaticBOQueries uses a further code, A.
     */
    public static final String EXECUTION                    = "E";
    public static final String RELATION						= "R";
    public static final String CATEGORY                     = "C";
    public static final String UPDATE                       = "U";
    public static final String POLICY                       = "P";
    public static final String TRANSFORM                    = "T";
  public static final String RESOLUTION_SELECT_QUERIES             = "RSQ";

  //query names
  private static final String SelectWaitOADetailsByRequestID  = "SelectWaitOADetailsByRequestID";
  
  private static final String SetRelatedBlockedOA             = "SetRelatedBlockedOA";
  
  private static final String SetWaitOADetails                = "SetWaitOADetails";
  
  public static final String ERROR_NO_DATA_FOUND              = "No Data could be found for the requested Query";
  
    //DB PARAMS HOLDER
    public static final String sqlSingleParameter           = "%s";
    /**
     * Markers inside stored SQL are replaced in one of two ways: as text with String.replaceAll or
     * replaceFirst, whose patterns match them literally because % and digits are not regex
     * metacharacters, or through PreparedStatementUtil, which also builds a bind list. Replacing
     * %s1 never disturbs %s2, since neither marker contains the other.
     */
    public static final String sqlParameter1                = "%s1";
    public static final String sqlParameter2                = "%s2";
    public static final String sqlParameter3                = "%s3";
    public static final String sqlParameter5                = "%s5";
    public static final String sqlParameter6                = "%s6";
  public static final String sqlParameter7                   = "%s7";
  
    //format
    public static final String FULL_DATE_FORMAT             = "yyyyddMMHHmmss";    
    /**
     * SIMPLE_DATE_FORMAT is the yyyyMMdd shape used by getDate and dateToString; FULL_DATE_FORMAT
     * above is the timestamp pattern added to output and renamed file names.
     */
    public static final String SIMPLE_DATE_FORMAT             = "yyyyMMdd";  
        
    //private members
    private static DataStore store = DataStore.find("GEN_DS");        
    /**
     * These are the shared JDBC handles. openConnection assigns connection and stmt, the query
     * helpers assign rs, and closeConnection releases all three. Each single-threaded helper opens
     * and closes them within one call.
     */
    private static Connection connection = null;    
    private static Statement  stmt = null;
    private static ResultSet  rs = null;  
    /**
     * _plog receives elapsed-time entries; most timed methods check canLogPerformance once before
     * taking the start time, and again with the elapsed value before writing.
     */
    private static final Log log = LogManagerFactory.get ().find(StuckOrdersUtils.class);
        private static final Log _plog = LogManagerFactory.get ().findPerformance(StuckOrdersUtils.class);
    /**
     * Cache of BOQuery lists keyed by query type code; filled lazily by getBOQueriesByType and
     * replaced as a whole by refreshBOQueries.
     */
    private static Map queries = new HashMap();
 
    
  //defaults for query
  public static final String defaultParam         = "*";
  private static final String SingleQuotes         = "'";
  /**
   * The quoted star means all order actions. findAndPopulateIncompleteFlowsByCategory compares the
   * request's whole OAID_RANGE with it, and on a match it binds defaultParam for both the list
   * indicator and the list instead of parsing ids.
   */
  private static final String defaultParamwithQuote = "\'*\'";
  /**
   * Key under which twoPurposeRetrieveStringColumnAsMap files rows whose grouping column is null.
   */
  private static final String defaultMapKey = "ALL";
  /**
   * Joins order-action ids. createAndAddRequestRecord turns the commas in OAID_RANGE into this
   * separator, and updateWithRelatedOrderActionsData joins related ids with it.
   */
  public static final String OALIST_SEPERATOR = ":";
  /**
   * Constant names double as data store names: getDataStore looks each one up with
   * DataStore.find(toString()).
   */
  public enum eDataStore{
    ResolutionDS,
    DiagnosticDS
  }

  /**
   * Returns the queries cached under type A, loading the cache first if it is empty.
   */
  public static List getAutomaticBOQueries(){
        return getBOQueriesByType("A");
    } 
    
    /**
     * Get a list of queries by the given type.
     * The queries are loaded when none are cached yet.
     * @return list of queries of the given type
     */
    public static List getBOQueriesByType(String iType){		
		// The cache is loaded on first use and reloaded whenever it is still empty, so a load that
		// returned no types is retried on every call.
		if (queries.isEmpty())
      refreshBOQueries();
		
        // An unknown type yields the shared empty list rather than null, so callers can iterate
        // without checks.
        return (List)queries.get(iType)!=null ? (List)queries.get(iType) : EpiCollections.EMPTY_LISTSET;
    }
    /**
     * Linear scan by exact, case-sensitive name within one type. With duplicate names the first in
     * list order wins. Returns null when nothing matches, which getQueryByTypeAndName turns into
     * an exception.
     */
    private static BOQuery getBOQueryByTypeAndName(String iType, String iName){		
        List queriesByType = getBOQueriesByType(iType);
        Iterator itr = queriesByType.iterator();
        while (itr.hasNext()){
            BOQuery boQuery = (BOQuery)itr.next();
            if (boQuery.getQUERY_NAME().equals(iName))
                return boQuery; 
        }
        return null;
    }
    /**
     * Same scan as the name lookup but by QUERY_ID; returns null when no query of that type has
     * the id.
     */
    public static BOQuery getBOQueryByTypeAndID(String iType, int id){		
        List<BOQuery> queriesByType = getBOQueriesByType(iType);
        for (BOQuery query:queriesByType){
            if (query.getQUERY_ID()==id)
                return query; 
        }
        return null;
    }

    /**
     * Get a list of queries by type given and name given.
     * a return method for getBoQueryByTypeAndName
     * @return Query Text 
     * @throw RuntimeException - in case query not found
     */
	public static String getQueryByTypeAndName(String iType, String iName){	   
        // Returns the SQL text with its markers still in place; every caller substitutes them
        // before execution.
        BOQuery boQuery = getBOQueryByTypeAndName(iType,iName);
        if (boQuery!=null)
            return boQuery.getSQL_QUERY();
        String returnMessage = "Query " + iName + " with type " + iType + " doesn't exist in TBBO_QUERY table";
        log.error("StuckOrdersUtils.getQueryByTypeAndName: " + returnMessage);
        throw new RuntimeException (returnMessage);
	}
    /**
     * Used when a request names a single category. An id of 0 never reaches here, because the
     * caller then runs all categories instead.
     */
    public static BOQuery getCategoryQueryByCategoryId(int iCategoryId){
        List categories = getBOQueriesByType(CATEGORY);
        Iterator itr = categories.iterator();
        while (itr.hasNext()){
            BOQuery category = (BOQuery)itr.next();
            if (category.getQUERY_ID()==iCategoryId)
                return category; 
        }
        String returnMessage = "Category Query with queryId " + iCategoryId + " doesn't exist in TBBO_QUERY table";
        log.error("StuckOrdersUtils.getCategoryQueryByCategoryId: " + returnMessage);
        throw new RuntimeException(returnMessage);
    }

    /**
     * Reloads all BO queries
     */
    public static void refreshBOQueries()
    {
        // Clearing first means that if load throws, the cache stays empty and the next
        // getBOQueriesByType call triggers another load.
        queries.clear();
        QueryLoader queryLoader = (QueryLoader)Factory.create (QueryLoader.class);
        try {
            // The loader is created through Factory, and the map it returns replaces the cache
            // object outright.
            queries=queryLoader.load();
        } catch (Exception e) {
            throw new AssertionException("Query loading has failed",e);
        }        
    }
    

    /**
     * Returns only file's folder path
     * @param file
     * @return
     * @throws FileNotFoundException
     */
    public static String getFilePath (String file) throws FileNotFoundException
    {
        try
        {                        
            // Keeps everything before the last separator, so /in/data/orders.txt gives /in/data.
            // Without a separator lastIndexOf returns -1, substring throws, and the catch reports
            // a FileNotFoundException carrying the name.
            int endIndex = file.lastIndexOf(File.separator);
            file=file.substring(0, endIndex);
            return file;
        }
        catch (Exception e)
        {
            throw new FileNotFoundException (file);
        }
    }
    
    /**
     * Returns only file's name
     * @param file
     * @return
     * @throws FileNotFoundException
     */
    public static String getFileName (String file) throws FileNotFoundException
    {
        try
        {                        
            // Keeps everything after the last separator. Without one, -1 + 1 is 0 and the whole
            // string comes back, so orders.txt stays orders.txt.
            int startIndex = file.lastIndexOf(File.separator);
            file=file.substring(startIndex + 1, file.length());
            return file;
        }
        catch (Exception e)
        {
            throw new FileNotFoundException (file);
        }
    }
    
    /**
     * Returns only file's name without extension
     * @param fileName
     * @return
     * @throws FileNotFoundException
     */
    public static String getFileNameNoExtension (String fileName) throws FileNotFoundException
    {
        try
        {                        
            // Cuts at the last dot, so archive.tar.gz gives archive.tar. A name with no dot makes
            // substring fail and ends in a FileNotFoundException.
            int endIndex = fileName.lastIndexOf(DOT);
            fileName=fileName.substring(0, endIndex);
            return fileName;
        }
        catch (Exception e)
        {
            throw new FileNotFoundException (fileName);
        }
    }
    
    /**
     * Return file's extension
     * @param fileName
     * @return
     */
    public static String getFileExtension (String fileName)
    {
        // Keeps the dot, so orders.txt gives .txt. There is no catch here, so for a name with no
        // dot, substring's StringIndexOutOfBoundsException reaches the caller.
        int endIndex = fileName.lastIndexOf(DOT);
        fileName=fileName.substring(endIndex, fileName.length());
        return fileName;

    }
    
    

  /**
     * Returns session 
     * @return session
     */
    public static IlSession getSession() {
        // Activates a session on the controller and returns the current IlSession; the caller
        // later hands that session to closeSession.
        Controller.controller.setSessionAndGetPrevSession();
        return(IlSession.getSession());
    }
    
    /**
     * Restores given session by poping it, to set it for next Session
     * @param session
     */
    public static void closeSession(IlSession session) {
        // Undoes getSession by popping the session's current entry.
        session.popCurrentSession();                    
    }
    
    /**
     * Opens input stream for file
     * @param filePath
     * @return input steam
     * @throws FileNotFoundException
     */
    public static InputStream openStream(String filePath) throws FileNotFoundException {
        return new FileInputStream (filePath);                        
    }
    
    /**
     * Closes input stream for file * @param inputStream
     * @throws IOException
     */
    public static void closeInputStream(InputStream inputStream) throws IOException { 
        inputStream.close();                
    }
    
    /**
     * Closes output stream for file
     * @param printStream
     * @throws IOException
     */
    public static void closeOutputStream(PrintStream printStream) throws IOException { 
        printStream.close();                
    }
    
    
    /**
     * Creates a file
     * @param filePath
     * @return output stream
     */
    public static PrintStream createFile(String filePath) {
        // createNewFile only creates a file that is absent; an existing file is then truncated
        // when the FileOutputStream opens it. FileNotFoundException is an IOException, so a
        // missing folder also lands in the catch.
        try {
            File file = new File (filePath);
            file.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream (file);
            return new PrintStream (fileOutputStream);
        } catch (IOException e) {
            // Returns null instead of throwing; writeToFile and writeMapToFile check for null and
            // report errorCN.
            log.error(NOT_ABLE_TO_CREATE_FILE);
            return null;
        }            
    }
    
    /**
     * Builds full path for output CSV file. Output directory is derived from input file directory.
     * @param inputFile
     * @return output File Full Path
     * @throws FileNotFoundException
     */
    public static String buildCsvOutputFileName (String inputFile) throws FileNotFoundException {
        // Worked example: /in/orders.txt gives /in/result_orders, then the current timestamp, then
        // .csv. The ERR and XML builders below differ only in the extension.
        String fileName = getFileName (inputFile);
        String folder = getFilePath (inputFile);
        return folder + File.separator + getFileNameCurrentDateNoExtension(fileName) + StuckOrdersUtils.CSV_FILE_EXTENSION;
    }
    
    /**
     * Builds full path for output ERR file. Output directory is derived from input file directory.
     * @param inputFile
     * @return output File Full Path
     * @throws FileNotFoundException
     */
    public static String buildErrOutputFileName (String inputFile) throws FileNotFoundException {
        String fileName = getFileName (inputFile);
        String folder = getFilePath (inputFile);
        return folder + File.separator + getFileNameCurrentDateNoExtension(fileName) + StuckOrdersUtils.ERR_FILE_EXTENSION;
    }
    
    /**
     * Builds full path for output XML file. Output directory is derived from input file directory.
     * @param inputFile
     * @return output File Full Path
     * @throws FileNotFoundException
     */
    public static String buildXmlOutputFileName (String inputFile) throws FileNotFoundException {
        String fileName = getFileName (inputFile);
        String folder = getFilePath (inputFile);
        return folder + File.separator + getFileNameCurrentDateNoExtension(fileName) + StuckOrdersUtils.XML_FILE_EXTENSION;
    }
    
    /**
     * Returns output file name with current system date and without extension
     * @param fileName
     * @return
     * @throws FileNotFoundException
     */
    protected static String getFileNameCurrentDateNoExtension (String fileName) throws FileNotFoundException
    {
        String fileNameNoExtension = getFileNameNoExtension(fileName);
        // The formatter comes from the current IlSession, so a session must be active whenever an
        // output name is built.
        SimpleDateFormat formatter = IlSession.getSession().getSimpleDateFormat(FULL_DATE_FORMAT);
        String dateString = formatter.format(new Date());
        return StuckOrdersUtils.OUTPUT_FILE_NAME + fileNameNoExtension + dateString ;
    
    }
    
    /**
     * Checks read permission of the input file
     * @param inputFile
     * @return
     * @throws FileNotFoundException
     */
    public static boolean isReadPermissionOk (String inputFile) throws FileNotFoundException {                                           
        // Only an existing regular file can fail the check. A missing path or a directory reports
        // true, because the canRead test runs only when isFile is true.
        boolean isPermissionOk = true;        
        try
        {            
            File input = new File (inputFile);
            if (input.isFile())            
                if (!input.canRead())
                    isPermissionOk = false;                                                  
            return isPermissionOk;                           
        }
        catch (Exception e)
        {
            throw new FileNotFoundException (inputFile);
        }
    }
    
    /**
     * Checks write permission of the given file or folder
     * @param inputFile
     * @return
     * @throws FileNotFoundException
     */
    public static boolean isWritePermissionOk (String inputFile) throws FileNotFoundException {                                           
        boolean isPermissionOk = true;        
        try
        {            
            File folder = new File (inputFile);            
            // Unlike the read check, this applies to any path. File.canWrite returns false for a
            // path that does not exist, so a missing folder reports false.
            if (!folder.canWrite())
                isPermissionOk = false;                
            return isPermissionOk;                           
        }
        catch (Exception e)
        {
            throw new FileNotFoundException (inputFile);
        }
    }
    
    /**
     * Renames a file and returns target file object
     * @param sourceFile
     * @return
     */
    public static File renameInputFile(File sourceFile) {
        
        File targetFile = null;
        
        try
        {
            SimpleDateFormat formatter = IlSession.getSession().getSimpleDateFormat(FULL_DATE_FORMAT);
            String sourceFilePath = getFilePath(sourceFile.getPath()) + File.separator;
            String sourceFileNameMoExtension = getFileNameNoExtension(sourceFile.getName());
            String extension = getFileExtension(sourceFile.getName());
            StringBuffer targetFileSB = new StringBuffer (sourceFilePath);
            targetFileSB.append(sourceFileNameMoExtension);
            targetFileSB.append(formatter.format(new Date()));
            targetFileSB.append(extension);
            targetFile = new File (new String(targetFileSB)); 
            if (log.canLogInfo())
            	log.info (StuckOrdersUtils.MSG_RENAMING + sourceFile.getPath() + StuckOrdersUtils.MSG_TARGET + targetFile.getPath());
            // renameTo signals failure by returning false rather than throwing; targetFile is then
            // cleared so the caller can tell.
            if (!sourceFile.renameTo(targetFile))
            {
                if (log.canLogError())
                	log.error (StuckOrdersUtils.MSG_RENAME_FAILED + sourceFile.getPath());
                targetFile = null;
            }
        }
        
        catch (Exception e)
        {
            if (log.canLogError())
            	log.error (StuckOrdersUtils.MSG_RENAME_FAILED + sourceFile.getPath(), e);
        }        
        // Returns null when the rename fails, and also when an exception is thrown before the
        // target name is built.
        return targetFile;
    }
    
           
    /**
     * Generates report by given parameters and saves the output in TBBO_REPORT table  * @params FROM_DATE and TO_DATE dates should be provided in format YYYYMMDD, CATEGORY_ID should be provided as number, OAID_RANGE as one order or collection of orders delaimited by ,         
     * @param boRequest
     * @param message
     * @return report id, or -1 if the report could not be created
     * @throws Exception
     */
    public static int generateBOReport(BORequest boRequest, StringHolder message) throws Exception {           
    	// Delegates with the verification flag set to false.
    	return generateBOReport(boRequest, message, false);
    }
    
    /**
     * Order of work: create the request row to get the report id, find blocked cases per category,
     * run update scripts, run policy scripts, then, for schedulable requests, mark resolved cases
     * against the previous scheduled request. A -1 from createAndAddRequestRecord stops everything
     * before any category runs.
     */
    public static int generateBOReport(BORequest boRequest, StringHolder message, boolean isAlreadyResolvedOAsVerificationEnabled) throws Exception {           
        long startTime = 0L;
    	if (_plog.canLogPerformance()){
        	startTime = System.currentTimeMillis();
        }
        
        // createAndAddRequestRecord rewrites OAID_RANGE into a quoted, colon-joined form for the
        // insert. The original text is saved here so it can be put back. For example, '101,202' is
        // stored in the request row as '101:202' but is restored to '101,202' for parsing.
        String OAID_RANGE = boRequest.getOAID_RANGE();
        
        // The new id is also set on boRequest by createAndAddRequestRecord; the category queries
        // read it from there as %s1.
        int reportId = createAndAddRequestRecord(boRequest, message);
        if (reportId==-1){
            return reportId;
        }
        
        log.info("StuckOrdersUtils.generateBOReport: started, reportId is " + String.valueOf(reportId));
                
        // Restores the caller's range text so the category step compares and parses the original
        // form.
        boRequest.setOAID_RANGE(OAID_RANGE);
        String report_Id = Integer.toString(reportId);        
        findAndPopulateIncompleteFlowsByCategory(boRequest,message);
        executeUpdateScripts(report_Id);
    executePolicyScripts(report_Id);
        // IS_SCHEDULABLE is compared together with its quotes, 'Y', so only a value carrying
        // literal apostrophes takes this path. The previous scheduled request becomes the first
        // argument of markResolvedCases and the new report id the second.
        if ("'Y'".equals(boRequest.getIS_SCHEDULABLE())) {
			int previousReportId = fetchPreviousScheduledRequest();
			if (previousReportId != -1)
				markResolvedCases(previousReportId, reportId);
        }

        if (_plog.canLogPerformance()){
        	long elapsedTime = System.currentTimeMillis() - startTime; 
        	if (_plog.canLogPerformance(elapsedTime)){
        		_plog.performance(elapsedTime,"StuckOrdersUtils.generateBOReport for ReportId - " + reportId);      
        	}
        }
        log.info("StuckOrdersUtils.generateBOReport: ended");
        return reportId;
    }
    
    /**
     * Pulls every run of digits out of the range text, in order, ignoring quotes and separators:
     * '101,202' and 101:202 both give the strings 101 and 202. Text without digits gives an empty
     * list.
     */
    private static ArrayList<Object> getOrderActionsList(String OAsString){
      ArrayList<Object> oaList = new ArrayList<Object>();
        Pattern p = Pattern.compile("\\d+");
      Matcher matcher= p.matcher(OAsString);
      while (matcher.find()){
        String oaID = OAsString.substring(matcher.start(),matcher.end());
        oaList.add(oaID);
      }
      return oaList;
    }
    
    public static void findAndPopulateIncompleteFlowsByCategory(BORequest boRequest, StringHolder returnMessage) throws Exception {                
        long startTime = 0L;
    	if (_plog.canLogPerformance()){
    		startTime = System.currentTimeMillis();
        }  
        String query = null;
        String OAListIndicator;
        Object oaList;
        // The whole range is compared with the quoted star, so '*' selects all order actions,
        // while a bare * would be parsed for digits and give an empty list.
        if (boRequest.getOAID_RANGE().compareTo(defaultParamwithQuote)==0){
          OAListIndicator = defaultParam;
          oaList = defaultParam;
        }
        else{
          OAListIndicator = "1";
          oaList=getOrderActionsList(boRequest.getOAID_RANGE());
        }
        String from_Date = dateToString(boRequest.getFROM_DATE());
        String to_Date = dateToString(boRequest.getTO_DATE());
        // Counts category tasks still running. It is incremented before each task is handed off
        // and decremented by the task when it ends, so the wait loop below stops once every task
        // has reported.
        SynchronizedInt counter = new SynchronizedInt(0);    
        // If a Category Id is provided then only that category's query is executed,
        // otherwise the queries of all categories are executed one by one
        boolean doExecuteSingleCategory  = ( boRequest.getCATEGORY_ID() != 0 );        
        // A CATEGORY_ID of 0 means every category query. Any other id runs only the query whose
        // QUERY_ID matches, and an unknown id throws from getCategoryQueryByCategoryId.
        List categories;  
        if(!doExecuteSingleCategory){
          categories = getBOQueriesByType(CATEGORY);
        }
        else{
          categories =new ArrayList(0);
          categories.add(getCategoryQueryByCategoryId(boRequest.getCATEGORY_ID()));
        }
        boolean runInParallelMode = true;  
    List<ScriptsExecutorTask> categoriesTaskList = new ArrayList<ScriptsExecutorTask>();
    PreparedStatementUtil psUtil = new PreparedStatementUtil();
    // The same marker map serves every category: %s1 is the request id, %s2 the list indicator (*
    // or 1), %s3 the order-action list or *, and %s5 and %s6 the yyyyMMdd from and to dates.
    HashMap<String,Object> replacementParams = new HashMap<String,Object>();
    replacementParams.put(sqlParameter1,boRequest.getREQUEST_ID());
    replacementParams.put(sqlParameter2,OAListIndicator);
    replacementParams.put(sqlParameter3,oaList);
    replacementParams.put(sqlParameter5,from_Date);
    replacementParams.put(sqlParameter6,to_Date);
    String preparedStmnt = null;
        Iterator itr = categories.iterator();
        while (itr.hasNext()){
            BOQuery category = (BOQuery)itr.next();
            query = category.getSQL_QUERY();
      ArrayList<Object> params = new ArrayList<Object>();
      // createPreparedStatementStringAndParams returns the statement text and fills params, which
      // the task later binds by position starting at 1. Each query gets its own list because the
      // task keeps a reference to it until it runs.
      preparedStmnt = psUtil.createPreparedStatementStringAndParams(query,replacementParams,params);
            log.debug("StuckOrdersUtils.findAndPopulateIncompleteFlowsByCategory: query from TBBO_QUERY is "+ preparedStmnt);                                    
            log.debug("StuckOrdersUtils.findAndPopulateIncompleteFlowsByCategory: calling allPurposeExecuteUpdate");    
            if (runInParallelMode) {
                String queryForThread = preparedStmnt;
        try {
          // The increment precedes the hand-off, so every decrement the task performs has already
          // been counted. If the hand-off throws, the catch takes the count back and appends the
          // error to returnMessage.
          counter.increment();
          log.debug("counter was incremented - " + counter.get()+ ", Query - " + queryForThread);
                    runUpdateScriptInSeparateThread(counter,queryForThread,params, categoriesTaskList);
                } catch (EpiIllegalArgumentException e) {
          log.error(e.getMessage(), e);
          counter.decrement();
          if (returnMessage.value != null)
            returnMessage.value = returnMessage.value + e.getMessage();
          else
            returnMessage.value = e.getMessage();
        } catch (InterruptedException e) {
          log.error(e.getMessage(), e);
          counter.decrement();
          if (returnMessage.value != null)
            returnMessage.value = returnMessage.value +  e.getMessage();
          else
            returnMessage.value =  e.getMessage();
        }
                
            } else {
                allPurposeExecuteUpdate(preparedStmnt,params,eDataStore.DiagnosticDS);                            
            }
        }
    //calculate and populate number of pending orders
    query = getQueryByTypeAndName(EXECUTION, NumberOfPendingOrders);
    replacementParams.clear();
    replacementParams.put(sqlSingleParameter,boRequest.getREQUEST_ID());
    ArrayList<Object> params = new ArrayList<Object>();
    preparedStmnt = psUtil.createPreparedStatementStringAndParams(query,replacementParams,params);
    if (runInParallelMode) {
      String queryForThread = preparedStmnt;
      try {
        counter.increment();
        log.debug("counter was incremented - " + counter.get()+ ", Query - " + queryForThread);
        runUpdateScriptInSeparateThread(counter,queryForThread,params, categoriesTaskList);
      } catch (EpiIllegalArgumentException e) {
        log.error(e.getMessage(), e);
        counter.decrement();
        if (returnMessage.value != null)
          returnMessage.value = returnMessage.value + e.getMessage();
        else
          returnMessage.value = e.getMessage();
      } catch (InterruptedException e) {
        log.error(e.getMessage(), e);
        counter.decrement();
        if (returnMessage.value != null)
          returnMessage.value = returnMessage.value +  e.getMessage();
        else
          returnMessage.value =  e.getMessage();
      }
          
    } else {
      allPurposeExecuteUpdate(preparedStmnt,params,eDataStore.DiagnosticDS); 
    }
	    
        // Polls once a second until every task has decremented. There is no timeout, so a task
        // that never finishes keeps this loop running. Interruption ends the wait with a wrapping
        // Exception.
        while(counter.get() > 0){
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                throw new Exception(e);
            }
        }
      
        // Task failures are stored on each task rather than thrown. After the wait they are
        // collected here and appended to returnMessage as "Exception <message> QueryExecuted
        // <sql>" lines, while the method itself returns normally.
        for (ScriptsExecutorTask categoriesTaskITR : categoriesTaskList) {
            if (categoriesTaskITR.getThrownException() != null) {
                String executionQuery = categoriesTaskITR.getExecutionQuery();
                String excMessage = categoriesTaskITR.getThrownException().getMessage(); 
                if (returnMessage.value != null)
                    returnMessage.value = returnMessage.value + "Exception " + excMessage + " QueryExecuted " + executionQuery +  "\n";
                else
                    returnMessage.value = "Exception " + excMessage + " QueryExecuted " + executionQuery +  "\n";
            }
        }
        if (_plog.canLogPerformance()){
        	long elapsedTime = System.currentTimeMillis() - startTime; 
        	if (_plog.canLogPerformance(elapsedTime)){
        		_plog.performance(elapsedTime,"StuckOrdersUtils.findAndPopulateIncompleteFlowsByCategory for ReportId - " + String.valueOf(boRequest.getREQUEST_ID()));      
        	}
        }

  }    
    
    /**
     * Hands the task to EpiSessionContext.run and keeps it in the list, so its exception and query
     * can be inspected after the wait.
     */
    private static void runUpdateScriptInSeparateThread(SynchronizedInt counter, String executionQuery, ArrayList<Object> params, List<ScriptsExecutorTask> categoriesTaskList) throws Exception
    {   
        ScriptsExecutorTask separateThread = new ScriptsExecutorTask ( counter, executionQuery,params );         
        EpiSessionContext.run (separateThread);
    categoriesTaskList.add(separateThread);
    }        
    
    /**
     * Runs one update on its own DiagnosticDS connection, separate from the shared static handles.
     * It records any exception and decrements the shared counter once the statement has finished
     * or failed.
     */
    static class ScriptsExecutorTask implements Runnable
    {
        /**
         * The counter is the one owned by findAndPopulateIncompleteFlowsByCategory and shared by
         * every task of a single report run.
         */
        private final SynchronizedInt counter;
        private final String executionQuery;                
        /**
         * Written by the worker in run and read by the waiting thread after the counter reaches
         * zero; null means the update completed.
         */
        private Throwable thrownException = null;        
    private ArrayList<Object> params;
        
        public ScriptsExecutorTask(SynchronizedInt counter, String executionQuery)
        {
            this.counter = counter;
            this.executionQuery = executionQuery;    
      // Null params send run down the plain Statement path.
      params = null;
        }
    
        public ScriptsExecutorTask(SynchronizedInt counter, String executionQuery, ArrayList<Object> params)
        {
            this.counter = counter;
            this.executionQuery = executionQuery;
      this.params = params;
        }

        public void run()
        {            
            log.debug ("StuckOrdersUtils::allPurposeExecuteUpdate method started running in separate thread");
            long startTime = 0L;
            if (_plog.canLogPerformance()){
            	startTime = System.currentTimeMillis();
            }
            Connection threadConnection = null;
            Statement threadStmt = null;
            
            try {
                JdbcConnector jdbc = (JdbcConnector)getDataStore(eDataStore.DiagnosticDS).getConnector();                        
        threadConnection = jdbc.getConnection();
        // With autocommit, each category update is committed on its own, so a failing category
        // does not undo the others.
        threadConnection.setAutoCommit(true);
        if (params != null){
          threadStmt = threadConnection.prepareStatement(executionQuery,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
          // JDBC parameters are 1-based, hence i+1 for the i-th list entry.
          for (int i=0;i<params.size();i++){
            ((PreparedStatement)threadStmt).setObject(i+1, params.get(i));
          }
          ((PreparedStatement)threadStmt).executeUpdate();
        }
        else{
          threadStmt = threadConnection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
          threadStmt.executeUpdate(executionQuery);          
        }
            } catch (Exception e) {
                log.error(e.getMessage(), e);
                // Kept rather than rethrown, so the main thread can report it together with its
                // query; the finally block still closes this connection.
                this.thrownException = e;
            } finally {
                DbUtil.closeDbResources(threadConnection, threadStmt, null);
                if (_plog.canLogPerformance()){
                	long elapsedTime = System.currentTimeMillis() - startTime; 
                	if (_plog.canLogPerformance(elapsedTime)){
                		_plog.performance(elapsedTime,"StuckOrdersUtils.allPurposeExecuteUpdate. Running Query: " + executionQuery);      
                	}
                }
            }            
            log.debug("StuckOrdersUtils::allPurposeExecuteUpdate method finished running in separate thread");
            // Runs after the try, catch and finally, so a failed update also counts as finished
            // for the waiting loop.
            counter.decrement();
            log.debug("counter was decremented " + counter.get() + ", Query - " + executionQuery);
        }
                
        public Throwable getThrownException()
        {
            return this.thrownException;
        }
        
        public String getExecutionQuery()
        {
            return this.executionQuery;
        }
    }

    public static void executeUpdateScripts(String iReportId) throws Exception {        
        long startTime = 0L;
    	if (_plog.canLogPerformance()){
    		startTime = System.currentTimeMillis();
    	}
    	String query = null;
        // UPDATE-type scripts run one after another in cached list order, each as its own
        // autocommitted statement. An exception from one stops the remaining ones and propagates
        // to the caller.
        List categories = getBOQueriesByType(UPDATE);
        Iterator itr = categories.iterator();
        while (itr.hasNext()){
            BOQuery category = (BOQuery)itr.next();
            query  = category.getSQL_QUERY();
            // requireNumericId throws IllegalArgumentException unless Integer.parseInt reads the
            // id as 0 or more, which limits what is spliced into the SQL text.
            query = query.replaceAll(sqlSingleParameter, requireNumericId(iReportId));
            log.debug("StuckOrdersUtils.executeUpdateScripts: query from TBBO_QUERY is "+ query);                                    
            allPurposeExecuteUpdate(query,eDataStore.DiagnosticDS);                            
        }
        if (_plog.canLogPerformance()){
        	long elapsedTime = System.currentTimeMillis() - startTime; 
        	if (_plog.canLogPerformance(elapsedTime)){
        		_plog.performance(elapsedTime,"StuckOrdersUtils.executeUpdateScripts for ReportId - " + iReportId);      
        	}
        }    
    }
    
    public static void executePolicyScripts(String iReportId) throws Exception {        
        long startTime = 0L;
    	if (_plog.canLogPerformance()){
    		startTime = System.currentTimeMillis();
    	}
        String query = null;
        // POLICY scripts are sorted with BOQuery.compare, by priority per the comment below,
        // before they run. Collections.sort reorders the list object held in the queries cache, so
        // later callers see the same order.
        List categories = getBOQueriesByType(POLICY);
        //order by Priority
        Collections.sort(categories,new Comparator(){
                      public int compare(Object o1, Object o2){
                            return BOQuery.compare((BOQuery)o1,(BOQuery)o2);
                        }
                    });
        Iterator itr = categories.iterator();
        while (itr.hasNext()){
            BOQuery category = (BOQuery)itr.next();
            query = category.getSQL_QUERY();
            query = query.replaceAll(sqlSingleParameter, requireNumericId(iReportId));
            log.debug("StuckOrdersUtils.executePolicyScripts: calling matchBOPolicy with query priority " + Integer.toString(category.getPRIORITY()));                                    
            // Each policy query goes through matchBOPolicy, which turns its result rows into
            // updates of TBBO_BLOCKED_OA. When two priorities set the same column on the same row,
            // the value from the later one remains.
            matchBOPolicy(query,iReportId);
            
        }
        if (_plog.canLogPerformance()){
        	long elapsedTime = System.currentTimeMillis() - startTime; 
        	if (_plog.canLogPerformance(elapsedTime)){
        		_plog.performance(elapsedTime,"StuckOrdersUtils.executePolicyScripts for ReportId - " + iReportId);      
        	}
        }
    }
    
    /**
     * Each result row of the policy query becomes one UPDATE. Every non-null column other than
     * STEP_INSTANCE_ID becomes COLUMN='value' in the set list, and a non-null STEP_INSTANCE_ID
     * plus the report id form the where clause. For example, with report 5, a row STATUS=Fixed,
     * STEP_INSTANCE_ID=77 gives update TBBO_BLOCKED_OA set STATUS='Fixed' where
     * STEP_INSTANCE_ID='77' AND REQUEST_ID=5. Null columns are left out.
     */
    public static void matchBOPolicy(String iQuery, String iReportId) throws Exception {        
        long startTime = 0L;
    	if (_plog.canLogPerformance()){
    		startTime = System.currentTimeMillis();
    	}
    	ResultSetMetaData rsmd = null;
        String value= null;
        String startingUpdateStmt = "update TBBO_BLOCKED_OA set ";
        String whereClauseForUpdateStmt = " where ";
        int columnCount = 0;
          try {
          stmt = openConnection();
          long executeQueryStartTime = System.currentTimeMillis();
          rs = stmt.executeQuery(iQuery);
          if (_plog.canLogPerformance()){
        	  long elapsedTime = System.currentTimeMillis() - startTime; 
        	  if (_plog.canLogPerformance(elapsedTime)){
        		  _plog.performance(elapsedTime,"StuckOrdersUtils.matchBOPolicy. Running Query: " + iQuery);      
        	  }
          }
          log.debug("StuckOrdersUtils.matchBOPolicy: after query execution");
          rsmd = rs.getMetaData();
          if (rsmd == null)
              return;          
          columnCount = rsmd.getColumnCount();
          while(rs.next())
          {
              // Each row starts from fresh copies of both prefixes, so set lists and where clauses
              // never carry over between rows.
              String whereStmt = whereClauseForUpdateStmt;
              String updateStmt = startingUpdateStmt;
              for (int i=1;i<=columnCount;i++){
                  value = rs.getString(i);                                    
                  // Apostrophes inside values are doubled, so O'Neil becomes 'O''Neil' and stays
                  // one SQL literal. The report id is checked by requireNumericId for each row.
                  if (value != null && rsmd.getColumnName(i).equals(STEP_INSTANCE_ID)) {
                      whereStmt = whereStmt + rsmd.getColumnName(i) + EQUALS + APOSTROPHE + value.replace(APOSTROPHE, APOSTROPHE + APOSTROPHE) + APOSTROPHE + " AND REQUEST_ID" + EQUALS + requireNumericId(iReportId);
                  }else if (value != null) {
            // A comma goes before every assignment except the first, which is recognised by the
            // set text still being equal to the bare prefix.
            if(!updateStmt.equals(startingUpdateStmt))
              updateStmt = updateStmt + CSV_FIELDS_SEPERATOR;
            updateStmt = updateStmt + rsmd.getColumnName(i) + EQUALS + APOSTROPHE + value.replace(APOSTROPHE, APOSTROPHE + APOSTROPHE) + APOSTROPHE ;
          }
              }
              updateStmt = updateStmt + whereStmt;
              log.debug("StuckOrdersUtils.matchBOPolicy: update statement is " + updateStmt);                                    
             // Statements are collected on the same Statement that produced rs and sent together
             // by executeBatch after the last row; with no rows, an empty batch is executed.
             stmt.addBatch(updateStmt);
          }
        stmt.executeBatch();          
          } catch (Exception e) {
            throw e;
        } finally {
          // Releases the shared handles even when the query or the batch fails; a caught exception
          // is rethrown unchanged.
          closeConnection();
          if (_plog.canLogPerformance()){
          	long elapsedTime = System.currentTimeMillis() - startTime; 
          	if (_plog.canLogPerformance(elapsedTime)){
          		_plog.performance(elapsedTime,"StuckOrdersUtils.matchBOPolicy for ReportId - " + iReportId + " and  Query - " + iQuery);      
          	}
          }
        }
    }

    
    /**
     * Creates new report for database, returns new reportId of new report
     * @return
     * @throws Exception 
     */
    public static int createAndAddRequestRecord(BORequest boRequest, StringHolder message) throws Exception {
            // Both SQL texts are looked up first, so a missing query name fails before any
            // sequence value is taken.
            String insertStmt = getQueryByTypeAndName(EXECUTION, CreateNewReport);    
            String sequenceNextValStmt = getQueryByTypeAndName(EXECUTION, GetSequenceNextVal);
            StringHolder ObjFieldsHolder = new StringHolder();
            StringHolder ObjValuesHolder = new StringHolder();
            List result = null;
            int reportId = -1;
            // The first value of the sequence query becomes the report id. A failed query (null
            // list) or an empty result returns -1, which generateBOReport treats as a stop.
            result = allPurposeRetrieveNumberColumnAsList(sequenceNextValStmt);
            if (result==null || result.isEmpty()){
                return -1;                
            }
           reportId = ((Integer)result.get(0)).intValue();            
           // Normalises the range for storage: apostrophes are removed, commas become colons, and
           // the whole is wrapped in one pair of apostrophes. So '101,202' becomes '101:202', and
           // '*' stays '*'.
           boRequest.setOAID_RANGE(APOSTROPHE + boRequest.getOAID_RANGE().replaceAll(APOSTROPHE, "").replaceAll(COMMA,OALIST_SEPERATOR) + APOSTROPHE);
           boRequest.setREQUEST_ID(reportId);
           // introspectBean fills one holder with the field list and the other with the matching
           // values; these replace the first %s1 and %s2 of the insert text.
           boRequest.introspectBean(ObjFieldsHolder,ObjValuesHolder);
           insertStmt = insertStmt.replaceFirst(sqlParameter1,ObjFieldsHolder.value);
           insertStmt = insertStmt.replaceFirst(sqlParameter2,ObjValuesHolder.value);
           log.debug("StuckOrdersUtils.createAndAddRequestRecord: insert statement is " + insertStmt);                                    
            allPurposeExecuteUpdate(insertStmt,eDataStore.DiagnosticDS);                                    
            return reportId;
    }
    
    /**
     * Returns errorCN, with nothing marked, when the given request is the latest scheduled one or
     * no scheduled request exists. Otherwise it marks against the latest: request 40 with latest
     * 42 calls markResolvedCases(40, 42).
     */
    public static ErrorCode determineIfNotLastRequestAndMarkResolvedCases(int iRequestId) throws Exception {       
        int lastRequestId = fetchLastScheduledRequest();
        if ((iRequestId - lastRequestId)==0 || lastRequestId==-1){
            log.info("StuckOrdersUtils.determineIfNotLastRequestAndMarkResolvedCases: the current report is last - no need to mark resolved cases");                
            return ErrorCode.errorCN;                                
        }
        
        markResolvedCases(iRequestId,lastRequestId);
        return ErrorCode.successCN;
    }
    
    /**
     * Returns the first number of the query result, or -1 when the query failed (null list) or
     * returned no rows.
     */
    public static int fetchLastScheduledRequest() {       
        String query = getQueryByTypeAndName(EXECUTION, GetLastSchedulableRequest);    
        List result = null;
        result = allPurposeRetrieveNumberColumnAsList(query);
        if (result==null || result.isEmpty()){
            return -1;                
        }
        return ((Integer)result.get(0)).intValue();                                                                   
    }
    /**
     * Same contract as fetchLastScheduledRequest, using the previous-request query.
     */
    public static int fetchPreviousScheduledRequest() {       
        String query = getQueryByTypeAndName(EXECUTION, GetPreviousSchedulableRequest);    
        List result = null;
        result = allPurposeRetrieveNumberColumnAsList(query);
        if (result==null || result.isEmpty()){
            return -1;                
        }
        return ((Integer)result.get(0)).intValue();                                                                   
    }
    
	/**
	 * Runs two updates in a fixed order: SetResolvedCasesIndicator with %s1 = previousRequestId
	 * and %s2 = lastRequestId, then SetNumberOfResolvedCases keyed by previousRequestId alone.
	 * Each commits on its own, so a failure in the second leaves the first applied.
	 */
	public static void markResolvedCases(int previousRequestId,
			int lastRequestId) throws Exception {
		long startTime = 0L;
		if (_plog.canLogPerformance()) {
			startTime = System.currentTimeMillis();
		}
		String query = getQueryByTypeAndName(EXECUTION, SetResolvedCasesIndicator);
		query = query.replaceAll(sqlParameter1, Integer.toString(previousRequestId));
		query = query.replaceAll(sqlParameter2, Integer.toString(lastRequestId));
		allPurposeExecuteUpdate(query, eDataStore.DiagnosticDS);
		query = getQueryByTypeAndName(EXECUTION, SetNumberOfResolvedCases);
		query = query.replaceAll(sqlSingleParameter, Integer.toString(previousRequestId));
		allPurposeExecuteUpdate(query, eDataStore.DiagnosticDS);
		if (_plog.canLogPerformance()) {
			long elapsedTime = System.currentTimeMillis() - startTime;
			if (_plog.canLogPerformance(elapsedTime)) {
				_plog.performance(elapsedTime,
						"StuckOrdersUtils.markResolvedCases"
								+ " for previousRequestId - "
								+ previousRequestId
								+ " and lastRequestId - " + lastRequestId);
			}
		}
	}
    
    /**
     * Returns the report as CSV lines from allPurposeRetrieveMultipleColumnsAsList (a header of
     * column names, then one line per row), or null on failure. The message holder is not touched.
     */
    public static List getBOReportByRequestId (int iRequestId, StringHolder message){
       String query = getQueryByTypeAndName(SELECTION, SelectExtReportByReportId);
       query = query.replaceAll(sqlSingleParameter, Integer.toString(iRequestId));
      return allPurposeRetrieveMultipleColumnsAsList(query);
    }
    
    public static List getBOSummaryByRequestId (int iRequestId, StringHolder message){
       String query = getQueryByTypeAndName(SELECTION, SelectSummaryByReportId);
       query = query.replaceAll(sqlSingleParameter, Integer.toString(iRequestId));
      return allPurposeRetrieveMultipleColumnsAsList(query);
    }
    
    /**
     * Collects the non-zero ids returned for each of iNumberOfDays offsets and joins them as, for
     * example, 12,15,19 into the summary query's %s marker. With no ids, the message is set and
     * null returned.
     */
    public static List getDailyTrendSummaryByNumberOfDays(int iNumberOfDays, StringHolder message){
       String query = getQueryByTypeAndName(EXECUTION, GetDailyMaxSchedulableRequest);       
       List results = retrieveRequestIdsForTrendReportAsList(query, iNumberOfDays);
       if (results==null || results.isEmpty()){
            message.value = NO_ROWS_FOUND;
            log.debug(NO_ROWS_FOUND);
            return null;
       }
       String delimitedIds = new String();
       Iterator itr = results.iterator();
       while (itr.hasNext()){
                String value = ((Integer)itr.next()).toString();
                    delimitedIds += value;
                    if (itr.hasNext())
                        delimitedIds += COMMA;
       }
            log.debug("StuckOrdersUtils.getDailyTrendSummaryByNumberOfDays: request ids as delimited string are " + delimitedIds);                                    
            query = getQueryByTypeAndName(SELECTION, SelectSummaryByReportId);       
       query = query.replaceAll(sqlSingleParameter, delimitedIds);
            log.debug("StuckOrdersUtils.getDailyTrendSummaryByNumberOfDays: query for SelectSummaryByReportId is " + query);                                    
      return allPurposeRetrieveMultipleColumnsAsList(query);
    }
    
    /**
     * Returns the first column of each selected row for the report and action code. Apostrophes in
     * the action code are doubled and escaped for replacement before substitution. An empty result
     * sets the message but still returns the empty list.
     */
    public static List prepareCSVDataForMassResend(String iRequestId, String iActionCode, StringHolder message){
     String query = getQueryByTypeAndName(EXECUTION, SelectCasesForAutoActionByReportId);
       query = query.replaceAll(sqlParameter1, requireNumericId(iRequestId));
       query = query.replaceAll(sqlParameter2, sqlStringReplacement(iActionCode));
       List valueList = allPurposeRetrieveStringColumnAsList(query);
       if (valueList.isEmpty())
         message.value = "SelectCasesForAutoActionByReportId:No Rows were found for the corresponding Data";
       return valueList;
    }
    
    public static Map prepareCSVDataMapForMassResend(String iRequestId, String iActionCode, StringHolder message) {
    	 return prepareCSVDataMapForMassResend(iRequestId, iActionCode, message, false);
    }
    
    /**
     * The optional verification runs first, through a factory-created verificator. Rows are then
     * grouped by activity name and policy id, each held as a ResendActivityData; an empty map sets
     * the message.
     */
    public static Map prepareCSVDataMapForMassResend(String iRequestId, String iActionCode, StringHolder message, boolean isAlreadyResolvedOAsVerificationEnabled) {
    	if (isAlreadyResolvedOAsVerificationEnabled) {
    		AlreadyResolvedOAsVerificator verificator = (AlreadyResolvedOAsVerificator) Factory.create(AlreadyResolvedOAsVerificator.class);
    		verificator.verify(iRequestId, message);
    	}
        String query = getQueryByTypeAndName(EXECUTION, SelectCasesForAutoActionByReportId);
        query = query.replaceAll(sqlParameter1, requireNumericId(iRequestId));
        query = query.replaceAll(sqlParameter2, sqlStringReplacement(iActionCode));
        Map valueMap = loadStepsForResendAsMap(query, ResendActivityData.class);
        if (valueMap.isEmpty())
          message.value = "SelectCasesForAutoActionByReportId:No Rows were found for the corresponding Data";
        return valueMap;
    }
    
    /**
     * Same flow as the resend map, but with the ICS failure query, which takes only the report id,
     * and with ReactivateIcsActivityData rows.
     */
    public static Map prepareCSVDataMapForMassIcsFixReactivate(String iRequestId, StringHolder message, boolean isAlreadyResolvedOAsVerificationEnabled) {
    	if (isAlreadyResolvedOAsVerificationEnabled) {
    		AlreadyResolvedOAsVerificator verificator = (AlreadyResolvedOAsVerificator) Factory.create(AlreadyResolvedOAsVerificator.class);
    		verificator.verify(iRequestId, message);
    	}
        String query = getQueryByTypeAndName(EXECUTION, SelectCasesForIcsFailureByReportId);
        query = query.replaceAll(sqlParameter1, requireNumericId(iRequestId));
        Map valueMap = loadStepsForResendAsMap(query, ReactivateIcsActivityData.class);
        if (valueMap.isEmpty())
          message.value = "SelectCasesForIcsFailureByReportId:No Rows were found for the corresponding Data";
        return valueMap;
    }
    
    public static ErrorCode runAutomaticMassAction(String iRequestId, String iActionCode, StringHolder message) throws Exception{
      return runAutomaticMassAction(iRequestId, iActionCode, message, false);
    }
    
    /**
     * Any exception, including a non-numeric id failing in Integer.valueOf, is logged and turned
     * into errorCN. successCN means processStuckOrders returned without throwing.
     */
    public static ErrorCode runAutomaticMassAction(String iRequestId, String iActionCode, StringHolder message, boolean isAlreadyResolvedOAsVerificationEnabled) throws Exception{
        try{
        	if (isAlreadyResolvedOAsVerificationEnabled) {
        		AlreadyResolvedOAsVerificator verificator = (AlreadyResolvedOAsVerificator) Factory.create(AlreadyResolvedOAsVerificator.class);
        		verificator.verify(iRequestId, message);
        	}
    		MassAutomaticAction massRelease = new MassAutomaticAction(Integer.valueOf(iRequestId),iActionCode,message);
            massRelease.processStuckOrders();                            
          return ErrorCode.successCN;
        } catch (Exception ex) {
            log.error("StuckOrdersUtils.runAutomaticMassAction: " + ex.getMessage(),ex);
            return ErrorCode.errorCN;
        }              
    }
    
    /**
     * Returns the script ids selected for the report, or null if the query fails.
     */
    public static List retrieveQueryIdsForAutomaticActions(String iRequestId, StringHolder message){
       String query = getQueryByTypeAndName(EXECUTION, SelectAutoFixingScriptIds);
       query = query.replaceAll(sqlSingleParameter, requireNumericId(iRequestId));
      return allPurposeRetrieveNumberColumnAsList(query);
    }
  
    /**
     * Same id collection as the summary variant, but feeds SelectTrendReport and also treats an
     * empty or failed second query as no rows.
     */
    public static List getDailyTrendReportByNumberOfDays(int iNumberOfDays, StringHolder message){
       String query = getQueryByTypeAndName(EXECUTION, GetDailyMaxSchedulableRequest);    
       List results = retrieveRequestIdsForTrendReportAsList(query, iNumberOfDays);
       if (results==null || results.isEmpty()){
            message.value = NO_ROWS_FOUND;
            log.debug(NO_ROWS_FOUND);
            return null;
       }
       String delimitedIds = new String();
       Iterator itr = results.iterator();
       while (itr.hasNext()){
                String value = ((Integer)itr.next()).toString();
                    delimitedIds += value;
                    if (itr.hasNext())
                        delimitedIds += COMMA;
       }
            log.debug("StuckOrdersUtils.getDailyTrendReportByNumberOfDays: request ids as delimited string are " + delimitedIds);                                    
       query = getQueryByTypeAndName(SELECTION, SelectTrendReport);       
       query = query.replaceAll(sqlSingleParameter, delimitedIds);         
            log.debug("StuckOrdersUtils.getDailyTrendReportByNumberOfDays: query for SelectTrendReport is " + query);                        
       results = allPurposeRetrieveMultipleColumnsAsList(query); 
       if (results==null || results.isEmpty()){
            message.value = NO_ROWS_FOUND;
            log.debug(NO_ROWS_FOUND);
            return null;
       }
       else{
        return results;
       }
    }
    
    /**
     * Runs the query once per offset. Iteration i puts i+1 into %s1 and i into %s2, so three
     * iterations bind (1,0), (2,1) and (3,2), each starting from the untouched template. Only a
     * non-zero first value is kept. Any failure, including a query that returns no rows, makes the
     * whole method return null.
     */
    public static List retrieveRequestIdsForTrendReportAsList(String iQuery, int iIterations){
        List queryResults = null;
        List globalResults = new ArrayList();
        try{    
            for (int i=0;i<iIterations;i++){
				String query = iQuery;
                query = query.replaceAll(sqlParameter1, Integer.toString(i+1));
                query = query.replaceAll(sqlParameter2, Integer.toString(i));
                queryResults = allPurposeRetrieveNumberColumnAsList(query);
                if (((Integer)queryResults.get(0)).intValue() != 0)
                    globalResults.add(queryResults.get(0));
            }
            return globalResults;
        }catch (Exception e){
            log.error(e.getMessage(),e);
            return null;
        }                        
    }
  
    /**
     * Both dates are escaped for SQL and for regex replacement before substitution. The count of
     * rows deleted from ResolutionDS overwrites the message holder.
     */
    public static void cleanupMessages(String fromDate, String toDate, StringHolder message) throws Exception {  
		String query = getQueryByTypeAndName(EXECUTION, DeleteMessagesByDates);
       query = query.replaceAll(sqlParameter1, sqlStringReplacement(fromDate));
       query = query.replaceAll(sqlParameter2, sqlStringReplacement(toDate));
		log.debug("StuckOrdersUtils.cleanupMessages: deleting messages from TBMESSAGES - sql statement is "	+ query);
		int count = allPurposeExecuteUpdate(query, eDataStore.ResolutionDS);
		message.value = String.valueOf(count) + " Message(s) are Deleted ,";
    }
  
    /**
     * Deletion order: first the messages on ResolutionDS, selected by step instance ids for
     * non-schedulable requests in the range; then blocked cases, related cases and finally the
     * requests on DiagnosticDS. Counts are appended to whatever text messageH already held.
     */
    public static void cleanupNonSchedulableRequests(String fromDate, String toDate, StringHolder messageH) throws Exception {
       int count = 0;
       StringBuilder msgBldr = messageH.value == null ? new StringBuilder() : new StringBuilder(messageH.value);
       // Dates are escaped once and reused in all four queries.
       fromDate = sqlStringReplacement(fromDate);
       toDate = sqlStringReplacement(toDate);
       String query = getQueryByTypeAndName(EXECUTION, DeleteMessagesByNonSchedulableRequests);
       query = query.replaceAll(sqlParameter1, fromDate);
       query = query.replaceAll(sqlParameter2, toDate);
       // The id selection runs on the default DiagnosticDS connection, while the delete of those
       // messages goes to ResolutionDS.
       List results = allPurposeRetrieveStringColumnAsList(query);
       log.debug("StuckOrdersUtils.cleanupNonSchedulableRequests: query from TBBO_QUERY is " + query);
       if (results!=null && results.size()>0){
           // The whole id list becomes the %s7 replacement, and PreparedStatementUtil returns the
           // statement text with the bind values in params. When no ids are found, the message
           // delete and its count are skipped.
           query = getQueryByTypeAndName(EXECUTION, DeleteMessagesByStepInstanceIDs);
		   HashMap<String, Object> replacementParams = new HashMap<String, Object>();
           replacementParams.put(sqlParameter7, results);
           ArrayList<Object> params = new ArrayList<Object>();
           String preparedStmnt = null;
           PreparedStatementUtil psUtil = new PreparedStatementUtil();
		   preparedStmnt = psUtil.createPreparedStatementStringAndParams(query, replacementParams, params);
           log.debug("StuckOrdersUtils.cleanupNonSchedulableRequests: query from TBBO_QUERY is " + preparedStmnt);
           count = allPurposeExecuteUpdate(preparedStmnt,params,eDataStore.ResolutionDS);
           msgBldr.append(String.valueOf(count));
           msgBldr.append(" Message(s) are deleted, ");
       }

       query = getQueryByTypeAndName(EXECUTION, DeleteBlockedCases);
       query = query.replaceAll(sqlParameter1, fromDate);
       query = query.replaceAll(sqlParameter2, toDate);
       log.debug("StuckOrdersUtils.cleanupNonSchedulableRequests: deleting blocked cases from TBBO_BLOCKED_OA - sql statement is " + query);                                    
       count = allPurposeExecuteUpdate(query,eDataStore.DiagnosticDS); 
       msgBldr.append(String.valueOf(count));
       msgBldr.append(" non-schedulable Blocked cases are deleted, ");
                                          
       query = getQueryByTypeAndName(EXECUTION, DeleteRelatedCases);
       query = query.replaceAll(sqlParameter1,fromDate);
       query = query.replaceAll(sqlParameter2,toDate);
       log.debug("StuckOrdersUtils.cleanupNonSchedulableRequests: deleting related cases from TBBO_WAIT_OA - sql statement is " + query);                                    
       count = allPurposeExecuteUpdate(query,eDataStore.DiagnosticDS);                
       msgBldr.append(String.valueOf(count));
       msgBldr.append(" non-schedulable Related cases are deleted, ");
                                    
                                    
       query = getQueryByTypeAndName(EXECUTION, DeleteRequests);
       query = query.replaceAll(sqlParameter1,fromDate);
       query = query.replaceAll(sqlParameter2,toDate);
       log.debug("StuckOrdersUtils.cleanupNonSchedulableRequests: deleting requests from TBBO_REQUEST - sql statement is " + query);                                    
       count = allPurposeExecuteUpdate(query,eDataStore.DiagnosticDS);                 
       msgBldr.append(String.valueOf(count));
       msgBldr.append(" non-schedulable Request(s) are deleted ");
       
       messageH.value = msgBldr.toString();          
    }
    
    /**
     * Mirrors cleanupNonSchedulableRequests with the schedulable variant of each query. The
     * string-list helper throws instead of returning null, so its result is tested directly with
     * isEmpty.
     */
    public static void cleanupSchedulableRequests(String fromDate, String toDate, StringHolder messageH) throws Exception {
       int count = 0;
       StringBuilder msgBldr = messageH.value == null ? new StringBuilder() : new StringBuilder(messageH.value);
       
       fromDate = sqlStringReplacement(fromDate);
       toDate = sqlStringReplacement(toDate);
       String query = getQueryByTypeAndName(EXECUTION, DeleteMessagesBySchedulableRequests);
       query = query.replaceAll(sqlParameter1, fromDate);
       query = query.replaceAll(sqlParameter2, toDate);
       List results = allPurposeRetrieveStringColumnAsList(query);
       log.debug("StuckOrdersUtils.cleanupSchedulableRequests: query from TBBO_QUERY is " + query);
       if (!results.isEmpty()){
		   query = getQueryByTypeAndName(EXECUTION, DeleteMessagesByStepInstanceIDs);
		   HashMap<String, Object> replacementParams = new HashMap<String, Object>();
           replacementParams.put(sqlParameter7, results);
           ArrayList<Object> params = new ArrayList<Object>();
           String preparedStmnt = null;
           PreparedStatementUtil psUtil = new PreparedStatementUtil();
		   preparedStmnt = psUtil.createPreparedStatementStringAndParams(query, replacementParams, params);
           log.debug("StuckOrdersUtils.cleanupSchedulableRequests: query from TBBO_QUERY is " + preparedStmnt);
           count = allPurposeExecuteUpdate(preparedStmnt,params,eDataStore.ResolutionDS);
           msgBldr.append(String.valueOf(count));
           msgBldr.append(" Message(s) are deleted, ");
       }

                                           
       query = getQueryByTypeAndName(EXECUTION, DeleteSchedulableBlockedCases);
       query = query.replaceAll(sqlParameter1, fromDate);
       query = query.replaceAll(sqlParameter2, toDate);
       log.debug("StuckOrdersUtils.cleanupNonSchedulableRequests: deleting blocked cases from TBBO_BLOCKED_OA - sql statement is " + query);                                    
       count = allPurposeExecuteUpdate(query,eDataStore.DiagnosticDS);                                    
       msgBldr.append(String.valueOf(count));
       msgBldr.append(" schedulable Blocked cases are deleted, ");
       
       query = getQueryByTypeAndName(EXECUTION, DeleteSchedulableRelatedCases);
       query = query.replaceAll(sqlParameter1,fromDate);
       query = query.replaceAll(sqlParameter2,toDate);
       log.debug("StuckOrdersUtils.cleanupNonSchedulableRequests: deleting related cases from TBBO_WAIT_OA - sql statement is " + query);                                    
       count = allPurposeExecuteUpdate(query,eDataStore.DiagnosticDS);                                    
       msgBldr.append(String.valueOf(count));
       msgBldr.append(" schedulable Related cases are deleted, ");
       
       query = getQueryByTypeAndName(EXECUTION, DeleteSchedulableRequests);
       query = query.replaceAll(sqlParameter1,fromDate);
       query = query.replaceAll(sqlParameter2,toDate);
       log.debug("StuckOrdersUtils.cleanupNonSchedulableRequests: deleting requests from TBBO_REQUEST - sql statement is " + query);                                    
       count = allPurposeExecuteUpdate(query,eDataStore.DiagnosticDS);                 
       msgBldr.append(String.valueOf(count));
       msgBldr.append(" schedulable Request(s) are deleted ");
       
       
       messageH.value = msgBldr.toString();          
    }
    
    /**
     * Reads column 1 of every row as an Integer; getInt maps SQL NULL to 0. Returns null on any
     * failure, and the shared handles are closed in finally either way.
     */
    public static List allPurposeRetrieveNumberColumnAsList(String iQuery){
        long startTime = 0L;
    	if (_plog.canLogPerformance()){
    		startTime = System.currentTimeMillis();
    	}
    	List results = new TypedListSet (Integer.class);
        try{            
            stmt = openConnection();
            rs = stmt.executeQuery(iQuery);  
            log.debug("StuckOrdersUtils.allPurposeRetrieveNumberColumnAsList: after query execution");                                                
            while(rs.next())
            {
                Integer value = new Integer(rs.getInt(1));
                results.add(value);
                log.debug("StuckOrdersUtils.allPurposeRetrieveNumberColumnAsList: value is "+ value.toString());                                                    
            }                               
            return results;
        }catch (Exception e){
            log.error(e.getMessage(),e);
            return null;
        }        
        finally {
          closeConnection();
          if (_plog.canLogPerformance()){
          	long elapsedTime = System.currentTimeMillis() - startTime; 
          	if (_plog.canLogPerformance(elapsedTime)){
          		_plog.performance(elapsedTime,"StuckOrdersUtils.allPurposeRetrieveNumberColumnAsList. Running Query " + iQuery);      
          	}
          }
        }
    }
    
/**
 * Same pattern for dates read with getDate. A null date makes value.toString throw, so the method
 * then returns null. It logs no timing.
 */
private static List allPurposeRetrieveDateColumnAsList(String iQuery){
        List results = new TypedListSet (Date.class);
        try{            
            stmt = openConnection();
            rs = stmt.executeQuery(iQuery);  
            log.debug("StuckOrdersUtils.allPurposeRetrieveNumberColumnAsList: after query execution");                                                
            while(rs.next())
            {
              Date value = new Date();
              value = rs.getDate(1); 
                results.add(value);
                log.debug("StuckOrdersUtils.allPurposeRetrieveDateColumnAsList: value is "+ value.toString());                                                    
            }                               
            return results;
        }catch (Exception e){
            log.error(e.getMessage(),e);
            return null;
        }        
        finally {                                              
          closeConnection();
        }
    }
    
    /**
     * retrieve from one column and aggregate by second
     * @param iQuery
     * @return
     */
    private static Map<String,List<String>> twoPurposeRetrieveStringColumnAsMap(String iQuery){
      // Groups column 1 values under their column 2 key, so rows (a,K), (b,K) and (c,null) give
      // K=[a,b] and ALL=[c]. Rows with a null value are skipped; a failure returns null.
      Map<String, List<String>> results = new HashMap<String, List<String>>();
        try{            
            stmt = openConnection();
            rs = stmt.executeQuery(iQuery);
            log.debug("twoPurposeRetrieveStringColumnAsMap after query execution");
            while(rs.next())
            {
                String valueColumn = rs.getString(1);
          String keyColumn = rs.getString(2);
          if (valueColumn==null)
            continue;
          if (keyColumn==null)
            keyColumn=defaultMapKey;
          List<String> relValues = results.get(keyColumn);
          if (relValues==null)
            relValues = new ArrayList<String>();
          relValues.add(valueColumn);
          results.put(keyColumn, relValues);
            }                               
            return results;
        }catch (Exception e){
            log.error(e.getMessage(),e);          
            return null;
        }finally {
            closeConnection();
          }
    }    

	/**
	 * retrieve resend activities, grouped by activity name and policy id
	 * 
	 * @param iQuery
	 * @return
	 */
	private static Map<String, Map<String, List<ResendActivityData>>> loadStepsForResendAsMap(
			String iQuery, Class<? extends ResendActivityData> dataClass) {
		// Two-level grouping, by activity name and then policy id. Each row gets its own dataClass
		// instance, which initialises itself from the current cursor row. Rows with a null first
		// column are skipped, and any failure returns null.
		Map<String, Map<String, List<ResendActivityData>>> results = new HashMap<String, Map<String, List<ResendActivityData>>>();
		try {
			stmt = openConnection();
			rs = stmt.executeQuery(iQuery);
			log.debug("loadStepsForResendAsMap after query execution");
			while (rs.next()) {
				String stepInstanceId = rs.getString(1);
				if (stepInstanceId == null)
					continue;
				ResendActivityData data = (ResendActivityData) Factory.create(dataClass);
				data.init(rs);
				String activityName = data.getActivityName();
				String policyId = data.getPolicyID();
				// A missing activity map is created and stored at once, and its policy list is
				// created just below, so both levels exist before the row is added.
				Map<String, List<ResendActivityData>> activityNameData = results.get(activityName);
				List<ResendActivityData> policyData = null;
				if (activityNameData == null) {
					activityNameData = new HashMap<String, List<ResendActivityData>>();
					results.put(activityName, activityNameData);
				} else {
					policyData = activityNameData.get(policyId);
				}
				if (policyData == null) {
					policyData = new ArrayList<ResendActivityData>();
					activityNameData.put(policyId, policyData);
				}
				policyData.add(data);
			}
			return results;
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			return null;
		} finally {
			closeConnection();
		}
	}
      
    /**
     * Returns column 1 of each row as strings, nulls included. Unlike the number and date helpers,
     * failures are rethrown as RuntimeException, so a returned list is never null.
     */
    private static List allPurposeRetrieveStringColumnAsList(String iQuery){
      List results = new TypedListSet (String.class);
        try{            
            stmt = openConnection();
            rs = stmt.executeQuery(iQuery);
            log.debug("allPurposeRetrieveStringColumnAsList after query execution");                                                
            while(rs.next())
            {
                String row = rs.getString(1);
                results.add(row);
            }                               
            return results;
        }catch (Exception e){
            log.error(e.getMessage(),e);
            throw new RuntimeException(e);
        }finally {
            closeConnection();
          }
    }    
       
    /**
     * Builds CSV text. Element 0 holds the column names, each followed by a comma, and every later
     * element is one row with each value followed by a comma. For example, columns ID and MSG_TEXT
     * with a row 7 and hi give ID,MSG_TEXT, and then 7," hi", where the text column is wrapped in
     * quotes with a leading space.
     */
    private static List allPurposeRetrieveMultipleColumnsAsList(String iQuery){
        long startTime = 0L;
    	if (_plog.canLogPerformance()){
    		startTime = System.currentTimeMillis();
    	}
      ResultSetMetaData rsmd = null;
      int columnCount = 0;
      List results = new TypedListSet (String.class);
        // A null query returns null before any connection is opened.
        if (iQuery==null)
            return null;
        try{            
          stmt = openConnection();
          rs = stmt.executeQuery(iQuery);
          log.debug("StuckOrdersUtils.allPurposeRetrieveMultipleColumnsAsList: after query execution");                
          rsmd = rs.getMetaData();
          if (rsmd == null)
              return null;
		  Map especialProcessingColumns = new HashMap();
          columnCount = rsmd.getColumnCount();         
              String delimitedColumnsNames = new String();
              for (int i=1;i<=columnCount;i++){                    
                  String columnName = rsmd.getColumnName(i);
                  delimitedColumnsNames+=columnName;
                    delimitedColumnsNames+=COMMA;              
                     // Remembers the 1-based positions of the four free-text and step-id columns,
                     // keyed by position as a string, so row formatting can wrap those values in
                     // quotes.
                     if (columnName.compareTo(AE_MESSAGE_TEXT)==0 || columnName.compareTo(MSG_TEXT)==0 || columnName.compareTo(STEP_INSTANCE_ID)==0  || columnName.compareTo(W_STEP_INSTANCE_ID)==0){
                    	 especialProcessingColumns.put(String.valueOf(i),columnName);
                     }
              }
              results.add(0, delimitedColumnsNames);
              log.debug("StuckOrdersUtils.allPurposeRetrieveMultipleColumnsAsList: columns line is "+delimitedColumnsNames);                                                    
          while(rs.next())
          {
              String delimitedRow = new String();            	   
              for (int i=1;i<=columnCount;i++){
                  String rsCurrentData = rs.getString(i);            		  
                  //Handle Timestamp
                  if (rs.getObject(i) instanceof Timestamp) {
                  	 // Timestamps replace the driver's string with MM/dd/yyyy HH:mm:ss from the
                  	 // session's formatter. Other types keep getString's text, and SQL NULL is
                  	 // written as the word null.
                  	 SimpleDateFormat formatter = IlSession.getSession().getSimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                     rsCurrentData = formatter.format((Date)rs.getObject(i));
                  }
            	  if (especialProcessingColumns.containsKey(String.valueOf(i)))
            	  {
            	  	 delimitedRow+= "\" ";
            	     delimitedRow+= rsCurrentData;
            	     delimitedRow+= '"';
            	  }
            	  else {
            		  delimitedRow += rsCurrentData;
            	  }
            	  // The separator follows every value including the last, so each row line ends
            	  // with a comma, like the header.
            	  delimitedRow += COMMA;
              }
                results.add(delimitedRow);
                log.debug("StuckOrdersUtils.allPurposeRetrieveMultipleColumnsAsList: row line is "+ delimitedRow);                
          }                               
          return results;
        }catch (Exception e){
            log.error(e.getMessage(),e);
            return null;
        }        
        finally {                
          closeConnection();
          if (_plog.canLogPerformance()){
          	long elapsedTime = System.currentTimeMillis() - startTime; 
          	if (_plog.canLogPerformance(elapsedTime)){
          		_plog.performance(elapsedTime,"StuckOrdersUtils.allPurposeRetrieveMultipleColumnsAsList. Running Query: " + iQuery);      
          	}
          }
        }
    }
    
    /**
     * Runs one non-query statement with autocommit on a fresh shared connection from the chosen
     * data store and returns the affected row count. Any failure is wrapped in a plain Exception,
     * and the handles are closed either way.
     */
    static int allPurposeExecuteUpdate(String iQuery,eDataStore dsType) throws Exception {
        long startTime = 0L;
    	if (_plog.canLogPerformance()){
    		startTime = System.currentTimeMillis();
    	}
    	try{     	
          int count;
          stmt = openConnection(dsType);
          count = stmt.executeUpdate(iQuery);
          return count;
        }catch (Exception e){
            throw new Exception (e);
        } 
        finally {
          closeConnection();
          if (_plog.canLogPerformance()){
          	long elapsedTime = System.currentTimeMillis() - startTime; 
          	if (_plog.canLogPerformance(elapsedTime)){
          		_plog.performance(elapsedTime,"StuckOrdersUtils.allPurposeExecuteUpdate. Running Query: " + iQuery);      
          	}
          }
        }
    }
  
  /**
   * In this prepared variant, openConnection binds params by position before executeUpdate. Its
   * timing is written whenever performance logging is on, without the elapsed-time threshold check
   * used elsewhere.
   */
  static int allPurposeExecuteUpdate(String preparedStmnt, ArrayList<Object> params, eDataStore dsType) throws Exception {
        long startTime = System.currentTimeMillis();
    	try{ 
          int count;
          stmt = openConnection(preparedStmnt,params,dsType);
          count = ((PreparedStatement)stmt).executeUpdate();
          return count;
        }catch (Exception e){
            throw new Exception (e);
        } 
        finally {
          closeConnection();
          if (_plog.canLogPerformance()){
          	long elapsedTime = System.currentTimeMillis() - startTime; 
          	_plog.performance(elapsedTime,"StuckOrdersUtils.allPurposeExecuteUpdate. Running Query: " + preparedStmnt);      
          }
        }
    }
  
  
    /**
     * Writes data to file, one line per list item
     * @param iResults
     * @param iOutputFileFullPath
     * @return
     */
    public static ErrorCode writeToFile(List iResults, String iOutputFileFullPath) {
        // Each list element must be a String and is written as its own line. A failure to create
        // the file returns errorCN, and so does a null list, since the resulting exception is
        // caught. The stream is closed in finally whether or not writing succeeded.
        PrintStream printStream = null;
      try
        {                         
        printStream = createFile(iOutputFileFullPath);
        if (printStream == null)
          return ErrorCode.errorCN;
        Iterator itr = iResults.iterator();
        while (itr.hasNext()){
                        String line = (String)itr.next();
                         printStream.println(line);
                    }
         return ErrorCode.successCN;
        }
        catch (Exception e)
        {
        log.error(e.getMessage(),e);
          return  ErrorCode.errorCN;
        }
        finally
        {
            if (printStream != null)
            {
                try
                {                    
                    closeOutputStream(printStream);
                }
                catch (IOException e){
                	// A close failure is printed to standard error and does not change the
                	// returned code.
                	e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Writes Resend data to file
     * @param iResults
     * @param iOutputFileFullPath
     * @return
     */
    public static ErrorCode writeMapToFile(Map<String,Map<String,List<ResendActivityData>>> iResults, String iOutputFileFullPath) {
    	PrintStream printStream = null;
    	try
    	{                         
    		printStream = createFile(iOutputFileFullPath);
    		if (printStream == null)
    			return ErrorCode.errorCN;
    		// Writes the toString of every ResendActivityData, one per line, walking the activity
    		// groups and then the policy groups; HashMap iteration gives no fixed order between
    		// groups.
    		Iterator itr1 = iResults.entrySet().iterator();
    		while (itr1.hasNext()){
    			Map.Entry activityNameData = (Map.Entry) itr1.next();
    			String key = (String)activityNameData.getKey();
    			Iterator itr2 = ((Map<String,List<ResendActivityData>>)activityNameData.getValue()).entrySet().iterator();
    			while (itr2.hasNext()){
    				Map.Entry policyData = (Map.Entry) itr2.next();
    				List<ResendActivityData> list = (List<ResendActivityData>) policyData.getValue();
    				for (ResendActivityData data:list)
    					printStream.println(data.toString());
    			}

    		}  
    		return ErrorCode.successCN;
    	}
    	catch (Exception e)
    	{
    		log.error(e.getMessage(),e);
    		return  ErrorCode.errorCN;
    	}
    	finally
    	{
    		if (printStream != null)
    		{
    			try
    			{                    
    				closeOutputStream(printStream);
    			}
    			catch (IOException e) {
                	e.printStackTrace();
                }
    		}
    	}
    }


   /**
     * Opens connection to DB
     */
    public static Statement openConnection() {
        // The no-argument form uses DiagnosticDS, which is therefore the store for every helper
        // that does not name one.
        stmt = openConnection(eDataStore.DiagnosticDS);
        return stmt;
    }
  
  /**
   * Gets a connection from the store's JdbcConnector and replaces the static connection and stmt
   * without closing the earlier ones, then creates a scroll-sensitive, read-only statement.
   * Failures become RuntimeException.
   */
  public static Statement openConnection(eDataStore dsType) {
    try
    {        
      JdbcConnector jdbc = (JdbcConnector)getDataStore(dsType).getConnector();
            connection = jdbc.getConnection();
            connection.setAutoCommit(true);
            stmt = connection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
            return stmt;
    } catch (Exception e) {
            log.error("StuckOrdersUtils.openConnection " + e.getMessage(),e);
        throw new RuntimeException(e);
    }
  } 
  
    /**
     * The prepared form prepares the statement from the given text and binds params with setObject
     * at positions 1 to size, so the list order must match the order of the ? marks in the text.
     */
    public static Statement openConnection(String preparedStmnt, ArrayList<Object> params, eDataStore dsType) {
        try
        {
            JdbcConnector jdbc = (JdbcConnector)getDataStore(dsType).getConnector();
            connection = jdbc.getConnection();
            connection.setAutoCommit(true);
            stmt = connection.prepareStatement(preparedStmnt,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
            for (int i=0;i<params.size();i++){
                ((PreparedStatement)stmt).setObject(i+1, params.get(i));
            }
            
            return stmt;
        } catch (Exception e) {
            log.error("StuckOrdersUtils.openConnection " + e.getMessage(),e);
            throw new RuntimeException(e);
        }
    } 
  
  
    /**
     * Closes connection to DB
     */
    public static void closeConnection() {
        // Releases the three shared handles through DbUtil; every shared-handle helper in this
        // class calls this from finally.
        DbUtil.closeDbResources(connection,  stmt,rs);                
    }
    
    /**
     * Checks if String is a non-negative integer
     * @param str
     * @return
     */
    public static boolean isNumeric(String str) {
        // Non-negative check through Integer.parseInt: 0 and 123 pass and -1 fails. Text that is
        // not an int, such as abc, 3000000000 or null, fails and the exception is logged. A
        // leading plus, as in +5, is accepted by parseInt.
        try {  
            int parsedStr = Integer.parseInt(str);  
            if (parsedStr>=0)
                return true;
            else
                return false; 
        } 
        catch (NumberFormatException nfe) { 
            log.error(nfe.toString()); 
            return false; 
        }
    }
    
    /**
     * Returns the given request id if it is a non-negative integer
     * @param iRequestId
     * @return the request id
     */
    private static String requireNumericId(String iRequestId) {
        // Gate for ids spliced directly into SQL text. Null, or anything isNumeric rejects, throws
        // IllegalArgumentException with ERROR_INVALID_REQUEST_ID; otherwise the string is returned
        // unchanged.
        if (iRequestId == null || !isNumeric(iRequestId))
            throw new IllegalArgumentException(ERROR_INVALID_REQUEST_ID);
        return iRequestId;
    }
    
    /**
     * Returns the value as content of an SQL string literal, usable as regex replacement
     * @param value
     * @return
     */
    private static String sqlStringReplacement(String value) {
        // Works in two layers. Apostrophes are doubled so the value stays inside an SQL string
        // literal (O'Neil becomes O''Neil). Then Matcher.quoteReplacement escapes $ and backslash
        // so replaceAll inserts the text literally. A null value throws NullPointerException.
        return Matcher.quoteReplacement(value.replace(APOSTROPHE, APOSTROPHE + APOSTROPHE));
    }
    
    /**
     * Return a date from string formatted as YYYYMMDD (for example 20090307).  * Return null if value cannot be converted
     * @return Date
     */
    public static Date getDate(String inputDate) {
        // Only strings of exactly 8 characters are parsed; a null input throws
        // NullPointerException here.
        if (inputDate.length() != DATE_LENGTH)
            return null;        
        ParsePosition pos = new ParsePosition(0);
        SimpleDateFormat formatter = IlSession.getSession().getSimpleDateFormat(SIMPLE_DATE_FORMAT);
        // Strict parsing rejects impossible dates such as 20090230, and parse with a ParsePosition
        // returns null on failure instead of throwing.
        formatter.setLenient(false);            
        return formatter.parse(inputDate, pos);
    }
    
    /**
     * Return a string formatted as YYYYMMDD (for example 20090307) from date parameter
     * @return String
     */
    public static String dateToString(Date date) {
        if (date == null)
            return null;        
        SimpleDateFormat formatter = IlSession.getSession().getSimpleDateFormat(SIMPLE_DATE_FORMAT);            
        return formatter.format(date);
    }
    
  /**
   * compute the overdue hours for each overdue row, replacing the last column by the number of hours
   * @param message
   * @return
   */
  public static List compareOverdueWithMapsDefinition(StringHolder message){                
    // Skips the header at index 0 and rewrites the last field of each data line when that field
    // contains a colon after its first character. The list is changed in place and returned. No
    // rows, or a failed query, sets ERROR_NO_DATA_FOUND and returns null.
    String bpmDuration = null;
    String element = null;
    int size = 0;
    IntegerHolder days = new IntegerHolder(); 
    IntegerHolder hours = new IntegerHolder();
    IntegerHolder minutes = new IntegerHolder();
    
    String query = getQueryByTypeAndName(SELECTION, SelectOverdueDuration);       
    List results =  allPurposeRetrieveMultipleColumnsAsList(query);
    if (results==null || results.isEmpty()){
      message.value = ERROR_NO_DATA_FOUND;
      return null;
    }
    else{
      size = results.size();
      for (int i=1;i<size;i++){
        element = (String)results.get(i);
        bpmDuration=element.substring(element.indexOf(','));
        bpmDuration=element.substring(element.lastIndexOf(',')+1); 
        if (bpmDuration.indexOf(':')>0){
          // duration2ints fills the three holders, and the hours then become total hours with
          // minutes added by integer division: 1 day, 3 hours and 90 minutes give 3 + 24 + 1 = 28.
          TimeCalculatorCls.duration2ints(bpmDuration, days, hours, minutes);
          //calculate the overdue hours
          hours.value+=24*days.value+minutes.value/60;                    
          // Keeps everything up to and including the last comma and appends the hour count in
          // place of the duration text.
          element = element.substring(0, element.lastIndexOf(',')+1)+hours.value; //populate the element with the calculated fields.
          results.set(i, element);
        }
      }
    }
    return results;
  }
  
    /**
     * Updates related order action ID list for all blocked order actions by request id
     * @param iRequestId
     * @return ErrorCode
     */
    public static ErrorCode updateRelatedOAForBlockedOA(String iRequestId, StringHolder ioReturnMessage){
        // Flow: validate the id. If no TBBO_WAIT_OA data exists yet for the request, load its
        // blocked order actions and fill in the related data. Then write the related-OA details
        // CSV and the diagnostics-with-related-OA CSV. Existing data is not recomputed; the
        // message then warns that the files reflect it.
        ErrorCode errorCode = null;
        List blockedOAs = new ArrayList();
        try{
                    // One timestamp, taken up front, names both output files, so they share it.
                    SimpleDateFormat formatter = IlSession.getSession().getSimpleDateFormat(FULL_DATE_FORMAT);
                    String dateString = formatter.format(new Date());
                    // request id type validation
        if (!isNumeric(iRequestId)){
          ioReturnMessage.value = ERROR_INVALID_REQUEST_ID;
                log.error(ERROR_INVALID_REQUEST_ID);
                return ErrorCode.errorCN;
        }
        
        String query = getQueryByTypeAndName(EXECUTION, getRequestIdFrom_TBBO_WAIT_OA_byRequestId);
        query = query.replaceAll(sqlSingleParameter, iRequestId);
        List results = allPurposeRetrieveStringColumnAsList(query);
        // An empty result means the request has not been processed yet; otherwise the data
        // computed earlier is reused.
        if (results.isEmpty()) {
          errorCode=getBlockedOrderActionsByRequestId(iRequestId, blockedOAs,ioReturnMessage);
          if (errorCode != ErrorCode.successCN) { // operation NO success
            return ErrorCode.errorCN;                        
          }
          else {
            if (blockedOAs.isEmpty())
            {
              ioReturnMessage.value = NoBlockedCases+ iRequestId;
              return ErrorCode.errorCN;                                    
            }
            else {
              errorCode=updateWithRelatedOrderActionsData(iRequestId, blockedOAs, ioReturnMessage);
              // warningCN from the update step means no blocked order action had related ones. It
              // still ends in errorCN, with a message naming the request.
              if (errorCode != ErrorCode.successCN) {
            	if (errorCode == ErrorCode.warningCN)
            		ioReturnMessage.value = NoRelatedOrderActions + iRequestId;
                return ErrorCode.errorCN;                                                                                              
              }
              ioReturnMessage.value = "Reports with RequestId " + iRequestId+ " are updated. ";
            }
          }
        }
        else {
                    ioReturnMessage.value ="Reports with RequestId " + iRequestId + " were allready updated earlier. " + 
                                            "New generated reports are based on old data! ";
        }

        
        /*
                    Report with RequestId <RequestID> is updated:
                    1) Generating Details of Related OA CSV file.
                    2) Generating diagnostics Report CSV file with Related OA data.
                    */ 
        
        // sets of calls for writing down the details of a WAIT OA data 
        String selectWaitOADetails = getQueryByTypeAndName(SELECTION, SelectWaitOADetailsByRequestID);              
            selectWaitOADetails = selectWaitOADetails.replaceAll(sqlSingleParameter, iRequestId);
            
            List waitOADetails=allPurposeRetrieveMultipleColumnsAsList(selectWaitOADetails);
            // Example name: IncompleteFlowsRelatedOADetailsReport_<timestamp>_57.csv for request
            // 57, placed in the folder StuckOrdersCls.incompleteFlowsDiagnosticsPathStr.
            String relatedOAfile= INCOMPLETE_FLOWS_RELATED_OA_DETAILS_FILE_PREFIX + UNDERSCORE + dateString + UNDERSCORE + iRequestId;
            String csvOutputRelatedOAFileFullPath = StuckOrdersCls.incompleteFlowsDiagnosticsPathStr + File.separator + relatedOAfile + CSV_FILE_EXTENSION;
            
            // write the results to CSV file
      errorCode =   writeToFile(waitOADetails, csvOutputRelatedOAFileFullPath );
      // Any write failure, including a null detail list, is reported as NOT_ABLE_TO_CREATE_FILE.
      if (errorCode == ErrorCode.successCN){ // operation success
        }
        else //  operation failure
        { 
          ioReturnMessage.value = NOT_ABLE_TO_CREATE_FILE;
          return ErrorCode.errorCN;
        }
            
        
            // sets of calls for writing down the detailed diagnostics incl. related OA's 
        List blockedOAdetails=getBOReportByRequestId(Integer.valueOf(iRequestId).intValue(), ioReturnMessage);
        if (blockedOAdetails==null) { // operation NO success
          return ErrorCode.errorCN;                                    
        }
        else //  operation success
        {              
                    String fileName = INCOMPLETE_FLOWS_DIAGNOSTICS_WITH_RELATED_OA_FILE_PREFIX + UNDERSCORE + dateString + UNDERSCORE + iRequestId;
                    String csvOutputFileFullPath = StuckOrdersCls.incompleteFlowsDiagnosticsPathStr + File.separator + fileName + CSV_FILE_EXTENSION;
          
          // write the results to CSV file
          errorCode =   writeToFile(blockedOAdetails, csvOutputFileFullPath );
          if (errorCode == ErrorCode.successCN){ // operation success
                }
                else //  operation failure
                { 
                  ioReturnMessage.value = NOT_ABLE_TO_CREATE_FILE;
                    return ErrorCode.errorCN;
          }        
        
                    // Appends both file paths to whichever status message was set earlier in the
                    // flow.
                    ioReturnMessage.value +=  csvOutputRelatedOAFileFullPath + ", " + csvOutputFileFullPath;
                    return ErrorCode.successCN;
        }

        
        }        
        catch (Exception e)
        {
      log.error(e.getMessage(),e);
          ioReturnMessage.value = e.getMessage();
          return ErrorCode.errorCN;
        }
    }
    
    /**
     * Retrieves all parameters saved in TBBO_CONF table
     * @return
     */
    public static HashMap initBOConfParameters (){		
    	Integer valueAsInteger = null;
        HashMap configParams = new HashMap();        
        try
        {            
            String configQuery = getQueryByTypeAndName (EXECUTION, selectConfigProperties);
            stmt = openConnection();
      rs = stmt.executeQuery(configQuery);        
            while (rs.next()){          
                // The limit parameter is parsed rather than copied. If several rows carry it, the
                // last numeric one wins, and a value that is not a non-negative integer is
                // ignored.
                if (rs.getString(PARAMETER_NAME).equals(BO_OAID_MAX_LENGTH)) {
                String valueAsString = rs.getString(PARAMETER_VALUE);
                if (isNumeric(valueAsString)) {
                   valueAsInteger = new Integer(valueAsString);
                }
               }
                else
                    configParams.put(rs.getString(PARAMETER_NAME), rs.getString(PARAMETER_VALUE));                    
            }
            // 1000 is used when no valid limit row was read.
            if (valueAsInteger == null) {
              valueAsInteger = new Integer(1000); // default value
            }
            configParams.put(BO_OAID_MAX_LENGTH, valueAsInteger);
            return configParams;
        }
        catch (SQLException e){    
      // Only SQLException is caught here; other runtime failures, such as a missing query name,
      // propagate after the finally block closes the handles.
      log.error(e.getMessage(),e);
          return null;
        }
        finally
        {
            closeConnection();
        }
    }
    
    /**
     * checks that the report exists and is not older than a day, and retrieves all blocked order actions by request ID
     * returns successCN upon success and errorCN otherwise
     * @param iRequestId
     * @return
     */
    private static ErrorCode getBlockedOrderActionsByRequestId(String iRequestId, List ioBlockedOAs, StringHolder ioReturnMessage)
    {
        try
        {            
            // The creation-date query confirms the request exists; its first date is then checked
            // for age before any blocked order actions are read.
            String query = getQueryByTypeAndName(EXECUTION, selectRequestCreationDateByRequestId);              
            query = query.replaceAll(sqlSingleParameter, iRequestId);
            List results = allPurposeRetrieveDateColumnAsList(query);
            if (results.isEmpty()) {
                ioReturnMessage.value = "Report with RequestId " + iRequestId+ " doesn't exist";
                log.error(ioReturnMessage.value);
                return ErrorCode.errorCN;
            }
           else {
                // don't let to run updateRelatedOAForBlockedOA for too old reports
                if (new Date().getTime() - ((Date)results.get(0)).getTime() > 86400000){
                    // Reached when the request was created more than 86400000 ms, that is 24
                    // hours, before now.
                    ioReturnMessage.value = "Report with RequestId " + iRequestId+ " is very old and may contain irrelevant data. " +
                                            "Please generate new report and run updateRelatedOAForBlockedOA again.";
                    log.warning(ioReturnMessage.value);
                    return ErrorCode.errorCN;
                }
           String querySelectRelBlockOAByQueryId = getQueryByTypeAndName(EXECUTION, selectDistinctBlockedOAsByRequestID);       
            querySelectRelBlockOAByQueryId = querySelectRelBlockOAByQueryId.replaceAll(sqlSingleParameter, iRequestId);
        
           
                // Appends to the caller's list rather than replacing it.
                ioBlockedOAs.addAll(allPurposeRetrieveStringColumnAsList(querySelectRelBlockOAByQueryId));
                log.debug("Selecting all blocked orders from tbbo_blocked_oa table when OAID_RANGE = * : " + querySelectRelBlockOAByQueryId);                
                return ErrorCode.successCN;    
           }  
        }
        catch (Exception e)
        {
            log.error(e.getMessage(),e);
            ioReturnMessage.value = e.getMessage();
            return ErrorCode.errorCN;
        }
    }
    
    /**
     * updates all found related order action ID list with data corresponding to order actions by request ID
     * returns successCN if related order actions were found, warningCN if none were found and errorCN on failure
     * @param iRequestId
     * @return
     */
    private static ErrorCode updateWithRelatedOrderActionsData(String iRequestId, List iBlockedOAs, StringHolder ioReturnMessage)
    {
        try
        {            
            String updateRelatedOAsQuery = getQueryByTypeAndName(RELATION, SetRelatedBlockedOA);              
            String insertWaitOADetailsQuery = getQueryByTypeAndName(RELATION, SetWaitOADetails);
        // Starts as warningCN and becomes successCN as soon as any blocked order action has at
        // least one related one; any exception returns errorCN.
        ErrorCode returnedErrorCode = ErrorCode.warningCN;
            Iterator i = iBlockedOAs.iterator();        
            while (i.hasNext())
            {                            
                String singleBlockedOA = (String)i.next(); 
                                    
                // For each blocked order action, three steps run in order: its wait details are
                // inserted (%s1 request id, %s2 the order action), its related ids are read back
                // from TBBO_WAIT_OA, and TBBO_BLOCKED_OA is updated.
                String insertWaitOADetails = insertWaitOADetailsQuery;
                insertWaitOADetails = insertWaitOADetails.replaceAll(sqlParameter1, iRequestId);
                insertWaitOADetails = insertWaitOADetails.replaceAll(sqlParameter2, singleBlockedOA);            
                log.debug("Updtaing the Related order_actions in TBBO_WAIT_OA table: " + insertWaitOADetails);
                allPurposeExecuteUpdate(insertWaitOADetails,eDataStore.DiagnosticDS);
                        
                String query = getQueryByTypeAndName(EXECUTION, selectRelatedOAfrom_TBBO_WAIT_OA_byRequestId);
              query = query.replaceAll(sqlParameter1, iRequestId);              
              query = query.replaceAll(sqlParameter2, singleBlockedOA);
                                  List results = allPurposeRetrieveStringColumnAsList(query);
                                  if (!results.isEmpty()) {
                                      returnedErrorCode = ErrorCode.successCN;                                     
                                      // Joins the ids with colons, drops the trailing separator
                                      // and wraps the result in apostrophes, so 11 and 12 give
                                      // '11:12'.
                                      String delimitedColumnsNames = "";
                                      Iterator j = results.iterator();        
                                      //append each item to a string representation                                    
                                      while (j.hasNext())
                                      {
                                        delimitedColumnsNames+=(String)j.next();
                                        delimitedColumnsNames+=OALIST_SEPERATOR;
                                      }
                                      // remove last OALIST_SEPERATOR char
                                      if (delimitedColumnsNames.endsWith(OALIST_SEPERATOR))
                                      {
                                        delimitedColumnsNames=delimitedColumnsNames.substring(0, delimitedColumnsNames.lastIndexOf(OALIST_SEPERATOR));
                                        delimitedColumnsNames = SingleQuotes + delimitedColumnsNames + SingleQuotes;
                                      }
                                          
                                      if (!delimitedColumnsNames.equalsIgnoreCase("")) {
                                          String updateRelatedOAs = updateRelatedOAsQuery;
                                          // %s1 gets the quoted list, %s2 the number of related
                                          // ids, and %s3 the blocked order action.
                                          updateRelatedOAs = updateRelatedOAs.replaceAll(sqlParameter1, delimitedColumnsNames);
                                          updateRelatedOAs = updateRelatedOAs.replaceAll(sqlParameter2, Integer.toString(results.size()));
                                          updateRelatedOAs = updateRelatedOAs.replaceAll(sqlParameter3, singleBlockedOA);
                                          log.debug("Updtaing the Related order_actions in Tbbo_blocked_oa: " + updateRelatedOAs);
                                          allPurposeExecuteUpdate(updateRelatedOAs,eDataStore.DiagnosticDS);
                                }
                            }
            }        
            return returnedErrorCode;                 
        }
        catch (Exception e)
        {
            log.error(e.getMessage(),e);
            ioReturnMessage.value = e.getMessage();
            return ErrorCode.errorCN;
        }
    }
    
    /**
     * Deletes blocked cases, then related cases, then requests for the ids found by
     * GetDailyNotMaxSchedulableRequest, appending each count to the message.
     */
    @Deprecated
    public static void cleanDailyTrendReportForNotMaxByNumberOfDays(int iNumberOfDays, StringHolder message) throws Exception{       
       int count = 0;              
       String query = getQueryByTypeAndName(EXECUTION, GetDailyNotMaxSchedulableRequest);       
       List results = retrieveRequestIdsForTrendReportAsList(query, iNumberOfDays);
       if (results==null || results.isEmpty()){
            message.value = NO_ROWS_FOUND;
            log.debug(NO_ROWS_FOUND);
            return;
       }
       String delimitedIds = new String();
       Iterator itr = results.iterator();
       while (itr.hasNext()){
                String value = ((Integer)itr.next()).toString();
                    delimitedIds += value;
                    if (itr.hasNext())
                        delimitedIds += COMMA;
       }
            log.debug("StuckOrdersUtils.getDailyTrendReportByNumberOfDays: request ids as delimited string are " + delimitedIds);                                    
            
           query = getQueryByTypeAndName(EXECUTION, DeleteBlockedCasesByRequestId);
           query = query.replaceAll(sqlSingleParameter, delimitedIds);
           count = allPurposeExecuteUpdate(query,eDataStore.DiagnosticDS);                                    
           message.value += String.valueOf(count) + " schedulable blocked cases were deleted ,"; 
           
           query = getQueryByTypeAndName(EXECUTION, DeleteRelatedCasesByRequestId);
           query = query.replaceAll(sqlSingleParameter, delimitedIds);
           count = allPurposeExecuteUpdate(query,eDataStore.DiagnosticDS);                                    
           message.value += String.valueOf(count) + " schedulable related cases were deleted ,"; 
           
           query = getQueryByTypeAndName(EXECUTION, DeleteRequestsByRequestId);
           query = query.replaceAll(sqlSingleParameter, delimitedIds);
           count = allPurposeExecuteUpdate(query,eDataStore.DiagnosticDS);                                    
           message.value += String.valueOf(count) + " schedulable requests were deleted ";            
    }  
  
    /**
     * The check query's first value decides: exactly 1 gives successCN, anything else errorCN. A
     * failed or empty query throws from get(0) or from unboxing.
     */
    public static ErrorCode determineIfSchedulableFullRequest(String iRequestId) {       
        String query = getQueryByTypeAndName(EXECUTION, CheckIfFullSchedulableRequest);
        query = query.replaceAll(sqlSingleParameter, requireNumericId(iRequestId));
        List result = allPurposeRetrieveNumberColumnAsList(query);
        //if the count result is 1 then it is full schedulable
        int count = (Integer)result.get(0);
        if (count==1)
            return ErrorCode.successCN;
        return ErrorCode.errorCN;
    }
  
    /**
     * Resolves ResolutionDS or DiagnosticDS by the enum constant's name.
     */
    public static DataStore getDataStore(eDataStore dsType) {
      return DataStore.find(dsType.toString());        
    }

    public static Log get_plog() {
      return _plog;
    }

        public static Log getLog() {
          return log;
        }
        
        /**
     * @param preparedStmnt
     * @param params
     * @param dsType
     * @return List of row List
     * @throws Exception
     */
    public static List<List<Object>> allPurposeExecuteSelect(String preparedStmnt, ArrayList<Object> params, eDataStore dsType) throws Exception {
            // Returns each row as a list of column values. BigDecimal values are re-read as
            // Integer through getInt, strings as String and dates through getDate; other types are
            // kept as getObject returned them. Failures are wrapped in Exception, and the shared
            // handles are closed in finally.
            long startTime = System.currentTimeMillis();
            ResultSetMetaData rsmd = null;
            int columnCount = 0;
            List<List<Object>> results = new ArrayList<List<Object>>();
            try{ 
              stmt = openConnection(preparedStmnt,params,dsType);
              rs= ((PreparedStatement)stmt).executeQuery();
            rsmd = rs.getMetaData();
            if (rsmd == null)
                return null;          
            columnCount = rsmd.getColumnCount();
            log.debug("StuckOrdersUtils.allPurposeExecuteSelect: after query execution");                                                
            while(rs.next())
            {
                        List<Object> columnList = new ArrayList<Object>();
                        for (int i=1;i<=columnCount;i++){
                        		Object obj = rs.getObject(i);
                        		// A BigDecimal value is re-read with getInt, so callers such as
                        		// getBORequestById can cast it to Integer.
                        		if (obj instanceof BigDecimal) {
                        			Integer number = rs.getInt(i);
                        			columnList.add(number);
                        		}else if (obj instanceof String){
                        			String str = rs.getString(i);
                        			columnList.add(str);
                        		}else if (obj instanceof Date){
                        			// Timestamp extends Date, so timestamp columns also take this
                        			// branch and are re-read with getDate.
                        			Date value = rs.getDate(i);
                        			columnList.add(value);
                        		}else
                    				columnList.add(obj);
                        }
                        results.add(columnList);                                                    
            }                               
            return results;
        }catch (Exception e){
            throw new Exception(e);
        }        
        finally {                
            closeConnection();
            if (_plog.canLogPerformance()){
            	long elapsedTime = System.currentTimeMillis() - startTime; 
            	_plog.performance(elapsedTime,"StuckOrdersUtils.allPurposeExecuteUpdate. Running Query: " + preparedStmnt);      
            }
          }

    }
    
    /**
     * get the BO request object by request id
     * @param requestId
     * @return
     * @throws Exception
     */
    public static BORequest getBORequestById(String requestId) throws Exception {       
    	StringHolder message = new StringHolder();
   	 	message.value = "";
        String query = getQueryByTypeAndName(SELECTION, SelectSummaryByReportId);
        query = query.replaceAll(sqlSingleParameter, requireNumericId(requestId));
        // The id is validated and spliced into the text, so the prepared call receives no bind
        // values.
        List<List<Object>> requestList = allPurposeExecuteSelect(query,new ArrayList<Object>(),eDataStore.DiagnosticDS);
        BORequest bORequest = new BORequest();
        // i serves first as the row index 0 and then as the column counter. The first row's
        // columns must come in the order REQUEST_ID, CREATION_DATE, CATEGORY_ID, FROM_DATE,
        // TO_DATE, PARTIAL_IND, OAID_RANGE, IS_SCHEDULABLE, NUMBER_OF_PENDING_ORDERS. An empty
        // result throws IndexOutOfBoundsException.
        int i=0;
        List<Object> boRequestResult = requestList.get(i);
        bORequest.setREQUEST_ID((Integer)boRequestResult.get(i++));
        bORequest.setCREATION_DATE((Date)boRequestResult.get(i++));
        bORequest.setCATEGORY_ID((Integer)boRequestResult.get(i++));
        bORequest.setFROM_DATE((Date)boRequestResult.get(i++));
        bORequest.setTO_DATE((Date)boRequestResult.get(i++));
        bORequest.setPARTIAL_IND((String)boRequestResult.get(i++));
        bORequest.setOAID_RANGE((String)boRequestResult.get(i++));
        bORequest.setIS_SCHEDULABLE((String)boRequestResult.get(i++));
        bORequest.setNUMBER_OF_PENDING_ORDERS((Integer)boRequestResult.get(i++));
        return bORequest;
    }
}
