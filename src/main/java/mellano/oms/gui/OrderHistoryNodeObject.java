/*
 * Supplies History records for an order-history folder node. The type is marked non-transactional
 * both by its NonTransactional interface and by a class-level constant.
 */
package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.oqs.History;

import java.util.Collections;
import java.util.List;

public abstract class OrderHistoryNodeObject  extends OpAbstractNode
implements BusinessObject, NonTransactional{

	public static final String atch$OrderHistoryNodeObject$NoTransaction="yes";
	public static final String atch$OrderHistoryNodeObject$PrimaryKey="ObjName";
	public static OpAbstractNode find(String pk) {
		return (OpAbstractNode) DataManagerFactory.get ().findByPrimaryKey (OrderHistoryNodeObject.class, pk);}

	public static OpAbstractNode create(String pk) throws DataManagerException {
		return (OpAbstractNode) DataManagerFactory.get ().create (OrderHistoryNodeObject.class, pk);}
		
	/**
	 * A month value below 1, such as 0, selects the last-week query, while 3 asks getByMonths for
	 * three months. o_attrList is filled before either query runs, so it stays set even when a
	 * query fails and Collections.EMPTY_LIST is returned.
	 */
	public List getFolderChildren(String iUserID, int iMonth,
			ListHolder o_attrList) {
		try {
			ListSet result = new TypedListSet(History.class);
			o_attrList.value = new ProtectableList(GuiString.orderHistoryAtrs);
			if (iMonth < 1)
				result = new ProtectableListSet(History
						.queryOfLastWeek(iUserID));
			else
				result = new ProtectableListSet(History.getByMonths(iUserID,
						iMonth));
			return result;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST;
		}
	}

}
