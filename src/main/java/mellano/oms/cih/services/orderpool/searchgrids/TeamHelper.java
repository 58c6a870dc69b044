/*
 * Mutable holder of a team's text fields with a plain getter and setter for each; the team search
 * fills id, name and sales channel and sorts the list by these fields.
 */
package mellano.oms.cih.services.orderpool.searchgrids;

/**
* Wrapper for a Team.
*/
public class TeamHelper
{
	/**
	 * Fields stay null until set; nothing here validates or defaults them.
	 */
	protected String m_TeamName;
	protected String m_TeamId;
	protected String m_DefaultIndicator;
	protected String m_UserTeamAssociation;
	protected String m_SalesChannel;

	public String getTeamName()
	{
		return m_TeamName;
	}

	public void setTeamName(String value)
	{
		m_TeamName = value;
	}

	public String getTeamId()
	{
		return m_TeamId;
	}

	public void setTeamId(String value)
	{
		this.m_TeamId = value;
	}

	public String getDefaultIndicator()
	{
		return m_DefaultIndicator;
	}

	public void setDefaultIndicator(String value)
	{
		m_DefaultIndicator = value;
	}

	public String getUserTeamAssociation()
	{
		return m_UserTeamAssociation;
	}

	public void setUserTeamAssociation(String value)
	{
		m_UserTeamAssociation = value;
	}

	public String getSalesChannel()
	{
		return m_SalesChannel;
	}

	public void setSalesChannel(String value)
	{
		m_SalesChannel = value;
	}
}
