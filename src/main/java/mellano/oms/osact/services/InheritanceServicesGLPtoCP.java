package mellano.oms.osact.services;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApObjItem;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.ics.Service;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.AffectingProduct;
import mellano.oms.omsinterface.OrderActionRequest;
import mellano.oms.osact.foundation.ProductConfigurationActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/***********************************************************************************
*** 
*** Class name: InheritanceServicesGLPtoCP
***
*** Description: This class responsible for implementing the inheritance functionality.
*** 
***********************************************************************************/
public class InheritanceServicesGLPtoCP
{
  //Singleton Instance
  private static InheritanceServicesGLPtoCP instance = null;
  
  /**
   * enum values to determine the mode of inheritance
   */
  public static enum InheritanceMode
  {
    FULL, 
    DISPLAY, 
    NONE
  }
   
  /**
   * Get the instance of the class, created by Factory.CreateAnon
   * @return the singleton instance
   */
  public static synchronized InheritanceServicesGLPtoCP getInstance()
  {    
    // Created lazily on first call. Because the method is synchronized, concurrent first calls
    // share one instance.
    if(instance == null)
      instance = (InheritanceServicesGLPtoCP)Factory.CreateAnon(InheritanceServicesGLPtoCP.class);
    return instance;
  }
  
  /***********************************************************************************
  *** 
  *** Method name: getListOfAffectingProductsFromICS()  
  *** 
  *** Description: Extract the apitem entries of all the affecting products from ICS
  *** @input: Service - the ICS service holding the order action request
  ***         orderAction - the OA whose request is processed
  *** @return: List containing apitem entries of all the affecting products,
  ***          null if the request has no affecting products
  ***********************************************************************************/
  @SuppressWarnings("rawtypes")
  public List<ApItem> getListOfAffectingProductsFromICS(Service icsService, OmOrderAction orderAction)
  {  
    ApItem tempApItem = null;
    // A request must exist for the order action's order unit id.
    OrderActionRequest request = icsService.getOrderActionRequestElement(orderAction.getOrderUnitIdVal());
    TypedCollection affectingProducts = (TypedList)request.getAffectingProduct();
    // A missing or empty affecting-product list returns null rather than an empty list, so callers
    // must check for null.
    if (affectingProducts != null && !affectingProducts.isEmpty())
    {
      List<ApItem> affectingGLPS = new ArrayList<ApItem>();
      Iterator it = affectingProducts.iterator();
      while (it.hasNext())
      {
        tempApItem = null;
        AffectingProduct affProduct = (AffectingProduct)it.next();
        String sOrderActionId = affProduct.getorderActionId();
        // A non-empty order action id takes precedence. The AP id and version are used only when
        // the order action id is null or empty.
        if (sOrderActionId != null && sOrderActionId.length() != 0)
        {
          tempApItem = ApController.getItemByOAId(sOrderActionId);
        }
        else
        {
          //Without an order action, look up the product by its id and version
          String sApID = affProduct.getapID();
          String sApVersionId = affProduct.getversionId();
          // Both AP id and version must be non-empty, or the entry is skipped.
          if (sApID != null && sApID.length() != 0 && sApVersionId != null && sApVersionId.length() != 0)
          {
            try
            {
              tempApItem = ApObjItem.queryByPrimaryKey(sApID, sApVersionId);
            }
            catch (Exception e)
            {
              // A failed lookup pushes message 3009 on the session stack and the loop continues
              // with the next entry.
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);
            }
          }
        }
        // Unresolved entries are dropped, so the result can be shorter than the request's list, or
        // even empty.
        if (tempApItem != null)
        {
          affectingGLPS.add(tempApItem);
        }
      }
      return affectingGLPS;
    }
    return null;
  }

  /***********************************************************************************
  *** 
  *** Method name: getInheritanceMode() 
  *** 
  *** Description: This method determines the mode of inheritance. 
  *** Will be used across inheritance services implementation
  *** @return: Mode determining what is supported, currently always NONE
  ***********************************************************************************/
  public InheritanceMode getInheritanceMode(ProductConfigurationActivity activity,
                                               NegotiatedProduct prod, 
                                               OmOrderAction orderAction)
  {

    // Always NONE, whatever the arguments.
    return InheritanceMode.NONE;
  }

  /***********************************************************************************
  *** 
  *** Method name: isInheritanceApplicable() 
  *** 
  *** Description: This method determines if inheritance is applicable
  *** Will be used across inheritance services implementation
  *** @return: true if inheritance services needs to be executed, false otherwise 
  ***********************************************************************************/
  public boolean isInheritanceApplicable(ProductConfigurationActivity activity,
                                            NegotiatedProduct prod, 
                                            OmOrderAction orderAction)
  {
    //Check if inheritance is supported
    if (!Ilinitializer.isProductInheritanceSupported())
    {
      // The global inheritance switch is checked before the order action or the activity is used.
      return false;
    }
    
    //Applicable when the OA is an amend and the activity is not in redo mode
    if (orderAction.isAmend() != BooleanValTP._0 && (!activity.isInRedoMode()))
    {
      // Applies only when the OA is an amend and the activity is not redoing.
      return true;
    }
    
    //All other cases, return false
    return false;
  }

  /***********************************************************************************
  *** 
  *** Method name: getAffectingGLPS()
  *** 
  *** Description: Returns the list of affecting products for the specific OA.
  *** Currently returns null
  ***********************************************************************************/
  @SuppressWarnings("rawtypes")
  public List<ApItem> getAffectingGLPS(ProductConfigurationActivity activity,
                                                     NegotiatedProduct prod, 
                                                     OmOrderAction orderAction)
  {
    // Always null, whatever the arguments.
    return null;
  }

  /***********************************************************************************
  *** 
  *** Method name: inheritICS()  
  *** 
  *** Description: Implements the inheritance functionality
  *** when affecting products come from ICS
  *** @return: ErrorCode.successCN
  ***********************************************************************************/
  @SuppressWarnings("rawtypes")
  public ErrorCode inheritICS(ProductConfigurationActivity activity, NegotiatedProduct prod,
                                                OmOrderAction orderAction, List<ApItem> affProducts)
  {
    
    getInheritanceMode(activity, prod, orderAction);
    
    // Always success, whatever the mode.
    return ErrorCode.successCN;
  }

  /***********************************************************************************
  *** 
  *** Method name: inherit()  
  *** 
  *** Description: Implements the inheritance functionality
  *** when affecting products don't come from ICS
  *** 
  *** @return: ErrorCode.successCN
  ***********************************************************************************/
  @SuppressWarnings("rawtypes")
  public ErrorCode inherit(ProductConfigurationActivity activity, NegotiatedProduct prod,
                                               OmOrderAction orderAction, List<ApItem> affectingGLPS)
  {
        
    getInheritanceMode(activity, prod, orderAction);
    
    // Always success, whatever the mode.
    return ErrorCode.successCN;
  }
  
  /**
   * Returns list of apitem entries of all the affecting products, currently null
   * @param orderAction  the OA for which the ICS is processed
   */
  @SuppressWarnings("rawtypes")
  public List<ApItem> getListOfAffectingProducts(OmOrderAction orderAction)
  {
    // Always null, whatever the order action.
    return null;
  }
}
