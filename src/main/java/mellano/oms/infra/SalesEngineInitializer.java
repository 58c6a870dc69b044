package mellano.oms.infra;


public class SalesEngineInitializer {
}
