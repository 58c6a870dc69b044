/*
 * Deposit object in the ApObjItem family, found and created by object name through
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
 * Class for handling Deposit ApObj objects logic
 */
public abstract class ApObjDeposit extends ApObjItem implements Persistent
{

    public final static String atch$ApObjDeposit$CacheManagedClass = "Yes";
    public final static String atch$ApObjDeposit$PrimaryKey = "ObjName";
	
	public static IlEntity find(java.lang.String objName) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(
		      ApObjDeposit.class, objName);
	}

    public static IlEntity create(java.lang.String objName)
			throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(
		      ApObjDeposit.class, objName);
	}



  
	/**
	 * Logic for obtaining Deposit Ap object.
	 */
	public ErrorCode additionalObtainObj(List apItems, String p_key) {
		// Passes the tbap_deposit table and APDEPOSITsTreeSearch query to
		// additionalObtainObjTemplate and returns that method's error code.
		String tableName = "tbap_deposit";
		String queryName = "APDEPOSITsTreeSearch";
		return additionalObtainObjTemplate(apItems, p_key, tableName, queryName);
	}
  	
	/**
	 * Returns true, like EventGroup and unlike ChargeCode.
	 */
	protected boolean isObtainCustomerRef()
	{
		  return true;
	}
  	
}
