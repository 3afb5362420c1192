package unnamed;

/**
 * Engine bridge type handed out by a Resolver.
 */
public interface Handle {
}
