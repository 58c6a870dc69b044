/*
 * Drives a sign-in step that replaces an order's anonymous customer with a named one. load reads
 * the order, keeps it in the order holder, and flags the activity to be skipped, with no form,
 * when the order's customer is already named. check resolves the customer chosen on the form,
 * rejects missing or unknown ids, and outside "Embedded" mode rejects anonymous customers. save
 * passes the stored order, customer, root customer, contact and organization to
 * AnonymousCustomerServices, then marks each synchronized order action successful. The skip flag
 * set in load short-circuits both check and save, so load must run first.
 */
package mellano.oms.osact.foundation;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.SynchronizableSingleInst;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.osact.services.AnonymousCustomerServices;
import mellano.oms.osmediation.MlCustomer;

import com.mellano.cih.services.order.lib.SignInSDO;

import java.util.Iterator;

public abstract class SignInActivity extends  NegotiableActivity implements NonTransactional, OnCreate, SynchronizableSingleInst {

	public static final String atch$SignInActivity$PrimaryKey = "ObjName";

	/**
	 * Set true by load when the order already has a named customer; while true, check and save
	 * return success without doing any work.
	 */
	private boolean skipActivityFlag = false;
	
	public SignInActivity() {
		/* Auto-generated constructor */
	}

	public static IlEntity find(String pk) {
		return  (IlEntity) DataManagerFactory.get().findByPrimaryKey(SignInActivity.class, pk);
	}
	
	public static IlEntity create(String pk) throws DataManagerException {
		return  (IlEntity) DataManagerFactory.get().create(SignInActivity.class, pk);
	}	

	public void onCreate() {
		super.onCreate();
	}
	
	public abstract String getnewCustomerId();
	public abstract void setnewCustomerId(String newCustomerId);
	public abstract String getnewSubscriptionGroupId();
	public abstract void setnewSubscriptionGroupId(String newSubscriptionGroupId);
	public abstract String getcontactId();
	public abstract void setcontactId(String contactId);
	public abstract String getorganizationId();
	public abstract void setorganizationId(String organizationId);	
	public abstract MlCustomer getnewCustomer();
	public abstract void setnewCustomer(MlCustomer newCustomer);
	public abstract OmOrderHolder getorderHolder();
	public abstract void setorderHolder(OmOrderHolder orderHolder);

	/**
	 * The prompt flag defaults to true; any exception pushes message 3009 with the exception and
	 * returns errorCN.
	 */
	public ErrorCode load(BooleanHolder ioIsToPromptForm) {
		try{
			ioIsToPromptForm.value = true;
			OmOrderHolder  orderH = new OmOrderHolder();
			getOrder(orderH);
			// Kept so save can change the customer on this same order without reading it again.
			setorderHolder(orderH);
			String currentCustId = orderH.value.getCustomerIdVal();
			MlCustomer customer = MlCustomer.GetCustomerByIDs(currentCustId, null, null, null );
			if (!customer.getisAnonymous()) { //If it is a named customer we don't need sign in
				ioIsToPromptForm.value = false;	
				setSkipActivityFlag(true);
			}
			return ErrorCode.successCN;
		}catch(Exception e){
	        IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);
	    }		
		return ErrorCode.errorCN;
	}	
	// Customer already exist in system
	public ErrorCode check() {
		ErrorCode res=ErrorCode.successCN;
		String orderingWorkingMode = null;

		if (isSkipActivityFlag()) {
			return res;
		}
		// Get order
		OmOrderHolder orderH = new OmOrderHolder();
		// res keeps the code from getOrder and is what check returns when every later check
		// passes.
		res = getOrder(orderH);
		//Get customer (check with customer id holder)
		String customerId = null;
		String rootCustomerId = null;
		// Example: group id "G1" with customer id "C1" looks up G1 with root C1; with no group id
		// only C1 is looked up and the root stays null.
		if (getnewSubscriptionGroupId() != null) {
			customerId = getnewSubscriptionGroupId();
			rootCustomerId = getnewCustomerId();
		} else {
			customerId = getnewCustomerId();
		}
		if (customerId == null) {
			IlMessage msg = new IlMessage(1000133);
			IlSession.getSession().getMESSAGE_STACKVal().push(msg);
			return ErrorCode.errorCN;
		}
		MlCustomer newCust = MlCustomer.GetCustomerByIDs(customerId, rootCustomerId, null, null);
		
		if (newCust == null){
			// Message 1065 quotes the customer id field even when the group id was the id looked
			// up.
			IlMessage msg = new IlMessage(1065, getnewCustomerId());
			IlSession.getSession().getMESSAGE_STACKVal().push(msg);
			return ErrorCode.errorCN;
		}

		//Set customer in memory
		setnewCustomer(newCust);
		orderingWorkingMode = Ilinitializer.getorderingWorkingMode();
		if ((orderingWorkingMode.compareTo("Embedded")) == 0)
		{
			// In Embedded mode we dont check if the customer is anonymous
			return res;
		}		
		if (getnewCustomer().getisAnonymous() ) {
      	    //should be a "named" customer
    	    IlMessage msg = new IlMessage(1000034, getnewCustomerId());
      	    IlSession.getSession().getMESSAGE_STACKVal().push(msg);
  			return ErrorCode.errorCN;
		}
		return res;
	}


	/**
	 * The completion status starts as Success, so each early return below reports success.
	 */
	public ErrorCode save(ActivityCompletionStatusHolder oCompletionStatus) {
		ErrorCode res = ErrorCode.successCN;
		oCompletionStatus.value = ActivityCompletionStatusTP.Success;
		OmOrderAction oa = null;

		try{
			if (isSkipActivityFlag()) {
				return res;
			}
			// When apply is pressed, save returns success without changing the order.
			if (isApplyPressed()) {
				return res;
			}
			else{
				// With no customer stored by check there is nothing to change, and the result is
				// still success.
				if (getnewCustomer() == null) {
					return res;
				}
				MlCustomer rootCustomer = getnewCustomer().getrootCustomer();
				// this is where the anonymous customer is replaced with named customer
				res = AnonymousCustomerServices.getInstance().changeOrderCustomer(
					getorderHolder().value, getnewCustomer(), rootCustomer, getcontactId(), getorganizationId());
				// The service's failure code is returned before any synchronized step is touched.
				if (res != ErrorCode.successCN) {
					oCompletionStatus.value = ActivityCompletionStatusTP.Failure;
					return res;
				}
		
				// Marks the step of each synchronized order action, keyed by its order unit id, as
				// Success; the first non-success code stops the loop and is returned.
				for (Iterator iter = getSynchronizedProcessObjects().iterator(); iter.hasNext(); ) {
					oa = (OmOrderAction) iter.next(); 
					res = setSyncStepCompletionStatus(oa.getOrderUnitIdVal(), ActivityCompletionStatusTP.Success);
					if (res != ErrorCode.successCN) {
						return res;
					}
				}
			}
		}catch(Exception e){
	        // Any exception yields errorCN and Failure status and pushes message 3009.
	        res = ErrorCode.errorCN;
			oCompletionStatus.value = ActivityCompletionStatusTP.Failure;
	        IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);
	    }
		return res;
	}

	/**
	 * @param iOrderAction	OmOrderAction
	 * @return String
	 */
	public String calculateCriteria(OmOrderAction  iOrderAction) {
		// The criteria is the order unit id of the action's order, passed through Utils.strCast; a
		// null id gives null, and any exception also gives null after pushing message 3009.
		try{
			String criteria = null;
			String orderId = null;
			orderId=iOrderAction.getOrderVal(false).getOrderUnitIdVal();
			if(orderId == null){ return null;}
			criteria = Utils.strCast(orderId);
			return criteria;
	    }catch(Exception e){
	        IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);
	        return null;
	    }	
	}

	public static void run(StepInst step) {
		ActivityManager.getInstance().runActivity(step);
	}

	public boolean isSkipActivityFlag() {
		return skipActivityFlag;
	}

	public void setSkipActivityFlag(boolean isSkipActivityFlag) {
		this.skipActivityFlag = isSkipActivityFlag;
	}

	/**
	 * No own SDO class; the sign-in data travels in the shared SignInSDO class returned below.
	 */
	public Class getSdoClass() {
		return null;
	}

	public Class getSharedSdoClass() {
		return SignInSDO.class;
	}	
}
