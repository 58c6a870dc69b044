/*
 * Event that carries one order action: enqueue builds it and reports it to the event manager, and
 * receivers read the order action back through getLBeingAmendedOA. getEventType returns a type
 * created once for the whole class.
 */
package mellano.oms.alcore;

/**
 * Managed event carrying the order action being amended.
 */

public class HandleSFActivitiesEvent extends mellano.epi.event.EventCls
{
   /**
    * Created once when the class loads, so every instance returns this same event type.
    */
   public static final mellano.epi.event.EventType type =
                mellano.epi.event.EventManagerFactory.get().createEventType(HandleSFActivitiesEvent.class);

   public mellano.epi.event.EventType getEventType()

   {
      return type;
   }

   /**
    * Enqueue an event
    * @param lBeingAmendedOA  OrderAction that triggered this event
    */

   public static void enqueue(mellano.oms.oem.OmOrderAction lBeingAmendedOA)
   {
       // A failure while building or reporting the event is pushed onto the session message stack,
       // so callers get no exception and cannot tell whether the event was reported.
       try{
             HandleSFActivitiesEvent evt=new HandleSFActivitiesEvent();
             evt.setLBeingAmendedOA(lBeingAmendedOA);
              mellano.epi.event.EventManagerFactory.get().report(evt);
            }
             catch (Exception e)
            {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e,  true );
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            }
   }

   /**
    * Not supported; use getEventType instead.
    * @return  int type of event
    */
   public int getType() {
     throw new java.lang.RuntimeException( "getType method should not be used" );
   }

   private mellano.oms.oem.OmOrderAction lBeingAmendedOA;

   public mellano.oms.oem.OmOrderAction getLBeingAmendedOA()
   {
      return lBeingAmendedOA;
   }

   public void setLBeingAmendedOA(mellano.oms.oem.OmOrderAction p_LBeingAmendedOA)
   {
      lBeingAmendedOA = p_LBeingAmendedOA;
   }
}
