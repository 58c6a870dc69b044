/*
 * Abstract persistent, non-transactional entity whose accessors read and write an external status,
 * an external error, an OA type, a numeric priority and a target code. Only the signatures are
 * declared here, so implementing subclasses hold the values.
 */
package mellano.oms.algorithms.mapping;

import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;

public abstract class ExtStatusTranslation extends IlEntity
	implements Persistent, NonTransactional {
	
	public abstract String getExtStatus();

	public abstract void setExtStatus(String status);

	public abstract String getExtError();

	public abstract void setExtError(String err);

	public abstract String getOaType();

	public abstract void setOaType(String type);
	
	public abstract long getPriority();

	public abstract void setPriority(long priority);
	
	public abstract String getTargetCode();

	public abstract void setTargetCode(String targetCode);

}
