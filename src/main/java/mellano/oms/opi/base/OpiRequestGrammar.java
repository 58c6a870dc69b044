/*
 * Builds the single grammar for the request XML and registers it with the grammar manager. It
 * binds the element names service, request, session and header to their Opi classes, then sets how
 * they nest: service may hold a header, and header may hold a session and a request. The request
 * element takes six implied string attributes and session takes an implied ID. Callers get the
 * grammar through create(), which builds it on the first call and returns the same object after
 * that.
 */
package mellano.oms.opi.base;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerCls;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.XmlGrammarManager;
import mellano.epi.xml.XmlGrammarManagerFactory;
import mellano.epi.xml.internal.AttributeType;
import mellano.epi.xml.internal.ContentSimple;
import mellano.epi.xml.internal.GrammarAttributeCls;
import mellano.epi.xml.internal.GrammarElement;
import mellano.epi.xml.internal.GrammarType;
import mellano.epi.xml.internal.SimpleType;
import mellano.epi.xml.internal.datatypes.XmlString;

/**
 * This class contains the grammar definition for the input XML.
 */


public final class OpiRequestGrammar
    extends Grammar {

    private static final Log log = LogManagerCls.findLog(OpiRequestGrammar.class);

    // name of logical character data content also known as a leaf
    public static final String PCDATACN = "PCDATA";
    // name of XML service element   
    public static final String serviceCN = "service";
    // name of XML request element   
    public static final String requestCN = "request";
    // name of XML session element   
    public static final String sessionCN = "session";
    // name of XML header element   
    public static final String headerCN = "header";

    // declare actual instance of this singleton
    private static OpiRequestGrammar theOne = null;

    /**
     * 
     * Protected class Construction
     * Only Used By Internally By This Class
     *
     */
    protected OpiRequestGrammar()
        throws IllegalValueException {
        super( "OpiRequest" , GrammarType.DtdCN);
        this.setLocation("file:/home/devuser/o/suite/bb/generic/v40_0/mellano/oms/opi/xml/inc/opi_request.dtd");
        XmlGrammarManager gm = XmlGrammarManagerFactory.get();
        // The grammar is handed to the manager before init() runs, so the manager receives this
        // instance while it still has no elements.
        gm.add(this);
        init();
    }

    
    /**
     * Synchronized so that two threads calling this for the first time cannot each build a
     * grammar; each construction also adds itself to the manager.
     */
    public synchronized static OpiRequestGrammar create() 
        throws IllegalValueException {
        if (null == theOne ){
            theOne = new OpiRequestGrammar();
        }
        return theOne;
    }

    /**
     * 
     * Initialize grammar
     *
     */
    private void init() 
        throws IllegalValueException{
        // Element creation has to come first, because every reg method looks its element up by
        // name with findElement and would have nothing to find otherwise.
        createElements1();
        regOpiService();
        regOpiRequest();
        regOpiSession();
        regOpiHeader();
    }

    private void createElements1() throws IllegalValueException {
        GrammarElement elem = null;
        elem = new GrammarElement(serviceCN , OpiService.class);
        this.add(elem);
        elem = new GrammarElement(requestCN , OpiRequest.class);
        this.add(elem);
        elem = new GrammarElement(sessionCN , OpiSession.class);
        this.add(elem);
        elem = new GrammarElement(headerCN , OpiHeader.class);
        this.add(elem);
    }


    /**
     * 
     * Define grammar element
     *
     */
    private void regOpiService()
         {
        GrammarElement elem = this.findElement(serviceCN);
        // The numbers 0 and 1 appear to bound how many times the header may occur inside service,
        // so it is optional and appears at most once.
        elem.add(new ContentSimple(findElement(headerCN),0,1,elem));
    }

    /**
     * 
     * Define grammar element
     *
     */
    private void regOpiRequest()
         {
        GrammarElement elem = this.findElement(requestCN);
        SimpleType type = null;
        GrammarAttributeCls atr = null;
        type = new XmlString();
        // Attribute names come from OpiRequest's constants, the same keys its getAttributes and
        // putAttribute use, so a rename there carries over here.
        atr = new GrammarAttributeCls(OpiRequest.IDCN, type, AttributeType.impliedCN, elem);
        elem.add(atr);
        type = new XmlString();
        atr = new GrammarAttributeCls(OpiRequest.currentDatetimeCN, type, AttributeType.impliedCN, elem);
        elem.add(atr);
        type = new XmlString();
        atr = new GrammarAttributeCls(OpiRequest.datetimeCN, type, AttributeType.impliedCN, elem);
        elem.add(atr);
        type = new XmlString();
        atr = new GrammarAttributeCls(OpiRequest.languageCN, type, AttributeType.impliedCN, elem);
        elem.add(atr);
        type = new XmlString();
        atr = new GrammarAttributeCls(OpiRequest.applicationIdCN, type, AttributeType.impliedCN, elem);
        elem.add(atr);
        type = new XmlString();
        atr = new GrammarAttributeCls(OpiRequest.reportNameCN, type, AttributeType.impliedCN, elem);
        elem.add(atr);
    }

    /**
     * 
     * Define grammar element
     *
     */
    private void regOpiSession()
         {
        GrammarElement elem = this.findElement(sessionCN);
        SimpleType type = null;
        GrammarAttributeCls atr = null;
        type = new XmlString();
        // The session ID is named with a literal rather than a constant, so it must be kept in
        // step with OpiSession by hand.
        atr = new GrammarAttributeCls("ID", type, AttributeType.impliedCN, elem);
        elem.add(atr);
    }

    /**
     * 
     * Define grammar element
     *
     */
    private void regOpiHeader()
         {
        GrammarElement elem = this.findElement(headerCN);
        // Session is added before request, so the header's content lists them in that order, each
        // optional.
        elem.add(new ContentSimple(findElement(sessionCN),0,1,elem));
        elem.add(new ContentSimple(findElement(requestCN),0,1,elem));
    }

}
