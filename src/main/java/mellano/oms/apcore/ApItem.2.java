package mellano.oms.apcore;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.HasMacroLock;
import mellano.epi.reflect.ModifiableConstraints;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.oms.apcore.rule_services.rules.FormatRuleDebugMessInterface;
import mellano.oms.apcore.rule_services.rules.RuleAuxInterface;
import mellano.oms.apcore.rule_services.rules.RuleAuxMethodsInterface;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.infra.domains.CorrectedTP;
import mellano.oms.infra.domains.DerivedStatusTP;
import mellano.oms.infra.domains.ItemActionTypeTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.TitleTP;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.pc.PcExpression;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;

import com.mellano.ordering.rules.CrossDiscountRulesItemIfc;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Abstract base for an item version. Field storage is left to subclasses through the abstract
 * get/set pairs. The public "Val" wrappers catch any Exception, push an IlMessage with code 3009
 * onto the session message stack, and then return null, false or an error code instead of
 * throwing. Callers must check the return value, because a failed read looks the same as an empty
 * field.
 */
public abstract class ApItem extends
		ApVersion
    implements
		BusinessObject,
		OnCreate,
		OnLoad,
		ValidValuesCb,
		Payable,
		RuleAuxInterface,
		CrossDiscountRulesItemIfc,
		RuleAuxMethodsInterface,
		FormatRuleDebugMessInterface,
		DisplayInfo,
		ApItemInterface,
		HasMacroLock,
		ModifiableConstraints
{

	/**
	 * Attribute handles used by the setField calls in the Val setters below. Renaming one of these
	 * fields requires changing the matching string here.
	 */
	public static final Attribute _derivedFrom=Attribute.getAttribute(ApItem.class,"derivedFrom");

	public static final Attribute _derivedStatus=Attribute.getAttribute(ApItem.class,"derivedStatus");

	public static final Attribute _m_billingStartDate= Utils.requireAttribute(ApItem.class, "m_billingStartDate");

	public static final Attribute _relationId= Utils.requireAttribute(ApItem.class, "relationId");

	public static final Attribute _siteID= Utils.requireAttribute(ApItem.class, "siteID");

	public static final Attribute _subscriberID=Utils.requireAttribute(ApItem.class,"subscriberID");

	protected abstract void setrelationId(String newval);

	protected abstract int getpcRelationVer();

	protected abstract void setpcRelationVer(int newval);

	/**
	 * Held only in memory on this instance, not through the abstract field accessors. nullRELATION
	 * clears it.
	 */
	private Relation RELATION;
	protected Relation getRELATION(){
		return this.RELATION;
	}

	protected void setRELATION(Relation val){
		this.RELATION=val;
	}

	public void nullRELATION(){
		setRELATION(null);
	}

	protected abstract boolean getselected() ;

	protected abstract void setselected(boolean newval) ;

	/**
	 * In-memory field, null until set. The Val accessors below wrap it with the usual error
	 * handling.
	 */
	private PcExpression notCompliantRule=null;

	/**
	 * Element class name for the allNotCompliantRules collection. It has to stay equal to the
	 * fully qualified name of PcExpression.
	 */
	public static final String atch$allNotCompliantRules$ElementType="mellano.oms.pc.PcExpression";

	public PcExpression getnotCompliantRule() {
		return this.notCompliantRule;
	}
	public void setnotCompliantRule(PcExpression val) {
		this.notCompliantRule = val;
	}
	private ListSet allNotCompliantRules=null;

	/**
	 * Element class names for the attached collections below. Each must match the type passed to
	 * the corresponding add method.
	 */
	public static final String atch$SELECTED_CONSTANT_SUBs$ElementType="mellano.oms.apcore.ApItem";
	public static final String atch$OPTIONAL_CONSTANT_SUBs$ElementType="mellano.oms.apcore.ApItem";
	public static final String atch$m_itemAtrs$ElementType="mellano.oms.apcore.Apattribute";
	public static final String atch$m_relationAtrs$ElementType ="mellano.oms.apcore.Apattribute";

	public static final String circuitCN = "Circuit";
	public static final String switchServiceCN = "SwitchService";
	public static final String cpecn = "CPE";
	public static final String huntingGroupCN = "HuntingGroup";
	public static final String indialingCN = "Indialing";
	public static final String tmcn = "TM";
	public static final String pbxcn = "PBX";
	public static final String cPEFeatureCN = "CPEFeature";
	public static final String directoryCN = "Directory";
	public static final String endPointCN = "EndPoint";
	public static final String rangeCN = "Range";
	public static final String switchFeatureCN = "SwitchFeature";
	public static final String tMFeatureCN = "TMFeature";
	public static final String sncn = "SN";
	public static final String reservedNumberCN = "ReservedNumber";
	public static final String malcn = "MaintenanceLine";
	public static final String sdslCN = "SDSL";

	public ListSet getallNotCompliantRules() {
		return this.allNotCompliantRules;
	}

	/**
	 * A null argument clears the set. Any other argument is copied into a new TypedListSet for
	 * PcExpression elements, so later changes to the caller's collection do not reach this item.
	 */
	public void setallNotCompliantRules(ListSet val) {
		if(val == null) {
		    this.allNotCompliantRules = null;
		}
		else {
		    this.allNotCompliantRules = new TypedListSet(
				PcExpression.class);
		    this.allNotCompliantRules.addAll(val);
		}
	}

	/**
	 * The set is created on first add, so it stays null until a rule is recorded or
	 * setallNotCompliantRules is called. The result is whatever ListSet.add returns for a
	 * duplicate.
	 */
	public boolean addallNotCompliantRules(PcExpression val) {
		if(this.allNotCompliantRules == null) {
		    this.allNotCompliantRules = new TypedListSet(
				PcExpression.class);
		}
		return this.allNotCompliantRules.add(val);
	}
	protected abstract ListSet getSELECTED_CONSTANT_SUBs();


	protected abstract void setSELECTED_CONSTANT_SUBs(ListSet newval) ;

	protected abstract boolean addSELECTED_CONSTANT_SUBs(ApItem newval);


	protected abstract ListSet getOPTIONAL_CONSTANT_SUBs();

	protected abstract void setOPTIONAL_CONSTANT_SUBs(ListSet newval) ;

	protected abstract boolean addOPTIONAL_CONSTANT_SUBs(ApItem newval) ;

	protected abstract boolean removeOPTIONAL_CONSTANT_SUBs(ApItem oldval) ;


	protected abstract boolean getisConstantItem();

	protected abstract void setisConstantItem(boolean newval) ;

	protected abstract ListSet getm_itemAtrs() ;

	protected abstract void setm_itemAtrs(ListSet newval) ;

	protected abstract boolean addm_itemAtrs(Apattribute newval) ;

	protected abstract ListSet getm_relationAtrs() ;

	protected abstract void setm_relationAtrs(ListSet newval) ;

	protected abstract boolean addm_relationAtrs(Apattribute newval) ;

	protected abstract boolean getm_isAtrUpdated() ;

	protected abstract void setm_isAtrUpdated(boolean newval) ;

	protected abstract boolean getm_isRelAtrUpdated() ;

	protected abstract void setm_isRelAtrUpdated(boolean newval) ;


	protected abstract String getsiteID();
    protected abstract void setsiteID(String newval);
    protected abstract String getsecretIndicator();
	protected abstract void setsecretIndicator(String newval);


	protected abstract TitleTP.Title getconnectTitle() ;
	protected abstract void setconnectTitle(TitleTP.Title newval);
	protected abstract String getconnectFirstName();
	protected abstract void setconnectFirstName(String newval);
	protected abstract String getconnectLastName();
	protected abstract void setconnectLastName(String newval);
	protected abstract CorrectedTP.Corrected getcorrectedAP();
	protected abstract void setcorrectedAP(CorrectedTP.Corrected newval);

	protected abstract boolean gettemporaryInd();
	protected abstract void settemporaryInd(boolean newval);

	protected abstract int geteffectivePCVer();
	protected abstract void seteffectivePCVer(int newval);

	protected abstract boolean getsubTreeCreated();
	protected abstract void setsubTreeCreated(boolean val);

	public abstract String getLastModifierId_();
	public abstract void setLastModifierId_(String val);


//===========INDIVIDUAL ATTRIBUTES
	public abstract String getsubscriberID();
	public abstract void setsubscriberID(String subscriberID);


	protected abstract String getexternalID();
	protected abstract void setexternalID(String externalID);

	protected abstract String getparentSelectionGroup();
	protected abstract void setparentSelectionGroup(String newval);



	protected abstract String getTemporaryID();
	protected abstract void setTemporaryID(String newval);




	protected abstract ItemActionTypeTP.ItemActionType getitemActionType();
	protected abstract void setitemActionType(ItemActionTypeTP.ItemActionType newval);
	/**
	 * A missing action type is reported as ItemActionTypeTP.NA, so this getter never returns null
	 * even though the stored field may be null.
	 */
	public ItemActionTypeTP.ItemActionType getItemActionTypeVal(){
		ItemActionTypeTP.ItemActionType itemActionType=getitemActionType();
    if(itemActionType != null)
    	return itemActionType;
		else
			return ItemActionTypeTP.NA;
		}
	public void setItemActionTypeVal(ItemActionTypeTP.ItemActionType iItemActionType){
		setitemActionType(iItemActionType);
	}

	public String getparentSelectionGroupVal(){
		try{
			return getparentSelectionGroup();
		}
		catch(Exception e){
			IlMessage msg=new IlMessage(3009,e,true);
			(IlSession.getSession()).getMessageStack().push(msg);
		}
		return null ;
	}

	public void setparentSelectionGroupVal(String val){
		try{
			setparentSelectionGroup(val);
		}
		catch(Exception e){
			IlMessage msg=new IlMessage(3009,e,true);
			(IlSession.getSession()).getMessageStack().push(msg);
		}
	}

	/**
	 * The getter reads through getm_billingStartDate, but the setter writes through setField with
	 * _m_billingStartDate.
	 */
	public Date getm_billingStartDateVal(){
		try{
	    	return getm_billingStartDate();
		}
		catch(Exception e){
			IlMessage msg=new IlMessage(3009,e,true);
			(IlSession.getSession()).getMessageStack().push(msg);
		}
		return null;
	}

	public void setm_billingStartDateVal(Date newval){
		try{
			setField(_m_billingStartDate, newval);
		}
		catch(Exception e){
			IlMessage msg=new IlMessage(3009,e,true);
			(IlSession.getSession()).getMessageStack().push(msg);
		}
	}

	public DerivedStatusTP.DerivedStatus getDerivedStatusVal() {
		try {
			return getderivedStatus();
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e,
			    true);
			(IlSession.getSession()).getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * Failure is reported twice: by the returned errorCN and by the message pushed onto the
	 * session stack.
	 */
	public ErrorCode setDerivedStatusVal(DerivedStatusTP.DerivedStatus val) {
		ErrorCode returnCode;
		try {
			setField(_derivedStatus, val);
			returnCode = ErrorCode.successCN;
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e,
			    true);
			(IlSession.getSession()).getMessageStack().push(msg);
			returnCode = ErrorCode.errorCN;
		}
		return returnCode;
	}

	public String getDerivedFromVal() {
		try{
	    	return getderivedFrom();
		}
		catch(Exception e){
			IlMessage msg=new IlMessage(3009,e,true);
			(IlSession.getSession()).getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * The field is written through setField with the _derivedFrom handle rather than a direct
	 * setter. successCN is returned only when that write does not throw.
	 */
	public ErrorCode setDerivedFromVal(String glpID){
			ErrorCode returnCode;
			try{
				setField(_derivedFrom, glpID);
				returnCode=ErrorCode.successCN;
			}
			catch(Exception e){
				IlMessage msg=new IlMessage(3009,e,true);
				(IlSession.getSession()).getMessageStack().push(msg);
				returnCode=ErrorCode.errorCN;
			}
			return returnCode;
	}

public String getsubscriberIDVal(){
	try{
		return getsubscriberID();
	}
	catch(Exception e){
		IlMessage msg=new IlMessage(3009,e,true);
		(IlSession.getSession()).getMessageStack().push(msg);
	}
	return null ;
}

public void setsubscriberIDVal(String val){
	try{
		setField(_subscriberID, val);
	}
	catch(Exception e){
		IlMessage msg=new IlMessage(3009,e,true);
		(IlSession.getSession()).getMessageStack().push(msg);
	}
}

	/**
	 * A read failure returns false, which is the same as "subtree not created".
	 */
	public boolean getSubTreeCreatedVal(){
		try{
			return getsubTreeCreated();
		}
		catch(Exception e){
			IlMessage msg=new IlMessage(3009,e,true);
			(IlSession.getSession()).getMessageStack().push(msg);
		}
		return false;
	}

	public void setSubTreeCreatedVal(boolean newVal){
		try{
			setsubTreeCreated(newVal);
		}
		catch(Exception e){
			IlMessage msg=new IlMessage(3009,e,true);
			(IlSession.getSession()).getMessageStack().push(msg);
		}
	}

	public String getExternalIDVal(){
		try{
			return getexternalID();
		}
		catch(Exception e){
			IlMessage msg=new IlMessage(3009,e,true);
			(IlSession.getSession()).getMessageStack().push(msg);
		}
		return null ;
	}

	public void setExternalIDVal(String val){
		try{
			setexternalID(val);
		}
		catch(Exception e){
			IlMessage msg=new IlMessage(3009,e,true);
			(IlSession.getSession()).getMessageStack().push(msg);
		}
	}


	public abstract String getaddOnOfferDefId();

	/**
	 * These add-on wrappers have no exception handling, so failures from the subclass accessors
	 * reach the caller.
	 */
	public  String getAddOnOfferDefIdVal(){
	return getaddOnOfferDefId();
	}

	public abstract void setaddOnOfferDefId(String newval);

	public void setAddOnOfferDefIdVal(String val){
	setaddOnOfferDefId(val);
	}


	public abstract int getaddOnOfferDefVer();

	/**
	 * Plain pass-through named without the Val suffix. It returns the same value as
	 * getaddOnOfferDefVer.
	 */
	public int getAddOnOfferDefVer(){
	return getaddOnOfferDefVer();
	}

	public abstract void setaddOnOfferDefVer(int newval);

	public void setAddOnOfferDefVerVal(int val){
	setaddOnOfferDefVer(val);
	}


	public abstract ProductOfferDefinition getADD_ON_OFFER_DEFINITION() ;

	public abstract void setADD_ON_OFFER_DEFINITION(ProductOfferDefinition newval) ;




	/**
	 * The superclass is updated first so that this version holds the new key before it is copied
	 * elsewhere. Only the main version records the key on its ApObj under its own version id and
	 * makes sure an ApPartitionKeys object exists. Non-main versions change only their own key.
	 */
	@Override
	public void setPartitionKeyVal(int val) {
		super.setPartitionKeyVal(val);
		if(isMain()){
			getObjVal().addElementAdditionalPartitionKeys(getVersionIdVal(),val);
			ApPartitionKeys.getOrCreateApPartitionKeys(this);
		}
	}
	// Calls service
    public ProductOfferDefinition getPcOffer(){
		return getService_PC().getPcOffer();
    }

	/**
	 * Shared read-only lists: singletonList and unmodifiableList reject changes, so subclasses
	 * must copy before modifying. The element order in the multi-element lists is kept as written.
	 */
	protected static final List associationTypeCN = Collections.singletonList(AssociationTypeTP.CN);

	protected static final List associationTypeRE = Collections.singletonList(AssociationTypeTP.RE);

	protected static final List catalogItemTypeCO = Collections.singletonList(CatalogItemTypeTP.CO);

	protected static final List catalogItemTypePP = Collections.singletonList(CatalogItemTypeTP.PP);

	protected static final List assTypesCN_SH = Collections.singletonList(AssociationTypeTP.CN);

	protected static final List assTypesRE_SH = Collections.unmodifiableList(Arrays.asList(new AssociationTypeTP.AssociationType []{
    					AssociationTypeTP.RE, AssociationTypeTP.SH}));
	protected static final List catalogItemTypesPP_CC_CO = Collections.unmodifiableList(Arrays.asList(new CatalogItemTypeTP.CatalogItemType  []{
    					CatalogItemTypeTP.PP, CatalogItemTypeTP.CC, CatalogItemTypeTP.CO}));

	protected static final List catalogItemTypesCO_PP = Collections.unmodifiableList(Arrays.asList(new CatalogItemTypeTP.CatalogItemType  []{
		CatalogItemTypeTP.CO, CatalogItemTypeTP.PP}));
	public final static boolean eCareCN = true;

	/**
	 * Signature strings that must match the declared methods text for text, including parameter
	 * types and spacing.
	 */
	public static final String atch$getUsers$Signature = "mellano.oms.apcore.ApUserReference[] getUsers( )";
	public static final String atch$getAllCharges$Signature = "mellano.oms.apbiz.ApChargeCode[] getAllCharges( mellano.oms.infra.domains.APStatusTP$APStatus)";
	public static final String atch$getAttachments$Signature = "mellano.oms.oem.OmAtachment[] getAttachments( )";

	@Override
	public Relation getPCRelation(){
		return getService_PC().getPCRelation();
	}

	@Override
	public ErrorCode initRelationWithLastPCVersion(){
		return getService_PC().initRelationWithLastPCVersion();
	}

	@Override
	public ErrorCode initRelationWithSpecificPCVersion(int iSpecificPCVersion){
		return getService_PC().initRelationWithSpecificPCVersion(iSpecificPCVersion);
	}
	/**
	 * Returns null when getMAIN_ITEM throws, after pushing the error message, so null does not
	 * always mean there is no main item.
	 */
	public ApObjItem getMAIN_ITEMObj(){
		try{
			return getMAIN_ITEM();
		}
		catch(Exception e){
			IlMessage msg=new IlMessage(3009,e,true);
			(IlSession.getSession()).getMessageStack().push(msg);
		}
		return null ;
	}
  public int getPcRelationVerVal(){
    // If getpcRelationVer throws, this value is returned unchanged. It equals Integer.MIN_VALUE +
    // 1, so callers should treat it as "no version read" and never as a real version.
    int returnVal = -2147483647;
    try{
      returnVal = getpcRelationVer();
    }
    catch(Exception e){
      IlMessage msg = new IlMessage(3009,e,true);
      (IlSession.getSession()).getMessageStack().push(msg);
    }
    return returnVal;
  }
  public void setPcRelationVerVal(int newval){
    try{
      setpcRelationVer(newval);
    }
    catch(Exception e){
      IlMessage msg = new IlMessage(3009,e,true);
      (IlSession.getSession()).getMessageStack().push(msg);
    }
  }

 //Accessors of type ApItemInterface:
    /**
	 * PC RelationID:
	 */
	@Override
	public String getRelationIdVal(){
		try{
			return getrelationId();
		}
		catch(Exception e){
			IlMessage msg=new IlMessage(3009,e,true);
			(IlSession.getSession()).getMessageStack().push(msg);
		}
		return null;
	}

	@Override
	public void setRelationIdVal(String newval){
		try{
			setField(_relationId, newval);
		}
		catch(Exception e){
			IlMessage msg=new IlMessage(3009,e,true);
			(IlSession.getSession()).getMessageStack().push(msg);
		}
	}

	/**
	 * A read failure returns false, which is the same as "not selected".
	 */
	@Override
	public boolean getSelectedVal(){
		try{
			return getselected();
		}
		catch(Exception e){
			IlMessage msg=new IlMessage(3009,e,true);
			(IlSession.getSession()).getMessageStack().push(msg);
		}
		return false;
	}

	@Override
	public void setSelectedVal(boolean newval){
			// The service does the work here, unlike getSelectedVal, which reads the field
			// directly. No exception handling is done, so failures reach the caller.
			getService_Indicators().setSelectedVal(newval);
	}

	@Override
	public PcExpression getNotCompliantRuleVal(){
		try{
			return getnotCompliantRule();
		}
		catch(Exception e){
			IlMessage msg=new IlMessage(3009,e,true);
			(IlSession.getSession()).getMessageStack().push(msg);
		}
		return null ;
	}

	@Override
	public void setNotCompliantRuleVal(PcExpression newval){
		try{
			setnotCompliantRule(newval);
		}
		catch(Exception e){
			IlMessage msg=new IlMessage(3009,e,true);
			(IlSession.getSession()).getMessageStack().push(msg);
		}
	}

  public String getSiteIDVal(){
 		try{
 		    return getsiteID();
 		}
 	    catch(Exception e){
 	        IlMessage msg=new IlMessage(3009,e,true);
 	        (IlSession.getSession()).getMessageStack().push(msg);
 		}
 		return null ;
   }

	public void setSiteIDVal(String newval){
		try{
			setField(_siteID, newval);
		}
		catch(Exception e){
			IlMessage msg=new IlMessage(3009,e,true);
	        (IlSession.getSession()).getMessageStack().push(msg);
		}
	}

	/**
	 * Reads and writes of the rule set go through the compliance service, not straight to the
	 * allNotCompliantRules field above.
	 */
	@Override
	public ListSet getAllNotCompliantRulesVal(){
		return getService_CompRules().getAllNotCompliantRulesVal();
	}

	@Override
	public void setAllNotCompliantRulesVal(ListSet newval){
		getService_CompRules().setAllNotCompliantRulesVal(newval);
	}

	@Override
	public void addAllNotCompliantRules(ListSet newval){
		getService_CompRules().addAllNotCompliantRules(newval);
	}

	@Override
	public boolean isMandatory(){
		return getService_Indicators().isMandatory();
	}

	@Override
	public ApItem getDominantItem(){
		return getService_CorrespondingItems().getDominantItem();
	}
	@Override
	public ApItem getSubordinateItem(){
		return getService_CorrespondingItems().getSubordinateItem();
	}

	public ListSet getContainedSubordinateItems(){
		return getService_CorrespondingItems().getContainedSubordinateItems();
	}
	/**
	 * At this level the association type is always CN.
	 */
	@Override
	public AssociationTypeTP.AssociationType getType(){
		try{
			return AssociationTypeTP.CN;
		}
		catch(Exception e){
			IlMessage msg=new IlMessage(3009,e,true);
	        (IlSession.getSession()).getMessageStack().push(msg);
		}
		return null;
	}
	@Override
	public RoleTP.Role getRole(){
		return getService_PC().getRole();
	}
	/**
	 * Returns successCN or errorCN, the same convention as the other ErrorCode setters in this
	 * class.
	 */
	public ErrorCode setActionTypeVal(ChargeEventTP.ChargeEvent iActionType){
      ErrorCode returnCode;
      try{
         setactionType(iActionType);
         returnCode=ErrorCode.successCN;
      }
      catch(Exception e){
         IlMessage msg=new IlMessage(3009,e,true);
         (IlSession.getSession()).getMessageStack().push(msg);
         returnCode = ErrorCode.errorCN;
      }
      return returnCode ;
	}
	@Override
	public ChargeEventTP.ChargeEvent getActionTypeVal (){
      try{
         return getactionType();
      }
      catch(Exception e){
         IlMessage msg = new IlMessage(3009,e,true);
         (IlSession.getSession()).getMessageStack().push(msg);
      }
      return null;
	}


	@Override
	public ErrorCode setLastSchedulingDateVal(Date iDate){
		return getService_Date().setLastSchedulingDateVal(iDate);
	}
	public ErrorCode setForcedLastSchedulingDate(Date iDate){
		return getService_Date().setForcedLastSchedulingDate(iDate);
	}

	public ErrorCode setLastSchedulingDateForCongiguration(Date iDate){
		return getService_Date().setLastSchedulingDateForCongiguration(iDate);
	}

	public boolean isFictitious(){
		return getService_Indicators().isFictitious();
	}

	@Override
	public boolean isMain(){
		return super.isMain();
	}

	public BooleanValTP.BooleanVal getIsMainItemVal(){
		return getService_Indicators().getIsMainItemVal();
	}


	public BooleanValTP.BooleanVal getIsCommittedIndVal(){
		return getService_Indicators().getIsCommittedIndVal();
	}

	/**
	 * Writes the field directly. Reads go through getService_Indicators().getIsCommittedIndVal, so
	 * the read may not return the raw field.
	 */
	public ErrorCode setIsCommittedIndVal(BooleanValTP.BooleanVal iCommitted){
		ErrorCode returnCode;
		try{
			setisCommittedInd(iCommitted);
			returnCode=ErrorCode.successCN;
		}
		catch(Exception e){
			IlMessage msg=new IlMessage(3009,e,true);
			(IlSession.getSession()).getMessageStack().push(msg);
			returnCode=ErrorCode.errorCN;
		}
		return returnCode;
	}

	public boolean isCommitted(){
		return getService_Indicators().isCommitted();
	}

	public boolean isCompleted(){
		return getService_Indicators().isCompleted();
	}

	public boolean isBulk(){
		return getService_Indicators().isBulk();
	}

	@Override
	public String getAPId(){
		return super.getAPId();
	}

	/**
	 * The id is written to the owning ApObj, not to this version. errorCN is returned without
	 * pushing a message when there is no ApObj. It is returned with a message when the write
	 * throws.
	 */
	public ErrorCode setAPId(String id)
	{
	   ErrorCode returnCode;
	   try {
	      ApObj obj = getObjVal();
	      if (obj == null)
	         returnCode = ErrorCode.errorCN;
	      else {
	         obj.setAPIdVal(id);
	         returnCode = ErrorCode.successCN;
	      }
	   }
	   catch (Exception e) {
	      IlMessage msg = new IlMessage(3009, e, true);
	      (IlSession.getSession()).getMessageStack().push(msg);
	      returnCode = ErrorCode.errorCN;
	   }
	   return returnCode;
	}
 }
