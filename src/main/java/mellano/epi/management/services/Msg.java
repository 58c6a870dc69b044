package mellano.epi.management.services;

/**
 * The numbered messages of the management services. No texts for them ship with the server, so a
 * message shows its number and its parameters.
 */
public class Msg {

  public static final Msg def = new Msg();

  public String get(int number, Object... params) {
    StringBuilder text = new StringBuilder("management message ").append(number);
    for (Object param : params) {
      text.append(" [").append(param).append(']');
    }
    return text.toString();
  }
}
