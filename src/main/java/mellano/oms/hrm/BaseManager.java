package mellano.oms.hrm;

/**
 * Base of the human resource managers. getPrivsKey names the attribute of an order action that
 * holds the key of the privileges needed to work on it.
 */
public class BaseManager {
    public static final String getPrivsKey = "privsKey";
}
