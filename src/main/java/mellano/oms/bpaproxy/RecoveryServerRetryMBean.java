/*
 * Management interface that adds lock retry, batch size, maximum available and sleep time settings
 * to the base retry bean.
 */
package mellano.oms.bpaproxy;

public abstract interface RecoveryServerRetryMBean extends RecoveryServerRetryBaseMBean {
	public abstract void setMaxLockRetryImpl(int paramInt);

	public abstract int getMaxLockRetryImpl();
	/**
	 * The size caps rows through ROWNUM in the retry queries; a value of zero or less means no
	 * cap.
	 */
	public abstract int getMakeAvailableIterSize();
	public abstract void setMakeAvailableIterSize(int iterationSize);
	
	public abstract int getMaxAvailable();
	public abstract void setMaxAvailable(int max);
	public abstract long getThreadSleepTime();
	public abstract void setThreadSleepTime(long sleepTimeInMs);
	
}
