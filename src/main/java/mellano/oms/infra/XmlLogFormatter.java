package mellano.oms.infra;


public class XmlLogFormatter {
}
