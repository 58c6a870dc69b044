/*
 * Declares an abstract persistent entity keyed by ObjName that holds a date id, a c id, a date
 * context, a from and an until date, and a protected version id. Static find and create delegate
 * to the global data manager, and getAllObjects collects the instances already cached. Each public
 * Val method wraps one abstract accessor. If the accessor throws, the method pushes an IlMessage
 * with code 3009 onto the session's message stack and does not rethrow. Getters then return a
 * default value and setters simply return, so callers must check the result or the message stack
 * rather than catch exceptions.
 */
package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OptimizedMemory;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.UsesCachePermanentObjectCache;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.domains.DateContextTP;

import java.io.Serializable;
import java.util.Date;

public abstract class Dates extends IlEntity implements Persistent,NonTransactional,Serializable,UsesCachePermanentObjectCache, OptimizedMemory
{
  public static final String atch$Dates$NoTransaction="yes";
  public static final String atch$Dates$PrimaryKey="ObjName";

  /**
  * Returns a list of all objects of this entity currently cached in
  * OMS.
  *
  @ return mellano.epi.util.ListSet
  */
  public static ListSet getAllObjects()
  {
    // A new UniqueList is built on every call and filled by Uti.getCachedObjects, so it holds only
    // instances already in the cache, not every stored row.
    ListSet retVal=new UniqueList();
    Uti.getCachedObjects(Dates.class,retVal);
    return retVal;
  }

/**
 * These constants are aliases for two DateContextTP values, for use when setting or comparing the
 * result of getdateContext.
 */
public static final DateContextTP.DateContext dateContextSalesCN=DateContextTP.SL ;
public static final DateContextTP.DateContext dateContextUsageCN=DateContextTP.US ;

  /**
  * Returns the instance of Dates class identified by the
  * primary key value which is passed as a parameter.
  @ param String pk the value of the primary key of
  an object, this String contains the ObjName value
  @ return mellano.oms.infra.IlEntity
  */
  public static IlEntity find(String pk)
  {
    // Looks the entity up by its ObjName key through the global data manager and casts the result
    // to IlEntity.
    return (IlEntity)DataManagerFactory.get().findByPrimaryKey(Dates.class,pk);
  }

  /**
  * Creates a new instance of Dates class. The ObjName value
  * of the new entity obtained from the String parameter.
  @ param String pk - ObjName attribute of the entity.
  @ return mellano.oms.infra.IlEntity
  @ exception mellano.epi.datamanager.DataManagerException
  */
  public static IlEntity create(String pk) throws DataManagerException
  {
    // Unlike the Val wrappers, creation does not catch anything, so a DataManagerException reaches
    // the caller.
    return (IlEntity)DataManagerFactory.get().create(Dates.class,pk);
  }
 public abstract String getdateId()  ;
 public abstract void setdateId(String val) ;
 public abstract String getcId()  ;
 public abstract void setcId(String val) ;
 public abstract DateContextTP.DateContext getdateContext()  ;
 public abstract void setdateContext(DateContextTP.DateContext val) ;
 public abstract Date getfromDate()  ;
 public abstract void setfromDate(Date val) ;
 public abstract Date getuntilDate()  ;
 public abstract void setuntilDate(Date val) ;
 /**
  * The version id is protected, so code outside the class hierarchy reads and writes it only
  * through getVersionIdVal and setVersionIdVal.
  */
 protected abstract int getversionId()  ;
 protected abstract void setversionId(int val) ;
 public int getVersionIdVal()
  {
   try{
       return getversionId( );
     }
    catch(Exception e)
      {
       IlMessage m=new IlMessage(3009,e,true);
       IlSession.getSession().getMessageStack().push(m);
      // The int getter cannot return null, so on failure it returns the fixed value -2147483647.
      // Code that compares versions must treat that value as a failed read.
      return -2147483647;
      }
   }
 public void setVersionIdVal(int newval)
  {
    try
     {
      setversionId(newval);
     }
    catch(Exception e)
      {
       // A setter failure is swallowed after the message is pushed, so the field keeps its
       // previous value and the caller gets no signal apart from the message stack entry.
       IlMessage m=new IlMessage(3009,e,true);
       IlSession.getSession().getMessageStack().push(m);
      }
   }
 public DateContextTP.DateContext getDateContextVal()
  {
   try{
       return getdateContext( );
     }
    catch(Exception e)
      {
       IlMessage m=new IlMessage(3009,e,true);
       IlSession.getSession().getMessageStack().push(m);
      // Object-typed getters return null on failure, and a caller cannot tell that apart from a
      // stored null.
      return null;
      }
   }
 public void setDateContextVal(DateContextTP.DateContext newval)
  {
    try
     {
      setdateContext(newval);
     }
    catch(Exception e)
      {
       IlMessage m=new IlMessage(3009,e,true);
       IlSession.getSession().getMessageStack().push(m);
      }
   }
 public Date getFromDateVal()
  {
   try{
       return getfromDate( );
     }
    catch(Exception e)
      {
       IlMessage m=new IlMessage(3009,e,true);
       IlSession.getSession().getMessageStack().push(m);
      return null;
      }
   }
 public void setFromDateVal(Date newval)
  {
    try
     {
      setfromDate(newval);
     }
    catch(Exception e)
      {
       IlMessage m=new IlMessage(3009,e,true);
       IlSession.getSession().getMessageStack().push(m);
      }
   }
 public Date getUntilDateVal()
  {
   try{
       return getuntilDate( );
     }
    catch(Exception e)
      {
       IlMessage m=new IlMessage(3009,e,true);
       IlSession.getSession().getMessageStack().push(m);
      return null;
      }
   }
 public void setUntilDateVal(Date newval)
  {
    try
     {
      setuntilDate(newval);
     }
    catch(Exception e)
      {
       IlMessage m=new IlMessage(3009,e,true);
       IlSession.getSession().getMessageStack().push(m);
      }
   }
 public String getCIdVal()
  {
   try{
       return getcId( );
     }
    catch(Exception e)
      {
       IlMessage m=new IlMessage(3009,e,true);
       IlSession.getSession().getMessageStack().push(m);
      return null;
      }
   }
 public void setCIdVal(String newval)
  {
    try
     {
      setcId(newval);
     }
    catch(Exception e)
      {
       IlMessage m=new IlMessage(3009,e,true);
       IlSession.getSession().getMessageStack().push(m);
      }
   }
 public String getDateIdVal()
  {
   try{
       return getdateId( );
     }
    catch(Exception e)
      {
       IlMessage m=new IlMessage(3009,e,true);
       IlSession.getSession().getMessageStack().push(m);
      return null;
      }
   }
 public void setDateIdVal(String newval)
  {
    try
     {
      setdateId(newval);
     }
    catch(Exception e)
      {
       IlMessage m=new IlMessage(3009,e,true);
       IlSession.getSession().getMessageStack().push(m);
      }
   }
 }
