/* Replacement for the maker's plot widget library org.obvotec.jpit: small working version. */
package org.obvotec.jpit.model;

/** Model factory of gain canvases. */
public class GainModelFactory implements ModelFactory {
}
