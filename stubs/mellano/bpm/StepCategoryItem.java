// Stand-in for the business process engine (outside code, not available; a plain stand-in, not the engine): StepCategoryItem, one value of a step category.
package mellano.bpm;

public class StepCategoryItem {

  private final String name;

  public StepCategoryItem(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public String toString() {
    return name;
  }
}
