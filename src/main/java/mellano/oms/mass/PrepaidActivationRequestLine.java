package mellano.oms.mass;

/**
 * One line of a mass prepaid activation: one subscriber to activate.
 */
public class PrepaidActivationRequestLine extends MassRequestLine {
}
