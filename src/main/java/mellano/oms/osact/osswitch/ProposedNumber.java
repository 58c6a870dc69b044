/*
 * Persistent, non-transactional entity holding one proposed number, its deallocation date and a
 * selection flag. The stored state sits behind abstract accessors implemented elsewhere. The
 * public ...Val methods wrap those accessors: on any exception they push an IlMessage with code
 * 3009 onto the current session's message stack and return false, null or ErrorCode.errorCN
 * instead of throwing. Instances are fetched or made through the static find and create, and
 * onCreate clears the flag.
 */
package mellano.oms.osact.osswitch;

import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.util.Date;

public abstract class ProposedNumber extends IlEntity implements Persistent, NonTransactional, OnCreate{
	/**
	 * Looks up an instance by its ObjName key through the data manager's findByPrimaryKey and
	 * casts the result to IlEntity.
	 */
	public static IlEntity find(String pk){
		return (IlEntity)mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(ProposedNumber.class, pk);
	}
               /**
                * Creates an instance under the given key; a DataManagerException from the data
                * manager reaches the caller unwrapped.
                */
               public static IlEntity create(String pk)  throws mellano.epi.datamanager.DataManagerException{
		return (IlEntity)mellano.epi.datamanager.DataManagerFactory.get().create(ProposedNumber.class, pk);
	}
	public static final String atch$ProposedNumber$NoTransaction="yes";
//end of atch$ProposedNumber$NoTransaction

	public static final String atch$ProposedNumber$PrimaryKey="ObjName";
//end of atch$ProposedNumber$PrimaryKey

	public void onCreate() {
		// Base initialisation runs first, then the flag is forced to false so a newly created
		// number starts out unselected.
		super.onCreate();
		setselectedInd(false);
	}

	public abstract String getproposedNumber();
	public abstract void setproposedNumber(String newval);
	public abstract Date getdeAllocationDate();
	public abstract void setdeAllocationDate(Date newval);
	public abstract boolean getselectedInd();
	public abstract void setselectedInd(boolean newval);

	public static final String atch$SelectedIndVal$ExportAsMethod=null;
//end of atch$SelectedIndVal$ExportAsMethod

	public boolean getSelectedIndVal()	{
		// A failed read also returns false, so callers cannot tell an error from a stored false
		// without checking the session message stack.
		try {
			return getselectedInd();
		} catch (Exception exc) {
			   IlMessage msg = new IlMessage(3009, exc, true);
			   IlSession.getSession().getMessageStack().push(msg);
			   return false;
		}
	}

	public void setSelectedIndVal(boolean newval)	{
		try {
			setselectedInd(newval);
		} catch (Exception exc) {
			   IlMessage msg = new IlMessage(3009, exc, true);
			   IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public String getProposedNumberVal()	{
		try {
			return getproposedNumber();
		} catch (Exception exc) {
			   IlMessage msg = new IlMessage(3009, exc, true);
			   IlSession.getSession().getMessageStack().push(msg);
			   return null;
		}
	}

	public ErrorCode setProposedNumberVal(String newval)	{
		try {
			setproposedNumber(newval);
			// successCN is returned only when the abstract setter completed without throwing.
			return ErrorCode.successCN;
		} catch (Exception exc) {
			   IlMessage msg = new IlMessage(3009, exc, true);
			   IlSession.getSession().getMessageStack().push(msg);
			   return ErrorCode.errorCN;
		}
	}

	public Date getDeAllocationDateVal()	{
		try {
			return getdeAllocationDate();
		} catch (Exception exc) {
			   IlMessage msg = new IlMessage(3009, exc, true);
			   IlSession.getSession().getMessageStack().push(msg);
			   return null;
		}
	}

	public ErrorCode setDeAllocationDateVal(Date newval)	{
		try {
			setdeAllocationDate(newval);
			return ErrorCode.successCN;
		} catch (Exception exc) {
			   IlMessage msg = new IlMessage(3009, exc, true);
			   IlSession.getSession().getMessageStack().push(msg);
			   return ErrorCode.errorCN;
		}
	}

}
