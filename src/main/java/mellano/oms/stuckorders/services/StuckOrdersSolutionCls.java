/*
 * Management service that runs bulk repair jobs for stuck orders and for ICS XML records, and
 * reports each result as a text message. The constructor copies path and sleep-time settings from
 * a map into static fields, so all instances share them and the latest construction wins. register
 * must succeed before getInstance can be used, and a second register fails. The three mass
 * operations hand the request file to a processor class and log the elapsed time. The two ICS XML
 * methods parse comma-separated ID lists, open a StuckOrdersIcsUtils connection, and close it in
 * finally.
 */
package mellano.oms.stuckorders.services;

import mellano.epi.datamanager.DataStoreException;
import mellano.epi.error.SingletonAlreadySetException;
import mellano.epi.error.SingletonNotSetException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.log.Msg;
import mellano.epi.management.ManagementException;
import mellano.epi.management.Registerable;
import mellano.epi.xml.DatFormatException;
import mellano.oms.infra.ErrorCode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StuckOrdersSolutionCls  implements StuckOrdersSolutionClsMBean , Registerable {
	
	static String incompleteFlowsDiagnosticsPathStr = null;
	/**
	 * Keys looked up in the constructor's initialSettings map.
	 */
	public static final String XSLT_FILES_PATH = "XsltFilesPath";
	public static final String XML_DEFAULT_PATH = "XmlDefaultPath";
	
    public static final String ERROR_PROCESS_XML = "Error process xml ";
    public static final String ERROR_PROCESS_FILE = "Error process file ";
    public static final String START_HANDLE_ASSIGMENT = "Start handle assignment ";
    public static final String ERROR_ON_STEP_INSTANCE_ID = "error on step instance id ";
    public static final String END_HANDLE_ASSIGMENT = "End handle assignment ";
	
	/**
     * a static <code>Log</code> for this class
     */
    private final static Log log = LogManagerFactory.get().find(StuckOrdersSolutionCls.class);    
    private final static Log _plog = LogManagerFactory.get().findPerformance(StuckOrdersSolutionCls.class);
	
	/**
	 * Stays null until a non-empty setting arrives; once set, it always ends with File.separator.
	 */
	private static String xsltFilesPath;
	
	/**
	 * Used by extractAndSaveICSXML and updateICSXML when the caller passes "0" as the path.
	 */
	private static String xmlDefaultPath;
	
	public static String getXsltFilesPath() {
		return xsltFilesPath;
	}
	public static String getXmlDefaultPath() {
		return xmlDefaultPath;
	}

	private static final String THREAD_SLEEP_TIME = "ThreadSleepTime";
		
    /**
     * The setter ignores negative values (-5 leaves the current value unchanged), but the
     * constructor assigns whatever Long it is given.
     */
    protected static long threadSleepTime = 0;

    private static StuckOrdersSolutionCls ms_singleton = null;
    
    /**
     * getInstance and setSingleton check this flag, not whether ms_singleton is null.
     */
    private static boolean msIsSingletonHasBeenSet = false;
    
    public static void setThreadSleepTime(long val)   {
    	if(val >= 0)
    		threadSleepTime = val;
    }
    public static long getThreadSleepTime() {
    	return threadSleepTime;
    }

	/**
	 * A missing or empty setting leaves the static value from an earlier construction in place;
	 * for example, "/data/xslt" is stored as "/data/xslt/" where the separator is "/".
	 * ThreadSleepTime must be a Long in the map, or the cast throws ClassCastException.
	 */
	public StuckOrdersSolutionCls(HashMap initialSettings) throws ManagementException{

		String path = (String) initialSettings.get(XSLT_FILES_PATH);
		if(path != null && path.length()!=0){
			if(!path.endsWith(File.separator)){
				xsltFilesPath = path + File.separator;
			}
			else{
				xsltFilesPath = path;
			}
		}
		
		String xmlPath = (String) initialSettings.get(XML_DEFAULT_PATH);
		if(xmlPath != null && xmlPath.length()!=0){
			xmlDefaultPath = xmlPath;
		}
		
        Long threadSleepTimeValue = (Long) initialSettings.get(THREAD_SLEEP_TIME);
        if (threadSleepTimeValue != null) {
        	threadSleepTime = threadSleepTimeValue.longValue();
        }
	}

	@Override
	public String massResendStuckOrders(String requestFile) {
		return massResendStuckOrders(requestFile, null);
	}

	/**
	 * Returns the success code text, or the exception's message if processing fails; the map,
	 * which may be null, is passed through to the processor unchanged, and the elapsed time is
	 * logged in finally even on failure.
	 */
	public String massResendStuckOrders(String requestFile, Map assignmentsMap) {
		String returnMSG = ErrorCode.successCN.toString();
        long startTime = System.currentTimeMillis();
		try {
			MassResendAssignments massResend = new MassResendAssignments(requestFile, assignmentsMap, null);
			massResend.processStuckOrders();
		} catch (Exception e) {
			log.error(e.getMessage() ,  e);
			returnMSG = e.getMessage();
		} finally {
            long endTime = System.currentTimeMillis();
            _plog.performance(endTime - startTime, "StuckOrdersSolutionCls::massResendStuckOrders");
        }
		return returnMSG;
	}


	@Override
	public String massManualCompletionStuckOrders(String filePath) {
		 log.info("Start massManualCompletionStuckOrders on " + filePath);
		 String errorCode = ErrorCode.successCN.toString();
	        long startTime = System.currentTimeMillis();
	        // Each catch logs under the file or XML label and returns the exception's message as
	        // the error code; FileNotFoundException is caught before IOException because Java
	        // requires a subclass to be caught first.
	        try {

	        	MassManualCompletionStuckOrders massManualCompletionStuckOrders = new MassManualCompletionStuckOrders(filePath);

	        	massManualCompletionStuckOrders.processStuckOrders();
	        }

	        catch (FileNotFoundException fnfe) {
	        	log.error(ERROR_PROCESS_FILE , fnfe);
	        	errorCode = fnfe.getMessage();

	        } 
	        catch (IOException ioe) {
	        	log.error(ERROR_PROCESS_FILE , ioe);
	        	errorCode = ioe.getMessage();

	        } 
	        catch (DatFormatException dfe) {
	        	log.error(ERROR_PROCESS_XML , dfe);
	        	errorCode = dfe.getMessage();

	        } 
	        catch (DataStoreException dse) {
	        	log.error(ERROR_PROCESS_XML , dse);
	        	errorCode = dse.getMessage();

	        } 
	        catch (SecurityException se) {
	        	log.error(ERROR_PROCESS_FILE , se);
	        	errorCode = se.getMessage();

	        } catch (Exception e) {
	        	log.error(ERROR_PROCESS_FILE , e);
	        	errorCode = e.getMessage();
	        } finally {
	            long endTime = System.currentTimeMillis();
	            _plog.performance(endTime - startTime, "SchedulableCls::massManualCompletionStuckOrders");
	        }
	        log.info("end massManualCompletionStuckOrders on " + filePath);
	        return errorCode;
	}

	 /**
	  * Converts a second registration into a ManagementException, so only the first instance ever
	  * registered is kept.
	  */
	 public void register() throws ManagementException
	 {
		 try{
	    setSingleton(this);
	    log.info("StuckOrdersSolutionCls.register :: Singleton Instance defined is"+this.toString());
		 }
		 catch (SingletonAlreadySetException e) {
		     throw new ManagementException(e.getMessage());
		    }
	}
	 /**
	  * Throws if any instance has already been stored; otherwise it records the instance and
	  * raises the flag.
	  */
	 private static void setSingleton(StuckOrdersSolutionCls i_obj)
	    throws SingletonAlreadySetException
	{
	    if (msIsSingletonHasBeenSet)
	    {
	      throw new SingletonAlreadySetException(Msg.def.get(9,
	                                                         "StuckOrdersSolutionCls.ms_singleton"));
	    }
	    // Make sure that you have only this single singleton
	    ms_singleton = i_obj;
	    msIsSingletonHasBeenSet = true;
	} 
	 
	 /**
	  * Throws SingletonNotSetException until register has succeeded once.
	  */
	 public static StuckOrdersSolutionCls getInstance() throws SingletonNotSetException {
		    if (!msIsSingletonHasBeenSet) {
		      throw new SingletonNotSetException(Msg.def.get(9, "StuckOrdersSolutionCls.ms_singleton"));
		    }
		    log.info("StuckOrdersSolutionCls.getInstance :: Singleton Instance returned is "+ms_singleton.toString());
		    return ms_singleton;
		  }
	@Override
	public String massFixReactivateIcsStuckOrders(String requestFile) {
		return massFixReactivateIcsStuckOrders(requestFile, null);
	}

	/**
	 * Same flow as massResendStuckOrders, using the ICS fix-and-reactivate processor instead.
	 */
	public String massFixReactivateIcsStuckOrders(String requestFile, Map assignmentsMap) {
		String returnMSG = ErrorCode.successCN.toString();
        long startTime = System.currentTimeMillis();
		try {
			MassFixReactivateIcsAssignments massProcess = new MassFixReactivateIcsAssignments(requestFile, assignmentsMap, null);
			massProcess.processStuckOrders();
		} catch (Exception e) {
			log.error(e.getMessage() ,  e);
			returnMSG = e.getMessage();
		} finally {
            long endTime = System.currentTimeMillis();
            _plog.performance(endTime - startTime, "StuckOrdersSolutionCls::massFixAndResendStuckOrders");
        }
		return returnMSG;
	}
	/**
	 * Order action IDs take priority: if iOAList is anything other than empty or "0", iXMLIDList
	 * is ignored. Each order action ID is mapped to an XML ID, and each distinct XML ID is saved
	 * under destinationPath. Problems with single IDs are added to the output and the loop
	 * continues, so the result mixes saved file names and error lines.
	 */
	@Override
	public String extractAndSaveICSXML(String iOAList, String iXMLIDList,
			String iPath, boolean original) {

		String destinationPath;
		if (iPath.equals("0")) {
			destinationPath = xmlDefaultPath;
		} else {
			destinationPath = StuckOrdersIcsUtils.convertPathName(iPath);
		}
		StuckOrdersIcsUtils utils =  null;
		try {
			utils =  StuckOrdersIcsUtils.createInstance();
			List<String> xmlIDs = new ArrayList<String>();
			StringBuilder fileNames = new StringBuilder();
			iOAList = iOAList.trim();
			// Example: iOAList "0" and iXMLIDList "12, 12,,34" give the tokens "12", " 12" and
			// "34", which become ["12", "34"] after trimming and removing duplicates.
			if (iOAList.length() == 0 || iOAList.equals("0")) {
				iXMLIDList = iXMLIDList.trim();
				if (iXMLIDList.length() == 0 || iXMLIDList.equals("0")) {// no 'OAIDs' and no 'xmlIDs'
					String message = "One of mandatory input parameters is missing\n";
					log.error("StuckOrdersSolutionCls.extractAndSaveICSXML: "
							+ message);
					return message;
				} 
				List<String> xmlTokens = extractNonEmptyStrings(iXMLIDList);
				if (xmlTokens.size() ==0) {
					String message = "No valid input was provided for XML IDs.\n";
					log.error("StuckOrdersSolutionCls.extractAndSaveICSXML: "
							+ message);
					return message;
				}
				for (String xmlStringID : xmlTokens) {
					String xmlID = xmlStringID.trim();
					if (!xmlIDs.contains(xmlID)) {
						xmlIDs.add(xmlID);
					}
				}
			} else {// non-empty 'OAIDs'
				List<String> oaTokens = extractNonEmptyStrings(iOAList);
				if (oaTokens.size() ==0) {
					String message = "No valid input was provided for order action IDs.\n";
					log.error("StuckOrdersSolutionCls.extractAndSaveICSXML: "
							+ message);
					return message;
				}
				for (String oaID : oaTokens) {
					String xmlId;
					try {
						// IDs longer than 10 characters after trimming are reported and skipped
						// without a lookup.
						if (oaID.trim().length() > 10) {
							String message = "Order action ID " + oaID
									+ " cannot exceed the maximum length of 10 symbols.\n";
							log.error("StuckOrdersSolutionCls.extractAndSaveICSXML: "
									+ message);
							fileNames.append(message);
							continue;
						}
						
						xmlId = utils.fromOrderActionIDtoXmlID(oaID.trim());
						// A lookup result of null or "0" is treated as "no XML for this order
						// action".
						if (xmlId!=null && 
								!(xmlId.equals("0"))) {
							if (!xmlIDs.contains(xmlId)) {
								xmlIDs.add(xmlId);
							}
						} else {
							String message = "No XML available for order action "
									+ oaID + "\n";
							log.error("StuckOrdersSolutionCls.extractAndSaveICSXML: "
									+ message);
							fileNames.append(message);
						}
					} catch (NumberFormatException e) {
						// A NumberFormatException from the lookup is reported as non-numeric
						// input; any other exception gets a generic message.
						String message = "Order action ID " + oaID
								+ "is not in numeric format\n";
						log.error("StuckOrdersSolutionCls.extractAndSaveICSXML: "
								+ message);
						fileNames.append(message);
					} catch (Exception e) {
						String message = "Error while getting xmlID from orderActionID "
								+ oaID + "\n";
						log.error("StuckOrdersSolutionCls.extractAndSaveICSXML: "
								+ message);
						fileNames.append(message);
					}
				}
			}
			// This length check also covers XML IDs given directly by the caller, which were not
			// checked when they were parsed.
			for (String singleXmlID : xmlIDs) {
				try {
					if (singleXmlID.trim().length() > 10) {
						String message = "XML ID " + singleXmlID
								+ " cannot exceed the maximum length of 10 symbols.\n";
						log.error("StuckOrdersSolutionCls.extractAndSaveICSXML: "
								+ message);
						fileNames.append(message);
						continue;
					}
					String fileName = utils.extractXmlByXmlIDandSave(
							singleXmlID, destinationPath, original);
					fileNames.append(fileName + "\n");
				} catch (Exception e) {
					String message = "Could not extract and save XML for XML_ID="
							+ singleXmlID + "\n";
					log.error("StuckOrdersSolutionCls.extractAndSaveICSXML: "
							+ message);
					fileNames.append(message);
				}
			}
			return fileNames.toString();
		} catch (SQLException e) {
			// Only a SQLException ends the whole call, for example from createInstance, and its
			// message is returned without logging.
			return e.getMessage();
		} finally {
			// Runs on the early returns for missing input too, so the connection is always
			// released once it has been created.
			if (utils != null) {
				utils.closeConnection();
			}
		}

	}
	
	/**
	 * Drops blank tokens but keeps the others untrimmed; callers trim them. For example, " a, ,b"
	 * gives [" a", "b"].
	 */
	private List<String> extractNonEmptyStrings(String source) {
		String[] tokens = source.split(",");
		List<String> result = new ArrayList<String>();
		for(String token : tokens) {
			if(token.trim().length()>0) {
				result.add(token);
			}
		}
		return result;
	}

	/**
	 * The argument order differs from extractAndSaveICSXML: the XML ID list comes first. Each XML
	 * ID is updated from a file in sourcePath, and when reactivate is true and the update
	 * succeeds, its ICS assignments are reactivated. The order action list still takes priority
	 * over the XML ID list.
	 */
	@Override
	public String updateICSXML(String iXMLIDList, String iOAList,
			String iSourcePath, boolean reactivate) {
		String sourcePath;
		if (iSourcePath.equals("0")) {
			sourcePath = xmlDefaultPath;
		} else {
			sourcePath = StuckOrdersIcsUtils.convertPathName(iSourcePath);
		}
		
		StuckOrdersIcsUtils utils = null;
		try {
			utils = StuckOrdersIcsUtils.createInstance();
			iOAList = iOAList.trim();
			StringBuilder returnMessage = new StringBuilder();
			if (iOAList.length() == 0 || iOAList.equals("0")) {
				iXMLIDList = iXMLIDList.trim();
				if (iXMLIDList.length() == 0 || iXMLIDList.equals("0")) {
					String message = "One of mandatory input parameters is missing\n";
					log.error("StuckOrdersSolutionCls.updateICSXML: "
							+ message);
					return message;
				} 
				// This branch does not filter blank tokens or remove duplicates. Each token is
				// trimmed, and reactivation gets a null order action list.
				List<String> xmlIDList = Arrays.asList(iXMLIDList.split(","));
				for (String xmlStringID : xmlIDList) {
					StringBuffer message = new StringBuffer();
					boolean isUpdated = utils.updateXmlFromFile(sourcePath, xmlStringID.trim(), message);
					returnMessage.append(message);
					if(reactivate && isUpdated){
						String message2 = utils.reactivateICSAssignmentsByXMLId(xmlStringID.trim(), null);
						returnMessage.append(message2);
					}
				}
			} else {

				// The regex also strips spaces around the commas. The whole order action list is
				// passed to each reactivation.
				List<String> orderActionIDList = Arrays.asList(iOAList.split("\\s*,\\s*"));
				List<String> processedXMLs = new ArrayList<String>();
				for (String oaId : orderActionIDList) {
					String xmlId = null;
					try {
						xmlId = utils.fromOrderActionIDtoXmlID(oaId.trim());
					} catch (Exception e) {
						String message = "Order Action " + oaId + " could not be found\n";
						returnMessage.append(message);
						log.error("StuckOrdersSolutionCls.updateICSXML: " + message);
						continue;
					}
					// Here only null or an empty string counts as "not found", unlike the "0"
					// check in extractAndSaveICSXML.
					if (xmlId == null || xmlId.equals("")) {
						String message = "XML ID for Order action " + oaId + " could not be found\n";
						log.error("StuckOrdersSolutionCls.updateICSXML: " + message);
						returnMessage.append(message);
					} else {
						// An XML ID is added to processedXMLs only after a successful
						// reactivation, so when reactivate is false the same XML can be updated
						// once for every order action that maps to it.
						if (!processedXMLs.contains(xmlId)) {
							StringBuffer buffer = new StringBuffer();
							boolean isUpdated = utils.updateXmlFromFile(sourcePath, xmlId, buffer);
							returnMessage.append(buffer);
							if(reactivate && isUpdated){
								String message = utils.reactivateICSAssignmentsByXMLId(xmlId, orderActionIDList);
								returnMessage.append(message);
								// Success is detected by matching the exact message text returned
								// by reactivateICSAssignmentsByXMLId; if that wording changes,
								// duplicate XML IDs are no longer skipped.
								if(message.contains("Reactivation of ICS for XML ID " + xmlId + " finished successfully\n")){
									processedXMLs.add(xmlId);
								}
							}
						}
					}
				}
			}
			return returnMessage.toString();
		} catch (SQLException e) {
			// Any messages collected before the SQLException are dropped and replaced by this
			// single line.
			String message = "Could not update XML due to SQL exception\n";
			log.error("StuckOrdersSolutionCls.updateICSXML: " + message);
			return message;
		} finally {
			if (utils != null) {
				utils.closeConnection();
			}
		}
	}
}
