package mellano.oms.pc;

/**
 * Holds the ItemExpression rules found for a catalog item and root relation, keyed by the ObjName
 * built in calcObjName.
 */
public abstract class CacheGetRelevantRules implements mellano.epi.reflect.BusinessObject,
mellano.epi.reflect.NonTransactional, java.io.Serializable, 
mellano.epi.reflect.OnCreate, mellano.epi.reflect.UsesCachePermanentObjectCache,
mellano.epi.reflect.OptimizedMemory
{

public static final String atch$CacheGetRelevantRules$NoTransaction = "yes";
public static final String atch$CacheGetRelevantRules$PrimaryKey = "ObjName";
public static final String atch$m_rules$ElementType = "mellano.oms.pc.ItemExpression";


/**
 * A new UniqueList is built on each call and filled with the cached instances.
 */
public static mellano.epi.util.ListSet getAllObjects() {
    mellano.epi.util.ListSet retVal = new mellano.epi.util.UniqueList();
    mellano.oms.infra.Uti.getCachedObjects(CacheGetRelevantRules.class, retVal);
    return retVal;
}
public abstract String getObjName();
public abstract void setObjName(String ObjName) throws mellano.epi.error.ReadOnlyAttributeException;
public static CacheGetRelevantRules find ( String pk) {
    return  ((CacheGetRelevantRules)mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(CacheGetRelevantRules.class, pk));
}
public static CacheGetRelevantRules create ( String pk) throws mellano.epi.datamanager.DataManagerException {
    return ((CacheGetRelevantRules)mellano.epi.datamanager.DataManagerFactory.get().create( CacheGetRelevantRules.class, pk ));
}
/************************ onCreate **********/
public void onCreate() {
    // Starts empty and not ready, so the first setRules call is the one that fills it.
    setm_rules(mellano.epi.util.EpiCollections.EMPTY_LISTSET);
    setready(false);
}

/**** PersistentAttributes *****/
protected abstract mellano.epi.util.ListSet getm_rules();
protected abstract void setm_rules(mellano.epi.util.ListSet rules);
protected abstract boolean addm_rules(ItemExpression rule);

protected abstract boolean getready();
protected abstract void setready(boolean ready);


/************************* Methods   ****************/
public static String calcObjName(PcCatalogItem i_pcCatItem, Relation i_rootRelation) {
    // build the path
    return mellano.oms.infra.Utils.strCast(i_pcCatItem) + "/"+ mellano.oms.infra.Utils.strCast(i_rootRelation);

}
 
/**
 * Looks up or creates the in-memory entry for the name. Unlike CacheGetRelevantSubRels.createObj,
 * exceptions are not caught here.
 */
public static CacheGetRelevantRules createObj(String i_name) {
     return (CacheGetRelevantRules)mellano.oms.infra.Factory.GetOrCreateMem(CacheGetRelevantRules.class,i_name);
}

/// Not synchronized: this method can be called many times if not in the cache - it is up to the user class
/// to do the synchronization logic
public void setRules(mellano.epi.util.ListSet
newRules)
{
    // First call wins: once ready is set, later lists are ignored until the object is created
    // again. The rules are stored before ready is set, so a reader in the same thread that sees
    // ready also sees the list.
    if (!getready())
    {
        // as no data yet this will put the rules in the fresh
        setm_rules(newRules);
        setready(true);

    }
}
public mellano.epi.util.ListSet
getRules()
{
    // note! this list is active so must make sure you don't do any changes on it!
    return getm_rules();
}

/**
 * Stays false until setRules has run once. Before that, getRules returns the empty list set in
 * onCreate.
 */
public boolean isReady()
{
    return getready();
}


}
