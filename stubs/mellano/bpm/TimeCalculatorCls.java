// Stand-in for the business process engine (outside code, not available; a plain stand-in, not the engine): TimeCalculatorCls, reads durations written as "<days>:<hours>:<minutes>".
package mellano.bpm;

import mellano.epi.util.params.IntegerHolder;

public class TimeCalculatorCls {

  /** Splits a duration "d:h:m" (missing parts are 0) into its days, hours and minutes. */
  public static void duration2ints(String duration, IntegerHolder days, IntegerHolder hours, IntegerHolder minutes) {
    int[] v = new int[3];
    if (duration != null && duration.trim().length() > 0) {
      String[] parts = duration.trim().split(":");
      for (int i = 0; i < parts.length && i < 3; i++)
        v[i] = Integer.parseInt(parts[i].trim());
    }
    days.value = v[0];
    hours.value = v[1];
    minutes.value = v[2];
  }
}
