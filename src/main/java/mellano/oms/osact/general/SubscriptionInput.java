package mellano.oms.osact.general;

/**
 * Input of a subscription to asynchronous responses.
 */
public class SubscriptionInput {
}
