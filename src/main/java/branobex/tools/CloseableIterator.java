package branobex.tools;

/**
 * An iterator over results that hold resources until they are closed.
 */
public interface CloseableIterator<E> {

    public boolean hasNext();

    public E next();

    public void close();

}
