/*
 * Offers the Ics operations of the remote IcsInterface as plain methods, twelve of them, with the
 * same request, response and Context types, plus setSessionContext. None of them declares
 * ValidationException or RemoteException. ProcessingException is the only checked exception they
 * list, so any other failure they raise must be an unchecked exception.
 */
package mellano.oms.api;

import mellano.oms.hubproxy.ReplyData;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.Amend;
import mellano.oms.omsinterface.AmendRequest;
import mellano.oms.omsinterface.AmendResponse;
import mellano.oms.omsinterface.Cancel;
import mellano.oms.omsinterface.CancelRequest;
import mellano.oms.omsinterface.CancelResponse;
import mellano.oms.omsinterface.Cease;
import mellano.oms.omsinterface.CeaseRequest;
import mellano.oms.omsinterface.CeaseResponse;
import mellano.oms.omsinterface.Change;
import mellano.oms.omsinterface.ChangeRequest;
import mellano.oms.omsinterface.ChangeResponse;
import mellano.oms.omsinterface.Migrate;
import mellano.oms.omsinterface.MigrateAndMove;
import mellano.oms.omsinterface.MigrateAndMoveRequest;
import mellano.oms.omsinterface.MigrateAndMoveResponse;
import mellano.oms.omsinterface.MigrateRequest;
import mellano.oms.omsinterface.MigrateResponse;
import mellano.oms.omsinterface.Move;
import mellano.oms.omsinterface.MoveRequest;
import mellano.oms.omsinterface.MoveResponse;
import mellano.oms.omsinterface.PortOutRequest;
import mellano.oms.omsinterface.PortOutResponse;
import mellano.oms.omsinterface.ProvideOffer;
import mellano.oms.omsinterface.ProvideOfferRequest;
import mellano.oms.omsinterface.ProvideOfferResponse;
import mellano.oms.omsinterface.ReceiveOwnership;
import mellano.oms.omsinterface.ReceiveOwnershipRequest;
import mellano.oms.omsinterface.ReceiveOwnershipResponse;
import mellano.oms.omsinterface.Reestablish;
import mellano.oms.omsinterface.ReestablishRequest;
import mellano.oms.omsinterface.ReestablishResponse;
import mellano.oms.omsinterface.Resume;
import mellano.oms.omsinterface.ResumeRequest;
import mellano.oms.omsinterface.ResumeResponse;
import mellano.oms.omsinterface.SetPortInNumberRequest;
import mellano.oms.omsinterface.SetPortInNumberResponse;
import mellano.oms.omsinterface.Suspend;
import mellano.oms.omsinterface.SuspendRequest;
import mellano.oms.omsinterface.SuspendResponse;
import mellano.oms.omsinterface._Interface;
import mellano.oms.osmediation.AsyncService;

/**
 * Methods of the Ics service implementation (IcsInterfaceCls), called by its bean.
 */
public interface IcsInterfaceEx {
    public AmendResponse amend(AmendRequest parameter,Context context) throws ProcessingException;
    public CancelResponse cancel(CancelRequest parameter,Context context) throws ProcessingException;
    public CeaseResponse cease(CeaseRequest parameter,Context context) throws ProcessingException;
    public ChangeResponse change(ChangeRequest parameter,Context context) throws ProcessingException;
    public MigrateResponse migrate(MigrateRequest parameter,Context context) throws ProcessingException;
    /**
     * Has its own request and response types, separate from those taken by migrate and move below.
     */
    public MigrateAndMoveResponse migrateAndMove(MigrateAndMoveRequest parameter,Context context) throws ProcessingException;
    public MoveResponse move(MoveRequest parameter, Context context) throws ProcessingException;
    public ProvideOfferResponse provideOffer(ProvideOfferRequest parameter,Context context) throws ProcessingException;
    public ReceiveOwnershipResponse receiveOwnership(ReceiveOwnershipRequest parameter,Context context) throws ProcessingException;
    public ReestablishResponse reestablish(ReestablishRequest parameter,Context context) throws ProcessingException;
    public ResumeResponse resume(ResumeRequest parameter,Context context) throws ProcessingException;
    /**
     * Takes the javax.ejb.SessionContext, which in the EJB lifecycle the container gives a session
     * bean before its first business method runs.
     */
    public void setSessionContext(javax.ejb.SessionContext context);
    public SuspendResponse suspend(SuspendRequest parameter,Context context) throws ProcessingException;
}
