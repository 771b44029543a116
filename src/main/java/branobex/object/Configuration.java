package branobex.object;

/**
 * The hosting server's system configuration: named settings.
 */
public class Configuration {

    private Attributes<String, Object> _attributes = new Attributes<String, Object>();

    public Attributes<String, Object> getAttributes() {
        return _attributes;
    }

    /**
     * Returns the setting as a boolean, or the default when it is not set.
     */
    public boolean getBoolean(String name, boolean defaultValue) {
        return _attributes.containsKey(name) ? _attributes.getBoolean(name) : defaultValue;
    }

}
