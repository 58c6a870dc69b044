/*
 * Holds the options for an item diff run: the root item, flags for static attributes, proposals,
 * recursion, referenced subordinates, referenced dominants and stopping on the first difference,
 * plus the IItemDiff strategy. After a run, it rewrites each ItemDiff's action codes through the
 * strategy's translation map. The boolean fields start false and the references start null until
 * set.
 */
package mellano.oms.osproduct;

import mellano.oms.apcore.ApItem;

import java.util.Map;

public class ItemDiffBuilder
{
  ApItem item;
  boolean includeStaticAttrsInd;
  boolean includeProposals;
  boolean checkRecursively;
  boolean checkReferencedSubordinates;
  boolean checkReferencedDominants;
  IItemDiff itemDiffInstance;
  boolean stopOnFirstDiff = false;
  
  public boolean isStopOnFirstDiff() {
    return this.stopOnFirstDiff;
  }
  
  public void setStopOnFirstDiff(boolean stopOnFirstDiff) {
    this.stopOnFirstDiff = stopOnFirstDiff;
  }
  
  public boolean isCheckRecursively() {
    return this.checkRecursively;
  }
  
  public void setCheckRecursively(boolean checkRecursively) {
    this.checkRecursively = checkRecursively;
  }
  
  public IItemDiff getItemDiffInstance() {
    return this.itemDiffInstance;
  }
  
  public void setItemDiffInstance(IItemDiff itemDiffInstance) {
    this.itemDiffInstance = itemDiffInstance;
  }
  
  public boolean isIncludeProposals() {
    return this.includeProposals;
  }
  
  public void setIncludeProposals(boolean includeProposals) {
    this.includeProposals = includeProposals;
  }
  
  public boolean isIncludeStaticAttrsInd() {
    return this.includeStaticAttrsInd;
  }
  
  public void setIncludeStaticAttrsInd(boolean includeStaticAttrsInd) {
    this.includeStaticAttrsInd = includeStaticAttrsInd;
  }
  
  public ApItem getItem() {
    return this.item;
  }
  
  public void setItem(ApItem item) {
    this.item = item;
  }
  
  public boolean isCheckReferencedSubordinates() {
    return this.checkReferencedSubordinates;
  }
  
  public void setCheckReferencedSubordinates(boolean checkReferencedSubordinates) {
    this.checkReferencedSubordinates = checkReferencedSubordinates;
  }
  
  public boolean isCheckReferencedDominants() {
    return this.checkReferencedDominants;
  }
  
  public void setCheckReferencedDominants(boolean checkReferencedDominants) {
    this.checkReferencedDominants = checkReferencedDominants;
  }
  
  /**
   * For each ItemDiff, and for each of its subordinate and dominant RefRelationDiffs, sets the
   * converted action by looking up the raw diff action in the strategy's map. Under the Map.get
   * contract, an action with no entry gets null.
   */
  public void translateAllDiffTypes(Map<String, ItemDiff> result) {
    Map translatedActionTypes = null;
    // Nothing is touched when there is no strategy, no results, or the strategy returns a null or
    // empty map. The map is assigned inside the condition, so it is fetched once per call and only
    // after the first three checks pass.
    if ((this.itemDiffInstance == null) || (result == null) || (result.size() == 0) || ((translatedActionTypes = this.itemDiffInstance.getTranlatedActionTypes()) == null) || (translatedActionTypes.size() == 0)) {
      return;
    }
    for (Map.Entry<String, ItemDiff> entry : result.entrySet()) {
      ItemDiff itemDiff = entry.getValue();
      itemDiff.setConvertedDiffAction(translatedActionTypes.get(itemDiff.getDiffAction()));
      // Relation lists that are null or empty are skipped. Only the ItemDiff values change; the
      // keys and the map itself are left alone.
      if ((itemDiff.getSubRefRelationDiffs() != null) && (!itemDiff.getSubRefRelationDiffs().isEmpty())) {
        for (RefRelationDiff relationDiff : itemDiff.getSubRefRelationDiffs()) {
          relationDiff.setConvertedDiffAction(translatedActionTypes.get(relationDiff.getDiffAction()));
        }
      }
      if ((itemDiff.getDomRefRelationDiffs() != null) && (!itemDiff.getDomRefRelationDiffs().isEmpty())) {
        for (RefRelationDiff relationDiff : itemDiff.getDomRefRelationDiffs()) {
          relationDiff.setConvertedDiffAction(translatedActionTypes.get(relationDiff.getDiffAction()));
        }
      }
    }
  }
}
