package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apcore.rule_services.rules.RuleInfoGeneral;
import mellano.oms.apcore.rule_services.rules.RulesImplementation;
import mellano.oms.customizeproxies.ApCustomerProxy;
import mellano.oms.hrm.UserProxy;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.OmsSessionData;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValHolder;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.DateContextTP;
import mellano.oms.infra.domains.DisplayOfferTP;
import mellano.oms.infra.domains.OfferCategoryHolder;
import mellano.oms.infra.domains.OfferCategoryTP;
import mellano.oms.infra.domains.OfferTypeHolder;
import mellano.oms.infra.domains.OfferTypeTP;
import mellano.oms.infra.domains.ProductOfferingRelationRoleTP;
import mellano.oms.infra.domains.RuleTypeTP;
import mellano.oms.osact.foundation.OmsalesChannelRef;
import mellano.oms.oshooks.OmHooks;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Abstract catalog offer whose persistent attributes are declared as abstract accessors. The
 * public *Val methods wrap them so that an exception becomes message 3009 on the session message
 * stack and a fallback value is returned instead of a throw.
 */
public abstract class ProductOfferDefinition extends CompositeCatalogItem
		implements Persistent, NonTransactional, Serializable,
		PcChannelInterface {

	/**
	 * private attributes that are used to calculate the value of getIsBundle()
	 * derived attribute
	 */
	abstract protected boolean getisHierarchyBundle();

	public boolean getisHierarchyBundleVal() {
		return getisHierarchyBundle();
	}

	abstract protected void setisHierarchyBundle(boolean isHierarchyBundle);

	/**
	 * Holds the offer expressions that are relevant for evaluation on the last
	 * checked date, so each time we request rules it will not be needed to
	 * loop through all offer rules and check which are relevant
	 */
	abstract protected mellano.epi.util.ListSet getForEvalEXPRESSIONs();

	abstract protected void setForEvalEXPRESSIONs(
			mellano.epi.util.ListSet forEvalEXPRESSIONs);

	abstract protected boolean addForEvalEXPRESSIONs(
			ItemExpression forEvalEXPRESSIONs);

	/**
	 * Will hold time when ForEvalEXPRESSIONs attribute has been filled
	 * according the time limits of Offer
	 */
	abstract protected java.util.Date getm_lastDateCheckTime();

	abstract protected void setm_lastDateCheckTime(
			java.util.Date m_lastDateCheckTime);

	private static final mellano.epi.log.Log _log = mellano.epi.log.LogManagerFactory
			.get().find(ProductOfferDefinition.class);

	public static final mellano.epi.log.Log log = mellano.epi.log.LogManagerFactory
			.get().find(ProductOfferDefinition.class);

	public static final String atch$ProductOfferDefinition$NoTransaction = "yes";
	public static final String atch$ProductOfferDefinition$PrimaryKey = "ObjName";
	protected static final String atch$ForEvalEXPRESSIONs$ElementType = "mellano.oms.pc.ItemExpression";

	public static final String atch$marketingParameters$ElementType = "mellano.oms.pc.PcOfferMarketingParameter";
	public static final String atch$CHANNELs$ElementType = "mellano.oms.osact.foundation.OmsalesChannelRef";

	public static mellano.epi.util.ListSet getAllObjects() {
		mellano.epi.util.ListSet retVal = new mellano.epi.util.UniqueList();
		mellano.oms.infra.Uti.getCachedObjects(ProductOfferDefinition.class,
				retVal);
		return retVal;
	}

	public static IlEntity find(String objId) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(
				ProductOfferDefinition.class, objId);
	}

	public static IlEntity create(String objId)
			throws mellano.epi.datamanager.DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(
				ProductOfferDefinition.class, objId);
	}

	abstract public mellano.oms.infra.domains.OfferTypeTP.OfferType getofferType();

	abstract public void setofferType(
			mellano.oms.infra.domains.OfferTypeTP.OfferType offerType);

	abstract public mellano.oms.infra.domains.BooleanValTP.BooleanVal getisStandAlone();

	abstract public void setisStandAlone(
			mellano.oms.infra.domains.BooleanValTP.BooleanVal isStandAlone);

	abstract public mellano.oms.infra.domains.BooleanValTP.BooleanVal getprePaidOnly();

	abstract public void setprePaidOnly(
			mellano.oms.infra.domains.BooleanValTP.BooleanVal prePaidOnly);

	abstract public mellano.oms.infra.domains.OfferCategoryTP.OfferCategory getofferCategory();

	abstract public void setofferCategory(
			mellano.oms.infra.domains.OfferCategoryTP.OfferCategory offerCategory);

	abstract public mellano.epi.util.ListSet getmarketingParameters();

	abstract public void setmarketingParameters(
			mellano.epi.util.ListSet marketingParameters);

	abstract protected void trustedSetmarketingParameters(
			mellano.epi.util.ListSet marketingParameters);

	// use setMarketingParameters instead
	@Deprecated
	abstract public boolean addmarketingParameters(
			PcOfferMarketingParameter marketingParameters);

	abstract public mellano.epi.util.ListSet getCHANNELs();

	abstract public void setCHANNELs(mellano.epi.util.ListSet channels);

	abstract protected void trustedSetCHANNELs(mellano.epi.util.ListSet channels);

	@Deprecated
	abstract public boolean addCHANNELs(mellano.oms.osact.foundation.OmsalesChannelRef channels);

	/**
	 * @return the selection groups
	 */
	abstract protected mellano.epi.util.ListSet getSUB_SELECTION_GROUPs();

	/**
	 * Set the selection groups to this offer
	 * 
	 * @param subSelectionGroups
	 *            selection groups
	 */
	abstract protected void setSUB_SELECTION_GROUPs(
			mellano.epi.util.ListSet subSelectionGroups);

	/**
	 * Add the argument selection group to the existing groups in this offer
	 * 
	 * @param subSelectionGroup
	 *            the selection group to be added
	 */
	abstract protected boolean addSUB_SELECTION_GROUPs(
			PcSelectionGroup subSelectionGroup);

	/**
	 * Map of 1.._c relations that associate this offer with other offers<br>
	 * (originated in 'to' column). This map is constructed on demand(see<br>
	 * mapPcOfferToOffersByRoles())
	 */
	protected java.util.Map<ProductOfferingRelationRoleTP.ProductOfferingRelationRole, java.util.List<PcOfferToOffers>> role2PcOfferToOffersMap = null;

	/**
	 * A failure shows only as message 3009 on the session message stack; the caller cannot tell
	 * from the return whether the channel was added.
	 */
	@Override
	public void addChannelsVal(OmsalesChannelRef val) {
		try {
			addCHANNELs(val);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return;
	}

	public static final String atch$SUB_SELECTION_GROUPs$ElementType = "mellano.oms.pc.PcSelectionGroup";

	/**
	 * On failure this returns EMPTY_LISTSET, never null.
	 */
	public mellano.epi.util.ListSet getSUB_SELECTION_GROUPsVal() {
		try {
			return getSUB_SELECTION_GROUPs();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e,
					true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
	}

	public void setSUB_SELECTION_GROUPsVal(
			mellano.epi.util.ListSet subSelectionGroups) {
		try {
			setSUB_SELECTION_GROUPs(subSelectionGroups);

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e,
					true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return;
	}

	/**
	 * True means no exception was thrown, not that the group was newly added; the boolean from
	 * addSUB_SELECTION_GROUPs is not used.
	 */
	public boolean addSUB_SELECTION_GROUPsVal(
			PcSelectionGroup subSelectionGroup) {
		try {
			addSUB_SELECTION_GROUPs(subSelectionGroup);

			return true;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e,
					true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return false;
	}

	public java.util.List infos = null;

	public static final String atch$ChannelsVal$ExportAsMethod = null;
	public static final String atch$getChannelsVal$Signature = "mellano.oms.osact.foundation.OmsalesChannelRef[] getChannelsVal()";
	public static final String atch$getOffers$Signature = "mellano.oms.pc.ProductOfferDefinition[] getOffers( mellano.oms.infra.domains.OfferTypeTP$OfferType, mellano.oms.infra.domains.BooleanValTP$BooleanVal, mellano.oms.infra.domains.OfferCategoryTP$OfferCategory, mellano.oms.infra.domains.DefinitionStateTP$DefinitionState)";

	/**
	 * Unlike getSUB_SELECTION_GROUPsVal, a failure yields null here, so callers must check for
	 * null.
	 */
	public mellano.epi.util.ListSet getChannelsVal() {
		try {
			return getCHANNELs();

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e,
					true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return null;
	}

	/**
	 * Goes through trustedSetCHANNELs rather than setCHANNELs, as setMarketingParametersVal goes
	 * through trustedSetmarketingParameters.
	 */
	@Override
	public void setChannelsVal(mellano.epi.util.ListSet newval) {
		try {
			trustedSetCHANNELs(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e,
					true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return;
	}

	public mellano.epi.util.ListSet getMarketingParametersVal() {
		try {
			return getmarketingParameters();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e,
					true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return null;
	}

	public void setMarketingParametersVal(mellano.epi.util.ListSet newval) {
		try {
			trustedSetmarketingParameters(newval);

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e,
					true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return;
	}

	/**
	 * Returns one non-deleted offer per CID that matches the given type, standalone flag and
	 * category for the current catalog version. A null argument is sent with indicator -1 so that
	 * the query can skip that condition. On any exception, message 3009 is pushed and
	 * EMPTY_LISTSET is returned.
	 */
	public static mellano.epi.util.ListSet getOffers(
			mellano.oms.infra.domains.OfferTypeTP.OfferType iPOfferType,
			mellano.oms.infra.domains.BooleanValTP.BooleanVal iPIsStandAlone,
			mellano.oms.infra.domains.OfferCategoryTP.OfferCategory iPOfferCategory,
			mellano.oms.infra.domains.DefinitionStateTP.DefinitionState iDefState) {
		try {

			// null indicators: 0 - value given, -1 - value is null
			int offerTypeInd = 0;
			int isStandAloneInd = 0;
			int offerCategoryInd = 0;

			IlQuery query = null;

			java.util.List objList = new mellano.epi.util.TypedList(
					Object.class);

			ProductOfferDefinition tempOF = null;

			int versionId = Integer.MIN_VALUE + 1;

			mellano.epi.util.ListSet retVal = new mellano.epi.util.TypedListSet(
					ProductOfferDefinition.class);

			versionId = VersionManager.ms_PcVersionId;

			if (iPOfferType == null) {
				offerTypeInd = -1;
			}

			if (iPIsStandAlone == null) {
				isStandAloneInd = -1;
			}

			if (iPOfferCategory == null) {
				offerCategoryInd = -1;
			}

			// Get IlQuery
			IlQueryHolder queryH = new IlQueryHolder(query);
			mellano.oms.infra.IlQuery.getTheQuery(
					"PCoffersByTypeAndCategory", queryH);
			query = queryH.value;

			// Parameters are bound by position. Each value is followed by its null indicator, and
			// the version id comes last, so this order must match the placeholders of the
			// PCoffersByTypeAndCategory query.
			if (query != null) {
				OfferTypeHolder iPOfferTypeH = new OfferTypeHolder(iPOfferType);
				query.addParameter(iPOfferTypeH);

				IntegerHolder intH = new IntegerHolder(offerTypeInd);
				query.addParameter(intH);

				BooleanValHolder iPIsStandAloneH = new BooleanValHolder(
						iPIsStandAlone);
				query.addParameter(iPIsStandAloneH);

				intH.value = isStandAloneInd;
				query.addParameter(intH);

				OfferCategoryHolder iPOfferCategoryH = new OfferCategoryHolder(
						iPOfferCategory);
				query.addParameter(iPOfferCategoryH);

				intH.value = offerCategoryInd;
				query.addParameter(intH);

				intH.value = versionId;
				query.addParameter(intH);

				query.executeQuery(objList);

			}

			// keep one non deleted object per CID
			if (!objList.isEmpty()) {
				Iterator itr = objList.iterator();
				ProductOfferDefinition ip;
				while (itr.hasNext()) {
					ip = (ProductOfferDefinition) (itr.next());

					// Relies on rows of the same CID arriving next to each other. The last row of
					// each run stands for its CID and is added when the CID changes. For example,
					// rows A1, A2, B1 add A2 when B1 is reached, then B1 after the loop. If A2 is
					// deleted, A is left out even when A1 is not deleted.
					if ((tempOF != null)
							&& !ip.getCIdVal().equals(tempOF.getCIdVal())
							&& (tempOF.getIsDeletedVal() == BooleanValTP.FALSE)) {
						retVal.add(tempOF);
					}
					tempOF = ip;
				}

				// objList is non-empty here, so tempOF holds the last row and is not null.
				if (tempOF.getIsDeletedVal() == BooleanValTP.FALSE) {
					retVal.add(tempOF);
				}

			}
			return retVal;

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e,
					true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
	}

	/**
	 * Description: This method returns the value of this offer's offerType
	 * attribute.
	 * 
	 * ProductOfferDefinition formal public method.
	 * 
	 * @return mellano.oms.infra.domains.OfferTypeTP$OfferType - the value of
	 *         this offer's offerType attribute.
	 */
	public mellano.oms.infra.domains.OfferTypeTP.OfferType getOfferTypeVal() {
		OfferTypeTP.OfferType oRetVal = null;

		try {
			oRetVal = getofferType();
		} catch (Exception iExc) {
			IlMessage iMessage = new IlMessage(3009,
					iExc, true);
			IlSession.getSession().getMessageStack().push(iMessage);
		}

		return oRetVal;
	}

	/**
	 * Description: This method returns the value of this offer's isStandAlone
	 * attribute.
	 * 
	 * ProductOfferDefinition formal public method.
	 * 
	 * @return mellano.oms.infra.domains.BooleanValTP$BooleanVal - the value of
	 *         this offer's isStandAlone attribute.
	 */
	public mellano.oms.infra.domains.BooleanValTP.BooleanVal getIsStandAloneVal() {
		BooleanValTP.BooleanVal oRetVal = null;

		try {
			oRetVal = getisStandAlone();
		} catch (Exception iExc) {
			IlMessage iMessage = new IlMessage(3009,
					iExc, true);
			IlSession.getSession().getMessageStack().push(iMessage);
		}

		return oRetVal;
	}

	/**
	 * Description: This method returns the value of this offer's offerCategory
	 * attribute.
	 * 
	 * ProductOfferDefinition formal public method.
	 * 
	 * @return mellano.oms.infra.domains.OfferCategoryTP$OfferCategory - the
	 *         value of this offer's offerCategory attribute.
	 */
	public mellano.oms.infra.domains.OfferCategoryTP.OfferCategory getOfferCategoryVal() {
		OfferCategoryTP.OfferCategory oRetVal = null;

		try {
			oRetVal = getofferCategory();
		} catch (Exception iExc) {
			IlMessage iMessage = new IlMessage(3009,
					iExc, true);
			IlSession.getSession().getMessageStack().push(iMessage);
		}

		return oRetVal;
	}

	/**
	 * Retrieves the relation between this Offer and iProduct. iProduct might be
	 * a sub product that is defined on a different level inside the OfferTree.
	 * 
	 * @param iProduct
	 *            -
	 *            the Product whose relation we want to retrieves
	 * 
	 */

	public Relation getRelationToProduct(PcProductDefinition iProduct) {
		Relation relation = null;

		try {
			relation = getRelevantRelationToItem(iProduct, null, null);

		} catch (Exception iExc) {
			IlMessage iMessage = new IlMessage(3009,
					iExc, true);
			IlSession.getSession().getMessageStack().push(iMessage);
		}

		return relation;
	}

	/**
	 * checks the customer against the eligibility rules defined for this
	 * offer
	 */

	public boolean isCustomerEligible(String iCustomerId) {
		boolean isEligible = false;

		try {

			DisplayOfferTP.DisplayOffer retVal = null;

			retVal = isUserAndCustomerEligible(iCustomerId, null);

			// Only EA counts as eligible; DA, any other result and a null after an exception all
			// give false.
			if (retVal == DisplayOfferTP.EA) {
				isEligible = true;
			} else {
				isEligible = false;
			}

		} catch (Exception iExc) {
			IlMessage iMessage = new IlMessage(3009,
					iExc, true);
			IlSession.getSession().getMessageStack().push(iMessage);
		}

		return isEligible;
	}

	/*
	 * @param currDate - date for which rules will be valid
	 */
	public ListSet getExpressionsVal(java.util.Date currDate) {
		ListSet expressions = new mellano.epi.util.TypedListSet(
				ItemExpression.class);

		// 1 forces a rebuild on the first call, when no check date is stored yet.
		int dayDiff = 1;

		// super is needed here: the no-argument getExpressionsVal of this class calls back into
		// this method, so calling it without super would recurse without end.
		expressions = new mellano.epi.util.ProtectableListSet(
				super.getExpressionsVal());

		// if there are expressions at all
		if (!(expressions.isEmpty())) {

			// Check if current day is a different day then when rules were
			// checked last. A null date stands for today
			if (currDate == null) {
				currDate = mellano.oms.infra.DateTime.getDate();
			}

			// The cached ForEvalEXPRESSIONs list is reused while the requested date falls on the
			// same day as the last check. Alternating calls with dates on different days rebuild
			// it every time.
			if (getm_lastDateCheckTime() != null) {
				dayDiff = mellano.oms.infra.DateTime.getDayDiff(
						getm_lastDateCheckTime(), currDate);
			}

			// Rule update mode rebuilds the list even on the same day, so that changed rules are
			// picked up.
			if ((dayDiff != 0) || (RuleManager.isRuleUpdateMode())) {
				setForEvalEXPRESSIONs(mellano.epi.util.EpiCollections.EMPTY_LISTSET);

				// expressions without a validity period are relevant only
				// while the offer itself is salable
				boolean isOfferSalable = isSalable(currDate);

				Iterator it = expressions.iterator();

				while (it.hasNext()) {

					ItemExpression exp = (ItemExpression) it.next();

					// An expression with its own validity period is kept only when that period
					// covers currDate, whether or not the offer is salable.
					if (exp.hasValidityPeriod()) {
						if (exp.isValidRule(currDate)) {
							addForEvalEXPRESSIONs(exp);
						}
					} else {
						if (isOfferSalable) {
							addForEvalEXPRESSIONs(exp);
						}
					}

				}

				// set the current date as the last check date
				setm_lastDateCheckTime(currDate);
			}

			// This can be the list built on an earlier call on the same day, not one rebuilt for
			// currDate.
			return getForEvalEXPRESSIONs();
		} else {
			// With no expressions at all the cache is cleared, so a later call with expressions
			// always rebuilds from an empty list.
			setForEvalEXPRESSIONs(mellano.epi.util.EpiCollections.EMPTY_LISTSET);
			return expressions;
		}
	}

	public ListSet getRelevantOfferExpression(
			mellano.oms.infra.domains.RuleTypeTP.RuleType i_rule_type) {

		// get current date
		java.util.Date currDate = mellano.oms.infra.DateTime.getDate();

		ListSet retVal = new mellano.epi.util.TypedListSet(ItemExpression.class);

		// getExpressionsVal(currDate) will return the Expression according the
		// current date
		retVal = new mellano.epi.util
				.ProtectableListSet(getExpressionsVal(currDate));

		// Filtering is applied to the wrapper in retVal after the date selection, first by rule
		// type, then by the session sales channel.
		_filterByRuleType(retVal, i_rule_type);

		// The channel filter runs only when the application works with channels; otherwise
		// expressions of every channel stay.
		if (mellano.ofc.foundation.AppInitializer.isWorkingWithChannel) {
			// filter the Expressions according the Sales Channel
			PcExpression._filterBySalesChannel(retVal, IlSession.getSession().getSalesChannel());
		}

		return retVal;

	}

	@Override
	public ListSet getExpressionsVal() {

		// getExpressionsVal(null) will return the Expression according the
		// current date
		return getExpressionsVal(null);

	}

	/**
	 * Stops at the first blocking failure, because all-rules checking is off. The severity map and
	 * expression holder are local and dropped, so only the result code reaches the caller; null
	 * means an exception was reported.
	 */
	public DisplayOfferTP.DisplayOffer isUserAndCustomerEligible(
			String iCustomerId, String iUserId) {

		DisplayOfferTP.DisplayOffer retVal = null;

		try {
			PcExpressionHolder expressionH = new PcExpressionHolder();
			java.util.Map severityMap = new HashMap();

			retVal = checkEligibilityForUserAndCustomer(iCustomerId, iUserId,
					expressionH, severityMap, false);

		} catch (Exception iExc) {
			IlMessage iMessage = new IlMessage(3009,
					iExc, true);
			IlSession.getSession().getMessageStack().push(iMessage);
		}

		return retVal;
	}

	public DisplayOfferTP.DisplayOffer checkEligibilityForUserAndCustomerByType(
			String i_customerId, String i_userId, PcExpressionHolder expressionH, java.util.Map severityMap, boolean i_checkAllRules) {

		DisplayOfferTP.DisplayOffer oRetVal = null;
		boolean ruleDebugStarted = false;

		try {
			DisplayOfferTP.DisplayOffer retVal = null;
			ApCustomerProxy customerProxy = null;
			UserProxy userProxy = null;

			RuleTypeTP.RuleType ruleType = RuleTypeTP.EL;
			ErrorCode oStatus = null;
			PcExpression expression = null;
			PcExpression returningExpression = null;
			ListSet expressions = null;
			ListSet userExpressions = new TypedListSet(PcExpression.class);
			ListSet customerExpressions = new TypedListSet(PcExpression.class);
			boolean evaluateStat = false;

			RuleInfoGeneral ruleInfoGen = null;

			// A null holder is replaced by a local one, so the caller gets no failing expression
			// back in that case.
			if (expressionH == null)
				expressionH = new PcExpressionHolder();

			// Rule debug data is collected only when debug messages are enabled; ruleInfoGen stays
			// null otherwise.
			if (PCInitializer.getdisplayRuleDebugMessages()) {
				RulesImplementation.start();
				ruleDebugStarted = true;
				ruleInfoGen = RulesImplementation.getInstance()
						.getRuleInfoGeneralInstance();
				ruleInfoGen.setOffer(this);
			}

			expressions = getRelevantOfferExpression(ruleType);

			Iterator itr;
			Iterator ueItr, ceItr, onfItr;

			// Create error holder
			ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);

			itr = expressions.iterator();

			// Expressions are sorted by the text they contain. One that mentions the user goes
			// only to the user list when a user id is given, even if it also mentions the
			// customer. One that mentions neither is not evaluated here at all.
			while (itr.hasNext()) {
				expression = (PcExpression) itr.next();
				// User ?
				if ((i_userId != null)
						&& (expression.findStrInExpression(")myObj.getUser()).")
								|| expression.findStrInExpression("myObj.getUser()."))) {
					// Add To User Expressions List
					userExpressions.add(expression);
				} else if ((i_customerId != null)
						&& (expression.findStrInExpression(")myObj.getCustomer()).")
								|| expression.findStrInExpression("myObj.getCustomer()."))) {
					// Add To Customer Expressions List
					customerExpressions.add(expression);
				}
			}

			if (i_userId != null) {
				userProxy = UserProxy.getOrCreateUserProxy(i_userId);

				// A user id that cannot be resolved pushes message 1077 and blocks with RD before
				// any customer rule is checked.
				if (userProxy == null) {
					// error
					mellano.oms.infra.IlSession
							.getSession()
							.getMESSAGE_STACKVal()
							.push(new IlMessage(1077));
					return DisplayOfferTP.RD;
				} else {
					ueItr = userExpressions.iterator();

					while (ueItr.hasNext()) {
						expression = (PcExpression) ueItr.next();
						evaluateStat = expression.evaluate(null, null, null, null, userProxy, oStatusH);

						if (evaluateStat == false) {

							// For a user rule, any failure of the main expression ends in RD,
							// whether or not an on-failure expression then passes.
							if (expression.getOnFailure().isEmpty() == false) {
								ListSet onFailure = new ProtectableListSet(expression.getOnFailure());

								onfItr = onFailure.iterator();
								while (onfItr.hasNext()) {
									expression = (PcExpression) onfItr.next();
									evaluateStat = expression.evaluate(null, null, null, null, userProxy, oStatusH);

									if (!evaluateStat) {
										expressionH.value = expression;
										// In the user part the severity is keyed by the on-failure
										// expression itself, not by the user expression that
										// failed.
										severityMap.put(expression,
												DisplayOfferTP.RD);
										if (i_checkAllRules)
											retVal = DisplayOfferTP.RD;
										else
											return DisplayOfferTP.RD;
									} else {
										returningExpression = expression;
										severityMap.put(expression,
												DisplayOfferTP.RD);
										retVal = DisplayOfferTP.RD;
									}
								}
							} else {
								returningExpression = expression;
								severityMap.put(expression, DisplayOfferTP.RD);
								retVal = DisplayOfferTP.RD;
							}
						}
					}// end of user expressions
					// Without all-rules checking, a user failure returns here and customer rules
					// are never evaluated.
					if (retVal != null) {
						expressionH.value = returningExpression;
						// return now unless all rules must be checked
						if (!i_checkAllRules)
							return retVal;
					}

				}
			}

			// Customer
			if (i_customerId == null) {
				// With no customer id the result is the user outcome, or EA when no user rule
				// failed.
				if (retVal != null) {
					return retVal;
				} else {
					return DisplayOfferTP.EA;
				}
			}

			customerProxy = ApCustomerProxy
					.getOrCreateCustomerProxy(i_customerId);
			// A customer id that cannot be resolved pushes message 1078. It yields DD unless the
			// user part already set a result, which is kept.
			if (customerProxy == null) {
				// error
				mellano.oms.infra.IlSession
						.getSession()
						.getMESSAGE_STACKVal()
						.push(new IlMessage(1078));
				if (retVal == null) {
					return DisplayOfferTP.DD;
				} else
					return retVal;
			}
			ceItr = customerExpressions.iterator();
			while (ceItr.hasNext()) {
				expression = (PcExpression) ceItr.next();
				evaluateStat = expression.evaluate(null, customerProxy, null, null, null, oStatusH);

				if (evaluateStat == false) {
					// if we have FailureExpression, go through it
					if (expression.getOnFailure().isEmpty() == false) {
						ListSet onFailure = new ProtectableListSet(
								expression.getOnFailure());

						onfItr = onFailure.iterator();
						while (onfItr.hasNext()) {
							PcExpression onf = (PcExpression) onfItr.next();
							evaluateStat = onf.evaluate(null, customerProxy, null, null, null, oStatusH);

							// severity is kept under the failed customer expression
							if (!evaluateStat) {
								expressionH.value = onf;
								severityMap.put(expression,
										DisplayOfferTP.DD);
								// DD outranks DA but does not replace an RD from the user part.
								// For example, a previous DA becomes DD, while RD stays RD.
								if (i_checkAllRules) {
									if ((retVal == null)
											|| (retVal == DisplayOfferTP.DA))
										retVal = DisplayOfferTP.DD;
								} else
									return DisplayOfferTP.DD;
							} else {
								returningExpression = onf;
								severityMap.put(expression,
										DisplayOfferTP.DA);
								// A failed customer rule whose on-failure expression passes gives
								// DA, but only when no result was set yet.
								if (retVal == null) {
									retVal = DisplayOfferTP.DA;
								}
							}
						}// end of FaIlure expression go through
					} else {
						// A failed customer rule with no on-failure expressions gives DA, not DD.
						returningExpression = expression;
						severityMap.put(expression, DisplayOfferTP.DA);
						if (retVal == null) {
							retVal = DisplayOfferTP.DA;
						}
					}
				}// end if regular rule has failed
			}// end of customer expressions

			if (ruleInfoGen != null) {
				ruleInfoGen.writeElgRuleData();
			}

			// The holder gets the last expression that produced a DA or RD, or null when none did.
			expressionH.value = returningExpression;
			if (retVal != null) {
				return retVal;
			}

			return DisplayOfferTP.EA;

		} catch (Exception iExc) {
			IlMessage iMessage = new IlMessage(3009,
					iExc, true);
			IlSession.getSession().getMessageStack().push(iMessage);
		} finally {
			if (ruleDebugStarted) {
				RulesImplementation.end();
			}
		}

		// Reached only after an exception; the result is then null, not a DisplayOffer value.
		return oRetVal;
	}

	public DisplayOfferTP.DisplayOffer checkEligibilityForUserAndCustomer(String i_customerId, String i_userId, PcExpressionHolder expressionH, java.util.Map mapExpressionSeverity, boolean i_checkAllRules) {
		// delegates to the check where rules are defined as expressions and
		// evaluated on current customer and user

		return checkEligibilityForUserAndCustomerByType(
				i_customerId, i_userId, expressionH, mapExpressionSeverity,
				i_checkAllRules);
	}

	/**
	 * A null date means the current date; salability is validity in the SL date context.
	 */
	public boolean isSalable(java.util.Date iDate) {
		boolean oRetVal = false;

		try {
			if (iDate == null) {
				iDate = mellano.oms.infra.DateTime.getDate();
			}

			oRetVal = isValidOnDate(DateContextTP.SL, iDate);

		} catch (Exception iExc) {
			IlMessage iMessage = new IlMessage(3009,
					iExc, true);
			IlSession.getSession().getMessageStack().push(iMessage);
		}

		return oRetVal;
	}

	/**
	 * Description: This method supplies information, if the offer has a
	 * mandatory product that can not be sold at iDate.
	 * 
	 * @return true - a mandatory product is not salable at iDate.
	 */

	private boolean hasUnsellableMandatoryProduct(java.util.Date iDate) {
		// Only mandatory relations to products count; optional products and children of other
		// types never make the offer unsellable.
		ListSet rels = getSubRelations();
		Iterator it = rels.iterator();
		while (it.hasNext()) {
			Relation r = (Relation) it.next();
			if ((r.getCHILDVal().getItemTypeVal() == CatalogItemTypeTP.PR)
					&& (r.getIsMandatoryVal() == BooleanValTP.TRUE)
					&& (!r.getCHILDVal().isValidOnDate(DateContextTP.SL,
							iDate))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Stricter than isSalableAndStndAlonOrHasValidRules. Time-limited rules do not count here, and
	 * mandatory products are not checked.
	 */
	public boolean isSalableAndStandAlone(java.util.Date iDate) {
		boolean oRetVal = false;

		try {
			oRetVal = ((getisStandAlone() == BooleanValTP.TRUE) && isSalable(iDate));

		} catch (Exception iExc) {
			IlMessage iMessage = new IlMessage(3009,
					iExc, true);
			IlSession.getSession().getMessageStack().push(iMessage);
		}

		return oRetVal;
	}

	public boolean isSalableOrHasValidTimeLimitedRules(java.util.Date iDate) {
		boolean oRetVal = false;

		try {
			boolean isSellable = false;

			if (isSalable(iDate)) { // Real Salability
				isSellable = true;
			} else { // Time Limited Salability
				// An offer that is not salable still counts when at least one of its expressions
				// is valid on iDate.
				if (hasValidTimeLimitedRules(iDate)) {
					isSellable = true;
				}
			}
			/**
			 * an offer is salable only if all its mandatory products are
			 * salable
			 */
			if (isSellable) {
				isSellable = !hasUnsellableMandatoryProduct(iDate);
			}

			oRetVal = isSellable;

		} catch (Exception iExc) {
			IlMessage iMessage = new IlMessage(3009,
					iExc, true);
			IlSession.getSession().getMessageStack().push(iMessage);
		}

		return oRetVal;
	}

	/**
	 * Description: This method supplies information if current offer is a
	 * standAlone offer that is salable, or time limited salable, on the date
	 * represented by the input argument.
	 * 
	 * @param iDate
	 *            -
	 *            the date on which the check will be made.
	 * 
	 * @return true - if current offer is a valid standAlone and salable/time limited salable on iDate.
	 */
	public boolean isSalableAndStndAlonOrHasValidRules(java.util.Date iDate) {
		// An offer that is not standalone gives false without checking salability or rules.
		boolean oRetVal = false;

		try {
			// first offer need to be stndAlone
			if (getisStandAlone() == BooleanValTP.TRUE) {
				oRetVal = isSalableOrHasValidTimeLimitedRules(iDate);
			}

		} catch (Exception iExc) {
			IlMessage iMessage = new IlMessage(3009,
					iExc, true);
			IlSession.getSession().getMessageStack().push(iMessage);
		}

		return oRetVal;
	}

	/**
	 * Return the salable and standalone offers that contain one or more of the
	 * given components.
	 * 
	 * @param iTemplateId
	 *            - ID of the template
	 * 
	 * 
	 * @return the salable and standalone offers of the component in a listSet
	 */
	public static mellano.epi.util.ListSet getOffersForCompTemplateId(
			String iTemplateId) {
		// Returned only when an exception is caught; message 3009 is pushed first.
		mellano.epi.util.ListSet oRetVal = mellano.epi.util.EpiCollections.EMPTY_LISTSET;

		try {
			NativeQuery query = null;

			// query condition which is dynamically added
			String whereClause = null;

			java.util.List objList = new ArrayList();

			mellano.epi.util.ListSet offersList = new mellano.epi.util.TypedListSet(
					ProductOfferDefinition.class);

			mellano.epi.util.ListSet tempOffersList = null;
			ProductOfferDefinition tempOffer = null;
			int versionId = VersionManager.ms_PcVersionId;
			String versionStr = Integer.toString(versionId);
			java.util.Date componentsSalabilityTime = null;
			java.util.Date currentTime = mellano.oms.infra.DateTime.getDate();

			// A null template id is logged and gives an empty result without querying.
			if (iTemplateId == null) {
				_log.info(
						"Input parameter i_templateId is unknown ");
				return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
			}

			//if ApController.performSalabilityChecks is set to true obtain componentsSalabilityTime
			if ((Queryagent.ms_obtainMode == ObtainPCModeEnum.offersTreeObtainCN) || (Queryagent.ms_obtainMode == ObtainPCModeEnum.noObtainCN)) {
				// In the offers-tree and no-obtain modes, offers are searched in the database.
				// Every other mode goes through the PcTemplateOffers cache in the else branch. The
				// session salability date is used only when salability checks are on; otherwise
				// the current time is used.
				if (mellano.oms.apcore.ApController.performSalabilityChecks) {

					//get the IlSession
					mellano.oms.infra.IlSession session = mellano.oms.infra.IlSession
							.getSession();

					//get the SessionData
					mellano.oms.infra.OmsSessionData sessionData = (mellano.oms.infra.OmsSessionData) session
							.getSessionData();

					//get the componentsSalabilityTime from the sessionData
					componentsSalabilityTime = sessionData
							.getSalabilityChecksDate();
				}

				// check null to get default values
				if (componentsSalabilityTime == null) {
					componentsSalabilityTime = currentTime;
				}

				// build the query condition
				whereClause = " EXISTs (SELECT '1' FROM TBCATALOG_ITEM item WHERE item.ITEM_TYPE='OF' AND item.CID=offer.cid and "
						+ " item.PCVERSION_ID=offer.PCVERSION_ID and item.IS_DELETED='0' AND PCVERSION_ID=(SELECT MAX(PCVERSION_ID) FROM "
						+ " TBCATALOG_ITEM WHERE item.CID=TBCATALOG_ITEM.CID AND TBCATALOG_ITEM.PCVERSION_ID<= %s )"
						// search in sub-relations for PRODUCT
						+ " AND EXISTs ( SELECT /*+index(rel1,tbrelation_6ix) */'1' FROM TBRELATION rel1 WHERE rel1.ROOT_CID=item.CID"
						+ " AND rel1.PCVERSION_ID=item. PCVERSION_ID AND rel1.CHILD_ITEM_TYPE='PR' AND rel1.IS_DELETED='0' AND "

						// search in sub-relations on component
						+ " EXISTs (SELECT /*+index(rel2,tbrelation_6ix) */ '1' FROM TBRELATION rel2 WHERE rel2.CHILD_ITEM_TYPE='CO' AND rel2.ROOT_CID=rel1.CHILD_ID AND rel2.IS_DELETED='0'"
						+ " AND rel2.ASSOCIATION_TYPE <>'RE' AND PCVERSION_ID=(SELECT MAX( PCVERSION_ID) FROM TBCATALOG_ITEM WHERE TBCATALOG_ITEM.CID=rel2.ROOT_CID AND PCVERSION_ID<= %s )"
						+ " and ( rel1.IS_MANDATORY = '1' or EXISTs ( SELECT /*+index(dat TBDATE_3IX)*/ '1' FROM TBDATE dat where dat.cid=rel1.child_ID and "
						+ " dat.PCVERSION_ID=rel2.PCVERSION_ID and TO_DATE(%s,'"
						+ NativeQuery.getSqlDateFormat()
						+ "') <= dat.UNTIL_DATE AND dat.CONTEXT='SL' ))"

						// search in sub-relations on COMPONENT implementing
						// the template
						+ " and EXISTs (SELECT '1' FROM TBCOMPONENT comp WHERE comp.cid=rel2.CHILD_ID AND comp.IMP_COMP_ID = %s "
						+ " AND comp.PCVERSION_ID=(SELECT MAX(PCVERSION_ID) FROM  TBCATALOG_ITEM WHERE rel2.CHILD_ID = TBCATALOG_ITEM.CID AND "
						+ "\tTBCATALOG_ITEM.PCVERSION_ID<= %s ) "

						// Those are the supported cases :
						// 1-Non Refined Mandatory Component => No date needed
						// 2-Non Refined Component => Must have a valid date
						// 3-Refined Component => The refined must have a valid
						// match on a mandatory component or a max>0
						// component with a valid date
						+ " AND (rel2.IS_MANDATORY = '1' OR (NOT EXISTs ( SELECT '1' FROM TBREFINED_RELATION ref WHERE "
						+ " ref.REFINED_RELATION_ID = rel2.RELATION_ID AND ref.ROOT_RELATION_ID = rel1.RELATION_ID AND ref.PCVERSION_ID = rel1.PCVERSION_ID) "
						+ " AND EXISTs ( SELECT /*+index(dat1 TBDATE_3IX)*/ '1' FROM TBDATE dat1 WHERE dat1.cid= comp.cid AND "
						+ " dat1.PCVERSION_ID = comp.PCVERSION_ID AND TO_DATE(%s,'"
						+ NativeQuery.getSqlDateFormat()
						+ "')  <= dat1.UNTIL_DATE AND dat1.CONTEXT='SL'  )) "
						+ " OR  (EXISTs ( SELECT '1' FROM TBREFINED_RELATION ref WHERE "
						+ " ref.REFINED_RELATION_ID = rel2.RELATION_ID AND ref.ROOT_RELATION_ID = rel1.RELATION_ID AND ref.PCVERSION_ID = rel1.PCVERSION_ID "
						+ " AND EXISTs ( SELECT '1' FROM  TBRELATION rel3 WHERE rel3.RELATION_ID = ref.RELATION_ID AND ref.PCVERSION_ID = rel3.PCVERSION_ID "
						+ " AND (rel3.IS_MANDATORY = '1' OR (rel3.MAXIMUM_QUANTITY > 0 AND EXISTs ( SELECT /*+index(dat1 TBDATE_3IX)*/ '1' FROM TBDATE dat1 WHERE dat1.cid= comp.cid and "
						+ " dat1.PCVERSION_ID = comp.PCVERSION_ID AND TO_DATE(%s,'"
						+ NativeQuery.getSqlDateFormat()
						+ "') <= dat1.UNTIL_DATE AND dat1.CONTEXT='SL'  )))))))))))";

				// get IlQuery
				IlQueryHolder queryH = new IlQueryHolder(query);
				mellano.oms.infra.IlQuery.getTheQuery(
						"PCgetCachedOfferAttributes", queryH);
				query = (NativeQuery) queryH.value;

				// set the relevant parameters
				if (query != null) {
					// whereClause holds seven %s markers: offer version, component root version, a
					// salability date, the template id, component version, and two more salability
					// dates. The parameters below are added in the same order, so a change to
					// either side must keep them aligned.
					query.setwhereClause(whereClause);

					query.addParameter(versionId); //offer versionId
					query.addParameter(versionId); //product relation versionId
					// The first date marker gets the current time, while the two later ones, on
					// the component dates, get componentsSalabilityTime.
					query.addParameter(DateTime.getDate());
					// i_templateId
					query.addParameter(iTemplateId);
					query.addParameter(versionId); //component versionId
					query.addParameter(componentsSalabilityTime);
					query.addParameter(componentsSalabilityTime);

					// execute the query
					query.executeQuery(objList);
				}

				// find out if the offers are salable and standalone
				Iterator it;
				// Each found offer is kept only if it is standalone and salable, or has valid
				// time-limited rules, at the current time rather than the salability date. Offers
				// that contain it are collected as well.
				it = objList.iterator();
				while (it.hasNext()) {
					ProductOfferDefinition of = (ProductOfferDefinition) it
							.next();
					tempOffer = of;
					if (tempOffer
							.isSalableAndStndAlonOrHasValidRules(currentTime)) {
						offersList.add(tempOffer);
					}

					// A fresh list per offer, filled through the holder by the recursive walk and
					// then merged into offersList.
					tempOffersList = new mellano.epi.util.TypedListSet(
							ProductOfferDefinition.class);
					ListSetHolder h = new ListSetHolder(tempOffersList);
					getSalableAndStandaloneNestedOffers(tempOffer, h,
							currentTime);
					tempOffersList = (mellano.epi.util.ListSet) h.value;

					if (!tempOffersList.isEmpty()) {
						offersList.addAll(tempOffersList);
					}
				}

				return offersList;
			} else {

				PcTemplateOffers cacheObj = (PcTemplateOffers) PcTemplateOffers
						.find(iTemplateId);
				String templateId = iTemplateId;

				// The cache object is used only once it reports ready. Otherwise every offer is
				// scanned for the template and the result is stored under the template id.
				if ((cacheObj != null) && (cacheObj.isReady())) {
					tempOffersList = new ProtectableListSet(
							cacheObj.getTemplateOFFERsSalable());
				} else {

					// getting all OFFER objects
					offersList = new mellano.epi.util.ProtectableListSet(
							PcTemplateOffers.getOFFERs());

					// getting the partial list : offers linked to iTemplateId,
					// which is cached in cacheObj
					ListSetHolder h = new ListSetHolder(offersList);
					// The cache is filled with i_checkDate false, so no salability date is applied
					// when the offers are cached.
					tempOffersList = checkOffersByTemplate(templateId, h, false);
					offersList = (mellano.epi.util.ListSet) h.value;

					cacheObj = (PcTemplateOffers) Factory.GetOrCreateMem(
							PcTemplateOffers.class, iTemplateId);
					cacheObj.setTemplateId(templateId);
					cacheObj.setTemplateOFFERs(tempOffersList);

					tempOffersList = new ProtectableListSet(
							cacheObj.getTemplateOFFERsSalable());
				}

				// With salability checks on, the cached salable list is filtered again with the
				// session salability date on every call.
				if (mellano.oms.apcore.ApController.performSalabilityChecks) {
					// do a check.

					ListSetHolder h = new ListSetHolder(tempOffersList);
					offersList = new ProtectableListSet(checkOffersByTemplate(
							templateId, h, true));
					tempOffersList = (mellano.epi.util.ListSet) h.value;

					return offersList;
				} else {

					return tempOffersList;
				}
			} // else of offersTree

		} catch (Exception iExc) {
			IlMessage iMessage = new IlMessage(3009,
					iExc, true);
			IlSession.getSession().getMessageStack().push(iMessage);
		}

		// Reached only after an exception, with message 3009 pushed.
		return oRetVal;
	}

	/**
	 * Collects the salable and standalone offers that contain iBaseOffer,
	 * directly or through other offers. This method is called recursively.
	 * 
	 * @param iBaseOffer
	 *            Current iBaseOffer , which starts with the base offer and
	 *            passed on from the recursive execution.
	 * 
	 * @param ioOffersList
	 *            holder of the collected offers
	 * 
	 */
	public static void getSalableAndStandaloneNestedOffers(
			ProductOfferDefinition iBaseOffer, ListSetHolder ioOffersList,
			java.util.Date currentTime) {
		try {
			mellano.epi.util.ListSet domRelations = mellano.epi.util.EpiCollections.EMPTY_LISTSET;

			ProductOfferDefinition tempOffer = null;
			mellano.epi.util.ListSet offersList = new mellano.epi.util.ProtectableListSet(
					(mellano.epi.util.ListSet) ioOffersList.value);

			domRelations = new mellano.epi.util.ProtectableListSet(
					iBaseOffer.getDomRelations());

			Iterator itr = domRelations.iterator();
			Relation rel = null;

			while (itr.hasNext()) {
				rel = (Relation) itr.next();

				// Assumes every parent on a dom relation is an offer. Any other parent throws,
				// which is reported as message 3009 and ends this level of the walk.
				tempOffer = (ProductOfferDefinition) rel.getPARENTVal();

				// A parent that is not salable and standalone is not added, but it is still
				// walked, so salable offers above it are still found. The walk ends only at offers
				// without dom relations.
				if (tempOffer
						.isSalableAndStndAlonOrHasValidRules(currentTime)) {

					offersList.add(tempOffer);

				}

				// The list built so far is handed to the recursive call through the holder and
				// read back afterwards, so additions made deeper are kept.
				ioOffersList.value = offersList;
				// Recursive call
				getSalableAndStandaloneNestedOffers(tempOffer, ioOffersList,
						currentTime);
				offersList = new mellano.epi.util.ProtectableListSet(
						(mellano.epi.util.ListSet) ioOffersList.value);

			}

			ioOffersList.value = offersList;

		} catch (Exception iExc) {
			IlMessage iMessage = new IlMessage(3009,
					iExc, true);
			IlSession.getSession().getMessageStack().push(iMessage);
		}

		return;

	}

	/**
	 * Removes from the offers list the offers that do not contain the given
	 * template.
	 * 
	 * @param i_templateId
	 * @param io_offersListH holder of the offers list to filter
	 * @param i_checkDate whether to check the components salability date
	 * @return the filtered offers list
	 */
	public static mellano.epi.util.ListSet checkOffersByTemplate(
			String i_templateId, ListSetHolder io_offersListH, boolean i_checkDate) {

		boolean isContained = false;
		java.util.Date componentsSalabilityTime = null;

		mellano.epi.util.ListSet io_offersList = new mellano.epi.util.ProtectableListSet(
				(mellano.epi.util.ListSet) io_offersListH.value);

		// A null template id returns an empty list and leaves the holder unchanged.
		if (i_templateId == null) {
			_log.info(
					"Input parameter i_templateId is unknown ");
			return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
		}

		// The date is set only when a date check is asked for and salability checks are on.
		// Otherwise it stays null, and the recursive search then skips its date filter.
		if (i_checkDate && mellano.oms.apcore.ApController.performSalabilityChecks) {		
			//get the IlSession
			mellano.oms.infra.IlSession session = mellano.oms.infra.IlSession.getSession();
			
			//get the SessionData
			mellano.oms.infra.OmsSessionData sessionData = (mellano.oms.infra.OmsSessionData)session.getSessionData();
			
			//get the componentsSalabilityTime from the sessionData
			componentsSalabilityTime = sessionData.getSalabilityChecksDate();			
		

			// get the current time
			if (componentsSalabilityTime == null) {
				componentsSalabilityTime = mellano.oms.infra.DateTime.getDate();
			}
		}

		// scan over the io_offersList and look templateId inside each OFFER-like
		// object
		Iterator it1;
		it1 = io_offersList.iterator();

		while (it1.hasNext()) {
			ProductOfferDefinition p = (ProductOfferDefinition) it1.next();

			isContained = isContainingTemplate(i_templateId, p,
					componentsSalabilityTime);
			if (isContained == false) {
				// remove from io_offersList
				it1.remove();
			}
		}
		// The holder gets the filtered list, so callers can read the result from either the return
		// value or the holder.
		io_offersListH.value = io_offersList;
		return io_offersList;
	}

	/**
	 * Check if the offers contains one or more of the given components.
	 * 
	 * @param i_templateId
	 *            - i_templateId-ID of the template
	 * @param i_offer
	 *            - OFFER like object
	 * 
	 * @return true - the offer contains one or more of the given components<br>
	 */

	/**
	 * build a simplified business logic for this functionality : "Return the
	 * salable and standalone offers that contain one or more of the given
	 * components"
	 * 
	 * 1. we are interested only in OF-CO relations because a template is
	 * always linked to a Component.<br>
	 * 2. If relation has context -> this is refined relation(can be filtered
	 * out)<br>
	 * 3. Valid relations which lead to CO are NESTED only.<br>
	 * 
	 * @param i_offer
	 * @param i_templateId
	 * @return
	 */
	public static boolean isContainingTemplate(String i_templateId, // condition
			ProductOfferDefinition i_offer, java.util.Date i_compSalabilityTime) {

		// Only OF and PR sub-relations valid on i_compSalabilityTime are searched. The first match
		// returns true.
		mellano.epi.util.ListSet relations = new ProtectableListSet(
				i_offer.getRelevantSubRelations(null, null));

		PcCatalogItem item = null;
		PcCatalogItem itemNested = null;
		boolean retVal = false;

		CatalogItemTypeTP.CatalogItemType itemType = null;
		List catalogTypes = new TypedList(CatalogItemTypeTP.CatalogItemType.class);
		catalogTypes.add(CatalogItemTypeTP.OF);
		catalogTypes.add(CatalogItemTypeTP.PR);

		// filterRelsByItemTypes gets relations to certain item type.
		// here we want to get only OFers and products
		i_offer.filterRelsByItemTypes(relations, catalogTypes);

		// filterRelsByDateValidation gets relations valid on the salability time
		i_offer.filterRelsByDateValidation(relations, i_compSalabilityTime,
				Dates.dateContextSalesCN,
				BooleanValTP._0);

		Iterator it = relations.iterator();

		while (it.hasNext()) {
			Relation r = (Relation) it.next();

			item = r.getCHILDVal();

			itemType = item.getItemTypeVal();

			// for offer we search in the sub-relations, for product only in the
			// main relation
			if (itemType == CatalogItemTypeTP.OF) { // itemType=="OF"
				ListSet relationsNested = new ProtectableListSet(
						((CompositeCatalogItem) item).getRelevantSubRelations(null,
								null));

				catalogTypes = EpiCollections.singletonTypedList(
						CatalogItemTypeTP.CatalogItemType.class, CatalogItemTypeTP.PR);
				((CompositeCatalogItem) item).filterRelsByItemTypes(relationsNested,
						catalogTypes);
				((CompositeCatalogItem) item).filterRelsByDateValidation(
						relationsNested, i_compSalabilityTime,
						Dates.dateContextSalesCN,
						BooleanValTP._0);

				// A nested offer is searched one level deep only, through its product relations;
				// offers nested inside it are not followed.
				Iterator itn = relationsNested.iterator();

				while (itn.hasNext()) {
					Relation rns = (Relation) itn.next();

					itemNested = rns.getCHILDVal();
					retVal = isContainingTemplateRecursive(itemNested, rns,
							null, i_templateId, CatalogItemTypeTP.PR,
							i_compSalabilityTime);
					if (retVal) {
						return true;
					}
				}

			}
			else {
				// A product child is searched from its own relation, starting at its main
				// component.
				retVal = isContainingTemplateRecursive(item, r, null, i_templateId, CatalogItemTypeTP.PR, i_compSalabilityTime);
			}
			if (retVal) {
				return true;
			}
		}

		return false;
	}

	/**
	 * build recursively: CO -> CO | PR -> CO .... -> CO -> CO | PR -> Impl
	 * Component Tree functionality : "Return the salable and standalone offers
	 * that contain one or more of the given components"
	 * 
	 */

	public static boolean isContainingTemplateRecursive(PcCatalogItem i_item, // in
			Relation i_rootRelation, // in
			Relation i_prevRelation, // in
			String i_templateId, // in
			CatalogItemTypeTP.CatalogItemType i_itemType, // in
			java.util.Date i_compSalabilityTime	// in
	) {
		ListSet relevantRels = null;
		PcCatalogItem childItem = null;
		boolean retVal = false;

		//get relevant sub-relations to retrieve only non refined and refined and mandatory ones.
		List catalogTypes = EpiCollections.singletonTypedList(
				CatalogItemTypeTP.CatalogItemType.class, CatalogItemTypeTP.CO);

		// A product is searched only through its relation to the main component, without item-type
		// or date filtering on that relation.
		if (i_itemType == CatalogItemTypeTP.PR) { // ProductDefinition

			//if instance of product it has only Product To MainComp relation
			relevantRels = EpiCollections
					.singletonTypedListSet(
							Relation.class,
							((PcProductDefinition) i_item)
							.getRelationToMainComponent());

		} else {
			relevantRels = new mellano.epi.util.ProtectableListSet(
					((CompositeCatalogItem) i_item).getRelevantSubRelations(
							i_rootRelation, i_prevRelation));
			((CompositeCatalogItem) i_item).filterRelsByItemTypes(
					relevantRels, catalogTypes);

			// A composite with no component children ends this branch before any date filtering.
			if (relevantRels.isEmpty() == true) {
				return false;
			}

			// filterRelsByDateValidation gets relations valid on the salability time
			if (i_compSalabilityTime != null) {
				((CompositeCatalogItem) i_item).filterRelsByDateValidation(
						relevantRels, i_compSalabilityTime, DateContextTP.SL,
						BooleanValTP._0);
			}
		}

		// Depth-first over component children. i_rootRelation is passed down unchanged, and the
		// current relation becomes the previous one for the next level.
		Iterator it = relevantRels.iterator();

		while (it.hasNext()) {
			Relation rel = (Relation) it.next();

			if (rel.getAssociationTypeVal() != AssociationTypeTP.RE) { // ASSOCIATION_TYPE != 'RE' (Reference)
				childItem = rel.getCHILDVal();
				CatalogItemTypeTP.CatalogItemType childItemType = childItem.getItemTypeVal();

				// stop the recursion when PR -> CO found and compare templateIds
				// (recursion terminate in case we reached the i_templateId)
				if ((childItem instanceof PcComponentDefinition)
						&& (((PcComponentDefinition) childItem).getImplementedComponentIdVal().equals(i_templateId))) {
					return true;
				}

				// depth-first search
				retVal = isContainingTemplateRecursive(childItem, // in
						i_rootRelation, // in
						rel, // in
						i_templateId, // in
						childItemType, // in
						i_compSalabilityTime // in
				);

				if (retVal == true) {
					// in case recursion find the template in one sub-relation - returns immediately
					return true;
				}
			} // end of if ASSOCIATION_TYPE != 'RE'
		} // end of for each CO_subrelation

		return false;

	}

	/**
	 * Description: This method supplies information, if the offer has valid
	 * time limited rules at currDate.
	 * 
	 * ProductOfferDefinition formal public method.
	 * 
	 * @return true - the offer has valid time limited rules at currDate.
	 * 
	 */

	public boolean hasValidTimeLimitedRules(Date currDate) {
		// Uses the per-day expression cache of getExpressionsVal, so the answer follows the list
		// chosen for the day of currDate. The cast below assumes every expression is a
		// PcExpression.
		ListSet expressions = new ProtectableListSet(getExpressionsVal(currDate));

		// Verify if found an expression valid on currDate
		Iterator itr = expressions.iterator();

		while (itr.hasNext()) {
			PcExpression e = (PcExpression) itr.next();
			if (e.isValidRule(currDate)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns the marketing parameters of this offer, each with the list of
	 * its values.
	 */
	public List getMarketingParameterInfo() {
		// return the cached information
		if (infos != null) {
			return infos;
		}

		// get attributes and build infos
		infos = new LinkedList();

		// A null parameter list still caches the empty infos, so later calls also return it empty.
		if (getmarketingParameters() == null)
			return infos;

		Map mpValues = new HashMap();
		DdsValue vv = null;
		PcMarketingParameter mp = null;
		PcOfferMarketingParameter offerMp = null;
		Iterator itr_cr = getmarketingParameters().iterator();
		while (itr_cr.hasNext()) {
			// get marketing parameter
			offerMp = (PcOfferMarketingParameter) itr_cr.next();
			mp = offerMp.getMarketingParameterVal();

			vv = mp.getDomain().getValidValueObjByCode(
					offerMp.getParameterValueVal());

			// Values are grouped per marketing parameter. For example, three rows P=a, P=b and Q=c
			// give two infos, with P holding [a, b] and Q holding [c].
			if (mpValues.containsKey(mp)) {
				List l = (List) mpValues.get(mp);
				l.add(vv);
			} else {
				List l = new ArrayList();
				l.add(vv);
				mpValues.put(mp, l);
			}
		}

		// Infos follow HashMap key order, not the order of the offer's parameters.
		Iterator itr_hm = mpValues.keySet().iterator();
		while (itr_hm.hasNext()) {
			mp = (PcMarketingParameter) itr_hm.next();
			List values = (List) mpValues.get(mp);

			PcMarketingParameterInfo mpi = (PcMarketingParameterInfo) Factory
					.CreateAnon(PcMarketingParameterInfo.class);
			mpi.setMarketingParameterVal(mp);
			mpi.setVALUEs(values);

			infos.add(mpi);
		}

		return infos;
	}

	/**
	 * Description: This method filter offers input list by application
	 * relations to component. Each application relation to the specific
	 * component is added to the returned list.
	 * 
	 * 
	 * @param cid
	 *            component cid
	 * @param offers
	 *            list of offers to be filtered
	 * 
	 * @return List of relations which apply to component and relevant to the
	 *         offers list.
	 */
	public static List filterApplieToOffer(String cid, List offers) {
		List returnSet = null;

		try {
			returnSet = new java.util.ArrayList();

			// Used to hold interim results.
			Relation tmpRel = null;

			UniqueList pcRelations = new UniqueList();

			List itemTypes = new TypedList(CatalogItemTypeTP.CatalogItemType.class);
			List assocTypes = new TypedList(AssociationTypeTP.AssociationType.class);

			itemTypes.add(CatalogItemTypeTP.PR);
			assocTypes.add(AssociationTypeTP.CN);

			Iterator itr_off = offers.iterator();
			while (itr_off.hasNext()) {
				// The same list is reused for every offer and cleared first, so relations of one
				// offer never leak into the next.
				pcRelations.clear();
				ProductOfferDefinition offer = (ProductOfferDefinition) itr_off.next();
				pcRelations.addAll(offer.getRelevSubRelByParams(null,
						null, itemTypes, assocTypes));
				// An offer with exactly one product CN relation contributes it without checking
				// cid; only offers with several are searched.
				if (pcRelations.size() == 1) {
					returnSet.addAll(pcRelations);
					continue;
				}
				Iterator itr_rel = pcRelations.iterator();
				while (itr_rel.hasNext()) {
					Relation rel = (Relation) itr_rel.next();
					PcProductDefinition product = (PcProductDefinition) rel.getCHILD();
					// A product whose own CID matches gives its relation directly; otherwise its
					// component tree is searched.
					if (product.getCIdVal().equals(cid)) {
						returnSet.add(rel);
						continue;
					}
					tmpRel = getRelevRelationRecursively(product, rel, rel,
							cid);
					if (tmpRel != null)
						returnSet.add(tmpRel);
				}
			}

		} catch (Exception iExc) {
			IlMessage iMessage = new IlMessage(3009,
					iExc, true);
			IlSession.getSession().getMessageStack().push(iMessage);
			// On failure the result is empty rather than a partial list.
			returnSet = EpiCollections.EMPTY_LISTSET;
		}

		return returnSet;
	}

	/**
	 * Description: This methods scan the PC structure to find the relation which
	 * points to iCid.
	 * 
	 * @param catalogItem
	 *            the item to scan
	 * @param rootRelation
	 *            the root relation, returned when iCid is found
	 * @param prvRelation
	 *            the previous relation on the tree
	 * @param iCid
	 *            the cid to look for
	 * @return the root relation if iCid was found, otherwise null
	 * 
	 */
	public static Relation getRelevRelationRecursively(
			PcCatalogItem catalogItem, Relation rootRelation,
			Relation prvRelation, String iCid) {

		Relation oRelation = null;

		List relevantRels = Collections.EMPTY_LIST;

		List itemTypes = new TypedList(CatalogItemTypeTP.CatalogItemType.class);
		List assocTypes = new TypedList(AssociationTypeTP.AssociationType.class);

		PcCatalogItem childItem = null;

		// A product is searched only through its main component relation; its own CID is not
		// compared here.
		if (catalogItem.getItemTypeVal() == CatalogItemTypeTP.PR) {
			PcProductDefinition pDef = (PcProductDefinition) catalogItem;
			relevantRels = EpiCollections
					.singletonListSet(pDef
							.getRelationToMainComponent());
		} else {
			// Component
			if (catalogItem.getCIdVal().equals(iCid)) {
				return rootRelation;
			}

			itemTypes.add(CatalogItemTypeTP.CO);
			assocTypes.add(AssociationTypeTP.CN);

			relevantRels = ((CompositeCatalogItem) catalogItem)
					.getRelevSubRelByParams(rootRelation, prvRelation,
							itemTypes, assocTypes);
		}
		Iterator itr = relevantRels.iterator();

		while (itr.hasNext()) {
			Relation rel = (Relation) itr.next();
			childItem = rel.getCHILDVal();

			oRelation = getRelevRelationRecursively(childItem,
					rootRelation, rel, iCid);
			if (oRelation != null) {
				return oRelation;
			}
		}

		return oRelation;
	}

	/**
	 * Get the relevant offerToOffers objects for this offer.
	 * 
	 * @return ListSet of relevant offerToOffers objects (by the 'from' column of
	 *         1.._c relation)
	 */
	protected ListSet getRelevantOfferToOffers() {

		ListSet offerToOffersLS = null;

		String queryName = "OfferToOffersBySourceOfferCID";
		IlQueryHolder offerToOffersQueryH = new IlQueryHolder();
		// A lookup or execution failure pushes message 725 with the query name and gives an empty
		// list, not null.
		if (IlQuery.getTheQuery(queryName, offerToOffersQueryH) != ErrorCode.successCN) {
			IlMessage msg = new IlMessage(725,
					queryName);
			IlSession.getSession().getMessageStack().push(msg);
			offerToOffersLS = EpiCollections.EMPTY_LISTSET;
			return offerToOffersLS;
		}
		NativeQuery offerToOffersQuery = (NativeQuery) offerToOffersQueryH.value;

		String srcOfferCID = getCIdVal();

		//Add with condition
		offerToOffersQuery.setWith(OmHooks.getRelevantOfferToOffersWithCondition());
		// With-parameters are positional: source offer CID first, then the catalog version id.
		offerToOffersQuery.addWithParameter(srcOfferCID);
		offerToOffersQuery.addWithParameter(Integer
				.valueOf(VersionManager.ms_PcVersionId));

		offerToOffersLS = new TypedListSet(PcOfferToOffers.class);

		if (offerToOffersQuery.executeQuery(offerToOffersLS) != ErrorCode.successCN) {
			IlMessage msg = new IlMessage(725,
					queryName);
			IlSession.getSession().getMessageStack().push(msg);
			offerToOffersLS = EpiCollections.EMPTY_LISTSET;
		}

		return offerToOffersLS;

	}

	/**
	 * Map 1.._c relations by their role into associated hash. The map is
	 * calculated once and kept on this offer.
	 */
	@SuppressWarnings("unchecked")
	public synchronized Map<ProductOfferingRelationRoleTP.ProductOfferingRelationRole, List<PcOfferToOffers>> mapPcOfferToOffersByRoles() {

		// The map is built once per offer and then kept. An empty result, including one after a
		// query failure, is kept as well, and the cached map itself is returned.
		if (role2PcOfferToOffersMap == null) {

			//Calculate the map
			role2PcOfferToOffersMap = new HashMap<ProductOfferingRelationRoleTP.ProductOfferingRelationRole, List<PcOfferToOffers>>();

			ListSet relevantOfferToOffers = getRelevantOfferToOffers();
			Iterator it = relevantOfferToOffers.iterator();
			while (it.hasNext()) {
				PcOfferToOffers offerToOffers = (PcOfferToOffers) it.next();
				ProductOfferingRelationRoleTP.ProductOfferingRelationRole role = offerToOffers.getrelationRole();
				List<PcOfferToOffers> lstOfferToOffers = role2PcOfferToOffersMap.get(role);
				if (lstOfferToOffers == null) {
					lstOfferToOffers = new ArrayList<PcOfferToOffers>();
				}
				lstOfferToOffers.add(offerToOffers);
				role2PcOfferToOffersMap.put(role, lstOfferToOffers);
			}
		}

		return role2PcOfferToOffersMap;
	}

	/**
	 * Get the matching(relevant) pc offer to offers for the given roles
	 * 
	 * @param roles
	 *            The roles of interest
	 * @return List<PcOfferToOffers> the matching relevant pc offer to offers
	 */
	public List<PcOfferToOffers> getRelevantPcOfferToOffersByRoles(
			List<ProductOfferingRelationRoleTP.ProductOfferingRelationRole> roles) {

		// Use map in class cache
		List<PcOfferToOffers> retVal = new ArrayList<PcOfferToOffers>();
		Map<ProductOfferingRelationRoleTP.ProductOfferingRelationRole, List<PcOfferToOffers>> role2PcOfferToOffersMapRef = mapPcOfferToOffersByRoles();
		// Add to return value list those which in our roles of interest
		for (ProductOfferingRelationRoleTP.ProductOfferingRelationRole role : roles) {
			// A role listed twice in roles adds its relations twice; the result follows the order
			// of roles.
			List<PcOfferToOffers> lstOfferToOffers = role2PcOfferToOffersMapRef.get(role);
			if (lstOfferToOffers != null) {
				retVal.addAll(lstOfferToOffers);
			}
		}

		return retVal;
	}

	/**
	 * Returns this offer if it is sellable, otherwise null
	 * 
	 */

	@Override
	public mellano.oms.pc.PcCatalogItem getOfferOfSellableItem() {

		PcCatalogItem offer = null;

		// check if I am sellable then I am the nearest parent , else return null
		if (getSellableIndVal() == true) {
			offer = this;
		}

		return offer;
	}

	/**
	 * Get suitable SellableItem related to this (self) offer
	 * 
	 * @return PcCatalogItem the sellable item
	 */
	public PcCatalogItem getSellableItem() {

		PcCatalogItem sellableItem = null;

		if (getSellableIndVal() == true) {
			return this; // recursion terminator
		}
		else {

			// go over the sub relations and look for a sellable item under
			// the products
			List<Relation> subRelations = getRelevantSubRelations(null);
			// Only product children are searched, in relation order, and the first sellable item
			// found is returned.
			if (subRelations != null) {
				for (Iterator iter = subRelations.iterator(); iter.hasNext();) {
					Relation rel = (Relation) iter.next();
					PcCatalogItem child = rel.getCHILDVal();

					// search only under products
					if (child.getItemTypeVal() == CatalogItemTypeTP.PR) {

						// The product gets its own relation from this offer to look below.
						sellableItem = ((PcProductDefinition) child).getSellableItem(rel);
						if (sellableItem != null) {
							// success
							return sellableItem;
						}
					}
				}
			}
		}

		return sellableItem;
	}

	/**
	 * True when the offer has more than one product sub-relation, or one with minimum quantity
	 * above 1. For example, one product with minimum 2 is a bundle; one with minimum 1 is not.
	 */
	public boolean isBundle() {
		List<Relation> subRelations = getSUB_RELATIONs();
		int counter = 0;
		if (subRelations != null) {
			for (Relation rel : subRelations) {
				PcCatalogItem child = rel.getCHILDVal();
				if (child.getItemTypeVal() == CatalogItemTypeTP.PR) {
					// The count runs before the quantity check, so the second product relation
					// returns true whatever its quantities.
					if (++counter > 1) {
						return true;
					}
					if (rel.getMinimumQuantityVal() > 1) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public List<Relation> getSalableProducts() {

		// Stays null unless salability checks are on; that null is passed to the date filters
		// below.
		Date salabilityDate = null;
		// Calculate current salability date
		if (mellano.oms.apcore.ApController.performSalabilityChecks) {
			// Get the IlSession
			IlSession session = IlSession.getSession();
			// Get the SessionData
			OmsSessionData sessionData = (OmsSessionData) session
					.getSessionData();
			// Get the componentsSalabilityTime from the sessionData
			salabilityDate = sessionData.getSalabilityChecksDate();
		}

		// build list of item types we are interested in
		List<CatalogItemTypeTP.CatalogItemType> itemTypes = new ArrayList<CatalogItemTypeTP.CatalogItemType>();
		itemTypes.add(CatalogItemTypeTP.PR);
		ListSet sellProductsRelations = new UniqueList(getSubRelations());
		filterRelsByItemTypes(sellProductsRelations, itemTypes);
		// Keep only sub relations salable on the salability date
		filterRelsByDateValidation(sellProductsRelations,
				salabilityDate,
				DateContextTP.SL, null, null);

		if (sellProductsRelations != null) {
			for (Iterator it = sellProductsRelations.iterator(); it.hasNext();) {
				Relation relation = (Relation) it.next();
				PcCatalogItem product = relation.getCHILDVal();
				// A product is dropped when its relation to the main component is not salable on
				// the same date.
				ListSet relToMain = new UniqueList();
				relToMain.add(((PcProductDefinition) product).getRelationToMainComponent());
				filterRelsByDateValidation(relToMain,
										   salabilityDate,
										   DateContextTP.SL,
										   null, null);
				if ((relToMain == null) || relToMain.isEmpty()) {
					it.remove();
				}
			}
		}

		return sellProductsRelations; 
	}

}
