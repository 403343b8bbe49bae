// Replacement of jLibY, the maker's library that no registry serves: written from the callers of this program.
package jLibY.database;

/**
 * Kind of a foreign key's dependency on the row it points to; a marker only.
 */
public enum YExplicitDependency {
	FULL
}
