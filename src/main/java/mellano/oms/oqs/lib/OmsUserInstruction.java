/*
 * Defines the abstract persistent user instruction entity: a subclass supplies the accessors for
 * activity logic name, order action parent relation, fulfillment status and message id, while the
 * static find and create calls go through the data manager from DataManagerFactory, keyed by this
 * class and a string primary key.
 */
package mellano.oms.oqs.lib;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;

/**
 * Persistent user instruction entity.
 */
public abstract class OmsUserInstruction extends IlEntity implements Persistent, NonTransactional {
	public static final String EMPTY_FF_STATUS = "Empty";
	public static final String OA_PARENT_RELATION_ALL = "ALL";
    public static final String atch$OmsUserInstruction$PrimaryKey = "ObjName";

    /**
     * Returns whatever the data manager finds for the key, cast to IlEntity.
     */
    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(OmsUserInstruction.class, pk);
    }
    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(OmsUserInstruction.class, pk);
    }

	public abstract String getActivityLogicName();
	public abstract void setActivityLogicName(String s);

	public abstract String getOrderActionParentRelation();
	public abstract void setOrderActionParentRelation(String s);

	public abstract String getFulfillmentStatus();
	public abstract void setFulfillmentStatus(String s);

	/** The MessageID of the User Instruction object. */
	public abstract int getMessageId();
	public abstract void setMessageId(int val);

}
