/*
 * Builds a single domain instance and resolves fifteen status values from it by code, so callers
 * compare against shared constants instead of raw strings. Each constant is looked up through the
 * domain's findByCode and cast to the nested value class that getValueClass reports.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 *<p>Description: Provisioning Status Type</p>
 */


public class ProvisioningStatusTP extends OmsDomain {
	/**
	 * Must stay above the constants: static fields initialize in textual order, so moving it below
	 * them would leave def null during the lookups.
	 */
	public static final ProvisioningStatusTP def = new ProvisioningStatusTP();

	/**
	 * A null lookup result passes the cast and leaves the constant null; a result of another class
	 * throws ClassCastException while the class initializes.
	 */
	public static final ProvisioningStatus CR = (ProvisioningStatus) def.findByCode("CR");
	public static final ProvisioningStatus DC = (ProvisioningStatus) def.findByCode("DC");
	public static final ProvisioningStatus DN = (ProvisioningStatus) def.findByCode("DN");
	public static final ProvisioningStatus DO = (ProvisioningStatus) def.findByCode("DO");
	public static final ProvisioningStatus DP = (ProvisioningStatus) def.findByCode("DP");
	public static final ProvisioningStatus N = (ProvisioningStatus) def.findByCode("N");
	public static final ProvisioningStatus RA = (ProvisioningStatus) def.findByCode("RA");
	public static final ProvisioningStatus F = (ProvisioningStatus) def.findByCode("F");
	public static final ProvisioningStatus S = (ProvisioningStatus) def.findByCode("S");
	public static final ProvisioningStatus REQ = (ProvisioningStatus) def.findByCode("REQ");
	public static final ProvisioningStatus DEL = (ProvisioningStatus) def.findByCode("DEL");
	public static final ProvisioningStatus TER = (ProvisioningStatus) def.findByCode("TER");
	public static final ProvisioningStatus NR = (ProvisioningStatus) def.findByCode("NR");
	public static final ProvisioningStatus WAIT = (ProvisioningStatus) def.findByCode("WAIT");
	public static final ProvisioningStatus REJ = (ProvisioningStatus) def.findByCode("REJ");

	      protected Class getValueClass(){ 
		      return ProvisioningStatus.class;
	      }


  public static class ProvisioningStatus extends EncodedStringType.EncodedString {
        //<p>Inherits all core functionality of EncodedString</p>

  }
}
