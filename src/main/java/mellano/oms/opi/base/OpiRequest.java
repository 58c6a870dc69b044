package mellano.oms.opi.base;

import mellano.epi.session.EpiSessionContext;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.params.StringHolder;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.format.XmlDateFormat;
import mellano.epi.xml.internal.datatypes.XmlString;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ExternalSystemTypeTP;
import mellano.oms.infra.domains.LanguageCodeTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.pc.Queryagent;
import mellano.oms.pc.ReportsSource;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * OpiRequest XML element
 * 
 *  language code for the current session 
 * 
 *  identifies external client request
 * 
 *  essential information required to call a specific service
 * 
 *  identifies the external client requested report 
 * 
 */
public class OpiRequest
    extends OpiXmlData {

    /**
     * XML attribute ID definition
     */
    public static final String atch$ID$XMLAttributeName = "ID";
    public static final String atch$ID$XMLAttributeType = "CDATA";

    /**
     * XML attribute reportName definition
     */
    public static final String atch$reportName$XMLAttributeName = "reportName";
    public static final String atch$reportName$XMLAttributeType = "CDATA";

    /**
     * XML attribute applicationId definition
     */
    public static final String atch$applicationId$XMLAttributeName = "applicationId";
    public static final String atch$applicationId$XMLAttributeType = "CDATA";

    /**
     * XML attribute language definition
     */
    public static final String atch$language$XMLAttributeName = "language";
    public static final String atch$language$XMLAttributeType = "CDATA";

    /**
     * XML attribute datetime definition
     */
    public static final String atch$datetime$XMLAttributeName = "datetime";
    public static final String atch$datetime$XMLAttributeType = "CDATA";

    /**
     * XML attribute currentDatetime definition
     */
    public static final String atch$currentDatetime$XMLAttributeName = "currentDatetime";
    public static final String atch$currentDatetime$XMLAttributeType = "CDATA";

    public static final String atch$OpiRequest$XMLElementName = "request";
    public static final String atch$OpiRequest$DOCTYPE = "service";

    // the ID attribute name
    public static final String IDCN = "ID";
    // the currentDatetime attribute name
    public static final String currentDatetimeCN = "currentDatetime";
    // the datetime attribute name
    public static final String datetimeCN = "datetime";
    // the language attribute name
    public static final String languageCN = "language";
    // the applicationId attribute name
    public static final String applicationIdCN = "applicationId";
    // the reportName attribute name
    public static final String reportNameCN = "reportName";

    /**
     * Create the XML Grammar to use
     */
    public Grammar getGrammar() throws IllegalValueException {
        return OpiRequestGrammar.create();
    }

    /**
     * Overridden method of the superclass. Return an array of attributes
     * as a map of NameValuePair elements.
     * @return the attribute list
     */
    public Map getAttributes() throws IllegalValueException {
        Map attList = super.getAttributes();
        if (!XmlString.isNull(getID()))
            attList.put(IDCN, new NameValuePair(IDCN, getID()));
        if (!XmlString.isNull(getcurrentDatetime()))
            attList.put(currentDatetimeCN, new NameValuePair(currentDatetimeCN, getcurrentDatetime()));
        if (!XmlString.isNull(getdatetime()))
            attList.put(datetimeCN, new NameValuePair(datetimeCN, getdatetime()));
        if (!XmlString.isNull(getlanguage()))
            attList.put(languageCN, new NameValuePair(languageCN, getlanguage()));
        if (!XmlString.isNull(getapplicationId()))
            attList.put(applicationIdCN, new NameValuePair(applicationIdCN, getapplicationId()));
        if (!XmlString.isNull(getreportName()))
            attList.put(reportNameCN, new NameValuePair(reportNameCN, getreportName()));

        return attList;
    }

    /**
     * Override method for attribute setter.
     */
    public boolean putAttribute(NameValuePair pair)
        throws IllegalValueException {
        if (super.putAttribute(pair))
            return true;
        if (pair.getName().equals(IDCN)) {
            setID(pair.toString());
            return true;
        }
        if (pair.getName().equals(currentDatetimeCN)) {
            setcurrentDatetime(pair.toString());
            return true;
        }
        if (pair.getName().equals(datetimeCN)) {
            setdatetime(pair.toString());
            return true;
        }
        if (pair.getName().equals(languageCN)) {
            setlanguage(pair.toString());
            return true;
        }
        if (pair.getName().equals(applicationIdCN)) {
            setapplicationId(pair.toString());
            return true;
        }
        if (pair.getName().equals(reportNameCN)) {
            setreportName(pair.toString());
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
     * Attribute IDCN
     *----------------------------------------------------------------------*/

    private String ID = null;

    /**
     * 
     * Getter for ID
     * @return the ID data value
     */
    public String getID() {
        return ID;
    }

    /**
     * 
     * Setter for ID
     * @param _data The value of the ID attribute
     */
    public void setID(String _data) {
        ID = _data;
    }

    /*----------------------------------------------------------------------*
     * Attribute currentDatetimeCN
     *----------------------------------------------------------------------*/

    private String currentDatetime = null;

    /**
     * 
     * Getter for currentDatetime
     * @return the currentDatetime data value
     */
    public String getcurrentDatetime() {
        return currentDatetime;
    }

    /**
     * 
     * Setter for currentDatetime
     * @param _data The value of the currentDatetime attribute
     */
    public void setcurrentDatetime(String _data) {
        currentDatetime = _data;
    }

    /*----------------------------------------------------------------------*
     * Attribute datetimeCN
     *----------------------------------------------------------------------*/

    private String datetime = null;

    /**
     * 
     * Getter for datetime
     * @return the datetime data value
     */
    public String getdatetime() {
        return datetime;
    }

    /**
     * 
     * Setter for datetime
     * @param _data The value of the datetime attribute
     */
    public void setdatetime(String _data) {
        datetime = _data;
    }

    /*----------------------------------------------------------------------*
     * Attribute languageCN
     *----------------------------------------------------------------------*/

    private String language = null;

    /**
     * 
     * Getter for language
     * @return the language data value
     */
    public String getlanguage() {
        return language;
    }

    /**
     * 
     * Setter for language
     * @param _data The value of the language attribute
     */
    public void setlanguage(String _data) {
        language = _data;
    }

    /*----------------------------------------------------------------------*
     * Attribute applicationIdCN
     *----------------------------------------------------------------------*/

    private String applicationId = null;

    /**
     * 
     * Getter for applicationId
     * @return the applicationId data value
     */
    public String getapplicationId() {
        return applicationId;
    }

    /**
     * 
     * Setter for applicationId
     * @param _data The value of the applicationId attribute
     */
    public void setapplicationId(String _data) {
        applicationId = _data;
    }

    /*----------------------------------------------------------------------*
     * Attribute reportNameCN
     *----------------------------------------------------------------------*/

    private String reportName = null;

    /**
     * 
     * Getter for reportName
     * @return the reportName data value
     */
    public String getreportName() {
        return reportName;
    }

    /**
     * 
     * Setter for reportName
     * @param _data The value of the reportName attribute
     */
    public void setreportName(String _data) {
        reportName = _data;
    }

    /*----------------------------------------------------------------------*
     * Custom methods
     ----------------------------------------------------------------------*/

    // the default language is stored here 
    private LanguageCodeTP.LanguageCode defaultLanguage;

    /**
     * 
     * @return defaultLanguage 
     */
    protected LanguageCodeTP.LanguageCode getdefaultLanguage() {
        return defaultLanguage;
    }

    /**
     * Setter for defaultLanguage
     * @modifies defaultLanguage
     * @param LanguageCode val 
     */
    protected void setdefaultLanguage(LanguageCodeTP.LanguageCode val) {
        defaultLanguage = val;
    }

    /**
     * returns an ErrorCode.errorCN or ErrorCode.successCN
     * Sets the session language and, when a report is requested,
     * the path of its XSL file
     * @param session IlSession
     * @param o_xslPath out parameter with the XSL path
     */
    public ErrorCode init(IlSession session, StringHolder o_xslPath)
                   {
        try {
            if (setSessionLanguage(session) != ErrorCode.successCN)
                return ErrorCode.errorCN;
            if (getreportName() == null)
                return ErrorCode.successCN;
            return setXSLFilePath(session, o_xslPath);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * completes the output XML and restores the session language
     * @param session IlSession
     */
    public void complete(IlSession session)
                   {
        try {
            this.addCurrentDatetime();
            resetSessionLanguage(session);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ;
        }
    }

    /**
     * returns an ErrorCode.errorCN or ErrorCode.successCN
     * Sets the path of the XSL file
     * @param o_xslPath out parameter with the XSL path
     * @param session IlSession
     */
    private ErrorCode setXSLFilePath(IlSession session, 
                        StringHolder o_xslPath) {
        try {
            LanguageCodeTP.LanguageCode language = session.getLanguageCodeVal();
            String path = null;
            Locale locale = EpiSessionContext.getCurrentSession().getLocale();
            List reports = 
                    Queryagent.getReportsByParam(getreportName(), 
                                                 "XSL", 
                                                 (LanguageTP.Language) LanguageTP.def.findByDecodeOrCode(locale, 
                                                                                                         language.toString()), 
                                                                                                         (ExternalSystemTypeTP.ExternalSystemType) 
                                                                                                         ExternalSystemTypeTP.def.findByDecodeOrCode(locale, 
                                                                                                                                                     getapplicationId()));
            if (!reports.isEmpty()) {
                path = ((ReportsSource) reports.get(0)).getSourcePathVal();
                if (path != null) {
                    o_xslPath.value = Utils.strCast(path);
                    return ErrorCode.successCN;
                }
            }

            //Report not found
            session.getMESSAGE_STACKVal().push(584, 
                                               EpiCollections.singletonTypedList(String.class, 
                                                                                 getreportName()), 
                                                                                 null, 
                                               null, 
                                               null, 
                                               null, 0);
            return ErrorCode.errorCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Adds the current time to the XML
     * as the currentDatetime attribute
     */
    private void addCurrentDatetime() {
        try {

            this.setcurrentDatetime(dateFormatter.encode(DateTime.getDate()));

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * returns an ErrorCode.errorCN or ErrorCode.successCN
     * Sets the language
     * gets the language from the XML file, if exists.
     * @param IlSession session
     */
    private ErrorCode setSessionLanguage(IlSession session) {
        try {
            if (this.getlanguage() != null) {
                this.setdefaultLanguage(session.getLanguageCodeVal());
                return OpiSession.setLanguageForSession(session, 
                                                        this.getlanguage());
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Resets the language to the default language
     * @param session IlSession
     */
    private void resetSessionLanguage(IlSession session) {
        try {
            if (this.getdefaultLanguage() != null)
                session.setLanguageCodeVal(this.getdefaultLanguage());
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }


    private static XmlDateFormat dateFormatter = new XmlDateFormat();
}
