/*
 * Holds a customer ID and answers queries for that customer's assigned-product collapsed trees as
 * of the current date, returned either as QsCollapsedTree objects or as string rows.
 * AssignedProductsNode.setNodeObjectVal reads the customer ID from an instance of this class, so
 * the ID must be set before the object is attached to a node or queried. Each public method except
 * create catches any exception, pushes message 3009 onto the session message stack and returns an
 * empty list or null instead of throwing.
 */
package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.oms.apqs.QsCollapsedTree;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/*
  *
  * This class is not an entity saved to the database.
  * An object of type AssignedProductsNodeObject is set as value to the transient attribute NodeObject of AssignedProductsNode.
  *
*/

public abstract class AssignedProductsNodeObject implements BusinessObject, NonTransactional {

/**
    *@attribute objName
    *@type String
    *
     */
    public abstract String getObjName();

    /**
    *@attribute objName
    *@param newval
    *@type String
    *
     */
    public abstract void setObjName(String newval)
        throws ReadOnlyAttributeException;

    /**
     * Looks up an existing instance by primary key through the data manager and casts the result
     * to this type.
     */
    public static AssignedProductsNodeObject find(String pk) {
        return (AssignedProductsNodeObject)DataManagerFactory.get().findByPrimaryKey(AssignedProductsNodeObject.class,pk);
    }

    /**
     * Unlike the other methods here, a DataManagerException from creation reaches the caller.
     */
    public static AssignedProductsNodeObject create(String pk) throws DataManagerException {
        return (AssignedProductsNodeObject)DataManagerFactory.get().create(AssignedProductsNodeObject.class,pk);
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
   *@method
 */
    public ListSet queryByCustomerId()
{
        try {
            Date currentTime = null;
            // DateTime.getCurrentDate returns the date through a holder, so the value is copied
            // back from currentTimeH.value; the local null is only the holder's starting value.
            DateHolder currentTimeH = new DateHolder(currentTime);
            DateTime.getCurrentDate(currentTimeH);
            currentTime = currentTimeH.value;
            // A null third argument selects the query by customer rather than by one assigned
            // product ID, matching the customer branch of AssignedProductsNode.getChildrenObjects.
            return QsCollapsedTree.getApCollapsedTree(getcustID(), currentTime, null);
        }
		catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			// A failure yields an empty set, so the caller can tell an error from a customer with
			// no products only through the message stack.
			return (ListSet)(EpiCollections.EMPTY_LISTSET);
		}
    }

/**
     *@attribute CustID
     *@param newval
     *@type String
     *
    */
    public void setCustIDVal(String newval)
{
		try {
			// Wrapping the abstract setter means a failing write is reported on the message stack
			// instead of being thrown to the caller.
			setcustID(newval);
		}
		catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg); 
		}
    }

/**
  *@attribute CustID
  *@type String
 */
    public String getCustIDVal()
{
		try {
			// Returns null when the read fails, so callers get the same value for a failed read
			// and an unset ID.
			return getcustID();
		}
		catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg); 
			return null;
		}
    }

/**
  *@label queryByCustomerId
  *@method
 */
    public java.util.List strQueryByCustomerId(java.util.List iAttrList)
{
        try {
            Date currentTime = null;
            DateHolder currentTimeH = new DateHolder(currentTime);
            DateTime.getCurrentDate(currentTimeH);
            currentTime = currentTimeH.value;
            // Runs the same query as queryByCustomerId, then Guiservices.ObjArrayToStrArray turns
            // each tree object into strings for the attributes named in iAttrList.
            return Guiservices.ObjArrayToStrArray(QsCollapsedTree.getApCollapsedTree(getcustID(), currentTime, null), iAttrList);
        }
        catch(Exception e) {
 	       IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return Collections.EMPTY_LIST;
        }

    }

    /**
 * AttachMate marker: Start attribute definitions 
 * <br><br>PrimaryKey: ObjName 
 * <br><br>NoTransaction: yes 
 * 
 */
     public static final String atch$AssignedProductsNodeObject$NoTransaction = "yes";
     public static final String atch$AssignedProductsNodeObject$PrimaryKey = "ObjName";
     
     /**
      * These signature strings describe the query methods in array form: a QsCollapsedTree array
      * with no arguments, and a String array taking a String array.
      */
     public static final String atch$queryByCustomerId$Signature = "mellano.oms.apqs.QsCollapsedTree[] queryByCustomerId( )";
     public static final String atch$strQueryByCustomerId$Signature = "java.lang.String[] strQueryByCustomerId( java.lang.String[])";
     
 /**
  * AttachMate marker: End attribute definitions
  */
}
