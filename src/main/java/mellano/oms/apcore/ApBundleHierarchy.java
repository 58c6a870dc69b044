package mellano.oms.apcore;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.reflect.HasMacroLock;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;

/**
***************************************************************************
*   The ApBundleHierarchy stores the transient bundle node of the product
*   in access persistence.
***************************************************************************
*/
public abstract class ApBundleHierarchy extends IlEntity implements
    Persistent, HasMacroLock
{
    /**
     * Getter for mainItemID
     * @return mainItemID
     */
    public abstract String getmainItemID();

    /**
     * Setter for mainItemID
     * @param mainItemID mainItemID
     */
    public abstract void setmainItemID( String mainItemID );

    /**
     * Getter for parentNodeID
     * @return parentNodeID
     */
    public abstract String getparentNodeID();

    /**
     * Setter for parentNodeID
     * @param parentNodeID parentNodeID
     */
    public abstract void setparentNodeID( String parentNodeID );

    /**
     * Getter for rootID
     * @return rootID
     */
    public abstract String getrootID();

    /**
     * Setter for rootID
     * @param rootID rootID
     */
    public abstract void setrootID( String rootID );

    /**
     * Getter for mainVersionID
     * @return mainVersionID
     */
    public abstract String getmainVersionID();

    /**
     * Setter for mainVersionID
     * @param mainVersionID mainVersionID
     */
    public abstract void setmainVersionID( String mainVersionID );

    /**
     * Getter for nodeCatalogID
     * @return nodeCatalogID
     */
    public abstract String getnodeCatalogID();

    /**
     * Setter for nodeCatalogID
     * @param nodeCatalogID nodeCatalogID
     */
    public abstract void setnodeCatalogID( String nodeCatalogID );

    /**
     * Getter for nodeRelationID
     * @return nodeRelationID
     */
    public abstract String getnodeRelationID();

    /**
     * Setter for nodeRelationID
     * @param nodeRelationID nodeRelationID
     */
    public abstract void setnodeRelationID( String nodeRelationID );

    /**
     * Getter for path to the root of the node.
     * The path is representation of bundleHierarchy
     * @return path
     */
    public abstract String getpath();

    /**
     * Setter for path
     * @param path path
     */
    public abstract void setpath( String path );

    /**
     * Kept only in memory; getBundleHierarchyVal rebuilds it from path when absent.
     */
    protected BundleHierarchy productNodeBH;

    /* get transient BundleHierarchy */
    public BundleHierarchy getbundleHierarchy(){
    	return productNodeBH;
    }

    /* set transient BundleHierarchy */
    public void setbundleHierarchy( BundleHierarchy productNode ){
        this.productNodeBH=productNode;        
    }

    /**
     * Gets bundle hierarchy value from a persistent.
     *
     * @return bundle
     */
    public BundleHierarchy getBundleHierarchyVal() {
	    BundleHierarchy bh = getbundleHierarchy();
	    if (bh == null) {
	    	String path = getpath();
	    	if (path != null && path.length() > 0) {
	    		bh = convertPathToBundleHierarchy(path, this);
	    	}
	    }
	    return bh;       
    }//getBundleHierarchyVal()


    /**
     * Stores a product node under the key nodeID__mainVersionID, e.g. "N5__2". Returns null when
     * either id is null, when the entity cannot be found or created, or when no ApItem exists for
     * that id and version. In the last case the entity may already have been created.
     */
    public static ApBundleHierarchy createProductNodeDB( BundleHierarchy productNode )
    	throws DataManagerException
    {

        if (productNode.getNodeID() == null || productNode.getMainVersionID() == null) {
            return null;
        }

        String key = productNode.getNodeID() + "__" + productNode.getMainVersionID();

        IlEntityHolder apBundleHolder = new IlEntityHolder();
        
        Factory.findOrCreateEntity(ApBundleHierarchy.class, key, apBundleHolder);        

        if (apBundleHolder.value == null){
            return null;
        }

        ApBundleHierarchy bundleHierarchyDB = (ApBundleHierarchy) apBundleHolder.value;

        // Requires the node to have a parent; the stored path describes the parent chain, not the
        // node itself.
        String newPath = productNode.getParent().convertBundleHierarchyToFullPath();

        // Fields are rewritten only when the path changed, so an identical path keeps the stored
        // fields and any transient tree.
        if (!newPath.equals(bundleHierarchyDB.getpath())) {
           bundleHierarchyDB.setmainItemID(productNode.getNodeID());
           bundleHierarchyDB.setmainVersionID(productNode.getMainVersionID());
           bundleHierarchyDB.setrootID(productNode.getRootID());
           bundleHierarchyDB.setparentNodeID(productNode.getParentNodeID());
           bundleHierarchyDB.setnodeCatalogID(productNode.getNodeCatalogID());
           bundleHierarchyDB.setnodeRelationID(productNode.getNodeRelationID());
           bundleHierarchyDB.setpath(newPath);
           bundleHierarchyDB.setbundleHierarchy(productNode);
        }
       ApItem main = ApObjItem.queryByPrimaryKey(productNode.getNodeID(),productNode.getMainVersionID());
       if(main==null){
           return null;
       }
       // The item link and bundle version id are set on every call, whether or not the path
       // changed.
       main.setapBundleHierarchy(bundleHierarchyDB);
       main.setBundle_ver_idVal(productNode.getMainVersionID());

       // Set the API versionObject as parent entity for the cacheLock.
       bundleHierarchyDB.setMacroLock( ( ApObjItem ) main.getObjVal() );


        return bundleHierarchyDB;

    }

    /**
     * Assumes cloneAPBundle returns non-null; its result is dereferenced directly.
     */
    public void cloneAPBundleForProduct(ApItem clonedProduct){
        ApBundleHierarchy clonedAPBundleHierarchy = cloneAPBundle(clonedProduct.getAPIdVal(),clonedProduct.getVersionIdVal());
        clonedProduct.setapBundleHierarchy(clonedAPBundleHierarchy);
        clonedProduct.setBundle_ver_idVal(clonedAPBundleHierarchy.getmainVersionID());
        //pass cacheRef to clonedBundleHierarchy
        clonedAPBundleHierarchy.setMacroLock((ApObjItem)clonedProduct.getObjVal());
    }
    
    /**
     * Finds or creates the entity under mainID__mainVersionID and overwrites its fields with this
     * entity's root, parent, catalog, relation and path. The transient tree is not copied.
     */
    public ApBundleHierarchy cloneAPBundle(String mainID, String mainVersionID){
        
    	String key = mainID + "__" + mainVersionID;

        IlEntityHolder apBundleHolder = new IlEntityHolder();
        
        Factory.findOrCreateEntity(ApBundleHierarchy.class, key, apBundleHolder);        
        
        if (apBundleHolder.value == null){
            return null;
        }
 	
    	ApBundleHierarchy clonedAPBundleHierarchy = (ApBundleHierarchy)apBundleHolder.value;
    	clonedAPBundleHierarchy.setmainItemID(mainID);
    	clonedAPBundleHierarchy.setmainVersionID(mainVersionID);
    	
    	clonedAPBundleHierarchy.setrootID(this.getrootID());
    	clonedAPBundleHierarchy.setparentNodeID(this.getparentNodeID());
    	clonedAPBundleHierarchy.setnodeCatalogID(this.getnodeCatalogID());
    	clonedAPBundleHierarchy.setnodeRelationID(this.getnodeRelationID());
    	clonedAPBundleHierarchy.setpath(this.getpath());
    	 	
        return clonedAPBundleHierarchy;
    }
    
     //The delimeters used to convert Bundle Hierarchy to path and vice versa.
    public static final String nodeDelimiter = ";";
    /**
     * Separates fields within one node; nodeDelimiter separates nodes.
     */
    public static final String attrDelimiter = ",";
    
    /**
     * converts a path to the BundleHierarchy tree structure
     * @param pathParam A path to the root, nodes separated by ";" and each node of the form nodeId,catalogId[,relationId,parentId].
     * @param obj persistent node used to build the product node
     * @return pointer to the built BundleHierarchy node for the productNode.
     */
    public BundleHierarchy convertPathToBundleHierarchy ( String pathParam, ApBundleHierarchy obj )
    {      
        if ( pathParam == null ) {
     	   return null;
         }
        BundleHierarchy productBundle=null;
        String [] path = pathParam.split(nodeDelimiter);
        
        if ( path == null || path.length < 1){
            return null;
        }
        
        BundleHierarchy parentNode = null;

        // Walks backwards so each node is built after its parent.
        for ( int i = path.length-1; i >= 0; i-- ) {        
            parentNode = buildTransientNode( new BundleHierarchyBuilder(path[i],obj.getrootID()), parentNode );
        }
        
        productBundle = buildTransientNode( new BundleHierarchyBuilder(obj), parentNode );       
        
        return productBundle;

    }//convertPathToBundleHierarchy()

    /**
     * A node with a parent takes the parent's id as parentNodeID, overriding the builder's value,
     * shares the parent's root and joins its children. A node without a parent is its own root.
     */
    private BundleHierarchy buildTransientNode( BundleHierarchyBuilder builder, BundleHierarchy parentNode ) {
      BundleHierarchy node = BundleHierarchy.create();
     
      node.initialize(builder);
      if( parentNode != null ) {
          node.setParentNodeID( parentNode.getNodeID() );
          node.setRoot( parentNode.getRoot() );
          parentNode.getChildren().add( node );
      }
      else {
    	  node.setParentNodeID( null );
    	  node.setRoot( node );
      }
      
      node.setParent(parentNode);
      
      return node;
    }//buildTransientNode()
    
    
    
    public class BundleHierarchyBuilder {
    	String nodeID;
    	String nodeCID;
    	String nodeRelID;
    	String parentNodeID;
    	String rootID;    	
        String mainVersionID;
    	
        BundleHierarchyBuilder() {
        }
        
        
    	/**
    	 * The node string is "id,catalog" or "id,catalog,relation,parent"; at least two fields are
    	 * required. rootID comes from the persistent entity, and mainVersionID stays null for path
    	 * nodes.
    	 */
    	BundleHierarchyBuilder( String node, String iRootID ) {
    		
    		String [] attrs = node.split(attrDelimiter);
    	
    		nodeID = attrs[0]; 
    	       
    		nodeCID = attrs[1];
    		if ( attrs.length > 2 ) {
        		nodeRelID = attrs[2];
        		parentNodeID = attrs[3];
            }            		
    		rootID = iRootID;
    		
    	}
    	
    	/**
    	 * The leaf builder copies every persistent field, including mainVersionID.
    	 */
    	BundleHierarchyBuilder( ApBundleHierarchy apBundleHierarchy ) {
    		nodeID = apBundleHierarchy.getmainItemID();
    		nodeCID = apBundleHierarchy.getnodeCatalogID();
    		nodeRelID = apBundleHierarchy.getnodeRelationID();
    		parentNodeID = apBundleHierarchy.getparentNodeID();
    		rootID = apBundleHierarchy.getrootID();
    		mainVersionID = apBundleHierarchy.getmainVersionID();
    	}
    	
    }
}//ApBundleHierarchy
