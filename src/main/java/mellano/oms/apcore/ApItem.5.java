package mellano.oms.apcore;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.HasMacroLock;
import mellano.epi.reflect.ModifiableConstraints;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.CancelProblemHolder;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.rule_services.rules.FormatRuleDebugMessInterface;
import mellano.oms.apcore.rule_services.rules.RuleAuxInterface;
import mellano.oms.apcore.rule_services.rules.RuleAuxMethodsInterface;
import mellano.oms.customizeproxies.ApCustomerProxy;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.OmsSessionData;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityNameForConstraintsTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.RemarkTypeTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmRemark;
import mellano.oms.omsinterface.ProductResult;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.Relation;
import mellano.oms.pc.VersionManager;

import com.mellano.ordering.rules.CrossDiscountRulesItemIfc;
import java.util.Date;
import java.util.List;

/**
 * Item version facade. Nearly every method hands off to a per-concern service object from a
 * getService_ accessor, so behaviour changes belong in those services. createSuccessor is the only
 * method that holds its own logic.
 */
public abstract class ApItem extends ApVersion implements BusinessObject, OnCreate, OnLoad, ValidValuesCb, Payable, RuleAuxInterface, CrossDiscountRulesItemIfc,
        RuleAuxMethodsInterface, FormatRuleDebugMessInterface, DisplayInfo, ApItemInterface, HasMacroLock, ModifiableConstraints {

    /**
     * Both attributes are resolved once, when the class loads. createSuccessor uses them to clear
     * these values on a new version.
     */
    public static final Attribute _rootRelation = Utils.requireAttribute(ApItem.class, "rootRelation");
    public static final Attribute _previousRelation = Utils.requireAttribute(ApItem.class, "previousRelation");
    public  ListSet getCatalogSubRelations(Relation iPreRelation) {
        return getService_PC().getCatalogSubRelations(iPreRelation);
    }

    public   ListSet getPropertiesList() {
        return getService_PC().getPropertiesList();

    }

    public  ErrorCode cloneSubordinates(ApItem iOrigItem, OmOrderAction iOrderAction, boolean iCloneCharges, List iItemTypes) {
        return getService_Create().cloneSubordinates(iOrigItem, iOrderAction, iCloneCharges, iItemTypes);
    }

    public  void resetReferences() {
        getService_Misc().resetReferences();
    }

    @Override
    public  ErrorCode actualRemove() {
        return getService_Remove().actualRemove();
    }

    @Override
    public  ErrorCode actualRemoveWithRef(boolean iRemoveDominantAssoc, boolean iDoForceCease) {
        return getService_Remove().actualRemoveWithRef(iRemoveDominantAssoc, iDoForceCease);

    }

    public  ErrorCode createNewSubComponent(String iComponent, RoleTP.Role iRole, ApItemHolder oItem) {
        return getService_Create().createNewSubComponent(iComponent, iRole, oItem);

    }

    public  PcCatalogItem getSubComponent(String iComponent) {
        return getService_CorrespondingItems().getSubComponent(iComponent);
    }

    public   ListSet getRelevantRelationsForProduct(Relation iRootRelation, Relation iPreviousRelation, List iCatalogTypes, BooleanValTP.BooleanVal iIsMandatory, List iRoles,
            List iChargeEvents, List iAssociationTypes, ErrorCodeHolder oStatus) {
        return getService_PC().getRelevantRelationsForProduct(iRootRelation, iPreviousRelation, iCatalogTypes, iIsMandatory, iRoles, iChargeEvents, iAssociationTypes,
                oStatus);
    }

    public   ListSet getRelevantBusinessItemRelations(List iCatalogTypes, BooleanValTP.BooleanVal iIsMandatory, List iRoles, List iChargeEvents, List iAssociationTypes, ApItem main,
            Boolean refreshReferencesToCatalog, ErrorCodeHolder oStatus) {
        return getService_PC().getRelevantBusinessItemRelations(iCatalogTypes, iIsMandatory, iRoles, iChargeEvents, iAssociationTypes, main, refreshReferencesToCatalog,
                oStatus);
    }

    public   ListSet getRelevantBusinessItemRelations(List iCatalogTypes, BooleanValTP.BooleanVal iIsMandatory, List iRoles, List iChargeEvents, List iAssociationTypes,
            ErrorCodeHolder oStatus) {
        // This overload passes null for both the main item and the refresh flag.
        return getService_PC().getRelevantBusinessItemRelations(iCatalogTypes, iIsMandatory, iRoles, iChargeEvents, iAssociationTypes, null, null, oStatus);
    }

    @Override
    public   Relation getPreviousRelationVal() {
        return getService_PC().getPreviousRelationVal();
    }

    /**
     * Any failure reading the remarks is reported as message 3009 on the session stack. It then
     * returns the shared empty list set rather than null, so callers cannot tell "no remarks" from
     * a failure without checking the message stack.
     */
    public ListSet getREMARKs() {
        try {
            return getObjVal().getREMARKsVal();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    public  ListSet getRemarksByType(RemarkTypeTP.RemarkType iType) {
        return getService_RemAttach().getRemarksByType(iType);
    }

    public ListSet getTechnicalRemarks() {
        return getService_RemAttach().getTechnicalRemarks();
    }

    public  OmRemark addOARemark(String remarkID, String iDescription, RemarkTypeTP.RemarkType iType, ErrorCodeHolder oStatus, String iOAID) {

        return getService_RemAttach().addOARemark(remarkID, iDescription, iType, oStatus, iOAID);
    }

    public  OmRemark addRemark(String remarkID, String iDescription, RemarkTypeTP.RemarkType iType, ErrorCodeHolder oStatus) {
        // This is addOARemark with no order action id.
        return addOARemark(remarkID, iDescription, iType, oStatus, null);
    }

    public  ListSet getDisplayTabs() {
        return getService_Misc().getDisplayTabs();
    }

    /**
     * Creates displayTabs
     */
    protected  ListSet crateTabs(List tabNames) {
        return getService_Misc().crateTabs(tabNames);
    }

    @Override
    public   CatalogItemTypeTP.CatalogItemType getItemType() {
        return getService_PC().getItemType();
    }


    /**
     * Returns the item class name for the given item type and template
     */
    public static String getItemClassNameByTemplate(CatalogItemTypeTP.CatalogItemType iItemType, String iTemplateId) {
        // Static, so it can be called before any item instance exists. It resolves through
        // ApService_PC.
        return ApService_PC.getItemClassNameByTemplate(iItemType, iTemplateId);
    }

    /**
     * Returns the item class name by item type only
     */
    protected static String getItemClassNameByType(CatalogItemTypeTP.CatalogItemType iItemType) {
        // This version takes the item type only, with no template id.
        return ApService_PC.getItemClassNameByType(iItemType);
    }

    public   ApItem changeConfigurationStatus(APStatusTP.APStatus iStatus, OmOrderAction iOA, ErrorCodeHolder oStatus) {

        return getService_Misc().changeConfigurationStatus(iStatus, iOA, oStatus);
    }

    public Boolean isDependencyExist(ApItem iRemovedItem, OmOrderAction iRemovalOA, StringHolder oErrorMessage, BooleanHolder oContinueCheck) {

        return getService_Indicators().isDependencyExist(iRemovedItem, iRemovalOA, oErrorMessage, oContinueCheck);
    }

    /**
     * Returns the final status of the Item
     */
    @Override
    public   APStatusTP.APStatus getFinalStatusVal() {
        return getService_Misc().getFinalStatusVal();
    }

    @Override
    public  boolean canBeCancelled(OmOrderUnit iOriginalCancelledOrderUnit, boolean iDisplayMessage) {
        // A fresh problem holder is passed and never read afterwards, so only the boolean result
        // reaches the caller.
        return getService_Cancel().canBeCancelled(iOriginalCancelledOrderUnit, iDisplayMessage, new CancelProblemHolder());
    }

    protected  boolean doPerformValidationChecksOnToBeCancelledOA(OmOrderUnit iOriginalCancelledOrderUnit) {
        // Passes null as the service's last argument.
        return getService_Cancel().doPerformValidationChecksOnToBeCancelledOA(iOriginalCancelledOrderUnit, null);
    }

    protected  boolean doPerformValidationChecks(OmOrderUnit iOriginalCancelledOrderUnit, OmOrderAction iOrderAction) {
        // Passes null as the service's last argument.
        return getService_Cancel().doPerformValidationChecks(iOriginalCancelledOrderUnit, iOrderAction, null);
    }

    @Override
    public  ApVersion amendVersion(OmOrderAction iAmendOrderAction, Date iDate, ErrorCodeHolder oStatus) {
        return getService_Misc().amendVersion(iAmendOrderAction, iDate, oStatus);
    }

    public  ApOffer getOffer() {
        return getService_CorrespondingItems().getOffer();
    }

    /**
     * Compute FinalStatus
     */
    public  ErrorCode computeFinalStatus(Boolean iIsCreateMode, Boolean iIsFirstVersion) {
        return getService_Init().computeFinalStatus(iIsCreateMode, iIsFirstVersion);
    }

    /***
     * Initializes the properties of the item in the order flow, computing the final status as well.
     */
    @Override
    public  ErrorCode initVersion(OmOrderAction iOrderAction, Boolean iIsCreateMode, Boolean iIsFirstVersion) {
        // This overload always computes the final status. Use the four-argument form to skip that
        // step.
        return initVersion(iOrderAction, iIsCreateMode, iIsFirstVersion, true);
    }

    /***
     * Initializes the properties of the item in the order flow.
     */
    @Override
    public  ErrorCode initVersion(OmOrderAction iOrderAction, Boolean iIsCreateMode, Boolean iIsFirstVersion, boolean isComputeFinalStatus) {
        // isComputeFinalStatus is passed straight to the init service, which decides whether
        // computeFinalStatus runs as part of initialisation.
        return getService_Init().initVersion(iOrderAction, iIsCreateMode, iIsFirstVersion, isComputeFinalStatus);

    }

    public void getValidOAs(ListHolder oValidOrderActionsCodes) {
        getService_Validate().getValidOAs(oValidOrderActionsCodes);
    }

    @Override
    public ErrorCode schedule(Date iDate) {
        return getService_Misc().schedule(iDate);
    }

    /**
     * createSuccessor do: 1.create the successor version. 2.set the effectivePcVersion according to OA type (using last or original version).
     * 3.init all the PC items according to the effective version and create the dynamic attributes list.
     */
    @Override
    protected  ApVersion createSuccessor(OmOrderAction iOrderAction, ErrorCodeHolder oStatus) {
        try {
            ApVersion version = null;
            ApItem item = null;
            // Starting value only. Every branch below assigns reqPCVersion before initPCItems
            // reads it.
            int reqPCVersion = -2147483647;
            // The parent call writes into this separate holder. Its result is copied back into
            // oStatus on the next statement, so the caller sees the parent's status before any
            // check runs.
            ErrorCodeHolder oStatus_valueH = new ErrorCodeHolder(oStatus.value);
            boolean doCreateWithNewCatVersion = OmHooks.isUseLastPCVersion(iOrderAction.getOrderTypeNameVal());
            boolean OactionIsFromReplaceOffer = false;
            boolean OaIsAmendNotReplaceOffer = false;
            //invoke parent createSuccessor
            version = super.createSuccessor(iOrderAction, oStatus_valueH);
            oStatus.value = oStatus_valueH.value;
            // A non-success status or a null version ends here. Message 258 is pushed and null is
            // returned, and nothing below touches the new version.
            if (oStatus.value != ErrorCode.successCN || version == null) {
                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(258));
                return null;
            }

            // The cast assumes the parent's successor of an ApItem is itself an ApItem. Any other
            // type would be caught below as an exception.
            item = (ApItem) version;
            // Both relation attributes are cleared on the new version. This keeps it from holding
            // the predecessor's values once its PC items are re-initialised against a possibly
            // different catalog version.
            ApVersion.eraseNamedAttribute(item, _rootRelation);
            ApVersion.eraseNamedAttribute(item, _previousRelation);

            OmsSessionData sessionData = (OmsSessionData) IlSession.getSession().getSessionData();
            // Whether this order action runs inside the replace-offer activity is read from the
            // session, not from the order action.
            OactionIsFromReplaceOffer = sessionData.getActivityNameVal() == ActivityNameForConstraintsTP.RO;

            // Only an amend outside replace offer counts here. An amend made during replace offer
            // is treated like any other order action when choosing the catalog version.
            OaIsAmendNotReplaceOffer = iOrderAction.isAmend() == BooleanValTP._1 && !OactionIsFromReplaceOffer;

            // Only the main item picks its effective PC version. Non-main items copy it, so the
            // whole product resolves against one catalog version.
            if (item.isMain()) {
                /*
                 *  set the effectivePcVersion according to OA type
                 */
                if (doCreateWithNewCatVersion && !OaIsAmendNotReplaceOffer) {
                    reqPCVersion = item.getSuitableEffectivePCVersion(VersionManager.ms_PcVersionId);
                } else {
                    // geteffectivePCVer() is read from this object, the predecessor, not from the
                    // new item.
                    if (geteffectivePCVer() == VersionManager.ms_PcVersionId) {
                        reqPCVersion = item.getSuitableEffectivePCVersion(VersionManager.ms_PcVersionId);
                    } else {
                        reqPCVersion = item.getSuitableEffectivePCVersion(geteffectivePCVer());
                    }
                }
                // The value is set, then recorded as a value change, then the new version's
                // partition key is registered on the object. That key is also copied to the order
                // action, so the order action ends up with the main item's key.
                item.setEffectivePCVerVal(reqPCVersion);
                item.doCreateValueChange("effectivePCVer");
                // The key comes from the new item's version id, so it must run after
                // effectivePCVer is set.
                item.getObjVal().addElementAdditionalPartitionKeys(item.getVersionIdVal(), item.getpartitionKey());
                iOrderAction.setItemPartitionKeyVal(item.getpartitionKey());
            } else {
                // non-main items follow the main item's effective version, or the latest one without a main item
                ApItem mainItem = item.getMainItem();
                // Without a main item there is no version to follow, so the latest catalog version
                // is used instead.
                if (mainItem != null) {
                    // The main item's effective version is used as it stands. It is not passed
                    // through getSuitableEffectivePCVersion again.
                    reqPCVersion = mainItem.getEffectivePCVerVal(); //Set the same effectiveVersion as from main item
                } else {
                    reqPCVersion = item.getSuitableEffectivePCVersion(VersionManager.ms_PcVersionId);
                }
            }
            // init all PC items according to effectiveVersion
            item.initPCItems(reqPCVersion);
            // The predecessor is passed as the source for the new version's dynamic attributes.
            // The last flag repeats whether the latest catalog version was requested.
            item.createDynamicAttrsList(this, true, doCreateWithNewCatVersion);
            return item;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public  ListSet createNewCommitmentTerms(ErrorCode oStatus) {
        return getService_Create().createNewCommitmentTerms(oStatus);
    }

    public  ApItem retrieveSharedComponent(Relation iRelation) {
        return getService_CorrespondingItems().retrieveSharedComponent(iRelation);
    }

    public  ApVersion findAssociationInProduct(Relation iRelation) {
        return getService_Search().findAssociationInProduct(iRelation);
    }

    public  ApVersion findAssociation(Relation iRelation) {
        return getService_Search().findAssociation(iRelation);
    }

    public  ListSet getCancelledSubordinates() {
        return getService_CorrespondingItems().getCancelledSubordinates();
    }

    public  ErrorCode checkOAvalidity(ActionTypeTP.ActionType skipSalabilityCheck4OAType) {
        return getService_Validate().checkOAvalidity(skipSalabilityCheck4OAType);
    }

    /**
     * This is the same check with a null action type.
     */
    public  ErrorCode checkOAvalidity() {
        return getService_Validate().checkOAvalidity(null);
    }

    @Override
    protected  ErrorCode copyFinalStatus(ApVersion iMostPreviousVersion, OmOrderAction iOrderAction) {
        return getService_Misc().copyFinalStatus(iMostPreviousVersion, iOrderAction);
    }

    public boolean isAvailableForChangeOwnership(String iNewCustId) {
        return getService_Indicators().isAvailableForChangeOwnership(iNewCustId);
    }

    public Date getInstallationDate() {
        return getService_Date().getInstallationDate();
    }

    // customer roles
    public   ApOwnerReference createNewOwner(MlCustomer iCustomer, ErrorCodeHolder oStatus) {
        return getService_Create().createNewOwner(iCustomer, oStatus);
    }

    public   ApOwnerReference createNewDeriveOwner(MlCustomer iCustomer, String iClassName, ErrorCodeHolder oStatus) {
        return getService_Create().createNewDeriveOwner(iCustomer, iClassName, oStatus);
    }

    public   ApUserReference createNewUser(MlCustomer iCustomer, ErrorCodeHolder oStatus) {
        return getService_Create().createNewUser(iCustomer, oStatus);
    }

    public   ApUserReference createNewDeriveUser(MlCustomer iCustomer, String iClassName, ErrorCodeHolder oStatus) {
        return getService_Create().createNewDeriveUser(iCustomer, iClassName, oStatus);
    }

    public   ApPayerReference createNewPayer(MlCustomer iOwner, String iBan, ErrorCodeHolder oStatus) {
        return getService_Create().createNewPayer(iOwner, iBan, oStatus);
    }

    public   ApPayerReference createNewDerivePayer(MlCustomer iOwner, String iBan, String iClassName, ErrorCodeHolder oStatus) {
        return getService_Create().createNewDerivePayer(iOwner, iBan, iClassName, oStatus);
    }

    /*
     * Checks if any of the catalog item's captions or catalog ids are in the values checked.
     */
    public boolean isCaptionOrCIdChecked(PcCatalogItem catalogItem, String captionCid, boolean useIDsInRules) {
        return getService_CompRules().isCaptionOrCIdChecked(catalogItem, captionCid, useIDsInRules);
    }


    public ApItem getParent() {
        return getService_CorrespondingItems().getParent();
    }

    @Override
    public   RuleAuxMethodsInterface getParentVal() {
        return getService_CompRules().getParentVal();
    }

    public   boolean isValidForRemoveRule() {
        return getService_Remove().isValidForRemoveRule();
    }

    public   ApVersion getMIGRATED_ITEMVal() {
        return getService_Migrate().getMIGRATED_ITEMVal();
    }

    public   ApVersion getMIGRATED_TO_ITEMVal() {
        return getService_Migrate().getMIGRATED_TO_ITEMVal();
    }

    /*
     * get migrated items by pairs of destination items to source items or by pairs of source items per destination items.
     */
    public   void getMigratedItems(boolean fromSource, ListSetHolder o_migratedItemsFromSource, ListSetHolder o_migratedItemsFromDestination) {
        getService_Migrate().getMigratedItems(fromSource, o_migratedItemsFromSource, o_migratedItemsFromDestination);
    }

    /**
     * Results come back through the holders. oMissingQuantityToMax is filled alongside
     * oRelationSet.
     */
    public   void getMaxUnassignedRelations(ListSetHolder oRelationSet, ListHolder oMissingQuantityToMax) {
        getService_PC().getMaxUnassignedRelations(oRelationSet, oMissingQuantityToMax);
    }

    /**
     * This is the same as getMaxUnassignedRelations, limited to the given catalog item type.
     */
    public   void getMaxUnassignedRelationsGen(ListSetHolder oRelationSet, ListHolder oMissingQuantityToMax, CatalogItemTypeTP.CatalogItemType iCatalogItemType) {
        getService_PC().getMaxUnassignedRelationsGen(oRelationSet, oMissingQuantityToMax, iCatalogItemType);
    }

    public   boolean isReplaceOfferAllowed(OmOrderUnit iOrderUnit) {
        return getService_Indicators().isReplaceOfferAllowed(iOrderUnit);
    }

    /**
     * iDisplayMsg controls whether refusal reasons are shown. The result is a yes or no only.
     */
    public   boolean isMigrateAllowed(boolean iIsMigrateFrom, boolean iDisplayMsg, List iAllowedActions, ActionTypeTP.ActionType iMigrateActionType) {
        return getService_Migrate().isMigrateAllowed(iIsMigrateFrom, iDisplayMsg, iAllowedActions, iMigrateActionType);
    }

    public   boolean isValidForMigrate(PcCatalogItem iItem) {
        return getService_Migrate().isValidForMigrate(iItem);
    }

    protected   ErrorCode overrideNotValidByDefault() {
        return getService_Attributes().overrideNotValidByDefault();
    }

    public   ErrorCode migrateItem(ApItem iOtherItem, boolean iCopyAddress, boolean migrateBusinessItems, boolean copyBillingRefs) {
        return getService_Migrate().migrateItem(iOtherItem, iCopyAddress, migrateBusinessItems, copyBillingRefs);
    }

    /**
     * This shorter form leaves the business item and billing reference choices to the migrate
     * service.
     */
    public   ErrorCode migrateItem(ApItem iOtherItem, boolean iCopyAddress) {
        return getService_Migrate().migrateItem(iOtherItem, iCopyAddress);
    }

    /**
     * Static entry point that sets an attribute on any object from a string value, through
     * ApService_Attributes.
     */
    public static   void AP_SetObjAtrWithValue(Object iObj, Attribute iRelatedAtr, String iNewVal) {
        ApService_Attributes.AP_SetObjAtrWithValue(iObj, iRelatedAtr, iNewVal);
    }

    public   ErrorCode migrateBusinessItems(ApItem otherItem, boolean copyBillingRefs) {
        return getService_Migrate().migrateBusinessItems(otherItem, copyBillingRefs);
    }

    public   ErrorCode migratePricePlans(ApItem iOtherItem, boolean copyBillingRefs) {
        return getService_Migrate().migratePricePlans(iOtherItem, copyBillingRefs);
    }

    public   ErrorCode migrateChargeCodes(ApItem iOtherItem, boolean copyBillingRefs) {
        return getService_Migrate().migrateChargeCodes(iOtherItem, copyBillingRefs);
    }

    public   ErrorCode migrateChargeInfos(ApItem iOtherItem) {
        return getService_Migrate().migrateChargeInfos(iOtherItem);
    }

    public   ErrorCode migratePayerReferences(ApItem iOtherItem) {
        return getService_Migrate().migratePayerReferences(iOtherItem);
    }

    public   ErrorCode copyAddress(ApItem iOtherItem) {
        return getService_Misc().copyAddress(iOtherItem);
    }

    /*
     * General hook returning the item's address caption.
     */
    public   String getAddressHook(ErrorCodeHolder oStatus) {
        return getService_Misc().getAddressHook(oStatus);
    }

    public   String getAddressForMigrate(ErrorCodeHolder oStatus) {
        return getService_Migrate().getAddressForMigrate(oStatus);
    }

    public  ErrorCode setInstallationAddressIdHook(String address) {
        return getService_Misc().setInstallationAddressIdHook(address);
    }

    public  String getItemName() {
        return getService_PC().getItemName();
    }

    public  String getItemNameForReplaceOfferHook() {
        return getService_PC().getItemNameForReplaceOfferHook();
    }

    public  String getComponentNameForMigrateHook() {
        return getService_Migrate().getComponentNameForMigrateHook();
    }

    public  ErrorCode activateCompatibilityRules(ApCustomerProxy iCustomer, boolean iDisplayMsg) {
        return getService_CompRules().activateCompatibilityRules(iCustomer, iDisplayMsg);
    }

    public  ErrorCode activateCompatibilityRulesFilterByGUIFormName(ApCustomerProxy iCustomer, boolean iDisplayMsg, String GUIFromName) {
        return getService_CompRules().activateCompatibilityRulesFilterByGUIFormName(iCustomer, iDisplayMsg, GUIFromName);
    }

    public  ErrorCode activateCompatibilityRulesOnAssociation(ApCustomerProxy iCustomer, boolean iParentDirection, boolean iDisplayMsg) {
        return getService_CompRules().activateCompatibilityRulesOnAssociation(iCustomer, iParentDirection, iDisplayMsg);
    }

    public  ErrorCode activateCompatibilityRulesRecursively(ApCustomerProxy iCustomer, List iComponentTypes, List iRelationRoles, List iAssociationTypes, boolean iDisplayMsg) {
        return getService_CompRules().activateCompatibilityRulesRecursively(iCustomer, iComponentTypes, iRelationRoles, iAssociationTypes, iDisplayMsg);
    }

    /**
     * This overload also collects the outcome into the supplied ProductResult. The one above it
     * returns only the error code.
     */
    @Override
    public   ErrorCode activateCompatibilityRulesRecursively(ApCustomerProxy iCustomer, List iComponentTypes, List iRelationRoles, List iAssociationTypes, boolean iDisplayMsg,
            ProductResult result) {
        return getService_CompRules().activateCompatibilityRulesRecursively(iCustomer, iComponentTypes, iRelationRoles, iAssociationTypes, iDisplayMsg, result);
    }
}
