/*
 * Builds the grammar for POTsNumberList and POTsNumber elements, registers it with the shared
 * grammar manager and hands it out as one shared instance. create() runs the constructor at most
 * once. The constructor names the grammar as DTD-based, sets its DTD location, adds itself to the
 * manager and then calls init. init first creates both element definitions, each bound to its Java
 * class, and then attaches the attribute and child-content rules, which look those definitions up
 * by name.
 */
package mellano.oms.gndemo.xmlpotsnum;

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

public final class PotsNumberListGrammar extends Grammar
{
  /** current log for class **/

  private static final Log log = LogManagerCls.findLog(PotsNumberListGrammar.class);


  /** Constant for PCDATA related to the class**/
  public static final String PCDATACN = "PCDATA";
  public static final String POTsNumberCN = "POTsNumber";
  public static final String POTsNumberListCN = "POTsNumberList";

  /** singleton instance of the grammar **/
  private static PotsNumberListGrammar theOne = null;


  //CONSTRUCTOR && INIT METHODS
  protected PotsNumberListGrammar() throws IllegalValueException
  {
    super( "PotsNumberList", GrammarType.DtdCN );

    setLocation("/dtd/PotsNumberList.dtd");

    // add class to the grammar manager for later retrieving
    XmlGrammarManager gm = XmlGrammarManagerFactory.get();
    gm.add(this);

    init();
  }


  /**
   * Returns the shared grammar instance, building it on first use.
  **/
  public static synchronized PotsNumberListGrammar create( ) throws IllegalValueException
  {
      // The check runs inside the synchronized method, so concurrent first calls build only one
      // instance. If the constructor throws, theOne stays null and a later call tries again.
      if( theOne == null )
         theOne = new PotsNumberListGrammar( );

      return theOne;
  }




  /**
   * createElements1 must run before both reg methods, because they fetch their elements by name
   * with findElement.
   */
  private void init() throws IllegalValueException
  {
    createElements1();
    regPOTsNumber();
    regPOTsNumberList();
  }




  ///////////////////////////////////////////////////////////////////////////
  // INIT methods
  ///////////////////////////////////////////////////////////////////////////
  private void createElements1() throws IllegalValueException
  {
    GrammarElement elem = null;

            elem = new GrammarElement( "POTsNumber", POTsNumber.class );
            add( elem );

            elem = new GrammarElement( "POTsNumberList", POTsNumberList.class );
            add( elem );

     }

   private void regPOTsNumber()
   {
     GrammarElement elem = findElement("POTsNumber");
     SimpleType type = null;
     GrammarAttributeCls atr = null;


            type = new XmlString();
            // POTsNumber gets one required string attribute named value, the same name POTsNumber
            // matches in putAttribute.
            atr = new GrammarAttributeCls( "value", type, AttributeType.requiredCN, elem );
            elem.add(atr);


 }
   private void regPOTsNumberList()
   {
     GrammarElement elem = findElement("POTsNumberList");



             // Nests the POTsNumber definition as child content of POTsNumberList.
             elem.add( new ContentSimple( findElement("POTsNumber"), -1, -1, elem ) );

  }
 }
