/*
 * Turns an object graph into XML text by reflection for log lines. toXml starts render with an
 * empty identity set that holds the objects on the current nesting path. render chooses by type,
 * renderObject walks the fields of an object, and renderValue finishes a Map entry that render
 * opened. Every method appends to one StringBuilder passed down the calls, and the factory keeps
 * no state of its own.
 */
package branobex.tools.xml;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import branobex.tools.GeneralException;

/**
 * Renders objects as plain XML for log lines: an AbstractXmlObject as an element named after its
 * class, with its simple fields as attributes and the others as child elements, a Map as entries
 * and a Collection as its items. An object met again inside itself is written with its simple
 * fields only. There is no schema and no parser.
 */
public class XMLObjectFactory {

    private static final XMLObjectFactory INSTANCE = new XMLObjectFactory();

    private XMLObjectFactory() {
    }

    public static XMLObjectFactory getInstance() {
        return INSTANCE;
    }

    public String toXml(Object object) throws GeneralException {
        StringBuilder xml = new StringBuilder();
        render(object, xml, Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>()));
        return xml.toString();
    }

    private void render(Object object, StringBuilder xml, Set<Object> path) throws GeneralException {
        if (object instanceof AbstractXmlObject) {
            renderObject(object, xml, path);
        } else if (object instanceof Map) {
            xml.append("<Map>");
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) object).entrySet()) {
                xml.append("<entry key=\"").append(escape(entry.getKey())).append('"');
                renderValue(entry.getValue(), xml, path);
            }
            xml.append("</Map>");
        } else if (object instanceof Collection) {
            xml.append("<List>");
            for (Object item : (Collection<?>) object) {
                // A null item counts as simple and is written as <String>null</String>.
                if (isSimple(item)) {
                    xml.append("<String>").append(escape(item)).append("</String>");
                } else {
                    render(item, xml, path);
                }
            }
            xml.append("</List>");
        } else if (object != null) {
            xml.append(escape(object));
        }
    }

    private void renderObject(Object object, StringBuilder xml, Set<Object> path) throws GeneralException {
        String element = object.getClass().getSimpleName();
        // add fails when the object is already an ancestor on the path, and then only its simple
        // fields are written, which stops endless recursion on a cycle.
        boolean again = !path.add(object);
        // Child elements are gathered separately because every attribute must come before the
        // start tag's closing '>', while the fields arrive in mixed order.
        StringBuilder children = new StringBuilder();
        xml.append('<').append(element);
        // Fields are read from the runtime class up through its superclasses, stopping before
        // AbstractXmlObject.
        for (Class<?> c = object.getClass(); c != AbstractXmlObject.class && c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                Object value;
                try {
                    field.setAccessible(true);
                    value = field.get(object);
                } catch (Exception e) {
                    throw new GeneralException(e);
                }
                // A field named _name becomes the attribute or element name.
                String name = field.getName().startsWith("_") ? field.getName().substring(1) : field.getName();
                if (value == null) {
                    continue;
                } else if (isSimple(value)) {
                    xml.append(' ').append(name).append("=\"").append(escape(value)).append('"');
                } else if (!again) {
                    children.append('<').append(name).append('>');
                    render(value, children, path);
                    children.append("</").append(name).append('>');
                }
            }
        }
        xml.append('>').append(children).append("</").append(element).append('>');
        // Only the call that added the object removes it, so an object met in two sibling branches
        // is rendered in full both times.
        if (!again) {
            path.remove(object);
        }
    }

    private void renderValue(Object value, StringBuilder xml, Set<Object> path) throws GeneralException {
        if (value == null) {
            // render left the entry tag open, so a null value closes it as <entry key="k"/>.
            xml.append("/>");
        } else if (isSimple(value)) {
            xml.append(" value=\"").append(escape(value)).append("\"/>");
        } else {
            xml.append("><value>");
            render(value, xml, path);
            xml.append("</value></entry>");
        }
    }

    private static boolean isSimple(Object value) {
        return !(value instanceof AbstractXmlObject || value instanceof Map || value instanceof Collection);
    }

    private static String escape(Object value) {
        // & is replaced first so that the entities added by the later replacements are not escaped
        // again; a<b becomes a&lt;b.
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }

}
