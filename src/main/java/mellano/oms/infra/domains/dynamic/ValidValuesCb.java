package mellano.oms.infra.domains.dynamic;

import mellano.epi.util.params.ListSetHolder;

/**
 * Marks a class whose objects give the valid values of some of their attributes themselves.
 */
public interface ValidValuesCb {

    /** Puts the valid values of the property into the holder; false when it has none. */
    boolean getValidValuesCb(ListSetHolder ioValidValues, String propertyName);
}
