/*
 * Checks that once Reflection reads Catalog, the Function found as its class name plus
 * "_getOffers" takes its type from the atch$getOffers$Signature string, since the raw List return
 * type names no element type.
 */
package mellano.oms.infra.reflection;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class ReflectionTest {

  /** A class whose collection getter names its element type in its signature attachment. */
  public static class Catalog {
    public static final String atch$getOffers$Signature = "java.lang.String[] getOffers( )";

    public List getOffers() {
      return null;
    }
  }

  @Test
  void withNoExportNameACollectionFunctionTakesItsElementTypeFromItsSignature() {
    Reflection.GetFunctionsByClassName(Catalog.class.getName(), null, null, null);

    Function offers = (Function) Function.find(Catalog.class.getName() + "_getOffers");
    assertEquals("List/Set of List", offers.getTypeVal().getname());
  }
}
