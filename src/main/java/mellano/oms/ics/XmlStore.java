package mellano.oms.ics;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.UnknownValue;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.xml.XmlElement;
import mellano.ofc.foundation.XmlContainer;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlFile;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Serializable;

/**** base *********************************************************************
**   XmlStore
**
** Stereotype  : entity
** Description : Stores the XML document that creates a request to another system.
****************************************************************************/

public abstract class XmlStore
    extends    XmlContainer
    implements Persistent,
               OnCreate
{

    public final static String IcsCN            = "ICS";
    public final static String OssCN            = "OSS";
    public final static String ASRCN            = "ASR";
    public final static String outgoingRequestCN = "OUT";

   /**
   * A variable for storing the log which used in the static methods
    */
    
    private static final Log _log = LogManagerFactory.get().find(XmlStore.class);
 
    public final static String atch$XmlStore$PrimaryKey = "ObjName"; 
    
    public final static String assignmentIdCN = "assignmentId";
    
    /**
     * Performs the data manager find method for the application's default
     * data manager implementation
     * @param pk
     * @return
     */
	public static IlEntity find(String pk) {
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(XmlStore.class, pk);
	}
	
	/**
     * Performs the data manager create method for the application's default
     * data manager implementation
     * @param pk
     * @throws DataManagerException
     * @return
     */
	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(XmlStore.class, pk);
	}
	
	/**
	 * Calls the base class first, then clears every field so a new entity starts with no file,
	 * status or retry data. Retry attempts get a fixed negative value, so getXmlExecutionMode
	 * returns lastTimeCN once a retry policy is set without resetting attempts.
	 */
	public void onCreate()
    {
        super.onCreate();
        
        setfileName(null);                     				
        setfileDir(null);                      		
        setorderActionId(null);                	
        setstatus(null);                       	   	
        setretryPolicyId(null);                	   	
        setretryAttemptsLeft(-2147483647);          
        setcontractId(null);
        settransactionId(null);
        settransactionType(null);
    }

    /**** fileName *********************************************************************/

    public abstract String getfileName();

    public abstract void setfileName(String fileName);


    /**** fileDir *********************************************************************/

    public abstract String getfileDir();

    public abstract void setfileDir(String fileDir);


    /**** orderActionId *********************************************************************/

    public abstract String getorderActionId();

    public abstract void setorderActionId(String orderActionId);


    /**** status *********************************************************************/

    public abstract String getstatus();

    public abstract void setstatus(String status);
    
    /**** transactionId *********************************************************************/
    
	public abstract String gettransactionId();
	
	public abstract void settransactionId(String transactionId);
	
	/**** transactionType *********************************************************************/
	
	public abstract String gettransactionType();
	
	public abstract void settransactionType(String transactionType);
	
	/**** assignmentId *********************************************************************/
    
	public abstract String getassignmentId();
	
	public abstract void setassignmentId(String assignmentId);

	/**** isProcessed *********************************************************************/

	public abstract Boolean getisProcessed();

	public abstract void setisProcessed(Boolean isProcessed);

	/**
	 * Sets the status before saving so the saved row carries it. Any failure marks the session
	 * transaction rollback-only, pushes message 3009 and returns errorCN instead of throwing.
	 */
	public ErrorCode explicitSaveXML(String iStatus){

        try{

        	setstatus(iStatus);
            return super.explicitSave();
            
        }catch(Exception exp){
	            
            IlSession session = IlSession.getSession();
            session.getTransaction().setRollbackOnly();
            IlMessage msg = new IlMessage(3009, exp, true);
            session.getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }

    }

    /****
    @param  iXmlId - the xml id in the DB
    **
    *  The method gets the xml content as a string by xml id.
    ****/
    
    public static String getXMLContentById(double iXmlId) {
    	try{
        if (Double.isNaN(iXmlId)) return null;
         
        long xmlId = (long)iXmlId;
        return getXmlContentStringById(xmlId);
        
    	}catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
    		return null;
    	}
    }


    /**
	 * @param xmlFileName
	 * the xml file
     * @param xmlFilePath
     * the path to the xml file
     *  The method gets the xml content of the file
     */

	public static String getFileContent(String xmlFileName, String xmlFilePath) {

		BufferedReader DataIn = null;
		try {

			if (xmlFileName == null || xmlFileName.equals("") || xmlFileName.equals("unknown"))
				return null;

			File file;
			if (xmlFilePath == null || xmlFilePath.equals("") || xmlFilePath.equals("unknown"))
				file = new File(xmlFileName);
			else
				file = new File(xmlFilePath, xmlFileName);

			DataIn = new BufferedReader(new FileReader(file));

			StringBuffer strBuffer = new StringBuffer();
			char[] buffer = new char[1024];
			int num;
			while ((num = DataIn.read(buffer, 0, 1024)) != -1) {
				strBuffer.append(buffer, 0, num);
			}

			// Setting the reader to null after closing stops the finally block from closing it
			// again. The finally block still closes it when the read fails.
			DataIn.close();
			DataIn = null;
			return strBuffer.toString();

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		} finally {

			try {
				if (DataIn != null) {
					DataIn.close();
					DataIn = null;
				}

			} catch (Exception e) {
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
			}
		}

		return null;
	}

    /**
    *  The method gets new id for the XMLStore Entity (primary key)
    */
	
	public static long getNewPKforTB_XML()
    {
    	try {

        	return XmlStore.getNewId();

		}catch(Exception exp){
			IlMessage msg = new IlMessage(3009, exp, true);
			IlSession.getSession().getMessageStack().push(msg);
			return -9223372036854775807L;
		}
    }


	/****
    create a certain xml object with a new id.
    @param  content - the xml object.
    @param  iXmlFileName - the xml file name.
    ****/

	public static XmlStore createXMLContent(Object content, String iXmlFileName) {
    	
		try {

			long xmlId = getNewPKforTB_XML();
			Serializable serobj = (Serializable) content;

			return createXMLContent(serobj, iXmlFileName, xmlId);

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	
	/****
	create a certain xml object.
    @param  xmlContent - the xml object.
    @param  iXmlFileName - the xml file name.
    @param  iPrimaryKey - the id to be assigned to the new generated xml object.
    ****/

    public static XmlStore createXMLContent(Serializable xmlContent, String iXmlFileName, long iPrimaryKey) {
    	
		try {

			if (xmlContent == null)
				return null;
			
			long xmlId;
			if( ! UnknownValue.unknown(iPrimaryKey) )
				xmlId = iPrimaryKey;
			else
				xmlId = getNewPKforTB_XML();
			
			if (xmlId == -9223372036854775807L) 
				return null;
			
			String context;
			if (iXmlFileName != null)
				context = "FL";
			else
				context = "RM";
			
			return XmlStore.saveXMLtoDatabase(xmlContent, context, xmlId, null, Utils.strCast(iXmlFileName));
			
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
    
	
	/****
    write the xml content to a file in the persistent XML path and register it.
    @param  xmlContent - the xml object.
    @param  iXmlFileName - the xml file name.
    @param  iXmlId - the id to be assigned to the new generated xml object.
    ****/

    public static XmlStore saveXMLAsFile(Serializable xmlContent, String iXmlFileName, long iXmlId) {
    	
		try {
			String xmlCont = null;
			String persistentFileName = null;

			// XmlElement content is serialised with xmlElementToXml; anything else goes through
			// Utils.strCast.
			if (xmlContent instanceof XmlElement) 
				xmlCont = xmlElementToXml((XmlElement)xmlContent);
			else 
				xmlCont = Utils.strCast(xmlContent);
				
			// The lock makes directory setup run once per process across threads. The expanded
			// path replaces the shared GenLib value, so later calls use it. The flag stays set if
			// creation fails, so the next call tries again. A null or empty path clears the flag
			// without creating anything.
			synchronized(XmlStore.class) {
				
				if (GenLib.needPersistCreateDir) {
					if(GenLib.persistentXMLPath!=null && !GenLib.persistentXMLPath.equals("")) {
						GenLib.persistentXMLPath = IlFile.expandPathWithEnvVariable(GenLib.persistentXMLPath);
						if (IlFile.createDirectory(GenLib.persistentXMLPath) == ErrorCode.errorCN) 
							return null;
						}
					GenLib.needPersistCreateDir = false;
				}
			}

			if (iXmlId == -9223372036854775807L) {
				if(_log.canLogError())
					_log.error("[ICS] Cannot create an persistent XML file name: failed to retrieve a id from DB XMLREQUESTID sequence");
				return null;
			}	
			
			String context;
			if (iXmlFileName != null) {
				persistentFileName = Utils.strCast(iXmlFileName);
				context = "FL";
			} else {
				// Without a file name, the name comes from the id, for example 1234 becomes
				// "ID_1234.xml".
				persistentFileName = "ID_" + String.valueOf(new Double(iXmlId).longValue()) + ".xml";
				context = "RM";
			}
			
			// If the write fails, no entity is created.
			if (IlFile.writeStr(GenLib.persistentXMLPath, persistentFileName, 1, xmlCont) != ErrorCode.successCN)
				return null;
						
			return saveXMLtoDatabase(null, context, iXmlId, GenLib.persistentXMLPath, persistentFileName);
			
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
    	

    /****
    create the XmlStore entity with the given content and file location.
    @param  xmlContent - the xml object.
    @param  context - the content context.
    @param  iXmlId - the id to be assigned to the new generated xml object.
    @param  persistentXMLPath - the directory of the xml file.
    @param  persistentFileName - the xml file name.
    ****/

    public static XmlStore saveXMLtoDatabase(Serializable xmlContent, Serializable context, long iXmlId, 
    							String persistentXMLPath, String persistentFileName) {
 
		try {
			
			XmlStore xmlRequest = (XmlStore)XmlStore.create(xmlContent, context, iXmlId);
			xmlRequest.setfileName(persistentFileName);  
			xmlRequest.settype(XmlStore.IcsCN);
			xmlRequest.setfileDir(persistentXMLPath);
			return xmlRequest;
			
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
    	
    /****
    gets the execution mode according to the retry policy and the attempts left.
    ****/

	public ExecutionMode getXmlExecutionMode() {
		
		try{
		
			if (getretryPolicyId() == null) 
				return ExecutionMode.firstTimeCN ;
			
			if (getretryAttemptsLeft() <= 0) 
				return ExecutionMode.lastTimeCN ;
			
			return ExecutionMode.continueCN ;
		
		}catch(Exception exp){
			IlMessage msg = new IlMessage(3009, exp, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * load the XmlStore Entity from the DataBase.
	 * @param xmlId - the primary key id of the Entity.
	 * @param oXmlStore - out param to accept the XmlStore Entity. 
	 * @return ErrorCode.successCN/ErrorCode.errorCN.
	 * 
	 */
	
	public static ErrorCode load(double xmlId, XmlStoreHolder oXmlStore) {
		
		try {
			
			if (Uti.unknown(xmlId)) {
				oXmlStore.value = null;
				return ErrorCode.successCN;
			}
			
			oXmlStore.value = (XmlStore)XmlStore.load(new Double(xmlId).longValue());
			
			return ErrorCode.successCN;
			
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	
	/**
	 * load the XmlStore Entity from the DataBase by its external id.
	 * @param externalId - the external id of the Entity.
	 * @param oXmlStore - out param to accept the XmlStore Entity. 
	 * @return ErrorCode.successCN/ErrorCode.errorCN.
	 * 
	 */
	
	public static ErrorCode loadByExternalId(String externalId, XmlStoreHolder oXmlStore) {

		try {

			oXmlStore.value = (XmlStore) XmlStore.loadByExternalId(externalId);

			return ErrorCode.successCN;

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	
	/****
    @param  iXmlId - the xml id in the DB
    ****/

	public static Serializable getXMLContentObjById(double iXmlId) {

		try {

			XmlStore xmlRequestObj = null;
			if (Double.isNaN(iXmlId)) 
				return null;

			AnyObjectHolder xmlRequestObjH = new AnyObjectHolder(xmlRequestObj);
			
			long xmlId = new Double(iXmlId).longValue();

			// The key is the decimal string of the truncated id, for example 42.9 becomes "42".
			if (IlQuery.getEntityByKey(XmlStore.class, String.valueOf(xmlId), xmlRequestObjH) != ErrorCode.successCN)
				return null;
			 
			xmlRequestObj = (XmlStore)xmlRequestObjH.value;
					
			if (xmlRequestObj == null)
				return null;

			if(xmlRequestObj.getXMLContent() != null)
				return xmlRequestObj.getXMLContent();

			return getFileContent( Utils.strCast(xmlRequestObj.getfileName()), Utils.strCast(xmlRequestObj.getfileDir()) );

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}

	}

}
