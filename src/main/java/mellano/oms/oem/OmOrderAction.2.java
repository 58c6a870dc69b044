package mellano.oms.oem;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.ofc.process.ProcessObject;
import mellano.oms.ahi.Assignment;
import mellano.oms.ahi.AssignmentHistory;
import mellano.oms.ahi.AssignmentLog;
import mellano.oms.alcore.QtGroup;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApVersion;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.LanguageCodeTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.PerformedActionTypeTP;
import mellano.oms.infra.domains.SystemOACancelReasonTP;
import mellano.oms.osact.foundation.DependenciesManager;
import mellano.oms.osmancust.ImplLib;
import mellano.oms.osmancust.OmOrderActionAddition;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Order action: light constraint lookups and dependency checks, process and
 * assignment-log helpers, and the accessors for persisted order action attributes.
 */
public abstract class OmOrderAction extends OmOrderUnit implements ProcessObject, Persistent, OnCreate, OnLoad {
    
    public OrderActionStagesHelper mOrderActionStagesHelper = null;
    private boolean inNegotiation;

    
     /**
      * Returns the other end of an active, non-empty constraint, or null otherwise. If this is
      * neither end, the first order action is returned.
      */
     public OmOrderAction getCorrespondingOAByLightConstraint(LightConstraint lc)
    {
       	 OmOrderAction oa = null;
       	 if(lc.getIsActiveVal() && !lc.isEmpty())
       	 {
       	     oa = this != lc.getFirstOrderActionVal() ? lc.getFirstOrderActionVal() : lc.getSecondOrderActionVal(); 
       	 }
       	
       	 return oa;
    }
    
   /**
    * Only active constraints that name oa at either end are returned, empty ones included.
    * UniqueList stops the same constraint from being listed twice.
    */
   public List<LightConstraint> getLightConstraintsByOA(OmOrderAction oa)
    {
   	 List<LightConstraint> lcs = new UniqueList();

   	 Iterator<LightConstraint> itr_lcs = this.getLightConstraints().iterator();

        while(itr_lcs.hasNext())
        {       
       	LightConstraint lc = itr_lcs.next();
		if(lc.getIsActiveVal() && (oa == lc.getFirstOrderActionVal()
		|| oa == lc.getSecondOrderActionVal()))
		{
		    lcs.add(lc);

		}
	    }

   	 
   	 return lcs;
    }
    
    /**
     * This reads the mandatory flag of the other end. When this is first, IsSecondMandatory is
     * compared, and the reverse when this is second. It returns false if this is neither end.
     */
    public boolean isConstraintMandatoryOptional(LightConstraint lc ,boolean isMandatory)
    {

        
   	 return (lc.getFirstOrderActionVal() == this && lc.getIsSecondMandatoryVal() == isMandatory) 
   	 		|| (lc.getSecondOrderActionVal() == this && lc.getIsFirstMandatoryVal() == isMandatory);
    }


    /**
     * Unlike isConstraintMandatoryOptional, this reads the dependency flag of this order action's
     * own end.
     */
    public boolean isDependentEnabledByLightConstraint(LightConstraint lc ,boolean isDependent)
    {   	
   	 return ( lc.getFirstOrderActionVal() == this && lc.getIsDependentOnFirstVal() == isDependent) 
   	 		|| (lc.getSecondOrderActionVal() == this && lc.getIsDependentOnSecondVal() == isDependent);
    }
    
    /**
     * This checks the flag on the side opposite oa. If oa is first, IsDependentOnSecond is read;
     * if oa is second, IsDependentOnFirst is read. isDependentOnInputOAByLightConstraint reads the
     * flag on oa's own side instead.
     */
    public boolean isDependentByLightConstraint(OmOrderAction oa)
    {
	 
	 Iterator lcs_itr = this.getLightConstraintsByOA(oa).iterator();

	 while(lcs_itr.hasNext())
	 {
	     LightConstraint lc = (LightConstraint)lcs_itr.next();
	     
	     if(lc.isEmpty())
	     {
		    continue;
	     }

	     if(lc.getFirstOrderActionVal() == oa && lc.getIsDependentOnSecondVal()
		|| lc.getSecondOrderActionVal() == oa && lc.getIsDependentOnFirstVal())
	     {
		    return true;
	     }
	 }

	 return false;
    }
    

    /**
     * Looks for a path of light constraints from this order action to oa, following only links on
     * which the side facing back toward this order action is dependent. checkedOAs is changed by
     * the call and shared by all branches of the search, so it must be a mutable list. An order
     * action reached once along any path is never searched again, even if it was reached along a
     * different path.
     */
    public boolean isDependentByLightConstraintRecursively(OmOrderAction oa ,List<OmOrderAction> checkedOAs )
    {

	
	/* avoiding from endless recursive loop
	 * we do not check twice the same OA         
	 */
	if(checkedOAs.contains(this))
	{
	    return false;
	}
	
	 
	/*
	 * getLightConstraints() is dynamic so we are creating from him static list.
	 * from this static list we removing empty LightConstraint or LightConstraint 
	 * with specific oa (this or oa!!) the only lightConstraint which are left in the 
	 * list are lightConstraint among the oa's in which we might check dependency
	 */
	List<LightConstraint> allLightConstraints = new ArrayList(this.getLightConstraints());
       
	
        Iterator<LightConstraint> itr_lcs = allLightConstraints.iterator();
	while(itr_lcs.hasNext())
	{	
	    LightConstraint lc = itr_lcs.next();
	    
	    if(lc.isEmpty())
	    {
		continue;
	    }
	    
	    OmOrderAction anotherOA = lc.getFirstOrderActionVal() == this ? lc.getSecondOrderActionVal() : lc.getFirstOrderActionVal();
	    
	    if(anotherOA == oa)
	    {
		if(lc.getFirstOrderActionVal() == oa && lc.getIsDependentOnSecondVal() || lc.getSecondOrderActionVal() == oa && lc.getIsDependentOnFirstVal())
		{
		    return true;
		}
		else
		{
		    // A direct constraint to oa that does not carry the dependency is dropped from the
		    // copy. This keeps the second pass from recursing into oa itself through that link.
		    // The removal is only allowed because the list is a copy.
		    itr_lcs.remove();
		}
	    }    
	}

	/* 
	 * this code is for avoiding from endless recursive loop
	 * we do not check twice the same OA         
	 */
	checkedOAs.add(this);
       
	
	Iterator<LightConstraint> iterat = allLightConstraints.iterator();
	while(iterat.hasNext())
	{	
	    LightConstraint lc = iterat.next();

	    if(lc.isEmpty())
	    {
		continue;
	    }
	    
	    OmOrderAction anotherOA = lc.getFirstOrderActionVal() == this ? lc.getSecondOrderActionVal() : lc.getFirstOrderActionVal();
	    /* now we are looking for connection between oa's from the second level 
	     * that is why we call recursively to function isDependentByLightConstraintRecursively()
	    */
	    if(((lc.getFirstOrderActionVal() == anotherOA && lc.getIsDependentOnSecondVal()) || (lc.getSecondOrderActionVal() == anotherOA && lc.getIsDependentOnFirstVal())) && anotherOA.isDependentByLightConstraintRecursively(oa ,checkedOAs))
	    {
		return true;
	    }
	}

	return false;
    }

    

    public boolean isDependentOnInputOAByLightConstraint(OmOrderAction oa)
    {
	
	 Iterator iterator = this.getLightConstraintsByOA(oa).iterator();
	 
         while(iterator.hasNext())
         {

	        LightConstraint lc = (LightConstraint)iterator.next();

	        if(lc.isEmpty())
	        {
	        	continue;
	        }


	        // This reads the flag on oa's own side, the reverse of isDependentByLightConstraint.
	        if(lc.getFirstOrderActionVal() == oa && lc.getIsDependentOnFirstVal() || lc.getSecondOrderActionVal() == oa && lc.getIsDependentOnSecondVal())
	        {
		         return true;
	        }
         }

         return false;
     }
    

    /**
     * By default, only constraints performed as NOA or PRV are counted.
     */
    public List<OmOrderAction> getOAsCreatedByLightConstraintDependency()
    {

   	HashSet<PerformedActionTypeTP.PerformedActionType> actions= new HashSet<PerformedActionTypeTP.PerformedActionType>();
   	actions.add(PerformedActionTypeTP.NOA);
   	actions.add(PerformedActionTypeTP.PRV);

    return getOAsCreatedByLightConstraintDependency(actions );
    }


    /**
     * Returns the far ends of the active constraints this order action created whose performed
     * action is in actions. A null set yields an empty list.
     */
    public List<OmOrderAction> getOAsCreatedByLightConstraintDependency(HashSet actions )
    {
	 LightConstraint lc;		
	 List<OmOrderAction> OAs = new UniqueList();

	 Iterator<LightConstraint> itr_lcs = this.getLightConstraints().iterator();
	 while(itr_lcs.hasNext())
	 {
	     lc = itr_lcs.next();

	     if(!lc.getIsActiveVal())
	     {
		 continue;
	     }

	     if(this == lc.getCreatedByDependentOAVal())
	     {
       		if(actions != null && actions.contains(lc.getPerformedActionVal()))
		{
		    // The creator is this order action here, so the lookup is the same as calling
		    // this.getCorrespondingOAByLightConstraint(lc). An empty constraint gives null and is
		    // skipped.
		    OmOrderAction oa = lc.getCreatedByDependentOAVal().getCorrespondingOAByLightConstraint(lc);
		    if(oa != null)
		    {
        		OAs.add(oa);
		    }
       		}
	     }
         }
    
	 return OAs;
    }
     
    
    /**
     * UniqueList keeps each action type once. COA constraints are included.
     */
    public List<PerformedActionTypeTP.PerformedActionType> getActionsByAssociationOnLightConstraint(String assApId)
    {

	 List<PerformedActionTypeTP.PerformedActionType> actionTypes = new UniqueList();



	
	 Iterator<LightConstraint> itr_lcs = this.getLightConstraintsByAssociationWithCancelOA(assApId).iterator();
         while(itr_lcs.hasNext())
         {      

       	LightConstraint lc = itr_lcs.next();

       	actionTypes.add(lc.getPerformedActionVal());
     
	    }

	
	return actionTypes;
    }
    

    /**
     * Among the active constraints for the association that were created by this order action and
     * are valid for the requested mode, this returns the action that
     * DependenciesManager.compareActions sorts first. If both mode flags are false, no constraint
     * qualifies and the result is null.
     */
    public PerformedActionTypeTP.PerformedActionType getLastActionByLightConstraint(String associationID, boolean isRDMode, boolean isAssocProdMode)
    {

    	List<LightConstraint>origList = this.getLightConstraintsByAssociationWithCancelOA(associationID);


    	if(origList == null || origList.isEmpty())
    	{

    		return null;
    	}
    	// The constraints are copied because the filter below removes from the list. Removing from
    	// the list returned by getLightConstraintsByAssociationWithCancelOA would change that
    	// result.
    	List<LightConstraint>lcs=new ArrayList<LightConstraint>(origList);
    	Iterator itr_lc = lcs.iterator();
    	while(itr_lc.hasNext())
    	{
    		LightConstraint lc = (LightConstraint)itr_lc.next();


    		boolean isBelongToRequest = false;
    		if(isRDMode&&isAssocProdMode)
    		{
        		isBelongToRequest = DependenciesManager.isBelongToBothValidAction(lc.getPerformedActionVal());
    		}
    		else if(isRDMode)
    		{
        		isBelongToRequest = DependenciesManager.isBelongToRDValidAction(lc.getPerformedActionVal());

    		}
    		else if(isAssocProdMode)
    		{
        		isBelongToRequest = DependenciesManager.isBelongToAssocProductsValidAction(lc.getPerformedActionVal());

    		}

    		if(!isBelongToRequest || lc.getCreatedByDependentOAVal() != this)
    		{
    			itr_lc.remove();

    		}

    	}

    	if(lcs.isEmpty())
    	{
    		return null;
    	}
    	Collections.sort(lcs, new Comparator<LightConstraint>(){

            public int compare(LightConstraint l1 , LightConstraint l2)
            {
				return DependenciesManager.compareActions(l1.getPerformedActionVal() , l2.getPerformedActionVal());
			}

        });
    	// The list is not empty here, so index 0 is the action that sorts first.
    	return lcs.get(0).getPerformedActionVal();


    }
    
    /**
     * Like getLightConstraintsByAssociationWithCancelOA, but constraints performed as COA are left
     * out.
     */
    public List<mellano.oms.oem.LightConstraint> getLightConstraintsByAssociation(String assApId)
    {


	 List<LightConstraint> lcs = new UniqueList();

    	

	 Iterator<LightConstraint> itr_lcs = this.getLightConstraints().iterator();
       
        while(itr_lcs.hasNext())
        {       
       	LightConstraint lc = itr_lcs.next();

		if(lc.getIsActiveVal() && lc.getAssApIdVal().equals(assApId) && PerformedActionTypeTP.COA != lc.getPerformedActionVal())
		{

		    lcs.add(lc);
		}
	    }



   	 return lcs;

}

	
    /**
     * Returns the first match in the order of getLightConstraints, or null if there is none.
     */
    public mellano.oms.oem.LightConstraint getLightConstraintByAssociation(String assApId)
    {


            List<mellano.oms.oem.LightConstraint>lcs = this.getLightConstraintsByAssociation(assApId);

            if(lcs!=null && !lcs.isEmpty())
            {

            	return lcs.get(0);
            }
           
            return null;
   
    }

    public List<LightConstraint> getLightConstraintsByAssociationWithCancelOA(String assApId)
    {


   	 List<LightConstraint> lcs = new UniqueList();



   	 Iterator<LightConstraint> itr_lcs = this.getLightConstraints().iterator();

        while(itr_lcs.hasNext())
        {
       	LightConstraint lc = itr_lcs.next();

		if(lc.getIsActiveVal() && lc.getAssApIdVal().equals(assApId))
		{

		    lcs.add(lc);
		}
	    }
   	 return lcs;

}
    
    
    
    
    
    /**
     * Mandatory dependents and the NOA/PRV order actions created by this order action, each listed
     * once.
     */
    public List<OmOrderAction> getAllEnforcedOAsByLightConstraints()
    {

	 List<OmOrderAction> OAs= new UniqueList();

      	 OAs.addAll(this.getDependentMandatoryOAsByLightConstraints());
      	 
      	 OAs.addAll(this.getOAsCreatedByLightConstraintDependency());
     

    	return OAs;
    }

    
    /**
     * A counterpart is collected when this end is dependent and the other end is mandatory, as
     * read by the two checks below. Inactive and empty constraints are ignored.
     */
    public List<OmOrderAction> getDependentMandatoryOAsByLightConstraints()
    {

   	 List<OmOrderAction> OAs= new UniqueList();


   	 Iterator<LightConstraint> itr_lcs = this.getLightConstraints().iterator();

        while(itr_lcs.hasNext())
        {
        LightConstraint lc = itr_lcs.next();

		if( !lc.getIsActiveVal() || lc.isEmpty())
		{
		    continue;
		}



		if(this.isDependentEnabledByLightConstraint(lc, true) && this.isConstraintMandatoryOptional(lc, true)== true)
		{

		    OmOrderAction oa = this.getCorrespondingOAByLightConstraint(lc);
		    if(oa != null)
		    {
	              OAs.add(oa);
		    }

		}

	    }



   	 return OAs;
    }

    
    
    /**
     * This is true when an active constraint with PRV or NOA was not created by this order action.
     * That includes constraints whose creator is null.
     */
    public boolean isOACreatedByProductDependencies()
    {
	 Iterator<LightConstraint> itr_lcs = this.getLightConstraints().iterator();

	 while(itr_lcs.hasNext())
	 {	
	    LightConstraint lc = itr_lcs.next();
	    
		if(!lc.getIsActiveVal())
		{
			continue;
		}
	    
		if(this == lc.getCreatedByDependentOAVal())
		{
			continue;
		}
	    
		if(lc.getPerformedActionVal() == PerformedActionTypeTP.PRV 
				|| lc.getPerformedActionVal() == PerformedActionTypeTP.NOA)
		{
		    return true;
		}
	    	    
		
		  
	 } 
    
         return false;  
    }


    
    
    /**
     * The result is null only when this order action has no constraints at all. Otherwise it is a
     * list that may be empty. A null associationID matches any association, and a null or empty
     * actions list matches any action.
     */
    public List<LightConstraint> getLCsByAssociationAndActions(String associationID, List<PerformedActionTypeTP.PerformedActionType> actions)
    {

    	List<LightConstraint>lcs=new ArrayList<LightConstraint>(this.getLightConstraints());

    	if(lcs == null || lcs.isEmpty())
    	{

    		return null;
    	}

    	Iterator itr_lc = lcs.iterator();
    	while(itr_lc.hasNext())
    	{
    		LightConstraint lc = (LightConstraint)itr_lc.next();
    		
    		if(!lc.getIsActiveVal()||(associationID != null && !associationID.equals(lc.getAssApIdVal()))||(actions != null && !actions.isEmpty() && !actions.contains(lc.getPerformedActionVal())))
    		{
    			itr_lc.remove();
    		}
    	}


    	return lcs;


    }


    /**
     * A null action leaves the list empty, which turns off the action filter.
     */
    public List<LightConstraint> getLCsByAssociationAndActions(String associationID, PerformedActionTypeTP.PerformedActionType action)
    {
    	  List<PerformedActionTypeTP.PerformedActionType> actions = new ArrayList<PerformedActionTypeTP.PerformedActionType>();
    	  if(action != null)
    	  {
    	      actions.add(action);
    	  }

    	 return this.getLCsByAssociationAndActions(associationID, actions);
    }

    
    

    /**
     * The result is null, never an empty list, when there are no constraints or nothing matches. A
     * null or empty actions list matches every action. With isActiveOnly false, inactive
     * constraints are included too.
     */
    public List<OmOrderAction> getAllOAsByLightConstraints(List<PerformedActionTypeTP.PerformedActionType> actions, boolean isDependent, boolean isActiveOnly)
    {

    	List<LightConstraint> lcs = this.getLightConstraints();
        if(lcs == null || lcs.isEmpty())
        {

    		return null;
    	}


        List<OmOrderAction> oas = new ArrayList();
        Iterator<LightConstraint> itr = lcs.iterator();

        while(itr.hasNext())
        {
          LightConstraint lc = itr.next();
          if(!isActiveOnly || lc.getIsActiveVal())
          {
        	 if(actions == null || actions.isEmpty() || actions.contains(lc.getPerformedActionVal()))
             {
        	    // Unlike getCorrespondingOAByLightConstraint, this does not check isEmpty. That is
        	    // why oa is tested for null.
        	    OmOrderAction oa = this != lc.getFirstOrderActionVal()?lc.getFirstOrderActionVal():lc.getSecondOrderActionVal();


        	   // The dependency flag is read on the counterpart's own end, not on this order
        	   // action's end.
        	   if(oa != null && oa.isDependentEnabledByLightConstraint(lc, isDependent))
        	   {
        	       oas.add(oa);

        	   }

             }

          }

        }

        return oas.isEmpty()? null:oas;


    }


    

     public void setInNegotiation(boolean inNego)
    {
	inNegotiation = inNego;
    }


     public boolean getInNegotiation()
    {
	return inNegotiation;
    }


    protected abstract void setisProcessStarted(boolean isProcessStarted);
    
    protected abstract boolean getisProcessStarted();
    
    /**
     * Failures are pushed to the session message stack as message 3009 instead of being thrown.
     */
    public void setIsProcessStarted(boolean in) 
    {
      try 
      {
	this.setisProcessStarted(in);

      } 
      catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
    }
    
    public boolean getIsProcessStarted() {
      try
      {
    	  return getisProcessStarted();
      }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
   	 // A failed read also returns false, so it cannot be told apart from a process that has not
   	 // started.
   	 return false;
    }
    
    public ListSet getmAssignmentLogsVal() 
    {
	try 
	{
	      return getmAssignmentLogs();
	}
	catch (Exception e)
	{
	      IlMessage msg = new IlMessage(3009, e, true);
	      IlSession.getSession().getMessageStack().push(msg);
	}
	// On failure, the error is pushed to the message stack and an empty list set is returned, so
	// callers can still iterate.
	return EpiCollections.EMPTY_LISTSET;
    }
    
    /**
     * Copies the order action's due date onto every assignment log that is not in state CO. If an
     * exception occurs, the logs already updated keep the new date and errorCN is returned.
     */
    private ErrorCode updateAssignmentLogDueDate()
    {
        try 
        {	
            List assignmentLogs = this.getmAssignmentLogsVal();
            Iterator it_al = assignmentLogs.iterator();
            while (it_al.hasNext()) 
            {
              AssignmentLog assignmentLog  = (AssignmentLog) it_al.next();
              if(assignmentLog.getmAssignmentState() != AssignmentStateTP.CO)
              {
            	  assignmentLog.setmOaDueDate(this.getDueDateVal());
              }
            }
            return ErrorCode.successCN;
        } catch (Exception e)
        {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }
    
    /**
     * This always replaces any existing helper with a new one bound to this order action.
     */
    public void setOrderActionStagesHelper()
    {
	   mOrderActionStagesHelper = new OrderActionStagesHelper(this);
    }

    /**
     * The helper is created on first use and reused after that.
     */
    public OrderActionStagesHelper getOrderActionStagesHelper()
    {
    	if(mOrderActionStagesHelper != null)
    	{
    		return mOrderActionStagesHelper;
    	}
    	
    	setOrderActionStagesHelper();
    	return mOrderActionStagesHelper;
    }

    @Override
    ErrorCode updateOrganizationOwnerId() {
        try 
        {
            return this.updateAssignmentLogsOwner();

        } catch (Exception e)
        {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
        }
		return ErrorCode.errorCN;
    }

	/**
	 * Same pattern as updateAssignmentLogDueDate, for the organization owner id. Logs in state CO
	 * keep their old owner.
	 */
	private ErrorCode updateAssignmentLogsOwner() {
		try 
        {	
            List assignmentLogs = this.getmAssignmentLogsVal();
            Iterator it_al = assignmentLogs.iterator();
            while (it_al.hasNext()) 
            {
              AssignmentLog assignmentLog  = (AssignmentLog) it_al.next();
              if(assignmentLog.getmAssignmentState() != AssignmentStateTP.CO)
              {
            	  assignmentLog.setmOrganizationOwnerId(this.getOrganizationOwnerIdVal());
              }
            }
            return ErrorCode.successCN;
        } catch (Exception e)
        {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;

	}

    protected abstract int geteventCounter();
    protected abstract void seteventCounter(int eventCounter);

    protected abstract ListSet getALQT_GROUPs();
    protected abstract void setALQT_GROUPs(ListSet ALQT_GROUPs);
    protected abstract boolean addALQT_GROUPs(QtGroup o);
    protected abstract boolean removeALQT_GROUPs(QtGroup o);
	

    /** Attachments associated with this item. */
  public abstract ListSet getattachments();
  public abstract void setattachments(ListSet attachments);
  public abstract boolean addattachments(OmAttachment o);
  public abstract boolean removeattachments(OmAttachment o);
	

    /** Status of the order action. */
    public abstract OrderActionStatusTP.OrderActionStatus getorderActionStatus();
    public abstract void setorderActionStatus(OrderActionStatusTP.OrderActionStatus orderActionStatus);
	

    public abstract ActionTypeTP.ActionType getorderTypeName();
    public abstract void setorderTypeName(ActionTypeTP.ActionType orderTypeName);
	

    /** The due date of the order action. */
    public abstract Date getdueDate();
    public abstract void setdueDate(Date dueDate);
	

    /** The early date of the order action. */
    public abstract Date getearlyDate();
    public abstract void setearlyDate(Date earlyDate);
	

    /** Relation between this OA and its parent. */
    public abstract OrderActionParentRelationTP.OrderActionParentRelation getparentRelation();
    public abstract void setparentRelation(OrderActionParentRelationTP.OrderActionParentRelation parentRelation);
	

    /** Indication of whether this action serves as a 'main' OA. */
    public abstract BooleanValTP.BooleanVal getisMain();
    public abstract void setisMain(BooleanValTP.BooleanVal isMain);
	

    /** The mile stone of the order action */
    public abstract BooleanValTP.BooleanVal getisMileStoneDone();
    public abstract void setisMileStoneDone(BooleanValTP.BooleanVal isMileStoneDone);
	

  /**
   * The CaseId to which this order action belongs.
   */
  public abstract String getcaseId();
  public abstract void setcaseId(String caseId);
	

  /**
   * The original CaseId which has been assigned to this order action.
   */
   public abstract String getinitialCaseId();
   public abstract void setinitialCaseId(String initialCaseId);
	

  /**
   * The active case_id which have been assigned to this order action.
   */
   public abstract String getactiveCaseId();
   public abstract void setactiveCaseId(String activeCaseId);


  public abstract ListSet getOA_MILESTONEs();
  public abstract void setOA_MILESTONEs(ListSet oAMILESTONs);
  public abstract boolean addOA_MILESTONEs(BxMilestoneRs o);


  public abstract ApItem getAPITEM_REL();

  public abstract void setAPITEM_REL(ApItem value);


  /**
   * The explicit number of items.
   */
  public abstract int getquantity();
  public abstract void setquantity(int quantity);


  public abstract OmOrderActionAddition getORDER_ACTION_ADDITION();
  public abstract void setORDER_ACTION_ADDITION(OmOrderActionAddition ORDER_ACTION_ADDITION);


  public abstract String getxmlFileName();
  public abstract void setxmlFileName(String xmlFileName);
	

  /**
   * The reason for cancellation.
   */
  protected abstract String getcancelReason();
  protected abstract void setcancelReason(String cancelReason);

		
	/**
   * The file path of the xml file to create.
   */
  public abstract String getxmlFilePath();
  public abstract void setxmlFilePath(String xmlFilePath);
	

  /**
   * The ICS implementation library used for executing the corresponding ICS templates.
   */
  protected abstract ImplLib geticsImplLib();
  protected abstract void seticsImplLib(ImplLib icsImplLib);
	

  /**
   * Transient field holds the system cancellation reason for current order action.
   */
  protected abstract SystemOACancelReasonTP.SystemOACancelReason getsystemCancelReason();
  protected abstract void setsystemCancelReason(SystemOACancelReasonTP.SystemOACancelReason systemCancelReason);
	

  /**
   * Order which manages the order action.
   */
  public abstract OmOrder getorder();
  public abstract void setorder(OmOrder order);
	

    /** Language referenced from order. */
    protected abstract LanguageCodeTP.LanguageCode getlanguage();
    protected abstract void setlanguage(LanguageCodeTP.LanguageCode value);
	

    protected abstract String getownerRole();
    protected abstract void setownerRole(String value);
	

    protected abstract String getprivsKey();
    protected abstract void setprivsKey(String value);
	

	/** Parents order action associate id. */
	protected abstract String getparentAssociateId();
	protected abstract void setparentAssociateId(String value);
	

    protected abstract ListSet getASSOCIATED_OAs();
    protected abstract void setASSOCIATED_OAs(ListSet assOCIATEDOAs);

    protected abstract boolean addASSOCIATED_OAs(OmOrderAction o);
	

  protected abstract int getqSequenceNum();
  protected abstract void setqSequenceNum(int qSequenceNum);
	

    protected abstract ListSet getAP_VERSIONs();
    protected abstract void setAP_VERSIONs(ListSet AP_VERSIONs);
    protected abstract boolean addAP_VERSIONs(ApVersion o);

	
    protected abstract ListSet getOA_ASSIGNMENTs();
    protected abstract void setOA_ASSIGNMENTs(ListSet OA_ASSIGNMENTs);
    protected abstract boolean addOA_ASSIGNMENTs(Assignment o);
    protected abstract boolean removeOA_ASSIGNMENTs(Assignment o);
	

    protected abstract ListSet getOA_ASSIGNMENT_HISTORYs();
    protected abstract void setOA_ASSIGNMENT_HISTORYs(ListSet OA_ASSIGNMENT_HISTORYs);
    protected abstract boolean addOA_ASSIGNMENT_HISTORYs(AssignmentHistory o);
    protected abstract boolean removeOA_ASSIGNMENT_HISTORYs(AssignmentHistory o);
	

    protected abstract ListSet getNEG_ASSIGNMENTs();
	

	// Element type names of the multi-valued links
	public static final String atch$ALQT_GROUPs$ElementType = "mellano.oms.alcore.QtGroup";
	public static final String atch$attachments$ElementType = "mellano.oms.oem.OmAttachment";
	public static final String atch$OA_MILESTONEs$ElementType = "mellano.oms.bpaproxy.BxMilestoneRs";
	public static final String atch$ASSOCIATED_OAs$ElementType = "mellano.oms.oem.OmOrderAction";
	public static final String atch$AP_VERSIONs$ElementType = "mellano.oms.apcore.ApVersion";
	public static final String atch$OA_ASSIGNMENTs$ElementType = "mellano.oms.ahi.Assignment";
	public static final String atch$OA_ASSIGNMENT_HISTORYs$ElementType = "mellano.oms.ahi.AssignmentHistory";
	public static final String atch$NEG_ASSIGNMENTs$ElementType = "mellano.oms.ahi.Assignment";
	

	/**
	 * This is static, so setassignmentType changes the value for every order action in the
	 * process.
	 */
	public static String assignmentType = "T";
	public static String getassignmentType() {
		return assignmentType;
	} 
	public static void setassignmentType(String value) {
		assignmentType = value;
	}

}
