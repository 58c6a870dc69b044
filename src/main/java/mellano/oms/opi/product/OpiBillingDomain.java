/*
 * Models one billing domain as an XML element with six string attributes (ID, Name, dataType, Min,
 * Max, mappedDomainName) and an optional billingValidValues child. putAttribute and putElement
 * fill the fields while a document is read. getAttributes and getElements read them back for
 * writing, and each of these defers to the base class first. getObjectsForBillingValidValues is
 * separate from that path: it reads valid values from a BillingDomain object and, on failure,
 * records a session message and returns an empty set.
 */
package mellano.oms.opi.product;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.pc.BillingDomain;
import mellano.oms.pc.BillingDomainVV;

public class OpiBillingDomain extends OpiElement {

    /* General Declarations */
    public static final String atch$ID$XMLAttributeName = "ID";
    /**
     * Each attribute is described by three constants: its XML name, its DTD attribute type (CDATA,
     * plain character data), and whether the DTD marks it REQUIRED or IMPLIED (optional).
     */
    public static final String atch$ID$XMLAttributeType = "CDATA";
    public static final String atch$ID$XMLAtrType = "IMPLIED";

    public static final String atch$Name$XMLAttributeName = "Name";
    public static final String atch$Name$XMLAttributeType = "CDATA";
    public static final String atch$Name$XMLAtrType = "REQUIRED";

    public static final String atch$dataType$XMLAttributeName = "dataType";
    public static final String atch$dataType$XMLAttributeType = "CDATA";
    public static final String atch$dataType$XMLAtrType = "REQUIRED";

    public static final String atch$Min$XMLAttributeName = "Min";
    public static final String atch$Min$XMLAttributeType = "CDATA";
    public static final String atch$Min$XMLAtrType = "IMPLIED";

    public static final String atch$Max$XMLAttributeName = "Max";
    public static final String atch$Max$XMLAttributeType = "CDATA";
    public static final String atch$Max$XMLAtrType = "IMPLIED";

    public static final String atch$mappedDomainName$XMLAttributeName = "mappedDomainName";
    public static final String atch$mappedDomainName$XMLAttributeType = "CDATA";
    public static final String atch$mappedDomainName$XMLAtrType = "IMPLIED";

    public static final String atch$billingValidValues$XMLElementName = "billingValidValues";
    public static final String atch$OpiBillingDomain$XMLElementName = "billingDomain";
    public static final String atch$OpiBillingDomain$DOCTYPE = "service";


    /* Attributes Constant Names*/
    public static final String IDCN = "ID";
    /**
     * Key names for the attributes, matching the strings used in getAttributes and putAttribute.
     */
    public static final String NameCN = "Name";
    public static final String dataTypeCN = "dataType";
    public static final String MinCN = "Min";
    public static final String MaxCN = "Max";
    public static final String mappedDomainNameCN = "mappedDomainName";


    public Grammar getGrammar() throws IllegalValueException {
        return OpiResponseGrammar.create();
    } /* getGrammar */

    /* Attributes */
    public java.util.Map getAttributes() throws IllegalValueException {
        java.util.Map attList = super.getAttributes();
        // All six attributes are added on every call, even while a field is still null. The map
        // therefore always carries these keys alongside whatever the base class put there.
        attList.put("ID", new NameValuePair("ID", getID()));
        attList.put("Name", new NameValuePair("Name", getName()));
        attList.put("dataType", new NameValuePair("dataType", getdataType()));
        attList.put("Min", new NameValuePair("Min", getMin()));
        attList.put("Max", new NameValuePair("Max", getMax()));
        attList.put("mappedDomainName", new NameValuePair("mappedDomainName", getmappedDomainName()));
        return attList;
    } /* getAttributes */

    public boolean putAttribute(NameValuePair pair)
            throws IllegalValueException {
        // Pairs the base class accepts never reach the setters below. For each matching name, the
        // pair's toString() result is stored. An unknown name returns false so the caller can
        // treat the pair as unhandled.
        if (super.putAttribute(pair)) return true;
        if (pair.getName().equals("ID")) {
            setID(pair.toString());
            return true;
        }
        if (pair.getName().equals("Name")) {
            setName(pair.toString());
            return true;
        }
        if (pair.getName().equals("dataType")) {
            setdataType(pair.toString());
            return true;
        }
        if (pair.getName().equals("Min")) {
            setMin(pair.toString());
            return true;
        }
        if (pair.getName().equals("Max")) {
            setMax(pair.toString());
            return true;
        }
        if (pair.getName().equals("mappedDomainName")) {
            setmappedDomainName(pair.toString());
            return true;
        }
        return false;
    } /* putAttribute */


    /* elements */
    public java.util.Map getElements() throws IllegalValueException {
        java.util.Map elmMap = super.getElements();
        // The child is emitted only once it is set; a null billingValidValues leaves the map as
        // the base class built it.
        if (getbillingValidValues() != null) {
            elmMap.put("billingValidValues", new NameValuePair("billingValidValues", getbillingValidValues()));
        }
        return elmMap;
    } /* getElements */

    public boolean putElement(NameValuePair pair)
            throws IllegalValueException {
        if (super.putElement(pair)) return true;
        if (pair.getName().equals("billingValidValues")) {
            // A billingValidValues pair whose value is not an OpiBillingValidValues throws
            // ClassCastException. A second such pair replaces the first, since only one child is
            // kept.
            setbillingValidValues((OpiBillingValidValues) pair.getValue());
            return true;
        }
        return false;
    } /* putElement */

    public boolean hasData() {
        try {
            // Because getAttributes always adds six keys, this returns true whenever both maps can
            // be built. It returns false only when building one throws, and that exception is
            // swallowed.
            if (getElements().size() > 0 || getAttributes().size() > 0) return true;
            else return false;
        }
        catch (Exception e) {
            return false;
        }
    } /* hasData */

    /**
     * 0-1 dependencies
     */
    OpiBillingValidValues billingValidValues = null;

    /**
     * The backing field is package-private, unlike the attribute fields, so classes in the same
     * package can also read or assign it without this accessor.
     */
    public OpiBillingValidValues getbillingValidValues() {
        return billingValidValues;
    } /* getbillingValidValues */

    public void setbillingValidValues(OpiBillingValidValues billValidValues) {
        this.billingValidValues = billValidValues;
    } /* setbillingValidValues */


    /**
     * 1-1 Attributes
     */
    private String ID = null;

    /**
     * The attribute fields start null and hold strings exactly as given. Nothing here checks the
     * REQUIRED ones or parses Min and Max as numbers.
     */
    public String getID() {
        return ID;
    } /* getID */

    public void setID(String _data) {
        this.ID = _data;
    } /* setID */

    private String Name = null;

    public String getName() {
        return Name;
    } /* getName */

    public void setName(String _data) {
        this.Name = _data;
    } /* setName */

    private String dataType = null;

    public String getdataType() {
        return dataType;
    } /* getdataType */

    public void setdataType(String _data) {
        this.dataType = _data;
    } /* setdataType */

    private String Min = null;

    public String getMin() {
        return Min;
    } /* getMin */

    public void setMin(String _data) {
        this.Min = _data;
    } /* setMin */

    private String Max = null;

    public String getMax() {
        return Max;
    } /* getMax */

    public void setMax(String _data) {
        this.Max = _data;
    } /* setMax */

    private String mappedDomainName = null;

    public String getmappedDomainName() {
        return mappedDomainName;
    } /* getmappedDomainName */

    public void setmappedDomainName(String _data) {
        this.mappedDomainName = _data;
    } /* setmappedDomainName */

    /**
     * Returns the billing domain valid values of the given BillingDomain,
     * or an empty set (with a message pushed on the session) if that fails.
     */
    public ListSet getObjectsForBillingValidValues(Object obj) {
        try {

            new TypedListSet(BillingDomainVV.class);
            BillingDomain billingDomain = null;
            // An argument that is not a BillingDomain throws ClassCastException at the cast. A
            // null argument passes the cast but fails on the next call. Both cases land in the
            // catch.
            billingDomain = (BillingDomain) obj;
            return billingDomain.getbillingDomainVVVal();
        }
        catch (Exception e) {
            // The exception is wrapped in an IlMessage with code 3009 and pushed on the current
            // session's message stack. The failure is recorded there while the caller still
            // receives a usable empty set.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    } /* getObjectsForBillingValidValues */
}
