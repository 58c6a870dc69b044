/*
 * Exposes ordering, order-action, assigned-product, saved-search, team and order-pool operations
 * through a stateless session bean, with each business method a thin entry point that delegates to
 * exactly one service class. Most business methods follow the same path: null checks that throw
 * InvalidUsageException, a service object from Factory.CreateAnon for that class, the ordering
 * context, session context and application context handed to it, the call's inputs set, execute
 * run, and the result read from a getter. The only state the bean keeps is the SessionContext
 * supplied by the container, which each service receives through getSessionContext. In every
 * method the setters come before execute and the output getter after it.
 */
package mellano.oms.cih.beans;

import mellano.oms.cih.services.assignedproduct.CheckEligibilityRulesService;
import mellano.oms.cih.services.assignedproduct.RetrieveAssignedProductHierarchyService;
import mellano.oms.cih.services.assignedproduct.RetrieveAssignedProductService;
import mellano.oms.cih.services.assignedproduct.RetrieveAssignedProductVersionDifferencesService;
import mellano.oms.cih.services.assignedproduct.RetrieveAvailableActionsForAssignedProductService;
import mellano.oms.cih.services.assignedproduct.SearchAssignedProductService;
import mellano.oms.cih.services.assignedproduct.SearchAssignedProductVersionService;
import mellano.oms.cih.services.base.DomainsValidValuesService;
import mellano.oms.cih.services.base.LoginService;
import mellano.oms.cih.services.base.RetrieveCustomerService;
import mellano.oms.cih.services.base.RetrieveGlobalParams;
import mellano.oms.cih.services.caching.RetrieveAllBasicOrderingCatalogProductsService;
import mellano.oms.cih.services.caching.RetrieveAllOrderingAttributeDataTypesService;
import mellano.oms.cih.services.caching.RetrieveBasicOrderingCatalogProductService;
import mellano.oms.cih.services.caching.RetrieveOrderingAttributeDataTypeService;
import mellano.oms.cih.services.masking.SetPredefinedMasksService;
import mellano.oms.cih.services.order.CancelOrderService;
import mellano.oms.cih.services.order.RelinquishOrderService;
import mellano.oms.cih.services.order.RetrieveOrderService;
import mellano.oms.cih.services.order.RetrieveOrderSummaryService;
import mellano.oms.cih.services.order.SearchOrderService;
import mellano.oms.cih.services.order.TakeOverOrderService;
import mellano.oms.cih.services.order.UpdateOrderDetailsService;
import mellano.oms.cih.services.order.ValidateCancelOrderService;
import mellano.oms.cih.services.order.WithdrawCancelOrderService;
import mellano.oms.cih.services.orderaction.AmendOrderActionService;
import mellano.oms.cih.services.orderaction.GetOrderActionDueDateService;
import mellano.oms.cih.services.orderaction.RetrieveOrderActionActivitiesInfoService;
import mellano.oms.cih.services.orderaction.RetrieveOrderActionService;
import mellano.oms.cih.services.orderaction.UpdateOrderActionService;
import mellano.oms.cih.services.orderaction.WithdrawAmendOrderActionService;
import mellano.oms.cih.services.orderpool.GetAllTeamsService;
import mellano.oms.cih.services.orderpool.GetDefaultTeamsService;
import mellano.oms.cih.services.orderpool.GetXmlContentService;
import mellano.oms.cih.services.orderpool.operations.AcknowledgeNotificationsService;
import mellano.oms.cih.services.orderpool.operations.CheckInAssignmentsService;
import mellano.oms.cih.services.orderpool.operations.CheckOutAssignmentsService;
import mellano.oms.cih.services.orderpool.operations.CheckOutAssignmentsToOtherService;
import mellano.oms.cih.services.orderpool.operations.ForceCheckInAssignmentsService;
import mellano.oms.cih.services.orderpool.operations.ReassignAssignmentsService;
import mellano.oms.cih.services.orderpool.operations.ReassignAssignmentsToTeamService;
import mellano.oms.cih.services.orderpool.operations.ResendActivityService;
import mellano.oms.cih.services.orderpool.searchgrids.CompletedOrCancelledAssignmentsService;
import mellano.oms.cih.services.orderpool.searchgrids.ExceptionService;
import mellano.oms.cih.services.orderpool.searchgrids.GeneralNotificationsService;
import mellano.oms.cih.services.orderpool.searchgrids.GetMemberTeamsFilterService;
import mellano.oms.cih.services.orderpool.searchgrids.GetSupervisorTeamsFilterService;
import mellano.oms.cih.services.orderpool.searchgrids.MyToDoAssignmentsService;
import mellano.oms.cih.services.orderpool.searchgrids.OverdueAssignmentsService;
import mellano.oms.cih.services.orderpool.searchgrids.OwnerAssignmentsService;
import mellano.oms.cih.services.orderpool.searchgrids.SearchAllEmployeesInTeamService;
import mellano.oms.cih.services.orderpool.searchgrids.SearchTeamForReassignmentService;
import mellano.oms.cih.services.orderpool.searchgrids.SupervisedAssignmentsService;
import mellano.oms.cih.services.orderpool.searchgrids.ToDoByTeamAssignmentsService;
import mellano.oms.cih.services.search.RetrieveDeleteSavedSearchService;
import mellano.oms.cih.services.search.RetrieveEditSearchService;
import mellano.oms.cih.services.search.RetrieveSavedSearchService;
import mellano.oms.cih.services.search.RetrieveSavedSearchesNamesService;
import mellano.oms.cih.services.search.RetrieveSelectionCriteria;
import mellano.oms.infra.Factory;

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

import java.io.IOException;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Stateless session bean whose only field is the container's session context, so one instance can
 * serve calls one after another without carrying request data between them. Each business method
 * gets its own local service object, sets it up, runs it and returns its output without storing
 * it.
 */
public class IOmsStatelessServicesBean implements SessionBean {
    /**
     * Filled by the container through setSessionContext and null until then; every method that
     * delegates with a session context passes whatever this holds when the call arrives.
     */
    private SessionContext ejbContext = null;
    
    /**
     * A public no-argument constructor lets the container create bean instances itself; all real
     * setup happens per call inside the business methods.
     */
    public IOmsStatelessServicesBean() {
    }
    
    /**
     * Creation callback required of a session bean; nothing is prepared here because each business
     * method builds the service object it needs when it is called.
     */
    public void ejbCreate() {
        
    }

    /**
     * Activation callback; the bean holds nothing besides the session context that would need
     * restoring.
     */
    public void ejbActivate() {
    }

    /**
     * Passivation callback; with no resources held beyond the session context, there is nothing to
     * release before the bean is passivated.
     */
    public void ejbPassivate() {
    }

    /**
     * Removal callback; there are no resources to close.
     */
    public void ejbRemove() {
    }

    /**
     * Container hook that stores the session context; business methods read it back through
     * getSessionContext and pass it to each service through setEjbContext.
     */
    public void setSessionContext(SessionContext ctx) {
        // Replaces any earlier value, so services created after this call see the newest context.
        this.ejbContext = ctx;
    }

    /**
     * Accessor used by the business methods to hand the stored session context to each service; it
     * returns null if the container has not yet called setSessionContext.
     */
    public SessionContext getSessionContext() {
        return ejbContext;
    }
    
    /**
     * Returns every ordering attribute data type as computed by the service. Both the ordering
     * context and the input are required; the application context is not checked and reaches the
     * service as given, even when null.
     */
    public AllOrderingAttributeDataTypesOutput retrieveAllOrderingAttributeDataTypes(ApplicationContext applicationContext,OrderingContext ctx, AllOrderingAttributeDataTypesInput params) 
            throws InvalidUsageException,CihBaseException{
        // The context is tested first, so a call with both arguments null fails with "Context is
        // empty" and the input check is never reached.
        if(ctx == null){
            throw new InvalidUsageException("Context is empty");
        }
        if(params == null){
            throw new InvalidUsageException("Input parameter is empty");
        } 
        
        // Factory.CreateAnon is given the class object, and its result is cast to that same class
        // so the typed setters below can be called.
        RetrieveAllOrderingAttributeDataTypesService service = (RetrieveAllOrderingAttributeDataTypesService)Factory.CreateAnon(RetrieveAllOrderingAttributeDataTypesService.class);
        service.setContext(ctx);
        // The session context stored by setSessionContext goes to the service with the ordering
        // and application contexts before any input is set.
        service.setEjbContext(getSessionContext());
        service.setApplicationContext(applicationContext);
        service.setAllOrderingAttributeDataTypesInput(params);
        // Nothing here catches exceptions, so anything the service throws during execute reaches
        // the caller unchanged and the output getter is not called.
        service.execute();  
        
        // The output is read only after execute has returned normally.
        return service.getAllOrderingAttributeDataTypesOutput();        
    }
    
    /**
     * Single-type counterpart of retrieveAllOrderingAttributeDataTypes, with the same checks and
     * the same set, execute, get sequence, only with the single-type input and output.
     */
    public OrderingAttributeDataTypeOutput retrieveOrderingAttributeDataType(ApplicationContext applicationContext,OrderingContext ctx, OrderingAttributeDataTypeInput params) 
            throws InvalidUsageException, CihBaseException {
        // Context before input, so with both null the caller sees "Context is empty".
        if(ctx == null){
            throw new InvalidUsageException("Context is empty");
        }
        if(params == null){
            throw new InvalidUsageException("Input parameter is empty");
        }         
        
        RetrieveOrderingAttributeDataTypeService service = 
            (RetrieveOrderingAttributeDataTypeService)Factory.CreateAnon(RetrieveOrderingAttributeDataTypeService.class);
        service.setContext(ctx);
        service.setEjbContext(getSessionContext());
        service.setApplicationContext(applicationContext);
        // The whole input object goes to the service; this method reads none of its fields itself.
        service.setOrderingAttributeDataTypeInput(params);
        service.execute();
        
        return service.getOrderingAttributeDataTypeOutput();
    }

    /**
     * Returns all basic ordering catalog products; same guard pattern as the attribute-type
     * methods, context first and input second.
     */
    public AllBasicOrderingCatalogProductsOutput retrieveAllBasicOrderingCatalogProducts(ApplicationContext applicationContext,OrderingContext ctx, 
            AllBasicOrderingCatalogProductsInput params) throws InvalidUsageException, CihBaseException {
        // Rejecting a null context here means the service is not created for an unusable call.
        if(ctx == null){
            throw new InvalidUsageException("Context is empty");
        }
        if(params == null){
            throw new InvalidUsageException("Input parameter is empty");
        }
        
        RetrieveAllBasicOrderingCatalogProductsService service = (RetrieveAllBasicOrderingCatalogProductsService)
            Factory.CreateAnon(RetrieveAllBasicOrderingCatalogProductsService.class);
        service.setContext(ctx);
        service.setEjbContext(getSessionContext());
        service.setApplicationContext(applicationContext);
        // The input is passed on whole; the method does not look inside it.
        service.setAllBasicOrderingCatalogProductsInput(params);
        service.execute();
        
        return service.getAllBasicOrderingCatalogProductsOutput();        
    }
    
    /**
     * Retrieves one basic ordering catalog product for the given input; only the ordering context
     * and the input are required.
     */
    public BasicOrderingCatalogProductOutput retrieveBasicOrderingCatalogProduct(ApplicationContext applicationContext,OrderingContext ctx, 
            BasicOrderingCatalogProductInput params) throws InvalidUsageException, CihBaseException {
        if(ctx == null){
            throw new InvalidUsageException("Context is empty");
        }
        // A null input throws InvalidUsageException before the service is created, so the service
        // is not given a null input by this method.
        if(params == null){
            throw new InvalidUsageException("Input parameter is empty");
        }        
                
        RetrieveBasicOrderingCatalogProductService service = (RetrieveBasicOrderingCatalogProductService)
            Factory.CreateAnon(RetrieveBasicOrderingCatalogProductService.class);
        service.setContext(ctx);
        service.setEjbContext(getSessionContext());
        service.setApplicationContext(applicationContext);
        service.setBasicOrderingCatalogProductInput(params);
        service.execute();
        
        return service.getBasicOrderingCatalogProductOutput();               
    }
    
    
    /**
     * Searches orders. Only the ordering context and the selection criteria are required; the
     * search info, pagination and mask reach the service as given and may be null.
     */
    public SearchOrderOutput searchOrder( ApplicationContext applicationContext,
                                          OrderingContext ctx,
                                          SelectionCriteria selectionCriteria,
                                          SearchInfo searchInfo,
                                          PaginationInfo paginationInfo,
                                          MaskInfo maskInfo) throws InvalidUsageException, CihBaseException {
        if(ctx == null){
            throw new InvalidUsageException("Context is empty");
        }
        // The selection criteria are the one search argument checked, so a null search info or
        // pagination is accepted here and left to the service.
        if(selectionCriteria == null){
            throw new InvalidUsageException("Selection criteria is empty");
        }
            
        
        SearchOrderService service = (SearchOrderService)
            Factory.CreateAnon(SearchOrderService.class);
        service.setContext(ctx);
        service.setEjbContext(getSessionContext());
        service.setApplicationContext(applicationContext);
        // The four search arguments are set one by one before execute; the order among these
        // setters has no effect in this method because nothing runs until execute.
        service.setSelectionCriteria(selectionCriteria);
        service.setSearchInfo(searchInfo);
        service.setPaginationInfo(paginationInfo);
        service.setMaskInfo(maskInfo);
        service.execute();
        
        return service.getSearchOrderOutput();  

    }
    


  /**
   * The input reaches the service whole; its hierarchy reference, hierarchy level and
   * include-order-info flag are also set on the service. Pagination is not checked and may be
   * null.
   */
  public RetrieveAssignedProductHierarchyOutput retrieveAssignedProductHierarchy(ApplicationContext applicationContext,
                                                                                 OrderingContext ctx, RetrieveAssignedProductHierarchyInput retrieveAssignedProductHierarchyInput,
                                                                                 PaginationInfo paginationInfo) throws InvalidUsageException, CihBaseException {
      // The context is checked before the input, so with both null the message is "Context is
      // empty".
      if (ctx == null) {
          throw new InvalidUsageException("Context is empty");
      }
      if (retrieveAssignedProductHierarchyInput == null) {
          throw new InvalidUsageException("RetrieveAssignedProductHierarchyInput is empty");
      }

      RetrieveAssignedProductHierarchyService service = (RetrieveAssignedProductHierarchyService)Factory.CreateAnon(RetrieveAssignedProductHierarchyService.class);
      service.setContext(ctx);
      service.setEjbContext(getSessionContext());
      service.setApplicationContext(applicationContext);
      service.setRetrieveAssignedProductHierarchyInput(retrieveAssignedProductHierarchyInput);
      service.setAssignedProductHierarchyRef(retrieveAssignedProductHierarchyInput.getAssignedProductHierarchyRef());
      service.setHierarchyLevel(retrieveAssignedProductHierarchyInput.getHierarchyLevel());
      // The flag read through isIncludeOrderInfo is passed to setIncludeOrderDetails; the names
      // differ but the value is the same boolean.
      service.setIncludeOrderDetails(retrieveAssignedProductHierarchyInput.isIncludeOrderInfo());
      service.setPaginationInfo(paginationInfo);

      // Runs only after the input, its three extracted values and the pagination are all set.
      service.execute();

      return service.getRetrieveAssignedProductHierarchyOutput();
  }


  /**
   * Returns the actions available for the given assigned products. The context and the
   * assigned-products argument are both required; with both null, the context message is the one
   * thrown.
   */
  public RetrieveAvailableActionsForAssignedProductOutput retrieveAvailableActionsForAssignedProduct(ApplicationContext applicationContext, OrderingContext ctx, AssignedProductsForRetrieveAvailableActions assignedProductsForRetrieveAvailableActions) throws InvalidUsageException, CihBaseException {
      if (ctx==null)
          throw new InvalidUsageException("Context is empty");
      if (assignedProductsForRetrieveAvailableActions==null)
          throw new InvalidUsageException("Assigned products for retrieve available actions is empty");

      // One service object per call, set up with the three contexts and the assigned products
      // only.
      RetrieveAvailableActionsForAssignedProductService service =  (RetrieveAvailableActionsForAssignedProductService) Factory.CreateAnon(RetrieveAvailableActionsForAssignedProductService.class);
      service.setContext(ctx);
      service.setEjbContext(getSessionContext());
      service.setApplicationContext(applicationContext);
      service.setAssignedProductsForRetrieveAvailableActions(assignedProductsForRetrieveAvailableActions);
      service.execute();
    
      // Reads the result through getRetrieveRetrieveAvailableActionsForAssignedProductOutput, the
      // getter this service exposes for the execute result.
      return service.getRetrieveRetrieveAvailableActionsForAssignedProductOutput();
  }


  /**
   * Searches assigned products with the same argument shape and checks as searchOrder: context and
   * selection criteria required, the rest passed through as given.
   */
  public SearchAssignedProductOutput searchAssignedProductOutput(ApplicationContext applicationContext,
                                                                  OrderingContext ctx,
                                                                  SelectionCriteria selectionCriteria,
                                                                  SearchInfo searchInfo,
                                                                  PaginationInfo paginationInfo,
                                                                  MaskInfo maskInfo) throws InvalidUsageException, CihBaseException {
      if(ctx == null){
          throw new InvalidUsageException("Context is empty");
      }
      // Null selection criteria throw InvalidUsageException before any service is created.
      if(selectionCriteria == null){
          throw new InvalidUsageException("Selection criteria is empty");
      }
          
      
      SearchAssignedProductService service = (SearchAssignedProductService)
          Factory.CreateAnon(SearchAssignedProductService.class);
      service.setContext(ctx);
      service.setEjbContext(getSessionContext());
      service.setApplicationContext(applicationContext);
      service.setSelectionCriteria(selectionCriteria);
      service.setSearchInfo(searchInfo);
      service.setPaginationInfo(paginationInfo);
      service.setMaskInfo(maskInfo);
      service.execute();
      
      // The assigned-product search output is returned without changes.
      return service.getSearchAssignedProductOutput();  

  }

  /**
   * Returns the saved searches held for the given search info. No argument is checked, so a null
   * context or search info goes straight to the service and any failure comes from execute.
   */
  public SavedSearch[] getSavedSearchesNames(ApplicationContext applicationContext, OrderingContext ctx, SearchInfo searchInfo) throws InvalidUsageException, CihBaseException {
   
      RetrieveSavedSearchesNamesService service = (RetrieveSavedSearchesNamesService)
          Factory.CreateAnon(RetrieveSavedSearchesNamesService.class);
      service.setContext(ctx);
      service.setEjbContext(getSessionContext());
      service.setApplicationContext(applicationContext);
      // The search info is the only request data; it is set as the saved-searches-names input.
      service.setSavedSearchesNamesInput(searchInfo);
      service.execute();
      
     return service.getSavedSearchesNamesOutput();
  }

  /**
   * Runs the delete-saved-search service for the given search info and returns the SavedSearch
   * array that service produces. Like getSavedSearchesNames, no argument is checked here.
   */
  public SavedSearch[] deleteSearch(ApplicationContext applicationContext, OrderingContext ctx, SearchInfo searchInfo)
  throws InvalidUsageException, CihBaseException{
    RetrieveDeleteSavedSearchService service = (RetrieveDeleteSavedSearchService)
    Factory.CreateAnon(RetrieveDeleteSavedSearchService.class);
    service.setContext(ctx);
    service.setEjbContext(getSessionContext());
    service.setApplicationContext(applicationContext);
    // The search info alone tells the service which saved search to act on, as far as this method
    // supplies anything.
    service.setDeleteSavedSearchInput(searchInfo);
    service.execute();
    // The array comes straight from the service's getter.
    return service.getDeleteSavedSearchServiceOutput();
  }

  /**
   * Stores a search through the saved-search service and returns the resulting SavedSearch array.
   * Nothing is checked, so nulls in any of the four search arguments reach the service.
   */
  public SavedSearch[] saveSearch(ApplicationContext applicationContext, OrderingContext ctx,
                           SearchInfo searchInfo, CihFilterInfo[] filterInfo,
                           CihSortInfo[] sortInfo, SavedSearch saveSearch)
  throws InvalidUsageException, CihBaseException{
    RetrieveSavedSearchService service = (RetrieveSavedSearchService)
    Factory.CreateAnon(RetrieveSavedSearchService.class);
    service.setContext(ctx);
    service.setEjbContext(getSessionContext());
    service.setApplicationContext(applicationContext);
    // The search info, filters, sort order and search descriptor go to the service together in one
    // setter call rather than through separate setters.
    service.setSavedSearchInput(searchInfo,filterInfo,sortInfo,saveSearch);
    service.execute();
    return service.getSavedSearchOutput();
  }

  /**
   * Same shape as saveSearch but runs the edit-search service, so the caller passes the same four
   * search arguments for an edit as for a save.
   */
  public SavedSearch[] editSearch(ApplicationContext applicationContext, OrderingContext ctx,
                           SearchInfo searchInfo, CihFilterInfo[] filterInfo,
                           CihSortInfo[] sortInfo, SavedSearch saveSearch)
  throws InvalidUsageException, CihBaseException{
    RetrieveEditSearchService service = (RetrieveEditSearchService)
    Factory.CreateAnon(RetrieveEditSearchService.class);
    service.setContext(ctx);
    service.setEjbContext(getSessionContext());
    service.setApplicationContext(applicationContext);
    // All four inputs are handed over in a single call, matching saveSearch.
    service.setEditSearchInput(searchInfo,filterInfo,sortInfo,saveSearch);
    service.execute();
    return service.getEditSearchOutput();
  }


  /**
   * Applies predefined masks through the masking service and returns its output; context and input
   * are both required, context checked first.
   */
  public PredefinedMasksOutput  setPredefinedMasksService(ApplicationContext applicationContext,OrderingContext ctx, PredefinedMasksInput params) throws InvalidUsageException, CihBaseException {
      if(ctx == null){
          throw new InvalidUsageException("Context is empty");
      }
      if(params == null){
          throw new InvalidUsageException("Input parameter is empty");
      }
      
      
      SetPredefinedMasksService service = (SetPredefinedMasksService)
          Factory.CreateAnon(SetPredefinedMasksService.class);
      service.setContext(ctx);
      service.setEjbContext(getSessionContext());
      service.setApplicationContext(applicationContext);
      // The whole masks input is handed over; no field of it is read here.
      service.setPredefinedMasksInput(params);
      service.execute();
      
      return service.getPredefinedMasksOutput();        
  }

  /**
   * Returns the SelectionCriteria the service builds for the given search info. No argument is
   * checked, so nulls reach the service.
   */
  public SelectionCriteria getSelectionCriteria(ApplicationContext applicationContext, OrderingContext ctx, SearchInfo searchInfo)
  throws InvalidUsageException, CihBaseException{

    RetrieveSelectionCriteria service = (RetrieveSelectionCriteria)
    Factory.CreateAnon(RetrieveSelectionCriteria.class);
    service.setContext(ctx);
    service.setEjbContext(getSessionContext());
    service.setApplicationContext(applicationContext);
    // The search info is the only request data given to the service.
    service.setSearchInfo(searchInfo);
    service.execute();
    
    // The returned criteria come from the service getter after execute.
    return service.getSelectionCriteria();
  }

  
  /**
   * Logs a user in and returns the string the login service yields. Only the user name and
   * password are handed to the service; no context setter is called and no argument is checked.
   */
  public String login(ApplicationContext applicationContext, OrderingContext ctx, String userName , String password)
   throws InvalidUsageException, CihBaseException{
    
    // Stays null until getLoginOutput returns, and is returned only when no exception occurred.
    String hrmUser = null;
    
    LoginService service = (LoginService)Factory.CreateAnon(LoginService.class);
    // Both credentials are set in one call before execute.
    service.setLoginInput(userName, password);
    // Runs outside the try block, so exceptions from execute propagate directly instead of being
    // wrapped.
    service.execute(); 
    // Only getLoginOutput sits in the try block because it is the step that can raise IOException
    // here.
    try {
      hrmUser = service.getLoginOutput();
    } catch (IOException ioException) {
      // The stack trace goes to standard error before the exception is converted.
      ioException.printStackTrace();
      // The IOException is turned into an InvalidUsageException so callers only see the declared
      // exception types. For an IOException with message "timeout" the text is "Login error
      // timeout"; with a null message, string concatenation yields "Login error null".
      throw new InvalidUsageException("Login error "+ioException.getMessage());
    }
    return hrmUser;
  }
 

  /**
      * Retrieves the order action given by the input's order action reference.
      */
      public RetrieveOrderActionOutput retrieveOrderAction(ApplicationContext applicationContext, OrderingContext ctx, RetrieveOrderActionInput input, MaskInfo mask) throws InvalidUsageException,DataNotFoundException, CihBaseException {

          // Here the input is checked before the context, the reverse of many methods in this
          // bean, so with both null the caller gets "Input parameter is empty".
          if (input == null)
              throw new InvalidUsageException("Input parameter is empty");

          if (ctx == null)
              throw new InvalidUsageException("Context is empty");

          RetrieveOrderActionService service = (RetrieveOrderActionService)Factory.CreateAnon(RetrieveOrderActionService.class);
          service.setContext(ctx);
          service.setEjbContext(getSessionContext());
          service.setApplicationContext(applicationContext);
          // Only the order action reference is taken from the input; the input object itself is
          // not handed to the service.
          service.setOrderActionRef(input.getOrderActionRef());
          // The confirmation flag is read through isCofirmationChecksApproved, the accessor the
          // input type provides.
          service.setConfirmationApproved(input.isCofirmationChecksApproved());

          service.execute();

          // The service's generic getServiceOutput getter supplies the result.
          return service.getServiceOutput();
      }
      
      /**
       * Retrieves an order for the given input. Input is checked before context, so with both null
       * the message is "Input parameter is empty"; the input then reaches the service whole.
       */
      public RetrieveOrderOutput retrieveOrder(ApplicationContext applicationContext, OrderingContext ctx, RetrieveOrderInput input, MaskInfo mask)
           throws InvalidUsageException, CihBaseException {
          
        if (input == null)
            throw new InvalidUsageException("Input parameter is empty");

        if (ctx == null)
            throw new InvalidUsageException("Context is empty");          
          
          
        RetrieveOrderService service = (RetrieveOrderService)Factory.CreateAnon(RetrieveOrderService.class);
        service.setContext(ctx);
        service.setEjbContext(getSessionContext());
        service.setApplicationContext(applicationContext);
        // Unlike retrieveOrderAction, the whole input object is set, so the service reads whatever
        // fields it needs itself.
        service.setServiceInput(input);
        service.execute();
        return service.getServiceOutput();
      }
      
      /**
       * Updates an order action. Context then input are required; only the order action and the
       * confirmation flag from the input reach the service, and IllegalEntityStateException is
       * declared so it can pass back to the caller.
       */
      public UpdateOrderActionOutput updateOrderAction(ApplicationContext applicationContext, OrderingContext ctx, UpdateOrderActionInput input, MaskInfo maskInfo)
           throws InvalidUsageException,CihBaseException, IllegalEntityStateException {
           
           if (ctx==null)
               throw new InvalidUsageException("Context is empty");
               
           if (input==null)
               throw new InvalidUsageException("Input parameter is empty");
               
               

           UpdateOrderActionService service = (UpdateOrderActionService)Factory.CreateAnon(UpdateOrderActionService.class);
           service.setContext(ctx);
           service.setEjbContext(getSessionContext());
           service.setApplicationContext(applicationContext);
           // The confirmation flag is set before the order action; both are in place before
           // execute.
           service.setConfirmationApproved(input.isConfirmationChecksApproved());
           // The order action object is taken out of the input and set on its own.
           service.setOrderAction(input.getOrderAction());
           service.execute();
           return service.getServiceOutput();
      }
      /**
       * The input reaches the service whole. IllegalEntityStateException from the service passes
       * through unchanged.
       */
      public UpdateOrderDetailsOutput updateOrderDetails(ApplicationContext applicationContext, OrderingContext ctx, UpdateOrderDetailsInput input, MaskInfo maskInfo)
           throws InvalidUsageException,CihBaseException,IllegalEntityStateException {
           
           // Context is checked before input, as in updateOrderAction.
           if (ctx==null)
               throw new InvalidUsageException("Context is empty");
               
           if (input==null)
               throw new InvalidUsageException("Input parameter is empty");
                           
           // The service receives the same three contexts as the other update methods before the
           // input is set.
           UpdateOrderDetailsService service = (UpdateOrderDetailsService)Factory.CreateAnon(UpdateOrderDetailsService.class);
           service.setContext(ctx);
           service.setEjbContext(getSessionContext());
           service.setApplicationContext(applicationContext);
           service.setUpdateOrderDetailsInput(input);
           
           service.execute();
           return service.getServiceOutput();
      }
      
      

      
      /**
       * Returns the global parameters. No argument is checked and no request data exists: the
       * three contexts are the only values set before execute.
       */
      public GlobalParametersOutput retrieveGlobalParams(ApplicationContext applicationContext, OrderingContext ctx,
                MaskInfo mask) throws InvalidUsageException, CihBaseException {
           RetrieveGlobalParams service =  (RetrieveGlobalParams)Factory.CreateAnon(RetrieveGlobalParams.class);
           service.setContext(ctx);
           service.setEjbContext(getSessionContext());
           service.setApplicationContext(applicationContext);
           // Runs with only the contexts in place, so what it returns depends on those contexts
           // and on the service alone.
           service.execute();
           return service.getServiceOutput();
      }
      
      /**
       * Checks eligibility rules for the given request. Context and request are both required and
       * checked in that order; the request is handed to the service whole through setRequest.
       */
      public CheckEligibilityRulesOutput checkEligibilityRules(
                ApplicationContext applicationContext, OrderingContext ctx,
                CheckEligibilityRulesInput request, MaskInfo maskInfo)
                throws InvalidUsageException, CihBaseException {
                
            if (ctx==null)
               throw new InvalidUsageException("Context is empty");
               
            if (request==null)
               throw new InvalidUsageException("");
                              
            // One service object per call, given the contexts and then the request.
            CheckEligibilityRulesService service =(CheckEligibilityRulesService)Factory.CreateAnon(CheckEligibilityRulesService.class);
            service.setContext(ctx);
            service.setEjbContext(getSessionContext());
            service.setApplicationContext(applicationContext);
            service.setRequest(request);
            service.execute();
            // The result is read through getResponse, this service's output getter.
            return service.getResponse();

      
      }
      
      
      /**
       * The input is handed over whole; the offers, order actions and orders to cancel and the
       * auto-cancel-dependents flag are also set through their own setters.
       */
      public CancelOrderOutput cancelOrder(ApplicationContext applicationContext, OrderingContext ctx, CancelOrderInput input, MaskInfo maskInfo)
      throws InvalidUsageException,CihBaseException, IllegalEntityStateException{
           // Context first, then input, so a call with both null reports the context.
           if (ctx==null)
               throw new InvalidUsageException("Context is empty");
           if (input==null)
               throw new InvalidUsageException("Input parameter is empty");
               
           CancelOrderService service = (CancelOrderService)Factory.CreateAnon(CancelOrderService.class);
           service.setContext(ctx);
           service.setEjbContext(getSessionContext());
           service.setApplicationContext(applicationContext);
           service.setCancelOrderInput(input);
           // The auto-cancel-dependents flag is read from the input; it is a boolean getter, so no
           // null check is needed for it.
           service.setAutoCancelDependents(input.isAutoCancelDependents());
           service.setOffersToCancel(input.getOffersToCancel());
           service.setOrderActionsToCancel(input.getOrderActionsToCancel());
           service.setOrdersToCancel(input.getOrdersToCancel());
           // Execute runs once all five values from the input and the three contexts are set.
           service.execute();
           return service.getCancelOrderOutput();         
      }
      
      /**
       * As with cancelOrder, the input is handed over whole and its assigned offer, order action
       * and order references are also passed on, each through its own setter.
       */
      public ValidateCancelOrderOutput validateCancelOrder(ApplicationContext applicationContext, OrderingContext ctx, ValidateCancelOrderInput input, MaskInfo maskInfo)
      throws InvalidUsageException,CihBaseException{
           // Same context-then-input order as cancelOrder.
           if (ctx==null)
               throw new InvalidUsageException("Context is empty");
           if (input==null)
               throw new InvalidUsageException("Input parameter is empty");
               
           ValidateCancelOrderService service = (ValidateCancelOrderService)Factory.CreateAnon(ValidateCancelOrderService.class);
           service.setContext(ctx);
           service.setEjbContext(getSessionContext());
           service.setApplicationContext(applicationContext);
           service.setValidateCancelOrderInput(input);
           // Offers, order actions and orders are read through getAssignedOffersRef,
           // getOrderActionsRef and getOrdersRef and set without checking for null.
           service.setAssignedOfferRefs(input.getAssignedOffersRef());
           service.setOrderActionRefs(input.getOrderActionsRef());
           service.setOrderRefs(input.getOrdersRef());
           service.execute();
           return service.getValidateCancelOrderOutput();         
      }  
      
       /**
        * Takes over an order. No argument is checked here, so a null context or input is passed to
        * the service as given and any failure comes from execute.
        */
       public TakeOverOrderOutput takeOverOrder(ApplicationContext applicationContext, OrderingContext ctx,TakeOverOrderInput input, MaskInfo maskInfo) throws InvalidUsageException,CihBaseException
       {
           TakeOverOrderService service = (TakeOverOrderService)Factory.CreateAnon(TakeOverOrderService.class);
           service.setContext(ctx);
           service.setEjbContext(getSessionContext());
           service.setApplicationContext(applicationContext);
           // The whole input is set through the service's generic setInput.
           service.setInput(input);
           service.execute();
           return service.getOutput();           
       }
       
       /**
        * Relinquishes an order with the same unchecked, pass-through shape as takeOverOrder.
        */
       public RelinquishOrderOutput relinquishOrder(ApplicationContext applicationContext, OrderingContext ctx,RelinquishOrderInput input, MaskInfo maskInfo) throws InvalidUsageException,CihBaseException
       {
           RelinquishOrderService service = (RelinquishOrderService)Factory.CreateAnon(RelinquishOrderService.class);
           service.setContext(ctx);
           service.setEjbContext(getSessionContext());
           service.setApplicationContext(applicationContext);
           // The input goes to the service whole.
           service.setInput(input);
           service.execute();
           return service.getOutput();           
       }
       
    /**
     * Retrieves assigned products. Beyond the usual context and input checks, it also requires a
     * non-null, non-empty array of assigned product references, so a call that names no product is
     * rejected before any service is created.
     */
    public RetrieveAssignedProductOutput retrieveAssignedProduct(ApplicationContext applicationContext,
                                              								 OrderingContext orderingContext,
                                              								 RetrieveAssignedProductInput retrieveAssignedProductInput,
                                              								 MaskInfo maskInfo     
                                              								) throws InvalidUsageException, CihBaseException  {
      // Context is checked first, then the input, then the reference array.
      if (orderingContext==null)
          throw new InvalidUsageException("Context is empty");
       if (retrieveAssignedProductInput==null)
          throw new InvalidUsageException("assigned product input is empty");
		 // The null check on the reference array comes before the length check so that reading its
		 // length cannot dereference null.
		 if (retrieveAssignedProductInput.getAssignedProductRef() == null)
		   throw new InvalidUsageException("assigned product references is empty");
		   // An array length is never negative, so this rejects exactly the empty array: with zero
		   // references the method throws, with one or more it goes on.
		   if (retrieveAssignedProductInput.getAssignedProductRef().length <=0)
		   	throw new InvalidUsageException("assigned product references is empty");
		   	
       RetrieveAssignedProductService service = (RetrieveAssignedProductService)Factory.CreateAnon(RetrieveAssignedProductService.class);
       service.setContext(orderingContext);
       service.setEjbContext(getSessionContext());
       service.setApplicationContext(applicationContext);
       service.setRetrieveAssignedProductInput(retrieveAssignedProductInput);
       // The mask is handed to the service here, alongside the whole input.
       service.setMaskInfo(maskInfo);
       service.setContext(orderingContext);
       service.execute();
              
       return service.getRetrieveAssignedProductOutput();
       
    }
    /**
     * This method gets domain values for a specific given domain.
     * 
     * @param applicationContext
     * @param ctx
     * @param input
     * @return DomainValidValuesOutput
     * @throws InvalidUsageException
     * @throws CihBaseException
     */
    public DomainValidValuesOutput getValidValuesForDomain(ApplicationContext applicationContext,
                                                           OrderingContext ctx,
                                                           DomainValidValuesInput input)throws InvalidUsageException, CihBaseException {
            // Neither context nor input is checked. Only the domain name is taken from the input,
            // so a null input ends in a NullPointerException at getDomainName rather than an
            // InvalidUsageException.
            DomainsValidValuesService service = (DomainsValidValuesService)Factory.CreateAnon(DomainsValidValuesService.class);
            service.setContext(ctx);
            service.setEjbContext(getSessionContext());
            service.setApplicationContext(applicationContext);
            service.setDomainName(input.getDomainName());
            service.execute();
            // The result comes through getOuput, the getter name this service exposes.
            return service.getOuput();
        } 
    
    /**
     * Returns the user's default teams. Only the context is required; the input is passed to the
     * service unchecked.
     */
    public UserDefaultTeamsOutput getDefaultTeams(ApplicationContext applicationContext,OrderingContext ctx,UserTeamsInput input, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException {
              if(ctx == null){
                  throw new InvalidUsageException("Context is empty");
                  }
              
              // This freshly built object is replaced by the service output further down, so the
              // caller receives what the service returned, not this instance.
              UserDefaultTeamsOutput output = new UserDefaultTeamsOutput();           
                                          
              // Invocation of service retrieves the user's default teams.
              GetDefaultTeamsService service = (GetDefaultTeamsService)Factory.CreateAnon(GetDefaultTeamsService.class);
              service.setContext(ctx);
              service.setEjbContext(getSessionContext());
              service.setApplicationContext(applicationContext);
              service.setInput(input);
              service.execute();
              // Overwrites the placeholder with the service result, which is then returned as is.
              output = service.getOutput();                    
              return output;
                                                  
                          
        }  
    
    /**
     * Returns all of the user's teams; context is required and the input is passed on unchecked.
     */
    public UserAllTeamsOutput getAllTeams(ApplicationContext applicationContext,OrderingContext ctx,UserTeamsInput input, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException {
              if(ctx == null){
                  throw new InvalidUsageException("Context is empty");
                  }
              
              // Starts as null and is set from the service getter after execute.
              UserAllTeamsOutput output = null;           
                                          
              // Invocation of service retrieves all of the user's teams.
              GetAllTeamsService service = (GetAllTeamsService)Factory.CreateAnon(GetAllTeamsService.class);
              service.setContext(ctx);
              service.setEjbContext(getSessionContext());
              service.setApplicationContext(applicationContext);
              service.setInput(input);
              service.execute();
              output = service.getOutput();                    
              return output;
                                                  
    }

    /**
     * Searches the teams the user belongs to. Only the context is checked; selection criteria,
     * search info, pagination and mask are set on the service as given.
     */
    public UserAllTeamsOutput getAllTeamsSearch(ApplicationContext applicationContext,OrderingContext ctx,SelectionCriteria selectionCriteria,SearchInfo searchInfo, PaginationInfo pagInfo,MaskInfo maskInfo) 
                throws InvalidUsageException, CihBaseException {
              if(ctx == null){
                  throw new InvalidUsageException("Context is empty");
                  }
              
              UserAllTeamsOutput output = null;           
                                          
              // Invocation of service searches the teams the user is a member of.
              GetMemberTeamsFilterService service = (GetMemberTeamsFilterService)Factory.CreateAnon(GetMemberTeamsFilterService.class);
              service.setContext(ctx);
              service.setEjbContext(getSessionContext());
              service.setApplicationContext(applicationContext);
              service.setSelectionCriteria(selectionCriteria);
              service.setSearchInfo(searchInfo);
              // Pagination goes in through setPagInfo, the setter name this service uses.
              service.setPagInfo(pagInfo);
              service.setMaskInfo(maskInfo);
              service.execute();
              // Returned unchanged after execute.
              output = service.getServiceOutput();                    
              return output;
    }

    /**
     * Lists employees of a team with the same search arguments as getAllTeamsSearch; only the
     * context is required.
     */
    public EmployeesByTeamOutput searchAllEmployeesInTeam(ApplicationContext applicationContext,OrderingContext ctx,SelectionCriteria selectionCriteria,SearchInfo searchInfo, PaginationInfo pagInfo,MaskInfo maskInfo) 
                throws InvalidUsageException, CihBaseException {
              if(ctx == null){
                  throw new InvalidUsageException("Context is empty");
                  }
              
              EmployeesByTeamOutput output = null;           
                                          
              // Invocation of service retrieves team members
              SearchAllEmployeesInTeamService service = (SearchAllEmployeesInTeamService)Factory.CreateAnon(SearchAllEmployeesInTeamService.class);
              service.setContext(ctx);
              service.setEjbContext(getSessionContext());
              service.setApplicationContext(applicationContext);
              service.setSelectionCriteria(selectionCriteria);
              service.setSearchInfo(searchInfo);
              // Pagination is set through setPagInfo, matching the team search service.
              service.setPagInfo(pagInfo);
              service.setMaskInfo(maskInfo);
              service.execute();
              // The employees-by-team output is returned as the service built it.
              output = service.getServiceOutput();                    
              return output;
    }


    /**
     * check out assignments.
     * @param applicationContext
     * @param ctx
     * @param input
     * @param maskInfo
     * @return OrderPoolOperationsOutput - Output Data.
     * @throws InvalidUsageException
     * @throws CihBaseException
     */
    public OrderPoolOperationsOutput checkOutAssignments(ApplicationContext applicationContext,OrderingContext ctx,OrderPoolOperationsInput input, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException {
            // Input is checked before context here, so a call with both null fails with "Input
            // parameter is empty".
            if (input==null)
               throw new InvalidUsageException("Input parameter is empty");
            if (ctx==null)
               throw new InvalidUsageException("Context is empty"); 
               // The check-out service receives the three contexts and then the shared order-pool
               // operations input.
               CheckOutAssignmentsService service = (CheckOutAssignmentsService)Factory.CreateAnon(CheckOutAssignmentsService.class);
            service.setContext(ctx);
            service.setEjbContext(getSessionContext());
            service.setApplicationContext(applicationContext);
            // The whole order-pool operations input is handed over; this method reads none of its
            // fields.
            service.setOrderPoolOperationsInput(input);
            service.execute();
            // The result uses the shared OrderPoolOperationsOutput type that every order-pool
            // operation in this bean returns.
            return service.getOrderPoolOperationsOutput(); 
    } 
    
    /**
     * check out assignments to other user.
     * @param applicationContext
     * @param ctx
     * @param input
     * @param maskInfo
     * @return OrderPoolOperationsOutput - Output Data.
     * @throws InvalidUsageException
     * @throws CihBaseException
     */
    public OrderPoolOperationsOutput checkOutAssignmentsToOther(ApplicationContext applicationContext,OrderingContext ctx,OrderPoolOperationsInput input, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException {
         // Same input-then-context order as checkOutAssignments.
         if (input==null)
           throw new InvalidUsageException("Input parameter is empty");
        if (ctx==null)
           throw new InvalidUsageException("Context is empty"); 
           // The only difference from checkOutAssignments is the service class; arguments and
           // result types are identical.
           CheckOutAssignmentsToOtherService service = (CheckOutAssignmentsToOtherService)Factory.CreateAnon(CheckOutAssignmentsToOtherService.class);
        service.setContext(ctx);
        service.setEjbContext(getSessionContext());
        service.setApplicationContext(applicationContext);
        // The shared operations input carries whatever data the check-out-to-other service needs.
        service.setOrderPoolOperationsInput(input);
        service.execute();
        return service.getOrderPoolOperationsOutput(); 
    }
    
    /**
     * Check in assignments.
     * @param applicationContext
     * @param ctx
     * @param input
     * @param maskInfo
     * @return OrderPoolOperationsOutput - Output Data.
     * @throws InvalidUsageException
     * @throws CihBaseException
     */
    public OrderPoolOperationsOutput checkInAssignments(ApplicationContext applicationContext,OrderingContext ctx,OrderPoolOperationsInput input, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException {
         // Input first, then context.
         if (input==null)
           throw new InvalidUsageException("Input parameter is empty");
        if (ctx==null)
           throw new InvalidUsageException("Context is empty"); 
           // Check-in uses the same input and output types as the check-out operations.
           CheckInAssignmentsService service = (CheckInAssignmentsService)Factory.CreateAnon(CheckInAssignmentsService.class);
        service.setContext(ctx);
        service.setEjbContext(getSessionContext());
        service.setApplicationContext(applicationContext);
        // The input is passed on whole.
        service.setOrderPoolOperationsInput(input);
        service.execute();
        return service.getOrderPoolOperationsOutput(); 
    }
    
    /**
     * Force check in of assignments.
     * @param applicationContext
     * @param ctx
     * @param input
     * @param maskInfo
     * @return OrderPoolOperationsOutput - Output Data.
     * @throws InvalidUsageException
     * @throws CihBaseException
     */
    public OrderPoolOperationsOutput forceCheckInAssignments(ApplicationContext applicationContext,OrderingContext ctx,OrderPoolOperationsInput input, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException {
         // Input first, then context, as in the other order-pool operations.
         if (input==null)
           throw new InvalidUsageException("Input parameter is empty");
        if (ctx==null)
           throw new InvalidUsageException("Context is empty"); 
        // The forced check-in service receives exactly the same setup as the regular check-in
        // service.
        ForceCheckInAssignmentsService service = (ForceCheckInAssignmentsService)Factory.CreateAnon(ForceCheckInAssignmentsService.class);
        service.setContext(ctx);
        service.setEjbContext(getSessionContext());
        service.setApplicationContext(applicationContext);
        // The whole operations input is set before execute.
        service.setOrderPoolOperationsInput(input);
        service.execute();
        return service.getOrderPoolOperationsOutput();
    }
    
    /**
     * reassign assignments.
     * @param applicationContext
     * @param ctx
     * @param input
     * @param maskInfo
     * @return OrderPoolOperationsOutput - Output Data.
     * @throws InvalidUsageException
     * @throws CihBaseException
     */
    public OrderPoolOperationsOutput reassignAssignments(ApplicationContext applicationContext,OrderingContext ctx,OrderPoolOperationsInput input, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException {
         // Input is checked before context.
         if (input==null)
           throw new InvalidUsageException("Input parameter is empty");
        if (ctx==null)
           throw new InvalidUsageException("Context is empty"); 
        // Reassignment uses the shared operations input and output like the other order-pool
        // actions.
        ReassignAssignmentsService service = (ReassignAssignmentsService)Factory.CreateAnon(ReassignAssignmentsService.class);
        service.setContext(ctx);
        service.setEjbContext(getSessionContext());
        service.setApplicationContext(applicationContext);
        // The input is handed over whole.
        service.setOrderPoolOperationsInput(input);
        service.execute();
        return service.getOrderPoolOperationsOutput();
    }
    
    /**
     * reassign assignments to team.
     * @param applicationContext
     * @param ctx
     * @param input
     * @param maskInfo
     * @return OrderPoolOperationsOutput - Output Data.
     * @throws InvalidUsageException
     * @throws CihBaseException
     */
    public OrderPoolOperationsOutput reassignToTeamAssignments(ApplicationContext applicationContext,OrderingContext ctx,OrderPoolOperationsInput input, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException {
         // Input is checked before context.
         if (input==null)
           throw new InvalidUsageException("Input parameter is empty");
        if (ctx==null)
           throw new InvalidUsageException("Context is empty"); 
        // The team reassignment service is chosen here; the setup sequence is the same as for
        // reassignAssignments.
        ReassignAssignmentsToTeamService service = (ReassignAssignmentsToTeamService)Factory.CreateAnon(ReassignAssignmentsToTeamService.class);
        service.setContext(ctx);
        service.setEjbContext(getSessionContext());
        service.setApplicationContext(applicationContext);
        // The input is passed on whole.
        service.setOrderPoolOperationsInput(input);
        service.execute();
        return service.getOrderPoolOperationsOutput(); 
    }
    
    /**
     * Acknowledge notifications.
     * @param applicationContext
     * @param ctx
     * @param input
     * @param maskInfo
     * @return OrderPoolOperationsOutput - Output Data.
     * @throws InvalidUsageException
     * @throws CihBaseException
     */
    public OrderPoolOperationsOutput acknowledgeNotifications(ApplicationContext applicationContext,OrderingContext ctx,OrderPoolOperationsInput input, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException {
         // Input is checked before context.
         if (input==null)
           throw new InvalidUsageException("Input parameter is empty");
        if (ctx==null)
           throw new InvalidUsageException("Context is empty"); 
        // Acknowledging notifications goes through the same operations input and output types as
        // the assignment actions.
        AcknowledgeNotificationsService service = (AcknowledgeNotificationsService)Factory.CreateAnon(AcknowledgeNotificationsService.class);
        service.setContext(ctx);
        service.setEjbContext(getSessionContext());
        service.setApplicationContext(applicationContext);
        // The input reaches the service whole.
        service.setOrderPoolOperationsInput(input);
        service.execute();
        return service.getOrderPoolOperationsOutput(); 
    }
      
    /**
     * resend an activity 
     * @param applicationContext
     * @param ctx
     * @param input
     * @param maskInfo
     * @return OrderPoolOperationsOutput - Output Data.
     * @throws InvalidUsageException
     * @throws CihBaseException
     */
    public OrderPoolOperationsOutput resendActivity(ApplicationContext applicationContext,OrderingContext ctx,OrderPoolOperationsInput input, MaskInfo maskInfo) throws InvalidUsageException, CihBaseException {
         // Input first, then context, so both null gives "Input parameter is empty".
         if (input==null)
           throw new InvalidUsageException("Input parameter is empty");
        if (ctx==null)
           throw new InvalidUsageException("Context is empty"); 
           
        // The resend service is set up exactly like the other order-pool operations.
        ResendActivityService service = (ResendActivityService)Factory.CreateAnon(ResendActivityService.class);
        service.setContext(ctx);
        service.setEjbContext(getSessionContext());
        service.setApplicationContext(applicationContext);
        // The operations input is passed whole before execute.
        service.setOrderPoolOperationsInput(input);
        service.execute();
        return service.getOrderPoolOperationsOutput();
    }
    
     /**
     * get order action due date service
     * @param applicationContext
     * @param ctx
     * @param input
     * @param mask
     * @return GetOrderActionDueDateOutput
     * @throws InvalidUsageException
     * @throws CihBaseException
     */
    public GetOrderActionDueDateOutput getOrderActionDueDate(ApplicationContext applicationContext,OrderingContext ctx,GetOrderActionDueDateInput input, MaskInfo mask) throws InvalidUsageException, CihBaseException {
         // Input is checked before context.
         if (input==null)
           throw new InvalidUsageException("Input parameter is empty");
        if (ctx==null)
           throw new InvalidUsageException("Context is empty");		
		// One service object per call, given the contexts before the order-action values.
		GetOrderActionDueDateService service = (GetOrderActionDueDateService)Factory.CreateAnon(GetOrderActionDueDateService.class);
        service.setContext(ctx);
        service.setEjbContext(getSessionContext());
        service.setApplicationContext(applicationContext);
        // Only the order action and the confirmation flag are taken from the input; the input
        // object itself is not set on the service.
        service.setOrderAction(input.getOrderAction());
		service.setConfirmationChecksApproved(input.isConfirmationChecksApproved());
		

        service.execute();
		
		// The due-date result comes from the service's getOutput getter.
		return service.getOutput();
    }
    
    /**
     * get my to do assignments list.
     * @param applicationContext
     * @param ctx
     * @param selectionCriteria
     * @param searchInfo
     * @param pagInfo
     * @param maskInfo
     * @return OrderPoolSearchOutput
     * @throws InvalidUsageException
     * @throws CihBaseException
     */
    public OrderPoolSearchOutput getMyToDoAssignments(ApplicationContext applicationContext,OrderingContext ctx,
                                    SelectionCriteria selectionCriteria,SearchInfo searchInfo, 
                                    PaginationInfo pagInfo,MaskInfo maskInfo) 
                                    throws InvalidUsageException,CihBaseException{
         // Only the context is checked; null selection criteria, search info, pagination or mask
         // are accepted and reach the service as given.
         if (ctx==null)
           throw new InvalidUsageException("Context is empty");
         
        // The to-do grid service receives the same four search arguments as the other order-pool
        // grid methods.
        MyToDoAssignmentsService service = (MyToDoAssignmentsService)Factory.CreateAnon(MyToDoAssignmentsService.class);
        service.setContext(ctx);
        service.setEjbContext(getSessionContext());
        service.setApplicationContext(applicationContext);
        service.setSelectionCriteria(selectionCriteria);
        service.setSearchInfo(searchInfo);
        service.setPaginationInfo(pagInfo);
        service.setMaskInfo(maskInfo);
        
        service.execute();
       
			
		// Returned directly from the service after execute.
		return service.getServiceOutput();
    }
    
    /**
     * get to do by team assignment list.
     * @param applicationContext
     * @param ctx
     * @param selectionCriteria
     * @param searchInfo
     * @param pagInfo
     * @param maskInfo
     * @return OrderPoolSearchOutput
     * @throws InvalidUsageException
     * @throws CihBaseException
     */
    public OrderPoolSearchOutput getToDoByTeamAssignments(ApplicationContext applicationContext,OrderingContext ctx,
                                     SelectionCriteria selectionCriteria,SearchInfo searchInfo, 
                                     PaginationInfo pagInfo,MaskInfo maskInfo) 
                                     throws InvalidUsageException,CihBaseException{
         // Only the context is checked, as in the other grid searches.
         if (ctx==null)
           throw new InvalidUsageException("Context is empty");
        
        // The team to-do grid is set up in the same way as the personal to-do grid, only with a
        // different service class.
        ToDoByTeamAssignmentsService service = (ToDoByTeamAssignmentsService)Factory.CreateAnon(ToDoByTeamAssignmentsService.class);
        service.setContext(ctx);
        service.setEjbContext(getSessionContext());
        service.setApplicationContext(applicationContext);
        service.setSelectionCriteria(selectionCriteria);
        service.setSearchInfo(searchInfo);
        service.setPaginationInfo(pagInfo);
        service.setMaskInfo(maskInfo);
        service.execute();
    
        // The grid output type is shared by all order-pool grid searches in this bean.
        return service.getServiceOutput();
    }
    
    /**
     * get owner assignments list.
     * @param applicationContext
     * @param ctx
     * @param selectionCriteria
     * @param searchInfo
     * @param pagInfo
     * @param maskInfo
     * @return OrderPoolSearchOutput
     * @throws InvalidUsageException
     * @throws CihBaseException
     */
    public OrderPoolSearchOutput getOwnerAssignments(ApplicationContext applicationContext,OrderingContext ctx,
                                     SelectionCriteria selectionCriteria,SearchInfo searchInfo, 
                                     PaginationInfo pagInfo,MaskInfo maskInfo) 
                                     throws InvalidUsageException,CihBaseException{
         // Only the context is required.
         if (ctx==null)
           throw new InvalidUsageException("Context is empty");
        
        // The owner grid service gets the standard four search arguments.
        OwnerAssignmentsService service = (OwnerAssignmentsService)Factory.CreateAnon(OwnerAssignmentsService.class);
        service.setContext(ctx);
        service.setEjbContext(getSessionContext());
        service.setApplicationContext(applicationContext);
        service.setSelectionCriteria(selectionCriteria);
        service.setSearchInfo(searchInfo);
        service.setPaginationInfo(pagInfo);
        service.setMaskInfo(maskInfo);
        service.execute();
    
        // Output returned unchanged.
        return service.getServiceOutput();
    }
    
    /**
     * get overdue assignments list.
     * @param applicationContext
     * @param ctx
     * @param selectionCriteria
     * @param searchInfo
     * @param pagInfo
     * @param maskInfo
     * @return OrderPoolSearchOutput
     * @throws InvalidUsageException
     * @throws CihBaseException
     */
    public OrderPoolSearchOutput getOverdueAssignments(ApplicationContext applicationContext,OrderingContext ctx,
                                     SelectionCriteria selectionCriteria,SearchInfo searchInfo, 
                                     PaginationInfo pagInfo,MaskInfo maskInfo) 
                                     throws InvalidUsageException,CihBaseException{
         // Only the context is required; other arguments pass through as given.
         if (ctx==null)
           throw new InvalidUsageException("Context is empty");
        
        // The overdue grid differs from the other grids only in the service class it uses.
        OverdueAssignmentsService service = (OverdueAssignmentsService)Factory.CreateAnon(OverdueAssignmentsService.class);
        service.setContext(ctx);
        service.setEjbContext(getSessionContext());
        service.setApplicationContext(applicationContext);
        service.setSelectionCriteria(selectionCriteria);
        service.setSearchInfo(searchInfo);
        service.setPaginationInfo(pagInfo);
        service.setMaskInfo(maskInfo);
        service.execute();
    
        // Returned as produced by the service.
        return service.getServiceOutput();
    }
    
    /**
     * get supervised assignments list.
     * @param applicationContext
     * @param ctx
     * @param selectionCriteria
     * @param searchInfo
     * @param pagInfo
     * @param maskInfo
     * @return OrderPoolSearchOutput
     * @throws InvalidUsageException
     * @throws CihBaseException
     */
    public OrderPoolSearchOutput getSupervisedAssignments(ApplicationContext applicationContext,OrderingContext ctx,
                                     SelectionCriteria selectionCriteria,SearchInfo searchInfo, 
                                     PaginationInfo pagInfo,MaskInfo maskInfo) 
                                     throws InvalidUsageException,CihBaseException{
         // Only the context is checked.
         if (ctx==null)
           throw new InvalidUsageException("Context is empty");
        
        // The supervised grid service receives the same setup as the other grids.
        SupervisedAssignmentsService service = (SupervisedAssignmentsService)Factory.CreateAnon(SupervisedAssignmentsService.class);
        service.setContext(ctx);
        service.setEjbContext(getSessionContext());
        service.setApplicationContext(applicationContext);
        service.setSelectionCriteria(selectionCriteria);
        service.setSearchInfo(searchInfo);
        service.setPaginationInfo(pagInfo);
        service.setMaskInfo(maskInfo);
        service.execute();
    
        // Output returned directly.
        return service.getServiceOutput();
    }
    
    /**
     * get order pool exceptions list.
     * @param applicationContext
     * @param ctx
     * @param selectionCriteria
     * @param searchInfo
     * @param pagInfo
     * @param maskInfo
     * @return OrderPoolSearchOutput
     * @throws InvalidUsageException
     * @throws CihBaseException
     */
    public OrderPoolSearchOutput getOrderPoolExceptions(ApplicationContext applicationContext,OrderingContext ctx,
                                     SelectionCriteria selectionCriteria,SearchInfo searchInfo, 
                                     PaginationInfo pagInfo,MaskInfo maskInfo) 
                                     throws InvalidUsageException,CihBaseException{
         // Only the context is checked.
         if (ctx==null)
           throw new InvalidUsageException("Context is empty");
        
        // The exceptions grid uses the service class named ExceptionService.
        ExceptionService service = (ExceptionService)Factory.CreateAnon(ExceptionService.class);
        service.setContext(ctx);
        service.setEjbContext(getSessionContext());
        service.setApplicationContext(applicationContext);
        service.setSelectionCriteria(selectionCriteria);
        service.setSearchInfo(searchInfo);
        service.setPaginationInfo(pagInfo);
        service.setMaskInfo(maskInfo);
        service.execute();
    
        // Returned unchanged from the service.
        return service.getServiceOutput();
    }
    
    /**
     * get general notifications list.
     * @param applicationContext
     * @param ctx
     * @param selectionCriteria
     * @param searchInfo
     * @param pagInfo
     * @param maskInfo
     * @return OrderPoolSearchOutput
     * @throws InvalidUsageException
     * @throws CihBaseException
     */
    public OrderPoolSearchOutput getGeneralNotifications(ApplicationContext applicationContext,OrderingContext ctx,
                                     SelectionCriteria selectionCriteria,SearchInfo searchInfo, 
                                     PaginationInfo pagInfo,MaskInfo maskInfo) 
                                     throws InvalidUsageException,CihBaseException{
         // Only the context is checked.
         if (ctx==null)
           throw new InvalidUsageException("Context is empty");
        
        // The general notifications grid shares the setup and output type of the assignment grids.
        GeneralNotificationsService service = (GeneralNotificationsService)Factory.CreateAnon(GeneralNotificationsService.class);
        service.setContext(ctx);
        service.setEjbContext(getSessionContext());
        service.setApplicationContext(applicationContext);
        service.setSelectionCriteria(selectionCriteria);
        service.setSearchInfo(searchInfo);
        service.setPaginationInfo(pagInfo);
        service.setMaskInfo(maskInfo);
        service.execute();
    
        // Output returned directly.
        return service.getServiceOutput();
    }
    
    /**
     * get completed and cancelled assignments.
     * @param applicationContext
     * @param ctx
     * @param selectionCriteria
     * @param searchInfo
     * @param pagInfo
     * @param maskInfo
     * @return OrderPoolSearchOutput
     * @throws InvalidUsageException
     * @throws CihBaseException
     */
    public OrderPoolSearchOutput getCompletedOrCancelledAssignments(ApplicationContext applicationContext,OrderingContext ctx,
                                     SelectionCriteria selectionCriteria,SearchInfo searchInfo, 
                                     PaginationInfo pagInfo,MaskInfo maskInfo) 
                                     throws InvalidUsageException,CihBaseException{
         // Only the context is checked.
         if (ctx==null)
           throw new InvalidUsageException("Context is empty");
        
        // The completed-or-cancelled grid is one more service class behind the same grid setup.
        CompletedOrCancelledAssignmentsService service = (CompletedOrCancelledAssignmentsService)Factory.CreateAnon(CompletedOrCancelledAssignmentsService.class);
        service.setContext(ctx);
        service.setEjbContext(getSessionContext());
        service.setApplicationContext(applicationContext);
        service.setSelectionCriteria(selectionCriteria);
        service.setSearchInfo(searchInfo);
        service.setPaginationInfo(pagInfo);
        service.setMaskInfo(maskInfo);
        service.execute();
    
        // Returned as the service built it.
        return service.getServiceOutput();
    }
    
    
    /**
     * search team for reassignment
     * @param applicationContext
     * @param ctx
     * @param selectionCriteria
     * @param searchInfo
     * @param pagInfo
     * @param maskInfo
     * @return SelectTeamForReassignOutput
     * @throws InvalidUsageException
     * @throws CihBaseException
     */
    public SelectTeamForReassignOutput searchTeamForReassignment(ApplicationContext applicationContext,OrderingContext ctx,SelectionCriteria selectionCriteria,SearchInfo searchInfo, PaginationInfo pagInfo,MaskInfo maskInfo) throws InvalidUsageException,CihBaseException{
            // Only the context is checked; the search arguments reach the service as given.
            if (ctx==null)
               throw new InvalidUsageException("Context is empty");
            // Null until it is filled from the service getter after execute.
            SelectTeamForReassignOutput output = null;           
                                        
            // search team for reassignment
            SearchTeamForReassignmentService service = (SearchTeamForReassignmentService)Factory.CreateAnon(SearchTeamForReassignmentService.class);
            service.setContext(ctx);
            service.setEjbContext(getSessionContext());
            service.setApplicationContext(applicationContext);
            // The mask is set before the selection criteria here, but all four values are in place
            // before execute runs.
            service.setMaskInfo(maskInfo);
            service.setSelectionCriteria(selectionCriteria);
            service.setSearchInfo(searchInfo);
            service.setPaginationInfo(pagInfo);
            service.execute();
            // The team-for-reassignment output is returned without changes.
            output = service.getServiceOutput();                    
            return output;
      }
      
    /**
     * Searches the teams the user supervises; same arguments and checks as getAllTeamsSearch, with
     * a supervisor-filter service in its place.
     */
    public UserAllTeamsOutput getAllSupervisedTeamsSearch(ApplicationContext applicationContext,OrderingContext ctx,SelectionCriteria selectionCriteria,SearchInfo searchInfo, PaginationInfo pagInfo,MaskInfo maskInfo) 
                throws InvalidUsageException, CihBaseException {
              if(ctx == null){
                  throw new InvalidUsageException("Context is empty");
                  }
              
              // Starts as null and is set from the service result.
              UserAllTeamsOutput output = null;           
                                          
              // Invocation of service searches the teams supervised by the user.
              GetSupervisorTeamsFilterService service = (GetSupervisorTeamsFilterService)Factory.CreateAnon(GetSupervisorTeamsFilterService.class);
              service.setContext(ctx);
              service.setEjbContext(getSessionContext());
              service.setApplicationContext(applicationContext);
              service.setSelectionCriteria(selectionCriteria);
              service.setSearchInfo(searchInfo);
              // Pagination goes in through setPagInfo, as in the other team-filter services.
              service.setPagInfo(pagInfo);
              service.setMaskInfo(maskInfo);
              service.execute();
              // The result is returned as the service produced it.
              output = service.getServiceOutput();                    
              return output;
    }

    /**
     * Retrieves an order summary. Input is checked before context; the result returned is the
     * service output.
     */
    public RetrieveOrderSummaryOutput retrieveOrderSummary(ApplicationContext applicationContext, OrderingContext ctx, RetrieveOrderSummaryInput input, MaskInfo mask) throws InvalidUsageException,CihBaseException{
        RetrieveOrderSummaryOutput retrieveOrderSummaryOutput = null;
        // This placeholder instance is replaced by the service output after execute, so the caller
        // never receives it.
        retrieveOrderSummaryOutput = new RetrieveOrderSummaryOutput();

        // Checked after the placeholder is built but before any service exists, so a null input
        // throws before the service is created.
        if (input==null)
           throw new InvalidUsageException("Input parameter is empty");
        
        if (ctx==null)
           throw new InvalidUsageException("Context is empty");
                   
        RetrieveOrderSummaryService retOrderSumService = (RetrieveOrderSummaryService)Factory.CreateAnon(RetrieveOrderSummaryService.class);
        // The input is set before the contexts here, unlike most methods; all setters still run
        // before execute.
        retOrderSumService.setServiceInput(input);
        retOrderSumService.setContext(ctx);
        retOrderSumService.setEjbContext(getSessionContext());
        retOrderSumService.setApplicationContext(applicationContext);
        retOrderSumService.execute();
        // The service output replaces the placeholder and is returned.
        retrieveOrderSummaryOutput = retOrderSumService.getServiceOutput();
       
        return retrieveOrderSummaryOutput;        
    }
    
    
        public RetrieveCustomerOutput retrieveCustomer(ApplicationContext applicationContext,
                                                                 OrderingContext orderingContext,
                                                                 RetrieveCustomerInput input,
                                                                 MaskInfo maskInfo) throws InvalidUsageException, CihBaseException {
            // Context first, then input.
            if (orderingContext==null)
                throw new InvalidUsageException("Context is empty");
                    
            if (input==null)
                throw new InvalidUsageException("Input parameter is empty");
              
               // This service takes the ordering context through setOrderingContext rather than
               // setContext.
               RetrieveCustomerService service = (RetrieveCustomerService)Factory.CreateAnon(RetrieveCustomerService.class);
                service.setEjbContext(getSessionContext());
                service.setApplicationContext(applicationContext);
                service.setOrderingContext(orderingContext);
                // The mask is passed to the service together with the contexts.
                service.setMaskInfo(maskInfo);
                
                // The whole customer input is set last, just before execute.
                service.setRetrieveCustomerInput(input);
                
                service.execute();
        
        return service.getRetrieveCustomerOutput();
        
        }
        
        public XmlContentOutput getXmlContent(ApplicationContext applicationContext,OrderingContext ctx,XmlContentInput input,MaskInfo maskInfo)
                                                throws InvalidUsageException,CihBaseException
        {
            // Only the context is checked; the input and mask reach the service as given.
            if (ctx==null)
               throw new InvalidUsageException("Context is empty");
            // Null until it is set from the service getter.
            XmlContentOutput output = null;                 
                                        
            // retrieve Xml content
            GetXmlContentService service = (GetXmlContentService)Factory.CreateAnon(GetXmlContentService.class);
            service.setContext(ctx);
            service.setEjbContext(getSessionContext());
            service.setApplicationContext(applicationContext);
            service.setMaskInfo(maskInfo);
            // The input is passed on whole through the service's generic setInput.
            service.setInput(input);
            service.execute();
            // The XML content output is returned unchanged.
            output = service.getOutput();                    
            return output;        
        }
        
         public WithdrawCancelOrderOutput withdrawCancelOrder(ApplicationContext applicationContext, OrderingContext ctx,WithdrawCancelOrderInput input, MaskInfo maskInfo) throws InvalidUsageException,CihBaseException{
            // Input is checked before context, so with both null the message is "Input parameter
            // is empty".
            if (input==null)
               throw new InvalidUsageException("Input parameter is empty");
            if (ctx==null)
               throw new InvalidUsageException("Context is empty");
            // Null until the service result is read after execute.
            WithdrawCancelOrderOutput output = null;
            WithdrawCancelOrderService service = (WithdrawCancelOrderService)Factory.CreateAnon(WithdrawCancelOrderService.class);
             service.setContext(ctx);
            service.setEjbContext(getSessionContext());
            service.setApplicationContext(applicationContext);
            // The mask is given to the service along with the whole input.
            service.setMaskInfo(maskInfo);
            service.setWithdrawCancelOrderInput(input);
            service.execute();
            // Holds the service result, which is returned as is.
            output =service.getWithdrawCancelOrderOutput();
            return output;
         }
         
         public AmendOrderActionOutput amendOrderAction(ApplicationContext applicationContext,OrderingContext ctx,AmendOrderActionInput input, MaskInfo maskInfo) 
         throws InvalidUsageException,CihBaseException{
            // Context is checked before input here, the opposite of withdrawCancelOrder.
            if (ctx==null)
               throw new InvalidUsageException("Context is empty");
            if (input==null)
               throw new InvalidUsageException("Input parameter is empty");
                
            // The amend service receives the three contexts and then the whole input.
            AmendOrderActionService service = (AmendOrderActionService)Factory.CreateAnon(AmendOrderActionService.class);
            service.setContext(ctx);
     
            service.setEjbContext(getSessionContext());
            service.setApplicationContext(applicationContext);
            // The input reaches the service whole; no field is read here.
            service.setAmendOrderActionInput(input);
            service.execute();
            // The amend output comes from the service getter after execute.
            return service.getAmendOrderActionOutput();          
         }
         
         public WithdrawAmendOrderActionOutput withdrawAmendOrderAction(ApplicationContext applicationContext,OrderingContext ctx,WithdrawAmendOrderActionInput input, MaskInfo maskInfo) 
             throws InvalidUsageException,CihBaseException{
            // Context first, then input.
            if (ctx==null)
               throw new InvalidUsageException("Context is empty");
            if (input==null)
               throw new InvalidUsageException("Input parameter is empty");
            
            // Withdrawing an amendment has the same setup as amendOrderAction, only with its own
            // service and input types.
            WithdrawAmendOrderActionService service = (WithdrawAmendOrderActionService)Factory.CreateAnon(WithdrawAmendOrderActionService.class);
            service.setContext(ctx);
            service.setEjbContext(getSessionContext());
            service.setApplicationContext(applicationContext);
            // The input is passed on whole.
            service.setWithdrawAmendOrderActionInput(input);
            service.execute();
            return service.getWithdrawAmendOrderActionOutput();          
         }

        public RetrieveAssignedProductVersionDifferencesOutput retrieveAssignedProductVersionDifferences(ApplicationContext applicationContext,
                                                                 OrderingContext orderingContext,
                                                                 RetrieveAssignedProductVersionDifferencesInput input,
                                                                 MaskInfo maskInfo) throws InvalidUsageException, CihBaseException {
            // Context first, then input.
            if (orderingContext==null)
                throw new InvalidUsageException("Context is empty");
                    
            if (input==null)
                throw new InvalidUsageException("Input parameter is empty");
              
               // Like retrieveCustomer, this service takes the ordering context through
               // setOrderingContext.
               RetrieveAssignedProductVersionDifferencesService service = (RetrieveAssignedProductVersionDifferencesService)Factory.CreateAnon(RetrieveAssignedProductVersionDifferencesService.class);
                service.setEjbContext(getSessionContext());
                service.setApplicationContext(applicationContext);
                service.setOrderingContext(orderingContext);
                // The mask is passed alongside the contexts.
                service.setMaskInfo(maskInfo);
                
                // The whole version-differences input is set just before execute.
                service.setRetrieveAssignedProductVersionDifferencesInput(input);
                
                service.execute();
        
        return service.getRetrieveAssignedProductVersionDifferencesOutput();
        
        }
        
		public RetrieveOrderActionActivitiesInfoOutput retrieveOrderActionActivitiesInfo(ApplicationContext applicationContext,
		                                                                                 OrderingContext ctx,
		                                                                                 SelectionCriteria selectionCriteria,
		                                                                                 SearchInfo searchInfo,
                                                                                         PaginationInfo pagInfo,
                                                                                         MaskInfo maskInfo) throws InvalidUsageException,CihBaseException {
           // Only the context is checked; selection criteria, search info, pagination and mask may
           // be null.
           if (ctx==null)
              throw new InvalidUsageException("Context is empty");
           else {
           // The else branch holds the whole delegation; the throw above already ends the method
           // when the context is null.
           RetrieveOrderActionActivitiesInfoService service = (RetrieveOrderActionActivitiesInfoService)Factory.CreateAnon(RetrieveOrderActionActivitiesInfoService.class);
           service.setContext(ctx);
           service.setEjbContext(getSessionContext());
           service.setApplicationContext(applicationContext);
           // The four search arguments are set before execute, as in the grid searches.
           service.setSelectionCriteria(selectionCriteria);
           service.setSearchInfo(searchInfo);
           service.setPaginationInfo(pagInfo);
           service.setMaskInfo(maskInfo);
           service.execute();
           // The activities output is returned directly from the service.
           return service.getRetrieveOrderActionActivitiesInfoOutput();
           }
		}
		
		 public SearchAssignedProductVersionsOutput searchAssignedProductVersion(ApplicationContext applicationContext,
                                                            OrderingContext orderingContext,
                                                            SelectionCriteria selectionCriteria,
                                                            SearchInfo searchInfo,
                                                            PaginationInfo paginationInfo,
                                                            MaskInfo maskInfo) throws InvalidUsageException, CihBaseException {
        // The ordering context is checked first, then the selection criteria.
        if(orderingContext==null)
            throw new InvalidUsageException("Context is empty");
        // Null selection criteria are rejected, so a version search needs criteria while search
        // info and pagination do not.
        if(selectionCriteria==null)
            throw new InvalidUsageException("Selection Criteria is empty");
            
        SearchAssignedProductVersionService service = (SearchAssignedProductVersionService)Factory.CreateAnon(SearchAssignedProductVersionService.class);
        
        // This service takes the ordering context through setOrderingContext, as do
        // retrieveCustomer and retrieveAssignedProductVersionDifferences.
        service.setOrderingContext(orderingContext);
        service.setEjbContext(getSessionContext());
        service.setApplicationContext(applicationContext);
        service.setSelectionCriteria(selectionCriteria);
        service.setSearchInfo(searchInfo);
        service.setPaginationInfo(paginationInfo);
        service.setMaskInfo(maskInfo);
        
        // Runs after all contexts and search arguments are set.
        service.execute();
        
        // The versions output is returned as the service produced it.
        return service.getSearchAssignedProductVersionsOutput();        
    }
}
