/*
 * Checks WidgetSolver.applyConnection on one axis of a ConstraintWidget whose anchors target the
 * sides of a parent already resolved to 0..1000 across and 0..500 down. Each test sets the child's
 * size inputs (a fixed dimension, margins, bias, limit, percent, minimum, maximum or ratio) and
 * the dimensionState and dimensionBehaviour codes. It then calls applyConnection with a pair of
 * anchors and 0 for left/right or 1 for top/bottom, and reads the resulting start and end anchor
 * values. The expected numbers come from the leftover space split around the placed size.
 */
package constraint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Before;
import org.junit.Test;

import widgets.ConstraintWidget;

/** WidgetSolver.applyConnection placing a child between the sides of a resolved 1000 x 500 parent. */
public class WidgetSolverTest {
    /**
     * JUnit makes a new instance for each test method, so every test starts from fresh widgets and
     * a freshly resolved parent.
     */
    private final ConstraintWidget parent = new ConstraintWidget();
    private final ConstraintWidget child = new ConstraintWidget();

    @Before
    public void setUp() {
        resolve(parent.horizontal, 0, 1000);
        resolve(parent.vertical, 0, 500);
        child.left.target = parent.left;
        child.right.target = parent.right;
        child.top.target = parent.top;
        child.bottom.target = parent.bottom;
    }

    /**
     * Puts a solver into the resolved state by hand, setting both anchor values and a dimension of
     * end minus start, so the parent needs no solving of its own.
     */
    private static void resolve(WidgetSolver solver, int start, int end) {
        solver.startAnchor.setValue(start);
        solver.endAnchor.setValue(end);
        solver.dimension.setValue(end - start);
    }

    private void assertPlaced(WidgetSolver solver, int start, int end) {
        assertEquals(start, solver.startAnchor.value);
        assertEquals(end, solver.endAnchor.value);
    }

    private void connectHorizontally(int dimensionBehaviour) {
        child.horizontal.dimensionState = 3;
        child.horizontal.dimensionBehaviour = dimensionBehaviour;
        child.horizontal.applyConnection(child.left, child.right, 0);
    }

    private void connectVertically(int dimensionBehaviour) {
        child.vertical.dimensionState = 3;
        child.vertical.dimensionBehaviour = dimensionBehaviour;
        child.vertical.applyConnection(child.top, child.bottom, 1);
    }

    @Test
    public void fixedSizeSitsBetweenMarginsByBias() {
        child.left.margin = 10;
        child.right.margin = 20;
        child.horizontal.dimension.setValue(200);

        // The margins leave 10..980, so 770 remains around the 200 width; the default bias puts
        // 385 on each side, giving 395..595. Bias 0 puts all the leftover on the right, leaving
        // the widget at the left margin, 10..210.
        child.horizontal.applyConnection(child.left, child.right, 0);
        assertPlaced(child.horizontal, 395, 595);

        child.horizontalBias = 0f;
        child.horizontal.applyConnection(child.left, child.right, 0);
        assertPlaced(child.horizontal, 10, 210);
    }

    @Test
    public void spreadFillsTheSpaceUpToMaxWidth() {
        connectHorizontally(0);
        // Behaviour 0 takes the whole gap, 0..1000; with maxWidth 300 and the behaviour left at
        // its default, the width is capped and centred, (1000 - 300) / 2 = 350, giving 350..650.
        assertPlaced(child.horizontal, 0, 1000);

        ConstraintWidget limited = new ConstraintWidget();
        limited.left.target = parent.left;
        limited.right.target = parent.right;
        limited.maxWidth = 300;
        limited.horizontal.dimensionState = 3;
        limited.horizontal.applyConnection(limited.left, limited.right, 0);
        assertPlaced(limited.horizontal, 350, 650);
    }

    @Test
    public void wrapSizeIsLimitedBySpace() {
        child.horizontal.dimension.limit = 150;
        connectHorizontally(1);
        // The 150 limit fits in 1000 and is centred at (1000 - 150) / 2 = 425; vertically the 800
        // limit exceeds the 500 gap, so the size is cut to 500 and fills 0..500.
        assertPlaced(child.horizontal, 425, 575);

        child.vertical.dimension.limit = 800;
        connectVertically(1);
        assertPlaced(child.vertical, 0, 500);
    }

    @Test
    public void percentOfResolvedParentOnly() {
        child.horizontalPercent = 0.25f;
        connectHorizontally(2);
        // Without percentParent the percent has nothing to scale and the dimension stays
        // unresolved; with the parent, 0.25 x 1000 = 250, centred at 375..625.
        assertFalse(child.horizontal.dimension.resolved);

        child.percentParent = parent;
        connectHorizontally(2);
        assertPlaced(child.horizontal, 375, 625);
    }

    @Test
    public void minimumSizeHoldsUnderAMaximum() {
        child.minWidth = 400;
        child.maxWidth = 800;
        child.horizontalPercent = 0.25f;
        child.percentParent = parent;
        connectHorizontally(2);
        // The percent gives 250, raised to minWidth 400, which is under maxWidth 800: (1000 - 400)
        // / 2 = 300. Vertically the 100 limit is raised to minHeight 200: (500 - 200) / 2 = 150.
        assertPlaced(child.horizontal, 300, 700);

        child.minHeight = 200;
        child.maxHeight = 400;
        child.vertical.dimension.limit = 100;
        connectVertically(1);
        assertPlaced(child.vertical, 150, 350);
    }

    @Test
    public void ratioFollowsTheOtherResolvedSide() {
        child.dimensionRatio = 2f;
        child.vertical.dimension.setValue(100);
        connectHorizontally(3);
        // Width is the resolved height times the ratio, 100 x 2 = 200, centred at 400..600; for
        // the vertical side height is width over ratio, 200 / 4 = 50, and (500 - 50) / 2 = 225.
        assertPlaced(child.horizontal, 400, 600);

        ConstraintWidget square = new ConstraintWidget();
        square.top.target = parent.top;
        square.bottom.target = parent.bottom;
        square.dimensionRatio = 4f;
        square.horizontal.dimension.setValue(200);
        square.vertical.dimensionState = 3;
        square.vertical.dimensionBehaviour = 3;
        square.vertical.applyConnection(square.top, square.bottom, 1);
        assertPlaced(square.vertical, 225, 275);

        ConstraintWidget both = new ConstraintWidget();
        both.left.target = parent.left;
        both.right.target = parent.right;
        both.dimensionRatio = 1f;
        both.vertical.dimensionState = 3;
        both.vertical.dimensionBehaviour = 3;
        both.vertical.dimension.setValue(100);
        both.horizontal.dimensionState = 3;
        both.horizontal.dimensionBehaviour = 3;
        both.horizontal.applyConnection(both.left, both.right, 0);
        // With both axes on behaviour 3, the horizontal dimension is expected to stay unresolved
        // even though the vertical dimension has a value.
        assertFalse(both.horizontal.dimension.resolved);
    }

    @Test
    public void anchorsOnOneNodeCenterTheWidgetThere() {
        child.right.target = parent.left;
        child.horizontalBias = 0f;
        child.horizontal.dimension.setValue(100);

        child.horizontal.applyConnection(child.left, child.right, 0);
        // Both anchors target the parent's left node at 0, so there is no gap for bias 0 to act
        // on; the 100 wide widget is expected across that node at -49..51.
        assertPlaced(child.horizontal, -49, 51);
    }

    @Test
    public void unresolvedTargetLeavesWidgetUnplaced() {
        ConstraintWidget floating = new ConstraintWidget();
        child.right.target = floating.left;
        child.horizontal.dimension.setValue(100);

        child.horizontal.applyConnection(child.left, child.right, 0);
        // The floating widget's anchors were never resolved, so the child's start anchor has to
        // stay unresolved too.
        assertFalse(child.horizontal.startAnchor.resolved);
    }
}
