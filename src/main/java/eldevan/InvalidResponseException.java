package eldevan;

/**
 * Signals that a response from the target could not be read, such as malformed JSON. It is
 * unchecked, so the parsers that throw it need no throws clause.
 */
@SuppressWarnings("serial")
public class InvalidResponseException extends RuntimeException {

  public InvalidResponseException(String error, String suggestion, Throwable t) {
    super((suggestion != null) ? error + " " + suggestion : error, t);
  }

}
