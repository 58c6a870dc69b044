package mellano.oms.infra;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.ofc.foundation.SessionData;
import mellano.oms.apcore.ApContextTable;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApVersion;
import mellano.oms.infra.domains.ActivityNameForConstraintsTP;
import mellano.oms.osmancust.ImplLib;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
* Session data of an OMS session
*/
public class OmsSessionData implements SessionData
{
	protected ActivityNameForConstraintsTP.ActivityNameForConstraints activityName; 
	/**
	 * Starts as the shared empty set, and onCreate resets it to the shared
	 * empty set until setVersionsToBeCancelledVal is called.
	 */
	protected ListSet versionsToBeCancelled = EpiCollections.EMPTY_LISTSET;
    private ApContextTable apContextsTable;
    private List apContextUsers = new ArrayList();
    private ImplLib icsImplLibObj;
    private String icsListenerType;    
    private java.util.Date salabilityChecksDate; 

    private String applicationReferenceId;
    private String applicationReferenceName;
    
	
    /**
    * onCreate - resets the session data
    */
    protected void onCreate()
    {
        // Resets per-session state; setDefaultSalabilityChecksDate(null) keeps the date when
        // salability checks are on and clears it when they are off.
        apContextUsers = new ArrayList();
        icsImplLibObj = null;
        apContextsTable = null;
        versionsToBeCancelled = EpiCollections.EMPTY_LISTSET;
        setDefaultSalabilityChecksDate(null);     
    }


    public ApContextTable getApContextsTable() {
        return apContextsTable;
    }

    public void setApContextsTable(ApContextTable apContextsTable) {
        this.apContextsTable = apContextsTable;
    }

    public List getApContextUsers() {
        return apContextUsers;
    }
    
    public void setApContextUsers(List apContextUsers) {
        this.apContextUsers = apContextUsers;
    }
    
    public ApContextTable getContextsTableVal()
    {
        // Created lazily on first use and then reused.
        if (apContextsTable == null) {
            apContextsTable = ApContextTable.New();
        }
        return apContextsTable;
    }
    
    /**
     * apContextUsers acts as a stack: the most recently added user is the leading one.
     */
    public void addContextUser(String contextUser)
    {
        apContextUsers.add(contextUser);
    }
    
    /** 
     * Return the leading user context
     * @return leading user context
     */
    public String getLastContextUser()
    {
        int numUsers = apContextUsers.size();
        if (numUsers > 0) {
            return (String)apContextUsers.get(numUsers - 1);
        } else {
            return null;
        }
    }
    
    /**
     * remove the last user from the apContextUsers
     */
    public void removeLastContextUser()
    {
        int numUsers = apContextUsers.size();
        // Removing from an empty list is a no-op.
        if (numUsers > 0) {
            apContextUsers.remove(numUsers - 1);
        } 
    }
    
    public void clearContextsTable()
    {
        // Clears the existing collections in place; the null guards are needed because OnTerminate
        // nulls the fields before calling this.
        if (apContextsTable != null)
        {
            apContextsTable.clear();
        }
        if (apContextUsers != null)
        {
            apContextUsers.clear();
        }
    }
    
    /**
    * This method is called when the session is about to be removed.
    */
    public void OnTerminate()
    {
        // Fields are nulled first, so the clearContextsTable call below finds nothing to clear.
        // addContextUser fails until the list is set again.
        apContextsTable = null;
        apContextUsers  = null;
        activityName = null;
        clearContextsTable();
        // puting the values of the variables to null so that they will not be
        //in some previous state
        applicationReferenceId = null;
        applicationReferenceName = null;
    }
    
    public void clear()
    {
        clearContextsTable();
    } 

	public ListSet getVersionsToBeCancelledVal()
	{
		return versionsToBeCancelled;
	}

	public ErrorCode setVersionsToBeCancelledVal(ListSet newval)
	{
		// Builds a new UniqueList from newval; the caller's ListSet reference is not stored.
		versionsToBeCancelled = new UniqueList(newval);
		return ErrorCode.successCN;
	}

	/** 
     * This method returns true if the version sent as a parameter
     * is in the versionsToBeCancelled list
	 * @param version Version to check
	 * @return true if the version sent as a parameter is in the versionsToBeCancelled list
	 *         false in any other case
	 */
	public boolean isVersionToBeCancelled(ApVersion version)
	{
        // Returns false while no list has been set with setVersionsToBeCancelledVal.
        return versionsToBeCancelled.contains(version);
	}

    public Date getSalabilityChecksDate()
    { 
    	return salabilityChecksDate; 
    }

    public void setSalabilityChecksDate(java.util.Date newval)
    {
    	salabilityChecksDate = newval;
    }
    
    public ActivityNameForConstraintsTP.ActivityNameForConstraints getActivityNameVal()
    {
    	return activityName;
    }
    
    public ErrorCode setActivityNameVal(ActivityNameForConstraintsTP.ActivityNameForConstraints newval)
    {
    	activityName = newval;
    	return ErrorCode.successCN;
    }
    
    public void setDefaultSalabilityChecksDate(java.util.Date newDate)
    {
        try
        {
            // With checks on, a null date leaves the current date unchanged. With checks off, the
            // date is always cleared.
            if (ApController.performSalabilityChecks)
            {
                if (newDate != null)
                {
                    salabilityChecksDate =newDate; 
                }
            }
            else 
            { 
                salabilityChecksDate = null; 
            }    	    
        }
        catch (Exception e)
        {
            // Failures go onto the session message stack as message 3009 instead of being thrown.
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMESSAGE_STACKVal().push(msg);
        }        
    }
    
    public ImplLib getIcsImplLibObjVal()
    {    
        return icsImplLibObj;
    }
    
    public void setIcsImplLibObjVal(ImplLib newval)
    {    
        icsImplLibObj = newval;
    }
    
    public String getIcsListenerTypeVal()
    {
        return icsListenerType;
    }   
    
    public void setIcsListenerTypeVal(String newval)
    {
        icsListenerType = newval;
    }
    
    /**
     * Same effect as setIcsListenerTypeVal.
     */
    public void setIcsListenerType(String newval)
    {
        icsListenerType = newval;
    }   
    
    public void clearIcs()
    {
        icsImplLibObj = null;
        icsListenerType = null;
    }     
    
    /**
     * Obtain the application reference id.
     * @return applicationReferenceId
     */
    public String getApplicationReferenceIdVal() 
    {
        return applicationReferenceId;
    }
    
    /**
     * Set the application reference id.
     * @param newVal
     * @return successCN
     */
    public ErrorCode setApplicationReferenceIdVal(String newVal) 
    {
        applicationReferenceId = newVal;
        return ErrorCode.successCN;        
    }
	
    public String getApplicationReferenceNameVal() 
    {
    	return applicationReferenceName;
    }
    
    public ErrorCode setApplicationReferenceNameVal(String newVal) 
    {
    	applicationReferenceName = newVal;
    	return ErrorCode.successCN;        
    }
}
