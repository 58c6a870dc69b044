package mellano.oms.ocs.lib;

import mellano.oms.infra.IlMessage;

import java.util.List;

/**
 * A result holder in which every list and the message start null. An unset category therefore
 * reads as null, not as an empty list. Setters keep the caller's reference without copying, so
 * later changes to a passed list show through the getters. The lists use raw types, so element
 * types are not enforced.
 */
public class CheckOfferValidityOutput {

    /**
     * list of product ids that violate the quantity restrictions
     */
    private List quantityProblemProductIds = null;

    /**
     * list of Order Action ids that violate the quantity restrictions
     */
    private List quantityProblemOAIds = null;

    /**
     * list of product ids that don't violate any restrictions
     */
    private List normalProductIds = null;

    /**
     * list of Order Action ids that don't violate any restrictions
     */
    private List normalOAIds = null;

    /** 
     * list of mandatory violations 
     */
    private List mandatoryProblemProductIds = null;
    /**
     * Has no comment of its own. It is set and read separately from mandatoryProblemProductIds,
     * and the two are not kept in step by this class.
     */
    private List mandatoryProblemOAIds = null;
    
    /** 
     * list of OA ids with split offer problems
     */
    private List splitOfferProblemOAIds = null;
    
    
    /**
     * problem message
     */
    private IlMessage problemMessage = null;


    
    
    /**
     * @return Returns the splitOfferProblemOAIds.
     */
    public List getSplitOfferProblemOAIds() {
        // Returns the stored reference itself, which may be null.
        return splitOfferProblemOAIds;
    }

    /**
     * @param splitOfferProblemOAIds The splitOfferProblemOAIds to set.
     */
    public void setSplitOfferProblemOAIds(List splitOfferProblemOAIds) {
        this.splitOfferProblemOAIds = splitOfferProblemOAIds;
    }
    
    /**
     * @return Returns the mandatoryProblemOAIds.
     */
    public List getMandatoryProblemOAIds() {
        return mandatoryProblemOAIds;
    }
    /**
     * @param mandatoryProblemOAIds The mandatoryProblemOAIds to set.
     */
    public void setMandatoryProblemOAIds(List mandatoryProblemOAIds) {
        this.mandatoryProblemOAIds = mandatoryProblemOAIds;
    }
    /**
     * @return Returns the mandatoryProblemProductIds.
     */
    public List getMandatoryProblemProductIds() {
        return mandatoryProblemProductIds;
    }
    /**
     * @param mandatoryProblemProductIds The mandatoryProblemProductIds to set.
     */
    public void setMandatoryProblemProductIds(List mandatoryProblemProductIds) {
        this.mandatoryProblemProductIds = mandatoryProblemProductIds;
    }
    /**
     * @return Returns the normalOAIds.
     */
    public List getNormalOAIds() {
        return normalOAIds;
    }

    /**
     * @param normalOAIds The normalOAIds to set.
     */
    public void setNormalOAIds(List normalOAIds) {
        this.normalOAIds = normalOAIds;
    }

    /**
     * @return Returns the normalProductIds.
     */
    public List getNormalProductIds() {
        return normalProductIds;
    }

    /**
     * @param normalProductIds The normalProductIds to set.
     */
    public void setNormalProductIds(List normalProductIds) {
        this.normalProductIds = normalProductIds;
    }

    /**
     * @return Returns the quantityProblemOAIds.
     */
    public List getQuantityProblemOAIds() {
        return quantityProblemOAIds;
    }

    /**
     * @param quantityProblemOAIds The quantityProblemOAIds to set.
     */
    public void setQuantityProblemOAIds(List quantityProblemOAIds) {
        this.quantityProblemOAIds = quantityProblemOAIds;
    }

    /**
     * @return Returns the quantityProblemProductIds.
     */
    public List getQuantityProblemProductIds() {
        return quantityProblemProductIds;
    }

    /**
     * @param quantityProblemProductIds The quantityProblemProductIds to set.
     */
    public void setQuantityProblemProductIds(List quantityProblemProductIds) {
        this.quantityProblemProductIds = quantityProblemProductIds;
    }

    /**
     * @return Returns the problemMessage.
     */
    public IlMessage getProblemMessage() {
        return problemMessage;
    }
    /**
     * @param problemMessage The problemMessage to set.
     */
    public void setProblemMessage(IlMessage problemMessage) {
        this.problemMessage = problemMessage;
    }
    
}
