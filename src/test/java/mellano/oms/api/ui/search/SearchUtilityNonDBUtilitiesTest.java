/*
 * Tests SearchUtilityNonDBUtilities.handleNonDBFilter on in-memory Row objects, with conditions on
 * attributes marked as non-database fields. Each test builds an OpenFilterBase, passes its
 * attribute value list with a mutable list of rows, and checks the returned count and the rows
 * left. The list is filtered in place. In every test the returned number equals the number of rows
 * removed; for example, three rows with one kept return 2. The type ids used are "1" for TEXT, "2"
 * for NUMBER and "3" for DATE.
 */
package mellano.oms.api.ui.search;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import mellano.ofc.foundation.OpenFilterAttribute;
import mellano.ofc.foundation.OpenFilterAttributeType;
import mellano.ofc.foundation.OpenFilterBase;

import org.junit.jupiter.api.Test;

/** The conditions on fields that the database does not hold, applied to the found records. */
class SearchUtilityNonDBUtilitiesTest {

  /** A found record with fields that are not columns. */
  public static class Row {
    /**
     * The attribute names used below, amount and due, match the getters of these fields. amount is
     * kept as a string even for NUMBER conditions.
     */
    private final String amount;
    private final Date due;

    /**
     * A row built with the amount only has a null due date.
     */
    Row(String amount) {
      this(amount, null);
    }

    Row(String amount, Date due) {
      this.amount = amount;
      this.due = due;
    }

    public String getAmount() {
      return amount;
    }

    public Date getDue() {
      return due;
    }
  }

  /**
   * Every attribute made here has isDbField set to false, so its condition is one that
   * handleNonDBFilter applies to the records.
   */
  private static OpenFilterAttribute attribute(String name, String typeId, String typeName) {
    OpenFilterAttributeType type = new OpenFilterAttributeType();
    type.setId(typeId);
    type.setName(typeName);
    OpenFilterAttribute attr = new OpenFilterAttribute();
    attr.setName(name);
    attr.setType(type);
    attr.setIsDbField(false);
    return attr;
  }

  @Test
  void anExistsConditionKeepsTheRecordsWhoseFieldHasAValue() {
    // The same exists check runs once with a NUMBER attribute and once with a TEXT attribute. Each
    // pass uses a fresh filter and fresh rows.
    for (String[] type : new String[][] {{"2", "NUMBER"}, {"1", "TEXT"}}) {
      OpenFilterBase filter = new OpenFilterBase();
      filter.addConditionExists(attribute("amount", type[0], type[1]), "AND");
      Row withAmount = new Row("12");
      List<Object> rows = new ArrayList<>(List.of(withAmount, new Row(null)));

      // The row whose amount is null is removed, so the count is 1 and only the row holding "12"
      // remains.
      assertEquals(1, SearchUtilityNonDBUtilities.handleNonDBFilter(rows, filter.getAttributesValuesList(), false));
      assertEquals(List.of(withAmount), rows);
    }
  }

  @Test
  void aNotExistsConditionKeepsTheRecordsWhoseFieldHasNoValue() {
    OpenFilterBase filter = new OpenFilterBase();
    filter.addConditionNotExists(attribute("amount", "2", "NUMBER"), "AND");
    Row withoutAmount = new Row(null);
    List<Object> rows = new ArrayList<>(List.of(new Row("12"), withoutAmount));

    assertEquals(1, SearchUtilityNonDBUtilities.handleNonDBFilter(rows, filter.getAttributesValuesList(), false));
    assertEquals(List.of(withoutAmount), rows);
  }

  @Test
  void aYesterdayConditionKeepsYesterdaysRecordsAndNotTodays() {
    OpenFilterBase filter = new OpenFilterBase();
    filter.addConditionYesterday(attribute("due", "3", "DATE"), "AND");
    // The date is set to noon of the day before now, so it falls inside yesterday whatever the
    // current time. The second row, dated now, is removed.
    Calendar noonYesterday = Calendar.getInstance();
    noonYesterday.add(Calendar.DATE, -1);
    noonYesterday.set(Calendar.HOUR_OF_DAY, 12);
    Row yesterday = new Row(null, noonYesterday.getTime());
    List<Object> rows = new ArrayList<>(List.of(yesterday, new Row(null, new Date())));

    assertEquals(1, SearchUtilityNonDBUtilities.handleNonDBFilter(rows, filter.getAttributesValuesList(), false));
    assertEquals(List.of(yesterday), rows);
  }

  @Test
  void aNumberConditionComparesWithItsValue() {
    OpenFilterBase filter = new OpenFilterBase();
    // The threshold is 5: the row holding "3" is removed and the row holding "8" is kept.
    filter.addConditionGreaterThan(attribute("amount", "2", "NUMBER"), "5", "5", "AND");
    Row eight = new Row("8");
    List<Object> rows = new ArrayList<>(List.of(new Row("3"), eight));

    assertEquals(1, SearchUtilityNonDBUtilities.handleNonDBFilter(rows, filter.getAttributesValuesList(), false));
    assertEquals(List.of(eight), rows);
  }

  @Test
  void anIsInConditionMatchesWholeListEntriesOnly() {
    OpenFilterBase filter = new OpenFilterBase();
    // The list "10, 12" contains a space after the comma. Row "1" is removed even though "1"
    // begins both entries, and row "12" is kept.
    filter.addConditionIn(attribute("amount", "2", "NUMBER"), "10, 12", "AND");
    Row twelve = new Row("12");
    List<Object> rows = new ArrayList<>(List.of(new Row("1"), twelve));

    assertEquals(1, SearchUtilityNonDBUtilities.handleNonDBFilter(rows, filter.getAttributesValuesList(), false));
    assertEquals(List.of(twelve), rows);
  }

  @Test
  void aWildcardConditionOnACaseInsensitiveFieldIgnoresCase() {
    OpenFilterAttribute amount = attribute("amount", "1", "TEXT");
    // Switching case sensitivity off on the attribute is what lets the pattern below match
    // regardless of case.
    amount.setIsCaseSensitive(false);
    OpenFilterBase filter = new OpenFilterBase();
    // The pattern "Fi_er" matches "Fiber box" with "_" standing for the single "b". "Copper" is
    // removed.
    filter.addConditionStartsWith(amount, "Fi_er", "AND");
    Row fiber = new Row("Fiber box");
    List<Object> rows = new ArrayList<>(List.of(fiber, new Row("Copper")));

    assertEquals(1, SearchUtilityNonDBUtilities.handleNonDBFilter(rows, filter.getAttributesValuesList(), false));
    assertEquals(List.of(fiber), rows);
  }

  @Test
  void wildcardConditionsKeepTheFormOfTheirOperator() {
    OpenFilterBase filter = new OpenFilterBase();
    // Both conditions apply to every row. "abcde" fails the first because it starts with "ab".
    // "xyz" fails the second because it has no "b", any character, then "d". Only "xabcde", which
    // contains "bcd", passes both, so two rows are removed.
    filter.addConditionDoesNotStartWith(attribute("amount", "1", "TEXT"), "ab%", "AND");
    filter.addConditionIncludes(attribute("amount", "1", "TEXT"), "b_d", "AND");
    Row kept = new Row("xabcde");
    List<Object> rows = new ArrayList<>(List.of(new Row("abcde"), kept, new Row("xyz")));

    assertEquals(2, SearchUtilityNonDBUtilities.handleNonDBFilter(rows, filter.getAttributesValuesList(), false));
    assertEquals(List.of(kept), rows);
  }

  @Test
  void aLastDaysConditionKeepsTheRecordsOfThoseDays() {
    OpenFilterBase filter = new OpenFilterBase();
    // With 3 days, the row dated two days ago is kept and the one dated five days ago is removed.
    // The day count comes after the "AND" argument.
    filter.addConditionLastDays(attribute("due", "3", "DATE"), "AND", "3");
    long day = 24L * 3600 * 1000;
    Row twoDaysAgo = new Row(null, new Date(System.currentTimeMillis() - 2 * day));
    List<Object> rows = new ArrayList<>(List.of(twoDaysAgo, new Row(null, new Date(System.currentTimeMillis() - 5 * day))));

    assertEquals(1, SearchUtilityNonDBUtilities.handleNonDBFilter(rows, filter.getAttributesValuesList(), false));
    assertEquals(List.of(twoDaysAgo), rows);
  }

  @Test
  void aLastHoursConditionKeepsTheRecordsOfThoseHoursOnly() {
    OpenFilterBase filter = new OpenFilterBase();
    // With 3 hours, the row from one hour ago is kept and the one from ten hours ago is removed.
    filter.addConditionLastHours(attribute("due", "3", "DATE"), "AND", "3");
    long hour = 3600L * 1000;
    Row anHourAgo = new Row(null, new Date(System.currentTimeMillis() - hour));
    List<Object> rows = new ArrayList<>(List.of(anHourAgo, new Row(null, new Date(System.currentTimeMillis() - 10 * hour))));

    assertEquals(1, SearchUtilityNonDBUtilities.handleNonDBFilter(rows, filter.getAttributesValuesList(), false));
    assertEquals(List.of(anHourAgo), rows);
  }

  @Test
  void anIsInConditionTakesNoPartOfAnEntryForTheEntry() {
    OpenFilterBase filter = new OpenFilterBase();
    // The list holds "1.5" and "2". Row "1" is removed although "1" is part of "1.5", and row "2"
    // is kept.
    filter.addConditionIn(attribute("amount", "2", "NUMBER"), "1.5, 2", "AND");
    Row two = new Row("2");
    List<Object> rows = new ArrayList<>(List.of(new Row("1"), two));

    assertEquals(1, SearchUtilityNonDBUtilities.handleNonDBFilter(rows, filter.getAttributesValuesList(), false));
    assertEquals(List.of(two), rows);
  }
}
