/*
 * Declares the remote business methods of the IOmsStatelessServices EJB, obtained through
 * IOmsStatelessServicesHome.create(). Every method takes an ApplicationContext and an
 * OrderingContext first and declares InvalidUsageException, CihBaseException and RemoteException;
 * only four add anything, DataNotFoundException on retrieveOrderAction and
 * IllegalEntityStateException on updateOrderAction, updateOrderDetails and cancelOrder. Sixteen
 * methods share one search shape, taking SelectionCriteria, SearchInfo, PaginationInfo and
 * MaskInfo after the two contexts. No method here declares EntityLockedException, which sets this
 * interface apart from IOmsServices, where eleven methods do.
 */
package mellano.oms.cih.beans;

import com.mellano.cih.common.core.CihFilterInfo;
import com.mellano.cih.common.core.CihSortInfo;
import com.mellano.cih.common.core.MaskInfo;
import com.mellano.cih.common.core.PaginationInfo;
import com.mellano.cih.common.core.sn.ApplicationContext;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.DataNotFoundException;
import com.mellano.cih.exception.IllegalEntityStateException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductsForRetrieveAvailableActions;
import com.mellano.cih.services.assignedproduct.lib.CheckEligibilityRulesInput;
import com.mellano.cih.services.assignedproduct.lib.CheckEligibilityRulesOutput;
import com.mellano.cih.services.assignedproduct.lib.RetrieveAssignedProductHierarchyInput;
import com.mellano.cih.services.assignedproduct.lib.RetrieveAssignedProductInput;
import com.mellano.cih.services.assignedproduct.lib.RetrieveAssignedProductOutput;
import com.mellano.cih.services.assignedproduct.lib.RetrieveAssignedProductVersionDifferencesInput;
import com.mellano.cih.services.assignedproduct.lib.RetrieveAssignedProductVersionDifferencesOutput;
import com.mellano.cih.services.assignedproduct.lib.SearchAssignedProductOutput;
import com.mellano.cih.services.assignedproduct.lib.SearchAssignedProductVersionsOutput;
import com.mellano.cih.services.oms.lib.AllBasicOrderingCatalogProductsInput;
import com.mellano.cih.services.oms.lib.AllBasicOrderingCatalogProductsOutput;
import com.mellano.cih.services.oms.lib.AllOrderingAttributeDataTypesInput;
import com.mellano.cih.services.oms.lib.AllOrderingAttributeDataTypesOutput;
import com.mellano.cih.services.oms.lib.BasicOrderingCatalogProductInput;
import com.mellano.cih.services.oms.lib.BasicOrderingCatalogProductOutput;
import com.mellano.cih.services.oms.lib.DomainValidValuesInput;
import com.mellano.cih.services.oms.lib.DomainValidValuesOutput;
import com.mellano.cih.services.oms.lib.GlobalParametersOutput;
import com.mellano.cih.services.oms.lib.OrderingAttributeDataTypeInput;
import com.mellano.cih.services.oms.lib.OrderingAttributeDataTypeOutput;
import com.mellano.cih.services.oms.lib.PredefinedMasksInput;
import com.mellano.cih.services.oms.lib.PredefinedMasksOutput;
import com.mellano.cih.services.oms.lib.RetrieveAssignedProductHierarchyOutput;
import com.mellano.cih.services.oms.lib.RetrieveAvailableActionsForAssignedProductOutput;
import com.mellano.cih.services.oms.lib.RetrieveCustomerInput;
import com.mellano.cih.services.oms.lib.RetrieveCustomerOutput;
import com.mellano.cih.services.oms.lib.SavedSearch;
import com.mellano.cih.services.oms.lib.SearchInfo;
import com.mellano.cih.services.oms.lib.SearchOrderOutput;
import com.mellano.cih.services.oms.lib.SelectionCriteria;
import com.mellano.cih.services.order.lib.CancelOrderInput;
import com.mellano.cih.services.order.lib.CancelOrderOutput;
import com.mellano.cih.services.order.lib.RelinquishOrderInput;
import com.mellano.cih.services.order.lib.RelinquishOrderOutput;
import com.mellano.cih.services.order.lib.RetrieveOrderInput;
import com.mellano.cih.services.order.lib.RetrieveOrderOutput;
import com.mellano.cih.services.order.lib.RetrieveOrderSummaryInput;
import com.mellano.cih.services.order.lib.RetrieveOrderSummaryOutput;
import com.mellano.cih.services.order.lib.TakeOverOrderInput;
import com.mellano.cih.services.order.lib.TakeOverOrderOutput;
import com.mellano.cih.services.order.lib.UpdateOrderDetailsInput;
import com.mellano.cih.services.order.lib.UpdateOrderDetailsOutput;
import com.mellano.cih.services.order.lib.ValidateCancelOrderInput;
import com.mellano.cih.services.order.lib.ValidateCancelOrderOutput;
import com.mellano.cih.services.order.lib.WithdrawCancelOrderInput;
import com.mellano.cih.services.order.lib.WithdrawCancelOrderOutput;
import com.mellano.cih.services.orderaction.lib.AmendOrderActionInput;
import com.mellano.cih.services.orderaction.lib.AmendOrderActionOutput;
import com.mellano.cih.services.orderaction.lib.GetOrderActionDueDateInput;
import com.mellano.cih.services.orderaction.lib.GetOrderActionDueDateOutput;
import com.mellano.cih.services.orderaction.lib.RetrieveOrderActionActivitiesInfoOutput;
import com.mellano.cih.services.orderaction.lib.RetrieveOrderActionInput;
import com.mellano.cih.services.orderaction.lib.RetrieveOrderActionOutput;
import com.mellano.cih.services.orderaction.lib.UpdateOrderActionInput;
import com.mellano.cih.services.orderaction.lib.UpdateOrderActionOutput;
import com.mellano.cih.services.orderaction.lib.WithdrawAmendOrderActionInput;
import com.mellano.cih.services.orderaction.lib.WithdrawAmendOrderActionOutput;
import com.mellano.cih.services.orderpool.lib.EmployeesByTeamOutput;
import com.mellano.cih.services.orderpool.lib.OrderPoolOperationsInput;
import com.mellano.cih.services.orderpool.lib.OrderPoolOperationsOutput;
import com.mellano.cih.services.orderpool.lib.OrderPoolSearchOutput;
import com.mellano.cih.services.orderpool.lib.SelectTeamForReassignOutput;
import com.mellano.cih.services.orderpool.lib.UserAllTeamsOutput;
import com.mellano.cih.services.orderpool.lib.UserDefaultTeamsOutput;
import com.mellano.cih.services.orderpool.lib.UserTeamsInput;
import com.mellano.cih.services.orderpool.lib.XmlContentInput;
import com.mellano.cih.services.orderpool.lib.XmlContentOutput;
import java.rmi.RemoteException;

/**
 * Remote interface of the IOmsStatelessServices bean: its business methods.
 */
public interface IOmsStatelessServices extends javax.ejb.EJBObject {
  /**
   * First of four catalog lookups that take a single params object and no MaskInfo; the All
   * variants and the single variants come in pairs for ordering attribute data types and for basic
   * catalog products.
   */
  AllOrderingAttributeDataTypesOutput retrieveAllOrderingAttributeDataTypes(ApplicationContext applicationContext, OrderingContext ctx, AllOrderingAttributeDataTypesInput params) throws InvalidUsageException, CihBaseException, RemoteException;

  /**
   * Single-item counterpart of retrieveAllOrderingAttributeDataTypes; both declare only this
   * interface's baseline exceptions.
   */
  OrderingAttributeDataTypeOutput retrieveOrderingAttributeDataType(ApplicationContext applicationContext, OrderingContext ctx, OrderingAttributeDataTypeInput params) throws InvalidUsageException, CihBaseException, RemoteException;

  /**
   * Same params-only shape as the attribute data type lookups, with no MaskInfo argument.
   */
  AllBasicOrderingCatalogProductsOutput retrieveAllBasicOrderingCatalogProducts(ApplicationContext applicationContext, OrderingContext ctx, AllBasicOrderingCatalogProductsInput params) throws InvalidUsageException, CihBaseException, RemoteException;

  /**
   * Single-item counterpart of retrieveAllBasicOrderingCatalogProducts, with the same exceptions.
   */
  BasicOrderingCatalogProductOutput retrieveBasicOrderingCatalogProduct(ApplicationContext applicationContext, OrderingContext ctx, BasicOrderingCatalogProductInput params) throws InvalidUsageException, CihBaseException, RemoteException;

  /**
   * First of the sixteen search-shaped methods; criteria, search info and pagination come as
   * separate arguments rather than wrapped in one input object, so a caller builds each on its
   * own.
   */
  SearchOrderOutput searchOrder(ApplicationContext applicationContext, OrderingContext ctx, SelectionCriteria selectionCriteria, SearchInfo searchInfo, PaginationInfo paginationInfo, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException, RemoteException;

  /**
   * Takes PaginationInfo but no MaskInfo, the only method here with that combination; its input
   * type comes from assignedproduct while its output type comes from oms.lib.
   */
  RetrieveAssignedProductHierarchyOutput retrieveAssignedProductHierarchy(ApplicationContext applicationContext, OrderingContext ctx, RetrieveAssignedProductHierarchyInput retrieveAssignedProductHierarchyInput, PaginationInfo paginationInfo) throws InvalidUsageException, CihBaseException, RemoteException;

  /**
   * Takes a single AssignedProductsForRetrieveAvailableActions object, with no MaskInfo, and
   * returns an output type from oms.lib.
   */
  RetrieveAvailableActionsForAssignedProductOutput retrieveAvailableActionsForAssignedProduct(ApplicationContext applicationContext, OrderingContext ctx, AssignedProductsForRetrieveAvailableActions assignedProductsForRetrieveAvailableActions) throws InvalidUsageException, CihBaseException, RemoteException;

  /**
   * Search-shaped like searchOrder; the result type SearchAssignedProductOutput carries the same
   * name as the method itself.
   */
  SearchAssignedProductOutput searchAssignedProductOutput(ApplicationContext applicationContext, OrderingContext ctx, SelectionCriteria selectionCriteria, SearchInfo searchInfo, PaginationInfo paginationInfo, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException, RemoteException;

  /**
   * First of four saved-search methods, all returning a SavedSearch array; this one and
   * deleteSearch take only a SearchInfo after the two contexts.
   */
  SavedSearch[] getSavedSearchesNames(ApplicationContext applicationContext, OrderingContext ctx, SearchInfo searchInfo) throws InvalidUsageException, CihBaseException, RemoteException;

  /**
   * Returns a SavedSearch array rather than void, the same result type as getSavedSearchesNames.
   */
  SavedSearch[] deleteSearch(ApplicationContext applicationContext, OrderingContext ctx, SearchInfo searchInfo) throws InvalidUsageException, CihBaseException, RemoteException;

  /**
   * Takes filters and sorts as CihFilterInfo and CihSortInfo arrays plus a SavedSearch object; its
   * last parameter is named saveSearch, the same as the method.
   */
  SavedSearch[] saveSearch(ApplicationContext applicationContext, OrderingContext ctx, SearchInfo searchInfo, CihFilterInfo[] filterInfo, CihSortInfo[] sortInfo, SavedSearch saveSearch) throws InvalidUsageException, CihBaseException, RemoteException;

  /**
   * Has exactly the same parameter list as saveSearch, so only the method name tells the two
   * requests apart.
   */
  SavedSearch[] editSearch(ApplicationContext applicationContext, OrderingContext ctx, SearchInfo searchInfo, CihFilterInfo[] filterInfo, CihSortInfo[] sortInfo, SavedSearch saveSearch) throws InvalidUsageException, CihBaseException, RemoteException;

  /**
   * Params-only like the catalog lookups: it takes no MaskInfo, although its types are
   * PredefinedMasksInput and PredefinedMasksOutput.
   */
  PredefinedMasksOutput setPredefinedMasksService(ApplicationContext applicationContext, OrderingContext ctx, PredefinedMasksInput params) throws InvalidUsageException, CihBaseException, RemoteException;

  /**
   * Returns a SelectionCriteria, the type the search-shaped methods accept, built from a
   * SearchInfo alone.
   */
  SelectionCriteria getSelectionCriteria(ApplicationContext applicationContext, OrderingContext ctx, SearchInfo searchInfo) throws InvalidUsageException, CihBaseException, RemoteException;

  /**
   * Takes the user name and password as two plain Strings and returns a String, with no request
   * object and no mask, unlike IOmsServices.login, which takes a LoginRequest and returns a
   * LoginResponse.
   */
  String login(ApplicationContext applicationContext, OrderingContext ctx, String userName, String password) throws InvalidUsageException, CihBaseException, RemoteException;

  /**
   * The only method in this interface that declares DataNotFoundException, so it is the one lookup
   * whose caller must handle that case as a checked exception.
   */
  RetrieveOrderActionOutput retrieveOrderAction(ApplicationContext applicationContext, OrderingContext ctx, RetrieveOrderActionInput input, MaskInfo mask) throws InvalidUsageException, DataNotFoundException, CihBaseException, RemoteException;

  /**
   * Unlike retrieveOrderAction, declares no DataNotFoundException; its types come from the order
   * package.
   */
  RetrieveOrderOutput retrieveOrder(ApplicationContext applicationContext, OrderingContext ctx, RetrieveOrderInput input, MaskInfo mask) throws InvalidUsageException, CihBaseException, RemoteException;

  /**
   * One of three methods here declaring IllegalEntityStateException, with updateOrderDetails and
   * cancelOrder.
   */
  UpdateOrderActionOutput updateOrderAction(ApplicationContext applicationContext, OrderingContext ctx, UpdateOrderActionInput input, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException, IllegalEntityStateException, RemoteException;

  /**
   * Same exception set as updateOrderAction, but its types come from the order package rather than
   * orderaction.
   */
  UpdateOrderDetailsOutput updateOrderDetails(ApplicationContext applicationContext, OrderingContext ctx, UpdateOrderDetailsInput input, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException, IllegalEntityStateException, RemoteException;

  /**
   * The only method here with no request object at all: after the two contexts it takes just a
   * MaskInfo.
   */
  GlobalParametersOutput retrieveGlobalParams(ApplicationContext applicationContext, OrderingContext ctx, MaskInfo mask) throws InvalidUsageException, CihBaseException, RemoteException;

  /**
   * Its request parameter is named request rather than input, and its types come from the
   * assignedproduct package.
   */
  CheckEligibilityRulesOutput checkEligibilityRules(ApplicationContext applicationContext, OrderingContext ctx, CheckEligibilityRulesInput request, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException, RemoteException;

  /**
   * Counterpart to IOmsServices.cancelOrderFromProcess; this one declares
   * IllegalEntityStateException and that one EntityLockedException, so a caller switching between
   * them needs different handlers.
   */
  CancelOrderOutput cancelOrder(ApplicationContext applicationContext, OrderingContext ctx, CancelOrderInput input, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException, IllegalEntityStateException, RemoteException;

  /**
   * Shares the order package with cancelOrder but declares no IllegalEntityStateException.
   */
  ValidateCancelOrderOutput validateCancelOrder(ApplicationContext applicationContext, OrderingContext ctx, ValidateCancelOrderInput input, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException, RemoteException;

  /**
   * Declares only the baseline exceptions; its types come from the order package, as do those of
   * relinquishOrder.
   */
  TakeOverOrderOutput takeOverOrder(ApplicationContext applicationContext, OrderingContext ctx, TakeOverOrderInput input, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException, RemoteException;

  /**
   * Counterpart to IOmsServices.relinquishOrderFromProcess, which uses processmanager types and
   * does not declare InvalidUsageException, while this one does.
   */
  RelinquishOrderOutput relinquishOrder(ApplicationContext applicationContext, OrderingContext ctx, RelinquishOrderInput input, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException, RemoteException;

  /**
   * Names its context orderingContext rather than ctx, as do retrieveCustomer,
   * retrieveAssignedProductVersionDifferences and searchAssignedProductVersion; the type is the
   * same OrderingContext.
   */
  RetrieveAssignedProductOutput retrieveAssignedProduct(ApplicationContext applicationContext, OrderingContext orderingContext, RetrieveAssignedProductInput retrieveAssignedProductInput, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException, RemoteException;

  /**
   * Takes a DomainValidValuesInput and no MaskInfo.
   */
  DomainValidValuesOutput getValidValuesForDomain(ApplicationContext applicationContext, OrderingContext ctx, DomainValidValuesInput input) throws InvalidUsageException, CihBaseException, RemoteException;

  /**
   * Shares UserTeamsInput with getAllTeams but returns UserDefaultTeamsOutput rather than
   * UserAllTeamsOutput.
   */
  UserDefaultTeamsOutput getDefaultTeams(ApplicationContext applicationContext, OrderingContext ctx, UserTeamsInput input, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException, RemoteException;

  /**
   * One of three methods returning UserAllTeamsOutput; the other two, getAllTeamsSearch and
   * getAllSupervisedTeamsSearch, take the search-shaped arguments instead of a UserTeamsInput.
   */
  UserAllTeamsOutput getAllTeams(ApplicationContext applicationContext, OrderingContext ctx, UserTeamsInput input, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException, RemoteException;

  UserAllTeamsOutput getAllTeamsSearch(ApplicationContext applicationContext, OrderingContext ctx, SelectionCriteria selectionCriteria, SearchInfo searchInfo, PaginationInfo pagInfo, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException, RemoteException;

  /**
   * Search-shaped, returning EmployeesByTeamOutput from the orderpool package.
   */
  EmployeesByTeamOutput searchAllEmployeesInTeam(ApplicationContext applicationContext, OrderingContext ctx, SelectionCriteria selectionCriteria, SearchInfo searchInfo, PaginationInfo pagInfo, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException, RemoteException;

  /**
   * First of eight methods here that take an OrderPoolOperationsInput and return an
   * OrderPoolOperationsOutput with identical parameter lists; IOmsServices adds three more, so
   * only the method name selects the operation.
   */
  OrderPoolOperationsOutput checkOutAssignments(ApplicationContext applicationContext, OrderingContext ctx, OrderPoolOperationsInput input, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException, RemoteException;

  OrderPoolOperationsOutput checkOutAssignmentsToOther(ApplicationContext applicationContext, OrderingContext ctx, OrderPoolOperationsInput input, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException, RemoteException;

  OrderPoolOperationsOutput checkInAssignments(ApplicationContext applicationContext, OrderingContext ctx, OrderPoolOperationsInput input, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException, RemoteException;

  /**
   * Same signature as checkInAssignments; the declared contract marks the forced variant apart
   * only by its name.
   */
  OrderPoolOperationsOutput forceCheckInAssignments(ApplicationContext applicationContext, OrderingContext ctx, OrderPoolOperationsInput input, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException, RemoteException;

  OrderPoolOperationsOutput reassignAssignments(ApplicationContext applicationContext, OrderingContext ctx, OrderPoolOperationsInput input, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException, RemoteException;

  /**
   * Shares OrderPoolOperationsInput with reassignAssignments; compare searchTeamForReassignment,
   * which returns a SelectTeamForReassignOutput.
   */
  OrderPoolOperationsOutput reassignToTeamAssignments(ApplicationContext applicationContext, OrderingContext ctx, OrderPoolOperationsInput input, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException, RemoteException;

  OrderPoolOperationsOutput acknowledgeNotifications(ApplicationContext applicationContext, OrderingContext ctx, OrderPoolOperationsInput input, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException, RemoteException;

  /**
   * Last of the eight OrderPoolOperations methods here; like the rest it declares only the
   * baseline exceptions.
   */
  OrderPoolOperationsOutput resendActivity(ApplicationContext applicationContext, OrderingContext ctx, OrderPoolOperationsInput input, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException, RemoteException;

  /**
   * Its types come from orderaction, and unlike retrieveOrderAction it declares no
   * DataNotFoundException.
   */
  GetOrderActionDueDateOutput getOrderActionDueDate(ApplicationContext applicationContext, OrderingContext ctx, GetOrderActionDueDateInput input, MaskInfo mask) throws InvalidUsageException, CihBaseException, RemoteException;

  /**
   * First of eight search-shaped methods returning OrderPoolSearchOutput, all with identical
   * parameter lists, so one set of criteria, search info and pagination fits any of these calls.
   */
  OrderPoolSearchOutput getMyToDoAssignments(ApplicationContext applicationContext, OrderingContext ctx, SelectionCriteria selectionCriteria, SearchInfo searchInfo, PaginationInfo pagInfo, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException, RemoteException;

  OrderPoolSearchOutput getToDoByTeamAssignments(ApplicationContext applicationContext, OrderingContext ctx, SelectionCriteria selectionCriteria, SearchInfo searchInfo, PaginationInfo pagInfo, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException, RemoteException;

  OrderPoolSearchOutput getOwnerAssignments(ApplicationContext applicationContext, OrderingContext ctx, SelectionCriteria selectionCriteria, SearchInfo searchInfo, PaginationInfo pagInfo, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException, RemoteException;

  OrderPoolSearchOutput getOverdueAssignments(ApplicationContext applicationContext, OrderingContext ctx, SelectionCriteria selectionCriteria, SearchInfo searchInfo, PaginationInfo pagInfo, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException, RemoteException;

  OrderPoolSearchOutput getSupervisedAssignments(ApplicationContext applicationContext, OrderingContext ctx, SelectionCriteria selectionCriteria, SearchInfo searchInfo, PaginationInfo pagInfo, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException, RemoteException;

  OrderPoolSearchOutput getOrderPoolExceptions(ApplicationContext applicationContext, OrderingContext ctx, SelectionCriteria selectionCriteria, SearchInfo searchInfo, PaginationInfo pagInfo, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException, RemoteException;

  OrderPoolSearchOutput getGeneralNotifications(ApplicationContext applicationContext, OrderingContext ctx, SelectionCriteria selectionCriteria, SearchInfo searchInfo, PaginationInfo pagInfo, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException, RemoteException;

  /**
   * Last of the eight OrderPoolSearchOutput methods, with the same parameter list as
   * getMyToDoAssignments.
   */
  OrderPoolSearchOutput getCompletedOrCancelledAssignments(ApplicationContext applicationContext, OrderingContext ctx, SelectionCriteria selectionCriteria, SearchInfo searchInfo, PaginationInfo pagInfo, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException, RemoteException;

  /**
   * Search-shaped, returning SelectTeamForReassignOutput rather than the UserAllTeamsOutput that
   * getAllTeamsSearch returns.
   */
  SelectTeamForReassignOutput searchTeamForReassignment(ApplicationContext applicationContext, OrderingContext ctx, SelectionCriteria selectionCriteria, SearchInfo searchInfo, PaginationInfo pagInfo, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException, RemoteException;

  /**
   * Same parameter list and result type as getAllTeamsSearch.
   */
  UserAllTeamsOutput getAllSupervisedTeamsSearch(ApplicationContext applicationContext, OrderingContext ctx, SelectionCriteria selectionCriteria, SearchInfo searchInfo, PaginationInfo pagInfo, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException, RemoteException;

  /**
   * Uses order package types and declares only the baseline exceptions, unlike
   * retrieveOrderAction.
   */
  RetrieveOrderSummaryOutput retrieveOrderSummary(ApplicationContext applicationContext, OrderingContext ctx, RetrieveOrderSummaryInput input, MaskInfo mask) throws InvalidUsageException, CihBaseException, RemoteException;

  /**
   * Its types come from oms.lib; the context parameter is named orderingContext, as in
   * retrieveAssignedProduct.
   */
  RetrieveCustomerOutput retrieveCustomer(ApplicationContext applicationContext, OrderingContext orderingContext, RetrieveCustomerInput input, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException, RemoteException;

  /**
   * Takes XmlContentInput and returns XmlContentOutput, both from the orderpool package.
   */
  XmlContentOutput getXmlContent(ApplicationContext applicationContext, OrderingContext ctx, XmlContentInput input, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException, RemoteException;

  /**
   * Counterpart to IOmsServices.withdrawCancelOrderFromProcess; both declare the same business
   * exceptions, but this one uses order package types and that one processmanager types.
   */
  WithdrawCancelOrderOutput withdrawCancelOrder(ApplicationContext applicationContext, OrderingContext ctx, WithdrawCancelOrderInput input, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException, RemoteException;

  /**
   * Counterpart to IOmsServices.amendOrderActionFromProcess, with the same declared exceptions and
   * types from the same orderaction package.
   */
  AmendOrderActionOutput amendOrderAction(ApplicationContext applicationContext, OrderingContext ctx, AmendOrderActionInput input, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException, RemoteException;

  /**
   * Counterpart to IOmsServices.withdrawAmendOrderActionFromProcess, again with matching
   * exceptions and orderaction types.
   */
  WithdrawAmendOrderActionOutput withdrawAmendOrderAction(ApplicationContext applicationContext, OrderingContext ctx, WithdrawAmendOrderActionInput input, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException, RemoteException;

  /**
   * Takes a single input object and a mask, unlike searchAssignedProductVersion, which uses the
   * search shape; its types come from assignedproduct.
   */
  RetrieveAssignedProductVersionDifferencesOutput retrieveAssignedProductVersionDifferences(ApplicationContext applicationContext, OrderingContext orderingContext, RetrieveAssignedProductVersionDifferencesInput input, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException, RemoteException;

  /**
   * The only retrieve method that takes the search-shaped arguments instead of one input object;
   * its result type comes from orderaction.
   */
  RetrieveOrderActionActivitiesInfoOutput retrieveOrderActionActivitiesInfo(ApplicationContext applicationContext, OrderingContext ctx, SelectionCriteria selectionCriteria, SearchInfo searchInfo, PaginationInfo pagInfo, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException, RemoteException;

  /**
   * Returns SearchAssignedProductVersionsOutput from the assignedproduct package, the same package
   * as the result type of searchAssignedProductOutput.
   */
  SearchAssignedProductVersionsOutput searchAssignedProductVersion(ApplicationContext applicationContext, OrderingContext orderingContext, SelectionCriteria selectionCriteria, SearchInfo searchInfo, PaginationInfo paginationInfo, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException, RemoteException;
}
