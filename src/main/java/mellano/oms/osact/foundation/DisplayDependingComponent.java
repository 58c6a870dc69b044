package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApDependencySolution;
import mellano.oms.apcore.ApDependencySolutionHolder;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApResolveService;
import mellano.oms.bpaproxy.BxDependency;
import mellano.oms.bpaproxy.BxRendezvous;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APTabNameTP;
import mellano.oms.infra.domains.PerformedActionTypeTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.oem.OmOrderAction;
import java.util.Iterator;
import java.util.List;

/** Dependent Component
*/

public abstract class DisplayDependingComponent extends DisplayDependingComponentOrig implements mellano.epi.reflect.BusinessObject, mellano.epi.reflect.NonTransactional, mellano.epi.reflect.OnCreate , mellano.oms.infra.domains.dynamic.ValidValuesCb
{
  public final static String atch$DisplayDependingComponent$NoTransaction = "Yes";
  /**
   * ObjName is the key used by find and create below.
   */
  public final static String atch$DisplayDependingComponent$PrimaryKey = "ObjName";

  /**
   * These strings name the element class of each list attribute, so they must change together with
   * the element types.
   */
  public final static String atch$DISPLAY_PENDING_ORDERs$ElementType = "mellano.oms.osact.foundation.DisplayPendingOrder";
  public final static String atch$DEPENDENCYs$ElementType = "mellano.oms.bpaproxy.BxDependency";
  public final static String atch$RENDEZVOUSes$ElementType = "mellano.oms.bpaproxy.BxRendezvous";

  public final static String atch$proposedOrderActionTypes$ElementType = "java.lang.String";

  public int countExp;
  public boolean isNewOrderActionWasCreated;

  /**
   * Finds an existing Dependent Component entity.
   * @param pk The primary key.
   * @return The Dependent Component entity.
   */
  public static IlEntity find(String pk)
  {
    return (IlEntity) DataManagerFactory.get().findByPrimaryKey(DisplayDependingComponent.class, pk);
  }

  /**
   * Create an Dependent Component entity.
   * @param pk The primary key.
   * @return The Dependent Component entity.
   * @exception mellano.epi.datamanager.DataManagerException If the entity cannot be created.
   */
  public static IlEntity create(String pk) throws mellano.epi.datamanager.DataManagerException
  {
    return (IlEntity) DataManagerFactory.get().create(DisplayDependingComponent.class, pk);
  }

  /** Initializes the default attribute values of a new entity */
  @Override
  public void onCreate()
  {
    // The superclass defaults are applied first, so the values below override any it sets.
    super.onCreate();

    // Collections start empty rather than null, and requiredInd starts as MAN. isVisible is the
    // only flag that starts true.
    setDISPLAY_PENDING_ORDERs( mellano.epi.util.EpiCollections.EMPTY_LISTSET );
    setallowContinue(false);
    setrequiredInd(mellano.oms.infra.domains.RequiredTP.MAN);
    sethasPendingOrders(false);
    setDEPENDENCYs( mellano.epi.util.EpiCollections.EMPTY_LISTSET );
    setRENDEZVOUSes( mellano.epi.util.EpiCollections.EMPTY_LISTSET );
    setrefType(null);
    setparentDisplayRemovedComp(null);
    setproposedSolution(null);
    setresolveService(null);
    setisVisible(true);
    setproposedOrderActionTypes(java.util.Collections.EMPTY_LIST);
    setisProposedOrderActionTypesExist(false);
    setisEnabledAllowContinue(false);
    setisExternalSolutionExist(false);
    setIsSolutionForMove(false);
  }

  public abstract mellano.epi.util.ListSet getDISPLAY_PENDING_ORDERs();

  public abstract void setDISPLAY_PENDING_ORDERs(mellano.epi.util.ListSet DISPLAY_PENDING_ORDERs);

  public abstract boolean removeDISPLAY_PENDING_ORDERs(DisplayPendingOrder DISPLAY_PENDING_ORDER);

  protected abstract ApItem getdependingItem();

  protected abstract void setdependingItem(ApItem dependingItem);

  public abstract APStateTP.APState getitemState();

  public abstract void setitemState(APStateTP.APState itemState);

  public abstract String getserviceId();

  public abstract void setserviceId(String serviceId);

  public abstract DynServiceTypeTP.DynServiceType getserviceType();

  public abstract void setserviceType(DynServiceTypeTP.DynServiceType serviceType);

  public abstract String getcatalogName();

  public abstract void setcatalogName(String catalogName);

  protected abstract ApItem getremovedItem();

  protected abstract void setremovedItem(ApItem removedItem);

  public abstract String geterrorMessage();

  public abstract void seterrorMessage(String errorMessage);

  public abstract boolean getallowContinue();

  public abstract void setallowContinue(boolean allowContinue);

  public abstract boolean getisMandatoryRelation();

  public abstract void setisMandatoryRelation(boolean isMandatoryRelation);

  public abstract mellano.oms.infra.domains.RequiredTP.Required getrequiredInd();

  public abstract void setrequiredInd(mellano.oms.infra.domains.RequiredTP.Required requiredInd);

  public abstract boolean gethasPendingOrders();

  public abstract void sethasPendingOrders(boolean hasPendingOrders);

  protected abstract OmOrderAction getRemovalOrderAction();

  protected abstract void setRemovalOrderAction(OmOrderAction RemovalOrderAction);

  protected abstract ListSet getDEPENDENCYs();

  protected abstract void setDEPENDENCYs(ListSet DEPENDENCYs);

  protected abstract boolean addDEPENDENCYs(BxDependency DEPENDENCY);

  protected abstract ListSet getRENDEZVOUSes();

  protected abstract void setRENDEZVOUSes(ListSet RENDEZVOUSes);

  protected abstract boolean addRENDEZVOUSes(BxRendezvous RENDEZVOUS);

  public abstract String getcustomerName();

  public abstract void setcustomerName(String customerName);

  protected abstract APTabNameTP.APTabName getrefType();

  protected abstract void setrefType(APTabNameTP.APTabName refType);

  protected abstract DisplayRemovedComponent getparentDisplayRemovedComp();

  protected abstract void setparentDisplayRemovedComp(DisplayRemovedComponent parentDisplayRemovedComp);

  protected abstract ApDependencySolution getproposedSolution();

  protected abstract void setproposedSolution(ApDependencySolution proposedSolution);

  protected abstract ApResolveService getresolveService();

  protected abstract void setresolveService(ApResolveService resolveService);

  public abstract String getproductCatalogName();

  public abstract void setproductCatalogName(String productCatalogName);

  public abstract String getproductServiceId();

  public abstract void setproductServiceId(String productServiceId);

  public abstract boolean getisVisible();

  public abstract void setisVisible(boolean isVisible);

  public abstract List getproposedOrderActionTypes();

  public abstract void setproposedOrderActionTypes(List proposedOrderActionTypes);

  public abstract boolean addproposedOrderActionTypes(String proposedOrderActionType);

  public abstract boolean getisProposedOrderActionTypesExist();

  public abstract void setisProposedOrderActionTypesExist(boolean isProposedOrderActionTypesExist);

  public abstract boolean getisEnabledAllowContinue();

  public abstract void setisEnabledAllowContinue(boolean isEnabledAllowContinue);

  public abstract boolean getisExternalSolutionExist();

  public abstract void setisExternalSolutionExist(boolean isExternalSolutionExist);

  /** vvv Operations vvv **/
  public boolean isSolutionForMove = false;
  
  protected ApAssociation associationRef;
  protected PerformedActionTypeTP.PerformedActionType lastSavedAction;
  protected boolean isGlobalMoveOA;
  private boolean isTheSameCustomer;
  
  private final static String dependenciesCN = "DP";
  private final static String referenceCN = "RE";
  private final static String associationsCN = "AS";
  
  /**
   * Shares the value "AS" with associationsCN, so a code alone cannot tell an assigned state from
   * an associations reference.
   */
  private final static String assignedCN = "AS";
  private final static String ceasedCN = "CE";
  private final static String suspendedCN = "SU";
  private final static String orderedCN = "OR";
  private final static String toBeCancelledCN = "TC";
  
  private final static String cancelCN = "CA";
  private final static String amendedCN = "AM";
  private final static String activeCN = "AC";
  
  private final static String optionalCN = "OPT";
  
  public final static String atch$getDISPLAY_PENDING_ORDERsVal$Signature = "mellano.oms.osact.foundation.DisplayPendingOrder[] getDISPLAY_PENDING_ORDERsVal( )";
  
  public void setAssociationRef( ApAssociation assoc )
  {
      associationRef = assoc;
  }
  
  public ApAssociation getAssociationRef( )
  {
      return associationRef;
  }
  
  public PerformedActionTypeTP.PerformedActionType getLastSavedAction( )
  {
      return lastSavedAction;
  }
  
  public void setLastSavedAction( PerformedActionTypeTP.PerformedActionType lastAction )
  {
      lastSavedAction = lastAction;
  }
  
  public boolean isGlobalMoveOA( )
  {
      return isGlobalMoveOA;
  }
  
  public boolean getIsTheSameCustomer( )
  {
      return isTheSameCustomer;
  }
  
  /**
   * Creates the entity through the Factory and hands it back in oObj. A non-success status or a
   * null entity both give errorCN with tech message 691. An exception gives errorCN with message
   * 3009 pushed on the session stack.
   */
  public static ErrorCode create( String iClassName, 
                                  DisplayDependingComponentHolder oObj )
  {
      try 
      {
        ErrorCode retStatus = null;        
        // The holder's current value is passed in, and the created entity is copied back into oObj
        // before the result is checked.
        IlEntityHolder oObj_valueH = new IlEntityHolder( (IlEntity)oObj.value );
        
        retStatus = Factory.createEntity( iClassName, oObj_valueH );
        
        oObj.value = (DisplayDependingComponent)oObj_valueH.value;
        
        if( retStatus != ErrorCode.successCN || oObj.value == null )
        {
            DependenciesManager.pushTechMessage( 691 );
            return ErrorCode.errorCN;            
        }
                
        return ErrorCode.successCN;
      }
      catch( Exception e )
      {
        IlMessage msg = new IlMessage( 3009, e, true );
        IlSession.getSession().getMessageStack().push( msg );
        return ErrorCode.errorCN;
      }
  }
  
  public void retreivePendingOrders( ErrorCodeHolder oStatus )
  {
      try
      {
          String mainApId = null;
          ApDependencySolution dpoProposedSolution = null;
          // Must run before the status check below. A failure here returns at once, before any
          // pending orders are loaded.
          ApResolveService resolveService = getResolveServiceVal( oStatus );
          ErrorCode solStatus = null;
          StringHolder tempErrorMessageH = null;
          String tempErrorMessage = null;
          ApDependencySolutionHolder dpoProposedSolutionH = null;
          ErrorCodeHolder solStatusH = null;
          
          // The one allowed action type, wrapped in a single-element list for every resolve and
          // validation call below. Its leading "CA" is the same code as cancelCN.
          String actionTypes = "CA,Cancel Order Action";
          if( oStatus.value != ErrorCode.successCN )
          {
              DependenciesManager.pushTechMessage( 381 );
              return;
          }
          
          // Pending orders are looked up by the main item of the depending item, not by the
          // depending item itself.
          mainApId = getdependingItem().getMainItem().getAPId();
          
          setDISPLAY_PENDING_ORDERs( DisplayPendingOrder.factoryPendingOrders( mainApId, oStatus ) );
          
          //also list the new order actions of the main item that are not yet resolved
          DisplayPendingOrder po = null;
          // Builds a UniqueList from the loaded records so that records for new order actions can
          // be appended to them.
          UniqueList pos = new UniqueList((ListSet)getDISPLAY_PENDING_ORDERsVal());
          
          // Only new order actions whose AP item relation matches the main item become records. If
          // the service has no new order actions, the list set just above is left as loaded.
          if( getResolveServiceVal().getNewOAs() != null && !getResolveServiceVal().getNewOAs().isEmpty() )
          {
              for( Iterator itr_oas = getResolveServiceVal().getNewOAs().iterator(); itr_oas.hasNext(); )
              {
                  OmOrderAction oa = (OmOrderAction)itr_oas.next();
                  if( oa.getAPITEM_REL().getAPId().equals( mainApId ) )
                  {
                      po = DisplayPendingOrder.createInstanceByOA( oa, oStatus );
                      // A failed or null record aborts the whole retrieval. Records already
                      // appended are discarded, because the list is never stored.
                      if( oStatus.value != ErrorCode.successCN || po == null )
                      {
                        DependenciesManager.pushTechMessage( 381 );
                        return;
                      }
                      
                      po.setParentDisplayDependingCompVal( this );
                      pos.add( po );
                  }
              }
              setDISPLAY_PENDING_ORDERs( pos );
          }
          
          if( oStatus.value != ErrorCode.successCN )
          {
              DependenciesManager.pushTechMessage( 381 );
              return;
          }
          
          
          //calculate default proposedSolution and assign it to DisplayPendingOrder record
          if( isPossibleNewOrderActionForOtherCustomer(isSameCustomer()) && !resolveService.fatalErrorExists() )
          {
              for (Iterator<DisplayPendingOrder> _itr_dpo = getDISPLAY_PENDING_ORDERs().iterator(); _itr_dpo.hasNext();) {
 
                  DisplayPendingOrder dpo = (DisplayPendingOrder) _itr_dpo.next();
                  // A new holder is made for each record, but it starts from the status that the
                  // previous record left in solStatus, not from null.
                  solStatusH = new ErrorCodeHolder(solStatus);
            
                  //try to Resolve Cancel Pending Order solution
                  if( !resolveService.isAssignSolutionByCSR( getremovedItem(), 
                                                                getdependingItem(), 
                                                                ApDependencySolution.ResolveActionType.resolveCancelPendingOrderCN, 
                                                                dpo.getPendingOAVal(), 
                                                                null, 
                                                                EpiCollections.singletonTypedList( String.class, actionTypes ),
                                                                solStatusH) 
                                                                && !resolveService.isAssignSolutionByCSR( getremovedItem(), 
                                                                                                              getdependingItem(), 
                                                                                                              ApDependencySolution.ResolveActionType.resolveCreateConstraintWithTbcProductCN, 
                                                                                                              dpo.getPendingOAVal(), 
                                                                                                              null, 
                                                                                                              EpiCollections.singletonTypedList( String.class, actionTypes ),
                                                                                                              solStatusH) 
                                                                && !resolveService.isAssignSolutionByCSR( getremovedItem(), 
                                                                                                              getdependingItem(), 
                                                                                                              ApDependencySolution.ResolveActionType.resolveRemoveConstraintsAndCancelPendingOrderCN, 
                                                                                                              dpo.getPendingOAVal(), 
                                                                                                              null, 
                                                                                                              EpiCollections.singletonTypedList( String.class, actionTypes ),
                                                                                                              solStatusH)
                                                                )
                  {
                      solStatus = (ErrorCode)solStatusH.value;

                      dpo.setParentDisplayDependingCompVal( this );
                	  
                      //resolve solution proposed by ResolveService
                      dpoProposedSolution = dpo.getProposedSolutionVal();
                      
                      // Only records that got no CSR-assigned solution are flagged for dependency
                      // resolving.
                      dpo.setisResolveDependencies( true );
                      
                      tempErrorMessageH = new StringHolder(tempErrorMessage);
                      dpoProposedSolutionH = new ApDependencySolutionHolder(dpoProposedSolution);
                      
                      if( !isValidProposedSolution( calculateResolveCancelSolutionType( dpo ), 
                                                    dpo.getPendingOAVal(), 
                                                    null,
                                                    EpiCollections.singletonTypedList( String.class, actionTypes ),
                                                    tempErrorMessageH, 
                                                    null, 
                                                    dpoProposedSolutionH,
                                                    oStatus) )
                      {    
                          tempErrorMessage = (String)tempErrorMessageH.value;
                          dpoProposedSolution = (ApDependencySolution)dpoProposedSolutionH.value;
                                                  
                          // Takes the first error of the solution returned through the holder as
                          // the record's message. This runs before the status check below, so the
                          // message is set even when the call failed.
                          dpo.seterrorMessageVal( dpoProposedSolution.getErrorMessageByIndex(0) );
                          
                          if( oStatus.value != ErrorCode.successCN )
                          {
                              DependenciesManager.pushTechMessage( 381 );
                              return;
                          }
                          
                          // An invalid proposal is not kept. The record is left without a
                          // solution, and its proposed action types are recomputed from that empty
                          // state.
                          dpo.setProposedSolutionVal( null );
                          dpo.setProposedOrderActionTypesVal();
                      }
                      else
                      {
                          tempErrorMessage = (String)tempErrorMessageH.value;
                          dpoProposedSolution = (ApDependencySolution)dpoProposedSolutionH.value;
                          dpo.setProposedSolutionVal(dpoProposedSolution);
                          dpo.setProposedOrderActionTypesVal();
                      }
                      
                  }
                  else
                  {
                      // Reached when one of the CSR solutions was assigned. The record is dropped
                      // only when that status is null or success. On a failure status the record
                      // stays, with no proposed solution evaluated.
                      solStatus = (ErrorCode)solStatusH.value;
                      if( solStatus == null || solStatus == ErrorCode.successCN )
                      {
                          //remove solution record;
                          removeDISPLAY_PENDING_ORDERs( dpo );
                          continue;
                      }
                  }
              }
              
              // Overwrites whatever status the loop left, so reaching this point always reports
              // success. Failures inside the loop that must be reported have already returned
              // before this line.
              oStatus.value = ErrorCode.successCN;
          } 
      }
      catch( Exception e )
      {
          IlMessage msg = new IlMessage( 3009, e, true );
          IlSession.getSession().getMessageStack().push( msg );
          return;      
      }
      
  }
  
  /**
   * Picks the solution type to validate for a pending order. Remove-constraints-and-cancel is
   * chosen only when cancelling a created order action is allowed, the pending order action is one
   * created by a light-constraint dependency, and the last light-constraint action on the
   * association's AP is NOA. In every other case, including a null list or null action, it falls
   * back to plain cancel.
   */
  public ApDependencySolution.ResolveActionType calculateResolveCancelSolutionType( DisplayPendingOrder dpo )
  {
      if( getDependenciesManager().getIsValidToCancelCreatedOrderAction() )
      {
          List<OmOrderAction> lcOAs = getRemovalOrderAction().getOAsCreatedByLightConstraintDependency();
          PerformedActionTypeTP.PerformedActionType lastRDAction = getRemovalOrderAction().getLastActionByLightConstraint( getAssociationRef().getAPId(), true, false );
          if( lcOAs != null && lcOAs.contains( dpo.getPendingOAVal() ) 
              && lastRDAction != null && lastRDAction == PerformedActionTypeTP.NOA )
              return ApDependencySolution.ResolveActionType.resolveRemoveConstraintsAndCancelPendingOrderCN;
      }
      
      return ApDependencySolution.ResolveActionType.resolveCancelPendingOrderCN;
  }
  /** ^^^ Operations ^^^ **/
}
