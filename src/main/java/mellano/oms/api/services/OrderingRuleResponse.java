package mellano.oms.api.services;

/**
 * The response to one ordering rule request.
 */
public class OrderingRuleResponse {
}
