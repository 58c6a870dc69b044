/*
 * Customizes an associated-component display by clearing three boolean flags on creation,
 * narrowing the valid values of the selectedOption property, and deciding whether a chosen
 * product's minus control is enabled. The two relation tests read the groups of the catalog
 * relation's parent and child and store the answer in the matching flag, so a flag reflects the
 * latest test that ran. For a circuit-to-switch relation with no preset valid values, the
 * component finds the active related subordinate of the parent's migrated item that has the same
 * catalog id. It associates that subordinate with option UE, makes itself mandatory and adds UE to
 * the offered values. checkCircuitToSwitchRelation hands the selected switch product to the shared
 * activity, whose flag lets only one check pass; most methods turn exceptions into message 3009
 * and a failure value.
 */
package mellano.oms.osact.general;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Validvalue;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.RequiredTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.dynamic.DynSelectedOptionTP;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.osact.foundation.DispApProduct;
import mellano.oms.osact.foundation.DispAssociatedComponent;
import mellano.oms.osact.foundation.HandleAssociatedProducts;
import mellano.oms.pc.PcComponentDefinition;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// DispassociatedComponentOs
public abstract class DispassociatedComponentOs extends DispAssociatedComponent implements BusinessObject, OnCreate, ValidValuesCb {

	public final static String atch$DispassociatedComponentOs$PrimaryKey = "ObjName";

	/**
	 * Looks up a stored instance by primary key through the data manager and casts the result to
	 * IlEntity.
	 */
	public static IlEntity find( String pk) {
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(DispassociatedComponentOs.class, pk);
	}

	/**
	 * Creates a new instance under the given key; a DataManagerException is not caught here and
	 * reaches the caller.
	 */
	public static IlEntity create( String pk ) throws DataManagerException {
		return (IlEntity)DataManagerFactory.get().create(DispassociatedComponentOs.class, pk);
	}


	/**
	 * The inherited creation logic runs first, then all three custom flags start at false, so
	 * their getters give false until a relation test records a result.
	 */
	public void onCreate() {
		super.onCreate();
		setm_isGDNVisible(false);
		setm_isCircuitToSwitch(false);
		setm_isDDItoMAL(false);
	}	

	/**
	 * Abstract flag accessors that a concrete subclass must implement.
	 */
	public abstract boolean getm_isGDNVisible();
	public abstract void setm_isGDNVisible(boolean value);
	public abstract boolean getm_isCircuitToSwitch();
	public abstract void setm_isCircuitToSwitch(boolean value);
	public abstract boolean getm_isDDItoMAL();
	public abstract void setm_isDDItoMAL(boolean value);

 
	// Begin signature
	//  mellano.oms.infra.ErrorCode initDispAttributes( mellano.oms.pc.Relation,mellano.oms.apcore.ApItem,mellano.oms.osact.foundation.HandleAssociatedProducts,mellano.oms.infra.ErrorCode)
	public ErrorCode initDispAttributes( Relation iPcRelation,ApItem iParentComponent,HandleAssociatedProducts iActivity,ErrorCodeHolder oStatus) {
	// End signature
 
		try {
			// The caller's status goes in a separate holder. oStatus always takes the inherited
			// result. On any other result than success, message 596 is pushed and that result is
			// returned. A thrown exception yields errorCN.
			ErrorCodeHolder oStatus_valueH = new ErrorCodeHolder(oStatus.value);
			// The holder starts from the caller's value, so the inherited call sees that value as
			// input.
			super.initDispAttributes ( iPcRelation, iParentComponent, iActivity, oStatus_valueH );
			if(oStatus_valueH.value != ErrorCode.successCN){
				oStatus.value = oStatus_valueH.value;
				IlSession.getSession().getMESSAGE_STACKVal().push(596, new TypedList(String.class), null, null,null, null, 0); 
				return oStatus.value; 				
			}
			oStatus.value = oStatus_valueH.value;
			return oStatus.value;
		}
		catch ( Exception e ) {
			// The exception is swallowed: message 3009 wraps it on the session stack and errorCN
			// is returned, while oStatus keeps whatever it held when the exception was thrown.
			IlMessage msg =new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	 
	 

	// Begin signature
	//  boolean isRelationToGroupMember( mellano.oms.pc.Relation)
	public static boolean isRelationToGroupMember( Relation iPcRelation) {
	// End signature
 
		try {
			// Only the GM role counts, and any other role, including a null one, gives false. A
			// null relation throws inside the try and also ends in false after message 3009 is
			// pushed.
			if (iPcRelation.getRoleVal() != RoleTP.GM)
				return false;
			else
				return true;
		}
		catch ( Exception e ) {
			IlMessage msg =new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}
	 
	

	// Begin signature
	//  void setCURRENT_ASSOCIATEDVal( mellano.oms.osact.foundation.DispApProduct)
	public void setCURRENT_ASSOCIATEDVal( DispApProduct iDispChild) {
	// End signature
 
		try {
			// Delegates to the inherited setter; a failure only leaves message 3009 on the stack,
			// and the caller sees no error.
			super.setCURRENT_ASSOCIATEDVal ( iDispChild );
		}
		catch ( Exception e ) {
			IlMessage msg =new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	 
	 

	// Begin signature
	//  java.util.List getCustomFields()
	public List getCustomFields() {
	// End signature
 
		return EpiCollections.singletonTypedList(String.class, "m_isGDNVisible");
	}
	 
	 

	// Begin signature
	//  String getClassNameOfDispApProduct()
	public String getClassNameOfDispApProduct() {
	// End signature
 
		return "mellano.oms.osact.general.DispapproductOs";
	}
	 
	 

	// Begin signature
	//  String getClassNameOfDispOfferProduct()
	public String getClassNameOfDispOfferProduct() {
	// End signature
 
		return DispofferProductOs.class.getName();
	}
	 
	 

	// Begin signature
	//  mellano.oms.infra.ErrorCode handleUseExistingOrOther( mellano.epi.util.params.BooleanHolder)
	public ErrorCode handleUseExistingOrOther( BooleanHolder oStopHandle) {
	// End signature
		ErrorCode retStatus;
 
		// The result equals the inherited status in every case, and oStopHandle is set only by the
		// inherited call.
		retStatus = super.handleUseExistingOrOther ( oStopHandle );
		if(retStatus != ErrorCode.successCN)
			return retStatus;
		
		return ErrorCode.successCN;
	}
	 


	/**
	 * Only selectedOption uses the customized list below; every other property goes to the
	 * inherited callback. A null propertyName throws and ends in false with message 3009 pushed.
	 */
	public boolean getValidValuesCb( ListSetHolder ioValidValues, String propertyName) {

		try {
			if( propertyName.equals("selectedOption") ) {
				return getSelectedOptionValidValues( ioValidValues, propertyName);
			}
			else {
				return super.getValidValuesCb(ioValidValues, propertyName);
			}
		}
		catch ( Exception e ) {
			IlMessage msg =new IlMessage(3009, e, true);
			IlSession.getSession().getIlMessageStack().push(msg);

			return false;
		}
	}
	public final static String atch$getSelectedOptionValidValues$Signature = "boolean getSelectedOptionValidValues( mellano.oms.infra.Validvalue[], java.lang.String)";

 
	// Begin signature
	//  boolean getSelectedOptionValidValues( mellano.epi.util.params.ListSetHolder, String)
	public boolean getSelectedOptionValidValues( ListSetHolder ioValidValues, String dummy) {
	// End signature
 
		try {
			// The sources are tried in order: a non-empty preset m_validValues list is wrapped
			// into the holder, then the migrated-relation handling for a circuit-to-switch
			// relation, and last the inherited computation. Because of the short-circuit,
			// handleMigratedRelation runs only when the relation test is true, and that test
			// refreshes its flag on each call.
			if(!getm_validValues().isEmpty()){
				ioValidValues.value = new ProtectableListSet(getm_validValues());
				return true;
			}
			else if (isCircuitToSwitchRelation() && handleMigratedRelation(ioValidValues)) {
				return true;
			}
			else
				return super.getSelectedOptionValidValues( ioValidValues, dummy);

		}
		catch ( Exception e ) {
			IlMessage msg =new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}
	 
 
	// Returns true if handle is applicable.
	protected boolean handleMigratedRelation(ListSetHolder ioValidValues) {
		try {
			ApItem assocOfMigratedFrom = null;
			DispApProduct newDispForMigrate = null;
			ErrorCode retStatus = null;
			
			// If the migrated-from side has no matching item, the handling does not apply and the
			// caller falls back to the inherited valid values.
			assocOfMigratedFrom = getAssociatedOfMigratedFromItem();
			if(assocOfMigratedFrom == null){
				return false;
			}
			
			// retStatus is still null here, so only associateSingleProduct fills the holder.
			ErrorCodeHolder retStatusH = new ErrorCodeHolder(retStatus);
			// A non-success association gives false, and no further change is made here.
			newDispForMigrate = associateSingleProduct(assocOfMigratedFrom, DynSelectedOptionTP.UE, null,retStatusH);
			retStatus = retStatusH.value;
			if(retStatus != ErrorCode.successCN){
				return false;
			}
			// The new display cannot be removed and this component becomes mandatory. UE is then
			// added to the holder's current value rather than replacing it, so a null value throws
			// after these two changes and the method returns false.
			newDispForMigrate.setMinusEnabled(false);
			this.setrequiredInd(RequiredTP.MAN);
			ioValidValues.value.add(Validvalue.createFromEncodedString(DynSelectedOptionTP.UE));	
			
			return true;
		}
		catch ( Exception e ) {
			IlMessage msg =new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

			return false;
		}
	}
	 
	protected ApItem getAssociatedOfMigratedFromItem() {
		try {
			ApItem migratedCircuit = null;
			ListSet assocItems = new TypedListSet(ApItem.class);
			// Only order action types that OaNameGroup places in the Provide or Migrate group
			// search the migrated item; any other type gives null.
			ActionTypeTP.ActionType oaType  = getAssociateProductService().getOAType();
			List<String> actionTypeList = new ArrayList<String>();
			actionTypeList.add("Provide");
			actionTypeList.add("Migrate");
			// childId is read before the action type check, so a missing catalog relation throws
			// even when the type would not match.
			String childId  = getCATALOG_RELATIONVal().getCHILDVal().getCIdVal();
			if(OaNameGroup.getInstance().isFromOAType(actionTypeList,oaType)){
				// Reads the active subordinates of the parent's migrated item reached by RE
				// association, passing empty role and item-type lists. A parent with no migrated
				// item throws here, and the method returns null with message 3009.
				migratedCircuit = (ApItem)getPARENT_COMPONENTVal().getMIGRATED_ITEMVal();
				assocItems = new ProtectableListSet(migratedCircuit.getSubordinates(EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class,AssociationTypeTP.RE), new TypedList(RoleTP.Role.class), new TypedList(CatalogItemTypeTP.CatalogItemType.class), null, APStatusTP.AC));
				Iterator itr  = assocItems.iterator();
				while (itr.hasNext()) {
					ApItem item = (ApItem) itr.next();
					// The first subordinate whose catalog item id equals childId is returned. For
					// example, childId X with subordinates whose ids are Y and then X returns the
					// second subordinate; if none matches, the result is null.
					if(childId.equals(item.getCatalogItemIdVal())){
						return item;
					}
				}
				return null;
			}
			else {
				return null;
			}
		}
		catch ( Exception e ) {
			IlMessage msg =new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

			return null;
		}
	}

	/**
	 * The catalog parent must belong to group Circuit and the child to group SwitchService. Each
	 * successful call overwrites m_isCircuitToSwitch, and on an exception the flag is unchanged
	 * and false is returned.
	 */
	public boolean isCircuitToSwitchRelation() {
		try {
			Relation pcRel = getCATALOG_RELATIONVal();
			PcComponentDefinition catChild = (PcComponentDefinition)pcRel.getCHILDVal();
			PcComponentDefinition catParent = (PcComponentDefinition)pcRel.getPARENTVal();
			boolean result = (catParent.isBelongToGroup("Circuit") && catChild.isBelongToGroup("SwitchService"));
			setm_isCircuitToSwitch(result);
			return result;
		}
		catch ( Exception e ) {
			IlMessage msg =new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * The same kind of test for a parent in group Indialing and a child in group MaintenanceLine,
	 * with the result stored in m_isDDItoMAL.
	 */
	public boolean isDDItoMALRelation() {
		try {
			Relation pcRel = getCATALOG_RELATIONVal();
			PcComponentDefinition catChild = (PcComponentDefinition)pcRel.getCHILDVal();
			PcComponentDefinition catParent = (PcComponentDefinition)pcRel.getPARENTVal();
			boolean result = (catParent.isBelongToGroup("Indialing") && catChild.isBelongToGroup("MaintenanceLine"));
			setm_isDDItoMAL(result);
			return result;
		}
		catch ( Exception e ) {
			IlMessage msg =new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	// Begin signature
	//  void calculateMinusButton( mellano.oms.osact.foundation.DispApProduct)
	public void calculateMinusButton( DispApProduct disp) {
		// The minus control is disabled only for a circuit-to-switch relation whose order action
		// type is in the Migrate/Provide or Provide/Move group; every other case enables it. On an
		// exception, disp keeps its previous setting.
		try {
			List<String> provideAndMigrate = new ArrayList<String>();
			provideAndMigrate.add("Migrate");
			provideAndMigrate.add("Provide");
			List<String> provideAndMove = new ArrayList<String>();
			provideAndMove.add("Provide");
			provideAndMove.add("Move");

			ActionTypeTP.ActionType oaType  = getAssociateProductService().getOAType();
			// The relation test runs first and refreshes its flag, and the OaNameGroup checks run
			// only when it is true.
			if((isCircuitToSwitchRelation()) && ( OaNameGroup.getInstance().isFromOAType(provideAndMigrate, oaType) || OaNameGroup.getInstance().isFromOAType(provideAndMove, oaType))) {
				disp.setMinusEnabled(false);
			}
			else {
				disp.setMinusEnabled(true);
			}

		}
		catch ( Exception e ) {
			IlMessage msg =new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	 
	// Begin signature
	//  mellano.oms.infra.ErrorCode checkCustomizedDispData()
	public ErrorCode checkCustomizedDispData() {
	// End signature
		try {
			// No customized checks are made, so the method reports success.
			return ErrorCode.successCN;
		}
		catch ( Exception e ) {
			IlMessage msg =new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	 
	 
	// Begin signature
	//  mellano.oms.infra.ErrorCode checkCircuitToSwitchRelation()
	public ErrorCode checkCircuitToSwitchRelation() {
	// End signature
 
		try {
            HandleAssociatedProductsOs activity = null;
            ApItem swService = null;
            // Other relations pass without touching the activity.
            if (!isCircuitToSwitchRelation()) {
                return ErrorCode.successCN; // not relevant
            }   
            // getACTIVITYVal must yield a HandleAssociatedProductsOs, because any other type
            // throws and ends in errorCN with message 3009.
            activity = (HandleAssociatedProductsOs) getACTIVITYVal();
            // The activity flag lets only one circuit-to-switch check pass. A later check finds
            // the flag set, pushes 808 and fails, and the flag stays set. A PN selection with a
            // required quantity other than 1 also fails here.
            if ((activity.getm_isCircToSwitchImplemented() == false) && (quantityIsOk())) {
                // For any option other than PN, the selected display's product becomes the
                // activity's switch service. With no product, message 381 is pushed and errorCN
                // returned before the flag is set, so a later check can still pass. A PN selection
                // with quantity 1 sets the flag without a switch service.
                if (getselectedOption() != DynSelectedOptionTP.PN) {

                  swService = ((DispApProduct) getSelectedProduct()).getProductVal();

                    if (swService == null) {
                        IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
                        return ErrorCode.errorCN; 
                        
                    }
                    activity.setSwitchService(swService);
                }    
                activity.setm_isCircToSwitchImplemented(true);
                return ErrorCode.successCN;

            } 
            else {

                // The message carries the activity's m_nameForMesage value.
                IlMessage msg = new IlMessage(808, activity.getm_nameForMesage());
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);

                return ErrorCode.errorCN;
            }
        }
        catch (Exception e) {
            IlMessage msg =new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
	
	}
	 
	/**
	 * Only a PN selection is restricted, and it passes only with a required quantity of exactly 1.
	 * For example, PN with quantity 2 gives false, while any other option with quantity 2 gives
	 * true.
	 */
	public boolean quantityIsOk() {
 		try {
            if (getselectedOption() != DynSelectedOptionTP.PN) {
                return true;
            }
            if (getrequiredQuantity() != 1) {
                 return false;
            }
            return true;
        }
        catch (Exception e) {
            IlMessage msg =new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false; 
        }
	}
	 
	 
	// Begin signature
	//  mellano.oms.infra.ErrorCode checkDDItoMALRelation()
	public ErrorCode checkDDItoMALRelation() {
	// End signature
 
		try {
			// No checks are made for this relation, so the method reports success.
			return ErrorCode.successCN;
		}
		catch ( Exception e ) {
			IlMessage msg =new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	 
}
