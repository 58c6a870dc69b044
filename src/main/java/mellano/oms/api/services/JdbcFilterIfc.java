package mellano.oms.api.services;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Links flat lists into a tree through the shared hmItems map. Add price plans before charge infos
 * so the charges can find them.
 */
public interface JdbcFilterIfc {
/**
 * Filters the order actions of an order.
 *
 * @param orderId
 * @param orderActions
 *
 * @return LinkedList
 */
public LinkedList filterOrderActions(String orderId, List orderActions);

/**
 * Adds the components to their parent items.
 *
 * @param hmItems
 * @param components
 */
void addComponentsToTree(HashMap hmItems, List components);

/**
 * Adds the price plans to their parent components.
 *
 * @param hmItems
 * @param pricePlans
 */
void addPricePlansToTree(HashMap hmItems, List pricePlans);

/**
 * Adds the charge infos to their parent components or price plans.
 *
 * @param hmItems
 * @param chargeInfos
 * @param chargeCodes
 */
void addChargeInfosToTree(HashMap hmItems, List chargeInfos, List chargeCodes);


}
