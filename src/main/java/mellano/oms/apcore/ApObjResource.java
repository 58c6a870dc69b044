package mellano.oms.apcore;

// $$Method: Generated
// $$PlatformProfileElement:
// com.edocs.base.base_type.v0_v0.ViewFacadeProfile->JAVA.obj_resource
public abstract class ApObjResource extends ApObjItem implements mellano.epi.reflect.Persistent
{
	/*
	 * OPEN: Developer Defined Declarations here. You can put custom declarations
	 * between here and the matching CLOSE statement.
	 */
	// END_OPEN
	/*
	 * CLOSE: Developer Defined Declarations Area. Do not change anything between
	 * this comment and the preceding identical one.
	 */
	// $$Method: Generated
	public static final java.lang.String atch$ApObjResource$CacheManagedClass = "Yes";
	// $$Method: Generated
	public static final java.lang.String atch$ApObjResource$PrimaryKey = "ObjName";

	/**
	 * Method to find the entity by primary key
	 * 
	 * @param primKey
	 * @return reference to the entity.
	 */
	public static mellano.oms.infra.IlEntity find(java.lang.String primKey)
	{
		return ((mellano.oms.infra.IlEntity) mellano.epi.datamanager.DataManagerFactory
				.get().findByPrimaryKey(ApObjResource.class, primKey));
	}

	/**
	 * Method to create an instance of the entity
	 * 
	 * @param primKey
	 * @return reference to the entity.
	 */
	public static mellano.oms.infra.IlEntity create(java.lang.String primKey) throws mellano.epi.datamanager.DataManagerException
	{
		return ((mellano.oms.infra.IlEntity) mellano.epi.datamanager.DataManagerFactory
				.get().create(ApObjResource.class, primKey));
	}

	/**
	 * This method will obtain additional objects for the given items
	 * 
	 * @param apItems items obtained so far.
	 * @param p_key partition key.
	 * @return ErrorCode code to identify success or failure of operation.
	 */
	public mellano.oms.infra.ErrorCode additionalObtainObj(java.util.List apItems, java.lang.String p_key)
	{
		// The additional tree search always runs for resources, whatever the extended price plan
		// flag is.
		java.lang.String tableName = "tbap_resource";
		// The table and query names are handed to the shared template, which does the actual
		// obtain.
		java.lang.String queryName = "APRESOURCETreeSearch";
		return additionalObtainObjTemplate(apItems, p_key, tableName, queryName);
	}

	/*
	 * OPEN: Developer defined extensions go anywhere between here and the matching
	 * CLOSE statement. Do not mix existing forms with the old style.
	 */

	// END_OPEN
	/*
	 * CLOSE: Developer defined extensions. Do not change code between this comment
	 * and the preceding identical one.
	 */
	protected boolean isObtainCustomerRef()
	{
		// Resources do not obtain the customer reference, unlike price plans and technical items,
		// which return true.
		return false;
	}

}
