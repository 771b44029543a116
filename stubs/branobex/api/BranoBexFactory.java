/*
 * Stand-in for the hosting identity server's context factory: it gives back the context that the
 * host handed it with setCurrentContext.
 */
package branobex.api;

/**
 * Holds the hosting server's current context.
 */
public class BranoBexFactory {

    private static BranoBexContext _context;

    private BranoBexFactory() {
    }

    public static void setCurrentContext(BranoBexContext context) {
        _context = context;
    }

    public static BranoBexContext getCurrentContext() {
        return _context;
    }

}
