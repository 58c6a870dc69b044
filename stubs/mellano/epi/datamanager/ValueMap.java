// Stand-in for the platform's value map (outside code, not available): the attributes of a
// business class and of an intermediate class that carry one value between them.
package mellano.epi.datamanager;

import mellano.epi.reflect.Attribute;

public class ValueMap {
    private final Attribute[] bizAtrs;
    private final Attribute[] intermediateAtrs;

    public ValueMap(Attribute[] bizAtrs, Attribute[] intermediateAtrs) {
        this.bizAtrs = bizAtrs;
        this.intermediateAtrs = intermediateAtrs;
    }

    public Attribute[] getBizAtrs() {
        return bizAtrs.clone();
    }

    public Attribute[] getIntermediateAtrs() {
        return intermediateAtrs.clone();
    }
}
