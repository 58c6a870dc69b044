/*
 * Builds a plan tree view whose top-level nodes are customer nodes, one per distinct customer id
 * that resolves to a customer. getTVByCustIDs creates the view through the data manager under a
 * generated unique id, passes each id to addCustomer, then stores the view on the session's GUI
 * user profile. Custom-method exceptions are not rethrown: they become message 3009 on the session
 * message stack and a false or null result.
 */
package mellano.oms.gui;

public abstract class TvPlanView
	extends mellano.oms.gui.TreeView
	implements mellano.epi.reflect.BusinessObject
{
	//<<db_mapping_link PrimaryKey>>
	/**
	 * Primary Key 
	 * <br><b>Setting</b> : ObjName
	 */
	public static final String atch$TvPlanView$PrimaryKey =
		"ObjName";

	public static final String atch$getTVByCustIDs$Signature =
		"mellano.oms.gui.TvPlanView getTVByCustIDs( java.lang.String[])";


	/**
	 * find method
	 */
	public static TreeView find(java.lang.String objName) 
	{
		// Delegates to the data manager's primary-key lookup for this class, keyed by the ObjName
		// value named in the PrimaryKey constant.
		return (TreeView)mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(mellano.oms.gui.TvPlanView.class , objName);
	} 



	// Create method 
	/**
	 * create method
	 */
	public static TreeView create(java.lang.String objName)
		throws mellano.epi.datamanager.DataManagerException
	{
		// Unlike the custom methods below, a DataManagerException is passed to the caller rather
		// than caught.
		return (TreeView)mellano.epi.datamanager.DataManagerFactory.get().create(mellano.oms.gui.TvPlanView.class ,objName);
	} 



	// Custom methods
	public boolean addCustomer(java.lang.String iSCustID) 
	{
		// Returns true both when the customer is already in the view and when a node was just
		// added; false only when no customer is found or something throws.
		try {
			mellano.oms.osmediation.MlCustomer objCustomer =  null;		
			mellano.oms.gui.OpvCustomerNode objCustomerNode =  null;		
			
			mellano.oms.gui.OpvCustomerNode objtemp =  null;
			// Linear scan of the current nodes; non-customer nodes are ignored, and a match stops
			// the method before any customer lookup is made.
			java.util.Iterator _itr_n = getnodes().iterator();
			while (_itr_n.hasNext()) {
				TvNode n = (TvNode)_itr_n.next();
				if (n instanceof mellano.oms.gui.OpvCustomerNode) {
					objtemp = (mellano.oms.gui.OpvCustomerNode)n;
				 	// A customer node whose id value is null throws here, and the catch turns that
				 	// into a false result.
				 	if (objtemp.getCustIdVal().equals(iSCustID))
				 		return true;
				}
			}			
			
			objCustomer = mellano.oms.osmediation.MlCustomer.GetCustomerByCustomerId( iSCustID);
			if(objCustomer == null)
				return false;
			// Each new node gets its own generated unique name, so adding the same customer to two
			// views yields two distinct nodes.
			objCustomerNode = (mellano.oms.gui.OpvCustomerNode)OpvCustomerNode.create( mellano.epi.util.IdGen.uniqueId());
			objCustomerNode.setNodeObjectVal(objCustomer);
			// Runs after the node object is set and before the node is attached, so the node
			// carries its own memory-reference string once it is in the tree.
			objCustomerNode.setObjectMemRefVal( mellano.oms.infra.Uti.getStrFromMemRef( objCustomerNode));
			addnodes((mellano.oms.gui.TvNode)objCustomerNode);		
		}
		catch(java.lang.Exception e) {
			mellano.oms.infra.IlMessage  msg = new mellano.oms.infra.IlMessage(3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
		return true;	
	}

	public static mellano.oms.gui.TvPlanView getTVByCustIDs(java.util.List iCustIds) 
	{
		try {
			mellano.oms.gui.UpUserProfile guiUp = (mellano.oms.gui.UpUserProfile)mellano.oms.infra.IlSession.getSession().getGuiUserProfileVal();
			// If creation throws, the catch returns null and the user profile is not updated.
			mellano.oms.gui.TvPlanView oTree =  (TvPlanView) create(mellano.epi.util.IdGen.uniqueId());

			java.util.Iterator _itr =  iCustIds.iterator();
			while (_itr.hasNext()) {
				java.lang.String custID = (java.lang.String)_itr.next();
				// The boolean result is ignored, so unknown ids are dropped without stopping the
				// loop; for ids A, A, X with X unknown the view ends with one node.
				oTree.addCustomer( custID);
			}
				
			// Reached only after every id has been processed, so the profile never holds a
			// half-built view from this method.
			guiUp.setTvPlanViewVal(oTree);
			return oTree;	
		}
		catch(java.lang.Exception e) {
			mellano.oms.infra.IlMessage  msg = new mellano.oms.infra.IlMessage(3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
		
	}
}
