/*
 * Declares the remote business methods of the IOmsServices EJB, which a client reaches through the
 * object returned by IOmsServicesHome.create(). Every method takes an ApplicationContext and an
 * OrderingContext first and a MaskInfo last, with one request object between them; the one
 * exception is searchNegotiatedOffersAndProducts, which takes selection criteria, search info and
 * pagination instead. Every method declares RemoteException, as javax.ejb.EJBObject requires of
 * remote methods, so callers handle transport failure on top of the checked business exceptions.
 * Eleven methods declare EntityLockedException and four declare DataNotFoundException, and no
 * method declares both.
 */
package mellano.oms.cih.beans;

import com.mellano.cih.common.core.MaskInfo;
import com.mellano.cih.common.core.PaginationInfo;
import com.mellano.cih.common.core.sn.ApplicationContext;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.DataNotFoundException;
import com.mellano.cih.exception.IllegalEntityStateException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.exception.UnauthorizedAccessException;
import com.mellano.cih.services.assignedproduct.lib.AvailableProductsForAssignedOfferInput;
import com.mellano.cih.services.assignedproduct.lib.AvailableProductsForAssignedOfferOutput;
import com.mellano.cih.services.oms.exceptions.ConsumerOutOfSyncException;
import com.mellano.cih.services.oms.exceptions.EntityLockedException;
import com.mellano.cih.services.oms.exceptions.IllegalNavigationException;
import com.mellano.cih.services.oms.exceptions.OperationTimedOutException;
import com.mellano.cih.services.oms.lib.CloseStepInput;
import com.mellano.cih.services.oms.lib.CloseStepOutput;
import com.mellano.cih.services.oms.lib.CreateOMSSessionRequest;
import com.mellano.cih.services.oms.lib.CreateOMSSessionResponse;
import com.mellano.cih.services.oms.lib.CurrentStepInput;
import com.mellano.cih.services.oms.lib.CurrentStepOutput;
import com.mellano.cih.services.oms.lib.LoginRequest;
import com.mellano.cih.services.oms.lib.LoginResponse;
import com.mellano.cih.services.oms.lib.LogoutRequest;
import com.mellano.cih.services.oms.lib.LogoutResponse;
import com.mellano.cih.services.oms.lib.NextStepInput;
import com.mellano.cih.services.oms.lib.NextStepOutput;
import com.mellano.cih.services.oms.lib.PreviousStepInput;
import com.mellano.cih.services.oms.lib.PreviousStepOutput;
import com.mellano.cih.services.oms.lib.ResumeOrderInput;
import com.mellano.cih.services.oms.lib.ResumeOrderOutput;
import com.mellano.cih.services.oms.lib.SaveOrderInput;
import com.mellano.cih.services.oms.lib.SaveOrderOutput;
import com.mellano.cih.services.oms.lib.SaveStepDataInput;
import com.mellano.cih.services.oms.lib.SaveStepDataOutput;
import com.mellano.cih.services.oms.lib.SearchInfo;
import com.mellano.cih.services.oms.lib.SelectionCriteria;
import com.mellano.cih.services.oms.lib.StartOrderInput;
import com.mellano.cih.services.oms.lib.StartOrderOutput;
import com.mellano.cih.services.order.lib.CancelOrderFromProcessInput;
import com.mellano.cih.services.order.lib.CancelOrderFromProcessOutput;
import com.mellano.cih.services.orderaction.lib.AmendOrderActionFromProcessInput;
import com.mellano.cih.services.orderaction.lib.AmendOrderActionFromProcessOutput;
import com.mellano.cih.services.orderaction.lib.WithdrawAmendOrderActionFromProcessInput;
import com.mellano.cih.services.orderaction.lib.WithdrawAmendOrderActionFromProcessOutput;
import com.mellano.cih.services.orderingactivities.lib.CompatibilityRulesInput;
import com.mellano.cih.services.orderingactivities.lib.CompatibilityRulesOutput;
import com.mellano.cih.services.orderingactivities.lib.InitialProductConfigurationInput;
import com.mellano.cih.services.orderingactivities.lib.InitialProductConfigurationOutput;
import com.mellano.cih.services.orderingactivities.lib.QuoteInput;
import com.mellano.cih.services.orderingactivities.lib.QuoteOutput;
import com.mellano.cih.services.orderingactivities.lib.SearchNegotiatedOffersAndProductsOutput;
import com.mellano.cih.services.orderpool.lib.OrderPoolOperationsInput;
import com.mellano.cih.services.orderpool.lib.OrderPoolOperationsOutput;
import com.mellano.cih.services.processmanager.lib.RelinquishOrderFromProcessInput;
import com.mellano.cih.services.processmanager.lib.RelinquishOrderFromProcessOutput;
import com.mellano.cih.services.processmanager.lib.ReturnToStageInput;
import com.mellano.cih.services.processmanager.lib.ReturnToStageOutput;
import com.mellano.cih.services.processmanager.lib.ReturnToStepByLogicalNameInput;
import com.mellano.cih.services.processmanager.lib.ReturnToStepByLogicalNameOutput;
import com.mellano.cih.services.processmanager.lib.WithdrawCancelOrderFromProcessInput;
import com.mellano.cih.services.processmanager.lib.WithdrawCancelOrderFromProcessOutput;
import java.rmi.RemoteException;

/**
 * Remote interface of the IOmsServices bean: its business methods.
 */
public interface IOmsServices extends javax.ejb.EJBObject {
  /**
   * Declares CihBaseException as its only business exception, without the InvalidUsageException
   * that login and logout declare.
   */
  CreateOMSSessionResponse createOMSSession(ApplicationContext applicationContext, OrderingContext ctx, CreateOMSSessionRequest parameter, MaskInfo mask) throws CihBaseException, RemoteException;

  /**
   * Takes a LoginRequest and returns a LoginResponse, unlike IOmsStatelessServices.login, which
   * takes the user name and password as plain Strings and returns a String; InvalidUsageException
   * is its only business exception.
   */
  LoginResponse login(ApplicationContext applicationContext, OrderingContext ctx, LoginRequest parameter, MaskInfo mask) throws InvalidUsageException, RemoteException;

  /**
   * Mirrors login in shape: a LogoutRequest in, a LogoutResponse out, and InvalidUsageException as
   * the only business exception besides RemoteException.
   */
  LogoutResponse logout(ApplicationContext applicationContext, OrderingContext ctx, LogoutRequest parameter, MaskInfo mask) throws InvalidUsageException, RemoteException;

  /**
   * Declares the widest exception set in this interface, seven counting RemoteException;
   * OperationTimedOutException and UnauthorizedAccessException appear only here and on
   * getCurrentStep, so callers of the other step methods never receive them as checked exceptions.
   */
  NextStepOutput getNextStep(ApplicationContext applicationContext, OrderingContext ctx, NextStepInput parameter, MaskInfo mask) throws InvalidUsageException, CihBaseException, EntityLockedException, OperationTimedOutException, UnauthorizedAccessException, ConsumerOutOfSyncException, RemoteException;

  /**
   * Shares its four business exceptions with closeStep and saveOrder: InvalidUsageException,
   * CihBaseException, EntityLockedException and ConsumerOutOfSyncException.
   */
  SaveStepDataOutput saveStepData(ApplicationContext applicationContext, OrderingContext ctx, SaveStepDataInput parameter, MaskInfo mask) throws InvalidUsageException, CihBaseException, EntityLockedException, ConsumerOutOfSyncException, RemoteException;

  /**
   * Declares the same exceptions as saveStepData, so one error handler can serve both calls
   * unchanged.
   */
  CloseStepOutput closeStep(ApplicationContext applicationContext, OrderingContext ctx, CloseStepInput parameter, MaskInfo mask) throws InvalidUsageException, CihBaseException, EntityLockedException, ConsumerOutOfSyncException, RemoteException;

  /**
   * The only method in either interface that declares IllegalNavigationException, so this is the
   * one step call whose caller must handle that case; it also keeps ConsumerOutOfSyncException,
   * which getCurrentStep lacks.
   */
  PreviousStepOutput getPreviousStep(ApplicationContext applicationContext, OrderingContext ctx, PreviousStepInput parameter, MaskInfo mask) throws InvalidUsageException, CihBaseException, EntityLockedException, IllegalNavigationException, ConsumerOutOfSyncException, RemoteException;

  /**
   * Like getNextStep but without ConsumerOutOfSyncException; of the five step methods it is the
   * only one that cannot report that condition as a checked exception.
   */
  CurrentStepOutput getCurrentStep(ApplicationContext applicationContext, OrderingContext ctx, CurrentStepInput parameter, MaskInfo mask) throws InvalidUsageException, CihBaseException, EntityLockedException, OperationTimedOutException, UnauthorizedAccessException, RemoteException;

  /**
   * First of three calls, with getQuote and checkCompatibilityRules, whose types come from the
   * orderingactivities package and which share one exception set: InvalidUsageException,
   * DataNotFoundException and CihBaseException, with no lock-related exception.
   */
  InitialProductConfigurationOutput getInitialProductConfiguration(ApplicationContext applicationContext, OrderingContext ctx, InitialProductConfigurationInput input, MaskInfo mask) throws InvalidUsageException, DataNotFoundException, CihBaseException, RemoteException;

  QuoteOutput getQuote(ApplicationContext applicationContext, OrderingContext ctx, QuoteInput input, MaskInfo mask) throws InvalidUsageException, DataNotFoundException, CihBaseException, RemoteException;

  /**
   * Last of the three orderingactivities calls; its declared exceptions match the other two
   * exactly, so the three can share one error handler.
   */
  CompatibilityRulesOutput checkCompatibilityRules(ApplicationContext applicationContext, OrderingContext ctx, CompatibilityRulesInput input, MaskInfo mask) throws InvalidUsageException, DataNotFoundException, CihBaseException, RemoteException;

  /**
   * Its request and result types come from the assignedproduct package rather than oms.lib or
   * orderingactivities, and it declares only CihBaseException beyond RemoteException.
   */
  AvailableProductsForAssignedOfferOutput getAvailableProductsForAssignedOffer(ApplicationContext applicationContext, OrderingContext ctx, AvailableProductsForAssignedOfferInput parameter, MaskInfo mask) throws CihBaseException, RemoteException;

  /**
   * Declares the same three business exceptions as the orderingactivities calls,
   * DataNotFoundException included, but no EntityLockedException, unlike saveOrder and
   * resumeOrder.
   */
  StartOrderOutput startOrder(ApplicationContext applicationContext, OrderingContext ctx, StartOrderInput input, MaskInfo mask) throws InvalidUsageException, DataNotFoundException, CihBaseException, RemoteException;

  /**
   * The only method here without a single request object: selection criteria, search info and
   * PaginationInfo are passed separately, the same shape the sixteen search methods of
   * IOmsStatelessServices use, and the mask parameter is named maskInfo.
   */
  SearchNegotiatedOffersAndProductsOutput searchNegotiatedOffersAndProducts(ApplicationContext applicationContext, OrderingContext ctx, SelectionCriteria selectionCriteria, SearchInfo searchInfo, PaginationInfo pagInfo, MaskInfo maskInfo) throws CihBaseException, RemoteException;

  /**
   * Declares ConsumerOutOfSyncException like the step methods, whereas resumeOrder declares
   * IllegalEntityStateException in that place.
   */
  SaveOrderOutput saveOrder(ApplicationContext applicationContext, OrderingContext ctx, SaveOrderInput input, MaskInfo mask) throws InvalidUsageException, CihBaseException, EntityLockedException, ConsumerOutOfSyncException, RemoteException;

  /**
   * The only method in this interface declaring IllegalEntityStateException; it shares
   * EntityLockedException with saveOrder but not ConsumerOutOfSyncException.
   */
  ResumeOrderOutput resumeOrder(ApplicationContext applicationContext, OrderingContext ctx, ResumeOrderInput parameter, MaskInfo mask) throws InvalidUsageException, CihBaseException, EntityLockedException, IllegalEntityStateException, RemoteException;

  /**
   * Counterpart to IOmsStatelessServices.cancelOrder, whose types also come from the order
   * package; this one declares EntityLockedException, while that one declares
   * IllegalEntityStateException instead.
   */
  CancelOrderFromProcessOutput cancelOrderFromProcess(ApplicationContext applicationContext, OrderingContext ctx, CancelOrderFromProcessInput input, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException, EntityLockedException, RemoteException;

  /**
   * Declares no InvalidUsageException, unlike its neighbours cancelOrderFromProcess and
   * returnToStage; its types come from processmanager, whereas
   * IOmsStatelessServices.relinquishOrder uses types from the order package.
   */
  RelinquishOrderFromProcessOutput relinquishOrderFromProcess(ApplicationContext applicationContext, OrderingContext ctx, RelinquishOrderFromProcessInput input, MaskInfo mask) throws CihBaseException, EntityLockedException, RemoteException;

  /**
   * Shares its exception set with returnToStepByLogicalName and cancelOrderFromProcess:
   * InvalidUsageException, CihBaseException and EntityLockedException.
   */
  ReturnToStageOutput returnToStage(ApplicationContext applicationContext, OrderingContext ctx, ReturnToStageInput returnToStageInput, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException, EntityLockedException, RemoteException;

  /**
   * Its input and output types come from processmanager, like those of returnToStage and
   * relinquishOrderFromProcess.
   */
  ReturnToStepByLogicalNameOutput returnToStepByLogicalName(ApplicationContext applicationContext, OrderingContext ctx, ReturnToStepByLogicalNameInput returnToStepByLogicalNameInput, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException, EntityLockedException, RemoteException;

  /**
   * One of three methods here, with checkOutAndActivateAssignments and completeManually, that take
   * and return the OrderPoolOperations types also used by eight methods of IOmsStatelessServices;
   * all three declare only InvalidUsageException and CihBaseException as business exceptions.
   */
  OrderPoolOperationsOutput activateAssignments(ApplicationContext applicationContext, OrderingContext ctx, OrderPoolOperationsInput input, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException, RemoteException;

  OrderPoolOperationsOutput checkOutAndActivateAssignments(ApplicationContext applicationContext, OrderingContext ctx, OrderPoolOperationsInput input, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException, RemoteException;

  /**
   * Its types come from processmanager, while cancelOrderFromProcess, the cancel call it pairs
   * with by name, uses types from the order package.
   */
  WithdrawCancelOrderFromProcessOutput withdrawCancelOrderFromProcess(ApplicationContext applicationContext, OrderingContext ctx, WithdrawCancelOrderFromProcessInput input, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException, RemoteException;

  /**
   * Uses orderaction types, as does withdrawAmendOrderActionFromProcess; neither declares
   * EntityLockedException.
   */
  AmendOrderActionFromProcessOutput amendOrderActionFromProcess(ApplicationContext applicationContext, OrderingContext ctx, AmendOrderActionFromProcessInput input, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException, RemoteException;

  WithdrawAmendOrderActionFromProcessOutput withdrawAmendOrderActionFromProcess(ApplicationContext applicationContext, OrderingContext ctx, WithdrawAmendOrderActionFromProcessInput input, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException, RemoteException;

  /**
   * Same signature as activateAssignments apart from the name, so one OrderPoolOperationsInput
   * type carries the requests of three different operations here.
   */
  OrderPoolOperationsOutput completeManually(ApplicationContext applicationContext, OrderingContext ctx, OrderPoolOperationsInput input, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException, RemoteException;
}
