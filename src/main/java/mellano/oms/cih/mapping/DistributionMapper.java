/*
 * Converts per-order-action charge distributions into outbound OrderActionDistribution records,
 * and later writes the payer channels carried by returned records back into the same charge
 * objects. On the outbound path, createOrderActionDistributionArray calls
 * createOrderActionDistribution for each map value. That method builds event groups, one-time
 * charges and price plans, and each of these gets its payer through
 * createImplementedDistributionChannel. On the inbound path, validateAndUpdateDistribution gates
 * updateDistribution, which matches each record to its map entry by order action id and hands it
 * to updateOADistribution and updateBCD. The only shared state is the lazily created singleton;
 * locale and language come from the current IlSession.
 */
package mellano.oms.cih.mapping;

import mellano.epi.mapping.DataMapper;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.infra.domains.PayerPaymentCategoryTP;
import mellano.oms.infra.domains.PaymentCategoryTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.services.BillingChargeDistribution;
import mellano.oms.osact.services.DistributionFields;
import mellano.oms.osact.services.OrderActionChargesDistribution;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.PcEventGroup;
import mellano.oms.pc.PcPricePlan;
import mellano.oms.pc.PcProductDefinition;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.rvt.Currency;
import com.mellano.cih.common.datatypes.rvt.PaymentCategory;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductID;
import com.mellano.cih.services.customeraccount.lib.DistributionChannelId;
import com.mellano.cih.services.customeraccount.lib.PostPaidChannelID;
import com.mellano.cih.services.customeraccount.lib.PrepaidAccountID;
import com.mellano.cih.services.oms.rvt.catalog.description.OrderingCatalogEventGroupDescriptionRVT;
import com.mellano.cih.services.oms.rvt.catalog.description.OrderingCatalogPricingReferenceDescriptionRVT;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogEventGroupNameRVT;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogPricingReferenceNameRVT;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogProductNameRVT;
import com.mellano.cih.services.oms.rvt.domain.ProductLevelRVT;
import com.mellano.cih.services.orderaction.lib.OrderActionHeader;
import com.mellano.cih.services.orderaction.lib.OrderActionID;
import com.mellano.cih.services.orderingactivities.lib.ImplementedDistributionChannel;
import com.mellano.cih.services.orderingactivities.lib.ImplementedEventGroup;
import com.mellano.cih.services.orderingactivities.lib.ImplementedPricingReference;
import com.mellano.cih.services.orderingactivities.lib.NonPricePlanOneTimeCharges;
import com.mellano.cih.services.orderingactivities.lib.OrderActionDistribution;
import com.mellano.cih.services.orderingactivities.lib.TotalPrices;
import com.mellano.cih.services.orderingproductcatalog.lib.OPCEntityIDBaseAssist;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogEventGroup;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogEventGroupDetails;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogEventGroupID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogPricing;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogPricingDetails;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogPricingID;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Holds no per-call state apart from the static singleton, so one instance serves every caller and
 * each method works only on its arguments and the session.
 */
public class DistributionMapper {

	/**
	 * Created on first use by getInstance and never reset afterwards.
	 */
	private static DistributionMapper instance;

	/**
	 * Synchronized so that concurrent first calls create only one instance. Factory.CreateAnon
	 * must return an object assignable to DistributionMapper, or the cast throws
	 * ClassCastException.
	 */
	public static synchronized DistributionMapper getInstance() {
		if (instance == null) {
			instance = (DistributionMapper)
					Factory.CreateAnon(DistributionMapper.class);
		}
		return instance;
	}

	public OrderActionDistribution[] createOrderActionDistributionArray(HashMap charges4Distribution) {
		// The array has exactly one slot per map value and is filled in HashMap iteration order,
		// not insertion order. The keys are not read here, and an empty map gives an empty array.
		OrderActionDistribution[] oaDistArr = new OrderActionDistribution[charges4Distribution.size()];
		int i = 0;
		for (Iterator it = charges4Distribution.values().iterator(); it.hasNext();) {

			// The raw map must hold only OrderActionChargesDistribution values; any other value
			// type throws ClassCastException at this cast.
			OrderActionChargesDistribution oacd = (OrderActionChargesDistribution)it.next();
			oaDistArr[i] = createOrderActionDistribution( oacd );
			i++;
		}
		return oaDistArr;
	}


	/**
	 * Builds one record in a fixed order: event groups (default usage charge first, then the
	 * others), one-time charges, price plans (primary first, then recurring), then header, product
	 * data, prepaid account, arrays and currency. The order action, its main item, the product
	 * definition and the customer must all be non-null.
	 */
	protected OrderActionDistribution createOrderActionDistribution( OrderActionChargesDistribution oacd) {
		OrderActionDistribution oaDist = new OrderActionDistribution();
		OmOrderAction oa = oacd.getOrderAction();

		List<ImplementedEventGroup> egList = new ArrayList<ImplementedEventGroup>();  //returned to CIH
		List<ImplementedPricingReference> ppList = new ArrayList<ImplementedPricingReference>();

		// Reused for each price plan; only the list keeps the built entries.
		ImplementedPricingReference implPP = null;


		// Used only to decode the product level name below.
		Locale local = IlSession.getSession().getLocale();

		//add default UCs if exist
		if (oacd.getDefaultUCBillingChargeDistribution() != null ){
			// Goes in before the per-item usage charges, so when present it is always element 0 of
			// the event-group array.
			ImplementedEventGroup implEG= createImplementedEventGroup( oacd.getDefaultUCBillingChargeDistribution());
			egList.add(implEG);
		}

		//add UCs
		for (Iterator it = oacd.getUssageCharges().values().iterator(); it.hasNext();) {
			BillingChargeDistribution bcd = (BillingChargeDistribution)it.next();
			ImplementedEventGroup implEG = createImplementedEventGroup(bcd);
			egList.add(implEG);
		}//for each AP level UC

		//add one time charges
		createOneTimeDetails(oacd, oaDist);

		//add primary and recurring price plans

		if (oacd.getPrimaryPricePlanBillingChargeDistribution() != null ){
			// The primary plan, when present, is element 0 of the pricing array, followed by
			// recurring plans in map iteration order.
			implPP = createImplementedPricing(oacd.getPrimaryPricePlanBillingChargeDistribution());
			ppList.add(implPP);
		}

		for (Iterator it = oacd.getRecurringCharges().values().iterator(); it.hasNext();) {
			BillingChargeDistribution bcd = (BillingChargeDistribution)it.next();
			implPP = createImplementedPricing(bcd);
			ppList.add(implPP);
		}

		OrderActionHeader orderActionHeader = new OrderActionHeader();
		// The header must carry the order action id. updateDistribution later reads it back from
		// returned records to find the map entry, so its value has to match that entry's map key.
		DataMapper.map(IlSession.getSession(), oa, orderActionHeader);
		oaDist.setOrderActionHeader(orderActionHeader);

		//get ProductLevel from AP's Definitions
		ApItem mainItem = oa.getAPITEM_RELVal();
		PcProductDefinition productDefinition = mainItem.getProductDefinition();
		// Pairs the level code with its display text decoded for the session locale.
		ProductLevelRVT productLevelRVT = new ProductLevelRVT(productDefinition.getproductLevelVal().getCode(),
				productDefinition.getproductLevelVal().getDecode(local));
		oaDist.setProductLevel(productLevelRVT);

		//serviceID
		oaDist.setServiceID(mainItem.getServiceIdVal());

		//assigned product id and product name
		AssignedProductID assProdID = new AssignedProductID();
		// Identifies the assigned product by the main item's AP id.
		EntityIDBaseAssist.setOMSMasterId(assProdID, mainItem.getAPId());
		oaDist.setAssignedProductID(assProdID);
		OrderingCatalogProductNameRVT productNameRVT = new OrderingCatalogProductNameRVT(productDefinition.getCIdVal(),
				productDefinition.getNameForGUIVal());
		oaDist.setProductName(productNameRVT);

		// get prepaid account id
		DistributionFields productPrepaid = oacd.getProductPrepaidDistributionFields();
		// The prepaid account is set only when the product-level prepaid fields exist and name a
		// payer. Otherwise the record carries no order-action prepaid account.
		if (productPrepaid != null && productPrepaid.getchargeToID() != null) {
			PrepaidAccountID prepaidAccountID = new PrepaidAccountID();
			EntityIDBaseAssist.setBillingMasterId(prepaidAccountID, productPrepaid.getchargeToID());
			oaDist.setOrderActionPrepaidAccountID(prepaidAccountID);
		}


		ImplementedPricingReference[] ppArr = (ImplementedPricingReference[])ppList.toArray(new ImplementedPricingReference[ppList.size()]);
		ImplementedEventGroup[] egArr = (ImplementedEventGroup[])egList.toArray(new ImplementedEventGroup[egList.size()]);
		oaDist.setPricingDistribution(ppArr);
		oaDist.setEventGroupDistribution(egArr);

		// set currency
		MlCustomer mlCustomer = oacd.getCustomer();
		String currencyCode = mlCustomer.getCurrencyVal();
		// The currency code is taken from the customer as is, with no conversion.
		oaDist.setCurrency(new Currency(currencyCode));


		return oaDist;
	}



	/**
	 * The charge's item must be an ApPricePlan, or the cast throws. Totals are copied from the
	 * charge distribution unchanged, and nothing is computed here.
	 */
	protected ImplementedPricingReference createImplementedPricing(
			BillingChargeDistribution bcd) {

		ImplementedPricingReference implPP = new ImplementedPricingReference();

		ApPricePlan pp = (ApPricePlan)bcd.getItem();
		PcPricePlan pcPP = pp.getPcPricePlans();

		OrderingCatalogPricing catPP = createCatalogPricing( pcPP);
		implPP.setCatalogPricing(catPP);

		// TOTALS
		TotalPrices totalPrices = new TotalPrices();
		// Plain, tax, discount and prorated totals are passed through separately for one-time (OC)
		// and recurring (RC) parts, so a consumer can pick whichever it needs.
		totalPrices.setTotalOC(bcd.getTotalOC());
		totalPrices.setTotalRC(bcd.getTotalRC());

		totalPrices.setTaxTotalOC(bcd.getTaxTotalOC());
		totalPrices.setTaxTotalRC(bcd.getTaxTotalRC());

		totalPrices.setDiscountTotalOC(bcd.getDiscountTotalOC());
		totalPrices.setDiscountTotalRC(bcd.getDiscountTotalRC());
		totalPrices.setProratedDiscountTotalRC(bcd.getProratedDiscountTotalRC());
		totalPrices.setProratedTaxTotalRC(bcd.getProratedTaxTotalRC());
		totalPrices.setProratedTotalRC(bcd.getProratedTotalRC());
		implPP.setTotalPrices(totalPrices);
		implPP.setTotalPrices(totalPrices);

		//get distribution channel id and payer payment category
		ImplementedDistributionChannel implementedDistributionChannel = createImplementedDistributionChannel( bcd);
		implPP.setDistributionChannel(implementedDistributionChannel);

		// A charge flagged as disabled for the GUI is sent as not enabled for distribution, and
		// any other charge as enabled.
		implPP.setEnabledForDistribution(!bcd.isDisabledForGUI());

		return implPP;
	}

	protected ImplementedEventGroup createImplementedEventGroup( BillingChargeDistribution bcd) {

		ImplementedEventGroup implEG = new ImplementedEventGroup();

		// The catalog item must be a PcEventGroup. Event groups carry no totals, only catalog
		// identity, payer channel and enabled flag.
		PcEventGroup pcEG = (PcEventGroup)bcd.getItem().getCatalogItem();
		OrderingCatalogEventGroup catEG = createCatalogEventGroup( pcEG);
		implEG.setCatalogEventGroup(catEG);

		//get distribution channel id and payer payment category
		ImplementedDistributionChannel implementedDistributionChannel = createImplementedDistributionChannel( bcd);
		implEG.setDistributionChannel(implementedDistributionChannel);

		implEG.setEnabledForDistribution(!bcd.isDisabledForGUI());



		return implEG;
	}

	protected void createOneTimeDetails(OrderActionChargesDistribution oacd,
			OrderActionDistribution oaDist) {
		// All one-time charges are handled as one aggregate distribution. When it is null, no
		// one-time distribution is set on the record at all.
		BillingChargeDistribution bcd = oacd.getAllOCs();
		if (bcd != null ) {
			NonPricePlanOneTimeCharges ocDistribution = new NonPricePlanOneTimeCharges();

			//distribution channel
			ImplementedDistributionChannel implementedDistributionChannel = createImplementedDistributionChannel( bcd);
			ocDistribution.setDistributionChannel(implementedDistributionChannel);

			//totals
			ocDistribution.setTotalCharges(bcd.getTotalOC());
			ocDistribution.setTaxTotalCharges(bcd.getTaxTotalOC());

			oaDist.setOneTimeChargeDistribution(ocDistribution);
		}
	}


	public OrderingCatalogPricing createCatalogPricing(PcPricePlan pcPricePlan) {

		OrderingCatalogPricing cihCatPP = new OrderingCatalogPricing();
		OrderingCatalogPricingID catPPID = new OrderingCatalogPricingID();

		// The catalog id is the plan's catalog id plus its version as text, for example version 3
		// gives "3".
		OPCEntityIDBaseAssist.setOPCMasterID( catPPID,
				pcPricePlan.getCIdVal(),
				String.valueOf(pcPricePlan.getVersionIdVal()));

		OrderingCatalogPricingDetails catPPDetails = new OrderingCatalogPricingDetails();

		LanguageTP.Language lang = IlSession.getCorrectLanguage();

		// Name and description both use the catalog id as their code. The description is fetched
		// with a null purpose, which the inline note marks as the default, in the session's
		// language.
		catPPDetails.setName(new OrderingCatalogPricingReferenceNameRVT( pcPricePlan.getCIdVal(), pcPricePlan.getNameForGUIVal()));
		catPPDetails.setDescription(new OrderingCatalogPricingReferenceDescriptionRVT( pcPricePlan.getCIdVal(),
				pcPricePlan.getDescTextByPurposeAndLang(/* default */null, lang)));

		cihCatPP.setCatalogPricingID(catPPID);
		cihCatPP.setCatalogPricingDetails(catPPDetails);
		return cihCatPP;
	}

	public OrderingCatalogEventGroup createCatalogEventGroup(PcEventGroup pcEventGroup) {
		OrderingCatalogEventGroup cihCatEG = new OrderingCatalogEventGroup();
		OrderingCatalogEventGroupID catEGID = new OrderingCatalogEventGroupID();

		// Built the same way as in createCatalogPricing: catalog id plus version text, with name
		// and description in the session language.
		OPCEntityIDBaseAssist.setOPCMasterID( catEGID,
				pcEventGroup.getCIdVal(),
				String.valueOf(pcEventGroup.getVersionIdVal()));

		LanguageTP.Language lang = IlSession.getCorrectLanguage();

		OrderingCatalogEventGroupDetails catEGDetails = new OrderingCatalogEventGroupDetails();

		catEGDetails.setName(new OrderingCatalogEventGroupNameRVT( pcEventGroup.getCIdVal(), pcEventGroup.getNameForGUIVal()));
		catEGDetails.setDescription(new OrderingCatalogEventGroupDescriptionRVT( pcEventGroup.getCIdVal(),
				pcEventGroup.getDescTextByPurposeAndLang(null, lang)));

		cihCatEG.setCatalogEventGroupID(catEGID);
		cihCatEG.setCatalogEventGroupDetails(catEGDetails);
		return cihCatEG;
	}


	protected ImplementedDistributionChannel createImplementedDistributionChannel( BillingChargeDistribution bcd){
		ImplementedDistributionChannel pcn = new ImplementedDistributionChannel();
		PaymentCategory paymentCategory = null;
		// A channel id is built only when the charge already has a payer id. A payer type that is
		// neither POSTPAID nor PREPAID still gets an empty DistributionChannelId, together with
		// the alias.
		if ( bcd.getChargeToID() != null) {
			DistributionChannelId distributionChannelId = new DistributionChannelId();
			if (bcd.getChargeToType() == PayerPaymentCategoryTP.POSTPAID) {
				PostPaidChannelID postPaidChannelID = new PostPaidChannelID();
				EntityIDBaseAssist.setBillingMasterId(postPaidChannelID, bcd.getChargeToID());
				distributionChannelId.setPostpaidChannel(postPaidChannelID);
			} else if (bcd.getChargeToType() == PayerPaymentCategoryTP.PREPAID) {
				PrepaidAccountID prepaidAccountID = new PrepaidAccountID();
				EntityIDBaseAssist.setBillingMasterId(prepaidAccountID, bcd.getChargeToID());
				distributionChannelId.setPrepaidAccount(prepaidAccountID);
			}

			pcn.setDistributionChannelID(distributionChannelId);
			pcn.setBillingArrangmentAlias(bcd.getChargeToName());
		}
		// Precedence for the payment category is payer type first, then the charge's own category,
		// then POSTPAID. For example, a charge with no payer type and category BOTH is sent as the
		// POSTPAID code, while one with category PREPAID keeps the PREPAID code.
		if (bcd.getChargeToType() != null) {
			paymentCategory = new PaymentCategory(bcd.getChargeToType().getCode());
		} else if (bcd.getPaymentCategory() != PaymentCategoryTP.BOTH) {
			paymentCategory = new PaymentCategory(bcd.getPaymentCategory().getCode());
		} else {
			paymentCategory = new PaymentCategory(PayerPaymentCategoryTP.POSTPAID.getCode());
		}
		pcn.setPaymentCategory(paymentCategory);
		return pcn;
	}

	/**
	 * @param charges4Distribution - key is order action id, value is the OrderActionChargesDistribution of that order action
	 * @param oaDistributionArr - array of order action distributions received from CIH
	 * @return true if distribution received is valid
	 */
	public boolean validateAndUpdateDistribution(HashMap charges4Distribution,
			OrderActionDistribution[] oaDistributionArr) {
		// Validation runs before any update, so a rejected distribution leaves the map's charge
		// objects untouched.
		boolean isValid = validateDistribution(charges4Distribution, oaDistributionArr);
		if (!isValid) {
			return false;
		}
		updateDistribution(charges4Distribution, oaDistributionArr);
		return true;
	}

	/**
	 * return true if distribution received is valid
	 */
	protected boolean validateDistribution(HashMap charges4Distribution,
			OrderActionDistribution[] oaDistributionArr) {
		// Returns true for every input as shown, so validateAndUpdateDistribution always goes on
		// to update unless a subclass overrides this method.
		return true;
	}

	/**
	 * update charges 4 distribution hashmap with distribution channel ids/names
	 */
	protected void updateDistribution(HashMap charges4Distribution,
			OrderActionDistribution[] oaDistributionArr) {
		OrderActionDistribution oaDist;
		// Every returned record needs an order action id whose OMS master id is a key in the map.
		// A missing key gives null here, and updateOADistribution then throws
		// NullPointerException.
		for (int i = 0; i < oaDistributionArr.length; i++) {
			oaDist= oaDistributionArr[i] ;
			OrderActionID orderActionIDObj = oaDist.getOrderActionHeader().getOrderActionID();
			String oaID = EntityIDBaseAssist.getOMSMasterId(orderActionIDObj);
			OrderActionChargesDistribution oacd = (OrderActionChargesDistribution)charges4Distribution.get(oaID);

			updateOADistribution(oacd, oaDist);
		}


	}

	/**
	 * Writes returned channels back in three passes (one-time charges, price plans, event groups),
	 * each resolving the charge distribution that the record entry was built from.
	 */
	protected void updateOADistribution(OrderActionChargesDistribution oacd,
			OrderActionDistribution oaDist) {
		BillingChargeDistribution bcd = null;


		//one time charges
		bcd = oacd.getAllOCs();
		if (bcd != null ) {
			// The record must carry a one-time distribution whenever this charge set has one-time
			// charges. A record built by createOneTimeDetails from the same charge set meets this.
			ImplementedDistributionChannel ocPCN = oaDist.getOneTimeChargeDistribution().getDistributionChannel();
			updateBCD( bcd, ocPCN);
		}

		ImplementedPricingReference [] ppArr = oaDist.getPricingDistribution();
		if (ppArr != null && ppArr.length != 0 ) {

			for (int i = 0; i < ppArr.length; i++) {
				//get OAD channel for given PP catId
				ImplementedPricingReference implPP= ppArr [i] ;
				// The plan's catalog id is the lookup key into the recurring charges. Any id not
				// found there is treated as the primary plan.
				String cid = EntityIDBaseAssist.getOMSMasterId(implPP.getCatalogPricing().getCatalogPricingID());
				//fall back to the primary price plan if not a recurring one
				bcd = oacd.getRecurringCharges().get(cid);
				if (bcd == null) {
				bcd = oacd.getPrimaryPricePlanBillingChargeDistribution();
				}
				updateBCD( bcd, implPP.getDistributionChannel());

			}
		}



		ImplementedEventGroup [] egArr = oaDist.getEventGroupDistribution();
		// With no event groups there is nothing left to update, because this is the last pass.
		if (egArr == null || egArr.length == 0 )
			return;

		for (int i = 0; i < egArr.length; i++) {
			//get OAD channel for given EG catId
			ImplementedEventGroup implEG= egArr [i] ;
			String cid = EntityIDBaseAssist.getOMSMasterId(implEG.getCatalogEventGroup().getCatalogEventGroupID());

			// An unmatched event group is one built from the default usage charge, so its channel
			// goes to that distribution.
			bcd = oacd.getUssageCharges().get(cid);
			if (bcd == null) {
				bcd = oacd.getDefaultUCBillingChargeDistribution();
				BillingChargeDistribution fict4PrimaryPayerBCD = oacd.getFictitiousForPrimaryPayer();
				// The fictitious primary-payer distribution also takes the default group's
				// channel, but only when it has no payer yet or the distribution did not come from
				// billing.
				if ((fict4PrimaryPayerBCD != null) &&
						(fict4PrimaryPayerBCD.getChargeToID() == null ||
								((oacd.isDistrFromBilling() == false)))) {
					//update fictitious with primary payer
					updateBCD( fict4PrimaryPayerBCD, implEG.getDistributionChannel());
				}
			}
			updateBCD( bcd, implEG.getDistributionChannel());
		}



	}

	/**
	 * @param bcd
	 * @param implPCN
	 */
	protected void updateBCD(	BillingChargeDistribution bcd, ImplementedDistributionChannel implPCN) {
		// A null channel, a payment category code not found in PayerPaymentCategoryTP, or a
		// missing channel id leaves the charge unchanged. So does any category other than POSTPAID
		// or PREPAID.
		if (implPCN != null) {


			// The returned channel must carry a payment category;
			// createImplementedDistributionChannel always sets one.
			String chargeToTypeStr = implPCN.getPaymentCategory().getValueAsString();
			PayerPaymentCategoryTP.PayerPaymentCategory payerPaymentCategory = (PayerPaymentCategoryTP.PayerPaymentCategory)PayerPaymentCategoryTP.def.findByCode(chargeToTypeStr);
			DistributionChannelId distributionChannelId = implPCN.getDistributionChannelID();
			if (payerPaymentCategory != null && distributionChannelId != null) {
				if ( payerPaymentCategory == PayerPaymentCategoryTP.POSTPAID) {
					String chargeToID = EntityIDBaseAssist.getBillingMasterId(distributionChannelId.getPostpaidChannel());
					bcd.setChargeToID(chargeToID);
					// Postpaid keeps the billing arrangement alias as the payer name, while the
					// prepaid branch below clears the name because a prepaid account carries no
					// alias here.
					bcd.setChargeToName(implPCN.getBillingArrangmentAlias());
					bcd.setChargeToType(PayerPaymentCategoryTP.POSTPAID);
				} else if ( payerPaymentCategory == PayerPaymentCategoryTP.PREPAID) {
					String chargeToID = EntityIDBaseAssist.getBillingMasterId(distributionChannelId.getPrepaidAccount());
					bcd.setChargeToID(chargeToID);
					bcd.setChargeToName(null);
					bcd.setChargeToType(PayerPaymentCategoryTP.PREPAID);
				}
			}
		}
	}

}
