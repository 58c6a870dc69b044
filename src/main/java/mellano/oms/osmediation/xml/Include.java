/*
 * Models an XML include element whose only data of its own is the schemaLocation attribute. It is
 * filled and read through the same name-keyed map calls as XmlElementCls, and the superclass is
 * offered every name first.
 */
package mellano.oms.osmediation.xml;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;

import java.util.Map;

public class Include extends XmlElementCls{
	public Grammar getGrammar()throws IllegalValueException {
		return SchemaGrammar.create();
	}

	/**<code>schemaLocationCN="schemaLocation"</code>*/
	static public final String schemaLocationCN="schemaLocation";
	public Map getAttributes()throws IllegalValueException {
		Map attList=super.getAttributes();
		// schemaLocation is put even when null, so this key is always present in the returned map.
		attList.put(schemaLocationCN, new NameValuePair(schemaLocationCN,getschemaLocation()));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair)throws IllegalValueException {
		if (super.putAttribute(pair)) {
			return true;
		}
		if (pair.getName().equals(schemaLocationCN)) {
			setschemaLocation(pair.toString());
			return true;
		}
		return false;
	}


	public Map getElements()throws IllegalValueException {
		// Include declares no child elements of its own, so only the superclass's entries come
		// back.
		return super.getElements();
	}

	public boolean putElement(NameValuePair pair)throws IllegalValueException {
		if (super.putElement(pair)) {
			return true;
		}
		return false;
	}

	public boolean hasData()
	{
		try{
			// An exception from either map builder turns into false.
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

	private String schemaLocation=null;

	public String getschemaLocation() {
		return schemaLocation;
	}

	public void setschemaLocation(String _data) {
		schemaLocation=_data;
	}

}
