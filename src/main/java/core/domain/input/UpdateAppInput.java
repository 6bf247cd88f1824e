/*
 * Holds one config key, fixed at construction, with a getter and no setter.
 */
package core.domain.input;

/**
 * Key of the app's config on the API.
 */
public class UpdateAppInput {
    private final String key;

    public UpdateAppInput(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
