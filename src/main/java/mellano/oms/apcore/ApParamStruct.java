package mellano.oms.apcore;

// $$Method: Generated
// $$PlatformProfileElement:
// com.edocs.base.base_type.v0_v0.ViewFacadeProfile->JAVA.entity_ApParamStruct
public abstract class ApParamStruct extends mellano.oms.infra.IlEntity implements mellano.epi.reflect.BusinessObject, mellano.epi.reflect.NonTransactional,
		mellano.epi.reflect.OnCreate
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
	public static final java.lang.String atch$ApParamStruct$NoTransaction = "yes";

	// $$Method: Generated
	public static final java.lang.String atch$ApParamStruct$CacheManagedClass = "Yes";

	// $$Method: Generated
	public static final java.lang.String atch$ApParamStruct$PrimaryKey = "ObjName";
	// $$Method: Generated
	public static final java.lang.String atch$relationTypes$ElementType = "mellano.oms.infra.domains.AssociationTypeTP$AssociationType";
	// $$Method: Generated
	public static final java.lang.String atch$roles$ElementType = "mellano.oms.infra.domains.RoleTP$Role";
	// $$Method: Generated
	public static final java.lang.String atch$itemTypes$ElementType = "mellano.oms.infra.domains.CatalogItemTypeTP$CatalogItemType";

	/**
	 * Method to find the entity by primary key
	 * 
	 * @param primKey
	 * @return reference to the entity.
	 */
	public static mellano.oms.infra.IlEntity find(java.lang.String primKey)
	{
		return ((mellano.oms.infra.IlEntity) mellano.epi.datamanager.DataManagerFactory
				.get().findByPrimaryKey(ApParamStruct.class, primKey));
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
				.get().create(ApParamStruct.class, primKey));
	}

	/*
	 * OPEN: Developer defined extensions go anywhere between here and the matching
	 * CLOSE statement. Do not mix existing forms with the old style.
	 */
	public void onCreate()
	{
		// New instances start with every flag false, the three type lists empty, and mandatory and
		// apStatus null.
		super.onCreate();
		setasDominant(Boolean.valueOf(false).booleanValue());
		setfutureFirstVersion(Boolean.valueOf(false).booleanValue());
		setincludeProposals(Boolean.valueOf(false).booleanValue());
		// The relation, role and item type lists start as empty lists rather than null, while
		// mandatory and apStatus are left null.
		setrelationTypes(java.util.Collections.EMPTY_LIST);
		setroles(java.util.Collections.EMPTY_LIST);
		setitemTypes(java.util.Collections.EMPTY_LIST);
		setmandatory(null);
		setapStatus(null);
		setincludeOverDue(Boolean.valueOf(false).booleanValue());
	}

	// END_OPEN
	/*
	 * CLOSE: Developer defined extensions. Do not change code between this comment
	 * and the preceding identical one.
	 */
	// $$Method: Generated
	public abstract boolean getasDominant();

	// $$Method: Generated
	public abstract void setasDominant(boolean param);

	// $$Method: Generated
	public abstract boolean getfutureFirstVersion();

	// $$Method: Generated
	public abstract void setfutureFirstVersion(boolean param);

	// $$Method: Generated
	public abstract boolean getincludeProposals();

	// $$Method: Generated
	public abstract void setincludeProposals(boolean param);

	// $$Method: Generated
	public abstract java.util.List getrelationTypes();

	/**
	 * @param param:
	 *            elementType=AssociationType
	 */
	// $$Method: Generated
	public abstract void setrelationTypes(java.util.List param);

	// $$Method: Generated
	public abstract java.util.List getroles();

	/**
	 * @param param:
	 *            elementType=Role
	 */
	// $$Method: Generated
	public abstract void setroles(java.util.List param);

	// $$Method: Generated
	public abstract java.util.List getitemTypes();

	/**
	 * @param param:
	 *            elementType=CatalogItemType
	 */
	// $$Method: Generated
	public abstract void setitemTypes(java.util.List param);

	// $$Method: Generated
	public abstract java.lang.Boolean getmandatory();

	// $$Method: Generated
	public abstract void setmandatory(java.lang.Boolean param);

	// $$Method: Generated
	public abstract mellano.oms.infra.domains.APStatusTP.APStatus getapStatus();

	// $$Method: Generated
	public abstract void setapStatus(mellano.oms.infra.domains.APStatusTP.APStatus param);

	// $$Method: Generated
	public abstract boolean getincludeOverDue();

	// $$Method: Generated
	public abstract void setincludeOverDue(boolean param);

	/**
	 * Method to create the entity instance.
	 * 
	 * @return the error code.
	 */
	public static mellano.oms.infra.ErrorCode create(mellano.oms.apcore.ApParamStructHolder oObj)
	{
		try
		{
			mellano.oms.infra.ErrorCode errStatus = null;

			// The holder passes in the caller's current value, and the factory returns the created
			// entity through it.
			mellano.oms.infra.IlEntityHolder oObj_valueH = new mellano.oms.infra.IlEntityHolder(oObj.value);

			errStatus = mellano.oms.infra.Factory.createEntity(ApParamStruct.class, oObj_valueH);

			// The result is copied back into oObj before the status is checked, so oObj is
			// overwritten even when creation fails.
			oObj.value = ((mellano.oms.apcore.ApParamStruct) oObj_valueH.value);

			if ((errStatus != mellano.oms.infra.ErrorCode.successCN) || (oObj.value == null))
			{
				// Failure pushes message 164 with an empty argument list and returns the factory's
				// own failure status, or errorCN when the factory reported success without an entity.
				mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(164, new mellano.epi.util.TypedList(java.lang.String.class), null,
						null, null, null, 0);
				return (errStatus != mellano.oms.infra.ErrorCode.successCN) ? errStatus : mellano.oms.infra.ErrorCode.errorCN;
			}

			return mellano.oms.infra.ErrorCode.successCN;

		}
		catch (Exception e)
		{
			// Exceptions are reported as message 3009 and turned into errorCN instead of being
			// rethrown.
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return mellano.oms.infra.ErrorCode.errorCN;
		}

	}

}
