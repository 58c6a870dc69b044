/*
 * Mutable holder of a user's last name, first name and id for reassignment, each with a plain
 * getter and setter.
 */
package mellano.oms.cih.services.orderpool.searchgrids;

/**
* Wrapper for User Details needed in case of reassignment.
*/
public class UserDetailsHelper
{
	/**
	 * Fields stay null until their setters run.
	 */
	protected String m_LastName;
	protected String m_FirstName;
	protected String m_ID;

	public String getLastName()
	{
		return m_LastName;
	}

	public void setLastName(String value)
	{
		m_LastName = value;
	}

	public String getFirstName()
	{
		return m_FirstName;
	}

	public void setFirstName(String value)
	{
		m_FirstName = value;
	}

	public String getID()
	{
		return m_ID;
	}

	public void setID(String value)
	{
		m_ID = value;
	}
}
