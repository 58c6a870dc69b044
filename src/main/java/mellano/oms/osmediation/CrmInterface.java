package mellano.oms.osmediation;

import mellano.epi.reflect.BusinessObject;

/**
 * Base of the interfaces to the customer management system.
 */
public abstract class CrmInterface extends Interface implements BusinessObject {
}
