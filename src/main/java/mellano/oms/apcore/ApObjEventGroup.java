/*
 * Event group object in the ApObjItem family, found and created by object name through
 * DataManagerFactory. Unlike Deposit and ChargeCode, it does not declare Persistent itself.
 */
package mellano.oms.apcore;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.oms.infra.IlEntity;

/**
 * Class for handling Event Group ApObj objects logic
 */
public abstract class ApObjEventGroup extends ApObjItem {
	
	public final static String atch$ApObjEventGroup$CacheManagedClass = "Yes";
	public final static String atch$ApObjEventGroup$PrimaryKey = "ObjName";

	public static IlEntity find(java.lang.String objName) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(
		      ApObjEventGroup.class, objName);
	}

    public static IlEntity create(java.lang.String objName)
			throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(
		      ApObjEventGroup.class, objName);
	}



  
  /**
   * Delegates straight to the inherited obtainObj.
   */
  public void obtainObj(String apId)
  {
      super.obtainObj(apId);
  }
  
  /**
   * Returns true, as Deposit does.
   */
  protected boolean isObtainCustomerRef()
  {
        return true;
  }



}
