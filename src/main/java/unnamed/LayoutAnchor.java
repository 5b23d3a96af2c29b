/*
 * Models one connection point of a layout widget: it may point at a target anchor, and each target
 * records the anchors pointing at it in its dependents set, which connect and reset keep paired.
 * The margin used depends on whether this widget or the target's widget is gone. A solved position
 * is cached with a flag, so unsolved anchors read as 0. Dependents let a solver walk from an
 * anchor to the widgets that hang off it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;

public final class LayoutAnchor {
    public int finalValue;
    public boolean hasFinalValue;
    public LayoutAnchor target;
    public LinearVariable solverVariable;
    public HashSet<LayoutAnchor> dependents = null;
    public int margin = 0;
    /**
     * Integer.MIN_VALUE marks that no gone margin is set, so getMargin falls back to margin.
     */
    public int goneMargin = Integer.MIN_VALUE;
    public final LayoutWidget owner;
    public final int type;

    public LayoutAnchor(LayoutWidget owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    /**
     * A null target disconnects through reset; otherwise the target's dependents set is created on
     * first use, this anchor joins it, and both margins are replaced.
     */
    public final void connect(LayoutAnchor target, int margin, int goneMargin) {
        if (target == null) {
            reset();
            return;
        }
        this.target = target;
        if (target.dependents == null) {
            target.dependents = new HashSet<>();
        }
        HashSet<LayoutAnchor> dependents = this.target.dependents;
        if (dependents != null) {
            dependents.add(this);
        }
        this.margin = margin;
        this.goneMargin = goneMargin;
    }

    /**
     * Hands each dependent anchor's owning widget, with the orientation, group and output list, to
     * DecoderBase.collectDependents.
     */
    public final void findDependents(int orientation, DependencyGroup group, ArrayList list) {
        HashSet<LayoutAnchor> dependents = this.dependents;
        if (dependents != null) {
            for (LayoutAnchor anchor : dependents) {
                DecoderBase.collectDependents(anchor.owner, orientation, list, group);
            }
        }
    }

    public final int getFinalValue() {
        if (!hasFinalValue) {
            return 0;
        }
        return finalValue;
    }

    // A visibility of 8 means the widget is gone
    public final int getMargin() {
        if (owner.visibility == 8) {
            return 0;
        }
        int goneMargin = this.goneMargin;
        if (goneMargin != Integer.MIN_VALUE) {
            LayoutAnchor target = this.target;
            if (target != null && target.owner.visibility == 8) {
                return goneMargin;
            }
        }
        return margin;
    }

    // True when the anchor opposite to any dependent is connected
    public final boolean hasConnectedOpposites() {
        HashSet<LayoutAnchor> dependents = this.dependents;
        if (dependents != null) {
            for (LayoutAnchor anchor : dependents) {
                LayoutWidget widget = anchor.owner;
                int anchorType = anchor.type;
                LayoutAnchor opposite;
                // Ordinals 1 to 4 map to the opposite side: 1 to right, 2 to bottom, 3 to left, 4
                // to top; the rest have no opposite and are skipped.
                switch (EnumSupport.ordinal(anchorType)) {
                    case 0:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        opposite = null;
                        break;
                    case 1:
                        opposite = widget.rightAnchor;
                        break;
                    case 2:
                        opposite = widget.bottomAnchor;
                        break;
                    case 3:
                        opposite = widget.leftAnchor;
                        break;
                    case 4:
                        opposite = widget.topAnchor;
                        break;
                    default:
                        Failures.unexpected(EnumSupport.name(anchorType));
                        return false;
                }
                if (opposite != null && opposite.isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean isConnected() {
        return target != null;
    }

    /**
     * Removes this anchor from its target's dependents, setting that set back to null once empty,
     * then clears this anchor's own dependents, margins and solved value.
     */
    public final void reset() {
        LayoutAnchor target = this.target;
        if (target != null) {
            HashSet<LayoutAnchor> dependents = target.dependents;
            if (dependents != null) {
                dependents.remove(this);
                if (this.target.dependents.size() == 0) {
                    this.target.dependents = null;
                }
            }
        }
        this.dependents = null;
        this.target = null;
        margin = 0;
        goneMargin = Integer.MIN_VALUE;
        hasFinalValue = false;
        finalValue = 0;
    }

    /**
     * Creates the solver variable on first use and otherwise resets the existing one, so repeated
     * solves reuse one object.
     */
    public final void resetSolverVariable() {
        LinearVariable solverVariable = this.solverVariable;
        if (solverVariable == null) {
            this.solverVariable = new LinearVariable(1);
            return;
        }
        solverVariable.reset();
    }

    public final void setFinalValue(int finalValue) {
        this.finalValue = finalValue;
        hasFinalValue = true;
    }

    @Override
    public final String toString() {
        // Debug text is the owner's name and the anchor type name joined by a colon.
        return owner.debugName + ":" + EnumSupport.name(type);
    }
}
