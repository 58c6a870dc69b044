package mellano.oms.infra;

import mellano.epi.management.ConfigurableCls;
import mellano.epi.management.ManagementException;

import java.util.HashMap;

/**
 * Settings of the sales engine: whether the product configuration is shown in the details of a
 * catalog item (setting DisplayProductConfigurationInViewCatalogDetails, default false).
 */
public class SalesEngineInitializer extends ConfigurableCls {

    private static boolean displayProductConfigurationInViewCatalogDetails = false;

    public SalesEngineInitializer(HashMap initialSettings) throws ManagementException {
        super(initialSettings);
        Object v = initialSettings == null ? null : initialSettings.get("DisplayProductConfigurationInViewCatalogDetails");
        if (v != null)
            displayProductConfigurationInViewCatalogDetails = Boolean.valueOf(v.toString().trim()).booleanValue();
    }

    public static boolean isToDisplayProductConfigurationInViewCatalogDetails() {
        return displayProductConfigurationInViewCatalogDetails;
    }
}
