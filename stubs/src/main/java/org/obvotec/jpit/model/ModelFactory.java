/* Replacement for the maker's plot widget library org.obvotec.jpit: small working version. */
package org.obvotec.jpit.model;

/** Marker of the factories given to a canvas (they create nothing here). */
public interface ModelFactory {
}
