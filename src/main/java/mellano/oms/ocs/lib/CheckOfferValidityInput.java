package mellano.oms.ocs.lib;

import java.util.List;

/**
 * A plain holder with no factory method. Both lists start null and are kept by reference, so
 * callers must handle an unset list. The raw List type does not enforce an element type.
 */
public class CheckOfferValidityInput {

    /**
     * list of leaving product ids
     */
    private List leavingProductIds = null;

    /**
     * list of leaving OA ids
     */
    private List leavingOAIds = null;

    /**
     * @return Returns the leavingOAIds.
     */
    public List getLeavingOAIds() {
        return leavingOAIds;
    }

    /**
     * @param leavingOAIds The leavingOAIds to set.
     */
    public void setLeavingOAIds(List leavingOAIds) {
        this.leavingOAIds = leavingOAIds;
    }

    /**
     * @return Returns the leavingProductIds.
     */
    public List getLeavingProductIds() {
        return leavingProductIds;
    }

    /**
     * @param leavingProductIds The leavingProductIds to set.
     */
    public void setLeavingProductIds(List leavingProductIds) {
        this.leavingProductIds = leavingProductIds;
    }
}
