/*
 * Persistent business entity holding an element's additional partition keys. It derives from
 * IlEntity directly rather than from ApObj, and offers find and create by object name through
 * DataManagerFactory.
 */
package mellano.oms.apcore;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;

/**
 * Class for handling Element's Additional partitions ApObj objects logic
 */
public abstract class ApObjElemAddPartition extends IlEntity implements BusinessObject, Persistent {

	public final static String atch$ApObjElemAddPartition$PrimaryKey = "ObjName";

	/**
	 * One log shared by all instances, looked up once for this class.
	 */
	public static final Log log = LogManagerFactory.get().find(
	      ApObjElemAddPartition.class);

	public static IlEntity find(java.lang.String objName) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(
		      ApObjElemAddPartition.class, objName);
	}

    public static IlEntity create(java.lang.String objName)
			throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(
		      ApObjElemAddPartition.class, objName);
	}

	/**
	 * Concrete subclasses supply the APId and the partition key string through these abstract
	 * accessors.
	 */
	protected abstract String getAPId();
		
	protected abstract void setAPId(String str);

	protected abstract String getelementadditionalPartitionKeys();
		
	protected abstract void setelementadditionalPartitionKeys(String str);

}
