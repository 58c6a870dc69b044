package mellano.oms.osact.cpe;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.dynamic.DynCPEAcquisitionTP;
import mellano.oms.osact.general.DispFeature;

/**
 * DispCpeFeatures Business Object
 * <br>
 * Base class for CPE feature Disputes. This DO contains the generic definitions for the 
 * catalog Id, commitment period, acquisition type and technical assistant flag.
 * 
 */
public abstract class DispCpeFeatures extends DispFeature
    implements Persistent, NonTransactional {
    // Static Fields
    public static final String atch$DispCpeFeatures$NoTransaction = "yes";
    /**
     * find and create take this key value as their pk argument.
     */
    public static final String atch$DispCpeFeatures$PrimaryKey = "ObjName";

    // Static Methods

    /**
     * Find
     * 
     * @param pk
     *            String
     * @return IlEntity
     */
    public static IlEntity find(String pk)
    {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(
            DispCpeFeatures.class, pk);
    }

    /**
     * Create
     * 
     * @param pk
     *            String
     * @throws DataManagerException
     * @return IlEntity
     */
    public static IlEntity create(String pk) throws DataManagerException
    {
        // A DataManagerException from create propagates to the caller. It is not pushed onto the
        // message stack the way the accessors below report errors.
        return (IlEntity) DataManagerFactory.get().create(DispCpeFeatures.class, pk);
    }

    // Members

    /**
     * Get/Set Catalog Id
     */
    protected abstract String getm_catalogId();
    protected abstract void setm_catalogId(String p0);

    /**
     * Get/Set Commitment Period
     */
    protected abstract int getm_commitmentPeriod();
    protected abstract void setm_commitmentPeriod(int p0);

    /**
     * Get/Set Acquisition Type
     */
    protected abstract DynCPEAcquisitionTP.DynCPEAcquisition getm_acquisitionType();
    protected abstract void setm_acquisitionType(DynCPEAcquisitionTP.DynCPEAcquisition p0);

    /**
     * Get/Set Technical Assistant Flag
     */
    protected abstract boolean getm_technicalAssistantFlag();
    protected abstract void setm_technicalAssistantFlag(boolean p0);

	/********************************************************************************
	 *                        Get and Set Value Methods
	 ********************************************************************************/
    /**
     * Get Catalog ID
     *  
     * @return String catalogId
     */
    public String getCatalogId()
    {
        // Stays null if the read throws. A 3009 message on the session message stack is the only
        // sign of a failed read.
        String value = null;
        try
        {
            value = getm_catalogId();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        
        return value;
    }
    
    /**
     * Set Catalog ID
     * 
     * @param iNewval
     *            String
     */
    public void setCatalogId(String iNewval)
    {
        try
        {
            // This class has no attribute handles, so the setter writes directly instead of going
            // through setField. It returns void, unlike the setters in DispCpeCond, so a failure
            // is visible only on the message stack.
            setm_catalogId(iNewval);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        
    }

    /**
     * Get CommitmentPeriod
     *  
     * @return int commitmentPeriod
     */
    public int getCommitmentPeriod()
    {
    	// This sentinel is returned when the read throws. Callers comparing the period to ordinary
    	// values must check for it or for a 3009 message.
    	int value = -2147483647;
        try
        {
            value = getm_commitmentPeriod();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        
        return value;
    }
    
    /**
     * Set CommitmentPeriod
     * 
     * @param iNewval
     *            int
     */
    public void setCommitmentPeriod(int iNewval)
    {
        try
        {
        	setm_commitmentPeriod(iNewval);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        
    }
    
 
    /**
     * Get Acquisition Type 
     *  
     * @return DynCPEAcquisitionTP acquisitionType
     */
    public DynCPEAcquisitionTP.DynCPEAcquisition getAcquisitionType()
    {
        DynCPEAcquisitionTP.DynCPEAcquisition value = null;
        try
        {
            value = getm_acquisitionType();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        
        return value;
    }
    
    /**
     * Set Acquisition Type
     * 
     * @param iNewval
     *            DynCPEAcquisitionTP.DynCPEAcquisition
     */
    public void setAcquisitionType(DynCPEAcquisitionTP.DynCPEAcquisition iNewval)
    {
        try
        {
        	setm_acquisitionType(iNewval);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        
    }
    
    /**
     * Get Technical Assistant Flag
     *  
     * @return boolean technicalAssistantFlag
     */
    public boolean getTechnicalAssistantFlag()
    {
        // A failed read returns false, which looks the same as a stored false. Check the message
        // stack to tell them apart.
        boolean value = false;
        try
        {
            value = getm_technicalAssistantFlag();
        }
        catch (Exception e)
        {
        	IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        
        return value;
    }
    
    /**
     * Set Technical Assistant Flag
     * 
     * @param iNewval
     *            boolean
     */
    public void setTechnicalAssistantFlag(boolean iNewval)
    {
        try
        {
        	// If the setter throws, the flag keeps its previous value and the caller only learns
        	// of it from the pushed message.
        	setm_technicalAssistantFlag(iNewval);
        }
        catch (Exception e)
        {
        	IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

    }
	
}
