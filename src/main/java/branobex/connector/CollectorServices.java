package branobex.connector;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import connector.common.logging.SensitiveTraceReturn;
import connector.common.logging.Untraced;

import java.io.BufferedReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Clob;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import eldevan.ConnectorServices;

import branobex.object.AttributeDefinition;
import branobex.object.Attributes;
import branobex.object.Permission;
import branobex.object.Schema;
import branobex.tools.GeneralException;
import branobex.tools.Message;
import branobex.tools.RFC4180LineParser;
import branobex.tools.xml.AbstractXmlObject;
import branobex.tools.xml.XMLObjectFactory;

/**
 * This class defines several useful functions to help a connector
 * developer in building connectors.
 */
public class CollectorServices  {
    
    private static ConnectorLogger connectorLogger;
    
    static {
        connectorLogger =  ConnectorLogger.getLogger(CollectorServices.class);
    }
    
    /**
     * Config attributes to used by the methods to
     * get name-value pairs.
     */
    private Attributes<String,Object> _config;
    
    /**
     * Wrapper for the original connector services passed into the connector.
     */
    private ConnectorServices _connectorServices;
    
    /**
     * Constructor wrapper.
     */
    private CollectorServices() {
        _config = null;
    }
    
    /**
     * Constructor that passes in a connector configuration for name-value pairs to be used
     * throughout the connector.
     * @param config
     */
    public CollectorServices(Attributes<String,Object> config) {
        // Runs the private constructor first, which leaves _config null; setAttributes then
        // replaces it with a copy of the given map.
        this();
        
        setAttributes(config);
        
    }
    
    /**
     * Returns the value associated with the given name.
     * This methods ensures that the object exists. If it doesn't
     * and exception is thrown.
     * @param name Name of the attribute to return
     * @return Returns the value associated with the attribute
     * @throws GeneralException
     */
    public Object getRequiredAttribute(String name) throws GeneralException {
        
        Object value = getAttribute(name);
        if(value == null)
            throw new GeneralException("Required attribute value: "+
                        name+" value was null. It must have a valid value.");
        
        return value;
    }
    
    /**
     * Returns a String object value from the configuration object as defined
     * by the given name.
     * This method ensures that the string is a valid string. If it is
     * an exception is thrown.
     * @param name
     * @return
     * @throws GeneralException
     */
    
    public String getRequiredStringAttribute(String name)
    throws GeneralException {
        
        String value = getStringAttribute(name);
        if(value == null)
            throw new GeneralException("Required String attribute : "+
                    name+" value was null. It must have a valid value.");

        return value;
    }

    /**
     * Get a string attribute while returning the appropriate exception when necessary
     * 
     * @param name Attribute name
     * @return Attribute value
     * @throws InvalidConfigurationException if the attribute does not exist or it is empty
     */
    public String getObligatoryStringAttribute(String name) throws InvalidConfigurationException {
        
        String value = getStringAttribute(name);
        
        // Only null is rejected here, but getStringAttribute already maps an empty string to null,
        // so an empty value also fails.
        if (value == null)
            throw new InvalidConfigurationException(new Message(
                    "error_message_collectorservice_obligatory_string", new Object[]{name}).toString(), new Message(
                    "sugg_message_collectorservice_obligatory_string", new Object[]{name}).toString(), null);
        
        return value;
    }
    
    /**
     * Returns a List object value from the configuration object as defined
     * by the given name.
     * This method ensures that the String is a valid string. If it is
     * an exception is thrown.
     * @param name
     * @return
     * @throws GeneralException
     */
    
    public List getRequiredListAttribute(String name)
    throws GeneralException {
        
        List value = getListAttribute(name);
        if(value == null)
            throw new GeneralException("Required String attribute : "+
                    name+" value was null. It must have a valid value.");

        return value;
    }
    
    /**
     * Get a required integer attribute. This method ensures that the value is
     * non-null. If is is, then an exception is thrown.
     * @param name
     * @return
     * @throws GeneralException
     */
    
    public Integer getRequiredIntAttribute(String name)
    throws GeneralException {
        
        // getIntAttribute returns a primitive int, so a missing attribute is checked for first.
        Integer value = (getAttribute(name) != null) ? getIntAttribute(name) : null;
        if(value == null)
            throw new GeneralException("Required Integer attribute : "+
                    name+" value was null. It must have a valid value.");

        return value;
    }
    
    /**
     * This method will ensure that the given attribute is of type
     * string and then decrypts the value using the connector
     * services.
     * The value can a plaintext value as well. This is used
     * only to indicate to the connector that the given value
     * should be encrypted.
     * @param name
     * @return
     * @throws GeneralException
     */
    public String getRequiredEncryptedAttribute(String name) throws GeneralException {

        // The value is checked for presence before decryption, so a missing attribute fails with a
        // GeneralException and the connector services are never called.
        String decryptedString = getRequiredStringAttribute(name);
        decryptedString = decrypt(decryptedString);
        return decryptedString;
        
    }
    /**
     * This method will ensure that the given attribute is of type
     * string and then decrypts the value using the connector
     * services.
     * The value can a plaintext value as well. This is used
     * only to indicate to the connector that the given value
     * should be encrypted.
     * @param name
     * @return
     * @throws ConnectorException
     */
    public String getObligatoryEncryptedAttr(String name) throws ConnectorException {

        return decryptAttr(getObligatoryStringAttribute(name));

        
    }
    
    /**
     * Returns the value associated with the given name.
     * Remember that you MUST cast the returned
     * object to the appropriate type.
     * 
     * @param name Name of attribute for which to return the associated value(s);
     *            returns null when the attribute is not found
     * @return The object that matches the name attribute. This may be just one object or many.
     *        The caller will need to parse this.
     */
    public Object getAttribute(String name) {
        return (_config != null) ? _config.get(name) : null;
    }
    
    /**
     * Return the string value associated with the given name.
     * If there is only one value for the associated name,
     * it will  return that one the String value.
     * If there is no value or a null was found, then null is returned
     * @param name Name of the attribute for which to return the associated value
     * @return string defined by the name value. Null of not found or if empty string.
     */
    public String getStringAttribute(String name) {
        
        String value = null;
        if (_config != null) {
            String val = _config.getString(name);
            // An empty string counts as missing, so every get...StringAttribute and
            // get...Required... method treats "" the same as null.
            if (val != null && val.length() > 0) {
                value = val;
            }
        }
        return value;
    }

    /**
     * Return the int value associated with the given name.
     * If there is no configuration, then -1 is returned
     * @param name Name of the attribute for which to return the associated value
     * @return int defined by the name value.
     */
    public int getIntAttribute(String name) {
        // The result is an int, so a missing key comes back as whatever Attributes.getInt gives
        // for it, not as null.
        return (_config != null) ? _config.getInt(name) : -1;
    }
    
    /**
     * Return the long value associated with the given name.
     * If there is no configuration, then null is returned
     * @param name
     * @return
     */
    public Long getLongAttribute(String name) {
        
        return (_config != null) ? _config.getLong(name) : null;
    }
    
    
    /**
     * Return the objects assoicated with the given name. This
     * will always return a list; therefore, it is recommended
     * that a user use this method when he is expecting multiple values.
     * If there is only one value associated with the key,
     * You will need to extract the value from the list.
     * 
     * @param name
     * @return
     */
    public List getListAttribute(String name) {
        return (_config != null) ?  _config.getList(name) : null;
    }
    
    /**
     * Returns the list of strings associated with a key name.
     * If there is only once one value, it will return just a
     * list of one string. If there is no valid values, a null is
     * returned.
     * @param name Name of the attribute for which to return the associated values
     * @return list of strings
     */
    public List getStringListAttribute(String name) {
        
        return (_config != null) ?  _config.getStringList(name) : null;
    }
    
    /**
     * Return the boolean value associated with the given name.
     * @param name Name of the attribute for which to return the associated value
     * @return boolean defined by the name value
     */
    public boolean getBooleanAttribute(String name) {
        // When _config is null this casts a null to the primitive boolean, so the call throws a
        // NullPointerException instead of returning false.
        return (_config != null) ? _config.getBoolean(name) : null;
    }
    
    /**
     * 
     * This method will ensure that the given attribute is of type
     * string and then decrypts the value using the connector
     * services.
     * The value can a plaintext value as well. This is used
     * only to indicate to the connector that the given value
     * should be encrypted.
     * @param name
     * @return
     * @throws GeneralException
     */
    public String getEncryptedAttribute(String name)
    throws GeneralException {

        String value = getStringAttribute(name);
        // A missing or empty attribute returns null and never reaches decrypt, so a null connector
        // services object only fails when a value is present.
        if(value != null)
            value = decrypt(value);
        
        return value;
    }
    
    /**
     * This method will ensure that the given attribute is of type
     * string and then decrypts the value using the connector
     * services.
     * The value can a plaintext value as well. This is used
     * only to indicate to the connector that the given value
     * should be encrypted.
     * @param name
     * @return
     * @throws ConnectorException
     */
    public String getEncryptedAttr(String name)
    throws ConnectorException {

        String value = getStringAttribute(name);
        if(value != null)
            value = decryptAttr(value);
        
        return value;
    }

    /**
     * Decrypts the given value (not an attribute name) using the connector services.
     */
    @SensitiveTraceReturn
    public String getDecryptedAttributeValue(String name)
    throws GeneralException {
        
        // Despite its name, the parameter is the value to decrypt, not an attribute name. A null
        // value is returned without needing connector services.
        if (name != null)
            name = decrypt(name);
        
        return name;
    }
    
    /**
     * Add configs from this schema to the connector configs.  These will be
     * retrieved first by the getXXXSchemaConfig methods.
     */
    public void addSchemaConfigs(Schema s) {
        
        if (s != null && s.getConfig() != null) {
            if (_config == null) {
                _config = new Attributes<String, Object>();
            }
            // Schema keys are stored as objectType + "." + key; for object type "group" and key
            // "filter" the stored name is "group.filter".
            String objectType = s.getObjectType();
            for (String key : Util.safeIterable(s.getConfig().getKeys())) {
                // Keys already in the configuration win, so a prefixed setting given directly,
                // such as "account.pageSize", is not overwritten by the schema's own config.
                if (!_config.containsKey(objectType + "." + key)) {
                    _config.put(objectType + "." + key, s.getConfig().get(key));
                }
            }
        }
    }
    
    /**
     * Returns value for the connector configuration settings. First look for values
     * associated with this schema assuming the name-values have a prefix that matches
     * to the schema object type. If not found for the given schema, then just
     * return the configuration setting associated with an unprefixed
     * version of this name-value pair; if not found, null is returned. 
     * 
     * This method is useful when the connector is supporting multiple
     * schema attributes and we want the ability to have different
     * configuration values based on Account versus Group versus etc.
     * 
     * NOTE: We prepend the group object type to the configuration values. In other
     * words, we look for "account.xxx" while processing the account accounts. If none
     * is found then we look for just "xxx". 
     * 
     * @param schema Name of the schema for which to prepend its associated value to the given name.
     * @param name Name of the config attribute
     * @return Returns object value associated with the given configuration parameter. Null is returned when not found.
     */
    public Object getSchemaConfig(Schema schema, String name) {
        return getSchemaConfig(schema, name, true);
    }
    
    /**
     * Convenience method to return a string value from {@link #getSchemaConfig(Schema, String)}.
     * 
     * @param schema Name of the schema for which to prepend its associated value to the given name.
     * @param name Name of the config attribute
     * @return Returns string value associated with the given configuration parameter.  Null is returned when not found or not a string.
     */
    public String getSchemaConfigString(Schema schema, String name) {
        // Returns whatever Util.otos makes of the object, so a non-string value may still come
        // back as text.
        return Util.otos(getSchemaConfig(schema, name));
    }
    
    /**
     * Convenience method to return a list of values from {@link #getSchemaConfig(Schema, String)}.
     * 
     * @param schema Name of the schema for which to prepend its associated value to the given name.
     * @param name Name of the config attribute
     * @return Returns list associated with the given configuration parameter.
     */
    public List getSchemaConfigList(Schema schema, String name) {
        return Util.asList(getSchemaConfig(schema, name, true));
    }
    
    /**
     * Returns value for the connector configuration settings. First look for values
     * associated with this schema assuming the name-values have a prefix that matches
     * to the schema object type. If not found for the given schema, then "can" just
     * return the configuration setting associated with an unprefixed
     * version of this name-value pair.
     * 
     * This method is useful when the connector is supporting multiple
     * schema attributes and we want the ability to have different
     * configuration values based on Account versus Group versus etc.
     * 
     * NOTE: We prepend the group object type to the configuration values. In other
     * words, we look for "account.xxx" while processing the account accounts. If none
     * is found and defaultToUnprefixed is true then look for just "xxx". If no value is 
     * found, null is returned.
     * If defaultToUnprefixed is false and not found, if null is returned.
     * 
     * @param schema Name of the schema for which to prepend its associated value to the given name.
     * @param name Name of the config attribute
     * @param defaultToUnprefixed If true and no value is found for the prefixed name, the unprefixed name 
     *                            will be used to search for the config setting. If false and no value is found
     *                            for the prefixed name, null is returned.
     * @return Returns object value associated with the given configuration parameter. Null is returned when not found.
     */
    public Object getSchemaConfig(Schema schema, String name,
            boolean defaultToUnprefixed)  {

        Object value = null;
        // A null schema skips both prefixed lookups and goes straight to the unprefixed name, or
        // returns null when defaultToUnprefixed is false.
        if (schema != null) {
            // The lookup order is "account.xxx", then "accountxxx" with no dot, then, only when
            // defaultToUnprefixed is true, plain "xxx". The first non-null value wins.
            String dotKeyName = schema.getObjectType() + "." + name;
            value = getAttribute(dotKeyName);
            if (value == null) {
                String keyName = schema.getObjectType() + name;
                value = getAttribute(keyName);
            }
        }
        if (value == null && defaultToUnprefixed) {
            value = getAttribute(name);
        }
        return value;
    }

    /**
     * Convenience method to get an encrypted schema config, based on {@link #getSchemaConfig(Schema, String)}.
     * 
     * @return decrypted value, null if not found
     */
    public String getEncryptedSchemaConfig(Schema schema, String name)
        throws GeneralException, ConnectorException {
        // The cast throws ClassCastException when the stored value is not a String, for example a
        // list.
        String decryptedString = (String)getSchemaConfig(schema, name);
        if (decryptedString != null) {
            decryptedString = decrypt(decryptedString);
        }
        return decryptedString;
    }

    /**
     * Get the current connector configuration.
     */
    public Attributes<String, Object> getAttributes() {
        return _config;
    }
    
    /**
     * Set the connector configuration. This is used to reset 
     * the connector configuration after the instance is
     * created.
     * @param attributes
     */
    public void setAttributes(Attributes<String, Object> attributes) {
        // Wraps the given map in a new Attributes, so later puts from addSchemaConfigs land in
        // this instance's map and not in the caller's.
        _config = new Attributes<String, Object>(attributes);
    }
    
    //
    // Access to the connector services object.
    // This object can be used to get aspects of the current
    // running connector environment, such as encryption
    // objects, etc. '
    //
    
    /**
     * Sets the connector services object for the connector.
     * @param connServices Reference to the connector services object used by the connector.
     */
    public void setConnectorServices(ConnectorServices connServices) {
        _connectorServices = connServices;
    }
    
    /**
     * Return the connector services object associated with this connector instance.
     * @return Reference to the connector services object used by the connector.
     */
    public ConnectorServices getConnectorServices() {
        return _connectorServices;
    }
    
    /**
     * This is wrapper to decrypt the encrypted values
     * passed in during the connectors.
     */
    @Deprecated
    @Untraced
    private String decrypt(String src)
    throws GeneralException {
        
        // Encryption goes through the injected connector services, so setConnectorServices must be
        // called before any encrypted getter that finds a value.
        if (null == _connectorServices)
            throw new GeneralException(
                    "ConnectorServices is null.");
        
        String str = null;          
        try{
            str = _connectorServices.decrypt(src);
        }
        catch(Exception ex){
            // Every failure from the underlying decrypt, checked or not, comes out as a
            // GeneralException that wraps it.
            throw new GeneralException(ex);
        }
        
        return str;
    }
    
    
    /**
     * This is wrapper to decrypt the encrypted values
     * passed in during the connectors.
     */
    @Deprecated
    @Untraced
    private String decryptAttr(String src)
    throws ConnectorException {
        
        if (null == _connectorServices)
            throw new ConnectorException(
                    "ConnectorServices is null.");

        try{
            return _connectorServices.decrypt(src);
        }
        catch(Exception ex){
            // Keeps the cause's message as the ConnectorException message and attaches the
            // original exception as its cause.
            throw new ConnectorException(ex.getMessage(), null, ex);
        }
    }
    
    /**
     * Converts a raw value to the Java type named by the attribute definition: string and secret
     * give String, int gives Integer, long gives Long, boolean gives Boolean and date gives Date.
     * A null value returns null before the type is checked.
     */
    public static Object coerceValue(AttributeDefinition def, Object value) {
        
        if ( value == null ) {
            return null;
        }
        
        Object coercedValue = null;
        
        String type = def.getType();
        // A definition with no type is a configuration error, so it is thrown unchecked instead of
        // being passed through.
        if ( type == null ) {
            throw new RuntimeException(
                    "Schema attribute[" + def.getInternalOrName() + "] does not have a type defined.");
        } 
        connectorLogger.debug( ()-> "Attribute [" + def.getInternalOrName() + "] type == " + type );
        // Permission attributes are returned unchanged and skip type validation, because
        // "permission" is not in the list that validateType accepts.
        if ( def.getType().compareTo("permission") == 0  ) {
            return value;
        }
        try {
            
            // throw an exception if the attribute's type is not
            // one of the defined classifications in the schema class.
            validateType(def);
            
            // values of unsupported java types keep their original value
            coercedValue = value;
            
            // Each branch picks its helper by the value's runtime class. A helper returns null
            // when it has no rule for the target type; for example, an Integer into a date
            // attribute becomes null.
            if ( value instanceof String ) {
                String valueStr = (String)value;
                coercedValue = coerceStringValue(def, valueStr );
            } else
            if ( value instanceof Integer ) {
                Integer valueInt = (Integer)value;
                coercedValue = coerceIntegerValue(def, valueInt );
            } else
            if ( value instanceof Short ) {
                Short valueShort = (Short)value;
                coercedValue = coerceIntegerValue(def, valueShort.intValue() );                
            } else
            if ( value instanceof BigDecimal ) {
                BigDecimal valueBD = (BigDecimal)value;
                // A BigDecimal keeps its whole text for a string attribute; otherwise it is
                // truncated to long, like Double, so 12.9 becomes 12.
                coercedValue = ("string".compareTo(type) == 0 || "secret".compareTo(type) == 0)
                        ? valueBD.toPlainString() : coerceLongValue(def, valueBD.longValue() );
                
            } else
            if ( value instanceof Float ) {
                Float valueFloat = (Float)value;
                // Float is truncated to long, like Double, so 12.9 becomes 12.
                coercedValue = coerceLongValue(def, valueFloat.longValue() );
            } else
            if ( value instanceof Long ) {
                Long valueLong = (Long)value;
                coercedValue = coerceLongValue(def, valueLong );
            } else
            if ( value instanceof Double ) {
                Double valueDouble = (Double)value;
                // Double is truncated to long, so 1.5E3 becomes 1500.
                coercedValue = coerceLongValue(def, valueDouble.longValue() );            
            } else
            if ( value instanceof Boolean ) {
                Boolean valueBoolean = (Boolean)value;
                coercedValue = coerceBooleanValue(def, valueBoolean );
            } else
            if ( value instanceof Date ) {
                Date valueDate = (Date)value;
                coercedValue = coerceDateValue(def, valueDate );       
            } else  
            if ( value instanceof Clob ) {
                Clob valueClob = (Clob)value;
                coercedValue = coerceClobValue(def, valueClob );                   
            } else
            if ( value instanceof Permission ) {
                connectorLogger.warn( ()->  "Attribute [" + def.getInternalOrName() + "] had a value of Permission object encountered. Ignoring coercion.");
            }
            else {   
                // Default to string
                if ( ("string".compareTo(type) == 0 ) ||
                        ("secret".compareTo(type) == 0) ) {
                    coercedValue = value.toString();
                    connectorLogger.debug( ()-> "The attribute [" + def.getInternalOrName() + "] value does not have an explicit coercing method. " +
                               "Java type [" + value.getClass() + "] was coerced to a string using the object toString method.");
                } else {
                    connectorLogger.warn( ()-> "Unable to coerce attribute [" + def.getInternalOrName() + "] because the " +
                            "attribute's value was an unsupported java type [" + value.getClass() + "]. Original Value will be maintained.");
                }
            }
        } catch ( CoersionException ce ) {
            // CoersionException is checked, so it is rethrown unchecked to keep the signature of
            // coerceValue free of it.
            throw new RuntimeException(ce);
        }
        return coercedValue;
    }
    
    
    private static Object coerceStringValue(AttributeDefinition def, String valueStr ) throws CoersionException {
        
        // Blank input becomes null for every target type, before the type is examined.
        if ( Util.getString(valueStr) == null ) {
            return null;
        }
        
        Object coercedValue = null;

        String type = def.getType();
        if (    ("string".compareTo(type) == 0 ) ||
                ("secret".compareTo(type) == 0) ) {
            coercedValue = Util.getString(valueStr);
        } else
        if ( ("int".compareTo(type) == 0) ) {
            try {
                int i = Integer.parseInt(valueStr);
                coercedValue = new Integer(i);
            } catch ( NumberFormatException nfe) {
                throw new CoersionException( "Unable to coerce attribute [" + def.getInternalOrName() + 
                        "] to an integer. Value == " + valueStr );
            }
        } else
        if ( ("long".compareTo(type) == 0 ) ) {
            try {
                long l = Long.parseLong(valueStr);
                coercedValue = new Long(l);
            } catch ( NumberFormatException nfe) {
                throw new CoersionException( "Unable to coerce attribute [" + def.getInternalOrName() + 
                        "] to an long . Value == " + valueStr );
            }
        } else
        if ( ("boolean".compareTo(type) == 0 ) ) {
            try {
                boolean b = false;
                // A single character is true only for "1", "y" or "Y", and anything else gives
                // false. Longer text is true only for a case-insensitive "true", so "yes" gives
                // false and never throws.
                if ( valueStr.length() == 1 ) {
                    if ( (valueStr.compareTo("1") == 0) || 
                            (valueStr.compareToIgnoreCase("Y") == 0) )   {
                        b = true;
                    }
                } else {
                    b = Boolean.parseBoolean(valueStr);
                }
                coercedValue = new Boolean(b);
            } catch ( Exception nfe) {
                throw new CoersionException( "Unable to coerce attribute [" + def.getInternalOrName() +
                            "] to an boolean. Value == " + valueStr );
            }
        } else
        if ( ("date".compareTo(type) == 0 ) && (valueStr != null) ) {
            try {
                try {
                    // A date string made only of digits is read as epoch milliseconds, so "0" is
                    // 1970-01-01 UTC. Any other string falls back to Util.stringToDate.
                    long l = Long.parseLong(valueStr);
                    coercedValue = new Date(l);
                } catch (Exception ex) {
                    coercedValue = Util.stringToDate(valueStr);
                }
            } catch (Exception ne) {
                throw new CoersionException( "Unable to coerce attribute [" + def.getInternalOrName() +
                        "] to a date. Value == " + valueStr );
            }
        }

        return coercedValue;
    }
    
    
    private static Object coerceIntegerValue(AttributeDefinition def, Integer valueInt ) throws CoersionException {
        
        String type = def.getType();   
        
        Object coercedValue = null;
        
        if (    ("string".compareTo(type) == 0 ) ||
                ("secret".compareTo(type) == 0 ) ) {
            coercedValue = valueInt.toString();
        } else
        if ( ("int".compareTo(type) == 0 ) ) {
            coercedValue = valueInt;
        } else
        if ( ("long".compareTo(type) == 0) ) {
            coercedValue = new Long(valueInt.longValue());
        } else
        if ( ("boolean".compareTo(type) == 0) ) {
            // Only 0 and 1 map to a boolean; any other number fails instead of being treated as
            // true.
            if ( valueInt.intValue() == 0 ) {
                coercedValue = new Boolean(false);
            }
            else 
            if ( valueInt.intValue() == 1 ) {
                coercedValue = new Boolean(true);
            } else {
                throw new CoersionException( "Unable to coerce attribute [" + def.getInternalOrName() +
                    "] to an boolean. Value == " + valueInt );    
            }
        }
        
        return coercedValue;
    }
    
    private static Object coerceLongValue(AttributeDefinition def, Long valueLong) throws CoersionException {
        
        String type = def.getType();    
        
        Object coercedValue = null;
        
        if (  ("string".compareTo(type) == 0) ||
               ("secret".compareTo(type) == 0) ) {
            coercedValue = valueLong.toString();
        } else
        if ( ("int".compareTo(type) == 0) ) {
            long i = valueLong;
            if (i > Integer.MAX_VALUE || i < Integer.MIN_VALUE ) {
                throw new CoersionException( "Unable to coerce attribute [" + def.getInternalOrName() +
                        "] to an integer because its value is outside the range of Integer. " +
                        "Should this attribute be a type long? Value == " + valueLong);
            }
            coercedValue = new Integer(valueLong.intValue());
        } else
        if ( ("long".compareTo(type) == 0) ) {
            coercedValue = valueLong; 
        } else
        if ( ("boolean".compareTo(type) == 0) ) {
            if ( valueLong.longValue() == 0 ) {
                coercedValue = new Boolean(false);
            }
            else 
            if ( valueLong.longValue() == 1 ) {
                coercedValue = new Boolean(true);
            } else {
                throw new CoersionException( "Unable to coerce attribute [" + def.getInternalOrName() +
                    "] to an boolean. Value == " + valueLong );    
            }
        } else
        if ( ("date".compareTo(type) == 0 ) && (valueLong != null) ) {
            try {
                coercedValue = new Date(valueLong.longValue());
            } catch (Exception ne) {
                throw new CoersionException( "Unable to coerce attribute [" + def.getInternalOrName() +
                        "] to an Date. Value == " + valueLong.toString() );
            }
        }

        return coercedValue;
    }
    
    /**
     * Date targets have no branch, so a Boolean sent to a date attribute becomes null.
     */
    private static Object coerceBooleanValue(AttributeDefinition def, Boolean valueBoolean ) {
        
        Object coercedValue = null;
        
        String type = def.getType();
        if (    ("string".compareTo(type) == 0 ) ||
                ("secret".compareTo(type)) == 0 ) {
            coercedValue = valueBoolean.toString();
        } else
        if ( ("int".compareTo(type) == 0 ) ) {
            if ( valueBoolean.booleanValue() ) {
                coercedValue = new Integer(1);
            } else {
                coercedValue = new Integer(0);
            }
        } else
        if ( ("long".compareTo(type) == 0) ) {
            if ( valueBoolean.booleanValue() ) {
                coercedValue = new Long(1);
            } else {
            coercedValue =  new Long(0);
            }
        } else
        if ( ("boolean".compareTo(type) == 0) ) {
            coercedValue = valueBoolean;
        }
        
        return coercedValue;
    }
    
    private static Object coerceDateValue(AttributeDefinition def, Date valueDate ) throws CoersionException {
        
        Object coercedValue = null;
        
        String type = def.getType();
        if (    ("string".compareTo(type) == 0 ) ||
                ("secret".compareTo(type) == 0) ) {
            // A Date cannot become int or boolean.
            coercedValue = Util.dateToString(valueDate);
        } else
        if ( ("date".compareTo(type) == 0) ) {
            coercedValue = valueDate;
        } else
        if ( ("long".compareTo(type) == 0) ) {
            coercedValue = valueDate.getTime();
        } else
        if ( ("boolean".compareTo(type) == 0 ) ) {
            throw new CoersionException( "Unable to coerce attribute [" + def.getInternalOrName() + "] to an boolean because its value is a date." );
        } else
        if ( ("int".compareTo(type) == 0) ) {
            throw new CoersionException( "Unable to coerce attribute [" + def.getInternalOrName() + "] to an integer because its value is a date." );
        }
        
        return coercedValue;
    }
    
    /**
     * <p>Coerce a value if it is a CLOB. If the schema definition
     * is a string or secret then convert the clob to a string.
     * </p>
     * 
     * @param def Schema attribute definition
     * @param clob  Clob value 
     * @return Coerced value (or null).
     * @exception CoersionException if the attribute type is not a string or secret,
     *            or the clob cannot be read
     */
    private static Object coerceClobValue(AttributeDefinition def, Clob clob) throws CoersionException {
        
        Object coercedValue = null;
        
        String type = def.getType();
        if ( ("string".compareTo(type) == 0 ) || 
                ("secret".compareTo(type) == 0) ){ 
            if ( clob != null ) {
                StringBuffer strOut = new StringBuffer();
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(clob.getCharacterStream());
        
                    // Read the clob and build the string
                    String line = null;
                    // readLine drops the original line endings and each line is ended with "\n",
                    // so the text always ends with a newline and "\r\n" becomes "\n".
                    while ( (line = reader.readLine()) != null ) {
                        strOut.append(line);
                        strOut.append("\n");    
                    }
                    
                    String strVal = strOut.toString();
                    // A clob whose content is only whitespace is coerced to null.
                    if ( Util.getString(strVal) != null ) {
                        coercedValue = strVal;
                    }        
                } catch ( Exception ex ) {
                    throw new CoersionException(
                            "Unable to coerce clob attribute [" + def.getInternalOrName() + "] to  a string." + ex.toString() );
                } finally {
                    // Closes the reader on every path. A failure on close is only logged, so it
                    // cannot replace an exception already being thrown.
                    if ( reader != null ) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            connectorLogger.warn( () -> "Error closing clob reader.", e );
                        }
                        reader = null;
                    }                    
                }
            }
            //else if clob null --> keep null value
        } else {
            // A clob may be coerced only into string or secret; any other target type fails.
            throw new CoersionException(
                    "Unable to coerce attribute [" + def.getInternalOrName() + "] to +[" + type + "] " +
                    "because its value is a clob and can only be coerced into a string." );
        }
        
        
        return coercedValue;
    }
    
    
    /**
     * Accepts exactly six type names; the comparisons are case-sensitive, so "String" is rejected.
     */
    private static void validateType(AttributeDefinition def) throws CoersionException {
        
        String type = def.getType();
        if (    ("string".compareTo(type) == 0) ||
                ("secret".compareTo(type) == 0) ||
                ("int".compareTo(type) == 0) ||
                ("long".compareTo(type) == 0) ||
                ("boolean".compareTo(type) == 0) ||
                ("date".compareTo(type) == 0) ) {
            ; //ok its a valid type
        } else {
            throw new CoersionException( "Unable to coerce attribute [" + 
                    def.getInternalOrName() + "] because the  its defined with an unknown type [" + type + "]." );
        }
    }
    
    /**
     * Build a list with the incoming value as the only element.
     * Returns null if the value is null.
     */
    
    public static List buildList(Object value) {
        
        if ( value == null ) {
            return null;
        }
        
        List list = new ArrayList();
        list.add(value);
        return list;

    }
    
    /**
     * A single string with no CSV splitting gives a one-element list, or null for a null input.
     */
    public static List<String> buildStringList(String string) {

        return buildStringList(string, false);
    }
    
    public static List<String> buildStringList(String string, boolean csv) {

        ArrayList<String> list = new ArrayList<String>();
        
        if ( string != null ) {
            if ( csv ) {
                // Splitting happens only when a comma is present, so "a, b" gives ["a", "b"] with
                // values trimmed, while "a" stays as one element.
                if ( string.contains(",") ) {
                    list = parseCSV(string);
                } else {
                    list.add(string);
                }
            }else {
                list.add(string);
            }
        }

        // Callers get null and never an empty list; a null from a failed CSV parse also lands
        // here.
        return ((list != null) && (list.size() > 0)) ? list : null;
    }
    
    
    private static ArrayList<String> parseCSV(String csv) {
        
        ArrayList<String> csvList = null;
        try {
            RFC4180LineParser lineParser = new RFC4180LineParser(',');
            lineParser.setTrimValues(true);
            csvList = lineParser.parseLine(csv);
        } catch (GeneralException ge ) {
            // A malformed line is only logged and returns null, which buildStringList turns into a
            // null result.
            connectorLogger.warn( ()-> "problem building list from csv ", ge );
        }
        return csvList;

    }
    
    /**
     * Runs a BranoBex rule
     *
     * @param ruleName Name of the rule
     * @param ruleContext Rule arguments
     * @return Results of the rule
     * @throws GeneralException Command process errors
     */
     @Deprecated
    public Object runRule(String ruleName, Map<String, Object> ruleContext) throws GeneralException {
        
        if (null == _connectorServices)
            throw new GeneralException(
                    "ConnectorServices is null.");
        
        Object retobj = null;
        try{
            retobj = _connectorServices.runRule(ruleName, ruleContext);
        }
        catch(GeneralException e){
            throw e;
        }
        catch(Exception e){
            throw new GeneralException(e);
        }
        return retobj;
    }
    
    /**
     * Convert an XML object into an XMLfied string.  
     */
    public String toXml(AbstractXmlObject obj) {
        String toXml = null;
        try {
            // A null object gives null. A failure while producing XML is logged and also gives
            // null, so callers cannot tell the two apart.
            toXml = (obj != null) ? (obj.toXml()) : null;
        } catch (GeneralException ge) {
            connectorLogger.warn( () ->"Trying to xmlize an object caused an exception. Ignoring.", ge);
        }
        
        return toXml;      
    }
    
    /**
     * Convert a Map into an XMLfied string.  
     */
    public String toXml(Map map) {
        String toXml = null;
        try {
            // This catches any Exception, not just GeneralException, and also returns null after
            // logging.
            toXml = (map != null) ? (XMLObjectFactory.getInstance().toXml(map)) : null;
        } catch (Exception ge) {
            connectorLogger.warn( () -> "Trying to xmlize an object caused an exception. Ignoring.", ge);
        }
        
        return toXml;      
    }

}
