package core.domain.input;

/**
 * Reported once the cache is ready for use.
 */
public class InitCacheResult {
}
