package mellano.oms.alcore;

import mellano.epi.event.EventConsumer;

/**
 * An event consumer whose handling runs in a session of the server.
 */
public abstract class OmsEventConsumer implements EventConsumer {
}
