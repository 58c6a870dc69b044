/*
 * Provides a per-sales-channel behavior lookup: a persistent, non-transactional entity whose rows
 * are loaded once into a static map keyed by each row's sales channel, plus static query methods
 * that each read one setting for a given channel code. Every query goes through getBehaviorMap,
 * which runs initBehavior on first use. Both methods lock on the class, so no other thread can
 * read the map while it is being filled. A query for a channel with no row, or made while loading
 * fails, returns false, null or 0 instead of throwing.
 */
package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Setting values come from the abstract get/set pairs below; none of the static methods in this
 * class ever call a setter.
 */
public abstract class SalesChannelBehaviorRef extends IlEntity implements Persistent, NonTransactional  {

	public static final String atch$SalesChannelBehaviorRef$NoTransaction = "yes";
	public static final String atch$SalesChannelBehaviorRef$PrimaryKey = "ObjName";
	public static final Log log = LogManagerFactory.get().find(SalesChannelBehaviorRef.class);

	/**
	 * Looks up one stored row by its primary key through the data manager. The result is cast only
	 * to IlEntity, so callers need a further cast to reach the setting getters.
	 */
	public static IlEntity find(String pk) {
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(SalesChannelBehaviorRef.class,pk);
	}
	/**
	 * Asks the data manager for a new row with the given key, and any DataManagerException passes
	 * to the caller. The static map is not updated, so a row created after a successful load is
	 * not seen by the lookups below.
	 */
	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity)DataManagerFactory.get().create(SalesChannelBehaviorRef.class,pk);
	}

	/**
	 * Each stored setting has an abstract getter and setter; the static lookups read only the
	 * getters, and getm_salesChannel also supplies the map key.
	 */
	public abstract String getm_salesChannel();
	public abstract void setm_salesChannel(String salesChannel);
	
	public abstract boolean getm_reassignSubmitActivity();
	public abstract void setm_reassignSubmitActivity(boolean reassignSubmitActivity);
	
	public abstract String getm_reassignTeam();
	public abstract void setm_reassignTeam(String reassignTeam);
	
	public abstract String getm_reassignRoleID(); 
	public abstract void setm_reassignRoleID(String reassignRoleID);
	
	public abstract String getm_orderSummarySort();
	public abstract void setm_orderSummarySort(String orderSummarySort);
	
	public abstract boolean getm_releaseLockedOrdersBySalesChannel();
	public abstract void setm_releaseLockedOrdersBySalesChannel(boolean releaseLockedOrdersBySalesChannel);
	
	public abstract String getm_releasedLockedOrdersForChannelBySalesChannel();
	public abstract void setm_releasedLockedOrdersForChannelBySalesChannel(String teamReleasedLockedOrdersForChannel);

	
	public abstract boolean getm_returnPricingInfo();
	public abstract void setm_returnPricingInfo(boolean returnPricingInfo);

	public abstract boolean getm_supportNoAvailableAssignment(); 
	public abstract void setm_supportNoAvailableAssignment(boolean supportNoAvailableAssignment); 
	
	public abstract boolean getm_checkIfOrderIsSubmitted(); 
	public abstract void setm_checkIfOrderIsSubmitted(boolean checkIfOrderIsSubmitted); 
	
	public abstract boolean getm_negotiateCustomerDeposit();
	public abstract void setm_negotiateCustomerDeposit(boolean negotiateCustomerDeposit); 
	
	public abstract boolean getm_retrieveInvisibleConfiguration();
	public abstract void setm_retrieveInvisibleConfiguration(boolean retrieveInvisibleConfig);
	
	public abstract boolean getm_blockPendingOaInIcs();
	public abstract void setm_blockPendingOaInIcs(boolean blockPendingOaInIcs);
	
	public abstract mellano.oms.infra.domains.SalesChannelBehaviorTP.SalesChannelBehavior getm_generalBehavior();
	public abstract void setm_generalBehavior(mellano.oms.infra.domains.SalesChannelBehaviorTP.SalesChannelBehavior behavior);
	
	public abstract int getm_lazyLoadLevel();
	public abstract mellano.oms.infra.domains.NegModeTP.NegMode getm_negMode();
	
	public abstract void setm_lazyLoadLevel(int lazyLoadLevel);
	public abstract void setm_negMode(mellano.oms.infra.domains.NegModeTP.NegMode negMode );

	// Behavior entries keyed by sales channel code, loaded on first access
	private static Map behaviorMap = null;

	/**
	 * Loads on the first call and returns the cached map. If loading failed, behaviorMap is null
	 * again and a fresh empty HashMap is returned, so lookups find nothing and the next call tries
	 * to load again, logging the error each time. After a successful load the map is never rebuilt
	 * here.
	 */
	private static synchronized  Map getBehaviorMap(){
		if (behaviorMap == null)
			initBehavior();		
		return behaviorMap != null ? behaviorMap : new HashMap();
	}

	/**
	 * Called only from getBehaviorMap while the class lock is already held. Java locks are
	 * reentrant and both methods share the same lock, so no reader sees the map while it is half
	 * filled.
	 */
	private static synchronized  void initBehavior(){
		// The map is assigned before loading starts, so a second call returns at once. If loading
		// then fails, the map is cleared so that the next access loads again.
		if ( behaviorMap == null)
			behaviorMap = new HashMap();
		else
			return;

		List salesChannelBehaviorEntries = new TypedList(SalesChannelBehaviorRef.class);
		String errMsg = null;
		StringHolder errMsgH = new StringHolder(errMsg);	    	
		boolean returnStatus = false;
		SalesChannelBehaviorRef salesChannelBehaviorRef= null;			
		String salesChannel=null;  

		// Fills salesChannelBehaviorEntries, reports the outcome as its return value and places
		// any error text in errMsgH. The null second argument is passed through as is.
		returnStatus = Utils.loadAllClassForExpr(SalesChannelBehaviorRef.class,null,errMsgH,salesChannelBehaviorEntries);
		errMsg = errMsgH.value;
		// On failure the error is logged and the map is cleared, so this lookup returns its default
		// (false, null or 0) instead of failing, and a later access tries the load again.
		if (!returnStatus) {
			log.error(errMsg);
			behaviorMap = null;
			return;
		}

		Iterator entryIterator = salesChannelBehaviorEntries.iterator();
		while (entryIterator.hasNext()) {
			salesChannelBehaviorRef= (SalesChannelBehaviorRef)entryIterator.next();
			salesChannel = salesChannelBehaviorRef.getm_salesChannel();
			// If two rows share a channel, the later one in list order replaces the earlier. A row
			// with a null channel is stored under the null key, which HashMap permits.
			behaviorMap.put(salesChannel,salesChannelBehaviorRef);
		}
	}

	/**
	 * Example: with a row for channel "WEB" whose reassign flag is true, "WEB" gives true. An
	 * unknown code, or a null code with no null-keyed row, gives false.
	 */
	public static boolean isReassignSubmitActivityBySalesChannel(String salesChannelCode) {
		SalesChannelBehaviorRef salesChannelBehaviorRef= (SalesChannelBehaviorRef)
		getBehaviorMap().get(salesChannelCode);

		if (salesChannelBehaviorRef != null) {

			return salesChannelBehaviorRef.getm_reassignSubmitActivity();
		}
		return false;
	}

	public static boolean isCheckIfOrderSubmitted(String salesChannelCode) {
		SalesChannelBehaviorRef salesChannelBehaviorRef= (SalesChannelBehaviorRef)
		getBehaviorMap().get(salesChannelCode);

		if (salesChannelBehaviorRef != null) {

			return salesChannelBehaviorRef.getm_checkIfOrderIsSubmitted();
		}
		return false;
	}
	
	/**
	 * Returns the stored team text as is, and that text may itself be null, so a null result does
	 * not tell the caller whether the channel has a row.
	 */
	public static String getReassignTeamBySalesChannel(String salesChannelCode) {
		SalesChannelBehaviorRef salesChannelBehaviorRef= (SalesChannelBehaviorRef)
		getBehaviorMap().get(salesChannelCode);

		if (salesChannelBehaviorRef != null) {

			return salesChannelBehaviorRef.getm_reassignTeam();
		}
		return null;
	}

	public static String getReassignRoleIDBySalesChannel(String salesChannelCode) {
		SalesChannelBehaviorRef salesChannelBehaviorRef= (SalesChannelBehaviorRef)
		getBehaviorMap().get(salesChannelCode);

		if (salesChannelBehaviorRef != null) {

			return salesChannelBehaviorRef.getm_reassignRoleID();
		}
		return null;
	}

	public static String getOrderSummarySortBySalesChannel(String salesChannelCode) {
		SalesChannelBehaviorRef salesChannelBehaviorRef= (SalesChannelBehaviorRef)
		getBehaviorMap().get(salesChannelCode);

		if (salesChannelBehaviorRef != null) {

			return salesChannelBehaviorRef.getm_orderSummarySort();
		}
		return null;
	}

	/**
	 * Reads only the per-channel release flag; the related text is looked up separately by
	 * getReleasedLockedOrdersForChannelBySalesChannel, and the two values have separate setters.
	 */
	public static boolean isReleaseLockedOrdersBySalesChannel(String salesChannelCode) {
		SalesChannelBehaviorRef salesChannelBehaviorRef= (SalesChannelBehaviorRef)
		getBehaviorMap().get(salesChannelCode);

		if (salesChannelBehaviorRef != null) {

			return salesChannelBehaviorRef.getm_releaseLockedOrdersBySalesChannel();
		}
		return false;
	}

	public static String getReleasedLockedOrdersForChannelBySalesChannel(String salesChannelCode) {
		SalesChannelBehaviorRef salesChannelBehaviorRef= (SalesChannelBehaviorRef)
		getBehaviorMap().get(salesChannelCode);

		if (salesChannelBehaviorRef != null) {

			return salesChannelBehaviorRef.getm_releasedLockedOrdersForChannelBySalesChannel();
		}
		return null;
	}


	public static boolean doReturnPricingInfo(String salesChannelCode) {
		SalesChannelBehaviorRef salesChannelBehaviorRef= (SalesChannelBehaviorRef)
		getBehaviorMap().get(salesChannelCode);

		if (salesChannelBehaviorRef != null) {

			return salesChannelBehaviorRef.getm_returnPricingInfo();
		}
		return false;
	}

	public static boolean isSupportNoAvailableAssignment(String salesChannelCode){
		SalesChannelBehaviorRef salesChannelBehaviorRef= (SalesChannelBehaviorRef)
		getBehaviorMap().get(salesChannelCode);

		if (salesChannelBehaviorRef != null) {

			return salesChannelBehaviorRef.getm_supportNoAvailableAssignment();
		}
		return false;
	}

	public static boolean doNegotiateCustomerDeposit(String salesChannelCode){
		SalesChannelBehaviorRef salesChannelBehaviorRef= (SalesChannelBehaviorRef)
		getBehaviorMap().get(salesChannelCode);

		if (salesChannelBehaviorRef != null) {

			return salesChannelBehaviorRef.getm_negotiateCustomerDeposit();
		}
		return false;
	}
	
	public static boolean isRetrieveInvisibleConfiguration(String salesChannelCode){
		SalesChannelBehaviorRef salesChannelBehaviorRef= (SalesChannelBehaviorRef)
		getBehaviorMap().get(salesChannelCode);

		if (salesChannelBehaviorRef != null) {

			return salesChannelBehaviorRef.getm_retrieveInvisibleConfiguration();
		}
		return false;
	}
	
	public static boolean isToBlockPendingOAInICS(String salesChannelCode){
		SalesChannelBehaviorRef salesChannelBehaviorRef= (SalesChannelBehaviorRef)
		getBehaviorMap().get(salesChannelCode);

		if (salesChannelBehaviorRef != null) {

			return salesChannelBehaviorRef.getm_blockPendingOaInIcs();
		}
		return false;
	}
	
	/**
	 * Returns the channel's stored general behavior value, or null when the channel has no row, so
	 * callers must handle null before using it.
	 */
	public static mellano.oms.infra.domains.SalesChannelBehaviorTP.SalesChannelBehavior 
		getGeneralBehavior(String salesChannelCode){
		SalesChannelBehaviorRef salesChannelBehaviorRef= (SalesChannelBehaviorRef)
		getBehaviorMap().get(salesChannelCode);

		if (salesChannelBehaviorRef != null) {

			return salesChannelBehaviorRef.getm_generalBehavior();
		}
		return null;
	}
	
	/**
	 * Yields 0 when the channel has no row or loading failed, so that result cannot be told apart
	 * from a stored level of 0.
	 */
	public static int getLazyLoadLevel(String salesChannelCode){
		SalesChannelBehaviorRef salesChannelBehaviorRef= (SalesChannelBehaviorRef)
		getBehaviorMap().get(salesChannelCode);

		if (salesChannelBehaviorRef != null) {

			return salesChannelBehaviorRef.getm_lazyLoadLevel();
		}
		return 0;
	}
	
	/**
	 * Like getGeneralBehavior, returns null when no row matches the code, including while the map
	 * is empty after a failed load.
	 */
	public static mellano.oms.infra.domains.NegModeTP.NegMode getNegModeBySalesChannel(
		String salesChannelCode){
		
		SalesChannelBehaviorRef salesChannelBehaviorRef= (SalesChannelBehaviorRef)
		getBehaviorMap().get(salesChannelCode);

		if (salesChannelBehaviorRef != null) {

			return salesChannelBehaviorRef.getm_negMode();
		}
		return null;
	}
}
