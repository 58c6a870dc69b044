package mellano.oms.infra;

import mellano.oms.infra.domains.AssignmentConfigTP;
import mellano.oms.infra.domains.ConfigurationTP;

/** General constatns for OMS
*/
public class Ilconstant
{
  /** 
  *   Quantity configuration for linked account layer
  * */
	public static final ConfigurationTP.Configuration consolidated = ConfigurationTP.C;
  
  /** 
  *   Quantity configuration for single account layer
  * */
	public static final ConfigurationTP.Configuration quantity = ConfigurationTP.Q;

  /** 
  *   Quantity configuration for line item layer
  * */
	public static final ConfigurationTP.Configuration inQuantity = ConfigurationTP.I;

  /** 
  *   No quantity (regular) configuration for line item layer
  * */
	public static final ConfigurationTP.Configuration regular = ConfigurationTP.R;
  
  /**
  *   The configuration value for AssignmentConfig domain,
  *   for each quantity (regular) in line item level
  * */
  public static final AssignmentConfigTP.AssignmentConfig  inQuantityAssignment = AssignmentConfigTP.I;

}
