/*
 * Persistent entity that links a tracking application code to one element, either an order action
 * (element type "OA") or an AP item, and records whether it is the main tracking application. The
 * abstract m_ accessors hold the stored fields. The public getters and setters wrap them so that
 * any exception is pushed onto the session message stack as message 3009 and comes back as null,
 * false, ErrorCode.errorCN or an empty set instead of being thrown. populateAttr fills a new
 * record and puts its macro lock on the order action or the AP item. getOrderAction finds the
 * order action from the element id and caches it, and getTrackingApplicationsByOAId merges an
 * order action's records with those of its AP item.
 */
package mellano.oms.oem;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.HasMacroLock;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.oms.apcore.ApObjItem;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.BooleanValTP;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 OmtrackingApplication - Entity for Opm tracking application
 */
public abstract class OmtrackingApplication extends IlEntity implements Persistent, OnCreate, HasMacroLock {

    /**
     * Looks up a stored instance by primary key through the data manager; the result is typed as
     * IlEntity, so callers cast it to OmtrackingApplication themselves.
     */
    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey (OmtrackingApplication.class, pk);
    }

    /**
     * Creates a stored instance under the given primary key; a data manager failure propagates as
     * DataManagerException instead of becoming a session message like the accessors below.
     */
    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(OmtrackingApplication.class, pk);
    }

    /**
     * Clears the order action reference and the product start date on creation, so getOrderAction
     * starts from null and looks the order action up until setOrderAction or populateAttr assigns
     * one.
     */
    public void onCreate() {
        super.onCreate();
        setm_orderAction(null);
        setm_productStartDate(null);
    }

    protected abstract String getm_trackingApplicationId();
    protected abstract void setm_trackingApplicationId(String newval);
    public abstract String getm_trackingApplicationCode();
    public abstract void setm_trackingApplicationCode(String newval);
    public abstract String getm_elementId();
    public abstract void setm_elementId(String newval);
    protected abstract String getm_elementType();
    protected abstract void setm_elementType(String newval);
    protected abstract String getm_APversion();
    protected abstract void setm_APversion(String newval);
    public abstract mellano.oms.infra.domains.BooleanValTP.BooleanVal getm_mainTrackingApplication();
    public abstract void setm_mainTrackingApplication(mellano.oms.infra.domains.BooleanValTP.BooleanVal newval);
    protected abstract mellano.oms.oem.OmOrderAction getm_orderAction();
    protected abstract void setm_orderAction(mellano.oms.oem.OmOrderAction newval);
    protected abstract java.util.Date getm_productStartDate();
    protected abstract void setm_productStartDate(java.util.Date newval);
    /**
     * Attribute descriptor for m_elementId, used as the query key in getTrackingApplicationsByOAId
     * to find records by order action id and by AP item id.
     */
    public static final Attribute _m_elementId = Utils.requireAttribute( OmtrackingApplication.class, "m_elementId");

    public final static String atch$OmtrackingApplication$PrimaryKey = "ObjName";


    // Data Type: mellano.oms.infra.domains.BooleanValTP
    public static final BooleanValTP.BooleanVal mainTrackingCN = BooleanValTP._1;
    public static final BooleanValTP.BooleanVal notMainTrackingCN = BooleanValTP._0;
    /**
     * Element type that makes populateAttr lock on the order action and lets getOrderAction search
     * by element id; every other element type takes the AP item path in populateAttr.
     */
    public static final String oATrackingCN ="OA";
    //  mellano.oms.oem.OmtrackingApplication Attribute Constant
    public static final String aPTrackingCN ="AP";
    public static final String aPVesrionNACN = "NA";
    /**
     * Each public getter and setter below delegates to its m_ accessor. On any exception it pushes
     * message 3009 with the cause and returns null from a getter or ErrorCode.errorCN from a
     * setter, so callers must check the returned value because nothing is thrown.
     */
    public String getAPversion() {
        try {
            return getm_APversion();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }    /**
    @param newval - the new value for the property APversion
     */
    public ErrorCode setAPversion(String newval) {
        try {
            setm_APversion(newval);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    public String getElementId() {
        try {
            return getm_elementId();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }    /**
    @param newval - the new value for the property elementId
     */
    public ErrorCode setElementId(String newval) {
        try {
            setm_elementId(newval);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    public String getElementType() {
        try {
            return getm_elementType();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }    /**
    @param newval - the new value for the property elementType
     */
    public ErrorCode setElementType(String newval) {
        try {
            setm_elementType(newval);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    public BooleanValTP.BooleanVal getMainTrackingApplication() {
        try {
            return getm_mainTrackingApplication();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }    /**
    @param newval - the new value for the property mainTrackingApplication
     */
    public ErrorCode setMainTrackingApplication(BooleanValTP.BooleanVal newval) {
        try {
            setm_mainTrackingApplication(newval);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    public String getTrackingApplicationCode() {
        try {
            return getm_trackingApplicationCode();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }    /**
    @param newval - the new value for the property trackingApplicationCode
     */
    public ErrorCode setTrackingApplicationCode(String newval) {
        try {
            setm_trackingApplicationCode(newval);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * A non-null order action stored here makes getOrderAction return it directly, with no lookup
     * by element id.
     */
    public ErrorCode setOrderAction(OmOrderAction OA) {
        try {
            setm_orderAction(OA);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public ErrorCode setProductStartDate(Date PDate) {
        try {
            setm_productStartDate(PDate);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }


    /**
     * Returns the cached order action if one is set. Otherwise, only for element type "OA", it
     * searches for the order unit whose unit id equals the element id, casts it to OmOrderAction
     * and caches it. For any other element type the result stays null. A null element type throws
     * inside the try and ends as message 3009 and null.
     */
    public OmOrderAction getOrderAction() {
        try {
            if ((getm_orderAction()!=null)) {
                return getm_orderAction();
            }
            if (getm_elementType().equals(oATrackingCN)) {
                // otherwise we should try finding it
                OmOrderUnitHolder orderActionHolder = new OmOrderUnitHolder(getm_orderAction());
                OmOrderUnit.getOrderUnitByUnitId(
                        getm_elementId(),
                        false,
                        orderActionHolder);
                // The cast requires the found unit to be an OmOrderAction, and any other subtype
                // ends as message 3009 and null. The lookup's status is not checked, so if
                // holder.value is still null then null is stored and the next call searches again.
                setm_orderAction((OmOrderAction) orderActionHolder.value); 
            }
            return getm_orderAction();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Overwrites only the code and the element type; the element id, order action and macro lock
     * keep their earlier values, so changing the type here does not move the lock.
     */
    public ErrorCode updateMainTrackingParameters(String TrackingApplication, String ElementType) {
        try {
            setm_trackingApplicationCode(TrackingApplication);
            setm_elementType(ElementType);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    /**
     * Fills every stored field of a new record in one call, and the tracking application id
     * becomes the string form of this entity from Utils.strCast. The macro lock goes to OA only
     * when ElementType is exactly "OA". For any other value, including "AP", ElementId is treated
     * as an AP item primary key and that item becomes the lock. A null ElementType throws after
     * all fields are set, so they stay set while errorCN is returned.
     */
    public ErrorCode populateAttr(String TrackingApplicationCode, String ElementType, String ElementId, BooleanValTP.BooleanVal mainTracking, String APVERSION, OmOrderAction OA) {
        try {
            setm_trackingApplicationId(Utils.strCast(this));
            setm_trackingApplicationCode(TrackingApplicationCode);
            setm_elementId(ElementId);
            setm_elementType(ElementType);
            setm_APversion(APVERSION);
            setm_mainTrackingApplication(mainTracking);
            setm_orderAction(OA);
            if (ElementType.equals(oATrackingCN)) {
                //attach to the OA entity only if it is an OA tracking application
                setMacroLock(OA);

            } else {
                //for AP type look up the item by its id
                setMacroLock((ApObjItem) ApObjItem.getApObjItemByPrimaryKey(ElementId));
            }

            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Compares by reference with mainTrackingCN, so only that exact BooleanValTP._1 instance
     * counts as main; BooleanValTP._0 and null both give false.
     */
    public boolean isMain() {
        try {
            return (getm_mainTrackingApplication() == mainTrackingCN);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }


    /**
     * Returns the tracking applications of the order action and those of its AP item
     * whose code is not already among them.
     * @param OaId the order action id
     */
    public static ListSet     getTrackingApplicationsByOAId (String OaId){
        try {
            // Records stored against the order action are added first, then AP item records whose
            // code is not yet present. For example, OA records with codes X and Y plus AP records
            // with codes Y and Z give X, Y (the OA's own) and Z.
            ListSet TRs = new TypedListSet(OmtrackingApplication.class);

            List objList = new TypedList(Object.class);
            OmOrderAction oa = null;
            ErrorCode status= null;
            String itemId = null;
            boolean isExist = false;
            // find the tracking applications attached to the order action

            IlQuery.getEntityBySingleAttr(OmtrackingApplication.class, OmtrackingApplication._m_elementId, OaId, objList);
            Iterator objIterator = objList.iterator();
            while(objIterator.hasNext())
            {
                Object obj = objIterator.next();
                TRs.add((OmtrackingApplication)obj);
            }
            OmOrderActionHolder oaH = new OmOrderActionHolder(oa);
            // If the order action lookup does not return successCN, the records already found are
            // dropped and the empty set is returned, so the method yields nothing unless the order
            // action itself resolves.
            status  = OmOrderAction.getOrderActionByUnitId(OaId, false, oaH);
            oa = oaH.value;
            if (status!=ErrorCode.successCN) {
                return EpiCollections.EMPTY_LISTSET;
            }
            // The AP item's id is the element id searched for the second group of records; a null
            // id skips that query and returns only the order action's records.
            itemId = oa.getAPITEM_RELVal().getAPId();
            if (itemId!=null) {
                // objList is reused here; any entries still left from the first query carry codes
                // already in TRs, so the code check below skips them.
                IlQuery.getEntityBySingleAttr(OmtrackingApplication.class, OmtrackingApplication._m_elementId, itemId, objList);
                Iterator objIterator1 = objList.iterator();
                while(objIterator1.hasNext())
                {
                    Object obj = objIterator1.next();
                    // Each candidate is compared by code with every record already in TRs,
                    // including AP records added earlier in this loop, so of two AP records
                    // sharing a code only the first is kept. A record in TRs with a null code
                    // makes equals throw, which ends as message 3009 and the empty set.
                    isExist = false;
                    Iterator trIterator = TRs.iterator();
                    while(trIterator.hasNext()) {
                        OmtrackingApplication tr = (OmtrackingApplication)trIterator.next();
                        if (tr.getTrackingApplicationCode().equals(((OmtrackingApplication)obj).getTrackingApplicationCode())) {
                            isExist=true;
                            break;
                        }
                    }
                    if (!isExist) {
                        TRs.add((OmtrackingApplication)obj);
                    }
                }
            }
            return TRs;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }



}
