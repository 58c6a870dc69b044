/*
 * Holds the shared behaviour of a family of persisted product items: wrapped accessors for a few
 * stored fields, billing and paragraph lookups, association queries and version scans. Each public
 * method runs inside a try block; on an exception it pushes a message built from that exception
 * onto the session message stack and returns a neutral value such as null, false, an empty set or
 * ErrorCode.errorCN. The billing lookups are recursive. They climb from a component through its
 * dominant items to an SN item or the main item, and from there pick a main subscription number by
 * comparing the current version with the previous one. Many calls pass fresh holder objects to a
 * callee and copy the results back into the caller's holders afterwards. The static queries fetch
 * a named query, bind parameters in a fixed order and add a partition-key condition before running
 * it.
 */
package mellano.oms.osproduct;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apbiz.ApDescriptiveDiscountInfo;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApFilter;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.apcore.ApObj;
import mellano.oms.apcore.ApObjItem;
import mellano.oms.apcore.ApObjItemBO;
import mellano.oms.apcore.ApPayerReference;
import mellano.oms.apcore.ApService_CorrespondingItems;
import mellano.oms.apcore.ApUserReference;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.Apattribute;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.ServiceIDPartition;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.CorrectedTP;
import mellano.oms.infra.domains.InstAddressTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.dynamic.DynAssociationPurposeTP;
import mellano.oms.infra.domains.dynamic.DynFlagTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcItemProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The abstract entity ApTechBO represents the behavior of APTECH grade products and defines attributes and relationships common to all
 * APTECH products. It allows defining the common methods to all APTECH products.
 */
@SuppressWarnings( {

"unchecked", "unused", "hiding"

})
public abstract class ApTechBO extends ApTechOrig implements OnCreate {
	
	// Name of the primary key attribute, kept beside find and create, which both hand the key
	// string straight to the data manager for this class.
	public static final String	atch$ApTechBO$PrimaryKey	= "ObjName";

	// Looks the entity up through the data manager registered in DataManagerFactory and casts the
	// result to IlEntity; unlike most methods here, nothing is caught.
	public static IlEntity find(String pk) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(ApTechBO.class, pk);
	}

	// DataManagerException is declared rather than caught, so a failed creation reaches the caller
	// instead of the session message stack.
	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(ApTechBO.class, pk);
	}

	@Override
	public void onCreate() {

		// The parent's creation logic runs first; the two defaults set afterwards (no local
		// network id, site flag false) match those that initDefaultAttributes sets.
		super.onCreate();
		setlocalNetId(((java.lang.String) null));
		setsiteInd(false);
	}

	// Storage accessors that concrete subclasses implement; the public ...Val wrappers below call
	// them inside try blocks so that a failure becomes a stacked message.
	protected abstract java.lang.String getlocalNetId();

	protected abstract void setlocalNetId(java.lang.String value);

	protected abstract java.util.List<ApDescriptiveDiscountInfo> getdescriptiveDiscounts();

	protected abstract void setdescriptiveDiscounts(java.util.List<ApDescriptiveDiscountInfo> value);

	protected abstract boolean getsiteInd();

	protected abstract void setsiteInd(boolean value);

	// Attribute descriptors resolved by name once, when the class loads; _localNetId is what
	// setLocalNetIdVal hands to setField.
	public static final Attribute		_localNetId			= Utils.requireAttribute(
																ApTechBO.class,"localNetId");
	public static final Attribute		_siteInd			= Utils.requireAttribute(
																ApTechBO.class,"siteInd");
	public static final Attribute		_itemStatus			= Utils.requireAttribute(
																ApTechBO.class,"itemStatus");
	public static final Attribute		_descriptiveDiscounts	= Utils.requireAttribute(
																ApTechBO.class,"descriptiveDiscounts");
	// Fully qualified class name of the elements held in the descriptiveDiscounts list, matching
	// the List<ApDescriptiveDiscountInfo> type of its accessors.
	public static final String			atch$descriptiveDiscounts$ElementType	= "mellano.oms.apbiz.ApDescriptiveDiscountInfo";
	// Same text as the group name that isRetail and checkCircuitValidity test with a string
	// literal.
	public static final String			circuitCN			= "Circuit";
	private static final String			resolveDependenciesCN	= "RD";
	private static final String			activeCN			= "AC";
	private static final String			orderedCN			= "OR";
	private static final String			ceasedCN			= "CE";
	private static final String			pbxCN				= "PBX";
	private static final String			partialCN			= "PA";
	// subordinatesCN, dominantsCN and subAndDomCN are the three selectors getAssocProducts
	// accepts; any other string gets a stacked message and an empty set.
	public static final String			subordinatesCN		= "SUB";
	public static final String			dominantsCN			= "DOM";
	public static final String			subAndDomCN			= "BOTH";
	public static final String			yesCN				= "Yes";
	public static final String			noCN				= "No";
/**
 * Get Value of local Network ID
 * 
 * 
 */
	public String getLocalNetIdVal() {
		// Stays null when the getter throws, so a null result can mean either no id stored or a
		// failed read; only the message stack tells them apart.
		String localNetIdValCpy = null;
		try {
			localNetIdValCpy = getlocalNetId();
		} catch(Exception localNetIdValCpyException) {
			
			IlMessage msg = new IlMessage(3009, localNetIdValCpyException, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return localNetIdValCpy;
	}
/**
 * Set Value of local Network ID
 * 
 * 
 */
	public ErrorCode setLocalNetIdVal(String newval) {
		try {
			// Unlike setSiteIndVal, this writes through setField with the _localNetId descriptor
			// and returns whatever ErrorCode setField reports instead of a fixed success.
			return setField(_localNetId,newval);
		} catch(Exception setLocalNetIdValException) {
			
			IlMessage msg = new IlMessage(3009, setLocalNetIdValException, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
/**
 * check if AP Could be set as temporary
 * 
 * 
 */
	public BooleanValTP.BooleanVal IsTemporaryAllowed() {
		BooleanValTP.BooleanVal isTemporaryAllowedCpy;
		try {
			// The base answer is always BooleanValTP._0 (the false value, by the same reading as
			// getIsMainItemVal elsewhere); a subclass that allows temporary items must override
			// this public method.
			isTemporaryAllowedCpy = BooleanValTP._0;
		} catch(Exception isTemporaryAllowedCpyException) {
			
			IlMessage msg = new IlMessage(3009, isTemporaryAllowedCpyException, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
		return isTemporaryAllowedCpy;
	}
/**
 * verify that contract installation is required for AP
 * 
 * 
 */
	public BooleanValTP.BooleanVal IsContractRequired() {
		BooleanValTP.BooleanVal isContractRequiredCpy;
		try {
			// Same pattern as IsTemporaryAllowed: the base class always reports _0, and only an
			// override can change the answer.
			isContractRequiredCpy = BooleanValTP._0;
		} catch(Exception isContractRequiredCpyException) {
			
			IlMessage msg = new IlMessage(3009, isContractRequiredCpyException, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
		return isContractRequiredCpy;
	}
/**
 * Get Site indicator flag of the component
 * 
 * 
 */
	public boolean getSiteIndVal() {
		boolean siteIndValCpy = false;
		try {
			// Reads the stored flag through the abstract getter; an exception yields false, the
			// same value as the default from onCreate and initDefaultAttributes.
			siteIndValCpy = getsiteInd();
		} catch(Exception siteIndValCpyException) {
			
			IlMessage msg = new IlMessage(3009, siteIndValCpyException, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
		return siteIndValCpy;
	}
/**
 * set Site indicator flag of the component (Default = False)
 * 
 * 
 */
	public ErrorCode setSiteIndVal(boolean newval) {
		try {
			// Writes straight through the abstract setter, so success is reported whenever the
			// setter returns without throwing.
			setsiteInd(newval);
			return ErrorCode.successCN;
		} catch(Exception setSiteIndValException) {
			
			IlMessage msg = new IlMessage(3009, setSiteIndValException, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
/**
 * This method perform translation to TP mapping for the 'temporary' indicator and return YES/NO accordingly
 * 
 * 
 */
	public DynFlagTP.DynFlag getTemporaryServiceIndicator() {
		DynFlagTP.DynFlag tempIndCpy;
		try {
			DynFlagTP.DynFlag tempInd = null;
			// Maps the inherited boolean temporary indicator onto the DynFlag domain, true to
			// DynFlagTP.Yes and false to DynFlagTP.No; null comes back only when reading the flag
			// throws.
			if(getTemporaryIndVal()) {
				tempInd = DynFlagTP.Yes;
			} else {
				tempInd = DynFlagTP.No;
			}
			tempIndCpy = tempInd;
		} catch(Exception tempIndCpyException) {
			
			IlMessage msg = new IlMessage(3009, tempIndCpyException, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
		return tempIndCpy;
	}

/**
 * 
 * set 'Temporary' indicator of the component (Default is NO)
 * 
 * 
 */
	public ErrorCode setTemporaryServiceIndicator(boolean newval) {
		try {
			// Writes the inherited boolean settemporaryInd directly, so
			// getTemporaryServiceIndicator reads back the same value as Yes or No.
			settemporaryInd(newval);
			return ErrorCode.successCN;
		} catch(Exception setTemporaryServiceIndicatorException) {
			
			IlMessage msg = new IlMessage(3009, setTemporaryServiceIndicatorException, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
/**
 * 
 * Returns the item's components except sub number components (SN sons); empty by default.
 * 
 * 
 */
	public ListSet getAllComponentsExceptSNsons(APStatusTP.APStatus iStatus) {
		ListSet oComponentsCpy;
		try {
			// iStatus is ignored and the shared EpiCollections.EMPTY_LISTSET instance itself is
			// returned, the same object the catch block returns.
			ListSet oComponents = EpiCollections.EMPTY_LISTSET;
			oComponentsCpy = oComponents;
		} catch(Exception oComponentsCpyException) {
			
			IlMessage msg = new IlMessage(3009, oComponentsCpyException, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
		return oComponentsCpy;
	}

/**
 * 
 * This method get the main paragraph from a subscription number
 * 
 */
	public ErrorCode	getMainParagraph
	(ApSubscriptionNumberHolder	oSubscriptionNumber){
	try{
		// The base version leaves the holder untouched and reports success, so the caller gets
		// back whatever it seeded the holder with, for example the null placed there by
		// getRelevantParagraphForCeasedComp.
		return ErrorCode.successCN;
	}catch(Exception oStatusCpyException){
		IlMessage msg = new IlMessage(3009,oStatusCpyException,true);
		IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
	}


/**
*     
* Validates the payers of a main CPE product and reports an error
* when there are no payers or exactly two payers. Always returns null.
*     
*/
public String getTPLbanFromProduct
(ErrorCodeHolder i_o_oStatus){
try{
	ListSet	payers = new TypedListSet(
	ApPayerReference.class);
	List	msgParams = new TypedList(String.class);
	PcCatalogItem	catalogItem = null;
	// Status is set to success first, so every early return below for non-main or non-CPE items
	// leaves success in the holder.
	i_o_oStatus.value = ErrorCode.successCN;
	// _0 marks a component that is not the main item; such items are skipped without a check.
	if (getIsMainItemVal() == BooleanValTP._0)
	{		
		return null;
	}
	
	if (!isBelongToGroup("CPE")){
		
		return null;
	}
		
		// The payer list is copied into a ProtectableListSet before it is tested, so the checks
		// below never touch the set returned by getPayers.
		payers = 
		new ProtectableListSet(getPayers());
		// No payer: message 871 carries three parameters in this order, the catalog item's GUI
		// name, the service id and the AP id, and the status becomes errorCN.
		if (payers.isEmpty())
		{
			
			catalogItem = getCatalogItem();
			msgParams.add(Utils.strCast(catalogItem.getNameForGUIVal()));
			msgParams.add(Utils.strCast(getServiceIdVal()));
			msgParams.add(Utils.strCast(getAPId()));
			IlSession.getSession().getMESSAGE_STACKVal().push(871,msgParams,null,null,null,null,0);
			i_o_oStatus.value = ErrorCode.errorCN;		
			return null;
		}
		
		else if(payers.size() == 2)
		{
			// Exactly two payers gives message 596 with an empty parameter list and errorCN.
			// Tracing the counts: 0 payers gives error 871, 1 gives success, 2 gives error 596,
			// and 3 or more fall into the else branch with success. The method returns null in
			// every case.
			IlSession.getSession().getMESSAGE_STACKVal().push(596,new TypedList(String.class),null,null,null,null,0);
			i_o_oStatus.value = ErrorCode.errorCN;
			
			return null;
		}
		else
		{
			return null;
		}

}
catch(Exception getTPLbanFromProductCpyException){
	
	IlMessage msg = new IlMessage(3009, getTPLbanFromProductCpyException, true);
	IlSession.getSession().getMessageStack().push(msg);
	return null;
}
}

/**
 * 
 * Sets the installation address id on the main item and marks
 * the order action's installation address type
 * 
 */
	@Override
	public ErrorCode	setInstallationAddressIdHook
	(String address){
ErrorCode setInstallationAddressIdHookCpy;
try{
	// The installation address is stored on the main item, not on this component, so each branch
	// below works on mainItem or its order action.
	ApItem mainItem = getMainItem();
	OmOrderAction orderAction = null;
	InstAddressTP.InstAddress addressType = null;
	ErrorCode returnValue = null;
	List msgParams = new ArrayList();
	if(mainItem == null)
	{
		// For the message about a missing main item, the order unit id comes from this component's
		// own order action when there is one; otherwise the message has no parameters.
		if (getOrderAction() != null){
			msgParams.add(getOrderAction().getOrderUnitIdVal());
		}
		IlSession.getSession().getMESSAGE_STACKVal().push(
		new IlMessage(175,msgParams));
		return ErrorCode.errorCN;
	}
	
	// A null address skips the order action update entirely and is passed on to the main item's
	// setter as it is.
	if (address != null)
	{
		orderAction = mainItem.getOrderAction();
		if(orderAction == null){
			IlSession.getSession().getMESSAGE_STACKVal().push(
			new IlMessage(842));
			return ErrorCode.errorCN;
		}
		// A non-null address marks the main item's order action with the IA installation address
		// type before the address is stored; if that update fails, message 843 names the field and
		// the value and the address is not written.
		addressType = InstAddressTP.IA;
		returnValue = orderAction.setInstAddressTypeVal(addressType);		
		if (returnValue != ErrorCode.successCN)
		{
			msgParams.add("instAddressType");
			msgParams.add(Utils.strCast(addressType));
			IlSession.getSession().getMESSAGE_STACKVal().push(
			new IlMessage(843,msgParams,null));
			return ErrorCode.errorCN;
		}
	}
	// The main item's setter decides the final ErrorCode returned to the caller.
	setInstallationAddressIdHookCpy = mainItem.setInstallationAddressIdVal(address);
}
catch(Exception setInstallationAddressIdHookCpyException){
	
	IlMessage msg = new IlMessage(3009, setInstallationAddressIdHookCpyException, true);
	IlSession.getSession().getMessageStack().push(msg);
	return ErrorCode.errorCN;
}
return setInstallationAddressIdHookCpy;
}


/**
 * 
 * This method initiates default attributes
 * 
 */
	@Override
	protected ErrorCode	initDefaultAttributes
	(PcCatalogItem iCatalogItem){
try{
	ApObj	obj = null;
	setlocalNetId(((java.lang.String) null));
	// The corrected-AP flag is reset to NA only when the item already has its object and is the
	// first version; later versions keep the value they carry.
	obj = getObjVal();
	if ((obj != null) && (isFirstVersion()))
	{
		setcorrectedAP(CorrectedTP.NA);
	}
	// Site and temporary flags both default to false, and then the parent's initialisation runs
	// with the same catalog item and supplies the final status.
	setsiteInd(false);
	settemporaryInd(false);
	return super.initDefaultAttributes(iCatalogItem);
	
}
catch(Exception initDefaultAttributesCpyException){
	
	IlMessage msg = new IlMessage(3009, initDefaultAttributesCpyException, true);
	IlSession.getSession().getMessageStack().push(msg);
	return ErrorCode.errorCN;
}
}


	//By default the product is leading and has no associated item for billing
	public ErrorCode isLeadingProduct
	(ApTechHolder o_associatedItemForBilling,BooleanHolder o_isLeading){
		try{
			// Default answer for every product: leading, with no item associated for billing.
			// getRelevantParagraph and searchRelParaAndBuildSetOfNextAssocItems branch on these
			// two outputs, so with this default they always take the leading branch.
			o_associatedItemForBilling.value = null;
			o_isLeading.value = true;
			return  ErrorCode.successCN;
		}catch(Exception isLeadingProductCpyException){
			IlMessage msg = new IlMessage(3009,isLeadingProductCpyException,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

/**
*     
*      get the relevant SN of relevant "AP" BAN
*      if the component has items with more than one SN,
*      the customer can decide by which SN he is charged 
*      (the default is by MAIN SN)
*      
*      compFromWhichRecursiveStarted - indicates from which component the recursion started.
*/
public String	getRelevantBanForChargeInProdWithManySNs(
ErrorCodeHolder	io_oStatus,
ApItem	product,
StringHolder	oPaymentAgreement,
ApTechHolder o_relevantParagraph,
ApItem compFromWhichRecursiveStarted){
// The method climbs from the starting component to an SN item or the main item, then picks which
// main SN's BAN to bill. o_relevantParagraph and oPaymentAgreement are filled by ActivityServices
// along the way.
try{
	List	itemTypes = new TypedList(
	CatalogItemTypeTP.CatalogItemType.class);	
	ListSet 	parentItems = new TypedListSet(ApItem.class);
	String gDNinPreviousVersion = null;
	String currentGDN = null;
	ApSubscriptionNumber mainSNinPreviousVersion = null;
	ApSubscriptionNumber currentmainSN = null;
	PcCatalogItem catalogItem = null;
	List msgParams = new TypedList(String.class);
	Boolean boolObj = null;
	String retVal = null;
	
	// Only CO and PR catalog items are accepted as dominants when a non-main component climbs
	// towards its parent below.
	itemTypes.add(CatalogItemTypeTP.CO);
	itemTypes.add(CatalogItemTypeTP.PR);
	
					
	// for SN return the ban of SN
	if(this.isBelongToGroup("SN") && !this.isBelongToGroup("Range")){
		// An SN that is not part of a Range bills by its own BAN and is itself the relevant
		// paragraph. Fresh holders go to the service and their values are copied back, so the
		// caller's holders change only once the call returns.
		o_relevantParagraph.value = this;
		ErrorCodeHolder oStatusH = new ErrorCodeHolder(io_oStatus.value);
		StringHolder paymentAgreementH=new StringHolder(oPaymentAgreement.value);
		retVal = ActivityServices.getInstance().getSNbanMy((ApSubscriptionNumber)this,
									oStatusH,
									paymentAgreementH);
		io_oStatus.value=oStatusH.value;
		oPaymentAgreement.value=paymentAgreementH.value;
		return retVal;			
		}

		//handling a case that the component is a main item
		if (this.getIsMainItemVal() == BooleanValTP._1){
			//the product has a non change ownership order action, is not the first version
			//and the component from which the recursion started is ceased
			
			if ((product.getOrderAction() != null) &&
				(!isChangeOwnerShipCharged(product.getOrderAction())) &&
				(!isFirstVersion()) && 
				(compFromWhichRecursiveStarted.getItemStatusVal() == APStatusTP.CE)){

					// Reached only for a main item whose product has an order action that is not a
					// change of ownership, that is not the first version, and whose starting
					// component is ceased. In-dialling products compare the general directory
					// number of this version with that of the previous version.
					if (this.isBelongToGroup("Indialing")){
						gDNinPreviousVersion = ((ApSwitchSrvInDialling)this.getPreviousVersion()).getGeneralDirectoryNumberVal();
						currentGDN = ((ApSwitchSrvInDialling)this).getGeneralDirectoryNumberVal();
						
						//the current in dialling has lost its gdn - charge by the previous version
						if (!currentGDN.equals(gDNinPreviousVersion)){
							// The GDN changed between versions, so the charge goes by the main SN
							// of the product's previous version rather than the current one.
							ErrorCodeHolder oStatusH = new ErrorCodeHolder(io_oStatus.value);
							StringHolder paymentAgreementH=new StringHolder(oPaymentAgreement.value);
							ApTechHolder relevantParagraphH =  new ApTechHolder(o_relevantParagraph.value);
							retVal = ActivityServices.getInstance().getMainSNban((ApItem)product.getPreviousVersion(),
										oStatusH,
										paymentAgreementH,
										relevantParagraphH);
							io_oStatus.value=oStatusH.value;
							oPaymentAgreement.value=paymentAgreementH.value;
							o_relevantParagraph.value=relevantParagraphH.value;
							return retVal;
						}//if current gdn equal the previous return the current sn charge
						// Same GDN in both versions: the current product's main SN is billed.
						ErrorCodeHolder oStatusH = new ErrorCodeHolder(io_oStatus.value);
						StringHolder paymentAgreementH=new StringHolder(oPaymentAgreement.value);
						ApTechHolder relevantParagraphH =  new ApTechHolder(o_relevantParagraph.value);									
						retVal = ActivityServices.getInstance().getMainSNban(product,
										oStatusH,
										paymentAgreementH,
										relevantParagraphH);
						io_oStatus.value=oStatusH.value;
						oPaymentAgreement.value=paymentAgreementH.value;
						o_relevantParagraph.setValue(relevantParagraphH.getValue());
						return retVal;
					}
					
					
					// if not Indailling
					else{
					
					//get the current mainSN to know the ban to be charged for
					ApSubscriptionNumberHolder currentmainSNH =  new ApSubscriptionNumberHolder(currentmainSN);
					// Other switched services read the current main SN through getMainParagraph.
					// On error, message 874 names the product and its service id, and null is
					// returned with errorCN already left in io_oStatus.
					io_oStatus.value = ((ApSwitchedService)product).getMainParagraph(currentmainSNH);
					currentmainSN = currentmainSNH.value;
					if(io_oStatus.value == ErrorCode.errorCN )
					{
						catalogItem = product.getCatalogItem();
						msgParams.add(Utils.strCast( catalogItem.getNameForGUIVal() ));
						msgParams.add(Utils.strCast(product.getServiceIdVal()));
						IlSession.getSession().getMESSAGE_STACKVal().push(874,msgParams,null,null,null,null,0);
						return null;
					}		
					//get main sn from previous version
					ApSubscriptionNumberHolder mainSNinPreviousVersionH =  new ApSubscriptionNumberHolder(mainSNinPreviousVersion);
					// The previous version's main SN is read the same way; the failure message
					// then names the previous version's service id instead of the current one.
					io_oStatus.value = ((ApSwitchedService)product.getPreviousVersion()).getMainParagraph(mainSNinPreviousVersionH);
					mainSNinPreviousVersion = mainSNinPreviousVersionH.value;
					if(io_oStatus.value == ErrorCode.errorCN )
					{
						catalogItem = product.getCatalogItem();
						msgParams.add(Utils.strCast( catalogItem.getNameForGUIVal() ));
						msgParams.add(Utils.strCast( ((ApSwitchedService)product.getPreviousVersion()).getServiceIdVal()));
						IlSession.getSession().getMESSAGE_STACKVal().push(874,msgParams,null,null,null,null,0);
						return null;
					}
					//check that the current mainSN is the same in the previous version mainSN
					//if yes return it, if not return the mainSN that was ceased
					if (!currentmainSN.getAPId().equals(mainSNinPreviousVersion.getAPId())){
						// The main SNs are compared by AP id. If they differ, the previous
						// version, whose main SN was ceased, is billed; if they match, the current
						// product is billed. For example, current AP id A2 against previous A1
						// bills the previous version.
						ErrorCodeHolder oStatusH = new ErrorCodeHolder(io_oStatus.value);
						StringHolder paymentAgreementH=new StringHolder(oPaymentAgreement.value);
						ApTechHolder relevantParagraphH =  new ApTechHolder(o_relevantParagraph.value);	
						retVal = ActivityServices.getInstance().getMainSNban((ApItem)product.getPreviousVersion(),
										oStatusH,
										paymentAgreementH,
										relevantParagraphH);
						io_oStatus.value=oStatusH.value;
						oPaymentAgreement.value=paymentAgreementH.value;
						o_relevantParagraph.value=relevantParagraphH.value;
						return retVal;
					}
					//if the current mainsn is the same as the previous one return 
					ErrorCodeHolder oStatusH = new ErrorCodeHolder(io_oStatus.value);
					StringHolder paymentAgreementH=new StringHolder(oPaymentAgreement.value);
					ApTechHolder relevantParagraphH =  new ApTechHolder(o_relevantParagraph.value);							
					retVal = ActivityServices.getInstance().getMainSNban(product,
										oStatusH,
										paymentAgreementH,
										relevantParagraphH);
					io_oStatus.value=oStatusH.value;
					oPaymentAgreement.value=paymentAgreementH.value;
					o_relevantParagraph.value=relevantParagraphH.value;
					return retVal;
				}//for not Indailling
			}//for previous version condition

			
			// Any main item that misses the version condition above, such as a first version,
			// bills by the current product's main SN.
			ErrorCodeHolder oStatusH = new ErrorCodeHolder(io_oStatus.value);
			StringHolder paymentAgreementH=new StringHolder(oPaymentAgreement.value);
			ApTechHolder relevantParagraphH =  new ApTechHolder(o_relevantParagraph.value);	
			retVal = ActivityServices.getInstance().getMainSNban(product,
											oStatusH,
											paymentAgreementH,
											relevantParagraphH);
			io_oStatus.value=oStatusH.value;
			oPaymentAgreement.value=paymentAgreementH.value;
			o_relevantParagraph.value=relevantParagraphH.value;

			return retVal;
		}//if main item condition
		else						
			//the product is not main item
		{

		//for all others get the first dominants
		
		parentItems = new ProtectableListSet(getDominants
											(EpiCollections.singletonTypedList(
												AssociationTypeTP.AssociationType.class,
												AssociationTypeTP.CN),
											new TypedList(RoleTP.Role.class),
											itemTypes,
											boolObj,
											null));
		// The first dominant lookup passes a null status; only when it finds nothing is a second
		// lookup made that asks for ceased (CE) dominants.
		if (parentItems.isEmpty()){
				//the parentItems is empty, if it is, then try to search it among the ceased items
			parentItems = new ProtectableListSet(getDominants
											(EpiCollections.singletonTypedList(
												AssociationTypeTP.AssociationType.class,
												AssociationTypeTP.CN),
											new TypedList(RoleTP.Role.class),
											itemTypes,
											boolObj,
											APStatusTP.CE));
		}
		ErrorCodeHolder oStatusH = new ErrorCodeHolder(io_oStatus.value);
		StringHolder paymentAgreementH=new StringHolder(oPaymentAgreement.value);
		ApTechHolder relevantParagraphH =  new ApTechHolder(o_relevantParagraph.value);								
		// Recursion continues on the first dominant, passing the same product and starting
		// component down unchanged, so each step climbs one CN association. If both lookups were
		// empty, get(0) throws and the catch returns null.
		retVal = 	((ApTechBO)parentItems.get(0)).getRelevantBanForChargeInProdWithManySNs(oStatusH,
								product,
								paymentAgreementH,
								relevantParagraphH,
								compFromWhichRecursiveStarted);
		io_oStatus.value=oStatusH.value;
		oPaymentAgreement.value=paymentAgreementH.value;
		o_relevantParagraph.value=relevantParagraphH.value;
		return retVal;
	}//else main item
}
catch(Exception getRelevantBanForChargeInProdWithManySNsCpyException){
	IlMessage msg = new IlMessage(3009,getRelevantBanForChargeInProdWithManySNsCpyException,true);
	IlSession.getSession().getMessageStack().push(msg);
	return null;
}
}

/**
 * Check if the input order action is change ownership order action
 */
protected boolean isChangeOwnerShipCharged(OmOrderAction iOrderAction){
	// Decided purely from the order type name; callers check the order action for null before
	// calling.
	return OaNameGroup.getInstance().isChangeOwnershipOA(iOrderAction.getOrderTypeNameVal());
}

/**
*     
*      get the relevant SN.
*      if the component has items with more than one SN,
*      the customer can decide by which SN he is charged 
*      (the default is by MAIN SN)
*      
*      compFromWhichRecursiveStarted - indicates from which component the recursion started.
*/
public ErrorCode	getRelevantParagraphForCeasedComp
	(ApItem	product,
	ApSubscriptionNumberHolder	o_relPar,
	ApItem compFromWhichRecursiveStarted){
	// Same climb as getRelevantBanForChargeInProdWithManySNs, but the result is the subscription
	// number paragraph itself instead of a BAN, and errors come back as an ErrorCode.
	try{
		List	itemTypes = new TypedList(
		CatalogItemTypeTP.CatalogItemType.class);	
		ListSet 	parentItems = new TypedListSet(ApItem.class);
		String gDNinPreviousVersion = null;
		String currentGDN = null;
		ApSubscriptionNumber mainSNinPreviousVersion = null;
		ApSubscriptionNumber currentmainSN = null;
		PcCatalogItem catalogItem = null;
		List msgParams = new TypedList(String.class);
		ErrorCode oStatus = null;
		ErrorCode retVal = ErrorCode.successCN;
		
		itemTypes.add(CatalogItemTypeTP.CO);
		itemTypes.add(CatalogItemTypeTP.PR);
		
						
		// for SN return the SN itself
		if(this.isBelongToGroup("SN") && !this.isBelongToGroup("Range")){
			
			// An SN that is not part of a Range is its own relevant paragraph.
			o_relPar.value = (ApSubscriptionNumber)this;
			return ErrorCode.successCN;			
		}

			//handling a case that the component is a main item
			if (this.getIsMainItemVal() == BooleanValTP._1){
				//the product has a non change ownership order action, is not the first version
				//and the component from which the recursion started is ceased
				
				if ((product.getOrderAction() != null) &&
					(!isChangeOwnerShipCharged(product.getOrderAction())) &&
					(!isFirstVersion()) && 
					(compFromWhichRecursiveStarted.getItemStatusVal() == APStatusTP.CE)){

						// In-dialling main item under the version condition: if the GDN differs
						// from the previous version's, the previous version's main paragraph is
						// returned; otherwise the current product's main paragraph is returned.
						if (this.isBelongToGroup("Indialing")){
							gDNinPreviousVersion = ((ApSwitchSrvInDialling)this.getPreviousVersion()).getGeneralDirectoryNumberVal();
							currentGDN = ((ApSwitchSrvInDialling)this).getGeneralDirectoryNumberVal();
							
							//the current in dialling has lost its gdn - take the previous version's main paragraph
							if (!currentGDN.equals(gDNinPreviousVersion)){
								ApSubscriptionNumberHolder relParH = new ApSubscriptionNumberHolder(o_relPar.value);
								retVal = ((ApSwitchSrvInDialling)product.getPreviousVersion()).getMainParagraph(relParH);
								o_relPar.value=relParH.value;
								return retVal;
							}//if current gdn equal the previous return the current main paragraph
							ApSubscriptionNumberHolder relParH = new ApSubscriptionNumberHolder(o_relPar.value);
							retVal = ((ApSwitchSrvInDialling)product).getMainParagraph(relParH);
							o_relPar.value=relParH.value;
							return retVal;
						}
						
						
						// if not Indailling
						else{
						
						//get the current mainSN
						ApSubscriptionNumberHolder currentmainSNH =  new ApSubscriptionNumberHolder(currentmainSN);
						// Current main SN first; an error pushes message 874 with the GUI name and
						// the current service id and returns errorCN.
						oStatus = ((ApSwitchedService)product).getMainParagraph(currentmainSNH);
						currentmainSN = currentmainSNH.value;
						if(oStatus == ErrorCode.errorCN )
						{
							catalogItem = product.getCatalogItem();
							msgParams.add(Utils.strCast( catalogItem.getNameForGUIVal() ));
							msgParams.add(Utils.strCast(product.getServiceIdVal()));
							IlSession.getSession().getMESSAGE_STACKVal().push(874,msgParams,null,null,null,null,0);
							return ErrorCode.errorCN;
						}		
						//get main sn from previous version
						
						ApSubscriptionNumberHolder mainSNinPreviousVersionH =  new ApSubscriptionNumberHolder(mainSNinPreviousVersion);
						// Previous version's main SN; on failure message 874 names the previous
						// version's service id.
						oStatus = ((ApSwitchedService)product.getPreviousVersion()).getMainParagraph(mainSNinPreviousVersionH);
						mainSNinPreviousVersion=mainSNinPreviousVersionH.value;
						if(oStatus == ErrorCode.errorCN )
						{
							catalogItem = product.getCatalogItem();
							msgParams.add(Utils.strCast( catalogItem.getNameForGUIVal() ));
							msgParams.add(Utils.strCast( ((ApSwitchedService)product.getPreviousVersion()).getServiceIdVal()));
							IlSession.getSession().getMESSAGE_STACKVal().push(874,msgParams,null,null,null,null,0);
							return ErrorCode.errorCN;
						}
						//check that the current mainSN is the same in the previous version mainSN
						//if yes return it, if not return the mainSN that was ceased
						if (!currentmainSN.getAPId().equals(mainSNinPreviousVersion.getAPId())){
							// Differing AP ids mean the main SN was replaced, so the one taken
							// from the previous version is returned; equal AP ids return the
							// current one.
							o_relPar.value = mainSNinPreviousVersion;	
							return ErrorCode.successCN;
						}
						//if the current mainsn is the same as the previous one return it
						o_relPar.value = currentmainSN;	
						return ErrorCode.successCN;
					}//for not Indailling
				}//for previous version condition

				
				// Fallback for main items outside the version condition: the product's own main
				// paragraph through ApSwitchedService.getMainParagraph.
				ApSubscriptionNumberHolder relParH = new ApSubscriptionNumberHolder(o_relPar.value);
				retVal = ((ApSwitchedService)product).getMainParagraph(relParH);
				o_relPar.value=relParH.value;
				return retVal;
			}//if main item condition
			else						
				//the product is not main item
			{

			//for all others get the first dominants
			Boolean boolObj = null;
			// Unlike the BAN method, active (AC) dominants are searched first and ceased ones only
			// when none is active; the recursion again follows the first dominant found.
			parentItems = new ProtectableListSet(getDominants
												(EpiCollections.singletonTypedList(
													AssociationTypeTP.AssociationType.class,
													AssociationTypeTP.CN),
												new TypedList(RoleTP.Role.class),
												itemTypes,
												boolObj,
												APStatusTP.AC));
			if (parentItems.isEmpty()){
					//the parentItems is empty, if it is, then try to search it among the ceased items
				parentItems = new ProtectableListSet(getDominants
												(EpiCollections.singletonTypedList(
													AssociationTypeTP.AssociationType.class,
													AssociationTypeTP.CN),
												new TypedList(RoleTP.Role.class),
												itemTypes,
												boolObj,
												APStatusTP.CE));
			}
			ApSubscriptionNumberHolder relParH = new ApSubscriptionNumberHolder(o_relPar.value);
			retVal = 	((ApTechBO)parentItems.get(0)).getRelevantParagraphForCeasedComp(product,
									relParH,
									compFromWhichRecursiveStarted);
			o_relPar.value=relParH.value;
			return retVal;
		}//else main item
	}
	catch(Exception getRelevantParagraphForCeasedCompCpyException){
		
		IlMessage msg = new IlMessage(3009, getRelevantParagraphForCeasedCompCpyException, true);
		IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
	}

/**
 * search in the related payment agreement's relevant paragraph 
 * and build set of next associated items
 * 
 */
	public ErrorCode	searchRelParaAndBuildSetOfNextAssocItems
	(ApItemHolder o_relevantParagraph, 
		ListSetHolder io_nextAssociatedItemsToNonLeading, 
		StringHolder o_ban, 
		StringHolder o_paymentAgreement){
try{
	// The caller's set is wrapped and then cleared, so whatever the caller passed in is dropped
	// and the set collects only this search's chain of billing items.
	io_nextAssociatedItemsToNonLeading.value = new ProtectableListSet(io_nextAssociatedItemsToNonLeading.value);
	ApTechBO	assocItemForBilling = null;
	boolean isLeading = false;
	ErrorCode oStatus = null;
	ListSet	payers = new TypedListSet(ApPayerReference.class);	
	ErrorCode retVal = ErrorCode.successCN;
	io_nextAssociatedItemsToNonLeading.value.clear();
	ApTechHolder assocItemForBillingH =  new ApTechHolder(assocItemForBilling);
	BooleanHolder isLeadingH = new BooleanHolder(isLeading);
	// Fresh holders collect the leading answer. Failure pushes message 875 with the service id and
	// stops the search.
	oStatus = isLeadingProduct(assocItemForBillingH,
									isLeadingH);
	assocItemForBilling = assocItemForBillingH.value;
	isLeading = isLeadingH.value;
	if( oStatus == ErrorCode.errorCN)
	{
		IlSession.getSession().getMESSAGE_STACKVal().push(875,EpiCollections.singletonTypedList(String.class,Utils.strCast(getServiceIdVal())),null,null,null,null,0);
		return ErrorCode.errorCN;
	}
	// A leading product supplies the BAN of its first payer, if it has one, and its actual
	// paragraph; the payment agreement output is left as it was.
	if (isLeading == true)
	{
		payers = new ProtectableListSet(getPayers());
		if(payers.isEmpty() == false)
			o_ban.value=((ApPayerReference)payers.get(0)).getBanVal();
		ApItemHolder relevantParagraphH =  new ApItemHolder(o_relevantParagraph.value);		
		retVal = getActualParagraph(relevantParagraphH);		
		o_relevantParagraph.value = relevantParagraphH.value;
		
		return retVal;
	}
	
	// A non-leading product hands the search to its billing item after adding that item to the
	// set. That item's getRelevantParagraph keeps appending further items until a leading one
	// answers.
	if(assocItemForBilling != null)
	{
		//continue the search from the next associated item
		io_nextAssociatedItemsToNonLeading.value.add(assocItemForBilling);
		
		ApItemHolder relevantParagraphH =  new ApItemHolder(o_relevantParagraph.value);
		ListSetHolder nextAssociatedItemsH = new ListSetHolder(io_nextAssociatedItemsToNonLeading.value);
		StringHolder banH = new StringHolder(o_ban.value);
		StringHolder paymentAgreementH = new StringHolder(o_paymentAgreement.value);
		retVal = assocItemForBilling.getRelevantParagraph(relevantParagraphH,
														nextAssociatedItemsH,
														banH,
														paymentAgreementH);
		o_relevantParagraph.value = relevantParagraphH.value;
		io_nextAssociatedItemsToNonLeading.value = new ProtectableListSet(nextAssociatedItemsH.value);
		o_ban.value = banH.value;
		o_paymentAgreement.value=paymentAgreementH.value;
		return retVal;
	}
	
	// Non-leading with no billing item: success, with every output still holding its earlier
	// value.
	return ErrorCode.successCN;
}
catch(Exception searchRelParaAndBuildSetOfNextAssocItemsCpyException){
	
	IlMessage msg = new IlMessage(3009, searchRelParaAndBuildSetOfNextAssocItemsCpyException, true);
	IlSession.getSession().getMessageStack().push(msg);
	return ErrorCode.errorCN;
}
}



/**
 * 
 * This method returns the relevant paragraph and its BAN.
 * For a non leading product the search continues through the item
 * associated for billing, which is added to io_associatedItemsToNonLeading.
 * 
 */
	public ErrorCode	getRelevantParagraph
	(ApItemHolder o_relevantParagraph,
	ListSetHolder	io_associatedItemsToNonLeading,
	 StringHolder o_ban, 
	 StringHolder o_paymentAgreement){
try{
	// The incoming set is wrapped but not cleared, so items from earlier steps of the chain stay
	// in it as the recursion appends new ones.
	io_associatedItemsToNonLeading.value = new ProtectableListSet(io_associatedItemsToNonLeading.value);
	ApTechBO	assocItemForBilling = null;
	boolean isLeading = false;
	ListSet	payers = new TypedListSet(ApPayerReference.class);	
	ErrorCode retVal = ErrorCode.successCN;	
	// All three outputs are reset to null first, so any value returned comes from this call or
	// from deeper in the chain.
	o_ban.value = null;
	o_paymentAgreement.value = null;
	o_relevantParagraph.value = null;

	
	// SN and switch service items use their own actual paragraph
	if (this.isBelongToGroup("SN") || this.isBelongToGroup("SwitchService")){
		// SN and switch service items take the paragraph from getActualParagraph and the BAN from
		// that paragraph's first payer; when there are no payers the BAN stays null and success is
		// still returned.
		ApItemHolder relevantParagraphH =  new ApItemHolder(o_relevantParagraph.value);
		if (getActualParagraph(relevantParagraphH) != ErrorCode.successCN){
			o_relevantParagraph.value = relevantParagraphH.value;
			return ErrorCode.errorCN;	
		}
		o_relevantParagraph.value = relevantParagraphH.value;
		
		if (o_relevantParagraph.value != null){
			payers = new ProtectableListSet(o_relevantParagraph.value.getPayers());
					}
	
		if(payers.isEmpty() == false){
			o_ban.value=((ApPayerReference)payers.get(0)).getBanVal();
			return ErrorCode.successCN;
		}
		return ErrorCode.successCN;	
	}	
	
	//call internal method to get if this item is leading
	//we pass also the associated item to whom it is associated
	
	ApTechHolder assocItemForBillingH =  new ApTechHolder(assocItemForBilling);
	BooleanHolder isLeadingH = new BooleanHolder(isLeading);
	// Error here pushes message 875 with the service id. The holder values are copied back before
	// returning, as on the success path.
	if(isLeadingProduct(assocItemForBillingH,
									isLeadingH) == ErrorCode.errorCN){
		assocItemForBilling = assocItemForBillingH.value;
		isLeading = isLeadingH.value;
		IlSession.getSession().getMESSAGE_STACKVal().push(875,EpiCollections.singletonTypedList(String.class,Utils.strCast(getServiceIdVal())),null,null,null,null,0);
		return ErrorCode.errorCN;
	}
	assocItemForBilling = assocItemForBillingH.value;
	isLeading = isLeadingH.value;
	// Leading item: the BAN comes from its own first payer and the paragraph from its own
	// getActualParagraph.
	if (isLeading == true)
	{
		payers = new ProtectableListSet(getPayers());
		if(payers.isEmpty() == false)
			o_ban.value=((ApPayerReference)payers.get(0)).getBanVal();
			
		ApItemHolder relevantParagraphH =  new ApItemHolder(o_relevantParagraph.value);
				
		retVal = getActualParagraph(relevantParagraphH);
		
		o_relevantParagraph.value = relevantParagraphH.value;
		
		return retVal;
	}
	
	if(assocItemForBilling != null)
	{
		// Chain trace: A is not leading and points to B, so B is added and B.getRelevantParagraph
		// runs; B points to C, so C is added; C is leading and answers. The set ends as {B, C},
		// with the paragraph and BAN taken from C.
		io_associatedItemsToNonLeading.value.add(assocItemForBilling);
		ApItemHolder relevantParagraphH =  new ApItemHolder(o_relevantParagraph.value);
		ListSetHolder associatedItemsH = new ListSetHolder(io_associatedItemsToNonLeading.value);
		StringHolder banH = new StringHolder(o_ban.value);
		StringHolder paymentAgreementH = new StringHolder(o_paymentAgreement.value);
		retVal = assocItemForBilling.getRelevantParagraph(relevantParagraphH,
														associatedItemsH,
														banH,
														paymentAgreementH);
		o_relevantParagraph.value = relevantParagraphH.value;
		io_associatedItemsToNonLeading.value = new ProtectableListSet(associatedItemsH.value);
		o_ban.value = banH.value;
		o_paymentAgreement.value = paymentAgreementH.value;
		
		return retVal;
	}
	
	return ErrorCode.successCN;
}
catch(Exception getRelevantParagraphCpyException){
	
	IlMessage msg = new IlMessage(3009, getRelevantParagraphCpyException, true);
	IlSession.getSession().getMessageStack().push(msg);
	return ErrorCode.errorCN;
}
}//getRelevantParagraph

	public ErrorCode	getActualParagraph
	(ApItemHolder o_actualParagraph){
try{

	// The base class is its own actual paragraph.
	o_actualParagraph.value = this;
	return ErrorCode.successCN;
}
catch(Exception getActualParagraphCpyException){
	
	IlMessage msg = new IlMessage(3009, getActualParagraphCpyException, true);
	IlSession.getSession().getMessageStack().push(msg);
	return ErrorCode.errorCN;
}
}
/**
 * this method should return the number of maintenance lines.
 * The default implementation gives an undefined value (Integer.MIN_VALUE + 1).
 * 
 */
	public ErrorCode	getNoOfMaintananceLines
	(IntegerHolder o_noOfMaintananceLines){
try{
	// Integer.MIN_VALUE + 1 equals -2147483647, a marker far below any real count of lines.
	o_noOfMaintananceLines.value = Integer.MIN_VALUE + 1;
	return ErrorCode.successCN;
}
catch(Exception getNoOfMaintananceLinesCpyException){
	
	IlMessage msg = new IlMessage(3009, getNoOfMaintananceLinesCpyException, true);
	IlSession.getSession().getMessageStack().push(msg);
	return ErrorCode.errorCN;
}
}
/**
 * This method gets the provisioning date of the product;
 * for a non main component of a change ownership order action the main item's date is taken.
 * 
 */
	public Date getRelDateForNotifyRCcharges(){
try{
	// For a non-main component of a change ownership order action, the main item's provisioning
	// date is used; in every other case, including a null order action type, the item's own date
	// is returned.
	ActionTypeTP.ActionType	orderActionType = getOrderActionType();
	if ((orderActionType != null) && 
		(!isMain()) &&
		(OaNameGroup.getInstance().isChangeOwnershipOA(orderActionType)))
	{
		return getMainItem().getProvisioningDateVal();
	}
	
	return getProvisioningDateVal();
}catch(Exception getRelDateForNotifyRCchargesCpyException){
	
	IlMessage msg = new IlMessage(3009, getRelDateForNotifyRCchargesCpyException, true);
	IlSession.getSession().getMessageStack().push(msg);
	return null;
}
}


/**
 * This method clones the object and copies the service ID to non main components
 * 
 */
	@Override
	public ApVersion	clone
	(OmOrderAction iOrderAction, boolean iCloneCharges, String objType, ErrorCodeHolder oStatus){
try{
	ApItem	item = null;
	// The parent's clone runs with a fresh status holder; anything other than success pushes
	// message 381 and returns null.
	ErrorCodeHolder oStatusH =  new ErrorCodeHolder(oStatus.value);		
	item = (ApItem)super.clone(iOrderAction, iCloneCharges, objType, oStatusH);
	oStatus.value=oStatusH.value;
	if(oStatus.value != ErrorCode.successCN){
		IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
		return null;
	}
	// Only non-main components copy this item's service id onto the clone; a main item's clone
	// keeps what the parent's clone set.
	if (!isMain())
		item.setServiceIdVal(getServiceIdVal());
	
	return item;}
catch(Exception cloneCpyException){
	
	IlMessage msg = new IlMessage(3009, cloneCpyException, true);
	IlSession.getSession().getMessageStack().push(msg);
	return null;
}
}
/**
 * Returns the constant indicator of the catalog item; true when there is no catalog item
 * 
 */
	@Override
	public boolean isConstant(){
try{
	PcCatalogItem	catalogItem = null;
	catalogItem = getCatalogItem();
	// An item with no catalog item counts as constant; an exception, by contrast, yields false.
	if (catalogItem == null){
		return true;
	}
	return catalogItem.getIsConstantVal();
}catch(Exception isConstantCpyException){
	
	IlMessage msg = new IlMessage(3009, isConstantCpyException, true);
	IlSession.getSession().getMessageStack().push(msg);
	return false;
}
}


public ErrorCode	buildSetOfBackAssocProdThatTheirRCshouldBeRecreated
	(ListSetHolder io_backAssocProdThatTheirRCshouldBeRecreated){
	try{
		// The parallel lists matter here: dominantItems and the associations filled into
		// associationsH come from one getForcedRefAssociations call, and position i of one belongs
		// with position i of the other. The counters below keep that pairing.
		io_backAssocProdThatTheirRCshouldBeRecreated.value = new ProtectableListSet(io_backAssocProdThatTheirRCshouldBeRecreated.value);
		ApTechBO associatedItem = null;
		ListSet   dominantItems = new ProtectableListSet(EpiCollections.EMPTY_LISTSET);
		ListSet  associations =  new TypedListSet(ApAssociation.class);
		int counter = 0;
		ListSet nonRelevantAssociations = new TypedListSet(ApAssociation.class);
		Boolean boolObj=null;
	
		ListSetHolder associationsH = new ListSetHolder(associations);
		
		dominantItems = new 
		ProtectableListSet(getForcedRefAssociations(false,
                                                    new TypedList(RoleTP.Role.class),
                                                    new TypedList(CatalogItemTypeTP.CatalogItemType.class),
													boolObj,
		                                            APStatusTP.AC, associationsH));
		associations = new ProtectableListSet(associationsH.value);
	
		if (dominantItems.isEmpty() == false){
			counter = 0;
			for (final Iterator dominantIterator = dominantItems.iterator();dominantIterator.hasNext();)
			{
				ApItem dominant = (ApItem)dominantIterator.next();
				// Main dominants count as ceased by their final status, other dominants by their
				// item status; a ceased dominant is dropped together with its association.
				if (dominant.isMain()){
					if(dominant.getFinalStatusVal() == APStatusTP.CE ){
						dominantItems.remove(dominant);
						nonRelevantAssociations.add((ApAssociation)associations.get(counter));				
					}
				}
				else{
					 if(dominant.getItemStatusVal() == APStatusTP.CE ){
						dominantItems.remove(dominant);
						nonRelevantAssociations.add((ApAssociation)associations.get(counter));
					}
				}
		
			counter++;
			}//end of for
			//take from associations also the ceased components
			for(final Iterator nonRelevantAssocIterator=nonRelevantAssociations.iterator();nonRelevantAssocIterator.hasNext();)
			{
				ApAssociation nonRelevantAssoc = (ApAssociation)nonRelevantAssocIterator.next();
				associations.remove(nonRelevantAssoc);
			}
			counter = 0;
			for(final Iterator assocIterator=associations.iterator();assocIterator.hasNext();)
			{
				ApAssociation assoc = (ApAssociation)assocIterator.next();
				// Only associations whose purpose is BI add their dominant. Each one added is then
				// expanded through buildSetOfBackAssociatedItems, which adds that item's own BI
				// dominants to the same set.
				if (assoc.getPurposeVal() == DynAssociationPurposeTP.BI){
					associatedItem = (ApTechBO)dominantItems.get(counter);
					io_backAssocProdThatTheirRCshouldBeRecreated.value.add(associatedItem);
					ListSetHolder backAssocProdH = new ListSetHolder(io_backAssocProdThatTheirRCshouldBeRecreated.value);
					associatedItem.buildSetOfBackAssociatedItems(backAssocProdH);
					io_backAssocProdThatTheirRCshouldBeRecreated.value=new ProtectableListSet(backAssocProdH.value);
				}
			counter++;
			}//end of for
			}//end of if
	
		return ErrorCode.successCN;
	}
	catch(Exception buildSetOfBackAssocProdThatTheirRCshouldBeRecreatedCpyException){
		
		IlMessage msg = new IlMessage(3009, buildSetOfBackAssocProdThatTheirRCshouldBeRecreatedCpyException, true);
		IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
	}//buildSetOfBackAssocProdThatTheirRCshouldBeRecreated
	

public ErrorCode buildSetOfBackAssociatedItemsForChangeOwnershipFree
	(ListSetHolder io_backAssociatedItems){
	try{
		ListSet  dominantItems = new TypedListSet(ApItem.class);
		ListSet  associations = new TypedListSet(ApAssociation.class);
		int counter = 0;
		ActionTypeTP.ActionType orderTypeName = null;
		boolean hasOrderedVersion = false;
		OmOrderAction futureOA = null;
		ApItem previousItem = null;
		ListSet  preDominantItems = new TypedListSet(ApItem.class);
		ListSet  preAssociations =new TypedListSet(ApAssociation.class);
		ApAssociation nextAssociation = null;
		Boolean boolObj = null;
		if(isBelongToGroup("SN"))
		{
			BooleanHolder hasOrderedVersionH = new BooleanHolder(hasOrderedVersion);
			// For an SN item the main item's next version order action is looked up instead of the
			// SN's own. If that lookup fails it returns null, and reading the order type then
			// throws into the catch, giving errorCN.
			futureOA = ((ApTechBO)getMainItem()).findOAofCeasedOrChangeOwnershipVerOfNextAssocProd(hasOrderedVersionH);
			hasOrderedVersion = hasOrderedVersionH.value;
			orderTypeName = futureOA.getOrderTypeNameVal();
		}
		else{
			BooleanHolder hasOrderedVersionH = new BooleanHolder(hasOrderedVersion);
			futureOA = findOAofCeasedOrChangeOwnershipVerOfNextAssocProd(hasOrderedVersionH);
			hasOrderedVersion = hasOrderedVersionH.value;
			orderTypeName = futureOA.getOrderTypeNameVal();
		}
		//get the active dominants of the previous version of the component
		previousItem = (ApItem)this.getPreviousVersion();
		if (previousItem != null){
			ListSetHolder preAssociationsH = new ListSetHolder(preAssociations);			
			// The active dominants and their associations come from the previous version; an SN
			// item with no previous version uses its own associations instead.
			preDominantItems = new ProtectableListSet(previousItem.getForcedRefAssociations(false, 
                                                                                            new TypedList(RoleTP.Role.class),
                                                                                            new TypedList(CatalogItemTypeTP.CatalogItemType.class),
																							boolObj,
                                                                                            APStatusTP.AC, preAssociationsH));
			preAssociations = new ProtectableListSet(preAssociationsH.value);	  
		}
		else{
		if(isBelongToGroup("SN")){
				ListSetHolder preAssociationsH = new ListSetHolder(preAssociations);
				preDominantItems = new ProtectableListSet(getForcedRefAssociations(false,
                          new TypedList(RoleTP.Role.class),
                          new TypedList(CatalogItemTypeTP.CatalogItemType.class),
						  boolObj,
                          APStatusTP.AC,preAssociationsH));
				preAssociations = new ProtectableListSet(preAssociationsH.value);
		}
	}
		//out of the associations take those without a next version,
		//and the ordered next associations that moved to another subordinate or are ceased
		for(final Iterator preAssocIterator=preAssociations.iterator();preAssocIterator.hasNext();)
		{
			ApAssociation assoc = (ApAssociation)preAssocIterator.next();
			// An association with no next version is kept. One with an ordered (OR) next version
			// is kept only when that next version points at a different subordinate, compared by
			// AP id, or is ceased.
			nextAssociation = (ApAssociation)assoc.getNextVersion();
			if (nextAssociation == null)
			{
				dominantItems.add(assoc.getDominantItem());
				associations.add(assoc);
			}
			else 
			{
				if (nextAssociation.getVersionStateVal() == APStateTP.OR)
				{
					if ((nextAssociation.getSubordinateItem().getAPId().equals(this.getAPId()) == false)
						|| (nextAssociation.getItemStatusVal() == APStatusTP.CE))
					{
			    		dominantItems.add(nextAssociation.getDominantItem());
						associations.add(nextAssociation);
					}
				}
			}
		}
		counter = 0;
		// Counts the associations collected by the loop above.
		for(final Iterator associationIterator=associations.iterator();associationIterator.hasNext();)
		{
			ApAssociation assoc = (ApAssociation)associationIterator.next();
			counter++;
		}//end of for
		return ErrorCode.successCN;
	}
	catch(Exception buildSetOfBackAssociatedItemsForChangeOwnershipFreeCpyException){
		
		IlMessage msg = new IlMessage(3009, buildSetOfBackAssociatedItemsForChangeOwnershipFreeCpyException, true);
		IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
	}

/**
 * This method scans the associations and finds, for each back associated (BI) item,
 * the order action of a ceased or change ownership next version.
 * 
 */

public ErrorCode	buildSetOfBackAssociatedItems
	(ListSetHolder io_backAssociatedItems){
try{
	APStatusTP.APStatus stat = APStatusTP.AC;
	ListSet  dominantItems = new TypedListSet(ApItem.class);		
	ListSet  associations =new TypedListSet(ApAssociation.class);
	int counter = 0;
	ActionTypeTP.ActionType orderTypeName = null;
	boolean hasOrderedVersion = false;
	OmOrderAction futureOA = null;
	ApItem item = null;
	Boolean boolObj = null;
	// Main items are judged by final status and other items by item status, the same rule used
	// when filtering dominants above.
	if (isMain()){
		if(getFinalStatusVal() == APStatusTP.CE)
			stat = APStatusTP.CE;
	}
	else{
		if(getItemStatusVal() == APStatusTP.CE)
			stat = APStatusTP.CE;
	}
	if(isBelongToGroup("SN"))
		{
		BooleanHolder hasOrderedVersionH = new BooleanHolder(hasOrderedVersion);
		futureOA =((ApTechBO) getMainItem()).findOAofCeasedOrChangeOwnershipVerOfNextAssocProd(hasOrderedVersionH);
		hasOrderedVersion = hasOrderedVersionH.value;
		orderTypeName = futureOA.getOrderTypeNameVal();
		}
	else
	{
		BooleanHolder hasOrderedVersionH = new BooleanHolder(hasOrderedVersion);
		futureOA = findOAofCeasedOrChangeOwnershipVerOfNextAssocProd(hasOrderedVersionH);		
		hasOrderedVersion = hasOrderedVersionH.value;
		orderTypeName = futureOA.getOrderTypeNameVal();			
	}
	ListSetHolder associationsH = new ListSetHolder(associations);
	
	// false asks for the dominant side: active dominants with their associations at the same
	// positions, so counter indexes both lists.
	dominantItems = new ProtectableListSet(getForcedRefAssociations(false,
                          new TypedList(RoleTP.Role.class),
                          new TypedList(CatalogItemTypeTP.CatalogItemType.class),
						  boolObj,
                          APStatusTP.AC,associationsH));
	associations = new ProtectableListSet(associationsH.value);
	for(final Iterator assocIterator=associations.iterator();assocIterator.hasNext();)
	{
		ApAssociation assoc = (ApAssociation)assocIterator.next();
		// Each BI-purpose association adds its dominant to the output set; the holder's set is
		// wrapped in a ProtectableListSet before each add.
		if (assoc.getPurposeVal() == DynAssociationPurposeTP.BI){
			item = (ApItem)dominantItems.get(counter);
			io_backAssociatedItems.value = new ProtectableListSet(io_backAssociatedItems.value);
			io_backAssociatedItems.value.add(item);
			BooleanHolder hasOrderedVersionH = new BooleanHolder(hasOrderedVersion);
			futureOA = ((ApTechBO)item).findOAofCeasedOrChangeOwnershipVerOfNextAssocProd(hasOrderedVersionH);
			hasOrderedVersion = hasOrderedVersionH.value;
		}//end of if
		counter++;
		}//end of for
		return ErrorCode.successCN;
	}
	catch(Exception buildSetOfBackAssociatedItemsCpyException){
		IlMessage msg = new IlMessage(3009, buildSetOfBackAssociatedItemsCpyException, true);
		IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
	}//buildSetOfBackAssociatedItems


/**
 * This method returns all SUB/DOM/BOTH products
 * 
 */
protected ListSet	getAssocProducts
	(String iAsDominant,APStatusTP.APStatus iStatus){
try{
	ListSet	tmpItems = new TypedListSet(ApItem.class);
	ListSet subordinates = new TypedListSet(ApItem.class);
	ListSet dominants = new TypedListSet(ApItem.class);
	String msgParam = null;
	ListSet  refAssocs =  new TypedListSet(ApAssociation.class);
	// true requests subordinates and false requests dominants, both limited to the RE role. A null
	// selector throws here and the catch returns an empty set.
	if(iAsDominant.equals(subordinatesCN))
	{		
		ListSetHolder refAssocsH = new ListSetHolder(refAssocs);
		subordinates = new ProtectableListSet(
		getForcedRefAssociations(true,
                          EpiCollections.singletonTypedList(RoleTP.Role.class,RoleTP.RE),
                          new TypedList(CatalogItemTypeTP.CatalogItemType.class),
						  null,
                          iStatus,refAssocsH));
		refAssocs = new ProtectableListSet(refAssocsH.value);				
	}
	else if (iAsDominant.equals(dominantsCN)){
		ListSetHolder refAssocsH = new ListSetHolder(refAssocs);
		dominants = new ProtectableListSet(
		getForcedRefAssociations(false,
                          EpiCollections.singletonTypedList(RoleTP.Role.class,RoleTP.RE),
                          new TypedList(CatalogItemTypeTP.CatalogItemType.class),
						  null,
                          iStatus, refAssocsH));
		refAssocs = new ProtectableListSet(refAssocsH.value);
	}
	else if (iAsDominant.equals(subAndDomCN)){
		// For BOTH the same refAssocsH holder goes to both calls, so after the second call
		// refAssocs reflects what the dominant lookup left in it.
		ListSetHolder refAssocsH = new ListSetHolder(refAssocs);
		subordinates = 
		new ProtectableListSet(getForcedRefAssociations(true,
                             EpiCollections.singletonTypedList(RoleTP.Role.class,RoleTP.RE),
                             new TypedList(CatalogItemTypeTP.CatalogItemType.class),
							 null,
							 iStatus, refAssocsH));
		dominants =
		 new ProtectableListSet(getForcedRefAssociations(false,
                                EpiCollections.singletonTypedList(RoleTP.Role.class,RoleTP.RE),
                                new TypedList(CatalogItemTypeTP.CatalogItemType.class),
								null,
                                iStatus, refAssocsH));
		refAssocs =  new ProtectableListSet(refAssocsH.value);
	}else
	{
		
		// Unknown selector: message 396 carries one parameter of the form "i_asDominant : "
		// followed by the selector.
		msgParam = Ilstring.concat("i_asDominant"," : ",iAsDominant);
		IlSession.getSession().getMESSAGE_STACKVal().push(396,EpiCollections.singletonTypedList(String.class,msgParam),null,null,null,null,0);		
		return EpiCollections.EMPTY_LISTSET;
	}
	// Subordinates come first in the result and dominants follow.
	tmpItems.addAll(subordinates);
	if (dominants.isEmpty() == false){
		tmpItems.addAll(dominants);
	}
	return tmpItems;
}
catch(Exception getAssocProductsCpyException){
	IlMessage msg = new IlMessage(3009, getAssocProductsCpyException, true);
	IlSession.getSession().getMessageStack().push(msg);
	return EpiCollections.EMPTY_LISTSET;
}
}

/**
 * This method returns the associated products which belong to one of the given service type groups
 * 
 */
	public ListSet	getAssociatedProductBySrvTpGrp
	(List iSrvTypeGrp, String iAsDominant, APStatusTP.APStatus iStatus){
try{
	ListSet items = new TypedListSet(ApItem.class);
	ListSet tmpItems = EpiCollections.EMPTY_LISTSET;
	tmpItems = new ProtectableListSet(getAssocProducts(iAsDominant,iStatus));
	for (final Iterator itemIterator = tmpItems.iterator();
	itemIterator.hasNext();)
	{
		ApItem i = (ApItem) itemIterator.next();
		// The break after the first matching group adds each item at most once: an item in groups
		// SN and Range with the list ["Range", "SN"] is added a single time.
		for(final Iterator groupIterator=iSrvTypeGrp.iterator();
		groupIterator.hasNext();)
		{
			String grp = (String)groupIterator.next();
			if (i.isBelongToGroup(Utils.strCast(grp)))
			{
				items.add(i);
				break;
			}
		}
	}
	return items;
}
catch(Exception getAssociatedProductBySrvTpGrpCpyException){
	
	IlMessage msg = new IlMessage(3009, getAssociatedProductBySrvTpGrpCpyException, true);
	IlSession.getSession().getMessageStack().push(msg);
	return EpiCollections.EMPTY_LISTSET;
}
}


/**
 * This method returns all components that are in the list of entity type
 * 
 */
	public ListSet	getAssociatedProductByEntityType
	(List iEntityTypeList, String iAsDominant, APStatusTP.APStatus iStatus){
try{
	ListSet items = new TypedListSet(ApItem.class);
	ListSet tmpItems = EpiCollections.EMPTY_LISTSET;
	String className = null;
	tmpItems = new ProtectableListSet(getAssocProducts(iAsDominant,iStatus));
	for(final Iterator itemIterator=tmpItems.iterator();itemIterator.hasNext();)
	{
		ApItem i = (ApItem) itemIterator.next();
		// Items are kept when their class name, as given by Uti.GetClassNameFromMem, appears in
		// iEntityTypeList according to Uti.strInList.
		className = Uti.GetClassNameFromMem(i);
		if (Uti.strInList(className,iEntityTypeList)){
			items.add(i);
		}
	}
	return items;
}
catch(Exception getAssociatedProductByEntityTypeCpyException){
	
	IlMessage msg = new IlMessage(3009, getAssociatedProductByEntityTypeCpyException, true);
	IlSession.getSession().getMessageStack().push(msg);
	return EpiCollections.EMPTY_LISTSET;
}
}

/**
 * Return an APTECH entity list according to iServiceID, iEntityTp and iDate
 * 
 */
public ErrorCode	locateProductByServiceIDAndEntityTp
	(String iSn, String iEntityType, String iDate, ListHolder oObjList){
try{
	NativeQuery ilQuery=null;
	List msgParams = new TypedList(String.class);
	// This single parameter is reused for message 180 on both query failures below.
	msgParams.add("APQueryFailed");
	Date	currentDate = null;
	// The entity type is converted before the null check, so the check below tests the converted
	// value rather than the argument.
	iEntityType = ApFilter.classNameToEntType(iEntityType);
	if(iSn == null)
	{
		IlSession.getSession().getMESSAGE_STACKVal().push(398,EpiCollections.singletonTypedList(String.class,iSn),null,null,null,null,0);
		return ErrorCode.errorCN;
	}
	if(iEntityType == null)
	{
		IlSession.getSession().getMESSAGE_STACKVal().push(398,EpiCollections.singletonTypedList(String.class,iEntityType),null,null,null,null,0);
		return ErrorCode.errorCN;
	}
	// With no date given, the current date is read and formatted by DateTime.toOracleTime so that
	// it binds as a string like the caller's value.
	if (iDate == null){
		DateHolder currentDateH = new DateHolder(currentDate);
		DateTime.getCurrentDate(currentDateH);
		currentDate = currentDateH.value;
		iDate = DateTime.toOracleTime(currentDate);
	}
	IlQueryHolder ilQueryH = new IlQueryHolder(ilQuery);	
	if(IlQuery.getTheQuery("APITEMByCircuitIdAndEntityTp", ilQueryH) != ErrorCode.successCN){
		ilQuery = (NativeQuery)ilQueryH.value;
		IlSession.getSession().getMESSAGE_STACKVal().push(180,msgParams,null,null,null,null,0);
		return ErrorCode.errorCN;
	}
	ilQuery = (NativeQuery)ilQueryH.value;
	// Parameters bind in the order service id, entity type, date, date; the date is added twice,
	// once for each date placeholder of the named query.
	ilQuery.clearParameters();
	ilQuery.addParameter(iSn);
	ilQuery.addParameter(iEntityType);
	ilQuery.addParameter(iDate);
	ilQuery.addParameter(iDate);
	ListHolder oObjListH = new ListHolder(oObjList.value);	
	// The query fills the caller's list object carried in the holder; on both outcomes the result
	// is rewrapped as a ProtectableList in oObjList.
	if(ilQuery.executeQuery(oObjListH.value) != ErrorCode.successCN)
	{	
		oObjList.value = new ProtectableList(oObjListH.value);
		IlSession.getSession().getMESSAGE_STACKVal().push(180,msgParams,null,null,null,null,0);
		return ErrorCode.errorCN;
	}	
	oObjList.value = new ProtectableList(oObjListH.value);
	return ErrorCode.successCN;
}
catch(Exception locateProductByServiceIDAndEntityTpCpyException){
	
	IlMessage msg = new IlMessage(3009, locateProductByServiceIDAndEntityTpCpyException, true);
	IlSession.getSession().getMessageStack().push(msg);
	return ErrorCode.errorCN;
}
}
/**
 * This method gets the customer id of the first user of the product, or of its owner if there are no users
 * 
 */
public ErrorCode	getEndCustomerId
	(StringHolder oEndCustId){
try{
	MlCustomer customer = null;
	ApUserReference user = null;
	ListSet users = EpiCollections.EMPTY_LISTSET;
	users = new ProtectableListSet(getUsers());
	// The first user's customer is preferred; with no users, the owner's customer is used. A null
	// customer gives message 337, naming the customer class.
	if (users.isEmpty()){
		customer = getOwner().getCustomer();
	}else{
		user = (ApUserReference)users.get(0);
		customer = user.getCustomer();
	}
	if (customer == null)
	{
		IlSession.getSession().getMESSAGE_STACKVal().push(337,EpiCollections.singletonTypedList(String.class,"mellano.oms.osmediation.MlCustomer"),null,null,null,null,0);
		return ErrorCode.errorCN;
	}
	oEndCustId.value = customer.getCustomerIdVal();
	return ErrorCode.successCN;
}
catch(Exception getEndCustomerIdCpyException){
	
	IlMessage msg = new IlMessage(3009, getEndCustomerIdCpyException, true);
	IlSession.getSession().getMessageStack().push(msg);
	return ErrorCode.errorCN;
}
}
/**
 * Get only main ref products
 * 
 */
public void	getRefProducts
	(ListSetHolder io_refProducts){
try{
	io_refProducts.value = new ProtectableListSet(io_refProducts.value);
	Boolean boolObj=null;
	// Takes RE subordinates with no status filter and keeps only those flagged _1 as main items;
	// items already in the holder stay, since the set is wrapped, not cleared.
	ListSet	childProducts = ((ApItem)this).getSubordinates(
		EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class,AssociationTypeTP.RE),
		new TypedList(RoleTP.Role.class),
		new TypedList(CatalogItemTypeTP.CatalogItemType.class),
		boolObj,
		null);
	if (childProducts.isEmpty() == false){
		for(final Iterator childIterator=childProducts.iterator();childIterator.hasNext();)
		{
			ApItem child = (ApItem)childIterator.next();
			if (child.getIsMainItemVal() == BooleanValTP._1){
				io_refProducts.value.add(child);
			}
		}
	}
}
catch(Exception getRefProductsException){
	
	IlMessage msg = new IlMessage(3009, getRefProductsException, true);
	IlSession.getSession().getMessageStack().push(msg);
}
}
/**
 * set item status
 * 
 */
@Override
public ErrorCode setItemStatusVal(APStatusTP.APStatus iStatus){
try{
	// Adds nothing to the parent's logic except turning an exception into a stacked message and
	// errorCN.
	return (super.setItemStatusVal(iStatus));
}
catch(Exception setItemStatusValCpyException){
	
	IlMessage msg = new IlMessage(3009, setItemStatusValCpyException, true);
	IlSession.getSession().getMessageStack().push(msg);
	return ErrorCode.errorCN;
}
}

/**
 * 
 * Set Last Scheduling Date of the component
 * 
 * we deposit the last scheduling date just on the main product.
 * 
 */
@Override
public ErrorCode setLastSchedulingDateVal(Date iDate){
try{
	// Only the main product stores the date; non-main components report success without storing
	// anything.
	if (isMain()){
		return super.setLastSchedulingDateVal(iDate);
	}else{
		return ErrorCode.successCN;
	}
}
catch(Exception setLastSchedulingDateValCpyException){
	
	IlMessage msg = new IlMessage(3009, setLastSchedulingDateValCpyException, true);
	IlSession.getSession().getMessageStack().push(msg);
	return ErrorCode.errorCN;
}
}

/**
 * This method receives an order action and returns its first active child order action.
 * It's a recursive method which also scans children of the child order actions.
 * 
 */
protected OmOrderAction	findLastActiveOA
	(OmOrderAction iOrderAction){
try{
	ListSet childOAs = new TypedListSet(OmOrderAction.class);
	ListSetHolder childOAsH = new ListSetHolder(childOAs);
	// Only the first child order action is considered at each level. A with inactive child B whose
	// child C is active returns C; A with inactive child B and no grandchildren returns B, so the
	// result can be inactive.
	iOrderAction.getOMORDER_ACTION_CHILDsVal(true, childOAsH);
	childOAs = new ProtectableListSet(childOAsH.value);
	if (childOAs.isEmpty() == true){
	return iOrderAction;
	}
	if (((OmOrderAction)childOAs.get(0)).getIsActiveVal() == BooleanValTP._1){
		return (OmOrderAction) childOAs.get(0);
	}
	return findLastActiveOA((OmOrderAction) childOAs.get(0));
}catch(Exception findLastActiveOACpyException){
	
	IlMessage msg = new IlMessage(3009, findLastActiveOACpyException, true);
	IlSession.getSession().getMessageStack().push(msg);
	return null;
}
}
/**
 * Returns true for items of a cease or move order action;
 * otherwise the parent's check is used.
 * 
 */
@Override
public boolean isBeingRemoved(){
try{
	List   actionTypeList =    new TypedList(String.class);
	 actionTypeList.add("Cease");
	 actionTypeList.add("Move");
	// Items of a Cease or Move order action count as being removed whatever the parent says; other
	// items defer to the parent.
	if (OaNameGroup.getInstance().isFromOAType(actionTypeList, getOrderActionType()) == true)
	{
		return true;
	}
	return super.isBeingRemoved();
}
catch(Exception isBeingRemovedException){
	
	IlMessage msg = new IlMessage(3009, isBeingRemovedException, true);
	IlSession.getSession().getMessageStack().push(msg);
	return false;
}
}
public static ErrorCode getMainAPITEMbyServiceId
	(String iServiceId, Date iDate, ListHolder oObjList){
	try{		
		ErrorCode retVal = ErrorCode.successCN;		
		// The service id's partitions are looked up first. If there are none, success is returned
		// with oObjList untouched, and the query is never run.
		List<ServiceIDPartition> serviceIDPartitionList = ServiceIDPartition.findByServiceID(iServiceId);
		if (serviceIDPartitionList.isEmpty()) return retVal;
		IlQuery	ilQuery = null;
		Date	currentDate = null;
		if(iServiceId == null)
		{
			IlSession.getSession().getMESSAGE_STACKVal().push(398,EpiCollections.singletonTypedList(String.class,iServiceId),null,null,null,null,0);
			return ErrorCode.errorCN;
		}
		IlQueryHolder ilQueryH = new IlQueryHolder(ilQuery);
		// Parameters bind as service id, date, date, using the current date when none is given.
		// The partition keys are added last because their condition is appended to the end of the
		// where clause.
		if(IlQuery.getTheQuery("MainAPITEMByServiceId", ilQueryH) == ErrorCode.successCN)
		{
			ilQuery = ilQueryH.value;
			ilQuery.addParameter(iServiceId);
			if (iDate != null){
				ilQuery.addParameter(iDate);
				ilQuery.addParameter(iDate);
			}
			else{
				DateHolder currentDateH = new DateHolder(currentDate);
				DateTime.getCurrentDate(currentDateH);
				currentDate = currentDateH.value;
				ilQuery.addParameter(currentDate);
				ilQuery.addParameter(currentDate);
			}
			addPartitionExpToWhereClause(ilQuery, serviceIDPartitionList);
			ListHolder oObjListH = new ListHolder(oObjList.value);
			retVal = ilQuery.executeQuery(oObjListH.value);
			oObjList.value = new ProtectableList(oObjListH.value);
			return retVal;
		}
		// If the named query cannot be fetched, errorCN is returned and no message is stacked.
		ilQuery = ilQueryH.value;
		return ErrorCode.errorCN;
	}catch(Exception getMainAPITEMbyServiceIdCpyException){
		
		IlMessage msg = new IlMessage(3009, getMainAPITEMbyServiceIdCpyException, true);
		IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
	}
	
	// Same steps as getMainAPITEMbyServiceId, except that it runs the named query
	// "MainAPITEMByServiceId_WithoutStatusCondition".
	public static ErrorCode getMainAPITEMbyServiceIdWithoutStatusCondition
	(String iServiceId, Date iDate, ListHolder oObjList){
	try{
		ErrorCode retVal = ErrorCode.successCN;		
		List<ServiceIDPartition> serviceIDPartitionList = ServiceIDPartition.findByServiceID(iServiceId);
		if (serviceIDPartitionList.isEmpty()) return retVal;
		IlQuery	ilQuery = null;
		Date	currentDate = null;
		if(iServiceId == null)
		{
			IlSession.getSession().getMESSAGE_STACKVal().push(398,EpiCollections.singletonTypedList(String.class,iServiceId),null,null,null,null,0);
			return ErrorCode.errorCN;
		}
		IlQueryHolder ilQueryH = new IlQueryHolder(ilQuery);
		if(IlQuery.getTheQuery("MainAPITEMByServiceId_WithoutStatusCondition", ilQueryH) == ErrorCode.successCN)
		{
			ilQuery = ilQueryH.value;
			ilQuery.addParameter(iServiceId);
			if (iDate != null){
				ilQuery.addParameter(iDate);
				ilQuery.addParameter(iDate);
			}
			else{
				DateHolder currentDateH = new DateHolder(currentDate);
				DateTime.getCurrentDate(currentDateH);
				currentDate = currentDateH.value;
				ilQuery.addParameter(currentDate);
				ilQuery.addParameter(currentDate);
			}
			ListHolder oObjListH=new ListHolder(oObjList.value);
			addPartitionExpToWhereClause(ilQuery, serviceIDPartitionList);
			retVal = ilQuery.executeQuery(oObjListH.value);
			oObjList.value = new ProtectableList(oObjListH.value);
			return retVal;
		}
		ilQuery = ilQueryH.value;
		return ErrorCode.errorCN;
	}catch(Exception getMainAPITEMbyServiceIdWithoutStatusConditionCpyException){
		
		IlMessage msg = new IlMessage(3009, getMainAPITEMbyServiceIdWithoutStatusConditionCpyException, true);
		IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
	}
	
	// Builds one %s placeholder per partition: three partitions give " AND TBAP_ITEM.PARTITION_KEY
	// in (%s,%s,%s)" followed by three partition key parameters. It must run after all other
	// parameters are bound so that the keys fill the last positions.
	private static void addPartitionExpToWhereClause(IlQuery ilQuery, List<ServiceIDPartition> serviceIDPartitionList) {
		StringBuilder buf = new StringBuilder(" AND TBAP_ITEM.PARTITION_KEY in (");
		for (int i=0; i<serviceIDPartitionList.size(); i++) {
			if (i>0) buf.append(",");
			buf.append("%s");
		}
		buf.append(")");
		ilQuery.setwhereClause(ilQuery.getwhereClause() + buf.toString());
		for (ServiceIDPartition sip : serviceIDPartitionList) {
			ilQuery.addParameter(sip.getPartitionKey());
		}
	}
	
	public static ErrorCode getAPITEMbyApId
		(String iApId, Date iDate, ListHolder oObjList){
		ErrorCode retVal = ErrorCode.successCN;		
		try{
			// No object for the AP id means success with an untouched list. Otherwise
			// buildPartitionKeyCondition returns the partition values and fills pkCondition with
			// the matching clause text.
			ApObjItemBO obj = ApObjItem.getApObjItemByPrimaryKey(iApId);
			if (obj == null) return retVal;
			StringHolder pkCondition = new StringHolder();
			String partitions[] = ApService_CorrespondingItems.buildPartitionKeyCondition(obj, pkCondition);
			IlQuery	ilQuery = null;
			Date	currentDate = null;
			if(iApId == null)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(398,EpiCollections.singletonTypedList(String.class,iApId),null,null,null,null,0);
				return ErrorCode.errorCN;
			}
			IlQueryHolder ilQueryH = new IlQueryHolder(ilQuery);
			if(IlQuery.getTheQuery("APITEMByApId", ilQueryH) == ErrorCode.successCN)
			{
				ilQuery = ilQueryH.value;
				ilQuery.addParameter(iApId);
				if (iDate != null){
					ilQuery.addParameter(iDate);
					ilQuery.addParameter(iDate);
				}
				else{
					// Unlike the service-id queries, the current date is taken directly from
					// DateTime.getDate().
					currentDate = DateTime.getDate();
					ilQuery.addParameter(currentDate);
					ilQuery.addParameter(currentDate);
				}
				// The "xx" alias in the condition text is replaced with TBAP_ITEM, and the
				// partition values are bound after the AP id and both dates, in the order
				// returned.
				ilQuery.setwhereClause(ilQuery.getwhereClause() + " AND " + pkCondition.value.replace("xx","TBAP_ITEM"));
				for (String p : partitions) ilQuery.addParameter(p);
				ListHolder oObjListH=new ListHolder(oObjList.value);
				retVal = ilQuery.executeQuery(oObjListH.value);
				oObjList.value = new ProtectableList(oObjListH.value);
				return retVal;
			}
			ilQuery = ilQueryH.value;
			return ErrorCode.errorCN;
		}catch(Exception getAPITEMbyApIdCpyException){
			
			IlMessage msg = new IlMessage(3009, getAPITEMbyApIdCpyException, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
		}

/**
* This method copies the address of the other item to this component.
* For some catalog items this method should be overriden.
*
*/
@Override
public ErrorCode copyAddress(ApItem iOtherItem){
ErrorCode copyAddressCpy;
try{
	// The copy itself is done by the Services singleton, with this item as the target and
	// iOtherItem as the source.
	copyAddressCpy = Services.getInstance().copyAddress(this, iOtherItem);
	return copyAddressCpy;
}catch(Exception copyAddressCpyException){
	IlMessage msg = new IlMessage(3009, copyAddressCpyException, true);
	IlSession.getSession().getMessageStack().push(msg);
	return ErrorCode.errorCN;
}
}
/**
 * this method return the up to date state of ApItem per context
 * the given ApItem can be any of complex product hierarchy
 * 
 */
public static ApItem getCurrentProductByContext
	(ApItem iApItem, Date iDate){
try{
	ApItem	item = null;
	ApItem currentItem = null;
	ApItem mainItem = null;
	ApObj	obj = null;
	// The date context is set on both the given item and its main item before any versions are
	// read, since the lookups below depend on that context.
	iApItem.setContext(null,iDate,false);
	mainItem = iApItem.getMainItem();
	mainItem.setContext(null,iDate,false);
	if (mainItem.isBelongToGroup("SwitchService")){
		// For a PBX switch service, the product's current state is the version of its dominant
		// item; for everything else it is the version of the main item.
		if (mainItem.getServiceTypeVal() == DynServiceTypeTP.PBX){
			item = mainItem.getDominantItem();
			item.setContext(null,iDate,false);
			obj = item.getObjVal();
			currentItem = (ApItem)obj.getVersionByVersionContext(item);
			return currentItem;
		}
	}
	obj = mainItem.getObjVal();
	currentItem = (ApItem)obj.getVersionByVersionContext(mainItem);
	return currentItem;
}catch(Exception getCurrentProductByContextCpyException){
	
	IlMessage msg = new IlMessage(3009, getCurrentProductByContextCpyException, true);
	IlSession.getSession().getMessageStack().push(msg);
	return null;
}
}
/**
 * this method return the order unit identifier of an ordered cease or move version
 * of the item that belongs to the same order as the current order action
 * 
 */
@Override
public String	isItemHasOrderedCeasePartOfMoveVersion(){
try{
// Under the old versioning mechanism, the parent's logic decides the answer.
if (Ilinitializer.isOldVersioningMechanism())
{
	return super.isItemHasOrderedCeasePartOfMoveVersion();
}
		ListSet	versions = EpiCollections.EMPTY_LISTSET;
		ApVersion	v = null;
		OmOrderAction	oa = null;	
		List   actionTypeList =    new TypedList(String.class);
		 actionTypeList.add("Cease");
		 actionTypeList.add("Move");
		versions = new ProtectableListSet(getObjVal().getRelevantVersions());
		for(final Iterator versionIterator=versions.iterator();versionIterator.hasNext();)
		{
			v = (ApVersion)versionIterator.next();
			oa = v.getOrderAction();
			if (oa != null){
				// A match needs a Cease or Move order action, an ordered (OR) version state, and
				// the same order as the current order action, compared by reference. The first
				// matching version's order unit id is returned.
				if ((OaNameGroup.getInstance().isFromOAType(actionTypeList, oa.getOrderTypeNameVal()) == true) &&
					(v.getVersionStateVal() == APStateTP.OR) &&
					(oa.getOrderVal(true) == getOrderAction().getOrderVal(true)))
				{
					return oa.getOrderUnitIdVal();
				}			
			}
		}	
	return null;
}
catch(Exception isItemHasOrderedCeasePartOfMoveVersionCpyException){
	
	IlMessage msg = new IlMessage(3009, isItemHasOrderedCeasePartOfMoveVersionCpyException, true);
	IlSession.getSession().getMessageStack().push(msg);
	return null;
}
}
/**
 * This method scans all relevant versions and returns the order action of the
 * ordered ceased version; if none was found the current order action is returned.
 * 
 */
@Override
public OmOrderAction	findOAofCeasedVersionOfRelevantParagraph(){

// This check sits outside the try block, so an exception from the parent's version reaches the
// caller instead of the message stack.
if (Ilinitializer.isOldVersioningMechanism())
{
	return super.findOAofCeasedVersionOfRelevantParagraph();
}

try{
		ListSet	versions = EpiCollections.EMPTY_LISTSET;
		ApVersion	v = null;		
		versions = new ProtectableListSet(getObjVal().getRelevantVersions());
		for(final Iterator versionIterator=versions.iterator();versionIterator.hasNext();)
		{
			v = (ApVersion)versionIterator.next();
			if (v.getVersionStateVal() == APStateTP.OR)
				{
					ApItem item = (ApItem)v;
					// The first ordered version whose final status is ceased supplies the order
					// action; if none does, the item's current order action is the answer.
					if(item.getFinalStatusVal() == APStatusTP.CE){
						return v.getOrderAction();
					}
				}
		}
	return getOrderAction();
}
catch(Exception findOAofCeasedVersionOfRelevantParagraphCpyException){
	
	IlMessage msg = new IlMessage(3009, findOAofCeasedVersionOfRelevantParagraphCpyException, true);
	IlSession.getSession().getMessageStack().push(msg);
	return null;
}
}

/**
 * This method will scan all next versions for a ceased or Change Ownership version.
 * If these versions were not found return relevant order action
 * 
 */
@Override
public OmOrderAction findOAofCeasedOrChangeOwnershipVerOfNextAssocProd(BooleanHolder o_isNextAssocProdHasCeaseOrChangeOwnershipVer)
{
	if (Ilinitializer.isOldVersioningMechanism())
	{
		return super.findOAofCeasedOrChangeOwnershipVerOfNextAssocProd(o_isNextAssocProdHasCeaseOrChangeOwnershipVer);
	}
	try
	{

	ListSet	versions = EpiCollections.EMPTY_LISTSET;
		ApVersion	v = (ApVersion)null;
		ActionTypeTP.ActionType orderTypeName = null;
	
		versions = new ProtectableListSet(getObjVal().getRelevantVersions());
		for(final Iterator versionIterator=versions.iterator();versionIterator.hasNext();)
		{
			v = (ApVersion)versionIterator.next();
			orderTypeName = ((ApItem)v).getOrderActionType();			
			if (v.getVersionStateVal() == APStateTP.OR)
			{
				ApItem item = (ApItem)v;
				// Either a ceased final status or a change ownership order type on an ordered
				// version sets the flag to true and returns that version's order action.
				if(item.getFinalStatusVal() == APStatusTP.CE || 
				   OaNameGroup.getInstance().isChangeOwnershipOA(orderTypeName) == true)		   						   
				{
					o_isNextAssocProdHasCeaseOrChangeOwnershipVer.value = true;						   
					return v.getOrderAction();
				}
			}
		}
	// No such version: the flag is false and the current order action is returned. On an exception
	// the flag keeps its old value and null is returned.
	o_isNextAssocProdHasCeaseOrChangeOwnershipVer.value = false;						   
	return getOrderAction();
}
catch(Exception findOAofCeasedOrChangeOwnershipVerOfNextAssocProdCpyException){
	IlMessage msg = new IlMessage(3009, findOAofCeasedOrChangeOwnershipVerOfNextAssocProdCpyException, true);
	IlSession.getSession().getMessageStack().push(msg);
	return null;
}
}

/**
 * This method returns the set of items migrated from (or to) the current product
 * and its active components
 * 
 */
	public ListSet	getMigratedItems
	(boolean iMigratedFromInd){
try{
	ListSet	components = new ProtectableListSet(EpiCollections.EMPTY_LISTSET);
	ListSet	migratedItems = new TypedListSet(ApItem.class);
	ApItem	migratedItem = null;
	// Active components plus the product itself are scanned, and each contributes its
	// migrated-from or migrated-to item according to iMigratedFromInd; items without a link add
	// nothing.
	components = new ProtectableListSet(getComponents(APStatusTP.AC));
	components.add(this);
	for(final Iterator componentIterator=components.iterator();componentIterator.hasNext();)
	{
		ApItem comps = (ApItem)componentIterator.next();
		if (iMigratedFromInd)
			migratedItem =(ApItem)comps.getMIGRATED_ITEMVal();		
		else
			migratedItem = (ApItem)comps.getMIGRATED_TO_ITEMVal();		
		if (migratedItem != null){
			migratedItems.add(migratedItem);
			}
		}
	return migratedItems;
}
catch(Exception getMigratedItemsCpyException){
	
	IlMessage msg = new IlMessage(3009, getMigratedItemsCpyException, true);
	IlSession.getSession().getMessageStack().push(msg);
	return EpiCollections.EMPTY_LISTSET;
}
}
/**
 * Check if product is available for Change Ownership
 * 
 */
	@Override
	public boolean isAvailableForChangeOwnership
	(String iNewCustId){
try{
	// Passes the parent's answer through; an exception turns it into false.
	boolean status = super.isAvailableForChangeOwnership(iNewCustId);
	if (status == true){
		return true;
	}
	return false;
}
catch(Exception isAvailableForChangeOwnershipCpyException){
	
	IlMessage msg = new IlMessage(3009, isAvailableForChangeOwnershipCpyException, true);
	IlSession.getSession().getMessageStack().push(msg);
	return false;
}
}

/**
 * 
 * Checks if the GDN was replaced
 * 
 */
public boolean checkIfGDNreplaced(){
	// The base class never reports a replaced GDN.
	return false;
}
/**
 * By default the related order action is not cancelled
 * 
 */
	public ErrorCode	doCancelRelatedOA
	(OmOrderAction originatedOA, OmOrderAction relatedOA, BooleanHolder ioIsCancel){
try{
	// Both order actions are ignored and the cancel flag is always cleared.
	ioIsCancel.value = false;
	return ErrorCode.successCN;	
}
catch(Exception doCancelRelatedOACpyException){
	IlMessage msg = new IlMessage(3009, doCancelRelatedOACpyException, true);
	IlSession.getSession().getMessageStack().push(msg);
	return ErrorCode.errorCN;	
}
}

/**
 * return true if product belongs to group 1SS
 * 
 */
	public boolean is1SSProducts(){
try{
	// True exactly when the product belongs to the 1SS group.
	if (isBelongToGroup("1SS") == false){
		return false;
	}
	return true;
}
catch(Exception is1SSProductsCpyException){
	
	IlMessage msg = new IlMessage(3009, is1SSProductsCpyException, true);
	IlSession.getSession().getMessageStack().push(msg);
	return false;
}
}
/*
TC Eligible
*/
public String getTCEligible(){
	try{
		// Reads the catalog default of the tCEligible property as a string rather than any value
		// set on the item.
		return Utils.strCast(getPropertyDefaultValue("tCEligible"));
	}catch(Exception getTCEligibleCpyException){
		IlMessage msg = new IlMessage(3009,getTCEligibleCpyException,true);
		IlSession.getSession().getMessageStack().push(msg);
		return null;
	}
}


public boolean	isRetail(){
try{
	// True exactly when the product belongs to the Circuit group.
	if (isBelongToGroup("Circuit") == false){
		return false;
	}
	return true;
}
catch(Exception isRetailCpyException){
	IlMessage msg = new IlMessage(3009,isRetailCpyException,true);
	IlSession.getSession().getMessageStack().push(msg);
	return false;
}
}


public ErrorCode	updateProductInfoByServiceId
	(String iCompServId){
try{
	ApItem mainItem = getMainItem();
	// Without a main item, errorCN is returned and no message is stacked; otherwise the main
	// item's setter result is returned.
	if (mainItem == null){
		return ErrorCode.errorCN;
	}
	return mainItem.setServiceIdVal(iCompServId);
}
catch(Exception updateProductInfoByServiceIdCpyException){
	
	IlMessage msg = new IlMessage(3009, updateProductInfoByServiceIdCpyException, true);
	IlSession.getSession().getMessageStack().push(msg);
	return ErrorCode.errorCN;
}
}

public ErrorCode	updateProductRelevantInfo
	(ApTechBO iComp){
try{
	ApItem mainItem = getMainItem();
	if (mainItem == null){
		return ErrorCode.errorCN;
	}
		// Only the secret indicator is copied from iComp to this item's main item.
		mainItem.setSecretIndicatorVal(iComp.getSecretIndicatorVal());
		return ErrorCode.successCN;
}
catch(Exception updateProductRelevantInfoCpyException){
	IlMessage msg = new IlMessage(3009,updateProductRelevantInfoCpyException,true);
	IlSession.getSession().getMessageStack().push(msg);
	return ErrorCode.errorCN;
}
}

/**
 * This method updates attributes of the clone instance after its creation
 * 
 */
@Override
protected ErrorCode deleteAttrsAfterClone(){
	try{
		// The subscriber id is cleared on the clone so it does not carry over the source item's
		// value.
		setsubscriberIDVal(null);
		return ErrorCode.successCN;
	}catch(Exception deleteAttrsAfterCloneCpyException){
		IlMessage msg = new IlMessage(3009,deleteAttrsAfterCloneCpyException,true);
	IlSession.getSession().getMessageStack().push(msg);
	return ErrorCode.errorCN;
	}
}

public ErrorCode	checkCircuitValidity
	(ArrayList params){
try{
	// Only circuits outside the SDSL group are checked; every other product passes at once.
	if (!isBelongToGroup("Circuit") || isBelongToGroup("SDSL")) {
		return ErrorCode.successCN;
	}
	
	ApItem 		associatedSwitch = null;
	ErrorCode 	retStatus = null;
	String 		assocAddress;
	String 		lOaRefId, lProdName;
	
	
	String siteId   			= null ;	
	String associatedSite   	= null ;	
	ErrorCodeHolder retStatusH;
	String circAddress;
	
	// The first active RE subordinate of catalog type CO that belongs to SwitchService is the
	// switch this circuit must match; having none pushes message 853 and fails.
	ListSet allAssocs = new ProtectableListSet(	getSubordinates(
		EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class,AssociationTypeTP.RE),
		new TypedList(RoleTP.Role.class),
		EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class,CatalogItemTypeTP.CO),
		null,
		APStatusTP.AC		
	));
	
	
	
	
	for(final Iterator assocIterator=allAssocs.iterator();assocIterator.hasNext();)
	{
		ApItem a = (ApItem)assocIterator.next();
		if (a.isBelongToGroup("SwitchService"))
		{
			associatedSwitch = a;
			break;
		}			
	}
	
	if (associatedSwitch == null){
		IlMessage msg = new IlMessage(853);
		IlSession.getSession().getMESSAGE_STACKVal().push(msg);
		return ErrorCode.errorCN;
	}
		

	retStatusH = new ErrorCodeHolder(retStatus);
	
	assocAddress = associatedSwitch.getAddressHook(retStatusH);
	retStatus = retStatusH.value;
	// If the switch has no address, its name and, when it has an order action, that action's
	// reference number are added to params, and the check ends with success without copying.
	if (assocAddress == null)
	{
		lProdName = associatedSwitch.getNameForMessage() ;
		params.add(lProdName);
		if (associatedSwitch.getOrderAction() != null){
			lOaRefId = associatedSwitch.getOrderAction().getReferenceNumberVal();			
			params.add(Utils.strCast(lOaRefId));
		}
		
		return ErrorCode.successCN;
	}
	
	retStatusH = new ErrorCodeHolder(retStatus);
	circAddress = getAddressHook(retStatusH);
	retStatus = retStatusH.value;
	// The switch's address is copied onto the circuit when the circuit has none or a different
	// one.
	if (circAddress == null || !circAddress.equals(assocAddress))
	{
		copyAddress(associatedSwitch);
	}
	
	associatedSite = associatedSwitch.getSiteIDVal();	
	
	siteId = getSiteIDVal();	
	
	// The site id is aligned the same way: it is overwritten with the switch's site id whenever
	// the two differ or the circuit has none.
	if (siteId == null || !siteId.equals(associatedSite))
	{
		setSiteIDVal(associatedSite);
	}
	
	return ErrorCode.successCN;
}catch(Exception checkCircuitValidityCpyException){
	IlMessage msg = new IlMessage(3009,checkCircuitValidityCpyException,true);
	IlSession.getSession().getMessageStack().push(msg);
	return ErrorCode.errorCN;
}
} 

/**
 * the method should be invoked for existing products in the business.
 * it goes over the product and its direct components and creates
 * the missing attributes of the catalog item's dynamic properties.
 * 
 */
public void	upgradeProductRecursively(){
try{
	// Attributes are upgraded on this product before its children, then each active direct CN
	// subordinate of catalog type CO is handled depth first. A failure in one child is caught
	// inside that child's call, so its siblings still run.
	upgradeAPAttributes();
	List directComponents = getSubordinates(associationTypeCN,Collections.EMPTY_LIST,catalogItemTypeCO,null,APStatusTP.AC);
	for(final Iterator componentIterator=directComponents.iterator();componentIterator.hasNext();)
{
ApTechBO comp = (ApTechBO)componentIterator.next();
comp.upgradeProductRecursively();
}
}catch(Exception upgradeProductRecursivelyException){
	IlMessage msg = new IlMessage(3009,upgradeProductRecursivelyException,true);
	IlSession.getSession().getMessageStack().push(msg);
}
}


/**
 * This method is called from upgradeProductRecursively.
 * it creates the item attributes missing for the catalog item's dynamic properties.
 * 
 */
public void	upgradeAPAttributes(){
try{
	// A missing catalog item makes the loop throw, and the catch only stacks a message.
	PcCatalogItem catalogItem = getCatalogItem();
	List itemProp = new ArrayList();
	itemProp = catalogItem.getITEM_DYN_PROPERTYs();
	ErrorCodeHolder oStatusH = null;
	for (final Iterator propIterator = itemProp.iterator();propIterator.hasNext();)
	{
		PcItemProperty prop = (PcItemProperty)propIterator.next();	
		Apattribute attr = getItemAttribute(prop.getPropertyName());
		// Attributes are created only for properties that have none yet, so calling this again
		// creates nothing new; each creation gets its own status holder, which is not checked.
		if (attr == null)
		{
			oStatusH = new ErrorCodeHolder();
			createAndAddItemAttribute(prop, oStatusH);
		
		}
	}	
}catch(Exception upgradeAPAttributesException)
{	
	IlMessage msg = new IlMessage(3009,upgradeAPAttributesException,true);
	IlSession.getSession().getMessageStack().push(msg);
}
}

/**
 * Get List of Descriptive Discounts
 * 
 * 
 */
	@Override
	public List<ApDescriptiveDiscountInfo> getDescriptiveDiscountsVal(){
		List<ApDescriptiveDiscountInfo> descriptiveDiscountsValCpy;
		try	{
			// The list comes from the abstract getter as it is; null is returned when the read
			// throws.
			descriptiveDiscountsValCpy = getdescriptiveDiscounts();
		}
		catch(Exception descriptiveDiscountsValCpyException){
			IlMessage msg = new IlMessage(3009,descriptiveDiscountsValCpyException,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
		return descriptiveDiscountsValCpy;
	}
	/**
	 * Set the list of Descriptive Discount Info 
	 * @param newVal
	 * 
	 */
		@Override
		public ErrorCode setDescriptiveDiscountsVal(	java.util.List<ApDescriptiveDiscountInfo> newVal){
			try	{
				// The given list goes to the abstract setter as it is; success is reported
				// whenever the setter returns without throwing.
				setdescriptiveDiscounts(newVal);
				return ErrorCode.successCN;
			}
			catch(Exception setDescriptiveDiscountsValCpyException){
				IlMessage msg = new IlMessage(3009,setDescriptiveDiscountsValCpyException,true);
				IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;
			}
		}

	// The empty override means a call on this type performs no action and never reaches the
	// parent's version.
	@Override
	protected void removePersistentObject() {}
		
}
