/*
 * Describes one callable service as a serviceInfo XML element, with a name attribute and optional
 * files and parameters children, and keeps one shared instance per service name and session
 * language. getInfo first checks a static cache; on a miss, New splits "class::service", checks by
 * reflection that the class declares a static method of that name, attaches file and parameter
 * info, and publishes the object to the cache. The request and response DTD texts are read lazily
 * from the paths in files and handed to a SAX parser through resolveEntity. Most failures push an
 * IlMessage onto the current session's message stack and return null or false instead of throwing.
 */
package mellano.oms.opi.base;

import mellano.epi.util.params.StringHolder;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class OpiServiceInfo 
    extends  mellano.oms.opi.base.OpiXmlData 
    implements org.xml.sax.EntityResolver
{
    /**
     * Attribute and element tag names used by the map-based XML binding below; getAttributes,
     * putAttribute, getElements and putElement match on these keys.
     */
    public static final String atch$name$XMLAttributeName = "name" ;
    public static final String atch$name$XMLAttributeType = "CDATA" ;
    public static final String atch$name$XMLAtrType = "REQUIRED" ;
    public static final String atch$files$XMLElementName = "files" ;    // Element files
    public static final String atch$parameters$XMLElementName = "parameters" ;    // Element parameters
    public static final String atch$OpiServiceInfo$XMLElementName = "serviceInfo" ;    // "this"
    public static final String atch$OpiServiceInfo$DOCTYPE = "serviceInfo" ;
    
    @Override
    public mellano.epi.xml.Grammar getGrammar() throws mellano.epi.xml.IllegalValueException {
        return getGrammarFromHashMap();
    }

    @Override
    public mellano.epi.xml.Grammar getGeneralGrammar() throws mellano.epi.xml.IllegalValueException 
    { 
      return OpiServiceInfoGrammar.create();
    }
        
    /**
     * Adds the name entry to the parent's attribute map on every call, even when the name is null.
     */
    @Override
    public Map getAttributes () throws mellano.epi.xml.IllegalValueException {
        Map attList = super.getAttributes();
        attList.put(atch$name$XMLAttributeName,new NameValuePair(atch$name$XMLAttributeName, getname()));
        return attList;
    }
    
    /**
     * The parent gets the pair first; only a pair it refuses is checked against name, and the
     * pair's toString() becomes the stored name.
     */
    @Override
    public boolean putAttribute(NameValuePair pair) throws mellano.epi.xml.IllegalValueException {
        if ( super.putAttribute(pair) ) 
        {
            return true; 
        }
        
        if (pair.getName().equals(OpiServiceInfo.atch$name$XMLAttributeName)) 
        { 
                setname(pair.toString()); 
                return true; 
        }
        
        return false ;
    }

    /**
     * files and parameters are added only when set, so a missing child produces no element.
     */
    @Override
    public Map getElements () throws mellano.epi.xml.IllegalValueException {
        Map elmMap = super.getElements();
        if (this.getfiles() != null) 
         {
            elmMap.put(atch$files$XMLElementName, new NameValuePair(atch$files$XMLElementName,this.getfiles()));
         }
        if (this.getparameters() != null) 
         {
            elmMap.put(atch$parameters$XMLElementName, new NameValuePair(atch$parameters$XMLElementName,this.getparameters()));
         }
        return elmMap;
    }

    @Override
    public boolean putElement(NameValuePair pair) throws mellano.epi.xml.IllegalValueException  {
        
        // The pair is cast to OpiFilesInfo or OpiParametersInfo by tag name, so a value of another
        // type under either tag throws ClassCastException.
        if (    super.putElement(pair)    ) 
        {
            return true; 
        }
        
        if (pair.getName().equals(OpiServiceInfo.atch$files$XMLElementName)) 
        { 
                setfiles((OpiFilesInfo)pair.getValue()); 
                return true; 
        }
        if (pair.getName().equals(OpiServiceInfo.atch$parameters$XMLElementName)) 
        { 
                setparameters((OpiParametersInfo)pair.getValue()); 
                return true; 
        }
        
        return false ;
    }

    /**
     * Because getAttributes always adds the name entry, this returns true unless building either
     * map throws, which yields false.
     */
    @Override
    public boolean hasData() {
        try {
            if ((getElements().size() > 0) ||
                (getAttributes().size() > 0)
                 ) 
            {
                return true;
            }
            return false;
        }
        catch (Exception e) {
            return false;
        }
    }
    
    
    // ______________________________________________________________________________________________
    
    public final static String nameCN = "name" ;
    private String name = null;

    public  String getname () 
    {
        return name ;
    }
  
    public  void setname (String _data) 
    {
        name =   _data ;
    }

    // Elements
    
    private OpiFilesInfo files = null;
    public  OpiFilesInfo getfiles () 
    {
        return files ;
    }
  
    public  void setfiles (OpiFilesInfo _data) 
    {
        files =   _data ;
    }
    
    private OpiParametersInfo parameters = null;
    
    public  OpiParametersInfo getparameters () 
    {
        return parameters ;
    }
  
    public  void setparameters (OpiParametersInfo _data) 
    {
        parameters =  _data ;
    }
    
   
    /**
     * Shared cache from service name plus language string to OpiServiceInfo; every read and write
     * below is done while locked on this map.
     */
    private static HashMap serviceInfoMap = new HashMap();
    
    private String shortName;
    protected String getshortName() 
    {
        return shortName;    
    }
    protected void setshortName(String val) 
    {
        shortName =  val;
    }
    
    
    private String className;
    protected String getclassName() 
    {
        return className;    
    }
    protected void setclassName(String val) 
    {
        className =  val;
    }
    
    /**
     * On a cache miss, New builds and caches the entry; a null result means the name is malformed,
     * the method does not exist, or an error was pushed to the message stack.
     */
    public static OpiServiceInfo getInfo(String serviceName) 
    {
        try 
          {
            OpiServiceInfo serviceInfo = null;
            
            // The key concatenates the full name and the language string with no separator, so
            // "pkg.Cls::doIt" with language "L" is looked up as "pkg.Cls::doItL".
            String language = Utils.strCast(IlSession.getSession().getLanguageCodeVal());
            
            synchronized (serviceInfoMap) 
              {
                serviceInfo = (OpiServiceInfo) serviceInfoMap.get(serviceName + language);
              }
            if (serviceInfo == null)
             {
                serviceInfo = New(serviceName);
             }
            return serviceInfo;
          }
        catch (Exception e) 
          {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
          }
    }       
    
    /**
     * Returns null if XML generation fails, because generate then leaves the holder's value at its
     * initial null.
     */
    public String getInfoString() 
    {
        try 
          {
            java.lang.String infoString =  null;
            mellano.epi.util.params.StringHolder infoStringH = new mellano.epi.util.params.StringHolder(infoString);
            generate(infoStringH);
            infoString = infoStringH.value;
            return infoString;

          }
        catch (Exception e) 
          {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
          }
    }
    
    /**
     * The lock is taken only for lookup and publish, so building the object runs unlocked and two
     * threads may build the same entry at once.
     */
    private static OpiServiceInfo New(String fullServiceName) 
    {
        try 
          {
            OpiServiceInfo serviceInfo  = null;
            OpiParametersInfo parameters = null;
            
            
            java.lang.String className =  null;
            java.lang.String shortName =  null;
            mellano.epi.util.params.StringHolder classNameH = new mellano.epi.util.params.StringHolder(className);
            mellano.epi.util.params.StringHolder shortNameH = new mellano.epi.util.params.StringHolder(shortName);
            
            
            // For "pkg.Cls::doIt" this gives className "pkg.Cls" and shortName "doIt"; input
            // without "::" fails here and returns null.
            if (!extractClassAndServiceNames(fullServiceName, classNameH, shortNameH)) 
             {
                return null;
             }
                
            className = classNameH.value;
            shortName = shortNameH.value;
            
            
            // A missing class or a missing static method stops construction before anything is
            // cached.
            if (!serviceExists(className, shortName)) 
             {
                return null;
             }
            
            String language = Utils.strCast(IlSession.getSession().getLanguageCodeVal());
            
            // This second lookup avoids building again when another call cached the same key after
            // the check in getInfo.
            synchronized (serviceInfoMap) 
              {
                serviceInfo = (OpiServiceInfo) serviceInfoMap.get(fullServiceName + language);
              }
            if (serviceInfo != null) 
             {
                return serviceInfo;
             }
            serviceInfo = new OpiServiceInfo();
            serviceInfo.setname(fullServiceName);
            serviceInfo.setclassName(className);
            serviceInfo.setshortName(shortName);
            
            
            ErrorCode stat = ErrorCode.successCN;
            // A files child is required by the grammar, so a failure to attach it abandons the
            // whole object.
            if (serviceInfo.getfiles() == null) 
             {
                if (serviceInfo.addChild(OpiFilesInfo.New(className, shortName)) != ErrorCode.successCN) return null;
             }

          
            
            // A null parameters result is allowed and just leaves the optional parameters child
            // out.
            parameters = OpiParametersInfo.New(fullServiceName);
            
            
            if ((parameters != null) )
             {
                if (serviceInfo.addChild(parameters) != ErrorCode.successCN) return null;
             }
            
            
            OpiServiceInfo info;
            // Re-checks under the lock before storing: if another thread published first, its copy
            // is returned and this one is dropped, so all callers share one instance per key.
            synchronized (serviceInfoMap) 
              {
                OpiServiceInfo copy = (OpiServiceInfo) serviceInfoMap.get(fullServiceName + language);
                if (copy == null) 
                 {
                    serviceInfoMap.put(fullServiceName + language, serviceInfo);
                 }
                else 
                 {
                    serviceInfo = copy;
                 }
                info = serviceInfo;
              }
            return info;
          }
        catch (Exception e) 
          {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
          }        
    }
    
    
    /**
     * Returns true only if the class itself declares a static method with that name; signature is
     * ignored, and inherited methods are not seen because getDeclaredMethods lists only the
     * class's own.
     */
    private static boolean serviceExists(String className, String serviceName) 
    {
        
        try 
          {     
                 // Class.forName throws for an unknown class, which the catch turns into a pushed
                 // message and false.
                 Class cls = Class.forName(className);
                  if (cls == null)
                     return false;

                 Method[] methods = cls.getDeclaredMethods();
                 int i=0;
                 while (i < methods.length) {
                      Method func = methods[i];
                      if (   (Modifier.isStatic(func.getModifiers() ))  &&     (serviceName.equals(func.getName()) )  )      
                        { 
                            return true;
                        }
                      i++;
                      
                 }                       
                 return false;
          }
        catch (Exception e) 
          {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
          }
    }
    
    /**
     * On failure the holder value is left untouched and the error goes to the session message
     * stack.
     */
    private void generate(StringHolder oInfoString) 
    {
        try { 
        oInfoString.value = OpiUtil.generateXMLString(this);
        }
        catch (Exception e) 
          {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
          }
    }
    
    // splits a full service name of the form "class::service" into class name and service name
    private static boolean extractClassAndServiceNames(
                                                        String fullName, 
                                                        StringHolder o_className, 
                                                        StringHolder o_serviceName)
    {
        try {
                // Per MessageFormat parsing, {0} takes the text before the first "::" and {1} the
                // rest, so "a::b::c" gives "a" and "b::c".
                java.text.MessageFormat fullServiceNamePT = new java.text.MessageFormat("{0}::{1}");
        
                Object[] result = fullServiceNamePT.parse(fullName);

                o_className.value = (java.lang.String)result[0];
                o_serviceName.value = (java.lang.String)result[1];
           
        
        return true;
        }
        catch (Exception e) 
          {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
          }
    }
    
    
    /**
     * Synchronized so the DTD text is read and stored once per instance; if the read returns null,
     * the next call tries again.
     */
    public synchronized String getRequestDTD() {
      try {
        if (requestDTD == null) {
            // getfiles() must be set, as New ensures; otherwise the NullPointerException is caught
            // and null is returned.
            String path = getfiles().getrequest();
            requestDTD = OpiUtil.readDTDFileInEar(path);
        }
        return requestDTD;
      }
      catch (Exception e) 
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
      }
    }

    public synchronized String getResponseDTD() {
      try 
      {
        if (responseDTD == null) 
        {
            String path = getfiles().getresponse();
            responseDTD = OpiUtil.readDTDFileInEar(path);
        }
        return responseDTD;
      }
      catch (Exception e) 
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
      }

    }
    
    public Grammar getRequestGrammar()
    {
      try {
        return OpiRequestGrammar.create();
      }
      catch (Exception e) 
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
      }
    } 
    
    public Grammar getResponseGrammar()
    {
      try {      
        return OpiResponseGrammar.create();
      }
      catch (Exception e) 
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
      }
    } 
    
    /**
     * Supplies the cached DTD text for system IDs ending in "Request.dtd" or "Response.dtd"; any
     * other ID, or a DTD that cannot be read, returns null, which under the SAX EntityResolver
     * contract makes the parser open the system ID itself.
     */
    @Override
    public org.xml.sax.InputSource resolveEntity(String publicId, String systemId) {
        String dtd= null;
        if ( systemId.endsWith("Request.dtd") ) {
          dtd = getRequestDTD();
        }
        else if (systemId.endsWith("Response.dtd")) {
          dtd = getResponseDTD();
        }
       
        if (dtd != null) {
          return new org.xml.sax.InputSource(new java.io.StringReader(dtd));
        }
        return null;
   
    }
    
    private String requestDTD = null;
    private String responseDTD = null;
    private OpiExpansion defaultExpansion = null;
    /**
     * Parses the default-expansion XML file named in files as a request-direction document with
     * this object as context, converts it for this service's name, and returns the expansion from
     * its body.
     */
    public OpiExpansion getDefaultExpansion() {
      try {
        String path = getfiles().getdefaultExpansion();
        XmlElementCls data = OpiUtil.processXMLInEar (path, this, Direction.requestCN, true);
        if (data == null) 
          return null;
        // The parsed root is cast to OpiService; a root of any other type throws and is reported
        // through the catch.
        OpiService serviceDefaultExpansion = (OpiService)data;
        // A failed conversion returns null and leaves the defaultExpansion field as it was.
        if (serviceDefaultExpansion.convert(getname()) != ErrorCode.successCN) {
           return null;
        }
        defaultExpansion = serviceDefaultExpansion.getbody().getexpansion();
        return defaultExpansion;
      }
      catch (Exception e) 
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
      }
    }
}
