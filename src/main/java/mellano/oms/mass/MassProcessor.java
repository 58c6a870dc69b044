/*
 * Runs one mass request file through two transactional phases: the file is parsed and validated
 * and a request entity is recorded, then each request line is pre-processed, stored as a line
 * entity and grouped into scheduled jobs. The request runs either synchronously or through
 * PopulationProcessor. The second phase reuses the parser, header, details and request entity held
 * in fields by the first, so one instance serves exactly one file, and parseFile must succeed
 * before processPopulation runs.
 */
package mellano.oms.mass;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.bpaproxy.FutureRequest;
import mellano.oms.bpaproxy.FutureRequestSet;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.ocs.AutoLaunch;

import java.io.FileNotFoundException;
import java.util.Date;
import java.util.List;

/**
 * The Class MassProcessor.
 */
public class MassProcessor {

	protected final static Log log = LogManagerFactory.get().find(MassProcessor.class);
	
	protected final static MassHeader EMPTY_HEADER = new MassHeader();
	protected final static Date EMPTY_DATE = new Date(0l);
	protected final static String EMPTY_TYPE = "N/A";
	/**
	 * With a value of 1, the modulo test in submitRequestLine holds for every line (n % 1 == 0),
	 * so each line entity is committed in its own transaction.
	 */
	protected final static int REQUEST_LINES_BATCH_SIZE = 1;	//don't change this value
	protected final static int MAX_FAIL_REASON_LENGHT = 300;
	protected final static int MAX_FILENAME_LENGHT = 512;
	
	protected MassRequestEntity requestEntity;
	protected MassHeader header; 
	protected MassDetails details;
	/**
	 * Line IDs start at 1 and grow across all jobs of the request. Combined with the request ID,
	 * they form each line entity's key, for example "R_1" and "R_2".
	 */
	protected long requestLinesCounter = 1;
	protected MassParser parser = null;

	
	/**
	 * Submit a mass file to OCS: parse, validate and then submit to enabler
	 * 
	 * @param request - the mass request, including the file and whether it is processed asynchronously
	 * @param asyncCallback - notified when an asynchronous processing completes
	 * @return MassResult - the result of the operation
	 * @throws Exception
	 */
	public MassResult submitMassRequestFile(ProcessorRequest request, AsyncMassCallback asyncCallback) throws Exception {
		MassResult result;
		try {
			startTransaction();
			requestEntity = MassRequestEntity.create();
			setFileName(request.getFileName());
			
			// Oversized requests are rejected with the request's own message and the file is never
			// opened.
			result = request.isTooBig() ? failRequest(request.getMessage()) : parseFile(request.getFilePath());
		}
		catch (Exception e) {
			// A null exception message falls back to toString() because failRequest rejects a null
			// reason.
			result = failRequest(e.getMessage() != null ? e.getMessage() : e.toString());
		}
		finally {
			// Commits even after a failure, so the REJECTED status and fail reason are stored. A
			// commit failure propagates out of the method.
			commitTransaction();
		}
		
		// Population starts only after the parse transaction has been committed.
		if (result.isStatus() && !request.isTooBig()) {
			if (request.isAsync()) {
				PopulationProcessor processor	= new PopulationProcessor();
				processor.asyncCallback = asyncCallback;
				// In the async case the caller receives the parse result, and the final outcome
				// reaches asyncCallback instead.
				EpiSessionContext.run(processor);
			}
			else {
				result = processPopulation();
			}
		}
		
		return result;
	}

	/**
	 * processor for population process: used as a thread to process the population or called directly
	 */
	protected class PopulationProcessor  implements Runnable {
		AsyncMassCallback asyncCallback;
		public void run() {
			try {
				MassResult result = processPopulation();
				String s = "Mass Processing of request #" + result.getRequestID() + 
					(result.isStatus() ? " succeded" : " failed: " + result.getRejectReason());
				
				log.info(s);
				// The callback is optional; without one, the outcome is only logged.
				if (asyncCallback != null) {
					asyncCallback.requestHasCompleted(result);
				}
			}
			catch (Exception e) {
				//it is assumed that failRequest was written to a stable storage so 
				//now we can't do anything here
				log.error("PopulationProcessor error", e);
			}
		}
	}
	
	/**
	 * processPopulation - submit the mapped requests to the AutoLaunch and update status of parent and children
	 * 
	 * at the end of the process status of parent request is set to accepted or rejected
	 * 
	 * @return the result of the operation
	 */
	protected MassResult processPopulation() throws Exception {
		MassResult result;
		try {
			startTransaction();
			// Depends on the parser, header and details left in fields by parseFile. passRequest
			// or failRequest then closes the parser.
			submitRequest(parser);
			result = passRequest();
		}
		catch (Exception e) {
			// Line entities already committed per batch inside submitRequest stay stored, while
			// the parent request is marked REJECTED.
			result = failRequest(e.getMessage() != null ? e.getMessage() : e.toString());
		}
		finally {
			commitTransaction();
		}
		
		return result;
	}
	
	protected void setFileName(String fileName) {
		// Names over 512 characters keep only their first 512, so a 600-character name loses its
		// last 88.
		fileName = (fileName.length() > MAX_FILENAME_LENGHT ?
				fileName.substring(0, MAX_FILENAME_LENGHT) : fileName);		
		requestEntity.setFileName(fileName);
	}
	
	/**
	 * Pre-processes every request line of the parser and submits the resulting jobs to the AutoLaunch
	 * 
	 * @param parser
	 * @throws Exception
	 */
	protected void submitRequest(MassParser parser) throws Exception {
		//get pre processor
		MassPreProcessorFactory massPrep = (MassPreProcessorFactory)Factory.CreateAnon(MassPreProcessorFactory.class);
		// The pre-processor is chosen by the request type read from the file header.
		MassPreProcessor preprocessor = massPrep.getPreProcessor(header.getMassRequestType());
		preprocessor.init(header, details);
		
		MassResult result = preprocessor.validate();
		if (!result.getStatus()) {
			// A validation failure becomes an exception, which processPopulation turns into a
			// rejected request.
			throw new Exception(result.getRejectReason());
		}
		
		AutoLaunch autoLaunch = AutoLaunch.getInstance();
		// Every job of this file joins one request set.
		FutureRequestSet autoRequestSet = autoLaunch.createRequestSet();
		
		while(parser.hasNext()) {
			MassRequestLine requestLine = parser.getNextRequestLine();
			// A single line becomes one job. A list may hold lines, each becoming its own job, or
			// inner lists, each becoming one job for all its lines. Any other type aborts the
			// whole submission.
			Object ppResult = preprocessor.process(requestLine);
			if (ppResult instanceof MassRequestLine) {
				submitSingleRequestLineJob(autoLaunch, autoRequestSet.getID(), (MassRequestLine)ppResult);
			}
			else if (ppResult instanceof List) {
				List list = ((List) ppResult);
				for (Object obj : list) {
					if (obj instanceof MassRequestLine) {
						submitSingleRequestLineJob(autoLaunch, autoRequestSet.getID(), (MassRequestLine)obj);
					}
					else if (obj instanceof List) {
						submitJob(autoLaunch, autoRequestSet.getID(), (List<MassRequestLine>)obj);
					}
					else {
						throw new Exception(obj.getClass().getName() + " is not a valid return type of preprocessor.process");
					}
						
				}
			}
			else {
				throw new Exception(ppResult.getClass().getName() + " is not a valid return type of preprocessor.process");
			}
		}

		// Reached only when every line was submitted, so a failed submission leaves the set
		// inactive.
		autoRequestSet.markAsActive();
	}
	
	protected void submitSingleRequestLineJob(AutoLaunch autoLaunch, String autoRequestSetID, MassRequestLine requestLine) throws Exception {
		// Each job is a request scheduled for the header's execution date. Its own ID serves as
		// its operation input and as the job ID written on its lines.
		FutureRequest autoRequest = autoLaunch.createNewRequest(header.getRequestExecutionDate(), header.getMassRequestType(), null);
		autoRequest.setOperationInput(autoRequest.getRequestId());
		autoRequest.setRequestSetID(autoRequestSetID);
		submitRequestLine(requestLine, autoRequest.getRequestId());				
	}
	
	/**
	 * Several lines share one scheduled request here, unlike submitSingleRequestLineJob.
	 */
	protected void submitJob(AutoLaunch autoLaunch, String autoRequestSetID, List<MassRequestLine> requestLines) throws Exception {
		FutureRequest autoRequest = autoLaunch.createNewRequest(header.getRequestExecutionDate(), header.getMassRequestType(), null);
		autoRequest.setOperationInput(autoRequest.getRequestId());
		autoRequest.setRequestSetID(autoRequestSetID);
		for (MassRequestLine requestLine : requestLines) {
			submitRequestLine(requestLine, autoRequest.getRequestId());				
		}
	}
	
	protected void submitRequestLine(MassRequestLine requestLine, String jobID) throws Exception {
		MassRequestLineEntity requestLineEntity = MassRequestLineEntity.create(requestEntity.getMassRequestID(), requestLinesCounter);
		requestLineEntity.setJobID(jobID);
		requestLineEntity.setKey0(requestLine.getKey0());
		requestLineEntity.setKey1(requestLine.getKey1());
		requestLineEntity.setKey2(requestLine.getKey2());
		requestLineEntity.setLineData(requestLine);
		requestLineEntity.setStatus(MassRequestLineEntity.Status.READY);
		requestLineEntity.setStatusDate(new Date(System.currentTimeMillis()));
		// The source line number is stored separately because the counter numbers submitted lines.
		// A pre-processor returning lists can make the two differ.
		requestLineEntity.setSourceLineNubmer(requestLine.getRequestLineNumber());
		
		// The post-increment tests the value used for this line's key before moving on to the
		// next.
		if ((requestLinesCounter++ % REQUEST_LINES_BATCH_SIZE) == 0) {
			//commit the IL session every REQUEST_LINES_BATCH_SIZE request lines
			commitTransaction();
			// A new transaction is opened right away, so the caller keeps working inside one.
			startTransaction();
		}
	}

	/**
	 * called to parse the source file
	 * 
	 * @param filePath
	 * @return the result of parsing and validating the file
	 */
	protected MassResult parseFile(String filePath) {
		//get a parser and open file
		MassParserFactory massParserFactory = (MassParserFactory)Factory.CreateAnon(MassParserFactory.class);
		// The parser is picked for the file path and kept in a field for the population phase.
		parser = massParserFactory.getParser(filePath);

		MassResult result = new MassResult();
		result.setStatus(true);
		
		try {
			// Only a missing file is handled here. Other parser exceptions reach the catch in
			// submitMassRequestFile.
			parser.init(filePath);
		} catch (FileNotFoundException e) {

			result.setStatus(false);
			result.setRejectReason(e.getMessage());
		}

		if (result.getStatus()) {
			// The parser's validation result replaces the initial success result.
			result = parser.validate();
		}
		
		if (result.getStatus()) {
			requestEntity.setStatus(MassRequestEntity.Status.INPROCESS);
			requestEntity.setStatusDate(new Date(System.currentTimeMillis()));
			
			header = parser.getMassHeader();
			requestEntity.setMassRequestType(header.getMassRequestType());
			requestEntity.setExecutionDate(header.getRequestExecutionDate());
			requestEntity.setExternalMassRequestID(header.getExternalMassRequestID());
			requestEntity.setHeaderData(header);
			details = parser.getMassDetails();
			requestEntity.setDetailsData(details);
		}
		else {
			// Closes the parser and records the rejection on the entity.
			result = failRequest(result.getRejectReason());
		}
		
		return result;
	}

	protected MassResult failRequest(String failReason) {
		if (failReason == null) {
			// An Error is not caught by the catch (Exception) handlers of the callers.
			throw new AssertionError("Null fail reason was passed");
		}
		
		// The entity is null when MassRequestEntity.create itself failed.
		if (requestEntity != null) {
			requestEntity.setStatus(MassRequestEntity.Status.REJECTED);
			requestEntity.setStatusDate(new Date(System.currentTimeMillis()));
			// The stored reason is capped at 300 characters, but the returned result keeps the
			// full text.
			String reason = (failReason.length() > MAX_FAIL_REASON_LENGHT ?
					failReason.substring(0, MAX_FAIL_REASON_LENGHT) : failReason);
			requestEntity.setFailReason(reason);
			
			// These placeholders cover failures that happen before the header was read.
			if (requestEntity.getMassRequestType() == null) {
				requestEntity.setMassRequestType(EMPTY_TYPE);
			}
			
			if (requestEntity.getExecutionDate() == null) {				
				requestEntity.setExecutionDate(EMPTY_DATE);
			}
			
			if (requestEntity.getHeaderData() == null) {
				requestEntity.setHeaderData(EMPTY_HEADER);
			}
		}
		
		if (parser != null) {
			parser.close();
			parser = null;
		}
		
		MassResult result = new MassResult();
		// No request ID is returned when no entity was created.
		result.setRequestID(requestEntity != null ? requestEntity.getMassRequestID() : null);
		result.setRejectReason(failReason);
		result.setStatus(false);
		return result;
	}

	protected MassResult passRequest() {
		requestEntity.setStatus(MassRequestEntity.Status.ACCEPTED);
		requestEntity.setStatusDate(new Date(System.currentTimeMillis()));
		if (parser != null) {
			parser.close();
			parser = null;
		}
		
		MassResult result = new MassResult();
		result.setRequestID(requestEntity.getMassRequestID());
		result.setStatus(true);
		return result;
	}

	protected void startTransaction() throws Exception {
		ErrorCode errorCode = IlSession.startTransaction();
		// Any code other than success is turned into an exception, so callers treat it like any
		// other failure.
		if (errorCode != ErrorCode.successCN) {
			throw new Exception("Failed to start a transaction");
		}		
	}
	
	protected void commitTransaction() throws Exception {
		// Passing true makes the transaction end with a commit.
		ErrorCode errorCode = IlSession.endTransaction(true);
		if (errorCode != ErrorCode.successCN) {
			throw new Exception("Failed to commit a transaction");
		}
	}
}
