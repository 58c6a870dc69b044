// Stand-in for the business process engine (outside code, not available; a plain stand-in, not the engine): Step, a node of a business process.
package mellano.bpm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Step {

  private String id;
  private String name;
  private BusinessProcess parentProcess;
  private final List<Flow> inFlows = new ArrayList<>();
  private final List<Flow> outFlows = new ArrayList<>();
  private String assigneeExpr;
  private AssigneeType assigneeType = AssigneeType.userCN;
  private final Map<StepCategory, StepCategoryItem> categoryItems = new HashMap<>();

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public BusinessProcess getParentProcess() {
    return parentProcess;
  }

  void setParentProcess(BusinessProcess bp) {
    parentProcess = bp;
  }

  public Flow[] getInFlows() {
    return inFlows.toArray(new Flow[0]);
  }

  public Flow[] getOutFlows() {
    return outFlows.toArray(new Flow[0]);
  }

  void addInFlow(Flow f) {
    inFlows.add(f);
  }

  void addOutFlow(Flow f) {
    outFlows.add(f);
  }

  public String getAssigneeExpr() {
    return assigneeExpr;
  }

  public void setAssigneeExpr(String expr) {
    assigneeExpr = expr;
  }

  public String getAssignee() {
    return assigneeExpr;
  }

  public AssigneeType getAssigneeType() {
    return assigneeType;
  }

  public void setAssigneeType(AssigneeType type) {
    assigneeType = type;
  }

  public StepCategoryItem getCategoryItem(StepCategory category) {
    return categoryItems.get(category);
  }

  public void setCategoryItem(StepCategory category, StepCategoryItem item) {
    categoryItems.put(category, item);
  }

  /** Whether preconditions are evaluated when the step begins; the stand-in has none to evaluate. */
  public boolean isEvaluatingPrecondAtStart() {
    return true;
  }

  public String toString() {
    return name;
  }
}
