package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;

public final class OmsInterfaceGrammar extends Grammar
{
	private static OmsInterfaceGrammar theOne = null;

	public synchronized static OmsInterfaceGrammar create() throws IllegalValueException
	{
		if (theOne == null)
			theOne = new OmsInterfaceGrammar();
		return theOne;
	}
}
