/*
 * Provides static helpers for converting values, building and splitting CSV text, testing
 * emptiness and looking up map values, and wraps every call in tracing. Each method builds an
 * AspectJ JoinPoint from its prebuilt static part and its arguments, and reports entry to the
 * shared ConnectorTracingAspect. It then computes its result, and most methods do this by calling
 * the same-named method of connector.common.Util. It reports exit with the result, or reports any
 * Throwable and rethrows it. The static parts and the aspect instance are static state set up once
 * by the static initializer, which must run preClinit before it creates the aspect and initializes
 * its logger. getMapFromItemsList, addQuote and isIdentityNow compute their results here instead
 * of delegating.
 */
package eldevan;

import connector.common.logging.ConnectorTracingAspect;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Utility class
 *
 */
@SuppressWarnings("unused")
public class Util {

	/**
	 * The one aspect instance that every traced member of this class reports to. It is assigned
	 * once in the static initializer, after preClinit, and is always read through the accessor
	 * below rather than directly.
	 */
	private transient static ConnectorTracingAspect aspectInstance;

	/**
	 * Returns the shared aspect instance as is. Every traced call goes through this accessor, so
	 * changing how the instance is obtained only needs a change here.
	 */
	public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf() {
		return aspectInstance;
	}

	// Join point static parts used for tracing
	@SuppressWarnings("unused")
	private static StaticPart jpConstructor;
	/**
	 * Each StaticPart field records the kind and signature of one traced member and is filled in
	 * by preClinit. The same object is reused on every call of its member, while the JoinPoint
	 * built per call adds the actual arguments.
	 */
	@SuppressWarnings("unused")
	private static StaticPart jpAtoi;
	@SuppressWarnings("unused")
	private static StaticPart jpOtoi;
	@SuppressWarnings("unused")
	private static StaticPart jpItoa;
	@SuppressWarnings("unused")
	private static StaticPart jpOtob;
	@SuppressWarnings("unused")
	private static StaticPart jpOtos;
	@SuppressWarnings("unused")
	private static StaticPart jpGetMapFromItemsList;
	@SuppressWarnings("unused")
	private static StaticPart jpGetValueFromMap;
	@SuppressWarnings("unused")
	private static StaticPart jpCsvToList;
	@SuppressWarnings("unused")
	private static StaticPart jpListToCsv;
	@SuppressWarnings("unused")
	private static StaticPart jpListToCsvFilter;
	@SuppressWarnings("unused")
	private static StaticPart jpListToQuotedCsv3;
	@SuppressWarnings("unused")
	private static StaticPart jpListToQuotedCsv4;
	@SuppressWarnings("unused")
	private static StaticPart jpListToQuotedCsv5;
	@SuppressWarnings("unused")
	private static StaticPart jpAddQuote;
	@SuppressWarnings("unused")
	private static StaticPart jpIsNullOrEmpty;
	@SuppressWarnings("unused")
	private static StaticPart jpIsNotNullOrEmpty;
	@SuppressWarnings("unused")
	private static StaticPart jpIsEmptyCollection;
	@SuppressWarnings("unused")
	private static StaticPart jpIsEmptyIterator;
	@SuppressWarnings("unused")
	private static StaticPart jpIsEmptyArray;
	@SuppressWarnings("unused")
	private static StaticPart jpIsEmptyMap;
	@SuppressWarnings("unused")
	private static StaticPart jpIsEmptyString;
	@SuppressWarnings("unused")
	private static StaticPart jpAsList;
	@SuppressWarnings("unused")
	private static StaticPart jpGetString;
	@SuppressWarnings("unused")
	private static StaticPart jpConvertStringToList;
	@SuppressWarnings("unused")
	private static StaticPart jpConvertStringToSet;
	@SuppressWarnings("unused")
	private static StaticPart jpReplaceCharacter;
	@SuppressWarnings("unused")
	private static StaticPart jpIsIdentityNow;
	/**
	 * Describes the static initialization of the class itself; the static block passes it to
	 * initLogger.
	 */
	@SuppressWarnings("unused")
	private static StaticPart jpStaticInit;
	static {
		// Must come first: it fills every jp field, including jpStaticInit used two lines down, so
		// moving it later would hand initLogger a null static part.
		preClinit();
		// Creates the aspect instance keyed by the class name. If this throws, class
		// initialization fails, and by the language rules every later use of Util fails as well.
		aspectInstance = ConnectorTracingAspect.ajc$createAspectInstance("eldevan.Util");
		// Initializes the aspect's logger with the static-initialization part; this runs after the
		// assignment above, so the accessor no longer returns null here.
		ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(jpStaticInit);
	}
	/**
	 * Traces construction only: the JoinPoint uses the new object as both this and target with no
	 * arguments, and entry and exit are reported back to back because the constructor does no
	 * other work.
	 */
	public Util() {
		StaticPart part = jpConstructor;
		JoinPoint jp = Factory.makeJP(part, (Object) this, (Object) this);
		// Exit tracing sits inside the try, so an exception from traceConstructorExit itself is
		// also reported through traceConstructorThrow before being rethrown; the same holds for
		// traceMethodExit in every method below.
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(jp);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(jp);
		} catch(Throwable t) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(jp,t);
			// Rethrows the same Throwable, so tracing records a failure but never swallows or
			// replaces it.
			throw t;
		}
	}
	/**
	 * Traced pass-through to connector.common.Util.atoi. This and target are null in the JoinPoint
	 * because the method is static, and the string is the only recorded argument.
	 */
	@Deprecated
	public static int atoi(String a){
		StaticPart part = jpAtoi;
		JoinPoint jp = Factory.makeJP(part, (Object) null, (Object) null, (Object) a);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
			int result = connector.common.Util.atoi(a);
			// traceMethodExit takes an Object, so the int result is boxed with
			// Conversions.intObject for the trace while the primitive is returned.
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp,(Object) Conversions.intObject(result));
			return result;
		} catch(Throwable t) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp,t);
			throw t;
		}
	}
	/**
	 * Same wrapping as atoi but for any Object argument; the conversion rules, including what a
	 * null argument yields, belong to connector.common.Util.otoi.
	 */
	@Deprecated
	public static int otoi(Object o){
		StaticPart part = jpOtoi;
		JoinPoint jp = Factory.makeJP(part, (Object) null, (Object) null, (Object) o);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
			int result = connector.common.Util.otoi(o);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp,(Object) Conversions.intObject(result));
			return result;
		} catch(Throwable t) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp,t);
			throw t;
		}
	}
	/**
	 * The primitive parameter is boxed before it goes into the JoinPoint, since makeJP records
	 * arguments as Objects; the string result goes to exit tracing unchanged.
	 */
	@Deprecated
	public static String itoa(final int i){
		StaticPart part = jpItoa;
		JoinPoint jp = Factory.makeJP(part, (Object) null, (Object) null, (Object) Conversions.intObject(i));
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
			String result = connector.common.Util.itoa(i);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp,(Object) result);
			return result;
		} catch(Throwable t) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp,t);
			throw t;
		}
	}
	/**
	 * Traced call to connector.common.Util.otob; the boolean result is boxed with
	 * Conversions.booleanObject only for the exit trace.
	 */
	@Deprecated
	public static boolean otob(Object o){
		StaticPart part = jpOtob;
		JoinPoint jp = Factory.makeJP(part, (Object) null, (Object) null, (Object) o);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
			boolean result = connector.common.Util.otob(o);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp,(Object) Conversions.booleanObject(result));
			return result;
		} catch(Throwable t) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp,t);
			throw t;
		}
	}
	/**
	 * Traced pass-through to connector.common.Util.otos, with the argument and the string result
	 * recorded as they are.
	 */
	@Deprecated
	public static String otos(Object o){
		StaticPart part = jpOtos;
		JoinPoint jp = Factory.makeJP(part, (Object) null, (Object) null, (Object) o);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
			String result = connector.common.Util.otos(o);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp,(Object) result);
			return result;
		} catch(Throwable t) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp,t);
			throw t;
		}
	}
	/**
	 * Builds a new HashMap from item names to values on each call. A null list throws
	 * NullPointerException at items.iterator(), and that exception is traced and rethrown like any
	 * other.
	 */
	public static Map<String, Object> getMapFromItemsList(List<Item> items){
		JoinPoint jp = Factory.makeJP(jpGetMapFromItemsList, (Object) null, (Object) null, (Object) items);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
			Map<String, Object> attrMap = new HashMap<String, Object>();
			Iterator<Item> itemIterator = items.iterator();
			// The loop ends only through the return inside it: once the iterator is exhausted, the
			// map built so far is traced and returned, so an empty list yields an empty map.
			while (true) {
			    if(!itemIterator.hasNext()) {
			        Map<String, Object> result = attrMap;
			        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp, (Object) result);
			        return result;
			    }
			    // A null element in the list throws NullPointerException at getName, which leaves
			    // the loop through the catch below.
			    Item item = itemIterator.next();
			    String name  = item.getName();
			    Object value = item.getValue();
			    // items without a value are left out of the map
			    if (value != null) {
			        // With HashMap.put, a repeated name keeps its last non-null value: items
			        // (a,1),(a,null),(a,2) give {a=2}, and (a,1),(a,null) give {a=1} because the
			        // null value is skipped. A null name is stored under HashMap's null key.
			        attrMap.put(name, value);
			    }
			}
		} catch(Throwable t) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp,t);
			throw t;
		}
	}
	/**
	 * The two arguments, map and name, go through the two-argument overload of makeJP; the lookup
	 * itself is done by connector.common.Util.getValueFromMap.
	 */
	@Deprecated
	public static Object getValueFromMap(Map map, String name){
		JoinPoint jp = Factory.makeJP(jpGetValueFromMap, (Object) null, (Object) null, (Object) map, (Object) name);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
			Object result = connector.common.Util.getValueFromMap(map, name);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp,(Object) result);
			return result;
		} catch(Throwable t) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp,t);
			throw t;
		}
	}
	/**
	 * Traced pass-through to connector.common.Util.csvToList, recording the source string and the
	 * resulting list.
	 */
	@Deprecated
	public static List<String> csvToList(String src){
		JoinPoint jp = Factory.makeJP(jpCsvToList, (Object) null, (Object) null, (Object) src);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
			List<String> result = connector.common.Util.csvToList(src);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp,(Object) result);
			return result;
		} catch(Throwable t) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp,t);
			throw t;
		}
	}
	/**
	 * Single-argument listToCsv, not deprecated, traced under jpListToCsv so that its calls stay
	 * apart from the filtering overload below.
	 */
	public static String listToCsv(List list){
		JoinPoint jp = Factory.makeJP(jpListToCsv, (Object) null, (Object) null, (Object) list);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
			String result = connector.common.Util.listToCsv(list);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp,(Object) result);
			return result;
		} catch(Throwable t) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp,t);
			throw t;
		}
	}
	/**
	 * The filterEmpty flag is boxed for the JoinPoint. The separate static part jpListToCsvFilter
	 * lets traces tell this overload from the one-argument form.
	 */
	@Deprecated
	public static String listToCsv(List list, boolean filterEmpty){
		JoinPoint jp = Factory.makeJP(jpListToCsvFilter, (Object) null, (Object) null, (Object) list, (Object) Conversions.booleanObject(filterEmpty));
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
			String result = connector.common.Util.listToCsv(list, filterEmpty);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp,(Object) result);
			return result;
		} catch(Throwable t) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp,t);
			throw t;
		}
	}
	/**
	 * With three arguments, the JoinPoint is built from an Object[] through the array overload of
	 * makeJP. The local copies only feed that array, and the delegate call below still receives
	 * the original parameters.
	 */
	@Deprecated
	public static String listToQuotedCsv(List list, Character quoteChar, boolean filterEmpty){
		List listCopy = list;
		Character quoteCharCopy = quoteChar;
		boolean filterEmptyCopy = filterEmpty;
		StaticPart part = jpListToQuotedCsv3;
		Object[] args = new Object[3];
		args[0] = listCopy;
		args[1] = quoteCharCopy;
		args[2] = Conversions.booleanObject(filterEmptyCopy);
		// The array order must match the parameter names recorded for jpListToQuotedCsv3 in
		// preClinit, list:quoteChar:filterEmpty, so that traced values line up with their names.
		JoinPoint jp = Factory.makeJP(part, (Object) null, (Object) null, (Object[]) args);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
			String result = connector.common.Util.listToQuotedCsv(list, quoteChar, filterEmpty);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp,(Object) result);
			return result;
		} catch(Throwable t) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp,t);
			throw t;
		}
	}
	/**
	 * Adds conditionallyQuote as a fourth recorded argument; each listToQuotedCsv overload has its
	 * own static part, so a trace shows which arity was called.
	 */
	@Deprecated
	public static String listToQuotedCsv(List list, Character quoteChar, boolean filterEmpty, boolean conditionallyQuote){
		List listCopy = list;
		Character quoteCharCopy = quoteChar;
		boolean filterEmptyCopy = filterEmpty;
		boolean conditionallyQuoteCopy = conditionallyQuote;
		StaticPart part = jpListToQuotedCsv4;
		Object[] args = new Object[4];
		args[0] = listCopy;
		args[1] = quoteCharCopy;
		args[2] = Conversions.booleanObject(filterEmptyCopy);
		args[3] = Conversions.booleanObject(conditionallyQuoteCopy);
		JoinPoint jp = Factory.makeJP(part, (Object) null, (Object) null, (Object[]) args);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
			String result = connector.common.Util.listToQuotedCsv(list, quoteChar, filterEmpty, conditionallyQuote);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp,(Object) result);
			return result;
		} catch(Throwable t) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp,t);
			throw t;
		}
	}
	/**
	 * Five-argument form: conditionallyAddSpace is boxed as args[4], matching the fifth name in
	 * jpListToQuotedCsv5's signature.
	 */
	@Deprecated
	public static String listToQuotedCsv(List list, Character quoteChar, boolean filterEmpty, boolean conditionallyQuote, boolean conditionallyAddSpace){
		List listCopy = list;
		Character quoteCharCopy = quoteChar;
		boolean filterEmptyCopy = filterEmpty;
		boolean conditionallyQuoteCopy = conditionallyQuote;
		boolean conditionallyAddSpaceCopy = conditionallyAddSpace;
		StaticPart part = jpListToQuotedCsv5;
		Object[] args = new Object[5];
		args[0] = listCopy;
		args[1] = quoteCharCopy;
		args[2] = Conversions.booleanObject(filterEmptyCopy);
		args[3] = Conversions.booleanObject(conditionallyQuoteCopy);
		args[4] = Conversions.booleanObject(conditionallyAddSpaceCopy);
		JoinPoint jp = Factory.makeJP(part, (Object) null, (Object) null, (Object[]) args);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
			String result = connector.common.Util.listToQuotedCsv(list, quoteChar, filterEmpty, conditionallyQuote, conditionallyAddSpace);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp,(Object) result);
			return result;
		} catch(Throwable t) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp,t);
			throw t;
		}
	}
	/**
	 * Return true if the given value should be quoted: a quote character is
	 * given and, when conditionallyQuote is set, the value contains it.
	 */
	private static boolean addQuote(Character quote, String value, boolean conditionallyQuote){
		Character quoteCopy = quote;
		String valueCopy = value;
		boolean conditionallyQuoteCopy = conditionallyQuote;
		StaticPart part = jpAddQuote;
		Object[] args = new Object[3];
		args[0] = quoteCopy;
		args[1] = valueCopy;
		args[2] = Conversions.booleanObject(conditionallyQuoteCopy);
		JoinPoint jp = Factory.makeJP(part, (Object) null, (Object) null, (Object[]) args);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
			// Without a quote character nothing is quoted, whatever the other arguments are. With
			// one and conditionallyQuote false, every value is quoted, a null value included.
			boolean addQuote = null != quote;
			if(addQuote && conditionallyQuote) {
			    // Example with quote '"': the value say "hi" contains it and gives true; a,b gives
			    // false; a null value gives false, and contains is never called on it.
			    addQuote = null != value && value.contains(quote.toString());
			}
			boolean result = addQuote;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp,(Object) Conversions.booleanObject(result));
			return result;
		} catch(Throwable t) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp,t);
			throw t;
		}
	}
	/**
	 * Calls connector.common.Util.isEmpty with the string, so it always returns the same as
	 * isEmpty(String) below; only the traced signature differs.
	 */
	@Deprecated
	public static boolean isNullOrEmpty(String str){
		JoinPoint jp = Factory.makeJP(jpIsNullOrEmpty, (Object) null, (Object) null, (Object) str);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
			boolean result = connector.common.Util.isEmpty(str);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp,(Object) Conversions.booleanObject(result));
			return result;
		} catch(Throwable t) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp,t);
			throw t;
		}
	}
	/**
	 * Returns exactly the negation of what isNullOrEmpty returns for the same string.
	 */
	@Deprecated
	public static boolean isNotNullOrEmpty(String str){
		JoinPoint jp = Factory.makeJP(jpIsNotNullOrEmpty, (Object) null, (Object) null, (Object) str);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
			boolean result = !connector.common.Util.isEmpty(str);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp,(Object) Conversions.booleanObject(result));
			return result;
		} catch(Throwable t) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp,t);
			throw t;
		}
	}
	/**
	 * Java picks among the isEmpty overloads by the static type of the argument, so a List
	 * variable resolves here. A bare null literal matches several overloads and does not compile
	 * without a cast.
	 */
	@Deprecated
	public static boolean isEmpty(Collection collection){
		JoinPoint jp = Factory.makeJP(jpIsEmptyCollection, (Object) null, (Object) null, (Object) collection);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
			boolean result = connector.common.Util.isEmpty(collection);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp,(Object) Conversions.booleanObject(result));
			return result;
		} catch(Throwable t) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp,t);
			throw t;
		}
	}
	/**
	 * The iterator is recorded in the JoinPoint and handed to the delegate as the same object.
	 */
	@Deprecated
	public static boolean isEmpty(Iterator i){
		JoinPoint jp = Factory.makeJP(jpIsEmptyIterator, (Object) null, (Object) null, (Object) i);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
			boolean result = connector.common.Util.isEmpty(i);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp,(Object) Conversions.booleanObject(result));
			return result;
		} catch(Throwable t) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp,t);
			throw t;
		}
	}
	/**
	 * The cast to Object makes the array one recorded argument through the single-argument makeJP
	 * overload, instead of the array being taken as the whole argument list.
	 */
	@Deprecated
	public static boolean isEmpty(Object[] args){
		JoinPoint jp = Factory.makeJP(jpIsEmptyArray, (Object) null, (Object) null, (Object) args);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
			boolean result = connector.common.Util.isEmpty(args);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp,(Object) Conversions.booleanObject(result));
			return result;
		} catch(Throwable t) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp,t);
			throw t;
		}
	}
	/**
	 * Map overload, not deprecated, traced under jpIsEmptyMap and delegating with the map
	 * unchanged.
	 */
	public static boolean isEmpty(Map map){
		JoinPoint jp = Factory.makeJP(jpIsEmptyMap, (Object) null, (Object) null, (Object) map);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
			boolean result = connector.common.Util.isEmpty(map);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp,(Object) Conversions.booleanObject(result));
			return result;
		} catch(Throwable t) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp,t);
			throw t;
		}
	}
	/**
	 * Uses the same delegate as isNullOrEmpty but is traced under its own static part,
	 * jpIsEmptyString.
	 */
	public static boolean isEmpty(String src){
		JoinPoint jp = Factory.makeJP(jpIsEmptyString, (Object) null, (Object) null, (Object) src);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
			boolean result = connector.common.Util.isEmpty(src);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp,(Object) Conversions.booleanObject(result));
			return result;
		} catch(Throwable t) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp,t);
			throw t;
		}
	}
	/**
	 * Traced pass-through to connector.common.Util.asList; the raw List result is returned as it
	 * is.
	 */
	@Deprecated
	public static List asList(Object o){
		JoinPoint jp = Factory.makeJP(jpAsList, (Object) null, (Object) null, (Object) o);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
			List result = connector.common.Util.asList(o);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp,(Object) result);
			return result;
		} catch(Throwable t) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp,t);
			throw t;
		}
	}
	/**
	 * Traced pass-through to connector.common.Util.getString, recording the input and the output
	 * string.
	 */
	@Deprecated
	public static String getString(String s){
		JoinPoint jp = Factory.makeJP(jpGetString, (Object) null, (Object) null, (Object) s);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
			String result = connector.common.Util.getString(s);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp,(Object) result);
			return result;
		} catch(Throwable t) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp,t);
			throw t;
		}
	}
	/**
	 * The delegate's result is held as a raw List and returned as List<String>, an unchecked
	 * conversion, so element types are not checked at runtime here.
	 */
	@Deprecated
	public static List<String> convertStringToList(String value, String delimiter){
		JoinPoint jp = Factory.makeJP(jpConvertStringToList, (Object) null, (Object) null, (Object) value, (Object) delimiter);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
			List result = connector.common.Util.convertStringToList(value, delimiter);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp,(Object) result);
			return result;
		} catch(Throwable t) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp,t);
			throw t;
		}
	}
	/**
	 * Same as convertStringToList, but it returns the delegate's raw Set as Set<String>.
	 */
	@Deprecated
	public static Set<String> convertStringToSet(String value, String delimiter){
		JoinPoint jp = Factory.makeJP(jpConvertStringToSet, (Object) null, (Object) null, (Object) value, (Object) delimiter);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
			Set result = connector.common.Util.convertStringToSet(value, delimiter);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp,(Object) result);
			return result;
		} catch(Throwable t) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp,t);
			throw t;
		}
	}
	/**
	 * Three string arguments, so the array form of makeJP is used; the order toReplace,
	 * replaceWith, str matches the names recorded for jpReplaceCharacter.
	 */
	@Deprecated
	public static String replaceCharacter(String toReplace, String replaceWith, String str){
		String toReplaceCopy = toReplace;
		String replaceWithCopy = replaceWith;
		String strCopy = str;
		StaticPart part = jpReplaceCharacter;
		Object[] args = new Object[3];
		args[0] = toReplaceCopy;
		args[1] = replaceWithCopy;
		args[2] = strCopy;
		JoinPoint jp = Factory.makeJP(part, (Object) null, (Object) null, (Object[]) args);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
			String result = connector.common.Util.replaceCharacter(toReplace, replaceWith, str);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp,(Object) result);
			return result;
		} catch(Throwable t) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp,t);
			throw t;
		}
	}
	/** Method used to determine if API is being called as part of identity now
	 */
	public static boolean isIdentityNow(){
		// There are no arguments, so the JoinPoint is built from the static part with only this
		// and target, both null.
		JoinPoint jp = Factory.makeJP(jpIsIdentityNow, (Object) null, (Object) null);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
			// A missing property makes getProperty return null, and equalsIgnoreCase(null) is
			// false. "TRUE" or "True" give true, and anything else, such as "yes", gives false.
			// The property is read on every call, so a change at runtime takes effect at once.
			boolean result = "true".equalsIgnoreCase(System.getProperty("isIdentityNow"));
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp,(Object) Conversions.booleanObject(result));
			return result;
		} catch(Throwable t) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp,t);
			throw t;
		}
	}
	/**
	 * Builds every static part from one Factory tied to this class. Each method signature lists
	 * modifiers, name, declaring type, colon-separated parameter types, matching parameter names,
	 * exceptions and return type. Each signature must agree with its method, or traces will
	 * describe the wrong member.
	 */
	private static void preClinit(){
		Factory factory = new Factory("Util.java", Util.class);
		// Join point static parts
		jpConstructor = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.Util", "", "", ""), 23);
		jpAtoi = factory.makeSJP("method-execution", factory.makeMethodSig("9", "atoi", "eldevan.Util", "java.lang.String", "a", "", "int"), 34);
		jpOtoi = factory.makeSJP("method-execution", factory.makeMethodSig("9", "otoi", "eldevan.Util", "java.lang.Object", "o", "", "int"), 44);
		jpItoa = factory.makeSJP("method-execution", factory.makeMethodSig("9", "itoa", "eldevan.Util", "int", "i", "", "java.lang.String"), 54);
		jpOtob = factory.makeSJP("method-execution", factory.makeMethodSig("9", "otob", "eldevan.Util", "java.lang.Object", "o", "", "boolean"), 64);
		jpOtos = factory.makeSJP("method-execution", factory.makeMethodSig("9", "otos", "eldevan.Util", "java.lang.Object", "o", "", "java.lang.String"), 81);
		jpGetMapFromItemsList = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getMapFromItemsList", "eldevan.Util", "java.util.List", "items", "", "java.util.Map"), 88);
		jpGetValueFromMap = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getValueFromMap", "eldevan.Util", "java.util.Map:java.lang.String", "map:name", "", "java.lang.Object"), 106);
		jpCsvToList = factory.makeSJP("method-execution", factory.makeMethodSig("9", "csvToList", "eldevan.Util", "java.lang.String", "src", "", "java.util.List"), 116);
		jpListToCsv = factory.makeSJP("method-execution", factory.makeMethodSig("9", "listToCsv", "eldevan.Util", "java.util.List", "list", "", "java.lang.String"), 122);
		jpListToCsvFilter = factory.makeSJP("method-execution", factory.makeMethodSig("9", "listToCsv", "eldevan.Util", "java.util.List:boolean", "list:filterEmpty", "", "java.lang.String"), 133);
		jpListToQuotedCsv3 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "listToQuotedCsv", "eldevan.Util", "java.util.List:java.lang.Character:boolean", "list:quoteChar:filterEmpty", "", "java.lang.String"), 149);
		jpListToQuotedCsv4 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "listToQuotedCsv", "eldevan.Util", "java.util.List:java.lang.Character:boolean:boolean", "list:quoteChar:filterEmpty:conditionallyQuote", "", "java.lang.String"), 170);
		jpListToQuotedCsv5 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "listToQuotedCsv", "eldevan.Util", "java.util.List:java.lang.Character:boolean:boolean:boolean", "list:quoteChar:filterEmpty:conditionallyQuote:conditionallyAddSpace", "", "java.lang.String"), 193);
		// addQuote gets a static part like the public methods, recorded with the parameter names
		// quote:value:conditionallyQuote.
		jpAddQuote = factory.makeSJP("method-execution", factory.makeMethodSig("a", "addQuote", "eldevan.Util", "java.lang.Character:java.lang.String:boolean", "quote:value:conditionallyQuote", "", "boolean"), 199);
		jpIsNullOrEmpty = factory.makeSJP("method-execution", factory.makeMethodSig("9", "isNullOrEmpty", "eldevan.Util", "java.lang.String", "str", "", "boolean"), 217);
		jpIsNotNullOrEmpty = factory.makeSJP("method-execution", factory.makeMethodSig("9", "isNotNullOrEmpty", "eldevan.Util", "java.lang.String", "str", "", "boolean"), 229);
		jpIsEmptyCollection = factory.makeSJP("method-execution", factory.makeMethodSig("9", "isEmpty", "eldevan.Util", "java.util.Collection", "collection", "", "boolean"), 241);
		jpIsEmptyIterator = factory.makeSJP("method-execution", factory.makeMethodSig("9", "isEmpty", "eldevan.Util", "java.util.Iterator", "i", "", "boolean"), 253);
		// The array parameter type is written in JVM class-name form, [Ljava.lang.Object;, which
		// is how Object[] names itself.
		jpIsEmptyArray = factory.makeSJP("method-execution", factory.makeMethodSig("9", "isEmpty", "eldevan.Util", "[Ljava.lang.Object;", "args", "", "boolean"), 265);
		jpIsEmptyMap = factory.makeSJP("method-execution", factory.makeMethodSig("9", "isEmpty", "eldevan.Util", "java.util.Map", "map", "", "boolean"), 276);
		jpIsEmptyString = factory.makeSJP("method-execution", factory.makeMethodSig("9", "isEmpty", "eldevan.Util", "java.lang.String", "src", "", "boolean"), 287);
		jpAsList = factory.makeSJP("method-execution", factory.makeMethodSig("9", "asList", "eldevan.Util", "java.lang.Object", "o", "", "java.util.List"), 304);
		jpGetString = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getString", "eldevan.Util", "java.lang.String", "s", "", "java.lang.String"), 321);
		jpConvertStringToList = factory.makeSJP("method-execution", factory.makeMethodSig("9", "convertStringToList", "eldevan.Util", "java.lang.String:java.lang.String", "value:delimiter", "", "java.util.List"), 334);
		jpConvertStringToSet = factory.makeSJP("method-execution", factory.makeMethodSig("9", "convertStringToSet", "eldevan.Util", "java.lang.String:java.lang.String", "value:delimiter", "", "java.util.Set"), 348);
		jpReplaceCharacter = factory.makeSJP("method-execution", factory.makeMethodSig("9", "replaceCharacter", "eldevan.Util", "java.lang.String:java.lang.String:java.lang.String", "toReplace:replaceWith:str", "", "java.lang.String"), 361);
		// Empty parameter type and name strings describe a method with no arguments.
		jpIsIdentityNow = factory.makeSJP("method-execution", factory.makeMethodSig("9", "isIdentityNow", "eldevan.Util", "", "", "", "boolean"), 371);
		// Uses the staticinitialization kind with an initializer signature for the class; this is
		// the part the static block passes to initLogger.
		jpStaticInit = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.Util"), 0);
	}
	
}
