package mellano.oms.apcore;

import mellano.epi.datamanager.Transaction;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.EntityState;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osproduct.ApTechGroup;
import mellano.oms.pc.PcComponentDefinition;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Add group component logic
 *
 *
 */
public class GroupComponentService {
    /**
     * The singleton comes from Factory.CreateAnon rather than new. The cast requires that call to
     * return a GroupComponentService.
     */
    private static GroupComponentService instance = (GroupComponentService)Factory.CreateAnon(GroupComponentService.class);

    /** get singelton instance */
    public static GroupComponentService getInstance() {
        return instance;
    }
    /* seperator of components we use in the SUB_GROUPING_DATA */
    private static final String SEPERATOR_BETWEEN_COMPONENTS = ";";

    /* seperator of the component data in the SUB_GROUPING_DATA */
    private static final String SEPERATOR_BETWEEN_COMPONENT_FIELDS = ",";

    /* size of the component data in the SUB_GROUPING_DATA for non group components (actually also components that are one step under group component) */
    private static final int NON_GROUP_COMPONENT_ARRAY_SIZE = 3;

    /* class name of a group component*/
    private static final String APTECH_GROUP_CLASS_NAME = "mellano.oms.osproduct.ApTechGroup";

    /* class name of a group component header*/
    private static final String APTECH_GROUP_HEADER_CLASS_NAME = "mellano.oms.apcore.ApItemHeaderBO";

    /**
     * Field positions inside one SUB_GROUPING_DATA entry. Entries are split by ";" and fields by
     * ",", and the ordinal is the field index, so reordering constants breaks stored data. A plain
     * sub component entry has three fields, PARENT_ID,AP_ID,AP_VERSION, for example "G1,S1,0". A
     * group entry has at least ten fields up to RELATION_VERSION. The last three fields may be
     * missing because String.split drops trailing empty fields.
     */
    public enum GroupIndex {
        /* the apID at index 0 is the parentID */
        
        PARENT_ID,
        
        /* AP ID */
        AP_ID,
        /* AP Version*/
        AP_VERSION,
        /* Status */
        STATUS,
        /* State */
        STATE,
        /* Start Date */
        START_DATE,
        /* End Date */
        END_DATE,
        /* skip LAST_SCHEDULING_DATE */
        LAST_SCHEDULING_DATE,
        /* RELATION_ID */
        RELATION_ID,
        /* RELATION_VERSION */
        RELATION_VERSION,
        /* ORDER_ACTION_ID */
        ORDER_ACTION_ID,
        /* ID of the source AP item in migration use case */
        FROM_AP_ID,
        /* ID of the target AP item in migration use case */
        TO_AP_ID
    }
    
    /**
     * class that save the connection between a component and it's parent component
     */
    private class ComponentAndParent {
        /**
         * Records the parent AP id so linking can wait until every entry has been resolved.
         */
        ApVersionInterface component;
        String parentApID;
        public ComponentAndParent(ApVersionInterface iComponent, String iParentApID) {
            component =iComponent;
            parentApID = iParentApID;
        }
    }
    /**
     * return the grouping list of the specified version. we trust on item group data from DB
     * and if we do not find the component in memory we create it.
     * @param mainItem
     * @param dominant
     * @param apItemsByApID
     * @return list of the grouping components
     */
    public List<ApVersionInterface> createGroupingsByDataOnDominant(ApItem mainItem, ApItemInterface dominant, Map<String, List<ApItem>> apItemsByApID) {
        // Only group entries, meaning those with more than three fields, are returned. Plain sub
        // components are linked but not returned.
        List<ApVersionInterface> groupHeaders = new ArrayList<ApVersionInterface>();
        // Decides whether every component is resolved and returned as a header or as an item.
        boolean isHeader = dominant instanceof ApVersionHeader;
        boolean alwaysCreateItem = true;
        String stringData = dominant.getSubGroupingDataVal();
        // The dominant must carry sub-grouping data. A null value throws NullPointerException
        // here.
        String[] comps = stringData.split(SEPERATOR_BETWEEN_COMPONENTS);
        Map<String,ApVersionInterface> apIfcByID = new HashMap<String,ApVersionInterface>();
        // The dominant is seeded into the map so entries whose parent is the dominant resolve in
        // the second pass.
        apIfcByID.put(dominant.getAPIdVal(), dominant);
        List<ComponentAndParent> allVerIfcs = new ArrayList<ComponentAndParent>();
        // First pass resolves every entry. Linking happens in a second pass, so a parent entry may
        // appear after its children.
        for (String cmpData : comps) {
            String[] cmpArr = cmpData.split(SEPERATOR_BETWEEN_COMPONENT_FIELDS);
            String dominantApID = cmpArr[GroupIndex.PARENT_ID.ordinal()];
            ApVersionInterface cmp = null;
            // A plain sub component is only looked up in memory and never created. If it is not
            // found, the entry is skipped.
            if(cmpArr.length == NON_GROUP_COMPONENT_ARRAY_SIZE) {
                String apID = cmpArr[GroupIndex.AP_ID.ordinal()];
                String apVersion = cmpArr[GroupIndex.AP_VERSION.ordinal()];
                // The in-memory key is "<apID>__<version>", for example "123__0".
                cmp = (ApItemHeader)Uti.isMem(ApItemHeader.class.getName(),apID + "__" + apVersion);
                if (!isHeader) {
                    if (cmp != null) {
                        // In item mode the header's version is preferred. Otherwise the item is
                        // looked up under the same key.
                        cmp = ((ApItemHeader) cmp).getVersionVal();
                    } else {
                        cmp = (ApItem) Uti.isMem(ApItem.class.getName(), apID + "__" + apVersion);
                    }
                }
            } else {
                cmp = createGroupingSubordinate(mainItem, cmpArr, isHeader, alwaysCreateItem);
                // A group component already loaded keeps its state. Path data is applied only
                // while its status is unset.
                if (cmp != null && cmp.getItemStatusVal() == null) {
                    initGroupingComponentByPathData(cmp, cmpArr, isHeader);
                }
                if (cmp != null) {
                    groupHeaders.add(cmp);
                }
            }
            if(cmp!= null) {
                ComponentAndParent cap = new ComponentAndParent(cmp,dominantApID);
                apIfcByID.put(cmpArr[GroupIndex.AP_ID.ordinal()], cmp);
                allVerIfcs.add(cap);
            }
        }
        // An entry whose parent is neither the dominant nor resolved in the first pass, such as
        // a member of a group that could not be created, is skipped.
        for (ComponentAndParent cap :allVerIfcs ) {
            ApVersionInterface domApIfc = apIfcByID.get(cap.parentApID);
            if (domApIfc == null) {
                continue;
            }
            ApVersionInterface cmp = cap.component;
            ApObjItemBO domObjItem = (ApObjItemBO) domApIfc.getObjVal();
            if(isHeader) {
                ApItemHeaderBO header = (ApItemHeaderBO) cmp;
                header.setDominantApId(cap.parentApID);
                ApItem item = (ApItem) header.getversion();
                if(item!=null) {
                    item.setDOM_ITEM(domObjItem);
                    item.setMAIN_ITEM((ApObjItem) mainItem.getObjVal());
                }
            } else {
                ((ApItem)cmp).setDOM_ITEM(domObjItem);
                ((ApItem)cmp).setMAIN_ITEM((ApObjItem) mainItem.getObjVal());
            }
            String apID = cmp.getObjVal().getAPIdVal();
            /*
             * In case we create the component we will bon find it in the apItem 
             * and we do not need it to be there (but if we found it in the list)
             * it will set all the items in the list
             */
            List<ApItem> itemList =  apItemsByApID.get(apID);
            // All loaded items with this AP id also get the dominant. Components created here may
            // have no list.
            if(itemList != null) {
                for (ApItem i : itemList) {
                    i.setDOM_ITEM(domObjItem);
                }
            }
       }
       return groupHeaders;
    }

    /**
     * initialize the grouping component almost the same as you do in case it comes from the DB, but here we
     * have the data without all casts
     * @param groupComponent
     * @param groupData
     * @param isHeader
     */
    protected void initGroupingComponentByPathData(ApVersionInterface groupComponent,String[] groupData, boolean isHeader) {
        // Status and state are codes, and the dates are in the format written by
        // DateTime.toOracleTime in createGroupingDataForDB.
        APStatusTP.APStatus status = (APStatusTP.APStatus) APStatusTP.def.findByCode(groupData[GroupIndex.STATUS.ordinal()]);
        APStateTP.APState state = (APStateTP.APState) APStateTP.def.findByCode(groupData[GroupIndex.STATE.ordinal()]);
        Date startDate = DateTime.fromOracleTime(groupData[GroupIndex.START_DATE.ordinal()]);
        Date endDate = DateTime.fromOracleTime(groupData[GroupIndex.END_DATE.ordinal()]);
        String orderActionID = null;
        OmOrderAction oa = null;
        // The order action field is optional: a shorter array means it was empty and dropped by
        // split.
        if(groupData.length > GroupIndex.ORDER_ACTION_ID.ordinal()) {
            orderActionID = groupData[GroupIndex.ORDER_ACTION_ID.ordinal()];
            oa = ApFilter.OrderActionIdAndStateToOMORDER_ACTION(orderActionID, state.getCode());
        }
        groupComponent.setItemStatusVal(status);
        groupComponent.setVersionStateVal(state);
        groupComponent.setStartDateVal(startDate);
        groupComponent.setEndDateVal(endDate);
        groupComponent.setOrderActionVal(oa);
        groupComponent.setOrderActionIdVal(orderActionID);
        // The same values go to the item behind a header, so header and item agree.
        ApItem item = null;
        if (isHeader) {
            ApVersionHeader verHeader = (ApVersionHeader) groupComponent;
            item = (ApItem) verHeader.getversion();
        } else {
            item = (ApItem) groupComponent;
        }
        if(item!=null) {
            item.setItemStatusVal(status);
            item.setVersionStateVal(state);
            item.setStartDateVal(startDate);
            item.setEndDateVal(endDate);
            item.setOrderActionVal(oa);
            item.setOrderActionIdVal(orderActionID);
            // Migration ids are optional trailing fields, like the order action id.
            if(groupData.length > GroupIndex.FROM_AP_ID.ordinal()) {
                String fromID = groupData[GroupIndex.FROM_AP_ID.ordinal()];
                if(fromID != null) {
                    ApObjItemBO fromItem = (ApObjItemBO) ApFilter.APIdToAPOBJ(fromID, ApObjItemBO.class);
                    item.setMIGRATED_ITEM(fromItem);
                }
            }
            if(groupData.length > GroupIndex.TO_AP_ID.ordinal()) {
                String toID = groupData[GroupIndex.TO_AP_ID.ordinal()];
                if(toID != null) {
                    ApObjItemBO toItem = (ApObjItemBO) ApFilter.APIdToAPOBJ(toID, ApObjItemBO.class);
                    item.setMIGRATED_TO_ITEM(toItem);
                }
            }
        }
        // A component in state CA is taken out of its object's versions.
        if (state == APStateTP.CA) {
            groupComponent.getObjVal().removeVersion(groupComponent);
        }
        // Sorting runs last, so it sees the new state and dates and never the removed version.
        ApObj obj = groupComponent.getObjVal();
        obj.sortVersions();
        obj.sortAllVersions();
    }

    /**
     * simillar to the PC process for subordinate  
     * @param mainitem used to find the relation
     * @param groupData group data that includes relation id and relation version
     * @param isHeader in case that parent is header we need to create header
     * @param alwaysCreateItem whether the item is created together with the header
     * @return the group component, or null if it could not be created
     */
    protected final ApVersionInterface createGroupingSubordinate(ApItem mainitem,String[] groupData, boolean isHeader, boolean alwaysCreateItem) {
        String childClassName = null;
        ApVersionInterface groupComp = null;  
        String relID = groupData[GroupIndex.RELATION_ID.ordinal()];

        // Looks the relation up with the main item's effective PC version first. It falls back to
        // the stored RELATION_VERSION, which must be numeric or NumberFormatException is thrown. A
        // relation must be found one way or the other.
        Relation relation = Relation.getRelationByRidDBVidAndSpecificVid(relID, -2147483647, mainitem.getEffectivePCVerVal());
        if(relation == null) {
           int relVer = Integer.parseInt(groupData[GroupIndex.RELATION_VERSION.ordinal()]);
           relation = Relation.getRelationByRidAndVid(relID, relVer);
        }
        PcComponentDefinition catalogItem = (PcComponentDefinition)relation.getCHILDVal();
        // get the className to instantiate
        childClassName = ApService_PC.getItemClassName(catalogItem);
        // Same "<apID>__<version>" key used for the in-memory lookup.
        String objName = groupData[GroupIndex.AP_ID.ordinal()] + "__" + groupData[GroupIndex.AP_VERSION.ordinal()];
        groupComp = getOrCreateGroupSubordinateByName(childClassName, objName, relation, isHeader, alwaysCreateItem);
        return groupComp;
    }

    /**
     * get or create the components object and the header
     * @param iClassName
     * @param iObjectName
     * @param relation
     * @param isHeader in case that parent is header we need to create header
     * @return the group component, or null if it could not be created
     */
    protected final ApVersionInterface getOrCreateGroupSubordinateByName(String iClassName, String iObjectName, Relation relation, boolean isHeader, boolean alwaysCreateItem) {
        ApVersionInterface groupComp = null;
        // An empty or null name skips the lookup and forces a new object to be created.
        if (iObjectName != null && iObjectName.length() > 0) {
            // The lookup is always by the group header class. In item mode the header's version is
            // returned instead.
            groupComp = (ApItemHeaderBO) Uti.isMem( APTECH_GROUP_HEADER_CLASS_NAME , iObjectName);
            if (groupComp != null && !isHeader) {
                groupComp = ((ApItemHeaderBO) groupComp).getVersionVal();
            }
        }
        if (groupComp == null) {
            groupComp = createGroupItem(iClassName, iObjectName, relation, isHeader, alwaysCreateItem);
            if (groupComp == null) {
 
                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(193));
                return null;
            }
         }
         return groupComp;
    }
    /**
     * create group component item while the current transaction is suspended
     * @param iClassName
     * @param iObjectName
     * @param relation
     * @param isHeader in case that parent is header we need to create header
     * @return the header or the item, or null if it could not be created
     */
    protected final ApVersionInterface createGroupItem(String iClassName, String iObjectName, Relation relation, boolean isHeader, boolean alwaysCreateItem) {
        // Suspends the transaction only if it is not already suspended. The finally block then
        // resumes only what this call suspended, so an outer suspension stays in place.
        boolean resumeTransaction = false;
        try {
            boolean isObjectNameExist = iObjectName != null && iObjectName.length() > 0;
            String versionID = null;
            String apID = null;
            // create component
            if (!Transaction.isSuspended()) {
                resumeTransaction = true;
                Transaction.suspend();
            }
            ErrorCode oStatus = ErrorCode.successCN;
            IlEntity oObject = null;
            ApItem newGroupItem = null;
            ApObj obj = null;
            IlEntityHolder oObjectH = new IlEntityHolder(oObject);
            // This early return still passes through the finally block, so the transaction is
            // resumed.
            if (iClassName == null) {
                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
                return null;
            }
            String groupApObjName = OmHooks.getObjNameByItemType(relation.getCHILDVal());
            ErrorCodeHolder statusH = new ErrorCodeHolder();
            // No name given: a new object is created with version "0", so the name becomes
            // "<newApID>__0".
            if (!isObjectNameExist) {
                obj = ApObj.createNewObj(groupApObjName, statusH);
                iObjectName = obj.getAPIdVal() + "__" + "0";
                apID = obj.getAPIdVal();
                versionID = "0";
            } else {
                // The name must be "<apID>__<version>". Without "__", nameParts[1] throws
                // ArrayIndexOutOfBoundsException.
                String[] nameParts = iObjectName.split("__");
                oStatus = Factory.findOrCreateEntity(groupApObjName, nameParts[0], oObjectH);
                obj = (ApObj) oObjectH.value;
                if (obj == null) {
                    return null;
                }
                obj.setState(EntityState.unchangedCN);
                apID = nameParts[0];
                versionID = nameParts[1];
                obj.setAPIdVal(apID);
            }
            // In the new-object branch oStatus stays success, so only a null obj stops creation
            // there.
            if (oStatus != ErrorCode.successCN || obj == null) {
                return null;
            }
            // The item entity uses the full "<apID>__<version>" name. Without alwaysCreateItem no
            // item exists, and item mode returns null.
            if(alwaysCreateItem) { 
                oStatus = Factory.findOrCreateEntity(iClassName, iObjectName, oObjectH);
                oObject = oObjectH.value;
                if (oObject != null) {
                    oObject.setState(EntityState.unchangedCN);
                }
                if (oObject == null || oStatus != ErrorCode.successCN) {
                    IlSession.getSession().getMESSAGE_STACKVal().push(
                            new IlMessage(381));
                    return null;
                }
                newGroupItem = (ApItem)oObject;
                // An item that is already attached keeps its object.
                if (newGroupItem.getObjVal() == null) {
                    newGroupItem.setOBJ(obj);
                }
                newGroupItem.setVersionIdVal(versionID);
            } 
            // The header is keyed by AP id and version under the group header class, and it is
            // registered on the object as a loaded version.
            ApVersionHeader vh = ApVersionHeader.findOrCreate(apID, versionID, APTECH_GROUP_HEADER_CLASS_NAME);
            if (vh == null) {
                IlSession.getSession().getIlMessageStack().push(
                        new IlMessage(381));
                return null;
            }
            vh.setObjVal(obj);
            obj.addVersionFromDB(vh); 
            // Only a newly prepared item is bound to the header and initialised from the
            // relation's child.
            if(newGroupItem != null) {
                vh.init(newGroupItem);
                newGroupItem.setisMainItem(false);
                newGroupItem.setselected(true);
                newGroupItem.initItem(relation.getCHILDVal(),null);
                newGroupItem.setrelationId(relation.getRelationIdVal());
                newGroupItem.setpcRelationVer(relation.getVersionIdVal());
            }
            if (isHeader) {
                return vh;
            } else {
                return newGroupItem;
            }
        } finally {
            if (resumeTransaction) {
                Transaction.resume();
            }
        }
    }
    /**
     * called after we  changed the TFG before PC update
     * @param parentItem used to get the data form
     * @param groupComp the group component which data will be replaced
     */
    public void updateSubGroupDataForDB(ApItem parentItem, ApTechGroup groupComp) {
        String apID = null;
        String[] cmpArr = null;
        // Rebuilds the data: first this group's own entry and its plain sub component entries,
        // then every other entry from the parent's current data.
        StringBuilder buf = new StringBuilder();
        buf.append(createGroupingDataForDB(groupComp));
        buf.append(createSubComponentsOfGroupCompData(groupComp));
        String subGroupingData =  parentItem.getSubGroupingDataVal();
        if( subGroupingData != null) {
            String[] comps = subGroupingData.split(SEPERATOR_BETWEEN_COMPONENTS);
            for (String cmpData : comps) {
                cmpArr = cmpData.split(SEPERATOR_BETWEEN_COMPONENT_FIELDS);
                // An old entry belongs to this group if it is a plain entry whose parent is the
                // group, or the group's own entry. Such entries are dropped in favour of the fresh
                // ones. Example: with "D,G1,0,...;G1,S1,0;D,G2,0,...", updating G1 keeps only the
                // G2 entry after the new G1 data.
                if(cmpArr.length == NON_GROUP_COMPONENT_ARRAY_SIZE) {
                    apID = cmpArr[GroupIndex.PARENT_ID.ordinal()];
                } else {
                    apID = cmpArr[GroupIndex.AP_ID.ordinal()];
                }
                if(!groupComp.getAPIdVal().equals(apID)) {
                    buf.append(SEPERATOR_BETWEEN_COMPONENTS);
                    buf.append(cmpData);
                }
            }
        }
        parentItem.setSubGroupingDataVal(buf.toString());   
    }
    
    /**
     * create the data for the group itself, in the format read by
     * createGroupingsByDataOnDominant
     * @param groupComp
     * @return the group data
     */
    protected StringBuilder createGroupingDataForDB(ApTechGroup groupComp) {
        // Field order must follow GroupIndex. Status and state must be non-null. Example without
        // order action or migration: "D,G1,0,<status>,<state>,<start>,<end>,,R1,1,,,".
        StringBuilder buf = new StringBuilder();
        buf.append(groupComp.getDominantApId());
        buf.append(SEPERATOR_BETWEEN_COMPONENT_FIELDS);
        buf.append(groupComp.getAPIdVal());
        buf.append(SEPERATOR_BETWEEN_COMPONENT_FIELDS);
        buf.append(groupComp.getVersionIdVal());
        buf.append(SEPERATOR_BETWEEN_COMPONENT_FIELDS);
        buf.append(groupComp.getItemStatusVal().getCode());
        buf.append(SEPERATOR_BETWEEN_COMPONENT_FIELDS);
        buf.append(groupComp.getVersionStateVal().getCode());
        buf.append(SEPERATOR_BETWEEN_COMPONENT_FIELDS);
        buf.append(DateTime.toOracleTime(groupComp.getStartDateVal() ));
        buf.append(SEPERATOR_BETWEEN_COMPONENT_FIELDS);
        buf.append(DateTime.toOracleTime(groupComp.getEndDateVal() ));
        // The last scheduling date is left empty, but its separator is kept so later fields stay
        // at their indexes.
        buf.append(SEPERATOR_BETWEEN_COMPONENT_FIELDS);
        // we will not send the last scheduling date 
        buf.append(SEPERATOR_BETWEEN_COMPONENT_FIELDS);
        buf.append(groupComp.getRelationIdVal());
        buf.append(SEPERATOR_BETWEEN_COMPONENT_FIELDS);
        buf.append(groupComp.getPcRelationVerVal());
        buf.append(SEPERATOR_BETWEEN_COMPONENT_FIELDS);
        // Null ids are written as empty fields. Trailing empty fields vanish on split, which the
        // reader's length checks allow for.
        String oaID = groupComp.getOrderActionIdVal();
        if(oaID != null) {
            buf.append(oaID);         
        } 
        buf.append(SEPERATOR_BETWEEN_COMPONENT_FIELDS);
        
        ApObj fromObj = groupComp.getMIGRATED_ITEM();
        if(fromObj!= null) {
            buf.append(fromObj.getAPIdVal());
        } 
        buf.append(SEPERATOR_BETWEEN_COMPONENT_FIELDS);
        ApObj toObj = groupComp.getMIGRATED_TO_ITEM();
        if(toObj!= null) {
            buf.append(toObj.getAPIdVal());
        }
        return buf;
    }
    
    /**
     * create the data for all subcomponents of a group component.
     * we use it in
     * updateSubGroupDataForDB(ApItem parentItem, ApTechGroup groupComp)
     * @param groupComp
     * @return the sub components data
     */
    private StringBuilder createSubComponentsOfGroupCompData(ApTechGroup groupComp) {
        StringBuilder buf = new StringBuilder();
        // Each plain sub component becomes a three-field entry "<groupApID>,<apID>,<version>". The
        // leading ";" lets it follow the group entry.
        List<ApItem> subItems = groupComp.getComponents(null);
        for (ApItem subItem : subItems) {
            if (!subItem.isGroupComponent()) {
                /*
                 * group components are skipped, only plain sub components are written
                 */
                buf.append(SEPERATOR_BETWEEN_COMPONENTS);
                buf.append(groupComp.getAPIdVal());
                buf.append(SEPERATOR_BETWEEN_COMPONENT_FIELDS);
                buf.append(subItem.getAPIdVal());
                buf.append(SEPERATOR_BETWEEN_COMPONENT_FIELDS);
                buf.append(subItem.getVersionIdVal());
            }
        }
        return buf;
    }

    /**
     * find the dominant ID of an item from dominant path data (not from DB data)
     * @param domItemHeader
     * @param itemID the item for which the dominant is searched
     * @return the dominant AP ID, or null if not found
     */
    public String findGroupDominantItemID(ApItemHeader domItemHeader, String itemID) {
        String domApId = null;
        String subGroupData = domItemHeader.getSubGroupingDataVal();
        // Without sub-grouping data the result is null.
        if(subGroupData != null) {
            String[] comps = subGroupData.split(SEPERATOR_BETWEEN_COMPONENTS);
            String groupCompApID = null;
            String[] cmpArr = null;
            for (String cmpData :  comps) {
                cmpArr = cmpData.split(SEPERATOR_BETWEEN_COMPONENT_FIELDS);
                // Index 1 holds the item's own id in both plain and group entries, so one lookup
                // covers both. The first match wins.
                groupCompApID = cmpArr[GroupIndex.AP_ID.ordinal()];
                if(groupCompApID .equals(itemID)) {
                    domApId = cmpArr[GroupIndex.PARENT_ID.ordinal()];
                    break;
                }
            }
        }
        return domApId;
        
    }
    
}
