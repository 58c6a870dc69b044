package mellano.oms.cih.services.masking;

import mellano.epi.datamanager.DataManager;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.query.QueryExpression;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import com.mellano.cih.common.core.MaskInfo;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.lib.MaskCriteria;
import com.mellano.cih.services.oms.lib.PredefinedMask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Implements main functionality required for masking mechanism. Allows runtime updates
 * of masks.
 * Note: some functionalities of method setMaskedProperties(Object targObject, MaskInfo maskInfo)
 * are specific to the EPI Bean/MethodAccess implementation and will need to be updated if 
 * different implementation is used.
 */
public class MaskingServices
{
    /**
     * Context values written into MaskCriteria and into the middle part of each mask key.
     */
    public static class MASK_CRITERIA
    {
        /**
         * Context for criteria built from a screen logical name.
         */
        public static final String STEP_CONTEXT = "Step";
        /**
         * Context for criteria built from a service class.
         */
        public static final String SERVICE_CONTEXT = "Service";
    }

    /**
     * Delimiter between sales channel, context and value/impl names in string representation of predefined masks.
     */
    protected static final String DELIMITER = "__";
    /**
     * Shared by all callers. Keys are built by createMaskKey and values are the stored mask info
     * objects. Filled by initialize and updated by updatePredefinedMasks.
     */
    protected static volatile HashMap m_predefinedMaskInfoMap;

    /**
     * Created and loaded once per class loader; a load failure is not retried by later calls.
     */
    protected static MaskingServices instance;

    /**
     * Synchronized so only one instance is created and initialize runs only once.
     */
    public static synchronized MaskingServices getInstance()
    {
        if (instance == null)
        {
            instance = (MaskingServices) mellano.oms.infra.Factory
                    .CreateAnon(MaskingServices.class);
            instance.initialize();
        }
        return instance;
    }

    /**
     * Initializes predefined masks in memory to avoid data base access.
     */
    protected void initialize()
    {
        List maskInfoList = new ArrayList();
        // Selects every stored mask whose sales channel is set.
        String command = "m_salesChannel" + " != null";
        try
        {
            // Created before the query, so a failed query leaves an empty map rather than null,
            // and the createMaskCriteria methods then return null.
            m_predefinedMaskInfoMap = new HashMap();
            DataManager dataManager = DataManagerFactory.get();
            QueryExpression queryExpression = new QueryExpression(
                    PredefinedMaskInfo.class, command);
            dataManager.query(queryExpression, maskInfoList);
            for (Iterator iter = maskInfoList.iterator(); iter.hasNext();)
            {
                PredefinedMaskInfo predefinedMaskInfo = ((PredefinedMaskInfo) iter.next());
                // Example: channel "Retail", context "Step", value "OrderScreen" give the key
                // "Retail__Step__OrderScreen".
                String maskKey = createMaskKey(predefinedMaskInfo
                        .getm_salesChannel(), predefinedMaskInfo
                        .getm_maskContext(), predefinedMaskInfo.getm_maskValue());
                m_predefinedMaskInfoMap.put(maskKey, predefinedMaskInfo
                        .getm_maskInfo());
            }
        }
        catch (Exception e)
        {
            // Load errors go to the session message stack and are not thrown, so getInstance still
            // returns an instance with whatever was loaded.
            IlSession.getSession().getMessageStack().push(
                    new IlMessage(3009, e, true));
        }
    }

    /**
     * Update/add predefined masks for specified sales channel.
     * 
     * @param salesChannel   sales channel
     * @param maskList       masks
     * @return               success/fault
     * @throws InvalidUsageException
     */
    public ErrorCode updatePredefinedMasks(String salesChannel,
            PredefinedMask[] maskList) throws InvalidUsageException
    {
        // Empty input returns errorCN before any transaction is started.
        if ((salesChannel == null) || (salesChannel.equals(""))
                || (maskList == null) || (maskList.length == 0))
        {
            return ErrorCode.errorCN;
        }
        IlSession.startTransaction();
        PredefinedMaskInfo predefinedMask;
        HashMap pendingMaskInfoMap = new HashMap();
        for (int i = 0; i < maskList.length; i++)
        {
            // A null criteria array, a null mask info or an invalid criterion stops the whole
            // update with InvalidUsageException.
            MaskCriteria[] maskCriterias = maskList[i].getMaskCriterias();
            if (maskCriterias == null)
            {
                IlSession.endTransaction(false);
                IlMessage msg = new IlMessage(1000095);
                throw new InvalidUsageException(msg.getMsgText());
            }
            for (int j = 0; j < maskCriterias.length; j++)
            {
                // All criteria of one mask share its mask info, so the same info is stored under
                // one key per criterion.
                MaskInfo maskInfo = maskList[i].getMaskInfo();
                if (maskInfo == null)
                {
                    IlSession.endTransaction(false);
                    IlMessage msg = new IlMessage(1000095);
                    throw new InvalidUsageException(msg.getMsgText());
                }
                if (!isValidMaskCriteria(maskCriterias[j]))
                {
                    IlSession.endTransaction(false);
                    IlMessage msg = new IlMessage(1000095);
                    throw new InvalidUsageException(msg.getMsgText());
                }
                String maskKey = createMaskKey(salesChannel, maskCriterias[j]);
                // The in-memory map decides between update and create. The mask key is also the
                // entity's primary key.
                if (m_predefinedMaskInfoMap.containsKey(maskKey)
                        || pendingMaskInfoMap.containsKey(maskKey))
                {
                    // mask already exist
                    predefinedMask = (PredefinedMaskInfo) PredefinedMaskInfo
                            .find(maskKey);
                }
                else
                { // new mask
                    predefinedMask = (PredefinedMaskInfo) mellano.oms.infra.Factory
                            .Create(PredefinedMaskInfo.class, maskKey);
                    predefinedMask.setm_salesChannel(salesChannel);
                    predefinedMask.setm_maskContext(maskCriterias[j]
                            .getContext());
                    predefinedMask.setm_maskValue(maskCriterias[j].getValue());
                }
                // The in-memory map is updated only after the transaction below commits.
                predefinedMask.setm_maskInfo(maskInfo);
                // update memory
                pendingMaskInfoMap.put(maskKey, maskInfo);
            }
        }
        // A failed commit is rolled back and reported as errorCN.
        if (IlSession.endTransaction(true) != ErrorCode.successCN)
        {
            IlSession.endTransaction(false);
            return ErrorCode.errorCN;
        }
        synchronized (MaskingServices.class)
        {
            HashMap updatedMap = new HashMap(m_predefinedMaskInfoMap);
            updatedMap.putAll(pendingMaskInfoMap);
            m_predefinedMaskInfoMap = updatedMap;
        }
        return ErrorCode.successCN;
    }

    /**
     * Finds mask info for given mask criteria and sales channel. 
     * 
     * @param salesChannel
     * @param maskCriteria
     * @return             mask info
     */
    public MaskInfo findPredefinedMask(String salesChannel,
            MaskCriteria maskCriteria)
    {
        // Returns null for bad input and also when no mask is stored under the key.
        if ((salesChannel == null) || (salesChannel.equals(""))
                || (!isValidMaskCriteria(maskCriteria)))
        {
            return null;
        }
        String maskKey = createMaskKey(salesChannel, maskCriteria);
        return (MaskInfo) m_predefinedMaskInfoMap.get(maskKey);
    }

    /**
     * Returns an array of predefined masks according to specified sales channel and an array of criterias.
     *   
     * @param salesChannel  sales channel
     * @param maskCriterias to search
     * @return              an array of masks
     */
    public PredefinedMask[] findPredefinedMasks(String salesChannel,
            MaskCriteria maskCriterias[])
    {
        if ((salesChannel == null) || (salesChannel.equals(""))
                || (maskCriterias == null) || (maskCriterias.length == 0))
        {
            return null;
        }
        // Same length and order as the input. Slots for invalid criteria stay null, and a slot has
        // null mask info when nothing is stored for it.
        PredefinedMask[] orderingPredefinedMasks = new PredefinedMask[maskCriterias.length];
        for (int i = 0; i < maskCriterias.length; i++)
        {
            if (isValidMaskCriteria(maskCriterias[i]))
            {
                orderingPredefinedMasks[i] = new PredefinedMask();
                MaskCriteria[] criterias = { maskCriterias[i] };
                orderingPredefinedMasks[i].setMaskCriterias(criterias);
                MaskInfo maskInfo = (MaskInfo) m_predefinedMaskInfoMap
                        .get(createMaskKey(salesChannel, maskCriterias[i]));
                orderingPredefinedMasks[i].setMaskInfo(maskInfo);
            }
        }
        return orderingPredefinedMasks;
    }

    /**
     * Returns string representation of predefined mask.
     * 
     * @param salesChannel
     * @param maskContext
     * @param maskValue
     * @return predefined mask name
     */
    protected String createMaskKey(String salesChannel, String maskContext,
            String maskValue)
    {
        // Java string concatenation turns a null part into "null", so this never throws.
        return (salesChannel + MaskingServices.DELIMITER + maskContext
                + MaskingServices.DELIMITER + maskValue);
    }

    /**
     * Returns string representation of predefined mask.
     * 
     * @param salesChannel
     * @param maskCriteria
     * @return predefined mask name
     */
    protected String createMaskKey(String salesChannel,
            MaskCriteria maskCriteria)
    {
        return (salesChannel + MaskingServices.DELIMITER
                + maskCriteria.getContext() + MaskingServices.DELIMITER + maskCriteria
                .getValue());
    }

    /**
     * Validates mask criteria.
     * 
     * @return true - ok, false - invalid content.
     */
    protected boolean isValidMaskCriteria(MaskCriteria maskCriteria)
    {
        // A criterion is valid only when both its context and its value are non-null and
        // non-empty.
        if (maskCriteria == null)
        {
            return false;
        }
        if ((maskCriteria.getContext() != null)
                && (!maskCriteria.getContext().equals("")))
        {
            if ((maskCriteria.getValue() != null)
                    && (!maskCriteria.getValue().equals("")))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    /**
     * Creates mask criteria appropriate for Ordering applications.
     * 
     * @param screenLogicalName   Name of screen to use in MaskCriteria.value field
     * @return   mask criteria
     */
    public MaskCriteria createMaskCriteriaByScreenLogicalName(
            String screenLogicalName)
    {
        // Returns null when no masks are loaded, so callers can skip masking altogether.
        if ((m_predefinedMaskInfoMap == null)
                || (m_predefinedMaskInfoMap.isEmpty()))
        {
            return null;
        }
        MaskCriteria maskCriteria = new MaskCriteria();
        maskCriteria.setContext(MASK_CRITERIA.STEP_CONTEXT);
        maskCriteria.setValue(screenLogicalName);
        return maskCriteria;
    }

    /**
     * Creates mask criteria appropriate for Ordering applications.
     * 
     * @param cls   class to use in MaskCriteria.value field
     * @return   mask criteria
     */
    public MaskCriteria createMaskCriteriaByClass(Class cls)
    {
        if ((m_predefinedMaskInfoMap == null)
                || (m_predefinedMaskInfoMap.isEmpty()))
        {
            return null;
        }
        MaskCriteria maskCriteria = new MaskCriteria();
        maskCriteria.setContext(MASK_CRITERIA.SERVICE_CONTEXT);
        // Class.toString() yields "class " followed by the qualified name, for example "class
        // a.b.Svc". Stored masks must use that exact string as the value.
        maskCriteria.setValue(cls.toString());
        return maskCriteria;
    }

    /**
     * Masks all data from targObject, according to mask info.
     * 
     * @param targObject    object to mask.
     * @param maskInfo      mask info.
     * @throws InvalidUsageException
     */
    public void executeMask(Object targObject, MaskInfo maskInfo)
            throws InvalidUsageException
    {
        // A null mask info leaves the object unchanged.
        if (maskInfo != null)
        {
            OrderingMaskingAssist.setMaskedProperties(targObject, maskInfo);
        }
    }

    /**
     * Finds predefined mask function and masks all data from targObject.  
     *  
     * @param targObject      object to mask
     * @param salesChannel    ordering sales channel
     * @param maskCriteria    mask search criteria
     * @throws InvalidUsageException
     */
    public void executePredefinedMask(Object targObject, String salesChannel,
            MaskCriteria maskCriteria) throws InvalidUsageException
    {
        // An empty sales channel passes here but finds no mask in findPredefinedMask.
        if ((salesChannel == null) || (maskCriteria == null))
        {
            return;
        }
        MaskInfo predefinedMaskInfo = findPredefinedMask(salesChannel,
                maskCriteria);
        if (predefinedMaskInfo != null)
        {
            OrderingMaskingAssist.setMaskedProperties(targObject,
                    predefinedMaskInfo);
        }
    }
}
