package mellano.oms.connector;

/**
 * XSL transformation of interface documents.
 */
public class Transform {
}
