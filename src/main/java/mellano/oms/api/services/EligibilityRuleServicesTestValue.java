/*
 * Holds an offer status string and a flag recording whether the eligibility expression came back
 * null, and serializes both with custom writeObject and readObject methods.
 */
package mellano.oms.api.services;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class EligibilityRuleServicesTestValue implements Serializable {
  String offerStatus;
  boolean isExpressionNull;
  public EligibilityRuleServicesTestValue() {
  }

  public String getOfferStatus() {return offerStatus;}
  public void setOfferStatus(String offerStatus) {this.offerStatus = offerStatus;}
  public boolean getIsExpressionNull() {return isExpressionNull;}
  public void setIsExpressionNull(boolean isExpressionNull) {this.isExpressionNull=isExpressionNull;}

  /**
   * Writes the status first and the flag second, and readObject must read them back in that same
   * order.
   */
  private void writeObject(ObjectOutputStream s)
    throws IOException {
    s.writeObject(offerStatus);
    s.writeBoolean(isExpressionNull);
  }


  private void readObject(ObjectInputStream s)
    throws IOException, ClassNotFoundException {
    offerStatus = (String)s.readObject();
    isExpressionNull = s.readBoolean();
  }
}
