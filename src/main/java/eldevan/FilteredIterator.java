/*
 * Wraps an iterator of property maps and yields only the maps that a Filter accepts, as judged by
 * the static matches method. next pulls from the wrapped iterator until a map matches. hasNext
 * answers by calling next and keeping the result in peeked, so a following next returns that map
 * instead of consuming further. The peeked field is the only state shared between the two methods,
 * and remove always throws. The constructor and each method also report entry, exit and throws to
 * the class's tracing aspect, which is set up with its static parts in the static initializer.
 */
package eldevan;

import connector.common.logging.ConnectorTracingAspect;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * An iterator that will only return objects that match a given filter.
 */
public class FilteredIterator implements Iterator<Map<String,Object>> {

    /**
     * The source iterator; it is non-null once construction succeeds, and it is advanced only
     * inside next.
     */
    private Iterator<Map<String,Object>> it;
    /**
     * This may be null, in which case matches accepts every map.
     */
    private Filter filter;
    /**
     * Holds a matching map that hasNext fetched but that has not yet been returned; null means
     * nothing is buffered.
     */
    private Map<String,Object> peeked;

    public FilteredIterator(Iterator<Map<String, Object>> it, Filter f) {
        JoinPoint point = Factory.makeJP(ajc$tjp_0,this,this,it,f);
        try {
        	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(point);
        	// The null check sits inside the try, so the IllegalArgumentException is also reported
        	// through traceConstructorThrow before it propagates.
        	if (null == it) {
        		throw new IllegalArgumentException("An iterator is required");
        	}
        	this.it = it;
        	this.filter = f;
        	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
        	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(point, e);
        	throw e;
        }
        
    }

    public boolean hasNext() {
        JoinPoint point = Factory.makeJP(ajc$tjp_1,this,this);
        try {
        	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
        	boolean exitValue;
        	{
        		// A buffered map means a match is already known, so the source is left untouched
        		// and repeated hasNext calls consume nothing.
        		if (null != peeked) {
        			exitValue = true;
        		} else {
        			try {
        				// Calls the public next, which scans forward; the NoSuchElementException
        				// it throws when the source runs out without a match becomes false below.
        				Map<String, Object> o = next();
        				if (null != o) {
        					// Buffers the match so that the next call to next returns it instead
        					// of scanning on.
        					this.peeked = o;
        					exitValue = true;
        				} else {
        					exitValue = false;
        				}
        			} catch (NoSuchElementException e) {
        				exitValue = false;
        			}
        		}
        	}
        	// The boolean is boxed through Conversions.booleanObject because the exit trace takes
        	// an Object.
        	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point,Conversions.booleanObject(exitValue));
        	return exitValue;
        } catch (Throwable e) {
        	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
        	throw e;
        }
        
    }

    public Map<String, Object> next() throws NoSuchElementException {
        JoinPoint point = Factory.makeJP(ajc$tjp_2,this,this);
        try {
        	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
        	Map<String, Object> exitValue;
        	{
        		// With nothing buffered, next scans the source and stops at the first map that
        		// matches, leaving later elements unread; for maps a, b, c where only b matches, a
        		// and b are consumed and c stays in the source.
        		if (null == this.peeked) {
        			Map<String, Object> o = null;
        			while (it.hasNext()) {
        				Map<String, Object> obj = it.next();
        				if (matches(obj, filter)) {
        					o = obj;
        					break;
        				}
        			}
        			// A null o means the scan reached the end without a match, which is signalled
        			// with NoSuchElementException as the Iterator contract requires.
        			if (null != o) {
        				exitValue = o;
        			} else {
        				throw new NoSuchElementException();
        			}
        		} else {
        			// The buffer is cleared before its map is returned, so the same map is not
        			// returned twice.
        			Map<String, Object> toRet = this.peeked;
        			this.peeked = null;
        			exitValue = toRet;
        		}
        	}
        	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point,exitValue);
        	return exitValue;
        } catch (Throwable e) {
        	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
        	throw e;
        }
        
    }

    public void remove() throws UnsupportedOperationException {
        JoinPoint point = Factory.makeJP(ajc$tjp_3,this,this);
        try {
        	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
        	// This is thrown inside the try so the aspect records it as a throw.
        	throw new UnsupportedOperationException("remove() is not supported");
        } catch (Throwable e) {
        	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
        	throw e;
        }
        
    }
    
    /**
     * Tests one map against a filter whose child filters are the conditions; a null filter, or a
     * null or empty condition list, accepts every map. Each condition reads the map value under
     * its property and compares it with its own value using its operator. The result is negated if
     * asked, then folded into the overall answer with the filter's conjunct.
     */
    public static boolean matches(Map<String, Object> obj, Filter f) {
    	// Because the method is static, the join point has null for both the executing object and
    	// the target.
    	JoinPoint point = Factory.makeJP(ajc$tjp_4,null,null,obj,f);
    	try {
    		ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
    		boolean exitValue;
    		{
    			if (null == f) {
    				exitValue = true;
    			} else {
    				List<Filter> fs = f.getFilters();
    
    				if (null == fs || fs.isEmpty()) {
    					exitValue = true;
    				} else {
    					Filter.Conjunct defaultConjunct = f.getConjunct();
    					// A missing conjunct is treated as AND.
    					defaultConjunct = null != defaultConjunct ? defaultConjunct : Filter.Conjunct.AND;
    
    					// The fold is seeded with true for AND and false otherwise, so AND needs
    					// every condition to pass and OR needs at least one.
    					boolean matches = Filter.Conjunct.AND.equals(defaultConjunct);
    					for (Filter cond : fs) {
    						boolean thisMatches = false;
    						Object target = cond.getValue();
    						Object actual = obj.get(cond.getProperty());
    						Filter.Operator op = cond.getOp();
    						// A condition whose operator is null makes this switch throw
    						// NullPointerException, as Java does for a switch on a null enum
    						// value.
    						switch (op) {
    						case EQ:
    							/* Slightly differently than equals() calls, null == null */
    							thisMatches = (null == target && null == actual) || (null != target && target.equals(actual));
    							break;
    						case NULL:
    							// The target is ignored here; a missing key and a key mapped to
    							// null both count as null.
    							thisMatches = null == actual;
    							break;
    						case SUBSTRING:
    							// Both values are cast to String, so a non-String value throws
    							// ClassCastException; an empty target matches any non-null string
    							// because indexOf returns 0.
    							thisMatches = null != actual && null != target && ((String)actual).indexOf((String)target) > -1;
    							break;
    						case STARTS_WITH:
    							thisMatches = null != actual && null != target && ((String)actual).startsWith((String)target);
    							break;
    						case ENDS_WITH:
    							thisMatches = null != actual && null != target && ((String)actual).endsWith((String)target);
    							break;
    						case GE:
    						case GT:
    						case LE:
    						case LT:
    							// compResult stays 0 when both values are null or when the actual
    							// value is not Comparable, so in those cases GE and LE match while
    							// GT and LT do not.
    							int compResult = 0;
    							if (null != actual && null == target) {
    								/* A non-null value is greater than a null target */
    								compResult = Integer.MAX_VALUE;
    							} else if (null == actual && null != target) {
    								/* ...and a null value is smaller than a non-null target */
    								compResult =  Integer.MIN_VALUE;
    							} else if (null != actual && null != target && actual instanceof Comparable) {
    								compResult = ((Comparable<Object>)actual).compareTo(target);
    							}
    
    							// Only the sign of compResult matters; for an actual of 42 and a
    							// target of 30, compareTo is positive, so GT and GE match and LT
    							// and LE do not.
    							if (Filter.Operator.GT.equals(op)) {
    								thisMatches = compResult > 0;
    							} else if (Filter.Operator.GE.equals(op)) {
    								thisMatches = compResult >= 0;
    							} else if (Filter.Operator.LT.equals(op)) {
    								thisMatches = compResult < 0;
    							} else if (Filter.Operator.LE.equals(op)) {
    								thisMatches = compResult <= 0;
    							}
    
    							break;
    						default:
    							// Any operator without a case above fails the whole match with
    							// this exception rather than being skipped.
    							throw new RuntimeException("Unhandled operator: " + op);
    						}
    
    						// Negation applies to each condition before combining, so a negated
    						// NULL condition requires a non-null value.
    						thisMatches = cond.isNegate() ? !thisMatches : thisMatches;
    
    						// AND stops at the first failing condition and OR at the first passing
    						// one, because later conditions cannot change the result. For AND over
    						// age GT 30 and name STARTS_WITH Jo, the map with age 42 and name John
    						// passes both conditions and returns true.
    						if (Filter.Conjunct.AND.equals(defaultConjunct)) {
    							matches = matches & thisMatches;
    							if (!matches) {
    								break;
    							}
    						} else if (Filter.Conjunct.OR.equals(defaultConjunct)) {
    							matches = matches | thisMatches;
    							if (matches) {
    								break;
    							}
    						}
    					}
    
    					exitValue = matches;
    				}
    			}
    		}
    		ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point,Conversions.booleanObject(exitValue));
    		return exitValue;
    	} catch (Throwable e) {
    		ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
    		throw e;
    	}
    	
    }
    
    /**
     * The aspect instance shared by every FilteredIterator and by the static matches method; it is
     * assigned once in the static initializer.
     */
    private static transient ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$ptwAspectInstance;
    
    public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf() {
    	return ajc$connector_common_logging_ConnectorTracingAspect$ptwAspectInstance;
    }
    
	/**
	 * The static parts, in order, cover the constructor, hasNext, next, remove and matches;
	 * ajc$tjp_5 describes static initialization and is used only by initLogger.
	 */
	private static StaticPart ajc$tjp_0;
	private static StaticPart ajc$tjp_1;
	private static StaticPart ajc$tjp_2;
	private static StaticPart ajc$tjp_3;
	private static StaticPart ajc$tjp_4;
	private static StaticPart ajc$tjp_5;
	
	static {
		 // This fills the static parts before initLogger reads ajc$tjp_5.
		 ajc$preClinit();
		 ajc$connector_common_logging_ConnectorTracingAspect$ptwAspectInstance = ConnectorTracingAspect.ajc$createAspectInstance("eldevan.FilteredIterator");
		 
		// Initialize the logger of this type's aspect instance
		ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(ajc$tjp_5);
			
	}
	
	private static void ajc$preClinit() {
		
		// Each method signature lists the parameter types and names, the declared exceptions and
		// the return type; next, for example, declares java.util.NoSuchElementException and
		// returns java.util.Map.
		Factory factory = new Factory("FilteredIterator.java", FilteredIterator.class);
		ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.FilteredIterator", "java.util.Iterator:eldevan.Filter", "it:f", ""), 53);
		ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "hasNext", "eldevan.FilteredIterator", "", "", "", "boolean"), 71);
		ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "next", "eldevan.FilteredIterator", "", "", "java.util.NoSuchElementException", "java.util.Map"), 96);
		ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "remove", "eldevan.FilteredIterator", "", "", "java.lang.UnsupportedOperationException", "void"), 123);
		ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "matches", "eldevan.FilteredIterator", "java.util.Map:eldevan.Filter", "obj:f", "", "boolean"), 140);
		ajc$tjp_5 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.FilteredIterator"), 0);
	}
}
