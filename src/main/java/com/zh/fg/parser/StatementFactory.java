/*
 * Turns text such as "y:2x+1x:(1,2);(3,4)" into Function objects and evaluates their formulas.
 * Input is normalized, split into statements on "y:", and each statement is split on "x:" into a
 * formula and a list of "(a,b)" points. The formula is tokenized with implied multiplication and
 * converted by a shunting-yard pass on the shared instance into a ";"-separated postfix string
 * stored on the Function. evaluate later replays that postfix on a Double stack for a given x.
 * Errors raised in createStatements, parseStatement and toPostfix reach callers as the original
 * throwable, checked or not, through sneakyThrow.
 */
package com.zh.fg.parser;

import android.util.Log;

import com.zh.functiongraph.Function;
import com.zh.functiongraph.GraphPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.regex.Pattern;

public final class StatementFactory {
    /**
     * Shared instance used by parseStatement for conversion and by evaluate for its number pattern
     * and variable letter.
     */
    public static StatementFactory instance = new StatementFactory();
    /**
     * Precedence table where the row index is the level: + and - are 0, * and / are 1, and every
     * named function is 2. Functions therefore bind tighter than any arithmetic operator, so
     * "sin2*x" becomes "2;sin;x;*".
     */
    private String[][] operatorLevels;
    private Stack operatorStack;
    private StringBuffer output;
    /**
     * A number token must begin with a digit, so ".5" fails this and toPostfix then rejects it as
     * an unknown operator.
     */
    private Pattern numberPattern;
    private char variableChar;

    public StatementFactory() {
        this.operatorLevels = new String[][]{new String[]{"+", "-"}, new String[]{"*", "/"}, new String[]{"hypot", "tanh", "cosh", "sinh", "abs", "log", "sqrt", "atan", "acos", "asin", "tan", "cos", "sin", "toDegrees", "toRadians", "exp"}};
        this.variableChar = 'x';
        this.numberPattern = Pattern.compile("[0-9]+[\\.]*[0-9]*");
        this.output = new StringBuffer();
        this.operatorStack = new Stack();
    }

    /**
     * Returns one Function per "y:" statement, in input order; if any statement fails to parse,
     * the error is thrown and no list is returned.
     */
    public static List createStatements(String input) {
        try {
            List statements = new ArrayList();
            // Splitting on "y:" leaves an empty first piece when the input starts with it, and the
            // loop skips that piece. "y:" alone splits into no pieces and throws, while an empty
            // input yields one empty piece and so an empty list.
            String[] parts = StatementFactory.normalize(input).split("y:");
            if(parts != null) {
                if(parts.length == 0) {
                    throw new Exception("createStatement error");
                }

                for(String part : parts) {
                    if(part == null) {
                        throw new Exception("createStatement error");
                    }

                    if(!part.equals("")) {
                        // The split removed the "y:" marker, so it is put back because
                        // parseStatement requires it.
                        statements.add(StatementFactory.parseStatement("y:" + part));
                    }
                }

                return statements;
            }

            throw new Exception("createStatement error");
        } catch(Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Unlike createStatements, nothing splits on "y:" here, so the normalized input must be
     * exactly one statement starting with "y:".
     */
    public static Function createStatement(String input) {
        return StatementFactory.parseStatement(StatementFactory.normalize(input));
    }

    private static Function parseStatement(String statement) {
        try {
            if(statement.length() < 5 || !statement.startsWith("y:") || statement.indexOf("x:") == -1) {
                throw new Exception(("add statement error!"));
            }

            // The split must give exactly an expression and a point list: "y:2x+1x:(1,2)" gives
            // "2x+1" and "(1,2)". A second "x:", or nothing after the marker, changes the part
            // count and is rejected.
            String[] parts = statement.substring(2).split("x:");
            if(parts != null) {
                if(parts.length != 2) {
                    throw new Exception("add statement error!");
                }

                // Accepts one point written "(a,b)" with optional minus signs and decimals, such
                // as "(-1.5,2)"; spaces were already stripped by normalize.
                Pattern pointPattern = Pattern.compile("[(][-]?\\d+[.]?\\d*[,][-]?\\d+[.]?\\d*[)]");
                Function function = new Function();
                function.expression = parts[0];
                // Points are separated by ";", and a trailing ";" is harmless because split drops
                // the empty last piece.
                if(parts[1].indexOf(";") != -1) {
                    for(String point : parts[1].split(";")) {
                        if(!pointPattern.matcher(point).matches()) {
                            throw new Exception("add statement error!xx:" + point);
                        }

                        // The parentheses are stripped, so GraphPoint receives text such as "1,2".
                        function.addPoint(new GraphPoint(point.substring(1, point.length() - 1)));
                    }
                }
                else {
                    if(!pointPattern.matcher(parts[1]).matches()) {
                        throw new Exception("add statement error!:" + parts[1]);
                    }

                    function.addPoint(new GraphPoint(parts[1].substring(1, parts[1].length() - 1)));
                }

                function.expression = parts[0];
                // Conversion runs on the shared instance because toPostfix keeps its working state
                // in that instance's output and operatorStack fields.
                function.parsedExpression = StatementFactory.instance.toPostfix(function.expression);
                return function;
            }

            throw new Exception("add statement error!");
        }
        catch(Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static String normalize(String input) {
        // Lowercases, removes all whitespace and swaps the full-width colon, parentheses,
        // semicolon and comma for ASCII ones, so later checks only need ASCII markers. The
        // lowercasing is also why evaluate compares toDegrees and toRadians ignoring case.
        return input.toLowerCase().replaceAll("[\\s]+", "").replace("：", ":").replace("）", ")").replace("（", "(").replace("；", ";").replace("，", ",");
    }

    private String toPostfix(String expression) {
        try {
            // Output and the operator stack are reset here, so a previous call that failed part
            // way leaves nothing behind.
            this.output = new StringBuffer();
            this.operatorStack.clear();
            List tokens = this.tokenize(expression);
            for(int index = 0; index < tokens.size(); ++index) {
                String token = (String) tokens.get(index);
                // Numbers and the variable go straight to output, each followed by ";", the
                // separator evaluate splits on.
                if(this.numberPattern.matcher(token).matches()) {
                    this.output.append(token).append(";");
                    continue;
                }

                if(token.equalsIgnoreCase("x")) {
                    this.output.append("x").append(";");
                    continue;
                }

                if(token.equals("(")) {
                    this.operatorStack.push(token);
                    continue;
                }

                // Pops back to the matching "("; if none is on the stack, pop throws
                // EmptyStackException, which is rethrown below.
                if(token.equals(")")) {
                    while(true) {
                        String top = (String) this.operatorStack.pop();
                        if(top.equals("(")) {
                            break;
                        }

                        this.output.append(top).append(";");
                    }

                    continue;
                }

                // Anything already stacked with an equal or higher level is output first, which
                // makes same-level operators left-associative. For "2*x+1", the "+" pops "*",
                // giving "2;x;*;1;+".
                int level = this.precedenceOf(token);
                if(level == -1) {
                    throw new Exception("input error!" + token);
                }

                this.popOperatorsAbove(level);
                this.operatorStack.push(token);
            }

            // Remaining operators are output top first; an unclosed "(" is appended too, and
            // evaluate passes over it as a token it does not know.
            while(!this.operatorStack.isEmpty()) {
                this.output.append(this.operatorStack.pop()).append(";");
            }

            // Drops the final separator. An empty expression leaves output empty, so charAt(-1)
            // throws StringIndexOutOfBoundsException.
            return this.output.charAt(this.output.length() - 1) == ';' ? this.output.substring(0, this.output.length() - 1) : this.output.toString();
        }
        catch(Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Pops and outputs stacked operators whose level is minLevel or higher, stopping at "(" or at
     * the first lower-level operator. The inner loops search the table rows from minLevel upward
     * for the top token, so a match anywhere there means its level is at least minLevel. With
     * stack [+, *], an incoming "-" (level 0) pops "*" then "+", while an incoming "*" with [+]
     * pops nothing.
     */
    private void popOperatorsAbove(int minLevel) {
        while(!this.operatorStack.isEmpty()) {
            String top = (String) this.operatorStack.peek();
            if(top.equals("(")) {
                break;
            }

            boolean popped = false;
            int level = minLevel;
            while(level < this.operatorLevels.length) {
                int index = 0;
                while(index < this.operatorLevels[level].length) {
                    if(top.equalsIgnoreCase(this.operatorLevels[level][index])) {
                        this.output.append(this.operatorStack.pop()).append(";");
                        popped = true;
                        break;
                    }

                    ++index;
                }

                if(popped) {
                    break;
                }

                ++level;
            }

            if(!popped) {
                break;
            }
        }
    }

    /**
     * Returns the table row holding the token, or -1 when it is no known operator or function,
     * which toPostfix treats as an input error.
     */
    private int precedenceOf(String token) {
        for(int level = 0; level < this.operatorLevels.length; ++level) {
            for(int index = 0; index < this.operatorLevels[level].length; ++index) {
                if(this.operatorLevels[level][index].equalsIgnoreCase(token)) {
                    return level;
                }
            }
        }

        return -1;
    }

    /**
     * Replays a postfix string from toPostfix: values are pushed, and each operator or function
     * pops its operands and pushes the result. For "2;x;*;1;+" at x = 3, the stack goes 2, 3, then
     * 6, then 6, 1, then 7, and 7.0 is returned.
     */
    public static double evaluate(String postfix, double x) {
        StatementFactory factory = StatementFactory.instance;
        String[] tokens = postfix.split(";");
        String variable = String.valueOf(factory.variableChar);
        Stack stack = new Stack();
        for(String token : tokens) {
            if(token.equals(variable)) {
                stack.push(x);
            }
            else if(factory.numberPattern.matcher(token).matches()) {
                stack.push(Double.parseDouble(token));
            }
            else if(token.equals("+")) {
                // An operator with too few operands is skipped and leaves the stack as it was; so
                // is any token that no branch matches.
                if(stack.size() >= 2) {
                    stack.push((Double) stack.pop() + (Double) stack.pop());
                }
            }
            else if(token.equals("-")) {
                // A stack holding exactly one value is negated, which is how a leading minus
                // works: "-x" becomes "x;-" and gives -x.
                if(stack.size() > 0) {
                    if(stack.size() == 1) {
                        stack.push(-((Double) stack.pop()));
                    }
                    else {
                        // For "-", "/" and "hypot" the right operand is popped first, so "a;b;/"
                        // computes a / b.
                        double right = (Double) stack.pop();
                        stack.push((Double) stack.pop() - right);
                    }
                }
            }
            else if(token.equals("*")) {
                if(stack.size() >= 2) {
                    stack.push((Double) stack.pop() * (Double) stack.pop());
                }
            }
            else if(token.equals("/")) {
                if(stack.size() >= 2) {
                    double right = (Double) stack.pop();
                    stack.push((Double) stack.pop() / right);
                }
            }
            else if(token.equals("sin")) {
                if(!stack.isEmpty()) {
                    stack.push(Math.sin((Double) stack.pop()));
                }
            }
            else if(token.equals("cos")) {
                if(!stack.isEmpty()) {
                    stack.push(Math.cos((Double) stack.pop()));
                }
            }
            else if(token.equals("hypot")) {
                if(stack.size() >= 2) {
                    double right = (Double) stack.pop();
                    stack.push(Math.hypot((Double) stack.pop(), right));
                }
            }
            else if(token.equals("tanh")) {
                if(!stack.isEmpty()) {
                    stack.push(Math.tanh((Double) stack.pop()));
                }
            }
            else if(token.equals("cosh")) {
                if(!stack.isEmpty()) {
                    stack.push(Math.cosh((Double) stack.pop()));
                }
            }
            else if(token.equals("sinh")) {
                if(!stack.isEmpty()) {
                    stack.push(Math.sinh((Double) stack.pop()));
                }
            }
            else if(token.equals("abs")) {
                if(!stack.isEmpty()) {
                    stack.push(Math.abs((Double) stack.pop()));
                }
            }
            else if(token.equals("log")) {
                if(!stack.isEmpty()) {
                    stack.push(Math.log((Double) stack.pop()));
                }
            }
            else if(token.equals("sqrt")) {
                if(!stack.isEmpty()) {
                    stack.push(Math.sqrt((Double) stack.pop()));
                }
            }
            else if(token.equals("atan")) {
                if(!stack.isEmpty()) {
                    stack.push(Math.atan((Double) stack.pop()));
                }
            }
            else if(token.equals("acos")) {
                if(!stack.isEmpty()) {
                    stack.push(Math.acos((Double) stack.pop()));
                }
            }
            else if(token.equals("asin")) {
                if(!stack.isEmpty()) {
                    stack.push(Math.asin((Double) stack.pop()));
                }
            }
            else if(token.equals("tan")) {
                if(!stack.isEmpty()) {
                    stack.push(Math.tan((Double) stack.pop()));
                }
            }
            else if(token.equalsIgnoreCase("toDegrees")) {
                if(!stack.isEmpty()) {
                    stack.push(Math.toDegrees((Double) stack.pop()));
                }
            }
            else if(token.equalsIgnoreCase("toRadians")) {
                if(!stack.isEmpty()) {
                    stack.push(Math.toRadians((Double) stack.pop()));
                }
            }
            else if(token.equals("exp") && !stack.isEmpty()) {
                stack.push(Math.exp((Double) stack.pop()));
            }
        }

        // The result is the top of the stack; any leftover values below it are ignored, and an
        // empty stack throws EmptyStackException.
        return (Double) stack.pop();
    }

    /**
     * Splits the expression into numbers, the variable, function names and single-character
     * operators, inserting "*" where multiplication is implied. "2x" gives [2, *, x], "xx" gives
     * [x, *, x], "x(x+1)" gives [x, *, (, x, +, 1, )], and "sin(x)" gives [sin, (, x, )].
     */
    private List tokenize(String expression) {
        List tokens = new ArrayList();
        StringBuffer buffer = new StringBuffer();
        // -1: nothing read yet, 1: number, 2: function name, 3: operator or parenthesis
        int state = -1;
        for(int index = 0; index < expression.length(); ++index) {
            char current = expression.charAt(index);
            // An x inside a function name being read, as in "exp", belongs to that name.
            if(current == this.variableChar && state != 2) {
                if(buffer.length() != 0) {
                    tokens.add(buffer.toString());
                }

                // Before x, any character other than an operator or parenthesis, such as a digit,
                // implies multiplication, so "2x" gets a "*" between.
                if(index != 0) {
                    char previous = expression.charAt(index - 1);
                    if(previous != '+' && previous != '-' && previous != '*' && previous != '/' && previous != '(' && previous != ')') {
                        tokens.add("*");
                    }
                }

                tokens.add(String.valueOf(current));
                // After x, "*" is added unless the next character is an operator, ")" or another
                // x. In that last case the second x adds its own "*" through the check above, so
                // "xx" never gets two.
                if(index < expression.length() - 1) {
                    char next = expression.charAt(index + 1);
                    if(next != '+' && next != '-' && next != '*' && next != '/' && next != ')' && next != this.variableChar) {
                        tokens.add("*");
                    }
                }

                buffer = new StringBuffer();
            }
            else if(current != '0' && current != '1' && current != '2' && current != '3' && current != '4'
                    && current != '5' && current != '6' && current != '7' && current != '8' && current != '9'
                    && current != '.') {
                // A letter right after a number implies "*", unless it is the last character.
                if(state == 1 && index != expression.length() - 1 && current != '+' && current != '-' && current != '*' && current != '/'
                        && current != ')' && current != '(') {
                    tokens.add("*");
                }

                if(current != '+' && current != '-' && current != '*' && current != '/' && current != '(' && current != ')') {
                    // Consecutive letters build up one function name until a digit or operator
                    // ends it.
                    if(state != 2) {
                        if(buffer.length() != 0) {
                            tokens.add(buffer.toString());
                        }

                        buffer = new StringBuffer();
                        state = 2;
                    }

                    buffer.append(current);
                }
                else {
                    if(buffer.length() != 0) {
                        tokens.add(buffer.toString());
                    }

                    tokens.add(String.valueOf(current));
                    buffer = new StringBuffer();
                    state = 3;
                    // A closing parenthesis followed by anything except ")" or an operator gets an
                    // implied "*", so "(x)(x)" multiplies.
                    if(current == ')' && index + 1 < expression.length() && expression.charAt(index + 1) != ')' && expression.charAt(index + 1) != '*'
                            && expression.charAt(index + 1) != '+' && expression.charAt(index + 1) != '-' && expression.charAt(index + 1) != '/') {
                        tokens.add("*");
                    }
                }
            }
            else if(state != 1 && state != -1) {
                if(buffer.length() != 0) {
                    tokens.add(buffer.toString());
                }

                buffer = new StringBuffer();
                buffer.append(current);
                state = 1;
            }
            else {
                // In state -1 or 1, the digit or "." extends the current number.
                buffer.append(current);
                if(state == -1) {
                    state = 1;
                }
            }
        }

        // Flushes whatever token was still being read when the input ended.
        if(buffer.length() != 0) {
            tokens.add(buffer.toString());
        }

        Log.v("StatementFactory", tokens.toString());
        return tokens;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable, even a checked
        // Exception, propagates unchanged. Call sites write "throw sneakyThrow(...)" so the
        // compiler sees the statement end.
        throw (T) thrown;
    }
}
