/*
 * Persistent entity storing a subscription number, block size, OA id, handled flag and unfreeze id
 * behind protected abstract accessors, exposed through public wrappers. It is the only entity here
 * not marked NonTransactional, and like SnCriteria it sets no initial values on creation. Some
 * wrappers catch exceptions, push an IlMessage with code 3009 onto the session message stack and
 * return null, false or errorCN: the subscription number, block size and OA id getters, the block
 * size and OA id setters, and isHandled. The remaining wrappers call straight through.
 */
package mellano.oms.osact.osswitch;

import mellano.epi.reflect.Persistent;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.dynamic.DynBlockSizeTP;

public abstract class UnfreezeSn extends IlEntity implements Persistent{
	public static IlEntity find(String pk){
		// Looks up an instance by its ObjName key through the data manager and casts the result to
		// IlEntity.
		return (IlEntity)mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(UnfreezeSn.class, pk);
	}
               public static IlEntity create(String pk)  throws mellano.epi.datamanager.DataManagerException{
		return (IlEntity)mellano.epi.datamanager.DataManagerFactory.get().create(UnfreezeSn.class, pk);
	}
	public static final String atch$UnfreezeSn$PrimaryKey="ObjName";
//end of atch$UnfreezeSn$PrimaryKey

	protected abstract String getsubscriptionNumber();
	protected abstract void setsubscriptionNumber(String newval);
	protected abstract DynBlockSizeTP.DynBlockSize getblockSize();
	protected abstract void setblockSize(DynBlockSizeTP.DynBlockSize newval);
	protected abstract String getOAId();
	protected abstract void setOAId(String newval);
	protected abstract boolean gethandled();
	protected abstract void sethandled(boolean newval);
	protected abstract String getunfreezeId();
	protected abstract void setunfreezeId(String newval);
	public String getSubscriptionNumberVal()	{
		try {
			return getsubscriptionNumber();
		} catch (Exception exc) {
			   IlMessage msg = new IlMessage(3009, exc, true);
			   IlSession.getSession().getMessageStack().push(msg);
			   return null;
		}
	}

	/**
	 * Returns successCN unconditionally; an exception from the setter propagates.
	 */
	public ErrorCode setSubscriptionNumberVal(String newval)	{
		setsubscriptionNumber(newval);
		return ErrorCode.successCN;
	}

	public DynBlockSizeTP.DynBlockSize getBlockSizeVal()	{
		try {
			return getblockSize();
		} catch (Exception exc) {
			   IlMessage msg = new IlMessage(3009, exc, true);
			   IlSession.getSession().getMessageStack().push(msg);
			   return null;
		}
	}

	public ErrorCode setBlockSizeVal(DynBlockSizeTP.DynBlockSize newval)	{
		try {
			setblockSize(newval);
			return ErrorCode.successCN;
		} catch (Exception exc) {
			   IlMessage msg = new IlMessage(3009, exc, true);
			   IlSession.getSession().getMessageStack().push(msg);
			   return ErrorCode.errorCN;
		}
	}

	public String getOAIdVal()	{
		try {
			return getOAId();
		} catch (Exception exc) {
			   IlMessage msg = new IlMessage(3009, exc, true);
			   IlSession.getSession().getMessageStack().push(msg);
			   return null;
		}
	}

	public ErrorCode setOAIdVal(String newval)	{
		try {
			setOAId(newval);
			return ErrorCode.successCN;
		} catch (Exception exc) {
			   IlMessage msg = new IlMessage(3009, exc, true);
			   IlSession.getSession().getMessageStack().push(msg);
			   return ErrorCode.errorCN;
		}
	}

	/**
	 * Written without a try block and with no status. Reading through isHandled yields false both
	 * for a stored false and for a failed read.
	 */
	public void setIsHandled(boolean newval)	{
		sethandled(newval);
	}

	public boolean isHandled()	{
		try {
			return gethandled();
		} catch (Exception exc) {
			   IlMessage msg = new IlMessage(3009, exc, true);
			   IlSession.getSession().getMessageStack().push(msg);
			   return false;
		}
	}

	/**
	 * getunfreezeId and setunfreezeId are called directly, so their exceptions reach the caller.
	 */
	public String getUnfreezeIdVal()	{
		return getunfreezeId();
	}

	public void setUnfreezeIdVal(String newval)	{
		setunfreezeId(newval);
	}


}
