/*
 * Checked parse error that logs its raw message on construction. It builds localized text from a
 * numbered message, the source line number and one to three further arguments. getLocalizedMessage
 * returns that text, while getMessage keeps the raw one.
 */
package mellano.oms.mass;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.oms.infra.IlMessage;

/**
 * MASS Parsing Exeption.
 */

public class MassParsingException extends Exception
{
	private static final long serialVersionUID = 8201882306235313930L;

	protected static final Log log = LogManagerFactory.get().find(MassParsingException.class);
	protected String localizedString;

	public enum ErrorCode
	{
		/**
		 * msgCode is the id passed to IlMessage, and argsNum counts the line number plus the
		 * string arguments, so FORMAT_ERROR with 3 needs exactly two strings.
		 */
		MANDATORY_MISSING		   (1000568, 2),
		NOT_ASSIGNABLE			   (1000569, 2),
		FIELD_NOT_FOUND			   (1000570, 3),
		FORMAT_ERROR                (1000571, 3),
		REQUEST_TYPE_UNKNOWN        (1000572, 3);

		protected int msgCode;
		protected int argsNum;
		ErrorCode(int msgCode, int argsNum)
		{
			this.msgCode = msgCode;
			this.argsNum = argsNum;
		}
	}

	/**
	 * public ctr
	 *
	 * @param message   the error message
	 * @param errorCode must be 1st argument
	 * @param args      variable list of arguments
	 */
	public MassParsingException(String message, ErrorCode errorCode, int lineNumber, String... args)
	{
		super(message); //for log purposes only - the real message is saved as localized string
		log.error(message);

		// Example: MANDATORY_MISSING given two strings makes 3 against its argsNum of 2, so the
		// constructor throws RuntimeException.
		if (errorCode.argsNum != 1 + args.length) {
			throw new RuntimeException(errorCode.name() + " (msgId:" + errorCode.msgCode + ") requires " + errorCode.argsNum + " arguments");
		}

		IlMessage ilMessage = null;

		if (args.length == 1) {
			ilMessage = new IlMessage(errorCode.msgCode,
												  Integer.toString(lineNumber), args[0]);
		} else if (args.length == 2) {
			ilMessage = new IlMessage(errorCode.msgCode,
												  Integer.toString(lineNumber), args[0], args[1]);
		} else if (args.length == 3) {
			ilMessage = new IlMessage(errorCode.msgCode,
												  Integer.toString(lineNumber), args[0], args[1], args[2]);
		} else {
			throw new RuntimeException("Please handle messages with more than three arguments");
		}

		localizedString = ilMessage.getMsgText();
	}

	public String getLocalizedMessage()
	{
		return localizedString;
	}
}
