/*
 * Checks IlMessage text lookup by id, language and sales channel, the size limit of IlMessageStack
 * with its pinned top message, and when a Throwable parameter counts as recoverable. The stack
 * limit is a static field, so leave sets it back to 0 before the session ends.
 */
package mellano.oms.infra;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class IlMessageTest {

  private final IlSession session = new IlSession("IlMessageTest");

  @BeforeEach
  void enter() throws Exception {
    session.setCurrentIlSession();
  }

  @AfterEach
  void leave() throws Exception {
    IlMessageStack.messageStackSizeLimit = 0;
    session.popCurrentSession();
    session.terminate();
  }

  @Test
  void aMessageShowsTheTextOfTheSessionsLanguageAndChannelWithItsParameters() {
    // The stub gives a default text for 990001 only, a French WEB text for 990001, and a French
    // text with channel * for 990002; any other query finds nothing.
    try (TestDatabase db = new TestDatabase((sql, params) -> {
      if (sql.contains("MSGDEFAULT"))
        return sql.endsWith("= 990001") ? List.<Object[]>of(new Object[] {"Default {0}"}) : List.of();
      if (params.equals(List.of(990001, "FR", "WEB")))
        return List.<Object[]>of(new Object[] {"Commande {0} de {1}"});
      if (params.equals(List.of(990002, "FR", "*")))
        return List.<Object[]>of(new Object[] {"Toutes {0}"});
      return List.of();
    })) {
      session.setLocale(Locale.FRENCH);
      session.setSalesChannel("WEB");
      session.getMessageStack().push(990001, new Object[] {"12A", "Anna"}, null);
      assertEquals("Commande 12A de Anna", session.getMessageStack().peek().getMsgText());
      // 990002 has no WEB text, so the French * text is used; 990001 in German falls back to the
      // default; 990003 has no text at all and shows its id and parameters.
      assertEquals("Toutes 7", new IlMessage(990002, 7).localize());
      assertEquals("Default x", new IlMessage(990001, "x").localize(Locale.GERMAN));
      assertEquals("Message 990003: a, 2", new IlMessage(990003, List.of("a", 2)).localize());
    }
  }

  @Test
  void theStackDropsTheOldestPastItsLimitAndKeepsAPinnedMessageOnTop() {
    IlMessageStack stack = session.getMessageStack();
    // With a limit of 3, four pushes leave three: message 2, the oldest, is dropped, and pinned 1
    // stays on top though 3 and 4 came later; flush gives the rest oldest first and empties the
    // stack.
    IlMessageStack.messageStackSizeLimit = 3;
    IlMessage pinned = new IlMessage(1);
    stack.push(new IlMessage(2));
    stack.pushAndKeepOnTop(pinned);
    stack.push(new IlMessage(3));
    stack.push(new IlMessage(4));
    assertEquals(3, stack.size());
    assertSame(pinned, stack.peek());
    IlMessage[] oldestFirst = stack.flush();
    assertArrayEquals(new int[] {3, 4, 1}, new int[] {oldestFirst[0].getMsgId(), oldestFirst[1].getMsgId(), oldestFirst[2].getMsgId()});
    assertTrue(stack.isEmpty());
    // The last argument 3 comes back as warningCN, and ref and ref3 come back under the keys
    // refObject and refObject3.
    stack.push(5, List.of("p"), "ref", null, "ref3", null, 3);
    IlMessage m = stack.pop();
    assertEquals(ErrorCode.warningCN, m.getErrorSeverity());
    assertEquals("ref", m.getMessageRefObjectByKey("refObject"));
    assertEquals("ref3", m.getMessageRefObjectByKey("refObject3"));
    assertNull(stack.pop());
  }

  @Test
  void aThrowableParameterIsRecoverableOnlyWhenItsClassIsListed() {
    IlMessage m = new IlMessage(3009, new IOException("disk"), false);
    IlMessage.IlThrowableInfo info = (IlMessage.IlThrowableInfo) m.getMsgParam().get(0);
    assertEquals("java.io.IOException: disk", info.toString());
    assertFalse(info.isRecoverableInActivity(null));
    // recoverableExceptions is a shared static list, so the class is removed in finally even when
    // the assert fails.
    IlMessage.IlThrowableInfo.recoverableExceptions.add(Exception.class);
    try {
      assertTrue(info.isRecoverableInActivity(null));
    } finally {
      IlMessage.IlThrowableInfo.recoverableExceptions.remove(Exception.class);
    }
    assertTrue(m.localize(Locale.ENGLISH, true).contains("at mellano.oms.infra.IlMessageTest"));
  }
}
