/*
 * Checks getXmlContent, which looks up stored XML by a numeric id given as a string. Bootstrap
 * runs once per class, and each test signs in fresh and signs out afterwards. The request's xmlId
 * is set by reflection in input, and the answer's fields are read with field.
 */
package mellano.oms.cih.services.orderpool;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;

import mellano.epi.management.Bootstrap;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.cih.beans.ClientSignIn;
import mellano.oms.cih.beans.IOmsStatelessServicesBean;
import mellano.oms.ics.XmlStore;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.orderpool.lib.XmlContentInput;
import com.mellano.cih.services.orderpool.lib.XmlContentOutput;

class XmlContentTest {

  private static String ticket;
  private final IOmsStatelessServicesBean bean = new IOmsStatelessServicesBean();
  private OrderingContext ctx;

  @BeforeAll
  static void start() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
  }

  @AfterAll
  static void shutdown() {
    Bootstrap.shutdown();
  }

  @BeforeEach
  void signIn() throws Exception {
    ticket = ClientSignIn.signIn();
    ctx = ClientSignIn.context(ticket);
  }

  @AfterEach
  void signOut() throws Exception {
    ClientSignIn.signOut(ticket);
    if (EpiSessionContext.isSessionSet())
      EpiSessionContext.getCurrentSession().unsetCurrentSession();
  }

  private static Object field(Object obj, String name) throws Exception {
    Field f = obj.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(obj);
  }

  /**
   * The field xmlId is declared on XmlContentInput and is set by reflection.
   */
  private static XmlContentInput input(String xmlId) throws Exception {
    XmlContentInput in = new XmlContentInput();
    Field f = XmlContentInput.class.getDeclaredField("xmlId");
    f.setAccessible(true);
    f.set(in, xmlId);
    return in;
  }

  @Test
  void theStoredXmlIsGivenBackById() throws Exception {
    // The content is stored under the long id 7301 with null as the second argument. It is then
    // asked for with the string "7301".
    XmlStore stored = XmlStore.createXMLContent("<order id='1'/>", null, 7301L);
    assertNotNull(stored);
    XmlContentOutput out = bean.getXmlContent(null, ctx, input("7301"), null);
    assertEquals("<order id='1'/>", field(out, "xmlContent"));
    // The content is stored with a null second argument, and the answer has no file name.
    assertNull(field(out, "fileName"));
  }

  @Test
  void anUnknownIdGivesNoContent() throws Exception {
    // No XML is stored under 7399 in these tests, so the answer has null fields and no exception
    // is thrown.
    XmlContentOutput out = bean.getXmlContent(null, ctx, input("7399"), null);
    assertNull(field(out, "xmlContent"));
    assertNull(field(out, "fileName"));
  }

  @Test
  void aMissingIdIsRefused() {
    // An input with no xmlId is refused with an InvalidUsageException, and the test requires "576"
    // somewhere in its message.
    InvalidUsageException e = assertThrows(InvalidUsageException.class,
        () -> bean.getXmlContent(null, ctx, new XmlContentInput(), null));
    assertTrue(e.getMessage().contains("576"), e.getMessage());
  }
}
