/*
 * Creates the rendezvous status domain and resolves its three coded values once, as the class
 * initializes.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 *<p>Description: The Rendezvous Status</p>
 */


public class RendezvousStatusTP extends OmsDomain {
	public static final RendezvousStatusTP def = new RendezvousStatusTP();

	public static final RendezvousStatus AC = (RendezvousStatus) def.findByCode("AC");
	public static final RendezvousStatus RE = (RendezvousStatus) def.findByCode("RE");
	public static final RendezvousStatus SU = (RendezvousStatus) def.findByCode("SU");

	      protected Class getValueClass(){ 
		      return RendezvousStatus.class;
	      }


  /**
   * Has an empty body; it exists as a distinct type that getValueClass reports and
   * RendezvousStatusHolder checks with instanceof.
   */
  public static class RendezvousStatus extends EncodedStringType.EncodedString {
        //<p>Inherits all core functionality of EncodedString</p>

  }
}
