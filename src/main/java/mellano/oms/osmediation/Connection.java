/*
 * Defines a persistent connection entity whose fields live behind abstract protected accessors.
 * Both onCreate and onLoad run initEntity, which sets the connection id from Utils.strCast(this),
 * so the id is derived from the object itself each time it is created or loaded. Public getters
 * and setters for location and connection id wrap the accessors, log exceptions as IlMessage 3009
 * on the session message stack and report failure as null or ErrorCode.errorCN. Static helpers
 * create an anonymous instance or look one up by key through IlQuery.
 */
package mellano.oms.osmediation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ConnectionStateTP;

import java.util.Date;

abstract public class Connection extends IlEntity implements Persistent,OnCreate,OnLoad
{


  //  Primary Key 
//  Primary Key Principal 
public static final String atch$Connection$PrimaryKey = "ObjName";

//Find Method
//Primary Key Principal 
  public static IlEntity find(String pk)
  {
    return (IlEntity)DataManagerFactory.get().findByPrimaryKey(Connection.class, pk);            
  }

  //Create Method
  public static IlEntity create(String pk)throws DataManagerException
  {
    return (IlEntity)DataManagerFactory.get().create(Connection.class, pk);
  }

  
   protected abstract Location getlocation();
   protected abstract void setlocation(Location val);
  
   protected abstract String getconnectionId();
   protected abstract void setconnectionId(String val);
  
   protected abstract String getdialNumber();
   protected abstract void setdialNumber(String val);
  
   protected abstract ConnectionStateTP.ConnectionState getconnectionState();
   protected abstract void setconnectionState(ConnectionStateTP.ConnectionState val);
  
   protected abstract String getconnectionUserName();
   protected abstract void setconnectionUserName(String val);
  
   protected abstract Date getconnectionStateDate();
   protected abstract void setconnectionStateDate(Date val);
  
   protected abstract String getcustomerID();
   protected abstract void setcustomerID(String val);
  
   protected abstract boolean getsecretInd();
   protected abstract void setsecretInd(boolean val);
  
  	/**
  	 * Runs the base onCreate before initEntity writes the connection id.
  	 */
  	public void onCreate()
	{
        super.onCreate();
        initEntity();
	}


    
	/**
	 * Reapplies initEntity on every load, so a loaded connection's id is set again to
	 * Utils.strCast(this).
	 */
	public void onLoad()
	{
        initEntity();
	}


	public Location getLocationVal()
	{
		try
		{
			return getlocation();
		}
		catch (Exception e1)
		{
			IlMessage msg = new IlMessage(3009, e1, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	/**
	 * Unlike BillingSnapshot's setters, these return successCN or errorCN, so callers can check
	 * the write.
	 */
	public ErrorCode setLocationVal(Location val)
	{
		try
		{
			setlocation(val);
			return ErrorCode.successCN;
		}
		catch (Exception e1)
		{
			IlMessage msg = new IlMessage(3009, e1, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	public String getConnectionIdVal()
	{
		try
		{
			return getconnectionId();
		}
		catch (Exception e1)
		{
			IlMessage msg = new IlMessage(3009, e1, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	public ErrorCode setConnectionIdVal(String val)
	{
		try
		{
			setconnectionId(val);
			return ErrorCode.successCN;
		}
		catch (Exception e1)
		{
			IlMessage msg = new IlMessage(3009, e1, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
  /**
   * Builds an unkeyed instance by class name through Factory.CreateAnonEntity; returns null after
   * logging if creation or the cast fails.
   */
  static public Connection createConnection()    {    	try    	{    		Connection  lConnection = null;    		lConnection = (Connection)Factory.CreateAnonEntity("mellano.oms.osmediation.Connection");    		return lConnection;    	}    	catch (Exception  msg)    	{    		IlMessage iMsg = new IlMessage(3009, msg, true);    		IlSession.getSession().getMessageStack().push(iMsg);    		return null;    	}

  }

  /**
   * Looks the connection up by key via IlQuery.getEntityByKey and returns it only when that call
   * reports successCN. Any other status yields null without a message, while an exception yields
   * null plus a message on the session stack.
   */
  static public Connection getConnectionById(String iConnectionId)  {    	try    	{    		Connection   lConnection = null;    		AnyObjectHolder  lConnectionH = new AnyObjectHolder (lConnection);	    			    		if (IlQuery.getEntityByKey(Connection.class, Utils.strCast(iConnectionId), lConnectionH) == ErrorCode.successCN)    		{    			lConnection = (Connection)lConnectionH.value;    			return lConnection;    		}    		else  		{    			lConnection = (Connection)lConnectionH.value;    			return null;    		}    		    	}    	catch (Exception  msg)    	{    		IlMessage iMsg = new IlMessage(3009, msg, true);    		IlSession.getSession().getMessageStack().push(iMsg);    		return null;    	}


	}

  /**
   * Returns errorCN instead of throwing; onCreate and onLoad ignore the returned code, so a
   * failure there shows up only on the message stack.
   */
  protected ErrorCode   initEntity()
  {
    try
    {
    	setconnectionId(Utils.strCast(this));
    	return ErrorCode.successCN;
    }
    catch (Exception  msg)
    {
      IlMessage iMsg = new IlMessage(3009, msg, true);
      IlSession.getSession().getMessageStack().push(iMsg);
      return ErrorCode.errorCN;
    }
  }









}
