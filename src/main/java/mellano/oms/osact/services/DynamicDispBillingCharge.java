/*
 * Holds a component, its price plan and one ChargeInfo, and mirrors that charge info in the
 * inherited display fields. createDynamicDispBillingCharge makes an anonymous instance and calls
 * init, which stores the QuotationServicesOA and the three sources and then runs update to copy
 * values across. updateChargeInfo copies the waiver and reason edits back into the same
 * ChargeInfo. The type getters look up codes in the held ChargeInfo on each call instead of using
 * copied fields.
 */
package mellano.oms.osact.services;

import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.AllowedOverrideTypeTP;
import mellano.oms.infra.domains.ChargeCodeTypeTP;
import mellano.oms.infra.domains.ChargeFrequencyTP;
import mellano.oms.infra.domains.ChargePaymentTypeTP;
import mellano.oms.infra.domains.OverrideAmountTypeTP;
import mellano.oms.infra.domains.OverrideReasonTP;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.osact.foundation.DispBillingCharge;

/**
 * A billing charge built from the charge info of a component's price plan.
 */
public abstract class DynamicDispBillingCharge extends DispBillingCharge
{

  /**
   * Plain fields holding the source objects that update, the type getters and isSameChargeOrigin
   * read.
   */
  private ChargeInfo m_chargeInfo;

  private Component  m_component;

  private PricePlan  m_pricePlan;

  public ChargeInfo getM_chargeInfo()
  {

    return m_chargeInfo;
  }

  public void setM_chargeInfo(ChargeInfo chargeInfo)
  {

    m_chargeInfo = chargeInfo;
  }

  public Component getM_component()
  {

    return m_component;
  }

  public void setM_component(Component component)
  {

    m_component = component;
  }

  public PricePlan getM_pricePlan()
  {

    return m_pricePlan;
  }

  public void setM_pricePlan(PricePlan pricePlan)
  {

    m_pricePlan = pricePlan;
  }

  public static DynamicDispBillingCharge createDynamicDispBillingCharge(
      QuotationServicesOA dispOA, Component component, PricePlan pricePlan,
      ChargeInfo chargeInfo)
  {

    DynamicDispBillingCharge disp = (DynamicDispBillingCharge) mellano.oms.infra.Factory
        .CreateAnon(mellano.oms.osact.services.DynamicDispBillingCharge.class);
    disp.init(dispOA, component, pricePlan, chargeInfo);

    return disp;

  }

  /**
   * The fields are assigned before update because update reads m_component and m_chargeInfo. The
   * ErrorCode that update returns is ignored here, so a failure shows only as a message on the
   * session stack.
   */
  protected void init(QuotationServicesOA dispOAC, Component component,
      PricePlan pricePlan, ChargeInfo chargeInfo)
  {

    this.setm_dispOACharges(dispOAC);
    m_chargeInfo = chargeInfo;
    m_component = component;
    m_pricePlan = pricePlan;
    update();

  }

  /**
   * Copies the charge info values into this charge.
   * @return ErrorCode
   */
  protected ErrorCode update()
  {

    try
    {
      // A null component, catalog item or charge info makes this throw, and the catch turns that
      // into errorCN; a failure partway leaves the fields set before it in place.
      this.setm_billableItemDescription(m_component.getCatalogItem().getname());
      this.setm_chargeDescription(m_chargeInfo.getchargeDescription());
      this.setm_actualAmount(new Double(m_chargeInfo.getactualPriceAsDouble()));

      // Frequency is set only when the charge info has a unit code; otherwise the inherited
      // frequency is left unchanged.
      if (m_chargeInfo.getchargeFrequencyUnit() != null)
      {
        ChargeFrequencyTP.ChargeFrequency chargeFrequency = (mellano.oms.infra.domains.ChargeFrequencyTP.ChargeFrequency) mellano.oms.infra.domains.ChargeFrequencyTP.def
            .findByCode(m_chargeInfo.getchargeFrequencyUnit());

        setFrequencyByChargeFrequencyAndMultiplier(chargeFrequency, m_chargeInfo
            .getchargeFrequencyAsInt());
      }
      this.setm_originalAmount(new Double(m_chargeInfo.getoriginalPriceAsDouble()));

      this.setm_overrideReason((OverrideReasonTP.OverrideReason) OverrideReasonTP.def
          .findByCode(m_chargeInfo.getoverrideReason()));
      this.setm_overrideReasonFreeText(m_chargeInfo.getoverrideReasonFreeText());

      // The charge counts as waived only for a zero override amount of the FixAmount type: amount
      // 0 with FixAmount gives waived, while amount 0 with another type does not. update never
      // sets the flag back to false.
      if (m_chargeInfo.getoverrideAmountAsDouble() == 0
          && m_chargeInfo.getoverrideAmountType() != null
          && m_chargeInfo.getoverrideAmountType().equals(
              OverrideAmountTypeTP.FixAmount.getCode()))
      {

        this.setm_isWaived(true);

      }

      return ErrorCode.successCN;
    } catch (Exception e)
    {
      // Wraps the exception in an IlMessage with code 3009 and pushes it onto the current
      // session's message stack.
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * Writes the waiver and override reason back into the charge info.
   * @return ErrorCode
   */
  public ErrorCode updateChargeInfo()
  {

    // A waived charge is written as a FixAmount override of zero, as both the string and the
    // double, which is exactly what update treats as waived. When the charge is not waived, the
    // stored override amount is left as it was.
    if (getm_isWaived())
    {
      m_chargeInfo.setoverrideAmount("0");
      m_chargeInfo.setoverrideAmountAsDouble(0);
      m_chargeInfo.setoverrideAmountType(OverrideAmountTypeTP.FixAmount.getCode());
    }
    // A missing reason is written as a null code.
    m_chargeInfo.setoverrideReason(getm_overrideReason() != null ? getm_overrideReason()
        .getCode() : null);
    m_chargeInfo.setoverrideReasonFreeText(getm_overrideReasonFreeText());
    return ErrorCode.successCN;
  }

  /** {@inheritDoc}
   *
   * @see mellano.oms.osact.foundation.DispBillingCharge#getType()
   */
  @Override
  public ChargeCodeTypeTP.ChargeCodeType getType()
  {

    return (ChargeCodeTypeTP.ChargeCodeType) mellano.oms.infra.domains.ChargeCodeTypeTP.def
        .findByCode(m_chargeInfo.getchargeCodeType());
  }

  /** {@inheritDoc}
   *
   * @see mellano.oms.osact.foundation.DispBillingCharge#getPaymentType()
   */
  @Override
  public ChargePaymentTypeTP.ChargePaymentType getPaymentType()
  {

    return (ChargePaymentTypeTP.ChargePaymentType) mellano.oms.infra.domains.ChargePaymentTypeTP.def
        .findByCode(m_chargeInfo.getchargePaymentType());
  }

  /** {@inheritDoc}
   *
   * @see mellano.oms.osact.foundation.DispBillingCharge#isNew()
   */
  @Override
  public boolean isNew()
  {

    return true;
  }

  /** {@inheritDoc}
   *
   * @see mellano.oms.osact.foundation.DispBillingCharge#getOverrideAmountType()
   */
  @Override
  public OverrideAmountTypeTP.OverrideAmountType getOverrideAmountType()
  {

    return (OverrideAmountTypeTP.OverrideAmountType) OverrideAmountTypeTP.def
        .findByCode(m_chargeInfo.getoverrideAmountType());
  }

  /** {@inheritDoc}
   *
   * @see mellano.oms.osact.foundation.DispBillingCharge#getAllowedoverrideType()
   */
  @Override
  public AllowedOverrideTypeTP.AllowedOverrideType getAllowedoverrideType()
  {

    return (AllowedOverrideTypeTP.AllowedOverrideType) AllowedOverrideTypeTP.def
        .findByCode(m_chargeInfo.getallowedOverrideType());
  }

  @Override
  public boolean isOrderActionFee()
  {

    return false;
  }

  @Override
  public boolean isSameChargeOrigin(
      mellano.oms.osact.foundation.DispBillingCharge dbc)
  {

    if (this == dbc)
    {
      return true;
    } else if (!(dbc instanceof mellano.oms.osact.services.DynamicDispBillingCharge))
    {
      return false;
    }

    DynamicDispBillingCharge dynamicDBC = (DynamicDispBillingCharge) dbc;

    // Matches only when both charges hold the same non-null PricePlan object, compared by
    // reference; two charges built from different ChargeInfo of one plan therefore count as the
    // same origin.
    return (((this.m_pricePlan != null) && (null != dynamicDBC.m_pricePlan) && (this.m_pricePlan == dynamicDBC.m_pricePlan)));

  }
}
