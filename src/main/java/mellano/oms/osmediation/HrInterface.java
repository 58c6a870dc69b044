package mellano.oms.osmediation;

/**
 * Interface to the human resource management: teams and their members.
 */
public abstract class HrInterface extends Interface {
}
