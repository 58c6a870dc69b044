/*
 * EJB home interface that hands out OpsProxy remote references through create.
 */
package mellano.oms.api;

public interface OpsProxyHome extends javax.ejb.EJBHome
{
	public mellano.oms.api.OpsProxy create() throws javax.ejb.CreateException, java.rmi.RemoteException;
}
