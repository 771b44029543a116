package branobex.tools;

import java.io.IOException;
import java.net.URLClassLoader;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TimeZone;

/**
 * A message: a key of the connector message bundles or a MessageFormat pattern, with the
 * arguments that fill it.
 */
public class Message {

    public enum Type {
        Info, Error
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
     * Formats the message for the given locale: the bundle text of the key, or else the key itself
     * as a pattern. A key found in no bundle is formatted only when it has arguments, so a plain
     * text keeps its quotes and braces.
     */
    public String getLocalizedMessage(Locale locale, TimeZone timeZone) {
        locale = (locale != null) ? locale : Locale.getDefault();
        String pattern = findInBundles(locale);
        if (pattern == null && (_key == null || _args == null || _args.length == 0)) {
            return _key;
        }
        return new MessageFormat((pattern != null) ? pattern : _key, locale).format(_args);
    }

    /**
     * Looks the key up in the connector message bundles, through the class loader of the connector
     * bundles; gives null when no bundle has it.
     */
    private String findInBundles(Locale locale) {
        if (_key == null) {
            return null;
        }
        try (URLClassLoader loader = (URLClassLoader) ConnectorMessagesService.getConnectorMessageBundlesClassloader()) {
            for (String name : ConnectorMessagesService.getListOfConnectorMessages()) {
                try {
                    ResourceBundle bundle = ResourceBundle.getBundle(name, locale, loader);
                    if (bundle.containsKey(_key)) {
                        return bundle.getString(_key);
                    }
                } catch (MissingResourceException e) {
                    // no such bundle: try the next one
                }
            }
        } catch (IOException e) {
            // the bundles' jars could not be closed
        }
        return null;
    }

    public String getLocalizedMessage() {
        return getLocalizedMessage(Locale.getDefault(), TimeZone.getDefault());
    }

    @Override
    public String toString() {
        return getLocalizedMessage();
    }

}
