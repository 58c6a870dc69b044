package mellano.oms.opi.product;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.oms.apqs.QsCollapsedTree;
import mellano.oms.apqs.QsTreeViewFilterBase;
import mellano.oms.gui.UpUserProfile;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.OpiBody;

public class OpiProductsBody extends OpiBody
{
  public static final String atch$products$XMLElementName = "products";
  public static final String atch$OpiProductsBody$XMLElementName = "body";
  public static final String atch$OpiProductsBody$DOCTYPE = "@@abstract@@";


  public OpiProducts    products;

  /**
   * Get the products.
   * @return products.
   */
  public OpiProducts getproducts()
  {
    return products;
  }

  /**
   * Sets the products.
   * @param val The val to set.
   */
  public void setproducts(OpiProducts val)
  {
    products = val;
  }
    /**
  * getObjectsForProducts - get the collapsed AP tree of the customer
  * using the tree view filter built from the given filter parameters.
  * The tree view filter of the user profile is cleared afterwards.
  * @param obj Possible product may be received from previous hook
  * @return ListSet of the collapsed tree entries
  */
  public ListSet getObjectsForProducts(Object obj)
  {
    try
    {
      QsTreeViewFilterBase filterObj = null;
      ListSet objs = new TypedListSet(QsCollapsedTree.class);
      // The session's GUI profile must be an UpUserProfile; otherwise this cast fails into the
      // catch.
      UpUserProfile userProfile = (UpUserProfile)IlSession.getSession().getGuiUserProfileVal();
        
      // fillFilter writes the request's filter settings into this object before the tree is built.
      filterObj = ((OpiProductsFilterParameters)getparameters()).getFilter();
      
      // Fill the tree view filter object with the given filter parameters
      if (((OpiProductsFilterParameters)getparameters()).fillFilter(filterObj)
          != ErrorCode.successCN)
      {
        // On a fill failure the profile's tree view filter is not cleared, because the clear below
        // is skipped.
        return  EpiCollections.EMPTY_LISTSET;
      }
             
      // The customer ID comes from the filter parameters. This replaces the empty TypedListSet
      // created above.
      objs = new ProtectableListSet(QsCollapsedTree.getApCollapsedTree(
                                                ((OpiProductsFilterParameters)getparameters()).getcustomerId(), null, null));
                                                
      // Runs only on success; the failure and exception paths leave the filter in place.
      userProfile.clearTreeViewFilterForCustomerAP();      
      return objs;
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
      return  EpiCollections.EMPTY_LISTSET;
    } 
  }
      

}
