/*
 * Defines an abstract stored display entity that holds customer, billing and order-action fields
 * for a routing scheme; a concrete subclass supplies the storage through the abstract get/set
 * pairs. Static find and create go through DataManagerFactory, keyed by this class and a string
 * key. The public getters read through the abstract accessors, while most public setters write
 * through setField with the matching static Attribute handle, so each handle name must line up
 * with its accessor pair. Every public accessor catches any exception, pushes an IlMessage with
 * code 3009 onto the session message stack and returns a sentinel instead of throwing.
 * initOrderActionAndProductData fills the order and service fields from an order action and a
 * TollfreeService in one pass.
 */
package mellano.oms.gndemo;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.OnCreate;
import mellano.oms.ahi.DisplayBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BillingTypeTP;
import mellano.oms.infra.domains.BusinessTypeTP;
import mellano.oms.infra.domains.CustomerSubTypeTP;
import mellano.oms.infra.domains.CustomerTypeTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osmediation.MlCustomer;

import java.util.Date;

public abstract class DispRoutingScheme extends DisplayBase implements BusinessObject, OnCreate
{
	public static final String 	atch$DispRoutingScheme$PrimaryKey 	= "ObjName";

	public static IlEntity find(String pk)
	{
		// Looks the entity up through the data manager, using this class as the type and pk as the
		// key, and casts the result to IlEntity; what comes back when nothing matches is up to the
		// data manager.
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(DispRoutingScheme.class, pk);
	}

	public static IlEntity create(String pk) throws DataManagerException
	{
		// Creates a new instance under key pk through the data manager; unlike the accessors
		// below, a DataManagerException reaches the caller instead of becoming a message.
		return (IlEntity) DataManagerFactory.get().create(DispRoutingScheme.class, pk);
	}
	
	public void onCreate()
	{
		// The superclass hook runs first, then serviceType is cleared, so a new scheme has no
		// service type until initOrderActionAndProductData sets one; this class has no public
		// setter for serviceType.
		super.onCreate();
		setserviceType(null);
	}

	/**
	 Abstract getters / setters - implemented by the concrete entity class
	 **/
            protected abstract  String							getCustomerId();
	/**
	 * The text after get/set in each pair, here CustomerId, is the same string given to the
	 * matching Attribute handle at the end of the class; getCustomerIdVal reads through this
	 * getter while setCustomerIdVal writes through setField(_CustomerId, ...), so the accessor
	 * name and the handle string must be renamed together.
	 */
	protected abstract  void							setCustomerId(String param);

            protected abstract  int							getm_corporationId();
	/**
	 * getCorpId reads this value and returns -2147483647 if the read throws, so a stored
	 * corporation id equal to that number looks the same as a failure.
	 */
	protected abstract  void							setm_corporationId(int param);

            protected abstract  String							getm_banStatus();
	protected abstract  void							setm_banStatus(String param);

            protected abstract  String							getm_btn();
	protected abstract  void							setm_btn(String param);

            protected abstract  String							getm_customerName();
	protected abstract  void							setm_customerName(String param);

            protected abstract  CustomerSubTypeTP.CustomerSubType							getm_customerSubType();
	/**
	 * m_customerSubType, m_businessType and addressStr have Attribute handles but no public
	 * wrapper in this class; they are reached only through these abstract accessors.
	 */
	protected abstract  void							setm_customerSubType(CustomerSubTypeTP.CustomerSubType param);

            protected abstract  BusinessTypeTP.BusinessType							getm_businessType();
	protected abstract  void							setm_businessType(BusinessTypeTP.BusinessType param);

            protected abstract  CustomerTypeTP.CustomerType							getm_customerType();
	protected abstract  void							setm_customerType(CustomerTypeTP.CustomerType param);

            protected abstract  String							getaddressStr();
	protected abstract  void							setaddressStr(String param);

            protected abstract  BillingTypeTP.BillingType							getm_billingType();
	protected abstract  void							setm_billingType(BillingTypeTP.BillingType param);

            protected abstract  int							getm_billingPeriod();
	protected abstract  void							setm_billingPeriod(int param);

            protected abstract  String							getorderUnitId();
	protected abstract  void							setorderUnitId(String param);

            protected abstract  String							getorderId();
	protected abstract  void							setorderId(String param);

            protected abstract  ActionTypeTP.ActionType							getorderActionTypeName();
	protected abstract  void							setorderActionTypeName(ActionTypeTP.ActionType param);

            protected abstract  Date							getorderActionDueDate();
	protected abstract  void							setorderActionDueDate(Date param);

            protected abstract  Date							getorderActionEarlyDate();
	protected abstract  void							setorderActionEarlyDate(Date param);

            protected abstract  OrderActionStatusTP.OrderActionStatus							getorderActionStatus();
	protected abstract  void							setorderActionStatus(OrderActionStatusTP.OrderActionStatus param);

            protected abstract  String							getserviceId();
	protected abstract  void							setserviceId(String param);

            /**
             * applicationDate, like the due and early dates, is not filled by
             * initOrderActionAndProductData; within this class only its public setter writes it.
             */
            protected abstract  Date							getapplicationDate();
	protected abstract  void							setapplicationDate(Date param);

            protected abstract  String							getreferenceNumber();
	protected abstract  void							setreferenceNumber(String param);

            protected abstract  String							getorganizationOwnerId();
	protected abstract  void							setorganizationOwnerId(String param);

            protected abstract  DynServiceTypeTP.DynServiceType							getserviceType();
	protected abstract  void							setserviceType(DynServiceTypeTP.DynServiceType param);

	public void		initCustomerData(MlCustomer customer) {
	}
    
    /**
     * Copies the order-unit id, action type, status and reference number from orderAction, the
     * parent order's unit id into orderId, and the service type from product. It writes through
     * the abstract setters directly instead of setField, so no ErrorCode is produced; due date,
     * early date, service id and application date are left as they were.
     */
    public void initOrderActionAndProductData(OmOrderAction orderAction, TollfreeService product) {
        try {
            setorderUnitId( orderAction.getOrderUnitIdVal());
            setorderActionTypeName(orderAction.getOrderTypeNameVal());
            setorderActionStatus(orderAction.getOrderActionStatusVal());
            setreferenceNumber(orderAction.getReferenceNumberVal());
            // The order returned by getOrderVal(true) supplies orderId through its own
            // getOrderUnitIdVal, so orderId and orderUnitId hold the unit ids of two different
            // objects.
            setorderId(orderAction.getOrderVal( true).getOrderUnitIdVal());
	        setserviceType(product.getServiceTypeVal());
	    }
	    catch(Exception e){
           	// All six assignments share one try block, so a failure stops the rest: if
           	// getOrderVal(true) throws, orderUnitId, action type, status and reference number are
           	// already set but orderId and serviceType keep their previous values. A null
           	// orderAction fails on the first line and sets nothing. The caller gets no return
           	// value and learns of a failure only from the message stack.
           	IlMessage msg = new IlMessage(3009, e, true);
	       	IlSession.getSession().getMessageStack().push(msg);
	    }
       	
    }

	/* ===========================================================================================
	 * Local routines
	 */

           public BillingTypeTP.BillingType		getBillingType() {
            // Returns the stored billing type, or null after pushing message 3009 if the read
            // throws; to the caller, a null field and a failed read look the same.
            try {
	            	return getm_billingType();
			}
			catch(Exception e){
            	IlMessage msg = new IlMessage(3009, e, true);
            	IlSession.getSession().getMessageStack().push(msg);
            	return null;    //dummy error
            }
    	}

    /**
     * Hands the String argument unchanged to setField with the m_billingType handle and returns
     * setField's ErrorCode; errorCN comes back only if an exception escapes.
     */
    public ErrorCode		setBillingType(String newval) {
        try {
                return setField(_m_billingType, (newval));
		}        
		catch(Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;    //dummy error
        }
    }

           /**
            * On failure returns -2147483647, which is Integer.MIN_VALUE + 1, that is -(2^31 - 1),
            * not MIN_VALUE itself. Callers that check for the error must compare against this
            * exact value, and a stored period equal to it cannot be told apart from a failure.
            */
           public int 		getBillingPeriod() {
            try {
	            	return getm_billingPeriod();
			}
			catch(Exception e){
            	IlMessage msg = new IlMessage(3009, e, true);
            	IlSession.getSession().getMessageStack().push(msg);
            	return -2147483647;    //dummy error
            }
    	}

    public ErrorCode		setBillingPeriod(int newval) {
        try {
                // The int is boxed into an Integer so it can be passed to setField as an object;
                // for example, setBillingPeriod(3) stores Integer 3 under m_billingPeriod.
                return setField(_m_billingPeriod, new Integer(newval));
		}        
		catch(Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;    //dummy error
        }
    }
    
    public String 		getCustomerName() {
            try {
	            	return getm_customerName();
			}
			catch(Exception e){
            	IlMessage msg = new IlMessage(3009, e, true);
            	IlSession.getSession().getMessageStack().push(msg);
            	return null;    //dummy error
            }
    	}

    public ErrorCode		setCustomerName(String newval) {
        try {
                return setField(_m_customerName, newval);
		}        
		catch(Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;    //dummy error
        }
    }
    
           public CustomerTypeTP.CustomerType		getCustomerType() {
            try {
	            	return getm_customerType();
			}
			catch(Exception e){
            	IlMessage msg = new IlMessage(3009, e, true);
            	IlSession.getSession().getMessageStack().push(msg);
            	return null;    //dummy error
            }
    	}

    public ErrorCode		setCustomerType(CustomerTypeTP.CustomerType newval) {
        try {
                return setField(_m_customerType, (newval));
		}        
		catch(Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;    //dummy error
        }
    }
    
           public String		getCustomerIdVal() {
            try {
	            	return getCustomerId();
			}
			catch(Exception e){
            	IlMessage msg = new IlMessage(3009, e, true);
            	IlSession.getSession().getMessageStack().push(msg);
            	return null;    //dummy error
            }
    	}

    public ErrorCode		setCustomerIdVal(String newval) {
        try {
                return setField(_CustomerId, newval);
		}        
		catch(Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;    //dummy error
        }
    }
    
           /**
            * Uses the same -2147483647 error value as getBillingPeriod.
            */
           public int		getCorpId() {
            try {
	            	return getm_corporationId();
			}
			catch(Exception e){
            	IlMessage msg = new IlMessage(3009, e, true);
            	IlSession.getSession().getMessageStack().push(msg);
            	return -2147483647;    //dummy error
            }
    	}

    public ErrorCode		setCorpId(int newval) {
        try {
                return setField(_m_corporationId, new Integer(newval));
		}        
		catch(Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;    //dummy error
        }
    }
    
    public String 		getBanStatus() {
            try {
	            	return getm_banStatus();
			}
			catch(Exception e){
            	IlMessage msg = new IlMessage(3009, e, true);
            	IlSession.getSession().getMessageStack().push(msg);
            	return null;    //dummy error
            }
    	}

    public ErrorCode		setBanStatus(String newval) {
        try {
                return setField(_m_banStatus, newval);
		}        
		catch(Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;    //dummy error
        }
    }
    
    /**
     * Unlike the other getters, this one passes the stored BTN through Utils.strCast and then
     * DemoUtil.formatBTN, so the caller sees the formatted string. setBTN stores its argument
     * unformatted, so a value read back after a set may differ from what was set.
     */
    public String 		getBTN() {
            try {
	            	String theVal = Utils.strCast(getm_btn());			//format the strings here
	            	return DemoUtil.formatBTN(theVal);
			}
			catch(Exception e){
            	IlMessage msg = new IlMessage(3009, e, true);
            	IlSession.getSession().getMessageStack().push(msg);
            	return null;    //dummy error
            }
    	}

    public ErrorCode		setBTN(String newval) {
        try {
                return setField(_m_btn, newval);
		}        
		catch(Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;    //dummy error
        }
    }


           /**
            * The order-action accessors below mirror the fields that initOrderActionAndProductData
            * fills; a value written here through setField is overwritten by a later call to that
            * method, which writes through the abstract setters.
            */
           public String		getOrderUnitIdVal() {
            try {
	            	return getorderUnitId();
			}
			catch(Exception e){
            	IlMessage msg = new IlMessage(3009, e, true);
            	IlSession.getSession().getMessageStack().push(msg);
            	return null;    //dummy error
            }
    	}

    public ErrorCode		setOrderUnitIdVal(String newval) {
        try {
                return setField(_orderUnitId, newval);
		}        
		catch(Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;    //dummy error
        }
    }
    
           public ActionTypeTP.ActionType		getOrderActionTypeNameVal() {
            try {
	            	return getorderActionTypeName();
			}
			catch(Exception e){
            	IlMessage msg = new IlMessage(3009, e, true);
            	IlSession.getSession().getMessageStack().push(msg);
            	return null;    //dummy error
            }
    	}

    public ErrorCode		setOrderActionTypeNameVal(ActionTypeTP.ActionType newval) {
        try {
                return setField(_orderActionTypeName, (newval));
		}        
		catch(Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;    //dummy error
        }
    }
    
           /**
            * orderActionDueDate and orderActionEarlyDate are not filled by
            * initOrderActionAndProductData; within this class only these setters write them.
            */
           public Date		getOrderActionDueDateVal() {
            try {
	            	return getorderActionDueDate();
			}
			catch(Exception e){
            	IlMessage msg = new IlMessage(3009, e, true);
            	IlSession.getSession().getMessageStack().push(msg);
            	return null;    //dummy error
            }
    	}

    public ErrorCode		setOrderActionDueDateVal(Date newval) {
        try {
                return setField(_orderActionDueDate, newval);
		}        
		catch(Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;    //dummy error
        }
    }
    
           public Date		getOrderActionEarlyDateVal() {
            try {
	            	return getorderActionEarlyDate();
			}
			catch(Exception e){
            	IlMessage msg = new IlMessage(3009, e, true);
            	IlSession.getSession().getMessageStack().push(msg);
            	return null;    //dummy error
            }
    	}

    public ErrorCode		setOrderActionEarlyDateVal(Date newval) {
        try {
                return setField(_orderActionEarlyDate, newval);
		}        
		catch(Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;    //dummy error
        }
    }
    
           public OrderActionStatusTP.OrderActionStatus		getOrderActionStatusVal() {
            try {
	            	return getorderActionStatus();
			}
			catch(Exception e){
            	IlMessage msg = new IlMessage(3009, e, true);
            	IlSession.getSession().getMessageStack().push(msg);
            	return null;    //dummy error
            }
    	}

    public ErrorCode		setOrderActionStatusVal(OrderActionStatusTP.OrderActionStatus newval) {
        try {
                return setField(_orderActionStatus, (newval));
		}        
		catch(Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;    //dummy error
        }
    }
    

           /**
            * Has no matching public setter: serviceType is written only by onCreate (to null) and
            * by initOrderActionAndProductData (from the product).
            */
           public DynServiceTypeTP.DynServiceType		getServiceTypeVal() {
            try {
            		getField(_serviceType);
	            	return getserviceType();
			}
			catch(Exception e){
            	IlMessage msg = new IlMessage(3009, e, true);
            	IlSession.getSession().getMessageStack().push(msg);
            	return null;    //dummy error
            }
    	}


    public String		getServiceIdVal() {
            try {
	            	return getserviceId();
			}
			catch(Exception e){
            	IlMessage msg = new IlMessage(3009, e, true);
            	IlSession.getSession().getMessageStack().push(msg);
            	return null;    //dummy error
            }
    	}

    /**
     * serviceId is not copied from the product by initOrderActionAndProductData; only the service
     * type is, so this setter is the only writer of serviceId in this class.
     */
    public ErrorCode		setServiceIdVal(String newval) {
        try {
                return setField(_serviceId, newval);
		}        
		catch(Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;    //dummy error
        }
    }
    
           public Date		getApplicationDateVal() {
            try {
	            	return getapplicationDate();
			}
			catch(Exception e){
            	IlMessage msg = new IlMessage(3009, e, true);
            	IlSession.getSession().getMessageStack().push(msg);
            	return null;    //dummy error
            }
    	}

    public ErrorCode		setApplicationDateVal(Date newval) {
        try {
                return setField(_applicationDate, newval);
		}        
		catch(Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;    //dummy error
        }
    }
    
           public String		getReferenceNumberVal() {
            try {
	            	return getreferenceNumber();
			}
			catch(Exception e){
            	IlMessage msg = new IlMessage(3009, e, true);
            	IlSession.getSession().getMessageStack().push(msg);
            	return null;    //dummy error
            }
    	}

    public ErrorCode		setReferenceNumberVal(String newval) {
        try {
                return setField(_referenceNumber, newval);
		}        
		catch(Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;    //dummy error
        }
    }
    
           public String		getOrganizationOwnerIdVal() {
            try {
	            	return getorganizationOwnerId();
			}
			catch(Exception e){
            	IlMessage msg = new IlMessage(3009, e, true);
            	IlSession.getSession().getMessageStack().push(msg);
            	return null;    //dummy error
            }
    	}

    /**
     * Unlike the other setters, this one calls the abstract setter directly instead of setField
     * and returns nothing, so a failure shows up only as message 3009 on the session message
     * stack.
     */
    public void		setOrganizationOwnerIdVal(String newval) {
        try {
                setorganizationOwnerId(newval);
		}        
		catch(Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    


	
	/***********************************************************************************************
	 Attribute handles
	 ***********************************************************************************************/
	
		protected static final  Attribute _CustomerId		    = Attribute.requireAttribute(DispRoutingScheme.class, 	"CustomerId");		
		/**
		 * The handles are looked up once, when the class is initialized, by name on
		 * DispRoutingScheme.class; because they are static, they exist before any instance method
		 * passes them to setField. Each string must equal the accessor suffix, e.g.
		 * "m_corporationId" for getm_corporationId/setm_corporationId.
		 */
		protected static final  Attribute _m_corporationId		    = Attribute.requireAttribute(DispRoutingScheme.class, 	"m_corporationId");
		protected static final  Attribute _m_banStatus		    = Attribute.requireAttribute(DispRoutingScheme.class, 	"m_banStatus");
		protected static final  Attribute _m_btn		    = Attribute.requireAttribute(DispRoutingScheme.class, 	"m_btn");
		protected static final  Attribute _m_customerName		    = Attribute.requireAttribute(DispRoutingScheme.class, 	"m_customerName");
		/**
		 * These three handles, together with _addressStr, belong to fields that have no public
		 * getter or setter in this class.
		 */
		protected static final  Attribute _m_customerSubType		    = Attribute.requireAttribute(DispRoutingScheme.class, 	"m_customerSubType");
		protected static final  Attribute _m_businessType		    = Attribute.requireAttribute(DispRoutingScheme.class, 	"m_businessType");
		protected static final  Attribute _m_customerType		    = Attribute.requireAttribute(DispRoutingScheme.class, 	"m_customerType");
		protected static final  Attribute _addressStr		    = Attribute.requireAttribute(DispRoutingScheme.class, 	"addressStr");
		protected static final  Attribute _m_billingType		    = Attribute.requireAttribute(DispRoutingScheme.class, 	"m_billingType");
		protected static final  Attribute _m_billingPeriod		    = Attribute.requireAttribute(DispRoutingScheme.class, 	"m_billingPeriod");
		protected static final  Attribute _orderUnitId		    = Attribute.requireAttribute(DispRoutingScheme.class, 	"orderUnitId");
		protected static final  Attribute _orderActionTypeName		    = Attribute.requireAttribute(DispRoutingScheme.class, 	"orderActionTypeName");
		protected static final  Attribute _orderActionDueDate		    = Attribute.requireAttribute(DispRoutingScheme.class, 	"orderActionDueDate");
		protected static final  Attribute _orderActionEarlyDate		    = Attribute.requireAttribute(DispRoutingScheme.class, 	"orderActionEarlyDate");
		protected static final  Attribute _orderActionStatus		    = Attribute.requireAttribute(DispRoutingScheme.class, 	"orderActionStatus");
		protected static final  Attribute _serviceId		    = Attribute.requireAttribute(DispRoutingScheme.class, 	"serviceId");
		protected static final  Attribute _applicationDate		    = Attribute.requireAttribute(DispRoutingScheme.class, 	"applicationDate");
		protected static final  Attribute _referenceNumber		    = Attribute.requireAttribute(DispRoutingScheme.class, 	"referenceNumber");
		protected static final  Attribute _organizationOwnerId		    = Attribute.requireAttribute(DispRoutingScheme.class, 	"organizationOwnerId");
		/**
		 * _serviceType is the handle given to getField in getServiceTypeVal; no setter in this
		 * class writes through it.
		 */
		protected static final  Attribute _serviceType		    = Attribute.requireAttribute(DispRoutingScheme.class, 	"serviceType");

}
