/*
 * Loads a service through the inherited loader, then wraps it in a ServiceWrapperDemo so that
 * callers get the wrapper rather than the bare service.
 */
package mellano.oms.gndemo;

import mellano.epi.datamanager.DataStoreException;
import mellano.epi.xml.IllegalValueException;
import mellano.oms.ics.Service;
import mellano.oms.ics.ServiceLoader;
import mellano.oms.ics.ServiceWrapper;
import mellano.oms.ics.XmlStore;
import mellano.oms.infra.Factory;

public abstract class ServiceLoaderDemo extends ServiceLoader
{
    public Service loadService( final XmlStore xmlServiceRecord )
        throws DataStoreException,
        IllegalValueException
    {
        // load service from xmlServiceRecord
        final Service service = super.loadService( xmlServiceRecord );

        // wrap the loaded service in a ServiceWrapperDemo
        final ServiceWrapper wrapper = (ServiceWrapper)Factory.CreateAnon( ServiceWrapperDemo.class );
        // The loaded service is set on the wrapper before it is returned; exceptions from the
        // inherited load propagate before any wrapper is made.
        wrapper.setService( service );

        return wrapper;
    }
}
