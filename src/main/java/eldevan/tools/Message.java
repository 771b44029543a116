package eldevan.tools;

import java.util.List;

import eldevan.OpenMessagePart;

/**
 * A message part of an eldevan exception or message: a resource bundle key, or a plain text, with
 * the parameters that format it.
 */
public class Message extends branobex.tools.Message implements OpenMessagePart {

  public Message(String key, Object... parameters) {
    super(key, parameters);
  }

  @Override
  public String getMessage() {
    return toString();
  }

  @Override
  public void setKey(String key) {
    _key = key;
  }

  @Override
  public void setParameters(List<Object> list) {
    _args = (list != null) ? list.toArray() : null;
  }

}
