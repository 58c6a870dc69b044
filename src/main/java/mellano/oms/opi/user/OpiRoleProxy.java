/*
 * Abstract persistent, non-transactional handle for a role, keyed by ObjName. OpiRoleBody obtains
 * concrete instances through Factory and sets only their roleId.
 */
package mellano.oms.opi.user;

import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;

public abstract class OpiRoleProxy implements Persistent, NonTransactional
{

	public static final String atch$OpiRoleProxy$PrimaryKey = "ObjName";

public abstract String getObjName();
public abstract void setObjName(String objName)throws ReadOnlyAttributeException;
public abstract String getroleId();
public abstract void setroleId(String roleId);

}
