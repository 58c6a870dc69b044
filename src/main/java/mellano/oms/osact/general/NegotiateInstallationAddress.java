/*
 * Drives the order-action step that settles the installation-address type, working against a
 * details tab and an optional additional-info tab that are created lazily and kept in persistent
 * fields. init runs four steps in a fixed order and stops at the first that does not return
 * successCN: initNegotiableActivity, checkEntityData, editEntityData, then completeActivity.
 * initNegotiableActivity decides whether the form is prompted and, when it is, copies the details
 * tab's address type into this activity. editEntityData ends by subscribing the order action, and
 * for a move also its migrate siblings, to synchronization. getInstAddressTypeValidValues filters
 * the selectable address-type codes by order-action kind; most methods turn an exception into
 * message 3009 on the session stack plus an error or empty result.
 */
package mellano.oms.osact.general;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.QuantitySelection;
import mellano.oms.ahi.ahsynch.SyncHandler;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.GuiValidValue;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.InstAddressTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderUnitHolder;

abstract public class NegotiateInstallationAddress extends mellano.oms.ahi.AutomaticActivity
						
	
	implements	Persistent
,		NonTransactional
,		OnCreate
{

    /**
     * Construction
     */

	public static IlEntity find(String pk) {
        // Looks the entity up by primary key through the shared data manager; the result is cast
        // to IlEntity, so a returned object of another type would throw ClassCastException.
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(NegotiateInstallationAddress.class, pk);
    }

    public static IlEntity create(String pk) throws mellano.epi.datamanager.DataManagerException {
        // Creates a new persistent instance of this class under the given key;
        // DataManagerException from the data manager propagates to the caller.
        return (IlEntity)DataManagerFactory.get().create(NegotiateInstallationAddress.class, pk);
    }

	/**
	 * rule
	 *   Initialize the private fields of the entity.
	 *   
	 *   
	 */

	@Override
	public void onCreate()  {

		// Base initialisation runs first, so the resets below are the last word on this class's
		// own fields.
		super.onCreate();
	
		// Both tabs start null, which is the signal getDetailsTab and getAdditionalTab use to
		// build them on first request.
		setm_detailsTab(null);	
		setm_additionalTab(null);
		setisAddressChanged(false);
		setisIAAvailable(false);
	
	}
	

	
	/* field with getter & setter */
	protected abstract  InstAddressDetails getm_detailsTab();
	
	/**
	 * Raw storage accessors, implemented outside this class; the public ...Val methods wrap the
	 * flag and type accessors with getField/setField on the matching attribute descriptor.
	 */
	protected abstract void setm_detailsTab(InstAddressDetails theAttInstAddressDetailsVal);

	/* field with getter & setter */
	protected abstract  InstAddressAdditionalInfo getm_additionalTab();
	
	protected abstract void setm_additionalTab(InstAddressAdditionalInfo theAttInstAddressAdditionalInfoVal);

	/* field with getter & setter */
	protected abstract  boolean getisAddressChanged();
	
	protected abstract void setisAddressChanged(boolean theAttbooleanVal);

	/* field with getter & setter */
	protected abstract  boolean getisIAAvailable();
	
	protected abstract void setisIAAvailable(boolean theAttbooleanVal);

	/* field with getter & setter */
	public abstract  InstAddressTP.InstAddress getinstAddressType();
	
	public abstract void setinstAddressType(InstAddressTP.InstAddress theAttInstAddressTP_InstAddressVal);

    /**
     * Attribute descriptors resolved by field name when the class is initialised; getField,
     * setField and DisplayBase.New use them to address the matching persistent field.
     */
    public static final mellano.epi.reflect.Attribute _m_detailsTab = 
			mellano.oms.infra.Utils.requireAttribute(NegotiateInstallationAddress.class, "m_detailsTab");
	
	public static final mellano.epi.reflect.Attribute _m_additionalTab = 
			mellano.oms.infra.Utils.requireAttribute(NegotiateInstallationAddress.class, "m_additionalTab");

    public static final mellano.epi.reflect.Attribute _isAddressChanged = 
			mellano.oms.infra.Utils.requireAttribute(NegotiateInstallationAddress.class, "isAddressChanged");

    public static final mellano.epi.reflect.Attribute _isIAAvailable = 
			mellano.oms.infra.Utils.requireAttribute(NegotiateInstallationAddress.class, "isIAAvailable");

    public static final mellano.epi.reflect.Attribute _instAddressType = 
			mellano.oms.infra.Utils.requireAttribute(NegotiateInstallationAddress.class, "instAddressType");

/**
 * The atch$ constants carry metadata values keyed by member and setting name; nothing in this
 * class reads them.
 */
public static final String atch$AdditionalTab$ExportAsMethod = null ;

public static final String atch$NegotiateInstallationAddress$NoTransaction = "yes";

public static final String atch$NegotiateInstallationAddress$PrimaryKey = "ObjName";
// 
// rule
// 
// Initialize the form and fields.
// 
@Override
protected mellano.oms.infra.ErrorCode initNegotiableActivity(mellano.epi.util.params.BooleanHolder ioIsToPromptForm , mellano.oms.infra.domains.ActivityCompletionStatusHolder oStatus ) {

  try {
    // For a replace-offer order action the form is not shown and the first tab is not prepared
    // here; the status is still set to success.
    if (mellano.oms.oshooks.OmHooks.isReplaceOffer(getorderActionRef())) {
      /* don't prompt user: */
      ioIsToPromptForm.value = false;
    }
    else {
      ioIsToPromptForm.value = true; // prompt user.
      // Builds the details tab if needed and copies its address type into this activity before the
      // form opens.
      initActivityFirstTab();
    }
    oStatus.value = mellano.oms.ahi.Base.completionStatusSuccessCN;
    return mellano.oms.infra.ErrorCode.successCN;


  }
  catch (Exception e) {
    // Any exception becomes message 3009 wrapping the exception, pushed on the session's message
    // stack, and the step reports errorCN.
    mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
    mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
    return mellano.oms.infra.ErrorCode.errorCN;
  }
}

@Override
protected mellano.oms.infra.ErrorCode init(mellano.epi.util.params.BooleanHolder ioIsToPromptForm , mellano.oms.infra.domains.ActivityCompletionStatusHolder oStatus ) {

  try {
    mellano.oms.infra.ErrorCode retStatus = null;
    // Failure is the default status, so an early return reports failure unless a step's holder
    // wrote something else back.
    oStatus.value = mellano.oms.ahi.Base.completionStatusFailureCN;
    
    
    // base
    {
        // Each step gets fresh holders seeded from the caller's values, and the results are copied
        // back afterwards, so the caller sees a step's changes only through these copies.
        mellano.epi.util.params.BooleanHolder ioIsToPromptForm_valueH = new mellano.epi.util.params.BooleanHolder(ioIsToPromptForm.value);
        mellano.oms.infra.domains.ActivityCompletionStatusHolder oStatus_valueH = new mellano.oms.infra.domains.ActivityCompletionStatusHolder(oStatus.value);
        retStatus = initNegotiableActivity(ioIsToPromptForm_valueH,oStatus_valueH);
    	ioIsToPromptForm.value = ioIsToPromptForm_valueH.value;
    	oStatus.value = oStatus_valueH.value;
    
      // The first step returning anything other than successCN ends init with that code; later
      // steps do not run.
      if (retStatus != mellano.oms.infra.ErrorCode.successCN) {
        return retStatus;
      }
    }
    
    {
        mellano.oms.infra.domains.ActivityCompletionStatusHolder oStatus_valueH = new mellano.oms.infra.domains.ActivityCompletionStatusHolder(oStatus.value);
        // Validation runs before editing; it also creates the details tab when the replace-offer
        // path skipped initActivityFirstTab.
        retStatus = checkEntityData(oStatus_valueH);
    	oStatus.value = oStatus_valueH.value;
    
      if (retStatus != mellano.oms.infra.ErrorCode.successCN) {
        return retStatus;
      }
    }
    
    {
        mellano.oms.infra.domains.ActivityCompletionStatusHolder oStatus_valueH = new mellano.oms.infra.domains.ActivityCompletionStatusHolder(oStatus.value);
        retStatus = editEntityData(oStatus_valueH);
    	oStatus.value = oStatus_valueH.value;
    
      if (retStatus != mellano.oms.infra.ErrorCode.successCN) {
        return retStatus;
      }
    }
    
    {
        // completeActivity receives the status value itself, not a holder, so it cannot change
        // oStatus.
        retStatus = completeActivity(oStatus.value);
    
    	// Both branches return completeActivity's code, so init's result is whatever completion
    	// reports.
    	if (retStatus == mellano.oms.infra.ErrorCode.successCN) {
            return retStatus;
    	}
    }
    
    return retStatus;

  }
  catch (Exception e) {
    mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
    mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
    return mellano.oms.infra.ErrorCode.errorCN;
  }
}
// 
// rule
// 
// Initialize form's first tab.
// 
public mellano.oms.infra.ErrorCode initActivityFirstTab() {
  try {
    mellano.oms.infra.domains.InstAddressTP .InstAddress lType = null;
    
    {
    	// Called for its side effect of creating the tab; a failed creation leaves the field null,
    	// which the check below catches.
    	getDetailsTab();
    }
    
    
    // edit on open of entity.
    {
        // Null here means tab creation failed and message 153 has already been pushed.
        if ( getm_detailsTab() == null ) {
            return mellano.oms.infra.ErrorCode.errorCN ;
        }
       
        // Get InstAddressType from m_detailsTab and set this value in this task.
        lType = getm_detailsTab().getInstAddressTypeVal();
        // Compared by reference; setField is only called when the details tab holds a different
        // type, so an unchanged value causes no write.
        if ( getInstAddressTypeVal() != lType ) {
            setInstAddressTypeVal( lType );
        }
    }
    
    return mellano.oms.infra.ErrorCode.successCN;

    

  }
  catch (Exception e) {
    mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
    mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
    return mellano.oms.infra.ErrorCode.errorCN;
  }
}
// 
// rule
// 
// Perform checkEntityData on the entity. Delegate work to inner tabs.
// 
@Override
public mellano.oms.infra.ErrorCode checkEntityData(mellano.oms.infra.domains.ActivityCompletionStatusHolder oStatus ) {
  try {
    // Seeded as failure; the tab's holder starts from this value too.
    oStatus.value = mellano.oms.ahi.Base.completionStatusFailureCN;
    
    
    // checkEntityData on inner tabs
    {
        // The tab may not exist yet, for example after the replace-offer path, so creation is
        // tried once more before giving up.
        if ( getm_detailsTab() == null ) {
            getDetailsTab();
            if ( getm_detailsTab() == null ) {
                return mellano.oms.infra.ErrorCode.errorCN ;
            }
        }
        
        mellano.oms.infra.domains.ActivityCompletionStatusHolder oStatus_valueH = new mellano.oms.infra.domains.ActivityCompletionStatusHolder(oStatus.value);
        // The tab's status is copied back whether its check passes or fails.
        if ( getm_detailsTab().checkEntityData(oStatus_valueH) != mellano.oms.infra.ErrorCode.successCN ) {
    	oStatus.value = oStatus_valueH.value;
    	return mellano.oms.infra.ErrorCode.errorCN ;
        }
        oStatus.value = oStatus_valueH.value;
    }
    
    // Only a tab that cleared the status to null gets it promoted to success; a tab that left the
    // seeded failure keeps failure while the method still returns successCN.
    if (oStatus.value == null ) {
      oStatus.value = mellano.oms.ahi.Base.completionStatusSuccessCN;
    }
    
    
    return mellano.oms.infra.ErrorCode.successCN;

    

  }
  catch (Exception e) {
    mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
    mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
    return mellano.oms.infra.ErrorCode.errorCN;
  }
}
// 
// rule
// 
// Edit the data of the inner tabs and subscribe the order actions to synchronization.
// 
@Override
public mellano.oms.infra.ErrorCode editEntityData(mellano.oms.infra.domains.ActivityCompletionStatusHolder oStatus ) {
  try {
    mellano.oms.infra.ErrorCode returnValue = null;
    // Collects parameters for message 5, pushed when subscription fails.
    java.util.List lMsgParams = new mellano.epi.util.TypedList(String.class);
    
    
    // editEntityData on inner tabs
    {
        // No null check here; within init, checkEntityData runs first and has already created the
        // details tab.
        if ( getm_detailsTab().editEntityData() != mellano.oms.infra.ErrorCode.successCN ) {
            return mellano.oms.infra.ErrorCode.errorCN ;
    	}
        
    	// The additional tab is optional and is only edited when it has been created.
    	if ( getm_additionalTab() != null )
            if ( getm_additionalTab().editEntityData() != mellano.oms.infra.ErrorCode.successCN ) {
    		return mellano.oms.infra.ErrorCode.errorCN ;
            }
        
    	// Subscription happens only after both tabs edited successfully.
    	returnValue = subscribeToSynchronization (getorderActionRef());
    		
        if(returnValue != mellano.oms.infra.ErrorCode.successCN){
     			// Message 5 gets the order action's reference number as its single parameter.
     			lMsgParams.add(mellano.oms.infra.Utils.strCast(getorderActionRef().getReferenceNumberVal()));
     			mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(5, lMsgParams, null, null, null,null, 0);
            return mellano.oms.infra.ErrorCode.errorCN;
        }
    
        // Unlike init, the status is not preset to failure here, so a non-null value supplied by
        // the caller is kept.
        if (oStatus.value == null ) {
          oStatus.value = mellano.oms.ahi.Base.completionStatusSuccessCN;
        }
    }
    
    return mellano.oms.infra.ErrorCode.successCN;

    

  }
  catch (Exception e) {
    mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
    mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
    return mellano.oms.infra.ErrorCode.errorCN;
  }
}
// 
// rule
// 
// Return the list of tabs object for writing. 
// 
@Override
public java.util.List getTabsObjForWrite() {
  try {
    // Order of the list: this activity, the details tab, the additional tab when present, then
    // each remark of the global remarks tab.
    java.util.List listTABs = new mellano.epi.util.TypedList(Object.class);
    
    
    {
        listTABs.add(this);
    
        // Added without a null check, so the list can hold null when the details tab was never
        // created.
        listTABs.add(getm_detailsTab());
    
        if (getm_additionalTab() != null)
            listTABs.add(getm_additionalTab());
        if (getglobalRemarksTab() != null)
    	listTABs.addAll(getglobalRemarksTab().getRemarksVal(false));
    }
    
    return listTABs;

    

  }
  catch (Exception e) {
    mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
    mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
    // On error callers get an empty list rather than null.
    return java.util.Collections.EMPTY_LIST  ;
  }
}
// 
// rule
// 
// define the getter to get the display name of the activity 
// 
@Override
public String getActDisplayNameVal() {

    // Returns a resource key rather than display text.
    return "ACTIVITY_DISP_NAME_acActNegInstAddress";
}
// 
// rule
// 
// define the getter to get the description of the activity 
// 
public String getActDescriptionVal() {

    // Also a resource key, resolved elsewhere.
    return "ACTIVITY_DESCRIPTION_acActNegInstAddress";
}
// 
// rule
// 
// Returns a tab, creating it if it was not already created. 
// 
public InstAddressDetails getDetailsTab() {
  try {
    if ( getm_detailsTab() == null ) {
        // The holder starts with the current null value; DisplayBase.New creates an
        // InstAddressDetails tied to this activity through the _m_detailsTab attribute and places
        // it in the holder.
        mellano.oms.ahi.DisplayBaseHolder detailsTabH = new mellano.oms.ahi.DisplayBaseHolder(getm_detailsTab());
        if ( mellano.oms.ahi.DisplayBase.New(InstAddressDetails.class.getName(), this, _m_detailsTab, detailsTabH) != mellano.oms.infra.ErrorCode.successCN ) {
            // Message 153 carries the localised name of the details tab, decoded with the session
            // locale.
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(153, mellano.oms.infra.domains.StringTranslationTP.details_tab.getDecode(mellano.oms.infra.IlSession.getSession().getLocale()));
            mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(msg);
    	return null;
        }
        // Stored so every later call returns this same instance instead of building a new one.
        setm_detailsTab((InstAddressDetails)detailsTabH.value);
    
    
    }
    return getm_detailsTab();

    

  }
  catch (Exception e) {
    mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
    mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
    return null;
  }
}
// 
// rule
// 
// Returns a tab, creating it if it was not already created. 
// 
public InstAddressAdditionalInfo getAdditionalTab() {
  try {
    // Same lazy pattern as getDetailsTab, using the additions-tab name in message 153; within this
    // class only this method and setAdditionalTab ever fill the field.
    if ( getm_additionalTab() == null ) {
        mellano.oms.ahi.DisplayBaseHolder additionalTabH = new mellano.oms.ahi.DisplayBaseHolder(getm_additionalTab());
        if ( mellano.oms.ahi.DisplayBase.New(InstAddressAdditionalInfo.class.getName(), this, _m_additionalTab, additionalTabH) != mellano.oms.infra.ErrorCode.successCN ) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(153, mellano.oms.infra.domains.StringTranslationTP.additions_tab.getDecode(mellano.oms.infra.IlSession.getSession().getLocale()));
            mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(msg);
    	return null;
        }
        setm_additionalTab((InstAddressAdditionalInfo)additionalTabH.value);
    
    
    }
    return getm_additionalTab();

    

  }
  catch (Exception e) {
    mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
    mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
    return null;
  }
}

	public static final String atch$getInstAddressTypeValidValues$Signature = "mellano.oms.infra.GuiValidValue[] getInstAddressTypeValidValues( java.lang.String)";

	
		/**
		 * Produces the selectable address-type values for a field, sharing one list across a
		 * quantity configuration or filtering this activity's own list by order-action kind.
		 */
		public mellano.epi.util.ListSet getInstAddressTypeValidValues(final String iFieldName ){
			mellano.epi.util.ListSet valuesHolder = null;
			
					try {
						    			mellano.epi.util.ListSet lValues = new mellano.epi.util.TypedListSet(GuiValidValue.class);
                    java.util.Iterator itrValues = null;
                    GuiValidValue commonValue = null;
                    ListSet lOaNameGroup = new mellano.epi.util.TypedListSet(GuiValidValue.class);
                    ListSet lMovedOANameGrp = new TypedListSet(QuantitySelection.class);
                    mellano.oms.infra.domains.InstAddressTP.InstAddress lTempAddressType = null;
                    String tmpAddressId = null;
                    
                    
                // For a quantity configuration the work goes to getCommon with a callback that
                // calls this same method on each Displayable it is handed (cast to
                // NegotiateInstallationAddress) and a Comparator that orders GuiValidValue entries
                // by code with String.compareTo; the field-name check below is skipped on this
                // path.
                if ( this.isQuanityConfiguration() == true ) {
                        final String name = iFieldName;
                        return getCommon( new mellano.oms.ahi.SelectionCallback() {
                        				public ListSet get( mellano.oms.ahi.Displayable disp ) {
                    				return ((NegotiateInstallationAddress)disp).getInstAddressTypeValidValues( name );
                        			}

                        	 },
                                new java.util.Comparator() {
                                        @Override
                                        public int compare (Object obj1, Object obj2) {
                                            GuiValidValue v1 = (GuiValidValue)obj1;
                                            GuiValidValue v2 = (GuiValidValue)obj2;
                                            return(v1.getcode().compareTo(v2.getcode()));
                                        }
                    		}
                        );
                }
                    
                    
                
                
                // Only the "instAddressType" field has values here; any other name gets the shared
                // empty set, and a null name throws NullPointerException, which ends in message
                // 3009 and the same empty set.
                if (!iFieldName.equals("instAddressType"))
                    return EpiCollections.EMPTY_LISTSET;
                
                // Get the value from the details tab and assign it before getting the valid values.
                lTempAddressType = getDetailsTab().getInstAddressTypeVal();
                // The stored type is synced from the details tab before getValidValues is called;
                // a null details tab throws and ends in the empty set.
                if ( getInstAddressTypeVal() != lTempAddressType ) {
                    setInstAddressTypeVal(lTempAddressType);
                }
                
                
                // Copies the base values into a new ProtectableListSet, which the filters below
                // change.
                lValues = new mellano.epi.util.ProtectableListSet(getValidValues(iFieldName));
                
                
                // Remove FA, EM and PO from the valid values.
                itrValues = lValues.iterator();
                while (itrValues.hasNext()) {
                    commonValue = (GuiValidValue)itrValues.next();
                    
                    if (commonValue.getcode().equals("FA") || commonValue.getcode().equals("EM") || commonValue.getcode().equals("PO")) {
                        lValues.remove(commonValue);
                    }
                }
                
                
                
                // Remove Installation type in case we're not in redo mode, the address was not populated and the order action is not an amendment
                tmpAddressId = getproductRef().getInstallationAddressIdVal();
                // All four must hold: not redo mode, a provide order action, no installation
                // address id (null or ""), and a parent relation other than amend; for example a
                // fresh provide with an empty id loses the installation code.
                if (  !isInRedoMode() &&
                      OaNameGroup.getInstance().isProvideOA(getorderActionRef().getOrderTypeNameVal()) &&
                      ((tmpAddressId == null) || (tmpAddressId.equals(""))) &&
                      (getorderActionRef().getParentRelationVal() != OmOrderAction.oaParentRelationAmendCN)
                ) {
                    // The helper swaps the holder's value for a filtered UniqueList copy, which is
                    // wrapped again as a ProtectableListSet.
                    ListSetHolder lValuesH = new ListSetHolder(lValues);
                    removeInstallationFromValidValues(lValuesH);
                    lValues = new ProtectableListSet(lValuesH.value);
                }
                // For a change order action only the installation code is left; this runs after
                // the removal step above.
                if (OaNameGroup.getInstance().isChangeOA(getorderActionRef().getOrderTypeNameVal())) {
                    ListSetHolder lValuesH = new ListSetHolder(lValues);
                    leaveInstallationFromValidValues(lValuesH);
                    lValues = new ProtectableListSet(lValuesH.value);
                }
                
                return( lValues );

						
					} catch ( Exception e ){
						//nothing can be done
						mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
						mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
					}
					
					// Reached only after an exception, so callers get the shared empty set rather
					// than null.
					valuesHolder = EpiCollections.EMPTY_LISTSET;

			return valuesHolder;
		}




/**
 * True only when OaNameGroup places the action type under the "Move" group; an exception yields
 * false after message 3009.
 */
protected boolean isMoveOA( ActionTypeTP.ActionType iOaType ) {
    try {
        if ( OaNameGroup.getInstance().isFromOAType( EpiCollections.singletonTypedList(String.class,"Move"), iOaType ) == false ) {
            return false;
        }
        return true;

    }
    catch (Exception e) {
        mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
        mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        return false;
    }
}

/**
 * Same test against the "Migrate" group, used to pick the sibling order actions of a move.
 */
protected boolean isMigrateOA( ActionTypeTP.ActionType iOaType ) {
    try {
        if ( OaNameGroup.getInstance().isFromOAType( EpiCollections.singletonTypedList(String.class,"Migrate"), iOaType) == false ) {
            return false;
        }
        return true;

    }
    catch (Exception e) {
        mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
        mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        return false;
    }
}

protected void removeInstallationFromValidValues( mellano.epi.util.params.ListSetHolder ioValues ) {
    try {
        // Filtering works on a UniqueList copy through the iterator's remove, and the holder is
        // only pointed at the copy at the end, so an exception midway leaves the holder's original
        // list untouched.
        ListSet copiedValues = new UniqueList( ioValues.value );
        java.util.Iterator i = copiedValues.iterator();
        while( i.hasNext() ) {
                GuiValidValue vv = (GuiValidValue)i.next();
            if ( vv.getcode().equals( mellano.oms.osmediation.Address.installationCN.getCode() ) ) {
                    i.remove();
            }
        }
        ioValues.value = copiedValues;

    }
    catch (Exception e) 
{
        mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
        mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
    }
}

protected void leaveInstallationFromValidValues( mellano.epi.util.params.ListSetHolder ioValues ) {
    try {
        // The inverse filter: a list holding the installation code and two other codes ends with
        // just the installation entry, and a list without it ends empty.
        ListSet copiedValues = new UniqueList( ioValues.value );
        java.util.Iterator i = copiedValues.iterator();
        while( i.hasNext() ) {
                GuiValidValue vv = (GuiValidValue)i.next();
            if ( !vv.getcode().equals( mellano.oms.osmediation.Address.installationCN.getCode() ) ) {
                    i.remove();
            }
        }
        ioValues.value = copiedValues;

    }
    catch (Exception e) 
{
        mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
        mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
    }
}
// 
// rule
// 
// Subscribe the order action, and for a move also its sibling migrate order actions, to synchronization.
// 
private mellano.oms.infra.ErrorCode subscribeToSynchronization( mellano.oms.oem.OmOrderAction iOrderAction ) {
  try {
    mellano.epi.util.ListSet subscribedOAs = new mellano.epi.util.TypedListSet(OmOrderAction.class);
    mellano.epi.util.ListSet movedOAs = new mellano.epi.util.TypedListSet(OmOrderAction.class);
    mellano.oms.oem.OmOrderUnit  parentOA = null;
    mellano.oms.infra.ErrorCode rv = null;
    
    
    // The given order action is always subscribed, whatever its kind.
    subscribedOAs.add(iOrderAction);     // default - this OA should subscribe to synchronization
    
    if (isMoveOA(iOrderAction.getOrderTypeNameVal())) {
        OmOrderUnitHolder parentOAH = new OmOrderUnitHolder(parentOA);
        // The parent is only fetched for a move; errorCN here returns before anything is
        // subscribed.
        rv = iOrderAction.getParentOrderUnit(parentOAH);
        parentOA = parentOAH.value;
    
        if (rv == ErrorCode.errorCN) {
            return rv;
        }
    
        // Siblings are only gathered when the parent is itself an order action; otherwise just the
        // given action is subscribed.
        if (parentOA instanceof OmOrderAction) {
            ListSetHolder movedOAsH = new ListSetHolder(movedOAs);
            ((OmOrderAction)parentOA).getOMORDER_ACTION_CHILDsVal(false,movedOAsH);
            movedOAs = new mellano.epi.util.ProtectableListSet(movedOAsH.value);
            java.util.Iterator movedOAIterator = movedOAs.iterator();
            while (movedOAIterator.hasNext()) {
                OmOrderAction movedOA = (OmOrderAction)movedOAIterator.next();
                if (movedOA instanceof OmOrderAction) {
                    if (isMigrateOA(movedOA.getOrderTypeNameVal())) {
                        subscribedOAs.add(movedOA);
                    }
                }
    
            }
    
        }
    }
    
    java.util.Iterator subscribedOAIterator = subscribedOAs.iterator();
    while (subscribedOAIterator.hasNext()) {
        OmOrderAction subscribedOA = (OmOrderAction)subscribedOAIterator.next();
        // Subscriptions happen one by one in set order; only errorCN stops the loop, and actions
        // subscribed before the failure stay subscribed.
        rv = SyncHandler.subscribeToSynchronization(subscribedOA);
        if (rv == ErrorCode.errorCN) {
            return rv;
        }
    
    }
    return  ErrorCode.successCN;

    

  }
  catch (Exception e) {
    mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
    mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
    return mellano.oms.infra.ErrorCode.errorCN;
  }
}
// 
// rule
// 
// Getter for the method isAddressChanged
// 
public boolean getIsAddressChangedVal() {
  try {
    // getField is called for its effect on the attribute; its result is discarded and the value
    // comes from the raw getter.
    getField(_isAddressChanged);
    return getisAddressChanged();

    

  }
  catch (Exception e) {
    mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
    mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
    return false ;
  }
}
// 
// rule
// 
// Setter for the method isAddressChanged.
// 
public mellano.oms.infra.ErrorCode setIsAddressChangedVal(boolean newval) {
  try {
    // The primitive flag is passed to setField as a Boolean constant.
    return setField(_isAddressChanged, newval ? java.lang.Boolean.TRUE:java.lang.Boolean.FALSE);

    

  }
  catch (Exception e) {
    mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
    mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
    return mellano.oms.infra.ErrorCode.errorCN;
  }
}
// 
// rule
// 
// Getter for the method InstAddressType.
// 
public mellano.oms.infra.domains.InstAddressTP.InstAddress getInstAddressTypeVal() {
  try {
    // Same getField-then-raw-getter pattern; on exception the caller gets null, the same as an
    // unset type.
    getField(_instAddressType);
    return getinstAddressType();

    

  }
  catch (Exception e) {
    mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
    mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
    return null;
  }
}
// 
// rule
// 
// Setter for the method InstAddressType.
// 
public mellano.oms.infra.ErrorCode setInstAddressTypeVal(mellano.oms.infra.domains.InstAddressTP.InstAddress newval) {
  try {
    // Null is passed straight through, clearing the type.
    return setField(_instAddressType, newval);

    

  }
  catch (Exception e) {
    mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
    mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
    return mellano.oms.infra.ErrorCode.errorCN;
  }
}
// 
// rule
// 
// set internal additional info tab object 
// 
public void setAdditionalTab(InstAddressAdditionalInfo val) {
  try {
    // Writes the raw field directly, without setField, unlike the flag and type setters.
    setm_additionalTab(val);

    

  }
  catch (Exception e) {
    mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
    mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
  }
}
/**
 * entry point to activity
 */

public static void run(StepInst step) 
{
	// Static entry point for a workflow step; the activity manager runs the activity for that
	// step.
	ActivityManager.getInstance().runActivity(step);
}
}
