/*
 * Persistent stage entity that the data manager finds and creates by its ObjName primary key.
 * Abstract accessors cover its stored fields, and the display break point falls back to NBP when
 * it is unset.
 */
package mellano.oms.bpaproxy;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.Uti;
import mellano.oms.infra.domains.DisplayBreakPointTP;
import mellano.oms.infra.domains.SalesChannelTP;
import mellano.oms.infra.domains.StageNameTP;

public abstract class Stage extends IlEntity implements Persistent,
		NonTransactional {
	public static final String atch$Stage$PrimaryKey = "ObjName";

	/**
	 * Returns the stored Stage for the key, cast to IlEntity.
	 */
	public static IlEntity find(String pk) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(
				Stage.class, pk);
	}

	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(Stage.class, pk);
	}

	/**
	 * Builds a new UniqueList on each call and fills it with the cached Stage objects through
	 * Uti.getCachedObjects.
	 */
	public static ListSet getAllObjects() {
		ListSet retVal = new UniqueList();
		Uti.getCachedObjects(Stage.class, retVal);
		return retVal;
	}

	public abstract StageNameTP.StageName getm_stageCode();

	public abstract void setm_stageCode(StageNameTP.StageName stageName);

	public abstract SalesChannelTP.SalesChannel getm_salesChannel();

	public abstract void setm_salesChannel(
			SalesChannelTP.SalesChannel salesChannel);

	protected abstract DisplayBreakPointTP.DisplayBreakPoint getm_displayBreakPoint();

	protected abstract void setm_displayBreakPoint(
			DisplayBreakPointTP.DisplayBreakPoint displayBreakPoint);

	public abstract boolean getm_visible();

	public abstract void setm_visible(boolean visible);

	public abstract String getm_attachment();

	public abstract void setm_attachment(String attachment);

	public abstract String getm_domainName();

	public abstract void setm_domainName(String domainName);

	public abstract boolean getm_visibleForNotAnonymous();

	public abstract void setm_visibleForNotAnonymous(boolean visibleForNotAnonymous);

	/**
	 * Public callers get NBP instead of null when no break point is stored, while the protected
	 * getter still returns the raw value to subclasses.
	 */
	public DisplayBreakPointTP.DisplayBreakPoint getDisplayBreakPoint() {
		DisplayBreakPointTP.DisplayBreakPoint display = getm_displayBreakPoint();
		if (display == null)
			return DisplayBreakPointTP.NBP;
		return display;
	}
}
