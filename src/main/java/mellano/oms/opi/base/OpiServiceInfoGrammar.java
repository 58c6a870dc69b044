/*
 * Defines the DTD grammar for serviceInfo documents as a lazily built, process-wide singleton. The
 * constructor registers the grammar with the global grammar manager and then runs init, which
 * first binds each tag name to the class that holds its data and then adds attributes and child
 * content to those elements. The resulting rules say serviceInfo needs a name and exactly one
 * files element and may have one parameters element, which holds one or more parameter elements.
 */
package mellano.oms.opi.base;

import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.internal.AttributeType;
import mellano.epi.xml.internal.ContentSimple;
import mellano.epi.xml.internal.GrammarAttributeCls;
import mellano.epi.xml.internal.GrammarElement;
import mellano.epi.xml.internal.SimpleType;
import mellano.epi.xml.internal.datatypes.XmlString;

public final class OpiServiceInfoGrammar extends mellano.epi.xml.Grammar {
    
    private static final mellano.epi.log.Log log =
        mellano.epi.log.LogManagerCls.findLog(OpiServiceInfoGrammar.class);
    
    public static final String PCDATACN = "PCDATA";
    public static final String rangeCN = "range";
    public static final String validValueCN = "validValue";
    public static final String validValuesCN = "validValues";
    public static final String filesCN = "files";
    public static final String parametersCN = "parameters";
    public static final String parameterCN = "parameter";
    public static final String serviceInfoCN = "serviceInfo";
    
    
    /**
     * The single instance, set only inside the synchronized create.
     */
    private static OpiServiceInfoGrammar theOne = null;
    
    /**
     * Registration with the grammar manager happens before init, so the manager holds the grammar
     * while its elements are still being added.
     */
    protected OpiServiceInfoGrammar() throws IllegalValueException {
        super("opi_service_info",
               mellano.epi.xml.internal.GrammarType.DtdCN);
        setLocation("file:/home/builder/o/suite/bb/generic/v40_0/mellano/oms/opi/xml/inc/opi_service_info.dtd");
        {
        mellano.epi.xml.XmlGrammarManager gm =
            mellano.epi.xml.XmlGrammarManagerFactory.get();
        gm.add(this);
        }
        init();
    }
    
    /**
     * Synchronized so concurrent first calls build, and register with the manager, only one
     * instance.
     */
    public synchronized static OpiServiceInfoGrammar create() 
                                     throws IllegalValueException 
    {
        if (theOne == null)
        {
            theOne = new OpiServiceInfoGrammar();
        }
        return theOne;
    }
    
    /**
     * createElements1 must run first because every reg method looks up its element with
     * findElement, which needs the element to be registered already.
     */
    private void init() throws IllegalValueException {
        createElements1 ();
        regrange ();
        regvalidValue ();
        regvalidValues ();
        regfiles ();
        regparameters ();
        regparameter ();
        regserviceInfo ();
    }
    
    /**
     * Binds each tag to its data class; validValue also gets a string type as its simple content,
     * and the other elements get only a class.
     */
    private void createElements1 () throws IllegalValueException {
        GrammarElement elem;
        
        // register elements
        //
        // range
        elem = new GrammarElement(rangeCN
        ,
          OpiRange.class
        );
        add(elem);
        
        // validValue
        {
          SimpleType type = new XmlString();
        elem = new GrammarElement(validValueCN
        ,
          OpiValidValueInfo.class
         ,
          type
        );
        add(elem);
        }
        
        // validValues
        elem = new GrammarElement(validValuesCN
        ,
          OpiValidValuesInfo.class
        );
        add(elem);
        
        // files
        elem = new GrammarElement(filesCN
        ,
          OpiFilesInfo.class
        );
        add(elem);
        
        // parameters
        elem = new GrammarElement(parametersCN
        ,
          OpiParametersInfo.class
        );
        add(elem);
        
        // parameter
        elem = new GrammarElement(parameterCN
        ,
          OpiParameterInfo.class
        );
        add(elem);
        
        // serviceInfo
        elem = new GrammarElement(serviceInfoCN
        ,
          OpiServiceInfo.class
        );
        add(elem);
        
    }
    
    // regrange
    private void regrange () {
        // range takes optional string attributes max and min.
        GrammarElement elem = findElement(rangeCN);
        SimpleType type=null;
        GrammarAttributeCls atr=null;
        
        // <max>
        type = new XmlString();
        
        atr = new GrammarAttributeCls("max",type,AttributeType.impliedCN,elem);
        elem.add(atr);
        
        // <min>
        type = new XmlString();
        
        atr = new GrammarAttributeCls("min",type,AttributeType.impliedCN,elem);
        elem.add(atr);
        
    }
    
    
    // regvalidValue
    private void regvalidValue () {
        // validValue takes an optional string value attribute.
        GrammarElement elem = findElement(validValueCN);
        SimpleType type=null;
        GrammarAttributeCls atr=null;
        
        // <value>
        type = new XmlString();
        
        atr = new GrammarAttributeCls("value",type,AttributeType.impliedCN,elem);
        elem.add(atr);
        
    }
    
    
    // regvalidValues
    private void regvalidValues () {
        // Allows validValue and range children, each added with -1 as both its minimum and its
        // maximum count.
        GrammarElement elem = findElement(validValuesCN);
        
        // <validValue>
        elem.add( 
          new ContentSimple(findElement(OpiServiceInfoGrammar.validValueCN)
                            ,-1,-1,elem)
        );
        
        // <range>
        elem.add( 
          new ContentSimple(findElement(OpiServiceInfoGrammar.rangeCN)
                            ,-1,-1,elem)
        );
        
    }
    
    
    // regfiles
    private void regfiles () {
        // files needs request, response and defaultExpansion, the three paths read by
        // OpiServiceInfo for the DTDs and the default expansion.
        GrammarElement elem = findElement(filesCN);
        SimpleType type=null;
        GrammarAttributeCls atr=null;
        
        // <response>
        type = new XmlString();
        
        atr = new GrammarAttributeCls("response",type,AttributeType.requiredCN,elem);
        elem.add(atr);
        
        // <request>
        type = new XmlString();
        
        atr = new GrammarAttributeCls("request",type,AttributeType.requiredCN,elem);
        elem.add(atr);
        
        // <defaultExpansion>
        type = new XmlString();
        
        atr = new GrammarAttributeCls("defaultExpansion",type,AttributeType.requiredCN,elem);
        elem.add(atr);
        
    }
    
    
    // regparameters
    private void regparameters () {
        // The pair 1,-1 is the DTD "+" marker: at least one parameter and no upper limit.
        GrammarElement elem = findElement(parametersCN);
        
    
        // parameter+
        elem.add( 
          new ContentSimple(findElement(OpiServiceInfoGrammar.parameterCN)
                            ,1,-1,elem)
        );
        
    }
    
    
    // regparameter
    private void regparameter () {
        // parameter needs name and type attributes, and the pair 0,1 allows at most one
        // validValues child.
        GrammarElement elem = findElement(parameterCN);
        SimpleType type=null;
        GrammarAttributeCls atr=null;
        
        // <name>
        type = new XmlString();
        
        atr = new GrammarAttributeCls("name",type,AttributeType.requiredCN,elem);
        elem.add(atr);
        
        // <type>
        type = new XmlString();
        
        atr = new GrammarAttributeCls("type",type,AttributeType.requiredCN,elem);
        elem.add(atr);
        
        // <validValues?>
        elem.add( 
          new ContentSimple(findElement(OpiServiceInfoGrammar.validValuesCN)
                            ,0,1,elem)
        );
        
    }
    
    
    // regserviceInfo
    private void regserviceInfo () {
        // serviceInfo needs a name; 1,1 asks for exactly one files child and 0,1 for an optional
        // parameters child.
        GrammarElement elem = findElement(serviceInfoCN);
        SimpleType type=null;
        GrammarAttributeCls atr=null;
        
        // <name>
        type = new XmlString();
        
        atr = new GrammarAttributeCls("name",type,AttributeType.requiredCN,elem);
        elem.add(atr);
        
        // files
        elem.add( 
          new ContentSimple(findElement(OpiServiceInfoGrammar.filesCN)
                            ,1,1,elem)
        );
        
        // parameters?
        elem.add( 
          new ContentSimple(findElement(OpiServiceInfoGrammar.parametersCN)
                            ,0,1,elem)
        );
        
    }
    
}
