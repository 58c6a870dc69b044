/*
 * Writes a mass request CSV with header, details and population sections into a temporary
 * directory, runs MassCSVParser's init and validate on it, and checks which section name starts
 * the reject reason. One valid file passes; a wrong line count either way, another date format, an
 * over-long external id and an unknown request type are each rejected in their section.
 */
package mellano.oms.mass;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MassCSVParserTest {

  private static final String HEADER_KEYS = "Mass Request Type,External Mass Request ID,"
      + "Number Of Request Lines,Request Execution Date,Request Creation Date,Date Format\n";
  private static final String DETAILS = "Catalog Offer ID,Sales Channel,SRD\nOF1,CC,01/01/2030\n"
      + "MSISDN,SIM Number,PCN ID,Customer ID\n";
  private static final String LINE = "0501,SIM1,P1,C1\n";

  @TempDir
  Path dir;

  /** The section that rejects the file ("Header", "Details", "Population"), or "" when it passes. */
  private String rejectedIn(String type, String extId, int lines, String execDate, String rows)
      throws Exception {
    // Only these header values vary; the creation date and the MM/dd/yyyy format stay fixed, so an
    // execution date such as 2030-01-01 breaks the format.
    String header = type + "," + extId + "," + lines + "," + execDate + ",01/01/2026,MM/dd/yyyy\n";
    Path file = Files.writeString(dir.resolve("request.csv"), HEADER_KEYS + header + DETAILS + rows);
    MassCSVParser parser = new MassCSVParser();
    parser.init(file.toString());
    try {
      MassResult result = parser.validate();
      // A passing status must come with no reject reason, and a failing one with a reason.
      assertEquals(result.getStatus(), result.getRejectReason() == null);
      // The section is the text before the first " - ": "Population - ..." gives "Population".
      return result.getStatus() ? "" : result.getRejectReason().split(" - ")[0];
    } finally {
      parser.close();
    }
  }

  @Test
  void aFileIsRejectedInTheSectionWhoseValuesBreakTheRules() throws Exception {
    assertEquals("", rejectedIn("PrepaidActivation", "EXT1", 1, "01/01/2030", LINE));
    assertEquals("Population", rejectedIn("PrepaidActivation", "EXT1", 2, "01/01/2030", LINE));
    assertEquals("Population", rejectedIn("PrepaidActivation", "EXT1", 1, "01/01/2030", LINE + LINE));
    assertEquals("Header", rejectedIn("PrepaidActivation", "EXT1", 1, "2030-01-01", LINE));
    assertEquals("Header", rejectedIn("PrepaidActivation", "EXT123456789012345678", 1, "01/01/2030", LINE));
    assertEquals("Details", rejectedIn("Nothing", "EXT1", 1, "01/01/2030", LINE));
  }
}
