/*
 * Checks what CustLogFormatterInherit appends to a StringBuffer: a message with a form feed is
 * still written whole, a plain message gets exactly one weekday element, and an ampersand comes
 * out as an XML entity.
 */
package mellano.oms.gndemo.logs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CustLogFormatterInheritTest {

  @Test
  void anEntryThatCannotBeReparsedIsStillWritten() {
    StringBuffer b = new StringBuffer();
    new CustLogFormatterInherit().format(b, null, "page one\fpage two");
    assertTrue(b.toString().contains("page one\fpage two"), b.toString());
  }

  @Test
  void anEntryWithoutAThrowableGetsOneWeekday() {
    StringBuffer b = new StringBuffer();
    new CustLogFormatterInherit().format(b, null, "order saved");
    // A limit of -1 keeps trailing empty pieces, so pieces minus one counts every occurrence;
    // "a<weekday>" splits into 2 pieces, giving 1.
    assertEquals(1, b.toString().split("<weekday>", -1).length - 1, b.toString());
  }

  @Test
  void reservedCharactersOfTheMessageStayEscaped() {
    StringBuffer b = new StringBuffer();
    new CustLogFormatterInherit().format(b, null, "R&D order", null);
    assertTrue(b.toString().contains("<message>R&amp;D order</message>"), b.toString());
  }
}
