package core.domain.input;

/**
 * Input of the cache start-up; it carries nothing.
 */
public class InitCacheInput {
}
