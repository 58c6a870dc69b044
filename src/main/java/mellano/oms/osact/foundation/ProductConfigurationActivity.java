/*
 * Contract for the product configuration step of a workflow, as an Activity that is also
 * Synchronizable. It gives lookups by negotiated offer-product key for the main node, the
 * negotiated product and the rule tree root. It also offers relation-role access, form-name and
 * state flags, the products the activity handles, and the order action and customer it works on.
 */
package mellano.oms.osact.foundation;

import mellano.ofc.process.Activity;
import mellano.ofc.process.Synchronizable;
import mellano.oms.apcore.rule_services.om.NegotiatedOfferProductKey;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.apcore.rule_services.rules.RuleAuxMethodsInterface;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.infra.ErrorCode;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.OrderAction;

import java.util.List;

/**
 * Activity:  Product Configuration
 *
 * @see Activity
 */
public interface ProductConfigurationActivity 
extends Activity, Synchronizable
{

	public NPCMainNode getMainNodeByKey(NegotiatedOfferProductKey key);
	public NegotiatedProduct getNegotiatedProductByKey( NegotiatedOfferProductKey key);
	public RuleTreeNode getProductRoot(NegotiatedOfferProductKey offerProdKey);

	public String getGUIFormNamesVal();

	public List getRelationRolesVal();

	/**
	 * Reports the outcome as an ErrorCode rather than by throwing.
	 */
	public ErrorCode setRelationRolesVal(List relationRoles);


	public boolean isSkipMandatoryResourceCheck();

	public boolean isApplyPressed();
	/**
	 * Typed list, unlike the raw List used for relation roles.
	 */
	public List<RuleAuxMethodsInterface> getActivityProducts();
	
	public void fixContext();

	public OmOrderAction getorderActionRef();
	public Customer getDynCustomer();
	public OrderAction getDynOrderAction();


}
