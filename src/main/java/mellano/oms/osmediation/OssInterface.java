/*
 * Bridges order-management calls to OSS contracts. Each contract method packs its arguments into
 * an input list and an output list of entities. It then calls a named contract through the
 * inherited callInterface or readInterfaceResponse and copies typed results back into the caller's
 * holders or lists. Most request methods go through callProductTransformationInterface, which
 * switches the ApContext user and builds an InterfaceMappingContext holding the contract's index,
 * its related order actions and a resend flag. The indexes come from interfacesTable, which
 * onCreate builds from the static sequence map the constructor fills, so construction must come
 * before onCreate. One shared instance is created lazily by getOssInstance, and most methods
 * report exceptions by pushing message 3009 on the session stack and returning errorCN.
 */
package mellano.oms.osmediation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.Side;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.xml.XmlElement;
import mellano.oms.ahi.ahsynch.OrderActionGroup;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApItem;
import mellano.oms.connector.IlConnector;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.AllocateSNStatusTP;
import mellano.oms.infra.domains.AppointmentStatusTP;
import mellano.oms.infra.domains.ISPServiceStatusTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.infra.domains.NpImportStatusTP;
import mellano.oms.infra.domains.ProposeSNStatusTP;
import mellano.oms.infra.domains.ProvisionCancelStatusTP;
import mellano.oms.infra.domains.ProvisioningGroupStatusTP;
import mellano.oms.infra.domains.TSIAllocationGroupStatusTP;
import mellano.oms.infra.xmldatastore.MappingContext;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.AvailabilityStatus;
import mellano.oms.omsinterface.TSICheckStatus;
import mellano.oms.omsinterface.TSICheckType;
import mellano.oms.osact.osswitch.DispSnDetails;
import mellano.oms.osact.osswitch.ProposedNumber;
import mellano.oms.osact.osswitch.ProposedRange;
import mellano.oms.osact.porting.PortInAdditionalInfo;
import mellano.oms.osact.porting.PortInValidationInfo;
import mellano.oms.osact.resource.DispResource;
import mellano.oms.osact.resource.HandleResourceParams;
import mellano.oms.osact.resource.ResourceManagerStatus;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.PcComponentDefinition;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.rmconnector.RMServices;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Use this Interface for calling any OSS related adapter / any other adapter the uses OSS data-contracts
 */
public abstract class OssInterface extends Interface implements BusinessObject, OnCreate {

    public static final String atch$OssInterface$PrimaryKey = "ObjName";
    /**
     * Used only by handleResources, which logs its failures here instead of pushing them on the
     * session message stack.
     */
    private static final Log _log = LogManagerFactory.get().find(OssInterface.class);
    /**
     * Contract names, used both as keys into interfacesTable and as the name passed to
     * callInterface or readInterfaceResponse. Thirteen of the eighteen appear in the default
     * sequence. NotifyOrderOrProductDetails, GetResourcesHierarchy, NotifyPortingGateway,
     * ValidateNumberPortIn and HandlePorting get an index only when a configured sequence lists
     * them.
     */
    public static final String updateInstallationAddressCN = "UpdateInstallationAddress";
    public static final String proposeSNCN = "ProposeSN";
    public static final String allocateSNCN = "AllocateSN";
    public static final String unlockSNCN = "UnlockSN";
    public static final String checkTsiCN = "CheckTsi";
    public static final String allocateTsiCN = "AllocateTsi";
    public static final String prepareServiceCN = "PrepareService";
    public static final String requestServiceCN = "RequestService";
    public static final String cancelServiceCN = "CancelService";
    public static final String queryServiceCN = "QueryService";
    public static final String notifyOrderOrProductDetailsCN = "NotifyOrderOrProductDetails";
    public static final String notifyISPCN = "NotifyISP";
    public static final String getAvailableResourcesCN = "GetAvailableResources";
    public static final String handleResourcesCN = "HandleResources";
    /**
     * Has no CN suffix, unlike its neighbours, but it plays the same role: it is the contract name
     * that getResourcesHierarchy sends.
     */
    public static final String getResourcesHierarchy = "GetResourcesHierarchy";
    public static final String notifyPortingGatewayCN = "NotifyPortingGateway";
    public static final String validateNumberPortInCN = "ValidateNumberPortIn";
    public static final String handlePortingCN = "HandlePorting";

    public OssInterface() {
        // Both interfacesSequence and interfacesSequenceMap are static, so every construction
        // replaces the sequence that all instances, and later createInterfacesTable calls, see.
        interfacesSequence = new ProtectableList(new TypedList(String.class), true);
        // use the configured sequence if there is one, otherwise the default OSS sequence
        if (IlConnector.getossInterfacesSequence() != null && !IlConnector.getossInterfacesSequence().isEmpty()) {
            // addAll copies the configured names into this list at construction time, so later
            // changes to the connector's list do not reach the sequence.
            interfacesSequence.addAll(IlConnector.getossInterfacesSequence());
        } else {
            // A contract's position in this list becomes its interface index, so CheckTsi gets 0,
            // ProposeSN 2, AllocateSN 3 and HandleResources 12. Reordering these lines changes the
            // index that every mapping receives.
            interfacesSequence.add(checkTsiCN);
            interfacesSequence.add(updateInstallationAddressCN);
            interfacesSequence.add(proposeSNCN);
            interfacesSequence.add(allocateSNCN);
            interfacesSequence.add(unlockSNCN);
            interfacesSequence.add(allocateTsiCN);
            interfacesSequence.add(prepareServiceCN);
            interfacesSequence.add(requestServiceCN);
            interfacesSequence.add(cancelServiceCN);
            interfacesSequence.add(queryServiceCN);
            interfacesSequence.add(notifyISPCN);
            interfacesSequence.add(getAvailableResourcesCN);
            interfacesSequence.add(handleResourcesCN);
        }
        // Only the default sequence is registered here. createInterfacesTable walks every entry of
        // this map, so an entry added under another key gets its own index run starting at 0.
        interfacesSequenceMap = new HashMap();
        interfacesSequenceMap.put(DEFAULT_SEQUENCE_KEY, interfacesSequence);
    }

    /**
     *
     * @ejb.facade default="true"
     */
    public static Interface find(String pk) {
        // Looks the instance up through the data manager by its primary key and casts the result
        // to Interface.
        return (Interface) (DataManagerFactory.get().findByPrimaryKey(OssInterface.class,
                pk));
    }

    /**
     *
     * @ejb.facade default="true"
     */
    public static Interface create(String pk) throws DataManagerException {
        // Creates the object through the data manager under the given key. That route is the one
        // that ends in the onCreate callback below.
        return (Interface) (DataManagerFactory.get().create(OssInterface.class, pk));
    }

    /**
     * OnCreate callback. The table has to exist before anything reads an index, so it is built
     * first. Acknowledgment entries are then registered for seven contracts, each naming the
     * status entity type, its status attribute and the value that counts as acknowledged.
     * PrepareService uses AppointmentStatusTP.PE rather than an AC value.
     */
    public void onCreate() {

        // createInterfacesTable reads interfacesSequenceMap, which the constructor has already
        // filled. If it throws, null is stored, and both index lookups then report that no index
        // exists.
        setinterfacesTable(createInterfacesTable());

        // Base ACs
        addAcknowledgment(requestServiceCN, "ProvisioningGroup", "provisioningStatus", ProvisioningGroupStatusTP.AC);
        addAcknowledgment(proposeSNCN, "ProposeSNStatus", "status", ProposeSNStatusTP.AC);
        addAcknowledgment(allocateSNCN, "AllocateSNStatus", "status", AllocateSNStatusTP.AC);
        addAcknowledgment(allocateTsiCN, "TSIAllocationGroup", "status", TSIAllocationGroupStatusTP.AC);
        addAcknowledgment(prepareServiceCN, "AppointmentInfo", "appointmentStatus", AppointmentStatusTP.PE);
        addAcknowledgment(cancelServiceCN, "ProvisioningCancelStatus", "provisionCancelStatus", ProvisionCancelStatusTP.AC);
        addAcknowledgment(notifyISPCN, "ISPService", "status", ISPServiceStatusTP.AC);
    }

    /**
     * Storage of the contract-name to OssInterfaceIndex table is left to the concrete class.
     * getInterfaceIndex and getOssInterfaceIndex read it through this getter and treat a null
     * table as having no entries.
     */
    protected abstract HashMap getinterfacesTable();

    protected abstract void setinterfacesTable(HashMap aValue);

    /**
     * Volatile so that the unlocked null check in getOssInstance sees a fully published object
     * from createOssInstance.
     */
    private static volatile OssInterface interfaceObj = null;
    /**
     * Public and static. It is the same list object that interfacesSequenceMap stores under
     * DEFAULT_SEQUENCE_KEY, so a change made through either reference shows up in the next table
     * built.
     */
    public static List interfacesSequence = null;
    public static final String DEFAULT_SEQUENCE_KEY = "OSS";
    protected static Map interfacesSequenceMap = null;


    /**
     * Double-checked lazy creation: once interfaceObj is set, the fast path takes no lock. On any
     * exception a 3009 message is pushed and null is returned, so callers have to handle null.
     */
    static public OssInterface getOssInstance() {
        try {
            if (interfaceObj == null) {
                createOssInstance();
            }

            return interfaceObj;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    static private synchronized void createOssInstance() {
        // Checked again under the class lock, so two threads that both passed the first check
        // still create only one instance.
        if (interfaceObj == null) {
            interfaceObj = (OssInterface) mellano.oms.infra.Factory.CreateAnon(OssInterface.class);
        }
    }

    /**
     * Sends a single-element input list holding the order action, with statusObj as the only
     * output slot. The output holder is local, so the caller sees the outcome only through the
     * returned code and through statusObj itself.
     */
    public ErrorCode updateInstallationAddress(OmOrderAction orderAction, ApItem item, IlEntity statusObj) {
        try {
            ListSet outList = new TypedListSet(IlEntity.class);

            outList.add(statusObj);

            ListSetHolder outListH = new ListSetHolder(outList);

            return callProductTransformationInterface(OssInterface.updateInstallationAddressCN,
                                                      EpiCollections.singletonTypedListSet(IlEntity.class,
                                                                                           orderAction),
                                                      outListH);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Asks the ProposeSN contract for candidate numbers and ranges. Order actions plus optional
     * search criteria form the input. statusObj and any current SN and range details form the
     * output slots. Returned ProposedNumber and ProposedRange entities are sorted into the two
     * output holders.
     */
    public ErrorCode proposeSN(ListSet orderActions,
                               IlEntity searchCriteria,
                               IlEntity statusObj,
                               ListSet snDetails,
                               ListSet rangeDetails,
                               ListSetHolder o_proposedSns,
                               ListSetHolder o_proposedRanges) {
        try {
            // Both holders are reassigned to ProtectableListSet wrappers before results are added.
            // Callers must therefore read o_proposedSns.value and o_proposedRanges.value after the
            // call instead of keeping the lists they passed in.
            o_proposedSns.value =
                    new ProtectableListSet(o_proposedSns.value); // change to Lset for collections
            o_proposedRanges.value =
                    new ProtectableListSet(o_proposedRanges.value); // change to Lset for collections

            ListSet inList = new TypedListSet(IlEntity.class);

            inList.addAll(orderActions);

            ListSet outList = new TypedListSet(IlEntity.class);

            outList.add(statusObj);

            // The search criteria are optional. When null, the contract receives only the order
            // actions.
            if (searchCriteria != null) {
                inList.add(searchCriteria);
            }

            // Existing SN and range details are appended as extra output slots after statusObj,
            // next to the status.
            if (!snDetails.isEmpty()) {
                outList.addAll(snDetails);
            }

            if (!rangeDetails.isEmpty()) {
                outList.addAll(rangeDetails);
            }

            ListSetHolder outListH = new ListSetHolder(outList);

            // Passing false as the resend flag means calculateResendFlag is never consulted. As a
            // result, ProposeSN is not recorded in the order actions' sent contract names.
            if (callProductTransformationInterface(OssInterface.proposeSNCN, inList,
                                                   outListH, false) !=
                ErrorCode.successCN) {
                return ErrorCode.errorCN;
            }


            // outListH.value is the list callProductTransformationInterface wrote back after the
            // call; it is wrapped again so it can be iterated as a list set.
            outList = new ProtectableListSet(outListH.value);


            // Sorts returned entities by type and drops anything else, such as the status entity.
            // For example, output holding status, N1, R1 and N2 (N as ProposedNumber, R as
            // ProposedRange) adds N1 and N2 to the proposed SNs and R1 to the ranges.
            for (Iterator itr = outList.iterator();itr.hasNext();) {
                IlEntity o =
                    (IlEntity)itr.next();
                if (o instanceof ProposedNumber) {
                    o_proposedSns.value.add((ProposedNumber)o);
                } else if (o instanceof ProposedRange) {
                    o_proposedRanges.value.add((ProposedRange)o);
                }
            }

            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Asynchronous counterpart of proposeSN: passes the raw response and its context to
     * readInterfaceResponse with statusObj as the only output slot. Unlike proposeSN, it extracts
     * no proposed numbers or ranges.
     */
    public ErrorCode proposeSNResponse(Object response, Object context,
                                       IlEntity statusObj) {
        try {
            ListSet outList = new TypedListSet(IlEntity.class);

            outList.add(statusObj);

            ListSetHolder outListH = new ListSetHolder(outList);

            return readInterfaceResponse(OssInterface.proposeSNCN, response, context,
                                         outListH);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Allocates the chosen numbers for one order action. It is built like proposeSN, but no resend
     * flag is given, so calculateResendFlag decides it and records AllocateSN on the order action.
     * Only io_snDetails is rewrapped and receives results; io_rangeDetails is only sent.
     */
    public ErrorCode allocateSN(OmOrderAction orderAction, IlEntity statusObj,
                                ListSetHolder io_snDetails,
                                ListSetHolder io_rangeDetails) {
        try {
            io_snDetails.value =
                    new ProtectableListSet(io_snDetails.value); // change to Lset for collections

            ListSet outList = new TypedListSet(IlEntity.class);

            outList.add(statusObj);

            // Current SN and range details go in as output slots after statusObj, so the contract
            // can fill them in next to the status.
            if (!io_snDetails.value.isEmpty()) {
                outList.addAll(io_snDetails.value);
            }

            if (!io_rangeDetails.value.isEmpty()) {
                outList.addAll(io_rangeDetails.value);
            }

            ListSetHolder outListH = new ListSetHolder(outList);

            if (callProductTransformationInterface(OssInterface.allocateSNCN,
                                                   EpiCollections.singletonTypedListSet(IlEntity.class,
                                                                                        orderAction),
                                                   outListH) !=
                ErrorCode.successCN) {
                outList =
                        new ProtectableListSet(outListH.value); // change to Lset for collections

                return ErrorCode.errorCN;
            }

            outList = new ProtectableListSet(outListH.value); // change to Lset for collections
            // Every returned DispSnDetails is appended to io_snDetails.value, which already holds
            // the details that were sent. Ranges and the status entity are not collected.
            for (Iterator itr = outList.iterator();itr.hasNext();) {
                IlEntity o =
                    (IlEntity)itr.next();
                if (o instanceof DispSnDetails) {
                    io_snDetails.value.add((DispSnDetails)o);
                }
            }

            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Response-side twin of allocateSN. It uses the same output slots and the same DispSnDetails
     * collection. The results come from readInterfaceResponse parsing response with context, not
     * from a new call.
     */
    public ErrorCode allocateSNResponse(Object response, Object context,
                                        IlEntity statusObj,
                                        ListSetHolder io_snDetails,
                                        ListSetHolder io_rangeDetails) {
        try {
            io_snDetails.value =
                    new ProtectableListSet(io_snDetails.value); // change to Lset for collections

            ListSet outList = new TypedListSet(IlEntity.class);

            outList.add(statusObj);

            if (!io_snDetails.value.isEmpty()) {
                outList.addAll(io_snDetails.value);
            }

            if (!io_rangeDetails.value.isEmpty()) {
                outList.addAll(io_rangeDetails.value);
            }

            ListSetHolder outListH = new ListSetHolder(outList);

            if (readInterfaceResponse(OssInterface.allocateSNCN, response, context,
                                      outListH) !=
                ErrorCode.successCN) {
                outList =
                        new ProtectableListSet(outListH.value); // change to Lset for collections

                return ErrorCode.errorCN;
            }

            outList = new ProtectableListSet(outListH.value); // change to Lset for collections
            for (Iterator itr = outList.iterator();itr.hasNext();) {
                IlEntity o =
                    (IlEntity)itr.next();
                if (o instanceof DispSnDetails) {
                    io_snDetails.value.add((DispSnDetails)o);
                }
            }

            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Releases either the proposed numbers or, only when there are none, the proposed ranges,
     * never both in one call. With both lists empty nothing is sent and successCN is returned. The
     * call goes straight to callInterface, so there is no mapping context, user switch or resend
     * tracking.
     */
    public ErrorCode unlockSN(ListSet proposedSns, ListSet proposedRanges,
                              IlEntity statusObj) {
        try {
            ListSet outList = new TypedListSet(IlEntity.class);

            outList.add(statusObj);

            ListSetHolder outListH = new ListSetHolder(outList);

            if (!proposedSns.isEmpty()) {
                return callInterface(OssInterface.unlockSNCN, proposedSns, outListH);
            } else {
                if (!proposedRanges.isEmpty()) {
                    return callInterface(OssInterface.unlockSNCN, proposedRanges,
                                         outListH);
                }
            }

            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * The input is the order actions plus the optional check-type entity, and iStatusObj is the
     * only output slot. An empty order-action list still makes the call, with only the check type
     * as input, or nothing when that is null.
     */
    public ErrorCode checkTsi(ListSet orderActions, IlEntity iCheckType,
                              IlEntity iStatusObj) {
        try {
            ListSet inList = new TypedListSet(IlEntity.class);

            ListSet outList = new TypedListSet(IlEntity.class);

            outList.add(iStatusObj);

            if (!orderActions.isEmpty()) {
                inList.addAll(orderActions);
            }

            if (iCheckType != null) {
                inList.add(iCheckType);
            }

            ListSetHolder outListH = new ListSetHolder(outList);

            return callProductTransformationInterface(OssInterface.checkTsiCN, inList,
                                                      outListH);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * The caller's orderActions list is itself the input list. createMappingContext iterates that
     * same list, and the allocation entity is the single output slot.
     */
    public ErrorCode allocateTsi(ListSet orderActions, IlEntity allocation) {
        try {
            ListSet outList = new TypedListSet(IlEntity.class);

            outList.add(allocation);

            ListSetHolder outListH = new ListSetHolder(outList);

            return callProductTransformationInterface(OssInterface.allocateTsiCN,
                                                      orderActions, outListH);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Reads an asynchronous AllocateTsi answer into the allocation entity through
     * readInterfaceResponse, using the given context.
     */
    public ErrorCode allocateTsiResponse(Object response, Object context,
                                         IlEntity allocation) {
        try {

            ListSet outList = new TypedListSet(IlEntity.class);

            outList.add(allocation);

            ListSetHolder outListH = new ListSetHolder(outList);

            return readInterfaceResponse(OssInterface.allocateTsiCN, response, context,
                                         outListH);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * The input is the order actions plus the optional appointment request. appointmentInfo is the
     * output slot, and onCreate registers its acknowledged state as AppointmentStatusTP.PE.
     */
    public ErrorCode prepareService(ListSet orderActions,
                                    IlEntity appointmentRequest,
                                    IlEntity appointmentInfo) {
        try {
            ListSet inList = new TypedListSet(IlEntity.class);

            inList.addAll(orderActions);

            ListSet outList = new TypedListSet(IlEntity.class);

            outList.add(appointmentInfo);

            if (appointmentRequest != null) {
                inList.add(appointmentRequest);
            }

            ListSetHolder outListH = new ListSetHolder(outList);

            return callProductTransformationInterface(OssInterface.prepareServiceCN,
                                                      inList, outListH);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Reads an asynchronous PrepareService answer into appointmentInfo.
     */
    public ErrorCode prepareServiceResponse(Object response, Object context,
                                            IlEntity appointmentInfo) {
        try {
            ListSet outList = new TypedListSet(IlEntity.class);

            outList.add(appointmentInfo);

            ListSetHolder outListH = new ListSetHolder(outList);

            return readInterfaceResponse(OssInterface.prepareServiceCN, response,
                                         context, outListH);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Sends the order actions as they are, with the provisioning group as the only output slot.
     * Its provisioningStatus is what onCreate registers as the acknowledgment attribute.
     */
    public ErrorCode requestService(ListSet orderActions,
                                    IlEntity provisioningGroup) {
        try {
            ListSet outList = new TypedListSet(IlEntity.class);

            outList.add(provisioningGroup);

            ListSetHolder outListH = new ListSetHolder(outList);

            return callProductTransformationInterface(OssInterface.requestServiceCN,
                                                      orderActions, outListH);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Reads an asynchronous RequestService answer into the provisioning group.
     */
    public ErrorCode requestServiceResponse(Object response, Object context,
                                            IlEntity provisioningGroup) {
        try {
            ListSet outList = new TypedListSet(IlEntity.class);

            outList.add(provisioningGroup);

            ListSetHolder outListH = new ListSetHolder(outList);

            return readInterfaceResponse(OssInterface.requestServiceCN, response,
                                         context, outListH);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }


    /**
     * @exclude
     */
    public ErrorCode cancelService(ListSet orderActions, IlEntity statusObj) {
        // Sends the order actions with statusObj as the output slot. onCreate registers
        // ProvisioningCancelStatus.provisionCancelStatus AC as the acknowledged state for this
        // contract.
        try {
            ListSet outList = new TypedListSet(IlEntity.class);

            outList.add(statusObj);

            ListSetHolder outListH = new ListSetHolder(outList);

            return callProductTransformationInterface(OssInterface.cancelServiceCN,
                                                      orderActions, outListH);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }


    /**
     * @exclude
     */
    public ErrorCode cancelServiceResponse(Object response, Object context,
                                           IlEntity statusObj) {
        // Reads an asynchronous CancelService answer into statusObj.
        try {
            ListSet outList = new TypedListSet(IlEntity.class);

            outList.add(statusObj);

            ListSetHolder outListH = new ListSetHolder(outList);

            return readInterfaceResponse(OssInterface.cancelServiceCN, response,
                                         context, outListH);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    //only synchronous interface
    public ErrorCode queryService(OmOrderAction orderAction, IlEntity statusObj) {
        // Goes straight to callInterface with the single order action, so, unlike the other
        // order-action contracts, it gets no mapping context, user switch or resend flag.
        // statusObj is the only output slot.
        try {
            ListSet outList = new TypedListSet(IlEntity.class);

            outList.add(statusObj);

            ListSetHolder outListH = new ListSetHolder(outList);

            return callInterface(OssInterface.queryServiceCN,
                                 EpiCollections.singletonTypedListSet(IlEntity.class,
                                                                      orderAction),
                                 outListH);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Input order is order actions, then orders, then tracking applications, each list appended
     * only when non-empty. orders and trackingApplications must not be null, because isEmpty is
     * called on them.
     */
    public ErrorCode notifyOrderOrProductDetails(ListSet orderActions,
                                                 ListSet orders,
                                                 ListSet trackingApplications,
                                                 IlEntity statusObj) {
        try {
            ListSet inList = new TypedListSet(IlEntity.class);

            inList.addAll(orderActions);

            ListSet outList = new TypedListSet(IlEntity.class);

            outList.add(statusObj);

            if (!orders.isEmpty()) {
                inList.addAll(orders);
            }

            if (!trackingApplications.isEmpty()) {
                inList.addAll(trackingApplications);
            }

            ListSetHolder outListH = new ListSetHolder(outList);

            return callProductTransformationInterface(OssInterface.notifyOrderOrProductDetailsCN,
                                                      inList, outListH);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Same as the four-argument form, but the messages list is also appended after the tracking
     * applications. messages must not be null either.
     */
    public ErrorCode notifyOrderOrProductDetails(ListSet orderActions,
                                                 ListSet orders,
                                                 ListSet trackingApplications,
                                                 java.util.List messages,
                                                 IlEntity statusObj) {
        try {
            ListSet inList = new TypedListSet(IlEntity.class);

            inList.addAll(orderActions);

            ListSet outList = new TypedListSet(IlEntity.class);

            outList.add(statusObj);

            if (!orders.isEmpty()) {
                inList.addAll(orders);
            }

            if (!trackingApplications.isEmpty()) {
                inList.addAll(trackingApplications);
            }

           if(!messages.isEmpty()) {
                inList.addAll(messages);
            }

            ListSetHolder outListH = new ListSetHolder(outList);

            return callProductTransformationInterface(OssInterface.notifyOrderOrProductDetailsCN,
                                                      inList, outListH);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Unlike the other response readers, it takes response and context as Strings. serviceObj is
     * the only output slot.
     */
    public ErrorCode notifyOrderOrProductDetailsResponse(String response,
                                                         String context,
                                                         IlEntity serviceObj) {
        try {
            ListSet outList = new TypedListSet(IlEntity.class);

            outList.add(serviceObj);

            ListSetHolder outListH = new ListSetHolder(outList);

            return readInterfaceResponse(OssInterface.notifyOrderOrProductDetailsCN,
                                         response, context, outListH);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Sends the order actions with the ISP service entity as the output slot. onCreate registers
     * ISPService.status AC as the acknowledged state for this contract.
     */
    public ErrorCode notifyISP(ListSet orderActions, IlEntity serviceObj) {
        try {
            ListSet outList = new TypedListSet(IlEntity.class);

            outList.add(serviceObj);

            ListSetHolder outListH = new ListSetHolder(outList);

            return callProductTransformationInterface(OssInterface.notifyISPCN,
                                                      orderActions, outListH);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Reads an asynchronous NotifyISP answer into the ISP service entity.
     */
    public ErrorCode notifyISPResponse(Object response, Object context,
                                       IlEntity serviceObj) {
        try {
            ListSet outList = new TypedListSet(IlEntity.class);

            outList.add(serviceObj);

            ListSetHolder outListH = new ListSetHolder(outList);

            return readInterfaceResponse(OssInterface.notifyISPCN, response, context,
                                         outListH);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Common path for contracts that need a mapping context. It sets the ApContext user to
     * ProductTransformation, builds the context from inObjs, calls the contract and then resets
     * the user. A null resendFlag lets calculateResendFlag decide; a non-null value is used as it
     * is.
     */
    protected ErrorCode callProductTransformationInterface(String name,
                                                           ListSet inObjs,
                                                           ListSetHolder io_outObjs, Boolean resendFlag) {
        try {
            ApContext.setUser("ProductTransformation");

            MappingContext mappingContext =
                createMappingContext(name, inObjs, resendFlag);

            // callInterface gets its own holder. Its resulting value is wrapped again and written
            // back to io_outObjs.value, so callers must read that field again after the call.
            ListSetHolder io_outObjs_valueH =
                new ListSetHolder(io_outObjs.value);
                                                       
          ErrorCode st =
                        callInterface(name, inObjs, io_outObjs_valueH, mappingContext);
                io_outObjs.value = new ProtectableListSet(io_outObjs_valueH.value) ;
           

            // A failure status from callInterface returns here without an exception, and
            // exceptions go through the catch below. Either way the user is reset.
            ApContext.resetUser();

            return st;
        } catch (Exception e) {
            ApContext.resetUser();
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    
    /**
     * The primitive overload boxes the flag, which makes it non-null. An explicit true or false
     * therefore always bypasses calculateResendFlag.
     */
    protected ErrorCode callProductTransformationInterface(String name,
                                                           ListSet inObjs,
                                                           ListSetHolder io_outObjs, boolean resendFlag) {
        return callProductTransformationInterface(name,inObjs,io_outObjs, new Boolean(resendFlag));
     }

    /**
     * Passes null, so the resend flag is computed from, and recorded on, the order actions' sent
     * contract names.
     */
    protected ErrorCode callProductTransformationInterface(String name,
                                                                ListSet inObjs,
                                                                ListSetHolder io_outObjs) {
        return callProductTransformationInterface(name,inObjs,io_outObjs, null);
    }

    /**
     * Builds the InterfaceMappingContext from the contract's index entry, each OmOrderAction in
     * inObjs, the resend flag, and unsent order actions of the same groups whose related item has
     * status AC. If anything throws, message 3009 is pushed and null is returned.
     */
    protected MappingContext createMappingContext(String name, ListSet inObjs, Boolean resendFlag) {
        try {
            InterfaceMappingContext mappingContext =
                (InterfaceMappingContext) mellano.oms.infra.Factory.CreateAnon(InterfaceMappingContext.class);
            Map<OrderActionGroup, OmOrderAction> orderActionGroups =
                new HashMap();
            ListSet orderActions = new TypedListSet(OmOrderAction.class);
            OmOrderAction orderAction = null;
            OrderActionGroup orderActionGroup = null;
            ApItem item = null;
            List orderActionsResendFlag = new TypedList(OmOrderAction.class);
            OssInterfaceIndex ossIndex = getOssInterfaceIndex(name);
            if (ossIndex != null) {
                mappingContext.setinterfaceIndex(ossIndex.getindex());
                mappingContext.setinterfaceSequenceKey(ossIndex.getsequenceKey());

            } else {
                // With no table entry for the contract, the index becomes -2147483647
                // (Integer.MIN_VALUE + 1), the same value getInterfaceIndex returns in that case,
                // and no sequence key is set.
                mappingContext.setinterfaceIndex(-2147483647);
            }

            //assumption: the order actions are valid for sending

            for (Iterator itr = inObjs.iterator();itr.hasNext();) {
                // Only OmOrderAction entries are added to the context and counted for the resend
                // flag. Search criteria, orders, check types and other inputs are skipped here.
                IlEntity o =
                    (IlEntity)itr.next();
                if (o instanceof OmOrderAction) {
                    orderAction = (OmOrderAction)o;
                    mappingContext.addOrderAction(orderAction);

                    orderActionGroup = orderAction.getOA_GROUPVal();

                    if (orderActionGroup != null) {
                        // The map keeps one order action per group: when several inputs share a
                        // group, the last one seen becomes origOA for it. Only that one is passed
                        // to OmHooks.isRelevantForProductTransformation.
                        orderActionGroups.put(orderActionGroup, orderAction);
                    }
                    
                    orderActionsResendFlag.add(orderAction);
                }
            }
            // set resend flag only if not already set.
            if (resendFlag != null) {
                mappingContext.setresendFlag(resendFlag);
            } else {
                // Runs only after all order actions are collected. calculateResendFlag also
                // records the contract name on them. For example, if A already sent AllocateSN and
                // B did not, the flag is true and B now has AllocateSN recorded.
                mappingContext.setresendFlag(calculateResendFlag(orderActionsResendFlag, name));
            }

            // handle ordacs that are missing in the order action group.
            for ( Map.Entry<OrderActionGroup, OmOrderAction> entry :
                orderActionGroups.entrySet()) {
                // For each group, an order action is added through addOrderActionInGroup rather
                // than addOrderAction only when all three hold: it was not among the inputs, the
                // hook deems it relevant to origOA, and its related AP item is AC.
                OrderActionGroup oag = entry.getKey();
                OmOrderAction origOA = entry.getValue();

                orderActions = new ProtectableListSet(oag.getOrderActionsVal());

                for (Iterator itrOa = orderActions.iterator();
                     itrOa.hasNext();) {
                    OmOrderAction oa =
                        (OmOrderAction)itrOa.next();
                    if (!inObjs.contains(oa) && OmHooks.isRelevantForProductTransformation(oa,origOA)) { //if oa is relevant for product transformation
                        item = oa.getAPITEM_RELVal();

                        if (item.getItemStatusVal() == APStatusTP.AC) {
                            mappingContext.addOrderActionInGroup(oa);
                        }
                    }
                }
            }

            return mappingContext;

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Returns the contract's position within its sequence. When the table is missing, the name is
     * absent or a lookup throws, it returns -2147483647 instead. With the default sequence,
     * AllocateSN gives 3 and HandlePorting gives -2147483647.
     */
    public int getInterfaceIndex(String name) {
        try {
            int index = -2147483647;
            // the index is used in the mapping for specifying the right mapping style for the current interface
            if (getinterfacesTable() != null) {
                OssInterfaceIndex indexObj =
                    (OssInterfaceIndex)getinterfacesTable().get(name);
                if (indexObj != null) {
                    index = indexObj.getindex();
                }
            }

            return index;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return -2147483647;
        }
    }

    /**
     * Returns the whole index entry, so callers also get the sequence key. Null means there is no
     * table or no entry, and createMappingContext and checkTsi turn that into the fallback index.
     */
    public OssInterfaceIndex getOssInterfaceIndex(String name) {
        try {
            OssInterfaceIndex indexObj = null;
            HashMap map = getinterfacesTable();
            if (map == null) {
                return indexObj;
            }
            if (map.containsKey(name)) {
                // the index is used in the mapping for specifying the right mapping style for the current interface
                indexObj =
                        (OssInterfaceIndex)getinterfacesTable().get(name);
            } else {
                return null;
            }

            return indexObj;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * this method creates a table of <contract name, [index, interfaceSequence] >
     * for example: NotifyXXX, [5, APTM]
     * @return HashMap
     */
    private HashMap createInterfacesTable() {
        // Numbers every contract in every sequence from 0 and stores OssInterfaceIndex(index,
        // sequenceKey) under the contract name. A name repeated in one sequence keeps its last
        // position. A name in two sequences keeps the entry put last, which depends on the map's
        // iteration order. Returns null if anything throws.
        try {
            HashMap table = new HashMap();
            String contractName = null;
            String sequenceKey = null;

            // solutions interfaces sequence  Map <key, list>
            List sequence = null;

            int i = 0;


            Set entries = interfacesSequenceMap.entrySet();
            for (Iterator itr = entries.iterator(); itr.hasNext(); ) {
                Map.Entry entry = (Map.Entry)itr.next();
                sequenceKey = (String)entry.getKey();
                sequence = (List)entry.getValue();
                // The counter restarts for each sequence key, so indexes are only unique within
                // one sequence.
                i = 0;

                for (Iterator itrSeq = sequence.listIterator(); itrSeq.hasNext(); ) {
                    contractName = (String)itrSeq.next();
                    table.put(contractName,
                              OssInterfaceIndex.New(i, sequenceKey));
                    i++;
                }

            }


            return table;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    /**
     * Checks availability for each product at one address. It validates the inputs, fills the
     * shared check type with each product's GUI name and service type, and calls CheckTsi on the
     * intermediate side. Each returned TSICheckStatus becomes an AvailabilityStatus appended to
     * availabilityStatusList. This method has no exception handler of its own.
     */
    public ErrorCode checkTsi(mellano.oms.omsinterface.Address address, List products,
                              TSICheckType iCheckType,
                              List availabilityStatusList,
                              boolean iResendFlag) {
        LanguageTP.Language language = null;
        PcProductDefinition prod = null;
        AvailabilityStatus status = null;
        ListSet inList = null;
        ListSet outList = null;
        ErrorCode res = null;
        boolean errorsFound = false;


        // A missing list, address or product list only sets errorsFound. Nothing is sent and
        // errorCN is returned at the end, but the language lookup below still runs.
        if (availabilityStatusList == null) {
            errorsFound = true;
        }

        // Without a check type, a new one with English as the language is created. A
        // caller-supplied check type is modified by the loop.
        if (iCheckType == null) {
            iCheckType = new TSICheckType();
            iCheckType.setlanguage(LanguageTP.EN.getCode());
        }

        // The language is used only to choose each product's GUI name.
        language =
                (LanguageTP.Language)LanguageTP.def.findByCode(iCheckType.getlanguage());

        if (address == null) {
            errorsFound = true;
        }

        if ((products == null) || products.isEmpty()) {
            errorsFound = true;
        }

        if (!errorsFound) {
            // Both lists are typed for XmlElement, unlike the IlEntity lists used elsewhere. The
            // address is added once and stays in inList for every product.
            inList = new TypedListSet(XmlElement.class);
            outList = new TypedListSet(XmlElement.class);

            ListSetHolder holder = new ListSetHolder();

            inList.add(address);

            for (Iterator itr_prod = products.iterator();itr_prod.hasNext();) {
                prod =
                    (PcProductDefinition)itr_prod.next();
                iCheckType.setproductName(prod.getNameForGUIVal(language));


                String serviceType =
                    ((PcComponentDefinition)prod.getMainComponent()).getServiceType().getCode();
                iCheckType.setserviceType(serviceType);
                // The same iCheckType object is added again on each pass after it has been
                // updated, so it carries the current product's name and service type.
                inList.add(iCheckType);
                ApContext.setUser("ProductTransformation");
                InterfaceMappingContext mappingContext =
                    (InterfaceMappingContext) mellano.oms.infra.Factory.CreateAnon(InterfaceMappingContext.class);

                // The mapping context is built inline instead of through createMappingContext. It
                // holds no order actions, and the resend flag is taken directly from iResendFlag.
                OssInterfaceIndex index = getOssInterfaceIndex(OssInterface.checkTsiCN);
                if (index  != null) {
                    mappingContext.setinterfaceIndex(index.getindex());
                    mappingContext.setinterfaceSequenceKey(index.getsequenceKey());
                } else {
                    mappingContext.setinterfaceIndex(-2147483647);
                }
                mappingContext.setresendFlag(iResendFlag);

                // outList is reused. The holder is pointed at it before each call, and it is
                // cleared after its results are read, so one product's statuses never carry into
                // the next.
                holder.value = outList;
                res =
callInterface(OssInterface.checkTsiCN, inList, holder, mappingContext, Side.intermediateCN);
                outList = holder.value;
                ApContext.resetUser();

                // The first failing product ends the method with errorCN. Statuses already added
                // for earlier products stay in availabilityStatusList.
                if (res != ErrorCode.successCN) {
                    return ErrorCode.errorCN;
                }

                for (Iterator itr_fs = outList.iterator();itr_fs.hasNext();) {

                    // Every output entry is cast to TSICheckStatus, so the contract must return
                    // only those. For example, two products returning one status each yield two
                    // AvailabilityStatus entries.
                    TSICheckStatus st = (TSICheckStatus)itr_fs.next();
                    status = new AvailabilityStatus();
                    status.setstatus(st.getavailabilityIndicator());
                    status.setrejectReason(st.getrejectReason());
                    status.setrejectDescription(st.getrejectDescription());

                    // prod is still the product of the current pass, so the catalog id, service
                    // type and name all match the product that was checked.
                    status.setcatalogId(prod.getCIdVal());
                    status.setserviceType(iCheckType.getserviceType());
                    status.setProductName(iCheckType.getproductName());

                    availabilityStatusList.add(status);
                }

                outList.clear();
            }

        }


        // Failures during a call have already returned, so here errorsFound reflects only the
        // input checks at the start.
        return errorsFound ? ErrorCode.errorCN : ErrorCode.successCN;
    }

    /**
     * Records the contract name as sent on each order action.
     * @param OA - the list of order action to be checked wheter sent before or not.
     * @param contractName - the executed provider contract name.
     * @return true, if the contract was already sent for any of the order actions.
     */
    protected boolean calculateResendFlag(List OA, String contractName) {
        boolean retValue = false;
        Set<String> contractNames= null;
        // When isContractIncludeResendFlag returns false, both the check and the recording are
        // skipped and the result is false.
        if (isContractIncludeResendFlag(contractName)) {
            OmOrderAction orderAction = null;
            for (Iterator itr = OA.iterator(); itr.hasNext(); ) {
                orderAction = (OmOrderAction)itr.next();
                // The sent names are copied into a new HashSet. If adding the contract name fails,
                // it was already sent and the result becomes true; otherwise the enlarged set is
                // written back. Once true the result stays true, and the remaining order actions
                // are still updated.
                contractNames = new HashSet<String>(orderAction.getsentContractNames());
                if (!contractNames.add(contractName)) {
                   retValue = true; 
                } else {
                   orderAction.setsentContractNames(contractNames);
                }
            }
        }       
        return retValue;
    }

    
    /**
     * Return when to add resendFlag for this interface or not.Note, resendFlag added from OSS to called interface.
     * By default this method returns true.
     * @param contractName the executed provider contract name
     * @return true is should be set as true. Otherwise false.
     */
    protected boolean isContractIncludeResendFlag(String contractName)  {
        return true;
    }

    /**
     * The return type is Object. It is errorCN on failure or exception; otherwise it is the
     * ResourceManagerStatus found in the output, or null if none came back. The resource and
     * search criteria go in, the call uses the biz side with no mapping context, and returned
     * DispResource entries are appended to sDispResourceValues.
     */
    public Object getAvailableResources(OmOrderAction orderAction, IlEntity searchCriteria, DispResource aResource, List sDispResourceValues) {
        try {
            ListSet inList = new TypedListSet(IlEntity.class);
            inList.add (aResource);
            inList.add (searchCriteria);
            ListSet outList = new TypedListSet(IlEntity.class);
            ResourceManagerStatus status = null;
            // The caller's current values go in as output slots. That same list then receives the
            // returned resources, so it grows by whatever the contract sends back.
            outList.addAll(sDispResourceValues);
            outList.add(status);
            ListSetHolder outListH = new ListSetHolder(outList);

            if (callInterface(OssInterface.getAvailableResourcesCN, inList, outListH, null, Side.bizCN) != ErrorCode.successCN) {
              return ErrorCode.errorCN;
            }

           outList = new ProtectableListSet(outListH.value); // change to Lset for collections

           for (Iterator itr = outList.iterator();itr.hasNext();) {
              IlEntity o = (IlEntity)itr.next();
              if (o instanceof DispResource) {
                sDispResourceValues.add((DispResource)o);
              } else if (o instanceof ResourceManagerStatus) {
                status = (ResourceManagerStatus)o;
              }
           }
           return status;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /*
    * Set ProcessModeType to STOP_INVALID_INVOCATION
    */
    public ErrorCode handleResources(List sDispResources) {
        // Defaults to stopping on an invalid invocation.
        return handleResources(sDispResources,false);
    }

    /*
    * if isProcessModeIgnore= true, set ProcessModeType to IGNORE_INVALID_INVOCATION
    * if isProcessModeIgnore= false, set ProcessModeType to STOP_INVALID_INVOCATION
    */
    public ErrorCode handleResources(List sDispResources, boolean isProcessModeIgnore) {
       // The input is the decoded resources followed by the process-mode parameter. External types
       // are rewritten in place before the call, even if the call then fails. On success the
       // caller's list is cleared and refilled with only the returned DispResource entries.
       try {
            ListSet inList = new TypedListSet(IlEntity.class);
            setDecodeValueForResources(sDispResources);
            inList.addAll(sDispResources);
            HandleResourceParams processMode =
                     (HandleResourceParams)Factory.CreateAnon(HandleResourceParams.class);
            if (isProcessModeIgnore)
                processMode.setProcessModeType(HandleResourceParams.ProcessModeType.IGNORE_INVALID_INVOCATION);
            else
                processMode.setProcessModeType(HandleResourceParams.ProcessModeType.STOP_INVALID_INVOCATION);
            inList.add(processMode);
            ListSet outList = new TypedListSet(IlEntity.class);
            ListSetHolder outListH = new ListSetHolder(outList);

           if (callInterface(OssInterface.handleResourcesCN, inList, outListH, null, Side.bizCN) != ErrorCode.successCN) {
             return ErrorCode.errorCN;
           } else {
              outList = new ProtectableListSet(outListH.value); // change to Lset for collections
              sDispResources.clear();
              for (Iterator itr = outList.iterator();itr.hasNext();) {
                IlEntity o = (IlEntity)itr.next();
                if (o instanceof DispResource) {
                   sDispResources.add((DispResource)o);
                }
              }
              return ErrorCode.successCN;
           }
        } catch (Exception e) {
           // Exceptions are only logged here, unlike the other methods, which push 3009 on the
           // session message stack.
           _log.error(e.getLocalizedMessage(), e);
           return ErrorCode.errorCN;
        }
    }

    /*
    * Set external type for resources
    */
    public void setDecodeValueForResources(List sDispResources){
      // Replaces each resource's external type with its mapped value from RMServices; a type with
      // no mapping becomes null. Because the change happens in place, running this twice on the
      // same list maps values that were already mapped.
      Map<String,String> handleResourceTypesMap = RMServices.getHandleResourcesTypesMap();
      for (int i=0; i<sDispResources.size(); i++) {
          DispResource disp = (DispResource)sDispResources.get(i);
          disp.setexternalType(handleResourceTypesMap.get(disp.getexternalType()));
      }
    }

    public ErrorCode notifyPortingGateway(ListSet orderActions,
                                          ListSet orders,
                                          ListSet trackingApplications,
                                          IlEntity statusObj) {
        // Same input layout as notifyOrderOrProductDetails: order actions, then non-empty orders,
        // then tracking applications. NotifyPortingGateway is not in the default sequence, so
        // without configuration its context gets the fallback index.
        try {
            ListSet inList = new TypedListSet(IlEntity.class);

            inList.addAll(orderActions);

            ListSet outList = new TypedListSet(IlEntity.class);

            outList.add(statusObj);

            if (!orders.isEmpty()) {
                inList.addAll(orders);
            }

            if (!trackingApplications.isEmpty()) {
                inList.addAll(trackingApplications);
            }

            ListSetHolder outListH = new ListSetHolder(outList);

            return callProductTransformationInterface(OssInterface.notifyPortingGatewayCN,
                                                      inList, outListH);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public ErrorCode validateNumberPortIn(DispResource resource, PortInAdditionalInfo addInfo){
      // A synchronous call with no mapping context. The resource and additional info form the
      // input, and the output list starts empty.
      ListSet inList = new TypedListSet(IlEntity.class);
      inList.add(resource);
      inList.add(addInfo);
      PortInValidationInfo validInfo = null;
      ListSet outList = new TypedListSet(IlEntity.class);
      ListSetHolder outListH = new ListSetHolder(outList);
      ErrorCode status = null;
      try {
         // Returns successCN only when a returned PortInValidationInfo carries the status code of
         // NpImportStatusTP.OK. Each such entry overwrites the result, so the last one decides. If
         // the call succeeds but no PortInValidationInfo comes back, status stays null and that is
         // what is returned.
         if (callInterface(OssInterface.validateNumberPortInCN, inList, outListH) != ErrorCode.successCN) {
            status = ErrorCode.errorCN;
         }else {
            outList = new ProtectableListSet(outListH.value); // change to Lset for collections
            for (Iterator itr = outList.iterator(); itr.hasNext(); ) {
                IlEntity obj =(IlEntity)itr.next();
                if (obj instanceof PortInValidationInfo) {
                   validInfo = (PortInValidationInfo)obj;
                   if (NpImportStatusTP.OK.getCode().equals(validInfo.getStatus()))
                      status = ErrorCode.successCN;
                   else
                      status = ErrorCode.errorCN;
                }
            }  
         }
        return status;
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
    }

    public ErrorCode handlePorting(OmOrderAction orderAction, List aResource) {
      try {
         // The input is the resources followed by the order action, with the resend flag forced to
         // false. Nothing is read back from the output list, so success means only that the call
         // returned successCN.
         ListSet inList = new TypedListSet(IlEntity.class);
         inList.addAll(aResource);
         inList.add(orderAction);
         ListSet outList = new TypedListSet(IlEntity.class);
         ListSetHolder outListH = new ListSetHolder(outList);

         return callProductTransformationInterface(OssInterface.handlePortingCN, inList, outListH, false);
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
    }

    /**
     * Reads an asynchronous HandlePorting answer into outputObj through readInterfaceResponse.
     */
    public ErrorCode handlePortingResponse(Object response, Object context, IlEntity outputObj) {
      try {
        ListSet outList = new TypedListSet(IlEntity.class);
        outList.add(outputObj);
        ListSetHolder outListH = new ListSetHolder(outList);
        return readInterfaceResponse(OssInterface.handlePortingCN, response, context, outListH);
      } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
      }
    }

    public ErrorCode getResourcesHierarchy(List<DispResource> resources) {
      // External types are decoded in place before sending. On success the caller's list is
      // cleared and refilled with the returned entries, each taken as a DispResource. This method
      // has no handler, so exceptions reach the caller.
      ListSet inList = new TypedListSet(IlEntity.class);
      setDecodeValueForResources(resources);
      inList.addAll(resources);
      ListSet outList = new TypedListSet(IlEntity.class);
      ListSetHolder outListH = new ListSetHolder(outList);

      if (callInterface(OssInterface.getResourcesHierarchy, inList, outListH) != ErrorCode.successCN) {
          return ErrorCode.errorCN;
      } else {
          outList = new ProtectableListSet(outListH.value); // change to Lset for collections
          resources.clear();
          Iterator<DispResource> iter = outList.iterator();
          while(iter.hasNext()) {
              DispResource o = iter.next();
              resources.add(o);
          }
          return ErrorCode.successCN;
      }
    }
}
