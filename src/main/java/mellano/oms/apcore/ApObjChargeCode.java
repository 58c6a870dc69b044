/*
 * Charge code object in the ApObjItem family, found and created by object name through
 * DataManagerFactory. Its obtain logic only names its table and query and leaves the search to the
 * shared template.
 */
package mellano.oms.apcore;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;

import java.util.List;

/**
 * Class for handling ChargeCode (leaf) ApObj objects logic
 */
public abstract class ApObjChargeCode extends ApObjItem implements Persistent {

	public final static String atch$ApObjChargeCode$CacheManagedClass = "Yes";
	public final static String atch$ApObjChargeCode$PrimaryKey = "ObjName";




	public static IlEntity find(java.lang.String objName) {
	return (IlEntity) DataManagerFactory.get().findByPrimaryKey(
	      ApObjChargeCode.class, objName);
}

  public static IlEntity create(java.lang.String objName)
	throws DataManagerException {
return (IlEntity) DataManagerFactory.get().create(
      ApObjChargeCode.class, objName);
}



  
/**
 * Logic for obtaining ChargeCode Ap object.
 */
  public ErrorCode additionalObtainObj(List apItems, String p_key) {
      // Passes the tbap_charge_code table and APCHARGECODETreeSearch query to
      // additionalObtainObjTemplate and returns that method's error code.
      String tableName = "tbap_charge_code";
      String queryName = "APCHARGECODETreeSearch";
      return additionalObtainObjTemplate(apItems, p_key, tableName, queryName);
  }

  /**
   * Returns false, unlike Deposit and EventGroup, which return true from this hook.
   */
  protected boolean isObtainCustomerRef()
  {
        return false;
  }



}
