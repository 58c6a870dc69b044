/*
 * Persistent, non-transactional record of a CRM case: title, customer and contact IDs, notes,
 * severity, external system and case ID. The data manager layer supplies the protected abstract
 * accessors. The public ...Val getters and setters call those accessors and catch any exception,
 * pushing an error message onto the session stack instead of throwing. updateAccordingMsg copies
 * an IlMessage's severity and text onto the case. createAndInitNewCrmCase builds a new case
 * through Factory.CreateAnon and fills most of its fields in one call.
 */
package mellano.oms.osmediation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.ValueMapFilter;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.CaseExternalSystemTP;

public abstract class CrmCase extends IlEntity implements Persistent,NonTransactional,ValueMapFilter
{

	/**
	 * Attribute name used as the primary key by find and create.
	 */
	public static final java.lang.String atch$CrmCase$PrimaryKey = "ObjName";


	public static  IlEntity find(String pk)
	{
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(CrmCase.class,pk);
	}

	public static  IlEntity create(String pk) throws DataManagerException
	{
		return (IlEntity)DataManagerFactory.get().create(CrmCase.class,pk);
	}


	protected abstract java.lang.String gettitle();
	protected abstract void settitle(java.lang.String value);
	protected abstract java.lang.String getcustomerID();
	protected abstract void setcustomerID(java.lang.String value);
	protected abstract java.lang.String getnotes();
	protected abstract void setnotes(java.lang.String value);
	protected abstract ErrorCode getseverity();
	protected abstract void setseverity(ErrorCode value);
	protected abstract CaseExternalSystemTP.CaseExternalSystem getexternalSystem();
	protected abstract void setexternalSystem(CaseExternalSystemTP.CaseExternalSystem value);
	protected abstract java.lang.String getContactID();
	protected abstract void setContactID(java.lang.String value);
	protected abstract java.lang.String getcaseID();
	protected abstract void setcaseID(java.lang.String value);
	/**
	 * Returns null on a failed read, the same as an unset title.
	 */
	public java.lang.String getTitleVal()
	{
		java.lang.String retVal = null;
		try
		{
			retVal = gettitle();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return retVal;
	}

	/**
	 * Failures are logged and swallowed, so the caller gets no signal that the title was not
	 * stored.
	 */
	public void setTitleVal(java.lang.String newval)
	{
		try
		{
			settitle(newval);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public java.lang.String getCustomerIDVal()
	{
		java.lang.String retVal = null;
		try
		{
			retVal = getcustomerID();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return retVal;
	}

	public void setCustomerIDVal(java.lang.String newval)
	{
		try
		{
			setcustomerID(newval);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public java.lang.String getNotesVal()
	{
		java.lang.String retVal = null;
		try
		{
			retVal = getnotes();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return retVal;
	}

	public void setNotesVal(java.lang.String newval)
	{
		try
		{
			setnotes(newval);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Null is returned for an unset severity and for a failed read alike.
	 */
	public ErrorCode getSeverityVal()
	{
		ErrorCode retVal = null;
		try
		{
			retVal = getseverity();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return retVal;
	}

	public void setSeverityVal(ErrorCode newval)
	{
		try
		{
			setseverity(newval);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public CaseExternalSystemTP.CaseExternalSystem getexternalSystemVal()
	{
		CaseExternalSystemTP.CaseExternalSystem retVal = null;
		try
		{
			retVal = getexternalSystem();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return retVal;
	}

	public void setexternalSystemVal(CaseExternalSystemTP.CaseExternalSystem newval)
	{
		try
		{
			setexternalSystem(newval);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public java.lang.String getContactIDVal()
	{
		java.lang.String retVal = null;
		try
		{
			retVal = getContactID();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return retVal;
	}

	public void setContactIDVal(java.lang.String newval)
	{
		try
		{
			setContactID(newval);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public java.lang.String getCaseIDVal()
	{
		java.lang.String retVal = null;
		try
		{
			retVal = getcaseID();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return retVal;
	}

	/**
	 * Unlike the other setters, this one reports its outcome: successCN when setcaseID returns
	 * normally and errorCN after an exception, so callers can react when the case ID was not
	 * stored.
	 */
	public ErrorCode setCaseIDVal(java.lang.String newval)
	{
		ErrorCode returnCode;
		try
		{
			setcaseID(newval);
			returnCode = ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			returnCode = ErrorCode.errorCN;
		}
		return returnCode;
	}

	/**
	 * Maps a message onto the case: the message's error severity becomes the case severity and its
	 * text becomes the title.
	 */
	public ErrorCode updateAccordingMsg(IlMessage message)
	{
		ErrorCode retVal = null;

		try
		{
			setSeverityVal(message.getErrorSeverity());
			setTitleVal(message.getMsgText());
			// Both setters catch their own exceptions, so successCN here means only that reading
			// the message did not throw; a failed store shows up only on the message stack.
			retVal = ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			retVal = ErrorCode.errorCN;
		}
		return retVal;
	}
	/**
	 * Creates an anonymous CrmCase and sets title, severity, customer, contact and external
	 * system; notes and case ID are left for later setter calls.
	 */
	static public CrmCase createAndInitNewCrmCase(String title, ErrorCode severity, String customerId, String contactId, CaseExternalSystemTP.CaseExternalSystem externalSystem)
	{
		CrmCase crmCase = null;
		try
		{
			crmCase = (CrmCase)Factory.CreateAnon(CrmCase.class);
			crmCase.setTitleVal(title);
			crmCase.setSeverityVal(severity);
			crmCase.setCustomerIDVal(customerId);
			crmCase.setContactIDVal(contactId);
			// Each setter swallows its own failure, so a partly filled case can still be returned.
			// Only an exception outside the setters reaches the catch below, such as one from
			// CreateAnon, from the cast, or from calling a setter on a null result.
			crmCase.setexternalSystemVal(externalSystem);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			// After any caught failure the method returns null instead of a half-built object, so
			// callers must check.
			crmCase = null;
		}
		return crmCase;
	}
}
