/*
 * Models a "codeMap" element of the service document type that carries two string attributes,
 * extType and decode. getAttributes and putAttribute translate between these fields and name/value
 * pairs, and the OpiElement base gets the first turn in both directions. fill loads the fields
 * from a nested Proxy, storing the external system type as its text decode for the current session
 * locale rather than as the type object. hasData reports whether the element or attribute maps
 * built by these methods hold anything.
 */
package mellano.oms.opi.pc;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ExternalSystemTypeTP;
import mellano.oms.opi.base.OpiElement;

import java.util.Map;

public class OpiCodeMap extends OpiElement {

	/**
	 * Each attribute is described by three constants: its XML name, its declared type and whether
	 * it is required; extType follows the same pattern.
	 */
	public static final String atch$decode$XMLAttributeName = "decode";
	public static final String atch$decode$XMLAttributeType = "CDATA";
	public static final String atch$decode$XMLAtrType = "REQUIRED";

	public static final String atch$extType$XMLAttributeName = "extType";
	public static final String atch$extType$XMLAttributeType = "CDATA";
	public static final String atch$extType$XMLAtrType = "REQUIRED";

	public static final String atch$OpiCodeMap$XMLElementName = "codeMap";
	public static final String atch$OpiCodeMap$DOCTYPE = "service";
	/**
	 * These keys index the attribute maps and match the XML attribute names declared above.
	 */
	public static final String extTypeCN = "extType";
	public static final String decodeCN = "decode";

	public OpiCodeMap() {}

    /**
     * Parsing and writing use the property-list grammar, not the response grammar used by the
     * commitment classes.
     */
    public Grammar getGrammar() throws IllegalValueException {
        return OpiPropertyListGrammar.create();
    }
    
    public Map getAttributes() throws IllegalValueException {
        // Local entries are put after the base entries, so a base entry with the same key would be
        // replaced.
        Map attList = super.getAttributes();

		// Both attributes are added even when their values are null, so the map always contains
		// these two keys.
		attList.put(extTypeCN, new NameValuePair(extTypeCN, getextType()));
		attList.put(decodeCN, new NameValuePair(decodeCN, getdecode()));

        return attList;
    }

    public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
        // Names the base class claims never reach the local checks below.
        if (super.putAttribute(pair)) {
            return true;
        }

            // attribute
			else if (pair.getName().equals(extTypeCN)) {
				// The attribute's text form is stored, not the pair object.
				setextType(pair.toString());
				return true;
			} else if (pair.getName().equals(decodeCN)) {
				setdecode(pair.toString());
				return true;
			}

        // Returning false tells the caller that this element does not recognise the name.
        return false;
    }

    public Map getElements() throws IllegalValueException {
        return super.getElements();
    }

    /**
     * There are no child elements of its own, so only the base can accept one.
     */
    public boolean putElement(NameValuePair pair) throws IllegalValueException {
        if (super.putElement(pair))
            return true;

        return false;
    }

    public boolean hasData() {
		try {
	    	// Because getAttributes always adds two keys, this is normally true; false mostly
	    	// comes from an exception below.
	    	if (getElements().size() > 0 || getAttributes().size() > 0)
	    		return true;
	    	return false;
    	}
    	catch (Exception e) {
    		// Any failure while building the maps is treated as having no data.
    		return false;
    	}
    }
    
	/**
	 * Holds the locale-dependent decode text that fill derives from the type.
	 */
	private String extType = null;	//  @jve:decl-index=0:

	public String getextType() {
		return this.extType;
	}

	public void setextType(String _data) {
		this.extType = _data;
	}


	private String decode = null;	//  @jve:decl-index=0:

	public String getdecode() {
		return this.decode;
	}

	public void setdecode(String _data) {
		this.decode = _data;
	}


    public ErrorCode fill(Object obj) {
        try {
            // A non-Proxy argument throws ClassCastException here, which the catch turns into
            // errorCN.
            Proxy proxy = (Proxy) obj;
			
		   // A null proxy leaves both fields unchanged and yields warningCN instead of an error.
		   if (proxy != null)
		   {	
			   // If proxy.extType is null this throws before decode is set, so a failed fill may
			   // leave extType and decode out of step.
			   setextType(proxy.extType.getDecode(IlSession.getSession().getLocale()));
			   setdecode(proxy.decode);
					  					
			   return ErrorCode.successCN;
						}
			else
				return ErrorCode.warningCN;			
        } 
        catch (Exception e) {
            // Message 585 carries the caught exception and goes onto the session's message stack;
            // the caller sees only errorCN.
            IlMessage msg = new IlMessage(585, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Plain holder of the source values for fill, with public fields set by the constructor.
     */
    public static class Proxy {
    	public ExternalSystemTypeTP.ExternalSystemType extType	= null;
		public String 			  decode 	= null;
		
		public Proxy(ExternalSystemTypeTP.ExternalSystemType extType, String decode) {
			this.extType = extType;
			this.decode  = decode;
		}
    }
}
