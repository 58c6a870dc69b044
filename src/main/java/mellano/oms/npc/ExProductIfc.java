/*
 * Joins the product and component contracts into one type, adding no members.
 */
package mellano.oms.npc;

public interface ExProductIfc extends ProductIfcEx, ComponentIfcEx
{
}
