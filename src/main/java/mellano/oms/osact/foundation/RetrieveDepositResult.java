/*
 * Carries the result of retrieving one deposit: external and deposit ids, invoice number, status,
 * and two amounts. It is a mutable holder with no checks; unset object fields read as null, and
 * the actual amount reads as 0.0.
 */
package mellano.oms.osact.foundation;

import mellano.oms.apbiz.DepositStatusEnum;

import java.math.BigDecimal;

public class RetrieveDepositResult {
	private String m_ExternalId;
	private String m_DepositId;
	/**
	 * BigDecimal keeps the total paid amount exact in decimal.
	 */
	private BigDecimal m_TotalPaidAmount;
	private String m_InvoiceNumber;
	private DepositStatusEnum m_DepositStatus;
	/**
	 * Being a double, the actual amount can show binary rounding, for example 0.1 + 0.2 gives
	 * 0.30000000000000004.
	 */
	private double m_ActualAmount;
	
	public double getm_ActualAmount() {
		return m_ActualAmount;
	}
	public void setm_ActualAmount(double m_ActualAmount) {
		this.m_ActualAmount = m_ActualAmount;
	}
	
	public String getm_DepositId() {
		return m_DepositId;
	}
	public void setm_DepositId(String m_DepositId) {
		this.m_DepositId = m_DepositId;
	}
	public DepositStatusEnum getm_DepositStatus() {
		return m_DepositStatus;
	}
	public void setm_DepositStatus(DepositStatusEnum m_DepositStatus) {
		this.m_DepositStatus = m_DepositStatus;
	}
	public String getm_ExternalId() {
		return m_ExternalId;
	}
	public void setm_ExternalId(String m_ExternalId) {
		this.m_ExternalId = m_ExternalId;
	}
	public String getm_InvoiceNumber() {
		return m_InvoiceNumber;
	}
	public void setm_InvoiceNumber(String m_InvoiceNumber) {
		this.m_InvoiceNumber = m_InvoiceNumber;
	}
	public BigDecimal getm_TotalPaidAmount() {
		return m_TotalPaidAmount;
	}
	public void setm_TotalPaidAmount(BigDecimal m_TotalPaidAmount) {
		this.m_TotalPaidAmount = m_TotalPaidAmount;
	}

}
