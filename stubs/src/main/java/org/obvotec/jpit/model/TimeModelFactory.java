/* Replacement for the maker's plot widget library org.obvotec.jpit: small working version. */
package org.obvotec.jpit.model;

/** Model factory of time canvases. */
public class TimeModelFactory implements ModelFactory {
}
