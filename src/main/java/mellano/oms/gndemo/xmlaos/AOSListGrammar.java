package mellano.oms.gndemo.xmlaos;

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
 * XML을 객체로 변환하기 위한 Validator - AOSList 클래스. 각 Element가 허용하는 Elements, Attributes를 정의해
 * 놓은 클래스.
 */
// Implemented as a singleton.
public final class AOSListGrammar extends Grammar {

	private static final Log log = LogManagerCls.findLog(AOSListGrammar.class);

	public static final String PCDATACN = "PCDATA";

	public static final String AOSListCN = "AOSList";

	public static final String AOSidCN = "AOSid";

	/**
	 * Shared instance, assigned only inside the synchronized create method.
	 */
	private static AOSListGrammar theOne = null;

	// Disable constructor
	protected AOSListGrammar() throws IllegalValueException {
		// Register grammar name
		super(AOSListGrammar.AOSListCN, GrammarType.DtdCN);
		// Set location
		super.setLocation("/dtd/AOSList.dtd");

		// Register with the manager
		XmlGrammarManager gm = XmlGrammarManagerFactory.get();
		// Registration happens before init, so the manager holds this grammar before its elements
		// are defined.
		gm.add(this);

		// Intialize
		init();
	}

	/** Only way to create an object of this type */
	public synchronized static AOSListGrammar create() throws IllegalValueException {
		// Built on the first call. If the constructor throws, theOne stays null and the next call
		// tries again.
		if (theOne == null) {
			theOne = new AOSListGrammar();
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
		regAOSList();
		// Both registrations look elements up by name, so they must run after createElements1.
		// Their order relative to each other does not matter.
		regAOSid();

	}

	/**
	 * Create the elements.
	 */
	private void createElements1() throws IllegalValueException {

		GrammarElement elem;

		// Create the AOSList element.
		elem = new GrammarElement(AOSListCN, AOSList.class);
		// Element names added here are the ones regAOSList and regAOSid later find by name.
		add(elem);

		// Create the AOSid element.
		elem = new GrammarElement(AOSidCN, AOSid.class);
		add(elem);
	}

	/**
	 * Register all the children and attributes for the AOSList. This method must be
	 * called after all elements are created.
	 */
	private void regAOSList() {

		GrammarElement elem = findElement("AOSList");

		// AOSid is the only child content declared for AOSList. No attributes are declared for it.
		elem.add(new ContentSimple(findElement(AOSidCN),
				-1, //
				-1, //
				elem));
	}

	private void regAOSid() {

		GrammarElement elem = findElement("AOSid");
		SimpleType type = null;
		GrammarAttributeCls atr = null;

		// 속성 추가 --> NameValuePair("value", value )
		type = new XmlString();
		// Required string attribute named value, matching AOSid.valueCN.
		atr = new GrammarAttributeCls("value", type, AttributeType.requiredCN, elem);
		elem.add(atr);
	}

}// end class AOSListGrammar definition
