/*
 * Helpers for quick action services: loading quick actions effective on today's date for the
 * current catalog version, recording each loaded id with its version in the catalog query agent,
 * filtering by basic validation plus a subclass hook, and matching characteristic values against
 * condition values. executeImpl only returns success, so subclasses decide how these helpers are
 * combined.
 */
package mellano.oms.customerview;

import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.pc.Queryagent;
import mellano.oms.pc.QuickAction;
import mellano.oms.pc.VersionManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class GetQuickActionsBase extends InnerServiceBase {
  protected static final String AFFECTED_PRODUCTS = "AFFECTED_PRODUCTS";
  protected static final String ORDER_ACTION_TYPE = "ALLOWED_ORDER_ACTION_TYPES";
  protected static final String SALES_CHANNEL = "SALES_CHANNEL";
  /**
   * Built by an overridable method during field initialization, which runs before a subclass's own
   * field initializers; by default only SALES_CHANNEL is ignored in condition checks.
   */
  protected Set<String> excludedTags = initExcludedSet();

  protected Set<String> initExcludedSet() {
    Set<String> excluded = new HashSet();
    excluded.add(SALES_CHANNEL);
    return excluded;
  }

  @Override
  protected ErrorCode executeImpl() {
    return ErrorCode.successCN;
  }

  protected boolean isQuickActionValidByBasicConditionsHook(QuickAction quickAction) {
    return true;
  }

  /**
   * A quick action is kept only when the validator accepts it and the hook also returns true; the
   * hook is not called for actions the validator rejects. List order is preserved.
   */
  protected List<QuickAction> filterQuickActionsByBasicConditions(List<QuickAction> quickActionsList) {
    List<QuickAction> validQuickActions = new ArrayList();
    //keep the quick actions that pass the basic conditions and the hook
    ValidateQuickAction validateQA = (ValidateQuickAction) Factory.CreateAnon(ValidateQuickAction.class);
    for (QuickAction quickAction : quickActionsList) {
      if (validateQA.validateQuickActionBasicConditions(quickAction)) {
        if (isQuickActionValidByBasicConditionsHook(quickAction)) {
          validQuickActions.add(quickAction);
        }
      }
    }
    return validQuickActions;
  }

  /**
   * Each loaded quick action's id and catalog version are passed to the shared query agent before
   * the list is returned.
   */
  protected List<QuickAction> retrieveQuickActions() {
    List<QuickAction> quickActionsList = retrieveQuickActionsFromDB();
    Queryagent singleQueryagent = Queryagent.getPCQueryAgentObject();
    for (QuickAction quickAction : quickActionsList) {
      int id = quickAction.getQuickActionID();
      int version = quickAction.getPcVersionID();
      singleQueryagent.quickActionIdAndVersionMapSetVersionById(id, version);
    }
    return quickActionsList;
  }

  protected List<QuickAction> retrieveQuickActionsFromDB() {
    IlQueryHolder queryH = new IlQueryHolder();
    IlQuery.getTheQuery("EffectiveQuickActions", queryH);
    IlQuery query = queryH.value;
    // Parameters go in as the date in MM/dd/yyyy form, then the catalog version id, and only then
    // any added by addQueryFilters.
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
    String applicationDate = dateFormat.format(DateTime.getDate());
    query.addParameter(applicationDate);
    query.addParameter(VersionManager.ms_PcVersionId);
    addQueryFilters(query);
    List<QuickAction> quickactionList = new ArrayList<QuickAction>();
    query.executeQuery(quickactionList);
    return quickactionList;

  }

  protected void addQueryFilters(IlQuery query) {

  }

  /**
   * A condition with a null or empty value list, or a tag in excludedTags, accepts anything. Any
   * other condition fails when the characteristic is missing or its value is not listed.
   * Conditions {COLOR:[red,blue]} with {COLOR:red} give true, and with no COLOR value give false.
   */
  protected boolean isQuickActionValidByConditions(Map<String, String> charMap, Map<String, List<String>> condMap) {
    for (String charName : condMap.keySet()) {
      if (!excludedTags.contains(charName)) {
        List<String> condPossibleValues = condMap.get(charName);
        String value = charMap.get(charName);
        if ((condPossibleValues != null) && (condPossibleValues.size() != 0)) {
          if (value != null) //No value for character
          {
            // char exists in condition and in charMap
            if (!condPossibleValues.contains(value)) {
              return false;
            }//not valid
          } else {
            return false;
          }
        }
      }
    }
    return true;
  }

}
