package mellano.oms.osproduct;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.IdGen;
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
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApDependencySolution;
import mellano.oms.apcore.ApDependencySolutionHolder;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApOaConstraint;
import mellano.oms.apcore.ApResolveService;
import mellano.oms.apcore.ApResolveServiceHolder;
import mellano.oms.apcore.ApValueChange;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.ResolveActionType;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.APTabNameTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.FullPartialIndTP;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.infra.domains.OmOaStatusTP;
import mellano.oms.infra.domains.OperatorPortingTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.oem.OmOaMsDd;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.oem.OmProvisioningInfo;
import mellano.oms.oem.OmStatus;
import mellano.oms.osact.foundation.DependenciesManager;
import mellano.oms.osact.foundation.DisplayDependingComponent;
import mellano.oms.osact.foundation.DisplayDependingComponentHolder;
import mellano.oms.osact.foundation.DisplayRemovedComponent;
import mellano.oms.oshooks.OmHooks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public abstract class ResolveServiceOs extends ResolveServiceOsOrig implements BusinessObject, NonTransactional, OnCreate {
	public static final String atch$ResolveServiceOs$NoTransaction = "Yes";
	public static final String atch$ResolveServiceOs$PrimaryKey = "ObjName";
	/**
	 * Configuration selectors for isConfiguration; only pbxHugrWithExportOrGdn has a case there
	 * that can return true.
	 */
	public static final int anyMs = 3;
	public static final int pbxHugrWithExportOrGdn = 4;
	/**
	 * The constants down to portMask split the ICS type built by calculateIcsType into fields: bit
	 * 0x10000 marks the COB sales channel (cobMask covers 0x30000), 0xF000 holds the order action
	 * kind, 0xF00 the service type, 0xF0 the porting and temporary flags and 0xF the port mode.
	 */
	public static final int cobInputChannel = 65536;
	public static final int cobMask = 196608;
	/**
	 * Order action kinds are values of the 0xF000 field, not separate flags: changeownership
	 * (0x3000) equals cease|change and resume (0x5000) equals cease|suspend, so a kind must be
	 * read as (icsType & oaMask) == value and never by testing a single bit.
	 */
	public static final int cease = 4096;
	public static final int change = 8192;
	public static final int changeownership = 12288;
	public static final int suspend = 16384;
	public static final int resume = 20480;
	public static final int oaMask = 61440;
	/**
	 * Service types of the 0xF00 field, written by calcServiceType; they overlap bitwise as well
	 * (cpe 0x300 is hugr|ddi, sw 0x500 is hugr|circuit), so compare them only after masking with
	 * typeMask.
	 */
	public static final int hugr = 256;
	public static final int ddi = 512;
	public static final int cpe = 768;
	public static final int circuit = 1024;
	public static final int sw = 1280;
	public static final int dcs = 1536;
	public static final int typeMask = 3840;
	/**
	 * npExportIcs and temporary are independent bits of the 0xF0 field; with both set the field
	 * reads 0x30.
	 */
	public static final int npExportIcs = 16;
	public static final int temporary = 32;
	public static final int npMask = 240;
	/**
	 * Port modes of the 0xF field, taken from the provisioning full/partial indicator by
	 * calculateIcsType.
	 */
	public static final int full = 1;
	public static final int portAndCeaseRest = 2;
	public static final int portAndLeaveRest = 3;
	public static final int portMask = 15;
	/**
	 * Precomputed combinations of the fields above, e.g. ceaseHugrExportFull = cease 0x1000 | hugr
	 * 0x100 | npExportIcs 0x10 | full 0x1 = 0x1111 = 4369, and ceaseDdi = 0x1000 | 0x200 = 4608;
	 * doAutoMode matches ceaseDdi, ceaseCircuit and ceaseSwitch after masking with 0xff00.
	 */
	public static final int cobInputChannelCease = 69632;
	public static final int changeHugrExportPortAndLeaveRest = 8467;
	public static final int ceaseHugrExportFull = 4369;
	public static final int ceaseHugrExportPortAndCeaseRest = 4370;
	public static final int ceaseDdiExport = 4624;
	public static final int changeDdiExportPortAndLeaveRest = 8723;
	public static final int ceaseNpExportIcs = 4112;
	public static final int ceaseCpe = 4864;
	public static final int ceaseCircuit = 5120;
	public static final int ceaseSwitch = 5376;
	public static final int ceaseDdi = 4608;
	public static final String atch$paramsList$ElementType = "java.util.List";
	
	private static final String changeCN
		= "CH";
	
	private static final String ceaseCN
		= "CE";
	
	   private static final String pbxCN
		  = "PBX";
		  
	   /**
	    * Group names passed to isBelongToGroup by calcServiceType to classify the product; cpecn
	    * is also tested on depending items in doAutoMode.
	    */
	   private static final String switchServiceCN
		  = "SwitchService";
		  
	   private static final String indialingCN
		  = "Indialing";
		  
	   private static final String cpecn
		  = "CPE";
		  
	   private static final String circuitCN
		  = "Circuit";
	
	   /**
	    * Compared with the removal order action's sales channel to set the cobInputChannel bit.
	    */
	   private static final String cobCN
		  = "COB";
		  
	   private static final String huntingGroupCN
		  = "HUGR";
	
    /**
     * Looks up the persisted instance whose primary key equals pk through the global data manager.
     */
    public static IlEntity find (final String pk) {
        return ((IlEntity) DataManagerFactory.get ().findByPrimaryKey (ResolveServiceOs.class, pk));
    }


    /**
     * Creates a new persisted instance under pk; unlike failures in the other methods, the
     * DataManagerException propagates to the caller.
     */
    public static IlEntity create (final String pk) throws DataManagerException {
        return ((IlEntity) DataManagerFactory.get ().create (ResolveServiceOs.class, pk));
    }


    /**
     * Sets defaults for the persisted state after base initialisation: no unresolved dependencies,
     * an empty parameter list, and the two service types, found by the codes SwitchService and
     * HuntingGroup, that isAssignSolutionByCSR and checkAdditionalDependencies treat specially.
     */
    @Override
    public void onCreate () {
        super.onCreate ();
        setunresolvedDependencies (false);
        setparamsList (Collections.EMPTY_LIST);
        setspecialRemovedServiceType(((DynServiceTypeTP.DynServiceType) DynServiceTypeTP.def.findByCode ("SwitchService")));
        setspecialAssociatedServiceType(((DynServiceTypeTP.DynServiceType) DynServiceTypeTP.def.findByCode ("HuntingGroup")));
        
    }


  /**
   * Persisted state shared by the methods below: unresolvedDependencies is written by
   * checkAdditionalDependencies, cleared by doAutoMode for change ownership and by doRefresh, and
   * read by dependencyExists; paramsList is reset to an empty list before each component is
   * checked.
   */
  public abstract boolean getunresolvedDependencies();
  public abstract void setunresolvedDependencies(boolean value);
  public abstract java.util.List getparamsList();
  public abstract void setparamsList(java.util.List value);
  public abstract boolean addparamsList(java.util.List o);
  public abstract DynServiceTypeTP.DynServiceType getspecialRemovedServiceType();
  public abstract void setspecialRemovedServiceType(DynServiceTypeTP.DynServiceType value);
  public abstract DynServiceTypeTP.DynServiceType getspecialAssociatedServiceType();
  public abstract void setspecialAssociatedServiceType(DynServiceTypeTP.DynServiceType value);
	/**
	 * Creates and runs a resolver through the generic ApResolveService factory, naming this class
	 * as the type to create; the holder is bridged both ways so the caller's oObj receives the
	 * created instance cast back to this type.
	 */
	public static ErrorCode createAndExecute(final ApItem iProduct, final OmOrderAction iOA, final DependenciesManager dm, ResolveServiceOsHolder oObj){
		try {
			ApResolveServiceHolder oObj_valueH = new ApResolveServiceHolder(oObj.value);
			ErrorCode retVal = ApResolveService.createAndExecute (
				iProduct, iOA, "mellano.oms.osproduct.ResolveServiceOs", dm, oObj_valueH);
			oObj.value=(ResolveServiceOs)oObj_valueH.value;
			return retVal;
		}
		catch (Exception e) {
			// Any failure, including a created object that is not a ResolveServiceOs and so fails
			// the cast, is reported as message 3009 and errorCN.
			IlMessage msg = new IlMessage(3009, e, true);		
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	/**
	 * Filters, for display, the components that refer to each removed component and reports
	 * through isAssociatedH whether any remain. A restore order action uses the depending list and
	 * reads the association from the depending item; other order actions use the associating list
	 * and read it from the removed item. isAssociatedH is only ever set to true here, so the
	 * caller must start it at false.
	 */
	protected void handleDisplayRemovedComponents(final BooleanHolder isAssociatedH){
		try {
			ListSet assComponents = new TypedListSet(DisplayDependingComponent.class);
			ApItem assItem = null;
			ApItem remItem = null;
			ApAssociation association = null;
			boolean isExternalSolutionExist = false;
			new TypedList(String.class);
			getremovalOrderAction().getOrderTypeNameVal();
			DisplayRemovedComponent rc = null;
			
			for (Iterator _itr_rc = getDISPLAY_REMOVED_COMPONENTs().iterator(); _itr_rc.hasNext(); ) {
				rc = (DisplayRemovedComponent) _itr_rc.next();
				 
				 if ((ResolveServiceOsOrig.isRestoreOA(getremovalOrderAction())))
					assComponents =  new ProtectableListSet(rc.getDISPLAY_DEPENDING_COMPONENTsVal());
				else
					assComponents =  new ProtectableListSet(rc.getDISPLAY_ASSOCIATING_COMPONENTsVal());
				
				DisplayDependingComponent ac = null;
				
				for (Iterator _itr_ac = assComponents.iterator(); _itr_ac.hasNext(); ) {
					ac = (DisplayDependingComponent) _itr_ac.next();
					assItem = ac.getDependingItemVal();
					// Both items are given the removal order action's context before their
					// association is looked up.
					assItem.setContext(getremovalOrderAction(),null,false);
					
					remItem = ac.getRemovedItemVal();
					remItem.setContext(getremovalOrderAction(),null,false);
					if ((ResolveServiceOsOrig.isRestoreOA(getremovalOrderAction())))
						association = (ApAssociation) assItem.getAssociation(remItem);
					else
						association = (ApAssociation) remItem.getAssociation(assItem);
					// isExternalSolutionExist is carried from component to component through the
					// holder, so the value left by one component is the starting value for the
					// next.
					final BooleanHolder isExternalSolutionExistH = new BooleanHolder(isExternalSolutionExist);
					if (isParentOfNegOA(assItem,isExternalSolutionExistH)) { 
						isExternalSolutionExist = isExternalSolutionExistH.value;
						// A component whose depending item is parent of a negative order action is
						// dropped only when it is not visible; visible ones stay and still count
						// toward isAssociatedH.
						if (!ac.getIsVisibleVal()){
								assComponents.remove(ac);
						}
					}else{
						isExternalSolutionExist = isExternalSolutionExistH.value;
					}
					
				}
				// A single removed component with at least one remaining reference is enough to
				// mark the whole set as associated.
				if (!assComponents.isEmpty())
					isAssociatedH.value = true;
				// The filtered set replaces the list it came from, so later readers of the removed
				// component see only the kept references.
				if (ResolveServiceOsOrig.isRestoreOA(getremovalOrderAction())){
					rc.setDISPLAY_DEPENDING_COMPONENTsVal(assComponents);
					assComponents = new ProtectableListSet(rc.getDISPLAY_ASSOCIATING_COMPONENTsVal());	
				} else {
					rc.setDISPLAY_ASSOCIATING_COMPONENTsVal(assComponents);
				}
				
				
			}
		}
		catch (Exception e) {
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);			
		}
	}

   /**
    * Decides whether the activity window opens: yes when the base class says so or
    * dependencyExists is true, no when the caller reports no association, and otherwise only when
    * handleDisplayRemovedComponents leaves at least one reference after filtering.
    */
   @Override
   public boolean showActivityWindow (final boolean iIsAssociated) {
	try {
		ListSet assComponents = new TypedListSet(DisplayDependingComponent.class);
		List temp = new TypedList(String.class);
		if (super.showActivityWindow(iIsAssociated)){
			return true;
		}
		if (dependencyExists()){
			return true;
		}
		if (false == iIsAssociated){
			return false;
		}

		// The filtering runs under a fresh unique context user; handleDisplayRemovedComponents
		// catches its own exceptions, so resetUser is reached after it.
		ApContext.setUser(IdGen.uniqueId());
		BooleanHolder isAssociated = new BooleanHolder(false);
		handleDisplayRemovedComponents(isAssociated);
		ApContext.resetUser();
		return isAssociated.value;
	}
	catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);	
		return false;			
	}
    }

 
   
   /**
    * Runs the additional dependency check only for a product of either special service type or for
    * a change ownership or restore order action, storing the result in unresolvedDependencies. For
    * change ownership with an outstanding dependency it then narrows the flag to references whose
    * cross-customer association is not allowed. Example: two references, both allowed by
    * OmHooks.isCrossCustomerAssociationAllowed, clear the flag; one disallowed reference keeps it
    * set.
    */
   @Override
   public ErrorCode checkAdditionalDependencies(final ApItem iProduct) {
       try {
           ErrorCode errStatus = ErrorCode.successCN;
           final ActionTypeTP.ActionType removalOAType = this.getRemovalOrderActionVal().getOrderTypeNameVal();
           final DynServiceTypeTP.DynServiceType prodServiceType = iProduct.getServiceTypeVal();
           if(prodServiceType == this.getspecialRemovedServiceType() 
        		   || prodServiceType == this.getspecialAssociatedServiceType()
                   || OaNameGroup.getInstance().isChangeOwnershipOA(removalOAType)
                   || ResolveServiceOsOrig.isRestoreOA(this.getRemovalOrderActionVal()))
           {
                         setunresolvedDependencies(this.isExistAdditionalDependencies(errStatus));
           }
          
           // Outside change ownership, or with nothing unresolved, the check ends with success;
           // the flag keeps the value computed above, or its earlier value when the first
           // condition did not apply.
           if(!this.getunresolvedDependencies() || !OaNameGroup.getInstance().isChangeOwnershipOA(removalOAType)){
        	   return errStatus;
           }

           // References of every removed component, depending and associating alike, are pooled,
           // so one disallowed cross-customer relation anywhere keeps the dependency unresolved.
           List<DisplayDependingComponent> references = new ArrayList<DisplayDependingComponent>();

           Iterator<DisplayRemovedComponent> _itr_rc = this.getDISPLAY_REMOVED_COMPONENTs().iterator();
           
           while (_itr_rc.hasNext()) {
               DisplayRemovedComponent drc = _itr_rc.next();
               if(drc.getDISPLAY_DEPENDING_COMPONENTsVal() != null 
               		&& !drc.getDISPLAY_DEPENDING_COMPONENTsVal().isEmpty()){
                   references.addAll(drc.getDISPLAY_DEPENDING_COMPONENTsVal());
               }
               
               if(drc.getDISPLAY_ASSOCIATING_COMPONENTsVal() != null 
               		&& !drc.getDISPLAY_ASSOCIATING_COMPONENTsVal().isEmpty()){
                   references.addAll(drc.getDISPLAY_ASSOCIATING_COMPONENTsVal());
               }
           }
           
           if(!references.isEmpty()){
               boolean isNotCrossedRelationExist = false;
               for (DisplayDependingComponent dpc: references) {
                   if(!OmHooks.isCrossCustomerAssociationAllowed(dpc.getAssociationRef().getPCRelation(), this.getRemovalOrderActionVal())){
                       isNotCrossedRelationExist = true;
                       break;
                   }
               }
               setunresolvedDependencies(isNotCrossedRelationExist);
               return errStatus;
           }
           
           // Change ownership with an outstanding dependency but no references at all is reported
           // as errorCN.
           return  ErrorCode.errorCN;
       }
       catch (Exception e) {
           final IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return  ErrorCode.errorCN;
       }
   }
   
   /**
    * A dependency exists when the base class finds one or when the additional checks set
    * unresolvedDependencies.
    */
   @Override
   public boolean dependencyExists() {
	try {
		if (super.dependencyExists()){
			return true;
		}
		if (! getunresolvedDependencies()) 
			return false;
		return true;
	}
	catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);		
		return false;				
	}
   }
   

/**
 * Narrows the base list of valid order action types, entries of the form code,decode, by the
 * removal order action type. Change ownership keeps its own type plus CH and CE. A move, or an
 * order action whose main item has a changed address, keeps the order action type, CH and CE; a
 * move whose depending main item is valid for a move gets an MV entry and keeps MV instead. Change
 * and cease keep CH and CE; otherwise the anyMs configuration keeps CE alone, and anything else
 * keeps the base list.
 */
@Override
public List getValidOATypes (final ApItem iDepItem, ApItem lastNotTBCMainItemVersion){
	
	try {
	List validCodes = null;
	ActionTypeTP.ActionType oaType = null;
	//addTypes for removed RC
	final List addTypes = new ArrayList();
	addTypes.add(ActionTypeTP.CH);
	addTypes.add(ActionTypeTP.CE);
	// The base result is copied into a new ArrayList because filterValidCodes removes entries in
	// place and the MV entry may be appended; lastNotTBCMainItemVersion is used only by the move
	// check below.
	validCodes =  new ArrayList(super.getValidOATypes(iDepItem,null));
	oaType = this.getremovalOrderAction().getOrderTypeNameVal();
	
	if(OaNameGroup.getInstance().isChangeOwnershipOA(oaType)){
		final List types = new ArrayList();
		types.add(oaType);
		types.addAll(addTypes);
		return filterValidCodes(validCodes,types);
	} else if (OaNameGroup.getInstance().isMoveOA(oaType) || this.getremovalOrderAction().getAPITEM_RELVal().getService_Indicators().isAddressChanged()) {
        final List types = new ArrayList();
        if(OaNameGroup.getInstance().isMoveOA(oaType) && iDepItem.getMainItem().getService_Validate().isMoveValid(lastNotTBCMainItemVersion)){
           oaType = ActionTypeTP.MV;
           // The MV entry has the same code,decode shape as the base entries and is added at most
           // once.
           String mv = oaType.getCode() + "," + ApController.getDecodeByValidValue(oaType);
           if(!validCodes.contains(mv)){
               validCodes.add(mv);
           }
        }          
        types.add(oaType);
        types.addAll(addTypes);
        return filterValidCodes(validCodes,types);
	}else if (OaNameGroup.getInstance().isChangeOA(oaType) || OaNameGroup.getInstance().isCeaseOA(oaType)){
        return filterValidCodes(validCodes,addTypes);
	}else if (isConfiguration(ResolveServiceOs.anyMs, iDepItem)){
	    List<ActionTypeTP.ActionType> types = new ArrayList<ActionTypeTP.ActionType>();
	    types.add(ActionTypeTP.CE);
        return filterValidCodes(validCodes, types);
	}
	return validCodes;
	}
	catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			// On failure callers receive the shared immutable empty list.
			return Collections.EMPTY_LIST;				
	}
	
	
}

/**
 * Removes the codes whose action type is unknown or not among the given valid types.
 */
private List<String> filterValidCodes(List<String> validCodes, List<ActionTypeTP.ActionType> validTypes) {
    ActionTypeTP.ActionType tempOaType;
    Iterator<String> itr_v = validCodes.iterator();
    while (itr_v.hasNext()) {
       String c = itr_v.next();
       // The part of each entry up to its first comma is looked up as an action type code; entries
       // whose code is unknown or not in validTypes are removed through the iterator, which
       // permits removal during the walk, and the list passed in is returned modified.
       tempOaType = (ActionTypeTP.ActionType) ActionTypeTP.def.findByCode(Ilstring.middle(c,1,c.indexOf(",")));
       if(tempOaType == null || !validTypes.contains(tempOaType)){ 
           itr_v.remove();
       }
    }
    return validCodes;
}

   /**
    * Tests a named configuration of the removal order action and iDepItem. Only
    * pbxHugrWithExportOrGdn can give true: the product must be a PBX and iDepItem a HUGR, and then
    * either the provisioning info marks operator porting as E or the hunting association from
    * iDepItem to the product is a GDN. anyMs and unknown selectors return false.
    */
   public boolean isConfiguration(final int configType, final ApItem iDepItem) {
	
	try {
		ApVersion association = null;
		final OmProvisioningInfo provInfo = this.getremovalOrderAction().getPROVISIONING_INFO();
		switch (configType) {
			case ResolveServiceOs.anyMs:
				break;
			case ResolveServiceOs.pbxHugrWithExportOrGdn:
				if ((this.getproduct().getServiceTypeVal() == DynServiceTypeTP.PBX)) {
					if ((iDepItem.getServiceTypeVal() == DynServiceTypeTP.HUGR)) {
						if (((provInfo != null) && (provInfo.getOperatorPortingImportIndVal() == OperatorPortingTP.E))) {
							return true;
						}
						// The association is read only when porting has not decided the case; a
						// null association gives false, and one that is not an
						// ApHuntingAssociation fails the cast and ends in the catch with false.
						association = (ApAssociation) iDepItem.getAssociation(this.getproduct());
						if (((association != null) && ((ApHuntingAssociation) association).isGDN())) {
							return true;
						}
					}
				}
				break;
			default:
				return false;
		}
		return false;
	}
	catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		return false;			
	}
   }

   /**
    * Returns true when a fatal additional dependency is found. A restore order action is handed
    * whole to checkResumeAssocProducts. Otherwise, for each removed component, associating
    * references are checked first and depending references second, the latter only while the
    * removed item's final status is not active; references already removed are skipped. A removed
    * component without an actual removed item pushes message 258 and returns true at once. The
    * walk runs under a unique context user that each normal return resets.
    */
   public boolean isExistAdditionalDependencies (ErrorCode oStatus) {
	try {
		ApItem removedItem = null;
		ListSet DCs = new TypedListSet(DisplayDependingComponent.class);
		DisplayDependingComponent tempDC = null;
		DisplayDependingComponentHolder tempDCH = null;
		boolean fatalDependency = false;
        oStatus =  ErrorCode.successCN;
		ListSet disprefcoll = new TypedListSet(DisplayDependingComponent.class);
		ApContext.setUser(IdGen.uniqueId());
		if ((ResolveServiceOsOrig.isRestoreOA(this.getRemovalOrderActionVal()))){
			final BooleanHolder fatalDependencyH = new BooleanHolder(fatalDependency);
			checkResumeAssocProducts(fatalDependencyH);
			fatalDependency = fatalDependencyH.value;
			ApContext.resetUser();
			return fatalDependency;
		}
		DisplayRemovedComponent rc = null;
		
		for (Iterator _itr_rc = this.getDISPLAY_REMOVED_COMPONENTs().iterator(); _itr_rc.hasNext(); ) {
			rc = (DisplayRemovedComponent) _itr_rc.next();
			removedItem = rc.getActualRemovedItemVal();
			if (removedItem == null){
				IlSession.getSession().getMESSAGE_STACKVal().push(258, new TypedList(String.class), null, null, null, null, 0);
				ApContext.resetUser();
				oStatus = ErrorCode.errorCN;
				return true;
			}
			removedItem.setContext(this.getremovalOrderAction(),null,false);
			// Two passes per removed component; on the second pass with an active removed item DCs
			// stays as the set just cleared, so the isEmpty test skips it.
			for (int i = 0; i <= 1; i++) {
				DCs.clear();
				if (i == 0) {
					DCs = new ProtectableListSet(rc.getDISPLAY_ASSOCIATING_COMPONENTsVal());
				} else {
					if ((removedItem.getFinalStatusVal() != APStatusTP.AC)){
						DCs = new ProtectableListSet(rc.getDISPLAY_DEPENDING_COMPONENTsVal());
					}
				}
				if ((!DCs.isEmpty())) {
					for (Iterator _itr_adc = DCs.iterator(); _itr_adc.hasNext(); ) {
						final DisplayDependingComponent adc = (DisplayDependingComponent) _itr_adc.next();
						if ((adc.isRemoved())){
							continue;
						}
						tempDC = adc;
						final ApItem dependingItem = adc.getDependingItemVal();
						// A depending item without a context is given the removal order action's
						// context before it is checked; one that already has a context keeps it.
						final ApContext context = ApContext.getContext(dependingItem);
						if (context == null){
							dependingItem.setContext(this.getremovalOrderAction(),null,false);
						}
						tempDCH = new DisplayDependingComponentHolder(adc);
						// The callees only ever set the flag to true, so once one reference marks
						// it the result stays true for the rest of the walk.
						final BooleanHolder fatalDependencyH = new BooleanHolder(fatalDependency);
						checkDependedCompAdditionalDependency(removedItem, tempDCH, fatalDependencyH);
						tempDC = tempDCH.value;
						fatalDependency = fatalDependencyH.value;
					}
				}
			}
		}
		ApContext.resetUser();
		return fatalDependency;
	}
	catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		return false;			
	}
}

/**
 * Detects an additional dependency of a depending component during a change ownership order action.
 *
 * @param removedItem the removed item
 * @param io_dc the depending component
 * @param io_fatalDependency set to true if an additional dependency is detected
 */
@Override
public void checkDependedCompAdditionalDependency(
        final ApItem removedItem, 
        final DisplayDependingComponentHolder io_dc, 
        final BooleanHolder io_fatalDependency) 
{
	try {
		ListSet allDependencies = new TypedListSet(DisplayDependingComponent.class);
		boolean isExternalSolutionExist = false;
		
        ListSet protectedDispDeps = new TypedListSet(DisplayDependingComponent.class);
        ApDependencySolution solution = null ;
		final boolean isAssocRefType = io_dc.value.getRefTypeVal() == APTabNameTP.AS;
		final ActionTypeTP.ActionType currentOAtype = this.getremovalOrderAction().getOrderTypeNameVal();
		
        // Only change ownership order actions are checked; for other types the component and the
        // flag stay untouched.
        if(! OaNameGroup.getInstance().isChangeOwnershipOA(currentOAtype)){
            return;
        }
    	final BooleanHolder isExternalSolutionExistH = new BooleanHolder(isExternalSolutionExist);
		// A depending item that is parent of a negative order action needs no further check here.
		if (isParentOfNegOA(io_dc.value.getDependingItemVal(), isExternalSolutionExistH)) { 
			isExternalSolutionExist = isExternalSolutionExistH.value;
		}else{
			isExternalSolutionExist = isExternalSolutionExistH.value;
			if (isAssocRefType) {
				// AS
				checkMvAssocProducts(removedItem, io_dc, io_fatalDependency);
			} else if ((removedItem.getFinalStatusVal() != APStatusTP.AC)){
				// RC
                solution = io_dc.value.getProposedSolutionVal() ;
                // For a depending reference on a removed item that is not active, an earlier
                // resolved solution is withdrawn and the proposed solution cleared before
                // checkMvAssocProducts runs, so the component is assessed without that earlier
                // resolution.
                if ((solution != null && this.getresolvedSolutions().contains(solution))){
                    this.removeresolvedSolutions(solution);
                    io_dc.value.setProposedSolutionVal(null);
                }
				checkMvAssocProducts(removedItem, io_dc, io_fatalDependency);
				
			}
		}
	}
	catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);				
	}
    }

   /**
    * Checks during a change ownership order action whether a new order action has to be proposed
    * for an associated or depending product.
    *
    * @param removedItem the removed item
    * @param io_adc the associated or depending component
    * @param io_fatalDependency set to true if an additional dependency is detected
    */
   public void checkMvAssocProducts(final ApItem removedItem, final DisplayDependingComponentHolder io_adc, final BooleanHolder io_fatalDependency) 
   {
   	try {
   		ApItem assocItem = null;
   		ApItem mainItem = null;
   		final ActionTypeTP.ActionType currentOAtype = this.getremovalOrderAction().getOrderTypeNameVal();
   		List actionTypes = new TypedList(String.class);
   		List messageParams = new TypedList(String.class);
   		String errorMessage = null;
   		ErrorCode oStatus = null;
   		OmOrderUnit parent = null;
   		List inPropsolsIfNecessary = new TypedList(String.class);
   		// The reference type picks the resolve action used by the CSR check and isSolutionReady:
   		// creating an order action for an associated product for AS, creating an order action
   		// otherwise.
   		final boolean isAssocRefType = io_adc.value.getRefTypeVal() == APTabNameTP.AS;
   		ApDependencySolution.ResolveActionType resolveType = null;
   		if(isAssocRefType) {
   			resolveType = ApDependencySolution.ResolveActionType.resolveCreateOaForAssociatedProductCN;
   		}else{
   			resolveType = ApDependencySolution.ResolveActionType.resolveCreateOrderActionCN;
   		}
   		if (!OaNameGroup.getInstance().isChangeOwnershipOA(currentOAtype)) {
   			return;
   		}
   		messageParams.clear();
   		// The parameter list is emptied before each component is assessed.
   		this.setparamsList(Collections.EMPTY_LIST);
   		assocItem = io_adc.value.getDependingItemVal();
   		mainItem = this.getremovalOrderAction().getAPITEM_RELVal();
   		
   		final OmOrderUnitHolder parentH = new OmOrderUnitHolder(parent);
           // When the removal order action's parent order unit is itself the order action of the
           // associated item's main item, the component is left unmarked and the method returns.
           if ((this.getRemovalOrderActionVal().getParentOrderUnit(parentH) == ErrorCode.successCN) && (parentH.value != null) && (parentH.value instanceof OmOrderAction) && (parentH.value == assocItem.getMainItem().getOrderAction())){
               parent = parentH.value;
               return;
           }
           parent = parentH.value;
   		//if exists uncompleted order action then new not should not be initiated
   		if ((!isAssocRefType || ((removedItem.getFinalStatusVal() == APStatusTP.AC && isExistNotActiveAssocItemVersion(assocItem, removedItem))))
                   && (isAssocRefType || ((removedItem.getFinalStatusVal() == APStatusTP.AC && isExistNotActiveAssocItemVersion(removedItem, assocItem)))) 
           ) {
   			return;
   		}
   		
   		// The associated item's valid types are offered to the CSR check; a solution already
   		// assigned by the CSR ends the check without marking a fatal dependency.
   		actionTypes = new ProtectableList(getValidOATypes(assocItem));
   		final ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
   		if (isAssignSolutionByCSR(removedItem, assocItem, resolveType, null, null, actionTypes, oStatusH)) {
   			oStatus = oStatusH.value;
   			return;
   		}
   		// An AS reference is always fatal at this point; its message joins the text naming the
   		// current order action with the list of order action types that could be created.
   		if(isAssocRefType) {
   			// AS
   			oStatus = oStatusH.value;
   			messageParams.add(Utils.strCast(ApController.getDecodeByValidValue(currentOAtype)));
   			errorMessage = ApDependencySolution.getTextFromErrorMessage("InMoveAllDependenciesMustBeResolved",messageParams);
   			messageParams.clear();
               
               final ListHolder messageParamsH = new ListHolder(messageParams);
               final DisplayDependingComponentHolder io_adc_valueH = new DisplayDependingComponentHolder(io_adc.value);
             	final BooleanHolder io_fatalDependency_valueH = new BooleanHolder(io_fatalDependency.value);
               errorMessage = errorMessage + createErrorMessage(messageParamsH ,actionTypes, io_adc_valueH ,io_fatalDependency_valueH);
   	         messageParams = new ProtectableList(messageParamsH.value);

             	io_adc.value = io_adc_valueH.value;

             	io_fatalDependency.value = io_fatalDependency_valueH.value;
             	
   			// Set after the copy-back, so the flag is true whatever createErrorMessage left in its
   			// holder.
   			io_fatalDependency.value = true;
   			io_adc.value.setErrorMessageVal(errorMessage);
   			
   		} else {
   			// A depending reference is offered the main item's valid types instead; with none, the
   			// component gets the cannot-initiate message and the fatal flag is not set.
   			actionTypes = new ProtectableList(getValidOATypes(mainItem));
   			if (actionTypes.isEmpty()){
   				io_adc.value.setErrorMessageVal(ApDependencySolution.getTextFromErrorMessage("AHCanNotInitiateNewOrderAction",new TypedList(String.class)));
   				oStatus = ErrorCode.errorCN;
   				return;
   			}
               final StringHolder geterrorMessage__H = new StringHolder(io_adc.value.geterrorMessage());
               // isSolutionReady fills the message holder and the status; a non-success status
               // returns without changing the component's message or the flag.
               io_adc.value.isSolutionReady(resolveType, null, null, actionTypes, geterrorMessage__H, io_adc.value.getAssociationRef(), oStatusH);
               oStatus = oStatusH.value;
               if (! (oStatus == ErrorCode.successCN)) {
   				return;
   			}
               io_adc.value.setErrorMessageVal(geterrorMessage__H.value);
               // Only when additional information about the proposed solutions can be produced
               // does the component become blocking: it may not continue, the proposed types are
               // stored and the dependency is fatal; otherwise the cannot-initiate message is set
               // and nothing is fatal.
               if ((io_adc.value.getAdditionalInformationAboutProposedSolutions(actionTypes, assocItem, io_adc.value.getRefTypeVal(), false, geterrorMessage__H) == ErrorCode.successCN)) {
               	io_adc.value.setAllowContinueVal(false);
               	io_adc.value.setProposedOrderActionTypesVal();
               	io_fatalDependency.value = true;
               }else{
               	io_adc.value.setErrorMessageVal(ApDependencySolution.getTextFromErrorMessage("AHCanNotInitiateNewOrderAction",new TypedList(String.class)));
   				oStatus = ErrorCode.errorCN;
   				return;
               }
   		}
   		} catch (Exception e) {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
   	}
   	return;
   }

   /**
    * Builds the create-new-order-action message from two parameters: "1", then the decode parts of
    * the actionTypes entries, each followed by a comma, with the last comma cut off; e.g. entries
    * CE,Cease and CH,Change give Cease,Change. Entries without a comma are skipped; if none
    * remains the message is empty, and on failure null is returned.
    */
   protected String createErrorMessage(final ListHolder io_messageParams ,final List actionTypes, final DisplayDependingComponentHolder io_adc, final BooleanHolder io_fatalDependency) {
   	try {
   		io_messageParams.value = new ProtectableList(io_messageParams.value);
         int position = -2147483647;
         String actionTypesDecode = "";
         String errorMessage = "";
         io_messageParams.value.add("1");
         for (Iterator _itr_type = actionTypes.iterator(); _itr_type.hasNext(); ) {
             String type = (String) _itr_type.next();
             position = type.indexOf(",");
             if (position != -1)
             	actionTypesDecode = actionTypesDecode + Ilstring.middle(type,position + 2, type.length() - position - 1) + ",";
         }
         // A length of 1 or less means no decode was gathered (a single empty decode leaves just a
         // comma), so no text is added.
         if (actionTypesDecode.length() > 1) {
         	io_messageParams.value.add(Ilstring.middle(actionTypesDecode, 1, actionTypesDecode.length() - 1));
         	errorMessage = errorMessage + ApDependencySolution.getTextFromErrorMessage("AHCreateNewOrderAction", io_messageParams.value);
         }
         return errorMessage;
   	} catch (Exception e) {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
   	}
   	return null;
   }

   /**
    * For a resume order action, marks every reference that cannot be resolved as a fatal dependency.
    *
    * @param io_fatalDependency set to true if an additional dependency is detected
    */
   public void checkResumeAssocProducts(final BooleanHolder io_fatalDependency){
   			
   	try {
           ApItem assocItem = null;
           ApItem removedItem = null;
           ApItem mainItem = null;
           ActionTypeTP.ActionType currentOAtype = this.getremovalOrderAction().getOrderTypeNameVal();
           List actionTypes = new TypedList(String.class);
           List messageParams = new TypedList(String.class);
           String errorMessage = null;
           ErrorCode oStatus = null;
           ListSet refDCs = new TypedListSet(DisplayDependingComponent.class);
           ApDependencySolution propSolution = null;
           DisplayDependingComponent tmpObj = null;
           // Only a resume order action is checked; for any other type the flag is left as it was.
           if (! OaNameGroup.getInstance().isResumeOA(currentOAtype)) {
               return;
           }
           
           DisplayRemovedComponent rc = null;
           
           for (Iterator _itr_rc = this.getDISPLAY_REMOVED_COMPONENTs().iterator(); _itr_rc.hasNext(); ) {
               rc = (DisplayRemovedComponent) _itr_rc.next();
               refDCs.clear();
               // Associating and depending references are merged into one set per removed
               // component and judged by the same rule.
               refDCs.addAll(rc.getDISPLAY_ASSOCIATING_COMPONENTsVal());
               refDCs.addAll(rc.getDISPLAY_DEPENDING_COMPONENTsVal());
               DisplayDependingComponent adc = null;
               
               for (Iterator _itr_adc = refDCs.iterator(); _itr_adc.hasNext(); ) {
                   adc = (DisplayDependingComponent) _itr_adc.next();
                   messageParams.clear();
                   this.setparamsList(Collections.EMPTY_LIST);
                   assocItem = adc.getDependingItemVal();
                   removedItem = adc.getRemovedItemVal();
                   mainItem = this.getremovalOrderAction().getAPITEM_RELVal();
                  
                   // Only references that may not continue are judged; their order action types
                   // come from the proposed solution, falling back to the associated item's valid
                   // types when that list is empty.
                   if ((!adc.getAllowContinueVal())) {
                       propSolution = adc.getProposedSolutionVal();
                       if ((propSolution != null)){
                           actionTypes = propSolution.getProposedOrderActionTypesVal();
                       }
                       if (actionTypes.isEmpty()) {
                           actionTypes = new ProtectableList(getValidOATypes(assocItem));
                       }
                       final ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
                       // A CSR-assigned solution with success status is the only way such a
                       // reference avoids being fatal; without a proposed solution the CSR check
                       // is not tried.
                       if (propSolution != null && isAssignSolutionByCSR(removedItem, assocItem, propSolution.getResolveTypeVal(), null, null, actionTypes, oStatusH)) {
                           oStatus = oStatusH.value;
                           if (oStatusH.value == ErrorCode.successCN){
                               continue;
                               }
                       }
                       oStatus = oStatusH.value;
                       // Only a reference with a proposed solution gets an error message, but
                       // every reference that reaches this point sets the fatal flag.
                       if ((propSolution != null)) {
                           messageParams.add(Utils.strCast(ApController.getDecodeByValidValue(currentOAtype)));
                       	errorMessage = ApDependencySolution.getTextFromErrorMessage("InMoveAllDependenciesMustBeResolved",messageParams);
                       	messageParams.clear();
                       	tmpObj = adc;
                   
                   	    final ListHolder messageParamsH = new ListHolder(messageParams);
                        final DisplayDependingComponentHolder tmpObjH = new DisplayDependingComponentHolder(tmpObj);
                   	    final BooleanHolder io_fatalDependency_valueH = new BooleanHolder(io_fatalDependency.value);
                   	    errorMessage = errorMessage + createErrorMessage(messageParamsH ,actionTypes, tmpObjH ,io_fatalDependency_valueH);
                   	    messageParams = new ProtectableList(messageParamsH.value);

                        tmpObj = tmpObjH.value;
                   	    io_fatalDependency.value = io_fatalDependency_valueH.value;
                   		tmpObj.setErrorMessageVal(errorMessage);
                       }
                       
                       
                       io_fatalDependency.value = true;
                   }
               }
           }
       } catch (Exception e) {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
       }
   
   	
   }
   
   
   /**
    * Returns true if the association of the depending item to the associated item
    * has a version that is not active.
    */
   public boolean isExistNotActiveAssocItemVersion(final ApItem iAssocItem, final ApItem iDepItem) {
   	try {
   		ApVersion lastVersion = null;
   		ApVersion suitableVersionWithOtherSubordinate = null;
   		ApItem subItem = null;
   		// The walk starts at the last version of the association from iDepItem to iAssocItem; a
   		// last version in state AS whose item status is not active gives true at once.
   		final ApVersion assocVersion = iDepItem.getAssociation(iAssocItem);
   		lastVersion = assocVersion.getLastVersion();
   		if(lastVersion.getVersionStateVal() == APStateTP.AS && lastVersion.getItemStatusVal() != APStatusTP.AC)
   			return true;
   		lastVersion.setDefaultContext();
   		// Walks back through versions with proposals. Versions associated to another subordinate
   		// are passed over and remembered; at the first version associated to iAssocItem the result
   		// is decided: true if it is ordered in the removal order action with status CE, true if a
   		// later version pointed to another subordinate, true if its subordinate item's final
   		// status is not active, otherwise false. If no version is associated to iAssocItem the
   		// walk ends and false is returned.
   		do{
   			if(lastVersion == null || ((ApAssociation) lastVersion).isAssociatedToSubordinate(iAssocItem)){
   				if(lastVersion.getVersionStateVal() == APStateTP.OR && lastVersion.getOrderActionVal() == this.getRemovalOrderActionVal() && lastVersion.getItemStatusVal() == APStatusTP.CE)
   					return true;
   				if(suitableVersionWithOtherSubordinate != null)
   					return true;//in case when exists not ended assoc item product
   				subItem =  ((ApAssociation) lastVersion).getSubordinateItem();
   				if(subItem.getFinalStatusVal() != APStatusTP.AC)
   					return true;//if last version of assoc item in OA - ceased, or last version of subordinate of assoc item is ceased or changed
   				return false;
   			}
   			suitableVersionWithOtherSubordinate = lastVersion;
   			lastVersion = lastVersion.getPreviousVersionWithProposals();
   		}while(lastVersion != null);
   	}catch (Exception e) {
   		IlMessage msg = new IlMessage(3009, e, true);
       	IlSession.getSession().getMessageStack().push(msg);
   	}
   	// Failures, including a missing association, also end here with false.
   	return false;
   }
   
   
   /**
    * Adds a rule to the base CSR check: when the removed component's main item has the special
    * removed service type, a resolved create-OA-for-associated-product solution for the same
    * depending component counts as assigned, and its perform status is reported in oSolStatus. A
    * removed component without a main item gives errorCN and false.
    */
   @Override
   public boolean isAssignSolutionByCSR (ApItem iRemComponent, ApItem iDepComponent, ResolveActionType iResolveType, OmOrderAction iOA, ApOaConstraint iConstraint, List iOaTypes, ErrorCodeHolder oSolStatus) {
         try {
            ListSet createOAForASSolutions = new TypedListSet(ApDependencySolution.class);
            ApItem mainItem = null;
            final ErrorCodeHolder oSolStatus_valueH = new ErrorCodeHolder(oSolStatus.value);
            if (super.isAssignSolutionByCSR(iRemComponent, iDepComponent, iResolveType, iOA, iConstraint, iOaTypes, oSolStatus_valueH))
            {
                oSolStatus.value = oSolStatus_valueH.value;
                    return true;
            }
            oSolStatus.value = oSolStatus_valueH.value;
            mainItem = iRemComponent.getMainItem();
            if (mainItem == null) {
	        oSolStatus.value = ErrorCode.errorCN;
                return  false;
            }
            if (mainItem.getServiceTypeVal() == this.getspecialRemovedServiceType()){
                ApDependencySolution rd = null;
                createOAForASSolutions = this.getResolvedSolutionsByType(ApDependencySolution.ResolveActionType.resolveCreateOaForAssociatedProductCN);
                
                for (Iterator _itr_rd = createOAForASSolutions.iterator(); _itr_rd.hasNext(); ) {
                    rd = (ApDependencySolution) _itr_rd.next();
                    // Depending items are matched by reference (==), and the first matching
                    // solution decides.
                    if ((rd.getDependingItemVal() == iDepComponent)) {
                        oSolStatus.value = rd.getPerformStatusVal();
                    	return true;
                    }
                }
                return false;
            }
            return false;
        }
        catch (Exception e) {
                IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
            return false;			
        }
    }
   
    /**
     * After the base resolution succeeds, closes the DCS status of the removal order action's
     * order unit and then subscribes its child order actions; a failure in an earlier step stops
     * the chain with errorCN.
     */
    @Override
    public ErrorCode resolveDependencies (final ActivityCompletionStatusHolder oStatus) {
	try {
		final ActivityCompletionStatusHolder oStatus_valueH = new ActivityCompletionStatusHolder(oStatus.value);
		if ((super.resolveDependencies(oStatus_valueH) != ErrorCode.successCN)){
			oStatus.value = oStatus_valueH.value;
			return  ErrorCode.errorCN;
		}
		oStatus.value = oStatus_valueH.value;
		if ((OmStatus.closeOMSTATUS(this.getremovalOrderAction().getOrderUnitIdVal(), OmOaStatusTP.DCS) != ErrorCode.successCN)){
			return  ErrorCode.errorCN;
		}
		return this.getremovalOrderAction().subscribeChildOAs();
	}
	catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		return  ErrorCode.errorCN;			
	}
}

	@Override
	public void defineDISPLAY_MILESTONE_DATES() {
		try {
			// Milestone dates are not displayed for this resolver.
			this.setDISPLAY_MILESTONE_DATES(false);
		}
		catch (Exception e) {
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
		}
	}

	@Override
	public void defineGUI_DATE_FORMAT() {
		try {
			// Dates in the user interface are shown in day/month/year order.
			this.setGUI_DATE_FORMAT("DD/MM/YYYY");
		}
		catch (Exception e) {
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Moves the Completed milestone of a newly proposed order action so it is no earlier than the
	 * removal's completion. The removal date is the Completed milestone of the first
	 * scheduled-removal solution, or the removal order action's due date when that first entry is
	 * null; without either date, or without a Completed date on the new solution, errorCN is
	 * returned. Example: removal completing on day 10 and new order action on day 7 gives day 10;
	 * day 12 against day 10 keeps day 12.
	 */
	public ErrorCode dueDateCorrectionOfNewOA(final ApDependencySolutionHolder io_oPropSolution) {
	    try {
	        final ApDependencySolution remOAsolution;
	        Date remDate,newDate, complDate;
	        List remSolutionList;
	        ListSet oaDueDates;
	        remDate=null;
	        //1. get due date of remove/cease rc OA:
	        //		get already created remove OA solution ?
	        remSolutionList= getResolvedSolutionsByType(ApDependencySolution.ResolveActionType.resolveScheduleRemovalOrderActionCN);
	        // An empty list makes get(0) throw, so that case ends in the catch with errorCN rather
	        // than in the fallback below.
	        remOAsolution = (ApDependencySolution)remSolutionList.get(0);
	        if (remOAsolution != null){
	        	oaDueDates = remOAsolution.getMSDueDatesVal();
	        	for (Iterator _itr_ms = oaDueDates.iterator(); _itr_ms.hasNext(); ) {
	        		final OmOaMsDd ms = (OmOaMsDd)_itr_ms.next();
	        		// Only the first Completed milestone is used; if the solution has none,
	        		// remDate stays null and the method fails below.
	        		if(ms.getMilestoneTypeVal() == MilestoneTypeTP.Completed){
	        			remDate=ms.getDueDateVal();
	        			break;
	        		}
	        	}
	        }
	        else//		take due date of OA order action
	        	remDate=this.getremovalOrderAction().getDueDateVal();
	        //2. get due date of new assoc product OA:
	        if (remDate == null)
	            return  ErrorCode.errorCN;
	        newDate=io_oPropSolution.value.getDueDateByMSType(MilestoneTypeTP.Completed);
	        if (newDate == null)
	            return  ErrorCode.errorCN;
	        
	        //3. correct due date
	        //	take max DD
	        if (DateTime.compare(remDate, newDate)>0) {
	            complDate = remDate;
	        }
	        else {
	            complDate = newDate;
	        }
	        
	        final BooleanHolder dummyH = new BooleanHolder();
	        final ErrorCodeHolder oStatusH = new ErrorCodeHolder();
	        // The method's result is the status reported by setDueDateByMSType.
	        io_oPropSolution.value.setDueDateByMSType(MilestoneTypeTP.Completed, complDate, dummyH, oStatusH);
	 
	        return oStatusH.value;
	    }
	    catch (Exception e) {
	        IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);
	        return  ErrorCode.errorCN;
	    }
	}


	/**
	 * During a change ownership order action, filters the references of a removed item down to
	 * those that still belong to its previous owner. The old versioning mechanism keeps the base
	 * behaviour, and a constant removed item is left alone. A reference whose main item has an
	 * ordered version in a change ownership order action ends the method at once with success, so
	 * references after it are not examined.
	 */
	@Override
	public ErrorCode changeOwnerShipCorrection(ApItem iRemovedItem, ListSetHolder ioRefItems) {
        if (Ilinitializer.isOldVersioningMechanism() )
            return super.changeOwnerShipCorrection(iRemovedItem, ioRefItems);
		try {
		    // The holder is rebound to a ProtectableListSet built from the incoming set before
		    // references are removed from it.
		    ioRefItems.value =  new ProtectableListSet(ioRefItems.value);
		    String newOwnerId = null;
            String depOwnerId = null;
            ApItem prevItem = null;
            ApItem mainRemItem = null;
            ApItem mainItem = null;
            ListSet versions = null;
            ActionTypeTP.ActionType currentOAtype = null;
		    
		    if (iRemovedItem.isConstant())
			    return ErrorCode.successCN;
		
		    mainRemItem = iRemovedItem.getMainItem();
	
		    if(OaNameGroup.getInstance().isChangeOwnershipOA(this.getremovalOrderAction().getOrderTypeNameVal())){
                // The new owner is the customer of the removed item's main item in this order
                // action.
                newOwnerId = mainRemItem.getCustomerIdVal();

                ApItem referenceItem = null;
                
                for (Iterator _itr_ri = ioRefItems.value.iterator(); _itr_ri.hasNext(); ) {
			        referenceItem = (ApItem) _itr_ri.next();
		            mainItem = referenceItem.getMainItem();
		            if (mainItem == null)
                        return  ErrorCode.errorCN;
			          
                    versions = new ProtectableListSet(mainItem.getObjVal().getRelevantVersions());
                    
                    for (Iterator _itr_v = versions.iterator(); _itr_v.hasNext(); ) {
                        final ApVersion v = (ApVersion) _itr_v.next();
                        // Only versions in state OR are inspected; their action type is looked up
                        // again in ActionTypeTP by code before OmHooks decides whether it is a
                        // change ownership type.
                        if (v.getVersionStateVal() == APStateTP.OR){
                        	mainItem = ((ApItem) v).getMainItem();
                            if (mainItem == null)
                                return  ErrorCode.errorCN;
                            currentOAtype = (ActionTypeTP.ActionType) ActionTypeTP.def.findByCode(mainItem.getActionTypeVal().getCode());
                            if (OmHooks.isChangeOwnershipOaType(currentOAtype)){
                                return  ErrorCode.successCN; 
                            }
                        }
                    }
                    
                    // Drop references whose owner is already the new owner or differs from the previous owner
	        		depOwnerId = referenceItem.getMainItem().getCustomerIdVal();
	        		// Example: with new owner B and previous owner A, a reference owned by B is
	        		// dropped, one owned by A is kept and one owned by C is dropped.
	        		if (depOwnerId.equals(newOwnerId)) {
	        			ioRefItems.value.remove(referenceItem);
	        		}
	        		else {
	        			// The previous version is read under a unique context user; a main item
	        			// without a previous version pushes message 164 and fails with errorCN
	        			// after resetting the user.
	        			ApContext.setUser(IdGen.uniqueId());
	        			prevItem = (ApItem) mainRemItem.getPreviousVersionWithProposals();
	        			if(prevItem != null){
	        				if (!depOwnerId.equals(prevItem.getCustomerIdVal())) {	        		
	        					ioRefItems.value.remove(referenceItem);
	        				}
	        			}else{
                            IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
	                		ApContext.resetUser();
	                		return ErrorCode.errorCN;
	        			}
                        ApContext.resetUser();
                    } 
                }
            }

		    return ErrorCode.successCN;
	    }
	    catch (Exception e) {
                IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
	}
	
    /**
     * Assigns a proposed solution in batch mode using the order action type whose code is iTypeOA.
     * A solution already assigned by the CSR counts as success. Otherwise only the two
     * create-order-action resolve types are assigned, and only when the solution lists at least
     * one proposed type; success then requires assignProposedSolution to report it resolved, which
     * also lets its owning component continue. A null solution, a no-action solution or an empty
     * type list give errorCN.
     */
    public ErrorCode icsBatchAssignSolution(final ApDependencySolutionHolder ioProposedSolution, final String iTypeOA){
        
    	try {
        List oaTypes = new TypedList(String.class);
        boolean isResolved = false;
        ErrorCode oStatus = null;
        if (ioProposedSolution.value == null)
            return  ErrorCode.errorCN;
    
        
        oaTypes = new ProtectableList(ioProposedSolution.value.getProposedOrderActionTypesVal());
        final ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
        if (isAssignSolutionByCSR(ioProposedSolution.value.getRemovedItemVal(), ioProposedSolution.value.getDependingItemVal(), ioProposedSolution.value.getResolveTypeVal(), null, null, oaTypes, oStatusH)) {
            oStatus = oStatusH.value;
            return ErrorCode.successCN;
        }
        oStatus = oStatusH.value;
        
        switch (ioProposedSolution.value.getResolveTypeVal()) {
            case resolveNoactionCN:
        		break;
            case resolveCreateOrderActionCN:
            case resolveCreateOaForAssociatedProductCN:
                Iterator _itr_type = oaTypes.iterator();
                if (_itr_type.hasNext()) {
                    String type = (String) _itr_type.next();
    	                final ApDependencySolutionHolder ioProposedSolution_valueH = new ApDependencySolutionHolder(ioProposedSolution.value);
    	                oStatusH.value = oStatus;
    			final Object val = ActionTypeTP.def.findByCode(iTypeOA);
    			isResolved = assignProposedSolution((ActionTypeTP.ActionType) val,ioProposedSolution_valueH, oStatusH);
    			ioProposedSolution.value = ioProposedSolution_valueH.value;
    			oStatus = oStatusH.value;
    			if (isResolved){
    				ioProposedSolution.value.getDispOwnerVal().setAllowContinueVal(true);
    			}
    			
                }
        		break;
            default:
                break;
        }
        if (!isResolved){
	        return  ErrorCode.errorCN;
        }
        return  ErrorCode.successCN;
    }
	catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		return  ErrorCode.errorCN;			
	}
    }
    
	/**
	 * Resets the holder to 0 and writes at most one order action kind into the 0xF000 field,
	 * taking the first group that matches in the order cease, change, change ownership, resume,
	 * suspend; no match leaves 0. Example: a change ownership order action gives 0x3000 = 12288.
	 */
	protected ErrorCode calcOAType (final IntegerHolder oOAType) {
	try {
		final ActionTypeTP.ActionType oaType = this.getremovalOrderAction().getOrderTypeNameVal();
		oOAType.value = 0;
		if (OaNameGroup.getInstance().isCeaseOA(oaType)) 
			oOAType.value = oOAType.value | ResolveServiceOs.cease;
		else if (OaNameGroup.getInstance().isChangeOA(oaType)) 
			oOAType.value = oOAType.value | ResolveServiceOs.change;
		else if (OaNameGroup.getInstance().isChangeOwnershipOA(oaType)) 
			oOAType.value = oOAType.value | ResolveServiceOs.changeownership;
		else if (OaNameGroup.getInstance().isResumeOA(oaType))  
			oOAType.value = oOAType.value | ResolveServiceOs.resume;
		else if (OaNameGroup.getInstance().isSuspendOA(oaType)) 
			oOAType.value = oOAType.value | ResolveServiceOs.suspend;
		return  ErrorCode.successCN;
	}
	catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		return  ErrorCode.errorCN;			
	}
}
	/**
	 * ORs the product's service type into the 0xF00 field without clearing the holder. HUGR is
	 * checked first, then the switch group (DDI when also in the indialing group, otherwise SW),
	 * then circuit, then CPE; a product in none of them adds nothing.
	 */
	protected ErrorCode calcServiceType (final IntegerHolder ioIcsType) {
	try {
		DynServiceTypeTP.DynServiceType serviceType = null;
		serviceType = getproduct().getServiceTypeVal();
		if (serviceType == DynServiceTypeTP.HUGR) 
			ioIcsType.value = ioIcsType.value | hugr;
		else if (getproduct().isBelongToGroup(switchServiceCN)) {
			if (getproduct().isBelongToGroup(indialingCN)) 
				ioIcsType.value = ioIcsType.value | ddi;
			else 
		       		ioIcsType.value = ioIcsType.value | sw;
		}
		else if (getproduct().isBelongToGroup(circuitCN)) 
			ioIcsType.value = ioIcsType.value | circuit;
		else if (getproduct().isBelongToGroup(cpecn)) 
			ioIcsType.value = ioIcsType.value | cpe;
		return  ErrorCode.successCN;
	}
	catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		return  ErrorCode.errorCN;			
	}
}
	   /**
	    * Builds the ICS type bit field for the removal order action. Example: a cease through the
	    * COB channel for a product in the switch and indialing groups, with porting indicator E,
	    * not temporary and full indicator FULL, gives 0x1000 | 0x10000 | 0x200 | 0x10 | 0x1 =
	    * 0x11211 = 70161. A missing provisioning info or sales channel makes a call throw, and the
	    * catch returns errorCN.
	    */
	   public ErrorCode calculateIcsType(final IntegerHolder  io_icsType) {
	try {
		FullPartialIndTP.FullPartialInd partial = null;
		final OmProvisioningInfo provInfo = this.getremovalOrderAction().getPROVISIONING_INFO();
		// calcOAType starts its holder from 0, so it has to run before the COB, service-type,
		// porting and port fields are added.
		final IntegerHolder io_icsType_valueH = new IntegerHolder(io_icsType.value);
		calcOAType(io_icsType_valueH);
		io_icsType.value = io_icsType_valueH.value;
		if (this.getremovalOrderAction().getSalesChannelVal().equals(cobCN)) {
			io_icsType.value = io_icsType.value | cobInputChannel;
		}

		io_icsType_valueH.value = io_icsType.value;
		calcServiceType(io_icsType_valueH);
		io_icsType.value = io_icsType_valueH.value;
		if (provInfo.getOperatorPortingImportIndVal() == OperatorPortingTP.E) {
			io_icsType.value = io_icsType.value | npExportIcs;
		}
		// The cast requires the product to be an ApTech; any other product ends in the catch with
		// errorCN.
		if (((ApTech) this.getproduct()).getTemporaryIndVal()) 
			io_icsType.value = io_icsType.value | temporary;
		// A null indicator, or one other than FULL, PRTC and PRTL, leaves the port field at 0.
		partial = provInfo.getFullPartialIndVal();
		if ((partial != null)) {
			if (partial == FullPartialIndTP.FULL) 
				io_icsType.value = io_icsType.value | full;
			else if (partial == FullPartialIndTP.PRTC) 
				io_icsType.value = io_icsType.value | portAndCeaseRest;
			else if (partial == FullPartialIndTP.PRTL) 
				io_icsType.value = io_icsType.value | portAndLeaveRest;
		}
		return  ErrorCode.successCN;
	}
	catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		return  ErrorCode.errorCN;			
	}
	   }
	   
	/**
	 * Auto mode by ICS type. Change ownership and the cease of a temporary product are handled here
	 * alone. Cease of a DDI, circuit or switch service first handles its CPE components and then
	 * runs the base auto mode, as every other type does.
	 */
	@Override
	public ErrorCode doAutoMode() {
	try {
		ErrorCode oStatus = ErrorCode.successCN;
        ListSet depComponents = new TypedListSet(DisplayDependingComponent.class);
        ListSet assComponents = new TypedListSet(DisplayDependingComponent.class);
        ApDependencySolution proposedSolution = null;
        List components = new TypedList(String.class);
        getActionsForConfirmation();
	    List list = new TypedList(Boolean.class);
        // The starting value does not matter: calculateIcsType resets the field to 0 through
        // calcOAType before adding any bits.
        int icsType = -2147483647;
        String autoOAtype = null;
        ApItem item = null;
	    ListSet allComponents = new TypedListSet(DisplayDependingComponent.class);
        ActionTypeTP.ActionType oaType = null;
	    boolean isLeading = false;
            ApTech tempItem = null;
            ApItem depItem = null;
            ApContext apcontext = null;
        DisplayRemovedComponent rc = null;
        DisplayDependingComponent dc = null;
        Boolean boolObj = new Boolean(true);
        final IntegerHolder icsTypeH = new IntegerHolder(icsType);
        if ((this.calculateIcsType(icsTypeH) != ErrorCode.successCN)){
        	icsType = icsTypeH.value;
        		return  ErrorCode.errorCN;
        }
        icsType = icsTypeH.value;
        // Change ownership is recognised by masking the order action field, since its value 0x3000
        // also contains the cease and change bits.
        if ((icsType & oaMask) == changeownership) {
        	for (Iterator _itr_rc = this.getDISPLAY_REMOVED_COMPONENTs().iterator(); _itr_rc.hasNext(); ) {
        		rc = (DisplayRemovedComponent) _itr_rc.next();
        		allComponents.clear();
        		// For change ownership, unresolved depending components and all associating
        		// components of each removed component are handled.
        		depComponents = new ProtectableListSet(rc.getDISPLAY_DEPENDING_COMPONENTsVal());
        		
			for (Iterator _itr_dc = depComponents.iterator(); _itr_dc.hasNext(); ) {
				dc = (DisplayDependingComponent) _itr_dc.next();
				if (thisDependencyIsNotResolved(dc)){
					allComponents.add(dc);
				}
			}
			allComponents.addAll(rc.getDISPLAY_ASSOCIATING_COMPONENTsVal());
			for (Iterator _itr_dc1 = allComponents.iterator(); _itr_dc1.hasNext(); ) {
				dc = (DisplayDependingComponent) _itr_dc1.next();
                oaType = getRemovalOrderActionVal().getOrderTypeNameVal();
                proposedSolution = dc.getProposedSolutionVal();
                depItem = dc.getDependingItemVal();
                apcontext = ApContext.getContext(depItem);
    			// A depending item without a context is given the default context under the user
    			// icsBatchPrepare, and only in that case is the user reset, on both the failure
    			// path and the normal path.
    			if (apcontext == null ){
    				ApContext.setUser("icsBatchPrepare");
    				depItem.setDefaultContext();
    			}
                final ApTechHolder tempItemH = new ApTechHolder(tempItem);
                final BooleanHolder isLeadingH = new BooleanHolder(isLeading);
                if ((((ApTech) depItem).isLeadingProduct(tempItemH, isLeadingH) != ErrorCode.successCN)){
                	tempItem = (ApTech)tempItemH.getValue();
                		isLeading = isLeadingH.value;
                    IlSession.getSession().getMESSAGE_STACKVal().push(258, new TypedList(String.class), null, null, null, null, 0);
                	if (apcontext == null ){
                    		ApContext.resetUser();
                	}
                    return ErrorCode.errorCN;
                }
                    tempItem = (ApTech)tempItemH.getValue();
                    isLeading = isLeadingH.value;
    			if (apcontext == null ){
    				ApContext.resetUser();
    			}
    			// A leading product is only allowed to continue; any other component gets the
    			// automatic order action type derived from the removal order action type and its
    			// solution is marked as auto mode. The first failure returns errorCN and leaves
    			// the remaining components as they were.
    			if (isLeading){
					dc.setAllowContinueVal(true);
    			}else{
    				final ApDependencySolutionHolder proposedSolutionH = new ApDependencySolutionHolder(proposedSolution);
    				if ((icsBatchAssignSolution(proposedSolutionH, Utils.strCast(OmHooks.getAutoOaTypeByActionType(oaType))) != ErrorCode.successCN)){
    					proposedSolution = proposedSolutionH.value;
    							return ErrorCode.errorCN;
    				}
    					proposedSolution = proposedSolutionH.value;
    				proposedSolution.setAutoMode(boolObj);
    			}
			}
			}
            // Once change ownership components are handled the dependency flag is cleared, and the
            // base auto mode is not run.
            this.setunresolvedDependencies(false);
        	return ErrorCode.successCN;

        }
        // Cease of a temporary product: 0xf0f0 keeps the order action and porting fields, and 4128
        // = 0x1020 is cease with only the temporary bit; if the export bit is also set the field
        // reads 0x30 and this branch is skipped. Unresolved depending components and all
        // associating components get the automatic cease type, and the base auto mode is not run.
        if ((icsType & 0xf0f0) == 4128) {
			for (Iterator _itr_rc = this.getDISPLAY_REMOVED_COMPONENTs().iterator(); _itr_rc.hasNext(); ) {
				rc = (DisplayRemovedComponent) _itr_rc.next();
				depComponents = new ProtectableListSet(rc.getDISPLAY_DEPENDING_COMPONENTsVal());
                for (Iterator _itr_dc = depComponents.iterator(); _itr_dc.hasNext(); ) {
			dc = (DisplayDependingComponent) _itr_dc.next();
                    if ((thisDependencyIsNotResolved(dc))) {
                        proposedSolution = dc.getProposedSolutionVal();
                        final ApDependencySolutionHolder proposedSolutionH = new ApDependencySolutionHolder(proposedSolution);
                        if ((this.icsBatchAssignSolution(proposedSolutionH, Utils.strCast(OmHooks.getAutoOaTypeByActionType(ActionTypeTP.CE))) != ErrorCode.successCN)){
                        	proposedSolution = proposedSolutionH.value;
                            return  ErrorCode.errorCN;
                        }
                        proposedSolution = proposedSolutionH.value;
			proposedSolution.setAutoMode(boolObj);
                    }
                }
                assComponents = new ProtectableListSet(rc.getDISPLAY_ASSOCIATING_COMPONENTsVal());
                for (Iterator _itr_ac = assComponents.iterator(); _itr_ac.hasNext(); ) {
                    final DisplayDependingComponent ac2 = (DisplayDependingComponent) _itr_ac.next();
                    proposedSolution = ac2.getProposedSolutionVal();
                    final ApDependencySolutionHolder proposedSolutionH = new ApDependencySolutionHolder(proposedSolution);
                    if (icsBatchAssignSolution(proposedSolutionH, Utils.strCast(OmHooks.getAutoOaTypeByActionType(ActionTypeTP.CE))) != ErrorCode.successCN)
                    {
                    	proposedSolution = proposedSolutionH.value;
                            return  ErrorCode.errorCN;
                    }
                    proposedSolution = proposedSolutionH.value;
		    proposedSolution.setAutoMode(boolObj);
                }
            }

        	return  ErrorCode.successCN;
        }
        // 0xff00 keeps the order action and service type fields and drops the COB bit, so a cease
        // of a DDI, circuit or switch service matches whatever its porting, temporary, port and
        // channel bits are. Its unresolved CPE depending components get the automatic cease type
        // for a circuit and the automatic change type for DDI and switch.
        switch (icsType & 0xff00) {
            case(ceaseDdi):
            case(ceaseCircuit):
            case(ceaseSwitch):
                for (Iterator _itr_rc = this.getDISPLAY_REMOVED_COMPONENTs().iterator(); _itr_rc.hasNext(); ) {
				rc = (DisplayRemovedComponent) _itr_rc.next();
				depComponents = new ProtectableListSet(rc.getDISPLAY_DEPENDING_COMPONENTsVal());
                for (Iterator _itr_dc = depComponents.iterator(); _itr_dc.hasNext(); ) {
                    dc = (DisplayDependingComponent) _itr_dc.next();
                        item = dc.getDependingItemVal();
                        // A depending component without a depending item stops auto mode with
                        // errorCN before the base auto mode runs.
                        if (item == null)
                            return  ErrorCode.errorCN;
                        if (thisDependencyIsNotResolved(dc)
                                && item.isBelongToGroup(cpecn)) 
                        {
                            proposedSolution = dc.getProposedSolutionVal();
				if ((icsType & 0xff00) == ResolveServiceOs.ceaseCircuit)
                                autoOAtype = Utils.strCast(OmHooks.getAutoOaTypeByActionType(ActionTypeTP.CE));
				else
				    autoOAtype = Utils.strCast(OmHooks.getAutoOaTypeByActionType(ActionTypeTP.CH));
				final ApDependencySolutionHolder proposedSolutionH = new ApDependencySolutionHolder(proposedSolution);
				if (this.icsBatchAssignSolution(proposedSolutionH, autoOAtype) != ErrorCode.successCN)
				{
					proposedSolution = proposedSolutionH.value;
				    return ErrorCode.errorCN;
				}
				proposedSolution = proposedSolutionH.value;
                            proposedSolution.setAutoMode(boolObj);
                        }
			    }
                }

        	    break;
            default:
                break;
        }
        	// Each ICS type that did not return above, including the DDI, circuit and switch cases
        	// after their CPE step, ends in the base auto mode.
        	oStatus = super.doAutoMode();
        	return oStatus;

	}catch(Exception e){
        	IlMessage msg = new IlMessage(3009, e, true);
        	IlSession.getSession().getMessageStack().push(msg);
			return  ErrorCode.errorCN;
	}
	}
	
    @Override
    public boolean isExistSpecialProhibition(ApItem removedItem,
            ApItem depItem, ResolveActionType iResolveType,
            List iOaTypes, StringHolder oErrorMessage, ApDependencySolutionHolder proposedSol) {
     
     // Adapts the ResolveActionType parameter to the ApDependencySolution.ResolveActionType
     // overload: a null type becomes resolveNoactionCN, otherwise its value is passed on.
     ApDependencySolution.ResolveActionType type = (iResolveType == null) ? ApDependencySolution.ResolveActionType.resolveNoactionCN : iResolveType.value;
     return isExistSpecialProhibition(removedItem, depItem, type, iOaTypes, oErrorMessage, proposedSol);
    }
	
	   /**
	    * Reports a prohibition only for a suspend or resume order action with a
	    * create-order-action resolve type and no proposed order action types; it then sets the
	    * ignore-dependency message and clears the owning component's proposed solution. Null
	    * items, a missing removal order action, or a change order action whose removed item is
	    * active give false.
	    */
	   @Override
	   public boolean isExistSpecialProhibition (final ApItem removedItem, final ApItem depItem, final ApDependencySolution.ResolveActionType iResolveType, List iOaTypes, StringHolder oErrorMessage, ApDependencySolutionHolder proposedSol) {
       try {       
            iOaTypes = new ProtectableList(iOaTypes);
            OmOrderAction removalOA = null;
            ActionTypeTP.ActionType currentOAtype = null;
            ApValueChange valueChange = null; 
            APStatusTP.APStatus st = null;
            List groupList = new TypedList(String.class);

            if(removedItem == null || depItem == null){
                return false;
            }
            removalOA = this.getRemovalOrderActionVal();
            if(removalOA == null){
                return false;
            }        
            currentOAtype = removalOA.getOrderTypeNameVal();
            removedItem.getObjVal().getValueChanges();            

            // The removed item's status is its current item status when a recorded itemStatus
            // value change applies to it, otherwise its final status; the change is found by the
            // key made of the item's AP id and __itemStatus.
            valueChange= (ApValueChange) Uti.isMem("mellano.oms.apcore.ApValueChange",  Utils.strCast(removedItem.getAPId())+"__" + "itemStatus");
            if (valueChange!=null && valueChange.hasChanged(removedItem))
                  st = removedItem.getItemStatusVal();
            else                
                st = removedItem.getFinalStatusVal();
          
            if(OaNameGroup.getInstance().isChangeOA(currentOAtype) && st == APStatusTP.AC){
                return false;
            }
			
            // A list holding just one empty string counts as no proposed types.
            if(!iOaTypes.isEmpty() && iOaTypes.size() == 1 && ((String)iOaTypes.get(0)).equals("")){
                iOaTypes.clear();
            }
            
            groupList.add("Suspend");
            groupList.add("Resume");
            
            if(!OaNameGroup.getInstance().isOATypeInGroup(groupList, currentOAtype)){
                return false;
            }
                        
            // Example: during a suspend, a create-order-action solution with types CE,Cease is not
            // prohibited, while the same solution with no types, or only an empty string, is.
            if(iResolveType == ApDependencySolution.ResolveActionType.resolveCreateOaForAssociatedProductCN || iResolveType == ApDependencySolution.ResolveActionType.resolveCreateOrderActionCN){
                if(!iOaTypes.isEmpty()){
                    return false;
                }
            }else{
                return false;
            }
        
            oErrorMessage.value = ApDependencySolution.getTextFromErrorMessage("AHIgnoreDependency",new TypedList(String.class));
                // Clears the owning component's proposed solution, so proposedSol must hold a
                // solution when this point is reached.
                proposedSol.value.getDispOwnerVal().setProposedSolutionVal(null);
            return true;
        
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;			
        }
    }
	
	
	/**
	 * Only a resume order action requires a new association version; any other type, or a failure
	 * reading it, gives false.
	 */
	@Override
	public boolean isNewAssociationVersionMustBeCreated() {
		
		try {
		    	  ActionTypeTP.ActionType currentOAtype = getremovalOrderAction().getOrderTypeNameVal();
                  if(!OaNameGroup.getInstance().isResumeOA(currentOAtype)) {
                      return false;
                  }			
		}
		catch (Exception e) {
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
			return false;			
		}
		
	    return true;
	}
	
   /**
    * A dependency counts as unresolved when the component may not continue, resolution is not
    * forced and no special prohibition applies. The prohibition can only succeed with a
    * create-order-action resolve type, which comes from a proposed solution, so a component
    * without one never reaches the step that clears the owner's proposed solution; with one, a
    * prohibition clears it as a side effect.
    */
   @Override
   public boolean thisDependencyIsNotResolved (final DisplayDependingComponent iDc) {
	try {
		ApDependencySolution proposedSolution = iDc.getProposedSolutionVal();
		List oaTypes = new TypedList(String.class);
		String dummy = null;
		ApDependencySolution.ResolveActionType resolveType = null;
		if ((proposedSolution != null)) {
			oaTypes = new ProtectableList(proposedSolution.getProposedOrderActionTypesVal());
			resolveType = proposedSolution.getResolveTypeVal();
		}
		final StringHolder dummyH = new StringHolder(dummy);
		final ApDependencySolutionHolder proposedSolutionH = new ApDependencySolutionHolder(proposedSolution);
		if ((!iDc.getAllowContinueVal() && !this.isResolveForced(iDc) && !this.isExistSpecialProhibition(iDc.getRemovedItemVal(), iDc.getDependingItemVal(), resolveType, oaTypes, dummyH, proposedSolutionH))){
			proposedSolution = proposedSolutionH.value;
			dummy = dummyH.value;
				return true;
		}
			proposedSolution = proposedSolutionH.value;
		dummy = dummyH.value;
		return false;
	}
	catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		return false;			
	}
   }

   @Override
   public ErrorCode doRefresh(final boolean fullMode) {
       // The flag is cleared before the base refresh, so after a refresh dependencyExists reports
       // only what later checks set.
       setunresolvedDependencies(false);
       return super.doRefresh(fullMode);
   }
}
