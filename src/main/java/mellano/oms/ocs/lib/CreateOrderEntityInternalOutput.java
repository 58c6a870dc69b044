package mellano.oms.ocs.lib;

import mellano.oms.infra.Factory;
import mellano.oms.oem.OmOrder;

/**
 * internal output parameter data-structure for creating the order entity
 */
public class CreateOrderEntityInternalOutput  {
    
	/**
	 * the created order entity
	 */
	protected OmOrder m_omOrder 			= null;

	public static CreateOrderEntityInternalOutput create() {
        // This local is the new output object, not the field of the same name. The field stays
        // null until setOmOrder is called.
        return (CreateOrderEntityInternalOutput) Factory
                .CreateAnon(CreateOrderEntityInternalOutput.class);
    }
	
    public void setOmOrder(OmOrder value) {m_omOrder = value;}
    public OmOrder getOmOrder() {return m_omOrder;}
}
