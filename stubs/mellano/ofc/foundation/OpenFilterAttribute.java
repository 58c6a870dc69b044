// Stand-in for the maker's ordering foundation (outside code, not available): OpenFilterAttribute, a field that a saved search filters on.
package mellano.ofc.foundation;

public class OpenFilterAttribute {

  private String name;
  private String mappedEntity;
  private OpenFilterAttributeType type;
  private boolean isDbField;
  private boolean isDynamic;
  private boolean isCaseSensitive = true;
  private String format;
  private boolean formatUsed;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /** The column or expression the field maps to. */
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

  public boolean getIsDynamic() {
    return isDynamic;
  }

  public void setIsDynamic(boolean val) {
    isDynamic = val;
  }

  public boolean getIsCaseSensitive() {
    return isCaseSensitive;
  }

  public void setIsCaseSensitive(boolean val) {
    isCaseSensitive = val;
  }

  public String getFormat() {
    return format;
  }

  public void setFormat(String format) {
    this.format = format;
  }

  public boolean getFormatUsed() {
    return formatUsed;
  }

  public void setFormatUsed(boolean val) {
    formatUsed = val;
  }
}
