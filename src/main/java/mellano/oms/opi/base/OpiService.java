/*
 * Represents the root "service" XML element of an OPI request or response, with optional header,
 * body and errors children, and provides the static entry points that turn a request XML string
 * into a response XML string. invoke, invokeService and internalInvoke all delegate to runService.
 * runService looks up the OpiServiceInfo, optionally adds a DTD prefix, and parses the request
 * into an OpiService. It then fills in the header, runs execute to expand the body, and collects
 * errors from the session message stack. Finally it serializes the result, runs the finalization
 * list and optionally validates or prefixes the output. Static fields hold configuration shared by
 * every call: prefix and validation flags, encoding, the lazily created security object, the
 * session pool and the cached service list. initialize loads the grammars and then builds the
 * session pool.
 */
package mellano.oms.opi.base;

import mellano.epi.error.AssertionException;
import mellano.epi.reflect.SupportsClassFamilyIterator;
import mellano.epi.session.EpiSessionContext;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.StringHolder;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.Processor;
import mellano.epi.xml.internal.XmlElementCls;
import mellano.oms.alcore.GenericSessionPool;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.Domain;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.Utils;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Each instance is one parsed service document; the per-instance state is the three child elements
 * and the finalization list, while everything else is static and shared.
 */
public class OpiService extends OpiXmlData implements SupportsClassFamilyIterator
{
	public static final String atch$header$XMLElementName = "header";
	public static final String atch$body$XMLElementName = "body";
	public static final String atch$errors$XMLElementName = "errors";
	public static final String atch$OpiService$XMLElementName = "service";
	public static final String atch$OpiService$XMLVersion = "1.0";
	public static final String atch$OpiService$DTD = "<!DOCTYPE service SYSTEM \"service.dtd\">";
	public static final String atch$OpiService$DOCTYPE = "service";
	/**
	 * Passed by addPrefix to OpiUtil.insertXMLPrefix as the document type name for every prefixed
	 * request and response.
	 */
	static final String docType = "service";
	
/**
	 * Defines the encoding of the <?xml ....?> tag, the values are the same as in the encoding attribute of this tag.
*/
	public static String encoding = null;
	/**
	 * Static, so one encoding value applies to every service; it is null until setEncoding is
	 * called.
	 */
	public static String getEncoding(){
		return encoding;
	}
	public static void setEncoding(String val){
		encoding = val;
	}
	/**
	 * Returns the grammar of this OpiXmlData object.
	 */
	public Grammar getGrammar() throws IllegalValueException
	{
		return getGrammarFromHashMap();
	}
	/**
	 * Returns the general response grammar.
	 */
	public Grammar getGeneralGrammar() throws IllegalValueException
	{
		return OpiResponseGrammar.create();
	}
	/**
	 * Returns a map of OpiXmlData objects that are defined as attributes of this object.
	 */
	public Map getAttributes() throws IllegalValueException
	{
		return super.getAttributes();
	}
	/**
	 * Stores the given XML attribute; returns true if it was accepted.
	 */
	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		// Only the superclass attributes are accepted; this class defines no attributes of its
		// own.
		if( super.putAttribute(pair) )
		{
			return true;
		}
		return false;
	}
	/**
	 * Returns a map of OpiXmlData objects that are defined as elements of this object.
	 */
	public Map getElements() throws IllegalValueException
	{
		// Starts from the superclass map and adds an entry for each child that is set, keyed by
		// its element name; hasData counts these entries, so an instance with no children and no
		// attributes reports no data.
		Map elmMap = super.getElements();
		if( getheader() != null )
		{
			elmMap.put("header", new NameValuePair("header",getheader()) );
		}
		if( getbody() != null )
		{
			elmMap.put("body", new NameValuePair("body",getbody()) );
		}
		if( geterrors() != null )
		{
			elmMap.put("errors", new NameValuePair("errors",geterrors()) );
		}
		return elmMap;
	}
	/**
	 * Stores the given XML element; returns true if it was accepted.
	 */
	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		// The superclass gets the first chance; otherwise the three known names are matched, and
		// the casts throw ClassCastException if the value has a different type; any other name
		// returns false.
		if( super.putElement(pair) )
		{
			return true;
		}
		if( pair.getName().equals("header") )
		{
			setheader((OpiHeader)pair.getValue());
			return true;
		}
		if( pair.getName().equals("body") )
		{
			setbody((OpiBody)pair.getValue());
			return true;
		}
		if( pair.getName().equals("errors") )
		{
			seterrors((OpiErrors)pair.getValue());
			return true;
		}
		return false;
	}
	/**
	 * Returns true for non-empty objects.
	 */
	public boolean hasData()
	{
		try
		{
			// Any exception while building the maps is treated as "no data" rather than
			// propagated.
			if( getElements().size() > 0 || getAttributes().size() > 0 )
			{
				return true;
			}
		}
		catch(Exception e)
		{
			return false;
		}
		return false;
	}
	private OpiHeader header = null;
	public OpiHeader getheader() { return header; }
	public void setheader(OpiHeader _data) { header = _data; }
	private OpiBody body = null;
	public OpiBody getbody() { return body; }
	public void setbody(OpiBody _data) { body = _data; }
	private OpiErrors errors = null;
	public OpiErrors geterrors() { return errors; }
	public void seterrors(OpiErrors _data) { errors = _data; }
	public static String rootDir = "/xml/mellano/oms/opi";
	public static String getrootDir() { return rootDir; }
	public static void setrootDir(String newval) { rootDir = newval; } 
	/**
	 * When true, runService inserts the doctype prefix with the request DTD before parsing the
	 * request.
	 */
	public static boolean includePrefixInRequest = true;
	public static boolean getincludePrefixInRequest() { return includePrefixInRequest; }
	public static void setincludePrefixInRequest(boolean newval) { includePrefixInRequest = newval; } 
	/**
	 * When true, runService prefixes the response with the response DTD and any stylesheet path;
	 * when false, only a stylesheet path, if present, is prefixed.
	 */
	public static boolean includePrefixInResponse = false;
	public static boolean getincludePrefixInResponse() { return includePrefixInResponse; }
	public static void setincludePrefixInResponse(boolean newval) { includePrefixInResponse = newval; } 
	/**
	 * When true, runService re-parses each generated response against the response grammar and
	 * embeds an error text if it fails.
	 */
	public static boolean validateResponse = false;
	public static boolean getvalidateResponse() { return validateResponse; }
	public static void setvalidateResponse(boolean newval) { validateResponse = newval; } 
	/**
	 * Created on the first connect call and then reused by all later connects.
	 */
	static OpiSecurity security = null; 
	public static String dateTimeFormat = "YYYY/MM/DD HH:MI:SS";
	public static String getdateTimeFormat() { return dateTimeFormat; }
	public static void setdateTimeFormat(String newval) { dateTimeFormat = newval; } 
	public static String languageCode = Domain.getDefaultLanguage();
	/**
	 * Per-instance list of expandable elements registered through addToFinalizationList;
	 * runService calls finalizer on it after the response XML has been generated.
	 */
	private ListSet finalizationList = new TypedListSet(OpiExpandable.class);
	protected ListSet getfinalizationList() { return finalizationList; }
	protected void setfinalizationList(ListSet val) { finalizationList = val; }
	/**
	 * Static cache of "className::methodName" strings, filled once by getAvailableServices and
	 * kept sorted.
	 */
	private static List availableServices = new ProtectableList(new TypedList(String.class), true);
	public static boolean showWarnings = false;
	public static boolean getshowWarnings() { return showWarnings; }
	public static void setshowWarnings(boolean newval) { showWarnings = newval; } 
	
	
	// Client Pool
	// -----------------------------------------------------------------------
	static GenericSessionPool sessionPool = null;
	public static GenericSessionPool getSessionPool()
	{
		return sessionPool;
	}
	public static int defaultClientNumber = 10;
	public static int getDefaultClientNumber() { return defaultClientNumber; }
	/**
	 * Zero and negative values are ignored and the previous value stays; initializeSessionPool
	 * copies this value into the pool when it builds it.
	 */
	public static void setDefaultClientNumber(int newval)
	{
		if (newval > 0)
			defaultClientNumber = newval;
	}
	public static int maxClientNumber = 60;
	public static int getMaxClientNumber() { return maxClientNumber; }
	/**
	 * Same rule as the default count: only positive values replace the current maximum, which
	 * initializeSessionPool passes to the pool.
	 */
	public static void setMaxClientNumber(int newval)
	{
		if (newval > 0)
			maxClientNumber = newval;
	}

    private static boolean opiDomainCodeFlag = false; 
	public static final String atch$getAvailableServices$Signature = "java.lang.String[] getAvailableServices( )";

    public static void setOpiDomainCodeFlag(boolean newval)
    {
       opiDomainCodeFlag = newval; 
    }

    public static boolean getOpiDomainCodeFlag()
    {
       return opiDomainCodeFlag ; 
    }
	
	/**
	 * Expands the request body with the requested (or the service's default) expansion
	 * and removes the request parameters from the body.
	 */
	public ErrorCode execute(OpiServiceInfo serviceInfo)
	{
		try
		{
			ErrorCode stat = null;
			// Conversion under the service name runs first; if it fails, the body is never
			// touched.
			if( convert(serviceInfo.getname()) != ErrorCode.successCN )
			{
				return ErrorCode.errorCN;
			}
			// A request without an explicit expansion falls back to the service's default; if
			// there is none either, message 574 with the service name is pushed and the call
			// fails.
			if( getbody().getexpansion() == null )
			{
				getbody().setexpansion(serviceInfo.getDefaultExpansion());
				if( getbody().getexpansion() == null )
				{
					IlSession.getSession().getMESSAGE_STACKVal().push(574,EpiCollections.singletonTypedList(String.class,serviceInfo.getname()),null,null,null,null, 0);
					return ErrorCode.errorCN;
				}
			}
			// The expansion gets its pre-expansion hook, then its children are copied into the
			// body so the body carries the requested structure.
			if( getbody().getexpansion().handlePreExpansion() != ErrorCode.successCN )
			{
				return ErrorCode.errorCN;
			}
			if( getbody().copyChildren(getbody().getexpansion()) != ErrorCode.successCN )
			{
				return ErrorCode.errorCN;
			}
			String expLvl = getbody().getexpansion().getexpansionLevel();
			// Only the level "all" is carried over to the body, because the expansion object
			// itself is cleared next.
			if( expLvl != null && expLvl.equals("all") )
			{
				getbody().setexpansionLevel("all");
			}
			// Clearing the expansion makes expand(null) work from the body's own copied children;
			// afterwards the request parameters are removed, and that removal's status becomes the
			// result.
			getbody().setexpansion(null);
			stat = getbody().expand(null);
			if( stat != ErrorCode.successCN )
			{
				return stat;
			}
			return getbody().removeChild(getbody().getparameters());

		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	public static String connect(String userId,String password,String language)
	{
		// A failed login pushes message 571 naming the user and returns null; on success the
		// string from OpiSession.initSession is returned.
		try
		{
			if(security == null)
			{
				security = getSecurityObject();
			}
			if(security.login(userId,password) != ErrorCode.successCN)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(571,EpiCollections.singletonTypedList(String.class,userId),null,null,null,null, 0);
				return null;
			}
			return OpiSession.initSession(userId,language);
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	/**
	 * The id must be a decimal integer; a non-numeric id throws NumberFormatException, which is
	 * reported as message 3009, and an unknown id does nothing.
	 */
	public static void disconnect(String sessionId)
	{
		try
		{
			IlSession session = (IlSession)EpiSessionContext.findSession(Integer.parseInt(sessionId));
			if(session != null)
			{
				session.terminate();
			}
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return;
		}
	}
	/**
	 * Runs the service without verifying the session, so it can be used from code that already
	 * holds a session.
	 */
	public static String internalInvoke(String serviceName,String requestXML)
	{
		try
		{
			return( runService(serviceName,requestXML,false,null) );
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	/**
	 * Verifies the current session and, because no id is passed, writes the current session's own
	 * id into the header.
	 */
	public static String invokeService(String serviceName,String requestXML)
	{
		try
		{
			return( runService(serviceName,requestXML,true,null) );
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	/**
	 * Verifies the current session but writes the caller's sessionId into the response header.
	 */
	public static String invoke(String serviceName,String requestXML,String sessionId)
	{
		try
		{
			return( runService(serviceName,requestXML,true,sessionId) );
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	protected static String runService(String serviceName,String requestXML,boolean checkSession,String sessionId)
	{
		try
		{
			OpiServiceInfo serviceInfo =null;
			XmlElementCls data =null;
			OpiService service =null;
			String xmlResponse =null;
			String xslPath =null;
			IlSession session =null;
			IlMessageStack messageStack =null;
			OpiStatus stat =null;
			ErrorCode retStat = ErrorCode.errorCN;
			OpiErrors errors =null;
			StringHolder xslPathH = null;
			
			

			session = IlSession.getSession();
			messageStack = session.getMESSAGE_STACKVal();
			// Flushing first means the errors collected later come only from this call.
			messageStack.flush();
			boolean isValid = true;
			// A failed verification skips lookup, parsing and execution; retStat stays errorCN, so
			// a failure response is still built below.
			if( checkSession && OpiSession.verifySession(session) != ErrorCode.successCN )
			{
				isValid = false;
			}
			if( isValid )
			{
				serviceInfo = OpiServiceInfo.getInfo(serviceName);
				if( serviceInfo != null )
				{
					if( includePrefixInRequest )
					{
						// The prefix is added before parsing so the processor sees the doctype and
						// request DTD.
						requestXML = addPrefix(requestXML, serviceInfo, Direction.requestCN, null);
					}
					data = OpiUtil.processXMLString(requestXML,serviceInfo, Direction.requestCN,true);
					if( data != null )
					{
						service = (OpiService) data;
						// Without a caller-supplied id, the current session's numeric id is used,
						// e.g. session 42 gives "42".
						if( sessionId == null )
						{
							sessionId = String.valueOf(session.getSessionId().getId());
						}
						service.completeHeader(sessionId);
						xslPathH = new StringHolder();
						OpiRequest request = service.getheader().getrequest();
						if( request != null )
						{
							// init may set a stylesheet path through the holder; that path is used
							// later when prefixing the response.
							request.init(session,xslPathH);
							xslPath = xslPathH.value;
						}
						retStat = service.execute(serviceInfo);
					}
				}
				else
				{
					messageStack.push(new IlMessage(574,serviceName));
				}
			}
			// The holder starts empty; OpiErrors.New reads the message stack, returns an errors
			// element or null, and sets the status through the holder.
			OpiStatusHolder statH = new OpiStatusHolder (stat);
			errors = OpiErrors.New(messageStack,serviceName,statH);
			stat = statH.value;
			// On failure the parsed service is replaced by a bare service holding only its header;
			// if parsing never produced a service, the header is rebuilt from the raw request
			// text. An errors element is always created in this case, even with an empty message
			// stack.
			if( stat == OpiStatus.failedCN || retStat == ErrorCode.errorCN )
			{
				if( service != null )
				{
					service = createFailedService(service.getheader());
				}
				else
				{
					service = createFailedService(recoverHeader(requestXML,sessionId));
				}
				if( errors == null )
				{
					errors = OpiErrors.NewWithoutStack(serviceName);
				}
			}
			if( errors != null )
			{
				service.addChild(errors);
			}
			if( service.getheader().getrequest() != null )
			{
				service.getheader().getrequest().complete(session);
			}
			// finalizer runs only after serialization, so finalized elements no longer affect the
			// returned XML.
			xmlResponse = OpiUtil.generateXMLString(service);
			service.finalizer();
			// For an unknown service, serviceInfo is null and the response is returned with no
			// prefix and no validation.
			if( serviceInfo != null )
			{
				if( validateResponse )
				{
					// Validation parses a prefixed copy; the returned response is still the
					// unprefixed text unless prefixing follows.
					String xml = addPrefix(xmlResponse, serviceInfo, Direction.responseCN, null);
					data = OpiUtil.processXMLString(xml, serviceInfo, Direction.responseCN,true);
					if( data == null )
					{
						xmlResponse = addInvalidResponseError(xmlResponse,serviceName);
					}
				}
				if( includePrefixInResponse )
				{
					xmlResponse = addPrefix(xmlResponse, serviceInfo, Direction.responseCN, xslPath);
				}
				else
				{
					if( xslPath != null )
					{
						// Passing null info and direction makes addPrefix insert only the
						// stylesheet reference with no DTD file.
						xmlResponse = addPrefix(xmlResponse, null, null, xslPath);
					}
				}
			}
			return xmlResponse;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	/**
	 * Synchronized so that concurrent first calls cannot both fill the shared cache. Each static
	 * declared method of each class in the OpiService family, except OpiService itself, is listed
	 * as, e.g., "pkg.OrderService::getOrders". If no services are found, the cache stays empty and
	 * the scan repeats on every call; any exception yields an empty list.
	 */
	public static synchronized List getAvailableServices()
	{
		try
		{
			List subClsList = new TypedList(Class.class);

			if( availableServices.isEmpty() )
			{
				Utils.getClassFamily(OpiService.class,subClsList);
				Iterator clsIterator = subClsList.iterator();
				while( clsIterator.hasNext() )
				{
					Class cls = (Class)clsIterator.next();
					if(cls == OpiService.class)
					{
						continue;
					}
					String clsName = cls.getName();
					Method[] funcs = cls.getDeclaredMethods();
					for(int i=0; i<funcs.length; i++)
					{
						if (isService(cls,funcs[i]))
						{
							String serviceName = clsName + "::" + funcs[i].getName();
							availableServices.add(serviceName);
						}
					}
				}
				// Sorting the cached list gives callers names in alphabetical order.
				java.util.Collections.sort(availableServices);
			}
			return availableServices;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return java.util.Collections.EMPTY_LIST;
		}
	}
	private static boolean isService(Class cls,Method method)
	{
		// Every static method counts as a service except the names setdir and getdir; instance
		// methods never do.
		if( java.lang.reflect.Modifier.isStatic(method.getModifiers()) )
		{
			String name = method.getName();
			return( !name.equals("setdir") && !name.equals("getdir") );
		}
		else
		{
			return false;
		}
	}
	/**
	 * Returns null for an unknown service name and also when lookup throws, after pushing message
	 * 3009.
	 */
	public static String getServiceRequestDTD(String serviceName)
	{
		try
		{
			OpiServiceInfo serviceInfo = null;
			serviceInfo = OpiServiceInfo.getInfo(serviceName);
			if( serviceInfo == null )
			{
				return null;
			}
			return serviceInfo.getRequestDTD();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	public static String getServiceResponseDTD(String serviceName)
	{
		try
		{
			OpiServiceInfo serviceInfo = null;
			serviceInfo = OpiServiceInfo.getInfo(serviceName);
			if( serviceInfo == null )
			{
				return null;
			}
			return serviceInfo.getResponseDTD();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	public static String getServiceInfo(String serviceName)
	{
		try
		{
			OpiServiceInfo serviceInfo = null;
			serviceInfo = OpiServiceInfo.getInfo(serviceName);
			if( serviceInfo == null )
			{
				return null;
			}
			return serviceInfo.getInfoString();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	/**
	 * Builds a fresh service through the factory with only the given header as a child, used as
	 * the shell of a failure response.
	 */
	private static OpiService createFailedService(OpiHeader header)
	{
		try
		{
			OpiService service = (OpiService)Factory.CreateAnon("mellano.oms.opi.base.OpiService");
			service.addChild(header);
			return service;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	private static OpiHeader recoverHeader(String xml,String inputSessionId)
	{
		// The request text is searched directly for attributes rather than parsed, so this works
		// even when the XML did not parse.
		try
		{

			OpiHeader header = (OpiHeader)Factory.CreateAnon("mellano.oms.opi.base.OpiHeader");
			OpiSession session = (OpiSession)Factory.CreateAnon("mellano.oms.opi.base.OpiSession");
			OpiRequest request = null;
			String sessionId = OpiUtil.findAttributeValue(xml,"session","ID");
			String requestId = OpiUtil.findAttributeValue(xml,"request","ID");
			String language = OpiUtil.findAttributeValue(xml,"request","language");
			String datetime = OpiUtil.findAttributeValue(xml,"request","datetime");
			// A caller-supplied session id overrides any ID found on the session element.
			if( inputSessionId != null )
			{
				sessionId = inputSessionId;
			}
			else
			{
				sessionId = OpiUtil.findAttributeValue(xml,"session","ID");
			}
			session.setID(Utils.strCast(sessionId));
			header.addChild(session);
			// A request element is added only when at least one of ID, language or datetime was
			// found in the text.
			if( requestId != null || language != null || datetime != null )
			{
				request = (OpiRequest)Factory.CreateAnon("mellano.oms.opi.base.OpiRequest");
				request.setID(requestId);
				request.setlanguage(language);
				request.setdatetime(datetime);
				header.addChild(request);
			}
			return header;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	private static String addPrefix(String xml,OpiServiceInfo serviceInfo,Direction direction,String xslPath)
	{
		try
		{
			String dtdFile = null;
			// The direction selects the request or response DTD file; any other direction,
			// including null, leaves no DTD file and needs no serviceInfo.
			if( direction == Direction.requestCN )
			{
				dtdFile = serviceInfo.getfiles().getrequest();
			}
			else if( direction == Direction.responseCN )
			{
				dtdFile = serviceInfo.getfiles().getresponse();
			}
			xml = OpiUtil.insertXMLPrefix(xml,docType,dtdFile,xslPath);
			return xml;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}

	}
	private static String addInvalidResponseError(String response,String serviceName)
	{
		try
		{
			// Pops the top message, which is expected to come from the failed validation parse,
			// and localizes it for the session locale.
			IlMessage msg = (IlMessage)IlSession.getSession().getMESSAGE_STACK().pop();
			String text = "Service " + serviceName + " returned an invalid response:\n" + msg.localize(IlSession.getSession().getLocale());
			StringHolder h = new StringHolder(response);
			// Only the first literal "<service>" tag is matched, so a root tag written with
			// attributes receives no inserted text.
			Ilstring.replaceFirst(h,"<service>","<service>\n"+text+"\n");
			return h.value;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	public static String getCurrentDatetime()
	{
		try
		{
			 // Formats the date from DateTime.getDate with OpiUtil.dateToDecode; a failure returns
			 // null after pushing message 3009.
			 Date datetimeCode = DateTime.getDate();
			 return OpiUtil.dateToDecode(datetimeCode);
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	public void addToFinalizationList(OpiExpandable element)
	{
		try
		{

			// Elements added here are finalized by finalizer once this service's response has been
			// generated.
			getfinalizationList().add(element);
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return;
		}
	}
	public static void initialize()
	{
		// If grammar loading fails, initGrammars throws AssertionException, so the session pool is
		// never created.
		initGrammars();

		// Create Client Pool
		initializeSessionPool();
	}
	public static void initializeSessionPool()
	{
		try
		{

			// The pool receives the name prefix "OPISession_" and the current default and maximum
			// counts before init is called.
			sessionPool = (GenericSessionPool)Factory.CreateAnon(GenericSessionPool.class);

			sessionPool.setDefaultClientName("OPISession_");
			sessionPool.setDefaultClientNumber(getDefaultClientNumber());

			sessionPool.setMaxClientNumber(getMaxClientNumber());

			sessionPool.init();
		}
		catch (Exception ex)
		{
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	private static void initGrammars()
	{
		try
		{
			// These are global Processor flags, so setting them here affects all later parsing,
			// not only OPI documents.
			Processor.unkElement = false;
			Processor.unkAttribute = false;
			OpiRequestGrammar.create();
			OpiResponseGrammar.create();
			OpiServiceInfoGrammar.create();
		}
		catch(Exception ex)
		{
			// Unlike other methods, a failure here is thrown rather than pushed to the message
			// stack, which stops initialize.
			throw new AssertionException(" Can't load grammars due to exception: "+ex.toString());
		}
	}
	private void finalizer()
	{
		try
		{
			// An exception from one element stops the loop, so the remaining elements are not
			// finalized.
			Iterator elementIterator = getfinalizationList().iterator();
			while( elementIterator.hasNext() )
			{
				OpiExpandable e = (OpiExpandable)elementIterator.next();
				e.finalize();
			}
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return;
		}
	}
	private static OpiSecurity getSecurityObject()
	{
		try
		{
			// Built by class name through the factory; a creation failure returns null after
			// pushing message 3009.
			return (OpiSecurity)Factory.CreateAnon("mellano.oms.opi.base.OpiSecurity");
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	private void completeHeader(String sessionId)
	{
		try
		{
			// Missing header and session elements are created, so later code can read
			// getheader().getsession() without checking for null.
			if( getheader() == null )
			{
				addChild((OpiXmlData)Factory.CreateAnon("mellano.oms.opi.base.OpiHeader"));
			}
			if( getheader().getsession() == null )
			{
				getheader().addChild((OpiXmlData)Factory.CreateAnon("mellano.oms.opi.base.OpiSession"));
			}
			// A non-null id replaces any session ID that came with the request.
			if( sessionId != null )
			{
				getheader().getsession().setID(sessionId);
			}
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
}
