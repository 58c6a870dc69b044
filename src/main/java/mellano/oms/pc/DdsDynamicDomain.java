/*
 * An abstract persistent entity, keyed by ObjName, that describes a named value domain; its stored
 * attributes are declared abstract and supplied by a concrete subclass. The concrete logic
 * resolves a runtime OmsDynamicDomain for the domain name and caches it, then builds and caches
 * the domain's DdsValue list from that domain's possible values. Most accessors ending in Val wrap
 * one abstract accessor: on any exception they push message 3009 onto the session message stack
 * and return a fallback. Static helpers look domains up by name to report valid values, the
 * default index or the default value. XML descriptions are cached per language in DomainXmlDes
 * objects and fetched on demand from an internal service call.
 */
package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.AttributeStatus;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.UsesCachePermanentObjectCache;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.Validvalue;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.DdsDataTypeTP;
import mellano.oms.infra.domains.DomainTypeTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.infra.domains.OmsDomain;
import mellano.oms.infra.domains.dynamic.OmsDynamicDomain;
import mellano.oms.opi.base.OpiService;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class DdsDynamicDomain
                implements
                    Persistent,
                    NonTransactional,
                    Serializable,
                    OnCreate,
                    UsesCachePermanentObjectCache,
                    AttributeStatus {

    /**
     * This and the other atch$ constants are declarations only; no method in this class reads
     * them.
     */
    public static final String atch$DdsDynamicDomain$NoTransaction = "yes";

    private static final Log log = LogManagerFactory.get().find(DdsDynamicDomain.class);

    /**
     * Cache of the resolved runtime domain, filled by getDynamicDomain and replaced by
     * setDynamicDomain or by getExtendedDomain. Being transient, it is null again after Java
     * deserialization, so it is resolved again on first use.
     */
    private transient OmsDynamicDomain DynamicDomain;

    /**
     * The primary key attribute is ObjName, so find and create take that key string, while
     * getOrCreate also copies it into domainName.
     */
    public static final String atch$DdsDynamicDomain$PrimaryKey = "ObjName";

    public static final String atch$DDS_VALUEs$ElementType = "mellano.oms.pc.DdsValue";
    public static final String atch$BillingValidValues$ElementType = "mellano.oms.pc.BillingDomainVV";

    /**
     * Returns a new UniqueList on each call, filled by Uti.getCachedObjects, so callers may change
     * it without touching the cache.
     */
    public static ListSet getAllObjects() {
        ListSet retVal = new UniqueList();
        Uti.getCachedObjects(DdsDynamicDomain.class, retVal);
        return retVal;
    }

    public DdsDynamicDomain() {
    }

    public abstract String getObjName();

    public abstract void setObjName(String objName) throws ReadOnlyAttributeException;

    /**
     * Callers in this class treat a null result as meaning that no domain has this key.
     */
    public static DdsDynamicDomain find(String pk) {
        return (DdsDynamicDomain)DataManagerFactory.get().findByPrimaryKey(DdsDynamicDomain.class, pk);
    }

    public static DdsDynamicDomain create(String pk) throws
                    DataManagerException {
        return (DdsDynamicDomain)DataManagerFactory.get().create(DdsDynamicDomain.class, pk);
    }

    /**
     * Runs on creation. It resets the transient values cache so the first getDdsValues builds it,
     * and clears both m_undetemine attributes.
     */
    @Override
    public void onCreate() {
        DdsValues = null;
        setm_undetemineParent(null);
        setm_undetemineAbs(null);
    }

    public abstract String getdomainName();


    public abstract void setdomainName(String domainName);


    /**
     * Resolution order for a name such as Color: first the class
     * mellano.oms.infra.domains.dynamic.ColorTP and its instance from OmsDomain.getInstanceByType.
     * If that fails or yields null, OmsDynamicDomain.find("Color") is tried. If that is also null,
     * a new OmsDynamicDomain("Color") is built. The result is cached, so this method never returns
     * null.
     */
    public OmsDynamicDomain getDynamicDomain() {
        String domName = this.getdomainName();
        if (DynamicDomain == null) {
            OmsDynamicDomain retVal = null;
            Class cls = null;
            // Throwable is caught, so a missing class or any error while loading it leads to the
            // lookup below rather than an exception.
            try {
                cls = Class.forName("mellano.oms.infra.domains.dynamic." + domName + "TP");
            } catch (Throwable t) {
                // No generated domain type for this name; fall back to the lookup below
            }
            if (cls != null) {
                // The cast is not inside the try, so an instance of another type raises
                // ClassCastException to the caller.
                retVal = (OmsDynamicDomain)OmsDomain.getInstanceByType(cls);
            }
            if (retVal == null) {
                retVal = OmsDynamicDomain.find(domName);
                if (retVal == null) {
                    retVal = new OmsDynamicDomain(domName);
                }
            }
            DynamicDomain = retVal;
            return retVal;
        }
        return DynamicDomain;
    }

    /**
     * Replaces the cached domain without any check. The values list already cached is left as it
     * is until setDdsValuesToNull resets it.
     */
    public void setDynamicDomain(OmsDynamicDomain dom) {
        DynamicDomain = dom;
    }

    public abstract DdsDataTypeTP.DdsDataType getdataType();


    public abstract void setdataType(DdsDataTypeTP.DdsDataType dataType);


    public abstract DomainTypeTP.DomainType getdomainType();


    public abstract void setdomainType(DomainTypeTP.DomainType domainType);


    public abstract String getdefaultValue();


    public abstract void setdefaultValue(String defaultValue);


    public abstract BooleanValTP.BooleanVal getisAbstract();


    public abstract void setisAbstract(BooleanValTP.BooleanVal isAbstract);


    public abstract int getdataSize();


    public abstract void setdataSize(int dataSize);


    public abstract BooleanValTP.BooleanVal getisConstant();


    public abstract void setisConstant(BooleanValTP.BooleanVal isConstant);


    public abstract BooleanValTP.BooleanVal getisDefault();


    public abstract void setisDefault(BooleanValTP.BooleanVal isDefault);


    public abstract DdsDynamicDomain getPARENT_DOMAIN();


    public abstract void setPARENT_DOMAIN(DdsDynamicDomain parentDomain);


    public abstract DdsDynamicDomain getABS_DOMAIN();


    public abstract void setABS_DOMAIN(DdsDynamicDomain absDomain);

    /**
     * Delegates to getDdsValues, so the lazy build and filtering apply here too.
     */
    public ListSet getDDS_VALUEs() {
        return this.getDdsValues();
    }

    /**
     * Replaces the cache as given, bypassing the filtering against possible values that
     * getDdsValues would apply.
     */
    public void setDDS_VALUEs(ListSet val) {
        this.setDdsValues(val);
    }

    public abstract ListSet getBillingValidValues();


    public abstract void setBillingValidValues(ListSet billingValidValues);


    public abstract boolean addBillingValidValues(BillingDomainVV billingValidValue);

    public static final String atch$BillingValidValuesVal$ExportAsMethod = null;
    public static final String atch$getBillingValidValuesVal$Signature = "mellano.oms.pc.BillingDomainVV[] getBillingValidValuesVal( )";

    public static final String atch$CHILD_DOMAINs$ElementType = "mellano.oms.pc.DdsDynamicDomain";
    public static final String atch$m_DOMAIN_XMLs$ElementType = "mellano.oms.pc.DomainXmlDes";

    /**
     * Returns the shared empty list instead of null when the abstract getter throws, so callers
     * can iterate the result directly.
     */
    public ListSet getBillingValidValuesVal() {

        try {
            return getBillingValidValues();

        } catch  (Exception e) {
            // The message carries the caught exception. The same push-and-fallback pattern is
            // repeated in the wrappers below.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    /**
     * Failures are only reported through the message stack; the caller gets no return value or
     * exception.
     */
    public void setBillingValidValuesVal(ListSet newval) {

        try {
            setBillingValidValues(newval );

        } catch  (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }


    /**
     * Linear scan returning the first billing value whose pcCode equals pcCodeVV and whose name
     * equals billDomainName. A null pcCodeVV returns null without scanning.
     */
    public BillingDomainVV getBillingDomainVVByPcVVCode(String pcCodeVV,
                                                        String billDomainName) {


        if (pcCodeVV != null) {
            try {
                ListSet billVVs = this.getBillingValidValuesVal();
                if (billVVs != null && !billVVs.isEmpty()) {
                    Iterator it = billVVs.iterator();
                    BillingDomainVV billValidValue;
                    while (it.hasNext()) {
                        billValidValue = (BillingDomainVV)it.next();
                        // equals is called on the stored pcCode and name, so an entry with a null
                        // pcCode throws NullPointerException. The catch below ends the scan and
                        // the method returns null.
                        if (billValidValue != null &&
                            billValidValue.getpcCode().equals(pcCodeVV) &&
                            billValidValue.getname().equals(billDomainName)) {
                            return billValidValue;
                        }
                    }
                }
            } catch  (Exception e) {
                IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
            }
        }
        return null;
    }


    /**
     * Always returns true; whether the underlying list accepted the value is not checked.
     */
    public boolean addDDS_VALUEs(DdsValue val) {
        this.addDdsValues(val);
        return true;
    }

    /**
     * Null means not yet built. getDdsValues fills it, and setDdsValuesToNull resets it to force a
     * rebuild.
     */
    private transient ListSet DdsValues;

    /**
     * Builds the value list lazily and caches it in the transient field. With possible values
     * present, only stored DdsValues whose code matches one of them are kept. If none are present,
     * only RA domains load stored values. Otherwise the shared empty list is cached, and it stays
     * until setDdsValuesToNull, setDdsValues or addDdsValues replaces it.
     */
    public ListSet getDdsValues() {
        if (DdsValues == null) {
            // getDynamicDomain never returns null, so this call is safe from a null domain; the
            // possible values decide which stored values are kept.
            List<EncodedStringType.EncodedString> allVVs = getDynamicDomain().getAllPossibleValues();
            if (allVVs.size() > 0) {
                Map<String, EncodedStringType.EncodedString> vValsMap = new HashMap<String, EncodedStringType.EncodedString>();
                // Filled before it is set, so that another thread never reads it half filled.
                ListSet filled = new UniqueList();
                for (EncodedStringType.EncodedString val : allVVs) {
                    // Keyed by code; if two possible values share a code, the later one replaces
                    // the earlier.
                    vValsMap.put(val.getCode(), val);
                }
                String domName = this.getdomainName();
                // This local list shadows the field of the same name.
                List<DdsValue> DdsValues = DdsValue.getDdsValuesFor(domName);
                for (DdsValue ddsValue : DdsValues) {
                    // Example: possible codes A and B with stored values A and C keep only A. A is
                    // given its matching encoded string and a NaN dummy before entering the list.
                    EncodedStringType.EncodedString encodedString = vValsMap.get(ddsValue.getCodeVal());
                    if (encodedString != null) {
                        ddsValue.setEncoded(encodedString);
                        ddsValue.setdummy(Double.NaN);
                        filled.add(ddsValue);
                    }
                }
                this.DdsValues = filled;
            } else {
                // With no possible values, only RA domains load their stored values, unfiltered;
                // these are the ranges isInRange scans. Other types leave the field null here.
                if(getdomainType() == DomainTypeTP.RA){
                    setDdsValues(DdsValue.getDdsValuesFor(getdomainName()));
                }
            }
        }
        // Makes the return non-null in every case, so callers such as hasValidValue and
        // getValidValueObjByCode iterate without a null check.
        if (DdsValues == null) {
            DdsValues = EpiCollections.EMPTY_LISTSET;
        }
        return DdsValues;
    }

    /**
     * The next getDdsValues call rebuilds the list from the current possible values and stored
     * DdsValues.
     */
    public void setDdsValuesToNull() {
        DdsValues = null;
    }

    /**
     * Protected setter with no filtering. getDdsValues uses it for RA domains.
     */
    protected void setDdsValues(ListSet val) {
        DdsValues = val;
    }

    /**
     * Creates a list typed to DdsValue when the cache is still null or holds the shared empty
     * list. Otherwise it appends to whatever list is cached.
     */
    public void addDdsValues(DdsValue val) {
        // The identity check keeps values from being added into the shared empty list constant,
        // which other domains whose cache fell back to it also hold.
        if (DdsValues == null || DdsValues == EpiCollections.EMPTY_LISTSET) {
            DdsValues = new TypedListSet(DdsValue.class);
        }
        // If the cache was never built, adding here prevents the lazy load, because getDdsValues
        // returns any non-null list as is. The list then holds only the added values.
        DdsValues.add(val);
    }

    public abstract ListSet getCHILD_DOMAINs();


    public abstract void setCHILD_DOMAINs(ListSet childDomains);


    public abstract boolean addCHILD_DOMAINs(DdsDynamicDomain childDomain);

    public abstract ListSet getm_DOMAIN_XMLs();


    public abstract void setm_DOMAIN_XMLs(ListSet domainXmls);


    public abstract boolean addm_DOMAIN_XMLs(DomainXmlDes domainXml);


    public abstract String getm_undetemineParent();


    public abstract void setm_undetemineParent(String undetemineParent);


    public abstract String getm_undetemineAbs();


    public abstract void setm_undetemineAbs(String undetemineAbs);


    /**
     * Each getter from here through getIsDefaultVal wraps one abstract getter. On exception it
     * pushes message 3009 and returns null, so a null result can mean either a stored null or a
     * failure.
     */
    public String getDomainNameVal() {

        try {
            return getdomainName();

        } catch  (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Like the other setter wrappers, it swallows the exception after pushing the message.
     */
    public void setDomainNameVal(String newval) {

        try {
            setdomainName(newval);

        } catch  (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public DdsDataTypeTP.DdsDataType getDataTypeVal() {

        try {
            return getdataType();

        } catch  (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public DomainTypeTP.DomainType getDomainTypeVal() {

        try {
            return getdomainType();

        } catch  (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public String getDefaultValueVal() {

        try {
            return getdefaultValue();

        } catch  (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public BooleanValTP.BooleanVal getIsAbstractVal() {

        try {
            return getisAbstract();

        } catch  (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * The int cannot be null, so failure returns -2147483647 (Integer.MIN_VALUE + 1), the same
     * value getValidValuesByDomain uses when no default is found.
     */
    public int getDataSizeVal() {

        try {
            return getdataSize();

        } catch  (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return -2147483647;
        }
    }

    public BooleanValTP.BooleanVal getIsConstantVal() {

        try {
            return getisConstant();

        } catch  (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public BooleanValTP.BooleanVal getIsDefaultVal() {

        try {
            return getisDefault();

        } catch  (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public static final String atch$PARENT_DOMAINVal$ExportAsMethod = null;
    /**
     * Returns null both when there is no parent and when the getter fails; only the message stack
     * tells the two apart.
     */
    public DdsDynamicDomain getPARENT_DOMAINVal() {

        try {
            return getPARENT_DOMAIN();

        } catch  (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setPARENT_DOMAINVal(DdsDynamicDomain newVal) {

        try {
            setPARENT_DOMAIN(newVal );

        } catch  (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public static final String atch$ABS_DOMAINVal$ExportAsMethod = null;

    public void setABS_DOMAINVal(DdsDynamicDomain newVal) {

        try {
            setABS_DOMAIN(newVal );

        } catch  (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Unlike the other wrappers, there is no catch here, so exceptions from getABS_DOMAIN
     * propagate. A domain without an abstract domain returns itself, so the result is not null.
     */
    public DdsDynamicDomain getABS_DOMAINVal() {

        DdsDynamicDomain absDomain = getABS_DOMAIN();
        if (absDomain == null) {
            return this;
        } else {
            return absDomain;

        }
    }

    /**
     * Wraps addDDS_VALUEs, so the same lazy-load rules as addDdsValues apply.
     */
    public void addToDDS_VALUEs(DdsValue newVal) {

        try {
            addDDS_VALUEs(newVal );

        } catch  (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public static final String atch$getDDS_VALUEsVal$Signature = "mellano.oms.pc.DdsValue[] getDDS_VALUEsVal( )";
    /**
     * Goes through getDdsValues, so the first call may trigger the lazy build of the values list.
     */
    public ListSet getDDS_VALUEsVal() {

        try {
            return getDdsValues();

        } catch  (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    /**
     * getExtendedDomain calls this with the empty list to drop XML descriptions copied from the
     * source domain.
     */
    public void setDOMAIN_XMLsVal(ListSet newval) {

        try {
            setm_DOMAIN_XMLs(newval );

        } catch  (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public static final String atch$getCHILD_DOMAINsVal$Signature = "mellano.oms.pc.DdsDynamicDomain[] getCHILD_DOMAINsVal( )";
    public ListSet getCHILD_DOMAINsVal() {

        try {
            return getCHILD_DOMAINs();

        } catch  (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    /**
     * Example: for "Size", if find returns null then create("Size") runs and domainName is set to
     * "Size". A domain that already exists is returned without changing its domainName. Any
     * exception, including DataManagerException from create, returns null.
     */
    public static DdsDynamicDomain getOrCreate(String domName) {

        try {
            DdsDynamicDomain retVal = null;
            retVal = find(domName);
            if (null == retVal) {
                retVal = create(domName);
                retVal.setdomainName(domName);
            }
            return retVal;

        } catch  (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Returns the first cached value whose getcode equals valueCode, or null when the code is null
     * or absent. It compares getcode, while hasValidValue compares getCodeVal.
     */
    public DdsValue getValidValueObjByCode(String valueCode) {

        if (valueCode == null) {
            return null;
        }

        ListSet tmpValidValues;
        tmpValidValues = getDdsValues ();

        Iterator vvItr = tmpValidValues.iterator();
        DdsValue vv;
        while (vvItr.hasNext()) {
            vv = (DdsValue)vvItr.next();
            if (vv.getcode().equals(valueCode)) {
                return vv;
            }
        }

        return null;

    }

    /**
     * Results go through the holders. Example: values X, Y and Z with default "Y" give a new list
     * [X, Y, Z] and index 1. The holders start as the empty list and -2147483647, and they keep
     * those values on any false return. A null name pushes 1074 and an unknown name pushes 1073
     * with the name.
     */
    public static boolean getValidValuesByDomain(String iDomainName,
                                                 ListSetHolder oValidValues,
                                                 IntegerHolder oDefaultInd) {

        try {
            DdsDynamicDomain myDomain = null;
            int counter = -1;
            String defaultVal = null;

            oValidValues.value = EpiCollections.EMPTY_LISTSET;
            oDefaultInd.value = -2147483647;

            if (iDomainName != null) {
                myDomain = DdsDynamicDomain.find(iDomainName);

                if (myDomain != null) {
                    defaultVal = myDomain.getDefaultValueVal();
                    ListSet tmpValidValues = myDomain.getDdsValues();
                    // A fresh typed copy is returned, so callers changing oValidValues do not
                    // alter the domain's cached list.
                    oValidValues.value = new TypedListSet(DdsValue.class);

                    Iterator vvItr = tmpValidValues.iterator();
                    DdsValue vv;
                    while (vvItr.hasNext()) {
                        vv = (DdsValue)vvItr.next();
                        oValidValues.value.add(vv);
                        counter++;

                        // The counter is a zero-based position. If several codes equal the
                        // default, the last match wins. A null default never matches, so the index
                        // stays -2147483647.
                        if (vv.getcode().equals(defaultVal))
                            oDefaultInd.value = counter;
                    }

                    return true;
                } else {
                    String[] errorParams = { iDomainName };
                    IlSession.getSession().getMESSAGE_STACKVal().push(1073,
                                                                      errorParams,
                                                                      null);
                    return false;
                }
            } else {
                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1074));
                return false;
            }

        } catch  (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * Looks the domain up through IlQuery.getEntityByKey rather than find. A null name returns
     * null without any message. A found domain with no default pushes 1075, and an unknown name
     * pushes 1073; both return null.
     */
    public static String getDefaultValueOfDomain(String iDomainName) {

        try {
            DdsDynamicDomain myDomain = null;
            String defaultVal = null;

            if (iDomainName != null) {
                // The holder is seeded with myDomain, which is still null here; the query is
                // expected to set its value.
                AnyObjectHolder myDomainH = new AnyObjectHolder(myDomain);
                IlQuery.getEntityByKey(DdsDynamicDomain.class, iDomainName,
                                       myDomainH);
                myDomain = (DdsDynamicDomain)myDomainH.value;

                if (myDomain != null) {
                    defaultVal = myDomain.getDefaultValueVal();

                    if (defaultVal == null) {
                        IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1075));
                    }
                } else {
                    String[] errorParams = { iDomainName };
                    IlSession.getSession().getMESSAGE_STACKVal().push(1073,
                                                                      errorParams,
                                                                      null);
                }
            }

            return defaultVal;

        } catch  (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Returns the shared empty list on failure instead of null.
     */
    public ListSet getDOMAIN_XMLs() {

        try {
            return getm_DOMAIN_XMLs();

        } catch  (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    /**
     * A null language falls back to the session's language. Cached DomainXmlDes entries are
     * compared by identity (==) on the language. The first hit returns its XML; a miss computes
     * and stores a new one.
     */
    public String getDomainDetailsXML(LanguageTP.Language iLanguage) {
        try {
            LanguageTP.Language language = null;
            String retVal = null;

            if (iLanguage == null) {
                language = IlSession.getCorrectLanguage();
            } else {
                language = iLanguage;
            }

            Iterator itr = getm_DOMAIN_XMLs().iterator();
            DomainXmlDes dxml;
            while (itr.hasNext()) {
                dxml = (DomainXmlDes)itr.next();
                if (dxml.getLanguage() == language) {
                    retVal = dxml.getXMLstring();
                    return retVal;
                }
            }
            // Domain details are not calculated yet for this language
            return calculateDomainXMLs(language);

        } catch  (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    // Creates a virtual domain according to the passed valid value
    public DdsDynamicDomain getExtendedDomain(Validvalue inVV) {
        try {
            if (inVV == null)
                return this;
            String addCode = inVV.getCodeVal();
            if (null == addCode)
                return this;
            // Example: domain Color with code RED gives the name Color__RED. An existing domain of
            // that name is returned as found, without copying or refreshing.
            String domName = getDomainNameVal() + "__" + addCode;
            DdsDynamicDomain compDomain = null;

            compDomain = DdsDynamicDomain.find(domName);
            if (null != compDomain) {
                return compDomain;
            }
            compDomain = DdsDynamicDomain.create(domName);
            // The new domain takes this domain's attributes through Uti.ObtainMemAtrs and
            // Uti.copyMem. Its name and XML list are then overwritten so it keeps neither this
            // domain's name nor its cached XML.
            Uti.ObtainMemAtrs(this);
            Uti.copyMem(compDomain, this);
            compDomain.setdomainName(domName);
            compDomain.setDOMAIN_XMLsVal(EpiCollections.EMPTY_LISTSET);
            // This domain's values plus inVV. The set is used only for DI domains, where it is
            // passed to the new OmsDynamicDomain that becomes the copy's runtime domain.
            ListSet compVVset =
                new ProtectableListSet(this.getDDS_VALUEsVal());
            compVVset.add(inVV);
            if (compDomain.getDomainTypeVal() == DomainTypeTP.DI) {
                compDomain.DynamicDomain =
                        new OmsDynamicDomain(domName, compVVset);
            }
            // Called for its effect on the copy's values cache; the returned list is discarded.
            compDomain.getDdsValues();

            return compDomain;
        } catch  (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        // Reached only after an exception, so failures fall back to this unextended domain.
        return this;
    }

    /**
     * Without a valid value or its code, this returns this domain's own XML. Otherwise it returns
     * the XML of the Name__Code domain from getExtendedDomain, which may be created on this call.
     */
    public String getAllDomainDetailsXML(LanguageTP.Language iLanguage,
                                         Validvalue inVV) {
        try {
            if (inVV == null)
                return getDomainDetailsXML(iLanguage);
            String addCode = inVV.getCodeVal();
            if (null == addCode)
                return getDomainDetailsXML(iLanguage);
            DdsDynamicDomain compDomain = null;
            compDomain = getExtendedDomain(inVV);
            if (null == compDomain) {
                return null;
            } else {
                return compDomain.getDomainDetailsXML(iLanguage);
            }
        } catch  (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }


    /**
     * Builds a request naming this domain and language and sends it to getDomainDetails through
     * OpiService.internalInvoke. The response is stored in a DomainXmlDes keyed by domain name and
     * language string joined with no separator. Adding it to m_DOMAIN_XMLs lets
     * getDomainDetailsXML find it next time. Any failure pushes 3009 and returns null, and nothing
     * is stored.
     */
    public String calculateDomainXMLs(LanguageTP.Language iLanguage) {
        try {
            String objName = null;
            DomainXmlDes newObj = null;
            String requestXML = " <service>  <header>  <session ID = \"" + "123" +
                "\"" + "  /> <request language = " + "\"" +
                Utils.strCast(iLanguage) + "\" />" + " </header> " +
                " <body> " + " <parameters domainName = \"" +
                Utils.strCast(getdomainName()) + "\"/> " +
                " <expansion> " + " <domain> " + " <validValues> " +
                " <validValue> " + " </validValue> " +
                " </validValues>   " + " </domain> " + " </expansion> " +
                " </body> " + " </service> ";

            String respondXML;

            // Earlier messages on the default session's stack are discarded before the service
            // call.
            IlSession.getDefaultSession().getMESSAGE_STACKVal().flush();

            respondXML =
                    OpiService.internalInvoke("mellano.oms.opi.pc.OpiProductCatalogService" +
                                              "::" +
                                              "getDomainDetails",
                                              requestXML);
            objName =
                    Utils.strCast(getdomainName()) + Utils.strCast(iLanguage);
            newObj =
                    (DomainXmlDes)Uti.getOrCreateMem("mellano.oms.pc.DomainXmlDes",
                                                     objName);
            newObj.setXMLstring(respondXML);
            newObj.setLanguage(iLanguage);
            addm_DOMAIN_XMLs(newObj);
            return newObj.getXMLstring();
        } catch  (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Uses Factory.GetOrCreateMem, so checking a name may create that domain. Message 1073 is
     * pushed only when this returns null.
     */
    public static boolean isValidForDomain(String iDomainName,
                                           String iExistingVal) {
        try {
            DdsDynamicDomain circDomain = null;

            circDomain =
                    (DdsDynamicDomain)Factory.GetOrCreateMem("mellano.oms.pc.DdsDynamicDomain",
                                                             iDomainName);

            if (circDomain == null) {
                String[] errorParams = { iDomainName };
                IlSession.getSession().getMESSAGE_STACKVal().push(1073,
                                                                  errorParams,
                                                                  null);
                return false;
            }

            return circDomain.hasValidValue(iExistingVal);

        } catch  (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * True if any cached value's getCodeVal equals iExistingVal. A null argument never matches. A
     * value with a null code throws inside the loop, and the catch turns that into false after
     * pushing 3009.
     */
    public boolean hasValidValue(String iExistingVal) {
        try {
            ListSet allVV = this.getDdsValues();

            Iterator itr = allVV.iterator();
            DdsValue vv;
            while (itr.hasNext()) {
                vv = (DdsValue)itr.next();
                if (vv.getCodeVal().equals(iExistingVal))
                    return true;
            }

            return false;

        } catch  (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * The DdsValue comes from DdsValue.getOrCreateDdsValueFor and is not added to this domain's
     * cached list.
     */
    public DdsValue getOrCreateFor(String code) {
        EncodedStringType.EncodedString es = this.getDynamicDomain().findByCode(code);
        return DdsValue.getOrCreateDdsValueFor(this.getdomainName(), es, true);
    }

    /**
     * Only RA domains can match. Bounds are inclusive: with a range of min 1 and max 10, the value
     * 10 is in range and 10.5 is not unless another range covers it. NaN fails both comparisons,
     * so it is never in range.
     */
    public boolean isInRange(double value) {
        if (this.getdomainType() == DomainTypeTP.RA) {
            List ranges = getDdsValues();
            for (Iterator i = ranges.iterator(); i.hasNext();) {
                DdsValue range = (DdsValue)i.next();
                if (value >= range.getmin() && value <= range.getmax())
                    return true;
            }
            return false;
        }
        return false;
    }
}
