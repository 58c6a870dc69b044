/*
 * Runs an end-to-end check of turning a negotiated product into an ap-item tree. It takes an order
 * action from OMSUtility and copies its product id, offer id, action type, order mode and sales
 * channel into a GetNegotiatedProductRequest. It then asks CreateRuleTreeNode for the negotiated
 * product node. That node, given the order action's ap id, is wrapped in a NegotiatedProduct
 * inside a NegotiatedOffer. The one-element offer list goes to
 * ApCreationServices.convertToApItemBasedTree inside a session transaction. Any failure reaches
 * the caller as an unchecked RuntimeException.
 */
package mellano.oms.apcore.rule_services.om;

import mellano.oms.apcore.rule_services.rules.CreateRuleTreeNode;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.GetNegotiatedProductRequest;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.ProductInput;
import mellano.oms.unittest.OMSUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used by the unit test cases
 * 
 * 
 */
public class ApCreationServicesTest
{
  
  /**
    * Unit test that is used by the Unit Testing mechanism to
    * verify that the APIs for working with ap Item trees are 
    * working properly
   */
  public static void testSaveProductConfiguration()
   {
     //
     // Fields
     //
     OmOrderAction orderAction = 
          OMSUtility.getNegotiationOrderAction();
     String apId = (orderAction.getAPITEM_RELVal()).getAPId();
     String productId=((orderAction.getAPITEM_RELVal()).getProductDefinitionIdVal());
     String offerId   =((orderAction.getAPITEM_RELVal()).getDominantItem().getCatalogItemIdVal());
     RuleTreeNode ruleTreeNode   = null;
     ActionTypeTP.ActionType orderActionType = orderAction.getOrderTypeNameVal();
     DynOrderModeTP.DynOrderMode orderMode   = 
       orderAction.getorder().getOrderModeVal();
     String salesChannel = orderAction.getorder().getSalesChannelVal();
     // The language comes from the current session, while the sales channel comes from the order.
     String language = IlSession.getCorrectLanguage().getCode();
     
     Context ctx=null;
     ctx = new Context();
     ctx.setlanguage(language);
     ctx.setsalesChannel(salesChannel);
     ProductInput productInp         = new ProductInput();
     OrderAction oa = new OrderAction();
     oa.setorderActionType(orderActionType.getCode());
     oa.setorderMode(orderMode.getCode());
     oa.setID("");

     GetNegotiatedProductRequest request
       = new GetNegotiatedProductRequest();

     productInp.setproductId(productId);
     productInp.setofferId(offerId);
     request.addProductInput(productInp );
     request.setretrieveAllAsInt(1);
          
     request.setOrderAction(oa);



     //
     // 
     // Perform initialization
     //
     try{
       // The three trailing nulls are passed as they stand. The next line is inside the same try,
       // so a null result also ends up wrapped as a RuntimeException rather than escaping bare.
       ruleTreeNode
       =CreateRuleTreeNode.getInstance().getNegotiatedProductNode
        (salesChannel,language,request,null,null,null);
       ruleTreeNode.getProductNode().setAPID(apId);
     }
     catch(Exception e){
        throw new RuntimeException(e);
     }
     NegotiatedOffer negotiatedOffer =new NegotiatedOffer();      

     NegotiatedProduct negotiatedProduct =new NegotiatedProduct();
        
    
     // Ties the product to the same order action the request was built from, so both sides of the
     // conversion refer to one order.
     negotiatedProduct.setTargetOrderAction(orderAction);

     negotiatedProduct.setProductRoot(ruleTreeNode);

     List negotiatedProductList=new ArrayList();
     negotiatedProductList.add(negotiatedProduct);

     negotiatedOffer.setProducts(negotiatedProductList);

     List negotiatedOffersList=new ArrayList();
     negotiatedOffersList.add(negotiatedOffer);


     
     //
     //  Start the transaction
     //
     boolean transactionStarted = false;
     try{
     	// endTransaction(true) is reached only when the conversion returns normally; on an exception
     	// the started transaction is ended with false and the exception is rethrown unchecked.
     	IlSession.startTransaction();
     	// Set only after startTransaction returns, so a start that throws is not followed by
     	// endTransaction(false).
     	transactionStarted = true;
     	//
     	//  Retrieve the order
     	//
     	OmOrder order = orderAction.getorder();
     	// The order is reached through the same order action, and the customer id is taken from it
     	// as well.
     	ApCreationServices.getInstance().convertToApItemBasedTree
     	(negotiatedOffersList,order,null,true,orderAction.getCustomerIdVal());
     	IlSession.endTransaction(true);
     }
     catch(Exception e){
     	if(transactionStarted){
     	  try{
     	    IlSession.endTransaction(false);
     	  }
     	  catch(Exception endEx){
     	    // the original exception is the one reported
     	  }
     	}
     	// Checked and unchecked failures are both rethrown as RuntimeException, so the method
     	// needs no throws clause.
     	throw new RuntimeException(e);
     }
    
   }
}
