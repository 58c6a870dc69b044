/*
 * Base for mass jobs that read a CSV of assignments and process them in parallel, with one worker
 * per activity name. loadData builds assignmentsMap from the file, grouped by activity name and
 * then by policy ID, unless a map was supplied at construction, and renames the input. processData
 * sets a counter to the number of activity names, initialises a subclass worker per name and hands
 * it to EpiSessionContext.run, then blocks on this object's monitor until decreaseWorkerCounter
 * brings the counter to zero. It then gathers each worker's status-keyed results into resultMap.
 * handleResult writes a response CSV from resultMap and, when anything failed, an error file.
 */
package mellano.oms.stuckorders.services;

import mellano.epi.session.EpiSessionContext;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.IIOException;

/**
* 
* this class will handle groups of assignmnets (with the same action)
* 
* action = 'option'
*/
public abstract class MassProcessAssignments extends MassReleaseOrder 
{
	/**
	 * Checked for readability in the constructor, parsed by uploadAssignmentMap and renamed in
	 * loadData.
	 */
	private File requestFile;
	private File responseFile;
	/**
	 * Written only when at least one assignment has a non-zero status, so it may not exist after a
	 * clean run.
	 */
	private File errorFile;
	/**
	 * Null until loadData runs.
	 */
	private File renamedRequestFile = null;
	
	/**
	 * Counts workers that have not yet finished; decreaseWorkerCounter and
	 * waitForLastWorkerNotification both synchronize on this instance.
	 */
	private int workersThreadCounter = 0;
		
	/**
	 * Within a policy ID, the list keeps the order in which lines appeared in the file.
	 */
	private Map <String, Map<String,List<ResendActivityData>>> assignmentsMap;
	/**
	 * Per activity name, maps a status code to the assignment ids that ended with it; handleResult
	 * treats a negative code as not processed.
	 */
	private Map <String, Map<Integer,List<String>>> resultMap;
	
    // assignmentsMap key is the activity name
    // value : assignments grouped by policy ID
	
	private static final String delimiterCSV = ",";
	public static final String defaultMapKey = "ALL";
	
	/**
	 * Written in place of an ErrorCode name for negative status keys.
	 */
	private static final String NOT_PROCESSED_ASSIGNMENT = "notProcessed";
	
	/**
	 * notify is called only when the count reaches zero, which wakes the thread blocked in
	 * waitForLastWorkerNotification.
	 */
	public synchronized void decreaseWorkerCounter()
	{
		workersThreadCounter--;
		if (workersThreadCounter == 0)
		{
			notify();
		}
	}
	
	protected synchronized void waitForLastWorkerNotification() throws InterruptedException
	{
		// The condition is rechecked after each wakeup, and the method returns at once if the
		// count is already zero.
		while(workersThreadCounter != 0)
		{
			wait();
		}
	}
	
	
	/**
	 * Setting a non-null map before loadData skips parsing of the request file.
	 */
	public void setAssignmentsMap(Map <String, Map<String,List<ResendActivityData>>> _assignmentsMap)
	{
		assignmentsMap = _assignmentsMap;
	}
	
	public Map <String, Map<String,List<ResendActivityData>>> getAssignmentsMap()
	{
		return assignmentsMap;
	}
	

	
	/**
	 * @param requestFileStr - the input csv file - which contains list of assignments to process
	 * @throws SecurityException - in case can't read the file 
	 * @throws FileNotFoundException - in case file not exit
	 */
	public MassProcessAssignments(String requestFileStr,
								Map <String, Map<String,List<ResendActivityData>>> processData,
								Integer requestID) throws SecurityException, FileNotFoundException
	{
		// A null processData means loadData will parse the request file; the response and error
		// file names are derived from the request path now, before any processing.
		boolean readResult = false;
				
		//request File
		requestFile = new File(requestFileStr);
				
		//check read permission
		readResult = requestFile.canRead();
			
		if (!readResult)
		{
			if (log.canLogError())
		    {
				log.error("Failed to read from file " + requestFile);
		    }
			// SecurityException is unchecked, so callers learn of an unreadable file only through
			// this exception.
			throw new SecurityException("Failed to read from file " + requestFile);
		}			
		//init response file
		String responseFile = StuckOrdersUtils.buildCsvOutputFileName(requestFileStr);
		this.responseFile = new File(responseFile);
				
		//init error file
		String errorFile = StuckOrdersUtils.buildErrOutputFileName(requestFileStr);
		this.errorFile = new File(errorFile);

		
		//set assignmentsMap
		this.assignmentsMap = processData;
		
		//set requestID
		setRequestID(requestID);
		
	}
	
	public File getResponseFile() 
	{
		return responseFile;
	}

	public File getRenamedRequestFile() {
		return renamedRequestFile;
	}
	
	public File getErrorFile() 
	{
		return errorFile;
	}	
	
    /**
     * Upload data to assignmentsMap 
     */
	protected ErrorCode loadData() throws Exception 
	{
		// The input is renamed whether or not it was parsed, so a job built with a supplied map
		// still renames its request file.
		if (assignmentsMap == null) 
		{
			uploadAssignmentMap();
        }
		
		//Rename the processed input file
		renamedRequestFile = StuckOrdersUtils.renameInputFile(requestFile);
		
		return ErrorCode.successCN;
	}
	

	/**
     * Process
     */
    protected ErrorCode processData() throws Exception 
    {
		ErrorCode result = ErrorCode.successCN;
		
		
		IlSession prevSession = null;
		List<ProcessAssignmentWorkerIFace> workersList = null;
		try 
		{
			// The session is opened before the empty check so that the finally block closes it on
			// every path.
			prevSession = StuckOrdersUtils.getSession();
			
			// With nothing to process, no workers are created and resultMap stays null, so
			// handleResult returns without writing a response file.
			if (assignmentsMap == null || assignmentsMap.isEmpty()) 
			{
				return result;
			}
			// The counter is set to the number of activity names before any worker starts, so a
			// worker that finishes early cannot bring it to zero while others are still pending.
			workersList = new ArrayList<ProcessAssignmentWorkerIFace>();
			
			// create a worker for each activity name and run it
			workersThreadCounter = assignmentsMap.size();
			
			for (Map.Entry<String, Map<String,List<ResendActivityData>>> entry : assignmentsMap.entrySet()) 
			{
				// Each worker receives its activity name, that activity's policy-grouped records,
				// and this instance, which exposes decreaseWorkerCounter that the wait below
				// depends on.
				ProcessAssignmentWorkerIFace worker = createWorker();
				worker.init(entry.getKey(), entry.getValue(), this);
			    EpiSessionContext.run(worker);				
			    // Workers are only listed here; their results are read only after
			    // waitForLastWorkerNotification returns.
			    workersList.add(worker);
			}
			// wait for last worker to finish
			waitForLastWorkerNotification();
			
			// collect results from workers
			collectResults(workersList);
		} 
		catch (Exception e) 
		{
			if (log.canLogError())
			{
				log.error("Exception during data processing",e);
			}
			// Errors are rethrown so the caller does not report completion for a failed run.
			throw e;
		}
		
		finally 
		{
			// Resetting in finally means an interrupted or failed wait leaves no stale count
			// behind for a later call.
			workersThreadCounter = 0;
			if (prevSession != null)
			{
				StuckOrdersUtils.closeSession(prevSession);
			}
		}
		
		return result;
	}
    
    private void collectResults(List<ProcessAssignmentWorkerIFace> workersList) 
    {
    	if (workersList==null || workersList.isEmpty()) 
    	{
    		return;
    	}
    	
    	// Keyed by each worker's activity name, so every activity name contributes one status map.
    	resultMap = new HashMap<String, Map<Integer,List<String>>>();
    	
    	for (ProcessAssignmentWorkerIFace worker : workersList) 
    	{
    		resultMap.put(worker.getActivityName(), worker.getProcessedAssignments());
    	}
    }
	
    /**
     * load the data from file, into assignmentsMap
     * @throws IIOException
     */
	protected void uploadAssignmentMap()
	throws IIOException
	{
		String line = null;
	    BufferedReader reader = null;
		
		// Any map already present is replaced by what the file contains.
		assignmentsMap = new HashMap <String, Map<String,List<ResendActivityData>>>();
		            
        try
        {
            reader = new BufferedReader(new FileReader(requestFile));

            do
            {
                line = reader.readLine();
                if (line == null)
                {
                    break;
                }

                // String.split never returns null, and an empty line yields a single empty field,
                // so blank lines still reach data.init.
                String[] lineArray = line.split(delimiterCSV);

                if (lineArray == null || lineArray.length == 0)
                {
                    continue;
                }
                
                // A new record is created per line by the subclass, and init decides how the
                // fields map to activity name and policy ID.
                ResendActivityData data = createActivityProcessData();
                
                data.init(lineArray);
                
                String activityName = data.getActivityName(); 
                String policyId = data.getPolicyID(); 
                
                Map<String, List<ResendActivityData>> activityNameData = assignmentsMap.get(activityName);
                
                List<ResendActivityData> policyData = null;
                
                // On the first line for an activity, its inner map is created and policyData stays
                // null, so the list is created just below.
                if(activityNameData == null)
                {
                	activityNameData = new HashMap<String,List<ResendActivityData>>();
                	assignmentsMap.put(activityName, activityNameData);
                }
                else
                {
                	policyData = activityNameData.get(policyId);
                }
                
                if (policyData == null) 
                {
                	policyData = new ArrayList<ResendActivityData>();
                	activityNameData.put(policyId, policyData);
                }
                // For example, records (A, P1), (A, P1) and (A, P2) produce assignmentsMap {A:
                // {P1: [r1, r2], P2: [r3]}}.
                policyData.add(data);
            }
            while (line != null);
        }

        catch (Exception e)
        {
            // Any exception, including one from data.init, becomes an IIOException (an IOException
            // subclass from javax.imageio) that names the file.
            throw new IIOException("Failed to read from file " + requestFile.getPath(), e);
        }

        finally
        {
            try
            {
                // If the FileReader could not be opened, reader is null; the resulting
                // NullPointerException is caught and logged here.
                reader.close();
            }
            catch (Exception e)
            {
            	if (log.canLogError())
            	{
            		log.error("Failed to close file " + requestFile.getPath(),e);
            	}
            }
        }    
	}
	
	
	
	/**
     * create csv file from the processed data
     * create error file of the failed assignments
     */
	protected ErrorCode handleResult() throws Exception {
		
		ErrorCode result = ErrorCode.successCN;
		PrintWriter outputStream = null;		
		List<String> failedAssignments = new ArrayList<String>();
		
		try
		{
			
			// No resultMap (processData found nothing, or was never run) means no response file is
			// written and success is returned.
			if (resultMap == null) 
			{
				return result;
			}
			outputStream = new PrintWriter( new FileWriter(responseFile));
			
			//Run on master result map
			for (Map.Entry<String, Map<Integer,List<String>>> activityResultEntry : resultMap.entrySet()) 
			{
				String _activityName = activityResultEntry.getKey();
				Map<Integer, List<String>> activityAssignmentsStatusMap = activityResultEntry.getValue();
				
				//Run on status map of each activity
				for (Map.Entry<Integer,List<String>> assignmentStatusEntry : activityAssignmentsStatusMap.entrySet()) 
				{
					int assStatusCode = assignmentStatusEntry.getKey();
					// A negative key is reported as notProcessed, any other key as
					// ErrorCode.valueOf(key); for example, key -1 for assignment 42 in activity X
					// gives the row "42,notProcessed,X".
					String _assStatusStr = assStatusCode < 0 ? NOT_PROCESSED_ASSIGNMENT : ErrorCode.valueOf(assStatusCode).toString();  
					
					//Run on assignments list
					for (String _assignmentID : assignmentStatusEntry.getValue()) 
					{
						//Write to outputStream
						outputStream.println(_assignmentID+delimiterCSV+_assStatusStr+delimiterCSV+_activityName);
						
						//If process assignment failed, add the assignment to failedAssignments list
						if (assStatusCode != 0) 
						{
							failedAssignments.add(_assignmentID+delimiterCSV+_activityName);
						}
					}
				}
			}
			
		}
		catch (Exception e)
        {
			if (log.canLogError()) 
			{
				log.error("Failed to write to file " + responseFile.getPath(),e);
			}
            // On failure, the response file is still closed in finally, and the error file is not
            // written.
            throw new IIOException("Failed to write to file " + responseFile.getPath(), e);
        }
		finally
		{
			if(outputStream != null)
			{
				outputStream.close();
			}
		}
		
		//Create error file for failed assignments 
		if (failedAssignments != null && failedAssignments.size() > 0)
		{
            // Runs only after the response file has been closed and only when there is at least
            // one failure.
            writeFailedAssignFile(failedAssignments);
		}
		
		return result;
	}
	
	
	
	private void writeFailedAssignFile(List<String> failedAssignments) throws IIOException 
	{
		PrintWriter outputStream = null;
		try
		{
			// FileWriter replaces any earlier error file, and each line is
			// "assignmentId,activityName".
			outputStream = new PrintWriter(new FileWriter(errorFile));
			
			Iterator<String> assignIt = failedAssignments.iterator();
			
			while(assignIt.hasNext())
			{
				String assignmentID = assignIt.next();
				outputStream.println(assignmentID);
			}
		}
		catch (Exception e)
        {
			if (log.canLogError()) 
			{
				log.error("Failed to write to file " + errorFile.getPath(),e);
			}
            throw new IIOException("Failed to write to file " + errorFile.getPath(), e);
        }
		finally
		{
			if(outputStream != null)
			{
				outputStream.close();
			}
		}
	}
	
	
	/**
	 * create worker
	 */
	protected abstract ProcessAssignmentWorkerIFace createWorker();    
	
	/**
	 * create an activity data record for one input line
	 */
	protected abstract ResendActivityData createActivityProcessData();
	
}
