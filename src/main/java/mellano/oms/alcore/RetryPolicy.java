package mellano.oms.alcore;

/**
 * A policy by which failed tasks and interface messages are retried.
 */
public abstract class RetryPolicy extends mellano.oms.infra.IlEntity implements mellano.epi.reflect.BusinessObject {
}
