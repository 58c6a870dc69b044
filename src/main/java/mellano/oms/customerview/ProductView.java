/*
 * Abstract customer-view record of a product, fetched or created by primary key through the data
 * manager. It declares abstract typed accessors for identifiers, dates, status and action type,
 * which a concrete subclass must supply. It also has concrete members, held in ordinary fields of
 * this class, for quick actions, transient product actions, deposit totals and a basic price plan.
 * It always answers true to isMain.
 */
package mellano.oms.customerview;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.pc.QuickAction;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class ProductView extends ItemViewBase {

    /**
     * Starts as an empty list, so addQuickAction can be called at once. getQuickActions hands out
     * this same list, so changes made through it are seen here.
     */
    private List<QuickAction> quickActions = new ArrayList<QuickAction>();
    /**
     * Starts null, unlike quickActions. setTransientProductActions must supply a list before
     * addTransientProductAction is used, and getAllTransientProductActions returns null until
     * then.
     */
    private List<TransientProductAction> transientProductActions;
    /**
     * Both deposit totals are 0.0 until set. This class does not compute them or keep them in step
     * with each other.
     */
    private double depositActualTotalAmount;
    private double depositOriginalTotalAmount;
    private PricePlanView basicPricePlan;


    public static final String atch$ProductView$PrimaryKey = "ObjName";

    /**
     * Asks the data manager to create a new ProductView under the given key and casts the result.
     * A DataManagerException from the data manager passes through to the caller.
     */
    public static ProductView create(String pk) throws DataManagerException {
        return (ProductView) DataManagerFactory.get().create(ProductView.class,
                pk);
    }

    /**
     * Looks the view up by primary key through the data manager and casts the result. Unlike
     * create, it declares no exception.
     */
    public static ProductView find(String pk) {
        return (ProductView) DataManagerFactory.get().findByPrimaryKey(
                ProductView.class, pk);
    }

    public abstract String getCustomerID();
    public abstract void setCustomerID(String customerID);

    public abstract String getServiceID();
    public abstract void setServiceID(String serviceID);

    public abstract String getSubscriberID();
    public abstract void setSubscriberID(String subscriberID);
    
    public abstract String getLineOfBusiness();
    public abstract void setLineOfBusiness(String lineOfBusiness);

    public abstract String getOfferCatalogID();

    public abstract void setOfferCatalogID(String offerCatalogID);
    
    public abstract String getOfferApID();
    public abstract void setOfferApID(String offerApID);

    public abstract boolean isHasPendingOrders();
    public abstract void setHasPendingOrders(boolean hasPendingOrders);

    public List<QuickAction> getQuickActions() {
        return quickActions;
    }

    public void addQuickAction(QuickAction productQuickAction) {
        quickActions.add(productQuickAction);
    }

    public List<TransientProductAction> getAllTransientProductActions() {
        return transientProductActions;
    }

    public void setTransientProductActions(
            List<TransientProductAction> transientProductActions) {
        this.transientProductActions = transientProductActions;
    }

    public void addTransientProductAction(
            TransientProductAction transientProductAction) {
        transientProductActions.add(transientProductAction);
    }

    @Override
    public abstract String getApVersionID();

    @Override
    public abstract void setApVersionID(String apVersionID);

    public abstract ActionTypeTP.ActionType getActionType();

    public abstract void setActionType(ActionTypeTP.ActionType actionType);

    public abstract String getRootCustomerID();

    public abstract void setRootCustomerID(String rootCustomerID);
    
    public static class TransientProductAction {

        public String actionCode;
        public String permissionGroup;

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

    public abstract String getInstallationAddressId();
    public abstract void setInstallationAddressId(String installationAddressId);

    public abstract boolean isSubTreeCreated();
    public abstract void setSubTreeCreated(boolean subTreeCreated);
    
    /**
     * Overrides the base answer so that every product view counts as a main item, whatever its
     * state.
     */
    @Override
    public boolean isMain(){
        return true;
    }

    public abstract String getOrderID();
    public abstract void setOrderID(String orderID);

    /**
     * The basic price plan is held only in this field and is null until set.
     */
    public void setBasicPricePlan(PricePlanView basicPricePlan) {
        this.basicPricePlan = basicPricePlan;
    }
    
    public PricePlanView getBasicPricePlan() {
        return basicPricePlan;
    }

    public abstract Date getStartDate();
    public abstract void setStartDate(Date startDate);

    public abstract Date getEndDate();
    public abstract void setEndDate(Date endDate);

    public abstract Date getLastSchedulingDate();
    public abstract void setLastSchedulingDate(Date lastSchedulingDate);
    
    public abstract OrderActionStatusTP.OrderActionStatus getStatus();
    public abstract void setStatus(OrderActionStatusTP.OrderActionStatus statusTP);
    
}
