/*
 * Reads an XML list of manual-completion requests, manually completes the stuck assignment each
 * request names, and reports the outcome of every request. loadData checks the input file's
 * permissions and parses it into xmlData. processData opens a session, handles each request in
 * turn into requestStatusList, and then renames the input file. handleResult writes a CSV row per
 * request and an XML file holding only the failed requests, then closes the session that
 * processData opened. Because of that shared session field, the three steps must run in the order
 * MassReleaseOrder calls them.
 */
package mellano.oms.stuckorders.services;

import mellano.epi.datamanager.DataStoreException;
import mellano.epi.datamanager.Side;
import mellano.epi.datamanager.xmldatastore.XmlDataStoreManager;
import mellano.epi.datamanager.xmldatastore.XmlDataStoreManagerFactory;
import mellano.epi.mapping.DataMapper;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Generator;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.XmlElement;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.Assignment;
import mellano.oms.ahi.AssignmentHolder;
import mellano.oms.ahi.AutomaticActivity;
import mellano.oms.alcore.Query;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.manualcompletion.ManualCompletionListRequest;
import mellano.oms.manualcompletion.ManualCompletionTypesGrammar;
import mellano.oms.manualcompletion.types.elements.ManualCompletionRequestType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class MassManualCompletionStuckOrders extends MassReleaseOrder 
{
	/**
	 * Set only by the constructor; both output file names and the rename in processData are
	 * derived from this path.
	 */
	private String inputFileFullPath = null;
	/**
	 * Null until processData runs; handleResult closes it in its finally block, so it lives across
	 * two steps.
	 */
	private IlSession session = null;
	private String csvOutputFileFullPath = null;
	private String xmlOutputFileFullPath = null;	
	private File   renamedRequestFile = null;	
	
	/**
	 * The parsed request elements, each cast to ManualCompletionRequestType when processed;
	 * processData dereferences it, so loadData must have succeeded first.
	 */
	private TypedList xmlData = null;
	
	/**
	 * Holds one ManualCompletionData per input request, in input order, whether the request
	 * succeeded or failed.
	 */
	private List requestStatusList = null;	
	
	// ManualCompletion Types XML Scheme
	final static public String MANUAL_COMPLETION_TYPES_XSD = "ManualCompletionTypes.xsd";
	/**
	 * objToXml searches for this exact attribute text and cuts it out of each generated element,
	 * so it must match what the Generator emits character for character.
	 */
	public static final String SCHEMA_HEADER = "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"" + MANUAL_COMPLETION_TYPES_XSD + "\"";	
	/**
	 * XML_HEADER and XML_FOOTER wrap the error file in the same root element and schema reference
	 * that the request format uses.
	 */
	public static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<ManualCompletionListRequest " + SCHEMA_HEADER + ">";
	public static final String XML_FOOTER = "</ManualCompletionListRequest>";
	

	/**
	 * @param file -the input file name
	 * 
	 */
	public MassManualCompletionStuckOrders(String file) throws FileNotFoundException
	{
		inputFileFullPath = file;
		// Any failure while setting up the grammar is caught and only logged, so construction
		// still succeeds and the problem shows up only in the log.
		initXMLGrammarManager();
	}
	
	
	protected void initXMLGrammarManager()
	{
		try 
		{
			//init Grammar from ManualCompletionTypes.xsd
			ManualCompletionTypesGrammar grammar = ManualCompletionTypesGrammar.create();
			grammar.setLocation(MANUAL_COMPLETION_TYPES_XSD); //xml schema in classpath of APP directory
		}
		catch (Exception ex) 
		{
			if (log.canLogError()) 
			{
				log.error("Error in init xml grammer", ex);
			}
		}
	}
	
	/**
     * Load data from inputFileFullPath.
     * Parse XML data and store in xmlData
     */
	protected ErrorCode loadData() throws DataStoreException, IllegalValueException, FileNotFoundException
	{
		// Used only in the error message below.
		String folderName = StuckOrdersUtils.getFilePath(inputFileFullPath);
		
		// A missing permission throws SecurityException instead of returning errorCN, so
		// processStuckOrders propagates it rather than logging a loadData failure.
		if(!StuckOrdersUtils.isReadPermissionOk(inputFileFullPath))
		{
			if (log.canLogError()) 
			{
				log.error("Failed to read from file " + inputFileFullPath);
			}
			throw new SecurityException("Failed to read from file " + inputFileFullPath);
		}

		// Write access is required because processData later renames this input file.
		if(!StuckOrdersUtils.isWritePermissionOk(inputFileFullPath))
		{
			if (log.canLogError()) 
			{
				log.error("Can't write to folder" + folderName);
			}
			throw new SecurityException("Can't write to folder" + folderName);
		}
		
		XmlDataStoreManager xmlMng = XmlDataStoreManagerFactory.get();
		Object object = xmlMng.readXml(inputFileFullPath, false, Side.intermediateCN);
		
		// The cast assumes the document root maps to ManualCompletionListRequest; any other root
		// throws ClassCastException out of loadData.
		ManualCompletionListRequest manualCompletionListRequest = (ManualCompletionListRequest)object;
		xmlData = (TypedList)manualCompletionListRequest.getTestManualRequest();
		
		return ErrorCode.successCN;
	}
	
	/**
     * Process data 
     * go on 'xmlData', manually complete each request
     * and collect the results in requestStatusList.
     */
    protected ErrorCode processData()
    {    	
		// A new list on each run, so results never carry over from an earlier run.
		requestStatusList = new ArrayList();

		this.session = StuckOrdersUtils.getSession();
		
		// Per-request failures are caught inside this call, so one bad request does not stop the
		// rest.
		requestStatusResult(session, xmlData, requestStatusList);
		
		// The input is renamed only after every request has been handled; the new file is exposed
		// through getRenamedRequestFile.
		File inputFileName = new File(inputFileFullPath);
		
		//Rename the processed input file
		renamedRequestFile = StuckOrdersUtils.renameInputFile(inputFileName);
		
		// Always reports success; individual failures appear only in the CSV and XML outputs.
		return ErrorCode.successCN;
	}
	
     
	
	/**
     * Build  csv file from the processed data.
     * Build error xml file From the processed data.
     */
	protected ErrorCode handleResult() throws IOException, IllegalValueException
	{
		try
		{
			// The path is stored for getCsvOutputFileFullPath even when the file cannot be
			// created.
			csvOutputFileFullPath = StuckOrdersUtils.buildCsvOutputFileName(inputFileFullPath);
			PrintStream printStream = StuckOrdersUtils.createFile(csvOutputFileFullPath);
			// If the file cannot be created, the method returns errorCN, no XML error file is
			// written, and the finally block still closes the session.
			if(printStream == null)
			{
				return ErrorCode.errorCN;
			}			
			else
			{
				if (log.canLogInfo())
				{
					log.info("Create file " + csvOutputFileFullPath);
				}
			}
						
			//create iterator of requestStatusList and write to file.
			Iterator keyIt = requestStatusList.iterator();
			ManualCompletionData manualCompletionData = null;
			Collection errObjectList = new ArrayList();
			
			while(keyIt.hasNext())
			{
				manualCompletionData = ((ManualCompletionData)keyIt.next());
				// Each row is the step instance id, a comma and the ErrorCode's string form; the
				// file has no header row.
				printStream.println(manualCompletionData.getManualCompletionRequestType().getstepInstanceId() + "," 
						+ manualCompletionData.getErrorCode());
				
				//If process assignment failed, add the assignment to errObjectList
				if(manualCompletionData.getErrorCode() != ErrorCode.successCN)
				{
					// The check compares references with successCN, so any other code counts as a
					// failure and the original request object is kept for the error file.
					errObjectList.add(manualCompletionData.getManualCompletionRequestType());
				}
			}
			
			if(printStream != null)
			{
				StuckOrdersUtils.closeOutputStream(printStream);
			}
			
			//create the XML Error File
			writeXmlErrorFile(errObjectList);
		}
		finally
		{
			// The session opened in processData is closed here even when writing fails with an
			// exception.
			if(session != null)
			{
				StuckOrdersUtils.closeSession(session);				
			}
		}
		
		return ErrorCode.successCN;
	}
	
	/**
	 * Manually complete each requested assignment and collect the results
	 */
	protected void requestStatusResult(IlSession session, Collection elements, List requestStatusList)
	{
		// Iterates the requests in order and appends exactly one ManualCompletionData per request:
		// errorCN when the assignment is not found or any step throws, otherwise the code from
		// doManualCompletion.
		String stepInstanceId = null;
		AutomaticActivity activityInstance = null;
		ManualCompletionRequestType manualCompletionRequest = null;
		ManualCompletionData manualCompletionData = null;
		Boolean isMappable = null;
		
		//Run on all element in 'elements' collection ('xmlData')
		for (Iterator it = elements.iterator(); it.hasNext();)
		{			
			manualCompletionData = null;
			// This cast sits outside the try, so an element of another type ends the whole loop
			// with ClassCastException instead of being recorded as errorCN.
			manualCompletionRequest = (ManualCompletionRequestType) it.next();
			stepInstanceId = manualCompletionRequest.getstepInstanceId();
			
			if (log.canLogInfo()) 
			{
				log.info("Start handle assignment " + stepInstanceId);
			}	
			
			try 
			{
				// Null when the query does not return successCN; that case is recorded as errorCN
				// below.
				Assignment assignment = getAssignmentByStepInstanceId(stepInstanceId);

				if (assignment != null) 
				{
					// An activity that is not an AutomaticActivity fails this cast, and the catch
					// below records it as errorCN.
					activityInstance = (mellano.oms.ahi.AutomaticActivity) ActivityManager.getInstance().createActivity(assignment);

					isMappable = manualCompletionRequest.getisMappable();
					
					// isMappable may be absent (null), which is treated as false; only an explicit
					// true copies the request's data onto the activity, and it does so before
					// completion.
					if( isMappable !=null && manualCompletionRequest.getisMappable())
					{
						processDataByMap(session, manualCompletionRequest, activityInstance);
						
					}
					
					//set manual completion mode to true
					activityInstance.setManualCompletionMode(true);
					
					//Do manual completion
					manualCompletionData = new ManualCompletionData(manualCompletionRequest, doManualCompletion(activityInstance));
				}
				else
				{
					if (log.canLogError()) 
					{
						log.error("error on step instance id " + stepInstanceId);
					}
					
					manualCompletionData = new ManualCompletionData(manualCompletionRequest, ErrorCode.errorCN);
				}
			} 
			catch (Exception e)
			{
				// Any exception from lookup, mapping or completion is logged with its stack trace
				// and recorded as errorCN, and the loop moves on to the next request.
				if (log.canLogError()) 
				{
					log.error("error on step instance id " + stepInstanceId, e);
				}
				
				manualCompletionData = new ManualCompletionData(manualCompletionRequest, ErrorCode.errorCN);
			}
			
			// Added on every path, so requestStatusList and xmlData have the same length when the
			// loop ends normally.
			requestStatusList.add(manualCompletionData);
			
			if (log.canLogInfo()) 
			{
				log.info("End handle assignment " + stepInstanceId);
			}
		}
	}
	
	/**
	 * Get assignment by stepInstanceId
	 * @param iStepInstanceId
	 * @return assignment
	 */
	protected Assignment getAssignmentByStepInstanceId(String iStepInstanceId)
	{
		// The holder works as an out-parameter that the query fills; its value is read only when
		// the query reports successCN, otherwise null is returned.
		Assignment assignment = null;
		AssignmentHolder assignmentH =new AssignmentHolder(assignment); 		
		
		if (Query.getAssignmentByStepInstanceId(iStepInstanceId, assignmentH) == ErrorCode.successCN)
		{
			assignment = assignmentH.value;
		}
		
		return assignment;			
	} 
	
	/**
	 * Write in autoActivity the data from manualCompletionRequest
	 * @param session
	 * @param manualCompletionRequest
	 * @param activityInstance
	 */
	protected void processDataByMap(IlSession session, ManualCompletionRequestType manualCompletionRequest, AutomaticActivity activityInstance)
	{
		// Copies fields from the request onto the activity through DataMapper, using the given
		// session.
		DataMapper.map(session, manualCompletionRequest, activityInstance);
	}
	
	/**
	 * Do manual completion on activityInstance
	 * @param activityInstance
	 * @return the completion error code
	 */
	protected ErrorCode doManualCompletion(AutomaticActivity activityInstance)
	{
		ErrorCode errorCode;
		
		ActivityCompletionStatusTP.ActivityCompletionStatus completionStatus = null;
		// The holder starts with a null status, and a second holder wrapping that same null is
		// passed below; the status that completeManually writes is never read back, and only the
		// returned ErrorCode is used.
		ActivityCompletionStatusHolder completionStatusH = new ActivityCompletionStatusHolder( completionStatus );
		
		// A transaction is started before completeManually, which commits it.
		IlSession.startTransaction();
		errorCode = activityInstance.completeManually(new ActivityCompletionStatusHolder(completionStatusH.value));
		
		return errorCode;
	}
	
	
	/**
     * create xml file of failed assignments
     */
	protected void writeXmlErrorFile(Collection errObjectList) throws IOException, IllegalValueException
	{
		// The path is computed and exposed through getXmlOutputFileFullPath even when there are no
		// failures and no file is created.
		xmlOutputFileFullPath = StuckOrdersUtils.buildXmlOutputFileName(inputFileFullPath);

		PrintStream errPrintStream = null;
		
		//If error array size is bigger than zero, created xml file of failed assignments
		if(errObjectList.size() > 0)
		{
		    //create the error file
			errPrintStream = StuckOrdersUtils.createFile(xmlOutputFileFullPath);
			// If creation fails, the method returns quietly and handleResult still reports
			// success.
			if(errPrintStream == null)
			{
				return;
			}
			else
			{
				if (log.canLogInfo())
				{
					log.info("Create file " + xmlOutputFileFullPath);
				}
			}			
			// Layout: the header, then each failed request's XML with the schema attributes
			// removed, then a newline and the footer.
			errPrintStream.print(XML_HEADER);
			
			//Run on errObjectList
			Iterator errObjectIt = errObjectList.iterator();
			ManualCompletionRequestType manualCompletionRequest = null;
			
			while(errObjectIt.hasNext())
			{
				manualCompletionRequest = (ManualCompletionRequestType)errObjectIt.next();
				String xmlObjectStr = objToXml(manualCompletionRequest);
				errPrintStream.print(xmlObjectStr);
			}
			
			errPrintStream.println();
			errPrintStream.println(XML_FOOTER);
		}
		
		if(errPrintStream != null)
		{
			StuckOrdersUtils.closeOutputStream(errPrintStream);
		}
	}
	
	/**
	 * Generate object to xml 
	 * @param obj
	 * @return the xml of the object without the schema header
	 * @throws IllegalValueException
	 */
	protected String objToXml(XmlElement obj) throws IllegalValueException
	{
		// Generates one element's XML and removes the schema attribute. For example, generated
		// text "<R " + SCHEMA_HEADER + ">x</R>" followed by two characters gives startXml "<R"
		// (the space before the attribute is dropped) and endXml ">x</R>" (the last two characters
		// are dropped), so the result is "<R>x</R>".
		String xmlObjectStr = null;
				
		Grammar grammar = obj.getGrammar();
		Generator generator = new Generator();
		generator.setJustXmlData(true);
		generator.setJustElements(true);

		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		generator.generate(obj, grammar, printWriter);
		String xml = stringWriter.toString();
		
		// If the attribute is not found, indexOf returns -1 and the substring call below throws
		// StringIndexOutOfBoundsException, which propagates through writeXmlErrorFile to
		// handleResult.
		int startSchema = xml.indexOf(SCHEMA_HEADER);			
		String startXml = xml.substring(0, startSchema - 1);
		String endXml = xml.substring(startSchema + SCHEMA_HEADER.length(), xml.length()-2);
		
		xmlObjectStr = startXml + endXml;
		
		return xmlObjectStr;
	}
	
    /**
	 * xmlOutputFileFullPath get method
	 * @return
	 */
	public String getXmlOutputFileFullPath()
	{
        return xmlOutputFileFullPath;		
	}


	/**
	 * csvOutputFileFullPath get method
	 * @return
	 */
	public String getCsvOutputFileFullPath()
	{
		// Null until handleResult has run.
		return csvOutputFileFullPath;
	}
	
	
	
	/**
	 * @return Returns the renamed request file.
	 */
	public File getRenamedRequestFile()
	{
		// Null until processData has renamed the input file.
		return renamedRequestFile;
	}
	
	/**
     * Static class that handle process assignment data
	 */
	static class ManualCompletionData
	{
		/**
		 * Pairs one input request with its outcome; handleResult reads both fields for the CSV
		 * rows and for choosing which requests go into the error file.
		 */
		private ManualCompletionRequestType manualCompletionRequestType = null;
		private ErrorCode errorCode = null;
		
		public ManualCompletionData(ManualCompletionRequestType manualCompletionRequestType, ErrorCode errorCode)
		{
			this.errorCode = errorCode;
			this.manualCompletionRequestType = manualCompletionRequestType;
		}
		
		public ManualCompletionRequestType getManualCompletionRequestType() {
			return manualCompletionRequestType;
		}
		
		public ErrorCode getErrorCode() {
			return errorCode;
		}

	}
}
