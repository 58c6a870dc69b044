package mellano.oms.ocs.utils;

import mellano.oms.infra.Factory;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oshooks.AlHook;

/**
 * Util class for cancel scenario
 */
public class CancelUtils {
	/**
     * Method to create an instance of the Util
     * @return CancelUtils instance
     */
    static public CancelUtils create(){
    	return (CancelUtils) Factory.CreateAnon(CancelUtils.class);
	}
    
    
    /**
     * Checks whether the parent of the given order action has passed its cancel point of no return
     * @param oa the order action
     * @return true if the parent passed the cancel PONR
     */
    public boolean isParentOaPassCancelPONR(OmOrderAction oa) {
    	boolean res = false;
    	// A fresh holder is handed to the hook. It is local, so whatever the hook puts in it is
    	// dropped and only the boolean reaches the caller.
    	OmOrderActionHolder parentOAHolder = new OmOrderActionHolder();
    	res = AlHook.IsParentPassCancelPONR(oa, parentOAHolder);
    	return res;
    }
}
