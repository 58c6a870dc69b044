/*
 * Persists and builds a negotiable activity that holds a ReplaceOfferManager. find and create look
 * up or create the activity by primary key through the shared DataManagerFactory instance.
 * createInstance instead builds an anonymous instance through Factory and attaches a fresh
 * manager, and isDummyActivity marks every instance as a dummy.
 */
package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.npc.ReplaceOfferManager;

public abstract class ReplaceOfferDummyActivity extends NegotiableActivity
       implements NonTransactional, OnCreate {
   public static final String atch$ReplaceOfferDummyActivity$PrimaryKey = 
   "ObjName";


   public static IlEntity 
   find(String pk) { 
       // The class literal selects this entity type, and the stored object is cast to IlEntity.
       // create below does the same for a new key and can throw DataManagerException.
       return (IlEntity) DataManagerFactory.get().findByPrimaryKey(ReplaceOfferDummyActivity.class, pk); 
   }
   
   
   public static IlEntity 
   create(String pk) throws DataManagerException { 
       return (IlEntity) DataManagerFactory.get().create(ReplaceOfferDummyActivity.class, pk); 
   }

	/*******************************************************************************
	 * Gets the replaceOfferManager.
	 * 
	 * @return Returns a ReplaceOfferManager
	 *******************************************************************************
	 */

    private ReplaceOfferManager replaceOfferManager;

    /**
     * Only createInstance assigns this field in this class.
     */
    public ReplaceOfferManager 
    getReplaceOfferManager() { 
        return replaceOfferManager; 
    }
  
          
    public static ReplaceOfferDummyActivity
    createInstance() {
        
        ReplaceOfferDummyActivity  replaceOfferDummyActivity = (ReplaceOfferDummyActivity)  Factory.CreateAnon(ReplaceOfferDummyActivity.class);
       
        // This writes the private field directly, which createInstance can do because it is
        // declared in this class. Without this step, getReplaceOfferManager would return null for
        // the new instance.
        replaceOfferDummyActivity.replaceOfferManager = (ReplaceOfferManager) Factory.CreateAnon(ReplaceOfferManager.class);
        
        return replaceOfferDummyActivity;
    }

    public boolean 
    isDummyActivity() {
        return true;
    }
    
}
