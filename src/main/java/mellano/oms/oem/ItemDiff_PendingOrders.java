/*
 * Configures an item comparison between a source and a target order action for the ItemDiff
 * machinery. The source must be set before isSuitableItem is called. isSuitableItem keeps only
 * items of the source order action that ItemDiff marks as changed and that the extension hook
 * accepts. Policy questions are forwarded to ItemDiff_PendingOrdersExt.
 */
package mellano.oms.oem;

import mellano.oms.apcore.ApItem;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.osproduct.IItemDiff;
import mellano.oms.osproduct.ItemDiff;

import java.util.HashMap;
import java.util.Map;

public class ItemDiff_PendingOrders
    implements IItemDiff    
{

    private OmOrderAction sourceOrderAction;
    private OmOrderAction targetOrderAction;
    private CompareWith cw = CompareWith.byOrderAction;

    public CompareWith getCompareWithItem()
    {
        return cw;
    }

    public void setCompareWithItem(CompareWith cw)
    {
        this.cw = cw;
    }

    public boolean checkReferencedRelationsDiff()
    {
        return ItemDiff_PendingOrdersExt.checkReferencedRelationsDiff();
    }

    public ApItem getComparingItem(ApItem item,ItemDiff itemDiffObj)
    {
        return itemDiffObj.getComparingItem(item,this);
    }

    public OmOrderAction getOrderAction()
    {
        return targetOrderAction;
    }

    public void setTargetOa(OmOrderAction oa)
    {
        this.targetOrderAction = oa;
    }

    /**
     * For a cancel order action, the comparison source becomes its parent order unit, fetched
     * through a holder and cast to OmOrderAction; otherwise the action itself is used.
     */
    public void setSourceOa(OmOrderAction oa)
    {        
        if (oa.isCancel() == BooleanValTP.TRUE)
        {            
            OmOrderUnit parentOrderAction = null;
            OmOrderUnitHolder parentOrderActionH = new OmOrderUnitHolder(parentOrderAction);
            oa.getParentOrderUnit(parentOrderActionH);  
            parentOrderAction = parentOrderActionH.value;
            sourceOrderAction = (OmOrderAction)parentOrderAction;
        }
        else
        {
            sourceOrderAction = oa;
        }
    }

    /**
     * Returns the shared static map itself, so changes made by a caller affect every instance.
     */
    public Map getTranlatedActionTypes()
    {
        return relevantStatusTypes;
    }

    /**
     * Checks run in order and stop at the first failure: order action ID match, then the change
     * check, then the extension hook.
     */
    public boolean isSuitableItem(ApItem item)
    {
        String oaId = sourceOrderAction.getId();
        if (!oaId.equals(item.getOrderActionIdVal()))
        {
            return false;
        }
        if (!ItemDiff.isItemChanged(item))
        {
            return false;
        }
        return ItemDiff_PendingOrdersExt.isSuitableComponentForDiff(item);
    }

    private static Map<Integer, Object> relevantStatusTypes = new HashMap<Integer, Object>();
    static
    {
        relevantStatusTypes.put(16, "CH");
        relevantStatusTypes.put(2, "SU");
        relevantStatusTypes.put(18, "SU");
        relevantStatusTypes.put(4, "RE");
        relevantStatusTypes.put(20, "RE");
        relevantStatusTypes.put(8, "CE");
        relevantStatusTypes.put(24, "CE");
    }

}
