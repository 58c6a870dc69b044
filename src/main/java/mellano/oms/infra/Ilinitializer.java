/*
 * Loads the server's startup settings from a map into static configuration fields, both its own
 * and those of other server classes, and exposes them through static and instance getters and
 * setters. The constructor reads each key, mostly applying it only when present. It initializes
 * the query agent, order pools, anonymous customer, future operations and partitions in a fixed
 * order. Any failure is wrapped into a ManagementException after a message is pushed onto the
 * session stack. Every field here is static, so all instances and static callers share one
 * configuration. Other methods build the repository string, acknowledgment XML, and push refreshes
 * to rule objects or to every cluster node.
 */
package mellano.oms.infra;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.management.ComplexObj;
import mellano.epi.management.ManagementException;
import mellano.epi.management.services.AgentContext;
import mellano.epi.management.services.Msg;
import mellano.epi.reflect.AttributeStatus;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.StringHolder;
import mellano.epi.xml.internal.GrammarType;
import mellano.ofc.foundation.AppInitializer;
import mellano.ofc.foundation.AppRevision;
import mellano.oms.apcore.OaTransition;
import mellano.oms.connector.IlConnector;
import mellano.oms.gui.GuiAccount;
import mellano.oms.gui.Guiservices;
import mellano.oms.gui.UpUserProfile;
import mellano.oms.ics.XmlStore;
import mellano.oms.infra.xmldatastore.OmsXmlDataStoreManager;
import mellano.oms.ocs.AutoLaunch;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderGroup;
import mellano.oms.oqs.CollapsedTree;
import mellano.oms.oqs.ExceptionPool;
import mellano.oms.oqs.OqsTreeViewFilterBase;
import mellano.oms.oqs.OrderPool;
import mellano.oms.osact.foundation.OmsalesChannelRef;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.osact.services.AnonymousCustomerServices;
import mellano.oms.oshooks.ApPartitionHooks;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.AsyncResponse;
import mellano.oms.osmediation.InterfaceGenerator;
import mellano.oms.osmediation.OmsCrmInterface;
import mellano.oms.pc.PcExpression;
import mellano.oms.pc.PcruleName;
import mellano.oms.pc.Queryagent;
import mellano.oms.pc.RuleManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Instance accessors for the MBean interface and static accessors for other server code read and
 * write the same static fields, so a change through either path is seen by both.
 */
public class Ilinitializer extends AppInitializer implements IlinitializerMBean {

	/**
	 * Public static flags, set by the constructor from the settings map and by the setters below;
	 * they keep these defaults when their key is absent.
	 */
	public static boolean useClassicNames = false;
	public static boolean forcePCFilter = false;
	public static boolean useGUICatalogCache = false;
	public static int GUICatalogCacheSize = 0;
	
	public static final String ORDERING_MODE_STANDALONE = "Standalone";
	public static final String ORDERING_MODE_EMBEDDED = "Embedded";
	public static final String REPLACE_OFFER_MODE_IN_PROCESS = "InProcess";
	public static final String REPLACE_OFFER_MODE_OUT_OF_PROCESS = "OutOfProcess";
	public static final String ORDERING_DEMO_MODE_NONE = "None";
	
	public static final String massType = "MassRequestType";
	
	public static final String ORDERING_DEMO_MODE_GET_TEL_NUMBER = "GetTelNumber";
	
	/**
	 * Replaced wholesale by setobtainInstanceAtrsClasses, which clears and refills this same list
	 * object.
	 */
	private static List obtainInstanceAtrsClasses = new TypedList(String.class);
	private static List obtainStaticAtrsClasses = new TypedList(String.class);
	
      private static String orderingWorkingMode = ORDERING_MODE_STANDALONE;
      private static String replaceOfferMode = REPLACE_OFFER_MODE_OUT_OF_PROCESS;
      private static String orderingDemoMode = ORDERING_DEMO_MODE_NONE;
      public static boolean fullQuotationMode = false;
      
	private final static char NL = '\n'; 
	private static int maximumOrderActionsInCart = 10;
	private static boolean supportProductInheritance = false;
	public static boolean useAmendPONRParam = false;
    private static final String externalDatatypesCacheSizeCN = "ExternalDataTypesCacheSize";
    private static boolean showPricingColumnInSearchAPParam = false;
	private static int massRequestLinesBatchSize = 32;
	/**
	 * Each element is a three-entry array copied from one ComplexObj of the MassRequestType
	 * setting. The constructor only appends and nothing here clears the list, so each construction
	 * adds its entries again.
	 */
	protected static List<Object[]> massTypesAndActions = new ArrayList<>();

	public static int getMassRequestLinesBatchSize() {
		return massRequestLinesBatchSize;
	}
	
	/**
	 * Unlike the constructor, which reads the MassRequestLinesBatchSize key, this setter applies
	 * no range check, so any int, including zero or a negative value, is stored as given.
	 */
	public static void setMassRequestLinesBatchSize(int massRequestsBatchSize) {
		Ilinitializer.massRequestLinesBatchSize = massRequestsBatchSize;
	}
	public static boolean isUseAmendPONRParam() {
		return useAmendPONRParam;
	}

	public static int expDaysToGetCustDataFromExtSys = 0; 
	public static boolean offerHierarchyMode = false;
	private static boolean useHiddenFilterCriteria = false;
    private static int maximumNumberOfProductsDisplayedInHomeScreen = 12;
    private static boolean isForcefulUnlockOrder = false;
    private static boolean displayLockUserName = false;
    /**
     * Stays null until the ResidentialCustomerTypes key is configured, so callers of
     * getResidentialCustomerTypes must handle null.
     */
    private static List<String> residentialCustomerTypes = null;


    private static boolean hasDiscountRules = false;
	
	public Ilinitializer(HashMap initialSettings) throws ManagementException {
		super(initialSettings);
		
		try {
			// Sets the revision class only when none is set yet, so a class assigned before this
			// constructor runs is kept.
			if (AppRevision.revisionClass == null)
				AppRevision.revisionClass = OmsRevision.class;
			if (_log.canLogInfo())
				_log.info("Starting OMS Server version " + Guiservices.getVersionID());
			// Each lookup casts to the expected type; a value of another type raises
			// ClassCastException, which the catch at the end wraps into a ManagementException.
			Integer msgStackSizeLimit = (Integer) initialSettings.get("messageStackSizeLimit");
			if (msgStackSizeLimit != null)
				IlMessageStack.messageStackSizeLimit = msgStackSizeLimit.intValue();
			Boolean forcePCFilterVal = (Boolean) initialSettings.get("forcePCFilter");
			if (forcePCFilterVal != null)
				forcePCFilter = forcePCFilterVal.booleanValue();
			Boolean useGUICatalogCacheVal = (Boolean) initialSettings.get("useGUICatalogCache");
			if ( useGUICatalogCacheVal != null )
				useGUICatalogCache = useGUICatalogCacheVal;
			Integer GUICatalogCacheSizeVal = (Integer) initialSettings.get("GUICatalogCacheSize");
			if ( GUICatalogCacheSizeVal != null )
				GUICatalogCacheSize = GUICatalogCacheSizeVal;
			Boolean isOrderLockingVal = (Boolean) initialSettings.get("isOrderLocking");
			if (isOrderLockingVal != null)
				isOrderLocking = isOrderLockingVal.booleanValue();
			Boolean useClassicNamesVal = (Boolean) initialSettings.get("useClassicNames");
			if (useClassicNamesVal != null)
				useClassicNames = useClassicNamesVal.booleanValue();
			Boolean showFutureOUInTree = (Boolean) initialSettings.get("showFutureOUInTree");
			if (showFutureOUInTree !=null) CollapsedTree.showFutureOUInTree = showFutureOUInTree.booleanValue();
			Boolean showFutureOUInFilter = (Boolean) initialSettings.get("showFutureOUInFilter");
			if (showFutureOUInFilter !=null) OqsTreeViewFilterBase.showFutureOUInFilter = showFutureOUInFilter.booleanValue();
			Boolean alwaysAllowAmend = (Boolean) initialSettings.get("alwaysAllowAmend");
			if (alwaysAllowAmend !=null) OmHooks.setalwaysAllowAmend(alwaysAllowAmend.booleanValue());
			Boolean customerHierarchyModeVal = (Boolean) initialSettings.get("customerHierarchyMode");
			if (customerHierarchyModeVal != null)
				customerHierarchyMode = customerHierarchyModeVal.booleanValue();
			Boolean billingSupport = (Boolean) initialSettings.get("supportBilling");
			// ActivityServices receives the billing flag only here, when the key is present; the
			// later setters change isSupportBilling alone and do not forward it.
			if (billingSupport != null) {
				isSupportBilling = billingSupport.booleanValue();
				ActivityServices.setm_supportBilling(getIsSupportBilling());
			}
			Integer maxLockRetry = (Integer) initialSettings.get("maxLockRetry");
			if ( maxLockRetry != null )
				IlSession.setMaxLockRetry( maxLockRetry.intValue() );
			Integer autoStepSleep = (Integer) initialSettings.get("autoStepSleep");
			if ( autoStepSleep != null )
				IlSession.setAutoStepSleep( autoStepSleep.intValue() );
			// Integration with payment channel
			String extSelectPayChannelURL = (String) initialSettings.get("externalSelectPayChannelURL");
			if (extSelectPayChannelURL != null)
				externalSelectPayChannelURL = extSelectPayChannelURL;
			String extDisplayPayChannelURL = (String) initialSettings.get("externalDisplayPayChannelURL");
			if (extDisplayPayChannelURL != null)
				externalDisplayPayChannelURL = extDisplayPayChannelURL;
			Integer treeRownum  = (Integer) initialSettings.get("treeRownum");
			if (treeRownum != null)
				CollapsedTree.treeRownum = treeRownum.intValue();
			String manualExceptionPolicyId = (String) initialSettings.get("manualExceptionPolicyId");
			if (manualExceptionPolicyId != null)
				ExceptionPool.manualExceptionPolicyId = manualExceptionPolicyId;
			Integer completedCancelledDuration  = (Integer) initialSettings.get("completedCancelledDuration");
			if (completedCancelledDuration != null)
				OrderPool.completedCancelledDuration= completedCancelledDuration.intValue();
			String defaultProjectName = (String) initialSettings.get("defaultProjectName");
			if (defaultProjectName != null)
				OmOrderGroup.setdefaultProjectName(defaultProjectName);
			String defaultProjectDecsription = (String) initialSettings.get("defaultProjectDecsription");
			if (defaultProjectDecsription != null)
				OmOrderGroup.setdefaultProjectDecsription(defaultProjectDecsription);
			Boolean isWorkingWithChannelVal = (Boolean) initialSettings.get("isWorkingWithChannel");
			if (isWorkingWithChannelVal != null)
				isWorkingWithChannel = isWorkingWithChannelVal.booleanValue();
			String workingMode = (String) initialSettings.get("orderingWorkingMode");
			if (workingMode != null)
				setorderingWorkingMode(workingMode);
			String roMode = (String) initialSettings.get("ReplaceOfferMode");
			if (roMode != null)
				setReplaceOfferMode(roMode);
			String demoMode = (String) initialSettings.get("orderingDemoMode");
			if (demoMode != null)
				setOrderingDemoMode(demoMode);
			Boolean quotationMode = (Boolean) initialSettings.get("fullQuotationMode");
			if (quotationMode != null)
				fullQuotationMode = quotationMode.booleanValue();
				
			
			// An absent key gives true rather than the field's false default, so the old
			// versioning mechanism is on unless the setting explicitly disables it.
			Boolean isOldVersioningMechanism = (Boolean) initialSettings.get("isOldVersioningMechanismUsed");
			if(isOldVersioningMechanism!=null)
				isOldVersioningMechanismUsed = isOldVersioningMechanism.booleanValue();
			else
				isOldVersioningMechanismUsed = true;
			
			Boolean isAllowOldApVersionAPIs = (Boolean) initialSettings.get("isAllowOldApCoreAPIs");
			if(isAllowOldApVersionAPIs!=null)
				isAllowOldApCoreAPIs = isAllowOldApVersionAPIs.booleanValue();
			else
				isAllowOldApCoreAPIs = true;
			
			// The query agent is initialized before the dump check. In dump mode the constructor
			// returns here and skips everything after, so documentsAbsolutePath stays null and the
			// order pools, anonymous customer and partitions are left uninitialized.
			Queryagent.getPCQueryAgentObject().initialize();
			if ( Queryagent.getPerformDump() )
				return;
			// These run only outside dump mode, after the order pool and project-name settings
			// above have been applied.
			OrderPool.initialize();
			OmOrderGroup.initialize();
			String urlProtocolVal = (String) initialSettings.get("urlProtocol");
			if ( urlProtocolVal != null )
				urlProtocol = urlProtocolVal;
			String urlServerNameVal = (String) initialSettings.get("urlServerName");			
			if ( urlServerNameVal != null )
				urlServerName = urlServerNameVal;
			// Port and site are assigned unconditionally, so an absent key sets them to null,
			// while protocol and server name keep their defaults.
			urlPortNumber = (String) initialSettings.get("urlPortNumber");
			urlSiteName = (String) initialSettings.get("urlSiteName");
			documentsAbsolutePath = urlProtocol+"://"+urlServerName;
			if ( urlPortNumber != null && urlPortNumber.length() > 0 )
				documentsAbsolutePath += ":"+urlPortNumber;
			if ( urlSiteName != null && urlSiteName.length() > 0 )
				documentsAbsolutePath += "/"+urlSiteName;
			documentsAbsolutePath += "/";
			xmlConverterName = "OmsInterface";
			
			Boolean RefreshRule = (Boolean) initialSettings.get("refreshRuleMode");
			if ( RefreshRule != null ) RuleManager.setRuleUpdateMode( RefreshRule );
			// The three anonymous-customer values are passed on even when null. The setters run
			// before createAnonymousCustomer so the customer is created from these values.
			String anonymousId = (String) initialSettings.get( "anonymousCustId" );
			String anonymousCurrency = (String) initialSettings.get( "anonymousCustDefaultCurrency" );
			String anonymousName = (String) initialSettings.get( "anonymousCustName" );
			AnonymousCustomerServices.getInstance().setAnonymousCustomerName(anonymousName);
			AnonymousCustomerServices.getInstance().setAnonymousCustomerId(anonymousId);
			AnonymousCustomerServices.getInstance().setAnonymousCustomerCurrency(anonymousCurrency);
			AnonymousCustomerServices.getInstance().createAnonymousCustomer();
			
			Boolean productDependencies_ForceConstraintVal = (Boolean) initialSettings.get("ProductDependencies_ForceConstraint");
			if (productDependencies_ForceConstraintVal != null) {
				productDependencies_ForceConstraint = productDependencies_ForceConstraintVal.booleanValue();
			}
			Integer maximumOrderActionsInCartVal = (Integer) initialSettings.get("maximumOrderActionsInCart");
			if (maximumOrderActionsInCartVal != null)
				maximumOrderActionsInCart = maximumOrderActionsInCartVal.intValue();
			
			Integer massRequestsBatchSizeVal = (Integer) initialSettings.get("MassRequestLinesBatchSize");
			if (massRequestsBatchSizeVal != null)
				massRequestLinesBatchSize = massRequestsBatchSizeVal.intValue();
			
			Boolean suppPrIn = (Boolean)initialSettings.get("supportProductInheritance");
			if (suppPrIn != null) supportProductInheritance = suppPrIn.booleanValue();
			
			Boolean useAmendPONR = (Boolean)initialSettings.get("useAmendPONR");
			if (useAmendPONR != null) useAmendPONRParam = useAmendPONR.booleanValue();
			
			Boolean isOfferHierarchyMode = (Boolean)initialSettings.get("OfferHierarchyMode");
			if (isOfferHierarchyMode != null) offerHierarchyMode = isOfferHierarchyMode.booleanValue();
			Boolean useHiddenFilterCriteriaVal = (Boolean)initialSettings.get("useHiddenFilterCriteria");
			if (useHiddenFilterCriteriaVal != null) useHiddenFilterCriteria = useHiddenFilterCriteriaVal.booleanValue();
			
			Integer ponrCacheTimeOutVal = (Integer)initialSettings.get("ponrCacheTimeOut");
			// A negative timeout is stored as 0; for example, -5 becomes 0 and 30 stays 30.
			if (ponrCacheTimeOutVal != null) {
				if(ponrCacheTimeOutVal.intValue() < 0)
					ponrCacheTimeOut = 0;
				else
					ponrCacheTimeOut = ponrCacheTimeOutVal.intValue();
			}

            // Mass request types: each entry holds three configuration values
            Object rawData = initialSettings.get(massType);
            if (rawData != null)
            {
            	// The setting must be an array of ComplexObj. A non-array value stops the
            	// constructor with an error naming the key.
            	if (!rawData.getClass().isArray())
            	{
            		throw new ManagementException("Invalid Config Data Type ["+massType+"]");
            	}
       
            	Object[] DataArray = (Object[]) rawData;
            
            	for (int i=0; i< DataArray.length; i++)
            	{
                   ComplexObj c= (ComplexObj)DataArray[i];
             
                   Object lData[]  = c.getObjAr();
          
                   // Only the first three entries of each record are copied, and later entries are
                   // ignored. A record with fewer than three entries raises
                   // ArrayIndexOutOfBoundsException, which the outer catch wraps.
                   Object [] lConf = new Object[3];
                   lConf[0]=lData[0];
                   lConf[1]= lData[1];
                   lConf[2]= lData[2];
             
           
                   massTypesAndActions.add(lConf);
			   }            
            
		    }
            
			
            AutoLaunch.getInstance().loadAllFutureOperations();
			
			Object cacheSizes = initialSettings.get(externalDatatypesCacheSizeCN);
			// Fills externalDatatypeCacheSizeMap; an absent key leaves the map as it is.
			setExternalDatatypesCacheSize(cacheSizes);
			Boolean showPricingColumnInSearchAP = (Boolean)initialSettings.get("showPricingColumnInSearchAP");
			// Unlike most flags, an absent key explicitly resets this one to false.
			if (showPricingColumnInSearchAP != null) showPricingColumnInSearchAPParam = showPricingColumnInSearchAP.booleanValue();
			else showPricingColumnInSearchAPParam = false;
			
			Integer expDaysToGetCustDataFromExtSysVal = (Integer) initialSettings.get("expDaysToGetCustDataFromExtSys");
			if(expDaysToGetCustDataFromExtSysVal != null) expDaysToGetCustDataFromExtSys = expDaysToGetCustDataFromExtSysVal.intValue();
			
			Integer maximumNumberOfProductsDisplayedInHomeScreenVal = (Integer) initialSettings.get("maximumNumberOfProductsDisplayedInHomeScreen");
			if(maximumNumberOfProductsDisplayedInHomeScreenVal != null) maximumNumberOfProductsDisplayedInHomeScreen = maximumNumberOfProductsDisplayedInHomeScreenVal;
			
			ApPartitionHooks.getInstance().initReservedPartitionsMap();

			Boolean releaseObject = (Boolean) initialSettings.get("isForcefulUnlockOrder");
			if(releaseObject != null) isForcefulUnlockOrder = releaseObject.booleanValue();
			
			Boolean displayLockingUser = (Boolean) initialSettings.get("DisplayLockUserName");
			if(displayLockingUser != null) displayLockUserName = displayLockingUser.booleanValue();
			
			String customerTypesForDiscountRulesVal = (String) initialSettings.get("ResidentialCustomerTypes");
			// Split on commas with no trimming, so "A, B" yields "A" and " B". Arrays.asList gives
			// a fixed-size list.
			if(customerTypesForDiscountRulesVal != null) residentialCustomerTypes = Arrays.asList(customerTypesForDiscountRulesVal.split(","));

			Boolean isHasDiscountRules = (Boolean) initialSettings.get("HasDiscountRules");
			if(isHasDiscountRules != null) hasDiscountRules = isHasDiscountRules.booleanValue();
		}
		catch (Exception e) {
			// Every failure in the block is reported twice: as message 3009 on the current
			// session's message stack, and as a ManagementException carrying the original cause.
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			String m = "Service "+"Ilinitializer failed";
			throw new ManagementException(m,e);
		}

	}
	
	/**
	 * Each array element must be a ComplexObj holding exactly two entries, a String name and an
	 * Integer size. For example, a record ("Currency", 50) maps Currency to 50. A duplicate name
	 * overwrites the earlier size, so the last record wins.
	 */
	private void setExternalDatatypesCacheSize(Object cacheSizes) throws ManagementException
	{
		if (cacheSizes != null)
        {
            if (!cacheSizes.getClass().isArray())
            {
            	throw new ManagementException(Msg.def.get(77,externalDatatypesCacheSizeCN));
            }
       
            Object[] arr = (Object[]) cacheSizes;
            for (int i=0; i< arr.length; i++)
            {
                ComplexObj record = (ComplexObj)arr[i];
                Object[] cache = record.getObjAr();
                int len = cache.length;
                // A record with any other entry count aborts with a ManagementException, and
                // records processed before it stay in the map.
                if (len != 2)
                	throw new ManagementException(Msg.def.get(33,externalDatatypesCacheSizeCN));
                
                String cacheName = (String) cache[0];	
                // Auto-unboxing, so a null size raises NullPointerException, and a non-Integer
                // size raises ClassCastException.
                int cacheSize = (Integer) cache[1];
                externalDatatypeCacheSizeMap.put(cacheName, cacheSize);
            }
		}
	}
	
	public static List<Object[]> getMassTypesAndActions() {
		return massTypesAndActions;
	}
	
	/**
	 * Although declared after the constructor, this static field is initialized when the class
	 * loads, before any constructor can use it.
	 */
	private static final Log _log = LogManagerFactory.get().find(Ilinitializer.class);
	
	public static List getobtainStaticAtrsClasses() {
		return obtainStaticAtrsClasses;
	}
	
	/**
	 * Clears and refills the existing list instead of replacing it, so lists obtained earlier
	 * through the getter see the new contents.
	 */
	public static void setobtainStaticAtrsClasses(List val) {
		obtainStaticAtrsClasses.clear();
		obtainStaticAtrsClasses.addAll(val);
	}

	public static List getobtainInstanceAtrsClasses() {
		return obtainInstanceAtrsClasses;
	}


	/**
	 * Tell the base initializer which concrete classes to use for accounts, the macro level,
	 * session data, user profiles, XML storage, external responses and the CRM interface.
	 */
	public Class getGuiAccountClass() { return GuiAccount.class; }
	public Class getMacroLevelClass() { return OmOrder.class; }
	public Class getSessionDataClass() { return OmsSessionData.class; }
	public Class getUserProfileClass() { return UpUserProfile.class; }
	public Class getXmlContainerClass() { return XmlStore.class; }
	public Class getExternalResponseClass() { return AsyncResponse.class; }
	public Class getCrmInterfaceClass() { return OmsCrmInterface.class; }

	
	public static void setobtainInstanceAtrsClasses(List val) {
		obtainInstanceAtrsClasses.clear();
		obtainInstanceAtrsClasses.addAll(val);
	}

	public static boolean getuseClassicNames() {
		return useClassicNames;
	}
	
	public static void setuseClassicNames(boolean val) {
		useClassicNames = val;
	}
	
	public static boolean isOrderLocking = false;
	protected static boolean productDependencies_ForceConstraint = false;

	public static boolean isSupportBilling = false;
	public static boolean getIsSupportBilling() {
		return isSupportBilling;
	}

	public static void setIsSupportBilling(boolean val) {
		isSupportBilling = val;
	}

	
	public static String externalSelectPayChannelURL = null;
	public static String externalDisplayPayChannelURL = null;         
	
	/**
	 * Same value as getSupportProductInheritance; both read supportProductInheritance.
	 */
	public static boolean isProductInheritanceSupported() {
		return supportProductInheritance;
	}

	public static boolean getSupportProductInheritance() {
		return supportProductInheritance;
	}

	public static void setSupportProductInheritance(boolean supptPrdInheritance) {
		supportProductInheritance = supptPrdInheritance;
	}
	
	public static String getExternalSelectPayChannelURL() {
		return externalSelectPayChannelURL;
	}

	public static void setExternalSelectPayChannelURL(String val) {
		externalSelectPayChannelURL = val;
	}

	public static String getExternalDisplayPayChannelURL() {
		return externalDisplayPayChannelURL;
	}

	public static void setExternalDisplayPayChannelURL(String val) {
		externalDisplayPayChannelURL = val;
	}
	
	public static boolean getisOrderLocking() {
		return isOrderLocking;
	}
	
	public static void setisOrderLocking(boolean val) {
		isOrderLocking = val;
	}

	public static boolean getforcePCFilter() {
		return forcePCFilter;
	}

	public static void setforcePCFilter(boolean val) {
		forcePCFilter = val;
	}

	public static boolean getUseGUICatalogCache() {
		return useGUICatalogCache;
	}

	public static void setUseGUICatalogCache(boolean val) {
		useGUICatalogCache = val;
	}

	public static int getGUICatalogCacheSize() {
		return GUICatalogCacheSize;
	}

	public static void setGUICatalogCacheSize(int val) {
		GUICatalogCacheSize = val;
	}

	public static boolean customerHierarchyMode = false;
	
	public static boolean getCustomerHierarchyMode() {
		return customerHierarchyMode;
	}
	
	public static void setCustomerHierarchyMode(boolean val) {
		customerHierarchyMode = val;
	}

	public static boolean isOfferHierarchyMode() {
		return offerHierarchyMode;
	}
	
	public static void setOfferHierarchyMode(boolean val) {
		offerHierarchyMode = val;
	}
	
	public static boolean getUseHiddenFilterCriteria() {
		return useHiddenFilterCriteria;
	}

	public static void setUseHiddenFilterCriteria(boolean val) {
		useHiddenFilterCriteria = val;
	}

	/**
	 * Instance getters for the MBean view; they return the same static fields as the static
	 * getters.
	 */
	public boolean getIsOrderLocking() {
		return isOrderLocking;
	}
	public boolean getForcePCFilter() {
		return forcePCFilter;
	}
	public boolean getUseClassicNames() {
		return useClassicNames;
	}
	
	/**
	 * Reads from OmOrderGroup, where the constructor stored the configured project name.
	 */
	public String getDefaultProjectName() {
		return OmOrderGroup.getdefaultProjectName();
	}
	public String getDefaultProjectDecsription() {
		return OmOrderGroup.getdefaultProjectDecsription();
	}
	
	/**
	 * The tree and filter visibility flags live in CollapsedTree and OqsTreeViewFilterBase; these
	 * accessors read and write those fields directly.
	 */
	public boolean getshowFutureOUInTree() {
		return CollapsedTree.showFutureOUInTree;
	}

	public void setshowFutureOUInTree(boolean val) {
		CollapsedTree.showFutureOUInTree = val;
	}

	public boolean getshowFutureOUInFilter() {
		return OqsTreeViewFilterBase.showFutureOUInFilter;
	}

	public void setshowFutureOUInFilter(boolean val) {
		OqsTreeViewFilterBase.showFutureOUInFilter = val;
	}

	public boolean getAlwaysAllowAmend() {
		return OmHooks.getalwaysAllowAmend();
	}

	public void setAlwaysAllowAmend(boolean val) {
		OmHooks.setalwaysAllowAmend(val);
	}
	
	public boolean getsupportBilling() {
		return isSupportBilling;
	}

	public void setsupportBilling(boolean val) {
		isSupportBilling = val;
	}
	
	public String getExtSelectPayChannelURL() {
		return externalSelectPayChannelURL;
	}

	public void setExtSelectPayChannelURL(String val) {
		externalSelectPayChannelURL = val;
	}
	
	public String getExtDisplayPayChannelURL() {
		return externalDisplayPayChannelURL;
	}

	public void setExtDisplayPayChannelURL(String val) {
		externalDisplayPayChannelURL = val;
	}


	public static String urlProtocol = "http";
	
	public static String geturlProtocol() {
		return urlProtocol;
	}

	public static void seturlProtocol(String val) {
		urlProtocol = val;
	}
	public static String urlServerName = "oms01";
	public static String urlPortNumber = null;
	public static String urlSiteName = null;

	public static String geturlServerName() {
		return urlServerName;
	}

	public static void seturlServerName(String val) {
		urlServerName = val;
	}
	public static String geturlPortNumber() {
		return urlPortNumber;
	}

	public static void seturlPortNumber(String val) {
		urlPortNumber = val;
	}
	public static String geturlSiteName() {
		return urlSiteName;
	}

	public static void seturlSiteName(String val) {
		urlSiteName = val;
	}
	
		
	public static String documentsAbsolutePath = null;
	
	public static String getDocumentsAbsolutePath() {
		return documentsAbsolutePath;
	}

	public static void setDocumentsAbsolutePath(String val) {
		documentsAbsolutePath = val;
	}
	
	
	public static String xmlConverterName = null;

	public String getXmlConverterName() {
		return xmlConverterName;
	}

	public static void setXmlConverterName(String val) {
		xmlConverterName = val;
	}
	
	public static boolean isShowPricingColumnInSearchAP() {
		return showPricingColumnInSearchAPParam;
	}
	
	/**
	 * Joins 24 values with "^" in a fixed order, giving 23 separators. Readers split by position,
	 * so inserting or reordering a field shifts every later value. Null URLs are appended as the
	 * text "null". If any step throws, for example StartWorkingDay being null, the message is
	 * pushed and null is returned.
	 */
	public static String getRepositoryInfo() {
		final String carat = "^";
		
		try {
			StringBuffer buf = new StringBuffer();
			buf.append(String.valueOf(clientSleepInterval));
			buf.append(carat);
			buf.append(String.valueOf(clientChunkSize));
			buf.append(carat);
			buf.append(String.valueOf(forcePCFilter));
			buf.append(carat);
			buf.append(String.valueOf(hideInstructAreaOnNeg));
			buf.append(carat);
			buf.append(GUIDateFormat);
			buf.append(carat);
			buf.append(StartWorkingDay.toString());
			buf.append(carat);
			buf.append(String.valueOf(GUIDoubleFormat));
			buf.append(carat);
			buf.append(String.valueOf(ClientFirstTimeFrame));
			buf.append(carat);
			buf.append(String.valueOf(ClientSecondTimeFrame));
			buf.append(carat);
			buf.append(String.valueOf(IsLoadConfirmation));
			buf.append(carat);
			buf.append(String.valueOf(ExternalTimeOut));
			buf.append(carat);
			buf.append(String.valueOf(AvailableLoopInterval));
			buf.append(carat);
			buf.append(String.valueOf(PageCode));
			buf.append(carat);
			buf.append(String.valueOf(GUIStylePath));
			buf.append(carat);
			buf.append(String.valueOf(customerHierarchyMode));
			buf.append(carat);
			buf.append(String.valueOf(isOrderLocking));
			buf.append(carat);
			buf.append(String.valueOf(EventLog));
			buf.append(carat);
			buf.append(String.valueOf(GUIUseDefaultUDAConnection));
			buf.append(carat);
			buf.append(String.valueOf(DisplayMsgId));
			buf.append(carat);
			buf.append(String.valueOf(isSupportBilling));
			buf.append(carat);
			buf.append(String.valueOf(externalSelectPayChannelURL));
			buf.append(carat);
			buf.append(String.valueOf(externalDisplayPayChannelURL));
			buf.append(carat);
			buf.append(String.valueOf(performNotification));
			buf.append(carat);
			buf.append(String.valueOf(GUICustomStylePath));

			return buf.toString();
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	public void addEventsCodesDecodes() {
		// Registers the decode text "Order Action Cancelled" for code 12 in the filter tables.
		IlFilter.addCodesAndDecodesToTables("Order Action Cancelled", new Integer(12));
	}

	/**
	 * These setters do nothing. The query names come from the fixed strings returned by the
	 * getters below.
	 */
	protected void setEventsbyEventTypeQueryName() { ;}
	protected void setEventsQueryName() { ;}
	protected void setEventsByLogIdQueryName() { ;}
	public String getUrlPortNumber() {
		return urlPortNumber;
	}
	public void setUrlPortNumber(String val) {
		urlPortNumber = val;
	}
	public String getUrlProtocol() {
		return urlProtocol;
	}
	public void setUrlProtocol(String val) {
		urlProtocol = val;
	}
	public String getUrlServerName() {
		return urlServerName;
	}
	public void setUrlServerName(String val) {
		urlServerName = val;
	}
	public String getUrlSiteName() {
		return urlSiteName;
	}
	public void setUrlSiteName(String val) {
		urlSiteName = val;
	}
	protected String getEventsbyEventTypeQueryName() { return "getEventsbyEventType"; }
	protected String getEventsQueryName() { return "getEvents"; }
	protected String getEventsByLogIdQueryName() { return "getEventsbyLogId"; }
	protected String getEventsbyTypeandActivityQueryName() 
	{	
		return "getEventsbyEventTypeandActivityName"; 
	}
	
	public int getTreeRownum() {
		return CollapsedTree.treeRownum ;
	}	

	public void setTreeRownum(int val) {
		CollapsedTree.treeRownum  = val;
	}	
	
	public String getManualExceptionPolicyId() {
		return ExceptionPool.manualExceptionPolicyId;
	}	
	public void setManualExceptionPolicyId(String val) {
		ExceptionPool.manualExceptionPolicyId = val;
	}	
	
	public int getCompletedCancelledDuration() {
		return OrderPool.completedCancelledDuration;
	}	

	public void setCompletedCancelledDuration(int val) {
		OrderPool.completedCancelledDuration  = val;
	}	
	/**
	 * Builds an acknowledgment document of the form Interface, then interfaceName, then
	 * interfaceName+"Response", holding one empty element with the given attributes. For example,
	 * "Order", "Ack", ["id"], ["7"] gives an Order element containing OrderResponse with Ack
	 * id="7". The length check runs outside the try, so mismatched or null arrays throw before any
	 * building starts.
	 */
	public String addAcknowledgment(String interfaceName, String elementName, String[] atrs, Object[] values)
	{
		if (atrs == null || values == null || atrs.length != values.length)
			throw new IllegalArgumentException("Invalid atrs,values");
		
		try {
			final String encodingType = OmsXmlDataStoreManager.getEncoding();
			InterfaceGenerator generator = InterfaceGenerator.getInstance();
			
			StringBuffer buffer = new StringBuffer(512);
			buffer.append("<?xml version=\"1.0\" encoding=\"");
			buffer.append(encodingType);
			buffer.append("\"?>");
			buffer.append(Ilinitializer.NL);
			
				// Non-schema grammar gets a DTD doctype and a plain root. Schema grammar gets a
				// root carrying the XML Schema instance namespace and the schema location.
				if (IlConnector.getDataGrammarType() != GrammarType.SchemaCN)
				{
					buffer.append("<!DOCTYPE Interface SYSTEM \"OmsInterface.dtd\">");
					buffer.append(Ilinitializer.NL);
					buffer.append("<Interface>");
				}
				else 
					buffer.append("<Interface xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"OmsInterface.xsd\">");
				
			buffer.append(Ilinitializer.NL);
			buffer.append("\t<");
			buffer.append(interfaceName);
			buffer.append(">");
			buffer.append(Ilinitializer.NL);

			buffer.append("\t\t<");
			buffer.append(interfaceName);
			buffer.append("Response");
			buffer.append(">");
			buffer.append(Ilinitializer.NL);

			buffer.append("\t\t\t<");
			buffer.append(elementName);
			for (int i = 0; i < atrs.length; i++) {
				buffer.append(" ");
				buffer.append(atrs[i]);
				buffer.append("=\"");
				String value;
				// String values are written as given. Any other value is converted with
				// codeToDecode and cast to String, so a non-String decode raises
				// ClassCastException, which is rethrown below as IllegalArgumentException.
				if (values[i] instanceof String)
					value = (String) values[i];
				else 
					value = (String) generator.codeToDecode(values[i]);				
				buffer.append(value);
				buffer.append("\"");
			}
			
			buffer.append("/>");
			buffer.append(Ilinitializer.NL);

			buffer.append("\t\t</");
			buffer.append(interfaceName);
			buffer.append("Response>");
			buffer.append(Ilinitializer.NL);

			buffer.append("\t</");
			buffer.append(interfaceName);
			buffer.append(">");
			buffer.append(Ilinitializer.NL);

			buffer.append("</Interface>");
			buffer.append(Ilinitializer.NL);

			return buffer.toString();
		}
		catch (Exception e) {
			// Only the message text is kept; the original exception is not attached as the cause.
			throw new IllegalArgumentException(e.getMessage());
		}
	}
	
	/**
	 * Call user exit point to filter pricing algorithms.
	 * @param list list of pricing algorithms
	 * @param err Error object passed on to the user exit point
	 * @return Filtered list, or an empty list on failure
	 */
	public List filterAlgorithms(List list, Error err) {
		try { 
			return OmHooks.filterAlgorithms(list, err);
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST;
		}
	}	
	
	/**
	 * Get message text of a rule name object
	 * @param param rule name object (<code>PcruleName</code>).
	 * @return message text, or null if param is not a <code>PcruleName</code>.
	 */
	public String getMsgTxtForPcruleName(Object param) {
		String ret = null;
		
		if (param instanceof PcruleName) {
			ret = ((PcruleName)param).getMessageTextVal();
		}
		return ret;
	}

	/**
	 * Each call returns a new empty set typed to OaTransition; nothing is cached.
	 */
	public ListSet getOrCreateTransitions() {
		return new TypedListSet(OaTransition.class);
	}
	
	/**
	 * Returns null for a null code. It returns the decode when the lookup reports success, and
	 * otherwise the code itself unchanged. If the lookup throws, it pushes message 3009 and
	 * returns null.
	 */
	public String getSalesChannelDecode(String code) {
		try {
			if(code == null)
				return null;
			StringHolder decodeH = new StringHolder();
			
			if(OmsalesChannelRef.getSalesChannelDecodeByCode(code, decodeH) == ErrorCode.successCN)
				return decodeH.value;
			else
				return code;
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	/**
	 * Seven positional values. Unlike getRepositoryInfo, the two URLs are included raw and may be
	 * null.
	 */
	protected String[] getAdditionalRepositoryFields() {
		return new String[]{
				String.valueOf(forcePCFilter), 
				String.valueOf(customerHierarchyMode), 
				String.valueOf(isOrderLocking), 
				String.valueOf(isSupportBilling),
				externalSelectPayChannelURL,
	    		externalDisplayPayChannelURL,
	    		String.valueOf(RuleManager.isRuleUpdateMode())};
	}	
	
	/**
	 * Stores any string without checking it against the ORDERING_MODE constants.
	 */
	public static void setorderingWorkingMode(String workingMode) {
		orderingWorkingMode = workingMode;
	}

	public static String getorderingWorkingMode() {
		return orderingWorkingMode;
	}
	
	public static String getReplaceOfferMode() {
		return replaceOfferMode;
	}

	public static void setReplaceOfferMode(String val) {
		replaceOfferMode = val;
	}

	public static void setfullQuotationMode(boolean quotationMode) {
		fullQuotationMode = quotationMode;
	}
	
	public static boolean getfullQuotationMode() {
		return fullQuotationMode;
	}

	public boolean isProductDependencies_ForceConstraint() {
		return productDependencies_ForceConstraint;

	}

	/**
	 * Static twin of isProductDependencies_ForceConstraint, reading the same field.
	 */
	public static boolean getIsProductDependencies_ForceConstraint() {
		return productDependencies_ForceConstraint;

	}
	
	public void setProductDependencies_ForceConstraint(
			boolean productDependencies_ForceConstraint) {
		Ilinitializer.productDependencies_ForceConstraint = productDependencies_ForceConstraint;
	}	
	
	public static String getOrderingDemoMode() {
		return orderingDemoMode;
	}

	public static void setOrderingDemoMode(String orderingDemoMode) {
		Ilinitializer.orderingDemoMode = orderingDemoMode;
	}

	public static int getMaximumOrderActionsInCart() {
		return maximumOrderActionsInCart;
	}

	public static void setMaximumOrderActionsInCart(int maximumOrderActionsInCart) {
		Ilinitializer.maximumOrderActionsInCart = maximumOrderActionsInCart;
	}
	
	public static boolean isOldVersioningMechanismUsed = false;
	/**
	 * After construction this is true unless the setting explicitly gave false.
	 */
	public static boolean isOldVersioningMechanism() {
		
		return isOldVersioningMechanismUsed;
	}
	
	public static boolean isAllowOldApCoreAPIs = false;
	public static boolean isAllowOldApVersionAPIs() {
		
		// Echoes isAllowOldApCoreAPIs. With its key absent from the settings, it defaults to
		// true, and the result is true. Setting isAllowOldApCoreAPIs to false makes it false.
		return isAllowOldApCoreAPIs;
	}
  private static Map<String, Integer> externalDatatypeCacheSizeMap = new HashMap<String, Integer>();
	/**
	 * Returns null for a name that has no configured size.
	 */
	public static Integer getExternalDatatypeCacheSize(String externalDatatypeName)
	{
		return externalDatatypeCacheSizeMap.get(externalDatatypeName);
	}
	
	/**
	 * Runs on a single node. updateAnonymousCustomerPartitionOnAllNodes invokes this method
	 * remotely by name, so renaming it breaks that call.
	 */
	public void updateAnonymousCustomerPartitionOnNode() throws Exception
	{
			ApPartitionHooks.updateAnonymousCustomerPartition();
	}
	
	/**
	 * Finds every omsserver agent running the OMS Ilinitializer service and invokes
	 * updateAnonymousCustomerPartitionOnNode on each one in turn. With no agents it logs and
	 * returns an abort message without invoking anything.
	 */
	public String updateAnonymousCustomerPartitionOnAllNodes()
	{
		List agentsList = DistributedServices.findAgentContexts("omsserver", "OMS Ilinitializer");
		StringBuffer error = new StringBuffer();
		if (agentsList == null || agentsList.size() == 0)
		{
			if (_log.canLogError())
				_log.error("IlInitializer Service found no omsservers that runs initializer service, and will abort.");
			return "IlInitializer Service found no omsservers that runs initializer service, and will abort.";
		}
		else
		{
			if (_log.canLogInfo())
				_log.info("IlInitializer: IlInitializer Service found "+agentsList.size()+" omsservers .");
			for (int i = 0; i < agentsList.size(); i++)
			{
				// A ManagementException marks the node as unreachable and is only logged, so it
				// does not count as a failure. Any other exception appends that node's index and
				// name to the error text.
				AgentContext node = (AgentContext)agentsList.get(i);
				try {
					DistributedServices.invokeMethodAtNode(node, "OMS Ilinitializer", 
							"updateAnonymousCustomerPartitionOnNode", null, null, null);
				} catch (ManagementException me) {
					// node no longer reachable: logged and skipped
				if (_log.canLogInfo())
					_log.info("IlInitializer: The indexed "+i+" omsserver is not available anymore. ");
				}
				catch (Exception e) {
					e.printStackTrace();
					error.append("Failed to update partition for node indexed "+i+" named "+ node.getName() +"\n" );
				}
			}
			// The success message is returned even when some nodes were skipped as unreachable;
			// only the other failures make this report a failure.
			if (error.length() == 0)
				return "Update passed successfully on all "+agentsList.size()+" nodes";
			else
				return "Failure occured one one or more nodes during updates: \n "+error.toString();
		}
	}

	public static int getExpDaysToGetCustDataFromExtSys() {
		return expDaysToGetCustDataFromExtSys;
	}

	public static void setExpDaysToGetCustDataFromExtSys(int val) {
		expDaysToGetCustDataFromExtSys = val;
	}

	protected static int ponrCacheTimeOut = 0;
	  
    /**
     * Used as the split pattern in refreshCachedRuleObjects; ";" has no special meaning in a
     * regular expression, so it splits on the literal character.
     */
    protected static final String BREAK_CHAR = ";"; 
    protected static final String EMPTY_STRING = "";


    
	  /**
	   * Clamps a negative value to 0, so after setPONRCacheTimeOut(-5) this returns 0 while
	   * getPONRCacheTimeOut returns -5.
	   */
	  public static int getPONRCacheTimeOutVal()
	  {
		if(ponrCacheTimeOut < 0)
			return 0;
	    return ponrCacheTimeOut;
	  }
	  
	  public int getPONRCacheTimeOut()
	  {
	    return ponrCacheTimeOut;
	  }
	  
	  public void setPONRCacheTimeOut(int val)
	  {
	      ponrCacheTimeOut = val;
	  }
	  
	public Boolean refreshCachedRuleObjects(String ruleObjects) {
		_log.info("refreshCachedRuleObjects:" + ruleObjects);
		// For example, "R1;;R2 " gives "R1", "" and "R2 ". The empty key is skipped. The trim is
		// used only for that check, so "R2 " is looked up with its trailing space.
		String[] ruleObjectKeys = ruleObjects.split(BREAK_CHAR);
		for (String ruleObjectName : ruleObjectKeys ) {
			if (ruleObjectName == null || ruleObjectName.trim().equals(EMPTY_STRING)) 
				continue;
			_log.info("refresh Cached Rule:" + ruleObjectName);
			AnyObjectHolder objH = new AnyObjectHolder();
			// Loads the expression by key, recomputes it, then refreshes it through its
			// AttributeStatus view with false. The rule must also implement AttributeStatus, or
			// the cast fails.
			IlQuery.getEntityByKey(PcExpression.class, ruleObjectName, objH);
			PcExpression rule = (PcExpression) objH.getValue();
			rule.updateExpression();
			
			AttributeStatus augumented = (AttributeStatus) rule;
			augumented.refresh(false);
		}
		// Returns true whenever the loop finishes; any exception propagates to the caller instead.
		return true;
	
	}	  

	public static void setMaximumNumberOfProductsDisplayedInHomeScreen(
			int maximumNumberOfProductsDisplayedInHomeScreen) {
		Ilinitializer.maximumNumberOfProductsDisplayedInHomeScreen = maximumNumberOfProductsDisplayedInHomeScreen;
	}
	
	public static int getMaximumNumberOfProductsDisplayedInHomeScreen() {
		return maximumNumberOfProductsDisplayedInHomeScreen;
	}
	
	/**
	 * Returns the value of the isForcefulUnlockOrder setting, which the constructor reads from
	 * that key.
	 */
	public static boolean getReleaseObjectForSameUser(){
		return isForcefulUnlockOrder;
	}
		
	public static boolean getDisplayLockUserName(){
		return displayLockUserName;
	}
	
	public static List<String> getResidentialCustomerTypes(){
		return residentialCustomerTypes;
	}

	public static boolean hasDiscountRules(){
		return hasDiscountRules;
	}

}
