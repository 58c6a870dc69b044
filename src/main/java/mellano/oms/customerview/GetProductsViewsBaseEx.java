package mellano.oms.customerview;

/**
 * Base of the services that build the views of a customer's products.
 */
public abstract class GetProductsViewsBaseEx {
}
