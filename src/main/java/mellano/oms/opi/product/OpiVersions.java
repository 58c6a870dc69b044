/*
 * Collects OpiProduct elements under a versions XML element, one list entry per product child.
 * putElement first lets OpiElementSet claim the pair and otherwise appends product values.
 * getElements exposes the list under one product key, but only when it holds at least one item.
 */
package mellano.oms.opi.product;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementSet;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

public   class OpiVersions extends OpiElementSet
{
	public static final String atch$product$XMLElementName = "product";
	public static final String atch$OpiVersions$XMLElementName = "versions";
	public static final String atch$OpiVersions$DOCTYPE = "service";


		public   Grammar getGrammar ()
			throws IllegalValueException
		{
			return  OpiResponseGrammar.create() ;
		
		}
		

		public   java.util.Map getAttributes ()
			throws mellano.epi.xml.IllegalValueException
		{
			return (Map) super.getAttributes();
		}

		public   boolean putAttribute (NameValuePair  pair)
			throws mellano.epi.xml.IllegalValueException
		{
			if (super.putAttribute(pair)) return true ;
			else return false;		
		}
		

		public   java.util.Map getElements ()
			throws IllegalValueException
		{
			Map elmMap = (Map) super.getElements() ;
			// With zero products no product entry is added, so hasData then depends only on
			// inherited content.
			if (getproduct().size() > 0) elmMap.put("product", new NameValuePair("product", getproduct())) ;
			return elmMap ;
		}

		public   boolean putElement (NameValuePair  pair)
			throws mellano.epi.xml.IllegalValueException
		{
			if (super.putElement(pair)) return true ;			
			else if (pair.getName().equals("product"))
			{
				// Any value type other than OpiProduct fails this cast with ClassCastException
				// rather than being rejected with false.
				addproduct((OpiProduct) pair.getValue()); return true ;}
			else return false ;	
		}
	
		public   boolean hasData ()
		{
			try
			{
				// getElements runs first and short-circuits the attribute lookup once a product or
				// inherited element is present; any exception yields false.
				return ((getElements().size() > 0) || (getAttributes().size() > 0)) ;
			}
			catch (Exception e)
			{
				return false ;
			}
		}
	public static final String atch$product$ElementType = "mellano.oms.opi.product.OpiProduct" ;
	private TypedList product = new TypedList(OpiProduct.class) ;
	public TypedCollection getproduct()
	{ return product ; }
	/**
	 * Clears first and then adds every element of the argument, replacing the whole content.
	 */
	public void setproduct(TypedCollection _col)
	{ product.clear() ; product.addAll(_col) ; }
	public void addproduct(OpiProduct _item)
	{ product.add(_item) ; }
	public void removeproduct(OpiProduct _item)
	{ product.remove(_item) ; }

	}
