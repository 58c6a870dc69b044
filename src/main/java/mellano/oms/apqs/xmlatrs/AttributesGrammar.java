/*
 * Builds and registers the DTD grammar that ties the Attributes and AS_Attribute element names to
 * their classes. create lazily makes the single instance, whose constructor sets its location,
 * adds it to the grammar manager and then runs init. init first declares both elements. It then
 * looks them up by name to attach the content model of Attributes and the three required string
 * attributes of AS_Attribute.
 */
package mellano.oms.apqs.xmlatrs;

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

public final class AttributesGrammar extends Grammar
{
	private static final Log log = LogManagerCls.findLog(AttributesGrammar.class);
	
	public static final String PCDATACN = "PCDATA";
	public static final String AttributesCN = "Attributes";
	public static final String AS_AttributeCN = "AS_Attribute";
	
	/**
	 * Holds the only instance; it is set on the first call to create and kept for the life of the
	 * class.
	 */
	private static AttributesGrammar theOne = null;
	
	protected AttributesGrammar() throws IllegalValueException
	{
		super(AttributesCN,GrammarType.DtdCN);
		setLocation("/dtd/Attributes.dtd");
		XmlGrammarManager gm = XmlGrammarManagerFactory.get();
		gm.add(this);
		init();
	}
		
	/**
	 * Synchronized so that concurrent first calls cannot build and register two grammars.
	 */
	public synchronized static AttributesGrammar create() throws IllegalValueException
	{
		if (theOne == null)
		{
			theOne = new AttributesGrammar();
		}
		return theOne;
	}
	
	private void init() throws IllegalValueException
	{
		// Order matters: the reg methods find their elements with findElement, so both elements
		// must already be added here.
		createElements1();
		regAttributes();
		regAS_Attribute();
	}
	
	private void createElements1() throws IllegalValueException
	{
		GrammarElement elem = null;

		elem = new GrammarElement(AttributesCN,Attributes.class);
		add(elem);

		elem = new GrammarElement(AS_AttributeCN,AS_Attribute.class);
		add(elem);
	}
	
	private void regAttributes()
	{
		GrammarElement elem = (GrammarElement) findElement(AttributesCN);

		// Makes AS_Attribute elements the content of Attributes.
		elem.add(new ContentSimple(findElement(AS_AttributeCN), -1, -1, elem));
	}
	
	private void regAS_Attribute()
	{
		GrammarElement elem = (GrammarElement) findElement(AS_AttributeCN);
		SimpleType type = null;
		GrammarAttributeCls atr = null;

		// Each attribute gets its own XmlString instance and is marked required, using the three
		// name constants declared on AS_Attribute.
		type = new XmlString();
		atr = new GrammarAttributeCls(AS_Attribute.NameCN,type,AttributeType.requiredCN,elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls(AS_Attribute.ValueCN,type,AttributeType.requiredCN,elem);
		elem.add(atr);

		type = new XmlString();
		atr = new GrammarAttributeCls(AS_Attribute.IsMandatoryCN,type,AttributeType.requiredCN,elem);
		elem.add(atr);
		
	}
}
