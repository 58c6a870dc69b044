/*
 * Drives an automatic order activity for a switched or in-dialling service. It builds one display
 * entry for each subscription number that carries a directory listing, lets the user edit the
 * entries, validates them and writes them back into directory listing versions. doInitActivity
 * resolves the product and order action and stores them in the activity's attributes. It then asks
 * doDisplayForm whether a form is needed and calls createAllDispsDirListing to fill DISP_LISTING.
 * checkDispData and applyDefaultValues copy the shared tempValidationDisp into one or all entries,
 * checkEntityData checks the names, and editEntityData writes changed entries through
 * updateDirectoryValues. Most methods turn an exception into message 3009 on the session stack and
 * a neutral return.
 */
package mellano.oms.osact.osswitch;

import mellano.bpm.StepInst;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.TypedList;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.AutomaticActivity;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.AssignmentConfigTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.SwitchCategoryTP;
import mellano.oms.infra.domains.TitleTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.osmediation.TitleLegalFormContainer;
import mellano.oms.osmediation.TitleLegalFormContainerHolder;
import mellano.oms.osproduct.ApDirectoryListing;
import mellano.oms.osproduct.ApDirectoryListingHolder;
import mellano.oms.osproduct.ApSubscriptionNumber;
import mellano.oms.osproduct.ApSwitchSrvInDialling;
import mellano.oms.osproduct.ApSwitchedService;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Persistent business object whose abstract accessor pairs each match an Attribute registered by
 * name further down; instances are found and created through the data manager by primary key.
 */
public abstract class DirectoryListing extends mellano.oms.ahi.AutomaticActivity implements NeedsAssignment, NonTransactional, BusinessObject, OnCreate
{
  static public final String atch$DirectoryListing$NoTransaction = "yes"; 
  /**
   * ObjName is the key that find and create receive as pk.
   */
  static public final String atch$DirectoryListing$PrimaryKey = "ObjName"; 
  /**
   * Looks the activity up through the data manager by primary key and casts the result to
   * IlEntity.
   */
  static public IlEntity find( String pk )
  {
    return (IlEntity)mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey( DirectoryListing.class, pk );
  }
  /**
   * Creates a new persistent instance under the given key; unlike most methods here, a
   * DataManagerException is passed on to the caller instead of being logged.
   */
  static public IlEntity create( String pk ) throws mellano.epi.datamanager.DataManagerException
  {
    return (IlEntity)mellano.epi.datamanager.DataManagerFactory.get().create( DirectoryListing.class, pk );
  }
  /**
   * Runs the base creation first, then clears isMoveOA so a new activity starts as not part of a
   * move; doInitActivity may set it to true later.
   */
  public void onCreate()
  {
    super.onCreate();
    setisMoveOA(false);
  }
  public abstract mellano.epi.util.ListSet getDISP_LISTING();      // Get the value of DISP_LISTING
  public abstract void setDISP_LISTING( mellano.epi.util.ListSet p0 );      // Set the value of DISP_LISTING
  public abstract boolean addDISP_LISTING( DispDirectoryListing p0 );
  public abstract java.lang.String getproductName();      // Get the value of productName
  public abstract void setproductName( java.lang.String p0 );      // Set the value of productName
  protected abstract ApSwitchedService getswitchService();      // Get the value of switchService
  protected abstract void setswitchService( ApSwitchedService p0 );      // Set the value of switchService
  protected abstract mellano.oms.oem.OmOrderAction getm_orderAction();      // Get the value of m_orderAction
  protected abstract void setm_orderAction( mellano.oms.oem.OmOrderAction p0 );      // Set the value of m_orderAction
  protected abstract mellano.oms.infra.domains.LanguageTP.Language getsessionLanguage();      // Get the value of sessionLanguage
  protected abstract void setsessionLanguage( mellano.oms.infra.domains.LanguageTP.Language p0 );      // Set the value of sessionLanguage
  public abstract DispDirectoryListing gettempValidationDisp();      // Get the value of tempValidationDisp
  public abstract void settempValidationDisp( DispDirectoryListing p0 );      // Set the value of tempValidationDisp
  protected abstract boolean getisMoveOA();      // Get the value of isMoveOA
  protected abstract void setisMoveOA( boolean p0 );      // Set the value of isMoveOA
  public abstract boolean getenableApplyForAll();      // Get the value of enableApplyForAll
  public abstract void setenableApplyForAll( boolean p0 );      // Set the value of enableApplyForAll
  protected abstract mellano.oms.infra.domains.ActionTypeTP.ActionType getm_orderActionType();      // Get the value of m_orderActionType
  protected abstract void setm_orderActionType( mellano.oms.infra.domains.ActionTypeTP.ActionType p0 );      // Set the value of m_orderActionType
  /**
   * Attribute handles are resolved by name once, at class load, and are what setField, getField
   * and setUndetermined receive.
   */
  static public final Attribute _DISP_LISTING = mellano.oms.infra.Utils.requireAttribute( DirectoryListing.class, "DISP_LISTING" ); 
  static public final Attribute _productName = mellano.oms.infra.Utils.requireAttribute( DirectoryListing.class, "productName" ); 
  static public final Attribute _switchService = mellano.oms.infra.Utils.requireAttribute( DirectoryListing.class, "switchService" ); 
  static public final Attribute _m_orderAction = mellano.oms.infra.Utils.requireAttribute( DirectoryListing.class, "m_orderAction" ); 
  static public final Attribute _sessionLanguage = mellano.oms.infra.Utils.requireAttribute( DirectoryListing.class, "sessionLanguage" ); 
  static public final Attribute _tempValidationDisp = mellano.oms.infra.Utils.requireAttribute( DirectoryListing.class, "tempValidationDisp" ); 
  static public final Attribute _isMoveOA = mellano.oms.infra.Utils.requireAttribute( DirectoryListing.class, "isMoveOA" ); 
  static public final Attribute _enableApplyForAll = mellano.oms.infra.Utils.requireAttribute( DirectoryListing.class, "enableApplyForAll" ); 
  static public final Attribute _m_orderActionType = mellano.oms.infra.Utils.requireAttribute( DirectoryListing.class, "m_orderActionType" ); 
  /**
   * Declares DispDirectoryListing as the element type of DISP_LISTING; the loops below cast each
   * element to that class.
   */
  static public final String atch$DISP_LISTING$ElementType = "mellano.oms.osact.osswitch.DispDirectoryListing"; 
  /**
   * Static, so one value is shared by every instance rather than stored per activity.
   * doInitActivity replaces null with FALSE, and doDisplayForm and createAllDispsDirListing unbox
   * it, so they rely on that step having run. While it is false, a secret in-dialling service, or
   * a product whose displayed numbers are all secret under config R, gets no form.
   */
  public static Boolean doShowAllSecret = null;  
  public static Boolean getdoShowAllSecret()
  {
    return doShowAllSecret;
  } 
  public static void setdoShowAllSecret( Boolean newval )
  {
    doShowAllSecret = newval;
  } 
  public mellano.oms.oem.OmOrderAction getActOrderAction()
  {
    try
    {
      return getm_orderAction();
    }
    catch( Exception e )
    {
      // Pattern used by the accessors: the exception is attached to message 3009, pushed on the
      // current session's message stack, and the caller receives null instead of an exception.
      IlMessage msg = new mellano.oms.infra.IlMessage( 3009, e, true );
      mellano.oms.infra.IlSession.getSession().getMessageStack().push( msg );
      return null;
    }
  } 
  public void setSessionLanguageVal( mellano.oms.infra.domains.LanguageTP.Language newval )
  {
    try
    {
      setField( _sessionLanguage, newval );
    }
    catch( Exception e )
    {
      IlMessage msg = new mellano.oms.infra.IlMessage( 3009, e, true );
      mellano.oms.infra.IlSession.getSession().getMessageStack().push( msg );
    }
  } 
  public mellano.oms.infra.domains.LanguageTP.Language getSessionLanguageVal()
  {
    try
    {
      getField( _sessionLanguage );
      return getsessionLanguage();
    }
    catch( Exception e )
    {
      IlMessage msg = new mellano.oms.infra.IlMessage( 3009, e, true );
      mellano.oms.infra.IlSession.getSession().getMessageStack().push( msg );
      return null;
    }
  } 
  public ApSwitchedService getSwitchServiceVal()
  {
    try
    {
      return getswitchService();
    }
    catch( Exception e )
    {
      IlMessage msg = new mellano.oms.infra.IlMessage( 3009, e, true );
      mellano.oms.infra.IlSession.getSession().getMessageStack().push( msg );
      return null;
    }
  } 
  public java.lang.String getProductNameVal()
  {
    try
    {
      getField( _productName );
      return getproductName();
    }
    catch( Exception e )
    {
      IlMessage msg = new mellano.oms.infra.IlMessage( 3009, e, true );
      mellano.oms.infra.IlSession.getSession().getMessageStack().push( msg );
      return null;
    }
  } 
  static public final java.lang.String atch$ProductNameVal$ExportAsMethod = null; 
  public void setProductNameVal( java.lang.String iProductName )
  {
    try
    {
      setField( _productName, iProductName );
    }
    catch( Exception e )
    {
      IlMessage msg = new mellano.oms.infra.IlMessage( 3009, e, true );
      mellano.oms.infra.IlSession.getSession().getMessageStack().push( msg );
    }
  } 
  public mellano.epi.util.ListSet getDispDirectoryListing()
  {
    try
    {
      return getDISP_LISTING();
    }
    catch( Exception e )
    {
      IlMessage msg = new mellano.oms.infra.IlMessage( 3009, e, true );
      mellano.oms.infra.IlSession.getSession().getMessageStack().push( msg );
      // On failure returns the shared empty ListSet rather than null, so callers can iterate the
      // result without a null check.
      return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
    }
  } 
  static public final java.lang.String atch$getDispDirectoryListing$Signature = "mellano.oms.osact.osswitch.DispDirectoryListing[] getDispDirectoryListing( )"; 
  public boolean getEnableApplyForAllVal()
  {
    try
    {
      // Reads the flag that createAllDispsDirListing sets from the number of editable entries; a
      // failed read yields false.
      return getenableApplyForAll();
    }
    catch( Exception e )
    {
      IlMessage msg = new mellano.oms.infra.IlMessage( 3009, e, true );
      mellano.oms.infra.IlSession.getSession().getMessageStack().push( msg );
      return false;
    }
  } 
  /**
   * Runs the same setup as init but stops after doInitActivity, with no activityCommitData call
   * and without forcing oStatus to Failure when setup fails.
   */
  protected mellano.oms.infra.ErrorCode initNegotiableActivity( mellano.epi.util.params.BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus )
  {
    try
    {
      return doInitActivity( ioIsToPromptForm, oStatus );
    }
    catch( Exception e )
    {
      IlMessage msg = new mellano.oms.infra.IlMessage( 3009, e, true );
      mellano.oms.infra.IlSession.getSession().getMessageStack().push( msg );
    }
    return ErrorCode.errorCN;
  } 
  /**
   * Two stages in fixed order: doInitActivity, then activityCommitData. If either stage returns
   * anything other than successCN, oStatus is set to Failure and that code is returned. On
   * success, oStatus carries the value activityCommitData left in its holder.
   */
  protected mellano.oms.infra.ErrorCode init( mellano.epi.util.params.BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus )
  {
    try
    {
      ErrorCode retStatus;
      retStatus = doInitActivity( ioIsToPromptForm, oStatus );
      if( retStatus != ErrorCode.successCN )
      {
        oStatus.value = ActivityCompletionStatusTP.Failure;
        return retStatus;
      }
      // A fresh holder is seeded with the current status, and its result is copied back into
      // oStatus only after the commit returns.
      ActivityCompletionStatusHolder oStatusHolder = new ActivityCompletionStatusHolder( oStatus.value );
      retStatus = activityCommitData( oStatusHolder );
      oStatus.value = oStatusHolder.value;
      if( retStatus == ErrorCode.successCN )
      {
        return retStatus;
      }
      else
      {
        oStatus.value = ActivityCompletionStatusTP.Failure;
        return retStatus;
      }
    }
    catch( Exception e )
    {
      IlMessage msg = new mellano.oms.infra.IlMessage( 3009, e, true );
      mellano.oms.infra.IlSession.getSession().getMessageStack().push( msg );
    }
    return ErrorCode.errorCN;
  } 
  /**
   * Setup order matters. Under config Q the activity succeeds at once. Otherwise the product must
   * exist and belong to SwitchService or Indialing. The order action is then resolved, and its
   * type, the product cast to ApSwitchedService and the session language are stored before
   * doDisplayForm reads them. oStatus starts as Failure and becomes Success only at the end or in
   * the Q case.
   */
  protected mellano.oms.infra.ErrorCode doInitActivity( mellano.epi.util.params.BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus )
  {
    try
    {
      mellano.oms.apcore.ApItem product = null; 
      TypedList msgParams = new TypedList(String.class);
      ErrorCode checkStatus = ErrorCode.successCN;
  
      oStatus.value = mellano.oms.ahi.Base.completionStatusFailureCN;
  
      if( getActivityConfigVal() == AssignmentConfigTP.Q )
      {
        oStatus.value = mellano.oms.ahi.Base.completionStatusSuccessCN;
        return ErrorCode.successCN;
      }
      // Lazy default for the shared flag; later code unboxes it and needs a non-null value.
      if( doShowAllSecret == null )
      {
        doShowAllSecret = Boolean.FALSE;
      }
      mellano.oms.apcore.ApItemHolder productH = new mellano.oms.apcore.ApItemHolder( product );
      // Message 60 is pushed both when getProduct reports errorCN and when it leaves the holder
      // empty.
      if( this.getProduct( productH ) == ErrorCode.errorCN || productH.value == null )
      {
        product = productH.value;
        mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push( 60, new mellano.epi.util.TypedList( java.lang.String.class ), null, null, null, null, 0 );
        return ErrorCode.errorCN;
      }
      product = productH.value;
      // Only products in one of the two groups pass, and the cast to ApSwitchedService further
      // down relies on that.
      if( !product.isBelongToGroup( "SwitchService" ) && !product.isBelongToGroup( "Indialing" ))
      {
        mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push( 3000, new mellano.epi.util.TypedList( java.lang.String.class ), product, null, null, null, 0 );
        return ErrorCode.errorCN;
      }
      // The holder is seeded with the stored order action, and whatever it holds afterwards is
      // stored back even when getOrderAction fails.
      OmOrderActionHolder orderActionHolder = new OmOrderActionHolder( getm_orderAction() );
      if( this.getOrderAction( orderActionHolder ) != ErrorCode.successCN )
      {
        setm_orderAction( orderActionHolder.value );
        return ErrorCode.errorCN;
      }
      setm_orderAction( orderActionHolder.value );
      // The stored type is read later by doDisplayForm, the move check and both
      // hasToInitDefaultValues methods.
      setm_orderActionType( getm_orderAction().getOrderTypeNameVal());
      setswitchService( (ApSwitchedService)product ); 
      setsessionLanguage( IlSession.getCorrectLanguage() ); 
      BooleanHolder ioIsToPromptFormHolder = new BooleanHolder( ioIsToPromptForm.value );
      ActivityCompletionStatusHolder oStatusHolder = new ActivityCompletionStatusHolder( oStatus.value );
      ErrorCodeHolder checkStatusHolder = new ErrorCodeHolder( checkStatus );
      
      // When doDisplayForm returns false, the method ends with the code it left in checkStatus.
      // That code is successCN when the form is simply skipped and errorCN when
      // hasDirectoryChanged failed. In both cases productName, tempValidationDisp and DISP_LISTING
      // are left untouched.
      if( !doDisplayForm( ioIsToPromptFormHolder, oStatusHolder, checkStatusHolder ))
      {
        ioIsToPromptForm.value = ioIsToPromptFormHolder.value;
        oStatus.value = oStatusHolder.value;
        checkStatus = checkStatusHolder.value;
        return checkStatus;
      }
      ioIsToPromptForm.value = ioIsToPromptFormHolder.value;
      oStatus.value = oStatusHolder.value;
      checkStatus = checkStatusHolder.value;
      setproductName( product.getProductName());
      // tempValidationDisp is created only once and then reused; it is the scratch entry that
      // checkDispData reads the edited values from.
      if( gettempValidationDisp() == null )
      {
        settempValidationDisp( DispDirectoryListing.New());
        if( gettempValidationDisp() == null )
        {
          return ErrorCode.errorCN; 
        }
      }
      // Marks the activity as part of a move when the order action type qualifies;
      // hasToInitDefaultValuesForRedo reads this flag.
      if( OaNameGroup.getInstance().isProvidePartOfMoveOA( getm_orderActionType()))
      {
        this.setisMoveOA( true );
      }
      ioIsToPromptFormHolder = new BooleanHolder( ioIsToPromptForm.value );
      if (createAllDispsDirListing( ioIsToPromptFormHolder )!= ErrorCode.successCN)
      {
        ioIsToPromptForm.value = ioIsToPromptFormHolder.value;
        return ErrorCode.errorCN;
      }
      ioIsToPromptForm.value = ioIsToPromptFormHolder.value;
      // Apply is switched off only on full success, after DISP_LISTING has been filled.
      setIsApplyAllowedVal( false );
      oStatus.value = mellano.oms.ahi.Base.completionStatusSuccessCN;
      return ErrorCode.successCN;

    }
    catch( Exception e )
    {
      IlMessage msg = new mellano.oms.infra.IlMessage( 3009, e, true );
      mellano.oms.infra.IlSession.getSession().getMessageStack().push( msg );
    }
    return ErrorCode.errorCN;
  } 
  
  /**
   * Builds DISP_LISTING from the service's subscription numbers. An empty list fails with message
   * 1021. A number with no category, or whose entry cannot be built or adjusted by modifyNewDisp,
   * fails with 1043 naming its service id. Numbers without a directory listing, or rejected by
   * isDirectoryDisplayRequired, get no entry. Afterwards apply-for-all is set from the editable
   * count, and ioIsToPromptForm may be cleared.
   */
  public ErrorCode createAllDispsDirListing(BooleanHolder ioIsToPromptForm)
  {
    try{
      List productSNs = Collections.EMPTY_LIST;
      Iterator snIterator;
      ApDirectoryListing directoryListing = null;
      DispDirectoryListing newDisp = null;
      List msgParams = new TypedList(String.class);
      SwitchCategoryTP.SwitchCategory productCategory = null;
      boolean productHasDirListing = false;  
      boolean isOnlySecret = true;
      int count = 0;
      MlCustomer customer = null;
      ApSubscriptionNumber sn;
      String apSecInd = null;

      productSNs = new ProtectableList( getswitchService().getSNs());
      if( productSNs.isEmpty())
      {
        IlSession.getSession().getMESSAGE_STACKVal().push( 1021, new mellano.epi.util.TypedList( java.lang.String.class ), null, null, null, null, 0 );
        return ErrorCode.errorCN;
      }
      // The customer is fetched once and passed to every new entry.
      customer = getswitchService().getOwner().getCustomer();    
      setUndetermined( _DISP_LISTING );
      for( snIterator = productSNs.iterator(); snIterator.hasNext(); )
      {
        sn = (ApSubscriptionNumber) snIterator.next();
        productCategory = ActivityServices.getInstance().determineNaCategory( getSwitchServiceVal(), sn );
        if( productCategory == null )
        {
          // msgParams is shared by the whole loop, but each error path returns right after
          // pushing, so it only ever holds one service id.
          msgParams.add( sn.getServiceIdVal());
          IlSession.getSession().getMESSAGE_STACKVal().push( 1043, msgParams, null, null, null, null, 0 );
          return ErrorCode.errorCN;
        }
        directoryListing = sn.getDirectoryListing();
        if( directoryListing != null && isDirectoryDisplayRequired( directoryListing, sn ))
        {
          productHasDirListing = true;
          newDisp = DispDirectoryListing.createNewDisp( directoryListing, sn, customer, productCategory, this );
          if( newDisp == null || modifyNewDisp() != ErrorCode.successCN )
          {
            msgParams.add( sn.getServiceIdVal());
            IlSession.getSession().getMESSAGE_STACKVal().push( 1043, msgParams, null, null, null, null, 0 );
            return ErrorCode.errorCN;
          }
          addDISP_LISTING( newDisp );
          // Any displayed number whose secret indicator is null or "N" clears isOnlySecret;
          // numbers that get no entry leave it unchanged.
          apSecInd = sn.getSecretIndicatorVal();
          if( apSecInd == null || apSecInd.equals( "N" ))
          {
            isOnlySecret = false;
          }
          if( newDisp.getIs_editableVal())
          {
            count++;
          }
        }
      }
      // Example: three entries of which two are editable give count 2, so apply-for-all is
      // enabled; a single editable entry disables it.
      if( count > 1 )
      {
        setenableApplyForAll( true );
      }
      else
      {
        setenableApplyForAll( false );
      }
      // All three conditions must hold to suppress the form: no displayed number is non-secret,
      // the shared flag is false, and config is R. The unboxing relies on doInitActivity having
      // set the flag.
      if (isOnlySecret)
        if (!doShowAllSecret.booleanValue())
          if (getActivityConfigVal() == AssignmentConfigTP.R) 
            ioIsToPromptForm.value = false;
      // With no entry built there is nothing to show, so the form is not prompted whatever the
      // checks above gave.
      if( !productHasDirListing )
      {
        ioIsToPromptForm.value = false;
      }
      return ErrorCode.successCN;
      
    }
    catch( Exception e )
    {
      IlMessage msg = new mellano.oms.infra.IlMessage( 3009, e, true );
      mellano.oms.infra.IlSession.getSession().getMessageStack().push( msg );
    }
    return ErrorCode.errorCN;
  }
  
  /**
   * Every number is displayed for a plain switched service. For an in-dialling service, only the
   * number whose service id, converted by Utils.strCast, equals the operator number is displayed.
   * Example: operator number A with numbers A and B yields one entry, for A.
   */
  protected boolean isDirectoryDisplayRequired( ApDirectoryListing iDirectoryListing, ApSubscriptionNumber iSN )
  {
    try
    {
      if( !(getswitchService() instanceof ApSwitchSrvInDialling ))
      {
        return true;
      }
      if( !((ApSwitchSrvInDialling)getswitchService()).getOperatorNumberVal().equals( Utils.strCast( iSN.getServiceIdVal())))
      {
        return false;
      }
      return true;
      
    }
    catch( Exception e )
    {
      IlMessage msg = new mellano.oms.infra.IlMessage( 3009, e, true );
      mellano.oms.infra.IlSession.getSession().getMessageStack().push( msg );
    }
    return false;
  }
  
  // Hook for subclasses to adjust a newly created display entry
  protected ErrorCode modifyNewDisp()
  {
    try
    {
      return ErrorCode.successCN;
    }
    catch( Exception e )
    {
      IlMessage msg = new mellano.oms.infra.IlMessage( 3009, e, true );
      mellano.oms.infra.IlSession.getSession().getMessageStack().push( msg );
    }
    return ErrorCode.errorCN;
  } 
  /**
   * Decides whether the form is shown; false makes doInitActivity stop with the code left in
   * oCheckStatus. Outputs default to prompt true and success. A secret in-dialling service with
   * the shared flag false skips the form. ChangeOwnership and Provide types always show it.
   * Otherwise hasDirectoryChanged decides, and a move-provide action forces true even when nothing
   * changed.
   */
  protected boolean doDisplayForm( BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus, ErrorCodeHolder oCheckStatus )
  {
    try
    {
      List oaGroupNames = new TypedList(String.class);
      oaGroupNames.add("ChangeOwnership");
      oaGroupNames.add("Provide");
        
      ioIsToPromptForm.value = true;
      oStatus.value = mellano.oms.ahi.Base.completionStatusSuccessCN;
      oCheckStatus.value = ErrorCode.successCN;
        
      // Unboxes doShowAllSecret; the indicator is compared with "Y" only after its null check.
      if((!doShowAllSecret) && getswitchService().isBelongToGroup( "Indialing" ) && getswitchService().getSecretIndicatorVal() != null && getswitchService().getSecretIndicatorVal().equals( "Y" ))
      {
        ioIsToPromptForm.value = false;
        return false;
      } 
      if(OaNameGroup.getInstance().isOATypeInGroup(oaGroupNames, getm_orderActionType()))
      {
        return true;
      } 
      BooleanHolder ioIsToPromptFormHolder = new BooleanHolder(ioIsToPromptForm.value);
      // A failure here marks both status outputs as failed, so doInitActivity returns errorCN with
      // oStatus Failure.
      if(hasDirectoryChanged(ioIsToPromptFormHolder) != ErrorCode.successCN)
      {
        ioIsToPromptForm.value = ioIsToPromptFormHolder.value;
        oStatus.value = mellano.oms.ahi.Base.completionStatusFailureCN;
        oCheckStatus.value = ErrorCode.errorCN;
        return false;
      }
      ioIsToPromptForm.value = ioIsToPromptFormHolder.value;
      if(ioIsToPromptForm.value || OaNameGroup.getInstance().isProvidePartOfMoveOA(getm_orderActionType()))
        return true;
      else 
        return false; 
    }
    catch( Exception e )
    {
      IlMessage msg = new mellano.oms.infra.IlMessage( 3009, e, true );
      mellano.oms.infra.IlSession.getSession().getMessageStack().push( msg );
    }
    return false;
  } 
  
    /**
     * Takes the TitleLegalFormContainer from loadTitles, which keeps a loaded one and loads it
     * again while it is not filled. A failed load reports message 1032 naming TBTITLE_LEGAL_FORM.
     */
    private ErrorCode getTitleContainer(TitleLegalFormContainerHolder oTitleContainer) 
  {
    try{

      TypedList msgParams = new TypedList(String.class);
      
      oTitleContainer.value = TitleLegalFormContainer.loadTitles();
      if(oTitleContainer.value == null)
      {
        msgParams.add("TBTITLE_LEGAL_FORM");
        IlSession.getSession().getMESSAGE_STACKVal().push( 1032, msgParams, null, null, null, null, 0 ); 
        return ErrorCode.errorCN;
      }
      return ErrorCode.successCN;
    }
    catch( Exception e )
    {
      IlMessage msg = new mellano.oms.infra.IlMessage( 3009, e, true );
      IlSession.getSession().getMessageStack().push( msg );
    }
    return ErrorCode.errorCN;
  }
  
  /**
   * Validates every entry before commit. Secret entries are skipped. The first non-secret entry
   * with both names null and keepCurrentValue false stops the check with message 3072 carrying its
   * subscription number. oStatus is set to Success up front and stays so even on the error return;
   * only the ErrorCode reports the failure.
   */
  public ErrorCode checkEntityData( ActivityCompletionStatusHolder oStatus )
  {
    try
    {
      oStatus.value = mellano.oms.infra.domains.ActivityCompletionStatusTP.Success; 
      DispDirectoryListing curDisp = null;
      String firstName = null;
      String lastName = null;
      String sn = null;
      
      Iterator dispIterator = getDISP_LISTING().iterator(); 
      while( dispIterator.hasNext())
      { 
        curDisp = (DispDirectoryListing)dispIterator.next();
        if(curDisp.isSecret() == true)
        {
          continue;
        }
        else
        {
          firstName = curDisp.getFirstNameVal(); 
          lastName = curDisp.getLastNameVal();
          if(firstName == null && lastName == null && !curDisp.getkeepCurrentValueVal())
          {
            sn = curDisp.getSubscriptionNumVal();
            IlMessage msg = new mellano.oms.infra.IlMessage(3072, sn);
            IlSession.getSession().getMessageStack().push( msg );
            return ErrorCode.errorCN;
          }
        }
      }
      return ErrorCode.successCN;
    }
    catch( Exception e )
    {
      IlMessage msg = new mellano.oms.infra.IlMessage( 3009, e, true );
      mellano.oms.infra.IlSession.getSession().getMessageStack().push( msg );
    }
    return ErrorCode.errorCN;
  } 
  
  /**
   * Copies the edited values from the shared tempValidationDisp into the entry held by io_oDisp.
   * First the scratch entry takes that entry's subscription number, so validateDirectoryRules
   * checks it with the right number. When validation returns errorCN, nothing is copied. The
   * target entry is changed in place and the holder is not reassigned.
   */
  public ErrorCode checkDispData(DispDirectoryListingHolder io_oDisp)
  {
    try{
      String firstName;
      String lastName;
      TitleTP.Title nameTitle;
      TypedList msgParams = new TypedList(String.class);
        
      firstName = gettempValidationDisp().getFirstNameVal();
      lastName = gettempValidationDisp().getLastNameVal();
      nameTitle = gettempValidationDisp().getNameTitleVal();
      
      gettempValidationDisp().setSubscriptionNumVal(io_oDisp.value.getSubscriptionNumVal());

      if (gettempValidationDisp().validateDirectoryRules() == ErrorCode.errorCN)
      {
        return ErrorCode.errorCN;
      }
      // TitleTP._00 is passed to setListedNameVal as null, while setNameTitleVal below still
      // stores _00 itself.
      if(nameTitle == TitleTP._00)
      {
        io_oDisp.value.setListedNameVal(null, lastName, firstName); 
      }
      else
      {
        io_oDisp.value.setListedNameVal(nameTitle, lastName, firstName); 
      }
      io_oDisp.value.setFirstNameVal(firstName);
      io_oDisp.value.setLastNameVal(lastName);   
      io_oDisp.value.setNameTitleVal(nameTitle);
      io_oDisp.value.setListedNumberVal(gettempValidationDisp().getListedNumberVal());
      io_oDisp.value.setRestrictelIndVal(gettempValidationDisp().getRestrictelIndVal());
      io_oDisp.value.setAntiReverseQueryIndVal(gettempValidationDisp().getAntiReverseQueryIndVal());
      io_oDisp.value.setWhitePagesIndVal(gettempValidationDisp().getWhitePagesIndVal());
      io_oDisp.value.setOperatorServicesIndVal(gettempValidationDisp().getOperatorServicesIndVal());
      // An edited entry whose action type is "NO" is switched to "MO"; other action types are
      // kept. editEntityData's filter later reads this value.
      if (io_oDisp.value.getActionTypeVal().equals("NO")){io_oDisp.value.setActionTypeVal("MO");}
      return ErrorCode.successCN;
    }
    catch( Exception e )
    {
      IlMessage msg = new mellano.oms.infra.IlMessage( 3009, e, true );
      IlSession.getSession().getMessageStack().push( msg );
    }
    return ErrorCode.errorCN;
  } 
  
  /**
   * Writes entries back into directory listing versions. An entry is updated when its action type
   * is "NE", or when it is "MO" with keepCurrentValue false; every other entry is skipped.
   * Example: "NO" is skipped, "NE" is updated whatever its keep flag, and "MO" with keep true is
   * skipped. oStatus starts as Failure and becomes Success only after every entry has passed.
   */
  public ErrorCode editEntityData( ActivityCompletionStatusHolder oStatus )
  {
    try
    {
      DispDirectoryListing disp; 
      List msgParams = new TypedList(String.class);
      ErrorCode stat = null; 
      
      oStatus.value = mellano.oms.ahi.Base.completionStatusFailureCN;
    
      Iterator dispIterator = getDISP_LISTING().iterator();
      while( dispIterator.hasNext())
      {
        disp = (DispDirectoryListing)dispIterator.next();
        if((!(disp.getActionTypeVal()).equals("MO") || (disp.getkeepCurrentValueVal())) && (!(disp.getActionTypeVal()).equals("NE")))
        {
            boolean isChangedInCurrentOA = false;
            // For a skipped entry, the version counts as changed in this order action when its
            // order action unit id equals the owning activity's order action id. If the entry also
            // keeps its current value, and the activity is in redo mode or the order action is an
            // amendment, a version that differs from its previous one is cancelled at the current
            // time.
            if (disp.getm_directory() != null )
                {
                    isChangedInCurrentOA = disp.getm_directory().getOrderAction().getorderUnitId().equals( ((AutomaticActivity)disp.getm_activity()).getorderActionId() );
                }
            if(disp.getkeepCurrentValueVal() && isChangedInCurrentOA)
            {
                if ((((AutomaticActivity)disp.getm_activity()).isInRedoMode()) || (getActOrderAction().isAmend() == BooleanValTP.TRUE ))
                {  
                    if(isLastVersionChanged(disp))
                    {
                        disp.getm_directory().cancelVersion(mellano.oms.apcore.ApDatetime.getCurrent());
                    }
                }
            }
            continue; 
        }
        ErrorCodeHolder statHolder = new ErrorCodeHolder(stat);
        updateDirectoryValues(disp, statHolder);
        stat = statHolder.value;
        // The first failing entry stops the loop with message 1044 naming its subscription number;
        // entries updated before it stay updated.
        if(stat !=  ErrorCode.successCN)
        {
            msgParams.add(disp.getSubscriptionNumVal());
            IlSession.getSession().getMESSAGE_STACKVal().push( 1044, msgParams, this, null, null, null, 0 );
            return ErrorCode.errorCN;
        } 
      } 
      oStatus.value = mellano.oms.ahi.Base.completionStatusSuccessCN;
      return ErrorCode.successCN;
    }
    catch( Exception e )
    {
      IlMessage msg = new mellano.oms.infra.IlMessage( 3009, e, true );
      IlSession.getSession().getMessageStack().push( msg );
    }
    return ErrorCode.errorCN;
  } 
  
  /**
   * Apply-for-all. The given entry is first filled from tempValidationDisp through checkDispData,
   * and a failure there returns errorCN before any other entry is touched. Then each entry in
   * DISP_LISTING that isValidForApplyAll accepts is passed to copyAttributesFromDisp on the given
   * entry, and has its "NO" action type switched to "MO".
   */
  public ErrorCode applyDefaultValues(DispDirectoryListingHolder ioDisp)
  {
    try{
    DispDirectoryListing disp;
    DispDirectoryListing tempDisp = null; 
    ErrorCode stat = null;
    
    DispDirectoryListingHolder ioDispHolder = new DispDirectoryListingHolder(ioDisp.value);
    stat = checkDispData(ioDispHolder);
    ioDisp.value = ioDispHolder.value;
    
    if (stat != ErrorCode.successCN)
      return ErrorCode.errorCN;
    Iterator dispIterator = getDISP_LISTING().iterator();
    while( dispIterator.hasNext())
    {
      disp = (DispDirectoryListing)dispIterator.next();
      tempDisp = disp;
      // A new holder is made on each pass; isValidForApplyAll may replace the given entry through
      // it, and that replacement carries into later passes on both branches.
      ioDispHolder = new DispDirectoryListingHolder(ioDisp.value);
      if(tempDisp.isValidForApplyAll(ioDispHolder))
      { ioDisp.value = ioDispHolder.value;
        DispDirectoryListingHolder tempDispHolder = new DispDirectoryListingHolder(tempDisp);
        ioDisp.value.copyAttributesFromDisp(tempDispHolder);
        tempDisp = tempDispHolder.value;
        if (tempDisp.getActionTypeVal().equals("NO")){tempDisp.setActionTypeVal("MO");}
      }
      else{ioDisp.value = ioDispHolder.value;}
    }
    return ErrorCode.successCN; 
    }
    catch( Exception e )
    {
      IlMessage msg = new mellano.oms.infra.IlMessage( 3009, e, true );
      IlSession.getSession().getMessageStack().push( msg );
    }
    
    return ErrorCode.errorCN;
  }  
  /**
   * Takes a version for change of the entry's directory, and reports errorCN through oStatus when
   * none is returned. A version in state CA is moved to OR before populateAttributesInAp writes
   * the entry's values into it.
   */
  public void updateDirectoryValues(DispDirectoryListing iDisp, ErrorCodeHolder oStatus)
  {
    try
    {
      ApDirectoryListing listing = null;
    
      listing = (ApDirectoryListing)iDisp.getDirectory().getVersionForChange();
      if(listing == null)
      {
        oStatus.value = ErrorCode.errorCN;
        return;
      }
      if(listing.getVersionStateVal() == APStateTP.CA)
      {
        listing.setVersionStateVal(APStateTP.OR);
      }
      ApDirectoryListingHolder listingHolder = new ApDirectoryListingHolder(listing);
      iDisp.populateAttributesInAp(listingHolder);
      listing = listingHolder.value;
      oStatus.value = ErrorCode.successCN;
    }
    catch( Exception e )
    {
      IlMessage msg = new mellano.oms.infra.IlMessage( 3009, e, true );
      IlSession.getSession().getMessageStack().push( msg );
    }
  }
  /**
   * Passes the display info through unchanged.
   */
  public ListSet getDisplayFieldInfo( ListSet iDisplayInfo )
  {
  
    return iDisplayInfo;
   
  } 
  static public final java.lang.String atch$getDisplayFieldInfo$Signature = "mellano.ofc.ui.DisplayFieldInformation[] getDisplayFieldInfo( mellano.ofc.ui.DisplayFieldInformation[])"; 
  public String getConfirmationButtons()
  {
    return "2,0,1,1"; 
  } 
  /**
   * Sets ioIsToPromptForm to say whether the directory entries need showing again, and returns
   * successCN unless an exception is caught. The flag starts false. Reestablish order actions
   * always prompt. An in-dialling service prompts when it has no previous version, or when its
   * operator number or secret indicator differs from that version. Otherwise the subscription
   * numbers are scanned.
   */
  protected ErrorCode hasDirectoryChanged(BooleanHolder ioIsToPromptForm)
  {
    try{
    ApSubscriptionNumber sn;
    ApSubscriptionNumber prevVersion = null;
    Iterator snIterator;
    OmOrderAction currentOrderAction = null;
    ApSwitchSrvInDialling currVersion;
    ApSwitchSrvInDialling oldVersion;
    String apSecInd = null;
    String prevSecInd = null;
    boolean same = false;
    ListSet productSNs;
    OaNameGroup oaGrObj = OaNameGroup.getInstance();
    ioIsToPromptForm.value = false;
    OmOrderActionHolder currentOrderActionHolder = new OmOrderActionHolder(currentOrderAction);
    this.getOrderAction(currentOrderActionHolder);
    currentOrderAction = currentOrderActionHolder.value;
 
    if(oaGrObj.isReestablishOA(currentOrderAction.getorderTypeName()))
    {
      ioIsToPromptForm.value = true;
      return ErrorCode.successCN;
    }
    if(getswitchService() instanceof ApSwitchSrvInDialling)
    {
      currVersion = (ApSwitchSrvInDialling)getswitchService();
      oldVersion = (ApSwitchSrvInDialling)(currVersion.getPreviousVersion());
      if(oldVersion == null)
      {
        ioIsToPromptForm.value = true;
        return ErrorCode.successCN;
      }
      if(!oldVersion.getOperatorNumberVal().equals(currVersion.getOperatorNumberVal()))
      {
        ioIsToPromptForm.value = true;
        return ErrorCode.successCN;
      } 
      if(oldVersion.getSecretIndVal() != currVersion.getSecretIndVal())
      {
        ioIsToPromptForm.value = true;
        return ErrorCode.successCN;
      }else{ioIsToPromptForm.value = false; return ErrorCode.successCN;}
    }
    productSNs = new UniqueList(getswitchService().getSNs());
    // For each number: with a previous version, a changed secret indicator or service id prompts
    // and ends the scan, while an unchanged pair continues. Without a previous version, a number
    // whose order action is the same object as the current one prompts, and one from another order
    // action continues. Example: X unchanged and Y new here means X continues and Y sets true.
    for( snIterator = productSNs.iterator(); snIterator.hasNext(); )
    { sn = (ApSubscriptionNumber)snIterator.next();
      prevVersion = (ApSubscriptionNumber)sn.getPreviousVersion();
      if(prevVersion != null)
      {
        apSecInd = sn.getSecretIndicatorVal();
        prevSecInd = prevVersion.getSecretIndicatorVal();
        // Null-aware equality: both null count as the same, and one null counts as different.
        // Example: "Y" against null is a change, null against null is not.
        same = (apSecInd == null && prevSecInd == null) || (apSecInd != null && apSecInd.equals(prevSecInd));
        if(!same)
        {
          ioIsToPromptForm.value = true;
        } 
        else
        {
          if(sn.getServiceIdVal().equals(prevVersion.getServiceIdVal()))
          { continue;
          } 
          else
          {
            ioIsToPromptForm.value = true;
          } 
        } 
      }
      else
      {
        if(sn.getOrderAction() != currentOrderAction)
        {
          continue;
        } 
        else
        {
          ioIsToPromptForm.value = true;
        } 
      } 
      // Reached only after the flag was set, since every non-prompting case continues, so the scan
      // stops at the first change.
      break;
    } 
    return ErrorCode.successCN;  
    }
    catch( Exception e )
    {
      IlMessage msg = new mellano.oms.infra.IlMessage( 3009, e, true );
      IlSession.getSession().getMessageStack().push( msg );
    }
    return ErrorCode.errorCN;
  } 
  /**
   * True when the number is new in this order action: not in state AS, owned by this activity's
   * order action, a first version, and with no restrictel value on the listing. Otherwise true
   * only for ChangeOwnership or Reestablish order types outside redo mode. Example: an assigned
   * number under an order type outside both groups gives false.
   */
  public boolean hasToInitDefaultValues( ApDirectoryListing iDirectoryListing, ApSubscriptionNumber iSN )
  {
    try
    {
      Boolean restrictel = iDirectoryListing.getRestrictelIndVal();
      OmOrderAction snOrderAction = null;
      boolean isSNAssigned = iSN.getVersionStateVal() == APStateTP.AS;
      List oaGroupNames = new TypedList(String.class);
      oaGroupNames.add("ChangeOwnership");
      oaGroupNames.add("Reestablish");
        
      // snOrderAction stays null for an assigned number; the order action comparison only decides
      // the branch when the number is not assigned.
      if(!isSNAssigned)
        snOrderAction = iSN.getOrderAction();
      if((isSNAssigned) || (restrictel != null) || (getm_orderAction() !=  snOrderAction) || (!iSN.isFirstVersion()))
      {
        if(!(OaNameGroup.getInstance().isOATypeInGroup(oaGroupNames, getm_orderActionType())) || (isInRedoMode()))
          return false; 
        else
          return true;
      }
      return true;
    }
    catch( Exception e )
    {
      IlMessage msg = new mellano.oms.infra.IlMessage( 3009, e, true );
      IlSession.getSession().getMessageStack().push( msg );
    }
    return false;
  }   
  
  /**
   * Redo variant returning a Boolean, or null when an exception is caught. ChangeOwnership types
   * give TRUE. Otherwise TRUE needs all of these: the number is not assigned, it belongs to this
   * activity's order action, and the activity is not part of a move. It also needs the number to
   * be a first version, or the order action to be an amendment or a Reestablish.
   */
  public Boolean hasToInitDefaultValuesForRedo( ApDirectoryListing iDirectoryListing, ApSubscriptionNumber iSN )
  {
    try
    {
      OmOrderAction snOrderAction = null;
      boolean isSNAssigned = iSN.getVersionStateVal() == APStateTP.AS;
      List oaGroupNames = new TypedList(String.class);
      oaGroupNames.add("ChangeOwnership");
      OaNameGroup oaGrObj = OaNameGroup.getInstance();

      if(!isSNAssigned)
        snOrderAction = iSN.getOrderAction();
      if((!isSNAssigned && ((iSN.isFirstVersion()) || (getm_orderAction().isAmend() == BooleanValTP.TRUE) || (oaGrObj.isReestablishOA(getm_orderActionType()))) && (getm_orderAction() == snOrderAction) && !getisMoveOA()) ||
        (oaGrObj.isOATypeInGroup(oaGroupNames, getm_orderActionType())))
        return Boolean.TRUE;
      else
        return Boolean.FALSE;
    }
    catch( Exception e )
    {
      IlMessage msg = new mellano.oms.infra.IlMessage( 3009, e, true );
      IlSession.getSession().getMessageStack().push( msg );
    }
    return null;
  }   
  /**
   * Compares the entry's directory version with getPreviousVersionWithProposals over first and
   * last name, title code, listed name and number, and the four indicators. With no previous
   * version it reports no change, so editEntityData cancels nothing.
   */
  private boolean isLastVersionChanged(DispDirectoryListing disp)
  {
    try{
        ApDirectoryListing currentVersion     = null;
        ApDirectoryListing previousVersion    = null;

        currentVersion    = disp.getm_directory();
        previousVersion   = (ApDirectoryListing)currentVersion.getPreviousVersionWithProposals();

        if(previousVersion != null)
        {
            if( (isStringChanged(currentVersion.getFirstNameVal(),previousVersion.getFirstNameVal())) ||
                (isStringChanged(currentVersion.getLastNameVal(),previousVersion.getLastNameVal())) ||
                (isStringChanged(currentVersion.getNameTitleVal().getCode(),previousVersion.getNameTitleVal().getCode())) ||
                (isStringChanged(currentVersion.getListedNameVal(),previousVersion.getListedNameVal())) ||
                (isStringChanged(currentVersion.getListedNumberVal(),previousVersion.getListedNumberVal())) ||
                (currentVersion.getRestrictelIndVal() != previousVersion.getRestrictelIndVal()) ||
                (currentVersion.getAntiReverseQueryIndVal() != previousVersion.getAntiReverseQueryIndVal()) ||
                (currentVersion.getWhitePagesIndVal() != previousVersion.getWhitePagesIndVal()) ||
                (currentVersion.getOperatorServicesIndVal() != previousVersion.getOperatorServicesIndVal()))
            {
                return true;
            }
        }
        
        return false;    
    }
    catch( Exception e )
    {
      IlMessage msg = new mellano.oms.infra.IlMessage( 3009, e, true );
      IlSession.getSession().getMessageStack().push( msg );
    }
    return false;
  }
  /**
   * Null-aware string comparison: false when both values are null or equal, true otherwise.
   * Example: (null, "A") and ("A", null) both give true.
   */
  private boolean isStringChanged(String currentVersion, String previousVersion)
  {
        if ((currentVersion == null && previousVersion == null)||(currentVersion != null && currentVersion.equals(previousVersion)))
        {
            return false;
        }
        else
        {
            return true;
        }

  }
  /**
   * Static entry point that hands a process step to the ActivityManager singleton for execution.
   */
  static public void run(StepInst step)
  {  ActivityManager.getInstance().runActivity(step);
  }
}
