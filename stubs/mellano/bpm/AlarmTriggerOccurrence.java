// Stand-in for the business process engine (outside code, not available; a plain stand-in, not the engine): AlarmTriggerOccurrence, from when an overdue time counts.
package mellano.bpm;

public final class AlarmTriggerOccurrence {

  public static final AlarmTriggerOccurrence rootCaseCreationCN = new AlarmTriggerOccurrence("rootCaseCreation");
  public static final AlarmTriggerOccurrence caseCreationCN = new AlarmTriggerOccurrence("caseCreation");

  private final String name;

  private AlarmTriggerOccurrence(String name) {
    this.name = name;
  }

  public String toString() {
    return name;
  }
}
