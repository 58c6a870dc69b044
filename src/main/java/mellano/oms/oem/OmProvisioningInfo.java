/*
 * Defines an abstract persistent entity, keyed by an order unit id, that holds the provisioning
 * data of one order unit: scheduling flags, porting and conflict codes, billing, completion and
 * appointment dates, cost estimates, status values, a per-sequence record of the last interface
 * index and snapshot id, and a list of fulfillment messages. The storage accessors are abstract
 * and a concrete subclass supplies them. Most of them are wrapped by a public method that catches
 * any exception, pushes message 3009 onto the current session's message stack and returns a
 * fallback such as null, false, NaN, -2147483647 or ErrorCode.errorCN. createProvisioningInfoObj
 * creates and initialises an instance and macro-locks it to its order unit when that unit is
 * found. The copy methods then carry state over from another instance. Every update to the
 * interface-info map builds a new map and hands it to the setter.
 */
package mellano.oms.oem;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.HasMacroLock;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.oms.algorithms.mapping.FulfillmentMsg;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.AmendIndicatorTP;
import mellano.oms.infra.domains.FullPartialIndTP;
import mellano.oms.infra.domains.InfrastructureConflictTP;
import mellano.oms.infra.domains.OperatorPortingTP;
import mellano.oms.infra.domains.PortingComplexityCodeTP;
import mellano.oms.infra.domains.ProvisioningStatusTP;
import mellano.oms.infra.domains.TsiAllocationStatusTP;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Subclasses provide storage for each abstract get/set pair below. onCreate is the creation hook
 * from OnCreate, and the lazily resolved groupId is the only state kept in a field of this class.
 */
public abstract class OmProvisioningInfo extends IlEntity implements Persistent, OnCreate, HasMacroLock
{
    /**
     * Looks up an instance by primary key through the shared data manager and casts the result to
     * IlEntity. Unlike the wrappers further down, it catches nothing.
     */
    public static IlEntity find(final String pk) {
       return (IlEntity) DataManagerFactory.get().findByPrimaryKey(OmProvisioningInfo.class, pk);
    }

    /**
     * Creates an instance for the key through the data manager and lets DataManagerException reach
     * the caller. It does not run the field initialisation that createProvisioningInfoObj
     * performs.
     */
    public static IlEntity create(final String pk) throws DataManagerException {
       return (IlEntity) DataManagerFactory.get().create(OmProvisioningInfo.class, pk);
    }

    /**
     * Attribute-characteristic constants: PublishChange is set to Yes, and the primary key
     * attribute is declared as ObjName.
     */
    public static final String atch$OmProvisioningInfo$PublishChange = "Yes";
    public static final String atch$OmProvisioningInfo$PrimaryKey = "ObjName";

    public static final String LAST_INTERFACE_INFO_SEPORATOR = "|~|";
    /**
     * Each value in the lastOssInterfacesInfo map is a List with this many slots, addressed by the
     * two index constants below.
     */
    public static final int LAST_INTERFACE_INFO_FIELDS_NUMBER = 2;
    
    /**
     * Slot 0 holds the last interface index as an Integer and slot 1 holds the last snapshot id as
     * a Double. Every list built here is filled in that order, because ArrayList.add(index, value)
     * needs slot 0 to exist before slot 1 can be added.
     */
    public static final int LAST_INTERFACE_INDEX_FIELD = 0;
    public static final int LAST_SNAPSHOT_ID_FIELD = 1;
    
    /**
     * Cached group id, kept in a plain field rather than behind an abstract accessor. Null means
     * it has not been resolved yet, so getgroupId will try the lookup again.
     */
    protected String groupId;
    
    @Override
    public void onCreate() {
        // Runs the inherited creation hook first, then forces the four boolean flags to false so
        // that a new instance starts with known values.
        super.onCreate();
        setalapInd(false);
        setasapInd(false);
        setloa(false);
        setm_preCabledSite(false);
    }

    //--- Primary Key

    protected abstract String getorderUnitId();
    /**
     * The order unit id is the primary key. createProvisioningInfoObj sets it to the same value as
     * prInfoId, and neither copy method touches it.
     */
    protected abstract void setorderUnitId(final String orderUnitId);

    //--- groupId

    public String getgroupId() {
        // The lookup runs only while the cache is null: the order action is fetched by this
        // instance's order unit id and its group's id is stored. If the lookup returns errorCN or
        // the action has no group, nothing is cached and the lookup repeats on the next call.
        if (groupId == null) {
            OmOrderActionHolder orderActionH = new OmOrderActionHolder();
            OmOrderAction orderAction = null;
            // The false argument is passed unchanged to getOrderActionByUnitId. Any status other
            // than errorCN is treated as a usable result, not only successCN.
            ErrorCode status = OmOrderAction.getOrderActionByUnitId(getOrderUnitIdVal(), false, orderActionH);
            if (status != ErrorCode.errorCN) {
                orderAction = orderActionH.value;
                if (orderAction.getOA_GROUPVal() != null) {
                    groupId = orderAction.getOA_GROUPVal().getId();
                }
            }
        }

        // Once set, the cached value is returned without another lookup, even if the order
        // action's group changes later.
        return groupId;
    }

    /**
     * The group id is derived from the order action, so writes are ignored silently rather than
     * throwing, even though the signature declares ReadOnlyAttributeException.
     */
    public void setgroupId(final String val) throws ReadOnlyAttributeException {
        // Read-only attribute. Do nothing.
    }

    //--- PK additional attr

    protected abstract String getprInfoId();
    /**
     * Secondary key attribute. createProvisioningInfoObj gives it the same value as orderUnitId,
     * and the copy methods leave it as it is.
     */
    protected abstract void setprInfoId(String prInfoId);

    //--- Other data

    public abstract boolean getalapInd();
    /**
     * Abstract storage for the provisioning attributes. createProvisioningInfoObj gives most of
     * them a default value, and the copy methods copy them one by one from a source instance.
     */
    public abstract void setalapInd(final boolean alapInd);

    public abstract boolean getasapInd();
    public abstract void setasapInd(final boolean asapInd);

    public abstract String getalapRelatedOARef();
    public abstract void setalapRelatedOARef(final String alapRelatedOARef);

    public abstract FullPartialIndTP.FullPartialInd getfullPartialInd();
    public abstract void setfullPartialInd(final FullPartialIndTP.FullPartialInd fullPartialInd);

    public abstract PortingComplexityCodeTP.PortingComplexityCode getportingComplexityCode();
    public abstract void setportingComplexityCode(final PortingComplexityCodeTP.PortingComplexityCode portingComplexityCode);

    protected abstract InfrastructureConflictTP.InfrastructureConflict getinfraConflictDesc();
    protected abstract void setinfraConflictDesc(final InfrastructureConflictTP.InfrastructureConflict infraConflictDesc);

    protected abstract String getinfraConflictFreeText();
    protected abstract void setinfraConflictFreeText(final String infraConflictFreeText);

    public abstract String getNPRId();
    public abstract void setNPRId(final String nprId);

    public abstract OperatorPortingTP.OperatorPorting getoperatorPortingImportInd();
    public abstract void setoperatorPortingImportInd(final OperatorPortingTP.OperatorPorting operatorPortingImportInd);

    public abstract Date getprovisioningCompletionDate();
    public abstract void setprovisioningCompletionDate(final Date provisioningCompletionDate);

    public abstract boolean getloa();
    public abstract void setloa(final boolean loa);

    public abstract boolean getcloseWithoutAutho();
    public abstract void setcloseWithoutAutho(final boolean closeWithoutAutho);

    public abstract Date getbillingStartDate();
    public abstract void setbillingStartDate(final Date billingStartDate);

    public abstract Date getbillingEndDate();
    public abstract void setbillingEndDate(final Date billingEndDate);

    public abstract AmendIndicatorTP.AmendIndicator getamendInd();
    public abstract void setamendInd(final AmendIndicatorTP.AmendIndicator amendInd);
    
    /**
     * connectionId is exposed through getConnection and setConnection. Unlike the neighbouring
     * attributes, createProvisioningInfoObj does not initialise it and neither copy method copies
     * it.
     */
    protected abstract String getconnectionId();
    protected abstract void setconnectionId(final String connectionId);
    
    protected abstract TsiAllocationStatusTP.TsiAllocationStatus getm_statusTsiAlloc();
    protected abstract void setm_statusTsiAlloc(final TsiAllocationStatusTP.TsiAllocationStatus statusTsiAlloc);
    
    protected abstract String getm_activeSn();
    protected abstract void setm_activeSn(final String activeSn);

    protected abstract String getm_serviceId();
    protected abstract void setm_serviceId(final String serviceId);

    /**
     * The cost estimates are doubles whose default is NaN. createProvisioningInfoObj stores NaN,
     * and the public getters return NaN on failure.
     */
    protected abstract double getm_estimatedCost();
    protected abstract void setm_estimatedCost(final double estimatedCost);

    protected abstract double getm_groupEstimatedCost();
    protected abstract void setm_groupEstimatedCost(final double groupEstimatedCost);
        
    protected abstract Date getm_estimatedTargetDate();
    protected abstract void setm_estimatedTargetDate(final Date estimatedTargetDate);
    
    public abstract boolean getm_preCabledSite();
    public abstract void setm_preCabledSite(final boolean preCabledSite);
        
    public abstract Date getm_appointmentDateAndTime();
    public abstract void setm_appointmentDateAndTime(final Date appointmentDateAndTime);

    protected abstract boolean getm_severalAppointmentInd();
    protected abstract void setm_severalAppointmentInd(final boolean severalAppointmentInd);
    
    protected abstract ProvisioningStatusTP.ProvisioningStatus getm_provisioningStatus();
    protected abstract void setm_provisioningStatus(final ProvisioningStatusTP.ProvisioningStatus provisioningStatus);
    
    //--- lastOssInterfacesInfo

    protected abstract java.util.HashMap getlastOssInterfacesInfo();
    protected abstract void setlastOssInterfacesInfo(java.util.HashMap lastOssInterfacesInfo);

    /**
     * Creates an entity whose key and prInfoId are both the given order unit id, gives its
     * attributes defaults, and macro-locks it to its order unit. It returns null for a null id,
     * when the factory does not report successCN, or when any later step throws; in the last case
     * message 3009 is pushed first.
     */
    public static OmProvisioningInfo createProvisioningInfoObj (String orderUnitId)
    {
        try
        {
            OmProvisioningInfo provisioningInfo = null;
            if (orderUnitId == null)
            {
                return null;
            }

            // The holder starts out holding null; Factory.createEntity places the new instance in
            // it.
            IlEntityHolder provisioningInfoH = new IlEntityHolder(provisioningInfo);
            // Utils.strCast is applied only to the key passed to the factory. The unconverted id
            // is what gets written into orderUnitId and prInfoId below.
            if (Factory.createEntity(OmProvisioningInfo.class,
                                     (String)Utils.strCast(orderUnitId),
                                     provisioningInfoH) != ErrorCode.successCN)
            {
                provisioningInfo = (OmProvisioningInfo)provisioningInfoH.value;
                // A failed creation returns null here without pushing any message of its own.
                return null;
            }

            provisioningInfo = (OmProvisioningInfo)provisioningInfoH.value;
            // Both key attributes receive the same id, so getOrderUnitIdVal and getPrInfoIdVal
            // return equal values for an instance built here.
            provisioningInfo.setprInfoId(orderUnitId);
            provisioningInfo.setorderUnitId(orderUnitId);
            // Defaults: flags are false and references and dates are null, except the operator
            // porting import indicator, which is set to OperatorPortingTP.N, and the two costs,
            // which are set to NaN.
            provisioningInfo.setalapInd(false);
            provisioningInfo.setasapInd(false);
            provisioningInfo.setalapRelatedOARef(null);
            provisioningInfo.setfullPartialInd(null);
            provisioningInfo.setportingComplexityCode(null);
            provisioningInfo.setinfraConflictDesc(null);
            provisioningInfo.setinfraConflictFreeText(null);
            provisioningInfo.setNPRId(null);
            provisioningInfo.setoperatorPortingImportInd(OperatorPortingTP.N);
            provisioningInfo.setprovisioningCompletionDate(null);
            provisioningInfo.setloa(false);
            provisioningInfo.setcloseWithoutAutho(false);
            provisioningInfo.setbillingStartDate(null);
            provisioningInfo.setbillingEndDate(null);
            provisioningInfo.setamendInd(null);
            provisioningInfo.setm_statusTsiAlloc(null);
            provisioningInfo.setm_activeSn(null);
            provisioningInfo.setm_serviceId(null);
            provisioningInfo.setm_estimatedCost(Double.NaN);
            provisioningInfo.setm_groupEstimatedCost(Double.NaN);
            provisioningInfo.setm_estimatedTargetDate(null);
            provisioningInfo.setm_preCabledSite(false);
            provisioningInfo.setm_appointmentDateAndTime(null);
            provisioningInfo.setm_severalAppointmentInd(false);
            provisioningInfo.setm_provisioningStatus(null);
            // The map starts empty, so the interface-info accessors find a map rather than null.
            // With an empty map they return -2147483647 for the index and NaN for the snapshot id.
            provisioningInfo.setlastOssInterfacesInfo(new java.util.HashMap());

            OmOrderUnit orderUnit = null;
            OmOrderUnitHolder orderUnitH =
                new OmOrderUnitHolder(orderUnit);

            // The order unit is fetched with the true flag. Only on successCN is the new entity
            // macro-locked to it; otherwise the entity is still returned, but without a lock.
            ErrorCode oStatus = OmOrderUnit.getOrderUnitByUnitId(orderUnitId, true, orderUnitH);
            if (oStatus == ErrorCode.successCN)
            {
                orderUnit = orderUnitH.value;
                provisioningInfo.setMacroLock(orderUnit);
            }
           
            return provisioningInfo;
        }
        catch(Exception e)
        {
            // Any exception after creation discards the reference to the partly initialised entity
            // and returns null, with message 3009 on the session stack.
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Copies every attribute except orderUnitId, prInfoId and connectionId from source into this
     * instance. The interface-info map is deep-copied, while the fulfillment message list is
     * passed as returned by the source getter. If a getter or setter throws, the attributes
     * already copied stay copied and message 3009 is pushed.
     */
    public void copyProvisioningInfo(OmProvisioningInfo source) {
        try {
            // orderUnitId and prInfoId are not copied.
            setalapInd(source.getalapInd());
            setasapInd(source.getasapInd());
            setalapRelatedOARef(source.getalapRelatedOARef());
            setfullPartialInd(source.getfullPartialInd());
            setportingComplexityCode(source.getportingComplexityCode());
            setinfraConflictDesc(source.getinfraConflictDesc());
            setinfraConflictFreeText(source.getinfraConflictFreeText());
            setNPRId(source.getNPRId());
            setoperatorPortingImportInd(source.getoperatorPortingImportInd());
            setprovisioningCompletionDate(source.getprovisioningCompletionDate());
            setloa(source.getloa());
            setcloseWithoutAutho(source.getcloseWithoutAutho());
            setbillingStartDate(source.getbillingStartDate());
            setbillingEndDate(source.getbillingEndDate());
            setamendInd(source.getamendInd());
            setm_statusTsiAlloc(source.getm_statusTsiAlloc());
            setm_activeSn(source.getm_activeSn());
            setm_serviceId(source.getm_serviceId());
            setm_estimatedCost(source.getm_estimatedCost());
            setm_groupEstimatedCost(source.getm_groupEstimatedCost());
            setm_estimatedTargetDate(source.getm_estimatedTargetDate());
            setm_preCabledSite(source.getm_preCabledSite());
            setm_appointmentDateAndTime(source.getm_appointmentDateAndTime());
            setm_severalAppointmentInd(source.getm_severalAppointmentInd());
            setm_provisioningStatus(source.getm_provisioningStatus());

            // Deep copy, so the per-sequence lists are not shared with the source
            HashMap map = source.getLastOssInterfacesInfoCopy();
            // If the copy routine returns null, because the source map is null or has a list
            // shorter than two, null is stored here.
            setlastOssInterfacesInfo(map);
            // The list reference returned by the source getter is handed over unchanged, so
            // whether the two instances share one list depends on the setter implementation.
            setfulfillmentMessages(source.getfulfillmentMessages());
        }
        catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Like copyProvisioningInfo, but does not copy the provisioning status
     * and the fulfillment messages.
     * @param source (OmProvisioningInfo)
     */
    public void copyProvisioningInfo4Amend(OmProvisioningInfo source) {
        // Follows the same order and the same partial-copy behaviour on error as
        // copyProvisioningInfo, so the target keeps its own provisioning status and fulfillment
        // messages.
        try {
            // orderUnitId and prInfoId are not copied.
            setalapInd(source.getalapInd());
            setasapInd(source.getasapInd());
            setalapRelatedOARef(source.getalapRelatedOARef());
            setfullPartialInd(source.getfullPartialInd());
            setportingComplexityCode(source.getportingComplexityCode());
            setinfraConflictDesc(source.getinfraConflictDesc());
            setinfraConflictFreeText(source.getinfraConflictFreeText());
            setNPRId(source.getNPRId());
            setoperatorPortingImportInd(source.getoperatorPortingImportInd());
            setprovisioningCompletionDate(source.getprovisioningCompletionDate());
            setloa(source.getloa());
            setcloseWithoutAutho(source.getcloseWithoutAutho());
            setbillingStartDate(source.getbillingStartDate());
            setbillingEndDate(source.getbillingEndDate());
            setamendInd(source.getamendInd());
            setm_statusTsiAlloc(source.getm_statusTsiAlloc());
            setm_activeSn(source.getm_activeSn());
            setm_serviceId(source.getm_serviceId());
            setm_estimatedCost(source.getm_estimatedCost());
            setm_groupEstimatedCost(source.getm_groupEstimatedCost());
            setm_estimatedTargetDate(source.getm_estimatedTargetDate());
            setm_preCabledSite(source.getm_preCabledSite());
            setm_appointmentDateAndTime(source.getm_appointmentDateAndTime());
            // The copy stops here. copyProvisioningInfo goes on to copy the provisioning status at
            // this point; this method does not.
            setm_severalAppointmentInd(source.getm_severalAppointmentInd());

            // Deep copy, so the per-sequence lists are not shared with the source
            HashMap map = source.getLastOssInterfacesInfoCopy();
            setlastOssInterfacesInfo(map);
        }
        catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Wrapper pattern shared by the accessor pairs below: the getter returns the stored value or,
     * if the abstract accessor throws, pushes message 3009 and returns null. The matching setter
     * returns successCN, or errorCN after pushing the message.
     */
    public AmendIndicatorTP.AmendIndicator getAmendIndVal() {
        try {
            return getamendInd();
        }
        catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    /**
     * The amend indicator starts as null from createProvisioningInfoObj and is copied by both copy
     * methods.
     */
    public ErrorCode setAmendIndVal(AmendIndicatorTP.AmendIndicator newval) {
        try {
            setamendInd(newval);
            return ErrorCode.successCN;
        }
        catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    /**
     * Reads slot 1 of the OSS entry. It returns NaN when there is no entry, when the slot is null,
     * or when the read fails; test the result with Double.isNaN, because NaN never equals itself.
     */
    public double getLastSnapshotIdVal() {
        try {
            return getLastSnapshotIdOfSequence("OSS");
        }
        catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return Double.NaN;
    }

    /**
     * Updates only the snapshot id of the OSS entry. A missing entry is created as [-2147483647,
     * newval], the same placeholder index that getLastInterfaceIndex reports when no index is
     * recorded. Example: {} with newval 12.0 gives {OSS=[-2147483647, 12.0]}, and a later
     * setLastInterfaceIndex(5) then gives {OSS=[5, 12.0]}.
     */
    public ErrorCode setLastSnapshotIdVal(double newval) {
        HashMap map = null;
        HashMap newMap = null;
        List list = null;
        try {
            map = getlastOssInterfacesInfo();
            // new HashMap(map) copies only the key-to-list references, so the set() in the else
            // branch changes the same list object that the previous map holds. If the stored map
            // is null, this constructor throws and the method ends with errorCN.
            newMap = new HashMap(map);
            if (!newMap.containsKey("OSS")) {
                list = new ArrayList(LAST_INTERFACE_INFO_FIELDS_NUMBER);
                list.add(LAST_INTERFACE_INDEX_FIELD, new Integer(-2147483647));
                list.add(LAST_SNAPSHOT_ID_FIELD, new Double(newval));
                newMap.put("OSS", list);
            } else {
                list = (List) newMap.get("OSS");
                list.set(LAST_SNAPSHOT_ID_FIELD, new Double(newval));
            }
            // The new map object is handed to the setter instead of the stored map being edited in
            // place.
            setlastOssInterfacesInfo(newMap);
            return ErrorCode.successCN;
        }
        catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    /**
     * Reads slot 0 of the OSS entry. -2147483647 is returned both when no index is recorded and
     * when the read fails; only the message stack tells the two apart.
     */
    public int getLastInterfaceIndex() {
        try {
            return getLastInterfaceIndexOfSequence("OSS");
        }
        catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return -2147483647;
    }

    /**
     * Mirrors setLastSnapshotIdVal for slot 0: a new OSS entry becomes [newval, NaN], and an
     * existing entry has only its index replaced. Example: {OSS=[-2147483647, 12.0]} with newval 5
     * gives {OSS=[5, 12.0]}.
     */
    public ErrorCode setLastInterfaceIndex(int newval) {
        HashMap  map    = null;
        HashMap  newMap = null;
        List   list   = null;
        try {
            map    = getlastOssInterfacesInfo();
            newMap = new HashMap(map);
            if (!newMap.containsKey("OSS")) {
                list = new ArrayList(LAST_INTERFACE_INFO_FIELDS_NUMBER);
                list.add(LAST_INTERFACE_INDEX_FIELD, new Integer(newval));
                list.add(LAST_SNAPSHOT_ID_FIELD, new Double(Double.NaN)); // There is no previous
                newMap.put("OSS", list);
            } else {
                list = (List) newMap.get("OSS");
                list.set(LAST_INTERFACE_INDEX_FIELD, new Integer(newval));
            }
            setlastOssInterfacesInfo(newMap);
            return ErrorCode.successCN;
        }
        catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    /**
     * Returns -2147483647 for a null key, a missing key or a null slot 0. A null stored map, an
     * empty list or a non-Integer in slot 0 throws inside the try, so message 3009 is pushed and
     * the same value is returned.
     */
    public int getLastInterfaceIndexOfSequence(String sequenceKey) {
        HashMap map    = null;
        List  list   = null;
        try {
            map = getlastOssInterfacesInfo();
            if (sequenceKey == null) {
                return -2147483647;
            }
            if (!map.containsKey(sequenceKey)) {
                return -2147483647;
            }
            list = (List) map.get(sequenceKey);
            Integer index = (Integer) list.get(LAST_INTERFACE_INDEX_FIELD);
            if (index == null) {
                return -2147483647;
            } else {
                return index.intValue();
            }
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return -2147483647;
    }

    /**
     * Does the same lookup for slot 1, with NaN as the fallback. There is no separate null-key
     * test; HashMap accepts null in containsKey, so a null key yields NaN unless such a key was
     * stored.
     */
    public double getLastSnapshotIdOfSequence(String sequenceKey) {
        HashMap map    = null;
        List  list   = null;
        try {
            map = getlastOssInterfacesInfo();
            if (!map.containsKey(sequenceKey)) {
                return Double.NaN;
            }
            list = (List) map.get(sequenceKey);
            Double snapshotID = (Double) list.get(LAST_SNAPSHOT_ID_FIELD);
            if (snapshotID == null) {
                return Double.NaN;
            } else {
                return snapshotID.doubleValue();
            }
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return Double.NaN;
    }

    /**
     * Sets both slots of one sequence in a single call. Because it returns nothing, failure shows
     * up only on the message stack. Example: ("OSS", 3, 7.0) on {OSS=[5, 12.0]} gives {OSS=[3,
     * 7.0]}, and on an empty map it adds that entry.
     */
    public void setLastInterfaceIndexSnapshotIdOfSequence(String sequenceKey, int index, double id) {
        HashMap map    = null;
        HashMap newMap = null;
        List  list   = null;
        try {
            map = getlastOssInterfacesInfo();
            newMap = new HashMap(map);
            if (!newMap.containsKey(sequenceKey)) {
                list = new ArrayList(LAST_INTERFACE_INFO_FIELDS_NUMBER);
                list.add(LAST_INTERFACE_INDEX_FIELD, new Integer(index));
                list.add(LAST_SNAPSHOT_ID_FIELD, new Double(id));
                newMap.put(sequenceKey, list);
            } else {
                list = (List) newMap.get(sequenceKey);
                // clear() comes first because add(index, value) inserts instead of replacing.
                // Without it, [5, 12.0] would become [3, 7.0, 5, 12.0] and the list would grow by
                // two on every call.
                list.clear();
                list.add(LAST_INTERFACE_INDEX_FIELD, new Integer(index));
                list.add(LAST_SNAPSHOT_ID_FIELD, new Double(id));
            }
            // As in the other setters, the freshly built map object is what gets stored. The list
            // edited above is still the same object the previous map held.
            setlastOssInterfacesInfo(newMap);
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Builds a map whose two-slot lists are new objects, so in-place edits to one instance's lists
     * do not reach the other. The Integer and Double values are shared, since they are immutable.
     * Returns null when the stored map is null, and a new empty map when it is empty.
     */
    private HashMap getLastOssInterfacesInfoCopy() {
        HashMap  map         = null;
        HashMap  newCopy     = null;
        List   oldInfo     = null;
        List   newInfo     = null;
        String key         = null;
        Map.Entry entry    = null;

        try {
            map = getlastOssInterfacesInfo();
            if (map == null) {
                return null;
            }
            if (map.isEmpty()) {
                return new HashMap();
            }
            newCopy = new HashMap(map.size());
            Iterator itr = map.entrySet().iterator();
            while (itr.hasNext()) {
                entry      = (Map.Entry) itr.next();
                key        = (String) entry.getKey();
                oldInfo    = (List) entry.getValue();
                // The capacity comes from the old list, but only slots 0 and 1 are copied. A list
                // shorter than two throws, which pushes message 3009 and makes the method return
                // null.
                newInfo    = new ArrayList(oldInfo.size());
                newInfo.add(LAST_INTERFACE_INDEX_FIELD, oldInfo.get(LAST_INTERFACE_INDEX_FIELD));
                newInfo.add(LAST_SNAPSHOT_ID_FIELD, oldInfo.get(LAST_SNAPSHOT_ID_FIELD));
                newCopy.put(key, newInfo);
            }
            return newCopy;
        }
        catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    /**
     * getgroupId uses this value as the key for its order action lookup. If the read fails, that
     * lookup is given null.
     */
    public String getOrderUnitIdVal() {
        try {
            return getorderUnitId();
        }
        catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    /**
     * Changes only the stored key attribute. prInfoId and an already cached groupId keep their
     * values.
     */
    public ErrorCode setOrderUnitIdVal(String newval) {
        try {
            setorderUnitId(newval);
            return ErrorCode.successCN;
        }
        catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    public String getPrInfoIdVal() {
        try {
            return getprInfoId();
        }
        catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public ErrorCode setPrInfoIdVal(String newval) {
        try {
            setprInfoId(newval);
            return ErrorCode.successCN;
        }
        catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    public String getAlapRelatedOARefVal() {
        try {
            return getalapRelatedOARef();
        }
        catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public ErrorCode setAlapRelatedOARefVal(String newval) {
        try {
            setalapRelatedOARef(newval);
            return ErrorCode.successCN;
        }
        catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    /**
     * The boolean getters fall back to false on failure, so a stored false and a failed read look
     * the same to the caller; only the message stack shows the failure.
     */
    public boolean getAlapIndVal() {
        try {
            return getalapInd();
        }
        catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return false;
    }

    public ErrorCode setAlapIndVal(boolean newval) {
        try {
            setalapInd(newval);
            return ErrorCode.successCN;
        }
        catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    /**
     * Like the other boolean flags, loa is set to false both by onCreate and by
     * createProvisioningInfoObj.
     */
    public boolean getLoaVal() {
        try {
            return getloa();
        }
        catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return false;
    }

    public ErrorCode setLoaVal(boolean newval) {
        try {
            setloa(newval);
            return ErrorCode.successCN;
        }
        catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    public boolean getCloseWithoutAuthoVal() {
        try {
            return getcloseWithoutAutho();
        }
        catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return false;
    }

    public ErrorCode setCloseWithoutAuthoVal(boolean newval) {
        try {
            setcloseWithoutAutho(newval);
            return ErrorCode.successCN;
        }
        catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    public boolean getAsapIndVal() {
        try {
            return getasapInd();
        }
        catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return false;
    }

    public ErrorCode setAsapIndVal(boolean newval) {
        try {
            setasapInd(newval);
            return ErrorCode.successCN;
        }
        catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    /**
     * The date getters return null both for an unset date and for a failed read.
     */
    public Date getProvisioningCompletionDateVal() {
        try {
            return getprovisioningCompletionDate();
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public ErrorCode setProvisioningCompletionDateVal(Date newval) {
        try {
            setprovisioningCompletionDate(newval);
            return ErrorCode.successCN;
        }
        catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    public Date getBillingStartDateVal() {
        try {
            return getbillingStartDate();
        }
        catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public ErrorCode setBillingStartDateVal(Date newval) {
        try {
            setbillingStartDate(newval);
            return ErrorCode.successCN;
        }
        catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    public Date getBillingEndDateVal() {
        try {
            return getbillingEndDate();
        }
        catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public ErrorCode setBillingEndDateVal(Date newval) {
        try {
            setbillingEndDate(newval);
            return ErrorCode.successCN;
        }
        catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    /**
     * The NPR id starts as null and is copied by both copy methods.
     */
    public String getNPRIdVal() {
        try {
            return getNPRId();
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public ErrorCode setNPRIdVal(String newval) {
        try {
            setNPRId(newval);
            return ErrorCode.successCN;
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    public FullPartialIndTP.FullPartialInd getFullPartialIndVal() {
        try {
            return getfullPartialInd();
        }
        catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public ErrorCode setFullPartialIndVal(FullPartialIndTP.FullPartialInd newval) {
        try {
            setfullPartialInd(newval);
            return ErrorCode.successCN;
        }
        catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    public PortingComplexityCodeTP.PortingComplexityCode getPortingComplexityCodeVal() {
        try {
            return getportingComplexityCode();
        }
        catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public ErrorCode setPortingComplexityCodeVal(PortingComplexityCodeTP.PortingComplexityCode newval) {
        try {
            setportingComplexityCode(newval);
            return ErrorCode.successCN;
        }
        catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    public InfrastructureConflictTP.InfrastructureConflict getInfraConflictDescVal() {
        try {
            return getinfraConflictDesc();
        }
        catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public ErrorCode setInfraConflictDescVal(InfrastructureConflictTP.InfrastructureConflict newval) {
        try {
            setinfraConflictDesc(newval);
            return ErrorCode.successCN;
        }
        catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    public String getInfraConflictFreeTextVal() {
        try {
            return getinfraConflictFreeText();
        }
        catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public ErrorCode setInfraConflictFreeTextVal(String newval) {
        try {
            setinfraConflictFreeText(newval);
            return ErrorCode.successCN;
        }
        catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    /**
     * Returns null on failure, although createProvisioningInfoObj stores OperatorPortingTP.N. A
     * null here therefore means either a failed read or a value that was later set to null.
     */
    public OperatorPortingTP.OperatorPorting getOperatorPortingImportIndVal() {
        try {
            return getoperatorPortingImportInd();
        }
        catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public ErrorCode setOperatorPortingImportIndVal(OperatorPortingTP.OperatorPorting newval) {
        try {
            setoperatorPortingImportInd(newval);
            return ErrorCode.successCN;
        }
        catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    /**
     * Exposes the protected connectionId attribute under the shorter name getConnection;
     * setConnection below is its only public writer.
     */
    public String getConnection() {
        try {
            return getconnectionId();
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public ErrorCode setConnection(String newval) {
        try {
            setconnectionId(newval);
            return ErrorCode.successCN;
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    public TsiAllocationStatusTP.TsiAllocationStatus getStatusTsiAlloc() {
        try {
            return getm_statusTsiAlloc();
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public ErrorCode setStatusTsiAlloc(TsiAllocationStatusTP.TsiAllocationStatus newval) {
        try {
            setm_statusTsiAlloc(newval);
            return ErrorCode.successCN;
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    /**
     * Exposes the protected m_activeSn attribute, which starts as null and is copied by both copy
     * methods.
     */
    public String getActiveSN() {
        try {
            return getm_activeSn();
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public ErrorCode setActiveSN(String newval) {
        try {
            setm_activeSn(newval);
            return ErrorCode.successCN;
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    public String getServiceId() {
        try {
            return getm_serviceId();
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public ErrorCode setServiceId(String newval) {
        try {
            setm_serviceId(newval);
            return ErrorCode.successCN;
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    /**
     * Returns NaN on failure, which is also the default stored by createProvisioningInfoObj, so an
     * unset cost and a failed read both come back as NaN.
     */
    public double getEstimatedCost() {
        try {
            return getm_estimatedCost();
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return Double.NaN;
    }

    public ErrorCode setEstimatedCost(double newval) {
        try {
            setm_estimatedCost(newval);
            return ErrorCode.successCN;
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    /**
     * The group-level estimate follows the same NaN conventions as getEstimatedCost and is stored
     * separately from it.
     */
    public double getGroupEstimatedCost() {
        try {
            return getm_groupEstimatedCost();
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return Double.NaN;
    }

    public ErrorCode setGroupEstimatedCost(double newval) {
        try {
            setm_groupEstimatedCost(newval);
            return ErrorCode.successCN;
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    public Date getEstimatedTargetDate() {
        try {
            return getm_estimatedTargetDate();
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public ErrorCode setEstimatedTargetDate(Date newval) {
        try {
            setm_estimatedTargetDate(newval);
            return ErrorCode.successCN;
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    /**
     * The pre-cabled site flag is forced to false by onCreate and by createProvisioningInfoObj
     * before any caller sets it.
     */
    public boolean getPreCabledSite() {
        try {
            return getm_preCabledSite();
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return false;
    }

    public ErrorCode setPreCabledSite(boolean newval) {
        try {
            setm_preCabledSite(newval);
            return ErrorCode.successCN;
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    public Date getAppointmentDateAndTime() {
        try {
            return getm_appointmentDateAndTime();
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public ErrorCode setAppointmentDateAndTime(Date newval) {
        try {
            setm_appointmentDateAndTime(newval);
            return ErrorCode.successCN;
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    /**
     * Wraps the protected several-appointments flag, which defaults to false at creation.
     */
    public boolean getSeveralAppointmentInd() {
        try {
            return getm_severalAppointmentInd();
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return false;
    }

    public ErrorCode setSeveralAppointmentInd(boolean newval) {
        try {
            setm_severalAppointmentInd(newval);
            return ErrorCode.successCN;
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    /**
     * Public wrapper over the protected status. copyProvisioningInfo carries this value over, but
     * copyProvisioningInfo4Amend does not.
     */
    public ProvisioningStatusTP.ProvisioningStatus getProvisioningStatus() {
        try {
            return getm_provisioningStatus();
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public ErrorCode setProvisioningStatus(ProvisioningStatusTP.ProvisioningStatus val) {
        try {
            setm_provisioningStatus(val);
            return ErrorCode.successCN;
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    // Attribute fulfillmentMessages

    public static final java.lang.String atch$fulfillmentMessages$ElementType = "mellano.oms.algorithms.mapping.FulfillmentMsg";
    /**
     * The element class of this list is named in the string constant above. Reading, replacing and
     * appending are abstract, and createProvisioningInfoObj does not initialise the list.
     */
    protected abstract List<FulfillmentMsg> getfulfillmentMessages();
    protected abstract void setfulfillmentMessages(final List<FulfillmentMsg> fulfillmentMessages);
    protected abstract boolean addfulfillmentMessages(final FulfillmentMsg fulfillmentMessage);
    /**
     * Attribute descriptor resolved once, when the class is initialised, through
     * Utils.requireAttribute. clearFulfillmendMessages passes it to setUndetermined.
     */
    public static final Attribute _fulfillmentMessages = Utils.requireAttribute(OmProvisioningInfo.class, "fulfillmentMessages"); 

    public void clearFulfillmendMessages() {
        // Marks the attribute as undetermined through the inherited setUndetermined instead of
        // storing an empty list or null through the setter.
        setUndetermined(_fulfillmentMessages);
    }

    /**
     * res stays null if the getter throws, so on failure the method returns null, like the other
     * wrappers.
     */
    public List<FulfillmentMsg> getFulfillmentMessagesVal() {
        List<FulfillmentMsg> res = null; 
        try {
            res = getfulfillmentMessages();
            return res;
        }
        catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return res;
    }

    /**
     * Replaces the whole list. copyProvisioningInfo calls the abstract setter directly for the
     * same purpose.
     */
    public ErrorCode setFulfillmentMessagesVal(List<FulfillmentMsg> val) {
        try {
            setfulfillmentMessages(val);
            return ErrorCode.successCN;
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    /**
     * The boolean returned by addfulfillmentMessages is dropped, so callers learn of a failure
     * only through the message stack.
     */
    public void addFulfillmentMessagesVal(FulfillmentMsg val) {
        try {
            addfulfillmentMessages(val);
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
}
