/*
 * Reads a map of start-up settings once, in the constructor, and pushes each recognised key into
 * static state held here, in Queryagent and in VersionManager, so the rest of the catalog code
 * reads it through static getters. Most keys are optional: a non-null value overwrites the current
 * setting and an absent one leaves it as it was, while a few lists and names are always reset. Any
 * failure while reading the settings surfaces as a ManagementException. The instance methods,
 * reached through PCInitializerMBean, read some settings back, change two at run time and clear
 * quick action and discount rule caches.
 */
package mellano.oms.pc;

import mellano.epi.management.ComplexObj;
import mellano.epi.management.ConfigurableCls;
import mellano.epi.management.ManagementException;
import mellano.epi.reflect.CacheUtility;
import mellano.oms.infra.Factory;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.SalesChannelTP;

import com.mellano.ordering.rules.engines.JavaRuleEngineInterface;
import com.mellano.ordering.rules.interfaces.DiscountRule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every field is static, so each new instance overwrites the settings left by the one before; an
 * instance holds no state of its own.
 */
public class PCInitializer extends ConfigurableCls  implements
		PCInitializerMBean {

	

	/**
	 * One of the two named editor values; the constructor stores whatever string
	 * ProductCatalogEditor holds without checking it against these.
	 */
	public static final String PRODUCT_CATALOG_EDITOR_PCE = "PCE";

	public static final String PRODUCT_CATALOG_EDITOR_EPC= "EPC";

	public static boolean displayRuleDebugMessages = false;
	/**
	 * Holds SalesChannel objects looked up by their codes, in the configured order, not the codes
	 * themselves.
	 */
	public static List channelsToRetrieveInvisibleConfigurationFor;
	public static String activityNameForAPView;
	public static String productConfigurationActivityName=null;
	static boolean isBillingParametersSupportVersion = false; 
	public static String productCatalogEditor=PRODUCT_CATALOG_EDITOR_PCE;
	/**
	 * Default pattern, replaced only when PCDateFormat is given.
	 */
	public static String productCatalogDateFormat="MM/dd/yyyy";
        /**
         * Null until LoadOnlySalesChannelPCData is true at start-up; then it holds the raw entries
         * of SalesChannelToLoad as given, which may be an empty list.
         */
        private static List salesChannelToLoad = null;
        private static boolean loadDocumentOnFilterOffersObtainMode = false;
        
        private static String equipmentAttributeIdentifier = null;
        private static String referenceCatalogItemIdentifier  = null;
        private static String applyPriceInAllOfferingIdentifier  = null;
        
        private static List<String> equipmentIndicatorValidValues  = null;
        private static List<String> referenceComponentType  = null;
        private static List<String> lineOfBusinessContainsDevice  = null;

		private static int maximumDiscountRulesToProcess;
        
	/**
	 * Settings are applied in the order written, so a failure part way through leaves the earlier
	 * ones already written to the shared statics when the exception is thrown.
	 */
	public PCInitializer(HashMap initialSettings) throws ManagementException{
		super(initialSettings);
		try{
			String versionNumber = (String) initialSettings.get("versionNumber");
			if(versionNumber!=null)
				VersionManager.versionNumber=versionNumber;

			String versionType = (String) initialSettings.get("versionType");
			if(versionType!=null)
				VersionManager.versionType=versionType;

			Boolean stopServerAtAnyError = (Boolean) initialSettings.get("stopServerAtAnyError");
			if(stopServerAtAnyError!=null)
			Queryagent.ms_stopServerAtAnyError = stopServerAtAnyError;

			Boolean ignoreDataIntegrityErrors = (Boolean) initialSettings.get("ignoreDataIntegrityErrors");
			if(ignoreDataIntegrityErrors!=null)
			Queryagent.ms_ignoreDataIntegrityErrors = ignoreDataIntegrityErrors;

			// The obtain, load and domain XML modes arrive as names and are turned into enum
			// values here; the getters further down turn them back into strings with toString.
			final String obtainMode = (String) initialSettings.get("obtainMode");
			if(obtainMode!=null)
			Queryagent.ms_obtainMode = ObtainPCModeEnum.valueOf(obtainMode);

			Boolean BusItemWithContext = (Boolean) initialSettings.get("BusItemWithContext");
			if(BusItemWithContext!=null)
			Queryagent.BusItemWithContext = BusItemWithContext;

			final String loadPCitemsMode = (String) initialSettings.get("loadPCitemsMode");
			if(loadPCitemsMode!=null)
			Queryagent.ms_loadPCitemsMode = LoadPCModeEnum.valueOf(loadPCitemsMode);

			Boolean LoadCatalog = (Boolean) initialSettings.get("LoadCatalog");
			if(LoadCatalog!=null)
			Queryagent.LoadCatalog = LoadCatalog;

			Boolean PerformDump = (Boolean) initialSettings.get("PerformDump");
			if(PerformDump!=null)
			Queryagent.PerformDump = PerformDump;

			String DumpFileName = (String) initialSettings.get("DumpFileName");
			if(DumpFileName!=null)
			Queryagent.DumpFileName = DumpFileName;

			String DumpFilePath = (String) initialSettings.get("DumpFilePath");
			if(DumpFilePath!=null)
			Queryagent.DumpFilePath = DumpFilePath;

			final String domainXmlMode = (String) initialSettings.get("domainXmlMode");
			if(domainXmlMode!=null)
			Queryagent.ms_domainXmlMode = DomainXmlModeEnum.valueOf(domainXmlMode);

			// Each type code is resolved through CatalogItemTypeTP and appended to the list
			// already in Queryagent, which this loop does not clear first.
			final Object[] itemTypesWithProperties = (Object[]) initialSettings.get("itemTypesWithProperties");
			if(itemTypesWithProperties!=null){
				for(int i=0; i<itemTypesWithProperties.length; i++){
					CatalogItemTypeTP.CatalogItemType type = (CatalogItemTypeTP.CatalogItemType)CatalogItemTypeTP.def.findByCode((String)itemTypesWithProperties[i]);
					Queryagent.ms_itemTypesWithProperties.add(type);
				}
			}

			Integer maximumFilteredOffers = (Integer) initialSettings.get("maximumFilteredOffers");
			if(maximumFilteredOffers!=null)
			Queryagent.ms_maximumFilteredOffers = maximumFilteredOffers;

			Boolean SpecificVerUseDataMaps = (Boolean) initialSettings.get("SpecificVerUseDataMaps");
			if(SpecificVerUseDataMaps!=null)
			Queryagent.ms_specificVerUseDataMaps = SpecificVerUseDataMaps;

			Boolean useIDsInRules = (Boolean) initialSettings.get("useIDsInRules");
			if(useIDsInRules!=null)
			Queryagent.setUseIDsInRules(useIDsInRules);

			Boolean displayRuleDebugMessagesVal = (Boolean) initialSettings.get("displayRuleDebugMessages");
			if(displayRuleDebugMessagesVal!=null)
			displayRuleDebugMessages=displayRuleDebugMessagesVal;
			
			
			final String[] channels = (String[]) initialSettings.get("channelsToRetrieveInvisibleConfigurationFor");
			// Assigned before the null check, so getters see an empty list rather than null when
			// no channels are configured.
			channelsToRetrieveInvisibleConfigurationFor = new ArrayList();
			
			if(channels !=null && channels.length>0){
				for(int i=0; i<channels.length; i++){
					String channelCode = channels[i];
					SalesChannelTP.SalesChannel channel = (SalesChannelTP.SalesChannel)SalesChannelTP.def.findByCode(channelCode);
					channelsToRetrieveInvisibleConfigurationFor.add(channel);
				}
			}
			
			
			// Assigned without a null check, so a missing key resets this and
			// productConfigurationActivityName to null.
			activityNameForAPView = (String) initialSettings.get("activityNameForAPView");
			

			productConfigurationActivityName=(String) initialSettings.get("productConfigurationActivityName");
			
			Boolean isBillingParametersSupportVersionVal = (Boolean) initialSettings.get("isBillingParametersSupportVersion");
			if(isBillingParametersSupportVersionVal!=null)
				isBillingParametersSupportVersion = isBillingParametersSupportVersionVal;

			final String pcEditor = (String) initialSettings.get("ProductCatalogEditor");
			if(pcEditor!=null)
				productCatalogEditor=pcEditor;
			
			final String pcDateFormat = (String) initialSettings.get("PCDateFormat");
			if(pcDateFormat!=null)
				productCatalogDateFormat=pcDateFormat;
			
			final Boolean isLoadPopularPCItemsEnabled = (Boolean) initialSettings.get("isLoadPopularPCItemsEnabled");
			if(isLoadPopularPCItemsEnabled!=null)
				Queryagent.isLoadPopularPCItemsEnabled = isLoadPopularPCItemsEnabled;
			
			// The value must be a ComplexObj whose array has at least two entries: index 0 is a
			// Boolean for Queryagent.isOptimum and index 1 an Integer for maximumPCItemsToLoad; a
			// null entry leaves that setting untouched.
			final Object rawData =  initialSettings.get("inputToLoadPopularPCItems");
			if( rawData !=null){
				final Object[] inputDataArray = ( (ComplexObj)rawData).getObjAr();
				final Boolean optimumOnly = (Boolean)inputDataArray[0];
				if(optimumOnly!=null)
					Queryagent.isOptimum = optimumOnly;
				
				final Integer numberOfPCItemsToLoad = (Integer)inputDataArray[1];
				if(numberOfPCItemsToLoad!=null)
					Queryagent.maximumPCItemsToLoad = numberOfPCItemsToLoad;
			}
			
			final Boolean useMaxRelevantPcVerForDisplayProperty = (Boolean) initialSettings.get("UseMaxRelevantPcVerForDisplayProperty");
			if(useMaxRelevantPcVerForDisplayProperty!=null)
				setUseMaxRelevantPcVerForDisplayProperty(useMaxRelevantPcVerForDisplayProperty);
			
 			final Boolean LoadOnlySalesChannelPCData = (Boolean) initialSettings.get("LoadOnlySalesChannelPCData");
			// Runs only for an explicit true; null or false leaves salesChannelToLoad and
			// Queryagent.channelCodes as they were.
			if(LoadOnlySalesChannelPCData != null && LoadOnlySalesChannelPCData == true)
			{
				final Object[] salesChannelToLoad = (Object[])initialSettings.get("SalesChannelToLoad");
				List channelIds = new ArrayList(salesChannelToLoad != null ? salesChannelToLoad.length : 0);
				if(salesChannelToLoad !=null){
					for(int i=0; i < salesChannelToLoad.length; i++){
						channelIds.add(salesChannelToLoad[i]);
					}
				}
				setSalesChannelToLoad(channelIds);				
				// Builds a comma-separated list of quoted codes: entries A and B give 'A','B', and
				// no entries give an empty string.
				StringBuffer codes = new StringBuffer();
				for (int i = 0; i < channelIds.size(); i++)
					codes.append(i == 0 ? "'" : ",'").append(channelIds.get(i)).append("'");
				Queryagent.channelCodes = codes.toString();
			}
			
 			final Boolean loadDocumentOnFilterOffersObtainMode = (Boolean) initialSettings.get("loadDocumentOnFilterOffersObtainMode");
			if(loadDocumentOnFilterOffersObtainMode !=null )
				setLoadDocumentOnFilterOffersObtainMode(loadDocumentOnFilterOffersObtainMode);
			
			// These three names are also assigned unconditionally and become null when their keys
			// are absent.
			equipmentAttributeIdentifier = (String)initialSettings.get("equipmentAttributeIdentifier");
			referenceCatalogItemIdentifier = (String)initialSettings.get("referenceCatalogItemIdentifier");
			applyPriceInAllOfferingIdentifier = (String)initialSettings.get("applyPriceInAllOfferingIdentifier");
			
			final Object[] referenceComponents = (Object[])initialSettings.get("referenceComponentType");
			// Each of the three string lists below is replaced before its key is checked, so it is
			// empty rather than null when the key is missing; every element must be a String or
			// the cast fails.
			referenceComponentType = new ArrayList();						
			if(referenceComponents !=null) {			
					for (Object referenceComponent : referenceComponents) {
						referenceComponentType.add((String) referenceComponent);
					}
				}
			
			final Object[] equipmentValues = (Object[])initialSettings.get("EquipmentDynamicPropertyValue");
			equipmentIndicatorValidValues = new ArrayList();						
			if(equipmentValues !=null) {			
					for (Object equipmentVal : equipmentValues) {
						equipmentIndicatorValidValues.add((String) equipmentVal);
					}
				}
			
			
			final Object[] lobsContainsDevice = (Object[])initialSettings.get("LineOfBusinessContainsDevice");
			lineOfBusinessContainsDevice = new ArrayList();						
			if(lobsContainsDevice !=null) {			
					for (Object lobContainsDevice : lobsContainsDevice) {
						lineOfBusinessContainsDevice.add((String) lobContainsDevice);
					}
				}

			Boolean createRelevantSubRelsCacheMultiThreaded = (Boolean) initialSettings.get("createRelevantSubRelsCacheMultiThreaded");
			if(createRelevantSubRelsCacheMultiThreaded!=null)
				Queryagent.isRelevantSubRelsCacheCreationMultithreaded = createRelevantSubRelsCacheMultiThreaded;

			Integer numOfThreadToCreateSubRelsCache = (Integer) initialSettings.get("numOfThreadToCreateSubRelsCache");
			if(numOfThreadToCreateSubRelsCache!=null)
			Queryagent.ms_NumOfThreadToCreateRelevantSubRelsCache = numOfThreadToCreateSubRelsCache;

			// Required key: if it is missing, unboxing the null Integer throws a
			// NullPointerException, which the catch below turns into a ManagementException.
			maximumDiscountRulesToProcess = (Integer)initialSettings.get("MaximumDiscountRulesToProcess");

			// A loaded catalog is read in its current version, which the start fixes here.
			if (Queryagent.LoadCatalog)
				VersionManager.getPCVersionManager().getCurrentVersionIdVal();
		}
		catch (Exception e) {
			// Wraps every failure, including bad casts and missing required keys, and keeps the
			// original exception as the cause.
			throw new ManagementException("Failed to initialize PC.",e);
		}
	}

	public String getversionNumber() {
		return VersionManager.versionNumber;
	}

	public String getversionType() {
		return VersionManager.versionType;
	}

	public boolean getstopServerAtAnyError() {
		return Queryagent.ms_stopServerAtAnyError;
	}

	public boolean getignoreDataIntegrityErrors() {
		return Queryagent.ms_ignoreDataIntegrityErrors;
	}

	public String getobtainMode() {
		return Queryagent.ms_obtainMode.toString();
	}
    
    public boolean getBusItemWithContext() {
        return Queryagent.BusItemWithContext;
    }

	public String getloadPCitemsMode() {
		return Queryagent.ms_loadPCitemsMode.toString();
	}

	public boolean getLoadCatalog() {
		return Queryagent.LoadCatalog;
	}

	public boolean getPerformDump() {
		return Queryagent.PerformDump;
	}

	public String getDumpFileName() {
		return Queryagent.DumpFileName;
	}

	public String getDumpFilePath() {
		return Queryagent.DumpFilePath;
	}

	public String getdomainXmlMode() {
		return Queryagent.ms_domainXmlMode.toString();
	}

	/**
	 * Converts the stored item types back to their codes, one per entry and in list order, so the
	 * bean shows the same form the settings used.
	 */
	public String[] getitemTypesWithProperties() {
		int len = Queryagent.ms_itemTypesWithProperties.size();
		String[] ret = new String[len];
		for (int i=0; i<len; i++){
			CatalogItemTypeTP.CatalogItemType type = (CatalogItemTypeTP.CatalogItemType)Queryagent.ms_itemTypesWithProperties.get(i);
			ret[i]=type.getCode();
		}
		return ret;
	}

	public int getmaximumFilteredOffers() {
		return Queryagent.ms_maximumFilteredOffers;
	}

	public boolean getSpecificVerUseDataMaps() {
		return Queryagent.ms_specificVerUseDataMaps;
	}

	public boolean getuseIDsInRules() {
		return Queryagent.getUseIDsInRules();
	}

	/**
	 * Passes a boxed Boolean, the same form the constructor passes from the settings map.
	 */
	public void setuseIDsInRules( boolean val ){
		Queryagent.setUseIDsInRules( val?Boolean.TRUE:Boolean.FALSE );
	}
    
    public static boolean getdisplayRuleDebugMessages() {
        return displayRuleDebugMessages;
    }
    
    /**
     * Takes effect at once for every reader, since the flag is a shared static.
     */
    public void setdisplayRuleDebugMessages( boolean val ){
        displayRuleDebugMessages=val;
    }
    
    
    public static List getchannelsToRetrieveInvisibleConfigurationFor() {
        return channelsToRetrieveInvisibleConfigurationFor;
    }
    
    public static String getactivityNameForAPView() {
        return activityNameForAPView;
    }
    
    
    public static String getproductConfigurationActivityName(){
    	return productConfigurationActivityName;
    }
    
    public static boolean getIsBillingParametersSupportVersion(){
		return isBillingParametersSupportVersion;
	}
    
    public static String getProductCatalogEditor(){
    	return productCatalogEditor;
    }
    
    public static String getPCDateFormat(){
    	return productCatalogDateFormat;
    }

	/**
	 * The setting lives in VersionManager, not here; this setter and
	 * isUseMaxRelevantPcVerForDisplayProperty both forward to it.
	 */
	private void setUseMaxRelevantPcVerForDisplayProperty(boolean val){
	   VersionManager.setUseMaxRelevantPcVerForDisplayProperty(val);
	}

	public static boolean isUseMaxRelevantPcVerForDisplayProperty() {
	   return VersionManager.isUseMaxRelevantPcVerForDisplayProperty();
    }

	public static List getSalesChannelToLoad() {
		return salesChannelToLoad;
	}

	/**
	 * Stores the given list itself, so later changes the caller makes to it show through
	 * getSalesChannelToLoad; it does not touch Queryagent.channelCodes, which only the constructor
	 * builds.
	 */
	public void setSalesChannelToLoad(List salesChannelToLoad) {
		PCInitializer.salesChannelToLoad = salesChannelToLoad;
	}
	
	/**
	 * @return the loadDocumentOnFilterOffersObtainMode
	 */
	public static boolean isLoadDocumentOnFilterOffersObtainMode() {
		return loadDocumentOnFilterOffersObtainMode;
	}

	/**
	 * @param loadDocumentOnFilterOffersObtainMode the loadDocumentOnFilterOffersObtainMode to set
	 */
	public void setLoadDocumentOnFilterOffersObtainMode(
			boolean loadDocumentOnFilterOffersObtainMode) {
		PCInitializer.loadDocumentOnFilterOffersObtainMode = loadDocumentOnFilterOffersObtainMode;
	}

	public static String getEquipmentAttributeIdentifier() {
		return equipmentAttributeIdentifier;
	}
	
	
	public static String getApplyPriceInAllOfferingIdentifier() {
		return applyPriceInAllOfferingIdentifier;
	}

	public static List<String> getEquipmentIndicatorValidValues() {
		return equipmentIndicatorValidValues;
	}
	
	public static String getReferenceCatalogItemIdentifier() {
		return referenceCatalogItemIdentifier;
	}

	public static List<String> getReferenceComponentType() {
		return referenceComponentType;
	}
	
	public static List<String> getLineOfBusinessContainsDevice() {
		return lineOfBusinessContainsDevice;
	}

	/**
	 * Clears the cached data for the three quick action classes, each resolved through
	 * Factory.substituteClass, and then clears the id and version map held by the Queryagent
	 * instance.
	 */
	public void refreshQuickActions() throws ClassNotFoundException
	{
		CacheUtility.clearCache(Factory.substituteClass(QuickAction.class));
		CacheUtility.clearCache(Factory.substituteClass(QuickActionActivities.class));
		CacheUtility.clearCache(Factory.substituteClass(QuickActionLocalized.class));
		Queryagent singleQueryagent = Queryagent.getPCQueryAgentObject();
		singleQueryagent.clearQuickActionIdAndVersionMap();
	}
	
	
	/**
	 * Asks the rule engine singleton to refresh its DiscountRule rules; nothing is cached here, so
	 * this only forwards the request.
	 */
	public void refreshDynamicDiscountRules()
	{
		  JavaRuleEngineInterface.getInstance().refresh(DiscountRule.class);
	}


	/**
	 * Set once from MaximumDiscountRulesToProcess at start-up; there is no setter.
	 */
	public static int getMaximumDiscountRulesToProcess() {
		return maximumDiscountRulesToProcess;
	}

}
