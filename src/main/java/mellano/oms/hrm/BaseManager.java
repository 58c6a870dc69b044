package mellano.oms.hrm;

/**
 * Base of the human resource managers.
 */
public class BaseManager {
}
