/*
 * Carries one AR create-deposit result through plain getters and setters.
 * updateCreateDepositOutput copies its status, external ID, actual amount and invoice number onto
 * the calculated deposit at the same list position.
 */
package mellano.oms.osact.foundation;

import mellano.oms.apbiz.DepositStatusEnum;

public class CreateDepositResult {
	
	private String m_ExternalId;
	private String m_DepositId;
	private String m_InvoiceNumber;
	private DepositStatusEnum m_DepositStatus;
	/**
	 * Stored as a double and written to the deposit's actual amount, replacing the amount that was
	 * sent.
	 */
	private double m_ActualAmount;
	public CreateDepositResult(){
	}
	
	public double getm_ActualAmount() {
		return m_ActualAmount;
	}
	public void setm_ActualAmount(double actualAmount) {
		m_ActualAmount = actualAmount;
	}
	
	public String getm_DepositId() {
		return m_DepositId;
	}
	public void setm_DepositId(String depositId) {
		m_DepositId = depositId;
	}

	public DepositStatusEnum getm_DepositStatus() {
		return m_DepositStatus;
	}
	public void setm_DepositStatus(DepositStatusEnum depositStatus) {
		m_DepositStatus = depositStatus;
	}
	public String getm_ExternalId() {
		return m_ExternalId;
	}
	public void setm_ExternalId(String externalId) {
		m_ExternalId = externalId;
	}
	
	public String getm_InvoiceNumber() {
		return m_InvoiceNumber;
	}
	public void setm_InvoiceNumber(String invoiceNumber) {
		m_InvoiceNumber = invoiceNumber;
	}
	

}
