package mellano.oms.ics;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.OnCreate;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;

/**
* Parent of all kinds of AutoProcessRequest classes. Enforces common attributes and methods.
 */
public abstract class AutoProcessRequestBase extends IlEntity implements BusinessObject, OnCreate {

	// Name of the primary key field.
	public static final String atch$AutoProcessRequestBase$PrimaryKey = "ObjName";

	/**
	 * Call the data manager to do a findByKey.
	 * 
	 * @param key
	 *            primary key.
	 * @returns object, can be null if not found.
	 */
	public static IlEntity find(final String key) {
		// The lookup is keyed on the base class, so each subclass declares its own find for its
		// own type. Returns null when no entity has the key.
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(
				AutoProcessRequestBase.class, key);
	}

	/**
	 * Call the data manager to do a create.
	 * 
	 * @param objName
	 *            the value for the key field
	 * @returns the new AutoProcessRequest
	 */
	public static IlEntity create(final String objName)
			throws DataManagerException {
		// Creates an entity of the base class type with objName as its primary key. Failures
		// propagate as DataManagerException and are not turned into messages.
		return (IlEntity) DataManagerFactory.get().create(
				AutoProcessRequestBase.class, objName);
	}
	
	/**
	 * Runs once, before the first persist. The parent initialisation runs first, then the five
	 * calculated fields are cleared so a new request never starts with leftover values.
	 */
	@Override
	public void onCreate() {
		//called once before the entity is persisted, when it is created
		super.onCreate();
		
		//Set null values for calculated (non-persistent fields)
		setm_autoActionType(null);
		setm_sourceOrderAction(null);
		setm_sourceOrderUnitId(null);
		setm_sourceProduct(null);
		setm_customerId(null);
	}

	/**
	 * Storage for these fields comes from the concrete subclass. The public accessors below call
	 * only through these methods.
	 */
	abstract protected mellano.oms.infra.domains.ActionTypeTP.ActionType getm_autoActionType(); 
	abstract protected void setm_autoActionType(final mellano.oms.infra.domains.ActionTypeTP.ActionType to);
	abstract protected mellano.oms.oem.OmOrderAction getm_sourceOrderAction(); 
	abstract protected void setm_sourceOrderAction(final mellano.oms.oem.OmOrderAction to);
	abstract protected java.lang.String getm_sourceOrderUnitId(); 
	abstract protected void setm_sourceOrderUnitId(final java.lang.String to);
	abstract protected mellano.oms.apcore.ApItem getm_sourceProduct(); 
	abstract protected void setm_sourceProduct(final mellano.oms.apcore.ApItem to);
	abstract protected java.lang.String getm_customerId(); 
	abstract protected void setm_customerId(final java.lang.String to);

    /**
     * Base version does no work and reports success. Overriding versions carry out the automatic
     * action, and on success they leave the resulting order action in oAutoOa.value.
     */
    public ErrorCode doPreNegotiation(OmOrderActionHolder oAutoOa)
    {

        try {
            // Description: Base implementation for the doPreNegotiation method.
            //                          Subclasses should override the method and call this implementation if
            //                          customization is required. 
            //Need to be implemented by child

            return ErrorCode.successCN;

        } catch (Exception rtmException) {

            // Every accessor here follows the same rule: an exception is never rethrown. It is
            // wrapped in message 3009, pushed on the session message stack, and a neutral value is
            // returned instead.
            IlMessage msg = new IlMessage(3009,
                                          rtmException, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    /**
    This service returns the value of the autoActionType attribute.     */
    public ActionTypeTP.ActionType getAutoActionType()
    {

        try {
            return getm_autoActionType();
        } catch (Exception rtmException) {

            IlMessage msg = new IlMessage(3009,
                                          rtmException, true);
            IlSession.getSession().getMessageStack().push(msg);
            // On failure the getters return null, which cannot be told apart from an unset field.
            // The message stack is the only sign of the error.
            return null;
        }
    }

    /**
    This service sets the value of the autoActionType attribute.     */
    public void setAutoActionType(ActionTypeTP.ActionType newval)
    {

        try {
            // Void setters give no failure result. A caller must inspect the session message stack
            // to know that the value was not stored.
            setm_autoActionType(newval);;
        } catch (Exception rtmException) {

            IlMessage msg = new IlMessage(3009,
                                          rtmException, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

    }

    /**
    This service returns the value of the sourceOrderAction attribute.     */
    public OmOrderAction getSourceOrderAction()
    {

        try {
            return getm_sourceOrderAction();
        } catch (Exception rtmException) {

            IlMessage msg = new IlMessage(3009,
                                          rtmException, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
    This service sets the value of the sourceOrderAction attribute.     */
    public void setSourceOrderAction(OmOrderAction newval)
    {

        try {
            setm_sourceOrderAction(newval);;
        } catch (Exception rtmException) {

            IlMessage msg = new IlMessage(3009,
                                          rtmException, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

    }

    /**
    This service returns the value of the sourceOrderUnitId attribute.     */
    public String getSourceOrderUnitId()
    {

        try {
            return getm_sourceOrderUnitId();
        } catch (Exception rtmException) {

            IlMessage msg = new IlMessage(3009,
                                          rtmException, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
    This service sets the value of the sourceOrderUnitId attribute.     */
    public void setSourceOrderUnitId(String newval)
    {

        try {
            setm_sourceOrderUnitId(newval);;
        } catch (Exception rtmException) {

            IlMessage msg = new IlMessage(3009,
                                          rtmException, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

    }

    /**
    This service returns the value of the sourceProduct attribute.     */
    public ApItem getSourceProduct()
    {

        try {
            return getm_sourceProduct();
        } catch (Exception rtmException) {

            IlMessage msg = new IlMessage(3009,
                                          rtmException, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
    This service sets the value of the sourceProduct attribute.     */
    public ErrorCode setSourceProduct(ApItem newval)
    {

        // This setter reports its outcome as an ErrorCode: successCN once stored, errorCN after
        // pushing message 3009.
        try {
            setm_sourceProduct(newval);;
            return ErrorCode.successCN;

        } catch (Exception rtmException) {

            IlMessage msg = new IlMessage(3009,
                                          rtmException, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
    This service returns the value of the customerId attribute.     */
    public String getCustomerId()
    {

        try {
            return getm_customerId();
        } catch (Exception rtmException) {

            IlMessage msg = new IlMessage(3009,
                                          rtmException, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
    This service sets the value of the customerId attribute.     */
    public ErrorCode setCustomerId(ApItem newval)
    {

        // The argument is an item, not an id. Only the item's customer id is stored, and a null
        // item clears the stored customer id.
        try {
            String custId;
            if (newval == null) {
                custId = null;

            } else {
                custId = newval.getCustomerIdVal();

            }
            setm_customerId(custId);
            ;
            return ErrorCode.successCN;

        } catch (Exception rtmException) {

            IlMessage msg = new IlMessage(3009,
                                          rtmException, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

}
