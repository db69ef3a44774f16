/* Replacement for the maker's numerics library org.obvotec.nfc: a small working stand-in written from JAMOX's callers. */
package org.obvotec.nfc.rpn;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.scalar.DoubleNumber;

/**
 * RPN to MaTX-style infix text. Works on sums of terms (coefficient times an ordered product of factors):
 * numbers are folded, like terms are merged and {@code X*inv(X)} is cancelled.
 */
public class ExpressionProcessor implements ReversePolishNotationProcessor<DoubleNumber, DoubleMatrix> {

    /** One term: coefficient times ordered factors. */
    private static final class Term {
        final double coefficient;
        final List<String> factors;

        Term(double coefficient, List<String> factors) {
            this.coefficient = coefficient;
            this.factors = factors;
        }
    }

    private final boolean cancelling;
    private String format = "%G";

    /** Processor that simplifies and cancels. */
    public ExpressionProcessor() {
        this(true);
    }

    /** @param cancelling whether like terms are merged and X*inv(X) cancelled */
    protected ExpressionProcessor(boolean cancelling) {
        this.cancelling = cancelling;
    }

    @Override
    public void setFormat(String format) {
        this.format = format;
    }

    @Override
    public String getFormat() {
        return this.format;
    }

    /**
     * @param m numeric matrix operand with more than one element
     * @return its text
     */
    protected String matrixText(DoubleMatrix m) {
        return m.toMmString(this.format).replaceAll("\\s+", "");
    }

    /** @return product operator in the produced text */
    protected String productOperator() {
        return "*";
    }

    /**
     * @param text text of the operand
     * @return text of its inverse
     */
    protected String inverseText(String text) {
        return "inv(" + text + ")";
    }

    @Override
    public String process(List<?> tokens) {
        Deque<List<Term>> stack = new ArrayDeque<>();
        for (Object token : tokens) {
            if (token instanceof DoubleNumber) {
                stack.push(term(((DoubleNumber) token).doubleValue(), new ArrayList<>()));
            } else if (token instanceof DoubleMatrix) {
                DoubleMatrix m = (DoubleMatrix) token;
                stack.push(m.isZero() ? new ArrayList<>() : m.getRowSize() * m.getColumnSize() == 1
                        ? term(m.getDoubleElement(1, 1), new ArrayList<>()) : term(1, new ArrayList<>(List.of(matrixText(m)))));
            } else if (NEGATE.equals(token)) {
                stack.push(scale(pop(stack), -1));
            } else if (INVERSE.equals(token)) {
                stack.push(inverse(pop(stack)));
            } else if (ADD.equals(token) || SUBTRACT.equals(token) || MULTIPLY.equals(token)) {
                List<Term> b = pop(stack);
                List<Term> a = pop(stack);
                stack.push(MULTIPLY.equals(token) ? multiply(a, b) : add(a, ADD.equals(token) ? b : scale(b, -1)));
            } else if (token instanceof String) {
                stack.push(term(1, new ArrayList<>(List.of((String) token))));
            } else {
                throw new IllegalArgumentException("unknown token " + token);
            }
        }
        if (stack.size() != 1) {
            throw new IllegalArgumentException("malformed expression: " + tokens);
        }
        return text(stack.pop());
    }

    private static List<Term> pop(Deque<List<Term>> stack) {
        if (stack.isEmpty()) {
            throw new IllegalArgumentException("missing operand");
        }
        return stack.pop();
    }

    private static List<Term> term(double coefficient, List<String> factors) {
        List<Term> sum = new ArrayList<>();
        sum.add(new Term(coefficient, factors));
        return sum;
    }

    private static List<Term> scale(List<Term> a, double factor) {
        List<Term> sum = new ArrayList<>();
        for (Term t : a) {
            sum.add(new Term(t.coefficient * factor, t.factors));
        }
        return sum;
    }

    private List<Term> add(List<Term> a, List<Term> b) {
        List<Term> sum = new ArrayList<>(a);
        for (Term t : b) {
            int k = -1;
            for (int i = 0; this.cancelling && i < sum.size() && k < 0; i++) {
                k = sum.get(i).factors.equals(t.factors) ? i : -1;
            }
            if (k < 0) {
                sum.add(t);
            } else {
                sum.set(k, new Term(sum.get(k).coefficient + t.coefficient, t.factors));
            }
        }
        if (this.cancelling) {
            sum.removeIf(t -> t.coefficient == 0);
        }
        return sum;
    }

    private List<Term> multiply(List<Term> a, List<Term> b) {
        List<Term> sum = new ArrayList<>();
        for (Term s : a) {
            for (Term t : b) {
                List<String> factors = new ArrayList<>(s.factors);
                for (String f : t.factors) {
                    int last = factors.size() - 1;
                    if (this.cancelling && last >= 0 && (f.equals(inverted(factors.get(last))) || factors.get(last).equals(inverted(f)))) {
                        factors.remove(last);
                    } else {
                        factors.add(f);
                    }
                }
                sum = add(sum, term(s.coefficient * t.coefficient, factors));
            }
        }
        return sum;
    }

    private List<Term> inverse(List<Term> a) {
        if (a.isEmpty()) {
            throw new ArithmeticException("inverse of zero");
        }
        if (a.size() > 1) {
            return term(1, new ArrayList<>(List.of(inverseText(text(a)))));
        }
        List<String> factors = new ArrayList<>();
        for (String f : a.get(0).factors) {
            String inner = this.cancelling ? inverted(f) : null;
            factors.add(0, inner != null ? inner : inverseText(f));
        }
        return term(1 / a.get(0).coefficient, factors);
    }

    /** @return X when f is the inverse text of X, else null */
    private String inverted(String f) {
        String[] parts = inverseText("\0").split("\0", -1);
        if (!f.startsWith(parts[0]) || !f.endsWith(parts[1]) || f.length() < parts[0].length() + parts[1].length()) {
            return null;
        }
        String inner = f.substring(parts[0].length(), f.length() - parts[1].length());
        int depth = 0;
        for (char c : inner.toCharArray()) {
            depth += c == '(' ? 1 : c == ')' ? -1 : 0;
            if (depth < 0) {
                return null;
            }
        }
        return depth == 0 ? inner : null;
    }

    private String text(List<Term> sum) {
        StringBuilder text = new StringBuilder();
        for (Term t : sum) {
            double c = t.coefficient;
            String number = DoubleNumber.toString(Math.abs(c), this.format).trim();
            text.append(text.length() == 0 ? (c < 0 ? "-" : "") : (c < 0 ? " - " : " + "));
            boolean showNumber = t.factors.isEmpty() || Math.abs(c) != 1;
            text.append(showNumber ? number : "");
            for (int i = 0; i < t.factors.size(); i++) {
                String f = t.factors.get(i);
                boolean wrap = (f.contains(" + ") || f.contains(" - ")) && inverted(f) == null;
                text.append(showNumber || i > 0 ? productOperator() : "").append(wrap ? "(" + f + ")" : f);
            }
        }
        return text.length() == 0 ? "0" : text.toString();
    }
}
