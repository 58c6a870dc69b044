/*
 * Builds, once, the grammar for Context and Locale. The private constructor registers the grammar
 * with the XmlGrammarManager, adds both elements bound to their Java classes, then attaches their
 * attributes and Context's Locale child. Context and Locale both return this instance from
 * getGrammar.
 */
package mellano.oms.omscontext;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.XmlGrammarManager;
import mellano.epi.xml.XmlGrammarManagerFactory;
import mellano.epi.xml.internal.AttributeType;
import mellano.epi.xml.internal.ContentSimple;
import mellano.epi.xml.internal.GrammarAttributeCls;
import mellano.epi.xml.internal.GrammarElement;
import mellano.epi.xml.internal.GrammarType;
import mellano.epi.xml.internal.datatypes.XmlString;

/**
 * Singleton grammar of the context documents (root element Context) that come with each interface
 * request. Attributes are implied strings.
 */
public final class OmsContextGrammar extends Grammar
{
	public static final String ContextCN = "Context";

	private static OmsContextGrammar theOne = null;

	private OmsContextGrammar() throws IllegalValueException
	{
		super(ContextCN, GrammarType.DtdCN);
		XmlGrammarManager gm = XmlGrammarManagerFactory.get();
		gm.add(this);
		add(new GrammarElement("Context", Context.class));
		add(new GrammarElement("Locale", Locale.class));
		reg("Context", new String[] {"interfaceName", "requestID", "requestType", "userID", "tokenID", "salesChannel", "language", "logicalServerName"}, "Locale");
		reg("Locale", new String[] {"language", "country", "variant"}, null);
	}

	/**
	 * Synchronized so that concurrent first calls build and register only one grammar. Later calls
	 * return the stored instance.
	 */
	public synchronized static OmsContextGrammar create() throws IllegalValueException
	{
		if (theOne == null)
			theOne = new OmsContextGrammar();
		return theOne;
	}

	/**
	 * Looks up the tag and child by name, so both elements must already be added. Each attribute
	 * becomes an implied string, and a non-null child is added with bounds 0 and 1.
	 */
	private void reg(String tag, String[] attributes, String child)
	{
		GrammarElement elem = findElement(tag);
		for (int i = 0; i < attributes.length; i++)
			elem.add(new GrammarAttributeCls(attributes[i], new XmlString(), AttributeType.impliedCN, elem));
		if (child != null)
			elem.add(new ContentSimple(findElement(child), 0, 1, elem));
	}
}
