/*
 * Holds a typed list of OpiOrder objects that map to repeated "order" child elements of an
 * "orders" element built with the response grammar. getElements and putElement convert between the
 * typed list and the name/value pairs used by the XML layer. The superclass is consulted first in
 * both directions, so only names it does not claim reach the order list. hasData reports whether
 * either map has any entry.
 */
package mellano.oms.opi.order;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementSet;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

public class OpiOrders extends OpiElementSet  
{
    public static final String atch$order$XMLElementName = "order" ;

    public Grammar getGrammar() throws IllegalValueException
    {
        return OpiResponseGrammar.create();
    }
    public Map getAttributes() throws IllegalValueException
    {
        return super.getAttributes();
    }
    public boolean putAttribute( NameValuePair pair ) throws IllegalValueException 
    {
      // Only attributes the superclass accepts are taken; this class adds none of its own.
      if ( super.putAttribute( pair )) {
        return true;
      }
      return false;
    }                                                                                       
    public Map getElements() throws IllegalValueException
    {
        Map elmMap = super.getElements();
        // The "order" entry is added only when the list is non-empty, so an empty list contributes
        // nothing and does not by itself make hasData true.
        if ( getorder().size() > 0 ) 
        {
                elmMap.put(atch$order$XMLElementName, new NameValuePair(atch$order$XMLElementName, getorder())) ;
        }
        return elmMap  ;	
    }
    public boolean putElement( NameValuePair pair ) throws IllegalValueException 
    {
         // The superclass gets first chance; only when it rejects the pair is the name compared
         // against "order".
         if ( super.putElement( pair )) {
         return true;
        }
       if ( pair.getName().equals( atch$order$XMLElementName ) ) {
                 // The value must be an OpiOrder, otherwise the cast throws ClassCastException;
                 // each accepted pair appends one order, so repeated elements accumulate in
                 // arrival order.
                 addorder( (OpiOrder)pair.getValue() ) ;
                 return true ;
       }
        return false ; 	
    }
    public boolean hasData() 
    {
        try 
        {
                // True when either map has an entry; an exception while building either map is
                // reported as no data instead of propagating.
                if (( getElements().size() > 0 ) || (getAttributes().size() > 0 ))
                    return true;
                return false ;
        }
        catch( Exception e ) 
        {
                return false ;
        }	
    }
 
	//constants begin
	public static final String atch$OpiOrders$XMLElementName = "orders" ;
	public static final String atch$OpiOrders$DOCTYPE = "service"  ;
	public static final String atch$order$ElementType = "mellano.oms.opi.order.OpiOrder" ;
	
	//constants end
	

	//Set private data members---dsbegin
	
	private TypedList order = new TypedList( OpiOrder.class);
	
	public TypedCollection getorder() { 
		return order; 
		}
	/**
	 * The existing TypedList is cleared and refilled, not replaced, so it keeps its OpiOrder
	 * element type.
	 */
	public void setorder( TypedCollection _col ) {
		order.clear();
		order.addAll( _col );
	}
	public void addorder( OpiOrder _item ){
		order.add( _item );
	}
	public void removeorder( OpiOrder _item ){
		order.remove( _item );
	}
	//Set private data members---dsend
}
