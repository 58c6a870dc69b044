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
 * Abstract persistent entity for an item category feature.
 */
public abstract class PcItemCategoryFeatures 
  extends mellano.oms.infra.IlEntity
                                  implements Persistent,NonTransactional,java.io.Serializable, UsesCachePermanentObjectCache {

  //properties
  public static final String atch$PcItemCategoryFeatures$NoTransaction = "yes";
  /**
   * ObjName is the key attribute; the pk passed to find and create is its value.
   */
  public static final String atch$PcItemCategoryFeatures$PrimaryKey = "ObjName";

  /**
   * Get all the objects of PcItemCategoryFeatures.
   * @return Returns all cached PcItemCategoryFeatures objects
   */

  public static ListSet getAllObjects(){
    // Only category features already in the object cache are returned, in a new list built per
    // call.
    ListSet retVal = new UniqueList();
    mellano.oms.infra.Uti.getCachedObjects(PcItemCategoryFeatures.class, retVal);
    return retVal;
  }

  /**
   * Returns PcItemCategoryFeatures object by primary key.
   * @param pk The primary key of required PcItemCategoryFeatures.
   * @return PcItemCategoryFeatures.
   */
  public static IlEntity find(String pk) {
        // Returns the base IlEntity type, so callers cast to PcItemCategoryFeatures.
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(PcItemCategoryFeatures.class, pk);
  }

  /**
   * Creates a persistent PcItemCategoryFeatures with the primary key as given
   * @param pk the primary key for the newly created PcItemCategoryFeatures
   * @return PcItemCategoryFeatures The newly created PcItemCategoryFeatures
   */
  public static IlEntity create(String pk)
                         throws DataManagerException
  {
      // Failures propagate as DataManagerException rather than being pushed as session messages.
      return (IlEntity)DataManagerFactory.get().create(PcItemCategoryFeatures.class, pk);
  }

  //attributes

  public abstract java.lang.String getcategoryFeatureId();
  public abstract void setcategoryFeatureId(java.lang.String categoryFeatureId);
	  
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
