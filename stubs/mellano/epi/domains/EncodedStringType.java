// Stand-in for the platform's coded-string domain (outside code, not available): a domain of
// values that each have a code and a decode per locale. A subclass names its value class in
// getValueClass and may load its values in init, which runs once before the first look-up;
// findByCode adds a value for a code that the domain does not hold yet.
package mellano.epi.domains;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;

public class EncodedStringType extends EnumeratedDomain {
    /** The values in the order they were added. */
    protected List possibleValues = new ArrayList();
    private Map<String, EncodedString> byCode = new LinkedHashMap<>();
    private boolean loaded;
    private static final Map<Class, EncodedStringType> byValueClass = new java.util.concurrent.ConcurrentHashMap<>();

    /** A second instance of a domain class shares the values of the first (unless sharesValues says no). */
    public EncodedStringType() {
        EncodedStringType first = byValueClass.putIfAbsent(getValueClass(), this);
        if (first != null && first.getClass() == getClass() && sharesValues()) {
            possibleValues = first.possibleValues;
            byCode = first.byCode;
        }
    }

    /** Whether the instances of the class are one domain; false where each instance is a domain of its own. */
    protected boolean sharesValues() {
        return true;
    }

    /** The domain whose values are of valueClass (its declaring domain class is loaded first). */
    public static EncodedStringType getDomain(Class valueClass) {
        EncodedStringType d = byValueClass.get(valueClass);
        if (d == null && valueClass.getDeclaringClass() != null) {
            try {
                Class.forName(valueClass.getDeclaringClass().getName(), true, valueClass.getClassLoader());
            } catch (ClassNotFoundException e) {
                return null;
            }
            d = byValueClass.get(valueClass);
        }
        return d;
    }

    /** The value with that code of the domain of valueClass. */
    public static EncodedString findByCode(Class valueClass, String code) {
        EncodedStringType d = getDomain(valueClass);
        if (d == null) {
            throw new NoSuchElementException("no domain for " + valueClass.getName());
        }
        return d.findByCode(code);
    }

    /** The class of the values of this domain. */
    protected Class getValueClass() {
        return EncodedString.class;
    }

    /** The name of the domain's type: the simple name of its value class. */
    protected String getTypeName() {
        return getValueClass().getSimpleName();
    }

    /** Loads the values of the domain; the default domain starts empty. */
    protected void init() {
    }

    private synchronized void load() {
        if (!loaded) {
            loaded = true;
            init();
        }
    }

    /** Adds a value with that code (or gives the one held) and returns it. */
    protected synchronized EncodedString addCode(String code) {
        EncodedString v = byCode.get(code);
        if (v == null) {
            try {
                java.lang.reflect.Constructor k = getValueClass().getDeclaredConstructor();
                k.setAccessible(true);
                v = (EncodedString) k.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot make a value of " + getValueClass().getName(), e);
            }
            v.code = code;
            v.domain = this;
            byCode.put(code, v);
            possibleValues.add(v);
        }
        return v;
    }

    /** Sets the decode of a value for a locale. */
    protected void addDecode(EncodedString value, Locale locale, String decode) {
        synchronized (value) {
            value.decodes.put(locale, decode);
        }
    }

    /** The value with that code; one is added when the domain holds none. */
    public EncodedString findByCode(String code) {
        load();
        return addCode(code);
    }

    /** The value with that code, or null when the domain holds none. */
    public synchronized EncodedString findByCodeNoAutoCreate(String code) {
        load();
        return byCode.get(code);
    }

    /** The value whose decode in the locale is decode, or null. */
    public EncodedString findByDecode(Locale locale, String decode) {
        load();
        synchronized (this) {
            for (Object o : possibleValues) {
                EncodedString v = (EncodedString) o;
                if (decode != null && decode.equals(v.getDecode(locale))) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The value whose decode or, failing that, whose code is s, or null. */
    public EncodedString findByDecodeOrCode(Locale locale, String s) {
        EncodedString v = findByDecode(locale, s);
        return v != null ? v : findByCodeNoAutoCreate(s);
    }

    /** The first value of the domain, or null when it has none. */
    public EncodedString getDefaultValue() {
        Iterator it = iterator();
        return it.hasNext() ? (EncodedString) it.next() : null;
    }

    public Iterator iterator() {
        load();
        synchronized (this) {
            return new ArrayList(possibleValues).iterator();
        }
    }

    /** A value of a coded-string domain. */
    public static class EncodedString implements Comparable, java.io.Serializable {
        protected String code;
        private transient EncodedStringType domain;
        private final Map<Locale, String> decodes = new LinkedHashMap<>();

        protected EncodedString() {
        }

        public String getCode() {
            return code;
        }

        public EncodedStringType getDomain() {
            return domain;
        }

        /** The domain of this value. */
        public EncodedStringType getType() {
            return domain;
        }

        /** The decode for the locale, or for its language, or the first one held, or the code. */
        public synchronized String getDecode(Locale locale) {
            String d = locale == null ? null : decodes.get(locale);
            if (d == null && locale != null) {
                for (Map.Entry<Locale, String> e : decodes.entrySet()) {
                    if (e.getKey() != null && e.getKey().getLanguage().equals(locale.getLanguage())) {
                        return e.getValue();
                    }
                }
            }
            if (d == null && !decodes.isEmpty()) {
                d = decodes.values().iterator().next();
            }
            return d == null ? code : d;
        }

        public String getDecode() {
            return getDecode(Locale.getDefault());
        }

        public int compareTo(Object o) {
            return code.compareTo(((EncodedString) o).code);
        }

        public String toString() {
            return code;
        }

        /** A value read from a binary copy is the domain's own value of its code. */
        protected Object readResolve() {
            EncodedStringType d = EncodedStringType.getDomain(getClass());
            return d == null ? this : d.findByCode(code);
        }
    }
}
