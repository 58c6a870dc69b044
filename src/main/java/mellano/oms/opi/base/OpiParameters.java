/*
 * Base class for a service's parameter objects, giving each a one-line text form: the element
 * name, then bracketed name='value' pairs for every non-null simple XML attribute, then the
 * context if one exists. With decode true, encoded strings are shown in their locale decode and
 * dates through OpiUtil.dateToDecode. Nested OpiXmlData attributes are left out.
 */
package mellano.oms.opi.base;

import mellano.epi.domains.EncodedStringType;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.SupportsClassFamilyIterator;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.util.Date;
import java.util.Locale;

public class OpiParameters extends OpiXmlData implements SupportsClassFamilyIterator {
    public static final String atch$OpiParameters$XMLElementName = "parameters";
    public static final String atch$OpiParameters$DOCTYPE = "@@abstract@@";

    /**
     * subclasses should override to produce the proper output...
     */
    protected String serialize(boolean decode) {
        try {
            StringBuffer buf = new StringBuffer();
            Attribute[] atrs = Attribute.getAttributes(this.getClass());
            boolean first = true;
            String context = this.getContext();
            Locale locale = null;

            buf.append(this.getElementName());
            buf.append(" [");

            for (int i = 0; i < atrs.length; i++) {
                // The space is added at the start of every pass except the first, even when that
                // pass writes nothing. For example, with attributes a (null) and b ('x'), the
                // output is "parameters [ b='x']".
                if (!first) {
                    buf.append(" ");
                } else {
                    first = false;
                }

                Attribute atr = atrs[i];

                if (OpiUtil.isXMLAttribute(atr)) {
                    Class type = atr.getType();

                    // Attributes that are themselves XML data objects are skipped, so only scalar
                    // values appear.
                    if (!OpiXmlData.class.isAssignableFrom(type)) {
                        Object value = atr.getAccessor().get(this);

                        if (value != null) {
                            buf.append(atr.getName());
                            buf.append("='");

                            if (decode) {
                                if (EncodedStringType.EncodedString.class.isAssignableFrom(type)) {
                                    // The session locale is looked up once, on the first encoded
                                    // string, and reused after that.
                                    if (locale == null) {
                                        locale = IlSession.getSession().getLocale();
                                    }

                                    value = ((EncodedStringType.EncodedString) value).getDecode(locale);
                                } else if (Date.class.isAssignableFrom(type)) {
                                    value = OpiUtil.dateToDecode((Date) value);
                                }
                            }

                            buf.append(value);
                            buf.append("'");
                        }
                    }
                }
            }

            if (context != null) {
                buf.append(" ");
                buf.append(context);
            }

            buf.append("]");

            return buf.toString();
        } catch (Exception e) {
            // On failure a 3009 message is pushed and null is returned instead of a string.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return null;
        }
    }
}
