/*
 * Dispatcher variant that reports no EJB context, releases nothing, and returns the thread's
 * current IlSession.
 */
package mellano.oms.servicedispatcher;

import mellano.oms.infra.IlSession;

public class MDBServiceDispatcher extends StatelessServiceDispatcher
{

	protected boolean hasEjbContext()
	{
		return false;
	}

	protected void releaseSessionRef(boolean isPushedSession)
	{
	}

	protected IlSession getSessionRef()
	{
		return (IlSession) IlSession.getSession();
	}

}
