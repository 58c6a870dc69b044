/*
 * Manages an AP object's versions, and several other pieces of data attached to it. It keeps three
 * lists of version headers: VERSIONs for active ones, CANCELED_VERSIONs and ALL_VERSIONs. Most
 * versioning methods first check Ilinitializer.isOldVersioningMechanism. When it is set they
 * delegate to ApObjOrig. Otherwise they work on ApVersionHeader lists, which are re-sorted with
 * ApVersion.before after each structural change. Lookups by date, by order action or by assignment
 * depend on that sorted order to stop early. The class also handles value changes, remarks, a
 * comma-separated string of per-version partition keys, and a cached database count of versions.
 * Most failures are not thrown: they push an IlMessage onto the session message stack and return
 * null, an empty list or ErrorCode.errorCN.
 */
package mellano.oms.apcore;

import mellano.bpm.DbUtil;
import mellano.epi.datamanager.DataManager;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.DataMap;
import mellano.epi.datamanager.DataMapException;
import mellano.epi.datamanager.Transaction;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.HasMacroLock;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.IdGen;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.hrm.BaseHook;
import mellano.oms.infra.DatabaseNameService;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.ElementTypeTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.RemarkTypeTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmRemark;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.HrmHook;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.sql.DataSource;

/**
 * Concrete subclasses supply the abstract persistent accessors declared below. The atch$ string
 * constants carry class and attribute metadata: primary key ObjName, macro lock MAIN_ITEM, and the
 * element types of the collections.
 */
public abstract class ApObj extends ApObjOrig
    implements BusinessObject, HasMacroLock
{
    public static final String atch$ApObj$PublishChange = "Yes";
    public static final String atch$ApObj$CacheManagedClass = "Yes";
    public static final String atch$ApObj$Propagate =
        "PublishChange, CacheManagedClass";
    public static final String atch$ApObj$PrimaryKey = "ObjName";

    /**
     * Shared class logger. getObjByIdAndType logs through it when an object has no versions, and
     * the database count query writes its warnings and debug output through it.
     */
    public static final Log log = LogManagerFactory.get().find(ApObj.class);

    public static final String atch$ApObj$MacroLock = "MAIN_ITEM";

    /**
     * Attribute handles for the VERSIONs and ALL_VERSIONs collections. obtainVersionHeaders
     * compares its argument against these constants by identity, so callers must pass these exact
     * objects to get a list back.
     */
    public static final Attribute _VERSIONs =
        Utils.requireAttribute(ApObj.class, "VERSIONs");
    public static final Attribute _ALL_VERSIONs =
        Utils.requireAttribute(ApObj.class, "ALL_VERSIONs");

    /**
     * Names ApValueChange as the element class of the VALUE_CHANGEs collection that getValueChange
     * fills.
     */
    public static final String atch$VALUE_CHANGEs$ElementType =
        "mellano.oms.apcore.ApValueChange";

    /**
     * Looks up an existing ApObj by primary key through the data manager. The result is typed as
     * IlEntity, so callers cast again to reach ApObj members.
     */
    public static IlEntity find(String pk)
    {
        return (IlEntity) DataManagerFactory.get().
            findByPrimaryKey(ApObj.class, pk);
    }

    /**
     * Creates a new ApObj with the given primary key through the data manager. Unlike most methods
     * here, a DataManagerException from creation propagates to the caller instead of being pushed
     * onto the message stack.
     */
    public static IlEntity create(String pk)
        throws DataManagerException
    {
        return (IlEntity) DataManagerFactory.get().create(ApObj.class, pk);
    }

    /**
     * Runs the superclass creation hook first. It then clears both sorted flags, so a freshly
     * created object starts out marked as unsorted.
     */
    public void onCreate()
    {
        super.onCreate();
        setisSorted(false);
        setisSortedAll(false);
    }

    /**
     * Abstract persistent accessors that concrete subclasses implement. The public wrappers
     * further down add error handling, lazy loading or partition-key parsing on top of them.
     */
    protected abstract String getAPId();

    protected abstract void setAPId(String value);
    public abstract ApObjItem getMAIN_ITEM();

    public abstract void setMAIN_ITEM(ApObjItem md);
    protected abstract ListSet getVALUE_CHANGEs();

    protected abstract void setVALUE_CHANGEs(ListSet md);
    protected abstract boolean addVALUE_CHANGEs(ApValueChange md);
    protected abstract ListSet getREMARKs();

    protected abstract void setREMARKs(ListSet md);
    protected abstract boolean addREMARKs(OmRemark md);
    protected abstract boolean getisSorted();

    protected abstract void setisSorted(boolean value);
    protected abstract boolean getisSortedAll();

    protected abstract void setisSortedAll(boolean value);
    protected abstract int getelementPartitionKey();

    protected abstract void setelementPartitionKey(int value);
    protected abstract String getelementadditionalPartitionKeys();

    protected abstract void setelementadditionalPartitionKeys(String value);
    protected abstract String getapObjtype();

    protected abstract void setapObjtype(String value);

    /**
     * Attribute handle for VALUE_CHANGEs, plus the element type attachment that names OmRemark as
     * the member class of REMARKs.
     */
    public static final Attribute _VALUE_CHANGEs =
        Utils.requireAttribute(ApObj.class, "VALUE_CHANGEs");
    public static final String atch$REMARKs$ElementType =
        "mellano.oms.oem.OmRemark";

    /**
     * Public wrappers around the main element partition key. getPartitionKeyByVersion falls back
     * to this value whenever no per-version keys are recorded.
     */
    public int getElementPartitionKey()
    {
        return getelementPartitionKey();
    }

    public void setElementPartitionKey(int val)
    {
        setelementPartitionKey(val);
    }

    /**
     * Returns the per-version partition key list, a comma-separated string of versionId_partition
     * entries. When the list is not cached on this object, it is loaded lazily from the
     * ApObjElemAddPartition side entity.
     */
    public String getelementadditionalPartitionKeysVal()
    {
        // The method returns null at once only when both the cached keys and apObjtype are null.
        // If the keys are cached they are returned as they are. If the keys are null but a type is
        // set, the side entity is queried.
        if ((getelementadditionalPartitionKeys() == null) &&
                (getapObjtype() == null))
            return null;
        if (getelementadditionalPartitionKeys() == null)
        {
            AnyObjectHolder apObjElemAddPartitionH = new AnyObjectHolder();
            // The side entity is keyed by this object's APId. When it is found, its keys string is
            // copied onto this object so later calls skip the query. When it is absent, the cached
            // value stays null and null is returned.
            IlQuery.getEntityByKey(ApObjElemAddPartition.class,
                                   getAPIdVal(), apObjElemAddPartitionH);
            if (apObjElemAddPartitionH.value != null)
            {
                ApObjElemAddPartition apObjElemAddPartition = (ApObjElemAddPartition)apObjElemAddPartitionH.value;
                setelementadditionalPartitionKeys(apObjElemAddPartition.getelementadditionalPartitionKeys());
            }
        }
        return getelementadditionalPartitionKeys();
    }

    /**
     * Records that version versionID uses partition val, by replacing or appending an entry of the
     * form versionID_val. For example, existing "1_5,2_7" with ("2", 9) becomes "1_5,2_9", and
     * with ("3", 4) it becomes "1_5,2_7,3_4". The first entry on an empty list is stored without
     * the size check.
     */
    public void addElementAdditionalPartitionKeys(String versionID, int val)
    {
        String newVal = versionID + "_" + String.valueOf(val);

        String s = getelementadditionalPartitionKeysVal();

        // verifying if oldVal exist, validate if new val fit to cell in db.
        if (s == null)
            setelementadditionalPartitionKeys(newVal);
        else
        {
            String[] ver = newVal.split("_");
            // Both the list and the search text get a leading comma. This matches whole entries
            // only, so version "2" does not hit "12_3". The index found in the prefixed string
            // equals the entry's start in s. In ",1_5,2_7" the match is at 4, and s.charAt(4) is
            // the '2' of "2_7".
            int i = ("," + s).indexOf("," + ver[0] + "_");
            if (i != -1)
            {
                // The old entry runs from its start up to the next comma, or to the end of the
                // list. It is then spliced out and the new entry is put in its place, keeping
                // every other entry and its position unchanged.
                String oldValue = s.substring(i);
                int l = oldValue.indexOf(",");
                if (l != -1)
                    oldValue = oldValue.substring(0, oldValue.indexOf(","));
                s = s.substring(0, i) + newVal + s.substring(i + oldValue.length());
            }
            else
            {
                s = s + "," + newVal;
            }
            // When the merged list grows longer than ApFilter.getElemAddPartitionMaxSize, it is
            // also written to the ApObjElemAddPartition side entity for this APId. If no such
            // entity exists yet, one is created through Factory.findOrCreateEntity.
            if (s.length() >
                ApFilter.getElemAddPartitionMaxSize())
            {
                AnyObjectHolder apObjElemAddPartitionH = new AnyObjectHolder();
                IlEntityHolder apObjElemAddPartitionEntityH =
                    new IlEntityHolder();
                ApObjElemAddPartition apObjAddPartitionDates = null;
                IlQuery.getEntityByKey(ApObjElemAddPartition.class,
                                       getAPIdVal(), apObjElemAddPartitionH);
                if (apObjElemAddPartitionH.value == null)
                {
                    Factory.findOrCreateEntity(ApObjElemAddPartition.class,
                                               getAPIdVal(),
                                               apObjElemAddPartitionEntityH);
                    apObjAddPartitionDates =
                            (ApObjElemAddPartition)apObjElemAddPartitionEntityH.value;
                }
                else
                {
                    apObjAddPartitionDates =
                            (ApObjElemAddPartition)apObjElemAddPartitionH.value;
                }
                // APId is set on the found or created side entity each time, before its keys
                // string is replaced by the full merged list.
                apObjAddPartitionDates.setAPId(getAPIdVal());
                apObjAddPartitionDates.setelementadditionalPartitionKeys(s);
            }
            // This object always keeps the full merged list, whether or not the list was also
            // written to the side entity.
            setelementadditionalPartitionKeys(s);
        }
    }

    /**
     * Parses the partition numbers out of the per-version key list, in list order. For example,
     * "1_5,2_9" gives [5, 9]. It returns null when there is no list, or when splitting yields no
     * entries.
     */
    public Integer[] getElementAdditionalPartitionKeys()
    {
        if (getelementadditionalPartitionKeysVal() == null)
            return null;
        String[] s_ad = getelementadditionalPartitionKeysVal().split(",");
        if (s_ad.length == 0)
            return null;
        Integer[] pk = new Integer[s_ad.length];
        for (int i = 0; i < s_ad.length; i++)
        {
            // Everything after the first underscore of an entry is parsed as an int, so the
            // version id part is dropped. A non-numeric remainder throws NumberFormatException out
            // of this method, because it has no catch.
            String val = s_ad[i].substring(s_ad[i].indexOf("_") + 1);
            pk[i] = Integer.parseInt(val);
        }
        return pk;
    }

    /**
     * Without any per-version keys, every version maps to the main element partition key.
     * Otherwise the lookup is delegated to the static parser, which returns -1 for a version that
     * is not listed.
     */
    public int getPartitionKeyByVersion(String versionID)
    {
        if (getelementadditionalPartitionKeysVal() == null)
            return getelementPartitionKey();
        return getPartitionKeyByVersion(getelementadditionalPartitionKeysVal(),
                                        versionID);
    }

    /**
     * Finds versionID's partition in a key list such as "1_5,2_9". For "2" that gives 9, and for
     * "3" it gives -1. The first matching entry wins, and a null list throws NullPointerException.
     */
    public static int getPartitionKeyByVersion(String elementadditionalPartitionKeys,
                                               String versionID)
    {
        String[] s_ad = elementadditionalPartitionKeys.split(",");

        if (s_ad.length == 0)
            return -1;
        for (int i = 0; i < s_ad.length; i++)
        {
            // Each entry must contain an underscore. The text before the first underscore is
            // compared exactly with versionID.
            String v = s_ad[i].substring(0, s_ad[i].indexOf("_"));
            if (v.equals(versionID))
            {
                String val = s_ad[i].substring(s_ad[i].indexOf("_") + 1);
                return Integer.parseInt(val);
            }

        }
        return -1;
    }

    /**
     * Wraps getAPId so that a failure becomes a pushed IlMessage and a null id. Several keys here
     * are built as getAPIdVal() + "__" + name, so a null id yields keys that start with "null__".
     */
    public String getAPIdVal()
    {
        try
        {
            return getAPId();
        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
            return null;
        }
    }


    private void setIsSortedVal(boolean newVal)
    {
    }

    private void setIsSortedAllVal(boolean newVal)
    {
    }

    /**
     * The three lookups below differ only in the class name they pass to getObjByIdAndType:
     * ApObjItem, ApObjCustomerRef or ApObjAssociation. Each one pushes an IlMessage and returns
     * null if that call throws.
     */
    public static ApObj getObjById(String iId)
    {
        try
        {
            return getObjByIdAndType(iId, "mellano.oms.apcore.ApObjItem");
        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
            return null;
        }
    }

    public static ApObj getCustomerObjById(String iId)
    {
        try
        {
            return getObjByIdAndType(iId,
                                     "mellano.oms.apcore.ApObjCustomerRef");
        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
            return null;
        }
    }

    public static ApObj getAssociationObjById(String iId)
    {
        try
        {
            return getObjByIdAndType(iId,
                                     "mellano.oms.apcore.ApObjAssociation");
        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
            return null;
        }
    }

    /**
     * Loads or creates the object for an id and a class name. Under the old mechanism it delegates
     * to ApObjOrig. Otherwise it goes through createObjByIdAndType and accepts the result only if
     * it has version headers.
     */
    public static ApObj getObjByIdAndType(String iId, String iObjType)
    {
        if (Ilinitializer.isOldVersioningMechanism())
        {
            return ApObjOrig.getObjByIdAndType(iId, iObjType);
        }

        try
        {
            ApObj obj = createObjByIdAndType(iId, iObjType);
            if (obj == null)
                return null;

            // An object is returned only when ALL_VERSIONs holds at least one header, cancelled
            // ones included. An object without headers is logged as an error and reported with
            // message 174 carrying the id, and the caller gets null.
            List<ApVersionHeader> versions = obj.getAllVersionHeaders();

            if (!versions.isEmpty())
                return obj;
            log.error("\n\nApObj.getObjByIdAndType: DeleteFast( " + obj +
                      ")\n\n");

            IlMessage ilm =
                new IlMessage(174, iId);
            IlSession.getSession().getMessageStack().push(ilm);
            return null;
        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
            return null;
        }
    }

    /**
     * Builds or fetches an ApObj of the named class for the id. A null class name pushes message
     * 164 and returns null, and any exception ends in a pushed IlMessage and a null result.
     */
    protected static ApObj createObjByIdAndType(String iId, String iObjType)
    {
        try
        {
            if (iObjType == null)
            {
                IlMessage ilm = new IlMessage(164);
                IlSession.getSession().getMessageStack().push(ilm);
                return null;
            }
            ApObj obj = null;
            try
            {
                // The lookup runs with the current Transaction suspended. The finally block
                // resumes it even when the lookup or the class resolution throws.
                Transaction.suspend();
                // Only ApObjItem and its subclasses are first looked up by primary key. Any other
                // type, and an item lookup that finds nothing, falls through to
                // Uti.getOrCreateAnonObj. An unknown class name makes Class.forName throw, which
                // ends in the outer catch with null.
                if (ApObjItem.class.
                    isAssignableFrom(Class.forName(iObjType)))
                    obj = ApObjItem.getApObjItemByPrimaryKey(iId);
                if (obj == null)
                {
                    obj =
                            (ApObj)Uti.getOrCreateAnonObj(iObjType, iId);
                }
            }
            finally
            {
                Transaction.resume();
            }
            return obj;
        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
            return null;
        }
    }


    /**
     * Under the new mechanism this converts the headers from getVersionHeaders into loaded
     * ApVersion objects. Any to-be-cancelled headers that getVersionHeaders merges in are
     * therefore included. The assert runs only when JVM assertions are enabled.
     */
    public ListSet getVersionsVal()
    {
        assert Ilinitializer.isAllowOldApVersionAPIs();

        if (Ilinitializer.isOldVersioningMechanism())
        {
            return super.getVersionsVal();
        }
        else
        {
            return getOrObtainVersionsFromInputHeadersList(getVersionHeaders());
        }

    }

    /**
     * Same conversion as getVersionsVal, applied to CANCELED_VERSIONs. Each header whose version
     * is missing or unpersisted is loaded on the way.
     */
    public ListSet getCancelledVersions()
    {
        assert Ilinitializer.isAllowOldApVersionAPIs();

        if (Ilinitializer.isOldVersioningMechanism())
        {
            return super.getCancelledVersions();
        }
        else
        {
            return getOrObtainVersionsFromInputHeadersList(getCancelledVersionHeaders());
        }
    }

    /**
     * Returns CANCELED_VERSIONs as stored. It does not convert headers into versions and does not
     * check the versioning mechanism.
     */
    public ListSet getCancelledVersionsVal()
    {
        return getCANCELED_VERSIONs();
    }

    public ListSet getValueChanges()
    {
        return getVALUE_CHANGEs();
    }

    /**
     * Both setAPIdVal and setAPIdFromDb pass the id straight to setAPId. A failure is reported as
     * a pushed IlMessage and is not thrown.
     */
    public void setAPIdVal(String iId)
    {
        try
        {
            setAPId(iId);
        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
        }
    }

    public void setAPIdFromDb(String iId)
    {
        try
        {
            setAPId(iId);
        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
        }
    }

    /**
     * Allocates a new APId, creates an entity of objType under that id and empties its
     * collections. Any failing step pushes message 381 and returns null. On exception, oStatus
     * keeps whatever value the last completed step left in it.
     */
    public static ApObj createNewObj(String objType, ErrorCodeHolder oStatus)
    {
        try
        {
            String newAPId = getNewAPId(oStatus);
            // Both the status and the id are checked, because getNewAPId returns null without
            // touching oStatus when it catches an exception internally.
            if (oStatus.value != ErrorCode.successCN || newAPId == null)
            {
                IlMessage ilm =
                    new IlMessage(381);
                IlSession.getSession().getMessageStack().push(ilm);
                return null;
            }

            ApObj newObj = null;
            IlEntityHolder newObjH = new IlEntityHolder(newObj);
            // Factory.createEntity reports through both its return code and the holder. The new
            // object is used only when the code is success and the holder is non-null.
            oStatus.value =
                    Factory.createEntity(objType, newAPId, newObjH);
            newObj = (ApObj)newObjH.value;
            if (oStatus.value != ErrorCode.successCN || newObj == null)
            {
                IlMessage ilm =
                    new IlMessage(381);
                IlSession.getSession().getMessageStack().push(ilm);
                return null;
            }

            // The id is set explicitly on the new object, and init then empties its collections.
            // The caller therefore gets an object with no versions, value changes, remarks or main
            // item.
            newObj.setAPId(newAPId);

            newObj.init();
            return newObj;

        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
            return null;
        }
    }

    /**
     * Resets all five collections to EpiCollections.EMPTY_LISTSET and clears the main item. A
     * failure is pushed as an IlMessage, and the setters already applied stay in effect.
     */
    protected void init()
    {

        try
        {
            setVERSIONs(EpiCollections.EMPTY_LISTSET);
            setCANCELED_VERSIONs(EpiCollections.EMPTY_LISTSET);
            setALL_VERSIONs(EpiCollections.EMPTY_LISTSET);
            setVALUE_CHANGEs(EpiCollections.EMPTY_LISTSET);
            setREMARKs(EpiCollections.EMPTY_LISTSET);
            setMAIN_ITEM(null);
        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
        }

    }

    /**
     * Adds a version header to both VERSIONs and ALL_VERSIONs. Under the old mechanism the
     * argument must be an ApVersion, because it is cast before delegating to the superclass.
     */
    public void addVersion(ApVersionInterface iVersion)
    {
        if (Ilinitializer.isOldVersioningMechanism())
        {
            super.addVersion((ApVersion)iVersion);
            return;
        }

        try
        {
            // Rejects a version that belongs to another object with message 164. The check
            // compares getObjVal with this by reference.
            if (iVersion.getObjVal() != this)
            {
                IlMessage ilm = new IlMessage(164);
                IlSession.getSession().getMessageStack().push(ilm);
                return;
            }
            // Unlike removeVersion and reanimateVersion, neither list is re-sorted here. The new
            // header keeps the position the add call gives it.
            addVERSIONsVal(iVersion);
            addALL_VERSIONsVal(iVersion);
        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
            return;
        }
    }

    /**
     * Moves a version out of the active list into CANCELED_VERSIONs. It stays in ALL_VERSIONs, and
     * both VERSIONs and ALL_VERSIONs are re-sorted afterwards.
     */
    public void removeVersion(ApVersionInterface iVersion)
    {
        if (Ilinitializer.isOldVersioningMechanism())
        {
            super.removeVersion((ApVersion)iVersion);
            return;
        }

        try
        {
            if (iVersion instanceof ApVersion)
            {
                // Under the new mechanism the lists hold ApVersionHeader objects. A full ApVersion
                // is therefore swapped for its header, found through APId and version id, before
                // any list is touched.
                iVersion =
                        getVersionHeaderByVersion((ApVersion)iVersion);
            }
            removeVERSIONs(iVersion);
            // add the removed version to restore for case of cancelling in the same execution
            addCANCELED_VERSIONsVal(iVersion);
            // doSortVersionsSet puts a new sorted list into the holder rather than sorting in
            // place. The holder's value must then be stored back with setVERSIONs or
            // setALL_VERSIONs for the order to take effect.
            ListSetHolder versionsH =
                new ListSetHolder(obtainVersionHeaders(_VERSIONs));
            doSortVersionsSet(versionsH);
            setVERSIONs(versionsH.value);

            ListSetHolder allVersionsH =
                new ListSetHolder(obtainVersionHeaders(_ALL_VERSIONs));
            doSortVersionsSet(allVersionsH);
            setALL_VERSIONs(allVersionsH.value);
        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
            return;
        }

    }

    /**
     * Reverses removeVersion. The header leaves CANCELED_VERSIONs, returns to VERSIONs, gets its
     * version sub state cleared, and both VERSIONs and ALL_VERSIONs are re-sorted.
     */
    public void reanimateVersion(ApVersionInterface iVersion)
    {
        if (Ilinitializer.isOldVersioningMechanism())
        {
            super.reanimateVersion((ApVersion)iVersion);
            return;
        }

        try
        {
            if (iVersion instanceof ApVersion)
            {
                iVersion =
                        getVersionHeaderByVersion((ApVersion)iVersion);
            }
            removeCANCELED_VERSIONs(iVersion);
            addVERSIONsVal(iVersion);

            // A header whose version reference is still empty is first initialised from its loaded
            // version. This lets the sub state be cleared on the version object reached through
            // getversion.
            if (((ApVersionHeader)iVersion).getversion() == null)
            {
                ApVersion version =
                    ((ApVersionHeader)iVersion).getVersionVal();
                ((ApVersionHeader)iVersion).init(version);
            }

            ((ApVersionHeader)iVersion).getversion().setVersionSubStateVal(null);

            ListSetHolder versionsH =
                new ListSetHolder(obtainVersionHeaders(_VERSIONs));
            doSortVersionsSet(versionsH);
            setVERSIONs(versionsH.value);

            // ALL_VERSIONs is re-read here through getAllVersionHeaders rather than
            // obtainVersionHeaders. Both return the same stored ALL_VERSIONs list.
            ListSetHolder allVersionsH =
                new ListSetHolder(getAllVersionHeaders());
            doSortVersionsSet(allVersionsH);
            setALL_VERSIONs(allVersionsH.value);

        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
            return;
        }
    }

    /**
     * Returns the version of the first non-cancelled header, which is the earliest one because the
     * lists are kept sorted. It returns null when there are no non-cancelled headers.
     */
    public ApVersion getFirstVersion()
    {
        if (Ilinitializer.isOldVersioningMechanism())
        {
            return super.getFirstVersion();
        }

        try
        {
            return getFirstVersionHeader() != null ?
                   getFirstVersionHeader().getVersionVal() :
                   null;

        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
            return null;
        }
    }

    /**
     * Returns the version of the last non-cancelled header, which is the latest one in sorted
     * order. It returns null for an empty list or a null last entry.
     */
    public ApVersion getLastVersion()
    {
        if (Ilinitializer.isOldVersioningMechanism())
        {
            return super.getLastVersion();
        }

        try
        {
            ListSet versions = getNonCancelledVersionHeaders();
            int num = versions.size();
            if (num == -2147483647 || num == 0)
                return null;
            ApVersionHeader vh =
                (ApVersionHeader)versions.get(num - 1);
            if (vh == null)
                return null;
            return vh.getVersionVal();
        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
            return null;
        }
    }

    /**
     * Searches ALL_VERSIONs backwards for the latest header whose state is not CA. For example,
     * with headers [v1, v2, v3] where v3 is CA, it returns v2's version. A null header met on the
     * way stops the search with null.
     */
    public ApVersion getLastVersionWithProposals()
    {
        if (Ilinitializer.isOldVersioningMechanism())
        {
            return super.getLastVersionWithProposals();
        }

        try
        {
            ListSet versions = getAllVersionHeaders();
            int num = versions.size();
            if (num == -2147483647 || num == 0)
                return null;

            while (num > 0)
            {
                ApVersionHeader vh =
                    (ApVersionHeader)versions.get(num - 1);
                if (vh == null)
                    return null;
                if (vh.getVersionStateVal() != APStateTP.CA)
                    return vh.getVersionVal();
                --num;
            }
            return null;
        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
            return null;
        }
    }

    /**
     * Resolves getLastCancelledVersionHeader to its ApVersion. It returns null when there is no
     * cancelled header.
     */
    public ApVersion getLastCancelledVersion()
    {
        if (Ilinitializer.isOldVersioningMechanism())
        {
            return super.getLastCancelledVersion();
        }

        try
        {
            ApVersionHeader vh = null;
            return ((vh = getLastCancelledVersionHeader()) == null ? null :
                    vh.getVersionVal());
        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
            return null;
        }

    }

    /**
     * Returns the last entry of CANCELED_VERSIONs in stored order. The cancel and load paths shown
     * add to that list without re-sorting it, so "last" means last added unless the list was
     * sorted elsewhere.
     */
    public ApVersionHeader getLastCancelledVersionHeader()
    {

        try
        {
            ListSet versions = getCancelledVersionHeaders();

            //Get the last version
            int num = versions.size();
            if (num == 0)
                return null;
            return (ApVersionHeader)versions.get(num - 1);
        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
            return null;
        }

    }

    /**
     * Finds a version by id, first among the active headers from getVersionHeaders and then among
     * the cancelled headers. It returns the first match, or null when neither list has one.
     */
    public ApVersion getVersion(String iVersionId)
    {
        if (Ilinitializer.isOldVersioningMechanism())
        {
            return super.getVersion(iVersionId);
        }

        ApVersionHeader v, v1;
        Iterator verIt, cancelIt;
        try
        {
            for (verIt =
                         getVersionHeaders().iterator(); verIt.hasNext();)
                if ((v =
                             (ApVersionHeader)verIt.next()).getVersionIdVal().equals(iVersionId))
                    return v.getVersionVal();
            for (cancelIt =
                         getCancelledVersionHeaders().iterator();
                 cancelIt.hasNext();)
                if ((v1 =
                             (ApVersionHeader)cancelIt.next()).getVersionIdVal().equals(iVersionId))
                    return v1.getVersionVal();

            return null;
        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);

            return null;
        }
    }

    /**
     * Finds the version for the order action, date, assignment flag and proposals flag held by the
     * context. On a hit the context is bound to the version through setFor.
     */
    public ApVersion getVersionByContext(ApContext context)
    {
        try
        {
            ApVersion version =
                findVersionByContext(context.getorderAction(),
                                     context.getdate(),
                                     context.getassigned(),
                                     context.getincludeProposals());

            if (version != null)
                context.setFor(version);
            return version;
        }
        catch (Exception e)
        {
            IlMessage message =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(message);
            return null;
        }
    }

    /**
     * Same search as the ApContext overload, but with the criteria passed in directly. The
     * criteria are stored on the version found through setContext.
     */
    public ApVersion getVersionByContext(OmOrderAction iOrderAction,
                                         Date iDate, boolean iIsAssigned,
                                         boolean iIncludeProposals)
    {
        try
        {
            ApVersion version =
                findVersionByContext(iOrderAction, iDate, iIsAssigned,
                                     iIncludeProposals);
            if (version != null)
                version.setContext(iOrderAction, iDate, iIsAssigned);
            return version;
        }
        catch (Exception e)
        {
            IlMessage message =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(message);
            return null;
        }
    }

    /**
     * Chooses how to search by the flags. An assigned request takes the assigned version at iDate.
     * An order action without assignment uses getVersionByOA. Otherwise the version in effect at
     * iDate is used.
     */
    public ApVersion findVersionByContext(OmOrderAction iOrderAction,
                                          Date iDate, boolean iIsAssigned,
                                          boolean iIncludeProposals)
    {
        if (Ilinitializer.isOldVersioningMechanism())
        {
            return super.findVersionByContext(iOrderAction, iDate, iIsAssigned,
                                              iIncludeProposals);
        }

        try
        {
            ApVersionHeader version = null;

            // With iIsAssigned set, a non-null order action combined with a null date is rejected
            // with message 164. Otherwise the last AS-state header starting on or before iDate is
            // taken.
            if (iIsAssigned)
                if (!iIsAssigned)
                {
                    version =
                        (ApVersionHeader)getVersionUpToDate(iDate, iIncludeProposals);
                }
                else
                {
                    if (iOrderAction != null && iDate == null)
                    {
                        IlMessage ilm = new IlMessage(164);
                        IlSession.getSession().getMessageStack().push(ilm);
                        return null;
                    }
                    version = (ApVersionHeader)getAssignedVersion(iDate);
                }
            else if (iOrderAction != null)
                version = (ApVersionHeader)getVersionByOA(iOrderAction);
            else
            {
                // Without assignment and without an order action a date is required. A null date
                // returns null without pushing any message.
                if (iOrderAction != null || iDate == null)
                {
                    return null;
                }
                version =
                    (ApVersionHeader)getVersionUpToDate(iDate, iIncludeProposals);
            }

            // Header results are turned into their ApVersion here, so callers of this method never
            // receive headers.
            return version == null ? null : version.getVersionVal();
        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
            return null;
        }
    }

    /**
     * Rebuilds the lookup from the context stored for iVersion, and returns null when ApContext
     * has none for it.
     */
    public ApVersion getVersionByVersionContext(ApVersion iVersion)
    {
        try
        {
            ApContext context = ApContext.getContext(iVersion);
            if (context == null)
                return null;
            return getVersionByContext(context);
        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
            return null;
        }
    }

    /**
     * getPreVersion excludes proposals and getPreVersionWithProposals includes them. Both delegate
     * to calculatePreVersion.
     */
    public ApVersion getPreVersion(OmOrderAction iOrderAction)
    {
        try
        {
            return (calculatePreVersion(iOrderAction,
                                        false));
        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
            return null;
        }
    }

    public ApVersion getPreVersionWithProposals(OmOrderAction iOrderAction)
    {
        try
        {
            return (calculatePreVersion(iOrderAction,
                                        true));
        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
            return null;
        }
    }

    /**
     * Finds the version that precedes the order action's main item. It falls back to a plain date
     * lookup when there is no main item, or when the first version is the main one.
     */
    public ApVersion calculatePreVersion(OmOrderAction iOrderAction,
                                         boolean iIncludeProposals)
    {
        if (Ilinitializer.isOldVersioningMechanism())
        {
            return super.calculatePreVersion(iOrderAction, iIncludeProposals);
        }

        try
        {
            ListSet versions = EpiCollections.EMPTY_LISTSET;
            ApVersionHeader version = null;
            ApItem mainItem = null;
            // An order action without a due date makes the start date ApDatetime.minDate, through
            // getOAStartDate.
            Date startDate =
                getOAStartDate(iOrderAction);

            ApVersionHeader firstVersion =
                getFirstVersionHeader();

            if (firstVersion == null)
                return null;

            // The main item is fetched while ApContext carries the user tag calculatePreVersion,
            // and the tag is reset straight after the call.
            ApContext.setUser("calculatePreVersion");
            mainItem = iOrderAction.getAPITEM_RELVal();
            ApContext.resetUser();

            // With no main item, or when the first non-cancelled header is itself the main
            // version, the result is the version in effect at the start date, following the same
            // proposals rule.
            if (mainItem == null || firstVersion.isMainVal())
            {
                ApVersionHeader vh =
                    (ApVersionHeader)getVersionUpToDate(startDate,
                                                        iIncludeProposals);
                if (vh == null)
                    return null;
                else
                    return vh.getVersionVal();
            }

            if (iIncludeProposals)
                versions =
                        new ProtectableListSet(getNonCancelledVersionHeaders());
            else
                versions =
                        new ProtectableListSet(getVersionHeaders());
            // The walk keeps the last header that ApVersion.before does not place after the main
            // item. It stops at the first header placed later. For sorted headers a, b, c where
            // only c comes after the item, the result is b.
            for (Iterator verIt =
                         versions.iterator(); verIt.hasNext(); )
            {
                ApVersionHeader v =
                    (ApVersionHeader)verIt.next();
                if (ApVersion.before(v, mainItem) > 0)
                    break;
                version = v;
            }
            return version.getVersionVal();
        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
            return null;
        }
    }

    /**
     * Reports whether any header in ALL_VERSIONs, cancelled ones included, was recorded for this
     * order action's order unit id. A null order action gives false.
     */
    public boolean hasVersion(OmOrderAction iOrderAction)
    {
        if (Ilinitializer.isOldVersioningMechanism())
        {
            return super.hasVersion(iOrderAction);
        }

        try
        {
            if (iOrderAction == null)
                return false;
            ApVersionHeader vh =
                getVersionHeaderByInputOA(iOrderAction);
            if (vh == null)
            {
                return false;
            }
            else
            {
                return true;
            }
        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
            return false;
        }
    }

    /**
     * Moves iVersion to start at iDate. When the move crosses a neighbour, values are propagated
     * and copied between the versions involved. The lists are re-sorted, and the end dates are
     * then adjusted so each version ends where the next one starts and the last one stays
     * open-ended.
     */
    public ErrorCode schedule(ApVersion iVersion, Date iDate)
    {
        if (Ilinitializer.isOldVersioningMechanism())
        {
            return super.schedule(iVersion, iDate);
        }

        try
        {
            PropogationType propogationType;
            ApVersionHeader iVersionHeader =
                getVersionHeaderByVersion(iVersion);

            if (iVersionHeader == null)
                return ErrorCode.errorCN;


            // Three neighbours are captured before anything moves: the previous delivery header,
            // and the previous and next headers counting proposals. They describe the position the
            // version is about to leave.
            ApVersionHeader previousDeliveryVersion =
                iVersionHeader.getPreviousVersionHeader();

            ApVersionHeader previousVersion =
                iVersionHeader.getPreviousVersionHeaderWithProposals();

            ApVersionHeader nextVersion =
                iVersionHeader.getNextVersionHeaderWithProposals();

            ErrorCode oStatus = ErrorCode.successCN;

            ApVersion lastVersion = null;

            if (iDate == null)
            {
                IlMessage ilm =
                    new IlMessage(164);
                IlSession.getSession().getMessageStack().push(ilm);
                return ErrorCode.errorCN;
            }

            // The propagation type is derived from the old neighbours' start dates and the new
            // date. For example, with neighbours starting at t1 and t3, a new date between them
            // means no crossing, while a date at or after t3 means the version moves up.
            propogationType =
                    getPropogationTypeBySuper(previousVersion, nextVersion, iDate);

            // An invalid move is reported with message 167, carrying the version id, the APId and
            // the date in GUI format. Nothing is changed in that case.
            if (propogationType == PropogationType.invalidCN)
            {
                IlMessage ilm =
                    new IlMessage(167,
                                  iVersion.getVersionIdVal(),
                                  iVersion.getAPId(),
                                  DateTime.toGUIDateFormat(iDate));
                IlSession.getSession().getMessageStack().push(ilm);
                return ErrorCode.errorCN;
            }

            // Before a crossing move, propogateBySuper is called with this version and the
            // previous delivery version, while both still sit in their old order.
            if ((propogationType == PropogationType.upCN ||
                 propogationType == PropogationType.downCN) &&
                previousDeliveryVersion != null)
            {

                oStatus =
                        propogateBySuper(iVersion,
                                         previousDeliveryVersion.getVersionVal());
                if (oStatus != ErrorCode.successCN)
                {
                    IlMessage ilm =
                        new IlMessage(381);
                    IlSession.getSession().getMessageStack().push(ilm);
                    return oStatus;
                }
            }
            // The new start date is set first, and both lists are then re-sorted. This puts the
            // version in its new slot before the neighbours are looked up again.
            iVersionHeader.setStartDateVal(iDate, true);


            ListSetHolder versionsH =
                new ListSetHolder(obtainVersionHeaders(_VERSIONs));
            doSortVersionsSet(versionsH);
            setVERSIONs(versionsH.value);


            ListSetHolder allVersionsH =
                new ListSetHolder(getAllVersionHeaders());
            doSortVersionsSet(allVersionsH);
            setALL_VERSIONs(allVersionsH.value);


            // After a crossing move, the version takes its attributes from its new neighbours
            // through copyNextOrPrevious and propagates onto itself. The start date is then set
            // again, because the copy can overwrite it, and both lists are re-sorted once more.
            if (propogationType == PropogationType.upCN ||
                propogationType == PropogationType.downCN)
            {
                oStatus = copyNextOrPrevious(iVersion);
                if (oStatus != ErrorCode.successCN)
                {
                    IlMessage ilm =
                        new IlMessage(381);
                    IlSession.getSession().getMessageStack().push(ilm);
                    return oStatus;
                }

                oStatus = propogateBySuper(iVersion, iVersion);
                if (oStatus != ErrorCode.successCN)
                {
                    IlMessage ilm =
                        new IlMessage(381);
                    IlSession.getSession().getMessageStack().push(ilm);
                    return oStatus;
                }

                iVersionHeader.setStartDateVal(iDate, true);

                versionsH =
                        new ListSetHolder(obtainVersionHeaders(_VERSIONs));
                doSortVersionsSet(versionsH);
                setVERSIONs(versionsH.value);


                allVersionsH =
                        new ListSetHolder(getAllVersionHeaders());
                doSortVersionsSet(allVersionsH);
                setALL_VERSIONs(allVersionsH.value);

            }

            // The old previous neighbour is closed at the old next neighbour's start, unless it is
            // in AS state. This covers the gap the moved version left behind.
            if (previousVersion != null &&
                previousVersion.getVersionStateVal() != APStateTP.AS &&
                nextVersion != null)
                previousVersion.setEndDateVal(nextVersion.getStartDateVal(), true);

            // The new previous neighbour, unless in AS state, now ends at iDate. The moved version
            // ends where its new next neighbour starts.
            previousVersion =
                    iVersionHeader.getPreviousVersionHeaderWithProposals();
            if (previousVersion != null &&
                previousVersion.getVersionStateVal() != APStateTP.AS)
                previousVersion.setEndDateVal(iDate, true);
            nextVersion =
                    iVersionHeader.getNextVersionHeaderWithProposals();
            if (nextVersion != null)
                iVersionHeader.setEndDateVal(nextVersion.getStartDateVal(), true);


            // If the last non-cancelled version ends before ApDatetime.adjustedMaxDate, it is
            // extended to ApDatetime.maxDate, so the timeline stays open-ended.
            lastVersion =
                getLastVersion();
            if (lastVersion != null &&
                ApDatetime.compare(lastVersion.getEndDateVal(),
                                   ApDatetime.adjustedMaxDate) < 0)
                lastVersion.setEndDateVal(ApDatetime.maxDate);

            return oStatus;
        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Cancels iVersion. When versions exist on both sides, its values are first propagated into
     * the previous delivery version. The surrounding end dates are then closed over the gap, and
     * the header is moved into CANCELED_VERSIONs.
     */
    public ErrorCode cancel(ApVersion iVersion)
    {
        if (Ilinitializer.isOldVersioningMechanism())
        {
            return super.cancel(iVersion);
        }

        try
        {
            ApVersionHeader iVersionHeader =
                getVersionHeaderByVersion(iVersion);

            if (iVersionHeader == null)
                return ErrorCode.errorCN;

            ApVersionHeader previousVersion =
                iVersionHeader.getPreviousVersionHeader();
            ApVersionHeader mostPreviousVersion =
                iVersionHeader.getPreviousVersionHeaderWithProposals();
            ApVersionHeader nextVersion =
                iVersionHeader.getNextVersionHeaderWithProposals();
            OmOrderAction orderAction = null;
            OrderActionParentRelationTP.OrderActionParentRelation parentRelation =
                null;
            ErrorCode oStatus = null;

            // The middle-of-timeline case needs an order action with a parent relation, and fails
            // with message 164 without one. The most-previous version, unless in AS state, then
            // ends at the next version's start. Without a delivery predecessor, the most-previous
            // version ends at the next start, or at maxDate when nothing follows.
            if (previousVersion != null && nextVersion != null)
            {
                orderAction =
                    iVersion.getOrderAction();

                if (orderAction != null)
                    parentRelation = orderAction.getParentRelationVal();

                if (parentRelation == null)
                {
                    IlMessage ilm =
                        new IlMessage(164);
                    IlSession.getSession().getMessageStack().push(ilm);
                    return ErrorCode.errorCN;
                }

                oStatus =
                        propogateBySuper(iVersion, previousVersion.getVersionVal());
                if (oStatus != ErrorCode.successCN)
                {
                    IlMessage ilm =
                        new IlMessage(381);
                    IlSession.getSession().getMessageStack().push(ilm);
                    return oStatus;
                }
                if (mostPreviousVersion.getVersionStateVal() != APStateTP.AS)
                    mostPreviousVersion.setEndDateVal(nextVersion.getStartDateVal(), true);
            }
            else if (mostPreviousVersion != null)
            {
                if (nextVersion != null)
                    mostPreviousVersion.setEndDateVal(nextVersion.getStartDateVal(), true);

                else
                    mostPreviousVersion.setEndDateVal(ApDatetime.maxDate, true);
            }
            // removeVersion moves the header from VERSIONs into CANCELED_VERSIONs and re-sorts
            // both lists. The header stays in ALL_VERSIONs.
            removeVersion(iVersionHeader);
            return ErrorCode.successCN;
        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Returns the order action's due date. A null order action or a missing due date gives
     * ApDatetime.minDate, so date lookups then find only versions starting at the minimum.
     */
    public static Date getOAStartDate(OmOrderAction iOrderAction)
    {
        try
        {
            Date date;
            if (iOrderAction != null &&
                (date = iOrderAction.getDueDateVal()) != null)
                return date;

            return ApDatetime.minDate;
        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
            return null;
        }
    }

    /**
     * Resolves the version an order action works on, in three passes. First it looks for a header
     * recorded for the action itself. Next, for a CA parent relation, it tries the parent action.
     * Last, it takes the latest suitable header that starts no later than the action's due date.
     */
    private ApVersionInterface getVersionByOA(OmOrderAction iOrderAction)
    {
        if (Ilinitializer.isOldVersioningMechanism())
        {
            return super.getVersionByOAProtected(iOrderAction);
        }

        try
        {
            ApVersionHeader version = null;
            boolean getActive = false;
            OmOrderAction actualOA = null;
            int compareStartDateResult = -2147483647;
            int compareLastSchedulingDateResult = -2147483647;
            DynOrderModeTP.DynOrderMode mode = null;
            OmOrder order = null;
            ListSet versions = getAllVersionHeaders();
            Iterator verIt;
            ApVersionHeader v1;
            // First pass: a header whose order action id equals the action's order unit id is
            // returned at once, subject to the cancelled-state rule stated inside the loop.
            for (verIt = versions.iterator(); verIt.hasNext(); )
            {
                ApVersionHeader v =
                    (ApVersionHeader)verIt.next();
                // a cancelled version of an active or done order action is skipped
                if (v.getOrderActionIdVal() != null &&
                    v.getOrderActionIdVal().equals(iOrderAction.getOrderUnitIdVal()) &&
                    (!(iOrderAction.isActiveOA() || iOrderAction.getOrderActionStatusVal() == OrderActionStatusTP.DO) ||
                     v.getVersionStateVal() != APStateTP.CA))
                    return v;
            }
            // For a CA parent relation, the parent order action is fetched by its order unit id
            // with getActive false, and the same direct match is tried against it. If the parent
            // cannot be found, message 381 is pushed and null is returned.
            if (iOrderAction.getParentRelationVal() ==
                OrderActionParentRelationTP.CA)
            {
                OmOrderActionHolder actualOAH =
                    new OmOrderActionHolder(actualOA);
                OmOrderAction.getOrderActionByUnitId(iOrderAction.getParentOrderUnitIdVal(),
                                                     getActive, actualOAH);
                actualOA = actualOAH.value;
                if (actualOA == null)
                {
                    IlMessage ilm =
                        new IlMessage(381);
                    IlSession.getSession().getMessageStack().push(ilm);
                    return null;
                }
                Iterator verIt1;
                for (verIt1 =
                             versions.iterator(); verIt1.hasNext(); )
                    if ((v1 =
                                 (ApVersionHeader)verIt1.next()).getOrderActionIdVal() !=
                            null &&
                        v1.getOrderActionIdVal().equals(actualOA.getOrderUnitIdVal()) &&
                        (!(actualOA.isActiveOA() ||
                           actualOA.getOrderActionStatusVal() == OrderActionStatusTP.DO) ||
                         v1.getVersionStateVal() != APStateTP.CA))
                        return v1;

            }
            else
            {
                actualOA = iOrderAction;
            }

            // Third pass: the sorted ALL_VERSIONs are walked against the actual action's start
            // date. The candidate found last before the stop condition is returned.
            Date startDate = getOAStartDate(actualOA);
            Date lastDate = null;
            ApItem mainItem = null;
            Iterator verIt2;

            for (verIt2 =
                         versions.iterator(); verIt2.hasNext(); )
            {
                v1 = (ApVersionHeader)verIt2.next();
                compareStartDateResult =
                        ApDatetime.compare(v1.getStartDateVal(), startDate);

                // Headers that start on exactly the same date are ordered by last scheduling date.
                // The main item's last scheduling date is read once, under a unique ApContext user
                // tag. ApDatetime.maxDate stands in when there is no main item.
                if (compareStartDateResult == 0)
                {
                    if (lastDate == null)
                    {
                        if (mainItem == null)
                        {
                            ApContext.setUser(IdGen.uniqueId());

                            mainItem =
                                    actualOA.getAPITEM_RELVal();

                            ApContext.resetUser();

                        }

                        if (mainItem != null)
                            lastDate =
                                    mainItem.getLastSchedulingDateVal();

                        else
                            lastDate = ApDatetime.maxDate;
                    }

                    compareLastSchedulingDateResult =
                            ApDatetime.compare(v1.getLastSchedulingDateVal(),
                                               lastDate);

                }
                // The walk ends at the first header that starts later, or that starts the same day
                // but was scheduled later than the main item. The candidate kept so far is
                // returned.
                if (compareStartDateResult > 0 ||
                    (compareStartDateResult == 0 &&
                     compareLastSchedulingDateResult > 0))
                    return version;

                // Headers in CA state or in TC sub state are never candidates.
                if (v1.getVersionStateVal() == APStateTP.CA ||
                    v1.getVersionSubStateVal() == APStateTP.TC)
                    continue;
                // A header that belongs to the action's own product counts only in delivery mode.
                // For other headers, any header counts when the order itself is not in delivery
                // mode, and otherwise only delivery-mode headers count.
                if (v1.isOAofMyProduct(actualOA.getOrderUnitIdVal()))
                {
                    if (v1.isInDeliveryMode())
                        version = v1;
                }

                else
                {
                    order =
                            actualOA.getOrderVal(false);

                    mode = order.getOrderModeVal();

                    if (!ApVersion.thisIsDeliveryMode(mode))
                    {
                        version = v1;
                        continue;
                    }
                    if (v1.isInDeliveryMode())
                        version = v1;
                }
            }

            return version;
        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
            return null;
        }
    }

    /**
     * Returns the last header that starts on or before iDate. With proposals it searches the
     * non-cancelled headers and accepts any of them. Without proposals it searches VERSIONs and
     * accepts only delivery-mode headers. For starts t1, t2, t3 and a date between t2 and t3, the
     * result is t2's header.
     */
    private ApVersionInterface getVersionUpToDate(Date iDate,
                                                  boolean iIncludeProposals)
    {
        if (Ilinitializer.isOldVersioningMechanism())
        {
            return super.getVersionUpToDateProtected(iDate,
                                                     iIncludeProposals);
        }

        try
        {
            ApVersionHeader version = null;
            ListSet versions = EpiCollections.EMPTY_LISTSET;

            if (iIncludeProposals)
                versions =
                        getNonCancelledVersionHeaders();

            else
                versions =
                        getVersionHeaders();

            for (Iterator verIt =
                         versions.iterator(); verIt.hasNext(); )
            {
                ApVersionHeader v =
                    (ApVersionHeader)verIt.next();
                if (ApDatetime.compare(v.getStartDateVal(), iDate) > 0)
                    break;
                if (iIncludeProposals || v.isInDeliveryMode())
                    version = v;
            }
            return version;
        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
            return null;
        }
    }

    /**
     * Same date rule as getVersionUpToDate, but over ALL_VERSIONs, so cancelled headers can match.
     * The version found gets a context of no order action, iDate and not assigned.
     */
    public ApVersion getVersionUpToDateIncludingCancelled(Date iDate,
                                                          boolean iIncludeProposals)
    {
        if (Ilinitializer.isOldVersioningMechanism())
        {
            return super.getVersionUpToDateIncludingCancelled(iDate,
                                                              iIncludeProposals);
        }

        try
        {

            ApVersionHeader versionH = null;

            //Get all versions
            ListSet versions =
                getAllVersionHeaders();
            for (Iterator verIt =
                         versions.iterator(); verIt.hasNext(); )
            {
                //Cast the version
                ApVersionHeader v =
                    (ApVersionHeader)verIt.next();
                if (ApDatetime.compare(v.getStartDateVal(), iDate) > 0)
                    break;
                if (iIncludeProposals || v.isInDeliveryMode())
                    versionH = v;
            }
            if (versionH == null)
                return null;

            ApVersion version =
                versionH.getVersionVal();
            if (version == null)
                return null;

            version.setContext(null, iDate, false);
            return version;
        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
            return null;
        }

    }

    /**
     * Returns the last AS-state header in VERSIONs that starts on or before iDate. Later AS
     * headers are ignored because the walk breaks at the first later start.
     */
    private ApVersionInterface getAssignedVersion(Date iDate)
    {
        if (Ilinitializer.isOldVersioningMechanism())
        {
            return super.getAssignedVersionProtected(iDate);
        }

        try
        {

            ApVersionHeader versionH = null;

            //Get version headers
            ListSet versions = getVersionHeaders();
            for (Iterator verIt =
                         versions.iterator(); verIt.hasNext(); )
            {
                //Cast the version and check it's within the time frame
                ApVersionHeader v =
                    (ApVersionHeader)verIt.next();
                if (ApDatetime.compare(v.getStartDateVal(), iDate) > 0)
                    break;
                if (v.getVersionStateVal() == APStateTP.AS)
                    versionH = v;
            }
            return versionH;
        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
            return null;
        }

    }

    /**
     * Applies each of iWhere's value changes through ApValueChange.propogate(iWhere, iWhat). The
     * first failure stops the loop with message 381 and is returned. No changes at all gives
     * success.
     */
    private ErrorCode propogate(ApVersion iWhere, ApVersion iWhat)
    {
        try
        {
            ListSet changes = iWhere.getValueChanges();
            ErrorCode oStatus = ErrorCode.successCN;
            for (Iterator changeIt =
                         changes.iterator(); changeIt.hasNext(); )
            {
                ApValueChange c =
                    (ApValueChange)changeIt.next();
                oStatus = c.propogate(iWhere, iWhat);
                if (oStatus == ErrorCode.successCN)
                    continue;
                IlMessage ilm =
                    new IlMessage(381);
                IlSession.getSession().
                    getMESSAGE_STACKVal().push(ilm);
                break;
            }
            return oStatus;
        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Classifies a new start date against a predecessor start p and a successor start s. With p <=
     * date < s, or with a missing bound left open, it returns none. A date before p returns down.
     * A date at or after s returns up. It returns null if comparing throws.
     */
    private PropogationType getPropogationType(ApVersion iPre, ApVersion iSuc,
                                               Date iNewDate)
    {
        try
        {
            Date preDate = null;
            Date sucDate = null;
            if (iPre != null)
                preDate = iPre.getStartDateVal();
            if (iSuc != null)
                sucDate = iSuc.getStartDateVal();
            if (iPre == null && iSuc == null ||
                iPre != null && iSuc == null &&
                ApDatetime.compare(preDate,
                                   iNewDate) <= 0 ||
                iPre == null && iSuc != null &&
                ApDatetime.compare(iNewDate, sucDate) < 0 ||
                iPre != null && iSuc != null &&
                ApDatetime.compare(preDate,
                                   iNewDate) <= 0 &&
                ApDatetime.compare(iNewDate, sucDate) < 0)
                return PropogationType.noneCN;
            if (iPre == null &&
                ApDatetime.compare(iNewDate, sucDate) >= 0)
                return PropogationType.upCN;
            if (iPre != null &&
                ApDatetime.compare(preDate,
                                   iNewDate) > 0)
                return PropogationType.downCN;
            return PropogationType.upCN;
        }

        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
            return null;
        }
    }

    /**
     * Stable sort by ApVersion.before, done on an ArrayList copy and written to the holder as a
     * new TypedListSet. If sorting throws, the holder keeps its old list and an IlMessage is
     * pushed.
     */
    public void doSortVersionsSet(ListSetHolder io_iVSet)
    {
        if (Ilinitializer.isOldVersioningMechanism())
        {
            super.doSortVersionsSet(io_iVSet);
            return;
        }

        try
        {
            List ul =
                new ArrayList(io_iVSet.value);
            Collections.sort(ul,
                             new Comparator()
                {
                    public int compare(Object o1, Object o2)
                    {
                        return (ApVersion.before((ApVersionInterface)o1,
                                                 (ApVersionInterface)o2));
                    }

                });
            io_iVSet.value = new TypedListSet(ApVersionInterface.class);
            io_iVSet.value.addAll(ul);
        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
        }
    }

    /**
     * Re-sorts VERSIONs when it has more than one header. The headers are copied into a fresh
     * TypedListSet first, so the stored list is replaced rather than reordered.
     */
    public void sortVersions()
    {
        if (Ilinitializer.isOldVersioningMechanism())
        {
            super.sortVersions();
            return;
        }

        try
        {
            ListSet verHeaders = obtainVersionHeaders(_VERSIONs);
            if (verHeaders.size() > 1)
            {
                ListSet versions = new TypedListSet(ApVersionHeader.class);
                versions.addAll(verHeaders);
                ListSetHolder versionsH =
                    new ListSetHolder(versions);
                doSortVersionsSet(versionsH);
                setVERSIONs(versionsH.value);

            }
        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
        }
        finally
        {
        }
    }

    /**
     * Re-sorts ALL_VERSIONs when it has more than one header, using the same copy-then-replace
     * approach as sortVersions.
     */
    public void sortAllVersions()
    {
        if (Ilinitializer.isOldVersioningMechanism())
        {
            super.sortAllVersions();
            return;
        }

        try
        {
            ListSet allVersHeaders = getAllVersionHeaders();
            if (allVersHeaders.size() > 1)
            {
                ListSet versions = new TypedListSet(ApVersionHeader.class);
                versions.addAll(getAllVersionHeaders());
                ListSetHolder allVersionsH = new ListSetHolder(versions);
                doSortVersionsSet(allVersionsH);
                setALL_VERSIONs(allVersionsH.value);
            }

        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
        }
        finally
        {
        }

    }

    /**
     * Converts every header in ALL_VERSIONs to its ApVersion, cancelled ones included. A version
     * is kept only if it is persisted, and TC sub state is skipped unless the version is suitable
     * to be cancelled under ApContext's cancel order action details.
     */
    public ListSet getAllVersions()
    {
        assert Ilinitializer.isAllowOldApVersionAPIs();

        if (Ilinitializer.isOldVersioningMechanism())
        {
            return super.getAllVersions();
        }

        try
        {
            ApVersionHeader verH;
            ApVersion ver;

            ListSet allvers = new TypedListSet(ApVersion.class);

            String[] cancelOrderActionDetails =
                ApContext.getCancelOrderActionDetails();

            for (Iterator verHeaderIt =
                         getAllVersionHeaders().iterator();
                 verHeaderIt.hasNext(); )
            {
                verH = (ApVersionHeader)verHeaderIt.next();
                ver = verH.getVersionVal();

                // A header without a loaded version aborts the whole call. The catch then returns
                // an empty list rather than a partial one.
                if (ver == null)
                    throw new DataManagerException("Version not found");

                if (ver.getPrimaryKey() != null &&
                    ( (ver.getVersionSubStateVal() !=
                       APStateTP.TC) ||
                      (ver.isSuitableToBeCancelledVersion(cancelOrderActionDetails)))) //Allow TC when its suitable version to be cancelled

                {
                    allvers.add(ver);
                }
            }
            return allvers;
        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
            return EpiCollections.EMPTY_LISTSET;
        }

    }

    public ListSet getAllVersionsVal()
    {
        return getAllVersions();
    }

    /**
     * Under the new mechanism this counts raw headers without loading or filtering versions. It
     * can therefore exceed getAllVersions().size(), which drops unpersisted versions and
     * unsuitable TC ones.
     */
    public int getAllVersionsSize()
    {
        if (Ilinitializer.isOldVersioningMechanism())
        {
            return getAllVersions().size();
        }
        else
        {
            return getAllVersionHeaders().size();
        }
    }

    /**
     * When no headers are cancelled this returns getVersionsVal directly. Otherwise it filters
     * ALL_VERSIONs by the same rules as getNonCancelledVersionHeaders, and additionally requires
     * each header to have a primary key.
     */
    public ListSet getNonCancelledVersions()
    {
        assert Ilinitializer.isAllowOldApVersionAPIs();

        if (Ilinitializer.isOldVersioningMechanism())
        {
            return super.getNonCancelledVersions();
        }

        try
        {
            if (getCancelledVersionHeaders().isEmpty())
                return getVersionsVal();
            ListSet nonCanceled = new TypedListSet(ApVersion.class);
            ListSet versions = getAllVersionHeaders();
            String[] cancelOrderActionDetails =
                ApContext.getCancelOrderActionDetails();
            int n = versions.size();
            for (int i = 0; i < n; ++i)
            {
                ApVersionHeader version =
                    (ApVersionHeader)versions.get(i);
                if (version.getPrimaryKey() != null &&
                    version.getVersionStateVal() != APStateTP.CA &&
                    ( (version.getVersionSubStateVal() !=
                       APStateTP.TC) ||
                      (version.isSuitableToBeCancelledVersion(cancelOrderActionDetails)))) //Allow TC when its suitable version to be cancelled
                    nonCanceled.add(version.getVersionVal());
            }
            return nonCanceled;
        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    /**
     * Computes the id for the next version. Without AP deletion support it is the number of
     * headers in ALL_VERSIONs, so 3 headers give "3". With deletion support it is the highest
     * numeric id plus one, so ids "1" and "4" give "5". A non-numeric id ends in the catch and
     * returns null.
     */
    public String getNextVersionId()
    {
        if (Ilinitializer.isOldVersioningMechanism())
        {
            return super.getNextVersionId();
        }

        try
        {
            ApVersionHeader currApVersion = null;
            ListSet versions = obtainVersionHeaders(_ALL_VERSIONs);
            int lastVal = 0;
            if (!OmHooks.isAPDeletionSupportEnabled())
            {
                lastVal = versions.size();
            }
            else
            {
                Iterator it = versions.iterator();
                while (it.hasNext())
                {
                    currApVersion = (ApVersionHeader)it.next();
                    int currApVersionId =
                        Integer.valueOf(currApVersion.getVersionIdVal());
                    if (lastVal < currApVersionId)
                    {
                        lastVal = currApVersionId;
                    }
                }
                lastVal++;
            }
            return (Utils.strCast(lastVal));
        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
            return null;
        }
    }

    /**
     * Takes the next id from the database name service registered as APIdService. A missing
     * service or a null id sets errorCN and pushes message 170. An exception returns null and
     * leaves oStatus unchanged.
     */
    public static String getNewAPId(ErrorCodeHolder oStatus)
    {
        try
        {
            DatabaseNameService nameService =
                DatabaseNameService.find("APIdService");
            if (nameService == null)
            {
                IlMessage ilm =
                    new IlMessage(170);
                IlSession.getSession().getMessageStack().push(ilm);
                oStatus.value = ErrorCode.errorCN;
                return null;
            }

            String newId = nameService.getNextId();
            if (newId == null)
            {
                IlMessage ilm =
                    new IlMessage(170);
                IlSession.getSession().getMessageStack().push(ilm);
                oStatus.value = ErrorCode.errorCN;
                return null;
            }

            oStatus.value = ErrorCode.successCN;
            return newId;
        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
            return null;
        }
    }

    /**
     * Refills iVersion from its previous version, or from its next version when there is no
     * previous one. Values that iVersion had changed itself are kept. Its own state is first saved
     * in a temporary copy, and the parts that must survive are restored from that copy afterwards.
     */
    protected ErrorCode copyNextOrPrevious(ApVersion iVersion)
    {
        if (Ilinitializer.isOldVersioningMechanism())
        {
            return super.copyNextOrPreviousProtected(iVersion);
        }

        try
        {
            // The value changes are read before anything is overwritten. They describe what
            // iVersion changed on its own and drive both restore steps below.
            ListSet changes = iVersion.getValueChanges();
            ApVersion nextVersion = iVersion.getNextVersion();
            ApVersion preVersion = iVersion.getPreviousVersion();
            ApVersion tempVersion = null;
            ErrorCode stat = null;
            Attribute atr = null;
            List msgParams =
                new TypedList(String.class);
            DataManager dm = IlQuery.getDm();


            String attrName = null;
            boolean hasToCopy = true;
            ApVersion versionToCopyFrom = preVersion;

            Apattribute atrToCopyFrom = null;

            // save copy of copied version attributes
            Uti.ObtainMemAtrs(iVersion);

            // A temporary instance of the same class is created through the data manager, and
            // iVersion's in-memory state is copied into it. This snapshot is the only record of
            // the pre-copy values.
            tempVersion =
                    (ApVersion)dm.createTemporary(((Object)iVersion).getClass());
            Uti.copyMem(tempVersion,
                        iVersion);

            // copy next or previous version attributes
            if (preVersion == null)
            {
                Uti.ObtainMemAtrs(nextVersion);
                Uti.copyMem(iVersion,
                            nextVersion);
                versionToCopyFrom = nextVersion;
            }
            else
            {
                Uti.ObtainMemAtrs(preVersion);
                Uti.copyMem(iVersion,
                            preVersion);
            }
            // The copied-version id is taken from the snapshot, before initVersion runs with the
            // snapshot's order action.
            iVersion.setCopiedVersionId(tempVersion.getVersionIdVal());

            // Initialize & update Current version's also with this call
            stat = iVersion.initVersion(tempVersion.getOrderAction(),
                                        Boolean.TRUE, Boolean.FALSE);
            // A failed initVersion only pushes message 258. The copy still continues and can end
            // in success.
            if (stat != ErrorCode.successCN)
            {
                IlMessage ilm =
                    new IlMessage(258);
                IlSession.getSession().
                    getMESSAGE_STACKVal().push(ilm);
            }

            // main item takes the final status of the version it was copied from
            if (iVersion instanceof ApItem &&
                ( ( (ApItem)iVersion).isMain()))
            {
                if (preVersion == null)
                    ((ApItem)iVersion).setFinalStatusVal(((ApItem)nextVersion).getFinalStatusVal());
                else
                    ((ApItem)iVersion).setFinalStatusVal( ( (ApItem)preVersion).getFinalStatusVal());
            }

            // initFromPrevious runs only when a previous version exists. The next-version branch
            // relies on the raw copy alone.
            if (preVersion != null)
            {
                iVersion.initFromPrevious(preVersion);
            }

            // Both lists are re-sorted after the copy, using the version state that the copy and
            // init produced.
            ListSetHolder versionsH =
                new ListSetHolder(obtainVersionHeaders(_VERSIONs));
            doSortVersionsSet(versionsH);
            setVERSIONs(versionsH.value);


            ListSetHolder allVersionsH =
                new ListSetHolder(getAllVersionHeaders());
            doSortVersionsSet(allVersionsH);
            setALL_VERSIONs(allVersionsH.value);

            // Set excluded attributes not to be copied later from previous version
            List<String> excludedAtrs =
                iVersion.getExcludedAttributeList();

            // For items, the attribute lists are first restored from the snapshot. Each attribute
            // is then refreshed from the source version only if iVersion has no change for it in
            // the matching context and the attribute is not on the excluded list.
            if (iVersion instanceof ApItem)
            {
                // Set current version attributes according to temp version
                iVersion.setItemAttributeList(tempVersion.
                                              getItemAttributeList());
                iVersion.setRelationAttributeList(tempVersion.
                                                  getRelationAttributeList());

                // Copy item attributes from the source version unless excluded or changed

                for (Iterator attrIt =
                        iVersion.getItemAttributeList().
                     iterator(); attrIt.hasNext(); )
                {
                    hasToCopy = true;
                    Apattribute exAtrObj =
                        (Apattribute)attrIt.next();
                    String exAtrName = exAtrObj.getName();

                    // Check if the current iterated attribute has a change during previous version
                    for (Iterator changeIt =
                                 changes.iterator(); changeIt.hasNext(); )
                    {
                        ApValueChange c =
                            (ApValueChange)changeIt.next();
                        attrName = c.getAttributeNameVal();
                        if (attrName.equals(exAtrName) &&
                            c.getatrContext().equals ("I"))
                        {
                            hasToCopy = false;
                            break;
                        }
                    }
                    // Check if the iterated item attributes has to be copied from
                    // previous by attribute name
                    if (hasToCopy && !excludedAtrs.contains(exAtrName))
                    {
                        atrToCopyFrom =
                                versionToCopyFrom.
                                getItemAttribute(exAtrName);
                        if (atrToCopyFrom != null)
                            exAtrObj.setValue(atrToCopyFrom.getValue());
                    }
                }

                // Copy relation attributes from the source version unless excluded or changed

                for (Iterator relAttrIt =
                        iVersion.getRelationAttributeList().
                     iterator(); relAttrIt.hasNext(); )
                {
                    // Relation attributes follow the same rule, matching value changes with
                    // context R.
                    hasToCopy = true;
                    Apattribute exAtrObj =
                        (Apattribute)relAttrIt.next();
                    String exAtrName = exAtrObj.getName();

                    // Check if the current iterated attribute has a change during previous version
                    for (Iterator changeIt =
                                 changes.iterator(); changeIt.hasNext(); )
                    {
                        ApValueChange c =
                            (ApValueChange)changeIt.next();
                        attrName = c.getAttributeNameVal();
                        if (attrName.equals(exAtrName) &&
                            c.getatrContext().equals ("R"))
                        {
                            hasToCopy = false;
                            break;
                        }
                    }
                    // Check if the iterated item attributes has to be copied from
                    // previous by attribute name
                    if (hasToCopy && !excludedAtrs.contains(exAtrName))
                    {
                        atrToCopyFrom =
                                versionToCopyFrom.
                                getRelationAttribute(exAtrName);
                        if (atrToCopyFrom != null)
                            exAtrObj.setValue(atrToCopyFrom.getValue());
                    }
                }
            }

            // copy changes to object which were done on iVersion Object before copy
            for (Iterator changeIt =
                         changes.iterator(); changeIt.hasNext(); )
            {
                ApValueChange c =
                    (ApValueChange)changeIt.next();
                attrName = c.getAttributeNameVal();
                if (!c.getisDynamic())
                {
                    atr = c.getAtrPointerVal();
                    // A change without an attribute pointer cannot be restored. The attribute name
                    // is reported with message 239, and the method stops with an error, leaving
                    // the values restored so far in place.
                    if (atr == null)
                    {
                        msgParams.add(attrName);
                        IlSession.getSession().
                            getMESSAGE_STACKVal().push(239, msgParams,
                                                       null, null, null, null, 0);
                        return ErrorCode.errorCN;
                    }
                    Object tempAtr =
                        atr.getAccessor().get(tempVersion);
                    atr.getAccessor().set(iVersion, tempAtr);
                }
            }

            // The changed-attributes record is taken from the snapshot, so the copy does not count
            // as a change.
            iVersion.setallChangedAttributes(tempVersion.
                                             getallChangedAttributes());


            return ErrorCode.successCN;

        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Creates a remark of element type P for this object's APId and adds it to REMARKs. A failed
     * creation pushes message 164 and returns null. The creation status is copied back into
     * oStatus.
     */
    public OmRemark addRemark(String remarkID,
                              String iDescription,
                              RemarkTypeTP.RemarkType iType,
                              ErrorCodeHolder oStatus)
    {

        OmRemark remark;
        try
        {
            ErrorCodeHolder oStatus_valueH =
                new ErrorCodeHolder(oStatus.value);
            remark =
                    OmRemark.newRemark(getAPIdVal(),
                                       remarkID,
                                       ElementTypeTP.P,
                                       iDescription,
                                       iType,
                                       oStatus_valueH);
            oStatus.value = oStatus_valueH.value;
            if (oStatus.value != ErrorCode.successCN)
            {
                IlMessage ilm =
                    new IlMessage(164);
                IlSession.getSession().getMessageStack().push(ilm);
                return null;
            }
            addREMARKs(remark);
        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
            return null;
        }
        return remark;
    }

    /**
     * Marks a remark of this object as deleted.
     * @param remarkId - the remark id to remove
     * @return 'success' or 'error'
     */
    public ErrorCode removeRemark(String remarkId, OmOrderUnit iTranOrderUnit)
    {
        try
        {
            ErrorCode oStatus = ErrorCode.successCN;

            HrmHook hook = BaseHook.getHook();

            List msgParams =
                new TypedList(String.class);
            // The order unit's lock is taken and a transaction started before any remark is
            // touched. If locking fails, the method returns errorCN without a message.
            if (IlSession.lockAndStartTransaction(new String[]
                                                  {iTranOrderUnit.getLockId()}) ==
                    ErrorCode.errorCN)
            {
                return ErrorCode.errorCN;
            }
            for (Iterator remarkIt =
                         getREMARKs().iterator(); remarkIt.hasNext(); )
            {
                OmRemark iterRemark =
                    (OmRemark)remarkIt.next();
                // Only the first remark with a matching id is handled. It is marked deleted, not
                // removed, and only when the hook grants the remove privilege. A missing id leaves
                // everything unchanged and still returns success.
                if (iterRemark.getRemarkIdVal().equals(remarkId))
                {
                    if (hook.getPrivilegesForRemoveRemark(remarkId))
                    {
                        iterRemark.setIsDeletedVal(BooleanValTP._1);
                    }
                    else
                    {
                        msgParams.add(remarkId);
                        oStatus = ErrorCode.errorCN;
                    }
                    break;
                }
            }
            // The transaction is committed both on success and on a denied privilege. A denial is
            // reported afterwards with message 491 carrying the remark id.
            IlSession.endTransaction(true);
            if (oStatus == ErrorCode.errorCN)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(491,
                    msgParams, null, null, null, null, 0);
            }
            return oStatus;
        }
        catch (Exception e)
        {
            // On an exception, including one from a null iTranOrderUnit, an active transaction is
            // rolled back before the error is pushed.
            if (IlSession.getSession().getTransaction().isActive())
            {
                IlSession.endTransaction(false);
            }
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
            return ErrorCode.errorCN;
        }

    }

    /**
     * A null type returns every remark. Unlike getREMARKsVal, remarks marked deleted are included.
     */
    public ListSet getRemarksByType(RemarkTypeTP.RemarkType iType)
    {
        ListSet outRemarks = new UniqueList();
        for (Iterator remarkIt =
                     getREMARKs().iterator(); remarkIt.hasNext(); )
        {
            OmRemark r =
                (OmRemark)remarkIt.next();

            if (iType != null && r.getTypeVal() != iType)

                continue;
            outRemarks.add(r);
        }
        return outRemarks;
    }

    public ListSet Get_REMARKs()
    {
        return getREMARKs();

    }

    public void Set_REMARKs(ListSet newval)
    {

        setREMARKs(newval);

    }

    /**
     * Returns only remarks whose IsDeleted value is _0, so remarks soft-deleted by removeRemark
     * are hidden.
     */
    public ListSet getREMARKsVal()
    {
        ListSet retVal = new UniqueList();
        for (Iterator it = getREMARKs().iterator(); it.hasNext(); )
        {
            OmRemark iter = (OmRemark)it.next();
            if (iter.getIsDeletedVal() == BooleanValTP._0)
            {
                retVal.add(iter);
            }
        }
        return retVal;
    }

    public void addREMARKsVal(OmRemark newval)
    {
        try
        {
            addREMARKs(newval);
        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
        }

    }

    /**
     * Works like removeRemark, but a matching remark is updated through OmRemark.updateRemark,
     * whose status becomes the result. The transaction is committed either way, and an errorCN
     * result also pushes message 491.
     */
    public ErrorCode updateRemark(String iRemarkId,
                                  RemarkTypeTP.RemarkType iRemarkType,
                                  String iDescriptionRemark,
                                  OmOrderUnit iTranOrderUnit)
    {
        try
        {
            ErrorCode oStatus = ErrorCode.successCN;

            HrmHook hook = BaseHook.getHook();

            List msgParams =
                new TypedList(String.class);

            if (IlSession.lockAndStartTransaction(new String[]
                                                  {iTranOrderUnit.getLockId()}) ==
                    ErrorCode.errorCN)
            {
                return ErrorCode.errorCN;
            }
            for (Iterator remarkIt =
                         getREMARKs().iterator(); remarkIt.hasNext(); )
            {
                OmRemark iterRemark =
                    (OmRemark)remarkIt.next();
                // The remark id is read with getremarkId here, whereas removeRemark reads it with
                // getRemarkIdVal.
                if (iterRemark.getremarkId().equals(iRemarkId))
                {
                    if (hook.getPrivilegesForUpdateRemark(iRemarkId))
                    {
                        oStatus =
                                iterRemark.updateRemark(iRemarkType, iDescriptionRemark);
                    }
                    else
                    {
                        msgParams.add(iRemarkId);
                        oStatus = ErrorCode.errorCN;
                    }
                    break;
                }
            }
            IlSession.endTransaction(true);
            if (oStatus == ErrorCode.errorCN)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(491,
                    msgParams, null, null, null, null, 0);

            }
            return oStatus;

        }
        catch (Exception e)
        {
            if (IlSession.getSession().getTransaction().isActive())
            {
                IlSession.endTransaction(false);
            }
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
            return ErrorCode.errorCN;
        }

    }

    /**
     * Checks by version id whether the version is in CANCELED_VERSIONs. Any object with the same
     * id counts, not only the same header.
     */
    public boolean isCanceledVersion(ApVersionInterface version)
    {
        if (Ilinitializer.isOldVersioningMechanism())
        {
            return super.isCanceledVersion((ApVersion)version);
        }
        try
        {
            ApVersionHeader cv;
            Iterator cancelIt;
            ListSet cancelledVersions =
                getCancelledVersionHeaders();
            for (cancelIt =
                         cancelledVersions.iterator(); cancelIt.hasNext(); )
            {
                cv = (ApVersionHeader)cancelIt.next();
                if (cv.getVersionIdVal().equals(version.getVersionIdVal()))
                    return true;
            }
            return false;
        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
            return false;
        }
    }

    /**
     * Brings a cancelled version back into the timeline, and then repairs the neighbouring dates
     * and propagated values around it.
     */
    public ErrorCode revive(ApVersion iVersion)
    {
        try
        {
            // First remove the version from Cancel and insert it to non cancel
            // so it can be used also here.
            reanimateVersion((ApVersionInterface)iVersion);
            ApVersion previousVersion =
                iVersion.getPreviousVersion();
            ApVersion mostPreviousVersion =
                iVersion.getPreviousVersionWithProposals();
            ApVersion mostNextVersion =
                iVersion.getNextVersionWithProposals();
            ErrorCode oStatus = null;

            // The earlier version, counting proposals and unless in AS state, now ends where the
            // revived version starts.
            if (mostPreviousVersion != null &&
                mostPreviousVersion.getVersionStateVal() !=
                APStateTP.AS)
                mostPreviousVersion.setEndDateVal(iVersion.
                                                  getStartDateVal());

            // The previous delivery version propagates onto itself. If a later version exists, the
            // revived version also propagates onto itself and ends at that version's start.
            // Otherwise its end is set to ApDatetime.maxDate.
            if (previousVersion != null)
            {
                oStatus = propogateBySuper(previousVersion, previousVersion);
                if (oStatus != ErrorCode.successCN)
                    return oStatus;
            }

            if (mostNextVersion != null)
            {
                oStatus = propogateBySuper(iVersion, iVersion);
                if (oStatus != ErrorCode.successCN)
                    return oStatus;
                iVersion.
                        setEndDateVal(mostNextVersion.getStartDateVal());
            }
            else
                iVersion.setEndDateVal(ApDatetime.maxDate);

            return ErrorCode.successCN;
        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
            return ErrorCode.errorCN;
        }

    }

    /**
     * Resolves the version recorded for exactly this order action, searching all headers including
     * cancelled ones. A null order action gives null.
     */
    public ApVersion getVersionByInputOA(OmOrderAction iOrderAction)
    {
        if (Ilinitializer.isOldVersioningMechanism())
        {
            return super.getVersionByInputOA(iOrderAction);
        }

        try
        {
            ApVersion version = null;
            if (iOrderAction == null)
                return null;
            ApVersionHeader vh =
                getVersionHeaderByInputOA(iOrderAction);
            if (vh != null)
            {
                version = vh.getVersionVal();
            }
            return version;
        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
            return null;
        }
    }


    /**
     * True only when exactly one non-cancelled header exists.
     */
    public boolean hasSingleVersion()
    {
        if (Ilinitializer.isOldVersioningMechanism())
        {
            return super.hasSingleVersion();
        }

        try
        {
            ListSet ncVerSet = getNonCancelledVersionHeaders();
            if (!ncVerSet.isEmpty() && ncVerSet.size() == 1)
                return true;
            else
                return false;

        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
            return false;
        }
    }


    /**
     * Files a version loaded from the database. Non-CA, delivery-mode headers that are not in TC
     * sub state go to VERSIONs, and all others go to CANCELED_VERSIONs. Every header also goes to
     * ALL_VERSIONs, and both lists are then re-sorted.
     */
    public void addVersionFromDB(ApVersionInterface iVersion)
    {
        if (Ilinitializer.isOldVersioningMechanism())
        {
            super.addVersionFromDB((ApVersion)iVersion);

            return;
        }

        try
        {
            // The state is read with getVersionStateVal(false).
            if (iVersion.getVersionStateVal(false) != APStateTP.CA &&
                ApVersion.thisIsDeliveryMode(iVersion.getOrderModeVal()) &&
                iVersion.getVersionSubStateVal() != APStateTP.TC)
                addVERSIONsVal(iVersion);
            else
                addCANCELED_VERSIONsVal(iVersion);

            addALL_VERSIONsVal(iVersion);
            ListSetHolder versionsH =
                new ListSetHolder(getVersionHeaders());
            doSortVersionsSet(versionsH);
            setVERSIONs(versionsH.value);


            ListSetHolder allVersionsH =
                new ListSetHolder(getAllVersionHeaders());
            doSortVersionsSet(allVersionsH);
            setALL_VERSIONs(allVersionsH.value);

        }


        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
        }
    }


    /**
     * Reports whether the object is initialized; always true here.
     * @return true
     */
    public boolean isInitialzed()
    {
        return true;
    }

    public boolean isObjSorted()
    {
        return false;
    }

    /**
     * Records the current value of iAttribute from iVersion in this object's value change for that
     * attribute, creating the change if needed. A failed lookup returns the lookup status, which
     * may be null, after pushing message 381.
     */
    public ErrorCode propogateAttribute(ApVersion iVersion,
                                        Attribute iAttribute)
    {
        try
        {
            ApValueChange valChange = null;
            ErrorCode oStatus = null;
            ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);

            valChange = getValueChange(iAttribute, oStatusH);
            oStatus = oStatusH.value;
            if (oStatus != null && oStatus != ErrorCode.successCN ||
                valChange == null)
            {
                IlMessage ilm =
                    new IlMessage(381);
                IlSession.getSession().getMessageStack().push(ilm);
                return oStatus;
            }

            oStatus = valChange.setValue(iVersion);
            if (oStatus != ErrorCode.successCN)
            {
                IlMessage ilm =
                    new IlMessage(381);
                IlSession.getSession().getMessageStack().push(ilm);
            }
            return oStatus;
        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
            return ErrorCode.errorCN;
        }
    }

    public ErrorCode propogateDynamicAttribute(ApVersion iVersion,
                                               String iAtrName,
                                               String iAtrContext)
    {
        try
        {
            ApValueChange valChange = null;
            ErrorCode retStatus = null;
            ErrorCodeHolder retStatusH = new ErrorCodeHolder(retStatus);
            valChange = getDynamicAtrValueChange(iAtrName, retStatusH);
            retStatus = retStatusH.value;
            if (retStatus != ErrorCode.successCN ||
                valChange == null)

            {
                IlSession.getSession().getMESSAGE_STACKVal().push(381,
                    new TypedList(String.class), null, null, null, null, 0);
                return retStatus;
            }
            valChange.setIsDynamicVal(true);
            valChange.setAtrContextVal(iAtrContext);
            retStatus = valChange.setValue(iVersion);
            if (retStatus != ErrorCode.successCN)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(381,
                    new TypedList(String.class), null, null, null, null, 0);
            }
            return retStatus;
        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
            return ErrorCode.errorCN;
        }
    }


    /**
     * Looks up the value change by attribute name, and fills in its attribute pointer when it is
     * missing. copyNextOrPrevious relies on that pointer to restore non-dynamic changes.
     */
    private ApValueChange getValueChange(Attribute iAttribute,
                                         ErrorCodeHolder oStatus)
    {
        ApValueChange apvc =
            getValueChange(iAttribute.getName(), oStatus);

        if (apvc != null && apvc.getAtrPointerVal() == null)
            apvc.setAtrPointerVal(iAttribute);
        return apvc;
    }

    private ApValueChange getDynamicAtrValueChange(String iAtrName,
                                                   ErrorCodeHolder oStatus)
    {
        return getValueChange(iAtrName, oStatus);
    }

    /**
     * Returns this object's value change for an attribute. It is keyed APId__name, so object A1
     * and attribute speed give A1__speed. A new change is created and linked when none exists in
     * memory or in VALUE_CHANGEs.
     */
    private ApValueChange getValueChange(String iAtrName,
                                         ErrorCodeHolder oStatus)
    {
        try
        {
            ApValueChange valueChange = null;
            Object apValue;
            String valueChangeName = null;
            valueChangeName = getAPIdVal() + "__" +
                              iAtrName;
            apValue =
                    Uti.isMem(ApValueChange.class,
                              valueChangeName);
            // Fast path: a change already found in memory and already in VALUE_CHANGEs is returned
            // without taking the lock.
            if (apValue != null)
            {
                valueChange =
                    (ApValueChange)apValue;
                if (getVALUE_CHANGEs().contains(valueChange))
                {
                    oStatus.value = ErrorCode.successCN;
                    return valueChange;
                }
            }
            // The lookup is repeated while holding the VALUE_CHANGEs list's monitor, so concurrent
            // callers do not create the same change twice.
            synchronized (getVALUE_CHANGEs())
            {
                apValue =
                        Uti.isMem(ApValueChange.class,
                                  valueChangeName);
                if (apValue == null)
                {
                    IlEntityHolder valueChangeH =
                        new IlEntityHolder(valueChange);
                    oStatus.value =
                            Factory.createEntity("mellano.oms.apcore.ApValueChange",
                                                 valueChangeName, valueChangeH);
                    valueChange =
                            (ApValueChange)valueChangeH.value;
                    if (oStatus.value != ErrorCode.successCN)
                    {
                        IlMessage ilm =
                            new IlMessage(381);
                        IlSession.getSession().getMessageStack().push(ilm);
                        return null;
                    }
                }
                // A change that was just created, or found in memory but not yet in the list, is
                // set up and added to VALUE_CHANGEs. One that is already listed is simply
                // returned.
                if (!getVALUE_CHANGEs().contains(apValue))
                {
                    // obtain original attributes from userType without additional query.
                    ApObjOrig.setClassAttrToUnknown(valueChange);
                    // set main attributes by setters which will impose state change on value change to new
                    valueChange.setObjVal(this);
                    valueChange.setAttributeNameVal(iAtrName);
                    // impose state change on parents.
                    addVALUE_CHANGEs(valueChange);

                }
                else
                {
                    valueChange =
                            (ApValueChange)apValue;
                }
            }
            oStatus.value = ErrorCode.successCN;
            return valueChange;
        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
            oStatus.value = ErrorCode.errorCN;
            return null;
        }

    }


    /**
     * Locks this apObj in the transaction.
     * If this ApObj is already locked by the current user it just returns success.
     */
    public ErrorCode tryToLockApobj()
    {
        // lockInTransaction is called only when the current user does not already hold the lock.
        // Any exception from it becomes a pushed IlMessage and errorCN.
        try
        {
            if (isObjLockedByCurrentUser())
                return ErrorCode.successCN;

            lockInTransaction();
            return ErrorCode.successCN;
        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
            return ErrorCode.errorCN;
        }
    }


    /**
     * This method gets the attribute name and check if it's loaded into memory and if not
     * it will load it to memory from DB.
     * @param attrName
     * @return ErrorCode: error/success.
     */
    public ErrorCode obtainMemAtrs(String attrName)
    {
        Attribute currAttr = null;
        try
        {
            String className = null;
            Class cls = null;
            // The class is resolved from the name that Uti.GetClassNameFromMem reports for this
            // object. A missing class name, attribute name or Attribute yields errorCN without a
            // message.
            className = Uti.GetClassNameFromMem(this);
            if (className == null || attrName == null)
                return ErrorCode.errorCN;
            cls = Class.forName(className);
            if (cls == null)
                return ErrorCode.errorCN;
            currAttr = Attribute.getAttribute(cls, attrName);
            if (currAttr == null)
                return ErrorCode.errorCN;
            if (!isDetermined(currAttr))
            {
                // An undetermined attribute is read through its accessor with any current
                // transaction suspended. The finally block resumes the transaction even if the
                // read fails, in which case message 239 is pushed with the attribute.
                Transaction currentTransaction =
                    IlSession.getCurrentTransaction();
                if (currentTransaction != null)
                {
                    Transaction.suspend();
                }
                try
                {
                    currAttr.getAccessor().get(this);
                }
                catch (Exception e)
                {
                    IlSession.getSession().getMESSAGE_STACKVal().push(239,
                        Collections.singletonList(currAttr),
                        null, null, null, null, 0);
                    return ErrorCode.errorCN;
                }
                finally
                {
                    if (currentTransaction != null)
                    {
                        Transaction.resume();
                    }
                }
            }
            return ErrorCode.successCN;
        }
        catch (Exception e)
        {

            IlSession.getSession().getMESSAGE_STACKVal().push(239,
                Collections.singletonList(currAttr),
                null, null, null, null, 0);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Always returns the shared empty list.
     */
    public ListSet getAttachmentsVal()
    {
        return EpiCollections.EMPTY_LISTSET;
    }

    /**
     * Sorts versions by end date using ApDatetime.compare, and writes a new TypedListSet of
     * ApVersion into the holder. Lists with fewer than two entries are left untouched. Entries
     * must be ApVersion, or the cast fails and an IlMessage is pushed.
     */
    public void doSortCancelledVersionsSet(ListSetHolder io_iVSet)
    {
        try
        {
            List ul =
                new ArrayList(io_iVSet.value);
            if (ul.size() < 2)
                return;
            Collections.sort(ul,
                             new Comparator()
                {
                    public int compare(Object o1, Object o2)
                    {
                        return (ApDatetime.compare(((ApVersion)o1).getEndDateVal(),
                                                   ((ApVersion)o2).getEndDateVal()));
                    }

                });
            io_iVSet.value = new TypedListSet(ApVersion.class);
            io_iVSet.value.addAll(ul);
        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
        }
    }

    /**
     * Exposes getVersionUpToDate to subclasses, cast to a header.
     */
    protected ApVersionHeader getVersionHeaderUpToDate(Date iDate,
                                                       boolean iIncludeProposals)
    {
        return (ApVersionHeader)getVersionUpToDate(iDate, iIncludeProposals);
    }

    public ListSet getAllVersionHeaders()
    {
        return getALL_VERSIONs();
    }

    /**
     * Returns VERSIONs. While ApContext holds cancel order action details, it instead returns a
     * new sorted list that also contains the cancelled headers those details mark as to be
     * cancelled. The stored lists are not changed in that case.
     */
    public ListSet getVersionHeaders()
    {
        ListSetHolder tbcVersions;
        String[] cancelOrderActionDetails =
            ApContext.getCancelOrderActionDetails();

        if (cancelOrderActionDetails != null)
        {
            tbcVersions =
                    new ListSetHolder();
            tbcVersions.value = filterToBeCancelledVersions(getCANCELED_VERSIONs(),
                                                            cancelOrderActionDetails,
                                                            true);
            if (tbcVersions != null && !tbcVersions.value.isEmpty())
            {
                tbcVersions.value.addAll(getVERSIONs());
                doSortVersionsSet(tbcVersions);
                return tbcVersions.value;
            }
        }
        return getVERSIONs();
    }

    /**
     * Maps one of the three collection Attribute constants to its stored list by identity. Any
     * other Attribute gives null.
     */
    public ListSet obtainVersionHeaders(Attribute versions)
    {
        if (versions == _VERSIONs)
            return getVERSIONs();
        else if (versions == _ALL_VERSIONs)
            return getALL_VERSIONs();
        else if (versions == _CANCELED_VERSIONs)
            return getCANCELED_VERSIONs();
        return null;
    }

    public ListSet getCancelledVersionHeaders()
    {
        return getCANCELED_VERSIONs();

    }

    /**
     * The four getRelevant methods filter a header list down to loaded versions that are relevant
     * and persisted. They differ only in which header list they start from.
     */
    public ListSet getRelevantVersions()
    {
        return getRelevantVersionsFromList(getVersionHeaders());
    }

    public ListSet getRelevantAllVersions()
    {
        return getRelevantVersionsFromList(getAllVersionHeaders());

    }

    public ListSet getRelevantCancelledVersions()
    {
        return getRelevantVersionsFromList(getCancelledVersionHeaders());
    }

    public ListSet getRelevantNonCancelledVersions()
    {
        return getRelevantVersionsFromList(getNonCancelledVersionHeaders());
    }

    /**
     * Each header's version is read through getVersionVal. An unloaded version is not fetched
     * here, so a header with a null version throws.
     */
    private ListSet getRelevantVersionsFromList(ListSet headers)
    {
        ListSet versions = new UniqueList();

        for (Iterator headerIt =
                     headers.iterator(); headerIt.hasNext(); )
        {
            ApVersionHeader header =
                (ApVersionHeader)headerIt.next();
            if (header.isRelevant() &&
                header.getVersionVal().getPrimaryKey() != null)
                versions.add(header.getVersionVal());
        }
        return versions;
    }

    /**
     * get versions from a list of versions headers
     */
    private ListSet getOrObtainVersionsFromInputHeadersList(ListSet headers)
    {

        try
        {
            ListSet versions = new UniqueList();

            ApVersion version = null;
            String key;

            for (Iterator headerIt =
                         headers.iterator(); headerIt.hasNext(); )
            {
                ApVersionHeader header =
                    (ApVersionHeader)headerIt.next();

                // A header whose version is missing or not persisted is resolved through
                // DataMap.findOrLoad. The class comes from the header's entity type, and the key
                // is APId__versionId, so A1 and version 2 give A1__2.
                if (header.getVersionVal() == null ||
                    header.getVersionVal().getPrimaryKey() == null)
                {

                    key =
                            header.getApIDVal() + "__" + header.getVersionIdVal();

                    version = (ApVersion)
                        DataMap.findOrLoad(Class.forName(header.getEntityTypeVal()),
                                           key);

                    if (version == null)
                        throw new DataMapException("Invalid ApVersion: " + key);

                    // The loaded version takes the header's partition key, is linked back into the
                    // header, and the header is then cleaned. A version that cannot be found
                    // aborts the whole call with an empty list.
                    version.setPartitionKeyVal(header.getPartitionKeyVal());

                    header.setVersionVal(version);
                    header.clean();

                    versions.add(version);
                }
                else
                    versions.add(header.getVersionVal());
            }
            return versions;
        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
            return EpiCollections.EMPTY_LISTSET;
        }
    }


    /**
     * Returns a ListSet of all non-cancelled ApVersionHeader(s).
     *
     * If there are no cancelled ..Versions, returns the version headers from
     * getVersionHeaders().
     */
    public ListSet getNonCancelledVersionHeaders()
    {
        try
        {
            if (getCancelledVersionHeaders().isEmpty())
                return getVersionHeaders();

            ListSet nonCanceled = new TypedListSet(ApVersionHeader.class);
            ListSet versions = getAllVersionHeaders();
            String[] cancelOrderActionDetails =
                ApContext.getCancelOrderActionDetails();

            int n = versions.size();
            for (int i = 0; i < n; ++i)
            {
                ApVersionHeader version =
                    (ApVersionHeader)versions.get(i);
                // A header counts as non-cancelled when its state is not CA. Its sub state must
                // also not be TC, unless the header is suitable to be cancelled under ApContext's
                // cancel details. Unlike getNonCancelledVersions, persistence is not checked.
                if ((version.getVersionStateVal() !=
                     APStateTP.CA) &&
                    ((version.getVersionSubStateVal() !=
                      APStateTP.TC) ||
                     (version.isSuitableToBeCancelledVersion(cancelOrderActionDetails)))) //Allow TC when its suitable version to be cancelled
                    nonCanceled.add(version);
            }
            return nonCanceled;
        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    /**
     * Earliest non-cancelled header in sorted order, or null when there is none.
     */
    public ApVersionHeader getFirstVersionHeader()
    {
        try
        {
            ListSet versions = getNonCancelledVersionHeaders();
            if (versions.size() == 0)
                return null;
            else
            {
                return (ApVersionHeader)versions.get(0);
            }
        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
            return null;
        }
    }

    /**
     * Earliest header in ALL_VERSIONs, cancelled ones included. This error path pushes to
     * getIlMessageStack rather than getMessageStack.
     */
    public ApVersionHeader getFirstVersionHeaderFromCancelled()
    {
        try
        {
            ListSet versions = getAllVersionHeaders();
            if (versions == null || versions.isEmpty())
                return null;
            return (ApVersionHeader)versions.get(0);
        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(ilm);
            return null;
        }
    }

    public ApVersionHeader getVersionHeaderByVersion(ApVersion version)
    {
        if (version == null)
            return null;

        return getVersionHeaderByPK(version.getVersionIdVal());
    }

    /**
     * Finds a header by version id under the key APId__versionID, so A1 and "2" give A1__2. If
     * ALL_VERSIONs is not yet determined, it is loaded first through getAllVersionsVal so the
     * headers can be found in memory.
     */
    public ApVersionHeader getVersionHeaderByPK(String versionID)
    {
        // obtain all versions if not allready obtained.
        if (!isDetermined(_ALL_VERSIONs))
            getAllVersionsVal();

        String key = getAPIdVal() + "__" + versionID;

        Object header =
            Uti.isMem(ApVersionHeader.class, key);

        return header == null ? null : (ApVersionHeader)header;
    }

    /**
     * The four add helpers cast to ApVersion under the old mechanism and to ApVersionHeader
     * otherwise. Passing the other kind throws ClassCastException to the caller.
     */
    protected boolean addCANCELED_VERSIONsVal(ApVersionInterface val)
    {
        if (Ilinitializer.isOldVersioningMechanism())
        {
            return addCANCELED_VERSIONs((ApVersion)val);
        }
        else
        {
            return addCANCELED_VERSIONs((ApVersionHeader)val);
        }
    }

    protected boolean addCLEANUP_CANCELED_VERSIONsVal(ApVersionInterface val)
    {
        if (Ilinitializer.isOldVersioningMechanism())
        {
            return addCLEANUP_CANCELED_VERSIONs((ApVersion)val);
        }
        else
        {
            return addCLEANUP_CANCELED_VERSIONs((ApVersionHeader)val);
        }
    }


    protected boolean addALL_VERSIONsVal(ApVersionInterface val)
    {
        if (Ilinitializer.isOldVersioningMechanism())
        {
            return addALL_VERSIONs((ApVersion)val);
        }
        else
        {
            return addALL_VERSIONs((ApVersionHeader)val);
        }
    }

    protected boolean addVERSIONsVal(ApVersionInterface val)
    {
        if (Ilinitializer.isOldVersioningMechanism())
        {
            return addVERSIONs((ApVersion)val);
        }
        else
        {
            return addVERSIONs((ApVersionHeader)val);
        }
    }


    /**
     * Returns the first header in ALL_VERSIONs whose order action id equals the action's order
     * unit id, cancelled ones included. A null order action gives null.
     */
    public ApVersionHeader getVersionHeaderByInputOA(OmOrderAction iOrderAction)
    {
        try
        {
            ApVersionHeader v;
            ListSet versions = getAllVersionHeaders();
            for (Iterator verIt =
                         versions.iterator(); verIt.hasNext(); )
            {
                v = (ApVersionHeader)verIt.next();
                if (v != null)
                {
                    // check based on version fields.
                    if (v.getOrderActionIdVal() != null &&
                        (iOrderAction !=
                         null) &&
                        (v.getOrderActionIdVal().equals(iOrderAction.getOrderUnitIdVal())
                        ))
                    {
                        return v;
                    }
                }
            }
            return null;
        }
        catch (Exception e)
        {
            IlMessage ilm =
                new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(ilm);
            return null;
        }
    }

    /**
     * Exposes the three-pass order action search to subclasses, cast to a header.
     */
    protected ApVersionHeader getVersionHeaderByOA(OmOrderAction iOrderAction)
    {
        return (ApVersionHeader)getVersionByOA(iOrderAction);
    }


    public void setFirstPartitionKeyToConfiguration(int pk)
    {

    }

    public abstract Date getFirstInstallDate();

    public abstract void setFirstInstallDate(Date val);

    /**
     * Cached count of version rows in the database, where -1 means not queried yet. The other
     * field holds a loading counter that is only stored and returned here.
     */
    private int allVersionsInDBCount = -1;
    private int currLoadingVersionCount = 0;

    /**
     * Runs the count query only on first use or when forceExec is true. The cache is shared with
     * the isMain overload, so a value cached by one overload is returned by the other until it is
     * forced or reset.
     */
    public int getAllVersionsInDBCount(boolean forceExec)
    {
        if (allVersionsInDBCount == -1 || forceExec == true)
            allVersionsInDBCount = _getAllVersionsInDBCount();

        return allVersionsInDBCount;
    }

    public void resetAllVersionsInDBCount()
    {
        allVersionsInDBCount = -1;
    }

    public void setCurrLoadingVersionCount(int count)
    {
        currLoadingVersionCount = count;
    }

    public int getCurrLoadingVersionCount()
    {
        return currLoadingVersionCount;
    }

    private int _getAllVersionsInDBCount()
    {
        return _getAllVersionsInDBCount(false);
    }

    /**
     * With isSort true this is the sorting addVersionFromDB. Otherwise it files the header on
     * state and delivery mode alone, ignoring TC sub state, and skips the re-sort.
     */
    public void addVersionFromDB(ApVersionInterface iVersion, boolean isSort)
    {
        if (isSort)
            addVersionFromDB(iVersion);
        else if (Ilinitializer.isOldVersioningMechanism())
        {
            super.addVersionFromDB((ApVersion)iVersion);

            return;
        }
        else
        {
            try
            {
                if (iVersion.getVersionStateVal(false) != APStateTP.CA &&
                    ApVersion.thisIsDeliveryMode(iVersion.getOrderModeVal()))
                    addVERSIONsVal(iVersion);
                else
                    addCANCELED_VERSIONsVal(iVersion);
                addALL_VERSIONsVal(iVersion);
            }

            catch (Exception e)
            {
                IlMessage ilm =
                    new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(ilm);
            }

        }
    }

    /**
     * Same caching as the single-argument overload, but isMain selects which partition table the
     * query joins.
     */
    public int getAllVersionsInDBCount(boolean forceExec, boolean isMain)
    {
        if ((allVersionsInDBCount == -1) || (forceExec == true))
            allVersionsInDBCount = _getAllVersionsInDBCount(isMain);

        return allVersionsInDBCount;
    }


    /**
     * Counts version rows for this APId with one of three queries. Price plans are counted from
     * tbap_price_plan, non-main items from tbap_item joined on the object's element_partition, and
     * main items from tbap_item joined through tbap_partition_keys.
     */
    protected int _getAllVersionsInDBCount(boolean isMain)
    {
        StringBuffer sqlStatment =
            new StringBuffer();
        if (this instanceof ApObjPricePlan)
        {
            sqlStatment.append("SELECT count(price_plan.AP_VERSION_ID) ");
            sqlStatment.append("FROM tbap_price_plan price_plan, tbap_obj obj ");
            sqlStatment.append("WHERE obj.ap_id = ? ");
            sqlStatment.append("AND obj.ap_id = price_plan.ap_id ");
            sqlStatment.append("AND obj.element_partition = price_plan.partition_key");
        }
        else if (!isMain)
        {
            sqlStatment.append("SELECT count(ITEM.AP_VERSION_ID) ");
            sqlStatment.append("FROM tbap_item item, tbap_obj obj ");
            sqlStatment.append("WHERE obj.ap_id = ? ");
            sqlStatment.append("AND obj.ap_id = item.ap_id ");
            sqlStatment.append("AND obj.element_partition = item.partition_key");
        }
        else
        {
            sqlStatment.append("SELECT count(ITEM.AP_VERSION_ID) ");
            sqlStatment.append("FROM tbap_item item, tbap_partition_keys keys ");
            sqlStatment.append("WHERE keys.ap_id = ? ");
            sqlStatment.append("AND keys.ap_id = item.ap_id ");
            sqlStatment.append("AND keys.element_partition = item.partition_key");
        }

        PreparedStatement statment = null;
        ResultSet resultSet = null;

        Connection conn = null;

        int verCount = 0;
        try
        {
            // A missing DataSource is logged and gives a count of 0. A query failure is also
            // logged and leaves 0, so callers cannot tell those cases from a real zero.
            DataSource pool =
                DbUtil.getJdbcConnector().getDataSource();
            if (pool == null)
            {
                log.warning("DataSource cannot be null; please check");
                return verCount;
            }
            conn = pool.getConnection();
            statment = conn.prepareStatement(sqlStatment.toString());
            // The APId is bound as the only parameter. Connection, statement and result set are
            // all closed in the finally block, whether or not the query succeeds.
            statment.setString(1, this.getAPId());
            resultSet = statment.executeQuery();
            if (resultSet.next())
            {
                verCount = resultSet.getInt(1);
            }

        }
        catch (Exception e)
        {
            log.warning("problem executing query-" + sqlStatment.toString(),
                        e);
        }
        finally
        {
            DbUtil.closeDbResources(conn, statment, resultSet);
        }
        // Debug output reports the APId and the resulting count, only when debug logging is
        // enabled.
        if (log.canLogDebug())
        {
            log.debug("_getAllVersionsInDBCount-for AP_ID-" + getAPId() +
                      ",versionCount-" + verCount);
        }

        return verCount;
    }

}
