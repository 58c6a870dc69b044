package mellano.oms.osproduct;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApValueChange;
import mellano.oms.apqs.DisplayedTab;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.Domain;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.GuiValidValue;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APTabNameTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.OperatorPortingTP;
import mellano.oms.infra.domains.PortingComplexityCodeTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.SNStatusTP;
import mellano.oms.infra.domains.SecretNumberTP;
import mellano.oms.infra.domains.ServiceNumberTypeTP;
import mellano.oms.infra.domains.dynamic.DynSubscriptionTypeTP;
import mellano.oms.infra.domains.dynamic.DynVanityClassTP;
import mellano.oms.pc.CompositeCatalogItem;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.Relation;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Persistent subscription number item. The String constants are attribute names used as keys for
 * getAttribute and setAttribute. Every accessor catches any exception, pushes message 3009 on the
 * session message stack and returns null or errorCN instead of throwing.
 */
public abstract class ApSubscriptionNumber
	extends ApFeatureContainer
	implements Persistent
{
/** The attribute name for: Denotes the type of subscription to which this Subscriber Number relates.  This is a mandatory value
 * if the Catalog Item relates to an Airtime Service of SN/AO Service. */
 	public static final String subscriptionType = "subscriptionType";/** The attribute name for: vanity class */
 	public static final String vanityClass = "vanityClass";/** The attribute name for: Other Licensed Operator Name */
 	public static final String OLOName = "OLOName";/** The attribute name for: Other Licensed Operator Identifier */
 	public static final String OLOId = "OLOId";
 	public static final String portingComplexityCode = "portingComplexityCode";
 	public static final String routingInformation = "routingInformation";
 	public static final String groupingCode = "groupingCode";
 	public static final String portingInd = "portingInd";/** The attribute name for: Secret Number status. Should be specified for Secret Number Services only. */
 	public static final String secretNumberCharge = "secretNumberCharge";/** The attribute name for: Type of subscription number */
 	public static final String numberType = "numberType";/** The attribute name for: A coded indicator for the 'Identifier Resource Allocation' State that the identifier (i.e. a
 * Service or Network Identifier) is in. */
 	public static final String validationStatus = "validationStatus";public static final String atch$ApSubscriptionNumber$PrimaryKey = "ObjName";
/** Finds the ApSubscriptionNumber with the given primary key in the data store, and returns it. */ 
 	public static IlEntity find (String pk)
	{
		// Looks up a stored instance by primary key through the data manager.
		return (IlEntity) (DataManagerFactory.get().findByPrimaryKey(ApSubscriptionNumber.class, pk));
 	}

/** Creates a new ApSubscriptionNumber in the data store.  Use this method to create a new ApSubscriptionNumber.  DO NOT USE 
    the <code>new</code> operator. 
    @param pk	The primary key for the new ApSubscriptionNumber instance.  This primary key must be unique. */ 
 	public static IlEntity create (String pk) throws DataManagerException
	{
		// Instances are created through the data manager, not with new; the key must be unique.
		return (IlEntity)(DataManagerFactory.get().create(ApSubscriptionNumber.class,pk));
 	}

	/**
	 * Same object as SecretNumberTP.NS.
	 */
	public static final SecretNumberTP.SecretNumber notSecretCN = SecretNumberTP.NS;
	public static final String atch$getValidValues$Signature = "mellano.oms.infra.GuiValidValue[] getValidValues( java.lang.String)";
  /**
   * Getter for the AP attribute: Other Licensed Operator Identifier
  */
  public String getOLOIdVal() {
    try {
      // A null result means either the attribute is unset or the read failed; only the message
      // stack tells them apart.
      return getAttributeWithNull(OLOId);
    }
    catch(Exception e) {
      IlMessage _msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(_msg);
      return null;
    }
  }
  
  /**
   * Setter for the AP attribute: Other Licensed Operator Identifier
  */
  public ErrorCode setOLOIdVal(String newval) {
    try {
      // The literal "unknown" is stored as null, so the getter returns null for it. Any other
      // string, including an empty one, is stored as given.
      String _unknownStr = "unknown";
      if (newval != null){
        if(newval.equals(_unknownStr))
          newval = null;
      }

      setAttribute(OLOId, newval);
      return ErrorCode.successCN;
    }
    catch(Exception e) {
      IlMessage _msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(_msg);
      return ErrorCode.errorCN;
    }
  }
  
  /**
   * Getter for the AP attribute groupingCode
  */
  public String getGroupingCodeVal() {
    try {
      return getAttributeWithNull(groupingCode);
    }
    catch(Exception e) {
      IlMessage _msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(_msg);
      return null;
    }
  }
  
  /**
   * Setter for the AP attribute groupingCode
  */
  public ErrorCode setGroupingCodeVal(String newval) {
    try {
      // The literal "unknown" is stored as null.
      String _unknownStr = "unknown";
      if (newval != null){
        if(newval.equals(_unknownStr))
          newval = null;
      }

      setAttribute(groupingCode, newval);
      return ErrorCode.successCN;
    }
    catch(Exception e) {
      IlMessage _msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(_msg);
      return ErrorCode.errorCN;
    }
  }
  
  /**
   * Getter for the AP attribute routingInformation
  */
  public String getRoutingInformationVal() {
    try {
      return getAttributeWithNull(routingInformation);
    }
    catch(Exception e) {
      IlMessage _msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(_msg);
      return null;
    }
  }
  
  /**
   * Setter for the AP attribute routingInformation
  */
  public ErrorCode setRoutingInformationVal(String newval) {
    try {
      // The literal "unknown" is stored as null.
      String _unknownStr = "unknown";
      if (newval != null){
        if(newval.equals(_unknownStr))
          newval = null;
      }

      setAttribute(routingInformation, newval);
      return ErrorCode.successCN;
    }
    catch(Exception e) {
      IlMessage _msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(_msg);
      return ErrorCode.errorCN;
    }
  }
  
  /**
   * Getter for the AP attribute validationStatus
  */
  public SNStatusTP.SNStatus getValidationStatusVal() {
    try {
      // The attribute holds a domain code string. It is turned into an SNStatus through
      // findByCode, and an unset attribute gives null.
      String code = getAttributeWithNull(validationStatus);
      if (code == null)
        return null;
      else {
        SNStatusTP varSNStatus = new SNStatusTP();
        return (SNStatusTP.SNStatus) varSNStatus.findByCode(code);
      }
    }
    catch(Exception e) {
      IlMessage _msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(_msg);
      return null;
    }
  }
  
  /**
   * Setter for the AP attribute validationStatus
  */
  public ErrorCode setValidationStatusVal(SNStatusTP.SNStatus newval) {
    try {
      // The code of the value is stored, not the object; null clears the attribute.
      if (newval == null)
        setAttribute(validationStatus, null);
      else
        setAttribute(validationStatus, newval.getCode());
      return ErrorCode.successCN;
    }
    catch(Exception e) {
      IlMessage _msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(_msg);
      return ErrorCode.errorCN;
    }
  }
  
  /**
   * Getter for the AP attribute: Type of subscription number
  */
  public ServiceNumberTypeTP.ServiceNumberType getNumberTypeVal() {
    try {
      // The stored code is mapped back to a ServiceNumberType; an unset attribute gives null.
      String code = getAttributeWithNull(numberType);
      if (code == null)
        return null;
      else {
        ServiceNumberTypeTP varServiceNumberType = new ServiceNumberTypeTP();
        return (ServiceNumberTypeTP.ServiceNumberType) varServiceNumberType.findByCode(code);
      }
    }
    catch(Exception e) {
      IlMessage _msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(_msg);
      return null;
    }
  }
  
  /**
   * Setter for the AP attribute: Type of subscription number
  */
  public ErrorCode setNumberTypeVal(ServiceNumberTypeTP.ServiceNumberType newval) {
    try {
      if (newval == null)
        setAttribute(numberType, null);
      else
        setAttribute(numberType, newval.getCode());
      return ErrorCode.successCN;
    }
    catch(Exception e) {
      IlMessage _msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(_msg);
      return ErrorCode.errorCN;
    }
  }
  
  /**
   * Getter for the AP attribute: Denotes the type of subscription to which this Subscriber Number relates.  This is a mandatory value if the Catalog Item relates to an Airtime Service of SN/AO Service.
  */
  public DynSubscriptionTypeTP.DynSubscriptionType getSubscriptionTypeVal() {
    try {
      // The stored code is mapped back to a DynSubscriptionType; an unset attribute gives null.
      String code = getAttributeWithNull(subscriptionType);
      if (code == null)
        return null;
      else {
        DynSubscriptionTypeTP varDynSubscriptionType = new DynSubscriptionTypeTP();
        return (DynSubscriptionTypeTP.DynSubscriptionType) varDynSubscriptionType.findByCode(code);
      }
    }
    catch(Exception e) {
      IlMessage _msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(_msg);
      return null;
    }
  }
  
  /**
   * Setter for the AP attribute: Denotes the type of subscription to which this Subscriber Number relates.  This is a mandatory value if the Catalog Item relates to an Airtime Service of SN/AO Service.
  */
  public ErrorCode setSubscriptionTypeVal(DynSubscriptionTypeTP.DynSubscriptionType newval) {
    try {
      if (newval == null)
        setAttribute(subscriptionType, null);
      else
        setAttribute(subscriptionType, newval.getCode());
      return ErrorCode.successCN;
    }
    catch(Exception e) {
      IlMessage _msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(_msg);
      return ErrorCode.errorCN;
    }
  }
  
  /**
   * Getter for the AP attribute vanityClass
  */
  public DynVanityClassTP.DynVanityClass getVanityClassVal() {
    try {
      // The stored code is mapped back to a DynVanityClass; an unset attribute gives null.
      String code = getAttributeWithNull(vanityClass);
      if (code == null)
        return null;
      else {
        DynVanityClassTP varDynVanityClass = new DynVanityClassTP();
        return (DynVanityClassTP.DynVanityClass) varDynVanityClass.findByCode(code);
      }
    }
    catch(Exception e) {
      IlMessage _msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(_msg);
      return null;
    }
  }
  
  /**
   * Setter for the AP attribute vanityClass
  */
  public ErrorCode setVanityClassVal(DynVanityClassTP.DynVanityClass newval) {
    try {
      if (newval == null)
        setAttribute(vanityClass, null);
      else
        setAttribute(vanityClass, newval.getCode());
      return ErrorCode.successCN;
    }
    catch(Exception e) {
      IlMessage _msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(_msg);
      return ErrorCode.errorCN;
    }
  }
  
  /**
   * Getter for the AP attribute: Other Licensed Operator Name
  */
  public String getOLONameVal() {
    try {
      return getAttributeWithNull(OLOName);
    }
    catch(Exception e) {
      IlMessage _msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(_msg);
      return null;
    }
  }
  
  /**
   * Setter for the AP attribute: Other Licensed Operator Name
  */
  public ErrorCode setOLONameVal(String newval) {
    try {
      // The literal "unknown" is stored as null.
      String _unknownStr = "unknown";
      if (newval != null){
        if(newval.equals(_unknownStr))
          newval = null;
      }

      setAttribute(OLOName, newval);
      return ErrorCode.successCN;
    }
    catch(Exception e) {
      IlMessage _msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(_msg);
      return ErrorCode.errorCN;
    }
  }
  
  /**
   * Getter for the AP attribute portingComplexityCode
  */
  public PortingComplexityCodeTP.PortingComplexityCode getPortingComplexityCodeVal() {
    try {
      // The stored code is mapped back to a PortingComplexityCode; an unset attribute gives null.
      String code = getAttributeWithNull(portingComplexityCode);
      if (code == null)
        return null;
      else {
        PortingComplexityCodeTP varPortingComplexityCode = new PortingComplexityCodeTP();
        return (PortingComplexityCodeTP.PortingComplexityCode) varPortingComplexityCode.findByCode(code);
      }
    }
    catch(Exception e) {
      IlMessage _msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(_msg);
      return null;
    }
  }
  
  /**
   * Setter for the AP attribute portingComplexityCode
  */
  public ErrorCode setPortingComplexityCodeVal(PortingComplexityCodeTP.PortingComplexityCode newval) {
    try {
      if (newval == null)
        setAttribute(portingComplexityCode, null);
      else
        setAttribute(portingComplexityCode, newval.getCode());
      return ErrorCode.successCN;
    }
    catch(Exception e) {
      IlMessage _msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(_msg);
      return ErrorCode.errorCN;
    }
  }
  
  /**
   * Getter for the AP attribute portingInd
  */
  public OperatorPortingTP.OperatorPorting getPortingIndVal() {
    try {
      // The stored code is mapped back to an OperatorPorting; an unset attribute gives null.
      String code = getAttributeWithNull(portingInd);
      if (code == null)
        return null;
      else {
        OperatorPortingTP varOperatorPorting = new OperatorPortingTP();
        return (OperatorPortingTP.OperatorPorting) varOperatorPorting.findByCode(code);
      }
    }
    catch(Exception e) {
      IlMessage _msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(_msg);
      return null;
    }
  }
  
  /**
   * Setter for the AP attribute portingInd
  */
  public ErrorCode setPortingIndVal(OperatorPortingTP.OperatorPorting newval) {
    try {
      if (newval == null)
        setAttribute(portingInd, null);
      else
        setAttribute(portingInd, newval.getCode());
      return ErrorCode.successCN;
    }
    catch(Exception e) {
      IlMessage _msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(_msg);
      return ErrorCode.errorCN;
    }
  }
  
  /**
   * Getter for the AP attribute: Secret Number status. Should be specified for Secret Number Services only.
  */
  public SecretNumberTP.SecretNumber getSecretNumberChargeVal() {
    try {
      // The stored code is mapped back to a SecretNumber; an unset attribute gives null.
      String code = getAttributeWithNull(secretNumberCharge);
      if (code == null)
        return null;
      else {
        SecretNumberTP varSecretNumber = new SecretNumberTP();
        return (SecretNumberTP.SecretNumber) varSecretNumber.findByCode(code);
      }
    }
    catch(Exception e) {
      IlMessage _msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(_msg);
      return null;
    }
  }
  
  /**
   * Setter for the AP attribute: Secret Number status. Should be specified for Secret Number Services only.
  */
  public void setSecretNumberChargeVal(SecretNumberTP.SecretNumber newval) {
    // Unlike the other setters this one returns nothing, so a failure shows only as message 3009
    // on the stack.
    try {
      if (newval == null)
        setAttribute(secretNumberCharge, null);
      else
        setAttribute(secretNumberCharge, newval.getCode());
    }
    catch(Exception e) {
      IlMessage _msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(_msg);
    }
  }
  
  /**
   * Returns the Directory Listing subordinate of this Subscription Number, or null if there is none.
   */
  public ApDirectoryListing getDirectoryListing(){
    try {
      ListSet dpLinkCopy = EpiCollections.EMPTY_LISTSET;
      // Subordinates are filtered by association type CN and role DI. The empty catalog item type
      // list and the two null arguments leave those criteria open.
      dpLinkCopy = new ProtectableListSet(this.getSubordinates(
    		  EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class, AssociationTypeTP.CN),
      EpiCollections.singletonTypedList(RoleTP.Role.class,
                                        RoleTP.DI),
      new TypedList(CatalogItemTypeTP.CatalogItemType.class),
      null,
      null));
    for(Iterator _itr_item = dpLinkCopy.iterator(); _itr_item.hasNext() ;){
      ApItem item = (ApItem) _itr_item.next();
      // The first subordinate in group "Directory" is returned. It must be an ApDirectoryListing,
      // or the cast fails and null is returned after message 3009.
      if (item.isBelongToGroup("Directory")){
        return (ApDirectoryListing)item;
      }
    }
      return null;
    }
    catch(Exception e) {
      IlMessage _msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(_msg);
      return null;
    }
  }
  /**
   * Adds new Directory Listing  
   * @param oStatus Status holder passed to the subordinate creation.
   * @return Created directory listing. null - if operation failed.
   */
public ApDirectoryListing addListingDirectory(ErrorCode oStatus) {
	try {
		ApDirectoryListing newListing = null;
		/* Find the directory listing item */
		  ListSet pcRelations = EpiCollections.EMPTY_LISTSET;
		  PcCatalogItem catalogItem = null; 

		  // The catalog item must be a CompositeCatalogItem. Otherwise the cast fails, message
		  // 3009 is pushed and null is returned.
		  pcRelations = new ProtectableListSet(((CompositeCatalogItem) this.getCatalogItem()).getSubRelations());
		  for(Iterator _itr_relation = pcRelations.iterator(); _itr_relation.hasNext() ;){
		            Relation relation = (Relation)_itr_relation.next();
		      	// The first sub-relation with role DI supplies the catalog item. If none has that
		      	// role, catalogItem stays null and is still passed to createNewSubordinate.
		      	if (relation.getRoleVal() == RoleTP.DI){
		      		catalogItem = relation.getCHILDVal();
		      		break;
		      	}
		  }
		// Create the new child at the object
		ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
		// Status from subordinate creation comes back through the holder.
		newListing = (ApDirectoryListing) this.createNewSubordinate(catalogItem, oStatusH);
		oStatus = oStatusH.value;
		
		return newListing;
	}
	catch (Exception e) {
		IlMessage _msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(_msg);
		return null;
	}		
}

	public ErrorCode copyAdditionalFields(ApItem iOtherItem){
		try {
            // serviceId is always copied.
            setServiceIdVal(iOtherItem.getServiceIdVal());
            // numberType is copied only when the source is in group "SN". The cast to
            // ApSubscriptionNumber relies on that check.
            if (iOtherItem.isBelongToGroup("SN")){
                setNumberTypeVal(((ApSubscriptionNumber)iOtherItem).getNumberTypeVal());
            }
            return ErrorCode.successCN;
        }
        catch(Exception e) {
            IlMessage _msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(_msg);
            return ErrorCode.errorCN;
        }
	}	
	public ListSet getValidValues(String iFieldName) {
	    try {
	      ListSet validValues = new ProtectableListSet(EpiCollections.EMPTY_LISTSET);
	      String vvCode = null;
	      GuiValidValue vv = null;
	      new TypedListSet(GuiValidValue.class);
	      // Valid values come from the domain for this field and item. Only subscriptionType is
	      // filtered further.
	      validValues = new ProtectableListSet(Domain.getGUIValidValues(iFieldName, this));
	      if (iFieldName.equals(subscriptionType)){
	          for(Iterator _itr_vv = validValues.iterator(); _itr_vv.hasNext() ;){
	             vv = (GuiValidValue) _itr_vv.next();
	             vvCode = vv.getcode();
	             // Only the first entry with code "IDN" is removed from the subscription type
	             // choices. The loop stops right after the removal, so the iterator is never
	             // advanced on the changed set.
	             if (vvCode.equals("IDN")){
	                validValues.remove(vv);
	                break;
	             }
	          }
	      }
	      return validValues;
	    }
	    catch (Exception e) {
	      IlMessage _msg = new IlMessage(3009, e, true);
	      IlSession.getSession().getMessageStack().push(_msg);
	      // On failure the caller gets the shared empty set, so it must not add to the result.
	      return EpiCollections.EMPTY_LISTSET;
	    }
	}
	/**checks if the SN has changed.
	 *(If this is Drop Add with the Pending Status 
	 * Change just the serviceId for connecting the old SN to the new SN)
	 */
	public boolean isChangedSubscriptionNumber(){
		try{
			ApValueChange valueChange = null;
			
			this.getObjVal().getValueChanges();
			if(isBelongToGroup("SN")) {  
			//search the service id specifically (since it has been changed)
				valueChange = (ApValueChange)Uti.isMem("mellano.oms.apcore.ApValueChange", Utils.strCast(this.getAPId()) + 
						"__" + "serviceId");
			}
		
			// True only when a serviceId change record exists and reports a change for this item.
			if((valueChange != null) && (valueChange.hasChanged(this)) ){
				return true;
			}
			else{
				return false;
			}	
		}
		catch(Exception e) {
			IlMessage _msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(_msg);
			return false;
		}		
	}		
	
	/**
	 * set the default attributes when placing new order
	 */										
	protected ErrorCode initDefaultAttributes(PcCatalogItem iCatalogItem) {
		try{
			// Superclass defaults run first. If they fail, porting and validation defaults are not
			// set.
			if(super.initDefaultAttributes(iCatalogItem)!= ErrorCode.successCN)return ErrorCode.errorCN;
							
			// New items start with porting indicator N and validation status UN.
			this.setPortingIndVal(OperatorPortingTP.N);
			this.setValidationStatusVal(SNStatusTP.UN);
																							
			return ErrorCode.successCN;
		}
		catch(Exception e) {
			IlMessage _msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(_msg);
			return ErrorCode.errorCN;
		}				
	}    
	
	 public ListSet getDisplayTabs() {
	    try {    	
	    	ListSet tabs = new TypedListSet(DisplayedTab.class);
	    	DisplayedTab dirTab = null;
		    IlMessageStack msgStack = IlSession.getSession().getMESSAGE_STACKVal(); 
		    ErrorCode stat = null;
		    Date currentDate = DateTime.getDate();
		    Date startDate = this.getStartDateVal();
		    // Sentinel meaning "age not computed". Only items whose version state is not OR get a
		    // real month difference.
		    int monthsPass = -2147483647;
		    List msgParams = new TypedList(String.class);
	
		    // The superclass tabs come first; the directory tab, when added, goes after them.
		    tabs = super.getDisplayTabs();
	
		    IlEntityHolder dirTabH = new IlEntityHolder(dirTab);
		    // If the tab entity cannot be created, message 602 is pushed and the tabs from the
		    // superclass are dropped as well, so the caller gets an empty set.
		    if (Factory.createEntity(DisplayedTab.class, dirTabH) != ErrorCode.successCN){
		    	msgParams.add("mellano.oms.apqs.DisplayedTab");
		    	IlSession.getSession().getMESSAGE_STACKVal().push(602, msgParams, null, null, null, null, 0);
		        return EpiCollections.EMPTY_LISTSET;
		    }
		    dirTab = (DisplayedTab) dirTabH.value;    
		    if (this.getVersionStateVal() != APStateTP.OR){
		    	monthsPass = DateTime.getDiffInMonths(currentDate,startDate);
		    }
		    // The Directory Listing tab is added when the age was not computed or is below 3. For
		    // example, a difference of 2 adds the tab and 3 does not. Negative differences also
		    // add it.
		    if ( monthsPass == -2147483647 || monthsPass < 3 ){
			    stat = dirTab.setTabNameVal(APTabNameTP.DI);
			    if (stat == ErrorCode.successCN){
			        tabs.add(dirTab);
			    }
			    else{
			        // Failing to name the tab also discards every tab, not just the directory one.
			        msgStack.push(283, EpiCollections.singletonTypedList(String.class, "Directory Listing"), null, null, null, null, 0);
			        return EpiCollections.EMPTY_LISTSET;
			    }    	
		    }
		    return tabs;
	    }
	    catch(Exception e) {
	      IlMessage _msg = new IlMessage(3009, e, true);
	      IlSession.getSession().getMessageStack().push(_msg);
	      return EpiCollections.EMPTY_LISTSET;
	    }
	}
		/**
	* reset additional attributes after a clone has been created
	* (e.g. validationStatus for SN) */
	protected ErrorCode deleteAttrsAfterClone() {
	try {                    
	  // A clone gets validation status UN rather than keeping the status of the item it was cloned
	  // from.
	  this.setValidationStatusVal(SNStatusTP.UN);
	                                
	  return ErrorCode.successCN;
	}
	catch(Exception e) {
	  IlMessage _msg = new IlMessage(3009, e, true);
	  IlSession.getSession().getMessageStack().push(_msg);
	  return ErrorCode.errorCN;
	  }
	}
}
