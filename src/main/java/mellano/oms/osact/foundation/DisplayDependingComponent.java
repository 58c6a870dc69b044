/*
 * Models one displayed row of a product-dependency screen. A row links an item being removed by an
 * order action to one item that refers to it, either as its dominant (refType DP) or through an
 * association (refType AS). factoryDependingComponents creates one persisted row per referenced
 * item and wires in the parent display component, the removal order action and the resolve
 * service. It then calls formatDDC, which fills the display fields, loads pending orders and runs
 * checkIfDependencyExist, or reverseCheckIfDependencyExist for restore order actions. Those checks
 * propose solutions through the shared resolve service and set visibility, the allow-continue flag
 * and the user message. Failures go onto the session message stack and come back as ErrorCode
 * values, holders or null.
 */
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
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.customizeproxies.ApCustomerProxy;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.PcName;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApOaConstraint;
import mellano.oms.apcore.ApOaConstraintList;
import mellano.oms.apcore.ApObj;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.domains.ActivityNameForConstraintsTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.ConstraintTypeTP;
import mellano.oms.oem.LightConstraint;
import java.util.Date;
import mellano.oms.apcore.ResolveActionType;
import mellano.epi.util.ProtectableListSet;
import mellano.oms.infra.OmsSessionData;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import java.util.ArrayList;
import mellano.oms.apcore.ApController;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.domains.RequiredTP;
import mellano.epi.domains.EncodedStringType;
import mellano.oms.pc.DdsValue;
import mellano.oms.pc.Relation;
import java.util.Collections;

/** Dependent Component
*/

public abstract class DisplayDependingComponent extends DisplayDependingComponentOrig implements mellano.epi.reflect.BusinessObject, mellano.epi.reflect.NonTransactional, mellano.epi.reflect.OnCreate , mellano.oms.infra.domains.dynamic.ValidValuesCb
{
  /**
   * Constants named atch$Member$Key attach metadata to the class and its members, and no code in
   * this class reads them. Per this group, the class's primary key attribute is ObjName.
   */
  public final static String atch$DisplayDependingComponent$NoTransaction = "Yes";
  public final static String atch$DisplayDependingComponent$PrimaryKey = "ObjName";

  /**
   * Element class names for the three list-set properties. The pending-order list holds
   * DisplayPendingOrder records. The dependency and rendezvous lists are filled by addDEPENDENCYs
   * and addRENDEZVOUSes while the checks look at regular constraints.
   */
  public final static String atch$DISPLAY_PENDING_ORDERs$ElementType = "mellano.oms.osact.foundation.DisplayPendingOrder";
  public final static String atch$DEPENDENCYs$ElementType = "mellano.oms.bpaproxy.BxDependency";
  public final static String atch$RENDEZVOUSes$ElementType = "mellano.oms.bpaproxy.BxRendezvous";

  /**
   * Elements of proposedOrderActionTypes are strings. setProposedOrderActionTypesVal stores the
   * proposal's order action codes there, or adds the single text False when nothing is proposed.
   */
  public final static String atch$proposedOrderActionTypes$ElementType = "java.lang.String";

  /**
   * Running number for the numbered parts that getAdditionalInformationAboutProposedSolutions
   * appends to the message. That method resets it to 0 on entry and pre-increments it before each
   * part, so the first part is numbered 1, the second 2, and so on.
   */
  public int countExp;
  public boolean isNewOrderActionWasCreated;

  /**
   * Finds an existing Dependent Component entity.
   * @param pk The primary key.
   * @return The Dependent Component entity.
   */
  public static IlEntity find(String pk)
  {
    // Loads the persisted entity with this primary key through the data manager. The result comes
    // back typed as IlEntity, so callers that need this class must cast it.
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
    // Asks the data manager to create a new persisted instance of this class under the given key.
    // Failures surface as DataManagerException, unlike the static create(String, holder) below,
    // which reports through an ErrorCode.
    return (IlEntity) DataManagerFactory.get().create(DisplayDependingComponent.class, pk);
  }

  /** Initializes the default attribute values of a new entity */
  @Override
  public void onCreate()
  {
    // The parent's defaults run first, so for any attribute that both set, the values assigned
    // below are the ones that remain.
    super.onCreate();

    // The collections start as the shared empty list set. retreivePendingOrders later stores a new
    // list in the pending-order property instead of adding to this one.
    setDISPLAY_PENDING_ORDERs( mellano.epi.util.EpiCollections.EMPTY_LISTSET );
    setallowContinue(false);
    // New rows count as mandatory. setIsMandatoryRelationVal switches the indicator to OPT when
    // the association is optional, and nothing in this class sets MAN again.
    setrequiredInd(mellano.oms.infra.domains.RequiredTP.MAN);
    sethasPendingOrders(false);
    setDEPENDENCYs( mellano.epi.util.EpiCollections.EMPTY_LISTSET );
    setRENDEZVOUSes( mellano.epi.util.EpiCollections.EMPTY_LISTSET );
    // References start empty. getResolveServiceVal fills the resolve service lazily from the
    // parent display component the first time it is asked.
    setrefType(null);
    setparentDisplayRemovedComp(null);
    setproposedSolution(null);
    setresolveService(null);
    // Rows start visible. The dependency checks hide a row when it needs no decision from the
    // user.
    setisVisible(true);
    setproposedOrderActionTypes(java.util.Collections.EMPTY_LIST);
    setisProposedOrderActionTypesExist(false);
    // Both continue flags start false. formatDDC computes the enabled flag through
    // setIsEnabledAllowContinueVal and then derives allowContinue from it or from the saved
    // action.
    setisEnabledAllowContinue(false);
    setisExternalSolutionExist(false);
    setIsSolutionForMove(false);
  }

  /**
   * Abstract property accessors follow, and a concrete subclass supplies their storage. Most are
   * wrapped further down by ...Val methods that catch exceptions and push them onto the session
   * message stack.
   */
  public abstract mellano.epi.util.ListSet getDISPLAY_PENDING_ORDERs();

  public abstract void setDISPLAY_PENDING_ORDERs(mellano.epi.util.ListSet DISPLAY_PENDING_ORDERs);

  public abstract boolean removeDISPLAY_PENDING_ORDERs(DisplayPendingOrder DISPLAY_PENDING_ORDER);

  /**
   * The item that refers to the removed item. formatDDC sets it before any check reads it, and
   * most methods dereference it without a null check.
   */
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

  /**
   * The item being removed. formatDDC sets it together with the depending item.
   */
  protected abstract ApItem getremovedItem();

  protected abstract void setremovedItem(ApItem removedItem);

  public abstract String geterrorMessage();

  public abstract void seterrorMessage(String errorMessage);

  /**
   * Whether the user may go on without resolving this dependency. It is read by assignCSRSelection
   * and isIgnoreDependencyAllowed, and set by the factory's association rule and by the checks.
   */
  public abstract boolean getallowContinue();

  public abstract void setallowContinue(boolean allowContinue);

  public abstract boolean getisMandatoryRelation();

  public abstract void setisMandatoryRelation(boolean isMandatoryRelation);

  /**
   * Required indicator shown to the user. It is MAN after onCreate and OPT once
   * setIsMandatoryRelationVal(false) has run.
   */
  public abstract mellano.oms.infra.domains.RequiredTP.Required getrequiredInd();

  public abstract void setrequiredInd(mellano.oms.infra.domains.RequiredTP.Required requiredInd);

  public abstract boolean gethasPendingOrders();

  public abstract void sethasPendingOrders(boolean hasPendingOrders);

  /**
   * The order action performing the removal. The factory sets it before formatDDC, and nearly
   * every check reads it, so it must not be null when they run.
   */
  protected abstract OmOrderAction getRemovalOrderAction();

  protected abstract void setRemovalOrderAction(OmOrderAction RemovalOrderAction);

  /**
   * Existing dependencies and rendezvous found for the enabling order action while regular
   * constraints are checked. Entries are only ever added here.
   */
  protected abstract ListSet getDEPENDENCYs();

  protected abstract void setDEPENDENCYs(ListSet DEPENDENCYs);

  protected abstract boolean addDEPENDENCYs(BxDependency DEPENDENCY);

  protected abstract ListSet getRENDEZVOUSes();

  protected abstract void setRENDEZVOUSes(ListSet RENDEZVOUSes);

  protected abstract boolean addRENDEZVOUSes(BxRendezvous RENDEZVOUS);

  public abstract String getcustomerName();

  public abstract void setcustomerName(String customerName);

  /**
   * DP or AS tab type. It decides which side of the association is dominant and which branch of
   * each check runs.
   */
  protected abstract APTabNameTP.APTabName getrefType();

  protected abstract void setrefType(APTabNameTP.APTabName refType);

  /**
   * Parent display component. Its resolve service is copied into this row the first time the row
   * needs one.
   */
  protected abstract DisplayRemovedComponent getparentDisplayRemovedComp();

  protected abstract void setparentDisplayRemovedComp(DisplayRemovedComponent parentDisplayRemovedComp);

  /**
   * The solution last built by isValidProposedSolution, reached through isSolutionReady, or
   * returned by assignCSRSelection. getValidOrderActionsCodes reads its proposed order action
   * types.
   */
  protected abstract ApDependencySolution getproposedSolution();

  protected abstract void setproposedSolution(ApDependencySolution proposedSolution);

  /**
   * Cached resolve service; see getResolveServiceVal for how it is filled.
   */
  protected abstract ApResolveService getresolveService();

  protected abstract void setresolveService(ApResolveService resolveService);

  public abstract String getproductCatalogName();

  public abstract void setproductCatalogName(String productCatalogName);

  public abstract String getproductServiceId();

  public abstract void setproductServiceId(String productServiceId);

  public abstract boolean getisVisible();

  public abstract void setisVisible(boolean isVisible);

  /**
   * Order action codes offered to the user, filled by setProposedOrderActionTypesVal from the
   * current proposal.
   */
  public abstract List getproposedOrderActionTypes();

  public abstract void setproposedOrderActionTypes(List proposedOrderActionTypes);

  public abstract boolean addproposedOrderActionTypes(String proposedOrderActionType);

  public abstract boolean getisProposedOrderActionTypesExist();

  public abstract void setisProposedOrderActionTypesExist(boolean isProposedOrderActionTypesExist);

  /**
   * Whether continuing may be offered to the user, computed by setIsEnabledAllowContinueVal.
   * allowContinue often copies it.
   */
  public abstract boolean getisEnabledAllowContinue();

  public abstract void setisEnabledAllowContinue(boolean isEnabledAllowContinue);

  /**
   * Updated from the holder passed to resolveService.isParentOfNegOA during the checks.
   */
  public abstract boolean getisExternalSolutionExist();

  public abstract void setisExternalSolutionExist(boolean isExternalSolutionExist);

  /** vvv Operations vvv **/
  public boolean isSolutionForMove = false;
  
  /**
   * The association between the removed and the depending item. formatDDC stores it after
   * getDependingAssoc succeeds. Several methods call getAssociationRef().getAPId() directly, so
   * they must only run after formatDDC got that far.
   */
  protected ApAssociation associationRef;
  /**
   * The action saved earlier for this association. formatDDC takes it from the dependencies
   * manager or from the removal order action's light constraint, or sets NOP when neither has one.
   */
  protected PerformedActionTypeTP.PerformedActionType lastSavedAction;
  /**
   * Set only by formatDDC when the saved action is NOA and the first order action created by a
   * light-constraint dependency is both a move and a global one.
   */
  protected boolean isGlobalMoveOA;
  /**
   * True when the removal order action and the depending item's main item have equal customer ids.
   * formatDDC computes it and uses it there for the change-of-ownership rule.
   */
  private boolean isTheSameCustomer;
  
  private final static String dependenciesCN = "DP";
  private final static String referenceCN = "RE";
  private final static String associationsCN = "AS";
  
  private final static String assignedCN = "AS";
  private final static String ceasedCN = "CE";
  private final static String suspendedCN = "SU";
  private final static String orderedCN = "OR";
  private final static String toBeCancelledCN = "TC";
  
  private final static String cancelCN = "CA";
  private final static String amendedCN = "AM";
  private final static String activeCN = "AC";
  
  private final static String optionalCN = "OPT";
  
  /**
   * Signature metadata for getDISPLAY_PENDING_ORDERsVal.
   */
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
  
  /**
   * Meaningful only after formatDDC has taken its NOA path; before that, or on any other path, it
   * keeps its default false.
   */
  public boolean isGlobalMoveOA( )
  {
      return isGlobalMoveOA;
  }
  
  /**
   * Only formatDDC sets this field, so it reads false before formatDDC has run.
   */
  public boolean getIsTheSameCustomer( )
  {
      return isTheSameCustomer;
  }
  
  /**
   * Creates an instance of the class named by iClassName through the generic Factory and returns
   * it in oObj. A success code that comes with a null entity also counts as failure. Any exception
   * becomes message 3009 on the session stack, and errorCN is returned.
   */
  public static ErrorCode create( String iClassName, 
                                  DisplayDependingComponentHolder oObj )
  {
      try 
      {
        ErrorCode retStatus = null;        
        // Factory works with IlEntityHolder, so the incoming value is copied in and the result is
        // copied back and cast. A class name that is not this class or a subclass fails the cast
        // and ends in the catch below.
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
  
  /**
   * Fills the pending-order list for the depending item's product and gives each record a default
   * cancel proposal. The overall result goes to oStatus. formatDDC calls this after storing the
   * association reference, which calculateResolveCancelSolutionType reads.
   */
  public void retreivePendingOrders( ErrorCodeHolder oStatus )
  {
      try
      {
          String mainApId = null;
          ApDependencySolution dpoProposedSolution = null;
          // The resolve service is fetched first, so a failure is reported through oStatus before
          // the depending item is touched.
          ApResolveService resolveService = getResolveServiceVal( oStatus );
          ErrorCode solStatus = null;
          StringHolder tempErrorMessageH = null;
          String tempErrorMessage = null;
          ApDependencySolutionHolder dpoProposedSolutionH = null;
          ErrorCodeHolder solStatusH = null;
          
          // A single code,description entry used as the allowed order action types for every
          // cancel check below. It has the same comma-separated form that
          // getAdditionalInformationAboutProposedSolutions splits.
          String actionTypes = "CA,Cancel Order Action";
          if( oStatus.value != ErrorCode.successCN )
          {
              DependenciesManager.pushTechMessage( 381 );
              return;
          }
          
          // Pending orders are looked up by the main item's id, so orders on any component of the
          // same product appear.
          mainApId = getdependingItem().getMainItem().getAPId();
          
          // The factory's list replaces the current one. The status it writes to oStatus is first
          // tested after the new-order-action loop below.
          setDISPLAY_PENDING_ORDERs( DisplayPendingOrder.factoryPendingOrders( mainApId, oStatus ) );
          
          //also list the new order actions of the main item that are not yet resolved
          DisplayPendingOrder po = null;
          // Working copy to which records for the main item's new, not yet resolved order actions
          // are appended before the copy is stored back.
          UniqueList pos = new UniqueList(getDISPLAY_PENDING_ORDERsVal());
          
          // New order actions held by the resolve service also become records when they belong to
          // this product.
          if( getResolveServiceVal().getNewOAs() != null && !getResolveServiceVal().getNewOAs().isEmpty() )
          {
              for( Iterator itr_oas = getResolveServiceVal().getNewOAs().iterator(); itr_oas.hasNext(); )
              {
                  OmOrderAction oa = (OmOrderAction)itr_oas.next();
                  // Only new order actions whose related item has the main item's id become
                  // records; the others belong to other products.
                  if( oa.getAPITEM_REL().getAPId().equals( mainApId ) )
                  {
                      po = DisplayPendingOrder.createInstanceByOA( oa, oStatus );
                      if( oStatus.value != ErrorCode.successCN || po == null )
                      {
                        DependenciesManager.pushTechMessage( 381 );
                        return;
                      }
                      
                      // Each record keeps a link back to this row.
                      po.setParentDisplayDependingCompVal( this );
                      pos.add( po );
                  }
              }
              // The list is stored again only when the resolve service has new order actions;
              // otherwise the factory's list stays as it is.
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
 
                  DisplayPendingOrder dpo = _itr_dpo.next();
                  // Each record gets its own holder, seeded with the status left over from the
                  // previous record.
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
                      // Reached when none of the three cancel-type solutions is yet assigned by
                      // the CSR for this record's pending order, so a default proposal is built.
                      // The && chain stops checking at the first type found assigned.
                      solStatus = (ErrorCode)solStatusH.value;

                      dpo.setParentDisplayDependingCompVal( this );
                	  
                      //resolve solution proposed by ResolveService
                      dpoProposedSolution = dpo.getProposedSolutionVal();
                      
                      dpo.setisResolveDependencies( true );
                      
                      tempErrorMessageH = new StringHolder(tempErrorMessage);
                      dpoProposedSolutionH = new ApDependencySolutionHolder(dpoProposedSolution);
                      
                      // The proposal type is the plain cancel or the remove-constraints-and-cancel
                      // variant, as chosen by calculateResolveCancelSolutionType for this record.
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
                          dpoProposedSolution = dpoProposedSolutionH.value;
                                                  
                          // Takes the first error of the solution returned through the holder as
                          // the record's message. This runs before the status check below, so the
                          // message is set even when the call failed, if a solution came back.
                          if( dpoProposedSolution != null )
                          {
                              dpo.seterrorMessageVal( dpoProposedSolution.getErrorMessageByIndex(0) );
                          }
                          
                          if( oStatus.value != ErrorCode.successCN )
                          {
                              DependenciesManager.pushTechMessage( 381 );
                              return;
                          }
                          
                          // An invalid proposal is cleared from the record, and the record's
                          // proposed order action types are then recomputed without it.
                          dpo.setProposedSolutionVal( null );
                          dpo.setProposedOrderActionTypesVal();
                      }
                      else
                      {
                          tempErrorMessage = (String)tempErrorMessageH.value;
                          dpoProposedSolution = dpoProposedSolutionH.value;
                          // A valid proposal is kept on the record, and its order action types are
                          // offered.
                          dpo.setProposedSolutionVal(dpoProposedSolution);
                          dpo.setProposedOrderActionTypesVal();
                      }
                      
                  }
                  else
                  {
                      // A cancel solution is already assigned. With a null or success status the
                      // record leaves the display, because nothing remains to propose for it; an
                      // error status keeps it shown.
                      solStatus = (ErrorCode)solStatusH.value;
                      if( solStatus == null || solStatus == ErrorCode.successCN )
                      {
                          //remove solution record;
                          removeDISPLAY_PENDING_ORDERs( dpo );
                          continue;
                      }
                  }
              }
              
              // Reached after every record was handled. Failures on single records that did not
              // return above do not change the overall success.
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
   * Chooses the cancel flavour for a pending order. Example: the manager allows cancelling created
   * order actions, the pending order is among those the removal order action created through a
   * light-constraint dependency, and the last light-constraint action on the association is NOA;
   * the result is then resolveRemoveConstraintsAndCancelPendingOrderCN. In every other case it is
   * resolveCancelPendingOrderCN. The association reference and the removal order action must
   * already be set.
   */
  public ApDependencySolution.ResolveActionType calculateResolveCancelSolutionType( DisplayPendingOrder dpo )
  {
      if( getDependenciesManager().getIsValidToCancelCreatedOrderAction() )
      {
          // Both lookups go through the removal order action. Either may give null, which leads to
          // the plain cancel type.
          List<OmOrderAction> lcOAs = getRemovalOrderAction().getOAsCreatedByLightConstraintDependency();
          PerformedActionTypeTP.PerformedActionType lastRDAction = getRemovalOrderAction().getLastActionByLightConstraint( getAssociationRef().getAPId(), true, false );
          if( lcOAs != null && lcOAs.contains( dpo.getPendingOAVal() ) 
              && lastRDAction != null && lastRDAction == PerformedActionTypeTP.NOA )
              return ApDependencySolution.ResolveActionType.resolveRemoveConstraintsAndCancelPendingOrderCN;
      }
      
      return ApDependencySolution.ResolveActionType.resolveCancelPendingOrderCN;
  }
  /** ^^^ Operations ^^^ **/


  /**
   * Factory for creation of dependent items and adding them to container and display tree items.
   * Dependent items that have been already migrated to new item are not added to parent display component.
   * ALSO FORMATS user Dependency component, so user can choose action to be
   * performed on each of the dependency.
   *
   * @param iRemovedDispComponent - Display Removed Component item, container object for dependent and displayTreeItem.
   * @param iClassName - name of the class to be created (DisplayDependingComponent or DisplayAssociationComponent) can be replaced by other derived class.
   * @param iRefType  - Type of Dependency - Dominant or Relation depending on execution context.
   * @param oReferenced - Reference to the list of generated dependent items, assigned inside this method.
   *
   * @return Error or success (as ErrorCode)
   */
   public static ErrorCode factoryDependingComponents(DisplayRemovedComponent iRemovedDispComponent,
                                                     String iClassName,
                                                     APTabNameTP.APTabName iRefType,
                                       ListSetHolder oReferenced)
  {
      // Without a parent display component nothing is created and oReferenced is left untouched.
      if (iRemovedDispComponent == null)
      {
          DependenciesManager.pushTechMessage(258);
          return ErrorCode.errorCN;
      }
      try
      {
          // The removal order action and the removed item come from the parent and are shared by
          // every row created below.
          OmOrderAction orderAction = iRemovedDispComponent.getRemovalOrderAction();

          ApItem iRemovedItem = iRemovedDispComponent.getActualRemovedItemVal();

          ErrorCodeHolder oStatusH = new ErrorCodeHolder();
          ListSet refItems = null;
          // For DP the referenced items are the dominants found by getActualDominants. For any
          // other type they are the removed item's subordinates over RE associations, filtered
          // with empty role and catalog-type lists and null for the remaining filters.
          if (iRefType == APTabNameTP.DP)
          {
              oStatusH.value = null;
              refItems = getActualDominants(iRemovedItem, iRemovedDispComponent, oStatusH);
              if (oStatusH.value != ErrorCode.successCN)
              {
                  DependenciesManager.pushTechMessage(381);
                  return ErrorCode.errorCN;
              }
          }
          else
          {
              refItems = iRemovedItem.getSubordinates(EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class, AssociationTypeTP.RE),
                                                  new TypedList(RoleTP.Role.class),
                                                  new TypedList(CatalogItemTypeTP.CatalogItemType.class),
                                                  null, null);
          }

          // changeOwnerShipCorrection may replace the reference list through the holder, so the
          // list is read back afterwards.
          ListSetHolder refItemsH =  new ListSetHolder(refItems);
          if (iRemovedDispComponent.getResolveServiceVal().changeOwnerShipCorrection(iRemovedItem, refItemsH) != ErrorCode.successCN)
          {
              DependenciesManager.pushTechMessage(258);
              return ErrorCode.errorCN;
          }

          refItems = refItemsH.value;
          // relItems receives, for each created row, the version to format it against, in the same
          // order the rows are added to oReferenced. oReferenced.value must be non-null and empty
          // on entry, or the positions stop matching.
          ListSet relItems = new TypedListSet(ApItem.class);
          DisplayDependingComponentHolder dispDCH = new DisplayDependingComponentHolder();
          DisplayDependingComponent dispDC = null;

          Iterator<ApItem> _itr_ri = refItems.iterator();
          while(_itr_ri.hasNext()) {
            ApItem ri = _itr_ri.next();
            // Irrelevant references are dropped from refItems itself through the iterator, so that
            // list must allow removal.
            if (!isRelevantAssociation(iRemovedItem, ri, orderAction))
            {
                _itr_ri.remove();
                continue;
            }

            // items already migrated to another item get no display component
            if (!ri.isMigratedToItem())
            {
                // The holder is cleared so create makes a new entity instead of reusing the
                // previous row.
                dispDCH.value = null;


                if (create(iClassName, dispDCH) != ErrorCode.successCN)
                {
                    DependenciesManager.pushTechMessage(381);
                    return ErrorCode.errorCN;
                }

                dispDC = dispDCH.value;
                // These four setters must run before getLastSuitableNotCancelledVersion and
                // formatDDC, which read the new row's resolve service and removal order action.
                dispDC.setRefTypeVal(iRefType);
                dispDC.setParentDisplayRemovedCompVal(iRemovedDispComponent);
                dispDC.setRemovalOrderAction(orderAction);
                dispDC.setResolveServiceVal(iRemovedDispComponent.getResolveServiceVal());
                oReferenced.value.add(dispDC);

                // use the last version that is not cancelled, falling back to the item itself
                ApItem suitableRefItem = (ApItem)dispDC.getLastSuitableNotCancelledVersion(ri, false, oStatusH.value);
                if (suitableRefItem == null) {
                  suitableRefItem = ri;
                }
                relItems.add(suitableRefItem);

                // DP rows are listed as depending components of the parent; all other rows are
                // listed as associating components.
                if (iRefType == APTabNameTP.DP)
                {
                  iRemovedDispComponent.addDISPLAY_DEPENDING_COMPONENTs(dispDC);
                }
                else
                {
                  iRemovedDispComponent.addDISPLAY_ASSOCIATING_COMPONENTs(dispDC);
                }
            }
          }

          // Formatting runs as a second pass, after every row exists and is attached to the
          // parent.
          int indRelItems = 0;
          PerformedActionTypeTP.PerformedActionType pa = null;
          Iterator<DisplayDependingComponent> _itr_di = oReferenced.value.iterator();
          while (_itr_di.hasNext())
          {
              DisplayDependingComponent di = _itr_di.next();
              oStatusH.value = null;
              // indRelItems advances with each row, pairing row n with relItems entry n.
              di.formatDDC(iRemovedItem, (ApItem)relItems.get(indRelItems++), oStatusH);
              if (oStatusH.value != ErrorCode.successCN)
              {
                  DependenciesManager.pushTechMessage(381);
                  // The first formatting failure stops the pass and its status is returned. Rows
                  // after it stay unformatted, though they are already attached to the parent.
                  return oStatusH.value;
              }

              // Association components may continue when no solution is assigned and the last
              // saved action is not a valid one, except for restore order actions
              if ((di.getRefTypeVal() == APTabNameTP.AS) &&
                  (!ApResolveService.isRestoreOA(orderAction)) &&
                  (!di.getDependenciesManager().isExistsAssignedSolution(di.getAssociationRef().getAPId())) &&
                  (((pa = di.getLastSavedAction()) == null) ||
                   !DependenciesManager.isBelongToRDValidAction(pa)) )
              {
                  di.setAllowContinueVal(true);
              }
          }
      }
      catch (Exception e)
      {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);

          return ErrorCode.errorCN;
      }

      return ErrorCode.successCN;
  }

  /**
   * Checks whether the association between the removed and the referenced item is relevant.
   * For resume order actions a cancelled association is not relevant.
   * @param removedItem
   * @param refItem
   * @param orderAction
   * @return false if the association is not relevant, otherwise true
   */
  private static boolean isRelevantAssociation(ApItem removedItem, ApItem refItem, OmOrderAction orderAction)
  {
    // Example: for a resume order action whose association with refItem has status CE, the
    // reference is dropped. Any other order action type, a missing association or any other status
    // keeps the reference.
    if (OaNameGroup.getInstance().isResumeOA(orderAction.getOrderTypeNameVal())) {
      ApAssociation assoc = (ApAssociation)removedItem.getAssociation(refItem);
      if ((assoc != null) && (assoc.getItemStatusVal() == APStatusTP.CE)) {
        return false;
      }
    }

    return true;
  }


  /**
   * The method returns component name.
   *
   * @param   iItem (instance of depending component)
   *
   * @return  componentName
   */
  protected String getCompCatalogName(ApItem iItem)
  {
    // Main items are named from their product definition and other items from their catalog item,
    // using the name picked for a null purpose.
    try
    {
      PcName retName = null;
      String catalogName = null;

      if (iItem.isMain())
      {
        retName = iItem.getProductDefinition().getNameByPurpose(null);
      }
      else
      {
        retName = iItem.getCatalogItem().getNameByPurpose(null);
      }

      if (retName != null)
      {
        catalogName = Utils.strCast(retName.getNameTextVal());
      }
      else
      {
        // A missing name becomes the literal NoName, so the display column is never empty. null is
        // returned only after an exception.
        catalogName = "NoName";
      }

      return catalogName;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }


  /**
   * Finds the association between the removed item and the depending item.
   * For dominant references the last association is used.
   * @param iRemovedItem
   * @param iDependingItem
   * @return version of the dependency (ApAssociation)
   */

  public ApVersion getDependingAssoc(ApItem iRemovedItem, ApItem iDependingItem, ErrorCodeHolder oStatus)
  {
    try
    {
      // With DP the depending item is the dominant side, so the latest association that has the
      // removed item as subordinate is looked up. Otherwise the removed item's own association to
      // the depending item is used.
      ApVersion assoc = null;

      // find relationship version
      if (getRefTypeVal() == APTabNameTP.DP )
      {
        assoc = getAssociationRefLast(iRemovedItem, iDependingItem);
      }
      else {
          assoc = iRemovedItem.getAssociation(iDependingItem);
      }

      // A missing association is reported with message 177 naming the depending item. On an
      // exception null is returned and oStatus keeps its earlier value, so callers test the
      // returned value.
      if (assoc == null)
      {
        IlSession.getSession().getMESSAGE_STACKVal().push(177, new TypedList(String.class), iDependingItem, null, null, null, 0);
        oStatus.value = ErrorCode.errorCN;

        return null;
      }

      oStatus.value = ErrorCode.successCN;
      return assoc;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * Checks whether the dependency still exists.
   * For restore order actions the reverse check is used and the component is hidden
   * when no dependency exists.
   * @param oStatus set to error when the check gives no result
   * @return whether the dependency exists, or null on failure
   */
   public Boolean checkDepndencyExistance( ErrorCodeHolder oStatus)

   {
      try
      {
        // Restore order actions use the reverse check. It returns a primitive boolean, so this
        // branch never yields null, and a false result also hides the row.
        Boolean s = null;

        OmOrderAction orderAction = getRemovalOrderAction();

        if (ApResolveService.isRestoreOA(orderAction))
        {
            s = reverseCheckIfDependencyExist() ? Boolean.TRUE : Boolean.FALSE;

            if (!s)
            {
                setisVisible(false);
            }
        }
        else
        {
            // Any other order action uses the forward check, which returns null on failure.
            s = checkIfDependencyExist();
        }

        if (s != null)
        {
            return s;
        }

        // Reached only for a null result. oStatus is written only on this path, so on success it
        // keeps whatever the caller put there.
        DependenciesManager.pushTechMessage(381);

        oStatus.value = ErrorCode.errorCN;
        return null;
      }
      catch (Exception e)
      {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
      }
   }


  /**
   * Fills the component from the removed and depending item and decides whether
   * the user may continue without resolving the dependency.
   */
  protected void formatDDC(ApItem iRemovedItem, ApItem iDependingItem, ErrorCodeHolder status)
    {
      // The steps run in a fixed order: items, display fields, association, enabled flag, pending
      // orders, saved action, then the dependency check. Later steps read what earlier ones
      // stored, so reordering them breaks their lookups.
      try
      {
        ApVersion assoc = null;
        ApCustomerProxy tempCustomerProxy = null;
        String custName = null;
        // The items are stored first because every getter below reads them back from the entity.
        setdependingItem(iDependingItem);
        setremovedItem(iRemovedItem);
        // status is overwritten by each setter and again by getDependingAssoc, so only the
        // association lookup decides whether formatting goes on.
        status.value = setItemStateVal(getdependingItem().getVersionStateVal());
        status.value = setServiceIdVal(getdependingItem().getServiceIdVal());
        setProductServiceIdVal(getdependingItem().getMainItem().getServiceIdVal());
        // The customer name is set only when the depending item has a customer proxy; otherwise it
        // keeps its prior value.
        tempCustomerProxy = getdependingItem().getCustomerProxy();

        if(tempCustomerProxy != null)
        {
          custName = tempCustomerProxy.getCustomerName();
          setCustomerNameVal(custName);
        }
        // Service type is shown only for main items; component items get null.
        if(getdependingItem().isMain())
        {
          status.value = setServiceTypeVal(getdependingItem().getServiceTypeVal());
        }
        else
        {
          setserviceType(null);
        }

        setcatalogName(getCompCatalogName(getdependingItem()));
        setproductCatalogName(getCompCatalogName(getdependingItem().getMainItem()));
        // A missing association stops formatting. The row keeps its display fields but has no
        // association reference.
        assoc = getDependingAssoc(iRemovedItem, iDependingItem, status);
        if (assoc == null)
        {
          return;
        }

        // The association is viewed in the removal order action's context before its mandatory
        // flag is read and before it is stored for later methods.
        assoc.setOrderActionContext(getRemovalOrderAction());
        setAssociationRef((ApAssociation) assoc);
        setIsMandatoryRelationVal(assoc.isMandatory());

        // Needs the association reference and the mandatory flag stored just above, because it
        // reads both.
        setIsEnabledAllowContinueVal();
        retreivePendingOrders( status);
        if (status.value != ErrorCode.successCN)
        {
            DependenciesManager.pushTechMessage(258);
            status.value = ErrorCode.errorCN;
            return;
        }

        // Both parts of the condition test the same thing, so hasPendingOrders is true exactly
        // when at least one pending-order record exists.
        if (getDISPLAY_PENDING_ORDERs().isEmpty() && !(getDISPLAY_PENDING_ORDERs().size() > 0))
        {
          sethasPendingOrders(false);
        }
        else
        {
          sethasPendingOrders(true);
        }

        isTheSameCustomer = (getRemovalOrderAction().getCustomerIdVal().equals(getDependingItemVal().getMainItem().getCustomerIdVal()));
        // A solution the resolve service already holds for this removed/depending pair. null means
        // nothing has been resolved for the pair yet in the current flow, and the saved-action
        // rules below depend on that.
        ApDependencySolution currentNotSavedSolution = getResolveServiceVal().getResolvedSolutionsByApIDs(getRemovedItemVal().getAPId(),getDependingItemVal().getAPId());

        //last saved action of the association
        PerformedActionTypeTP.PerformedActionType lca = null;
        // A saved action from the manager is copied to the row only when the row has none yet. lca
        // keeps the manager's value either way.
        if ((lca = getDependenciesManager().getSavedAction(getAssociationRef().getAPId())) != null && getLastSavedAction() == null)
        {
            setLastSavedAction(lca);
        }
        // With no saved action and no current solution, the removal order action's light
        // constraint for this association supplies the last action.
        if (lca == null && currentNotSavedSolution == null)
        {
            ApAssociation association = (ApAssociation)getDependingAssoc(getRemovedItemVal(), getDependingItemVal(), status);
            if (association == null || status.value != ErrorCode.successCN)
            {
                DependenciesManager.pushTechMessage(258);
                return;
            }

            lca = getRemovalOrderAction().getLastActionByLightConstraint(association.getAPId(), true, false);
            if (lca != null)
            {
                // The found action is saved in the manager as well, so later rows for the same
                // association see it.
                getDependenciesManager().setSavedAction(getAssociationRef().getAPId(), lca);
                setLastSavedAction(lca);
                // An ignored dependency starts a new action set, assigns the ignore solution again
                // and lets the user continue without any further check.
                if (getLastSavedAction() == PerformedActionTypeTP.IGN)
                {
                    getDependenciesManager().startNewActions(getAssociationRef().getAPId());
                    if (getResolveDependenciesService().assignIgnoreDependencySolution(assoc.getAPId(), this) == ErrorCode.errorCN)
                    {
                          DependenciesManager.pushTechMessage(258);
                          status.value = ErrorCode.errorCN;
                          return;
                    }
                    setallowContinue(true);
                    status.value = ErrorCode.successCN;
                    return;
                }
            }

            // NOP records that the lookup ran and found nothing. The getLastSavedAction() == null
            // guard above then skips copying the manager's action on later calls.
            if (getLastSavedAction() == null)
            {
                setLastSavedAction(PerformedActionTypeTP.NOP);
            }
        }

        //if last action was remove and current flow is first time - in this case it is possible to continue
        if (getLastSavedAction() == PerformedActionTypeTP.REM  && currentNotSavedSolution == null)
        {
            setallowContinue(true);
            status.value = ErrorCode.successCN;
            return;
        }
        else
        {
            //if last action was NOA and current flow is first time - in this case it is possible to continue
            if ((getLastSavedAction() == PerformedActionTypeTP.NOA) && (currentNotSavedSolution == null))
            {
                List<OmOrderAction> oas = getRemovalOrderAction().getOAsCreatedByLightConstraintDependency();
                if (oas != null && !oas.isEmpty())
                {
                    ActionTypeTP.ActionType oaType = (oas.get(0)).getOrderTypeNameVal();
                    isGlobalMoveOA = OaNameGroup.getInstance().isMoveOA(oaType) && OaNameGroup.getInstance().isGlobalOnAPOA(oaType);
                }
                setallowContinue(true);
                status.value = ErrorCode.successCN;
                return;
            }
        }

        // A null result means the check failed, and the failure is already on the message stack.
        Boolean dependencyExists = checkDepndencyExistance(status);
        if (dependencyExists == null)
        {
            return;
        }

        // Example: a change of ownership with a proposal, where the customers differ and the hook
        // rejects cross-customer associations, gives enabled false, so allowContinue becomes
        // false.
        if ( (OaNameGroup.getInstance().isChangeOwnershipOA(getRemovalOrderAction().getOrderTypeNameVal())) &&
             (getProposedSolutionVal() != null) )
        { // Change ownership: enabled unless a cross customer association is not allowed
            if ((!isTheSameCustomer) &&
            (!OmHooks.isCrossCustomerAssociationAllowed(getAssociationRef().getPCRelation(), getRemovalOrderAction())))
            {
                setisEnabledAllowContinue(false);
            }
            else
            {
                setisEnabledAllowContinue(true);
            }

            setallowContinue(getisEnabledAllowContinue());
        }
        else
        {
            // A move solution whose addresses may not be connected blocks continuing. A dependency
            // that no longer exists allows it. Otherwise the enabled flag decides.
            if ((getIsSolutionForMove()) && (!OmHooks.isCrossAddressConnectionAllowed(getremovedItem(), getdependingItem())))
            {
                setallowContinue(false);
            }
            else if (!dependencyExists)
            {
               setallowContinue(true);
            }
            else
            {
               setallowContinue(getisEnabledAllowContinue());
            }
        }

        // The proposed order action types are refreshed from the proposal that the check may have
        // created.
        setProposedOrderActionTypesVal();
        // The callee appends the extra text to the row's error message itself, so the holder is
        // not read back here.
        if ((getErrorMessageVal() == null) && DependenciesManager.isBelongToActionsGroup(getLastSavedAction(), DependenciesManager.ActionsGroup.Access))
        {
            StringHolder informMessage = new StringHolder();
            if (getAdditionalInformationAboutProposedSolutions(getProposedOrderActionTypesVal(), getdependingItem(), getRefTypeVal(), false, informMessage) != ErrorCode.successCN)
            {
                status.value = ErrorCode.errorCN;
                return;
            }
        }

        status.value = ErrorCode.successCN;
        return;
      }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return;
      }
    }

	/**
	 * Forward check for a non-restore order action. It returns TRUE when the user must act and
	 * errorMessage explains why. It returns FALSE when nothing blocks, in which case the row may
	 * also be hidden or a solution assigned, and null after a failure reported on the message
	 * stack.
	 */
	public Boolean checkIfDependencyExist()
	{
		
        try 
        {
            // The removal order action's type and service type are used at the end to look up
            // regular constraints against the enabling order action.
            OmOrderAction removalOA = getRemovalOrderAction();
            ActionTypeTP.ActionType removalOAType = removalOA.getOrderTypeNameVal();
    
            APStatusTP.APStatus assocStatus = null;
            APStateTP.APState assocState = null;
    
            DisplayPendingOrder dispPO = null;
            DisplayPendingOrder firstDispPO = null;
            ErrorCode errStatus = null;
            ApAssociation assoc = null;
            ApVersion vAssoc = null;
            ApAssociation currAssoc = null;
    
            ActionTypeTP.ActionType enablingOAType = null;
            DynServiceTypeTP.DynServiceType removalServiceType = removalOA.getAPITEM_RELVal().getServiceTypeVal();
            DynServiceTypeTP.DynServiceType enablingServiceType = null;
    
            OmOrderAction enablingOrderAction = null;
    
            BxDependency currDependency = null;
            BxRendezvous currRendezvous = null;
            Date currDate = null;
    
            List tSentences = new TypedList(String.class);
            Boolean itemHasDependency = null;
            boolean continueCheck = true;
            ApObj obj = null;
            List actionTypes = new TypedList(String.class);
            ApResolveService resolveService = null;
            ApDependencySolution dpoProposedSolution = null;
            ListSet unCancelledPOs = new TypedListSet(DisplayPendingOrder.class);
            ListSet assocInstances = new TypedListSet(ApVersion.class);
            boolean sameCustomer = false;
            ErrorCode solStatus = null;
            boolean toProposeSolution = false;
            ApAssociation lastAssoc = null;
            ApItem lastItem = null ;
            ApDependencySolution.ResolveActionType cancelActionType = null;
            ActivityNameForConstraintsTP.ActivityNameForConstraints activityName = ActivityNameForConstraintsTP.RD;
            boolean isAssocWithOtherSubordinate = false;
            boolean isMandatory = false;
            boolean isQuantityAllowed = false;
            boolean isSuitableCurrentAssoc = false;
            boolean forcedSolution = false;
            boolean fatalErrorExists = false;      
            
            OmOrderAction mainItemOA = null;
    
            StringHolder getMessage_H = new StringHolder(geterrorMessage());
            BooleanHolder continueCheckH = new BooleanHolder(continueCheck);
            ErrorCodeHolder errStatusH = new ErrorCodeHolder(errStatus);
    			
    			// The depending item's own check comes first. When it says to stop and gives a
    			// result, that result is returned unchanged; a null result with stop set falls
    			// through to the full check.
    			itemHasDependency = getdependingItem().isDependencyExist((getremovedItem()), removalOA, getMessage_H, continueCheckH);
    		
    		seterrorMessage(getMessage_H.value);
    		continueCheck = continueCheckH.value;
    		if ((!continueCheck) && (itemHasDependency != null))
    			return itemHasDependency;
    
    		// Every path below needs a resolve service.
    		resolveService = getResolveServiceVal(errStatusH);
    		if (errStatusH.value != ErrorCode.successCN)
    		{
    			IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class),null, null, null,null, 0);
    			return null;
    		}
    
    		// isSameCustomer is also true for change-of-ownership order actions, whatever the
    		// customer ids are.
    		sameCustomer = isSameCustomer();
    		//---------------------------------------------------------------------------------------------------------------
    		//          RESOLVE THE PRODUCT DEPENDENCY FROM AS
    		//---------------------------------------------------------------------------------------------------------------
    		if(this.getRefTypeVal() == APTabNameTP.AS)
    		{
    			// Nothing in this AS branch runs once the resolve service reports a fatal status,
    			// and the branch still returns FALSE.
    			solStatus = resolveService.getPerformStatusVal();
    			// Nothing is resolved here once the resolve service reported a fatal status
    			if (solStatus == null || solStatus != ErrorCode.fatalCN)
    			{
    				// For AS the removed item is the dominant side, so the lookup searches for the
    				// depending item as its subordinate.
    				vAssoc = getAssociationRefLast(getdependingItem(), (getremovedItem()));
    				assoc = (ApAssociation)vAssoc;
    
    				// getStatus reports a CE association as AC when a revive solution exists for
    				// this row and the association belongs to the removal order action.
    				assocStatus = this.getStatus(assoc);
    
    				assocState = assoc.getVersionStateVal();
    				// Example: an assigned association with status CE and no pending orders hides
    				// the row and lets the user continue.
    				if (assocState == APStateTP.AS && getDISPLAY_PENDING_ORDERs().isEmpty() && assocStatus == APStatusTP.CE)
    				{
    					// A cancelled association without pending orders is ignored
    					seterrorMessage(null);
    					setisVisible(false);
    					setAllowContinueVal(true);
    					return Boolean.FALSE;
    				}
    
    				// An association ordered by this same removal order action with status CE,
    				// while the removed item is still active, is handled the same way.
    				if (assocState == APStateTP.OR &&
    					vAssoc.getOrderActionVal() == getRemovalOrderAction() &&
    					assocStatus == APStatusTP.CE &&
    					getremovedItem().getItemStatusVal() == APStatusTP.AC )
    				{
    					seterrorMessage(null);
    					setisVisible(false);
    					setAllowContinueVal(true);
    					return Boolean.FALSE;
    				}
    
    				// The subordinate's order action was created by the referenced one: handle it through the light constraint of the association
    				if(getResolveServiceVal().isOACreatedByReferenced(assoc.getSubordinateItem().getMainItem()))
    				{
    					// The removal order action may have an Access-group light constraint for
    					// this association that is not dependent on its first side and is not yet
    					// used by any create-light-constraint solution. In that case a correcting
    					// solution is created. The row is hidden either way, but allowContinue is
    					// left unchanged.
    					LightConstraint lc = getRemovalOrderAction().getLightConstraintByAssociation(assoc.getAPId());
    					if (lc!=null && DependenciesManager.isBelongToActionsGroup(lc.getPerformedActionVal(), DependenciesManager.ActionsGroup.Access) && !lc.getIsDependentOnFirstVal() )
    					{
    						List<ApDependencySolution> solutions = getResolveServiceVal().getResolvedSolutionsByType(ApDependencySolution.ResolveActionType.resolveCreateLightConstraintCN);
    						boolean isSolutionsExist = false;
    
    						if (solutions != null && !solutions.isEmpty())
    						{
    							for (ApDependencySolution s : solutions)
    							{
    								if (s.getLc() == lc)
    								{
    									isSolutionsExist = true;
    									break;
    								}
    							}
    						}
    
    						if (!isSolutionsExist)
    						{
    							create_resolveCorrectLightConstraint(lc,OmHooks.isEnforcedLightConstraint(this.getRemovalOrderAction(),assoc.getSubordinateItem().getMainItem().getOrderActionVal(),assoc.getAPId(),ActivityNameForConstraintsTP.RD));
    						}
    					}
    					seterrorMessage(null);
    					setisVisible(false);
    					return Boolean.FALSE;
    				}
    
    
    				BooleanHolder forcedSolutionH = new BooleanHolder(forcedSolution);
    				// If an order action already resolves this pair, a reschedule-constraint
    				// solution against the depending main item's order action is tried. When it is
    				// ready, the row is hidden and continuing is allowed.
    				if (resolveService.isResolveOaExist((getremovedItem()), getdependingItem(), forcedSolutionH))
    				{
    					getMessage_H = new StringHolder(geterrorMessage());
    					errStatusH = new ErrorCodeHolder(errStatus);
    					if(isSolutionReady(ApDependencySolution.ResolveActionType.resolveCreateConstraintWithRescheduleCN, getdependingItem().getMainItem().getOrderAction(), null, new TypedList(String.class),getMessage_H, assoc, errStatusH))
    					{
    						seterrorMessage(getMessage_H.value);
    						errStatus = errStatusH.value;
    						setisVisible(false);
    						setAllowContinueVal(true);
    						return Boolean.FALSE;
    					}
    					else
    					{
    						seterrorMessage(getMessage_H.value);
    						errStatus = errStatusH.value;
    					}
    				}
    
    				// Resolve against the last suitable version of the depending item
    				ApItem notCancelledVersion = (ApItem)getLastSuitableItemVersion(getdependingItem(), APTabNameTP.AS.getCode(), errStatus);
    
    				// Without a usable version of the depending item the check cannot finish.
    				if (notCancelledVersion == null)
    				{
    					return null;
    				}
    				else if (notCancelledVersion.getMainItem().getVersionStateVal() == APStateTP.OR)
    				{
    					APStatusTP.APStatus currentFinalStatus = getRemovalOrderAction().getAPITEM_REL().getFinalStatusVal();
    					APStatusTP.APStatus referencedFinalStatus = notCancelledVersion.getMainItem().getFinalStatusVal();
    
    					// & and | bind tighter than ||, so this reads: both final statuses are CE,
    					// or the removal one is SU and the referenced one is CE or SU. Example:
    					// removal SU and referenced CE hides the row.
    					if (currentFinalStatus == APStatusTP.CE & referencedFinalStatus == APStatusTP.CE || currentFinalStatus == APStatusTP.SU & (referencedFinalStatus == APStatusTP.CE|referencedFinalStatus == APStatusTP.SU))
    					{
    						setisVisible(false);
    						setAllowContinueVal(true);
    						return Boolean.FALSE;
    					}
    				}
    
    				// When a new order action is not allowed for the other customer, no proposal
    				// is made and no dependency is reported.
    				if (!isPossibleNewOrderActionForOtherCustomer(sameCustomer))
    					return Boolean.FALSE;
    				//---------------------------------------------------------------------------------------------------------------
    				//          RESOLVE THE PRODUCT ASSOCIATION DEPENDENCY FROM AS
    				//---------------------------------------------------------------------------------------------------------------
    				actionTypes = new ProtectableList(resolveService.getValidOATypes(getdependingItem()));
    				// Valid order action types of the depending item. For change of ownership on a
    				// mandatory AS relation, filterOutValidCodesByOaType removes the cease entry
    				// first.
    				filterOutValidCodesByOaType(actionTypes);
    				if (actionTypes.isEmpty())
    				{
    					this.seterrorMessage(ApDependencySolution.getTextFromErrorMessage("AHCanNotInitiateNewOrderAction", new TypedList(String.class)));
    				}
    				else
    				{
    					getMessage_H = new StringHolder(geterrorMessage());
    					errStatusH = new ErrorCodeHolder(errStatus);
    					// A ready proposal also hides the row. Either way continuing is allowed
    					// afterwards for AS rows.
    					if(isSolutionReady(ApDependencySolution.ResolveActionType.resolveCreateOaForAssociatedProductCN, null, null, actionTypes, getMessage_H, assoc, errStatusH))
    					{
    						seterrorMessage(getMessage_H.value);
    						errStatus = errStatusH.value;
    						setAllowContinueVal(true);
    						setisVisible(false);
    					}
    					else {
    						seterrorMessage(getMessage_H.value);
    					}
    					setAllowContinueVal(true);
    					errStatus = errStatusH.value;
    				}
    
    				getMessage_H = new StringHolder(geterrorMessage());
    				// Extra information is built only when a proposal exists, and a failure there
    				// aborts the check with null.
    				if ((getproposedSolution() != null) && isPossibleNewOrderActionForOtherCustomer(sameCustomer) && getAdditionalInformationAboutProposedSolutions(actionTypes, (this.getdependingItem()), this.getRefTypeVal(), false, getMessage_H) != ErrorCode.successCN)
    				{
    					seterrorMessage(getMessage_H.value);
    					DependenciesManager.pushTechMessage(381);
    					return null;
    				}
    
    				seterrorMessage(getMessage_H.value);
    
    				// A depending item whose final status is CE is hidden after its message is
    				// built.
    				if (this.getdependingItem().getFinalStatusVal() == APStatusTP.CE)
    				{
    					setisVisible(false);
    				}
    			}
    
    			// The AS branch always reports FALSE here; what the user sees comes from
    			// errorMessage and visibility.
    			return Boolean.FALSE;
    		}
    		else
    		{
    			// DP: the depending item is the dominant side, so the removed item is searched for
    			// as its subordinate.
    			vAssoc = getAssociationRefLast((getremovedItem()), getdependingItem());
    
    			// A missing association, or a result that is an item version, cannot be checked.
    			if (vAssoc == null || vAssoc.isItem()) {
    				IlSession.getSession().getMESSAGE_STACKVal().push(177, new TypedList(String.class),this.getdependingItem() , null, null,null, 0);
    				return null;
    			}
    
    
    			assoc = (ApAssociation)vAssoc;
    
    			if (assoc == null)
    			{
    				IlSession.getSession().getMESSAGE_STACKVal().push(177, new TypedList(String.class),this.getdependingItem() , null, null,null, 0);
    				return null;
    			}
    
    			isMandatory = assoc.isMandatory();
    
    			// In automatic mode an optional association is skipped by forcing continuation. A
    			// failure there is only reported, and FALSE is still returned.
    			if (resolveService.isAutomaticMode() && !isMandatory)
    			{
    				if (setAllowContinueForced(true) != ErrorCode.successCN)
    					DependenciesManager.pushTechMessage(381);
    
    				return Boolean.FALSE;
    			}
    
    			errStatusH = new ErrorCodeHolder(errStatus);
    			// Enough other active instances of the relation mean that removing this one leaves
    			// the dependency satisfied.
    			isQuantityAllowed = isMoreThanEnoughInstances(assoc, isMandatory, errStatusH);
    			errStatus = errStatusH.value;
    
    			if (errStatus != ErrorCode.successCN)
    			{
    				DependenciesManager.pushTechMessage(381);
    				return null;
    			}
    			else if (isQuantityAllowed)
    			{
    				return Boolean.FALSE;
    			}
    			fatalErrorExists = resolveService.fatalErrorExists();
    			// Order-action proposals need the other-customer rule to pass and no fatal error
    			// in the resolve service.
    			toProposeSolution = isPossibleNewOrderActionForOtherCustomer(sameCustomer) && !fatalErrorExists;
    
    			assocStatus = getStatus(assoc);
    			assocState = assoc.getVersionStateVal();
    
    			if (assocState == APStateTP.AS && this.getDISPLAY_PENDING_ORDERs().isEmpty())
    			{
    				// Example: the last version of an assigned association, not CE and not SU
    				// while the removed main item ends SU, leads to a create-order-action proposal
    				// on the dominant's last suitable version. If that version cannot be found the
    				// check fails with null. Any other assigned association without pending orders
    				// is no dependency.
    				if (assoc.isLastVersion() && assocStatus != APStatusTP.CE && (assocStatus != APStatusTP.SU || getremovedItem().getMainItem().getFinalStatusVal() != APStatusTP.SU))
    				{
    					lastItem = (ApItem)getLastSuitableItemVersion(assoc.getDominantItem(), "DP", errStatus);
    					if (errStatus == ErrorCode.successCN && lastItem != null)
    					{
    						actionTypes = new ProtectableList(resolveService.getValidOATypes(lastItem));
    						getMessage_H = new StringHolder(geterrorMessage());
    						errStatusH = new ErrorCodeHolder(errStatus);
    						return create_resolveCreateOrderActionSolution(toProposeSolution, sameCustomer, ApDependencySolution.ResolveActionType.resolveCreateOrderActionCN, actionTypes, lastItem, isMandatory, assoc, "StopAndGiveOptions");
    					}
    					DependenciesManager.pushTechMessage(381);
    					return null;
    				}
    				seterrorMessage(null);
    				return Boolean.FALSE;
    			}
    
    			// Work on the association version seen from the removal order action
    			obj = assoc.getObjVal();
    			// The association version seen by the removal order action is used when one
    			// exists; otherwise the latest version found above is used.
    			currAssoc = (ApAssociation)obj.getVersionByContext(removalOA, null, false, true);
    			if (currAssoc == null)
    			{
    				currAssoc = assoc;
    			}
    			currAssoc.setOrderActionContext(removalOA);
    			ApContext.setProposalFlagToContext(currAssoc);
    			// Whether that version still has the removed item as subordinate.
    			isSuitableCurrentAssoc = currAssoc.isAssociatedToSubordinate(getremovedItem());
    
    			// An active, still-linked association is followed to its last suitable version to
    			// decide between a new order action and a constraint with rescheduling.
    			if (currAssoc.getFinalStatus() == APStatusTP.AC && isSuitableCurrentAssoc)
    			{
    				lastAssoc = (ApAssociation)getLastSuitableAssociationVersion(currAssoc, "DP", errStatus);
    				if (errStatus != ErrorCode.successCN)
    				{
    					DependenciesManager.pushTechMessage(381);
    					return null;
    				}
    				if (lastAssoc == null)
    				{
    					seterrorMessage(null);
    					return Boolean.FALSE;
    				}
    				// assocInstances is still empty here, so this returns false unless the
    				// association's own checks fail.
    				isAssocWithOtherSubordinate = isAssociatedWithOtherSubordinate(lastAssoc, assocInstances, errStatus);
    				if (errStatus != ErrorCode.successCN)
    				{
    					DependenciesManager.pushTechMessage(381);
    					return null;
    				}
    				BooleanHolder getisExternalSolutionExist__H = new BooleanHolder(getisExternalSolutionExist());
    				// A new order action on the dominant is offered only when all of these hold.
    				// The last version still links the removed item with no other subordinate
    				// found, and it is not CE. It is not SU while the removed item is also SU, it
    				// is not the parent of a negative order action, and it has no corresponding
    				// non-removal order action. Finally, it is active or belongs to the removal
    				// order action.
    				if (lastAssoc.isAssociatedToSubordinate(getremovedItem()) && !isAssocWithOtherSubordinate
    						&& lastAssoc.getFinalStatus() != APStatusTP.CE
    						&& (lastAssoc.getFinalStatus() != APStatusTP.SU || getremovedItem().getFinalStatusVal() != APStatusTP.SU)
    						&& !resolveService.isParentOfNegOA(lastAssoc, getisExternalSolutionExist__H)
    						&& !resolveService.isCorrespondingNotRemovalOA(lastAssoc)
    						&& (getStatus(lastAssoc) == APStatusTP.AC || lastAssoc.getOrderAction() == removalOA))
    				{
    					setisExternalSolutionExist(getisExternalSolutionExist__H.value);
    					lastItem = (ApItem)getLastSuitableItemVersion(currAssoc.getDominantItem(), "DP", errStatus);
    					if (errStatus != ErrorCode.successCN)
    					{
    						DependenciesManager.pushTechMessage(381);
    						return null;
    					}
    					if (lastItem == null)
    					{
    						seterrorMessage(null);
    						return Boolean.FALSE;
    					}
    					getisExternalSolutionExist__H = new BooleanHolder(getisExternalSolutionExist());
    					// The dominant's last version must pass the same status and order-action
    					// tests. Otherwise a constraint with rescheduling on that version's order
    					// action is proposed.
    					if (lastItem.getFinalStatusVal() != APStatusTP.CE
    							&& (lastItem.getFinalStatusVal() != APStatusTP.SU || getremovedItem().getFinalStatusVal() != APStatusTP.SU)
    							&& !resolveService.isParentOfNegOA(lastItem, getisExternalSolutionExist__H)
    							&& !resolveService.isCorrespondingNotRemovalOA(lastItem))
    					{
    						setisExternalSolutionExist(getisExternalSolutionExist__H.value);
    						actionTypes = new ProtectableList(resolveService.getValidOATypes(lastItem));
    						getMessage_H = new StringHolder(geterrorMessage());
    						errStatusH = new ErrorCodeHolder(errStatus);
    						return create_resolveCreateOrderActionSolution(toProposeSolution, sameCustomer, ApDependencySolution.ResolveActionType.resolveCreateOrderActionCN, actionTypes, lastItem, isMandatory, lastAssoc, "StopAndGiveOptions");
    					}
    					setisExternalSolutionExist(getisExternalSolutionExist__H.value);
    					if (getisExternalSolutionExist() && getisExternalSolutionExist())
    					{
    						toProposeSolution = true;
    					}
    					getMessage_H = new StringHolder(geterrorMessage());
    					errStatusH = new ErrorCodeHolder(errStatus);
    					return create_resolveCreateConstraintSolution(isPossibleConstraintWithOtherCustomer(sameCustomer, fatalErrorExists), sameCustomer, ApDependencySolution.ResolveActionType.resolveCreateConstraintWithRescheduleCN, lastItem.getOrderAction(), null, lastAssoc, "StopAndSuggestDependencyAndRescheduling");
    				}
    				setisExternalSolutionExist(getisExternalSolutionExist__H.value);
    				if (getisExternalSolutionExist() && getisExternalSolutionExist())
    				{
    					toProposeSolution = true;
    				}
    				getMessage_H = new StringHolder(geterrorMessage());
    				errStatusH = new ErrorCodeHolder(errStatus);
    				// When the last association version fails the tests, the constraint is
    				// proposed against the dominant main item's order action, or with none when
    				// there is no main item.
    				ApItem mainItam = lastAssoc.getDominantItem().getMainItem();
    				if (mainItam != null)
    				{
    					mainItemOA = mainItam.getOrderAction();
    				}
    				return create_resolveCreateConstraintSolution(isPossibleConstraintWithOtherCustomer(sameCustomer, fatalErrorExists), sameCustomer, ApDependencySolution.ResolveActionType.resolveCreateConstraintWithRescheduleCN, mainItemOA, null, lastAssoc, "StopAndSuggestDependencyAndRescheduling");
    			}
    
    			// The current association version is inactive or no longer linked, so the check
    			// works from the dominant's last suitable version.
    			lastItem = (ApItem)getLastSuitableItemVersion(currAssoc.getDominantItem(), "DP", errStatus);
    			if (errStatus != ErrorCode.successCN)
    			{
    				DependenciesManager.pushTechMessage(381);
    				return null;
    			}
    
    			// Look for a later version of the association that is still active on the removed item
    			for (currAssoc = (ApAssociation)currAssoc.getNextVersionWithProposals(); currAssoc != null; currAssoc = (ApAssociation)currAssoc.getNextVersionWithProposals())
    			{
    				// The first later version that links the removed item and is active decides.
    				// It gets a new order action when no negative or corresponding order action
    				// blocks one, otherwise a constraint with rescheduling.
    				if (currAssoc.isAssociatedToSubordinate(getremovedItem()) && currAssoc.getFinalStatus() == APStatusTP.AC)
    				{
    					BooleanHolder getisExternalSolutionExist__H = new BooleanHolder(getisExternalSolutionExist());
    					if (!resolveService.isParentOfNegOA(currAssoc, getisExternalSolutionExist__H) && !resolveService.isCorrespondingNotRemovalOA(currAssoc))
    					{
    						setisExternalSolutionExist(getisExternalSolutionExist__H.value);
    						actionTypes = new ProtectableList(resolveService.getValidOATypes(lastItem));
    						getMessage_H = new StringHolder(geterrorMessage());
    						errStatusH = new ErrorCodeHolder(errStatus);
    						return create_resolveCreateOrderActionSolution(toProposeSolution, sameCustomer, ApDependencySolution.ResolveActionType.resolveCreateOrderActionCN, actionTypes, lastItem, isMandatory, currAssoc, "StopAndGiveOptions");
    					}
    					setisExternalSolutionExist(getisExternalSolutionExist__H.value);
    					getMessage_H = new StringHolder(geterrorMessage());
    					errStatusH = new ErrorCodeHolder(errStatus);
    					return create_resolveCreateConstraintSolution(isPossibleConstraintWithOtherCustomer(sameCustomer, fatalErrorExists), sameCustomer, ApDependencySolution.ResolveActionType.resolveCreateConstraintWithRescheduleCN, currAssoc.getDominantItem().getOrderAction(), null, currAssoc, "StopAndSuggestDependencyAndRescheduling");
    				}
    			}
    
    			// With no such later version, an active dominant whose current association is
    			// linked gets the same choice, made against the dominant's last version.
    			if (lastItem != null && lastItem.getFinalStatusVal() == APStatusTP.AC && isSuitableCurrentAssoc)
    			{
    				BooleanHolder getisExternalSolutionExist__H = new BooleanHolder(getisExternalSolutionExist());
    				if (!resolveService.isParentOfNegOA(lastItem, getisExternalSolutionExist__H) && !resolveService.isCorrespondingNotRemovalOA(lastItem))
    				{
    					setisExternalSolutionExist(getisExternalSolutionExist__H.value);
    					actionTypes = new ProtectableList(resolveService.getValidOATypes(lastItem));
    					getMessage_H = new StringHolder(geterrorMessage());
    					errStatusH = new ErrorCodeHolder(errStatus);
    					return create_resolveCreateOrderActionSolution(toProposeSolution, sameCustomer, ApDependencySolution.ResolveActionType.resolveCreateOrderActionCN, actionTypes, lastItem, isMandatory, currAssoc, "StopAndGiveOptions");
    				}
    				setisExternalSolutionExist(getisExternalSolutionExist__H.value);
    				getMessage_H = new StringHolder(geterrorMessage());
    				errStatusH = new ErrorCodeHolder(errStatus);
    				return create_resolveCreateConstraintSolution(isPossibleConstraintWithOtherCustomer(sameCustomer, fatalErrorExists), sameCustomer, ApDependencySolution.ResolveActionType.resolveCreateConstraintWithRescheduleCN, lastItem.getOrderAction(), null, currAssoc, "StopAndSuggestDependencyAndRescheduling");
    			}
    
    			// Collect the pending orders that are not cancelled by a solution assigned by the CSR
    			actionTypes.clear();
    			// actionTypes is reused as the single code CA for the cancel checks below.
    			actionTypes.add("CA");
    			solStatus = null;
    			for(Iterator dispIterator = this.getDISPLAY_PENDING_ORDERs().iterator(); dispIterator.hasNext();)
    			{
    				DisplayPendingOrder dpo = (DisplayPendingOrder)dispIterator.next();
    				ErrorCodeHolder solStatusH = new ErrorCodeHolder(solStatus);
    				// A record counts as not cancelled when no cancel solution is assigned by the
    				// CSR for it, or when that check reported an error.
    				if(!resolveService.isAssignSolutionByCSR(getremovedItem(), getdependingItem(), calculateResolveCancelSolutionType(dpo), dpo.getPendingOAVal(), null, actionTypes,solStatusH) || (solStatusH.value != null && solStatusH.value == ErrorCode.errorCN))
    				{
    					solStatus = solStatusH.value;
    					unCancelledPOs.add(dpo);
    				}
    				else
    				{
    					solStatus = solStatusH.value;
    				}
    			}
    			firstDispPO = null;
    			if (!unCancelledPOs.isEmpty() && unCancelledPOs.size() >= 1)
    			{
    				firstDispPO = (DisplayPendingOrder)unCancelledPOs.get(0);
    			}
    			// Constraints are checked only when the first not-cancelled pending order is due
    			// no later than the removal order action. Example: with removal due on day 10, a
    			// first pending order due on day 8 continues, while one due on day 12 skips to the
    			// final FALSE.
    			if (!(firstDispPO == null || firstDispPO.getdueDate().compareTo(removalOA.getDueDateVal()) > 0))
    			{
    				currDate = removalOA.getDueDateVal();
    				dispPO = firstDispPO;
    				// DP rows pick the cancel type per record. Any other type reaching this branch
    				// uses the associated-product cancel.
    				if (this.getRefTypeVal() == APTabNameTP.DP)
    				{
    					cancelActionType = calculateResolveCancelSolutionType(dispPO);
    				}
    				else
    				{
    					cancelActionType = ApDependencySolution.ResolveActionType.resolveCancelPendingOrderForAssociatedProductCN;
    				}
    
    				// dispPO ends as the last record due before the removal date ahead of the
    				// first record due on or after it. That later record gets a validated cancel
    				// proposal and the loop stops. Example: records due on days 5, 8 and 12 with
    				// removal on day 10 give dispPO day 8 and a proposal on day 12.
    				for(Iterator dispIterator = this.getDISPLAY_PENDING_ORDERs().iterator(); dispIterator.hasNext();)
    				{
    					DisplayPendingOrder dpo = (DisplayPendingOrder)dispIterator.next();
    
    					if (dpo.getdueDate().compareTo(currDate) < 0)
    					{
    						dispPO = dpo;
    					}
    					else
    					{
    						//First test the proposed solution if it already exist
    						dpoProposedSolution = dpo.getProposedSolutionVal();
    
    						//then if it no exist or it not appropriate try to find suitable solution
    						getMessage_H = new StringHolder(geterrorMessage());
    						ApDependencySolutionHolder dpoProposedSolutionH = new ApDependencySolutionHolder(dpoProposedSolution);
    						errStatusH = new ErrorCodeHolder(errStatus);
    						if (!isValidProposedSolution(cancelActionType, dpo.getPendingOAVal(), null, actionTypes, getMessage_H, currAssoc, dpoProposedSolutionH, errStatusH))
    						{
    							seterrorMessage(getMessage_H.value);
    							dpoProposedSolution = dpoProposedSolutionH.value;
    							errStatus = errStatusH.value;
    
    							if (errStatus != ErrorCode.successCN)
    							{
    								DependenciesManager.pushTechMessage(381);
    								return null;
    							}
    							else
    							{
    								dpo.setProposedSolutionVal(null);
    							}
    						}
    						else {
    							seterrorMessage(getMessage_H.value);
    						}
    						dpoProposedSolution = dpoProposedSolutionH.value;
    						errStatus = errStatusH.value;
    						dpo.setProposedOrderActionTypesVal();
    						break;
    					}
    				}
    
    				errStatusH = new ErrorCodeHolder(errStatus);
    				// The chosen record's order action is the enabling side of the constraints.
    				enablingOrderAction = dispPO.getOrderAction(errStatusH);
    				errStatus = errStatusH.value;
    
    				if (enablingOrderAction == null || errStatus != ErrorCode.successCN)
    				{
    					DependenciesManager.pushTechMessage(381);
    					return null;
    				}
    				enablingOAType = enablingOrderAction.getOrderTypeNameVal();
    				enablingServiceType = enablingOrderAction.getAPITEM_RELVal().getServiceTypeVal();
    				errStatusH = new ErrorCodeHolder(errStatus);
    				// Regular constraints come from the table for the removal and enabling order
    				// action types and service types in the RD activity.
    				List allConstraints = ApOaConstraintList.getMostAppropriateConstraints(removalOAType, enablingOAType, removalServiceType, enablingServiceType, activityName, errStatusH);
    				errStatus = errStatusH.value;
    
    				boolean isRegularConstraintsExist = allConstraints != null && !allConstraints.isEmpty();
    				// When configuration requires regular constraints but none match, the check
    				// fails with message 216.
    				if (!isRegularConstraintsExist && Ilinitializer.getIsProductDependencies_ForceConstraint())
    				{
    					DependenciesManager.pushTechMessage(216);
    					return null;
    				}
    
    				//Create a light constraint if there is no regular one.
    				if((!isRegularConstraintsExist) && (!isLightConstraintWithPOsExist()))
    				{
    					// Without regular constraints a light constraint with RUE is created,
    					// unless a pending order already has an Access-group light constraint with
    					// the removal order action.
    					return create_resolveLightConstraint(this, enablingOrderAction, PerformedActionTypeTP.RUE);
    				}
    
    				// For each constraint whose enabling milestone is not yet achieved, a missing
    				// dependency or rendezvous leads to a constraint proposal and TRUE. Existing
    				// ones are collected into DEPENDENCYs or RENDEZVOUSes.
    				for(Iterator comIt = (isRegularConstraintsExist ? allConstraints : Collections.EMPTY_LIST).iterator(); comIt.hasNext();)
    				{
    					ApOaConstraint co = (ApOaConstraint)comIt.next();
    					if (enablingOrderAction.isAchieved(co.getenablingMSType()) == BooleanValTP.FALSE)
    					{
    						if (co.getoaConstraintType() == ConstraintTypeTP.DP )
    						{
    							currDependency = enablingOrderAction.checkDependencyExistsByOA(co.getenablingMSType(), removalOA, co.getdependingMSType());
    							if (currDependency == null)
    							{
    								return create_resolveCreateConstraintSolution(isPossibleConstraintWithOtherCustomer(sameCustomer, fatalErrorExists), sameCustomer, ApDependencySolution.ResolveActionType.resolveCreateConstraintCN, enablingOrderAction, co, currAssoc, "StopAndSuggestOnlyDependency");
    							}
    							else
    							{
    								addDEPENDENCYs(currDependency);
    							}
    						}
    						else if (co.getoaConstraintType() == ConstraintTypeTP.RN )
    						{
    							currRendezvous = co.checkRendezvousExists(removalOA, enablingOrderAction);
    							if (currRendezvous == null)
    							{
    								return create_resolveCreateConstraintSolution(isPossibleConstraintWithOtherCustomer(sameCustomer, fatalErrorExists), sameCustomer, ApDependencySolution.ResolveActionType.resolveCreateConstraintCN, enablingOrderAction, co, currAssoc, "StopAndSuggestOnlyRendezvous");
    							}
    							else
    							{
    								addRENDEZVOUSes(currRendezvous);
    							}
    						}
    					}
    				}
    			}
    
    			// All checks passed, so the message is cleared and FALSE returned.
    			seterrorMessage(null);
    			return Boolean.FALSE;
    		}
        
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
	}

    /**
     * True when any pending order's order action already has, with the removal order action, a
     * light constraint whose performed action is in the Access group. Records whose order action
     * cannot be found are skipped, and a missing removal order action gives false.
     */
    protected boolean isLightConstraintWithPOsExist() {
    	OmOrderAction removalOA = this.getRemovalOrderAction();
    	if (removalOA == null) {
    		return false;
    	}
    	List<DisplayPendingOrder> pos = this.getDISPLAY_PENDING_ORDERs();
    	for (DisplayPendingOrder po : pos) {
    		OmOrderAction oa = po.getOrderAction(new ErrorCodeHolder());
    		if (oa == null) {
    			continue;
    		}
    		List<LightConstraint> constraints = removalOA.getLightConstraintsByOA(oa);
    		if ((constraints != null) && (constraints.isEmpty() == false)) {
    			for (LightConstraint l : constraints) {
    				if (DependenciesManager.isBelongToActionsGroup(l.getPerformedActionVal(),
							   DependenciesManager.ActionsGroup.Access)) {
    					return true;
    				}
    			}
    		}
    	}
    	return false;  	
    }
    
    /**
     * Builds or explains a constraint solution. It returns FALSE when the solution is ready; the
     * message is then cleared and a RUE light constraint is added unless a pending order already
     * has one. It returns TRUE with a message when the user must act, and null on failure.
     */
    protected Boolean create_resolveCreateConstraintSolution(boolean isPossibleConstraint,
                                                         boolean sameCustomer,
                                                         mellano.oms.apcore.ApDependencySolution.ResolveActionType typeID,
                                                         mellano.oms.oem.OmOrderAction enablingItem,
                                                         mellano.oms.apcore.ApOaConstraint ioProposedConstraint,
                                                         mellano.oms.apcore.ApAssociation association,
                                                         String idErrorMessage) {

        StringHolder errorMessageHolder = new StringHolder(this.geterrorMessage());
        ErrorCodeHolder errStatusH = new ErrorCodeHolder();
        List	errList = new TypedList(String.class);

        // isSolutionReady runs only when a constraint is allowed for the customer.
        if (isPossibleConstraint && this.isSolutionReady
                (typeID,
                    enablingItem, ioProposedConstraint, new TypedList
                (String.class),errorMessageHolder,association, errStatusH) == true)
        {
        	this.seterrorMessage(errorMessageHolder.value);
        	ErrorCode errStatus = errStatusH.value;
            this.seterrorMessage(null);
            // Create the solution to the light constraint
            if (!isLightConstraintWithPOsExist()){
            	if (this
                   .create_resolveLightConstraint(this, enablingItem, PerformedActionTypeTP.RUE) == null) {
            		return null;
            	}
            }
            return Boolean.FALSE;
        }
        this.seterrorMessage(errorMessageHolder.value);
    	ErrorCode errStatus = errStatusH.value;
    	if(errStatus != ErrorCode.successCN){
    		DependenciesManager.pushTechMessage(381);
    		return null;
    	}
        // A message set by the solution check is kept; only an empty message is built from
        // idErrorMessage.
        if (this.geterrorMessage() == null) {
            // build the error message from its parameters
        	if (idErrorMessage != null)
        	{
        		// Message parameters, in order: the removal order action's reference, the
        		// depending milestone type, the enabling order action's reference and the enabling
        		// milestone type. The milestone entries are empty strings when there is no
        		// constraint.
        		errList.add(this.getRemovalOrderAction().getReferenceNumberVal());
        		errList.add(ioProposedConstraint == null ? "" : Utils.strCast(ioProposedConstraint.getdependingMSType()));
        		errList.add(enablingItem.getReferenceNumberVal());
        		errList.add(ioProposedConstraint == null ? "" : Utils.strCast(ioProposedConstraint.getenablingMSType()));
        		this.seterrorMessage(ApDependencySolution.getTextFromErrorMessage(idErrorMessage, errList));
        	}
        	// For another customer the AHOwnerIsOtherCustomer text is appended to whatever message
        	// was set.
        	if (sameCustomer == false)
        	{
        		this.seterrorMessage(this.geterrorMessage() + ApDependencySolution.getTextFromErrorMessage("AHOwnerIsOtherCustomer",new TypedList(String.class)));
        	}
        } 
        return Boolean.TRUE;
    }
    
    
    /**
     * For each side of the light constraint, the mandatory flag is the given one when that side is
     * the removal order action, and the stored flag otherwise. The dependent-on flags and the
     * performed action are copied from lc.
     */
    public Boolean create_resolveCorrectLightConstraint(LightConstraint lc, boolean isCurrentMandatory) { 	
    	boolean isFirstMandatory = (lc.getFirstOrderActionVal() == this.getRemovalOrderAction() ? isCurrentMandatory : lc.getIsFirstMandatoryVal());
    	boolean isSecondMandatory = (lc.getSecondOrderActionVal() == this.getRemovalOrderAction() ? isCurrentMandatory : lc.getIsSecondMandatoryVal());
    	return create_resolveCorrectLightConstraint(this, lc.getPerformedActionVal(), lc, 
    			lc.getIsDependentOnFirstVal(), lc.getIsDependentOnSecondVal(), isFirstMandatory, isSecondMandatory);
    }
    
    /**
     * Builds a replacement light-constraint solution on the depending main item's order action and
     * registers it as chosen by the CSR. It returns FALSE on success with the row hidden, and null
     * on failure. There is no catch here, so exceptions reach the caller's handler.
     */
    public Boolean create_resolveCorrectLightConstraint(DisplayDependingComponent dc,PerformedActionTypeTP.PerformedActionType action, LightConstraint lc, boolean isDependentOnFirst, boolean isDependentOnSecond, boolean isFirstMandatory, boolean isSecondMandatory) {     	
    	// DP rows have the depending item as dominant; all other rows have the removed item as
    	// dominant.
    	boolean isDependencyRefType = (dc.getRefTypeVal() == APTabNameTP.DP);
    	ApItem dominant = dc.getRemovedItemVal();
    	ApItem subordinate = dc.getDependingItemVal();
    	if (isDependencyRefType) {
    		dominant = dc.getDependingItemVal();
    		subordinate = dc.getRemovedItemVal();
    	}
    	ApAssociation association = (ApAssociation) dominant.getAssociation(subordinate, null);
    	BooleanHolder isParentInRelation = new BooleanHolder();
        // isParentRemovalItem fills isParentInRelation, which the new solution records.
        if(this.getResolveServiceVal().getResolveDependenciesService().
				isParentRemovalItem(association.getAPId(),	dc.getDependingItemVal().getAPId(), isParentInRelation) != ErrorCode.successCN) {
        	return null;
        }
        ApDependencySolutionHolder saver = new ApDependencySolutionHolder();
        if (ApDependencySolution.createLightConstraintSolution(dc.getDependingItemVal().getMainItem().getOrderActionVal(), this, action, isParentInRelation.value, /* isDependentOnFirst=*/isDependentOnFirst, 
        													   /*isDependentOnSecond=*/isDependentOnSecond, /*isFirstMandatory=*/isFirstMandatory , /*isSecondMandatory=*/isSecondMandatory, 
        													   lc, saver) != ErrorCode.successCN) {
        	return null ;
        }  
        
        this.seterrorMessage(null);
    	this.getResolveServiceVal().addResolvedSolutionByCSR(saver.value);
    	this.setisVisible(false);
    	return Boolean.FALSE;
    }
    
    /**
     * Creates a fresh light-constraint solution on oa for this row's association. The first side
     * is not dependent and its mandatory flag comes from the enforcement hook; the second side is
     * dependent and optional. Unlike the correcting variant, this leaves the row visible. It
     * returns FALSE on success and null on failure.
     */
    public Boolean create_resolveLightConstraint(
            DisplayDependingComponent dc,
            mellano.oms.oem.OmOrderAction oa,PerformedActionTypeTP.PerformedActionType action) {
        boolean isDependencyRefType = (dc.getRefTypeVal() == APTabNameTP.DP);
        ApItem dominant = dc.getRemovedItemVal();
        ApItem subordinate = dc.getDependingItemVal();
        if (isDependencyRefType) {
            dominant = dc.getDependingItemVal();
            subordinate = dc.getRemovedItemVal();
        }
        ApAssociation association =
                (ApAssociation)dominant.getAssociation(subordinate, null);
        BooleanHolder isParentInRelation= new BooleanHolder();
        if(this.getResolveServiceVal().getResolveDependenciesService().
				isParentRemovalItem(association.getAPId(),	dc.getDependingItemVal().getAPId(), isParentInRelation)
                != ErrorCode.successCN) {
        	return null;
        }

        ApDependencySolutionHolder saver = new ApDependencySolutionHolder(); 
        if(ApDependencySolution.createLightConstraintSolution(oa, this, action,
        							isParentInRelation.value, false, true,OmHooks.isEnforcedLightConstraint(this.getRemovalOrderAction(), oa, association.getAPId(), ActivityNameForConstraintsTP.RD),false,null,saver) != ErrorCode.successCN)
        	return null;
        this.getResolveServiceVal().addResolvedSolutionByCSR(saver.value);
                      
        return Boolean.FALSE;
    }

    /**
     * Builds or explains a create-order-action solution. It uses the same return convention as
     * create_resolveCreateConstraintSolution: FALSE when ready, TRUE with a message when the user
     * must choose, and null on failure.
     */
    private Boolean create_resolveCreateOrderActionSolution(
            boolean isPossibleOrderAction,
            boolean sameCustomer,
            mellano.oms.apcore.ApDependencySolution.ResolveActionType typeID,
            List oaTypeCodes,
            mellano.oms.apcore.ApItem dominant, boolean isCorrespondingCANE, ApAssociation association,
            String idErrorMessage) {

        StringHolder errorMessageHolder = new StringHolder(this.geterrorMessage());
        ErrorCodeHolder errStatusH = new ErrorCodeHolder();
        List	errList = new TypedList(String.class);

        if (isPossibleOrderAction && this.isSolutionReady(typeID, null, null, oaTypeCodes, errorMessageHolder, association,  errStatusH) == true)
        {
        	this.seterrorMessage(errorMessageHolder.value);
        	ErrorCode errStatus = errStatusH.value;
            this.seterrorMessage(null);
            return Boolean.FALSE;
        }

        // in case of error
        this.seterrorMessage(errorMessageHolder.value);
    	ErrorCode errStatus = errStatusH.value;
        if(errStatus != ErrorCode.successCN){
        	IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class),null, null, null,null,0);
    		return null;
    	}
    
        // in case that there is no error message yet
        if (this.geterrorMessage() == null)
        {
            // set the error message by its ID
            this.seterrorMessage(ApDependencySolution.getTextFromErrorMessage(idErrorMessage, new TypedList(String.class)));

            // For another customer the AHOwnerIsOtherCustomer text is appended to the message just
            // set from idErrorMessage.
            if (sameCustomer == false )
                this.seterrorMessage(this.geterrorMessage() +
                    ApDependencySolution.getTextFromErrorMessage("AHOwnerIsOtherCustomer", new TypedList(String.class)));

        } else {
        	// in case we have an error message => try to get additional information about the proposed solutions
        	errorMessageHolder = new StringHolder(this.geterrorMessage());
        	// isCorrespondingCANE is passed as the callee's iIsMandatory argument, and callers
        	// pass the association's mandatory flag.
        	if (this.getAdditionalInformationAboutProposedSolutions(oaTypeCodes, dominant, this.getRefTypeVal(), isCorrespondingCANE, errorMessageHolder) !=
				 ErrorCode.successCN){
        		this.seterrorMessage(errorMessageHolder.value);	
        		IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class),null, null, null,null,0);
        		return null;
        	}
        	this.seterrorMessage(errorMessageHolder.value);	        	
        }

        return Boolean.TRUE;
    }
    
    /**
	 * 
	 * Assigns CSR selection.  This method will call ApResolveService.assignProposedSolution to assign the currently proposed
	 * solution based on the iValidOrderActionCode parameter. 
	 * For dependency tabs or restore order actions, a forced solution is created when the CSR chose to continue without an action.
	 * On success a call to ApResolveService.doRefresh is performed which refreshes the graph to calculate all dependencies.
	 * @param iValidOrderActionCode  action selected by CSR
	 * @param oStatus OK or error indication
	 * @return boolean indicates the success or failure of the action performed
	 */
	public boolean assignCSRSelection(ActionTypeTP.ActionType iValidOrderActionCode, ErrorCodeHolder oStatus) {
		try {
			ApResolveService resolveService = null;
			ApDependencySolution forcedSolution = null;
			// The removal order action decides below whether the restore rule applies.
			OmOrderAction orderAction = this.getRemovalOrderAction();

	    	// get the resolve service for the panel
	    	resolveService = getResolveServiceVal(oStatus);
	    	if ((oStatus.value != ErrorCode.successCN) ||  resolveService == null) {
	    		DependenciesManager.pushTechMessage(164);
				return false;
	    	}

	    	// call apcore
	    	ApDependencySolutionHolder proposedSolutionHolder = new ApDependencySolutionHolder(this.getproposedSolution());
	    	ErrorCodeHolder statusValueHolder = new ErrorCodeHolder(oStatus.value);
			// On failure the returned proposal and status are kept on the row. Message 381 is
			// pushed only when the status itself is not success.
			if (resolveService.assignProposedSolution(iValidOrderActionCode, proposedSolutionHolder, statusValueHolder)==false){
				this.setproposedSolution(proposedSolutionHolder.value);
				oStatus.value = statusValueHolder.value;
		    	if (oStatus.value != ErrorCode.successCN){
		    		DependenciesManager.pushTechMessage(381);
		    	}
				return false;
			}
			this.setproposedSolution(proposedSolutionHolder.value);
			oStatus.value = statusValueHolder.value;

	    	// in case of a dependency tab or restoring an OA
	    	if (getRefTypeVal() == APTabNameTP.DP || ApResolveService.isRestoreOA(orderAction)) {
		    	// in case the user decided to continue regardless dependencies - create a forced solution
				if (getAllowContinueVal() && iValidOrderActionCode == null) {
					// Continuing without a selected code turns into a forced solution for the
					// proposal's removed and depending items, so a proposal must exist at this
					// point.
					ApDependencySolutionHolder forcedSolutionH = new ApDependencySolutionHolder(forcedSolution);					
					if (ApDependencySolution.createForcedSolution(this.getproposedSolution().getRemovedItemVal(), this.getproposedSolution().getDependingItemVal(), this, forcedSolutionH) != ErrorCode.successCN) {
						forcedSolution = forcedSolutionH.value;
						DependenciesManager.pushTechMessage(381);
						return false;
					}
					forcedSolution = forcedSolutionH.value;
					resolveService.addResolvedSolutionByCSR(forcedSolution);						
				}
				else 
					// allow the user to continue
					this.setallowContinue(true);
	    	}

			// refresh the dependencies graph
			if (resolveService.doRefresh() == ErrorCode.successCN)
				return true;
			else {
				// A refresh failure turns into errorCN even though the assignment itself
				// succeeded.
				DependenciesManager.pushTechMessage(381);
				oStatus.value = ErrorCode.errorCN;
				return false;
			}
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}
    
    /**
     * Both lookups chain through getResolveServiceVal. When no resolve service can be found, the
     * chained call throws NullPointerException.
     */
    public ResolveDependenciesService getResolveDependenciesService() {
    	return getDependenciesManager().getResolveDependenciesService();
    }

    public DependenciesManager getDependenciesManager() {
    	return getResolveServiceVal().getDependenciesManager();
    }

    /**
     * Convenience form that drops the status.
     */
    public ApResolveService getResolveServiceVal() {
    	return getResolveServiceVal(new ErrorCodeHolder());
    }

    public ApResolveService getResolveServiceVal(ErrorCodeHolder oStatus) {
		try {
			// Success is assumed first, and only the not-found paths set errorCN.
			oStatus.value = ErrorCode.successCN;
			// in case we call getResolveServiceVal second time bypass logic and return the cached instance
			if (this.getresolveService() != null)
				return this.getresolveService();

			// otherwise take the resolve service from the parent display component
	    	if (this.getparentDisplayRemovedComp() != null) {
	    		this.setresolveService(this.getparentDisplayRemovedComp().getResolveServiceVal());
	    		if (this.getresolveService() != null)
	    			return this.getresolveService();
	    		else {
	    			oStatus.value = ErrorCode.errorCN;
		    		return null;
	    		}
	    	}
			oStatus.value = ErrorCode.errorCN;
			return null;
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Adapter that unwraps the apcore ResolveActionType through its value field and calls the main
	 * overload.
	 */
	public boolean isValidProposedSolution(ResolveActionType iResolveType,OmOrderAction iOA,ApOaConstraint iConstraint,List iOaTypes,StringHolder oErrorMessage,ApAssociation association,ApDependencySolutionHolder oProposedSolution,ErrorCodeHolder oStatus){
		return isValidProposedSolution(iResolveType.value, iOA, iConstraint, iOaTypes,  oErrorMessage, association,  oProposedSolution, oStatus);
	}
	
	/**
	 * Builds a fresh proposal of the given type for this row and checks it. It returns true only
	 * for a proposal that passed its own check. The proposal comes back through oProposedSolution
	 * and its first error message through oErrorMessage.
	 */
	public boolean isValidProposedSolution(ApDependencySolution.ResolveActionType iResolveType, OmOrderAction iOA, ApOaConstraint iConstraint, List iOaTypes, StringHolder oErrorMessage, ApAssociation association, ApDependencySolutionHolder oProposedSolution, ErrorCodeHolder oStatus) {
		try {
			ErrorCode performStatus = null;
			OmOrderAction orderAction = this.getRemovalOrderAction();

			// drop a previous proposed solution unless it has failed
			if (oProposedSolution.value != null) {
				// Example: an earlier proposal whose perform status is errorCN is returned
				// unchanged with false; any other earlier proposal is discarded and rebuilt.
				performStatus = oProposedSolution.value.getPerformStatusVal();
				if ( performStatus != null && performStatus == ErrorCode.errorCN )
		    		return false;
				oProposedSolution.value = null;
			}

			// create suggested solution
			ApDependencySolutionHolder proposedSolutionValueHolder = new ApDependencySolutionHolder(oProposedSolution.value);
			// The removal order action and this row are passed along, so the proposal knows its
			// context and its owner.
			oStatus.value = ApDependencySolution.createProposedSolution(this.getremovedItem(), this.getdependingItem(), iResolveType, iOA, iConstraint, iOaTypes, orderAction, this, association, proposedSolutionValueHolder);
			oProposedSolution.value = proposedSolutionValueHolder.value;
			if ((oStatus.value != ErrorCode.successCN) || oProposedSolution.value == null) {
				DependenciesManager.pushTechMessage(381);
				return false;
			}

			// check for special business constraints
			StringHolder errorMessageValueHolder = new StringHolder(oErrorMessage.value);
			// A special prohibition ends the check without an error: the proposal is dropped, the
			// status is success and false is returned. AS rows also get the message keyed
			// AHIgnoreDependencyForAssociatedProduct.
			if (getresolveService().isExistSpecialProhibition(this.getremovedItem(), this.getdependingItem(), iResolveType, iOaTypes, errorMessageValueHolder, oProposedSolution)) {
				oErrorMessage.value = errorMessageValueHolder.value;
				// for an associated product, tell the user that the dependency is ignored
				if (this.getrefType() == APTabNameTP.AS) {
					this.seterrorMessage(ApDependencySolution.getTextFromErrorMessage("AHIgnoreDependencyForAssociatedProduct", new TypedList(String.class)));
				}
				oProposedSolution.value = null;
				oStatus.value = ErrorCode.successCN;
				return false;
		    }
			oErrorMessage.value = errorMessageValueHolder.value;

			// check the proposed solution and get its error message
			if (oProposedSolution.value.check(oStatus.value) == false) {
				// A failed check with success status means the proposal was built but is not
				// acceptable, and its first error message is returned.
				if (oStatus.value != ErrorCode.successCN) {
					DependenciesManager.pushTechMessage(381);
					return false;
				}
				oErrorMessage.value = oProposedSolution.value.getErrorMessageByIndex(0);
				return false;
			}
			oErrorMessage.value = oProposedSolution.value.getErrorMessageByIndex(0);
			return true;
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

    /**
     * The method verifies if the proposed solution is ready for execute.
     * @param iResolveType Resolve solution type (ApDependencySolution.ResolveActionType).
     * @param iOA Order Action (OmOrderAction).
     * @param iConstraint Constraint Id (ApOaConstraint).
     * @param iOaTypes Order Action Types (List).
     * @param oErrorMessage A generated error message if the solution is not valid (StringHolder).
     * @param assoc The association to be used in case of assign proposal
     * @param oStatus A failure indicator (output parameter) (ErrorCodeHolder).
     * @return true if the solution is ready
     */
    
    public boolean isSolutionReady(ApDependencySolution.ResolveActionType iResolveType ,OmOrderAction iOA ,ApOaConstraint iConstraint ,List iOaTypes ,StringHolder oErrorMessage 
       
                  ,ApAssociation assoc ,ErrorCodeHolder oStatus) {

        // Returns true when the relation needs nothing, when the CSR already assigned a solution
        // without error, or when a valid proposal could be assigned automatically. False means
        // either an error, with oStatus not success, or a proposal waiting for the CSR, which then
        // stays in proposedSolution.
        try{

        ApResolveService resolveService = null;
        
        ErrorCode solStatus = null;

        resolveService = this.getResolveServiceVal(oStatus); 
        if (oStatus.value  != ErrorCode.successCN) {
          DependenciesManager.pushTechMessage(381);
          return false;
        }

        // the relation is not a dependency - nothing to resolve
        if ( resolveService.thisRelationIsNotDependency(this.getremovedItem() ,this.getdependingItem()) ) {
          return true;
        }

        ErrorCodeHolder solStatusH = new ErrorCodeHolder(solStatus);
        // An assigned solution counts as ready unless its status is errorCN.
        if ( resolveService.isAssignSolutionByCSR(this.getremovedItem() ,this.getdependingItem() ,iResolveType ,iOA ,iConstraint ,iOaTypes ,solStatusH) ) {
        solStatus=solStatusH.value;
          if (solStatus == ErrorCode.errorCN) {
            return false;
          }
          return true;
        }
        solStatus=solStatusH.value;

        StringHolder oErrorMessage_valueH=new StringHolder(oErrorMessage.value);
		ApDependencySolutionHolder getproposedSolution__H=new ApDependencySolutionHolder(this.getproposedSolution());
        // A fresh proposal replaces proposedSolution whether or not it is valid.
        if (!this.isValidProposedSolution(iResolveType ,iOA ,iConstraint ,iOaTypes ,oErrorMessage_valueH ,assoc ,getproposedSolution__H ,oStatus)) {
        oErrorMessage.value=oErrorMessage_valueH.value;
this.setproposedSolution(getproposedSolution__H.value);
          if (oStatus.value  != ErrorCode.successCN) {
            DependenciesManager.pushTechMessage(381); // unexpected error
          }
          return false;
        }
        oErrorMessage.value=oErrorMessage_valueH.value;
this.setproposedSolution(getproposedSolution__H.value);

        getproposedSolution__H=new ApDependencySolutionHolder(this.getproposedSolution());
        // autoAssignSolutions is called only when the proposal needs a CSR selection. A proposal
        // that needs none is assigned with its own selected order action type.
        if (!this.getproposedSolution().isCSRSelectionNeeded() || resolveService.autoAssignSolutions(getproposedSolution__H)) {
		this.setproposedSolution(getproposedSolution__H.value);
			getproposedSolution__H=new ApDependencySolutionHolder(this.getproposedSolution());
          if (!resolveService.assignProposedSolution(this.getproposedSolution().getSelectedOrderActionTypeVal() ,getproposedSolution__H ,oStatus)) {
			  this.setproposedSolution(getproposedSolution__H.value);
            if (oStatus.value  != ErrorCode.successCN) {
              DependenciesManager.pushTechMessage(381); // unexpected error
              return false;
            }
            // An assignment refused without an error returns the proposal's first error message.
            oErrorMessage.value=this.getproposedSolution().getErrorMessageByIndex(0);
            return false;
          }
          this.setproposedSolution(getproposedSolution__H.value);

          return true;
        }
        
		// The proposal needs a CSR choice and could not be assigned automatically.
		this.  setproposedSolution(getproposedSolution__H.value);
            return false;
            
        }
        catch(Exception e)
        {
            IlMessage msg= 
                new IlMessage(3009,e,true);
            
    		IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
       
    } // isSolutionReady
    
        public boolean isSolutionReady(ResolveActionType iResolveType ,OmOrderAction iOA ,ApOaConstraint iConstraint ,List iOaTypes ,StringHolder oErrorMessage 
           
                      ,ApAssociation assoc ,ErrorCodeHolder oStatus) {
            // Adapter from the apcore ResolveActionType through its value field.
            return isSolutionReady(iResolveType.value, iOA, iConstraint, iOaTypes, oErrorMessage, assoc, oStatus);
        }
    
    /**
     * Collects the dominant items of RE associations in which some non-cancelled version has the
     * removed item as subordinate. Each association object contributes at most one item, the
     * dominant of its last version with proposals. An empty list set is returned on exception.
     */
    public static ListSet getDominantRefs(ApItem iRemovedItem) {
    
        if (Ilinitializer.isOldVersioningMechanism()) {
            // With the old versioning mechanism the parent class computes the list instead.
            return DisplayDependingComponentOrig.getDominantRefs(iRemovedItem);
        }
        try {
    
            ListSet refItems = new TypedListSet(ApItem.class);            
            ListSet objDomAssociations = iRemovedItem.getDomAssociations();
            ApAssociation lastAssoc = null;
            ListSet allVersions = new TypedListSet(ApVersion.class);

            // look for dominant items associated to the specific version of the removed item 
            for (Iterator _itr_dom = objDomAssociations.iterator(); _itr_dom.hasNext();) {
                ApObj dom = (ApObj) _itr_dom.next();
                lastAssoc = (ApAssociation) dom.getLastVersionWithProposals();
                // only associations of type RE are considered
                if (lastAssoc != null && lastAssoc.getType()  == AssociationTypeTP.RE) {
                    // check all not cancelled versions of the association
                    allVersions = dom.getNonCancelledVersions();
                    for (Iterator _itr_ver = allVersions.iterator(); _itr_ver.hasNext();) {                        
                        ApVersion v = (ApVersion) _itr_ver.next();
                        // look for the removed item as the subordinate of the association version
                        if (((ApAssociation) v).getSUBORDINATEVal().getAPIdVal().equals(iRemovedItem.getAPId())) {
                            lastAssoc.setDefaultContext();
                            // the association when returned should contain proposal status
                            // to get the proposal attributes correctly
                            ApContext.setProposalFlagToContext(lastAssoc);
                            refItems.add(lastAssoc.getDominantItem());
                            break;
                        }
                    }
                }
            }
            return refItems;
        } catch (Exception e) {
            IlMessage msg =
                new IlMessage(3009, e, true);

            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    /**
         * @return last (or retained) association between removed and
         *         dependingItems
         */
        public ApAssociation getAssociationRef(ApItem iRemovedItem, ApItem iDependingItem) {
            // Gives the same result as getAssociationRefLast.
            return getAssociationRefLast(iRemovedItem, iDependingItem);
        }
    
    /**
     * Finds the association that has iDependingItem as dominant and iRemovedItem as subordinate.
     * For each candidate association object, the versions are walked back from the last one with
     * proposals, and the first version linking the two ends that walk. An active match is returned
     * at once; otherwise it is remembered and the next object is tried, so the last remembered
     * match is returned when none is active.
     */
    public ApAssociation getAssociationRefLast(ApItem iRemovedItem, ApItem iDependingItem) {

        try {
          
        ListSet objSubAssociations = iDependingItem.getSubAssociations();                        
        ApAssociation assoc = null;
        ApAssociation retAssoc = null;
                
        // first search from the depending item
        if (objSubAssociations != null && !objSubAssociations.isEmpty()) {                        
            // When the depending item has any sub-associations, the answer comes from them alone,
            // even if it is null. The removed item's dominant associations are searched only when
            // the depending item has none.
            for (Iterator _itr_sub = objSubAssociations.iterator(); _itr_sub.hasNext();) {
                ApObj sub = (ApObj) _itr_sub.next();
                assoc = (ApAssociation) sub.getLastVersionWithProposals();

                if (assoc != null && assoc.getType()  == AssociationTypeTP.RE) {
                    while (assoc != null) {
                      if (assoc.getSUBORDINATEVal().getAPIdVal().equals(iRemovedItem.getAPId())) {
                          assoc.setDefaultContext();
                          // an active association is returned at once
                          if ( getStatus(assoc) == APStatusTP.AC ) {
                          return assoc;
                          } 
                          else {
                              retAssoc = assoc;
                              break;
                          }
                        }
                        assoc = (ApAssociation) assoc.getPreviousVersion();
                    }
                }
            }        
            return retAssoc;
            
        }
            
        // if not, search from the removed item   
        ListSet objDomAssociations = iRemovedItem.getDomAssociations();
            if (objDomAssociations != null && !objDomAssociations.isEmpty()) {
                for (Iterator _itr_dom = objDomAssociations.iterator(); _itr_dom.hasNext();) {
                    ApObj dom = (ApObj) _itr_dom.next();
    
                    assoc = (ApAssociation) dom.getLastVersionWithProposals();
    
                    if (assoc != null && assoc.getType()  == AssociationTypeTP.RE) {
                        while (assoc != null) {
                            if (assoc.getDOMINANTVal().getAPIdVal().equals(iDependingItem.getAPId())) {
                                assoc.setDefaultContext();
                                // an active association is returned at once
                                if ( getStatus(assoc) == APStatusTP.AC ) {
                                return assoc;
                                } 
                                else {
                                    retAssoc = assoc;
                                    break;
                                }
                            }
                            assoc = (ApAssociation) assoc.getPreviousVersion();
                        }
                    }
                }        
            return retAssoc;
        }

        // Neither item has candidate associations.
        return null;

        } catch (Exception e) {
            IlMessage msg =
            new IlMessage(3009, e, true);
            
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

// * @return a list of ApItem - get actual dominant items related to the item to be removed
    
    public static ListSet getActualDominants(ApItem iRemovedItem, DisplayRemovedComponent iDisp, ErrorCodeHolder oStatus) {

        // Needs the display component's resolve service. Without one, message 164 is pushed,
        // oStatus is set to errorCN and an empty list set is returned. Otherwise the result is a
        // protectable copy of getDominantRefs.
        try {
             
            ListSet refItems = new TypedListSet(ApItem.class);       
            ListSet tempItems = new TypedListSet(ApItem.class);
            ListSet solutions = new TypedListSet(ApDependencySolution.class);            
            ApResolveService resolveService = null;                       
            ListSet orderActions = new TypedListSet(OmOrderAction.class);
            List<ApDependencySolution.ResolveActionType> types=new ArrayList<>();            
            
            oStatus.value  = ErrorCode.successCN;
  
            // get the resolve service
            resolveService = iDisp.getResolveServiceVal();
            if (resolveService == null) {
                DependenciesManager.pushTechMessage(164); // unexpected error
                oStatus.value  = ErrorCode.errorCN;
                return EpiCollections.EMPTY_LISTSET;
            }
                        
            refItems = new ProtectableListSet(DisplayDependingComponent.getDominantRefs(iRemovedItem));
            return refItems;
            
        } catch (Exception e) {
            IlMessage msg =
                new IlMessage(3009, e, true);
    
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

/**
     * Returns the last suitable item version, skipping versions whose
     * order action is to be cancelled.
     *         
     * @param iItem the item
     * @param iRefType the reference type (DP or AS)
     * @param oStatus status
     * @return the last suitable item version or null
     */
    public ApVersion getLastSuitableItemVersion(ApItem iItem, String iRefType, ErrorCode oStatus) {
        // Finds the newest version of iItem that is still linked to the removed item and whose
        // order actions are not to be cancelled. oStatus is a plain ErrorCode parameter, so
        // assignments to it stay inside this method. Callers see a failure only as null plus a
        // pushed message.
        try {

            ApVersion lastVersion = iItem.getLastVersionWithProposals();            
            ApVersion association = null;
            ListSet solutionsCancelOA = null;
            List<ApDependencySolution.ResolveActionType> types = new ArrayList<>();
            boolean recalculate = true;

            // Solutions of any of these three cancel types mark order actions whose versions must
            // be skipped.
            types.add(ApDependencySolution.ResolveActionType.resolveCancelPendingOrderCN);
            types.add(ApDependencySolution.ResolveActionType.resolveCancelPendingOrderForAssociatedProductCN);
            types.add(ApDependencySolution.ResolveActionType.resolveRemoveConstraintsAndCancelPendingOrderCN);             

            solutionsCancelOA = this.getresolveService().getResolvedSolutionsByType(types);

             oStatus = ErrorCode.successCN;
            
            // use the default context of the received version
            lastVersion.setContextByVersion(iItem);            
            
                // DP asks the version for its association to the removed item; AS asks the removed
                // item for its association to the version.
                if (iRefType.equals("DP")) {
                     association = ((ApItem) lastVersion).getAssociation(this.getremovedItem());
                } else { 
                     association = this.getremovedItem().getAssociation((ApItem) lastVersion);
                }
                    
           
            // The walk goes back until a version with an association to the removed item is found,
            // and running out of versions gives null.
            while (association == null && lastVersion != null) {
                lastVersion = lastVersion.getPreviousVersionWithProposals();
                if (lastVersion == null) {
                    return null;
                }
                
                association = ((ApItem) lastVersion).getAssociation(this.getremovedItem());

            }

            // Then it skips backwards over versions whose order action is cancelled or has a
            // cancel solution.
            lastVersion = this.getLastSuitableNotCancelledVersion(lastVersion,false,oStatus);
            if (lastVersion == null) {
                return null;
            }
            
                if (oStatus != ErrorCode.successCN) {
                    DependenciesManager.pushTechMessage(381);
                    return null;
                }
            
            /* get the main item version -> if the orderAction is cancelled -> go to previous proposal till the orderAction is not cancelled
               if all versions are cancelled -> get null
            */
            ApItem mainItem = ((ApItem) lastVersion).getMainItem();
            // recalculate the main item while there is a cancel orderaction solution related
            while ( !this.getresolveService().fatalErrorExists() && recalculate && mainItem != null) {
                // Example: the main item's current version belongs to order action X and a cancel
                // solution targets X, so the previous main version is taken and the scan restarts.
                // It stops when no cancel solution targets the current version, when the main item
                // becomes null, or when a fatal error exists.
                recalculate = false;
                for (Iterator _itr_cOA = solutionsCancelOA.iterator(); _itr_cOA.hasNext();) {
                    ApDependencySolution cOA = (ApDependencySolution)_itr_cOA.next(); 
                    if (cOA.getOrderActionVal() == mainItem.getOrderAction() ) {
                        mainItem = (ApItem)mainItem.getPreviousVersionWithProposals();
                        recalculate = true;
                        break;
                    }
                }
            }
                
            // For a main item the main version itself is returned. For a component, the component
            // version matching that main version is returned.
            if (iItem.isMain() ) {
                return mainItem;
            }
            return  iItem.getObjVal().getVersionByVersionContext(mainItem);
            
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);

            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
	 * Returns the last suitable association version.<br>
	 * The soultion can be a depending, or association item
	 * @param iCurrAssoc the current association
	 * @param refType the reference type (DP or AS)
	 * @param oStatus status
	 * @return the last suitable association version or null
	 */
	public ApVersion getLastSuitableAssociationVersion( ApAssociation iCurrAssoc, String refType, ErrorCode oStatus) { 
		// Finds the association version to work with. A newer version linked to another
		// subordinate (DP) or to another dominant (AS) takes precedence over the still-linked one,
		// as traced below. As in getLastSuitableItemVersion, oStatus is local to the method.
		try {       
            ApVersion lastVersion = iCurrAssoc.getLastVersionWithProposals();
            ApVersion suitableVersionWithOtherSubordinate = null;
            ApVersion item = null;
            boolean isNotAssociated = false;             

            oStatus = ErrorCode.successCN;
            
            lastVersion.setDefaultContext();           
            // the association should show only the current proposal data
            ApContext.setProposalFlagToContext(lastVersion);

            if (refType.equals("DP")) {

                // item is used only to set the context of the returned version at the end.
                item = this.getLastSuitableItemVersion(lastVersion.getDominantItem(),"DP",oStatus);

            } else {

                item = this.getLastSuitableItemVersion(lastVersion.getSubordinateItem(),"AS",oStatus);

            }

            if (oStatus != ErrorCode.successCN) {
                IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class),null,null,null,null,0); // unexpected error
                return null;
            }

			// Walks back from the last version, remembering each unlinked version and stopping at
			// the first linked one. Example: with v5 and v4 unlinked and v3 linked, the remembered
			// version is v4. If no linked version exists, null is returned.
			while (lastVersion != null ) {

                if (refType.equals("DP")) {
                    isNotAssociated = !( ((ApAssociation)lastVersion).isAssociatedToSubordinate(this.getremovedItem()));
                }
                else {
                    // Association as a solution (last association)                    
                    isNotAssociated =  !(((ApAssociation)lastVersion).getDominantItem().getAPId().equals(this.getremovedItem().getAPId()));
                }

			    // look for an existing suitable item version with other subordinate
			    if ( isNotAssociated ) {
    			      suitableVersionWithOtherSubordinate = lastVersion;
    			      lastVersion = lastVersion.getPreviousVersionWithProposals();			      
                      if (lastVersion == null) {
                          return null;
                      }
               }
                else {
                  //Suitable version found
                  break;
                }
            }

            // From the remembered version, the first not-cancelled version going forward is
            // returned.
            if (suitableVersionWithOtherSubordinate != null) {
                suitableVersionWithOtherSubordinate = this.getLastSuitableNotCancelledVersion(suitableVersionWithOtherSubordinate,true,oStatus);

                if (oStatus != ErrorCode.successCN) {
                    IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class),null,null,null,null,0); // unexpected error
                }
                return  suitableVersionWithOtherSubordinate;
            }
            
            // no suitable version with other subordinate was found
            // search for the first suitable item from the current version
            lastVersion = this.getLastSuitableNotCancelledVersion(lastVersion,false,oStatus);

            if (oStatus != ErrorCode.successCN) {
                IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class),null,null,null,null,0); // unexpected error
            }

            // With no newer unlinked version, the linked last version, or the first earlier
            // not-cancelled one, is returned in the item's context.
            if (lastVersion != null) {
                lastVersion.setContextByVersion(item);
                ApContext.setProposalFlagToContext(item);
            }
            
            return lastVersion;
                            
	    } catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
        }
    }

/**
     * Returns the first version, in the given direction, whose order action is not cancelled.
     * @param iVersion the version to start from
     * @param iDirectionNext true to go to next versions, false to go to previous versions
     * @param oStatus status
     */
    public ApVersion getLastSuitableNotCancelledVersion(ApVersion iVersion, boolean iDirectionNext, ErrorCode oStatus) {

        // Moves from iVersion in the given direction to the first version the checks can use. With
        // a fatal error the start version is returned as it is.
        try {

            ApVersion notCancelledVersion = iVersion;
            OmOrderAction orderAction = null;
            OrderActionStatusTP.OrderActionStatus oaStatus = null;
            IlSession session = IlSession.getSession();
            OmsSessionData sessionData = (OmsSessionData)session.getSessionData();
            ListSet versionsToBeCancelled = null;
            oStatus = ErrorCode.successCN;

            if (this.getresolveService().fatalErrorExists()) {
                return iVersion;
            }
            if (session == null) {
                session = IlSession.getSession();
                sessionData = (OmsSessionData) session.getSessionData();
            }

            // get the first version which there is no solution to cancel the OA
            while ( notCancelledVersion != null && this.getresolveService().isExistSolutionToCancelOA(notCancelledVersion.getOrderAction())) {
                // First, versions whose order action already has a cancel solution are skipped in
                // the chosen direction.
                if (iDirectionNext) {
                    notCancelledVersion = notCancelledVersion.getNextVersionWithProposals();
                } else {
                    notCancelledVersion = notCancelledVersion.getPreviousVersionWithProposals();
                }
            }

            // get the first version which ISN'T cancelled
            while(notCancelledVersion != null ) {

                // An assigned version can be used at once.
                if (notCancelledVersion.getVersionStateVal() == APStateTP.AS ) {
                    return notCancelledVersion;
                }
                

                orderAction = notCancelledVersion.getOrderAction();

                if (orderAction == null) {
                    oStatus = ErrorCode.errorCN;
                    DependenciesManager.pushTechMessage(164); // unexpected error
                    return null;
                }

                // A version whose order action is not TC, not AM and not linked to its parent by
                // CA can be used.
                oaStatus = orderAction.getOrderActionStatusVal();
                // if the orderAction  is NOT cancelled
                if (oaStatus != OrderActionStatusTP.TC && 
                    orderAction.getParentRelationVal() != OrderActionParentRelationTP.CA &&
                    oaStatus != OrderActionStatusTP.AM ) {
                    return notCancelledVersion;
                }
                // check if there is a solution to create proposal

                StringHolder geterrorMessage__H=new StringHolder(geterrorMessage());
ErrorCodeHolder oStatusH= new ErrorCodeHolder(oStatus);
				// For a cancelled order action a constraint with the to-be-cancelled product is
				// tried. If it is not ready this version is still returned, so the user can decide
				// on it.
				if (!this.isSolutionReady(ApDependencySolution.ResolveActionType.resolveCreateConstraintWithTbcProductCN, orderAction, null, new TypedList(String.class), geterrorMessage__H, null,oStatusH)) {
				    this.seterrorMessage(geterrorMessage__H.value);
oStatus=oStatusH.value;
                    if (oStatus != ErrorCode.successCN) {
                        DependenciesManager.pushTechMessage(381); // unexpected error
                        return null;
                    }
                    return notCancelledVersion;
                }
                this.seterrorMessage(geterrorMessage__H.value);
oStatus=oStatusH.value;
	            // a version to be cancelled
	            versionsToBeCancelled = new ProtectableListSet(sessionData.getVersionsToBeCancelledVal());
	            // A ready constraint means this version will be cancelled. Its order action's
	            // related item is added to the session's versions to be cancelled, and the walk
	            // goes on.
	            versionsToBeCancelled.add(orderAction.getAPITEM_RELVal());
	            sessionData.setVersionsToBeCancelledVal(versionsToBeCancelled);

                if (iDirectionNext) {
                    notCancelledVersion = notCancelledVersion.getNextVersionWithProposals();
                } else {
                    notCancelledVersion = notCancelledVersion.getPreviousVersionWithProposals();
                }
            }
            // Every version in that direction is cancelled.
            return null;

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);

            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }


  /* Check if a component displayed as mandatory has another subordinate that depends on the same mandatory provider */
  public boolean isAssociatedWithOtherSubordinate(ApAssociation iAssoc, ListSet iAssocInstances, ErrorCode oStatus)
  {
    // Returns true when another instance in iAssocInstances has a different subordinate but the
    // same order action as iAssoc. An active association returns false at once, and a missing
    // order action pushes message 258 and returns false.
    try
    {
      OmOrderAction orderAction = null;
      oStatus = ErrorCode.successCN;

      /*flag as if association has provider as ACtivation*/
      if (getStatus(iAssoc) == APStatusTP.AC )
      {
        return false;
      }

      /*check if component of association is subordinate in mandatory order action*/
      orderAction = iAssoc.getOrderAction();
  
      if (orderAction == null)
      {
        DependenciesManager.pushTechMessage(258);
        oStatus = ErrorCode.errorCN;
        return false;
      }

      //in all associations of dependency, look for AS without mandatory order action                              
      java.util.Iterator< ? extends ApAssociation> assocIterator = iAssocInstances.iterator();
      ApAssociation otherAssoc;
      while (assocIterator.hasNext())
      {
        otherAssoc = assocIterator.next();

        // if is not same subordinate, but subordinate component is in same order action then exit
        
        if (otherAssoc.getSubordinateItem() != iAssoc.getSubordinateItem() && otherAssoc.getOrderAction() == orderAction)
        {
          return true;
        }
      }
      return false;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }

  public ErrorCode getAdditionalInformationAboutProposedSolutions(List<String> iActionTypes, ApItem iProduct,
      APTabNameTP.APTabName iRefType, boolean iIsMandatory, StringHolder ioErrorMessage)

  {
    // Appends numbered explanations of possible solutions to the row's error message and returns
    // the result through ioErrorMessage. The ApContext user is set on entry and reset in the
    // finally block on every exit.
    try
    {
      ErrorCodeHolder errStatusH = new ErrorCodeHolder();
      ApResolveService resolveService = getResolveServiceVal(errStatusH);
      PerformedActionTypeTP.PerformedActionType lastAction = getLastSavedAction();
      ApContext.setUser("getAdditionalInformationAboutProposedSolutions");
      countExp=0;
  
      if (resolveService == null || errStatusH.value != ErrorCode.successCN)
      {
        DependenciesManager.pushTechMessage(164);
        return ErrorCode.errorCN;
      }
      
      // A fatal resolve status returns fatalCN without touching the message.
      if (resolveService.getPerformStatusVal() == ErrorCode.fatalCN)
      {
        return ErrorCode.fatalCN;
      }
      List messageParams = new TypedList(String.class);

      // ignore optional dependency
      if (getisEnabledAllowContinue() && iRefType == APTabNameTP.DP && (lastAction == null ||
          // only if the last action is not one of the solution actions
          !DependenciesManager.isBelongToActionsGroup(lastAction, DependenciesManager.getSolutionsGroups())))
      {
        // Reached only for DP rows that may continue and whose last action is null or outside the
        // solution groups. This hint takes the next number.
        messageParams.add(Utils.strCast(++countExp));
        seterrorMessage(geterrorMessage() +
            ApDependencySolution.getTextFromErrorMessage("AHIgnoreOptionalDependency", messageParams));
        messageParams.clear();
      }
      // create new order action of the given types
      messageParams.add(Utils.strCast(++countExp));
      StringBuffer actionTypesDecode = new StringBuffer();
      // Each entry has the form code,description. Entries without a comma are skipped. For the
      // others, Ilstring.middle is called with a start two past the comma's index, and each piece
      // is followed by a comma.
      for( String type : iActionTypes )
      {
        int position = type.indexOf(",");
        if (position != -1)
        {
          position++;
          position++;
          actionTypesDecode.append(Ilstring.middle(type, position, (type.length() - position + 1)));
          actionTypesDecode.append(",");
        }
      }
      int len = actionTypesDecode.length();

      // The hint is added only when the joined text is longer than one character. Ilstring.middle
      // with start 1 and length len-1 trims the joined text for the message.
      if (len > 1)
      {
        messageParams.add(Ilstring.middle(actionTypesDecode.toString(), 1, (len -1)));
        seterrorMessage(geterrorMessage() +
            ApDependencySolution.getTextFromErrorMessage("AHCreateNewOrderAction", messageParams));
        messageParams.clear();
      }

      // cancel pending order actions that bind the item
      if (! getDISPLAY_PENDING_ORDERs().isEmpty())
      {
        // The cancel hints below need at least one pending order.
        messageParams.clear();
        errStatusH.value = null;
        // A failing lookup returns its status at once. When the product has no currently assigned
        // item, its first version's order action may be offered for cancelling, provided it has no
        // cancel solution yet and the first record allows proposing a cancel.
        ApItem tempItem = ApController.getCurrentlyAssignedItem(iProduct.getAPId(), errStatusH);
  
        if (errStatusH.value != ErrorCode.successCN)
        {
          return errStatusH.value;
        }
  
        if (tempItem == null) // no currently assigned item: use the first version
        {
          tempItem = (ApItem) iProduct.getFirstVersion();
  
          if (tempItem != null)
          {
            OmOrderAction orderAction = tempItem.getOrderAction();
  
            if (orderAction != null && ! resolveService.isExistSolutionToCancelOA(orderAction) &&
                ((DisplayPendingOrder) getDISPLAY_PENDING_ORDERs().get(0)).isAllowedProposeCancelOA())
            {
              messageParams.add(Utils.strCast(++countExp));
              messageParams.add(tempItem.getOrderAction().getReferenceNumberVal());
              seterrorMessage(geterrorMessage() +
                  ApDependencySolution.getTextFromErrorMessage("AHCancelProvideOrderAction",
                      messageParams));
              messageParams.clear();
            }
          }
        }

        final ListSet pendOrds = getDISPLAY_PENDING_ORDERs();

        // nextPOs starts as a copy of all records. Removing the current record each time leaves
        // only the records after it.
        List nextPOs = new ArrayList( (java.util.Collection) pendOrds);
        StringBuffer otherRNs = new StringBuffer();
        Iterator<DisplayPendingOrder> it = pendOrds.iterator();

        while (it.hasNext())
        {
          DisplayPendingOrder po = it.next();
          OmOrderAction orderAction = po.getPendingOAVal();

          if (orderAction == null)
          {
            DependenciesManager.pushTechMessage(164);
            return ErrorCode.errorCN;
          }
          nextPOs.remove(po);
          ActionTypeTP.ActionType currentOAtype = orderAction.getOrderTypeNameVal();

          // A non-provide order action without a cancel solution, whose record allows proposing a
          // cancel, is collected into otherRNs.
          if (! ApController.isProvideOA(currentOAtype) &&
              ! resolveService.isExistSolutionToCancelOA(orderAction) && po.isAllowedProposeCancelOA())
          {
            otherRNs.append(Utils.strCast(orderAction.getReferenceNumberVal()));
            otherRNs.append(",");

            if (iRefType == APTabNameTP.DP && currentOAtype == orderAction.getOrderTypeNameVal())
            {
              messageParams.add(Utils.strCast(++countExp));
              StringBuffer nextRNs = new StringBuffer();

              int n = nextPOs.size();

              // For DP the references of later records are collected as well. A single later
              // record that may not be proposed for cancel clears the list, takes back the number
              // just used and stops the collection.
              for (int i = 0; i < n; i++)
              {
                DisplayPendingOrder npo = (DisplayPendingOrder) nextPOs.get(i);
                OmOrderAction nextOrderAction = npo.getPendingOAVal();

                if (nextOrderAction == null)
                {
                  DependenciesManager.pushTechMessage(164);
                  return ErrorCode.errorCN;
                }

                if (! resolveService.isExistSolutionToCancelOA(nextOrderAction))
                {
                  if (! npo.isAllowedProposeCancelOA())
                  {
                    nextRNs.setLength(0);
                    countExp--;
                    messageParams.clear();
                    break;
                  }
                  nextRNs.append(Utils.strCast(nextOrderAction.getReferenceNumberVal()));
                  nextRNs.append(",");
                }
              }
              len = nextRNs.length();

              // The message gets the later references, the decoded type of the current order
              // action and its reference.
              if (len > 1)
              {
                messageParams.add(Ilstring.middle(nextRNs.toString(), 1, (len -1)));
                messageParams.add(Utils.strCast(ApController.getDecodeByValidValue(currentOAtype)));
                messageParams.add(orderAction.getReferenceNumberVal());

                seterrorMessage(geterrorMessage() +
                    ApDependencySolution.getTextFromErrorMessage("AHCancelOrderActions", messageParams));
                messageParams.clear();
              }
            }
          }
          else
          {
            // Records that may not be proposed for cancel but carry their own message add it as
            // the next numbered part.
            if (! po.isAllowedProposeCancelOA() && po.geterrorMessageVal() != null)
            {
              seterrorMessage(getErrorMessageVal() + ++countExp + "." + po.geterrorMessageVal());
            }
          }
        }
        len = otherRNs.length();

        // cancel any order action that binds the item
        if (iRefType == APTabNameTP.AS && len > 1)
        {
          // AS rows add one hint listing every collected reference.
          messageParams.add(Utils.strCast(++countExp));
          messageParams.add(Ilstring.middle(otherRNs.toString(), 1, (len -1)));
          seterrorMessage(geterrorMessage() +
              ApDependencySolution.getTextFromErrorMessage("AHCancelAnyOrderAction", messageParams));
        }
        else if (iRefType == APTabNameTP.DP && len > 1 && getLastSavedAction() != null &&
            DependenciesManager.isBelongToActionsGroup(getLastSavedAction(), DependenciesManager.getSolutionsGroups()))
        {
          // DP rows whose saved action is a solution action get the same hint, without a number
          // when the message is still empty.
          boolean isErrorMessageEmpty = this.geterrorMessage() == null || this.geterrorMessage().length() == 0;
          String firstParam = isErrorMessageEmpty ? "" : Utils.strCast(++countExp);

          messageParams.clear();
          messageParams.add(firstParam);
          messageParams.add(Ilstring.middle(otherRNs.toString(), 1, (len -1)));
          ioErrorMessage.value = (isErrorMessageEmpty ? "" : this.geterrorMessage()) +
              ApDependencySolution.getTextFromErrorMessage("AHCancelAnyOrderAction", messageParams);

          // keep the text after the leading number
          this.seterrorMessage(ioErrorMessage.value.substring(ioErrorMessage.value.indexOf(".") + 1));
        }
      }
      // The row's error message is the result on every success path, so the DP branch returns the
      // text after the first dot.
      ioErrorMessage.value = geterrorMessage();
      return ErrorCode.successCN;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
    finally
    {
      ApContext.resetUser();
    }
  }
  
  // Get CustomerName
  public String getCustomerNameVal()
  {
    // The ...Val accessors from here on wrap a property accessor. An exception becomes message
    // 3009 on the session stack, and a neutral value (null, false, an empty collection or errorCN)
    // is returned instead.
    try
    {
      return getcustomerName();
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }
  
  // Set CustomerName
  public ErrorCode setCustomerNameVal(String iCustomerName)
  {
    try
    {
      setcustomerName(iCustomerName);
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
   * Returns the pending orders.
   */
  public static final String atch$DISPLAY_PENDING_ORDERsVal$ExportAsMethod = null;
  /**
   * Returns the live pending-order list from the property, which formatDDC and the checks read and
   * iterate directly.
   */
  public ListSet getDISPLAY_PENDING_ORDERsVal()
  {
    try
    {
      return getDISPLAY_PENDING_ORDERs();
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    }
  }

  /**
   * Sets the pending orders.
   */
  public void setDISPLAY_PENDING_ORDERsVal(ListSet newval)
  {
    try
    {
      setDISPLAY_PENDING_ORDERs(newval);
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  public ListSet getDEPENDENCYsVal()
  {
    try
    {
      return getDEPENDENCYs();
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    }
  }

  /**
   * Gets the RENDEZVOUSes property.
   */
  public ListSet getRENDEZVOUSesVal()
  {
    try
    {
      return getRENDEZVOUSes();
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    }
  }

  /**
   * Returns the depending item.
   */
  public ApItem getDependingItemVal()
  {
    try
    {
      return getdependingItem();
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * Sets the depending item.
   */
  public void setDependingItemVal(ApItem newval)
  {
    try
    {
      setdependingItem(newval);
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * Returns the error message.
   */
  public String getErrorMessageVal()
  {
    try
    {
      return geterrorMessage();
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * Sets the error message.
   */
  public ErrorCode setErrorMessageVal(String newval)
  {
    try
    {
      seterrorMessage(newval);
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
   * Returns if the displayed dependency is mandatory.
   */
  public boolean getIsMandatoryRelationVal()
  {
    try
    {
      return getisMandatoryRelation();
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }

  /**
   * Sets if the displayed dependency is mandatory; a non-mandatory one is also marked optional.
   */
  public ErrorCode setIsMandatoryRelationVal(boolean newval)
  {
    try
    {
      // Only false changes the required indicator. Passing true leaves OPT in place if it was set
      // earlier.
      if (newval == false)
      {
        setrequiredInd(RequiredTP.OPT);
      }
      setisMandatoryRelation(newval);
      return ErrorCode.successCN;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public static final String atch$AllowContinueVal$ExportAsMethod = null;
  public static final String atch$getValidOrderActionsCodes$Signature = "mellano.oms.infra.domains.ActionTypeTP$ActionType[] getValidOrderActionsCodes( )";

  /**
   * Returns the allow-continue flag.
   */
  public boolean getAllowContinueVal()
  {
    try
    {
      return getallowContinue();
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }

  /**
   * Sets the allow-continue flag.
   */
  public void setAllowContinueVal(boolean newval)
  {
    try
    {
      setallowContinue(newval);
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * Sets the allow-continue flag, creating or removing the forced continuation solution when needed.
   */
  public ErrorCode setAllowContinueForced(boolean newval)
  {
    // When the removal order action is not a change, no proposal exists and no special prohibition
    // applies to doing nothing, success is returned and the flag is not changed, whatever newval
    // is. Otherwise a forced continuation solution is created or removed to match newval.
    try
    {
      ApDependencySolution forcedSolution = null;
      String dummy = null;
      OmOrderAction remOrderAction = getRemovalOrderAction();
      ActionTypeTP.ActionType oaType = remOrderAction.getOrderTypeNameVal();
      ApDependencySolutionHolder forcedSolutionH = new ApDependencySolutionHolder(forcedSolution);
      // dummyH receives the prohibition message, which is not read. forcedSolutionH may be filled
      // by the prohibition check and is passed on.
      StringHolder dummyH = new StringHolder(dummy);

      if (! OaNameGroup.getInstance().isChangeOA(oaType) &&
          getproposedSolution() == null && !getresolveService().isExistSpecialProhibition(getremovedItem(), getdependingItem(),
          ApDependencySolution.ResolveActionType.resolveNoactionCN, new TypedList(String.class), dummyH, forcedSolutionH))
      {
        dummy = dummyH.value;
        return ErrorCode.successCN;
      }
      dummy = dummyH.value;
      return createForcedContinuationSolution(newval, forcedSolutionH);
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public ErrorCode createForcedContinuationSolution(boolean isAllowContinue, ApDependencySolutionHolder forcedSolutionH)
  {
    // Sets allowContinue and keeps the resolved solutions in step. True adds a forced solution for
    // this pair and refreshes with doRefresh(false); false removes the first forced continuation
    // solution found for the pair.
    try
    {
      ApDependencySolution forcedSolution = null;

      // A null holder is replaced so the created solution has somewhere to go.
      if (forcedSolutionH == null)
      {
        forcedSolutionH = new ApDependencySolutionHolder();
      }
      ListSet solutions = new TypedListSet(ApDependencySolution.class);
      setallowContinue(isAllowContinue);

      if (getallowContinue())
      {
        //create new forced continuation solution
        if (ApDependencySolution.createForcedSolution(getremovedItem(), getdependingItem(), this, forcedSolutionH) !=
            ErrorCode.successCN)
        {
          DependenciesManager.pushTechMessage(381);
          return ErrorCode.errorCN;
        }
        forcedSolution = forcedSolutionH.value;
        getresolveService().addResolvedSolutionByCSR(forcedSolution);

        if (getresolveService().doRefresh(false) != ErrorCode.successCN)
        {
          DependenciesManager.pushTechMessage(381);
          return ErrorCode.errorCN;
        }
      }
      else
      {
        // remove an existing forced continuation solution
        List<ApDependencySolution.ResolveActionType> types = new ArrayList<ApDependencySolution.ResolveActionType>();
        types.add(ApDependencySolution.ResolveActionType.resolveForcedContinuationCN);
        solutions =
            new ProtectableListSet(getresolveService().getResolvedSolutionsByParameters(getremovedItem(),
            getdependingItem(), types, null, null, new TypedList(ActionTypeTP.ActionType.class)));

        if (! solutions.isEmpty())
        {
          // Only the first matching solution is removed, and the resolved list is replaced by a
          // copy without it.
          forcedSolution = (ApDependencySolution) solutions.get(0);
          solutions = new ProtectableListSet(getresolveService().getResolvedSolutionsVal());
          solutions.remove(forcedSolution);
          getresolveService().setResolvedSolutionsVal(solutions);
        }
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
   * Sets the item state.
   */
  public ErrorCode setItemStateVal(APStateTP.APState iState)
  {
    try
    {
      setitemState(iState);
      return ErrorCode.successCN;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

	
	  public ErrorCode setServiceIdVal(String iServiceId)
		{
			try
			{
				setserviceId(iServiceId);
				return ErrorCode.successCN;
			}
			catch(Exception e)
			{
				IlMessage msg=new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
			
				return ErrorCode.errorCN;
			}
		}

		public ErrorCode setProductServiceIdVal(String iServiceId)
		{
			try
			{
				setproductServiceId(iServiceId);
				
				return ErrorCode.successCN;
			}
			catch(Exception e)
			{
				IlMessage msg=new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
							
				return ErrorCode.errorCN;		
			}
		}


		public ErrorCode setServiceTypeVal(DynServiceTypeTP.DynServiceType iServiceType)
		{
			try
			{
				setserviceType(iServiceType);
		
				return ErrorCode.successCN;
			}
			catch(Exception e)
			{
				IlMessage msg=new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
		
				return ErrorCode.errorCN;
		
			}
		}
		public ErrorCode setRemovalOrderActionVal(OmOrderAction val)
		{
			try
			{
			    setRemovalOrderAction(val);
				return ErrorCode.successCN;
			}
			catch(Exception e)
			{
				IlMessage msg=new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
		
				return ErrorCode.errorCN;		
			}
		}
		public APStateTP.APState getItemStateVal()
		{
			try
			{
				return getitemState();
			}
			catch(Exception e)
			{
				IlMessage msg=new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
		
				return null;
			}
		}

		public String getServiceIdVal()
		{
			try
			{
				return getserviceId();
			}
			catch(Exception e)
			{
				IlMessage msg=new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
		
				return null;
			}
		}


		public DynServiceTypeTP.DynServiceType getServiceTypeVal()
		{
			try
			{
				return getserviceType();
			}
			catch(Exception e)
			{
				IlMessage msg=new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);

				return null;
			}
		}

		public String getCatalogNameVal()
		{
			try
			{
				return getcatalogName();
			}
			catch(Exception e)
			{
				IlMessage msg=new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
			
				return null;
			}
		}

		public RequiredTP.Required getRequiredIndVal()
		{
			try
			{
				return getrequiredInd();
			}
			catch(Exception e)
			{
				IlMessage msg=new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
			
				return null;
			}
		}

			
		public APTabNameTP.APTabName getRefTypeVal()
		{
			try
			{
				return getrefType();
			}
			catch(Exception e)
			{
				IlMessage msg=new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
		
				return null;	
			}
		}
		
		public ErrorCode setRefTypeVal(APTabNameTP.APTabName iRefType)
		{
			try
			{
				setrefType(iRefType);
		 
				return ErrorCode.successCN;
			}
			catch(Exception e)
			{
				IlMessage msg=new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
		
				return ErrorCode.errorCN;			
			}
		}
		
		public List getValidOrderActionsCodes()
		{
			try
			{
				// Codes come from the current proposal; without one the list is empty.
				if (getproposedSolution() != null)
					return getproposedSolution().getProposedOrderActionTypesVal();
				else
					return Collections.EMPTY_LIST;
			}
			catch (Exception e)
			{
				IlMessage msg=new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);

				return Collections.EMPTY_LIST;	
			}
		}
		
		public ApItem getRemovedItemVal()
		{
			try
			{
				return getremovedItem();
			}
			catch(Exception e)
			{
				IlMessage msg=new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
		
				return null;
			}
		}

		public DisplayRemovedComponent getParentDisplayRemovedCompVal()
		{
			try
			{
				return getparentDisplayRemovedComp();
			}
			catch (Exception e)
			{
				IlMessage msg=new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
		
				return null;			
			}
		}
		
		public ErrorCode setParentDisplayRemovedCompVal(DisplayRemovedComponent iRemComponent)
		{
			try
			{
				setparentDisplayRemovedComp(iRemComponent);

				return ErrorCode.successCN;
			}
			catch (Exception e)
			{
				IlMessage msg=new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
		
				return ErrorCode.errorCN;			
			}
		}
		
		public ApDependencySolution getProposedSolutionVal()
		{
			try
			{
				return  getproposedSolution();
			}
			catch(Exception e)
			{
				IlMessage msg=new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
		
				return null;
			}
		}
		
		public void setProposedSolutionVal(ApDependencySolution newval)
		{
			try
			{
				setproposedSolution(newval);
			}
			catch(Exception e)
			{
				IlMessage msg=new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
			}
		}

		public void setResolveServiceVal(ApResolveService newval)
		{
			try
			{
				setresolveService(newval);
			}
			catch(Exception e)
			{
				IlMessage msg=new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
			}

		}
		
		
		public boolean getIsVisibleVal()
		{
			try
			{
				return getisVisible();
			}
			catch (Exception e)
			{
				IlMessage msg=new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);

				return false;
			}
			
		}
		
		public List getProposedOrderActionTypesVal()
		{
			try
			{
				return getproposedOrderActionTypes();
			}
			catch (Exception e)
			{
				IlMessage msg=new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);

				return Collections.EMPTY_LIST;
			}
		}
		
		public void setProposedOrderActionTypesVal()
		{
			try
			{
				// Example: a non-empty code list whose first entry is not an empty string is
				// stored and the flag set true. An empty list, or one starting with an empty
				// string, adds the text False to the current list and sets the flag false.
				List codes = getValidOrderActionsCodes();
				
				if (!codes.isEmpty() && !((String)codes.get(0)).equals(""))
				{
					setproposedOrderActionTypes(codes);
					setisProposedOrderActionTypesExist(true);
		    	}
		    	else
		    	{
		    		addproposedOrderActionTypes("False");
		    		setisProposedOrderActionTypesExist(false);
		    	}
			}
			catch (Exception e)
			{
				IlMessage msg=new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
			}
		}

		public OmOrderAction getRemovalOrderActionVal()
		{
			try
			{
				return getRemovalOrderAction();
			}
			catch (Exception e)
			{
				IlMessage msg=new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
				return null;
			
			}
		}

		public boolean getValidValuesCb(ListSetHolder ioValidValues, String propertyName)
		{
			try
			{
				// Valid-values callback that returns the depending item's valid values for the
				// property as encoded strings.
				return getPropertyValidValuesEncodedString(ioValidValues, propertyName);
			}
			catch (Exception e)
			{
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getIlMessageStack().push(msg);
				return false;
			}
		}
		
		public boolean getPropertyValidValuesEncodedString(ListSetHolder ioValidValues, String propertyName)
	    {
	    	// This method has no catch of its own; getValidValuesCb catches for it. Each DdsValue
	    	// in the holder is replaced by its encoded string and the result is wrapped in a
	    	// UniqueList, while rc from the item is returned unchanged.
	    	List encodedValues = new TypedList(EncodedStringType.EncodedString.class);
	    	ListSetHolder validValuesH = new ListSetHolder();
	    	boolean rc = getPropertyValidValues(validValuesH, propertyName);
	    	Iterator _itr_vv = validValuesH.value.iterator();
	    	while (_itr_vv.hasNext())
	    	{
	    		DdsValue dv = (DdsValue)(_itr_vv.next());
	    		EncodedStringType.EncodedString es = dv.getEncoded();
	    		encodedValues.add(es);
	    	}
	    	ioValidValues.value = new UniqueList(encodedValues);
	    	
	    	return rc;
	    }
	    
		public boolean getPropertyValidValues(ListSetHolder ioValidValues, String propertyName)
	    {
	    	try
	    	{
	    		// Delegates to the depending item, so formatDDC must have set it.
	    		return getdependingItem().getPropertyValidValues(ioValidValues, propertyName);
	    	}
	    	catch (Exception e)
	    	{
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
			
				return false;
	    	}
	    }
	    
		public void setIsEnabledAllowContinueVal()
		{
			try
			{
				// The rules apply in order. A fatal resolve status or a missing main item disables
				// continuing, and so does another customer that is not allowed new order actions.
				// For change of ownership with a known association, the cross-customer hook
				// decides. For DP without restore, or AS with restore, a mandatory relation
				// disables it. Any other case enables it.
				ApItem remMainItem = getremovedItem().getMainItem();
				ApItem depMainItem = getdependingItem().getMainItem();
				ErrorCode errStatus = null;
				ErrorCodeHolder errStatusH = new ErrorCodeHolder(errStatus);
				
				if (getResolveServiceVal(errStatusH).getPerformStatusVal() == ErrorCode.fatalCN ||
					remMainItem == null || depMainItem == null)
				{
					setisEnabledAllowContinue(false);

					return;
				}
								
				if (!isPossibleNewOrderActionForOtherCustomer(remMainItem.getCustomerIdVal().equals(depMainItem.getCustomerIdVal())))
				{
					setisEnabledAllowContinue(false);

					return;
				}
				
				if (OaNameGroup.getInstance().isChangeOwnershipOA(getRemovalOrderAction().getOrderTypeNameVal()))
				{
					ApAssociation assoc = getAssociationRef();
					
					if (assoc != null)
					{
						setisEnabledAllowContinue(OmHooks.isCrossCustomerAssociationAllowed(assoc.getPCRelation(), getRemovalOrderAction())); 

						return;
					}
				}
				
				// Mandatory relations block continuing for a non-restore DP reference and for a restore AS reference
				if (getRefTypeVal() == APTabNameTP.DP && !getResolveServiceVal().isRestoreOA(getRemovalOrderAction()) ||
					getRefTypeVal() == APTabNameTP.AS && getResolveServiceVal().isRestoreOA(getRemovalOrderAction()))
				{
					setisEnabledAllowContinue(!getIsMandatoryRelationVal());
				}
				else
					setisEnabledAllowContinue(true);
			}
			catch(Exception e)
			{
				IlMessage msg=new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
			}
		}
	
		public boolean isSameCustomer()
		{
			try
			{
				// Customers count as the same when both main items exist and have equal customer
				// ids, or when the removal order action is a change of ownership. A missing main
				// item gives false.
				OmOrderAction orderAction=getRemovalOrderAction();
				ApItem remMainItem = getremovedItem().getMainItem();
				ApItem depMainItem = getdependingItem().getMainItem();
				
				if (remMainItem == null || depMainItem == null)
					return false;
				
				if (remMainItem.getCustomerIdVal().equals(depMainItem.getCustomerIdVal()) ||
					OaNameGroup.getInstance().isChangeOwnershipOA(orderAction.getOrderTypeNameVal()))
					return true;
				else						
					return false;
			}
			catch(Exception e)
			{
				IlMessage msg=new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
				
				return false;		
			}
		}
		
		public boolean isMoreThanEnoughInstances(ApAssociation iAssociation, boolean iIsMandatory, ErrorCodeHolder oStatus) {
				try
				{
					// True when more active instances of the relation remain than its minimum
					// quantity, after discounting instances about to go. Example: with minimum 1
					// and three active instances, one of whose order actions a cancel solution
					// targets, 2 > 1 gives true. With minimum 2 the result is false.
					Relation relation = null;
					ListSet assocInstances = new TypedListSet(ApVersion.class);
					int result = 0;

					oStatus.value = ErrorCode.successCN;

					relation = iAssociation.getPCRelation();
				    if (relation == null)
				    {
				    	DependenciesManager.pushTechMessage(255);
				    	
				    	oStatus.value = ErrorCode.errorCN;

				    	return false;
				    }

				    // mandatoryCondition returns the flag as it is, so optional associations give
				    // false here. Subclasses can override that hook.
				    if (!mandatoryCondition(iIsMandatory))
				    {
				    	return false;
				    }
				    
					// Active instances of the relation on the depending item, plus the association
					// itself when it counts as active.
					assocInstances = new ProtectableListSet(getdependingItem().getRelationInstances(relation, APStatusTP.AC));

					// an active Association instance itself is also considered for the dependencies check
					if (getStatus(iAssociation) == APStatusTP.AC)
					{
						assocInstances.add(iAssociation);
					}

					if(!assocInstances.isEmpty())
					{
						result = assocInstances.size();
					}

					// order actions of solutions that cancel pending orders do not count as instances
					List<ApDependencySolution.ResolveActionType> cancelPOs = new ArrayList();
					cancelPOs.add(ApDependencySolution.ResolveActionType.resolveCancelPendingOrderCN);
					cancelPOs.add(ApDependencySolution.ResolveActionType.resolveRemoveConstraintsAndCancelPendingOrderCN);
					List<ApDependencySolution> cancelSolutions = getResolveServiceVal().getResolvedSolutionsByType(cancelPOs);
					List<OmOrderAction> oasTBC = null;
					if (cancelSolutions != null && !cancelSolutions.isEmpty())
					{
						oasTBC = new ArrayList();
						for(ApDependencySolution solution : cancelSolutions)
						{
							oasTBC.add(solution.getOrderActionVal());
						}
					}

					if(result > 0)
					{
						Iterator<ApAssociation> _itr_ai = assocInstances.iterator();
						while (_itr_ai.hasNext())
						{
							ApAssociation ai = _itr_ai.next();
							
							// An instance is discounted when a cancel solution targets its order
							// action, or otherwise when an older version shows a non-active
							// subordinate.
							if (oasTBC != null && ((List)oasTBC).contains(ai.getOrderActionVal()))
							{
								result--;
							}
							else
							{
								if (isExistNotActiveSubItemVersion(ai))
								{
									result--;
								}
							}
						}
					}

				    // Being equal to the minimum is not enough.
				    if (result <= relation.getMinimumQuantityVal())
				    {
						return false;
				    }
				    else
						return true;
				}
				catch(Exception e)
				{
					IlMessage msg=new IlMessage(3009,e,true);
					IlSession.getSession().getMessageStack().push(msg);
			
					return false;
				}			
		}

		public boolean isExistNotActiveSubItemVersion(ApAssociation iCurrAssoc)
		{
			try
			{
				// Walks back from the association's last version to the first one linked to its
				// subordinate. It is true when a newer version with another subordinate was passed
				// on the way, or when that version's subordinate is neither the removed item's
				// object nor active; otherwise false.
				ApVersion lastVersion = iCurrAssoc.getLastVersionWithProposals();
				ApVersion suitableVersionWithOtherSubordinate = null;
				ApItem subItem = iCurrAssoc.getSubordinateItem();
				
				lastVersion.setDefaultContext();
				
				// walk back through the versions until one is associated to the subordinate item
				do
				{
					if (lastVersion == null || ((ApAssociation)lastVersion).isAssociatedToSubordinate(subItem))
					{
						if (suitableVersionWithOtherSubordinate != null)
						{
							return true;
						}
						
						subItem = ((ApAssociation)lastVersion).getSubordinateItem();
						
						if (subItem.getObjVal() == getremovedItem().getObjVal())
						{
							return false;
						}
						else
						{
							if (subItem.getFinalStatusVal() != APStatusTP.AC)
							{
								return true;
							}
							else
							{
								return false;
							}
						}
					}
					
					suitableVersionWithOtherSubordinate = lastVersion;
					lastVersion = lastVersion.getPreviousVersionWithProposals();
				}	
				while (lastVersion != null);
				
				return false;
			}
			catch (Exception e)
			{
				IlMessage msg=new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
			
				return false;				
			}
		}
		
		
		/**
		 * Hook for isMoreThanEnoughInstances that returns the mandatory flag unchanged.
		 */
		public boolean mandatoryCondition(boolean iIsMandatory)
		{
			return iIsMandatory;
		}

		/**
		 * Always reports success and true in this class.
		 */
		public boolean isConstraintForAssocProductRequired(ErrorCodeHolder oStatus)
		{
			try
			{
				oStatus.value = ErrorCode.successCN;
			
				return true;
			}
			catch(Exception e)
			{
				IlMessage msg=new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
		
				return false;
			}
		}
		
		
		public ErrorCode createNewAssociationVersion(ApItem iDominant, ApItem iSubordinate)
		{
				// When the resolve service says a new association version is needed, marks the
				// dominant's association to the subordinate as active in a new version for the
				// removal order action. Otherwise it does nothing and succeeds.
				try
				{
			    	OmOrderAction orderAction=getRemovalOrderAction();
			    	orderAction.getOrderTypeNameVal();
			    	ApVersion oldAssociation = null;
			    	ApVersion newAssociation = null;
			    	ErrorCode errStatus = null;
			    	ErrorCodeHolder errStatusH = new ErrorCodeHolder(errStatus);

			    	if (!getResolveServiceVal(errStatusH).isNewAssociationVersionMustBeCreated())
			    	{
			    		return ErrorCode.successCN;
			    	}
				    
					iDominant.setDefaultContext();
			    	// An active association is preferred, any association is the fallback, and
			    	// finding none pushes message 258.
			    	oldAssociation = (ApAssociation)iDominant.getAssociation(iSubordinate, APStatusTP.AC); 
			    	
			    	if (oldAssociation == null)
			    		oldAssociation = (ApAssociation)iDominant.getAssociation(iSubordinate);
			    	
				    if (oldAssociation == null)
				    {
				    	IlSession.getSession().getMESSAGE_STACKVal().push(258,new TypedList(String.class),null,null,null,null,0);

				    	return ErrorCode.errorCN;
				    }
				    oldAssociation.setContext(orderAction, null, false);
				    newAssociation = oldAssociation.getVersionForChange();
				    if (newAssociation == null)
				    {
				    	IlSession.getSession().getMESSAGE_STACKVal().push(258,new TypedList(String.class),null,null,null,null,0);

				    	return ErrorCode.errorCN;
				    }
			
				    // An already active version records a value change on itemStatus instead of
				    // setting the same value again.
				    if (getStatus((ApAssociation)newAssociation) == APStatusTP.AC)
				    	newAssociation.doCreateValueChange("itemStatus");
				    else
				    	newAssociation.setItemStatusVal(APStatusTP.AC);
				    
					return ErrorCode.successCN;
				}
				catch(Exception e)
				{
					IlMessage msg=new IlMessage(3009,e,true);
					IlSession.getSession().getMessageStack().push(msg);
					
					return ErrorCode.errorCN;		
				}
		}


    /*
    * check if there are dependencies created on items being removed
    */
    public boolean reverseCheckIfDependencyExist() {
    
       // Reverse check for restore order actions. It returns true when the user must act and
       // errorMessage explains why, and false in every other case. Failures also return false and
       // are only reported on the message stack.
       try {
          OmOrderAction orderAction = getRemovalOrderAction();
          
          ApAssociation lastAssoc = null;
                              
          ApItem lastItem = null;
          
          ApDependencySolution.ResolveActionType cancelActionType = null;
          
          ActivityNameForConstraintsTP.ActivityNameForConstraints activityName = ActivityNameForConstraintsTP.RD;
          
          ActionTypeTP.ActionType removalOAType = orderAction.getOrderTypeNameVal();
          
          boolean isMandatory = false;
          
          boolean isQuantityAllowed = false;
          
          boolean toProposeSolution = false;
          
          APStatusTP.APStatus assocStatus = null;
          
          APStateTP.APState assocState = null;
          
          DisplayPendingOrder dispPO = null;
          
          DisplayPendingOrder firstDispPO = null;
          
          ErrorCode errStatus = null;

          ApAssociation assoc = null;
          
          ApVersion vAssoc = null;          

          ApAssociation currAssoc = null;
          
          List allConstraints = new ArrayList();

          DynServiceTypeTP.DynServiceType removalServiceType = orderAction.getAPITEM_RELVal().getServiceTypeVal();
          
          DynServiceTypeTP.DynServiceType enablingServiceType = null;

          ActionTypeTP.ActionType enablingOAType = null;

          OmOrderAction enablingOrderAction = null;

          BxDependency currDependency = null;

          BxRendezvous currRendezvous = null;

          Date currDate = null;

          ListSet unCancelledPOs;

          boolean sameCustomer = false;

          ErrorCode solStatus = null;

          boolean fatalErrorExists = false;
          
          Boolean itemHasDependency = null;
              
          boolean continueCheck = true;

          ApObj obj = null;
          
          List actionTypes = new TypedList(String.class);
          
          ApResolveService resolveService = null;
          
          ApDependencySolution dpoProposedSolution = null;
          
          ErrorCodeHolder errStatusH = new ErrorCodeHolder(errStatus);
          StringHolder geterrorMessage__H = new StringHolder(geterrorMessage());
          BooleanHolder continueCheckH = new BooleanHolder(continueCheck);
          BooleanHolder getisExternalSolutionExist__H;
     
          unCancelledPOs = new TypedListSet(DisplayPendingOrder.class);

          // As in the forward check, the depending item's own result is returned when it says to
          // stop.
          itemHasDependency = getdependingItem().isDependencyExist((getremovedItem()), orderAction, geterrorMessage__H, continueCheckH);
          seterrorMessage(geterrorMessage__H.value);
          continueCheck = continueCheckH.value;
                          
          if ((continueCheck == false) && (itemHasDependency != null)) {
             return itemHasDependency.booleanValue();
          }       

          resolveService = getResolveServiceVal(errStatusH);
          errStatus = errStatusH.value;
          
          if (errStatus != ErrorCode.successCN) {
              DependenciesManager.pushTechMessage(381);
              return false;
          }
          
          sameCustomer = isSameCustomer();
          
          // DP: a fatal resolve status means no dependency is reported.
          if (getRefTypeVal() == APTabNameTP.DP) {
          
             solStatus = resolveService.getPerformStatusVal();

             if (solStatus != null) {
               if (solStatus == ErrorCode.fatalCN) {
                   return false;
               }
             }    
             
             // The depending item needs a context before its versions are read, so the default one
             // is set if none exists.
             ApContext apContext = ApContext.getContext(getdependingItem());
             if (apContext == null) {
                getdependingItem().setDefaultContext();
             }
             
             lastItem = (ApItem)getLastSuitableItemVersion(getdependingItem(), "DP", errStatus);
             
             // if depending item is active, then check its associations
             if (lastItem != null 
                  &&
                  lastItem.getFinalStatusVal() == APStatusTP.AC
                 ) {
               // For an active depending version, the association has the depending item as
               // dominant.
               vAssoc = getAssociationRefLast(getremovedItem(), getdependingItem());
               
               if (vAssoc == null || vAssoc.isItem() == true) {
                  IlSession.getSession().getMESSAGE_STACKVal().push(177,new TypedList(String.class),getdependingItem(),null,null,null,0);
                  return false;
               }               
               
               assoc = (ApAssociation)vAssoc;
               
               if (assoc == null) {
                   IlSession.getSession().getMESSAGE_STACKVal().push(177,new TypedList(String.class),getdependingItem(),null,null,null,0);
                   return false;
               }
               getisExternalSolutionExist__H = new BooleanHolder(getisExternalSolutionExist());
               // There is nothing to restore when the association is active, no longer links the
               // removed item, needs no new version, or the last item is parent of a negative
               // order action. In those cases an Access-group light constraint for the association
               // is corrected, and false is returned.
               if ((getStatus(assoc) == APStatusTP.AC)
                   ||
                   (assoc.isAssociatedToSubordinate(getremovedItem()) == false)
                   ||
                   (resolveService.isNewAssociationVersionMustBeCreated() == false)
                   ||
                   (resolveService.isParentOfNegOA(lastItem, getisExternalSolutionExist__H) == true)
                  ) {
                   setisExternalSolutionExist(getisExternalSolutionExist__H.value);
                   LightConstraint lc = getRemovalOrderAction().getLightConstraintByAssociation(assoc.getAPId());
                   if (lc != null && DependenciesManager.isBelongToActionsGroup(lc.getPerformedActionVal(),DependenciesManager.ActionsGroup.Access)) {
                       create_resolveCorrectLightConstraint(lc, OmHooks.isEnforcedLightConstraint(getRemovalOrderAction(), assoc.getSubordinateItem().getMainItem().getOrderActionVal(), assoc.getAPId()
                                         ,ActivityNameForConstraintsTP.RD));
                   }
                   return false;
               }
               setisExternalSolutionExist(getisExternalSolutionExist__H.value);
               // if the last item version is in state OR, offer a constraint with rescheduling
               if (lastItem.getVersionStateVal() == APStateTP.OR) {
                   // An ordered last version is offered a constraint with rescheduling on its
                   // order action.
                   geterrorMessage__H = new StringHolder(geterrorMessage());
                   errStatusH = new ErrorCodeHolder(errStatus);
                   return create_reverseResolveCreateConstraintSolution(isPossibleNewOrderActionForOtherCustomer(sameCustomer),
                                                                                                false,
                                                                                                ApDependencySolution.ResolveActionType.resolveCreateConstraintWithRescheduleCN,
                                                                                                null,
                                                                                                lastItem.getOrderAction(),
                                                                                                "DP",
                                                                                                assoc,
                                                                                                "StopAndSuggestDependencyAndRescheduling",
                                                                                                errStatusH
                                                                                              );
               }           
               if (assocStatus == APStatusTP.CE) {
                   seterrorMessage(geterrorMessage__H.value);
                   errStatus = errStatusH.value;
                   DependenciesManager.pushTechMessage(381);
                   return false;
               }
                             
               // offer to create new association for depending item
               geterrorMessage__H = new StringHolder(geterrorMessage());
               errStatusH = new ErrorCodeHolder(errStatus);
               // Otherwise a new DP association is proposed, and the row is hidden when that
               // proposal is ready.
               if (isSolutionReady(ApDependencySolution.ResolveActionType.resolveCreateAssociationCN, null, null, EpiCollections.singletonTypedList(String.class, "DP"),
                                                                        geterrorMessage__H, assoc, errStatusH) == true) {
                   seterrorMessage(geterrorMessage__H.value);
                   errStatus = errStatusH.value;
                   setisVisible(false);
                   return false;
               }       
             }

             // Reached when the depending version is not active or no new association was ready.
             // New order actions on the depending item are proposed; when none are valid, the
             // AHCanNotInitiateNewOrderAction message is set.
             actionTypes = new ProtectableList(resolveService.getValidOATypes(lastItem));

             if (actionTypes.isEmpty() != false) { 
                seterrorMessage(ApDependencySolution.getTextFromErrorMessage("AHCanNotInitiateNewOrderAction", new TypedList(String.class)));
             } else {
                geterrorMessage__H = new StringHolder(geterrorMessage());
                errStatusH = new ErrorCodeHolder(errStatus);
                // A ready proposal keeps the row visible and reports false.
                if (isSolutionReady(ApDependencySolution.ResolveActionType.resolveCreateOaForAssociatedProductCN, null,null,actionTypes,geterrorMessage__H, associationRef, errStatusH) == true) {
                    seterrorMessage(geterrorMessage__H.value);
                    errStatus = errStatusH.value;
                    setisVisible(true);
                    return false;
                }
                seterrorMessage(geterrorMessage__H.value);
                errStatus = errStatusH.value;
             }                           

             geterrorMessage__H = new StringHolder(geterrorMessage());                           
             if ((isPossibleNewOrderActionForOtherCustomer(sameCustomer) != false) && (getAdditionalInformationAboutProposedSolutions(actionTypes,lastItem,getRefTypeVal(), false, geterrorMessage__H) != ErrorCode.successCN)) {
                seterrorMessage(geterrorMessage__H.value);
                DependenciesManager.pushTechMessage(381);
                return false;
             }
             seterrorMessage(geterrorMessage__H.value);
             // The DP branch always returns false, and the message carries any explanation.
             return false;
          }       
          else{
              // Other reference types: the removed item is the dominant side.
              vAssoc = getAssociationRefLast(getdependingItem(), getremovedItem());
              
              if (vAssoc != null && vAssoc.isItem() == false) {
               assoc = (ApAssociation)vAssoc;
               
               if (assoc == null) {
                   IlSession.getSession().getMESSAGE_STACKVal().push(177,new TypedList(String.class),getdependingItem(),null,null,null,0);
                   return false;
               }               
               isMandatory = assoc.isMandatory();
               // Optional associations in automatic mode force continuation and report no
               // dependency.
               if ((resolveService.isAutomaticMode() == true) && (!isMandatory)) {
                    // optional association in automatic mode: continuing is forced
                    if (setAllowContinueForced(true) != ErrorCode.successCN) {
                        DependenciesManager.pushTechMessage(381);
                        return false;
                    }
                    return false;
                }
               
               errStatusH = new ErrorCodeHolder(errStatus);
               isQuantityAllowed = isMoreThanEnoughInstances(assoc, isMandatory, errStatusH);
                              
               errStatus = errStatusH.value;
                              
               if (errStatus != ErrorCode.successCN) {
                      IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class),null,null,null,null,0);
                      return false;
               }
                              
               if (isQuantityAllowed == true) {
                   // enough instances of the depending item remain
                   return false;
               }
                              
               fatalErrorExists = resolveService.fatalErrorExists();
               toProposeSolution = isPossibleNewOrderActionForOtherCustomer(sameCustomer) && (!fatalErrorExists);
               assocStatus = getStatus(assoc);
               assocState = assoc.getVersionStateVal();
               // For an assigned association without pending orders, an active status means no
               // dependency. Otherwise the depending item's last suitable version decides.
               if ( (assocState == APStateTP.AS) && getDISPLAY_PENDING_ORDERs().isEmpty()) {
                   if (assocStatus == APStatusTP.AC) {
                       seterrorMessage(null);
                       return false;
                   } else {
                       lastItem = (ApItem)getLastSuitableItemVersion(assoc.getSubordinateItem(), "AS", errStatus);
                       if ((errStatus == ErrorCode.successCN) && (lastItem != null)) {
                          if (lastItem.getFinalStatusVal() == APStatusTP.AC) {
                              // the depending item is already active in the system
                              if (resolveService.isNewAssociationVersionMustBeCreated() == false) {
                                    return false;
                              } else {
                                  geterrorMessage__H = new StringHolder(geterrorMessage());
                                  errStatusH = new ErrorCodeHolder(errStatus);
                                  if (assocStatus == APStatusTP.CE) {
                                      seterrorMessage(null);
                                      return false;
                                  }else{
                                      // A new AS association is proposed only when proposals are
                                      // allowed, and a ready one clears the message and reports
                                      // false.
                                      if (toProposeSolution == true) {
                                          if (isSolutionReady(ApDependencySolution.ResolveActionType.resolveCreateAssociationCN, null, null, EpiCollections.singletonTypedList(String.class, "AS"),
                                                                               geterrorMessage__H, assoc, errStatusH) == true) {
                                              seterrorMessage(geterrorMessage__H.value);
                                              errStatus = errStatusH.value;
                                              seterrorMessage(null);
                                              return false;
                                          }
                                      }
                                      seterrorMessage(geterrorMessage__H.value);
                                      errStatus = errStatusH.value;
                                          
                                      if (errStatus != ErrorCode.successCN) {                     
                                          IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class),null,null,null,null,0);
                                          return false;
                                      }
                                       // Without a message, the StopAndGiveOptions message is used
                                       // and true returned; with one, extra information is
                                       // appended before returning true.
                                       if (geterrorMessage() == null) {
                                          seterrorMessage(ApDependencySolution.getTextFromErrorMessage("StopAndGiveOptions", new TypedList(String.class)));
                                          if (sameCustomer == false) 
                                            seterrorMessage(geterrorMessage()+ApDependencySolution.getTextFromErrorMessage("AHOwnerIsOtherCustomer", new TypedList(String.class)));

                                          return true;
                                       }else{
                                           geterrorMessage__H = new StringHolder(geterrorMessage());
                                           if (getAdditionalInformationAboutProposedSolutions(actionTypes,lastItem,APTabNameTP.DP,isMandatory, geterrorMessage__H) != ErrorCode.successCN) {
                                            seterrorMessage(geterrorMessage__H.value);
                                            DependenciesManager.pushTechMessage(381);
                                            return false;
                                           } 
                                           seterrorMessage(geterrorMessage__H.value);
                                           return true;
                                       }                         
                                  }
                              }
                          } else { // inactive depending item 
                              actionTypes = new ProtectableList(resolveService.getValidOATypes(lastItem));

                              geterrorMessage__H = new StringHolder(geterrorMessage());
                              errStatusH = new ErrorCodeHolder(errStatus);
                              // An inactive depending item is offered a new order action in the
                              // same way.
                              if (toProposeSolution == true) {
                                  if (isSolutionReady(ApDependencySolution.ResolveActionType.resolveCreateOrderActionCN, null, null, actionTypes,
                                                                           geterrorMessage__H, assoc, errStatusH) == true) {
                                     seterrorMessage(geterrorMessage__H.value);
                                     errStatus = errStatusH.value;
                                     seterrorMessage(null);
                                     return false;
                                  }
                              }
                              seterrorMessage(geterrorMessage__H.value);
                              errStatus = errStatusH.value;
                               
                              if (errStatus != ErrorCode.successCN) {
                                  IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class),null,null,null,null,0);
                                  return false;
                              }
                              if (geterrorMessage() == null) {
                                  seterrorMessage(ApDependencySolution.getTextFromErrorMessage("StopAndGiveOptions", new TypedList(String.class)));
                                  if (sameCustomer == false) 
                                      seterrorMessage(geterrorMessage()+ApDependencySolution.getTextFromErrorMessage("AHOwnerIsOtherCustomer", new TypedList(String.class)));

                                  return true;
                              } else {                             
                                   geterrorMessage__H = new StringHolder(geterrorMessage());
                                   if (getAdditionalInformationAboutProposedSolutions(actionTypes,lastItem,APTabNameTP.DP,isMandatory, geterrorMessage__H) != ErrorCode.successCN) {
                                      seterrorMessage(geterrorMessage__H.value);
                                      DependenciesManager.pushTechMessage(381);
                                      return false;
                                   }
                                   seterrorMessage(geterrorMessage__H.value);
                                  
                                   return true;
                              }                       
                          }
                       } else {
                           DependenciesManager.pushTechMessage(381);
                           return false;
                       }
                   }
               } else {
                   // Otherwise the association version seen by the removal order action is used.
                   obj = assoc.getObjVal();
                   currAssoc = (ApAssociation)obj.getVersionByContext(orderAction,null,false,true);
                   if (currAssoc == null) {
                       currAssoc = assoc;
                   }
                   currAssoc.setOrderActionContext(orderAction);
                   ApContext.setProposalFlagToContext(currAssoc);      
                   // When that version is active and still links the depending item, the last
                   // suitable association version decides.
                   if ((currAssoc.getFinalStatus() == APStatusTP.AC) && (currAssoc.isAssociatedToSubordinate(getdependingItem()) == true)) {
                       lastAssoc = (ApAssociation) getLastSuitableAssociationVersion(currAssoc,"AS",errStatus);
                       if (errStatus != ErrorCode.successCN) {
                           DependenciesManager.pushTechMessage(381);
                           return false;
                       } else {
                           if (lastAssoc == null) {
                              seterrorMessage(null);
                              return false;
                           } else {
                              getisExternalSolutionExist__H = new BooleanHolder(getisExternalSolutionExist());
                              // A linked version that is parent of a negative order action gets a
                              // constraint with rescheduling on its subordinate's order action.
                              if ( (lastAssoc.isAssociatedToSubordinate(getdependingItem()) == true) 
                                   &&
                                      resolveService.isParentOfNegOA(lastAssoc, getisExternalSolutionExist__H) == true
                                  ) { 
                                   setisExternalSolutionExist(getisExternalSolutionExist__H.value);
                                   
                                   geterrorMessage__H = new StringHolder(geterrorMessage());
                                   errStatusH = new ErrorCodeHolder(errStatus);
                                   return create_reverseResolveCreateConstraintSolution(isPossibleNewOrderActionForOtherCustomer(sameCustomer),
                                                                                                                fatalErrorExists,
                                                                                                                ApDependencySolution.ResolveActionType.resolveCreateConstraintWithRescheduleCN,
                                                                                                                null,
                                                                                                                lastAssoc.getSubordinateItem().getOrderAction(),
                                                                                                                "AS",
                                                                                                                lastAssoc,
                                                                                                                "StopAndSuggestDependencyAndRescheduling",
                                                                                                                errStatusH
                                                                                              );
                              }           
                              setisExternalSolutionExist(getisExternalSolutionExist__H.value);
                              
                              lastItem = (ApItem)getLastSuitableItemVersion(currAssoc.getSubordinateItem(),"AS",errStatus);
                              if (errStatus != ErrorCode.successCN) {
                                  DependenciesManager.pushTechMessage(381);
                                  return false;
                              }
                              if (lastItem == null) {
                                  seterrorMessage(null);
                                  return false;
                              }
                              getisExternalSolutionExist__H = new BooleanHolder(getisExternalSolutionExist());
                              // A non-active subordinate that has no negative order action is
                              // offered a new order action.
                              if ( (lastItem.getFinalStatusVal() != APStatusTP.AC)
                                   &&
                                      resolveService.isParentOfNegOA(lastItem, getisExternalSolutionExist__H) == false
                                  ) {
                                  setisExternalSolutionExist(getisExternalSolutionExist__H.value);
                                  
                                  actionTypes = new ProtectableList(resolveService.getValidOATypes(lastItem));
                                  
                                  geterrorMessage__H = new StringHolder(geterrorMessage());
                                  errStatusH = new ErrorCodeHolder(errStatus);
                                  if (toProposeSolution == true) {
                                      if (isSolutionReady(ApDependencySolution.ResolveActionType.resolveCreateOrderActionCN, null, null, actionTypes, 
                                                                          geterrorMessage__H, lastAssoc, errStatusH) == true) {
                                        seterrorMessage(geterrorMessage__H.value);
                                        errStatus = errStatusH.value;
                                        seterrorMessage(null);
                                        return false;
                                      }
                                  }
                                  seterrorMessage(geterrorMessage__H.value);
                                  errStatus = errStatusH.value; 
                                  if (errStatus != ErrorCode.successCN) {
                                      DependenciesManager.pushTechMessage(381);
                                      return false;
                                  }
                                  if (geterrorMessage() == null) {
                                      seterrorMessage(ApDependencySolution.getTextFromErrorMessage("StopAndGiveOptions", new TypedList(String.class)));
                                      if (sameCustomer == false) 
                                        seterrorMessage(geterrorMessage()+ApDependencySolution.getTextFromErrorMessage("AHOwnerIsOtherCustomer", new TypedList(String.class)));

                                      return true;
                                  } else {                         
                                      geterrorMessage__H = new StringHolder(geterrorMessage());
                                      if (getAdditionalInformationAboutProposedSolutions(actionTypes,lastItem,APTabNameTP.DP,isMandatory, geterrorMessage__H) != ErrorCode.successCN) {
                                         seterrorMessage(geterrorMessage__H.value);
                                         DependenciesManager.pushTechMessage(381);
                                         return false;
                                      } 
                                      seterrorMessage(geterrorMessage__H.value);
                                      return true;
                                  }
                                  
                              } else {
                                  setisExternalSolutionExist(getisExternalSolutionExist__H.value);
                                  
                                  geterrorMessage__H = new StringHolder(geterrorMessage());
                                  errStatusH = new ErrorCodeHolder(errStatus);
                                  
                                  // Otherwise an Access-group light constraint is corrected when
                                  // present; if there is none, a constraint with rescheduling is
                                  // offered.
                                  LightConstraint lc = getRemovalOrderAction().getLightConstraintByAssociation(currAssoc.getAPId());
                                  if (lc != null && DependenciesManager.isBelongToActionsGroup(lc.getPerformedActionVal(), DependenciesManager.ActionsGroup.Access)) {
                                     return create_resolveCorrectLightConstraint(lc, OmHooks.isEnforcedLightConstraint(getRemovalOrderAction(), currAssoc.getSubordinateItem().getMainItem().getOrderActionVal(), currAssoc.getAPId()
                                                                                      ,ActivityNameForConstraintsTP.RD));
                                  }                                  
                                  return create_reverseResolveCreateConstraintSolution(isPossibleNewOrderActionForOtherCustomer(sameCustomer),
                                                                                       fatalErrorExists,
                                                                                       ApDependencySolution.ResolveActionType.resolveCreateConstraintWithRescheduleCN,
                                                                                       null,
                                                                                       lastItem.getOrderAction(),
                                                                                       "AS",
                                                                                       lastAssoc,
                                                                                       "StopAndSuggestDependencyAndRescheduling",
                                                                                       errStatusH
                                                                                      );
                              }
                           }
                       }
                   } else {
                       // When the version is not active or not linked, a later active version
                       // linking the depending item leads to a constraint with rescheduling.
                       lastItem = (ApItem)getLastSuitableItemVersion(currAssoc.getSubordinateItem(),"AS",errStatus);
                       if (errStatus != ErrorCode.successCN) {
                           DependenciesManager.pushTechMessage(381);
                           return false;
                       }
                       // look for a later active association version that links the depending item
                       currAssoc = (ApAssociation) currAssoc.getNextVersionWithProposals();
                       while (currAssoc != null) {
                           if (currAssoc.isAssociatedToSubordinate(getdependingItem()) == true
                               &&
                               currAssoc.getFinalStatus() == APStatusTP.AC
                              ) {
                              geterrorMessage__H = new StringHolder(geterrorMessage());
                              errStatusH = new ErrorCodeHolder(errStatus);
                              return create_reverseResolveCreateConstraintSolution(isPossibleNewOrderActionForOtherCustomer(sameCustomer),
                                                                                   fatalErrorExists,
                                                                                   ApDependencySolution.ResolveActionType.resolveCreateConstraintWithRescheduleCN,
                                                                                   null,
                                                                                   currAssoc.getSubordinateItem().getOrderAction(),
                                                                                   "AS",
                                                                                   lastAssoc,
                                                                                   "StopAndSuggestDependencyAndRescheduling",
                                                                                   errStatusH
                                                                                  ); 
                              
                           }
                           currAssoc = (ApAssociation) currAssoc.getNextVersionWithProposals();                          
                       }
                      
                       // A subordinate ending CE or SU is offered a new order action.
                       if ((lastItem != null)
                           && 
                           ((lastItem.getFinalStatusVal() == APStatusTP.CE)
                            ||
                            (lastItem.getFinalStatusVal() == APStatusTP.SU))
                          ) {
                          actionTypes = new ProtectableList(resolveService.getValidOATypes(lastItem));

                          geterrorMessage__H = new StringHolder(geterrorMessage());
                          errStatusH = new ErrorCodeHolder(errStatus);
                          if (toProposeSolution == true) {
                             if (isSolutionReady( ApDependencySolution.ResolveActionType.resolveCreateOrderActionCN, null, null, actionTypes, geterrorMessage__H, currAssoc, errStatusH) == true) {
                                 seterrorMessage(geterrorMessage__H.value);
                                 errStatus = errStatusH.value;
                                 seterrorMessage(null);
                                 return false;
                             }
                          }
                          seterrorMessage(geterrorMessage__H.value);
                          errStatus = errStatusH.value;

                          if (errStatus != ErrorCode.successCN) {
                             DependenciesManager.pushTechMessage(381);
                             return false;
                          }
                          if (geterrorMessage() == null) {
                             seterrorMessage(ApDependencySolution.getTextFromErrorMessage("StopAndGiveOptions",new TypedList(String.class)));
                             if (sameCustomer == false) 
                                seterrorMessage(geterrorMessage()+ApDependencySolution.getTextFromErrorMessage("AHOwnerIsOtherCustomer",new TypedList(String.class)));

                             return true;
                          } else {
                             geterrorMessage__H = new StringHolder(geterrorMessage());
                             if (getAdditionalInformationAboutProposedSolutions(actionTypes,lastItem,APTabNameTP.DP,isMandatory, geterrorMessage__H) != ErrorCode.successCN) {
                                seterrorMessage(geterrorMessage__H.value);
                                DependenciesManager.pushTechMessage(381);
                                return false;
                             }  
                             seterrorMessage(geterrorMessage__H.value);
                             return true;
                          }
                       }
                                        
                       // The remaining case is pending orders, handled as in the forward check.
                       solStatus = null;
                       actionTypes.clear();
                       actionTypes.add("CA");
                         
                       // collect the pending orders whose cancellation is not assigned by the CSR
                       Iterator _itr_dpo = getDISPLAY_PENDING_ORDERs().iterator();                    
                       DisplayPendingOrder dpo;
                       while(_itr_dpo.hasNext()) {
                           dpo=(DisplayPendingOrder)_itr_dpo.next();
                           ErrorCodeHolder solStatusH = new ErrorCodeHolder(solStatus);
                           if (resolveService.isAssignSolutionByCSR(getremovedItem(), getdependingItem(), calculateResolveCancelSolutionType(dpo), dpo.getPendingOAVal(), null,
                                                                                actionTypes, solStatusH
                                                                               ) == true
                               &&
                               (
                                   solStatusH.value == null
                                   ||
                                   solStatusH.value != ErrorCode.errorCN
                               )                               
                              ) {
                                  solStatus = solStatusH.value;
                           } else {
                               solStatus = solStatusH.value;
                               unCancelledPOs.add(dpo);
                           }
                       }   

                       firstDispPO = null;
                       if (unCancelledPOs.isEmpty() == false) {
                             if (unCancelledPOs.size() >= 1) {
                                 firstDispPO = (DisplayPendingOrder) unCancelledPOs.get(0);
                             }
                       } 
                           
                       // Constraints are checked when the first not-cancelled pending order is due
                       // no later than the removal order action.
                       if ((firstDispPO != null) && (firstDispPO.getdueDate().compareTo(orderAction.getDueDateVal()) <= 0)) {
                         currDate = orderAction.getDueDateVal();
                         dispPO = firstDispPO;
                      
                         if (getRefTypeVal() == APTabNameTP.DP) {
                           cancelActionType = calculateResolveCancelSolutionType(dispPO);
                         } else {
                           cancelActionType = ApDependencySolution.ResolveActionType.resolveCancelPendingOrderForAssociatedProductCN;
                         }

                         Iterator _itr_dpo1 = getDISPLAY_PENDING_ORDERs().iterator();                    
                        
                         while(_itr_dpo1.hasNext()) {
                            dpo=(DisplayPendingOrder)_itr_dpo1.next();
                            if (dpo.getdueDate().compareTo(currDate) < 0) {
                                  dispPO = dpo;
                             } else {
                                  dpoProposedSolution = dpo.getProposedSolutionVal();
                                  geterrorMessage__H = new StringHolder(geterrorMessage());
                                  ApDependencySolutionHolder dpoProposedSolutionH = new ApDependencySolutionHolder(dpoProposedSolution);
                                  errStatusH = new ErrorCodeHolder(errStatus);
                                  if (isValidProposedSolution(cancelActionType, dpo.getPendingOAVal(), null, actionTypes, geterrorMessage__H, null, dpoProposedSolutionH, errStatusH) == false) {
                                      seterrorMessage(geterrorMessage__H.value);
                                      dpoProposedSolution = dpoProposedSolutionH.value;
                                      errStatus = errStatusH.value;
                                      if (errStatus != ErrorCode.successCN) {
                                            DependenciesManager.pushTechMessage(381);
                                            return false;
                                      } else {
                                          dpo.setProposedSolutionVal(null);
                                      }
                                  } else {
                                      seterrorMessage(geterrorMessage__H.value);
                                      dpoProposedSolution = dpoProposedSolutionH.value;
                                      errStatus = errStatusH.value;
                                  } 
                                  dpo.setProposedOrderActionTypesVal();
                                  break;
                             }
                         }
                          
                         // offer correct constraints 
                         errStatusH = new ErrorCodeHolder(errStatus);
                         enablingOrderAction = dispPO.getOrderAction(errStatusH);
                         errStatus = errStatusH.value;
                         if ((enablingOrderAction == null) || (errStatus != ErrorCode.successCN)) {
                            // A missing enabling order action pushes message 690 naming the record
                            // and reports false.
                            IlSession.getSession().getMESSAGE_STACKVal().push(690,new TypedList(String.class),dispPO,null,null,null,0);
                            return false;
                         } else {
                            enablingOAType = enablingOrderAction.getOrderTypeNameVal();
                            enablingServiceType = enablingOrderAction.getAPITEM_RELVal().getServiceTypeVal();         
                            boolean isRegularConstraintsExist = false;
                          
                            errStatusH = new ErrorCodeHolder(errStatus);
                            allConstraints = 
                                      ApOaConstraintList.getMostAppropriateConstraints(
                                                                                       removalOAType,
                                                                                       enablingOAType,
                                                                                       removalServiceType, 
                                                                                       enablingServiceType,
                                                                                       activityName,
                                                                                       errStatusH
                                                                                      );
                            errStatus = errStatusH.value;   
                           
                            isRegularConstraintsExist = 
                                                        allConstraints != null &&  allConstraints.isEmpty() == false;
                           
                            if ((isRegularConstraintsExist == false)
                                && 
                                (
                                   Ilinitializer.getIsProductDependencies_ForceConstraint()
                                )
                               ) {  // no constraints found while constraints are enforced
                               IlSession.getSession().getMESSAGE_STACKVal().push(216,new TypedList(String.class),null,null,null,null,0);     
                               return false;
                            }
                           
                            // Unlike the forward check, no light constraint is created when no
                            // regular constraint exists.
                            if (isRegularConstraintsExist == true) {
                               Iterator _itr_co = allConstraints.iterator();
                               ApOaConstraint co;
                               while (_itr_co.hasNext()) {
                                  co = (ApOaConstraint)_itr_co.next();
                                  // For each constraint whose enabling milestone is not achieved,
                                  // a missing dependency or rendezvous is proposed, and existing
                                  // ones are collected.
                                  if (enablingOrderAction.isAchieved(co.getenablingMSType()) == BooleanValTP._0) {
                                     if (co.getoaConstraintType() == ConstraintTypeTP.DP) {
                                        currDependency = enablingOrderAction.checkDependencyExistsByOA(
                                                                                                         co.getenablingMSType(),
                                                                                                         orderAction,
                                                                                                         co.getdependingMSType()
                                                                                                        );
                                       
                                        if (currDependency == null) {
                                            geterrorMessage__H = new StringHolder(geterrorMessage());
                                            errStatusH = new ErrorCodeHolder(errStatus);
                                            return create_reverseResolveCreateConstraintSolution(isPossibleNewOrderActionForOtherCustomer(sameCustomer),
                                                                                                                         fatalErrorExists,
                                                                                                                         ApDependencySolution.ResolveActionType.resolveCreateConstraintCN,
                                                                                                                         co,
                                                                                                                         enablingOrderAction,
                                                                                                                         "AS",
                                                                                                                         null,
                                                                                                                         "StopAndSuggestOnlyDependency",
                                                                                                                         errStatusH
                                                                                                        );
                                        } else {
                                           addDEPENDENCYs(currDependency);
                                        }
                                     } else {
                                        if (co.getoaConstraintType() == ConstraintTypeTP.RN) {
                                             currRendezvous = co.checkRendezvousExists(orderAction, enablingOrderAction);
                                             if (currRendezvous == null) {
                                                 geterrorMessage__H = new StringHolder(geterrorMessage());
                                                 errStatusH = new ErrorCodeHolder(errStatus);
                                                 return  create_reverseResolveCreateConstraintSolution(isPossibleNewOrderActionForOtherCustomer(sameCustomer),
                                                                                                                              fatalErrorExists,
                                                                                                                              ApDependencySolution.ResolveActionType.resolveCreateConstraintCN,
                                                                                                                              co,
                                                                                                                              enablingOrderAction,
                                                                                                                              "AS",
                                                                                                                              null,
                                                                                                                              "StopAndSuggestOnlyRendezvous",
                                                                                                                              errStatusH
                                                                                                             );
                                             } else {
                                                addRENDEZVOUSes(currRendezvous);
                                             }
                                        }
                                     }                               
                                  }    
                               }
                            }
                         }
                       }
                       seterrorMessage(null);
                       return false;
                   }               
               }           
              }
          }
          // Reached when no association links the two items.
          IlSession.getSession().getMESSAGE_STACKVal().push(177,new TypedList(String.class),getdependingItem(),null,null,null,0);
          return false;            
       } catch (Exception e) {
                  IlMessage msg = new IlMessage(3009, e, true);
                  IlSession.getSession().getMessageStack().push(msg);
                  return false;
       }       
    }

    /**
     * Proposes or explains a constraint for the reverse check. The first argument is passed to
     * isPossibleConstraintWithOtherCustomer and also decides whether the owner text is appended.
     * It returns false when the solution is ready or on failure, and true when the user must act.
     */
    protected boolean create_reverseResolveCreateConstraintSolution(boolean sameCustomer,
    		boolean fatalError, ApDependencySolution.ResolveActionType 	resolveType,  ApOaConstraint	co, 
    		OmOrderAction oa, String referenceType, ApAssociation assoc, String messageName, ErrorCodeHolder errStatusH) {
		String displayMessage = null;
		StringHolder errorMessageHolder = new StringHolder(this.geterrorMessage());
		 
    	if (isPossibleConstraintWithOtherCustomer(sameCustomer,fatalError) 
    			&& isSolutionReady(resolveType, oa,  co, Collections.singletonList(referenceType), errorMessageHolder, assoc, errStatusH)) {
    		this.seterrorMessage(errorMessageHolder.value);
			return false; 
    	}
   		this.seterrorMessage(errorMessageHolder.value);
   		if (errStatusH.value != ErrorCode.successCN) {
   			DependenciesManager.pushTechMessage(381);
            return false; 
   		}

	    // The message gets the order action's reference number as both of its parameters.
	    if (this.geterrorMessage()== null) {
	   		 List<String> errList = new ArrayList<String>();
	   		 errList.add(oa.getReferenceNumberVal());
	   		 errList.add(oa.getReferenceNumberVal());
	   		 displayMessage = ApDependencySolution.getTextFromErrorMessage(messageName, errList);
	   		 this.seterrorMessage(displayMessage); 

	   	     if (!sameCustomer) {
	   	    	 this.seterrorMessage(this.geterrorMessage() + ApDependencySolution.getTextFromErrorMessage("AHOwnerIsOtherCustomer", new TypedList(String.class))); 
	   	     }
	    }
   	     return true;
	} 
    
    /*this methods calculates that we re associated to version, which is not ACTIVE and this version have
     another subordinate, (which is not correct to this depending. In this case 
     as a result we have new constraints on the depending. */
    public boolean isPossibleConstraintWithNotActiveAssocItemVersion() {
        // Tracks whether ApContext.setUser has run, so the catch resets the user only in that
        // case.
        boolean isUserSet = false;
        try {

        	ApVersion lastVersion = null; 
        	ApVersion suitableVersionWithOtherSubordinate = null;
        	ApItem subItem = null;
        	ApAssociation assoc = null;
        	ApVersion vAssoc = null;
        	boolean b = false;
        	TypedList  errList = new TypedList(String.class); 

        	// An assigned depending item needs no constraint.
        	if (this.getdependingItem().getVersionStateVal() == APStateTP.AS) {
            	return false;    		
        	}
        	// The removed item is the dominant side of this association.
        	vAssoc = this.getAssociationRefLast(this.getdependingItem(),this.getremovedItem());
        	if (vAssoc == null || vAssoc.isItem() ) {
        		IlSession.getSession().getMESSAGE_STACKVal().push(177, new TypedList(String.class), this.getdependingItem(),null,null,null,0); 
                return false;    		
        		
        	}
        	assoc = (ApAssociation) vAssoc;

        	if (assoc == null) {
        		IlSession.getSession().getMESSAGE_STACKVal().push(177, new TypedList(String.class), this.getdependingItem(),null,null,null,0); 
                return false;    		
        		
        	}
        	// walk back through the versions with proposals until one is associated to the depending item
            ApContext.setUser("isPossibleConstraintWithNotActiveAssocItemVersion");
            isUserSet = true;
            // Walks back to the first version linking the depending item. The result is true when
            // a newer version passed on the way, linked to another subordinate, is ordered. It is
            // also true when that version's subordinate is not active but ordered, or when the
            // version itself is not active but ordered. Example: v4 ordered with another
            // subordinate and v3 linked gives true.
            lastVersion = assoc.getLastVersionWithProposals();
            lastVersion.setDefaultContext();
        	do {
        		if (lastVersion == null || ((ApAssociation) lastVersion).isAssociatedToSubordinate(this.getdependingItem())) {
	                if (suitableVersionWithOtherSubordinate != null && 
	                		suitableVersionWithOtherSubordinate.getVersionStateVal() == APStateTP.OR) {
	                	b = true;
	                }  
	                else { 
		                subItem = ((ApAssociation) lastVersion).getSubordinateItem();
		                 
		            	if (subItem.getFinalStatusVal() != APStatusTP.AC && subItem.getVersionStateVal() ==
		            		APStateTP.OR) {
		            		b = true;
		            	} else if (lastVersion.getItemStatusVal() != APStatusTP.AC 
		            			&& lastVersion.getVersionStateVal() == APStateTP.OR){
		            		b = true; 
		            	}
	                }
	                // Every return after setUser resets the context user first.
	                ApContext.resetUser();
	                return b;
        		}
	        	suitableVersionWithOtherSubordinate = lastVersion;
	        	lastVersion = lastVersion.getPreviousVersionWithProposals(); 
        	}
        	while (lastVersion != null);

        	ApContext.resetUser();
        	return false;    		
        	
    	
        } catch (Exception e) {
            if (isUserSet) {
                ApContext.resetUser();
            }
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        } 

        return false;
    }

	/**
	 * A constraint with another customer needs the new-order-action rule to pass and no fatal
	 * error.
	 */
	public boolean isPossibleConstraintWithOtherCustomer(boolean i_sameCustomer, boolean i_fatalErrorExists) {
  		
  		return (isPossibleNewOrderActionForOtherCustomer(i_sameCustomer) && !i_fatalErrorExists);
  	}

 	/**
 	 * The same customer always passes; otherwise the hook decides for the two customer ids.
 	 */
 	public boolean isPossibleNewOrderActionForOtherCustomer(boolean sameCustomer) {
  		
  		if (sameCustomer) {
  			return true; 
  		} else  {
  	 	  	return OmHooks.isCustomerValidForActionsInPDA(getRemovalOrderAction().getCustomerIdVal(), 
  	 			getDependingItemVal().getMainItem().getCustomerIdVal());
  		}
  			
  	}

    /**
     * Finds the record whose order action is the same object as oa, and returns null when there is
     * none or the list is empty.
     */
    public DisplayPendingOrder findDisplayPendingOrder(OmOrderAction oa) {
    	List<DisplayPendingOrder> pos = getDISPLAY_PENDING_ORDERsVal();
        if (pos != null && !pos.isEmpty()) {
            OmOrderAction currentOA = null;
            ErrorCodeHolder status = new ErrorCodeHolder();
            for (DisplayPendingOrder dpo : pos) {
            	currentOA = dpo.getOrderAction(true,status);
            	if (currentOA==oa) {
                    return dpo;            		
            	}
            }
            return null;
    	}
    	else {
    		return null;
    	}
    }
    
    /**
     * Asks the dependencies manager's activity, so this needs a resolve service.
     */
    protected boolean isRedoMode() {
    	return this.getDependenciesManager().getActivity().isInRedoMode();
    }

    /**
     * Example: a CE association from another order action stays CE. A CE association of the
     * removal order action reads as AC when a revive-reference solution exists for the same
     * removed and depending items.
     */
    protected APStatusTP.APStatus getStatus(ApAssociation association) {
    	APStatusTP.APStatus associationStatus = null;
        if ((associationStatus = association.getItemStatusVal()) != APStatusTP.CE) {
        	return associationStatus;
        }
        else if (association.getOrderActionVal() != getRemovalOrderAction() ) {
        	return associationStatus;
        }
        List<ApDependencySolution> revives = getResolveServiceVal().getResolvedSolutionsByType(ApDependencySolution.ResolveActionType.resolveReviveReferenceCN);
    	for (ApDependencySolution revive : revives) {
    		if (revive.getDispOwnerVal().getRemovedItemVal() == this.getRemovedItemVal() &&
    				revive.getDispOwnerVal().getDependingItemVal() == this.getDependingItemVal()) {
            	return APStatusTP.AC;
    		}
    	}
    	return associationStatus;
    } 
    /**
     * Decides whether the user may revert the actions on this association. With a non-empty
     * last-action stack, reverting is forbidden by any constraint or schedule-dependent solution,
     * a light constraint with RUE or NOP, or a lone schedule-removal solution. Otherwise it is
     * allowed.
     */
    public boolean isRevertActionPossible() { 
    	String assocApID = this.getAssociationRef().getAPId();
    	DependenciesManager dManager = this.getDependenciesManager();
    	List<ApDependencySolution> solutions = dManager.getLastActions(assocApID);
    	if (!dManager.getLastActionStack(assocApID).isEmpty()) {    		
    		for (ApDependencySolution s:solutions) {    		
		    	switch (s.getResolveTypeVal()) {
		    		case resolveCreateLightConstraintCN :
		    			if (s.getPerformedActionType() == PerformedActionTypeTP.RUE ||
		    			s.getPerformedActionType() == PerformedActionTypeTP.NOP) {
			    			return false;		    			
		    			}
		    			continue;
		        	case resolveCreateConstraintWithRescheduleCN :
		    		case resolveCreateConstraintCN: 
		    		case resolveScheduleDependentOasCN:
		    			return false;
		        	// With more than one solution, the schedule-removal case falls through to
		        	// default and the scan goes on.
		        	case resolveScheduleRemovalOrderActionCN: 
		        		if (solutions.size() == 1) {
		        			return false;
		        		}
		           	default :
		           	    continue;
		       	}     		
    		}  
    	    return true;
    	}
    	// With an empty stack and no solutions, reverting is forbidden by a saved COA when
    	// constraints for CE against CE exist in the RD activity, or by a saved NOA whose
    	// corresponding order action is a move.
    	PerformedActionTypeTP.PerformedActionType lastSavedAction = this.getLastSavedAction();
    	if (lastSavedAction != null &&  (solutions == null || solutions.isEmpty())) {
		  	List constraints = null;
		  	if (lastSavedAction == PerformedActionTypeTP.COA && (constraints =
		  		ApOaConstraintList.getMostAppropriateConstraints(ActionTypeTP.CE, ActionTypeTP.CE,
                null, null, ActivityNameForConstraintsTP.RD, new ErrorCodeHolder())) != null && !constraints.isEmpty())
	        {
	        	return false;
	        } else {
             OmOrderAction correspondingOA = null;
	        	if (lastSavedAction == PerformedActionTypeTP.NOA && 
	        		(correspondingOA = this.getRemovalOrderAction().
	        		getCorrespondingOAByLightConstraint(assocApID)) != null &&
                	 OaNameGroup.getInstance().isMoveOA(correspondingOA.getOrderTypeNameVal())) {
	        	return false;
	        }	        	
		  	}
    	}    	
	  	List<DependenciesManager.ActionsGroup> group = new ArrayList<DependenciesManager.ActionsGroup>();
	  	group.add(DependenciesManager.ActionsGroup.Unary); 
	  	group.add(DependenciesManager.ActionsGroup.Access); 
        PerformedActionTypeTP.PerformedActionType action = null;
	
	  	//checking if the removal OA has a light constraint on the current association which was
	  	//also created as a result of this order action
	  	LightConstraint lc = this.getRemovalOrderAction().
	  			getLightConstraintByAssociation(this.getAssociationRef().getAPId());
	  	// Reverting is possible only for a light constraint created by the removal order action
	  	// itself whose saved action is in the Unary or Access group and is not RUE.
	  	if (lc != null && lc.getCreatedByDependentOAVal() == this.getRemovalOrderAction() && 
	  		(action = dManager.getSavedAction(this.getAssociationRef().getAPId())) != null && DependenciesManager.isBelongToActionsGroup(action, group
	  		) && action != PerformedActionTypeTP.RUE) {
	  		return true;
	  	}  	
	  	return false;
    } 
 
    /**
     * The core decision needs three things: the association is valid for ignore/remove, continuing
     * is not yet allowed, and the dominant's main item equals the removal order action's related
     * item. The hook makes the final call.
     */
    public boolean isIgnoreDependencyAllowed() {
    	boolean coreDecision = false;
    	ApItem negotiatedMainItem = this.getRemovalOrderAction().getAPITEM_RELVal(); 
    	OmOrderAction remOA = this.getRemovalOrderAction();
    	ApItem item;
    	// For a move order action the dominant's first version is used.
    	if (OaNameGroup.getInstance().isMoveOA(remOA.getOrderTypeNameVal()))  {   		
    		 item = ((ApItem) this.getAssociationRef().getDOMINANTVal().getFirstVersion()).getMainItem();
    	}
        else {
    		item = this.getAssociationRef().getDominantItem().getMainItem();
    	}

    	if (this.isValidForIgnoreRemoveOption(getAssociationRef().getAPIdVal()) &&
    			!this.getAllowContinueVal() && 
    		item == negotiatedMainItem) {
    		coreDecision = true;    		
    	}
    	return OmHooks.isIgnoreDependencyAllowed(this.getAssociationRef(), coreDecision , getRemovalOrderAction());
    } 
    
    /**
     * A CE association cannot be removed.
     */
    public boolean isRemoveConnectionAllowed() { 
    	
    	if (getAssociationRef().getItemStatusVal() == APStatusTP.CE) {
    		return false;
    	}
    	
    	String assocApID = this.getAssociationRef().getAPId();
 
    	boolean coreDecision = this.isValidForIgnoreRemoveOption(assocApID);
    	// In test mode only the core decision counts.
    	if (this.getResolveDependenciesService().isTestMode) {
    		return coreDecision;
    	}
	  	if (coreDecision) {   		     		
		  	// Otherwise removal also needs a non-cease order action, an optional association and a
		  	// removed item that is not CE.
		  	coreDecision = !OaNameGroup.getInstance().isCeaseOA(this.getRemovalOrderAction().getOrderTypeNameVal()) 
			  	 && this.getAssociationRef().isMandatory() == false &&
			  	this.getRemovedItemVal().getItemStatusVal() != APStatusTP.CE;
 	  	}
	  	return coreDecision;	  	
    	
    }
    /**
     * With a non-empty stack, only cancel-type solutions owned by this row keep the option valid,
     * and any other own solution forbids it. Solutions of other rows are ignored, and no solutions
     * at all allow it. With an empty stack, a saved Unary action allows it only when that action
     * is IGN.
     */
    private boolean isValidForIgnoreRemoveOption(String assocApID) {
    	DependenciesManager dManager = this.getDependenciesManager();
  	    if (!dManager.getLastActionStack(assocApID).isEmpty()) {    		
    		List<ApDependencySolution> solutions = dManager.getLastActions(assocApID);
    		if (solutions == null || solutions.isEmpty()) {
    			return true;    			
    		}
    		for (ApDependencySolution s:solutions) {
    		   	if (s.getDispOwnerVal() == this) {
    		    	switch (s.getResolveTypeVal()) {
 		       			case resolveRemoveConstraintsAndCancelPendingOrderCN :
			    		case resolveCancelPendingOrderForAssociatedProductCN:
			    		case resolveCancelPendingOrderCN :
			    			continue;	
		           		default :
		           			return false;
		       		}
   	
    			}     			
    		}
    		return true;
    	}
  	    PerformedActionTypeTP.PerformedActionType lastAction = dManager.getSavedAction(assocApID);
        if (lastAction != null && DependenciesManager.isBelongToActionsGroup(lastAction, DependenciesManager.ActionsGroup.Unary)) {
        	if (lastAction == PerformedActionTypeTP.IGN) {
    	    	return true;   		
        	}
        	else {
        		return false;
        	}
        }
        return true;	  	
    	
    }
    /*
     * consider the actions, which was performed - if we defines the product to be canceled automatically,
     * this product should not be more active ( should be PENDING)
     */
    public APStatusTP.APStatus calculateProductStatusAccordingToActions() {
    	// Predicts the depending product's status from the last actions, where the first solution
    	// of a known type decides. Remove-constraints-and-cancel gives the previous main item's
    	// final status. A pending-order cancel gives NA. A new order action gives PC, PS or PA for
    	// cease, suspend or resume, or the final status for other types.
    	String assocApID = this.getAssociationRef().getAPId();
    	DependenciesManager dManager = this.getDependenciesManager();
        APStatusTP.APStatus status = this.getDependingItemVal().getFinalStatusVal();
        if (!dManager.getLastActionStack(assocApID).isEmpty()) {
    		
    		List<ApDependencySolution> solutions = dManager.getLastActions(assocApID);
    		
    		// A non-empty stack without solutions gives the item status rather than the final
    		// status.
    		if (solutions == null || solutions.isEmpty()) {
    			return this.getDependingItemVal().getItemStatusVal();
    		}
    		for (ApDependencySolution s:solutions) {
    	
    			
    		   	switch (s.getResolveTypeVal()) {
    		   		case resolveRemoveConstraintsAndCancelPendingOrderCN  :
    		   			ApItem prevMainItem = this.getDependingItemVal().getMainItem().getPreviousItem();
    		   			if (prevMainItem != null) {
    		   				status = prevMainItem.getFinalStatusVal();
    		   			}
    	    			return status;		
    		   		case resolveCancelPendingOrderForAssociatedProductCN:
    		    	case resolveCancelPendingOrderCN :
 	    				status = APStatusTP.NA;
 	    				return status;		
    		   		case resolveCreateOaForAssociatedProductCN :
    		   		case resolveCreateOrderActionCN :
    		   			ActionTypeTP.ActionType type = s.getSelectedOrderActionTypeVal();
    		   			if (OaNameGroup.getInstance().isCeaseOA(type)) {
         			    	return APStatusTP.PC;
         		    	} else if (OaNameGroup.getInstance().isSuspendOA(type)) {
        			    	return APStatusTP.PS;	
     		    		} else if (OaNameGroup.getInstance().isResumeOA(type)) {
            			    	return APStatusTP.PA;	
     		    		}
        			    return status;
        			   	default:
    		       			continue;		
    		    		}
    		}
    	}
        // Without a deciding solution, an ordered main item whose order action is CE gives PC, and
        // one whose order action is SU gives PS.
        if (this.getDependingItemVal().getMainItem().getVersionStateExt() == APStateTP.OR)
        {
        	ApItem newSub = this.getDependingItemVal().getMainItem();
    		OmOrderAction oa = newSub.getOrderActionVal(); 
    	    ActionTypeTP.ActionType type = oa.getOrderTypeNameVal();
    		if (type == ActionTypeTP.CE) {
    	    	return APStatusTP.PC;
    	    } else if (type == ActionTypeTP.SU) {
    			return APStatusTP.PS;	
    		}

    	}
    	// A product without a currently assigned item is reported as PA.
    	if (ApController.getCurrentlyAssignedItem(this.getDependingItemVal().getMainItem().getAPId(), new ErrorCodeHolder()) == null) {
    		status = APStatusTP.PA;
    	}
    	return status;    
    }

    /**
     * Equality by removed and depending item ids. It returns a boolean and does not implement
     * Comparable ordering.
     */
    public boolean compareTo(DisplayDependingComponent dp) { 
   		return (this.getRemovedItemVal().getAPId().equals(dp.getRemovedItemVal().getAPId())) && 
   		      (this.getDependingItemVal().getAPId().equals(dp.getDependingItemVal().getAPId()));
    }

    /**
     * True when the last actions include a remove-reference solution, or otherwise when the saved
     * action is REM. Without an association the result is false.
     */
    public boolean isRemoved() { 
    	String associationApID = this.getAssociationRef() == null ? null : this.getAssociationRef().getAPId();
    	if (associationApID == null) {
    		return false; 
    	}
    	DependenciesManager dManager = this.getDependenciesManager();
    	if (!dManager.getLastActionStack(associationApID).isEmpty()) {    		
    		List<ApDependencySolution> solutions = dManager.getLastActions(associationApID);
    		if (solutions != null && !solutions.isEmpty()) {
    			for (ApDependencySolution s:solutions) {
    			   	switch (s.getResolveTypeVal()) {
 		       			case resolveRemoveReferenceCN :
			    			return true;
		           		default:
		           			continue;
		       		}
   	
    			}     
    		    return false;
    		}
    	}
    	if (this.getLastSavedAction() != null && this.getLastSavedAction() == PerformedActionTypeTP.REM) {
           return true;    		
    	}
    	
    	return false;
    }
    /**
     * Plain field setter; onCreate's default also goes through here.
     */
    protected void setIsSolutionForMove(boolean SolutionForMove) {
    	isSolutionForMove = SolutionForMove;
    }
    protected boolean getIsSolutionForMove() {
    	return isSolutionForMove;
    }
    /**
     * Example: for a change-of-ownership order action on a mandatory AS relation, the entry built
     * from CE, a comma and its decoded text is removed, matching the code,description form of the
     * valid types.
     */
    protected void filterOutValidCodesByOaType(List actionTypes) {
    	ActionTypeTP.ActionType oaType = getRemovalOrderAction().getOrderTypeNameVal();
    	if (OaNameGroup.getInstance().isChangeOwnershipOA(oaType) && getAssociationRef().getRelationVal().getIsMandatoryVal() == BooleanValTP.TRUE 
    	    && this.getRefTypeVal() == APTabNameTP.AS) {
    		    		actionTypes.remove(ActionTypeTP.CE + "," + ApController.getDecodeByValidValue(ActionTypeTP.CE));
    	} 
    }
}
