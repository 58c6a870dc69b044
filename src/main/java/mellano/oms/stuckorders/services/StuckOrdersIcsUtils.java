package mellano.oms.stuckorders.services;

import mellano.bpm.DbUtil;
import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.datamanager.DataStore;
import mellano.epi.datamanager.DataStoreException;
import mellano.epi.datamanager.jdbc.JdbcConnector;
import mellano.epi.datamanager.xmldatastore.XmlDataStoreManager;
import mellano.epi.datamanager.xmldatastore.XmlDataStoreManagerFactory;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.ResourceCloseUtil;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.xml.XmlElement;
import mellano.epi.xml.XmlParseException;
import mellano.epi.xml.XmlValidator;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.ProcessTask;
import mellano.oms.ahi.ahsynch.SyncGroup;
import mellano.oms.ahi.ahsynch.SyncStep;
import mellano.oms.ics.IcsController;
import mellano.oms.ics.XmlStore;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.oem.OmOrderAction;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 *
 * This class contains utility methods for manage ICS XMLs.
 *
 *
 */
public class StuckOrdersIcsUtils {
	
    private static final String ExtractTbXmlWithContentStatement =
        "select XML_CONTENT, XML_ORIG_CONTENT from TB_XML where XML_ID= ?";
    private static final String RetrieveXmlIDByOrderActionIDStatement =
        "select XML_ID from TBORDER_ACTION where ORDER_UNIT_ID= ?";	
    private static final String UpdateTbXmlWithContentStatement =
        "UPDATE TB_XML txml SET txml.xml_content = ?, txml.xml_orig_content=?, txml.ctdb_upd_datetime=sysdate, txml.ctdb_last_updator=? WHERE txml.xml_id = ?";
    private static final String RetrieveStepInstancesByXmlIdStatement =
        "SELECT OA.ORDER_UNIT_ID AS ORDER_UNIT_ID, ASS.STEP_INSTANCE_ID AS STEP_INSTANCE_ID FROM TBORDER_ACTION OA, TBASSIGNMENT ASS " +
        "WHERE OA.XML_ID=? AND OA.ORDER_UNIT_ID=ASS.ORDER_ACTION_ID " +
        "AND OA.IS_ACTIVE='1'  AND ASS.STATE IN ('LO', 'AC', 'RE') " +
        "AND ASS.ACTIVITY_CATEGORY='PN'";
    private static final String WeblogicAppServer = "Weblogic";
    private static DataStore store = DataStore.find("GEN_DS");	
	protected Connection connection = null;
    protected PreparedStatement stmt = null;
    protected ResultSet rs = null;
    protected HashMap<String, PreparedStatement> invokedStmts = null; // statement cache
    protected boolean cacheStatements;	
    private final Log log =
        LogManagerFactory.get().find(StuckOrdersIcsUtils.class);	
	
    public static StuckOrdersIcsUtils createInstance() throws SQLException{
    	StuckOrdersIcsUtils utils = (StuckOrdersIcsUtils)Factory.CreateAnon(StuckOrdersIcsUtils.class);
    	utils.init();
    	return utils;
    }
    
    protected void init() throws SQLException
    {
  	  JdbcConnector jdbc = (JdbcConnector) store.getConnector();
  	  connection = jdbc.getConnection();
  	  connection.setAutoCommit(true);	
  	cacheStatements = WeblogicAppServer.equals(AppServerInfoFactory.get().getAppServerName());

  	if (cacheStatements) {
  		invokedStmts = new HashMap<String, PreparedStatement>();
  	}    	
    }	
	
    /**
     * Converts the separators in the path to the ones
     * of the current OS
     * @param userInput - path provided by the user
     * @return the converted path, or null if the input is null or blank
     */
    public static String convertPathName(String userInput)
    {
      if (userInput == null || userInput.trim().length() == 0)
        return null;

      String output = userInput.trim();
      String fileSep = File.separator;
      if (fileSep.equals("/")) //its Unix
      {
          output = output.replaceAll("\\\\", "/");
      }
      else
      {
          output = output.replaceAll("/", "\\\\");
      }
      return output;
  }	
    
    /**
     * This method is used to extract an ICS XML from DB according to an Order Action ID
     * and save the ICS XML file to disk.
     * @param orderActionID : ID of the Order Action
     * @param destinationPath : Name of the folder in the server's file system where the selected files should be written
     * @param original: if this flag is true, save original XML, otherwise save current XML
     * @return A report with the locations and names of the extracted files
     * @throws java.lang.Exception
     */
    public String extractXmlByOrderActionIDandSave(String orderActionID,
                                            String destinationPath, boolean original) throws Exception
    {
        String xmlID = null;
        try
        {
            xmlID = fromOrderActionIDtoXmlID(orderActionID); // now find the proper ICS XML
        }

        catch (Exception e)
        {
            String message = "Could not retrieve XML ID for order action " + orderActionID + "\n";
            log.error("StuckOrdersIcsUtils.extractXmlByOrderActionIDandSave: " + message);
            return message;
        }

        if (xmlID == null || xmlID.equals(""))
        {
            String message = "Could not find XML ID for order action " + orderActionID + "\n";
            log.error("StuckOrdersIcsUtils.extractXmlByOrderActionIDandSave: " + message);
            return message;
        }
        else
        {
            return extractXmlByXmlIDandSave(xmlID, destinationPath, original);
        }
    }
    
    /**
     * This method is used to extract an ICS XML from the DB by its ID and save the output to disk
     * @param xmlID : ID of a particular ICS XML
     * @param destinationPath : path of the folder where the XML file should be saved to disk
     * @param original : if this flag is true, save original XML, otherwise save current XML     
     * @return the name of the output file including path     
     */
    public String extractXmlByXmlIDandSave(String xmlID, String destinationPath, boolean original)
    {
        if (xmlID == null || xmlID.length() == 0)
          return null;

        String fileName = "ICS_" + xmlID + ".xml";
        File file = null;

        try
        {
            XmlExtractedContext xmlContext = getXmlExtractedContextByXmlID(xmlID);

            // Prepare buffered writer for XML file
            file = new File(destinationPath, fileName);
            BufferedWriter out = new BufferedWriter(new FileWriter(file));
            try
            {
            if (original && xmlContext.getOrigXmlContent() != null)
            {
               out.write(xmlContext.getOrigXmlContent());
            }
            else
            {
              out.write(xmlContext.getXmlContent());
            }
            }
            finally
            {
            out.close();
            }
        }

        catch (IOException e)
        {
            String message = "Could not write to file " + fileName + " in folder " +
                             destinationPath + "\n";
            log.error("StuckOrdersIcsUtils.extractXmlByXmlIDandSave: " + message);
            return message;
        }       
        catch (NumberFormatException e)
        {
            String message = "XML ID " + xmlID + " is not in numeric format\n";
            log.error("StuckOrdersIcsUtils.extractXmlByXmlIDandSave: " + message);
            return message;
        }

        catch (Exception e)
        {
            String message = e.getMessage();
            log.error("StuckOrdersIcsUtils.extractXmlByXmlIDandSave: " + message);
            return message;
        }

        return file.getAbsolutePath();
    }
    
    /**
     * Retrieves the XML stored in the BLOB of TB_XML
     * when given the actions ORDER_UNIT_ID.
     * @param orderActionID - order action's ORDER_UNIT_ID
     * @return XmlExtractedContext- object containing the XML context
     * @throws java.lang.Exception - on SQL error or invalid ID
     */
    public XmlExtractedContext getXmlExtractedContextByOrderActionID(String orderActionID)
                   throws Exception
   {
       String xmlID = fromOrderActionIDtoXmlID(orderActionID);

       return getXmlExtractedContextByXmlID(xmlID);
   }    
    /**
     * Retrieves the XML stored in the BLOB of TB_XML
     * when given the XMLs XML_ID.
     * @param xmlID - XMLs ID
     * @return XmlExtractedContext - object containing the XML context
     * @throws java.lang.Exception - on SQL error or invalid ID
     */
    public XmlExtractedContext getXmlExtractedContextByXmlID(String xmlID)
                   throws Exception
    {
        if (xmlID == null || xmlID.length() == 0)
          return null;
        XmlExtractedContext xmlExtractedContext = new XmlExtractedContext();
        ArrayList<Object> params = new ArrayList<Object>(1);
        params.add(new Integer(xmlID));
        try
        {
            createStatement(ExtractTbXmlWithContentStatement, params);
            rs = stmt.executeQuery();
            rs.next();
            Blob xmlBlob = rs.getBlob( "XML_CONTENT" );
            byte[] xmlBytes = xmlBlob.getBytes( 1, (int)xmlBlob.length() );
            Serializable serializedXML = convertToSerializable(xmlBytes);
            
            Blob origXmlBlob = rs.getBlob( "XML_ORIG_CONTENT" );
            Serializable serializedOrigXML = null;
            if (origXmlBlob != null)
            {
               byte[] origXmlBytes = origXmlBlob.getBytes( 1, (int)origXmlBlob.length() );
               serializedOrigXML = convertToSerializable(origXmlBytes);
            }         
            XmlDataStoreManager xmlManager =
                XmlDataStoreManagerFactory.get();
            if (serializedXML instanceof XmlElement)
            {
                xmlExtractedContext.setXmlElement(true);
                xmlExtractedContext.setXmlContent(xmlManager.writeXml((XmlElement)serializedXML, true));
                if (serializedOrigXML != null)
                {
                    xmlExtractedContext.setOrigXmlContent(xmlManager.writeXml((XmlElement)serializedOrigXML, true));
                }
            }
            else
            {
             xmlExtractedContext.setXmlElement(false);
             xmlExtractedContext.setXmlContent((String) serializedXML);
             if (serializedOrigXML != null)
             {
               xmlExtractedContext.setOrigXmlContent((String) serializedOrigXML);
             }
            }
            xmlExtractedContext.setXmlID(xmlID);
        }
        catch (SQLException e)
        {
            throw new Exception("Could not extract XML content from database for XML ID " + xmlID + "\n");
        }
        catch (IOException e)
        {
            throw new Exception("Could not read serialized object for XML ID " + xmlID + "\n");
        }
        catch (ClassNotFoundException e)
        {
            throw new Exception("Could not read serialized object for XML ID " + xmlID + "\n");
        }
        catch (DataStoreException e)
        {
            throw new Exception("Could not convert object to XML for XML ID " + xmlID + "\n");
        }
        finally
        {
            closeStatementAndResultSet();
        }

        return xmlExtractedContext;
    }    
    /**
     * A string representation of the order action ID is mapped to
     * an XML ID in table TBORDER_ACTION.
     * @param orderActionID - obvious
     * @return xmlID - String representation of the XML ID (if not found return null)
     * @throws java.lang.Exception
     */
	public String fromOrderActionIDtoXmlID(String orderActionID)
			throws Exception {
		if (orderActionID.length() == 0 || orderActionID.equals("0"))
			return null;
		String xmlID = null;
		ArrayList<Object> params = new ArrayList<Object>(1);
		params.add(new Integer(orderActionID));
		try {
			createStatement(RetrieveXmlIDByOrderActionIDStatement, params);
			rs = stmt.executeQuery();
			if (rs.getMetaData() == null) {
				return null;
			}
			rs.next();
			int xmlIDValue = rs.getInt("XML_ID");
			Integer xmlIDAsInt = rs.wasNull() ? null : xmlIDValue;

			if (xmlIDAsInt != null) {
				xmlID = xmlIDAsInt.toString();
			}
		} finally {
			closeStatementAndResultSet();
		}
		return xmlID;
	}

    /**
     * Converts a byte array to a Serlizable object representation
     * @param byteArray - byte array that represents the string
     * @return the deserialized object
     * @throws java.lang.Exception
     */
    public static Serializable convertToSerializable(byte[] byteArray) throws Exception {

        ByteArrayInputStream bais = new ByteArrayInputStream(byteArray);
        ObjectInputStream objInStream = new ObjectInputStream(bais);

        return (Serializable)objInStream.readObject();
    }
    
    /**
     * This method is used to upload an ICS XML into the DB from a .xml file.
     * @param iSourcePath : name of the folder in the server's file system where the source XML file is located
     * @param xmlId : ICS ID related to the XML
     * @param buffer : receives the report of the operation
     * @return operation result, true or false
     */
    public boolean updateXmlFromFile(String iSourcePath, String xmlId, StringBuffer buffer)
    {
        String xmlFileName = "ICS_" + xmlId + ".xml";
        String fileContent;
         try
          {
            fileContent = getFileContent(xmlFileName, iSourcePath);
          }
          catch (FileNotFoundException fnf)
          {
              if (fnf.getMessage().contains("Permission"))
              {
                  buffer.append("StuckOrdersCls.updateICSXML: Could not read from file  " + xmlFileName + " In folder " +
                                                                      iSourcePath + ".Make sure that the file has appropriate access permissions. ");
              }
              else
              {
              buffer.append("StuckOrdersCls.updateICSXML: Could not find file " + xmlFileName + " for XML_ID " +
                                                xmlId + " In folder " + iSourcePath + "\n");
              }
            return false;
           }
           catch (IOException e)
           {
            buffer.append("StuckOrdersCls.updateICSXML: Could not read from file  " + xmlFileName + " In folder " +
                                                                                  iSourcePath + ".Make sure that the file has appropriate access permissions.");
            log.error("StuckOrdersIcsUtils.updateXmlFromFile: " + buffer);
            return false;
           }
        XmlExtractedContext currentContent;
        try
        {
            currentContent = getXmlExtractedContextByXmlID(xmlId);
        }
        catch (Exception e)
        {
            String message = e.getMessage();
            log.error("StuckOrdersIcsUtils.updateXmlFromFile: " + message);
            buffer.append(message);
            return false;
        }
        
        if (currentContent.getOrigXmlContent() == null)
        {
            currentContent.setOrigXmlContent(currentContent.getXmlContent());
        }
        currentContent.setXmlContent(fileContent);
        try
        {
            updateXMLContent(currentContent, true);
        }
        catch (XmlParseException pe)
        {
            String message = "XML file " + xmlFileName + " in folder " + iSourcePath + " is not valid\n";
            log.error("StuckOrdersIcsUtils.updateXmlFromFile: " + message);
            buffer.append(message);
            return false;            
        }
        catch (Exception e)
        {
            String message = "Could not update XML content for XML ID " + xmlId + "\n";
            log.error("StuckOrdersIcsUtils.updateXmlFromFile: " + message);
            buffer.append(message);
            return false;
        }
        buffer.append("Updates from file: " + xmlFileName + " finished successfully\n");
        return true;
    }    
    /**
     * Sets the bytes making up the XML passed in the xmlBuffer
     * object. The XML ID is used to locate the
     * sepecific XML represented by the XML object.
     * @param currentContent - XML representation of the XML to be updated
     * @param validate - if true the XML is validated against its schema first
     * @throws XmlParseException - when the XML is invalid
     * @throws java.lang.Exception - SQLException or from getBytesFromString()
     */
    public void updateXMLContent( XmlExtractedContext currentContent, boolean validate)
                  throws XmlParseException, Exception
    {
        
        String content = currentContent.getXmlContent();
        
        // validate against the schema referenced in the XML
        if(validate) {
            validateInputXML(content);
        }
        byte[] contentBytes = getBytesFromString(content, currentContent.isXmlElement());       
        byte[] origContentBytes = getBytesFromString(currentContent.getOrigXmlContent(), currentContent.isXmlElement());
        String userId = IlSession.getSession().getUserId();
        
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(contentBytes);
        params.add(origContentBytes);
        params.add(userId);
        params.add(currentContent.getXmlID());
        
        try
        {
            createStatement(UpdateTbXmlWithContentStatement, params);
            stmt.executeUpdate();
        }
        finally
        {
            closeStatementAndResultSet();
        }
    }    
    
    
    /**
     * Returns the bytes that represent the Serialized
     * form of the String passed in.
     * @param content - String to convert to a byte[]
     * @param isXmlElement - boolean if true reads the string into an XmlElement
     * @return byte[]
     * @throws java.lang.Exception
     */
    public static byte[] getBytesFromString(String content, boolean isXmlElement) throws Exception
    {
        Serializable serializedContent;
        if(isXmlElement)
        {
            XmlDataStoreManager xmlManager = XmlDataStoreManagerFactory.get();            
            serializedContent = (Serializable) xmlManager.readXml(content, true, XmlElement.class);             
        }
        else
        {
          serializedContent = content;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject( serializedContent );
        oos.flush();
        return baos.toByteArray();
    }    
    
    
    /**
     * Validates the message passed in against the schema indicated
     * within the passed in message.
     * @param xmlContent - The xml to validate.
     * @throws XmlParseException - when not valid
     */
    public static void validateInputXML( String xmlContent )
                       throws XmlParseException
    {
        XmlValidator parser = new XmlValidator( true,
                                                false );
        xmlContent = addFilePrefix(xmlContent);
        if( !parser.isValid( new StringReader( xmlContent ) ) )
        {
            StringBuffer buffer = new StringBuffer( "Invalid input xml" );
            Collection errors = parser.getErrors();
            Iterator it = errors.iterator();
            while( it.hasNext() ) {
                Throwable t = (Throwable)it.next();
                buffer.append( t.getMessage() );
                buffer.append( "\n" );
            }
            throw new XmlParseException( buffer.toString(),
                                         null );
        }
    }   
    
    /**
     * Takes the xml passed in to replace the value for
     * xsi:noNamespaceSchemaLocation in the passed in  xml
     * with its fully qualified file name. Note that for
     * the fully qualified name "file:" is now being added to the
     * name value.
     * @param xml - xml string whose value should be modified for xsi:noNamespaceSchemaLocation
     * @return the xml with the "file:" prefixed schema location
     */
    private static String addFilePrefix(String xml){
        String pattern = "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"";
        int i = xml.indexOf(pattern);
        if (i < 0){
            throw new EpiIllegalArgumentException("input xml does not contain an XSD reference");
        }
        int b = xml.indexOf('"', i + pattern.length() - 1);
        int e = xml.indexOf('"', b + 1);
        String validationFileName = xml.substring(b + 1, e);
        if (validationFileName.indexOf("file:") >= 0){ // return the correct input
            return xml;
        }
        int len = xml.length();
        StringBuffer buf = new StringBuffer(len + 6);
        buf.append(xml.substring(0, b + 1));
        buf.append("file:/");
        buf.append(validationFileName);
        buf.append(xml.substring(e, len));
        return buf.toString();
    }    
    
    /**
     * This method is used to Reactivate ICS replacing the current XML in memory with the XML in the DB.
     * @param xmlId : ID of the XML related with the ICS to be reactivated
     * @param orderActionIDList : optional list of order action IDs to restrict the reactivation to
     * @return a report message of the operation result
     */
	public String reactivateICSAssignmentsByXMLId(String xmlId,
			List<String> orderActionIDList) {
		String errorMessage = "Could not reactivate ICS for XML ID " + xmlId
				+ "\n";
		List<String> stepInstancesList;

		// for each xml id in ICS table that is in memory will call refresh from
		// Db

		try {
			stepInstancesList = retrieveStepInstancesByXmlID(xmlId,
					orderActionIDList);
		} catch (SQLException e) {
			log
					.error("StuckOrdersIcsUtils.reactivateICSAssignmentsByXMLId: "
							+ errorMessage + "Reactivation failed due to SQL exception.\n");
			return errorMessage;
		}

		XmlStore store = (XmlStore) Uti.isMem(XmlStore.class, xmlId);
		if (store != null) {
			store.refresh(false);
		}
		
		// runs through all stepInstances related with that XML ID to refresh the current XML used by ICS
		for (String stepInstanceId : stepInstancesList) {
			try {
				ProcessTask task = ActivityManager.getInstance().getTask(stepInstanceId);
				// refresh current XML in ICS assignment
				if (store != null) {
					OmOrderAction oa = (OmOrderAction) task.getProcessObject();
					oa.refreshICSService(store);
				}
				
			} catch (Exception e) {
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack()
						.push(msg);
				log.error("StuckOrdersIcsUtils.reactivateICSAssignmentsByXMLId: " + errorMessage);
				return errorMessage;
			}
		}

		/*
		 * Set to prevent reactivating same SyncGroup multiple times
		 */
		List<String> newStepInstancesList = new ArrayList<String>();
		Set<String> syncGroups = new HashSet<String>();
		for (Iterator<String> itr = stepInstancesList.iterator(); itr.hasNext();) {
			String stepInstanceId = itr.next();
			AnyObjectHolder syncStepH = new AnyObjectHolder();
			IlQuery.getEntityByKey(SyncStep.class, stepInstanceId, syncStepH);
			SyncStep syncStep = (SyncStep) syncStepH.value;
			SyncGroup group = null;
			if (syncStep != null) {
				group = syncStep.getContainingSyncGroup();
				if (group == null || (group != null && !syncGroups.contains(group.getId()))) {
					// not in the set
					if (group != null) {
						syncGroups.add(group.getId());
					}
					newStepInstancesList.add(stepInstanceId); // only add the first
				}
			} else {
				newStepInstancesList.add(stepInstanceId);
			}
		}
		
		//reactivate ICS for each assignment connected to the XML ID to be reactivated
		ErrorCode errorCode = null;
		for (String stepInstanceId : newStepInstancesList) {
			errorCode = IcsController.controller.reactivateActivity(stepInstanceId, null);
			if (errorCode != ErrorCode.successCN) {
				log.error("StuckOrdersIcsUtils.reactivateICSAssignmentsByXMLId: " + errorMessage);
				return errorMessage;
			}
		}

		return "Reactivation of ICS for XML ID " + xmlId
				+ " finished successfully\n";
	} // reactivateICSAssignmentsByXMLId    
  
    
    /**
     * Retrieves a list of step instance ids, filtered by a list of order actions ids
      * @param xmlId string representation of the XML ID
     * @param orderActionIDList a list of optional order actions ids as filter criteria
     * @return a list of the step instances related to the XML ID
     * @throws java.sql.SQLException in case there is an error from the database
     */
    public List<String> retrieveStepInstancesByXmlID(String xmlId,List<String> orderActionIDList) throws SQLException
    {
        List<String> stepInstancesList = new ArrayList<String>();
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(xmlId);
        
        try
        {
          createStatement(RetrieveStepInstancesByXmlIdStatement, params);
          rs = stmt.executeQuery();
          while( rs.next() )
          {
            String OAId = rs.getString( "ORDER_UNIT_ID" );
            String stepInstanceId = rs.getString( "STEP_INSTANCE_ID" );
            if (orderActionIDList == null || (orderActionIDList != null && orderActionIDList.contains(OAId)))
            {
              stepInstancesList.add(stepInstanceId);
            }
          }
        }
        
        finally
        {
          closeStatementAndResultSet();
        }
        
        return stepInstancesList;
    }  
        
    public static String getFileContent(String xmlFileName, String xmlFilePath)  throws IOException
    {
      BufferedReader reader = null;
      StringBuffer contents = new StringBuffer();
      try
      {
        File file = new File(xmlFilePath, xmlFileName);
        reader = new BufferedReader(new FileReader(file));
        String line = null;
        while( (line = reader.readLine()) != null)
        {
          contents.append(line);
          contents.append(System.getProperty("line.separator"));
        }
      }
      finally
      {
        if(reader!= null)
        {
          reader.close();
        }
      }
      
      return contents.toString();
    }    
    
    /*
     * Creates a statement according to the prepared statement passed in and the
     * parameters passed in as well. This method could be using a performance cache
     * trick which relies on the entries of the Map with the prepared statements
     * to be used for optimization and speedup.
     */
    public PreparedStatement createStatement(String preparedStmnt, List<Object> params ) throws SQLException
    {
      try
      {
        if(cacheStatements)
        {
          stmt = invokedStmts.get( preparedStmnt );
        }
        else
        {
          stmt = null;
        }
        if( stmt == null )
        {
          stmt = connection.prepareStatement( preparedStmnt, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
          if( cacheStatements )
          {
            invokedStmts.put( preparedStmnt, stmt );
          }
        }
        for(int i = 0; i < params.size(); i++)
        {
          stmt.setObject( i + 1, params.get(i));
        }
      }
      catch( SQLException e )
      {
        log.error( "StuckOrdersIcsUtils.createStatement " + e.getMessage(), e);
        throw e;
      }
      return stmt;
    }    
    
    public void closeStatementAndResultSet()
    {
        if(cacheStatements)
        {
          mellano.bpm.DbUtil.closeDbResources( null, null, rs );
        }
        else
        {
          mellano.bpm.DbUtil.closeDbResources( null, stmt, rs );
          stmt = null;
        }
        rs = null;
    }
    public void closeConnection()
    {
      if(cacheStatements)
      {
        // close the prepared statements
        for (PreparedStatement st : invokedStmts.values())
        {
          ResourceCloseUtil.closeStatement(st);
        }
      }
      DbUtil.closeDbResources( connection, stmt, rs );
      connection = null;
      stmt = null;
      rs = null;
    }    
}
