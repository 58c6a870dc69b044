/*
 * Builds and stores a display record of an ApPricePlan. createDisp copies the plan's ids and
 * caption into an anonymous instance. It then calls updateBillingRelatedAttributes to fill the
 * action, change type and dates from BillingHooks, converts each relevant ApChargeInfo into a
 * DispChargeInfo, and records the offer code and bulk quantities. The abstract accessors get their
 * bodies from whatever concrete instance the data manager or Factory supplies. The ...Val wrappers
 * call those accessors and, instead of throwing, push an IlMessage with code 3009 onto the session
 * message stack. Records are looked up or created by the ObjName primary key.
 */
package mellano.oms.osact.foundation;

import mellano.core.mapping.Mappable;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.ValueMapFilter;
import mellano.oms.apbiz.ApChargeInfo;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ChangeTypeTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.oshooks.BillingHooks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Abstract, so every instance is a subclass obtained through DataManagerFactory or
 * Factory.CreateAnon rather than through the constructor directly.
 */
public abstract class DispPricePlanInfo extends IlEntity implements Persistent, NonTransactional, OnCreate, ValueMapFilter, Mappable
{
	public static final String atch$DispPricePlanInfo$NoTransaction = "yes";
	/**
	 * ObjName is the key property that find and create receive as pk.
	 */
	public static final String atch$DispPricePlanInfo$PrimaryKey = "ObjName";
	/**
	 * Element classes of the three list properties are given as plain strings, so renaming or
	 * moving those classes needs these values changed by hand.
	 */
	public static final String atch$m_chargeInfos$ElementType = "mellano.oms.osact.foundation.DispChargeInfo";
	public static final String atch$m_eventGroups$ElementType = "mellano.oms.osact.services.DispEventGroupInfo";
	public static final String atch$m_payersInfo$ElementType = "mellano.oms.osmediation.MlPayer";

	public static IlEntity find(java.lang.String pk) 
	{
		// The result is typed IlEntity, so callers must downcast to DispPricePlanInfo themselves.
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(DispPricePlanInfo.class, pk);
	}

	public static IlEntity create(java.lang.String pk) throws DataManagerException
	{
	    // Unlike createDisp, this stores a keyed record, and a DataManagerException reaches the
	    // caller instead of being pushed to the message stack.
	    return (IlEntity)DataManagerFactory.get().create(DispPricePlanInfo.class, pk);
	}
	
	// properties access:
	public abstract ItemActionTP.ItemAction	getm_action();               public abstract void setm_action(ItemActionTP.ItemAction value); 
	public abstract java.lang.String 		getm_apID();                 public abstract void setm_apID(java.lang.String value); 
	public abstract java.lang.String 		getm_billingID();            public abstract void setm_billingID(java.lang.String value); 
	public abstract java.lang.String 		getm_catalogID();            public abstract void setm_catalogID(java.lang.String value); 
	public abstract ChangeTypeTP.ChangeType	getm_changeType();           public abstract void setm_changeType(ChangeTypeTP.ChangeType value); 
	public abstract java.lang.String 		getm_code();                 public abstract void setm_code(java.lang.String value); 
	public abstract java.util.Date 			getm_effectiveDate();        public abstract void setm_effectiveDate(java.util.Date value); 
	public abstract java.util.Date 			getm_expirationDate();       public abstract void setm_expirationDate(java.util.Date value); 
	public abstract ApPricePlan				getm_pricePlan();            public abstract void setm_pricePlan(ApPricePlan value); 
	public abstract java.util.List			getm_chargeInfos();          public abstract void setm_chargeInfos(java.util.List value); 
	public abstract void            		setm_billingParameterInstances(java.util.List value); 
	public abstract java.util.List 			getm_billingParameterInstances();
	/**
	 * The offer code and the two quantities have no ...Val wrappers, so exceptions from these
	 * accessors reach the caller.
	 */
	public abstract String          		getm_offerCode();            public abstract void setm_offerCode(String value);
	public abstract int						getm_originalQuantity();	public abstract void setm_originalQuantity(int value);
	public abstract int						getm_newQuantity();	public abstract void setm_newQuantity(int value);

	/**
	 * Each ...Val wrapper catches any exception and pushes message 3009 with the exception and the
	 * flag true. The getters then return null, so a null result can mean either an unset property
	 * or a failed read.
	 */
	public ItemActionTP.ItemAction getm_actionVal(){ try {	return getm_action();  } catch (Exception e) { IlMessage msg = new IlMessage(3009, e, true ); IlSession.getSession().getMessageStack().push( msg ); } return null; }
	public void setm_actionVal(ItemActionTP.ItemAction val){ try{	setm_action(val); }catch (Exception e) { IlMessage msg = new IlMessage(3009, e, true ); IlSession.getSession().getMessageStack().push( msg ); } }
	public String getm_apIDVal(){ try {	return getm_apID();  } catch (Exception e) { IlMessage msg = new IlMessage(3009, e, true ); IlSession.getSession().getMessageStack().push( msg ); } return null; }
	public void setm_apIDVal(String val){ try{	setm_apID(val); }catch (Exception e) { IlMessage msg = new IlMessage(3009, e, true ); IlSession.getSession().getMessageStack().push( msg ); } }
	public String getm_billingIDVal(){ try {	return getm_billingID();  } catch (Exception e) { IlMessage msg = new IlMessage(3009, e, true ); IlSession.getSession().getMessageStack().push( msg ); } return null; }
	public void setm_billingIDVal(String val){ try{	setm_billingID(val); }catch (Exception e) { IlMessage msg = new IlMessage(3009, e, true ); IlSession.getSession().getMessageStack().push( msg ); } }
	public String getm_catalogIDVal(){ try {	return getm_catalogID();  } catch (Exception e) { IlMessage msg = new IlMessage(3009, e, true ); IlSession.getSession().getMessageStack().push( msg ); } return null; }
	public void setm_catalogIDVal(String val){ try{	setm_catalogID(val); }catch (Exception e) { IlMessage msg = new IlMessage(3009, e, true ); IlSession.getSession().getMessageStack().push( msg ); } }
	public ChangeTypeTP.ChangeType getm_changeTypeVal(){ try {	return getm_changeType();  } catch (Exception e) { IlMessage msg = new IlMessage(3009, e, true ); IlSession.getSession().getMessageStack().push( msg ); } return null; }
	public void setm_changeTypeVal(ChangeTypeTP.ChangeType val){ try{	setm_changeType(val); }catch (Exception e) { IlMessage msg = new IlMessage(3009, e, true ); IlSession.getSession().getMessageStack().push( msg ); } }
	public String getm_codeVal(){ try {	return getm_code();  } catch (Exception e) { IlMessage msg = new IlMessage(3009, e, true ); IlSession.getSession().getMessageStack().push( msg ); } return null; }
	public void setm_codeVal(String val){ try{	setm_code(val); }catch (Exception e) { IlMessage msg = new IlMessage(3009, e, true ); IlSession.getSession().getMessageStack().push( msg ); } }
	public Date getm_effectiveDateVal(){ try {	return getm_effectiveDate();  } catch (Exception e) { IlMessage msg = new IlMessage(3009, e, true ); IlSession.getSession().getMessageStack().push( msg ); } return null; }
	public void setm_effectiveDateVal(Date val){ try{	setm_effectiveDate(val); }catch (Exception e) { IlMessage msg = new IlMessage(3009, e, true ); IlSession.getSession().getMessageStack().push( msg ); } }
	public Date getm_expirationDateVal(){ try {	return getm_expirationDate();  } catch (Exception e) { IlMessage msg = new IlMessage(3009, e, true ); IlSession.getSession().getMessageStack().push( msg ); } return null; }
	public void setm_expirationDateVal(Date val){ try{	setm_expirationDate(val); }catch (Exception e) { IlMessage msg = new IlMessage(3009, e, true ); IlSession.getSession().getMessageStack().push( msg ); } }
	public ApPricePlan getm_pricePlanVal(){ try {	return getm_pricePlan();  } catch (Exception e) { IlMessage msg = new IlMessage(3009, e, true ); IlSession.getSession().getMessageStack().push( msg ); } return null; }
	public void setm_pricePlanVal(ApPricePlan val){ try{	setm_pricePlan(val); }catch (Exception e) { IlMessage msg = new IlMessage(3009, e, true ); IlSession.getSession().getMessageStack().push( msg ); } }
	public java.util.List getm_chargeInfosVal(){ try {	return getm_chargeInfos();  } catch (Exception e) { IlMessage msg = new IlMessage(3009, e, true ); IlSession.getSession().getMessageStack().push( msg ); } return null; }
	public void setm_chargeInfosVal(java.util.List val){ try{	setm_chargeInfos(val); }catch (Exception e) { IlMessage msg = new IlMessage(3009, e, true ); IlSession.getSession().getMessageStack().push( msg ); } }
	public java.util.List getm_billingParameterInstancesVal(){ try {	return getm_billingParameterInstances();  } catch (Exception e) { IlMessage msg = new IlMessage(3009, e, true ); IlSession.getSession().getMessageStack().push( msg ); } return null; }
	public void setm_billingParameterInstancesVal(java.util.List val){ try{	setm_billingParameterInstances(val); }catch (Exception e) { IlMessage msg = new IlMessage(3009, e, true ); IlSession.getSession().getMessageStack().push( msg ); } }

	/**
	 * Creates a DispPricePlanInfo displayable object from an ApPricePlan.
	 *
	 * @param iPricePlan the PricePlan from which to create the displayable object
	 *
	 * @return a DispPricePlanInfo displayable object containing the same data as the supplied PricePlan
	 */
	public static DispPricePlanInfo createDisp(ApPricePlan iPricePlan)
	{
		try{
			// An anonymous instance has no primary key, so this record is not retrievable through
			// find.
			DispPricePlanInfo disp = (DispPricePlanInfo) Factory.CreateAnon( DispPricePlanInfo.class );
			// The price plan must be stored first, because updateBillingRelatedAttributes reads it
			// back through getm_pricePlanVal.
			disp.setm_pricePlan(iPricePlan);
			disp.setm_apID( iPricePlan.getAPId() );
			disp.setm_billingID( iPricePlan.getBillingIDVal() );
			disp.setm_catalogID( iPricePlan.getCatalogItemIdVal() );
			// A plan without a catalog item throws here; the catch below turns that into a pushed
			// message and a null result.
			disp.setm_code( iPricePlan.getCATALOG_ITEM().getCaptionVal() );
			
			// Computed before the charge infos, so a failure in the conversion below still
			// discards the whole record, because the method then returns null.
			disp.updateBillingRelatedAttributes();
			
			// Only the charge infos the plan reports as relevant are converted, one DispChargeInfo
			// per ApChargeInfo, in iteration order.
			List apCIs = iPricePlan.getRelevantChargeInfos();
			if (apCIs != null && !apCIs.isEmpty()){
				List dispCIs = new ArrayList();
				Iterator it = apCIs.iterator();
				while (it.hasNext()){
					ApChargeInfo apCI = (ApChargeInfo) it.next();
					DispChargeInfo dCI = DispChargeInfo.createDispByApChargeInfo(apCI);
					dispCIs.add(dCI);
				}
				disp.setm_chargeInfos(dispCIs);
			}else{
				// Collections.EMPTY_LIST is immutable and shared, so code that later adds to
				// m_chargeInfos on a plan with no charge infos gets UnsupportedOperationException.
				disp.setm_chargeInfos(Collections.EMPTY_LIST);
			}
			
			// getMainItem must not be null. When there is no offer, m_offerCode is simply left
			// unset.
			ApOffer apOffer = iPricePlan.getMainItem().getOffer();
			if (apOffer != null)
			{
				disp.setm_offerCode(apOffer.getCATALOG_ITEM().getExternalIdVal());
			}
			
			// Quantities are filled only for bulk items. For non-bulk plans both int properties
			// keep whatever default the concrete instance has.
			if( iPricePlan.getDominantItem().getBulkIndicatorVal() )
			{
				disp.setm_newQuantity(iPricePlan.getDominantItem().getBulkQuantityVal());
				disp.setm_originalQuantity(iPricePlan.getDominantItem().getPreviouslyBulkQuantity());
			}
			return disp;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true); // catch unexpected error messages
			IlSession.getSession().getMessageStack().push(msg); // adding message to the message stack
		}
		// Reached only after an exception, including a null iPricePlan. Callers must treat null as
		// failure and look at the message stack.
		return null;
	}
	
	/**
	 * Can be called again on an existing record to refresh action, change type and dates from its
	 * current price plan.
	 */
	public void updateBillingRelatedAttributes()
	{
		try {
			
			ApPricePlan pricePlan = getm_pricePlanVal();
			
			setm_action( BillingHooks.getAction(pricePlan) );
			// The change type depends on the action just stored, so these two lines must keep this
			// order.
			setm_changeType( BillingHooks.getChangeType(pricePlan,getm_actionVal()) );
			
			// get dates
			setm_effectiveDate( BillingHooks.getEffectiveDate(pricePlan) );
			// The dates are derived independently of the action and of each other.
			setm_expirationDate( BillingHooks.getExpirationDate(pricePlan) );
									
		} catch (Exception e) {
			// A failure partway leaves the fields set before it unchanged, so the record can hold
			// a mix of new and old values.
			IlMessage msg = new IlMessage(3009, e, true); // catch unexpected error messages
			IlSession.getSession().getMessageStack().push(msg); // adding message to the message stack
		}
	}
	
	public DispPricePlanInfo()
	{
		super();
	}

	/**
	 * Neither list is filled by createDisp; their element classes are given by the constants
	 * above.
	 */
	public abstract java.util.List getm_payersInfo(); public abstract void setm_payersInfo(java.util.List value); 
	public abstract java.util.List getm_eventGroups(); public abstract void setm_eventGroups(java.util.List value); 
}
