/*
 * Abstract persistent audit record of one quick action application, found or created by primary
 * key through the data manager. Through abstract accessors it keeps the step instance ID, order
 * action ID, apply status, screen load status, the failed activity's ID and a reason. On creation
 * it copies its object name into the step instance ID and starts with screen load status ND and
 * apply status NA, which callers then overwrite.
 */
package mellano.oms.customerview;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.domains.QAApplyStatusTP;
import mellano.oms.infra.domains.QAScreenLoadStatusTP;

public abstract class QuickActionAudit extends IlEntity implements Persistent {
    public static final String atch$QuickActionAudit$PrimaryKey = "ObjName";

        public static IlEntity find(String pk) {
            return (IlEntity)DataManagerFactory.get().findByPrimaryKey(QuickActionAudit.class, pk);
         }

        public static IlEntity create(String pk) throws DataManagerException {
            return (IlEntity)DataManagerFactory.get().create(QuickActionAudit.class, pk);
        }
        
        public abstract String getStepInstanceID();
        public abstract void setStepInstanceID(String stepInstanceID);

        public abstract String getOrderActionID();
        public abstract void setOrderActionID(String orderActionID);

        public abstract QAScreenLoadStatusTP.QAScreenLoadStatus getScreenLoadStatus();
        public abstract void setScreenLoadStatus(QAScreenLoadStatusTP.QAScreenLoadStatus QAScreenLoadStatus);

        public abstract QAApplyStatusTP.QAApplyStatus getApplyStatus();
        public abstract void  setApplyStatus(QAApplyStatusTP.QAApplyStatus QAApplyStatus);

        public abstract int getFailedActivityAction();
        public abstract void setFailedActivityAction(int QuickActionActivitiesId);

        public abstract String getReason ();
        public abstract void setReason(String field);

        /**
         * The defaults are set after the base class's onCreate. At creation the step instance ID
         * equals the object name.
         */
        @Override
        public void onCreate() {
            super.onCreate();
            setStepInstanceID(getObjName());
            setScreenLoadStatus(QAScreenLoadStatusTP.ND);
            setApplyStatus(QAApplyStatusTP.NA);
        }

}
