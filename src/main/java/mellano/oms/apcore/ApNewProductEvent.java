/*
 * Event that carries a newly created product ApItem. enqueue builds the event, attaches the item
 * and reports it to the event manager. Its EventType is created once when the class loads and is
 * returned by getEventType.
 */
package mellano.oms.apcore;

import mellano.epi.event.EventCls;
import mellano.epi.event.EventManagerFactory;
import mellano.epi.event.EventType;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

public class ApNewProductEvent extends EventCls
{

    public static final EventType type;

    public EventType getEventType()
    {
        return type;
    }

    /**
     * The numeric type is not supported, so callers must use getEventType.
     */
    public int getType()
    {
        throw new RuntimeException("getType method should not be used");
    }

    public ApItem getproduct()
    {
        return product;
    }

    public void setproduct(ApItem val)
    {
        product = val;
    }

    public ApNewProductEvent()
    {
        product = null;
    }

    public static void enqueue(ApItem product)
    {
        try
        {
            ApNewProductEvent evt = new ApNewProductEvent();
            evt.setproduct(product);
            EventManagerFactory.get().report(evt);
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    private ApItem product;

    static 
    {
        type = EventManagerFactory.get().createEventType(mellano.oms.apcore.ApNewProductEvent.class);
    }
}
