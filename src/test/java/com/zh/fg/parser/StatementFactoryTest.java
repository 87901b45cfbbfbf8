/*
 * Parses statements of the form y:<expression>x:(<from>,<to>) with StatementFactory and checks
 * each expression's value at a given x to within 1e-9.
 */
package com.zh.fg.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatementFactoryTest {
    /**
     * Only parsedExpression is evaluated, so the range after "x:" plays no part in the value.
     */
    private static double value(String statement, double x) {
        return StatementFactory.evaluate(StatementFactory.createStatement(statement).parsedExpression, x);
    }

    @Test
    public void impliedProductsLeaveTheOperatorsAroundThemAlone() {
        // At x=4 this is 1+4/2 = 3, so the "x:" that follows the 2 does not join the division.
        assertEquals(3, value("y:1+x/2x:(0,1)", 4), 1e-9);
        assertEquals(2, value("y:1+(x+1)/2x:(0,1)", 1), 1e-9);
        assertEquals(1 + Math.sin(2), value("y:2+sin(x)-1x:(0,1)", 2), 1e-9);
        // At x=2 this is 2*(2+1) = 6; the parenthesis right after x is read as a product.
        assertEquals(6, value("y:x(x+1)x:(0,1)", 2), 1e-9);
        assertEquals(4, value("y:(x)(x)x:(0,1)", 2), 1e-9);
        // "3xx" is 3*x*x, which is 12 at x=2.
        assertEquals(12, value("y:3xxx:(0,1)", 2), 1e-9);
    }

    @Test
    public void listedFunctionNamesReachTheirFunctions() {
        assertEquals(Math.exp(2.0 / 40), value("y:exp(x/40)x:(0,150)", 2), 1e-9);
        assertEquals(Math.toDegrees(2), value("y:toDegrees(x)x:(0,90)", 2), 1e-9);
    }

    @Test
    public void aRejectedNameLeavesNoOperatorForTheNextStatement() {
        // "foo" is not an accepted function name, so parsing throws.
        assertThrows(Exception.class, () -> value("y:2-foo(x)x:(0,1)", 0));
        // The next parse must still give plain x, here 3 at x=3, with nothing left over from the
        // failed "2-".
        assertEquals(3, value("y:xx:(0,1)", 3), 1e-9);
    }
}
