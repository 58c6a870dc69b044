package mellano.oms.apcore;

// $$Method: Generated
// $$PlatformProfileElement:
// com.edocs.base.base_type.v0_v0.ViewFacadeProfile->JAVA.obj_tech
public abstract class ApObjTech extends ApObjItem implements mellano.epi.reflect.Persistent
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
	public static final java.lang.String atch$ApObjTech$CacheManagedClass = "Yes";
	// $$Method: Generated
	public static final java.lang.String atch$ApObjTech$PrimaryKey = "ObjName";

	/**
	 * Method to find the entity by primary key
	 * 
	 * @param primKey
	 * @return reference to the entity.
	 */
	public static mellano.oms.infra.IlEntity find(java.lang.String primKey)
	{
		return ((mellano.oms.infra.IlEntity) mellano.epi.datamanager.DataManagerFactory
				.get().findByPrimaryKey(ApObjTech.class, primKey));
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
				.get().create(ApObjTech.class, primKey));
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
		// The additional tree search always runs here, whatever the extended price plan flag is.
		java.lang.String tableName = "tbap_tech";
		// The table and query names are passed to the shared template, which runs the obtain.
		java.lang.String queryName = "APTECHsTreeSearch";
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
		// Technical items obtain the customer reference, as price plans do; resources do not.
		return true;
	}

}
