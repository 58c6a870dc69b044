/*
 * Declares a non-transactional business-object subtype of ApTimeMaterial whose static find and
 * create work through the shared DataManager keyed by ApTimeMaterialConstant.class.
 */
package mellano.oms.osproduct;

public abstract class ApTimeMaterialConstant extends mellano.oms.osproduct.ApTimeMaterial implements mellano.epi.reflect.BusinessObject, mellano.epi.reflect.NonTransactional
{
  public static final String atch$ApTimeMaterialConstant$NoTransaction = "yes";
  public static final String atch$ApTimeMaterialConstant$PrimaryKey = "ObjName";
  
  /**
   * Hides ApTimeMaterial.find; the lookup chosen depends on the class name used in the call.
   */
  public static mellano.oms.infra.IlEntity find(String pk)
  {
    return (mellano.oms.infra.IlEntity)mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(mellano.oms.osproduct.ApTimeMaterialConstant.class, pk);
  }

  
  public static mellano.oms.infra.IlEntity create(String pk)
    throws mellano.epi.datamanager.DataManagerException
  {
    return (mellano.oms.infra.IlEntity)mellano.epi.datamanager.DataManagerFactory.get().create(mellano.oms.osproduct.ApTimeMaterialConstant.class, pk);
  }
  

}
