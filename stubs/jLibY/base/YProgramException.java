// Replacement of jLibY, the maker's library that no registry serves: written from the callers of this program.
package jLibY.base;

/**
 * An error in the program itself; the message names the class of the source.
 */
public class YProgramException extends YException {

	public YProgramException(Object source, String message) {
		super(source.getClass().getSimpleName() + ": " + message);
	}

}
