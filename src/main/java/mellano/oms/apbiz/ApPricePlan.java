/*
 * Persistent price-plan item. Its billing ID, level, event and cross-product rule ID are abstract
 * persisted fields. Most Val wrappers catch any exception, push message 3009 onto the session
 * message stack, and return null or errorCN. The level is set to 0 for a first version, then
 * updateSubItem sets it to 2 or 1 when the parent catalog item is a product or an offer. At level
 * 1, getRootRelationVal returns the previous relation. A new billing ID is drawn from
 * BillingIdService both at default initialisation and after cloning. The class also gathers
 * billing parameters through BillingHooks, lists event-group subordinates, and copies event groups
 * from another price plan during migration.
 */
package mellano.oms.apbiz;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.DatabaseNameService;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.infra.domains.PricePlanLevelTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oshooks.BillingHooks;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcPricePlan;
import mellano.oms.pc.Relation;

import com.mellano.ordering.rules.ControlledByDiscountRule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class ApPricePlan extends ApItem implements Persistent, ControlledByDiscountRule {
    /**
     * Performance log used only by calculateBillingParameters to time each call.
     */
    private static final Log _plog = LogManagerFactory.get().findPerformance(ApPricePlan.class);
    /**
     * Marker constants that declare the class cache-managed, with ObjName as its primary key.
     */
    public static final String atch$ApPricePlan$CacheManagedClass = "Yes";
    public static final String atch$ApPricePlan$PrimaryKey = "ObjName";

    /**
     * Looks up a price plan by primary key through the data manager and casts the result to
     * IlEntity.
     */
    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(ApPricePlan.class, pk);
    }

    /**
     * Creates a new persistent price plan with the given key and lets DataManagerException
     * propagate.
     */
    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(ApPricePlan.class, pk);
    }

    public abstract String getbillingID();

    public abstract void setbillingID(String billingID);


    /**
     * Attribute handles resolved once, when the class loads. Only _pricePlanEvent is used here, by
     * setPricePlanEventVal through setField; the level is written through its abstract setter.
     */
    public static final Attribute _pricePlanLevel = Utils.requireAttribute(ApPricePlan.class, "pricePlanLevel");
    public static final Attribute _pricePlanEvent = Utils.requireAttribute(ApPricePlan.class, "pricePlanEvent");

    /**
     * Returns null both when no billing ID is stored and when reading fails; the two cases can be
     * told apart only by message 3009 on the stack.
     */
    public String getBillingIDVal() {
        try {
            return getbillingID();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Writes through setField with an attribute looked up by name on each call, not through
     * setbillingID. Any ErrorCode from setField is discarded.
     */
    public void setBillingIDVal(String val) {
        try {
            setField(Utils.getAttribute(ApPricePlan.class,"billingID"), val);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }


    public abstract PricePlanLevelTP.PricePlanLevel getpricePlanLevel();

    public abstract void setpricePlanLevel(PricePlanLevelTP.PricePlanLevel pricePlanLevel);

    protected abstract ChargeEventTP.ChargeEvent getpricePlanEvent();

    protected abstract void setpricePlanEvent(ChargeEventTP.ChargeEvent pricePlanEvent);

    /**
     * Null result means either no event or a failure that pushed message 3009.
     */
    public ChargeEventTP.ChargeEvent getPricePlanEventVal() {
        try {
            return getpricePlanEvent();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Passes on setField's own ErrorCode, so a rejected value can return a non-success code
     * without any exception.
     */
    public ErrorCode setPricePlanEventVal(ChargeEventTP.ChargeEvent iEvent) {
        try {
            return setField(_pricePlanEvent, iEvent);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }


    /**
     * Order matters: the charge event comes from the order action, then a billing ID is taken from
     * the BillingIdService sequence, and only then does base initialisation run. If the sequence
     * lookup throws, super.initDefaultAttributes is never called and errorCN is returned.
     */
    @Override
    protected ErrorCode initDefaultAttributes(PcCatalogItem iCatalogItem) {
        try {
            setpricePlanEvent(ApChargeCode.getCorrespondingEvent(getOrderAction()));
            setBillingIDVal(Utils.strCast(DatabaseNameService.find("BillingIdService").getNextId()));
            return super.initDefaultAttributes(iCatalogItem);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Does not create an optional subtree beneath the price plan when only components
     * are requested without relation roles.
     */
    @Override
    public ErrorCode _createOptionalSubTree(List iComponentTypes,
                                            List iRelationRoles,
                                            List iChargeEventsList,
                                            List iAssociationTypes,
                                            boolean iOneLevelSubTree,
                                            BooleanValTP.BooleanVal iCreateOptionalItems,
                                            boolean iForceCreateOptional,
                                            boolean iIsProvWithChanges,
                                            boolean iIsNewParent) {
        try {
            // Skip only when there are no roles and exactly one component type, which is CO.
            // Example: types [CO] with roles [] return success and create nothing, while types
            // [CO, EG] or roles [X] go to the base class. The cast assumes element 0 is a
            // CatalogItemType.
            if (iRelationRoles.size() == 0 && iComponentTypes.size() == 1 && (CatalogItemTypeTP.CatalogItemType) iComponentTypes.get(0) == CatalogItemTypeTP.CO)
                return ErrorCode.successCN;

            return super._createOptionalSubTree(iComponentTypes,
                    iRelationRoles,
                    iChargeEventsList,
                    iAssociationTypes,
                    iOneLevelSubTree,
                    iCreateOptionalItems,
                    iForceCreateOptional,
                    iIsProvWithChanges,
                    iIsNewParent);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }


    /**
     * Null result means either no level or a read failure reported as 3009.
     */
    public PricePlanLevelTP.PricePlanLevel getPricePlanLevelVal() {
        try {
            return getpricePlanLevel();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Calls the abstract setter directly, so success is returned whenever it does not throw.
     */
    public ErrorCode setPricePlanLevelVal(PricePlanLevelTP.PricePlanLevel iPricePlanLevel) {
        try {
            setpricePlanLevel(iPricePlanLevel);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    @Override
    public Relation getRootRelationVal() {
        try {
            // Level _1 is set by updateSubItem when the parent is an offer. For that case the
            // previous relation is returned instead of the inherited root relation.
            if (getpricePlanLevel() == PricePlanLevelTP._1)
                return getPreviousRelationVal();

            return super.getRootRelationVal();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    @Override
    public ErrorCode initVersion(OmOrderAction iOrderAction, Boolean iIsCreateMode, Boolean iIsFirstVersion) {
        try {
            // A failed base initialisation pushes message 381 but does not stop the method. The
            // level is still reset on a first version, and the failing status is returned.
            ErrorCode stat = super.initVersion(iOrderAction, iIsCreateMode, iIsFirstVersion);
            if (stat != ErrorCode.successCN)
                IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);

            // Every first version starts at level 0. updateSubItem later raises it according to
            // the parent type.
            if (iIsFirstVersion)
                setPricePlanLevelVal(PricePlanLevelTP._0);

            return stat;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    @Override
    public ErrorCode updateSubItem(Relation iRelation) {
        try {
            PcCatalogItem parentItem = null;
            CatalogItemTypeTP.CatalogItemType itemType = null;

            // The level follows the parent catalog item: PR gives level 2 and OF gives level 1. A
            // null parent or any other type leaves the level unchanged, and success is still
            // returned.
            parentItem = iRelation.getPARENTVal();

            if (parentItem != null)
                itemType = parentItem.getItemTypeVal();

            if (itemType == CatalogItemTypeTP.PR) {
                setPricePlanLevelVal(PricePlanLevelTP._2);
            } else if (itemType == CatalogItemTypeTP.OF) {
                setPricePlanLevelVal(PricePlanLevelTP._1);
            }

            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    @SuppressWarnings("unchecked")
    public List calculateBillingParameters() {
        // The start time is taken only when performance logging is on. Otherwise 0 is stored and
        // never read.
        long startTime = _plog.canLogPerformance() ? System.currentTimeMillis() : 0L;
        try {
            List BillingParameters = new TypedList(BillingParameterInstance.class);
            // First pass: mapped parameters, each kept only if
            // BillingHooks.shouldSendBillingParameter accepts it.
            List tempBillingParameters = getMappedBillingParameters();

            BillingParameterInstance billingParam;
            for (Iterator it = tempBillingParameters.iterator(); it.hasNext(); ) {
                billingParam = (BillingParameterInstance) it.next();
                if (BillingHooks.shouldSendBillingParameter(this, billingParam)) {
                    BillingParameters.add(billingParam);
                }

            }

            // Second pass: unmapped parameters from BillingHooks, filtered the same way and
            // appended after the mapped ones.
            tempBillingParameters = BillingHooks.getUnmappedParameters(this);

            for (Iterator it = tempBillingParameters.iterator(); it.hasNext(); ) {
                billingParam = (BillingParameterInstance) it.next();
                if (BillingHooks.shouldSendBillingParameter(this, billingParam)) {
                    BillingParameters.add(billingParam);
                }

            }
            if (_plog.canLogPerformance()) {
                long elapsedTime = System.currentTimeMillis() - startTime;
                // The elapsed time is logged, with this plan's AP id, only when canLogPerformance
                // accepts that duration.
                if (_plog.canLogPerformance(elapsedTime)) {
                    _plog.performance(elapsedTime, "mellano.oms.apbiz.ApPricePlan.calculateBillingParameters | PricePlanApId = " + this.getAPId());
                }
            }
            return BillingParameters;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            // On any exception, nothing is logged for performance, and the shared immutable empty
            // list is returned.
            return Collections.EMPTY_LIST;
        }
    }

    public PcPricePlan getPcPricePlans() {
        try {
            // The cast assumes the catalog item is a PcPricePlan. A ClassCastException is caught
            // below and gives null.
            PcPricePlan oPCPricePlan = (PcPricePlan) getCatalogItem();
            if (oPCPricePlan == null)
                return null;

            return oPCPricePlan;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * False when there is no catalog item or the catalog price plan is not visible. Unlike most
     * methods here, this one has no try block.
     */
    public boolean getIsVisible() {
        PcPricePlan pcItem = (PcPricePlan) getCatalogItem();
        if (pcItem != null && pcItem.getisVisible()) {
            return true;
        }
        return false;
    }

    @Override
    public ErrorCode deleteAttrsAfterClone() {
        try {
            // A clone would otherwise keep the source's billing ID, so the next ID from the
            // sequence is assigned.
            setBillingIDVal(Utils.strCast(DatabaseNameService.find("BillingIdService").getNextId()));
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Lists subordinates linked by association CN with catalog type EG, filtered by the given
     * status and passing null when status is null. Only ApEventGroup instances are kept.
     */
    public List getEventGroups(APStatusTP.APStatus status) {
        List eventGroups = new ArrayList();
        ApItem subComp;
        ListSet subComponents = getSubordinates(EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class, AssociationTypeTP.CN),
                new TypedList(RoleTP.Role.class),
                EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class, CatalogItemTypeTP.EG),
                null,
                status);

        Iterator it = subComponents.iterator();

        while (it.hasNext()) {
            subComp = (ApItem) it.next();
            if (subComp instanceof ApEventGroup) {
                eventGroups.add(subComp);
            }
        }

        return eventGroups;
    }

    /**
     * Passes a null status, so no status filter value is given to getSubordinates.
     */
    public List getEventGroups() {
        return getEventGroups(null);
    }

    @Override
    public boolean isPayable() {
        return ((PcPricePlan) getCatalogItem()).getIsPayableVal();
    }

    /**
     * Copies each event group of otherItem under this plan. The target catalog relation is found
     * from the source group's catalog item within this plan's previous relation, and source groups
     * with no such relation are skipped. For each copy: create the sub-item, copy additional
     * fields, migrate payer references, then link new to source and source to new. The first
     * failing step pushes message 381 and returns its status; groups already migrated stay in
     * place. otherItem must be an ApPricePlan, or the cast throws.
     */
    public ErrorCode migrateEventGroups(ApItem otherItem) {
        ApPricePlan otherPP = (ApPricePlan) otherItem;
        List otherEventGroups = otherPP.getEventGroups(null);
        Relation eventGroupRelation = null;
        ErrorCode oStatus = null;
        // Holder through which createNewSubByRelation reports its status. It is read right after
        // each call.
        ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
        Iterator iteratorEventGroup = otherEventGroups.iterator();

        while (iteratorEventGroup.hasNext()) {

            ApEventGroup sourceEventGroup = (ApEventGroup) iteratorEventGroup.next();
            // get catalogRelation So you can do createNewSubByRelation.
            eventGroupRelation = getCatalogRelation(sourceEventGroup.getCatalogItem(), this.getPreviousRelationVal());
            if (eventGroupRelation != null) {

                ApEventGroup newApEventGroup = (ApEventGroup) createNewSubByRelation(eventGroupRelation, oStatusH);
                oStatus = oStatusH.value;
                if (oStatus != ErrorCode.successCN) {
                    IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
                    return oStatus;
                }

                //Fill in additional info from the source eventGroup in the new eventGroup.
                oStatus = newApEventGroup.copyAdditionalFields(sourceEventGroup);
                if (oStatus != ErrorCode.successCN) {
                    IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
                    return oStatus;
                }

                oStatus = newApEventGroup.migratePayerReferences(sourceEventGroup);
                if (oStatus != ErrorCode.successCN) {
                    IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
                    return oStatus;
                }

                oStatus = newApEventGroup.setMIGRATED_ITEMVal(sourceEventGroup);
                if (oStatus != ErrorCode.successCN) {
                    IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
                    return oStatus;
                }

                oStatus = sourceEventGroup.setMIGRATED_TO_ITEMVal(newApEventGroup);
                if (oStatus != ErrorCode.successCN) {
                    IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
                    return oStatus;
                }
            }
        }
        return ErrorCode.successCN;
    }

    /**
     * Returns the first active (AC) event group whose catalog event group is flagged primary, in
     * getEventGroups order. Returns null when none is primary or on error.
     */
    public ApEventGroup getPrimaryEventGroup() {
        try {
            ApEventGroup eg;
            List allEGs = getEventGroups(APStatusTP.AC);
            Iterator it = allEGs.iterator();
            while (it.hasNext()) {
                eg = (ApEventGroup) it.next();
                if (eg.getPcEventGroup().getisPrimaryVal())
                    return eg;
            }
            return null;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public static String getTableName() {
        return "tbap_price_plan";
    }

    public abstract String getCrossProductRuleID();

    @Override
    public abstract void setCrossProductRuleID(String s);

    /**
     * Price plans always report that they can have payers.
     */
    @Override
    protected boolean couldHavePayers() {
        return true;
    }
}
