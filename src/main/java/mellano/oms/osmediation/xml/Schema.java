/*
 * Models the root schema element: four string attributes plus repeatable include, complexType and
 * element children. Parsed name-value pairs arrive through putAttribute and putElement, which
 * defer to the XmlElementCls superclass and then store into the matching field or list.
 * getAttributes and getElements read the same fields back into maps for output. The child lists
 * are TypedList instances, and the getters hand out those lists themselves.
 */
package mellano.oms.osmediation.xml;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;

import java.util.Map;

public class Schema extends XmlElementCls{
	public Grammar getGrammar()throws IllegalValueException {
		return SchemaGrammar.create();
	}

	/**<code>versionCN="version"</code>*/
	static public final String versionCN="version";
	/**<code>attributeFormDefaultCN="attributeFormDefault"</code>*/
	static public final String attributeFormDefaultCN="attributeFormDefault";
	/**<code>elementFormDefaultCN="elementFormDefault"</code>*/
	static public final String elementFormDefaultCN="elementFormDefault";
	/**<code>xmlnsCN="xmlns"</code>*/
	static public final String xmlnsCN="xmlns";
	public Map getAttributes()throws IllegalValueException {
		// All four attributes are written on every call, null values included, so the map never
		// lacks these keys.
		Map attList=super.getAttributes();
		attList.put(versionCN, new NameValuePair(versionCN,getversion()));
		attList.put(attributeFormDefaultCN, new NameValuePair(attributeFormDefaultCN,getattributeFormDefault()));
		attList.put(elementFormDefaultCN, new NameValuePair(elementFormDefaultCN,getelementFormDefault()));
		attList.put(xmlnsCN, new NameValuePair(xmlnsCN,getxmlns()));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair)throws IllegalValueException {
		// Attribute names the superclass claims are handled there and never reach the checks
		// below, and the value stored is the pair's string form.
		if (super.putAttribute(pair)) {
			return true;
		}
		if (pair.getName().equals(versionCN)) {
			setversion(pair.toString());
			return true;
		}
		if (pair.getName().equals(attributeFormDefaultCN)) {
			setattributeFormDefault(pair.toString());
			return true;
		}
		if (pair.getName().equals(elementFormDefaultCN)) {
			setelementFormDefault(pair.toString());
			return true;
		}
		if (pair.getName().equals(xmlnsCN)) {
			setxmlns(pair.toString());
			return true;
		}
		return false;
	}


	public Map getElements()throws IllegalValueException {
		Map elmMap=super.getElements();

		// Each list goes out as a single pair holding the whole collection, and only when it has
		// at least one item, so an empty list leaves no key behind.
		if (getinclude().size()>0) {
			elmMap.put("include",new NameValuePair("include", getinclude()));
		}
		if (getcomplexType().size()>0) {
			elmMap.put("complexType",new NameValuePair("complexType", getcomplexType()));
		}
		if (getelement().size()>0) {
			elmMap.put("element",new NameValuePair("element", getelement()));
		}
		return elmMap;
	}

	public boolean putElement(NameValuePair pair)throws IllegalValueException {
		// Children are appended, not replaced: two include pairs give an include list of two. A
		// value of the wrong class fails with ClassCastException at the cast.
		if (super.putElement(pair)) {
			return true;
		}
		if (pair.getName().equals("include")) {
			addinclude((Include)pair.getValue());
			return true;
		}
		if (pair.getName().equals("complexType")) {
			addcomplexType((ComplexType)pair.getValue());
			return true;
		}
		if (pair.getName().equals("element")) {
			addelement((Element)pair.getValue());
			return true;
		}
		return false;
	}

	public boolean hasData()
	{
		try{
			// getElements runs first, and if it or getAttributes throws, the answer is false
			// rather than an exception.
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

	private String version=null;

	public String getversion() {
		return version;
	}

	public void setversion(String _data) {
		version=_data;
	}


	private String attributeFormDefault=null;

	public String getattributeFormDefault() {
		return attributeFormDefault;
	}

	public void setattributeFormDefault(String _data) {
		attributeFormDefault=_data;
	}


	private String elementFormDefault=null;

	public String getelementFormDefault() {
		return elementFormDefault;
	}

	public void setelementFormDefault(String _data) {
		elementFormDefault=_data;
	}


	private String xmlns=null;

	/**<code>atch__include__ElementType
                  ="mellano.oms.osmediation.xml.Include"</code>*/
	static public final String atch__include__ElementType
                  ="mellano.oms.osmediation.xml.Include";

	public String getxmlns() {
		return xmlns;
	}

	public void setxmlns(String _data) {
		xmlns=_data;
	}


	/**
	 * getinclude returns this list itself, so items added through it show up in getElements.
	 */
	private TypedList include= new TypedList(Include.class);

	/**<code>atch__complexType__ElementType
                  ="mellano.oms.osmediation.xml.ComplexType"</code>*/
	static public final String atch__complexType__ElementType
                  ="mellano.oms.osmediation.xml.ComplexType";


	public TypedCollection getinclude() {
		return include;
	}

	/**
	 * Empties the list and copies in the given collection's items, keeping the same list object,
	 * so earlier references to it see the new contents.
	 */
	public void setinclude(TypedCollection _col) {
		include.clear();
		include.addAll(_col);
	}

	public void addinclude(Include _item) {
		include.add(_item);
	}

	public void removeinclude(Include _item) {
		include.remove(_item);
	}


	private TypedList complexType= new TypedList(ComplexType.class);

	/**<code>atch__element__ElementType
                  ="mellano.oms.osmediation.xml.Element"</code>*/
	static public final String atch__element__ElementType
                  ="mellano.oms.osmediation.xml.Element";


	public TypedCollection getcomplexType() {
		return complexType;
	}

	public void setcomplexType(TypedCollection _col) {
		complexType.clear();
		complexType.addAll(_col);
	}

	public void addcomplexType(ComplexType _item) {
		complexType.add(_item);
	}

	public void removecomplexType(ComplexType _item) {
		complexType.remove(_item);
	}


	private TypedList element= new TypedList(Element.class);


	public TypedCollection getelement() {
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
