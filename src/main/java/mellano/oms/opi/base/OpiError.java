/*
 * Carries the four string attributes of an XML error element (code, errorType, severity,
 * description) and supplies static helpers that turn session IL messages into such objects or push
 * validation messages onto the session message stack. Attribute values move in and out through
 * putAttribute and getAttributes, after the superclass has handled its own names. Parameter checks
 * push 576 when required values are missing and 577 when exclusive values are combined, then
 * return false. Most static helpers catch any exception, push message 3009 wrapping it onto the
 * session stack, and return null or false, so callers must check the result.
 */
package mellano.oms.opi.base;

import mellano.epi.error.AssertionException;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.RE;
import mellano.epi.util.params.StringHolder;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;

import java.util.Map;

public class OpiError extends OpiXmlData  {

	public static final String atch$code$XMLAttributeName = "code";
	public static final String atch$code$XMLAttributeType = "CDATA";
	public static final String atch$errorType$XMLAttributeName = "errorType";
	public static final String atch$errorType$XMLAttributeType = "CDATA";
	public static final String atch$severity$XMLAttributeName = "severity";
	public static final String atch$severity$XMLAttributeType = "CDATA";
	public static final String atch$description$XMLAttributeName = "description";
	public static final String atch$description$XMLAttributeType = "CDATA";
	public static final String atch$OpiError$XMLElementName = "error";
	public static final String atch$OpiError$DOCTYPE = "service";


	private static final String wsPT = "[\n\t ]*";
	private static final String sepPT = "[\n\t ]*,[\n\t ]*"; 
	private static final String numPT = "[0-9]*"; 
	private static final String textPT = "([A-Za-z].*)"; 
	private static final String locationPT = "(line" +wsPT + numPT +sepPT + "column" +wsPT+ numPT+ ")"; 
	private static final String parsingErrorPT = textPT + locationPT  + wsPT + "Message:" + wsPT + textPT;


	public Grammar getGrammar() throws IllegalValueException {
		return OpiResponseGrammar.create() ;
	}

	/**
	 * Always adds all four entries to the base map, even when a value is still null.
	 */
	public Map getAttributes() throws IllegalValueException{
		Map attList = super.getAttributes();
		attList.put(severityCN, new NameValuePair(severityCN, getseverity()));
		attList.put(descriptionCN, new NameValuePair(descriptionCN, getdescription()));
		attList.put(codeCN, new NameValuePair(codeCN, getcode()));
		attList.put(errorTypeCN, new NameValuePair(errorTypeCN, geterrorType()));


		return attList;
	}

	/**
	 * Superclass names are tried first, so they win over these four; the value stored is
	 * pair.toString(), and false tells the caller the name was not recognised.
	 */
	public boolean putAttribute(NameValuePair pair) throws IllegalValueException {

		if (super.putAttribute(pair)) {
			return true;
		}
		if (pair.getName().equals(severityCN)) {
			setseverity(pair.toString());
			return true;
		}
		if (pair.getName().equals(descriptionCN)) {
			setdescription(pair.toString());
			return true;
		}
		if (pair.getName().equals(codeCN)) {
			setcode(pair.toString());
			return true;
		}
		if (pair.getName().equals(errorTypeCN)) {
			seterrorType(pair.toString());
			return true;
		}


		return false;
	}

	public Map getElements() throws IllegalValueException{
		return super.getElements();
	}

	/**
	 * This class adds no child elements of its own, so only the superclass decides.
	 */
	public boolean putElement(NameValuePair pair) throws IllegalValueException {


		if (super.putElement(pair)) {
			return true;
		}


		return false;
	}

/** A method that indicates whether the object has data or not.
     *  @return true if has data, false otherwise
     */
    public boolean hasData()
    {
   // Any exception from either getter is swallowed and reported as no data.
   try {     
	if (getElements().size()>0  || getAttributes().size()>0) {
	    return true;
	}
      return false;
      }
   catch (Exception e) {
       return false;}
   }



	/**
	 * The CN constants serve both as map keys and as XML attribute names, matching the atch$
	 * attribute-name texts above.
	 */
	public static final String severityCN = "severity";

	private String severity = null;    

	public String getseverity() {
		return severity;
	}

	public void setseverity(String _data) {
		severity = _data;
	}



	public static final String descriptionCN = "description";

	private String description = null;    

	public String getdescription() {
		return description;
	}

	public void setdescription(String _data) {
		description = _data;
	}



	public static final String codeCN = "code";

	private String code = null;    

	public String getcode() {
		return code;
	}

	public void setcode(String _data) {
		code = _data;
	}



	public static final String errorTypeCN = "errorType";

	private String errorType = null;    

	public String geterrorType() {
		return errorType;
	}

	public void seterrorType(String _data) {
		errorType = _data;
	}


/**
 * A message with a code becomes a functional error keeping that code; one without a code becomes
 * technical with code "0".
 */
public static OpiError New( IlMessage msg )
{
try { 
               
	OpiError err = (OpiError) Factory.CreateAnon("mellano.oms.opi.base.OpiError");
	// it may be known error ( new style )
	String msgCode = msg.getMsgCode();
	// if so - take its argument and it works
	if (null != msgCode) {
		err.setcode(msgCode);
		err.seterrorType( "functional" );
		// if not - this error is treated as technical,
	} else {
		// OpiErrors.New does not mark a service as failed for code "0", so technical errors alone
		// never fail it.
		err.setcode("0");
		err.seterrorType( "technical" );
	}
	// in any case warning is treated as warning
	if ( msg.getErrorSeverity().getValue() > ErrorCode.warningCN.getValue() ) 
		err.setseverity( "error" );
	else
		err.setseverity( "warning" );
	// and description is IL message text
	err.setdescription( msg.getMsgText() );
	return(err);
   }
catch (Exception e) {
// On failure null is returned, and OpiErrors.New would then fail on err.getcode() and end in its
// own catch.
IlMessage msg1 = new IlMessage(
      3009,
      e, true);
	IlSession.getSession().getMessageStack().push(msg1);
           return(  null );
   }
 }

// hasError
public static boolean hasError(  )
{
try { 
               
	boolean hasIt = false;
	IlMessageStack stack = IlSession.getSession().getMESSAGE_STACKVal();
	// peek only reads the top message and leaves it on the stack.
	IlMessage msg = stack.peek();

	if (null != msg ) {
		String msgCode = null;
		msgCode = msg.getMsgCode();
		// Codeless technical messages and messages at warning level or below do not count as
		// errors.
		if (null != msgCode && 
			msg.getErrorSeverity().getValue() > ErrorCode.warningCN.getValue() ) {
			hasIt = true;
		}
	}
	return(hasIt);
   }
catch (Exception e) {
IlMessage msg = new IlMessage(
      3009,
      e, true);
	IlSession.getSession().getMessageStack().push(msg);
           return(  false);
   }
 }

// getLastParsingError
public static String getLastParsingError(  )
{
try { 
        
	// Every call lands in the catch block, so it always pushes 3009 and returns null.
	throw new AssertionException("SZ: SNAP style ERROR class is not supported.Rewrite your function using try-catch");
   }
catch (Exception e) {
IlMessage msg = new IlMessage(
      3009,
      e, true);
	IlSession.getSession().getMessageStack().push(msg);
           return(  null );
   }
 }

// checkMandatoryParameter
public static boolean checkMandatoryParameter(
   Object io_param ,
   String io_paramName)
{
try { 
              
 // Nothing is pushed when the value is present.
 if (io_param !=  null ) { return(true ) ; } 
	// 576 takes the parameter name as its only argument.
	IlSession.getSession().getMESSAGE_STACKVal().push(576,
					EpiCollections.singletonTypedList(String.class, io_paramName), 
					null, 
					null, 
					null, 
					null,
					0);
	return(false);
   }
catch (Exception e) {
IlMessage msg = new IlMessage(
      3009,
      e, true);
	IlSession.getSession().getMessageStack().push(msg);
           return(  false);
   }
 }

// checkExclusiveParameterInTwo
public static boolean checkExclusiveParameterInTwo(
   Object io_param1 ,
   String io_param1Name,
   Object io_param2 ,
   String io_param2Name)
{
try { 
           
 String msg = null ;
 // Neither given: 576 names both alternatives, for example "a or b".
 if (io_param1 ==  null && io_param2 == null ) { 
	// both are missed. 
          msg = io_param1Name + " or "+ io_param2Name;
	IlSession.getSession().getMESSAGE_STACKVal().push(576, 
								EpiCollections.singletonTypedList(String.class, msg), 
								null, 
								null, 
								null, 
								null, 
								0);
	return(false);				
  };  
 // Both given: 577 reports the clash as "a and b"; true is returned only when exactly one is
 // non-null.
 if (io_param1 !=  null && io_param2 != null ) { 
	// both are given. 
           msg = io_param1Name + " and "+ io_param2Name;
	IlSession.getSession().getMESSAGE_STACKVal().push(577, 
								EpiCollections.singletonTypedList(String.class, msg), 
								null, 
								null, 
								null, 
								null, 
								0);
	return(false);				
  };  
	return(true );
   }
catch (Exception e) {
IlMessage msg = new IlMessage(
      3009,
      e, true);
	IlSession.getSession().getMessageStack().push(msg);
           return(  false);
   }
 }

// checkExclusiveParameterInThree
public static boolean checkExclusiveParameterInThree(
   Object io_param1 ,
   String io_param1Name,
   Object io_param2,
   String io_param2Name,
   Object io_param3,
   String io_param3Name)
{
try { 
         
 String msg = null ;
 // isKnown maps each parameter to 0 or 1, so the sum counts how many are given.
 int known1 = OpiError.isKnown(io_param1);
 int known2 = OpiError.isKnown(io_param2);
 int known3 = OpiError.isKnown(io_param3);


 switch (known1 + known2 + known3)  {
 	case 0:  // No values 
          msg = io_param1Name + " or "+ io_param2Name + " or "+ io_param3Name;
		IlSession.getSession().getMESSAGE_STACKVal().push(576, 
									EpiCollections.singletonTypedList(String.class, msg), 
									null, 
									null, 
									null, 
									null, 
									0);
		return(false);
	case 1 : // Only one of them is not NULL - it is ok.
		break;
	case 2: // Two of them are not NULL 
		// Weights 1, 2 and 4 identify which pair is set, e.g. parameters 1 and 3 give 1+0+4=5 and
		// the text "p1 and p3".
		switch (known1 + 2 * known2 + 4 * known3) { 
			case 3:   	msg = io_param1Name + " and "+ io_param2Name;
					break;
			case 5: 	msg = io_param1Name + " and "+ io_param3Name;
					break;
			case 6:	 	msg = io_param2Name + " and "+ io_param3Name;
			break;	
		} 
			// Compile an error message ; Some what complicated 
    			IlSession.getSession().getMESSAGE_STACKVal().push(577, 
								EpiCollections.singletonTypedList(String.class, msg), 
								null, 
								null, 
								null, 
								null, 
								0);
		// This case falls through to the final return, which yields false for a sum of 2.
		break;
	case 3: 
		// More than one NOT NULL  
           msg = io_param1Name + " and "+ io_param2Name + " and "+ io_param3Name;
    		IlSession.getSession().getMESSAGE_STACKVal().push(577, 
									EpiCollections.singletonTypedList(String.class, msg), 
									null, 
									null, 
									null, 
									null, 
									0);
		return(false);
 };
				
   // Only sums 1 and 2 reach this point, since 0 and 3 return earlier, so it is true exactly when
   // one parameter is given.
   return(	(known1 | known2 | known3 ) == 0  // No values at all
			|| known1 + known2 + known3 ==1);

   }
catch (Exception e) {
IlMessage msg = new IlMessage(
      3009,
      e, true);
	IlSession.getSession().getMessageStack().push(msg);
           return(  false);
   }
 }

// checkMandatoryParameterOneOrTwo
public static boolean checkMandatoryParameterOneOrTwo(
   Object io_param1 ,
   String io_param1Name,
   Object io_param2 ,
   String io_param2Name,
   Object io_param3 ,
   String io_param3Name)
{
try { 

 String msg = null ;
 // Either the first parameter alone, or the second and third together, must be supplied.
 if (io_param1 ==  null) {  
      // one can be implicitly calculated from two others. 
      if (io_param2 == null) {       
      // Both are not given.  
          // Compile an error message ; Some what complicated 
          msg = io_param1Name + " or ("+ io_param2Name+" and " + io_param3Name + ")" ; 
		IlSession.getSession().getMESSAGE_STACKVal().push(576, 
									EpiCollections.singletonTypedList(String.class, msg), 
									null, 
									null, 
									null, 
									null, 
									0);
		return(	false);	// Something is missing				
      } else {
	// The second parameter is non-null here, so only the third can still trigger 576.
	return(checkMandatoryParameter(io_param2, io_param2Name)  && checkMandatoryParameter(io_param3, io_param3Name)); 
      } 
 } else {
  // With the first given, supplying the second or third as well is rejected with 577.
  return(checkExclusiveParameterInThree(io_param1, io_param1Name, io_param2, io_param2Name, io_param3, io_param3Name));
  } 
   }
catch (Exception e) {
IlMessage msg = new IlMessage(
      3009,
      e, true);
	IlSession.getSession().getMessageStack().push(msg);
           return(  false);
   }
 }

// pushNoElementsFoundError
public static void pushNoElementsFoundError(
   OpiExpandable parent ,
   String childName)
{
try {

     // 578 is built from the child name and the parent's decoded identifier.
     IlMessage msg = new IlMessage(578, childName, parent.getDecodedIdentifier());
	IlSession.getSession().getMESSAGE_STACKVal().push(msg);
   }
catch (Exception e) {
IlMessage msg = new IlMessage(
      3009,
      e, true);
	IlSession.getSession().getMessageStack().push(msg);
   }
 }

// noMessagesFoundError
public static OpiError noMessagesFoundError( String serviceName )
{
try { 
  
	// A fixed functional error with code "999", used when a service fails with no messages to
	// report.
	OpiError err = (OpiError) Factory.CreateAnon("mellano.oms.opi.base.OpiError");
	err.setcode( "999" );
	err.seterrorType( "functional" );
	err.setseverity( "error" );
	err.setdescription( "Service " + serviceName + " failed. No further information");
	return(err);
   }
catch (Exception e) {
IlMessage msg = new IlMessage(
      3009,
      e, true);
	IlSession.getSession().getMessageStack().push(msg);
           return(  null );
   }
 }

// formatErrorString
private static String formatErrorString( String s )
{
try { 
 
 String location = null;
 String msgText = null;
 // Newlines and tabs become spaces so the pattern's ".*" can span the whole text; single quotes
 // are dropped.
 StringHolder sH = new StringHolder(s);
 Utils.replaceAll(sH, "\n", " "); 
 Utils.replaceAll(sH, "\t", " "); 
 Utils.replaceAll(sH, "'", "" );
 // '&' goes first so the entities added below are not escaped again
 Utils.replaceAll(sH, "&", "&amp;");
 Utils.replaceAll(sH, "<", "&lt;");
 Utils.replaceAll(sH, ">", "&gt;");
 s = sH.value;
 RE parsingErrorPTRE = new RE( parsingErrorPT); 
 if (parsingErrorPTRE.match(s) && parsingErrorPTRE.getParenCount() > 3) {
  location = parsingErrorPTRE.getParen(2);
  msgText = parsingErrorPTRE.getParen(3);
  return("Error in " + location + " : " + msgText);
 } else {
  // Text not shaped like a parser message is returned escaped but otherwise unchanged.
  return(s);
 }   
   }
catch (Exception e) {
IlMessage msg = new IlMessage(
      3009,
      e, true);
	IlSession.getSession().getMessageStack().push(msg);
           return(  null  );
   }
 }

// isKnown
private static int isKnown(
   Object io_param ) {
 // Returns 1 or 0 so callers can add and weight the results.
 if( io_param !=  null ) { return(1); } 
    return(0);
}

}
