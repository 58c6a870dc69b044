// Stand-in for the billing system's client library (outside code, not available): the SubscriberServicesChangeSubscriberOffersWithRelatedOffersInputInfo type; it keeps the values it is given.
package mellano.crossabp.datatypes;

import mellano.csm3g.datatypes.ChargeDistributionDetailsInfo;
import mellano.csm3g.datatypes.EventDistributionDetailsInfo;
import mellano.csm3g.datatypes.LogicalResourceInfo;
import mellano.csm3g.datatypes.ParameterInfo;
import mellano.csm3g.datatypes.PhysicalResourceInfo;
import mellano.csm3g.datatypes.SrvAgrInfo;
import mellano.gen3g.datatypes.DataInfo;

/**
 * The three offer arrays and the four resource, parameter and distribution arrays are all kept by
 * reference, so changes made to an array after it is set show through its getter. Each setter
 * passes assigned() its own field name, spelled as the field is, including the lower-case
 * "offerslogicalResourceInfo", "offersparameterInfo" and "offersphysicalResourceInfo". The class
 * declares no checkData of its own.
 */
public class SubscriberServicesChangeSubscriberOffersWithRelatedOffersInputInfo extends DataInfo {
    protected SrvAgrInfo[] offersToAdd;

    public SrvAgrInfo[] getOffersToAdd() {
        return offersToAdd;
    }

    public void setOffersToAdd(SrvAgrInfo[] offersToAdd) {
        this.offersToAdd = offersToAdd;
        assigned("offersToAdd");
    }

    protected SrvAgrInfo[] offersToRemove;

    public SrvAgrInfo[] getOffersToRemove() {
        return offersToRemove;
    }

    public void setOffersToRemove(SrvAgrInfo[] offersToRemove) {
        this.offersToRemove = offersToRemove;
        assigned("offersToRemove");
    }

    protected SrvAgrInfo[] offersToUpdateExpDate;

    public SrvAgrInfo[] getOffersToUpdateExpDate() {
        return offersToUpdateExpDate;
    }

    public void setOffersToUpdateExpDate(SrvAgrInfo[] offersToUpdateExpDate) {
        this.offersToUpdateExpDate = offersToUpdateExpDate;
        assigned("offersToUpdateExpDate");
    }

    protected LogicalResourceInfo[] offerslogicalResourceInfo;

    public LogicalResourceInfo[] getOfferslogicalResourceInfo() {
        return offerslogicalResourceInfo;
    }

    public void setOfferslogicalResourceInfo(LogicalResourceInfo[] offerslogicalResourceInfo) {
        this.offerslogicalResourceInfo = offerslogicalResourceInfo;
        assigned("offerslogicalResourceInfo");
    }

    protected ParameterInfo[] offersparameterInfo;

    public ParameterInfo[] getOffersparameterInfo() {
        return offersparameterInfo;
    }

    public void setOffersparameterInfo(ParameterInfo[] offersparameterInfo) {
        this.offersparameterInfo = offersparameterInfo;
        assigned("offersparameterInfo");
    }

    protected PhysicalResourceInfo[] offersphysicalResourceInfo;

    public PhysicalResourceInfo[] getOffersphysicalResourceInfo() {
        return offersphysicalResourceInfo;
    }

    public void setOffersphysicalResourceInfo(PhysicalResourceInfo[] offersphysicalResourceInfo) {
        this.offersphysicalResourceInfo = offersphysicalResourceInfo;
        assigned("offersphysicalResourceInfo");
    }

    protected ChargeDistributionDetailsInfo[] chargeDistributionDetailsInfo;

    public ChargeDistributionDetailsInfo[] getChargeDistributionDetailsInfo() {
        return chargeDistributionDetailsInfo;
    }

    public void setChargeDistributionDetailsInfo(ChargeDistributionDetailsInfo[] chargeDistributionDetailsInfo) {
        this.chargeDistributionDetailsInfo = chargeDistributionDetailsInfo;
        assigned("chargeDistributionDetailsInfo");
    }

    protected EventDistributionDetailsInfo[] eventDistributionDetailsInfo;

    public EventDistributionDetailsInfo[] getEventDistributionDetailsInfo() {
        return eventDistributionDetailsInfo;
    }

    public void setEventDistributionDetailsInfo(EventDistributionDetailsInfo[] eventDistributionDetailsInfo) {
        this.eventDistributionDetailsInfo = eventDistributionDetailsInfo;
        assigned("eventDistributionDetailsInfo");
    }
}
