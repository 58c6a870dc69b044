/*
 * Loads the discount rules and their solutions, descriptions and product links through four named
 * queries, then keeps them in memory. getInstance creates the single instance lazily and loads it.
 * After that, getMainRules serves only rules that are not past their end date, while
 * getDiscountRuleByID finds any loaded rule. Child records are attached to their rule by a rule ID
 * taken from each record.
 */
package com.mellano.ordering.rules;

import mellano.oms.infra.DateTime;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscountRulesRepository {

    private static DiscountRulesRepository instance;
    private List<DiscountRule> discountRules;

    /**
     * Synchronized so that concurrent first calls create and load only one instance; later calls
     * return it without reloading.
     */
    public static synchronized DiscountRulesRepository getInstance() {
        if (instance == null) {
            instance = Factory.<DiscountRulesRepository>CreateAnon(DiscountRulesRepository.class);
            instance.loadDiscountRules();
        }
        return instance;
    }

    public static List<DiscountRule> getMainRules() {
        return getInstance().discountRules;
    }

    /**
     * Holds every loaded rule keyed by object name, including rules that were left out of
     * discountRules because their end date had passed.
     */
    Map<String, DiscountRule> rulesByObjName = new HashMap<>();

    public DiscountRule getDiscountRuleByID(String id) {
        return rulesByObjName.get(id);
    }

    /* Load rules according to independent queries and populate solutions/descriptions/products */
    public void loadDiscountRules() {
        IlQueryHolder queryH = new IlQueryHolder();
        IlQuery.getTheQuery("loadDiscountRules", queryH);
        IlQuery query = queryH.value;
        List<DiscountRule> rules = new ArrayList<>();
        // Each named query fills the list it is given. All four lists are loaded before any
        // linking starts.
        query.executeQuery(rules);

        List<DiscountSolution> solutions = new ArrayList<>();
        queryH = new IlQueryHolder();
        IlQuery.getTheQuery("loadDiscountSolutions", queryH);
        query = queryH.value;
        query.executeQuery(solutions);

        List<DiscountRuleDescription> descriptions = new ArrayList<>();
        queryH = new IlQueryHolder();
        IlQuery.getTheQuery("loadDiscountRulesDescriptions", queryH);
        query = queryH.value;
        query.executeQuery(descriptions);

        List<DiscountRuleProducts> discountRulesProducts = new ArrayList<>();
        queryH = new IlQueryHolder();
        IlQuery.getTheQuery("loadDiscountRulesProducts", queryH);
        query = queryH.value;
        query.executeQuery(discountRulesProducts);

        discountRules = new ArrayList<>();
        Date today = DateTime.getDate();
        for (DiscountRule r : rules) {
            // Resets the three child lists, so each rule ends up with only the children that the
            // populate steps attach below.
            r.setSolutions(Collections.emptyList());
            r.setDiscountRuleDescriptions(Collections.emptyList());
            r.setDiscountRuleProducts(Collections.emptyList());
            rulesByObjName.put(r.getObjName(),r);
            // A rule is dropped when it is past its end date and isSkipRule is false, and
            // isSkipRule always returns false. A rule with no end date is always kept.
            if (isPassedDate(r, today) && !isSkipRule(r)) {
                continue;
            }
            discountRules.add(r);
        }

        // Linking runs after indexing, so expired rules still receive their children through the
        // map.
        populateSolutions(rulesByObjName, solutions);
        populateDescriptions(rulesByObjName, descriptions);
        populateRulesProducts(rulesByObjName, discountRulesProducts);
    }

    private void populateSolutions(Map<String, DiscountRule> rulesByObjName, List<DiscountSolution> solutions) {
        for (DiscountSolution solution : solutions) {
            // Solutions carry no rule ID, so the rule is taken from the part of the object name
            // before the first "__". Solutions whose rule is unknown are ignored.
            String[] arr = solution.getObjName().split("__");
            DiscountRule rule = rulesByObjName.get(arr[0]);
            if (rule != null) {
                rule.addSolutions(solution);
            }
        }
    }
    private boolean isSkipRule(DiscountRule rule) {
        return false;
    }

    /**
     * The comparison is strictly after, so a date equal to today is not yet past, and a null end
     * date never expires.
     */
    private boolean isPassedDate(DiscountRule r, Date today) {
        if (r.getEndDate() != null)
            return today.after(r.getEndDate());
        return false;
    }


    private void populateDescriptions(Map<String, DiscountRule> rulesByObjName, List<DiscountRuleDescription> descriptions) {
        for (DiscountRuleDescription description : descriptions){
            DiscountRule rule = rulesByObjName.get(description.getRuleID());
            if (rule != null) {
                rule.addDiscountRuleDescriptions(description);
            }
        }
    }

    private void populateRulesProducts(Map<String, DiscountRule> rulesByObjName, List<DiscountRuleProducts> discountRulesProducts) {
        for (DiscountRuleProducts discountRuleProduct : discountRulesProducts){
            DiscountRule rule = rulesByObjName.get(discountRuleProduct.getRuleID());
            if (rule != null) {
                rule.addDiscountRuleProducts(discountRuleProduct);
            }
        }
    }

}
