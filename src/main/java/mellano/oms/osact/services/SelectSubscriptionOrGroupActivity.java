package mellano.oms.osact.services;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListHolder;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApManager;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ProvideContextTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.osmediation.OrderActionContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Selects the subscription or group for an order action. The subscriber ID accessors come from the
 * concrete implementation.
 */
public abstract class SelectSubscriptionOrGroupActivity extends NegotiableActivity
{

   /**
    * Primary key attribute name
    */
   public static final String atch$SelectSubscriptionOrGroupActivity$PrimaryKey = "ObjName";
   
   /**
    * The product related to the order action
    */
   protected ApItem product;
   
   /**
    * Gets the SubscriberID property
    * @return A String holding SubscriberID property
    */
   public abstract String getSubscriberID();

   
   /**
    * Sets the SubscriberID property
    * @param subscriberID A String holding SubscriberID property
    */
   public abstract void setSubscriberID(String subscriberID);

   
   public static IlEntity find(String pk)
   {
      return (IlEntity)DataManagerFactory.get().findByPrimaryKey(SelectSubscriptionOrGroupActivity.class, pk);
   }   

   public static IlEntity create(String pk) throws DataManagerException
   {
      return (IlEntity)DataManagerFactory.get().create(SelectSubscriptionOrGroupActivity.class, pk);
   }

   /**
    * "Load" method, for retrieving the Data Object. </p>
    *
    * Prompts the form only when the order action has no related product.
    */
   @Override
   public ErrorCode load(
      BooleanHolder ioIsToPromptForm) 
   {
      try
      {
		// Any exception while reading the related product pushes message 3009 and returns errorCN.
		product = getOrderAction().getAPITEM_RELVal();
		if (product == null)
		{
			ioIsToPromptForm.value = true;
		} else {
			ioIsToPromptForm.value = false;
		}
         return ErrorCode.successCN;
      }
      catch (Exception exc)
      {
         IlMessage msg = new IlMessage(3009, exc, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }

   /**
    * "Check" method, for system validations. </p>
    *
    * Fails when neither a product nor a subscriber ID is available.
    */
   @Override
   public ErrorCode check() 
   {
	   
   	List params;
	   IlMessage msg;
	   // The activity needs either the product found in load or a subscriber ID from the form.
	   // Message 338 names "subscriberID" as the missing value.
	   if ((product == null) && (getSubscriberID() == null)){		
		      params = new ArrayList();
		      params.add("subscriberID");
		      msg = new IlMessage(338, params);
		      
		      IlSession.getSession().getMessageStack().push(msg);
		      return ErrorCode.errorCN;
	   }
      return ErrorCode.successCN;
   }


   /**
    * "Save" method, for saving the Data Object. </p>
    *
    * Changes the product and updates the customer info of the order action.
    */
   @Override
   public ErrorCode save(
      ActivityCompletionStatusHolder oCompletionStatus)
   {
      // Without a product from load, only the customer info is updated.
      if (product == null)
      {
         return (updateCustomerInfo() == ErrorCode.successCN) ? ErrorCode.successCN : ErrorCode.errorCN;
      }
      List productIds = new ArrayList();
      productIds.add(product.getAPId());
      List newOAIDs = new ArrayList();
      ListHolder newOAIDsH = new ListHolder(newOAIDs);
      OmOrderAction currentOA = this.getorderActionRef();
      OmOrder order = (OmOrder)currentOA.getParent();
      
      // changeProduct fills the holder. Any value other than successCN fails the save before the
      // customer info is touched.
      ErrorCode status = null;
      ErrorCodeHolder statusH = new ErrorCodeHolder(status);
  
      // Changes this single product in the PR provide context, using the current order action's
      // order type name.
      ApManager.changeProduct(order.getOrderUnitIdVal(), 
                              productIds, 
                              ProvideContextTP.PR,
                              currentOA,
							  currentOA.getOrderTypeNameVal(),
							  newOAIDsH,
							  false,
							  statusH);
      
      
      // status validation
      if (statusH.value != ErrorCode.successCN)
      {
         return ErrorCode.errorCN;
      }
         
      // Update customer name and customer ID.
      if (updateCustomerInfo() != ErrorCode.successCN)
      {
         return ErrorCode.errorCN;
      }

      return ErrorCode.successCN;
   }

   /**
    * The customer is resolved from the order action's customer ID, the order's root customer and
    * customer IDs, and the caller contact. The account name becomes first and last name joined by
    * one space. This method always returns successCN.
    */
   protected ErrorCode updateCustomerInfo()
   {
      // Get OA
      OmOrderAction currentOA = this.getorderActionRef();
      OrderActionContext oaContext = currentOA.getorderActionContextVal();
      
      // Get customer Ids.
      String customerID = currentOA.getCustomerIdVal();
      String rootCustomerID = currentOA.getorder().getrootCustomerIdVal();
      String organizationID = currentOA.getorder().getCustomerIdVal();
      String contactID = oaContext.getcallerContactIdVal();
      
      // Get customer
      MlCustomer customer = MlCustomer.GetCustomerByIDs(customerID, rootCustomerID, organizationID, contactID);
  
      // Update customer fields
      oaContext.setsubscriberAccountNameVal(customer.getFirstNameVal() + " " + customer.getLastNameVal());
      currentOA.setCustomerIdVal(customerID);
      
      return ErrorCode.successCN;
   }

   /**
    * If true, at the beginning of the AP player will try to load the mapping from the load envelope to the business
    * object.
    * @return true if mapping is needed
    */
   @Override
   public boolean isLoadMappingNeeded()
   {
      // Returns false, so no load-envelope mapping is tried before load.
      return false;
   }
}
