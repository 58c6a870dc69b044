/*
 * Defines the abstract persistent price-plan entity. Concrete subclasses supply the abstract
 * get/set accessors, and this class adds static lookup by cache, by primary key and by plan type,
 * plus public *Val wrappers. Each wrapper except getIsPayableVal calls its abstract accessor
 * inside try/catch. On any Exception it pushes an IlMessage with code 3009 onto the current
 * session's message stack and returns a fallback such as null, false, -2147483647 or an empty
 * list. Callers therefore see failures only through that stack and the fallback, not as thrown
 * exceptions. getByType runs a named query scoped to the current catalog version and collapses
 * rows that share a CId.
 */
package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.PlanTypeTP;
import mellano.oms.infra.domains.ProductLevelTP;

import java.io.Serializable;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * Description: This entity defines a price plan
 * 
 */
public abstract class PcPricePlan extends CompositeCatalogItem implements Serializable, Persistent,
		NonTransactional, MapBillingItemInfc
{
	/**
	 * Property name that isOverlappingPricePlan matches exactly, with case-sensitive
	 * String.equals, against each dynamic billing property.
	 */
	public static final String APPLY_IN_OVERLAPPING_MOVE_CN = "ApplyInOverlappingMove";
	public static final String atch$PcPricePlan$NoTransaction = "yes";
	
	public static final String atch$PcPricePlan$PrimaryKey = "ObjName";
	
	public static final String atch$getByType$Signature = "mellano.oms.pc.PcPricePlan[] getByType( mellano.oms.infra.domains.PlanTypeTP$PlanType)";
	
	/**
	 * Builds a new UniqueList on every call and has Uti.getCachedObjects fill it with the cached
	 * PcPricePlan instances.
	 */
	public static ListSet getAllObjects()
	{
		ListSet retVal = new UniqueList();
		Uti.getCachedObjects(PcPricePlan.class, retVal);
		return retVal;
	}
	
	/**
	 * Looks the plan up by primary key through the current DataManager and casts the result to
	 * IlEntity; unlike the *Val wrappers it catches nothing.
	 */
	public static IlEntity find(String pk)
	{
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(PcPricePlan.class, pk);
	}
	
	/**
	 * Creates a new persistent PcPricePlan under the given key; a DataManagerException propagates
	 * to the caller instead of going to the message stack.
	 */
	public static IlEntity create(String pk) throws DataManagerException
	{
		return (IlEntity) DataManagerFactory.get().create(PcPricePlan.class, pk);
	}
	protected abstract String getpricePlanReference();
	
	protected abstract void setpricePlanReference(String pricePlanReference);
	
	public abstract PlanTypeTP.PlanType getpricePlanType();
	
	public abstract void setpricePlanType(PlanTypeTP.PlanType pricePlanType);
	
	public abstract int getcommitmentPeriod();
	
	public abstract void setcommitmentPeriod(int commitmentPeriod);
	
	public abstract boolean getisVisible();
	
	public abstract void setisVisible(boolean isVisible);
	
	public abstract boolean getisPromote();
	
	public abstract void setisPromote(boolean isPromote);
	
	public abstract int getpromoteDuration();
	
	public abstract void setpromoteDuration(int promoteDuration);
	
	public abstract String getpromoteInterval();
	
	public abstract void setpromoteInterval(String promoteInterval);
	
	public abstract Date getcutDate();
	
	public abstract void setcutDate(Date cutDate);
	
	protected abstract ProductLevelTP.ProductLevel getpricePlanLevel();
	
	protected abstract void setpricePlanLevel(ProductLevelTP.ProductLevel pricePlanLevel);
	
	protected abstract boolean getisChargeForSuspend();
	
	protected abstract void setisChargeForSuspend(boolean isChargeForSuspend);
	
	/**
	 * Public face of the protected level accessor: it returns null when the read throws, after
	 * pushing message 3009.
	 */
	public ProductLevelTP.ProductLevel getpricePlanLevelVal()
	{
		try {
			return getpricePlanLevel();
		}
		catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}
	
	public void setpricePlanLevelVal(ProductLevelTP.ProductLevel val)
	{
		try {
			 setpricePlanLevel(val);
		}
		catch(Exception e){
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Returns one non-deleted plan per CId among the plans of the given type in the current
	 * catalog version. Each row is compared only with its predecessor, so the collapse relies on
	 * the query returning same-CId rows next to each other, and it keeps the last row of each run.
	 * For example, rows A(c1), B(c1), C(c2) yield B and C, provided neither is flagged deleted.
	 */
	public static ListSet getByType(PlanTypeTP.PlanType iPType)
	{
		try {
			ListSet retVal =  new TypedListSet(PcPricePlan.class);
	      	IlQuery query = null;
	    	List objList = new TypedList(Object.class);       	
	    	PcPricePlan tempPP = null;
	    	// The initial -2147483647 is overwritten at once by the static version id held in
	    	// VersionManager, which becomes the second query parameter.
	    	int versionId = -2147483647;
	    	versionId = VersionManager.ms_PcVersionId;
	    	// getTheQuery returns the named query through the holder's value field. If it stays
	    	// null, objList remains empty and the method returns an empty TypedListSet rather than
	    	// EMPTY_LISTSET.
	    	IlQueryHolder queryH = new IlQueryHolder(query);
	    	IlQuery.getTheQuery("PCpricePlanByPlanType",queryH);
	    	query = queryH.value;
	    	if(query !=null){
	  			// Parameters are added positionally: plan type first, then the version id boxed as
	  			// Integer.
	  			query.addParameter(iPType);
	  			Integer versionIdObj =new Integer(versionId);
	    		query.addParameter(versionIdObj);
	  			query.executeQuery(objList);
 			}
	    	if(!objList.isEmpty()){
	    		Iterator itr = objList.iterator();
	    		while(itr.hasNext()){
	    			PcPricePlan ip1 = (PcPricePlan)itr.next();
	    			// A change of CId ends a run, so the previous row is the last of its run and
	    			// is kept unless flagged deleted; the deleted check compares by identity with
	    			// BooleanValTP.FALSE.
	    			if((tempPP != null) && (!(ip1.getCIdVal().equals((tempPP.getCIdVal())))) &&
	    				(tempPP.getIsDeletedVal() == BooleanValTP.FALSE))
	    				retVal.add(tempPP);
	    			tempPP = ip1;
	    		}
		    	// After the loop tempPP holds the last row, which is non-null because the list was
		    	// non-empty; this closes the final run under the same deleted check.
		    	if(tempPP.getIsDeletedVal() == BooleanValTP.FALSE)
		    		retVal.add(tempPP);
	    	}
	    	 return retVal;
	    }
		catch(Exception e){
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return EpiCollections.EMPTY_LISTSET;
	}
	
		public String getPricePlanReferenceVal()
		{
			try {
				return getpricePlanReference();
			}
			catch(Exception e){
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
			}
			return null;
		}
		public void setPricePlanReferenceVal( String newval )
		{
			try {
				setpricePlanReference(newval);
			}
			catch(Exception e){
			      IlMessage msg = new IlMessage(3009, e, true);
			      IlSession.getSession().getMessageStack().push(msg);
			}
		}
	
	public static final String atch$PricePlanTypeVal$ExportAsMethod = null;
		public PlanTypeTP.PlanType getPricePlanTypeVal()
		{
			try {
				return getpricePlanType();
			}
			catch(Exception e){
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
			}
			return null;
		}
		public void setPricePlanTypeVal( PlanTypeTP.PlanType newval )
		{
			try {
				setpricePlanType(newval);
			}
			catch(Exception e){
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
			}
		}
	
		public int getCommitmentPeriodVal()
		{
			try {
				return getcommitmentPeriod();
			}
			catch(Exception e){
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
			}
			// Fallback when the read fails is -2147483647, one above Integer.MIN_VALUE. A caller
			// can detect failure only by comparing against this value or by inspecting the message
			// stack.
			return -2147483647;
		}
		public void setCommitmentPeriodVal( int newval )
		{
			try {
				setcommitmentPeriod(newval);
			}
			catch(Exception e){
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
			}
		}
	
		public static final String atch$BillingParameters$ElementType = "mellano.oms.pc.BillingParameter";
		
		public abstract ListSet getBillingParameters();
		
		public abstract void setBillingParameters(ListSet billingParameters);

		public abstract boolean addBillingParameters( BillingParameter billingParameter );
		
		public static final String atch$BillingParametersVal$ExportAsMethod = null;
		public static final String atch$getBillingParametersVal$Signature = "mellano.oms.pc.BillingParameter[] getBillingParametersVal( )";
		public void setBillingParametersVal( ListSet aNewval)
		{
			try {
		        setBillingParameters( aNewval );
			}
			catch(Exception e){
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
			}
		}
	
		/**
		 * A failed read yields the shared EpiCollections.EMPTY_LISTSET rather than null, so
		 * callers can iterate the result without a null check.
		 */
		@Override
		public ListSet getBillingParametersVal()
		{
			try {
				return getBillingParameters();
			}
			catch(Exception e){
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
			}
			return EpiCollections.EMPTY_LISTSET ;
		}
		
		/**
	     * Method : getPromotionPeriod
	     * 
	     * Description: Returns the formatted promotion period, or null when no interval is set
	     * 
	     * @return String
	     */
	    public String getPromotionPeriod()
	    {
	        String strRetVal = null;
	        String promotePeriodIntervalL;
	        int promotePeriodDurationL;

	        try
	        {
	            promotePeriodIntervalL = getpromoteInterval();
	            if (promotePeriodIntervalL != null)
	            {
	            	// The duration is read only once an interval exists, and the pair is formatted
	            	// by the shared PcCatalogItem helper. A throw from either lands in the catch
	            	// and leaves the result null.
	            	promotePeriodDurationL = getpromoteDuration();
		           
	            	strRetVal = PcCatalogItem.getPromotionPeriodCommon(promotePeriodIntervalL,promotePeriodDurationL);

	        	}
	        }
	        catch (Exception e)
	        {
	             IlMessage msg = new IlMessage(3009, e, true);
	             IlSession.getSession().getMessageStack().push(msg);
	        }

	        return strRetVal;
	    }
	    
	    protected abstract boolean getisPayable();
	    
	    protected abstract void setisPayable(boolean isPayable);
	    
	    /**
	     * Unlike the other wrappers this one has no try/catch, so an exception from getisPayable
	     * reaches the caller and nothing is pushed to the message stack.
	     */
	    public boolean getIsPayableVal()
	    {
	    	return this.getisPayable();
	    }
	    
		public boolean getisChargeForSuspendVal()
		{
			try {
				return getisChargeForSuspend();
			}
			catch(Exception e)
			{
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
			}
			// false doubles as the failure value, so a failed read looks the same as a plan that
			// does not charge for suspension.
			return false;
		}
		
		public void setisChargeForSuspendVal( boolean newVal )
		{
			try {
				setisChargeForSuspend( newVal );
			}
			catch(Exception e){
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
			}
		}
    /**
     * Method : isOverlappingPricePlan
     * 
     * Description: check if ApplyInOverlappingMove dynamic billing property attached to PP
     * 
     * @return boolean
     */

	public boolean isOverlappingPricePlan()
	{
		// getDynBillPropsVal comes from the supertype. The first property whose name matches
		// exactly and whose value is the string "true" (String.valueOf(true)) ends the scan, so
		// values such as "TRUE" or "yes" do not count.
		for( Iterator it = getDynBillPropsVal().iterator(); it.hasNext();)
		{
			PcDynBillProp prop = (PcDynBillProp) it.next();
			if( prop.getPropertyNameVal().equals(APPLY_IN_OVERLAPPING_MOVE_CN)
					&& prop.getValueVal().equals( String.valueOf(true) ))
			{
				return true;
			}
		}
		return false;
	}
}
