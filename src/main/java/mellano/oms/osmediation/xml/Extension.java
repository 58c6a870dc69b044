/*
 * Models an XML extension element whose data is read and written through name-keyed maps.
 * putAttribute and putElement route incoming pairs into the base string, the single sequence and
 * the attribute list. getAttributes and getElements rebuild maps from those same fields. Each
 * override asks the XmlElementCls superclass first and handles only the names it declines.
 */
package mellano.oms.osmediation.xml;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;

import java.util.Map;

public class Extension extends XmlElementCls{
	public Grammar getGrammar()throws IllegalValueException {
		return SchemaGrammar.create();
	}

	/**<code>baseCN="base"</code>*/
	static public final String baseCN="base";
	public Map getAttributes()throws IllegalValueException {
		Map attList=super.getAttributes();
		// The base entry is added even when base is null, so the returned map always holds this
		// key.
		attList.put(baseCN, new NameValuePair(baseCN,getbase()));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair)throws IllegalValueException {
		// Names the superclass accepts never reach the base check below, and the stored value is
		// the pair's string form.
		if (super.putAttribute(pair)) {
			return true;
		}
		if (pair.getName().equals(baseCN)) {
			setbase(pair.toString());
			return true;
		}
		return false;
	}


	public Map getElements()throws IllegalValueException {
		Map elmMap=super.getElements();
/*
   <!ELEMENT  extension (sequence?, attribute*) >
    <!ATTLIST extension
       base CDATA   #REQUIRED
    >
*/

		if (getsequence()!=null) {
			elmMap.put("sequence",new NameValuePair("sequence", getsequence()));
		}

		// All collected attribute children go out as one pair whose value is the whole list, and
		// an empty list adds no entry.
		if (getattribute().size()>0)
		{
			elmMap.put("attribute",new NameValuePair("attribute", getattribute()));
		}
		return elmMap;
	}

	public boolean putElement(NameValuePair pair)throws IllegalValueException {
		if (super.putElement(pair)) {
			return true;
		}
		if (pair.getName().equals("sequence")) {
			// A later sequence pair replaces an earlier one, while attribute pairs below
			// accumulate. A value of another class fails the cast with ClassCastException.
			setsequence((Sequence)pair.getValue());
			return true;
		}
		if (pair.getName().equals("attribute")) {
			addattribute((Attribute)pair.getValue());
			return true;
		}
		return false;
	}

	public boolean hasData()
	{
		try{
			// If either map builder throws, the exception is swallowed and the result is false.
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

	private String base=null;

	public String getbase() {
		return base;
	}

	public void setbase(String _data) {
		base=_data;
	}


	private Sequence sequence=null;

	/**<code>atch__attribute__ElementType
                  ="mellano.oms.osmediation.xml.Attribute"</code>*/
	static public final String atch__attribute__ElementType
                  ="mellano.oms.osmediation.xml.Attribute";


	public Sequence getsequence() {
		return sequence;
	}

	public void setsequence(Sequence _data) {
		sequence=_data;
	}


	private TypedList attribute= new TypedList(Attribute.class);


	/**
	 * The list itself is returned, so changes made through it alter this element's children.
	 */
	public TypedCollection getattribute() {
		return attribute;
	}

	public void setattribute(TypedCollection _col) {
		attribute.clear();
		attribute.addAll(_col);
	}

	public void addattribute(Attribute _item) {
		attribute.add(_item);
	}

	public void removeattribute(Attribute _item) {
		attribute.remove(_item);
	}

}
