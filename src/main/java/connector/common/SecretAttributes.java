package connector.common;

import java.util.Arrays;
import java.util.List;

/**
 * Knows the names of the attributes whose values are secret and must not be logged.
 */
public class SecretAttributes {

    private static final List<String> SECRET_WORDS = Arrays.asList("password", "secret", "passphrase");

    private static final List<String> SECRET_NAMES = Arrays.asList("pwd", "passwd", "privatekey", "apikey",
            "token", "accesstoken");

    private SecretAttributes() {
    }

    /**
     * Returns true, ignoring case, for a name that contains password, secret or passphrase, or that
     * is one of the other secret names such as pwd or token; a null name is never secret.
     */
    public static boolean isSecret(String name) {
        if (name == null) {
            return false;
        }
        String lower = name.toLowerCase();
        for (String word : SECRET_WORDS) {
            if (lower.contains(word)) {
                return true;
            }
        }
        return SECRET_NAMES.contains(lower);
    }

}
