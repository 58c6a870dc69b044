/*
 * Represents one server as a server XML element: nine string attributes, of which processName is
 * always written, plus an optional nested OpiUsers element. The element framework fills it through
 * putAttribute and putElement, each deferring to OpiElement before matching its own names, and
 * reads it back through getAttributes and getElements. The two getObject methods resolve users for
 * the surrounding request. They walk up to the OpiService root, take the OpiSystemParameters from
 * its body, and look users up through OpiUserProxy by user name or by this server's logical name.
 */
package mellano.oms.opi.system;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.datatypes.XmlString;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.opi.base.OpiService;
import mellano.oms.opi.user.OpiUserProxy;

import java.util.Map;

public   class OpiServer extends OpiElement
{
	public static final String atch$processName$XMLAttributeName = "processName";
	public static final String atch$processName$XMLAttributeType = "CDATA";
	/**
	 * The only REQUIRED attribute, matching getAttributes, which puts processName into the map
	 * unconditionally.
	 */
	public static final String atch$processName$XMLAtrType = "REQUIRED";
	public static final String atch$logicalName$XMLAttributeName = "logicalName";
	public static final String atch$logicalName$XMLAttributeType = "CDATA";
	public static final String atch$serverType$XMLAttributeName = "serverType";
	public static final String atch$serverType$XMLAttributeType = "CDATA";
	public static final String atch$numUsers$XMLAttributeName = "numUsers";
	public static final String atch$numUsers$XMLAttributeType = "CDATA";
	public static final String atch$dbConnection$XMLAttributeName = "dbConnection";
	public static final String atch$dbConnection$XMLAttributeType = "CDATA";
	public static final String atch$udaAddress$XMLAttributeName = "udaAddress";
	public static final String atch$udaAddress$XMLAttributeType = "CDATA";
	public static final String atch$commandLine$XMLAttributeName = "commandLine";
	public static final String atch$commandLine$XMLAttributeType = "CDATA";
	public static final String atch$sibAcceptor$XMLAttributeName = "sibAcceptor";
	public static final String atch$sibAcceptor$XMLAttributeType = "CDATA";
	public static final String atch$startTime$XMLAttributeName = "startTime";
	public static final String atch$startTime$XMLAttributeType = "CDATA";
	public static final String atch$users$XMLElementName = "users";
	public static final String atch$OpiServer$XMLElementName = "server";
	public static final String atch$OpiServer$DOCTYPE = "service";


		public   Grammar getGrammar ()
			throws IllegalValueException
		{
			return  OpiResponseGrammar.create() ;
		
		}
		

		public   java.util.Map getAttributes ()
			throws mellano.epi.xml.IllegalValueException
		{
			// Each optional attribute is added only when XmlString.isNull is false for it;
			// processName is put even when null, so the map always gains at least that entry.
			Map attList = (Map) super.getAttributes() ;
			if ( !XmlString.isNull(getstartTime())) attList.put("startTime", new NameValuePair("startTime", getstartTime())) ;
if ( !XmlString.isNull(getnumUsers())) attList.put("numUsers", new NameValuePair("numUsers", getnumUsers())) ;
if ( !XmlString.isNull(getcommandLine())) attList.put("commandLine", new NameValuePair("commandLine", getcommandLine())) ;
			attList.put("processName", new NameValuePair("processName", getprocessName())) ;
if ( !XmlString.isNull(getsibAcceptor())) attList.put("sibAcceptor", new NameValuePair("sibAcceptor", getsibAcceptor())) ;
if ( !XmlString.isNull(getudaAddress())) attList.put("udaAddress", new NameValuePair("udaAddress", getudaAddress())) ;
if ( !XmlString.isNull(getlogicalName())) attList.put("logicalName", new NameValuePair("logicalName", getlogicalName())) ;
if ( !XmlString.isNull(getserverType())) attList.put("serverType", new NameValuePair("serverType", getserverType())) ;
if ( !XmlString.isNull(getdbConnection())) attList.put("dbConnection", new NameValuePair("dbConnection", getdbConnection())) ;

			return attList ;
		}

		public   boolean putAttribute (NameValuePair  pair)
			throws mellano.epi.xml.IllegalValueException
		{
			// The parent gets first refusal, so any name OpiElement claims never reaches these
			// fields. Every value is stored as pair.toString(), so numUsers and startTime are kept
			// as text.
			if (super.putAttribute(pair)) return true ;
			else if (pair.getName().equals("startTime"))
			{
				setstartTime(pair.toString()) ;  return true ;}
else if (pair.getName().equals("numUsers"))
			{
				setnumUsers(pair.toString()) ;  return true ;}
else if (pair.getName().equals("commandLine"))
			{
				setcommandLine(pair.toString()) ;  return true ;}
else if (pair.getName().equals("processName"))
			{
				setprocessName(pair.toString()) ;  return true ;}
else if (pair.getName().equals("sibAcceptor"))
			{
				setsibAcceptor(pair.toString()) ;  return true ;}
else if (pair.getName().equals("udaAddress"))
			{
				setudaAddress(pair.toString()) ;  return true ;}
else if (pair.getName().equals("logicalName"))
			{
				setlogicalName(pair.toString()) ;  return true ;}
else if (pair.getName().equals("serverType"))
			{
				setserverType(pair.toString()) ;  return true ;}
else if (pair.getName().equals("dbConnection"))
			{
				setdbConnection(pair.toString()) ;  return true ;}
			else return false;		
		}
		

		public   java.util.Map getElements ()
			throws IllegalValueException
		{
			Map elmMap = (Map) super.getElements() ;
			// The check is only for null, not for whether the OpiUsers object has any content.
			if (getusers () != null) elmMap.put("users", new NameValuePair("users", getusers())) ;
			return elmMap ;
		}

		public   boolean putElement (NameValuePair  pair)
			throws mellano.epi.xml.IllegalValueException
		{
			if (super.putElement(pair)) return true ;			
			else if (pair.getName().equals("users"))
			{
				// The pair value must be an OpiUsers, or this cast throws ClassCastException; a
				// second users pair replaces the first.
				setusers((OpiUsers) pair.getValue()); return true ;}
			else return false ;	
		}
	
		public   boolean hasData ()
		{
			try
			{
				// Because getAttributes always puts processName, this returns true whenever both
				// calls complete; only an exception while building the maps makes it false.
				return ((getElements().size() > 0) || (getAttributes().size() > 0)) ;
			}
			catch (Exception e)
			{
				return false ;
			}
		}
	private String startTime = null ;
		public String getstartTime()
		{ return startTime ; }
		public void setstartTime(String _data)
		{ startTime = _data ; }

public static final String startTimeCN = "startTime";
	private String numUsers = null ;
		public String getnumUsers()
		{ return numUsers ; }
		public void setnumUsers(String _data)
		{ numUsers = _data ; }

public static final String numUsersCN = "numUsers";
	private String commandLine = null ;
		public String getcommandLine()
		{ return commandLine ; }
		public void setcommandLine(String _data)
		{ commandLine = _data ; }

public static final String commandLineCN = "commandLine";
	private String processName = null ;
		public String getprocessName()
		{ return processName ; }
		public void setprocessName(String _data)
		{ processName = _data ; }

public static final String processNameCN = "processName";
	private String sibAcceptor = null ;
		public String getsibAcceptor()
		{ return sibAcceptor ; }
		public void setsibAcceptor(String _data)
		{ sibAcceptor = _data ; }

public static final String sibAcceptorCN = "sibAcceptor";
	private String udaAddress = null ;
		public String getudaAddress()
		{ return udaAddress ; }
		public void setudaAddress(String _data)
		{ udaAddress = _data ; }

public static final String udaAddressCN = "udaAddress";
	private String logicalName = null ;
		public String getlogicalName()
		{ return logicalName ; }
		public void setlogicalName(String _data)
		{ logicalName = _data ; }

public static final String logicalNameCN = "logicalName";
	private String serverType = null ;
		public String getserverType()
		{ return serverType ; }
		public void setserverType(String _data)
		{ serverType = _data ; }

public static final String serverTypeCN = "serverType";
	private String dbConnection = null ;
		public String getdbConnection()
		{ return dbConnection ; }
		public void setdbConnection(String _data)
		{ dbConnection = _data ; }

public static final String dbConnectionCN = "dbConnection";
	/**
	 * Optional nested element; stays null until putElement or setusers assigns it, and getElements
	 * skips it while null.
	 */
	private OpiUsers users = null ;
		public OpiUsers getusers()
		{ return users ; }
		public void setusers(OpiUsers _data)
		{ users = _data ; }


		public ListSet getObjectsForUsers(Object obj)
		{
			try
			{				
				// Starts as an empty typed set, which is what comes back when neither userName nor
				// logicalName is available.
				ListSet usrs = new TypedListSet(OpiUserProxy.class) ;

				OpiService root = (OpiService)this.getRoot();
				// Assumes this element sits under an OpiService whose body parameters are
				// OpiSystemParameters; otherwise a cast fails and the catch below handles it.
				OpiSystemParameters params = (OpiSystemParameters)root.getbody().getparameters();

				String userName = params.getuserName() ;
				String logicalName = getlogicalName();
				// A userName in the request takes precedence: the result then holds just the one
				// user found by that name, and this server's logicalName is ignored. Without a
				// userName, the users of this server's logical server are wrapped in a
				// ProtectableListSet.
				if (userName != null) 
				{
					usrs.clear() ;

                    usrs.add(OpiUserProxy.getUserByName(userName));
				}
				else if (logicalName != null) 
					usrs = new ProtectableListSet(OpiUserProxy.getUsersForLogicalServer(logicalName));
				
				return usrs ;
			}
			catch (Exception e)
			{
				// Any failure is pushed as an IlMessage with code 3009 and the true flag on the
				// session message stack, and control falls through to return EMPTY_LISTSET.
				IlMessage msg = new IlMessage(3009, e, true ) ;
				IlSession.getSession().getMessageStack().push(msg) ;
			}
			return EpiCollections.EMPTY_LISTSET;
		}

		public Object getObjectForUsers(Object obj)
		{
			// Stays null unless the request names a user, so null is the answer both when no
			// userName is given and after any exception.
			Object usr = null ;
			try
			{
				OpiService root = (OpiService)this.getRoot();
				OpiSystemParameters params = (OpiSystemParameters)root.getbody().getparameters();

				// Only userName decides the result; obj is cast to OpiServerProxy on the next
				// line, so an argument of another type ends in the catch with null returned.
				String userName = params.getuserName() ;
				((OpiServerProxy)obj).getlogicalName();

				if (userName != null) 
					usr = OpiUserProxy.getUserByName(userName);
			}
			catch (Exception e)
			{
				// The exception is recorded as message 3009 on the session stack rather than
				// rethrown.
				IlMessage msg = new IlMessage(3009, e, true ) ;
				IlSession.getSession().getMessageStack().push(msg) ;
			}
			return usr;
		}
}
