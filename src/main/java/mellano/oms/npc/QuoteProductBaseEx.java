package mellano.oms.npc;

/**
 * Base of the services that quote products.
 */
public abstract class QuoteProductBaseEx {
}
