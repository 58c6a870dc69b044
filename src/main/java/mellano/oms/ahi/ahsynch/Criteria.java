package mellano.oms.ahi.ahsynch;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.IdGen;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.oem.OmOrderAction;

/**
 * The criteria by which the order actions of an activity are put in one synchronization group, as
 * Sync.calculateCriteria gives them. A temporary criteria is unique, so that the order action is
 * synchronized alone. includeOrderId tells whether the order id is part of the criteria.
 */
public abstract class Criteria extends IlEntity implements BusinessObject, NonTransactional {
    public static boolean includeOrderId = true;

    public abstract String getactivityName();
    public abstract void setactivityName(String newval);
    public abstract String getcriteria();
    public abstract void setcriteria(String newval);

    /** The criteria of the activity for the order action, made when there is none. */
    public static Criteria getOrCreateCriteria(String activityName, OmOrderAction orderAction) throws DataManagerException {
        String criteria = Factory.CreateAnon(Sync.class).calculateCriteria(orderAction);
        String key = activityName + "__" + criteria;
        Criteria c = (Criteria) DataManagerFactory.get().findByPrimaryKey(Criteria.class, key);
        if (c == null) {
            c = (Criteria) DataManagerFactory.get().create(Criteria.class, key);
            c.setactivityName(activityName);
            c.setcriteria(criteria);
        }
        return c;
    }

    /** Makes the criteria temporary: no other order action shares it. */
    public void changeToTmpCriteria() {
        setcriteria(getcriteria() + "__tmp__" + IdGen.uniqueId());
    }
}
