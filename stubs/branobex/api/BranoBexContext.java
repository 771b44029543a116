/*
 * Stand-in for the hosting identity server's context API: the server implements it and hands it in
 * through BranoBexFactory. In tests the test does the host's part.
 */
package branobex.api;

/**
 * The hosting server's context.
 */
public interface BranoBexContext {
}
