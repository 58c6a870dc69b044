package mellano.oms.osact.foundation;

import mellano.epi.error.AssertionException;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ChargeFrequencyTP;
import mellano.oms.osact.general.ActivityServices;

/**
 * Forward reference to <code>mellano.oms.osact.foundation.DispTotal</code>.
 */
public abstract class DispTotal implements BusinessObject, NonTransactional {

  /**
   * ObjName is the primary key of DispTotal.
   */
  public static final String atch$DispTotal$PrimaryKey = "ObjName";

  // Overridden OC amount; moves opposite to the one time charges
  private double m_overridedOCAmmount;

  /**
   * Returns the value of the unique primary key attribute <code>ObjName</code>.
   *
   * @return the value of the primary key.
   * 
   */
  public abstract String getObjName();

  /**
   * Sets the value of the unique primary key attribute <code>ObjName</code>.
   *
   * @param objName the value of the primary key.
   *
   * @throws mellano.epi.error.ReadOnlyAttributeException if the attribute is read only.
   * 
   */
  public abstract void setObjName(String objName)
      throws ReadOnlyAttributeException;

  /**
   * Returns the overridden OC ammount
   *
   * @return Double
   */
  public double getm_overridedOCAmmount() {
    try {
      return m_overridedOCAmmount;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

      return Double.NaN;
    }

  }

  /**
   * sets the overridden OC ammount
   *
   * @param newval  Description Of The Parameter
   */
  public void setm_overridedOCAmmount(double newval) {
    // A direct set does not move the overridden amount. Only increaseOneTimeCharges and
    // decreaseOneTimeCharges shift both.
    m_overridedOCAmmount = newval;
  }

  /**
   * Neither clear nor initDisp touches the currency.
   */
  private String m_currency;

  public String getCurrencyVal(){
	  return m_currency;
  }
  
  public void setCurrencyVal(String currency){
	  this.m_currency = currency;
  }

  
  
  /**
   * Returns the total immediate charges
   *
   * @return Double
   */
  public double getm_immediateCharges() {
    try {
      return m_immediateCharges;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

      return Double.NaN;
    }

  }

  /**
   * Sets the total immediate charges
   *
   * @param newval  Description Of The Parameter
   */
  public void setm_immediateCharges(double newval) {
    m_immediateCharges = newval;
  }

  /**
   * Returns the total one time charges
   *
   * @return Double
   */
  public double getm_oneTimeCharges() {
    try {
      return m_oneTimeCharges;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return Double.NaN;
    }

  }

  /**
   * Sets the total one time charges
   *
   * @param newval  Description Of The Parameter
   */
  public void setm_oneTimeCharges(double newval) {
    m_oneTimeCharges = newval;
  }

  /**
   * Increase the total recurring charges according to a given parameter
   *
   * @param i_increasedRC  Description Of The Parameter
   */
  public void increaseRecurringCharges(double i_increasedRC) {
    // The increase methods have no check, so a negative argument lowers the total without any
    // message.
    m_recurringCharges += i_increasedRC;
  }

  /**
   * Decrease the total recurring charges according to a given parameter
   *
   * @param i_decreasedRC  Description Of The Parameter
   */
  public void decreaseRecurringCharges(double i_decreasedRC) {
    // An amount larger than the total pushes message 396 and throws before anything changes. An
    // equal amount is allowed and leaves 0.
    if (i_decreasedRC > m_recurringCharges) {

      String msgExcep = "Decreased Recurring Charges parameter greater then the total Recurring Charges  - Decrease Value= " + String.valueOf(i_decreasedRC) +
          " Total One time Charges summary = " + String.valueOf(m_recurringCharges);
      IlMessage msg = new IlMessage(396, " decreased Recurring Charges ");
      IlSession.getSession().getMessageStack().push(msg);
      throw new AssertionException(msgExcep);

    }

    m_recurringCharges -= i_decreasedRC;
  }

  /**
   * Increase the total immediate charges according to a given parameter
   *
   * @param i_increasedIC  Description Of The Parameter
   */
  public void increaseImmediateCharges(double i_increasedIC) {
    m_immediateCharges += i_increasedIC;
  }

  /**
   * Decrease the total immediate charges according to a given parameter
   *
   * @param i_decreasedIC  Description Of The Parameter
   */
  public void decreaseImmediateCharges(double i_decreasedIC) {
    // Same guard as for recurring charges. Immediate charges have no paired override amount.
    if (i_decreasedIC > m_immediateCharges) {

      String msgExcep = "Decreased Immediate Charges parameter greater then the total Immediate Charges  - Decrease Value= " + String.valueOf(i_decreasedIC) +
          " Total Immediate Charges summary = " + String.valueOf(m_immediateCharges);
      IlMessage msg = new IlMessage(396, " decreased Immediate Charges ");
      IlSession.getSession().getMessageStack().push(msg);
      throw new AssertionException(msgExcep);

    }

    m_immediateCharges -= i_decreasedIC;
  }

  /**
   * Increase the total one time charges according to a given parameter
   *
   * @param i_increasedOC  Description Of The Parameter
   */
  public void increaseOneTimeCharges(double i_increasedOC) {
    // The overridden amount moves opposite to the one-time total, so their sum stays constant. For
    // example, OC 50 with override 0, increased by 10, gives OC 60 and override -10.
    m_oneTimeCharges += i_increasedOC;
    m_overridedOCAmmount -= i_increasedOC;

  }

  /**
   * Decrease the total one time charges according to a given parameter
   *
   * @param i_decreasedOC  Description Of The Parameter
   */
  public void decreaseOneTimeCharges(double i_decreasedOC) {
    // The guard runs before both fields change, so a rejected decrease leaves OC and override
    // untouched. For example, OC 60 with override -10, decreased by 10, gives OC 50 and override
    // 0.
    if (i_decreasedOC > m_oneTimeCharges) {

      String msgExcep = "Decreased One Time Charges parameter greater then the total One Time Charges  - Decrease Value= " + String.valueOf(i_decreasedOC) +
          " Total One time Charges summary = " + String.valueOf(m_oneTimeCharges);
      IlMessage msg = new IlMessage(396, " decreased One time Charges ");
      IlSession.getSession().getMessageStack().push(msg);
      throw new AssertionException(msgExcep);

    }

    m_oneTimeCharges -= i_decreasedOC;
    m_overridedOCAmmount += i_decreasedOC;

  }

  /**
   * Returns the recurring charges
   *
   * @return Double
   */
  public double getm_recurringCharges() {
    try {
      return m_recurringCharges;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return Double.NaN;
    }

  }

  /**
   * Sets the recurring charges
   *
   * @param newval  Description Of The Parameter
   */
  public void setm_recurringCharges(double newval) {
    m_recurringCharges = newval;
  }

  /**
   * Returns the charge frequency of the totals
   *
   * @return ChargeFrequencyTP.ChargeFrequency
   */
  public ChargeFrequencyTP.ChargeFrequency getm_frequency() {
    try {
      return m_frequency;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }

  }

  /**
   * sets the charge frequency of the totals
   *
   * @param newval  Description Of The Parameter
   */
  public void setm_frequency(ChargeFrequencyTP.ChargeFrequency newval) {
    m_frequency = newval;
  }

  /**
   * Returns true if the total contains charges for more than a single frequency type.
   *
   * @return boolean
   */
  public boolean getm_otherFrequencies() {

    try {
      return m_otherFrequencies;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }

  }

  /**
   * Sets the value if contains charges for more than a single frequency type.
   *
   * @param newval  Description Of The Parameter
   */
  public void setm_otherFrequencies(boolean newval) {
    m_otherFrequencies = newval;
  }

  /**
   * Returns the Visiable indicator of the charges
   *
   * @return boolean
   */
  public boolean getm_isVisible() {

    try {
      return m_isVisible;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }

  }

  /**
   * Sets the Visiable indicator of the charges
   *
   * @param newval  Description Of The Parameter
   */
  public void setm_isVisible(boolean newval) {
    m_isVisible = newval;
  }

  /**
   * Initialize a new DispTotal dynamically (Not attached)
   *
   * @return DispTotal
   */
  public static DispTotal createDisp() {

    try {

      DispTotal lNewDisp = null;
      // Creates an unattached instance. A null result pushes message 602 and returns null.
      lNewDisp = (DispTotal) Factory.CreateAnon(DispTotal.class);
      if (lNewDisp == null) {
        IlMessage msg = new IlMessage(602, DispTotal.class);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
      }

      // New totals default to the session frequency, with other frequencies on and visible on.
      lNewDisp.setm_frequency(ActivityServices.getm_frequencyUsedInTotals());
      lNewDisp.setm_otherFrequencies(true);
      lNewDisp.setm_isVisible(true);
      return lNewDisp;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }

  }

  /**
   * Initialize a dynamic/attached instance of DispTotal
   *
   * @param i_oneTimeCharges  Description Of The Parameter
   * @param i_recurringCharges  Description Of The Parameter
   * @param i_frequency  Description Of The Parameter
   * @param i_otherFrequencies  Description Of The Parameter
   * @param i_isVisible  Description Of The Parameter
   */
  public void initDisp(double i_oneTimeCharges, double i_recurringCharges, ChargeFrequencyTP.ChargeFrequency i_frequency, boolean i_otherFrequencies, boolean i_isVisible) {
    setm_oneTimeCharges(i_oneTimeCharges);
    setm_recurringCharges(i_recurringCharges);
    // A null frequency keeps the current one rather than clearing it.
    if (i_frequency != null) {
      setm_frequency(i_frequency);
    }
    setm_otherFrequencies(i_otherFrequencies);
    setm_isVisible(i_isVisible);

  }

  /**
   * Sets the charges - one time and recurring
   *
   * @param i_oneTimeCharges  Description Of The Parameter
   * @param i_recurringCharges  Description Of The Parameter
   */
  public void setChargesAttr(double i_oneTimeCharges, double i_recurringCharges) {
    setm_oneTimeCharges(i_oneTimeCharges);
    setm_recurringCharges(i_recurringCharges);

  }

  /**
   * Clear the summary
   */
  public void clear() {
    // Frequency and visibility survive a clear. The overridden amount resets with the totals, so
    // their pairing starts again from zero.
    m_oneTimeCharges = 0;
    m_recurringCharges = 0;
    m_immediateCharges = 0;
    m_otherFrequencies = false;
    m_overridedOCAmmount = 0; //reset the overridden OC amount

  }

  // Private member summary One TIme Charges
  private double m_oneTimeCharges;
  // Private member summary immediate Charges
  private double m_immediateCharges;
  // Private member summary Recurring Charges
  private double m_recurringCharges;
  // Private member summary Charges frequency
  private ChargeFrequencyTP.ChargeFrequency m_frequency;
  // Private member summary Other frequencies
  private boolean m_otherFrequencies;
  // Private member summary is visable
  private boolean m_isVisible;

} // DispTotal
