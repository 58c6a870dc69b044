package mellano.oms.osproduct;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.oms.apcore.Apattribute;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.domains.ItemActionTP;

/**
 * Non-transactional record of how one named attribute differs between a source item and a
 * comparing item. It holds both values and the kind of difference.
 */
public abstract class AttrDiff extends IlEntity implements mellano.epi.reflect.Persistent, mellano.epi.reflect.NonTransactional
{
	/**
	Find entity instance of class AttrDiff given its primary key.
	@param key primary key of the instance to obtain.
	@return the instance of class AttrDiff found.
	*/
	public static IlEntity find(String key)
	{
		return(IlEntity)DataManagerFactory.get().findByPrimaryKey(AttrDiff.class, key);
	}

	/**
	Create entity instance of class AttrDiff given its primary key.
	@param key primary key of the instance to create.
	@return the instance of class AttrDiff created.
	*/
	public static IlEntity create(String key) throws mellano.epi.datamanager.DataManagerException
	{
		return(IlEntity)DataManagerFactory.get().create(AttrDiff.class, key);
	}

	public static final String atch$AttrDiff$NoTransaction = "yes";
	public static final String atch$AttrDiff$PrimaryKey = "ObjName";

	public abstract String getm_attrName();
	public abstract void setm_attrName(String attrName);

	public abstract ItemActionTP.ItemAction getm_differenceType();
	public abstract void setm_differenceType(ItemActionTP.ItemAction differenceType);

	public abstract Object getm_sourceItemVal();
	public abstract void setm_sourceItemVal(Object sourceItemVal);

	public abstract Object getm_comparingItemVal();
	public abstract void setm_comparingItemVal(Object comparingItemVal);


	/**
	Constructor AttrDiff
	@param iSourceAttr
	@param iComparingAttr
	@param iDifferenceType
	@return AttrDiff
	*/
    	public static AttrDiff createAttrDiff(Apattribute iSourceAttr,
        	                                  Apattribute iComparingAttr,
                	                          ItemActionTP.ItemAction iDifferenceType)
    	{
		Object obj = null;
		AttrDiff attrDiff = null;

		// CreateAnon can return null. Both createAttrDiff overloads then return null, so callers
		// must check the result.
		obj = Factory.CreateAnon(AttrDiff.class);

		if((obj == null))
		{
			return null;
		}
		else
		{
            		attrDiff = (AttrDiff)obj;
            		attrDiff.init(iSourceAttr, iComparingAttr, iDifferenceType);
		}

		return attrDiff;
    	}

	/**
	init
	@param iSourceAttr
	@param iComparingAttr
	@param iDifferenceType
	*/
    	public void init(Apattribute iSourceAttr,
                     	 Apattribute iComparingAttr,
                     	 ItemActionTP.ItemAction iDifferenceType)
    	{
        	// If both attributes are given, the comparing attribute's name overwrites the source's
        	// name. If both are null, only the difference type is set.
        	if(iSourceAttr != null)
        	{
            		this.setm_attrName(iSourceAttr.getName());
            		this.setm_sourceItemVal(iSourceAttr.getAtrVal());
        	}

        	if(iComparingAttr != null)
        	{
            		this.setm_attrName(iComparingAttr.getName());
            		this.setm_comparingItemVal(iComparingAttr.getAtrVal());
        	}

        	this.setm_differenceType(iDifferenceType);
    	}

	/**
	Constructor AttrDiff
	@param iAttrName
	@param iAction
	@param iSourceAttrVal
	@param iComparingAttrVal
	@return AttrDiff
	*/
    	public static AttrDiff createAttrDiff(String iAttrName,
    	                                      ItemActionTP.ItemAction iAction,
                                              Object iSourceAttrVal,
                                              Object iComparingAttrVal)
    	{
		Object obj = null;
		AttrDiff attrDiff = null;

		obj = Factory.CreateAnon(AttrDiff.class);
		
		if(obj == null)
		{
			return null;
		}
		else
		{
			attrDiff = (AttrDiff)obj;

        		// This overload stores the name and values exactly as given, nulls included, with
        		// no Apattribute lookup.
        		attrDiff.setm_attrName(iAttrName);
        		attrDiff.setm_differenceType(iAction);
        		attrDiff.setm_comparingItemVal(iComparingAttrVal);
        		attrDiff.setm_sourceItemVal(iSourceAttrVal);
		}

        	return attrDiff;
    	}

}
