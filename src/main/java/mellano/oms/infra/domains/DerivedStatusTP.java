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

/**
 * State of a subscriber derived using InstBumpUp/InstBumpDown methods 
 */
public class DerivedStatusTP extends OmsDomain {

    /**
     * Default instance
     */
    public static final DerivedStatusTP def = new DerivedStatusTP();
    /**
     * Incomplete 
     */
    public static final DerivedStatus IN = (DerivedStatus) DerivedStatusTP.def.findByCode("IN");
    /**
     * Incomplete Bonded 
     */
    public static final DerivedStatus INB = (DerivedStatus) DerivedStatusTP.def.findByCode("INB");

    /**
     * State of a subscriber derived using InstBumpUp/InstBumpDown methods 
     */
    public static class DerivedStatus
        extends mellano.epi.domains.EncodedStringType.EncodedString
    {
    }

    protected Class getValueClass()
    {
        return DerivedStatus.class;
    }
    
    /**
     * One cache shared by all instances, keyed by Locale. Entries are never removed here, so a
     * locale's list is built once per class load.
     */
    protected static Map validValues = Collections.synchronizedMap(new HashMap());

    /** 
     * Return an Iterator for enumerating the valid DerivedStatusTP values.
     *
     * Values whose decode in the session locale equals their code are skipped;
     * the result is cached per locale.
     */
    public Iterator iterator()
    {
        // The session locale picks both the cache entry and the language used to compare decodes.
        Locale locale = IlSession.getSession().getLocale();
        // Null means this locale has not been filtered yet.
        List values = (List)validValues.get(locale);

        // Two callers missing at the same time each build a list. The later put replaces the
        // earlier one with equal contents.
        if (values == null) {
            EncodedStringType.EncodedString pVal =  null;
            values = new TypedList(EncodedStringType.EncodedString.class);
            Iterator iter = visibleValues.iterator();
            while (iter.hasNext()) {
                pVal = (EncodedStringType.EncodedString) iter.next();
                // A value is kept only if its decode differs from its code. For example, "IN"
                // decoding to "Incomplete" is kept; a value whose decode is just its code is
                // dropped.
                if (!pVal.getCode().equals(pVal.getDecode(locale))) {
                   values.add(pVal);
                }   
            }
            // Cached even if empty, so a locale with no qualifying values is not filtered again.
            validValues.put(locale, values);
        }
        // The iterator walks the cached list itself, not a copy, so callers must not modify
        // through it.
        return values.iterator();        
    }

}
