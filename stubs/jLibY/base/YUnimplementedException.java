// Replacement of jLibY, the maker's library that no registry serves: written from the callers of this program.
package jLibY.base;

/**
 * A function that is not implemented yet.
 */
public class YUnimplementedException extends YException {

	public YUnimplementedException(Object source, String message) {
		super("Nicht implementiert (" + source.getClass().getSimpleName() + "): " + message);
	}

}
