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
import mellano.oms.oqs.AssignmentPool;
import mellano.oms.oqs.TeamAssignmentPool;

import java.util.Collections;
import java.util.List;

/**
 * This class used as an object that should be placed inside a node's
 * nodeObject attribute, which serves as an object for folders with tree structure.
 *
 * @tokentype OpAbstractNode
 * @wmlrw_secured
 */
public abstract class OpDeliveryNodeObject extends OpAbstractNode implements BusinessObject, NonTransactional {

    /**
     * Compiler attribute mapping class
     */
    public static final String atch$OpDeliveryNodeObject$NoTransaction = "yes";


  
    /**
     * Compiler attribute mapping class
     */
    public static final String atch$OpDeliveryNodeObject$PrimaryKey = "ObjName";

    /**
    * access a persistent object instance through a key
    */
    public static OpAbstractNode find( String key)
    {
        // Looks up by the ObjName primary key; the result is typed as the OpAbstractNode base.
        return (OpAbstractNode) DataManagerFactory.get().findByPrimaryKey(OpDeliveryNodeObject.class, key);
    }

    /**
     * create a persistent object
     */
    public static OpAbstractNode create( String key) throws DataManagerException
    {
        return (OpAbstractNode) DataManagerFactory.get().create(OpDeliveryNodeObject.class, key);
    }


    /**
     * Performs a find on the Assignment pool by the strOpUserID and Fills the list
     *
     * @param strOpUserID being user id for looking orders for
     */
    public static final String atch$strGetDeliveryByUser$Signature = "java.lang.String[] strGetDeliveryByUser( java.lang.String)";
    /**
     * Always queries the per-user assignment pool with the fixed opDeliveryAtrs columns, whatever
     * the account's team setting.
     */
    public List strGetDeliveryByUser( String strOpUserID )
    {
        try {
            return strGetDeliveryByUserAndAttr(GuiString.opDeliveryAtrs, strOpUserID);
        }
        catch (Exception e) {
            IlMessage ExConvertor = new IlMessage(3009,
                                                  e,
                                                  true);
            IlSession.getSession().getMessageStack().push(ExConvertor);
            // The shared immutable empty list; callers must not modify it.
            return Collections.EMPTY_LIST;
        }
    }


    /**
     * Fills attrList with the column list matching the rows returned; a null attrList ends in the
     * catch, returning an empty list.
     */
    public List getFolderChildren( String strOpUserID, ListHolder attrList )
    {
        try {
            ListSet OrderPoolList = new TypedListSet( AssignmentPool.class );
            if (Guiservices.account.useTeamOrderPool() == true)
            {
                // Team columns are paired with team rows; strOpUserID is ignored in this branch.
                attrList.value = new ProtectableList (GuiString.opInDeliveryByTeamAtrs);
                OrderPoolList = new ProtectableListSet(TeamAssignmentPool.getPoolManager().getInDeliveryByTeam());
            }            
            else
            {
                attrList.value = new ProtectableList (GuiString.opDeliveryAtrs);
                // getInDeliveryByuserid fills the holder; its value is read back on the next line,
                // not taken from a return value.
                ListSetHolder OrderActionLSEHolder = new ListSetHolder(OrderPoolList);
                AssignmentPool.getInDeliveryByuserid(Utils.strCast(strOpUserID), OrderActionLSEHolder);
                OrderPoolList = new ProtectableListSet(OrderActionLSEHolder.value);                      
            }            
            return OrderPoolList;
                  
        }
        catch (Exception e) {
            IlMessage ExConvertor = new IlMessage(3009,
                                                  e,
                                                  true);
            IlSession.getSession().getMessageStack().push(ExConvertor);
            // If the failure came after attrList was set, the caller gets columns but no rows.
            return Collections.EMPTY_LIST;
        }
    }

    /**
     * Performs a find on the Assignment pool by the strOpUserID and Fills the list
     *
     * @param strOpUserID being user id for looking orders for
     * @param attrList list of the required orders attributes (columns) to return
     */
    public static final String atch$strGetDeliveryByUserAndAttr$Signature = 
      "java.lang.String[] strGetDeliveryByUserAndAttr( java.lang.String[], java.lang.String)";


    /**
     * The rows are converted to strings for the columns in attrList, so the caller controls which
     * attributes appear.
     */
    public List strGetDeliveryByUserAndAttr( List attrList, String strOpUserID )
    {
        try {
            ListSet OrderPoolList = new TypedListSet( AssignmentPool.class );
            ListSetHolder OrderActionLSEHolder = new ListSetHolder(OrderPoolList);
            // Same per-user query as the non-team branch of getFolderChildren, so both return the
            // same rows for one user.
            AssignmentPool.getInDeliveryByuserid(Utils.strCast(strOpUserID), OrderActionLSEHolder);
            OrderPoolList = new ProtectableListSet(OrderActionLSEHolder.value);      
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
