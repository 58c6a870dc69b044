/*
 * Maps a catalog item type to an implementing class name and an implementing object name, as a
 * persistent entity keyed by ObjName whose accessors a concrete subclass supplies. Lookups by item
 * type go straight to the query layer with the type's string form as the key. Reverse lookups, by
 * object name or by implemented name, scan the static list apClassNames instead, so they return
 * null until Initialize has filled it. Almost every method catches any exception, pushes an
 * IlMessage with code 3009 onto the current session's message stack, and returns null or
 * ErrorCode.errorCN instead of throwing.
 */
package mellano.oms.apcore;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.UsesCachePermanentObjectCache;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.pc.MdComponentName;
import mellano.oms.pc.Queryagent;

import java.util.List;

public abstract class ApClassName extends IlEntity implements Persistent, NonTransactional, UsesCachePermanentObjectCache{
	 /**
	  * Cache shared by every caller of the static lookups; it stays null until Initialize runs,
	  * and each successful call replaces it with a new list.
	  */
	 public static List<ApClassName> apClassNames;
	 public static final String atch$ApClassName$NoTransaction = "yes";
	 
	 public static final String atch$ApClassName$PrimaryKey = "ObjName";

	 /**
	  * Goes straight to the data manager by primary key, without touching the apClassNames cache.
	  */
	 public static IlEntity find(String pk) {return (IlEntity) DataManagerFactory.get().findByPrimaryKey(ApClassName.class, pk);} 	

	 public static  IlEntity create(String pk) throws  DataManagerException{ return (IlEntity)  DataManagerFactory.get().create(ApClassName.class, pk);}


    
     // must be implemented by the real class
    public abstract  CatalogItemTypeTP.CatalogItemType getitemType();
    public abstract  void setitemType(CatalogItemTypeTP.CatalogItemType itemType);

    public abstract  String getimplementedName();
    public abstract  void setimplementedName(String implementedName);
	
    /**
     * Turns any exception from the subclass getter into a null result plus a session message, so
     * callers such as getAPComponentNameByType and the cache scan below only have to test for
     * null.
     */
    public  String getImplementedNameVal()
	{
		try
         {
               return getimplementedName();
          } 
         catch (Exception e){ 
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);   
                   //you need to log this exception
                   
                   
                return null;
         }
	}

    public abstract  String getimplementedObjName();
    public abstract  void setimplementedObjName(String implementedObjName);
	

        /**
         * Reads a single entity through IlQuery using the item type's string form as key, so it
         * works even before Initialize has loaded the cache; a null type, a missing entity or any
         * exception all give null.
         */
        public static String getAPComponentNameByType(CatalogItemTypeTP.CatalogItemType itemType)
{
  try
         {
		if(itemType == null)
		   return null;

		AnyObjectHolder tempObjH = new AnyObjectHolder();
		// The returned code is ignored; only what the holder carries decides the result below.
		IlQuery.getEntityByKey(ApClassName.class, Utils.strCast(itemType), tempObjH);
		ApClassName tempObj = (ApClassName)tempObjH.value;

		if(tempObj == null)
			return null;

		return tempObj.getImplementedNameVal();
 	  } 
      	catch (Exception e){ 
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);   
                   //you need to log this exception
                   
                   
                return null;
             }
	}

    
    /**
     * Must run before getAPObjTypeByObjName or getAPObjNameByImplementedName can find anything; it
     * returns the query's own result code, or errorCN when the named query cannot be obtained or
     * an exception occurs.
     */
    public static ErrorCode Initialize()
{
	try
      {
			// retrieve all the ApClassNames
			IlQueryHolder ilQueryH = new IlQueryHolder(); 
			if (IlQuery.getTheQuery("getAllClassNames",ilQueryH) != ErrorCode.successCN)
				return ErrorCode.errorCN;
			IlQuery  ilQuery = (IlQuery)ilQueryH.value;
			// The field is switched to the new empty list before executeQuery runs, so a failing
			// execution leaves apClassNames pointing at a partly filled or empty list; if
			// getTheQuery fails, the old list is kept.
			apClassNames = new TypedList(ApClassName.class);
			return ilQuery.executeQuery(apClassNames);
      } 
	catch (Exception e){ 
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);   
               //you need to log this exception
               
               
            return ErrorCode.errorCN;
     }
}


      
        /**
         * Same key lookup as getAPComponentNameByType, but it takes the type code as a string and
         * calls the raw getter, so getter exceptions reach the catch here instead of being
         * absorbed.
         */
        public static String getAPObjNameByType(String itemType)
{
  try
       {
		if(itemType == null)
		   return null;

		AnyObjectHolder tempObjH = new AnyObjectHolder();
		IlQuery.getEntityByKey(ApClassName.class, Utils.strCast(itemType), tempObjH);
		ApClassName tempObj = (ApClassName)tempObjH.value;
		if(tempObj == null)
			return null;
		return tempObj.getimplementedObjName();
  
       } 
      	catch (Exception e){ 
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);   
                   //you need to log this exception
                   
                   
                return null;
             }
}



       
        /**
         * Linear scan of the cache; the first entry whose implemented object name equals objName
         * wins, and its item type code is returned, otherwise null.
         */
        public static String getAPObjTypeByObjName(String objName)
{
	if(  apClassNames == null || apClassNames.isEmpty())
		return null;
	for (ApClassName cn: apClassNames)
	{
		if (cn.getimplementedObjName().equals(objName))
		{
			return cn.getitemType().getCode();
		}	
	}
	return null;
}


       
 /**
  * Returns null at once when the cache is empty, even for names that would match the TMP check
  * below.
  */
 public static String getAPObjNameByImplementedName(String implementedName)
{
	if(  apClassNames == null || apClassNames.isEmpty())
		return null;

	// it can be a TMP. in this case return CO name
	List <MdComponentName> componentNames =Queryagent.getComponentTmpNames();
	// This check runs before the cache scan, so a name that is a TMP component's implemented class
	// always resolves to the object name registered for type CO, whatever apClassNames holds.
	for(MdComponentName cn : componentNames)
	{
		if (cn.getImplementedClassName().equals(implementedName))
			return getAPObjNameByType(CatalogItemTypeTP.CO.getCode());
	}
	
	for (ApClassName cn: apClassNames)
	{
		// Entries with no implemented name, or whose getter fails, are skipped rather than
		// compared.
		if (cn.getImplementedNameVal() != null  &&   cn.getImplementedNameVal().equals(implementedName))
		{
			return cn.getimplementedObjName();
		}	
	}
	return null;
}
 public ApClassName() {
		super();
	}
}
