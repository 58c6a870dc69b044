/*
 * Checks that the notes service returns each requested order's notes newest first, leaves out
 * deleted notes, and skips an order with no notes. Notes are OmRemark objects made through Factory
 * with the order element type and a modification time. Notes with the same time come in descending
 * remark id order.
 */
package mellano.oms.services.orderingactivities;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;

import mellano.oms.infra.Factory;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.ElementTypeTP;
import mellano.oms.oem.OmRemark;
import mellano.oms.services.datatypes.oms.OrderingNotesForOrderingEntity;
import mellano.oms.services.datatypes.oms.OrderingOrderingEntity;
import mellano.oms.services.datatypes.oms.OrderingRetrieveNotesForOrderingEntityInput;

import org.junit.jupiter.api.Test;

class RetrieveNotesForOrderingEntityOrderingServiceTest {

  /**
   * Element type for orders, looked up once by its code O.
   */
  private static final ElementTypeTP.ElementType ORDER = (ElementTypeTP.ElementType) new ElementTypeTP().findByCode("O");

  private static void note(String id, String elementId, long time, BooleanValTP.BooleanVal deleted) {
    // The remark id equals the key the note is created under.
    OmRemark note = (OmRemark) Factory.Create(OmRemark.class, id);
    note.setremarkId(id);
    note.setelementId(elementId);
    note.setelementType(ORDER);
    note.setlastModification(new Date(time));
    note.setisDeleted(deleted);
  }

  private static OrderingOrderingEntity entity(String id) {
    OrderingOrderingEntity e = new OrderingOrderingEntity();
    e.setElementID(id);
    e.setElementType(ORDER);
    return e;
  }

  @Test
  void theNotesOfEachEntityComeNewestFirstWithoutDeletedOnes() {
    note("NOTES-N1", "NOTES-ORD-1", 1000, BooleanValTP.FALSE);
    note("NOTES-N2", "NOTES-ORD-1", 3000, BooleanValTP.FALSE);
    note("NOTES-N3", "NOTES-ORD-1", 2000, BooleanValTP.TRUE);
    note("NOTES-N4", "NOTES-ORD-2", 5000, BooleanValTP.FALSE);
    OrderingRetrieveNotesForOrderingEntityInput in = new OrderingRetrieveNotesForOrderingEntityInput();
    // NOTES-ORD-NONE has no notes and is absent from the answer, so two entries come back for
    // three entities, in input order.
    in.setOrderingEntityList(new OrderingOrderingEntity[] {entity("NOTES-ORD-1"), entity("NOTES-ORD-NONE"), entity("NOTES-ORD-2")});
    OrderingNotesForOrderingEntity[] notes = Factory.CreateAnon(RetrieveNotesForOrderingEntityOrderingService.class)
        .retrieveNotesForOrderingEntity(in).getNotesForOrderingEntity();
    assertEquals(2, notes.length);
    assertEquals("NOTES-ORD-1", notes[0].getOrderingEntity().getElementID());
    // N3 is deleted and dropped, and N2 at 3000 comes before N1 at 1000.
    assertEquals(2, notes[0].getNoteList().length);
    assertEquals("NOTES-N2", notes[0].getNoteList()[0].getRemarkIdVal());
    assertEquals("NOTES-N1", notes[0].getNoteList()[1].getRemarkIdVal());
    assertEquals("NOTES-N4", notes[1].getNoteList()[0].getRemarkIdVal());
  }

  @Test
  void notesOfTheSameTimeComeByDescendingId() {
    // Both notes have time 1000, so the ids decide: N8 before N7.
    note("NOTES-N7", "NOTES-ORD-3", 1000, BooleanValTP.FALSE);
    note("NOTES-N8", "NOTES-ORD-3", 1000, BooleanValTP.FALSE);
    OrderingRetrieveNotesForOrderingEntityInput in = new OrderingRetrieveNotesForOrderingEntityInput();
    in.setOrderingEntityList(new OrderingOrderingEntity[] {entity("NOTES-ORD-3")});
    OmRemark[] list = Factory.CreateAnon(RetrieveNotesForOrderingEntityOrderingService.class)
        .retrieveNotesForOrderingEntity(in).getNotesForOrderingEntity()[0].getNoteList();
    assertEquals("NOTES-N8", list[0].getRemarkIdVal());
    assertEquals("NOTES-N7", list[1].getRemarkIdVal());
  }
}
