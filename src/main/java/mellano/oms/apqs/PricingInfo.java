/*
 * Builds a pricing view of one item. createPricingByAP gets an instance from the factory, and
 * initPricingInfo records the item and copies payer account ids and names into main, one-time and
 * usage slots; the context id is set after that. getdispItemConfigVal later fetches the item's
 * price plans, narrows them with filterPricePlansForView according to the item's version state and
 * status, and turns visible plans into display entries. strDispItemConfig runs that fetch as the
 * stored context user and converts the result to strings. Failures push message 3009 onto the
 * session message stack and return an empty list, an error code or null instead of throwing.
 */
package mellano.oms.apqs;

import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApCustomerReference;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApPayerReference;
import mellano.oms.gui.GuiString;
import mellano.oms.gui.Guiservices;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.infra.domains.PayingPurposeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.foundation.DispItemConfig;

import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Pricing details of an item: the payer accounts by paying purpose and the displayable price plans.
 * 
 */
public abstract class PricingInfo implements BusinessObject, NonTransactional {
    public static final String atch$PricingInfo$PrimaryKey = "ObjName";

    /**
     * Contains the current Ap item/instance.
     */
    protected ApItem apItem = null;

    public abstract String getObjName();

    public abstract void setObjName(String objName) throws ReadOnlyAttributeException;

    private String m_contextId;

    public String getm_contextId() {
        return m_contextId;
    }

    public void setm_contextId(String val) {
        m_contextId = val;
    }

    protected abstract List getdispItemConfig();

    protected abstract void setdispItemConfig(List dispItemConfig);

    public abstract String getm_mainPCNID();

    public abstract void setm_mainPCNID(String m_mainPCNID);

    public abstract String getm_mainPCNDescription();

    public abstract void setm_mainPCNDescription(String m_mainPCNDescription);

    public abstract String getm_oneTimePCNID();

    public abstract void setm_oneTimePCNID(String m_oneTimePCNID);

    public abstract String getm_oneTimePCNDescription();

    public abstract void setm_oneTimePCNDescription(String m_oneTimePCNDescription);

    public abstract String getm_usagePCNID();

    public abstract void setm_usagePCNID(String m_usagePCNID);

    public abstract String getm_usagePCNDescription();

    public abstract void setm_usagePCNDescription(String m_usagePCNDescription);

    public static final String atch$getdispItemConfigVal$Signature = "mellano.oms.osact.foundation.DispItemConfig[] getdispItemConfigVal( )";

    public List getdispItemConfigVal() {
        try {
            ErrorCode retStatus = null;
            List pricePlans = null;

            APStateTP.APState itemState = apItem.getVersionStateVal();
            APStatusTP.APStatus itemStatus = apItem.getItemStatusVal();

            // In state AS only plans for the item's own status are fetched; in any other state
            // null is passed in place of a status.
            if (itemState == APStateTP.AS) {
                pricePlans = apItem.getAllPricePlans(itemStatus);

            } else {
                pricePlans = apItem.getAllPricePlans(null);
            }

            // Filtering is skipped when there are no plans, or when the item is both AS and AC.
            // For example, an AS item with a status other than AC is filtered by start date, and
            // an item in any other state is filtered by status and order action.
            if ((!pricePlans.isEmpty()) && (!((itemState == APStateTP.AS) && (itemStatus == APStatusTP.AC)))) {
                retStatus = filterPricePlansForView(pricePlans);

                // A failed filter drops the whole list rather than showing unfiltered plans; the
                // filter has already pushed its own message.
                if (retStatus != ErrorCode.successCN) {
                    return Collections.EMPTY_LIST;
                }
            }
            List dispList = new LinkedList();

            DispItemConfig dispConfig = null;
            LanguageTP.Language language = IlSession.getCorrectLanguage();
            for (Iterator itr = pricePlans.iterator(); itr.hasNext();) {
                ApPricePlan apPrice = (ApPricePlan) itr.next();
                // Invisible plans are skipped, and so is any plan for which no display entry could
                // be built.
                if (apPrice.getIsVisible()) {
                    dispConfig = DispItemConfig.createDispItemByApPrice(apPrice, language);

                    if (dispConfig != null) {
                        dispList.add(dispConfig);
                    }
                }
            }

            // The list is stored through the abstract setter and then read back, so callers get
            // whatever the subclass's storage returns.
            setdispItemConfig(dispList);

            return getdispItemConfig();
        }

        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Collections.EMPTY_LIST;
        }
    }// end getdispItemConfigVal

    /*
     * Filters pricePlans to remove the ones that we don't want to show for the current item state and order action
     */
    protected ErrorCode filterPricePlansForView(List pricePlans) {
        try {
            OmOrderAction ppOA = null;
            APStatusTP.APStatus ppStatus = null;
            APStateTP.APState itemState;
            APStatusTP.APStatus itemStatus;

            OmOrderAction itemOA = apItem.getOrderAction();
            itemStatus = apItem.getItemStatusVal();
            Date itemStartDate = apItem.getStartDateVal();
            itemState = apItem.getVersionStateVal();

            ApPricePlan pp;

            // Plans are removed through the iterator, which edits the caller's list in place;
            // getdispItemConfigVal relies on this and ignores any other result.
            for (Iterator ppItr = pricePlans.iterator(); ppItr.hasNext();) {
                pp = (ApPricePlan) ppItr.next();
                ppOA = pp.getOrderAction();

                // if we are in AS, we reject all version with different StartDate
                if (itemState == APStateTP.AS) {
                    // A plan with a null start date throws here, and the catch turns that into
                    // errorCN.
                    if (!pp.getStartDateVal().equals(itemStartDate)) {
                        ppItr.remove();
                    }

                } else {
                    // if we are in AC, we can choose from existing pp and assigned ones.
                    ppStatus = pp.getItemStatusVal();
                    // The item is not AS but is AC, so a plan is kept if it is AC itself or if it
                    // shares the item's order action. Order actions are compared by reference, not
                    // with equals.
                    if (itemStatus == APStatusTP.AC) {
                        if ((ppStatus != APStatusTP.AC) && (ppOA != itemOA)) {
                            ppItr.remove();
                        }

                    }
                    // otherwise, we filter by status/OA
                    else if ((ppStatus != itemStatus) || (ppOA != itemOA)) {
                        // A plan survives only when both its status and its order action match the
                        // item's.
                        ppItr.remove();
                    }
                }
            }// for loop end
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public static final String atch$strDispItemConfig$Signature = "java.lang.String[] strDispItemConfig( )";

    public List strDispItemConfig() {
        // getdispItemConfigVal catches its own exceptions, so resetUser is reached even without a
        // finally block.
        ApContext.setUser(getm_contextId());
        List pricePlans = getdispItemConfigVal();
        ApContext.resetUser();
        return Guiservices.ObjArrayToStrArray(pricePlans, GuiString.apPricePlans);
    }

    protected void initPricingInfo(ApItem item) {
        try {

            List payers = null;
            PayingPurposeTP.PayingPurpose payingPurp = null;

            ApPayerReference payer = null;
            ApCustomerReference ApCustref = null;

            // Payers come from the item's main item and are filtered by the main item's status,
            // not by this item's status.
            payers = item.getMainItem().getPayersByStatus(item.getMainItem().getItemStatusVal());

            // This is assigned only after the payer lookup, so if that lookup throws, apItem stays
            // unset.
            apItem = item;

            for (Iterator iter = payers.iterator(); iter.hasNext();) {
                payer = (ApPayerReference) iter.next();
                ApCustref = payer;
                payingPurp = payer.getpayingPurposeVal();
                // When several payers share a purpose, the last one in iteration order wins.
                // Payers with any purpose other than MN, OC or UC are ignored.
                if (payingPurp == PayingPurposeTP.MN) {

                    setm_mainPCNID(payer.getBanVal());
                    setm_mainPCNDescription(ApCustref.getNameVal());

                } else if (payingPurp == PayingPurposeTP.OC) {

                    setm_oneTimePCNID(payer.getBanVal());
                    setm_oneTimePCNDescription(ApCustref.getNameVal());

                } else if (payingPurp == PayingPurposeTP.UC) {

                    setm_usagePCNID(payer.getBanVal());
                    setm_usagePCNDescription(ApCustref.getNameVal());
                }
            }

            // Missing one-time and usage payers fall back to the main payer. For example, a single
            // MN payer fills all three slots with the same id and name. With no MN payer, the
            // fallback copies nulls.
            if (getm_oneTimePCNID() == null) {
                setm_oneTimePCNID(getm_mainPCNID());
                setm_oneTimePCNDescription(getm_mainPCNDescription());
            }

            if (getm_usagePCNID() == null) {
                setm_usagePCNID(getm_mainPCNID());
                setm_usagePCNDescription(getm_mainPCNDescription());
            }

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public static PricingInfo createPricingByAP(ApItem item, String contextID) {
        try {
            if (item == null) {

                // A null item is reported with message 381, and no instance is created.
                IlSession.getSession().getMESSAGE_STACKVal().push(
                                                                  new IlMessage(381, Collections.EMPTY_LIST)
                                                                  );

                return null;
            }

            // The abstract class is instantiated through the factory. initPricingInfo runs before
            // the context id is set, and it does not read that id.
            PricingInfo pricingInfo = (PricingInfo) Factory.CreateAnon(PricingInfo.class);
            {
                pricingInfo.initPricingInfo(item);
                pricingInfo.setm_contextId(contextID);
            }
            return pricingInfo;
        }

        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }// end createPricingByAP

}
