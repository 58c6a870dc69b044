// Stand-in for the maker's ordering foundation (outside code, not available): OpenFilterSortValue, a field that a saved search sorts on.
package mellano.ofc.foundation;

public class OpenFilterSortValue {

  private String filterId;
  private String name;
  private String mappedEntity;
  private OpenFilterAttributeType type;
  private boolean isDbField;
  private boolean isAscending = true;
  private int sortIndex;

  public String getFilterId() {
    return filterId;
  }

  public void setFilterId(String id) {
    filterId = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getMappedEntity() {
    return mappedEntity;
  }

  public void setMappedEntity(String mappedEntity) {
    this.mappedEntity = mappedEntity;
  }

  public OpenFilterAttributeType getType() {
    return type;
  }

  public void setType(OpenFilterAttributeType type) {
    this.type = type;
  }

  public boolean getIsDbField() {
    return isDbField;
  }

  public void setIsDbField(boolean val) {
    isDbField = val;
  }

  public boolean getIsAscending() {
    return isAscending;
  }

  public void setIsAscending(boolean val) {
    isAscending = val;
  }

  public int getSortIndex() {
    return sortIndex;
  }

  public void setSortIndex(int index) {
    sortIndex = index;
  }

  /** The ORDER BY item of this value. */
  public String getSortingString() {
    return mappedEntity + (isAscending ? " ASC" : " DESC");
  }
}
