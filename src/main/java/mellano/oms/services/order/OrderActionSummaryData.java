/*
 * Builds the summary of one order action by running compatibility rules on its item, then fetching
 * a quotation and, when asked, the previous quotation. Create an instance with
 * createOrderActionSummaryData, then call an init method before reading the quotes. The map-based
 * init resolves the customer and delegates to the customer-based init, which stops at the first
 * failure and leaves any quote not yet fetched at its earlier value.
 */
package mellano.oms.services.order;

import mellano.epi.mapping.DataMapper;
import mellano.oms.ahi.Base;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.rule_services.rules.RulesParameters;
import mellano.oms.api.services.ExternalQuotationServices;
import mellano.oms.bpaproxy.OmsBpaStep;
import mellano.oms.epiholders.ObjectHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ValidationStageTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.ProductResult;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.MlCustomer;

import java.util.Collections;
import java.util.HashMap;

/**
 *   Description: Holds an order action's summary data together with its current and previous quotations.
 */
public class OrderActionSummaryData
{

   /**
    * Every init path dereferences this, so it must be set, by the factory method or the setter,
    * before init is called.
    */
   private OmOrderAction m_orderAction;

   /**
    * Quotation information
    */
   private DynamicProduct m_quoteDynProduct;

   /**
    * Filled only when init is called with getPreviousInd true, and otherwise left unchanged.
    */
   private DynamicProduct m_previousQuoteDynProduct;

   

   /**
    * Creates the summary data for the given order action.
    * 
    * @param i_action The order action
    */
   public static OrderActionSummaryData createOrderActionSummaryData(
      OmOrderAction i_action)
   {

      // The instance comes from Factory.CreateAnon, and the order action is then written straight
      // into the private field.
      OrderActionSummaryData orderActionSummaryData =
         (OrderActionSummaryData) Factory.CreateAnon(OrderActionSummaryData.class);
      orderActionSummaryData.m_orderAction = i_action;
      return orderActionSummaryData;
   }

   /**
    * <pre>
    *  Description:Activates the compatibility rules of the order action's item and fetches
    *              the quotation, and the previous quotation if requested
    *  </pre>                           
    * @param billingExceptionHolder
    * @param i_dynCustomer
    * @param getPreviousInd
    * @return
    */
   public ErrorCode initOrderActionSummaryData(ObjectHolder billingExceptionHolder, Customer i_dynCustomer,boolean getPreviousInd)
   {

    
      ProductResult result = new ProductResult();

      // Rules run on the action's related item before any quote is requested, and a non-success
      // code is returned as is.
      ErrorCode retVal = activateRules(m_orderAction.getAPITEM_RELVal(), result);

      if (retVal != ErrorCode.successCN)
      {
         return retVal;
      }
      // When this hook returns false, no current quote is fetched and m_quoteDynProduct keeps its
      // earlier value.
      if (OmHooks.doCallQuotationInOrderSummary(m_orderAction))
      {
         m_quoteDynProduct =
            ExternalQuotationServices.getInstance().getQuote(
               m_orderAction,
               i_dynCustomer,
               billingExceptionHolder,false);
         // A null quote ends init with errorCN, so the previous quote is never fetched.
         if (m_quoteDynProduct == null)
         {
              return ErrorCode.errorCN;
         }
      }
      if(getPreviousInd)
      {
         m_previousQuoteDynProduct =
            ExternalQuotationServices.getInstance().getQuote(
               m_orderAction,
               i_dynCustomer,
               billingExceptionHolder,true);
         // In this case m_quoteDynProduct may already be set even though errorCN is returned.
         if (m_previousQuoteDynProduct == null)
         {
              return ErrorCode.errorCN;
         }
      }
      
      
      return ErrorCode.successCN;
   }

   /**
    * Reuses the customer cached under the action's customer ID. On a miss it loads the customer,
    * maps it into a new Customer and puts it in the caller's map, so later actions with that ID
    * skip the lookup.
    */
   public ErrorCode initOrderActionSummaryData(
      HashMap<String, Customer> dynCustomerByID,
      ObjectHolder billingExceptionHolder, boolean getPreviousInd)
   {
      String customerID = m_orderAction.getCustomerIdVal();
      Customer dynCustomer = dynCustomerByID.get(customerID);
      if (null == dynCustomer)
      {
         dynCustomer = new Customer();

         String rootCustomerID =
            m_orderAction.getorder().getrootCustomerIdVal();

         // When the action's customer is also the order's root customer, for example 7 and 7, the
         // lookup gets (7, null), so only one ID is passed.
         if (customerID.equals(rootCustomerID))
         {
            //only one customer for this order action
            rootCustomerID = null;
         }
         MlCustomer customer =
            MlCustomer.GetCustomerByIDs(customerID, rootCustomerID, null, null);

         DataMapper.map(IlSession.getSession(), customer, dynCustomer);
         dynCustomerByID.put(customerID, dynCustomer);
      }
      return initOrderActionSummaryData(
            billingExceptionHolder,
            dynCustomer,getPreviousInd);
   }

   /**
    * <pre>
    *  Description:The method activates i_item compatibility rules on all its subordinate in order to get 
    *              Only valid characteristics
    *  </pre>
    * @param i_item The item to activate the rules on
    * @param io_result Collects the rules results
    * @return The rules activation status
    */
   public ErrorCode activateRules(ApItem i_item, ProductResult io_result)
   {
      Base activity = (Base) IlSession.getSession().getActivityVal();
      ErrorCode retVal = ErrorCode.successCN;
      // Rules need a session activity tied to an order action, and even then only a
      // NegotiableActivity runs them, filtered by its item types, relation roles and association
      // types. Any other such activity returns success without running rules.
      if (activity != null && activity.getorderActionRef() != null)
      {

         OmsBpaStep step = (OmsBpaStep) activity.getStep();

         String activityName = step.getLogicalName();

         // Create rules parameters
         RulesParameters rulesParam =
            RulesParameters.createRulesParameters(
               activityName,
               ValidationStageTP.APVIEW);

         if (activity instanceof NegotiableActivity)
         {
            NegotiableActivity negActivity = (NegotiableActivity) activity;
            retVal = i_item.activateCompatibilityRulesRecursivelyFilterByGUIFormName(
                  negActivity.getItemTypesVal(),
                  negActivity.getRelationRolesVal(),
                  negActivity.getAssociationTypesVal(),
                  true,
                  io_result,
                  rulesParam);
         }
      }
      else
      {
         // With no such activity, rules run with no activity name and empty filter lists.
         RulesParameters rulesParam =
            RulesParameters.createRulesParameters(null, ValidationStageTP.APVIEW);

         retVal =
            i_item.activateCompatibilityRulesRecursivelyFilterByGUIFormName(
               Collections.EMPTY_LIST,
               Collections.EMPTY_LIST,
               Collections.EMPTY_LIST,
               true,
               io_result,
               rulesParam);
      }
      return retVal;
   }

   /**
    * @return m_orderAction
    */
   public OmOrderAction getOrderAction()
   {
      return this.m_orderAction;
   }

   /**
    * @param m_orderAction Set the m_orderAction to m_orderAction.
    */
   public void setOrderAction(OmOrderAction m_orderAction)
   {
      this.m_orderAction = m_orderAction;
   }

      public DynamicProduct getPreviousQuoteDynProduct()
      {
          return m_previousQuoteDynProduct;
      }
   
      public void setPreviousQuoteDynProduct(DynamicProduct quoteDynProduct)
      {
          this.m_previousQuoteDynProduct = quoteDynProduct;
      }
   
   public DynamicProduct getQuoteDynProduct()
   {
      return m_quoteDynProduct;
   }

   public void setQuoteDynProduct(DynamicProduct dynProduct)
   {
      this.m_quoteDynProduct = dynProduct;
   }

}
