/*
 * Builds order actions from builder objects and opens a business-process case for each one. A
 * builder whose quantity is above one becomes a quantity parent (configuration Q) with one
 * instance child (configuration I) per unit, and only the instances get cases; any other builder
 * becomes a regular action (configuration R) with its own case. A stored flag, raised only while
 * the first instance of a group is being created, is read by createCase when it fills
 * ProcessCreateInfo, so the order of setting and calling matters. createQuantityOAGroup takes some
 * instances of an existing quantity action and puts them under a new quantity parent, duplicating
 * milestones, quantity assignments and the item. The ErrorCode-returning methods catch exceptions,
 * push message 3009 on the session message stack and return errorCN instead of throwing.
 */
package mellano.oms.ocs;

import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.IdGen;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.ProcessCreateInfo;
import mellano.oms.ahi.Assignment;
import mellano.oms.ahi.AssignmentHolder;
import mellano.oms.apcore.ApItem;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.bpaproxy.OmsBpaCase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilconstant;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderUnitHolder;

import java.util.Iterator;
import java.util.List;

/**
 * Abstract entity keyed by the ObjName property. Its stored state, the first-in-quantity flag and
 * the quantityAssignments list, is reached only through the abstract accessors that a subclass
 * provides.
 */
abstract public class CreateOrderAction extends mellano.oms.infra.IlEntity implements BusinessObject, mellano.epi.reflect.NonTransactional, mellano.epi.reflect.OnCreate
{

	/** Marks the entity as cache managed */
    public static final String atch$CreateOrderAction$CacheManagedClass = "Yes";
    /** Marks the entity as non-transactional */
    public static final String atch$CreateOrderAction$NoTransaction = "Yes";
    /** Primary key property of the entity */
    public static final String atch$CreateOrderAction$PrimaryKey = "ObjName";

    public static final mellano.epi.log.Log log;
    final static int maxDifference = 3;

    /** Element type of the quantityAssignments list */
    public static final String atch$quantityAssignments$ElementType = "mellano.oms.ahi.Assignment";

    /**
     * The logger is resolved once, when the class is loaded, and shared by all instances.
     */
    static
    {
        log = mellano.epi.log.LogManagerFactory.get().find(CreateOrderAction.class);
    }

	
    /* (non-Javadoc)
     * --------------------------------------------------------------------------
     * Method Name: find
     * --------------------------------------------------------------------------
     * Description: Returns an instance of the Entity
     * --------------------------------------------------------------------------
     * Scenario   :
     * --------------------------------------------------------------------------
     * In         : pk
     * Out        : mellano.oms.infra.IlEntity
     * --------------------------------------------------------------------------
     * Errors     : 
     * --------------------------------------------------------------------------
     */
    public static IlEntity find(String pk)
    {
        // Looks up an existing instance through the data manager by primary key. What comes back
        // when nothing matches is decided by the data manager, not here.
        return (IlEntity)mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(CreateOrderAction.class, pk);
    }

    public static IlEntity create(String pk)
    throws mellano.epi.datamanager.DataManagerException
    {
        // Unlike the ErrorCode methods below, a failure here propagates as DataManagerException
        // rather than being pushed on the message stack.
        return (IlEntity)mellano.epi.datamanager.DataManagerFactory.get().create(CreateOrderAction.class, pk);
    }

    /* (non-Javadoc)
     * --------------------------------------------------------------------------
     * Method Name: onCreate
     * --------------------------------------------------------------------------
     * Description: Called when the entity instance is created.
     *              Resets the first-in-quantity handling flag
     * --------------------------------------------------------------------------
     * Scenario   :
     * --------------------------------------------------------------------------
     * In         : 
     * Out        :
     * --------------------------------------------------------------------------
     * Errors     : 
     * --------------------------------------------------------------------------
     */
    @Override
    public void onCreate()
    {
        // Base initialisation runs first. Clearing the flag afterwards means a new instance starts
        // outside any quantity group, so createCase sends firstInQuantity false until
        // doCreateOrderAction raises the flag.
        super.onCreate();
        setfirstInQuantityHandling(false);
    }

    /**
     * Storage for the flag lives in the subclass. createCase reads it, and doCreateOrderAction
     * sets it around the first instance of each quantity group.
     */
    protected abstract boolean getfirstInQuantityHandling();
    protected abstract void setfirstInQuantityHandling(boolean value);

    /**
     * Holds Assignment elements, as the ElementType constant declares. Outside code reaches it
     * only through the exception-guarded Val wrappers below.
     */
    protected abstract mellano.epi.util.ListSet getquantityAssignments();
    protected abstract void setquantityAssignments(mellano.epi.util.ListSet value);

    /**
     * @algorithm doCreateOrderAction
     *            The following algorithm is executed:
     * 
     *             1.for each OrderAction builder object A in the input list 
     *            1.1.read the OrderAction Compound object C of A 
     *            1.2.create a new OrderAction object G 
     *            1.3.if the quantity of A of greater than 1 then
     *             1.3.1.set configuration attribute of G to 'Q' 
     *            1.3.2.add G to the out param newOrderActionList 
     *            1.3.3.quantity := quantity of A 
     *            1.3.4.set quantity of A to 0 
     *            1.3.5.for i = quantity downto 1 
     *            1.3.5.1.create a new OrderAction B 
     *            1.3.5.2.set configuration attribute of B to 'I' 
     *            1.3.5.3.add B to the out param newOrderActionList 
     *            1.3.5.4.create bp case 
     *            1.3.5.5.quantityFlag := false 
     *             1.3.6.else  
     * 
     *            1.3.6.1.create bp case 
     *            1.3.6.2.add G to the out param newOrderActionList 
     */
    public ErrorCode doCreateOrderAction(ListSet inOABList, ListSetHolder io_inoutNewOrderActionList)
    {
        try
        {
            // The holder is rebound to a ProtectableListSet built from the caller's list, and
            // every new action is added to that list. The caller must therefore read the result
            // from the holder, not from the list it passed in.
            io_inoutNewOrderActionList.value = new ProtectableListSet(io_inoutNewOrderActionList.value);
            OmOrderAction newOrderAction = null;
            OmOrderAction newQuantityOA = null;
            List oids = new TypedList(String.class);
            // Holds the id of the most recently created case across all builders. Each createCase
            // call gets a holder seeded with it and overwrites it only on success.
            String caseId = null;

            // Declared outside the builder loop, so instance numbering continues across quantity
            // groups. For example, builders with quantities 2 and 3 give instances numbered 1, 2
            // and then 3, 4, 5.
            int qSequenceNum = 1;
            String businessProcessName = null;
            for (Iterator oABuilderIterator__ = inOABList.iterator(); oABuilderIterator__.hasNext(); /*nop*/)
            {
                OrderActionBldr oABuilder = (OrderActionBldr)oABuilderIterator__.next();
                {
                    OrderActionParam oaCompound = oABuilder.getOmOrderActionCompoundVal();
                    // On a missing compound, message 459 is pushed and errorCN returned. Actions
                    // already created for earlier builders stay attached to their parents and in
                    // the list; nothing is undone here.
                    if (oaCompound == null)
                    {
                        IlMessage msg = new IlMessage(459);
                        IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                        return ErrorCode.errorCN;
                    }
                    businessProcessName = oaCompound.getbusinessProcessName();
                    newOrderAction = OmOrderAction.New(oaCompound);

                    if (newOrderAction == null)
                    {
                        IlMessage msg = new IlMessage(459);
                        IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                        return ErrorCode.errorCN;
                    }
                    OmOrderActionHolder newOrderActionH = new OmOrderActionHolder(newOrderAction);

                    // addChild takes a holder and may replace the action, so the reference is
                    // re-read from the holder afterwards. The same holder round trip recurs
                    // throughout this class.
                    oaCompound.getparentOrderUnit().addChild(newOrderActionH);
                    newOrderAction = newOrderActionH.value;

                    // Support for quantity
                    int inQuantCounter = oABuilder.getQuantityVal();
                    // Exceeding the maximum only pushes message 522 with the limit as its
                    // argument. Processing goes on, and the loop below still creates
                    // inQuantCounter instances.
                    if (inQuantCounter > OmOrderAction.getMaxQuantity())
                    {
                        IlMessage msg = new IlMessage(522, Utils.strCast(OmOrderAction
                                .getMaxQuantity()));
                        IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                    }

                    // Quantities of 1, 0 or below take the regular path in the else branch.
                    if (inQuantCounter > 1)
                    {
                        // The first action becomes the Q parent and is listed before its
                        // instances. The compound's parent is then switched to this action before
                        // the instances are built from the same compound.
                        newOrderAction.setConfigOAVal(ConfigurationTP.Q);
                        io_inoutNewOrderActionList.value.add(newOrderAction);
                        newQuantityOA = newOrderAction;
                        oaCompound.setparentOrderUnit(newQuantityOA);

                        // The builder's quantity is zeroed once consumed, because the remaining
                        // count now lives in inQuantCounter.
                        oABuilder.setQuantityVal(0);

                        // The flag is raised just before the first instance, so with quantity 3
                        // the three createCase calls send firstInQuantity true, false, false.
                        setfirstInQuantityHandling(true);
                        while (inQuantCounter > 0)
                        {

                            newOrderAction = OmOrderAction.New(oaCompound);

                            if (newOrderAction == null)
                            {
                                setfirstInQuantityHandling(false);
                                IlMessage msg = new IlMessage(459);
                                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                                return ErrorCode.errorCN;
                            }

                            newOrderAction.setConfigOAVal(ConfigurationTP.I);
                            // The post-increment gives this instance the current number and
                            // advances the shared counter for the next one.
                            newOrderAction.setQSequenceNumVal(qSequenceNum++);
                            newOrderActionH = new OmOrderActionHolder(newOrderAction);
                            newQuantityOA.addChild(newOrderActionH);
                            newOrderAction = newOrderActionH.value;

                            StringHolder caseIdH = new StringHolder(caseId);
                            // Calling BP developed in BPA

                            boolean isInitialValue = oABuilder.isGlobalOA();
                            boolean startProcessValue = oABuilder.getStartProcess();

                            // isGlobalOA decides whether the case is an initial process, and
                            // getStartProcess decides whether it starts at once. On failure the
                            // instance is already a child of the Q parent but is not added to the
                            // output list.
                            if (!createCase(businessProcessName, newOrderAction, isInitialValue, startProcessValue, caseIdH))
                            {
                                setfirstInQuantityHandling(false);
                                IlMessage msg = new IlMessage(523);
                                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                                return ErrorCode.errorCN;
                            }
                            caseId = caseIdH.value;
                            io_inoutNewOrderActionList.value.add(newOrderAction);
                            inQuantCounter--;
                            // Reset after each successful instance, so instances 2..n are created
                            // with the flag false. An early return inside the loop also resets it.
                            setfirstInQuantityHandling(false);
                        }

                        // The Q parent gets no case of its own. Once every instance has a case,
                        // the Q parent must have at least one milestone, otherwise message 459 is
                        // pushed. Each milestone is then refreshed once.
                        ListSet qMilestones = newQuantityOA.getOA_MILESTONEsVal();
                        if (qMilestones.isEmpty())
                        {
                            IlMessage msg = new IlMessage(459);
                            IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                            return ErrorCode.errorCN;
                        }

                        for (Iterator msIterator__ = qMilestones.iterator(); msIterator__.hasNext(); /*nop*/)
                        {
                            BxMilestoneRs ms = (BxMilestoneRs)msIterator__.next();
                            ms.refreshQuantityMilestone();
                        }
                    }
                    else
                    {
                        // Calling BP developed in BPA
                        newOrderAction.setConfigOAVal(ConfigurationTP.R);
                        // Regular path. The flag is not raised here, so the case is created with
                        // whatever flag value is currently stored, normally false.
                        StringHolder caseIdH = new StringHolder(caseId);
                        boolean isInitialValue = oABuilder.isGlobalOA();
                        boolean startProcessValue = oABuilder.getStartProcess();

                        if (!createCase(businessProcessName, newOrderAction, isInitialValue, startProcessValue, caseIdH))
                        {
                            IlMessage msg = new IlMessage(523);
                            IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                            return ErrorCode.errorCN;
                        }
                        caseId = caseIdH.value;
                        io_inoutNewOrderActionList.value.add(newOrderAction);

                    }
                }
            }

            // Reached only when every builder succeeded. An empty input list also returns success,
            // with the holder rebound but nothing added.
            return ErrorCode.successCN;

        }
        catch (Exception e)
        {
            /*
             * @catchhandling
             * 
             * an Exception occurred method returns errorCN and pushes error to ErrorStack
             */
            IlMessage msg = new IlMessage(3009, e, true);
            // Any unexpected exception becomes message 3009. Partial results already added to the
            // list and to parents remain.
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;

        }
    }

    /**
     * @algorithm CreateCase
     *            Get parameters
     *            
     *            create a process instance for the order action
     *            as a non-initial, started process.
     *             
     *            if error is occurred then
     *            push error and return false 
     *            else out the value of Id of case
     *            return true; 
     */
    protected boolean CreateCase(String businessProcessName, OmOrderAction newOrderAction, StringHolder o_caseId)
    {
        // Overload that fixes isInitial to false and startProcess to true. Its name differs from
        // the main method only in the case of the first letter, so callers must choose
        // deliberately.
        return createCase( businessProcessName, newOrderAction, 
        					false, true, o_caseId);
    }

    protected boolean createCase(String businessProcessName, OmOrderAction newOrderAction, boolean isInitial,
            boolean startProcess, StringHolder o_caseId)
    {
        // Returns true and writes the case id into o_caseId on success. A null case returns false
        // without pushing a message, while an exception pushes 3009 and returns false. In both
        // failure cases o_caseId keeps its previous value.
        boolean localflag = true;
        try
        {
        	ProcessCreateInfo createInfo = new ProcessCreateInfo();
        	createInfo.setBusinessProcessName(businessProcessName);
        	// The initial-process setting is only switched on; nothing here switches it off when
        	// isInitial is false.
        	if(isInitial)
        	{
        		createInfo.setIsInitialProcess();
        	}
        	createInfo.setUseLatest(false);
        	createInfo.setProcessObject(newOrderAction);
        	// The stored flag is read at call time, which is why doCreateOrderAction sets it
        	// before the first instance's call and clears it afterwards.
        	createInfo.setFirstInQuantity(this.getfirstInQuantityHandling());
        	createInfo.setStart(startProcess);
            // If the activity manager returns another process type, the cast throws
            // ClassCastException, which the catch turns into message 3009 and false.
            OmsBpaCase cse = (OmsBpaCase)ActivityManager.getInstance().createProcessInstance(createInfo);
            if (cse == null)
            {
                localflag = false;
                return localflag;
            }
            o_caseId.value = cse.getId();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            localflag = false;
        }
        return localflag;
    }

    /**
     * A non-success factory status or an empty holder returns errorCN without pushing any message.
     * An entity of the wrong type throws ClassCastException, which becomes message 3009.
     */
    public static ErrorCode createObject(CreateOrderActionHolder oOcsCreateOAService)
    {
        try {
    		IlEntityHolder entityH = new IlEntityHolder();
    		if(Factory.createEntity(CreateOrderAction.class, entityH) != ErrorCode.successCN)
    			return ErrorCode.errorCN;

    		oOcsCreateOAService.value = (CreateOrderAction) entityH.value;
    		if(oOcsCreateOAService.value == null)
    		{
    			return ErrorCode.errorCN;
    		}

        	return ErrorCode.successCN;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public boolean getFirstInQuantityHandlingVal()
    {
        try {
            // As in all four Val wrappers, an exception from the abstract accessor becomes message
            // 3009. The fallback false cannot be told apart from a stored false without checking
            // the message stack.
            return getfirstInQuantityHandling();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public void setFirstInQuantityHandlingVal(boolean newval)
    {
        try {
            setfirstInQuantityHandling(newval);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public ListSet getQuantityAssignmentsVal()
    {
        try {
            // On failure this returns the shared EpiCollections empty list, so an empty result may
            // mean either no assignments or an error.
            return getquantityAssignments();
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    public void setQuantityAssignmentsVal(ListSet newval)
    {
        try {
            setquantityAssignments(newval);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Moves the instances listed in ioInQuantityOAs from ioOriginalQuantityOA to a new Q action
     * under ioParentOrderUnit and returns that action in oNewQuantityOA. The new action takes the
     * original's item (cloned), milestones, quantity assignments, status, additions and remarks.
     */
    public static ErrorCode createQuantityOAGroup(OmOrderUnitHolder ioParentOrderUnit, OmOrderActionHolder ioOriginalQuantityOA,
            ListSetHolder ioInQuantityOAs, OmOrderActionHolder oNewQuantityOA)
    {
        try
        {
            OrderActionBldr oaBuilder = null;
            ListSet originalMilestones = new TypedListSet(BxMilestoneRs.class);
            ListSet assignments = new TypedListSet(Assignment.class);
            ListSet newMilestones = new TypedListSet(BxMilestoneRs.class);
            Assignment inqAssignment = null;
            Assignment qAssignment = null;
            List notCopiedAttributes = new TypedList(String.class);
            boolean descFlag = false;

            // Both the parent order unit and the original Q action must be present; otherwise
            // message 457 is pushed in the else branch.
            if (!(ioParentOrderUnit.value == null || ioOriginalQuantityOA.value == null))
            {
                int iqcount = ioInQuantityOAs.value.size();
                // The number of moved instances must be at least two and below the original's
                // quantity value, not its child count. For example, with quantity 5 you may move 2
                // to 4 instances, while moving 1 or 5 pushes message 531.
                if (ioOriginalQuantityOA.value.getQuantityVal() <= iqcount || iqcount <= 1)
                {
                    IlSession.getSession().getMESSAGE_STACKVal().push(531,
                            new TypedList(String.class), null, null, null, null, 0);
                    return ErrorCode.errorCN;
                }

                // A fresh builder is created only to get an order action compound for the parent
                // order unit. The compound is then filled from the original Q action's item, order
                // type, application date, process name and parent relation before New is called.
                IlEntityHolder oaBuilderH = new IlEntityHolder(oaBuilder);
                ErrorCode rstat = Factory.createEntity(OrderActionBldr.class, oaBuilderH);
                oaBuilder = (OrderActionBldr)oaBuilderH.value;

                if (rstat == ErrorCode.errorCN || oaBuilder == null)
                {
                    IlSession.getSession().getMESSAGE_STACKVal().push(459,
                            new TypedList(String.class), null, null, null, null, 0);
                    return ErrorCode.errorCN;
                }

                oaBuilder.setOrderUnit(ioParentOrderUnit.value);
                OrderActionParam oaCompound = oaBuilder.getOmOrderActionCompoundVal();
                if (oaCompound == null)
                {
                    IlSession.getSession().getMESSAGE_STACKVal().push(459,
                            new TypedList(String.class), null, null, null, null, 0);
                    return ErrorCode.errorCN;
                }
                oaCompound.setAPITEM_refVal(ioOriginalQuantityOA.value.getAPITEM_RELVal());

                oaCompound.setOrderActionTypeVal(ioOriginalQuantityOA.value.getOrderTypeNameVal());

                oaCompound.setcurrentDate(ioOriginalQuantityOA.value.getApplicationDateVal());
                oaCompound.setbusinessProcessName(ioOriginalQuantityOA.value.getBpNameVal());
                oaCompound.setparentRelation(ioOriginalQuantityOA.value.getParentRelationVal());
                OmOrderAction newQOA = OmOrderAction.New(oaCompound);
                if (newQOA == null)
                {
                    IlSession.getSession().getMESSAGE_STACKVal().push(459,
                            new TypedList(String.class), null, null, null, null, 0);
                    return ErrorCode.errorCN;
                }

                // Service-required and due dates are copied directly onto the new action after
                // creation, not through the compound.
                newQOA.setServiceRequiredDateVal(ioOriginalQuantityOA.value.getServiceRequiredDateVal());
                newQOA.setDueDateVal(ioOriginalQuantityOA.value.getDueDateVal());

                IlSession.getSession().removenewPOIds();

                OmOrderActionHolder newQOAH = new OmOrderActionHolder(newQOA);
                ioParentOrderUnit.value.addChild(newQOAH);
                newQOA = newQOAH.value;

                newQOA.setConfigOAVal(ConfigurationTP.Q);
                // Each listed instance is re-parented: it takes the new Q action's order-unit id
                // as its parent id, becomes its child and is removed from the original. The holder
                // is re-read after each call.
                for (Iterator inqoaIterator__ = ioInQuantityOAs.value.iterator(); inqoaIterator__.hasNext(); /*nop*/)
                {
                    OmOrderAction inqoa = (OmOrderAction)inqoaIterator__.next();
                    OmOrderAction oaIterator = inqoa;
                    {
                        oaIterator.setParentOrderUnitIdVal(newQOA.getOrderUnitIdVal());
                        OmOrderActionHolder oaIteratorH = new OmOrderActionHolder(oaIterator);
                        newQOA.addChild(oaIteratorH);

                        oaIterator = oaIteratorH.value;
                        oaIteratorH = new OmOrderActionHolder(oaIterator);
                        ioOriginalQuantityOA.value.removeChild(oaIteratorH);

                        oaIterator = oaIteratorH.value;
                    }
                }

                // The original's milestones are read after the instances have moved, and each is
                // duplicated one to one onto the new Q action.
                originalMilestones = new ProtectableListSet(ioOriginalQuantityOA.value.getOA_MILESTONEsVal());

                // Duplicating milestones to the new Quantity OrderAction
                String uniqueName;
                for (Iterator msIterator__ = originalMilestones.iterator(); msIterator__.hasNext(); /*nop*/)
                {
                    BxMilestoneRs ms = (BxMilestoneRs)msIterator__.next();
                    {

                        // One fresh unique id serves as both the copy's primary key and its
                        // msStepInstanceId. Id, msStepInstanceId, dominantMSCounter, DEPENDENCYs
                        // and RENDEZVOUS are excluded from copyMem and set or left unset
                        // afterwards.
                        uniqueName = IdGen.uniqueId();
                        BxMilestoneRs newMilestone = (BxMilestoneRs)BxMilestoneRs.create(uniqueName);

                        if (rstat != ErrorCode.successCN || newMilestone == null)
                        {
                            IlSession.getSession().getMESSAGE_STACKVal().push(459,
                                    new TypedList(String.class), null, null, null, null, 0);
                            return ErrorCode.errorCN;
                        }

                        notCopiedAttributes.add("Id");
                        notCopiedAttributes.add("msStepInstanceId");
                        notCopiedAttributes.add("dominantMSCounter");
                        notCopiedAttributes.add("DEPENDENCYs");
                        notCopiedAttributes.add("RENDEZVOUS");
                        try
                        {
                            Uti.copyMem(newMilestone, ms, notCopiedAttributes);
                        }
                        catch (Exception e)
                        {
                            IlSession.getSession().getMESSAGE_STACKVal().push(459,
                                    new TypedList(String.class), null, null, null, null, 0);
                            return ErrorCode.errorCN;
                        }

                        newMilestone.setMsStepInstanceIdVal(uniqueName);
                        newMilestone.setOrderActionVal(newQOA);
                        // The copy points at the new Q action and starts with a dominant counter
                        // of 0.
                        newMilestone.setDominantMSCounterVal(0);
                        newMilestones.add(newMilestone);
                    }
                }
                // The copies are installed on the new Q action before any refresh. Then both the
                // copies and the original milestones are refreshed, since both groups now hold
                // different instances.
                newQOA.setUnsortedMilestones(newMilestones);
                for (Iterator newMsIterator__ = newMilestones.iterator(); newMsIterator__.hasNext(); /*nop*/)
                {
                    BxMilestoneRs ms = (BxMilestoneRs)newMsIterator__.next();
                    ms.refreshQuantityMilestone();
                }

                for (Iterator origMsIterator__ = originalMilestones.iterator(); origMsIterator__.hasNext(); /*nop*/)
                {
                    BxMilestoneRs ms = (BxMilestoneRs)origMsIterator__.next();
                    ms.refreshQuantityMilestone();
                }

                ListSetHolder assignmentsH = new ListSetHolder(assignments);
                // The original's assignments are fetched; an error status or an empty list pushes
                // message 459.
                rstat = ioOriginalQuantityOA.value.getAssignments(assignmentsH);
                assignments = new ProtectableListSet(assignmentsH.value);
                if (rstat != ErrorCode.successCN || assignments.isEmpty())
                {
                    IlSession.getSession().getMESSAGE_STACKVal().push(459,
                            new TypedList(String.class), null, null, null, null, 0);
                    return ErrorCode.errorCN;
                }
                for (Iterator originAssIterator__ = assignments.iterator(); originAssIterator__.hasNext(); /*nop*/)
                {
                    Assignment originAss = (Assignment)originAssIterator__.next();
                    {
                        // Configuration is compared through toString. Quantity assignments are
                        // duplicated onto the new Q action, and any other assignment is removed
                        // from the original and has its order action id cleared.
                        if (originAss.getAssignmentConfigVal().toString().equals(Ilconstant.quantity.toString()))
                        {
                            // A fresh unique id is used as the copy's key and step instance id, so
                            // stepInstanceId is the only attribute excluded from copyMem. The
                            // copy's order action id is then set to the new Q action's order-unit
                            // id.
                            uniqueName = IdGen.uniqueId();

                            IlEntityHolder qAssignmentH2 = new IlEntityHolder(qAssignment);
                            rstat = Factory.createEntity(Assignment.class, uniqueName, qAssignmentH2);
                            qAssignment = (Assignment)qAssignmentH2.value;

                            if (rstat != ErrorCode.successCN || qAssignment == null)
                            {
                                IlSession.getSession().getMESSAGE_STACKVal().push(459,
                                        new TypedList(String.class), null, null, null, null, 0);
                                return ErrorCode.errorCN;
                            }
                            Uti.copyMem(qAssignment, originAss, EpiCollections.singletonTypedList(String.class, "stepInstanceId"));
                            qAssignment.setStepInstanceIdVal(uniqueName);
                            qAssignment.setOrderActionIdVal(newQOA.getOrderUnitIdVal());
                            AssignmentHolder qAssignmentH = new AssignmentHolder(qAssignment);
                            newQOA.addAssignment(qAssignmentH);
                            qAssignment = qAssignmentH.value;
                            qAssignment.setOrderActionVal(newQOA);

                            // The copy's instance-link list is replaced with an empty one, so
                            // afterwards it holds only links to the moved instances.
                            qAssignment.setIQ_ASSIGNMENTsVal(new TypedListSet(Assignment.class));

                            // For each moved instance, the assignment with the same index as the
                            // quantity assignment is looked up and pointed at the copy's step
                            // instance id. Its link is then moved from the original assignment to
                            // the copy. A missing one pushes message 459, and links already moved
                            // stay moved.
                            for (Iterator iqoaIterator__ = ioInQuantityOAs.value.iterator(); iqoaIterator__.hasNext(); /*nop*/)
                            {
                                OmOrderAction iqoa = (OmOrderAction)iqoaIterator__.next();
                                {
                                    AssignmentHolder inqAssignmentH = new AssignmentHolder(inqAssignment);
                                    rstat = iqoa.getAssignmentByIdx(qAssignment.getAssignmentIdxVal(), inqAssignmentH);
                                    inqAssignment = inqAssignmentH.value;

                                    if (rstat != ErrorCode.successCN || inqAssignment == null)
                                    {
                                        IlSession.getSession().getMESSAGE_STACKVal().push(
                                                459, new TypedList(String.class),
                                                null, null, null, null, 0);
                                        return ErrorCode.errorCN;
                                    }
                                    inqAssignment.setQuantityStepInstanceIdVal(qAssignment.getStepInstanceIdVal());
                                    qAssignment.addIQ_ASSIGNMENT(inqAssignment);
                                    originAss.removeIQ_ASSIGNMENT(inqAssignment);
                                }
                            }
                            // The original quantity assignment is refreshed after losing the links
                            // to the moved instances.
                            originAss.refreshQuantityAssignment();
                        }
                        else
                        {
                            qAssignment = originAss;
                            AssignmentHolder qAssignmentH = new AssignmentHolder(qAssignment);
                            ioOriginalQuantityOA.value.removeAssignment(qAssignmentH);
                            qAssignment = qAssignmentH.value;
                            qAssignment.setOrderActionIdVal(null);
                        }
                    }
                }

                assignmentsH = new ListSetHolder(assignments);
                // The new Q action's assignments are read again; an empty list at this point is an
                // error. Every one of them is refreshed.
                rstat = newQOA.getAssignments(assignmentsH);
                assignments = new ProtectableListSet(assignmentsH.value);
                if (rstat != ErrorCode.successCN || assignments.isEmpty())
                {
                    IlSession.getSession().getMESSAGE_STACKVal().push(459,
                            new TypedList(String.class), null, null, null, null, 0);
                    return ErrorCode.errorCN;
                }

                for (Iterator assgnIterator__ = assignments.iterator(); assgnIterator__.hasNext(); /*nop*/)
                {
                    Assignment assgn = (Assignment)assgnIterator__.next();
                    {
                        assgn.refreshQuantityAssignment();
                    }
                }
                newQOA.setOrderActionStatusVal(ioOriginalQuantityOA.value.getOrderActionStatusVal());

                // handling item
                ApItem newFictItem;

                ErrorCodeHolder rstatH = new ErrorCodeHolder(rstat);
                // The original's item is cloned for the new Q action as an ApObjItem, with the
                // status returned through rstatH. The clone is marked with version state FI before
                // it is attached.
                newFictItem = (ApItem)ioOriginalQuantityOA.value.getAPITEM_RELVal().clone(newQOA, false, 
                        "mellano.oms.apcore.ApObjItem", rstatH);
                rstat = rstatH.value;
                if (rstat != ErrorCode.successCN || newFictItem == null)
                {
                    IlSession.getSession().getMESSAGE_STACKVal().push(459,
                            new TypedList(String.class), null, null, null, null, 0);
                    return ErrorCode.errorCN;
                }
                newFictItem.setVersionStateVal(APStateTP.FI);
                newQOA.setAPITEM_RELVal(newFictItem);

                newQOA.getORDER_ACTION_ADDITIONVal().copyOAAddition(ioOriginalQuantityOA.value.getORDER_ACTION_ADDITIONVal());

                newQOA.copyRemarks(ioOriginalQuantityOA.value);

                BooleanHolder descFlagH = new BooleanHolder(descFlag);
                // A failure here returns errorCN without pushing a message of its own.
                if (newQOA.calculateDescendantsFlags(descFlagH) != ErrorCode.successCN)
                {
                    return ErrorCode.errorCN;
                }
                descFlag = descFlagH.value;

                // The out holder is set only on full success. On any earlier return it keeps its
                // prior value, while instances, milestones and assignments already moved or
                // created remain as they are.
                oNewQuantityOA.value = newQOA;
            }
            else
            {

                IlSession.getSession().getMESSAGE_STACKVal().push(457,
                        new TypedList(String.class), null, null, null, null, 0);
                return ErrorCode.errorCN;
            }

        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }
}
