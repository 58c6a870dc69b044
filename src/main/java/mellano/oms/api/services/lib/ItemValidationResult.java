/*
 * Carries the outcome of validating one item: the item, its offer, the order actions and the
 * validation problems found. It can also hold the bundle hierarchy, the products in that bundle
 * and the user actions available. Instances come from the static `create` overloads, which obtain
 * an object from `Factory` and fill it through the matching `init`. Available user actions are
 * never set by `create` or `init` and must be set through their setter. Every setter keeps the
 * caller's reference rather than a copy.
 */
package mellano.oms.api.services.lib;

import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.BundleHierarchy;
import mellano.oms.infra.Factory;
import mellano.oms.infra.domains.UserActionTP;
import mellano.oms.oem.OmOrderAction;

import java.util.List;

/**
 * The result of validating an item.
 */
public class ItemValidationResult {
	private ApItem item = null;
	private ApOffer offer = null;
	private List <OmOrderAction> orderActions = null;
	/**
	 * The wildcard lets a list of any `ValidationProblemInfoBase` subtype be stored, but callers
	 * cannot add elements through the getter's type.
	 */
	private List <? extends ValidationProblemInfoBase> validationProblems = null;
	private BundleHierarchy bundle = null;
	private List <UserActionTP.UserAction> availableUserActions;
	private List<ApItem> productsInBundle;
	
	/**
	 * @return the bundle
	 */
	public BundleHierarchy getBundle() {
		return bundle;
	}
	/**
	 * @param bundle the bundle to set
	 */
	public void setBundle(BundleHierarchy bundle){ 
		this.bundle = bundle;
	}
	/**
	 * @return the item
	 */
	public ApItem getItem() {
		return item;
	}
	/**
	 * @param item the item to set
	 */
	public void setItem(ApItem item) {
		this.item = item;
	}
	/**
	 * @return the offer
	 */
	public ApOffer getOffer() {
		return offer;
	}
	/**
	 * @param offer the offer to set
	 */
	public void setOffer(ApOffer offer) {
		this.offer = offer;
	}
	/**
	 * @return the orderActions
	 */
	public List<OmOrderAction> getOrderActions() {
		return orderActions;
	}
	/**
	 * @param orderActions the orderActions to set
	 */
	public void setOrderActions(List<OmOrderAction> orderActions) {
		this.orderActions = orderActions;
	}
	/**
	 * @return the validationProblems
	 */
	public List<? extends ValidationProblemInfoBase> getValidationProblems() {
		return validationProblems;
	}
	/**
	 * @param validationProblems the validationProblems to set
	 */
	public void setValidationProblems(List<? extends ValidationProblemInfoBase>  validationProblems) {
		this.validationProblems = validationProblems;
	}
	
	public List<UserActionTP.UserAction> getAvailableUserActions() {
		return availableUserActions;
	}

	public void setAvailableUserActions(
			List<UserActionTP.UserAction> availableUserActions) {
		this.availableUserActions = availableUserActions;
	}

	/**
	 * @return the productsInBundle
	 */
	public List<ApItem> getProductsInBundle() {
		return productsInBundle;
	}

	/**
	 * @param productsInBundle the productsInBundle to set
	 */
	public void setProductsInBundle(List<ApItem> productsInBundle) {
		this.productsInBundle = productsInBundle;
	}

	/**
	 * Goes through the six-argument `init`, so bundle and `productsInBundle` are set along with
	 * item, offer, order actions and validation problems.
	 */
	public static ItemValidationResult create(ApItem item, ApOffer offer,List<OmOrderAction> orderActions, List<ValidationProblemInfoBase> validationProblems, BundleHierarchy bundle, List<ApItem> productsInBundle){
		ItemValidationResult ins = (ItemValidationResult)Factory.create(ItemValidationResult.class);
		ins.init(item, offer, orderActions, validationProblems, bundle, productsInBundle);
		return ins;
	}
	
	/**
	 * Goes through the four-argument `init`, which does not set bundle or `productsInBundle`.
	 */
	public static ItemValidationResult create(ApItem item, ApOffer offer,List<OmOrderAction> orderActions, List<ValidationProblemInfoBase> validationProblems){
		ItemValidationResult ins = (ItemValidationResult)Factory.create(ItemValidationResult.class);
		ins.init(item, offer, orderActions, validationProblems);
		return ins;
	}
	
	public void init(ApItem item, ApOffer offer, List<OmOrderAction> orderActions,
			List<? extends ValidationProblemInfoBase> validationProblems, BundleHierarchy bundle, List<ApItem> productsInBundle)
	{
		// Runs the four-argument `init` first and then sets the two bundle fields. On a reused
		// object, either `init` overwrites only the fields it covers and keeps the rest.
		init(item, offer, orderActions, validationProblems);
		setBundle(bundle);
		setProductsInBundle(productsInBundle);
	}
		
	public void init(ApItem item, ApOffer offer, List<OmOrderAction> orderActions,
			List<? extends ValidationProblemInfoBase>  validationProblems) {
		setItem(item);
		setOffer(offer);
		setOrderActions(orderActions);
		setValidationProblems(validationProblems);		
	}
	
	/**
	 * Builds a problem object of the requested subtype through `Factory` and returns it typed as
	 * the base class. The caller chooses the concrete class.
	 */
	public static ValidationProblemInfoBase createValidationProblemObj(Class<? extends ValidationProblemInfoBase> problemClass){
		return (ValidationProblemInfoBase)Factory.create(problemClass);
	}
	
}
