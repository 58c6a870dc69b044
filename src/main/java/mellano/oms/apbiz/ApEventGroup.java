/*
 * Catalog-backed AP item for an event group whose payer lookups are narrowed to the UC paying
 * purpose. getPreviouslyAssignedPayers first finds the version of this object that matches the
 * previous version of its main item. It then points that version's context at the previous order
 * action or start date, reads its UC payers under a temporary context user, and finally reapplies
 * the context this item had on entry.
 */
package mellano.oms.apbiz;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Persistent;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.PayingPurposeTP;
import mellano.oms.pc.PcEventGroup;

import java.util.Collections;
import java.util.List;

/**
  This class represent ApEventGroup.
*/

public abstract class ApEventGroup extends ApItem
	implements Persistent
{
	public static final String atch$ApEventGroup$CacheManagedClass = "Yes";
	public static final String atch$ApEventGroup$PrimaryKey = "ObjName";

	public static IlEntity find(String pk)
	{
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(ApEventGroup.class, pk);
	}

	public static IlEntity create(String pk) throws DataManagerException
	{
		return (IlEntity)DataManagerFactory.get().create(ApEventGroup.class, pk);
	}

	public PcEventGroup getPcEventGroup() {
		// This cast assumes the catalog item is a PcEventGroup.
		return (PcEventGroup)getCatalogItem();
	}
	
	//overridden since an event group only has UC payers
	public List getPreviouslyAssignedPayers(APStatusTP.APStatus status) {

		List prevPayers = null;
		// The entry context is captured here and reapplied before the method returns.
		ApContext context = ApContext.getContext(this);
		ApEventGroup previousItem = null;
		// The previous version is reached through the main item, and then this object's version
		// matching it is looked up.
		ApItem previousMainItem = (ApItem)getMainItem().getPreviousVersion();
		if (previousMainItem != null) 
		{
		  previousItem = (ApEventGroup) getOBJ().getVersionByVersionContext(previousMainItem);
		}
		if (previousItem != null) {
			ApContext.setUser("getPreviouslyAssignedPayers");
	      	// An OR-state previous main item sets the context by its order action; any other state
	      	// sets it by its start date.
	      	if (previousMainItem.getVersionStateVal() == APStateTP.OR) {
	        	previousItem.setContext(previousMainItem.getOrderActionVal(), null, false);
	    	}
	      	else {                     
	        	previousItem.setContext(null, previousMainItem.getStartDateVal(), true);
	      	}
		
      		try {
        		prevPayers = previousItem.getAssignedPayersByStatus(status);
      		} 
			finally {
        		// The context user is reset in finally, so it is cleared even when the payer
        		// lookup throws.
        		ApContext.resetUser();
      		}
		}else {
			// When there is no previous version, the result is an empty list, not null.
			prevPayers = Collections.EMPTY_LIST;
		}
		setContext(context);
		return prevPayers;
  	}

	//overridden since an event group only has UC payers
	public List getAssignedPayersByStatus(APStatusTP.APStatus status) {		
		// Every status query is restricted to the UC paying purpose.
		return getAssignedPayersByPurposeAndStatus(PayingPurposeTP.UC,status);
	}
	
 /**
  * Always reports that payers are possible.
  */
 protected boolean couldHavePayers() {
		  return true;
	  }

}
