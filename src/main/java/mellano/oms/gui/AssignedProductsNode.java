package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.IdGen;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apqs.QsCollapsedTree;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.oqs.FilterBase;

import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/*
  *
  * This class represents assigned products node in the GUI Tree View.
  * AssignedProductsNode is a Transient Object. 
  * Its children are the Assigned Product root nodes.
  *
*/
public abstract class AssignedProductsNode extends TvNode implements BusinessObject, NonTransactional {

    /**
     * Looks up an existing node through the data manager by its ObjName primary key.
     */
    public static TvNode find(String pk) {
        return (TvNode)DataManagerFactory.get().findByPrimaryKey(AssignedProductsNode.class,pk);
    }

    /**
     * Registers a new node under the given ObjName key; the key has to be unique among nodes of
     * this class.
     */
    public static TvNode create(String pk) throws DataManagerException {
        return (TvNode)DataManagerFactory.get().create(AssignedProductsNode.class,pk);
    }

/**
     *@attribute CustomerID 
     *@type String 
     *
    */
    public abstract String getcustID();

    /**
    *@attribute CustomerID
    *@param newval
    *@type String
    *
     */
    public abstract void setcustID(String newval);

/**
    *@attribute AssignedProductID
    *@type String
    *
     */
    public abstract String getapID();

    /**
    *@attribute AssignedProductID
    *@param newval
    *@type String
    *
     */
    public abstract void setapID(String newval);

/**
  *@label getChildren
  *@method
 */
    public ListSet getChildren(){
     // Any failure below pushes message 3009 onto the session stack and returns an empty set, so
     // callers can't tell a failure from a customer with no products.
     try {
       ListSet objGUITVNode = new TypedListSet (TvNode.class);
       ListSet objAssignedProducts = new TypedListSet (QsCollapsedTree.class);
       QsCollapsedTree lChild = null;
       List lChildren = null;
            
       //collects the QsCollapsedTree objects among the children
       lChildren = (List) new ProtectableList(getChildrenObjects());
            
       // Only QsCollapsedTree elements are kept; any other object in the list is dropped without
       // notice.
       Iterator it = lChildren.iterator();            
       while (it.hasNext()){
         Object o = it.next();
         if (o instanceof QsCollapsedTree) {
           lChild = (QsCollapsedTree)o;
           objAssignedProducts.add(lChild);
          }
        }
            
        //wraps the collected objects into tree view nodes
        objGUITVNode = (ListSet)new ProtectableListSet(getTVNodesFromObjects(null, null, objAssignedProducts));
         
         // Each call builds new AssignedProductNode instances with fresh ids, so nodes from an
         // earlier call are never reused.
         return objGUITVNode;
        }
        catch (Exception e) {
	      IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg); 
          return (ListSet)(EpiCollections.EMPTY_LISTSET);
        }
    }

/**
  *@label GetChildrenObjects
  *@method
 */
  public List getChildrenObjects(){
     try {
       ListSet objAssignedProducts= new TypedListSet (QsCollapsedTree.class);
       Date currentTime = null;
       String attrAPID = null;
       // getCurrentDate fills the holder as an out parameter; currentTime is only valid once it
       // has been read back from the holder.
       DateHolder currentTimeH = new DateHolder(currentTime);
       DateTime.getCurrentDate(currentTimeH);
       currentTime = currentTimeH.value;
       //gets the assigned product ID attribute of this node
       attrAPID = getAssignedProductID();
       
       // A set assigned product ID takes precedence and the customer is then passed as null. The
       // ID is cleared right after this query, so it applies to one call only and the next call
       // falls back to the customer.
       if (attrAPID != null)
         objAssignedProducts = new ProtectableListSet(QsCollapsedTree.getApCollapsedTree(null, currentTime, attrAPID));
       else
         objAssignedProducts = new ProtectableListSet(QsCollapsedTree.getApCollapsedTree(getCustomerID(), currentTime, attrAPID));
       //set the assigned product ID as null  
       setAssignedProductID(null);
       return objAssignedProducts;
      }

       catch (Exception e) {
	      // Failures give an empty list; the error is reported only through the session message
	      // stack.
	      IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg); 
          return Collections.EMPTY_LIST;
        }
  }

/**
  *@label getTVNodesFromObjects
  *@method
 */
    public ListSet getTVNodesFromObjects(String iParentKey, String iRootID, java.util.List iObjects)
{
        try {
            ListSet objGUITVNode = new TypedListSet (TvNode.class);
            ListSet objAssignedProducts = new TypedListSet (QsCollapsedTree.class);
            QsCollapsedTree lChild = null;

            // Empty input gives an empty set; elements that are not QsCollapsedTree are skipped.
            // iParentKey and iRootID are not read.
            if (!(iObjects.isEmpty())){
                Iterator it = iObjects.iterator();
                 while (it.hasNext()){
                    Object o = it.next();
                    if (o instanceof QsCollapsedTree) {
                      lChild = (QsCollapsedTree)o;
                      objAssignedProducts.add(lChild);
                    }
                 }
            Iterator apIterator = objAssignedProducts.iterator();
                 while (apIterator.hasNext()) {
                 // The business object is attached before the memory reference is taken, so the
                 // node is complete before it is added to the result.
                 QsCollapsedTree o =  (QsCollapsedTree)apIterator.next();
                 // The ObjName of GUI_ASSIGNED_PRODUCT_NODE is a Unique Id generated internally to identify each of this node instances.
                 AssignedProductNode objAssignedProductNode = (AssignedProductNode)AssignedProductNode.create(IdGen.uniqueId());
                 // Set the actual business object instance to the transient attribute nodeOBjectVal of the AssignedProductNode.
                 objAssignedProductNode.setNodeObjectVal(o);
                 //Set the attribute objectMemRef of the AssignedProductNode
                 objAssignedProductNode.setObjectMemRefVal(Uti.getStrFromMemRef(objAssignedProductNode));
                 // Output order follows the order in which the set returns the collected trees.
                 objGUITVNode.add(objAssignedProductNode);
                 }
             }
            return objGUITVNode;

         }
         catch (Exception e){
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg); 
         return (ListSet)(EpiCollections.EMPTY_LISTSET);
         }
    }

/**
  *@label setNodeObjectVal
  *@method
 */
    @Override
    public boolean setNodeObjectVal(Object newval)
{
        try {
         // Any other type is rejected before any attribute is changed.
         if (!(newval instanceof AssignedProductsNodeObject)) {
          return false;
         }
         else {

          // The assigned product ID is cleared so that the next getChildrenObjects query runs by
          // customer.
          AssignedProductsNodeObject objGUIASSIGNEDPRODUCTSNODEOBJECT = (AssignedProductsNodeObject) newval;
          //set the value to the attribute customerID
          setCustomerID(objGUIASSIGNEDPRODUCTSNODEOBJECT.getCustIDVal());
          //set the attribute assigned product ID to null
          setAssignedProductID(null);
          setnodeObject(objGUIASSIGNEDPRODUCTSNODEOBJECT);
          
          //get the user profile 
          UpUserProfile userProfile = (UpUserProfile) (IlSession.getSession().getGuiUserProfileVal());
          //set system date to currentTime
          Date currentTime = null;
          DateHolder currentTimeH = new DateHolder(currentTime);
          DateTime.getCurrentDate(currentTimeH);
          currentTime = currentTimeH.value;

          IlSession.getSession().getCorrectLanguage();
          int numChildren;
          String guiCaption = null;
          /*  
            *The value of attribute caption is set at 2 levels
            *1) The name of the node is set to the actual business object name.
            *2) The name of the node is changed to has the number of children appended to it.
            */

          //Checks if the guiAccount.getNodeCaption was already invoked.
          {
            // If no account hook exists or the hook returns false,
            // the caption becomes string 3001 plus the product count, e.g. "<label> (4)".
            StringHolder captionHolder = new StringHolder(getcaption());
            if( Guiservices.account != null && (Guiservices.account).getNodeCaption(this, captionHolder) ) {
	            setcaption(captionHolder.value);
            }
            else {
	            // getcaption returned false. default action is to get the captionLabel "Assigned Products"
	            numChildren= QsCollapsedTree.countApCollapsedTree(getcustID(), currentTime);
	            guiCaption = (String) GuiString.getStringByID(Utils.strCast("3001"));
	            setcaption(Utils.strCast(guiCaption) +  " (" + Utils.strCast(numChildren) + ")");
            }
          }
          
          //Check for a user defined filter
          if (userProfile.isTreeViewFilterDefinedForCustomerAP(getcustID()) && !userProfile.isTreeViewFilterDisabledAP(getcustID())) {
              // The filter suffix is appended to whatever caption is already set, e.g. "<label>
              // (4) (<3003 label> - MyFilter)"; a null or empty filter name leaves out the " -
              // name" part.
              FilterBase filter = userProfile.getTreeViewFilterForCustomerAP(getcustID());
              guiCaption = (String) GuiString.getStringByID(Utils.strCast("3003"));
              String filterNameVal = filter.getFilterNameVal();
              if (filterNameVal != null && !filterNameVal.equals("")) {
                setcaption(getcaption() + " (" + Utils.strCast(guiCaption) +  " - " + Utils.strCast(filterNameVal) + ")");
              }
              else {
                setcaption(getcaption() + " (" + Utils.strCast(guiCaption) +  ")");
              }
          }//end Check for a user defined filter
          
          //The attribute key is set with customer ID
          setkey("Assigned Products Customer " + Utils.strCast(getcustID()));

           //The class name is set as the JavaScript constant name by the combination of "GUI_" and class name in Upper Case.
           //The tag is used by Oms Package
           NodeInfo.setInfo(this);
          
           //The "Assigned Product" node label is always displayed in bold.
           setisBold("t");
          // Also sets the key to "Assigned Products Customer " plus the customer ID, e.g.
          // "Assigned Products Customer 123".
          return true;
        }
      } 
      catch (Exception e) {
	      IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg); 
          return false;
        }
    }

/**
  *@label setAssignedProductID
  *@method
 */
    public void setAssignedProductID(String newval)
{
		// Setter failures are reported on the message stack and never rethrown.
		try {
			setapID(newval);
		}
		catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg); 
		}
    }

/**
  *@label getAssignedProductID
  *@method
 */
    public String getAssignedProductID()
{
		// Returns null on failure, which getChildrenObjects then treats the same as "no assigned
		// product ID".
		try {
		return getapID();
		}
		catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
    }

/**
  *@label setCustomerID
  *@method
 */
    public void setCustomerID(String newval)
{
		try {
			setcustID(newval);
		}
		catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg); 
		}
}

/**
  *@label getCustomerID
  *@method
 */
    public String getCustomerID()
{
	    try {
			return getcustID();
		 }
		catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
}

/**
 * AttachMate marker: Start attribute definitions 
 * <br><br>PrimaryKey: ObjName 
 * <br><br>NoTransaction: yes 
 * 
 */
     public static final String atch$AssignedProductsNode$NoTransaction = "yes";
     /**
      * ObjName is the key used by find and create.
      */
     public static final String atch$AssignedProductsNode$PrimaryKey = "ObjName";
     
     /**
      * Restricts only the next getChildrenObjects call to this assigned product; that call clears
      * it again.
      */
     public void setItemId(String iItemId){
         setAssignedProductID(iItemId);
     }
     
 /**
  * AttachMate marker: End attribute definitions
  */
 }
