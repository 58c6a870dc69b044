/*
 * Holds one lazily created fulfillment interface object and passes order actions to the
 * fulfillment request client. getFulfillmentInterface builds the shared instance on first use
 * under a lock. requestFulfillmentOrderService creates, fills and invokes a new
 * RequestFulfillmentOrder on each call. If the external system is unavailable, it writes TER as
 * each order action's provisioning status and tells the caller through the holder whether to
 * retry. Every failure path returns errorCN.
 */
package mellano.oms.osmediation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.Transaction;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.aif.consumer.RequestFulfillmentOrder;
import mellano.oms.connector.ExternalSystemUnAvailableException;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ProvisioningStatusTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmProvisioningInfo;

import java.util.List;

public abstract class FulfillmentInterface extends Interface implements BusinessObject
{ 
public static final java.lang.String  atch$FulfillmentInterface$PrimaryKey = "ObjName";//do not delete or change
public static Interface find(final String pk)
   {
      return (Interface)DataManagerFactory.get ().findByPrimaryKey (FulfillmentInterface.class, pk);
   }
public static Interface create(final String pk) throws DataManagerException
   {
      return (Interface)DataManagerFactory.get ().create (FulfillmentInterface.class, pk);
   }
/**
 * Volatile, so a thread that sees this as non-null also sees a fully built instance.
 */
private static volatile FulfillmentInterface interfaceObj=null;
	
	public static FulfillmentInterface getFulfillmentInterface()
	{
		try
		{
			// This check takes no lock; the synchronized method repeats it so only one instance is
			// made.
			if (interfaceObj == null)
				createFulfillmentInstance();
				
			return interfaceObj;
		}
		catch (Exception e)
		{
			// A failure during creation goes on the session message stack, and the caller gets
			// null.
			IlMessage msg = new IlMessage(3009,e,true);
	      	IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

    /**
    * This method is for ThreadSafty.
    */
	private static synchronized  void createFulfillmentInstance()
	{
		if (interfaceObj == null)
		{
			interfaceObj = (FulfillmentInterface)Factory.CreateAnon(FulfillmentInterface.class);
		}
	}
	/**
	*Other systems/interfaces can call this method for the fulfillment
	*/
	public ErrorCode requestFulfillmentOrderService(List<OmOrderAction> iOrderActions,BooleanHolder isNeedToRetry)
	{
		try{
		RequestFulfillmentOrder requestFulfillmentOrderClient =RequestFulfillmentOrder.createAndInit();
		requestFulfillmentOrderClient.setFulfillmentOrderInput(iOrderActions);
		requestFulfillmentOrderClient.invoke();
		return ErrorCode.successCN;
		}catch(ExternalSystemUnAvailableException sue){
			try{
				// Set before any update, so the flag stays true unless a status write throws
				// DataManagerException.
				isNeedToRetry.value = true;
				Attribute[] attrsToUpdate ={Utils.requireAttribute(OmProvisioningInfo.class, "m_provisioningStatus")};
				for(OmOrderAction oa : iOrderActions){
					oa.getPROVISIONING_INFO().setProvisioningStatus(ProvisioningStatusTP.TER);
					// Writes only the provisioning status attribute of each order action's
					// provisioning info.
					DataManagerFactory.get().updateAttributes(oa.getPROVISIONING_INFO(),
	            		attrsToUpdate);
				}
				// With the transaction suspended, TER is set again on the same objects. The
				// finally block resumes the transaction on every exit from this handler.
				Transaction.suspend();
				for(OmOrderAction oa : iOrderActions){
					oa.getPROVISIONING_INFO().setProvisioningStatus(ProvisioningStatusTP.TER);
				}
				return ErrorCode.errorCN;
			}catch(DataManagerException e){
				// A failed status write clears the retry flag, so the caller is told not to retry.
				isNeedToRetry.value = false;
				return ErrorCode.errorCN;
			}finally{
				Transaction.resume();
			}
		}catch(Exception e){
		// Other failures return errorCN without touching the retry flag or pushing a message.
		return ErrorCode.errorCN;
		}
	}
}
