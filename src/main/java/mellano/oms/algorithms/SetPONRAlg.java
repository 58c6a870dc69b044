/*
 * Sets the amend and cancel permissions of the order action being processed from a comma-separated
 * reference text of the form type,value. run opens a transaction and splits the text. It looks the
 * value up as a code in both the amend-allowed and cancel-allowed domains, then applies one or
 * both results according to the type. Any exception becomes message 3009 on the session message
 * stack. Once the transaction has started, the finally block ends it with the accumulated commit
 * flag.
 */
package mellano.oms.algorithms;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorHandler;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.AmendAllowedTP;
import mellano.oms.infra.domains.CancelAllowedTP;
import mellano.oms.oem.OmOrderAction;

import java.util.List;

/** Set PONR (Point of no Return) indicator of the Order Action (OA) from Reference Text:

     * Reference Text can contain PONR type - Amend, Cancel or Both.
	 * Reference Text: PONR Type, PONR value.

	 */
public  abstract class SetPONRAlg extends ErrorHandler
{
 // Legal PONR Type constants 
  public static final String ponrTypeAmendCN = "Amend";
  public static final String ponrTypeCancelCN = "Cancel";
  public static final String ponrTypeBothCN = "Both";

private static final Log log = LogManagerFactory.get().find(SetPONRAlg.class);
 
	/**
	Find method for DataObj
	@param PK - Primary Key of current DataObj
	*/
	public static ErrorHandler find(String PK)
	{
		return (ErrorHandler) DataManagerFactory.get().findByPrimaryKey(SetPONRAlg.class, PK);
	}

	/**
	Create method for DataObj
	@param PK - Primary Key of current DataObj
	*/
	public static ErrorHandler create(String PK) throws DataManagerException
	{
		return (ErrorHandler) DataManagerFactory.get().create(SetPONRAlg.class, PK);
	}
	
    /**
     * Positions of the two values within the split reference text; run needs more entries than
     * PonrValue's index, that is at least two.
     */
    enum RefTextValuesIndexes {

        PonrType(0),PonrValue(1);
		public int val = 0;
        RefTextValuesIndexes(int val) {
            this.val = val;
        }

    }

	public boolean run()
	{

		// Starts true and is cleared on every failure path; the finally block hands it to
		// endTransaction.
		boolean commit = true;
		
		ErrorCode errCode = IlSession.startTransaction();
		// If the transaction cannot start, nothing is changed and false is returned before the
		// try, so endTransaction is not called.
		if (errCode != ErrorCode.successCN)
		{
			commit = false;
			log.error("Can not start transaction. Class " + getClass().getName());
			return commit;
		}
		
		try {
				int arrLength = 0;
				String ponrType = null;
				String ponrValueStr = null;
				AmendAllowedTP.AmendAllowed ponrValueAmend = null;
				CancelAllowedTP.CancelAllowed ponrValueCancel = null;
				List<String> refTextValues = null;
				OmOrderAction orderAction = null; 
				orderAction = (OmOrderAction)getDataObj().getprocessObject();
				refTextValues = Utils.splitString(getrefText(), ",");
				arrLength = refTextValues.size();
				  
				// Example: "Amend,<code>" splits into two entries and 2 > 1 passes, while a bare
				// "Amend" gives one entry and reaches the else branch.
				if ( arrLength > RefTextValuesIndexes.PonrValue.val )
				{
					ponrType = refTextValues.get(RefTextValuesIndexes.PonrType.val);
					if (ponrType == null || ponrType.length() == 0)
						throw new RuntimeException("PONR type is empty");
					ponrValueStr = refTextValues.get(RefTextValuesIndexes.PonrValue.val);
					if (ponrValueStr == null || ponrValueStr.length() == 0)
						throw new RuntimeException("PONR value is empty");
					// The value is resolved in both domains before the type is checked, so even
					// for type Amend it must also be a valid cancel code, or the action fails.
					ponrValueAmend = (AmendAllowedTP.AmendAllowed)new AmendAllowedTP().findByCodeNoAutoCreate(ponrValueStr);
					if (ponrValueAmend == null)
						throw new RuntimeException("PONR value for Amend is not valid");
					ponrValueCancel = (CancelAllowedTP.CancelAllowed)new CancelAllowedTP().findByCodeNoAutoCreate(ponrValueStr);
					if (ponrValueCancel == null)
						throw new RuntimeException("PONR value for Cancel is not valid");
					
					// The type comparison ignores case, so "amend", "AMEND" and "Amend" all select
					// this branch.
					if ( ponrType.compareToIgnoreCase(SetPONRAlg.ponrTypeAmendCN) == 0)
					{
						 orderAction.setAmendAllowedIndVal(ponrValueAmend);
					}
					else if ( ponrType.compareToIgnoreCase(SetPONRAlg.ponrTypeCancelCN) == 0)
					{	
						 orderAction.setCancelAllowedVal(ponrValueCancel);
					}	
					else if ( ponrType.compareToIgnoreCase(SetPONRAlg.ponrTypeBothCN) == 0)
					{	
						orderAction.setAmendAllowedIndVal(ponrValueAmend);
						orderAction.setCancelAllowedVal(ponrValueCancel);
					}	
					else
						throw new RuntimeException("PONR value is not valid");
				}
				else
				{
					// Too few values gives false with no message pushed, and the finally block
					// still ends the transaction with commit false.
					commit = false;
					return commit;
				}	
		}
		catch (Exception e)
		{
			commit = false;
			// Every failure above, including the RuntimeExceptions thrown for bad input, becomes
			// message 3009 carrying the exception, and run reports false.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg); 
			return commit;
		}
		finally
		{
			// A return inside finally replaces whatever the try or catch returned, so a failure to
			// end the transaction always yields false.
			errCode = IlSession.endTransaction(commit);
			if (errCode != ErrorCode.successCN)
			{
				log.error("Can not stop transaction. Class " + getClass().getName());
				commit = false;
				return commit;
			}
		}

		return commit;
					

		}

	

}
