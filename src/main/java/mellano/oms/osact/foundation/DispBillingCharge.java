package mellano.oms.osact.foundation;

import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.oms.ahi.ButtonStatus;
import mellano.oms.apbiz.ApChargeInfo;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApPayerReference;
import mellano.oms.gui.GuiString;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AllowedOverrideTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChargeCodeTypeTP;
import mellano.oms.infra.domains.ChargeFrequencyTP;
import mellano.oms.infra.domains.ChargeOriginDomTP;
import mellano.oms.infra.domains.ChargePaymentTypeTP;
import mellano.oms.infra.domains.MultiChargeFrequencyTP;
import mellano.oms.infra.domains.OrderActionTypeTP;
import mellano.oms.infra.domains.OverrideAmountTypeTP;
import mellano.oms.infra.domains.OverrideReasonTP;
import mellano.oms.infra.domains.SingleChargeFrequencyTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oshooks.BillingHooks;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.Relation;

import java.util.Date;
import java.util.List;

/**
 * This Disp represents a charge item that is visible in the UI under debit
 * summary or in override disp
 *
 */
public abstract class DispBillingCharge implements BusinessObject, NonTransactional {

    public abstract String getObjName();

    public abstract void setObjName(String objName) throws ReadOnlyAttributeException;

    // DispChargeInfo or AP Charge Info - one of them will be null
    private DispChargeInfo m_dispChargeInfo;
    /**
     * getType and getChargeFrequency read m_dispChargeInfo first and fall back to this one.
     */
    private ApChargeInfo m_apChargeInfo;

    // the description of the billable item that the charge is attached to
    private String m_billableItemDescription;

    // the catalog type of the billable item - PR/CO/RP
    private CatalogItemTypeTP.CatalogItemType m_billableItemType;

    // gif to represent the product/component/promotion/charge-code item type
    private String m_billableItemGif;

    // the charge-code description
    private String m_chargeOrigin;

    /**
     * Holds the origin's AP id, or the main component's AP id for order action fees.
     * isSameChargeOrigin compares this value.
     */
    private String m_chargeOriginID = null;
    // charge-code order action
    private ChargeOriginType m_chargeOriginType;
    private ChargeOriginDomTP.ChargeOriginDom m_chargeOriginDom;

    private String m_chargeOriginGif;

    // should the Waive button be visible
    private ButtonStatus m_waiveStatus = ButtonStatus.notVisibleCN; // default -
                                                                    // not
                                                                    // visible

    // was this charge waived in the current order action
    private boolean m_isWaived = false;

    // the description of the charge.
    private String m_chargeDescription = null;

    // the amount charged OC in string format if zero the strng will be empty
    private String m_amountOC = null;

    // the amount charged RC in string format if zero the strng will be empty
    private String m_amountRC = null;

    // the original total price
    private String m_totalOriginalAmount = null;

    // the actual total price
    private String m_totalActualAmount = null;

    // the original price
    private Double m_originalAmount;

    // the actual price
    private Double m_actualAmount;

    // 1 SECOND/MINUTE/..
    private String m_frequency; // e.g. "10 Monthly"

    private Date m_effectiveDate;

    // the ID of the bill channel that TO EXECUTE will be used
    private String m_payChannelID;

    // the description of the bill channel that TO EXECUTE will be used
    private String m_payChannelDescription;

    private boolean m_isPCNVisible = true;

    // the tree level
    private int m_treeLevel;
    private ApItem m_billableItem;

    // reason given if the charge is waived
    private OverrideReasonTP.OverrideReason m_overrideReason;

    // free text reason given if the charge is waived and the reason is Free
    // Text
    private String m_overrideReasonFreeText;

    // if true this disp will be shown in OverridableCharges disp
    private boolean m_isVisibleForWaive = false;

    // for updating the AP
    private DispOrderActionCharges m_dispOACharges = null;

    private boolean m_isOverrideViewLinkShown = false;

    private String m_waiveInfoLink = null;

    private String m_billableItemApId = null;

    public static final String atch$DispBillingCharge$PrimaryKey = "ObjName";
    public static final String WAIVED_GUI_STRING_ID = "18326";
    public static final String NOT_APPLICABLE_GUI_STRING_ID = "2322";
    public static final String CEASED = "_ceased";
    public static final String atch$getDefaultOverrideReasonCode$Signature = "java.lang.String getDefaultOverrideReasonCode()";

    // m_dispChargeInfo
    public DispChargeInfo getm_dispChargeInfo() {
        return m_dispChargeInfo;
    }

    public void setm_dispChargeInfo(DispChargeInfo val) {
        m_dispChargeInfo = val;
    }

    // m_apChargeInfo
    public ApChargeInfo getm_apChargeInfo() {
        return m_apChargeInfo;
    }

    public void setm_apChargeInfo(ApChargeInfo val) {
        m_apChargeInfo = val;
    }

    // m_billableItemDescription
    public String getm_billableItemDescription() {
        return m_billableItemDescription;
    }

    public void setm_billableItemDescription(String val) {
        m_billableItemDescription = val;
    }

    // m_billableItemType
    /**
     * @associates <{mellano.oms.infra.domains.CatalogItemTypeTP.CatalogItemType}>
     */
    public CatalogItemTypeTP.CatalogItemType getm_billableItemType() {
        return m_billableItemType;
    }

    public void setm_billableItemType(CatalogItemTypeTP.CatalogItemType val) {
        m_billableItemType = val;
    }

    // m_billableItemGif
    public String getm_billableItemGif() {
        return m_billableItemGif;
    }

    public void setm_billableItemGif(String val) {
        m_billableItemGif = val;
    }

    // m_chargeOrigin
    public String getm_chargeOrigin() {
        return m_chargeOrigin;
    }

    public void setm_chargeOrigin(String val) {
        m_chargeOrigin = val;
    }
    
    public String getm_chargeOriginID() {
        return m_chargeOriginID;
    }

    public void setm_chargeOriginID(String val) {
        m_chargeOriginID = val;
    }

    // m_chargeOriginType
    public ChargeOriginType getm_chargeOriginType() {
        return m_chargeOriginType;
    }

    public void setm_chargeOriginType(ChargeOriginType val) {
        m_chargeOriginType = val;
        // Setting the type also derives the domain. A later direct call to setm_chargeOriginDom
        // can make the two disagree.
        setm_chargeOriginDom(getChargeOriginDomBytype(val));

    }

    // maps the numeric value of the charge origin type to its domain value
    private static ChargeOriginDomTP.ChargeOriginDom getChargeOriginDomBytype(ChargeOriginType val) {
        // Maps 0, 1 and 2 to price plan, charge code and order action. Any other value yields
        // null. val must not be null.
        int chargeOriginTypeEnum = val.getValue();
        switch (chargeOriginTypeEnum) {
        case 0:
            return ChargeOriginDomTP.pricePlan;
        case 1:
            return ChargeOriginDomTP.chargeCode;
        case 2:
            return ChargeOriginDomTP.orderAction;
        }
        return null;
    }

    public ChargeOriginDomTP.ChargeOriginDom getm_chargeOriginDom() {
        return m_chargeOriginDom;
    }

    public void setm_chargeOriginDom(ChargeOriginDomTP.ChargeOriginDom val) {
        m_chargeOriginDom = val;
    }

    // m_chargeOriginGif
    public String getm_chargeOriginGif() {
        return m_chargeOriginGif;
    }

    public void setm_chargeOriginGif(String val) {
        m_chargeOriginGif = val;
    }

    // m_waiveStatus
    public ButtonStatus getm_waiveStatus() {
        return m_waiveStatus;
    }

    public void setm_waiveStatus(ButtonStatus val) {
        m_waiveStatus = val;
    }

    // m_isWaived
    public boolean getm_isWaived() {
        return m_isWaived;
    }

    public void setm_isWaived(boolean val) {
        m_isWaived = val;
        // The cached total text is cleared only for disps visible for waive. Other disps keep
        // their earlier text, so their total does not switch to the waived label until it is
        // otherwise cleared.
        if (m_isVisibleForWaive)
            m_totalActualAmount = null; // needs to be updated
    }

    // m_chargeDescription
    public String getm_chargeDescription() {
        return m_chargeDescription;
    }

    public void setm_chargeDescription(String val) {
        m_chargeDescription = val;
    }

    public String getm_amountOC() {
        return m_amountOC;
    }

    public void setm_amountOC(String val) {
        m_amountOC = val;
    }

    public String getm_amountRC() {
        return m_amountRC;
    }

    public void setm_amountRC(String val) {
        m_amountRC = val;
    }

    // m_totalActualAmount is calculated only when it's needed
    public String getm_totalActualAmount() {
        // Computed on first read and cached. It is cleared again by setm_isWaived on waive-visible
        // disps and by addOverridableDisp. Unless the charge is waived, m_dispOACharges must be
        // set. A null amount is shown as a formatted zero, a space and the currency.
        if (m_totalActualAmount == null) {
            if (m_isWaived) {
                m_totalActualAmount = GuiString.getStringByID(WAIVED_GUI_STRING_ID);
            } else {
                String cur = m_dispOACharges.getm_currency();
                if (m_actualAmount == null) {
                    m_totalActualAmount = m_dispOACharges.getm_priceFormat().format(0L) + " " + cur;
                } else {
                    m_totalActualAmount = m_dispOACharges.getm_priceFormat().format(m_actualAmount) + " " + cur;
                }
            }
        }
        return m_totalActualAmount;
    }

    /**
     * Always throws, because the total is only derived in the getter.
     */
    public void setm_totalActualAmount(String val) throws ReadOnlyAttributeException {
        throw new ReadOnlyAttributeException(this.getClass(), "m_totalActualAmount");
    }

    // m_totalOriginalAmount is calculated only when it's needed
    public String getm_totalOriginalAmount() {
        // Same lazy caching as the actual total but never shows the waived label. Only
        // addOverridableDisp clears it.
        if (m_totalOriginalAmount == null) {
            String cur = m_dispOACharges.getm_currency();
            if (m_originalAmount == null) {
                m_totalOriginalAmount = m_dispOACharges.getm_priceFormat().format(0L) + " " + cur;
            } else {
                m_totalOriginalAmount = m_dispOACharges.getm_priceFormat().format(m_originalAmount) + " " + cur;
            }
        }
        return m_totalOriginalAmount;
    }

    /**
     * Always throws, because the total is only derived in the getter.
     */
    public void setm_totalOriginalAmount(String val) throws ReadOnlyAttributeException {
        throw new ReadOnlyAttributeException(this.getClass(), "m_totalOriginalAmount");
    }

    public Double getm_actualAmount() {
        return m_actualAmount;
    }

    public void setm_actualAmount(Double val) {
        m_actualAmount = val;
    }

    public Double getm_originalAmount() {
        return m_originalAmount;
    }

    public void setm_originalAmount(Double val) {
        m_originalAmount = val;
    }

    // m_frequency
    public String getm_frequency() {
        return m_frequency;
    }

    public void setm_frequency(String val) {
        m_frequency = val;
    }

    // m_effectiveDate
    public Date getm_effectiveDate() {
        return m_effectiveDate;
    }

    public void setm_effectiveDate(Date val) {
        m_effectiveDate = val;
    }

    // m_payChannelID
    public String getm_payChannelID() {
        return m_payChannelID;
    }

    public void setm_payChannelID(String val) {
        m_payChannelID = val;
    }

    // m_payChannelDescription
    public String getm_payChannelDescription() {
        return m_payChannelDescription;
    }

    public void setm_payChannelDescription(String val) {
        m_payChannelDescription = val;
    }

    public boolean getm_isPCNVisible() {
        return m_isPCNVisible;
    }

    public void setm_isPCNVisible(boolean val) {
        m_isPCNVisible = val;
    }

    // m_treeLevel
    public int getm_treeLevel() {
        return m_treeLevel;
    }

    public void setm_treeLevel(int val) {
        m_treeLevel = val;
    }

    // ReoccuringSubscriptionCharge/OneTimeCharge
    /**
     * @associates <{mellano.oms.infra.domains.ChargeCodeTypeTP.ChargeCodeType}>
     */
    public ChargeCodeTypeTP.ChargeCodeType getType() {
        // The DispChargeInfo takes precedence. The AP charge info must be set when it is null.
        if (m_dispChargeInfo != null) {
            return m_dispChargeInfo.gettypeVal();
        } else {
            return m_apChargeInfo.getChargeTypeVal();
        }
    }

    public ApItem getm_billableItem() {
        return m_billableItem;
    }

    public void setm_billableItem(ApItem iBillableItem) {
        m_billableItem = iBillableItem;
    }

    public DispOrderActionCharges getm_dispOACharges() {
        return m_dispOACharges;
    }

    public void setm_dispOACharges(DispOrderActionCharges val) {
        m_dispOACharges = val;
    }

    public OverrideReasonTP.OverrideReason getm_overrideReason() {
        return m_overrideReason;
    }

    public void setm_overrideReason(OverrideReasonTP.OverrideReason val) {
        m_overrideReason = val;
    }

    public String getm_overrideReasonFreeText() {
        return m_overrideReasonFreeText;
    }

    public void setm_overrideReasonFreeText(String val) {
        m_overrideReasonFreeText = val;
    }

    public boolean getm_isVisibleForWaive() {
        return m_isVisibleForWaive;
    }

    public void setm_isVisibleForWaive(boolean val) {
        m_isVisibleForWaive = val;
    }

    public boolean getm_isOverrideViewLinkShown() {
        return m_isOverrideViewLinkShown;
    }

    public void setm_isOverrideViewLinkShown(boolean val) {
        m_isOverrideViewLinkShown = val;
    }

    // m_waiveInfoLink
    public String getm_waiveInfoLink() {
        return m_waiveInfoLink;
    }

    public void setm_waiveInfoLink(String val) {
        m_waiveInfoLink = val;
    }

    /**
     * This is the same default reason that update assigns to override disps created without one.
     */
    public static String getDefaultOverrideReasonCode() {
        OverrideReasonTP.OverrideReason or = (OverrideReasonTP.OverrideReason) OverrideReasonTP.getInstance(OverrideReasonTP.OverrideReason.class)
                .getDefaultValue();
        return or.getCode();
    }

    // CONSTRUCTORS

    public static DispBillingCharge createDispBillingCharge(DispChargeInfo iChargeInfo,
            DispOrderActionCharges iDispOACharges, boolean iForWaive) {
        // m_dispOACharges is assigned before update because the order action fee branch reads it.
        // Returns null when update fails or throws, and in the throwing case message 3009 is
        // pushed.
        try {
            DispBillingCharge newDisp = null;
            newDisp = (DispBillingCharge) Factory.CreateAnon(DispBillingCharge.class);
            newDisp.m_dispOACharges = iDispOACharges;
            if (newDisp.update(iChargeInfo, iForWaive) == ErrorCode.successCN) {
                return newDisp;
            } else {
                return null;
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * The charge info is stored before the shared update, and the tree level is always computed
     * here. Billing data is filled only when the shared update succeeds.
     */
    public ErrorCode update(DispChargeInfo iChargeInfo, boolean isOverrideDisp) {
        try {
            ErrorCode res = ErrorCode.successCN;
            setm_dispChargeInfo(iChargeInfo); // TODO: maybe pass m_dispChargeInfo as parameter to update
            res = update(iChargeInfo.getitemVal(), iChargeInfo.getoverrideReasonVal(),
                    iChargeInfo.getOverrideReasonFreeTextVal(), false, isOverrideDisp);
            if (res == ErrorCode.successCN) {
                updateBillingDataFromChargeInfo();
            }
            return res;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Fills the descriptive UI fields from the charge origin's place in the product tree. A null
     * or main charge origin is treated as an order action fee. Returns errorCN and pushes a
     * message on failure.
     */
    protected ErrorCode update(ApItem iChargeOrigin, OverrideReasonTP.OverrideReason iOverrideReason,
            String iOverrideReasonFreeText, boolean i_treeLevelKnown, boolean isOverrideDisp) {
        try {
            ErrorCode res = ErrorCode.successCN;
            // initialize informational fields for the UI
            // e.g. ChargeOrigin is initialized to the Name of the product/CC
            // BillableItem is initialized to the Name of PR or the name of CO
            // that the charge is attached to
            int treeLevel = 0; // used for sorting
            CatalogItemTypeTP.CatalogItemType chargeOriginItemType = null;
            CatalogItemTypeTP.CatalogItemType billableItemType = null;
            String sBillableItemDescription = null;
            OmOrderAction orderAction = null;
            ApItem billableItem = null;
            ApItem chargeOrigin = iChargeOrigin;

            // A non-main origin always has a parent, which becomes the billable item.
            if (chargeOrigin != null && !chargeOrigin.isMain()) { // chargeOrigin is not set for Order action fee
                billableItem = chargeOrigin.getParent();
                setm_billableItem(billableItem);

                if (billableItem.isMain()) { // ChargeOrigin is attached to
                    // PR/CO: PR/ProductCharges or
                    // Promotion/RecurringCharge/OneTimeCharge
                    Relation pcRel = chargeOrigin.getPCRelation();
                    // The type of the catalog relation's parent decides between a product charge
                    // (PR) and a promotion charge (CO).
                    if (pcRel.getPARENTVal().getItemTypeVal() == CatalogItemTypeTP.PR) {
                        // chargeOrigin is direct child of PR - it is a product
                        // charge
                        PcProductDefinition product = billableItem.getProductDefinition();
                        // should be similar to product.getNameForMessage() but
                        // including the version
                        sBillableItemDescription = product.getNameForGUIVal();
                        billableItemType = CatalogItemTypeTP.PR; // the BillableItem is the PR
                    } else { // chargeOrigin is attached to a CO (Promotion)
                        sBillableItemDescription = billableItem.getNameForMessage();
                        billableItemType = CatalogItemTypeTP.CO; // the BillableItem
                                                                 // is the CO itself
                        treeLevel = 1; // promotion charges will be 1 level up
                    }
                } else {
                    // ChargeOrigin is attached to the PP/RP
                    sBillableItemDescription = billableItem.getNameForMessage(); // PP
                                                                                 // description
                                                                                 // including
                                                                                 // VanityName
                    billableItemType = billableItem.getItemType(); // PP/RP
                }
                setm_billableItemType(billableItemType);

                setm_billableItemGif(billableItemType.getCode());

                chargeOriginItemType = chargeOrigin.getItemType();
                setm_chargeOrigin(chargeOrigin.getNameForMessage()); // NAME
                // without
                // the
                // VanityName
                // TODO: when chargeOrigin is RP then add the #Number also
                setm_chargeOriginID(chargeOrigin.getAPId());

                // Only PP and CC origins set the origin type, and with it the origin domain. Other
                // item types leave the previous value. The effective date is read only for price
                // plans, which are cast to ApPricePlan.
                if (chargeOriginItemType == CatalogItemTypeTP.PP) {
                    setm_chargeOriginType(ChargeOriginType.pricePlanCN);
                    setm_effectiveDate(BillingHooks.getEffectiveDate((ApPricePlan) chargeOrigin));
                } else {
                    if (chargeOriginItemType == CatalogItemTypeTP.CC) {
                        setm_chargeOriginType(ChargeOriginType.chargeCodeCN);
                    }
                }

                // The gif name is the item type code, with "_ceased" appended when the origin or
                // one of its parents is not selected.
                if (chargeOrigin.isThisOrParentsNotSelected()) { // gif marking that
                    // some of the
                    // origin's
                    // parents
                    // are ceased
                    setm_chargeOriginGif(chargeOriginItemType.getCode() + CEASED);
                } else {
                    setm_chargeOriginGif(chargeOriginItemType.getCode());
                }

                // Tree level is the number of steps from the charge origin up to the main root,
                // counted only when the billable item is not main. Example: a charge under a
                // component under the main item gives origin->component (1), component->main (2),
                // so treeLevel is 2. Product charges stay at 0 and promotion charges at 1.
                if (!i_treeLevelKnown) { // don't calculate tree level if it was
                    // given by the caller
                    if (!billableItem.isMain()) { // if component is selected
                        while (!chargeOrigin.isMain()) {
                            ++treeLevel;
                            // move up the tree until the root is reached
                            chargeOrigin = chargeOrigin.getParent();
                        }
                    }
                }

            } else { // Order Action fee:
                // Order action fees get level -1, so the sort places them before every item
                // charge, whose levels are 0 or more.
                treeLevel = -1;
                orderAction = m_dispOACharges.getm_orderAction();
                // Without an order action, message 258 is pushed and no disp field is set in this
                // branch.
                if (orderAction == null) { // shouldn't happen
                    IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(258));
                    return ErrorCode.errorCN;
                }
                ActionTypeTP.ActionType actionType = orderAction.getOrderTypeNameVal();
                setm_chargeOriginType(ChargeOriginType.orderActionCN);
                setm_chargeOriginGif("ORDER_ACTION");
                // Cancel is checked first because the action type can still be modify for a
                // cancelled order action.
                if (orderAction.isCancel() == BooleanValTP.TRUE) // order action is
                // cancel, but strange that
                // ActionType is yet modify
                setm_chargeOrigin(OrderActionTypeTP.Cancel.getDecode(IlSession.getSession().getLocale()));
                else
                    setm_chargeOrigin(actionType.getDecode(IlSession.getSession().getLocale()));
                setm_billableItemType(CatalogItemTypeTP.PR);
                setm_billableItemGif(CatalogItemTypeTP.PR.getCode());
                billableItem = m_dispOACharges.getm_mainComponent();
                // For fees, the origin ID is the main component's AP id, so every fee of the same
                // order action gives the same isSameChargeOrigin result.
                setm_chargeOriginID(billableItem.getAPId());
                sBillableItemDescription = billableItem.getProductDefinition().getNameForGUIVal();
                setm_billableItem(billableItem);
            }
            // When the caller supplies the tree level, the m_treeLevel already held is kept.
            if (!i_treeLevelKnown) {
                setm_treeLevel(treeLevel);
            }
            setm_billableItemDescription(sBillableItemDescription);
            // The billable item must be non-null here. The key is its AP id followed by the gif
            // code, and it is used as a tiebreak in the sort.
            setm_billableItemApId(billableItem.getAPId() + getm_billableItemGif());

            setm_isVisibleForWaive(isOverrideDisp);

            setm_overrideReason(iOverrideReason);
            setm_overrideReasonFreeText(iOverrideReasonFreeText);

            // A default reason is filled in only for override disps. The free text keeps whatever
            // was passed, including null.
            if (isOverrideDisp && iOverrideReason == null) {
                // no reason given - use the default override reason
                setm_overrideReason((OverrideReasonTP.OverrideReason) OverrideReasonTP.getInstance(OverrideReasonTP.OverrideReason.class).getDefaultValue());
            }
            return res;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public static DispBillingCharge createDispBillingCharge(ApChargeInfo iChargeInfo,
            DispOrderActionCharges iDispOACharges, boolean i_treeLevelKnown, boolean isOverrideDisp) {
        try {
            DispBillingCharge newDisp = null;
            newDisp = (DispBillingCharge) Factory.CreateAnon(DispBillingCharge.class);
            newDisp.m_dispOACharges = iDispOACharges;
            // If i_treeLevelKnown is true, the tree level is not computed, so the caller is
            // responsible for it.
            newDisp.setm_apChargeInfo(iChargeInfo); // need to be set before update
            // is called
            ErrorCode res = newDisp.update(iChargeInfo.getItemVal(), iChargeInfo.getOverrideReasonVal(),
                    iChargeInfo.getOverrideReasonFreeTextVal(), i_treeLevelKnown, isOverrideDisp);
            if (res != ErrorCode.successCN)
                return null;
            newDisp.updateBillingDataFromAPChargeInfo();
            return newDisp;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Fills amounts, waive state and texts from m_dispChargeInfo. m_isWaived is first reset to
     * false, so it ends true only when waiving is allowed and an override type other than None is
     * present. For types other than OneTime and Recurring, neither amount nor the frequency is
     * touched. Failures push message 3009 and leave the fields set so far.
     */
    protected void updateBillingDataFromChargeInfo() {
        try {
            Double price = null;

            // update the waive status - if the charge can be waived or not
            setm_originalAmount(m_dispChargeInfo.getoriginalPriceVal());
            setm_actualAmount(m_dispChargeInfo.getactualPriceVal());
            setm_isWaived(false);
            if (m_dispChargeInfo.getallowedOverrideTypeVal() == AllowedOverrideTypeTP.Waive) {
                setm_waiveStatus(ButtonStatus.enableCN);
                // check if the charge was waived
                if ((m_dispChargeInfo.getoverrideAmountTypeVal() != null)
                        && (m_dispChargeInfo.getoverrideAmountTypeVal() != OverrideAmountTypeTP.None)) {
                    setm_isWaived(true);
                }
            } else {
                // waive not allowed - hide the button
                setm_waiveStatus(ButtonStatus.notVisibleCN);
            }

            if (m_dispChargeInfo.gettypeVal() == ChargeCodeTypeTP.OneTime) {
                setm_amountRC(null);
                setm_frequency(null);
                if (getm_isWaived()) { // the charge was waived in the current
                    // order action
                    setm_amountOC(GuiString.getStringByID(WAIVED_GUI_STRING_ID));
                } else {
                    price = m_dispChargeInfo.getactualPriceVal();
                    if (price != null) {
                        setm_amountOC(m_dispOACharges.getm_priceFormat().format(price));
                    } else {
                        setm_amountOC(GuiString.getStringByID(NOT_APPLICABLE_GUI_STRING_ID));
                    }
                }
            } else {
                if (m_dispChargeInfo.gettypeVal() == ChargeCodeTypeTP.Recurring) {
                    setm_amountOC(null);
                    if (getm_isWaived()) { // the charge was waived in the current
                        // order action
                        setm_amountRC(GuiString.getStringByID(WAIVED_GUI_STRING_ID));
                    } else {
                        price = m_dispChargeInfo.getactualPriceVal();
                        if (price != null) {
                            setm_amountRC(m_dispOACharges.getm_priceFormat().format(price));
                        } else {
                            setm_amountRC(GuiString.getStringByID(NOT_APPLICABLE_GUI_STRING_ID));
                        }
                    }
                    setFrequencyByChargeFrequencyAndMultiplier(m_dispChargeInfo.getfrequencyVal(),
                            m_dispChargeInfo.getmultiplierVal());
                }
            }

            setm_chargeDescription(m_dispChargeInfo.getdescriptionVal());
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Same mapping as the DispChargeInfo variant, except that m_isWaived is changed only when
     * waiving is allowed. Otherwise it keeps its previous value.
     */
    protected void updateBillingDataFromAPChargeInfo() {
        try {
            Double price = null;

            // update the waive status - if the charge can be waived or not
            setm_originalAmount(m_apChargeInfo.getOriginalPriceVal());
            setm_actualAmount(m_apChargeInfo.getActualPriceVal());
            if (m_apChargeInfo.getAllowedOverrideTypeVal() == AllowedOverrideTypeTP.Waive) {
                setm_waiveStatus(ButtonStatus.enableCN);
                // check if the charge was waived
                if ((m_apChargeInfo.getOverrideAmountTypeVal() != null)
                        && (m_apChargeInfo.getOverrideAmountTypeVal() != OverrideAmountTypeTP.None)) {
                    setm_isWaived(true);
                } else {
                    setm_isWaived(false);
                }
            } else {
                // waive not allowed - hide the button
                setm_waiveStatus(ButtonStatus.notVisibleCN);
            }

            if (m_apChargeInfo.getChargeTypeVal() == ChargeCodeTypeTP.OneTime) {
                setm_amountRC(null);
                setm_frequency(null);
                if (getm_isWaived()) { // the charge was waived in the current
                    // order action
                    setm_amountOC(GuiString.getStringByID(WAIVED_GUI_STRING_ID));
                } else {
                    price = m_apChargeInfo.getActualPriceVal();
                    if (price != null) {
                        setm_amountOC(m_dispOACharges.getm_priceFormat().format(price));
                    } else {
                        setm_amountOC(GuiString.getStringByID(NOT_APPLICABLE_GUI_STRING_ID));
                    }
                }
            } else {
                if (m_apChargeInfo.getChargeTypeVal() == ChargeCodeTypeTP.Recurring) {
                    setm_amountOC(null);
                    if (getm_isWaived()) { // the charge was waived in the current
                        // order action
                        setm_amountRC(GuiString.getStringByID(WAIVED_GUI_STRING_ID));
                    } else {
                        price = m_apChargeInfo.getActualPriceVal();
                        if (price != null) {
                            setm_amountRC(m_dispOACharges.getm_priceFormat().format(price));
                        } else {
                            setm_amountRC(GuiString.getStringByID(NOT_APPLICABLE_GUI_STRING_ID));
                        }
                    }
                    setFrequencyByChargeFrequencyAndMultiplier(m_apChargeInfo.getFrequencyVal(),
                            m_apChargeInfo.getMultiplierVal());
                }
            }

            setm_chargeDescription(m_apChargeInfo.getDescriptionVal());
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Sorts by tree level, then by the catalog sort order of the billable items' relations, then
     * by billable item description, billable AP id and charge origin name. The name steps need
     * non-null descriptions, AP ids and origin names on both disps. Any exception pushes message
     * 3009 and returns a large negative value.
     */
    public static int sortByTreeLevalAndChargeOriginName(DispBillingCharge d1, DispBillingCharge d2) {
        try {
            int res = 0;
            if (d1.m_treeLevel > d2.m_treeLevel) {
                return 1;
            }
            if (d1.m_treeLevel < d2.m_treeLevel) {
                return -1;
            }

            ApItem bi1 = d1.getm_billableItem();
            ApItem bi2 = d2.getm_billableItem();
            if (bi1 != null && bi2 != null) {
                Relation rel1 = bi1.getPCRelation();
                Relation rel2 = bi2.getPCRelation();

                if (rel1 != null && rel2 != null) {
                    res = Relation.compareBySortOrder(rel1, rel2);
                }
            }

            // A zero result from Relation.compareBySortOrder, or a missing item or relation, lets
            // the comparison go on to the name and ID steps.
            if (res != 0) {
                return res;
            }

            res = d1.m_billableItemDescription.compareTo(d2.m_billableItemDescription);
            if (res != 0) {
                return res;
            }

            // if the PR.ID has the same name, choose by ID
            res = d1.m_billableItemApId.compareTo(d2.m_billableItemApId);
            if (res != 0) {
                return res;
            }
            return d1.m_chargeOrigin.compareTo(d2.m_chargeOrigin);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return -2147483647;
        }
    }

    // sets the OC/RC amounts to zero and changes the waive visibility
    public void changeVisibilityForWaive(boolean iIsVisible) {
        // Both amounts become the text "0", whatever the charge type.
        m_amountOC = "0";
        m_amountRC = "0";
        m_isVisibleForWaive = iIsVisible;
    }

    // adds the original and actual amounts of the given disp to this one
    // and makes this disp visible for waive
    protected void addOverridableDisp(DispBillingCharge iDisp) {
        // A null incoming amount leaves this disp's amount and cached text untouched. A null own
        // amount takes the incoming one as is. Example: 10.0 plus 2.5 gives 12.5, and the cached
        // total is then rebuilt on the next read.
        Double original = iDisp.getm_originalAmount();
        Double actual = iDisp.getm_actualAmount();
        if (original != null) {
            if (m_originalAmount != null) {
                m_originalAmount = new Double(m_originalAmount.doubleValue() + original.doubleValue());
            } else {
                m_originalAmount = original;
            }
            m_totalOriginalAmount = null; // needs to be updated
        }
        if (actual != null) {
            if (m_actualAmount != null) {
                m_actualAmount = new Double(m_actualAmount.doubleValue() + actual.doubleValue());
            } else {
                m_actualAmount = actual;
            }
            m_totalActualAmount = null; // needs to be updated
        }
        m_isVisibleForWaive = true;
    }

    public ChargeFrequencyTP.ChargeFrequency getChargeFrequency() {
        if (m_dispChargeInfo != null) {
            return m_dispChargeInfo.getfrequencyVal();
        } else {
            if (m_apChargeInfo != null) {
                return m_apChargeInfo.getFrequencyVal();
            } else
                return null;
        }
    }

    // builds the displayed frequency from the multiplier and the localized frequency
    protected void setFrequencyByChargeFrequencyAndMultiplier(ChargeFrequencyTP.ChargeFrequency iChargeFrequency,
            int iMultiplier) {
        try {
            String frequency = null;
            // A multiplier of 1 uses the single frequency decode, anything else the multi decode.
            // The result is the multiplier, a space and the decode, such as "3 " plus the
            // localized text. A null frequency ends in message 3009, and m_frequency is left
            // unchanged.
            if (iMultiplier == 1) {
                SingleChargeFrequencyTP.SingleChargeFrequency ccf = (SingleChargeFrequencyTP.SingleChargeFrequency) SingleChargeFrequencyTP.findByCode(SingleChargeFrequencyTP.SingleChargeFrequency.class,
                        iChargeFrequency.getCode());
                frequency = ccf.getDecode(IlSession.getSession().getLocale());
            } else {
                MultiChargeFrequencyTP.MultiChargeFrequency mcf = (MultiChargeFrequencyTP.MultiChargeFrequency) MultiChargeFrequencyTP.findByCode(MultiChargeFrequencyTP.MultiChargeFrequency.class,
                        iChargeFrequency.getCode());
                frequency = mcf.getDecode(IlSession.getSession().getLocale());
            }
            setm_frequency(String.valueOf(iMultiplier) + " " + frequency);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public void updateOverrideApCI() {
        // write the waive state back to the AP charge info
        try {
            // A waive is written back as a fixed override amount of 0.0 with the reason and free
            // text. Unwaiving writes NaN and None and clears the reason, but leaves the free text
            // as it was.
            if (m_isWaived) {
                m_apChargeInfo.setoverrideAmount(0.0);
                m_apChargeInfo.setoverrideAmountType(OverrideAmountTypeTP.FixAmount);
                m_apChargeInfo.setOverrideReasonVal(getm_overrideReason());
                m_apChargeInfo.setOverrideReasonFreeTextVal(getm_overrideReasonFreeText());
            } else {
                m_apChargeInfo.setoverrideAmount(Double.NaN);
                m_apChargeInfo.setoverrideAmountType(OverrideAmountTypeTP.None);
                m_apChargeInfo.setOverrideReasonVal(null);
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public ErrorCode initDispWithPCNs(ApPayerReference i_mainPayer, ApPayerReference i_ocPayer) {
        try {
            ApPayerReference payer = null;
            // Order action fees go to the main payer. Price plan items use their first assigned
            // payer. All other origins use the one-time charge payer.
            if (m_chargeOriginType != ChargeOriginType.orderActionCN) {
                ApItem item = getm_apChargeInfo().getItemVal();
                if (item.getCatalogItem().getItemTypeVal() == CatalogItemTypeTP.PP) {
                    // It is pp or rp
                    List apPayers = item.getAssignedPayers();
                    if (!apPayers.isEmpty()) {
                        payer = (ApPayerReference) apPayers.get(0);
                    }
                } else {
                    // on charge codes we have to put the charge by charge payer
                    payer = i_ocPayer;
                }
            } else {
                payer = i_mainPayer;
            }
            // With no payer found, the pay channel fields keep their previous values.
            if (payer != null) {
                m_payChannelDescription = payer.getNameVal();
                m_payChannelID = payer.getBanVal();
            }

            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public String getm_billableItemApId() {
        return m_billableItemApId;
    }

    public void setm_billableItemApId(String itemApId) {
        m_billableItemApId = itemApId;
    }

    public ChargePaymentTypeTP.ChargePaymentType getPaymentType() {
        return m_apChargeInfo.getchargePaymentType();
    }

    // returns true if this disp is for a new charge otherwise it's a disp of an
    // existing charge
    public boolean isNew() {
        // Compares the order action references by identity.
        return m_apChargeInfo.getOrderActionVal() == m_dispOACharges.getm_orderAction();
    }

    public OverrideAmountTypeTP.OverrideAmountType getOverrideAmountType() {
        return m_apChargeInfo.getOverrideAmountTypeVal();
    }

    public AllowedOverrideTypeTP.AllowedOverrideType getAllowedoverrideType() {
        return m_apChargeInfo.getallowedoverrideType();
    }

    public boolean isOrderActionFee() {
        // A fee is recognized by the AP id "0" together with the one-time charge type.
        return (m_apChargeInfo.getAPId().compareTo("0") == 0) && (getType() == ChargeCodeTypeTP.OneTime);
    }

    /**
     * Gets exact the same charge origin item
     * @param dbc - compared DispBillingCharge
     * @return true if both disps have the same charge origin ID
     */
    public boolean isSameChargeOrigin(DispBillingCharge dbc) {
        // This disp's origin ID must be non-null. The other disp's ID may be null, which gives
        // false.
        return getm_chargeOriginID().equals(dbc.getm_chargeOriginID());
    }
}
