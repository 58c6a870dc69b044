/*
 * Fetches address maps and root-customer maps for lists of IDs through the location and CRM
 * mediation singletons. Both public methods follow the same steps: return early on a null or empty
 * list, pass a fresh ErrorCodeHolder that the callee fills, and check its value against successCN.
 * On failure they log a warning and return an empty map.
 */
package mellano.oms.services.common;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.osmediation.LocationInterface;
import mellano.oms.osmediation.OmsCrmInterface;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CustomerAndAddressInformation {
    private static final Log log = LogManagerFactory.get().find(CustomerAndAddressInformation.class);
    public static final String ADDRESS_INFORMATION_MAP_KEY = "RSAPAddresses";
    public static final String ROOT_CUSTOMER_INFORMATION_MAP_KEY = "RSAPRootCustomers";

    public static Map getAddressesForAddressIDs(List addressIDsList) {
        Map addressesMap;
        // A null or empty list skips the lookup. Collections.EMPTY_MAP is immutable, so callers
        // must not add to the result.
        if (addressIDsList == null || addressIDsList.size() == 0) {
            return Collections.EMPTY_MAP;
        }
        ErrorCodeHolder codeHolder = new ErrorCodeHolder();
        addressesMap = LocationInterface.getLocInstance().getIntermidiateAddressMap(addressIDsList, codeHolder);
        // The outcome is taken from the holder's value, not from the map, so a map returned
        // together with a non-success code is discarded.
        if (codeHolder.value != ErrorCode.successCN) {
            printToLog("Address information cannot be retrieved");
            return Collections.EMPTY_MAP;
        }
        return addressesMap;
    }

    public static Map getRootCustomersForRootCustomerIDs(List rootCustomerIDsList) {
        Map rootCustomerMap;
        if (rootCustomerIDsList == null || rootCustomerIDsList.size() == 0) {
            return Collections.EMPTY_MAP;
        }
        ErrorCodeHolder codeHolder = new ErrorCodeHolder();
        rootCustomerMap = OmsCrmInterface.getOmsCrmInstance().getIntermidiateCustomerMap(rootCustomerIDsList, codeHolder);
        if (codeHolder.value != ErrorCode.successCN) {
            printToLog("Customer information cannot be retrieved");
            return Collections.EMPTY_MAP;
        }
        return rootCustomerMap;
    }

    private static void printToLog(String message) {
        // The warning is written only when the logger has warnings enabled.
        if (log.canLogWarning()) {
            log.warning(message);
        }
    }


}
