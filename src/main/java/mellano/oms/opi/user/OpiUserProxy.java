package mellano.oms.opi.user;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.IdGen;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.TypedList;

import java.util.List;

/**
 * Proxy for the user query parameters used by the opi-object OpiUser.
 */
public abstract class  OpiUserProxy
implements Persistent, NonTransactional 
{
  /**
   * ObjName is the persistent key. create stores the given name under it.
   */
  public static final String atch$OpiUserProxy$PrimaryKey="ObjName";

  public abstract String getObjName();

  public abstract void setObjName( String iVal )
    throws ReadOnlyAttributeException;

  
  /**
   * @param iName String the proxy name 
   * @return OpiUserProxy newly created proxy
   */
  static public OpiUserProxy create(final String iName)
      throws DataManagerException {
    return (OpiUserProxy) DataManagerFactory.get().create( OpiUserProxy.class,
							   iName );
  }

  
  public abstract String getuserId ();

  public abstract void setuserId ( String userId );

  
  public abstract String getpassword ();

	public abstract void setpassword (String password);

  
  public abstract int getmonths ();

  
  public abstract void setmonths (int months);

  
  public abstract String getloginDate ();

  public abstract void setloginDate (String loginDate);

  
  public abstract String getcurrentLoginServer ();

  public abstract void setcurrentLoginServer (String currentLoginServer);

  /**
   * Static, so every instance shares one list. Each call to the constructor adds any of the three
   * names that the list does not already hold.
   */
  public static List sharedAtrs = new ProtectableList(new TypedList(String.class),true);

  public OpiUserProxy()
  {
    if (!sharedAtrs.contains("userId")) sharedAtrs.add("userId");
  	if (!sharedAtrs.contains("loginDate")) sharedAtrs.add("loginDate");
  	if (!sharedAtrs.contains("currentLoginServer")) sharedAtrs.add("currentLoginServer");
  }
  /**
   * Creates a proxy keyed by a freshly generated unique id, and the same id becomes its userId.
   * Any failure gives null rather than an exception.
   */
  public static OpiUserProxy getUserByName(final String iName)
  {
    try  {
      final String id = "FOO-NAME"+IdGen.uniqueId();
      final OpiUserProxy ret = OpiUserProxy.create(id);
      ret.setuserId(id);
      return ret;
    } catch (Exception e){
      return null;
    }
  }
  
    /**
   *   Retrieves the users of a logical server <DOMAIN:SERVER>.
   *   Not migrated; always throws.
   *   @param iName A String containing the logical server <DOMAIN:SERVER>
   */

    public static ListSet getUsersForLogicalServer(String iName)
    {
  	  // Always throws, so callers must not rely on a result.
  	  throw new AssertionException("Function mellano.oms.opi.user.OpiUserProxy.getUsersForLogicalServer() is not migrated yet");
    }
    
    /**
  * Get total user number 
  * @return always -1
  */
  public static int getTotalUserNumber()
  {
  	return -1;
  }
}
