/*
 * Converts order-management interface objects (subscribers, price plans, payers, attributes,
 * addresses, customers) into billing-side input structures, and converts billing distribution
 * details back into price plans and payer infos. Most public filters fetch a named DataMap from
 * ABPServices and apply it with Utils.mapExternalDataMap in direction bizToIntermediateCN. The
 * price-plan filters sort plans with ABPHooks.sortPricePlans and walk them in that order, filling
 * local lists of offers, resources, parameters and charge distributions that become arrays on the
 * output only when non-empty. Within one call, a set of shared-level attribute names keeps a name
 * from being sent twice, and a map from plan code to pay channel IDs keeps a code/channel pair
 * from producing a second charge distribution.
 */
package mellano.oms.billingconnector;

import mellano.core.mapping.ValueMapFilter;
import mellano.crossabp.datatypes.AgreementServicesUpdateAgreementOnUnitInputInfo;
import mellano.crossabp.datatypes.CABPAgreementOnUnitInfo;
import mellano.crossabp.datatypes.CABPChargeDistributionDetailsInfo;
import mellano.crossabp.datatypes.CABPDistributionInfo;
import mellano.crossabp.datatypes.CABPEventDistributionDetailsInfo;
import mellano.crossabp.datatypes.CABPPayChannelDetailsInfo;
import mellano.crossabp.datatypes.HLFServicesCancelSubscriberInputInfo;
import mellano.crossabp.datatypes.HLFServicesCreateSubscriberInputInfo;
import mellano.crossabp.datatypes.HLFServicesMoveSubscriberInputInfo;
import mellano.crossabp.datatypes.HLFServicesRenewSubscriberInputInfo;
import mellano.crossabp.datatypes.HLFServicesRestoreSubscriberInputInfo;
import mellano.crossabp.datatypes.HLFServicesSuspendSubscriberInputInfo;
import mellano.crossabp.datatypes.HLFServicesUpdateAgreementOnUnitInputInfo;
import mellano.crossabp.datatypes.HLFServicesUpdateSubscriberInputInfo;
import mellano.crossabp.datatypes.SubscriberServicesCancelSubscriberInputInfo;
import mellano.crossabp.datatypes.SubscriberServicesChangeLogicalResourceInputInfo;
import mellano.crossabp.datatypes.SubscriberServicesChangeSubscriberDistributionInputInfo;
import mellano.crossabp.datatypes.SubscriberServicesChangeSubscriberOffersWithRelatedOffersInputInfo;
import mellano.crossabp.datatypes.SubscriberServicesCreateNewActivateSubscriberInputInfo;
import mellano.crossabp.datatypes.SubscriberServicesMoveSubscriberInputInfo;
import mellano.crossabp.datatypes.SubscriberServicesRenewCancelledSubscriberInputInfo;
import mellano.crossabp.datatypes.SubscriberServicesReplacePhysicalResourceInputInfo;
import mellano.crossabp.datatypes.SubscriberServicesRestoreSubscriberInputInfo;
import mellano.crossabp.datatypes.SubscriberServicesUpdateParameterInSubscriberServicesInputInfo;
import mellano.csm3g.datatypes.ActivityInfo;
import mellano.csm3g.datatypes.AddressInfo;
import mellano.csm3g.datatypes.AgreementTypeInfo;
import mellano.csm3g.datatypes.ChangeSubscriberNameAddressInputInfo;
import mellano.csm3g.datatypes.ChargeDistributionDetailsInfo;
import mellano.csm3g.datatypes.CustomerIdInfo;
import mellano.csm3g.datatypes.EventDistributionDetailsInfo;
import mellano.csm3g.datatypes.LogicalResourceInfo;
import mellano.csm3g.datatypes.MigrateSubscriberInputInfo;
import mellano.csm3g.datatypes.NameInfo;
import mellano.csm3g.datatypes.ParameterInfo;
import mellano.csm3g.datatypes.PayChannelIdInfo;
import mellano.csm3g.datatypes.PhysicalResourceInfo;
import mellano.csm3g.datatypes.SrvAgrInfo;
import mellano.csm3g.datatypes.SubscriberIdInfo;
import mellano.csm3g.datatypes.UnitIdInfo;
import mellano.epi.datamanager.DataMap;
import mellano.epi.datamanager.DataMapException;
import mellano.epi.datamanager.Direction;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.BillingParameterLevelTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.infra.domains.PayingPurposeTP;
import mellano.oms.infra.domains.PlanTypeTP;
import mellano.oms.omsinterface.Address;
import mellano.oms.omsinterface.AddressLine;
import mellano.oms.omsinterface.Attribute;
import mellano.oms.omsinterface.BillingInfo;
import mellano.oms.omsinterface.BillingSnapshot;
import mellano.oms.omsinterface.CeaseSubscriber;
import mellano.oms.omsinterface.CeaseSubscriberRequest;
import mellano.oms.omsinterface.ChangeSubscriptionGroup;
import mellano.oms.omsinterface.ChangeSubscriptionGroupRequest;
import mellano.oms.omsinterface.Contact;
import mellano.oms.omsinterface.CreateSubscriber;
import mellano.oms.omsinterface.CreateSubscriberRequest;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.EventGroup;
import mellano.oms.omsinterface.NotifySubscriberGroup;
import mellano.oms.omsinterface.NotifySubscriberGroupRequest;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.Payer;
import mellano.oms.omsinterface.PayerInfo;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.omsinterface.ReceiveSubscriberOwnership;
import mellano.oms.omsinterface.ReceiveSubscriberOwnershipRequest;
import mellano.oms.omsinterface.ReestablishSubscriber;
import mellano.oms.omsinterface.ReestablishSubscriberRequest;
import mellano.oms.omsinterface.ResumeSubscriber;
import mellano.oms.omsinterface.ResumeSubscriberRequest;
import mellano.oms.omsinterface.RootCustomer;
import mellano.oms.omsinterface.Subscriber;
import mellano.oms.omsinterface.SuspendSubscriber;
import mellano.oms.omsinterface.SuspendSubscriberRequest;
import mellano.oms.omsinterface.UpdateSubscriber;
import mellano.oms.omsinterface.UpdateSubscriberRequest;
import mellano.oms.osmediation.InterfaceFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * All filters are static and pass their working state through method arguments and local
 * collections, so the class itself holds no fields.
 */
@SuppressWarnings({"Duplicates", "RedundantIfStatement", "ReuseOfLocalVariable", "MismatchedQueryAndUpdateOfCollection"})
public class CMfilters implements ValueMapFilter {
	
    // The constructor does nothing; no filter below depends on an instance.
    public CMfilters(){

    }

    // filter to map orderAction reason to activityReason
    public static void OrderAction_reasonToActivityInfo_activityReason(OrderAction oa, ActivityInfo ai)
    {
        // A reason on the order action is copied unchanged. Only a null reason falls back to the
        // configured default code, so an order without a reason still carries one to billing.
        if (oa.getreason() != null){
            ai.setActivityReason(oa.getreason());
        }
        else{ // default reason code
            ai.setActivityReason(ABPServices.getdefaultReasonCode());
        }
    }

    // filter to set the configured waive reason
    public static void DOMAINwaiversnToActivityInfo_waiveReason(OrderAction oa, ActivityInfo ai)
    {
        // The order action is not read; every call sets the same configured waive reason.
        ai.setWaiveReason(ABPServices.getCMWaiveReason());
    }

    // filter to set the waive indicator
    public static void DOMAINyesnoindToActivityInfo_waiveIndicator(OrderAction oa, ActivityInfo ai)
    {
        // The order action is not read; the indicator is always the byte value of the character Y.
        ai.setWaiveIndicator((byte) 'Y');
    }

    // When ABPServices.getsendCurrentDate() is false, this filter changes nothing. When it is
    // true, the current date becomes the logical date of the enclosed client info. Depending on a
    // hook, the same instant may also be written back into the order action's issue date.
    @SuppressWarnings("deprecation")
	public static void OrderActionToActivityInfo_enclosedClientInfo(OrderAction oa, ActivityInfo ai) {
        if (ABPServices.getsendCurrentDate()) {
            Date currentDate = DateTime.getDate();
            // The issue date is written with the same Date object, so issue date and logical date
            // cannot differ by the time between two clock reads. This mutates the incoming order
            // action as a side effect.
            if(ABPHooks.isToAlignIssueDateWithLogicalDate()){
                oa.setissueDateAsDate(currentDate);
            }
            ai.getEnclosedClientInfo().setLogicalDate(currentDate);
        }
    }

    @SuppressWarnings("deprecation")
	public static void DOMAINadrtpToAddressInfo_addressType(Address addr, AddressInfo ai) {

        // The Address argument is not read; the address type comes only from configuration.
        byte addressTypeByte =  ABPServices.getaddressType();
        ai.setAddressType(addressTypeByte);
    }

    // filter to map PricePlan Payer to ChargeDistributionDetailsInfo targetPayChannelId
    public static void PricePlan_PayerToChargeDistributionDetailsInfo_targetPayChannelId(TypedCollection ppPayer, ChargeDistributionDetailsInfo di)
    {
        // Only the first payer of the collection is used. Its external ID must be numeric: "1001"
        // becomes 1001, and a non-numeric value throws NumberFormatException. An empty collection
        // leaves the target pay channel as it was.
        if (!ppPayer.isEmpty())
        {
                Payer payer = (Payer) ppPayer.iterator().next();
                di.setTargetPayChannelId(Integer.parseInt(payer.getexternalID()));
        }
    }


    // filter to map PricePlan EffectiveDate to SrvAgrInfo EffectiveDate
    public static void PricePlan_EffectiveDateToSrvAgrInfo_EffectiveDate(PricePlan pp, SrvAgrInfo offer) throws DataMapException
    {
            // For a plan whose action is the AD code, the offer's effective date is left as it
            // was. For any other action, the plan's date string is converted by
            // ABPFilter.stringToDate.
            if (!pp.getaction().equals(ItemActionTP.AD.getCode())){
                offer.setEffectiveDate(ABPFilter.stringToDate(pp.geteffectiveDate()));
            }
    }

    // filter to map PricePlan Payer to ChargeDistributionDetailsInfo targetPayChannelId
    public static void PricePlan_PayerToChargeDistributionDetailsInfo_targetPayChannelId_checkingPreviousIdNotNull(TypedCollection ppPayer, ChargeDistributionDetailsInfo di)
    {

        // Same as the filter above, but the target is set only when the first payer has a previous
        // external ID, that is, when its pay channel moved. The value written is the new external
        // ID, not the previous one.
        if (!ppPayer.isEmpty())
        {
                Payer payer = (Payer) ppPayer.iterator().next();
                if(payer.getpreviousExternalID()!=null)
                di.setTargetPayChannelId(Integer.parseInt(payer.getexternalID()));
           
        }
    }

   

    // The subscriber is mapped through the "Subscriber_SubscriberIdInfo" DataMap and wrapped in a
    // one-element array, which is the shape the billing input expects.
    public static SubscriberIdInfo[] SubscriberToSubscriberIdInfoArray(Subscriber parSubscriber) throws DataMapException {
        SubscriberIdInfo subscriberIdInfo = new SubscriberIdInfo();
        DataMap dmSubscriber_SubscriberInfo = ABPServices.getInstance().getABPDataMap("Subscriber_SubscriberIdInfo");
        Utils.mapExternalDataMap(dmSubscriber_SubscriberInfo, parSubscriber, subscriberIdInfo, Direction.bizToIntermediateCN);
        return new SubscriberIdInfo[]{subscriberIdInfo};
    }

    // The activity pay channel comes from the first payer whose paying purpose is OC. Failing
    // that, it comes from the first payer with purpose MN. The code expects at least one OC or MN
    // payer, because the fallback parses the main payer's external ID.
    public static void SubscriberToActivityInfo_ActivityPcn(Subscriber sub, ActivityInfo ai){

        TypedCollection payer = sub.getPayer();
        Iterator iter = payer.iterator();
        Payer mainPayer = null;

         while (iter.hasNext())
         {
            Payer p = (Payer)iter.next();

            // An OC payer returns at once, so an OC payer listed after an MN payer still wins. For
            // example, payers [MN "10", OC "20"] give 20.
            if (p.getpayingPurpose().equals(PayingPurposeTP.OC.getCode()))
            {
                 ai.setActivityPcn(Integer.parseInt(p.getexternalID()));
                 return;
            }
            // The null check keeps the first MN payer. For example, [MN "10", MN "11"] with no OC
            // payer gives 10.
            if (p.getpayingPurpose().equals(PayingPurposeTP.MN.getCode()) && mainPayer == null)
            {
                mainPayer = p;
            }
        }
        ai.setActivityPcn(Integer.parseInt(mainPayer.getexternalID()));
    }
    

    // filter to map ReceiveSubscriberOwnershipRequest AddressList to AddressInfo
    @SuppressWarnings("deprecation")
	public static AddressInfo[] Address_AddressInfo(Address address) throws DataMapException
    {
        // Every field is set to unassigned before mapping, so fields the DataMap does not touch
        // stay unassigned instead of carrying defaults.
        AddressInfo addr = new AddressInfo();
        addr.setUnAssignedAll();
        // The ordering working mode picks between two DataMaps. Only the exact value "Embedded"
        // selects the embedded map; any other mode uses the regular one.
        if (Ilinitializer.getorderingWorkingMode().equals("Embedded"))
        {
        	DataMap dmAddress_AddressInfo_embedded = ABPServices.getInstance().getABPDataMap("Address_AddressInfo_embedded");

            Utils.mapExternalDataMap(dmAddress_AddressInfo_embedded, address, addr, Direction.bizToIntermediateCN);
        }
        else
        {
                DataMap dmAddress_AddressInfo = ABPServices.getInstance().getABPDataMap("Address_AddressInfo");

            Utils.mapExternalDataMap(dmAddress_AddressInfo, address, addr, Direction.bizToIntermediateCN);
        }

        // The result is always a one-element array; callers needing a single AddressInfo take
        // index 0.
        return new AddressInfo[]{addr};

    }

    // Resolves default OC, default RC and primary UC pay channels from the subscriber's payers.
    // isUpdate is false, so any payer with the purpose, or the MN fallback, is mapped. A purpose
    // that resolves to nothing leaves its field on the create input untouched.
    public static void SubscriberToSubscriberServicesCreateNewActivateSubscriberInputInfo_PayChanelIdInfo(Subscriber sub, SubscriberServicesCreateNewActivateSubscriberInputInfo outObj) throws DataMapException
        {
                PayChannelIdInfo payInfoUC = null;
                PayChannelIdInfo payInfoOC = null;
                PayChannelIdInfo payInfoRC = null;
                TypedCollection payer = sub.getPayer();

            
            payInfoOC = findPayChannelIdInfoFromSubscriber(payer, PayingPurposeTP.OC,false);

            if (payInfoOC != null)
            {
                outObj.setDefaultOCPayChannelInfo(payInfoOC);
            }

            payInfoRC = findPayChannelIdInfoFromSubscriber(payer, PayingPurposeTP.RC, false);

            if (payInfoRC != null)
            {
                outObj.setDefaultRCPayChannelInfo(payInfoRC);
            }

            payInfoUC = findPayChannelIdInfoFromSubscriber(payer, PayingPurposeTP.UC,false);

            if (payInfoUC != null)
            {
                outObj.setPrimaryEventDistribution(payInfoUC);
            }
        }

    // A new create-activate input is filled from the request through its DataMap and then
    // attached, so the HLF wrapper always ends up holding a freshly built nested input.
    @SuppressWarnings("deprecation")
	public static void _InterfaceToHLFServicesCreateSubscriberInputInfoCreateSubscriber(CreateSubscriber parCreateSubscriber, HLFServicesCreateSubscriberInputInfo objInfo) throws DataMapException {
        CreateSubscriberRequest inputInfo = parCreateSubscriber.getCreateSubscriberRequest();
        SubscriberServicesCreateNewActivateSubscriberInputInfo input = new SubscriberServicesCreateNewActivateSubscriberInputInfo();
        Utils.mapExternalDataMap(ABPServices.getInstance().getABPDataMap("CreateSubscriberRequest_SubscriberServicesCreateNewActivateSubscriberInputInfo"), inputInfo, input, Direction.bizToIntermediateCN);
        objInfo.setSubscriberServicesCreateNewActivateSubscriberInputInfo(input);
    }

    // Unlike the create filter, the update request is mapped directly onto the HLF update input,
    // so any nested structures come from the DataMap itself.
    @SuppressWarnings("deprecation")
	public static void _InterfaceToHLFServicesUpdateSubscriberInputInfo(UpdateSubscriber parUpdateSubscriber, HLFServicesUpdateSubscriberInputInfo objInfo) throws DataMapException {
        UpdateSubscriberRequest inputInfo = parUpdateSubscriber.getUpdateSubscriberRequest();
        DataMap dmUpdateSubscriberRequest_HLFServicesUpdateSubscriberInputInfo = ABPServices.getInstance().getABPDataMap("UpdateSubscriberRequest_HLFServicesUpdateSubscriberInputInfo");

        Utils.mapExternalDataMap(dmUpdateSubscriberRequest_HLFServicesUpdateSubscriberInputInfo, inputInfo, objInfo, Direction.bizToIntermediateCN);
    }

    // A change-subscription-group request reuses the HLF update input type, but through its own
    // DataMap, so its field mapping is kept apart from a plain update subscriber.
    @SuppressWarnings("deprecation")
	public static void _InterfaceToHLFServicesUpdateSubscriberInputInfo_For_CSG(ChangeSubscriptionGroup parChangeSubscriptionGroup, HLFServicesUpdateSubscriberInputInfo objInfo) throws DataMapException {
        ChangeSubscriptionGroupRequest inputInfo = parChangeSubscriptionGroup.getChangeSubscriptionGroupRequest();
        DataMap dmUpdateSubscriberRequest_HLFServicesUpdateSubscriberInputInfo = ABPServices.getInstance().getABPDataMap("ChangeSubscriptionGroupRequest_HLFServicesUpdateSubscriberInputInfo");

        Utils.mapExternalDataMap(dmUpdateSubscriberRequest_HLFServicesUpdateSubscriberInputInfo, inputInfo, objInfo, Direction.bizToIntermediateCN);
    }


    // filter to map CeaseSubscriberRequest to SubscriberServicesCancelSubscriberInputInfo
    public static void CeaseSubscriber_To_HLFCancelSubscribInputInfo(CeaseSubscriber ceaseSubscriber, HLFServicesCancelSubscriberInputInfo objInfo) throws DataMapException
    {
        // The cancel input is taken from objInfo instead of being created here. objInfo must
        // already hold one, and the mapping fills that existing object.
        CeaseSubscriberRequest ceaseSubscriberReq = ceaseSubscriber.getCeaseSubscriberRequest();
        SubscriberServicesCancelSubscriberInputInfo cancelInputInfo = objInfo.getSubscriberServicesCancelSubscriberInputInfo();
        DataMap dmCeaseSubscriberRequest_SubscriberServicesCancelSubscriberInputInfo = ABPServices.getInstance().getABPDataMap("CeaseSubscriberRequest_SubscriberServicesCancelSubscriberInputInfo");

        Utils.mapExternalDataMap(dmCeaseSubscriberRequest_SubscriberServicesCancelSubscriberInputInfo, ceaseSubscriberReq, cancelInputInfo, Direction.bizToIntermediateCN);
    }


    // A fresh renew-cancelled input is mapped from the reestablish request and attached to the HLF
    // renew wrapper. Any renew input the wrapper held before is replaced.
    @SuppressWarnings("deprecation")
	public static void _InterfaceToHLFServicesRenewSubscriberInputInfo(ReestablishSubscriber parReestablishSubscriber, HLFServicesRenewSubscriberInputInfo objInfo) throws DataMapException {
        ReestablishSubscriberRequest inputInfo = parReestablishSubscriber.getReestablishSubscriberRequest();
        SubscriberServicesRenewCancelledSubscriberInputInfo subscriberInputInfo = new SubscriberServicesRenewCancelledSubscriberInputInfo();

       DataMap dmReestablishSubscriberRequest_SubscriberServicesRenewCancelledSubscriberInputInfo = ABPServices.getInstance().getABPDataMap("ReestablishSubscriberRequest_SubscriberServicesRenewCancelledSubscriberInputInfo");
        Utils.mapExternalDataMap(dmReestablishSubscriberRequest_SubscriberServicesRenewCancelledSubscriberInputInfo, inputInfo, subscriberInputInfo, Direction.bizToIntermediateCN);

        objInfo.setSubscriberServicesRenewCancelledSubscriberInputInfo(subscriberInputInfo);
    }

    // A fresh move input is mapped from the ownership request and replaces whatever the HLF move
    // wrapper held.
    @SuppressWarnings("deprecation")
	public static void _InterfaceToHLFServicesMoveSubscriberInputInfo(ReceiveSubscriberOwnership parReceiveSubscriberOwnership, HLFServicesMoveSubscriberInputInfo objInfo) throws DataMapException {
        ReceiveSubscriberOwnershipRequest inputInfo = parReceiveSubscriberOwnership.getReceiveSubscriberOwnershipRequest();
        SubscriberServicesMoveSubscriberInputInfo subscriberInputInfo = new SubscriberServicesMoveSubscriberInputInfo();
       DataMap dmReceiveSubscriberOwnershipRequest_SubscriberServicesMoveSubscriberInputInfo = ABPServices.getInstance().getABPDataMap("ReceiveSubscriberOwnershipRequest_SubscriberServicesMoveSubscriberInputInfo");
        Utils.mapExternalDataMap(dmReceiveSubscriberOwnershipRequest_SubscriberServicesMoveSubscriberInputInfo, inputInfo, subscriberInputInfo, Direction.bizToIntermediateCN);
        objInfo.setSubscriberServicesMoveSubscriberInputInfo(subscriberInputInfo);
    }

    // As with cancel, the suspend mapping writes into the nested suspend input that objInfo
    // already holds.
    @SuppressWarnings("deprecation")
	public static void _InterfaceToHLFServicesSuspendSubscriberInputInfo(SuspendSubscriber parSuspendSubscriber, HLFServicesSuspendSubscriberInputInfo objInfo) throws DataMapException {
        SuspendSubscriberRequest inputInfo = parSuspendSubscriber.getSuspendSubscriberRequest();
        DataMap dmSuspendSubscriberRequest_SubscriberServicesSuspendSubscriberInput = ABPServices.getInstance().getABPDataMap("SuspendSubscriberRequest_SubscriberServicesSuspendSubscriberInput");

        Utils.mapExternalDataMap(dmSuspendSubscriberRequest_SubscriberServicesSuspendSubscriberInput, inputInfo, objInfo.getSubscriberServicesSuspendSubscriberInputInfo(), Direction.bizToIntermediateCN);
    }



    // The resume request is mapped straight onto the HLF restore input with a dedicated DataMap.
    public static void _InterfaceToHLFServicesRestoreSubscriberInputInfo(ResumeSubscriber parResumeSubscriber, HLFServicesRestoreSubscriberInputInfo objInfo) throws DataMapException {
        ResumeSubscriberRequest inputInfo = parResumeSubscriber.getResumeSubscriberRequest();
        DataMap dmResumeSubscriberRequest_HLFServicesRestoreSubscriberInputInfo = ABPServices.getInstance().getABPDataMap("ResumeSubscriberRequest_HLFServicesRestoreSubscriberInputInfo");

        Utils.mapExternalDataMap(dmResumeSubscriberRequest_HLFServicesRestoreSubscriberInputInfo, inputInfo, objInfo, Direction.bizToIntermediateCN);

    }

    // map ResumeSubscriberRequest to HLFServicesUpdateSubscriberInputInfo when an update subscriber is needed
    public static HLFServicesUpdateSubscriberInputInfo ResumeSubscriberRequestToHLFServicesRestoreSubscriberInputInfo(ResumeSubscriberRequest parthis) throws  DataMapException
    {
            // The price plans, charge info and billing info are copied into a BillingSnapshot so
            // that ABPServices.isUpdateSubscriberShouldBeInvoke can judge them together with the
            // order action. When it answers false the method returns null, and no update
            // subscriber input is produced for the resume.
            BillingSnapshot billingSnapshot = new BillingSnapshot();
             billingSnapshot.setPricePlan(parthis.getPricePlan());
             billingSnapshot.setChargeInfo(parthis.getChargeInfo());
             billingSnapshot.setBillingInfo(parthis.getBillingInfo());

            if (ABPServices.isUpdateSubscriberShouldBeInvoke(billingSnapshot,parthis.getOrderAction()))
            {
                    HLFServicesUpdateSubscriberInputInfo outputInfo = new HLFServicesUpdateSubscriberInputInfo();
                    Utils.mapExternalDataMap(ABPServices.getInstance().getABPDataMap("ResumeSubscriberRequest_HLFServicesUpdateSubscriberInputInfo"), parthis, outputInfo, Direction.bizToIntermediateCN);
                    return outputInfo;
            }
            else
        {
                    return null;
            }

    }

    // map ResumeSubscriberRequest to SubscriberServicesRestoreSubscriberInputInfo
    public static SubscriberServicesRestoreSubscriberInputInfo ResumeSubscriberRequestToSubscriberServicesRestoreSubscriberInputInfo(ResumeSubscriberRequest parthis) throws  DataMapException
    {
            // Always returns a new restore input filled from the request; it does not depend on
            // the update decision above.
            SubscriberServicesRestoreSubscriberInputInfo outputInfo = new SubscriberServicesRestoreSubscriberInputInfo();
            Utils.mapExternalDataMap(ABPServices.getInstance().getABPDataMap("ResumeSubscriberRequest_SubscriberServicesRestoreSubscriberInputInfo"), parthis, outputInfo, Direction.bizToIntermediateCN);

            return outputInfo;
    }

    // filter to map PricePlan list to create subscriber input info
    public static void createInfoFromPricePlan(TypedCollection pp, BillingInfo billingInfo,
            SubscriberServicesCreateNewActivateSubscriberInputInfo objInputInfo)
            throws DataMapException {
        // Delegates with a null order action. createSrvAgrInfoFromPricePlan then skips its
        // order-action mapping, so offers carry no dealer data.
        createInfoFromPricePlan(pp, billingInfo, null, objInputInfo);
		}

    // filter to map PricePlan list to create subscriber input info
    @SuppressWarnings({ "unchecked", "null" })
	public static void createInfoFromPricePlan(TypedCollection pp, BillingInfo billingInfo, OrderAction orderAction,
            SubscriberServicesCreateNewActivateSubscriberInputInfo objInputInfo)
            throws DataMapException {

        // attrList gathers non-primary offers and attrListChargeDistribution gathers charge
        // distributions. The logical, parameter and physical lists gather attribute-derived infos
        // for the create input.
        List attrList = new ArrayList();
        List attrListChargeDistribution = new ArrayList();
        List attrListLogical = new ArrayList();
        List attrListParameter = new ArrayList();
        List attrListPhysical = new ArrayList();
        // pricePlansMap maps a price plan code to the set of pay channel IDs already recorded for
        // it. It is used to suppress a second charge distribution for the same code and channel.
        HashMap pricePlansMap = new HashMap();
        List ul = new ArrayList();
        // Price plans and billing info keep separate sets of shared-level names. A shared name
        // seen on a plan therefore does not stop the same name from being sent from billing info.
        HashSet customerLevelParametersPP = new HashSet();
        HashSet customerLevelParametersBilling = new HashSet();

        // Plans are sorted only when present. With no plans, ul stays empty, the loop is skipped,
        // and billing-info attributes are still mapped below.
        if (!pp.isEmpty()) {
            ul = ABPHooks.sortPricePlans(pp);

        }
        for (Iterator iter = ul.iterator(); iter.hasNext();) {
            PricePlan p = (PricePlan) iter.next();

            // EQ plans are skipped entirely: they produce no offer, no attributes and no pay
            // channel entry.
            if (p.getpricePlanType().equals(PlanTypeTP.EQ.getCode())) {
                continue;
            }

            // The plan code is the map key, and the first payer's external ID is the value. The
            // value stays null for a plan without payers, and a null pay channel is stored in the
            // map like any other.
            String key = p.getpricePlanCode();
            String value = null;
            if (!p.getPayer().isEmpty()) {
                value = ((Payer) p.getPayer().iterator().next()).getexternalID();
            }

            // A PR plan becomes the primary price plan rather than an additional offer. If several
            // PR plans appear, each call overwrites the last, so the final one in sorted order
            // wins.
            if (p.getpricePlanType().equals(PlanTypeTP.PR.getCode())) {
                objInputInfo.setPricePlan(createSrvAgrInfoFromPricePlan(p, orderAction));
            } else {
                attrList.add(createSrvAgrInfoFromPricePlan(p, orderAction));

                // A charge distribution is added for a plan that is not removed and has a payer,
                // unless its code already has this pay channel. Example: plan X with channel 5
                // adds a detail and records X to {5}; a second X with channel 5 is skipped; an X
                // with channel 6 adds another detail.
                if (!p.getaction().equals(ItemActionTP.RM.getCode()) &&
                        !p.getPayer().isEmpty()) {
                    if (pricePlansMap.containsKey(key) == false
                            && pricePlansMap.containsKey(key) == false
                            ||
                            (pricePlansMap.containsKey(key) == true && ((HashSet) pricePlansMap.get(key)).contains(value) == false)) {
                        attrListChargeDistribution.add(createChargeDistributionDetailsInfoFromPricePlan(p));
                    }
                }

            }

            // With regularCN, every attribute qualifies whatever the plan action. Shared-level
            // names are collected into customerLevelParametersPP, so later plans skip those names.
            attributeListsFromPricePlan(p, attrListLogical, attrListPhysical, attrListParameter, cmAttributeType.regularCN, customerLevelParametersPP,
                    null); 
            // Adds the original and new quantity parameters whenever the plan carries both values,
            // even if they are equal.
            parameterListFromPricePlan(p,attrListParameter);

            // The map is updated only after the distribution check, so a plan never blocks itself.
            // Removed plans are never recorded, so they cannot suppress a distribution for a later
            // plan.
            if (!p.getaction().equals(ItemActionTP.RM.getCode())) {
                addPPSocAndPayChannelToMap(pricePlansMap, key, value);

            }

        }

        // Billing-info attributes are processed after all plans, using regularCN and their own
        // shared-name set.
        attributeListsFromBillingInfo(billingInfo, attrListLogical, attrListPhysical, attrListParameter, cmAttributeType.regularCN,
                customerLevelParametersBilling);

        // Each collected list is turned into an array only when non-empty. An empty list leaves
        // the corresponding field of the create input unset instead of setting an empty array.
        if (!attrList.isEmpty()) {


            SrvAgrInfo[] array = new SrvAgrInfo[attrList.size()];
            array = (SrvAgrInfo[]) attrList.toArray(array);

            objInputInfo.setAdditionaloffers(array);
        }
        if (!attrListChargeDistribution.isEmpty()) {


            ChargeDistributionDetailsInfo[] array = new ChargeDistributionDetailsInfo[attrListChargeDistribution.size()];
            array = (ChargeDistributionDetailsInfo[]) attrListChargeDistribution.toArray(array);

            objInputInfo.setChargeDistributionDetailsInfo(array);
        }
        if (!attrListLogical.isEmpty()) {


            LogicalResourceInfo[] array = new LogicalResourceInfo[attrListLogical.size()];
            array = (LogicalResourceInfo[]) attrListLogical.toArray(array);

            objInputInfo.setLogicalResourceInfo(array);
        }
        if (!attrListParameter.isEmpty()) {


            ParameterInfo[] array = new ParameterInfo[attrListParameter.size()];
            array = (ParameterInfo[]) attrListParameter.toArray(array);

            objInputInfo.setParameters(array);
        }
        if (!attrListPhysical.isEmpty()) {


            PhysicalResourceInfo[] array = new PhysicalResourceInfo[attrListPhysical.size()];
            array = (PhysicalResourceInfo[]) attrListPhysical.toArray(array);

            objInputInfo.setPhysicalResourceInfo(array);
        }
        // Event distribution details are derived from the same sorted plan list. A null result
        // means nothing to send, so the field is left unset.
        EventDistributionDetailsInfo[] eventDistributionDetailsInfos = EventGroupMapping.getAllEventDistributionDetailsInfo(ul);
        if (eventDistributionDetailsInfos != null) {
            objInputInfo.setEventDistributionDetailsInfo(eventDistributionDetailsInfos);
        }

    }

    /**
     * ************************ update subscriber PP mapping business filters **************************
     */
    public static void UpdateSubscriberRequest2HLFServicesUpdateSubscriberInputInfo_PricePlan(TypedCollection parPricePlan, BillingInfo billingInfo, HLFServicesUpdateSubscriberInputInfo objInputInfo)
            throws DataMapException {
        // Delegates with a null order action, so offers built from these plans carry no
        // order-action data.
        UpdateSubscriberRequest2HLFServicesUpdateSubscriberInputInfo_PricePlan(parPricePlan,  billingInfo, null, objInputInfo);
    }

    @SuppressWarnings("unchecked")
	public static void UpdateSubscriberRequest2HLFServicesUpdateSubscriberInputInfo_PricePlan(TypedCollection parPricePlan, BillingInfo billingInfo, OrderAction orderAction, HLFServicesUpdateSubscriberInputInfo objInputInfo) throws DataMapException {
        // The change-offers input is created lazily by the first non-empty list below. If every
        // list is empty it stays null, and the update input gets no change-offers part.
        SubscriberServicesChangeSubscriberOffersWithRelatedOffersInputInfo inputInfo_4 = null;
        // toAdd, toRemove and toRemoveRetro hold offers; toRemoveRetro is passed on as offers
        // whose expiration date is updated. logical, physical and parameter hold raw infos that go
        // into the change-offers input.
        List toAdd = new ArrayList();
        List toRemove = new ArrayList();
        List toRemoveRetro = new ArrayList();
        List logical = new ArrayList();
        List physical = new ArrayList();
        List parameter = new ArrayList();
        List distribution = new ArrayList();
        // The attrList lists hold wrapped change-logical, replace-physical and update-parameter
        // inputs. These become separate top-level arrays on the update input, not part of the
        // change-offers input.
        List attrListParameter = new ArrayList();
        List attrListLogical = new ArrayList();
        List attrListPhysical = new ArrayList();
        List ul = new ArrayList();
        HashMap pricePlansMap = new HashMap();
        HashSet customerLevelParametersPP = new HashSet();
        HashSet customerLevelParametersAPI = new HashSet();
        // Holds the shared-level attribute values of removed plans, keyed by name. Added plans
        // later in the sorted order compare their shared attributes against these values.
        HashMap sharedParametersPP = new HashMap();
        PricePlan addPricePlan = null;
        PricePlan removePricePlan = null;
        Map removedPricePlanParams = new HashMap();
        boolean migratedPP = false;
        TypedCollection ppAttributes = null;

        // Migration is detected only when there are plans. With none, migratedPP stays false and
        // addPricePlan stays null, so migratePricePlan returns null.
        if (!parPricePlan.isEmpty()) {
            ul = ABPHooks.sortPricePlans(parPricePlan);
            AnyObjectHolder addPPHolder = new AnyObjectHolder(addPricePlan);
            AnyObjectHolder removePPHolder = new AnyObjectHolder(removePricePlan);
            // The two holders act as output parameters. When the hook reports a migration, it
            // leaves the added and removed primary plans in their value fields.
            migratedPP = ABPHooks.isMigratePPMappingrequired(ul, addPPHolder, removePPHolder);
            if (migratedPP) {
                addPricePlan = (PricePlan) addPPHolder.value;
                removePricePlan = (PricePlan) removePPHolder.value;
                // The removed plan's attributes are indexed by name. While building the migrate
                // request, attributes of the new plan that the old one already had can then be
                // treated as existing values.
                removedPricePlanParams = buildMapFromRemovedPP(removePricePlan);
            }

        }
        for (Iterator iter = ul.iterator(); iter.hasNext();) {


            PricePlan p = (PricePlan) iter.next();

            // EQ plans are skipped before any offer, attribute or payer handling.
            if (p.getpricePlanType().equals(PlanTypeTP.EQ.getCode())) {
                continue;
            }

            String key = p.getpricePlanCode();
            String value = null;
            if (!p.getPayer().isEmpty()) {
                value = ((Payer) p.getPayer().iterator().next()).getexternalID();
            }

            //offers map
            
            if (p.getpricePlanType().equals(PlanTypeTP.PR.getCode()) && migratedPP){
                  // During a migration, primary plans are handled only by migratePricePlan. This
                  // continue also skips their attribute, shared-value and payer handling here.
                  continue;
            }
            
            // Sorts the plan into add, remove or retro-remove offers according to its action and
            // primary flag.
            offersListsFromPricePlan(p, orderAction, toAdd, toRemove, toRemoveRetro);

            //attributes map

            if (Utils.isNullOrEmpty(p.getEventGroup())) {
                // onlyAddCN makes only AD plans contribute offer-level resources and parameters
                // here. Plans with an event group are left to the update-API handling further
                // down.
                attributeListsFromPricePlan(p, logical, physical, parameter, cmAttributeType.onlyAddCN, customerLevelParametersPP, null);
            }
            // For a removed plan, the hook's extra attributes are appended to the plan's own
            // collection. Each shared-level value is then recorded so that an added plan can tell
            // whether it changed.
            if (p.getaction().equals(ItemActionTP.RM.getCode())) {
               ppAttributes  = p.getAttribute();
               ppAttributes.addAll( ABPHooks.addAttributeListToPricePlan(p));
                for (Iterator it = ppAttributes.iterator(); it.hasNext();) {
                Attribute attr = (Attribute) it.next();
                    if (attr.getlevel().equals(BillingParameterLevelTP.SH.getCode())){
                     sharedParametersPP.put(attr.getname(),attr.getvalue());

                    }

                }
            }

            //Payer map
            if (!p.getPayer().isEmpty()) {

                // Charge distributions for the update are built only for added plans with a payer,
                // using the same code and pay channel check as the create path.
                if (p.getaction().equals(ItemActionTP.AD.getCode())) {
                    if (pricePlansMap.containsKey(key) == false && pricePlansMap.containsKey(key) == false
                            ||
                            (pricePlansMap.containsKey(key) == true && ((HashSet) pricePlansMap.get(key)).contains(value) == false)) {
                        distribution.add(createChargeDistributionDetailsInfoFromPricePlan(p));
                    }
                }

            }

            // Every non-removed plan is recorded in the map, including plans whose payer check
            // failed, so a later plan with the same code and channel is suppressed.
            if (!p.getaction().equals(ItemActionTP.RM.getCode())) {
                addPPSocAndPayChannelToMap(pricePlansMap, key, value);

            }

	      // Updated plans always send their attributes through the update-API lists.
	      // attributeListsInUpdateSubscriberAPI decides per attribute using its previous value.
	      if (p.getaction().equals(ItemActionTP.UP.getCode())) {
                ppAttributes = p.getAttribute();
                // Without an event group the hook additions were already appended to the plan's list above.
                if (!Utils.isNullOrEmpty(p.getEventGroup())) {
	      	  ppAttributes.addAll( ABPHooks.addAttributeListToPricePlan(p));
                }
                attributeListsInUpdateSubscriberAPI(ppAttributes, p, attrListLogical, attrListPhysical, attrListParameter, customerLevelParametersAPI);
            }
if (p.getaction().equals(ItemActionTP.AD.getCode())) {
    
    // The added plan's attributes and the hook's extras are copied into a new list. Removing
    // entries below therefore leaves the plan's own collection unchanged.
    ppAttributes = new TypedList(Attribute.class);
      ppAttributes.addAll(p.getAttribute());
      ppAttributes.addAll(ABPHooks.addAttributeListToPricePlan(p));
      for(Iterator it = ppAttributes.iterator();it.hasNext();){
          Attribute attr = (Attribute)it.next();
          // A shared-level attribute on an added plan survives only if a removed plan had the same
          // name and the value changed. Any other shared attribute is dropped by the else branch.
          if (attr.getlevel().equals(BillingParameterLevelTP.SH.getCode())){
              // The lookup finds only removed plans that came earlier in the sorted list, so this
              // comparison depends on the order from ABPHooks.sortPricePlans.
              if(sharedParametersPP.get(attr.getname())!=null){
                  String valueOnAd = attr.getvalue();
                  String previousValueOnAd = attr.getpreviousValue();
                  String valueOnRm = (String) sharedParametersPP.get(attr.getname());
		   // The first test catches an added value equal to the removed one but different from its
		   // own previous value. The second catches added and removed values that differ, counting
		   // null on one side as a difference. Example: removed "A", added "B" is kept; removed
		   // "A", added "A", previous "A" is dropped; removed "A", added "A", previous "C" is
		   // kept.
		   boolean isValueChanged1 = valueOnAd!=null && valueOnAd.equals(valueOnRm) && previousValueOnAd!= null && !valueOnAd.equals(previousValueOnAd);
	          boolean isValueChanged2 = (valueOnRm!=null && !valueOnRm.equals(valueOnAd)) || (valueOnAd!=null && !valueOnAd.equals(valueOnRm));       
                   boolean isValueChanged;
		   if (isValueChanged1 || isValueChanged2 ) isValueChanged = true; 
                  else isValueChanged=false;
                  // Removal through the iterator is the way to drop an entry while it is being
                  // iterated.
                  if(isValueChanged==false){
                      it.remove();
                  }
                  // The name is consumed after the first match. A second added attribute with the
                  // same shared name then falls into the else branch and is dropped.
                  sharedParametersPP.remove(attr.getname());
                  
                }
              else it.remove();
              
          }
          else {
              
              // For an added plan without an event group, the non-shared attributes were already
              // sent as offer-level entries by the onlyAddCN call above. Here they are dropped so
              // they do not also go out as update-API entries.
              if(Utils.isNullOrEmpty(p.getEventGroup()))
              {
                  it.remove();
              }
          }

      }
     // The filtered attributes go through the update-API path with isAddAction true, so each one
     // with a category and a value is sent.
     attributeListsInUpdateSubscriberAPI(ppAttributes, p, attrListLogical, attrListPhysical, attrListParameter, customerLevelParametersAPI);
}
        // An added plan's quantities go into the offer-level parameter list of the change-offers
        // input.
        if (p.getaction().equals(ItemActionTP.AD.getCode())) {
				parameterListFromPricePlan(p,parameter);
            }
           // Every non-removed plan, added ones included, also has its quantities wrapped as
           // update-parameter inputs. An added plan's quantities therefore appear both at offer
           // level and in the update-parameter array.
           if(!p.getaction().equals(ItemActionTP.RM.getCode())){
                List quantityParams = new ArrayList();
                parameterListFromPricePlan(p,quantityParams);
                for (Iterator qit = quantityParams.iterator(); qit.hasNext();) {
                    SubscriberServicesUpdateParameterInSubscriberServicesInputInfo inputInfo_5 = new SubscriberServicesUpdateParameterInSubscriberServicesInputInfo();
                    inputInfo_5.setNullAll();
                    inputInfo_5.setParameterInfo((ParameterInfo) qit.next());
                    attrListParameter.add(inputInfo_5);
                }
            }
    }
        // Billing-info attributes are passed with no plan. isAddAction is then false, so only
        // attributes with a previous value or the previous-was-null flag are sent, and no
        // plan-level fields are mapped.
        attributeListsInUpdateSubscriberAPI(billingInfo.getAttribute(), null, attrListLogical, attrListPhysical, attrListParameter, customerLevelParametersAPI);

        // Each non-empty list creates the change-offers input if it is still missing. setNullAll
        // clears its fields first, so only the parts set here carry values.
        if (!toAdd.isEmpty()) {
            if (inputInfo_4 == null) {
                inputInfo_4 = new SubscriberServicesChangeSubscriberOffersWithRelatedOffersInputInfo();
                inputInfo_4.setNullAll();
            }

            SrvAgrInfo[] array = new SrvAgrInfo[toAdd.size()];
            array = (SrvAgrInfo[]) toAdd.toArray(array);

            inputInfo_4.setOffersToAdd(array);
        }
        if (!toRemove.isEmpty()) {
            if (inputInfo_4 == null) {
                inputInfo_4 = new SubscriberServicesChangeSubscriberOffersWithRelatedOffersInputInfo();
                inputInfo_4.setNullAll();
            }

            SrvAgrInfo[] array = new SrvAgrInfo[toRemove.size()];
            array = (SrvAgrInfo[]) toRemove.toArray(array);

            inputInfo_4.setOffersToRemove(array);
        }
        if (!toRemoveRetro.isEmpty()) {
            if (inputInfo_4 == null) {
                inputInfo_4 = new SubscriberServicesChangeSubscriberOffersWithRelatedOffersInputInfo();
                inputInfo_4.setNullAll();
            }

            SrvAgrInfo[] array = new SrvAgrInfo[toRemoveRetro.size()];
            array = (SrvAgrInfo[]) toRemoveRetro.toArray(array);

            // Retro removals are sent as offers whose expiration date is updated, not as offers to
            // remove.
            inputInfo_4.setOffersToUpdateExpDate(array);
        }
        if (!logical.isEmpty()) {
            if (inputInfo_4 == null) {
                inputInfo_4 = new SubscriberServicesChangeSubscriberOffersWithRelatedOffersInputInfo();
                inputInfo_4.setNullAll();
            }


            LogicalResourceInfo[] array = new LogicalResourceInfo[logical.size()];
            array = (LogicalResourceInfo[]) logical.toArray(array);

            inputInfo_4.setOfferslogicalResourceInfo(array);
        }
        if (!parameter.isEmpty()) {
            if (inputInfo_4 == null) {
                inputInfo_4 = new SubscriberServicesChangeSubscriberOffersWithRelatedOffersInputInfo();
                inputInfo_4.setNullAll();
            }


            ParameterInfo[] array = new ParameterInfo[parameter.size()];
            array = (ParameterInfo[]) parameter.toArray(array);

            inputInfo_4.setOffersparameterInfo(array);
        }
        if (!physical.isEmpty()) {
            if (inputInfo_4 == null) {
                inputInfo_4 = new SubscriberServicesChangeSubscriberOffersWithRelatedOffersInputInfo();
                inputInfo_4.setNullAll();
            }


            PhysicalResourceInfo[] array = new PhysicalResourceInfo[physical.size()];
            array = (PhysicalResourceInfo[]) physical.toArray(array);

            inputInfo_4.setOffersphysicalResourceInfo(array);
        }
        if (!distribution.isEmpty()) {
            if (inputInfo_4 == null) {
                inputInfo_4 = new SubscriberServicesChangeSubscriberOffersWithRelatedOffersInputInfo();
                inputInfo_4.setNullAll();
            }


            ChargeDistributionDetailsInfo[] array = new ChargeDistributionDetailsInfo[distribution.size()];
            array = (ChargeDistributionDetailsInfo[]) distribution.toArray(array);

            inputInfo_4.setChargeDistributionDetailsInfo(array);
        }

        // Only event distributions of added plans are sent with the offers change.
        EventDistributionDetailsInfo[] eventDistributionDetailsInfos = EventGroupMapping.getAddOnlyEventDistributionDetailsInfo(ul);
        if (eventDistributionDetailsInfos != null) {
            if (inputInfo_4 == null) {
                inputInfo_4 = new SubscriberServicesChangeSubscriberOffersWithRelatedOffersInputInfo();
                inputInfo_4.setNullAll();
            }

            inputInfo_4.setEventDistributionDetailsInfo(eventDistributionDetailsInfos);
        }


        if (inputInfo_4 != null) {
            objInputInfo.setSubscriberServicesChangeSubscriberOffersWithRelatedOffersInputInfo(inputInfo_4);
        }
        // migratePricePlan returns null unless a migration was detected with an added plan. It
        // also appends changed shared attributes to the three attrList lists, so those lists are
        // turned into arrays only after this call.
        MigrateSubscriberInputInfo migrateSubscriberInputInfo = migratePricePlan(addPricePlan, customerLevelParametersPP, orderAction, migratedPP, removedPricePlanParams, attrListParameter, attrListLogical, attrListPhysical);
        if (migrateSubscriberInputInfo != null) {
            objInputInfo.setMigrateSubscriberInputInfo(migrateSubscriberInputInfo);
        }
       
        // The wrapped update-API inputs become top-level arrays on the update input, each set only
        // when non-empty.
        if (!attrListParameter.isEmpty()) {
            SubscriberServicesUpdateParameterInSubscriberServicesInputInfo[] attrArray_up = new SubscriberServicesUpdateParameterInSubscriberServicesInputInfo[attrListParameter.size()];
            attrArray_up = (SubscriberServicesUpdateParameterInSubscriberServicesInputInfo[]) attrListParameter.
                    toArray(attrArray_up);
            objInputInfo.setSubscriberServicesUpdateParameterInSubscriberServicesInputInfo(attrArray_up);
        }

        if (!attrListLogical.isEmpty()) {

            SubscriberServicesChangeLogicalResourceInputInfo[] attrArray_cl = new SubscriberServicesChangeLogicalResourceInputInfo[attrListLogical.size()];
            attrArray_cl = (SubscriberServicesChangeLogicalResourceInputInfo[]) attrListLogical.toArray(attrArray_cl);
            objInputInfo.setSubscriberServicesChangeLogicalResourceInputInfo(attrArray_cl);
        }
        if (!attrListPhysical.isEmpty()) {
            SubscriberServicesReplacePhysicalResourceInputInfo[] attrArray_rp = new SubscriberServicesReplacePhysicalResourceInputInfo[attrListPhysical.size()];
            attrArray_rp = (SubscriberServicesReplacePhysicalResourceInputInfo[]) attrListPhysical.toArray(attrArray_rp);
            objInputInfo.setSubscriberServicesReplacePhysicalResourceInputInfo(attrArray_rp);
        }
    }

    // Builds the change-distribution part of an update: changed default pay channels, charge
    // distributions of updated plans, and changed event distributions. The part is attached only
    // when at least one of these exists.
    public static void UpdateSubscriber_SubscriberServicesChangeSubscriberDistributionInputInfo(TypedCollection parPricePlan, Subscriber parSubscriber, HLFServicesUpdateSubscriberInputInfo objInputInfo) throws DataMapException {
        PayChannelIdInfo ocPayer = null;
        PayChannelIdInfo rcPayer = null;
        PayChannelIdInfo ucPayer = null;
        SubscriberServicesChangeSubscriberDistributionInputInfo inputInfo_8 = null;
        boolean isMigrateSent = false;
 // The sorted list is used only to ask whether a migration will be sent. The empty holders discard
 // the plans the hook returns.
 if (!parPricePlan.isEmpty()) {
            List ul = ABPHooks.sortPricePlans(parPricePlan);
            ul = ABPHooks.sortPricePlans(parPricePlan);
            isMigrateSent = ABPHooks.isMigratePPMappingrequired(ul, new AnyObjectHolder(), new AnyObjectHolder());

        }


		// Pay-channel and charge-distribution changes are sent only when some payer carries a
		// previous external ID and no migration is sent. A migration carries its own default pay
		// channel instead.
		if(isPrevExIdPayer(parSubscriber, parPricePlan) && isMigrateSent == false){
			    // With isUpdate true, a pay channel is produced only when its payer's external ID
			    // differs from the previous one. For example, previous "5" and current "5" gives
			    // null.
			    ocPayer = findPayChannelIdInfoFromSubscriber(parSubscriber.getPayer(), PayingPurposeTP.OC, true);

            if (ocPayer != null) {
                if (inputInfo_8 == null) {
                    inputInfo_8 = new SubscriberServicesChangeSubscriberDistributionInputInfo();
                    inputInfo_8.setNullAll();
                }

                inputInfo_8.setDefaultOCPayChannelIdInfo(ocPayer);
            }

            rcPayer = findPayChannelIdInfoFromSubscriber(parSubscriber.getPayer(), PayingPurposeTP.RC, true);

            if (rcPayer != null) {
                if (inputInfo_8 == null) {
                    inputInfo_8 = new SubscriberServicesChangeSubscriberDistributionInputInfo();
                    inputInfo_8.setNullAll();
                }

                inputInfo_8.setDefaultRCPayChannelIdInfo(rcPayer);
            }

            ucPayer = findPayChannelIdInfoFromSubscriber(parSubscriber.getPayer(), PayingPurposeTP.UC, true);

            if (ucPayer != null) {
                if (inputInfo_8 == null) {
                    inputInfo_8 = new SubscriberServicesChangeSubscriberDistributionInputInfo();
                    inputInfo_8.setNullAll();
                }			
                inputInfo_8.setPrimaryEventPayChannelIdInfo(ucPayer);
            }


            // Charge distributions come from updated plans only, read in their unsorted order.
            ChargeDistributionDetailsInfo[] chargeDistributionDetailsInfo = createChargeDistributionDetailsInfoArrayForUpdate(parPricePlan);
            if (chargeDistributionDetailsInfo != null) {
                if (inputInfo_8 == null) {
                    inputInfo_8 = new SubscriberServicesChangeSubscriberDistributionInputInfo();
                    inputInfo_8.setNullAll();
                }

                inputInfo_8.setChargeDistributionDetailsInfo(chargeDistributionDetailsInfo);
}
		}
        

     
        // Changed event distributions are computed even when the payer branch above was skipped,
        // so a migration still allows event-level changes through.
        EventDistributionDetailsInfo[] eventDistributionDetailsInfos = EventGroupMapping.getOnlyChangedEventDistributionDetailsInfo(ABPHooks.sortPricePlans(parPricePlan));
        if (eventDistributionDetailsInfos != null) {
            if (inputInfo_8 == null) {
                inputInfo_8 = new SubscriberServicesChangeSubscriberDistributionInputInfo();
                inputInfo_8.setNullAll();
            }

            inputInfo_8.setEventDistributionDetailsInfo(eventDistributionDetailsInfos);
        }

        if (inputInfo_8 != null) {
            objInputInfo.setSubscriberServicesChangeSubscriberDistributionInputInfo(inputInfo_8);
        }
    }

    // Walks the plans in collection order, keeping updated plans that have a payer. Each code and
    // pay channel pair yields at most one charge distribution, and the map records only pairs that
    // produced a detail. Returns null rather than an empty array when nothing qualifies.
    private static ChargeDistributionDetailsInfo[] createChargeDistributionDetailsInfoArrayForUpdate(TypedCollection parPricePlan) throws DataMapException {
        List chargeDistributionList = new ArrayList();
        ChargeDistributionDetailsInfo[] array = null;
        HashMap pricePlansMap = new HashMap();

        for (Iterator iter = parPricePlan.iterator(); iter.hasNext();) {
            PricePlan p = (PricePlan) iter.next();
            String key = p.getpricePlanCode();
            String value = null;
            if (!p.getPayer().isEmpty()) {
                value = ((Payer) p.getPayer().iterator().next()).getexternalID();
            }

            if (!p.getPayer().isEmpty() && p.getaction().equals(ItemActionTP.UP.getCode())) {
                if (pricePlansMap.containsKey(key) == false && pricePlansMap.containsKey(key) == false
                        ||
                        (pricePlansMap.containsKey(key) == true && ((HashSet) pricePlansMap.get(key)).contains(value) == false)) {
                    Payer payer = (Payer) p.getPayer().iterator().next();
                    {
                        chargeDistributionList.add(createChargeDistributionDetailsInfoFromPricePlan(p));
                        addPPSocAndPayChannelToMap(pricePlansMap, key, value);
                    }
                }
            }
        }

        if (!chargeDistributionList.isEmpty()) {
            array = new ChargeDistributionDetailsInfo[chargeDistributionList.size()];
            array = (ChargeDistributionDetailsInfo[]) chargeDistributionList.toArray(array);
        }

        return array;
    }

    // True as soon as one plan is added or removed; false for an empty collection or when every
    // plan has another action.
    private static boolean isChangedAnyPricePlan(TypedCollection pricePlans) {
        for (Iterator iter = pricePlans.iterator(); iter.hasNext();) {
            PricePlan pp = (PricePlan) iter.next();
            if (isChangedPricePlan(pp)) {
                return true;
            }
        }
        return false;
    }

    // Only the AD and RM action codes count as a change; UP and any other code do not.
    private static boolean isChangedPricePlan(PricePlan pp) {
        if (pp.getaction().equals(ItemActionTP.AD.getCode()) ||
                pp.getaction().equals(ItemActionTP.RM.getCode())) {
           return true;
        }

        return false;
    }

  
    // True if any payer carries a previous external ID. Price plan payers are checked first, then
    // the subscriber's own payers; an empty input on both sides gives false.
    private static boolean isPrevExIdPayer(Subscriber subscriber, TypedCollection pricePlans) {
        for (Iterator iter = pricePlans.iterator(); iter.hasNext();) {
            PricePlan pp = (PricePlan) iter.next();
            for (Iterator it = pp.getPayer().iterator(); it.hasNext();) {
                Payer payer = (Payer) it.next();
                if (payer.getpreviousExternalID() != null) {
                    return true;
                } 
            }
        }


        for (Iterator iter = subscriber.getPayer().iterator(); iter.hasNext();) {
            Payer payer = (Payer) iter.next();
            if (payer.getpreviousExternalID() != null) {
                    return true;
            } 
        }

        return false;
    }

    // filter to map ReceiveSubscriberOwnershipRequest AttributeList to LogicalResourceInfo
    public static LogicalResourceInfo createLogicalResourceInfoFromPricePlanAndAttribute(PricePlan p, Attribute attr) throws DataMapException {

        // Starts from an all-unassigned info so only mapped fields are sent.
        LogicalResourceInfo info = new LogicalResourceInfo();
        info.setUnAssignedAll();
        DataMap dmAttribute_Info = ABPServices.getInstance().getABPDataMap("Attribute_LogicalResourceInfo");
        DataMap dmPricePlan_Info = ABPServices.getInstance().getABPDataMap("PricePlan_LogicalResourceInfo");

        // Attribute fields are always mapped. Plan fields are added only when a plan is given and
        // the attribute is CO level; shared-level attributes and billing-info attributes (passed
        // with a null plan) get attribute fields only.
        Utils.mapExternalDataMap(dmAttribute_Info, attr, info, Direction.bizToIntermediateCN);

        if (p == null || !attr.getlevel().equals(BillingParameterLevelTP.CO.getCode())) {
            return info;
        }
        Utils.mapExternalDataMap(dmPricePlan_Info, p, info, Direction.bizToIntermediateCN);

        return info;
    }

    // filter to map ReceiveSubscriberOwnershipRequest AttributeList to PhysicalResourceInfo
    private static PhysicalResourceInfo createPhysicalResourceInfoFromPricePlanAndAttribute(PricePlan p, Attribute attr) throws DataMapException {
        // Same two-stage mapping as the logical resource builder, using the physical resource
        // DataMaps.
        PhysicalResourceInfo info = new PhysicalResourceInfo();

        info.setUnAssignedAll();

        DataMap dmAttribute_Info = ABPServices.getInstance().getABPDataMap("Attribute_PhysicalResourceInfo");
        DataMap dmPricePlan_Info = ABPServices.getInstance().getABPDataMap("PricePlan_PhysicalResourceInfo");

        Utils.mapExternalDataMap(dmAttribute_Info, attr, info, Direction.bizToIntermediateCN);
        if (p == null || !attr.getlevel().equals(BillingParameterLevelTP.CO.getCode())) {
            return info;
        }
        Utils.mapExternalDataMap(dmPricePlan_Info, p, info, Direction.bizToIntermediateCN);

        return info;

    }

    // Same two-stage mapping for parameters. Only a CO-level attribute with a non-null plan picks
    // up the plan's fields.
    public static ParameterInfo createParameterInfoFromPricePlanAndAttribute(PricePlan p, Attribute attr) throws DataMapException {
        ParameterInfo info = new ParameterInfo();

        info.setUnAssignedAll();

        DataMap dmAttribute_Info = ABPServices.getInstance().getABPDataMap("Attribute_ParameterInfo");
        DataMap dmPricePlan_Info = ABPServices.getInstance().getABPDataMap("PricePlan_ParameterInfo");

        Utils.mapExternalDataMap(dmAttribute_Info, attr, info, Direction.bizToIntermediateCN);

        if (p == null || !attr.getlevel().equals(BillingParameterLevelTP.CO.getCode())) {
            return info;
        }
        Utils.mapExternalDataMap(dmPricePlan_Info, p, info, Direction.bizToIntermediateCN);
        return info;
    }


    // Same as the subscriber overload, but takes the payer collection directly.
    public static void SubscriberToSubscriberServicesCreateNewActivateSubscriberInputInfo_PayChanelIdInfo(TypedCollection payer, SubscriberServicesCreateNewActivateSubscriberInputInfo outObj) throws DataMapException
        {
                PayChannelIdInfo payInfoUC = null;
                PayChannelIdInfo payInfoOC = null;
                PayChannelIdInfo payInfoRC = null;
                
            payInfoOC = findPayChannelIdInfoFromSubscriber(payer, PayingPurposeTP.OC, false);

            if (payInfoOC != null)
            {
                outObj.setDefaultOCPayChannelInfo(payInfoOC);
            }

            payInfoRC = findPayChannelIdInfoFromSubscriber(payer, PayingPurposeTP.RC, false);

            if (payInfoRC != null)
            {
                outObj.setDefaultRCPayChannelInfo(payInfoRC);
            }

            payInfoUC = findPayChannelIdInfoFromSubscriber(payer, PayingPurposeTP.UC, false);

            if (payInfoUC != null)
            {
                outObj.setPrimaryEventDistribution(payInfoUC);
            }
        }
	// Picks the payer whose purpose matches the requested one, or else an MN payer, and maps it to
	// a PayChannelIdInfo. Returns null when no payer qualifies.
	private static PayChannelIdInfo findPayChannelIdInfoFromSubscriber(TypedCollection payer, PayingPurposeTP.PayingPurpose payingPurpose, boolean isUpdate) throws DataMapException
        {
                Payer defaultPayer = null;
                Payer mainPayer = null;

                PayChannelIdInfo info = null;


                // The first payer with the exact purpose wins and ends the scan. MN payers do not
                // stop the scan, so with [MN "a", MN "b"] and no match the fallback is "b", the
                // last MN payer.
                for (Iterator iter = payer.iterator(); iter.hasNext();)
                {
                    Payer p = (Payer)iter.next();

                    // For MN itself, the first branch matches, so the first MN payer is chosen
                    // directly.
                    if (p.getpayingPurpose().equals(payingPurpose.getCode()))
                {
                        defaultPayer = p;
                        break;
                    }
                    else if (p.getpayingPurpose().equals(PayingPurposeTP.MN.getCode()))
                {
                        mainPayer = p;
                    }
                }

                // The MN payer is used only when no payer has the exact purpose.
                if(defaultPayer == null)
                {
                    defaultPayer = mainPayer;
                }

                // For create and move paths, any chosen payer is mapped.
                if(!isUpdate){
                if (defaultPayer != null)
                {
                    DataMap dmPayer_PayChannelIdInfo = DataMap.find("Payer_PayChannelIdInfo");

                    info = new PayChannelIdInfo();

                    Utils.mapExternalDataMap(dmPayer_PayChannelIdInfo, defaultPayer, info, Direction.bizToIntermediateCN);
                }
                }
              else{

                    // For update and renew paths, only a payer whose previous external ID exists
                    // and differs from the current one is mapped. For example, previous "7" and
                    // current "9" is mapped; previous "9" and current "9" gives null.
                    if(defaultPayer != null && defaultPayer.getpreviousExternalID()!= null && !defaultPayer.getpreviousExternalID().equals(defaultPayer.getexternalID()))
                    {
                        DataMap dmPayer_PayChannelIdInfo = DataMap.find("Payer_PayChannelIdInfo");

                        info = new PayChannelIdInfo();

                        Utils.mapExternalDataMap(dmPayer_PayChannelIdInfo, defaultPayer, info, Direction.bizToIntermediateCN);


                    }
                }
                // The info is built with DataMap.find rather than through ABPServices, and is null
                // whenever no payer was chosen or the change test failed.
                return info;
            }

    // Renew uses isUpdate true, so only pay channels whose external ID actually moved are sent.
    public static void SubscriberToSubscriberServicesRenewCancelledSubscriberInputInfo_PayChannelIdInfo(Subscriber sub, SubscriberServicesRenewCancelledSubscriberInputInfo outObj) throws DataMapException{
        PayChannelIdInfo payInfoUC = null;
        PayChannelIdInfo payInfoOC = null;
        PayChannelIdInfo payInfoRC = null;
        TypedCollection payer = sub.getPayer();
        // Each purpose is resolved on its own, so OC, RC and UC can fall back to the same MN
        // payer.
        payInfoOC = findPayChannelIdInfoFromSubscriber(payer, PayingPurposeTP.OC,true );

        if (payInfoOC != null)
        {
            outObj.setDefaultOCPayChannelInfo(payInfoOC);
        }

        payInfoRC = findPayChannelIdInfoFromSubscriber(payer, PayingPurposeTP.RC,true);

        if (payInfoRC != null)
        {
            outObj.setDefaultRCPayChannelInfo(payInfoRC);
        }

        payInfoUC = findPayChannelIdInfoFromSubscriber(payer, PayingPurposeTP.UC, true);

        if (payInfoUC != null)
        {
            outObj.setPrimaryEventDistribution(payInfoUC);
        }



    }

    // filter to map ReceiveSubscriberOwnershipRequest PayerList to SubscriberServicesMoveSubscriberInputInfo PayChannelIdInfo
    public static void SubscriberToSubscriberServicesMoveSubscriberInputInfo_PayChannelIdInfo(Subscriber sub, SubscriberServicesMoveSubscriberInputInfo outObj) throws DataMapException {
        // Move uses isUpdate false, so every resolvable purpose is sent, as on create.
        PayChannelIdInfo payInfoUC = null;
        PayChannelIdInfo payInfoOC = null;
        PayChannelIdInfo payInfoRC = null;
        TypedCollection payer = sub.getPayer();
        payInfoOC = findPayChannelIdInfoFromSubscriber(payer, PayingPurposeTP.OC, false);

        if (payInfoOC != null) {
            outObj.setDefaultOCPayChannelInfo(payInfoOC);
        }

        payInfoRC = findPayChannelIdInfoFromSubscriber(payer, PayingPurposeTP.RC, false);

        if (payInfoRC != null) {
            outObj.setDefaultRCPayChannelInfo(payInfoRC);
        }

        payInfoUC = findPayChannelIdInfoFromSubscriber(payer, PayingPurposeTP.UC, false);

        if (payInfoUC != null) {
            outObj.setPrimaryEventDistribution(payInfoUC);
        }
    }

    // filter to map PricePlan list to SrvAgrInfo list of Offers to SubscriberServicesRenewCancelledSubscriberInputInfoOffersToAdd

    public static void PricePlanToSubscriberServicesRenewCancelledSubscriberInputInfo(TypedCollection pp, BillingInfo billingInfo, SubscriberServicesRenewCancelledSubscriberInputInfo outObj) throws DataMapException{
        // Delegates with a null order action.
        PricePlanToSubscriberServicesRenewCancelledSubscriberInputInfo(pp,billingInfo,null,outObj);
    }

    // Builds the renew input from price plans. Removals never go to the retro list, and attributes
    // count only when added or previously set. Quantities are sent only when they changed.
    public static void PricePlanToSubscriberServicesRenewCancelledSubscriberInputInfo(TypedCollection pp, BillingInfo billingInfo, OrderAction orderAction, SubscriberServicesRenewCancelledSubscriberInputInfo outObj) throws  DataMapException
    {
          List toAdd = new ArrayList();
          List toRemove = new ArrayList();
          List logical = new ArrayList();
          List physical = new ArrayList();
          List parameter = new ArrayList();
          List distribution = new ArrayList();
          List ul = new ArrayList();
          boolean payerHasChanged = false;
          HashMap pricePlansMap = new HashMap();
           HashSet customerLevelParametersPP = new HashSet();
           HashSet customerLevelParametersBilling = new HashSet();


          // With no plans, only billing-info attributes and the event mapping run.
          if (!pp.isEmpty())
          {
                ul = ABPHooks.sortPricePlans(pp);
          }

        for (Iterator iter = ul.iterator(); iter.hasNext();)
        {
                PricePlan p = (PricePlan)iter.next();

                if (p.getpricePlanType().equals(PlanTypeTP.EQ.getCode())) {
                    continue;
                }

                String key = p.getpricePlanCode();
                String value = null;
                if (!p.getPayer().isEmpty()) {
                    value = ((Payer) p.getPayer().iterator().next()).getexternalID();
                }

            // Only an added primary plan sets the price plan. It also reaches
            // offersListsFromPricePlan below, so it appears in offers to add as well.
            if (p.getpricePlanType().equals(PlanTypeTP.PR.getCode()) &&  p.getaction().equals(ItemActionTP.AD.getCode()))
            {
                outObj.setPricePlan(createSrvAgrInfoFromPricePlan(p, orderAction));
            }

            //offers map
                offersListsFromPricePlan(p, orderAction, toAdd, toRemove, null);

            //attributes map
            attributeListsFromPricePlan(p, logical, physical, parameter, cmAttributeType.addOrPreviousExistCN,customerLevelParametersPP, null);

            //quantity parameters
            if (p.getaction().equals(ItemActionTP.AD.getCode()) || (!p.getaction().equals(ItemActionTP.RM.getCode())) && !p.getaction().equals(ItemActionTP.AD.getCode())){
                // The check above passes for any action other than RM. Quantities are sent only
                // when both are present and differ: 2 to 3 sends original 2 and new 3, while 2 to
                // 2 sends nothing.
                if((p.getoriginalQuantity() != null) && (p.getnewQuantity() != null) && (!(p.getoriginalQuantity().equals(p.getnewQuantity())))){
            		parameterListFromPricePlan(p,parameter);
               }
            }
            //Payer map

            for ( Iterator ite = p.getPayer().iterator() ; ite.hasNext(); )
            {
                // The body runs once per payer, but key and value always come from the first
                // payer. After the first pass the map holds the pair, so one plan yields at most
                // one charge distribution.
                Payer payer = (Payer)ite.next();
                payerHasChanged = p.getaction().equals(ItemActionTP.UP.getCode());
                // Updated and added plans qualify; a removed plan never produces a distribution
                // here.
                if ((payerHasChanged || p.getaction().equals(ItemActionTP.AD.getCode())) && (pricePlansMap.containsKey(key) == false && pricePlansMap.containsKey(key) == false
                                ||
                                (pricePlansMap.containsKey(key) == true && ((HashSet) pricePlansMap.get(key)).contains(value) == false)) )
                {

                        distribution.add(createChargeDistributionDetailsInfoFromPricePlan(p));
                }

                // Recording inside the payer loop means a plan without payers is never added to
                // the map.
                if (!p.getaction().equals(ItemActionTP.RM.getCode()))
                {
                    addPPSocAndPayChannelToMap(pricePlansMap, key, value);

                }
            }
        }

        // Billing-info attributes are sent only if they carry a previous value or the
        // previous-was-null flag.
        attributeListsFromBillingInfo(billingInfo, logical, physical, parameter, cmAttributeType.onlyPreviousExistCN,customerLevelParametersBilling);

        if (!toAdd.isEmpty())
        {


            SrvAgrInfo[] array = new SrvAgrInfo[toAdd.size()];
            array = (SrvAgrInfo[])toAdd.toArray(array);

            outObj.setOffersToAdd(array);
        }
        if (!toRemove.isEmpty())
        {


            SrvAgrInfo[] array = new SrvAgrInfo[toRemove.size()];
            array = (SrvAgrInfo[])toRemove.toArray(array);

            outObj.setOffersToRemove(array);
        }
        if (!logical.isEmpty())
        {


            LogicalResourceInfo[] array = new LogicalResourceInfo[logical.size()];
            array = (LogicalResourceInfo[])logical.toArray(array);

            outObj.setLogicalResourceInfo(array);
        }
        if (!parameter.isEmpty())
        {


            ParameterInfo[] array = new ParameterInfo[parameter.size()];
            array = (ParameterInfo[])parameter.toArray(array);

            outObj.setParameters(array);
        }
        if (!physical.isEmpty())
        {


            PhysicalResourceInfo[] array = new PhysicalResourceInfo[physical.size()];
            array = (PhysicalResourceInfo[])physical.toArray(array);

            outObj.setPhysicalResourceInfo(array);
        }

        if (!distribution.isEmpty())
        {


            ChargeDistributionDetailsInfo[] array = new ChargeDistributionDetailsInfo[distribution.size()];
            array = (ChargeDistributionDetailsInfo[])distribution.toArray(array);

            outObj.setChargeDistributionDetailsInfo(array);
        }
        // Event distributions that were added or changed are sent with the renew.
        EventDistributionDetailsInfo[] eventDistributionDetailsInfos = EventGroupMapping.getChangedAndAddedEventDistributionDetailsInfo(ul);
        if (eventDistributionDetailsInfos != null) {
            outObj.setEventDistributionDetailsInfo(eventDistributionDetailsInfos);
}

    }
	/**
	 * this method fill move subscriber policy object.
	 */
	@SuppressWarnings("deprecation")
	public static void ReceiveSubscriberOwnershipRequest2SubscriberServicesMoveSubscriberInputInfo_MovePolicy(ReceiveSubscriberOwnershipRequest input, SubscriberServicesMoveSubscriberInputInfo objInfo)throws DataMapException {        
		// The request is not read; the move policy comes entirely from the hook.
		objInfo.setMovePolicy(ABPHooks.createAndFillMoveSubscriberPolicyInfoHook());
	}
    // filter to map ReceiveSubscriberOwnershipRequest PricePlan to SrvAgrInfo list of Offers to SubscriberServicesMoveSubscriberInputInfoOffersToAdd

    public static void PricePlanToSubscriberServicesMoveSubscriberInputInfo(TypedCollection pp, BillingInfo billingInfo, SubscriberServicesMoveSubscriberInputInfo outObj) throws DataMapException{
        // Delegates with a null order action.
        PricePlanToSubscriberServicesMoveSubscriberInputInfo(pp,billingInfo,null,outObj);
    }

    // Mirrors the renew mapping step for step, but writes into the move input.
    public static void PricePlanToSubscriberServicesMoveSubscriberInputInfo(TypedCollection pp, BillingInfo billingInfo,OrderAction orderAction, SubscriberServicesMoveSubscriberInputInfo outObj) throws  DataMapException
    {
          List toAdd = new ArrayList();
          List toRemove = new ArrayList();
          List logical = new ArrayList();
          List physical = new ArrayList();
          List parameter = new ArrayList();
          List distribution = new ArrayList();
          List ul = new ArrayList();
          HashMap pricePlansMap = new HashMap();
          boolean payerHasChanged = false;
          HashSet customerLevelParametersPP = new HashSet();
           HashSet customerLevelParametersBilling = new HashSet();
         

          if (!pp.isEmpty())
          {
            ul = ABPHooks.sortPricePlans(pp);
          }

        for (Iterator iter = ul.iterator(); iter.hasNext();)
        {
                PricePlan p = (PricePlan)iter.next();

                if (p.getpricePlanType().equals(PlanTypeTP.EQ.getCode())) {
                    continue;
                }

                String key = p.getpricePlanCode();

                String value = null;
                if (!p.getPayer().isEmpty()) {
                    value = ((Payer) p.getPayer().iterator().next()).getexternalID();
                }
            // An added primary plan is set as the move's price plan and also added to offers to
            // add.
            if (p.getpricePlanType().equals(PlanTypeTP.PR.getCode()) &&  p.getaction().equals(ItemActionTP.AD.getCode()))
            {
                outObj.setPricePlan(createSrvAgrInfoFromPricePlan(p, orderAction));
            }
            
            //offers map
            offersListsFromPricePlan(p,orderAction, toAdd, toRemove, null);   

            //attributes map
            attributeListsFromPricePlan(p, logical, physical, parameter, cmAttributeType.addOrPreviousExistCN,customerLevelParametersPP, null);

            //quantity parameters
            if ( ( p.getaction().equals(ItemActionTP.AD.getCode()) ) || (!p.getaction().equals(ItemActionTP.RM.getCode())) && !p.getaction().equals(ItemActionTP.AD.getCode())){

                // Quantities are sent only when both values exist and differ, for any plan that is
                // not removed.
                if((p.getoriginalQuantity() != null) && (p.getnewQuantity() != null) && (!(p.getoriginalQuantity().equals(p.getnewQuantity())))){
            		parameterListFromPricePlan(p,parameter);
               }
            }

            //Payer map

            for ( Iterator ite = p.getPayer().iterator() ; ite.hasNext(); )
            {
                // As in renew, key and value come from the first payer, so repeated payers on one
                // plan do not add more details.
                Payer payer = (Payer)ite.next();
                payerHasChanged = p.getaction().equals(ItemActionTP.UP.getCode());
                if ((payerHasChanged || p.getaction().equals(ItemActionTP.AD.getCode())) && (pricePlansMap.containsKey(key) == false && pricePlansMap.containsKey(key) == false
                                ||
                                (pricePlansMap.containsKey(key) == true && ((HashSet)pricePlansMap.get(key)).contains(value) == false)) )
                {

                        distribution.add(createChargeDistributionDetailsInfoFromPricePlan(p));
                }
                if (!p.getaction().equals(ItemActionTP.RM.getCode()))
                {
                    addPPSocAndPayChannelToMap(pricePlansMap, key, value);

                }
            }
        }

	       // Only billing attributes with a previous value or the previous-was-null flag are moved
	       // along.
	       attributeListsFromBillingInfo(billingInfo, logical, physical, parameter, cmAttributeType.onlyPreviousExistCN,customerLevelParametersBilling);

        if (!toAdd.isEmpty())
        {


            SrvAgrInfo[] array = new SrvAgrInfo[toAdd.size()];
            array = (SrvAgrInfo[])toAdd.toArray(array);

            outObj.setOffersToAdd(array);
        }
        if (!toRemove.isEmpty())
        {


            SrvAgrInfo[] array = new SrvAgrInfo[toRemove.size()];
            array = (SrvAgrInfo[])toRemove.toArray(array);

            outObj.setOffersToRemove(array);
        }
        if (!logical.isEmpty())
        {


            LogicalResourceInfo[] array = new LogicalResourceInfo[logical.size()];
            array = (LogicalResourceInfo[])logical.toArray(array);

            outObj.setLogicalResourceInfo(array);
        }
        if (!parameter.isEmpty())
        {


            ParameterInfo[] array = new ParameterInfo[parameter.size()];
            array = (ParameterInfo[])parameter.toArray(array);

            outObj.setParameters(array);
        }
        if (!physical.isEmpty())
        {


            PhysicalResourceInfo[] array = new PhysicalResourceInfo[physical.size()];
            array = (PhysicalResourceInfo[])physical.toArray(array);

            outObj.setPhysicalResourceInfo(array);
        }
        if (!distribution.isEmpty())
        {


            ChargeDistributionDetailsInfo[] array = new ChargeDistributionDetailsInfo[distribution.size()];
            array = (ChargeDistributionDetailsInfo[])distribution.toArray(array);

            outObj.setChargeDistributionDetailsInfo(array);
        }

        // Added and changed event distributions accompany the move.
        EventDistributionDetailsInfo[] eventDistributionDetailsInfos = EventGroupMapping.getChangedAndAddedEventDistributionDetailsInfo(ul);
        if (eventDistributionDetailsInfos != null)
        {
            outObj.setEventDistributionDetailsInfo(eventDistributionDetailsInfos);
        }

    }

    // Sorts one plan into offer lists by action. AD adds, RM removes, and any other action adds
    // nothing. The current date is read once so that every removal in the call is compared against
    // the same instant.
    private static void offersListsFromPricePlan(PricePlan p,OrderAction orderAction, List toAdd, List toRemove, List toRemoveRetro) throws  DataMapException
    {
        Date currentDate = DateTime.getDate();
        Date offerExpDate = null;

        // An added plan always goes to toAdd, primary or not.
        if (p.getaction().equals(ItemActionTP.AD.getCode()))
        {
            toAdd.add(createSrvAgrInfoFromPricePlan(p,orderAction));
        }

        boolean isPrimary = p.getpricePlanType().equals(PlanTypeTP.PR.getCode());
        // Removals of a primary plan, or of any plan when no retro list is given (renew and move),
        // go to plain removal.
        if (p.getaction().equals(ItemActionTP.RM.getCode()))
        {
                    if (toRemoveRetro == null || isPrimary)
                    {
                        toRemove.add(createSrvAgrInfoFromPricePlan(p, orderAction));
                    }
                    else
                    {
                        // When current dates are sent, a non-primary removal expiring today is
                        // removed immediately, and any other expiration date goes to the retro
                        // list. With the flag off, every non-primary removal is retro.
                        if (ABPServices.getsendCurrentDate())
                        {
                            offerExpDate = p.getexpirationDateAsDate();
                            // compareDate returns 0 only for the same date. For example, an
                            // expiration yesterday or tomorrow goes retro.
                            if (DateTime.compareDate(offerExpDate, currentDate) != 0) {
                                    toRemoveRetro.add(createSrvAgrInfoFromPricePlan(p, orderAction));
                            } else {
                                    toRemove.add(createSrvAgrInfoFromPricePlan(p, orderAction));
                            }
                        }
                        else {
                            toRemoveRetro.add(createSrvAgrInfoFromPricePlan(p, orderAction));
                            }
            }
        }
    }

	// The short form passes migrated false and null global lists, so the migration branch is never
	// taken and removedPPParams is never read.
	private static void attributeListsFromPricePlan(PricePlan p, List logical, List physical, List parameter, cmAttributeType type, HashSet customerLevelParameters, HashMap sharedParametersPP) throws DataMapException {
        attributeListsFromPricePlan(p, logical, physical, parameter, type, customerLevelParameters, sharedParametersPP,
                null, false, null, null, null);
    }
	
	// Turns a plan's attributes into logical, physical and parameter infos according to the
	// attribute type mode. In the migration case it routes changed shared attributes to the global
	// update lists instead. Shared-level names accumulate in customerLevelParameters so later
	// occurrences of a name are skipped.
	@SuppressWarnings("unchecked")
	private static void attributeListsFromPricePlan(PricePlan p, List logical, List physical, List parameter, cmAttributeType type, HashSet customerLevelParameters, HashMap sharedParametersPP, Map removedPPParams,
            boolean migrated, List globalAttrListParams, List globalAttrListLogical, List globalAttrListPhysical) throws DataMapException {

        // For a removed plan, no attribute is sent at all, but its shared-level names are still
        // recorded at the end of the loop.
        boolean pricePlanRemoved = p.getaction().equals(ItemActionTP.RM.getCode());
        TypedCollection attributes = p.getAttribute();
        // The hook's extra attributes are appended to the plan's own collection, so later readers
        // of p.getAttribute() see them too.
        attributes.addAll(ABPHooks.addAttributeListToPricePlan(p));
        // Collects grouped attributes (those with an index in group) so they are sent as
        // multi-value entries after the single ones.
        AttributeMultipleParamContainer container = new AttributeMultipleParamContainer();
        boolean addAttribute = false;

        for (Iterator it = attributes.iterator(); it.hasNext();) {

		Attribute attr = (Attribute) it.next();
            boolean existingNotChangedAttribute = false;
            boolean isExistingShared = false;
            // addOrPreviousExistCN admits attributes of an added plan, or ones with a previous
            // value or the previous-was-null flag. regularCN admits all attributes. onlyAddCN
            // admits attributes only for an added plan.
            addAttribute = ((type == cmAttributeType.addOrPreviousExistCN) && ((p.getaction().equals(ItemActionTP.AD.getCode())) || attr.getpreviousValue() != null || attr.getisPrevValueWasNullAsBoolean() == true) || (type == cmAttributeType.regularCN) ||
                    ((type == cmAttributeType.onlyAddCN) && (p.getaction().equals(ItemActionTP.AD.getCode()))));

            // The category comes from the attribute's catalog ID. A null category means the
            // attribute is never sent individually.
            String attributeCategory = ABPServices.getInstance().getattributeCategory(attr.getcatalogID());

            if(pricePlanRemoved == false)
            {
                 // Only for a migrated primary plan, and only for attributes the removed plan also
                 // had.
                 if ( p.getpricePlanType().equals(PlanTypeTP.PR.getCode()) && migrated && removedPPParams.containsKey(attr.getname()) )
                {

                // An attribute with no previous value, or an unchanged one, counts as already
                // existing and is not sent again.
                if ( attr.getpreviousValue() == null || attr.getpreviousValue().equals(attr.getvalue())){
                    existingNotChangedAttribute = true;
                }
                // A changed shared attribute whose name has not been seen yet is handled apart
                // from the migrate request.
                isExistingShared = !existingNotChangedAttribute && attr.getlevel().equals(BillingParameterLevelTP.SH.getCode()) && !customerLevelParameters.contains(attr.getname());

                // Such attributes are wrapped as update-API inputs and added to the caller's
                // global lists by category: R as a logical change, E as a physical replace, P as a
                // parameter update.
                if (isExistingShared && attributeCategory != null) {

                    if (attributeCategory.equals("R")) {
                            SubscriberServicesChangeLogicalResourceInputInfo inputInfo_6 = new SubscriberServicesChangeLogicalResourceInputInfo();
                            inputInfo_6.setNullAll();
                            inputInfo_6.setNewLogicalResource(createLogicalResourceInfoFromPricePlanAndAttribute(p, attr));
                            globalAttrListLogical.add(inputInfo_6);
                    }

                    if (attributeCategory.equals("E")) {
                        SubscriberServicesReplacePhysicalResourceInputInfo inputInfo_7 = new SubscriberServicesReplacePhysicalResourceInputInfo();
                        inputInfo_7.setNullAll();
                        inputInfo_7.setNewDevice(createPhysicalResourceInfoFromPricePlanAndAttribute(p, attr));

                        globalAttrListPhysical.add(inputInfo_7);
                    }

                    if (attributeCategory.equals("P")) {
                        SubscriberServicesUpdateParameterInSubscriberServicesInputInfo inputInfo_5 = new SubscriberServicesUpdateParameterInSubscriberServicesInputInfo();
                        inputInfo_5.setNullAll();
                        inputInfo_5.setParameterInfo(createParameterInfoFromPricePlanAndAttribute(p, attr));

                globalAttrListParams.add(inputInfo_5);
                    }
        }
            }

                // Attributes that are neither unchanged-existing nor routed as shared take the
                // normal path below.
                if (existingNotChangedAttribute == false && isExistingShared==false) {
                    // Grouped attributes go to the container whatever their category; the
                    // container receives the add decision and the shared-name set.
                    if (attr.getindexInGroup() != null) {
                        container.addAttribute(attr, customerLevelParameters, addAttribute);
                    }
                    else if (addAttribute && !customerLevelParameters.contains(attr.getname())) {
				
				    // An attribute counts as changed or added when it has no previous value, or
				    // has a value that differs from the previous one.
				    boolean isAttrChangedOrAdded = (attr.getpreviousValue() == null || (attr.getvalue() != null && !(attr.getpreviousValue().equals(attr.getvalue()))));
				
                        // Category R and E infos are built only for changed or added attributes,
                        // while category P is sent even when unchanged. For example, previous "A"
                        // and value "A" sends a parameter but no resource.
                        if (attributeCategory != null && attr.getvalue() != null) {
                                if ( isAttrChangedOrAdded )
                                {
                                        if (attributeCategory.equals("R")) {
                                            logical.add(createLogicalResourceInfoFromPricePlanAndAttribute(p, attr));
                                        }

                                        if (attributeCategory.equals("E")) {
                                            physical.add(createPhysicalResourceInfoFromPricePlanAndAttribute(p, attr));
                                        }
                                }

                        // Categories are checked independently, but each attribute has one
                        // category, so at most one info is built.
                        if (attributeCategory.equals("P"))
                        {
                            parameter.add(createParameterInfoFromPricePlanAndAttribute(p, attr));
                                }

                        }
                    }
                }
            }

            // The shared name is recorded after the attribute is handled, so the first occurrence
            // is sent and later ones with the same name are skipped. This also happens for removed
            // plans, so a removed plan's shared name suppresses the same name on a later plan.
            if (attr.getlevel().equals(BillingParameterLevelTP.SH.getCode())) {
                customerLevelParameters.add(attr.getname());
            }
        }

        // A plan that is not removed and charges for suspend gets a synthetic CO-level parameter
        // named by configuration. Its flag value comes from whether the plan status is SU.
        if (pricePlanRemoved == false && p.getchargeForSuspend()!=null && p.getchargeForSuspend().equals("Yes")) {

            String isSuspendedName = ABPServices.getIsSuspendedName();
            // booleanToFlagDomain turns the status test into the billing flag value.
            String isSuspendedValue = InterfaceFilter.booleanToFlagDomain(p.getstatus().equals(APStatusTP.SU.getCode()));
            Attribute attr = ABPServices.createAttribute(isSuspendedName, isSuspendedValue, BillingMapping.CO_LEVEL);
            // In addOrPreviousExistCN mode, the suspend flag is sent only for an added plan or
            // when isStatusChanged is "Yes"; the other modes follow the same rules as normal
            // attributes.
            addAttribute = ((type == cmAttributeType.addOrPreviousExistCN) && (p.getaction().equals(ItemActionTP.AD.getCode()) || (p.getisStatusChanged() != null && p.getisStatusChanged().equals("Yes"))) || (type == cmAttributeType.regularCN) ||
                    ((type == cmAttributeType.onlyAddCN) && (p.getaction().equals(ItemActionTP.AD.getCode()))));

            if (addAttribute) {
                parameter.add(createParameterInfoFromPricePlanAndAttribute(p, attr));
            }
        }
        // Multi-value attributes are appended after all single ones.
        createParametesWithMultipleValues(p, container, logical, physical, parameter);

	    // The hook may append further offer parameters for this plan.
	    ABPHooks.addBillingOfferParameters(p, parameter);
    }



    //Update specific handling for attributes
	@SuppressWarnings("unchecked")
	private static void attributeListsInUpdateSubscriberAPI(TypedCollection attributes, PricePlan p , List attrListLogical, List attrListPhysical, List attrListParameter,HashSet customerLevelParameters) throws  DataMapException
    {
		// Sends attributes through update-API wrappers; p is null when called for billing info. An
		// attribute qualifies when it belongs to an added plan or has a previous value or the
		// previous-was-null flag, and also has a category and a value. Categories are tested with
		// else-if, so one attribute yields one wrapper.
		boolean isAddAction = p!= null && p.getaction().equals(ItemActionTP.AD.getCode());
        AttributeMultipleParamContainer container = new AttributeMultipleParamContainer();
        boolean addAttribute = false;

        for(Iterator it = attributes.iterator();it.hasNext();)
        {
                Attribute attr = (Attribute)it.next();
                String attributeCategory = ABPServices.getInstance().getattributeCategory(attr.getcatalogID());
		// A null category or a null value excludes the attribute, so the category checks below
		// never see a null category.
		addAttribute = (isAddAction || attr.getpreviousValue()!=null || attr.getisPrevValueWasNullAsBoolean()==true) && attributeCategory!=null && attr.getvalue()!=null;
                // Grouped attributes are left to the container; the qualify decision travels with
                // them.
                if (attr.getindexInGroup() != null) {
                    container.addAttribute(attr, customerLevelParameters, addAttribute);
                }
                else if (addAttribute && !customerLevelParameters.contains(attr.getname())) {
                    if (attributeCategory.equals("P"))
                    {
                        SubscriberServicesUpdateParameterInSubscriberServicesInputInfo inputInfo_5 = new SubscriberServicesUpdateParameterInSubscriberServicesInputInfo();
                        inputInfo_5.setNullAll();
                        inputInfo_5.setParameterInfo(createParameterInfoFromPricePlanAndAttribute(p,attr));
                        attrListParameter.add(inputInfo_5);

                        
                    }
                    else  if (attributeCategory.equals("R"))
                    {
                        SubscriberServicesChangeLogicalResourceInputInfo inputInfo_6 = new SubscriberServicesChangeLogicalResourceInputInfo();
                        inputInfo_6.setNullAll();
                        inputInfo_6.setNewLogicalResource(createLogicalResourceInfoFromPricePlanAndAttribute(p,attr));
                        attrListLogical.add(inputInfo_6);


                    }
                    else  if (attributeCategory.equals("E"))
                    {
                        SubscriberServicesReplacePhysicalResourceInputInfo inputInfo_7 = new SubscriberServicesReplacePhysicalResourceInputInfo();
                        inputInfo_7.setNullAll();
                        inputInfo_7.setNewDevice(createPhysicalResourceInfoFromPricePlanAndAttribute(p,attr));
                        attrListPhysical.add(inputInfo_7);

                        
                    }
                }
                // Shared names are recorded for every attribute, qualifying or not, so later
                // occurrences across plans and billing info in the same call are skipped.
                if (attr.getlevel().equals(BillingParameterLevelTP.SH.getCode()))
                {
                customerLevelParameters.add(attr.getname());
                }

        }


        // On update, the suspend flag is sent only when the plan charges for suspend and its
        // status actually changed.
        if ( p != null && p.getchargeForSuspend()!= null && p.getchargeForSuspend().equals("Yes") && p.getisStatusChanged()!= null && p.getisStatusChanged().equals("Yes")){

                String isSuspendedName = ABPServices.getIsSuspendedName();
                String isSuspendedValue =InterfaceFilter.booleanToFlagDomain( p.getstatus().equals(APStatusTP.SU.getCode()));
                Attribute attr = ABPServices.createAttribute(isSuspendedName, isSuspendedValue, BillingMapping.CO_LEVEL);

                SubscriberServicesUpdateParameterInSubscriberServicesInputInfo inputInfo_8 = new SubscriberServicesUpdateParameterInSubscriberServicesInputInfo();
                inputInfo_8.setNullAll();
                inputInfo_8.setParameterInfo(createParameterInfoFromPricePlanAndAttribute(p, attr));
                attrListParameter.add(inputInfo_8);
		}

         // Multi-value attributes are wrapped and appended after the single ones.
         createParametesWithMultipleValuesForUpdate(p, container, attrListLogical, attrListPhysical, attrListParameter);

    }

	// Wraps each grouped attribute from the container as an update-API input, in the order R, then
	// E, then P.
	private static void createParametesWithMultipleValuesForUpdate(PricePlan priceplan, AttributeMultipleParamContainer container, List logical,
			List physical, List parameter) throws DataMapException {
		// The category codes are the same ones used for single attributes: R to logical change, E
		// to physical replace, P to parameter update.
		List paramMulti = container.getAttributeMultipleValList("R");
		AttributeMultipleVal attrMultipleVal;

		for (Iterator iter = paramMulti.iterator(); iter.hasNext();) {
			attrMultipleVal = (AttributeMultipleVal) iter.next();

			SubscriberServicesChangeLogicalResourceInputInfo inputInfo_6 = new SubscriberServicesChangeLogicalResourceInputInfo();
			inputInfo_6.setNullAll();
			inputInfo_6.setNewLogicalResource(createLogicalResourceInfoFromPricePlanAndAttribute(priceplan, attrMultipleVal));
			logical.add(inputInfo_6);
		}

		paramMulti = container.getAttributeMultipleValList("E");

		for (Iterator iter = paramMulti.iterator(); iter.hasNext();) {
			attrMultipleVal = (AttributeMultipleVal) iter.next();

			SubscriberServicesReplacePhysicalResourceInputInfo inputInfo_7 = new SubscriberServicesReplacePhysicalResourceInputInfo();
			inputInfo_7.setNullAll();
			inputInfo_7.setNewDevice(createPhysicalResourceInfoFromPricePlanAndAttribute(priceplan, attrMultipleVal));

			physical.add(inputInfo_7);
        }


		paramMulti = container.getAttributeMultipleValList("P");

		for (Iterator iter = paramMulti.iterator(); iter.hasNext();) {
			attrMultipleVal = (AttributeMultipleVal) iter.next();

			SubscriberServicesUpdateParameterInSubscriberServicesInputInfo inputInfo_5 = new SubscriberServicesUpdateParameterInSubscriberServicesInputInfo();
			inputInfo_5.setNullAll();

			inputInfo_5.setParameterInfo(createParameterInfoFromPricePlanAndAttribute(priceplan, attrMultipleVal));
			parameter.add(inputInfo_5);
		}
	}

	// filter to map BillingInfo attributes to logical, physical and parameter infos
    private static void attributeListsFromBillingInfo(BillingInfo info,List logical, List physical, List parameter, cmAttributeType type, HashSet customerLevelParameters) throws  DataMapException
    {
            // Maps billing-info attributes into raw logical, physical and parameter infos with no
            // plan fields. onlyPreviousExistCN admits only attributes with a previous value or the
            // previous-was-null flag; regularCN admits all.
            TypedCollection attributes = info.getAttribute();
            AttributeMultipleParamContainer container = new AttributeMultipleParamContainer();
            for(Iterator it = attributes.iterator();it.hasNext();)
            {
                  Attribute attr = (Attribute)it.next();
                  boolean createAttribute = ((type == cmAttributeType.onlyPreviousExistCN) && (attr.getpreviousValue() != null || attr.getisPrevValueWasNullAsBoolean() == true) || (type == cmAttributeType.regularCN));
                  
                  // Grouped attributes go to the container with the create decision; the category
                  // lookup below applies to ungrouped ones only.
                  if (attr.getindexInGroup() != null) {
                    container.addAttribute(attr, customerLevelParameters, createAttribute);
                  }
                  else if (createAttribute && !customerLevelParameters.contains(attr.getname())){
				// A null category or a null value skips the attribute.
				String attributeCategory = ABPServices.getInstance().getattributeCategory(attr.getcatalogID());
				if (attributeCategory != null && attr.getvalue() != null) {
				
                    if (attributeCategory.equals("R") )
                    {

                        logical.add(createLogicalResourceInfoFromPricePlanAndAttribute(null,attr));
                    }

                    if (attributeCategory.equals("E") )
                    {
                        physical.add(createPhysicalResourceInfoFromPricePlanAndAttribute(null, attr));
                    }


                    if (attributeCategory.equals("P") )
                    {
                        parameter.add(createParameterInfoFromPricePlanAndAttribute(null, attr));
                    }
				}
                }
                // Shared names are recorded for every attribute so a repeated name within the
                // billing info is sent once.
                if (attr.getlevel().equals(BillingParameterLevelTP.SH.getCode())){
                	customerLevelParameters.add(attr.getname());
                }
            }
            // Grouped values are built with a null plan, so only attribute-level fields are
            // mapped.
            createParametesWithMultipleValues(null, container, logical, physical, parameter);

    }

    // Each call builds a fresh info, unassigned first, so fields outside the DataMap stay
    // unassigned.
    private static ChargeDistributionDetailsInfo createChargeDistributionDetailsInfoFromPricePlan(PricePlan p) throws DataMapException
    {
        DataMap dmPricePlan_Info = ABPServices.getInstance().getABPDataMap("PricePlan_ChargeDistributionDetailsInfo");
        ChargeDistributionDetailsInfo info = new ChargeDistributionDetailsInfo();
        info.setUnAssignedAll();

        Utils.mapExternalDataMap(dmPricePlan_Info, p,info,Direction.bizToIntermediateCN);

        return info;
    }

    // The offer is always mapped from the plan. Order-action fields are added only when the hook
    // allows it, an order action is given, and it has a dealer code.
    private static SrvAgrInfo createSrvAgrInfoFromPricePlan(PricePlan p, OrderAction orderAction) throws DataMapException
    {
        SrvAgrInfo info = new SrvAgrInfo();
        info.setUnAssignedAll();
        Utils.mapExternalDataMap(ABPServices.getInstance().getABPDataMap("PricePlan_SrvAgrInfo"), p, info, Direction.bizToIntermediateCN);

        if(ABPHooks.shouldMapOrderAction2SrvAgrInfo() && orderAction != null && orderAction.getdealerCode()!=null) {
            Utils.mapExternalDataMap(ABPServices.getInstance().getABPDataMap("OrderAction_SrvAgrInfo"), orderAction, info, Direction.bizToIntermediateCN);
        }

        return info;
    }

    // *********************************** Resume Subscriber PP mapping Business Filters **************************
    public static void PricePlanAndSubscriberToHLFServicesUpdateSubscriberInputInfo(TypedCollection parPricePlan, Subscriber parSubscriber, BillingInfo billingInfo, HLFServicesRestoreSubscriberInputInfo objInfo) throws DataMapException {
        // A fresh update input, cleared with setNullAll, receives first the distribution changes
        // and then the plan changes. Only then is it attached to the restore input.
        HLFServicesUpdateSubscriberInputInfo inputInfo = new HLFServicesUpdateSubscriberInputInfo();
        inputInfo.setNullAll();
        // Pay-channel changes, plan-level charge distributions and changed event distributions.
        UpdateSubscriber_SubscriberServicesChangeSubscriberDistributionInputInfo(parPricePlan, parSubscriber, inputInfo);
        UpdateSubscriberRequest2HLFServicesUpdateSubscriberInputInfo_PricePlan(parPricePlan, billingInfo, inputInfo);

        objInfo.setHLFServicesUpdateSubscriberInputInfo(inputInfo);
    }
    //AddressToSubscriberServicesCreateNewActivateSubscriberInputInfo_AddressInfo
    public static void Subscriber_AddressToSubscriberServicesCreateNewActivateSubscriberInputInfo_AddressInfo(Subscriber parSubscriber, SubscriberServicesCreateNewActivateSubscriberInputInfo objInfo) throws DataMapException {
        // The subscriber address becomes the create input's address array of one element.
        AddressInfo[] inputInfo = Address_AddressInfo(parSubscriber.getAddress());
        objInfo.setAddressInfo(inputInfo);
    }
    // The move input holds a single AddressInfo, so the first, and only, element is taken.
    public static void Subscriber_AddressToSubscriberServicesMoveSubscriberInputInfo_AddressInfo(Subscriber parSubscriber, SubscriberServicesMoveSubscriberInputInfo objInfo) throws DataMapException {
        AddressInfo[] inputInfo = Address_AddressInfo(parSubscriber.getAddress());
        objInfo.setAddressInfo(inputInfo[0]);
    }

    // Adds a pay channel ID to the set kept for a plan code, creating the set when the code is
    // absent or mapped to null. For example, ("X","5") then ("X","6") leaves X mapped to {5,6},
    // and adding "5" again changes nothing.
    private static void addPPSocAndPayChannelToMap(HashMap pricePlansMap, String soc, String PayChannelID) {
        // A null pay channel ID is stored like any other, so plans without payers are recorded
        // too.
        if(pricePlansMap.containsKey(soc) == false || pricePlansMap.get(soc) == null)
        {
                HashSet setOfValues = new HashSet();

                setOfValues.add(PayChannelID);
                pricePlansMap.put(soc, setOfValues);
        }
        else
        {
           ((HashSet)pricePlansMap.get(soc)).add(PayChannelID);
        }
    }
    
    // Builds two CO-level parameters, original and new quantity, named by configuration, and only
    // when both quantities are present.
    private static void parameterListFromPricePlan(PricePlan pp, List paramList) throws DataMapException {
		String originalQuantity = pp.getoriginalQuantity();
		String newQuantity = pp.getnewQuantity();

		// Equal quantities still produce both parameters; callers that want only changes compare
		// the values first.
		if ((originalQuantity != null) && (newQuantity != null)) {

			Attribute attr = new Attribute();
			attr.setname(ABPServices.getOriginalQuantity());
			attr.setvalue(originalQuantity);
			attr.setlevel(BillingParameterLevelTP.CO.getCode());
			paramList.add(createParameterInfoFromPricePlanAndAttribute(pp,attr));
			attr = new Attribute();
			attr.setlevel(BillingParameterLevelTP.CO.getCode());
			attr.setname(ABPServices.getNewQuantity());
			attr.setvalue(newQuantity);
			paramList.add(createParameterInfoFromPricePlanAndAttribute(pp,attr));

		}
	}

    // Sets the customer number to the root customer's ID when the customer has a different root,
    // otherwise to its own ID. Example: customer "12" with root "7" gives 7; a null root or root
    // "12" gives 12. IDs must be numeric.
    public static void customerToCustomerNo(Customer customer, CustomerIdInfo customerIdInfo) {

        RootCustomer rootCustomer = customer.getRootCustomer();
        if (rootCustomer != null && !customer.getID().equals(rootCustomer.getID())) {
            String ID = rootCustomer.getID();
            customerIdInfo.setCustomerNo(Integer.parseInt(ID));
        } else {
            customerIdInfo.setCustomerNo(Integer.parseInt(customer.getID()));
        }
    }

    // The customer ID, parsed as an int, becomes the unit's node ID.
    public static void customerToUnitIdInfo(Customer customer, UnitIdInfo unitIdInfo) {
        unitIdInfo.setChNodeId(Integer.parseInt(customer.getID()));
    }

    // A fresh agreement-on-unit input is mapped from the notify request and attached to the HLF
    // wrapper.
    public static void _InterfaceToHLFServicesUpdateAgreementOnUnitInputInfo(NotifySubscriberGroup notifySubscriberGroup, HLFServicesUpdateAgreementOnUnitInputInfo hLFServicesUpdateAgreementOnUnitInputInfo) throws DataMapException {
        NotifySubscriberGroupRequest notifySubscriberGroupRequest = notifySubscriberGroup.getNotifySubscriberGroupRequest();
        AgreementServicesUpdateAgreementOnUnitInputInfo agreementOnUnitInputInfo = new AgreementServicesUpdateAgreementOnUnitInputInfo();
        Utils.mapExternalDataMap(ABPServices.getInstance().getABPDataMap("NotifySubscriberGroupRequest_AgreementServicesUpdateAgreementOnUnitInputInfo"), notifySubscriberGroupRequest, agreementOnUnitInputInfo, Direction.bizToIntermediateCN);
        hLFServicesUpdateAgreementOnUnitInputInfo.setAgreementServicesUpdateAgreementOnUnitInputInfo(agreementOnUnitInputInfo);
    }

    // The request is not read; the agreement type comes from configuration on an otherwise
    // unassigned info.
    public static void setAgreementType(NotifySubscriberGroupRequest notifySubscriberGroupRequest, AgreementServicesUpdateAgreementOnUnitInputInfo agreementServicesUpdateAgreementOnUnitInputInfo) {
        AgreementTypeInfo agreementTypeInfo = new AgreementTypeInfo();
        agreementTypeInfo.setUnAssignedAll();
        agreementTypeInfo.setAgreementType(ABPServices.getAgreementType());
        agreementServicesUpdateAgreementOnUnitInputInfo.setAgreementTypeInfo(agreementTypeInfo);
    }


    // Delegates with a null order action.
    public static void createSrvAgrInfoAndParameterInfoFromPricePlanAndBillingInfo(TypedCollection pricePlans, BillingInfo billingInfo, AgreementServicesUpdateAgreementOnUnitInputInfo agreementServicesUpdateAgreementOnUnitInputInfo) throws DataMapException {
        createSrvAgrInfoAndParameterInfoFromPricePlanAndBillingInfo(pricePlans,billingInfo,null, agreementServicesUpdateAgreementOnUnitInputInfo);
    }

    // Builds the group-level agreement update from price plans and billing info: offers to add or
    // remove, parameter infos and charge distributions. Resource infos are built but thrown away.
    // Unlike the subscriber paths, EQ plans are not skipped here.
    @SuppressWarnings("unchecked")
	public static void createSrvAgrInfoAndParameterInfoFromPricePlanAndBillingInfo(TypedCollection pricePlans, BillingInfo billingInfo, OrderAction orderAction, AgreementServicesUpdateAgreementOnUnitInputInfo agreementServicesUpdateAgreementOnUnitInputInfo) throws DataMapException {
        List offersToAdd = new ArrayList();
        List offersToRemove = new ArrayList();
        List parameterInfos = new ArrayList();
        List chargeDistributions = new ArrayList();
        HashSet customerLevelParametersPP = new HashSet();
        // An empty collection leaves this as the immutable empty list, so the loop runs zero
        // times.
        List sortedPricePlans = Collections.EMPTY_LIST;
        HashSet customerLevelParametersBilling = new HashSet();
        HashMap pricePlansMap = new HashMap();
        if (!pricePlans.isEmpty()) {
            sortedPricePlans = ABPHooks.sortPricePlans(pricePlans);
        }
        for (Iterator iter = sortedPricePlans.iterator(); iter.hasNext();) {
            PricePlan pricePlan = (PricePlan) iter.next();

            String key = pricePlan.getpricePlanCode();
            String value = null;

            if (!pricePlan.getPayer().isEmpty()) {
                value = ((Payer) pricePlan.getPayer().iterator().next()).getexternalID();
            }
            // A PR plan sets the agreement's price plan whatever its action, and the last one in
            // sorted order wins.
            if (pricePlan.getpricePlanType().equals(PlanTypeTP.PR.getCode())) {
                agreementServicesUpdateAgreementOnUnitInputInfo.setPricePlan(createSrvAgrInfoForGroupLevelProducts(pricePlan, orderAction));
            } else {
                // Non-primary plans are added or removed by action; updated plans produce no
                // offer.
                if (pricePlan.getaction().equals(ItemActionTP.AD.getCode())) {
                    offersToAdd.add(createSrvAgrInfoForGroupLevelProducts(pricePlan, orderAction));
                } else if (pricePlan.getaction().equals(ItemActionTP.RM.getCode())) {
                    offersToRemove.add(createSrvAgrInfoForGroupLevelProducts(pricePlan, orderAction));
                }
            }
            // For an added plan, a charge distribution needs a first payer with an external ID and
            // a payable plan, plus the code and channel check. Quantity parameters are sent
            // whenever both quantities exist.
            if (pricePlan.getaction().equals(ItemActionTP.AD.getCode())) {
                Payer payer = null;
                if (pricePlan.getPayer().iterator().hasNext()) {
                    payer = ((Payer) pricePlan.getPayer().iterator().next());
                }
                if (payer != null && payer.getexternalID() != null && pricePlan.getisPayableAsBoolean())       {
                    if (pricePlansMap.containsKey(key) == false && pricePlansMap.containsKey(key) == false
                            ||
                            (pricePlansMap.containsKey(key) == true && ((HashSet) pricePlansMap.get(key)).contains(value) == false)) {
                        chargeDistributions.add(createChargeDistributionDetailsInfoFromPricePlan(pricePlan));
                    }
                }
                parameterListFromPricePlan(pricePlan,parameterInfos);
            } else if(!pricePlan.getaction().equals(ItemActionTP.RM.getCode())){
                // For a plan neither added nor removed, a charge distribution is sent only when
                // its first payer has a previous external ID, meaning the pay channel moved.
                Payer payer = null;
                if (pricePlan.getPayer().iterator().hasNext()) {
                    payer = ((Payer) pricePlan.getPayer().iterator().next());
                }
                if (payer != null && payer.getpreviousExternalID() != null  && pricePlan.getisPayableAsBoolean())
                {
                    if (pricePlansMap.containsKey(key) == false && pricePlansMap.containsKey(key) == false
                            ||
                            (pricePlansMap.containsKey(key) == true && ((HashSet) pricePlansMap.get(key)).contains(value) == false)) {
                        chargeDistributions.add(createChargeDistributionDetailsInfoFromPricePlan(pricePlan));
                    }
                }

                String origninalQuantity = pricePlan.getoriginalQuantity();
                String newQuantity = pricePlan.getnewQuantity();
               // Quantities of an updated plan are sent only when they differ.
               if (origninalQuantity !=null && newQuantity !=null && !origninalQuantity.equals(newQuantity)){
                   parameterListFromPricePlan(pricePlan,parameterInfos);
               }

            }
            // Only parameters are kept from plan attributes; the logical and physical infos go
            // into lists that are discarded.
            attributeListsFromPricePlan(pricePlan, new ArrayList(), new ArrayList(), parameterInfos, cmAttributeType.regularCN, customerLevelParametersPP, null);
            if (!pricePlan.getaction().equals(ItemActionTP.RM.getCode())) {
                addPPSocAndPayChannelToMap(pricePlansMap, key, value);
            }
        }
        // Billing-info parameters join the same list under regularCN; resource infos are again
        // discarded.
        attributeListsFromBillingInfo(billingInfo, new ArrayList(), new ArrayList(), parameterInfos, cmAttributeType.regularCN, customerLevelParametersBilling);
        if (!offersToAdd.isEmpty()) {
            SrvAgrInfo[] srvAgrInfoOffersToAdd = new SrvAgrInfo[offersToAdd.size()];
            srvAgrInfoOffersToAdd = (SrvAgrInfo[]) offersToAdd.toArray(srvAgrInfoOffersToAdd);
            agreementServicesUpdateAgreementOnUnitInputInfo.setOffersToAdd(srvAgrInfoOffersToAdd);
        }
        if (!offersToRemove.isEmpty()) {
            SrvAgrInfo[] srvAgrInfoOffersToRemove = new SrvAgrInfo[offersToRemove.size()];
            srvAgrInfoOffersToRemove = (SrvAgrInfo[]) offersToRemove.toArray(srvAgrInfoOffersToRemove);
            agreementServicesUpdateAgreementOnUnitInputInfo.setOffersToRemove(srvAgrInfoOffersToRemove);
        }
        if (!parameterInfos.isEmpty()) {
            ParameterInfo[] parameterInfoArray = new ParameterInfo[parameterInfos.size()];
            parameterInfoArray = (ParameterInfo[]) parameterInfos.toArray(parameterInfoArray);
            agreementServicesUpdateAgreementOnUnitInputInfo.setParameterInfos(parameterInfoArray);
        }
        if (!chargeDistributions.isEmpty()) {
            ChargeDistributionDetailsInfo[] chargeDistributionDetailsInfoArray = new ChargeDistributionDetailsInfo[chargeDistributions.size()];
            chargeDistributionDetailsInfoArray = (ChargeDistributionDetailsInfo[]) chargeDistributions.toArray(chargeDistributionDetailsInfoArray);
            agreementServicesUpdateAgreementOnUnitInputInfo.setChargeDistributionDetailsInfos(chargeDistributionDetailsInfoArray);
        }

    }

    // The offer is first built as for a subscriber, then overlaid with the subscriber-group
    // DataMap, whose fields override or extend the first mapping.
    private static SrvAgrInfo createSrvAgrInfoForGroupLevelProducts(PricePlan pricePlan, OrderAction orderAction) throws DataMapException {

        SrvAgrInfo info = createSrvAgrInfoFromPricePlan(pricePlan, orderAction);
        Utils.mapExternalDataMap(ABPServices.getInstance().getABPDataMap("PricePlan_SrvAgrInfo_SubscriberGroup"), pricePlan, info, Direction.bizToIntermediateCN);
        return info;
    }

    // The price plan is not read. The effective date is explicitly unassigned and the deploy mode
    // is always the byte value of Y.
    public static void pricePlanToSrvAgrInfoEffectiveDateAndDeployMode(PricePlan pricePlan, SrvAgrInfo srvAgrInfo) {
        srvAgrInfo.setEffectiveDateUnAssigned();
        srvAgrInfo.setDeployMode((byte) 'Y');
    }

     // Builds raw infos from the container's grouped values in the order R, E, P. A null plan
     // restricts the mapping to attribute fields.
     private static void createParametesWithMultipleValues(PricePlan priceplan, AttributeMultipleParamContainer container , List logical, List physical, List parameter) throws DataMapException
    {
          List paramMulti = container.getAttributeMultipleValList("R");
          AttributeMultipleVal attrMultipleVal;
          for(Iterator iter = paramMulti.iterator(); iter.hasNext();)
          {
                attrMultipleVal = (AttributeMultipleVal) iter.next();
                logical.add(createLogicalResourceInfoFromPricePlanAndAttribute(priceplan,attrMultipleVal ));

          }
          paramMulti = container.getAttributeMultipleValList("E");
          for(Iterator iter = paramMulti.iterator(); iter.hasNext();)
          {
                attrMultipleVal = (AttributeMultipleVal) iter.next();
                physical.add(createPhysicalResourceInfoFromPricePlanAndAttribute(priceplan, attrMultipleVal));
          }

          paramMulti = container.getAttributeMultipleValList("P");
          for(Iterator iter = paramMulti.iterator(); iter.hasNext();)
          {
                attrMultipleVal = (AttributeMultipleVal) iter.next();
                parameter.add(createParameterInfoFromPricePlanAndAttribute(priceplan,attrMultipleVal ));
          }
    }

    // The multi-value counterpart of the logical resource builder: attribute fields always, plan
    // fields only with a non-null plan and a CO-level value.
    private static LogicalResourceInfo createLogicalResourceInfoFromPricePlanAndAttribute(PricePlan pricePlan,AttributeMultipleVal attrMultipleVal) throws DataMapException {
            LogicalResourceInfo logicalResourceInfo = new LogicalResourceInfo();
            logicalResourceInfo.setUnAssignedAll();
            DataMap dmAttribute_Info = ABPServices.getInstance().getABPDataMap("AttributeMultipleVal_LogicalResourceInfo");

            
            Utils.mapExternalDataMap(dmAttribute_Info, attrMultipleVal, logicalResourceInfo, Direction.bizToIntermediateCN);
            if (pricePlan != null &&  attrMultipleVal.getlevel().equals(BillingParameterLevelTP.CO.getCode()))
            {
                DataMap dmPricePlan_Info = ABPServices.getInstance().getABPDataMap("PricePlan_LogicalResourceInfo");
                Utils.mapExternalDataMap(dmPricePlan_Info, pricePlan, logicalResourceInfo, Direction.bizToIntermediateCN);
            }

            return logicalResourceInfo;

        }

    // The physical counterpart, with the same rule for plan fields.
    private static PhysicalResourceInfo createPhysicalResourceInfoFromPricePlanAndAttribute(PricePlan priceplan,AttributeMultipleVal attrMultipleVal) throws DataMapException {
            PhysicalResourceInfo physicalResourceInfo = new PhysicalResourceInfo();
            physicalResourceInfo.setUnAssignedAll();
            DataMap dmAttribute_Info = ABPServices.getInstance().getABPDataMap("AttributeMultipleVal_PhysicalResourceInfo");
            Utils.mapExternalDataMap(dmAttribute_Info, attrMultipleVal, physicalResourceInfo, Direction.bizToIntermediateCN);

            if (priceplan != null && attrMultipleVal.getlevel().equals(BillingParameterLevelTP.CO.getCode()))
            {
                DataMap dmPricePlan_Info = ABPServices.getInstance().getABPDataMap("PricePlan_PhysicalResourceInfo");
                Utils.mapExternalDataMap(dmPricePlan_Info, priceplan, physicalResourceInfo, Direction.bizToIntermediateCN);
            }
            return physicalResourceInfo;
        }

    // The parameter counterpart, with the same rule for plan fields.
    private static ParameterInfo createParameterInfoFromPricePlanAndAttribute(PricePlan pricePlan,AttributeMultipleVal attrMultipleVal ) throws DataMapException {
            ParameterInfo parameterInfo = new ParameterInfo();
            parameterInfo.setUnAssignedAll();
            DataMap dmAttribute_Info = ABPServices.getInstance().getABPDataMap("AttributeMultipleVal_ParameterInfo");
            Utils.mapExternalDataMap(dmAttribute_Info, attrMultipleVal, parameterInfo, Direction.bizToIntermediateCN);

            if (pricePlan != null && attrMultipleVal.getlevel().equals(BillingParameterLevelTP.CO.getCode())){
                DataMap dmPricePlan_Info = ABPServices.getInstance().getABPDataMap("PricePlan_ParameterInfo");
                Utils.mapExternalDataMap(dmPricePlan_Info, pricePlan, parameterInfo, Direction.bizToIntermediateCN);
            }
            return parameterInfo;

        }

    // Returns the first payer's external ID as an int.
    public static int getPayChannelId(EventGroup eventGroup) {

        String externalID = null;

        // With no payers, externalID stays null and Integer.parseInt throws NumberFormatException,
        // so callers must pass an event group with a payer.
        if (!eventGroup.getPayer().isEmpty()) {
            externalID = ((Payer) eventGroup.getPayer().iterator().next()).getexternalID();
        }
        return Integer.parseInt(externalID);
    }

    // Only the first two address lines are used, as elements 1 and 2; further lines are ignored. A
    // single line leaves element 2 unchanged.
    public static void addressLinesToAddressInfo(TypedCollection addressLines, AddressInfo addressInfo) {
        Iterator addressLinesIterator = addressLines.iterator();
        if (addressLinesIterator.hasNext()) {
            AddressLine addressLine = (AddressLine) addressLinesIterator.next();
            addressInfo.setAddressElement1(addressLine.getaddressLineText());
        }
        if (addressLinesIterator.hasNext()) {
            AddressLine addressLine = (AddressLine) addressLinesIterator.next();
            addressInfo.setAddressElement2(addressLine.getaddressLineText());
        }
    }

    // The contact is not read; the name type comes from configuration.
    @SuppressWarnings("deprecation")
	public static byte getNameType(Contact contact) {
        return ABPServices.getNameType();
    }

    // Two DataMaps write into the same NameInfo, contact first and additional info second. A field
    // mapped by both takes the additional-info value.
    public static NameInfo getNameInfoFromSubscriber(Subscriber subscriber) throws DataMapException {
        NameInfo nameInfo = new NameInfo();
        nameInfo.setUnAssignedAll();
        DataMap dmContact_NameInfo = ABPServices.getInstance().getABPDataMap("Contact_NameInfo");
        Utils.mapExternalDataMap(dmContact_NameInfo, subscriber.getContact(), nameInfo, Direction.bizToIntermediateCN);
        DataMap dmSubscriptionNameAdditionalInfo_NameInfo = ABPServices.getInstance().getABPDataMap("SubscriptionNameAdditionalInfo_NameInfo");
        Utils.mapExternalDataMap(dmSubscriptionNameAdditionalInfo_NameInfo, subscriber.getSubscriptionNameAdditionalInfo(), nameInfo, Direction.bizToIntermediateCN);
        return nameInfo;
    }

    // Wraps the single name info in a one-element array.
    public static NameInfo[] getNameInfoArrayFromSubscriber(Subscriber subscriber) throws DataMapException {
        NameInfo nameInfo = getNameInfoFromSubscriber(subscriber);
        return new NameInfo[]{nameInfo};
    }

    // Rebuilds price plans from billing distribution details. Charge entries with split type "RS"
    // become new plans indexed by billing ID. Event entries are merged into the plan with the
    // matching offer instance ID, or into a new plan. Returns null when both arrays are null.
    public static TypedCollection getPricePlansForDistribution(CABPChargeDistributionDetailsInfo[] cabpChargeDistributionDetailsInfoArray,
                                                               CABPEventDistributionDetailsInfo[] cabpEventDistributionDetailsInfoArray) throws DataMapException {
        TypedCollection pricePlans = null;
        HashMap<String, PricePlan> pricePlanByInstanceID = new HashMap<String, PricePlan>();
        
        if(cabpChargeDistributionDetailsInfoArray!= null){
            pricePlans = new TypedList(PricePlan.class);		
			for (int i = 0; i < cabpChargeDistributionDetailsInfoArray.length; i++) {
                CABPChargeDistributionDetailsInfo chargeDistributionDetailsInfo = cabpChargeDistributionDetailsInfoArray[i];
                // The literal comes first in equals, so a null split type simply fails the test.
                if("RS".equals(chargeDistributionDetailsInfo.getChargeSplitType())){
                    PricePlan pricePlan = new PricePlan();			
                    Utils.mapExternalDataMap(ABPServices.getInstance().getABPDataMap("CABPChargeDistributionDetailsInfo_PricePlan"), 
						chargeDistributionDetailsInfo, pricePlan, Direction.bizToIntermediateCN);
                    pricePlans.add(pricePlan);
					// The index uses the billing ID set by the DataMap, which lets event entries
					// find the plan built from a charge entry.
					pricePlanByInstanceID.put(pricePlan.getbillingID(), pricePlan);
				}
			}
		}

        if(cabpEventDistributionDetailsInfoArray!=null){
            if (pricePlans==null){
                pricePlans = new TypedList(PricePlan.class);	
            }
			for(int i=0;i<cabpEventDistributionDetailsInfoArray.length;i++){
				CABPEventDistributionDetailsInfo eventDistributionDetailsInfo = cabpEventDistributionDetailsInfoArray[i];
                // The offer instance ID is turned into a string to match the billing ID key. For
                // example, 42 looks up "42".
                PricePlan pricePlan = pricePlanByInstanceID.get(Integer.toString(eventDistributionDetailsInfo.getOfferInstanceId()));
                if (pricePlan==null){
                    pricePlan = new PricePlan();
                }
                Utils.mapExternalDataMap(ABPServices.getInstance().getABPDataMap("CABPEventDistributionDetailsInfo_PricePlan"), 
					eventDistributionDetailsInfo, pricePlan, Direction.bizToIntermediateCN);
			    // A plan found in the index is appended again, so the list then holds the same
			    // object at two positions.
			    pricePlans.add(pricePlan);
			}
        }

        return pricePlans;
    }

    // Wraps the pay channel as a single payer info with purpose OR; a null input gives null
    // instead of an empty list.
    public static TypedCollection getORPayerInfoForChargeDistribution(CABPPayChannelDetailsInfo targetPayChannelDetailsInfo) throws DataMapException{
                if (targetPayChannelDetailsInfo != null) {
                    PayerInfo payerInfo = getPayerInfoFromPayChannelDetailsInfo(targetPayChannelDetailsInfo, PayingPurposeTP.OR.getCode());
                    return (TypedCollection) EpiCollections.singletonTypedList(PayerInfo.class,payerInfo);
                }
                return null;
    }

    // Same as the OR variant, with purpose UC for event charges.
    public static TypedCollection getUCPayerInfoForEventChargeDistribution(CABPPayChannelDetailsInfo targetPayChannelDetailsInfo) throws DataMapException{
                if (targetPayChannelDetailsInfo != null) {
                    PayerInfo payerInfo = getPayerInfoFromPayChannelDetailsInfo(targetPayChannelDetailsInfo, PayingPurposeTP.UC.getCode());
                    return (TypedCollection) EpiCollections.singletonTypedList(PayerInfo.class,payerInfo);
                }  
                return null;
    }

    // The paying purpose is set after mapping, so it always overrides any purpose the DataMap
    // wrote.
    private static PayerInfo getPayerInfoFromPayChannelDetailsInfo(CABPPayChannelDetailsInfo targetPayChannelDetailsInfo,String payingPurpose) throws DataMapException {
        PayerInfo payerInfo = new PayerInfo();
        Utils.mapExternalDataMap(ABPServices.getInstance().getABPDataMap("CABPPayChannelDetailsInfo_PayerInfo"), targetPayChannelDetailsInfo, payerInfo, Direction.bizToIntermediateCN);
        payerInfo.setpayingPurpose(payingPurpose);
        return payerInfo;
        }

    // Builds one event group with the given item and a UC payer. A null item returns null instead
    // of a list.
    public static TypedCollection getEventDistributionDetails(String parEventGroupItem, CABPPayChannelDetailsInfo parTargetPayChannelDetailsInfo) throws DataMapException {
        
		if (parEventGroupItem != null){
			EventGroup eventGroup = new EventGroup();
			eventGroup.seteventGroupItem(parEventGroupItem);
			PayerInfo payerInfo = getPayerInfoFromPayChannelDetailsInfo(parTargetPayChannelDetailsInfo,PayingPurposeTP.UC.getCode());
			eventGroup.setPayerInfo(payerInfo);
   			return (TypedCollection) EpiCollections.singletonTypedList(EventGroup.class,eventGroup);
   		}  
		return null;
    }

    // A unit ID takes precedence over a customer number; null is returned only when both are null.
    public static String getCustomerIdFromUnitIdInfoOrCustomerIdId(UnitIdInfo unitIdInfo,
                                                                   CustomerIdInfo customerIdInfo) {
        if (unitIdInfo != null){
            return String.valueOf(unitIdInfo.getChNodeId());
        }

        if(customerIdInfo != null){
            return String.valueOf(customerIdInfo.getCustomerNo());
        }

        return null;
    }

    // Default RC maps to an MN payer, default OC to an OC payer and primary to a UC payer, added
    // in that order. The result is null when all three inputs are null.
    public static TypedCollection getDefaultPayefInfoForSubsciber(CABPPayChannelDetailsInfo defaultRCPayChannelDetailsInfo,
                                                                  CABPPayChannelDetailsInfo defaultOCPayChannelDetailsInfo,
                                                                  CABPPayChannelDetailsInfo primaryPayChannelDetailsInfo)
            throws DataMapException {

        TypedCollection payerInfo = null;

        if(defaultRCPayChannelDetailsInfo != null){
            payerInfo = new TypedList(PayerInfo.class);
            payerInfo.add((getPayerInfoFromPayChannelDetailsInfo(defaultRCPayChannelDetailsInfo,PayingPurposeTP.MN.getCode())));
        }
        if(defaultOCPayChannelDetailsInfo != null){
            if (payerInfo == null){
                payerInfo = new TypedList(PayerInfo.class);	
            }
            payerInfo.add((getPayerInfoFromPayChannelDetailsInfo(defaultOCPayChannelDetailsInfo,PayingPurposeTP.OC.getCode())));
        }
        if(primaryPayChannelDetailsInfo != null){
            if (payerInfo == null){
                payerInfo = new TypedList(PayerInfo.class);	
            }
            payerInfo.add((getPayerInfoFromPayChannelDetailsInfo(primaryPayChannelDetailsInfo,PayingPurposeTP.UC.getCode())));
        }

        return payerInfo;
    }
	
	// Delegates to the general distribution mapping with the agreement's charge and event arrays.
	public static TypedCollection getPricePlansForAgreementDistribution(CABPDistributionInfo cabpAgreementDistributionInfo) throws DataMapException {
		return getPricePlansForDistribution(cabpAgreementDistributionInfo.getCabpChargeDistributionDetailsInfoArray(),
				cabpAgreementDistributionInfo.getCabpEventDistributionDetailsInfoArray());
	}
    // Builds the migrate request only when a migration was detected and an added plan exists;
    // otherwise returns null.
    private static MigrateSubscriberInputInfo migratePricePlan(PricePlan addPricePlan,
                                                        HashSet customerLevelParametersPP,OrderAction orderAction,
                                                        boolean migratedPP,Map removedPricePlanParams, List globalAttrListParams, List globalAttrListLogical, List globalAttrListPhysical)
            throws DataMapException {
      // The request holds the new plan offer, its default pay channel and its charge distribution,
      // plus the new plan's attribute and quantity infos.
      if (migratedPP && addPricePlan != null) {
	MigrateSubscriberInputInfo migrateSubscriberInputInfo=null;		
	migrateSubscriberInputInfo = createMigratedSubscriberInputInfo(addPricePlan, orderAction);
	List logical  = new ArrayList();
	List physical = new ArrayList();
	List parameter = new ArrayList();

	// onlyAddCN limits attributes to an added plan. With migrated true, the removed plan's
	// attributes mark existing values, and changed shared ones go to the caller's global lists.
	attributeListsFromPricePlan(addPricePlan,  logical, physical, parameter, cmAttributeType.onlyAddCN, customerLevelParametersPP,null,removedPricePlanParams,migratedPP, globalAttrListParams, globalAttrListLogical, globalAttrListPhysical );
        // Quantity parameters join the migrate request whenever both quantities exist.
        parameterListFromPricePlan(addPricePlan,parameter);
	updateMigratedSubscriberInputInfo(migrateSubscriberInputInfo,logical,physical,parameter);
	return migrateSubscriberInputInfo;
}
return null;
}

    // Sets each array on the migrate request only when its list is non-empty.
    private static void updateMigratedSubscriberInputInfo(MigrateSubscriberInputInfo migrateSubscriberInputInfo,List logical,List physical , List parameter)
    {
            if (!logical.isEmpty())
            {


                LogicalResourceInfo[] logicalArray = new LogicalResourceInfo[logical.size()];
                logicalArray = (LogicalResourceInfo[])logical.toArray(logicalArray);

                migrateSubscriberInputInfo.setLogicalResourceInfo(logicalArray);
            }

            if (!parameter.isEmpty())
            {


                ParameterInfo[] array = new ParameterInfo[parameter.size()];
                array = (ParameterInfo[])parameter.toArray(array);

                migrateSubscriberInputInfo.setParameterInfo(array);
            }
            if (!physical.isEmpty())
            {


                PhysicalResourceInfo[] array = new PhysicalResourceInfo[physical.size()];
                array = (PhysicalResourceInfo[])physical.toArray(array);

                migrateSubscriberInputInfo.setPhysicalResourceInfo(array);
            }

        }



    // The default pay channel is taken from the first payer of the added plan's first event group.
    // The plan must therefore have an event group with a payer.
    private static MigrateSubscriberInputInfo createMigratedSubscriberInputInfo(PricePlan addPricePlan,OrderAction orderAction) throws DataMapException
            {
MigrateSubscriberInputInfo migrateSubscriberInputInfo = new MigrateSubscriberInputInfo();
List attrListChargeDistribution = new ArrayList();
migrateSubscriberInputInfo.setUnAssignedAll();
SrvAgrInfo newPricePlan = createSrvAgrInfoFromPricePlan(addPricePlan, orderAction);

    migrateSubscriberInputInfo.setNewPricePlan(newPricePlan);

            
            // The iterators are read without hasNext, so an empty event group collection or payer
            // list raises NoSuchElementException.
            EventGroup pEG = (EventGroup) addPricePlan.getEventGroup().iterator().next();
            Payer defaultUCPayer = (Payer) pEG.getPayer().iterator().next();
            
            DataMap dmPayer_PayChannelIdInfo = DataMap.find("Payer_PayChannelIdInfo");
            PayChannelIdInfo info = new PayChannelIdInfo();
            Utils.mapExternalDataMap(dmPayer_PayChannelIdInfo, defaultUCPayer,info,Direction.bizToIntermediateCN);
            migrateSubscriberInputInfo.setDefaultPayChannelIdInfo(info);
            // A plan with payers gets exactly one charge distribution; the list check below is
            // then always true.
            if (!addPricePlan.getPayer().isEmpty())
            {
            attrListChargeDistribution.add(createChargeDistributionDetailsInfoFromPricePlan(addPricePlan));
               
            
            
            if (!attrListChargeDistribution.isEmpty())
            {


                ChargeDistributionDetailsInfo[] array = new ChargeDistributionDetailsInfo[attrListChargeDistribution.size()];
                array = (ChargeDistributionDetailsInfo[])attrListChargeDistribution.toArray(array);

                migrateSubscriberInputInfo.setChargeDistributionDetailsInfo(array);
            }
            }              
            
            return migrateSubscriberInputInfo;

}

    // A unit ID is mapped only for a customer whose root is a different customer. Otherwise the
    // unit ID is set explicitly to null, so any value it held before is cleared.
    public static void setUnitIdInfoForAgreementUnitInfo(Customer customer, CABPAgreementOnUnitInfo cabpAgreementOnUnitInfo) throws DataMapException {
        RootCustomer rootCustomer = customer.getRootCustomer();
        if (rootCustomer != null && !customer.getID().equals(rootCustomer.getID())) {
            UnitIdInfo unitIdInfo = new UnitIdInfo();
            unitIdInfo.setUnAssignedAll();
            Utils.mapExternalDataMap(ABPServices.getInstance().getABPDataMap("Customer_UnitIdInfo"), customer, unitIdInfo, Direction.bizToIntermediateCN);
            cabpAgreementOnUnitInfo.setUnitIdInfo(unitIdInfo);
        } else {
            cabpAgreementOnUnitInfo.setUnitIdInfo(null);
        }
    }

    // Returns a name-address change only when the hook says the order action type is a provide
    // that is part of a move; any other type returns null. The address update type is the byte
    // value of O.
    public static ChangeSubscriberNameAddressInputInfo orderAction_Subscriber_To_ChangeSubscriberNameAddressInputInfo(OrderAction orderAction, Subscriber subscriber) throws DataMapException {
        byte addressType = 'O';
        ChangeSubscriberNameAddressInputInfo addressInputInfo = new ChangeSubscriberNameAddressInputInfo();
        addressInputInfo.setUnAssignedAll();
	ABPHooks.getInstance();
	    // Address_AddressInfo returns one element, so index 0 is the subscriber's address.
	    if (ABPHooks.isProvidePartOfMove(orderAction.getorderActionType())){
        AddressInfo[] inputInfo = Address_AddressInfo(subscriber.getAddress());
        AddressInfo addressInfo = inputInfo[0];
        addressInfo.setAddressUpdateType(addressType);
        addressInputInfo.setAddressInfo(addressInfo);
        return addressInputInfo;
	    }
	    return null;
    }
// Indexes the removed plan's attributes by name; removedPP must not be null. When two attributes
// share a name, the later one replaces the earlier.
private static Map buildMapFromRemovedPP(PricePlan removedPP) {
    Map  parameters = new HashMap();
    Iterator iter = removedPP.getAttribute().iterator();
    while (iter.hasNext()){
        Attribute att = (Attribute)iter.next();
        parameters.put(att.getname(), att);
    }
    return parameters;
    
}
	
}
