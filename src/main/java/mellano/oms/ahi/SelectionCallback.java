package mellano.oms.ahi;

import mellano.epi.util.ListSet;

/**
 * Gives, for one display, the values that a selection over several displays is made from.
 */
public abstract class SelectionCallback {
    public abstract ListSet get(Displayable disp);
}
