/*
 * Declares a non-transactional business-object subtype of ApSwitchSrvInDialling whose static find
 * and create work through the shared DataManager keyed by ApSwitchSrvInDiallingConstant.class.
 */
package mellano.oms.osproduct;

public abstract class ApSwitchSrvInDiallingConstant extends mellano.oms.osproduct.ApSwitchSrvInDialling implements mellano.epi.reflect.BusinessObject, mellano.epi.reflect.NonTransactional
{
  public static final String atch$ApSwitchSrvInDiallingConstant$NoTransaction = "yes";
  public static final String atch$ApSwitchSrvInDiallingConstant$PrimaryKey = "ObjName";
  
  public static mellano.oms.infra.IlEntity find(String pk)
  {
    return (mellano.oms.infra.IlEntity)mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(mellano.oms.osproduct.ApSwitchSrvInDiallingConstant.class, pk);
  }

  
  /**
   * Passes any DataManagerException to the caller; nothing is pushed onto the session message
   * stack here.
   */
  public static mellano.oms.infra.IlEntity create(String pk)
    throws mellano.epi.datamanager.DataManagerException
  {
    return (mellano.oms.infra.IlEntity)mellano.epi.datamanager.DataManagerFactory.get().create(mellano.oms.osproduct.ApSwitchSrvInDiallingConstant.class, pk);
  }
  

}
