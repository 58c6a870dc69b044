package mellano.oms.opi.base;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlSession;

import java.util.Iterator;
import java.util.Map;

/**
 * Response "errors" element holding the OpiError children built from the session message stack.
 */
public class OpiErrors extends OpiXmlData  {

	public static final String atch$error$ElementType = "mellano.oms.opi.base.OpiError";
	public static final String atch$error$XMLElementName = "error";
	public static final String atch$OpiErrors$XMLElementName = "errors";
	public static final String atch$OpiErrors$DOCTYPE = "service";


	public Grammar getGrammar() throws IllegalValueException {
		return OpiResponseGrammar.create() ;
	}

	public Map getAttributes() throws IllegalValueException{
		return super.getAttributes();
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException {

		if (super.putAttribute(pair)) {
			return true;
		}


		return false;
	}

	public Map getElements() throws IllegalValueException{
		Map elmMap = super.getElements();

		// The error element is left out when the list is empty.
		if (geterror().size()>0) {
			elmMap.put(errorCN, new NameValuePair(errorCN, geterror()));}

		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException {


		if (super.putElement(pair)) {
			return true;
		}
		if (pair.getName().equals(errorCN)) {
			adderror((OpiError)pair.getValue());
			return true;
		}


		return false;
	}

/** A method that indicates whether the object has data or not.
     *  @return true if has data, false otherwise
     */
    public boolean hasData()
    {
   try {     
	if (getElements().size()>0  || getAttributes().size()>0) {
	    return true;
	}
      return false;
      }
   catch (Exception e) {
       return false;}
   }



	public static final String errorCN = "error";

	private TypedList error = new TypedList(OpiError.class);

	public TypedCollection geterror() {
		return error;
	}


	public void seterror(TypedCollection _col) {
		error.clear();
		error.addAll(_col);
	}

	public void adderror(OpiError _item) {
		error.add(_item);
	}

	public void removeerror(OpiError _item) {
		error.remove(_item);
	}

	// NewFromMessageStack
public static OpiErrors New(
      IlMessageStack stack,
      String serviceName,
      OpiStatusHolder o_stat)
{
try { 
                 
	// 1) Check the stack for the IlMessages
	// 2) If it is empty - object does not exist. Left the status as it is.
	// 3) If not, set the status according to errors found
	// 4) create OpiError , fill in the appropriate attributes
	ListSet messages = EpiCollections.EMPTY_LISTSET;
	ListSet errors = new TypedListSet( OpiError.class );
	OpiErrors errorsObj = null;
	OpiError err = null ;
	int i = 0;
	int count ;
	// The status is reset to succeeded before the stack is read, so an empty stack gives success
	// and a null result.
	o_stat.value = OpiStatus.succeededCN;
	messages = new TypedListSet( IlMessage.class );
	IlMessage[] msgStack = stack.flush();
	count = msgStack.length;
	for ( i = 0 ; i < count; i++ ) {
		messages.add( msgStack[i] );
	}

	if ( !messages.isEmpty() ) {
		 // create error list and set the status
		Iterator messageIterator = messages.iterator();
		while (  messageIterator.hasNext() ) {
			IlMessage m = (IlMessage) messageIterator.next();
			err = mellano.oms.opi.base.OpiError.New( m );
			// Technical errors (code "0") and warnings never fail the status. A null from
			// OpiError.New makes this line throw, ending the whole call in the catch.
			if (!(err.getcode().equals("0")) && err.getseverity().equals("error" ))
				o_stat.value = OpiStatus.failedCN ;
			errors.add(err);
		}
		errorsObj = (OpiErrors) Factory.CreateAnon( "mellano.oms.opi.base.OpiErrors" );
		// if the status is failed, we add an additional message ( on High level )
		if ( o_stat.value == OpiStatus.failedCN ) {
			// Only on failure, summary message 573 for the service is added before the per-message
			// errors, so it comes first in the list.
			err = OpiError.New( new IlMessage(573, serviceName) );
			errorsObj.addChild( err );
		}	
		Iterator errorIterator = errors.iterator();
		while (  errorIterator.hasNext() ) {
  			OpiError e =(OpiError)errorIterator.next();
			errorsObj.addChild( e );
		}
	}

	// Null when the stack held no messages.
	return(errorsObj);
   }
catch (Exception e) {
IlMessage msg = new IlMessage(
      3009,
      e, true);
	IlSession.getSession().getMessageStack().push(msg);
           return(  null );
   }
 }

// NewWithoutStack
public static OpiErrors NewWithoutStack( String serviceName )
{
try { 
     
	// Builds an error list holding only the generic "no further information" error.
	OpiErrors errorsObj = (OpiErrors) Factory.CreateAnon("mellano.oms.opi.base.OpiErrors");
	OpiError err = OpiError.noMessagesFoundError( serviceName );
	errorsObj.addChild( err );

	return(errorsObj);
   }
catch (Exception e) {
IlMessage msg = new IlMessage(
      3009,
      e, true);
	IlSession.getSession().getMessageStack().push(msg);
           return(  null);
   }
 }

}
