// Stand-in for the platform's XML converter manager (outside code, not available): a server
// component that chooses the applier for a pair of attribute types and knows the locale of the
// external system ("Language"/"Country" settings, default en/US).
package mellano.epi.datamanager.xmldatastore.filter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;

import mellano.epi.datamanager.DataMapException;
import mellano.epi.datamanager.DataStore;
import mellano.epi.datamanager.xmldatastore.XmlValueMap;
import mellano.epi.management.ConfigurableCls;
import mellano.epi.management.ManagementException;
import mellano.epi.reflect.AttributeAccessor;

public class XmlConverterManager extends ConfigurableCls implements XmlConverterManagerMBean {
    private static final java.util.Map<String, XmlConverterManager> byName = new java.util.concurrent.ConcurrentHashMap<>();
    private static XmlConverterManager current;

    /** The data stores that this converter manages. */
    protected final Collection managedDataStores = new ArrayList();
    private final Locale extSystemType;
    private final String dateFormatPattern;
    private final XmlApplier copier = new XmlApplier(this) {
        public boolean intermediateToDomain(XmlValueMap vm, Object fromObj, Object toObj) throws DataMapException {
            return copy(vm.getIntermediateAtrs()[0].getAccessor(), fromObj, vm.getBizAtrs()[0].getAccessor(), toObj);
        }

        public boolean domainToIntermediate(XmlValueMap vm, Object fromObj, Object toObj) throws DataMapException {
            return copy(vm.getBizAtrs()[0].getAccessor(), fromObj, vm.getIntermediateAtrs()[0].getAccessor(), toObj);
        }

        /** A date asked for as text is written in the XML date pattern. */
        public Object toXmlData(Object fromBiz, Class intType) throws DataMapException {
            return fromBiz instanceof java.util.Date && intType == String.class
                    ? new java.text.SimpleDateFormat(dateFormatPattern).format(fromBiz) : fromBiz;
        }
    };

    public XmlConverterManager(HashMap settings) throws ManagementException {
        super(settings);
        String lang = settings == null ? null : (String) settings.get("Language");
        String country = settings == null ? null : (String) settings.get("Country");
        extSystemType = new Locale(lang == null ? "en" : lang, country == null ? "US" : country);
        managedDataStores.addAll(DataStore.getDataStores());
        String pattern = settings == null ? null : (String) settings.get("DateFormat");
        dateFormatPattern = pattern == null ? "yyyy-MM-dd'T'HH:mm:ss" : pattern;
        String name = settings == null ? null : (String) settings.get("Name");
        byName.put(name != null ? name : getClass().getSimpleName(), this);
        byName.put(getClass().getName(), this);
        current = this;
    }

    /** The converter manager registered under name (its "Name" setting or class name), else the last one made. */
    public static XmlConverterManager find(String name) {
        XmlConverterManager m = name == null ? null : byName.get(name);
        return m != null ? m : current;
    }

    /** The pattern of dates in XML ("DateFormat" setting). */
    public String getDateFormatPattern() {
        return dateFormatPattern;
    }

    /** The converter manager made last, or null. */
    public static XmlConverterManager getCurrent() {
        return current;
    }

    public Locale getExtSystemType() {
        return extSystemType;
    }

    public String getLanguageCode() {
        return extSystemType.getLanguage();
    }

    public String getCountryCode() {
        return extSystemType.getCountry();
    }

    /** The applier for a business attribute type and an XML attribute type: a plain copy. */
    public XmlApplier getApplier(Class bizClass, Class intClass) {
        return copier;
    }

    protected XmlApplier getSimpleApplier(AttributeAccessor bizAtrAcc, AttributeAccessor intAtrAcc, XmlValueMap vm) {
        return copier;
    }

    private static boolean copy(AttributeAccessor from, Object fromObj, AttributeAccessor to, Object toObj)
            throws DataMapException {
        if (fromObj == null || toObj == null) {
            return true;
        }
        Object v = from.get(fromObj);
        if (v == null && to.getType().isPrimitive()) {
            return true;
        }
        if (v == null || to.getType().isInstance(v) || to.getType().isPrimitive()) {
            to.set(toObj, v);
            return true;
        }
        if (to.getType() == String.class) {
            to.set(toObj, v.toString());
            return true;
        }
        throw new DataMapException("cannot carry " + v.getClass().getName() + " into " + to.getType().getName());
    }
}
