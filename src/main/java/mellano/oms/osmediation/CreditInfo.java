/*
 * Persistent business entity holding a customer's credit data: black-list flag and reason, credit
 * class, credit-check status, date of last check and check frequency. The data manager layer
 * implements the protected abstract accessors. Each public ...Val getter wraps one accessor, so an
 * exception is logged to the session message stack instead of thrown and a default value is
 * returned. find and create look up or make instances by primary key.
 */
package mellano.oms.osmediation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.CreditClassTP;

public abstract class CreditInfo extends IlEntity implements BusinessObject
{

	/**
	 * Names the attribute used as the primary key for find and create.
	 */
	public static final java.lang.String atch$CreditInfo$PrimaryKey = "ObjName";


	public static  IlEntity find(String pk)
	{
		// Returns whatever the data manager finds for this class and key; the cast assumes the
		// result is an IlEntity.
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(CreditInfo.class,pk);
	}

	public static  IlEntity create(String pk) throws DataManagerException
	{
		return (IlEntity)DataManagerFactory.get().create(CreditInfo.class,pk);
	}


	protected abstract boolean getblackListInd();
	protected abstract void setblackListInd(boolean value);
	/**
	 * If blackListInd attribute is true, then 
	 * blackListReason attribute should explain why the customer in the black list. For example:
	 * ‘no payment’, ‘fraud’, ‘but paper cheque’, ‘lawsuit’, ‘misuse of broadband’, ‘treaty of termination’, etc.
	 */
	protected abstract java.lang.String getblackListReason();
	protected abstract void setblackListReason(java.lang.String value);
	protected abstract CreditClassTP.CreditClass getcreditClass();
	protected abstract void setcreditClass(CreditClassTP.CreditClass value);
	/**
	 * Status of credit check proccess - InProcess, Success, Fail, etc
	 */
	protected abstract java.lang.String getcreditStatus();
	protected abstract void setcreditStatus(java.lang.String value);
	protected abstract java.util.Date getlastCreditCheck();
	protected abstract void setlastCreditCheck(java.util.Date value);
	protected abstract int getcreditCheckFreq();
	protected abstract void setcreditCheckFreq(int value);
	public boolean getBlackListIndVal()
	{
		// Defaults to false, so a failed read looks the same as a customer who is not
		// black-listed.
		boolean retVal = false;
		try
		{
			retVal = getblackListInd();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return retVal;
	}

	public java.lang.String getBlackListReasonVal()
	{
		// Null comes back both when no reason is stored and when the read fails; only the message
		// stack tells the two apart.
		java.lang.String retVal = null;
		try
		{
			retVal = getblackListReason();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return retVal;
	}

	public CreditClassTP.CreditClass getCreditClassVal()
	{
		// Null here can mean an unset credit class or a failed read.
		CreditClassTP.CreditClass retVal = null;
		try
		{
			retVal = getcreditClass();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return retVal;
	}

	public java.lang.String getCreditStatusVal()
	{
		java.lang.String retVal = null;
		try
		{
			retVal = getcreditStatus();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return retVal;
	}

	public java.util.Date getLastCreditCheckVal()
	{
		java.util.Date retVal = null;
		try
		{
			retVal = getlastCreditCheck();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return retVal;
	}

	public int getCreditCheckFreqVal()
	{
		// This large negative value is returned unchanged when getcreditCheckFreq throws, which
		// marks a failed read rather than a stored frequency.
		int retVal = -2147483647 ;
		try
		{
			retVal = getcreditCheckFreq();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return retVal;
	}

}
