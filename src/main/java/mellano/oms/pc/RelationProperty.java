/*
 * Abstract cached persistent entity that ties a relation id and a property id to a PcProperty and
 * a DdsDynamicDomain. A concrete subclass supplies the protected accessors, and the public
 * wrappers expose them. Instances are reached through the data manager factory or the object
 * cache, both keyed by RelationProperty.class. Each public wrapper catches any exception, pushes
 * an IlMessage built from code 3009 and the exception onto the current session's message stack,
 * and returns a neutral value: null, false, an empty list or Integer.MIN_VALUE + 1. Callers must
 * therefore check results instead of catching. getPropertyValidValues and getDomainType combine
 * several accessors to derive valid values and a Java type.
 */
package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.UsesCachePermanentObjectCache;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.Validvalue;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.DdsDataTypeTP;
import mellano.oms.infra.domains.DomainTypeTP;
import mellano.oms.infra.domains.LanguageTP;

import java.io.Serializable;
import java.util.Iterator;

public abstract class RelationProperty extends IlEntity implements  Persistent,  NonTransactional , Serializable , UsesCachePermanentObjectCache
{
	public static final String atch$RelationProperty$NoTransaction = "yes";
	public static final String atch$RelationProperty$PrimaryKey = "ObjName";
    /**
     * Builds a fresh UniqueList on each call and lets Uti.getCachedObjects fill it with every
     * cached RelationProperty.
     */
    public static ListSet getAllObjects()
    {
        ListSet retVal = new UniqueList(); 
        Uti.getCachedObjects(RelationProperty.class, retVal); 
        return retVal;
    }
    
	public static IlEntity find(String pk)
	{
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(RelationProperty.class, pk);
	}

	/**
	 * Unlike the wrappers below, a failed create is not reported on the message stack; it
	 * propagates as DataManagerException.
	 */
	public static IlEntity create(String pk) throws DataManagerException
	{
		return (IlEntity) DataManagerFactory.get().create(RelationProperty.class,pk);
	}

	/**
	 * Persistence accessors implemented by the concrete subclass; the public methods below are the
	 * guarded way to reach them.
	 */
	protected abstract boolean getm_isDynamic();
	protected abstract void setm_isDynamic(boolean newVal);
	protected abstract String getpropertyId();
	protected abstract void setpropertyId(String newVal);
	protected abstract String getrelationId();
	protected abstract void setrelationId(String newVal);
	protected abstract String getdomainName();
	protected abstract void setdomainName(String newVal);
	protected abstract BooleanValTP.BooleanVal getisConstant();
	protected abstract void setisConstant(BooleanValTP.BooleanVal newVal);
	protected abstract String getdefaultValue();
	protected abstract void setdefaultValue(String newVal);
	protected abstract BooleanValTP.BooleanVal getisMandatory();
	protected abstract void setisMandatory(BooleanValTP.BooleanVal newVal);
	protected abstract String getadditionalReference();
	protected abstract void setadditionalReference(String newVal);
	protected abstract mellano.oms.pc.DdsDynamicDomain getDYNAMIC_DOMAIN();
	protected abstract void setDYNAMIC_DOMAIN(DdsDynamicDomain newVal);
	protected abstract PcProperty getPROPERTY();
	protected abstract void setPROPERTY(PcProperty newVal);
	protected abstract int getversionId();
	protected abstract void setversionId(int newVal);

	/**
	 *	Returns the name of the related property.
	 */
	public String getPropertyName()
	{
		try
		{
			// Any failure on the way, including a null PROPERTY reference, ends in the catch,
			// which reports it and returns null.
			return getPROPERTY().getPropertyNameVal();			
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);	
			return null;
		}
	}
	
	public String getNameByLanguage(LanguageTP.Language iLanguage) 
	{
		try
		{
			// Chains through the property's localized entry for the language; a missing property
			// or missing localized entry throws, and the catch turns that into a reported null.
			return getPROPERTY().getLocalizedPropByLanguage(iLanguage).getNameValueVal();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);	
			return null;
		}
	}
	
	public String getDescriptionByLanguage(LanguageTP.Language iLanguage) 
	{
		try
		{
			return getPROPERTY().getLocalizedPropByLanguage(iLanguage).getDescriptionValueVal();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);	
			return null;
		}
	}
	
	/**
	 * Returns an empty list for a GE domain and all domain values when the relation is not
	 * constant. For a constant relation it returns at most one value matching the default. A null
	 * domain makes the first call throw, so the catch reports it and returns the shared empty
	 * list.
	 */
	public ListSet getPropertyValidValues() 
	{
		try
		{
			ListSet validValues = new TypedListSet(Validvalue.class);
			String code = null;
			double valDouble = Double.NaN;
			Validvalue minMaxValue = null;
			
			// If domain type is GE - return an empty LISTSET
			if ( getDYNAMIC_DOMAINVal().getDomainTypeVal() == DomainTypeTP.GE )
				return EpiCollections.EMPTY_LISTSET;
			ListSet allValues = getDYNAMIC_DOMAINVal().getDDS_VALUEsVal();
			// If isConstant is TRUE return only the corresponding value
			if (getisConstant() == BooleanValTP.TRUE)
			{	
				// Scans in list order and stops at the first decisive entry, so a code-less value
				// met before a matching code wins.
				for (Iterator itr=allValues.iterator();itr.hasNext();)
				{
					Validvalue d = (Validvalue)itr.next();
					code = d.getCodeVal();
					// A value with no code is treated as a numeric range: the default string is
					// parsed as a double and a new Validvalue with min and max both set to it is
					// returned alone. For example, default "5" gives one value with min 5.0 and
					// max 5.0. A non-numeric default throws NumberFormatException, which the catch
					// turns into an empty list.
					if ( code == null)
					{
						valDouble = Double.parseDouble(Utils.strCast(getdefaultValue()));
						minMaxValue = Validvalue.create(null);
						minMaxValue.setMinVal(valDouble);
						minMaxValue.setMaxVal(valDouble);
						validValues.add(minMaxValue);
						return validValues;
					}
					else
					{
						// Otherwise the existing domain value whose code equals the default string
						// is returned alone; codes "A" and "B" with default "B" yield just the B
						// value.
						if (code.equals(getdefaultValue())){
							validValues.add(d);
							return validValues;
						}
					}
				}
				// No code-less value and no matching code leaves the new typed list empty; this is
				// not the shared EMPTY_LISTSET.
				return validValues;
			}
			
			// Non-constant relations get the domain's own list object, with no copy made here.
			return allValues;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);	
			return EpiCollections.EMPTY_LISTSET;
		}
	}
	
	/**
	 *	getAdditionalReferenceVal
	 */
	public String getAdditionalReferenceVal()
	{
		try
		{
			return getadditionalReference();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);	
			return null;
		}
	}

	/**
	 *	getPROPERTYVal
	 */
	public PcProperty getPROPERTYVal()
	{
		try
		{
			return getPROPERTY();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);	
			return null;
		}
	}

	/**
	 *	getIsConstantVal
	 */
	public BooleanValTP.BooleanVal getIsConstantVal()
	{
		try
		{
			// A null result may mean the read failed, in which case a 3009 message is now on the
			// session stack.
			return getisConstant();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);	
			return null;
		}
	}

	/**
	 *	getIsMandatoryVal
	 */
	public BooleanValTP.BooleanVal getIsMandatoryVal()
	{
		try
		{
			return getisMandatory();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);	
			return null;
		}
	}

	/**
	 *	getDomainNameVal
	 */
	public String getDomainNameVal()
	{
		try
		{
			return getdomainName();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);	
			return null;
		}
	}

	/**
	 *	getPropertyIdVal
	 */
	public String getPropertyIdVal()
	{
		try
		{
			return getpropertyId();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);	
			return null;
		}
	}

	/**
	 *	getRelationIdVal
	 */
	public String getRelationIdVal()
	{
		try
		{
			return getrelationId();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);	
			return null;
		}
	}

	/**
	 *	getDefaultValueVal
	 */
	public String getDefaultValueVal()
	{
		try
		{
			return getdefaultValue();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);	
			return null;
		}
	}

	/**
	 *	setRelationIdVal
	 */
	public void setRelationIdVal(String newval)
	{
		try
		{
			// Setter failures are only reported on the message stack; the caller gets no signal
			// that the value was not stored.
			setrelationId(newval);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);	
		}
	}

	/**
	 *	setPropertyIdVal
	 */
	public void setPropertyIdVal(String newval)
	{
		try
		{
			setpropertyId(newval);
		}
		catch (Exception e)		
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);	
		}
	}


	/**
	 * Performs the same read as getDefaultValueVal and returns the raw default string.
	 */
	public String getDefault() 
	{
		try
		{
			return getdefaultValue();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);	
			return null;
		}
	}
	
	/**
	 *	Returns the Java class matching the data type of the named domain.
	 */
	public Class getDomainType()
	{
		try
		{
			DdsDynamicDomain  myDomain = null;
			DdsDataTypeTP.DdsDataType myDataType = null;
			
			AnyObjectHolder myDomainH = new AnyObjectHolder(myDomain);
			// Resolves the domain by its stored name through IlQuery rather than through the
			// DYNAMIC_DOMAIN reference; the holder works as an out parameter whose value field is
			// read back on the next line.
			IlQuery.getEntityByKey(DdsDynamicDomain.class, Utils.strCast(getDomainNameVal()), myDomainH);
			myDomain = (DdsDynamicDomain)myDomainH.value;
			
			if (myDomain == null)
    			return null;
    
    		myDataType = myDomain.getDataTypeVal();
    		
    		if (myDataType == null)
    			return null;
    		// Maps data types as follows: CH and DT to String, NU to Integer, DB to Double, BL to
    		// Boolean. Any other type, a missing domain or a missing type gives null, and so does
    		// a failed lookup after it is reported.
    		if ((myDataType == DdsDataTypeTP.CH) || (myDataType == DdsDataTypeTP.DT))
    			return String.class;	
    		if (myDataType == DdsDataTypeTP.NU)
    			return Integer.class;	
    		if (myDataType == DdsDataTypeTP.DB)
    			return Double.class;
    		if (myDataType == DdsDataTypeTP.BL)						
    			return Boolean.class;
    		return null;
			
			
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);	
			return null;
		}
	}

	/**
	 *	getDYNAMIC_DOMAINVal
	 */
	public DdsDynamicDomain getDYNAMIC_DOMAINVal()
	{
		try
		{
			return getDYNAMIC_DOMAIN();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);	
			return null;
		}
	}

	/**
	 *	getVersionIdVal
	 */
	public int getVersionIdVal()
	{
		try
		{
			return getversionId();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);	
			// On failure the version reads as Integer.MIN_VALUE + 1, that is -2147483647, after
			// the failure is reported.
			return Integer.MIN_VALUE + 1;
		}
	}

	/**
	 *	setVersionIdVal
	 */
	public void setVersionIdVal(int newval)
	{
		try
		{
			setversionId(newval);
		}
		catch (Exception e)		
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);	
		}
	}

	/**
	 *	setPROPERTYVal
	 */
	public void setPROPERTYVal(PcProperty newval)
	{
		try
		{
			setPROPERTY(newval);
		}
		catch (Exception e)		
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);	
		}
	}


	/**
	 *	getIsDynamic
	 */
	public boolean getIsDynamic()
	{
		try
		{
			return getm_isDynamic();
		}
		catch (Exception e)		
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			// A failed read returns false, which looks the same as a stored false except for the
			// 3009 message on the stack.
			return false;
		}
	}
	
	/**
	 *	getRelDomainDetailsXML
	 */
	public String getRelDomainDetailsXML(LanguageTP.Language iLanguage)
	{
		try
		{
			String retVal = null;
			DdsDynamicDomain domain = getDYNAMIC_DOMAINVal();
			// A null domain is reported with message 1070 on the stack from getMESSAGE_STACKVal
			// and gives null. If the lookup itself threw, getDYNAMIC_DOMAINVal has already pushed
			// a 3009 message, so both messages can appear.
			if (domain!=null)
				retVal = domain.getDomainDetailsXML(iLanguage);
			else
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1070));
			return retVal;	
		}
		catch (Exception e)		
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	/**
	 * Held as a plain field on this object, apart from the abstract persistence accessors; both
	 * accessors synchronize on the instance, so a value set on one thread is visible to readers on
	 * others.
	 */
	private String xmlName = null;
	
	public synchronized String getXmlName() 
	{
		return xmlName;
	}
	
	public synchronized void setXmlName(String name) 
	{
		this.xmlName = name;
	}
	
}
