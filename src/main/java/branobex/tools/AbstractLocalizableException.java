package branobex.tools;

/**
 * The base of the exceptions that carry a Message, which can be localized when it is shown, or an
 * error text with a suggestion.
 */
@SuppressWarnings("serial")
public abstract class AbstractLocalizableException extends Exception {

    private Message _message;

    private String _suggestion;

    public AbstractLocalizableException() {
    }

    public AbstractLocalizableException(String message) {
        super(message);
    }

    public AbstractLocalizableException(Throwable t) {
        super(t);
    }

    public AbstractLocalizableException(Message message) {
        _message = message;
    }

    public AbstractLocalizableException(String error, String suggestion, Throwable t) {
        super(error, t);
        _suggestion = suggestion;
    }

    public void setLocalizedMessage(Message message) {
        _message = message;
    }

    /**
     * Returns the message text, followed by the suggestion when there is one.
     */
    @Override
    public String getMessage() {
        String text = (_message != null) ? _message.toString() : super.getMessage();
        if (_suggestion != null && _suggestion.length() > 0) {
            text = (text != null) ? text + " Suggestion: " + _suggestion : _suggestion;
        }
        return text;
    }

}
