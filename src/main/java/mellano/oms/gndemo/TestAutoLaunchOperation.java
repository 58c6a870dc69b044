/*
 * Prints a framed banner to standard output with the given step instance id, marking that a recall
 * from an automatic launch was received.
 */
package mellano.oms.gndemo;

public class TestAutoLaunchOperation {
  public static void logSomething(String stepInstanceId) {
    System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
    System.out.println("XXXXX recall from auto launch has received with interface name:   XXXX");
    System.out.println("XXXXX                " + stepInstanceId + "                       XXXX");
    System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
  }
}
