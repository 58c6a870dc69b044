// Stand-in for the platform's coded-value-to-enumeration applier base (outside code, not
// available): carries a coded value of a business object as an enumeration value in XML.
package mellano.epi.datamanager.xmldatastore.filter;

import java.lang.reflect.Method;

import mellano.epi.datamanager.DataMapException;

public abstract class EncodedStrToXmlEnum extends XmlApplier {

    protected EncodedStrToXmlEnum(XmlConverterManager converter) {
        super(converter);
    }

    /** The value of the enumeration class enumCls named name (its static valueOf(String)). */
    public static Object getEnumByName(Class enumCls, String name) throws DataMapException {
        try {
            Method m = enumCls.getMethod("valueOf", String.class);
            return m.invoke(null, name);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw new DataMapException(enumCls.getName() + " has no value " + name, e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new DataMapException(enumCls.getName() + " has no valueOf(String)", e);
        }
    }
}
