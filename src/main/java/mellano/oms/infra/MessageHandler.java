package mellano.oms.infra;

/**
 * Takes a message that is displayed: writes it wherever the handler keeps messages.
 */
public interface MessageHandler {
    void displayMsg(IlMessage msg);
}
