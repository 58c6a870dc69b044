/*
 * Defines the APSubStatus domain with the shared instance def and its single code constant DE. It
 * overrides iteration to return only values whose decode in the session locale differs from their
 * code, and caches the filtered list per locale in a static map of its own.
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

public class APSubStatusTP extends OmsDomain {

    public static final APSubStatusTP def = new APSubStatusTP();

    public static final APSubStatus DE = (APSubStatus) def.findByCode("DE");

    protected Class getValueClass() {
        return APSubStatus.class;
    }

    public static class APSubStatus extends EncodedStringType.EncodedString {
    }

    protected static Map
        validValues = Collections.synchronizedMap(new HashMap());

    /**
     * Returns an iterator over the elements of this domain excluding status 
     * that their description is the same as their code.
     *
     * @return an iterator for the domain's elements
     */
    public Iterator iterator() {

        Locale locale = IlSession.getSession().getLocale();

        // A list already cached for this locale is returned as is, so the inherited visibleValues
        // are filtered only on the first call in each locale.
        List values = (List)validValues.get(locale);
        if( values == null) {
            EncodedStringType.EncodedString pVal = null;
            values = new TypedList(EncodedStringType.EncodedString.class);
            Iterator iter = visibleValues.iterator();
            while (iter.hasNext()) {
                pVal = (EncodedStringType.EncodedString) iter.next();
                if (!pVal.getCode().equals(pVal.getDecode(locale))) {
                    values.add(pVal);
                }
            }
            validValues.put(locale, values);
        }
        return values.iterator();
    }
    
}
