/*
 * Provides the fulfillment strategy for item diffs. It compares with the currently assigned item
 * unless told otherwise and takes its action translation map from AifFulfillmentFilter. It admits
 * only items that need SOM provisioning and that isRelevantItem does not exclude.
 */
package mellano.oms.osproduct;

import mellano.oms.aif.mapping.AifFulfillmentFilter;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oshooks.AlHook;
import mellano.oms.oshooks.OmHooks;

import java.util.List;
import java.util.Map;

public class ItemDiff_Fulfillment
  implements IItemDiff
{
  private Map<Integer, Object> translatedActionTypes;
  private IItemDiff.CompareWith cw = IItemDiff.CompareWith.currentlyAssigned;
  
  private OmOrderAction orderAction;
  
  public IItemDiff.CompareWith getCompareWithItem() {
    return this.cw;
  }
  
  public void setCompareWithItem(IItemDiff.CompareWith cw)
  {
    this.cw = cw;
  }
  
  public OmOrderAction getOrderAction() {
    return this.orderAction;
  }
  
  public void setOa(OmOrderAction oa)
  {
    this.orderAction = oa;
  }
  
  public Map getTranlatedActionTypes()
  {
    // The map is built on the first request and cached for the life of this instance.
    if (this.translatedActionTypes == null) {
      this.translatedActionTypes = AifFulfillmentFilter.FillTranlatedActionTypes();
    }
    return this.translatedActionTypes;
  }
  

  public boolean isSuitableItem(ApItem checkedItem)
  {
    // The provisioning check runs first; isRelevantItem, which may query the controller, runs only
    // when that check passes.
    return (AlHook.isProvisioningRequired(checkedItem.getCatalogItem(), "SOM")) && (isRelevantItem(checkedItem));
  }
  




  /**
   * Returns false only for a writable item in status CE that has no currently assigned item and at
   * least one cancelled version header; every other item counts as relevant.
   */
  protected boolean isRelevantItem(ApItem checkedItem)
  {
    if (checkedItem.getItemStatusVal() == APStatusTP.CE)
    {
      if (checkedItem.isWritable())
      {
        ApItem comparingItem = ApController.getCurrentlyAssignedItem(checkedItem.getAPIdVal(), new ErrorCodeHolder());
        if (comparingItem == null)
        {
          List cancelledVersions = checkedItem.getObjVal().getCancelledVersionHeaders();
          if (!cancelledVersions.isEmpty()) {
            return false;
          }
        }
      }
    }
    return true;
  }
  

  public ApItem getComparingItem(ApItem checkedItem, ItemDiff itemDiffObj)
  {
    // Hands the lookup back to the ItemDiff, passing this instance along.
    return itemDiffObj.getComparingItem(checkedItem, this);
  }
  
  public boolean checkReferencedRelationsDiff()
  {
    return OmHooks.checkReferencedRelationsDiff();
  }
}
