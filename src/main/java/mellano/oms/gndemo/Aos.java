package mellano.oms.gndemo;

import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.IdGen;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.oms.apqs.DisplayedTab;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APTabNameTP;
import mellano.oms.infra.domains.DaStateTP;
import mellano.oms.pc.PcCatalogItem;

import java.util.Iterator;
import java.util.List;


/**
 * The <code>Aos</code> class defines a product element similar to a technology.
 * <p>
 * The AOS has a <code>areaOfServices</code> attribute - this describes the
 * services area (a set of states) to which this AOS applies.
 * <p>
 *  
 */

public abstract class Aos extends mellano.oms.osproduct.ApTech implements Persistent, OnCreate {

		// Satisfy JET
	protected abstract mellano.epi.util.ListSet getareaOfServices();
	protected abstract void setareaOfServices(mellano.epi.util.ListSet value);
	protected abstract boolean addareaOfServices(State value);

	/**
	 * Attribute handle used by setField in setAreaOfServicesVal.
	 */
	public static final Attribute _areaOfServices = 
		Utils.requireAttribute(Aos.class, "areaOfServices");
	/**
	 * Declares that areaOfServices elements are State entities.
	 */
	public static final String atch$areaOfServices$ElementType = "mellano.oms.gndemo.State";

	public static final String atch$Aos$PrimaryKey = "ObjName";

	public static IlEntity find(String pk) {
	    return (IlEntity) mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(mellano.oms.gndemo.Aos.class, pk);
	}

	public static IlEntity create(String pk)
		throws mellano.epi.datamanager.DataManagerException {
	    return (IlEntity) mellano.epi.datamanager.DataManagerFactory.get().create(mellano.oms.gndemo.Aos.class, pk);
	}
	// EndSatisfyJET


/**
 * Initialization method called on creation
 */
	public void onCreate()
	{
		// The parent initialization runs first. The area then starts as an empty list rather than
		// unset.
		super.onCreate();
	
		// Initialize the area of services as an empty list
		this.setareaOfServices(mellano.epi.util.EpiCollections.EMPTY_LISTSET);
	}

	/**
	 * Getter for the <code>areaOfServices</code> attribute (type
	 * <code>ListSet</code>)
	 * <p>
	 * The area of services is a list of states (states that are associated with
	 * this service). Thus, the area of services is a set of <code>
	 * State</code>
	 * elements.
	 * 
	 * @return <code>ListSet</code> - ListSet containing the elements of the
	 *         area of services.
	 */
	 public ListSet getAreaOfServicesVal ()
	 {
		 try
		 {
		     // Any exception is reported as message 3009 and yields an empty set, so callers
		     // cannot tell a failure from an empty area.
		     return (this.getareaOfServices());
		 }
		 catch (Exception e)
		 {
			 IlMessage msg = new IlMessage(3009, e, true);
			 IlSession.getSession().getMessageStack().push(msg);					  
			 return EpiCollections.EMPTY_LISTSET;		            
		 }	 
	 }
	
	/**
	 * Setter for the <code> areaOfServices</code> attribute 
	 *  
	 * @param newval 
	 *            - ListSet containing the elements of State which are the new
	 *            area of services.
	 * 
	 * @return ErrorCode - success or error
	 */
	public ErrorCode setAreaOfServicesVal (ListSet newval)
	{	
		
		 try
		 {						 
	         // The area is emptied before setField. If setField fails or throws, the attribute
	         // stays empty rather than keeping its previous states.
	         this.setareaOfServices(EpiCollections.EMPTY_LISTSET);
		     return(setField(_areaOfServices, newval));
		 }
		 catch (Exception e)
		 {
			 IlMessage msg = new IlMessage(3009, e, true);
			 IlSession.getSession().getMessageStack().push(msg);					  
			 return ErrorCode.errorCN;		            
		 }	 
	}
	
	/**
	 * Add one state to the areaOfServices set if it is not already there.
	 * 
	 * @param iState
	 *            - DaState state code 
	 * 
	 * @return ErrorCode - success or error
	 */
	public ErrorCode updateState (DaStateTP.DaState iState)
	{
		try
		{
         State newState=null;
		 ErrorCode status=null;
		         
		 // Duplicates are found by a linear scan comparing state codes. The isEmpty check only
		 // skips the loop for an empty area.
		 if (!getareaOfServices().isEmpty())		         
		 {
			 for (Iterator iter = getareaOfServices().iterator(); iter.hasNext();)
			 {
		        State lState = (State)iter.next();
                if (lState.getStateCodeVal().equals (iState))
                {
                	// The state already exists
		  	        return ErrorCode.successCN;
                }
			 }
		 }
		 // The state was not found in areaOfServices - add it
		 IlEntityHolder newStateH = new IlEntityHolder(newState);
		 // The new State is added only after both creation and setting its code succeed. On either
		 // failure the area is unchanged.
		 status=Factory.createEntity (State.class,newStateH);
		 newState = (State)newStateH.value;
		
		 if (status != ErrorCode.successCN)
	     {
	 	   // Problem creating the state 	
		   return ErrorCode.errorCN;  
	     }
		 
		 // Update the state code
		 status=newState.setStateCodeVal(iState);
         if (status != ErrorCode.successCN)
         {
  	       // Problem with the state code 
	       return ErrorCode.errorCN;  
         }
	     else
	     {
		   // add the new state
		   addareaOfServices (newState); 
	  	  
	     }
         // Reaching here means setStateCodeVal succeeded, so this is always successCN.
         return status;
		 	
		 
		} 
		 
       catch (Exception e)
	   {
		 IlMessage msg = new IlMessage(3009, e, true);
		 IlSession.getSession().getMessageStack().push(msg);					  
		 return ErrorCode.errorCN;		            
	   }	 
	}
	
	/**
	 * Perform object related default attributes (on top of the catalog default
	 * attributes).
	 * 
	 * @param iCatalogItem
	 *            - the catalog item to be loaded
	 * @return <code>ErrorCode</code> as return value
	 */
	protected ErrorCode initDefaultAttributes (PcCatalogItem iCatalogItem)
	{		
	 try
	   {
		 State stateObj=null;
		 ListSet setOfStatesObj = new TypedListSet (State.class);
		 
		 // Catalog defaults are applied first. If they fail, no default state is built.
		 if (super.initDefaultAttributes(iCatalogItem) != ErrorCode.successCN)
		 {
		    return ErrorCode.errorCN;	// Problem initializing the catalog	defaults 
	 	 }
		 // Initialize the default state as 'All states' set		
		 // Allocate the state object
		 IlEntityHolder stateObjH = new IlEntityHolder(stateObj);         
	     if (Factory.createEntity("mellano.oms.gndemo.State", stateObjH) != ErrorCode.successCN)
		 {
            // Problem in creating a State object
		    stateObj = (State)stateObjH.value;
            return ErrorCode.errorCN;		
	     }
	     stateObj = (State)stateObjH.value;
		 // The DA state code is initialized to the empty code
		 stateObj.setStateCodeVal((DaStateTP.DaState)DaStateTP.def.findByCode(""));
		 // The default area holds a single State with the empty state code and the all-states flag
		 // set, standing for 'All states'.
		 stateObj.setIsAllStateVal(true); 
	  
		 // Add this state to the list
		 setOfStatesObj.add(stateObj);
	  
		 // Set the area of services to this state
		 setAreaOfServicesVal(setOfStatesObj);
		 return ErrorCode.successCN;	// Success!!!!! 
	   }
	   
	   catch (Exception e)
	   {
	      IlMessage msg = new IlMessage(3009, e, true);
		  IlSession.getSession().getMessageStack().push(msg);					  
		  return ErrorCode.errorCN;		            
	   }
	}
	
	/**
	 * Overrides the <code>getDisplayTabs</code> method of the
	 * <code>ApTech</code> class, returning an AO display tab
	 * in addition to <code>ApTech</code> display tabs.
	 * 
	 * @return all display tabs of this entity
	 */
	public ListSet getDisplayTabs ()
	{
	
	 try
	 {  
	     DisplayedTab lTab = null;
		 ListSet lTabs = new TypedListSet(DisplayedTab.class);
		 ListSet genTabs = EpiCollections.EMPTY_LISTSET;
		 ListSet allTabs = new TypedListSet (DisplayedTab.class);
		 ErrorCode stat = null;
		 List	errorList = new TypedList(String.class);
		 List	tabNames = new TypedList(APTabNameTP.APTabName.class);
		 // The parent tabs come first in the result, followed by the AO tab built below.
		 genTabs = new ProtectableListSet (super.getDisplayTabs());

         tabNames.clear();
		 tabNames.add(APTabNameTP.AO);
   		 for(Iterator tabNameIterator=tabNames.iterator();tabNameIterator.hasNext();)
	 	 {
	    	     APTabNameTP.APTabName n = (APTabNameTP.APTabName)tabNameIterator.next();          
		     // If any tab fails, only an empty set is returned, so the parent tabs are lost too.
		     // Message 394 carries the DisplayedTab class name and "anonymous".
		     lTab = (DisplayedTab)DisplayedTab.create(IdGen.uniqueId());
  
		     if (lTab == null)
		     {
			    // Problem in creating Tab object
			    // Notify the error description + error code to caller
			 
			    errorList.clear();
			    errorList.add("mellano.oms.apqs.DisplayedTab");
			    errorList.add("anonymous");
       			 				
			    IlSession.getSession().getMESSAGE_STACKVal().push(394, errorList, null, null, null, null, 0);
			 
		 	    return EpiCollections.EMPTY_LISTSET;
		     }
		  
		     // Set the tab name
		     stat = lTab.setTabNameVal(n); 
		  
		     if (stat!= ErrorCode.successCN)
		     {
			    // Problem in setting TabName. 
			    // Notify the value description to caller

			    errorList.clear();
			    errorList.add(String.valueOf(n));
			 		 				 
			    // Message 283 carries the tab name that could not be set.
			    IlSession.getSession().getMESSAGE_STACKVal().push(283, errorList, null, null, null, null, 0);
	 
			    return EpiCollections.EMPTY_LISTSET;
		     }
		     else
		     {
			    // Success => add it
			    lTabs.add(lTab);
		     }
	 	}		
		 	  
		 // Done creating the additional DisplayTab objects. 
		 // Concatenate the tab attributes from the parent
		 allTabs.addAll(genTabs);
		 allTabs.addAll(lTabs);
		 return (allTabs);
     }
	 catch (Exception e)
	 {
	 	IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);					  
		return EpiCollections.EMPTY_LISTSET;		            
	 }				
	}
}
