package mellano.oms.osact.general;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class AutoLaunchICSInheritaceInputTest {

  /** An input that a project substitutes for the base one, with a field of its own. */
  static class SiteInput extends AutoLaunchICSInheritaceInput {
    String siteId;
  }

  @Test
  void aSubclassInputKeepsItsInheritedFieldsThroughItsTextAndBack() {
    SiteInput input = new SiteInput();
    input.setApId("A1");
    input.setGlpOrderActionId("G7");
    input.siteId = "S3";

    AutoLaunchICSInheritaceInput parsed = AutoLaunchICSInheritaceInput.parseString(input.toString());

    assertEquals("A1 G7 S3", parsed.getApId() + " " + parsed.getGlpOrderActionId() + " " + ((SiteInput) parsed).siteId);
  }
}
