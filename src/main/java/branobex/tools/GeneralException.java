package branobex.tools;

/**
 * A general checked exception of the framework.
 */
@SuppressWarnings("serial")
public class GeneralException extends Exception {

    public GeneralException(String message) {
        super(message);
    }

    public GeneralException(Throwable t) {
        super(t);
    }

}
