/*
 * Remote view of the Ics bean, got from IcsInterfaceHome.create(), which offers fourteen
 * operations. Each one takes its own request type, named after the operation with Request added,
 * and returns the matching type ending in Response. Each one also takes the caller's Context,
 * which all fourteen share. Every method declares ValidationException and ProcessingException as
 * its own failures, and RemoteException for a failure of the remote call itself.
 */
package mellano.oms.api;

import java.rmi.RemoteException;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.AmendRequest;
import mellano.oms.omsinterface.AmendResponse;
import mellano.oms.omsinterface.CancelRequest;
import mellano.oms.omsinterface.CancelResponse;
import mellano.oms.omsinterface.CeaseRequest;
import mellano.oms.omsinterface.CeaseResponse;
import mellano.oms.omsinterface.ChangeRequest;
import mellano.oms.omsinterface.ChangeResponse;
import mellano.oms.omsinterface.MigrateAndMoveRequest;
import mellano.oms.omsinterface.MigrateAndMoveResponse;
import mellano.oms.omsinterface.MigrateRequest;
import mellano.oms.omsinterface.MigrateResponse;
import mellano.oms.omsinterface.MoveRequest;
import mellano.oms.omsinterface.MoveResponse;
import mellano.oms.omsinterface.PortOutRequest;
import mellano.oms.omsinterface.PortOutResponse;
import mellano.oms.omsinterface.ProvideOfferRequest;
import mellano.oms.omsinterface.ProvideOfferResponse;
import mellano.oms.omsinterface.ReceiveOwnershipRequest;
import mellano.oms.omsinterface.ReceiveOwnershipResponse;
import mellano.oms.omsinterface.ReestablishRequest;
import mellano.oms.omsinterface.ReestablishResponse;
import mellano.oms.omsinterface.ResumeRequest;
import mellano.oms.omsinterface.ResumeResponse;
import mellano.oms.omsinterface.SetPortInNumberRequest;
import mellano.oms.omsinterface.SetPortInNumberResponse;
import mellano.oms.omsinterface.SuspendRequest;
import mellano.oms.omsinterface.SuspendResponse;

/**
 * Remote interface of the IcsInterface bean: its business methods.
 */
public interface IcsInterface extends javax.ejb.EJBObject {
  /**
   * As with every method of this remote interface, the server works on a serialized copy of the
   * request and Context, so changes it makes to them never reach the caller's objects.
   */
  ProvideOfferResponse provideOffer(ProvideOfferRequest parameter, Context context) throws ValidationException, ProcessingException, RemoteException;

  ChangeResponse change(ChangeRequest parameter, Context context) throws ValidationException, ProcessingException, RemoteException;

  CeaseResponse cease(CeaseRequest parameter, Context context) throws ValidationException, ProcessingException, RemoteException;

  ReestablishResponse reestablish(ReestablishRequest parameter, Context context) throws ValidationException, ProcessingException, RemoteException;

  SuspendResponse suspend(SuspendRequest parameter, Context context) throws ValidationException, ProcessingException, RemoteException;

  ResumeResponse resume(ResumeRequest parameter, Context context) throws ValidationException, ProcessingException, RemoteException;

  ReceiveOwnershipResponse receiveOwnership(ReceiveOwnershipRequest parameter, Context context) throws ValidationException, ProcessingException, RemoteException;

  CancelResponse cancel(CancelRequest parameter, Context context) throws ValidationException, ProcessingException, RemoteException;

  MoveResponse move(MoveRequest parameter, Context context) throws ValidationException, ProcessingException, RemoteException;

  MigrateResponse migrate(MigrateRequest parameter, Context context) throws ValidationException, ProcessingException, RemoteException;

  /**
   * Has its own request and response types, separate from those of migrate and move.
   */
  MigrateAndMoveResponse migrateAndMove(MigrateAndMoveRequest parameter, Context context) throws ValidationException, ProcessingException, RemoteException;

  AmendResponse amend(AmendRequest parameter, Context context) throws ValidationException, ProcessingException, RemoteException;

  /**
   * Both this method and setPortInNumber follow the same pattern as the rest: one request type in,
   * one response type out, plus the Context.
   */
  PortOutResponse portOut(PortOutRequest parameter, Context context) throws ValidationException, ProcessingException, RemoteException;

  SetPortInNumberResponse setPortInNumber(SetPortInNumberRequest parameter, Context context) throws ValidationException, ProcessingException, RemoteException;
}
