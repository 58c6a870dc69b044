/*
 * Checks that Factory creates the class named by a system property, mellano.oms.substitute.
 * followed by the asked class's name, in place of that class, runs its onCreate, and stores keyed
 * objects so they are found again; that failures give errorCN with a message; and that two threads
 * asking for one key at once get one object. Each test runs in its own IlSession and removes the
 * keyed object and the property when done.
 */
package mellano.oms.infra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;


import java.util.List;

import mellano.epi.datamanager.DataManagerFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FactoryTest {

  /** A business class of the program, and the customer's class that replaces it. */
  public abstract static class Tariff extends IlEntity {
    public static final String atch$Tariff$PrimaryKey = "ObjName";

    public abstract String getObjName();

    public abstract void setObjName(String name);

    public abstract String getname();

    public abstract void setname(String name);

    /**
     * Sets name to new on each creation; the tests read it back on both the keyed and the
     * anonymous object to show the hook ran on the substitute.
     */
    public void onCreate() {
      super.onCreate();
      setname("new");
    }
  }

  public abstract static class CustomTariff extends Tariff {
  }

  private final IlSession session = new IlSession("FactoryTest");

  @BeforeEach
  void enter() throws Exception {
    // Set before the session is entered so each Factory call in the test resolves Tariff to
    // CustomTariff; leave clears it again.
    System.setProperty("mellano.oms.substitute." + Tariff.class.getName(), CustomTariff.class.getName());
    session.setCurrentIlSession();
  }

  @AfterEach
  void leave() throws Exception {
    // Only the keyed object FactoryTest-1 is looked for here; the concurrency test deletes each
    // object it makes itself.
    Object stored = DataManagerFactory.get().findByPrimaryKey(Tariff.class, "FactoryTest-1");
    if (stored != null)
      DataManagerFactory.get().deleteObject(stored);
    System.clearProperty("mellano.oms.substitute." + Tariff.class.getName());
    session.popCurrentSession();
    session.terminate();
  }

  @Test
  void theFactoryCreatesTheSubstituteOfAClassAndStoresItUnderItsKey() {
    IlEntityHolder holder = new IlEntityHolder();
    assertEquals(ErrorCode.successCN, Factory.createEntity(Tariff.class.getName(), "FactoryTest-1", holder));
    Tariff tariff = (Tariff) holder.value;
    assertInstanceOf(CustomTariff.class, tariff);
    assertEquals("FactoryTest-1", tariff.getObjName());
    assertEquals("new", tariff.getname());
    assertSame(tariff, Factory.GetOrCreateMem(Tariff.class, "FactoryTest-1"));
    assertSame(tariff, DataManagerFactory.get().findByPrimaryKey(Tariff.class, "FactoryTest-1"));
    Tariff anon = Factory.CreateAnon(Tariff.class);
    assertInstanceOf(CustomTariff.class, anon);
    assertEquals("new", anon.getname());
    // An anonymous object is expected to have no primary key in the data manager.
    assertNull(DataManagerFactory.get().getPrimaryKey(anon));
    assertInstanceOf(CustomTariff[].class, Factory.createArray(Tariff.class, 2));
  }

  @Test
  void aClassThatCannotBeCreatedGivesAnErrorAndItsMessage() {
    IlEntityHolder holder = new IlEntityHolder();
    assertEquals(ErrorCode.errorCN, Factory.createEntity("no.such.Tariff", holder));
    assertEquals(3009, session.getMessageStack().pop().getMsgId());
    // Creating a key that already exists gives errorCN with the key in the message's first
    // parameter, while findOrCreateEntity returns the stored object.
    Factory.Create(Tariff.class, "FactoryTest-1");
    assertEquals(ErrorCode.errorCN, Factory.createEntity(Tariff.class, "FactoryTest-1", holder));
    assertTrue(session.getMessageStack().pop().getMsgParam().get(0).toString().contains("FactoryTest-1"));
    IlEntityHolder found = new IlEntityHolder();
    assertEquals(ErrorCode.successCN, Factory.findOrCreateEntity(Tariff.class, "FactoryTest-1", found));
    assertSame(DataManagerFactory.get().findByPrimaryKey(Tariff.class, "FactoryTest-1"), found.value);
  }

  @Test
  void twoCallersThatAskForOneKeyAtOnceGetOneObject() throws Exception {
    // Repeated 200 times with new keys, since a single run may not make the two threads overlap.
    for (int i = 0; i < 200; i++) {
      String key = "FactoryTest-both-" + i;
      List<Object> got = AtOnce.twice(() -> Factory.GetOrCreateMem(Tariff.class, key));
      assertSame(got.get(0), got.get(1), key);
      DataManagerFactory.get().deleteObject(got.get(0));
    }
  }
}
