/*
 * Builds product tree views whose top-level nodes are assigned-product nodes, each wrapping a
 * collapsed tree. getTVObjecByOrderActionId makes one node per collapsed tree returned for an
 * order action, and getTVFromTree makes a single node for a given collapsed tree. Both create the
 * view anonymously and add it to the session GUI user profile before filling it. getRootsItems
 * hands back the view's nodes wrapped in a ProtectableListSet. Failures push message 3009 onto the
 * session message stack and yield null or an empty set.
 */
package mellano.oms.gui;

import mellano.oms.infra.Factory;

public abstract class TvProductView
	extends mellano.oms.gui.TreeView
	implements mellano.epi.reflect.BusinessObject, mellano.epi.reflect.NonTransactional
{
	//<<db_link NoTransaction>>
	public static final String atch$TvProductView$NoTransaction = "yes";

	/**
	 * Primary Key 
	 * <br><b>Setting</b> : ObjName
	 */
	public static final String atch$TvProductView$PrimaryKey =
		"ObjName";

	public static final String atch$getRootsItems$Signature =
		"mellano.oms.gui.TvNode[] getRootsItems( )";


	/**
	 * find method
	 */
	public static TreeView find(java.lang.String objName) 
	{		return (TreeView)mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(mellano.oms.gui.TvProductView.class , objName);
	} 



	// Create method 
	/**
	 * create method
	 */
	public static TreeView create(java.lang.String objName)
		throws mellano.epi.datamanager.DataManagerException
	{
		// A DataManagerException is passed to the caller, not caught.
		return (TreeView)mellano.epi.datamanager.DataManagerFactory.get().create(mellano.oms.gui.TvProductView.class ,objName);
	} 



	// Custom methods
	public static TvProductView getTVObjecByOrderActionId(java.lang.String iOrderActionId) 
	{
		try {
	/* Structure :
	 * TvProductView  (root)
	     \---AssignedProductNode per collapsed tree
	*/	     
			mellano.oms.gui.UpUserProfile guiUp;
			mellano.oms.gui.TvProductView objTree;
			mellano.oms.gui.AssignedProductNode node;
			mellano.epi.util.ListSet oACollapseTree;

			guiUp = (mellano.oms.gui.UpUserProfile)mellano.oms.infra.IlSession.getSession().getGuiUserProfileVal();
			objTree = (mellano.oms.gui.TvProductView)Factory.CreateAnon("mellano.oms.gui.TvProductView");        // create root of the tree

			// The view is added to the profile before any node is built, so an exception in the
			// loop leaves a partly filled view on the profile while null is returned.
			guiUp.addTvProductView(objTree);

			// The collapsed trees for the order action are copied into a ProtectableListSet before
			// iteration; an empty result yields a view with no nodes.
			oACollapseTree =  new mellano.epi.util.ProtectableListSet(mellano.oms.apqs.QsCollapsedTree.getOpCollapsedTree(iOrderActionId));
			java.util.Iterator _itr_a = oACollapseTree.iterator();
			while (_itr_a.hasNext()) {
				mellano.oms.apqs.QsCollapsedTree collapsedTree = (mellano.oms.apqs.QsCollapsedTree)_itr_a.next();
				node = (mellano.oms.gui.AssignedProductNode)Factory.CreateAnon(mellano.oms.gui.AssignedProductNode.class);   // create one node
				// Every node built here is flagged as assigned-product context, the same as in
				// getTVFromTree.
				node.setContextAP(true);
				node.setNodeObjectVal(collapsedTree);          // attach collapsedTree to the AssignedProductNode
				// Taken after the collapsed tree is attached and before the node joins the view.
				node.setObjectMemRefVal( mellano.oms.infra.Uti.getStrFromMemRef(node));
				objTree.addnodes((mellano.oms.gui.TvNode)node);   									// add the node to the root
			}
			
			return objTree;	
		}
		catch(java.lang.Exception e) {
			mellano.oms.infra.IlMessage  msg = new mellano.oms.infra.IlMessage(3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public static mellano.oms.gui.TvProductView getTVFromTree(mellano.oms.apqs.QsCollapsedTree iAPTree) 
	{
		try {
			mellano.oms.gui.UpUserProfile guiUp = (mellano.oms.gui.UpUserProfile)mellano.oms.infra.IlSession.getSession().getGuiUserProfileVal();
			mellano.oms.gui.TvProductView objTree = (TvProductView)Factory.CreateAnon(mellano.oms.gui.TvProductView.class);        // create root of the tree

			// Registration again comes before the node is built, so a later failure leaves an
			// empty view on the profile.
			guiUp.addTvProductView(objTree);

			mellano.oms.apqs.QsCollapsedTree collapsedTree = iAPTree;
			mellano.oms.gui.AssignedProductNode node = (mellano.oms.gui.AssignedProductNode)Factory.CreateAnon(mellano.oms.gui.AssignedProductNode.class);   // create one node
			node.setContextAP(true);
			node.setNodeObjectVal(collapsedTree);          // attach collapsedTree to the AssignedProductNode
			// As in the loop above, the memory reference is taken after the node object is set.
			node.setObjectMemRefVal( mellano.oms.infra.Uti.getStrFromMemRef(node));
			objTree.addnodes((mellano.oms.gui.TvNode)node);   									// add the node to the root
			
			return objTree;	
		}
		catch(java.lang.Exception e) {
			mellano.oms.infra.IlMessage  msg = new mellano.oms.infra.IlMessage(3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	
	
	public mellano.epi.util.ListSet getRootsItems() 
	{
		try {
			 mellano.epi.util.ListSet objGuiTVNodes = mellano.epi.util.EpiCollections.EMPTY_LISTSET;
			// Returns a wrapper over the current nodes; on failure the shared empty set is
			// returned instead.
			objGuiTVNodes = new mellano.epi.util.ProtectableListSet(getnodes());
			
			return objGuiTVNodes;	
		}
		catch(java.lang.Exception e) {
			mellano.oms.infra.IlMessage  msg = new mellano.oms.infra.IlMessage(3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
		}
		
	}
}
