/*
 * Converts the rule messages of a negotiated product, or of a main node, into a ProductMessages
 * result. Both public entry points collect the messages, order action, assigned product ID and
 * most severe error code, then hand them to one private method. That method maps each RuleMessage
 * to a CIH Message through DataMapper and turns the list into ValidationFeedback with a shared
 * CihErrorHandler. It then builds a product reference from the assigned product ID, adding order
 * action and subscription IDs when an order action exists. Callers get the single instance through
 * getInstance.
 */
package mellano.oms.cih.mapping;

import mellano.epi.mapping.DataMapper;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.cih.services.errorhandler.CihErrorHandler;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.RuleMessage;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.common.datatypes.ProductMessages;
import com.mellano.cih.common.datatypes.ValidationFeedback;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductRef;
import com.mellano.cih.services.subscription.lib.SubscriptionID;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CihCommonMapper
{
    /**
     * Created lazily by getInstance; the method is synchronized, so concurrent first calls still
     * create only one instance.
     */
    private static CihCommonMapper instance = null;
    /**
     * Static, so one handler serves every instance and every call.
     */
    private static CihErrorHandler m_cihErrorHandler = new CihErrorHandler();

    public static synchronized CihCommonMapper getInstance()
    {
        if (instance == null)
        {
            instance = (CihCommonMapper)Factory.CreateAnon(CihCommonMapper.class);
        }

        return instance;
    }
 
    /**
     * negProduct and its product root must be non-null, since both are dereferenced before any
     * mapping starts.
     */
    public void mapNegotiatedProduct2ProductMessages(NegotiatedProduct negProduct, ProductMessages productMessages) throws CihBaseException
    {
        Collection<RuleMessage> ruleMsges = negProduct.getRuleMessages();
        OmOrderAction oa = negProduct.getTargetOrderAction();
        String productApID = negProduct.getProductRoot().getAPId();
        ErrorCode mostSevereSeverity = negProduct.getMostSevereSeverity();
        mapRuleMessages2ProductMessages(ruleMsges, productMessages, mostSevereSeverity, productApID, oa);
    }

    
    /**
     * Unlike the negotiated-product path, the rule messages come from the caller rather than from
     * the node itself.
     */
    public void mapMainNode2ProductMessages(NPCMainNode negProduct, List<RuleMessage> ruleMsges, ProductMessages productMessages) throws CihBaseException
    {
        OmOrderAction oa = negProduct.getOrderAction();
        String productApID = negProduct.getAPId();
        ErrorCode mostSevereSeverity = negProduct.getMostSevereSeverity();
        mapRuleMessages2ProductMessages(ruleMsges, productMessages, mostSevereSeverity, productApID, oa);
    }
 
    
    /**
     * Map RuleMessages to ProductMessages
     * @param ruleMsges
     * @param productMessages - filled with the rule messages converted to CIH messages
     * @param mostSevereSeverity - the most severe severity of the messages
     * @param productApID - assigned product id
     * @param oa - order action
     * @throws CihBaseException - if a system exception
     */
    private void mapRuleMessages2ProductMessages(Collection<RuleMessage> ruleMsges, ProductMessages productMessages,
                                                ErrorCode mostSevereSeverity, String productApID, OmOrderAction oa) throws CihBaseException
    {
        List<Message> cihMessages = new ArrayList<Message>();
        // ruleMsges must be non-null; an empty collection gives the handler an empty message list.
        for(RuleMessage rm : ruleMsges){
            Message msg = new Message();
            //map the rule message to a CIH message
            DataMapper.map(IlSession.getSession(), rm, msg);
            cihMessages.add(msg);
        }
        
        //After all messages added to cihMessages, call to CihErrorHandle and convert the list to ValidastionFeedback
        ValidationFeedback vf = m_cihErrorHandler.validationFeedbackHandling(mostSevereSeverity, cihMessages);
        productMessages.setMessages(vf);
        
        // Cleared first, so if building the reference below throws, the result holds no reference
        // rather than an earlier one.
        productMessages.setProductReference(null);
        
        AssignedProductRef apRefs = new AssignedProductRef();
        apRefs.setAssignedProductID(CihAssignedProductFilter.apid2AssignedProductID(productApID));
        // With no order action, only the assigned product ID is set, and the order action and
        // subscription IDs stay unset.
        if (oa != null){
            String orderActionID = oa.getOrderUnitIdVal();
            apRefs.setOrderActionID(CihOrderActionFilter.strOaID2OrderActionID(orderActionID));
            
            // The order action's customer ID becomes the OMS master ID of the subscription ID.
            String custId = oa.getCustomerIdVal();
            SubscriptionID subscriptionID = new SubscriptionID();
            EntityIDBaseAssist.setOMSMasterId(subscriptionID,custId);
            apRefs.setSubscriptionID(subscriptionID);
        }
        productMessages.setProductReference(apRefs);

    }//mapRuleMessages2ProductMessages
    
   
}//CihCommonMapper
