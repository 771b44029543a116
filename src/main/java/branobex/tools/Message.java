package branobex.tools;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A message: a message key or a MessageFormat pattern, with the arguments that fill it.
 */
public class Message {

    public enum Type {
        Info, Warn, Error
    }

    protected Type _type = Type.Info;

    protected String _key;

    protected Object[] _args;

    public Message(String key, Object... args) {
        _key = key;
        _args = args;
    }

    public Message(Type type, String key, Object... args) {
        this(key, args);
        _type = type;
    }

    /**
     * Formats the message for the given locale; a pattern is formatted only when it has arguments,
     * so a plain text keeps its quotes and braces.
     */
    public String getLocalizedMessage(Locale locale, TimeZone timeZone) {
        if (_key == null || _args == null || _args.length == 0) {
            return _key;
        }
        MessageFormat format = new MessageFormat(_key, locale != null ? locale : Locale.getDefault());
        return format.format(_args);
    }

    public String getLocalizedMessage() {
        return getLocalizedMessage(Locale.getDefault(), TimeZone.getDefault());
    }

    @Override
    public String toString() {
        return getLocalizedMessage();
    }

}
