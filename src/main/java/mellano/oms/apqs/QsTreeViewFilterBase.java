package mellano.oms.apqs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apcore.ApDatetime;
import mellano.oms.gui.UpUserProfile;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.NativeQueryHolder;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.FilterComboBoxTP;
import mellano.oms.infra.domains.FilterTypeIndicatorTP;
import mellano.oms.oqs.FilterBase;
import mellano.oms.oqs.QsDynamicBase;

import java.util.Date;

/**
 * @field[@stereotype=persistent;@persistence=transient]
 *        InstallationAddressId:String;
 *        ProvisionDateFrom:Date;
 *        ProvisionDateTo:Date;
 *        ProductStatus:APStatusTP.APStatus;
 *        ProductName:String;
 *        Ban:String;
 *        ApId:String;
 *        CurrentDate:Date;
 *        VersionState:APStateTP.APState;
 * @field[@stereotype=transient;@datatype=FilterComboBoxTP.FilterComboBox]
 *        FilterChoice;
 * @field[@stereotype=persistent;@persistence=transient;@LocateAttr=Yes;@datatype=String]
 *        ExtOARefNum;
 *        AssSN;
 *        InstallAddrDesc;
 *        PayChannelDescription;
 */
public abstract class QsTreeViewFilterBase
   extends FilterBase
   implements Persistent, NonTransactional, OnCreate, OnLoad
   
   {
   
   /**
    * @mellano.notrequired
    * @example [ersistent=transient;@stereotype=persistent ] Ban
    * ( "CUST_R.BAN"
    */
   
   public static final String atch$ban$PersistentAtrName = "CUST_R.BAN";
   
   /**
    * @mellano.notrequired
    * @example [ersistent=transient;@stereotype=persistent ] InstallationAddressId ( "EI.INSTAL_ADDRESS_ID"
    */
   
   public static final String atch$installationAddressId$PersistentAtrName = "EI.INSTAL_ADDRESS_ID";
   
   /**
    * @mellano.notrequired
    * @example [ersistent=transient;@stereotype=persistent ] ProvisionDateFrom
    * ( "AI.PROV_DATE"
    */
   
   public static final String atch$provisionDateFrom$PersistentAtrName = "AI.PROV_DATE";
   
   /**
    * @mellano.notrequired
    * @example [ersistent=transient;@stereotype=persistent ] ProvisionDateTo
    * ( "AI.PROV_DATE"
    */
   
   public static final String atch$provisionDateTo$PersistentAtrName = "AI.PROV_DATE";
   
   /**
    * @mellano.notrequired
    * @example [ersistent=transient;@stereotype=persistent ] ProductStatus
    * ( "AI.STATUS"
    */
   
   public static final String atch$productStatus$PersistentAtrName = "AI.STATUS";
   
   /**
    * @mellano.notrequired
    * @example [ersistent=transient;@stereotype=persistent ] ProductName
    * ( "N.NAME_TEXT"
    */
   
   public static final String atch$productName$PersistentAtrName = "N.NAME_TEXT";
   
   /**
    * @mellano.notrequired
    * @example [ersistent=transient;@stereotype=persistent ] ApId
    * ( "AI.AP_ID"
    */
   
   public static final String atch$apId$PersistentAtrName = "AI.AP_ID";
   
   /**
    * @mellano.notrequired
    * @example [ersistent=transient;@stereotype=persistent ] AssSN
    * ( "AF.SERVICE_ID"
    */
   
   public static final String atch$assSN$PersistentAtrName = "AF.SERVICE_ID";
   
   /**
    * @mellano.notrequired
    * @example [ersistent=transient;@stereotype=persistent ] ExtOARefNum
    * ( "ORDAC.EXT_REF_NUM"
    */
   
   public static final String atch$extOARefNum$PersistentAtrName = "ORDAC.EXT_REF_NUM";
   
   /**
    * @example [cateAttr=Yes;@L] extOARefNum ( "Yes"
    */
   
   public static final String atch$extOARefNum$LocateAttr = "Yes";
   
   /**
    * @example [ransaction=NoTransaction;@N] QsTreeViewFilterBase ( 
    */
   
   public static final String atch$QsTreeViewFilterBase$NoTransaction =
      "yes";
   
   /**
    * @example [imaryKey=ObjName;@Pr] QsTreeViewFilterBase ( "ObjName"
    */
   
   public static final String atch$QsTreeViewFilterBase$PrimaryKey =
      "ObjName";
   
   /**
    * @example [ropagate=NoTransaction;@P] QsTreeViewFilterBase ( "NoTransaction"
    */
   
   public static final String atch$QsTreeViewFilterBase$Propagate =
      "NoTransaction";
   
   /**
    * @example [igined=mellano.oms.infra.domains.FilterTypeIndicatorTP$FilterTypeIndicator;@S] loadFilter ( "ErrorCode loadFilter(
	mellano.oms.infra.domains.FilterTypeIndicatorTP$FilterTypeIndicator,
	java.lang.String,
	mellano.oms.oqs.FilterBase[])"
    */
   
   public static final String atch$loadFilter$Signature =
      "ErrorCode loadFilter( mellano.oms.infra.domains.FilterTypeIndicatorTP$FilterTypeIndicator, java.lang.String, mellano.oms.oqs.FilterBase[]"
      + ")";
   
   /**
    * The key is the primary key attribute ObjName, as given by
    * atch$QsTreeViewFilterBase$PrimaryKey.
    */
   public static IlEntity find (String aKey)
      {
      return (IlEntity)DataManagerFactory.get().findByPrimaryKey(QsTreeViewFilterBase.class, aKey);
      }
	  
   public QsTreeViewFilterBase() 
      {
	  super();
	  }
   
   /**
    * Creation goes through the data manager under this abstract class, so the concrete instance
    * comes from the factory.
    */
   public static IlEntity create (String aKey)
            throws DataManagerException
      {
      return (IlEntity)DataManagerFactory.get().create(QsTreeViewFilterBase.class, aKey);
      }
      
   /**
    * OnCreate implementation
    * @method [public]
    */
   @Override
   public void onCreate () 
      {
      // The base class is initialised before the fields of this class are reset.
      super.onCreate();
      // filterChoice starts as FilterComboBoxTP.AS, and every search criterion starts as null,
      // meaning no condition.
      setfilterChoice(FilterComboBoxTP.AS);
      setassSN(null);
      setextOARefNum(null);
      setinstallAddrDesc(null);
      setban(null);
      setpayChannelDescription(null);
      setinstallationAddressId(null);
      setprovisionDateFrom(null);
      setprovisionDateTo(null);
      setproductName(null);
      setproductStatus(null);
      }
   
   
   /**
    * OnLoad implementation
    * @method [public]
    */
   @Override
   public void onLoad () 
      {	  
	  // filterChoice is declared transient, so it is set again on every load and not only on
	  // create.
	  setfilterChoice(FilterComboBoxTP.AS);
      }
   
   /**
    * @field
    * @attrname [@man@ban]
    * @type [@tring@String
    * @access [@rw
    */
   public abstract String getban ();
   public abstract void setban (String aban);
   
   /**
    * @field
    * @attrname [@aymentChannelDescription]
    * @type [@tring@String
    * @access [@rw
    */
   public abstract String getpayChannelDescription ();
   public abstract void setpayChannelDescription (String apayChannelDescription);
   
   /**
    * @field
    * @attrname [@nstallationAddressId]
    * @type [@tring@String
    * @access [@rw
    */
   public abstract String getinstallationAddressId ();
   public abstract void setinstallationAddressId (String ainstallationAddressId);
   
   /**
    * @field
    * @attrname [@rovisionDateFrom]
    * @type [@ate@Date
    * @access [@rw
    */
   public abstract Date getprovisionDateFrom ();
   public abstract void setprovisionDateFrom (Date aprovisionDateFrom);
   
   /**
    * @field
    * @attrname [@rovisionDateTo]
    * @type [@ate@Date
    * @access [@rw
    */
   public abstract Date getprovisionDateTo ();
   public abstract void setprovisionDateTo (Date aprovisionDateTo);
   
   /**
    * @field
    * @attrname [@roductStatus]
    * @type [@PStatusTP@APStatusTP.APStatus
    * @access [@rw
    */
   public abstract APStatusTP.APStatus getproductStatus ();
   public abstract void setproductStatus (APStatusTP.APStatus aproductStatus);
   
   /**
    * @field
    * @attrname [@roductName]
    * @type [@tring@String
    * @access [@rw
    */
   public abstract String getproductName ();
   public abstract void setproductName (String aproductName);
   
   /**
    * @field
    * @attrname [@pIdVal]
    * @type [@tring@String
    * @access [@rw
    */
   public abstract String getapId ();
   public abstract void setapId (String aapId);
   
    /**
    * @field
    * @attrname [@urrentDate]
    * @type [@ate@Date
    * @access [@rw
    * @comment [urrent date]
    */
   public abstract Date getcurrentDate ();
   public abstract void setcurrentDate (Date acurrentDate);
   
    /**
    * @field
    * @attrname [@rsionState]
    * @type [@PStateTP@APStateTP.APState
    * @access [@rw
    */
   public abstract APStateTP.APState getversionState ();
   public abstract void setversionState (APStateTP.APState averionState);
   
   
   
   /**
    * @field
    * @attrname [@lterChoice]
    * @access [@rw
    */
   public abstract FilterComboBoxTP.FilterComboBox getfilterChoice ();
   public abstract void setfilterChoice (FilterComboBoxTP.FilterComboBox afilterChoice);
  
   
   public abstract String getassSN();
   public abstract void setassSN(String assSN);
   
   
   public abstract String getextOARefNum();
   public abstract void setextOARefNum(String extOARefNum);
  
  
   public abstract String getinstallAddrDesc();
   public abstract void setinstallAddrDesc(String installAddrDesc) ; 
    
   
   /**
    * The status from the base save is returned as is, and any exception becomes message 3009 and
    * errorCN.
    */
   @Override
   public ErrorCode saveFilter (String iFilterName, String iFilterDesc,String iQueryMethod)
      {
      ErrorCode status = null;
      try 
         {
         // The query method argument is replaced by "UniqueTreeViewFilterNameAP", so every tree
         // view filter is saved through the same uniqueness query.
         status = super.saveFilter (iFilterName, iFilterDesc,"UniqueTreeViewFilterNameAP");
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
   * Loads the filters through the tree view filter query, ignoring the given query name.
   */
   @Override
   public ErrorCode loadFilter (FilterTypeIndicatorTP.FilterTypeIndicator iQueryIndicator, String iDummyQueryName, /*in out*/ ListSetHolder ioFilters)
      {
      ErrorCode status = null;
      try 
         {
         // Any exception from the base load is turned into message 3009 and errorCN, so callers
         // see only the error code.
         status = super.loadFilter (iQueryIndicator,"QueryTreeViewFiltersAP", ioFilters);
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
 * @method implementation
 * @meth[getFilter(String)
 * @return [sTreeViewFilterBase
 * @atch public static QsTreeViewFilterBase  getFilter( String intCustomerId ) $Signature
 */
   public static QsTreeViewFilterBase getFilter( String intCustomerId )
      {
   	  try
         {
         IlSession session = IlSession.getSession(); //session
         UpUserProfile userProfile = (UpUserProfile)session.getGuiUserProfileVal(); // user profile Object
		  QsTreeViewFilterBase treeViewFilter = null; // filter object
		  // A null customer id pushes 398 naming "i_customerId" and returns null without touching
		  // the profile.
		  if(intCustomerId==null)
			{
			session.getMESSAGE_STACKVal().push(398,EpiCollections.singletonTypedList(String.class,"i_customerId"), null, null, null, null, 0);
			return null;
			}   
                              
         // Each catch block in this class calls IlSession.getSession() again to reach the message
         // stack.
         if(session == null)
            {
            return null ; 
            }
        
		  // if the filter object already exists in the user profile
		  //return the filter object
		  if (userProfile.isTreeViewFilterExistsForAPCustomer(intCustomerId))
			  {
			  // Filters are cached per customer in the user profile, so repeated calls return the
			  // same object with its current settings.
			  return ( QsTreeViewFilterBase)userProfile.getTreeViewFilterForCustomerAP(intCustomerId);
			  }

		  //create the filter object dynamically 
		  treeViewFilter = ( QsTreeViewFilterBase) QsDynamicBase.getObj("mellano.oms.apqs.QsTreeViewFilterBase");
		  // A null from getObj is returned without a message. Only a failed initFilter pushes 381.
		  if( treeViewFilter == null )
			   return treeViewFilter;
		  // initialize the filter
		  if(treeViewFilter.initFilter(intCustomerId)!= ErrorCode.errorCN)
			{  
			// add the filter object to the user profile
			userProfile.addTreeViewFilterForCustomerAP( treeViewFilter);
			}//end if
		 else	//else
			{
			// A filter whose initFilter returns errorCN is not cached, so the next call tries to
			// create it again.
			session.getMESSAGE_STACKVal().push(381,new TypedList(String.class), null, null, null, null, 0);
			return null;
			}//end else
	     return treeViewFilter;
         
      } // end try
      catch (Exception e)
         {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
         }
	  
      }
 
	  
	
	
	   /**
    * @impl method [@lterBase#doFilter(NativeQueryHolder, String)
    * @doc Modifies the existing Native Query Object taking into account
     * the conditions of the customer's filter and of the pending locate object.
    * @return   [@rrorCode
    * @atch public ErrorCode  doFilter( NativeQueryHolder io_iQuery, String intCustomerId )  $Signature
    */
  @Override
  public ErrorCode doFilter ( /*in out*/ NativeQueryHolder io_iQuery, String intCustomerId)
      {
	  // Success is the default result, including when no filter applies.
	  ErrorCode ret = ErrorCode.successCN;
	  
	  // ret is always reset to success at the start. Failures return errorCN directly instead of
	  // carrying ret to the end.
	  try
	{	
				// The session, profile and message stack are read inside the try, so a failure
				// there is reported as 3009.
				ret = ErrorCode.successCN;
				IlSession session = IlSession.getSession(); //session
				UpUserProfile userProfile = (UpUserProfile)session.getGuiUserProfileVal(); // user profile Object
				IlMessageStack msgStack = session.getMESSAGE_STACKVal();
				FilterBase filterObj = null; //filter object
				// updatedQuery is the same object as io_iQuery.value. Both filters append their
				// conditions to it in turn, customer filter first, then the locate object.
				NativeQuery updatedQuery = io_iQuery.value;
				//obtain the filter object for the customer from the user profile
				//and apply it to the native query
				if ( (filterObj = getFilter( intCustomerId)) != null &&
					  !filterObj.getIsDisabledVal() )
					  {
                        ((QsTreeViewFilterBase)filterObj).setcurrentDate(getcurrentDate());
                        ((QsTreeViewFilterBase)filterObj).setversionState(getversionState());
						//apply the filter object for the query
						
						ret = filterObj.updateQuery(updatedQuery);  
						// The current date and version state are copied into the filter before
						// updateQuery, because the condition methods read them to choose their
						// WHERE text and bind values.
						if (ret == ErrorCode.successCN)
							io_iQuery.value = updatedQuery;
						else
						{ // else
							// If the customer filter fails, the method returns here, and the
							// locate object is neither applied nor reset.
							msgStack.push(381,new TypedList(String.class), null, null, null, null, 0);
							return ErrorCode.errorCN;
						} //end else
					  	  			   
					  }//end if
		  
		// The locate object must be a QsTreeViewFilterBase. Any other type makes the casts below
		// throw, which ends in message 3009 and errorCN.
		filterObj = userProfile.getLocateAPVal();
				//apply Locate Object if any
				if (filterObj !=null && !filterObj.getIsDisabledVal())
					{
                    ((QsTreeViewFilterBase)filterObj).setcurrentDate(getcurrentDate());
                    ((QsTreeViewFilterBase)filterObj).setversionState(getversionState());
					//update the native query with locate conditions
					ret = filterObj.updateQuery(updatedQuery);
					// After a successful update the locate object is cleared from the profile, so
					// its conditions are applied to one query only.
					if (ret == ErrorCode.successCN)
						io_iQuery.value = updatedQuery;
					else
					{ // else
						msgStack.push(381,new TypedList(String.class), null, null, null, null, 0);  
						return ErrorCode.errorCN;
					} //end else
					//reset the locate obj
					userProfile.setLocateAPVal(null); 
        		}//end if		                             
                               
			 // If neither filter exists or both are disabled, the query is left untouched and
			 // success is returned.
			 return ErrorCode.successCN; 
          }//end try
	 catch (Exception e)
         {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
         }	
		}//end method doFilter(...)
	  
	  
   
    /**
    * @method implementation
    * @meth [getLocateObj()
    * @return [sTreeViewFilterBase
    * @atch public static QsTreeViewFilterBase  getLocateObj() $Signature
    */
   public static QsTreeViewFilterBase getLocateObj( )
      {
   	  try
         {
		  IlSession session = IlSession.getSession();					//get the local session 
          UpUserProfile userProfile = (UpUserProfile)session.getGuiUserProfileVal();	//get the user profile object
          QsTreeViewFilterBase locateObj = null;
		  if(session == null)
            {
            return null ; 
            } // end if
         
		  //get the locateObj if exists
			 if((locateObj = (QsTreeViewFilterBase)userProfile.getLocateAPVal())!= null)
			  {
				// The user profile holds one locate object at a time. It is reused until doFilter
				// applies it and sets it back to null.
				return locateObj;
			  }//end if	

		//create the locate object dynamically
		 locateObj = (QsTreeViewFilterBase) QsDynamicBase.getObj("mellano.oms.apqs.QsTreeViewFilterBase");
		// initialize the filter
		  if( locateObj.initFilter(null)!= ErrorCode.errorCN)
			  {
				// the locate object dynamically created and initialized to user profile
				userProfile.setLocateAPVal(locateObj);			
			  }//end if	
		  else	//else
			{
			// The locate object is initialised with a null customer id, and it is stored in the
			// profile only when initFilter does not return errorCN.
			session.getMESSAGE_STACKVal().push(381,new TypedList(String.class), null, null, null, null, 0); 
			return null;
			}//end else	
			
		  return locateObj;
	}// end try
      catch (Exception e)
         {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
         }

	  }
   
   
    /**
    * @method implementation
    * @meth [getFilterForImplClass(String, String)
    * @return [sTreeViewFilterBase
    * @atch public static QsTreeViewFilterBase  getFilterForImplClass( String intCustomerId,String iImplClassName ) $Signature 
    */
   public static QsTreeViewFilterBase getFilterForImplClass( String intCustomerId, String iImplClassName )
      {
   	  try
         {
         IlSession session = IlSession.getSession(); //session
          UpUserProfile userProfile = (UpUserProfile)session.getGuiUserProfileVal(); // user profile Object
          
		  // The named implementation class is used only when getFilter returns null. When it
		  // returns a filter, that filter is returned whatever iImplClassName is.
		  QsTreeViewFilterBase newTreeViewFilter = getFilter(intCustomerId);
		  if(intCustomerId==null)
			{
			IlSession.getSession().getMESSAGE_STACKVal().push(398,EpiCollections.singletonTypedList(String.class,"i_customerId"), null, null, null, null, 0);
			return null;
			}   

		  // Both arguments are checked after getFilter has already run. Each missing argument
		  // pushes 398 with its parameter name.
		  if(iImplClassName==null)
			{
			IlSession.getSession().getMESSAGE_STACKVal().push(398,EpiCollections.singletonTypedList(String.class,"i_ImplClassName"), null, null, null, null, 0);
			return null;
			}
			
		  // if the filter object already exists in the user profile
		  //return the filter object
		   if(newTreeViewFilter != null)
		   return newTreeViewFilter;
		  //create the filter object from the implementation class
		 	
		  newTreeViewFilter = (QsTreeViewFilterBase) QsDynamicBase.getObj(iImplClassName);
		  // A null from getObj is returned without pushing a message.
		  if( newTreeViewFilter == null )
			{
			 return newTreeViewFilter;
			}
		
		  
		  // initialize the filter
		  if(newTreeViewFilter.initFilter(intCustomerId)!= ErrorCode.errorCN)
			{  
			// add the filter object to the user profile
			userProfile.addTreeViewFilterForCustomerAP(newTreeViewFilter);
		    
			}//end if
		 else	//else
			{
			// As in getFilter, a failed initialisation pushes 381 and leaves the profile without a
			// filter for the customer.
			IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class), null, null, null, null, 0); 
			return null;
			}//end else
	return newTreeViewFilter;
         
      } // end try
      catch (Exception e)
         {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
         }
      }
   
   
      
    /**
    * @method implementation
    * @meth [getLocateForImplClass(String)
    * @return [sTreeViewFilterBase
    * atch public static QsTreeViewFilterBase getLocateForImplClass(String iFilterImplClass) $Signature
    */
   public static QsTreeViewFilterBase getLocateForImplClass(String iFilterImplClass)
      { 
	  QsTreeViewFilterBase locateObj = null;
	  try
	{			
		 IlSession session = IlSession.getSession(); 
          UpUserProfile userProfile = (UpUserProfile)session.getGuiUserProfileVal();//get the user profile object
          IlMessageStack msgStack = session.getMESSAGE_STACKVal();
      
	   // A null class name pushes 398 naming "i_ImplClassName" before any locate object is looked
	   // up or created.
	   if(iFilterImplClass == null) 
		{
		msgStack.push(398,EpiCollections.singletonTypedList(String.class,"i_ImplClassName"), null, null, null, null, 0);
        return null ;
		}
	    //get the locateObj if exists
		locateObj = getLocateObj();
		// The implementation class is used only when getLocateObj returns null, so an existing or
		// newly built default locate object takes precedence.
		if (locateObj !=null)
			  {
				return locateObj;
			  }//end if	
		 
		 // The cast assumes iFilterImplClass names a subclass of QsTreeViewFilterBase. Any other
		 // class ends in 3009 and null.
		 locateObj = (QsTreeViewFilterBase)(QsTreeViewFilterBase)QsDynamicBase.getObj(iFilterImplClass);
			// initialize the filter
			if( locateObj.initFilter(null)!= ErrorCode.errorCN)
				  {
					// the locate object dynamically created and initialized to user profile
					userProfile.setLocateAPVal(locateObj);			 
				  }//end if	
			else	//else
				{
				// On a failed initFilter the profile's locate object is left unchanged and null is
				// returned.
				msgStack.push(381,new TypedList(String.class), null, null, null, null, 0); 
				return null;
				}//end else	
			return locateObj;
         
     }//end try
     catch( Exception e )
		 {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
		 }	
	  }//endmethod getLocateForImplClass()
		                         
	                                    

	     	  
	   
	   
   /**
    * @method implementation
    * @access public
    * @doc checks the set attributes for the combination
    * @meth isCombinationAllowed()
    * @return boolean
    * @atch public boolean isCombinationAllowed() $Signature
    */
   @Override
   public boolean isCombinationAllowed()
      {
   	  // Only assSN is restricted. The installation address, external reference and ap id may be
   	  // combined freely.
   	  try
	 	 {
		// assSN cannot be combined with BAN, provision dates, product status or product name
		if ((getassSN()!=null)&&(
			(getban()!=null)||
			(getprovisionDateFrom()!=null)||
			(getprovisionDateTo()!=null)||
			(getproductStatus()!=null)||
			(getproductName()!=null)))
			//push error message which indicates that combination of search criteria is not allowed
			{
			// Message 592 carries an empty argument list. Any exception here also returns false,
			// so a failure counts as a disallowed combination.
			IlSession.getSession().getMESSAGE_STACKVal().push(592,new TypedList(String.class), null, null, null, null, 0); 
			return false;
			}//end if
		 
			// the search combination checks passed
			return true;
		}//end try
		catch( Exception e )
         {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return false;
         }  
      }//end method
   
    /**
    * @method implementation
    * @access public 
    * @doc sets the provision date to min date and max date if one of the Provision Date 
              is not set. This is done because cannot compare with null values
    * @meth checkProvisionDate()
    * @return void
    * @atch public void checkProvisionDate() $Signature
    */
	
   public void checkProvisionDate()
   	{
	// The filled bound is written through the Val setters, so a failure there pushes its own 3009
	// message.
	try
		{
		 // Only one open end is filled. Example: from set and to null sets to =
		 // ApDatetime.maxDate. Both null or both set leaves the dates unchanged.
		 if((getprovisionDateFrom()!=null) &&(getprovisionDateTo()==null))
		 {
		 //no end given: open the range up to the maximum date
		  setProvisionDateToVal(ApDatetime.maxDate);
		 }//end if
		
		else 
			if((getprovisionDateFrom()==null) &&(getprovisionDateTo()!=null))
			{
			//no start given: open the range down to the minimum date
			 setProvisionDateFromVal(ApDatetime.minDate);
			}//end elseif
		}//end try
         catch( Exception e )
         {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ;
         }  
		
		}//end method checkProvisionDate()
	
    
 
	 /**
	 * @doc 	* This will be automatically called by query generator 
                    * in the filterbase to send your condition. This gets called 
                    * only if customer had Product status filter.
                    * "NA" selects every status other than 'AC'.
	 * @return   [oid
	 */
	public void productStatusCondition( /*in out*/ StringHolder io_oWhereClause, /*in out*/ ListHolder io_iTableFrom,
							String iValue, String iAttch, String iStrLikeEqual,
							/*in out*/ NativeQueryHolder io_iQuery)
		{
		 // Each condition method appends text ending in " AND ", so the next fragment can be added
		 // directly after it.
		 try
			{
			 // A null iValue throws here and is reported as 3009 with the clause unchanged. The
			 // comparison with "NA" is case sensitive.
			 if (iValue.equals("NA"))
					{
					// This branch has no placeholder, so no parameter is bound. The other branch
					// binds exactly one.
					io_oWhereClause.value = io_oWhereClause.value + " AI.STATUS <> 'AC' AND ";
					}
				    else 
					{
					//append productStatusVal condition and value also added to the query object
					io_oWhereClause.value = io_oWhereClause.value + " AI.STATUS = %s AND ";
					//add the bind variable
					io_iQuery.value.addParameter(iValue); 
					}
	
		}// end try
		 catch( Exception e )
         {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ;
         }  
		}//end
	
	
	
	/**
	 * @doc 	<p>No condition is added for the customer id</p>
	 * @return   [oid
	 */
	public void customerIdCondition( /*in out*/ StringHolder io_oWhereClause, /*in out*/ ListHolder io_iTableFrom,
						   String iValue, String iAttch, String iStrLikeEqual,
						   /*in out*/ NativeQueryHolder io_iQuery)
		{
	
		}//end
	
	
	/**
    * @attr provisionDateFromCondition&Default(AI.PROV_DATE >= provisionDateFromVal)
    */
	public void provisionDateFromCondition( /*in out*/ StringHolder io_oWhereClause, /*in out*/ ListHolder io_iTableFrom,
								  String iValue, String iAttch, String iStrLikeEqual,
								  /*in out*/ NativeQueryHolder io_iQuery)
	{
		 // The bound value is getprovisionDateFrom(), not iValue. The %s is wrapped in TO_DATE
		 // with the format from NativeQuery.getSqlDateFormat(), which is inserted as a literal.
		 try
			{
			// append to the query the provisiondate from conditions and update the NativeQueryHolder
			io_oWhereClause.value = io_oWhereClause.value 
			                                 + " AI.PROV_DATE >= TO_DATE(%s,'"+NativeQuery.getSqlDateFormat()+"') AND ";
			//append the provisiondate from value to the native query parameters
				io_iQuery.value.addParameter(getprovisionDateFrom()); 
			
			}//end try
         catch( Exception e )
         {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ;
         }  
		
	}//end method provisionDateFromCondition(...)
		
	
	
	
	/**
    * @attr provisionDateToCondition&Default(AI.PROV_DATE <= provisionDateToVal)
    */
	public void provisionDateToCondition( /*in out*/ StringHolder io_oWhereClause, /*in out*/ ListHolder io_iTableFrom,
								  String iValue, String iAttch, String iStrLikeEqual,
								  /*in out*/ NativeQueryHolder io_iQuery)
	{
		 // The bound value is getprovisionDateTo(), not iValue. Together with the from condition
		 // this gives an inclusive range on AI.PROV_DATE.
		 try
			{
			// append to the query the provisiondate to conditions and update the NativeQueryHolder
			io_oWhereClause.value = io_oWhereClause.value 
			                                 + " AI.PROV_DATE <= TO_DATE(%s,'"+NativeQuery.getSqlDateFormat()+"') AND ";
			//append the provisiondate to value to the native query parameters
				io_iQuery.value.addParameter(getprovisionDateTo());
		  
			}//end try
         catch( Exception e )
         {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ;
         }  
		
	}//end method provisionDateToCondition(...)
   
   
   
   /**
    * Adds the billing account condition through the payer reference
    * and the bill item of the product.
   */
	public void banCondition( /*in out*/ StringHolder io_oWhereClause, /*in out*/ ListHolder io_iTableFrom,
								  String iValue, String iAttch, String iStrLikeEqual,
								  /*in out*/ NativeQueryHolder io_iQuery)
	{
		 try
			{
			// copy the table list before adding tables to it
			io_iTableFrom.value = new ProtectableList(io_iTableFrom.value);
			//append the where clause with the standard where clause
			io_oWhereClause.value = io_oWhereClause.value + "PAYER_R.BAN "+iStrLikeEqual+" AND ";
			// Only rows of this entity type in TBAP_CUSTOMER_REF count as the payer reference.
			io_oWhereClause.value = io_oWhereClause.value + "PAYER_R.ENTITY_TYPE = 'mellano.oms.apcore.ApPayerReference' AND ";
			io_oWhereClause.value = io_oWhereClause.value + "PAYER_R.STATE = %s AND ";
			
			//To add the joins for Payer AP reference table
			io_oWhereClause.value = io_oWhereClause.value + "PAYER_R.AP_ITEM_ID = BI.AP_ID AND BI.MAIN_ITEM_ID = AI.AP_ID AND ";
			// The bill item must carry the same version state as the payer reference and the same
			// status as the main item.
			io_oWhereClause.value = io_oWhereClause.value + "BI.STATE = %s AND BI.STATUS = AI.STATUS AND " ; 
			//Version Status = AS
			if (getVersionStateVal() == APStateTP.AS) {
				// For AS, the payer reference and the bill item must both be in effect at the
				// current date. The start bound is inclusive and the end bound is exclusive.
				io_oWhereClause.value = io_oWhereClause.value + "PAYER_R.START_DATE <="
										+ "TO_DATE(%s,'YYYYMMDDHH24MISS') "
										+ " AND PAYER_R.END_DATE >"
										+ "TO_DATE(%s,'YYYYMMDDHH24MISS') AND ";
			io_oWhereClause.value = io_oWhereClause.value + "BI.START_DATE <="
									+ "TO_DATE(%s,'" + NativeQuery.getSqlDateFormat() + "') AND BI.END_DATE > "
									+ "TO_DATE(%s,'" + NativeQuery.getSqlDateFormat() + "') AND ";
										
			}// end if
			//Version Status = OR
           	if (getVersionStateVal() == APStateTP.OR) 
			{
            // Choose the payer reference open at that time
            io_oWhereClause.value = io_oWhereClause.value +
                                    "PAYER_R.END_DATE > "
                                    + "TO_DATE(%s,'YYYYMMDDHH24MISS') AND PAYER_R.START_DATE <= BI.START_DATE AND "
    				+ "PAYER_R.END_DATE > BI.START_DATE AND ";
            //orderActionId condition
            io_oWhereClause.value = io_oWhereClause.value +
                                    "AI.ORDER_ACTION_ID = BI.ORDER_ACTION_ID AND ";
      } // end if
			
        // The placeholders in this WHERE fragment are filled in the order parameters are added
        // below: the BAN value from iStrLikeEqual first, then PAYER_R.STATE, then BI.STATE, then
        // the dates. Any new %s must be matched by an addParameter at the same position.
        io_iTableFrom.value.add("TBAP_ITEM BI"); //for ap refernce state
	  	io_iTableFrom.value.add("TBAP_CUSTOMER_REF PAYER_R") ;	//for ap refernce state	  
	  	// Worked count: for version state AS this method binds seven values (iValue, two version
	  	// states, four current dates). For OR it binds four (iValue, two version states, one
	  	// current date). For any other state it binds three.
	  	io_iQuery.value.addParameter(iValue);//ap refernce state	  
		io_iQuery.value.addParameter(getversionState());//ap refernce state	  
		io_iQuery.value.addParameter(getversionState());//ap refernce	  
           // The four dates fill PAYER_R.START_DATE, PAYER_R.END_DATE, BI.START_DATE and
           // BI.END_DATE in that order. All four use the same current date, so both rows must be
           // open at that moment.
           if (getVersionStateVal() == APStateTP.AS) {
              
              io_iQuery.value.addParameter(getcurrentDate());
              io_iQuery.value.addParameter(getcurrentDate());
              io_iQuery.value.addParameter(getcurrentDate());
              io_iQuery.value.addParameter(getcurrentDate());
           } 
		   
		   // The OR branch has a single %s, for PAYER_R.END_DATE. The other OR conditions compare
		   // columns with each other and take no parameter.
		   if (getVersionStateVal() == APStateTP.OR) 
            {
              io_iQuery.value.addParameter(getcurrentDate());
            } // end if
			  
              
		
		}// end try
  catch( Exception e )
         {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ;
         }  
}//end
   
   
   /**
    * Adds the installation address condition through the EI item of the product.
    */
   
   public void installationAddressIdCondition( /*in out*/ StringHolder io_oWhereClause, /*in out*/ ListHolder io_iTableFrom,
						   String iValue, String iAttch, String iStrLikeEqual,
						   /*in out*/ NativeQueryHolder io_iQuery)
   	{
		try 
			{
			// copy the table list before adding tables to it
			io_iTableFrom.value = new ProtectableList(io_iTableFrom.value);
			// iAttch and iStrLikeEqual are joined with no space between them, so iStrLikeEqual
			// supplies its own leading text and the %s for iValue.
			io_oWhereClause.value = io_oWhereClause.value + iAttch+iStrLikeEqual+" AND ";
			io_oWhereClause.value = io_oWhereClause.value + "EI.MAIN_ITEM_ID = AI.AP_ID AND ";
		
			io_oWhereClause.value = io_oWhereClause.value + "EI.STATE = %s AND ";
			//Version Status = AS
			if (getVersionStateVal() == APStateTP.AS) {				
				io_oWhereClause.value = io_oWhereClause.value  + "EI.START_DATE <=TO_DATE(%s,'"
				+ NativeQuery.getSqlDateFormat() + "')  AND EI.END_DATE >TO_DATE(%s,'"
				+ NativeQuery.getSqlDateFormat() + "') AND ";
			}// end if
		//Version Status = OR
           if (getVersionStateVal() == APStateTP.OR) {
              //orderActionId condition
              io_oWhereClause.value = io_oWhereClause.value +
                     "AI.ORDER_ACTION_ID = EI.ORDER_ACTION_ID AND ";
           } // end if 
		   
          //add table from for installationAddressCondition
		   io_iTableFrom.value.add("TBAP_ITEM EI"); 
		   //set the native query parameters
		   io_iQuery.value.addParameter(iValue); 
		   // The binding order here is iValue for the attribute condition, then EI.STATE, then for
		   // AS the start and end dates. That gives four parameters for AS and two otherwise.
		   io_iQuery.value.addParameter(getversionState());
              // Only the AS branch adds the two date placeholders, so the two dates must be bound
              // under the same check as the WHERE text.
              if (getVersionStateVal() == APStateTP.AS) {
                io_iQuery.value.addParameter(getcurrentDate());
                io_iQuery.value.addParameter(getcurrentDate());
              
              } // end if  
			
				
			}// end try
			catch( Exception e )
         {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ;
         }  
			
		} // end method installationAddressIdCondition(...)
   
   
   
   /**
    * This follows the same steps as installationAddressIdCondition, but on the FI alias with
    * SERVICE_ID as the matched column.
    */
   public void serviceIdCondition( /*in out*/ StringHolder io_oWhereClause,
								   /*in out*/ ListHolder io_iTableFrom,
								  String iValue, String iAttch, String iStrLikeEqual,
								  /*in out*/ NativeQueryHolder io_iQuery)
	{
		 try
			{
			// copy the table list before adding tables to it
			io_iTableFrom.value = new ProtectableList(io_iTableFrom.value);
			// The service id is matched on the FI alias, and FI is added to the FROM list below.
			io_oWhereClause.value = io_oWhereClause.value + "FI.SERVICE_ID "+iStrLikeEqual+" AND ";
			io_oWhereClause.value = io_oWhereClause.value + "FI.MAIN_ITEM_ID = AI.AP_ID AND ";
			io_oWhereClause.value = io_oWhereClause.value + "FI.STATE = %s AND ";
			//Version Status = AS
			if (getVersionStateVal() == APStateTP.AS) {				
				io_oWhereClause.value = io_oWhereClause.value + "FI.START_DATE<= "
				+ "TO_DATE(%s,'" + NativeQuery.getSqlDateFormat() + "')"
				+ "  AND FI.END_DATE > TO_DATE(%s,'"
				+ NativeQuery.getSqlDateFormat() + "') AND ";
			}// end if
		//Version Status = OR
           if (getVersionStateVal() == APStateTP.OR) {
              //order action connection check
              io_oWhereClause.value = io_oWhereClause.value +
                     "AI.ORDER_ACTION_ID = FI.ORDER_ACTION_ID AND ";
           } // end if
		   
          //add table from for serviceIdCondition
		   io_iTableFrom.value.add("TBAP_ITEM FI"); 
		   //set the native query parameters
		   io_iQuery.value.addParameter(iValue); 
		   // The order is iValue, FI.STATE, then for AS two current dates. That gives four
		   // parameters for AS and two otherwise, matching the placeholders added above.
		   io_iQuery.value.addParameter(getversionState());
              if (getVersionStateVal() == APStateTP.AS) {
                io_iQuery.value.addParameter(getcurrentDate());
                io_iQuery.value.addParameter(getcurrentDate());
              
              } // end if  
			}// end try
			catch( Exception e )
         {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ;
         }  
			
		} // end method serviceIdCondition(...)								
	

   
   /**
    * Adds a case-insensitive product name condition; a value containing % is matched with LIKE.
    */
   
   public void productNameCondition( /*in out*/ StringHolder io_oWhereClause, /*in out*/ ListHolder io_iTableFrom,
						   String iValue, String iAttch, String iStrLikeEqual,
						   /*in out*/ NativeQueryHolder io_iQuery)
   	{
		// A null iAttch throws on toUpperCase and is reported as 3009, with no text or parameter
		// added.
		try 
			{
			// Both the column and the bound value are upper-cased in SQL, so the value is bound
			// exactly as given.
			String likeEqual = null;
			// The upper-cased, trimmed copy of iAttch is kept only in a local variable. The clause
			// uses iAttch as given.
			String tempiAttch = iAttch.toUpperCase();
			tempiAttch = tempiAttch.trim();
			// The operator is chosen here and iStrLikeEqual is not used. Example: "ab%" gives
			// UPPER(col) LIKE UPPER(%s), and "ab" gives UPPER(col) = UPPER(%s).
			if(Utils.strCast(iValue).indexOf("%")!=-1)
			{
				likeEqual = "LIKE UPPER(%s)";
			}
			else
			{
				likeEqual = "= UPPER(%s)";
			}
			// Update the where clause to do additional 
			io_oWhereClause.value = io_oWhereClause.value + " UPPER("+iAttch+") "+likeEqual+" AND ";
			//set the native query parameters
			io_iQuery.value.addParameter(iValue); 
			}// end try
			catch( Exception e )
         {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ;
         }  		
		}

		/**
		 * This method has no attribute name constant in this class and takes its operator and
		 * placeholder from iStrLikeEqual.
		 */
		public void orderActionReferenceNumberCondition( /*in out*/ StringHolder io_oWhereClause,
		 /*in out*/ ListHolder io_iTableFrom, String iValue, String iAttch, String iStrLikeEqual,
		 				/*in out*/ NativeQueryHolder io_iQuery)
		{
		  try
			 {
			 	// No table is added here, so the OA alias must already be in the FROM list of the
			 	// query.
			 	io_oWhereClause.value = io_oWhereClause.value + " OA.REFERENCE_NUMBER "+iStrLikeEqual+" AND ";
			 	//set the native query
			 	io_iQuery.value.addParameter(iValue); 
			 }// end try
		  	catch( Exception e )
          	{
          	IlMessage msg = new IlMessage(3009, e, true);
          	IlSession.getSession().getMessageStack().push(msg);
          	return ;
          	}  		
		}		
		
		
		/**
		 * The attribute name constant for this field is ORDAC.EXT_REF_NUM, while this condition
		 * writes OA.EXT_REF_NUM.
		 */
		public void extOARefNumCondition( /*in out*/ StringHolder io_oWhereClause, /*in out*/ ListHolder io_iTableFrom,
						   String iValue, String iAttch, String iStrLikeEqual,
						   /*in out*/ NativeQueryHolder io_iQuery)
		{
		  try
					 {
					 	// As with the reference number, this relies on OA already being in the
					 	// FROM list and binds only iValue.
					 	io_oWhereClause.value = io_oWhereClause.value + " OA.EXT_REF_NUM "+iStrLikeEqual+" AND ";
					 	//set the native query
					 	io_iQuery.value.addParameter(iValue); 
					 }// end try
		  		catch( Exception e )
	          	{
	          	IlMessage msg = new IlMessage(3009, e, true);
	          	IlSession.getSession().getMessageStack().push(msg);
	          	return ;
	          	}  		
		}
		
   
   
   /**
    * @attr assSNCondition&Default
    */
   public void assSNCondition( /*in out*/ StringHolder io_oWhereClause, /*in out*/ ListHolder io_iTableFrom,
						   String iValue, String iAttch, String iStrLikeEqual,
						   /*in out*/ NativeQueryHolder io_iQuery)
   	{
		try 
			{
			// The date is written into the SQL text as a literal, not bound, so only iValue is
			// added as a parameter for this condition.
			String sysdate = DateTime.getRequestedDateToOracle(null);
			// copy the table list before adding tables to it
			io_iTableFrom.value = new ProtectableList(io_iTableFrom.value);
			// This fragment holds the only %s of this method, and it is filled by the single
			// addParameter below.
			io_oWhereClause.value = io_oWhereClause.value + iAttch+iStrLikeEqual+" AND ";
			io_iTableFrom.value.add("TBAP_ITEM AF"); 
			io_iTableFrom.value.add("TBAP_ASSOCIATION AA"); 
			
			// The state is fixed to 'AS' here and does not follow getversionState(), unlike the
			// other item conditions.
			io_oWhereClause.value = io_oWhereClause.value + "AF.STATE = 'AS' AND ";
			io_oWhereClause.value = io_oWhereClause.value + "AF.START_DATE<= "+sysdate+" AND ";
			io_oWhereClause.value = io_oWhereClause.value + "AF.END_DATE> "+sysdate+" AND ";
			// The associated item can be matched either through its main item or by itself being
			// the subordinate of the association.
			io_oWhereClause.value = io_oWhereClause.value + "(  AF.MAIN_ITEM_ID = AA.AP_ID_SUBORDINATE  OR AF.AP_ID = AA.AP_ID_SUBORDINATE ) AND ";
			io_oWhereClause.value = io_oWhereClause.value + "AI.AP_ID = AA.AP_ID_DOMINANT AND ";
			io_oWhereClause.value = io_oWhereClause.value + "AA.START_DATE<= "+sysdate+" AND ";
			io_oWhereClause.value = io_oWhereClause.value + "AA.END_DATE> "+sysdate+" AND ";
			io_oWhereClause.value = io_oWhereClause.value + "AI.AP_ID =AA.AP_ID_DOMINANT AND ";
			//set the native query parameters
			io_iQuery.value.addParameter(iValue); 
			}// end try
			catch( Exception e )
         {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ;
         }  
			
		} // end method assSNCondition(...)
   
   //delete all attributes...
   
   public void Clear ()
      {
	  	// A failure part way through leaves earlier criteria cleared and later ones as they were,
	  	// with 3009 pushed.
	  	try
			{
	       // Each criterion set to null here drops its condition from later queries. filterChoice,
	       // currentDate and versionState are kept.
	       setban(null);
		   setinstallationAddressId(null) ;
	       setprovisionDateFrom(null);
		   setprovisionDateTo(null);
		   setproductStatus(null);
		   setproductName(null);
		   setassSN(null);
		   setextOARefNum(null);
		   
		   setserviceId(null);
		   setserviceType(null);
		   setproductDefinitionId(null);
			
			}//end try
         catch( Exception e )
         {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ;
         }  
	       }//end method Clear()

   /**
    * ExportAsMethod markers carry null as their value. Only the constant name is referred to in
    * the javadoc of the accessor below it.
    */
   public static final String atch$BanVal$ExportAsMethod = null;

	/**
    * @attr atch$BanVal$ExportAsMethod
    * @method implementation
	*/
	
   public String getBanVal ()
      {
      // Like every Val accessor here, a failure pushes 3009 and returns null, which callers cannot
      // tell apart from an unset value.
      try {
	      	return getban();
		  }//end try
      catch( Exception e )
         {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
         } 
      }// end method 
   
   
   public void setBanVal (String newval)
      {
      try {
	      	setban(newval);
	
   		  }//end try
      catch( Exception e )
         {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ;
         } 
		} //end method setBanVal()
   
   /**
    * Same null marker for the installation address accessors below.
    */
   public static final String atch$InstallationAddressIdVal$ExportAsMethod = null;

    /**
    * @attr atch$InstallationAddressIdVal$ExportAsMethod
    * @method implementation
	*/
   public String getInstallationAddressIdVal ()
      {
      try {
	      	return getinstallationAddressId();
		  }//end try
      catch( Exception e )
         {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
         } 
      }// end method 
   
   
   public void setInstallationAddressIdVal (String newval)
      {
      try {
	      	setinstallationAddressId(newval);
		 }//end try 
      catch( Exception e )
         {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ;
         } 
		} //end method setInstallationAddressIdVal()
   
    /**
    * @method implementation
	*/
	
   public Date getProvisionDateFromVal ()
      {
      try {
	      	return getprovisionDateFrom();
		  }//end try
      catch( Exception e )
         {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
         } 
      }// end method 
   
   
   public void setProvisionDateFromVal (Date newval)
      {
      try {
	      	setprovisionDateFrom(newval);	
   		  }//end try
      catch( Exception e )
         {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ;
         } 
		} //end method setprovisionDateFromVal()
   
    /**
    * @method implementation
	*/
	
   public Date getProvisionDateToVal ()
      {
      try {
	      	return getprovisionDateTo();
		  }//end try
      catch( Exception e )
         {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
         } 
      }// end method 
   
   
   public void setProvisionDateToVal (Date newval)
      {
      try {
	      	setprovisionDateTo(newval);	
   		  }//end try
      catch( Exception e )
         {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ;
         } 
		} //end method setprovisionDateToVal()
   
   /**
    * Same null marker for the product status accessors below.
    */
   public static final String atch$ProductStatusVal$ExportAsMethod = null;

	/**
    * @attr atch$ProductStatusVal$ExportAsMethod
    * @method implementation
	*/
   
   public APStatusTP.APStatus getProductStatusVal ()
      {
	      try {
		      	return getproductStatus();
			  }//end try
	      catch( Exception e )
	         {
	         IlMessage msg = new IlMessage(3009, e, true);
	         IlSession.getSession().getMessageStack().push(msg);
	         return null;
	         } 
      }// end method 
   
   public void setProductStatusVal (APStatusTP.APStatus newval)
      {
      try {
	      	setproductStatus(newval);	
			
   		  }//end try
      catch( Exception e )
         {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ;
         } 
		} //end method setProductStatusVal()
   
   public static final String atch$ProductNameVal$ExportAsMethod = null;

    /**
    * @attr atch$ProductNameVal$ExportAsMethod
    * @method implementation
	*/
	
   public String getProductNameVal ()
      {
      try {
	      	return getproductName();	
   		  }//end try
      catch( Exception e )
         {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
         } 
      }// end method 
   
   
   public void setProductNameVal (String newval)
      {
      try {
	      	setproductName(newval);	
   		  }//end try
      catch( Exception e )
         {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ;
         } 
		} //end method setProductNameVal()
   
   
         
   
    /**
    * @method implementation
	*/
	
   public Date getCurrentDateVal ()
      {
      try {
	      	return getcurrentDate();
		  }//end try
      catch( Exception e )
         {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
         } 
      }// end method 
   
   
   /**
    * The date set here is bound for every date placeholder of the item and payer reference
    * conditions.
    */
   public void setCurrentDateVal (Date newval)
      {
      try {
	      	setcurrentDate(newval);	
   		  }//end try
      catch( Exception e )
         {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ;
         } 
		} //end method setCurrentDateVal()
   
   /**
    * Same null marker for the version state accessors. The condition methods read the version
    * state through getVersionStateVal to pick the AS or OR branch.
    */
   public static final String atch$VersionStateVal$ExportAsMethod = null;

    /**
    * @attr atch$VersionStateVal$ExportAsMethod
    * @method implementation
	*/
	
   public APStateTP.APState getVersionStateVal()
      {
      try {
	      	return getversionState();
		  }//end try
      catch( Exception e )
         {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
         } 
      }// end method 
   
   
   /**
    * The version state set here decides which branch the item conditions take and how many
    * parameters they bind.
    */
   public void setVersionStateVal (APStateTP.APState newval)
      {
      try {
	      	setversionState(newval);	
   		  }//end try
      catch( Exception e )
         {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ;
         } 
		} //end method setVersionStateVal()
   
    /**
    * @attr get&SetFilterChoiceVal
    * @method implementation
	*/

	public FilterComboBoxTP.FilterComboBox getFilterChoiceVal()
       {
       try {
 	      	return getfilterChoice();
 		  }//end try
       catch( Exception e )
          {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
          } 
       }// end method 
    
    
    /**
     * Setting null here is overwritten on the next load, when onLoad sets FilterComboBoxTP.AS
     * again.
     */
    public void setFilterChoiceVal(FilterComboBoxTP.FilterComboBox newval)
       {
       try {
 	      	setfilterChoice(newval);	
    		  }//end try
       catch( Exception e )
          {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return ;
          } 
 		} //end method setFilterChoiceVal()
 		
    
      
   
   /**
    * The value returned here is what extOARefNumCondition matches through OA.EXT_REF_NUM when the
    * filter is applied.
    */
   public String getExtOARefNumVal()
   	{
		try {
	      return getextOARefNum();
	  }//end try
      catch( Exception e )
         {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
         } 
	}// end method getExtOARefNumVal	
   
   
   /**
    * A failure here is reported as 3009 and otherwise ignored. The caller gets no return value.
    */
   public void setExtOARefNumVal(String newval)
   {
   try {
      setextOARefNum(newval);
		}//end try 
      catch( Exception e )
         {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
		  }
   }// end method setExtOARefNumVal
   
   /**
    * Returns null both when assSN is unset and when reading it fails.
    */
   public String getAssSNVal()
   	{
		try {
	      return getassSN();
	  }//end try
      catch( Exception e )
         {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
         } 
	}// end method getAssSNVal	
   
   
   /**
    * A non-null value set here makes isCombinationAllowed reject the filter if BAN, the provision
    * dates, the status or the name is also set.
    */
   public void setAssSNVal(String newval)
   	{
   	try {
   	      setassSN(newval);
   			}//end try 
   	      catch( Exception e )
   	         {
   	         IlMessage msg = new IlMessage(3009, e, true);
   	         IlSession.getSession().getMessageStack().push(msg);
   			  }
   	}// end method setAssSNVal
   
	/**
	 * Setting the description takes part in no condition method here. It is reset only in
	 * onCreate.
	 */
	public void setInstallAddrDescVal(String newval)
	   	{
	   	try {
	   	      setinstallAddrDesc(newval);
	   			}//end try 
	   	      catch( Exception e )
	   	         {
	   	         IlMessage msg = new IlMessage(3009, e, true);
	   	         IlSession.getSession().getMessageStack().push(msg);
	   			  }
	   	}// end method setInstallAddrDescVal
	
	public String getInstallAddrDescVal()
	   	{
			try {
		      return getinstallAddrDesc();
		  }//end try
	      catch( Exception e )
	         {
	         IlMessage msg = new IlMessage(3009, e, true);
	         IlSession.getSession().getMessageStack().push(msg);
	         return null;
	         } 
		}// end method getInstallAddrDescVal
	

   }//end class
