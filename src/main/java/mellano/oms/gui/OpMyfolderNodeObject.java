/*
 * Node object carrying a "My folder" node's data; it adds only data-manager lookup and creation by
 * primary key to OpAbstractNode, and OpMyfolderNode reads the user ID from it.
 */
package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;

public abstract class OpMyfolderNodeObject extends OpAbstractNode
implements BusinessObject, NonTransactional  {

public  static final  String  atch$OpMyfolderNodeObject$NoTransaction = "yes";
public  static final  String  atch$OpMyfolderNodeObject$PrimaryKey = "ObjName";


public static OpAbstractNode find(String pk)
{
return (OpAbstractNode) DataManagerFactory.get().findByPrimaryKey(OpMyfolderNodeObject.class, pk);
}

public static OpAbstractNode create(String pk) throws DataManagerException
{
// Data-manager failures propagate as DataManagerException.
return (OpAbstractNode) DataManagerFactory.get().create(OpMyfolderNodeObject.class, pk);
}

}
