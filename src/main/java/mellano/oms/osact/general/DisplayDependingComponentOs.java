/*
 * Decides whether a dependency between a removed item and a depending item should be shown to the
 * user, and which resolving order actions to offer, for the removed item's tab (AS or DP). It
 * covers suspend/resume, move or address change, cease, different-customer and HUGR-PBX cases.
 * checkIfDependencyExist and reverseCheckIfDependencyExist call the inherited check, then
 * additionalCheckIfDependencyExist. That method may hand off to handleSolutionForSpecialOAType or
 * addressValidationChecks, and the latter may end in checkDependenciesForSuspend. These steps
 * share the inherited error message, visibility, allow-continue flag and proposed solution, so
 * later steps see what earlier ones set. Most methods catch any exception, push message 3009 onto
 * the session message stack and return a negative or null result.
 */
package mellano.oms.osact.general;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApDependencySolution;
import mellano.oms.apcore.ApDependencySolutionHolder;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHeader;
import mellano.oms.apcore.ApManager;
import mellano.oms.apcore.ApResolveService;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.APTabNameTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityNameForConstraintsTP;
import mellano.oms.infra.domains.PerformedActionTypeTP;
import mellano.oms.infra.domains.ProvideContextTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.oem.LightConstraint;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.foundation.ChangeProduct;
import mellano.oms.osact.foundation.DependenciesManager;
import mellano.oms.osact.foundation.DisplayDependingComponent;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osproduct.ResolveServiceOs;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Abstract business object kept through the data manager. The atch$ constants pair the
 * NonTransactional marker with "Yes" and name ObjName as the primary key that find and create use.
 */
public abstract class DisplayDependingComponentOs extends DisplayDependingComponent implements BusinessObject, NonTransactional, OnCreate
{

    public static final String atch$DisplayDependingComponentOs$NoTransaction = "Yes";
    public static final String atch$DisplayDependingComponentOs$PrimaryKey = "ObjName";

    /**
     * Group name checked with isBelongToGroup in isMoreThanEnoughInstances to spot indialing
     * depending items linked to a MAL removed item.
     */
    private final static String indialingCN = "Indialing";

    /**
     * Looks the object up by primary key through the current data manager and returns it as an
     * IlEntity.
     */
    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(DisplayDependingComponentOs.class, pk);
    }
    /**
     * Creates a new persistent instance under the given key; data manager failures propagate as
     * DataManagerException.
     */
    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(DisplayDependingComponentOs.class, pk);
    }

    /**
     * Base initialization runs first, then the DCS notification flag is reset, so every newly
     * created object starts with it off.
     */
    public void onCreate()  {
        super.onCreate();
        setisNotificationToDCS(false);
    }

    public abstract boolean getisNotificationToDCS();

    public abstract void setisNotificationToDCS(boolean isNotificationToDCS);

	/**
	 * Returns the input unchanged except in one case: HUGR depending on PBX is reported as
	 * mandatory even when the input is false. For example, false with a HUGR depending item and a
	 * PBX removed item gives true, while false with any other pair gives false. On an exception it
	 * pushes message 3009 and returns false.
	 */
	public boolean mandatoryCondition(boolean iIsMandatory)
	{
	  try
	 	  {
	 	  	// a non-mandatory "Pbx-Pbx ports" connection (HUGR depending on PBX) is treated as mandatory
		  	if (iIsMandatory || (getDependingItemVal().getServiceTypeVal() != DynServiceTypeTP.HUGR) || 
				 	(getRemovedItemVal().getServiceTypeVal() != DynServiceTypeTP.PBX))
		  	{
		  		return iIsMandatory;
		  	}
		  	return true;
		  	
		}
    	catch(Exception e)
      	{
        	 IlMessage msg = new IlMessage(3009,e, true);
        	 IlSession.getSession().getMessageStack().push(msg);
        	 return false;
      	}
    }
    
	/**
	 * Three-valued result: TRUE means the dependency is shown, FALSE means it is not, and null
	 * means the check failed and a message was pushed.
	 */
	public Boolean checkIfDependencyExist()
	{
	  try
	  {
		Boolean isDependencyExist = Boolean.FALSE;
		  // An active removed item in a move order action or with a changed address starts as no
		  // dependency, without calling the inherited check. The later address checks still decide
		  // the final result.
		  if((getremovedItem().getFinalStatusVal() == APStatusTP.AC)&&
    	         (OaNameGroup.getInstance().isMoveOA(getremovedItem().getMainItem().getOrderActionType()) 
    	         || getremovedItem().getService_Indicators().isAddressChanged()))
    	   {                            	         
        		isDependencyExist = Boolean.FALSE;
        	}            	        
        	else
        	{  
	    		isDependencyExist = super.checkIfDependencyExist();  
				// Suspend exemption: the removed item was just put into SU status (status changed
				// or first version) and the hook allows suspended connections. In that case no
				// dependency is reported and the user may continue.
				if(isDependencyExist == Boolean.TRUE&&getRemovedItemVal().getItemStatusVal() == APStatusTP.SU && (getremovedItem().hasChangedAttr(ApItem._itemStatus.getName()) || getremovedItem().isFirstVersion()) && OmHooks.isSuspendConnectionAllowed()) 
				{
  	  			isDependencyExist = Boolean.FALSE;
  	  			setAllowContinueVal(true);
  	  		}
        }
	  			
	  		// Tab of the removed item, read once and passed to the additional checks unchanged,
	  		// unlike the reverse check, which swaps it.
	  		APTabNameTP.APTabName rType = getRefTypeVal();

	   	  	// A null from the inherited check means it failed; message 381 is pushed and null is
	   	  	// returned instead of continuing.
	   	  	if(isDependencyExist == null)
	   	  	{
	   	  		IlMessage msg = new IlMessage(381);
		      	IlSession.getSession().getMessageStack().push(msg);
		     	return null;
	   	  	}
	   	  	else if(!isDependencyExist)
	   	  	{ 	  		
	 	  		// When an order action already resolves this pair, the result is FALSE at once and
	 	  		// the additional checks are skipped.
	 	  		if (getResolveServiceVal().isResolveOaExist(getremovedItem(), getdependingItem(),new BooleanHolder(false)))
 		  		{
					return Boolean.FALSE;
		  		}
		  	}

	   	  	// Every other case, TRUE or FALSE, goes through the additional checks, which may still
	   	  	// turn the answer around.
	   	  	return additionalCheckIfDependencyExist(isDependencyExist, rType);

	   	}
    	catch(Exception e)
      	{
        	 IlMessage msg = new IlMessage(3009,e, true);
        	 IlSession.getSession().getMessageStack().push(msg);
        	 return null;
      	}
	 }
	 
	/**
	 * Same check seen from the other side: the inherited reverse check runs first, and the tab is
	 * flipped before the additional checks run. Exceptions give false after pushing message 3009.
	 */
	public boolean reverseCheckIfDependencyExist()
	{
	  try
	  {
	  	boolean isDependencyExist = super.reverseCheckIfDependencyExist();
	  	APTabNameTP.APTabName rType = getRefTypeVal();
	  	// a create-association solution proposed for an active depending item during resume
	  	// is handed over to the solutions resolved by the CSR
	  	if(!isDependencyExist)
	  	{
	  		// Only a create-association proposal qualifies, for an active depending item, during a
	  		// resume removal order action. The proposal is moved into the CSR-resolved list and
	  		// cleared here, so it is not proposed again.
	  		if(getProposedSolutionVal() != null && getProposedSolutionVal().getResolveTypeVal() == ApDependencySolution.ResolveActionType.resolveCreateAssociationCN 
        		&& getDependingItemVal().getItemStatusVal() == APStatusTP.AC   && OaNameGroup.getInstance().isResumeOA(getRemovalOrderAction().getOrderTypeNameVal()))
        	{ 
			    getResolveServiceVal().addResolvedSolutionByCSR(getProposedSolutionVal());
			    setProposedSolutionVal(null);
		    }
		  	return false;
		}
	  	
	  	// The additional checks judge the dependency from the opposite tab: AS becomes DP, and DP
	  	// or any other tab becomes AS.
	  	if (rType == APTabNameTP.AS)
      	{
        	rType = APTabNameTP.DP;
      	}
		else 
      	{
        	rType = APTabNameTP.AS;
      	}
      	    
	  	// The primitive result is boxed because the additional check takes a Boolean that it
	  	// compares against null.
	  	return additionalCheckIfDependencyExist(new Boolean(isDependencyExist), rType);
    }       
    catch(Exception e)
      	{
        	 IlMessage msg = new IlMessage(3009,e, true);
        	 IlSession.getSession().getMessageStack().push(msg);
        	 return false;
      	}	 
	}
	
	/**
	 * Used for suspend/resume removal order actions. It filters the proposed action types of a
	 * create-order-action or create-OA-for-associated-product solution and writes the filtered
	 * list back into the holder's solution. True means at least one proposed type matches the
	 * source order action (suspend with suspend, resume with resume). Otherwise false, and on the
	 * AS tab the component may be hidden.
	 */
	protected boolean handleSolutionForSpecialOAType(ApDependencySolutionHolder io_solution, APTabNameTP.APTabName  rType, ActionTypeTP.ActionType currOaType)
	{
	  try
	  {
		ApDependencySolution.ResolveActionType  resolveType = null;
		List proposedOrderActionTypes = new TypedList(String.class);
		boolean isProposedSourceOAExist = false;
		ActionTypeTP.ActionType oaType = null;
		String c;
		int posBegin = 0;
		String errorMessage = getErrorMessageVal();
	  	List   iGroupNames = new TypedList(String.class);
	  	// proposed action types depend on the resolve type
	  	resolveType = io_solution.value.getResolveTypeVal();
	  	if( resolveType != ApDependencySolution.ResolveActionType.resolveCreateOrderActionCN &&
	  		resolveType != ApDependencySolution.ResolveActionType.resolveCreateOaForAssociatedProductCN)
	  	{
	  		return false;
	  	}
	  	
	  	// Works on a ProtectableList built from the solution's proposed types; the filtered result
	  	// is stored back into the solution afterwards.
	  	proposedOrderActionTypes = new ProtectableList(io_solution.value.getProposedOrderActionTypesVal());
	  	// no proposed action types: the solution is not displayed
	  	if(proposedOrderActionTypes.isEmpty()||((String)proposedOrderActionTypes.get(0)).equals(""))
	  	{
	  		if(rType == APTabNameTP.AS)
	  		{
	  			setisVisible(false);
	  		}
	  		return false;
	  	}
	  	isProposedSourceOAExist = false;
		iGroupNames.add("Change");
		iGroupNames.add("Cease");
	  	// Iterates over a separate ArrayList copy so that removing entries from
	  	// proposedOrderActionTypes does not disturb the iteration.
	  	for (Iterator _itr_c = new ArrayList(proposedOrderActionTypes).iterator(); _itr_c.hasNext() ;)
	  	{
	  		c = (String)_itr_c.next();
	  		// Entries have the form "code,name", as in "CH,Change"; the part before the comma is
	  		// looked up as an action type code.
	  		oaType = (ActionTypeTP.ActionType)ActionTypeTP.def.findByCode(Ilstring.middle(c,1,c.indexOf(','))); 
	  	 	// Any one matching type is enough to mark the solution as fitting the source order
	  	 	// action.
	  	 	if(isSuitableProposedOA(currOaType,oaType))
	  	 	{
	  	 		isProposedSourceOAExist = true;
        	}
        	// drop proposed types that neither suit the source OA nor belong to the Change/Cease groups
        	if(!isSuitableProposedOA(currOaType,oaType)&& !OaNameGroup.getInstance().isOATypeInGroup(iGroupNames,oaType)) 
       		{                                                                		                                                                                                                                                                                                                                                                                  
       			proposedOrderActionTypes.remove(c);
       		}
	  	}
	  	
	  	// For a HUGR removed item on the AS tab, when isEnoughProposedMovedPBX returns false, only
	  	// suspend and resume types survive this second pass.
	  	if(rType == APTabNameTP.AS && getRemovedItemVal().getServiceTypeVal() == DynServiceTypeTP.HUGR && !isEnoughProposedMovedPBX())
	  	{
	  		for (Iterator _itr_c1 = new ArrayList(proposedOrderActionTypes).iterator(); _itr_c1.hasNext() ;)
	  		{
	  			c = (String)_itr_c1.next();
	  			oaType = (ActionTypeTP.ActionType)ActionTypeTP.def.findByCode(Ilstring.middle(c,1,c.indexOf(','))); 
	  			if(!isSpecialOAType(oaType))
	  			{
	  				proposedOrderActionTypes.remove(c);
	  			}
	  		}
	  	}
		// With no matching type and a source order action that is not a suspend, every proposal is
		// dropped. For example, a resume source with only "CE,Cease" proposed ends with an empty
		// list.
		if(!isProposedSourceOAExist && !OaNameGroup.getInstance().isSuspendOA(currOaType))
		{
	  		proposedOrderActionTypes.clear();
		}
		// The filtered list is stored even when it was cleared, so an empty list replaces the
		// original proposals.
		io_solution.value.setProposedOrderActionTypesVal(proposedOrderActionTypes);
		if(isProposedSourceOAExist)
	  	{
	  		// keep only the text before the numbered list of solutions ("1. ...")
			posBegin = errorMessage.indexOf("1.");
			if(posBegin != -1)
			{
		 		errorMessage = Ilstring.middle(errorMessage, 1, posBegin);
		 		setErrorMessageVal(errorMessage);
			}
			StringHolder errorMessageH = new StringHolder(errorMessage);
			// Appends details about the remaining proposals for the depending item to the trimmed
			// message held in the StringHolder.
			getAdditionalInformationAboutProposedSolutions(proposedOrderActionTypes, getDependingItemVal(), rType, false,errorMessageH);
			errorMessage=errorMessageH.value;
			return true;
	  	}
	  	else
	  	{
	  		StringHolder errorMessageH = new StringHolder(errorMessage);
	  		// When a special prohibition exists, its message becomes the error message and
	  		// allow-continue is enabled. The method then leaves the block and ends with false;
	  		// without a prohibition it hides the AS tab entry and returns false.
	  		if(getResolveServiceVal(new ErrorCodeHolder()).isExistSpecialProhibition(io_solution.value.getRemovedItemVal(), io_solution.value.getDependingItemVal(),io_solution.value.getResolveTypeVal(),proposedOrderActionTypes,errorMessageH,io_solution))	  		
			{
				errorMessage=errorMessageH.value;
				setErrorMessageVal(errorMessage);
	  			setisEnabledAllowContinue(true);
	  		}
	  		else
	  		{
	  			errorMessage=errorMessageH.value;
				if(rType == APTabNameTP.AS)
	  			{
	  				setisVisible(false);			
	  			}
	  			return false;
	  		}
	  	}
		}    
        catch(Exception e)
      	{
        	 IlMessage msg = new IlMessage(3009,e, true);
        	 IlSession.getSession().getMessageStack().push(msg);
        	 return false;
      	}
		return false;
	}
	
	/**
	 * Final decision on a dependency already checked, for the given tab. Forced or
	 * already-resolved cases give FALSE. Different-customer suspend/resume and
	 * cease-with-replace-offer cases build their own messages. Everything else is passed to
	 * addressValidationChecks.
	 */
	public Boolean additionalCheckIfDependencyExist(Boolean isDependencyExist, APTabNameTP.APTabName rType)
	{
	  try
	  {
		ApDependencySolution solution = null;	  	
	  	ActionTypeTP.ActionType       currOaType = getRemovalOrderAction().getOrderTypeNameVal();
	  	ErrorCode        errStatus = null;
		String	errorMessage = getErrorMessageVal();
	  	boolean 		 extSolutionExists = false;
	  	boolean  	methodStatus = false;
		List _apIDsList = new ArrayList();
		List _dummyList = new ArrayList();
		List proposedOrderActionTypes = new TypedList(String.class);
		ApItem 		 depItem = null;
		// Only forced-continuation and remove-reference resolutions count as already forced for
		// this component.
		List<ApDependencySolution.ResolveActionType> resolveTypes = new ArrayList<ApDependencySolution.ResolveActionType>(1);
	  	resolveTypes.add(ApDependencySolution.ResolveActionType.resolveForcedContinuationCN);
	  	resolveTypes.add(ApDependencySolution.ResolveActionType.resolveRemoveReferenceCN);
	  	// Once the resolve service reports one of those resolutions as forced, no dependency is
	  	// reported, whatever the input.
	  	if(getResolveServiceVal().isResolveForced(this,resolveTypes))
	  	{
	  		isDependencyExist = Boolean.FALSE;
	  		return false;
	  	}

	   	// A dependency already judged absent on a tab other than AS only goes through the address
	   	// checks.
	   	if(isDependencyExist != null && !isDependencyExist && rType != APTabNameTP.AS)
	   	{
	   		return addressValidationChecks(isDependencyExist);
	   	}
  		solution = getProposedSolutionVal();
  		BooleanHolder extSolutionExistsH = new BooleanHolder(extSolutionExists);
  		ErrorCodeHolder errStatusH = new ErrorCodeHolder(errStatus);
  		// The holders carry back the external-solution flag and error status that
  		// isParentOfNegOAConsiderMove and isAssignSolutionByCSR fill in; their values are copied
  		// into the locals on each path.
  		if(isParentOfNegOAConsiderMove(extSolutionExistsH ,errStatusH))
  		{
			return Boolean.FALSE;
  		}
  		else if(solution != null && getResolveServiceVal(errStatusH).isAssignSolutionByCSR(solution.getRemovedItemVal(),solution.getDependingItemVal(),solution.getResolveTypeVal(),null,null,solution.getProposedOrderActionTypesVal(),errStatusH))
  		{
			extSolutionExists = extSolutionExistsH.value;
			errStatus = errStatusH.value;
  			return Boolean.FALSE;
  		}
		extSolutionExists = extSolutionExistsH.value;
		errStatus = errStatusH.value;
  		
		depItem = getdependingItem();

  		// removal OA is Suspend/Resume and the depending item belongs to a different customer
        if(isSpecialOAType(currOaType) && !isSameCustomer())
        {
        	// Resume-type order action for another customer: FALSE when an active depending main
        	// item is on the DP tab, or when a non-active one is on the AS tab. All other
        	// combinations fall through to the message below.
        	if(!OaNameGroup.getInstance().isSuspendOA(currOaType) && (depItem.getMainItem().getFinalStatusVal() == APStatusTP.AC && rType == APTabNameTP.DP || depItem.getMainItem().getFinalStatusVal() != APStatusTP.AC && rType == APTabNameTP.AS))
        	{
        		return Boolean.FALSE;
        	}
        	// for suspend for different customer the solution could be only for AS tab
        	else if(OaNameGroup.getInstance().isSuspendOA(currOaType) && rType == APTabNameTP.AS)
        	{
        		return Boolean.FALSE;
        	}

        		// Other-customer cases not filtered out above report the dependency with the
        		// owner-is-other-customer text and return TRUE.
        		errorMessage = (ApDependencySolution.getTextFromErrorMessage("AHOwnerIsOtherCustomer",new TypedList(String.class)));
        		setErrorMessageVal(errorMessage);
        		return Boolean.TRUE;
        }

		else if (isSpecialOAType(currOaType) && solution != null)
        {
			ApDependencySolutionHolder l_h_solution = new ApDependencySolutionHolder(solution);
			// The result of the special handling becomes the whole result for suspend/resume with
			// a proposed solution; address checks are not run.
			methodStatus = handleSolutionForSpecialOAType(l_h_solution,rType,currOaType);
			solution = l_h_solution.value;
	        return new Boolean(methodStatus);
        }
		// Cease is not proposed when replace offer treatment is needed for the depending main item
		else if(solution!= null && solution.getProposedOrderActionTypesVal().contains("CE,Cease") && 
				!OmHooks.isCeaseDependancySolutionAllowedHook()&&
				ChangeProduct.getm_ReplaceOfferInvokation())
		{
			ApItem mainItem = getDependingItemVal().getMainItem();
	
			_apIDsList.add(mainItem.getAPId());
			ListHolder _apIDsListH = new ListHolder(_apIDsList);
			// Only when the depending main item's AP id needs replace-offer treatment in the PR
			// context is the Cease proposal withdrawn and a message built; otherwise the flow goes
			// on to the address checks.
			if(ApManager.checkROTreatmentNeeded(ProvideContextTP.PR,_apIDsListH,_dummyList))
	  		{
				List msgParams = new TypedList(String.class);
				StringBuffer actionTypesDecode = new StringBuffer();
				IlMessage msg1 = null;
				IlMessage msg = null;
				IlMessage msg2 = null;
				ApDependencySolutionHolder solutionH = new ApDependencySolutionHolder(solution);
				proposedOrderActionTypes = new ProtectableList(solutionH.value.getProposedOrderActionTypesVal());
				// Cease is removed from the proposals and the shortened list is written back into
				// the solution.
				proposedOrderActionTypes.remove("CE,Cease");
				solutionH.value.setProposedOrderActionTypesVal(proposedOrderActionTypes);
				solution=solutionH.value;

				int position;
				// Collects the names after each comma. For example, "CH,Change" and "MV,Move" give
				// "Change,Move," and the final comma is dropped when the text is passed as a
				// message parameter.
				for(Iterator it = proposedOrderActionTypes.iterator(); it.hasNext(); )
				{
					String type = (String)it.next();
					position = type.indexOf(",");
					if(position != -1)
					{
						position++;
						position++;
						actionTypesDecode.append(Ilstring.middle(type,position,type.length()-position+1));
						actionTypesDecode.append(",");
					}
				}
					// The message lists the counter value and the remaining action names (702)
					// after header 692. It then adds a numbered line about the depending main
					// item, its service id and offer (3133), using the counter increased by one.
					msgParams.add(String.valueOf(countExp));
					int len = actionTypesDecode.length();
					msgParams.add(Ilstring.middle(actionTypesDecode.toString(),1,len-1));
					msg = new IlMessage(692);
					msg1 = new IlMessage(702,msgParams);
					msgParams.clear();
					msgParams.add(getDependingItemVal().getMainItem().getItemName());
					msgParams.add(getDependingItemVal().getMainItem().getserviceId());
					msgParams.add(getDependingItemVal().getMainItem().getOffer().getNameForMessage());
					msg2 = new IlMessage(3133,msgParams);
					String errorMsg = msg.localize(IlSession.getSession().getLocale())+msg1.localize(IlSession.getSession().getLocale())+(++countExp)+"."+msg2.localize(IlSession.getSession().getLocale());
					setErrorMessageVal(errorMsg);
					return Boolean.TRUE;
			}
		}
		
        // On the AS tab, a FALSE from the address checks gives FALSE; TRUE, null, or any result on
        // the DP tab gives TRUE here.
        isDependencyExist = addressValidationChecks(isDependencyExist);
        if(isDependencyExist!= null&&!isDependencyExist&&rType == APTabNameTP.AS)
	      {   
	        return Boolean.FALSE;
	      }
	    return Boolean.TRUE;                                  
    }
	catch(Exception e)
    {
     	IlMessage msg = new IlMessage(3009,e, true);
    	IlSession.getSession().getMessageStack().push(msg);
    	return Boolean.FALSE;
    }
	}
	
	/**
	 * True when the order action type is in the Suspend or Resume group; exceptions push message
	 * 3009 and give false.
	 */
	public boolean isSpecialOAType(ActionTypeTP.ActionType iOaType)
	{
	  try
	  {
		List iGroupNames = new TypedList(String.class);
		iGroupNames.add("Suspend");
		iGroupNames.add("Resume");
		return OaNameGroup.getInstance().isOATypeInGroup(iGroupNames,iOaType);
	  	 }
    catch(Exception e)
      {
         IlMessage msg = new IlMessage(3009,e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
      return false;
	}
	
	/**
	 * Pairs a source order action type with a proposed type: both suspend or both resume. For
	 * example, Suspend with Resume gives false.
	 */
	public boolean isSuitableProposedOA(ActionTypeTP.ActionType iSourceOaType,ActionTypeTP.ActionType iPropOaType)
	{
	  try
	   {
		  return ((OaNameGroup.getInstance().isSuspendOA(iSourceOaType) && OaNameGroup.getInstance().isSuspendOA(iPropOaType)) ||
		 	 (OaNameGroup.getInstance().isResumeOA(iSourceOaType) && OaNameGroup.getInstance().isResumeOA(iPropOaType)));
	   }
	    catch(Exception e)
	     {
	        IlMessage msg = new IlMessage(3009,e, true);
	        IlSession.getSession().getMessageStack().push(msg);
	     }
	        return false;
	 }
	 
	/**
	 * Delegates to the inherited check but turns any exception into message 3009 and a false
	 * result.
	 */
	public boolean isConstraintForAssocProductRequired(ErrorCodeHolder oStatus)
	{
	  try
	  {
		return super.isConstraintForAssocProductRequired(oStatus);
	  }
    catch(Exception e)
      {
       	 IlMessage msg = new IlMessage(3009,e, true);
       	 IlSession.getSession().getMessageStack().push(msg);
      }      
      return false;
    }
	
	/**
	 * False when no last association exists between the depending and removed items or when it has
	 * no catalog relation. Otherwise the result comes from comparing the local count, which starts
	 * at zero, with the relation's minimum quantity.
	 */
	public boolean isEnoughProposedMovedPBX()
	{
	  try
	  {
		int numberOfMovedPBX = 0;
		ApAssociation vAssoc = null;
	  	Relation relation = null;
	  	int minimum = 0;
	  	ErrorCodeHolder errStatusH = new ErrorCodeHolder();
	  	ApResolveService resolveService = getResolveServiceVal(errStatusH);
		ErrorCode errStatus = (ErrorCode)errStatusH.value;
		resolveService.getResolvedSolutionsByType(ApDependencySolution.ResolveActionType.resolveCreateOaForAssociatedProductCN);
	  	vAssoc = getAssociationRefLast(getDependingItemVal(), getRemovedItemVal());
	  	if (vAssoc == null)
	  	{
	  		return false;
	  	}
	  	relation = vAssoc.getPCRelation();
	  	if (relation == null)
	  	{
			return false;
	  	}
	  	minimum = relation.getMinimumQuantityVal();
	  	if(numberOfMovedPBX < minimum)
	  	{
	  		return false;
	  	}
  		return true;
	   }
    catch(Exception e)
      {
       	 IlMessage msg = new IlMessage(3009,e, true);
       	 IlSession.getSession().getMessageStack().push(msg);
      }
	 return false;
	}
	
	/**
	 * Returns the inherited answer when it is false, copying its status to the caller. When it is
	 * true, HUGR-to-PBX and indialing-to-MAL pairs are still reported as not having more than
	 * enough instances.
	 */
	public boolean isMoreThanEnoughInstances(ApAssociation iAssociation, boolean iIsMandatory, ErrorCodeHolder oStatus) 
	{
	  try
	  {
		  ApItem depItem = getDependingItemVal();
		  ApItem remItem = getRemovedItemVal();
		  // A separate holder receives the inherited status so it can be copied into oStatus on
		  // both the false and the true paths.
		  ErrorCodeHolder oStatus_valueH = new ErrorCodeHolder(((ErrorCode) oStatus.value));
		  if (!super.isMoreThanEnoughInstances(iAssociation, iIsMandatory, oStatus_valueH))
		  {
			oStatus.value= oStatus_valueH.value;
	      	return false;
		  } 
		  oStatus.value = oStatus_valueH.value;
		  
		// HUGR to PBX and indialing to MAL connections
		  if((depItem.getServiceTypeVal() == DynServiceTypeTP.HUGR && remItem.getServiceTypeVal() == DynServiceTypeTP.PBX) ||
		  (depItem.isBelongToGroup(indialingCN) && remItem.getServiceTypeVal() == DynServiceTypeTP.MAL))
	       {
	       	return false;
	       }
       	return true;
   	}
    catch(Exception e)
      {
       	 IlMessage msg = new IlMessage(3009,e, true);
       	 IlSession.getSession().getMessageStack().push(msg);
       	 return false;
      }
	}

    /**
     * Address-related checks. A cancelled depending item is hidden. For a move or address change,
     * the dependency is accepted when the addresses suit; otherwise action types are proposed, and
     * continuing is allowed only where cross-address connections are permitted. Returns FALSE
     * (hidden, may continue), TRUE (dependency with a move solution), the suspend check's result,
     * or null when the resolve service or a constraint cannot be obtained.
     */
    public Boolean addressValidationChecks(Boolean isDependencyExist)
  {
	  	ApItem removeItem = getremovedItem();
	  	ApItem dependItem = getdependingItem();
	  	// Asked once up front; decides later whether an unsolved cross-address dependency still
	  	// allows continuing.
	  	boolean isCrossAddrAssocAllowed = OmHooks.isCrossAddressConnectionAllowed(removeItem, dependItem);
	  	ApAssociation assoc = null;
		ApVersion vAssoc = null;
	    ErrorCode errStatus = null;
 		List actionTypes = new ArrayList();
 		StringHolder geterrorMessage__H = new StringHolder(geterrorMessage());
 		ErrorCodeHolder errStatusH = new ErrorCodeHolder(errStatus);
 		String suspendMessage = null;
 		ApResolveService resolveService = getResolveServiceVal(errStatusH);	
 		List<String> errorMsgs = new ArrayList<String>();
 		// A resolve service lookup that does not report success pushes message 381 and returns
 		// null before anything is changed.
 		if(!(ErrorCode.successCN == errStatusH.value))
 		{
	      	IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class),null,null,null,null, 0);
	      	return null;
 		}
 		
 		isSameCustomer();
 		resolveService.fatalErrorExists();
		
 		// The association is looked up in the direction of the tab: from the depending item on AS,
 		// and from the removed item otherwise.
 		if(getRefTypeVal() == APTabNameTP.AS)
	  	{
	  		vAssoc = getAssociationRefLast(dependItem, removeItem);	 	 	
	  	}
		  else
		  {
		  	vAssoc = getAssociationRefLast(removeItem, dependItem);
		  }
	  	assoc = (ApAssociation)vAssoc;	  	
	  	
    	// A cancelled depending item, or one whose main item ends cancelled, needs no decision
    	// from the user: the message is cleared, the entry hidden and continuing allowed.
    	if(dependItem.getItemStatusVal() == APStatusTP.CE ||  dependItem.getMainItemVal().getFinalStatusVal() == APStatusTP.CE)
    	{
            // An ordered version without a light constraint with POs first gets an RUE light
            // constraint. If creating it returns null, the whole check returns null.
            if(dependItem.getVersionStateVal() == APStateTP.OR && !isLightConstraintWithPOsExist() && create_resolveLightConstraint(this, dependItem.getOrderActionVal(), PerformedActionTypeTP.RUE) == null)
				return null;
            
    	   	seterrorMessage(null);
    	    setisVisible(false);
    	       setAllowContinueVal(true); 
    	        return Boolean.FALSE;
        }         	
        else  if(OaNameGroup.getInstance().isMoveOA(removeItem.getMainItem().getOrderActionVal().getOrderTypeNameVal())||removeItem.getService_Indicators().isAddressChanged())          	
        {                 		
        	// The depending item takes the removed main item's order action as context before its
        	// last suitable version for this tab is fetched.
        	dependItem.setOrderActionContext(removeItem.getMainItem().getOrderActionVal());
			ApItem dItem = (ApItem)getLastSuitableItemVersion(dependItem, this.getRefTypeVal().getCode(), errStatus);	  	
			// the item's address has to suit the move by address
			if(OmHooks.isItemsAddressSuitable(removeItem,dItem) || isItemsAddressSuitableByGlobalMove(removeItem,dItem, assoc))
      		{
      			// With no pending orders to display, only the suspend rules decide.
      			if(getDISPLAY_PENDING_ORDERs().isEmpty())
      			{
					return checkDependenciesForSuspend();
      			}
				// walk back over the item versions looking for a pending move order
	        	while(dItem != null)
        		{			
	        		if(OaNameGroup.getInstance().isMoveOA(dItem.getMainItem().getOrderActionType())||dItem.getService_Indicators().isAddressChanged()) 
					{
						// constraints are taken by the existing association
						LightConstraint lc = getRemovalOrderAction().getLightConstraintByAssociation(assoc.getAPId());
						// An existing Access-group light constraint on this association is
						// corrected, with enforcement asked of the hook for the RD activity.
						if(lc != null && DependenciesManager.isBelongToActionsGroup(lc.getPerformedActionVal(),DependenciesManager.ActionsGroup.Access))
						{
							create_resolveCorrectLightConstraint(lc,OmHooks.isEnforcedLightConstraint(getRemovalOrderAction(),assoc.getSubordinateItem().getMainItem().getOrderActionVal(), assoc.getAPId(), ActivityNameForConstraintsTP.RD));
							seterrorMessage(null);
						}
						else if(isSolutionReady(ApDependencySolution.ResolveActionType.resolveCreateConstraintWithRescheduleCN,dItem.getMainItem().getOrderAction(), null,new TypedList(String.class), geterrorMessage__H, assoc,errStatusH))
						{
							seterrorMessage(geterrorMessage__H.value);
							errStatus = errStatusH.value;
							dItem = null;
	        			}
						// Both constraint branches, and a case where neither applies, end hidden
						// with continuing allowed.
						setisVisible(false);
						setAllowContinueVal(true); 
						return Boolean.FALSE;
					}
					else
					{
                        // Stops at the first version without a previous header, or whose main item
                        // header is in AS status.
                        ApItemHeader ih =(ApItemHeader)dItem.getPreviousVersionHeaderWithProposals();
						if (ih == null || ih.getMainItemHeader().getItemStatusVal() == APStatusTP.AS)
	        			{
							break;
						}
	            		dItem = (ApItem)ih.getVersionVal();
					}
				}
				return checkDependenciesForSuspend();
			}      			
      		else 
      		{                    		
	    		// Addresses do not suit the move. Without pending orders, valid order action types
	    		// are offered for the depending item against its last suitable main item version.
	    		if(getDISPLAY_PENDING_ORDERs().isEmpty())
	    		{
					ApItem lastNotTBCMainItemVersion = null;
					if(dItem.isMain())
                   	{
                   		lastNotTBCMainItemVersion = dItem;
                   	}
                   	else                                   
                   	{
                   		lastNotTBCMainItemVersion = (ApItem)getLastSuitableItemVersion(dItem.getMainItem(), this.getRefTypeVal().getCode(), errStatus);
                   	}
                   	actionTypes = getresolveService().getValidOATypes(dItem,lastNotTBCMainItemVersion);

                   	// A mandatory relation to a removed item just suspended, with suspended
                   	// connections not allowed. A main depending item loses Change on the AS tab or
                   	// Move on the DP tab, and on DP a line-separated instruction message is
                   	// prepared.
                   	if(removeItem.getItemStatusVal() == APStatusTP.SU && (getremovedItem().hasChangedAttr(ApItem._itemStatus.getName()) || getRemovedItemVal().isFirstVersion()) &&
                   	   getIsMandatoryRelationVal() && !OmHooks.isSuspendConnectionAllowed())
                   	{
                   		if(dItem.isMain())
                   		{
                   			if(getRefTypeVal() == APTabNameTP.AS)
                   			{
                   				actionTypes.remove("CH,Change");
                   			}
                   			else  
                   			{  
                   				actionTypes.remove("MV,Move");
                   			}
                   		}
                   		if(getRefTypeVal() == APTabNameTP.DP)
						{
							List messageParameters = new ArrayList();
							messageParameters.add(getRemovedItemVal().getCATALOG_ITEM().getNameForGUIVal());
							String dominantItemName = dItem.getCATALOG_ITEM().getNameForGUIVal();
							messageParameters.add(dominantItemName);				
							messageParameters.add(dominantItemName);										                        
							suspendMessage = System.getProperty("line.separator")+ApDependencySolution.getTextFromErrorMessage("AHSelectAndPerformProposedActionsForDependentProduct",messageParameters);				                    
						}	                    			
                   	}
                   	// "Change" is not proposed on the AS tab for a main depending item
                   	if(actionTypes.contains("CH,Change")&& getRefTypeVal() == APTabNameTP.AS && getDependingItemVal().isMain())
                   	{
	      				actionTypes.remove("CH,Change");                     	    	
                   	}
                   	if(actionTypes.isEmpty())
                   	{
                   		seterrorMessage(ApDependencySolution.getTextFromErrorMessage("AHCanNotInitiateNewOrderAction",new TypedList(String.class)));
					}
                   	geterrorMessage__H = new StringHolder(geterrorMessage());
                   	errStatusH = new ErrorCodeHolder(errStatus);
                   	// If the associated-product solution is ready, its text and any suspend text
                   	// are joined into the message, the entry is hidden, continuing is allowed, and
                   	// FALSE is returned.
                   	if(isSolutionReady(ApDependencySolution.ResolveActionType.resolveCreateOaForAssociatedProductCN,null, null,actionTypes, geterrorMessage__H, assoc,errStatusH))	                    		
		    		{
    	            	errorMsgs.add(geterrorMessage__H.value); 

    					errorMsgs.add(suspendMessage);	                
    	            	seterrorMessage(stringConcatWithoutNulls(errorMsgs));
    	            	if(getProposedSolutionVal() != null)
    	            	{
    	            		getProposedSolutionVal().addErrorMessages(suspendMessage);
    	            	}
    	            	errStatus = errStatusH.value;
		    			setAllowContinueVal(true); 
    	   			setisVisible(false);         	    	                             	
	    				return Boolean.FALSE;
	    			}
                    // With no ready solution the joined message is kept and the dependency is
                    // reported as existing with a move solution. The entry is still hidden.
                    errorMsgs.add(geterrorMessage__H.value);
                    errorMsgs.add(suspendMessage);
                    seterrorMessage(stringConcatWithoutNulls(errorMsgs));
                    if(getProposedSolutionVal() != null)
                   	{
                   		getProposedSolutionVal().addErrorMessages(suspendMessage);
                   	}
                   	
					errStatus = errStatusH.value;
                    // cross-address dependencies that are not allowed stay unsolved
	                	setAllowContinueVal(isCrossAddrAssocAllowed); 
	                	setisVisible(false);
	                	if(!isCrossAddrAssocAllowed)
	                	{
	                		((ResolveServiceOs)getresolveService()).setunresolvedDependencies(!isCrossAddrAssocAllowed);
	                	}
		                // there is a suitable solution
		                setIsSolutionForMove(true);
                		return Boolean.TRUE; //dependency exists	    	                
	    		}
				else
            	{
                	 // With pending orders, the version history is searched for a move or address
                	 // change before any new action types are proposed.
                	 boolean isSuitableOAfound = false; 
            		 while(dItem != null)
                   	 {
						 if(OaNameGroup.getInstance().isMoveOA(dItem.getMainItem().getOrderActionType())||dItem.getService_Indicators().isAddressChanged())										
						 {
							 isSuitableOAfound = true;
							 OmOrderAction lastOA = dItem.getLastVersionWithProposals().getOrderActionVal();
							 // When the latest order action of that version is the cease part of a
							 // move, the dependency is hidden and continuing allowed.
							 if(lastOA != null && OaNameGroup.getInstance().isCeasePartOfMoveOA(lastOA.getOrderTypeNameVal()))
							 {
								 seterrorMessage(null);
								 setisVisible(false);
								 setAllowContinueVal(true); 
								 return Boolean.FALSE;
							 }
							
							// When cross-address connections are allowed, the suspend rules
							// decide.
							if(isCrossAddrAssocAllowed)
							{ 
								return checkDependenciesForSuspend();
                    		}
							
							// With no message yet, a cross-address text naming both products is
							// set. Otherwise details about the proposals are appended, and message
							// 381 is pushed if that fails.
							if(geterrorMessage() == null)
							{
                    			List messageParameters = new TypedList(String.class);
                    			messageParameters.add(getRemovedItemVal().getProductName());
                        		messageParameters.add(getDependingItemVal().getProductName());
                    			seterrorMessage(ApDependencySolution.getTextFromErrorMessage("CrossAddressAssociationNotAllowedResDep",messageParameters));
                    		}
                    		else
                    		{
                    			geterrorMessage__H = new StringHolder(geterrorMessage());
								if(getAdditionalInformationAboutProposedSolutions(actionTypes,removeItem,getRefTypeVal(),true,geterrorMessage__H)!= ErrorCode.successCN)
								{
                    			seterrorMessage(geterrorMessage__H.value);                        		
                    			IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class),null,null,null,null, 0);	                    	 
                    			}
                    			seterrorMessage(geterrorMessage__H.value);
                    		}
                    		dItem = null;
                 			// cross-address dependencies that are not allowed stay unsolved
    	                	setAllowContinueVal(isCrossAddrAssocAllowed); 
    	                	
    	                	if(!isCrossAddrAssocAllowed)
    	                	{
    	                		((ResolveServiceOs)getresolveService()).setunresolvedDependencies(!isCrossAddrAssocAllowed);
    	                	}
    	                	
    	                	// there is a suitable solution
    	                	setIsSolutionForMove(true);
    	                		return Boolean.TRUE; //dependency exists 
						 }
						 else
						 {
							ApItemHeader ih = (ApItemHeader)dItem.getPreviousVersionHeaderWithProposals();
							if (ih == null || ih.getMainItemHeader().getItemStatusVal() == APStatusTP.AS)
	        				{
								break;
							}
							dItem = (ApItem)ih.getVersionVal();
						 }
                   	 }
            		 // No version belonged to a move or address change, so valid order action
            		 // types are offered for the depending item at the version where the walk
            		 // stopped, with the same suspend and Change filtering as above.
            		 if(!isSuitableOAfound)
            	 	 {
            		 actionTypes = getresolveService().getValidOATypes(dItem);

                     if(removeItem.getItemStatusVal() == APStatusTP.SU && (getremovedItem().hasChangedAttr(ApItem._itemStatus.getName()) || getRemovedItemVal().isFirstVersion()) &&
                        getIsMandatoryRelationVal() && !OmHooks.isSuspendConnectionAllowed())
                     {
                     	if(dItem.isMain())
                     	{
                     		if(getRefTypeVal() == APTabNameTP.AS)
                     		{
                     			actionTypes.remove("CH,Change");
                     		}
                     		else                                    
                     		{
                     			actionTypes.remove("MV,Move");
                     		}
                     	}
                     	if(getRefTypeVal() == APTabNameTP.DP)
						{
							List messageParameters = new ArrayList();
							messageParameters.add(getRemovedItemVal().getCATALOG_ITEM().getNameForGUIVal());
							String dominantItemName = dItem.getCATALOG_ITEM().getNameForGUIVal();
							messageParameters.add(dominantItemName);				
							messageParameters.add(dominantItemName);										                        
							suspendMessage = System.getProperty("line.separator")+ApDependencySolution.getTextFromErrorMessage("AHSelectAndPerformProposedActionsForDependentProduct",messageParameters);				                    
						}	 	                    			
                     }
                     if(actionTypes.isEmpty())
                     {                    		
                     	seterrorMessage(ApDependencySolution.getTextFromErrorMessage("AHCanNotInitiateNewOrderAction",new TypedList(String.class)));
                     }

                     geterrorMessage__H = new StringHolder(geterrorMessage());
                     errStatusH = new ErrorCodeHolder(errStatus);
                     if(isSolutionReady(ApDependencySolution.ResolveActionType.resolveCreateOaForAssociatedProductCN, null, null, actionTypes, geterrorMessage__H, assoc, errStatusH))
                     {
					errorMsgs.add(geterrorMessage__H.value);
                     		errorMsgs.add(suspendMessage);
                     		seterrorMessage(stringConcatWithoutNulls(errorMsgs));
                     		if(getProposedSolutionVal() != null)
                     		{
                     			getProposedSolutionVal().addErrorMessages(suspendMessage);
                     		}
                     		errStatus = errStatusH.value;
                         setAllowContinueVal(true); 
                         setisVisible(false);                         	                             	
                         return Boolean.FALSE;
                     }
                     errorMsgs.add(geterrorMessage__H.value);
                     errorMsgs.add(suspendMessage);
                     seterrorMessage(stringConcatWithoutNulls(errorMsgs));
                     if(getProposedSolutionVal() != null)
                     {
                     	getProposedSolutionVal().addErrorMessages(suspendMessage);
                     }
                     errStatus = errStatusH.value;
                     // cross-address dependencies that are not allowed stay unsolved
                     setAllowContinueVal(isCrossAddrAssocAllowed); 
                     setisVisible(false);
                     if(!isCrossAddrAssocAllowed)
                     {
                     	((ResolveServiceOs)getresolveService()).setunresolvedDependencies(!isCrossAddrAssocAllowed);
                     }
                     // there is a suitable solution                
                     setIsSolutionForMove(true);
                     return Boolean.TRUE; //dependency exists                                                	    	    	   		                         		   	             	
            	 }
            	}                	                            	
		     }
		}

		// Reached when the depending item is not cancelled and the removed item is neither in a
		// move nor has a changed address.
		return Boolean.FALSE;
  }
  
  	/**
  	 * True only when an RUE or COA light constraint on this association leads to a global move
  	 * order action. Its imp item must be the depending main item, and the hook must find the
  	 * removed item's address suits that order action's related item.
  	 */
  	protected boolean isItemsAddressSuitableByGlobalMove(ApItem removedItem,ApItem dependItem, ApAssociation assoc)
  	{
  		 List<PerformedActionTypeTP.PerformedActionType> rdtypes = new ArrayList<PerformedActionTypeTP.PerformedActionType>();
	  	 rdtypes.add(PerformedActionTypeTP.RUE);
	  	 rdtypes.add(PerformedActionTypeTP.COA);
	  	 List<LightConstraint> lcs = getRemovalOrderAction().getLCsByAssociationAndActions(assoc.getAPIdVal(),rdtypes );
	  	 if(lcs != null && !lcs.isEmpty())
	  	 {
	  		 // Only the first matching light constraint is used to find the corresponding order
	  		 // action.
	  		 OmOrderAction oa = getRemovalOrderAction().getCorrespondingOAByLightConstraint(lcs.get(0));
	  		 if(oa != null && OaNameGroup.getInstance().isMoveOA(oa.getOrderTypeNameVal())&&OaNameGroup.getInstance().isGlobalOnAPOA(oa.getOrderTypeNameVal()))
	  		 {
	  			 ApItem ii =  oa.getImpItemOfFictitiousOA();
	  			 ApItem fict =  oa.getAPITEM_REL();
	  			 return ii != null && ii.getAPIdVal().equals(dependItem.getMainItem().getAPIdVal()) && OmHooks.isItemsAddressSuitable(removedItem,fict);
	  		 }
	  	 }
	  	 return false;
  	}

  /**
   * For a move or address change, a negative-order-action parent counts only when the hook also
   * finds the two items' addresses suitable; otherwise the resolve service's answer is returned as
   * is.
   */
  protected boolean isParentOfNegOAConsiderMove(BooleanHolder extSolutionExistsH, ErrorCodeHolder errStatusH)
  {
	  boolean isParentOfNegOA = getResolveServiceVal(errStatusH).isParentOfNegOA(getDependingItemVal(),extSolutionExistsH);
	  ApItem removeItem = getRemovedItemVal();
	  ApItem dependItem = getDependingItemVal();
	  if(OaNameGroup.getInstance().isMoveOA(removeItem.getMainItem().getOrderActionVal().getOrderTypeNameVal())||removeItem.getService_Indicators().isAddressChanged())
      {
		  return OmHooks.isItemsAddressSuitable(removeItem,dependItem) && isParentOfNegOA;
      }
	  return isParentOfNegOA;
  }
  
  /**
   * Applies only to a removed item just put into SU status; in every other case FALSE is returned.
   * The inherited check then decides. A null from it pushes 381 and gives null.
   */
  public Boolean checkDependenciesForSuspend()
  {
  	Boolean isDependencyExist = Boolean.FALSE;
  	ApItem dependItem = getdependingItem();
  	if(getRemovedItemVal().getItemStatusVal() == APStatusTP.SU && (getremovedItem().hasChangedAttr(ApItem._itemStatus.getName()) || getRemovedItemVal().isFirstVersion()))
  	{        		
  		isDependencyExist = super.checkIfDependencyExist();
      
  		if(isDependencyExist == null)
  		{
	        IlMessage msg = new IlMessage(381);
	        IlSession.getSession().getMessageStack().push(msg);
	        return null;
		} 
  		if(isDependencyExist== Boolean.TRUE)
  		{
  			// A mandatory dependency is lifted when the hook allows suspended connections.
  			// Otherwise, for a main depending item, Change (AS tab) or Move (DP tab) is removed
  			// from the proposal, and with no proposal an instruction message is set instead.
  			if(getIsMandatoryRelationVal())
  			{
  				if(OmHooks.isSuspendConnectionAllowed())
  				{
  					isDependencyExist = Boolean.FALSE;
  					setAllowContinueVal(true); 
  				}
  				else
  				{
					if(dependItem.isMain() && getProposedSolutionVal() != null)
					{
		  				if(getRefTypeVal() == APTabNameTP.AS)
		  				{
		  					getProposedSolutionVal().removeProposedOrderActionTypesVal("CH,Change");
		  				}
		  				else                                    
		  				{
		  					getProposedSolutionVal().removeProposedOrderActionTypesVal("MV,Move");
		  				}
					}
	  				if(getProposedSolutionVal() == null)
	  				{
						List messageParameters = new ArrayList();
						messageParameters.add(getRemovedItemVal().getCATALOG_ITEM().getNameForGUIVal());
						String dominantItemName = dependItem.getCATALOG_ITEM().getNameForGUIVal();
						messageParameters.add(dominantItemName);				
						messageParameters.add(dominantItemName);										                        
						seterrorMessage(ApDependencySolution.getTextFromErrorMessage("AHSelectAndPerformProposedActionsForDependentProduct",messageParameters));				                    
	  				}
  				}
  			}
  			// A proposal left with no action types is replaced by the
  			// cannot-initiate-new-order-action message.
  			if(getProposedSolutionVal() != null && getProposedSolutionVal().getProposedOrderActionTypesVal().isEmpty())
  			{                    		
  				seterrorMessage(ApDependencySolution.getTextFromErrorMessage("AHCanNotInitiateNewOrderAction",new TypedList(String.class)));
  			}

  			
  		}
  	}
	return isDependencyExist;    	        		
  }
  	/**
  	 * Joins the non-null strings in order and returns null when nothing was appended. For example,
  	 * ["a", null, "b"] gives "ab", while [null] or an empty list gives null, so setting the result
  	 * on an empty list clears a message.
  	 */
  	public String stringConcatWithoutNulls(List<String> strings)
  	{
  		StringBuffer strB = new StringBuffer();
		Iterator<String> itr = strings.iterator();
		while(itr.hasNext())
		{
			String s = itr.next();
			if(s != null)
			{
				strB.append(s);
			}
		}
  		if(strB.length() != 0)
  		{
  			return strB.toString();
  		}
  		return null;
  	}
}
