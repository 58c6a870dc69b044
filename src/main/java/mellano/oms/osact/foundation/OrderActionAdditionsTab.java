/*
 * Backs an order action tab that holds porting, LOA, close-without-authorization, NPR id and group
 * id fields, loads them from the order action, its parent move order action and the order, and
 * writes them back. init binds the activity from getAhi and resets defaults. Unless the activity
 * already has a selection group, init then loads the attributes in a fixed order.
 * setDisplayFieldInformationVal, getValidValues and validateData all key off the current porting
 * indicator, and saveData copies the fields into the order action's provisioning info before
 * saving contacts. Internal code uses the abstract getm_/setm_ pairs, while public accessors go
 * through getField/setField with the static Attribute references, and most methods catch
 * exceptions, push an IlMessage built from them onto the session message stack and return a
 * failure value instead of throwing.
 */
package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.ofc.process.Negotiable;
import mellano.oms.ahi.DisplayBase;
import mellano.oms.ahi.QuantitySelection;
import mellano.oms.ahi.ahsynch.OrderActionGroup;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.Domain;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.GuiValidValue;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilconstant;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CorrectedTP;
import mellano.oms.infra.domains.FrontEndBackEndFlagTP;
import mellano.oms.infra.domains.FullPartialIndTP;
import mellano.oms.infra.domains.OperatorPortingTP;
import mellano.oms.infra.domains.PortingComplexityCodeTP;
import mellano.oms.infra.domains.StringTranslationTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmProvisioningInfo;
import mellano.oms.osorder.OmOaContact;

import java.util.Iterator;
import java.util.List;

/**
 * Abstract: a concrete subclass supplies storage for every m_ attribute through the getm_/setm_
 * pairs declared below. Implementing OnCreate lets onCreate give four of those attributes their
 * starting values, and the rest get theirs in setDefaultValues during init.
 */
public abstract class OrderActionAdditionsTab extends DisplayBase implements  Persistent, OnCreate

{
    /**
     * Names ObjName as the primary key attribute; find and create below pass their objName
     * argument as the key value.
     */
    public static final String atch$OrderActionAdditionsTab$PrimaryKey = "ObjName";
    
        
    /**
     * Looks up an existing instance through the factory's data manager by primary key and casts
     * the result to IlEntity.
     */
    public static IlEntity find(String objName)
    {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(OrderActionAdditionsTab.class, objName);
    }

    /**
     * Creates a new persistent instance keyed by objName; unlike most methods here, a
     * DataManagerException propagates to the caller instead of being pushed onto the message
     * stack.
     */
    public static IlEntity create(String objName) throws DataManagerException
    {
        return (IlEntity) DataManagerFactory.get().create(OrderActionAdditionsTab.class, objName);
    }

    /**
     * Runs the superclass initialisation first, then clears the move flag, the parent order
     * action, the group id and the conversion flag, so a fresh instance starts outside move mode
     * before init runs.
     */
    @Override
    public void onCreate()
    {
            super.onCreate();
            
            setm_isMoveChildOA(false);
            
            setm_parentOA(null);
            
            setm_npsGroupId(null);
            
            setm_conversionInd(false);
            

    }
    
    /**
     * The UpdateOrderActionAttributes activity that initActivityRef takes from getAhi; nearly
     * every other method reads through it, so initActivityRef must succeed before initAttributes,
     * the valid value lists or the save run.
     */
    public abstract  UpdateOrderActionAttributes   getm_activity ();
    public abstract  void                          setm_activity (UpdateOrderActionAttributes ov);
    
    /**
     * The order action loaded from the activity in initAttributes; initProvisioningInfo,
     * initGroupId, initLOAFlag, saveData and the contact methods all dereference it.
     */
    protected abstract  OmOrderAction              getm_orderAction ();
    protected abstract  void                       setm_orderAction (OmOrderAction ov);
    
    /**
     * Becomes true only inside initMoveAttributes; when true, initProvisioningInfo, initGroupId
     * and initLOAFlag read from m_parentOA instead of m_orderAction.
     */
    protected abstract  boolean                    getm_isMoveChildOA ();
    protected abstract  void                       setm_isMoveChildOA (boolean ov);
    
    /**
     * Parent order action of a move; after a successful initAttributes it is non-null whenever
     * m_isMoveChildOA is true, since initMoveAttributes fails on a null parent.
     */
    protected abstract  OmOrderAction              getm_parentOA ();
    protected abstract  void                       setm_parentOA (OmOrderAction ov);
    
    /**
     * Set from isUserPrivilegedForEditLOA during initAttributes and read by isEnableLOAFields
     * through getIsUserPrivileged.
     */
    public abstract  boolean                   getm_isUserPrivileged ();
    public abstract  void                      setm_isUserPrivileged (boolean ov);

    public abstract  String                        getm_npsGroupId ();
    public abstract  void                          setm_npsGroupId (String ov);

    public abstract  boolean                   getm_closeWithoutAuthorization ();
    public abstract  void                      setm_closeWithoutAuthorization (boolean ov);
    
    public abstract  boolean                   getm_LOA ();
    public abstract  void                      setm_LOA (boolean ov);
    
    /**
     * The porting indicator drives most of the tab: isEnableNPRField, isEnableExportInfoFields,
     * isEnableLOAFields, initLOAFlag and the validators all test it against the constants below.
     */
    public abstract  OperatorPortingTP.OperatorPorting            getm_operatorPortingImportInd ();
    public abstract  void                          setm_operatorPortingImportInd (OperatorPortingTP.OperatorPorting ov);
    
    public abstract  String                        getm_NPRId ();
    public abstract  void                          setm_NPRId (String ov);
    
    public abstract  PortingComplexityCodeTP.PortingComplexityCode      getm_portingComplexityCode ();
    public abstract  void                          setm_portingComplexityCode (PortingComplexityCodeTP.PortingComplexityCode ov);
    
    public abstract  FullPartialIndTP.FullPartialInd             getm_fullPartialInd ();
    public abstract  void                          setm_fullPartialInd (FullPartialIndTP.FullPartialInd ov);
    
    public abstract  boolean                   getm_conversionInd ();
    public abstract  void                      setm_conversionInd (boolean ov);
    
    
    // VALID VALUES
    private static final OperatorPortingTP.OperatorPorting            portingExportCN          	    = OperatorPortingTP.E;
    /**
     * The porting constants are compared by reference with == in the enable and init checks, and
     * by getCode against GuiValidValue codes when the valid value lists are filtered.
     */
    private static final OperatorPortingTP.OperatorPorting            portingAbortExportCN            = OperatorPortingTP.AE;    
    private static final OperatorPortingTP.OperatorPorting            portingImportCN       		 = OperatorPortingTP.I;
    private static final OperatorPortingTP.OperatorPorting            portingAbortImportCN          	 = OperatorPortingTP.AI;    
    /**
     * portingNotApplicableCN is the fallback indicator: setDefaultValues uses it,
     * initProvisioningInfo substitutes it for a null or non-applicable value, and each valid value
     * filter keeps it.
     */
    private static final OperatorPortingTP.OperatorPorting            portingNotApplicableCN          = OperatorPortingTP.N;    
    

    /**
     * The session flag is compared with this value in isUserPrivilegedForEditLOA and initLOAFlag;
     * only this value grants LOA editing or a true initial LOA.
     */
    private static final FrontEndBackEndFlagTP.FrontEndBackEndFlag        backEndUserCN           = FrontEndBackEndFlagTP.BE;
   
    /**
     * Either of the two corrected values on the activity's product reference makes
     * initConversionInd set m_conversionInd to true.
     */
    private static final CorrectedTP.Corrected                  convertedSuccessfulyCN  = CorrectedTP.CS;
    private static final CorrectedTP.Corrected                  convertedWithConflictCN = CorrectedTP.CC;

    /**
     * The only full/partial code that getFullPartialValuesByOAType removes, and it does so only
     * outside the recontact and cease cases.
     */
    private static final FullPartialIndTP.FullPartialInd             fullCN                  = FullPartialIndTP.FULL;
    
    private static final BooleanValTP.BooleanVal                 booleanTrueCN           = BooleanValTP._1;
  

/******************************************************************************************** 
  /**
   * initialize fields with initial values.
   * Return successCN if everything went fine, errorCN otherwise
*********************************************************************************************/
    @Override
    public ErrorCode init ()
    {
        // Order matters here: initActivityRef must succeed before the selection group read, which
        // dereferences m_activity, and setDefaultValues must run before initAttributes so that
        // steps which set nothing leave defaults rather than stale values.
        try
        {
            ListSet  selectionGroup = new TypedListSet(QuantitySelection.class);
            
            if (initActivityRef() != ErrorCode.successCN)
                return ErrorCode.errorCN;
            
            // Defaults are applied on every init, so values left by an earlier init are discarded
            // before initAttributes reloads them from the order action.
            setDefaultValues(); 
            
            // With a non-empty selection group, init returns success without calling
            // initAttributes. The fields then keep the defaults and m_orderAction is not loaded by
            // this call, while the consolidated valid value lists are gathered from each selected
            // activity's own tab instead.
            selectionGroup = new ProtectableListSet ( getm_activity().getSelectionGroupVal () );
            //Skip attribute initialization if the selection group is not empty
            if (!selectionGroup.isEmpty())
            	return ErrorCode.successCN;

        	if (initAttributes() != ErrorCode.successCN)
        		return ErrorCode.errorCN;

        	return ErrorCode.successCN;
        }
        catch (Exception ex)
        {
            // An exception from any step is reported on the session message stack and turned into
            // errorCN, so callers see one failure code whichever step failed.
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push( msg );
            return ErrorCode.errorCN;
        }
        
    } // end of init method

    /***********************************************************************************************/
    /**
       validate data before moving forward or before saving 
    /**********************************************************************************************/
    public ErrorCode validateData ()
    {
        try 
        {
            // The checks run in this order and stop at the first failure, so fields after a
            // failing one are not checked and at most one of the four field checks adds its
            // message per call.
            if ( ! isValidComplexityCode() )
        		return ErrorCode.errorCN;
                
            if ( ! isValidFullPartialInd() )
                return ErrorCode.errorCN;
            
            if ( ! isValidNPRId() )
                return ErrorCode.errorCN;
            
            if ( ! isValidLOAData() )
                return ErrorCode.errorCN;
                        
            // Contact validation comes last and can change contacts by filling in a missing order
            // unit id, so it only runs once every field check has passed.
            if ( ! isValidContacts() )
                return ErrorCode.errorCN;
                
            return ErrorCode.successCN;
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push( msg );
            return ErrorCode.errorCN;
        }
        
    } // end of validate data method

    /******************************************************************************************************
        save attributes data
    /****************************************************************************************************/
    public ErrorCode saveData ()
    {
        try
        {
            OmProvisioningInfo         lProvInfo        = null;

            // get provisioning object.
            lProvInfo = getm_orderAction().getPROVISIONING_INFO();
            
            // Each of the six values is written whether or not its field was enabled; with the
            // defaults from setDefaultValues and a not-applicable indicator, for example, the
            // complexity code and full/partial indicator are written as null. The NPR id goes to
            // the order action's provisioning info, although initProvisioningInfo prefers the
            // order's value when loading.
            lProvInfo.setOperatorPortingImportIndVal( getOperatorPortingImportInd() );
            lProvInfo.setCloseWithoutAuthoVal( getCloseWithoutAuthorization() );
            lProvInfo.setFullPartialIndVal( getFullPartialInd() );
            lProvInfo.setPortingComplexityCodeVal( getPortingComplexityCode() );
            lProvInfo.setNPRIdVal( getNPRId() );
            lProvInfo.setLoaVal( getLOA() );
            
        	// Contacts are saved after the provisioning values, so a contact failure returns
        	// errorCN with the provisioning info already changed in memory.
        	if (saveOAContacts() != ErrorCode.successCN)
        		return ErrorCode.errorCN;
  
            return ErrorCode.successCN;
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push( msg );
            return ErrorCode.errorCN;
        }
        
    } // end of saveData method

    /*******************************************************************************************/
    /**
        acoording to several parameter, set the display fields information
    /******************************************************************************************/
    public ErrorCode setDisplayFieldInformationVal ()
    {
        try
        {
  
            // isEnableOperatorPorting returns true, so the porting indicator is enabled on every
            // call. This method only turns fields on and makes them mandatory; it never turns one
            // off, so an earlier state persists if the indicator changes.
            if ( isEnableOperatorPorting() )
                setEnabled( "m_operatorPortingImportInd", true);

            // LOA and close-without-authorization are opened only for an import indicator together
            // with a privileged user.
            if (isEnableLOAFields() )
            {
                setEnabled( "m_LOA", true );
                setEnabled( "m_closeWithoutAuthorization", true );

            }
                

            // Worked cases: portingExportCN enables the NPR id, complexity code and full/partial
            // indicator, all mandatory; portingAbortExportCN enables only the NPR id; any other
            // indicator leaves all three untouched. The nesting holds because every indicator that
            // passes isEnableExportInfoFields also passes isEnableNPRField.
            if (isEnableNPRField() )
            {
                setEnabled( "m_NPRId", true);
                setMandatory( "m_NPRId", true);

                if (isEnableExportInfoFields() )
                {
                    setEnabled( "m_portingComplexityCode", true);
                    setMandatory( "m_portingComplexityCode", true);

                    setEnabled( "m_fullPartialInd", true);
                    setMandatory( "m_fullPartialInd", true);
                }               
            }   	
            return ErrorCode.successCN;
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push( msg );
            return ErrorCode.errorCN;
        }
        
    } // end of interffield display method


    /*******************************************************************************************/
    /**
        set default values
     * @return void
    /******************************************************************************************/
    public void setDefaultValues ()
    {
        try
        {
            // Resets every tab field except the activity, the order action, the move flag and the
            // parent order action. The porting indicator becomes not applicable rather than null,
            // while the NPR id, complexity code, full/partial indicator and group id become null
            // and the flags false.
            setm_npsGroupId      (null);
            setm_NPRId                      (null);
            setm_portingComplexityCode      (null);
            
            setm_LOA                      (false);
            setm_operatorPortingImportInd (portingNotApplicableCN);
            setm_fullPartialInd             (null);
            
            setm_conversionInd            (false);
            setm_closeWithoutAuthorization(false);
            setm_isUserPrivileged         (false);   
            
            return ;
        }
        catch (Exception ex)
        {
            // The method is void, so a failure is only reported; init carries on with whatever
            // defaults had been set before the exception.
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push( msg );
        }
        
    } // end of setDefaultValues method

/**********************************************************************************/
/**
  * returns the list of valid values for the given attribute.
  * Any concrete class may choose to override this class (e.g. to modify
  * the valid values themselves).
  * @param iFieldName The field name which the vakid values are queried.
  * @return ListSet The list of valid values for the given attribute.
*********************************************************************************/
     @Override
     public ListSet getValidValues( String iFieldName )
     {
         try
         {
              ListSet validValues = new TypedListSet (GuiValidValue.class);
      
              // The porting and full/partial fields get lists filtered by order action type,
              // narrowed for consolidated activities to values shared by the selected order
              // actions. Every other field gets the unfiltered domain values for its name, and a
              // null field name throws inside the try and yields the empty list.
              if (iFieldName.equals("m_operatorPortingImportInd") )
              {      
                 return getOperatorPortingValues();
              }
              else if (iFieldName.equals("m_fullPartialInd") )
              {      
                 return getFullPartialValues();
              }
              else
              {
                  validValues = new ProtectableListSet 
                      (Domain.getGUIValidValues(iFieldName, this));
                  return validValues;
              }
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push( msg );
            return EpiCollections.EMPTY_LISTSET;
        }
     }
    
    /******************************************************************************************/
    /**
        Verify if nprId field should be enabled
    /******************************************************************************************/
    protected boolean isEnableNPRField()
    {
        try
        {
            OperatorPortingTP.OperatorPorting     lPortingInd;
                    
            // get porting indicator.
            lPortingInd = getOperatorPortingImportInd();
    
            // Comparison is by identity with the two constant instances, so only export or
            // abort-export returns true; a null indicator, which getOperatorPortingImportInd
            // returns on failure, gives false.
            if ((lPortingInd == portingExportCN ) ||
                (lPortingInd == portingAbortExportCN ))
            {
                return true;
            }
            return false;
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push( msg );
            return false;
        }
        
    } // end  of isEnableNPRField method

    /******************************************************************************************/
    /**
        Verify if complexity code and full partial indicator fields should be enabled
    /******************************************************************************************/
    protected boolean isEnableExportInfoFields()
    {        
        try 
        {
            // get porting indicator.
            if ( getOperatorPortingImportInd() != portingExportCN )
                return false;
        
            return true;
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push( msg );
            return false;
        }
        
    } // end  of isEnableExportInfoFields method

    /******************************************************************************************/
    /**
        Verify if user privileged for editing LOA field.
        Only Back-End user can edit LOA field is Gui mode
    /******************************************************************************************/
    protected boolean isUserPrivilegedForEditLOA()
    {
        try
        {
            // Privilege depends only on the session's front-end/back-end flag, not on the order
            // action, so every tab in a back-end session gets true.
            if ( IlSession.getSession().getFrontEndBackEndFlag() != backEndUserCN )
                return false;
        
            return true;
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push( msg );
            return false;
        }
        
    } // end  of isUserPrivilegedForEditLOA method

    /******************************************************************************************/
    /**
        Verify if portingOpertor Ind field should be enabled
    /******************************************************************************************/
    protected boolean isEnableOperatorPorting()
    {
        // Unconditional, so setDisplayFieldInformationVal enables the porting indicator on every
        // call unless a subclass overrides this protected method.
        return true;

    } // end  of isEnableOperatorPorting method

    /******************************************************************************************/
    /**
        Verify if LOA fields should be enabled
    /******************************************************************************************/
    protected boolean isEnableLOAFields()
    {
        try 
        {
            // get porting indicator.
            if ((getOperatorPortingImportInd() != portingImportCN ) ||
                (getIsUserPrivileged() == false ))
            {
                return false;
            }
            return true;
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push( msg );
            return false;
        }
        
    } // end  of isEnableLOAFields method

    /******************************************************************************************/
    /**
        init activity reference
    /******************************************************************************************/
    protected ErrorCode initActivityRef ()
    {
        try
        {
            // The ahi object must be an UpdateOrderActionAttributes; any other type throws a
            // ClassCastException, which is caught below, and init fails. A null ahi is stored and
            // then rejected by the null check.
            setm_activity ( (UpdateOrderActionAttributes)getAhi());

            if ( getm_activity() == null )
            {
                return ErrorCode.errorCN;
            }
    
            return ErrorCode.successCN;
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push( msg );
            return ErrorCode.errorCN;
        }
        
    } // end  of initActivityRef method

    /******************************************************************************************/
    /**
        init internal attributes
    /******************************************************************************************/
    protected ErrorCode initAttributes ()
    {
        // The steps depend on their order. m_orderAction is loaded first because later steps
        // dereference it. The move flag and parent are set before the provisioning, group and LOA
        // steps that branch on them, and initLOAFlag follows initProvisioningInfo because it reads
        // the porting indicator that step sets.
        try
        {
            OaNameGroup                   lOAGroupsServicesObj  = null;
            ActionTypeTP.ActionType                     lOAType;
            
            // get order action object.
            setm_orderAction( getm_activity().getOrderActionVal());
            // A null order action fails init before any move, privilege or provisioning state is
            // set, so those fields keep their defaults.
            if ( getm_orderAction() == null)
            {
                return ErrorCode.errorCN;
            } // end if
            
            // init move attributes
            if ( getm_activity().isInRedoMode() == false )
            {
                // Only outside redo mode can move attributes be set up; a redo therefore never
                // reads from a parent order action, and initLOAFlag takes its redo branch for it.
                lOAGroupsServicesObj = OaNameGroup.getInstance();
                lOAType              = getm_activity().getOrderActionTypeVal();
                
                // Move handling needs a type in the move group that is also in the provide or
                // cease group; a type in the move group alone leaves m_isMoveChildOA false and is
                // treated like an ordinary order action.
                if ( (lOAGroupsServicesObj.isMoveOA(lOAType)) &&
                     ((lOAGroupsServicesObj.isProvideOA(lOAType) == true) || (lOAGroupsServicesObj.isCeaseOA(lOAType) == true)) )
                {
                    // A failure here, such as a missing parent order action, stops initAttributes
                    // before privilege, conversion, provisioning, group and LOA are set.
                    if (initMoveAttributes() != ErrorCode.successCN)
                        return ErrorCode.errorCN;
                }
            }
    
            // init user privilege for editing LOA field.
            setm_isUserPrivileged ( isUserPrivilegedForEditLOA() );
                 
            // init conversion indicator
            if (initConversionInd() != ErrorCode.successCN)
                return ErrorCode.errorCN;
        
            // init porting indicator
            if (initProvisioningInfo() != ErrorCode.successCN)
                return ErrorCode.errorCN;

            
            // init group id
            if (initGroupId() != ErrorCode.successCN)
            	return ErrorCode.errorCN;

            // init LOA flag.
            if (initLOAFlag() != ErrorCode.successCN)
                return ErrorCode.errorCN;
                                    
             return ErrorCode.successCN;
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push( msg );
            return ErrorCode.errorCN;
        }
        
    } // end  of initAttributes method
    
    /******************************************************************************************/
    /**
        init move attributes
    /******************************************************************************************/
    protected ErrorCode initMoveAttributes ()
    {
        // Marks this tab as a move child and loads the parent order action from the activity; the
        // later init steps then take the porting indicator, close-without-authorization, group and
        // LOA from that parent.
        try
        {        
            // set move object indicator.
            setm_isMoveChildOA (true);
    
            // get the parent (move object) oa object.
            setm_parentOA (getm_activity().getParentOA());
            if ( getm_parentOA() == null)
            {
                return ErrorCode.errorCN;
            } // end if
    
            return ErrorCode.successCN;
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push( msg );
            return ErrorCode.errorCN;
        }
        
    } // end  of initMoveAttributes method

    /******************************************************************************************/
    /**
        init converstion indicator
    /******************************************************************************************/
    protected ErrorCode initConversionInd ()
    {
        // Only ever sets the flag to true; otherwise it keeps the false set by onCreate or
        // setDefaultValues. A null product reference throws, the step returns errorCN and
        // initAttributes fails.
        try
        {
            // init conversion indicator
            if ( (getm_activity().getProductRefVal().getCorrectedAPVal() == convertedSuccessfulyCN ) ||
                 (getm_activity().getProductRefVal().getCorrectedAPVal() == convertedWithConflictCN ) )
            {
                setm_conversionInd(true);
            } // end if
    
            return ErrorCode.successCN;
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push( msg );
            return ErrorCode.errorCN;
        }
        
    } // end  of initConversionInd method

    /******************************************************************************************/
    /**
        init provisioning information
    /******************************************************************************************/
    protected ErrorCode initProvisioningInfo ()
    {
        // m_orderAction must be set and, for a move child, m_parentOA too; a null provisioning
        // info on either throws and the step fails.
        try
        {
            OmProvisioningInfo         lProvInfo        = null;
            OmProvisioningInfo         lParentProvInfo  = null;
            
            OmOrder                    lOrder;
    
            // get provisioning object.
            lProvInfo = getm_orderAction().getPROVISIONING_INFO();
            
            // If move object, get parent OA provisioning object.
            if (getm_isMoveChildOA())
            {
                // A move child copies only the porting indicator and close-without-authorization
                // from the parent's provisioning info; its full/partial indicator and complexity
                // code keep the null from setDefaultValues.
                lParentProvInfo = getm_parentOA().getPROVISIONING_INFO();
                
                // Init the attributes according to the providing info object.
                setm_operatorPortingImportInd( lParentProvInfo.getOperatorPortingImportIndVal() );
                setm_closeWithoutAuthorization( lParentProvInfo.getCloseWithoutAuthoVal() );
            }
            else
            {
                // For an ordinary order action, a type outside the six porting groups forces not
                // applicable; inside them the stored indicator is used, and a stored null is
                // replaced by not applicable at the next check.
                if ( isApplicablePortingField() )
                    setm_operatorPortingImportInd( lProvInfo.getOperatorPortingImportIndVal() );
                else
                    setm_operatorPortingImportInd( portingNotApplicableCN );
                    
                if (getm_operatorPortingImportInd() == null)
                    setm_operatorPortingImportInd( portingNotApplicableCN  );
    
                // These three values are loaded from the order action's own provisioning info only
                // in the non-move branch, so a move child never shows its own stored full/partial
                // indicator or complexity code.
                setm_closeWithoutAuthorization( lProvInfo.getCloseWithoutAuthoVal() );
                setm_fullPartialInd( lProvInfo.getFullPartialIndVal() );
                setm_portingComplexityCode( lProvInfo.getPortingComplexityCodeVal() );
            }

            // get NPR from order provisioning info object in case it's empty copy from oa provisioning info object        
            lOrder          = getm_activity().getOrder();            
            // The NPR id comes from the order-level provisioning info first and falls back to the
            // order action's only when that is null. For example, an order holding null and an
            // order action holding a value shows the order action's value, while an order holding
            // a value wins even if the order action holds another.
            lParentProvInfo = lOrder.getPROVISIONING_INFO();
         
            setm_NPRId( lParentProvInfo.getNPRIdVal() );
            if (getm_NPRId() == null)
                setm_NPRId( lProvInfo.getNPRIdVal() );
                
            return ErrorCode.successCN;
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push( msg );
            return ErrorCode.errorCN;
        }
        
    } // end  of initProvisioningInfo method

    /******************************************************************************************/
    /**
        init LOA flag. If import porting and BE user init to true, otherwise, init to false.
        
        if move object.. get the loa flag from the parent OA order action.
        in redo mode get the loa flag from the order action.
    /******************************************************************************************/
    protected ErrorCode initLOAFlag ()
    {
        try
        {
            OmProvisioningInfo         lParentProvInfo  = null;
        
            
            // Three branches: a move child copies LOA from the parent, a fresh non-redo load
            // computes it, and redo mode restores the order action's stored value.
            if (getm_isMoveChildOA())
            {
                lParentProvInfo = getm_parentOA().getPROVISIONING_INFO();
                setm_LOA( lParentProvInfo.getLoaVal() );
            }
            else if ( getm_activity().isInRedoMode() == false )
            {
               // In the fresh case LOA is true only for an import indicator in a back-end session;
               // for example, portingImportCN from a front-end session gives false, as does any
               // other indicator from a back-end session.
               if (( getm_operatorPortingImportInd() == portingImportCN ) &&
                   ( IlSession.getSession().getFrontEndBackEndFlag() == backEndUserCN ) )
                   setm_LOA(true);
                else
                    setm_LOA(false);
            }
            else
            {
                // Redo mode reads the LOA stored on this order action's provisioning info, so a
                // value saved earlier is kept rather than recomputed.
                lParentProvInfo = getm_orderAction().getPROVISIONING_INFO();
                setm_LOA( lParentProvInfo.getLoaVal() );            
            }
    
            return ErrorCode.successCN;
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push( msg );
            return ErrorCode.errorCN;
        }
        
    } // end  of initLOAFlag method

    /******************************************************************************************/
    /**
        init goup id
    /******************************************************************************************/
    protected ErrorCode initGroupId()
    {
    	OrderActionGroup     lGroupObj = null;    	
    	
    	try 
    	{
	    	//If move object, get the parent OA group.
	    	if (getm_isMoveChildOA())
	    	{
	    		// A move child shows the parent order action's group rather than its own.
	    		lGroupObj = getm_parentOA().getOA_GROUPVal();
	    	}
	    	else
	    	{
	    		lGroupObj = getm_orderAction().getOA_GROUPVal(); 
	    	}
	    	
	    	// A missing group leaves m_npsGroupId as it was, which after setDefaultValues is null.
	    	if ( lGroupObj != null)
	    	{
	    		setm_npsGroupId( lGroupObj.getId() );
	    	}
	    	return ErrorCode.successCN;
    	}
    	catch (Exception ex)
    	{
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push( msg );
            return ErrorCode.errorCN;    		
    	}        
    } // end  of initGroupId method

    /******************************************************************************************/
    /**
        init cancel weight flag
    /******************************************************************************************/
    protected ErrorCode initCancelWeight ()
    {
        try
        {
            // Returns successCN without changing any attribute.
            return ErrorCode.successCN;
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push( msg );
            return ErrorCode.errorCN;
        }
        
    } // end  of initCancelWeight method

    /********************************************************************************************************/
    /*
        getOperatorPortingValuesByOAType 
    /********************************************************************************************************/
    protected ListSet getOperatorPortingValuesByOAType(ActionTypeTP.ActionType iOAType)
    {
        // Starts from the full domain list for the porting field and removes values whose codes
        // are not allowed; the comparison is by code string, so domain entries are matched to the
        // constants through getcode and getCode.
        try
        {
            OaNameGroup lOAGroupsServicesObj  = OaNameGroup.getInstance();
            Iterator itr;
            GuiValidValue  val;
            ListSet validValues =  
                    new ProtectableListSet( 
                        Domain.getGUIValidValues("m_operatorPortingImportInd", this) );
            
            // A recontact form gets the full domain list unfiltered. A null activity skips this
            // check, and because isApplicablePortingField then returns false, the result holds
            // only the not-applicable value.
            if (getm_activity() != null)
            {
            	// Recontact
                if (getm_activity().getIsRecontactForm ())
                	return validValues;
            }
            
            // porting not applicable: keep only the not applicable value
            if ( !isApplicablePortingField() )
            {            	
                // Removal goes through the iterator, so the list can be pruned during the walk;
                // only the not-applicable code survives here.
                itr = validValues.iterator();
                while (itr.hasNext())
                {
                    val = (GuiValidValue)itr.next();
                    if (!val.getcode().equals(portingNotApplicableCN.getCode()))
                        itr.remove();
                }        
                return validValues;
            } // end if

            // The group filters below run one after another on the same list, so a type in several
            // groups keeps only values every matching filter allows. For example, a type in both
            // the move and provide groups keeps import and not applicable, while one in the cease
            // and change groups keeps export, abort-import and not applicable.
            if ( lOAGroupsServicesObj.isCeaseOA(iOAType) )
            {
                itr = validValues.iterator();
                while (itr.hasNext())
                {
                    val = (GuiValidValue)itr.next();
                    if ((!val.getcode().equals(portingExportCN.getCode())) &&
                    	(!val.getcode().equals(portingAbortImportCN.getCode())) &&
                        (!val.getcode().equals(portingNotApplicableCN.getCode())))
                       itr.remove();
                }
            } // end if
    
            // The reestablish group keeps import, abort-export and not applicable.
            if ( lOAGroupsServicesObj.isReestablishOA(iOAType) )
            {
                itr = validValues.iterator();
                while (itr.hasNext())
                {
                    val = (GuiValidValue)itr.next();
                    if ((!val.getcode().equals(portingImportCN.getCode())) &&
                    	(!val.getcode().equals(portingAbortExportCN.getCode())) &&
                        (!val.getcode().equals(portingNotApplicableCN.getCode())))
                       itr.remove();
                }
            }
    
            // The provide, migrate and move groups keep only import and not applicable.
            if (  lOAGroupsServicesObj.isProvideOA(iOAType) || 
                  lOAGroupsServicesObj.isMigrateOA(iOAType) ||
                  lOAGroupsServicesObj.isMoveOA   (iOAType))
            {
                itr = validValues.iterator();
                while (itr.hasNext())
                {
                    val = (GuiValidValue)itr.next();
                    if ((!val.getcode().equals(portingImportCN.getCode())) &&
                        (!val.getcode().equals(portingNotApplicableCN.getCode())))
                       itr.remove();
                }
            }// end if
    
            // The change group keeps all five porting values and removes only domain codes outside
            // them.
            if ( lOAGroupsServicesObj.isChangeOA(iOAType) )
            {
                itr = validValues.iterator();
                while (itr.hasNext())
                {
                    val = (GuiValidValue)itr.next();
                    if ((!val.getcode().equals(portingImportCN.getCode())) &&
                        (!val.getcode().equals(portingAbortImportCN.getCode())) && 
                        (!val.getcode().equals(portingExportCN.getCode())) &&
                        (!val.getcode().equals(portingAbortExportCN.getCode())) && 
                        (!val.getcode().equals(portingNotApplicableCN.getCode())))
                       itr.remove();
                }
            }  // end if
            return validValues;
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push( msg );
            return EpiCollections.EMPTY_LISTSET;
        }
    } // end  of getOperatorPortingValuesByOAType method

    /********************************************************************************************************/
    /*
        getOperatorPortingValues 
    /********************************************************************************************************/
    protected ListSet getOperatorPortingValues()
    {
        try
        {
            UpdateOrderActionAttributes                   lActivity;
            OrderActionAdditionsTab                       lAdditionsTab;          
            Iterator itr,cItr,qItr;      
            
            ActionTypeTP.ActionType oAType;
            ListSet                             validValues;
            ListSet                             lSelectionGroup;
            ListSet                             inQuantValues;
            QuantitySelection                   inQuantityOA;              
            String                              activityConfigStr;    
            String                              consolidatedStr;  
            boolean                             isCommon = false;  

            oAType = null;
            // A null activity delegates with a null type; the by-type method then also sees the
            // null activity and returns only the not-applicable value.
            if (getm_activity() == null)
                return getOperatorPortingValuesByOAType(oAType);

            // init consolidated string.
            activityConfigStr = Domain.getDecodeByValidValue( getm_activity().getActivityConfigVal() );
            // The activity configuration and the consolidated constant are compared by their
            // decoded strings from Domain, so the consolidated branch is taken only when both
            // decode to equal text.
            consolidatedStr   = Domain.getDecodeByValidValue( Ilconstant.consolidated );
            
            // consolidated OA: keep the values common to all selected order actions
            if  ( consolidatedStr.equals(activityConfigStr) )
            {
                // The consolidated result starts empty; if no entry in the selection group is
                // selected, this empty set is returned.
                validValues = new TypedListSet (GuiValidValue.class);
                
                lSelectionGroup = getm_activity().getSelectionGroupVal();
                itr=lSelectionGroup.iterator();
                while (itr.hasNext())
                {
                    inQuantityOA = (QuantitySelection)itr.next();
                    if (inQuantityOA.getIsSelectedVal())            
                    {
                        lActivity       = (UpdateOrderActionAttributes)inQuantityOA.getIqActivityInstanceVal();
                        // Each selected activity's own additions tab computes its list from its
                        // own order action type, so recontact and porting applicability are judged
                        // per order action.
                        lAdditionsTab   = lActivity.getAdditionsTab(true);
                        inQuantValues = lAdditionsTab.getOperatorPortingValuesByOAType(lActivity.getOrderActionTypeVal());
                        
                        // One selected order action with no allowed values makes the whole
                        // consolidated result empty at once, and later selections are not
                        // examined.
                        if (inQuantValues.isEmpty())
                        {
                            validValues.clear();
                            return validValues;
                        }
                        
                        // The first non-empty list becomes the starting set; each later list only
                        // narrows it.
                        if (validValues.isEmpty())
                        	validValues = new ProtectableListSet( inQuantValues);
                        else
                        {
                            // collect common values
                            cItr = validValues.iterator() ;
                            while (cItr.hasNext())
                            {
                                GuiValidValue commonValue = (GuiValidValue)cItr.next();
                                isCommon = false; 
                                
                                qItr = inQuantValues.iterator() ;
                                while (qItr.hasNext())
                                {
                                    GuiValidValue iqValue = (GuiValidValue)qItr.next();
                                    // Values are matched by code. For example, a current set of
                                    // import and not applicable against a next list of export,
                                    // abort-import and not applicable leaves only not applicable.
                                    if (iqValue.getcode().equals(commonValue.getcode()))
                                    {
                                        isCommon = true;
                                        break;
                                    }
                                } // end while
      
                                if (!isCommon)
                                    validValues.remove(commonValue);    
                            } // end while
                        } // end else
                    } // end if
                } // end while
             } // end consolidated if
             else
             {
                 // get OA Type
                oAType = getm_activity().getOrderActionTypeVal();
                // A non-consolidated activity uses its own order action type directly.
                validValues = getOperatorPortingValuesByOAType(oAType);
             } // end else             
             return validValues;
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push( msg );
            return EpiCollections.EMPTY_LISTSET;
        }
    } // end  of getOperatorPortingValues method 

    /********************************************************************************************************/
    /*
        getFullPartialValuesByOAType 
    /********************************************************************************************************/
     protected ListSet getFullPartialValuesByOAType(ActionTypeTP.ActionType iOAType)
     {
        try 
        {
            OaNameGroup lOAGroupsServicesObj  = OaNameGroup.getInstance();

            ListSet validValues =  
                       new ProtectableListSet(
                            Domain.getGUIValidValues("m_fullPartialInd", this) );
         
            // A recontact form or a cease type gets the full domain list, including fullCN. With a
            // null activity this check is skipped and the full code is removed below.
            if (getm_activity() != null)
            {
            	// Recontact or Cease order action
                if (getm_activity().getIsRecontactForm () ||
                   (lOAGroupsServicesObj.isCeaseOA(iOAType)))
                    return validValues;
            }
           
            Iterator            valueIterator   = validValues.iterator();
            GuiValidValue       val;        

            while (valueIterator.hasNext())
            {
                val = (GuiValidValue)valueIterator.next();
                // Outside those cases fullCN is removed; a provide type, for example, gets the
                // domain list without the full code, so only the remaining codes can be chosen.
                if (val.getcode().equals(fullCN.getCode()))
                {
                    validValues.remove(val);
                }
            }
            return validValues;
         }
         catch (Exception ex)
         {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push( msg );
            return EpiCollections.EMPTY_LISTSET;
         }         
     } // end  of getFullPartialValuesByOAType method
      
    /********************************************************************************************************/
    /*
        getFullPartialValues 
    /********************************************************************************************************/
    protected ListSet getFullPartialValues()
    {
        try
        {
            UpdateOrderActionAttributes                   lActivity;
            OrderActionAdditionsTab                       lAdditionsTab;          
            Iterator itr,cItr,qItr;      
            
            ActionTypeTP.ActionType oAType;
            ListSet                             validValues;
            ListSet                             lSelectionGroup;
            ListSet                             inQuantValues;
            QuantitySelection                   inQuantityOA;              
            String                              activityConfigStr;    
            String                              consolidatedStr;  
            
            boolean                             isCommon = false;              

            oAType = null;
            // As in getOperatorPortingValues, a null activity delegates with a null type, and the
            // by-type method then removes the full code.
            if (getm_activity() == null)
                return getFullPartialValuesByOAType(oAType);

            // init consolidated string.
            activityConfigStr = Domain.getDecodeByValidValue( getm_activity().getActivityConfigVal() );
            consolidatedStr   = Domain.getDecodeByValidValue( Ilconstant.consolidated );
            
            // The consolidated handling mirrors getOperatorPortingValues: only selected entries
            // count, an empty list from any of them empties the result, and otherwise the result
            // is the set of codes common to all of them.
            if  ( consolidatedStr.equals(activityConfigStr) )
            {
                validValues = new TypedListSet (GuiValidValue.class);
                
                lSelectionGroup = getm_activity().getSelectionGroupVal();
                itr=lSelectionGroup.iterator();
                while (itr.hasNext())
                {
                    inQuantityOA = (QuantitySelection)itr.next();
                    if (inQuantityOA.getIsSelectedVal())            
                    {
                        lActivity       = (UpdateOrderActionAttributes)inQuantityOA.getIqActivityInstanceVal();
                        // Each selected activity's tab decides by its own type, so one cease order
                        // action among provide order actions still has the full code removed from
                        // the common set, because the provide lists lack it.
                        lAdditionsTab   = lActivity.getAdditionsTab(true);
                        inQuantValues = lAdditionsTab.getFullPartialValuesByOAType(lActivity.getOrderActionTypeVal());
                        
                        if (inQuantValues.isEmpty())
                        {
                            validValues.clear();
                            return validValues;
                        }
                        
                        if (validValues.isEmpty())
                        	validValues = new ProtectableListSet(inQuantValues);                          
                        else
                        {
                            // collect common values
                            cItr = validValues.iterator() ;
                            while (cItr.hasNext())
                            {
                                GuiValidValue commonValue = (GuiValidValue)cItr.next();
                                isCommon = false; 
                                
                                qItr = inQuantValues.iterator() ;
                                while (qItr.hasNext())
                                {
                                    GuiValidValue iqValue = (GuiValidValue)qItr.next();
                                    if (iqValue.getcode().equals(commonValue.getcode()))
                                    {
                                        isCommon = true;
                                        break;
                                    }
                                } // end while
      
                                if (!isCommon)
                                    validValues.remove(commonValue);    
                            } // end while
                        } // end else
                    } // end if
                } // end while
             } // end consolidated if
             else
             {
                 // get OA Type
                oAType = getm_activity().getOrderActionTypeVal();
                // A non-consolidated activity uses its own order action type directly.
                validValues = getFullPartialValuesByOAType(oAType);
             } // end else             
             return validValues;
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push( msg );
            return EpiCollections.EMPTY_LISTSET;
        }
    } // end  of getFullPartialValues method
       
    /******************************************************************************************************
        isValidComplexityCode
    /*****************************************************************************************************/ 
    protected boolean isValidComplexityCode()
    {
        try
        {
            List                                msgParams = 
                new TypedList( String.class );

            String                              translatedStr = null;
            StringTranslationTP.StringTranslation         complCode = StringTranslationTP.CC;

            // verify if complexity code is enabled
            PortingComplexityCodeTP.PortingComplexityCode     lComplexityCode = getPortingComplexityCode();
            
            // The complexity code is required only when the export-info fields are enabled, which
            // happens only for the export indicator; with any other indicator, or a non-null code,
            // the check passes.
            if (( !isEnableExportInfoFields() ) ||
                ( lComplexityCode != null )        )
                return true;

            // The message parameter is the label decoded for the current session locale, so
            // message 799 names the missing field in the user's language.
            translatedStr = complCode.getDecode(
                        IlSession.getCurrentSession().getLocale());
            msgParams.add(translatedStr);
            IlSession.getSession().getMESSAGE_STACKVal()
                   .push(799, 
                        msgParams, null, null, null, null, 0);

            return false;
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push( msg );
            return false;
        }        
    } // end of isValidComplexityCode method
    
    /******************************************************************************************************
        isValidFullPartialInd
    /*****************************************************************************************************/ 
    protected boolean isValidFullPartialInd()
    {
        try
        {
            List                                msgParams = 
                new TypedList( String.class );

            String                              translatedStr = null;
            StringTranslationTP.StringTranslation         fullPartInd = StringTranslationTP.FPI;

            // verify if fuill partial indicator is enabled
            FullPartialIndTP.FullPartialInd     lFullPartInd = getFullPartialInd();
            
            // The full/partial indicator follows the same rule as the complexity code: it is
            // required only for the export indicator, and only a null value fails.
            if (( !isEnableExportInfoFields() ) ||
                ( lFullPartInd != null )  )
                return true;
        
            translatedStr = fullPartInd.getDecode(
                        IlSession.getCurrentSession().getLocale());
            msgParams.add(translatedStr);

            IlSession.getSession().getMESSAGE_STACKVal()
                    .push(799,
                           msgParams, null, null, null, null, 0);

            return false;
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push( msg );
            return false;
        }        
    } // end of isValidFullPartialInd method
    
    /******************************************************************************************/
    /*
       isValidNPRId method
     * @return boolean
    /******************************************************************************************/
    protected boolean isValidNPRId()
    {
        try
        {
            List       msgParams = 
                new TypedList( String.class );
            String               translatedStr = null;
            StringTranslationTP.StringTranslation       npr = StringTranslationTP.NPR;
    
            // NPR id is mandatory only if NPR field is enabled
            String lNprId = getNPRId();
            
            // The NPR id is required for both export and abort-export. Only a null value fails, so
            // an empty string passes this check.
            if (( !isEnableNPRField() ) ||
                ( lNprId != null )        )
                return true;
                
            translatedStr = npr.getDecode(
                        IlSession.getCurrentSession().getLocale());
            msgParams.add(translatedStr);
            IlSession.getSession().getMESSAGE_STACKVal()
                    .push(799, 
                        msgParams, null, null, null, null, 0);
            return false;
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push( msg );
            return false;
        }
        
    } // end of isValidNPRId method
    
    /****************************************************************************************************************/
    /**
        isValidLOAData
    /****************************************************************************************************************/        
    protected boolean isValidLOAData()
    {
        try
        {
            // LOA fields need no further validation
            if (isEnableLOAFields())
            {
            }
            // Accepts the LOA data in every case, including after a caught exception, so
            // validateData is not stopped at this step.
            return true;
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push( msg );
            return true;
        } // end catch 
        
    } // end of isValidLOAData method
    
    /**********************************************************************************************************/
    /**
          validate the order action contacts
    /**********************************************************************************************************/ 
    protected boolean isValidContacts()
    {
         try
         {
            Iterator            itr;
            boolean             isValid         = true;
            DispContact         dispContact;
            OmOrderAction        lOA;
            ListSet             lOAcontacts; 
            String              lContactOAId    = null;

            lOA          = getOrderAction ();
            
            
            // A null activity passes before any contact is read.
            if (getm_activity() == null)
            	return true;
            
            lOAcontacts  = new ProtectableListSet( getm_activity().getOrderUnitContacts() );
            
            // verify contact item.
            if ( !lOAcontacts.isEmpty() )
            {            	
                itr = lOAcontacts.iterator();
                while (itr.hasNext())
                {
                    dispContact = (DispContact)itr.next();
                    
                    lContactOAId = dispContact.getOrderUnitId();
                    // Validation also fills a missing order unit id on each contact from the order
                    // action, so it changes contact state before saveData runs.
                    if (lContactOAId == null)
                        dispContact.setOrderUnitId( lOA.getOrderUnitIdVal() );
    
                    // Deleted contacts are skipped. The first contact whose validateData fails
                    // stops the loop and returns false, and contacts after it are neither filled
                    // in nor validated.
                    if (( dispContact.getIsDeleted() )   ||
                        (dispContact.validateData() == ErrorCode.successCN))
                        continue;
                        
                    isValid = false;
                    break;
                } // end while 
            }
            
            return isValid;
         }
         catch (Exception ex)
         {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push( msg );
            return false;
        } // end catch 
         
    } // end  of isValidContacts method 
        
    /********************************************************************************************************/
    /*
        isApplicablePortingField
    /********************************************************************************************************/
    protected boolean isApplicablePortingField()
    {
        try
        {
            ActionTypeTP.ActionType                     lOAType;
            OaNameGroup                   lOAGroupsServicesObj  = OaNameGroup.getInstance();

            
            // A null activity makes porting not applicable, which forces the not-applicable
            // indicator in initProvisioningInfo and in the porting value list.
            if (getm_activity() == null)
                return false;

            lOAType = getm_activity().getOrderActionTypeVal();
            // Porting applies when the type belongs to any of the six groups, which are the same
            // groups the porting value filters handle.
            if ((  lOAGroupsServicesObj.isProvideOA       (lOAType)  == true ) || 
                (  lOAGroupsServicesObj.isCeaseOA         (lOAType)  == true ) ||
                (  lOAGroupsServicesObj.isChangeOA        (lOAType)  == true ) || 
                (  lOAGroupsServicesObj.isMigrateOA       (lOAType)  == true ) ||
                (  lOAGroupsServicesObj.isMoveOA          (lOAType)  == true ) ||
                (  lOAGroupsServicesObj.isReestablishOA   (lOAType)  == true ))
                return true;
                
            return false;
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push( msg );
            return false;
        } // end catch 
    } // end  of isApplicablePortingField method 
    
    /**********************************************************************************************************/
    /*
        saveOAContacts
    /**********************************************************************************************************/
     protected ErrorCode saveOAContacts()
     {
        try 
        {
             String                              lOrderUnitId;
             ListSet                             lOAcontacts; 
             Iterator                            contactIterator;
             DispContact                         c;
             
             // The activity's order unit id overwrites whatever id each contact held, including
             // one filled in during isValidContacts.
             lOrderUnitId = getm_activity().getOrderUnitID();
             
             // The save walks getAllOrderUnitContacts while validation walks getOrderUnitContacts,
             // and deleted contacts are not skipped here; each contact goes through updateContact
             // with the order action.
             lOAcontacts = getm_activity().getAllOrderUnitContacts ();
             
             contactIterator = lOAcontacts.iterator ();
             
             while (contactIterator.hasNext()) 
             {
                c = (DispContact)contactIterator.next();
                c.setOrderUnitId(lOrderUnitId);
                
                // The loop stops at the first failing contact; contacts before it have already
                // been updated and those after it are not.
                if (c.updateContact(getm_orderAction()) != ErrorCode.successCN)
                    return ErrorCode.errorCN;
             }
             return ErrorCode.successCN;
         }
         catch (Exception ex)
         {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push( msg );
            return ErrorCode.errorCN;
        } // end catch 
     } // end  of saveOAContacts method

    /**********************************************************************************************************/
    /*
        getContactSetFromDispSet
    /**********************************************************************************************************/
    protected ListSet getContactSetFromDispSet (ListSet iContacts)
    {
        try 
        {
             Iterator         contactIterator;
             DispContact      contact;
             ListSet          lContacts;
             
             // Collects each DispContact's contact object into a set typed for OmOaContact, in
             // iteration order; an empty input returns the empty typed set.
             lContacts = new TypedListSet(OmOaContact.class);
             if (!iContacts.isEmpty())
             {
                 contactIterator = iContacts.iterator ();
                 while (contactIterator.hasNext()) {
                    contact = (DispContact)contactIterator.next();
                    
                    lContacts.add(contact.getContactObj ());
                 } // end while
             } // end IF
             return lContacts;
         }
         catch (Exception ex)
         {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push( msg );
            return EpiCollections.EMPTY_LISTSET;
        } // end catch 
    } // end  of getContactSetFromDispSet method

    

	@Override
	public Negotiable getActivity()
	{
        try
        {
            // Returns the activity typed as Negotiable; it is null until setm_activity or
            // setActivity has stored one.
            return getm_activity();
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push( msg );
            return null;
        } // end catch 
		
	}

	public void setActivity(UpdateOrderActionAttributes newval)
	{
        try
        {
            // Writes through setField with the _m_activity reference rather than calling
            // setm_activity directly.
            setField(_m_activity, newval);
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push( msg );           
        } // end catch 
		
	}  
    
	public OmOrderAction getOrderAction()
	{
        try
        {
            // getField is called on the attribute reference and its result discarded, and the
            // value then comes from the abstract getter.
            getField(_m_orderAction);
            return getm_orderAction();
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push( msg );
            return null;
        } // end catch 
		
	}
    
	public void setOrderAction(OmOrderAction newval)
	{
        try
        {
            setField(_m_orderAction, newval);
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push( msg );           
        } // end catch 
		
	}
    
    public boolean getIsUserPrivileged()
    {
        try
        {
            getField(_m_isUserPrivileged);
            return getm_isUserPrivileged();
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push( msg );
            return false;
        } // end catch 
		
	}
    
    public void setIsUserPrivileged(boolean newval)
    {
       // The primitive is boxed to the shared Boolean constants before setField, which takes an
       // object value.
       Boolean bObj = newval?Boolean.TRUE:Boolean.FALSE; 
        try
        {
            setField(_m_isUserPrivileged, bObj);
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push( msg );           
        } // end catch 
		
	}
      
    public String getNpsGroupId()
    {
        try
        {
            // Returns null on failure, the same value setDefaultValues and a missing group leave.
            getField(_m_npsGroupId);
            return getm_npsGroupId();
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push( msg );
            return null;
        } // end catch 
		
	}
    
    public void setNpsGroupId(String newval)
    {
       try
       {
           setField(_m_npsGroupId, newval); 
       }
       catch (Exception ex)
       {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push( msg );           
       } // end catch 
		
	}

    public boolean getCloseWithoutAuthorization()
    {
        try
        {
            // saveData writes this value unchanged, so false returned after a failure is saved as
            // false.
            getField(_m_closeWithoutAuthorization);
            return getm_closeWithoutAuthorization();
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push( msg );
            return false;
        } // end catch 
	}
    
    public void setCloseWithoutAuthorization(boolean newval)
    {
       Boolean bObj = newval?Boolean.TRUE:Boolean.FALSE; 
        try
        {
            setField(_m_closeWithoutAuthorization, bObj);
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push( msg );           
        } // end catch 
		
	}
    
    public boolean getLOA()
    {
        try
        {
            // saveData writes this value to the order action's provisioning info; false after a
            // failure is saved as false.
            getField(_m_LOA);
            return getm_LOA();
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push( msg );
            return false;
        } // end catch 
	}
    
    public void setLOA(boolean newval)
    {
       Boolean bObj = newval?Boolean.TRUE:Boolean.FALSE; 
        try
        {
            setField(_m_LOA, bObj);
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push( msg );           
        } // end catch 
		
	}
    
    public static final String  atch$OperatorPortingImportInd$ExportAsMethod = null;
    public OperatorPortingTP.OperatorPorting getOperatorPortingImportInd()
    {
        try
        {
            // Returns null on failure; the enable checks compare by identity, so a null indicator
            // enables none of the NPR, export-info or LOA fields.
            getField(_m_operatorPortingImportInd);
            return getm_operatorPortingImportInd();
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push( msg );
            return null;
        } // end catch 
		
	}
    
    public void setOperatorPortingImportInd(OperatorPortingTP.OperatorPorting newval)
    {
        try
        {
            setField(_m_operatorPortingImportInd, newval);
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push( msg );           
        } // end catch 
		
	}

    public static final String  atch$NPRId$ExportAsMethod = null;
    public String getNPRId()
    {
        try
        {
            // A null result makes isValidNPRId fail while the NPR field is enabled.
            getField(_m_NPRId);
            return getm_NPRId();
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push( msg );
            return null;
        } // end catch 
		
	}
    
    public void setNPRId(String newval)
    {
       try
       {
        setField(_m_NPRId, newval);
       }
       catch (Exception ex)
       {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push( msg );           
       } // end catch 
		
	}
    
    public static final String  atch$PortingComplexityCode$ExportAsMethod = null;
    public PortingComplexityCodeTP.PortingComplexityCode getPortingComplexityCode()
    {
        try
        {
            // A null result makes isValidComplexityCode fail while the export-info fields are
            // enabled.
            getField(_m_portingComplexityCode);
            return getm_portingComplexityCode();
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push( msg );
            return null;
        } // end catch 
		
	}
    
    public void setPortingComplexityCode(PortingComplexityCodeTP.PortingComplexityCode newval)
    {
       try
       {
        setField(_m_portingComplexityCode, newval);
       }
       catch (Exception ex)
       {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push( msg );           
       } // end catch 
		
	}

    public static final String  atch$FullPartialInd$ExportAsMethod = null;
    public FullPartialIndTP.FullPartialInd getFullPartialInd()
    {
        try
        {
            // A null result makes isValidFullPartialInd fail while the export-info fields are
            // enabled.
            getField(_m_fullPartialInd);
            return getm_fullPartialInd();
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push( msg );
            return null;
        } // end catch 
		
	}
    
    public void setFullPartialInd(FullPartialIndTP.FullPartialInd newval)
    {
       try
       {
           setField(_m_fullPartialInd, newval);
       }
       catch (Exception ex)
       {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push( msg );           
       } // end catch 
		
	}

    public boolean getConversionInd()
    {
        try
        {
            // Reads the flag that initConversionInd sets; false when unset or on failure.
            getField(_m_conversionInd);
            return getm_conversionInd();
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push( msg );
            return false;
        } // end catch 
		
	}
    
    public void setConversionInd(boolean newval)
    {
       // Boxed like the other boolean setters before setField.
       Boolean bObj = newval?Boolean.TRUE:Boolean.FALSE; 
        try
        {
            setField(_m_conversionInd, bObj);
        }
        catch (Exception ex)
        {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push( msg );           
        } // end catch 
		
	}
    
     

   // -------------------- Attribute References --------------------
    private static final Attribute _m_activity = Utils.requireAttribute(OrderActionAdditionsTab.class, "m_activity");
    /**
     * These Attribute references are resolved once, when the class is initialised; their names
     * match the field name strings passed to setEnabled, setMandatory and getValidValues, so
     * renaming one means changing both.
     */
    private static final Attribute _m_orderAction = Utils.requireAttribute(OrderActionAdditionsTab.class, "m_orderAction");

    
    private static final Attribute _m_LOA = Utils.requireAttribute(OrderActionAdditionsTab.class, "m_LOA");
    private static final Attribute _m_closeWithoutAuthorization = Utils.requireAttribute(OrderActionAdditionsTab.class, "m_closeWithoutAuthorization");
    
    private static final Attribute _m_operatorPortingImportInd = Utils.requireAttribute(OrderActionAdditionsTab.class, "m_operatorPortingImportInd");
    private static final Attribute _m_NPRId = Utils.requireAttribute(OrderActionAdditionsTab.class, "m_NPRId");
    private static final Attribute _m_portingComplexityCode = Utils.requireAttribute(OrderActionAdditionsTab.class, "m_portingComplexityCode");
    private static final Attribute _m_fullPartialInd = Utils.requireAttribute(OrderActionAdditionsTab.class, "m_fullPartialInd");
    /**
     * Read by getIsUserPrivileged, which isEnableLOAFields relies on to open the LOA fields.
     */
    private static final Attribute _m_isUserPrivileged = Utils.requireAttribute(OrderActionAdditionsTab.class, "m_isUserPrivileged");
    private static final Attribute _m_npsGroupId = Utils.requireAttribute(OrderActionAdditionsTab.class, "m_npsGroupId");

    private static final Attribute _m_conversionInd = Utils.requireAttribute(OrderActionAdditionsTab.class, "m_conversionInd");

}
