package mellano.oms.customerview;

/**
 * Extension layer of the services that build the views of a customer's products: a project puts
 * here what its views add to GetProductsViewsBase.
 */
public abstract class GetProductsViewsBaseEx extends GetProductsViewsBase {
}
