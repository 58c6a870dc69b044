package mellano.oms.apcore;

import java.sql.Connection;

import mellano.epi.datamanager.DataStore;
import mellano.epi.datamanager.jdbc.JdbcConnector;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.pc.PcPricePlan;

import org.h2.jdbcx.JdbcDataSource;

/**
 * Tests' helper: GEN_DS on a database that holds the sequence of the assigned product ids (shared, so no id comes
 * twice), with the versioning that the server's settings have, for the assigned items that a test makes; close gives
 * back the store and the settings that were there before.
 */
public final class ApIdDatabase {

  private final DataStore previous = DataStore.find("GEN_DS");
  private final boolean oldVersioning = Ilinitializer.isOldVersioningMechanismUsed;
  private final boolean oldApis = Ilinitializer.isAllowOldApCoreAPIs;
  public final DataStore store;

  public ApIdDatabase() throws Exception {
    JdbcDataSource ds = new JdbcDataSource();
    ds.setURL("jdbc:h2:mem:ApIdService;MODE=Oracle;DB_CLOSE_DELAY=-1");
    try (Connection c = ds.getConnection()) {
      c.createStatement().execute("CREATE SEQUENCE IF NOT EXISTS APIdService");
    }
    store = new DataStore("GEN_DS", new JdbcConnector(ds));
    // as the server's settings have it
    Ilinitializer.isOldVersioningMechanismUsed = true;
    Ilinitializer.isAllowOldApCoreAPIs = true;
  }

  public void close() {
    Ilinitializer.isOldVersioningMechanismUsed = oldVersioning;
    Ilinitializer.isAllowOldApCoreAPIs = oldApis;
    DataStore.getDataStores().remove(store);
    if (previous != null)
      new DataStore(previous.getName(), previous.getConnector()).setManagedStore(previous.isManagedStore());
  }

  /** A new assigned item of the price plan, as ApItem.createItem leaves it (its initItem aside). */
  public static ApItem item(PcPricePlan plan) {
    ErrorCodeHolder status = new ErrorCodeHolder();
    ApItem item = (ApItem) ApVersion.createFirstVersion(ApPricePlan.class.getName(), null, ApObjItem.class.getName(), status);
    item.setCATALOG_ITEM(plan);
    item.getObjVal().setapObjtype(plan.getItemTypeVal().getCode());
    return item;
  }
}
