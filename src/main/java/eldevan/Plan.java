package eldevan;

/**
 * The changes that a connector provisions.
 */
public class Plan {
}
