/*
 * Stand-in for Borland JBCL's BoxLayout2, which no package registry serves: a javax.swing.BoxLayout
 * that can be made before its container. The axis numbers are BoxLayout's (0 horizontal, 1
 * vertical); the BoxLayout is built once the container is known.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

import javax.swing.BoxLayout;

public class BoxLayout2 implements LayoutManager2 {
    int axis = BoxLayout.X_AXIS;

    BoxLayout box;

    public void setAxis(int axis) {
        this.axis = axis;
        box = null;
    }

    BoxLayout box(Container target) {
        if (box == null)
            box = new BoxLayout(target, axis);
        return box;
    }

    // BoxLayout keeps no state per component, so adding and removing need no work.
    public void addLayoutComponent(Component comp, Object constraints) {
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension maximumLayoutSize(Container target) {
        return box(target).maximumLayoutSize(target);
    }

    public float getLayoutAlignmentX(Container target) {
        return box(target).getLayoutAlignmentX(target);
    }

    public float getLayoutAlignmentY(Container target) {
        return box(target).getLayoutAlignmentY(target);
    }

    public void invalidateLayout(Container target) {
        box(target).invalidateLayout(target);
    }

    public Dimension preferredLayoutSize(Container target) {
        return box(target).preferredLayoutSize(target);
    }

    public Dimension minimumLayoutSize(Container target) {
        return box(target).minimumLayoutSize(target);
    }

    public void layoutContainer(Container target) {
        box(target).layoutContainer(target);
    }
}
