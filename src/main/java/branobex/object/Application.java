package branobex.object;

import java.util.ArrayList;
import java.util.List;

import connector.common.SecretAttributes;
import connector.common.Util;

import branobex.tools.xml.AbstractXmlObject;

/**
 * An application: a target system, the connector that reaches it, its configuration attributes
 * and the schemas of its object types.
 */
public class Application extends AbstractXmlObject {

    /**
     * Features an application's connector can support.
     */
    public enum Feature {
        NO_RANDOM_ACCESS, SEARCH
    }

    /**
     * The attribute that lists the names of the encrypted attributes, as a list or CSV.
     */
    public static final String ATTR_ENCRYPTED = "encrypted";

    private String _id;

    private String _name;

    private String _type;

    private String _connector;

    private List<Feature> _features = new ArrayList<Feature>();

    private Attributes<String, Object> _attributes = new Attributes<String, Object>();

    private List<Schema> _schemas = new ArrayList<Schema>();

    private Rule _customizationRule;

    private String _beforeProvisioningRule;

    private String _afterProvisioningRule;

    private ProvisioningConfig _provisioningConfig;

    private Application _proxy;

    private boolean _managesOtherApps;

    public String getId() {
        return _id;
    }

    public void setId(String id) {
        _id = id;
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public String getType() {
        return _type;
    }

    public void setType(String type) {
        _type = type;
    }

    /**
     * The class name of the application's connector.
     */
    public String getConnector() {
        return _connector;
    }

    public void setConnector(String connector) {
        _connector = connector;
    }

    public void setFeatures(List<Feature> features) {
        _features = features;
    }

    public boolean supportsFeature(Feature feature) {
        return _features != null && _features.contains(feature);
    }

    public Attributes<String, Object> getAttributes() {
        return _attributes;
    }

    public Object getAttributeValue(String name) {
        return _attributes.get(name);
    }

    public String getStringAttributeValue(String name) {
        return Util.otos(getAttributeValue(name));
    }

    public boolean getBooleanAttributeValue(String name) {
        return Util.otob(getAttributeValue(name));
    }

    public List getListAttributeValue(String name) {
        return _attributes.getList(name);
    }

    public void setAttribute(String name, Object value) {
        _attributes.put(name, value);
    }

    public void removeAttribute(String name) {
        _attributes.remove(name);
    }

    public List<Schema> getSchemas() {
        return _schemas;
    }

    public void addSchema(Schema schema) {
        _schemas.add(schema);
    }

    /**
     * Returns the schema of the object type, or null.
     */
    public Schema getSchema(String objectType) {
        for (Schema schema : _schemas) {
            if (objectType != null && objectType.equals(schema.getObjectType())) {
                return schema;
            }
        }
        return null;
    }

    public Schema getAccountSchema() {
        return getSchema("account");
    }

    /**
     * The rule that customizes each object read from the application.
     */
    public Rule getCustomizationRule() {
        return _customizationRule;
    }

    public void setCustomizationRule(Rule customizationRule) {
        _customizationRule = customizationRule;
    }

    /**
     * Returns the customization rule of the object type's schema, or else the application's.
     */
    public Rule getCustomizationRule(String objectType) {
        Schema schema = getSchema(objectType);
        return (schema != null && schema.getCustomizationRule() != null) ? schema.getCustomizationRule()
                : _customizationRule;
    }

    /**
     * The name of the rule run before each provisioning.
     */
    public String getBeforeProvisioningRule() {
        return _beforeProvisioningRule;
    }

    public void setBeforeProvisioningRule(String beforeProvisioningRule) {
        _beforeProvisioningRule = beforeProvisioningRule;
    }

    /**
     * The name of the rule run after each provisioning.
     */
    public String getAfterProvisioningRule() {
        return _afterProvisioningRule;
    }

    public void setAfterProvisioningRule(String afterProvisioningRule) {
        _afterProvisioningRule = afterProvisioningRule;
    }

    public ProvisioningConfig getProvisioningConfig() {
        return _provisioningConfig;
    }

    public void setProvisioningConfig(ProvisioningConfig provisioningConfig) {
        _provisioningConfig = provisioningConfig;
    }

    /**
     * The application through which this one is reached, or null.
     */
    public Application getProxy() {
        return _proxy;
    }

    public void setProxy(Application proxy) {
        _proxy = proxy;
    }

    /**
     * True for an integration that provisions other applications.
     */
    public boolean isManagesOtherApps() {
        return _managesOtherApps;
    }

    public void setManagesOtherApps(boolean managesOtherApps) {
        _managesOtherApps = managesOtherApps;
    }

    /**
     * Returns the names of the attributes whose values are secret: those that the encrypted
     * attribute lists, and those that SecretAttributes knows as secret.
     */
    public List<String> getEncryptedAndSecretAttrList() {
        List<String> names = new ArrayList<String>();
        List<String> encrypted = _attributes.getStringList(ATTR_ENCRYPTED);
        if (encrypted != null) {
            names.addAll(encrypted);
        }
        for (String key : _attributes.keySet()) {
            if (!names.contains(key) && SecretAttributes.isSecret(key)) {
                names.add(key);
            }
        }
        return names;
    }

    /**
     * Returns a copy of the application that is safe to log: the values of its encrypted and secret
     * attributes are ********. Null gives null.
     */
    public static Application getLoggingApp(Application src) {
        if (src == null) {
            return null;
        }
        Application copy = new Application();
        copy._id = src._id;
        copy._name = src._name;
        copy._type = src._type;
        copy._connector = src._connector;
        copy._features = src._features;
        copy._schemas = src._schemas;
        copy._customizationRule = src._customizationRule;
        copy._beforeProvisioningRule = src._beforeProvisioningRule;
        copy._afterProvisioningRule = src._afterProvisioningRule;
        copy._provisioningConfig = src._provisioningConfig;
        copy._proxy = src._proxy;
        copy._managesOtherApps = src._managesOtherApps;
        copy._attributes = new Attributes<String, Object>(src._attributes);
        for (String name : src.getEncryptedAndSecretAttrList()) {
            if (copy._attributes.get(name) != null) {
                copy._attributes.put(name, "********");
            }
        }
        return copy;
    }

}
