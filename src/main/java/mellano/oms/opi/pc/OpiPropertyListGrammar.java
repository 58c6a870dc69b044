/*
 * Builds a single shared grammar for property-list XML and registers it with the XML grammar
 * manager. The constructor names the root element, sets a DTD location, registers the object and
 * then runs init. init works in two phases. It first creates one GrammarElement per element name,
 * each paired with an Opi class. Only then does it wire each element's children and string
 * attributes, looking the elements up by name. That order lets elements refer to each other in
 * cycles, such as domain containing childrenDomains, which in turn contains domain.
 */
package mellano.oms.opi.pc;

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

public final class OpiPropertyListGrammar extends Grammar {
	
	/**
	* Default constructor
	**/
	protected OpiPropertyListGrammar()
		throws IllegalValueException {
		// The root element name is propertyList, and the grammar kind is the DTD constant, so
		// documents are described as DTD-style content models.
		super (propertyListCN, GrammarType.DtdCN);
		// The location is a fixed absolute file URL. Moving the DTD means changing this string.
		super.setLocation ("file:/home/devuser/devuser/apps/xml/inc/propertyList.dtd");
		XmlGrammarManager gm = XmlGrammarManagerFactory.get ();
		// Registration happens before init has added any elements. If init throws
		// IllegalValueException, the constructor fails, but the add call has already been made.
		gm.add (this);
		// init must run after the superclass constructor, because every step calls super.add or
		// super.findElement on this grammar.
		init ();
	}
	
	/**
	* Get an instance of this class
	**/
	public static synchronized OpiPropertyListGrammar create()
		throws IllegalValueException {
		// Because create is synchronized, two threads calling at once cannot both construct and
		// register an instance. If construction throws, theOne stays null and the next call tries
		// again.
		if (theOne == null) {
			theOne = new OpiPropertyListGrammar ();
		}
		return theOne;
	}
	//-----------------------------------------------------------------------------
	// start
	//-----------------------------------------------------------------------------
	private void init()
		throws IllegalValueException {
		// All elements must be added before any reg method runs. Each reg method fetches its own
		// element and its children with findElement by name, and content often points to elements
		// declared later in the list.
		createElements1 ();
		// With every element already present, each reg method only attaches content and attributes
		// to existing elements. Their relative order here does not affect the lookups.
		regparentDomain ();
		regoptionalDomains ();
		regpropertyList ();
		regvalidValue ();
		regabstractDomain ();
		regstaticProperties ();
		regvalidValues ();
		regcodeMaps ();
		regdynamicProperties ();
		regdomain ();
		regstaticProperty ();
		regdynamicProperty ();
		regchildrenDomains ();
		regstaticPropValues ();
		regstaticPropValue ();
		regcodeMap ();
		regproperty ();
	}
	
	//-----------------------------------------------------------------------------
	// create the lowest level grammar elements first:
	//-----------------------------------------------------------------------------
	private void createElements1()
		throws IllegalValueException {
		// The single variable is reused for all seventeen elements. Each call pairs a constant
		// element name with the Opi class bound to it, for example staticProperties with
		// OpiStaticPropertys, and adds the pair to the grammar.
		GrammarElement elem;
		elem = new GrammarElement (parentDomainCN, OpiParentDomain.class);
		super.add (elem);
		elem = new GrammarElement (optionalDomainsCN, OpiOptionalDomains.class);
		super.add (elem);
		elem = new GrammarElement (propertyListCN, OpiPropertyList.class);
		super.add (elem);
		elem = new GrammarElement (validValueCN, OpiValidValue.class);
		super.add (elem);
		elem = new GrammarElement (abstractDomainCN, OpiAbstractDomain.class);
		super.add (elem);
		elem = new GrammarElement (staticPropertiesCN, OpiStaticPropertys.class);
		super.add (elem);
		elem = new GrammarElement (validValuesCN, OpiValidValues.class);
		super.add (elem);
		elem = new GrammarElement (codeMapsCN, OpiCodeMaps.class);
		super.add (elem);
		elem = new GrammarElement (dynamicPropertiesCN, OpiDynamicPropertys.class);
		super.add (elem);
		elem = new GrammarElement (domainCN, OpiDomain.class);
		super.add (elem);
		elem = new GrammarElement (staticPropertyCN, OpiStaticProperty.class);
		super.add (elem);
		elem = new GrammarElement (dynamicPropertyCN, OpiDynamicProperty.class);
		super.add (elem);
		elem = new GrammarElement (childrenDomainsCN, OpiChildrenDomains.class);
		super.add (elem);
		elem = new GrammarElement (staticPropValuesCN, OpiStaticPropValues.class);
		super.add (elem);
		elem = new GrammarElement (staticPropValueCN, OpiStaticPropValue.class);
		super.add (elem);
		elem = new GrammarElement (codeMapCN, OpiCodeMap.class);
		super.add (elem);
		elem = new GrammarElement (propertyCN, OpiProperty.class);
		super.add (elem);
	}
	//-----------------------------------------------------------------------------
	// grammarRegParentDomain
	//-----------------------------------------------------------------------------
	private void regparentDomain() {
		// parentDomain gets one content entry, domain with the pair 1,1. The same pair is used for
		// abstractDomain's domain and for the domain child of dynamicProperty and staticPropValue.
		GrammarElement elem = super.findElement (parentDomainCN);
		// content:
		elem.add (new ContentSimple (super.findElement (domainCN),
										1,
										1,
										elem));
	}
	//-----------------------------------------------------------------------------
	// grammarRegOptionalDomains
	//-----------------------------------------------------------------------------
	private void regoptionalDomains() {
		// optionalDomains holds domain with the pair 1,-1. This pair is shared by every plural
		// container here: staticProperties, validValues, codeMaps, dynamicProperties,
		// childrenDomains and staticPropValues.
		GrammarElement elem = super.findElement (optionalDomainsCN);
		// content:
		elem.add (new ContentSimple (super.findElement (domainCN),
										1,
										-1,
										elem));
	}
	//-----------------------------------------------------------------------------
	// grammarRegPropertyList
	//-----------------------------------------------------------------------------
	private void regpropertyList() {
		// The root propertyList gets two content entries, added in this order: staticProperties
		// first, then dynamicProperties, both with the pair 0,1.
		GrammarElement elem = super.findElement (propertyListCN);
		// content:
		elem.add (new ContentSimple (super.findElement (staticPropertiesCN),
										0,
										1,
										elem));
		elem.add (new ContentSimple (super.findElement (dynamicPropertiesCN),
										0,
										1,
										elem));
	}
	//-----------------------------------------------------------------------------
	// grammarRegValidValue
	//-----------------------------------------------------------------------------
	private void regvalidValue() {
		// validValue has four implied attributes (max, min, code, decodeForGui), all typed as
		// strings, followed by one codeMaps child with the pair 0,1.
		GrammarElement elem = super.findElement (validValueCN);
		SimpleType type = null;
		GrammarAttributeCls atr = null;
		// attributes:
		type = new XmlString ();
		// Each attribute gets its own new XmlString instance instead of sharing one type object
		// between attributes.
		atr = new GrammarAttributeCls ("max",
											type,
											AttributeType.impliedCN,
											elem);
		elem.add (atr);
		type = new XmlString ();
		atr = new GrammarAttributeCls ("min",
											type,
											AttributeType.impliedCN,
											elem);
		elem.add (atr);
		type = new XmlString ();
		atr = new GrammarAttributeCls ("code",
											type,
											AttributeType.impliedCN,
											elem);
		elem.add (atr);
		type = new XmlString ();
		atr = new GrammarAttributeCls ("decodeForGui",
											type,
											AttributeType.impliedCN,
											elem);
		elem.add (atr);
		// content:
		elem.add (new ContentSimple (super.findElement (codeMapsCN),
										0,
										1,
										elem));
	}
	//-----------------------------------------------------------------------------
	// grammarRegAbstractDomain
	//-----------------------------------------------------------------------------
	private void regabstractDomain() {
		GrammarElement elem = super.findElement (abstractDomainCN);
		// content:
		elem.add (new ContentSimple (super.findElement (domainCN),
										1,
										1,
										elem));
	}
	//-----------------------------------------------------------------------------
	// grammarRegStaticPropertys
	//-----------------------------------------------------------------------------
	private void regstaticProperties() {
		GrammarElement elem = super.findElement (staticPropertiesCN);
		// content:
		elem.add (new ContentSimple (super.findElement (staticPropertyCN),
										1,
										-1,
										elem));
	}
	//-----------------------------------------------------------------------------
	// grammarRegValidValues
	//-----------------------------------------------------------------------------
	private void regvalidValues() {
		GrammarElement elem = super.findElement (validValuesCN);
		// content:
		elem.add (new ContentSimple (super.findElement (validValueCN),
										1,
										-1,
										elem));
	}
	//-----------------------------------------------------------------------------
	// grammarRegCodeMaps
	//-----------------------------------------------------------------------------
	private void regcodeMaps() {
		GrammarElement elem = super.findElement (codeMapsCN);
		// content:
		elem.add (new ContentSimple (super.findElement (codeMapCN),
										1,
										-1,
										elem));
	}
	//-----------------------------------------------------------------------------
	// grammarRegDynamicPropertys
	//-----------------------------------------------------------------------------
	private void regdynamicProperties() {
		GrammarElement elem = super.findElement (dynamicPropertiesCN);
		// content:
		elem.add (new ContentSimple (super.findElement (dynamicPropertyCN),
										1,
										-1,
										elem));
	}
	//-----------------------------------------------------------------------------
	// grammarRegDomain
	//-----------------------------------------------------------------------------
	private void regdomain() {
		// domain has ten string attributes. Nine are required, and only defaultValue is implied.
		// Flag-like values such as isDefault, isConstant and isAbstract are therefore typed as
		// plain strings, not booleans.
		GrammarElement elem = super.findElement (domainCN);
		SimpleType type = null;
		GrammarAttributeCls atr = null;
		// attributes:
		type = new XmlString ();
		atr = new GrammarAttributeCls ("dataSize",
										type,
										AttributeType.requiredCN,
										elem);
		elem.add (atr);
		type = new XmlString ();
		atr = new GrammarAttributeCls ("domainName",
										type,
										AttributeType.requiredCN,
										elem);
		elem.add (atr);
		type = new XmlString ();
		atr = new GrammarAttributeCls ("isDefault",
										type,
										AttributeType.requiredCN,
										elem);
		elem.add (atr);
		type = new XmlString ();
		atr = new GrammarAttributeCls ("isConstant",
										type,
										AttributeType.requiredCN,
										elem);
		elem.add (atr);
		type = new XmlString ();
		atr = new GrammarAttributeCls ("dataTypeCode",
										type,
										AttributeType.requiredCN,
										elem);
		elem.add (atr);
		type = new XmlString ();
		atr = new GrammarAttributeCls ("isAbstract",
										type,
										AttributeType.requiredCN,
										elem);
		elem.add (atr);
		type = new XmlString ();
		atr = new GrammarAttributeCls ("defaultValue",
										type,
										AttributeType.impliedCN,
										elem);
		elem.add (atr);
		type = new XmlString ();
		atr = new GrammarAttributeCls ("domainTypeCode",
										type,
										AttributeType.requiredCN,
										elem);
		elem.add (atr);
		type = new XmlString ();
		atr = new GrammarAttributeCls ("dataType",
										type,
										AttributeType.requiredCN,
										elem);
		elem.add (atr);
		type = new XmlString ();
		atr = new GrammarAttributeCls ("domainType",
										type,
										AttributeType.requiredCN,
										elem);
		elem.add (atr);
		// contents:
		elem.add (new ContentSimple (super.findElement (validValuesCN),
										0,
										1,
										elem));
		// parentDomain, abstractDomain and childrenDomains each contain domain again, so a domain
		// can nest to any depth. This works only because every element was created in
		// createElements1 before these lookups.
		elem.add (new ContentSimple (super.findElement (parentDomainCN),
										0,
										1,
										elem));
		elem.add (new ContentSimple (super.findElement (abstractDomainCN),
										0,
										1,
										elem));
		// The four children of domain are added in this order: validValues, parentDomain,
		// abstractDomain, childrenDomains. All use the pair 0,1.
		elem.add (new ContentSimple (super.findElement (childrenDomainsCN),
										0,
										1,
										elem));
	}
	//-----------------------------------------------------------------------------
	// grammarRegStaticProperty
	//-----------------------------------------------------------------------------
	private void regstaticProperty() {
		// staticProperty has no attributes of its own, only a staticPropValues child with the pair
		// 0,1.
		GrammarElement elem = super.findElement (staticPropertyCN);
		// content:
		elem.add (new ContentSimple (super.findElement (staticPropValuesCN),
										0,
										1,
										elem));
	}
	//-----------------------------------------------------------------------------
	// grammarRegDynamicProperty
	//-----------------------------------------------------------------------------
	private void regdynamicProperty() {
		// dynamicProperty mirrors staticPropValue: a domain child with 1,1 and an optionalDomains
		// child with 0,1. Here absDefaultValue is implied, while staticPropValue marks it
		// required.
		GrammarElement elem = super.findElement (dynamicPropertyCN);
		SimpleType type = null;
		GrammarAttributeCls atr = null;
		// attribute:
		type = new XmlString ();
		atr = new GrammarAttributeCls ("absDefaultValue",
										type,
										AttributeType.impliedCN,
										elem);
		elem.add (atr);
		// content:
		elem.add (new ContentSimple (super.findElement (domainCN),
										1,
										1,
										elem));
		elem.add (new ContentSimple (super.findElement (optionalDomainsCN),
										0,
										1,
										elem));
	}
	//-----------------------------------------------------------------------------
	// grammarRegChildrenDomains
	//-----------------------------------------------------------------------------
	private void regchildrenDomains() {
		GrammarElement elem = super.findElement (childrenDomainsCN);
		// content:
		elem.add (new ContentSimple (super.findElement (domainCN),
										1,
										-1,
										elem));
	}
	//-----------------------------------------------------------------------------
	// grammarRegStaticPropValues
	//-----------------------------------------------------------------------------
	private void regstaticPropValues() {
		GrammarElement elem = super.findElement (staticPropValuesCN);
		// content:
		elem.add (new ContentSimple (super.findElement (staticPropValueCN),
										1,
										-1,
										elem));
	}
	//-----------------------------------------------------------------------------
	// grammarRegStaticPropValue
	//-----------------------------------------------------------------------------
	private void regstaticPropValue() {
		// staticPropValue requires templateId and absDefaultValue, and leaves isDynamic and
		// templateName implied.
		GrammarElement elem = super.findElement (staticPropValueCN);
		SimpleType type = null;
		GrammarAttributeCls atr = null;
		// attributes
		type = new XmlString ();
		atr = new GrammarAttributeCls ("isDynamic",
										type,
										AttributeType.impliedCN,
										elem);
		elem.add (atr);
		type = new XmlString ();
		atr = new GrammarAttributeCls ("templateName",
										type,
										AttributeType.impliedCN,
										elem);
		elem.add (atr);
		type = new XmlString ();
		atr = new GrammarAttributeCls ("templateId",
										type,
										AttributeType.requiredCN,
										elem);
		elem.add (atr);
		type = new XmlString ();
		atr = new GrammarAttributeCls ("absDefaultValue",
										type,
										AttributeType.requiredCN,
										elem);
		elem.add (atr);
		// content:
		elem.add (new ContentSimple (super.findElement (domainCN),
										1,
										1,
										elem));
		elem.add (new ContentSimple (super.findElement (optionalDomainsCN),
										0,
										1,
										elem));
	}
	//-----------------------------------------------------------------------------
	// grammarRegCodeMap
	//-----------------------------------------------------------------------------
	private void regcodeMap() {
		// codeMap declares only its two required attributes, extType and decode. It has no child
		// content.
		GrammarElement elem = super.findElement (codeMapCN);
		SimpleType type = null;
		GrammarAttributeCls atr = null;
		// attributes
		type = new XmlString ();
		atr = new GrammarAttributeCls ("extType",
										type,
										AttributeType.requiredCN,
										elem);
		elem.add (atr);
		type = new XmlString ();
		atr = new GrammarAttributeCls ("decode",
										type,
										AttributeType.requiredCN,
										elem);
		elem.add (atr);
	}
	//-----------------------------------------------------------------------------
	// grammarRegProperty
	//-----------------------------------------------------------------------------
	private void regproperty() {
		// property requires propertyName and propertyId, and takes dynamicProperty and then
		// staticProperty as content. Both use the pair -1,-1, which appears nowhere else in this
		// grammar.
		GrammarElement elem = super.findElement (propertyCN);
		SimpleType type = null;
		GrammarAttributeCls atr = null;
		// attributes
		type = new XmlString ();
		atr = new GrammarAttributeCls ("propertyName",
										type,
										AttributeType.requiredCN,
										elem);
		elem.add (atr);
		type = new XmlString ();
		atr = new GrammarAttributeCls ("propertyId",
										type,
										AttributeType.requiredCN,
										elem);
		elem.add (atr);
		// content:
		elem.add (new ContentSimple (super.findElement (dynamicPropertyCN),
										-1,
										-1,
										elem));
		elem.add (new ContentSimple (super.findElement (staticPropertyCN),
										-1,
										-1,
										elem));
	}
	//-----------------------------------------------------------------------------
	// common code
	//-----------------------------------------------------------------------------
	private static final Log log = LogManagerCls.findLog (OpiPropertyListGrammar.class);
	/**
	 * These constants are the XML tag names used both when creating elements and when looking them
	 * up. Changing one renames the tag the grammar expects, and the root name also feeds the
	 * constructor.
	 */
	public static final String PCDATACN = "PCDATA";
	public static final String parentDomainCN = "parentDomain";
	public static final String optionalDomainsCN = "optionalDomains";
	public static final String propertyListCN = "propertyList";
	public static final String validValueCN = "validValue";
	public static final String abstractDomainCN = "abstractDomain";
	public static final String staticPropertiesCN = "staticProperties";
	public static final String validValuesCN = "validValues";
	public static final String codeMapsCN = "codeMaps";
	public static final String dynamicPropertiesCN = "dynamicProperties";
	public static final String domainCN = "domain";
	public static final String staticPropertyCN = "staticProperty";
	public static final String dynamicPropertyCN = "dynamicProperty";
	public static final String childrenDomainsCN = "childrenDomains";
	public static final String staticPropValuesCN = "staticPropValues";
	public static final String staticPropValueCN = "staticPropValue";
	public static final String codeMapCN = "codeMap";
	public static final String propertyCN = "property";
	/**
	 * theOne stays null until the first create call that succeeds, and is returned unchanged after
	 * that.
	 */
	private static OpiPropertyListGrammar theOne = null;
}
