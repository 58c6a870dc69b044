/*
 * Base for a group member entity whose association, selection flag and sequence are stored by a
 * subclass through the abstract lower-case accessors. The static find and create look a member up
 * or make one by primary key through DataManagerFactory. The public Val methods wrap those
 * accessors so that no exception escapes, returning a fallback instead. populateAttributesFromAP
 * fills a member from a hunting group, its switched service and the hunting association. It takes
 * the subscription number from the first subordinate that getProductSubordinates returns.
 */
package mellano.oms.osact.group;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApVersion;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.osact.general.DispSn;
import mellano.oms.osproduct.ApHuntingAssociation;
import mellano.oms.osproduct.ApHuntingGroup;
import mellano.oms.osproduct.ApSwitchedService;

public abstract class DispGroupMember extends DispSn implements BusinessObject
{
	public static final String atch$DispGroupMember$PrimaryKey = "ObjName";

	/**
	 * Find a member by primary key
	 * @param pk Name of member
	 * @return Found member
	 */
	public static IlEntity find(String pk)
	{
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(DispGroupMember.class, pk);
	}

	/**
	 * Create a member by key
	 * @param pk Name of the member
	 * @throws DataManagerException In case of failure
	 * @return new instance of member
	 */
	public static IlEntity create(String pk)
		throws DataManagerException
	{
		return (IlEntity)DataManagerFactory.get().create(DispGroupMember.class, pk);
	}

	/**
	 * @return association to the member
	 */
	protected abstract ApAssociation getassocToMember();
	/**
	 * @param val association to the member
	 */
	protected abstract void setassocToMember(ApAssociation val);

	/**
	 * @return the flag showing if the member is selected
	 */
	protected abstract boolean getselectedInd();
	/**
	 * @param val the flag showing if the member is selected
	 */
	protected abstract void setselectedInd(boolean val);

	public abstract int getsequence();
	public abstract void setsequence(int val);

	public ErrorCode setAssocToMemberVal(ApVersion newval)
	{
		try
		{
			// The cast accepts only an ApAssociation; any other ApVersion throws, which is caught
			// and reported as errorCN.
			setassocToMember((ApAssociation)newval);
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			// On failure each wrapper here pushes an IlMessage with code 3009 and the exception
			// onto the current session's message stack, then returns its fallback.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Gets the association to the member
	 */
	public ApVersion getAssocToMemberVal()
	{
		try
		{
			return getassocToMember();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public ErrorCode setSelectedIndVal(boolean newval)
	{
		try
		{
			setselectedInd(newval);
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public boolean getSelectedIndVal()
	{
		try
		{
			return getselectedInd();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	public ErrorCode setSequenceVal(int newval)
	{
		try
		{
			setsequence(newval);
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public int getSequenceVal()
	{
		try 
		{
			return getsequence();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			// Fallback sequence on failure, one above Integer.MIN_VALUE; callers cannot tell it
			// from a stored sequence of that same number.
			return -2147483647;
		}
	}

	public ListSet getProductSubordinates(ApSwitchedService iSwService)
	{
		try {
			ListSet subs = EpiCollections.EMPTY_LISTSET;

			Boolean var = new Boolean("false");
			var = null;


			// Subordinates are filtered by association type CN, role SN, an empty catalog item
			// type list, a null fourth argument and status AC, and the result is wrapped in a
			// ProtectableListSet.
			subs = new ProtectableListSet(
				iSwService.getSubordinates(
					EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class, AssociationTypeTP.CN),
					EpiCollections.singletonTypedList(RoleTP.Role.class, RoleTP.SN),
					new TypedList(CatalogItemTypeTP.CatalogItemType.class),
					var,
					APStatusTP.AC));

			return subs;

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			// Any failure, including a null iSwService, yields the shared empty set.
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	public void populateAttributesFromAP(
		ApHuntingGroup iHuntingGroup,
		ApSwitchedService iSwService,
		ApHuntingAssociation iHuntingAssoc)
	{

		try {

				String serviceId = null;
                ApAssociation association = iHuntingAssoc;
                ListSet pBXsubs = EpiCollections.EMPTY_LISTSET;
                // This runs before the subordinate lookup, so it stays set even when a later step
                // throws and the catch skips the rest.
                setMAIN_ITEM_REL(iSwService);
			 //the serviceID is taken from the first subordinate of the switched service
			 pBXsubs = new ProtectableListSet(getProductSubordinates(iSwService));
			 // Only the first subordinate is read; if it is not an ApItem the cast throws and
			 // nothing after this point is set.
			 serviceId = ((ApItem)pBXsubs.get(0)).getServiceIdVal();


			if (serviceId != null)
				setSubscriptionNumberVal(serviceId);
            setProductVal(iHuntingGroup);
            
			// The returned ErrorCodes are not checked; each wrapper has already logged its own
			// failure, so population continues past a failed setter.
			setAssocToMemberVal(association);
			setSequenceVal(iHuntingAssoc.getSequenceVal());
			// A member populated this far is marked selected.
			setSelectedIndVal(true);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}

	}
}
