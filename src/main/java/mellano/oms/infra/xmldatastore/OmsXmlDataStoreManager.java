package mellano.oms.infra.xmldatastore;


public class OmsXmlDataStoreManager {
}
