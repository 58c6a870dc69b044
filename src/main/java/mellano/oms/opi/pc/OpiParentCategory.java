package mellano.oms.opi.pc;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

/**
 * Category that can nest its own parent in a parentCategory element. The chain is encoded and
 * decoded one level per object and ends at the first null parent.
 */
public class OpiParentCategory extends OpiCategory
{
	public static final String atch$OpiParentCategory$XMLElementName = "parentCategory";
	public static final String atch$OpiParentCategory$DOCTYPE = "service";
	/**
	 * These repeat the attribute names, but getAttributes and putAttribute use literals, so keep
	 * all three in step.
	 */
	public static final String categoryNameCN = "categoryName";
	public static final String categoryIdCN = "categoryId";

	/** Get Grammar used for Encoding */
	public Grammar getGrammar() throws IllegalValueException
	{
		return OpiResponseGrammar.create();
	}

	//Attributes
	/** Get Attributes
	  * Used for Encoding
	  */
	public Map getAttributes() throws IllegalValueException
	{
		Map attList = super.getAttributes();
		// categoryName and categoryId are always put, even when null, so the attribute map always
		// has at least these two entries.
		attList.put("categoryName", new NameValuePair("categoryName", getcategoryName()));

		attList.put("categoryId", new NameValuePair("categoryId", getcategoryId()));

		return attList;
	}

	/** Put an Attribute from the hashMap
	  * Used for Decoding
	  */
	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair))
		{
			return true;
		}
		else if (pair.getName().equals("categoryName"))
		{
			setcategoryName(pair.toString());
			return true;		
		}
		else if (pair.getName().equals("categoryId"))
		{
			setcategoryId(pair.toString());
			return true;		
		}
		return false;
	}


	//Elements
	/** Get Elements
	  * Used for Encoding
	  */
	public Map getElements() throws IllegalValueException
	{
		Map elmMap = super.getElements();
		// The parent is encoded only when set. Each level is encoded through its own getElements.
		if (this.getparentCategory() != null)
			elmMap.put("parentCategory", new NameValuePair("parentCategory", getparentCategory()));

		return elmMap;
	}

	/** Put an Element from the hashMap
	  * Used for Decoding
	  */
	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair))
		{
			return true;
		}
		else if (pair.getName().equals("parentCategory"))
		{
			// The decoded parent must be an OpiParentCategory, or this cast throws
			// ClassCastException.
			setparentCategory((OpiParentCategory) pair.getValue());
			return true;
		}
		return false;
	}

	/** Inform the system whether or not the object has data
	  *@return true if the object contains data attributes or elements
	  */
	public boolean hasData()
	{
		try {
			// The two category attributes are always in the map, so this returns true unless
			// building a map throws.
			return (getElements().size() > 0 || getAttributes().size() > 0);
		} catch (Exception e) {
			return false;
		}
	}

	private String categoryName = null;
	public String getcategoryName() { return categoryName; }
	public void setcategoryName(String _data) { categoryName = _data; }

	private String categoryId = null;
	public String getcategoryId() { return categoryId; }
	public void setcategoryId(String _data) { categoryId = _data; }

	private OpiParentCategory parentCategory = null;
	public OpiParentCategory getparentCategory() { return parentCategory; }
	public void setparentCategory(OpiParentCategory _data) { parentCategory = _data; }
}
