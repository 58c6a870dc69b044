/*
 * Models a sequence element that has no attributes of its own and collects repeatable element
 * children. The children arrive one at a time through putElement and leave as a single list entry
 * from getElements.
 */
package mellano.oms.osmediation.xml;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;

import java.util.Map;

public class Sequence extends XmlElementCls{
	public Grammar getGrammar()throws IllegalValueException {
		return SchemaGrammar.create();
	}

	/**<code>atch__element__ElementType
                  ="mellano.oms.osmediation.xml.Element"</code>*/
	static public final String atch__element__ElementType
                  ="mellano.oms.osmediation.xml.Element";
	/**
	 * No attributes are declared here, so the superclass map is returned unchanged.
	 */
	public Map getAttributes()throws IllegalValueException {
		return super.getAttributes();
	}

	public boolean putAttribute(NameValuePair pair)throws IllegalValueException {
		if (super.putAttribute(pair)) {
			return true;
		}
		return false;
	}


	public Map getElements()throws IllegalValueException {
		Map elmMap=super.getElements();
		// An empty list adds no element key, so with no children and nothing from the superclass,
		// hasData returns false.
		if (getelement().size()>0)
		{
			elmMap.put("element",new NameValuePair("element", getelement()));
		}
		return elmMap;
	}

	public boolean putElement(NameValuePair pair)throws IllegalValueException {
		if (super.putElement(pair)) {
			return true;
		}
		if (pair.getName().equals("element")) {
			// Each pair appends one Element, and a value of another class fails the cast with
			// ClassCastException.
			addelement((Element)pair.getValue());
			return true;
		}
		return false;
	}

	public boolean hasData()
	{
		try{
			if ( ( getElements().size()>0) || (getAttributes().size()>0)) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e){
			return false;
		}
	}
	// *** Data Members ***

	private TypedList element= new TypedList(Element.class);

//--Repeatable------------------------
	public TypedCollection getelement() {
		// The list itself is returned, so additions made through it appear in getElements.
		return element;
	}

	public void setelement(TypedCollection _col) {
		element.clear();
		element.addAll(_col);
	}

	public void addelement(Element _item) {
		element.add(_item);
	}

	public void removeelement(Element _item) {
		element.remove(_item);
	}

}
