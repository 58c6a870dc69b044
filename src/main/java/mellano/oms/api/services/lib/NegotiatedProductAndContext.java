/*
 * Pairs a negotiated product with its product-configuration context and, optionally, the activity
 * it was configured under. `init` fills it from an existing negotiated product.
 */
package mellano.oms.api.services.lib;

import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.infra.Factory;
import mellano.oms.osact.foundation.ProductConfigurationActivity;

public class NegotiatedProductAndContext extends NegotiatedProduct{

	public static NegotiatedProductAndContext create() {
		return (NegotiatedProductAndContext) Factory
				.CreateAnon(NegotiatedProductAndContext.class);
	}
	
	private ProductConfigurationContext productConfigurationContext = null;
	public ProductConfigurationContext getProductConfigurationContext() {
		return productConfigurationContext;
	}
	public void setProductConfigurationContext(
			ProductConfigurationContext productConfigurationContext) {
		this.productConfigurationContext = productConfigurationContext;
	}
	
	private ProductConfigurationActivity productConfigurationActivity = null;
	
	public ProductConfigurationActivity getProductConfigurationActivity() {
		return productConfigurationActivity;
	}

	public void setProductConfigurationActivity(
			ProductConfigurationActivity productConfigurationActivity) {
		this.productConfigurationActivity = productConfigurationActivity;
	}
	
	/**
	 * Sets the context before calling `copyData`. `productConfigurationActivity` is not touched
	 * here and stays as it was unless its setter is called.
	 */
	public void init(NegotiatedProduct negProduct, ProductConfigurationContext ctx){
		setProductConfigurationContext(ctx);
		copyData(negProduct);		
	}
	
	
}
