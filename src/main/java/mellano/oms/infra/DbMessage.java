package mellano.oms.infra;

import mellano.bpm.DbUtil;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.ValueMapFilter;
import mellano.oms.infra.db.TBMESSAGE;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * DbMessage is responsible for keeping process instance run time messages produced by the engine.
 * 
 * Primary key is constructed using the following format : stepInstanceId + "__" + msg code.
 * 
 * For exceptionCaught messages, msg code is replace by 'exceptionCaught'  
 * 
 */
public abstract class DbMessage extends IlEntity implements Persistent,  ValueMapFilter, NonTransactional{

 	private final static Log log = LogManagerFactory.get().find(DbMessage.class);

 	/**
 	 * Primary key (ObjName) is stepInstanceId + "__" + message code, e.g. "S1__E42". For caught
 	 * exceptions the code is "exceptionCaught".
 	 */
 	public DbMessage() {
 	}

 	/**
 	 * Get message object name
 	 * @return message object name
 	 *
 	 */
 	public abstract String getObjName();
 	/**
 	 * Set message object name
 	 * @param type objName - message object name
 	 *
 	 */
 	public abstract void setObjName(String objName) throws ReadOnlyAttributeException;
 	/**
 	 * Get message for which the object is created
 	 * @return step instance id for which the message was issued
 	 *
 	 */
 	public abstract String getStepInstanceId();
 	/**
 	 * Set message for which the object is created
 	 * @param type stepInstId - step instance Id
 	 *
 	 */
 	public abstract void setStepInstanceId(String stepInstanceId);
 	/**
 	 * Get message code
 	 * @return message code
 	 *
 	 */
 	public abstract String getMsgCode();
 	/**
 	 * Set message code
 	 * @param type msgCode - message code
 	 *
 	 */
 	public abstract void setMsgCode(String msgCode);
 	/**
 	 * Get message text
 	 * @return message text
 	 *
 	 */
 	public abstract String getMsgText();
 	/**
 	 * Set message text
 	 * @param type  msgText - message text
 	 *
 	 */
 	public abstract void setMsgText(String msgText);
	/**
	 * Stack trace, exception class, interface name and request parameter are filled by
	 * DbMessageHandler.fillDbMessage.
	 */
	public  abstract void setMsgStackTrace(String msgStackTrace);
	public  abstract String getMsgStackTrace();

	public  abstract void setExpClassName(String expClassName);
	public  abstract String getExpClassName();

	public  abstract void setInterfaceName(String interfaceName);
	public  abstract String getInterfaceName();
	public  abstract void setRequestParam(Serializable requestParam);
	public  abstract Serializable getRequestParam();

	public abstract java.util.Date getUpdateTimeStamp();
	public abstract void setUpdateTimeStamp(java.util.Date updateTimeStamp);
	
	  /**
	   * primary key atribute name
	   */    
  	public static final String atch$DbMessage$PrimaryKey = "ObjName";	
	
	/**
	 * This method converts a give objName to chain of instance / message code
	 * The objName should be a combination of stepInstanceId + "__" + msgCode
	 * @param String objName; TBMESSAGE trgObj;
	 */
	public static void objNameToStepInstanceAndMessageCode(String objName, TBMESSAGE trgObj){
		String []msgcode_stepid = null; 
		try{
			// Part 0 becomes the step instance id and part 1 the message code. "S1__E42" gives
			// "S1" and "E42". Parts beyond the second are dropped.
			msgcode_stepid = objName.split("__");
			// A name without "__" yields one part, so reading part 1 throws
			// ArrayIndexOutOfBoundsException, which this catch does not handle.
			trgObj.setSTEP_INSTANCE_ID(msgcode_stepid[0]);
			trgObj.setMESSAGE_CODE(msgcode_stepid[1]);
		}catch(java.util.regex.PatternSyntaxException e){
			log.error("Pattern is not maching");	
		}
	}
		
	/**
	 * This method will check if this is a new TBMESSAGE
	 */
	public boolean isNew(){
		// True only when no TBMESSAGE row has this step instance id and message code.
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;	
		
		try{ 
			conn = DbUtil.getConnection();
			String sql = "SELECT STEP_INSTANCE_ID FROM TBMESSAGE WHERE STEP_INSTANCE_ID = ? AND MESSAGE_CODE = ?"; 
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, getStepInstanceId());
			stmt.setString(2, getMsgCode());
			rs = stmt.executeQuery();
			// A null result set is treated as an existing row.
			if(rs == null) return false;
			return !rs.next();
		}
		catch(Exception b){
			// On a query failure, message 3009 is pushed on the session stack and the method
			// returns false, as if the row existed.
			IlMessage msg = new IlMessage(3009, b, true);
        	IlSession.getSession().getMessageStack().push(msg);
		}
		finally{
			// Releases connection, statement and result set on every path, including the returns
			// inside try.
			DbUtil.closeDbResources(conn,stmt,rs);
		}
		return false;
	}	
	
}
