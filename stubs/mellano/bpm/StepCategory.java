// Stand-in for the business process engine (outside code, not available; a plain stand-in, not the engine): StepCategory, a named list of values that steps are sorted into.
package mellano.bpm;

import java.util.ArrayList;
import java.util.List;

public class StepCategory {

  private final String name;
  private final List<StepCategoryItem> items = new ArrayList<>();

  /** A category without a name or items. */
  public StepCategory() {
    this(null);
  }

  public StepCategory(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public StepCategoryItem addItem(String itemName) {
    StepCategoryItem item = new StepCategoryItem(itemName);
    items.add(item);
    return item;
  }

  public StepCategoryItem[] getItems() {
    return items.toArray(new StepCategoryItem[0]);
  }

  public int size() {
    return items.size();
  }
}
