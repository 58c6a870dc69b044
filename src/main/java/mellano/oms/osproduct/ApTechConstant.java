/*
 * Declares a non-transactional business-object subtype of ApTech whose static find and create work
 * through the shared DataManager keyed by ApTechConstant.class.
 */
package mellano.oms.osproduct;

public abstract class ApTechConstant extends mellano.oms.osproduct.ApTech implements mellano.epi.reflect.BusinessObject, mellano.epi.reflect.NonTransactional
{
  public static final String atch$ApTechConstant$NoTransaction = "yes";
  public static final String atch$ApTechConstant$PrimaryKey = "ObjName";
  
  public static mellano.oms.infra.IlEntity find(String pk)
  {
    return (mellano.oms.infra.IlEntity)mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(mellano.oms.osproduct.ApTechConstant.class, pk);
  }

  
  /**
   * Declares DataManagerException, so a failed create reaches the caller unchanged.
   */
  public static mellano.oms.infra.IlEntity create(String pk)
    throws mellano.epi.datamanager.DataManagerException
  {
    return (mellano.oms.infra.IlEntity)mellano.epi.datamanager.DataManagerFactory.get().create(mellano.oms.osproduct.ApTechConstant.class, pk);
  }
  

}
