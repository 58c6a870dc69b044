/*
 * Billing-profile activity whose only real work happens in load, which reads the primary price
 * plan of the order action's item and then that plan's primary event group. load stores the event
 * group's payment category through the abstract setter. When there is no plan or no event group,
 * the category defaults to BOTH. initAttributes, check and save do nothing and report success.
 * Exceptions push message 3009 and return errorCN.
 */
package mellano.oms.osact.general;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.apbiz.ApEventGroup;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.PaymentCategoryTP;

// ExternalBillingProfileActivity
public abstract class ExternalBillingProfileActivity extends NegotiableActivity implements Persistent {

	public final static String atch$ExternalBillingProfileActivity$PrimaryKey = "ObjName";

	/**
	 * Looks up a stored instance by primary key through the data manager.
	 */
	public static IlEntity find( String pk) {
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(ExternalBillingProfileActivity.class, pk);
	}

	/**
	 * Creates a new instance under the given key; a DataManagerException reaches the caller.
	 */
	public static IlEntity create( String pk ) throws DataManagerException {
		return (IlEntity)DataManagerFactory.get().create(ExternalBillingProfileActivity.class, pk);
	}


	/**
	 * Payment category accessors that a concrete subclass must implement; load is the only caller
	 * in this class.
	 */
	protected abstract PaymentCategoryTP.PaymentCategory getpaymentCategory();
	protected abstract void setpaymentCategory(PaymentCategoryTP.PaymentCategory value);


	// Begin signature
	//  mellano.oms.infra.ErrorCode initAttributes()
	protected ErrorCode initAttributes() {
	// End signature
		try {
			return ErrorCode.successCN;
		}
		catch ( Exception e ) {
			IlMessage msg =new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	 

	// Begin signature
	//  mellano.oms.infra.ErrorCode check()
	public ErrorCode check() {
	// End signature
		try {
			return ErrorCode.successCN;
		}
		catch ( Exception e ) {
			IlMessage msg =new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	 
 
	// Begin signature
	//  mellano.oms.infra.ErrorCode save( mellano.oms.infra.domains.ActivityCompletionStatusHolder)
	public ErrorCode save( ActivityCompletionStatusHolder oStatus) {
	// End signature
		try {
			return ErrorCode.successCN;
		}
		catch ( Exception e ) {
			IlMessage msg =new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	 
 
	// Begin signature
	//  mellano.oms.infra.ErrorCode load( mellano.epi.util.params.BooleanHolder)
	public ErrorCode load( BooleanHolder ioIsToPromptForm) {
	// End signature
 
		ApPricePlan apPricePlan = null;
		ApEventGroup apEventGroup = null;
		try {
			// A null order action or item throws, and the method returns errorCN with the category
			// unchanged. A null price plan skips the event group lookup.
			apPricePlan = getorderActionRef().getAPITEM_RELVal().getPrimaryPricePlan();
            if (apPricePlan != null) 
            {
            	apEventGroup =  apPricePlan.getPrimaryEventGroup();
            }
            // For example, a plan with no primary event group gives BOTH, just as having no plan
            // at all does.
            if (apEventGroup != null) 
            {
             // getPcEventGroup is used without a null check, so an event group that lacks it
             // throws and the method returns errorCN.
             setpaymentCategory(apEventGroup.getPcEventGroup().getpaymentCategoryVal());
            }
            else
            {
             setpaymentCategory(PaymentCategoryTP.BOTH);   
           }
            
            // ioIsToPromptForm is neither read nor set here.
            return ErrorCode.successCN;
		}
		catch ( Exception e ) {
			IlMessage msg =new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	 
}
