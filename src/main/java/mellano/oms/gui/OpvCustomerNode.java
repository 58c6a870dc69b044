/*
 * Builds a tree-view node for a customer, stored through the data manager with ObjName as its key
 * and kept outside transactions. setNodeObjectVal takes an MlCustomer and copies its customer id,
 * then derives the node key, caption, filter suffix and icon from it. getChildren asks
 * getChildrenObjects for the orders of that customer id and keeps the OrderForPlanView entries. It
 * then passes them to getTVNodesFromObjects, which wraps each in an OpvOrderNode. The customer id
 * therefore has to be set before children are requested. Each public instance method catches any
 * exception, pushes message 3009 onto the session message stack and returns null, false or an
 * empty collection instead of throwing.
 */
package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Utils;
import mellano.oms.oqs.OqsTreeViewFilterBase;
import mellano.oms.oqs.OrderForPlanView;
import mellano.oms.osmediation.MlCustomer;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
* This class presents the Customer node
*/
public abstract class OpvCustomerNode extends TvNode implements BusinessObject, NonTransactional
{

/**
 * Class-level string constants whose names tie this class to a no-transaction flag and to ObjName
 * as its primary key attribute.
 */
public static final String atch$OpvCustomerNode$NoTransaction = "yes";
public static final String atch$OpvCustomerNode$PrimaryKey = "ObjName";

/**
 * Looks the node up through the data manager by primary key and casts the result to TvNode.
 */
public static TvNode find(String pk) 
{
  return (TvNode)DataManagerFactory.get().findByPrimaryKey(OpvCustomerNode.class, pk);
}

/**
 * Unlike the instance methods, creation failures are not caught here and reach the caller as
 * DataManagerException.
 */
public static TvNode create(String pk) throws DataManagerException
{
  return (TvNode)DataManagerFactory.get().create( OpvCustomerNode.class, pk );
}

/**
 * Storage for the customer id is left to a concrete subclass; the public Val methods below wrap
 * these accessors.
 */
protected abstract String getcustID();
protected abstract void setcustID(String newval);

/**
 *
 * This method returns the member attribute value
 *
 * @return String - return the custId
 */
public String getCustIdVal() 
{
  // On any failure the error is pushed as message 3009 and null is returned, so callers must
  // accept null.
  try {
      return getcustID();
  }
  catch( Exception e ) {
    IlMessage msg = new IlMessage(3009,e,true);
    IlSession.getSession().getMessageStack().push(msg); 
    return null;
  }
}

/**
 * This method set the new value to the member attribute
 *
 * @param newval The new CustomerId value 
 */
public void setCustIdVal(String newval) 
{
  // If the setter fails, the error is only pushed to the message stack and the caller is not told.
  try {
       setcustID(newval);
  }
  catch( Exception e ) {
    IlMessage msg = new IlMessage(3009,e,true);
    IlSession.getSession().getMessageStack().push(msg); 
      
  }
}

/**
 * This method returns the children 
 *
 * @return ListSet containing the children
 */
public ListSet getChildren() 
{
  try {
      ListSet objGUITVNode = new TypedListSet(TvNode.class); 
      ListSet objOrders = new TypedListSet(OrderForPlanView.class);
      List lChildren = Collections.EMPTY_LIST;
      OrderForPlanView lChild = null;
      // getChildrenObjects returns an empty list on failure, so the loop below then runs zero
      // times and an empty node set results.
      lChildren = new mellano.epi.util.ProtectableList(getChildrenObjects());
      Iterator iterator = lChildren.iterator();
      Object o = null;
      while (iterator.hasNext()) 
      {
        o = iterator.next();
        // Entries of other types are skipped, so only orders become child nodes.
        if (o instanceof OrderForPlanView) {
          lChild = (OrderForPlanView)o;
          objOrders.add(lChild);
        }
      }
      // Null parent key and root id are passed; getTVNodesFromObjects does not read them.
      objGUITVNode = new mellano.epi.util.ProtectableListSet(getTVNodesFromObjects(null, null, objOrders));
      return objGUITVNode;
  } 
  catch( Exception e ) 
  {
    IlMessage msg = new IlMessage(3009,e,true);
    IlSession.getSession().getMessageStack().push(msg); 
    return EpiCollections.EMPTY_LISTSET;
  }
}

/**
 * This method returns the children Objects
 *
 * @return List containing the children
 */
public java.util.List getChildrenObjects() 
{
	try {
		ListSet objOrders = EpiCollections.EMPTY_LISTSET;
		// Orders are fetched by the stored customer id. On failure an empty list is returned after
		// message 3009 is pushed.
		objOrders = new ProtectableListSet(mellano.oms.oqs.OrderForPlanView.getByCustomerId(getcustID()));
                return objOrders;
	} catch(Exception e) {
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return Collections.EMPTY_LIST;
	}
}


/**
 * This method returns the TVNodes for the given 
 * order objects
 *
 * @param iParentKey 
 *
 * @param iRootID 
 *
 * @param iObjects 
 *
 * @return ListSet containing the nodes
 */
public ListSet getTVNodesFromObjects(String iParentKey, String iRootID, 
                                     List iObjects)
{
	try {
		ListSet objGUITVNode = new TypedListSet(TvNode.class); 
		ListSet objOrders = new TypedListSet(OrderForPlanView.class);
		OpvOrderNode objOrderNode = null;
		ListSet objGuiOrders = new TypedListSet(OpvOrderNode.class);
		OrderForPlanView lChild = null;
		Iterator iterator;
		// An empty input skips all work and returns the empty typed set.
		if (!iObjects.isEmpty()) 
		{
			iterator = iObjects.iterator();
			Object o = null;
			while (iterator.hasNext()) 
			{
				o = iterator.next();
				// The input is filtered again because this public method may receive a list of
				// mixed types.
				if (o instanceof OrderForPlanView) {
					lChild = (OrderForPlanView)o;
					objOrders.add(lChild);
				}
			}
			iterator = objOrders.iterator();
			while (iterator.hasNext()) 
			{
				OrderForPlanView o1 = (OrderForPlanView)iterator.next();
				// Each order gets a fresh OpvOrderNode, created by class name through Factory and
				// bound to the order. For example, three orders plus one other object yield three
				// nodes.
				objOrderNode = (OpvOrderNode)Factory.CreateAnon("mellano.oms.gui.OpvOrderNode");
				objOrderNode.setNodeObjectVal(o1);
				objGuiOrders.add(objOrderNode);
			}
			objGUITVNode.addAll(objGuiOrders);
		}
		return objGUITVNode;
	}
	catch(Exception e) 
	{
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return EpiCollections.EMPTY_LISTSET;
	}
}
    
/**
 *
 * This function will assume that the object is of a particular type of MLCUSTOMER object 
 *
 * @param newval 
 *
 * @return boolean - true if succeed to find the object type
 */
public boolean setNodeObjectVal(Object newval){

    try {
      MlCustomer objMLCUSTOMER = null;
      IlSession.getSession();
      OqsTreeViewFilterBase filter = null;
      // The user profile is read and cast before the type check, so it is fetched even when the
      // method then returns false.
      UpUserProfile userProfile = (UpUserProfile)IlSession.getSession().getGuiUserProfileVal();
      // A non-MlCustomer argument returns false and leaves the node unchanged.
      if (!(newval instanceof MlCustomer)) {
        return false; 
      }
      objMLCUSTOMER = (MlCustomer)newval;
      setCustIdVal(objMLCUSTOMER.getCustomerIdVal());
      // For a customer id "C42" the key becomes "CUSTOMER_C42".
      setkey("CUSTOMER_" + Utils.strCast(getcustID()));
      // The caption is set only when an account is present. If getNodeCaption returns false the
      // customer name is used; otherwise the caption it wrote into the holder is used.
      if (Guiservices.account != null){
        StringHolder captionH = new StringHolder(getcaption());
        
        if ( !Guiservices.account.getNodeCaption(this, captionH) ) {
          setcaption(Utils.strCast(objMLCUSTOMER.getCustomerNameVal()));
        } 
        else {
          setcaption(captionH.value);
        }
      }
      IlSession.getCorrectLanguage();
      // A suffix is added only when a filter is defined for this customer and not disabled. With
      // caption "Acme" and filter "West" the result is "Acme (<text of string 3003> - West)"; with
      // an empty filter name it is "Acme (<text of string 3003>)".
      if (userProfile.isTreeViewFilterDefinedForCustomer(this.getCustIdVal()) && !(userProfile.isTreeViewFilterDisabled(this.getCustIdVal())) )
      {
        filter = userProfile.getTreeViewFilterForCustomer(this.getCustIdVal());
        String guiCaption = GuiString.getStringByID(Utils.strCast("3003"));
        if (filter!= null) {
          String filterName = filter.getFilterNameVal();
          if ((filterName != null) && (filterName.length() != 0)) {
            this.setcaption(this.getcaption() + " (" + Utils.strCast(guiCaption) + " - " + Utils.strCast(filterName) + ")");
          }
          else 
          { 
            this.setcaption(this.getcaption() + " (" + Utils.strCast(guiCaption) + ")"); }
          }
      }
      // The customer is attached as the node object before NodeInfo.setInfo is called with this
      // node.
      setnodeObject(objMLCUSTOMER);
      NodeInfo.setInfo(this);
      String rootCustomerTag = "";      
      // In hierarchy mode a customer with no root customer id gets the ROOT_ tag. Its icon id is
      // then "CUSTOMER_ROOT_<segment>" rather than "CUSTOMER_<segment>".
      if ( Ilinitializer.getCustomerHierarchyMode()  && (objMLCUSTOMER.getrootCustomerId() == null ) )
      {
        rootCustomerTag="ROOT_";      
      }
      seticonID( "CUSTOMER_" + rootCustomerTag + Utils.strCast(objMLCUSTOMER.getMarketSegmentVal()));
      
      return true;
      
    }
    catch(Exception e) 
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }
}
