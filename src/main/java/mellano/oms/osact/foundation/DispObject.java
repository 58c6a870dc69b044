/*
 * Base persistent display object keyed by ObjName that holds one dispId string behind protected
 * abstract accessors. Public wrappers expose the id and report failures through the session
 * message stack rather than exceptions. The setter also returns successCN or errorCN.
 * getDispByName resolves an object by its snap name through Guiservices, which hands the result
 * back in an AnyObjectHolder.
 */
package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.oms.gui.Guiservices;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

public abstract class DispObject
  extends IlEntity
  implements BusinessObject, NonTransactional
  {

  public static final String atch$DispObject$NoTransaction = "yes"; 
  
  public static final String atch$DispObject$PrimaryKey = "ObjName";

  /**
   * Finds an object by primary key.
   * 
   * @return DispObject
   */
  public static IlEntity find ( java.lang.String pk )
    {
      return (IlEntity)DataManagerFactory.get().findByPrimaryKey( DispObject.class, pk );
    }

  /**
   * Creates a new instance in the data store.
   * This method should be called only when creating a new transient object.
   * 
   * @return DispObject
   * @throws DataManagerException
   *           if there is a problem creating the new instance.
   */
  public static IlEntity create( java.lang.String pk ) throws DataManagerException
    {
      return (IlEntity)DataManagerFactory.get().create( DispObject.class, pk );
    }

  protected abstract java.lang.String getdispId ();
  
  protected abstract void setdispId ( java.lang.String dispId );

  /**
   * Returns null both when the id is unset and when the read throws; the latter case also leaves
   * message 3009 on the session stack.
   */
  public String getDispIdVal() 
  {
    try 
    {
      return getdispId();
    }
    catch (Exception x)
    {
      IlMessage msg = new IlMessage(3009, x, true);
      IlSession session = IlSession.getSession();
      session.getMessageStack().push(msg);
    }
    return null;
  }

  /**
   * Gives successCN only when setdispId completes; any exception is recorded as message 3009 and
   * turned into errorCN.
   */
  public ErrorCode setDispIdVal( java.lang.String iDispId ) 
  {
    try 
    {
      setdispId(iDispId);
      return ErrorCode.successCN;
    }
    catch (Exception x)
    {
      IlMessage msg = new IlMessage(3009, x, true);
      IlSession session = IlSession.getSession();
      session.getMessageStack().push(msg);
    }
    return ErrorCode.errorCN;
  }

  /**
   * Failures come out in one of two forms. A lookup that reports failure or yields nothing pushes
   * message 759 with an empty argument list. Any exception, including a ClassCastException when
   * the named object is not a DispObject, pushes message 3009. Both paths return null.
   */
  public static DispObject getDispByName( String iObjName)
  {
    try 
    {
      DispObject retObj = null;
      ErrorCode retStat = null;
      // The holder starts out holding null because retObj is still null at this point; the lookup
      // replaces its value.
      AnyObjectHolder retObjH = new AnyObjectHolder( retObj );
      retStat = Guiservices.getObjectFromSnapName( iObjName, retObjH );
      retObj = (DispObject) retObjH.value;
      if ( (retStat != ErrorCode.successCN) || (retObj == null) ) 
      {
        IlSession.getSession().getMESSAGE_STACKVal().push( 759 
                                                          ,new TypedList(String.class)
                                                          ,null ,null ,null ,null ,0 );
        return null;
      }
      return retObj;
    }
    catch (Exception x)
    {
      IlMessage msg = new IlMessage(3009, x, true);
      IlSession session = IlSession.getSession();
      session.getMessageStack().push(msg);
    }
    return null;
  }
}
