package mellano.oms.alcore;

/**
 * A pool of objects used by one thread at a time.
 */
public class Pool {
}
