package mellano.oms.oshooks;

import mellano.bpm.StepInst;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.ofc.process.AbstractActivity;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.BaseStep;
import mellano.oms.ahi.Assignment;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApProductBldr;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.OaTransition;
import mellano.oms.apcore.rule_services.builders.ActivityData;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.apcore.rule_services.om.ProductConfigurationValidationService;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.AHModeTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.APSubStatusTP;
import mellano.oms.infra.domains.ActionTypeHolder;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityNameForConstraintsTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.ValidationStageTP;
import mellano.oms.npc.NPCNode;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.omsinterface.Product;
import mellano.oms.osact.foundation.ItemUserActionEnum;
import mellano.oms.osact.foundation.MoveDateType;
import mellano.oms.osact.foundation.MoveDirection;
import mellano.oms.osact.foundation.NegotiateMoveAttributes;
import mellano.oms.osact.foundation.ProductDependenciesActivity;
import mellano.oms.osact.foundation.ResolveDependenciesService;
import mellano.oms.osact.foundation.SubmitOrderActivity;
import mellano.oms.osact.general.AutoLaunchICSInheritaceInput;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.Relation;

import com.mellano.cih.services.orderingactivities.lib.ReplaceOfferProductResults;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Hook points for order handling. Each public static method forwards to an underscore method on
 * the object from getInstance(), and the defaults here apply unless a subclass overrides them.
 * Some entry points are guarded, reporting an override's exception as message 3009 and returning a
 * fixed default.
 */
public abstract class OmHooks implements BusinessObject, NonTransactional
{
  /**
   * Checks if a certain activity sets the start task for production order create 
   * <br/><b>implement to override</b>
   * <br></br>Returns true if the step implementation class of the assignment is a SubmitOrderActivity;
   * false if it is not or the class cannot be found
   * @param assignment
   * @return
   */
  protected boolean _isSetForDeliveryActivity(Assignment assignment) {    
    String startFunc = assignment.getStepImplementationFunctionVal();
    boolean b = false;
    
    try {
      // Any subclass of SubmitOrderActivity also counts. Class.forName loads and initializes the
      // named class if needed.
      b = SubmitOrderActivity.class.isAssignableFrom(Class.forName(startFunc));
    } catch (ClassNotFoundException e) {
      // A class name that cannot be resolved is treated as not a delivery activity, so the caller
      // sees no exception.
      b = false;
    }
    return b;
  }
  
  /**
   * Checks if a certain activity sets the start task for production order create 
   * <br/><b>override _isSetForDeliveryActivity(Assignment as)</b>
   * @param assignment
   * @return
   */
  public static boolean isSetForDeliveryActivity(Assignment assignment) {
    // Static entry point; the decision is made by the object returned from getInstance(), so a
    // subclass overrides the underscore method.
    return getInstance()._isSetForDeliveryActivity(assignment);
  }
  
  /**
   * default value=true
   * Checks if the creation of the Light constraint is valid
   * @param currentOA
   * @param refrencedOA
   * @param assApId
   * @return
   */
  public static boolean isValidToCreateLightConstraint(OmOrderAction currentOA,OmOrderAction refrencedOA,String assApId) {
    // This has no instance hook behind it and always answers true.
    return true;
  }
  
  /**
   * default value=true
   * This method will be used as a hook if action of item in 
   * existing PDA and other pda is attached to a different account cross account
   * @param customerID
   * @param anotherCustomerID
   * @return
   */
  protected boolean _isCustomerValidForActionsInPDA(String customerID, String anotherCustomerID) {
    return true;
  }
  
  /**
   * This method will be used as a hook if action of item in 
   * existing PDA and other pda is attached to a different account cross account
   * <br/><b>override _isCustomerValidForActionsInPDA(String customerID, String anotherCustomerID)</b>
   * @param customerID
   * @param anotherCustomerID
   * @return
   */
  public static boolean isCustomerValidForActionsInPDA(String customerID, String anotherCustomerID) {
    return getInstance()._isCustomerValidForActionsInPDA(customerID, anotherCustomerID);
  }
  
  
  /**
   * Checks if the an APLiteContraint is enforced
   * For RD mode the decision is taken by ResolveDependenciesService, for HA mode by whether
   * the association is mandatory.
   * <br/><b>implement to override</b>
   * @param currentOA
   * @param refrencedOA
   * @param associationApID
   * @param mode
   * @return
   */
  protected boolean  _isEnforcedLightConstraint(OmOrderAction currentOA, OmOrderAction refrencedOA, String associationApID ,ActivityNameForConstraintsTP.ActivityNameForConstraints mode) {
    if (mode == ActivityNameForConstraintsTP.RD) {
      // For RD mode the decision belongs entirely to ResolveDependenciesService.
      return  ResolveDependenciesService.isEnforsedLightConstraint(currentOA, refrencedOA, associationApID);
      
    } else if (mode == ActivityNameForConstraintsTP.HA) {
      ErrorCodeHolder status = new ErrorCodeHolder();
      // The association is looked up by its AP ID in the context of the current OA.
      ApAssociation association = (ApAssociation)ApController.getEntityByContext(associationApID, currentOA, null, false, true, "mellano.oms.apcore.ApObjAssociation", status);
      // It is enforced only when the lookup both succeeded and returned an association. Any other
      // outcome counts as not enforced.
      if (association != null && status.value == ErrorCode.successCN) {
        return  association.isMandatory();  
      } else {
        return false;
      }
    } 
    // Modes other than RD and HA never enforce the constraint.
    return false;
  }
  
  
  /**
   * Checks if the an APLiteContraint is enforced
   * <br/><b>override _isEnforcedLightConstraint(OmOrderAction currentOA, OmOrderAction refrencedOA, String associationApID, ActivityNameForConstraints mode)</b>
   * @param currentOA
   * @param refrencedOA
   * @param associationApID 
   * @param mode 
   * @return 
   */
  public static boolean  isEnforcedLightConstraint(OmOrderAction currentOA, OmOrderAction refrencedOA, String associationApID,ActivityNameForConstraintsTP.ActivityNameForConstraints mode) {
    return getInstance()._isEnforcedLightConstraint(currentOA, refrencedOA, associationApID,mode);
  }

  
  
  /**
   * Default impl -true<br/>
   * Returns true if its allowed to perform Cross Account Associations.
   * <br/><b>implement to override</b>
   * @param catalogRelation - if set then for specific relation otherwise for any relation
   * @return boolean true/false
   */
  protected boolean _isCrossCustomerAssociationAllowed(Relation catalogRelation, OmOrderAction oa) {
    // By default every relation is allowed, including the null case that stands for any relation.
    boolean allowed = true;
    
    return allowed;
  }
  
  /**
   * Returns true if its allowed to perform Cross Account Associations.
   * <br/><b>override _isCrossCustomerAssociationAllowed(Relation catalogRelation, OmOrderAction oa)</b>
   * @param catalogRelation - if set then for specific relation otherwise for any relation
   * @return boolean true/false
   */
  public static boolean isCrossCustomerAssociationAllowed(Relation catalogRelation, OmOrderAction oa) {
    return getInstance()._isCrossCustomerAssociationAllowed(catalogRelation, oa);
  }

  /**Default impl -same as what core decides<br/>
   * Returns true if its allowed to ignore the dependency and cascade on both sides of association. 
   * <br/><b>implement to override</b>
   * @param assoc - breaking-catalog relation contains details of association between source and target 
   * @param coreDecision - Whether based on AM/CA, we can cascade to source as well 
   * @return boolean true/false
   */ 
  protected boolean _isIgnoreDependencyAllowed(ApAssociation assoc, boolean coreDecision, OmOrderAction oa) {
    // By default the core decision passes through unchanged.
    return coreDecision;
  }

  /**
   * Returns true if its allowed to ignore the dependency and cascade on both sides of association. 
   * <br/><b>override _isIgnoreDependencyAllowed(ApAssociation assoc, boolean coreDecision, OmOrderAction oa)</b>
   * @param assoc - breaking-catalog relation contains details of association between source and target 
   * @param coreDecision - Whether based on AM/CA, we can cascade to source as well 
   * @return boolean true/false
   */
  public static boolean isIgnoreDependencyAllowed(ApAssociation assoc, boolean coreDecision, OmOrderAction oa) {
    return getInstance()._isIgnoreDependencyAllowed(assoc, coreDecision, oa);
  }

  /**
   * default value=PR
   * 
   * @param oaTypeH
   * @param pcIntPC
   * @param omOrderAction
   */
  public static void getProvideOAType(ActionTypeHolder oaTypeH, PcProductDefinition pcIntPC, OmOrderAction omOrderAction) {
    getInstance()._getProvideOAType(oaTypeH,pcIntPC, omOrderAction);
  }
   /**
   * Sets the provide OA type into the holder; PR by default
   * @param oaTypeH - holder receiving the OA type
   * @param pcProduct - product definition
   * @param orderAction - OA object
   */
  
  public void _getProvideOAType(ActionTypeHolder oaTypeH, PcProductDefinition pcProduct, OmOrderAction orderAction){
      // The result goes back through the holder, and it is always PR, whatever the product or OA.
      oaTypeH.value = ActionTypeTP.PR; 
  }
  
  /**
   * default true i.e detailed rule message is allowed
   * 
   * <br/><b>override _isRuleDetailMessageAllowed()</b>
   * 
   * @return
   */
  public static boolean isRuleDetailedMessageAllowed() {
    return getInstance()._isRuleDetailMessageAllowed();
  }
  
  protected boolean _isRuleDetailMessageAllowed() {
    return true;
  }
  
  /**
   * suspend 
   * by default suspend is allowed for any item that is not already suspended
   * <br/><b>override _isSuspendAllowed(RuleTreeNode ruleTreeNode)</b>
   * @param ruleTreeNode
   * @return
   */
  public static boolean isSuspendAllowed(RuleTreeNode ruleTreeNode) {
   return getInstance()._isSuspendAllowed(ruleTreeNode);
  }
  
  /**
   * suspend 
   * by default suspend is allowed for any item that is not already suspended
   * <br/><b>implement to override</b>
   * @param ruleTreeNode
   * @return 
   */
  protected boolean _isSuspendAllowed(RuleTreeNode ruleTreeNode){
    // A null node is never suspendable.
    if (ruleTreeNode != null && ruleTreeNode.getItemStatusVal() != APStatusTP.SU) {
      return true;
    } else {
      return false;
    }
      
  }
  
  /**Resume
   * by default resume is allowed for a suspended item other than the main product whose parent is active
   * <br/><b>override _isResumeAllowed(RuleTreeNode ruleTreeNode)</b>
   * @param ruleTreeNode
   * @return
   */
  public static boolean isResumeAllowed(RuleTreeNode ruleTreeNode) {
    return getInstance()._isResumeAllowed(ruleTreeNode);
  }
  
  /**Resume
   * by default resume is allowed for a suspended item other than the main product whose parent is active
   * <br/><b>implement to override</b>
   * @param ruleTreeNode
   * @return
   */
  protected boolean _isResumeAllowed(RuleTreeNode ruleTreeNode){
    // The main product itself is never resumable, and this is an identity comparison. A null node
    // or any status other than SU also gives false.
    if(ruleTreeNode!=null && ruleTreeNode.getItemStatusVal()==APStatusTP.SU && ruleTreeNode.getMainProduct()!=ruleTreeNode){
      // the status of the direct parent decides, not that of the main product
      RuleTreeNode parentRuleTreeNode=(RuleTreeNode) ruleTreeNode.getParentVal();
      // Only an AC parent allows resume. A suspended parent keeps its sub items suspended.
      if(parentRuleTreeNode.getItemStatusVal()==APStatusTP.AC){
        return true;
      }else{
        return false;
      }
    }else{
      return false;     
    }
      
  }
  
  /**Suspend Allowed by OA
   * default value :Suspend is allowed by all OA
   * 
   * <br/><b>override _isSuspendAllowedByOA(OmOrderAction)</b>
   * 
   * @param  omOrderAction
   * @return
   */
  public static boolean isSuspendAllowedByOA(OmOrderAction omOrderAction) {
   return getInstance()._isSuspendAllowedByOA(omOrderAction);
  }
  
  /**Suspend Allowed by OA 
   * default value=returns true (i.e Suspend is allowed by the OA)
   * 
   * <br/><b>implement to override</b>
   *  
   * @param  omOrderAction
   * @return 
   */
  protected boolean _isSuspendAllowedByOA(OmOrderAction omOrderAction){
     return true;
  }
  
  /**
   *  returns actions that are allowed for sub components of suspended components
   * 
   * @param compStatus - AP status of a sub component
   * @return set of actions that are allowed for a sub component
   *  Default behavior: if compStatus is SU, then only ItemUserActionEnum.RM is allowed
   */
  public static Set<ItemUserActionEnum> actionsAllowedForSuspendSubproduct(APStatusTP.APStatus compStatus){
    return getInstance()._actionsAllowedForSuspendSubproduct(compStatus);   
  }
  public static Set<ItemUserActionEnum> actionsAllowedForSuspendSubproduct(APStatusTP.APStatus compStatus, ActionTypeTP.ActionType orderActionType ){
    return getInstance()._actionsAllowedForSuspendSubproduct(compStatus, orderActionType);
  }
  
  protected Set<ItemUserActionEnum> _actionsAllowedForSuspendSubproduct(APStatusTP.APStatus compStatus){    
    // A new set is built on each call, so callers may change it. It stays empty for every status
    // except SU.
    Set<ItemUserActionEnum> allowedActions = new HashSet<ItemUserActionEnum>();
    if (compStatus.equals(APStatusTP.SU)){
      ItemUserActionEnum allowedAction = ItemUserActionEnum.RM;
      allowedActions.add(allowedAction);
    }    
    return allowedActions;
  }
  protected Set<ItemUserActionEnum> _actionsAllowedForSuspendSubproduct(APStatusTP.APStatus compStatus, ActionTypeTP.ActionType orderActionType ){
    // By default the OA type is ignored. Override this overload to make the allowed actions depend
    // on it.
    return _actionsAllowedForSuspendSubproduct(compStatus);
  }
  /**Proposed Default OAType
   * 
   * @param orderActionType
   * @return
   */
  public static ActionTypeTP.ActionType getProposedDefaultOAType(ActionTypeTP.ActionType orderActionType) {
    return getInstance()._getProposedDefaultOAType(orderActionType);
  }
  
  public ActionTypeTP.ActionType _getProposedDefaultOAType(ActionTypeTP.ActionType orderActionType){
    // A null list disables the membership check in the two-argument version.
    return _getProposedDefaultOAType(orderActionType, null);
  }
  
  
  
  /**Proposed Default OAType
   * The method returns the proper default OA type for given OA type if it is available otherwise CE
   * In most scenarios, it returns same OA type that has passed if found in list
   * @param orderActionType - The OA type for which Default OA should be returned
   * @param proposedOrderActionTypes - List of all Proposed OA Types for given context
   * @return - Returns ProposedDefaultOAType for input OA type if available in list otherwise returns CE    
   */
  public static ActionTypeTP.ActionType getProposedDefaultOAType(ActionTypeTP.ActionType orderActionType, List<String> proposedOrderActionTypes) {
    return getInstance()._getProposedDefaultOAType(orderActionType,proposedOrderActionTypes);
  }
  
  protected ActionTypeTP.ActionType _getProposedDefaultOAType(ActionTypeTP.ActionType orderActionType, List<String> proposedOrderActionTypes){
    ActionTypeTP.ActionType defaultOAType=ActionTypeTP.CE;
    // CE, SU, RS and CW map to themselves, any move OA type maps to MV, and every other type maps
    // to CE before the list check.
    if(orderActionType==ActionTypeTP.CE || orderActionType==ActionTypeTP.SU || orderActionType==ActionTypeTP.RS || orderActionType==ActionTypeTP.CW){
      defaultOAType=orderActionType;
    }else{       
      if(OaNameGroup.getInstance().isMoveOA(orderActionType)) {
        defaultOAType=ActionTypeTP.MV;
      }else{
        defaultOAType=ActionTypeTP.CE;
      }    
    }    
    
    //check in list for proposed OA types if OA type is present there or not..
    String defaultDecodeValue=defaultOAType.getDecode(IlSession.getSession().getLocale());
    String codeDecodeCombination=defaultOAType.getCode()+","+defaultDecodeValue;
    // A null list skips the membership check and keeps the mapped type. With a list present, any
    // type missing from it becomes CE, even if CE itself is not in the list.
    if(proposedOrderActionTypes != null && !proposedOrderActionTypes.contains(codeDecodeCombination)) {
      defaultOAType=ActionTypeTP.CE;
     } 
    return defaultOAType;
  }
  /**Update suspended and suspend subproducts
   * by default update is allowed for any item that is not suspended
   * <br/><b>override _isUpdateSuspendSubCompAllowed(RuleTreeNode ruleTreeNode)</b>
   * @param ruleTreeNode
   * @return
   */
  public static boolean isUpdateSuspendSubCompAllowed(RuleTreeNode ruleTreeNode) {
   return getInstance()._isUpdateSuspendSubCompAllowed(ruleTreeNode);
  }
  
  /**Update suspended and suspend subproducts
   * by default update is allowed for any item that is not suspended
   * <br/><b>implement to override</b>
   * 
   * @param ruleTreeNode 
   * @return
   */
  protected boolean _isUpdateSuspendSubCompAllowed(RuleTreeNode ruleTreeNode){
   // A null node or a suspended node gives false.
   if (ruleTreeNode != null && ruleTreeNode.getItemStatusVal() != APStatusTP.SU){
     return true;
   } else{
   return false;
   }
  }
  
  /**Capture Implicit dependencies between OAs
   * Consider Implicit dependencies between Order Actions during Logical Validation.
   * Return true if OA1 depends on OA2 on the basis of the business requirements
   * In this method client should put the condition in implementation for the OA to which is dependent on other OA 
   * <br/><b>implement to override</b>
   * This method return false by default, and client can implement as per the requirement
   * 
   * @param orderAction for which we are checking implicit dependency to other existing OA
   * @return
   */
  protected boolean _isOADependOnPrevOA(OmOrderAction orderAction){
    // By default no implicit dependency between OAs is assumed.
    return false;
   }
  
  /**Capture Implicit dependencies between OAs
   * Consider Implicit dependencies between Order Actions during Logical Validation.
   * Return true if OA1 depends on OA2 on the basis of the business requirements
   * In this method client should put the condition in implementation for the OA to which is dependent on other OA 
   * <br/><b>override _isOADependOnPrevOA(OmOrderAction orderAction)</b>
   * @param orderAction for which we are checking implicit dependency to other existing OA
   * @return
   */
  public static boolean isOADependOnPrevOA(OmOrderAction orderAction){
    // A failing override must not abort the caller. The exception is pushed as message 3009 on the
    // session message stack and the OA is treated as independent.
    try{
      return getInstance()._isOADependOnPrevOA(orderAction);
    } catch(Exception ilException) {
      IlMessage afterHook_IlMessage = new IlMessage(3009, ilException, true);
      IlSession.getSession().getMessageStack().push(afterHook_IlMessage);
      return false;
    }
   }
  
  
  /**isHandleNewChargeCreation_Required
   * default value=true
   * this method will be override by customer for the check which will help us to decide whether we need to implement new
   * charge line item feature or not. 
   * <br/><b>override _isHandleNewChargeCreation_Required(OmOrderUnit orderUnit)</b>
   * @param orderUnit
   * @return
   */
  public static boolean isHandleNewChargeCreation_Required(OmOrderUnit orderUnit) {
    return getInstance()._isHandleNewChargeCreation_Required(orderUnit);
  }
  
  /**isHandleNewChargeCreation_Required
   * default value=true
   * this method will be override by customer for the check which will help us to decide whether we need to implement new
   * charge line item feature or not.  
   * <br/><b>implement to override</b>
   *  
   * @param orderUnit 
   * @return
   */
  protected boolean _isHandleNewChargeCreation_Required(OmOrderUnit orderUnit){
    // The new charge line item handling always applies by default.
    return true;
  }
  
  /**
   * isUseLastBP_Version
   * default value is handled at core method isUseLastPCVersion
   * 
   * this method will be override by customer to decide whether the last product version
   * is to be used for the Order Action of the builder
   * <br/><b>override _isUseLastBP_Version(ApProductBldr iBuilder)</b>
   * @param iApBuilder
   * @return
   */
  public static boolean isUseLastBP_Version(ApProductBldr iApBuilder){
    // On failure the message is pushed and false is returned, so the last version is not used.
    try{
      return getInstance()._isUseLastBP_Version(iApBuilder);
    } catch(Exception ilException) {
      IlMessage afterHook_IlMessage = new IlMessage(3009, ilException, true);
      IlSession.getSession().getMessageStack().push(afterHook_IlMessage);
      return false;  
    }
  }
   
  
  /**
   * isUseLastBP_Version
   * default value is handled at core method isUseLastPCVersion, and is false for AM and CA parent relations
   * 
   * this method will be override by customer to decide whether the last product version
   * is to be used for the Order Action of the builder
   * <br/><b>implement to override isUseLastBP_Version(ApProductBldr iBuilder)</b>
   * @param iApBuilder
   * @return
   */
  protected boolean _isUseLastBP_Version(ApProductBldr iApBuilder) {
    boolean isUseLastBP_Version = true;
    try{
      ActionTypeTP.ActionType orderActionType = iApBuilder.getOrderActionTypeVal();
      OrderActionParentRelationTP.OrderActionParentRelation parentRelation = iApBuilder.getModeVal();
      // This starts from the core decision for the OA type. AM and CA parent relations can only
      // turn a true into false, never the other way round.
      isUseLastBP_Version = isUseLastPCVersion(orderActionType); 
      
      if(isUseLastBP_Version && (parentRelation == OrderActionParentRelationTP.AM || parentRelation == OrderActionParentRelationTP.CA)){
        isUseLastBP_Version = false; 
      }    
    }catch(Exception ilException){
      IlMessage afterHook_IlMessage = new IlMessage(3009, ilException, true);
      IlSession.getSession().getMessageStack().push(afterHook_IlMessage);
      isUseLastBP_Version = false;
    }
    return isUseLastBP_Version;
  }
  
  
  /**
   * this method will be override by customer to dynamically update attribute
   * 
   * @default returns success with no error
   * <br/><b>implement to override _handleAttrUpdateDynamically(Assignment iAssignment)</b>
   * @param iAssignment
   * @return
   */
  protected ErrorCode _handleAttrUpdateDynamically(Assignment iAssignment){
    ErrorCode errorCode = ErrorCode.successCN;
    // Returning errorCN from here tells the caller not to update the attribute values dynamically.
    // An exception thrown here is reported and turned into errorCN.
    try{
      // Write logic .. If you don't want to update attribute values dynamically for certain scenarios, then return an error.
    }catch(Exception ilException){
      IlMessage afterHook_IlMessage = new IlMessage(3009, ilException, true);
      IlSession.getSession().getMessageStack().push(afterHook_IlMessage);
      errorCode = ErrorCode.errorCN;
    }
      return errorCode;
    }

    
    /**
     * this method will be override by customer to dynamically update attribute
     * 
     * @default returns success with no error
     * <br/><b>override _handleAttrUpdateDynamically(Assignment iAssignment)</b>
     * @param iAssignment
     * @return
     */
    public static ErrorCode handleAttrUpdateDynamically(Assignment iAssignment){
      // A failing override yields errorCN plus message 3009 instead of propagating the exception.
      try{
        return getInstance()._handleAttrUpdateDynamically(iAssignment);
      }catch(Exception ilException){
        IlMessage afterHook_IlMessage = new IlMessage(3009, ilException, true);
        IlSession.getSession().getMessageStack().push(afterHook_IlMessage);
        return ErrorCode.errorCN;
      }
    }
    
    /**Calculate Quotation
     * Returns true when the current quote is not updated or is at least one day old;
     * false for the cease part of a move on the same date
     * <br/><b>implement to override _doCallQuotationInOrderSummary(OmOrderAction)</b>
     * @param oa
     * @return
     */
    protected boolean _doCallQuotationInOrderSummary(OmOrderAction oa) {
      try {
        boolean retVal = false;
        
        // The same-date cease part of a move never triggers a quote. This check runs before the
        // quote-age test, so a stale quote does not override it.
        if ( OaNameGroup.getInstance().isCeasePartOfMoveOA(oa.getOrderTypeNameVal()) ) {
            MoveDateType type = BillingHooks.getMoveType(oa.getAPITEM_RELVal(), MoveDirection.MovedFrom);
            if (type.equals(MoveDateType.MoveOnTheSameDate)) {
              return retVal;
          }
        }
        
      // A quote not yet updated is always recalculated, whatever its date.
      if (!oa.getisCurrentQuoteUpdated()) {
        retVal = true;
          } else {
            // Today is taken at end of day before the difference is computed. A recalculation
            // happens when getDayDiff reports at least one day against the application date.
            Date today = DateTime.toEndOfDay(DateTime.getDate());
          if (DateTime.getDayDiff(today, oa.getapplicationDate()) >= 1) {
          retVal = true;
            }
          }

        return retVal;
      } catch (Exception ilException) {
        IlMessage afterHook_IlMessage = new IlMessage(3009, ilException, true);
        IlSession.getSession().getMessageStack().push(afterHook_IlMessage);
        return false;
      }
    }
    
    /**Calculate Quotation
     * 
     * <br/><b>override _doCallQuotationInOrderSummary(OmOrderAction oa)</b>
     * @param oa
     * @return : True, if a new quote is to be calculated else false
     */
    public static boolean doCallQuotationInOrderSummary(OmOrderAction oa) {
      return getInstance()._doCallQuotationInOrderSummary(oa);
    }
    
    /**
     * Sequence Order of Provisioning\De-provisioning
     * default is null, means Do not change scheduleOrder. 
     * it should return set name of Logical step after which current Activity's first step should be executed. 
     * <br/><b>override _getPrerequisiteStepLogicalNameForDependency(AbstractActivity activity, OmOrderAction oa)</b>
     * @param activity
     * @param oa
     * @return
     */
    protected static String _getPrerequisiteStepLogicalNameForDependency(AbstractActivity activity, OmOrderAction oa) {
      // Only a ProductDependenciesActivity in MRD, ARD or ORD mode gets a prerequisite. Any other
      // activity or mode returns null and the schedule order stays unchanged.
      if (activity instanceof ProductDependenciesActivity){
        ProductDependenciesActivity prodDepActivity = (ProductDependenciesActivity) activity;
        if (prodDepActivity.activityMode == AHModeTP.MRD || prodDepActivity.activityMode == AHModeTP.ARD || prodDepActivity.activityMode == AHModeTP.ORD) {
          if (OaNameGroup.getInstance().isMoveOA(oa.getOrderTypeNameVal())) {
            // For move OAs, the prerequisite is the sync key of the first NegotiateMoveAttributes
            // step instance of this OA. If there is no such step, null is returned and nothing is
            // reordered.
            StepInst stepInst = ActivityManager.getInstance().getFirstStepInstanceByActivityName(oa, NegotiateMoveAttributes.class.getName());
            if (stepInst != null) {
              return ((BaseStep) stepInst.getStep()).getSyncKey();
            }
            return null; 
          } else {
            // Non-move OAs in these modes always wait for the step with this logical name.
            return "SetProductStatus";
          }
        }
      }
      return null;
    }
     
    /**
     * Sequence Order of Provisioning\De-provisioning   
     * default is null, means Do not change scheduleOrder. 
     * 
     * <br/><b>override _getPrerequisiteStepLogicalNameForDependency(AbstractActivity activity, OmOrderAction oa)</b>
     * @param activity
     * @param oa
     * @return
     */
    public static String getPrerequisiteStepLogicalNameForDependency(AbstractActivity activity, OmOrderAction oa) {
      // This call is bound at compile time to the static method in this class, not routed through
      // getInstance(). A same-named static method in a subclass is not reached from here.
      return _getPrerequisiteStepLogicalNameForDependency(activity, oa);
    }
    
    /**
     * Sequence Order of Provisioning\De-provisioning
     * default is null, means Do not change scheduleOrder.
     * <br/><b>implement to override _getDependentStepLogicalNameForDependency
     * (AbstractActivity activity, OmOrderAction orderAction)</b>
     * @param activity
     * @param orderAction
     * @return
     */
    protected static String _getDependentStepLogicalNameForDependency(AbstractActivity activity, OmOrderAction orderAction) {
      if (activity instanceof ProductDependenciesActivity){
        ProductDependenciesActivity prodDepActivity = (ProductDependenciesActivity) activity;
        if (prodDepActivity.activityMode == AHModeTP.MRD || prodDepActivity.activityMode == AHModeTP.ARD || prodDepActivity.activityMode == AHModeTP.ORD) {
          // The same three modes make the activity's step depend on this logical name. Any other
          // activity returns null.
          return "ProductConnections";
        }
      }
      return null;
    }
 
    /**
     * Sequence Order of Provisioning\De-provisioning
     * default is null, means Do not change scheduleOrder.
     * <br/><b>override _getDependentStepLogicalNameForDependency(AbstractActivity activity, OmOrderAction orderAction)</b>
     * @param activity
     * @param orderAction
     * @return
     */
    public static String getDependentStepLogicalNameForDependency(AbstractActivity activity, OmOrderAction orderAction) {
      // Bound at compile time like the prerequisite entry point, so a subclass's static method of
      // the same name is not used from here.
      return _getDependentStepLogicalNameForDependency(activity, orderAction);
    }
    
    /**Between Price Quote to Deposit Quote
     * default runs the product configuration validation for the deposit stage on the given product
     *  @param negProd
     *  @param activityData
     *  @param salesChannel
     * @return
     */
    public static ErrorCode doBetweenPriceQuoteToDepositQuote(NegotiatedProduct negProd, ActivityData activityData, String salesChannel) {
      return getInstance()._doBetweenPriceQuoteToDepositQuote (negProd, activityData, salesChannel);
    }
    /**Between Price Quote to Deposit Quote
     * 
     * @param negProd
     * @param activityData
     * @param salesChannel
     * @return
     */
    protected ErrorCode _doBetweenPriceQuoteToDepositQuote(NegotiatedProduct negProd, ActivityData activityData, String salesChannel) {

      // Validation is limited to the DEPOSIT stage, passed under the "validation" key of the
      // reference map.
      List relationRoles = activityData.getRelationRoles();
      List<ValidationStageTP.ValidationStage> validationStages = new ArrayList<ValidationStageTP.ValidationStage>();
      validationStages.add(ValidationStageTP.DEPOSIT);
      Map refParents = new HashMap();
      refParents.put("validation", validationStages);
      // The given sales channel is written into the caller's activityData only when none is set
      // there. The request also receives the parameter directly, even if activityData already held
      // a different channel.
      if (activityData.getSalesChannel() == null) {
        activityData.setSalesChannel(salesChannel);
      }
      ProductConfigurationValidationService.ProductConfigurationValidationRequestRTN checkRulesRequestRTN = ProductConfigurationValidationService.ProductConfigurationValidationRequestRTN.create(negProd.getProductRoot(), activityData, relationRoles, refParents, null, salesChannel, null);
      ProductConfigurationValidationService pcvs = ProductConfigurationValidationService.getInstance();
      ProductConfigurationValidationService.CheckRulesResponse checkRulesResponse = pcvs.checkRulesOnRTN(checkRulesRequestRTN);
      // The result is the error code of the rule check. Success or failure is decided entirely by
      // the validation service.
      return checkRulesResponse.getErrorCode();
       
    }
    
    /*
     * this method will be override by customer to decide if it is required to get the configuration
     *  of the related Items. The configuration of the related items are required only at specific cases. e.g., Replacement of
     *  an active Item in one of existing PDAs.
     */
    public static boolean isObtainConfiguration_Required(OmOrderUnit orderUnit){
      return getInstance()._isObtainConfiguration_Required(orderUnit);
    }

    /*
     * this method will be override by customer to decide if it is required to get the configuration
     *  of the related Items. The configuration of the related items are required only at specific cases. e.g., Replacement of
     *  an active Item in one of existing PDAs.
     */
    protected boolean _isObtainConfiguration_Required(OmOrderUnit orderUnit){
      // Related configuration is always fetched by default.
      return true;
    }

    /*
     * this method will be override by customer to decide if it is required to get the subordinate or dominant  of the related Items. 
     * The configuration of the related items are required only at specific cases. e.g., Replacement of
     * an active Item in one of existing PDAs.
     */
    public static boolean isObtainSubordinateOrDominant_Required(OmOrderUnit orderUnit){
      return getInstance()._isObtainSubordinateOrDominant_Required(orderUnit);
    }

    /*
     * this method will be override by customer to decide if it is required to get the subordinate or dominant  of the related Items. 
     * The configuration of the related items are required only at specific cases. e.g., Replacement of
     * an active Item in one of existing PDAs.
     */
    protected boolean _isObtainSubordinateOrDominant_Required(OmOrderUnit orderUnit){
      // Subordinate and dominant items are always fetched by default.
      return true;
    }

    
    /**
     * check if Customer wants to get cancelled associations
     * 
     * @return true by default
     */
    public static boolean wantCancelledAssociations(){
      // Unlike the other guarded hooks, a failure here answers true, the same as the default.
      try{
        return getInstance()._wantCancelledAssociations();
      }catch(Exception ilException){
          IlMessage afterHook_IlMessage = new IlMessage(3009, ilException, true);
          IlSession.getSession().getMessageStack().push(afterHook_IlMessage);
          return true;   
        }
    }

    protected boolean _wantCancelledAssociations(){
      return true;
    }

    /**
     * This Method returns the Assignment name used to call Set portIn number
     * <br/><b>implement to override </b>
     * 
     * @return content value of smfname
     */
    public static String getPortinAssignment(){
        // A fixed assignment name with no instance hook behind it.
        return "ACTIVITY_DISP_NAME_HandleNumberPortIn"; //$NON-NLS$
    }
    
    /**PortIn after auto-launch - validation
     * 
     * Hook for custom checks of setPortInNumber; true by default
     * @return
     */
    public boolean isValidForPortinAfterAutoLaunchCustomChecks(String iStepInstId) {
      // An instance method with no static entry point. The step instance ID is not used by the
      // default.
      return true;
    }

    /**
     * Validates the ICS inheritance for the given input
     * 
     * @param input : Holder( phonenumber), and InheritanceDetails 
     * @return true/false
     */
    public static boolean isICSInheritanceValid(AutoLaunchICSInheritaceInput input) 
    {
        return getInstance()._isICSInheritanceValid(input);
    }
    
    /**
     * please override this API for custom validation of ICSAccount inheritance 
     * 
     * @param input: Holder( phonenumber), and InheritanceDetails 
     * @return true/false
     */
    protected boolean _isICSInheritanceValid(AutoLaunchICSInheritaceInput input)
    {
      // Every inheritance input is accepted by default.
      return true;
    }
    
    /**
     * Hook for calculating the sub status of an item; returns null by default.
     * 
     * @param apVersion
     * @param oa
     */
    public APSubStatusTP.APSubStatus _calculateItemSubStatus(ApVersion apVersion, OmOrderAction oa) {
        // Both overloads return null by default, whether the item comes as an ApVersion or an
        // NPCNode.
        return null;
    }  

    public APSubStatusTP.APSubStatus _calculateItemSubStatus(NPCNode apItem, OmOrderAction oa) {
        return null;
    }

    public static List<OaTransition> filterTransitionsBySubStatus(List<OaTransition> exactMatchTransitions,
                                                                  List<OaTransition> approxMatchTransitions, APSubStatusTP.APSubStatus subState)
    {   
        return getInstance()._filterTransitionsBySubStatus(exactMatchTransitions,approxMatchTransitions, subState);
    }

    /*
     * By default returns the exact matches followed by the approximate matches, not filtered.
     */
    protected List<OaTransition> _filterTransitionsBySubStatus(List<OaTransition> exactMatchTransitions, List<OaTransition> approxMatchTransitions, APSubStatusTP.APSubStatus subState)
    {
        // Exact matches come first, then approximate ones. Duplicates are kept, subState is not
        // used, and neither input list is changed.
        List<OaTransition> transitions = new ArrayList<OaTransition>();
        transitions.addAll(exactMatchTransitions);
        transitions.addAll(approxMatchTransitions);
        return transitions;
    }
  
  /**
   * this hook is responsible for fetching products from order action for SetPortInNumber step
   * 
   * @param orderAction
   * @return
   */
  public static List<Product> getProductsForSetPortInNumber(OmOrderAction orderAction) {
    return getInstance()._getProductsForSetPortInNumber(orderAction);
  }

  /*
   * Hook for Allowing Migrating one Item to other Item in case additional check required
   */
  protected boolean _isMigrateAllowedByAdditionalCheck(ApItem item) {
      // No extra condition by default, so every item passes.
      return true;
  }

  public static boolean isMigrateAllowedByAdditionalCheck(ApItem item) {
      return getInstance()._isMigrateAllowedByAdditionalCheck(item);
  }
  
  public static boolean isMigrateAllowedToNonSellableItem() {
      return getInstance()._isMigrateAllowedToNonSellableItem();
  }

  /**
   * By default migration to an item that is not sellable is refused.
   */
  protected boolean _isMigrateAllowedToNonSellableItem() {
      return false;
  }
  
  public static boolean isCatalogItemStillSalable(PcCatalogItem pcItem) {
      return getInstance()._isCatalogItemsStillSelable(pcItem);
  }
  
  /**
   * By default this follows the sellable indicator of the catalog item.
   */
  protected boolean _isCatalogItemsStillSelable(PcCatalogItem pcItem) {
      return pcItem.getSellableIndVal();
  }
  
  /**
   * This hook method gives the client control over sorting the replace offer and product operations.
   * Returns false by default.
   */
  protected boolean _sortReplaceOffersAndProductsAvailableOperations(ReplaceOfferProductResults[] operations){
    // The default leaves the array untouched and answers false.
    return false;
  }
  /**
   * This hook method gives the client control over sorting the replace offer and product operations.
   * <br/><b>override _sortReplaceOffersAndProductsAvailableOperations(ReplaceOfferProductResults[] operations)</b>
   */
  public static boolean sortReplaceOffersAndProductsAvailableOperations(ReplaceOfferProductResults[] operations){
    return getInstance()._sortReplaceOffersAndProductsAvailableOperations(operations);
  }

}
