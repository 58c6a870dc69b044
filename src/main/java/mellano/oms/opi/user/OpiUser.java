/*
 * Models the user element of a service response. It holds the user's id, login server and login
 * date as XML attributes, and the user details, teams, supervised teams, default team, default
 * supervised team and to-do list as child elements. getAttributes, putAttribute, getElements and
 * putElement convert between those fields and name-value pairs, and each lets the superclass
 * handle its own entries first. The getObjectFor methods take a parameter that is either an
 * HrmUser or an OpiUserProxy, and a proxy is looked up through HrmManager by its id and password;
 * they return the data for each child from that user. The to-do list query runs between
 * defineFilter, which uses the parent body's parameters, and removeFilter, which clears the GUI
 * profile's pool filter.
 */
package mellano.oms.opi.user;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.datatypes.XmlString;
import mellano.oms.gui.UpUserProfile;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.OpiBody;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.opi.base.OpiParameters;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.oqs.AssignmentPool;
import mellano.oms.oqs.TeamAssignmentPool;
import mellano.oms.osmediation.HrmManager;
import mellano.oms.osmediation.HrmUser;
import mellano.oms.osmediation.Team;
import mellano.oms.osopi.OpiDefaultSupervisedTeam;
import mellano.oms.osopi.OpiDefaultTeam;
import mellano.oms.osopi.OpiSupervisedTeams;
import mellano.oms.osopi.OpiTeams;
import mellano.oms.osopi.OpiUserDetails;

import java.util.Map;

/**
 * Every field starts null (periodInMonths at 0), so a fresh instance gives getAttributes only the
 * userId pair, with a null value.
 */
public class OpiUser extends OpiElement
{
	public OpiUser()
	{
  	super();
	}
	/**
	 * The atch$ constants record the XML name, type and required flag of each attribute and child
	 * element; the CN constants below are the keys used in the attribute map.
	 */
	public static final String atch$userId$XMLAttributeName = "userId";
	public static final String atch$userId$XMLAttributeType = "CDATA";
	public static final String atch$userId$XMLAtrType = "REQUIRED";
	public static final String atch$toDoList$XMLElementName = "toDoList";
	public static final String atch$currentLoginServer$XMLAttributeName = "currentLoginServer";
	public static final String atch$currentLoginServer$XMLAttributeType = "CDATA";
	public static final String atch$loginDate$XMLAttributeName = "loginDate";
	public static final String atch$loginDate$XMLAttributeType = "CDATA";
	public static final String atch$OpiUser$XMLElementName = "user";
	public static final String atch$OpiUser$DOCTYPE = "service";
	public static final String atch$userDetails$XMLElementName = "userDetails";
	public static final String atch$teams$XMLElementName = "teams";
	public static final String atch$supervisedTeams$XMLElementName = "supervisedTeams";
	public static final String atch$defaultTeam$XMLElementName = "defaultTeam";
	public static final String atch$defaultSupervisedTeam$XMLElementName = "defaultSupervisedTeam";
	public static final String currentLoginServerCN = "currentLoginServer";
	public static final String userIdCN = "userId";
	public static final String loginDateCN = "loginDate";
	public Grammar getGrammar() throws IllegalValueException
	{
  		return OpiResponseGrammar.create();
	}
	/**
	 * Starts from the superclass map and adds this element's attributes. currentLoginServer and
	 * loginDate are left out when XmlString.isNull reports them as null, but userId is always
	 * added, matching its REQUIRED declaration, even while the field is still null.
	 */
	public Map getAttributes() throws IllegalValueException
	{
  		Map atrMap;
  		atrMap=super.getAttributes();
  		if(!XmlString.isNull(getcurrentLoginServer()))
  		{
     			atrMap.put(currentLoginServerCN, new NameValuePair(currentLoginServerCN, getcurrentLoginServer()));
  		}
  		atrMap.put(userIdCN, new NameValuePair(userIdCN, getuserId()));
  		if(!XmlString.isNull(getloginDate()))
  		{
     			atrMap.put(loginDateCN, new NameValuePair(loginDateCN, getloginDate()));
  		}
  		return atrMap;
	}
	/**
	 * The superclass gets the first claim on the pair; otherwise the name is matched against the
	 * three attribute keys and the pair's string form is stored. False tells the caller the name
	 * belongs to neither this class nor its superclass.
	 */
	public boolean putAttribute(NameValuePair prm) throws IllegalValueException
	{
		if (super.putAttribute(prm))
		return true;
 		if(prm.getName().equals(currentLoginServerCN))
 		{
  			setcurrentLoginServer(prm.toString());
  			return true;
 		}
 		if(prm.getName().equals(userIdCN))
 		{
  			setuserId(prm.toString());
  			return true;
 		}
 		if(prm.getName().equals(loginDateCN))
 		{
  			setloginDate(prm.toString());
  			return true;
 		}
		return false;
	}
	/**
	 * Adds a pair only for each child that is set, keyed by the same names as the atch$ element
	 * constants, so an empty user yields just the superclass entries.
	 */
	public Map getElements() throws IllegalValueException
	{
  		Map elmMap;
  		elmMap=super.getElements();
  		if(getuserDetails()!=(OpiUserDetails) null)
  		elmMap.put("userDetails", new NameValuePair("userDetails", getuserDetails()));
  		if(getteams()!=(OpiTeams) null)
  		elmMap.put("teams", new NameValuePair("teams", getteams()));
  		if(getsupervisedTeams()!=(OpiSupervisedTeams) null)
  		elmMap.put("supervisedTeams", new NameValuePair("supervisedTeams", getsupervisedTeams()));
  		if(getdefaultTeam()!=(OpiDefaultTeam) null)
  		elmMap.put("defaultTeam", new NameValuePair("defaultTeam", getdefaultTeam()));
  		if(getdefaultSupervisedTeam()!=(OpiDefaultSupervisedTeam) null)
  		elmMap.put("defaultSupervisedTeam", new NameValuePair("defaultSupervisedTeam", getdefaultSupervisedTeam()));
  		if(gettoDoList()!=(OpiToDoList) null)
  		elmMap.put("toDoList", new NameValuePair("toDoList", gettoDoList()));
  		return elmMap;
	}
	/**
	 * Dispatches on the pair's name and casts its value to the matching child type; a value of
	 * another type throws ClassCastException to the caller, since nothing here catches it.
	 */
	public boolean putElement(NameValuePair elm) throws IllegalValueException
	{
		if(super.putElement(elm))
                  return true;
 		if(elm.getName().equals("userDetails"))
 		{
  			setuserDetails((OpiUserDetails) (elm.getValue()));
  			return true;
 		}
 		if(elm.getName().equals("teams"))
 		{
  			setteams((OpiTeams) (elm.getValue()));
  			return true;
 		}
 		if(elm.getName().equals("supervisedTeams"))
 		{
  			setsupervisedTeams((OpiSupervisedTeams) (elm.getValue()));
  			return true;
 		}
 		if(elm.getName().equals("defaultTeam"))
 		{
  			setdefaultTeam((OpiDefaultTeam) (elm.getValue()));
  			return true;
 		}
 		if(elm.getName().equals("defaultSupervisedTeam"))
 		{
  			setdefaultSupervisedTeam((OpiDefaultSupervisedTeam) (elm.getValue()));
  			return true;
 		}
 		if(elm.getName().equals("toDoList"))
 		{
  			settoDoList((OpiToDoList) (elm.getValue()));
  			return true;
 		}
		return false;
	}
	/**
	 * Because getAttributes always adds userId, the result is true unless building a map throws;
	 * any exception gives false instead of propagating.
	 */
	public boolean hasData()
	{
		try
		{
			if(getElements().size()>0 || getAttributes().size()>0)
				return true;
			else
				return false;
		}
		catch(Exception ex)
		{
			return false;
		}
	}

	/**
	 * The three attribute fields hold raw strings, set by putAttribute from
	 * NameValuePair.toString().
	 */
	private String currentLoginServer = null;

	public String getcurrentLoginServer ()
	{
 		return currentLoginServer;
	}

	public void setcurrentLoginServer ( String newval )
	{
 		currentLoginServer = newval;
	}

	private String userId = null;

	public String getuserId ()
	{
 		return userId;
	}

	public void setuserId ( String newval )
	{
 		userId = newval;
	}

	private String loginDate = null;

	public String getloginDate ()
	{
 		return loginDate;
	}

	public void setloginDate ( String newval )
	{
 		loginDate = newval;
	}

	/**
	 * The child element fields are written to XML by getElements only once they are set, either
	 * directly or through putElement.
	 */
	private OpiUserDetails userDetails = null;

	public OpiUserDetails getuserDetails ()
	{
 		return userDetails;
	}

	public void setuserDetails ( OpiUserDetails newval )
	{
 		userDetails = newval;
	}

	private OpiTeams teams = null;

	public OpiTeams getteams ()
	{
 		return teams;
	}

	public void setteams ( OpiTeams newval )
	{
 		teams = newval;
	}

	private OpiSupervisedTeams supervisedTeams = null;

	public OpiSupervisedTeams getsupervisedTeams ()
	{
 		return supervisedTeams;
	}

	public void setsupervisedTeams ( OpiSupervisedTeams newval )
	{
 		supervisedTeams = newval;
	}

	private OpiDefaultTeam defaultTeam = null;

	public OpiDefaultTeam getdefaultTeam ()
	{
 		return defaultTeam;
	}

	public void setdefaultTeam ( OpiDefaultTeam newval )
	{
 		defaultTeam = newval;
	}

	private OpiDefaultSupervisedTeam defaultSupervisedTeam = null;

	public OpiDefaultSupervisedTeam getdefaultSupervisedTeam ()
	{
 		return defaultSupervisedTeam;
	}

	public void setdefaultSupervisedTeam ( OpiDefaultSupervisedTeam newval )
	{
 		defaultSupervisedTeam = newval;
	}

	private OpiToDoList toDoList = null;
	/**
	 * None of the map methods here read or set this public field, so it does not take part in the
	 * attribute or element conversion.
	 */
	public int periodInMonths;

	public OpiToDoList gettoDoList ()
	{
 		return toDoList;
	}

	public void settoDoList ( OpiToDoList newval )
	{
 		toDoList = newval;
	}
	public int getperiodInMonths ()
	{
             return periodInMonths;
	}
	public void setperiodInMonths (int val)
	{
             periodInMonths=val;
	}
   //  Applies the filter of the request's user parameters, if the
   //  parent body carries any.
   protected ErrorCode defineFilter()
   {
   	try{
   	OpiParameters parameters=null;
   	// Only a parent OpiBody whose parameters are OpiUserParameters has a filter to apply; any
   	// other parent or parameter type counts as success with nothing applied.
   	if (getparent() instanceof OpiBody)
   	{       
   		parameters=((OpiBody) getparent()).getparameters();   
   		// Maps the parameters' own result onto errorCN or successCN, so any non-success code
   		// becomes errorCN.
   		if ( parameters instanceof OpiUserParameters)   
   			if (( (OpiUserParameters)parameters).defineFilter() != ErrorCode.successCN)
   				return ErrorCode.errorCN;   
   			else 
   				return ErrorCode.successCN; 
   		return ErrorCode.successCN; 
   	}
   	return ErrorCode.successCN; 

   	}catch (Exception e) {
   		// Failures are pushed onto the session's message stack as message 3009 and reported as
   		// errorCN instead of being thrown.
   		IlMessage msg = new IlMessage(3009,e,true);
   		IlSession.getSession().getMessageStack().push(msg);
   		return ErrorCode.errorCN;
   	}
   	
  }
  
  //    Clears the pool filter of the GUI user profile.
  protected void removeFilter()
  {
  	// Sets the pool filter of the session's GUI profile to null. A failed cast or a null profile
  	// is pushed as message 3009 and swallowed, so a caller in a finally block is not interrupted.
  	try{
  	IlSession session=IlSession.getSession();
  	UpUserProfile up = (UpUserProfile)session.getGuiUserProfileVal();            	
  	up.setPoolFilter(null);
  	}catch (Exception e) {
  		IlMessage msg = new IlMessage(3009,e,true);
  		IlSession.getSession().getMessageStack().push(msg);
  	}
  	return;
  }
  
    public ListSet getObjectsForAssignmentsInToDoList(Object par)   
    {
        try
        {
            ListSet objs = new TypedListSet(AssignmentPool.class);   
         // If the filter cannot be applied, the empty set is returned before the try below, so
         // removeFilter is not reached on this path.
         if (defineFilter() != ErrorCode.successCN)
         	return EpiCollections.EMPTY_LISTSET;
         try
         {
                // Wraps the pool manager's to-do result for this element's userId. The finally
                // clears the GUI pool filter whether this call returns or throws, and a throw then
                // reaches the outer catch, which gives the empty set.
                objs = new ProtectableListSet(TeamAssignmentPool.
                                              getPoolManager().getMyToDo(this.
                        userId));
         } finally
         {
                // the filter must not stay on the GUI user's pool filter
           removeFilter();
         }
            return objs;
        } catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }
    
    
    /**
     * An HrmUser is used directly, and an OpiUserProxy is looked up by its id and password. Teams
     * are returned only after updateTeams succeeds; any other par, an unknown user or a failed
     * refresh gives the empty set.
     */
    public ListSet getObjectsForTeams(Object par){
	try
        {
	    HrmUser user;
	    if ( par instanceof HrmUser )
	    {
		if ( ((HrmUser)par).updateTeams() == ErrorCode.successCN )
		    return ((HrmUser)par).getTeams();
	    }
	    else
	    {
		if(par instanceof OpiUserProxy)
		{
		    String userId = ((OpiUserProxy)par).getuserId();
		    String password = ((OpiUserProxy)par).getpassword();

		    user = HrmManager.getInstance().getUser(userId,password);
		    if ( user == null ) return EpiCollections.EMPTY_LISTSET;
		    if ( user.updateTeams() == ErrorCode.successCN )
			return user.getTeams();
		}
	    }
	    return EpiCollections.EMPTY_LISTSET;
	}
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }
    /**
     * Resolves par the same way as getObjectsForTeams, but returns the supervised teams without
     * calling updateTeams, so they come back as the HrmUser currently holds them.
     */
    public ListSet getObjectsForTeamsInSupervisedTeams(Object par){
	try
        {
	    HrmUser user;
	    
	    if ( par instanceof HrmUser )
		return ((HrmUser)par).getSupervisedTeams();
	    else
	    {
		if(par instanceof OpiUserProxy)
		{
		    String userId = ((OpiUserProxy)par).getuserId();
		    String password = ((OpiUserProxy)par).getpassword();

		    user = HrmManager.getInstance().getUser(userId,password);
		    if ( user == null ) return EpiCollections.EMPTY_LISTSET;
		    return user.getSupervisedTeams();
		}
	    }
	    return EpiCollections.EMPTY_LISTSET;
	}
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    /**
     * Returns the resolved HrmUser itself. Null comes back for an unknown proxy user, for a par of
     * any other type, and after a logged exception, so callers must handle null.
     */
    public HrmUser getObjectForUserDetails(Object par)   
    {
	    try
        {
	    if ( par instanceof HrmUser )
	    {
		return (HrmUser)par;
	    }
	    else
	    {
		if(par instanceof OpiUserProxy)
		{
		    String userId = ((OpiUserProxy)par).getuserId();
		    String password = ((OpiUserProxy)par).getpassword();

		    return HrmManager.getInstance().getUser(userId,password);
		}
	    }
	    return null;
	}
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
    /**
     * A null user from the lookup returns null before getDefaultTeam would be called on it.
     */
    public Team getObjectForDefaultTeam(Object par)   
    {
	    try
        {
	    if ( par instanceof HrmUser )
	    {
		return ((HrmUser)par).getDefaultTeam();
	    }
	    else
	    {
		if(par instanceof OpiUserProxy)
		{
		    String userId = ((OpiUserProxy)par).getuserId();
		    String password = ((OpiUserProxy)par).getpassword();

		    HrmUser user = HrmManager.getInstance().getUser(userId,password);
		    if ( user == null ) return null;
		    return user.getDefaultTeam();
		}
	    }
	    return null;
	}
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Same resolution as getObjectForDefaultTeam, returning getDeafultSupervisedTeam of the user
     * instead.
     */
    public Team getObjectForDefaultSupervisedTeam(Object par)   
    {
	    try
        {
	    if ( par instanceof HrmUser )
	    {
		return ((HrmUser)par).getDeafultSupervisedTeam();
	    }
	    else
	    {
		if(par instanceof OpiUserProxy)
		{
		    String userId = ((OpiUserProxy)par).getuserId();
		    String password = ((OpiUserProxy)par).getpassword();

		    HrmUser user = HrmManager.getInstance().getUser(userId,password);
		    if ( user == null ) return null;
		    return user.getDeafultSupervisedTeam();
		}
	    }
	    return null;
	}
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
  
}
