/*
 * Declares an abstract, cached, persistent valid value that belongs to a named domain; its ObjName
 * key is built from the domain name and the code. getOrCreate tries find first, then runs the
 * PCgetDdsValidValues native query filtered by domain and code, and finally creates a new instance
 * if asked to. getOrCreateDdsValueFor adds the encoded string on top of getOrCreate, and
 * getDdsValuesFor runs the same query for a whole domain. createUniRange builds a standalone value
 * whose min equals its max. getOrCreate, getDdsValuesFor, createUniRange and the Val accessors
 * catch any exception, push IlMessage 3009 onto the session's message stack, and return null or
 * NaN.
 */
package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OptimizedMemory;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.UsesCachePermanentObjectCache;
import mellano.epi.util.IdGen;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.ListHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.Validvalue;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * The DDS enabled Domain Validvalue.<br>
 * This entity belong to a Datadriven domain, e.g. the domain values
 * are stored in the DB persistently.<br>

 */
public abstract class DdsValue extends Validvalue implements Persistent,NonTransactional,Serializable,UsesCachePermanentObjectCache, OptimizedMemory
{
  public static final String atch$DdsValue$NoTransaction="yes";
  public static final String atch$DdsValue$PrimaryKey="ObjName";

  /**
  * Returns a list of all objects of this entity currently cached in
  * OMS.
  @ return mellano.epi.util.ListSet
  */
  public static ListSet getAllObjects()
  {
    ListSet retVal=new UniqueList();
    Uti.getCachedObjects(DdsValue.class,retVal);
    return retVal;
  }

  /**
  * Returns the instance of DdsValue class identified by the
  * primary key value which is passed as a parameter.
   * @param pk the value of the primary key of
  * an object, this String contains the ObjName value
  * @return mellano.oms.infra.Validvalue
  */
  public static Validvalue find(String pk)
  {
    return (Validvalue)DataManagerFactory.get().findByPrimaryKey(DdsValue.class,pk);
  }

  /**
  * Creates a new instance of DdsValue class. The ObjName value
  * of the new entity obtained from the String parameter.
  @ param String pk - ObjName attribute of the entity.
  @ return mellano.oms.infra.Validvalue
  @ exception mellano.epi.datamanager.DataManagerException
  */
  public static Validvalue create(String pk) throws DataManagerException
  {
    return (Validvalue)DataManagerFactory.get().create(DdsValue.class,pk);
  }

  //================ start of abstract methods ========================
 public abstract String getdomainName();
 public abstract void setdomainName(String val) ;
/**
 * dummy is protected and is written only through setdummy or setDummyVal; getOrCreate sets it on
 * every value it loads or creates.
 */
protected abstract double getdummy();
protected abstract void setdummy(double val) ;
  //================ end of abstract methods ========================


//*********************************************************************
//   getOrCreateDdsValueFor
//*********************************************************************
 static DdsValue getOrCreateDdsValueFor(String domName, EncodedStringType.EncodedString eString, boolean alwaysCreate)
  {
   try
     {

     DdsValue dVal = null;
     // A null eString throws here, and the catch below turns that into a null result with a pushed
     // message.
     String code = eString.getCode();

     // Cached and freshly loaded values alike get the encoded string and code reapplied, so
     // whenever a value is found the given eString overwrites what the object held.
     if ((dVal = getOrCreate(domName, code, alwaysCreate)) != null)
       {
        dVal.setEncoded(eString);
        dVal.setcode(code);
       }
     return dVal;
    }

   catch(Exception e)
      {
       IlMessage msg=new IlMessage(3009,e,true);
       IlSession.getSession().getMessageStack().push(msg);
    return null;
   }
 }


//*********************************************************************
//   getDdsValuesFor
//*********************************************************************
 static synchronized ListSet getDdsValuesFor(String domName)
  {
    // The method is synchronized on the class, so this method and getOrCreate never run at the
    // same time.
    try
     {
     NativeQuery query=null;
   List objList=Collections.EMPTY_LIST;
     String queryName="PCgetDdsValidValues";
     UniqueList retVal = new UniqueList();
     // getTheQuery hands the query back through the holder by filling queryH.value, which is why
     // query is read back from the holder on the next line.
     IlQueryHolder queryH=new IlQueryHolder(query);
     IlQuery.getTheQuery(queryName,queryH);
     query=(NativeQuery) queryH.value;
 // The %s placeholders are filled in order by the addParameter calls, so the domain name binds to
 // DOMAIN_NAME.
 query.setwhereClause("TBVALID_VALUE.DOMAIN_NAME = %s");
     query.addParameter(domName);
     ListHolder objListH=new ListHolder(objList);
     Queryagent.executeAndValidateQuery(query,queryName,objListH);
     objList=objListH.value;

     // If the query finds no rows, the result is an empty list rather than null; null is returned
     // only when something throws.
     if (!objList.isEmpty())
       retVal.addAll(objList);
    return retVal;
   }

    catch(Exception e)
      {
       IlMessage msg=new IlMessage(3009,e,true);
       IlSession.getSession().getMessageStack().push(msg);
    return null;
   }
  }


//*********************************************************************
// getOrCreate
//*********************************************************************
 static synchronized DdsValue getOrCreate(String domName, String code, boolean alwaysCreate)
   {
    try
     {
    DdsValue dVal = null;
    StringBuilder objNameBuilder = new StringBuilder();
    // For example, domain COLOR and code RED give the key COLOR__RED. The same pair always maps to
    // the same key, which lets find reach the cached object on later calls.
    objNameBuilder.append(domName).append("__").append(code);
    String objName = objNameBuilder.toString();

    // check if the bean is already cached in memory
    dVal = (DdsValue) find(objName);

    // A value that find already returned is passed back as it is, without running the query and
    // without setting dummy.
    if (dVal == null)
    {
        NativeQuery query = null;
        List objList = Collections.EMPTY_LIST;
        String queryName = "PCgetDdsValidValues";
        IlQueryHolder queryH = new IlQueryHolder(query);
        IlQuery.getTheQuery(queryName, queryH);
        query = (NativeQuery) queryH.value;
        // The two parameters bind in order: domName to DOMAIN_NAME, then code to DISCRETE_CODE.
        query.setwhereClause("TBVALID_VALUE.DOMAIN_NAME = %s AND TBVALID_VALUE.DISCRETE_CODE = %s");
        query.addParameter(domName);
        query.addParameter(code);
        ListHolder objListH = new ListHolder(objList);
        Queryagent.executeAndValidateQuery(query,queryName, objListH );
        objList = objListH.value;

        if (!objList.isEmpty())
          {
            // If several rows match, only the first one is used.
            dVal = (DdsValue) objList.get(0);
          }
          else
          {
           // When alwaysCreate is false and no row is found, dVal stays null and null is returned.
           if (alwaysCreate)
            dVal = createNewDdsValue(domName, code, objName);
          }

          if (dVal != null)
          {
              dVal.setdummy(Double.NaN); // set something not zero
          }

    }

    return dVal;
    }
    catch(Exception e)
      {
       IlMessage msg=new IlMessage(3009,e,true);
       IlSession.getSession().getMessageStack().push(msg);
    return null;
   }
  }


//*********************************************************************
// createNewDdsValue
//*********************************************************************
 private static DdsValue createNewDdsValue(String domName, String code, String objName) throws DataManagerException
  {
  // create can throw DataManagerException. The exception passes through to getOrCreate and is
  // caught there, so the caller sees null.
  DdsValue dVal = (DdsValue)create(objName);

  dVal.setdomainName(domName);
  dVal.setcode(code);
  // A coded value gets NaN for both min and max, whereas createUniRange sets both to a real
  // number.
  dVal.setmin(Double.NaN);
  dVal.setmax(Double.NaN);
  return dVal;
 }

 //=============================== getters/setters ==============================
public String getDomainNameVal()
  {
   try{
       return getdomainName( );
     }
    catch(Exception e)
      {
       IlMessage m=new IlMessage(3009,e,true);
       IlSession.getSession().getMessageStack().push(m);
      return null;
      }
   }
public double getDummyVal()
  {
   try{
       return getdummy( );
     }
    catch(Exception e)
      {
       IlMessage m=new IlMessage(3009,e,true);
       IlSession.getSession().getMessageStack().push(m);
      // On failure the method returns NaN, because a double getter cannot return null.
      return Double.NaN;
      }
   }
public void setDummyVal(double newval)
  {
    try
     {
      setdummy(newval);
     }
    catch(Exception e)
      {
       IlMessage m=new IlMessage(3009,e,true);
       IlSession.getSession().getMessageStack().push(m);
      }
   }
public void setDomainNameVal(String newval)
  {
    try
     {
      setdomainName(newval);
     }
    catch(Exception e)
      {
       IlMessage m=new IlMessage(3009,e,true);
       IlSession.getSession().getMessageStack().push(m);
      }
   }

//*********************************************************************
//   createUniRange
// create new Range with min==max (i.e. "unique" range)
//*********************************************************************

 public static DdsValue createUniRange(double value)
  {
	try
	{
    // The key comes from IdGen.uniqueId rather than the domName__code form that getOrCreate
    // builds, so each call makes a separate object.
    final DdsValue range = (DdsValue) create(IdGen.uniqueId());
    range.setmin(value);
    range.setmax(value);
    // For example, the value 5.0 gives min = max = 5.0 and a code produced from the number by
    // Utils.strCast. No domain name is set, and the encoded string is set to null.
    range.setcode(Utils.strCast(value));
    range.setEncoded(null);
    return range;
    }
    
    catch(Exception e)
      {
       IlMessage msg=new IlMessage(3009,e,true);
       IlSession.getSession().getMessageStack().push(msg);
    return null;
   }
	  
  }


}
