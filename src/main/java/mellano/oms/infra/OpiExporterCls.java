package mellano.oms.infra;

import mellano.epi.error.SingletonAlreadySetException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.management.ConfigurableCls;
import mellano.epi.management.ManagementException;
import mellano.epi.management.Registerable;
import mellano.epi.session.EpiSessionContext;
import mellano.epi.session.EpiSessionException;
import mellano.epi.session.InvalidSessionIdException;
import mellano.oms.crmconnector.UriResolverFromEar;
import mellano.oms.opi.base.OpiFilesInfo;
import mellano.oms.opi.base.OpiParameterInfo;
import mellano.oms.opi.base.OpiParametersInfo;
import mellano.oms.opi.base.OpiService;
import mellano.oms.opi.base.OpiServiceInfo;
import mellano.oms.opi.base.OpiValidValueInfo;
import mellano.oms.opi.base.OpiValidValuesInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.InvalidAttributeValueException;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanConstructorInfo;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.ReflectionException;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Implementation of the management bean which exposes the available OPI
 * services as dynamic MBean operations.
 * <BR>
 * In a nutshell, this MBean returns the list of available OPI services as
 * its operations, and it can execute these services and return the response
 * before and/or after applying a transformation on it
 * (this transformation would be available in 1 .xsl file per service).
 * <BR>
 * The transformation is controlled by the following epi.xml attributes:
 * 'toApplyXslTransform', 'toTakeFromEAR', 'xslTransformDirectory' (if not
 * specified, or the directory doesn't exist - a warning is printed, and no xsl
 * transformations occur), and 'xslTransformDefault'.
 */
public class OpiExporterCls extends ConfigurableCls implements Registerable, DynamicMBean
{
    // public constants
    /** initial parameter which controls if XSL transformations are to be
     * applied. If it is not specified, no transformations are applied. */
    public static final String xslToApply = "toApplyXslTransform";
    /** initial parameter - the directory from which an XSL file with the "right" name
     * is supposed to be taken. The name of this file is constructed from the action name:
     * RequestDesicion::InterfaceGetServiceInfo =>
     * RequestDesicion.InterfaceGetServiceInfo.xsl
     * The default xsl file - is in this directory as well. */
    public static final String xslTransformDir = "xslTransformDirectory";
    /** initial parameter which designates whether the XSL files used for
     * response transformations will be taken from EAR (=true) or from
     * the directory specified in the directory parameter (=false)
     */
    public static final String xslFromEAR    = "toTakeFromEAR";
    /** initial parameter - optional - if this parameter is not provided,
     * no default is handled and no fallback to default is available; it is
     * only read if toApplyXslTransform - true */
    public static final String xslDefaultTransform = "xslTransformDefault";

    // private members
    /** information for monitoring */
    private MBeanInfo mBeanInfo = null;
    private boolean confToApplyXsl;
    private String  confXslDir;
    private boolean confToTakeFromEAR;
    private String  confXslDefault;
    // the following hashtable maps xsl transformations file name to
    // the corresponding transformers
    private HashMap transformersFromEar = null;
    private HashMap operationInfoHash = null;
    private static final Log _log = LogManagerFactory.get().find(OpiExporterCls.class);

    // public methods
    public OpiExporterCls(HashMap initialSettings) throws ManagementException {
        super(initialSettings);
        operationInfoHash = new HashMap();
        List allNames = OpiService.getAvailableServices();
        MBeanOperationInfo[] operationInfoArray = new MBeanOperationInfo[allNames.size()];
        Iterator it = allNames.iterator();
        int count = 0;
        while(it.hasNext()) {
            String currName = (String)it.next();
            String currTest = getOperationXML(currName);
            MBeanOperationInfo currOpInfo = getServiceInfo(currName);
            // The key is the service name, which is also the actionName that invoke receives.
            operationInfoHash.put(currName, currOpInfo); // allow easy access in the invocation MBean operation
            operationInfoArray[count++] = currOpInfo;
        }
        // The index 0 entry is this class's single public constructor, the one taking the settings
        // map.
        Constructor[] constructors = this.getClass().getConstructors() ;
        MBeanConstructorInfo[] dConstructors = new MBeanConstructorInfo[1] ;
        dConstructors[0] = new MBeanConstructorInfo( getName() +
                ": constructs a " + getName() + " object",
                constructors[0] ) ;
        // now creating the MBeanInfo object
        mBeanInfo = new MBeanInfo( getName(),
            getDescription(),
            new MBeanAttributeInfo[0],
            dConstructors,
            operationInfoArray,
            new MBeanNotificationInfo[0]) ;
        // intializing the XSL-related parameters
        Boolean toApply = (Boolean)initialSettings.get(xslToApply);
        // If the setting is missing, transformations stay off and none of the later XSL settings
        // are read.
        if (toApply == null) {
            if (_log.canLogInfo()) {
                _log.info("Will not perform XSL transformations on OPI responses, " + "parameter '" + xslToApply + "' not specified");
            }
            confToApplyXsl = false;
        } else {
            confToApplyXsl = toApply.booleanValue();
            if (_log.canLogInfo())  {
                String ins = confToApplyXsl ? "" : " not";
                _log.info("Will" + ins  + " perform XSL transformations on OPI responses");
            }
        }
        // Each early return leaves transformersFromEar null. That is fine because invoke only asks
        // for a transformer when confToApplyXsl is still true.
        if (!confToApplyXsl) {
            return;
        }
        Boolean toTakeFromEAR = (Boolean)initialSettings.get(xslFromEAR);
        if (toTakeFromEAR == null) {
            if (_log.canLogInfo()) {
                _log.info("Will not take XSL files from EAR, parameter '" +
                          xslFromEAR + "' not specified");
            }
            confToTakeFromEAR = false;
        } else {
            confToTakeFromEAR = toTakeFromEAR.booleanValue();
            if (_log.canLogInfo())   {
                String ins = confToTakeFromEAR ? "" : " not";
                _log.info("Will" + ins + " use take XSL transformations from EAR" + " on OPI responses");
            }
        }
        if (!confToApplyXsl) {
            return;
        }
        confXslDir  = (String)(initialSettings.get(xslTransformDir) );
        // A missing or empty directory turns transformations off entirely, whichever source mode
        // is set.
        if ((confXslDir == null)  // no such parameter
                || (confXslDir.length() == 0)) {
            if (_log.canLogWarning()) {
                _log.warning("XSL directory for OPI transformations (" +
                    xslTransformDir + ") parameter in epi.xml doesn't exist or is empty");
                _log.warning("Not performing any XSL OPI transformations");
            }
            confToApplyXsl = false;
        } else {
            if (_log.canLogInfo()) {
                _log.info("XSL directory for OPI transformations from conf is '" +
                          confXslDir + "'");
            }
            // In EAR mode the directory is resolved by UriResolverFromEar when first used, so it
            // is checked on the file system only in directory mode.
            if (!confToTakeFromEAR) {
                if (!((new File(confXslDir)).exists())) {
                    if (_log.canLogWarning()) {
                        _log.warning("This directory doesn't exist");
                        _log.warning("Not performing any XSL OPI transformations");
                    }
                    confToApplyXsl = false;
                }
            }
        }
        if (!confToApplyXsl) {
            return;
        }
        confXslDefault = (String)(initialSettings.get(xslDefaultTransform) );
        // An empty value is treated the same as a missing one, and both disable the default
        // fallback.
        if ((confXslDefault == null)  // no such parameter
                || (confXslDefault.length() == 0)) {
            if (_log.canLogInfo()) {
                _log.info("XSL default file for OPI transformations (" +
                          xslDefaultTransform + ") parameter in epi.xml doesn't exist or is empty");
                _log.info("Not performing default XSL OPI transformation");
            }
            confXslDefault = null;
        } else {
            if (_log.canLogInfo()) {
                _log.info("XSL default file for OPI transformations from conf is '" +
                          confXslDefault  + "'");
            }
            // In EAR mode a missing default shows up only later, as a null cache entry after the
            // first failed load.
            if (!confToTakeFromEAR) {
                if (!( (new File(confXslDir + "//" + confXslDefault)).exists())) {
                    if (_log.canLogWarning()) {
                        _log.warning("This file doesn't exist");
                        _log.warning("Not performing default XSL OPI transformation");
                    }
                    confXslDefault = null;
                }
            }
        } // else - there is a default
        // initializing the transformers memory
        transformersFromEar = new HashMap();
    }

    /**
     * Publishes this instance as the process-wide exporter. A second registration fails with
     * ManagementException.
     */
    public void register() throws ManagementException{
        try {
            OpiExporterFactory.set(this);
        } catch (SingletonAlreadySetException e) {
            throw new ManagementException( e.getMessage() ); }
    }

    private static String getOperationXML(String operationName) {
        // returns the OPI service information
        return OpiService.getServiceInfo(operationName);
    }
    private static MBeanOperationInfo getServiceInfo(String serviceName) {
        // returns the MBean operation information corresponding to this service
        OpiServiceInfo serviceInfo = OpiServiceInfo.getInfo(serviceName);
        // For an unknown service the result is null and not an operation description.
        if(serviceInfo == null) { // no such method
            return null;
        }
        String serviceFunctionName = serviceInfo.getname() ;
        OpiFilesInfo serviceFiles = serviceInfo.getfiles() ;
        // constructing what we can from this service
        String serviceFunctionDescription = new String();
        // The description is built as "response:R; request:Q; defaultExpansion:D; ", and only the
        // parts that are present are included.
        if(serviceFiles != null) {
           String sfResponse = serviceFiles.getresponse();
           if(sfResponse != null) {
               serviceFunctionDescription += "response:" + sfResponse + "; ";
           }
           String sfRequest = serviceFiles.getrequest();
           if(sfRequest != null) {
               serviceFunctionDescription += "request:" + sfRequest + "; ";
           }
           String sfDefExpansion = serviceFiles.getdefaultExpansion();
           if(sfDefExpansion != null) {
               serviceFunctionDescription += "defaultExpansion:" + sfDefExpansion + "; ";
           }
        } // else the description remains an empty string
        OpiParametersInfo serviceParameters = serviceInfo.getparameters();
        MBeanParameterInfo[] serviceParameterInfo = null;
        if(serviceParameters != null) {
            Collection parameters = serviceParameters.getparameter();
            // Every parameter is declared as String because invoke casts each argument to String.
            serviceParameterInfo = new MBeanParameterInfo[parameters.size()];
            Iterator it = parameters.iterator();
            int count = 0;
            while(it.hasNext()) {
                OpiParameterInfo currParam = (OpiParameterInfo)it.next();
                String currParamName = currParam.getname();
                String currParameterDesc = null;
                String currParamType = currParam.gettype();
                // Example: a parameter of type string with valid values A and B is described as
                // "type:string, valid values:(A,B,)". The trailing comma is kept.
                currParameterDesc = "type:" + currParamType;
                OpiValidValuesInfo currParamValidValues = currParam.getvalidValues();
                if(currParamValidValues != null) {
                    currParameterDesc += ", valid values:(";
                    Collection validValues = currParamValidValues.getvalidValue();
                    Iterator itV = validValues.iterator();
                    while(itV.hasNext()) {
                        OpiValidValueInfo currValidValue = (OpiValidValueInfo)itV.next();
                        currParameterDesc += currValidValue.getvalue() + ",";
                    } // straight valid values
                    currParameterDesc += ")";
                } // there are valid values to this parameter
                serviceParameterInfo[count++] =
                    new MBeanParameterInfo(currParamName, String.class.getName(),
                    currParameterDesc);
            }
        } // else serviceParameterInfo remains null - to say that there are
        // no parameters
        return new MBeanOperationInfo(serviceFunctionName,
        		serviceFunctionDescription,
                serviceParameterInfo, String.class.getName(),
                MBeanOperationInfo.INFO);
    }

    /**
     * The MBean declares no attributes, so every attribute accessor does nothing or returns null.
     */
    public Object getAttribute(String attribute)
        throws AttributeNotFoundException,
        MBeanException,
        ReflectionException {
        return null;
    }

    public AttributeList getAttributes(String[] attributes){
        return null;
    }

    public void setAttribute(Attribute attribute)
        throws AttributeNotFoundException,
        InvalidAttributeValueException,
        MBeanException,
        ReflectionException {
    }

    public AttributeList setAttributes(AttributeList attributes) {
        return null;
    }

    public MBeanInfo getMBeanInfo(){
        return mBeanInfo;
    }
    private XmlTranformer getTransformerFromEAR(String directory, String fileName) {
        UriResolverFromEar uriR = new UriResolverFromEar(directory);
        InputStream xslIS = uriR.resolve(fileName);
        if(xslIS == null) {
            return null;
        }
        return new XmlTranformer(xslIS, uriR);
    } // getTransformerFromEAR

    /**
     * Cache rule: a missing key means the file was never tried, and a key mapped to null means it
     * was tried and not found. Either way a miss falls back to the default, which is looked up by
     * this same method. The name check stops the recursion after one level, because the default
     * itself never falls back.
     */
    private XmlTranformer getTransformerFromHash(String fileName) {
        if(fileName == null) {
            return null;
        }
    	boolean exists = transformersFromEar.containsKey(fileName);
        if(exists) {
            XmlTranformer fromHash = (XmlTranformer)transformersFromEar.get(fileName);
            if(fromHash == null) {
                if((confXslDefault != null) && // this is not the default
                  (fileName.compareTo(confXslDefault) != 0) ) {
                    return getTransformerFromHash(confXslDefault); // might not be loaded - on first
                    // encounter with the default
                }
                return null; // second try on a non-existing file, and no default
            }
            return fromHash;
        }
        if(_log.canLogInfo()) {
            _log.info("Loading XSL file '" + fileName + "'");
        }
        UriResolverFromEar uriR = new UriResolverFromEar(confXslDir);
        InputStream xslIS = uriR.resolve(fileName);
        if(xslIS == null) {
            if(_log.canLogInfo()) {
                _log.info("No such file in EAR, fall back to default");
            }
            // The null entry stops later calls for this action from searching the EAR again. The
            // default gets a null entry the same way the first time it is missing.
            transformersFromEar.put(fileName, null); // remember not to try loading
            // again
            if((confXslDefault != null) && // this is not the default
                    (fileName.compareTo(confXslDefault) != 0) ) {
                return getTransformerFromHash(confXslDefault);
            }
            // the transformer by default will also be placed as a null
            // => no need to "recognize" the default every time
            return null;
        }
        XmlTranformer newTransformer = new XmlTranformer(xslIS, uriR);
        transformersFromEar.put(fileName, newTransformer);
        return newTransformer;
    } // getTransformerFromHash

    private XmlTranformer getTransformer(String actionName) {
        int colonLoc = actionName.indexOf("::");
        if(colonLoc < 0) {
            if(_log.canLogInfo()) {
                _log.info("No double colon found in action name '" + actionName + "'");
            }
            return null;
        }
        // Only the first "::" is replaced. Example: RequestDesicion::InterfaceGetServiceInfo
        // becomes RequestDesicion.InterfaceGetServiceInfo.xsl.
        String goodName = actionName.substring(0, colonLoc) +
            "." + actionName.substring(colonLoc + 2, actionName.length()) + ".xsl";
        // In EAR mode transformers are cached per file name. In directory mode the file is read
        // and a new transformer is built on every call.
        if(confToTakeFromEAR) {
            return getTransformerFromHash(goodName);
        } // else
        String xslFileName = confXslDir + File.separator + goodName;
        if(!(new File(xslFileName)).exists()) {
            if(_log.canLogInfo()) {
                _log.info("No xsl file corresponding to this action found" +
                                  " (at location '" + xslFileName +
                                  "'. Will try default (if specified).");
            }
            // The default is used only when the action-specific file is missing. A null default
            // means there is no fallback.
            if(confXslDefault == null) {
                return null;
            }
            xslFileName = confXslDir + "//" + confXslDefault;
        }
        FileInputStream fis = null;
        try
        {
            fis = new FileInputStream(xslFileName);
            return new XmlTranformer(fis);
        } catch(FileNotFoundException fnfe) {
            if(_log.canLogWarning()) {
                _log.warning("XSL (possible default) file ('" + xslFileName + "')" +
                             " corresponding to this action" +
                             " not found", fnfe);
            }
            return null;
        }

    } // getTransformer

    // escapes a value so that it can be placed inside a double-quoted XML attribute
    private static String escapeAttributeValue(String value) {
        // The ampersand is replaced first so the entities added by the later replacements are not
        // escaped a second time. Example: a<b&"c becomes a&lt;b&amp;&quot;c. The value always sits
        // in double quotes, so single quotes and > are left as they are.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    /**
     * The action name must be a key of operationInfoHash, so an unknown name returns null.
     * Transformation failures fall back to the untransformed response, and session failures end in
     * a null return.
     */
    public Object invoke(String actionName, Object[] params, String[] signature)
        throws MBeanException, ReflectionException {
        try {
    	    	// The session is made current before the service is invoked. The finally block
    	    	// unsets it whenever one is set, even if invoke returned early.
    	    	EpiSessionContext sessionCon = EpiSessionContext.create();
    	    	// put this local session inside the context:
                sessionCon.setCurrentSession();

            String requestXML = new String();
            MBeanOperationInfo opInfo = (MBeanOperationInfo)operationInfoHash.get(actionName);
            if(opInfo == null) {
                return null;
            }
            OpiParametersInfo requestParameters = new OpiParametersInfo();
            // we assume that the parameters correspond to the parameter definition
            if(params != null) {
            	// Parameters are matched to the signature by position, not by name. Null, empty or
            	// whitespace-only values are left out. Example: params {" 5 ", ""} with signature
            	// (id, name) gives `<service><body><parameters id="5"  /></body></service>`.
            	for(int i = 0; i < params.length; i++) {
            		String currParamName = opInfo.getSignature()[i].getName();
                    String currParamValue = (String)params[i];
                    if(currParamValue != null) {
                        currParamValue = currParamValue.trim();
                        if(currParamValue.length() != 0) {
                            requestXML += currParamName + "=\"" + escapeAttributeValue(currParamValue) + "\" ";
                        }
                    }
            	}
            }
            requestXML = "<service><body><parameters " + requestXML + " /></" + "body" + ">" +
                "</" + "service" + ">";
            if(_log.canLogInfo()) {
                _log.info("Incoming OPI request is " + requestXML);
            }
            String responseXML = OpiService.invokeService(actionName, requestXML);
            if(_log.canLogInfo()) {
                _log.info("Outgoing OPI response before XSL is " + responseXML);
            }
            // With transformations off, the raw OPI response is returned unchanged.
            if(!confToApplyXsl) { // XSL transformations are not to be performed
                return responseXML;
            }
            XmlTranformer xt = getTransformer(actionName);
            // If there is no matching file and no usable default, the untransformed response is
            // returned.
            if(xt == null) {
                if(_log.canLogInfo()) {
                    _log.info("No XSL transformer available, returning" +
                             " the OPI response");
                }
                return responseXML;
            }
            try{
                StringWriter sw = new StringWriter();
                StreamResult out = new StreamResult(sw);
                xt.transform(new StreamSource(new StringReader(responseXML)), out);
                String result = sw.getBuffer().toString();
                if(_log.canLogInfo()) {
                    _log.info("Outgoing XSL transformed OPI response is "
                                + result);
                }
                return result;
            } catch(TransformerConfigurationException tce) {
                if(_log.canLogWarning()) {
                    _log.warning("XSL transformation error", tce);
                }
                return responseXML;
            } catch(TransformerException te) {
                if(_log.canLogWarning()) {
                    _log.warning("XSL transformation error", te);
                }
                return responseXML;
            }
        } catch(EpiSessionException ese) {
        	ese.printStackTrace();
        } catch(InvalidSessionIdException isiee) {
        	isiee.printStackTrace();
        } finally {
        	if(EpiSessionContext.isSessionSet()) {
        		IlSession curSession = IlSession.getSession();
        		curSession.unsetCurrentSession();
        	}
        }
        return null;
    } // invoke()
}
