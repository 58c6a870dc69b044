package mellano.oms.mass;

import java.io.Serializable;
import java.util.Date;

/**
 * Details of a mass prepaid activation: the offer to activate, the sales channel and the service required date.
 */
public class PrepaidActivationDetails extends MassDetails {
    private static final long serialVersionUID = 1L;

    private String CatalogOfferID;
    private String SalesChannel;
    private Date SRD;

    public String getCatalogOfferID() {
        return CatalogOfferID;
    }

    public void setCatalogOfferID(String val) {
        CatalogOfferID = val;
    }

    public String getSalesChannel() {
        return SalesChannel;
    }

    public void setSalesChannel(String val) {
        SalesChannel = val;
    }

    public Date getSRD() {
        return SRD;
    }

    public void setSRD(Date val) {
        SRD = val;
    }
}
