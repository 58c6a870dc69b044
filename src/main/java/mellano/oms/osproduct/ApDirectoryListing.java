/*
 * Keeps a directory listing's fields as string attributes read with getAttributeWithNull and
 * written with setAttribute, plus two code lists held through abstract accessors and setField.
 * String setters store "unknown" as null. Indicators are written as "Yes" or "No" and read back as
 * TRUE for "Yes" or "1", FALSE for any other text and null when absent. The name-Val accessors and
 * the list accessors catch every exception, push message 3009 onto the session message stack and
 * return null, an empty list or ErrorCode.errorCN. getDisplayTabs decides which tabs to show, and
 * initDefaultAttributes clears the listing fields once the superclass defaults have succeeded.
 */
package mellano.oms.osproduct;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.oms.apqs.DisplayedTab;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.APTabNameTP;
import mellano.oms.infra.domains.TitleTP;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.Relation;

import java.util.Collections;
import java.util.Date;
import java.util.List;

public abstract class ApDirectoryListing extends ApTech implements Persistent
{
	/**
	 * These are attribute keys. The Boolean indicator accessors near the end use these constants,
	 * while the Val methods spell the same text as literals, so both must change together.
	 */
	public static final String nameTitle = "nameTitle";
	public static final String firstName = "firstName";
	public static final String lastName = "lastName";
	public static final String listedName = "listedName";
	public static final String listedNumber = "listedNumber";
	public static final String restrictelInd = "restrictelInd";
	public static final String antiReverseQueryInd = "antiReverseQueryInd";
	public static final String whitePagesInd = "whitePagesInd";
	public static final String operatorServicesInd = "operatorServicesInd";
	
	protected ApDirectoryListing()
	{
	}

	public static IlEntity find(String pk)
	{
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(ApDirectoryListing.class, pk);
	}

	public static IlEntity create(String pk) throws DataManagerException
	{
		return (IlEntity) DataManagerFactory.get().create(ApDirectoryListing.class, pk);
	}

	/**
	 * These abstract accessors supply the list storage. getActionCodes and
	 * getDirectoryTransactionCode wrap them in error handling.
	 */
	protected abstract List getm_directoryTransactionCode();

	protected abstract void setm_directoryTransactionCode(List directoryTransactionCode);

	protected abstract List getm_actionCodes();

	protected abstract void setm_actionCodes(List actionCodes);
	public static final String atch$ApDirectoryListing$PrimaryKey= "ObjName";
	/**
	 * Attribute handles are resolved once, at class initialisation, from the field names, so the
	 * strings must match the m_ names behind the abstract accessors.
	 */
	public static final Attribute _m_directoryTransactionCode= Utils.requireAttribute(ApDirectoryListing.class, "m_directoryTransactionCode");
	public static final Attribute _m_actionCodes= Utils.requireAttribute(ApDirectoryListing.class, "m_actionCodes");
	/**
	 * These name the domain value classes expected as elements of each list.
	 */
	public static final String atch$m_directoryTransactionCode$ElementType= "mellano.oms.infra.domains.DirectoryTransactionCodeTP$DirectoryTransactionCode";
	public static final String atch$m_actionCodes$ElementType= "mellano.oms.infra.domains.DirectoryActionCodeTP$DirectoryActionCode";

	/**
	 * A null result means either that no value is stored or that the read failed, and only the
	 * message stack tells the two apart.
	 */
	public String getListedNumberVal()
	{
		try
		{
			return getAttributeWithNull("listedNumber");
		}
		catch(Exception e)
		{
			IlMessage msg= new IlMessage(3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
		}
		return null;
	}

	/**
	 * Unlike the other setters this returns nothing, so a failure shows only as message 3009. The
	 * test is case-sensitive, so "unknown" clears the attribute while "Unknown" is stored as is.
	 */
	public void setListedNumberVal(String newval)
	{
		try
		{
			if (newval != null && newval.equals("unknown"))
			{
				newval = null;
			}

			setAttribute("listedNumber", newval);
		}
		catch(Exception e)
		{
			IlMessage msg= new IlMessage(3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
		}
	}

	/**
	 * On failure this returns Collections.EMPTY_LIST, which is immutable, so callers must not add
	 * to the result.
	 */
	public List getActionCodes()
	{
		try
		{
			return getm_actionCodes();
		}
		catch(Exception e)
		{
			IlMessage msg= new IlMessage(3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
		}
		return Collections.EMPTY_LIST;
	}

	/**
	 * The ErrorCode from setField is passed through unchanged, and an exception becomes errorCN.
	 */
	public ErrorCode setActionCodes(List iActionCodes)
	{
		try
		{
			return setField(_m_actionCodes, iActionCodes);
		}
		catch(Exception e)
		{
			IlMessage msg= new IlMessage(3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		}
	}

	public List getDirectoryTransactionCode()
	{
		try
		{
			return getm_directoryTransactionCode();
		}
		catch(Exception e)
		{
			IlMessage msg= new IlMessage(3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
		}
		return Collections.EMPTY_LIST;
	}

	public ErrorCode setDirectoryTransactionCode(List iDirectoryTransactionCode)
	{
		try
		{
			return setField(_m_directoryTransactionCode, iDirectoryTransactionCode);
		}
		catch(Exception e)
		{
			IlMessage msg= new IlMessage(3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		}
	}
	
	public String getFirstNameVal()
	{
		try
		{
			return getAttributeWithNull("firstName");
		}
		catch(Exception e)
		{
			IlMessage msg= new IlMessage(3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
		}
		return null;
	}

	/**
	 * This follows the "unknown" to null rule and reports successCN once setAttribute returns.
	 */
	public ErrorCode setFirstNameVal(String newval)
	{
		try
		{
			if (newval != null && newval.equals("unknown"))
			{
				newval = null;
			}

			setAttribute("firstName", newval);
			return ErrorCode.successCN ;
		}
		catch(Exception e)
		{
			IlMessage msg= new IlMessage(3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		}
	}

	public String getLastNameVal()
	{
		try
		{
			return getAttributeWithNull("lastName");
		}
		catch(Exception e)
		{
			IlMessage msg= new IlMessage(3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
		}
		return null;
	}

	public ErrorCode setLastNameVal(String newval)
	{
		try
		{
			if (newval != null && newval.equals("unknown"))
			{
				newval = null;
			}

			setAttribute("lastName", newval);
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg= new IlMessage(3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		}
	}

	/**
	 * The title is stored as its code and rebuilt through TitleTP.findByCode. A missing code
	 * returns null before any lookup.
	 */
	public TitleTP.Title getNameTitleVal()
	{
		try
		{
			String code = getAttributeWithNull("nameTitle");
			if (code == null)
			  return null;

			TitleTP titleTP = new TitleTP();
			return (TitleTP.Title)titleTP.findByCode(code);
		}
		catch(Exception e)
		{
			IlMessage msg= new IlMessage(3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
		}
		return null;
	}

	/**
	 * The title's code is stored, or null to clear it, so getNameTitleVal can look the same title
	 * up again.
	 */
	public ErrorCode setNameTitleVal(TitleTP.Title newval)
	{
		try
		{
			if (newval == null)
			  setAttribute("nameTitle", null);
			else
			  setAttribute("nameTitle", newval.getCode());
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg= new IlMessage(3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		}
	}

	public String getListedNameVal()
	{
		try
		{
			return getAttributeWithNull("listedName");
		}
		catch(Exception e)
		{
			IlMessage msg= new IlMessage(3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
		}
		return null;
	}

	public ErrorCode setListedNameVal(String newval)
	{
		try
		{
			if (newval != null && newval.equals("unknown"))
			{
				newval = null;
			}

			setAttribute("listedName", newval);
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg= new IlMessage(3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		}
	}

	/**
	 * The match is exact and case-sensitive: "Yes" or "1" gives TRUE, while "No", "yes" or "0"
	 * give FALSE.
	 */
	public Boolean getRestrictelIndVal()
	{
		try
		{
			String indicator = getAttributeWithNull("restrictelInd");
			if (indicator == null)
			  return null;
			if (indicator.equals("Yes") || indicator.equals("1"))
			  return Boolean.TRUE;
			else
			  return Boolean.FALSE;
		}
		catch(Exception e)
		{
			IlMessage msg= new IlMessage(3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
		}
		return null;
	}

	/**
	 * The primitive parameter cannot express clearing. Use setRestrictelInd(null) for that. This
	 * setter never writes "1".
	 */
	public ErrorCode setRestrictelIndVal(boolean newval)
	{
		try
		{
			if (newval)
			  setAttribute("restrictelInd", "Yes");
			else
			  setAttribute("restrictelInd", "No");

			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg= new IlMessage(3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		}
	}

	/**
	 * This uses the same mapping as getRestrictelIndVal: "Yes" or "1" is TRUE, other text is
	 * FALSE, and absent is null.
	 */
	public Boolean getAntiReverseQueryIndVal()
	{
		try
		{
			String indicator = getAttributeWithNull("antiReverseQueryInd");
			if (indicator == null)
			  return null;
			if (indicator.equals("Yes") || indicator.equals("1"))
			  return Boolean.TRUE;
			else
			  return Boolean.FALSE;
		}
		catch(Exception e)
		{
			IlMessage msg= new IlMessage(3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
		}
		return null;
	}

	/**
	 * This writes only "Yes" or "No". Clearing needs setAntiReverseQueryInd(null).
	 */
	public ErrorCode setAntiReverseQueryIndVal(boolean newval)
	{
		try
		{
			if (newval)
			  setAttribute("antiReverseQueryInd", "Yes");
			else
			  setAttribute("antiReverseQueryInd", "No");

			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg= new IlMessage(3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		}
	}

	/**
	 * This uses the same Yes/1 mapping as the other indicator readers.
	 */
	public Boolean getWhitePagesIndVal()
	{
		try
		{
			String indicator = getAttributeWithNull("whitePagesInd");
			if (indicator == null)
			  return null;
			if (indicator.equals("Yes") || indicator.equals("1"))
			  return Boolean.TRUE;
			else
			  return Boolean.FALSE;
		}
		catch(Exception e)
		{
			IlMessage msg= new IlMessage(3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
		}
		return null;
	}

	/**
	 * This writes only "Yes" or "No". Clearing needs setWhitePagesInd(null).
	 */
	public ErrorCode setWhitePagesIndVal(boolean newval)
	{
		try
		{
			if (newval)
			  setAttribute("whitePagesInd", "Yes");
			else
			  setAttribute("whitePagesInd", "No");

			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg= new IlMessage(3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		}
	}

	/**
	 * This uses the same Yes/1 mapping as the other indicator readers.
	 */
	public Boolean getOperatorServicesIndVal()
	{
		try
		{
			String indicator = getAttributeWithNull("operatorServicesInd");
			if (indicator == null)
			  return null;
			if (indicator.equals("Yes") || indicator.equals("1"))
			  return Boolean.TRUE;
			else
			  return Boolean.FALSE;
		}
		catch(Exception e)
		{
			IlMessage msg= new IlMessage(3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
		}
		return null;
	}

	/**
	 * This writes only "Yes" or "No". Clearing needs setOperatorServicesInd(null).
	 */
	public ErrorCode setOperatorServicesIndVal(boolean newval)
	{
		try
		{
			if (newval)
			  setAttribute("operatorServicesInd", "Yes");
			else
			  setAttribute("operatorServicesInd", "No");

			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg= new IlMessage(3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		}
	}

	/**
	 * This always includes the General tab and adds the Directory Listing tab unless the month
	 * check below ends early. Every failure returns EMPTY_LISTSET rather than a partial set.
	 */
	public ListSet getDisplayTabs()
	{
		ListSet tabs = null;
		try
		{
			tabs = new TypedListSet(DisplayedTab.class);

			DisplayedTab genTab = null;
			DisplayedTab dirTab = null;

			// For error handling
			IlMessageStack msgStack = IlSession.getSession().getMESSAGE_STACKVal();
			// msgParam feeds message 394 and msgParams feeds message 602. They are kept apart so
			// each message gets only its own parameters.
			List msgParam = new TypedList(String.class);
			ErrorCode stat = null;
			List msgParams = new TypedList(String.class);

			Date currentDate = DateTime.getDate();
			Date startDate = getStartDateVal();
			// marks that no month difference was computed
			int monthsPass = -2147483647;
			
			// first, the "Directory Listing" tab
			IlEntityHolder dirTabH = new IlEntityHolder(dirTab);
			// Both tabs are created up front, even when only General will be returned. The holder
			// receives the new entity.
			if(Factory.createEntity(DisplayedTab.class, dirTabH) != ErrorCode.successCN)
			{
				msgParams.add("mellano.oms.apqs.DisplayedTab");
				IlSession.getSession().getMESSAGE_STACKVal().push(602, msgParams, null, null, null, null, 0);
				return EpiCollections.EMPTY_LISTSET;
			}
			dirTab = (DisplayedTab)dirTabH.value;

			// also the "General" tab
			IlEntityHolder genTabH = new IlEntityHolder(genTab);
			if(Factory.createEntity(DisplayedTab.class, genTabH) != ErrorCode.successCN)
			{
				msgParams.add("mellano.oms.apqs.DisplayedTab");
				IlSession.getSession().getMESSAGE_STACKVal().push(602, msgParams, null, null, null, null, 0);
				return EpiCollections.EMPTY_LISTSET;
			}
			genTab = (DisplayedTab)genTabH.value;		
	      
			// A successful create is still checked for a null value, because the code reads the
			// entity from the holder.
			if(genTab == null || dirTab == null)
			{
				msgParam.add("mellano.oms.apqs.DisplayedTab");
				msgParam.add("anonymous");
				msgStack.push(394, msgParam, null, null, null, null, 0);
				return EpiCollections.EMPTY_LISTSET;
			}
			
			// General is named and added before the age check, so it is always in the result once
			// creation succeeds.
			stat = genTab.setTabNameVal(APTabNameTP.GN);
			if(stat != ErrorCode.successCN)
			{
				msgStack.push(283, EpiCollections.singletonTypedList(String.class, "GN"), null, null, null, null, 0);
				return EpiCollections.EMPTY_LISTSET;
			}

			// add to the ListSet
			tabs.add(genTab);
			
			// Months are counted only when the version state is not APStateTP.OR. In the OR state
			// monthsPass keeps its sentinel value and the Directory Listing tab is always added.
			if(this.getVersionStateVal()!=APStateTP.OR)
			{
  			monthsPass = DateTime.getDiffInMonths(currentDate, startDate);
			}
			
		  // If getDiffInMonths returns 4, only General comes back. With 2 both tabs are returned.
		  // The sentinel is negative, so it never reaches 3.
		  if ((monthsPass != -2147483647) && (monthsPass >=3)) {
			  return tabs;
			}	
			
			stat = dirTab.setTabNameVal(APTabNameTP.DI);
			if(stat != ErrorCode.successCN)
			{
				// The failure message names this tab "Directory Listing", whereas the General
				// failure uses the code "GN".
				msgStack.push(283, EpiCollections.singletonTypedList(String.class, "Directory Listing"), null, null, null, null, 0);
				return EpiCollections.EMPTY_LISTSET;
			}

			// add to the ListSet
			tabs.add(dirTab);
			
    }
		catch(Exception e)
		{
			// Any exception discards the tabs already collected.
			IlMessage msg= new IlMessage(3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
			return EpiCollections.EMPTY_LISTSET;
		}
		return tabs;
	}

	/**
	 * This reports successCN without creating any child relations.
	 */
	protected ErrorCode createSubTree(Relation iRootRelation, Relation iPreRelation)
	{
		try
		{
	
		}
		catch(Exception e)
		{
			IlMessage msg= new IlMessage(3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		}
		return ErrorCode.successCN;
	}
	
	/**
	 * This returns EMPTY_LISTSET for every iStatus.
	 */
	public ListSet getAllComponents(APStatusTP.APStatus iStatus)
	{
		try
		{
			return EpiCollections.EMPTY_LISTSET;		
		}
		catch(Exception e)
		{
			IlMessage msg= new IlMessage(3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
			return EpiCollections.EMPTY_LISTSET;
		}
	}
	
	/**
	 * The superclass defaults run first. If they fail, nothing here is cleared and errorCN is
	 * returned.
	 */
	protected ErrorCode initDefaultAttributes(PcCatalogItem iCatalogItem)
	{
		try
		{
			//this call invoke all super classes
			if(super.initDefaultAttributes(iCatalogItem)!= ErrorCode.successCN)
      {
        return ErrorCode.errorCN;
      }
      
			// This clears the name, title and the four indicators. The indicators go through the
			// Boolean setters because the Val setters cannot take null. listedName and
			// listedNumber are left as they are.
			setFirstNameVal(null);
			setLastNameVal(null);
			setNameTitleVal(null);
			setRestrictelInd(null);
			setAntiReverseQueryInd(null);
			setWhitePagesInd(null);
			setOperatorServicesInd(null);
		}
		catch(Exception e)
		{
			IlMessage msg= new IlMessage(3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		}
		return ErrorCode.successCN;
  }
	
	/**
	 * Null clears the attribute, and true and false store "Yes" and "No". There is no catch here,
	 * so an exception reaches the caller, or the catch in initDefaultAttributes.
	 */
	public void setRestrictelInd(java.lang.Boolean val)
	{
		if (val != null) 
		{
		  if(val.booleanValue())
		  {
        setAttribute(restrictelInd,"Yes");
		  }
		  else
		  {
		    setAttribute(restrictelInd,"No");
		  }
		}
		else
		{
			setAttribute(restrictelInd,null);
		}
	}
	/**
	 * This uses the same mapping as getRestrictelIndVal, but without the catch, so an exception
	 * propagates instead of becoming message 3009.
	 */
	public java.lang.Boolean getRestrictelInd()
	{
		String indicator = getAttributeWithNull(restrictelInd);
		if (indicator == null)
		  return null;
		else if (indicator.equals("Yes") || indicator.equals("1"))
		  return Boolean.TRUE;
		else
		  return Boolean.FALSE;
	}
	
	/**
	 * Null clears the attribute and any exception propagates.
	 */
	public void setAntiReverseQueryInd(java.lang.Boolean val)
	{
		if (val != null) 
		{
		  if(val.booleanValue())
		  {
        setAttribute(antiReverseQueryInd,"Yes");
		  }
		  else
		  {
		    setAttribute(antiReverseQueryInd,"No");
		  }
		}
		else
		{
			setAttribute(antiReverseQueryInd,null);
		}
	}
	/**
	 * Same mapping as the Val reader, with no error handling.
	 */
	public java.lang.Boolean getAntiReverseQueryInd()
	{
		String indicator = getAttributeWithNull(antiReverseQueryInd);
		if (indicator == null)
		  return null;
		else if (indicator.equals("Yes") || indicator.equals("1"))
		  return Boolean.TRUE;
		else
		  return Boolean.FALSE;
	}
	
	/**
	 * Null clears the attribute and any exception propagates.
	 */
	public void setWhitePagesInd(java.lang.Boolean val)
	{
		if (val != null) 
		{
		  if(val.booleanValue())
		  {
        setAttribute(whitePagesInd,"Yes");
		  }
		  else
		  {
		    setAttribute(whitePagesInd,"No");
		  }
		}
		else
		{
			setAttribute(whitePagesInd,null);
		}
	}
	/**
	 * Same mapping as the Val reader, with no error handling.
	 */
	public java.lang.Boolean getWhitePagesInd()
	{
		String indicator = getAttributeWithNull(whitePagesInd);
		if (indicator == null)
		  return null;
		else if (indicator.equals("Yes") || indicator.equals("1"))
		  return Boolean.TRUE;
		else
		  return Boolean.FALSE;
	}
	
	/**
	 * Null clears the attribute and any exception propagates.
	 */
	public void setOperatorServicesInd(java.lang.Boolean val)
	{
		if (val != null) 
		{
		  if(val.booleanValue())
		  {
        setAttribute(operatorServicesInd,"Yes");
		  }
		  else
		  {
		    setAttribute(operatorServicesInd,"No");
		  }
		}
		else
		{
			setAttribute(operatorServicesInd,null);
		}
	}
	/**
	 * Same mapping as the Val reader, with no error handling.
	 */
	public java.lang.Boolean getOperatorServicesInd()
	{
		String indicator = getAttributeWithNull(operatorServicesInd);
		if (indicator == null)
		  return null;
		else if (indicator.equals("Yes") || indicator.equals("1"))
		  return Boolean.TRUE;
		else
		  return Boolean.FALSE;
	}
}
