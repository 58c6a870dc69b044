// Stand-in for the business process engine (outside code, not available; a plain stand-in, not the engine): BusinessProcess, a process definition with its steps.
package mellano.bpm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessProcess {

  private String id;
  private String name;
  private final List<Step> steps = new ArrayList<>();
  private Step beginStep;
  private Step endStep;
  private Class rootContextClass;
  private final SubclassingPolicy subclassingPolicy = new SubclassingPolicy();
  private long overdueTime;
  private TimeUnitType overdueUnitType = TimeUnitType.daysRelativeCN;
  private AlarmTriggerOccurrence overdueStartType = AlarmTriggerOccurrence.caseCreationCN;
  private final Map<String, StepCategory> stepCategories = new HashMap<>();

  private boolean initialized;

  /** Called once the process and its steps are complete. */
  protected void init() {
  }

  /** Initialises the process once, when it is first used (the application's own set-up has run by then). */
  void initOnce() {
    if (!initialized) {
      initialized = true;
      init();
    }
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  /** The object id of the definition (its id). */
  public String getObjid() {
    return id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Step[] getSteps() {
    return steps.toArray(new Step[0]);
  }

  /** Adds a step; the first one added begins the process and the last one ends it. */
  public void addStep(Step step) {
    step.setParentProcess(this);
    steps.add(step);
    if (beginStep == null)
      beginStep = step;
    endStep = step;
  }

  public Flow addFlow(Step from, Step to) {
    Flow f = new Flow(from, to);
    from.addOutFlow(f);
    to.addInFlow(f);
    return f;
  }

  public Step getStepByName(String stepName) {
    for (Step s : steps)
      if (s.getName() != null && s.getName().equals(stepName))
        return s;
    return null;
  }

  public Step getBeginStep() {
    return beginStep;
  }

  public Step getEndStep() {
    return endStep;
  }

  public Class getRootContextClass() {
    return rootContextClass;
  }

  public void setRootContextClass(Class cls) {
    rootContextClass = cls;
  }

  public SubclassingPolicy getSubclassingPolicy() {
    return subclassingPolicy;
  }

  public long getOverdueTime() {
    return overdueTime;
  }

  public void setOverdueTime(long time) {
    overdueTime = time;
  }

  public TimeUnitType getOverdueUnitType() {
    return overdueUnitType;
  }

  public void setOverdueUnitType(TimeUnitType type) {
    overdueUnitType = type;
  }

  public AlarmTriggerOccurrence getOverdueStartType() {
    return overdueStartType;
  }

  public void setOverdueStartType(AlarmTriggerOccurrence type) {
    overdueStartType = type;
  }

  public StepCategory getNamedStepCategory(String categoryName) {
    return stepCategories.get(categoryName);
  }

  public void addStepCategory(StepCategory category) {
    stepCategories.put(category.getName(), category);
  }

  public String toString() {
    return name;
  }
}
