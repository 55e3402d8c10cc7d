package pluto.log;

/**
 * Marker interface with no members, used to type log objects.
 */
public interface Log {
}
