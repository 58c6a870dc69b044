/*
 * Checks product offers from the catalog for eligibility against a customer and, optionally, a
 * user, and reports a status and rule messages for each offer. checkEligibilityRules resolves the
 * language from the context, validates the customer through retrieveCustomer and loads offers
 * through retireveOfferDefinitions. It then builds an EligibilityStatus per offer, either through
 * checkOfferAndCreateEligibilityStatus when no user is given or by combining customer and user
 * checks in _createEligibilityStatus, and filters each status through
 * shouldStatusBeAddedToResponse. runEligibilityRules and formCheckEligibilityData instead produce
 * raw severity maps keyed by offer catalog ID and flatten one offer's map into EligibilityDetails.
 */
package mellano.oms.api.services;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.TypedCollection;
import mellano.oms.api.ProcessingException;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.DisplayOfferTP;
import mellano.oms.infra.domains.DisplayOfferTP.DisplayOffer;
import mellano.oms.infra.domains.ExternalOfferElgStatusTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.infra.domains.LanguageTP.Language;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.CatalogItem;
import mellano.oms.omsinterface.CheckEligibilityRulesRequest;
import mellano.oms.omsinterface.CheckEligibilityRulesResponse;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.EligibilityRuleMessage;
import mellano.oms.omsinterface.EligibilityStatus;
import mellano.oms.omsinterface.OfferDefinition;
import mellano.oms.omsinterface.OfferFinalStatus;
import mellano.oms.omsinterface.User;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.BrowserInput;
import mellano.oms.pc.ItemExpression;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcExpression;
import mellano.oms.pc.PcExpressionHolder;
import mellano.oms.pc.PcruleName;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Queryagent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * This class describes the checkEligibilityRules service API. This API
 * receives a list of offer CatalogIDs, that will be checked for eligibility
 * against eligibility rules. For each offer returns the status and associated
 * messages, indicating to Catalog the reason a product offer is blocked to
 * purchase.
 */
public abstract class EligibilityRuleServices implements BusinessObject,
		NonTransactional {

	/**
	 * The no transaction flag of the EligibilityRuleServices.
	 */
	public static final String atch$EligibilityRuleServices$NoTransaction = "yes";

	/**
	 * The primary key of the EligibilityRuleServices.
	 */
	public static final String atch$EligibilityRuleServices$PrimaryKey = "ObjName";

    /**
     * Passed as the ruleDef to OmHooks when the user's result is evaluated, and used as a marker
     * that the user's result replaced the customer's; _createEligibilityStatus then reports BLU
     * instead of BLK.
     */
    public static final String USER = "user";
    
	/**
	 * Gets the objName.
	 */
	public abstract String getObjName();

	/**
	 * Sets the objName.
	 */
	public abstract void setObjName(String objName) throws ReadOnlyAttributeException;

	/**
	 * Returns the result of 'find' query.
	 * 
	 * @param name
	 *            Name.
	 */

	public static IlEntity find(String name) {
		// Looks up the persisted instance whose ObjName primary key equals name, through the data
		// manager.
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(EligibilityRuleServices.class, name);
	}

	/**
	 * Creates an instance of EligibilityRuleServices.
	 * 
	 * @param name
	 *            Name.
	 */

	public static IlEntity create(String name) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(EligibilityRuleServices.class, name);
	}

	private static EligibilityRuleServices instance = null;

	/**
	 * Lazily creates one shared instance through Factory.CreateAnon, not through create(name);
	 * synchronized so concurrent first callers cannot each create and return a different instance.
	 */
	public static synchronized EligibilityRuleServices getInstance() {

		if (instance != null) {
			return instance;
		}

		instance = (EligibilityRuleServices) Factory.CreateAnon(EligibilityRuleServices.class);

		return instance;
	}

	public CheckEligibilityRulesResponse checkEligibilityRulesForCustomer(CheckEligibilityRulesRequest iparams,
			Context context) throws ProcessingException {

		// Delegates unchanged, so both entry points behave identically.
		return checkEligibilityRules(iparams, context);

	}

	/**
	 * Returns successCN only when the customer and its ID are present and MlCustomer.GetCustomer
	 * finds a customer; the ID is passed as both arguments, and any exception during lookup is
	 * turned into errorCN rather than propagated.
	 */
	public ErrorCode retrieveCustomer(Customer iCustomer) {
		ErrorCode retVal = ErrorCode.successCN;
		MlCustomer mlCustomer = null;
		try {
			// A missing customer or customer ID is reported as an error
			// code rather than an exception
			if (iCustomer == null)
				return ErrorCode.errorCN;
			if (iCustomer.getID() == null)
				return ErrorCode.errorCN;
			String customerId = iCustomer.getID();
			mlCustomer = MlCustomer.GetCustomer(customerId, customerId);
			if (mlCustomer == null)
				return ErrorCode.errorCN;
		} catch (Exception e) {
			return ErrorCode.errorCN;
		}
		return retVal;
	}

	/**
	 * A null or empty list selects every saleable offer (item type OF) for the single given sales
	 * channel. Otherwise each element is cast to OfferDefinition and resolved by catalog ID in
	 * request order; the first null or unknown ID aborts the whole call with a
	 * ProcessingException, so no partial list is returned.
	 */
	public List retireveOfferDefinitions(Collection offersList,
			String salesChannelCode) throws ProcessingException {
		List offerDefinitionList = null;
		ProductOfferDefinition offer = null;

		if((offersList == null) || (offersList.isEmpty())) {
			//retrieve all offers
			BrowserInput pcBrowser = BrowserInput.createObject();
			pcBrowser.setitemType(CatalogItemTypeTP.OF);
			pcBrowser.setonlySaleableOffers(true);//get only saleable offers
			pcBrowser.setChannelCodes(Collections.singletonList(salesChannelCode));
			offerDefinitionList = Queryagent.getItems(pcBrowser); 

		} else {
			//retrieve specific offer
			offerDefinitionList = new ArrayList(offersList.size());
			Iterator iter = offersList.iterator();
			while(iter.hasNext()) {
				CatalogItem item = ((OfferDefinition)iter.next()).getCatalogItem();
				String itemId = item.getcatalogID();
				if(itemId == null)
					throw new ProcessingException("Offer Id is null"); // raise exception here
				offer = (ProductOfferDefinition) PcCatalogItem.getCatalogItemByKey(itemId);
				if(offer == null)
					throw new ProcessingException("There is no offer with ID " + itemId); // raise exception here
				offerDefinitionList.add(offer);
			}
		}

		return offerDefinitionList;
	}

	/**
	 * Used when the request has no user. The final status is SUC only for EA; otherwise it starts
	 * as WAR and becomes BLK as soon as any rule's severity is not DA. For example, severities
	 * {r1: DA, r2: RD} give messages r1 WAR and r2 BLK, with final status BLK.
	 */
	protected EligibilityStatus checkOfferAndCreateEligibilityStatus(ProductOfferDefinition offer, Customer customer,
			Language language) {
		DisplayOffer retVal;
		String itemId = offer.getCIdVal();
		HashMap severityMap = new HashMap();
		PcExpressionHolder expressionH = new PcExpressionHolder();
		EligibilityStatus offerStatus = new EligibilityStatus();
		retVal = offer.checkEligibilityForUserAndCustomer(customer.getID(),
				null, expressionH, severityMap, true);

		// Check the offer final status.
		if (retVal == DisplayOfferTP.EA)
			offerStatus.setfinalStatus(ExternalOfferElgStatusTP.SUC
					.toString());
		else
			offerStatus.setfinalStatus(ExternalOfferElgStatusTP.WAR
					.toString());
		offerStatus.setitemId(itemId);
		// If the offer is not fully eligible, add a message for each rule.
		if (retVal != DisplayOfferTP.EA) {
			Iterator sev = severityMap.entrySet().iterator();
			while (sev.hasNext()) {
				Map.Entry ent = (Map.Entry) sev.next();
				PcExpression exp = (PcExpression) ent.getKey();
				EligibilityRuleMessage eligibilityRuleMessage = new EligibilityRuleMessage();
				eligibilityRuleMessage.setruleId(exp.getIdVal());
				DisplayOffer ret = (DisplayOffer) ent.getValue();
				if (ret == DisplayOfferTP.DA) {
					// Set the Message Status
					eligibilityRuleMessage
							.setstatus(ExternalOfferElgStatusTP.WAR
									.toString());
				} else {
					// Set the Message Status
					eligibilityRuleMessage
							.setstatus(ExternalOfferElgStatusTP.BLK
									.toString());
					// Set the final offer status to BLK
					offerStatus.setfinalStatus(ExternalOfferElgStatusTP.BLK
							.toString());
				}
				// Loop over the rule names and get the name for the
				// specific
				// customer language
				Iterator itr = exp.getRULE_NAMEs().iterator();
				while (itr.hasNext()) {
					PcruleName ruleName = (PcruleName) itr.next();
					// Languages are compared by identity; when no rule name exists for the
					// language, the message is added without name, reason ID or rejection reason.
					if (ruleName.getLanguageVal() == language) {
						eligibilityRuleMessage.setruleName(ruleName
								.getNameTextVal());
						eligibilityRuleMessage.setreasonID(ruleName
								.getGroupIdVal());
						eligibilityRuleMessage.setrejectionReason(ruleName
								.getMessageTextVal());
						break;
					}
				}
				offerStatus.addEligibilityRuleMessage(eligibilityRuleMessage);
			}
		}

		return offerStatus;
	}

	/**
	 * Named offers in the request are always reported and the final status filter is ignored. For
	 * an all-offers request, a null or empty filter keeps every status; otherwise a status is kept
	 * only when its final status equals one of the filter's, ignoring case. For example, a filter
	 * of [BLK] drops an offer whose status is WAR.
	 */
	protected boolean shouldStatusBeAddedToResponse(EligibilityStatus status, Collection statusList,
			boolean emptyOfferListInRequest) {
		boolean res = false;
		if (emptyOfferListInRequest == false) {
			res = true;
		} else if ((statusList == null) || statusList.isEmpty()) {
			res = true;
		} else {
			Iterator itr = statusList.iterator();
			while (itr.hasNext()) {
				OfferFinalStatus s = (OfferFinalStatus) itr.next();
				if (s.getfinalStatus().equalsIgnoreCase(status.getfinalStatus())) {
					res = true;
					break;
				}
			}
		}
		return res;

	}
	
	public CheckEligibilityRulesResponse checkEligibilityRules(CheckEligibilityRulesRequest iparams, Context context)
			throws ProcessingException {
		CheckEligibilityRulesResponse response = null;
		ProductOfferDefinition offer = null;
		List offerDefinitionList = null;
		Language language = null;

		Customer customer = iparams.getCustomer();
		User user = iparams.getUser();
		TypedCollection offersList = iparams.getOfferDefinition();
		TypedCollection finalStatusList = iparams.getOfferFinalStatus();

		/*
		 * The context supplies the language and the sales channel.
		 */
		String languageCode = context.getlanguage();
		String salesChannelCode = context.getsalesChannel();

		// A missing language code falls back to English, but a code the language domain does not
		// know rejects the request.
		if (languageCode == null) {
			language = LanguageTP.EN;
		} else {
			language = (Language) LanguageTP.def.findByExistingCode(languageCode);
			if (language == null)
				throw new ProcessingException("The language " + languageCode + " is not supported by OMS");
		}
		if (customer == null)
			throw new ProcessingException("The Customer input parameter is missing");

		// The customer is validated before any offer is loaded, so an unknown customer fails fast
		// with no catalog query.
		if (retrieveCustomer(customer) != ErrorCode.successCN)
			throw new ProcessingException("There is no customer with ID " + customer.getID());

		offerDefinitionList = retireveOfferDefinitions(offersList,
				salesChannelCode);

		response = new CheckEligibilityRulesResponse();

		/*
		 * Check the eligibility rules of each offer.
		 */
		Iterator iter = offerDefinitionList.iterator();
		while (iter.hasNext()) {
			offer = (ProductOfferDefinition) iter.next();
			EligibilityStatus offerStatus = null;

			/*
			 * User based rule checks happen in the 'else' branch both for all
			 * offers and specific offers
			 */
			if (user == null) {
				offerStatus = checkOfferAndCreateEligibilityStatus(offer, customer, language);
			} else {
				// The same severity map and expression holder receive both the customer check and
				// the user check, so the map passed on can hold rules from both.
				HashMap severityMap = new HashMap();
				PcExpressionHolder expressionH = new PcExpressionHolder();

				// An empty ruleDef means the customer's result is kept; it becomes USER only when
				// the user's result takes over below.
				String ruleDef = "";
				// check offer's eligibility for customer
				DisplayOffer dispOffer = offer.checkEligibilityForUserAndCustomer(customer.getID(),
						null, expressionH, severityMap, false);

				// check the user's rules only if the offer is not blocked
				// for the customer
				if (!OmHooks.isOfferBlocked(dispOffer, ruleDef)) {
					DisplayOffer dispOfferTemp = offer.checkEligibilityForUserAndCustomer(
							null, user.getID(), expressionH, severityMap, false);

					if (OmHooks.isOfferBlocked(dispOfferTemp, USER)
							|| (!OmHooks.isOfferNotRecommended(dispOffer, ruleDef)
								&& OmHooks.isOfferNotRecommended(dispOfferTemp, USER))) {
						ruleDef = USER;
						dispOffer = dispOfferTemp;
					}
				}

				offerStatus = _createEligibilityStatus(dispOffer, offer, severityMap, language, ruleDef);
			}

			// Recomputed on every iteration from the request, so it is the same value for every
			// offer.
			boolean emptyOfferListInRequest = (offersList == null) || offersList.isEmpty();
			if (shouldStatusBeAddedToResponse(offerStatus, finalStatusList, emptyOfferListInRequest))
				response.addEligibilityStatus(offerStatus);
		}

		return response;
	}

	/**
	 * An EA result gives SUC. Any other result scans the severity entries and reports only the
	 * first rule whose severity falls in the same OmHooks category as the overall result: not
	 * recommended gives WAR, blocked gives BLK, or BLU when ruleDef is USER. Entries matching
	 * neither category produce no message, and if none match, no final status is set here.
	 */
	protected EligibilityStatus _createEligibilityStatus(DisplayOffer dispOffer, ProductOfferDefinition offer,
			HashMap severityMap, Language language, String ruleDef) {
		EligibilityStatus offerStatus = new EligibilityStatus();
		offerStatus.setitemId(offer.getCIdVal());

		if (dispOffer != DisplayOfferTP.EA) {
			String blockStatus = ExternalOfferElgStatusTP.BLK.toString();
			if (ruleDef != null && ruleDef.equals(USER))
				blockStatus = ExternalOfferElgStatusTP.BLU.toString();

			if (severityMap != null && !severityMap.isEmpty()) {
				Iterator sev = severityMap.entrySet().iterator();
				while (sev.hasNext()) {
					Entry ent = (Entry) sev.next();
					PcExpression exp = (PcExpression) ent.getKey();
					DisplayOffer ret = (DisplayOffer) ent.getValue();
					EligibilityRuleMessage eligibilityRuleMessage = new EligibilityRuleMessage();

					if (OmHooks.isOfferNotRecommended(dispOffer, ruleDef)
							&& OmHooks.isOfferNotRecommended(ret, ruleDef)) {
						// Set the Message Status
						eligibilityRuleMessage.setstatus(ExternalOfferElgStatusTP.WAR.toString());
						// Set the final offer status to WAR
						offerStatus.setfinalStatus(ExternalOfferElgStatusTP.WAR.toString());
					} else if (OmHooks.isOfferBlocked(dispOffer, ruleDef)
							&& OmHooks.isOfferBlocked(ret, ruleDef)) {
						// Set the Message Status
						eligibilityRuleMessage.setstatus(blockStatus);
						// Set the final offer status to BLK
						offerStatus.setfinalStatus(blockStatus);
					}

					// A status is present only when the entry fell into one of the two categories
					// above; otherwise the message is discarded and the scan moves on.
					if (eligibilityRuleMessage.getstatus() != null
							&& !(eligibilityRuleMessage.getstatus().equals(""))) {
						eligibilityRuleMessage.setruleId(exp.getIdVal());
						// Loop over the rule names and get the name for the specific
						// customer language
						Iterator itr = exp.getRULE_NAMEs().iterator();
						while (itr.hasNext()) {
							PcruleName ruleName = (PcruleName) itr.next();
							if (ruleName.getLanguageVal() == language) {
								eligibilityRuleMessage.setruleName(ruleName.getNameTextVal());
								eligibilityRuleMessage.setreasonID(ruleName.getGroupIdVal());
								eligibilityRuleMessage.setrejectionReason(ruleName.getMessageTextVal());
								break;
							}
						}
						offerStatus.addEligibilityRuleMessage(eligibilityRuleMessage);
						// Stops after the first matching rule, so at most one rule message is
						// attached in this path.
						break;
					}
				} // while
			}  else { // if severityMap is null or empty
				// Set the offer level final status to the block status
				// if it is blocked, otherwise to WAR
				if (OmHooks.isOfferBlocked(dispOffer, ruleDef))
					offerStatus.setfinalStatus(blockStatus);
				else
					offerStatus.setfinalStatus(ExternalOfferElgStatusTP.WAR.toString());
			}
		} else {
			// Set the final offer status
			offerStatus.setfinalStatus(ExternalOfferElgStatusTP.SUC.toString());
		}

		return offerStatus;
	}

	/**
	 * Subtracts the ranks from getEligibilityIntValue, so the result is positive when offer1 is
	 * more severe; for example, DD (3) against DA (1) gives 2, and any value without a rank counts
	 * as 0.
	 */
	public int compareEligibilities(DisplayOffer offer1, DisplayOffer offer2) {
		int offer1Value = this.getEligibilityIntValue(offer1);
		int offer2Value = this.getEligibilityIntValue(offer2);
		return offer1Value - offer2Value;
	}

	/**
	 * Ranks severity as DD 3, RD 2, DA 1; every other value, EA included, ranks 0.
	 */
	public int getEligibilityIntValue(DisplayOffer eligibility) {
		int eligibilityIntValue = 0;
		if (eligibility == DisplayOfferTP.DD) {
			eligibilityIntValue = 3;
		} else if (eligibility == DisplayOfferTP.RD) {
			eligibilityIntValue = 2;
		} else if (eligibility == DisplayOfferTP.DA) {
			eligibilityIntValue = 1;
		}
		return eligibilityIntValue;
	}

	/**
	 * A null or empty list means all saleable offers for the sales channel, and a failure while
	 * loading them returns null instead of throwing. Each offer gets its own severity map, and
	 * only offers with at least one entry are stored under their catalog ID, so a missing key
	 * means no rule was hit.
	 */
	public Map runEligibilityRules(List offers, String customerID, String userID, String salesChannelCode) {
		try {
			if ((offers == null) || (offers.isEmpty()))
				offers = retireveOfferDefinitions(null, salesChannelCode);
		} catch (Exception ex) {
			return null;
		}

		Map offersSeverities = new HashMap();
		Iterator itr = offers.iterator();
		while (itr.hasNext()) {
			ProductOfferDefinition pcItem = (ProductOfferDefinition) itr.next();
			Map severityMap = new HashMap();
			pcItem.checkEligibilityForUserAndCustomerByType(customerID,
					userID, new PcExpressionHolder(), severityMap, true);
			if (severityMap.size() > 0)
				offersSeverities.put(pcItem.getCIdVal(), severityMap);
		}
		return offersSeverities;
	}

	/**
	 * Pairs a rule expression with its severity; formCheckEligibilityData uses a null expression
	 * with EA to stand for an eligible offer.
	 */
	public static class EligibilityDetails {
		private ItemExpression expression;
		private DisplayOffer displayOffer;

		public EligibilityDetails(ItemExpression iExpression,
				DisplayOffer iDisplayOffer) {
			expression = iExpression;
			displayOffer = iDisplayOffer;
		}

		public ItemExpression getExpression() {
			return expression;
		}

		public DisplayOffer getDisplayOffer() {
			return displayOffer;
		}
	}

	// returns List of EligibilityDetails
	public  List<EligibilityDetails >  formCheckEligibilityData(String offerCID,
			Map offersSeverities, boolean eligibleOffersShouldBeReturned) {
		// An offer present in the map yields one entry per rule, in the map's iteration order, and
		// its severity map is cast to ItemExpression keys. An absent offer yields one EA entry
		// only when eligible offers are requested; otherwise the list is empty.
		List<EligibilityDetails> eligibilityDetailsList = new ArrayList<EligibilityDetails>();
		if ((offersSeverities != null)
				&& offersSeverities.containsKey(offerCID)) { // blocked or recommended or WAR
			Map<ItemExpression, DisplayOffer> severityMap = (Map<ItemExpression, DisplayOffer>) offersSeverities
					.get(offerCID);
			for (Entry<ItemExpression, DisplayOffer> entry : severityMap
					.entrySet()) { // go thru expressions and displayofferattribute
				EligibilityDetails ed = new EligibilityDetails(entry.getKey(),
						entry.getValue());
				eligibilityDetailsList.add(ed);
			}
		} else if (eligibleOffersShouldBeReturned) { // eligible offers
			EligibilityDetails ed = new EligibilityDetails(null,
					DisplayOfferTP.EA);
			eligibilityDetailsList.add(ed);

		}
		return eligibilityDetailsList;
	}

}
