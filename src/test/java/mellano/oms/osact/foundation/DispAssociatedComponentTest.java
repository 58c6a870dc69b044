package mellano.oms.osact.foundation;

import static org.junit.jupiter.api.Assertions.assertSame;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.DataStore;
import mellano.epi.datamanager.jdbc.JdbcConnector;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApObj;
import mellano.oms.apcore.ApObjItem;
import mellano.oms.apcore.ApVersion;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.apcore.ApItemHolder;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.general.DispapproductOs;
import mellano.oms.osact.general.DispassociatedComponentOs;
import mellano.oms.pc.PcPricePlan;
import mellano.oms.pc.Relation;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DispAssociatedComponentTest {

  private final IlSession session = new IlSession("DispAssociatedComponentTest");
  private final DataStore previous = DataStore.find("GEN_DS");
  private final boolean oldVersioning = Ilinitializer.isOldVersioningMechanismUsed;
  private final boolean oldApis = Ilinitializer.isAllowOldApCoreAPIs;
  private final List<Object> catalog = new ArrayList<>();
  private DataStore store;
  private PcPricePlan plan;

  /** GEN_DS on the database of the assigned product ids (as in ApAssociationTest); a price plan of the catalog. */
  @BeforeEach
  void enter() throws Exception {
    JdbcDataSource ds = new JdbcDataSource();
    ds.setURL("jdbc:h2:mem:ApIdService;MODE=Oracle;DB_CLOSE_DELAY=-1");
    try (Connection c = ds.getConnection()) {
      c.createStatement().execute("CREATE SEQUENCE IF NOT EXISTS APIdService");
    }
    store = new DataStore("GEN_DS", new JdbcConnector(ds));
    Ilinitializer.isOldVersioningMechanismUsed = true;
    Ilinitializer.isAllowOldApCoreAPIs = true;
    session.setCurrentIlSession();
    plan = (PcPricePlan) Factory.Create(PcPricePlan.class, "DispAssociatedComponentTest-plan");
    catalog.add(plan);
    plan.setitemType(CatalogItemTypeTP.PP);
    IlSession.startTransaction();
  }

  @AfterEach
  void leave() throws Exception {
    IlSession.endTransaction(false);
    for (Object o : catalog)
      DataManagerFactory.get().deleteObject(o);
    Ilinitializer.isOldVersioningMechanismUsed = oldVersioning;
    Ilinitializer.isAllowOldApCoreAPIs = oldApis;
    DataStore.getDataStores().remove(store);
    if (previous != null)
      new DataStore(previous.getName(), previous.getConnector()).setManagedStore(previous.isManagedStore());
    session.popCurrentSession();
    session.terminate();
  }

  /** A new assigned item of the price plan, made as ApAssociationTest makes one. */
  private ApItem item() throws Exception {
    Method create = ApVersion.class.getDeclaredMethod("createFirstVersion", String.class, OmOrderAction.class, String.class, ErrorCodeHolder.class);
    create.setAccessible(true);
    ApItem item = (ApItem) create.invoke(null, ApPricePlan.class.getName(), null, ApObjItem.class.getName(), new ErrorCodeHolder());
    item.setCATALOG_ITEM(plan);
    set(ApObj.class, item.getObjVal(), "setapObjtype", String.class, plan.getItemTypeVal().getCode());
    return item;
  }

  private static void set(Class<?> cls, Object target, String setter, Class<?> type, Object value) throws Exception {
    Method m = cls.getDeclaredMethod(setter, type);
    m.setAccessible(true);
    m.invoke(target, value);
  }

  /** The parent component has no order action yet, so the cancel of the provided order actions fails. */
  @Test
  void anOptionalComponentWhoseProvidedOrderActionCancelFailsReturnsTheFailure() throws Exception {
    ApItem parent = item();
    ApItem associated = item();
    Relation uses = (Relation) Factory.Create(Relation.class, "DispAssociatedComponentTest-uses");
    catalog.add(uses);
    uses.setAssociationTypeVal(AssociationTypeTP.RE);
    ErrorCodeHolder status = new ErrorCodeHolder();
    parent.createNewAssociation(uses, associated, status);
    DispapproductOs current = Factory.CreateAnon(DispapproductOs.class);
    set(DispApProduct.class, current, "setASSOCIATED_ITEM", ApItem.class, associated);
    DispassociatedComponentOs disp = Factory.CreateAnon(DispassociatedComponentOs.class);
    disp.setisParent(Boolean.TRUE);
    disp.setrequired(false);
    set(DispAssociatedComponent.class, disp, "setPARENT_COMPONENT", ApItem.class, parent);
    assertSame(ErrorCode.errorCN, disp.handleKnownCurrent(current, new ApItemHolder(), new BooleanHolder(false)));
  }
}
