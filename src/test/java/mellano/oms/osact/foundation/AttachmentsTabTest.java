/*
 * Works on objects created with Factory.CreateAnon under the current session, without booting the
 * platform. The tab is given two DispAttachment wrappers in order. Editing index 0 and then index
 * 1 must leave the lock manager holding only the second attachment.
 */
package mellano.oms.osact.foundation;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import mellano.epi.lock.LockManagerFactory;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.oem.OmAttachment;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AttachmentsTabTest {

  private final IlSession session = new IlSession("AttachmentsTabTest");

  @BeforeEach
  void enter() {
    session.setCurrentIlSession();
  }

  @AfterEach
  void leave() {
    session.popCurrentSession();
    session.terminate();
  }

  @Test
  void editingAnotherAttachmentReleasesTheLockOfTheFirst() {
    AttachmentsTab tab = Factory.CreateAnon(AttachmentsTab.class);
    // The list keeps insertion order, so index 0 is the wrapper of first and index 1 is the
    // wrapper of second.
    ListSet attachments = new TypedListSet(DispAttachment.class);
    OmAttachment first = Factory.CreateAnon(OmAttachment.class);
    OmAttachment second = Factory.CreateAnon(OmAttachment.class);
    for (OmAttachment obj : new OmAttachment[] {first, second}) {
      DispAttachment disp = Factory.CreateAnon(DispAttachment.class);
      disp.setattachmentObj(obj);
      attachments.add(disp);
    }
    tab.setattachments(attachments);
    tab.editAttachment(0);
    tab.editAttachment(1);
    assertFalse(LockManagerFactory.get().isLocked(first));
    assertTrue(LockManagerFactory.get().isLocked(second));
    // Called after the assertions, so its effect on the locks is not checked.
    tab.cancelChanges();
  }
}
