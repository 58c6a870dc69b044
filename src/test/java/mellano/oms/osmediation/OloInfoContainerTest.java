/*
 * Checks that a failed query of the OLO table does not stop the next load from reading it. Each
 * test starts Bootstrap, makes the session current and inserts one OLO row, and afterwards deletes
 * the row, then pops the session and shuts Bootstrap down.
 */
package mellano.oms.osmediation;

import static mellano.oms.infra.TestSql.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.management.Bootstrap;
import mellano.oms.infra.IlSession;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class OloInfoContainerTest {

  private final IlSession session = new IlSession("OloInfoContainerTest");

  @BeforeEach
  void start() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
    session.setCurrentIlSession();
    sql("INSERT INTO TBOLO_NAME (OLO_ID, OLO_NAME) VALUES ('OICT-1', 'First OLO')");
  }

  @AfterEach
  void stop() throws Exception {
    sql("DELETE FROM TBOLO_NAME WHERE OLO_ID = 'OICT-1'");
    session.popCurrentSession();
    session.terminate();
    Bootstrap.shutdown();
  }

  @Test
  void theOlosAreLoadedOnTheCallAfterOneWhoseQueryFailed() throws Exception {
    // Renaming the table makes the load's query fail, so the first call returns null; the rename
    // back sits in finally, so it runs even if that assertion fails.
    sql("ALTER TABLE TBOLO_NAME RENAME TO TBOLO_NAME_OICT");
    try {
      assertNull(OloInfoContainer.loadOLOInformation());
    } finally {
      sql("ALTER TABLE TBOLO_NAME_OICT RENAME TO TBOLO_NAME");
    }
    OloInfoContainer container = OloInfoContainer.loadOLOInformation();
    try {
      // The second load must query again and find just the one inserted row.
      assertEquals(1, container.getOLOInformationVal().size());
    } finally {
      // The loaded container is deleted through the data manager in finally, whether or not the
      // count matched.
      DataManagerFactory.get().deleteObject(container);
    }
  }
}
