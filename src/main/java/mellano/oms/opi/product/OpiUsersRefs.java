/*
 * Holds an ordered collection of userRef elements under a usersRefs XML element. Incoming pairs
 * reach putElement, which defers to OpiElementSet first and otherwise casts a userRef value to
 * OpiUserRef and appends it. getElements publishes the whole list under a single userRef key.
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

public   class OpiUsersRefs extends OpiElementSet
{
	public static final String atch$userRef$XMLElementName = "userRef";
	public static final String atch$OpiUsersRefs$XMLElementName = "usersRefs";
	public static final String atch$OpiUsersRefs$DOCTYPE = "service";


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
			// An empty list adds no entry, so a set with no references and no inherited content
			// reports false from hasData.
			if (getuserRef().size() > 0) elmMap.put("userRef", new NameValuePair("userRef", getuserRef())) ;
			return elmMap ;
		}

		public   boolean putElement (NameValuePair  pair)
			throws mellano.epi.xml.IllegalValueException
		{
			if (super.putElement(pair)) return true ;			
			else if (pair.getName().equals("userRef"))
			{
				// A value that is not an OpiUserRef makes this cast throw ClassCastException,
				// which propagates to the caller instead of returning false.
				adduserRef((OpiUserRef) pair.getValue()); return true ;}
			else return false ;	
		}
	
		public   boolean hasData ()
		{
			try
			{
				return ((getElements().size() > 0) || (getAttributes().size() > 0)) ;
			}
			catch (Exception e)
			{
				return false ;
			}
		}
	public static final String atch$userRef$ElementType = "mellano.oms.opi.product.OpiUserRef" ;
	private TypedList userRef = new TypedList(OpiUserRef.class) ;
	/**
	 * Returns the internal list itself, so changes made through it show up in getElements;
	 * setuserRef instead clears that list and adds the elements of the given collection.
	 */
	public TypedCollection getuserRef()
	{ return userRef ; }
	public void setuserRef(TypedCollection _col)
	{ userRef.clear() ; userRef.addAll(_col) ; }
	public void adduserRef(OpiUserRef _item)
	{ userRef.add(_item) ; }
	public void removeuserRef(OpiUserRef _item)
	{ userRef.remove(_item) ; }

	}
