package mellano.oms.api;

import mellano.epi.management.Configurable;

/**
 * The API SP Controller MBean interface
 */
public interface APISPControllerSrvMBean extends Configurable {

    int getdefaultClientNumber();

    int getmaxClientNumber();
    /**
     * Only the maximum client number can be changed through management.
     */
    void setmaxClientNumber(int val);
}
