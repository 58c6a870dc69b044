package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.internal.XmlElementCls;

public class ProductTransformation extends XmlElementCls
{
	public Grammar getGrammar() throws IllegalValueException { return OmsInterfaceGrammar.create(); }
}
