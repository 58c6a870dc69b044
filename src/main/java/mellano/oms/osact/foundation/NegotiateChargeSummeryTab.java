/*
 * Backs a tab that shows order charges and records charge waivers. The DispOrderCharges object is
 * taken lazily from the NegotiatePayChannels ahi and initialized on first use. init caches that
 * ahi and forces the first load. updateWaiveStatus finds a billing charge by id, asks the charges
 * object to apply the waiver, and passes the resulting price plan and amounts to the pay channels
 * tab. editEntityData saves the waived information, and checkEntityData always succeeds.
 * updateWaiveStatus and editEntityData read the fields directly, so init must run first.
 */
package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.oms.infra.ErrorCode;

public abstract class NegotiateChargeSummeryTab extends mellano.oms.ahi.DisplayBase {

   final static public String atch$NegotiateChargeSummeryTab$PrimaryKey = "ObjName";

   public static mellano.oms.infra.IlEntity find( String primaryKey) {
        return (mellano.oms.infra.IlEntity) mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey( mellano.oms.osact.foundation.NegotiateChargeSummeryTab.class, primaryKey); 
    }

   public static mellano.oms.infra.IlEntity create( String primaryKey) throws mellano.epi.datamanager.DataManagerException {
        return (mellano.oms.infra.IlEntity) mellano.epi.datamanager.DataManagerFactory.get().create( mellano.oms.osact.foundation.NegotiateChargeSummeryTab.class, primaryKey); 
    }


private DispOrderCharges m_dispOrderCharges;

private NegotiatePayChannels ahi;

	public static final String atch$m_dispOrderCharges$ExportAsMethod = null;




/**
 * Loads the charges from the ahi only while the field is null, and calls getInitializedOACharges
 * once on that load; a value passed to the setter is returned as it is, without that
 * initialization, while setting null forces a reload on the next call.
 */
public DispOrderCharges getm_dispOrderCharges( ) {
    if (m_dispOrderCharges == null)
    {
      m_dispOrderCharges = ((NegotiatePayChannels) getAhi()).getm_dispOrderCharge();
      m_dispOrderCharges.getInitializedOACharges();
    }
    return m_dispOrderCharges;
}

	public final static String atch$getm_dispOrderActionCharges$Signature = "mellano.oms.osact.foundation.DispOrderCharges getm_dispOrderCharges()";

public void setm_dispOrderCharges( DispOrderCharges nValue) {
	 m_dispOrderCharges = nValue;
}

/**
 * Caching the ahi and loading the charges here is what lets updateWaiveStatus and editEntityData
 * use the fields directly.
 */
public mellano.oms.infra.ErrorCode init( ) {
	try{
      ahi = (NegotiatePayChannels) getAhi();
      getm_dispOrderCharges();
      return ErrorCode.successCN;
	} //try
	catch(Exception e){
	   mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
	   mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
	  return ErrorCode.errorCN;
	}
}
	public final static String atch$getAllOtherFrequencies$Signature = "mellano.oms.osact.foundation.DispOrderActionCharges[] getAllOtherFrequencies()";

/**
 * No try block here, so exceptions from loading or reading the charges reach the caller.
 */
public java.util.List getAllOtherFrequencies( ) {
    return getm_dispOrderCharges().getOtherFrequenciesOfAllOA();
}



/**
 * ocAmount, rcAmount and the holder are filled by updateWaive; no exception is caught, so a
 * missing billing charge or a null field reaches the caller.
 */
public DispOrderActionCharges updateWaiveStatus( String iOverrideDispID ) {
      
      
    DispOrderActionCharges dispOrderActionCharges = null;
    
	mellano.epi.util.params.DoubleHolder ocAmount = new mellano.epi.util.params.DoubleHolder();
	mellano.epi.util.params.DoubleHolder rcAmount = new mellano.epi.util.params.DoubleHolder();
	mellano.oms.epiholders.ObjectHolder dispOrderActionChargesHolder = new
																		mellano.oms.epiholders.ObjectHolder();
	
    DispBillingCharge billingCharge =
                          (DispBillingCharge)DataManagerFactory.get().
																								findByPrimaryKey(DispBillingCharge.class, iOverrideDispID);
	
	mellano.oms.apbiz.ApPricePlan pricePlan = m_dispOrderCharges.updateWaive(billingCharge, ocAmount,
																				rcAmount, dispOrderActionChargesHolder);
	dispOrderActionCharges = (DispOrderActionCharges)dispOrderActionChargesHolder.value;
	
    // Passes the price plan, the order action of the changed charges, and both amounts to the pay
    // channels tab, so that tab reflects the same waiver.
    ahi.getpayChannelsTab().updateWaived(pricePlan, dispOrderActionCharges.getm_orderAction(), ocAmount.value,
																						rcAmount.value);
	return dispOrderActionCharges;
}
	/**
	 * Returns whatever status saveWaivedInformation gives; a null m_dispOrderCharges is caught and
	 * gives errorCN.
	 */
	public mellano.oms.infra.ErrorCode editEntityData( ) {
		try{
       return m_dispOrderCharges.saveWaivedInformation();
	} //try
	catch(Exception e){
	   mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
	   mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
	  return ErrorCode.errorCN;
	}
}
	public ErrorCode checkEntityData( ) {
			try{
      return ErrorCode.successCN;
			} //try
			catch(Exception e){
			   mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
			   mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			  return ErrorCode.errorCN;
			}
	}
}
