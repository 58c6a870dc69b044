/*
 * Manages the attribute values of the item held in the inherited `parent` field, which the code
 * uses as an `ApItem`. Dynamic attributes are `Apattribute` objects in the item's item and
 * relation lists. Static attributes are class attributes reached by reflection through
 * `Attribute`. `createDynamicAttrsList` fills a new version's lists, either by cloning the
 * previous version's lists or by building them from the catalog and copying values that pass the
 * `isValidForCopy` checks. `setAtrValue` and `setRelationAtrValue` change one value, may move the
 * change to a writable version, and propagate it. Nearly every method catches exceptions, pushes
 * message 3009 on the session stack, and returns null or `errorCN` instead of throwing.
 */
package mellano.oms.apcore;

import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.AttributeAccessor;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.Validvalue;
import mellano.oms.infra.domains.AbsDelimitersTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.Relation;
import mellano.oms.pc.RelationProperty;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Callers see failures only through a null or `errorCN` return and the session message stack, so
 * they must check both after each call.
 */
public class ApService_Attributes extends  ApService{
	/**Need to create the dynamic attributes for the new versions based on the new catalog version of the item 
	 * this handles the current dynamic attributes and new dynamic attributes
	 */
	public ErrorCode createDynamicAttrsList(ApVersion iPreVersion, boolean copyServiceId,boolean createFromNewPCVersion)
	{
		try
		{
			// The clone path dereferences `iPreVersion` without a null check, so this path needs a
			// previous version.
			if(!createFromNewPCVersion){		
				parent.cloneDynAttributes(iPreVersion.getItemAttributeList(), "I");
				parent.cloneDynAttributes(iPreVersion.getRelationAttributeList(), "R");
				return ErrorCode.successCN;
			}
			String propName=null;
			Apattribute newAtr =  null;
			Apattribute prevAtr = null;
			Object newVal = null;
			PcCatalogItem catalogItem = parent.getCatalogItem();
			Relation pcRelation = parent.getPCRelation();			
			// A missing catalog item skips only the item part; relation attributes below are still
			// built.
			if(catalogItem != null  )
			{
				ListSet itemProperties = catalogItem.getITEM_DYN_PROPERTYs();		        	
				if(!itemProperties.isEmpty() )
				{
					ErrorCode retStatus = ErrorCode.successCN;    		 	 	 		 	 	 		 	
					PcItemProperty i =null ;
					ErrorCodeHolder oStatusH= new ErrorCodeHolder(retStatus);    			    
					// With no previous version the map stays empty, so each new attribute keeps
					// the value it was created with.
					ListSet prevApattrs = iPreVersion != null ? iPreVersion.getItemAttributeList() : EpiCollections.EMPTY_LISTSET;
					// Keyed by property name; if two previous attributes share a name, the later
					// one wins.
					Map<String, Apattribute> prevAttrByName  = new HashMap<String, Apattribute>();
					for(Iterator it= prevApattrs.iterator();it.hasNext();)
					{
						prevAtr = (Apattribute) it.next();
						prevAttrByName.put(prevAtr.getItemProperty().getPropertyName(), prevAtr);
					}
					for (Iterator it = itemProperties.iterator();it.hasNext();)
					{		 			
						i = (PcItemProperty)it.next();
						// Non-dynamic properties are skipped here because their values live in
						// class attributes, not in `Apattribute` objects.
						if (i.getIsDynamic())
						{
							newAtr = parent.createAndAddItemAttribute(i,oStatusH);
							// The holder starts at `successCN` and `createAndAddItemAttribute`
							// sets it only on success. When that call throws, it returns null and
							// leaves the holder unchanged, so that case reaches the null check
							// below. Attributes added before an early return stay on `parent`.
							if (oStatusH.value != ErrorCode.successCN)
							{
								return oStatusH.value ;
							}
							if(newAtr == null || iPreVersion == null)
								continue;
							propName = i.getPropertyName();
							prevAtr = prevAttrByName.get(propName);
							if(prevAtr != null)
							{
								newVal = prevAtr.getValue();
								// The last argument is true for every version but the first. That
								// makes `isValidForCopy` return true before its constant and
								// valid-value checks, so later versions keep values that are no
								// longer in the catalog list.
								if(ApItem.isValidForCopy(parent, newVal, i, copyServiceId,(!(parent.isFirstVersion()))))
								{

									newAtr.setValue(newVal);
									// Only the first copied service-id value is used; once the
									// item has a service id, later ones are ignored.
									if (i.getUseAsServiceId() == true && parent.getServiceIdVal() == null && newVal != null)
									{
										parent.setServiceIdVal(Utils.strCast(newVal));		
									}
								}
							}				
						}
					}	
				}
			}
			if (pcRelation != null)
			{
				ListSet pcRelationProp = pcRelation.getRELATION_DYN_PROPERTYs();
				RelationProperty i;
				for(Iterator it =pcRelationProp.iterator();it.hasNext();)
				{
					i =(RelationProperty) it.next();
					if (i.getIsDynamic()) 
					{
						newAtr = parent.createAndAddRelationAttribute(i);
						if(newAtr == null || iPreVersion == null)
							continue;
						propName = i.getPropertyName();
						// Relation values are looked up on the previous version by name each time
						// instead of through a prebuilt map.
						prevAtr = iPreVersion.getRelationAttribute(Utils.strCast(propName));
						if(prevAtr != null)
						{
							newVal = prevAtr.getValue();
							if(ApItem.isValidForCopyOnRelation(parent, newVal, i, (!(parent.isFirstVersion()))))
								newAtr.setValue(newVal);	
						}
					}
				}
			}
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{			
			// Attributes already added before the exception remain on `parent`, so a failed call
			// can leave a partly built list.
			IlMessage msg  = new IlMessage(3009, e, true); 
			(IlSession.getSession()).getMessageStack().push(msg);				
			return ErrorCode.errorCN;
		}	
	}

/**************************
Sets the object attribute to a new value, without checking writability.
********************************************/
	public static void AP_SetObjAtrWithValue(Object iObj, Attribute iRelatedAtr, String iNewVal)
	{
		try
		{    		
			// The value is written as text through the attribute. A failure is pushed as message
			// 3009 and not thrown, so the caller cannot tell the write was skipped.
			Utils.atrValSetText(iObj,iRelatedAtr, iNewVal);
		}
		catch(Exception e)
		{   		   			
			IlMessage msg  = new IlMessage(3009, e, true); 
			(IlSession.getSession()).getMessageStack().push(msg);		
		}

	}

    /**
     * Builds an item-context ("I") attribute by name, with no catalog lookup or duplicate check,
     * links it to `parent`, and raises the item-attribute update flag before adding it.
     */
    public void addItemAttribute( String iAtrName, String iAtrValue)
    {
        try
        {
              
                Apattribute newObject = Apattribute.createAtrObj(parent,iAtrName, "I");
                newObject.setValue(iAtrValue);
                newObject.setItem(parent);
                parent.setm_isAtrUpdated(true);  
                parent.addm_itemAtrs(newObject);
         
        }
        catch (Exception e)
        {    		  		
        	IlMessage msg  = new IlMessage(3009, e, true); 
			(IlSession.getSession()).getMessageStack().push(msg);
		}
    }
      
   

    /**
     * Same steps as `addItemAttribute`, but with the relation context ("R"), the relation update
     * flag and the relation list.
     */
    public void addRelationAttribute(String iAtrName, String iAtrValue)
    {
        try
        {
           
                Apattribute newObject = Apattribute.createAtrObj(parent, iAtrName, "R");
                newObject.setValue(iAtrValue);
                newObject.setItem(parent);
                parent.setm_isRelAtrUpdated(true);
                parent.addm_relationAtrs(newObject);
           
        }
        catch (Exception e)
        {    		
        	IlMessage msg  = new IlMessage(3009, e, true); 
			(IlSession.getSession()).getMessageStack().push(msg);
		}
        
    }

    public Object getAtrValue(String iAtrName)
    {
        try
        {
               
                // A null return can mean a null value, an unknown name or a caught exception; only
                // the message stack tells them apart.
                return parent._getValue(iAtrName, true);
             
        }
        catch (Exception e)
        {    		 
        	IlMessage msg  = new IlMessage(3009, e, true); 
			(IlSession.getSession()).getMessageStack().push(msg);
        }
		return null;
		
    }

    
    
	public ApItem setAtrValue(String iAtrName, Object ioAtrValue)
	{
		// Delegates to the parent's three-argument version with the writability check kept on
		// (`ignoreWritableCheck` false).
		return parent.setAtrValue(iAtrName,ioAtrValue,false);
	}
    /**
     * Returns the version that received the change, which differs from `parent` when `parent` is
     * not writable. Returns null on any failure, with a message pushed.
     */
    public ApItem setAtrValue(String iAtrName,Object ioAtrValue,boolean ignoreWritableCheck)
    {
        try
        {		    
			boolean useAsServiceId, isPrimaryIdentifier;      	   
			boolean isValueChanged = false;
			Object thisValue = null;
			ApItem workVersion = parent;
			ErrorCode retStatus = null;
            Apattribute atrObj;
            // An unknown property name pushes message 381 and returns null before any value is
            // touched.
            PcItemProperty property = parent.getPCProperty(iAtrName);
			if(property==null)
			{
				IlMessage msg = new IlMessage(381);
				(IlSession.getSession()).getMESSAGE_STACKVal().push(msg);		
				return null;
			}

			// Both flags are read here and applied after the branch, so the service id and primary
			// identifier are set even when the value itself did not change.
			useAsServiceId = property.getUseAsServiceId();
			isPrimaryIdentifier= property.getPrimaryIdentifierVal();
            if(property.getIsDynamic())
            {
                atrObj = parent.getItemAttribute(iAtrName);
				if (atrObj == null)
				{					
					IlMessage msg  = new IlMessage(239, iAtrName);
					(IlSession.getSession()).getMESSAGE_STACKVal().push(msg);					
                    return null;
				}

				thisValue = atrObj.getAtrVal();
				// Null-aware comparison. Old "A" and new null count as changed; old null and new
				// null do not; old "A" and new "A" do not.
				isValueChanged = thisValue!=null && ioAtrValue==null
					|| thisValue==null && ioAtrValue!=null		
					|| thisValue!=null && !thisValue.equals(ioAtrValue);
				
				if (isValueChanged)
				{
					// The attribute is looked up again on `workVersion` because `atrObj` belongs
					// to `parent`. Writing to the old object would change the read-only version.
					if (!ignoreWritableCheck && !parent.isWritable())
	                    workVersion = (ApItem)parent.getVersionForChange();
					atrObj = workVersion.getItemAttribute(iAtrName);
					if (atrObj == null)
					{						
						IlMessage msg  = new IlMessage(239, iAtrName);
						(IlSession.getSession()).getMESSAGE_STACKVal().push(msg);								

						return null;
					}
					atrObj.setValue(ioAtrValue);
					if (workVersion.isPropogationRequired())
					{
						// On propagation failure, message 172 is pushed with the name, version id
						// and AP id. The value already set on `workVersion` stays.
						retStatus = parent.getObjVal().propogateDynamicAttribute(workVersion, iAtrName, "I");
						if (retStatus != ErrorCode.successCN)
						{						
							IlMessage msg  = new IlMessage(172, iAtrName,workVersion.getVersionIdVal(),workVersion.getAPId());

							(IlSession.getSession()).getMESSAGE_STACKVal().push(msg);		
							
							return null;
						}
					}
				}			
			}
			else
			{
				// A static property with no related attribute returns `parent` at once, skipping
				// the service-id and primary-identifier updates below.
				Attribute relatedAtr = property.getRelatedAtrVal();
                if(relatedAtr==null)
                    return parent;
                Class cls = parent.getClass();
                // The attribute is resolved again by name on the item's runtime class. If none is
                // found, only the id handling below runs.
                relatedAtr = Attribute.getAttribute(cls, iAtrName);
                if(relatedAtr!=null)
                {
                String strAtrVal = Utils.strCast(ioAtrValue);                
                thisValue = relatedAtr.getAccessor().get(parent);
				// The current value is compared with the string form of the new value. If the
				// accessor returns a non-String, such as an Integer 5, it never equals "5" and the
				// value is always treated as changed.
				isValueChanged = !java.util.Objects.equals(thisValue, strAtrVal);
		

				if (isValueChanged )
				{
					if (!ignoreWritableCheck && !parent.isWritable())
	                    workVersion = (ApItem)parent.getVersionForChange();
					// The text is written to `workVersion`, while the propagation check below asks
					// `parent`.
					Utils.atrValSetText (workVersion, relatedAtr, strAtrVal);
					if (parent.isPropogationRequired())
					{
						retStatus = parent.getObjVal().propogateAttribute(workVersion, relatedAtr);
						if (retStatus != ErrorCode.successCN)
						{							
							IlMessage msg  = new IlMessage(381); 
							(IlSession.getSession()).getMESSAGE_STACKVal().push(msg);
														
							return null;
						}
					}
				}
                }
			}
			if (useAsServiceId)
			{
				String serviceID = Utils.strCast(ioAtrValue);
				// The service id goes to `workVersion`, whereas the primary identifier below is
				// set on `parent`.
				workVersion.setServiceIdVal(serviceID);
				
			}
			if (isPrimaryIdentifier)
			{				
				String primaryIdentifier = Utils.strCast(ioAtrValue);				
                parent.setprimaryIdentifierVal(primaryIdentifier);
				
			}
            return workVersion;
        }
        catch (Exception e)
        {    		
        	IlMessage msg  = new IlMessage(3009, e, true); 
			(IlSession.getSession()).getMessageStack().push(msg);			
			return null;
		}


    }
	
	/**
	 * Sets a relation attribute: a dynamic property goes through the relation `Apattribute`;
	 * otherwise the class attribute is written as text. Returns `successCN` when nothing needs to
	 * change.
	 */
	public ErrorCode setRelationAtrValue(String iAtrName, Object ioAtrValue)
    {
        try
        {
			Class cls = null;
			Attribute relatedAtr=null;
			String thisValue = null;
			Apattribute atrObj =null;
            PcItemProperty property = parent.getPCProperty(iAtrName);
			ErrorCode retStatus = null;
			List msgParams = new TypedList(String.class);
            if(property.getIsDynamic())
            {
				atrObj = parent.getRelationAttribute(iAtrName);
				// String forms are compared, so a current null always leads to an update, while
				// equal text returns without touching the attribute.
				thisValue= Utils.strCast(atrObj.getAtrVal());
				if (thisValue != null &&
					thisValue.equals(Utils.strCast(ioAtrValue) ))
					return ErrorCode.successCN;
                // Unlike `setAtrValue`, the value is wrapped in an `AnyObjectHolder` before
                // `setValue`.
                AnyObjectHolder ioAtrValueHolder = new AnyObjectHolder(ioAtrValue);
				atrObj.setValue(ioAtrValueHolder);
				if (parent.isPropogationRequired())
				{
					retStatus = parent.getObjVal().propogateDynamicAttribute(parent, iAtrName, "R");
					if (retStatus != ErrorCode.successCN)
					{						
                        msgParams.add(iAtrName);
                        msgParams.add(parent.getVersionIdVal());
                        msgParams.add(parent.getAPId());
                        // Message 172 is pushed with a parameter list of name, version id and AP
                        // id, and the value already set stays.
                        IlSession.getSession().getMESSAGE_STACKVal().push(172, msgParams, null, null, null, null, 0);
						return ErrorCode.errorCN;
					}
				}
			}
			else
			{						
				cls = parent.getClass();				
				relatedAtr = Attribute.getAttribute(cls, iAtrName);
				if (relatedAtr != null)
				{
                    Object val = relatedAtr.getAccessor().get(this);
					// The class attribute is updated only when its current value is non-null; a
					// null current value leaves it as it is and returns success.
					if(val!=null)
					{							
						thisValue = Utils.strCast(val);
						if (thisValue.equals(Utils.strCast(ioAtrValue) ))
							return ErrorCode.successCN;

                        ApItem.AP_SetObjAtrWithValue(this, relatedAtr, Utils.strCast(ioAtrValue));
						if (parent.isPropogationRequired())
						{						
							retStatus = parent.getObjVal().propogateAttribute(parent, relatedAtr);
							if (retStatus != ErrorCode.successCN)
							{							
                                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
								return retStatus;
							}
						}
					}							
				}					
			}			
            return ErrorCode.successCN;
		}catch (Exception e){    		
			IlMessage msg  = new IlMessage(3009, e, true); 
			(IlSession.getSession()).getMessageStack().push(msg);
		}
        return ErrorCode.errorCN;
	}

	
	/**\
	*Create string that contains dynamic attribute data
	**/
	public static String createDynAtrInfo(Apattribute iAttribute)
	{
		try
		{
			String fieldDelimiter = ApController.getDecodeByValidValue(AbsDelimitersTP.atrFields);
            Object newVal = iAttribute.getValue();
			if (newVal == null)
				return  (iAttribute.getName() + fieldDelimiter);
			else
				return (iAttribute.getName() + fieldDelimiter + newVal);
		}
		catch(Exception e)
		{			
			IlMessage msg  = new IlMessage(3009, e, true); 
			(IlSession.getSession()).getMessageStack().push(msg);	
		}
		return null;
	}

	/**
	* Checks if an attribute value is valid for copy.
	* Valid only if: ( 1) is not empty; ( 2) its value is not default value, 
	* ( 3) its value is in valid value list
	*/
	public static boolean isValidForCopy(ApItem newItem, Object newAttrVal, PcItemProperty currentCatalogProp
		, boolean copyServiceId, boolean doCopyInvalidVV)
	{
		String newVal;
		Validvalue v;
		String defaultVal = currentCatalogProp.getDefaultValueVal();

		if (newAttrVal == null && defaultVal == null)
			return false;

		// Dates are turned into GUI text first, so the default and code comparisons work on that
		// text form.
		if(newAttrVal instanceof Date)	
			newVal = DateTime.toGuiTime((Date)newAttrVal);
		else
			newVal = Utils.strCast (newAttrVal);

		if (newVal != null && newVal.equals(defaultVal))
			return false;

		if (!copyServiceId && currentCatalogProp.getUseAsServiceId())
			return OmHooks.isCopyServiceId(newItem, copyServiceId, currentCatalogProp);

		if (newItem.hasChangedAttr(currentCatalogProp.getPropertyName()))
			return false;

		if (doCopyInvalidVV)
			return true;

      if(currentCatalogProp.getIsConstantVal()==BooleanValTP._1)
          return false;

		ListSet validValues = currentCatalogProp.getPropertyValidValues();

		if (validValues.isEmpty())
			return true;

		for (Iterator it = validValues.iterator();it.hasNext();)
		{		 			
			v = (Validvalue)it.next();
			if (v.getCodeVal() .equals(newVal))
				return true;
		}
        return false;    
	}
    
    /**
	* Checks if an attribute value is valid for copy.
	* Valid only if: ( 1) is not empty; ( 2) its value is not default value, 
	* ( 3) its value is in valid value list
	*
	* no param doCopyInvalidVV
	*/
	public static boolean isValidForCopy(ApItem newItem, Object newAttrVal, PcItemProperty currentCatalogProp
		, boolean copyServiceId)
	{
		String newVal;
		if(newAttrVal instanceof Date)
			newVal = DateTime.toGuiTime((Date)newAttrVal);	
		else			
			newVal = Utils.strCast(newAttrVal);
		if (newVal!=null && newVal.equals(currentCatalogProp.getDefaultValueVal()))
           return false;

		if (!copyServiceId && currentCatalogProp.getUseAsServiceId())
			return false;

		if (newItem.hasChangedAttr(currentCatalogProp.getPropertyName()))
			return false;

        if(currentCatalogProp.getIsConstantVal()==BooleanValTP._1)
			return false; 

		ListSet validValues = currentCatalogProp.getPropertyValidValues();

		if (validValues.isEmpty())
			return true;

		for (Iterator it = validValues.iterator();it.hasNext();)
		{		 			
			Validvalue v = (Validvalue) it.next();
			if (v.getCodeVal().equals(newVal))
				return true;
		}
		return false;
	}
	
	/**
	* Checks if an attribute value is valid for copy.
	* Valid only if: ( 1) is not empty; ( 2) its value is not default value, 
	* ( 3) its value is in valid value list
	*/
	public static boolean isValidForCopyOnRelation(ApItem newItem, Object newAttrVal, RelationProperty currentCatalogProp, boolean doCopyInvalidVV)
	{
		String newVal;
		Validvalue v;

		if(newAttrVal instanceof Date)
			newVal = DateTime.toGuiTime((Date)newAttrVal);	
		else			
			newVal = (String)newAttrVal;
		if (newVal!=null && newVal.equals(currentCatalogProp.getDefaultValueVal()))
           return false;

		
		if (newItem.hasChangedAttr(currentCatalogProp.getPropertyName()))
			return false;

      if(currentCatalogProp.getIsConstantVal()==BooleanValTP._1)
          return false;

		if (doCopyInvalidVV)
			return true;

		ListSet validValues = currentCatalogProp.getPropertyValidValues();

		for (Iterator it = validValues.iterator();it.hasNext();)
		{		 			
			v = (Validvalue) it.next();
			if (Utils.strCast(v).equals(newAttrVal))
				return true;
		}
		return false;
	}

	/**
	*Build dynamic attribute copy from the existing and place in corresponding item\relation
	*Context - item\relation
	*
	*/
	public void cloneDynAttributes (ListSet iExistingAtrs, String iContext)
	{
		try
		{
			Apattribute newAtr = null;
			Apattribute AtrObj;
			for ( Iterator atrIterator = iExistingAtrs.iterator();atrIterator.hasNext();)				
			{				   		  
				AtrObj = (Apattribute)atrIterator.next();
				newAtr = Apattribute.createAtrObj(parent, AtrObj.getName(), iContext);
				Uti.copyMemOnlyAbstractAttrs(newAtr,AtrObj);
				newAtr.setItem(parent);
				if (iContext.equals("I"))
				{
					parent.addm_itemAtrs(newAtr);
				}
				else
					parent.addm_relationAtrs(newAtr);				
			}
			// The flag is raised even for an empty input list.
			if (iContext.equals("I")) //should be only if something was added
				 parent.setm_isAtrUpdated(true);
			else
				parent.setm_isRelAtrUpdated(true);	
		}
		catch (Exception e)
		{			
			IlMessage msg  = new IlMessage(3009, e, true); 
			(IlSession.getSession()).getMessageStack().push(msg);                   				
		}
	}
	
	/**
	 * The holder is written only on success. On an exception it returns null with the holder
	 * untouched, so callers must check both.
	 */
	public Apattribute createAndAddItemAttribute (PcItemProperty iDynProperty, ErrorCodeHolder oStatus)
	{
		try
		{
			{				
				Apattribute newItemAtr = Apattribute.createItemAttribute(parent,iDynProperty);
				parent.addm_itemAtrs(newItemAtr);
				parent.setm_isAtrUpdated(true);	
				oStatus.value = ErrorCode.successCN;
				return newItemAtr;					 
			}
			
		}		      
		catch (Exception e)
		{			
			IlMessage msg  = new IlMessage(3009, e, true); 
			(IlSession.getSession()).getMessageStack().push(msg);				
		}
		return null;
	}

		
	/**
	 * Has no status holder; a null return is the only sign of failure.
	 */
	public Apattribute createAndAddRelationAttribute (RelationProperty iDynProperty)
	{
		try
		{
			Apattribute newRelationAtr = Apattribute.createRelationAttribute(parent , iDynProperty);
			parent.addm_relationAtrs(newRelationAtr);
			parent.setm_isRelAtrUpdated(true);
			return newRelationAtr;
			 
		}
		
		catch(Exception e)
		{			
			IlMessage msg  = new IlMessage(3009, e, true); 
			(IlSession.getSession()).getMessageStack().push(msg);				
		}
		return null;
	}	
	//********************get all apItem orm attrbuets************************* 
	public ListSet getAllAttributes()
	{
		try
		{
			ListSet allAttributes = new TypedListSet(Apattribute.class);
			allAttributes.addAll( parent.getm_itemAtrs());
			allAttributes.addAll(parent.getStaticAttributes());
			return allAttributes;
		}
		catch (Exception e)
		{    		 
			IlMessage msg  = new IlMessage(3009, e, true); 
			(IlSession.getSession()).getMessageStack().push(msg);		
			return EpiCollections.EMPTY_LISTSET;
		}
	}
	//********************builds apItem static attrbuets from the catalog properties************************* 

	public ListSet getStaticAttributes()
	{
		try
		{
			// A missing catalog item throws here and, through the catch, yields the empty list.
			ListSet itemProperties = parent.getCatalogItem().getITEM_PROPERTYsVal();
	
			PcItemProperty i;
			Apattribute newItemAtr = null;
			Attribute atr;
			Class cls = parent.getClass();
			AttributeAccessor attrAcc = null;
			Object retObjVal = null;
			String iAtrName = null;
			ListSet staticAttributes = new TypedListSet(Apattribute.class);
			
			 for (Iterator itemIterator = itemProperties.iterator();itemIterator.hasNext();)
			  {
				i = (PcItemProperty)itemIterator.next();
				// A dynamic property's attribute is the item's own (getm_itemAtrs): made again here
				// under its name, it would get back its default value.
				if (i.getIsDynamic())
					continue;
				// One new attribute is made for every static catalog property, including those with no
				// matching class attribute, whose value stays unset.
				newItemAtr = Apattribute.createItemAttribute(parent,i);
				iAtrName = i.getPropertyName();
				 atr = Attribute.getAttribute(cls, iAtrName);	

				 if(atr == null){ 
					 staticAttributes.add(newItemAtr); //no matching attribute on the item class
					continue;
				 }				
				 attrAcc = (AttributeAccessor )atr.getAccessor();
				 if(attrAcc != null)
				 {
					 // The value is read through the accessor; null values and values the accessor
					 // reports as an unknown primitive leave the new attribute unset.
					 retObjVal = attrAcc.get(this);
					 if (retObjVal != null && !Utils.isUnknownPrimitive(attrAcc, this))
						newItemAtr.setValue(retObjVal);
				 }
				 staticAttributes.add(newItemAtr);
			}
	
			return staticAttributes;
		}
	 catch (Exception e)
		{    		 
			IlMessage msg  = new IlMessage(3009, e, true); 
			(IlSession.getSession()).getMessageStack().push(msg);		
			return EpiCollections.EMPTY_LISTSET;
		}
	
	}
	/**
	 * Runs in this order: the delete hook, clearing both ids, seeding the service id from the
	 * static "serviceId" default, then resetting dynamic id properties to their defaults through
	 * `setAtrValue`. The hook's status is stored but not checked.
	 */
	protected void handleAttrsAfterClone()  
	{
		try
		{	
			PcCatalogItem catalogItem = parent.getCatalogItem();			
			ListSet itemProperties = new TypedListSet(PcItemProperty.class);			
			PcItemProperty i;			
			String propName = null;
			String defVal = null;
			String serviceIdDefVal;
			PcItemProperty serviceIdProperty = null;		
			ErrorCode errStatus = null;
			boolean isServiceId,isPrimaryId;
			boolean isServiceIdDone=false;
			boolean isPrimaryIdentifierDone=false;
			errStatus = deleteAttrsAfterClone();
			parent.setServiceIdVal(null);
			parent.setprimaryIdentifierVal(null);
			if(catalogItem != null)
			{
				serviceIdProperty = catalogItem.getStaticPropertyByName("serviceId");
				// Without a catalog item the property set stays empty, so only the id clearing
				// takes effect.
				itemProperties = catalogItem.getITEM_DYN_PROPERTYs(); 
			}
			
			if(serviceIdProperty != null)
			{
				serviceIdDefVal = serviceIdProperty.getDefaultValueVal();
				parent.setServiceIdVal(serviceIdDefVal);

			}
			
			  for (Iterator it = itemProperties.iterator();it.hasNext();)
			  {
				 i=(PcItemProperty)it.next();
				 isServiceId = i.getUseAsServiceId();
				 isPrimaryId = i.getPrimaryIdentifierVal();
				 if((isPrimaryId || isServiceId ) )
				 {
					 // A primary-identifier property is always reset. A service-id property is
					 // reset unless `OmHooks` says to ignore it after cloning, yet it still counts
					 // as done.
					 if(  isPrimaryId || (isServiceId &&
							!OmHooks.isIgnoreServiceIdAfterClone(parent)) )
					 {					 
						 propName= i.getPropertyName();
						 defVal = i.getDefaultValueVal();						 
						 setAtrValue(propName,defVal);
					 }
					 if(isPrimaryId) isPrimaryIdentifierDone =true;
					 if(isServiceId) isServiceIdDone=true;
					 // The loop ends once both kinds have been seen. A single property carrying
					 // both flags ends it at once.
					 if(isServiceIdDone&&isPrimaryIdentifierDone)
						 return;
				}			
			}

		}
		catch (Exception e)
		{    		 
			IlMessage msg  = new IlMessage(3009, e, true); 
			(IlSession.getSession()).getMessageStack().push(msg);			
		}

	}

	/**
	 * Hook called first by `handleAttrsAfterClone`; this version removes nothing and reports
	 * success.
	 */
	protected ErrorCode deleteAttrsAfterClone()
	{
		return ErrorCode.successCN;
	}

	/**
	 * Sets the value through the super-class setter, then mirrors a dynamic item attribute flagged
	 * as primary identifier into the item's primary identifier. Names without an item attribute
	 * stop after the first step.
	 */
	public void setAttribute(String iAtrName, Object iNewVal) 
	{
		parent.setAttributeBySuperClass(iAtrName,iNewVal);
		Apattribute attr = getItemAttribute(iAtrName);
		if(attr==null)
			return;
		PcItemProperty prop = attr.getItemProperty();
		if(prop.getPrimaryIdentifierVal())
		{
			String primaryId  = (String)(attr.getValue());
            parent.setprimaryIdentifierVal(primaryId);
		}
	}
	protected Apattribute getItemAttribute(String iAtrName)
	{
		return parent.getItemAttribute(iAtrName);
		
	}

	protected Apattribute getRelationAttribute(String iAtrName)
	{
		return parent.getRelationAttribute(iAtrName);
	}

	/**
	 * For each catalog property that has a class attribute and a non-empty valid-value list,
	 * resets a value not found among the codes to the property default. For codes {"A","B"}, a
	 * current "C" or a null gets the default, while "A" is kept.
	 */
	protected ErrorCode overrideNotValidByDefault()
	{
		try
		{
			ListSet itemProperties = parent.getCatalogItem().getITEM_PROPERTYsVal();
			ListSet validValues = new TypedListSet(Validvalue.class);
			Validvalue v;
			PcCatalogItem catItem = parent.getCatalogItem();
			String propName = null;
			boolean notValid=true;
			Attribute relatedAtr =null ;
			String existVal = null;
			for (Iterator itemIterator = itemProperties.iterator();itemIterator.hasNext();)
			{
				PcItemProperty itemProperty = (PcItemProperty)itemIterator.next();
				propName = itemProperty.getPropertyName();
				relatedAtr = Attribute.getAttribute(parent.getClass(), propName);
                if(relatedAtr==null)
                    continue;
				// The property's valid values are wrapped in a `ProtectableListSet` before they
				// are iterated.
				validValues = new ProtectableListSet(catItem.getValidValuesOfProperty(propName));
				notValid=true;
				if (!validValues.isEmpty())
				{	
					existVal = parent.getStringAttribute(propName);
					for (Iterator validValueIterator = validValues.iterator();validValueIterator.hasNext();)
					{					
						v = (Validvalue)validValueIterator.next();
						if (Utils.strCast(v.getcode())
							.equals(existVal))
						{
							notValid=false;
							break;
						}
					}
					if(notValid)
					{
						// The default is written as text. A failure there is pushed but not
						// thrown, so the loop goes on and the method still returns `successCN`.
						ApItem.AP_SetObjAtrWithValue(this, relatedAtr,itemProperty.getDefaultValueVal());					
					}
				}				
			}
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg  = new IlMessage(3009, e, true); 
			(IlSession.getSession()).getMessageStack().push(msg);			
		}
		return ErrorCode.errorCN;
	}

	
}
