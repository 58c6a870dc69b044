/*
 * Binds a document XML element to five string attributes and an optional channels child of type
 * OpiChannels, extending OpiElement. getAttributes and getElements add these values to the maps
 * obtained from the base class, while putAttribute and putElement give the base class first
 * refusal and then store a matching pair through the setters. getObjectsForChannels separately
 * pulls the channel references out of a PcDocument as a list. Every field starts null and stays so
 * until a setter or a put method fills it.
 */
package mellano.oms.opi.pc;

import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.datatypes.XmlString;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.List;
import java.util.Map;

/**
 * Opi for OMS
 */
public class OpiDocument extends OpiElement {

    public OpiDocument(){
    }
    /**
     * Attribute metadata: documentId, language, documentPurpose and type are marked REQUIRED and
     * hyperlink is not, which matches getAttributes writing the first four unconditionally and
     * hyperlink only when present.
     */
    public static final String atch$documentId$XMLAttributeName = "documentId";
    public static final String atch$documentId$XMLAttributeType = "CDATA";
    public static final String atch$documentId$XMLAtrType = "REQUIRED";
    public static final String atch$hyperlink$XMLAttributeName = "hyperlink";
    public static final String atch$hyperlink$XMLAttributeType = "CDATA";
    public static final String atch$language$XMLAttributeName = "language";
    public static final String atch$language$XMLAttributeType = "CDATA";
    public static final String atch$language$XMLAtrType = "REQUIRED";
    public static final String atch$documentPurpose$XMLAttributeName = "documentPurpose";
    public static final String atch$documentPurpose$XMLAttributeType = "CDATA";
    public static final String atch$documentPurpose$XMLAtrType = "REQUIRED";
    public static final String atch$type$XMLAttributeName = "type";
    public static final String atch$type$XMLAttributeType = "CDATA";
    public static final String atch$type$XMLAtrType = "REQUIRED";
    public static final String atch$channels$XMLElementName = "channels";
    public static final String atch$OpiDocument$XMLElementName = "document";
    public static final String atch$OpiDocument$DOCTYPE = "service";
    public static final String documentIdCN = "documentId";
    public static final String documentPurposeCN = "documentPurpose";
    public static final String hyperlinkCN = "hyperlink";
    public static final String languageCN = "language";
    public static final String typeCN = "type";
    public  Grammar getGrammar() throws IllegalValueException {
        return OpiResponseGrammar.create();
    }
    public  Map getAttributes() throws IllegalValueException {
        Map attList = super.getAttributes();
        
        // Required attributes go into the map even while their field is still null; hyperlink is
        // skipped when XmlString.isNull(gethyperlink()) is true.
        attList.put("documentId",new NameValuePair("documentId",getdocumentId()));
        attList.put("documentPurpose",new NameValuePair("documentPurpose",getdocumentPurpose()));
        if( ! XmlString.isNull(gethyperlink()) )
            attList.put("hyperlink",new NameValuePair("hyperlink",gethyperlink()));
        attList.put("language",new NameValuePair("language",getlanguage()));
        attList.put("type",new NameValuePair("type",gettype()));
        return attList;
    }
    public  boolean putAttribute(NameValuePair pair) throws IllegalValueException {
        // The base class is asked first, so a name it handles never reaches these setters; names
        // compare case-sensitively and any other name returns false.
        if (super.putAttribute(pair)) return true;
        
        if (pair.getName().equals("documentId")) {
            setdocumentId(pair.toString() );
            return true;
        }
        if (pair.getName().equals("documentPurpose")) {
            setdocumentPurpose(pair.toString() );
            return true;
        }
        if (pair.getName().equals("hyperlink")) {
            sethyperlink(pair.toString() );
            return true;
        }
        if (pair.getName().equals("language")) {
            setlanguage(pair.toString() );
            return true;
        }
        if (pair.getName().equals("type")) {
            settype(pair.toString() );
            return true;
        }
        
        return false;
    }
    public  Map getElements() throws IllegalValueException {
        Map elmMap = super.getElements();
        // channels is written only when set, so a document without channels emits no channels
        // child.
        if(getchannels() != null)
            elmMap.put("channels",new NameValuePair("channels",getchannels()));
        return elmMap;
    }
    public  boolean putElement(NameValuePair pair) throws IllegalValueException {
        if (super.putElement(pair)) return true;
        
        
        if (pair.getName().equals("channels")) {
            // The pair value is cast directly, so a channels pair carrying anything other than an
            // OpiChannels throws ClassCastException instead of returning false.
            setchannels((OpiChannels)pair.getValue());
            return true;
        }
        return false;
    }
    public  boolean hasData() {
        try {
            // Errors while building either map are swallowed and reported as false; because
            // getAttributes always adds four keys, a call that completes returns true.
            if (getElements().size() > 0 || getAttributes().size() > 0)
                return true;
        } catch (Exception e) {
        }
        return false;
    }

    
	private String documentId = null;

	public String getdocumentId() {
		return documentId;
	}

	public void setdocumentId(String _data) {
		this.documentId = _data;
	}
	private String documentPurpose = null;

	public String getdocumentPurpose() {
		return documentPurpose;
	}

	public void setdocumentPurpose(String _data) {
		this.documentPurpose = _data;
	}
	private String hyperlink = null;

	public String gethyperlink() {
		return hyperlink;
	}

	public void sethyperlink(String _data) {
		this.hyperlink = _data;
	}
	private String language = null;

	public String getlanguage() {
		return language;
	}

	public void setlanguage(String _data) {
		this.language = _data;
	}
	private String type = null;

	public String gettype() {
		return type;
	}

	public void settype(String _data) {
		this.type = _data;
	}
	/**
	 * Package-private unlike the other fields, so classes in this package can read or replace it
	 * without going through the accessors.
	 */
	OpiChannels channels = null;

	public OpiChannels getchannels() {
		return channels;
	}

	public void setchannels(OpiChannels channels) {
		this.channels = channels;
	}
	/**
	 * Returns null, not an empty list, when obj is not a PcDocument; otherwise returns a new
	 * TypedList created for OmsalesChannelRef holding everything getChannelsVal returns.
	 */
	public List getObjectsForChannels(Object obj) {
		List list = null;	
		if (obj instanceof mellano.oms.pc.PcDocument) {
			mellano.oms.pc.PcDocument doc = (mellano.oms.pc.PcDocument) obj;
			list = new TypedList(mellano.oms.osact.foundation.OmsalesChannelRef.class);
			list.addAll(doc.getChannelsVal());
		}	
		return list;	
	}


   

    
    
    
}
