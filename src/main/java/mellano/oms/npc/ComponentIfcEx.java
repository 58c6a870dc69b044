/*
 * Extends the component contract without adding any members of its own.
 */
package mellano.oms.npc;

public interface ComponentIfcEx extends ComponentIfc {

}
