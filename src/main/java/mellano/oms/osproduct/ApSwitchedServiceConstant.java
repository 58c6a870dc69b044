/*
 * Declares a non-transactional business-object subtype of ApSwitchedService whose static find and
 * create work through the shared DataManager keyed by ApSwitchedServiceConstant.class.
 */
package mellano.oms.osproduct;

public abstract class ApSwitchedServiceConstant extends mellano.oms.osproduct.ApSwitchedService implements mellano.epi.reflect.BusinessObject, mellano.epi.reflect.NonTransactional
{
  public static final String atch$ApSwitchedServiceConstant$NoTransaction = "yes";
  public static final String atch$ApSwitchedServiceConstant$PrimaryKey = "ObjName";
  
  /**
   * Hides the parent's static find; calling it through the parent class name reaches the parent's
   * lookup instead.
   */
  public static mellano.oms.infra.IlEntity find(String pk)
  {
    return (mellano.oms.infra.IlEntity)mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(mellano.oms.osproduct.ApSwitchedServiceConstant.class, pk);
  }

  
  public static mellano.oms.infra.IlEntity create(String pk)
    throws mellano.epi.datamanager.DataManagerException
  {
    return (mellano.oms.infra.IlEntity)mellano.epi.datamanager.DataManagerFactory.get().create(mellano.oms.osproduct.ApSwitchedServiceConstant.class, pk);
  }
  

}
