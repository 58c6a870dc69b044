package mellano.oms.api.services;

/**
 * A code with its caption.
 */
public class CodeCaption {
}
