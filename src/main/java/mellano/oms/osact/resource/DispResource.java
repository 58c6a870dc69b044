/*
 * Models a display copy of an ordered resource. createDispByApResource reads an ApResource and its
 * PcResource catalog item, then copies the AP id, service id, item, manual flag, status, selection
 * mode, caption, display flag, service type and external type onto an anonymously created
 * instance. Most accessors are abstract. The ...Val wrappers around them catch any exception, push
 * message 3009 onto the current session's message stack, and return null or nothing, so callers
 * see failures on that stack rather than as thrown exceptions. onCreate marks each newly created
 * instance as one to be saved.
 */
package mellano.oms.osact.resource;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.oms.apbiz.ApResource;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ResourceActionTypeTP;
import mellano.oms.infra.domains.ResourceStatusTP;
import mellano.oms.pc.PcComponentDefinition;
import mellano.oms.pc.PcResource;
import mellano.oms.pc.Relation;

import java.util.List;

public abstract class DispResource extends IlEntity implements Persistent, NonTransactional, OnCreate
{
	public static final String atch$DispResource$NoTransaction = "yes";
	public static final String atch$DispResource$PrimaryKey = "ObjName";
	/**
	 * Holds this class's fully qualified name and is paired by name with childrenResources, whose
	 * accessors use a raw List.
	 */
	public static final String atch$childrenResources$ElementType = "mellano.oms.osact.resource.DispResource";

	/**
	 * Queries an DispResource object from database by primary key.
	 * @param  primaryKey		The primary key of the object to query.
	 * @return IlEntity			The queried object.
	 */
    public static IlEntity find(final String primaryKey)
    {
        // The result comes back typed as IlEntity, so callers cast it to DispResource themselves.
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(
        		DispResource.class, primaryKey);
    }

	/**
	 * Creates an DispResource object in the database.
	 * @param  primaryKey		The primary key of the newly created object.
	 * @return IlEntity			The created object.
	 */
    public static IlEntity create(final String primaryKey) throws DataManagerException
    {
    	// Unlike the ...Val wrappers, this passes DataManagerException to the caller instead of
    	// pushing a message.
    	return (IlEntity)DataManagerFactory.get().create(DispResource.class,primaryKey);
    }

    public abstract void setaction(ResourceActionTypeTP.ResourceActionType val);
	public abstract ResourceActionTypeTP.ResourceActionType getaction();


	/**
	 * Wraps setaction so that any failure becomes a session message and the method returns
	 * normally.
	 */
	public void setactionVal(ResourceActionTypeTP.ResourceActionType val)
	{
		try {
            this.setaction(val);

        }
        catch(Exception ex)
        {
            // Every wrapper in this class builds its message the same way: code 3009, the caught
            // exception, and true.
            IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getMessageStack().push(msg);

        }
		return;
	}

	/**
	 * Returns null on failure, which a caller cannot tell apart from a stored null without
	 * checking the message stack.
	 */
	public ResourceActionTypeTP.ResourceActionType getactionVal()
	{
		try {
            return this.getaction();

        }
        catch(Exception ex)
        {
            IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
	}

	public abstract String getvalue();
	public abstract void setvalue(String val);

	public abstract boolean getisManual();
	public abstract void setisManual(boolean val);

	/**
	 * The current, old and new status and value accessors have no ...Val wrappers, so their
	 * exceptions reach the caller.
	 */
	public abstract ResourceStatusTP.ResourceStatus getResourceStatus();
	public abstract void setResourceStatus(ResourceStatusTP.ResourceStatus val);
	public abstract ResourceStatusTP.ResourceStatus getOldResourceStatus();
	public abstract void setOldResourceStatus(ResourceStatusTP.ResourceStatus val);
	public abstract String getOldValue();
	public abstract void setOldValue(String val);
	public abstract ResourceStatusTP.ResourceStatus getNewResourceStatus();
	public abstract void setNewResourceStatus(ResourceStatusTP.ResourceStatus val);
	public abstract String getNewValue();
	public abstract void setNewValue(String val);

	/**
	 * Same pattern as getactionVal: exceptions become message 3009 and the result is null.
	 */
	public String getvalueVal()
	{
		try {
            return this.getvalue();

        }
        catch(Exception ex)
        {
            IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
	}

	public void setvalueVal(String val)
	{
		try {
            this.setvalue(val);

        }
        catch(Exception ex)
        {
            IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
	}

	public abstract String getapID();
	public abstract void setapID(String val);

	public String getapIDVal()
	{
		try {
            return this.getapID();

        }
        catch(Exception ex)
        {
            IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
	}

	public void setapIDVal(String val)
	{
		try {
            this.setapID(val);

        }
        catch(Exception ex)
        {
            IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
	}


	public abstract ResourceManagerStatus getresourceManagerStatus();
	public abstract void setresourceManagerStatus(ResourceManagerStatus val);

	public ResourceManagerStatus getresourceManagerStatusVal()
	{
		try {
            return this.getresourceManagerStatus();

        }
        catch(Exception ex)
        {
            IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
	}

	public void setresourceManagerStatusVal(ResourceManagerStatus val)
	{
		try {
            this.setresourceManagerStatus(val);

        }
        catch(Exception ex)
        {
            IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
	}


	public abstract String getname();
	public abstract void setname(String val);

	public String getnameVal()
	{
		try {
            return this.getname();

        }
        catch(Exception ex)
        {
            IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
	}

	public void setnameVal(String name)
	{
		try {
            this.setname(name);

        }
        catch(Exception ex)
        {
            IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
	}

	public abstract ApItem getitem();
	public abstract void setitem(ApItem val);

	public ApItem getitemVal()
	{
		try {
            return this.getitem();

        }
        catch(Exception ex)
        {
            IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
	}

	public void setitemVal(ApItem val)
	{
		try {
            this.setitem(val);

        }
        catch(Exception ex)
        {
            IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
	}

	public abstract String getexternalType();
	public abstract void setexternalType(String val);

    public String getexternalTypeVal()
	{
		try {
            return this.getexternalType();

        }
        catch(Exception ex)
        {
            IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
	}

	public void setexternalTypeVal(String val)
	{
		try {
            this.setexternalType(val);

        }
        catch(Exception ex)
        {
            IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
	}

	/**
	 * Copies the external type from the resource's catalog item and reports the outcome as an
	 * ErrorCode instead of through an exception.
	 */
	public ErrorCode setexternalTypeVal(ApResource apResource)
	{
		try {
            // Fails if getCATALOG_ITEM is not a PcResource; that cast failure is caught below and
            // turned into errorCN plus a pushed message.
            this.setexternalType(((PcResource)apResource.getCATALOG_ITEM()).getexternalTypeVal());
            return ErrorCode.successCN;
        }
        catch(Exception ex)
        {
            IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
	}

	/**
	 * Raw List; elements are not type-checked here.
	 */
	public abstract List getchildrenResources();
	public abstract void setchildrenResources(List val);

    public abstract void setSelectionMode(String selectionMode);
    public abstract String getSelectionMode();

    public abstract void setServiceType(String serviceType);
    public abstract String getServiceType();

    /**
     * Set to true for every instance by onCreate below.
     */
    public abstract boolean getshouldBeSaved();
    public abstract void setshouldBeSaved(boolean shouldSave);

    public abstract boolean getisDisplayable();
    public abstract void setisDisplayable(boolean isDisplayable);

    public abstract void setstatus(String status);
	public abstract String getstatus();

	public abstract void setactivityName(String activityName) ;
	public abstract String getactivityName() ;

	public abstract void setpoolid(String poolId);
	public abstract String getpoolid();

	/**
	 * Builds a DispResource from an ordered ApResource and returns null if any step throws, so
	 * callers must check for null.
	 */
	public static DispResource createDispByApResource(ApResource iResource)
	{
		try {
			ApItem resourceItem = iResource.getItemVal();

			// Created through Factory.CreateAnon without a primary key, not through
			// create(String).
			DispResource dispResource = (DispResource) Factory.CreateAnon(DispResource.class);
			dispResource.setapID(iResource.getAPId());
			dispResource.setvalue(iResource.getserviceId());
			dispResource.setitem(iResource.getItemVal());
			// Each catalog read below casts getCATALOG_ITEM to PcResource, so a non-PcResource
			// catalog item makes the whole method return null.
			dispResource.setisManual(((PcResource)iResource.getCATALOG_ITEM()).getisManualVal());
			dispResource.setResourceStatus(iResource.getResourceStatusVal());
			dispResource.setSelectionMode(((PcResource)iResource.getCATALOG_ITEM()).getselectionModeVal().getCode());
			// Goes through setnameVal, so a failure in setname alone is pushed as a message and
			// construction continues.
			dispResource.setnameVal(((PcResource)iResource.getCATALOG_ITEM()).getCaptionVal());
			dispResource.setServiceType(createServiceType((PcResource)iResource.getCATALOG_ITEM()));
			dispResource.setisDisplayable(((PcResource)iResource.getCATALOG_ITEM()).getisDisplayableVal());
			// External type is copied only when the resource's item is itself an ApResource;
			// otherwise it is explicitly cleared to null.
			if(resourceItem instanceof ApResource)
				dispResource.setexternalType(((PcResource)iResource.getCATALOG_ITEM()).getexternalTypeVal());
			else
				dispResource.setexternalType(null);

			return dispResource;
		} catch (Exception ex) {
			// Any exception, including a cast failure above, is reported as message 3009 on the
			// session stack.
			IlMessage ilMsg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(ilMsg);
			return null;
		}
	}

	// Joins the decoded service types of the parent components, comma separated.
	private static String createServiceType(PcResource pcResource)
	{
		// Starts empty, so a resource with no parent relations gets an empty string, not null.
		String serviceType = "";

		// Every relation's parent must be a PcComponentDefinition, or the cast below throws out of
		// this method and into the caller's catch.
		List relationToParent = pcResource.getRelationsByNativeQuery(true);
		for (int i = 0; i < relationToParent.size(); i++)
		{
			Relation relation  = (Relation) relationToParent.get(i);
			PcComponentDefinition item = (PcComponentDefinition) relation.getPARENT();
			// Decoded in the current session's locale; a null decode is skipped and adds no
			// separator.
			String compServiceType = item.getServiceType().getDecode(IlSession.getCurrentSession().getLocale());
			if(compServiceType != null)
			{
				// A comma is appended after every entry except the last index. For example,
				// decodes "A", null, "B" give "A," then "A,B".
				if(i < (relationToParent.size()-1))
					serviceType = serviceType + compServiceType + ",";
				else
					serviceType = serviceType + compServiceType;
			}
		}

		// Trims the dangling comma left when the last relation decodes to null. For example, "A",
		// "B", null build "A,B," and this trims it to "A,B".
		if(serviceType.length() > 0)
		{
			if ((serviceType.substring(serviceType.length()-1)).equals(","))
			{
				serviceType = serviceType.substring(0,serviceType.length()-1);
			}
		}

		return serviceType;
	}

	@Override
	public void onCreate() {
		// Runs the parent's creation logic before setting the save flag.
		super.onCreate();
		this.setshouldBeSaved(true);
	}
}
