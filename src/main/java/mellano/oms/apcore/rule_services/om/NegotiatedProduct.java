/*
 * Holds the state of one product under negotiation: its rule tree root, target and dynamic order
 * actions, quantity, rule messages, charges, deposits, customer, action type, and links to its
 * offer and a previous product. Several setters keep related state in step. setProductRoot points
 * the root back to this product. setTargetOrderAction stores the order action in the root's
 * reference-parents map under "omOA". The rules and prices update flags are coupled.
 * getDynOrderAction builds an OrderAction from the target order action on first use. copyData
 * copies another product's field references into this one.
 */
package mellano.oms.apcore.rule_services.om;

import mellano.epi.mapping.DataMapper;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.TotalCharges;
import mellano.oms.osmediation.MlCustomer;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * keep relevant product data by product scope
 */
public class NegotiatedProduct {
    public static NegotiatedProduct create() {
        return (NegotiatedProduct) Factory.CreateAnon(NegotiatedProduct.class);
    }

    private RuleTreeNode productRoot = null;
    private OmOrderAction targetOrderAction = null;
    private int requiredQuantity = 1;
    private Collection ruleMessages;
    /**
     * Components keyed by string, created on first call to getGlpComponents; copyData does not
     * copy it.
     */
    private HashMap<String, ApItem> glpComponents;
    private OrderAction dynOrderAction = null;
    private TotalCharges productTotalCharges = null;
    private boolean rulesUpdated;
    private boolean pricesUpdated;
    private boolean isFictitious;
    /**
     * Mandatory property values are checked unless this flag is turned off.
     */
    private boolean checkMandatoryPropValue = true;//flag to check mandatory property values
    private MlCustomer mlCustomer;
    private ActionTypeTP.ActionType actionType;
    private double depositActualTotalAmount;
    private double depositOriginalTotalAmount;
    private ErrorCode mostSevereSeverity;

    private NegotiatedProduct previousProduct = null;
    private NegotiatedOffer negotiatedOffer = null;

    public NegotiatedOffer getNegotiatedOffer() {
        return negotiatedOffer;
    }

    public void setNegotiatedOffer(NegotiatedOffer newVal) {
        negotiatedOffer = newVal;
    }

    /**
     * @param sourceNegProduct
     */
    public void copyData(NegotiatedProduct sourceNegProduct) {
        // Copies references, so the copy shares the root, order actions, messages and charges with
        // the source. The source must have a product root, because setProductRoot dereferences it.
        // That call also repoints the shared root to this copy. setProductRoot runs before
        // setTargetOrderAction so that "omOA" lands in the root's map. Reading the source's
        // dynamic order action may first build it from the source's target order action.
        this.setActionType(sourceNegProduct.getActionType());
        this.setDepositActualTotalAmount(sourceNegProduct.getDepositActualTotalAmount());
        this.setDepositOriginalTotalAmount(sourceNegProduct.getDepositOriginalTotalAmount());
        this.setFictitious(sourceNegProduct.isFictitious());
        this.setMlCustomer(sourceNegProduct.getMlCustomer());
        this.setOrderAction(sourceNegProduct.getDynOrderAction());
        this.setPricesUpdated(sourceNegProduct.isPricesUpdated());
        this.setProductRoot(sourceNegProduct.getProductRoot());
        this.setProductTotalCharges(sourceNegProduct.getProductTotalCharges());
        this.setRequiredQuantity(sourceNegProduct.getRequiredQuantity());
        this.setRuleMessages(sourceNegProduct.getRuleMessages());
        this.setRulesUpdated(sourceNegProduct.isRulesUpdated());
        this.setTargetOrderAction(sourceNegProduct.getTargetOrderAction());
        this.setPreviousProduct(sourceNegProduct.getPreviousProduct());
        this.setMostSevereSeverity(sourceNegProduct.getMostSevereSeverity());
        this.setNegotiatedOffer(sourceNegProduct.getNegotiatedOffer());
        this.setCheckMandatoryPropValue(sourceNegProduct.getCheckMandatoryPropValue());
    }

    public OrderAction getDynOrderAction() {
        // Mapped at most once: once built or set, the cached object is returned even if the target
        // order action changes later. Returns null when neither value is present.
        if (dynOrderAction == null && targetOrderAction != null) {
            dynOrderAction = new OrderAction();
            DataMapper.map(IlSession.getSession(), targetOrderAction, dynOrderAction);
        }
        return dynOrderAction;
    }

    public RuleTreeNode getProductRoot() {
        return productRoot;
    }

    /**
     * @param productRoot
     */
    public void setProductRoot(RuleTreeNode productRoot) {
        // The back-link lets the root reach this product. A root shared by several products ends
        // up pointing at whichever product set it last.
        this.productRoot = productRoot;
        productRoot.setNegotiatedProduct(this);
    }

    public OmOrderAction getTargetOrderAction() {
        return targetOrderAction;
    }

    /**
     * @param targetOrderAction
     */
    public void setTargetOrderAction(OmOrderAction targetOrderAction) {
        // The map entry is written only when a root is already set, so setting the target before
        // the root leaves "omOA" out of the root's map.
        this.targetOrderAction = targetOrderAction;
        RuleTreeNode productRoot = this.getProductRoot();
        if (productRoot != null) {
            Map refParents = productRoot.getRefParentsMap();
            if (refParents != null) {
                refParents.put("omOA", targetOrderAction);
            }
        }
    }

    public int getRequiredQuantity() {
        return requiredQuantity;
    }

    public void setRequiredQuantity(int requiredQuantity) {
        this.requiredQuantity = requiredQuantity;
    }

    public Collection getRuleMessages() {
        return ruleMessages;
    }

    public void setRuleMessages(Collection ruleMessages) {
        this.ruleMessages = ruleMessages;
    }

    public TotalCharges getProductTotalCharges() {
        return productTotalCharges;
    }

    public void setProductTotalCharges(TotalCharges productTotalCharges) {
        this.productTotalCharges = productTotalCharges;
    }

    public boolean isPricesUpdated() {
        return pricesUpdated;
    }

    /**
     * @param pricesUpdated
     */
    public void setPricesUpdated(boolean pricesUpdated) {
        // Updated prices imply updated rules: setPricesUpdated(true) makes both flags true, while
        // setPricesUpdated(false) leaves the rules flag unchanged.
        this.pricesUpdated = pricesUpdated;
        if (pricesUpdated) {
            rulesUpdated = true;
        }
    }

    public boolean isRulesUpdated() {
        return rulesUpdated;
    }

    /**
     * @param rulesUpdated
     */
    public void setRulesUpdated(boolean rulesUpdated) {
        // Clearing the rules flag also clears the prices flag, so a later setRulesUpdated(false)
        // after setPricesUpdated(true) leaves both false.
        this.rulesUpdated = rulesUpdated;
        if (!rulesUpdated) {
            pricesUpdated = false;
        }
    }

    public MlCustomer getMlCustomer() {
        return mlCustomer;
    }

    public void setMlCustomer(MlCustomer mlCustomer) {
        this.mlCustomer = mlCustomer;
    }

    public ActionTypeTP.ActionType getActionType() {
        return actionType;
    }

    public void setActionType(ActionTypeTP.ActionType actionType) {
        this.actionType = actionType;
    }

    /**
     * @param orderAction
     */
    public void setOrderAction(OrderAction orderAction) {
        // Replaces the cached order action directly; with null, the next getDynOrderAction maps a
        // new one from the target order action.
        dynOrderAction = orderAction;
    }

    public boolean isFictitious() {
        return isFictitious;
    }

    public void setFictitious(boolean isFictitious) {
        this.isFictitious = isFictitious;
    }

    public double getDepositActualTotalAmount() {
        return depositActualTotalAmount;
    }

    public void setDepositActualTotalAmount(double depositActualTotalAmount) {
        this.depositActualTotalAmount = depositActualTotalAmount;
    }

    public double getDepositOriginalTotalAmount() {
        return depositOriginalTotalAmount;
    }

    public void setDepositOriginalTotalAmount(double depositOriginalTotalAmount) {
        this.depositOriginalTotalAmount = depositOriginalTotalAmount;
    }

    public NegotiatedProduct getPreviousProduct() {
        return previousProduct;
    }

    public void setPreviousProduct(NegotiatedProduct previousProduct) {
        this.previousProduct = previousProduct;
    }

    public Map getGlpComponents() {
        // The map is created on the first call; the check is repeated under the lock so that
        // concurrent first callers share a single map.
        if (glpComponents == null) {
            synchronized (this) {
                if (glpComponents == null)
                    glpComponents = new HashMap<String, ApItem>();
            }
        }
        return glpComponents;
    }

    /**
     * @return the mostSevereSeverity ErrorCode enum
     */
    public ErrorCode getMostSevereSeverity() {
        // Null until it is set, either directly or through copyData.
        return mostSevereSeverity;
    }

    /**
     * @param i_mostSevereSeverity
     *            Set the mostSevereSeverity ErrorCode enum
     */
    public void setMostSevereSeverity(ErrorCode i_mostSevereSeverity) {
        this.mostSevereSeverity = i_mostSevereSeverity;
    }
    
    public void setCheckMandatoryPropValue(boolean checkMandatoryPropValue) {
		this.checkMandatoryPropValue = checkMandatoryPropValue;
	}

	public boolean getCheckMandatoryPropValue() {
		return checkMandatoryPropValue;
	}

}
