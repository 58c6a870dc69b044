package mellano.oms.opi.pc;

/**
 * Maps product catalog values to their OPI form.
 */
public class OpiPcFilter {
}
