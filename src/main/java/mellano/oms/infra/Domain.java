package mellano.oms.infra;

import mellano.epi.domains.EncodedStringType;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.Instances;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.domains.LanguageCodeTP;
import mellano.oms.infra.domains.OmsDomain;
import mellano.oms.infra.domains.dynamic.OmsDynamicDomain;
import mellano.oms.infra.reflection.IlType;

import java.util.Iterator;
import java.util.Locale;

/**
 * A domain as a type that the GUI knows: its name, length and valid values. The static methods
 * find the program's domains by name (the domain class's simple name, as XyzTP) and give their
 * codes and decodes.
 */
public abstract class Domain extends IlType {

    public int getLengthVal() {
        return getlength();
    }

    public void setLengthVal(int len) {
        setlength(len);
    }

    /** The domain of that name: a domain class of the program, else the dynamic domain of the name. */
    public static OmsDomain getDomain(String name) {
        String cls = name.endsWith("TP") ? name : name + "TP";
        String[] packages = { "mellano.oms.infra.domains.", "mellano.oms.infra.domains.dynamic." };
        for (int i = 0; i < packages.length; i++) {
            try {
                EncodedStringType d = OmsDomain.getInstanceByType(Class.forName(packages[i] + cls));
                if (d instanceof OmsDomain)
                    return (OmsDomain) d;
            }
            catch (ClassNotFoundException e) {
                // try the next package
            }
        }
        String dynName = name.endsWith("TP") ? name.substring(0, name.length() - 2) : name;
        OmsDynamicDomain dyn = OmsDynamicDomain.find(dynName);
        return dyn != null ? dyn : new OmsDynamicDomain(dynName);
    }

    /** A Domain object of the named domain, with its length and its valid values, into holder. */
    public static boolean getDomainByName(String name, DomainHolder holder) {
        try {
            OmsDomain d = getDomain(name);
            Domain dom = Factory.CreateAnon(Domain.class);
            dom.setname(name);
            dom.setisDomain(true);
            dom.setlength(d.getLengthVal());
            dom.setvalidValues(guiValidValues(d));
            holder.value = dom;
            return true;
        }
        catch (RuntimeException e) {
            IlSession.getSession().getMessageStack().push(new IlMessage(3009, e, true));
            return false;
        }
    }

    /** The name (XyzTP) of the domain of an attribute of obj, or null when it is not coded. */
    public static String DMN_GetDomainNameFromClassField(Object obj, String field) {
        Attribute a = Utils.getAttribute(Instances.businessClass(obj), field);
        if (a == null)
            return null;
        EncodedStringType d = OmsDomain.getInstance(a.getType());
        return d == null ? null : d.getClass().getSimpleName();
    }

    /** The valid values of the domain of an attribute of obj, for the GUI. */
    public static ListSet getGUIValidValues(String field, Object obj) {
        String name = DMN_GetDomainNameFromClassField(obj, field);
        return name == null ? new TypedListSet(GuiValidValue.class) : getGUIValidValuesByDomain(name);
    }

    public static ListSet getGUIValidValuesByDomain(String domainName) {
        return guiValidValues(getDomain(domainName));
    }

    private static ListSet guiValidValues(OmsDomain d) {
        ListSet l = new TypedListSet(GuiValidValue.class);
        Locale loc = IlSession.getSession().getLocale();
        for (Iterator it = d.iterator(); it.hasNext();) {
            EncodedStringType.EncodedString v = (EncodedStringType.EncodedString) it.next();
            GuiValidValue g = GuiValidValue.create(v.getCode());
            g.setdecode(v.getDecode(loc));
            l.add(g);
        }
        return l;
    }

    /** The decode of a coded value in the session's language. */
    public static String getDecodeByValidValue(EncodedStringType.EncodedString value) {
        return value == null ? null : value.getDecode(IlSession.getSession().getLocale());
    }

    /** The decode of a code of the domain in the locale into holder; false when the domain has no such code. */
    public static boolean CodeToDecode(OmsDomain domain, String code, StringHolder decode, Locale locale) {
        EncodedStringType.EncodedString v = domain.findByExistingCode(code);
        decode.value = v == null ? null : v.getDecode(locale);
        return v != null;
    }

    /** The code of the domain's value whose decode in the locale is decode into holder; false when there is none. */
    public static boolean DecodeToCode(OmsDomain domain, StringHolder code, String decode, Locale locale) {
        for (Iterator it = domain.iterator(); it.hasNext();) {
            EncodedStringType.EncodedString v = (EncodedStringType.EncodedString) it.next();
            if (v.getDecode(locale).equals(decode)) {
                code.value = v.getCode();
                return true;
            }
        }
        return false;
    }

    /** True when the group (a dynamic domain of that name) holds the value's code. */
    public static boolean isBelongToGroup(EncodedStringType.EncodedString value, String group) {
        return value != null && getDomain(group).findByExistingCode(value.getCode()) != null;
    }

    /** The language code of the server's default locale (EN ...). */
    public static String getDefaultLanguage() {
        return Locale.getDefault().getLanguage().toUpperCase();
    }

    public static LanguageCodeTP.LanguageCode getLanguageByCode(String code) {
        return (LanguageCodeTP.LanguageCode) LanguageCodeTP.def.findByCodeNoAutoCreate(code);
    }
}
