package mellano.oms.infra.domains.dynamic;

import mellano.oms.infra.Validvalue;
import mellano.oms.infra.domains.OmsDomain;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A domain whose values are defined in the data (the valid value tables, or the valid values it is
 * made with) rather than in the program. A domain made with a name can be found by it.
 */
public class OmsDynamicDomain extends OmsDomain {

    private static final Map byName = new HashMap();

    private String domainName;
    private Collection validValues;

    public OmsDynamicDomain() {
    }

    /** The dynamic domain of that name, with its values from the valid value tables. */
    public OmsDynamicDomain(String name) {
        this(name, null);
    }

    /** The dynamic domain of that name with the given valid values (Validvalue objects). */
    public OmsDynamicDomain(String name, Collection validValues) {
        domainName = name;
        this.validValues = validValues == null ? null : new ArrayList(validValues);
        synchronized (byName) {
            byName.put(name, this);
        }
    }

    /** Each dynamic domain holds the values of its own name. */
    protected boolean sharesValues() {
        return false;
    }

    /** The dynamic domain made with that name, or null. */
    public static OmsDynamicDomain find(String name) {
        synchronized (byName) {
            return (OmsDynamicDomain) byName.get(name);
        }
    }

    protected String getTypeName() {
        return domainName != null ? domainName : super.getTypeName();
    }

    /** The values; the context is not used. */
    public Iterator iterator(Object context) {
        return iterator();
    }

    public List getAllPossibleValues() {
        List l = new ArrayList();
        for (Iterator it = iterator(); it.hasNext();)
            l.add(it.next());
        return l;
    }

    protected void init() {
        if (validValues == null) {
            super.init();
            return;
        }
        for (Iterator it = validValues.iterator(); it.hasNext();) {
            Validvalue vv = (Validvalue) it.next();
            EncodedString v = addCode(vv.getcode());
            String decode = vv.getDecode(null, null);
            if (decode != null)
                addDecode(v, Locale.getDefault(), decode);
        }
    }
}
