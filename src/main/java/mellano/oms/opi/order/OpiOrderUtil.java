/*
 * Resolves an order or an order action from its unit id or, when no id is given, from a reference
 * number looked up in the matching table. The two getters pass a type indicator to
 * getOrderUnitIdByRefNum: 1 for order actions and 2 for orders. They then load the object through
 * a holder. Any exception becomes a 3009 message pushed on the session's message stack, and the
 * caller gets null, so callers must check for null and not rely on a thrown error.
 */
package mellano.oms.opi.order;

import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.opi.base.OpiUtil;

public class OpiOrderUtil
{
       public static OmOrderAction getOrderActionByRefNumOrId(String p_orderActionId, String p_referenceNumber)
            {
                OmOrderAction orderAction = null;

                try
                {
                    // 1 makes getOrderUnitIdByRefNum search the order action table.
                    int oaInd = 1;
                    // A given id wins, and the reference number is read only when the id is null;
                    // if both are null the lookup yields no id and the method returns null.
                    if (p_orderActionId == null)
                        p_orderActionId = OpiOrderUtil.getOrderUnitIdByRefNum(p_referenceNumber, oaInd);
                    if (p_orderActionId != null)
                    {
                        // The holder starts out null and the load call fills holder.value; if
                        // nothing is found the null stays and is returned.
                        OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);
                        OmOrderAction.getOrderActionByUnitId(Utils.strCast(p_orderActionId), false, orderActionH);
                        orderAction = orderActionH.value;
                    }
                    
                }
                catch(Exception e)
                {
                     // The failure is recorded and not rethrown, so the method falls through and
                     // returns whatever orderAction held, normally null.
                     IlMessage msg = new IlMessage(3009, e, true);
                     IlSession.getSession().getMessageStack().push(msg);
                }

                return orderAction;
            }

       public static OmOrder getOrderByRefNumOrId(String p_orderId, String p_referenceNumber)
            {
                OmOrder order = null;

                try
                {
                    // Any indicator other than 1 selects the order table; 2 is used here.
                    int oInd = 2;
                    if (p_orderId == null)
                        p_orderId = OpiOrderUtil.getOrderUnitIdByRefNum(p_referenceNumber, oInd);
                    if (p_orderId != null)
                    {
                        OmOrderHolder orderH = new OmOrderHolder(order);
                        OmOrder.getOrderByUnitId(Utils.strCast(p_orderId), false, orderH);
                        order = orderH.value;
                    }

                }
                catch(Exception e)
                {
                     IlMessage msg = new IlMessage(3009, e, true);
                     IlSession.getSession().getMessageStack().push(msg);
                }

                return order;
            }

           public static String getOrderUnitIdByRefNum(String p_referenceNumber, int p_typeInd)
            {
                try
                {
                   // Both branches read ORDER_UNIT_ID from the row whose REFERENCE_NUMBER matches,
                   // from TBORDER_ACTION for 1 and from TBORDER for every other value, e.g. 2 or
                   // 0.
                   if (p_typeInd == 1)
                      return OpiUtil.getKeyByUniqueField("TBORDER_ACTION", "ORDER_UNIT_ID", "REFERENCE_NUMBER", Utils.strCast(p_referenceNumber));
                   else
                      return OpiUtil.getKeyByUniqueField("TBORDER", "ORDER_UNIT_ID", "REFERENCE_NUMBER", Utils.strCast(p_referenceNumber));
                }
                catch(Exception e)
                {
                    IlMessage msg = new IlMessage(3009, e, true);
                    IlSession.getSession().getMessageStack().push(msg);
                    return null;
                }
            }
}
