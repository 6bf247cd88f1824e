/*
 * Fixes the API base URL when an instance is built, so a property set later reaches only instances
 * made after it.
 */
package lib.core.data.network.interceptor;

/**
 * Where the API lives: the system property "api.base_url", else this machine on port 8080.
 */
public class NetworkConfig {
    private final String baseUrl = System.getProperty("api.base_url", "http://localhost:8080/");

    public String getBaseUrl() {
        return baseUrl;
    }
}
