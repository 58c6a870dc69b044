/*
 * Keeps older request types and entry points working by forwarding to
 * ProductConfigurationValidationService. The nested request classes extend that service's request
 * types and fill them only through init. They do so either from a static create method that
 * obtains an instance via Factory.CreateAnon, or from a shorter constructor that supplies
 * defaults. checkRules and checkRulesOnRTN cast the request to its parent type and pass it to the
 * service's shared instance.
 */
package mellano.oms.apcore.rule_services.om;

import mellano.oms.apcore.rule_services.builders.ActivityData;
import mellano.oms.apcore.rule_services.rules.CreateRuleTreeNode;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.ProductResult;
import mellano.oms.osact.foundation.ProductConfigurationActivity;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class ProductConfigurationValidationServiceDeprecated {
    
    /**
     * Returns the validation service's own shared instance, so this class keeps no state of its
     * own.
     */
    public static ProductConfigurationValidationService getInstance() {
        return ProductConfigurationValidationService.getInstance();
    }
    
    public static class CheckRulesRequest extends ProductConfigurationValidationService.ProductConfigurationValidationRequest {
        public static CheckRulesRequest create() {
            return (CheckRulesRequest) Factory.CreateAnon(CheckRulesRequest.class);
        }

        /**
         * Builds a request with every field given; the instance comes from create() and is then
         * filled by init in the parent's parameter order.
         */
        public static CheckRulesRequest create(
            DynamicProduct iDynamicProduct,
            boolean iRetrieveAll,
            boolean iAddStatusMsgs,
            String iActivityName,
            Date iRequiredDate,
            List iRelationRoles,
            ActionTypeTP.ActionType iActionType,
            Map iRefParents,
            Map iExistingTrees,
            String iSalesChannel,
            List iValidationFlags,
            ProductResult iResult) {
            
            CheckRulesRequest instance = create();
            instance.init(
                iDynamicProduct,
                iRetrieveAll,
                iAddStatusMsgs,
                iActivityName,
                iRequiredDate,
                iRelationRoles,
                iActionType,
                iRefParents,
                iExistingTrees,
                iSalesChannel,
                iValidationFlags,
                iResult);
            return instance;
        }

        public CheckRulesRequest() {
        }
        
        public CheckRulesRequest(            
            DynamicProduct iDynamicProduct,
            String iActivityName,
            List iRelationRoles,
            Map iRefParents,
            Map iExistingTrees,
            String iSalesChannel,
            ProductResult iResult,
            boolean iAddStatusMsgs) {
            
            // Fixed defaults for the fields this constructor does not take: retrieve-all is false,
            // and required date, action type and validation flags are null.
            init(
                iDynamicProduct,
                false,
                iAddStatusMsgs,
                iActivityName,
                null,
                iRelationRoles,
                null,
                iRefParents,
                iExistingTrees,
                iSalesChannel,
                null,
                iResult);
        }
        
    }
    
    /**
     * Delegates the rules check to ProductConfigurationValidationService
     */
    public static ProductConfigurationValidationService.CheckRulesResponse checkRules(CheckRulesRequest request) {
        // The cast only widens to the parent request type; the actual check is done by the
        // service's _checkRules.
        return getInstance()._checkRules((ProductConfigurationValidationService.ProductConfigurationValidationRequest) request);
    }
    
    static public class CheckRulesRequestRTN extends ProductConfigurationValidationService.ProductConfigurationValidationRequestRTN {
        public static CheckRulesRequestRTN create() {
            return (CheckRulesRequestRTN)Factory.CreateAnon(CheckRulesRequestRTN.class);
        }

        /**
         * Same pattern as CheckRulesRequest.create: obtain the instance through the factory, then
         * fill every field with init.
         */
        public static CheckRulesRequestRTN create(
            RuleTreeNode iMainRTN,
            ActivityData iActivityData,
            List iRelationRoles,
            Map iRefParentsMap,
            Map iExistingTreesMap,
            String iSalesChannel,
            List iValidationFlags) {

            CheckRulesRequestRTN instance = create();
            instance.init(
                iMainRTN,
                iActivityData,
                iRelationRoles,
                iRefParentsMap,
                iExistingTreesMap,
                iSalesChannel,
                iValidationFlags);
            return instance;
        }

        public CheckRulesRequestRTN() {
        }

        public CheckRulesRequestRTN(
            RuleTreeNode iMainRTN,
            ProductConfigurationActivity iActivity,
            List iRelationRoles,
            Map iRefParents,
            String iSalesChannel) {
                
            // Turns the activity into ActivityData through CreateRuleTreeNode before init, which
            // also receives null for the existing trees map and the validation flags.
            ActivityData activityData = CreateRuleTreeNode.getInstance().getActivityData(iActivity);
            init(iMainRTN, activityData, iRelationRoles, iRefParents, null, iSalesChannel, null);
      }
    }

    /**
     * Delegates the rules check on a rule tree node to ProductConfigurationValidationService
     */
    public ProductConfigurationValidationService.CheckRulesResponse checkRulesOnRTN(CheckRulesRequestRTN request) {
        // Unlike checkRules this is an instance method, yet it uses no state here and still
        // forwards to the shared service instance.
        return getInstance().checkRulesOnRTN((ProductConfigurationValidationService.ProductConfigurationValidationRequestRTN) request);
    }

}
