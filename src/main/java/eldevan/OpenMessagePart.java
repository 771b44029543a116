package eldevan;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Part of an EldeVan exception or message. It can either contain a simple
 * text String or reference a resource bundle key.
 */
public interface OpenMessagePart {
	/**
	 * Returns the message, which is normally not I18N enabled.
	 * 
	 * @return the form of the message which can be used for logging
	 */
	public String getMessage();
	
	/**
	 * Returns the localized message using the system default locale.
	 * 
	 * @return localized message using the system default locale.
	 */
	public String getLocalizedMessage();

	/**
	 * Returns the localized message using the specified parameters.
	 * 
	 * @param locale Locale to be used
	 * @param timeZone TimeZone to be used
	 * @return localized message using the specified locale
	 */
	public String getLocalizedMessage(Locale locale, TimeZone timeZone);

	/**
	 * Returns the string representation of the message.
	 * 
	 * @return the string representation of the message
	 */
	@Override
	public String toString();

	/**
	 * Sets the resource bundle key 
	 * 
	 * @param key
	 *            key entry to the resource bundle
	 */
	public void setKey(String key);

	/**
	 * Sets the optional parameters used to format the message.
	 * 
	 * @param list
	 *            parameter list
	 */
	public void setParameters(List<Object> list);

}
