/*
 * Carries three optional string attributes of a team (name, frontEndBackEndFlag and
 * defaultSalesChannel) and converts them to and from the name/value pairs of a "teamDetails"
 * element. getAttributes starts from the superclass map and adds each field that XmlString.isNull
 * does not report as null. putAttribute offers a pair to the superclass first, then matches its
 * name against the CN constants and stores the pair's string form. The CN constants hold the same
 * strings as the attribute-name constants, so a map from getAttributes can be fed back through
 * putAttribute. Child elements are handled by the superclass alone.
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
public class OpiTeamDetails extends OpiDetails {
    public        Grammar getGrammar()
        throws IllegalValueException
    {
        return OpiResponseGrammar.create();
    }
    public        Map     getAttributes()
        throws IllegalValueException
    {
        Map attList = super.getAttributes();

        // The map returned by the superclass is extended in place, and each field goes in under
        // its attribute-name constant only when XmlString.isNull reports it as not null.
        if(!mellano.epi.xml.internal.datatypes.XmlString.isNull(getdefaultSalesChannel())) attList.put(atch$defaultSalesChannel$XMLAttributeName, new NameValuePair(atch$defaultSalesChannel$XMLAttributeName,getdefaultSalesChannel()));
        if(!mellano.epi.xml.internal.datatypes.XmlString.isNull(getfrontEndBackEndFlag())) attList.put(atch$frontEndBackEndFlag$XMLAttributeName, new NameValuePair(atch$frontEndBackEndFlag$XMLAttributeName,getfrontEndBackEndFlag()));
        if(!mellano.epi.xml.internal.datatypes.XmlString.isNull(getname())) attList.put(atch$name$XMLAttributeName, new NameValuePair(atch$name$XMLAttributeName,getname()));

        return attList;
    }
    public        boolean putAttribute(NameValuePair pair)
        throws IllegalValueException
    {
        // The superclass gets the first look, so if it also accepts one of these names, the local
        // field is never set.
        if (super.putAttribute(pair)) {
            return true;
        } else if(pair.getName().equals(defaultSalesChannelCN)) {
            // The value is taken from pair.toString(), not getValue(), and a later pair with the
            // same name overwrites the earlier one.
            setdefaultSalesChannel(pair.toString());
            return true;
        } else if(pair.getName().equals(frontEndBackEndFlagCN)) {
            setfrontEndBackEndFlag(pair.toString());
            return true;
        } else if(pair.getName().equals(nameCN)) {
            setname(pair.toString());
            return true;
        } else{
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
            // Any exception from building either map is swallowed here and reported as no data.
            if (getElements().size() > 0 ) return true;
            if (getAttributes().size() > 0 ) return true;
            return false;
        }catch(Exception ex) {return false;}
    }
    // Class own XML computed information
    public static final String atch$name$XMLAttributeName = "name";
    /**
     * Every attribute of this element is typed CDATA, meaning plain character data with no
     * enumerated set of allowed values.
     */
    public static final String atch$name$XMLAttributeType = "CDATA";
    public static final String atch$frontEndBackEndFlag$XMLAttributeName = "frontEndBackEndFlag";
    public static final String atch$frontEndBackEndFlag$XMLAttributeType = "CDATA";
    public static final String atch$defaultSalesChannel$XMLAttributeName = "defaultSalesChannel";
    public static final String atch$defaultSalesChannel$XMLAttributeType = "CDATA";
    public static final String atch$OpiTeamDetails$XMLElementName = "teamDetails";
    public static final String atch$OpiTeamDetails$DOCTYPE = "service";
    public static final String defaultSalesChannelCN = "defaultSalesChannel";
    public static final String frontEndBackEndFlagCN = "frontEndBackEndFlag";
    public static final String nameCN = "name";

    private String defaultSalesChannel = null;
    public String getdefaultSalesChannel(){
        return defaultSalesChannel;
    }

    public void setdefaultSalesChannel(String _data){
        defaultSalesChannel = _data;
    }
    private String frontEndBackEndFlag = null;
    public String getfrontEndBackEndFlag(){
        return frontEndBackEndFlag;
    }

    public void setfrontEndBackEndFlag(String _data){
        frontEndBackEndFlag = _data;
    }
    private String name = null;
    public String getname(){
        return name;
    }

    public void setname(String _data){
        name = _data;
    }
}
