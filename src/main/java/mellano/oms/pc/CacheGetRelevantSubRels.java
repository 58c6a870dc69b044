/*
 * Memory cache of relation lists, keyed by a path of catalog item, root relation, previous
 * relation, selection group and, in one variant, sales channel. A caller builds the key with
 * calcObjName or calculateObjName, gets or creates the entry through createObj, checks isReady and
 * fills the entry once with setRels. onCreate starts each entry empty and not ready. Every public
 * method after the finders catches exceptions, pushes message 3009 onto the session stack and
 * returns a fallback (null, an empty list or false) instead of throwing.
 */
package mellano.oms.pc;

/// Cache of the relations found for a catalog item and its relation path.
public abstract class CacheGetRelevantSubRels implements mellano.epi.reflect.BusinessObject,
    mellano.epi.reflect.NonTransactional, java.io.Serializable, 
    mellano.epi.reflect.OnCreate, mellano.epi.reflect.UsesCachePermanentObjectCache,
    mellano.epi.reflect.OptimizedMemory
{
/**
 * Collects every cached entry of this class into a new UniqueList.
 */
public static mellano.epi.util.ListSet getAllObjects() {
    mellano.epi.util.ListSet retVal = new mellano.epi.util.UniqueList();
    mellano.oms.infra.Uti.getCachedObjects(CacheGetRelevantSubRels.class, retVal);
    return retVal;
}
public static final String atch$CacheGetRelevantSubRels$NoTransaction = "yes";
public static final String atch$CacheGetRelevantSubRels$PrimaryKey = "ObjName";
public static final String atch$m_rels$ElementType = "mellano.oms.pc.Relation";
public abstract String getObjName();
public abstract void setObjName(String ObjName) throws mellano.epi.error.ReadOnlyAttributeException;
public static CacheGetRelevantSubRels find ( String pk) {
    return  (CacheGetRelevantSubRels)mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(CacheGetRelevantSubRels.class, pk);
}
public static CacheGetRelevantSubRels create ( String pk) throws mellano.epi.datamanager.DataManagerException {
    return (CacheGetRelevantSubRels)mellano.epi.datamanager.DataManagerFactory.get().create( CacheGetRelevantSubRels.class, pk );
}
/************************ onCreate **********/
public void onCreate() {
    // A new entry starts empty and not ready, so getRels returns an empty list until setRels runs.
    setm_rels(mellano.epi.util.EpiCollections.EMPTY_LISTSET);
    setready(false);
}

/**** PersistentAttributes *****/
protected abstract mellano.epi.util.ListSet getm_rels();
protected abstract void setm_rels(mellano.epi.util.ListSet rels);

protected abstract boolean getready();
protected abstract void setready(boolean ready);
 
/************************* Methods   ****************/
public static String calcObjName( CompositeCatalogItem iPcCatItem,
	     Relation iRootRelation, Relation iPrevRelation, String iSelectionGroupID)
{
	// With strCast results A, R1, R2 and G, the key is "A/R1/R2/G"; on an exception the method
	// returns null.
	try
	{
    // build the path
    return mellano.oms.infra.Utils.strCast(iPcCatItem) 
		+ "/" + mellano.oms.infra.Utils.strCast(iRootRelation)
		+ "/" + mellano.oms.infra.Utils.strCast(iPrevRelation)
		+ "/" + mellano.oms.infra.Utils.strCast(iSelectionGroupID);
	} 
    catch (Exception e) {
        mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
	}	
    return null;
    
}
/**
 * Adds the sales channel as a fifth segment, for example "A/R1/R2/G/S", so it yields a different
 * key from calcObjName for the same first four inputs.
 */
public static String calculateObjName( CompositeCatalogItem iPcCatItem,
		 Relation iRootRelation, Relation iPrevRelation, 
		 String iSelectionGroupID, String  iSalesChannel )
{
	try
	{
    // build the path
    return mellano.oms.infra.Utils.strCast(iPcCatItem) 
		+ "/" + mellano.oms.infra.Utils.strCast(iRootRelation)
		+ "/" + mellano.oms.infra.Utils.strCast(iPrevRelation)
		+ "/" + mellano.oms.infra.Utils.strCast(iSelectionGroupID)
		+ "/" + mellano.oms.infra.Utils.strCast(iSalesChannel);

	} catch (Exception e) {
        mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
	}	
    return null;
}
 
/**
 * Returns null when creation fails, so callers must check before calling setRels or getRels.
 */
public static CacheGetRelevantSubRels createObj(String iName) {
     try	{
     return (CacheGetRelevantSubRels)mellano.oms.infra.Factory.GetOrCreateMem(CacheGetRelevantSubRels.class,iName);
     } catch (Exception e) {
        mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
	}	
    return null;
}

/// Not synchronized: this method can be called many times if not in the cache - it is up to the user class
/// to do the synchronization logic
public void setRels(mellano.epi.util.ListSet newRels){
	try	{
		// Only the first call stores its list; later calls, even with a different list, are
		// ignored because ready stays true.
		if (!getready())
		{
			// as no data yet this will put the rels in the fresh
			setm_rels(newRels);
			// Set after the list is stored, so within one thread a true isReady means getRels
			// returns the stored list.
			setready(true);

		}
	} 	catch (Exception e) {
        mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
	}	
}
public mellano.epi.util.ListSet getRels(){
    try	{
		// note! this list is active so must make sure you don't do any changes on it!
		return getm_rels();
	}
	catch (Exception e) {
        mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
	}	
	// On failure, returns the shared empty list rather than null.
	return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
}

public boolean isReady(){
    try	{
		return getready();
	}
	catch (Exception e) {
        mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
		mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
	}
	// On failure, returns false, which a caller treats as "not yet filled".
	return false;
}
}
