// Stand-in for the billing system's client library (outside code, not available): the AgreementServicesUpdateAgreementOnUnitInputInfo type; it keeps the values it is given.
package mellano.crossabp.datatypes;

import mellano.csm3g.datatypes.AgreementTypeInfo;
import mellano.csm3g.datatypes.ChargeDistributionDetailsInfo;
import mellano.csm3g.datatypes.ParameterInfo;
import mellano.csm3g.datatypes.SrvAgrInfo;
import mellano.csm3g.datatypes.UnitIdInfo;
import mellano.gen3g.datatypes.DataInfo;

public class AgreementServicesUpdateAgreementOnUnitInputInfo extends DataInfo {
    protected UnitIdInfo unitIdInfo;

    public UnitIdInfo getUnitIdInfo() {
        return unitIdInfo;
    }

    public void setUnitIdInfo(UnitIdInfo unitIdInfo) {
        this.unitIdInfo = unitIdInfo;
        assigned("unitIdInfo");
    }

    public boolean isUnitIdInfoNull() {
        return unitIdInfo == null;
    }

    protected AgreementTypeInfo agreementTypeInfo;

    public AgreementTypeInfo getAgreementTypeInfo() {
        return agreementTypeInfo;
    }

    public void setAgreementTypeInfo(AgreementTypeInfo agreementTypeInfo) {
        this.agreementTypeInfo = agreementTypeInfo;
        assigned("agreementTypeInfo");
    }

    protected SrvAgrInfo pricePlan;

    public SrvAgrInfo getPricePlan() {
        return pricePlan;
    }

    public void setPricePlan(SrvAgrInfo pricePlan) {
        this.pricePlan = pricePlan;
        assigned("pricePlan");
    }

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

    protected ParameterInfo[] parameterInfos;

    public ParameterInfo[] getParameterInfos() {
        return parameterInfos;
    }

    public void setParameterInfos(ParameterInfo[] parameterInfos) {
        this.parameterInfos = parameterInfos;
        assigned("parameterInfos");
    }

    protected ChargeDistributionDetailsInfo[] chargeDistributionDetailsInfos;

    public ChargeDistributionDetailsInfo[] getChargeDistributionDetailsInfos() {
        return chargeDistributionDetailsInfos;
    }

    public void setChargeDistributionDetailsInfos(ChargeDistributionDetailsInfo[] chargeDistributionDetailsInfos) {
        this.chargeDistributionDetailsInfos = chargeDistributionDetailsInfos;
        assigned("chargeDistributionDetailsInfos");
    }
}
