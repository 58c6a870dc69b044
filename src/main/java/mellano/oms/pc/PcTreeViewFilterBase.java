/*
 * Abstract persistent filter entity that holds catalog tree-view search criteria: item type, name,
 * selling period, offer category and type, several name strings, and collections of categories,
 * contacts, charge events, contained items and sales channels. getFiltersByRoleOrOwner picks out
 * of a given set the filters the session may see, matching the owner for private filters and the
 * role for general ones. The set* helpers turn lists of keys or values into typed collections, and
 * makePcList joins strings with semicolons. Failures are reported by pushing message 3009 on the
 * session message stack instead of throwing.
 */
package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.infra.domains.FilterTypeIndicatorTP;
import mellano.oms.infra.domains.OfferCategoryTP;
import mellano.oms.infra.domains.OfferTypeTP;
import mellano.oms.oqs.FilterBase;

import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public abstract class PcTreeViewFilterBase extends FilterBase implements Persistent, OnCreate
{
	public static final String atch$PcTreeViewFilterBase$PrimaryKey = "ObjName";
	/**
	 * Element type names for the collection fields; charge events hold ChargeEvent values and
	 * sales channels hold plain strings.
	 */
	public static final String atch$categorys$ElementType = "mellano.oms.pc.PcCategory";
	public static final String atch$contacts$ElementType = "mellano.oms.pc.PcContact";
	public static final String atch$chargeEventsList$ElementType = "mellano.oms.infra.domains.ChargeEventTP$ChargeEvent";
	public static final String atch$containItems$ElementType = "mellano.oms.pc.PcCatalogItem";
	public static final String atch$salesChannels$ElementType = "java.lang.String";

	/**
	 * Looks up a filter by its ObjName primary key through the data manager and returns the result
	 * as IlEntity.
	 */
	public static IlEntity find(String pk)
	{
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(PcTreeViewFilterBase.class, pk);
	}

	public static IlEntity create(String pk) throws DataManagerException
	{
		return (IlEntity)DataManagerFactory.get().create(PcTreeViewFilterBase.class, pk);
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// A new filter starts with its collection fields marked as not loaded.
		setisSetsLoad(false); 
	}

	// fields Accessors
	protected abstract CatalogItemTypeTP.CatalogItemType getitemType();
	protected abstract void setitemType(CatalogItemTypeTP.CatalogItemType val);
	
	protected abstract String getname();
	protected abstract void setname(String val);
	
	protected abstract java.util.Date getsellingPeriodFrom();
	protected abstract void setsellingPeriodFrom(java.util.Date val);
	
	protected abstract java.util.Date getsellingPeriodTo();
	protected abstract void setsellingPeriodTo(java.util.Date val);
	
	protected abstract OfferCategoryTP.OfferCategory getofferCategory();
	protected abstract void setofferCategory(OfferCategoryTP.OfferCategory val);
	
	protected abstract OfferTypeTP.OfferType getofferType();
	protected abstract void setofferType(OfferTypeTP.OfferType val);
	
	protected abstract String getcategoryNames();
	protected abstract void setcategoryNames(String val);
	
	protected abstract String getcontactNames();
	protected abstract void setcontactNames(String val);
	
	protected abstract String getchargeEvents();
	protected abstract void setchargeEvents(String val);
	
	protected abstract String getcontainingItems();
	protected abstract void setcontainingItems(String val);
	
	protected abstract String getsalesChannelNames();
	protected abstract void setsalesChannelNames(String val);
	
	@SuppressWarnings("unchecked")
	protected abstract ListSet getcategorys();
	@SuppressWarnings("unchecked")
	protected abstract void setcategorys(ListSet val);
	
	@SuppressWarnings("unchecked")
	protected abstract ListSet getcontacts();
	@SuppressWarnings("unchecked")
	protected abstract void setcontacts(ListSet val);
	
	@SuppressWarnings("unchecked")
	protected abstract List getchargeEventsList();
	@SuppressWarnings("unchecked")
	protected abstract void setchargeEventsList(List val);
	
	@SuppressWarnings("unchecked")
	protected abstract ListSet getcontainItems();
	@SuppressWarnings("unchecked")
	protected abstract void setcontainItems(ListSet val);
	
	protected abstract boolean getisSetsLoad();
	protected abstract void setisSetsLoad(boolean val);
	
	@SuppressWarnings("unchecked")
	protected abstract ListSet getsalesChannels();
	@SuppressWarnings("unchecked")
	protected abstract void setsalesChannels(ListSet val);

	// End fields Accessors
	
	// Interface Methods
	@SuppressWarnings("unchecked")
	public ErrorCode getFiltersByRoleOrOwner(FilterTypeIndicatorTP.FilterTypeIndicator iQueryIndicator, ListSet sFILTER, ListSetHolder ioFilters)
	{
		// Adds the members of sFILTER that the session may see to a set built from
		// ioFilters.value, writes that set back to ioFilters, and returns successCN; it returns
		// errorCN after pushing a message. Example: a private query by user u1 over filters owned
		// by nobody, u1 and u2 adds the first two and skips the third.
		try
		{
			/* Get handle to user session */
			IlSession session = IlSession.getSession();
			IlMessageStack msgStack = session.getMESSAGE_STACKVal();

			String roleId = "";
			String ownerId = "";
			String checkId = "";

			PcTreeViewFilterBase f;

			/* Add temp set to hold the retval */
			ListSet filters = new ProtectableListSet(ioFilters.value);

			/* Check for null value only for the 1st parameter (the rest can be null) */
			if (iQueryIndicator == null)
			{
				/* IlMessage: The parameter is null. */
				msgStack.push(new IlMessage(
					22));
				// A null indicator pushes message 22 and returns before ioFilters is assigned.
				return ErrorCode.errorCN;
			}

			/* If indicator is for private user, get selections by owner (null owner = generic selection) */
			if(iQueryIndicator == FilterTypeIndicatorTP._private)
			{
				// Private filters are matched on the organization owner id against the session
				// user id.
				ownerId = session.getUserId(); 

				/* If private selection, compare with the owner id of the current session's user ID */
				if(ownerId == null)
				{
					/* There's no current user, just add all selections */
					filters.addAll(sFILTER);
				}
				else
				{

					@SuppressWarnings("unchecked")
					Iterator itr = sFILTER.iterator();
					while (itr.hasNext())
					{
						f = (PcTreeViewFilterBase)itr.next();
						// A null checkId adds the filter whatever the user is; otherwise the raw
						// owner id must equal the session user id.
						checkId = Utils.strCast(f.getOrganizationOwnerIdVal());

						/* Return all selections w/o owner id */
						if(checkId == null)
						{
							filters.add(f);
						}
						else
						{
							if(f.getOrganizationOwnerIdVal().equals(ownerId))
							{
								filters.add(f);
							}
						}
					}
				}
			}/* Else if PC indicator is for general, get selections by role */
			// This is a separate if, not an else-if. A private query passes through it and through
			// the invalid-value check below to the success path.
			if(iQueryIndicator == FilterTypeIndicatorTP.general)
			{
				// General filters are matched the same way, on the role id against the session
				// role id.
				roleId = session.getRoleIdVal(); 

				/* If PC general selection, compare with the role id of the current session's user */
				if(roleId == null)
				{
					/* There's no current role, just add all selections */
					filters.addAll(sFILTER);
				}
				else
				{

					@SuppressWarnings("unchecked")
					Iterator itr = sFILTER.iterator();
					while (itr.hasNext())
					{
						f = (PcTreeViewFilterBase)itr.next();
						checkId = Utils.strCast(f.getRoleIdVal());

						/* Return all selections w/o role id */
						if(checkId == null)
						{
							filters.add(f);
						}
						else
						{
							if(f.getRoleIdVal().equals(roleId))
							{
								filters.add(f);
							}
						}
					}
				}
			}
			else if(iQueryIndicator != FilterTypeIndicatorTP.general && iQueryIndicator != FilterTypeIndicatorTP._private)
			{
				/* IlMessage: The parameter contains an invalid value. */
				msgStack.push(new IlMessage(
					586));
				// An unknown indicator still writes back the set, with nothing added to it, before
				// returning errorCN with message 586.
				ioFilters.value = filters;

				return ErrorCode.errorCN;
			}

			ioFilters.value = filters;

			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			// Any exception ends here with message 3009 and errorCN, without writing back to
			// ioFilters. This includes a ClassCastException from an sFILTER member that is not a
			// PcTreeViewFilterBase.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	@SuppressWarnings("unchecked")
	public ListSet setPCCONTACTs(List strList)
	{
		// Resolves each id string in strList to a PcContact through IlQuery and collects the
		// results in a TypedListSet. Any exception discards the partial result and returns
		// EpiCollections.EMPTY_LISTSET.
		try
		{
			PcContact contact = null;

			ListSet pccontacts = new TypedListSet(PcContact.class);
			String id;
			AnyObjectHolder contactH;

			Iterator itr = strList.iterator();
			while(itr.hasNext())
			{
				id = (String)itr.next();
				// Each lookup gets a new holder seeded with the previously found contact, and
				// whatever value the query leaves in it is added.
				contactH = new AnyObjectHolder(contact);
				IlQuery.getEntityByKey(PcContact.class, id, contactH);
				contact = (PcContact)contactH.value;
				pccontacts.add(contact);
			}

			return pccontacts;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	@SuppressWarnings("unchecked")
	public ListSet setPCCATEGORYs(List strList)
	{
		// Same conversion as setPCCONTACTs, but for PcCategory keys.
		try
		{
			PcCategory category = null;

			ListSet pccategorys = new TypedListSet(PcCategory.class);
			String id;
			AnyObjectHolder categoryH;

			Iterator itr = strList.iterator();
			while(itr.hasNext())
			{
				id = (String)itr.next();
				categoryH = new AnyObjectHolder(category);
				IlQuery.getEntityByKey(PcCategory.class,id,categoryH);
				category = (PcCategory)categoryH.value;
				pccategorys.add(category);
			}

			return pccategorys;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}
	@SuppressWarnings("unchecked")
	public ListSet setPCCATALOG_ITEMs(List strList)
	{
		try
		{
			PcCatalogItem catItem = null;

			ListSet pccatalogItems = new TypedListSet(PcCatalogItem.class);
			String id;

			Iterator itr = strList.iterator();
			while(itr.hasNext())
			{
				id = (String)itr.next();
				// Catalog items are resolved with getCatalogItemByKey instead of the holder-based
				// IlQuery lookup.
				catItem = PcCatalogItem.getCatalogItemByKey(id);

				pccatalogItems.add(catItem);
			}

			return pccatalogItems;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}
	
	@SuppressWarnings("unchecked")
	public List setChargeEventsListVal(List strList)
	{
		// Copies strList into a list typed to ChargeEvent. An element of another type throws
		// ClassCastException at the cast, which is caught here and yields Collections.EMPTY_LIST.
		try
		{
			List chargeEvents = new TypedList(ChargeEventTP.ChargeEvent.class);
			ChargeEventTP.ChargeEvent chargeEvent;

			Iterator itr = strList.iterator();
			while(itr.hasNext())
			{
				chargeEvent = (ChargeEventTP.ChargeEvent)itr.next();

				chargeEvents.add(chargeEvent);
			}

			return chargeEvents;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST;
		}
	}

	@SuppressWarnings("unchecked")
	public List setChannels(List strList)
	{
		try
		{
			// The list is typed to Object, so the String cast below is the only type check on each
			// channel.
			List salesChannels = new TypedList(Object.class);
			String channel;

			Iterator itr = strList.iterator();
			while(itr.hasNext())
			{
				channel = (String)itr.next();

				salesChannels.add(channel);
			}

			return salesChannels;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST;
		}
	}
	
	public String makePcList(List lStr)
	{
		// Appends each string followed by a semicolon, then cuts the result to one character less.
		// For example, [a, b] builds a;b; of length 4, so iTemp is 3 and Ilstring.left is asked
		// for the first 3 characters. An exception returns null.
		try
		{
			String strRes = "";
			int iTemp;
			String s;

			Iterator itr = lStr.iterator();
			while(itr.hasNext())
			{
				s = (String)itr.next();
				strRes = strRes + Utils.strCast(s) + ";";
			}

			iTemp = strRes.length() - 1;
			strRes = Ilstring.left(strRes, iTemp);

			return strRes;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public CatalogItemTypeTP.CatalogItemType getItemTypeVal()
	{
		// Each public *Val accessor from here on calls its abstract accessor inside a try. On an
		// exception it pushes message 3009 with that exception onto the session stack. A getter
		// then returns null and a setter just returns, so callers never see the exception.
		try
		{
			return getitemType();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public void setItemTypeVal(CatalogItemTypeTP.CatalogItemType newval)
	{
		try
		{
			setitemType(newval);
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public String getNameVal()
	{
		try
		{
			return getname();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public void setNameVal(String newval)
	{
		try
		{
			setname(newval);
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * The selling period start and end are stored as two separate dates, each with its own
	 * accessor pair.
	 */
	public java.util.Date getSellingPeriodFromVal()
	{
		try
		{
			return getsellingPeriodFrom();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public void setSellingPeriodFromVal(java.util.Date newval)
	{
		try
		{
			setsellingPeriodFrom(newval);
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public java.util.Date getSellingPeriodToVal()
	{
		try
		{
			return getsellingPeriodTo();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	public void setSellingPeriodToVal(java.util.Date newval)
	{
		try
		{
			setsellingPeriodTo(newval);
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public OfferCategoryTP.OfferCategory getOfferCategoryVal()
	{
		try
		{
			return getofferCategory();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public void setOfferCategoryVal(OfferCategoryTP.OfferCategory newval)
	{
		try
		{
			setofferCategory(newval);
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public OfferTypeTP.OfferType getOfferTypeVal()
	{
		try
		{
			return getofferType();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public void setOfferTypeVal(OfferTypeTP.OfferType newval)
	{
		try
		{
			setofferType(newval);
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * The *Names string fields are kept apart from the categorys, contacts and containItems
	 * collections, and these accessors do not touch those collections.
	 */
	public String getCategoryNamesVal()
	{
		try
		{
			return getcategoryNames();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public void setCategoryNamesVal(String newval)
	{
		try
		{
			setcategoryNames(newval);
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * This pair works on the chargeEvents string, not on chargeEventsList.
	 */
	public String getChargeEventsVal()
	{
		try
		{
			return getchargeEvents();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public void setChargeEventsVal(String newval)
	{
		try
		{
			setchargeEvents(newval);
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public String getContainingItemsVal()
	{
		try
		{
			return getcontainingItems();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public void setContainingItemsVal(String newval)
	{
		try
		{
			setcontainingItems(newval);
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public String getContactNamesVal()
	{
		try
		{
			return getcontactNames();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public void setContactNamesVal(String newval)
	{
		try
		{
			setcontactNames(newval);
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Despite its name, this pair reads and writes the salesChannelNames string, not the
	 * salesChannels set.
	 */
	public String getsaleChannelsVal()
	{
		try
		{
			return getsalesChannelNames();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public void setsaleChannelsVal(String newval)
	{
		try
		{
			setsalesChannelNames(newval);
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	// End Interface Methods
}
