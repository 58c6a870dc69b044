/*
 * Holds the optional session and request children of a header element and moves them in and out of
 * the XML grammar machinery as name/value pairs. getElements adds only children that are set,
 * putElement routes an incoming pair by name once the superclass has declined it, and hasData
 * reports whether either map has entries.
 */
package mellano.oms.opi.base;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;

import java.util.Map;

public class OpiHeader extends mellano.oms.opi.base.OpiXmlData {
    public static final String atch$session$XMLElementName = "session";
    public static final String atch$request$XMLElementName = "request";

    public static final String atch$OpiHeader$XMLElementName = "header";
    public static final String atch$OpiHeader$DOCTYPE = "service";

    public Grammar getGrammar() throws IllegalValueException {
        return OpiRequestGrammar.create();
    }

    public Map getAttributes() throws IllegalValueException {
        return super.getAttributes();
    }

    public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
        if (super.putAttribute(pair)) return true;

        return false;
    }

    public Map getElements() throws IllegalValueException {
        Map elmMap = super.getElements();

        // Null children are left out, so an empty header gives an element map with only the
        // superclass entries.
        if (this.getsession() != null) elmMap.put("session", new NameValuePair("session", this.getsession()));
        if (this.getrequest() != null) elmMap.put("request", new NameValuePair("request", this.getrequest()));

        return elmMap;
    }

    public boolean putElement(NameValuePair pair) throws IllegalValueException {
        if (super.putElement(pair)) return true;

        // A pair with any other name returns false, which leaves the caller to deal with it.
        if (pair.getName().equals("session")) {
            setsession((OpiSession) pair.getValue());

            return true;
        }
        if (pair.getName().equals("request")) {
            setrequest((OpiRequest) pair.getValue());

            return true;
        }

        return false;
    }

    public boolean hasData() {
        try {
            // Any exception while building the element or attribute map counts as having no data
            // instead of spreading to the caller.
            if (this.getElements().size() > 0 || this.getAttributes().size() > 0) return true;
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    private OpiSession session = null;

    public OpiSession getsession() {
        return this.session;
    }

    public void setsession(OpiSession _data) {
        this.session = _data;
    }

    private OpiRequest request = null;

    public OpiRequest getrequest() {
        return this.request;
    }

    public void setrequest(OpiRequest _data) {
        this.request = _data;
    }
}
