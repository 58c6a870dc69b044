/*
 * Maps a displayView element to three string properties, enabled, visible and mask, and back again
 * on top of OpiElement. getAttributes adds them to the base class map for writing, and
 * putAttribute routes each incoming pair to the matching setter once the base class has declined
 * it. No child elements are declared, so getElements and putElement only delegate. hasData reports
 * whether either map would produce output.
 */
package mellano.oms.opi.pc;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.datatypes.XmlString;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

/**
 * Opi for OMS
 */
public class OpiDisplayView extends OpiElement {

    public OpiDisplayView(){
    }

    /**
     * XML attribute names; getAttributes and putAttribute use identical literals rather than these
     * constants, so renaming only one side breaks the round trip.
     */
    public static final String atch$enabled$XMLAttributeName = "enabled";
    public static final String atch$visible$XMLAttributeName = "visible";
    public static final String atch$mask$XMLAttributeName = "mask";
    public static final String enabledCN = "enabled";
    public static final String visibleCN = "visible";
    public static final String maskCN = "mask";
    public static final String atch$OpiDisplayView$XMLElementName = "displayView";
    public static final String atch$OpiDisplayView$DOCTYPE = "service";
    public  Grammar getGrammar() throws IllegalValueException {
        return OpiResponseGrammar.create();
    }

    public  Map getAttributes() throws IllegalValueException {
        Map attList = super.getAttributes();
        
        // enabled and visible are always written, even while null; mask is written only when
        // XmlString.isNull(getmask()) is false.
        attList.put("enabled", new NameValuePair("enabled",getenabled()));
        attList.put("visible", new NameValuePair("visible",getvisible()));
        if( ! XmlString.isNull(getmask()) )
            attList.put("mask",new NameValuePair("mask",getmask()));
        return attList;
    }
    public  boolean putAttribute(NameValuePair pair) throws IllegalValueException {
        // The base class sees each pair first, and a name it claims never reaches the setters
        // below; names match case-sensitively and an unknown name returns false.
        if (super.putAttribute(pair)) return true;
        
        if (pair.getName().equals("enabled")) {
            setenabled(pair.toString() );
            return true;
        }
        if (pair.getName().equals("visible")) {
            setvisible(pair.toString() );
            return true;
        }
        if (pair.getName().equals("mask")) {
            setmask(pair.toString() );
            return true;
        }
        return false;
    }
    public  Map getElements() throws IllegalValueException {
        return super.getElements();
    }
    public  boolean putElement(NameValuePair pair) throws IllegalValueException {
        if (super.putElement(pair)) return true;
        
        return false;
    }
    public  boolean hasData() {
        try {
            // Any exception while building the maps is swallowed and yields false; because
            // getAttributes always adds enabled and visible, a call that completes returns true.
            if (getElements().size() > 0 || getAttributes().size() > 0)
                return true;
        } catch (Exception e) {
        }
        return false;
    }

    
	private String enabled = null;

	public String getenabled() {
		return enabled;
	}

	public void setenabled(String enabled) {
		this.enabled = enabled;
	}
	private String mask = null;

	public String getmask() {
		return mask;
	}

	public void setmask(String mask) {
		this.mask = mask;
	}
	private String visible = null;

	public String getvisible() {
		return visible;
	}

	public void setvisible(String visible) {
		this.visible = visible;
	}
    
    
    
}
