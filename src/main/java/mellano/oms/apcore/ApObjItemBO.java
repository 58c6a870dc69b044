/*
 * Defines an abstract persistent item that holds sub and dominant associations, sub-items, an
 * owner, users, payers, attachments and charge info, all reached through abstract accessors that a
 * concrete subclass supplies. Public wrappers first read a collection that is not yet determined,
 * then add or remove through the accessor, and report failures by pushing an IlMessage onto the
 * session message stack instead of throwing. Version lookups also record the first main item found
 * on its ApContext. copyNextOrPrevious rebuilds a version from a neighbouring version while
 * keeping that version's own changed values. setFirstPartitionKeyToConfiguration pushes a new
 * partition key through versions, dominants and sub-items.
 */
package mellano.oms.apcore;

import mellano.epi.datamanager.DataManager;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apbiz.ApObjChargeInfo;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.oem.OmOrderAction;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public abstract class ApObjItemBO extends ApObj
{
    /**
     * Class metadata constants: instances are cache managed, and ObjName is the primary key
     * attribute whose string value find and create take.
     */
    public static final String atch$ApObjItemBO$CacheManagedClass = "Yes";
    public static final String atch$ApObjItemBO$PrimaryKey = "ObjName";

    /** finder and creator methods using a primary key.
     */
    static public IlEntity find (String pk)
    {
        // Looks up through the data manager from DataManagerFactory.get(), keyed by this class and
        // the string key, and casts the result to IlEntity.
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey (ApObjItemBO.class, pk);
    }

    static public IlEntity create (String pk)
    throws DataManagerException
    {
        // Creates a new entity of this class with the given key and lets a DataManagerException
        // from the data manager reach the caller.
        return (IlEntity) DataManagerFactory.get().create (ApObjItemBO.class, pk);
    }

    //CONTAINER ATTRIBUTE mellano.epi.util.TypedListSet (mellano.oms.apcore.ApObjAssociation)

    protected abstract ListSet getSUB_ASSOCIATIONs();
    protected abstract void setSUB_ASSOCIATIONs(ListSet pSUB_ASSOCIATIONs);
    protected abstract boolean addSUB_ASSOCIATIONs(ApObjAssociation pSUB_ASSOCIATIONs);

    /**
     * Attribute handles are resolved once at class load by Utils.requireAttribute; the wrappers
     * below pass them to isDetermined to test whether a collection has been loaded yet.
     */
    public static final Attribute _SUB_ASSOCIATIONs = Utils.requireAttribute(ApObjItemBO.class, "SUB_ASSOCIATIONs");

    //CONTAINER ATTRIBUTE mellano.epi.util.TypedListSet (mellano.oms.apcore.ApObjAssociation)

    public static final Attribute _DOM_ASSOCIATIONs = Utils.requireAttribute(ApObjItemBO.class, "DOM_ASSOCIATIONs");

    //CONTAINER ATTRIBUTE mellano.epi.util.TypedListSet (mellano.oms.apcore.ApObjCustomerRef)

    public static final Attribute _USERs = Utils.requireAttribute(ApObjItemBO.class, "USERs");

    //CONTAINER ATTRIBUTE mellano.epi.util.TypedListSet (mellano.oms.apcore.ApObjItemBO)

    public static final Attribute _SUB_ITEMs = Utils.requireAttribute(ApObjItemBO.class, "SUB_ITEMs");

    //CONTAINER ATTRIBUTE mellano.epi.util.TypedListSet (mellano.oms.apcore.ApObjCustomerRef)

    public static final Attribute _PAYERs = Utils.requireAttribute(ApObjItemBO.class, "PAYERs");

    //CONTAINER ATTRIBUTE mellano.epi.util.TypedListSet (mellano.oms.apcore.ApObjAttachment)

    public static final Attribute _AP_ATTACHMENTs = Utils.requireAttribute(ApObjItemBO.class, "AP_ATTACHMENTs");

    //CONTAINER ATTRIBUTE mellano.epi.util.TypedListSet (mellano.oms.apbiz.ApObjChargeInfo)

    public static final Attribute _CHARGE_INFOs = Utils.requireAttribute(ApObjItemBO.class, "CHARGE_INFOs");

    public static final Attribute _OWNER = Utils.requireAttribute(ApObjItemBO.class, "OWNER");

    /**
     * Element class names for each container attribute; each matches the element type noted in the
     * CONTAINER ATTRIBUTE comments above.
     */
    public static final String atch$SUB_ASSOCIATIONs$ElementType = "mellano.oms.apcore.ApObjAssociation";
    public static final String atch$DOM_ASSOCIATIONs$ElementType = "mellano.oms.apcore.ApObjAssociation";
    public static final String atch$SUB_ITEMs$ElementType = "mellano.oms.apcore.ApObjItemBO";
    public static final String atch$USERs$ElementType = "mellano.oms.apcore.ApObjCustomerRef";
    public static final String atch$PAYERs$ElementType = "mellano.oms.apcore.ApObjCustomerRef";
    public static final String atch$AP_ATTACHMENTs$ElementType = "mellano.oms.apcore.ApObjAttachment";
    public static final String atch$CHARGE_INFOs$ElementType = "mellano.oms.apbiz.ApObjChargeInfo";

    /**
     * Merges val into the sub associations by building a new TypedListSet (current elements first,
     * then val) and storing it with the setter; a null or empty val leaves the attribute
     * untouched.
     */
    protected void addAllSUB_ASSOCIATIONs(ListSet val) {
        if (val == null || val.isEmpty())
            return;

        // A fresh set is built instead of adding in place, because init stores the shared
        // EpiCollections.EMPTY_LISTSET in every collection attribute.
        ListSet ul = new TypedListSet(ApObjAssociation.class);
        if (getSUB_ASSOCIATIONs() != null)
            ul.addAll(getSUB_ASSOCIATIONs());
        ul.addAll(val);
        setSUB_ASSOCIATIONs(ul);
    }

    protected abstract boolean removeSUB_ASSOCIATIONs(ApObjAssociation pSUB_ASSOCIATIONs);
    protected abstract ListSet getDOM_ASSOCIATIONs();
    protected abstract void setDOM_ASSOCIATIONs(ListSet pDOM_ASSOCIATIONs);
    protected abstract boolean addDOM_ASSOCIATIONs(ApObjAssociation pDOM_ASSOCIATIONs);

    /**
     * Same merge as addAllSUB_ASSOCIATIONs, applied to the dominant associations: current
     * elements, then val, stored as a new TypedListSet.
     */
    protected void addAllDOM_ASSOCIATIONs(ListSet val) {
        if (val == null || val.isEmpty())
            return;

        ListSet ul = new TypedListSet(ApObjAssociation.class);
        if (getDOM_ASSOCIATIONs() != null)
            ul.addAll(getDOM_ASSOCIATIONs());
        ul.addAll(val);
        setDOM_ASSOCIATIONs(ul);
    }

    protected abstract boolean removeDOM_ASSOCIATIONs(ApObjAssociation pDOM_ASSOCIATIONs);
    protected abstract ListSet getSUB_ITEMs();
    protected abstract void setSUB_ITEMs(ListSet pSUB_ITEMs);
    protected abstract boolean addSUB_ITEMs(ApObjItemBO pSUB_ITEMs);
    protected abstract ApObjCustomerRef getOWNER();
    protected abstract void setOWNER(ApObjCustomerRef pOwner);
    protected abstract ListSet getUSERs();
    protected abstract void setUSERs(ListSet pUsers);
    protected abstract boolean addUSERs(ApObjCustomerRef pUsers);
    protected abstract ListSet getPAYERs();
    protected abstract void setPAYERs(ListSet pPayers);
    protected abstract boolean addPAYERs(ApObjCustomerRef pPayers);
    protected abstract ListSet getAP_ATTACHMENTs();
    protected abstract void setAP_ATTACHMENTs(ListSet pApAttachment);
    protected abstract boolean addAP_ATTACHMENTs(ApObjAttachment pApAttachment);
    protected abstract boolean removeAP_ATTACHMENTs(ApObjAttachment pApAttachment);

    protected abstract ListSet getCHARGE_INFOs();
    protected abstract void setCHARGE_INFOs(ListSet pChargeInfo);
    protected abstract boolean addCHARGE_INFOs(ApObjChargeInfo pChargeInfo);   
    protected abstract boolean removeCHARGE_INFOs(ApObjChargeInfo pChargeInfo);

    public ListSet getSubAssociations()
    {
        return getSUB_ASSOCIATIONs();
    }

    public ListSet getDomAssociations()
    {
        return getDOM_ASSOCIATIONs();
    }

    /**
     * Collects the sub-items from getSUB_ITEMsVal into a new UniqueList, skipping any whose
     * primary key is null; for example, three sub-items with one null key give a list of two.
     * Going through getSUB_ITEMsVal means the main item loads its contained subordinates first.
     */
    public ListSet getSubItems ()
    {
        ListSet items = new UniqueList();
        ApObjItemBO si;
        ListSet subItems = getSUB_ITEMsVal();
        int n = subItems.size();
        for (int i=0; i < n; i++) {
            si = (ApObjItemBO) subItems.get(i);
            if (si.getPrimaryKey() != null) {
                items.add(si);
            }
        }
        return items;
    }

    public ApObjCustomerRef getOwnerVal()
    {
        return getOWNER();
    }

    public ListSet getUsersVal()
    {
        return getUSERs();
    }

    public ListSet getPayersVal()
    {
        return getPAYERs();
    }

    /**
     * An exception from the getter is reported on the session message stack, and the caller then
     * gets EpiCollections.EMPTY_LISTSET rather than null.
     */
    public ListSet getApAttachmentsVal()
    {
        try{
        	return getAP_ATTACHMENTs();
        }catch(Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return EpiCollections.EMPTY_LISTSET;
    }

    /**
     * The getter is called only for its effect when isDetermined reports the attribute as not yet
     * determined, so the add works on the loaded collection; the same read-then-change step
     * precedes the add and remove calls below.
     */
    public void addSubAssociation(ApObjAssociation association)
    {
        try {
            if (!(this.isDetermined(_SUB_ASSOCIATIONs)))
                getSUB_ASSOCIATIONs();
            addSUB_ASSOCIATIONs(association);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public void removeSubAssociation(ApObjAssociation association)
    {
        try {
            if (!(this.isDetermined(_SUB_ASSOCIATIONs)))
                getSUB_ASSOCIATIONs();
            removeSUB_ASSOCIATIONs(association);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public void addDomAssociation(ApObjAssociation association)
    {
        try {
            if (!(this.isDetermined(_DOM_ASSOCIATIONs)))
                getDOM_ASSOCIATIONs();
            addDOM_ASSOCIATIONs(association);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Unlike the other remove wrappers, this one always reads the dominant set and calls the
     * remove accessor only when the set contains the association.
     */
    public void removeDomAssociation(ApObjAssociation association)
    {
        try{
            if(getDOM_ASSOCIATIONs().contains(association)){
                removeDOM_ASSOCIATIONs(association);
            }
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Reads through getSUB_ITEMsVal rather than the raw getter, so for the main item the contained
     * subordinate items of the last version are loaded before the add.
     */
    public void addSubItem(ApObjItemBO item) {
        try {
            if (!(this.isDetermined(_SUB_ITEMs))) {
                getSUB_ITEMsVal();
            }

            addSUB_ITEMs(item);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * A null owner is passed straight to setOWNER; init itself clears the owner this way.
     */
    public void setOwnerVal(ApObjCustomerRef owner) {
        try {
            setOWNER(owner);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public void addUser(ApObjCustomerRef user)
    {
        try {
            if (!(this.isDetermined(_USERs)))
                getUSERs();
            addUSERs(user);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public void addPayer(ApObjCustomerRef payer)
    {
        try {
            if (!(this.isDetermined(_PAYERs)))
                getPAYERs();
            addPAYERs(payer);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public void addApAttachment(ApObjAttachment apAttachment)
    {
        try {
            if (!(this.isDetermined(_AP_ATTACHMENTs)))
                getAP_ATTACHMENTs();
            addAP_ATTACHMENTs(apAttachment);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public void removeApAttachment(ApObjAttachment apAttachment)
    {
        try {
            if (!(this.isDetermined(_AP_ATTACHMENTs)))
                getAP_ATTACHMENTs();
            removeAP_ATTACHMENTs(apAttachment);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Runs the superclass init first, then resets every collection attribute to the shared
     * EpiCollections.EMPTY_LISTSET and the owner to null; the addAll helpers above therefore
     * replace these sets instead of adding to them.
     */
    protected void init() 
    {
        try {
            super.init();
            setSUB_ASSOCIATIONs(EpiCollections.EMPTY_LISTSET);
            setDOM_ASSOCIATIONs(EpiCollections.EMPTY_LISTSET);
            setSUB_ITEMs(EpiCollections.EMPTY_LISTSET);
            setOWNER(null);
            setUSERs(EpiCollections.EMPTY_LISTSET);
            setPAYERs(EpiCollections.EMPTY_LISTSET);
            setAP_ATTACHMENTs(EpiCollections.EMPTY_LISTSET);
            setCHARGE_INFOs(EpiCollections.EMPTY_LISTSET);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Replaces the whole dominant association set with the given one; the accessor's exceptions
     * are reported, not thrown.
     */
    public void setDOM_ASSOCIATIONsVal(ListSet iSetAss)
    {
        try {
            setDOM_ASSOCIATIONs(iSetAss);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * No catch here, so an exception from the charge info getter reaches the caller.
     */
    public ListSet getCHARGE_INFOsVal()
    {
        return getCHARGE_INFOs();
    }

    public void setCHARGE_INFOsVal(ListSet chargeInfoList)
    {
        try {
            setCHARGE_INFOs(chargeInfoList);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public void addChargeInfo(ApObjChargeInfo chargeInfo)
    {
        try {
            if (!(this.isDetermined(_CHARGE_INFOs)))
                getCHARGE_INFOs();
            addCHARGE_INFOs(chargeInfo);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public void removeChargeInfo(ApObjChargeInfo chargeInfo)
    {
        try {
            if (!(this.isDetermined(_CHARGE_INFOs)))
                getCHARGE_INFOs();
            removeCHARGE_INFOs(chargeInfo);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Casts the superclass result to ApItem, so that lookup must give an ApItem or null, then lets
     * setContextMain record it on its context.
     */
    public ApVersion getVersionByContext (OmOrderAction iOrderAction, Date iDate, boolean iIsAssigned, boolean iIncludeProposals) {
        ApItem item = (ApItem) super.getVersionByContext(iOrderAction, iDate, iIsAssigned, iIncludeProposals);
        setContextMain(item);
        return item;
    }

    /**
     * Same as the overload above, but the superclass looks the version up from an explicit
     * ApContext.
     */
    public ApVersion getVersionByContext (ApContext context) {
        ApItem item = (ApItem) super.getVersionByContext(context);
        setContextMain(item);
        return item;
    }

    /**
     * Records the item on its ApContext only when it is non-null and main, and that context has no
     * main item yet; short-circuit evaluation means the context is fetched only after the first
     * two checks pass, and the first main item recorded is never replaced here.
     */
    private void setContextMain(ApItem item){
        ApContext context = null;
        if (item != null && item.isMain() && (context=ApContext.getContext(item)).getmainItem() == null) {
            context.setmainItem(item);
        }
    }

    /**
     * Takes the AP id of the last version's MAIN_ITEM; with no last version it falls back to the
     * main AP id of the last entry in the all-versions header list, which then needs at least one
     * header.
     */
    public String getMainItemId(){
        ApItem item = (ApItem)getLastVersion();
        String mainItemApID = null;
        if (item == null) {
            ListSet allVersions = getAllVersionHeaders();
            int size = allVersions.size();
            ApItemHeader itemH = (ApItemHeader) allVersions.get(size-1);
            mainItemApID = itemH.getMainApIDVal();
        }
        else{
            mainItemApID = item.getMAIN_ITEMObj().getAPIdVal();
        }
        return mainItemApID;
    }


    /**
     *
     * This method is overridden only for the copyNextOrPrevious(helper in versioning) functionality.
     * See comments in code for MORE INFO
     */
    protected ErrorCode copyNextOrPrevious(ApVersion iVersion) {

        // Under the old versioning mechanism the whole copy is handed to the superclass's
        // protected copy.
        if (Ilinitializer.isOldVersioningMechanism()) {
            return super.copyNextOrPreviousProtected(iVersion);
        }

        // Holds a snapshot of iVersion taken before the neighbour's values overwrite it, so its
        // own values can be put back in step 6.
        ApVersion tempVersion= null;
        try {
            // The change records are read before iVersion is overwritten; step 6 uses them to
            // decide which attributes keep this version's values.
            ListSet changes = iVersion.getValueChanges();

            ApVersion nextVersion = iVersion.getNextVersion();
            ApVersion preVersion = iVersion.getPreviousVersion();
            Object tempAtr = null;
            ErrorCode stat = null;
            Attribute atr = null;
            List msgParams = new TypedList(String.class);
            DataManager dm = IlQuery.getDm();
            String attrName = null;

            boolean hasToCopy = true;
            Apattribute atrToCopyFrom = null;
            // The source defaults to the previous version and switches to the next one in step 3
            // when there is no previous version.
            ApVersion versionToCopyFrom = preVersion;

            // ==============================================================================
            // Each Item holds the attributes defined by the configuration in its ListSets of Apattribute
            // (one for item attributes, one for relation attributes); the key of Apattribute is the attribute name.
            // Each Version records its changed attributes as a list of ApValueChange, each carrying the
            // context of the change ("I" for item attributes, "R" for relation attributes).
            //
            // During copyNextOrPrevious processing:
            // 1. save memory atrs
            // 2. save a copy of the version in a temporary version
            // 3. copy memory attributes into iVersion from preVersion (skipping the excluded list) or from nextVersion
            // 4. initVersion , thus initializes ALL atrs defined by the config
            // 5. initFromPrevious to initialize definition relations
            // 6. restore the attribute lists from the temp version and refresh the unchanged attributes
            //    from the version copied from, then copy the changed attributes back from the temp version
            // ===============================================================================================

            // 1. save memory atrs
            Uti.ObtainMemAtrs(iVersion);
            // 2. save copy of the version in a temporary version
            tempVersion = (ApVersion)dm.createTemporary(iVersion.getClass());
            // ObtainMemAtrs is called before each copyMem, here and in step 3, so the in-memory
            // attributes are loaded before they are copied.
            Uti.copyMem(tempVersion, iVersion);

            // Read before step 3 so the exclusion list belongs to iVersion itself; it filters both
            // the copy from the previous version and the refresh in step 6.
            List<String> excludedAtrs = iVersion.getExcludedAttributeList();

            // 3. copy memory attributes into iVersion from preVersion or nextVersion
            if (preVersion == null) {
                // With no previous version the next version is copied in full, with no exclusion
                // list, so at least one neighbour must exist.
                Uti.ObtainMemAtrs(nextVersion);
                Uti.copyMem (iVersion, nextVersion);
                versionToCopyFrom = nextVersion;
            } else {
                Uti.ObtainMemAtrs(preVersion);
                // From the previous version every memory attribute is copied except those in
                // excludedAtrs.
                Uti.copyMem (iVersion, preVersion, excludedAtrs);
            }

            // 4. initVersion , thus initializes ALL atrs defined by the config
            iVersion.setCopiedVersionId(tempVersion.getVersionIdVal());
            // initVersion runs with the order action saved in the temp version; a status other
            // than successCN pushes message 258, but processing still continues.
            stat = iVersion.initVersion(tempVersion.getOrderAction(), Boolean.TRUE, Boolean.FALSE);
            if (stat != ErrorCode.successCN) {
                IlMessage msg = new IlMessage(258);
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
            }
            
            // A main item takes its final status from the same neighbour it was copied from: the
            // next version when there is no previous one.
            if (iVersion instanceof ApItem && ((ApItem)iVersion).isMain()) {
                if (preVersion == null)
                    ((ApItem)iVersion).setFinalStatusVal(((ApItem)nextVersion).getFinalStatusVal());
                else
                    ((ApItem)iVersion).setFinalStatusVal(((ApItem)preVersion).getFinalStatusVal());
            }
            
            // 5. initFromPrevious to initialize definition relations
            if (preVersion!= null) {
                // Definition relations are set up only when a previous version exists; copying
                // from the next version skips this step.
                iVersion.initFromPrevious(preVersion) ;
            }
            
            // re-sort the header's version lists
            ListSetHolder versionsH = new ListSetHolder(getVersionHeaders());
            doSortVersionsSet(versionsH);
            setVERSIONs(versionsH.value);

            ListSetHolder allVersionsH = new ListSetHolder(getAllVersionHeaders());
            doSortVersionsSet(allVersionsH);
            setALL_VERSIONs(allVersionsH.value);

            // 6. Copy atrs back from the temp version
            if (iVersion instanceof ApItem) {
                // For each item and relation attribute that is neither recorded as changed in its context
                // nor excluded, take the value from the version being copied from.
                iVersion.setItemAttributeList(tempVersion.getItemAttributeList());
                // Both attribute lists come back from the snapshot, and each entry is then
                // refreshed from the source version unless it is excluded or recorded as changed
                // in its own context. For example, if Speed is recorded as changed only with
                // context R, the item-list Speed is still refreshed while the relation-list Speed
                // keeps its own value.
                iVersion.setRelationAttributeList(tempVersion.getRelationAttributeList());
                Iterator attrIterator = iVersion.getItemAttributeList().iterator();
                while (attrIterator.hasNext()) {
                    hasToCopy = true;
                    Apattribute exAtrObj = (Apattribute) attrIterator.next();
                    String exAtrName = exAtrObj.getName();
                    Iterator changeIterator = changes.iterator();
                    while (changeIterator.hasNext()) {
                        ApValueChange c = (ApValueChange) changeIterator.next(); ;
                        attrName = c.getAttributeNameVal();
                        // A change suppresses the refresh only when both the attribute name and
                        // the context "I" match, so a relation change with the same name does not
                        // protect the item attribute.
                        if (attrName.equals(exAtrName) && c.getatrContext().equals("I")) {
                            hasToCopy = false;
                            break;
                        }
                        
                    }
                    if (hasToCopy && !excludedAtrs.contains(exAtrName)) {
                        atrToCopyFrom = versionToCopyFrom.getItemAttribute(exAtrName);
                        // An attribute that the source version lacks keeps the value restored from
                        // the snapshot.
                        if (atrToCopyFrom != null)
                            exAtrObj.setValue(atrToCopyFrom.getValue());
                    }
                }
                
                Iterator relationAttrIterator = iVersion.getRelationAttributeList().iterator();
                while (relationAttrIterator.hasNext()) {
                    hasToCopy = true;
                    Apattribute exAtrObj = (Apattribute) relationAttrIterator.next();
                    String exAtrName = exAtrObj.getName();
                    Iterator changeIterator = changes.iterator();
                    while (changeIterator.hasNext()) {
                        ApValueChange c = (ApValueChange) changeIterator.next(); ;
                        attrName = c.getAttributeNameVal();
                        // The same name and context match as for item attributes, with context "R"
                        // for relation attributes.
                        if (attrName.equals(exAtrName) && c.getatrContext().equals("R")) {
                            hasToCopy = false;
                            break;
                        }
                    }
                    if (hasToCopy && !excludedAtrs.contains(exAtrName)) {
                        atrToCopyFrom = versionToCopyFrom.getRelationAttribute(exAtrName);
                        if (atrToCopyFrom != null)
                            exAtrObj.setValue(atrToCopyFrom.getValue());
                    }
                }
            }
            
            // A final pass writes each recorded non-dynamic change from the snapshot back onto
            // iVersion through its Attribute accessor, so the version's own edits win over
            // anything copied from the neighbour.
            Iterator changeIterator = changes.iterator();
            while (changeIterator.hasNext()) {
                ApValueChange c = (ApValueChange) changeIterator.next();;
                attrName = c.getAttributeNameVal();
                if (!c.getisDynamic()) { // dynamic attributes are not copied here
                    atr = c.getAtrPointerVal();
                    // A change without an attribute pointer pushes message 239 with the attribute
                    // name and returns errorCN at once; values set by earlier steps stay in place.
                    if (atr == null)  {   // a changed attribute without a pointer is an error
                        msgParams.add(attrName);
                        IlSession.getSession().getMESSAGE_STACKVal().push(239, msgParams,
                                                                          null, null, null, null, 0);
                        return ErrorCode.errorCN;
                    }
                    tempAtr = atr.getAccessor().get(tempVersion);
                    atr.getAccessor().set(iVersion,tempAtr);
                }
            }
            // The changed-attributes record is also taken from the snapshot, so iVersion still
            // lists its own changes after the copy.
            iVersion.setallChangedAttributes(tempVersion.getallChangedAttributes());
            return ErrorCode.successCN;
        }
        catch (Exception e) {
            // Any exception is reported as message 3009 and the method falls through to return
            // errorCN.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    /**
     * Sets the new partition key on all versions and calls the method for the
     * dominants and sub items to do the same.
     */
    public void setFirstPartitionKeyToConfiguration(int newPK)
    {
        // An empty or null version list means there is nothing to key, so the method returns
        // before touching dominants or sub-items.
        List allVersions = null;
        if(Utils.isNullOrEmpty(allVersions = getAllVersionsVal()))
            return;
        int oldPK = -1;
        UniqueList objs = new UniqueList();
        ApVersion v;

        ApVersion firstVersion = null;
        Iterator versionIterator = allVersions.iterator();
        while (versionIterator.hasNext()) {
            v = (ApVersion) versionIterator.next();
            // Each main version adds its dominant to the objects that will get the new key.
            if (v.isMain()) {
                objs.add(v.getDOMINANTVal());
                if (oldPK == -1) {
                    oldPK = v.getpartitionKey();
                }
                ((ApItem)v).getSubItems();
            }
            // The first version iterated decides, for every version, whether additional partition
            // keys are recorded: only when that first version is main.
            if (firstVersion == null)
                firstVersion = v;
            v.setPartitionKeyVal(newPK);
            if (firstVersion.isMain())
                addElementAdditionalPartitionKeys(v.getVersionIdVal(), newPK);
        }

        // Offers stop here: the versions get the new key, but dominants and sub-items do not.
        if (firstVersion.isOffer())
            return;

        // Sub-items are read through getSUB_ITEMsVal, which can first load contained subordinates
        // for the main item.
        objs.addAll(getSUB_ITEMsVal());

        if (Utils.isNullOrEmpty(objs))
            return;

        // propagate the new partition key to the collected objects
        Iterator subIterator = objs.iterator();
        // Each collected object gets the same key through its own
        // setFirstPartitionKeyToConfiguration; for another ApObjItemBO this repeats the walk over
        // that item's versions, dominants and sub-items.
        while (subIterator.hasNext()) {
            ApObj oi = (ApObj) subIterator.next();
            oi.setFirstPartitionKeyToConfiguration(newPK);
        }
    }
    
    
    /*
     * For the main item, loads the contained subordinate items from the last
     * version before the sub items are first read.
     */
     public ListSet getSUB_ITEMsVal () {
		// Only the main item, and only while the sub-items attribute is not yet determined, asks
		// its last version for its contained subordinate items before the getter is read.
		if(this == getMAIN_ITEM() && !isDetermined(_SUB_ITEMs)){
			ApItem lastVersion = (ApItem) getLastVersion();
			lastVersion.getContainedSubordinateItems();
		}
    	 return getSUB_ITEMs();
     }

    
    
}
