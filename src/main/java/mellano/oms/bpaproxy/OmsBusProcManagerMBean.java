/*
 * Management interface for `OmsBusProcManager`; it adds nothing to the base MBean.
 */
package mellano.oms.bpaproxy;

import mellano.ofc.process.BaseBusProcManagerMBean;

public interface OmsBusProcManagerMBean
extends
BaseBusProcManagerMBean
{
}
