/*
 * Implements the Log interface by printing every message to standard output, treating the six
 * levels alike and reporting every level as enabled. Every public method, the constructor and both
 * private print helpers first build a JoinPoint from a static descriptor prepared once in
 * initJoinPoints. Each then reports entry, normal exit or a thrown Throwable to one shared
 * ConnectorTracingAspect instance, and lets any exception propagate. The static block must fill
 * the descriptors and create that instance before anything else runs, because every member reads
 * both. A two-argument log call passes through print(Object, Throwable) into print(Object), so it
 * produces nested entry and exit events.
 */
package eldevan;

import connector.common.logging.ConnectorTracingAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Holds no per-instance state and ignores the level, so any number of instances behave the same
 * and share the static descriptors and aspect instance.
 */
public class SystemOutLog implements Log
{
	/**
	 * The single ConnectorTracingAspect used by every method here. It is set once in the static
	 * initializer and returned by localAspectOf, and it stays null until that block has assigned
	 * it.
	 */
	private static transient ConnectorTracingAspect ajc$aspectInstance;
	// Static join point descriptors handed to the tracing aspect
	private static JoinPoint.StaticPart constructorJp;
	private static JoinPoint.StaticPart traceJp;
	private static JoinPoint.StaticPart traceThrowableJp;
	private static JoinPoint.StaticPart debugJp;
	private static JoinPoint.StaticPart debugThrowableJp;
	private static JoinPoint.StaticPart infoJp;
	private static JoinPoint.StaticPart infoThrowableJp;
	private static JoinPoint.StaticPart warnJp;
	private static JoinPoint.StaticPart warnThrowableJp;
	private static JoinPoint.StaticPart errorJp;
	private static JoinPoint.StaticPart errorThrowableJp;
	private static JoinPoint.StaticPart fatalJp;
	private static JoinPoint.StaticPart fatalThrowableJp;
	private static JoinPoint.StaticPart isTraceEnabledJp;
	private static JoinPoint.StaticPart isDebugEnabledJp;
	private static JoinPoint.StaticPart isInfoEnabledJp;
	private static JoinPoint.StaticPart isWarnEnabledJp;
	private static JoinPoint.StaticPart isErrorEnabledJp;
	private static JoinPoint.StaticPart isFatalEnabledJp;
	
	/**
	 * Descriptors for the private print overloads. The level methods call these overloads, so
	 * their events nest inside the caller's entry and exit events.
	 */
	private static JoinPoint.StaticPart printJp;
	private static JoinPoint.StaticPart printThrowableJp;
	
	/**
	 * Describes the class's static initialization and is handed to initLogger once the aspect
	 * instance exists.
	 */
	private static JoinPoint.StaticPart staticInitJp;

	/**
	 * Order matters here. The descriptors come first, then the aspect instance, then initLogger.
	 * initLogger receives staticInitJp and is reached through localAspectOf, which would still
	 * return null before the instance is created.
	 */
	static
	{
		initJoinPoints();
		// Passes the fully qualified class name, the same string used as the declaring type in
		// every descriptor built in initJoinPoints.
		ajc$aspectInstance = ConnectorTracingAspect.ajc$createAspectInstance("eldevan.SystemOutLog");
		ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(staticInitJp);
	}

	private static void initJoinPoints()
	{
		// The Factory is bound to this class and its source file name, and every descriptor below
		// is made from it.
		Factory factory = new Factory("SystemOutLog.java", SystemOutLog.class);
		// Signatures use the Factory's string encoding: modifiers as a decimal bit set (1 is
		// public, as in java.lang.reflect.Modifier), the declaring type, colon-separated parameter
		// types and names, declared exceptions (none here), then the return type. A constructor
		// signature has no name or return type.
		constructorJp = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.SystemOutLog", "", "", ""), 9);
		traceJp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "trace", "eldevan.SystemOutLog", "java.lang.Object", "message", "", "void"), 11);
		// The overloads share a method name, so the parameter type and name lists are what tell
		// the two trace descriptors apart.
		traceThrowableJp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "trace", "eldevan.SystemOutLog", "java.lang.Object:java.lang.Throwable", "message:t", "", "void"), 12);
		debugJp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "debug", "eldevan.SystemOutLog", "java.lang.Object", "message", "", "void"), 13);
		debugThrowableJp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "debug", "eldevan.SystemOutLog", "java.lang.Object:java.lang.Throwable", "message:t", "", "void"), 14);
		infoJp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "info", "eldevan.SystemOutLog", "java.lang.Object", "message", "", "void"), 15);
		infoThrowableJp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "info", "eldevan.SystemOutLog", "java.lang.Object:java.lang.Throwable", "message:t", "", "void"), 16);
		warnJp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "warn", "eldevan.SystemOutLog", "java.lang.Object", "message", "", "void"), 17);
		warnThrowableJp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "warn", "eldevan.SystemOutLog", "java.lang.Object:java.lang.Throwable", "message:t", "", "void"), 18);
		errorJp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "error", "eldevan.SystemOutLog", "java.lang.Object", "message", "", "void"), 19);
		errorThrowableJp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "error", "eldevan.SystemOutLog", "java.lang.Object:java.lang.Throwable", "message:t", "", "void"), 20);
		fatalJp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "fatal", "eldevan.SystemOutLog", "java.lang.Object", "message", "", "void"), 21);
		fatalThrowableJp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "fatal", "eldevan.SystemOutLog", "java.lang.Object:java.lang.Throwable", "message:t", "", "void"), 22);
		// The isXEnabled descriptors have empty parameter lists and a boolean return type, so
		// their exit events carry a boxed result instead of null.
		isTraceEnabledJp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "isTraceEnabled", "eldevan.SystemOutLog", "", "", "", "boolean"), 24);
		isDebugEnabledJp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "isDebugEnabled", "eldevan.SystemOutLog", "", "", "", "boolean"), 25);
		isInfoEnabledJp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "isInfoEnabled", "eldevan.SystemOutLog", "", "", "", "boolean"), 26);
		isWarnEnabledJp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "isWarnEnabled", "eldevan.SystemOutLog", "", "", "", "boolean"), 27);
		isErrorEnabledJp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "isErrorEnabled", "eldevan.SystemOutLog", "", "", "", "boolean"), 28);
		isFatalEnabledJp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "isFatalEnabled", "eldevan.SystemOutLog", "", "", "", "boolean"), 29);
		// Modifier 2 marks print as private, unlike the public log methods built with 1.
		printJp = factory.makeSJP("method-execution", factory.makeMethodSig("2", "print", "eldevan.SystemOutLog", "java.lang.Object", "message", "", "void"), 31);
		printThrowableJp = factory.makeSJP("method-execution", factory.makeMethodSig("2", "print", "eldevan.SystemOutLog", "java.lang.Object:java.lang.Throwable", "message:t", "", "void"), 32);
		// Modifier 8 is static. This descriptor names no member, only the class being initialized.
		staticInitJp = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.SystemOutLog"), 0);
	}

	/**
	 * The constructor does no work of its own. Its body only reports construction to the aspect.
	 */
	public SystemOutLog()
	{
		// makeJP pairs the static descriptor with this object as both the executing object and the
		// target. Constructors and the isXEnabled methods supply no arguments.
		JoinPoint joinpoint = Factory.makeJP(constructorJp, this, this);
		try
		{
			// Entry and exit are reported back to back because nothing runs between them.
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(joinpoint);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(joinpoint);
		}
		catch (Throwable throwable)
		{
			// A failure raised inside traceConstructorEntry or traceConstructorExit also lands
			// here, so the aspect may be told of a throw after entry or even after exit. The
			// Throwable is then rethrown unchanged.
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(joinpoint, throwable);
			throw throwable;
		}
	}

	@Override
	public void trace(Object message)
	{
		// The message is the join point's only argument, so the aspect sees what was logged before
		// it is printed.
		JoinPoint joinpoint = Factory.makeJP(traceJp, this, this, message);
		try
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinpoint);
			// Trace messages are printed exactly like every other level, and nothing here filters
			// by level.
			print(message);
			// Void methods report exit with a null result. Exit is reached only if print returned
			// normally; otherwise the catch block reports the throw instead. If traceMethodExit
			// itself throws, both events are reported.
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinpoint, null);
		}
		catch (Throwable throwable)
		{
			// The throw is reported with the same join point object as the entry event, then
			// propagates to the caller unchanged.
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
			throw throwable;
		}
	}
	
	@Override
	public void trace(Object message, Throwable throwable)
	{
		// Both the message and the Throwable become join point arguments, in declaration order.
		JoinPoint joinpoint = Factory.makeJP(traceThrowableJp, this, this, message, throwable);
		try
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinpoint);
			// No stack trace is printed. print(Object, Throwable) reduces the throwable to its
			// toString text on the same line.
			print(message, throwable);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinpoint, null);
		}
		catch (Throwable throwable1)
		{
			// Named throwable1 because the parameter throwable is still in scope. The caught
			// exception is not necessarily the one passed in.
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable1);
			throw throwable1;
		}
	}

	@Override
	public void debug(Object message)
	{
		// debug repeats the entry, print and exit sequence of trace(Object), and only the
		// descriptor differs. A change to this wrapping must be repeated across all twelve log
		// methods to keep tracing consistent.
		JoinPoint joinpoint = Factory.makeJP(debugJp, this, this, message);
		try
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinpoint);
			print(message);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinpoint, null);
		}
		catch (Throwable throwable)
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
			throw throwable;
		}
	}

	@Override
	public void debug(Object message, Throwable throwable)
	{
		JoinPoint joinpoint = Factory.makeJP(debugThrowableJp, this, this, message, throwable);
		try
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinpoint);
			// Same path as trace(Object, Throwable), so output is message, dash, then throwable
			// text.
			print(message, throwable);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinpoint, null);
		}
		catch (Throwable throwable1)
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable1);
			throw throwable1;
		}
	}

	@Override
	public void info(Object message)
	{
		JoinPoint joinpoint = Factory.makeJP(infoJp, this, this, message);
		try
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinpoint);
			// Info output cannot be told apart from other levels on standard output, because print
			// adds no level prefix.
			print(message);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinpoint, null);
		}
		catch (Throwable throwable)
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
			throw throwable;
		}
	}

	@Override
	public void info(Object message, Throwable throwable)
	{
		JoinPoint joinpoint = Factory.makeJP(infoThrowableJp, this, this, message, throwable);
		try
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinpoint);
			// The message and throwable are combined by the shared two-argument print.
			print(message, throwable);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinpoint, null);
		}
		catch (Throwable throwable1)
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable1);
			throw throwable1;
		}
	}

	@Override
	public void warn(Object message)
	{
		JoinPoint joinpoint = Factory.makeJP(warnJp, this, this, message);
		try
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinpoint);
			// Warnings go to System.out as well, not System.err.
			print(message);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinpoint, null);
		}
		catch (Throwable throwable)
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
			throw throwable;
		}
	}

	@Override
	public void warn(Object message, Throwable throwable)
	{
		JoinPoint joinpoint = Factory.makeJP(warnThrowableJp, this, this, message, throwable);
		try
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinpoint);
			// Identical to the other two-argument levels apart from the descriptor.
			print(message, throwable);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinpoint, null);
		}
		catch (Throwable throwable1)
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable1);
			throw throwable1;
		}
	}

	@Override
	public void error(Object message)
	{
		JoinPoint joinpoint = Factory.makeJP(errorJp, this, this, message);
		try
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinpoint);
			// Even error messages go to System.out.
			print(message);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinpoint, null);
		}
		catch (Throwable throwable)
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
			throw throwable;
		}
	}

	@Override
	public void error(Object message, Throwable throwable)
	{
		JoinPoint joinpoint = Factory.makeJP(errorThrowableJp, this, this, message, throwable);
		try
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinpoint);
			// The caught throwable1 is separate from the logged throwable. Only a failure during
			// printing or tracing reaches the catch.
			print(message, throwable);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinpoint, null);
		}
		catch (Throwable throwable1)
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable1);
			throw throwable1;
		}
	}

	@Override
	public void fatal(Object message)
	{
		JoinPoint joinpoint = Factory.makeJP(fatalJp, this, this, message);
		try
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinpoint);
			// Logging at fatal neither stops nor alters the program; it prints and returns.
			print(message);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinpoint, null);
		}
		catch (Throwable throwable)
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
			throw throwable;
		}
	}

	@Override
	public void fatal(Object message, Throwable throwable)
	{
		JoinPoint joinpoint = Factory.makeJP(fatalThrowableJp, this, this, message, throwable);
		try
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinpoint);
			// Prints the same combined line as the other levels, then returns normally.
			print(message, throwable);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinpoint, null);
		}
		catch (Throwable throwable1)
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable1);
			throw throwable1;
		}
	}

	@Override
	public boolean isTraceEnabled()
	{
		JoinPoint joinpoint = Factory.makeJP(isTraceEnabledJp, this, this);
		try
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinpoint);
			// The result is a constant. Because every isXEnabled method returns true, callers that
			// guard message building behind these checks always build the message.
			boolean flag = true;
			// Conversions.booleanObject boxes the result so the aspect receives an Object. The
			// void methods pass null in this position.
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinpoint, Conversions.booleanObject(flag));
			return flag;
		}
		catch (Throwable throwable)
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
			throw throwable;
		}
	}

	@Override
	public boolean isDebugEnabled()
	{
		JoinPoint joinpoint = Factory.makeJP(isDebugEnabledJp, this, this);
		try
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinpoint);
			// Same constant as isTraceEnabled; debug is never reported as disabled.
			boolean flag = true;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinpoint, Conversions.booleanObject(flag));
			return flag;
		}
		catch (Throwable throwable)
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
			throw throwable;
		}
	}

	@Override
	public boolean isInfoEnabled()
	{
		JoinPoint joinpoint = Factory.makeJP(isInfoEnabledJp, this, this);
		try
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinpoint);
			// Info is always reported as enabled.
			boolean flag = true;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinpoint, Conversions.booleanObject(flag));
			return flag;
		}
		catch (Throwable throwable)
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
			throw throwable;
		}
	}

	@Override
	public boolean isWarnEnabled()
	{
		JoinPoint joinpoint = Factory.makeJP(isWarnEnabledJp, this, this);
		try
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinpoint);
			// Warn is always reported as enabled.
			boolean flag = true;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinpoint, Conversions.booleanObject(flag));
			return flag;
		}
		catch (Throwable throwable)
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
			throw throwable;
		}
	}

	@Override
	public boolean isErrorEnabled()
	{
		JoinPoint joinpoint = Factory.makeJP(isErrorEnabledJp, this, this);
		try
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinpoint);
			// Error is always reported as enabled.
			boolean flag = true;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinpoint, Conversions.booleanObject(flag));
			return flag;
		}
		catch (Throwable throwable)
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
			throw throwable;
		}
	}

	@Override
	public boolean isFatalEnabled()
	{
		JoinPoint joinpoint = Factory.makeJP(isFatalEnabledJp, this, this);
		try
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinpoint);
			// Fatal is always reported as enabled.
			boolean flag = true;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinpoint, Conversions.booleanObject(flag));
			return flag;
		}
		catch (Throwable throwable)
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
			throw throwable;
		}
	}

	/**
	 * Writes one line per call. Every message printed by this class ends up here, including the
	 * combined text from the two-argument overload.
	 */
	private void print(Object message)
	{
		JoinPoint joinpoint = Factory.makeJP(printJp, this, this, message);
		try
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinpoint);
			// println(Object) prints String.valueOf(message), so a null message prints the word
			// null instead of failing.
			System.out.println(message);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinpoint, null);
		}
		catch (Throwable throwable)
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable);
			throw throwable;
		}
	}

	/**
	 * Builds one line from the message and throwable and delegates to print(Object). A single
	 * two-argument log call therefore reports entry for the level method, this method and
	 * print(Object), then exits in reverse order.
	 */
	private void print(Object message, Throwable throwable)
	{
		JoinPoint joinpoint = Factory.makeJP(printThrowableJp, this, this, message, throwable);
		try
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinpoint);
			// StringBuilder.append writes null as null and calls toString on objects. For example,
			// message "lost link" with new IllegalStateException("timeout") prints lost link -
			// java.lang.IllegalStateException: timeout, and two nulls print null - null.
			print((new StringBuilder()).append(message).append(" - ").append(throwable).toString());
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinpoint, null);
		}
		catch (Throwable throwable1)
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinpoint, throwable1);
			throw throwable1;
		}
	}

	/**
	 * Every traced call reaches the shared aspect through this accessor rather than reading the
	 * field directly. The static block assigns the field before its own first call here.
	 */
	public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf()
	{
		return ajc$aspectInstance;
	}
}
