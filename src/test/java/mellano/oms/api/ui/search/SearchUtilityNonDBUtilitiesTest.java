package mellano.oms.api.ui.search;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import mellano.ofc.foundation.OpenFilterAttribute;
import mellano.ofc.foundation.OpenFilterAttributeType;
import mellano.ofc.foundation.OpenFilterBase;

import org.junit.jupiter.api.Test;

/** The conditions on fields that the database does not hold, applied to the found records. */
class SearchUtilityNonDBUtilitiesTest {

  /** A found record with one field that is not a column. */
  public static class Row {
    private final String amount;

    Row(String amount) {
      this.amount = amount;
    }

    public String getAmount() {
      return amount;
    }
  }

  @Test
  void anExistsConditionKeepsTheRecordsWhoseFieldHasAValue() {
    OpenFilterAttributeType number = new OpenFilterAttributeType();
    number.setId("2");
    number.setName("NUMBER");
    OpenFilterAttribute amount = new OpenFilterAttribute();
    amount.setName("amount");
    amount.setType(number);
    amount.setIsDbField(false);
    OpenFilterBase filter = new OpenFilterBase();
    filter.addConditionExists(amount, "AND");
    Row withAmount = new Row("12");
    List<Object> rows = new ArrayList<>(List.of(withAmount, new Row(null)));

    assertEquals(1, SearchUtilityNonDBUtilities.handleNonDBFilter(rows, filter.getAttributesValuesList(), false));
    assertEquals(List.of(withAmount), rows);
  }
}
