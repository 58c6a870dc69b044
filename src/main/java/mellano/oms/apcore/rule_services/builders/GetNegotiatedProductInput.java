package mellano.oms.apcore.rule_services.builders;

import mellano.oms.apcore.ApItem;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.GetNegotiatedProductRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class GetNegotiatedProductInput.
 */
public class GetNegotiatedProductInput {
	/** The request. */
	GetNegotiatedProductRequest request;

	/** The context. */
	Context context;

	/** The add on offer. */
	boolean addOnOffer;

	/** The flags. */
	List flags;
	
	/** The main item. */
	ApItem mainItem;

	/** The action. */
	String action;

	/**
	 * Instantiates a new get negotiated product input.
	 *
	 * @param iRequest
	 *            the i request
	 * @param iContext
	 *            the i context
	 * @param iAddOnOffer
	 *            the i add on offer
	 * @param iFlags
	 *            the i flags
	 * @param iMainItem
	 *            the i main item
	 * @param iAction
	 *            the i action
	 */
	public GetNegotiatedProductInput(GetNegotiatedProductRequest iRequest, Context iContext, boolean iAddOnOffer,
			 List iFlags, ApItem iMainItem, String iAction) {
		// Fields are package-private, so classes in this package can read them without the
		// getters.
		this.request = iRequest;
		this.context = iContext;
		this.addOnOffer = iAddOnOffer;
		this.mainItem = iMainItem;
		// iFlags is stored as given and may be null. Unlike setFlags, the constructor does not
		// replace null with an empty list.
		this.flags = iFlags;
		this.action = iAction;
	}

	/**
	 * Gets the action.
	 *
	 * @return the action
	 */
	public String getAction() {
		return this.action;
	}

	/**
	 * Sets the action.
	 *
	 * @param action
	 *            the new action
	 */
	public void setAction(String action) {
		this.action = action;
	}

	/**
	 * Checks if is adds the on offer.
	 *
	 * @return true, if is adds the on offer
	 */
	public boolean isAddOnOffer() {
		return this.addOnOffer;
	}

	/**
	 * Sets the adds the on offer.
	 *
	 * @param addOnOffer
	 *            the new adds the on offer
	 */
	public void setAddOnOffer(boolean addOnOffer) {
		this.addOnOffer = addOnOffer;
	}

	/**
	 * Gets the context.
	 *
	 * @return the context
	 */
	public Context getContext() {
		return this.context;
	}

	/**
	 * Sets the context.
	 *
	 * @param context
	 *            the new context
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Gets the flags, creating an empty list when none is set.
	 *
	 * @return the flags
	 */
	public List getFlags() {
		// A null list is replaced with a new empty list and stored, so every later call returns
		// that same list and items added by callers are kept.
		if (this.flags == null) {
			this.flags = new ArrayList();
		}
		return this.flags;
	}

	/**
	 * Sets the flags.
	 *
	 * @param flags
	 *            the new flags
	 */
	public void setFlags(List flags) {
		// Null is replaced with an empty list, so after this call flags is never null.
		if (flags == null) {
			flags = new ArrayList();
		}
		this.flags = flags;
	}

	/**
	 * Gets the main item.
	 *
	 * @return the main item
	 */
	public ApItem getMainItem() {
		return this.mainItem;
	}

	/**
	 * Sets the main item.
	 *
	 * @param mainItem
	 *            the new main item
	 */
	public void setMainItem(ApItem mainItem) {
		this.mainItem = mainItem;
	}

	/**
	 * Gets the request.
	 *
	 * @return the request
	 */
	public GetNegotiatedProductRequest getRequest() {
		return this.request;
	}

	/**
	 * Sets the request.
	 *
	 * @param request
	 *            the new request
	 */
	public void setRequest(GetNegotiatedProductRequest request) {
		this.request = request;
	}
}
