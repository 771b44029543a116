package connector.common.logging;

import java.util.Arrays;

import org.aspectj.lang.JoinPoint;

/**
 * The tracing that is woven into the exceptions and the eldevan classes: each of them holds one
 * instance, made by ajc$createAspectInstance, and calls it on entry to, exit from and throw out of
 * its constructors and methods. Every trace is written at trace level on a ConnectorLogger named
 * after the woven class.
 */
public class ConnectorTracingAspect {

    private ConnectorLogger _logger;

    private ConnectorTracingAspect(String className) {
        _logger = ConnectorLogger.getLogger(className);
    }

    public static ConnectorTracingAspect ajc$createAspectInstance(String className) {
        return new ConnectorTracingAspect(className);
    }

    /**
     * Names the logger after the class whose static initialization is given.
     */
    public void initLogger(JoinPoint.StaticPart staticPart) {
        _logger = ConnectorLogger.getLogger(staticPart.getSignature().getDeclaringTypeName());
    }

    public void traceConstructorEntry(JoinPoint point) {
        traceEntry(point);
    }

    public void traceConstructorExit(JoinPoint point) {
        _logger.trace(() -> "Exiting " + point.getSignature().toLongString());
    }

    public void traceConstructorThrow(JoinPoint point, Throwable t) {
        traceThrow(point, t);
    }

    public void traceMethodEntry(JoinPoint point) {
        traceEntry(point);
    }

    public void traceMethodExit(JoinPoint point, Object result) {
        _logger.trace(() -> "Exiting " + point.getSignature().toLongString() + " returning " + result);
    }

    public void traceMethodThrow(JoinPoint point, Throwable t) {
        traceThrow(point, t);
    }

    private void traceEntry(JoinPoint point) {
        _logger.trace(() -> "Entering " + point.getSignature().toLongString() + " with " + Arrays.toString(point.getArgs()));
    }

    private void traceThrow(JoinPoint point, Throwable t) {
        _logger.trace(() -> "Throwing " + t + " from " + point.getSignature().toLongString());
    }
}
