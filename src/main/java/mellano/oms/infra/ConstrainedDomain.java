package mellano.oms.infra;

import mellano.epi.util.UnknownValue;
import mellano.oms.pc.DdsDynamicDomain;
import mellano.oms.pc.DdsValue;

import java.util.Iterator;

/**
 * A domain that limits values by length or range rather than by a list: its type (GE for a
 * general one with a length, else a range), length and bounds, from the catalog's domain of that
 * name.
 */
public class ConstrainedDomain {

    private final DdsDynamicDomain domain;

    private ConstrainedDomain(DdsDynamicDomain domain) {
        this.domain = domain;
    }

    /** The constrained domain of that name, or null when the catalog has none. */
    public static ConstrainedDomain find(String name) {
        DdsDynamicDomain d = DdsDynamicDomain.find(name);
        return d == null ? null : new ConstrainedDomain(d);
    }

    public String getDomainName() {
        return domain.getDomainNameVal();
    }

    /** The code of the domain's type. */
    public String getDomainType() {
        return domain.getDomainTypeVal() == null ? null : domain.getDomainTypeVal().getCode();
    }

    public int getLength() {
        return domain.getDataSizeVal();
    }

    /** The lower bound of the domain's range, unknown when it has none. */
    public double getMinVal() {
        DdsValue r = range();
        return r == null ? UnknownValue.unknownDoubleCN : r.getmin();
    }

    public double getMaxVal() {
        DdsValue r = range();
        return r == null ? UnknownValue.unknownDoubleCN : r.getmax();
    }

    private DdsValue range() {
        for (Iterator it = domain.getDDS_VALUEsVal().iterator(); it.hasNext();) {
            Object v = it.next();
            if (v instanceof DdsValue)
                return (DdsValue) v;
        }
        return null;
    }
}
