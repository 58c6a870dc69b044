/*
 * Maps a "propertyDisplay" XML element to an object with seven string attributes and one dispXml
 * child element, for reading and writing a service response. When writing, getAttributes and
 * getElements add only the values that are set to the maps from the superclass. When reading,
 * putAttribute and putElement offer each parsed name to the superclass first and then store it
 * through the matching setter. expandChildren builds the dispXml child from a PcItemDisplayProp:
 * it wraps that object's display-info XML in a dispXml tag, parses it against the
 * getPropertyDetails response document and attaches the result as a child of this element.
 * Failures come back as ErrorCode.errorCN, and exceptions are also pushed onto the session message
 * stack as message 3009.
 */
package mellano.oms.opi.pc;

import mellano.epi.xml.Grammar;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.Direction;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.opi.base.OpiServiceInfo;
import mellano.oms.opi.base.OpiUtil;
import mellano.oms.pc.PcItemDisplayProp;

import java.util.Map;

public class OpiItemDisplayProp extends mellano.oms.opi.base.OpiElement {

    /** Attribute relationId */
    public static final String atch$relationId$XMLAttributeName = "relationId";
    /** Attribute relationId */
    public static final String atch$relationId$XMLAttributeType = "CDATA";
    /** Attribute relationId */
    public static final String atch$relationId$XMLAtrType = "REQUIRED";

    /** Attribute relationVersionId */
    public static final String atch$relationVersionId$XMLAttributeName = "relationVersionId";
    /** Attribute relationVersionId */
    public static final String atch$relationVersionId$XMLAttributeType = "CDATA";
    /** Attribute relationVersionId */
    public static final String atch$relationVersionId$XMLAtrType = "REQUIRED";

    /** Attribute propertyId */
    public static final String atch$propertyId$XMLAttributeName = "propertyId";
    /** Attribute propertyId */
    public static final String atch$propertyId$XMLAttributeType = "CDATA";
    /** Attribute propertyId */
    public static final String atch$propertyId$XMLAtrType = "REQUIRED";

    /** Attribute refType */
    public static final String atch$refType$XMLAttributeName = "refType";
    /** Attribute refType */
    public static final String atch$refType$XMLAttributeType = "CDATA";
    /** Attribute refType */
    public static final String atch$refType$XMLAtrType = "REQUIRED";

    /** Attribute OAtype */
    public static final String atch$OAtype$XMLAttributeName = "OAtype";
    /** Attribute OAtype */
    public static final String atch$OAtype$XMLAttributeType = "CDATA";
    /** Attribute OAtype */
    public static final String atch$OAtype$XMLAtrType = "REQUIRED";

    /** Attribute redoMode */
    public static final String atch$redoMode$XMLAttributeName = "redoMode";
    /** Attribute redoMode */
    public static final String atch$redoMode$XMLAttributeType = "CDATA";
    /** Attribute redoMode */
    public static final String atch$redoMode$XMLAtrType = "REQUIRED";

    /** Attribute amendMode */
    public static final String atch$amendMode$XMLAttributeName = "amendMode";
    /** Attribute amendMode */
    public static final String atch$amendMode$XMLAttributeType = "CDATA";
    /** Attribute amendMode */
    public static final String atch$amendMode$XMLAtrType = "REQUIRED";


    /** Element dispXml */
    public static final String atch$dispXml$XMLElementName = "dispXml";

    // static constants
    public static final String atch$OpiItemDisplayProp$XMLElementName = "propertyDisplay";
    /**
     * The DOCTYPE root is the same "service" name that expandChildren passes literally to
     * OpiUtil.getDTDReference.
     */
    public static final String atch$OpiItemDisplayProp$DOCTYPE = "service";

    /**
     * These CN constants hold the same strings as the XMLAttributeName constants above, but the CN
     * constants are the keys that getAttributes and putAttribute actually use, so renaming an
     * attribute means changing both sets.
     */
    public static final String relationIdCN = "relationId";
    public static final String relationVersionIdCN = "relationVersionId";
    public static final String propertyIdCN = "propertyId";
    public static final String refTypeCN = "refType";
    public static final String OAtypeCN = "OAtype";
    public static final String redoModeCN = "redoMode";
    public static final String amendModeCN = "amendMode";


    // variable declarations
    public String relationId;
    /**
     * The fields are public, so callers can read or write them directly as well as through the
     * getters and setters; getAttributes reads them only through the getters.
     */
    public String relationVersionId;
    public String propertyId;
    public String refType;
    public String OAtype;
    public String redoMode;
    public String amendMode;
    /**
     * Set either by putElement while parsing or by expandChildren from a catalog display property.
     */
    public OpiDispXml dispXml;




    // getGrammar()

    public Grammar getGrammar()
            throws mellano.epi.xml.IllegalValueException {
        // Uses the response grammar, as OpiItemDisplayPropSet does, so this element is handled as
        // part of a response document.
        return OpiResponseGrammar.create();
    }

    // getAttributes()
    public Map getAttributes() throws mellano.epi.xml.IllegalValueException {
        // Builds on the superclass map, so inherited attributes stay and an entry with the same
        // key is overwritten.
        Map attList = super.getAttributes();
        // An attribute that XmlString.isNull flags is left out entirely, so an unset value is not
        // written even though its constants mark it REQUIRED.
        if (!mellano.epi.xml.internal.datatypes.XmlString
                .isNull(getrelationId())) {
            attList.put(
                    relationIdCN,
                    new mellano.epi.xml.NameValuePair(relationIdCN,
                            getrelationId()));
        }
        if (!mellano.epi.xml.internal.datatypes.XmlString
                .isNull(getrelationVersionId())) {
            attList.put(
                    relationVersionIdCN,
                    new mellano.epi.xml.NameValuePair(
                            relationVersionIdCN,
                            getrelationVersionId()));
        }
        if (!mellano.epi.xml.internal.datatypes.XmlString
                .isNull(getpropertyId())) {
            attList.put(
                    propertyIdCN,
                    new mellano.epi.xml.NameValuePair(propertyIdCN,
                            getpropertyId()));
        }
        if (!mellano.epi.xml.internal.datatypes.XmlString
                .isNull(getrefType())) {
            attList.put(refTypeCN, new mellano.epi.xml.NameValuePair(
                    refTypeCN, getrefType()));
        }
        if (!mellano.epi.xml.internal.datatypes.XmlString
                .isNull(getOAtype())) {
            attList.put(OAtypeCN, new mellano.epi.xml.NameValuePair(
                    OAtypeCN, getOAtype()));
        }
        if (!mellano.epi.xml.internal.datatypes.XmlString
                .isNull(getredoMode())) {
            attList.put(redoModeCN,
                    new mellano.epi.xml.NameValuePair(redoModeCN,
                            getredoMode()));
        }
        if (!mellano.epi.xml.internal.datatypes.XmlString
                .isNull(getamendMode())) {
            attList.put(amendModeCN,
                    new mellano.epi.xml.NameValuePair(amendModeCN,
                            getamendMode()));
        }
        // Returns the same map object that super.getAttributes() supplied, with this class's
        // entries added.
        return attList;
    }

    // putAttribute ( attribute )

    public boolean putAttribute(mellano.epi.xml.NameValuePair attribute)
            throws mellano.epi.xml.IllegalValueException {
        // The superclass gets first claim on every attribute, so a name it accepts never reaches
        // the setters below.
        if (super.putAttribute(attribute))
            return true;
        else if (attribute.getName().equals(relationIdCN)) {
            // Stores the text form of the pair, from toString(), rather than its raw value object.
            setrelationId(attribute.toString());
            return true;
        } else if (attribute.getName().equals(relationVersionIdCN)) {
            setrelationVersionId(attribute.toString());
            return true;
        } else if (attribute.getName().equals(propertyIdCN)) {
            setpropertyId(attribute.toString());
            return true;
        } else if (attribute.getName().equals(refTypeCN)) {
            setrefType(attribute.toString());
            return true;
        } else if (attribute.getName().equals(OAtypeCN)) {
            setOAtype(attribute.toString());
            return true;
        } else if (attribute.getName().equals(redoModeCN)) {
            setredoMode(attribute.toString());
            return true;
        } else if (attribute.getName().equals(amendModeCN)) {
            setamendMode(attribute.toString());
            return true;
        } else
            return false;
    }


    // getElements()
    public Map getElements() throws mellano.epi.xml.IllegalValueException {
        Map elmMap = super.getElements();
        // The dispXml entry is written only when the child is set; a null child produces no
        // element.
        if (getdispXml() != null) {
            elmMap.put(
                    atch$dispXml$XMLElementName,
                    new mellano.epi.xml.NameValuePair(
                            atch$dispXml$XMLElementName, getdispXml()));
        }
        return elmMap;
    }

    // putElement ( element )

    public boolean putElement(mellano.epi.xml.NameValuePair element)
            throws mellano.epi.xml.IllegalValueException {
        if (super.putElement(element))
            return true;
        else if (element.getName()
                .equals(atch$dispXml$XMLElementName)) {
            // The value is cast to OpiDispXml, so a parsed value of any other type throws a
            // ClassCastException out of putElement.
            setdispXml((OpiDispXml)element.getValue());
            return true;
        } else
            return false;
    }

    /**
     * True as soon as either map is non-empty, which counts entries from the superclass too; any
     * exception while building the maps is reported as no data.
     */
    public boolean hasData() {
        boolean hasData = false;
        try {
            if (getElements().size() > 0 || getAttributes().size() > 0)
                hasData = true;
        } catch (Exception e) {
            hasData = false;
        }
        return hasData;
    }



    /** Property relationId */
    public String getrelationId() {
        return relationId;
    }

    /** set property relationId */
    public void setrelationId(String val) {
        relationId = val;
    }

	

    /** Property relationVersionId */
    public String getrelationVersionId() {
        return relationVersionId;
    }

    /** set property relationVersionId */
    public void setrelationVersionId(String val) {
        relationVersionId = val;
    }

	

    /** Property propertyId */
    public String getpropertyId() {
        return propertyId;
    }

    /** set property propertyId */
    public void setpropertyId(String val) {
        propertyId = val;
    }

	

    /** Property refType */
    public String getrefType() {
        return refType;
    }

    /** set property refType */
    public void setrefType(String val) {
        refType = val;
    }

	

    /** Property OAtype */
    public String getOAtype() {
        return OAtype;
    }

    /** set property OAtype */
    public void setOAtype(String val) {
        OAtype = val;
    }

	

    /** Property redoMode */
    public String getredoMode() {
        return redoMode;
    }

    /** set property redoMode */
    public void setredoMode(String val) {
        redoMode = val;
    }

	

    /** Property amendMode */
    public String getamendMode() {
        return amendMode;
    }

    /** set property amendMode */
    public void setamendMode(String val) {
        amendMode = val;
    }

	

    /** Property dispXml */
    public OpiDispXml getdispXml() {
        return dispXml;
    }

    /** set property dispXml */
    public void setdispXml(OpiDispXml val) {
        dispXml = val;
    }

	
	// expandChildren
	protected ErrorCode expandChildren( Object obj ){
		// Replaces dispXml with a child parsed from the display-info markup of a
		// PcItemDisplayProp.
		try{
                    mellano.epi.xml.internal.XmlElementCls data=null;
                String requestXML = null;
                String fileName=null;
                // A null input fails at once, before any service info is looked up.
                if (obj==null)
                   return ErrorCode.errorCN;
                // The response file of the getPropertyDetails operation decides which DTD
                // reference heads the generated document.
                OpiServiceInfo info = OpiServiceInfo.getInfo(OpiProductCatalogService.class.getName()+"::getPropertyDetails");
                fileName=info.getfiles().getresponse();
                requestXML = OpiUtil.getDTDReference("service" ,fileName);
                // The display-info string is joined in as raw markup between the dispXml tags, so
                // it must already be well-formed XML for the parse to succeed.
                requestXML = requestXML + "<dispXml> ";
                requestXML = requestXML + ((PcItemDisplayProp)obj).getDisplayInfoXml();
                requestXML = requestXML +" </dispXml>";
                // The document is parsed in the response direction, using the same service info
                // that supplied the DTD file name.
                data = OpiUtil.processXMLString(requestXML,
                                                info,Direction.responseCN,false);
                // The parent link is set before addChild, so the new child already points back to
                // this element when it joins the child list.
                if (data!=null){
                 setdispXml((OpiDispXml)data);
                 getdispXml().setparent(this);
                 addChild(this.getdispXml());
                 return ErrorCode.successCN;
                }
                
 		// A null parse result fails without pushing a message, unlike the exception path.
 		return ErrorCode.errorCN;
		}catch(Exception e){
			// Any exception, including a ClassCastException when obj is not a PcItemDisplayProp,
			// becomes message 3009 on the session stack and an error code.
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
}
