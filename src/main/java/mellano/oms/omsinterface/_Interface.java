/*
 * Acts as the envelope element of the OMS interface, with one slot for each of 47 operation
 * elements such as Amend, CreateSubscriber, GetCustomerInfo and UpdateSubscriber. Each slot is a
 * nullable field with a getter and a setter. putElement fills a slot from an incoming name/value
 * pair, and getElements emits every non-null slot into the map provided by XmlElementCls. Nothing
 * in this class limits how many slots are filled at once, so every operation that is set is
 * emitted together. Attributes get no handling of their own.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import java.io.Serializable;
import java.util.Map;

/**
 * Element Interface of the OMS interface.
 */
public class _Interface extends XmlElementCls implements Serializable
{
	/**
	 * Calls OmsInterfaceGrammar.create() on every invocation instead of holding the grammar in a
	 * field, the same way the other element classes shown do.
	 */
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }

	/**
	 * Returns the superclass's attribute map unchanged, because this element defines no attributes
	 * of its own.
	 */
	public Map getAttributes() throws IllegalValueException
	{
		return super.getAttributes();
	}

	/**
	 * Delegates entirely to the superclass; any attribute it rejects is reported back as false,
	 * since there are no local names to match.
	 */
	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
			return true;
		return false;
	}

	/**
	 * Builds the outgoing child map by starting from whatever the superclass supplies and adding
	 * one entry per non-null operation field. Each entry is keyed by the element name and wraps
	 * the operation object itself in a NameValuePair. The key and the pair name must equal the
	 * string that putElement tests, or a child written out here could not be read back into the
	 * same field.
	 */
	public Map getElements() throws IllegalValueException
	{
		// The starting map may already hold entries managed by the base class; each put below adds
		// to it, and Map.put replaces any entry that already has the same key.
		Map elmMap = super.getElements();
		// Worked example: if only setAmend and setMove have been called, just the "Amend" and
		// "Move" tests pass, so the map gains exactly those two keys on top of the superclass's
		// entries and the other 45 tests add nothing.
		if (Amend != null) elmMap.put("Amend", new NameValuePair("Amend", Amend));
		if (Cancel != null) elmMap.put("Cancel", new NameValuePair("Cancel", Cancel));
		if (Cease != null) elmMap.put("Cease", new NameValuePair("Cease", Cease));
		if (CeaseSubscriber != null) elmMap.put("CeaseSubscriber", new NameValuePair("CeaseSubscriber", CeaseSubscriber));
		if (Change != null) elmMap.put("Change", new NameValuePair("Change", Change));
		if (ChangeSubscriptionGroup != null) elmMap.put("ChangeSubscriptionGroup", new NameValuePair("ChangeSubscriptionGroup", ChangeSubscriptionGroup));
		if (CreateAssignedProduct != null) elmMap.put("CreateAssignedProduct", new NameValuePair("CreateAssignedProduct", CreateAssignedProduct));
		if (CreateCase != null) elmMap.put("CreateCase", new NameValuePair("CreateCase", CreateCase));
		if (CreateSubscriber != null) elmMap.put("CreateSubscriber", new NameValuePair("CreateSubscriber", CreateSubscriber));
		if (GetAddressList != null) elmMap.put("GetAddressList", new NameValuePair("GetAddressList", GetAddressList));
		if (GetAvailableResources != null) elmMap.put("GetAvailableResources", new NameValuePair("GetAvailableResources", GetAvailableResources));
		if (GetCustomerContactDetailsByContactId != null) elmMap.put("GetCustomerContactDetailsByContactId", new NameValuePair("GetCustomerContactDetailsByContactId", GetCustomerContactDetailsByContactId));
		if (GetCustomerInfo != null) elmMap.put("GetCustomerInfo", new NameValuePair("GetCustomerInfo", GetCustomerInfo));
		if (GetCustomerList != null) elmMap.put("GetCustomerList", new NameValuePair("GetCustomerList", GetCustomerList));
		if (GetGroupDistribution != null) elmMap.put("GetGroupDistribution", new NameValuePair("GetGroupDistribution", GetGroupDistribution));
		if (GetLogicalDate != null) elmMap.put("GetLogicalDate", new NameValuePair("GetLogicalDate", GetLogicalDate));
		if (GetOrganizationList != null) elmMap.put("GetOrganizationList", new NameValuePair("GetOrganizationList", GetOrganizationList));
		if (CheckTsi != null) elmMap.put("CheckTsi", new NameValuePair("CheckTsi", CheckTsi));
		if (GetAddressById != null) elmMap.put("GetAddressById", new NameValuePair("GetAddressById", GetAddressById));
		if (QueryService != null) elmMap.put("QueryService", new NameValuePair("QueryService", QueryService));
		if (GetResourcesHierarchy != null) elmMap.put("GetResourcesHierarchy", new NameValuePair("GetResourcesHierarchy", GetResourcesHierarchy));
		if (GetSubscriberDistribution != null) elmMap.put("GetSubscriberDistribution", new NameValuePair("GetSubscriberDistribution", GetSubscriberDistribution));
		if (GetSubscriptionGroupHierarchy != null) elmMap.put("GetSubscriptionGroupHierarchy", new NameValuePair("GetSubscriptionGroupHierarchy", GetSubscriptionGroupHierarchy));
		if (GetSubscriptionGroupList != null) elmMap.put("GetSubscriptionGroupList", new NameValuePair("GetSubscriptionGroupList", GetSubscriptionGroupList));
		if (GetUserInfo != null) elmMap.put("GetUserInfo", new NameValuePair("GetUserInfo", GetUserInfo));
		if (HandleResources != null) elmMap.put("HandleResources", new NameValuePair("HandleResources", HandleResources));
		if (Migrate != null) elmMap.put("Migrate", new NameValuePair("Migrate", Migrate));
		if (MigrateAndMove != null) elmMap.put("MigrateAndMove", new NameValuePair("MigrateAndMove", MigrateAndMove));
		if (Move != null) elmMap.put("Move", new NameValuePair("Move", Move));
		if (NotifyAssignedProduct != null) elmMap.put("NotifyAssignedProduct", new NameValuePair("NotifyAssignedProduct", NotifyAssignedProduct));
		if (NotifyOrder != null) elmMap.put("NotifyOrder", new NameValuePair("NotifyOrder", NotifyOrder));
		if (NotifyOrderActionCancellation != null) elmMap.put("NotifyOrderActionCancellation", new NameValuePair("NotifyOrderActionCancellation", NotifyOrderActionCancellation));
		if (NotifySubscriberGroup != null) elmMap.put("NotifySubscriberGroup", new NameValuePair("NotifySubscriberGroup", NotifySubscriberGroup));
		if (ProvideOffer != null) elmMap.put("ProvideOffer", new NameValuePair("ProvideOffer", ProvideOffer));
		if (ReadBulkQuotationInfo != null) elmMap.put("ReadBulkQuotationInfo", new NameValuePair("ReadBulkQuotationInfo", ReadBulkQuotationInfo));
		if (ReadQuotationInfo != null) elmMap.put("ReadQuotationInfo", new NameValuePair("ReadQuotationInfo", ReadQuotationInfo));
		if (ReceiveOwnership != null) elmMap.put("ReceiveOwnership", new NameValuePair("ReceiveOwnership", ReceiveOwnership));
		if (ReceiveSubscriberOwnership != null) elmMap.put("ReceiveSubscriberOwnership", new NameValuePair("ReceiveSubscriberOwnership", ReceiveSubscriberOwnership));
		if (Reestablish != null) elmMap.put("Reestablish", new NameValuePair("Reestablish", Reestablish));
		if (ReestablishSubscriber != null) elmMap.put("ReestablishSubscriber", new NameValuePair("ReestablishSubscriber", ReestablishSubscriber));
		if (Resume != null) elmMap.put("Resume", new NameValuePair("Resume", Resume));
		if (ResumeSubscriber != null) elmMap.put("ResumeSubscriber", new NameValuePair("ResumeSubscriber", ResumeSubscriber));
		if (SetPortInNumber != null) elmMap.put("SetPortInNumber", new NameValuePair("SetPortInNumber", SetPortInNumber));
		if (Suspend != null) elmMap.put("Suspend", new NameValuePair("Suspend", Suspend));
		if (SuspendSubscriber != null) elmMap.put("SuspendSubscriber", new NameValuePair("SuspendSubscriber", SuspendSubscriber));
		if (UpdateAssignedProduct != null) elmMap.put("UpdateAssignedProduct", new NameValuePair("UpdateAssignedProduct", UpdateAssignedProduct));
		// This slot holds the UpdateSubscriber wrapper, whose own fields carry an optional
		// UpdateSubscriberRequest and UpdateSubscriberResponse. The nesting is therefore this
		// envelope, then UpdateSubscriber, then its request or response.
		if (UpdateSubscriber != null) elmMap.put("UpdateSubscriber", new NameValuePair("UpdateSubscriber", UpdateSubscriber));
		// The map returned is the one obtained from super.getElements() with entries added, not a
		// fresh copy made here.
		return elmMap;
	}

	/**
	 * Reads one incoming child. The superclass is asked first; only if it declines is the pair's
	 * name compared against the 47 operation names in turn, stopping at the first match.
	 */
	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		// Keeping this check first means that any name the base class claims is never diverted
		// into an operation field.
		if (super.putElement(pair))
			return true;
		// If the superclass declines a pair whose name is null, the first equals call below throws
		// NullPointerException, because the comparisons are made on name rather than on the
		// literals.
		String name = pair.getName();
		// Each branch casts the value to the field's type and stores it, replacing any operation
		// already held under that name. A value of the wrong type throws ClassCastException
		// instead of returning false. A null value casts without error and clears the slot while
		// still returning true. Matching uses String.equals, so "amend" or "AMEND" falls through
		// to the final false.
		if (name.equals("Amend")) { Amend = (Amend) pair.getValue(); return true; }
		if (name.equals("Cancel")) { Cancel = (Cancel) pair.getValue(); return true; }
		if (name.equals("Cease")) { Cease = (Cease) pair.getValue(); return true; }
		if (name.equals("CeaseSubscriber")) { CeaseSubscriber = (CeaseSubscriber) pair.getValue(); return true; }
		if (name.equals("Change")) { Change = (Change) pair.getValue(); return true; }
		if (name.equals("ChangeSubscriptionGroup")) { ChangeSubscriptionGroup = (ChangeSubscriptionGroup) pair.getValue(); return true; }
		if (name.equals("CreateAssignedProduct")) { CreateAssignedProduct = (CreateAssignedProduct) pair.getValue(); return true; }
		if (name.equals("CreateCase")) { CreateCase = (CreateCase) pair.getValue(); return true; }
		if (name.equals("CreateSubscriber")) { CreateSubscriber = (CreateSubscriber) pair.getValue(); return true; }
		if (name.equals("GetAddressList")) { GetAddressList = (GetAddressList) pair.getValue(); return true; }
		if (name.equals("GetAvailableResources")) { GetAvailableResources = (GetAvailableResources) pair.getValue(); return true; }
		if (name.equals("GetCustomerContactDetailsByContactId")) { GetCustomerContactDetailsByContactId = (GetCustomerContactDetailsByContactId) pair.getValue(); return true; }
		if (name.equals("GetCustomerInfo")) { GetCustomerInfo = (GetCustomerInfo) pair.getValue(); return true; }
		if (name.equals("GetCustomerList")) { GetCustomerList = (GetCustomerList) pair.getValue(); return true; }
		if (name.equals("GetGroupDistribution")) { GetGroupDistribution = (GetGroupDistribution) pair.getValue(); return true; }
		if (name.equals("GetLogicalDate")) { GetLogicalDate = (GetLogicalDate) pair.getValue(); return true; }
		if (name.equals("GetOrganizationList")) { GetOrganizationList = (GetOrganizationList) pair.getValue(); return true; }
		if (name.equals("CheckTsi")) { CheckTsi = (CheckTsi) pair.getValue(); return true; }
		if (name.equals("GetAddressById")) { GetAddressById = (GetAddressById) pair.getValue(); return true; }
		if (name.equals("QueryService")) { QueryService = (QueryService) pair.getValue(); return true; }
		if (name.equals("GetResourcesHierarchy")) { GetResourcesHierarchy = (GetResourcesHierarchy) pair.getValue(); return true; }
		if (name.equals("GetSubscriberDistribution")) { GetSubscriberDistribution = (GetSubscriberDistribution) pair.getValue(); return true; }
		if (name.equals("GetSubscriptionGroupHierarchy")) { GetSubscriptionGroupHierarchy = (GetSubscriptionGroupHierarchy) pair.getValue(); return true; }
		if (name.equals("GetSubscriptionGroupList")) { GetSubscriptionGroupList = (GetSubscriptionGroupList) pair.getValue(); return true; }
		if (name.equals("GetUserInfo")) { GetUserInfo = (GetUserInfo) pair.getValue(); return true; }
		if (name.equals("HandleResources")) { HandleResources = (HandleResources) pair.getValue(); return true; }
		// Because equals compares whole strings, "Migrate" never matches "MigrateAndMove" or the
		// reverse, so the two operations cannot collide despite the shared prefix.
		if (name.equals("Migrate")) { Migrate = (Migrate) pair.getValue(); return true; }
		if (name.equals("MigrateAndMove")) { MigrateAndMove = (MigrateAndMove) pair.getValue(); return true; }
		// Worked example: a pair named "Move" fails the 28 earlier comparisons, matches here, and
		// replaces any Move set before. A later getElements then emits it under the key "Move".
		if (name.equals("Move")) { Move = (Move) pair.getValue(); return true; }
		if (name.equals("NotifyAssignedProduct")) { NotifyAssignedProduct = (NotifyAssignedProduct) pair.getValue(); return true; }
		if (name.equals("NotifyOrder")) { NotifyOrder = (NotifyOrder) pair.getValue(); return true; }
		if (name.equals("NotifyOrderActionCancellation")) { NotifyOrderActionCancellation = (NotifyOrderActionCancellation) pair.getValue(); return true; }
		if (name.equals("NotifySubscriberGroup")) { NotifySubscriberGroup = (NotifySubscriberGroup) pair.getValue(); return true; }
		if (name.equals("ProvideOffer")) { ProvideOffer = (ProvideOffer) pair.getValue(); return true; }
		if (name.equals("ReadBulkQuotationInfo")) { ReadBulkQuotationInfo = (ReadBulkQuotationInfo) pair.getValue(); return true; }
		if (name.equals("ReadQuotationInfo")) { ReadQuotationInfo = (ReadQuotationInfo) pair.getValue(); return true; }
		if (name.equals("ReceiveOwnership")) { ReceiveOwnership = (ReceiveOwnership) pair.getValue(); return true; }
		if (name.equals("ReceiveSubscriberOwnership")) { ReceiveSubscriberOwnership = (ReceiveSubscriberOwnership) pair.getValue(); return true; }
		// Reestablish and ReestablishSubscriber, like Resume and ResumeSubscriber below, are
		// separate names with separate fields, and a pair fills only the one whose name it equals
		// exactly.
		if (name.equals("Reestablish")) { Reestablish = (Reestablish) pair.getValue(); return true; }
		if (name.equals("ReestablishSubscriber")) { ReestablishSubscriber = (ReestablishSubscriber) pair.getValue(); return true; }
		if (name.equals("Resume")) { Resume = (Resume) pair.getValue(); return true; }
		if (name.equals("ResumeSubscriber")) { ResumeSubscriber = (ResumeSubscriber) pair.getValue(); return true; }
		if (name.equals("SetPortInNumber")) { SetPortInNumber = (SetPortInNumber) pair.getValue(); return true; }
		if (name.equals("Suspend")) { Suspend = (Suspend) pair.getValue(); return true; }
		if (name.equals("SuspendSubscriber")) { SuspendSubscriber = (SuspendSubscriber) pair.getValue(); return true; }
		if (name.equals("UpdateAssignedProduct")) { UpdateAssignedProduct = (UpdateAssignedProduct) pair.getValue(); return true; }
		if (name.equals("UpdateSubscriber")) { UpdateSubscriber = (UpdateSubscriber) pair.getValue(); return true; }
		// Reaching this line means the pair matched no operation name, so no field is touched and
		// false is returned for the caller to handle.
		return false;
	}

	/**
	 * Each operation slot repeats the same three-part pattern: a field that starts as null, a
	 * getter that returns the held object, and a setter that assigns without checks. The field
	 * shares its type's name. In expression position Java resolves the bare name to the field,
	 * while in casts and declarations it names the class, which is why lines like Amend = (Amend)
	 * pair.getValue() compile.
	 */
	private Amend Amend = null;
	/**
	 * Returns the stored object itself, so changes made to it after retrieval show up the next
	 * time getElements runs.
	 */
	public Amend getAmend() { return Amend; }
	/**
	 * Setting null clears the slot, after which getElements leaves the "Amend" key out.
	 */
	public void setAmend(Amend _data) { Amend = _data; }

	private Cancel Cancel = null;
	public Cancel getCancel() { return Cancel; }
	public void setCancel(Cancel _data) { Cancel = _data; }

	private Cease Cease = null;
	public Cease getCease() { return Cease; }
	public void setCease(Cease _data) { Cease = _data; }

	private CeaseSubscriber CeaseSubscriber = null;
	public CeaseSubscriber getCeaseSubscriber() { return CeaseSubscriber; }
	public void setCeaseSubscriber(CeaseSubscriber _data) { CeaseSubscriber = _data; }

	private Change Change = null;
	public Change getChange() { return Change; }
	public void setChange(Change _data) { Change = _data; }

	private ChangeSubscriptionGroup ChangeSubscriptionGroup = null;
	public ChangeSubscriptionGroup getChangeSubscriptionGroup() { return ChangeSubscriptionGroup; }
	public void setChangeSubscriptionGroup(ChangeSubscriptionGroup _data) { ChangeSubscriptionGroup = _data; }

	private CreateAssignedProduct CreateAssignedProduct = null;
	public CreateAssignedProduct getCreateAssignedProduct() { return CreateAssignedProduct; }
	public void setCreateAssignedProduct(CreateAssignedProduct _data) { CreateAssignedProduct = _data; }

	private CreateCase CreateCase = null;
	public CreateCase getCreateCase() { return CreateCase; }
	public void setCreateCase(CreateCase _data) { CreateCase = _data; }

	private CreateSubscriber CreateSubscriber = null;
	public CreateSubscriber getCreateSubscriber() { return CreateSubscriber; }
	public void setCreateSubscriber(CreateSubscriber _data) { CreateSubscriber = _data; }

	private GetAddressList GetAddressList = null;
	public GetAddressList getGetAddressList() { return GetAddressList; }
	public void setGetAddressList(GetAddressList _data) { GetAddressList = _data; }

	private GetAvailableResources GetAvailableResources = null;
	public GetAvailableResources getGetAvailableResources() { return GetAvailableResources; }
	public void setGetAvailableResources(GetAvailableResources _data) { GetAvailableResources = _data; }

	private GetCustomerContactDetailsByContactId GetCustomerContactDetailsByContactId = null;
	/**
	 * Getter and setter names are formed by prefixing get or set to the element name, which
	 * doubles the word for operations that already start with Get, as here.
	 */
	public GetCustomerContactDetailsByContactId getGetCustomerContactDetailsByContactId() { return GetCustomerContactDetailsByContactId; }
	public void setGetCustomerContactDetailsByContactId(GetCustomerContactDetailsByContactId _data) { GetCustomerContactDetailsByContactId = _data; }

	private GetCustomerInfo GetCustomerInfo = null;
	public GetCustomerInfo getGetCustomerInfo() { return GetCustomerInfo; }
	public void setGetCustomerInfo(GetCustomerInfo _data) { GetCustomerInfo = _data; }

	private GetCustomerList GetCustomerList = null;
	public GetCustomerList getGetCustomerList() { return GetCustomerList; }
	public void setGetCustomerList(GetCustomerList _data) { GetCustomerList = _data; }

	private GetGroupDistribution GetGroupDistribution = null;
	public GetGroupDistribution getGetGroupDistribution() { return GetGroupDistribution; }
	public void setGetGroupDistribution(GetGroupDistribution _data) { GetGroupDistribution = _data; }

	private GetLogicalDate GetLogicalDate = null;
	public GetLogicalDate getGetLogicalDate() { return GetLogicalDate; }
	public void setGetLogicalDate(GetLogicalDate _data) { GetLogicalDate = _data; }

	private GetOrganizationList GetOrganizationList = null;
	public GetOrganizationList getGetOrganizationList() { return GetOrganizationList; }
	public void setGetOrganizationList(GetOrganizationList _data) { GetOrganizationList = _data; }

	/**
	 * CheckTsi is stored and emitted exactly like the other slots; nothing in this class treats
	 * any one operation differently from the rest.
	 */
	private CheckTsi CheckTsi = null;
	public CheckTsi getCheckTsi() { return CheckTsi; }
	public void setCheckTsi(CheckTsi _data) { CheckTsi = _data; }

	private GetAddressById GetAddressById = null;
	public GetAddressById getGetAddressById() { return GetAddressById; }
	public void setGetAddressById(GetAddressById _data) { GetAddressById = _data; }

	private QueryService QueryService = null;
	public QueryService getQueryService() { return QueryService; }
	public void setQueryService(QueryService _data) { QueryService = _data; }

	private GetResourcesHierarchy GetResourcesHierarchy = null;
	public GetResourcesHierarchy getGetResourcesHierarchy() { return GetResourcesHierarchy; }
	public void setGetResourcesHierarchy(GetResourcesHierarchy _data) { GetResourcesHierarchy = _data; }

	private GetSubscriberDistribution GetSubscriberDistribution = null;
	public GetSubscriberDistribution getGetSubscriberDistribution() { return GetSubscriberDistribution; }
	public void setGetSubscriberDistribution(GetSubscriberDistribution _data) { GetSubscriberDistribution = _data; }

	private GetSubscriptionGroupHierarchy GetSubscriptionGroupHierarchy = null;
	public GetSubscriptionGroupHierarchy getGetSubscriptionGroupHierarchy() { return GetSubscriptionGroupHierarchy; }
	public void setGetSubscriptionGroupHierarchy(GetSubscriptionGroupHierarchy _data) { GetSubscriptionGroupHierarchy = _data; }

	private GetSubscriptionGroupList GetSubscriptionGroupList = null;
	public GetSubscriptionGroupList getGetSubscriptionGroupList() { return GetSubscriptionGroupList; }
	public void setGetSubscriptionGroupList(GetSubscriptionGroupList _data) { GetSubscriptionGroupList = _data; }

	private GetUserInfo GetUserInfo = null;
	public GetUserInfo getGetUserInfo() { return GetUserInfo; }
	public void setGetUserInfo(GetUserInfo _data) { GetUserInfo = _data; }

	private HandleResources HandleResources = null;
	public HandleResources getHandleResources() { return HandleResources; }
	public void setHandleResources(HandleResources _data) { HandleResources = _data; }

	private Migrate Migrate = null;
	public Migrate getMigrate() { return Migrate; }
	public void setMigrate(Migrate _data) { Migrate = _data; }

	private MigrateAndMove MigrateAndMove = null;
	public MigrateAndMove getMigrateAndMove() { return MigrateAndMove; }
	public void setMigrateAndMove(MigrateAndMove _data) { MigrateAndMove = _data; }

	private Move Move = null;
	public Move getMove() { return Move; }
	public void setMove(Move _data) { Move = _data; }

	private NotifyAssignedProduct NotifyAssignedProduct = null;
	public NotifyAssignedProduct getNotifyAssignedProduct() { return NotifyAssignedProduct; }
	public void setNotifyAssignedProduct(NotifyAssignedProduct _data) { NotifyAssignedProduct = _data; }

	private NotifyOrder NotifyOrder = null;
	public NotifyOrder getNotifyOrder() { return NotifyOrder; }
	public void setNotifyOrder(NotifyOrder _data) { NotifyOrder = _data; }

	private NotifyOrderActionCancellation NotifyOrderActionCancellation = null;
	public NotifyOrderActionCancellation getNotifyOrderActionCancellation() { return NotifyOrderActionCancellation; }
	public void setNotifyOrderActionCancellation(NotifyOrderActionCancellation _data) { NotifyOrderActionCancellation = _data; }

	private NotifySubscriberGroup NotifySubscriberGroup = null;
	public NotifySubscriberGroup getNotifySubscriberGroup() { return NotifySubscriberGroup; }
	public void setNotifySubscriberGroup(NotifySubscriberGroup _data) { NotifySubscriberGroup = _data; }

	private ProvideOffer ProvideOffer = null;
	public ProvideOffer getProvideOffer() { return ProvideOffer; }
	public void setProvideOffer(ProvideOffer _data) { ProvideOffer = _data; }

	private ReadBulkQuotationInfo ReadBulkQuotationInfo = null;
	public ReadBulkQuotationInfo getReadBulkQuotationInfo() { return ReadBulkQuotationInfo; }
	public void setReadBulkQuotationInfo(ReadBulkQuotationInfo _data) { ReadBulkQuotationInfo = _data; }

	private ReadQuotationInfo ReadQuotationInfo = null;
	public ReadQuotationInfo getReadQuotationInfo() { return ReadQuotationInfo; }
	public void setReadQuotationInfo(ReadQuotationInfo _data) { ReadQuotationInfo = _data; }

	private ReceiveOwnership ReceiveOwnership = null;
	public ReceiveOwnership getReceiveOwnership() { return ReceiveOwnership; }
	public void setReceiveOwnership(ReceiveOwnership _data) { ReceiveOwnership = _data; }

	private ReceiveSubscriberOwnership ReceiveSubscriberOwnership = null;
	public ReceiveSubscriberOwnership getReceiveSubscriberOwnership() { return ReceiveSubscriberOwnership; }
	public void setReceiveSubscriberOwnership(ReceiveSubscriberOwnership _data) { ReceiveSubscriberOwnership = _data; }

	private Reestablish Reestablish = null;
	public Reestablish getReestablish() { return Reestablish; }
	public void setReestablish(Reestablish _data) { Reestablish = _data; }

	private ReestablishSubscriber ReestablishSubscriber = null;
	public ReestablishSubscriber getReestablishSubscriber() { return ReestablishSubscriber; }
	public void setReestablishSubscriber(ReestablishSubscriber _data) { ReestablishSubscriber = _data; }

	private Resume Resume = null;
	public Resume getResume() { return Resume; }
	public void setResume(Resume _data) { Resume = _data; }

	private ResumeSubscriber ResumeSubscriber = null;
	public ResumeSubscriber getResumeSubscriber() { return ResumeSubscriber; }
	public void setResumeSubscriber(ResumeSubscriber _data) { ResumeSubscriber = _data; }

	private SetPortInNumber SetPortInNumber = null;
	public SetPortInNumber getSetPortInNumber() { return SetPortInNumber; }
	public void setSetPortInNumber(SetPortInNumber _data) { SetPortInNumber = _data; }

	private Suspend Suspend = null;
	public Suspend getSuspend() { return Suspend; }
	public void setSuspend(Suspend _data) { Suspend = _data; }

	private SuspendSubscriber SuspendSubscriber = null;
	public SuspendSubscriber getSuspendSubscriber() { return SuspendSubscriber; }
	public void setSuspendSubscriber(SuspendSubscriber _data) { SuspendSubscriber = _data; }

	private UpdateAssignedProduct UpdateAssignedProduct = null;
	public UpdateAssignedProduct getUpdateAssignedProduct() { return UpdateAssignedProduct; }
	public void setUpdateAssignedProduct(UpdateAssignedProduct _data) { UpdateAssignedProduct = _data; }

	/**
	 * Adding an operation takes three matching edits: a field with getter and setter, a null test
	 * in getElements, and a branch in putElement, all spelled with one identical name string.
	 * Leaving out either map line means that child is silently dropped on output, or rejected with
	 * false on input.
	 */
	private UpdateSubscriber UpdateSubscriber = null;
	public UpdateSubscriber getUpdateSubscriber() { return UpdateSubscriber; }
	public void setUpdateSubscriber(UpdateSubscriber _data) { UpdateSubscriber = _data; }
}
