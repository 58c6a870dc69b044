/*
 * Filters the items that still reference a removed item when the removal comes from a
 * change-ownership order action. For each referencing item it first scans that item's object
 * versions: a version in state OR whose main item has a change-ownership action type ends the
 * whole check with success. Otherwise the reference is dropped if its owner equals the removed
 * main item's customer, or if its owner differs from the customer on the removed item's previous
 * version. Failures push a message and return errorCN. Order actions of other types leave the set
 * untouched.
 */
package mellano.oms.osproduct;

import mellano.epi.util.IdGen;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApResolveService;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.oshooks.OmHooks;

import java.util.Iterator;

public abstract class ResolveServiceOsOrig
    extends ApResolveService
{
    @Override
    public ErrorCode changeOwnerShipCorrection(ApItem iRemovedItem,
                                               ListSetHolder ioRefItems)
    {
        try
        {
            // The holder is pointed at a new ProtectableListSet built from the incoming set, so
            // every removal below acts on that set and the caller reads the result through the
            // holder.
            ioRefItems.value = new ProtectableListSet(ioRefItems.value);
            String newOwnerId = null;
            String depOwnerId = null;
            ApItem prevItem = null;
            ApItem mainRemItem = null;
            ApItem mainItem = null;
            ListSet versions = null;
            ActionTypeTP.ActionType currentOAtype = null;
            // Constant items skip all filtering, but the holder has already been rewrapped at this
            // point.
            if (iRemovedItem.isConstant())
            {
                return ErrorCode.successCN;
            }
            mainRemItem = iRemovedItem.getMainItem();
            // Only a removal order action whose type name is in the change-ownership group filters
            // references; for any other type control drops to the final success with nothing
            // removed.
            if (OaNameGroup.getInstance()
                .isChangeOwnershipOA(getremovalOrderAction().
                                     getOrderTypeNameVal(

                            )))
            {
                newOwnerId = mainRemItem.getCustomerIdVal();
                for (Iterator riIterator = ioRefItems.value.iterator();
                            riIterator.hasNext(); )
                {
                    // A referencing item with no main item aborts with errorCN, even if earlier
                    // references were already removed.
                    ApItem ri = (ApItem) riIterator.next();
                    mainItem = ri.getMainItem();
                    if (mainItem == null)
                    {
                        return ErrorCode.errorCN;
                    }
                    // Any pending (OR) version of the referencing object whose main item is itself
                    // a change-ownership action returns success at once, so the references not yet
                    // visited are kept unchecked.
                    versions = new ProtectableListSet(mainItem.getObjVal().
                            getVersionsVal());
                    for (Iterator versionIterator = versions.iterator();
                                versionIterator.hasNext(); )
                    {
                        ApVersion v = (ApVersion) versionIterator.next();
                        if (v.getVersionStateVal() == APStateTP.OR)
                        {
                            mainItem = ((ApItem) v).getMainItem();
                            if (mainItem == null)
                            {
                                return ErrorCode.errorCN;
                            }
                            currentOAtype = (ActionTypeTP.ActionType)
                                ActionTypeTP.def.findByCode(mainItem.
                                    getActionTypeVal().
                                    getCode());
                            if (OmHooks.isChangeOwnershipOaType(currentOAtype))
                            {
                                return ErrorCode.successCN;
                            }
                        }
                    }
                    // The main item is fetched again because the version loop may have replaced
                    // mainItem; a null customer id here throws and the catch turns it into
                    // errorCN.
                    depOwnerId = ri.getMainItem().getCustomerIdVal();
                    if (depOwnerId.equals(newOwnerId))
                    {
                        ioRefItems.value.remove(ri);
                    }
                    else
                    {
                        // A fresh unique id is set as the context user only while the previous
                        // version is looked up, and it is reset on both the error exit and the
                        // normal path.
                        ApContext.setUser(IdGen.uniqueId());
                        prevItem = (ApItem) mainRemItem.
                            getPreviousVersionWithProposals();

                        if (prevItem == null)
                        {
                            // fatal error - no previous item was found
                            IlSession.getSession().getMESSAGE_STACKVal().push(164,
                                    new TypedList(String.class),
                                    null, null, null, null, 0);
                            ApContext.resetUser();
                            return ErrorCode.errorCN;
                        }
                        // Keep a reference only when its owner matches the removed item's previous
                        // owner: with previous owner C1 and new owner C2, a C1 reference is kept,
                        // while C2 and C3 references are removed.
                        if (!depOwnerId.equals(prevItem.getCustomerIdVal()))
                        {
                            ioRefItems.value.remove(ri);
                        }
                        ApContext.resetUser();
                    }
                }
            }
            return ErrorCode.successCN;
        }
        catch (Exception e)
        {
            // Any exception is reported as message 3009 carrying the exception, and the caller
            // gets errorCN.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
}
