/*
 * Carries the input values of a quotation calculation as one mutable object: products, order
 * action, customer, address and currency come through the constructors, and every other value is
 * set through setters that return the same instance so calls can be chained. Either constructor
 * also fills the quotation mode from Initializer.getQuoteMode(), so a caller that wants another
 * mode must call setQuotationMode after construction. Getters return the stored references as they
 * are, with no copying or validation, and any field never set keeps the Java default of null or
 * false.
 */
package mellano.oms.api.services;

import mellano.epi.util.TypedCollection;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.epiholders.ObjectHolder;
import mellano.oms.omsinterface.Address;
import mellano.oms.omsinterface.AddtionalChargeInfo;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.TotalCharges;
import mellano.oms.osact.Initializer;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * This class is used to transfer input parameters for quotation
 * calculation processing.
 */
public class DoQuotationInput {
    /**
     * Held by reference: the constructor and setProducts keep the caller's list itself, so changes
     * the caller makes to it later are seen through getProducts.
     */
    private List<NegotiatedProduct> products;
    private OrderAction orderAction;
    private Customer customer;
    private Address address;
    private TypedCollection relationRoles;
    private TypedCollection productResults;
    private AddtionalChargeInfo additionaInfo;
    private String currency;
    /**
     * The boolean options below start as false unless their setters are called; neither
     * constructor gives any of them a value.
     */
    private boolean returnCheckRulesResult;
    private boolean retrieveAll;
    private String activityName;
    private String languageCode;
    private String salesChannel;
    private TotalCharges totalCharges;
    private boolean checkConfiguration;
    private Map overrideInfoMap;
    private boolean sort;
    /**
     * Assigned in the six-argument constructor from Initializer.getQuoteMode(), which both
     * constructors reach, and replaceable later through setQuotationMode.
     */
    private QuotationModeEnum quotationMode;
    /**
     * Null when the five-argument constructor is used, since it passes null for the billing date.
     */
    private Date billingDate;
    private List flags;
    /**
     * Set only through setBillingExceptionHolder; this class never reads or writes the holder's
     * content and only passes the holder along.
     */
    private ObjectHolder billingExceptionHolder;

    public DoQuotationInput
    (
            List<NegotiatedProduct> iProducts,
            OrderAction iOrderAction,
            Customer iCustomer,
            Address iAddress,
            String iCurrency
    )
    {
        // Delegates to the six-argument constructor with a null billing date, so both paths run
        // the same field assignments, including the quotation mode lookup.
        this(iProducts, iOrderAction, iCustomer, iAddress, iCurrency, null);
    }

    public DoQuotationInput
    (
            List<NegotiatedProduct> iProducts,
            OrderAction iOrderAction,
            Customer iCustomer,
            Address iAddress,
            String iCurrency,
            Date iBillingDate
    )
    {
        products = iProducts;
        orderAction = iOrderAction;
        customer = iCustomer;
        address = iAddress;
        currency = iCurrency;
        // The default mode is read from Initializer at construction time, so two inputs built at
        // different times can carry different modes if that value changes in between.
        quotationMode = Initializer.getQuoteMode();
        billingDate = iBillingDate;
    }

    /**
     * @return the activity name
     */
    public String getActivityName() {
        return activityName;
    }

    /**
     * Sets the activity name.
     * @param activityName name of the activity
     */
    public DoQuotationInput setActivityName(String activityName) {
        this.activityName = activityName;
        // Returning this lets setters be chained, for example new DoQuotationInput(p, oa, c, a,
        // "EUR").setActivityName(n).setSort(true) builds and configures the input in one
        // expression.
        return this;
    }

    public AddtionalChargeInfo getAdditionaInfo() {
        return additionaInfo;
    }

    public DoQuotationInput setAdditionaInfo(AddtionalChargeInfo additionaInfo) {
        this.additionaInfo = additionaInfo;
        return this;
    }

    /**
     * @return the address
     */
    public Address getAddress() {
        return address;
    }

    /**
     * Sets the address,
     * <p/>
     * If not set the default value is null.
     * @param address the address to set
     */
    public DoQuotationInput setAddress(Address address) {
        this.address = address;
        return this;
    }

    public boolean isCheckConfiguration() {
        return checkConfiguration;
    }

    public DoQuotationInput setCheckConfiguration(boolean checkConfiguration) {
        this.checkConfiguration = checkConfiguration;
        return this;
    }

    public String getCurrency() {
        return currency;
    }

    public DoQuotationInput setCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    /**
     * @return the customer
     */
    public Customer getCustomer() {
        return customer;
    }

    /**
     * Sets the customer.
     * @param customer the customer to set
     */
    public DoQuotationInput setCustomer(Customer customer) {
        this.customer = customer;
        return this;
    }

    public ObjectHolder getBillingExceptionHolder() {
        return billingExceptionHolder;
    }

    /**
     * The argument is stored as the billing exception holder; passing null clears any holder set
     * before.
     */
    public DoQuotationInput setBillingExceptionHolder(ObjectHolder errorDescriptionHolder) {
        this.billingExceptionHolder = errorDescriptionHolder;
        return this;
    }

    public List getFlags() {
        return flags;
    }

    /**
     * A raw List is kept, so its element type is not checked here; whatever the caller puts in it
     * reaches getFlags unchanged.
     */
    public DoQuotationInput setFlags(List flags) {
        this.flags = flags;
        return this;
    }

    /**
     * @return the languageCode
     */
    public String getLanguageCode() {
        return languageCode;
    }

    /**
     * @param languageCode the languageCode to set
     */
    public DoQuotationInput setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
        return this;
    }

    /**
     * @return the orderAction
     */
    public OrderAction getOrderAction() {
        return orderAction;
    }

    /**
     * @param orderAction the orderAction to set
     */
    public DoQuotationInput setOrderAction(
            OrderAction orderAction) {
        this.orderAction = orderAction;
        return this;
    }

    public Map getOverrideInfoMap() {
        return overrideInfoMap;
    }

    /**
     * Same as the flags: a raw Map stored by reference with no key or value type checking.
     */
    public DoQuotationInput setOverrideInfoMap(Map overrideInfoMap) {
        this.overrideInfoMap = overrideInfoMap;
        return this;
    }

    /**
     * @return the productResults
     */
    public TypedCollection getProductResults() {
        return productResults;
    }

    /**
     * Sets the productResults
     * <p/>
     * If not set the default value is null.
     * @param productResults the productResults to set
     */
    public DoQuotationInput setProductResults(
            TypedCollection productResults) {
        this.productResults = productResults;
        return this;
    }

    /**
     * @return the products
     */
    public List<NegotiatedProduct> getProducts() {
        return products;
    }

    /**
     * @param products the products to set
     */
    public DoQuotationInput setProducts(
            List<NegotiatedProduct> products) {
        this.products = products;
        return this;
    }

    public TypedCollection getRelationRoles() {
        return relationRoles;
    }

    public DoQuotationInput setRelationRoles(TypedCollection relationRoles) {
        this.relationRoles = relationRoles;
        return this;
    }

    /**
     * @return the retrieveAll
     */
    public boolean isRetrieveAll() {
        return retrieveAll;
    }

    /**
     * @param retrieveAll the retrieveAll to set
     */
    public DoQuotationInput setRetrieveAll(boolean retrieveAll) {
        this.retrieveAll = retrieveAll;
        return this;
    }

    public boolean isReturnCheckRulesResult() {
        return returnCheckRulesResult;
    }

    public DoQuotationInput setReturnCheckRulesResult(boolean returnCheckRulesResult) {
        this.returnCheckRulesResult = returnCheckRulesResult;
        return this;
    }

    /**
     * @return the salesChannel
     */
    public String getSalesChannel() {
        return salesChannel;
    }

    /**
     * @param salesChannel the salesChannel to set
     */
    public DoQuotationInput setSalesChannel(String salesChannel) {
        this.salesChannel = salesChannel;
        return this;
    }

    /**
     * @return the totalCharges
     */
    public TotalCharges getTotalCharges() {
        return totalCharges;
    }

    /**
     * @param totalCharges the totalCharges to set
     */
    public DoQuotationInput setTotalCharges(TotalCharges totalCharges) {
        this.totalCharges = totalCharges;
        return this;
    }

    public boolean isSort() {
        return sort;
    }

    /**
     * Parameter val becomes the sort flag; since the field defaults to false, sorting is off until
     * this is called with true.
     */
    public DoQuotationInput setSort(boolean val) {
        sort = val;
        return this;
    }

    public QuotationModeEnum getQuotationMode() {
        return quotationMode;
    }

    /**
     * Overrides the mode chosen at construction; calling it with null leaves the mode null.
     */
    public DoQuotationInput setQuotationMode(QuotationModeEnum quotationMode) {
        this.quotationMode = quotationMode;
        return this;
    }

    public Date getBillingDate() {
        return billingDate;
    }

    /**
     * Replaces whatever billing date a constructor set, including the null one from the
     * five-argument constructor.
     */
    public DoQuotationInput setBillingDate(Date billingDate) {
        this.billingDate = billingDate;
        return this;
    }

}
