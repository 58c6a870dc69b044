package mellano.oms.simulator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class SimulatorPartitionServicesTest {

  @Test
  void aBlankLastIdLeavesNoTrailingComma() {
    assertEquals(SimulatorPartitionServices.generatePartitionKeys(Arrays.asList("A")),
        SimulatorPartitionServices.generatePartitionKeys(Arrays.asList("A", " ")));
  }
}
