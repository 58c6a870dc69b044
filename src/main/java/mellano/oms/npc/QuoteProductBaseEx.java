package mellano.oms.npc;

/**
 * Extension layer of the services that quote products: a project puts here what its quotation
 * adds to QuoteProductBase.
 */
public abstract class QuoteProductBaseEx extends QuoteProductBase {
}
