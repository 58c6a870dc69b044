/*
 * Session-held map from string keys to values, mainly ApContext objects, that is also a
 * data-manager business object keyed by ObjName. New gives a table with a unique id, addContext
 * and lookup store and fetch contexts, and cloneObj copies all mappings into a fresh table.
 * ApContext also stores plain order unit id strings here, which lookup cannot return as contexts.
 */
package mellano.oms.apcore;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.IdGen;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.util.HashMap;

public abstract class ApContextTable extends HashMap implements BusinessObject, NonTransactional {
    public static final String atch$ApContextTable$PrimaryKey = "ObjName";

    public abstract String getObjName() ;
	public abstract void setObjName(String s) throws  ReadOnlyAttributeException;
	public static ApContextTable find(String pk) {return (ApContextTable) DataManagerFactory.get().findByPrimaryKey(ApContextTable.class, pk);} 	
	public static ApContextTable create(String pk) throws  DataManagerException{ return (ApContextTable)  DataManagerFactory.get().create(ApContextTable.class, pk);}


    public static ApContextTable New()
 {
	  try
       {
           return ApContextTable.create(IdGen.uniqueId());
      }
      catch (Exception e){ 
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);   
               //you need to log this exception
               
               
           return null;
      }
}


     
  
         /**
          * Removing the previous entry before put gives the same result as put alone, which
          * already replaces an existing mapping.
          */
         public void addContext(String key, ApContext context)
{
	  try
        {
      		ApContext previous = lookup(key);
		if(previous != null)
			remove(key);
		put(key, context);
       }
       catch (Exception e){ 
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);   
                 //you need to log this exception
                 
                 
              return;
       }
}


      
 
     /**
      * A non-context value under the key, such as a cancel id string, fails the cast and comes
      * back as null with a session message.
      */
     public ApContext lookup(String key)
{
	  try
        {
			return (ApContext)get(key);
       }
       catch (Exception e){ 
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);   
                //you need to log this exception
                
                
               return null;
       }
}

      /**
       * Shallow copy: the new table has its own unique id, but it shares the same ApContext
       * objects and values; null if New fails.
       */
      public ApContextTable cloneObj() {
		ApContextTable copyContextTable = ApContextTable.New();
		if (copyContextTable == null)
			return null;
		copyContextTable.putAll(this);

		return copyContextTable;
	}
}
