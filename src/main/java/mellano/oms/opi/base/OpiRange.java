package mellano.oms.opi.base;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.datatypes.XmlString;
import mellano.oms.infra.GuiValidValue;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;

import java.util.Map;

/**
 * OpiRange XML element
 * 
 *  min 
 * 
 *  max 
 * 
 */
public class OpiRange
    extends OpiXmlData {

    /**
     * XML attribute min definition
     */
    public static final String atch$min$XMLAttributeName = "min";
    public static final String atch$min$XMLAttributeType = "CDATA";

    /**
     * XML attribute max definition
     */
    public static final String atch$max$XMLAttributeName = "max";
    public static final String atch$max$XMLAttributeType = "CDATA";

    public static final String atch$OpiRange$XMLElementName = "range";
    public static final String atch$OpiRange$DOCTYPE = "serviceInfo";
    public static final String atch$OpiRange$PrimaryKey = "ObjName";

    // the max attribute name
    public static final String maxCN = "max";
    // the min attribute name
    public static final String minCN = "min";

    /**
     * Create the XML Grammar to use
     */
    public Grammar getGrammar() throws IllegalValueException {
        return OpiServiceInfoGrammar.create();
    }

    /**
     * Overridden method of the superclass. Return an array of attributes
     * as a map of NameValuePair elements.
     * @return the attribute list
     */
    public Map getAttributes() throws IllegalValueException {
        Map attList = super.getAttributes();
        if (!XmlString.isNull(getmax()))
            attList.put(maxCN, new NameValuePair(maxCN, getmax()));
        if (!XmlString.isNull(getmin()))
            attList.put(minCN, new NameValuePair(minCN, getmin()));

        return attList;
    }

    /**
     * Override method for attribute setter.
     */
    public boolean putAttribute(NameValuePair pair)
        throws IllegalValueException {
        if (super.putAttribute(pair))
            return true;
        if (pair.getName().equals(maxCN)) {
            setmax(pair.toString());
            return true;
        }
        if (pair.getName().equals(minCN)) {
            setmin(pair.toString());
            return true;
        }
        return false;
    }

    /**
     * Overridden method of the superclass. Return an array of elements 
     * as a map of NameValuePair elements.
     * @return the elements list
     */
    public Map getElements() throws IllegalValueException {
        return super.getElements();
    }

    /**
     * Override method for element setter.
     */
    public boolean putElement(NameValuePair pair) throws IllegalValueException {
        if (super.putElement(pair))
            return true;
        return false;
    }

    /**
     * Is data assign to this object
     */
    public boolean hasData() {
        try {
            if (getElements().size() > 0 || getAttributes().size() > 0)
                return true;
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /*----------------------------------------------------------------------*
     * Attribute maxCN
     *----------------------------------------------------------------------*/

    private String max = null;

    /**
     * 
     * Getter for max
     * @return the max data value
     */
    public String getmax() {
        return max;
    }

    /**
     * 
     * Setter for max
     * @param _data The value of the max attribute
     */
    public void setmax(String _data) {
        max = _data;
    }

    /*----------------------------------------------------------------------*
     * Attribute minCN
     *----------------------------------------------------------------------*/

    private String min = null;

    /**
     * 
     * Getter for min
     * @return the min data value
     */
    public String getmin() {
        return min;
    }

    /**
     * 
     * Setter for min
     * @param _data The value of the min attribute
     */
    public void setmin(String _data) {
        min = _data;
    }

    /*----------------------------------------------------------------------*
     * Custom methods
     ----------------------------------------------------------------------*/

    private double minVal = mellano.epi.util.UnknownValue.unknownDoubleCN;
    private double maxVal = mellano.epi.util.UnknownValue.unknownDoubleCN;


    /**
     * 
     * @return minVal 
     */
    protected double getminVal() {
        return minVal;
    }

    /**
     * Setter for minVal
     * @modifies minVal
     * @param double val 
     */
    protected void setminVal(double val) {
        minVal = val;
    }

    /**
     * 
     * @return maxVal 
     */
    protected double getmaxVal() {
        return maxVal;
    }

    /**
     * Setter for maxVal
     * @modifies maxVal
     * @param double val 
     */
    protected void setmaxVal(double val) {
        maxVal = val;
    }

    /**
     * returns an OpiRange object that corresponds to the GUIValidValue
     * creates this object
     */
    public static OpiRange New(GuiValidValue guiVV) {
        try {
            OpiRange range = new OpiRange();
            if (!Uti.unknown(guiVV.getmin())) {
                range.setmin(Utils.strCast(guiVV.getmin()));
                range.setminVal(guiVV.getmin());
            }
            if (!Uti.unknown(guiVV.getmax())) {
                range.setmax(Utils.strCast(guiVV.getmax()));
                range.setmaxVal(guiVV.getmax());
            }
            return range;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /*
     * returns true iff this range includes val
     * @param val double
     */
    public boolean inRange(double val) {
        try {
            if (!Uti.unknown(getminVal()) && !Uti.unknown(getmaxVal()) &&
                (val < getminVal() || val > getmaxVal()))
                return false;
            if (!Uti.unknown(getminVal()) && val < getminVal())
                return false;
            if (!Uti.unknown(getmaxVal()) && val > getmaxVal())
                return false;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
        return true;
    }

    /**
     * Describes the range in readable form
     */
    public String toString() {
        // empty string if min and max are not defined
        try {
            if (getmin() != null && getmax() != null)
                return getmin() + " to " + getmax();
            if (getmin() != null)
                return "minimum " + getmin();
            if (getmax() != null)
                return "maximum " + getmax();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
        return "";
    }


}
