package mellano.oms.infra.domains.dynamic;

import java.util.Iterator;
import java.util.Locale;

/**
 * A dynamic domain whose values are those of its sub domains, with their decodes in the default
 * language.
 */
public abstract class OmsUnionDomain extends OmsDynamicDomain {

    protected abstract OmsDynamicDomain[] getSubDomains();

    protected void init() {
        OmsDynamicDomain[] subs = getSubDomains();
        if (subs == null)
            return;
        for (int i = 0; i < subs.length; i++) {
            for (Iterator it = subs[i].iterator(); it.hasNext();) {
                EncodedString sv = (EncodedString) it.next();
                EncodedString v = addCode(sv.getCode());
                addDecode(v, Locale.getDefault(), sv.getDecode(Locale.getDefault()));
            }
        }
    }
}
