package mellano.oms.infra;

import mellano.ofc.async.ExternalMessage;
import mellano.ofc.process.Activity;
import mellano.ofc.process.ProcessObject;

/**
 * What an incoming message was about when an error was reported for it: the message, the process
 * object, the activity and the activity name.
 */
public abstract class MessageContextObj extends IlEntity {

    public abstract ExternalMessage getExternalMessage();

    public abstract void setExternalMessage(ExternalMessage msg);

    public abstract ProcessObject getProcessObject();

    public abstract void setProcessObject(ProcessObject po);

    public abstract Activity getRefActivity();

    public abstract void setRefActivity(Activity act);

    public abstract String getActivityName();

    public abstract void setActivityName(String name);
}
