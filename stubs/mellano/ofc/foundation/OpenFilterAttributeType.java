// Stand-in for the maker's ordering foundation (outside code, not available): OpenFilterAttributeType, the data type of a filter field ("1" text, "2" number, "3" date).
package mellano.ofc.foundation;

public class OpenFilterAttributeType {

  public static final String atch$OpenFilterAttributeType$PrimaryKey = "Id";

  private String id;
  private String name;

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
}
