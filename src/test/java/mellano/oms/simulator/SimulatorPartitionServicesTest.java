/*
 * Checks generatePartitionKeys, which turns a list of ids into one string of keys, against itself
 * and against ApPartitionHooks.
 */
package mellano.oms.simulator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import mellano.oms.oshooks.ApPartitionHooks;

import org.junit.jupiter.api.Test;

class SimulatorPartitionServicesTest {

  @Test
  void aBlankLastIdLeavesNoTrailingComma() {
    // ["A", " "] must give the same string as ["A"], so a blank id at the end adds nothing.
    assertEquals(SimulatorPartitionServices.generatePartitionKeys(Arrays.asList("A")),
        SimulatorPartitionServices.generatePartitionKeys(Arrays.asList("A", " ")));
  }

  @Test
  void aLongIdHasThePartitionTheProgramStoresItsProductsUnder() {
    // For a single id, the result is exactly ApPartitionHooks' key as text, so both must keep the
    // same key function.
    assertEquals(String.valueOf(ApPartitionHooks.generatePartitionKey("1234567890")),
        SimulatorPartitionServices.generatePartitionKeys(Arrays.asList("1234567890")));
  }
}
