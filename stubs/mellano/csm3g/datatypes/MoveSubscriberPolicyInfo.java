// Stand-in for the customer management system's client library (outside code, not available): the MoveSubscriberPolicyInfo type; it keeps the values it is given.
package mellano.csm3g.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class MoveSubscriberPolicyInfo extends DataInfo {
    protected byte offersPolicy;

    public byte getOffersPolicy() {
        return offersPolicy;
    }

    public void setOffersPolicy(byte offersPolicy) {
        this.offersPolicy = offersPolicy;
        assigned("offersPolicy");
    }

    protected byte parametersPolicy;

    public byte getParametersPolicy() {
        return parametersPolicy;
    }

    public void setParametersPolicy(byte parametersPolicy) {
        this.parametersPolicy = parametersPolicy;
        assigned("parametersPolicy");
    }

    protected byte groupResourcesPolicy;

    public byte getGroupResourcesPolicy() {
        return groupResourcesPolicy;
    }

    public void setGroupResourcesPolicy(byte groupResourcesPolicy) {
        this.groupResourcesPolicy = groupResourcesPolicy;
        assigned("groupResourcesPolicy");
    }

    protected byte distributionPolicy;

    public byte getDistributionPolicy() {
        return distributionPolicy;
    }

    public void setDistributionPolicy(byte distributionPolicy) {
        this.distributionPolicy = distributionPolicy;
        assigned("distributionPolicy");
    }

    protected byte nameAddressPolicy;

    public byte getNameAddressPolicy() {
        return nameAddressPolicy;
    }

    public void setNameAddressPolicy(byte nameAddressPolicy) {
        this.nameAddressPolicy = nameAddressPolicy;
        assigned("nameAddressPolicy");
    }

    protected byte isOfferEligible;

    public byte getIsOfferEligible() {
        return isOfferEligible;
    }

    public void setIsOfferEligible(byte isOfferEligible) {
        this.isOfferEligible = isOfferEligible;
        assigned("isOfferEligible");
    }
}
