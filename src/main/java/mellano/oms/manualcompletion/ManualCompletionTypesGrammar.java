/*
 * Builds the grammar of manual completion request documents once and registers it with the grammar
 * manager. Both element classes return it from getGrammar, so their reading and writing follow it.
 * create guards the single instance, and the constructor first adds the two elements, then the
 * content and attributes that refer to them.
 */
package mellano.oms.manualcompletion;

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
import mellano.oms.manualcompletion.types.elements.ManualCompletionRequestType;

/**
 * Singleton grammar (XML schema) of the manual completion request documents: a
 * ManualCompletionListRequest holds TestManualRequest elements, each naming the step instance of
 * an assignment to complete and whether its data is mapped onto the activity.
 */
public final class ManualCompletionTypesGrammar extends Grammar
{
	public static final String ManualCompletionListRequestCN = "ManualCompletionListRequest";

	private static ManualCompletionTypesGrammar theOne = null;

	private ManualCompletionTypesGrammar() throws IllegalValueException
	{
		super(ManualCompletionListRequestCN, GrammarType.SchemaCN);
		XmlGrammarManager gm = XmlGrammarManagerFactory.get();
		gm.add(this);
		add(new GrammarElement(ManualCompletionListRequestCN, ManualCompletionListRequest.class));
		add(new GrammarElement("TestManualRequest", ManualCompletionRequestType.class));
		// The lookups come after both add calls, because the content and attributes must point at
		// elements already in the grammar.
		GrammarElement list = findElement(ManualCompletionListRequestCN);
		// The lower bound 0 lets a list request hold no TestManualRequest child.
		list.add(new ContentSimple(findElement("TestManualRequest"), 0, -1, list));
		GrammarElement request = findElement("TestManualRequest");
		// stepInstanceId is required and isMappable implied; both are plain strings here, and
		// ManualCompletionRequestType turns isMappable into a Boolean itself.
		request.add(new GrammarAttributeCls("stepInstanceId", new XmlString(), AttributeType.requiredCN, request));
		request.add(new GrammarAttributeCls("isMappable", new XmlString(), AttributeType.impliedCN, request));
	}

	/**
	 * Synchronized so two first callers cannot each build and register a grammar; if the
	 * constructor throws, theOne stays null and the next call tries again.
	 */
	public synchronized static ManualCompletionTypesGrammar create() throws IllegalValueException
	{
		if (theOne == null)
			theOne = new ManualCompletionTypesGrammar();
		return theOne;
	}
}
