/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control;

/** Names the line of one (input, output) channel; ordered by input, then output. */
public class SystemInputOutputKey implements Comparable<SystemInputOutputKey> {
    private final int input;
    private final int output;

    public SystemInputOutputKey(int input, int output) {
        this.input = input;
        this.output = output;
    }

    public int getInput() {
        return this.input;
    }

    public int getOutput() {
        return this.output;
    }

    @Override
    public int compareTo(SystemInputOutputKey o) {
        return this.input != o.input ? Integer.compare(this.input, o.input) : Integer.compare(this.output, o.output);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SystemInputOutputKey && compareTo((SystemInputOutputKey) o) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * this.input + this.output;
    }

    /** @return "(input,output)" */
    @Override
    public String toString() {
        return "(" + this.input + "," + this.output + ")";
    }
}
