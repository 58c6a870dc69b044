/*
 * Persistent manual notification entity with seventeen properties, held behind abstract get/set
 * pairs, plus static helpers that create notifications, mark an assignment's notification as done
 * and end the session transaction. onCreate empties every property. Callers then fill the
 * properties through the Val wrappers, which never throw: on an exception they push message 3009
 * on the session message stack and return null or errorCN. doCreateNotification passes part of the
 * stored data to the activity layer. setNotificationAsDone ends the transaction with flag true
 * before delegating to doSetNotificationAsDone. cancelManualNotification only ends the transaction
 * with flag false.
 */
package mellano.oms.oqs;

import mellano.oms.ahi.Assignment;
import mellano.oms.ahi.AssignmentHolder;
import mellano.oms.alcore.Query;
import mellano.oms.apqs.QsEntity;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.dynamic.DescTextTP;

import java.util.Date;
import java.util.HashMap;

/**
 * Each lowercase get/set pair is abstract, so a concrete subclass must provide the storage; the
 * shown code gets instances only through find, create and Factory.createEntity, never through a
 * constructor.
 */
public abstract class ManualNotification extends QsEntity
implements mellano.epi.reflect.BusinessObject, mellano.epi.reflect.OnCreate {
	/**
	 * DataManager finder<br>
	 * primaryKey - ObjName<br>
	 */
	public static IlEntity find(String pk) {
		// The result is cast to IlEntity, so an object of any other type from the DataManager
		// would raise ClassCastException to the caller, since nothing here catches it.
		return (IlEntity)mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(mellano.oms.oqs.ManualNotification.class, pk);
	}

	/**
	 * create(pk) - can throw DataManagerException
	 */
	public static IlEntity create(String pk)
			throws mellano.epi.datamanager.DataManagerException {
		// Unlike the Val wrappers, this pushes no message: a failure reaches the caller as the
		// checked DataManagerException, and a wrong result type as ClassCastException.
		return (IlEntity)mellano.epi.datamanager.DataManagerFactory.get().create(mellano.oms.oqs.ManualNotification.class, pk);
	}

	/**
	 * OnCreate interface
	 */
	public void onCreate() {
		// The base initialisation runs before the resets below, so the nulls written here are the
		// last values set during creation.
		super.onCreate();
		// Every abstract property is reset here with one call each; a property added to this class
		// needs its own null reset in this list to start out empty.
		setcustomer(null);
		setorderReferenceNumber(null);
		setorderActionUnitId(null);
		setorderActionReferenceNumber(null);
		setorderActionType(null);
		setdueDate(null);
		setserviceRequiredDate(null);
		setserviceType(null);
		setserviceId(null);
		setrecipient(null);
		setroleId(null);
		setteam(null);
		setnotificationText(null);
		sethandleNotificationVisible(null);
		setextOrderRefNum(null);
		setextOrderActionRefNum(null);
		setproductName(null);
	}

	/**
	 * DataManager property<br>
	 * name - customer<br>
	 * type - java.lang.String<br>
	 */
	public abstract String getcustomer();

	public abstract void setcustomer(String customer);

	/**
	 * DataManager property<br>
	 * name - orderReferenceNumber<br>
	 * type - java.lang.String<br>
	 */
	public abstract String getorderReferenceNumber();

	public abstract void setorderReferenceNumber(String orderReferenceNumber);

	/**
	 * DataManager property<br>
	 * name - orderActionUnitId<br>
	 * type - java.lang.String<br>
	 */
	public abstract String getorderActionUnitId();

	public abstract void setorderActionUnitId(String orderActionUnitId);

	/**
	 * DataManager property<br>
	 * name - orderActionReferenceNumber<br>
	 * type - java.lang.String<br>
	 */
	public abstract String getorderActionReferenceNumber();

	public abstract void setorderActionReferenceNumber(String orderActionReferenceNumber);

	/**
	 * DataManager property<br>
	 * name - orderActionType<br>
	 * type - ActionType<br>
	 */
	public abstract	mellano.oms.infra.domains.ActionTypeTP.ActionType	getorderActionType();

	public abstract	void	setorderActionType(mellano.oms.infra.domains.ActionTypeTP.ActionType orderActionType);

	/**
	 * DataManager property<br>
	 * name - dueDate<br>
	 * type - java.util.Date<br>
	 */
	public abstract Date getdueDate();

	public abstract void setdueDate(Date dueDate);

	/**
	 * DataManager property<br>
	 * name - serviceRequiredDate<br>
	 * type - java.util.Date<br>
	 */
	public abstract Date getserviceRequiredDate();

	public abstract void setserviceRequiredDate(Date serviceRequiredDate);

	/**
	 * DataManager property<br>
	 * name - serviceType<br>
	 * type - DynServiceType<br>
	 */
	public abstract mellano.oms.infra.domains.dynamic.DynServiceTypeTP.DynServiceType getserviceType();

	public abstract void setserviceType(mellano.oms.infra.domains.dynamic.DynServiceTypeTP.DynServiceType serviceType);

	/**
	 * DataManager property<br>
	 * name - serviceId<br>
	 * type - java.lang.String<br>
	 */
	public abstract String getserviceId();

	public abstract void setserviceId(String serviceId);

	/**
	 * DataManager property<br>
	 * name - recipient<br>
	 * type - java.lang.String<br>
	 */
	public abstract String getrecipient();

	public abstract void setrecipient(String recipient);

	/**
	 * DataManager property<br>
	 * name - roleId<br>
	 * type - java.lang.String<br>
	 */
	public abstract String getroleId();

	public abstract void setroleId(String roleId);

	/**
	 * DataManager property<br>
	 * name - team<br>
	 * type - java.lang.String<br>
	 */
	public abstract String getteam();

	public abstract void setteam(String team);

	/**
	 * DataManager property<br>
	 * name - notificationText<br>
	 * type - DescText<br>
	 */
	public abstract mellano.oms.infra.domains.dynamic.DescTextTP.DescText getnotificationText();

	public abstract void setnotificationText(mellano.oms.infra.domains.dynamic.DescTextTP.DescText notificationText);

	/**
	 * DataManager property<br>
	 * name - handleNotificationVisible<br>
	 * type - BooleanVal<br>
	 */
	public abstract mellano.oms.infra.domains.BooleanValTP.BooleanVal gethandleNotificationVisible();

	public abstract void sethandleNotificationVisible(mellano.oms.infra.domains.BooleanValTP.BooleanVal handleNotificationVisible);

	/**
	 * DataManager property<br>
	 * name - extOrderRefNum<br>
	 * type - java.lang.String<br>
	 */
	public abstract String getextOrderRefNum();

	public abstract void setextOrderRefNum(String extOrderRefNum);

	/**
	 * DataManager property<br>
	 * name - extOrderActionRefNum<br>
	 * type - java.lang.String<br>
	 */
	public abstract String getextOrderActionRefNum();

	public abstract void setextOrderActionRefNum(String extOrderActionRefNum);

	/**
	 * DataManager property<br>
	 * name - productName<br>
	 * type - java.lang.String<br>
	 */
	public abstract String getproductName();

	public abstract void setproductName(String productName);

	/**
	 * No transaction flag<br>
	 */
	public static final String atch$ManualNotification$No_Transaction = "yes";

	/**
	 * primary key property
	 */
	public static final String atch$ManualNotification$PrimaryKey = "ObjName";

	/**
	 * public ErrorCode doCreateNotification()
	 */
	public ErrorCode doCreateNotification() {
		// The activity layer's own ErrorCode is returned unchanged; the errorCN at the end is
		// reached only when this call throws.
		try {
			// Only seven stored properties are passed, in this order: orderActionUnitId, customer,
			// roleId, team, recipient, notificationText and dueDate. The sixth argument is null
			// and the display name is fixed to the manualNotification constant. A change to the
			// createNotification parameters must keep this order.
			return mellano.oms.alcore.OmsActivityLayer.getInstance().createNotification(this.getorderActionUnitId(), this.getcustomer(), this.getroleId(), this.getteam(), this.getrecipient(), null, this.getnotificationText(), DescTextTP.NOTIFICATION_DISP_NAME_manualNotification, this.getdueDate());
		} catch (Exception e) {
			// The exception is wrapped as message 3009 and pushed on the session message stack, so
			// callers find the cause there, not in the return code.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}

	/**
	 * Marks the notification of an assignment as done, using assignmentId as a step instance id.
	 * When failedStepInstanceHashMap is not null, each failure is also recorded there under
	 * assignmentId: message 89 when the lookup fails, message 98 when an exception is thrown. A
	 * null assignmentId returns errorCN with no message pushed and nothing recorded.
	 */
	public static ErrorCode doSetNotificationAsDone
        (String assignmentId, HashMap failedStepInstanceHashMap) {
		try {
			// Starts null so the holder below begins empty, ready for the lookup to fill it.
			Assignment assignment = null;
			if (assignmentId == null)
				return ErrorCode.errorCN;
			AssignmentHolder assignmentH = new AssignmentHolder(assignment);
			// The id is passed through Utils.strCast before the lookup. Any status other than
			// successCN counts as not found, whatever the holder then contains.
			if (Query.getAssignmentByStepInstanceId
                (Utils.strCast(assignmentId),assignmentH) != ErrorCode.successCN) {
				assignment = assignmentH.value;
				// Message 89 goes to MESSAGE_STACKVal with an empty String TypedList, null
				// arguments and a zero. The map instead receives its own new IlMessage(89), not
				// the message pushed here.
				IlSession.getSession().getMESSAGE_STACKVal().push(89 ,
                                         new mellano.epi.util.TypedList(String.class),
                                         null ,
                                         null ,
                                         null, null, 0);
				if (failedStepInstanceHashMap != null) {
					// HashMap.put replaces any earlier entry under the same assignmentId, so a map
					// reused across calls keeps only the latest failure for each id.
					failedStepInstanceHashMap.put(assignmentId, new IlMessage(89));
				}
				return ErrorCode.errorCN;
			}
			assignment = assignmentH.value;
			// If the lookup reports success but leaves the holder null, this call throws
			// NullPointerException. The catch below then pushes message 3009 and records message
			// 98 for the id.
			return assignment.setNotificationAsDone();
		} catch (Exception e) {
			// This branch pushes on getMessageStack, while the not-found branch pushes on
			// getMESSAGE_STACKVal; callers inspecting messages should check both.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			if (failedStepInstanceHashMap != null) {
				failedStepInstanceHashMap.put(assignmentId,new IlMessage(98));
			}
		}

		// Reached only after an exception, because the null check, the not-found branch and the
		// success path all return directly.
		return ErrorCode.errorCN;
	}

	/**
	 * Form for callers with no failure map: the outcome shows only in the returned ErrorCode and
	 * the session messages.
	 */
	public static ErrorCode doSetNotificationAsDone
                 (String assignmentId) {
		try {
			return doSetNotificationAsDone(assignmentId, null);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return ErrorCode.errorCN;
	}

	/**
	 * public ErrorCode getNotificationInfoForCustomer(String customerId, ManualNotificationHolder 	io_newobj)
	 */
	public static ErrorCode getNotificationInfoForCustomer(String customerId, ManualNotificationHolder 	io_newobj) {
		// Builds a new ManualNotification through Factory.createEntity and sets its customer to
		// customerId.
		try 
		{
			// The caller's current value seeds the factory holder. io_newobj itself must not be
			// null: a null holder throws NullPointerException here, which ends as message 3009 and
			// errorCN.
			IlEntityHolder io_newobj_valueH = new IlEntityHolder(io_newobj.value);
			ErrorCode stat = Factory.createEntity(mellano.oms.oqs.ManualNotification.class, io_newobj_valueH);
			// The factory result is copied into the caller's holder before the status check, so
			// even on failure the holder shows what the factory left, possibly null. A result of
			// another type fails the cast and is caught below.
			io_newobj.value = (mellano.oms.oqs.ManualNotification) io_newobj_valueH.value;
			// A success status with a null entity still counts as failure. Message 57 naming this
			// class is pushed first, then message 159.
			if (stat != ErrorCode.successCN || io_newobj.value == null) {
				IlMessage msg = new IlMessage (57, "mellano.oms.oqs.ManualNotification");
				IlSession.getSession().getMESSAGE_STACKVal().push(msg);
				msg = new IlMessage (159);
				IlSession.getSession().getMESSAGE_STACKVal().push(msg);
				return ErrorCode.errorCN;
			}
			// If setting the customer throws, setCustomerVal pushes message 3009 itself, and this
			// method still returns successCN with the new entity in the holder.
			io_newobj.value.setCustomerVal(customerId);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return ErrorCode.errorCN;
	}


	/**
	 * property getter
	 * property	: customer
	 */
	public String getCustomerVal() {
		// This is the pattern of every Val getter below: return the stored value, or push message
		// 3009 and return null if the accessor throws. A null result can therefore mean an unset
		// property or a failure that only the message stack reveals.
		try{
			return getcustomer();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * property setter
	 * property	: customer
	 */
	public ErrorCode setCustomerVal(String newval) {
		// This is the pattern of every Val setter below: successCN after the store, or errorCN
		// after pushing message 3009 if the store throws. Null is accepted and stored like any
		// other value.
		try{
			setcustomer(newval);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}


	/**
	 * property getter
	 * property	: orderReferenceNumber
	 */
	public String getOrderReferenceNumberVal() {
		try{
			return getorderReferenceNumber();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * property setter
	 * property	: orderReferenceNumber
	 */
	public ErrorCode setOrderReferenceNumberVal(String newval) {
		try{
			// orderReferenceNumber is stored only; doCreateNotification does not pass it to the
			// activity layer.
			setorderReferenceNumber(newval);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}


	/**
	 * property getter
	 * property	: orderActionReferenceNumber
	 */
	public String getOrderActionReferenceNumberVal() {
		try{
			return getorderActionReferenceNumber();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * property setter
	 * property	: orderActionReferenceNumber
	 */
	public ErrorCode setOrderActionReferenceNumberVal(String newval) {
		try{
			setorderActionReferenceNumber(newval);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}


	/**
	 * property getter
	 * property	: orderActionType
	 */
	public mellano.oms.infra.domains.ActionTypeTP.ActionType getOrderActionTypeVal() {
		// Returns the ActionType domain value exactly as the accessor gives it; no conversion or
		// check happens here.
		try{
			return getorderActionType();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * property setter
	 * property	: orderActionType
	 */
	public ErrorCode setOrderActionTypeVal(mellano.oms.infra.domains.ActionTypeTP.ActionType newval) {
		try{
			// Any ActionType, null included, goes to the abstract setter unchanged.
			setorderActionType(newval);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}


	/**
	 * property getter
	 * property	: serviceType
	 */
	public mellano.oms.infra.domains.dynamic.DynServiceTypeTP.DynServiceType getServiceTypeVal() {
		try{
			return getserviceType();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * property setter
	 * property	: serviceType
	 */
	public ErrorCode setServiceTypeVal(mellano.oms.infra.domains.dynamic.DynServiceTypeTP.DynServiceType newval) {
		try{
			setserviceType(newval);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}


	/**
	 * property getter
	 * property	: serviceId
	 */
	public String getServiceIdVal() {
		try{
			return getserviceId();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * property setter
	 * property	: serviceId
	 */
	public ErrorCode setServiceIdVal(String newval) {
		try{
			// serviceId is not among the values doCreateNotification passes on.
			setserviceId(newval);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}


	/**
	 * property getter
	 * property	: dueDate
	 */
	public Date getDueDateVal() {
		try{
			return getdueDate();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * property setter
	 * property	: dueDate
	 */
	public ErrorCode setDueDateVal(Date newval) {
		try{
			// dueDate is the last argument doCreateNotification passes to createNotification, so
			// set it before that call if the notification needs a due date.
			setdueDate(newval);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}


	/**
	 * property getter
	 * property	: serviceRequiredDate
	 */
	public Date getServiceRequiredDateVal() {
		try{
			return getserviceRequiredDate();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * property setter
	 * property	: serviceRequiredDate
	 */
	public ErrorCode setServiceRequiredDateVal(Date newval) {
		try{
			setserviceRequiredDate(newval);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}


	/**
	 * property getter
	 * property	: recipient
	 */
	public String getRecipientVal() {
		try{
			return getrecipient();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * property setter
	 * property	: recipient
	 */
	public ErrorCode setRecipientVal(String newval) {
		try{
			// recipient, together with roleId and team, is read by doCreateNotification when the
			// notification is created.
			setrecipient(newval);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}


	/**
	 * property getter
	 * property	: notificationText
	 */
	public mellano.oms.infra.domains.dynamic.DescTextTP.DescText getNotificationTextVal() {
		try{
			return getnotificationText();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * property setter
	 * property	: notificationText
	 */
	public ErrorCode setNotificationTextVal(mellano.oms.infra.domains.dynamic.DescTextTP.DescText newval) {
		try{
			// This value becomes the notification text in doCreateNotification, which pairs it
			// with the fixed manualNotification display name.
			setnotificationText(newval);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}


	/**
	 * property getter
	 * property	: handleNotificationVisible
	 */
	public mellano.oms.infra.domains.BooleanValTP.BooleanVal getHandleNotificationVisibleVal() {
		try{
			return gethandleNotificationVisible();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * property setter
	 * property	: handleNotificationVisible
	 */
	public ErrorCode setHandleNotificationVisibleVal(mellano.oms.infra.domains.BooleanValTP.BooleanVal newval) {
		try{
			sethandleNotificationVisible(newval);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}


	/**
	 * property getter
	 * property	: orderActionUnitId
	 */
	public String getOrderActionUnitIdVal() {
		try{
			return getorderActionUnitId();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * property setter
	 * property	: orderActionUnitId
	 */
	public ErrorCode setOrderActionUnitIdVal(String newval) {
		try{
			// orderActionUnitId is the first argument doCreateNotification passes to
			// createNotification.
			setorderActionUnitId(newval);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}


	/**
	 * property getter
	 * property	: roleId
	 */
	public String getRoleIdVal() {
		try{
			return getroleId();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * property setter
	 * property	: roleId
	 */
	public ErrorCode setRoleIdVal(String newval) {
		try{
			setroleId(newval);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}


	/**
	 * property getter
	 * property	: team
	 */
	public String getTeamVal() {
		try{
			return getteam();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * property setter
	 * property	: team
	 */
	public ErrorCode setTeamVal(String newval) {
		try{
			setteam(newval);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}


	/**
	 * property getter
	 * property	: extOrderActionRefNum
	 */
	public String getExtActionOrderRefNum() {
		// Returns extOrderActionRefNum with the same null-on-exception behaviour as the other
		// getters; its paired setter is setExtOrderActionRefNumVal below.
		try{
			return getextOrderActionRefNum();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * property setter
	 * property	: extOrderActionRefNum
	 */
	public ErrorCode setExtOrderActionRefNumVal(String newval) {
		try{
			setextOrderActionRefNum(newval);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}


	/**
	 * property getter
	 * property	: extOrderRefNum
	 */
	public String getExtOrderRefNumVal() {
		try{
			return getextOrderRefNum();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * property setter
	 * property	: extOrderRefNum
	 */
	public ErrorCode setExtOrderRefNumVal(String newval) {
		try{
			setextOrderRefNum(newval);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}


	/**
	 * property getter
	 * property	: productName
	 */
	public String getProductNameVal() {
		try{
			return getproductName();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * property setter
	 * property	: productName
	 */
	public ErrorCode setProductNameVal(String newval) {
		try{
			// productName is stored only; doCreateNotification does not pass it on.
			setproductName(newval);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}
    
        /**
	 * public ErrorCode setNotificationAsDone(String assignmentId)
	 */
	public static ErrorCode setNotificationAsDone(String assignmentId) {
		// The transaction is ended with flag true first. If that does not return successCN, no
		// assignment is looked up and errorCN comes back without any message from this method.
		try{
			if (IlSession.endTransaction(true)  != ErrorCode.successCN)
				return ErrorCode.errorCN;
			// Runs only after the transaction has ended, with no failure map, so failures show as
			// errorCN and session messages.
			return doSetNotificationAsDone(assignmentId, null);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}

    /**
	 * public ErrorCode cancelManualNotification()
	 */
	public static ErrorCode cancelManualNotification() {
		try{
			// Only ends the session transaction with flag false; no notification or assignment is
			// touched.
			if (IlSession.endTransaction(false) != ErrorCode.successCN)
				return ErrorCode.errorCN;
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}
}
