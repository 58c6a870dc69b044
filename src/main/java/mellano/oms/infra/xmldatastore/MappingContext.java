package mellano.oms.infra.xmldatastore;


public class MappingContext {
}
