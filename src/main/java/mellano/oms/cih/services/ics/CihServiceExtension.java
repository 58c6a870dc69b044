/*
 * Extension point that CihServiceCls creates through Factory in init and calls from processOrder;
 * both methods only delegate to ServiceExtension.
 */
package mellano.oms.cih.services.ics;

import mellano.oms.ics.Service;
import mellano.oms.ics.ServiceExtension;
import mellano.oms.infra.ErrorCode;
import mellano.oms.oem.OmOrder;

public abstract class CihServiceExtension extends ServiceExtension{
    
	/**
	 * isNew is false when the service loaded an existing order by its unit ID, and true when no
	 * order ID was given.
	 */
	protected ErrorCode processOrder(OmOrder order, boolean isNew) {
		return super.processOrder(order, isNew);
	}

	protected void init(Service service)  {
		super.init(service);
	}

}
