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

  private static final ElementTypeTP.ElementType ORDER = (ElementTypeTP.ElementType) new ElementTypeTP().findByCode("O");

  private static void note(String id, String elementId, long time, BooleanValTP.BooleanVal deleted) {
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
    note("T3-N1", "T3-ORD-1", 1000, BooleanValTP.FALSE);
    note("T3-N2", "T3-ORD-1", 3000, BooleanValTP.FALSE);
    note("T3-N3", "T3-ORD-1", 2000, BooleanValTP.TRUE);
    note("T3-N4", "T3-ORD-2", 5000, BooleanValTP.FALSE);
    OrderingRetrieveNotesForOrderingEntityInput in = new OrderingRetrieveNotesForOrderingEntityInput();
    in.setOrderingEntityList(new OrderingOrderingEntity[] {entity("T3-ORD-1"), entity("T3-ORD-NONE"), entity("T3-ORD-2")});
    OrderingNotesForOrderingEntity[] notes = Factory.CreateAnon(RetrieveNotesForOrderingEntityOrderingService.class)
        .retrieveNotesForOrderingEntity(in).getNotesForOrderingEntity();
    assertEquals(2, notes.length);
    assertEquals("T3-ORD-1", notes[0].getOrderingEntity().getElementID());
    assertEquals(2, notes[0].getNoteList().length);
    assertEquals("T3-N2", notes[0].getNoteList()[0].getRemarkIdVal());
    assertEquals("T3-N1", notes[0].getNoteList()[1].getRemarkIdVal());
    assertEquals("T3-N4", notes[1].getNoteList()[0].getRemarkIdVal());
  }

  @Test
  void notesOfTheSameTimeComeByDescendingId() {
    note("T3-N7", "T3-ORD-3", 1000, BooleanValTP.FALSE);
    note("T3-N8", "T3-ORD-3", 1000, BooleanValTP.FALSE);
    OrderingRetrieveNotesForOrderingEntityInput in = new OrderingRetrieveNotesForOrderingEntityInput();
    in.setOrderingEntityList(new OrderingOrderingEntity[] {entity("T3-ORD-3")});
    OmRemark[] list = Factory.CreateAnon(RetrieveNotesForOrderingEntityOrderingService.class)
        .retrieveNotesForOrderingEntity(in).getNotesForOrderingEntity()[0].getNoteList();
    assertEquals("T3-N8", list[0].getRemarkIdVal());
    assertEquals("T3-N7", list[1].getRemarkIdVal());
  }
}
