// Stand-in for the billing system's client library (outside code, not available): the HLFServicesUpdateSubscriberInputInfo type; it keeps the values it is given.
package mellano.crossabp.datatypes;

import mellano.csm3g.datatypes.MigrateSubscriberInputInfo;
import mellano.gen3g.datatypes.DataInfo;
import mellano.gen3g.exceptions.InvalidDataException;

/**
 * Collects the parts of one subscriber update: an offer change with related offers, a migration,
 * arrays of service parameter updates, logical resource changes and physical resource
 * replacements, and a distribution change. Each setter keeps the reference it is given, so arrays
 * stay shared with the caller, then records the field's name through the inherited assigned call;
 * getters return those same references, and a field never set stays null.
 */
public class HLFServicesUpdateSubscriberInputInfo extends DataInfo {
    protected SubscriberServicesChangeSubscriberOffersWithRelatedOffersInputInfo subscriberServicesChangeSubscriberOffersWithRelatedOffersInputInfo;

    public SubscriberServicesChangeSubscriberOffersWithRelatedOffersInputInfo getSubscriberServicesChangeSubscriberOffersWithRelatedOffersInputInfo() {
        return subscriberServicesChangeSubscriberOffersWithRelatedOffersInputInfo;
    }

    public void setSubscriberServicesChangeSubscriberOffersWithRelatedOffersInputInfo(SubscriberServicesChangeSubscriberOffersWithRelatedOffersInputInfo subscriberServicesChangeSubscriberOffersWithRelatedOffersInputInfo) {
        this.subscriberServicesChangeSubscriberOffersWithRelatedOffersInputInfo = subscriberServicesChangeSubscriberOffersWithRelatedOffersInputInfo;
        assigned("subscriberServicesChangeSubscriberOffersWithRelatedOffersInputInfo");
    }

    protected MigrateSubscriberInputInfo migrateSubscriberInputInfo;

    public MigrateSubscriberInputInfo getMigrateSubscriberInputInfo() {
        return migrateSubscriberInputInfo;
    }

    public void setMigrateSubscriberInputInfo(MigrateSubscriberInputInfo migrateSubscriberInputInfo) {
        this.migrateSubscriberInputInfo = migrateSubscriberInputInfo;
        assigned("migrateSubscriberInputInfo");
    }

    protected SubscriberServicesUpdateParameterInSubscriberServicesInputInfo[] subscriberServicesUpdateParameterInSubscriberServicesInputInfo;

    public SubscriberServicesUpdateParameterInSubscriberServicesInputInfo[] getSubscriberServicesUpdateParameterInSubscriberServicesInputInfo() {
        return subscriberServicesUpdateParameterInSubscriberServicesInputInfo;
    }

    public void setSubscriberServicesUpdateParameterInSubscriberServicesInputInfo(SubscriberServicesUpdateParameterInSubscriberServicesInputInfo[] subscriberServicesUpdateParameterInSubscriberServicesInputInfo) {
        this.subscriberServicesUpdateParameterInSubscriberServicesInputInfo = subscriberServicesUpdateParameterInSubscriberServicesInputInfo;
        assigned("subscriberServicesUpdateParameterInSubscriberServicesInputInfo");
    }

    protected SubscriberServicesChangeLogicalResourceInputInfo[] subscriberServicesChangeLogicalResourceInputInfo;

    public SubscriberServicesChangeLogicalResourceInputInfo[] getSubscriberServicesChangeLogicalResourceInputInfo() {
        return subscriberServicesChangeLogicalResourceInputInfo;
    }

    public void setSubscriberServicesChangeLogicalResourceInputInfo(SubscriberServicesChangeLogicalResourceInputInfo[] subscriberServicesChangeLogicalResourceInputInfo) {
        this.subscriberServicesChangeLogicalResourceInputInfo = subscriberServicesChangeLogicalResourceInputInfo;
        assigned("subscriberServicesChangeLogicalResourceInputInfo");
    }

    protected SubscriberServicesReplacePhysicalResourceInputInfo[] subscriberServicesReplacePhysicalResourceInputInfo;

    public SubscriberServicesReplacePhysicalResourceInputInfo[] getSubscriberServicesReplacePhysicalResourceInputInfo() {
        return subscriberServicesReplacePhysicalResourceInputInfo;
    }

    public void setSubscriberServicesReplacePhysicalResourceInputInfo(SubscriberServicesReplacePhysicalResourceInputInfo[] subscriberServicesReplacePhysicalResourceInputInfo) {
        this.subscriberServicesReplacePhysicalResourceInputInfo = subscriberServicesReplacePhysicalResourceInputInfo;
        assigned("subscriberServicesReplacePhysicalResourceInputInfo");
    }

    protected SubscriberServicesChangeSubscriberDistributionInputInfo subscriberServicesChangeSubscriberDistributionInputInfo;

    public SubscriberServicesChangeSubscriberDistributionInputInfo getSubscriberServicesChangeSubscriberDistributionInputInfo() {
        return subscriberServicesChangeSubscriberDistributionInputInfo;
    }

    public void setSubscriberServicesChangeSubscriberDistributionInputInfo(SubscriberServicesChangeSubscriberDistributionInputInfo subscriberServicesChangeSubscriberDistributionInputInfo) {
        this.subscriberServicesChangeSubscriberDistributionInputInfo = subscriberServicesChangeSubscriberDistributionInputInfo;
        assigned("subscriberServicesChangeSubscriberDistributionInputInfo");
    }

    /** Checks nothing: the server's data rules are not known to this stand-in. */
    public void checkData() throws InvalidDataException {
    }
}
