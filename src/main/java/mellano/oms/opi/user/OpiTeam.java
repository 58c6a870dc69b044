/*
 * Represents a team as an XML service element and supplies the team's work lists, history, details
 * and members. The attribute and element maps are built from typed fields by getAttributes and
 * getElements, and written back into them by putAttribute and putElement; each method lets the
 * OpiElement parent handle a name first. Most getObjectsFor methods run in one order: defineFilter
 * stores the team id in the session, after any team parameters on the enclosing body define their
 * own filter. A by-team pool query then runs, and removeFilter clears the session team and the
 * user profile's pool filter. Team details and members use an HR team object that initHrmTeam
 * loads once and caches.
 */
package mellano.oms.opi.user;

import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.xml.Grammar;
import mellano.oms.gui.UpUserProfile;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.OpiBody;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.opi.base.OpiParameters;
import mellano.oms.osopi.OpiMembers;
import mellano.oms.osopi.OpiTeamDetails;

public class OpiTeam extends OpiElement
{

	/**
	 * The teamId attribute is declared as required character data, and getAttributes and
	 * putAttribute match it under this name.
	 */
	public static final String atch$teamId$XMLAttributeName   = "teamId";
	public static final String atch$teamId$XMLAttributeType   = "CDATA";
	public static final String atch$teamId$XMLAtrType         = "REQUIRED";


	/**
	 * Child element names: getElements writes each one as a map key, and putElement matches it to
	 * choose the typed field to set.
	 */
	public static final String atch$toDoList$XMLElementName = "toDoList";

	public static final String atch$uncommitedAssignments$XMLElementName = "uncommitedAssignments";

	public static final String atch$assignmentsInDelivery$XMLElementName = "assignmentsInDelivery";

	public static final String atch$assignmentsInNotification$XMLElementName = "assignmentsInNotification";

	public static final String atch$completedOrCancelledOrderActions$XMLElementName = "completedOrCancelledOrderActions";

	public static final String atch$overdueAssignments$XMLElementName = "overdueAssignments";

	public static final String atch$exceptions$XMLElementName = "exceptions";

	public static final String atch$generalNotifications$XMLElementName = "generalNotifications";

	public static final String atch$ordersHistory$XMLElementName = "ordersHistory";

	/**
	 * Element name and document type under which a team is exchanged as a whole.
	 */
	public static final String atch$OpiTeam$XMLElementName = "team";
	public static final String atch$OpiTeam$DOCTYPE = "service";


	public static final String atch$teamDetails$XMLElementName = "teamDetails";

	public static final String atch$members$XMLElementName = "members";

	public static final String teamIdCN = "teamId";


    public OpiTeam() {
        super();
    }

	/**
	 * The team element is read and written with the shared response grammar, not with a grammar of
	 * its own.
	 */
	public Grammar getGrammar() throws mellano.epi.xml.IllegalValueException {
		return mellano.oms.opi.base.OpiResponseGrammar.create();
	}


    /**
     * Get all the attributes associated with this element
     * @return attributes map, key is attributes name (String) value is attribute value (Object)
     */
    public java.util.Map getAttributes() throws mellano.epi.xml.IllegalValueException {
        java.util.Map attList = super.getAttributes(); // may be inherited from ancestor
		
		// The teamId entry is put even when teamId is null, so the returned map always holds it.
		// It replaces any entry the parent put under the same name.
		attList.put(atch$teamId$XMLAttributeName ,new mellano.epi.xml.NameValuePair(atch$teamId$XMLAttributeName, getteamId()));
		
        return attList; // Map
    }

    /**
     * Put an attribute in this element (by name)
     * must return false if attribute is unknown!
     */
    public boolean putAttribute(mellano.epi.xml.NameValuePair pair) throws mellano.epi.xml.IllegalValueException {
        // The parent is asked first, so teamId is checked only when the parent does not claim the
        // name; the pair's string form becomes the id.
        if (super.putAttribute(pair)) return true; // may be inherited from ancestor
		
		if (pair.getName().equals(atch$teamId$XMLAttributeName)) {
					setteamId(pair.toString());
					return true;
        }
		
        // False tells the caller that this element does not know the attribute name.
        return false;
    }


    /**
     * Get all the elements associated with this element
     * @return elements map, key is element name (String) value is element value (Object)
     */
    public java.util.Map getElements() throws mellano.epi.xml.IllegalValueException {
        java.util.Map elmMap = super.getElements(); // may be inherited from ancestor
		
        // A child is added only when it is non-null, so an unset list is left out of the map
        // rather than written as an empty element.
        if (getteamDetails() != null)
            elmMap.put(atch$teamDetails$XMLElementName, new mellano.epi.xml.NameValuePair(atch$teamDetails$XMLElementName, getteamDetails()));
		
        if (getmembers() != null)
            elmMap.put(atch$members$XMLElementName, new mellano.epi.xml.NameValuePair(atch$members$XMLElementName, getmembers()));
		
        if (gettoDoList() != null)
            elmMap.put(atch$toDoList$XMLElementName, new mellano.epi.xml.NameValuePair(atch$toDoList$XMLElementName, gettoDoList()));
		
        if (getuncommitedAssignments() != null)
            elmMap.put(atch$uncommitedAssignments$XMLElementName, new mellano.epi.xml.NameValuePair(atch$uncommitedAssignments$XMLElementName, getuncommitedAssignments()));
		
        if (getassignmentsInDelivery() != null)
            elmMap.put(atch$assignmentsInDelivery$XMLElementName, new mellano.epi.xml.NameValuePair(atch$assignmentsInDelivery$XMLElementName, getassignmentsInDelivery()));
		
        if (getassignmentsInNotification() != null)
            elmMap.put(atch$assignmentsInNotification$XMLElementName, new mellano.epi.xml.NameValuePair(atch$assignmentsInNotification$XMLElementName, getassignmentsInNotification()));
		
        if (getcompletedOrCancelledOrderActions() != null)
            elmMap.put(atch$completedOrCancelledOrderActions$XMLElementName, new mellano.epi.xml.NameValuePair(atch$completedOrCancelledOrderActions$XMLElementName, getcompletedOrCancelledOrderActions()));
		
        if (getoverdueAssignments() != null)
            elmMap.put(atch$overdueAssignments$XMLElementName, new mellano.epi.xml.NameValuePair(atch$overdueAssignments$XMLElementName, getoverdueAssignments()));
		
        if (getexceptions() != null)
            elmMap.put(atch$exceptions$XMLElementName, new mellano.epi.xml.NameValuePair(atch$exceptions$XMLElementName, getexceptions()));
		
        if (getgeneralNotifications() != null)
            elmMap.put(atch$generalNotifications$XMLElementName, new mellano.epi.xml.NameValuePair(atch$generalNotifications$XMLElementName, getgeneralNotifications()));
		
        if (getordersHistory() != null)
            elmMap.put(atch$ordersHistory$XMLElementName, new mellano.epi.xml.NameValuePair(atch$ordersHistory$XMLElementName, getordersHistory()));
		
        return elmMap; // Map
    }

    /**
     * Put an element in this element (by name)
     * must return false if element is unknown!
     */
    public boolean putElement(mellano.epi.xml.NameValuePair pair) throws mellano.epi.xml.IllegalValueException {
        if (super.putElement(pair)) return true; // may be inherited from ancestor

		// Each matching name casts the pair's value to that field's type. A value of another type
		// throws ClassCastException, which goes up to the caller unhandled.
		if (pair.getName().equals(atch$teamDetails$XMLElementName)) {
				setteamDetails((OpiTeamDetails)pair.getValue());
                return true;
		}

		if (pair.getName().equals(atch$members$XMLElementName)) {
				setmembers((OpiMembers)pair.getValue());
                return true;
		}

		if (pair.getName().equals(atch$toDoList$XMLElementName)) {
				settoDoList((OpiToDoList)pair.getValue());
                return true;
		}

		if (pair.getName().equals(atch$uncommitedAssignments$XMLElementName)) {
				setuncommitedAssignments((OpiUncommitedAssignments)pair.getValue());
                return true;
		}

		if (pair.getName().equals(atch$assignmentsInDelivery$XMLElementName)) {
				setassignmentsInDelivery((OpiAssignmentsInDelivery)pair.getValue());
                return true;
		}

		if (pair.getName().equals(atch$assignmentsInNotification$XMLElementName)) {
				setassignmentsInNotification((OpiAssignmentsInNotification)pair.getValue());
                return true;
		}

		if (pair.getName().equals(atch$completedOrCancelledOrderActions$XMLElementName)) {
				setcompletedOrCancelledOrderActions((OpiCompletedOrCancelledOrderActions)pair.getValue());
                return true;
		}

		if (pair.getName().equals(atch$overdueAssignments$XMLElementName)) {
				setoverdueAssignments((OpiOverdueAssignments)pair.getValue());
                return true;
		}

		if (pair.getName().equals(atch$exceptions$XMLElementName)) {
				setexceptions((OpiExceptions)pair.getValue());
                return true;
		}

		if (pair.getName().equals(atch$generalNotifications$XMLElementName)) {
				setgeneralNotifications((OpiGeneralNotifications)pair.getValue());
                return true;
		}

		if (pair.getName().equals(atch$ordersHistory$XMLElementName)) {
				setordersHistory((OpiOrdersHistory)pair.getValue());
                return true;
		}


        // None of the known child names matched, after the parent also declined.
        return false;
    }

    /**
     * Answer TRUE if this items has elements or attributes
     */
    public boolean hasData() {
        // Any exception raised while building either map is swallowed, and the answer then becomes
        // false.
        try {
            if (getElements().size() > 0 || getAttributes().size() > 0) return true;
        }
        catch (Exception e) { /* ignore */ }
        return false;
    }


	/**
	 * Team id taken from the XML attribute. defineFilter writes it into the session, and
	 * initHrmTeam uses it to look the team up.
	 */
	private String teamId      = null;

	
	public String getteamId() {return teamId;}
	
	public void setteamId(String _data) {teamId = _data;}

	
	/**
	 * Child elements each stay null until putElement or their setter fills them, and getElements
	 * skips the null ones.
	 */
	private OpiTeamDetails teamDetails = null;
	
	public OpiTeamDetails getteamDetails() {return teamDetails;}

	public void setteamDetails(OpiTeamDetails _data) {teamDetails = _data;}

	

	private OpiMembers members = null;
	
	public OpiMembers getmembers() {return members;}

	public void setmembers(OpiMembers _data) {members = _data;}

	

	private OpiToDoList toDoList = null;
	
	public OpiToDoList gettoDoList() {return toDoList;}

	public void settoDoList(OpiToDoList _data) {toDoList = _data;}

	

	private OpiUncommitedAssignments uncommitedAssignments = null;
	
	public OpiUncommitedAssignments getuncommitedAssignments() {return uncommitedAssignments;}

	public void setuncommitedAssignments(OpiUncommitedAssignments _data) {uncommitedAssignments = _data;}

	

	private OpiAssignmentsInDelivery assignmentsInDelivery = null;
	
	public OpiAssignmentsInDelivery getassignmentsInDelivery() {return assignmentsInDelivery;}

	public void setassignmentsInDelivery(OpiAssignmentsInDelivery _data) {assignmentsInDelivery = _data;}

	

	private OpiAssignmentsInNotification assignmentsInNotification = null;
	
	public OpiAssignmentsInNotification getassignmentsInNotification() {return assignmentsInNotification;}

	public void setassignmentsInNotification(OpiAssignmentsInNotification _data) {assignmentsInNotification = _data;}

	

	private OpiCompletedOrCancelledOrderActions completedOrCancelledOrderActions = null;
	
	public OpiCompletedOrCancelledOrderActions getcompletedOrCancelledOrderActions() {return completedOrCancelledOrderActions;}

	public void setcompletedOrCancelledOrderActions(OpiCompletedOrCancelledOrderActions _data) {completedOrCancelledOrderActions = _data;}

	

	private OpiOverdueAssignments overdueAssignments = null;
	
	public OpiOverdueAssignments getoverdueAssignments() {return overdueAssignments;}

	public void setoverdueAssignments(OpiOverdueAssignments _data) {overdueAssignments = _data;}

	

	private OpiExceptions exceptions = null;
	
	public OpiExceptions getexceptions() {return exceptions;}

	public void setexceptions(OpiExceptions _data) {exceptions = _data;}

	

	private OpiGeneralNotifications generalNotifications = null;
	
	public OpiGeneralNotifications getgeneralNotifications() {return generalNotifications;}

	public void setgeneralNotifications(OpiGeneralNotifications _data) {generalNotifications = _data;}

	

	private OpiOrdersHistory ordersHistory = null;
	
	public OpiOrdersHistory getordersHistory() {return ordersHistory;}

	public void setordersHistory(OpiOrdersHistory _data) {ordersHistory = _data;}

	
	/**
	 * Cached HR team, set at most once by initHrmTeam and shared by the team-details and members
	 * lookups.
	 */
	private mellano.oms.osmediation.Team			hrmTeam;
	
	/**
	 * Months of order history to fetch. As an int field it starts at 0 when nothing sets it.
	 */
	public int periodInMonths;
	protected mellano.oms.osmediation.Team gethrmTeam() {
		return hrmTeam ;
	}

	protected void sethrmTeam(mellano.oms.osmediation.Team val) {
		this.hrmTeam = val;
	}
	
	public int getperiodInMonths() {
		return periodInMonths;
	}

	public void setperiodInMonths(int val) {
		this.periodInMonths = val;
	}

	/**
	 * define the filter according to team
	 * @return success/fail
	 */
	protected ErrorCode defineFilter()
{
   try
   {
   	  IlSession session = IlSession.getSession();
	  OpiParameters parameters = null;
	  
	  // Team-specific parameters on the enclosing body define their own filter first. If that
	  // fails, errorCN is returned before the session team value is set.
	  if (this.getparent() instanceof OpiBody) 
	  {
	    parameters = ((OpiBody)this.getparent()).getparameters();   				  
        if ( parameters instanceof OpiTeamParameters) //special treatment for OPIs with Team parameters
        {
           if( ((OpiTeamParameters)parameters).defineFilter() != ErrorCode.successCN) //the service of defining the filter went wrong.
               return ErrorCode.errorCN;      
        }  //end of special treatment segment
      }   
      // The session team value stays set until removeFilter clears it, so each successful call
      // needs a matching removeFilter.
      session.setTeamVal(this.getteamId());
      
      return ErrorCode.successCN;
   }   	 
   catch (Exception e) 
   {
      // Failures are reported as message 3009 on the session message stack instead of being
      // thrown, so callers only see errorCN.
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
   }
}

	/**
	 * remove the filter
	 */
	protected void removeFilter()
	{
		try
		{
			IlSession session = IlSession.getSession();
	 			
			// The GUI profile is cast to UpUserProfile, and its pool filter is cleared together
			// with the session team value.
			UpUserProfile userProfile = (UpUserProfile)session.getGuiUserProfileVal();
			session.setTeamVal(null);
        	userProfile.setPoolFilter(null);
      
		}
		catch (Exception e) 
		{
			// Errors are pushed rather than rethrown, so a catch block that calls removeFilter
			// still goes on to push its own message.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
   /**
    * Every assignment-list getter below follows this sequence: defineFilter, then a by-team query
    * on the pool manager, then removeFilter, with the result wrapped in a ProtectableListSet. If
    * defineFilter fails, the shared empty set is returned without calling removeFilter. On an
    * exception the filter is removed first and message 3009 is pushed afterwards.
    */
   public mellano.epi.util.ListSet getObjectsForAssignmentsInToDoList(Object obj) {
   try
   {  
     mellano.epi.util.ListSet objs = new mellano.epi.util.TypedListSet(mellano.oms.oqs.AssignmentPool.class);
     
	if (defineFilter() != ErrorCode.successCN)
		return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
		
	// The to-do query runs while the session team value set by defineFilter is in place.
	objs = new mellano.epi.util.ProtectableListSet(mellano.oms.oqs.TeamAssignmentPool.getPoolManager().getToDoByTeam());    	

     removeFilter();
     
     return objs;		
   } 
   catch (Exception e)
   {
     removeFilter();
     IlMessage msg = new IlMessage(3009, e, true);
     IlSession.getSession().getMessageStack().push(msg);
     return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
   }
}

   /**
    * Same filter, query and clear sequence as the to-do list, here for uncommitted assignments by
    * team.
    */
   public mellano.epi.util.ListSet getObjectsForAssignmentsInUncommitedAssignments(Object obj) {
   try
   {  
     mellano.epi.util.ListSet objs = new mellano.epi.util.TypedListSet(mellano.oms.oqs.AssignmentPool.class);
     
	if (defineFilter() != ErrorCode.successCN)
		return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
		
	// The uncommitted-by-team query runs between defineFilter and removeFilter.
	objs = new mellano.epi.util.ProtectableListSet(mellano.oms.oqs.TeamAssignmentPool.getPoolManager().getUncommitedByTeam());    	

     removeFilter();
     
     return objs;		
   } 
   catch (Exception e)
   {
     removeFilter();
     IlMessage msg = new IlMessage(3009, e, true);
     IlSession.getSession().getMessageStack().push(msg);
     return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
   }
}

   /**
    * Same sequence, here for assignments in delivery by team.
    */
   public mellano.epi.util.ListSet getObjectsForAssignmentsInAssignmentsInDelivery(Object obj) {
   try
   {  
     mellano.epi.util.ListSet objs = new mellano.epi.util.TypedListSet(mellano.oms.oqs.AssignmentPool.class);
     
	if (defineFilter() != ErrorCode.successCN)
		return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
		
	objs = new mellano.epi.util.ProtectableListSet(mellano.oms.oqs.TeamAssignmentPool.getPoolManager().getInDeliveryByTeam());    	

     removeFilter();
     
     return objs;		
   } 
   catch (Exception e)
   {
     removeFilter();
     IlMessage msg = new IlMessage(3009, e, true);
     IlSession.getSession().getMessageStack().push(msg);
     return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
   }
}

   /**
    * Same sequence, here for assignments in notification by team.
    */
   public mellano.epi.util.ListSet getObjectsForAssignmentsInAssignmentsInNotification(Object obj) {
   try
   {  
     mellano.epi.util.ListSet objs = new mellano.epi.util.TypedListSet(mellano.oms.oqs.AssignmentPool.class);
     
	if (defineFilter() != ErrorCode.successCN)
		return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
		
	objs = new mellano.epi.util.ProtectableListSet(mellano.oms.oqs.TeamAssignmentPool.getPoolManager().getInNotificationByTeam());    	

     removeFilter();
     
     return objs;		
   } 
   catch (Exception e)
   {
     removeFilter();
     IlMessage msg = new IlMessage(3009, e, true);
     IlSession.getSession().getMessageStack().push(msg);
     return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
   }
}

   /**
    * Same sequence, here for overdue assignments by team.
    */
   public mellano.epi.util.ListSet getObjectsForAssignmentsInOverdueAssignments(Object obj) {
   try
   {  
     mellano.epi.util.ListSet objs = new mellano.epi.util.TypedListSet(mellano.oms.oqs.AssignmentPool.class);
     
	if (defineFilter() != ErrorCode.successCN)
		return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
		
	objs = new mellano.epi.util.ProtectableListSet(mellano.oms.oqs.TeamAssignmentPool.getPoolManager().getOverdueByTeam());    	

     removeFilter();
     
     return objs;		
   } 
   catch (Exception e)
   {
     removeFilter();
     IlMessage msg = new IlMessage(3009, e, true);
     IlSession.getSession().getMessageStack().push(msg);
     return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
   }
}

   /**
    * Same sequence, here for assignments in exception by team.
    */
   public mellano.epi.util.ListSet getObjectsForAssignmentsInExceptions(Object obj) {
   try
   {  
     mellano.epi.util.ListSet objs = new mellano.epi.util.TypedListSet(mellano.oms.oqs.AssignmentPool.class);
     
	if (defineFilter() != ErrorCode.successCN)
		return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
		
	objs = new mellano.epi.util.ProtectableListSet(mellano.oms.oqs.TeamAssignmentPool.getPoolManager().getInExceptionByTeam());    	

     removeFilter();
     
     return objs;		
   } 
   catch (Exception e)
   {
     removeFilter();
     IlMessage msg = new IlMessage(3009, e, true);
     IlSession.getSession().getMessageStack().push(msg);
     return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
   }
}

   /**
    * Same sequence, here for general notifications by team, also taken from the team assignment
    * pool.
    */
   public mellano.epi.util.ListSet getObjectsForGeneralNotifications(Object obj) {
   try
   {  
     mellano.epi.util.ListSet objs = new mellano.epi.util.TypedListSet(mellano.oms.oqs.AssignmentPool.class);
     
	if (defineFilter() != ErrorCode.successCN)
		return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
		
	objs = new mellano.epi.util.ProtectableListSet(mellano.oms.oqs.TeamAssignmentPool.getPoolManager().getGeneralNotificationsByTeam());    	

     removeFilter();
     
     return objs;		
   } 
   catch (Exception e)
   {
     removeFilter();
     IlMessage msg = new IlMessage(3009, e, true);
     IlSession.getSession().getMessageStack().push(msg);
     return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
   }
}

   /**
    * Same sequence, but the completed or cancelled order actions come from the team order pool
    * instead of the assignment pool.
    */
   public mellano.epi.util.ListSet getObjectsForOrderActionsInCompletedOrCancelledOrderActions(Object obj) {
   try
   {  
     mellano.epi.util.ListSet objs = new mellano.epi.util.TypedListSet(mellano.oms.oqs.OrderPool.class);
     
	if (defineFilter() != ErrorCode.successCN)
		return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
		
	objs = new mellano.epi.util.ProtectableListSet(mellano.oms.oqs.TeamOrderPool.getPoolManager().getCompletedOrCancelledByTeam());    	

     removeFilter();
     
     return objs;		
   } 
   catch (Exception e)
   {
     removeFilter();
     IlMessage msg = new IlMessage(3009, e, true);
     IlSession.getSession().getMessageStack().push(msg);
     return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
   }
}

   /**
    * The session team is set directly here instead of through defineFilter. So team parameters on
    * the parent body are not consulted, and afterwards only the session team value is cleared, not
    * the pool filter.
    */
   public mellano.epi.util.ListSet getObjectsForOrdersInOrdersHistory(Object obj) {
   try
   {  
     IlSession session = IlSession.getSession();

     mellano.epi.util.ListSet objs = new mellano.epi.util.TypedListSet(mellano.oms.oqs.History.class);
     
     session.setTeamVal(this.getteamId());
      // Example: with periodInMonths 3 the call is getByMonths(null, 3). Only the exact value
      // -2147483647 selects the last-week query, so the default 0 leads to getByMonths(null, 0).
      if(this.getperiodInMonths() != -2147483647) // period given: query by months, otherwise the last week
	   objs = new mellano.epi.util.ProtectableListSet(mellano.oms.oqs.History.getByMonths(null,this.getperiodInMonths()));
      else                                  
           objs = new mellano.epi.util.ProtectableListSet(mellano.oms.oqs.History.queryOfLastWeek(null) );    	

     // The team value is cleared only after the history query has built its result.
     session.setTeamVal(null);
     
     return objs;		
   } 
   catch (Exception e)
   {
     // On failure the message is pushed and the shared empty set is returned.
     IlMessage msg = new IlMessage(3009, e, true);
     IlSession.getSession().getMessageStack().push(msg);
     return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
   }
}

   /**
    * initHrmTeam swallows its own errors, so a failed load returns whatever hrmTeam already holds:
    * null if nothing was loaded before.
    */
   public mellano.oms.osmediation.Team getObjectForTeamDetails(Object obj) {
   try
   {  
		// Load the Team
		initHrmTeam(obj);
		return gethrmTeam();
   } 
   catch (Exception e)
   {
     IlMessage msg = new IlMessage(3009, e, true);
     IlSession.getSession().getMessageStack().push(msg);
     return null;		// Team
   }
}

   public mellano.epi.util.ListSet getObjectsForUsersInMembers(Object obj) {
   try
   {  
     // The typed list is wrapped in a ListSetHolder so the HR interface can hand back the filled
     // list through the holder's value.
     mellano.epi.util.ListSet users = new mellano.epi.util.TypedListSet(mellano.oms.osmediation.HrmUser.class);
     
		initHrmTeam(obj);
		
		ListSetHolder usersH = new ListSetHolder(users);
		
			// The members list is returned only when the HR interface answers successCN; any other
			// code leads to the shared empty set.
			if(mellano.oms.osmediation.HrInterface.getHrInstance().getMembersByTeam(gethrmTeam(),usersH) == ErrorCode.successCN)  // the users list contains the team members
			{
		                users = new ProtectableListSet(usersH.value);
		                return users;		// ListSet
			}
			else  // failed to retrieve the members
			{
				users = new ProtectableListSet(usersH.value);
				return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
			}
   } 
   catch (Exception e)
   {
     IlMessage msg = new IlMessage(3009, e, true);
     IlSession.getSession().getMessageStack().push(msg);
     return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
   }
}

	/**
	 * Loads the team once. A Team passed in is used as it is, and anything else, null included,
	 * triggers a lookup by teamId. Once hrmTeam is set, later calls ignore obj, so team details
	 * and members use the same team object.
	 */
	protected void initHrmTeam(Object obj) {
		try {
			if(gethrmTeam() == null) {
				if(obj instanceof mellano.oms.osmediation.Team)
					sethrmTeam((mellano.oms.osmediation.Team)obj);
				else
					sethrmTeam(mellano.oms.osmediation.HrmManager.getInstance().getTeam(this.getteamId()));
			}
		} catch(Exception e) {
			// Lookup errors are pushed to the message stack and not thrown, and hrmTeam is left
			// unchanged.
			IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);
		}
	}



}
