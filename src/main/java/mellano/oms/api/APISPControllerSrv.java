package mellano.oms.api;

import mellano.epi.management.ConfigurableCls;
import mellano.epi.management.ManagementException;

import java.util.HashMap;

/**
 * implementaion of starting the APISPController service
 * used to start the use of the service by the management
 */
public class APISPControllerSrv extends ConfigurableCls implements APISPControllerSrvMBean{

    /**
     * constructor
     *
     * @param initialSettings - the initial setting
     */
    public APISPControllerSrv(HashMap initialSettings) throws ManagementException {
        super(initialSettings);

        // Read before init so the pool is built with these sizes. A non-Integer value fails the
        // cast.
        Integer val = (Integer)initialSettings.get("defaultClientNumber");
        if(val != null) {
            APISPController.defaultClientNumber = val;
        }
        val = (Integer)initialSettings.get("maxClientNumber");
        if(val != null) {
            APISPController.maxClientNumber = val;
        }

        // Does nothing if the pool is already initialized, so a second instance's sizes only
        // change the statics.
        APISPController.init();
    }

    public int getdefaultClientNumber() {
        return APISPController.getdefaultClientNumber();
    }

    public int getmaxClientNumber() {
        return APISPController.getmaxClientNumber();
    }
    /**
     * Only updates the static value; an existing pool keeps its maximum.
     */
    public void setmaxClientNumber(int val) {
        APISPController.setmaxClientNumber(val);
    }
}
