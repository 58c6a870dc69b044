/*
 * Runs a named catalog query against an in-memory H2 database in Oracle mode. Bootstrap starts it
 * from an inline settings document that names the schema script. Before each test, the catalog
 * version is set to 5 and catalog items with English names are inserted under the CID prefix CQT-.
 * After each test, those rows are deleted, the saved version is restored, the session is ended and
 * Bootstrap is shut down.
 */
package mellano.oms.pc;

import static mellano.oms.infra.TestSql.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import mellano.epi.management.Bootstrap;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.LanguageTP;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The catalog's named queries read its items from the catalog tables. */
class CatalogQueryTest {

  /**
   * As H2 defines them, DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections,
   * and NON_KEYWORDS=VALUE lets VALUE serve as an identifier.
   */
  private static final String SETTINGS = "<server><datastore name='GEN_DS'"
      + " url='jdbc:h2:mem:oms;MODE=Oracle;NON_KEYWORDS=VALUE;DB_CLOSE_DELAY=-1'"
      + " schema='/db/schema.sql'/></server>";

  private final IlSession session = new IlSession("CatalogQueryTest");
  /**
   * The static version is saved here so stop can restore it after start sets it to 5.
   */
  private final int versionId = VersionManager.ms_PcVersionId;

  @BeforeEach
  void start() throws Exception {
    Bootstrap.start(new ByteArrayInputStream(SETTINGS.getBytes(StandardCharsets.UTF_8)));
    session.setCurrentIlSession();
    VersionManager.ms_PcVersionId = 5;
    // CQT-1 exists in versions 3 and 6, on either side of the current version 5.
    item("CQT-1", 3, "PR", "Fiber 100");
    item("CQT-1", 6, "PR", "Fiber 1000");
    item("CQT-2", 4, "PR", "Copper 20");
    item("CQT-3", 2, "OF", "Fiber bundle");
  }

  @AfterEach
  void stop() throws Exception {
    sql("DELETE FROM TBNAME WHERE CID LIKE 'CQT-%'", "DELETE FROM TBCATALOG_ITEM WHERE CID LIKE 'CQT-%'");
    VersionManager.ms_PcVersionId = versionId;
    session.popCurrentSession();
    session.terminate();
    Bootstrap.shutdown();
  }

  private static void item(String cid, int version, String type, String name) throws Exception {
    // Each name row's id joins the CID and the version, so "CQT-1" with 3 gives "CQT-13", one id
    // per row.
    sql("INSERT INTO TBCATALOG_ITEM (CID, PCVERSION_ID, ITEM_TYPE, IS_DELETED) VALUES ('" + cid + "', " + version + ", '" + type + "', '0')",
        "INSERT INTO TBNAME (NAME_ID, CID, PCVERSION_ID, LANGUAGE, NAME_TEXT) VALUES ('" + cid + version + "', '" + cid + "', " + version + ", 'EN', '" + name + "')");
  }

  @Test
  void itemsAreFoundByANamePatternInTheirLastVersionOfTheCatalog() {
    ErrorCodeHolder status = new ErrorCodeHolder();
    List<String> found = new ArrayList<>();
    // "Fib*" matches Fiber 100, Fiber 1000 and Fiber bundle. The PR type excludes CQT-3, which is
    // an OF, and CQT-2 is named Copper. For CQT-1 only version 3 is expected, not version 6, which
    // lies above the current version 5.
    for (Object o : PcCatalogItem.getCatalogItemsByNamePattern(CatalogItemTypeTP.PR, "Fib*", LanguageTP.EN, status, false))
      found.add(((PcCatalogItem) o).getCIdVal() + "__" + ((PcCatalogItem) o).getVersionIdVal());
    assertSame(ErrorCode.successCN, status.value);
    assertEquals(List.of("CQT-1__3"), found);
  }
}
