package mellano.oms.npc;

import mellano.oms.apbiz.ApChargeInfo;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.rule_services.rules.RuleAuxMethodsInterface;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.omsinterface.DescriptiveDiscount;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.TotalCharges;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.Relation;

import com.mellano.ordering.rules.AllDiscounts;

import java.util.Date;
import java.util.List;

/**
 * This is a business interface for Product. It extends ComponentIfc and adds
 * methods which relate to all product components
 * 
 *
 */
public interface ProductIfc extends ComponentIfc {

	
	/**
	 * Creates an order action against the product.
	 * 
	 * @param omOrder	 -	 the order
	 * @param date			 - 	 effective date of the order action
	 * @return                the created OrderAction
	 */
	public OrderAction createOrderAction(OmOrder omOrder, Date date);
	/**
	 * Returns a RuleAuxMethodsInterface object that can be used when calling rule services
	 */
	public RuleAuxMethodsInterface getInstanceForRules();
	
	/**
	 * Return this product's top level catalog ID
	 */
	public String getTopLevelCatalogID();
	
	/**
	 * Returns the ID of the order
	 */
	public String getOrderID();
	
	/**
	 * returns the ID of the order action
	 */
	public String getOrderActionID();
	
	public MlCustomer getMlCustomer();
	
	public Relation getRelationToOffer();
	
	/**
	 * Returns the ID of the subscriber
	 */
	public String getSubscriberID();
	
	public ActionTypeTP.ActionType getOaType();
	
	public List<ApItem> getAffectingGLPS();
		
	public boolean isInitializeAttributeDisplayView();
	
	/**
	 * Running deposit totals; a sum is kept by reading this value, adding to it and setting it
	 * back.
	 */
	public double getDepositActualTotalAmount();
	
	public void setDepositActualTotalAmount(double amount);
	
	public double getDepositOriginalTotalAmount();
	
	public void setDepositOriginalTotalAmount(double amount);	
	
	/**
	 * The returned object is updated in place when totals are added, so it must not be null.
	 */
	public TotalCharges getProductTotalCharges();

	public void setProductTotalCharges(TotalCharges totalCharges);

	public void setDescriptiveDiscount(List<DescriptiveDiscount> descriptiveDiscount);

	public List<DescriptiveDiscount> getDescriptiveDiscount();

	/**
	 * Together with getAllRemovedChildren this covers both the kept and the removed items under
	 * the product.
	 */
	public List<ItemIfc> getAllChildren();
	
	public List<ItemIfc> getAllRemovedChildren();
	
	public List<ItemIfc> getAllProductItems();
	
    public List<ApChargeInfo> getItemBillingCharges(ItemIfc item); 
    
    public void markQuoteDone();
    
    public String getInstallationAddressID();
    
    public String  getOfferCatalogID();
    
    public void  getAllDiscounts(AllDiscounts allDiscounts);
    
    public List<PricePlanIfc> getAllPricePlans();

	public String getServiceID();

	public String getLineOfBusiness();

	public String getOffersAPID();
    
	
}
