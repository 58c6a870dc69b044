/*
 * Abstract persistent entity linking a source catalog item and version to a target catalog item
 * and version. Subclasses implement the protected column accessors, and the public Val methods
 * pass straight through to them with no try/catch, so exceptions reach the caller. Static methods
 * list the cached instances, find one by its ObjName key, or create a new one.
 */
package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.UsesCachePermanentObjectCache;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.Uti;

import java.io.Serializable;

public 
abstract class PcItemToItemRelation extends IlEntity
	implements Persistent,
	NonTransactional,
	Serializable,
	OnCreate, UsesCachePermanentObjectCache
{
	public static final String atch$PcItemToItemRelation$NoTransaction = "yes";
	public static final String atch$PcItemToItemRelation$PrimaryKey = "ObjName";

    /**
     * getAllObjects.<br>
     * To get All objects from the Cache
     * @return ListSet of PcItemToItemRelation objects
     */
    public static ListSet getAllObjects()
    {
    	// A new list is filled from the cache on each call, so changing it leaves the cache
    	// untouched.
    	ListSet retVal = new UniqueList();
        Uti.getCachedObjects(PcItemToItemRelation.class, retVal);
        return retVal;
    }	
    
	/**
	 * find.<br>
	 * To get the required PcItemToItemRelation object
	 */
	public static IlEntity find(String pk) {    	
		return (IlEntity)DataManagerFactory.get().
                         findByPrimaryKey(PcItemToItemRelation.class, pk);
	}

	/**
	 * create.<br>
	 */
	public static IlEntity create(String pk) throws DataManagerException {
		// Creation failures are thrown as DataManagerException to the caller.
		return (IlEntity) DataManagerFactory.get().create(PcItemToItemRelation.class, pk);
	}
	
	@Override
	public void onCreate(){
		// Adds nothing of its own and only runs IlEntity's creation logic.
		super.onCreate();
	}
	/**
	 * Versions are boxed Integer values, so callers must allow for null.
	 */
	protected abstract Integer	    getsrcPcVersionId()	      ;
    public Integer	    getSrcPcVersionIdVal()	      { return getsrcPcVersionId(); }
    
	protected abstract String	    getsourceCID()	      ;
    public String	    getSourceCIDVal()	      { return getsourceCID(); }
    
	protected abstract String	    gettargetCID()	      ;
    public String	    getTargetCIDVal()	      { return gettargetCID(); }
    
	protected abstract Integer	    gettrgPcVersionId()	      ;
    public Integer	    getTrgPcVersionIdVal()	      { return gettrgPcVersionId(); }
    
	protected abstract void	    setsrcPcVersionId(Integer val)	      ;
    public void	    setSrcPcVersionIdVal(Integer 	val)	      { setsrcPcVersionId(val); }
    
	protected abstract void	    settrgPcVersionId(Integer val)	      ;
    public void	    setTrgPcVersionIdVal(Integer 	val)	      { settrgPcVersionId(val); }
    
	protected abstract void	    setsourceCID(String val)	      ;
    
    public void	    setSourceCIDVal(String 	val)	      { setsourceCID(val); }
    
	protected abstract void	    settargetCID(String val)	      ;
    public void	    setTargetCIDVal(String 	val)	      { settargetCID(val); }
	
	
}
