package br.com.jalmerix.cartoleiro.model.bean.schedule.error;

/**
 * Failed lineup save as handed to the screen: the server message and the body that was sent.
 */
public class ScheduleCustomErrorBean {

    private final String mMessage;
    private final String mBody;

    public ScheduleCustomErrorBean(String message, String body) {
        mMessage = message;
        mBody = body;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getBody() {
        return mBody;
    }
}
