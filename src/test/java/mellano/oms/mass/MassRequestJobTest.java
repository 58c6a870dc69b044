/*
 * Starts the whole server from its shipped settings document, rewritten to use the test catalog,
 * processes and outside data, to put the scanner folders in a temporary directory, to give the
 * scanner and auto launch components a period of 1, and to give the EJB container a free port and
 * no broker. Tests drop CSV files into the hot folder and poll until the accepted request's line
 * has left READY, then check the stored request and line and the line's outcome: a failed
 * anonymous order, or a submitted named one whose product carries the MSISDN. After shutdown the
 * catalog's objects are deleted from the data manager.
 */
package mellano.oms.mass;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.management.Bootstrap;
import mellano.oms.infra.domains.OmsDomain;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** A mass request file dropped into the hot folder of the started server, read and run line by line. */
class MassRequestJobTest {

  private static final String CATALOG = "src/test/resources/catalog/ProductCatalog.xml";

  @TempDir
  static Path dir;

  /** The shipped settings with the test catalog, the scanner's folders in dir and both jobs every second. */
  @BeforeAll
  static void start() throws Exception {
    Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
    // Settings named here get these values; every other setting keeps its shipped text.
    Map<String, String> set = Map.of("ReadProductCatalogXml", "true", "SpecificVerUseDataMaps", "true",
        "ProductCatalogFile", CATALOG, "BusinessProcessesFile", "src/test/resources/bpm/Processes.xml",
        "dataFile", "src/test/resources/outside/OutsideData.xml");
    NodeList l = d.getElementsByTagName("setting");
    for (int i = 0; i < l.getLength(); i++) {
      Element s = (Element) l.item(i);
      String name = s.getAttribute("name");
      if (set.containsKey(name))
        s.setTextContent(set.get(name));
      // Each folder setting, such as HotDirectory, becomes a directory of that same name in dir,
      // which is why files are dropped into dir/HotDirectory.
      if (name.matches("(Hot|Cold|Reject|Accept)Directory"))
        s.setTextContent(Files.createDirectories(dir.resolve(name)).toString());
    }
    l = d.getElementsByTagName("component");
    for (int i = 0; i < l.getLength(); i++) {
      Element c = (Element) l.item(i);
      // Matches by class name suffix, in any package.
      if (c.getAttribute("class").matches(".*\\.(MassFileScannerCls|AutoLaunchCls)"))
        c.setAttribute("period", "1");
    }
    Element container = (Element) d.getElementsByTagName("ejbcontainer").item(0);
    // Port 0 asks the system for a free port; the socket is closed again before the server binds
    // that port.
    try (ServerSocket free = new ServerSocket(0)) {
      container.setAttribute("port", String.valueOf(free.getLocalPort()));
    }
    container.removeAttribute("broker");
    File file = dir.resolve("server-settings.xml").toFile();
    TransformerFactory.newInstance().newTransformer().transform(new DOMSource(d), new StreamResult(file));
    // main reads the rewritten file by its path, so the file has to be written before this call.
    Bootstrap.main(new String[] {file.getPath()});
  }

  @AfterAll
  static void stop() throws Exception {
    Bootstrap.shutdown();
    // the catalog's objects leave the data manager again
    NodeList l = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(CATALOG))
        .getDocumentElement().getElementsByTagName("*");
    for (int i = 0; i < l.getLength(); i++) {
      Element e = (Element) l.item(i);
      Object o = DataManagerFactory.get().findByPrimaryKey(Class.forName(e.getTagName()), e.getAttribute("ObjName"));
      // Objects that are not found come back null and are skipped.
      if (o != null)
        DataManagerFactory.get().deleteObject(o);
    }
  }

  @Test
  void aDroppedFileIsAcceptedAndItsLineRunsAsTheMassUser() throws Exception {
    // The mass user and its proxy user have to exist for a line to run as that user, so they are
    // checked before any file is dropped.
    assertEquals("MASS", MassUserServices.getInstance().getMassUser().getUserIdVal());
    assertNotNull(MassUserServices.getInstance().getMassProxyUser());
    Files.writeString(dir.resolve("HotDirectory/prepaid.csv"), "Mass Request Type,External Mass Request ID,"
        + "Number Of Request Lines,Request Execution Date,Request Creation Date,Date Format\n"
        + "PrepaidActivation,EXT1,1,01/01/2026,01/01/2026,MM/dd/yyyy\n"
        + "Catalog Offer ID,Sales Channel,SRD\nOFF1,CC,01/01/2026\n"
        + "MSISDN,SIM Number,PCN ID,Customer ID\n0501,SIM1,P1,1\n");
    MassRequestLineEntity line = run("prepaid.csv");
    assertEquals(MassRequestEntity.Status.ACCEPTED, MassRequestEntity.findByMassRequestID(line.getMassRequestID()).getStatus());
    // the request and its line as their tables hold them: the line's number is its row's in the file
    try (Connection con = OmsDomain.dataSource.getConnection();
        PreparedStatement st = con.prepareStatement("SELECT R.EXTERNAL_MASS_REQUEST_ID, R.STATUS, L.SOURCE_LINE_NUMBER FROM TBMASS_REQUEST R"
            + " JOIN TBMASS_REQUEST_LINE L ON L.MASS_REQUEST_ID = R.MASS_REQUEST_ID WHERE R.MASS_REQUEST_ID = ?")) {
      st.setString(1, line.getMassRequestID());
      try (ResultSet rs = st.executeQuery()) {
        assertTrue(rs.next(), "no row of the mass request");
        // The line number is 6 because the population row follows the header keys, header values,
        // details keys, details values and population keys rows.
        assertEquals("EXT1 ACCEPTED 6", rs.getString(1) + " " + rs.getString(2) + " " + rs.getInt(3));
      }
    }
    assertNotEquals(MassRequestLineEntity.Status.READY, line.getStatus(), "the line's job did not run");
    // the line's offer is configured and its order action created with its process; the order
    // then stops at the prepaid account's distribution channel, which the anonymous customer may not have
    assertEquals(MassRequestLineEntity.Status.FAILED, line.getStatus());
    assertTrue(line.getFailReason().contains("Distribution Channel is not supported for anonymous customer"), line.getFailReason());
  }

  /** The line of the dropped file of that name, once its job ran. */
  private static MassRequestLineEntity run(String file) throws Exception {
    MassRequestLineEntity line = null;
    // Polls every 100 ms for up to 300 rounds, 30 seconds; the line is looked up only once, and
    // later rounds only ask it for its status.
    for (int i = 0; i < 300 && (line == null || line.getStatus() == MassRequestLineEntity.Status.READY); i++) {
      Thread.sleep(100);
      for (String accepted : dir.resolve("AcceptDirectory").toFile().list())
        if (accepted.endsWith(file) && line == null)
          line = MassRequestLineEntity.find(accepted.replace(file, ""), 1);
    }
    assertNotNull(line, "the file was not accepted");
    return line;
  }

  /** A named customer's line is submitted: its product holds the line's MSISDN, the catalog's service id, beside the colour without dynamic properties. */
  @Test
  void theProductOfANamedCustomersLineHasTheLinesMsisdnAsItsServiceId() throws Exception {
    Files.writeString(dir.resolve("HotDirectory/named.csv"), "Mass Request Type,External Mass Request ID,"
        + "Number Of Request Lines,Request Execution Date,Request Creation Date,Date Format\n"
        + "PrepaidActivation,EXT2,1,01/01/2026,01/01/2026,MM/dd/yyyy\n"
        + "Catalog Offer ID,Sales Channel,SRD\nOFF1,CC,01/01/2026\n"
        + "MSISDN,SIM Number,PCN ID,Customer ID\n0501000002,SIM2,P1,100\n");
    // Customer 100 here, where the first test used 1, and the line must reach SUBMITTED.
    assertEquals(MassRequestLineEntity.Status.SUBMITTED, run("named.csv").getStatus());
    try (Connection con = OmsDomain.dataSource.getConnection();
        PreparedStatement st = con.prepareStatement("SELECT COUNT(*) FROM TBAP_ITEM WHERE SERVICE_ID = ? AND MAIN_IND = '1'")) {
      st.setString(1, "0501000002");
      try (ResultSet rs = st.executeQuery()) {
        assertTrue(rs.next());
        assertEquals(1, rs.getInt(1));
      }
    }
  }
}
