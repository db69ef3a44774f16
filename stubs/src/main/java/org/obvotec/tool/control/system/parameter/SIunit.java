/* Replacement for the maker's control library org.obvotec.tool.control: a small working substitute written from its callers. */
package org.obvotec.tool.control.system.parameter;

/** SI units of a parameter (a suffix _n is the exponent -n, a digit suffix a positive exponent). */
public enum SIunit {
    m, kg, s, A, K, mol, cd, N, Pa, J, W, V, Hz, rad, m_1, s_1, s_2, m2;

    /** @return the units joined by spaces, "" for none */
    public static String toString(SIunit[] units) {
        StringBuilder sb = new StringBuilder();
        if (units != null) {
            for (SIunit u : units) {
                sb.append(sb.length() == 0 ? "" : " ").append(u.name().replace("_", "^-"));
            }
        }
        return sb.toString();
    }
}
