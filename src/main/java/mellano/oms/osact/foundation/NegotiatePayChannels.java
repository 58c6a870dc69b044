package mellano.oms.osact.foundation;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.Base;
import mellano.oms.ahi.DisplayBase;
import mellano.oms.ahi.DisplayBaseHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.osmediation.MlCustomer;

/**
 * Base activity for negotiating pay channels. Subclasses supply storage for the tabs, the charge
 * display and both order action lists. Most methods report an exception as message 3009 on the
 * session stack and then return null or errorCN instead of throwing.
 */
public abstract class NegotiatePayChannels extends DistributePayments 
{
    public static final String atch$NegotiatePayChannels$PrimaryKey = "ObjName";    

    public static IlEntity find(String primaryKey)
    {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(NegotiatePayChannels.class, primaryKey);
    }

    public static IlEntity create(String primaryKey) throws DataManagerException
    {
        return (IlEntity) DataManagerFactory.get().create(NegotiatePayChannels.class, primaryKey);
    }        
    
	protected abstract NegotiatePayChannelsTab getpayChannelsTab();
	protected abstract void setpayChannelsTab(NegotiatePayChannelsTab payChannelsTab);
	protected abstract DispOrderCharges getm_dispOrderCharge();
    protected abstract void setm_dispOrderCharge(DispOrderCharges dispOrderCharge);   
	protected abstract NegotiateChargeSummeryTab getchargeSummeryTab();
	protected abstract void setchargeSummeryTab(NegotiateChargeSummeryTab chargeSummeryTab);
	
	    protected static final Attribute _payChannelsTab = Utils.requireAttribute(NegotiatePayChannels.class, "payChannelsTab");
	    protected static final Attribute _chargeSummeryTab = Utils.requireAttribute(NegotiatePayChannels.class, "chargeSummeryTab");
	   
	    private MlCustomer m_customer = null;
	    private String m_currency;
	    public static final String atch$m_synchronizedOrderActions$ElementType = "mellano.oms.oem.OmOrderAction";
	    public static final String atch$getOverrideDisp$Signature = "mellano.oms.osact.foundation.DispBillingCharge getOverrideDisp(String)";
	    public static final String atch$override$Signature = "mellano.oms.osact.foundation.DispOrderActionCharges override(String)";
	    public static final String atch$removeOverride$Signature = "mellano.oms.osact.foundation.DispOrderActionCharges removeOverride(String)";
	   
	   
	       
	       /**
	        * This method returns a reference to the MlCustomer object.
	        */
	       protected MlCustomer getm_customerVal()
	       {
	           return m_customer;
	       }
	   
	   
	       /**
	        * This method returns the currency as a String.
	        */
	       public String getm_currency()
	       {
	           try 
	           {   
	                       
	               return m_currency;
	   
	            
	           }
	           catch(Exception e)
	           {
	               IlMessage msg = new IlMessage(3009, e, true);
	               IlSession.getSession().getMessageStack().push(msg);
	               return null;
	           }
	       }
	   
	   
	       /**
	        * This method sets the value of m_currency.
	        */
	       public void setm_currency(String newval)
	       {
	           m_currency = newval;
	       }
	   
	   
	       /**
	        * This method returns a reference to the NegotiatePayChannelsTab object, creating it when missing.
	        */
	       public NegotiatePayChannelsTab getPayChannelsTabVal()
	       {
	           try 
	           {   
	               // The tab is created only once. Later calls return the stored instance even if
	               // the order actions have changed since then.
	               if(getpayChannelsTab() == null)
	               {
	                        DisplayBaseHolder payChannelsTabHolder = new DisplayBaseHolder(getpayChannelsTab());
	                   
	                   // Only errorCN counts as failure here. Any other code falls through and
	                   // stores whatever the holder then holds, which may still be null.
	                   if(DisplayBase.New("mellano.oms.osact.foundation.NegotiatePayChannelsTab",this,_payChannelsTab, payChannelsTabHolder) == ErrorCode.errorCN)
	                   {
	                       IlMessage msg = new IlMessage(153);
	                       IlSession.getSession().getMESSAGE_STACKVal().push(msg);
	   
	                       return null;
	                   }
	   
	                   setpayChannelsTab((NegotiatePayChannelsTab) payChannelsTabHolder.value);
	               }
	   
	            	  return getpayChannelsTab();
	            
	           }
	           catch(Exception e)
	           {
	               IlMessage msg = new IlMessage(3009, e, true);
	               IlSession.getSession().getMessageStack().push(msg);
	               return null;
	            }
	       }
	       
	       
	       
	       /**
	        * This method returns a reference to the NegotiateChargeSummeryTab object, creating it when missing.
	        */
	       public NegotiateChargeSummeryTab getChargeSummeryTabVal()
	       {
	           try 
	           {   
	               if(getchargeSummeryTab() == null)
	               {
	                        DisplayBaseHolder chargeSummeryTabHolder = new DisplayBaseHolder(getchargeSummeryTab());
	                   
	                   // Unlike the pay channels tab, any code other than successCN counts as
	                   // failure here.
	                   if(DisplayBase.New("mellano.oms.osact.foundation.NegotiateChargeSummeryTab",this,_chargeSummeryTab, chargeSummeryTabHolder) != ErrorCode.successCN)
	                   {
	                       IlMessage msg = new IlMessage(153);
	                       IlSession.getSession().getMESSAGE_STACKVal().push(msg);
	   
	                       return null;
	                   }
	   
	                   setchargeSummeryTab((NegotiateChargeSummeryTab) chargeSummeryTabHolder.value);
	               }
	   
	            	  return getchargeSummeryTab();
	            
	           }
	           catch(Exception e)
	           {
	               IlMessage msg = new IlMessage(3009, e, true);
	               IlSession.getSession().getMessageStack().push(msg);
	               return null;
	            }
	       }
	          
	       
	       
	       /**
	        * This method returns a ListSet object.
	        */
	       protected abstract ListSet getm_synchronizedOrderActions();
	    
	       
	      /**
	       * this method sets the value of the list of synchronizedOrderActions
	       * @param synchronizedOrderActions
	       */
	       protected abstract void setm_synchronizedOrderActions(ListSet synchronizedOrderActions);
	   
	   
	       /**
	        * This method adds an entity to the array of m_synchronizedOrderActions.
	        */
	       protected abstract boolean addm_synchronizedOrderActions(OmOrderAction orderAction);
	   
	   
	       /**
	        * This method removes an entity from the array of m_synchronizedOrderActions.
	        */
	       protected abstract boolean removem_synchronizedOrderActions (OmOrderAction orderAction);
	             
	              
	        /**
	        * This Method initializes the entire activity Tabs.
	        * It should be called by activities seeking screen interaction and therefore 
	        * extending from this Activitiy 
	        */
	        public ErrorCode initActivityTabs() 
	        {	  	
	        	  	 try {         
	        	 	      
	        	   	     // Each call replaces the charge display. Currency is copied into it once,
	        	   	     // so it must be set beforehand, and a later setm_currency does not reach
	        	   	     // the display.
	        	   	     setm_dispOrderCharge(DispOrderCharges.createDisp());
	          	         getm_dispOrderCharge().setm_currency(m_currency);
	                	   
	                   // The return value is ignored; success is judged by reading the field
	                   // again. The charge summary tab is not created here.
	                   getPayChannelsTabVal();   	 
	                   if (getpayChannelsTab() == null)
	                   {
	                	 return ErrorCode.errorCN;   
	                   }
	             
	                   return ErrorCode.successCN;	      
	        	  }       
	        	  catch (Exception e)
	        	  {
	                  IlMessage msg = new IlMessage(3009, e, true);      
	                  IlSession.getSession().getMessageStack().push(msg);
	                  return ErrorCode.errorCN;
	        	  }	     	  
	        	 
	        }
	   
	   
	        /**
	        * This Method initializes the customer, the currency, the default values
	        * and the activity Tabs of the activity.
	        */	    		    	  
	        public ErrorCode realInit(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus)
	    	{
	    	     	
	       	 try
	       	 {
	       	 	
	       	 	// Get the m_customer information       	 	
	       	 	m_customer = MlCustomer.getCustomerInfoForView(getorderActionRef().getCustomerIdVal());
                //Set m_currency to m_customer currency
                setm_currency(m_customer.getCurrencyVal());
	                   
	       	    // We should also prompt the form in this case.
	       	 	ioIsToPromptForm.value=true;
	  	        // Fills the synchronized order actions when they are empty. On failure, the form
	  	        // prompt flag is left true.
	  	        if (initDefaultValues(ioIsToPromptForm, oStatus) != ErrorCode.successCN)
	  	        {
                    return ErrorCode.errorCN; 
	             }	     
	    	           
	  	      //The InitUi logic to init the Activity Screen...
	    	  if (initActivityTabs() == ErrorCode.successCN)
	    		  	 {
	    		  	 // Nothing to show when there are no synchronized order actions
	    		  	 if(getm_synchronizedOrderActions().isEmpty())
	    		  		{
	    		  		// The result is still success; only the prompt is suppressed.
	    		  		ioIsToPromptForm.value = false;
	    		  		 return ErrorCode.successCN;
	    		  		}
	    			   return ErrorCode.successCN;  
	    		  	 }		
	    	  else 
	    		     return ErrorCode.errorCN;
	    	  
	       	 }
	       	 catch (Exception e)
	       	 {
	                IlMessage msg = new IlMessage(3009, e, true);      
                    IlSession.getSession().getMessageStack().push(msg);
                    return ErrorCode.errorCN;
	       	 }
	    
	    }	    
	        
	        
	        /**
	         * This method sets the default values:
	         * 1. ioIsToPrompt = true
	         * 2. Set the activity completion status to be success
	         */
	        protected ErrorCode initDefaultValues(BooleanHolder oIsToPromptForm, ActivityCompletionStatusHolder oStatus)
	        {
	        	 try 
	        	 {
	        	 		        		
	        	 	//Always prompt the form to the screen
	        		oIsToPromptForm.value = true;
	        		                
	        		//If synchronizedOrderActions is empty, initialize it with the process order actions 
	        		if (getm_synchronizedOrderActions().isEmpty())
	        		{   
	        		    // The holder starts with the current (empty) list, so getOrderActions can
	        		    // replace it.
	        		    ListSetHolder synchronizedOrderActionsHolder=new ListSetHolder(getm_synchronizedOrderActions());							
							if (getOrderActions(synchronizedOrderActionsHolder)!= ErrorCode.successCN)
								{
								// The holder's value is stored even on failure, so a partial or
								// empty result is kept.
								setm_synchronizedOrderActions(synchronizedOrderActionsHolder.value);
								return ErrorCode.errorCN;                                                       
								}       	        
	        	            setm_synchronizedOrderActions(synchronizedOrderActionsHolder.value);
	        	    } 
	                   
					// sets completion status to be success in any case	
					oStatus.value = Base.completionStatusSuccessCN;
					 
	                return ErrorCode.successCN;       	      	    	   	   	          	    
	        	 }
	        	 catch (Exception e)
	        	 {
	                IlMessage msg = new IlMessage(3009, e, true);      
	                IlSession.getSession().getMessageStack().push(msg);
	                return ErrorCode.errorCN;
	        	 }
	        }
	        
	        /**
	         * Gets the overridden dispute from the waive dispute list
	         * @param iDispID- the DispBillingCharge disp id 
	         * @return DispBillingCharge- (if found in list)/null (if not found in list)
	         */
	        public DispBillingCharge getOverrideDisp(String iDispID) 
	        {   
	       	try
	       	 {   
	       	 	// Any exception along this lookup chain is reported as 3009, and null is returned.
	       	 	DispBillingCharge billingCharge = (DispBillingCharge) DataManagerFactory.get().findByPrimaryKey(DispBillingCharge.class, iDispID);
	            DispOrderActionCharges dispOAC = billingCharge.getm_dispOACharges();
	       	 	return dispOAC.getOverrideDisp(billingCharge);
	       	 }
	       	 catch (Exception e)
	       	 {
	                IlMessage msg = new IlMessage(3009, e, true);      
	                IlSession.getSession().getMessageStack().push(msg);
	                return null;
	       	 }	             	        	 
	        }
	        
	        
	        /**
	         * updates the waive status of the overridden dispute
	         * @param iOverrideDispID- the overridden DispBillingCharge id 
	         * @return DispOrderActionCharges- the DispOrderActionCharges for the UI
	         */
	        public DispOrderActionCharges override(String iOverrideDispID) 
	        {    
	       	 	 try
	       	 	 { 
	       	 	     // The charge summary tab is read directly, without lazy creation. If it was
	       	 	     // never built, the call fails and null is returned with message 3009.
	       	 	     return getchargeSummeryTab().updateWaiveStatus(iOverrideDispID);   	 	
	       	 	 }
	       	 	 catch (Exception e)
	       	 	 {
	                IlMessage msg = new IlMessage(3009, e, true);      
	                IlSession.getSession().getMessageStack().push(msg);
	                return null;
	       	 	 }	       	       	 	 
	        }
	        
	        
	        /**
	         * updates the waive status of the overridden dispute
	         * @param iOverrideDispID- the overridden DispBillingCharge id  
	         * @return DispOrderActionCharges- the DispOrderActionCharges for the UI
	         */
	        public DispOrderActionCharges removeOverride(String iOverrideDispID) 
	        {          
	        	 try
	        	 { 
	 	       	     // This is the same updateWaiveStatus call as in override, so the direction of
	 	       	     // the change is decided there, not by which method is called.
	 	       	     return getchargeSummeryTab().updateWaiveStatus(iOverrideDispID);       	 	
	        	 }
	        	 catch (Exception e)
	        	 {
	                IlMessage msg = new IlMessage(3009, e, true);      
	                IlSession.getSession().getMessageStack().push(msg);
	                return null;
	        	 }
	        }
	           	        	          	     
	    /**
	      * Runs the activity for the given step instance through the ActivityManager.
	      */
	     public static void run(StepInst step)
	     {
	         ActivityManager.getInstance().runActivity(step);
	     }
	     
	     
	     /**
	       * The order actions used by getOrderActions: filled from the synchronized
	       * process objects, or from the process order action when not synchronized.
	       */
	    	     protected abstract ListSet getsyncOrderActions();
	     
	    	     protected abstract void setsyncOrderActions(ListSet syncOrderActions);
	    	     
	         public ErrorCode getOrderActions(ListSetHolder o_orderActions)
	         {    
	             try
	             {
	                 OmOrderAction orderAction = null;
	                 // The holder starts empty and is filled only by getOrderAction.
	                 OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);
	                  
	             	 //If syncOrderActions is empty, initialize it with the synchronized process objects.
	             	 if (getsyncOrderActions().isEmpty())
	                    {
	                     // The list is rebuilt from the synchronized process objects only while it
	                     // is empty. A non-empty list is reused as is.
	                     setsyncOrderActions(new UniqueList(getSynchronizedProcessObjects()));               	 
	                    }	             	         
	              	   //If there are sync order actions, return them
	                  o_orderActions.value = getsyncOrderActions();	 
	                  // A non-empty synchronized list always wins over the single process order
	                  // action.
	                  if(!o_orderActions.value.isEmpty())
	                     return ErrorCode.successCN;
	              
	              //Otherwise use the process order action when not synchronized.
	                  if (!isMarkedAsSynchronized())
	                    { 
	                         if (getOrderAction(orderActionH) == ErrorCode.successCN)
	                            {           
	                         	  // This one-element list becomes the stored sync list, so later
	                         	  // calls return it without asking getOrderAction again.
	                         	  UniqueList orderActionList = new UniqueList();
	                         	  orderActionList.add(orderActionH.value);    	                          
	                         	  setsyncOrderActions(orderActionList);
	                              o_orderActions.value = getsyncOrderActions();	                                
	                        	  return ErrorCode.successCN;
	                            }
	          
	                    }
	              // Reached when the activity is synchronized with no objects, or when
	              // getOrderAction fails. o_orderActions then holds the empty sync list assigned
	              // above.
	              return ErrorCode.errorCN;
	             }
	             catch (Exception e)
	             {
	               IlMessage msg = new IlMessage(3009, e, true);      
	               IlSession.getSession().getMessageStack().push(msg);
	               return ErrorCode.errorCN;
	             }       
	    }
	         
	       
	         
	          	  
	         /**
	       * set completion status
	       */
	          protected ErrorCode setActivityCompletionStatus(String orderActionId,
	                                                 ActivityCompletionStatusTP.ActivityCompletionStatus activityCompletionStatus)
	         {
	             try
	             {
	                 // Exceptions from the sync step update are reported as 3009 and turned into
	                 // errorCN.
	                 return setSyncStepCompletionStatus(orderActionId,
	                                                    activityCompletionStatus);
	             }
	             catch (Exception e)
	             {
	                IlMessage msg = new IlMessage(3009, e, true);      
	                IlSession.getSession().getMessageStack().push(msg);
	                return ErrorCode.errorCN;
	             }
	         }   
	          
	   
}
