/*
 * Models a parent–child relation between categories as a cached, non-transactional entity holding
 * the category, its parent, its root, an id, an external id and a link to a previous relation.
 * Static methods reach stored relations through the data manager or the object cache, and
 * subclasses implement the abstract accessors. Most Val methods catch exceptions and push a code
 * 3009 IlMessage onto the session's message stack; the external id pair does not. The previous
 * relation can be held either as an object or as an id, and getPreviousCategoryRelationVal
 * resolves the id into the object on first access.
 */
package mellano.oms.pc;

import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.UsesCachePermanentObjectCache;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

abstract public class PcCategoryToCategory
	extends mellano.oms.infra.IlEntity
	implements Persistent,
				NonTransactional,
				java.io.Serializable,
                UsesCachePermanentObjectCache{
    
	final static public String atch$PcCategoryToCategory$NoTransaction = "yes";
    final static public String atch$PcCategoryToCategory$PrimaryKey = "ObjName";

	/**
	 * Builds a new UniqueList and lets Uti.getCachedObjects fill it with the cached relations of
	 * this class.
	 */
	static public mellano.epi.util.ListSet getAllObjects(){
		    mellano.epi.util.ListSet retVal = new mellano.epi.util.UniqueList();
		    mellano.oms.infra.Uti.getCachedObjects(PcCategoryToCategory.class, retVal);
	        return retVal; 	
	}
	

    /**
     * Looks the relation up by pk through the data manager and casts the result to IlEntity.
     */
    static public mellano.oms.infra.IlEntity find(java.lang.String pk) {
	    return (mellano.oms.infra.IlEntity) mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(PcCategoryToCategory.class, pk);
	}	

	static public mellano.oms.infra.IlEntity create(java.lang.String pk)
	    throws mellano.epi.datamanager.DataManagerException {
	    // Creation errors surface as DataManagerException to the caller, not as session messages.
	    return (mellano.oms.infra.IlEntity) mellano.epi.datamanager.DataManagerFactory.get().create(PcCategoryToCategory.class, pk);
	}    

    /*======================================================================================*
     * the following are Getters and Setters for the properties                             *
     *======================================================================================-*/

	//getters for direct use with Java business logic
   abstract public String getcategoryRelationId();
   abstract public PcCategory getcategory();
   abstract public PcCategory getrootCategory();

   public String getCategoryRelationIdVal(){
    // On any exception the error is pushed as a message and null is returned, so callers must
    // check the message stack to tell a failure from an unset id.
    try { 
	    return getcategoryRelationId();
    }
    catch(Exception e) {
		    mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
		    mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);  
      
    }
    return (null); 
   } 

    
   //getters with Val
   public PcCategory getCategoryVal(){
    try {
	    return getcategory();
   }
   catch(Exception e) {
	   mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
	   mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);  
	
	}
        return (null);
   }	    


	public PcCategory getParentCategoryVal(){
	try{
		// getparentCategory is declared abstract further down; Java allows the use before the
		// declaration.
		return getparentCategory();
	}
	catch(Exception e){
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
	}
        return (null);
	}

	public PcCategory getRootCategoryVal(){
	try{
		return  getrootCategory();
	}
	catch(Exception e){
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
	}
        return (null);
	}

   
	protected abstract java.lang.String getcategoryRelationExternalId();
	

	protected abstract void setcategoryRelationExternalId(String categoryRelationExternalId);
	

	public String getCategoryRelationExternalIdVal(){
		// Unlike the other Val methods there is no try/catch here, so an exception from the
		// protected accessor reaches the caller directly.
		return getcategoryRelationExternalId();
	}

	public void setCategoryRelationExternalIdVal(String categoryRelationExternalId){
		setcategoryRelationExternalId(categoryRelationExternalId);
	}

	/**
	 * Accessors for the parent, the previous relation object and the id of the previous relation;
	 * getPreviousCategoryRelationVal uses the id form to load the object form.
	 */
	abstract public PcCategory getparentCategory();
	abstract public PcCategoryToCategory getpreviousCategoryRelation();
	abstract public String getprevRelationId();   

	/*======================================================================================*
	 * the following are Setters and other methods for the properties                       *
	 *======================================================================================-*/

   /**
    * standard ValSetter.
   */
   public void setCategoryRelationIdVal(String newval){
    try{
	    // Exceptions from the subclass setter are reported as a message and swallowed.
	    setcategoryRelationId(newval);
    }
    catch(Exception e) {
		    mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
		    mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);  
    }
   }

      
   /**
    * standard ValSetter.
   */
   public void setcategoryVal(PcCategory newval){
    try{
	    setcategory(newval);
	}
   catch(Exception e) {
	   mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
	   mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);  
   }
   }

	public void setParentCategoryVal(PcCategory newval){
		try{
			 // A failing setparentCategory is reported and the call returns normally.
			 setparentCategory(newval);
		}
		catch(Exception e) {
	        IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);  
		}
	}

	public void setRootCategoryVal(PcCategory newval){
		try{
			 setrootCategory(newval);
		}
		catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);  
		}
	}
	
	public void setpreviousCategoryRelationVal(PcCategoryToCategory newval){
		try{
		    setpreviousCategoryRelation(newval);
		}
		catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);  
		}
	}	
	
	
	/**
	 * Returns the previous relation, loading it by its id when not yet set.
	 */
	public PcCategoryToCategory getPreviousCategoryRelationVal(){
		// Lazy load: if the object is already set, it is returned as is, and if neither object nor
		// id is set, null comes back.
		try{
			PcCategoryToCategory prev = getpreviousCategoryRelation();
			if (prev == null && getprevRelationId() != null)
			{
				// For example, with no object set and prevRelationId "R1", DataMap.findOrLoad is
				// called for class PcCategoryToCategory and "R1", and the result is stored so that
				// later calls return it without loading again. If the load or the cast throws, the
				// setter is never reached, so the next call tries again.
				setpreviousCategoryRelation((PcCategoryToCategory)mellano.epi.datamanager.DataMap.findOrLoad(PcCategoryToCategory.class,getprevRelationId()));
				// Reads back through the getter, so the caller receives whatever the subclass
				// stored.
				return getpreviousCategoryRelation();
			}
					
			return prev;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);  
		}
		// Reached only after an exception has been pushed onto the session message stack.
		return null;
	}

	abstract public void setcategoryRelationId(String newval);

	abstract public void setcategory(PcCategory newval);

	abstract public void setparentCategory(PcCategory newval);

	abstract public void setrootCategory(PcCategory newval);	

	abstract public void setpreviousCategoryRelation(mellano.oms.pc.PcCategoryToCategory newval);

	abstract public void setprevRelationId(String newval);	
		
}
