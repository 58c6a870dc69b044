package mellano.oms.gndemo.xmlpots;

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
 * XML을 객체로 변환하기 위한 Validator - PotsList 클래스. 각 Element가 허용하는 Elements, Attributes를 정의해
 * 놓은 클래스.
 */
// Implemented as a singleton.
public final class PotsListGrammar extends Grammar {

	private static final Log log = LogManagerCls.findLog(PotsListGrammar.class);

	public static final String PCDATACN = "PCDATA";

	public static final String PotsNumberCN = "PotsNumber";

	public static final String PotsListCN = "PotsList";

	/**
	 * Shared instance, assigned only inside the synchronized create method.
	 */
	private static PotsListGrammar theOne = null;

	// Disable constructor
	protected PotsListGrammar() throws IllegalValueException {
		// Register grammar name
		super(PotsListGrammar.PotsListCN, GrammarType.DtdCN);
		// Set location
		super.setLocation("/dtd/PotsList.dtd");

		// Register with the manager
		XmlGrammarManager gm = XmlGrammarManagerFactory.get();
		// Registration happens before init, so the manager holds this grammar before its elements
		// are defined.
		gm.add(this);

		// Intialize
		init();
	}

	/** Only way to create an object of this type */
	public synchronized static PotsListGrammar create() throws IllegalValueException {
		// Built on the first call. If the constructor throws, theOne stays null and the next call
		// tries again.
		if (theOne == null) {
			theOne = new PotsListGrammar();
		}
		return theOne;
	}

	/**
	 * Define the element grammars and register them with the top level element.
	 */
	private void init() throws IllegalValueException {

		// First we create Grammar objects for all the elements.
		createElements1();

		// Register all children of the elements.
		regPotsNumber();
		// regPotsNumber runs before this, the reverse of AOSListGrammar. Either order works
		// because both only look up elements already created by createElements1.
		regPotsList();

	}

	/**
	 * Create the elements. This method must be called before elements are
	 * registered.
	 */
	private void createElements1() throws IllegalValueException {

		GrammarElement elem;

		// Create the PotsNumber element.
		elem = new GrammarElement(PotsNumberCN, PotsNumber.class);
		// Element names added here are the ones regPotsNumber and regPotsList later find by name.
		add(elem);

		// Create the PotsList element.
		elem = new GrammarElement(PotsListCN, PotsList.class);
		add(elem);
	}

	/**
	 * Register all the children and attributes for the PotsNumber. This method must be
	 * called after all elements are created.
	 */
	private void regPotsNumber() {
		GrammarElement elem = findElement("PotsNumber");
		SimpleType type = null;
		GrammarAttributeCls atr = null;

		// Add the required string attribute "value"
		type = new XmlString();
		// Required string attribute named value, matching PotsNumber.valueCN.
		atr = new GrammarAttributeCls("value", type, AttributeType.requiredCN, elem);
		elem.add(atr);
	}

	/**
	 * Register all the children and attributes for the PotsList. This method must be
	 * called after all elements are created.
	 */
	private void regPotsList() {
		GrammarElement elem = findElement("PotsList");

		// PotsNumber is the only child content declared for PotsList. No attributes are declared
		// for it.
		elem.add(new ContentSimple(findElement(PotsNumberCN),
				-1, //
				-1, //
				elem));
	}

}// end class PotsListGrammar definition
