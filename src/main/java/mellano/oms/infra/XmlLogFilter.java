package mellano.oms.infra;


public class XmlLogFilter {
}
