/*
 * Persistent record of the tax figures and classifications attached to one Taxable parent item.
 * Concrete subclasses supply the storage through protected abstract lowercase accessors. The
 * public ...Val methods wrap those accessors and catch any Exception they throw. On a failure an
 * IlMessage with code 3009 goes onto the current IlSession's message stack; getters then return
 * null and setters return ErrorCode.errorCN. Attribute handles for each property are looked up
 * once by name, a macro lock is declared over the MAIN_ITEM accessor pair, and instances are
 * created and found through the data manager by key.
 */
package mellano.oms.apbiz;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ExemptionTypeTP.ExemptionType;
import mellano.oms.infra.domains.TaxAuthorityTP.TaxAuthority;
import mellano.oms.infra.domains.TaxCodeTP.TaxCode;
import mellano.oms.infra.domains.TaxParentItemTypeTP.TaxParentItemType;
import mellano.oms.infra.domains.TaxTypeTP.TaxType;
import mellano.oms.omsinterface.TaxInfo;

/**
 * Represents tax info of a taxable item
 *
 */
public abstract class ApTaxInfo extends mellano.oms.infra.IlEntity 
        implements mellano.epi.reflect.Persistent, mellano.epi.reflect.HasMacroLock  {

    public static final String atch$ApTaxInfo$PrimaryKey = "ObjName";  

    /**
     * Storage hooks that concrete subclasses implement. They are protected, so outside code goes
     * through the ...Val wrappers below. settaxId has no public wrapper here, so the tax id can be
     * written only from a subclass or this package.
     */
    protected abstract java.lang.String gettaxId();
    protected abstract void settaxId(java.lang.String newVal);
    protected abstract TaxCode gettaxCode();
    protected abstract void settaxCode(TaxCode newVal);
    protected abstract Double gettaxAmount();
    protected abstract void settaxAmount(Double newVal);
    protected abstract java.lang.Double getproratedTaxAmount();
    protected abstract void setproratedTaxAmount(java.lang.Double newVal);
    protected abstract Double gettaxRate();
    protected abstract void settaxRate(Double newVal);
    protected abstract TaxType gettaxType();
    protected abstract void settaxType(TaxType newVal);
    protected abstract TaxAuthority gettaxAuthority();
    protected abstract void settaxAuthority(TaxAuthority newVal);
    protected abstract Double gettaxableAmount();
    protected abstract void settaxableAmount(Double newVal);
    protected abstract ExemptionType getexemptionType();
    protected abstract void setexemptionType(ExemptionType newVal);
    protected abstract TaxParentItemType getparentItemType();
    protected abstract void setparentItemType(TaxParentItemType newVal);
    protected abstract mellano.oms.apcore.Taxable getparentItem();
    protected abstract void setparentItem(mellano.oms.apcore.Taxable newVal);
    
    /**
     * Attribute handles resolved once, when the class initializes, from the name strings given.
     * Each string matches the suffix of one abstract accessor pair above, e.g. "taxableAmount" for
     * gettaxableAmount and settaxableAmount.
     */
    public static final Attribute _taxId = Utils.requireAttribute(ApTaxInfo.class, "taxId");
    public static final Attribute _taxCode = Utils.requireAttribute(ApTaxInfo.class, "taxCode");
    public static final Attribute _taxAmount = Utils.requireAttribute(ApTaxInfo.class, "taxAmount");
    public static final Attribute _proratedTaxAmount = Utils.requireAttribute(ApTaxInfo.class, "proratedTaxAmount");
    public static final Attribute _taxRate = Utils.requireAttribute(ApTaxInfo.class, "taxRate");
    public static final Attribute _taxType = Utils.requireAttribute(ApTaxInfo.class, "taxType");
    public static final Attribute _taxAuthority = Utils.requireAttribute(ApTaxInfo.class, "taxAuthority");
    public static final Attribute _taxableAmount = Utils.requireAttribute(ApTaxInfo.class, "taxableAmount");
    public static final Attribute _exemptionType = Utils.requireAttribute(ApTaxInfo.class, "exemptionType");
    public static final Attribute _parentItem = Utils.requireAttribute(ApTaxInfo.class, "parentItem");
    public static final Attribute _parentItemType = Utils.requireAttribute(ApTaxInfo.class, "parentItemType");
    
    /**
     * Together with the HasMacroLock marker, names the MAIN_ITEM accessor pair declared next as
     * this entity's macro lock. Unlike the property accessors, that pair is public and abstract.
     */
    public static final String atch$ApTaxInfo$MacroLock = "MAIN_ITEM";
    public abstract mellano.oms.apcore.ApObjItem getMAIN_ITEM();
    public abstract void setMAIN_ITEM(mellano.oms.apcore.ApObjItem newVal);
    
    /**
     * returns tax id 
     */
    public java.lang.String getTaxIDVal()
    {
        // Every getter below has this shape: delegate to the protected accessor, and on any
        // Exception push one message and return null. A null result can therefore mean either a
        // stored null or a failure already reported on the session stack.
        try 
        {
           return gettaxId();
        } catch(Exception e) 
        {
        	// The same code, 3009, is pushed for every failure in this class. The caught exception
        	// is handed to the message, so the message, not the code, tells failures apart.
        	IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
    /**
     * returns tax code
     */
     public TaxCode getTaxCodeVal()
     {
      try 
      {
         return gettaxCode();
      } catch(Exception e) 
      {
         IlMessage msg = new IlMessage(3009, e, true);
         mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
     }
     
     /**
      * set tax code
      */
     public ErrorCode setTaxCodeVal(TaxCode newVal)
     {
     // Every setter below has this shape: successCN when the accessor returns normally, errorCN
     // after pushing the message when it throws. Nothing is rethrown, so callers learn of a
     // failure only from the returned code or the message stack.
     try 
     {
        settaxCode(newVal);
        return ErrorCode.successCN;
     } catch(Exception e) 
     {
	        IlMessage msg = new IlMessage(3009, e, true);
	        mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
	        return ErrorCode.errorCN;
     }
     }
    
    /**
     * returns tax amount
     */
    public Double getTaxAmountVal()
    {
        try 
        {
           // For example, if gettaxAmount throws, the caller gets null and the session stack grows
           // by one 3009 message. A stored amount of 0.0 comes back as 0.0, not null.
           return gettaxAmount();
        } catch(Exception e) 
        {
           IlMessage msg = new IlMessage(3009, e, true);
           mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
           return null;
        }
    }
    
    /**
     * There is no null check here: a null Double is handed to settaxAmount as is, and whether it
     * is accepted is up to the subclass.
     */
    public ErrorCode setTaxAmountVal(Double newVal)
    {
    try 
    {
       settaxAmount(newVal);
       return ErrorCode.successCN;
    } catch(Exception e) 
    {
	        IlMessage msg = new IlMessage(3009, e, true);
	        mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
	        return ErrorCode.errorCN;
    }
    }

    /**
     * returns prorated tax amount
     */
    public java.lang.Double getProratedTaxAmountVal()
    {
     try 
     {
        // Stored apart from taxAmount. Nothing in this class derives one from the other, so
        // changing one leaves the other as it was.
        return getproratedTaxAmount();
     } catch(Exception e) 
     {
        IlMessage msg = new IlMessage(3009, e, true);
        mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        return null;
     }
    }
    
    public ErrorCode setProratedTaxAmountVal(java.lang.Double newVal)
    {
    try 
    {
       setproratedTaxAmount(newVal);
       return ErrorCode.successCN;
    } catch(Exception e) 
    {
	        IlMessage msg = new IlMessage(3009, e, true);
	        mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
	        return ErrorCode.errorCN;
    }
    }
    
    /**
     * returns tax rate
     */
    public Double getTaxRateVal()
    {
        try 
        {
            // Returned as stored. This class does no arithmetic between rate, taxable amount and
            // tax amount, so any consistency among them is kept by the callers that set them.
            return gettaxRate();
        } catch(Exception e) 
        {
            IlMessage msg = new IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
    /**
     * set tax rate
     */
    public ErrorCode setTaxRateVal(Double newVal)
    {
    try 
    {
       settaxRate(newVal);
       return ErrorCode.successCN;
    } catch(Exception e) 
    {
	        IlMessage msg = new IlMessage(3009, e, true);
	        mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
	        return ErrorCode.errorCN;
    }
    }

    /**
     * returns tax type
     */
    public TaxType getTaxTypeVal()
    {
        try 
        {
            // The domain values (TaxType here, and likewise TaxCode, TaxAuthority, ExemptionType
            // and TaxParentItemType) pass through both ways unchanged and unvalidated.
            return gettaxType();
        } catch(Exception e) 
        {
            IlMessage msg = new IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
    /**
     * set tax type
     */
    public ErrorCode setTaxTypeVal(TaxType newVal)
    {
    try 
    {
       settaxType(newVal);
       return ErrorCode.successCN;
    } catch(Exception e) 
    {
	        IlMessage msg = new IlMessage(3009, e, true);
	        mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
	        return ErrorCode.errorCN;
    }
    }
    
    /**
     * returns tax authority
     */
    public TaxAuthority getTaxAuthorityVal()
    {
        try 
        {
            return gettaxAuthority();
        } catch(Exception e) 
        {
            IlMessage msg = new IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * set tax authority value
     */
    public ErrorCode setTaxAuthorityVal(TaxAuthority newVal)
    {
    try 
    {
       settaxAuthority(newVal);
       return ErrorCode.successCN;
    } catch(Exception e) 
    {
	        IlMessage msg = new IlMessage(3009, e, true);
	        mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
	        return ErrorCode.errorCN;
    }
    }
    
    /**
     * returns taxable amount
     */
    public Double getTaxableAmountVal()
    {
        try 
        {
            // Stays null until a value is set, unless the subclass supplies a default. A failed
            // read also yields null, so check the message stack before treating null as not yet
            // set.
            return gettaxableAmount();
        } catch(Exception e) 
        {
            IlMessage msg = new IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
    /**
     * set taxable amount
     */
    public ErrorCode setTaxableAmountVal(Double newVal)
    {
    try 
    {
       settaxableAmount(newVal);
       return ErrorCode.successCN;
    } catch(Exception e) 
    {
	        IlMessage msg = new IlMessage(3009, e, true);
	        mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
	        return ErrorCode.errorCN;
    }
    }
    
    /**
     * returns exemption type
     */
    public ExemptionType getExemptionTypeVal()
    {
        try 
        {
            return getexemptionType();
        } catch(Exception e) 
        {
            IlMessage msg = new IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
    /**
     * set tax exemption type
     */
    public ErrorCode setTaxExemptionVal(ExemptionType newVal)
    {
    // Writes the exemptionType property, which is read back through getExemptionTypeVal.
    try 
    {
       setexemptionType(newVal);
       return ErrorCode.successCN;
    } catch(Exception e) 
    {
	        IlMessage msg = new IlMessage(3009, e, true);
	        mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
	        return ErrorCode.errorCN;
    }
    }

    /**
     * returns parent item type
     */
    public TaxParentItemType getParentItemTypeVal()
    {
        try 
        {
            // Read apart from the parent item itself. Nothing here checks that this type agrees
            // with the object returned by getParentItemVal.
            return getparentItemType();
        } catch(Exception e) 
        {
            IlMessage msg = new IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * set tax parent item type
     */
    public ErrorCode setParentItemTypeVal(TaxParentItemType newVal)
    {
    try 
    {
       setparentItemType(newVal);
       return ErrorCode.successCN;
    } catch(Exception e) 
    {
        IlMessage msg = new IlMessage(3009, e, true);
        mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
    }


    /**
     * set parent item
     */
    public ErrorCode setParentItemVal(mellano.oms.apcore.Taxable newVal)
    {
    // Links this tax record to its Taxable owner. parentItemType is a separate property set
    // through setParentItemTypeVal, and this wrapper does not touch it.
    try 
    {
       setparentItem(newVal);
       return ErrorCode.successCN;
    } catch(Exception e) 
    {
        IlMessage msg = new IlMessage(3009, e, true);
        mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
    }

    /**
     * returns parent item
     */
    public mellano.oms.apcore.Taxable getParentItemVal()
    {
        try 
        {
            // Returns the linked Taxable as the subclass stores it, or null on failure after
            // pushing the message.
            return getparentItem();
        } catch(Exception e) 
        {
            IlMessage msg = new IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * hook for additional create actions during tax creation; does nothing by default.
     */
    public ErrorCode createAdditionalAPTaxInfo(TaxInfo i_taxInfo)
    {
        // The default ignores i_taxInfo and always reports successCN. A subclass may override it
        // to act on the TaxInfo, and its returned ErrorCode then reaches the caller.
        return ErrorCode.successCN;
    }

    /**
     * Unlike the wrappers, create lets DataManagerException reach the caller. pk is passed
     * straight to the data manager as the primary key value.
     */
    public static mellano.oms.infra.IlEntity create(java.lang.String pk)
	   	throws DataManagerException
	   {
	       return (mellano.oms.infra.IlEntity) DataManagerFactory.get().create(mellano.oms.apbiz.ApTaxInfo.class, pk);
	   }


	/**
	 * Declares no checked exception. Whatever the data manager returns for pk, an unknown key
	 * included, is cast to IlEntity and returned.
	 */
	public static mellano.oms.infra.IlEntity find(java.lang.String pk)
	{
		return (mellano.oms.infra.IlEntity) DataManagerFactory.get().findByPrimaryKey(mellano.oms.apbiz.ApTaxInfo.class, pk);
	}
}
