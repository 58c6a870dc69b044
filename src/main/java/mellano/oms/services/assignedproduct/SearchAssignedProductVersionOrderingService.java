/*
 * Looks up one assigned product by ID and returns output records for those of its versions that
 * match an optional state filter and an optional start-date filter. invoke drives the work:
 * validateInput copies the search parameters from the input struct into fields and checks them,
 * filterByProductState and then filterByEffectiveSinceDate narrow the versions, and
 * createOutputList builds the records. While building them it also collects installation address
 * IDs and root customer IDs into two lists exposed by getters. Parameters and collected IDs live
 * in instance fields, so each call overwrites the previous call's parameters while the ID lists
 * keep growing.
 */
package mellano.oms.services.assignedproduct;

import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApObj;
import mellano.oms.apcore.ApOwnerReference;
import mellano.oms.apcore.ApVersion;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.infra.exceptions.OmsInvalidUsageException;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.services.datatypes.assignedproduct.OrderingAssignedProductRef;
import mellano.oms.services.datatypes.assignedproduct.OrderingSearchAssignedProductVersion;
import mellano.oms.services.datatypes.assignedproduct.OrderingSearchAssignedProductVersionInput;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class SearchAssignedProductVersionOrderingService {

	/**
	 * The strings below name input parameters and are passed as message arguments so that an error
	 * can say which parameter failed.
	 */
	private static final String APIDOPERATOR = "APIDOperator";

	private static final String ASSIGNED_PRODUCT_IDOPERATOR = "AssignedProductIDOperator";

	private static final String ASSIGNED_PRODUCT_ID = "AssignedProductID";

	private static final String PRODUCT_STATE_OPERATOR = "ProductStateOperator";

	private static final String PRODUCT_STATE = "ProductState";

	private static final String EITHER_EFFECTIVE_SINCE_DATES_OR_EFFECTIVE_SINCE_DATE_OPERATOR = "Either EffectiveSinceDates or EffectiveSinceDateOperator";

	private static final String EFFECTIVE_SINCE_DATES = "EffectiveSinceDates";

	private static final String EFFECTIVE_SINCE_DATE_OPERATOR = "EffectiveSinceDateOperator";

	private static final String ORDERING_SEARCH_ASSIGNED_PRODUCT_VERSION_INPUT = "OrderingSearchAssignedProductVersionInput";

	private static final String EMPTY_STRING = "";

	private static final String THE_ASSIGNED_PRODUCT_WITH_THE_ID = "The Assigned Product with the ID: ";

	// Versions states fields.
	private static final String BOTH = "BO";
	/**
	 * ORDERED and ASSIGNED are compared with the code of a version's state; BOTH is intercepted by
	 * filterByProductState before any such comparison and stands for the two together.
	 */
	private static final String ORDERED = "OR";
	private static final String ASSIGNED = "AS";

	/**
	 * Filled by readInput from the input struct and read by the validators and by invoke, so
	 * readInput must run before either of them.
	 */
	private String APID = null;
	private String productState = null;
	private Date[] effectiveSinceDates = null;

	// Operators:
	private String APIDOperator = null;
	private String productStateOperator = null;
	private String effectiveSinceDateOperator = null;

	// Context lists.
	private ListSet rootCustomerIDs = new TypedListSet(
			java.lang.String.class);
	/**
	 * Both ID lists are created once per instance and never cleared here; every invoke appends to
	 * them through populateCustomerDetailsLists.
	 */
	private ListSet addressIDs = new TypedListSet(
			java.lang.String.class);

	// Output list.
	private OrderingSearchAssignedProductVersion[] output;

	// Input struct.
	private OrderingSearchAssignedProductVersionInput input;

	public SearchAssignedProductVersionOrderingService() {
	}

	public OrderingSearchAssignedProductVersion[] getOutput() {
		return output;
	}

	public void setInput(OrderingSearchAssignedProductVersionInput input) {
		this.input = input;
	}

	/**
	 * Checks run in a fixed order (input present, then ID, state, dates), and the first failure
	 * throws an exception carrying just that one message, so a caller sees at most one problem per
	 * call.
	 */
	public void validateInput(
			OrderingSearchAssignedProductVersionInput input)
			throws OmsInvalidUsageException {
		List messages = new ArrayList();
		IlMessage msg = null;

		// Null is rejected before readInput, which would otherwise dereference it.
		if (input == null) {
			// Missing input parameter.
			msg = new IlMessage(
					1000089,
					new String[] { ORDERING_SEARCH_ASSIGNED_PRODUCT_VERSION_INPUT },
					true);
			messages.add(msg);
			throw new OmsInvalidUsageException(messages);
		}

		// Read the parameters form the input structure.
		readInput(input);

		// Check parameters values.
		validateAPID();

		validateProductState();

		validateEffectiveSinceDate();
	}

	/**
	 * The date pair is optional as a whole: giving neither part means no date search, giving only
	 * one part is an error, and the array length must fit the operator.
	 */
	private void validateEffectiveSinceDate()
			throws OmsInvalidUsageException {
		List messages = new ArrayList();
		IlMessage msg = null;

		if (effectiveSinceDateOperator == null
				&& effectiveSinceDates == null) {
			// The EffectiveSinceDate parameters are both empty thus search is
			// not by effectiveSinceDate.
			return;
		} else {
			if (effectiveSinceDateOperator == null) {
				msg = new IlMessage(396,
						new String[] { EFFECTIVE_SINCE_DATE_OPERATOR }, true);
				messages.add(msg);
				throw new OmsInvalidUsageException(messages);
			}

			if (effectiveSinceDates == null) {
				msg = new IlMessage(396,
						new String[] { EFFECTIVE_SINCE_DATES }, true);
				messages.add(msg);
				throw new OmsInvalidUsageException(messages);
			}
		}

		// Only BETWEEN, EQUALS, GREATER_THAN and LESS_THAN pass; NOT_EQUALS, which the state
		// search accepts, is refused for dates.
		if (effectiveSinceDateOperator
				.equals(OrderingSearchAssignedProductVersionInput
						.getBETWEEN())
				|| effectiveSinceDateOperator
						.equals(OrderingSearchAssignedProductVersionInput
								.getEQUALS())
				|| effectiveSinceDateOperator
						.equals(OrderingSearchAssignedProductVersionInput
								.getGREATER_THAN())
				|| effectiveSinceDateOperator
						.equals(OrderingSearchAssignedProductVersionInput
								.getLESS_THAN())) {
			// Valid EffectiveSinceDateOperator.
		} else {
			// Invalid parameter value.
			msg = new IlMessage(
					396,
					new String[] { EFFECTIVE_SINCE_DATE_OPERATOR }, true);
			messages.add(msg);
			throw new OmsInvalidUsageException(messages);
		}

		// BETWEEN needs exactly a lower and an upper bound; one date, three dates or an empty
		// array are all rejected.
		if ((effectiveSinceDateOperator
				.equals(OrderingSearchAssignedProductVersionInput.getBETWEEN()))
				&& (effectiveSinceDates.length != 2)) {
			msg = new IlMessage(
					396,
					new String[] { EITHER_EFFECTIVE_SINCE_DATES_OR_EFFECTIVE_SINCE_DATE_OPERATOR },
					true);
			messages.add(msg);
			throw new OmsInvalidUsageException(messages);
		}

		if ((effectiveSinceDateOperator
				.equals(OrderingSearchAssignedProductVersionInput.getEQUALS()))
				|| (effectiveSinceDateOperator
						.equals(OrderingSearchAssignedProductVersionInput.getGREATER_THAN()))
				|| (effectiveSinceDateOperator
						.equals(OrderingSearchAssignedProductVersionInput.getLESS_THAN()))) {
			// Single-date operators need exactly one element, so EQUALS with two dates fails here
			// even though filtering would only read the first.
			if (effectiveSinceDates.length != 1) {
				msg = new IlMessage(
						1000089,
						new String[] { EITHER_EFFECTIVE_SINCE_DATES_OR_EFFECTIVE_SINCE_DATE_OPERATOR },
						true);
				messages.add(msg);
				throw new OmsInvalidUsageException(messages);
			}
		}
	}

	/**
	 * Same pairing rule as for dates: both parts absent means no state search, and exactly one
	 * part absent is an error.
	 */
	private void validateProductState() throws OmsInvalidUsageException {
		List messages = new ArrayList();
		IlMessage msg = null;

		// The state parameters are both empty thus search is not by state.
		if (productState == null && productStateOperator == null) {
			return;
		} else {
			if (productState == null) {
				// Missing input parameter ProductState
				msg = new IlMessage(396,
						new String[] { PRODUCT_STATE }, true);
				messages.add(msg);
				throw new OmsInvalidUsageException(messages);
			}
			if (productStateOperator == null) {
				// Missing input parameter ProductStateOperator
				msg = new IlMessage(396,
						new String[] { PRODUCT_STATE_OPERATOR }, true);
				messages.add(msg);
				throw new OmsInvalidUsageException(messages);
			}
		}

		// A blank state passes this check, and invoke later treats it as no state and filters with
		// BO. Any other value must be exactly OR, AS or BO, with case and surrounding spaces
		// significant, so "OR " is rejected.
		if ((!productState.trim().equals(EMPTY_STRING))
				&& (!productState.equals(ORDERED)) && (!productState.equals(ASSIGNED))
				&& (!productState.equals(BOTH))) {
			// Invalid parameter value.
			msg = new IlMessage(1000037,
					new String[] { PRODUCT_STATE, productState }, true);
			messages.add(msg);
			throw new OmsInvalidUsageException(messages);
		}

		// The state operator may only be EQUALS or NOT_EQUALS; filterByProductState recognises no
		// other value.
		if ((!productStateOperator
				.equals(OrderingSearchAssignedProductVersionInput.getEQUALS()))
				&& (!productStateOperator
						.equals(OrderingSearchAssignedProductVersionInput.getNOT_EQUALS()))) {

			// Invalid parameter value.
			msg = new IlMessage(1000037,
					new String[] { PRODUCT_STATE_OPERATOR, productStateOperator },
					true);
			messages.add(msg);
			throw new OmsInvalidUsageException(messages);
		}
	}

	/**
	 * Unlike state and date, the ID is mandatory, and EQUALS is the only operator allowed,
	 * matching invoke's lookup of a single product.
	 */
	private void validateAPID() throws OmsInvalidUsageException {
		List messages = new ArrayList();
		IlMessage msg = null;

		// A blank or all-space ID counts as missing.
		if (APID == null || APID.trim().equals(EMPTY_STRING)) {
			// Missing input parameter AssignedProductID
			msg = new IlMessage(1000089,
					new String[] { ASSIGNED_PRODUCT_ID }, true);
			messages.add(msg);
			throw new OmsInvalidUsageException(messages);
		} else {
			if (APIDOperator == null) {
				// Missing input parameter AssignedProductIDOperator
				msg = new IlMessage(1000089,
						new String[] { ASSIGNED_PRODUCT_IDOPERATOR }, true);
				messages.add(msg);
				throw new OmsInvalidUsageException(messages);
			}
			if (!APIDOperator
					.equals(OrderingSearchAssignedProductVersionInput.getEQUALS())) {
				// Invalid parameter value.
				msg = new IlMessage(1000037,
						new String[] { APIDOPERATOR, APIDOperator }, true);
				messages.add(msg);
				throw new OmsInvalidUsageException(messages);
			}
		}
	}

	/**
	 * Every parameter field is overwritten, with null where the struct has no value, so values
	 * from an earlier call never carry into this one.
	 */
	private void readInput(OrderingSearchAssignedProductVersionInput input) {
		// Get the parameters' values.
		APID = input.getAssignedProductID();
		productState = input.getProductState();
		effectiveSinceDates = input.getEffectiveSinceDate();
		APIDOperator = input.getAssignedProductIDOperator();
		productStateOperator = input.getProductStateOperator();
		effectiveSinceDateOperator = input.getEffectiveSinceDateOperator();
	}

	/**
	 * Order matters: validation fills the fields that the lookup and both filters read. The state
	 * filter always runs, the date filter runs only when a date search was given, and the result
	 * holds one output record per surviving version.
	 */
	public ListSet invoke(OrderingSearchAssignedProductVersionInput input)
			throws OmsInvalidUsageException, APEntityNotFoundException,
			OmsInvalidUsageException {
		// Validate input parameters.
		validateInput(input);

		// Get all the versions of the Assigned Product with the APID.

		ApObj obj = ApObj.getObjById(APID);

		// An unknown ID is reported as not found rather than as an empty result.
		if (null == obj) {
			throw new APEntityNotFoundException(THE_ASSIGNED_PRODUCT_WITH_THE_ID
					+ APID + " was not found.", new OrderingAssignedProductRef());
		}

		ListSet allVersions = obj.getAllVersions();

		// Only a null version list is an error; an empty one falls through and yields an empty
		// result.
		if (null == allVersions) {
			throw new APEntityNotFoundException(THE_ASSIGNED_PRODUCT_WITH_THE_ID
					+ APID + " has no version.", new OrderingAssignedProductRef());
		}

		ListSet filteredVersions;

		// A non-blank state has already been checked to be OR, AS or BO, so it is passed through
		// as given.
		if (null != productState && !productState.trim().equals(EMPTY_STRING)) {
			filteredVersions = filterByProductState(allVersions, productState);
		} else {

			// Reached when both state parameters were absent, or the state was blank with an
			// operator given. Defaulting the field to EQUALS makes the BO filter keep every AS and
			// OR version; with a blank state and NOT_EQUALS the field is kept, and the filter then
			// keeps only versions in neither state.
			if (null == productStateOperator
					|| productStateOperator.trim().equals(EMPTY_STRING)) {
				productStateOperator = OrderingSearchAssignedProductVersionInput
						.getEQUALS();
			}

			// Filter only by operator.
			filteredVersions = filterByProductState(allVersions, BOTH);
		}

		// The length check is a guard on top of validation, which already demands one or two dates
		// whenever an operator and dates are given.
		if (null != effectiveSinceDateOperator
				&& null != effectiveSinceDates
				&& effectiveSinceDates.length != 0) {

			// First parameter is the list of Versions, second is the array of
			// dates, third is the operator.
			filteredVersions = filterByEffectiveSinceDate(filteredVersions,
					effectiveSinceDates, effectiveSinceDateOperator);
		}

		// Result elements are output records, not versions; the filtered version list is not
		// returned.
		ListSet outputList = new TypedListSet(
				OrderingSearchAssignedProductVersion.class);
		createOutputList(outputList, filteredVersions);

		return outputList;
	}

	/**
	 * private method to create the returned object list
	 * 
	 * @param outputList
	 * @param filteredVersions
	 */
	private void createOutputList(ListSet outputList, ListSet filteredVersions) {

		// Output follows the order of the filtered list, one record per version.
		for (Iterator itr = filteredVersions.iterator(); itr.hasNext();) {
			ApVersion workVersion = ((ApVersion) itr.next());

			String orderActionID = workVersion.getOrderActionIdVal();

			// Creator and sales channel stay empty strings, not null, when the version has no
			// order action.
			String versionCreatorID = EMPTY_STRING;
			String salesChannel = EMPTY_STRING;

			OmOrderAction oa = workVersion.getOrderActionVal();
			if (null != oa) {
				versionCreatorID = workVersion.getOrderActionVal()
						.getCreatorIdVal();
				salesChannel = workVersion.getOrderActionVal()
						.getSalesChannelVal();
			}

			// Populate all the relevant parameters.
			ApItem apItem = (ApItem) workVersion;
			// Each version is treated as an ApItem; a non-main item takes its action type and its
			// fallback address and owner from its main item, while a main item serves as its own.
			ApItem mainProduct = null;
			ChargeEventTP.ChargeEvent OAType = null;
			if (!apItem.isMain()) {
				mainProduct = apItem.getMainItem();
				OAType = mainProduct.getActionTypeVal();
			} else {
				mainProduct = apItem;
				OAType = mainProduct.getActionTypeVal();
			}

			OrderingSearchAssignedProductVersion assignedProductVersion = new OrderingSearchAssignedProductVersion();

			assignedProductVersion.setOrderActionID(orderActionID);
			assignedProductVersion.setVersionCreator(versionCreatorID);
			assignedProductVersion.setVersionCreationSalesChannel(salesChannel);
			assignedProductVersion.setAssignedProductActionType(OAType);
			assignedProductVersion.setProduct(apItem);

			// Only AS and OR versions get a context here; a version in any other state is passed
			// on without one.
			if (apItem.getVersionStateVal() == APStateTP.AS) {
				// as its only the APVersion and no AO. then for the related
				// parties to work properly one needs to set the job date as the
				// effective date of the the assigned product version.
				apItem.setContext(null, apItem.getStartDateVal(), true);
			} else if (apItem.getVersionStateVal() == APStateTP.OR) {
				// If its an OR version, need to set the Version's AO as the
				// context.
				apItem.setOrderActionContext(apItem.getOrderActionVal());
			}

			// Called after mainProduct is resolved, because mainProduct is the fallback source for
			// both the address and the owner.
			populateCustomerDetailsLists(apItem, mainProduct);

			outputList.add(assignedProductVersion);
		}

	}

	/**
	 * populates the address IDs and root customer IDs lists, for the related
	 * parties assembler.
	 * 
	 * @param apItem
	 * @param mainProduct
	 */
	private void populateCustomerDetailsLists(ApItem apItem, ApItem mainProduct) {

		// Add the installation address ID.
		if (null != apItem.getInstallationAddressIdVal()) {
			// The version's own installation address wins; the main product's is used only when
			// the version has none, and nothing is added when both are null.
			addressIDs.add(apItem.getInstallationAddressIdVal());
		} else {
			if (null != mainProduct.getInstallationAddressIdVal()) {
				addressIDs.add(mainProduct.getInstallationAddressIdVal());
			}
		}

		// Get the owner Details.
		String rootCustomerID = null;
		// Owner resolution follows the same fallback: first the version, then its main product.
		ApOwnerReference owner = apItem.getOwner();
		if (null == owner) {
			owner = mainProduct.getOwner();
		}
		if (owner != null) {
			rootCustomerID = owner.getrootCustomerID();
		}

		// Add the rootCustomerID.
		if (null != rootCustomerID) {
			rootCustomerIDs.add(rootCustomerID);
		}
	}

	/**
	 * Filter the versions list by product state, using the current product
	 * state operator (equals/not equals).
	 * 
	 * @param allVersions
	 * @param prodState
	 *            available states: AS/OR/BO
	 * @return <code>List</code> of filtered versions.
	 */
	public ListSet filterByProductState(ListSet allVersions, String prodState) {

		// Starts empty and is returned empty when the operator field is neither EQUALS nor
		// NOT_EQUALS.
		ListSet filteredList = new TypedListSet(ApVersion.class);
		ListSet filteredList1 = new TypedListSet(ApVersion.class);

		// BO means AS or OR. The result lists all AS versions before all OR versions rather than
		// in the input order. Under EQUALS, versions in any other state are dropped.
		if (prodState.equals(BOTH)) {

			if (null != productStateOperator
					&& productStateOperator
							.equals(OrderingSearchAssignedProductVersionInput
									.getEQUALS())) {
				// The recursive calls read the same operator field, so each of them runs the plain
				// per-state loop below.
				filteredList = filterByProductState(allVersions, ASSIGNED);
				filteredList1 = filterByProductState(allVersions, ORDERED);
				filteredList.addAll(filteredList1);
			} else if (null != productStateOperator
					&& productStateOperator
							.equals(OrderingSearchAssignedProductVersionInput
									.getNOT_EQUALS())) {
				// Keeps the versions that are in neither state.
				filteredList = filterByProductState(
						filterByProductState(allVersions, ASSIGNED), ORDERED);
				// With versions in AS, OR and a third state, the inner call drops AS, leaving OR
				// and the third, and the outer call drops OR, leaving only the third.
				return filteredList;
			}

		} else {

			for (Iterator itr = allVersions.iterator(); itr.hasNext();) {
				ApVersion version = ((ApVersion) itr.next());

				// The operator comes from the field, not from a parameter, so callers must have
				// set productStateOperator; invoke does this through readInput or its EQUALS
				// default.
				if (null != productStateOperator
						&& productStateOperator
								.equals(OrderingSearchAssignedProductVersionInput
										.getEQUALS())) {
					if (version.getVersionStateVal().getCode()
							.equals(prodState)) {

						filteredList.add(version);
					}
				} else if (null != productStateOperator
						&& productStateOperator
								.equals(OrderingSearchAssignedProductVersionInput
										.getNOT_EQUALS())) {
					if (version.getVersionStateVal().getCode()
							.equals(prodState) == false) {
						filteredList.add(version);
					}
				}
			}
		}

		return filteredList;
	}

	/**
	 * Filter list of versions by effectiveSinceDate.
	 * 
	 * @param unfilteredList
	 * @param effectiveSinceDate
	 * @param effectiveSinceDateOper
	 * @return <code>List</code> of filtered versions.
	 */
	public ListSet filterByEffectiveSinceDate(ListSet unfilteredList,
			Date[] effectiveSinceDate, String effectiveSinceDateOper) {

		// Versions without a start date are skipped by every operator, and an operator that
		// matches none of the four branches yields an empty list.
		ListSet filteredWithDates = new TypedListSet(ApVersion.class);

		if (effectiveSinceDateOper
				.equals(OrderingSearchAssignedProductVersionInput.getBETWEEN())) {

			// Relies on the array holding exactly two dates, which validateEffectiveSinceDate
			// ensures for BETWEEN.
			Date startBetweenDate = effectiveSinceDate[0];
			Date endBetweenDate = effectiveSinceDate[1];

			for (Iterator itr = unfilteredList.iterator(); itr.hasNext();) {
				ApVersion version = ((ApVersion) itr.next());

				Date startDateOfVersion = version.getStartDateVal();
				if (startDateOfVersion != null) {
					// Both bounds are inclusive: with bounds at times 5 and 10, starts at 5, 7 and
					// 10 are kept and a start at 11 is dropped. If the lower bound is after the
					// upper one, only starts equal to one of the bounds pass.
					if ((startDateOfVersion.after(startBetweenDate) && startDateOfVersion
							.before(endBetweenDate))
							|| startDateOfVersion.equals(startBetweenDate)
							|| startDateOfVersion.equals(endBetweenDate)) {
						filteredWithDates.add(version);
					}
				}
			}
		}

		if (effectiveSinceDateOper
				.equals(OrderingSearchAssignedProductVersionInput.getLESS_THAN())) {

			Date dateLessThan = effectiveSinceDate[0];

			for (Iterator itr = unfilteredList.iterator(); itr.hasNext();) {
				ApVersion version = ((ApVersion) itr.next());

				Date startDateOfVersion = version.getStartDateVal();

				if (startDateOfVersion != null) {
					// The comparison is strict: a start equal to the given date is excluded,
					// unlike under BETWEEN.
					if (startDateOfVersion.before(dateLessThan)) {
						filteredWithDates.add(version);
					}
				}
			}
		}

		if (effectiveSinceDateOper
				.equals(OrderingSearchAssignedProductVersionInput.getGREATER_THAN())) {

			Date dateGreaterThan = effectiveSinceDate[0];

			for (Iterator itr = unfilteredList.iterator(); itr.hasNext();) {
				ApVersion version = ((ApVersion) itr.next());

				Date startDateOfVersion = version.getStartDateVal();

				if (startDateOfVersion != null) {
					// Also strict, so a start exactly at the given date is dropped.
					if (startDateOfVersion.after(dateGreaterThan)) {
						filteredWithDates.add(version);
					}
				}
			}
		}

		if (effectiveSinceDateOper
				.equals(OrderingSearchAssignedProductVersionInput.getEQUALS())) {

			Date dateEquals = effectiveSinceDate[0];

			for (Iterator itr = unfilteredList.iterator(); itr.hasNext();) {
				ApVersion version = ((ApVersion) itr.next());

				Date startDateOfVersion = version.getStartDateVal();

				if (startDateOfVersion != null) {
					// Date.equals compares to the millisecond, so a start on the same day but at
					// another time does not match.
					if (startDateOfVersion.equals(dateEquals)) {
						filteredWithDates.add(version);
					}
				}
			}
		}
		return filteredWithDates;
	}

	public ListSet getAddressIDs() {
		return addressIDs;
	}

	/**
	 * Replacing the list changes where later invoke calls append address IDs; the getter returns
	 * this live list, not a copy.
	 */
	public void setAddressIDs(ListSet addressIDs) {
		this.addressIDs = addressIDs;
	}

	public ListSet getRootCustomerIDs() {
		return rootCustomerIDs;
	}

	/**
	 * As with address IDs, later invoke calls add root customer IDs to whatever list is set here.
	 */
	public void setRootCustomerIDs(ListSet rootCustomerIDs) {
		this.rootCustomerIDs = rootCustomerIDs;
	}

}
