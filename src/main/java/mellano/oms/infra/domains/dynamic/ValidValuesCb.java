package mellano.oms.infra.domains.dynamic;

/**
 * Marks a class whose objects give the valid values of some of their attributes themselves.
 */
public interface ValidValuesCb {
}
