/*
 * Abstract entity recording one channel in which an offer is valid, together with the related
 * offer id and a version number. find and create delegate to the data manager from
 * DataManagerFactory.get(). The public Val methods wrap the protected abstract accessors. On any
 * exception they push an IlMessage with code 3009 onto the current session's message stack and do
 * not rethrow, so getters return a fallback and setters return normally.
 */
package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

/**
 * table of all channels that the offer is available in.
 */
public abstract class OfferChannel extends IlEntity implements BusinessObject, NonTransactional {
	public static final String atch$OfferChannel$NoTransaction = "yes";

	public static final String atch$OfferChannel$PrimaryKey = "ObjName";

	public static IlEntity find(String pk) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(OfferChannel.class, pk);
	}

	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(OfferChannel.class, pk);
	}
		
	/**
	 * related offer.
	 */
	protected abstract String getcId();

	/**
	 * related offer.
	 */
	protected abstract void setcId(String val);
	
	/**
	 * valid channel.
	 */
	protected abstract String getvalidChannel();

	/**
	 * valid channel.
	 */
	protected abstract void setvalidChannel(String val);

	/** versionId. */
	protected abstract int getversionId();

	/** versionId. */
	protected abstract void setversionId(int val);
	/**
	 * get Version Id value.
	 * 
	 * @return int versionId
	 */
	public int getVersionIdVal() {
		try {
			return (getversionId());
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		// The fallback is -2147483647 (Integer.MIN_VALUE + 1), returned only when getversionId
		// throws. Callers must treat it as a failure marker.
		return Integer.MIN_VALUE + 1;
	}
	/**
	 * @return Returns the id.
	 */
	public String getCIdVal() {
		try {
			return (getcId());
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		// Null is returned on failure, so a caller cannot tell a failed read from a stored null
		// without checking the message stack.
		return null;
	}

	/**
	 * @param newval
	 *            The id to set.
	 */
	public void setCIdVal(String newval) {
		try {
			// If this throws, the value is not stored and the caller is not told. Only the pushed
			// message records the failure.
			setcId(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	/**
	 * @return Returns the valid channel.
	 */
	public String getValidChannelVal() {
		try {
			return (getvalidChannel());
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * @param newval
	 *            The valid channel to set.
	 */
	public void setValidChannelVal(String newval) {
		try {
			setvalidChannel(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
}
