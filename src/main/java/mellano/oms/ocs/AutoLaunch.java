package mellano.oms.ocs;

/**
 * Registers requests to run at a future date and launches them when they are due.
 */
public class AutoLaunch {
}
