package mellano.oms.osmediation;

/**
 * Manages the users and sessions of the human resource management.
 */
public class HrmManager {
}
