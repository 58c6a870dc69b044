package mellano.oms.alcore;

/**
 * Event consumer that runs in an order server session.
 */
public abstract class OmsEventConsumer implements mellano.epi.event.EventConsumer {
}
