package mellano.oms.infra;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.oms.infra.domains.OmsDomain;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Locale;

/**
 * Helper methods for reading message definitions.
 * Search by message ID. Message ID is unique.
 */
public class MessageDefinitionTest
{
  private static final Log _log;
  static
  {
    _log = LogManagerFactory.get().find(MessageDefinitionTest.class);
  }

/**
 * Get message text from DB for given message ID, locale and channel.
 * Tries get message for locale and channel, if message not found gets the default. 
 * 
 * @param messageId - message ID
 * @param locale - to get message in requested language
 * @param channelCode - to get message text for a channel
 * 
 * @return Message text, null if message was not found,
 * If requested language or channel not found, returns the default message.
 */
public static String getMessageTextJdbc(int messageId, Locale locale, String channelCode)
{
    Connection con = null;
  try
  {
    con = OmsDomain.dataSource.getConnection();

    String result = null;
    // Lookup order: the given channel, then channel "*" for the locale, then the message's default
    // text.
    if (channelCode != null)
    {
      result = MessagesHelper.getMessageText(con, messageId, locale, channelCode);
      if (result != null)
      {
        return result;
      }
    }
    result = MessagesHelper.getMessageText(con, messageId, locale, "*");
    if (result != null)
    {
      return result;
    }
    return MessagesHelper.getMessageText(con, messageId);

  }
  catch (SQLException sqle)
	{
		// A database error returns null, which callers cannot tell apart from a message that was
		// not found.
		_log.warning("SQL Exception " + sqle.getMessage());
		return null;
	}
	finally
	{
		// Runs on every path, including the early returns above, so the connection is always
		// released.
		if(con != null)
		{
				try
				{
			con.close();
			}
				catch (SQLException sqle)
		{
			sqle.printStackTrace();
		}
	}
	}
}
/**
 * Get message text for given message ID, language and channel.
 * 
 * @param messageId - message ID
 * @param language - to get message in requested language
 * @param channelCode - to get message text for a channel
 * 
 * @return Message text, null if message was not found.
 */
public static String getMessageText(int messageId, Locale language, String channelCode)
{
  MessageDefinition msgDef = MessageDefinition.find(messageId);
  // An unknown message id returns null without consulting the locale or the channel.
  if (msgDef == null)
  {
    return null;
  }
  return msgDef.getMessageText(language, channelCode);
}
/**
 * @return - a HashSet containing the IDs of all messages defined in DB.
 */
public static HashSet getAllMessagesIds()
{
  Connection con = null;
  try
  {
    con = OmsDomain.dataSource.getConnection();

    return MessagesHelper.getAllMessageIds(con);
  }
  catch (SQLException sqle)
	{
		// null here means a database error. It does not mean an empty set of ids.
		_log.warning("SQL Exception " + sqle.getMessage());
		return null;
	}
	finally
	{
		if(con != null)
		{
				try
				{
			con.close();
			}
				catch (SQLException sqle)
		{
			sqle.printStackTrace();
		}
	}
	}
}
}
