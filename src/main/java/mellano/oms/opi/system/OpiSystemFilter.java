package mellano.oms.opi.system;

import mellano.oms.opi.base.OpiFilter;

/**
 * <b>Doctype OpiSystemFilter</b>
 * <pre>
 * Attributes: NONE
 * Elements: NONE
 * </pre>
 *
 */
public class OpiSystemFilter extends OpiFilter
{
  /**
   * Empty placeholder. System operations take no filter, so this only fills the filter slot.
   */
  public OpiSystemFilter()
  {}

  /**
     This class will be the container for the filter, it is done in order to
     prevent the tree structure from handling the filter parameters as children.
     there is no filter in the system related operations, so this class is
     only a place holder

  */

} // OpiSystemFilter
