/*
 * Fills a notification activity with details about its order action, to be shown before the
 * activity form opens. init looks up the order and the customer and resolves the product
 * reference. It then copies the customer, order, order-action and service values into the
 * activity's own attributes and builds the description message last. The *Val getters and the one
 * setter read and write these attributes through getField/setField and the static Attribute
 * descriptors. Every method that catches an exception pushes message 3009 on the session stack and
 * returns null or errorCN instead of rethrowing. Static find and create get entities from the data
 * manager by class and primary key.
 */
package mellano.oms.osact.general;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.Base;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.oem.OmOrder;
import mellano.oms.osmediation.MlCustomer;

import java.util.Date;

public abstract class GeneralNotification extends NegotiableActivity implements BusinessObject, NeedsAssignment, NonTransactional
{
	public static final String atch$GeneralNotification$NoTransaction = "yes";
	public static final String atch$GeneralNotification$PrimaryKey = "ObjName";
	
	/**
	 * Finder and constructor of the persistent entity,
	 * followed by the abstract attribute accessors
	 */	
	public static IlEntity find(String primaryKey)
	{
		// The data manager result is cast to IlEntity, so callers get the entity interface rather
		// than this class type.
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(GeneralNotification.class, primaryKey);
	}
	
	public static IlEntity create(String primaryKey) throws DataManagerException
	{
		// Unlike the other methods here, this one catches nothing, so a DataManagerException
		// reaches the caller.
		return (IlEntity) DataManagerFactory.get().create(GeneralNotification.class, primaryKey);
	}
	/**
	 * These are the raw abstract accessors. The public *Val getters below call getField with the
	 * matching descriptor and then read through these.
	 */
	public abstract String getcustomerId();
	public abstract void setcustomerId(String pValue);
	public abstract String getcustomerName();
	public abstract void setcustomerName(String pValue);
	public abstract ActionTypeTP.ActionType getorderActionType();
	public abstract void setorderActionType(ActionTypeTP.ActionType pValue);
	public abstract Date getorderActionDueDate();
	public abstract void setorderActionDueDate(Date pValue);
	public abstract String getorderRefNum();
	public abstract void setorderRefNum(String pValue);
	public abstract String getextOrderRefNum();
	public abstract void setextOrderRefNum(String pValue);
	public abstract String getorderActionRefNum();
	public abstract void setorderActionRefNum(String pValue);
	public abstract String getextOrderActionRefNum();
	public abstract void setextOrderActionRefNum(String pValue);
	public abstract String getserviceId();
	public abstract void setserviceId(String pValue);
	public abstract String getdescriptionMessage();
	public abstract void setdescriptionMessage(String pValue);
	
	/*Attribute's definition
	 */	
	
	public static final Attribute _customerId = Utils.requireAttribute(GeneralNotification.class, "customerId");
	/**
	 * Each descriptor is looked up once, when the class initializes, by its attribute name string.
	 * getField and setField below use these descriptors.
	 */
	public static final Attribute _customerName = Utils.requireAttribute(GeneralNotification.class, "customerName");
	public static final Attribute _orderActionType = Utils.requireAttribute(GeneralNotification.class, "orderActionType");
	public static final Attribute _orderActionDueDate = Utils.requireAttribute(GeneralNotification.class, "orderActionDueDate");
	public static final Attribute _orderRefNum = Utils.requireAttribute(GeneralNotification.class, "orderRefNum");
	public static final Attribute _extOrderRefNum = Utils.requireAttribute(GeneralNotification.class, "extOrderRefNum");
	public static final Attribute _orderActionRefNum = Utils.requireAttribute(GeneralNotification.class, "orderActionRefNum");
	public static final Attribute _extOrderActionRefNum = Utils.requireAttribute(GeneralNotification.class, "extOrderActionRefNum");
	public static final Attribute _serviceId = Utils.requireAttribute(GeneralNotification.class, "serviceId");
	public static final Attribute _descriptionMessage = Utils.requireAttribute(GeneralNotification.class, "descriptionMessage");
	
	
	/**
	 * init - this function is activate befor the Activity Form is open
	 * this init override the NegotiableActtivity 
	 * @param isToPromptForm
	 * @param completionStatus
	 * @return Success
	 */
	protected ErrorCode init(BooleanHolder pIsToPromptForm, ActivityCompletionStatusHolder pCompletionStatus) 
	{	try{
		MlCustomer lCustObj = null; 		//customer
		OmOrder lOrder = null; 					//Order object 
		
		// The form is always requested, even when init fails.
		pIsToPromptForm.value = true;
		// Status starts as failure, so every early return or caught exception leaves it that way.
		// Only the last step of a full run sets success.
		pCompletionStatus.value = Base.completionStatusFailureCN;
		
		// The order is fetched before the customer check. The order's reference numbers are copied
		// from it further down.
		lOrder = getorderActionRef().getOrderVal(false);
		/*
		 * Retrieve the customer and abort the activity in case it was not found
		 */
		lCustObj = MlCustomer.GetCustomerByCustomerId(getorderActionRef().getCustomerIdVal());
		if (lCustObj == null) {
			// Message 880 is pushed with an empty String list, and init aborts with errorCN. The
			// status stays failure and the attributes are left unchanged.
			IlSession.getSession().getMESSAGE_STACKVal().push(880, new TypedList(String.class), null, null, null, null, 0);

			return(ErrorCode.errorCN);
		}
		/*
		 * Get the product reference 
		 */
		ApItemHolder productRefHolder = new ApItemHolder(this.getproductRef());
		
		
		// getProduct fills the holder, and the result is stored back before serviceId is read from
		// the product reference. Reading serviceId first would use the old reference.
		getProduct(productRefHolder);
		this.setproductRef(productRefHolder.value);
	
		// set the new fields of the general notification activity
		this.setserviceId(this.getproductRef().getServiceIdVal());
		this.setcustomerId(this.getorderActionRef().getCustomerIdVal());
		this.setcustomerName(lCustObj.getCustomerNameVal());
		// The action type comes from the order action's order type name.
		this.setorderActionType(this.getorderActionRef().getOrderTypeNameVal());
		this.setorderActionDueDate(this.getorderActionRef().getDueDateVal());
		this.setorderRefNum(lOrder.getReferenceNumberVal());
		this.setextOrderRefNum(lOrder.getExtReferenceNumVal());
		this.setorderActionRefNum(this.getorderActionRef().getReferenceNumberVal());
		this.setextOrderActionRefNum(this.getorderActionRef().getExtReferenceNumVal());
		
		// The description is built after every other attribute is set. Failures inside it only
		// push a message, so init still reaches success.
		retreiveDescriptionMessage();
		
		// This is reached only if the customer was found and no exception was thrown. It is the
		// single place where the status becomes success.
		pCompletionStatus.value = Base.completionStatusSuccessCN;
	
	}catch(Exception ex)
    {
      // An exception from any lookup or setter ends init with errorCN and the failure status set
      // earlier.
      IlMessage msg = new IlMessage(3009, ex, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
		return ErrorCode.successCN;
	}
	
	/**
	 * retreiveDescriptionMessage - sets the description message attribute
	 * from the description for GUI
	 */

	protected void retreiveDescriptionMessage()
	{
		try
		{
			
			// The method returns void, so the ErrorCode from setDescriptionMessageVal is not
			// passed back. Exceptions are pushed as message 3009 and swallowed.
			this.setDescriptionMessageVal(this.getDescriptionForGUI());
		}
		 catch(Exception ex)
	    {
	      IlMessage msg = new IlMessage(3009, ex, true);
	      IlSession.getSession().getMessageStack().push(msg);
	    }
	}
	
	/**
	 * Getters of all GeneralNotification attributes and setter of the description message
	 * @return String,Date,ActionType
	 */
	public String getCustomerNameVal()
	{
		try
		{
			// getField is called with the descriptor, but its return value is not used. The value
			// returned comes from the raw accessor. Every getter below follows the same pattern.
			this.getField(_customerName);
			return getcustomerName();
		}catch(Exception ex) 
		{
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		// On an exception the caller gets null, the same as an attribute that was never set. The
		// only sign of the failure is the pushed 3009 message.
		return null;
		
	}
	public String getCustomerIdVal()
	{
		try
		{
			this.getField(_customerId);
			return getcustomerId();
		}catch(Exception ex) 
		{
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
		
	}
	
	public ActionTypeTP.ActionType getOrderActionTypeVal()
	{
		try
		{
			this.getField(_orderActionType);
			return getorderActionType();
		}catch(Exception ex) 
		{
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		// The same fallback applies here: an exception returns null.
		return null;
	}
	
	public Date getOrderActionDueDateVal()
	{
		try
		{
			this.getField(_orderActionDueDate);
			return getorderActionDueDate();
		}catch(Exception ex) 
		{
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		// The due date likewise comes back as null after an exception.
		return null;
	}
	
	public String getOrderRefNumVal()
	{
		try
		{
			this.getField(_orderRefNum);
			return getorderRefNum();
		}catch(Exception ex) 
		{
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}
	
	public String getExtOrderRefNumVal()
	{
		try
		{
			this.getField(_extOrderRefNum);
			return getextOrderRefNum();
		}catch(Exception ex) 
		{
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}
	
	public String getOrderActionRefNumVal()
	{
		try
		{
			this.getField(_orderActionRefNum);
			return getorderActionRefNum();
		}catch(Exception ex) 
		{
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}
	
	public String getExtOrderActionRefNumVal()
	{
		try
		{
			this.getField(_extOrderActionRefNum);
			return getextOrderActionRefNum();
		}catch(Exception ex) 
		{
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}
	
	public String getServiceIdVal()
	{
		try
		{
			this.getField(_serviceId);
			return getserviceId();
		}catch(Exception ex) 
		{
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}
	
	public String getDescriptionMessageVal()
	{
		try
		{
			this.getField(_descriptionMessage);
			return getdescriptionMessage();
		}catch(Exception ex) 
		{
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}
	public ErrorCode setDescriptionMessageVal(String pDescriptionMessage)
	{
		try
		{
			// setField's own result code is returned as is. Only an exception turns into errorCN.
			return this.setField(_descriptionMessage, pDescriptionMessage);
			
		}catch(Exception ex) 
		{
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		// This is reached only after the catch block has pushed message 3009.
		return ErrorCode.errorCN;
	}
	
	public static void run(StepInst step)
	{
		ActivityManager actMan = ActivityManager.getInstance();
		// The static run passes the step to the shared ActivityManager instance, which runs the
		// activity for that step.
		actMan.runActivity(step);			
	}
	
	
}
