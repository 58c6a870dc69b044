/*
 * Wraps lists of messages into a MultiLineMessage for CIH responses. One method copies ready
 * Message objects into the array. The other converts each IlMessage into a new Message through
 * DataMapper with the current session. Both return null, not an empty wrapper, for a null or empty
 * list.
 */
package mellano.oms.cih.mapping;

import mellano.epi.mapping.DataMapper;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.common.datatypes.MultiLineMessage;

import java.util.Iterator;
import java.util.List;

public class MessageServicesUtil
{
    //-----------------------------------------------------------------------------
    // Singleton
    //-----------------------------------------------------------------------------
    private static MessageServicesUtil instance;

    public static synchronized MessageServicesUtil getInstance()
    {
        if (instance == null)
        {
            instance = (MessageServicesUtil) Factory.CreateAnon(MessageServicesUtil.class);
        }

        return instance;
    }
    //-----------------------------------------------------------------------------



  public MultiLineMessage messagesToMultiLineMessage(List messages)
  {
    MultiLineMessage res = null;
    if (messages != null && ! messages.isEmpty())
    {
      // Every element must be a Message, otherwise copying into the Message array fails with
      // ArrayStoreException.
      Message[] newMessages = (Message[])messages.toArray(new Message[0]);
      res = new MultiLineMessage();
      res.setMessages(newMessages);
    }
    return res;
  }


  public MultiLineMessage ilmessagesToMultiLineMessage(List ilmessages)
  {
    int index = 0;
    MultiLineMessage res = null;
    if (ilmessages != null && ! ilmessages.isEmpty())
    {
      // Sized to the list so index fills every slot in iteration order.
      Message[] newMessages = new Message[ilmessages.size()];
      // convert messages.
      IlMessage ilmsg;
      Message message = null;
      for (Iterator itr = ilmessages.iterator();itr.hasNext();)
      {
        ilmsg = (IlMessage)itr.next();
        message = new Message();
        // DataMapper fills the new Message from the IlMessage using the current session.
        DataMapper.map(IlSession.getSession(),ilmsg,message);
        newMessages[index] = message;
        ++index;
      }

      res = new MultiLineMessage();
      res.setMessages(newMessages);
    }
    return res;
  }


}
