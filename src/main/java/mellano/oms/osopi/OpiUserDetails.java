/*
 * Carries four optional string attributes of a user (lastName, firstName, securityProfileID and
 * language) and maps them to and from the name/value pairs of a "userDetails" element.
 * getAttributes builds on the superclass map, adding a field only when XmlString.isNull reports it
 * as not null. putAttribute lets the superclass claim a pair first, then dispatches on the pair's
 * name against the CN constants and stores its string form. Because each CN constant holds the
 * same text as its attribute-name constant, attributes emitted by getAttributes are recognised
 * again by putAttribute. Elements are delegated unchanged to the superclass.
 */
package mellano.oms.osopi;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiDetails;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

/**
 * @see mellano.oms.opi.base.OpiDetails
 */
public class OpiUserDetails extends OpiDetails {
    public        Grammar getGrammar()
        throws IllegalValueException
    {
        return OpiResponseGrammar.create();
    }
    public        Map     getAttributes()
        throws IllegalValueException
    {
        Map attList = super.getAttributes();

        // The superclass map is extended in place rather than copied, and attributes go in under
        // their attribute-name constants in the order lastName, firstName, securityProfileID,
        // language.
        if(!mellano.epi.xml.internal.datatypes.XmlString.isNull(getlastName())) attList.put(atch$lastName$XMLAttributeName, new NameValuePair(atch$lastName$XMLAttributeName,getlastName()));
        if(!mellano.epi.xml.internal.datatypes.XmlString.isNull(getfirstName())) attList.put(atch$firstName$XMLAttributeName, new NameValuePair(atch$firstName$XMLAttributeName,getfirstName()));
        if(!mellano.epi.xml.internal.datatypes.XmlString.isNull(getsecurityProfileID())) attList.put(atch$securityProfileID$XMLAttributeName, new NameValuePair(atch$securityProfileID$XMLAttributeName,getsecurityProfileID()));
        if(!mellano.epi.xml.internal.datatypes.XmlString.isNull(getlanguage())) attList.put(atch$language$XMLAttributeName, new NameValuePair(atch$language$XMLAttributeName,getlanguage()));

        return attList;
    }
    public        boolean putAttribute(NameValuePair pair)
        throws IllegalValueException
    {
        // If the superclass accepts a pair with one of these names, the matching field here is
        // left untouched.
        if (super.putAttribute(pair)) {
            return true;
        } else if(pair.getName().equals(lastNameCN)) {
            // The value is read through pair.toString(). A second pair with the same name replaces
            // the first, since each branch simply calls the setter.
            setlastName(pair.toString());
            return true;
        } else if(pair.getName().equals(firstNameCN)) {
            setfirstName(pair.toString());
            return true;
        } else if(pair.getName().equals(securityProfileIDCN)) {
            setsecurityProfileID(pair.toString());
            return true;
        } else if(pair.getName().equals(languageCN)) {
            setlanguage(pair.toString());
            return true;
        } else{
            // A name matching neither the superclass nor any CN constant is reported as not
            // consumed, and no field changes.
            return false;
        }
    }
    public        Map     getElements()
        throws IllegalValueException
    {
        return super.getElements();
    }
    public        boolean putElement(NameValuePair pair)
        throws IllegalValueException
    {
        if (super.putElement(pair)) {
            return true;
        } else {
            return false;
        }
    }
    public        boolean hasData()
    {
        try {
            // hasData is true when either map has entries; an exception raised while building them
            // makes it return false.
            if (getElements().size() > 0 ) return true;
            if (getAttributes().size() > 0 ) return true;
            return false;
        }catch(Exception ex) {return false;}
    }
    // Class own XML computed information
    public static final String atch$firstName$XMLAttributeName = "firstName";
    /**
     * As with the other XMLAttributeType constants here, CDATA marks the attribute as plain
     * character data with no fixed set of values.
     */
    public static final String atch$firstName$XMLAttributeType = "CDATA";
    public static final String atch$lastName$XMLAttributeName = "lastName";
    public static final String atch$lastName$XMLAttributeType = "CDATA";
    public static final String atch$language$XMLAttributeName = "language";
    public static final String atch$language$XMLAttributeType = "CDATA";
    public static final String atch$securityProfileID$XMLAttributeName = "securityProfileID";
    public static final String atch$securityProfileID$XMLAttributeType = "CDATA";
    public static final String atch$OpiUserDetails$XMLElementName = "userDetails";
    public static final String atch$OpiUserDetails$DOCTYPE = "service";
    public static final String lastNameCN = "lastName";
    public static final String firstNameCN = "firstName";
    public static final String securityProfileIDCN = "securityProfileID";
    public static final String languageCN = "language";

    private String lastName = null;
    public String getlastName(){
        return lastName;
    }

    public void setlastName(String _data){
        lastName = _data;
    }
    private String firstName = null;
    public String getfirstName(){
        return firstName;
    }

    public void setfirstName(String _data){
        firstName = _data;
    }
    private String securityProfileID = null;
    public String getsecurityProfileID(){
        return securityProfileID;
    }

    public void setsecurityProfileID(String _data){
        securityProfileID = _data;
    }
    private String language = null;
    public String getlanguage(){
        return language;
    }

    public void setlanguage(String _data){
        language = _data;
    }
}
