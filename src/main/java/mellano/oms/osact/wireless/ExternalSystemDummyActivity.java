package mellano.oms.osact.wireless;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.osmediation.OrderActionContext;

/**
 *
 * ExternalSystemDummyActivity activity.
 *
 */
public abstract class ExternalSystemDummyActivity extends NegotiableActivity implements Persistent {
	/////////////////////////
	///// Definitions
	/////////////////////////
    /**
     * gets the value of the attribute orderActionContext
     * @return orderActionContext of type OrderActionContext
     */
	protected abstract OrderActionContext getorderActionContext();	
    /**
     * sets the value of the attribute orderActionContext
     * @param aorderActionContext of type OrderActionContext
     */
	protected abstract void setorderActionContext(OrderActionContext aorderActionContext);
	
	/**
	 * Attribute name for the primary key of this activity.
	 */
	public static final String atch$ExternalSystemDummyActivity$PrimaryKey="ObjName"; //NOI18N
	
	/**
	 * Obtains a persistent instance of ExternalSystemDummyActivity with the given primary key.
	 * @param pk The primary key value of the obtained instance.
	 * @return The instance of ExternalSystemDummyActivity with  the specified primary key.
	 */
	public static IlEntity find(String pk) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(ExternalSystemDummyActivity.class,pk);
	}
	/**
	 * Create a persistent instance of ExternalSystemDummyActivity with the given primary key.
	 * @param pk The primary key value of the obtained instance.
	 * @return The instance of ExternalSystemDummyActivity with  the specified primary key.
	 * @exception DataManagerException when an error happen during the creation of ExternalSystemDummyActivity with the given primary key.
	 */
	public static IlEntity create(String pk) throws DataManagerException{
		return (IlEntity) DataManagerFactory.get().create(ExternalSystemDummyActivity.class,pk);
	}
	/**
     *initAttributes
     *sets the initial values of the attributes
     */
	protected ErrorCode initAttributes()
	{
		// Nothing here can throw yet; the catch keeps the pattern used by the other steps, which
		// report errors on the session stack and return errorCN instead of throwing.
		try
		{
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	/** check
     * @return ErrorCode value possible values= successCN, errorCN
     */
	public ErrorCode check()
	{
		try
		{
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	/** save
     * looks up the customer of the order action.
     * @param oStatus of type ActivityCompletionStatusHolder(y).
     * @return ErrorCode
     */
	public ErrorCode save(ActivityCompletionStatusHolder oStatus)
	{
		try
		{
			// get customer id
			String orderActionCustomerId, customerId;
			
			
			// The order action's customer id is checked for both null and empty; both are passed
			// on as a null customerId.
			orderActionCustomerId = getOrderAction().getCustomerIdVal();
			
			
			if (orderActionCustomerId != null && !orderActionCustomerId.equals(""))
			{
				customerId = orderActionCustomerId;
			}
			else
			{
				customerId = null;
			}
			
			/* get order */
			OmOrderHolder orderHolder = new OmOrderHolder();
			
		    
			// Without the order there is no root customer, so the lookup is skipped and message
			// 361 is pushed.
			if (getOrder(orderHolder) != ErrorCode.successCN)
			{
				IlMessage msg = new IlMessage(361);
				IlSession.getSession().getMessageStack().push(msg);
			    return ErrorCode.errorCN;
			}
			
			// A null root customer id throws on equals below and ends in the catch block with
			// errorCN.
			String rootCustomerId = orderHolder.value.getrootCustomerIdVal();
			String orderCustomerId = orderHolder.value.getCustomerIdVal();
			
			// if customer id is one level below root, set the organization id to the customer id
			String organizationId = (!rootCustomerId.equals(orderCustomerId) ? orderCustomerId : null);
			
			String callerContactId = getorderActionContext().getcallerContactIdVal();
			// A non-empty caller contact wins; a null or empty one falls back to the subscriber
			// contact.
			String contactId =(callerContactId != null && !callerContactId.equals("") ? callerContactId
			:  getorderActionContext().getsubscriberContactId());
			
			
			// Call MlCustomer.GetCustomerByIds
			MlCustomer.GetCustomerByIDs(customerId, rootCustomerId, organizationId, contactId);

			// Success means only that the lookup returned without an exception; its result is not
			// kept.
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	/** load
     * takes the order action context from the order action.
     * @param ioIsToPromptForm of type BooleanHolder(y).
     * @return ErrorCode.
     */
	public ErrorCode load(BooleanHolder ioIsToPromptForm)
	{
		try
		{
			// save reads this context, so load must run first; a null context makes save end in
			// the catch block.
			setorderActionContext(getOrderAction().getorderActionContextVal());
			
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
}
