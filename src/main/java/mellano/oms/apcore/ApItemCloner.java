/*
 * Clones an ApItem within an order action. Callers set the original item, order action, object
 * type and flags through the setters, call execute, and then read the copy from getClonedItem.
 * execute clones through the superclass and reloads catalog, relation and product-definition links
 * from the latest version. It then copies dynamic attributes, the secret indicator, customers and
 * site ID. For items whose catalog type is PP it also clones recurring charge infos onto the copy.
 * Every failure returns a non-success ErrorCode, and the first three failure points also push
 * message 381 onto the session message stack.
 */
package mellano.oms.apcore;

import mellano.oms.apbiz.ApChargeInfo;
import mellano.oms.apbiz.ApObjChargeInfo;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChargeCodeTypeTP;
import mellano.oms.oem.OmOrderAction;

import java.util.Iterator;
import java.util.List;

public class ApItemCloner
{
    public ApItem getClonedItem()
    {
        return clonedItem;
    }

    public void setCloneCharges(boolean value)
    {
        cloneCharges = value;
    }

    public void setObjType(String value)
    {
        objType = value;
    }

    public void setOrderAction(OmOrderAction value)
    {
        orderAction = value;
    }

    public void setOriginalItem(ApItem value)
    {
        originalItem = value;
    }

    public void setUpdateOrigItemOnCloned(boolean value)
    {
        updateOrigItemOnCloned = value;
    }

    public void setCloneServiceID(boolean value)
    {
        cloneServiceID = value;
    }

    public ErrorCode execute()
    {
        ErrorCodeHolder oStatus = new ErrorCodeHolder();
        // originalItem and orderAction must be set before execute. The status holder receives the
        // clone's error code and is reused for every later step.
        clonedItem = originalItem.cloneBySuperClass(orderAction, cloneCharges, objType, oStatus);
        if(oStatus.value != ErrorCode.successCN)
        {
            IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
            return oStatus.value;
        }
        // A main-item clone becomes the order action's APITEM_REL before any later step can fail,
        // so that link stays even if execute returns an error afterwards.
        if(clonedItem.isMain())
            orderAction.setAPITEM_RELVal(clonedItem);
        // The status is overwritten here, and the call acts on the original item, not the clone.
        oStatus.value = originalItem.overrideNotValidByDefault();
        if(oStatus.value != ErrorCode.successCN)
        {
            IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
            return oStatus.value;
        }
        clonedItem.setSubGroupingDataVal(null);
        clonedItem.initCatalogItemWithLastPCVersion();
        // Constant items keep their relation data; other items reload it and drop the root and
        // previous relation attributes copied from the original.
        if(!clonedItem.isConstant())
        {
            clonedItem.initRelationWithLastPCVersion();
            ApVersion.eraseNamedAttribute(clonedItem, ApItem._rootRelation);
            ApVersion.eraseNamedAttribute(clonedItem, ApItem._previousRelation);
        }
        clonedItem.createDynamicAttrsList(originalItem, cloneServiceID, true);
        clonedItem.setSecretIndicatorVal(originalItem.getSecretIndicatorVal());
        if(clonedItem.isMain())
        {
            clonedItem.initProDefWithLastPCVersion();
            oStatus.value = clonedItem.setMainItem((ApObjItem)clonedItem.getObjVal());
            if(oStatus.value != ErrorCode.successCN)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
                return oStatus.value;
            }
        }
        if(!(clonedItem instanceof ApItem))
            return ErrorCode.errorCN;
        clonedItem.resetReferences();
        clonedItem.cloneCustomers(originalItem, orderAction, cloneCharges);
        clonedItem.setSiteIDVal(originalItem.getSiteIDVal());
        // Only recurring charge infos are cloned here, and each clone is re-pointed at the cloned
        // item's object before it is added.
        if(originalItem.getCatalogItem().getItemTypeVal() == CatalogItemTypeTP.PP)
        {
            List chargeInfos = originalItem.getService_Pricing().getRelevantChargeInfosByOA(null);
            for(Iterator it = chargeInfos.iterator(); it.hasNext();)
            {
                ApChargeInfo chargeInfo = (ApChargeInfo)it.next();
                if(chargeInfo.getChargeTypeVal() == ChargeCodeTypeTP.Recurring)
                {
                    ApChargeInfo clonedCI = (ApChargeInfo)chargeInfo.clone(orderAction, cloneCharges, ApObjChargeInfo.class.getName(), oStatus);
                    // This path pushes no message. A null clone with a success status still ends
                    // execute early and reports success, without the remaining charge infos or the
                    // optional back-reference.
                    if(oStatus.value != ErrorCode.successCN || clonedCI == null)
                        return oStatus.value;
                    clonedCI.setItemVal(clonedItem.getObjVal());
                    clonedItem.addChargeInfo(clonedCI);
                }
            }
        }
        // This is off by default, so the clone gets a reference to the original only when the
        // caller asks for it.
        if(updateOrigItemOnCloned)
            clonedItem.updateReferenceToOrigional(originalItem);
        return oStatus.value;
    }
    protected OmOrderAction orderAction;
    protected boolean cloneCharges;
    protected String objType;
    protected ApItem originalItem;
    protected ApItem clonedItem;
    protected boolean updateOrigItemOnCloned;
    protected boolean cloneServiceID;

    /**
     * cloneCharges and objType keep the Java defaults, false and null, unless they are set.
     */
    public ApItemCloner()
    {
        updateOrigItemOnCloned = false;
        cloneServiceID = false;
    }
}
