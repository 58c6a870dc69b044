/*
 * Supplies the rows shown under the notification node. getFolderChildren returns the pool entries
 * in notification together with the attribute list to display, choosing team or per-user data by
 * the account's pool mode. The strGet methods return the per-user entries converted to string rows
 * for a given attribute list.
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
import mellano.oms.oqs.AssignmentPool;
import mellano.oms.oqs.TeamAssignmentPool;

import java.util.Collections;
import java.util.List;

public abstract class OpNotificationNodeObject extends OpAbstractNode
implements BusinessObject, NonTransactional  {

public  static final  String  atch$OpNotificationNodeObject$NoTransaction = "yes";
public  static final  String  atch$OpNotificationNodeObject$PrimaryKey = "ObjName";
public  static final  String  atch$strGetNotificationByUser$Signature = "java.lang.String[] strGetNotificationByUser( java.lang.String)";


public static OpAbstractNode find(String pk)
{
return (OpAbstractNode) DataManagerFactory.get().findByPrimaryKey(OpNotificationNodeObject.class, pk);
}

public static OpAbstractNode create(String pk) throws DataManagerException
{
return (OpAbstractNode) DataManagerFactory.get().create(OpNotificationNodeObject.class, pk);
}


/**
 * The attribute list comes back through o_attrList, so callers must pass a holder and read it
 * after the call. In team mode iUserID is not used.
 */
public List getFolderChildren(String iUserID, ListHolder o_attrList )
{
try
{
ListSet result = new TypedListSet(AssignmentPool.class);

if( Guiservices.account.useTeamOrderPool() ) {
  o_attrList.value = new ProtectableList(GuiString.opInNotificationByTeamAtrs);
  result = new ProtectableListSet( TeamAssignmentPool.getPoolManager().getInNotificationByTeam());
}else{
  o_attrList.value = new ProtectableList(GuiString.opNotificationAtrs);
  // The per-user lookup fills the holder instead of returning a value, so the result is read back
  // from resultH.value.
  ListSetHolder resultH = new ListSetHolder(result);
  AssignmentPool.getInNotificationByUserId(Utils.strCast(iUserID), resultH);
  result = new ProtectableListSet( resultH.value );
}

return result;
}
catch (Exception e)
{
    IlMessage msg = new IlMessage( 3009, e, true);    
    IlSession.getSession().getMessageStack().push(msg);
// On failure the caller gets an empty list, and o_attrList may already hold an attribute list.
return Collections.EMPTY_LIST;
}
}

/**
 * Queries only the per-user pool; each entry becomes a row of strings for the attributes in
 * attrList, built by Guiservices.ObjArrayToStrArray.
 */
public List strGetNotificationByUserAndAttr(List attrList,String guiOpUserID)
{
try
{
ListSet result = new TypedListSet(AssignmentPool.class);

ListSetHolder resultH = new ListSetHolder(result);
AssignmentPool.getInNotificationByUserId(Utils.strCast(guiOpUserID), resultH);
result = new ProtectableListSet( resultH.value );

return Guiservices.ObjArrayToStrArray(result, attrList);
}
catch (Exception e)
{
    IlMessage msg = new IlMessage( 3009, e, true);    
    IlSession.getSession().getMessageStack().push(msg);
return  Collections.EMPTY_LIST ;
}
}

public List strGetNotificationByUser(String guiOpUserID)
{
try
{
// Uses the default notification attribute list, the same one getFolderChildren returns outside
// team mode.
return strGetNotificationByUserAndAttr(GuiString.opNotificationAtrs,guiOpUserID);
}
catch (Exception e)
{
    IlMessage msg = new IlMessage( 3009, e, true);    
    IlSession.getSession().getMessageStack().push(msg);
return  Collections.EMPTY_LIST ;
}
}

}
