package mellano.oms.opi.system;

import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.OpiParameters;

/**
 * <b>Doctype OpiSystemParameters</b>
 * <pre>
 * Attributes:
 *   - userName : String (CDATA)
 *   - serverName : String (CDATA)
 * Elements: NONE
 * </pre>
 *
 */
public class OpiSystemParameters extends OpiParameters
{
  /**
   * The optional userName and serverName select which servers a system request reports; see
   * getParams().
   */
  public OpiSystemParameters()
  {}

  public static final String atch$userName$XMLAttributeName="userName";
  public static final String atch$userName$XMLAttributeType="CDATA";
  public static final String atch$userName$XMLAtrType="IMPLIED";
  public static final String atch$serverName$XMLAttributeName="serverName";
  public static final String atch$serverName$XMLAttributeType="CDATA";
  public static final String atch$serverName$XMLAtrType="IMPLIED";
  public static final String atch$OpiSystemParameters$XMLElementName="parameters";
  public static final String atch$OpiSystemParameters$DOCTYPE="@@abstract@@";
  public String userName;
  public String serverName;
  /**
   * Cached mode, null until getParams() is first called. The name setters do not reset it, so both
   * names must be set before that first call.
   */
  private SystemParameters m_params;

  /**
   * Get userName from each instance variable of this of this object
   */
  public String getuserName()
  {
    return ( userName );
  }

  /**
   * Set the String in each instance variable of this object
   */
  public void setuserName(String val)
  {
    userName = val;
  }

  /**
   * Get serverName from each instance variable of this of this object
   */
  public String getserverName()
  {
    return ( serverName );
  }

  /**
   * Set the String in each instance variable of this object
   */
  public void setserverName(String val)
  {
    serverName = val;
  }

  protected SystemParameters getm_params()
  {
    return ( m_params );
  }
  protected void setm_params(SystemParameters val)
  {
    m_params = val;
  }

  /**
   * Maps the two names to a mode: both set gives both, only serverName gives server, only userName
   * gives user, neither gives none. Only null counts as missing, so an empty string counts as set.
   */
  private void calculateParams()
  {
    try
    {
      if (getserverName() != null && getuserName() != null )
        setm_params(SystemParameters.bothCN);
      else
        if ( getserverName() != null )
          setm_params(SystemParameters.serverCN);
        else
          if (getuserName() != null)
            setm_params(SystemParameters.userCN);
          else
            setm_params(SystemParameters.noneCN);
    }
    catch(Exception exception)
    {
      IlMessage msg =  new IlMessage(3009, exception, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * Computes the mode once and returns the cached value afterwards. Returns null only when an
   * exception is raised, after reporting it on the session message stack.
   */
  public SystemParameters getParams()
  {
    try
    {
      if (getm_params() == null)
        calculateParams();

      return ( getm_params() );
    }
    catch(Exception exception)
    {
      IlMessage msg =  new IlMessage(3009, exception, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

} // OpiSystemParameters
