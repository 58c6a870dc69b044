/*
 * Gathers a snapshot of ordering configuration from several initializer and service classes, plus
 * the current session, and returns it as a GlobalParametersOutput. executeImpl reads each value
 * into an instance field. outputMapping then copies those fields into a new output object and
 * turns the charge frequency into a code and decode pair for the session locale. Hidden filter
 * criteria come from a database table and are kept in a static array that all instances share once
 * it is loaded. The service takes no input.
 */
package mellano.oms.cih.services.base;

import mellano.epi.datamanager.DataStore;
import mellano.epi.datamanager.jdbc.JdbcConnector;
import mellano.epi.util.ResourceCloseUtil;
import mellano.ofc.ui.UIservices;
import mellano.oms.billingconnector.ABPServices;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.SalesEngineInitializer;
import mellano.oms.infra.domains.ChargeFrequencyTP;
import mellano.oms.osact.Initializer;
import mellano.oms.osact.foundation.SalesChannelBehaviorRef;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.osact.services.AnonymousCustomerServices;
import mellano.oms.pc.PCInitializer;
import mellano.oms.rmconnector.RMServices;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.oms.exceptions.ProblemOccurredException;
import com.mellano.cih.services.oms.lib.GlobalParametersOutput;
import com.mellano.cih.services.oms.lib.HiddenFilterCriteria;
import com.mellano.cih.services.oms.rvt.domain.RecurringChargeFrequencyRVT;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**Service name: Retrieve Global Parameters  **/
public class RetrieveGlobalParams extends CihStatelessServiceBase
{
	/* Output parameters */
	private GlobalParametersOutput globalParams;

    /* Internal service variables */
	private int nPCTreeExpansionLevel			;
	/**
	 * Must be non-null by the time outputMapping runs, because getCode and getDecode are called on
	 * it without a null check.
	 */
	private ChargeFrequencyTP.ChargeFrequency chargeFrequency					;
	private String orderingWorkingMode				;
	private String orderingDemoMode				;
	private String dateFormatForGUI				;
	private int maximumOrderActionsInCart		;
	private boolean isSubproductSuspendAllowed	;
	private boolean displaysOneTimeChargeType	;
	private String numberResourceType			;
	private boolean isCaptureNumbersByAnonymousCustomer;
	private int requestedResourcesQuantity		;
	private int maximumNumberOfResourcesInProposedList;
	private String salesChannel					;
	private boolean useOldQuotationAPI			;
	private boolean isToDisplayConfigutationInViewDetails;
	private String anonymousCustomerID			;
	private String fullRevision			;
	private boolean displayMsgId		;
	private String[] typeOfReferenceComponent;
	private String referenceCatalogItemIdentifier;
	private String[] equipmentIndicatorValidValues;
	private boolean useGUICatalogCache;
	private int GUICatalogCacheSize;
	private int availableProductLazyLoadLevel;
	private boolean showPricingColumnInSearchAP;
	private boolean offerHierarchyMode;
	private int maximumNumberOfOffersReturnedBySearch;
	private String replaceOfferMode;
	private boolean useHiddenFilterCriteria;
	private int maximumNumberOfProductsDisplayedInHomeScreen;
	private boolean hasDiscountRules;
	/**
	 * Static, so the rows loaded by one instance are reused by every later call. Once the array is
	 * set, this class never reads the table again.
	 */
	static private HiddenFilterCriteria[] hiddenFilterCriteria;
	/**
	 * The three selected columns are read by position 1, 2 and 3 in getHiddenFilterCriteriaFromDB,
	 * so their order here must match those reads.
	 */
	static private String selectStmt="SELECT FILTERNAME,DATAMODEL_NAME,VALUEPATH "+
											"FROM TBHIDDEN_FILTERCRITERIA";

	/**
	 * Gets values of the session & app initializer 
	 */

	protected ErrorCode executeImpl() throws CihBaseException
	{
		

		// Every run reads the configuration afresh; only the hidden filter criteria are cached.
		offerHierarchyMode = Ilinitializer.isOfferHierarchyMode();
		useGUICatalogCache = Ilinitializer.getUseGUICatalogCache();
		GUICatalogCacheSize = Ilinitializer.getGUICatalogCacheSize();
		nPCTreeExpansionLevel = Initializer.getNPCTreeExpansionLevel();		
		chargeFrequency = ActivityServices.getm_frequencyUsedInTotals();    
		orderingWorkingMode = Ilinitializer.getorderingWorkingMode();
		orderingDemoMode = Ilinitializer.getOrderingDemoMode();            
		dateFormatForGUI = Ilinitializer.getGUIDateFormat();
		maximumOrderActionsInCart = Ilinitializer.getMaximumOrderActionsInCart();
		isSubproductSuspendAllowed = Initializer.getIsSubproductSuspendAllowed();  
		displaysOneTimeChargeType = Initializer.getDisplaysOneTimeChargeType();
		numberResourceType = RMServices.getNumberResourceType();            
		isCaptureNumbersByAnonymousCustomer = RMServices.isCaptureNumbersByAnonymousCustomer();
		requestedResourcesQuantity = Initializer.getRequestedResourcesQuantity(); 
		maximumNumberOfResourcesInProposedList = Initializer.getMaximumNumberOfResourcesInProposedList(); 
		// The sales channel comes from the current session, and the lazy load level below is
		// looked up for that same session channel.
		salesChannel = IlSession.getSession().getsalesChannel();            
		fullRevision = UIservices.getVersionID();         
		useOldQuotationAPI = ABPServices.getinvokeOldQuoteAPI();      
		isToDisplayConfigutationInViewDetails = SalesEngineInitializer.isToDisplayProductConfigurationInViewCatalogDetails();    
		anonymousCustomerID = AnonymousCustomerServices.getInstance().getAnonymousCustomerId();
		displayMsgId = Ilinitializer.getDisplayMsgId();
		// Both collections are converted into typed String arrays for the output.
		typeOfReferenceComponent = PCInitializer.getReferenceComponentType().toArray(new String[0]);
		referenceCatalogItemIdentifier = PCInitializer.getReferenceCatalogItemIdentifier();
		equipmentIndicatorValidValues = PCInitializer.getEquipmentIndicatorValidValues().toArray(new String[0]);
		availableProductLazyLoadLevel=SalesChannelBehaviorRef.getLazyLoadLevel(IlSession.getSession().getsalesChannel());
		showPricingColumnInSearchAP= Ilinitializer.isShowPricingColumnInSearchAP();
		maximumNumberOfOffersReturnedBySearch = Initializer.getMaximumNumberOfOffersReturnedBySearch();
		replaceOfferMode=Ilinitializer.getReplaceOfferMode();
		maximumNumberOfProductsDisplayedInHomeScreen=Ilinitializer.getMaximumNumberOfProductsDisplayedInHomeScreen();
		useHiddenFilterCriteria=Ilinitializer.getUseHiddenFilterCriteria();
		// The table is queried only when the feature is on and nothing has been cached yet. When
		// the feature is off, the output still carries whatever the static array holds: null, or
		// rows loaded by an earlier run.
		if (useHiddenFilterCriteria && hiddenFilterCriteria == null)
		{
			// If loading fails, the exception leaves this method and the cache stays null, so the
			// next run tries the query again.
			getHiddenFilterCriteriaFromDB();
		}

		hasDiscountRules=Ilinitializer.hasDiscountRules();


		return ErrorCode.successCN;
	}

	protected void inputMapping() throws CihBaseException
	{
		// Do nothing.This service has no input parameters
	}

	/**Puts the initializer values into the service output
	 */
	protected Object outputMapping() throws CihBaseException
	{
		// A new output is built on every call. Both output getters return null until this method
		// has run.
		globalParams = new GlobalParametersOutput(); 
		globalParams.setNPCTreeExpansionLevel(nPCTreeExpansionLevel);

		//translate ChargeFrequency  
		Locale locale = IlSession.getSession().getLocale();
		// The code stays fixed, while the decode text depends on the session locale, so two
		// sessions can get different text for the same frequency.
		String decode = chargeFrequency.getDecode(locale);
		RecurringChargeFrequencyRVT frequencyUsedInTotals = new RecurringChargeFrequencyRVT(chargeFrequency.getCode(),decode);    
		globalParams.setFrequencyUsedInTotals(frequencyUsedInTotals); 

		globalParams.setOrderingWorkingMode(orderingWorkingMode);
		globalParams.setOrderingDemoMode(orderingDemoMode);
		globalParams.setDateFormat(dateFormatForGUI);
		globalParams.setMaximumOrderActionsInCart(maximumOrderActionsInCart);
		globalParams.setSubproductSuspendAllowed(isSubproductSuspendAllowed);
		globalParams.setDisplaysOneTimeChargeType(displaysOneTimeChargeType);    
		globalParams.setSalesChannel(salesChannel);
		globalParams.setNumberResourceType(numberResourceType);
		// Unlike the other values, this flag is read at mapping time rather than in executeImpl.
		globalParams.setTempNumberSupported(Initializer.getisTempNumberSupported());
		globalParams.setNumberResourceType(numberResourceType);
		globalParams.setCaptureNumbersByAnonymousCustomer(isCaptureNumbersByAnonymousCustomer); 
		globalParams.setRequestedResourcesQuantity(requestedResourcesQuantity); 
		globalParams.setMaximumNumberOfResourcesInProposedList(maximumNumberOfResourcesInProposedList);
		globalParams.setUseOldQuotationAPI(useOldQuotationAPI);
		globalParams.setDisplayConfigurationInViewDetails(isToDisplayConfigutationInViewDetails);
		globalParams.setAnonymousCustomerID(anonymousCustomerID);
		globalParams.setFullRevision(fullRevision);
		globalParams.setDisplayMsgId(displayMsgId);
		globalParams.setReferenceComponentType(typeOfReferenceComponent);
		globalParams.setReferenceCatalogItemIdentifier(referenceCatalogItemIdentifier);
		globalParams.setEquipmentIndicatorValidValues(equipmentIndicatorValidValues);
		globalParams.setUseOldQuotationAPI(useOldQuotationAPI);
		globalParams.setUseGUICatalogCache(useGUICatalogCache);
		globalParams.setGUICatalogCacheSize(GUICatalogCacheSize);
		globalParams.setAvailableProductLazyLoadLevel(availableProductLazyLoadLevel);
		globalParams.setShowPricingColumnInSearchAP(showPricingColumnInSearchAP);
		globalParams.setOfferHierarchyMode(offerHierarchyMode);
		globalParams.setMaximumNumberOfOffersReturnedBySearch(maximumNumberOfOffersReturnedBySearch);
		globalParams.setReplaceOfferMode(replaceOfferMode);
		globalParams.setMaximumNumberOfProductsDisplayedInHomeScreen(maximumNumberOfProductsDisplayedInHomeScreen);
		globalParams.setUseHiddenFilterCriteria(useHiddenFilterCriteria);
		// Hands the shared static array to the output rather than an instance field.
		globalParams.setHiddenFilterCriteria(hiddenFilterCriteria);
		globalParams.setHasDiscountRules(hasDiscountRules);
    
 
		return globalParams;
	}

	// given a Service class
	// return the service Output 
	public GlobalParametersOutput getServiceOutput() {
		return globalParams;
	}

	public GlobalParametersOutput getGlobalParametersOutput() {
		return globalParams;
	}

	public boolean isCaptureNumbersByAnonymousCustomer() {
		return isCaptureNumbersByAnonymousCustomer;
	}

	/**
	 * executeImpl overwrites this flag from RMServices, so a value set before execution does not
	 * survive into the output.
	 */
	public void setAnonymousCustSupForResources(boolean isAnonymousCustomerSuported){
		isCaptureNumbersByAnonymousCustomer = isAnonymousCustomerSuported;
	}

	/**
	 * Calls UIservices directly instead of returning the cached field. On failure it pushes
	 * message 3009 onto the session message stack and returns null.
	 */
	public String getFullRevision() {
		try {
			return UIservices.getVersionID();
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, 
								e , true);
			IlSession.getSession().getMessageStack(). push (msg);
		}
		return null;
	}

	/**
	 * Opens a connection from the GEN_DS data store and turns each row of the filter table into a
	 * HiddenFilterCriteria. The static array is assigned only after every row has been read, so a
	 * failure part way through never publishes a partial list. An SQLException pushes message 180
	 * with the statement text onto the session stack and is rethrown as ProblemOccurredException
	 * with that message text.
	 */
	private void getHiddenFilterCriteriaFromDB() throws ProblemOccurredException
  {
		DataStore gen_DS =  DataStore.find("GEN_DS");
		Connection connection = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List hiddenFilterList = new ArrayList();
		try
		{
			// Casts the connector to JdbcConnector; a cast failure is not an SQLException, so it
			// skips the message handler below.
			connection = ((JdbcConnector)gen_DS.getConnector()).getConnection();
			stmt = connection.prepareStatement(selectStmt);
			rs = stmt.executeQuery();
			while (rs.next())
			{
				HiddenFilterCriteria hf =  new HiddenFilterCriteria();
				hf.setFilterName(rs.getString(1));
				hf.setDatamodelName(rs.getString(2));
				hf.setValuePath(rs.getString(3));
				hiddenFilterList.add(hf);
			}
			// An empty table gives an empty array rather than null, so the load is not repeated on
			// later runs.
			hiddenFilterCriteria = (HiddenFilterCriteria[])hiddenFilterList.toArray(new HiddenFilterCriteria[hiddenFilterList.size()]);
		}
		catch(SQLException e)
		{
			IlMessage msg = new IlMessage(180, selectStmt, e, true);
			IlSession.getSession().getMESSAGE_STACK().push(msg);
			throw new ProblemOccurredException(msg.getMsgText());
		}
		finally
		{
			// Runs on success and on failure, so the connection, statement and result set are
			// passed for closing either way.
			ResourceCloseUtil.closeDbResources(connection,stmt,rs);
		}
	}
}
