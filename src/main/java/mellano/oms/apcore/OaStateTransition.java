package mellano.oms.apcore;

import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.APSubStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.oshooks.OmHooks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/*!
  * 
  * class Name  : 	OaStateTransition
  * Scope Name  : 	APCORE_API
  *   
  * Description :  	This class is designed as a singleton holding the legal state transitions.
  * Temporary transitions are kept in the session and checked after the permanent ones.
  * Use getOaStateTransition to obtain the singleton.
*!
  */

public abstract class OaStateTransition extends IlEntity
	implements BusinessObject, NonTransactional, OnCreate
{
	public static final String atch$OaStateTransition$NoTransaction = "Y"+"es";
	public static final String atch$OaStateTransition$PrimaryKey = "ObjName";
	public static final String atch$legalTrans$ElementType = "mellano.oms.apcore.OaTransition";
	private static final int initialSize = 64;
	
	public static mellano.oms.infra.IlEntity find(String pk) {
	    return (mellano.oms.infra.IlEntity)mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(OaStateTransition.class,pk);
	}
	public static mellano.oms.infra.IlEntity create(String pk)
							throws mellano.epi.datamanager.DataManagerException {
		return (mellano.oms.infra.IlEntity)mellano.epi.datamanager.DataManagerFactory.get()
							.create(OaStateTransition.class,pk);
	}

@Override 
public void onCreate(){
	super.onCreate();
	// Starting with an empty set means getlegalTrans is never unset. If the query in Initialize
	// fails, lookups scan an empty list instead of failing on null.
	setlegalTrans(mellano.epi.util.EpiCollections.EMPTY_LISTSET);
}

        protected abstract mellano.epi.util.ListSet getlegalTrans();
        protected abstract void setlegalTrans(mellano.epi.util.ListSet legalTrans);

    // members
    static public boolean isExist = false;
    private static OaStateTransition singleton = null;  // singleton instance of the global state machine
    
    /**
     * This method should ALWAYS be returning the singeton.
     * @return The singelton instance.
     */
    public static synchronized OaStateTransition getOaStateTransition()
    {
		try {
		    // A failed Initialize leaves isExist false, so later calls retry the load.
		    if (singleton == null || !isExist) 
				Initialize();
		    return singleton;
		}
		catch (Exception e)
		  {
		    IlMessage msg = new IlMessage(3009,  e, true);
		    mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		    return null;
		  }				
    }
    
	/*
    create a OaStateTransition object from DB in order to be a singelton
	*/
	public static synchronized ErrorCode Initialize()
	{
		try {
			// isExist is cleared first and set only after the legal transitions are stored. It
			// stays false whenever loading fails.
			isExist = false;
			// The singleton's primary key is the class's full name. singleton is set here, before
			// the query, so a query failure leaves an instance holding only the empty set from
			// onCreate. The stored one is reused when loading is retried.
			singleton = (OaStateTransition)find("mellano.oms.apcore.OaStateTransition");
			if (singleton == null)
				singleton = (OaStateTransition)create("mellano.oms.apcore.OaStateTransition");
			IlQueryHolder ilQueryH = new IlQueryHolder();
			ErrorCode res = mellano.oms.infra.IlQuery.getTheQuery("OATRANSITIONByStateAndAction", ilQueryH);
			if ( res != ErrorCode.successCN){
				return ErrorCode.errorCN;
			}
			IlQuery ilQuery = ilQueryH.value;
			ListSet resultList = new mellano.epi.util.TypedListSet( java.lang.Object.class );
			if (ilQuery.executeQuery( resultList ) != ErrorCode.successCN) {
				return ErrorCode.errorCN;
			}		
			singleton.setlegalTrans(resultList);
			isExist = true;
			return ErrorCode.successCN;
		}
		catch (Exception e)
		  {
		    IlMessage msg = new IlMessage(3009,  e, true);
		    mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		    return ErrorCode.errorCN;
		  }		
	}
	
	/**
	Return a list of action which are legal in a given state.
	@param iState - The state
	@return List of legal actions
	*/
	public static List getAvailableActionsStatic(mellano.oms.infra.domains.APStatusTP.APStatus iState)
	{
		try {
			OaStateTransition stateTransObj = null;
			stateTransObj = getOaStateTransition();
			// If getOaStateTransition returned null, this throws and the caller receives an empty,
			// immutable list.
			return stateTransObj.getAvailableActions(iState);
		}
		catch (Exception e)
		  {
		    IlMessage msg = new IlMessage(3009,  e, true);
		    mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		    return Collections.EMPTY_LIST;
		  }		
	}
	
	public static List<ActionTypeTP.ActionType> getAvailableActionsStatic(APStatusTP.APStatus iState, APSubStatusTP.APSubStatus iSubState) {
		try {
			OaStateTransition stateTransObj = null;
			stateTransObj = getOaStateTransition();
			return stateTransObj.getAvailableActions(iState, iSubState);
		}
		catch (Exception e)
		  {
		    IlMessage msg = new IlMessage(3009,  e, true);
		    mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		    return Collections.EMPTY_LIST;
		  }		
	}
	
	/**
	Check whether the given state and action lead to the given next state.
	@param iState - The source state
	@param iAction - The action
	@param iNextState - The expected next state
	@return true if the transition is legal
	*/			
	public boolean isLegalTransition(mellano.oms.infra.domains.APStatusTP.APStatus iState, mellano.oms.infra.domains.ActionTypeTP.ActionType iAction, mellano.oms.infra.domains.APStatusTP.APStatus iNextState){
		try {				
			// The permanent transition key is the string form of the state, then "__", then the
			// string form of the action. For state "A" and action "B" the key is "A__B". Permanent
			// transitions are found by key, not by scanning legalTrans.
			String name = Utils.strCast( iState ) + "__" + Utils.strCast( iAction );
			OaTransition transObj = OaTransition.find(name);
			// A permanent match decides the result. Session transitions are not consulted even
			// when its next state differs from iNextState.
			if (transObj != null) 
				return (iNextState == transObj.getNextStateVal());

			// check for temp transitions
			ListSet tempTransitions = getSessionTransitions();
			Iterator itr = tempTransitions.iterator();
			while( itr.hasNext() ){
				OaTransition iter = (OaTransition)itr.next(); 
				// Only the first session transition with the same state and action instances
				// decides. Both are compared by reference.
				if (iter.getStateVal() == iState && iter.getActionVal() == iAction) 
					return (iNextState == iter.getNextStateVal());
			}
			return false;
		}
		catch (Exception e)
		  {
		    IlMessage msg = new IlMessage(3009,  e, true);
		    mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		    return false;
		  }				
	}

	/**
	Check whether the given state, sub state and action lead to the given next state.
	@param iState - The source state
	@param iSubState - The source sub state
	@param iAction - The action
	@param iNextState - The expected next state
	@return true if the transition is legal
	*/			
	public boolean isLegalTransition(mellano.oms.infra.domains.APStatusTP.APStatus iState, APSubStatusTP.APSubStatus iSubState, mellano.oms.infra.domains.ActionTypeTP.ActionType iAction, mellano.oms.infra.domains.APStatusTP.APStatus iNextState){
		try {
			String name = Utils.strCast( iState ) + "__" + Utils.strCast( iAction );
			OaTransition transObj = OaTransition.find(name);
			// Unlike the three-argument form, a permanent match that fails the sub-state or
			// next-state test falls through to the session transitions.
			if ((transObj != null) && checkStateTransitionBySubState(transObj, iSubState) && (iNextState == transObj.getNextStateVal())) { 
				return true;
			}
			
			// check for temp transitions
			ListSet tempTransitions = getSessionTransitions();
			Iterator itr = tempTransitions.iterator();
			while( itr.hasNext() ){
				OaTransition iter = (OaTransition)itr.next(); 
				// Here every condition must hold on the same entry, so later session entries are
				// still tried when an earlier one has a different next state.
				if (iter.getStateVal() == iState && iter.getActionVal() == iAction && checkStateTransitionBySubState(iter, iSubState) && (iNextState == iter.getNextStateVal())) 
					return true;
			}
			return false;
		}
		catch (Exception e)
		  {
		    IlMessage msg = new IlMessage(3009,  e, true);
		    mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		    return false;
		  }		
	}

	/**
	Check whether the given action is legal in the given state.
	@param iState - The source state
	@param iAction - The action
	@return true if the action is legal
	*/
	public boolean isLegalAction(mellano.oms.infra.domains.APStatusTP.APStatus iState, mellano.oms.infra.domains.ActionTypeTP.ActionType iAction) {
		try {
			String name = Utils.strCast( iState ) + "__" + Utils.strCast( iAction );
			OaTransition transObj = OaTransition.find(name);
			// Any permanent transition for this key makes the action legal, whatever its next
			// state.
			if (transObj != null){
				return true;
			}

			// check for temp transitions
			ListSet tempTransitions = getSessionTransitions();
			Iterator itr = tempTransitions.iterator();
			while( itr.hasNext() ){
				OaTransition iter = (OaTransition)itr.next(); 
				if (iter.getStateVal() == iState && iter.getActionVal() == iAction) {
					return true;
				}
			}
			return false;
		}
		catch (Exception e)
		  {
		    IlMessage msg = new IlMessage(3009,  e, true);
		    mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		    return false;
		  }				
	}	

	/**
	Check whether the given action is legal in the given state and sub state.
	@param iState - The source state
	@param iSubState - The source sub state
	@param iAction - The action
	@return true if the action is legal
	*/			
	public boolean isLegalAction(mellano.oms.infra.domains.APStatusTP.APStatus iState, APSubStatusTP.APSubStatus iSubState, mellano.oms.infra.domains.ActionTypeTP.ActionType iAction) {
		try {
			String name = Utils.strCast( iState ) + "__" + Utils.strCast( iAction );
			OaTransition transObj = OaTransition.find(name);
			if ((transObj != null) && checkStateTransitionBySubState(transObj, iSubState)) { 
				return true;
			}

			// check for temp transitions
			ListSet tempTransitions = getSessionTransitions();
			Iterator itr = tempTransitions.iterator();
			while( itr.hasNext() ){
				OaTransition iter = (OaTransition)itr.next(); 
				if (iter.getStateVal() == iState && iter.getActionVal() == iAction && checkStateTransitionBySubState(iter, iSubState) ) {
					return true;
				}
			}
			return false;
		}
		catch (Exception e)
		  {
		    IlMessage msg = new IlMessage(3009,  e, true);
		    mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		    return false;
		  }				
	}	
	
	/**
	Return the state change made of a give state and action.
	@param iState - The source state
	@param iAction - The action
	@return the new state given the state and the action
	*/	
	public mellano.oms.infra.domains.APStatusTP.APStatus getNextState(mellano.oms.infra.domains.APStatusTP.APStatus iState, mellano.oms.infra.domains.ActionTypeTP.ActionType iAction) 
	{
		try {				
			String name = Utils.strCast( iState ) + "__" + Utils.strCast( iAction );
			OaTransition transObj = OaTransition.find(name);
			if (transObj != null) 
				return transObj.getNextStateVal();

			// check for temp transitions
			ListSet tempTransitions = getSessionTransitions();
			Iterator itr = tempTransitions.iterator();		
			while( itr.hasNext() ){
				OaTransition iter = (OaTransition)itr.next();	
				if (iter.getStateVal() == iState && iter.getActionVal() == iAction) 
					return iter.getNextStateVal();
			}
			// null means no permanent or session transition exists for this state and action.
			return null;
		}
		catch (Exception e)
		  {
		    IlMessage msg = new IlMessage(3009,  e, true);
		    mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		    return null;
		  }			
	}
	
	public boolean checkStateTransitionBySubState(OaTransition transition, APSubStatusTP.APSubStatus subState) {
		
		// A transition whose sub state is APSubStatusTP.DE matches any requested sub state.
		// Otherwise the sub states must be the same instance.
		if (transition.getSubStateVal() == APSubStatusTP.DE || subState == transition.getSubStateVal()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	Return the state change made of a give state, sub state and action.
	@param iState - The source state
	@param iSubState - The source sub state
	@param iAction - The action
	@return the new state given the state and the action
	*/	
	public mellano.oms.infra.domains.APStatusTP.APStatus getNextState(mellano.oms.infra.domains.APStatusTP.APStatus iState, APSubStatusTP.APSubStatus iSubState, mellano.oms.infra.domains.ActionTypeTP.ActionType iAction) {
		try {
			String name = Utils.strCast( iState ) + "__" + Utils.strCast( iAction );
			OaTransition transObj = OaTransition.find(name);
			if ((transObj != null) && checkStateTransitionBySubState(transObj, iSubState)) {
				return transObj.getNextStateVal();
			}

			// check for temp transitions
			ListSet tempTransitions = getSessionTransitions();			
			Iterator itr = tempTransitions.iterator();
			while( itr.hasNext() ){
				OaTransition iter = (OaTransition)itr.next();	
				if (iter.getStateVal() == iState && iter.getActionVal() == iAction && checkStateTransitionBySubState(iter, iSubState)) {
					return iter.getNextStateVal();
			}}
			return null;
		}
		catch (Exception e)
		  {
		    IlMessage msg = new IlMessage(3009,  e, true);
		    mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		    return null;
		  }			
	}
	
	/**
	Return a list of action which are legal in a given state.
	@param iState - The state
	@return List of legal actions
	*/	
	public List getAvailableActions(mellano.oms.infra.domains.APStatusTP.APStatus iState)
	{
		try {
			// Permanent actions come first, then session actions. An action present in both is
			// listed twice.
			List validActions = new TypedList(ActionTypeTP.ActionType.class);   
			// check for permanent transitions
			Iterator itr = getlegalTrans().iterator();
			while( itr.hasNext() ){ 
				OaTransition iter = (OaTransition)itr.next(); 
				if (iter.getStateVal() == iState) {
					validActions.add( iter.getActionVal() );
				}
			}
	
			// check for temp transitions		
			ListSet tempTransitions = getSessionTransitions();
			Iterator sessionItr = tempTransitions.iterator();
			while( sessionItr.hasNext() ) {
				OaTransition iter = (OaTransition)sessionItr.next(); 
				if (iter.getStateVal() == iState)					
					validActions.add( iter.getActionVal() );
			}
			return validActions;
		}
		catch (Exception e)
		  {
		    IlMessage msg = new IlMessage(3009,  e, true);
		    mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		    return Collections.EMPTY_LIST;
		  }					
	}
	
	/**
	 * This overload has no catch, so exceptions reach the caller instead of the message stack.
	 */
	public List<ActionTypeTP.ActionType> getAvailableActions(APStatusTP.APStatus iState, APSubStatusTP.APSubStatus iSubState) {
		List<OaTransition> exactMatchTransitions = new ArrayList<>();
		List<OaTransition> approxMatchTransitions = new ArrayList<>();
		// check for permanent transitions
		Iterator itr = getlegalTrans().iterator();
		while (itr.hasNext())
		{ 
			OaTransition iter = (OaTransition)itr.next(); 
			if (iter.getStateVal() == iState)
			{
				// The exact test comes first. When iSubState is itself APSubStatusTP.DE, the DE
				// transitions land in the exact list, and the approximate list stays empty.
				if (iter.getSubStateVal() == iSubState) {
					exactMatchTransitions.add(iter);
				} else if(iter.getSubStateVal() == APSubStatusTP.DE) {
					approxMatchTransitions.add(iter);
				}
			}
		}

		// check for temp transitions
		ListSet tempTransitions = getSessionTransitions();
		itr = tempTransitions.iterator(); 
		while( itr.hasNext() ){
			OaTransition iter = (OaTransition)itr.next(); 
			if (iter.getStateVal() == iState) {
				if (iter.getSubStateVal() == iSubState) {
					exactMatchTransitions.add(iter);
				} else if(iter.getSubStateVal() == APSubStatusTP.DE) {
					approxMatchTransitions.add(iter);
				}
			}
		}

		// Which of the two candidate lists is used is decided by the hook. The order of the
		// returned actions follows the list it returns.
		List<OaTransition> filteredOaTransitions = OmHooks.filterTransitionsBySubStatus(exactMatchTransitions, approxMatchTransitions, iSubState);
		List<ActionTypeTP.ActionType> filteredActions = new ArrayList<>();
		for (OaTransition stateTrans : filteredOaTransitions) {
			filteredActions.add(stateTrans.getActionVal());
		}
		return filteredActions;
	}	
	
	/**
	temporary addition of a transition, which means a temporary addition of an action 
	to the list of legal actions of a given state.
	@param state - The state
	@param action - The action
	@param nextState - The new state
	*/				
	public static void addTempTransition(mellano.oms.infra.domains.APStatusTP.APStatus state, mellano.oms.infra.domains.ActionTypeTP.ActionType action, mellano.oms.infra.domains.APStatusTP.APStatus nextState)
	{
		try {
			ListSet transitions = getSessionTransitions();
			// The key is a generated id, not the state__action form used by the lookups. This
			// transition is reached only by scanning the session list. Its sub state is not set
			// here.
			OaTransition tempTransition = OaTransition.create( mellano.epi.util.IdGen.uniqueId() );
			tempTransition.setState( state );
			tempTransition.setAction( action );
			tempTransition.setNextState( nextState );	
			// Adding the same state, action and next state twice creates two entries.
			transitions.add( tempTransition );	
		}
		catch (Exception e)
		  {
		    IlMessage msg = new IlMessage(3009,  e, true);
		    mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		  }				
	}
	
	/**
	remove a temporary transition, which means a temp removal of an action 
	from the list of legal actions of a given state.
	@param state - The state
	@param action - The action
	@param nextState - The new state
	*/	
	public static void removeTempTransition(mellano.oms.infra.domains.APStatusTP.APStatus state, mellano.oms.infra.domains.ActionTypeTP.ActionType action, mellano.oms.infra.domains.APStatusTP.APStatus nextState)
	{
		try {
			ListSet transitions = getSessionTransitions();		
			Iterator itr = transitions.iterator(); 
			while( itr.hasNext() ){
				OaTransition c = (OaTransition)itr.next(); 
				// All three values must match by reference.
				if (   c.getActionVal() == action 
					 && c.getStateVal() == state 
					 && c.getNextStateVal() == nextState) {
					// Removing through the iterator avoids modifying the set while it is being
					// iterated.
					itr.remove();
					// Only the first match is removed. A transition added twice needs two calls.
					break;
				}
			}
		}
		catch (Exception e)
		  {
		    IlMessage msg = new IlMessage(3009,  e, true);
		    mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		  }				
	}

	public static void clearAllTempTransitions()
	{
		try {
			// This clears every temporary transition in the current session, not just those added
			// by one caller.
			IlSession.getSession().removeAllTransitions();
		}
		catch (Exception e)
		  {
		    IlMessage msg = new IlMessage(3009,  e, true);
		    mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		  }		
	}
	
	private static ListSet getSessionTransitions()
	{
		// Temporary transitions live in the current session, so each session sees only its own.
		return IlSession.getSession().getOrCreateTransitions();
	}
}
