package libraryversion;

/**
 * Gives the heartbeat string: the "name/version" entries of the libraries in use.
 */
public interface HeartbeatProvider {
    String getHeartbeatString();
}
