/*
 * Performs CRM requests for CrmClient. Synchronous calls transform the request with a per-contract
 * XSL, invoke the EJB under the connection's doAs, then transform the response and stamp it with a
 * doctype or a schema location. Asynchronous calls transform the data, wrap the contract, data and
 * context into one Request document, post it to a JMS destination and return a fixed
 * acknowledgement file. Compiled XSL transformers are cached in a static table shared by all
 * threads.
 */
package mellano.oms.crmconnector;

import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.jms.JmsManager;
import mellano.epi.jms.JmsManagerFactory;
import mellano.epi.jms.JmsProducer;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.xml.internal.GrammarType;
import mellano.oms.connector.Contract;
import mellano.oms.connector.IlConnector;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.XmlTranformer;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.security.PrivilegedAction;
import java.util.Hashtable;

import javax.jms.TextMessage;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public abstract class CrmClientServices implements BusinessObject, NonTransactional {
	
	public static final String atch$CrmClientServices$NoTransaction = "yes";
	/**
	 * The PrimaryKey value names the ObjName property declared by the abstract accessor pair
	 * below.
	 */
	public static final String atch$CrmClientServices$PrimaryKey = "ObjName";
	
    private static final String CRM_SYNC_CONNECTION = "CRM_Sync";
    
    /**
     * Volatile so that the unlocked null check in getInstance sees an instance fully published by
     * createInstance.
     */
    private static volatile CrmClientServices m_services = null;

    /**
     * Allows up to five retries after the first failure, six attempts in all; see the trace in
     * doRequest.
     */
    private static final int maxRetryCN = 5;
    
    private static final Log _log = LogManagerFactory.get().find(CrmClient.class);
    
    public abstract String getObjName();

    public abstract void setObjName(String objName) throws ReadOnlyAttributeException;

    
    
    // Factory members
    
    public static CrmClientServices getInstance()
    {    	
    	// The first check runs without a lock; createInstance checks again under the class lock,
    	// so only one instance is ever assigned.
    	if(m_services == null){
    		createInstance();    		
    	}
  	
    	return m_services;
    }
    
    protected static synchronized void createInstance(){
    	if(m_services == null){
    		m_services= (CrmClientServices)Factory.CreateAnon(CrmClientServices.class);    		 
    	}    	
    }
    
    protected String getXSL_BASE_PATH()
    {
    	return CrmServicesInitializer.getcrmXslFilesPath();
    }
    
    public String doAsyncRequest(CrmClient.RequestDetails rd, String destination) throws Throwable {
      
      if (_log.canLogDebug()) {
        _log.debug("Sending a connector send and forget jms contract:" + rd.m_contractName);
      }

      // Replaces rd.m_data with the XSL-transformed data before it is wrapped, so the JMS message
      // carries the transformed payload.
      beforeAsyncService(rd);
      
      JmsProducer jp = null;
      
      try {
        JmsManager jm = JmsManagerFactory.get();        
        jp = jm.createProducer(jm.getDestination(destination));
        jp.setDeliveryMode(javax.jms.DeliveryMode.PERSISTENT);

        TextMessage tm = jm.createTextMessage();
        
        String srm = buildJMSMessage(rd);
        
        tm.setText(srm);
        
        jp.send(tm);

	      // The return value is not a CRM answer but the contents of <contractName>.xml from the
	      // XSL path, read only after the send succeeds.
	      return ack(rd.m_contractName);
	     
      } catch (Exception e)	{
	      throw e;
      } finally {
        try{
          if (jp != null) {
            jp.close();
          }
        } catch(Exception e) {
          // A failure to close the producer is pushed to the session message stack instead of
          // being thrown, so it cannot replace the result or the exception already in flight.
          IlMessage msg = new IlMessage( 1000507, "JmsProducer", e, true );
          IlSession.getSession().getMessageStack().push(msg);
        }
      }
    }

    public String doRequest(final CrmClient.RequestDetails rd, int retryCount) throws Throwable {     
      final String origData = rd.m_data;
      try {
        final CrmClient.CrmClientStruct crmStruct = CrmClient.getCrmClient(retryCount);
        // Runs on every attempt and overwrites rd.m_data in place. A retry restores the original
        // data first, so each attempt starts from the untransformed request.
        beforeSyncService(crmStruct, rd);
        PrivilegedAction pa = new PrivilegedAction(){
          public Object run(){
            try{
              return crmStruct.crm.processRequest(rd.m_contractName, rd.m_data, rd.m_context);
            }catch(Exception e){
              return e;
            }
          }
        };
        // The remote call runs inside conn.doAs; an exception from processRequest comes back as
        // the return value and is rethrown here so that the retry handling below catches it.
        Object retval = crmStruct.conn.doAs(pa);
        if(retval instanceof Throwable)
          throw (Throwable)retval;
        retval = afterSyncService(crmStruct, rd.m_contractName, (String)retval);
        return (String)retval;
      }catch(Throwable e){
        // retry with a fresh connection until the retry limit is reached
        if(retryCount++<maxRetryCN){
          // Because the check above post-increments, a failure at count 0 recurses with 1 and a
          // failure at count 4 recurses with 5; a failure at count 5 is rethrown.
          e.printStackTrace(System.out);
          rd.m_data = origData;
          // The positive count makes getCrmClient build a new EJB instead of reusing the cached
          // one.
          return doRequest(rd, retryCount);
        }
        else{
          throw e;
        }
      }
    }
    
    private static Hashtable m_transTable = new Hashtable();
    /**
     * Keyed by plain concatenation, so the default path with contract Foo gives the key
     * /xml/mellano/oms/crmconnectorFoo. A missing XSL is not cached and is looked up again on
     * every call.
     */
    protected static synchronized XmlTranformer getOrCreateXmlTransformer(String path, String contractName) throws FileNotFoundException{
      Object o = m_transTable.get(path+contractName);
      if(o != null)
        return (XmlTranformer)o;
      UriResolverFromEar uriR = new UriResolverFromEar(path);
      InputStream xslIS = uriR.resolve(contractName + ".xsl");
      if(xslIS == null)
    	  throw new FileNotFoundException(contractName + ".xsl");
      XmlTranformer t = new XmlTranformer(xslIS, uriR);
      m_transTable.put(path+contractName, t);
      return t;
    }
    
    protected String buildJMSMessage(CrmClient.RequestDetails rd) throws Throwable {
      String res = concatenate(rd.m_contractName, rd.m_data, rd.m_context);
      if (_log.canLogDebug()) {
        _log.debug("\n---------<<<<<<<<<<<<<< constructed >>>>>>>>>>>>>> -------------------\n" + res);
      }
      return res;
    }
    
    /**
     * Builds <Request><ContractName>name</ContractName>DATA CONTEXT</Request>, where DATA and
     * CONTEXT are the first child nodes of the parsed data and context documents, deep-copied into
     * the new document.
     */
    protected String concatenate(String contractName, String data, String context) throws Throwable{
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      dbf.setNamespaceAware(true);
      // These three features stop the parser from fetching external entities or an external DTD
      // while it parses the data and context strings.
      dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      DocumentBuilder db  = dbf.newDocumentBuilder();
      Document newDoc = db.newDocument();
      Node n = newDoc.appendChild(newDoc.createElement("Request"));
      n = n.appendChild(newDoc.createElement("ContractName"));
      n = n.appendChild(newDoc.createTextNode(contractName));
      
      Document doc = db.parse(new InputSource(new StringReader(removeDocType(data))));
      newDoc.getFirstChild().appendChild(newDoc.importNode(doc.getFirstChild(), true));
      Document contextDoc = db.parse(new InputSource(new StringReader(removeDocType(context))));
      newDoc.getFirstChild().appendChild(newDoc.importNode(contextDoc.getFirstChild(), true));      
      TransformerFactory tf = TransformerFactory.newInstance();
      Transformer t = tf.newTransformer();
      StringWriter sw = new StringWriter();
      StreamResult out = new StreamResult(sw);
      t.transform(new DOMSource(newDoc), out);
      return sw.getBuffer().toString();
    }
    
    protected void beforeAsyncService(CrmClient.RequestDetails rd) throws Exception{
      rd.m_data = CrmOmsTransform(rd.m_contractName, rd.m_data);
      if (_log.canLogDebug()) {
        _log.debug("\n--------------------- transformed Request XML ----------------------\n" + rd.m_data);
      }
    }
    
    protected void beforeSyncService(CrmClient.CrmClientStruct crmStruct, CrmClient.RequestDetails rd) throws Exception{
      rd.m_data = removeDocType(rd.m_data);
      rd.m_data = CrmOmsTransform(rd.m_contractName, rd.m_data);
      if (_log.canLogDebug()) {
        _log.debug("\n--------------------- transformed Request XML ----------------------\n" + rd.m_data);
      }
    }
    
    
    protected String afterSyncService(CrmClient.CrmClientStruct crmStruct, String contractName, String response) throws Exception{
      if (_log.canLogDebug()) {
        _log.debug("\n--------------------- original Response XML ----------------------\n" + response);
      }
      // The response goes through the same per-contract XSL as the request, so one stylesheet
      // serves both directions; with no XSL file the response passes through unchanged.
      response = CrmOmsTransform(contractName, response);
      // A DTD-based data grammar gets a doctype declaration; a schema grammar gets a
      // noNamespaceSchemaLocation attribute instead.
      if(IlConnector.getDataGrammarType() != GrammarType.SchemaCN) {
        response = Contract.addDocType(response);
      }
      else {
        response = Contract.addNoNamespaceSchemaLocation(response,null);
      }
      return response;
    }


    protected String CrmOmsTransform(String contractName, String data)throws TransformerException
    {
      String strXML = removeDocType(data);
      XmlTranformer transformer;
      try{
	      transformer = getOrCreateXmlTransformer(getXSL_BASE_PATH(), contractName);
      }
      catch(FileNotFoundException e){
        // no XSL for this contract, the data is passed as is
        return strXML;
      }
      StringWriter outXML = new StringWriter();
      StringReader inXML = new StringReader(strXML);

      transformer.transform(inXML, outXML);

      return outXML.toString();
    }

    /**
     * Cuts the first <!DOCTYPE ...> that follows the XML declaration, up to the next '>'. For
     * example, <?xml version="1.0"?><!DOCTYPE Foo SYSTEM "f.dtd"><Foo/> becomes <?xml
     * version="1.0"?><Foo/>. Input without a "?>" is returned unchanged.
     */
    protected static String removeDocType(String strXML) {
      int iHeaderE = strXML.indexOf("?>");
      if (iHeaderE >= 0) {
        // The search ignores case by upper-casing a copy with the session locale; the index found
        // is then applied to the original string.
        int iDocTypeB = strXML.toUpperCase(IlSession.getSession().getLocale()).indexOf("<!DOCTYPE ", iHeaderE);
        if (iDocTypeB > 0) {
          StringBuffer strBuffer = new StringBuffer();
          int iDocTypeE = strXML.indexOf(">", iDocTypeB);
          strBuffer.append(strXML.substring(0, iDocTypeB)).append(strXML.substring(iDocTypeE + 1, strXML.length()));
          return strBuffer.toString();
        }
      }
      return strXML;
    }
 
    /**
     * Each line read is appended with a trailing newline, whatever line endings the file had, and
     * the bytes are decoded with the platform default charset.
     */
    protected String ack(String contractName)throws IOException{
      UriResolverFromEar uriR = new UriResolverFromEar(getXSL_BASE_PATH());
      InputStream is = uriR.resolve(contractName + ".xml");
      BufferedReader br = new BufferedReader(new InputStreamReader(is));
      StringBuffer sb = new StringBuffer();
      String line = null;
      while ((line = br.readLine() ) != null){
        sb.append(line + "\n");
      }
      br.close();
      return sb.toString();
    }
}
