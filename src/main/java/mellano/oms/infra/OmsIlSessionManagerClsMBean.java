package mellano.oms.infra;

/**
 * Management interface; invokeLogout calls doLogout on other nodes by this method name.
 */
public interface OmsIlSessionManagerClsMBean extends IlSessionManagerClsMBean
{

	/**
	 * 
	 * @param securityToken - token of the session to log out
	 */
	void doLogout(String securityToken);
}
