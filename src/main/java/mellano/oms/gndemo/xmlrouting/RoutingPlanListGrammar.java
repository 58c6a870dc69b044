/*
 * Builds the grammar for RoutingPlanList and PlanInfo elements, registers it with the shared
 * grammar manager and hands it out as one shared instance. create() runs the constructor at most
 * once. The constructor names the grammar as DTD-based, sets its DTD location, adds itself to the
 * manager and then calls init. init first creates both element definitions, each bound to its Java
 * class, and then attaches the child-content and attribute rules, which look those definitions up
 * by name.
 */
package mellano.oms.gndemo.xmlrouting;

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

public final class RoutingPlanListGrammar extends Grammar
{
  /** current log for class **/

  private static final Log log = LogManagerCls.findLog(RoutingPlanListGrammar.class);


  /** Constant for PCDATA related to the class**/
  public static final String PCDATACN = "PCDATA";
  public static final String RoutingPlanListCN = "RoutingPlanList";
  public static final String PlanInfoCN = "PlanInfo";

  /** singleton instance of the grammar **/
  private static RoutingPlanListGrammar theOne = null;


  //CONSTRUCTOR && INIT METHODS
  protected RoutingPlanListGrammar() throws IllegalValueException
  {
    super( "RoutingPlanList", GrammarType.DtdCN );

    setLocation("/dtd/RoutingPlanList.dtd");

    // add class to the grammar manager for later retrieving
    XmlGrammarManager gm = XmlGrammarManagerFactory.get();
    gm.add(this);

    init();
  }


  /**
   * Returns the shared grammar instance, building it on first use.
  **/
  public static synchronized RoutingPlanListGrammar create( ) throws IllegalValueException
  {
      // The check runs inside the synchronized method, so concurrent first calls build only one
      // instance. If the constructor throws, theOne stays null and a later call tries again.
      if( theOne == null )
         theOne = new RoutingPlanListGrammar( );

      return theOne;
  }




  /**
   * Only createElements1 has to come first. Once both elements exist, regRoutingPlanList can
   * reference the PlanInfo definition before regPlanInfo adds its attributes.
   */
  private void init() throws IllegalValueException
  {
    createElements1();
    regRoutingPlanList();
    regPlanInfo();
  }




  ///////////////////////////////////////////////////////////////////////////
  // INIT methods
  ///////////////////////////////////////////////////////////////////////////
  private void createElements1() throws IllegalValueException
  {
    GrammarElement elem = null;

            elem = new GrammarElement( "RoutingPlanList", RoutingPlanList.class );
            add( elem );

            elem = new GrammarElement( "PlanInfo", PlanInfo.class );
            add( elem );

     }

   private void regRoutingPlanList()
   {
     GrammarElement elem = findElement("RoutingPlanList");



             // Makes PlanInfo the child content of RoutingPlanList, using the same PlanInfo
             // definition object that regPlanInfo fills in afterwards.
             elem.add( new ContentSimple( findElement("PlanInfo"), -1, -1, elem ) );

  }
   private void regPlanInfo()
   {
     GrammarElement elem = findElement("PlanInfo");
     SimpleType type = null;
     GrammarAttributeCls atr = null;


            type = new XmlString();
            // Each of the three attributes gets its own XmlString instance and is required. The
            // names Name, Details and Expired must match the constants PlanInfo compares in
            // putAttribute.
            atr = new GrammarAttributeCls( "Name", type, AttributeType.requiredCN, elem );
            elem.add(atr);
 
            type = new XmlString();
            atr = new GrammarAttributeCls( "Details", type, AttributeType.requiredCN, elem );
            elem.add(atr);
 
            type = new XmlString();
            atr = new GrammarAttributeCls( "Expired", type, AttributeType.requiredCN, elem );
            elem.add(atr);


 }
 }
