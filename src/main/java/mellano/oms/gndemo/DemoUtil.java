/*
 * Formats fixed-length digit strings into dash-separated groups. Input that is null or the wrong
 * length gives null, and an exception gives null after message 3009 is pushed on the session's
 * stack.
 */
package mellano.oms.gndemo;

import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilstring;

public class DemoUtil {

/**
 * Accepts exactly ten characters and splits them into groups of 3, 3 and 4.
 */
public static String formatTelephoneNumber(String phone) { 
	try {	
		int strLen = 0;
		String formatedStr = null;

		if( phone == null ) { 
			return null;
		}

		strLen = phone.length();
		if( !(strLen == 10) ) { 
			return null;
		}

		// The pieces start at positions 1, 4 and 7 with lengths 3, 3 and 4, which is 10 characters
		// in total and matches the length check.
		formatedStr = Ilstring.middle(phone, 1, 3) + "-" + Ilstring.middle(phone, 4, 3) + "-" + Ilstring.middle(phone, 7, 4);

		return formatedStr;
	}
	catch(Exception e) 
	{
		// Callers receive the same null as for invalid input.
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push( msg );

		return null;
	}

}

/**
 * Accepts exactly thirteen characters and splits them into groups of 3, 3, 4 and 3.
 */
public static String formatBTN(String btn) { 
	try { 

		int strLen = 0;
		String formatedStr = null;

		if( btn == null ) { 
			return null;
		}

		strLen = btn.length();
		if( !(strLen == 13) ) { 
			return null;
		}

		// The pieces start at 1, 4, 7 and 11 with lengths 3, 3, 4 and 3, which is 13 characters in
		// total.
		formatedStr = Ilstring.middle(btn,1,3) + "-";
		formatedStr += Ilstring.middle(btn,4,3) + "-";
		formatedStr += Ilstring.middle(btn,7,4) + "-";
		formatedStr += Ilstring.middle(btn,11,3);


		return formatedStr;
	}
	catch(Exception e) 
	{
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push( msg );

		return null;
	}
}
}
