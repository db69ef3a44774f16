/*
 * Contract for blocks with one output port; SISOBlock and SOBlock implement it.
 */
package org.obvotec.jamox.core.model.block;

import org.obvotec.jamox.blockdiagram.Port;

public interface SingleOutputPort {

    Port getOutputPort();
}
