// Replacement of jLibY, the maker's library that no registry serves: written from the callers of this program.
package jLibY.base;

/**
 * A mistake the user can mend: wrong login, missing value, pending changes.
 */
public class YUserException extends YException {

	public YUserException(String message) {
		super(message);
	}

}
