package eldevan;

/**
 * The schema of an object type, as a connector discovers it.
 */
public class Schema {
}
