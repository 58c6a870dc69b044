package mellano.oms.infra.xmldatastore;

import mellano.epi.datamanager.DataMapException;
import mellano.epi.datamanager.xmldatastore.XmlMappingContext;

/**
 * The values that the mapping of one XML document shares, and the interface that it maps. done
 * ends the mapping and forgets them.
 */
public class MappingContext extends XmlMappingContext {

    private String interfaceName;

    public String getInterfaceName() {
        return interfaceName;
    }

    public String getinterfaceName() {
        return interfaceName;
    }

    public void setinterfaceName(String name) {
        interfaceName = name;
    }

    public void done() throws DataMapException {
        clear();
    }
}
