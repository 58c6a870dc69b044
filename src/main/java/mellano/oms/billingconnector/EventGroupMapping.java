/*
 * Turns lists of price plans into arrays of EventDistributionDetailsInfo for billing. Each static
 * entry point builds a fresh instance, so the duplicate tracking in eventGroupMap lasts for
 * exactly one call. The filters skip price plans of primary or equipment type and may also require
 * an add or update action. Each remaining plan's event groups are mapped through two named ABP
 * data maps. A group is emitted only once per combination of price plan code, event group item and
 * pay channel id. That combination is recorded through add right after its info object is built.
 */
package mellano.oms.billingconnector;

import mellano.csm3g.datatypes.EventDistributionDetailsInfo;
import mellano.epi.datamanager.DataMap;
import mellano.epi.datamanager.DataMapException;
import mellano.epi.datamanager.Direction;
import mellano.epi.util.TypedCollection;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.infra.domains.PlanTypeTP;
import mellano.oms.omsinterface.EventGroup;
import mellano.oms.omsinterface.Payer;
import mellano.oms.omsinterface.PricePlan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EventGroupMapping {

    /**
     * Three levels: price plan code → Map of event group item → Set of pay channel ids (the first
     * payer's external ID, possibly null). Entries are only ever added, never removed.
     */
    private Map eventGroupMap = new HashMap();

    /**
     * A new instance per call keeps duplicate tracking from carrying over between separate
     * requests.
     */
    public static EventDistributionDetailsInfo[] getAddOnlyEventDistributionDetailsInfo(List pricePlans) throws DataMapException {
        EventGroupMapping eventGroupMapping = new EventGroupMapping();
        List eventItems = eventGroupMapping.createEventDistributionDetailsAddOnly(pricePlans);
        return toArray(eventItems);
    }

    public static EventDistributionDetailsInfo[] getAllEventDistributionDetailsInfo(List pricePlan) throws DataMapException {
        EventGroupMapping eventGroupMapping = new EventGroupMapping();
        List eventItems = eventGroupMapping.createEventDistributionDetailsfoAll(pricePlan);
        return toArray(eventItems);
    }

    /**
     * Both passes share one instance, so a combination emitted by the add pass is skipped by the
     * change pass. Added entries come before changed ones in the array.
     */
    public static EventDistributionDetailsInfo[] getChangedAndAddedEventDistributionDetailsInfo(List pricePlans) throws DataMapException {
        EventGroupMapping eventGroupMapping = new EventGroupMapping();
        List eventItems = eventGroupMapping.createEventDistributionDetailsAddOnly(pricePlans);
        eventItems.addAll(eventGroupMapping.createEventDistributionDetailsChangeOnly(pricePlans));
        return toArray(eventItems);
    }


    public static EventDistributionDetailsInfo[] getOnlyChangedEventDistributionDetailsInfo(List pricePlans) throws DataMapException {
        EventGroupMapping eventGroupMapping = new EventGroupMapping();
        List eventItems = eventGroupMapping.createEventDistributionDetailsChangeOnly(pricePlans);
        return toArray(eventItems);
    }

    /**
     * Returns null, not an empty array, when no info was produced, so callers must test for null.
     * A three-element list gives an array of length three.
     */
    private static EventDistributionDetailsInfo[] toArray(List eventDistributionDetailsInfos) {
        if (!eventDistributionDetailsInfos.isEmpty()) {
            EventDistributionDetailsInfo[] eventDistributionDetailsInfosArray = new EventDistributionDetailsInfo[eventDistributionDetailsInfos.size()];
            eventDistributionDetailsInfosArray = (EventDistributionDetailsInfo[]) eventDistributionDetailsInfos.toArray(eventDistributionDetailsInfosArray);
            return eventDistributionDetailsInfosArray;
        }
        return null;
    }

    /**
     * Guarding with isAlreadyAdded makes repeated calls harmless. A group with no payer stores a
     * null id, which HashSet accepts, so later payer-less groups with the same code and item count
     * as duplicates.
     */
    public void add(PricePlan pricePlan, EventGroup eventGroup) {
        if (isAlreadyAdded(pricePlan, eventGroup) == false) {
            String soc = pricePlan.getpricePlanCode();
            String eventGroupItem = eventGroup.geteventGroupItem();
            String payChannelId = getPayChannelId(eventGroup);
            if (eventGroupMap.containsKey(soc) == false) {
                Set setOfPayChannelIds = new HashSet();
                setOfPayChannelIds.add(payChannelId);
                Map eventGroupItems = new HashMap();
                eventGroupItems.put(eventGroupItem, setOfPayChannelIds);
                eventGroupMap.put(soc, eventGroupItems);
            } else {
                Map eventGroupItems = (Map) eventGroupMap.get(soc);
                if (eventGroupItems.containsKey(eventGroupItem) == false) {
                    Set setOfPayChannelIds = new HashSet();
                    setOfPayChannelIds.add(payChannelId);
                    eventGroupItems.put(eventGroupItem, setOfPayChannelIds);
                } else {
                    Set setOfPayChannelIds = (Set) eventGroupItems.get(eventGroupItem);
                    setOfPayChannelIds.add(payChannelId);
                }
            }
        }
    }

    private List createEventDistributionDetailsAddOnly(List pricePlans) throws DataMapException {
        List eventDistributionDetailsInfos = new ArrayList();

        Iterator pricePlanIterator = pricePlans.iterator();
        while (pricePlanIterator.hasNext()) {
            PricePlan pricePlan = (PricePlan) pricePlanIterator.next();
            // The primary-type test runs first and each test calls equals on the plan's own value,
            // so a plan with a null type or null action raises NullPointerException. Only plans
            // whose action equals the AD code pass.
            if (!isPrimaryPricePlan(pricePlan) && !isEquipmentPricePlan(pricePlan) && pricePlan.getaction().equals(ItemActionTP.AD.getCode())) {
                eventDistributionDetailsInfos.addAll(createEventDistributionDetailsFromEventGroups(pricePlan, pricePlan.getEventGroup()));
            }
        }
        return eventDistributionDetailsInfos;
    }

    private List createEventDistributionDetailsChangeOnly(List pricePlans) throws DataMapException {
        List eventDistributionDetailsInfos = new ArrayList();

        Iterator pricePlanIterator = pricePlans.iterator();
        while (pricePlanIterator.hasNext()) {
            PricePlan pricePlan = (PricePlan) pricePlanIterator.next();
            pricePlan.getEventGroup();
            // Same filter as the add pass, except that the action must equal the UP code.
            if (!isPrimaryPricePlan(pricePlan) && !isEquipmentPricePlan(pricePlan) && pricePlan.getaction().equals(ItemActionTP.UP.getCode())) {
                eventDistributionDetailsInfos.addAll(createEventDistributionDetailsFromEventGroupsUpdateOnly(pricePlan, pricePlan.getEventGroup()));
            }
        }
        return eventDistributionDetailsInfos;
    }

    private List createEventDistributionDetailsfoAll(List pricePlans) throws DataMapException {
        List eventDistributionDetailsInfos = new ArrayList();

        Iterator pricePlanIterator = pricePlans.iterator();
        while (pricePlanIterator.hasNext()) {
            PricePlan pricePlan = (PricePlan) pricePlanIterator.next();
            // There is no action test here: every plan that is neither primary nor equipment
            // contributes all its event groups.
            if (!isPrimaryPricePlan(pricePlan) && !isEquipmentPricePlan(pricePlan)) {
                TypedCollection eventgroups = pricePlan.getEventGroup();
                eventDistributionDetailsInfos.addAll(createEventDistributionDetailsFromEventGroups(pricePlan, eventgroups));
            }
        }
        return eventDistributionDetailsInfos;
    }

    /**
     * Duplicates are keyed by the price plan code, not the plan object. For example, two plans
     * both coded X, each with item G paid through external ID P1, produce a single info from the
     * first plan.
     */
    private List createEventDistributionDetailsFromEventGroups(PricePlan pricePlan, TypedCollection eventGroups) throws DataMapException {
        List eventDistributionDetailsInfos = new ArrayList();

        Iterator eventGroupIterator = eventGroups.iterator();
        EventGroup eventGroup;
        while (eventGroupIterator.hasNext()) {
            eventGroup = (EventGroup) eventGroupIterator.next();
            if (isAlreadyAdded(pricePlan, eventGroup)) {
                continue;
            }
            // The combination is recorded only after the info is built, so a DataMapException
            // thrown while mapping leaves that combination unrecorded.
            eventDistributionDetailsInfos.add(createEventDistributionDetailsInfo(pricePlan, eventGroup));
            add(pricePlan, eventGroup);
        }
        return eventDistributionDetailsInfos;
    }


    private List createEventDistributionDetailsFromEventGroupsUpdateOnly(PricePlan pricePlan, TypedCollection eventGroups) throws DataMapException {
        List eventDistributionDetailsInfos = new ArrayList();

        Iterator eventGroupIterator = eventGroups.iterator();
        EventGroup eventGroup;
        while (eventGroupIterator.hasNext()) {
            eventGroup = (EventGroup) eventGroupIterator.next();
            if (isAlreadyAdded(pricePlan, eventGroup)) {
                continue;
            }
            // Only groups whose first payer has a non-null previous external ID are emitted.
            // Groups without payers or without a previous ID are not recorded, so a later pass on
            // the same instance can still emit them.
            if (getPreviousExternalId(eventGroup) != null) {
                eventDistributionDetailsInfos.add(createEventDistributionDetailsInfo(pricePlan, eventGroup));
                add(pricePlan, eventGroup);
            }
        }
        return eventDistributionDetailsInfos;
    }

    /**
     * setUnAssignedAll runs before mapping so that fields neither data map writes stay unassigned.
     * Both maps are fetched by name from ABPServices on each call and applied in the
     * business-to-intermediate direction, price plan first, then event group.
     */
    private EventDistributionDetailsInfo createEventDistributionDetailsInfo(PricePlan pricePlan, EventGroup eventGroup) throws DataMapException {
    	
        EventDistributionDetailsInfo eventDistributionDetailsInfo = new EventDistributionDetailsInfo();
        eventDistributionDetailsInfo.setUnAssignedAll();
        DataMap dmPricePlan_EventDistributionDetailsInfo = ABPServices.getInstance().getABPDataMap("PricePlan_EventDistributionDetailsInfo");
        DataMap dmEventGroup_EventDistributionDetailsInfo = ABPServices.getInstance().getABPDataMap("EventGroup_EventDistributionDetailsInfo");
        

        Utils.mapExternalDataMap(dmPricePlan_EventDistributionDetailsInfo, pricePlan, eventDistributionDetailsInfo, Direction.bizToIntermediateCN);
        Utils.mapExternalDataMap(dmEventGroup_EventDistributionDetailsInfo, eventGroup, eventDistributionDetailsInfo, Direction.bizToIntermediateCN);
        return eventDistributionDetailsInfo;
    }

    /**
     * Uses only the first payer the collection's iterator returns; with no payers the id is null.
     */
    private String getPayChannelId(EventGroup eventGroup) {
        String externalID = null;
        if (!eventGroup.getPayer().isEmpty()) {
            externalID = ((Payer) eventGroup.getPayer().iterator().next()).getexternalID();
        }
        return externalID;
    }
    private String getPreviousExternalId(EventGroup eventGroup) {
        String previousExternalID = null;
        if (!eventGroup.getPayer().isEmpty()) {
            previousExternalID = ((Payer) eventGroup.getPayer().iterator().next()).getpreviousExternalID();
        }
        return previousExternalID;
    }

    /**
     * Returns false at the first missing level. True means the code, the item and the pay channel
     * id (null included) were all recorded before.
     */
    public boolean isAlreadyAdded(PricePlan pricePlan, EventGroup eventGroup) {
        String soc = pricePlan.getpricePlanCode();
        if (eventGroupMap.containsKey(soc) == false) {
            return false;
        }
        Map eventGroupItems = (Map) eventGroupMap.get(soc);
        String eventGroupItem = eventGroup.geteventGroupItem();
        if (eventGroupItems.containsKey(eventGroupItem) == false) {
            return false;
        }
        Set setOfPayChannelIds = (Set) eventGroupItems.get(eventGroupItem);
        if (setOfPayChannelIds.contains(getPayChannelId(eventGroup)) == false) {
            return false;
        }
        return true;
    }

    /**
     * Compares with PlanTypeTP.EQ's code; isPrimaryPricePlan does the same with PR.
     */
    private boolean isEquipmentPricePlan(PricePlan pricePlan) {
        return pricePlan.getpricePlanType().equals(PlanTypeTP.EQ.getCode());
    }

    private boolean isPrimaryPricePlan(PricePlan pricePlan) {
        return pricePlan.getpricePlanType().equals(PlanTypeTP.PR.getCode());
    }
}
