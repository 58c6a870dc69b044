/*
 * Decides whether an item can move to a new customer, pushing a coded message onto the session
 * stack for each refusal. Checks run in order and stop at the first failure. The subclass hook for
 * the root customer comes first. Next, no other version may be a pending change-ownership action.
 * Last, the item needs an offer with a catalog definition and, when the flag is set, an eligible
 * new customer. Any exception is reported as message 3009 and yields false.
 */
package mellano.oms.osproduct;

import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApVersion;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.DisplayOfferTP;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.PcName;
import mellano.oms.pc.ProductOfferDefinition;

import java.util.Iterator;
import java.util.List;

public abstract class ServicesOrig
    extends IlEntity
{
    public boolean isAvailableForChangeOwnership(ApItem iItem,
            String iNewCustId,
            boolean skipEligibiltyChk
                                                )
    {
        try
        {
            ApOffer curOffer = null;
            ProductOfferDefinition pcOffer = null;
            PcName retName = null;
            // One parameter list serves each message path; because every push is followed by a
            // return, the list holds only that message's arguments.
            List msgParams = new TypedList(String.class);
            DisplayOfferTP.DisplayOffer retVal = null;
            ListSet versions = iItem.getObjVal().getVersionsVal();
            String decodeValue = null;
            ActionTypeTP.ActionType currentOAtype = null;
            // The subclass decides first, and a false answer returns without pushing any message
            // here.
            if (!rootCustomerConstrainChangeOwnership(iItem, iNewCustId))
            {
                return false;
            }
            for (Iterator versionIterator = versions.iterator();
                    versionIterator.hasNext(); )
            {
                ApVersion v = (ApVersion) versionIterator.next();
                if (v.getVersionStateVal() == APStateTP.OR)
                {
                    currentOAtype = (ActionTypeTP.ActionType)
                        ActionTypeTP.def.findByCode(((ApItem) v).
                                                  getActionTypeVal().getCode());
                    // The item's own version is skipped by reference comparison; any other OR
                    // version with a change-ownership action type blocks the move.
                    if (v != iItem && OmHooks.isChangeOwnershipOaType(currentOAtype))
                    {
                        // Message 1183 gets two parameters in order: the decoded action type, then
                        // the reference number of that version's order action.
                        decodeValue = ApController.getDecodeByValidValue(currentOAtype);
                        msgParams.add(mellano.oms.infra.Utils.strCast(decodeValue));
                        msgParams.add(mellano.oms.infra.Utils.strCast(v.
                                getOrderAction().getReferenceNumberVal()));
                        IlSession.getSession().getMESSAGE_STACKVal().push(1183,
                                msgParams, null, null, null, null, 0);
                        return false;
                    }
                }
            }
            curOffer = iItem.getOffer();
            if (curOffer != null)
            {
                pcOffer = (ProductOfferDefinition) curOffer.getCatalogItem();
            }
            // A missing offer or a missing catalog definition both push message 164 and refuse.
            if ( (curOffer == null) || (pcOffer == null))
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
                return false;
            }
            // The eligibility check runs only when the flag is true; a DD result pushes message
            // 219 with the offer name, or "NoName" when the definition has no name for a null
            // purpose.
            if (skipEligibiltyChk)
            {
                retVal = pcOffer.isUserAndCustomerEligible(iNewCustId, null);
                if (retVal == DisplayOfferTP.DD)
                {
                    retName = pcOffer.getNameByPurpose(null);
                    if (retName != null)
                    {
                        msgParams.add(mellano.oms.infra.Utils.strCast(retName.
                                getNameTextVal()));
                    }
                    else
                    {
                        msgParams.add("NoName");
                    }
                    IlSession.getSession().getMESSAGE_STACKVal().push(219,
                            msgParams, null, null, null, null, 0);
                    return false;
                }
            }
            return true;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * Subclasses supply the root customer rule; returning false rejects the item before any
     * version or offer check.
     */
    protected abstract boolean rootCustomerConstrainChangeOwnership(ApItem iItem,
           String iNewCustId);
}
