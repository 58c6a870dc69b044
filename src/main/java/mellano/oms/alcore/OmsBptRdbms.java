/*
 * Declares an abstract business object keyed by ObjName, with static find and create lookups that
 * go through the data manager.
 */
package mellano.oms.alcore;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.oms.bpaproxy.OmsBpaCaseHolder;

public abstract class OmsBptRdbms 
  implements BusinessObject {

public static final String atch$OmsBptRdbms$PrimaryKey = "ObjName";



/**
 * The setter may throw ReadOnlyAttributeException, so callers must handle a refused write of the
 * key.
 */
public abstract String getObjName();

public abstract void setObjName(String objName)
	throws ReadOnlyAttributeException;

/**
 * Looks up by primary key through the data manager and casts the result to OmsBptRdbms.
 */
public static OmsBptRdbms find(String pk) {
    return (OmsBptRdbms)DataManagerFactory.get().findByPrimaryKey(OmsBptRdbms.class, pk);
}

public static OmsBptRdbms create(String pk)
      throws DataManagerException {
    // A failure in the data manager surfaces to the caller as DataManagerException.
    return (OmsBptRdbms)DataManagerFactory.get().create(OmsBptRdbms.class, pk);
}

protected static void Initialize() {
    throw new mellano.epi.error.AssertionException("Function mellano.oms.alcore.OmsBptRdbms.Initialize() is not migrated yet");
}

public static void SetRoots(OmsBpaCaseHolder ioBptCase) {

    throw new mellano.epi.error.AssertionException("Function mellano.oms.alcore.OmsBptRdbms.SetRoots() is not migrated yet");
      
}

protected String GetCasesByCoordServerByCursorSql(String coordId) {
    throw new mellano.epi.error.AssertionException("Function mellano.oms.alcore.OmsBptRdbms.GetCasesByCoordServerByCursorSql() is not migrated yet");
}

public static void fireOverdue() {
    throw new mellano.epi.error.AssertionException("Function mellano.oms.alcore.OmsBptRdbms.fireOverdue() is not migrated yet");
}

protected void OverdueTimerFired() {
    throw new mellano.epi.error.AssertionException("Function mellano.oms.alcore.OmsBptRdbms.OverdueTimerFired() is not migrated yet");
}

public static void ScanDBForOverdueCases() {
    throw new mellano.epi.error.AssertionException("Function mellano.oms.alcore.OmsBptRdbms.ScanDBForOverdueCases() is not migrated yet");
}

public static void ScanDBForOverdueSteps() {
    throw new mellano.epi.error.AssertionException("Function mellano.oms.alcore.OmsBptRdbms.ScanDBForOverdueSteps() is not migrated yet");
}

}
