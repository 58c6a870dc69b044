package mellano.oms.osact.group;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.osact.general.DispFeatureContainer;

/**
 * Dispatched Hunting Group
 * 
 */
public abstract class DispHuntingGroup extends DispFeatureContainer implements BusinessObject
{
	public static final String atch$DispHuntingGroup$PrimaryKey = "ObjName";
	/**
	 * Element type of the dispGroupMembers list, given as the fully qualified member class name.
	 */
	public static final String atch$dispGroupMembers$ElementType = "mellano.oms.osact.group.DispGroupMember";

	/**
	 * Find a hunting group by primary key
	 * @param pk Name of the group
	 * @return Found hunting group
	 */
	public static IlEntity find(String pk)
	{
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(DispHuntingGroup.class, pk);
	}

	/**
	 * Create a hunting group by key
	 * @param pk Name of the group
	 * @throws DataManagerException In case of failure
	 * @return new instance of huntingGroup
	 */
	public static IlEntity create(String pk)
		throws DataManagerException
	{
		return (IlEntity)DataManagerFactory.get().create(DispHuntingGroup.class, pk);
	}

	/**
	 * @return members of this group
	 */
	public abstract ListSet getdispGroupMembers();
	/**
	 * @param val members of this group
	 */
	public abstract void setdispGroupMembers(ListSet val);
	/**
	 * Attribute "dispGroupMembers" of ListSet type
	 * See member getting method {@link mellano.oms.osact.group.DispHuntingGroup#getDispGroupMembersVal() getDispGroupMembersVal}.
	 * See member setting method {@link mellano.oms.osact.group.DispHuntingGroup#setDispGroupMembersVal(mellano.epi.util.ListSet) setDispGroupMembersVal}.
	 */
	public static final Attribute _dispGroupMembers = Utils.requireAttribute(DispHuntingGroup.class, "dispGroupMembers");
	/**
	 * Attribute "dispGroupMembers" signature for setting member
	 */
	public static final String atch$setDispGroupMembersVal$Signature =
		"mellano.oms.infra.ErrorCode setDispGroupMembersVal( mellano.oms.osact.group.DispGroupMember[])";
	/**
	 * Stores the list through the generic field setter using the _dispGroupMembers attribute. Any
	 * exception becomes message 3009 and errorCN.
	 */
	public ErrorCode setDispGroupMembersVal(ListSet newval)
	{
		try
		{
			return setField(_dispGroupMembers, newval);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Attribute "dispGroupMembers" signature for getting member
	 */
	public static final String atch$getDispGroupMembersVal$Signature = "mellano.oms.osact.group.DispGroupMember[] getDispGroupMembersVal( )";
	public ListSet getDispGroupMembersVal()
	{
		try
		{
			return getdispGroupMembers();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			// On failure this returns the shared empty set, not null. An empty result can
			// therefore also mean an error, which shows up only on the message stack.
			return EpiCollections.EMPTY_LISTSET;
		}
	}

}
