package mellano.oms.osproduct;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.ahi.ahsynch.Sync;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.apcore.ApOwnerReference;
import mellano.oms.apcore.ApPayerReference;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.APTabNameTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.CpeConditionTP;
import mellano.oms.infra.domains.PenaltyResolutionTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.dynamic.DynAcquisitionTypeTP;
import mellano.oms.infra.domains.dynamic.DynAssociationPurposeTP;
import mellano.oms.infra.domains.dynamic.DynAuthorizationContractIndicatorTP;
import mellano.oms.infra.domains.dynamic.DynBarCodeTP;
import mellano.oms.infra.domains.dynamic.DynCPEDeliveryMethodTP;
import mellano.oms.infra.domains.dynamic.DynCPEOwnershipTP;
import mellano.oms.infra.domains.dynamic.DynCPETypeTP;
import mellano.oms.infra.domains.dynamic.DynCpeInstallationTP;
import mellano.oms.infra.domains.dynamic.DynFlagTP;
import mellano.oms.infra.domains.dynamic.DynInventoryNumberTP;
import mellano.oms.infra.domains.dynamic.DynReverseFlowToSupplierIndicatorTP;
import mellano.oms.infra.domains.dynamic.DynStockAvailabilityIndicatorTP;
import mellano.oms.infra.domains.dynamic.DynSupplierTP;
import mellano.oms.infra.domains.dynamic.DynSystemCodeTP;
import mellano.oms.infra.domains.dynamic.DynTransmissionTypeTP;
import mellano.oms.infra.domains.dynamic.DynWarrantyPeriodTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.Relation;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/*******************************************************************************
 * This class is the base class for the CPE item
 ******************************************************************************/
public abstract class ApCpe extends ApFeatureContainer implements Persistent {

	/**
	 * The primary key attribute used by find and create.
	 */
	public static final String atch$ApCpe$PrimaryKey = "ObjName";

	public static IlEntity find(String pk) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(ApCpe.class,
				pk);
	}

	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(ApCpe.class, pk);
	}

	public abstract String getname();

	public abstract void setname(String name);

	public static final Attribute _name = Utils.requireAttribute(ApCpe.class,
			"name");

	/**
	 * These strings are the attribute keys passed to the get and set calls below, so they must
	 * match the stored attribute names.
	 */
	public static final String cpeCondition = "cpeCondition";
	public static final String penaltyResolution = "penaltyResolution";
	public static final String otherCpe = "otherCpe";
	public static final String deliveryMethod = "deliveryMethod";
	public static final String installationIndicator = "installationIndicator";
	public static final String cpeReturnDate = "cpeReturnDate";
	public static final String acquisitionType = "acquisitionType";
	public static final String cpeOwnership = "cpeOwnership";
	public static final String extensionsNumber = "extensionsNumber";
	public static final String cpeType = "cpeType";

	/**
	 *	return the extension number
	 */

	public int getExtensionNumber() {

		try {
			// Failures return -2147483647 (Integer.MIN_VALUE + 1) after message 3009 is pushed. A
			// stored value of that size cannot be told apart from a failure by the return alone.
			return getIntAttribute(ApCpe.extensionsNumber);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e,
					true);
			IlSession.getSession().getMessageStack().push(msg);
			return -2147483647;
		}

	}

	/**
	 *	set the extention number
	 *	@param newval the new value
	 */
	public ErrorCode setExtensionNumber(int newval) {

		try {
			setIntegerAttribute(ApCpe.extensionsNumber, newval);

			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;

		}

	}

	/**
	 *	return the Cpe Ownership
	 */

	public DynCPEOwnershipTP.DynCPEOwnership getCpeOwnershipVal() {

		try {
			// Pattern for the coded getters: a null attribute gives null. Otherwise the stored
			// code is resolved through a new domain instance. Errors push message 3009 with the
			// exception and return null.
			String code = getAttributeWithNull(ApCpe.cpeOwnership);
			if (code == null)
				return null;
			DynCPEOwnershipTP cpeOwnershipTP = new DynCPEOwnershipTP();
			return (DynCPEOwnershipTP.DynCPEOwnership) cpeOwnershipTP
					.findByCode(code);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}

	}

	/**
	 *	set the cpe ownership
	 *	@param newval the new value
	 */
	public ErrorCode setCpeOwnershipVal(
			DynCPEOwnershipTP.DynCPEOwnership newval) {

		try {

			// Pattern for the coded setters: the domain value's code is stored, and null clears
			// the attribute. Errors push message 3009 and return errorCN instead of throwing.
			if (newval == null)
				setAttribute(ApCpe.cpeOwnership, null);
			else
				setAttribute(ApCpe.cpeOwnership, newval.getCode());

			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e,
					true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;

		}

	}

	/**
	 *	set the cpe condition
	 *	@param newval the new value
	 */
	public ErrorCode setCpeConditionVal(CpeConditionTP.CpeCondition newval) {

		try {

			if (newval == null)
				setAttribute(ApCpe.cpeCondition, null);
			else
				setAttribute(ApCpe.cpeCondition, newval.getCode());

			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;

		}

	}

	/**
	 *	return the Cpe condition
	 */

	public CpeConditionTP.CpeCondition getCpeConditionVal() {

		try {
			String code = getAttributeWithNull(ApCpe.cpeCondition);
			if (code == null)
				return null;
			CpeConditionTP cpeConditionTP = new CpeConditionTP();
			return (CpeConditionTP.CpeCondition) cpeConditionTP.findByCode(code);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}

	}

	/**
	 *	set the penalty resolution
	 *	@param newval the new value
	 */
	public ErrorCode setPenaltyResolutionVal(
			PenaltyResolutionTP.PenaltyResolution newval) {

		try {
			if (newval == null)
				setAttribute(ApCpe.penaltyResolution, null);
			else
				setAttribute(ApCpe.penaltyResolution, newval.getCode());

			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;

		}

	}

	/**
	 *	return the Penalty resolution
	 */

	public PenaltyResolutionTP.PenaltyResolution getPenaltyResolutionVal() {

		try {
			String code = getAttributeWithNull(ApCpe.penaltyResolution);
			if (code == null)
				return null;
			PenaltyResolutionTP penaltyResolutionTP = new PenaltyResolutionTP();
			return (PenaltyResolutionTP.PenaltyResolution) penaltyResolutionTP
					.findByCode(code);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e,
					true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}

	}

	/**
	 *	set the other name indicator
	 *	@param newval the new value
	 */
	public ErrorCode setOtherCpeVal(String newval) {

		try {
			// "unknown" (exact, case-sensitive) is stored as null, so the getter returns null for
			// it.
			if ((newval != null)
					&& (newval.equals("unknown"))) {
				newval = null;
			}

			setAttribute(ApCpe.otherCpe, newval);

			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;

		}

	}

	/**
	 *	return if other name used
	 */

	public String getOtherCpeVal() {

		try {

			return getAttributeWithNull(ApCpe.otherCpe);

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e,
					true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;

		}

	}

	/**
	 *	return the delivery method
	 */

	public DynCPEDeliveryMethodTP.DynCPEDeliveryMethod getDeliveryMethodVal() {

		try {
			String code = getAttributeWithNull(ApCpe.deliveryMethod);
			if (code == null)
				return null;
			DynCPEDeliveryMethodTP deliveryMethodTP = new DynCPEDeliveryMethodTP();
			return (DynCPEDeliveryMethodTP.DynCPEDeliveryMethod) deliveryMethodTP
					.findByCode(code);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,
					e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}

	}

	/**
	 *	set the delivery method indicator
	 *	@param newval the new value
	 */
	public ErrorCode setDeliveryMethodVal(
			DynCPEDeliveryMethodTP.DynCPEDeliveryMethod newval) {

		try {

			if (newval == null)
				setAttribute(ApCpe.deliveryMethod, null);
			else
				setAttribute(ApCpe.deliveryMethod, newval.getCode());

			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e,
					true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;

		}

	}

	/**
	 *	return the installation
	 */

	public DynCpeInstallationTP.DynCpeInstallation getCpeInstallation() {

		try {
			String code = getAttributeWithNull(ApCpe.installationIndicator );
			if (code == null)
				return null;
			DynCpeInstallationTP cpeInstallationTP = new DynCpeInstallationTP();
			return (DynCpeInstallationTP.DynCpeInstallation) cpeInstallationTP
					.findByCode(code);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e,
					true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}

	}

	/**
	 *	set the  installation
	 *	@param newval the new value
	 */
	public ErrorCode setCpeInstallation(
			DynCpeInstallationTP.DynCpeInstallation newval) {

		try {
			if (newval == null)
				setAttribute(ApCpe.installationIndicator , null);
			else
				setAttribute(ApCpe.installationIndicator , newval.getCode());

			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;

		}

	}

	/**
	 *	return the type of cpe
	 */
	public DynCPETypeTP.DynCPEType getCpeTypeVal() {

		try {
			String code = getAttributeWithNull(ApCpe.cpeType);
			if (code == null)
				return null;
			DynCPETypeTP cpeTypeTP = new DynCPETypeTP();
			return (DynCPETypeTP.DynCPEType) cpeTypeTP.findByCode(code);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}

	}

	/**
	 *	set the cpe type
	 *	@param newval the new value
	 */
	public ErrorCode setCpeTypeVal(DynCPETypeTP.DynCPEType newval) {

		try {
			if (newval == null)
				setAttribute(ApCpe.cpeType, null);
			else
				setAttribute(ApCpe.cpeType, newval.getCode());

			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;

		}

	}

	/**
	 *	return the cpe acquisition type
	 */

	public DynAcquisitionTypeTP.DynAcquisitionType getAcquisitionTypeVal() {

		try {
			String code = getAttributeWithNull(ApCpe.acquisitionType);
			if (code == null)
				return null;
			DynAcquisitionTypeTP acquisitionTypeTP = new DynAcquisitionTypeTP();
			return (DynAcquisitionTypeTP.DynAcquisitionType) acquisitionTypeTP
					.findByCode(code);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}

	}

	/**
	 *	set the cpe acquisition type
	 *	@param newval the new value
	 */
	public ErrorCode setAcquisitionTypeVal(
			DynAcquisitionTypeTP.DynAcquisitionType newval) {

		try {

			if (newval == null)
				setAttribute(ApCpe.acquisitionType, null);
			else
				setAttribute(ApCpe.acquisitionType, newval.getCode());
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;

		}

	}

	/**
	 *	return the cpe return date
	 */
	public Date getCpeReturnDateVal() {

		try {

			return getDateAttribute(ApCpe.cpeReturnDate);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e,
					true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;

		}

	}

	/**
	 *	set the cpe return date
	 *	@param newval the new value
	 */
	public ErrorCode setCpeReturnDateVal(Date newval) {

		try {

			setDateAttribute(ApCpe.cpeReturnDate, newval);

			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;

		}

	}

	/***************************************************************************
	 * get the value of supplier created as dynamic property by PC
	 **************************************************************************/

	public DynSupplierTP.DynSupplier getSupplier() {
		try {
			// The dynamic properties below come from the catalog item's defaults through
			// getPropertyValue, so the value is the same for every item of one catalog item.
			Object tmpObj = getPropertyValue(this, "supplier");
			return (DynSupplierTP.DynSupplier) DynSupplierTP.def
					.findByCode((String) tmpObj);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e,
					true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/***************************************************************************
	 * get the value of warrantyPeriod created as dynamic property by PC
	 **************************************************************************/

	public DynWarrantyPeriodTP.DynWarrantyPeriod getWarrantyPeriod() {
		try {
			Object tmpObj = getPropertyValue(this, "warrantyPeriod");
			return (DynWarrantyPeriodTP.DynWarrantyPeriod) DynWarrantyPeriodTP.def
					.findByCode((String) tmpObj);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e,
					true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/***************************************************************************
	 * get the value of authorizationContractIndicator defined as dynamic
	 * property by PC
	 **************************************************************************/

	public DynAuthorizationContractIndicatorTP.DynAuthorizationContractIndicator getAuthorizationContractIndicator() {
		try {
			Object tmpObj = getPropertyValue(this,
					"authorizationContractIndicator");
			return (DynAuthorizationContractIndicatorTP.DynAuthorizationContractIndicator) DynAuthorizationContractIndicatorTP.def
					.findByCode((String) tmpObj);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e,
					true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/***************************************************************************
	 * get the value of systemCode defined as dynamic
	 * property by PC
	 **************************************************************************/

	public DynSystemCodeTP.DynSystemCode getSystemCode() {
		try {
			Object tmpObj = getPropertyValue(this, "systemCode");
			return (DynSystemCodeTP.DynSystemCode) DynSystemCodeTP.def
					.findByCode((String) tmpObj);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e,
					true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/***************************************************************************
	 * get the value of stockAvailabilityIndicator defined as dynamic property
	 * by PC
	 **************************************************************************/

	public DynStockAvailabilityIndicatorTP.DynStockAvailabilityIndicator getStockAvailabilityIndicator() {
		try {
			String propertyValue = getPropertyValue(this,
					"stockAvailabilityIndicator");
			// This property's value is a code, resolved through the shared domain definition.
			return (DynStockAvailabilityIndicatorTP.DynStockAvailabilityIndicator) DynStockAvailabilityIndicatorTP.def
					.findByCode(propertyValue);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e,
					true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/***************************************************************************
	 * get the value of ReverseFlowToSupplierIndicator defined as dynamic
	 * property by PC
	 **************************************************************************/

	public DynReverseFlowToSupplierIndicatorTP.DynReverseFlowToSupplierIndicator getReverseFlowToSupplierIndicator() {
		try {
			Object propertyValue = getPropertyValue(this,
					"reverseFlowToSupplierIndicator");
			return (DynReverseFlowToSupplierIndicatorTP.DynReverseFlowToSupplierIndicator) DynReverseFlowToSupplierIndicatorTP.def
					.findByCode((String) propertyValue);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e,
					true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/***************************************************************************
	 * get the value of getTransmissionType defined as dynamic property by PC
	 **************************************************************************/

	public DynTransmissionTypeTP.DynTransmissionType getTransmissionType() {
		try {
			Object propertyValue = getPropertyValue(this, "transmissionType");
			return (DynTransmissionTypeTP.DynTransmissionType) DynTransmissionTypeTP.def
					.findByCode((String) propertyValue);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e,
					true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/***************************************************************************
	 * get the value of serialNumberIndicator defined as dynamic property by PC
	 **************************************************************************/

	public DynFlagTP.DynFlag getSerialNumberIndicator() {
		try {
			String propertyValue = getPropertyValue(this,
					"serialNumberIndicator");
			// The stored flag is a code, resolved through DynFlagTP.def.
			return (DynFlagTP.DynFlag) DynFlagTP.def.findByCode(propertyValue);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e,
					true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/***************************************************************************
	 * get the value of InventoryNumber defined as dynamic property by PC
	 **************************************************************************/

	public DynInventoryNumberTP.DynInventoryNumber getInventoryNumber() {
		try {
			String propertyValue = getPropertyValue(this, "inventoryNumber");
			return (DynInventoryNumberTP.DynInventoryNumber) DynInventoryNumberTP.def
					.findByCode(propertyValue);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e,
					true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/***************************************************************************
	 * get the value of BarCode defined as dynamic property by PC
	 **************************************************************************/

	public DynBarCodeTP.DynBarCode getBarCode() {
		try {
			Object propertyValue = getPropertyValue(this, "barCode");
			return (DynBarCodeTP.DynBarCode) DynBarCodeTP.def
					.findByCode((String) propertyValue);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e,
					true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/***************************************************************************
	 * Return if the product allow to create temporary services, based on
	 * temporaryServiceIndicator dynamic property.
	 **************************************************************************/
	@Override
	public BooleanValTP.BooleanVal IsTemporaryAllowed() {

		try {
			Object propertyValue = getPropertyValue(this,
					"temporaryServiceIndicator");
			return (BooleanValTP.BooleanVal) BooleanValTP.def
					.findByCode((String) propertyValue);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e,
					true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * get indicator if contract is required according to authorizationContractIndicator
	 */
	@Override
	public BooleanValTP.BooleanVal IsContractRequired() {

		try {
			Object propertyValue = getPropertyValue(this,
					"authorizationContractIndicator");
			return (BooleanValTP.BooleanVal) BooleanValTP.def
					.findByCode((String) propertyValue);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e,
					true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * @return the display tabs for Cpe: BP CP SU CE
	 * 
	 * @see mellano.oms.osproduct.ApTech#getDisplayTabs()
	 */
	@Override
	public ListSet getDisplayTabs() {
		try {
			List tabNames = new TypedList(APTabNameTP.APTabName.class);

			// Tab order is BP (main items only), then CP always, SU when sub-CPEs exist, and CE
			// when the item status is CE.
			if (isMain()) {
				tabNames.add(APTabNameTP.BP);
			}

			tabNames.add(APTabNameTP.CP);

			ListSet cpeComponent = getCpeComponents();
			// getCpeComponents returns an empty set on failure, so an error there only hides the
			// SU tab.
			if (!cpeComponent.isEmpty()) {
				tabNames.add(APTabNameTP.SU);
			}

			if ((getItemStatusVal() == APStatusTP.CE)) {
				tabNames.add(APTabNameTP.CE);
			}
			return crateTabs(tabNames);

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e,
					true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	/**
	 * This method returns all Sub CPE feature items
	 * 
	 * @return ListSet(ApCpeFeature)
	 */

	public static final String atch$getCPEfeatures$Signature = "mellano.oms.osproduct.ApCpeFeature[] getCPEfeatures( )";

	public ListSet getCPEfeatures() {
		try
					{
			ListSet components = EpiCollections.EMPTY_LISTSET;
			ListSet setOfCPEfeatures = new TypedListSet(ApCpeFeature.class);
			APStatusTP.APStatus aPStatus = null;

			// get all subordinates for this item.
			components = new ProtectableListSet(getComponents(aPStatus));
			// Only direct components that are ApCpeFeature are kept. Other component types are
			// skipped.
			Iterator ccIterator = components.iterator();
			while (ccIterator.hasNext()) {
				ApItem cc = (ApItem) ccIterator.next();
				// look for CPE feature
				if (cc instanceof ApCpeFeature) {
					(setOfCPEfeatures).add((ApCpeFeature) cc);

				}
			}

			return setOfCPEfeatures;
		}

		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e,
					true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	/**
	 * This method returns all Sub CPE component items
	 * 
	 * @return ListSet(ApCpe)
	 */

	public static final String atch$getCpeComponents$Signature = "mellano.oms.osproduct.ApCpe[] getCpeComponents()";

	public ListSet getCpeComponents() {

		try {

			ListSet cpeComponent = new TypedListSet(ApCpe.class);
			ListSet apitems = EpiCollections.EMPTY_LISTSET;
			// Sub-CPEs are subordinates over a CN association in the EQ role. Only ApCpe instances
			// are kept.
			apitems = new ProtectableListSet(
					getSubordinates(EpiCollections.singletonTypedList(
							AssociationTypeTP.AssociationType.class,
							AssociationTypeTP.CN), EpiCollections
							.singletonTypedList(RoleTP.Role.class, RoleTP.EQ),
							new TypedList(CatalogItemTypeTP.CatalogItemType.class),
							null, null));

			Iterator apitemIterator = apitems.iterator();
			while (apitemIterator.hasNext()) {
				ApItem apitem = (ApItem) apitemIterator.next();
				if (apitem instanceof ApCpe) {
					cpeComponent.add((ApCpe) apitem);

				}
			}
			return cpeComponent;
		}

		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e,
					true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	/**
	 * Initializes the default attributes and sets the cpe condition to OK.
	 * 
	 * @param iCatalogItem
	 *            the catalog item of this product.
	 * @return errorCN if the initialization failed, otherwise successCN.
	 */
	@Override
	protected ErrorCode initDefaultAttributes(PcCatalogItem iCatalogItem) {

		try {
			// Call super
			if (super.initDefaultAttributes(iCatalogItem) != ErrorCode.successCN) {
				return ErrorCode.errorCN;
			}
			// init other specific to ApCpe attributes
			this.setCpeConditionVal(CpeConditionTP.OK);

			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,
					e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * The method return the relevant VPN ban and relevant payment agreement,
	 * taking into account TPL ban.
	 * 
	 * @param o_tPLban
	 *            the TPL ban(null if we don't have TPL ban).
	 * @param o_paymentAgreement
	 *            the TPL agreement (null if we don't have TPL ban).
	 * @param o_tPLcustomerHasInvestments
	 *            indicator if CPE has investment.(false if we don't have TPL
	 *            ban).
	 * @param io_isLeading
	 *            indicator if current product is leading CPE.
	 * @param o_productBan
	 *            the Isdn ban.
	 * @param o_productPaymentAgreement
	 *            the ISDN agreement.
	 * @param io_relevantParagraphForNonLeadingCPE
	 *            the paragraph for non leading products.
	 * @param o_tPLfreeText
	 *            free text for offer.
	 * @return errorCN if some exception or the TPL exists without isdn payer,
	 *         otherwise- success.
	 */
	public ErrorCode getTPLbanAndProductBanForCPE(StringHolder o_tPLban,
			StringHolder o_paymentAgreement,
			BooleanHolder o_tPLcustomerHasInvestments,
			BooleanHolder io_isLeading, StringHolder o_productBan,
			StringHolder o_productPaymentAgreement,
			ApTechHolder io_relevantParagraphForNonLeadingCPE,
			StringHolder o_tPLfreeText) {

		try {
			ListSet payers = EpiCollections.EMPTY_LISTSET;
			ApPayerReferenceInv payerInv = null;
			List msgParams = new TypedList(String.class);
			String productName = null;
			PcCatalogItem catalogItem = null;
			ListSet nextAssociatedItemsToNonLeading = new TypedListSet(
					ApTech.class);
			// Outputs are reset first, so an early return never leaves values from an earlier
			// call.
			o_tPLban.setValue(null);
			o_paymentAgreement.setValue(null);
			o_tPLcustomerHasInvestments.setValue(false);
			o_productBan.setValue(null);
			o_productPaymentAgreement.setValue(null);
			o_tPLfreeText.setValue(null);

			// get payers for current item
			payers = new ProtectableListSet(
					this.getPayers());

			// A leading CPE with no payers is an error (871) unless its final status is CE. A
			// ceased leading CPE takes its paragraph, ban and agreement from its previous version
			// and then counts as non-leading.
			if (payers.isEmpty() && io_isLeading.getValue()) {
				if (getFinalStatusVal() != APStatusTP.CE) // for the logic of
															// the CTN
				{
					catalogItem = this.getCatalogItem();
					productName = Utils.strCast(catalogItem.getNameForGUIVal());
					msgParams.add(productName);
					msgParams.add(Utils.strCast(this.getServiceIdVal()));
					msgParams.add(Utils.strCast(this.getAPId()));

					// error
					IlSession
							.getSession()
							.getMESSAGE_STACKVal()
							.push(871,
									msgParams, null, null, null, null,
									0);
					return ErrorCode.errorCN;
				} else {
					// cease of VPN with leading CPE
					ApItemHolder relevantParagraphH = new ApItemHolder(
							io_relevantParagraphForNonLeadingCPE.getValue());
					ListSetHolder nextAssociatedItemsToNonLeadingH = new ListSetHolder(
							nextAssociatedItemsToNonLeading);
					StringHolder productBanH = new StringHolder(
							o_productBan.getValue());
					StringHolder productPaymentAgreementH = new StringHolder(
							o_productPaymentAgreement.getValue());
					if (((ApCpe) (this.getPreviousVersion()))
							.searchRelParaAndBuildSetOfNextAssocItems(
									relevantParagraphH,
									nextAssociatedItemsToNonLeadingH,
									productBanH, productPaymentAgreementH) != ErrorCode.successCN) {
						return ErrorCode.errorCN;
					}
					io_relevantParagraphForNonLeadingCPE
							.setValue((ApTech) (relevantParagraphH.getValue()));
					nextAssociatedItemsToNonLeading = new ProtectableListSet(
							(ListSet) (nextAssociatedItemsToNonLeadingH
									.getValue()));
					o_productBan.setValue(productBanH.getValue());
					o_productPaymentAgreement
							.setValue(productPaymentAgreementH.getValue());
					// This tells the caller that the ceased CPE was resolved through its previous
					// version, as if it were not leading.
					io_isLeading.setValue(false);
					return ErrorCode.successCN;
				}
			} else {
				// Every payer is visited. A TPL payer fills the TPL outputs; a non-TPL payer fills
				// the product outputs only when leading. If several payers of one kind exist, the
				// last one wins.
				for (Iterator payerIterator = payers.iterator(); payerIterator
						.hasNext();) {
					ApPayerReference payer = (ApPayerReference) payerIterator
							.next();
					payerInv = (ApPayerReferenceInv) payer;

					// according to IsTPLpayer indicator we know if we have TPL
					// payer or product ban for CPE
					if (payerInv.getIsTPLpayerVal() == BooleanValTP._1) {
						o_tPLban.setValue(payerInv.getBanVal());
						// A TPL payer without a ban stops the method with message 872. Its
						// parameters are the product GUI name and the service id.
						if (o_tPLban.getValue() == null) {

							catalogItem = this.getCatalogItem();
							productName = Utils.strCast(catalogItem
									.getNameForGUIVal());
							msgParams.add(productName);
							msgParams.add(Utils.strCast(this.getServiceIdVal()));
							IlSession
									.getSession()
									.getMESSAGE_STACKVal()
									.push(872, msgParams,
											null, null, null, null, 0);
							return ErrorCode.errorCN;
						}

						o_paymentAgreement.setValue(payerInv
								.getPaymentAgreementVal());
						o_tPLfreeText.setValue(payerInv.getTPLfreeTextVal());
					} else if (io_isLeading.getValue()) {
						o_productBan.setValue(payerInv.getBanVal());
						// A leading product's payer without a ban raises an AssertionException. It
						// is caught below, so message 3009 is pushed and errorCN returned.
						if (o_productBan.getValue() == null) {

							catalogItem = this.getCatalogItem();
							productName = Utils.strCast(catalogItem
									.getNameForGUIVal());
							msgParams.add(productName);
							msgParams.add(Utils.strCast(this.getServiceIdVal()));
							throw new AssertionException(
									"Message AHProductPayerHasNoBanCN is not defined yet");
						}

						o_productPaymentAgreement.setValue((payerInv
								.getPaymentAgreementVal()));
					}
				}// for loop

				// Non-leading CPEs take the ban from the parent given in
				// io_relevantParagraphForNonLeadingCPE, so the caller must set it first. Only the
				// parent's first payer is used. The agreement is copied only when that payer has a
				// ban.
				if (!io_isLeading.getValue()) {
					// Here we proceed to sub CPE- without tpl or with tpl and
					// parent cpe without payer

					// We take isdn of parent

					payers = new ProtectableListSet(
							io_relevantParagraphForNonLeadingCPE
									.getValue().getPayers());

					if (!payers.isEmpty()) {

						payerInv = (ApPayerReferenceInv) ((ApPayerReference) payers
								.get(0));
						o_productBan.setValue(payerInv.getBanVal());
						if (o_productBan.getValue() != null) { // isdn payer for
																// parent cpe
							o_productPaymentAgreement.setValue((payerInv
									.getPaymentAgreementVal()));
						}
					}

				}
			}
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,
					e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	// //////
	// check if product is leading product -
	// In Phoenix, in case of add/remove/move feature, its possible that
	// association purpose
	// will change according to the configuration of the product that has
	// association purpose = BI.
	// it means that the relation between the current item to it successor, will
	// change.
	// -in case that all associations are connected to billable products, the
	// leading product will be
	// "this" product
	// -in case that one of associations is connected to product, and all the
	// other associations are
	// connected to non billable products, the leading product will be the
	// billable product.
	//
	// The method defines if the current item is a leading product for billing.
	// In case that there is an association with purpose = BI, but
	// the ownership of the
	// associated item is not identical to the ownership of the current item,
	// the current item is
	// defined as leading.
	// Note that leading product is product that its billing method is not
	// linked to any other product.
	//
	// Input properties: None
	//
	// Output properties: o_associatedItemForBilling - The billable associated
	// product to the current product .This parameter will be null only in case
	// a current product is CPE which does not relate to VPN or other vertical
	// service.
	// o_isLeading - Indicator if the current product is leading product for
	// billing
	
	@Override
	public ErrorCode isLeadingProduct(ApTechHolder o_associatedItemForBilling,
									 BooleanHolder o_isLeading) {
		try {
			// Members:
			DynAssociationPurposeTP.DynAssociationPurpose associationPurpose = null;
			Relation pcRelation = null;
			int counterOfBillingCandidates = 0;
			ApTech selectedBillingCandidate = null;
			ListSet subordinateItems = EpiCollections.EMPTY_LISTSET;
			ListSet associations = new TypedListSet(ApAssociation.class);
			int counter = 0;
			ActionTypeTP.ActionType orderTypeName = null;
			OmOrderAction oAofSub = null;
			ApOwnerReference ownerOfCurrentProduct = null;
			ApOwnerReference ownerOfAssociatedProduct = null;
			ApItem mainItemOfAssociatedProd = null;
			List msgParams = new TypedList(String.class);

			Boolean boolObj = null;

			// Initialize the value of out parameters.
			o_isLeading.setValue(true);
			o_associatedItemForBilling.setValue(null);

			// Find all subordinates of this product.
			// Forced active subordinates can be found in FAILED status.
			ListSetHolder associationsH = new ListSetHolder(associations);
			subordinateItems = new ProtectableListSet(
					(this.getForcedRefAssociations(true,
							new TypedList(RoleTP.Role.class),
							new TypedList(
									CatalogItemTypeTP.CatalogItemType.class),
							boolObj, this.getItemStatusVal(), associationsH)));
			associations = new ProtectableListSet((ListSet) associationsH
					.getValue());

			Iterator subIterator = subordinateItems.iterator();
			// always return the first active association with purpose BILLABLE
			while (subIterator.hasNext()) {
				ApItem sub = (ApItem) subIterator.next();

				// Look at the change ownership order type which crez this main
				// ApItem
				oAofSub = sub.getMainItem().getOrderAction();
				orderTypeName = null;
				if (oAofSub != null) {
					orderTypeName = oAofSub.getOrderTypeNameVal();
				}

				// Look if the owner of this item is equel to the owner of the
				// current item.
				ownerOfCurrentProduct = this.getOwner();
				// The owner is checked again for each subordinate. The AssertionException is
				// caught by this method, so the caller sees message 3009 and errorCN. msgParams is
				// not pushed.
				if (ownerOfCurrentProduct == null) {
					msgParams.add(Utils.strCast(this.getServiceIdVal()));
					msgParams.add(Utils.strCast(this.getAPId()));
					throw new AssertionException(
							"Message AHFailedToGetProductOwnerCN is not defined yet");
				}

				mainItemOfAssociatedProd = sub.getMainItem();
				ownerOfAssociatedProduct = mainItemOfAssociatedProd
						.getOwner();

				if (ownerOfAssociatedProduct == null) {

					msgParams.add(Utils.strCast(mainItemOfAssociatedProd.getServiceIdVal()));
					msgParams.add(Utils.strCast(mainItemOfAssociatedProd.getAPId()));
					throw new AssertionException(
							"Message AHFailedToGetProductOwnerCN is not defined yet");
				}

				// check if the current product's association releated to the
				// current associated item is Billing Indicator.
				// If it is, then the associatedItem need to check if it's
				// riffing to the current Product as well (owners' identical
				// or ChangeOwnershipOA)

				associationPurpose = ((ApAssociation) (associations
						.get(counter))).getPurposeVal();
				// Only a BI purpose can end the loop early. A BI association decides the result at
				// once, whether the owners match or not. Later subordinates are not looked at.
				if (associationPurpose != null
						&& associationPurpose == DynAssociationPurposeTP.BI) {

					// Validate that the two products belong to the same owner:
					if (ownerOfAssociatedProduct.getCustomer() != ownerOfCurrentProduct.getCustomer()
							&& !(OmHooks.isChangeOwnershipOaType(orderTypeName)) ) {
						// An active BI reference to a different owner keeps
						// the current product leading.
						o_isLeading.setValue(true);
						return ErrorCode.successCN;
					}
					else {
						// found one leading for this item we will regard in it. (the most common case)
						o_associatedItemForBilling.setValue((ApTech) sub);
						selectedBillingCandidate = (ApTech) o_associatedItemForBilling
								.getValue();
						o_isLeading.setValue(false);
						counterOfBillingCandidates++;
						return ErrorCode.successCN;
					}
				}

				// The following is ok even if the orderTypeName is null for NA.
				else if (ownerOfAssociatedProduct.getCustomer() == ownerOfCurrentProduct.getCustomer()) { 
					
					// beside the case of same owner, should use the billing indicator for this type of subordinate
					pcRelation = ((ApAssociation) (associations.get(counter))).getPCRelation();
					// This needs the relation to define billingAssociation with a non-null
					// default. Otherwise the exception is caught below and errorCN is returned.
					// Only the exact value "Y" counts.
					if (pcRelation.getPropertyByName("billingAssociation").getDefaultValueVal().equals("Y")) {
						o_isLeading.setValue(false);
						counterOfBillingCandidates++;
						o_associatedItemForBilling.setValue((ApTech) sub);
					}
				} // if owners are id.

				// This is reached only when the BI branch did not return, so counter stays in step
				// with subIterator.
				counter++;
			}// subordinates loop.

			// in case that only one item was found- we will regard it as
			// "associated item for billing"
			if (selectedBillingCandidate != null) {
				o_associatedItemForBilling.setValue(selectedBillingCandidate);
			} else if (counterOfBillingCandidates > 1) { // -- Could be many
															// reasons to
															// satisfy this
															// condition.
				o_associatedItemForBilling.setValue(null);
			}
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/******************************************************************************************************
	 * This method will search for back associated items for the ceased item
	 * that their RC schedule should be recreated.
	 * 
	 * @param io_backAssocProdThatTheirRCshouldBeRecreated -
	 *            ListSet(ApTech). The set of BI products with active
	 *            associations that their RC schedule should be recreated.
	 * 
	 * @return ErrorCode.successCN is everything is ok otherwise
	 * 
	 *****************************************************************************************************/

	@Override
	public ErrorCode buildSetOfBackAssocProdThatTheirRCshouldBeRecreated(
			ListSetHolder io_backAssocProdThatTheirRCshouldBeRecreated) {
		try {

			// Members:
			io_backAssocProdThatTheirRCshouldBeRecreated
					.setValue(new ProtectableListSet(
							(ListSet) io_backAssocProdThatTheirRCshouldBeRecreated
									.getValue()));
			ApTech associatedItem = null;
			APStatusTP.APStatus stat = APStatusTP.AC;
			ListSet dominantItems = new TypedListSet(ApItem.class);
			ListSet associations = new TypedListSet(ApAssociation.class);

			int counter = 0;

			// Creation of BI associated products RC schedule should also take
			// place when
			// ceased CPE contains Sub CP's.

			ListSet nonRelevantAssociations = new TypedListSet(
					ApAssociation.class);
			Iterator componentIterator;
			ApCpe component = null;
			// Only active associations are read (APStatusTP.AC); the dominant items come back in
			// the same order as associationsH.
			ListSet cpeComponents = new ProtectableListSet(
					(ListSet) EpiCollections.EMPTY_LISTSET);
			// all relevant cpeComponents are active
			cpeComponents = new ProtectableListSet(
					this.getCpeComponents());
			// The CPE itself is handled after its sub-CPEs, so a ceased CPE with sub-CPEs covers
			// all of their associations.
			cpeComponents.add(this);
			for (componentIterator = cpeComponents.iterator(); componentIterator
					.hasNext();) {
				component = (ApCpe) componentIterator.next();

				ListSetHolder associationsH = new ListSetHolder(associations);
				Boolean boolObj = null;
				dominantItems = new ProtectableListSet(
						(component.getForcedRefAssociations(false,
								new TypedList(RoleTP.Role.class),
								new TypedList(
										CatalogItemTypeTP.CatalogItemType.class),
								boolObj, APStatusTP.AC, associationsH)));
				associations = new ProtectableListSet((ListSet) associationsH
						.getValue());

				if (!dominantItems.isEmpty()) {

					Iterator dominantIterator;
					ApItem dominant = null;
					Iterator nonRelevantAssocIterator;
					ApAssociation nonRelevantAssoc = null;
					Iterator assocIterator;
					ApAssociation assoc = null;

					counter = 0;
					for (dominantIterator = dominantItems.iterator(); dominantIterator
							.hasNext();) {
						// dominantItems and associations are matched by position through counter.
						// Dominants that are still in force stay. Ceased ones are dropped together
						// with their association. A main item counts as ceased by its final
						// status, a non-main item by its item status.
						dominant = (ApItem) dominantIterator.next();
						// if cease CPE was not in status of Failed or INPS (no
						// association was removed)
						if (!((dominant.isMain() && dominant
								.getFinalStatusVal() == APStatusTP.CE) || (!dominant
								.isMain() && dominant.getItemStatusVal() == APStatusTP.CE))) {
							counter++;
							continue;
						}

						dominantItems.remove(dominant);
						nonRelevantAssociations
								.add((ApAssociation) associations.get(counter));
						counter++;
					}
					// The ceased associations are removed after the loop, so the association list
					// keeps its positions while counter indexes it.
					for (nonRelevantAssocIterator = nonRelevantAssociations
							.iterator(); nonRelevantAssocIterator.hasNext();) {
						nonRelevantAssoc = (ApAssociation) nonRelevantAssocIterator
								.next();

						associations.remove(nonRelevantAssoc);
					}

					// check pur_val of association.
					for (counter = 0, assocIterator = associations.iterator(); assocIterator
							.hasNext();) {
						assoc = (ApAssociation) assocIterator.next();
						if (assoc.getPurposeVal() != DynAssociationPurposeTP.BI) {
							counter++;
							continue;
						}

						// associated item was found.
						associatedItem = (ApTech) ((ApItem) dominantItems
								.get(counter));
						// the item that it's RC schedule should be recreated.
						io_backAssocProdThatTheirRCshouldBeRecreated.getValue()
								.add(associatedItem);

						ListSetHolder backAssocProdH = new ListSetHolder(
								io_backAssocProdThatTheirRCshouldBeRecreated
										.getValue());
						// Each BI dominant adds its own back-associated items to the same
						// accumulated set.
						associatedItem
								.buildSetOfBackAssociatedItems(backAssocProdH);
						io_backAssocProdThatTheirRCshouldBeRecreated
								.setValue(new ProtectableListSet(
										(ListSet) backAssocProdH.getValue()));
						counter++;
					}// for assocIterator
				}// dominant items nt empty
			}// components iterator
			return ErrorCode.successCN;

		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * This method will search for back associated items for the ceased item
	 * that it's STD schedule was DROP or RECONFIGURED and it's RC Schedule
	 * should be updated to NULL
	 * 
	 * @param io_backAssociatedItems -
	 *            ListSet(ApItem). The set of products with the their RC
	 *            Schedules should be nulled.
	 * 
	 * @return ErrorCode.successCN is everything is ok otherwise
	 * 
	 */

	@Override
	public ErrorCode buildSetOfBackAssociatedItemsForChangeOwnershipFree(
			ListSetHolder io_backAssociatedItems) {
		try {

			// Members:

			APStatusTP.APStatus stat = APStatusTP.AC;
			ListSet dominantItems = new TypedListSet(ApItem.class);
			ListSet associations = new TypedListSet(ApAssociation.class);

			int counter = 0;

			ListSet failedAssociations = new TypedListSet(ApAssociation.class);
			boolean hasOrderedVersion = false;
			OmOrderAction futureOA = null;

			// The previous version is used instead of the next version:
			// if in the previous slot we took action of ceased
			// CPE
			// and than change ownership. we want to take the main item of the
			// ceased CPE
			// and not the main item of cesed version of the previous slot(which
			// has no RC)
			ApItem item = null;

			ListSet cpeComponents = new ProtectableListSet(
					(ListSet) EpiCollections.EMPTY_LISTSET);

			ApItem previousItem = null;
			ListSet preDominantItems = new TypedListSet(ApItem.class);
			ListSet preAssociations = new TypedListSet(ApAssociation.class);
			ApAssociation nextAssociation = null;

			// all relevant cpeComponents are active
			cpeComponents = new ProtectableListSet(
					this.getCpeComponents());
			cpeComponents.add(this);
			Iterator componentIterator;
			ApCpe component = null;
			for (componentIterator = cpeComponents.iterator(); componentIterator
					.hasNext();) {
				component = (ApCpe) componentIterator.next();
				// Both lists are reused for each component and are cleared here, so entries from
				// the previous component are not matched by position.
				dominantItems.clear();
				associations.clear();

				// In case that Ceased item is main item and has future item
				// which it's OA is ChangeOwnership
				// then we will take this item as the "item".
				if (component.isMain()) {
					// For a sub-CPE the lookup runs on its main item. hasOrderedVersion carries
					// over from one component to the next, so each lookup starts from the previous
					// result.
					BooleanHolder hasOrderedVersionH = new BooleanHolder(
							hasOrderedVersion);
					futureOA = ((ApTech) (component))
							.findOAofCeasedOrChangeOwnershipVerOfNextAssocProd(hasOrderedVersionH);
					hasOrderedVersion = hasOrderedVersionH.getValue();
				} else {
					BooleanHolder hasOrderedVersionH = new BooleanHolder(
							hasOrderedVersion);
					futureOA = ((ApTech) (component.getMainItem()))
							.findOAofCeasedOrChangeOwnershipVerOfNextAssocProd(hasOrderedVersionH);
					hasOrderedVersion = hasOrderedVersionH.getValue();
				}

				// Find active or failed associations
				// associations db. table.
				previousItem = (ApItem) (component.getPreviousVersion());
				// Associations come from the previous version's active ones. An association with
				// no next version is taken as it is.
				if (previousItem != null) {
					ListSetHolder preAssociationsH = new ListSetHolder(
							preAssociations);
					Boolean boolObj = null;
					preDominantItems = new ProtectableListSet(
							(previousItem.getForcedRefAssociations(
									false, new TypedList(RoleTP.Role.class),
									new TypedList(
											CatalogItemTypeTP.CatalogItemType.class),
									boolObj, APStatusTP.AC, preAssociationsH)));
					preAssociations = new ProtectableListSet(
							(ListSet) preAssociationsH.getValue());

					for (Iterator assocIterator = preAssociations.iterator(); assocIterator
							.hasNext();) {
						ApAssociation assoc = (ApAssociation) assocIterator
								.next();
						nextAssociation = (ApAssociation) assoc
								.getNextVersion();
						if (nextAssociation == null) {
							dominantItems.add(assoc.getDominantItem());
							associations.add(assoc);
						} else if (nextAssociation.getVersionStateVal() == APStateTP.OR) {

							// According
							// to ChangeOwnershipFree Slot, if there's an
							// active
							// association in a previous slot of modify order
							// type then this association should be handled
							if (!(nextAssociation.getSubordinateItem()
									.getAPId().equals(this.getAPId()))
									||

									(nextAssociation
											.getItemStatusVal() == APStatusTP.CE)) {

								dominantItems.add(nextAssociation
										.getDominantItem());
								associations.add(nextAssociation);
							}
						}
					} // for
				} // if previous version
				counter = 0;
				Iterator assocIterator = associations.iterator();
				while (assocIterator.hasNext()) {
					ApAssociation assoc = (ApAssociation) assocIterator.next();
					// An item is picked only when the BI association and its dominant item are
					// both in OR state. A later match replaces an earlier one.
					if (assoc.getPurposeVal() == DynAssociationPurposeTP.BI) {
						// associated item was found
						if (assoc.getVersionStateVal() == APStateTP.OR) {
							if (((ApItem) (dominantItems.get(counter)))
									.getVersionStateVal() == APStateTP.OR) {
								item = (ApItem) (dominantItems.get(counter));
							}
						}
					}
					counter++;

				}
			}// componentIterator
			if (item != null) {
				io_backAssociatedItems.setValue(new ProtectableListSet(
						(ListSet) io_backAssociatedItems.getValue()));
				io_backAssociatedItems.getValue().add(item);
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}

		return ErrorCode.successCN;
	}

	/**
	 * This method will search for back associated items for the ceased item
	 * that their OC Schedule should be recreated.
	 * 
	 * @param io_backAssociatedItems -
	 *            ListSet(ApItem). The set of products with the their RC
	 *            Schedules should be nulled.
	 * 
	 * @return ErrorCode.successCN is everything is ok otherwise
	 * 
	 */

	@Override
	public ErrorCode buildSetOfBackAssociatedItems(
			ListSetHolder io_backAssociatedItems) {
		try {

			// Members:
			ListSet cpeComponents = new ProtectableListSet(
					(ListSet) EpiCollections.EMPTY_LISTSET);

			APStatusTP.APStatus stat = APStatusTP.AC;
			ListSet dominantItems = new TypedListSet(ApItem.class);
			ListSet associations = new TypedListSet(ApAssociation.class);

			int counter = 0;
			Iterator componentIterator;
			ApCpe component = null;

			ListSet failedAssociations = new TypedListSet(ApAssociation.class);

			// Creation of BI associated products RC schedule should also take
			// place when
			// ceased CPE contains Sub CP's.

			ActionTypeTP.ActionType orderTypeName = null;
			boolean hasOrderedVersion = false;

			// If the previous slot contained change ownership action and in the
			// current
			// slot we have ceased CPE, then we should take the main item that
			// has RC schedule
			// from the previous version and not from the main orderAction

			Boolean boolObj = null;
			// this flag is to be used when the ceased CPE was ceased as a main
			// item and there is previous
			// version which contained change owner or move actions which had RC
			// schedule.
			// In this case we should recreate the RC schedule if there are
			// active BI associated items.
			OmOrderAction futureOA = null;
			ApItem item = null;

			cpeComponents = new ProtectableListSet(
					this.getCpeComponents());
			cpeComponents.add(this);
			for (componentIterator = cpeComponents.iterator(); componentIterator
					.hasNext();) {

				component = (ApCpe) componentIterator.next();
				// stat becomes CE once any component is ceased and is never reset for later
				// components.
				if (component.isMain()) {
					if (component.getFinalStatusVal() == APStatusTP.CE) {
						stat = APStatusTP.CE;
					}
				} else {
					if (component.getItemStatusVal() == APStatusTP.CE) {
						stat = APStatusTP.CE;
					}
				}

				// In case that Ceased item is main item and has future item
				// which it's OA is ChangeOwnership
				// then we will take this item as the "item".
				if (component.isMain()) {
					BooleanHolder hasOrderedVersionH = new BooleanHolder(
							hasOrderedVersion);
					// hasOrderedVersion is threaded through every lookup in this method, across
					// components and associations alike.
					futureOA = ((ApTech) (component))
							.findOAofCeasedOrChangeOwnershipVerOfNextAssocProd(hasOrderedVersionH);
					hasOrderedVersion = hasOrderedVersionH.getValue();
					if (futureOA != null) {
						orderTypeName = futureOA.getOrderTypeNameVal();
					}
				} else {
					BooleanHolder hasOrderedVersionH = new BooleanHolder(
							hasOrderedVersion);
					futureOA = ((ApTech) (component.getMainItem()))
							.findOAofCeasedOrChangeOwnershipVerOfNextAssocProd(hasOrderedVersionH);
					hasOrderedVersion = hasOrderedVersionH.getValue();
					if (futureOA != null) {
						orderTypeName = futureOA.getOrderTypeNameVal();
					}
				}

				ListSetHolder associationsH = new ListSetHolder(associations);
				// associationsH returns the associations in the same order as the dominant items,
				// and the loop below relies on that by indexing with counter.
				dominantItems = new ProtectableListSet(
						(component.getForcedRefAssociations(false,
								new TypedList(RoleTP.Role.class),
								new TypedList(
										CatalogItemTypeTP.CatalogItemType.class),
								boolObj, APStatusTP.AC, associationsH)));
				associations = new ProtectableListSet((ListSet) associationsH
						.getValue());
				counter = 0;
				Iterator assocIterator = associations.iterator();
				while (assocIterator.hasNext()) {
					ApAssociation assoc = (ApAssociation) assocIterator.next();
					if (assoc.getPurposeVal() == DynAssociationPurposeTP.BI) {
						// associated item was found
						item = (ApItem) (dominantItems.get(counter));
						io_backAssociatedItems.setValue(new ProtectableListSet(
								(ListSet) io_backAssociatedItems.getValue()));
						io_backAssociatedItems.getValue().add(item);

						BooleanHolder hasOrderedVersionH = new BooleanHolder(
								hasOrderedVersion);
						futureOA = ((ApTech) item)
								.findOAofCeasedOrChangeOwnershipVerOfNextAssocProd(hasOrderedVersionH);
						hasOrderedVersion = hasOrderedVersionH.getValue();
					}
					counter++;
				}
			}
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;

		}
	}

	/**
	 * The method will return the relevant Date according to which active items
	 * related to CPE will be notified of - delta_charges. Additional
	 * functionality: Check if there are active items related to the CPE - During
	 * change Ownership slot, this method will take ceased CPE slot's Due date
	 * per BGC delivery method.
	 * 
	 * 
	 * @return Date the relevant date for notifyRCcharges
	 */
	@Override
	public Date getRelDateForNotifyRCcharges() {
		try {

			// Members:
			ActionTypeTP.ActionType orderActionType = null;
			// This needs a main item. The order action may be null, and the branches below differ
			// on that.
			OmOrderAction oa = this.getMainItem().getOrderAction();
			Date provDate = null;

			if (oa != null) {
				orderActionType = oa.getOrderTypeNameVal();
			}

			// Any delivery method other than BGC, including none, goes this way.
			if (getDeliveryMethodVal() != DynCPEDeliveryMethodTP.BGC) {
				// A main CPE prefers its provisioning date, even one regenerated by slotting. When
				// that is null, the order action must exist for its due date to be read.
				if (this.isMain()) {

					// Even if the prov date has beeen regenerated due to
					// slotting we will stop here.
					// it is also possible that simultaneously with ceased
					// slottable's forstatus , the head status
					// has been changed to Inpe without changing the due date.

					provDate = this.getProvisioningDateVal();
					if (provDate != null) {
						return (provDate);
					}
					return oa.getDueDateVal();

				} else {

					// With this IF, if delta charges is omitted with change
					// ownership as the first standalone slottable,
					// we will get the due date of change ownership instead of
					// the due date of the Financial header.
					// we will go out of this IF and use the due date of the
					// financial header
					if ((null != oa)) {

						// For a sub-CPE under a move or change-ownership order action, the due
						// date of that action is used.
						if (OmHooks.isMoveOaType(orderActionType) || OmHooks.isChangeOwnershipOaType(orderActionType)) {
							return oa.getDueDateVal();
						} else {
							// Otherwise the due date applies only when this item was ordered by
							// the main item's own order action; any other item uses its own
							// provisioning date.
							if (getOrderAction() == oa) {
								return oa.getDueDateVal();
							} else {
								return getProvisioningDateVal();
							}
						}
					} else {

						// With no order action, the main item's action type decides. Change
						// ownership takes the main item's provisioning date; anything else takes
						// this item's.
						Object actionType = (this.getMainItem()
								.getActionTypeVal());
						// Exception - change
						// ownership which slotted before the parent CPE
						// In this case the delta charges should be calculated
						// up to the first action
						// and not up to the cease. (note that the cease slot
						// will occur prior to the change ownership slot)
						if (OmHooks.isChangeOwnershipOaType((ActionTypeTP.ActionType) actionType)) {
							provDate = getMainItem().getProvisioningDateVal();
							return provDate;
						} else {
							return getProvisioningDateVal();
						}
					}
				}

			}

			else {
				// ####### For BGC we must get either the prov date of the
				// cease or the provisioning date or head - see above
				if (!this.isMain() && (OmHooks.isMoveOaType(orderActionType) || OmHooks.isChangeOwnershipOaType(orderActionType))) {
					// For BGC, a sub-CPE under move or change ownership uses the main item's
					// provisioning date.
					return this.getMainItem().getProvisioningDateVal();
				} else {
					// In every other BGC case the result is a provisioning date, never a due date.
					// The main item's date is used only when there is no order action and the main
					// action is change ownership.
					Object actionType = (this.getMainItem().getActionTypeVal());
					// Exception - change ownership
					// which slotted before the parent CPE
					// In this case the delta charges should be calculated up to
					// the first action
					// and not up to the cease. (note that the cease slot will
					// occur prior to the change ownership slot)
					if (null == orderActionType) {// ie for change ownership
						if (OmHooks.isChangeOwnershipOaType((ActionTypeTP.ActionType) actionType)) {
							provDate = getMainItem().getProvisioningDateVal();
							return provDate;
						} else {
							return this.getProvisioningDateVal();
						}
					}
					// the provisioning date is used instead of the due date
					return this.getProvisioningDateVal();
				}
			}

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			// On any failure the date is null and message 3009 is on the stack.
			return null;
		}
	}

	/**
	 * The method returns the products associated to this product. (the
	 * subordinates that are connected to this product, from the non -leading
	 * direction) , taking into account HW / TPL payers.
	 * 
	 * @param o_relevantParagraph
	 *            the cpe relevnt paragraph.
	 * @param io_nextAssociatedItemsToNonLeading
	 *            list of all sub_CPEs belong to current cpe.
	 * @param o_ban
	 *            if there is relevant payer ban.
	 * @param o_paymentAgreement
	 *            if there is an agreement.
	 * @return errorCN if some exception , or success we got all the relevant
	 *         values.
	 */
	@Override
	public ErrorCode searchRelParaAndBuildSetOfNextAssocItems(
			ApItemHolder o_relevantParagraph,
			ListSetHolder io_nextAssociatedItemsToNonLeading,
			StringHolder o_ban, StringHolder o_paymentAgreement) {
		try {
			// Members:

			io_nextAssociatedItemsToNonLeading
					.setValue(new ProtectableListSet(
							(ListSet) io_nextAssociatedItemsToNonLeading
									.getValue()));
			ApTech assocItemForBilling = null;

			boolean isLeading = false;
			ErrorCode oStatus = null;

			ErrorCode retStat = ErrorCode.successCN;

			// Initialize the value of out parameters
			o_relevantParagraph.setValue(null);
			// The list the caller passed in is emptied. The recursive call below then receives
			// just the associated billing item as its starting list.
			io_nextAssociatedItemsToNonLeading.getValue().clear();
			o_ban.setValue(null);
			o_paymentAgreement.setValue(null);

			// Check if the current product is leading.
			// In Phoenix PJ parent CPE of replaced VPN can be CPE that is
			// associated to VPN.
			// take the associated product for billing
			ApTechHolder assocItemForBillingH = new ApTechHolder(
					assocItemForBilling);
			BooleanHolder isLeadingH = new BooleanHolder(isLeading);
			oStatus = isLeadingProduct(assocItemForBillingH, isLeadingH);
			assocItemForBilling = (ApTech) assocItemForBillingH.getValue();
			isLeading = isLeadingH.getValue();
			// A failure in the leading check is reported again as message 875, with the service
			// id.
			if (oStatus == ErrorCode.errorCN) {
				IlSession
						.getSession()
						.getMESSAGE_STACKVal()
						.push(875,
								EpiCollections
										.singletonTypedList(String.class,
												Utils.strCast(this.getServiceIdVal())), null,
								null, null, null, 0);
				return ErrorCode.errorCN;
			}

			// For a leading product the paragraph comes from this product. Ban and agreement stay
			// null.
			if (isLeading) // the product is leading on the tree node.
			{
				// current iteration is leading product and as it can be seen we
				// don't have to continue.
				// The right payment agreement, ISDN(customer identifier) can be
				// found in the same product , current product.
				ApItemHolder relevantParagraphH = new ApItemHolder(
						(ApItem) o_relevantParagraph.getValue());
				retStat = this.getActualParagraph(relevantParagraphH);
				o_relevantParagraph.setValue(relevantParagraphH.getValue());
				return retStat;

			}

			else {
				if (assocItemForBilling != null) {
					// cpe is not leading and the product associated for billing
					// is not null
					// check if the associated product to the replaced VPN have
					// some storage payer
					// take payer from this
					// we will recurse to this product since we can get some fed
					// from it.
					io_nextAssociatedItemsToNonLeading.getValue().add(
							assocItemForBilling);
					// recurse on payers of the associated product
					ApItemHolder relevantParagraphH = new ApItemHolder(
							(ApItem) o_relevantParagraph.getValue());
					ListSetHolder nextAssociatedItemsH = new ListSetHolder(
							io_nextAssociatedItemsToNonLeading.getValue());
					StringHolder banH = new StringHolder(o_ban.getValue());
					StringHolder paymentAgreementH = new StringHolder(
							o_paymentAgreement.getValue());
					retStat = assocItemForBilling.getRelevantParagraph(
							relevantParagraphH, nextAssociatedItemsH, banH,
							paymentAgreementH);
					o_relevantParagraph.setValue(relevantParagraphH.getValue());
					io_nextAssociatedItemsToNonLeading
							.setValue(new ProtectableListSet(
									(ListSet) nextAssociatedItemsH.getValue()));
					o_ban.setValue(banH.getValue());
					o_paymentAgreement.setValue(paymentAgreementH.getValue());
					return retStat;

				}// assocProdForBilling != null
				else {
					// cpe is not leading and the product associated for billing
					// is null
					return ErrorCode.successCN;
				}
			}// else q
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * gets a dynamic property value of an item.
	 * 
	 * @param iProduct
	 *            the item whose catalog item holds the property.
	 * @param iPropertyName
	 *            of property which value is requested.
	 * @return the default value of the property, or null if there is no item
	 *         or some error occurred.
	 */

	public String getPropertyValue(ApItem iProduct, String iPropertyName) {

		try {
			PcCatalogItem catalogItem = null;
			ListSet properties = new TypedListSet(PcItemProperty.class);
			String defaultPropValue = null;

			if (iProduct == null) {
				return null;
			}

			catalogItem = iProduct.getCatalogItem();
			// The value is the catalog item's default for the property, not a value stored on the
			// item. All items of one catalog item get the same value. Apart from a null iProduct,
			// a null result comes from the catalog lookup or from an error (message 3009).
			defaultPropValue = catalogItem
					.getDefaultValueOfProperty(iPropertyName);

			return defaultPropValue;

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e,
					true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}

	}

	/**
	 * The cpe should be synchronized only when its delivery method is TET.
	 */
	@Override
	public boolean shouldBeSynchronized(Sync activity) {

		try {

			// A CPE with no delivery method, or whose lookup failed, is not synchronized. The
			// activity is not looked at.
			return getDeliveryMethodVal() == DynCPEDeliveryMethodTP.TET;

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

}
