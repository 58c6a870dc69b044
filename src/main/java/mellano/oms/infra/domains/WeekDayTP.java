/*
 * Declares the WeekDay domain handler, whose values are WeekDay instances.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain type handler for domains WeekDay.
 */
public class WeekDayTP extends OmsDomain {
  public static final WeekDayTP def = new WeekDayTP();

  public static class WeekDay extends EncodedStringType.EncodedString {
  }

  protected Class getValueClass() {
    return WeekDay.class;
  }

  /**
   * Reports WeekDayGen as the domain's type name instead of the class's own name.
   */
  protected String getTypeName() {
    return "WeekDayGen";
  }

}
