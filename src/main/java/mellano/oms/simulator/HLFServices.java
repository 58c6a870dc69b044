/*
 * Remote EJB interface for eight subscriber operations, each taking its own input info type and
 * returning the matching output info type. Clients obtain it from HLFServicesHome.create. Every
 * method declares RemoteException, CABPException and two different InvalidDataException classes.
 */
package mellano.oms.simulator;

import mellano.crossabp.datatypes.HLFServicesCancelSubscriberInputInfo;
import mellano.crossabp.datatypes.HLFServicesCancelSubscriberOutputInfo;
import mellano.crossabp.datatypes.HLFServicesCreateSubscriberInputInfo;
import mellano.crossabp.datatypes.HLFServicesCreateSubscriberOutputInfo;
import mellano.crossabp.datatypes.HLFServicesGetSubscriberDistributionInputInfo;
import mellano.crossabp.datatypes.HLFServicesGetSubscriberDistributionOutputInfo;
import mellano.crossabp.datatypes.HLFServicesMoveSubscriberInputInfo;
import mellano.crossabp.datatypes.HLFServicesMoveSubscriberOutputInfo;
import mellano.crossabp.datatypes.HLFServicesRenewSubscriberInputInfo;
import mellano.crossabp.datatypes.HLFServicesRenewSubscriberOutputInfo;
import mellano.crossabp.datatypes.HLFServicesRestoreSubscriberInputInfo;
import mellano.crossabp.datatypes.HLFServicesRestoreSubscriberOutputInfo;
import mellano.crossabp.datatypes.HLFServicesSuspendSubscriberInputInfo;
import mellano.crossabp.datatypes.HLFServicesSuspendSubscriberOutputInfo;
import mellano.crossabp.datatypes.HLFServicesUpdateSubscriberInputInfo;
import mellano.crossabp.datatypes.HLFServicesUpdateSubscriberOutputInfo;
import mellano.crossabp.exceptions.CABPException;
import mellano.crossabp.exceptions.InvalidDataException;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * As an EJBObject, every method is invoked remotely; arguments and results cross the call by
 * value, and transport failures surface as RemoteException.
 */
public interface HLFServices extends EJBObject  {
   /**
    * The simple name InvalidDataException resolves to the crossabp exception through the import,
    * while the gen3g one is always written with its full package, so both can appear in one throws
    * clause.
    */
   HLFServicesCreateSubscriberOutputInfo    createSubscriber(HLFServicesCreateSubscriberInputInfo hlfServicesCreateSubscriberInputInfo) throws RemoteException, InvalidDataException, mellano.gen3g.exceptions.InvalidDataException,CABPException;
   HLFServicesCancelSubscriberOutputInfo    cancelSubscriber(HLFServicesCancelSubscriberInputInfo hlfServicesCancelSubscriberInputInfo) throws RemoteException, InvalidDataException, mellano.gen3g.exceptions.InvalidDataException,CABPException;
   /**
    * Simulator replies of this type can be filled through
    * HLFServicesUpdateSubscriberOutputInfoExt, which sets the inner update-subscriber result.
    */
   HLFServicesUpdateSubscriberOutputInfo    updateSubscriber(HLFServicesUpdateSubscriberInputInfo hlfServicesUpdateSubscriberInputInfo) throws RemoteException, mellano.gen3g.exceptions.InvalidDataException, InvalidDataException,CABPException;
   HLFServicesMoveSubscriberOutputInfo      moveSubscriber(HLFServicesMoveSubscriberInputInfo hlfServicesMoveSubscriberInputInfo) throws RemoteException, mellano.gen3g.exceptions.InvalidDataException, InvalidDataException,CABPException;
   HLFServicesRenewSubscriberOutputInfo     renewSubscriber(HLFServicesRenewSubscriberInputInfo hlfServicesRenewSubscriberInputInfo) throws RemoteException, mellano.gen3g.exceptions.InvalidDataException, InvalidDataException,CABPException;
   /**
    * A restore reply carries an update-subscriber result, which
    * HLFServicesRestoreSubscriberOutputInfoExt can set.
    */
   HLFServicesRestoreSubscriberOutputInfo   restoreSubscriber(HLFServicesRestoreSubscriberInputInfo hlfServicesRestoreSubscriberInputInfo) throws RemoteException, mellano.gen3g.exceptions.InvalidDataException, InvalidDataException,CABPException;
   HLFServicesSuspendSubscriberOutputInfo   suspendSubscriber(HLFServicesSuspendSubscriberInputInfo hlfServicesSuspendSubscriberInputInfo) throws RemoteException, mellano.gen3g.exceptions.InvalidDataException, InvalidDataException,CABPException;
   /**
    * HLFServicesGetSubscriberDistributionOutputInfoExt lets a simulator fill this reply's
    * distribution array.
    */
   HLFServicesGetSubscriberDistributionOutputInfo  getSubscriberDistribution(HLFServicesGetSubscriberDistributionInputInfo hlfServicesGetSubscriberDistributionInputInfo)throws RemoteException, mellano.gen3g.exceptions.InvalidDataException, InvalidDataException,CABPException;
}
