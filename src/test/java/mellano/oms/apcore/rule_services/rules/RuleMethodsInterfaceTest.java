/*
 * Reads, through Attachment.find, the Signature attachment of the method
 * isTemporaryNumberSupported on RuleMethodsInterface, and expects the text boolean
 * isTemporaryNumberSupported().
 */
package mellano.oms.apcore.rule_services.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;

import mellano.epi.reflect.Attachment;

import org.junit.jupiter.api.Test;

class RuleMethodsInterfaceTest {

  @Test
  void theExportedIsTemporaryNumberSupportedFindsItsSignatureByItsName() {
    assertEquals("boolean isTemporaryNumberSupported()",
        Attachment.find(RuleMethodsInterface.class, "isTemporaryNumberSupported", "Signature"));
  }
}
