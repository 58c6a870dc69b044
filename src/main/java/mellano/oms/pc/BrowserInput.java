/*
 * Holds the search criteria of a catalog browser as a persistent filter entity. Attribute storage
 * sits behind abstract getters and setters, and static factories build instances through the
 * entity factory, optionally flagged for migration or offer replacement, or seeded from the
 * session user's temporary filter. List attributes are also reachable through Val wrappers that
 * turn any exception into a pushed session message and an empty list, and the same catch-and-push
 * pattern guards the other instance methods except getIsElligibleForOfferCached. fillWebAttr
 * rebuilds the ForWeb display lists from the raw ID lists as "key=display" strings, resolving
 * contacts, catalog items, channel decodes and property value decodes along the way.
 * copyMainScreenAttrs and clearMainScreenAttrs move or reset the screen criteria, and
 * getIsElligibleForOfferCached reports whether only a narrow set of criteria is in use.
 */
package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.gui.UpUserProfile;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.CommitmentPeriodTP;
import mellano.oms.infra.domains.DomainTypeTP;
import mellano.oms.infra.domains.ExternalSystemTypeTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.infra.domains.OfferCategoryTP;
import mellano.oms.infra.domains.OfferTypeTP;
import mellano.oms.infra.domains.OmsDomain;
import mellano.oms.infra.domains.PlanTypeTP;
import mellano.oms.infra.domains.SLACategoryTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.oqs.FilterBase;
import mellano.oms.osact.foundation.OmsalesChannelRef;

import java.io.Serializable;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Beyond the persistence and creation and load callbacks, it implements ValidValuesCb, answered by
 * getValidValuesCb, which lists the allowed values of a named attribute.
 */
public abstract class BrowserInput extends FilterBase implements Persistent,
	OnCreate, OnLoad, Serializable, ValidValuesCb {
    /**
     * Names the primary key attribute, whose value is what find and create take as their pk
     * argument.
     */
    public final static String atch$BrowserInput$PrimaryKey = "ObjName";



    /**
     * Returns only instances already in the object cache, because nothing here queries the data
     * store, so an object never loaded is absent. The UniqueList is new on every call.
     */
    public static ListSet getAllObjects() {
	ListSet retVal = new UniqueList();
	// get from cache
	Uti.getCachedObjects(BrowserInput.class, retVal);
	return retVal;
    }



    /**
     * Looks the entity up by primary key through the current data manager, and the cast assumes
     * the returned object is an IlEntity.
     */
    public static IlEntity find(String pk) {
	return (IlEntity) DataManagerFactory.get().findByPrimaryKey(
		BrowserInput.class, pk);
    }



    /**
     * Creates a persistent instance keyed by pk. DataManagerException propagates to the caller,
     * unlike the instance methods here, which catch and push a message.
     */
    public static IlEntity create(String pk) throws DataManagerException {
	return (IlEntity) DataManagerFactory.get().create(BrowserInput.class,
		pk);
    }

    /**
     * Attribute handle for componentServiceType, resolved once by name when the class is
     * initialized.
     */
    public static final Attribute _componentServiceType = Utils.requireAttribute(BrowserInput.class, "componentServiceType");

    /**
     * Puts every main criterion into its default state: scalars null, lists empty,
     * notSaleableOffers _0, onlySaleableOffers true, filter status success and both mode flags
     * off. The inherited onCreate runs first, so these values are applied after whatever it sets.
     */
    public void onCreate() 
    {
	super.onCreate();
	setitemType(null);
	setname(null);
	setcaption(null);
	setsellingPeriodFrom(null);
	setsellingPeriodTo(null);
	setofferCategory(null);
	setofferType(null);
	setchargeEvents(Collections.EMPTY_LIST);
	setimplementedComponentId(null);
	setcategoryNames(Collections.EMPTY_LIST);
	setcontactNames(Collections.EMPTY_LIST);
	setChannelCodes(Collections.EMPTY_LIST);
	setcontainingItems(Collections.EMPTY_LIST);
	setproNamesAndValues(Collections.EMPTY_LIST);
	setnotSaleableOffers(BooleanValTP._0);
	setonlySaleableOffers(true);
	setcomponentServiceType(null);
	setm_filterStatus(ErrorCode.successCN);
	setisInsideMigrate(false);
	setisInsideReplaceOffer(false);
    }

    // Method: getitemType
    public abstract CatalogItemTypeTP.CatalogItemType getitemType();


    // Method: setitemType
    public abstract void setitemType(
		CatalogItemTypeTP.CatalogItemType p_itemType);

    /**
     * Name filter text, which copyMainScreenAttrs copies and clearMainScreenAttrs resets to null.
     */
    public abstract java.lang.String getname();
    public abstract void setname(java.lang.String p_name);
    /**
     * Selling period bounds. getIsElligibleForOfferCached ignores these dates but rejects the
     * filter when the separate Cond strings below are set.
     */
    public abstract java.util.Date getsellingPeriodFrom();
    public abstract void setsellingPeriodFrom(java.util.Date p_sellingPeriodFrom);
    public abstract java.util.Date getsellingPeriodTo();
    public abstract void setsellingPeriodTo(java.util.Date p_sellingPeriodTo);
    public abstract OfferCategoryTP.OfferCategory getofferCategory();
    public abstract void setofferCategory(
		OfferCategoryTP.OfferCategory p_offerCategory);
    public abstract OfferTypeTP.OfferType getofferType();
    public abstract void setofferType(
		OfferTypeTP.OfferType p_offerType);
    /**
     * Raw charge event list, whose element class is declared in atch$chargeEvents$ElementType.
     * getChargeEventsVal reads the same list.
     */
    public abstract java.util.List getchargeEvents();
    public abstract void setchargeEvents(java.util.List p_chargeEvents);
    public abstract java.lang.String getimplementedComponentId();
    public abstract void setimplementedComponentId(java.lang.String p_implementedComponentId);
    /**
     * Category IDs as strings, which fillWebAttr turns into "id=id" entries in the web category
     * list.
     */
    public abstract java.util.List getcategoryNames();
    public abstract void setcategoryNames(java.util.List p_categoryNames);
    /**
     * Contact IDs, which fillWebAttr resolves through PcContact to pair each ID with a contact
     * name.
     */
    public abstract java.util.List getcontactNames();
    public abstract void setcontactNames(java.util.List p_contactNames);
    /**
     * Catalog item keys, which fillWebAttr resolves through PcCatalogItem. addcontainingItems
     * appends one key.
     */
    public abstract java.util.List getcontainingItems();
    public abstract void setcontainingItems(java.util.List p_containingItems);
    public abstract boolean addcontainingItems(String iEl);
    /**
     * Raw property filter strings. Only entries matching Queryagent.propertyIdValueTmplDomainPT
     * reach the web list, and fillProNamesAndValuesForWeb skips the rest without a message.
     */
    public abstract java.util.List getproNamesAndValues();
    public abstract void setproNamesAndValues(java.util.List p_proNamesAndValues);
    public abstract BooleanValTP.BooleanVal getnotSaleableOffers();
    public abstract void setnotSaleableOffers(BooleanValTP.BooleanVal p_notSaleableOffers);
    public abstract java.lang.String getproductTemplateName();
    public abstract void setproductTemplateName(
	java.lang.String p_proTmpName);
    public abstract java.lang.String getimplementedComponentName();
    public abstract void setimplementedComponentName(
	java.lang.String p_implementedComponentName);
    /**
     * onCreate, copyMainScreenAttrs and clearMainScreenAttrs leave usage periods, commitment
     * periods, price plan types, SLA category and the Cond strings untouched. In this class they
     * only affect getIsElligibleForOfferCached.
     */
    public abstract java.util.Date getusagePeriodFrom();
    public abstract void setusagePeriodFrom(java.util.Date p_usagePeriodFrom);
    public abstract java.util.Date getusagePeriodTo();
    public abstract void setusagePeriodTo(java.util.Date p_usagePeriodTo);
    public abstract java.util.List getcommitmentPeriods();
    public abstract void setcommitmentPeriods(java.util.List p_commitmentPeriods);
    public abstract boolean addcommitmentPeriods(CommitmentPeriodTP.CommitmentPeriod iEl);
    public abstract PlanTypeTP.PlanType getpricePlanTypes();
    public abstract void setpricePlanTypes(PlanTypeTP.PlanType p_pricePlanTypes);
    public abstract SLACategoryTP.SLACategory getslaCategory();
    public abstract void setslaCategory(SLACategoryTP.SLACategory p_slaCategory);
    public abstract java.lang.String getsellingPeriodFromCond();
    public abstract void setsellingPeriodFromCond(
	java.lang.String p_sellingPeriodFromCond);
    public abstract java.lang.String getsellingPeriodToCond();
    public abstract void setsellingPeriodToCond(
	java.lang.String p_sellingPeriodToCond);
    // Method: getonlySaleableOffers
    public abstract boolean getonlySaleableOffers();


    // Method: setonlySaleableOffers
    public abstract void setonlySaleableOffers(
		boolean p_onlySaleableOffers);

     
    /**
     * onCreate sets this to null, but copyMainScreenAttrs does not copy it and
     * clearMainScreenAttrs does not reset it.
     */
    public abstract DynServiceTypeTP.DynServiceType getcomponentServiceType();
    public abstract void setcomponentServiceType(
	DynServiceTypeTP.DynServiceType p_componentServiceType);
    /**
     * Filter status, set to success on creation and otherwise not changed by the methods here.
     */
    public abstract mellano.oms.infra.ErrorCode getm_filterStatus();
    public abstract void setm_filterStatus(
	mellano.oms.infra.ErrorCode p_filterStatus);
    /**
     * Mode flags set by createObjectForMigrate and createObjectForReplaceOffer.
     * copyMainScreenAttrs carries both over, while clearMainScreenAttrs leaves them as they are.
     */
    public abstract boolean getisInsideMigrate();
    public abstract void setisInsideMigrate(boolean p_isInsideMigrate);
    public abstract boolean getisInsideReplaceOffer();
    public abstract void setisInsideReplaceOffer(boolean p_isInsideReplaceOffer);
    /**
     * No method in this class reads or writes the lookFor flags.
     */
    public abstract boolean getlookForProperty();
    public abstract void setlookForProperty(boolean p_lookForProperty);
    public abstract boolean getlookForEvent();
    public abstract void setlookForEvent(boolean p_lookForEvent);
    public abstract boolean getlookForItem();
    public abstract void setlookForItem(boolean p_lookForItem);
    /**
     * Display lists are filled only by fillWebAttr or copied by copyMainScreenAttrs. Each element
     * is a "key=display" string derived from the matching raw list.
     */
    public abstract java.util.List getcategoryNamesForWeb();
    public abstract void setcategoryNamesForWeb(java.util.List p_categoryNamesForWeb);
    public abstract boolean addcategoryNamesForWeb(String iEl);
    public abstract java.util.List getcontactNamesForWeb();
    public abstract void setcontactNamesForWeb(java.util.List p_contactNamesForWeb);
    public abstract boolean addcontactNamesForWeb(String iEl);
    public abstract java.util.List getChannelsForWeb();
    public abstract void setChannelsForWeb(java.util.List p_ChannelsForWeb);
    public abstract boolean addChannelsForWeb(String iEl);
    public abstract java.util.List getcontainingItemsForWeb();
    public abstract void setcontainingItemsForWeb(java.util.List p_containingItemsForWeb);
    public abstract boolean addcontainingItemsForWeb(String iEl);
    public abstract java.util.List getproNamesAndValuesForWeb();
    public abstract void setproNamesAndValuesForWeb(java.util.List p_proNamesAndValuesForWeb);
    public abstract boolean addproNamesAndValuesForWeb(String iEl);
    public abstract java.lang.String getcategoryId();
    public abstract void setcategoryId(java.lang.String p_categoryId);
    public abstract  java.lang.String getcategoryName();    
    public abstract void setcategoryName(java.lang.String p_categoryName);
    public abstract  BooleanValTP.BooleanVal getstandAlone();
    public abstract void setstandAlone(BooleanValTP.BooleanVal p_standAlone);
    public abstract  BooleanValTP.BooleanVal getnotRelevant(); 
    public abstract void setnotRelevant(BooleanValTP.BooleanVal p_notRelevant);
    public abstract  ActionTypeTP.ActionType getprocessMapAction(); 
    public abstract void setprocessMapAction(ActionTypeTP.ActionType p_processMapActionType);
    public abstract  java.lang.String getprocessMapName();
    public abstract void setprocessMapName(java.lang.String p_processMapName);
    /**
     * Sales channel codes, exposed under the name Channels by getChannelsVal and setChannelsVal.
     * removeChannelCodes takes one code out.
     */
    public abstract java.util.List getChannelCodes();
    public abstract void setChannelCodes(java.util.List p_ChannelCodes);
    public abstract boolean addChannelCodes(String iEl);
    public abstract boolean removeChannelCodes(String iEl);
    // Method: getcaption
    public abstract java.lang.String getcaption();


    // Method: setcaption
    public abstract void setcaption(java.lang.String p_caption);


    /**
     * When createObject fails it returns null without setting the flag, and the failure is already
     * on the session message stack.
     */
    public static BrowserInput createObjectForMigrate()
    {
	    BrowserInput obj = createObject();
	    if(obj != null)
		    obj.setisInsideMigrate(true);
	    return obj;
    }

    /**
     * Follows the same null handling as createObjectForMigrate but raises the replace-offer flag
     * instead.
     */
    public static BrowserInput createObjectForReplaceOffer()
    {
	    BrowserInput obj = createObject();
	    if(obj != null)
		    obj.setisInsideReplaceOffer(true);
	    return obj;
    }

    /**
     * Builds a filter for saving by copying the screen criteria from the session user's temporary
     * PC filter. If that temporary filter is null, copyMainScreenAttrs returns early and the new
     * object keeps its created defaults.
     */
    public static BrowserInput createObjForSaveFilter()
    {
	BrowserInput obj = createObject();
	if(obj == null)
		return null;
	IlSession session = IlSession.getSession();
	// The cast assumes the session's GUI profile is an UpUserProfile. Exceptions from here on are
	// not caught and reach the caller.
	UpUserProfile userProfile = (UpUserProfile)session.getGuiUserProfileVal();
	BrowserInput tempSessionFilter = userProfile.getTempFiltersPC();
	obj.copyMainScreenAttrs(tempSessionFilter);
	return obj;
    }

    /**
     * Asks the entity factory for a new instance, which it writes into the holder. It then
     * initializes the inherited filter state with null and marks the class attributes unknown. Any
     * exception, including a failed cast or a null holder value reaching initFilter, pushes
     * message 3009 with the exception and returns null, so every caller has to check for null.
     */
    public static BrowserInput createObject()
    {
	try
	{
	    BrowserInput obj = null;
	    // The holder starts out null, and the factory delivers the created instance through its
	    // value field.
	    IlEntityHolder objH = new IlEntityHolder(obj);
	    Factory.createEntity(BrowserInput.class, objH);
	    obj = (BrowserInput)objH.value;
	    obj.initFilter(null); //inherited initFilter
	    
	    IlEntity.setClassAttrToUnknown(obj);
	    return obj;
        }
        catch(Exception e)
        {
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return null;
        }
    }
    
    /**
     * Declares, as a class-name string, the element type of the chargeEvents list. The Signature
     * constants describe array forms, while the Java methods exchange java.util.List.
     */
    public final static String atch$chargeEvents$ElementType = "mellano.oms.infra.domains.ChargeEventTP$ChargeEvent";
    
    public final static String atch$ChargeEventsVal$ExportAsMethod = null;  

    // Method: getChargeEventsVal
    public final static String atch$getChargeEventsVal$Signature = "mellano.oms.infra.domains.ChargeEventTP$ChargeEvent[] getChargeEventsVal( )" ;
    /**
     * Returns the raw charge event list. On any exception it pushes a message and returns the
     * shared immutable empty list, so by the result alone a caller cannot tell a failure from an
     * empty list.
     */
    public java.util.List getChargeEventsVal( )
    {
        try{
		
		return getchargeEvents();
        }
        catch(Exception e)
        {
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return Collections.EMPTY_LIST;
        }
    } 
    
    // Method: setChargeEventsVal
    public final static String atch$setChargeEventsVal$Signature = "void setChargeEventsVal( mellano.oms.infra.domains.ChargeEventTP$ChargeEvent[])" ;
    /**
     * Passes the list to the setter as given. A failure pushes a message and returns normally, so
     * the caller gets no error result.
     */
    public void setChargeEventsVal( java.util.List strChargeEvents)
    {
        try{
		
		setchargeEvents(strChargeEvents);
        }
        catch(Exception e)
        {
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		
        }
    }
    
    public final static String atch$categoryNames$ElementType = "java.lang.String";
    
    public final static String atch$CategoryNamesVal$ExportAsMethod = null;  

    // Method: getCategoryNamesVal
    public final static String atch$getCategoryNamesVal$Signature = "java.lang.String[] getCategoryNamesVal( )" ;
    /**
     * Wraps getcategoryNames with the same rule: an exception yields the immutable empty list and
     * a pushed message.
     */
    public java.util.List getCategoryNamesVal( )
    {
        try{
		
		return getcategoryNames();
        }
        catch(Exception e)
        {
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return Collections.EMPTY_LIST;
        }
    } 
    
    // Method: setCategoryNamesVal
    public final static String atch$setCategoryNamesVal$Signature = "void setCategoryNamesVal( java.lang.String[])" ;
    /**
     * Same wrapper for category IDs. On failure the message is pushed and no error reaches the
     * caller.
     */
    public void setCategoryNamesVal( java.util.List strCategoryNames)
    {
        try{
		
		setcategoryNames(strCategoryNames);
        }
        catch(Exception e)
        {
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		
        }
    }
    
    public final static String atch$contactNames$ElementType = "java.lang.String";
    
    public final static String atch$ContactNamesVal$ExportAsMethod = null;  

    // Method: getContactNamesVal
    public final static String atch$getContactNamesVal$Signature = "java.lang.String[] getContactNamesVal( )" ;
    /**
     * Wraps getcontactNames, returning the immutable empty list if it throws.
     */
    public java.util.List getContactNamesVal( )
    {
        try{
		
		return getcontactNames();
        }
        catch(Exception e)
        {
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return Collections.EMPTY_LIST;
        }
    } 
    
    // Method: setContactNamesVal
    public final static String atch$setContactNamesVal$Signature = "void setContactNamesVal( java.lang.String[])" ;
    public void setContactNamesVal( java.util.List strContactNames)
    {
        try{
		
		setcontactNames(strContactNames);
        }
        catch(Exception e)
        {
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		
        }
    }
    
    public final static String atch$ChannelCodes$ElementType = "java.lang.String";
    
    public final static String atch$ChannelsVal$ExportAsMethod = null;  

    // Method: getChannelsVal
    public final static String atch$getChannelsVal$Signature = "java.lang.String[] getChannelsVal( )" ;
    /**
     * Maps the Channels name onto the ChannelCodes attribute, so this method and getChannelCodes
     * return the same list.
     */
    public java.util.List getChannelsVal( )
    {
        try{
		
		return getChannelCodes();
        }
        catch(Exception e)
        {
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return Collections.EMPTY_LIST;
        }
    } 
    
    // Method: setChannelsVal
    public final static String atch$setChannelsVal$Signature = "void setChannelsVal( java.lang.String[])" ;
    /**
     * Writes through to setChannelCodes, so a value set here is what fillWebAttr later decodes.
     */
    public void setChannelsVal( java.util.List strChannels)
    {
        try{
		
		setChannelCodes(strChannels);
        }
        catch(Exception e)
        {
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		
        }
    }
    
    public final static String atch$containingItems$ElementType = "java.lang.String";
    
    public final static String atch$ContainingItemsVal$ExportAsMethod = null;  

    // Method: getContainingItemsVal
    public final static String atch$getContainingItemsVal$Signature = "java.lang.String[] getContainingItemsVal( )" ;
    /**
     * Wraps getcontainingItems. getIsElligibleForOfferCached reads through it, so a throwing
     * getter counts as no items.
     */
    public java.util.List getContainingItemsVal( )
    {
        try{
		
		return getcontainingItems();
        }
        catch(Exception e)
        {
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return Collections.EMPTY_LIST;
        }
    } 
    
    // Method: setContainingItemsVal
    public final static String atch$setContainingItemsVal$Signature = "void setContainingItemsVal( java.lang.String[])" ;
    public void setContainingItemsVal( java.util.List strContainingItems)
    {
        try{
		
		setcontainingItems(strContainingItems);
        }
        catch(Exception e)
        {
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		
        }
    }
    
    public final static String atch$proNamesAndValues$ElementType = "java.lang.String";
    
    public final static String atch$ProNamesAndValuesVal$ExportAsMethod = null;  

    // Method: getProNamesAndValuesVal
    public final static String atch$getProNamesAndValuesVal$Signature = "java.lang.String[] getProNamesAndValuesVal( )" ;
    /**
     * Wraps getproNamesAndValues. An exception reads as an empty property list, which
     * getIsElligibleForOfferCached treats as no property filter.
     */
    public java.util.List getProNamesAndValuesVal( )
    {
        try{
		
		return getproNamesAndValues();
        }
        catch(Exception e)
        {
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return Collections.EMPTY_LIST;
        }
    } 
    
    // Method: setProNamesAndValuesVal
    public final static String atch$setProNamesAndValuesVal$Signature = "void setProNamesAndValuesVal( java.lang.String[])" ;
    public void setProNamesAndValuesVal( java.util.List strProNamesAndValues)
    {
        try{
		
		setproNamesAndValues(strProNamesAndValues);
        }
        catch(Exception e)
        {
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		
        }
    }
    
    public final static String atch$commitmentPeriods$ElementType = "mellano.oms.infra.domains.CommitmentPeriodTP$CommitmentPeriod";
    
    public final static String atch$CommitmentPeriodsVal$ExportAsMethod = null;  

    // Method: getCommitmentPeriodsVal
    public final static String atch$getCommitmentPeriodsVal$Signature = "mellano.oms.infra.domains.CommitmentPeriodTP$CommitmentPeriod[] getCommitmentPeriodsVal( )" ;
    /**
     * Wraps getcommitmentPeriods, whose elements are CommitmentPeriod values rather than strings.
     */
    public java.util.List getCommitmentPeriodsVal( )
    {
        try{
		
		return getcommitmentPeriods();
        }
        catch(Exception e)
        {
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return Collections.EMPTY_LIST;
        }
    } 
    
    // Method: setCommitmentPeriodsVal
    public final static String atch$setCommitmentPeriodsVal$Signature = "void setCommitmentPeriodsVal( mellano.oms.infra.domains.CommitmentPeriodTP$CommitmentPeriod[])" ;
    public void setCommitmentPeriodsVal( java.util.List strCommitmentPeriods)
    {
        try{
		
		setcommitmentPeriods(strCommitmentPeriods);
        }
        catch(Exception e)
        {
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		
        }
    }
    
    
    public final static String atch$CategoryNamesForWebVal$ExportAsMethod = null;  

    // Method: getCategoryNamesForWebVal
    public final static String atch$getCategoryNamesForWebVal$Signature = "java.lang.String[] getCategoryNamesForWebVal( )" ;
    /**
     * Exposes the display list built by fillWebAttr. An exception gives the immutable empty list.
     */
    public java.util.List getCategoryNamesForWebVal( )
    {
        try{
		
		return getcategoryNamesForWeb();
        }
        catch(Exception e)
        {
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return Collections.EMPTY_LIST;
        }
    } 
    
    // Method: setCategoryNamesForWebVal
    public final static String atch$setCategoryNamesForWebVal$Signature = "void setCategoryNamesForWebVal( java.lang.String[])" ;
    public void setCategoryNamesForWebVal( java.util.List strCategoryNamesForWeb)
    {
        try{
		
		setcategoryNamesForWeb(strCategoryNamesForWeb);
        }
        catch(Exception e)
        {
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		
        }
    }
    
    public final static String atch$categoryNamesForWeb$ElementType = "java.lang.String";
    
   
    public final static String atch$ContactNamesForWebVal$ExportAsMethod = null;  

    // Method: getContactNamesForWebVal
    public final static String atch$getContactNamesForWebVal$Signature = "java.lang.String[] getContactNamesForWebVal( )" ;
    /**
     * Wraps the contact display list of "id=name" entries.
     */
    public java.util.List getContactNamesForWebVal( )
    {
        try{
		
		return getcontactNamesForWeb();
        }
        catch(Exception e)
        {
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return Collections.EMPTY_LIST;
        }
    } 
    
    // Method: setContactNamesForWebVal
    public final static String atch$setContactNamesForWebVal$Signature = "void setContactNamesForWebVal( java.lang.String[])" ;
    public void setContactNamesForWebVal( java.util.List strContactNamesForWeb)
    {
        try{
		
		setcontactNamesForWeb(strContactNamesForWeb);
        }
        catch(Exception e)
        {
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		
        }
    }
    
    public final static String atch$contactNamesForWeb$ElementType = "java.lang.String";
    
    
    public final static String atch$ChannelsForWebVal$ExportAsMethod = null;  

    // Method: getChannelsForWebVal
    public final static String atch$getChannelsForWebVal$Signature = "java.lang.String[] getChannelsForWebVal( )" ;
    /**
     * Wraps the channel display list of "code=decode" entries.
     */
    public java.util.List getChannelsForWebVal( )
    {
        try{
		
		return getChannelsForWeb();
        }
        catch(Exception e)
        {
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return Collections.EMPTY_LIST;
        }
    } 
    
    // Method: setChannelsForWebVal
    public final static String atch$setChannelsForWebVal$Signature = "void setChannelsForWebVal( java.lang.String[])" ;
    public void setChannelsForWebVal( java.util.List strChannelsForWeb)
    {
        try{
		
		setChannelsForWeb(strChannelsForWeb);
        }
        catch(Exception e)
        {
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		
        }
    }
    
    public final static String atch$ChannelsForWeb$ElementType = "java.lang.String";
    
    
    public final static String atch$ContainingItemsForWebVal$ExportAsMethod = null;  

    // Method: getContainingItemsForWebVal
    public final static String atch$getContainingItemsForWebVal$Signature = "java.lang.String[] getContainingItemsForWebVal( )" ;
    /**
     * Wraps the containing-item display list of "key=guiName" entries.
     */
    public java.util.List getContainingItemsForWebVal( )
    {
        try{
		
		return getcontainingItemsForWeb();
        }
        catch(Exception e)
        {
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return Collections.EMPTY_LIST;
        }
    } 
    
    // Method: setContainingItemsForWebVal
    public final static String atch$setContainingItemsForWebVal$Signature = "void setContainingItemsForWebVal( java.lang.String[])" ;
    public void setContainingItemsForWebVal( java.util.List strContainingItemsForWeb)
    {
        try{
		
		setcontainingItemsForWeb(strContainingItemsForWeb);
        }
        catch(Exception e)
        {
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		
        }
    }
    
    public final static String atch$containingItemsForWeb$ElementType = "java.lang.String";
    
    
    public final static String atch$ProNamesAndValuesForWebVal$ExportAsMethod = null;  

    // Method: getProNamesAndValuesForWebVal
    public final static String atch$getProNamesAndValuesForWebVal$Signature = "java.lang.String[] getProNamesAndValuesForWebVal( )" ;
    /**
     * Wraps the property display list of six '='-joined fields.
     */
    public java.util.List getProNamesAndValuesForWebVal( )
    {
        try{
		
		return getproNamesAndValuesForWeb();
        }
        catch(Exception e)
        {
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return Collections.EMPTY_LIST;
        }
    } 
    
    // Method: setProNamesAndValuesForWebVal
    public final static String atch$setProNamesAndValuesForWebVal$Signature = "void setProNamesAndValuesForWebVal( java.lang.String[])" ;
    public void setProNamesAndValuesForWebVal( java.util.List strProNamesAndValuesForWeb)
    {
        try{
		
		setproNamesAndValuesForWeb(strProNamesAndValuesForWeb);
        }
        catch(Exception e)
        {
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		
        }
    }
    
    public final static String atch$proNamesAndValuesForWeb$ElementType = "java.lang.String";
    
    
    /**
     * Saves through the inherited saveFilter, passing this filter's own name and description along
     * with the fixed string "UniqueTreeViewFilterNamePC". Any exception pushes a message and
     * yields errorCN.
     */
    public ErrorCode saveFilter()
    {
        try{
		
		return saveFilter(getfilterName(),getfilterDescription(),"UniqueTreeViewFilterNamePC");
        }
        catch(Exception e)
        {
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
        }
    }
    
    /**
     * Rebuilds the five ForWeb lists in order: categories, contacts, containing items, properties,
     * channels. Each list is emptied before it is refilled, so repeated calls do not accumulate
     * entries. An exception stops the remaining steps: lists already rebuilt keep their new
     * content, the failing list keeps what was added so far, and later lists keep their old
     * entries.
     */
    public void fillWebAttr()
    {
        try
        {
		// The session language is used only to get catalog item names for the GUI.
		LanguageTP.Language language = IlSession.getCorrectLanguage();
		
		//=====================================================================================
		//fill categories in WEB
		//=====================================================================================
		this.setcategoryNamesForWeb(Collections.EMPTY_LIST);
		Iterator categoryIdItr= this.getcategoryNames().iterator(); 
		String categoryId = null;
		while(categoryIdItr.hasNext())
		{
			categoryId = (String)categoryIdItr.next();
			// The display part is the ID itself, so category "C7" becomes the entry "C7=C7".
			String categoryName = Utils.strCast(categoryId); //category ID;
		    String displayName = categoryName;
		    this.addcategoryNamesForWeb(displayName+"="+categoryName);
		}  
		
		//=====================================================================================
		//fill contacts in WEB
		//=====================================================================================
		this.setcontactNamesForWeb(Collections.EMPTY_LIST);
		Iterator contactIdItr= this.getcontactNames().iterator();; 
		String contactId = null;
		while(contactIdItr.hasNext())
		{
			contactId = (String)contactIdItr.next();
			// Takes the contact from memory or creates it by ID, then pairs the ID with its
			// contact name, for example "12=" followed by that name.
			PcContact contactObj = (PcContact)Uti.getOrCreateMem("mellano.oms.pc.PcContact", Utils.strCast(contactId));
			this.addcontactNamesForWeb(Utils.strCast(contactId)+"="+contactObj.getContactNameVal());
		}  
		
		//=====================================================================================
		//fill containing items in WEB
		//=====================================================================================
		this.setcontainingItemsForWeb(Collections.EMPTY_LIST);
		Iterator containItemIdItr= this.getcontainingItems().iterator(); 
		String containItemId = null;
		while(containItemIdItr.hasNext())
		{
			containItemId = (String)containItemIdItr.next();;
			// Resolves the key to a catalog item and pairs the key with its GUI name in the
			// session language.
			PcCatalogItem catalogItemObj = PcCatalogItem.getCatalogItemByKey(containItemId);
			String nameForGui = catalogItemObj.getNameForGUIVal(language);
			this.addcontainingItemsForWeb(Utils.strCast(containItemId)+"="+nameForGui);
		}  
		//=====================================================================================
		//fill properties (name and values) in WEB
		//=====================================================================================
		this.setproNamesAndValuesForWeb(Collections.EMPTY_LIST);
		this.fillProNamesAndValuesForWeb();
		
		//fill Channels for Web
		this.setChannelsForWeb(Collections.EMPTY_LIST);
		// Codes whose decode lookup does not return successCN are dropped, so the web list can be
		// shorter than ChannelCodes.
		Iterator channelCodeItr = this.getChannelCodes().iterator();
		while(channelCodeItr.hasNext())
		{
				String channel_code = (String)channelCodeItr.next();
				StringHolder decodeH = new StringHolder();
				// decodeH.value is appended only after the lookup reports success.
				if(OmsalesChannelRef.getSalesChannelDecodeByCode(channel_code,decodeH) == ErrorCode.successCN){
				  this.addChannelsForWeb(Utils.strCast(channel_code)+"="+decodeH.value);
				}
		}
        }
        catch(Exception e)
        {
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    /**
     * Sets successCN and returns false whatever the arguments, so callers always see the filter as
     * not empty.
     */
    public boolean checkObjIfEmpty(boolean iFromSave,ErrorCodeHolder oStatus)
    {
        try{
		oStatus.value = ErrorCode.successCN;   
		return (false);
        }
        catch(Exception e)
        {
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		
		return false;
        }
    }
    
    // Builds "id=value=template=name=decode=domain" entries from the property filters
    protected void fillProNamesAndValuesForWeb()
    {
        // Each raw entry that matches the pattern is split into groups 1 to 4 as id, value,
        // template and domain, and the property is loaded to get its name. For example, id "P1",
        // value "V", empty template and domain "D" give "P1=V==" followed by the name, the decode
        // and "=D".
        try
        {
		String propId = null;
		String propValue = null;
		String propDecode = null;
		String propTmpl = null;
		String propName = null;
		String domainName = null;
		Iterator itr = this.getproNamesAndValues().iterator(); 
		String proIdValueTmpl = null;			//property id, value, template and domain
		while(itr.hasNext())
		{
			proIdValueTmpl = (String)itr.next();
			// getParen reads from the most recent match on this shared static pattern, so no other
			// match on it may run between the match and these reads.
			if(Queryagent.propertyIdValueTmplDomainPT.match(proIdValueTmpl))
			{	
				propId = Queryagent.propertyIdValueTmplDomainPT.getParen(1);
				if(propId !=  null)
				{
					PcProperty propertyObj = (PcProperty)Uti.getOrCreateMem("mellano.oms.pc.PcProperty", Utils.strCast(propId));
					propValue = Queryagent.propertyIdValueTmplDomainPT.getParen(2);
					propTmpl = Queryagent.propertyIdValueTmplDomainPT.getParen(3);
					propName = propertyObj.getPropertyNameVal();
					domainName = Queryagent.propertyIdValueTmplDomainPT.getParen(4);
					// An empty value skips the domain lookup and gets an empty decode.
					if(!propValue.equals(""))
						propDecode = convertCodeToDecode(propertyObj, propTmpl,propValue,domainName);
					else
						propDecode = "";
					// A missing property name becomes an empty field. A null returned by
					// convertCodeToDecode is concatenated as the text "null".
					if(propName == null)
						propName = "";
					this.addproNamesAndValuesForWeb(propId+"="+propValue+"="+propTmpl+"="+propName+"="+propDecode+"="+domainName);
				}
			}
		}  
	}//try
 	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
	}
    }
    
    //the domain can be enumeration type, or template.
    protected String convertCodeToDecode(PcProperty iPropertyObj,  String templateId, String codeValue, String domainName)
    {
	// Picks the domain in priority order: first the named domainName, then the abstract domain of
	// the first template value whose template ID equals templateId, then the property's default
	// domain. It returns the GUI decode of the first domain value whose code equals codeValue, or
	// null when no domain is found, the domain is not DI, or no code matches. A null domainName or
	// templateId throws on equals, pushes a message and also returns null.
	try{
		String decodeVal = null;
		DdsDynamicDomain domain = null;

		//use the domain name if given, otherwise find the domain through the property template values
		if( ! domainName.equals("")) 
			domain = (DdsDynamicDomain)(Uti.getOrCreateMem("mellano.oms.pc.DdsDynamicDomain",domainName));
		else if( ! templateId.equals("")) 
		{

			StaticPropertyValues tmpl ;
			ListSet propTmplValues = iPropertyObj.GetAllPROP_TMPL_VALUEs();

			Iterator itr = propTmplValues.iterator();
			while (itr.hasNext())
			{
				tmpl = (StaticPropertyValues) itr.next();
				// The first template value with a matching ID wins, and the loop stops there.
				if(tmpl.getTemplateIdVal().equals(templateId)){
					domain = tmpl.getABS_DOMAINVal();
					break;
				}
			}
		} 
		else //use the property's default domain
			domain = iPropertyObj.getDEFAULT_DOMAINVal();

		//only domains of type DI hold code/decode values
		if ((domain != null)  && (domain.getDomainTypeVal()==DomainTypeTP.DI)){
			ListSet domainValues = domain.getDDS_VALUEsVal();
		Iterator itr = domainValues.iterator();
		DdsValue domainValue = null;
		while(itr.hasNext())
		{
			domainValue = (DdsValue) itr.next();
			if(domainValue.getCodeVal().equals(codeValue))
			{
	 			// Asks for the decode as seen by the GUI external system, passing null as the
	 			// second argument.
	 			decodeVal = domainValue.getDecode(ExternalSystemTypeTP.GUI, null);
				break; 
			}

		}  
	}
	return decodeVal;
	}//try
 	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return null;
	}
    }    
    
   /**
    * Resolves the attribute named propertyName on the runtime class, gets the OmsDomain for its
    * type, and copies every EncodedString that domain iterates into a new typed list, which
    * replaces the holder's value. It returns true on success. An unknown attribute or a failing
    * domain lookup pushes a message, returns false and leaves the holder unchanged.
    */
   public boolean getValidValuesCb(ListSetHolder ioValidValues, String propertyName) {
    	try{
			Attribute atr = Utils.requireAttribute(this.getClass(), propertyName);
			// The typed list is created for EncodedString elements, the only kind the loop adds.
			ListSet tempList = new TypedListSet(EncodedStringType.EncodedString.class);
			Class cls = atr.getType();
			EncodedStringType eStrType = OmsDomain.getInstance(cls);
			Iterator itr = eStrType.iterator();
			EncodedStringType.EncodedString es;
			while(itr.hasNext()){
			    es = (EncodedStringType.EncodedString)itr.next();
			    tempList.add(es);	
			}  

			// The holder is assigned only after the whole domain has been copied, so a failure
			// during the loop never leaves a partial list in it.
			ioValidValues.value = tempList;
			return true;
    	}//try
    	catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getIlMessageStack().push(msg);
			return false;
		}   	
    }    
    
    /**
     * Copies the screen criteria from another filter, and a null source is a no-op. Usage periods,
     * commitment periods, price plan types, SLA category, the Cond strings, componentServiceType
     * and the lookFor flags are not copied. An exception part way leaves a partial copy and only
     * pushes a message.
     */
    public void copyMainScreenAttrs(BrowserInput iBrowserInput)
    {
	try{
		if(iBrowserInput == null)
			return;
		this.setitemType(iBrowserInput.getitemType());
		this.setname(iBrowserInput.getname());
		this.setcaption(iBrowserInput.getcaption());
		this.setsellingPeriodFrom(iBrowserInput.getsellingPeriodFrom());
		this.setsellingPeriodTo(iBrowserInput.getsellingPeriodTo());
		this.setofferCategory(iBrowserInput.getofferCategory());
		this.setofferType(iBrowserInput.getofferType());
		this.setimplementedComponentId(iBrowserInput.getimplementedComponentId());
		this.setnotSaleableOffers(iBrowserInput.getnotSaleableOffers());
		this.setonlySaleableOffers(iBrowserInput.getonlySaleableOffers());
		this.setisInsideMigrate(iBrowserInput.getisInsideMigrate());
		
		// Both the raw lists and the ForWeb lists are copied, so the display lists match the raw
		// lists without another call to fillWebAttr.
		this.setchargeEvents(iBrowserInput.getchargeEvents());
		this.setcategoryNames(iBrowserInput.getcategoryNames());
		this.setcontactNames(iBrowserInput.getcontactNames());
		this.setChannelCodes(iBrowserInput.getChannelCodes());
		this.setcontainingItems(iBrowserInput.getcontainingItems());
		this.setproNamesAndValues(iBrowserInput.getproNamesAndValues());
		this.setcategoryNamesForWeb(iBrowserInput.getcategoryNamesForWeb());
		this.setcontactNamesForWeb(iBrowserInput.getcontactNamesForWeb());
		this.setChannelsForWeb(iBrowserInput.getChannelsForWeb());
		this.setcontainingItemsForWeb(iBrowserInput.getcontainingItemsForWeb());
		this.setproNamesAndValuesForWeb(iBrowserInput.getproNamesAndValuesForWeb());
		this.setisInsideReplaceOffer(iBrowserInput.getisInsideReplaceOffer());
	}//try
 	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getIlMessageStack().push(msg);
	}
    }
    
    /**
     * Resets the same criteria as onCreate and empties both raw and web lists. itemType,
     * componentServiceType, filter status and both mode flags keep their values.
     */
    public void clearMainScreenAttrs()
    {
	try{
		this.setname(null);
		this.setcaption(null);
		this.setsellingPeriodFrom(null);
		this.setsellingPeriodTo(null);
		this.setofferCategory(null);
		this.setofferType(null);
		this.setimplementedComponentId(null);
		this.setnotSaleableOffers(BooleanValTP._0);
		this.setonlySaleableOffers(true);
		
		this.setchargeEvents(Collections.EMPTY_LIST);
		this.setcategoryNames(Collections.EMPTY_LIST);
		this.setcontactNames(Collections.EMPTY_LIST);
		this.setChannelCodes(Collections.EMPTY_LIST);
		this.setcontainingItems(Collections.EMPTY_LIST);
		this.setproNamesAndValues(Collections.EMPTY_LIST);
		this.setcategoryNamesForWeb(Collections.EMPTY_LIST);
		this.setcontactNamesForWeb(Collections.EMPTY_LIST);
		this.setChannelsForWeb(Collections.EMPTY_LIST);
		this.setcontainingItemsForWeb(Collections.EMPTY_LIST);
		this.setproNamesAndValuesForWeb(Collections.EMPTY_LIST);
	}//try
 	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getIlMessageStack().push(msg);
	}
    }
    
 	/**
 	 * Returns true only when none of the checked criteria is set. Name, caption, item type,
 	 * selling period dates, category names, contact names and channel codes are not checked. For
 	 * example, a filter with only a name and two category IDs gives true, and adding one charge
 	 * event makes it false. There is no try block here, so exceptions from the scalar getters
 	 * propagate.
 	 */
 	public boolean getIsElligibleForOfferCached()
	{
		if(this.getofferCategory() != null) return false;
		if(this.getofferType() != null) return false;
		// Lists are read through the Val wrappers, so a throwing getter counts as an empty list
		// rather than a set criterion.
		List chargeEvents = this.getChargeEventsVal();
		if((chargeEvents!=null) && (chargeEvents.size()>0)) return false;
		if(this.getimplementedComponentId() != null) return false;
		List containingItems = this.getContainingItemsVal();
		if((containingItems!=null) && (containingItems.size()>0)) return false;
		List proNamesAndValues = this.getProNamesAndValuesVal();
		if((proNamesAndValues!=null) && (proNamesAndValues.size()>0)) return false;
		// notSaleableOffers must be exactly _0, compared by reference, and onlySaleableOffers must
		// be true, both being their onCreate defaults.
		if(this.getnotSaleableOffers() != BooleanValTP._0) return false;
		if(this.getimplementedComponentName() != null) return false;
		if(this.getusagePeriodFrom() != null) return false;
		if(this.getusagePeriodTo() != null) return false;
		List commitmentPeriods = this.getCommitmentPeriodsVal();
		if((commitmentPeriods!=null) && (commitmentPeriods.size()>0)) return false;
		if(this.getpricePlanTypes() != null) return false;
		if(this.getslaCategory() != null) return false;
		if(this.getsellingPeriodFromCond() != null) return false;
		if(this.getsellingPeriodToCond() != null) return false;
		if(!this.getonlySaleableOffers()) return false;
		return true;
	}  
    
    
    
    
}
