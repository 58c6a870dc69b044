/*
 * Declares a non-transactional business-object subtype of ApSwitchFeature whose static find and
 * create work through the shared DataManager keyed by ApSwitchFeatureConstant.class.
 */
package mellano.oms.osproduct;

public abstract class ApSwitchFeatureConstant extends mellano.oms.osproduct.ApSwitchFeature implements mellano.epi.reflect.BusinessObject, mellano.epi.reflect.NonTransactional
{
  public static final String atch$ApSwitchFeatureConstant$NoTransaction = "yes";
  public static final String atch$ApSwitchFeatureConstant$PrimaryKey = "ObjName";
  
  /**
   * Hides the parent's static find; static methods are not overridden, so this lookup runs only
   * when called as ApSwitchFeatureConstant.find.
   */
  public static mellano.oms.infra.IlEntity find(String pk)
  {
    return (mellano.oms.infra.IlEntity)mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(mellano.oms.osproduct.ApSwitchFeatureConstant.class, pk);
  }

  
  public static mellano.oms.infra.IlEntity create(String pk)
    throws mellano.epi.datamanager.DataManagerException
  {
    return (mellano.oms.infra.IlEntity)mellano.epi.datamanager.DataManagerFactory.get().create(mellano.oms.osproduct.ApSwitchFeatureConstant.class, pk);
  }
  

}
