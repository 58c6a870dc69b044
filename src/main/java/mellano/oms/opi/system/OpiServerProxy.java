/*
 * Declares the persistent form of a server record, with ObjName as primary key and abstract
 * accessors for the same server attributes that OpiServer carries as XML. Instances come from
 * DataManagerFactory, either through create with an explicit key or through getServerByName. Each
 * constructor run makes sure the nine attribute names are registered in the static sharedAtrs
 * list.
 */
package mellano.oms.opi.system;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.IdGen;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.TypedList;

import java.util.List;

 public abstract class OpiServerProxy implements mellano.epi.reflect.Persistent, NonTransactional 
{
/**
 * Names the attribute used as primary key; create hands its pk argument to the data manager along
 * with this class.
 */
public static final String atch$OpiServerProxy$PrimaryKey = "ObjName";

	public abstract java.lang.String getObjName() ;
	public abstract void setObjName(java.lang.String objName)
		throws mellano.epi.error.ReadOnlyAttributeException ;
	
	public static OpiServerProxy create(String pk)
		throws mellano.epi.datamanager.DataManagerException
	{
		// The data manager builds the concrete subclass; the cast relies on it returning an
		// OpiServerProxy for this class.
		return (OpiServerProxy)DataManagerFactory.get().create(OpiServerProxy.class, pk) ;
	}

	public abstract java.lang.String getprocessName() ;
public abstract void setprocessName(java.lang.String processName);
public abstract java.lang.String getlogicalName() ;
public abstract void setlogicalName(java.lang.String logicalName);
public abstract java.lang.String getserverType() ;
public abstract void setserverType(java.lang.String serverType);
/**
 * numUsers is an int here, whereas OpiServer keeps it as a String, so copying between the two
 * needs a conversion.
 */
public abstract int getnumUsers() ;
public abstract void setnumUsers(int numUsers);
public abstract java.lang.String getdbConnection() ;
public abstract void setdbConnection(java.lang.String dbConnection);
public abstract java.lang.String getudaAddress() ;
public abstract void setudaAddress(java.lang.String udaAddress);
public abstract java.lang.String getcommandLine() ;
public abstract void setcommandLine(java.lang.String commandLine);
public abstract java.lang.String getsibAcceptor() ;
public abstract void setsibAcceptor(java.lang.String sibAcceptor);
public abstract java.lang.String getstartTime() ;
public abstract void setstartTime(java.lang.String startTime);

	/**
	 * Static list shared by every instance; each constructor call adds any of the nine attribute
	 * names that it does not already hold.
	 */
	public static List sharedAtrs = new ProtectableList(new TypedList(String.class), true) ;
	/**
	 * If no other code has changed the list, it holds all nine names in the order below once the
	 * first instance has been built, and later constructors add nothing.
	 */
	public OpiServerProxy()
	{
		if (!sharedAtrs.contains("processName")) sharedAtrs.add("processName");
		if (!sharedAtrs.contains("logicalName")) sharedAtrs.add("logicalName");
		if (!sharedAtrs.contains("serverType")) sharedAtrs.add("serverType");
		if (!sharedAtrs.contains("numUsers")) sharedAtrs.add("numUsers");
		if (!sharedAtrs.contains("udaAddress")) sharedAtrs.add("udaAddress");
		if (!sharedAtrs.contains("commandLine")) sharedAtrs.add("commandLine");
		if (!sharedAtrs.contains("startTime")) sharedAtrs.add("startTime");
		if (!sharedAtrs.contains("dbConnection")) sharedAtrs.add("dbConnection");
		if (!sharedAtrs.contains("sibAcceptor")) sharedAtrs.add("sibAcceptor");
	}


	public static OpiServerProxy getServerByName(String iName)
	{
        try
        {
            // Each call makes a fresh object under a new IdGen.uniqueId() key and fills only
            // processName and logicalName; other attributes keep whatever the concrete class
            // starts with.
            OpiServerProxy ret = OpiServerProxy.create(IdGen.uniqueId());
			/*
			** TODO: Retrieve info from SW
			*/
            ret.setprocessName("XZ-processName");
            ret.setlogicalName("XZ-loginName");
            return ret;
        }
        catch (Exception e)
        {
            // Any failure, such as a DataManagerException from create, is swallowed and reported
            // as null.
            return null;
        }       

	}

	public static ListSet getAllServers()
	{
	throw new mellano.epi.error.AssertionException("Function mellano.oms.opi.system.OpiServerProxy.getAllServers() is not migrated yet");
	}

	public static OpiServerProxy getServerByUserName(String iName)
	{
	throw new mellano.epi.error.AssertionException("Function mellano.oms.opi.system.OpiServerProxy.getServerByUserName() is not migrated yet");
	}

}
