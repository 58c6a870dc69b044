/*
 * Supplies the data behind the completed-orders folder by looking up completed or cancelled order
 * actions in the order pools. strGetCompletedByUser hands the default completed-order columns to
 * strGetCompletedByUserAndAttr, which converts the per-user results to string rows.
 * getFolderChildren instead returns the pool objects themselves and reports the column list
 * through its holder, choosing between team and per-user pools. The three list methods catch any
 * exception, push an IlMessage onto the session message stack and return an empty list instead of
 * throwing.
 */
package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.oqs.OrderPool;
import mellano.oms.oqs.TeamOrderPool;

import java.util.Collections;
import java.util.List;

/**
 * This class used as an object that should be placed inside a node's
 * nodeObject attribute, which serves as an object for folders with tree structure.
 *
 * @tokentype OpAbstractNode
 * @wmlrw_secured
 */
public abstract class OpCompletedNodeObject extends OpAbstractNode implements BusinessObject, NonTransactional {

    /**
     * Compiler attribute mapping class
     */
    public static final String atch$OpCompletedNodeObject$NoTransaction = "yes";
    
   
    /**
     * Compiler attribute mapping class
     */
    public static final String atch$OpCompletedNodeObject$PrimaryKey = "ObjName";

    /**
    * access a persistent object instance through a key
    */
    public static OpAbstractNode find( String key)
    {
        return (OpAbstractNode) DataManagerFactory.get().findByPrimaryKey(OpCompletedNodeObject.class, key);
    }
    
    /**
     * create a persistent object
     */
    public static OpAbstractNode create( String key) throws DataManagerException
    {
        return (OpAbstractNode) DataManagerFactory.get().create(OpCompletedNodeObject.class, key);
    }

    public static final String atch$strGetCompletedByUser$Signature = "java.lang.String[] strGetCompletedByUser( java.lang.String)";

    public List strGetCompletedByUser( String strOpUserID )
    {
        try {
            // Uses the same GuiString.opCompletedAtrs columns as the non-team branch of
            // getFolderChildren, so both views show matching columns.
            return strGetCompletedByUserAndAttr(GuiString.opCompletedAtrs, strOpUserID);
        }
        catch (Exception e) {
            IlMessage ExConvertor = new IlMessage(3009,
                                                  e,
                                                  true);
            IlSession.getSession().getMessageStack().push(ExConvertor);
            // Callers get an immutable empty list rather than null, so they can iterate without a
            // null check; the failure shows only on the session message stack.
            return Collections.EMPTY_LIST;
        }
    }


    /**
     * attrList is an output parameter: each branch writes the column list into it before the
     * lookup. If attrList is null, the exception is caught and an empty list is returned.
     */
    public List getFolderChildren( String strOpUserID, ListHolder attrList )
    {
        try {
            // This typed empty set only seeds the holder in the per-user branch; the team branch
            // replaces it without reading it.
            ListSet OrderPoolList = new TypedListSet( OrderPool.class );
            // Guiservices.account must be set here; if it is null, the exception path returns an
            // empty list.
            if (Guiservices.account.useTeamOrderPool() == true)
            {
                attrList.value = new ProtectableList(GuiString.opCompletedByTeamAtrs);
                // Team mode ignores strOpUserID and lists the team's completed or cancelled orders
                // with the team-specific columns.
                OrderPoolList = new ProtectableListSet(TeamOrderPool.getPoolManager().getCompletedOrCancelledByTeam());
            }            
            else
            {
                attrList.value = new ProtectableList(GuiString.opCompletedAtrs);
                ListSetHolder OrderActionLSEHolder = new ListSetHolder(OrderPoolList);
                // The lookup returns its result by filling the holder's value, which is read back
                // on the next line.
                OrderPool.getCompletedOrCancelledOrderActionsByUserId(Utils.strCast(strOpUserID), OrderActionLSEHolder);
                OrderPoolList = new ProtectableListSet(OrderActionLSEHolder.value);                      
            }            
            return OrderPoolList;
                  
        }
        catch (Exception e) {
            IlMessage ExConvertor = new IlMessage(3009,
                                                  e,
                                                  true);
            IlSession.getSession().getMessageStack().push(ExConvertor);
            return Collections.EMPTY_LIST;
        }
    }

    /**
     * Performs a find on the OrderAction pool by the strOpUserID and Fills the list
     *
     * @param strOpUserID being user id for looking orders for
     * @param attrList list of the required orders attributes (columns) to return
     */
    public static final String atch$strGetCompletedByUserAndAttr$Signature = 
      "java.lang.String[] strGetCompletedByUserAndAttr( java.lang.String[], java.lang.String)";

    /**
     * Unlike getFolderChildren, this always queries the per-user pool whatever the team setting,
     * and the caller chooses the columns.
     */
    public List strGetCompletedByUserAndAttr( List attrList, String strOpUserID )
    {
        try {
            ListSet OrderPoolList = new TypedListSet( OrderPool.class );
            ListSetHolder OrderActionLSEHolder = new ListSetHolder(OrderPoolList);
            OrderPool.getCompletedOrCancelledOrderActionsByUserId(Utils.strCast(strOpUserID), OrderActionLSEHolder);
            OrderPoolList = new ProtectableListSet(OrderActionLSEHolder.value);      
            // The found set and the requested columns go to Guiservices.ObjArrayToStrArray, whose
            // result is returned unchanged.
            return Guiservices.ObjArrayToStrArray(OrderPoolList, attrList);
                  
        }
        catch (Exception e) {
            IlMessage ExConvertor = new IlMessage(3009,
                                                  e,
                                                  true);
            IlSession.getSession().getMessageStack().push(ExConvertor);
            return Collections.EMPTY_LIST;
        }
    }
	
}
