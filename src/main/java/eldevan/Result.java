package eldevan;

/**
 * The outcome of a provisioning request.
 */
public class Result {
}
