package mellano.oms.apcore;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.DoubleHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.infra.domains.OAMenuTP;
import mellano.oms.infra.domains.TitleTP;
import mellano.oms.oem.OmOaMsDd;
import mellano.oms.oem.OmOaMsDdHolder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.CatalogItem;
import mellano.oms.omsinterface.ConnectionUser;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.ValidActionsForStatus;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.Address;
import mellano.oms.osmediation.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

 /**
  * Static helpers for rescheduling order action milestones and listing valid order action types
  * for an assigned product.
  */
 public abstract class ApManager extends IlEntity implements BusinessObject {
	
	
	/**
	 * Set due date for the indicated ms type; 
	 * @param i_MSType ms type to change
	 * @param i_date new due date
	 * @param actualMSDueDates actual milestone due dates; read from the order action when null
	 * @param i_orderAction order action whose milestones are rescheduled
	 * @param o_status out parameter; the status of the operation
	 */
	public static boolean setDueDateByMSType(		
			mellano.oms.infra.domains.MilestoneTypeTP.MilestoneType i_MSType,
			java.util.Date i_date,
			ListSet actualMSDueDates,
			OmOrderAction i_orderAction,
			ErrorCodeHolder o_status) {
		try {
			
			OmOaMsDd newMSDueDate = null;
			boolean isNewMilestone = false;
			ActionTypeTP.ActionType typeOA = null;
			double tempDiff = Double.NaN;
			ListSet msDueDates = new TypedListSet(OmOaMsDd.class);
		
			//Initial value
	    	o_status.value = ErrorCode.successCN;
			
			//input verification.
			if (i_MSType == null) {
				IlSession.getSession().getMESSAGE_STACKVal().push(
								398, 
								EpiCollections.singletonTypedList(String.class, "i_MSType"), null, null, null, null, 0);
				o_status.value = ErrorCode.errorCN;
				return false;
			}
			if (i_date == null) {
				IlSession.getSession().getMESSAGE_STACKVal().push(
								398, 
								EpiCollections.singletonTypedList(String.class, "i_date"), null, null, null, null, 0);
				o_status.value = ErrorCode.errorCN;
				return false;			
			}
		
			//add new ms due date to list
			OmOaMsDdHolder newMSDueDateH = new OmOaMsDdHolder( newMSDueDate);
			if (!createNewMSDueDate(i_MSType , i_date ,newMSDueDateH , o_status))	{
				return false;
			}
			newMSDueDate = newMSDueDateH.value;
			msDueDates.add(newMSDueDate);
			
			//sort the due dates
			List ul = new ArrayList( msDueDates );
			// Sorts in the milestone dependency order defined by
			// ApDependencySolution.compareMileStones.
			Collections.sort(ul, new Comparator(){
				public int compare(Object o1, Object o2) {
					return ApDependencySolution.compareMileStones((OmOaMsDd)o1, (OmOaMsDd) o2 );
				}
			});
			msDueDates = new UniqueList( ul );	
			
			// retrieve the OrderActionTypeCode
			if (i_orderAction != null) {
				typeOA = i_orderAction.getOrderTypeNameVal();
			}
						    	
			//get the actual due date list 
			if( actualMSDueDates == null ) {
				actualMSDueDates = new ProtectableListSet( getActualDueForScheduleDependentOAs(i_orderAction, o_status));
			}
			//if a problem occurred in this phase.
			if(o_status.value == ErrorCode.errorCN){
				IlSession.getSession().getMessageStack().push(new IlMessage(381));
				return false;
			}				

			//locate the changed milestone among the actual due dates
			Iterator _itr_ams = actualMSDueDates.iterator();
			while( _itr_ams.hasNext() ){ OmOaMsDd ams = (OmOaMsDd) _itr_ams.next();
				if( ams.getMilestoneTypeVal().equals( i_MSType )){
					// An unchanged date ends the call with success and triggers no propagation.
					// This is also what stops the recursive chain early.
					if (i_date.equals(ams.getDueDateVal()))
						return true;
					else {
						//the due date was change.  Find the time differences
						// so that we can finally apply it to all the followers
						    DoubleHolder tempDiffH = new DoubleHolder( tempDiff );
							// tempDiff stays NaN if the type is not among the actual due dates.
							DateTime.getDiffInSeconds(i_date, ams.getDueDateVal(), tempDiffH);
							tempDiff = tempDiffH.value;
					}
					break; //from the ams list
				}
			}
			
			// Propagating to following milestones depends on a global switch. When it is off, the
			// request succeeds without changing anything.
			if( ApResolveService.propagateMSDDChange()) {
				ListSetHolder actualMSDueDatesH = new ListSetHolder( actualMSDueDates );
				boolean  functionStatus = PropagateMSChange( typeOA, i_orderAction, actualMSDueDatesH, msDueDates, i_MSType,
						i_date, tempDiff, o_status );
				actualMSDueDates = new ProtectableListSet( actualMSDueDatesH.value );
				return functionStatus;
			}
			else{
				return true;
			}

		} 
		catch( Exception e ) {
			IlMessage msg = new IlMessage( 3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);	
			return false;
		}			

		

	}
	
	//create new MS due date
			public static boolean createNewMSDueDate
				(mellano.oms.infra.domains.MilestoneTypeTP.MilestoneType i_MSType,
				 java.util.Date i_date,
				 OmOaMsDdHolder o_newMSDueDate,
				 ErrorCodeHolder o_status){
			// Builds a detached milestone due date carrying only a type and a date.
			try{
				
				//Create the new due date
				o_newMSDueDate.value = (OmOaMsDd) Factory.CreateAnon( OmOaMsDd.class );		
				// On failure the holder is left null and error 164 is pushed.
				if (o_newMSDueDate.value == null)
				{
					IlSession.getSession().getMESSAGE_STACKVal().push(
										164,
										new TypedList(String.class), null, null, null, null, 0);
					o_status.value = ErrorCode.errorCN;
					return false;
				}
				
				//Initialize the new milestone due date
				o_newMSDueDate.value.setDueDateVal(i_date);
				o_newMSDueDate.value.setMilestoneTypeVal(i_MSType);
				return true;
			}
			catch( Exception e )
			{
				IlMessage msg = new IlMessage( 3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);	
				return false;
			}			
		}

	//extract the actual due date for each milestone of the order action
			public static ListSet getActualDueForScheduleDependentOAs
			(OmOrderAction i_orderAction, ErrorCodeHolder o_status){

		// The result follows the iteration order of the order action's milestones, which
		// PropagateMSChange uses as the chain order.
		try{
			ListSet oaMss = EpiCollections.EMPTY_LISTSET;
			BxMilestoneRs ms = null;
			OmOaMsDd newMSDueDate = null;
			ListSet actualDueDates = new TypedListSet(OmOaMsDd.class);
			
			//Get ListSet of current oa referencing ms's
			oaMss = new ProtectableListSet( i_orderAction.getOA_MILESTONEsVal() );
			Iterator _itr_ms = oaMss.iterator();
			while( _itr_ms.hasNext() ){ ms = (BxMilestoneRs) _itr_ms.next();			
					// New OmOaMsDd objects are created so that later edits to this list do not
					// write into the order action's milestones.
					newMSDueDate = (OmOaMsDd) Factory.CreateAnon( OmOaMsDd.class );		
					if (newMSDueDate == null) {
						IlSession.getSession().getMESSAGE_STACKVal().push(
											164,
											new TypedList(String.class), null, null, null, null, 0);
						o_status.value = ErrorCode.errorCN;
						// Creation failure and exceptions both return the empty set. Only the
						// creation failure also sets errorCN.
						return EpiCollections.EMPTY_LISTSET;
					}

					//Initialize the new milestone due date
					newMSDueDate.setDueDateVal(ms.getDueDateVal());
					newMSDueDate.setMilestoneTypeVal( ms.getMilestoneTypeVal());
					actualDueDates.add(newMSDueDate);
			 }
			
			return actualDueDates;
		}
		catch( Exception e ) {
			IlMessage msg = new IlMessage( 3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);	
			return EpiCollections.EMPTY_LISTSET;
		}			

	}
	
	/**
	 * Moves the milestone right after i_MSType by tempDiff seconds, then recurses through
	 * setDueDateByMSType to move the rest.
	 */
	public static boolean PropagateMSChange(
			ActionTypeTP.ActionType typeOA, OmOrderAction i_orderAction, 
			ListSetHolder io_actualMSDueDates, ListSet msDueDates,
			MilestoneTypeTP.MilestoneType i_MSType,
			java.util.Date i_date, double tempDiff,
			 ErrorCodeHolder o_status) {
		 try{
			int i = 0, j = 0;
			Date tempDate = null;
			Date tempDateBase = null;
			Date tempDateBase1 = null;
			double diffDefault = Double.NaN;
			double diffActual = Double.NaN;
			String explainInf = null;
			boolean nestedRecalculate = false;
			List params = new TypedList(String.class);
			
			 ListSet baseMSDueDates = EpiCollections.EMPTY_LISTSET;
			 
			 ListSet tempMSDueDates = new TypedListSet(OmOaMsDd.class);
			 //Add msDueDates to the basic list
			 
			 Iterator _itr_bms = io_actualMSDueDates.value.iterator();
			 while( _itr_bms.hasNext() ){ OmOaMsDd bms = (OmOaMsDd) _itr_bms.next();
				// Each actual milestone is replaced by the requested entry of the same type when
				// there is one, so only the changed milestone carries the new date.
				boolean isBase = true;
			 
				Iterator _itr_ms = msDueDates.iterator();
				 while( _itr_ms.hasNext() ){ OmOaMsDd ms = (OmOaMsDd) _itr_ms.next();
					if (ms.getMilestoneTypeVal().equals( bms.getMilestoneTypeVal()))
					{
						tempMSDueDates.add( ms );
						isBase = false;
						break;
					}
				 }
				 if( isBase)
					 tempMSDueDates.add( bms );
			 }
			
			//Find the place of the current MSType in milestones order
			     Iterator _itr_tms = tempMSDueDates.iterator();
				 while( _itr_tms.hasNext() ){ OmOaMsDd tms = (OmOaMsDd) _itr_tms.next();
					// Counts positions from 1 and stops at the changed milestone, so afterwards i
					// is the 0-based index of the milestone that follows it. For types [A, B, C]
					// with B changed, i ends at 2 and get(2) is C.
					i++;
					if (i_MSType.equals(tms.getMilestoneTypeVal()))
						break;
				 }
			
			 
			 //Date has been set for the last milestone
			 if (i == tempMSDueDates.size()) {
			 	return true;
			 }
			 
					//Find the initial differences
			 tempDate = ((OmOaMsDd) tempMSDueDates.get(i)).getDueDateVal();
			 tempDateBase = ((OmOaMsDd) io_actualMSDueDates.value.get(i)).getDueDateVal();
			 tempDateBase1 = ((OmOaMsDd) io_actualMSDueDates.value.get(i - 1)).getDueDateVal();
			 
			 DoubleHolder diffActualH = new DoubleHolder( diffActual );
			 DateTime.getDiffInSeconds(tempDate, i_date, diffActualH);
			 diffActual = diffActualH.value;
			 DoubleHolder diffDefaultH = new DoubleHolder( diffDefault );
			 DateTime.getDiffInSeconds(tempDateBase,  tempDateBase1, diffDefaultH);
			 diffDefault = diffDefaultH.value;
			 
			 DateHolder tempDateH = new DateHolder( tempDate);
			 // The follower moves by the same number of seconds as the changed milestone. With
			 // tempDiff = 7200, a follower due at 09:00 becomes due at 11:00.
			 DateTime.addSeconds(tempDateH, tempDiff);
			 tempDate = tempDateH.value;
			 
			 //check whether the next milestone may be rescheduled, then update the rest of the milestones
			 
			 StringHolder explainInfH = new StringHolder( explainInf );
			 // The follower is checked with its shifted date before anything is written. Any
			 // blocking order action or external dependency stops the whole propagation.
			 if (!isPossibleToScheduleOA(((OmOaMsDd) tempMSDueDates.get(i)).getMilestoneTypeVal(), tempDate, i_orderAction, explainInfH, o_status.value)) {
				 explainInf =  explainInfH.value;
				if (o_status.value == ErrorCode.errorCN) {
					IlSession.getSession().getMESSAGE_STACKVal().push(
								258,
								new TypedList(String.class), null, null, null, null, 0);
					return false;
				}
				
				// The message reports the changed milestone type, this order action's reference
				// and the date the follower would have needed.
				params.add(Utils.strCast(i_MSType));
				params.add(Utils.strCast(i_orderAction.getReferenceNumberVal()));
				params.add(Utils.strCast(tempDate));
				IlSession.getSession().getMESSAGE_STACKVal().push(
								  IlMessage.getMsgId("AHCanNotRescheduleRelatedOA"),
								  params, null,null,null,null,0);
				
				return false;
			 }

			 explainInf =  explainInfH.value;
			 // Recursion moves one milestone further down the chain per level. The actual list is
			 // passed in, so the inner call does not rebuild it from the order action. The inner
			 // call finds the follower's own shift and moves the next milestone. The chain stops
			 // at the last milestone or at a milestone whose date is unchanged. Only o_status is
			 // checked here; the inner boolean result is not.
			 setDueDateByMSType(((OmOaMsDd) tempMSDueDates.get(i)).getMilestoneTypeVal(),tempDate,io_actualMSDueDates.value,i_orderAction, o_status);
			 if (o_status.value == ErrorCode.errorCN)
				 return false;
			
			return true;
		} 
		catch( Exception e ) {
			IlMessage msg = new IlMessage( 3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);	
			return false;
		}			

	}
	
	//Check if new due date is  relevant after configuration change 
	public static boolean isPossibleToScheduleOA(
				MilestoneTypeTP.MilestoneType i_MSType,
				java.util.Date i_date,
				OmOrderAction i_orderAction,
				StringHolder o_RefNumbers, ErrorCode o_status){
		
		// Returns false when the new date would affect other order actions. o_RefNumbers receives
		// their reference numbers for the caller's message.
		try{
			
			// Starts as null so that any reference collected below means the order action cannot
			// be rescheduled.
			o_RefNumbers.value = null;
			ListSet dependencies = new TypedListSet(BxMilestoneRs.class);
			ListSet referencedOAs = new TypedListSet(OmOrderAction.class);
			ListSet oaMss = new TypedListSet(BxMilestoneRs.class);
		    BxMilestoneRs ms = null;
			boolean includeMe = false;
			
			//Input verification
			if (i_orderAction == null) {
				IlSession.getSession().getMESSAGE_STACKVal().push(
										164, 
										new TypedList(String.class), null, null, null, null, 0);
				o_status =  ErrorCode.errorCN;
				return false;
			}
			
			//Get List of related order actions that have milestones relevant to the ms  
			ListSetHolder referencedOAsH = new ListSetHolder(referencedOAs);
			BooleanHolder includeMeH = new BooleanHolder( includeMe );
			o_status =  i_orderAction.getRendezvousOrderActions( referencedOAsH, i_MSType, includeMeH);
			referencedOAs =  new ProtectableListSet(referencedOAsH.value );
			includeMe =  includeMeH.value; 
			
			//if a problem occurred in this phase.
			if (o_status != ErrorCode.successCN) {
				// "NONAME" makes the result non-null, so a lookup failure also counts as not
				// schedulable.
				o_RefNumbers.value = "NONAME";
				IlSession.getSession().getMESSAGE_STACKVal().push(
										258,
										new TypedList(String.class), null, null, null, null, 0);
				return false;
			}
			
			// gather all the references to the blocking OAs: "30,45,67"
			Iterator _itr_rOA = referencedOAs.iterator();
			while( _itr_rOA.hasNext() ){ OmOrderAction rOA = (OmOrderAction) _itr_rOA.next();
				if( o_RefNumbers.value != null )
					o_RefNumbers.value = o_RefNumbers.value + ",";
				// Joins reference numbers with commas and no trailing separator, for example
				// "30,45,67".
				o_RefNumbers.value = (o_RefNumbers.value == null ? "" : o_RefNumbers.value) + Utils.strCast(rOA.getReferenceNumberVal());
			}

			//Validate the date agains the milestone dependency
			
			oaMss = new ProtectableListSet(i_orderAction.getOA_MILESTONEsVal());
			Iterator _itr_ms = oaMss.iterator();
			while( _itr_ms.hasNext() ){ ms = (BxMilestoneRs) _itr_ms.next();
				if ( ms.getMilestoneTypeVal() == i_MSType) {
					ListSetHolder dependenciesH = new ListSetHolder( dependencies );
					
					// get the milestones dependent on this milestone
					o_status = ms.getDependentMilestones(true, dependenciesH);
					dependencies = new ProtectableListSet( dependenciesH.value );
					
					if (o_status != ErrorCode.successCN)
					{
						o_RefNumbers.value = "NONAME";
						IlSession.getSession().getMessageStack().push( new IlMessage( 381));
						return false;
					}
					
					// gather the references of the other order actions owning the dependent ms's
					Iterator _itr_dp = dependencies.iterator();
					while( _itr_dp.hasNext() ){ BxMilestoneRs dp = (BxMilestoneRs) _itr_dp.next();
						// Dependent milestones owned by this same order action do not block it.
						// Only other order actions are listed.
						if (!dp.getOrderActionRefNum().equals(i_orderAction.getReferenceNumberVal()))
						{
							if( o_RefNumbers.value != null )
								o_RefNumbers.value = o_RefNumbers.value + ",";
							o_RefNumbers.value = (o_RefNumbers.value == null ? "" : o_RefNumbers.value) + Utils.strCast(dp.getOrderActionRefNum());
						}
					
					}
				}
			}
			
			// Returns true only when no rendezvous order action and no dependent milestone of
			// another order action was found.
			if (o_RefNumbers.value != null)
				return false;
			
	        return true;
		} 
		catch( Exception e ) {
			IlMessage msg = new IlMessage( 3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);	
			return false;
		}			

	}


	/** This method returns the List of valid Order Action Types associated
	 *  with the Plan of the Active Product with the given channel ID, if there is
	 *  any active plan. </p>
	 *  Otherwise, it returns DynamicProduct with an empty List of valid order actions. </p>
	 *  The following fields are initialized: List of valid order actions (if there is any
	 *  active plan), versionID, orderActionID, Address, Location. </p>
	 *  
	 * @param assignedProductId - The ID of the Active Product entity for which the 
	 *                            valid order action code list should be returned. </p>
	 * @param salesChannelCode - The channel for which the Order Action Types
	 *                            of the Active Product should be returned. </p>
	 * @return -- The dynamic product representing the relevant Active Product. </p>
	 * 
	 */
	public static DynamicProduct getValidOAsForChannel(
			String assignedProductId, 
			String salesChannelCode) {
		try{
			
			DynamicProduct dynProd = new DynamicProduct();
			CatalogItem catItem = new CatalogItem();
			
			// set the outer DynamicProduct fields    
			// client side DynamicProduct ID
			dynProd.setAPID(assignedProductId);   		
			
			ErrorCode oStatus = null;
			ErrorCodeHolder oStatusH = new ErrorCodeHolder( oStatus );
			ApItem apMainItem = ApController.getCurrentlyAssignedItem( assignedProductId, oStatusH );
			if (oStatusH.value != ErrorCode.successCN) 
			{
				IlSession.getSession().getMessageStack().push( new IlMessage( 381));
				// On lookup failure the product is returned with only its APID set.
				return dynProd;
			}
			// check if a main entry was found
			if (apMainItem == null || !apMainItem.isMain())
			{
				// A missing or non-main item also gives a product with only its APID set and no
				// valid actions.
				return dynProd;
			}
			
			// set all Apie_Main attributes to the DynamicProduct and CatalogItem objects
			dynProd.setversionID(apMainItem.getVersionIdVal());
			dynProd.setserviceID(apMainItem.getServiceIdVal());
			dynProd.setrelationID(apMainItem.getRelationIdVal());
			
			// The service type name is always decoded in English, whatever the session locale.
			catItem.setserviceTypeName(apMainItem.getServiceTypeVal().getDecode(Locale.ENGLISH));
			catItem.setcatalogID(apMainItem.getCatalogItemIdVal());
			catItem.setname(apMainItem.getCatalogItem().getNameByPurpose(null).getNameTextVal());
			catItem.setcode(apMainItem.getCatalogItem().getCaptionVal());
			dynProd.setCatalogItem(catItem);
			
			dynProd.setcustomerID(apMainItem.getCustomerIdVal());
			dynProd.setorderActionID(apMainItem.getOrderActionIdVal());
			
	         Address internalAddress = apMainItem.getAddress();  
	         if (internalAddress == null) {
	        	 dynProd.setAddress(null);
	         } else {     
		         mellano.oms.omsinterface.Address address = new mellano.oms.omsinterface.Address();
		         address = internalAddress.returnOmsinterfaceAddress();
		         
		         //Connected User
		         ConnectionUser connectionUser  = new ConnectionUser();
		         TitleTP.Title title = apMainItem.getConnectTitleVal();
		         if ( title != null)
					connectionUser.settitle(title.getCode());
		         connectionUser.setfirstName(apMainItem.getConnectFirstNameVal());
		         connectionUser.setlastName(apMainItem.getConnectLastNameVal());
		         
		         address.setConnectionUser(connectionUser);
		         dynProd.setAddress(address);
	         }
	         
	         Location internalLocation = Location.getLocationById(apMainItem.getLocationIdVal());
	         if (internalLocation == null) {
	        	 dynProd.setLocation(null);
	         } else {
		         mellano.oms.omsinterface.Location location =  new mellano.oms.omsinterface.Location();
		         location = internalLocation.returnOmsInterfaceLocation();
		         dynProd.setLocation(location);
	         }
	         
	        // loop on all valid order action codes and get their decodes
	         
	    	ListHolder oValidOrderActionsCodes = new ListHolder();
	    	ListHolder oValidOrderActionsDecodes  = new ListHolder();

	    	getValidOAsForChannel( apMainItem, salesChannelCode, oValidOrderActionsCodes, oValidOrderActionsDecodes );
	    	// Codes and decodes are parallel lists: entry i of one belongs with entry i of the
	    	// other.
	    	for( int i=0; i<oValidOrderActionsCodes.value.size(); i++ )
	    	{
		    	String code = (String) oValidOrderActionsCodes.value.get(i);
		    	String decode = (String) oValidOrderActionsDecodes.value.get(i); 
	    		ValidActionsForStatus currValAction = new ValidActionsForStatus();
	    
	    		currValAction.setactionTypeCode(code);
	    		currValAction.setactionTypeName(decode);
	    		dynProd.addValidActionsForStatus(currValAction);
	    	}

			return dynProd;
		} 
		catch( Exception e ) {
			IlMessage msg = new IlMessage( 3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);	
			// Unlike the early returns, an exception gives null rather than a partially filled
			// product.
			return null;
		}			

	}
	
	public static void getValidOAsForChannel( 
			ApItem apMainItem, 
			String salesChannelCode, 
			ListHolder oValidOrderActionsCodes, 
			ListHolder oValidOrderActionsDecodes) {
		
		// Without a main item, the holders are left untouched.
		if (apMainItem == null || !apMainItem.isMain())
		{
			return;                          
		}
        List validOrderActionsCodes = new TypedList(ActionTypeTP.ActionType.class);
        ListHolder validOrderActionsCodesH = new ListHolder( validOrderActionsCodes );
		
		apMainItem.getValidOAs(salesChannelCode, validOrderActionsCodesH);
		validOrderActionsCodes = new ProtectableList(validOrderActionsCodesH.value );

		Iterator _itr_iter = validOrderActionsCodes.iterator();
		while( _itr_iter.hasNext() ){ ActionTypeTP.ActionType codeValue = (ActionTypeTP.ActionType) _itr_iter.next();
			// Appends to the caller's lists without clearing them. Each code and its decode are
			// added together to keep indexes aligned.
			oValidOrderActionsCodes.value.add(codeValue.getCode());
			
			//Add decodes to the map
			String decodeValue = ApController.getDecodeByValidValue(codeValue);
			oValidOrderActionsDecodes.value.add(decodeValue);
				
		}
				
				
		// customization hook that may adjust the available action types
        OmHooks.customAviableActionTypes( apMainItem,
				OAMenuTP.AP , oValidOrderActionsCodes, oValidOrderActionsDecodes);

		
		return;
	}
	

}
