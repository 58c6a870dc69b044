/*
 * Defines what an item-diff strategy supplies: the item to compare against, a translation map for
 * action types, item filtering, the owning order action and whether referenced relations are
 * checked. The constants are the diff action codes.
 */
package mellano.oms.osproduct;

import mellano.oms.apcore.ApItem;
import mellano.oms.oem.OmOrderAction;

import java.util.Map;

public interface IItemDiff
{
  /**
   * Each single change is a power of two, so combinations are sums: addPlusSuspendCN is 1 + 2 = 3,
   * and ceasePlusAttrChangedPlusReferencedChangedCN is 8 + 16 + 32 = 56.
   */
  public static final int noChangeCN = 0;
  public static final int addCN = 1;
  public static final int suspendCN = 2;
  public static final int resumeCN = 4;
  public static final int ceaseCN = 8;
  public static final int attrChangedCN = 16;
  public static final int referencedChangedCN = 32;
  public static final int addPlusSuspendCN = 3;
  public static final int suspendPlusAttrChangedCN = 18;
  public static final int resumePlusAttrChangedCN = 20;
  public static final int ceasePlusAttrChangedCN = 24;
  public static final int addPlusReferencedChangedCN = 33;
  public static final int suspendPlusReferencedChangedCN = 34;
  public static final int resumePlusReferencedChangedCN = 36;
  public static final int ceasePlusReferencedChangedCN = 40;
  public static final int attrChangedPlusReferencedChangedCN = 48;
  public static final int addPlusAttrChangedPlusReferencedChangedCN = 49;
  public static final int suspendPlusAttrChangedPlusReferencedChangedCN = 50;
  public static final int resumePlusAttrChangedPlusReferencedChangedCN = 52;
  public static final int ceasePlusAttrChangedPlusReferencedChangedCN = 56;
  /**
   * Neither of these is built from the flags above, yet 98 contains the bits of suspendCN (2) and
   * referencedChangedCN (32). A bit-mask test on those flags therefore also matches it, while an
   * equality test does not.
   */
  public static final int notRelevantCN = 98;
  public static final int errorCN = 99;
  
  public abstract CompareWith getCompareWithItem();
  
  public abstract void setCompareWithItem(CompareWith compareWith);
  
  public abstract Map getTranlatedActionTypes();
  
  public abstract boolean isSuitableItem(ApItem item);
  
  public abstract ApItem getComparingItem(ApItem item, ItemDiff itemDiff);
  
  public abstract OmOrderAction getOrderAction();
  
  public abstract boolean checkReferencedRelationsDiff();
  
  public static enum CompareWith
  {
    currentlyAssigned,  previous,  previousWithProposal,  next,  nextWithProposal,  theSameCN,  byOrderAction;
    
    private CompareWith() {}
  }
}
