package mellano.oms.opi.system;

import mellano.oms.opi.base.OpiExpansion;

/**
 * <b>Doctype OpiSystemExpansion</b>
 * <pre>
 * Attributes: NONE
 * Elements:
 *   - system : <a href="mellano.oms.opi.system.OpiSystem.html">mellano.oms.opi.system.OpiSystem</a>
 * </pre>
 *
 */
public class OpiSystemExpansion extends OpiExpansion
{
  /**
   * Expansion container for a system request. It only carries the system element and has no
   * grammar or attribute handling of its own.
   */
  public OpiSystemExpansion()
  {}

  public static final String atch$system$XMLElementName="system";
  public static final String atch$OpiSystemExpansion$XMLElementName="expansion";
  public static final String atch$OpiSystemExpansion$DOCTYPE="@@abstract@@";
  public OpiSystem system;

  /**
   * Get system from each instance variable of this of this object
   */
  public OpiSystem getsystem()
  {
    return ( system );
  }

  /**
   * Set the <a href="mellano.oms.opi.system.OpiSystem.html">mellano.oms.opi.system.OpiSystem</a> in each instance variable of this object
   */
  public void setsystem(OpiSystem val)
  {
    system = val;
  }

} // OpiSystemExpansion
