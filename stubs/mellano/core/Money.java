// Stand-in for the maker's core types (outside code, not available): Money, an amount in a currency.
package mellano.core;

import java.io.Serializable;
import java.math.BigDecimal;

public class Money implements Serializable {

  private BigDecimal decValue;
  private String currencyCode;

  public BigDecimal getDecValue() {
    return decValue;
  }

  public void setDecValue(BigDecimal value) {
    decValue = value;
  }

  /** The amount written as a decimal number; null clears it. */
  public void setDecValue(String value) {
    decValue = value == null ? null : new BigDecimal(value.trim());
  }

  public String getCurrencyCode() {
    return currencyCode;
  }

  public void setCurrencyCode(String code) {
    currencyCode = code;
  }

  public String toString() {
    return decValue + " " + currencyCode;
  }
}
