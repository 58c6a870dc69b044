/*
 * Stores the summary fields of one version of an ApObj: ids, dates, state, status, order action
 * and links to other objects. It answers reads either from those fields or, once a full ApVersion
 * is attached, from that version. Most getters ending in Val first call obtainVersionHeaders on
 * the owning ApObj, then delegate to getversion() when it is set and otherwise fall back to the
 * header's stored field; the matching setters write only the header field. getVersionVal loads the
 * full version by primary key, outside the current transaction, and attaches it through init.
 * Neighbouring versions are found by sorting headers with ApVersion.before and walking the list,
 * while the static findOrCreate family maps a version or object class to its header class through
 * one shared map and reuses or creates one header per AP id and version id.
 */
package mellano.oms.apcore;

import mellano.epi.datamanager.Transaction;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.AttributeStatus;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.oms.apbiz.ApChargeInfo;
import mellano.oms.apbiz.ApObjChargeInfo;
import mellano.oms.apbiz.ApPricePlanExtended;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.APSubStatusTP;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.osproduct.ApTechGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class ApVersionHeader extends IlEntity implements BusinessObject, AttributeStatus, ApVersionInterface , Comparable{

    /**
     * Header class names loaded with Class.forName through headerClassNames; moving or renaming a
     * header class needs the matching string changed here.
     */
    private static final String ApItemHeaderClassName = "mellano.oms.apcore.ApItemHeader";
    private static final String ApAssociationHeaderClassName = "mellano.oms.apcore.ApAssociationHeader";
    private static final String ApCustomerReferenceHeaderClassName = "mellano.oms.apcore.ApCustomerReferenceHeader";
    private static final String ApChargeInfoHeaderClassName = "mellano.oms.apbiz.ApChargeInfoHeader";
    private static final String ApAttachmentHeaderClassName = "mellano.oms.apcore.ApAttachmentHeader";
    private static final String ApItemHeaderBOClassName = "mellano.oms.apcore.ApItemHeaderBO";
    private static final String ApPricePlanHeaderClassName = "mellano.oms.apcore.ApPricePlanHeader";

    /**
     * Two-way lookup table filled in the static block: a version or object Class maps to a header
     * class name String, and each header class name String maps back to an object Class. A Class
     * key never equals a String key, so both directions share one map.
     */
    private static HashMap headerClassNames;

    private static HashMap getHeaderClassNames(){
        return headerClassNames;
    }

    protected abstract String getapID();
    protected abstract void setapID(String apID);

    protected abstract String getapVersionID();
    protected abstract void setapVersionID(String apVersionID);

    protected abstract Date getstartDate();
    protected abstract void setstartDate(Date startDate);

    protected abstract Date getendDate();
    protected abstract void setendDate(Date endDate);

    protected abstract Date getprovisioningDate();
    protected abstract void setprovisioningDate(Date provisioningDate);

    protected abstract Date getlastSchedulingDate();
    protected abstract void setlastSchedulingDate(Date lastSchedulingDate);

    protected abstract boolean getisMain();
    protected abstract void setisMain(boolean isMain);

    protected abstract java.lang.String getorderActionID();
    protected abstract void setorderActionID(java.lang.String orderActionID);

    protected abstract APStateTP.APState getversionState();
    protected abstract void setversionState(APStateTP.APState versionState);

    protected abstract APStateTP.APState getversionSubState();
    protected abstract void setversionSubState(APStateTP.APState versionSubState);

    protected abstract APStatusTP.APStatus getstatus();
    protected abstract void setstatus(APStatusTP.APStatus status);

    protected abstract APSubStatusTP.APSubStatus getsubstatus();
    protected abstract void setsubstatus(APSubStatusTP.APSubStatus subStatus);

    protected abstract String getentityType();
    protected abstract void setentityType(String entityType);

    protected abstract boolean getisRelevant();
    protected abstract void setisRelevant(boolean isRelevant);

    protected abstract String getdominantID();
    protected abstract void setdominantID(String dominantID);

    protected abstract mellano.oms.infra.domains.dynamic.DynOrderModeTP.DynOrderMode getorderMode();
    protected abstract void setorderMode(mellano.oms.infra.domains.dynamic.DynOrderModeTP.DynOrderMode orderMode);

    protected abstract String getsubordinateID();
    protected abstract void setsubordinateID(String subordinateID);

    protected abstract ChargeEventTP.ChargeEvent getactionType();
    protected abstract void setactionType(ChargeEventTP.ChargeEvent actionType);

    protected abstract DynServiceTypeTP.DynServiceType getserviceType();
    protected abstract void setserviceType(DynServiceTypeTP.DynServiceType serviceType);

    public abstract ApVersion getversion();
    protected abstract void setversion(ApVersion version);

    /**
     * In this class the setter stores nothing and the getter returns null; a subclass has to
     * override both for the main item id given to the long init to be kept.
     */
    protected void setMainApIDVal(String val){
    }
    protected String getMainApIDVal(){
        return null;
    }

	public abstract int getpartitionKey();
	public abstract void setpartitionKey(int partitionKey);
	/**
	 * Orders headers with ApVersion.before, the same rule the sorts in addThisVersionToVersionList
	 * and isFirstVersion use; o must also be an ApVersionInterface or the cast fails.
	 */
	public int compareTo(Object o){
		return ApVersion.before(this,(ApVersionInterface) o);
	}
	/**
	 * Follows the getter pattern used throughout: load the object's version headers, prefer the
	 * attached full version, and fall back to this header's stored value.
	 */
	public int getPartitionKeyVal() {
		getObjVal().obtainVersionHeaders(ApObj._VERSIONs);
        if (getversion() != null) return getversion().getPartitionKeyVal();
		 return getpartitionKey();
	}
    public java.util.Date getStartDateVal(){
		getObjVal().obtainVersionHeaders(ApObj._VERSIONs);
        if (getversion() != null) return getversion().getStartDateVal();
        return getstartDate();
    }
    /**
     * Writes only the header field and always reports success; an attached version keeps its own
     * start date, and getStartDateVal keeps returning that one.
     */
    public ErrorCode setStartDateVal(java.util.Date val){
        setstartDate(val);
        return ErrorCode.successCN;
    }

    /**
     * With setToVersion the date also goes to the version; getVersionVal may first load that
     * version from the database, and when none is found only the header changes.
     */
    public void setStartDateVal(java.util.Date val, boolean setToVersion){
        setstartDate(val);
        if (setToVersion && getVersionVal() != null) getversion().setStartDateVal(val);
    }
    public void setEndDateVal(java.util.Date val, boolean setToVersion){
        setendDate(val);
        if (setToVersion && getVersionVal() != null) getversion().setEndDateVal(val);
    }


    /**
     * A version is relevant unless it is CA or FI, or it is AS with an end date before
     * ApDatetime.adjustedMaxDate. Example: state AS with an end date equal to adjustedMaxDate
     * gives compare 0, so the result is true; state FI gives false whatever the date.
     */
    public boolean isRelevantVersion(APStateTP.APState state, Date endDate){
        return ((state != APStateTP.AS || ApDatetime.compare(endDate, ApDatetime.adjustedMaxDate) >= 0)
                && state != APStateTP.CA
                && state != APStateTP.FI);
    }

    /**
     * Attaches a loaded version: clean resets the header fields first, then the version and its
     * owning object are linked so later getters delegate to the version. Relevance is recomputed
     * only when the version has both a state and an end date; otherwise the earlier flag stays.
     */
    public void init(ApVersion version){
        clean();
        setversion(version);
        setObjVal(version.getObjVal());
        if (version.getversionState() != null && version.getendDate() != null)
            setisRelevant(isRelevantVersion(version.getversionState(), version.getendDate()));
    }

    /**
     * Resets only the fields listed; lastSchedulingDate, isMain, orderActionID, the version
     * sub-state and the sub-status keep their values.
     */
    protected void clean(){
        setapID(null);
        setapVersionID(null);
        setstartDate(null);
        setendDate(null);
        setversionState(null);
        setstatus(null);
        setentityType(null);
        setorderMode(null);
        setprovisioningDate(null);
        setdominantID(null);
        setsubordinateID(null);
        setactionType(null);
        setserviceType(null);
    }

    /**
     * Fills the header from one row of column values without attaching a version, so getters
     * answer from these fields until one is attached. Codes for state, status, order mode, action
     * type and service type become domain values through findByCode, and only the service type
     * code is checked for null before the lookup. parAP_ID must not be null, because isMain is
     * computed by comparing it with parMAIN_ITEM_ID.
     */
    public void init(String parAP_ID,   String parAP_VERSION_ID, String parENTITY_TYPE, String parORDER_MODE,
                     String parSTATE, Date parLAST_SCHED_DATE, Date parPROV_DATE, Date parSTART_DATE,
                     String parSTATUS, Date parEND_DATE,  String parMAIN_IND, String parAP_ID_DOMINANT,
                     String parORDER_ACTION_ID, String parAP_ID_SUBORDINATE, String parACTION_TYPE,
                     String parSERVICE_TYPE, String parMAIN_ITEM_ID,
                     ApObj obj){
        setapID(parAP_ID);
		setapVersionID(parAP_VERSION_ID);
		setstartDate(parSTART_DATE);
		setendDate(parEND_DATE);
        setprovisioningDate(parPROV_DATE);			setlastSchedulingDate(parLAST_SCHED_DATE);
        setisMain(parAP_ID.equals(parMAIN_ITEM_ID));
		setorderActionID(parORDER_ACTION_ID);
		setversionState((APStateTP.APState)APStateTP.def.findByCode(parSTATE));
		setstatus((APStatusTP.APStatus)APStatusTP.def.findByCode(parSTATUS));
		setentityType(parENTITY_TYPE);
		setdominantID(parAP_ID_DOMINANT);
		setorderMode((mellano.oms.infra.domains.dynamic.DynOrderModeTP.DynOrderMode)mellano.oms.infra.domains.dynamic.DynOrderModeTP.def.findByCode(parORDER_MODE));
		setsubordinateID(parAP_ID_SUBORDINATE);
		setactionType((ChargeEventTP.ChargeEvent)ChargeEventTP.def.findByCode(parACTION_TYPE));
		setserviceType (parSERVICE_TYPE == null ? null : (DynServiceTypeTP.DynServiceType)DynServiceTypeTP.def.findByCode(parSERVICE_TYPE));
        // Kept only if a subclass overrides setMainApIDVal, since the base method discards it.
        setMainApIDVal(parMAIN_ITEM_ID);
        setObjVal(obj);
        // Must come after the state and end date above are stored, because it reads them back
        // through the raw getters.
        setisRelevant(isRelevantVersion(getversionState(), getendDate()));
	}

    /**
     * AP id and version id read here are also the two halves of the key used by
     * findOrCreateByClass and queryByPrimaryKey.
     */
    public String getApIDVal(){
		getObjVal().obtainVersionHeaders(ApObj._VERSIONs);
        if (getversion() != null) return getversion().getAPIdVal();
        return getapID();
    }
    public void setApIDVal(String apID){
        setapID(apID);
    }
    public String getAPIdVal(){
        return getApIDVal();
    }

    public String getVersionIdVal(){
		getObjVal().obtainVersionHeaders(ApObj._VERSIONs);
        if (getversion() != null) return getversion().getVersionIdVal();
        return getapVersionID();
    }
    public void setApVersionIDVal(String apVersionID){
        setapVersionID(apVersionID);
    }
    public java.util.Date getEndDateVal(){
		getObjVal().obtainVersionHeaders(ApObj._VERSIONs);
        if (getversion() != null) return getversion().getEndDateVal();
        return getendDate();
    }
    public ErrorCode setEndDateVal(java.util.Date endDate){
        setendDate(endDate);
        return ErrorCode.successCN;
    }

    public String getEntityTypeVal(){
		getObjVal().obtainVersionHeaders(ApObj._VERSIONs);
        // With a version attached the type is the version's runtime class name, the same form
        // queryByPrimaryKey later passes to Class.forName.
        if (getversion() != null) return getversion().getClass().getName();
        return getentityType();
    }
    public void setEntityTypeVal(String entityType){
        setentityType(entityType);
    }
    public boolean isMainVal(){
		getObjVal().obtainVersionHeaders(ApObj._VERSIONs);
        if (getversion() != null) return getversion().isMain();
        return getisMain();
    }
    public void setMainVal(boolean isMain){
        setisMain(isMain);
    }

    public boolean isMain(){
    	return isMainVal();
    }

    public Date getLastSchedulingDateVal(){
		getObjVal().obtainVersionHeaders(ApObj._VERSIONs);
        if (getversion() != null) return getversion().getLastSchedulingDateVal();
        return getlastSchedulingDate();
    }
    public void setLastSchedulingDate(Date lastSchedulingDate){
        setlastSchedulingDate(lastSchedulingDate);
    }

    public String getOrderActionIdVal(){
		getObjVal().obtainVersionHeaders(ApObj._VERSIONs);
        // Unlike the other getters, the header's own value wins when the attribute is determined
        // and non-null; with no version attached the result is null rather than the header field.
        if(isDetermined(_orderActionID) && getorderActionID() != null) return getorderActionID();
        if (getversion() != null) return getversion().getOrderActionIdVal();
        return null;
    }
    public void setOrderActionIdVal(String orderActionID){
        setorderActionID(orderActionID);
    }
	public Date getProvisioningDateVal(){
		getObjVal().obtainVersionHeaders(ApObj._VERSIONs);
        // Only an ApItem version supplies a provisioning date; any other version type falls back
        // to the header field.
        if (getversion() != null && getversion() instanceof ApItem)
            return ((ApItem)getversion()).getProvisioningDateVal();
        return getprovisioningDate();
    }
	public void setProvisioningDateVal(Date provisioningDate){
        setprovisioningDate(provisioningDate);
    }
	public APStateTP.APState getVersionStateVal(){
		return getVersionStateVal(true);
    }

    /**
     * Passing false skips obtainVersionHeaders for callers that must not trigger loading the
     * object's headers.
     */
    public APStateTP.APState getVersionStateVal(boolean isToGetHeaders){
        if (isToGetHeaders)
            getObjVal().obtainVersionHeaders(ApObj._VERSIONs);
        if (getversion() != null) return getversion().getversionState();
        return getversionState();
    }

    public ErrorCode setVersionStateVal(APStateTP.APState state){
        setversionState(state);
        return ErrorCode.successCN;
    }

    /**
     * Loads no headers first, unlike the other getters, and returns the version's raw sub-state
     * when one is attached.
     */
    public APStateTP.APState getVersionSubStateVal(){
        if (getversion() != null) return getversion().getversionSubState();
        return getversionSubState();
    }
    public void setVersionSubStateVal(APStateTP.APState state){
        setversionSubState(state);
    }

    public APStatusTP.APStatus getStatusVal(){
		getObjVal().obtainVersionHeaders(ApObj._VERSIONs);
        if (getversion() != null) return getversion().getItemStatusVal();
        return getstatus();
    }

    /**
     * Alias of getStatusVal, so item status and status are the same stored value on a header.
     */
    public APStatusTP.APStatus getItemStatusVal() {
        return getStatusVal();
    }

    public void setStatusVal(APStatusTP.APStatus status){
        setstatus(status);
    }

    /**
     * Same effect as setStatusVal, but returns success for callers that expect an ErrorCode.
     */
    public ErrorCode setItemStatusVal(APStatusTP.APStatus status){
        setstatus(status);
        return ErrorCode.successCN;
    }
	public APSubStatusTP.APSubStatus getItemSubStatusVal(){
		getObjVal().obtainVersionHeaders(ApObj._VERSIONs);
        if (getversion() != null) return getversion().getItemSubStatusVal();
        return getsubstatus();
    }
	public void setItemSubStatusVal(APSubStatusTP.APSubStatus val){
        setsubstatus(val);
    }
    public mellano.oms.infra.domains.dynamic.DynServiceTypeTP.DynServiceType getServiceTypeVal(){
		getObjVal().obtainVersionHeaders(ApObj._VERSIONs);
        // As with the provisioning date, only an ApItem version is asked; other version types use
        // the header field.
        if (getversion() != null && getversion() instanceof ApItem)
            return ((ApItem)getversion()).getServiceTypeVal();
        return getserviceType();
    }
	public void setServiceTypeVal(mellano.oms.infra.domains.dynamic.DynServiceTypeTP.DynServiceType val){
        setserviceType(val);
    }

    /**
     * Returns the attached version or loads it by primary key. The query runs with the current
     * transaction suspended, and isSuspend makes sure resume is called only when suspend returned,
     * even if the query throws. A loaded version is attached through init, so later calls return
     * it at once; when nothing is found, null is returned and nothing is attached.
     */
    public ApVersion getVersionVal(){
        boolean isSuspend = false;
        ApVersion version = getversion();
        if (version != null) return version;
        try{
            Transaction.suspend();
            isSuspend = true;
            ApVersion v = queryByPrimaryKey();
            if (v == null) return null;
            init(v);
            // init sets relevance only when both state and end date are present; this line sets it
            // in every case.
            setisRelevant(isRelevantVersion(v.getversionState(), v.getendDate()));
            return v;
        }
        finally {
            if (isSuspend) Transaction.resume();
        }
    }

    /**
     * Finds the full version entity from this header's own key. entityType names the version
     * class, and the header's primary key string is expected to hold two parts separated by "__",
     * which ApFilter.twoKeysToObjName turns back into an object name. Example: a key A1__2 splits
     * into A1 and 2. Any failure, such as an unknown class name or a key with fewer than two
     * parts, returns null.
     */
    protected ApVersion queryByPrimaryKey(){
        try{
            Class versionCls = Class.forName(getentityType());
            AnyObjectHolder versionH = new AnyObjectHolder();
            String primaryKey = Utils.strCast(this);
            String[] keys = primaryKey.split("__");
            if (IlQuery.getEntityByKey(versionCls, ApFilter.twoKeysToObjName(keys[0], keys[1]), versionH)
                    != ErrorCode.successCN){
                return null;
            }
            if (versionH.value != null){
                return (ApVersion)versionH.getValue();
            }
            return null;
        }
        catch (Exception e){
            return null;
        }
    }
    public void setVersionVal(ApVersion version){
        setversion(version);
    }

    public String getDominantApId(){
		getObjVal().obtainVersionHeaders(ApObj._VERSIONs);
        if (getversion() != null) return getversion().getDominantApId();
        return getdominantID();
    }

    public void setDominantApId(String dominantID){
        setdominantID(dominantID);

    }

    /**
     * Reads the stored flag with no delegation to the version; both init methods, getVersionVal
     * and setRelevant write it.
     */
    public boolean isRelevant(){
        return getisRelevant();
    }

    public void setRelevant(boolean isRelevant){
        setisRelevant(isRelevant);
    }
    public String getSubordinateIDVal(){
		getObjVal().obtainVersionHeaders(ApObj._VERSIONs);
        if (getversion() != null) return getversion().getSubordinateIDVal();
        return getsubordinateID();
    }
    public void setSubordinateIDVal(String subordinateID){
        setsubordinateID(subordinateID);
    }

    public mellano.oms.infra.domains.dynamic.DynOrderModeTP.DynOrderMode getOrderModeVal(){
		getObjVal().obtainVersionHeaders(ApObj._VERSIONs);
        if (getversion() != null) return getversion().getOrderModeVal();
        return getorderMode();
    }

    public void setOrderModeVal(mellano.oms.infra.domains.dynamic.DynOrderModeTP.DynOrderMode val){
        setorderMode(val);
    }
	public abstract  ApObj getObjVal();
	public abstract void setObjVal(ApObj obj);

    /**
     * Finds the header just before this one among the object's non-cancelled headers. With
     * proposal true, this header is added to that list only when its state is CA;
     * calculatePreviousVersionHeader needs it to be in the list, or it reports message 162.
     */
    public ApVersionHeader getPreviousVersionHeaderWithProposals(){
        try{
            ApObj obj = getObjVal();
            if (obj == null) return null;
            ListSet versions = obj.getNonCancelledVersionHeaders();
            versions = addThisVersionToVersionList(versions, true);
            return calculatePreviousVersionHeader(versions);
        }
        catch(Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getIlMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Adds this header and re-sorts when it is CA, or when it is not in delivery mode and proposal
     * is false; otherwise the list comes back untouched. The list passed in is changed in place
     * and also returned.
     */
    final public ListSet addThisVersionToVersionList(ListSet versions, boolean proposal){
        if ((getVersionStateVal() == APStateTP.CA ||
            !isInDeliveryMode() && !proposal)){
            versions.add(this);
            // Sorting goes through a list copy with ApVersion.before, the ordering compareTo uses,
            // and the result is written back after clear so the caller's ListSet instance holds
            // the new order.
            List ul = new ArrayList(versions);
            Collections.sort(ul, new Comparator() {
                 public int compare(Object o1, Object o2){
                     return ApVersion.before((ApVersionInterface)o1,(ApVersionInterface)o2);
                 }
             });
            versions.clear();
            versions.addAll(ul);
        }
        return versions;

    }

    /**
     * Walks the sorted list remembering the element seen last and returns it when the walk reaches
     * this header by identity; null comes back when this header is first. Before a relevant
     * predecessor is returned, if ApContext.getContext finds no context for its version, that
     * version's own-context flag is set to whether this version has a context assigned, or false
     * when this header is not relevant. getVersionVal is called on both headers, so their versions
     * may be loaded from the database.
     */
    public ApVersionHeader calculatePreviousVersionHeader(ListSet iVersions){
        try{
            ApVersionHeader version = null;
            for (Iterator _itr_v = iVersions.iterator();_itr_v.hasNext();) {
                ApVersionHeader v = (ApVersionHeader)_itr_v.next();
                if(v == this){
                    if(version != null && version.isRelevant()){
                        ApContext context = ApContext.getContext(version.getVersionVal());
                        if (context == null){
                            boolean isAssigned = false;
                            if (isRelevant()){
                                isAssigned = getVersionVal().isContextAssigned();
                            }
                            version.getVersionVal().setOwnContext(isAssigned);
                        }
                    }
                    return version;
                }
                version = v;
            }
            // this version is not in the list
            List msgParams = new TypedList(String.class);
            // Message 162 carries the AP id as its only parameter.
            msgParams.add(getApIDVal());
            IlSession.getSession().getIlMessageStack().push(162, msgParams, null, null, null, null, 0);
            return null;
          }
        catch(Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getIlMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Returns false only when all three hold: the state is not AS, an order action id is present,
     * and ApVersion.thisIsDeliveryMode rejects the order mode. The order mode is read from the
     * header field, not through getOrderModeVal. Example: any AS header counts as in delivery
     * mode.
     */
    public boolean isInDeliveryMode(){
        if (getVersionStateVal() != APStateTP.AS &&
            getOrderActionIdVal() != null &&
            !ApVersion.thisIsDeliveryMode(getorderMode()))
            return false;
        return true;

    }

    /**
     * Same list as getPreviousVersionHeaderWithProposals, walked forward; isLastVersion relies on
     * the null result here.
     */
    public ApVersionHeader getNextVersionHeaderWithProposals(){
        try{
            ApObj obj = getObjVal();
            if (obj == null) return null;
            ListSet versions = obj.getNonCancelledVersionHeaders();
            versions = addThisVersionToVersionList(versions, true);

            return calculateNextVersionHeader(versions);
        }
        catch(Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getIlMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Returns the element after this header in list order. v holds the element at index i-1, so
     * when v is this header, index i is the next one. A relevant next version gets its own-context
     * flag from this version, as in calculatePreviousVersionHeader but without the ApContext
     * check. Example: for [A, this, B], at i = 1 v is A and moves to this; at i = 2 v is this and
     * B is returned. An empty list, or one without this header, pushes message 162 and returns
     * null; when this header is last, null is returned with no message.
     */
    public ApVersionHeader calculateNextVersionHeader(ListSet iVersions){
            try{
                int versionsNum = iVersions.size();
                if (versionsNum == 0){
                    IlSession.getSession().getIlMessageStack().push(162, Collections.singletonList(getAPIdVal()), null, null, null, null, 0);
                    return null;
                }
                ApVersionHeader v = (ApVersionHeader)iVersions.get(0);
                for (int i = 1; i < versionsNum; i++){
                    if(v == this){
                        ApVersionHeader nextVersion = (ApVersionHeader)iVersions.get(i);
                        if(nextVersion.isRelevant()){
                                boolean isAssigned = false;
                                if (isRelevant()){
                                    isAssigned = getVersionVal().isContextAssigned();
                                }
                                nextVersion.getVersionVal().setOwnContext(isAssigned);
                        }
                        return nextVersion;
                    }
                    else{
                       v = (ApVersionHeader)iVersions.get(i);
                    }
                }

                // After the loop v is the last element; only when it is not this header was this
                // header absent from the list.
                if (v != this){
					IlSession.getSession().getIlMessageStack().push(162, Collections.singletonList(getAPIdVal()), null, null, null, null, 0);

                }
              return null;
              }
            catch(Exception e){
                IlMessage msg = new IlMessage(3009, e, true);
	            IlSession.getSession().getIlMessageStack().push(msg);
                return null;
            }
        }



    /**
     * Uses all version headers of the object, wrapped in a new ProtectableListSet before this
     * header may be added; with proposal false it is added when it is CA or not in delivery mode.
     */
    public ApVersionHeader getPreviousVersionHeader(){
        try{
            ApObj obj = getObjVal();
            if (obj == null) return null;
            ListSet versions = new ProtectableListSet(obj.getVersionHeaders());
            versions = addThisVersionToVersionList(versions, false);
            return calculatePreviousVersionHeader(versions);

	    }
        catch(Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
	        return null;
        }
    }

    /**
     * With a version attached the version decides. Otherwise the last non-cancelled header of this
     * object must load a version that has a primary key; the main item object is then found
     * through getMainItemObj, and the result is true when any of that object's version headers
     * carries iOAId as its order action id. Each failed step gives false, and an exception is
     * pushed as message 3009 and also gives false.
     */
    public boolean isOAofMyProduct(String iOAId) {
        if(getversion() != null) return getversion().isOAofMyProduct(iOAId);
        try {
            ApObjItem obj = null;
            ListSet versions = null;
            if(getversion() == null)
            {
                ListSet headers = getObjVal().getNonCancelledVersionHeaders();
                if(headers == null || headers.isEmpty())
                   return false;
                ApVersionHeader vh = (ApVersionHeader)headers.get(headers.size()-1);
                if(vh == null || vh.getVersionVal() == null || vh.getVersionVal().getPrimaryKey() == null)
                   return false;
                obj = getMainItemObj();
                if(obj == null)
                    return false;
            }
            if(obj == null)
               return false;
            versions = obj.getAllVersionHeaders();
            for(Iterator _itr_v = versions.iterator();_itr_v.hasNext();){
                ApVersionHeader v = (ApVersionHeader)_itr_v.next();
                // for all the versions of this product
                // check if the oaId in the parameter is the OA of any version, if so - it is my OA
                if(v.getOrderActionIdVal() != null && v.getOrderActionIdVal().equals(iOAId))
                        return true;
            }
            return false;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
    /**
     * Picks the starting item: this header's own AP id when the object is an ApObjItem, otherwise
     * the dominant AP id. The last header in that item's full version list, which must be an
     * ApItemHeaderBO, then supplies the result through its own getMainItemObj. A missing id,
     * object or empty header list gives null.
     */
    public ApObjItem getMainItemObj(){
        ApObjItem obj = null;
        String itemID = null;
        if (getObjVal() instanceof ApObjItem) itemID = getApIDVal();
        else itemID = getDominantApId();
        if (itemID == null) return null;
        obj = (ApObjItem)ApObj.getObjById(itemID);
        if(obj == null) return null;
        ListSet allVersionsH = obj.getAllVersionHeaders();
        int count = 0;
        if((count = allVersionsH.size()) <= 0) return null;
        obj = ((ApItemHeaderBO)allVersionsH.get(count-1)).getMainItemObj();
        return obj;
    }

    /**
     * Compares by identity when a version is attached, otherwise by AP id and version id.
     */
    public boolean isThisVersion(ApVersion version){
        if (getversion() != null) return (getversion() ==  version);

        return getApIDVal().equals(version.getAPIdVal()) &&
                getVersionIdVal().equals(version.getVersionIdVal());

    }

    public void setObjfromDB(ApObj val){
        setObjVal(val);
    }
    /**
     * Resolves the dominant object from the version when attached, else by looking up the stored
     * dominant id; either way the result is cast to ApObjItemBO.
     */
    public ApObjItemBO getDOMINANTVal(){

        if (getversion() != null) return (ApObjItemBO) getversion().getDOMINANTVal();
        if (getdominantID() == null) return null;
		return (ApObjItemBO)ApObj.getObjById(getdominantID());
    }
    public ApObj getSUBORDINATEVal(){
        if (getversion() != null) return (ApObjItem)getversion().getSUBORDINATEVal();
        if (getsubordinateID() == null) return null;
		ApObjItem obj = (ApObjItem)ApObj.getObjById(getsubordinateID());
		return obj;
    }

	/**
	 * className must already name the header class, because it goes straight to
	 * findOrCreateByClass without the mapping the other overloads apply. Failures push message
	 * 3009 and return null.
	 */
	static public ApVersionHeader findOrCreate(String apID, String versionID, String className){
	    try{
            Class cls = Class.forName(className);
            if (cls == null) return null;
      	    return findOrCreateByClass(apID, versionID, cls);
        }
        catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getIlMessageStack().push( msg );
            return null;
        }
    }

	/**
	 * Maps the runtime class of o to its base class from the classes array, then to the header
	 * class named for it in headerClassNames.
	 */
	static public ApVersionHeader findOrCreate(String apID, String versionID, Object o){
	    try{
            if (o == null) return null;
            Class baseClass = getBaseClass(o.getClass());
            if (baseClass == null) return null;
            String headerClassName = (String)getHeaderClassNames().get(baseClass);
            if (headerClassName != null) return findOrCreateByClass(apID, versionID, Class.forName(headerClassName));
            return ApVersionHeader.findOrCreateByClass(apID, versionID, getHeaderClassByCorrespondingClass(baseClass));
        }
        catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getIlMessageStack().push( msg );
			return null;
        }
    }
	static public ApVersionHeader findOrCreate(String apID, String versionID, Class cls){
	    if (cls == null) return null;
        cls = getBaseClass(cls);
        if (cls == null) return null;
  	    return findOrCreateByClass(apID, versionID, getHeaderClassByCorrespondingClass(cls));
    }

    /**
     * Returns the one in-memory header for an AP id and version id, creating it when absent. The
     * key comes from ApFilter.twoKeysToObjName, and Uti.isMem is first checked without any lock
     * for the common case where the header already exists.
     */
    static public ApVersionHeader findOrCreateByClass(String apID, String versionID, Class headerClass) {
        try {
            if (headerClass == null) return null;
            String key = ApFilter.twoKeysToObjName(apID, versionID);
            Object header = Uti.isMem(headerClass, key);
            if (header == null){
                // Locks the interned key string and then the header class, and checks again
                // inside, so two threads asking for the same key cannot both create a header;
                // interning gives equal keys the same lock object. Other code that takes both
                // locks should keep this key-then-class order to avoid deadlock.
                synchronized (key.intern()){
                    IlEntityHolder holder = new IlEntityHolder();
                    synchronized (headerClass){
                        if ((header = Uti.isMem(headerClass, key)) == null){
                            // A failed create leaves header null, and null is returned.
                            if(Factory.createEntity(headerClass, key, holder) ==
                               ErrorCode.successCN && holder.value != null)
                                header = (ApVersionHeader)holder.value;
                        }
                    }
                }
            }
            return (ApVersionHeader) header ;
        } catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getIlMessageStack().push( msg );
       		 return null;
        }

    }
    /**
     * Delegates only for an ApObjItem object with an attached version, which is then cast to
     * ApItem; this getter does not load the object's headers first.
     */
    public ChargeEventTP.ChargeEvent getActionTypeVal(){
        if (getObjVal() instanceof ApObjItem && getversion() != null ) return ((ApItem)getversion()).getActionTypeVal();
        return getactionType();
    }
    protected void setActionTypeVal(ChargeEventTP.ChargeEvent val){
        setactionType(val);
    }
	public boolean isItem(){
        return false;
    }
	public boolean isOffer(){
        return false;
    }

    /**
     * With no version attached the order action is looked up by its unit id; a null or empty id,
     * or a failed lookup, gives null.
     */
    public OmOrderAction getOrderActionVal(){
        if (getversion() != null) return getversion().getOrderActionVal();
        if (getOrderActionIdVal() == null || getOrderActionIdVal().length() == 0) return null;
        OmOrderActionHolder oaH = new OmOrderActionHolder();
		if (OmOrderAction.getOrderActionByUnitId(getOrderActionIdVal(), false, oaH) != ErrorCode.successCN) return null;
	    return oaH.value;

    }
    /**
     * Stores only the order unit id, or null to clear it, and always reports success.
     */
    public ErrorCode setOrderActionVal(OmOrderAction iOrderAction){
        if (iOrderAction != null) setOrderActionIdVal(iOrderAction.getOrderUnitIdVal());
        else setOrderActionIdVal(null);
        return ErrorCode.successCN;
    }

    /**
     * Uses the map in both directions: version class to header class, then the header class name
     * back to its object class. Example: when the base class found is ApItem, the header class is
     * ApItemHeader, whose name maps to ApObjItem. Any failure, including an unmapped class, ends
     * in null.
     */
    static protected Class getObjClassByCorrespondingVersionClass(String className){
        if (className == null) return null;
        try{
            Class versionCls = Class.forName(className);
            if (versionCls == null) return null;
            Class headerClass = getHeaderClassByCorrespondingClass(versionCls);
            if (versionCls == null) return null;
            return (Class)getHeaderClassNames().get(headerClass.getName());
        }
        catch (Exception e){return null;}
    }
    /**
     * Resolves the name first; an unknown class name gives null.
     */
    static protected Class getHeaderClassByCorrespondingClass(String className){
        if (className == null) return null;
        Class cls = null;
        try{
            cls = Class.forName(className);
        }
        catch (Exception e){return null;}
            return getHeaderClassByCorrespondingClass(cls);
    }

    /**
     * For an unmapped class the map returns null, and Class.forName(null) throws, which is caught
     * and turned into null.
     */
    public static Class getHeaderClassByCorrespondingClass(Class cls){
        if (cls == null) return null;
	    try{
            Class baseCls = getBaseClass(cls);
            return Class.forName((String) getHeaderClassNames().get(baseCls));
        }
        catch (Exception e){return null;}
    }


    /**
     * True when this header is the first by AP id and version id. When it is CA or not in delivery
     * mode it is added and the list is sorted with ApVersion.before; otherwise the order from
     * getVersionHeaders is used as given. An empty list throws on get(0), which is caught,
     * reported as message 3009 and answered with false.
     */
    public boolean isFirstVersion(){
        try{
            List versions = new ArrayList(getObjVal().getVersionHeaders());
            if (getVersionStateVal() == APStateTP.CA ||
                !isInDeliveryMode()){
                versions.add(this);
                Collections.sort(versions, new Comparator() {
                    public int compare(Object o1, Object o2){
                        return ApVersion.before((ApVersionInterface)o1,(ApVersionInterface)o2);
                    }
                });
            }
            ApVersionHeader vh_first = (ApVersionHeader)versions.get(0);
            return (vh_first.getApIDVal().equals(getAPIdVal()) && vh_first.getVersionIdVal().equals(getVersionIdVal()));
        }
        catch(Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getIlMessageStack().push(msg);
            return false;
        }
    }

    /**
     * Returns the first entry of classes, in array order, that cls is assignable to, so the array
     * order decides the match when cls fits several entries; null when none fits.
     */
    static private Class getBaseClass(Class cls){
        if (cls == null) return null;
        for (int i = 0; i < classes.length; i++){
            if (classes[i].isAssignableFrom(cls)){
                return classes[i];
            }
        }
        return null;
    }

    /**
     * Candidate base classes for getBaseClass; each of the 14 entries has a key in
     * headerClassNames, and an entry's position matters because the first assignable one wins.
     */
    private static Class[] classes =  {
        ApTechGroup.class, ApPricePlanExtended.class, ApItem.class, ApObjPricePlan.class, ApObjItem.class, ApObjItemBO.class,
        ApAssociation.class, ApObjAssociation.class, ApCustomerReference.class, ApObjCustomerRef.class,
        ApAttachment.class, ApObjAttachment.class, ApChargeInfo.class, ApObjChargeInfo.class };

	/**
	 * Maps each version and object class to a header class name and adds one reverse entry per
	 * header class name; ApTechGroup and ApObjItemBO both map to the ApItemHeaderBO class.
	 */
	static
	{
	   headerClassNames = new HashMap();

	   headerClassNames.put(ApItem.class , ApItemHeaderClassName);
	   headerClassNames.put(ApTechGroup.class , ApItemHeaderBOClassName);
	   headerClassNames.put(ApPricePlanExtended.class , ApPricePlanHeaderClassName);

	   headerClassNames.put(ApObjItem.class , ApItemHeaderClassName);
	   headerClassNames.put(ApObjItemBO.class , ApItemHeaderBOClassName);
	   headerClassNames.put(ApObjPricePlan.class , ApPricePlanHeaderClassName);

	   headerClassNames.put(ApItemHeaderClassName , ApObjItem.class);
	   headerClassNames.put(ApItemHeaderBOClassName , ApObjItemBO.class);
	   headerClassNames.put(ApPricePlanHeaderClassName , ApObjPricePlan.class);

	   headerClassNames.put(ApAssociation.class , ApAssociationHeaderClassName);
	   headerClassNames.put(ApObjAssociation.class , ApAssociationHeaderClassName);
	   headerClassNames.put(ApAssociationHeaderClassName , ApObjAssociation.class);

	   headerClassNames.put(ApAttachment.class , ApAttachmentHeaderClassName);
	   headerClassNames.put(ApObjAttachment.class , ApAttachmentHeaderClassName);
	   headerClassNames.put(ApAttachmentHeaderClassName , ApObjAttachment.class);

	   headerClassNames.put(ApCustomerReference.class , ApCustomerReferenceHeaderClassName);
	   headerClassNames.put(ApObjCustomerRef.class , ApCustomerReferenceHeaderClassName);
	   headerClassNames.put(ApCustomerReferenceHeaderClassName , ApObjCustomerRef.class);

	   headerClassNames.put(ApChargeInfo.class , ApChargeInfoHeaderClassName);
	   headerClassNames.put(ApObjChargeInfo.class , ApChargeInfoHeaderClassName);
	   headerClassNames.put(ApChargeInfoHeaderClassName , ApObjChargeInfo.class);

	}

	/**
	 * Attribute descriptors for the stored fields, looked up by name on this class;
	 * getOrderActionIdVal uses _orderActionID to test whether that field has been determined.
	 */
	public static final Attribute _apID = Utils.requireAttribute(ApVersionHeader.class, "apID");
	public static final Attribute _apVersionID = Utils.requireAttribute(ApVersionHeader.class, "apVersionID");
	public static final Attribute _startDate = Utils.requireAttribute(ApVersionHeader.class, "startDate");
	public static final Attribute _endDate = Utils.requireAttribute(ApVersionHeader.class, "endDate");
	public static final Attribute _provisioningDate = Utils.requireAttribute(ApVersionHeader.class, "provisioningDate");
	public static final Attribute _lastSchedulingDate = Utils.requireAttribute(ApVersionHeader.class, "lastSchedulingDate");
	public static final Attribute _isMain = Utils.requireAttribute(ApVersionHeader.class, "isMain");
	public static final Attribute _orderActionID = Utils.requireAttribute(ApVersionHeader.class, "orderActionID");
	public static final Attribute _versionState = Utils.requireAttribute(ApVersionHeader.class, "versionState");
	public static final Attribute _versionSubState = Utils.requireAttribute(ApVersionHeader.class, "versionSubState");
	public static final Attribute _status = Utils.requireAttribute(ApVersionHeader.class, "status");
	public static final Attribute _entityType = Utils.requireAttribute(ApVersionHeader.class, "entityType");
	public static final Attribute _dominantID = Utils.requireAttribute(ApVersionHeader.class, "dominantID");
	public static final Attribute _orderMode = Utils.requireAttribute(ApVersionHeader.class, "orderMode");
	public static final Attribute _subordinateID = Utils.requireAttribute(ApVersionHeader.class, "subordinateID");
	public static final Attribute _actionType = Utils.requireAttribute(ApVersionHeader.class, "actionType");
	public static final Attribute _serviceType = Utils.requireAttribute(ApVersionHeader.class, "serviceType");
	public static final Attribute _version = Utils.requireAttribute(ApVersionHeader.class, "version");

                /**
                 * The change record is keyed by this header's AP id, two underscores and the
                 * attribute name; example: AP id A1 and attribute status give A1__status. True
                 * only when such a record exists and reports a change for this header; an
                 * exception gives false with message 3009.
                 */
                public boolean hasChangedAttr(String iAttrName){
        try{
            ApValueChange valueChange = null;
            // makes sure the value changes of the object are loaded
            getObjVal().getValueChanges();
            valueChange = (ApValueChange)Uti.isMem(ApValueChange.class, Utils.strCast(getAPIdVal()) + "__" + iAttrName);
            if (valueChange != null && valueChange.hasChanged(this)) return true;
            return false;
        }
        catch(Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
	/**
	 * True when no next header is found. calculateNextVersionHeader also returns null when this
	 * header is missing from the list or an exception occurs, so those cases read as last too.
	 */
	public boolean isLastVersion(){
        try{
            ApVersionHeader next = getNextVersionHeaderWithProposals();
            return (next == null);
        }
        catch(Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getIlMessageStack().push(msg);
            return false;
        }


    }

    public boolean isHeader(){
        return true;
    }


    /**
     * The cast requires the runtime object to implement Persistent.
     */
    public void removePersistentObject(){
        ((Persistent)this).remove();
    }
	/**
	 * Expects exactly two order action ids, either of which may match; null or any other length
	 * gives false. Without a version, the header must be in sub-state TC and its order action id
	 * must equal one of the two.
	 */
	public boolean isSuitableToBeCancelledVersion(String[] cancelOrderActionDetails) {
	    if (cancelOrderActionDetails == null || cancelOrderActionDetails.length != 2) return false;
	    if(getversion() != null) return getversion().isSuitableToBeCancelledVersion(cancelOrderActionDetails);
	    if(getVersionSubStateVal() == APStateTP.TC &&
	    		   (getOrderActionIdVal().equals(cancelOrderActionDetails[0]) ||
	    				   getOrderActionIdVal().equals(cancelOrderActionDetails[1])))
	       return true;
	    return false;
	}
}
