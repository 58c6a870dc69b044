/*
 * Defines the APStatus domain as the shared instance def with nine code constants. It overrides
 * iteration to hide values whose decode in the session locale equals their code. The filtered list
 * is built once per locale and kept in a static map, so later iterations in that locale reuse it
 * without reading the decodes again.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;
import mellano.epi.util.TypedList;
import mellano.oms.infra.IlSession;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class APStatusTP extends OmsDomain {

    public static final APStatusTP def = new APStatusTP();

    public static final APStatus AC = (APStatus) def.findByCode("AC");
    public static final APStatus AS = (APStatus) def.findByCode("AS");
    public static final APStatus CE = (APStatus) def.findByCode("CE");
    public static final APStatus IN = (APStatus) def.findByCode("IN");
    public static final APStatus NA = (APStatus) def.findByCode("NA");
    public static final APStatus SU = (APStatus) def.findByCode("SU");
    public static final APStatus PA = (APStatus) def.findByCode("PA");
    public static final APStatus PC = (APStatus) def.findByCode("PC");
    public static final APStatus PS = (APStatus) def.findByCode("PS");

    protected Class getValueClass() {
        return APStatus.class;
    }

    public static class APStatus extends EncodedStringType.EncodedString {
    }

    /**
     * Per-locale cache of filtered lists, declared separately from the same-named map in other
     * domain classes. synchronizedMap makes each single get or put atomic.
     */
    protected static Map
        validValues = Collections.synchronizedMap(new HashMap());

    /**
     * Returns an iterator over the elements of this domain excluding status 
     * that their description is the same as their code.
     *
     * @return an iterator for the domain's elements
     */
    public Iterator iterator() {

        // The locale comes from the current IlSession, so the result depends on the calling
        // session's language.
        Locale locale = IlSession.getSession().getLocale();

        List values = (List)validValues.get(locale);
        if( values == null) {
            EncodedStringType.EncodedString pVal = null;
            values = new TypedList(EncodedStringType.EncodedString.class);
            Iterator iter = visibleValues.iterator();
            while (iter.hasNext()) {
                pVal = (EncodedStringType.EncodedString) iter.next();
                // A value is kept only if its decode differs from its code; for example, a value
                // with code AC that decodes to AC in this locale is left out.
                if (!pVal.getCode().equals(pVal.getDecode(locale))) {
                    values.add(pVal);
                }
            }
            validValues.put(locale, values);
        }
        return values.iterator();
    }
    
}
