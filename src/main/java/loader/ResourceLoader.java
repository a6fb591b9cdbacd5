package loader;

/**
 * The loader a RemoteResource is fetched with; RemoteResource only holds it, so it declares no
 * members.
 */
public interface ResourceLoader {
}
