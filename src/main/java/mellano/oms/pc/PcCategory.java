/*
 * Abstract persistent catalog category whose stored data is reached only through abstract raw
 * accessors, onto which this class layers safe "Val" wrappers and lookups. Each wrapper calls a
 * raw accessor inside try/catch and, on any exception, pushes an IlMessage with code 3009 onto the
 * session message stack, then returns null (or an empty set) instead of throwing. The lookup
 * helpers scan the channel, feature, criteria and name lists in order and return the first entry
 * whose code matches, while name lookups filter by the session language. getCriteriaInfo groups
 * criteria values into PcCriteriaInfo objects and keeps the result in the infos field for later
 * calls. Static methods create, find and list instances through the data manager and the object
 * cache.
 */
package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.DataMap;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.UsesCachePermanentObjectCache;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.osact.foundation.OmsalesChannelRef;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class PcCategory extends IlEntity implements Persistent,
                                                             NonTransactional,
                                                             Serializable,
                                                             UsesCachePermanentObjectCache,
                                                             PcEntityNameInterface{
    
    public static final String atch$PcCategory$NoTransaction = "yes";
    public static final String atch$PcCategory$PrimaryKey = "ObjName";
    
    public static final String CATEGORY_TYPE_ROOT = "RT";
    public static final String CATEGORY_PURPOSE_NAVIGATION = "N";

    /**
     * Each call builds a new UniqueList and lets Uti.getCachedObjects add the cached PcCategory
     * instances to it, so the returned list is not shared between callers.
     */
    public static ListSet getAllObjects(){
        ListSet retVal = new UniqueList();
        Uti.getCachedObjects(PcCategory.class, retVal);
        return retVal;
    }
    
    /**
     * Finds through whatever data manager DataManagerFactory.get() returns; the result is only
     * cast to IlEntity, so callers cast again to use category methods.
     */
    public static IlEntity find(String pk){
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(PcCategory.class, pk);
    }

    /**
     * Unlike the Val wrappers, creation failures are not caught here and reach the caller as
     * DataManagerException.
     */
    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity)DataManagerFactory.get().create(PcCategory.class, pk);
    }

    public abstract String getcategoryId();

    public abstract void setcategoryId(String value);

    public abstract String getcategoryName();

    public abstract void setcategoryName(String value);

    public abstract PcCategory getPARENT_CATEGORY();

    public abstract void setPARENT_CATEGORY(PcCategory value);

    public abstract String getparentCategoryID();

    public abstract void setparentCategoryID(String value);

    public abstract String getcode();

    public abstract void setcode(String value);

    public abstract String getcategoryPurpose();

    public abstract void setcategoryPurpose(String value);

    public abstract String gettype();

    public abstract void settype(String value);

    public abstract ListSet getNAMEs();

    public abstract void setNAMEs(ListSet value);

    protected abstract void trustedSetNAMEs(ListSet value);

    @Deprecated
    public abstract boolean addNAMEs(PcEntityName value);

    public final static String atch$CategoryIdVal$ExportAsMethod = null;
    /**
     * Element types are given as fully qualified class names; they match the casts used when
     * iterating, e.g. PcEntityName in getNAMEsVal and PcCategoryFeature in
     * getCategoryFeatureByFeatureId.
     */
    public final static String atch$NAMEs$ElementType = "mellano.oms.pc.PcEntityName";
    public final static String atch$CHANNELs$ElementType = "mellano.oms.osact.foundation.OmsalesChannelRef";
    public final static String atch$CATEGORY_FEATUREs$ElementType = "mellano.oms.pc.PcCategoryFeature";
    public final static String atch$CATEGORY_CRITERIONS$ElementType =
        "mellano.oms.pc.PcCategoryCriteria";
    public final static String atch$SUB_CATEGORIES$ElementType =
        "mellano.oms.pc.PcCategory";
    public final static String atch$OFFERs$ElementType =
        "mellano.oms.pc.ItemCategory";
    public final static String atch$CATEGORY_RELATIONs$ElementType =
        "mellano.oms.pc.PcCategoryToCategory";
     
    /**
     * Routes through the protected trustedSetNAMEs hook rather than the public setNAMEs, so which
     * setter logic runs is decided by the implementing class.
     */
    @Override
    public void setNAMEsVal(ListSet val){
        trustedSetNAMEs(val);
    }

    public abstract ListSet getCHANNELs();

    public abstract void setCHANNELs(ListSet value);

    public abstract boolean addCHANNELs(OmsalesChannelRef value0);

    public abstract ListSet getCATEGORY_FEATUREs();

    public abstract void setCATEGORY_FEATUREs(ListSet value);

    protected abstract void trustedSetCATEGORY_FEATUREs(ListSet value);

    @Deprecated
    public abstract boolean addCATEGORY_FEATUREs(PcCategoryFeature value);

    public abstract ListSet getCATEGORY_CRITERIONS();

    public abstract void setCATEGORY_CRITERIONS(ListSet value);

    protected abstract void trustedSetCATEGORY_CRITERIONS(ListSet value);

    @Deprecated
    public abstract boolean addCATEGORY_CRITERIONS(PcCategoryCriteria value);
    
    /**
     * Like setNAMEsVal, this goes through the trusted setter hook, not setCATEGORY_CRITERIONS, and
     * catches nothing.
     */
    public void setCATEGORY_CRITERIONSVal(ListSet val){
        trustedSetCATEGORY_CRITERIONS(val);
    }

    public abstract ListSet getSUB_CATEGORIES();

    public abstract void setSUB_CATEGORIES(ListSet value);

    protected abstract void trustedSetSUB_CATEGORIES(ListSet value);

    @Deprecated
    public abstract boolean addSUB_CATEGORIES(PcCategory value);
    
    /**
     * Uses the trusted hook, so a replaced sub-category set takes whatever path
     * trustedSetSUB_CATEGORIES implements.
     */
    public void setSUB_CATEGORIESVal(ListSet val){
        trustedSetSUB_CATEGORIES(val);
    }

    public abstract ListSet getOFFERs();

    public abstract void setOFFERs(ListSet value);

    public abstract boolean addOFFERs(ItemCategory value);

    public abstract String getRootId();

    public abstract void setRootId(String value);

    public abstract ListSet getCATEGORY_RELATIONs();

    public abstract void setCATEGORY_RELATIONs(ListSet value);

    protected abstract void trustedSetCATEGORY_RELATIONs(ListSet value);

    @Deprecated
    public abstract boolean addCATEGORY_RELATIONs(PcCategoryToCategory value);
    
    /**
     * Same trusted-hook pattern as the other collection setters; exceptions are not turned into
     * messages here.
     */
    public void setCATEGORY_RELATIONsVal(ListSet val){
        trustedSetCATEGORY_RELATIONs(val);
    }

    protected abstract String getexternalId();

    protected abstract void setexternalId(String value);
    
    public abstract String getLineOfBusiness();

    public abstract void setLineOfBusiness(String value);
    
    /**
     * Cache for getCriteriaInfo: once non-null it is returned unchanged, so later changes to the
     * criteria links are only reflected after it is set back to null.
     */
    public List infos = null;
 
    /**
     * Public access to the protected externalId accessors, without the message-stack handling the
     * other wrappers add.
     */
    public String getExternalIdVal() {
        return this.getexternalId();
    }

    public void setExternalIdVal(String value) {
        this.setexternalId(value);
    }

    /**
     * Any exception from the raw getter becomes a 3009 IlMessage on the session stack and a null
     * result, so null means either no code or a failed read; only the message stack tells them
     * apart.
     */
    public String getCodeVal() {
        try {
            return getcode();

        }
        catch (Exception e) {
            IlMessage msg =
                new IlMessage (3009,e,
                                true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * A failing setter throws nothing to the caller; the failure is visible only as a message on
     * the session stack.
     */
    public void setCodeVal(String newval) {
        try {
            setcode(newval);
        }
        catch (Exception e) {
            IlMessage msg =
                new IlMessage (3009,e,
                                true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public String getTypeVal() {
        try {
            return gettype();

        }
        catch (Exception e) {
            IlMessage msg =
                new IlMessage (3009,e,
                                true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setTypeVal(String newval) {
        try {
            settype(newval);
        }
        catch (Exception e) {
            IlMessage msg =
                new IlMessage (3009,e,
                                true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    /**
     * The null return sits after the catch, but it behaves like getCodeVal: a failure pushes a
     * message and yields null.
     */
    public ListSet getCHANNELsVal() {
        try {
            return  getCHANNELs();
        }
        catch (Exception e) {
            IlMessage msg =
                new IlMessage (3009,e,
                                true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    /**
     * A null code returns null before any scan. Otherwise the first channel whose
     * m_salesChannelCode compares equal (compareTo of 0, i.e. the same string) is returned; a null
     * channel list or channel code throws inside the try, which pushes a message and returns null.
     */
    public OmsalesChannelRef getChannelByChannelCode(String code) {
        try {
            if (code == null) {
                return null;
            }
            Iterator channelItr = getCHANNELs().iterator();

            while (channelItr.hasNext()) {
                OmsalesChannelRef channel = (OmsalesChannelRef)channelItr.next();

                if (0 == channel.getm_salesChannelCode().compareTo(code)) {
                    return channel;
                }
            }
        }
        catch (Exception e) {
            IlMessage msg =
                new IlMessage (3009,e,
                                true);
            IlSession.getSession().getMessageStack().push(msg);
        }

        return null;
    }

    public ListSet getCATEGORY_FEATUREsVal() {
        try {
            return  getCATEGORY_FEATUREs();
        }
        catch (Exception e) {
            IlMessage msg =
                new IlMessage (3009,e,
                                true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    /**
     * Matches on the feature id of each category feature's PcFeature and returns the first hit; no
     * match, a null id or an exception during the scan all give null.
     */
    public PcCategoryFeature getCategoryFeatureByFeatureId(String featureId) {
        try {
            if (featureId == null) {
                return null;
            }
            Iterator featureItr = getCATEGORY_FEATUREs().iterator();

            while (featureItr.hasNext()) {
                PcCategoryFeature catFeature = (PcCategoryFeature)featureItr.next();

                if (0 == catFeature.getFeatureVal().getfeatureId().compareTo(featureId)) {
                    return catFeature;
                }
            }
        }
        catch (Exception e) {
            IlMessage msg =
                new IlMessage (3009,e,
                                true);
            IlSession.getSession().getMessageStack().push(msg);
        }

        return null;
    }
    
    public ListSet getCATEGORY_CRITERIONSVal() {
        try {
            return  getCATEGORY_CRITERIONS();
        }
        catch (Exception e) {
            IlMessage msg =
                new IlMessage (3009,e,
                                true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    /**
     * Compares criteriaId with the criterion id of each link's PcCriteria, returning the first
     * equal one, or null when nothing matches or the scan fails.
     */
    public PcCategoryCriteria getCategoryCriteriaByCruteriaId(String criteriaId) {
        try {
            if (criteriaId == null) {
                return null;
            }
            Iterator criteriaItr = getCATEGORY_CRITERIONS().iterator();

            while (criteriaItr.hasNext()) {
                PcCategoryCriteria catCriteria = (PcCategoryCriteria)criteriaItr.next();

                if (0 == catCriteria.getCriteriaVal().getCriterionIdVal().compareTo(criteriaId)) {
                    return catCriteria;
                }
            }
        }
        catch (Exception e) {
            IlMessage msg =
                new IlMessage (3009,e,
                                true);
            IlSession.getSession().getMessageStack().push(msg);
        }

        return null;
    }
 
    public ListSet getSUB_CATEGORIESVal() {
        try {
            return  getSUB_CATEGORIES();
        }
        catch (Exception e) {
            IlMessage msg =
                new IlMessage (3009,e,
                                true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }
    
    /**
     * A null or empty relation id returns null without querying. Otherwise the result comes from
     * Queryagent.getCategoriesByRelation, not from this category's stored SUB_CATEGORIES.
     */
    public List getSUB_CATEGORIESVal(String relationID) {
        try {
            if ((relationID == null) || (relationID.length() == 0)) {
                return null;
            }
            
            return Queryagent.getCategoriesByRelation(relationID);
        }
        catch (Exception e) {
            IlMessage msg =
                new IlMessage (3009,e,
                                true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }
 
    /**
     * Returns the ItemCategory links, not the catalog items; getOffersByChannelVal reads the items
     * through these links.
     */
    public ListSet getOFFERsVal() {
        try {
            return  getOFFERs();
        }
        catch (Exception e) {
            IlMessage msg =
                new IlMessage (3009,e,
                                true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }
 
    /**
     * The boolean result of addNAMEs is dropped, so callers cannot tell whether the name was
     * added.
     */
    @Override
    @Deprecated
    public void addNamesVal(PcEntityName val) {

        try {
            addNAMEs(val);
        }
        catch (Exception e) {
            IlMessage msg =
                new IlMessage (3009,e,
                                true);
            IlSession.getSession().getMessageStack().push(msg);
        }

    }

    /**
     * With no session language the stored NAMEs set itself is returned unfiltered. Otherwise a new
     * TypedListSet keeps only names whose language code equals the session language code: names in
     * en and fr with session language fr give a set holding just the fr name. On failure it
     * returns EMPTY_LISTSET, not null, unlike the other wrappers.
     */
    public ListSet getNAMEsVal() {
        try {
            LanguageTP.Language language = IlSession.getCorrectLanguage();
            ListSet retVal = new TypedListSet(PcEntityName.class);
            if (language == null) {
                return  getNAMEs();
            }
            Iterator nameItr = getNAMEs().iterator();
            while (nameItr.hasNext()) {
                PcEntityName name = (PcEntityName)nameItr.next();

                if (name.getLanguageVal().getCode().equals(language.getCode())) {
                    retVal.add(name);
                }
            }
            return retVal;
        }
        catch (Exception e) {
            IlMessage msg =
                new IlMessage (3009,e,
                                true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return EpiCollections.EMPTY_LISTSET;
    }
	
    public static final String atch$getNAMEsVal$Signature =
        "mellano.oms.pc.PcEntityName[] getNAMEsVal()";
    
    /**
     * Delegates to getNameByLanguage with the session language, so a session without a language
     * yields null.
     */
    public PcEntityName getNameByDefaultLanguage(){
        try {
            return getNameByLanguage(IlSession.getCorrectLanguage());
        }
        catch (Exception e) {
            IlMessage msg =
                new IlMessage (3009,e,
                                true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }
    
    public static final String atch$getNameByDefaultLanguage$Signature =
        "mellano.oms.pc.PcEntityName getNameByDefaultLanguage()";
    
    
    /**
     * Returns the first name whose language code equals the given language's code, or null when
     * language is null, nothing matches or the scan throws.
     */
    public PcEntityName getNameByLanguage(LanguageTP.Language language){
        try {
            ListSet retVal = new TypedListSet(PcEntityName.class);
            if (language == null) {
                return null;
            }
            Iterator nameItr = getNAMEs().iterator();
            while (nameItr.hasNext()) {
                PcEntityName name = (PcEntityName)nameItr.next();

                if (name.getLanguageVal().getCode().equals(language.getCode())) {
                    return name;
                }
            }
        }
        catch (Exception e) {
            IlMessage msg =
                new IlMessage (3009,e,
                                true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }
    
    
    public static final String atch$getNameByLanguage$Signature =
        "mellano.oms.pc.PcEntityName getNameByLanguage()";

    public String getCategoryIdVal() {

        try {
            return  getcategoryId();

        }
        catch (Exception e) {
            IlMessage msg =
                new IlMessage (3009,e,
                                true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }


    public void setCategoryIdVal(String newval) {
        try {
            setcategoryId(newval);
        }
        catch (Exception e) {
            IlMessage msg =
                new IlMessage (3009,e,
                                true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public final static String atch$CategoryNameVal$ExportAsMethod = null;

    public String getCategoryNameVal() {
        try {
            return  getcategoryName();

        }
        catch (Exception e) {
            IlMessage msg =
                new IlMessage (3009,e,
                                true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }


    public void setCategoryNameVal(String newval) {
        try {
            setcategoryName(newval);
        }
        catch (Exception e) {
            IlMessage msg =
                new IlMessage (3009,e,
                                true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Resolves the parent lazily: when only the parent id is stored and the reference is empty,
     * DataMap.findOrLoad loads it and setPARENT_CATEGORY stores it, so later calls skip the
     * lookup. If the load returns null, the reference stays empty and the next call tries again.
     */
    public PcCategory getPARENT_CATEGORYVal() {
        try {
            if ((getparentCategoryID() != null) && (getPARENT_CATEGORY() == null)) {
                PcCategory cat = (PcCategory)DataMap.findOrLoad(PcCategory.class,
                                                                getparentCategoryID());
                setPARENT_CATEGORY(cat);
            }
            return  getPARENT_CATEGORY();

        }
        catch (Exception e) {
            IlMessage msg =
                new IlMessage (3009,e,
                                true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    /**
     * Collects the ItemCategory links, not the items, whose offer, product or component is sold on
     * channelCode. The item type is compared by reference with the CatalogItemTypeTP constants. A
     * link is added once for each of its channels whose sales channel code compares equal to
     * channelCode. Any exception in the loop is pushed as a message and the method returns null
     * rather than a partial list.
     */
    public ListSet getOffersByChannelVal(String channelCode) {
        try {
            ListSet ics = getOFFERs();
            ListSet pod = new UniqueList();
            ProductOfferDefinition offer = null;
            PcComponentDefinition component = null;
            PcProductDefinition product = null;
            PcCatalogItem item = null;
            ListSet channels = null;
            for (Iterator itr = ics.iterator(); itr.hasNext(); ) {
                ItemCategory ic = (ItemCategory)itr.next();
                item = ic.getPcCatalogItem();

                // For an item type other than OF, PR or CO, channels is not reassigned and keeps
                // the list read for the previous link.
                if (ic.getitemType() == CatalogItemTypeTP.OF) {
                    offer = (ProductOfferDefinition)item;
                    channels = offer.getChannelsVal();
                }
                if (ic.getitemType() == CatalogItemTypeTP.PR) {
                    product = (PcProductDefinition)item;
                    channels = product.getChannelsVal();

                }
                if (ic.getitemType() == CatalogItemTypeTP.CO) {
                    component = (PcComponentDefinition)item;
                    channels = component.getChannelsVal();

                }

                for (Iterator itr_ch = channels.iterator();
                        itr_ch.hasNext(); ) {
                    OmsalesChannelRef channel = (OmsalesChannelRef)itr_ch.next();
                    if (0 ==
                        channel.getSalesChannelCode().compareTo(channelCode)) {
                        pod.add(ic);
                    }
                }
            }
            return pod;
        }
        catch (Exception e) {
            IlMessage msg =
                new IlMessage (3009,e,
                                true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }
    
    /**
     * Maps each category feature to its PcFeature in iteration order. If getCATEGORY_FEATUREsVal
     * returned null after a pushed error, the iterator call throws here, a second message is
     * pushed and null is returned.
     */
    public List getFeatures(){
    	try{
    		List features = new TypedList(PcFeature.class);
    		
    		for(Iterator itf = this.getCATEGORY_FEATUREsVal().iterator(); itf.hasNext(); ){
    			
    			PcCategoryFeature cf = (PcCategoryFeature) itf.next();
				features.add(cf.getFeatureVal());
    		}
    		
    		return features;
    	} catch (Exception e){
            IlMessage msg =
                new IlMessage (3009,e,
                                true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;    		
    	}
    }
    
    /**
     * Same mapping for criteria: each category-criteria link gives its PcCriteria, and failures
     * yield null after a message is pushed.
     */
    public List getCriteria(){
    	try{
    		List criteria = new TypedList(PcCriteria.class);
    		
    		for(Iterator itc = this.getCATEGORY_CRITERIONSVal().iterator(); itc.hasNext(); ){
    			
    			PcCategoryCriteria cc = (PcCategoryCriteria)itc.next();
    			criteria.add(cc.getCriteriaVal());
    		}
    		
    		return criteria;
    	} catch (Exception e){
            IlMessage msg =
                new IlMessage (3009,e,
                                true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;    		
    	}
    }
    
	/**
	 * Built once and cached in infos; a second call returns the same list. This method has no
	 * try/catch, so exceptions from the criteria or domain lookups reach the caller, and a null
	 * criteria set caches an empty list.
	 */
	public List getCriteriaInfo() {
		if (infos != null)
			return infos;
		else
			infos = new LinkedList();
		
		if (getCATEGORY_CRITERIONS() == null)
			return infos;

		// Create a Map for criteria and its list of values

		// The Map where the results kept. Keys are criterias and values are
		// lists
		Map criteriaValues = new HashMap();

		PcCriteria criteria = null;
		DdsValue vv = null;
		// Groups values by criterion: for each link, the code is turned into a valid value of the
		// criterion's domain and appended to that criterion's list. Links (color, RED), (color,
		// BLUE) and (size, L) give color mapped to [RED, BLUE] and size mapped to [L].
		for (Iterator itr_cr = getCATEGORY_CRITERIONS().iterator(); itr_cr
				.hasNext();) {

			PcCategoryCriteria cc = (PcCategoryCriteria) itr_cr.next();

			criteria = cc.getCriteriaVal();
			// Find actual value from name value domain
			vv = criteria.getDomain().getValidValueObjByCode(cc.getCodeVal());

			// Start to create a HashMap for criteria and its list of values
			if (criteriaValues.containsKey(criteria))
			// if the criteria has been added to HashMap
			{
				// We should add the related value to related list
				List l = (List) criteriaValues.get(criteria);
				l.add(vv);
			} else
			// isn't added
			{
				// we should create a new list and add value to it. Then add the
				// related list to HashMap for this criteria
				List l = new ArrayList();
				l.add(vv);
				criteriaValues.put(criteria, l);
			}
		}

		// Create and reload new PcCriteriaInfo objects now
		for (Iterator itr_hm = criteriaValues.keySet().iterator(); itr_hm
				.hasNext();) {
			PcCriteria cr = (PcCriteria) itr_hm.next();
			List values = (List) criteriaValues.get(cr);
			PcCriteriaInfo ci = (PcCriteriaInfo) Factory
					.CreateAnon(PcCriteriaInfo.class);
			ci.setCriteriaVal(cr);
			ci.setVALUEs(values);
			infos.add(ci);
		}

		return infos;
	}    
    
}
