package mellano.oms.infra;


public class DateTime {
}
