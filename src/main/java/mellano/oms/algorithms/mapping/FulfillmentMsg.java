/*
 * Abstract persistent entity with a macro lock, representing one fulfillment message keyed by the
 * string ObjName. The static find and create methods pass this class and the key to the factory's
 * data manager. onCreate turns the key into the numeric message id. The remaining abstract
 * accessors hold the external id, initiator system, received date, info fields, item and OA ids,
 * and expiration date.
 */
package mellano.oms.algorithms.mapping;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.HasMacroLock;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;

import java.util.Date;

public abstract class FulfillmentMsg extends IlEntity
	implements Persistent, HasMacroLock{

	/**
	 * Names ObjName as the key attribute; it is the same value that onCreate parses into the
	 * message id.
	 */
	public static final String atch$FulfillmentMsg$PrimaryKey = "ObjName";

	public static IlEntity find(String pk) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(
			FulfillmentMsg.class, pk);
	}

	public static IlEntity create(String pk)
		throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(FulfillmentMsg.class,
			pk);
	}

	/**
	 * super.onCreate runs first, so base initialisation finishes before the id is set. A key of
	 * "1234" gives message id 1234, while a non-numeric or out-of-range key makes Long.parseLong
	 * throw NumberFormatException.
	 */
	public void onCreate() {
		super.onCreate();

		// the primary key holds the numeric message id
		setMsgId(Long.parseLong(getObjName()));
	}


	public abstract long getMsgId();

	public abstract void setMsgId(long lMsgId);

	public abstract long getExternalMsgId();

	public abstract void setExternalMsgId(long lExternalMsgId);

	public abstract String getInitiatorSystem();

	public abstract void setInitiatorSystem(String sInitiatorSystem);

	public abstract Date getMsgReceivedDate();

	public abstract void setMsgReceivedDate(Date dMsgReceivedDate);
	
	public abstract String getInfoLevel();

	public abstract void setInfoLevel(String infoLevel);
	
	public abstract String getInfoType();

	public abstract void setInfoType(String infoType);

	public abstract String getItemId();

	public abstract void setItemId(String itemId);

	public abstract String getOrderActionId();

	public abstract void setOrderActionId(String orderActionId);

	public abstract Date getInfoDate();

	public abstract void setInfoDate(Date infoDate);
	
	public abstract String getInfoCode();

	public abstract void setInfoCode(String infoCode);
	
	public abstract String getInfoDescription();

	public abstract void setInfoDescription(String infoDescription);
	
	public abstract String getInfoAdditionalDetails();

	public abstract void setInfoAdditionalDetails(String infoAdditionalDetails);
	
	public abstract Date getExpirationDate();

	public abstract void setExpirationDate(Date expDate);

}
