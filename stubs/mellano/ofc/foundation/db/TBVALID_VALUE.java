// Stand-in for the maker's ordering foundation (outside code, not available): TBVALID_VALUE, a row of the table of domain valid values.
package mellano.ofc.foundation.db;

public class TBVALID_VALUE {

  private String DOMAIN_NAME;
  private String DISCRETE_CODE;

  public String getDOMAIN_NAME() {
    return DOMAIN_NAME;
  }

  public void setDOMAIN_NAME(String val) {
    DOMAIN_NAME = val;
  }

  public String getDISCRETE_CODE() {
    return DISCRETE_CODE;
  }

  public void setDISCRETE_CODE(String val) {
    DISCRETE_CODE = val;
  }
}
