package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.UsesCachePermanentObjectCache;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.oms.infra.IlEntity;

/**
 * Abstract persistent entity for an item category criterion.
 */
public abstract class PcItemCategoryCriteria 
  extends mellano.oms.infra.IlEntity
                                  implements Persistent,NonTransactional,java.io.Serializable, UsesCachePermanentObjectCache {

  //properties
  public static final String atch$PcItemCategoryCriteria$NoTransaction = "yes";
  /**
   * ObjName is the key attribute; the pk passed to find and create is its value.
   */
  public static final String atch$PcItemCategoryCriteria$PrimaryKey = "ObjName";

  /**
  * Get all the objects of PcItemCategoryCriteria.
  *  @return Returns all cached PcItemCategoryCriteria objects
  */

  public static ListSet getAllObjects(){
    // Only criteria already in the object cache are returned, collected into a new list on each
    // call.
    ListSet retVal = new UniqueList();
    mellano.oms.infra.Uti.getCachedObjects(PcItemCategoryCriteria.class, retVal);
    return retVal;
  }

  /**
  * Returns PcItemCategoryCriteria object by primary key.
  *  @param pk The primary key of required PcItemCategoryCriteria.
  *  @return PcItemCategoryCriteria.
  */
  public static IlEntity find(String pk) {
        // Returns the base IlEntity type, so callers cast to PcItemCategoryCriteria.
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(PcItemCategoryCriteria.class, pk);
  }

  /**
  * Creates a persistent PcItemCategoryCriteria   with the primary key as given
  *  @param pk the primary key for the newly created PcItemCategoryCriteria
  *  @return PcItemCategoryCriteria The newly created PcItemCategoryCriteria
  */
  public static IlEntity create(String pk)
                         throws DataManagerException
  {
      // Failures propagate as DataManagerException; nothing is pushed to the session message
      // stack.
      return (IlEntity)DataManagerFactory.get().create(PcItemCategoryCriteria.class, pk);
  }

  //attributes

  public abstract java.lang.String getcategoryCriterionId();
  public abstract void setcategoryCriterionId(java.lang.String categoryCriterionId);
	  
  public abstract java.lang.String getcategoryRelationId();
  public abstract void setcategoryRelationId(java.lang.String categoryRelationId);
	  
  public abstract java.lang.String getcatalogItemId();
  public abstract void setcatalogItemId(java.lang.String catalogItemId);
	  
  /**
   * The version is a primitive int here, so it has no null state.
   */
  public abstract int getversionId();
  public abstract void setversionId(int versionId);

}
