/*
 * JMX management interface implemented by CatalogExtractCls; it exposes the extract settings
 * stored on CatalogExtract and an operation that runs an extract for comma-separated channel codes
 * and day-month-year dates.
 */
package mellano.oms.api.services;

import mellano.epi.management.Configurable;

public interface CatalogExtractClsMBean extends Configurable
{
	public int getMaxSizeOfSectionInChars();
	public void setMaxSizeOfSectionInChars(int maxSize);

	public String getJMSQueueName();
	public void setJMSQueueName(String queueName);

	public String getJMSManagerID();
	public void setJMSManagerID(String jmsManagerID);

	public String getPurposeXMLdelimiter();
	public void setPurposeXMLdelimiter(String xmlDelimiter);

	public void setPurposeDBdelimiter(String dbDelimiter);
	public String getPurposeDBdelimiter();

	public String getCatalogExtract(String channelIds, String sellingPeriodFrom, String sellingPeriodTo) throws Exception;
}
