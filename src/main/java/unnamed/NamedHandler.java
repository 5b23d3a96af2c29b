package unnamed;

/**
 * Declares an interface that adds no members to HandlerBase.
 */
public interface NamedHandler extends HandlerBase {
}
