package eldevan;

/**
 * A part of an iteration, handed back to iterate(Partition).
 */
public class Partition {
}
