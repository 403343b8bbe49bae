// Replacement of jLibY, the maker's library that no registry serves: written from the callers of this program.
package jLibY.base;

/**
 * Base of every exception of jLibY.
 */
public class YException extends Exception {

	public YException(String message) {
		super(message);
	}

}
