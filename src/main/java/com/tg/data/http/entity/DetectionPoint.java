/*
 * Holds one point with integer x and y and float dx and dy. The class only stores them, so how the
 * floats relate to the integers is decided wherever they are filled.
 */
package com.tg.data.http.entity;

/**
 * A cell of the motion-detection grid.
 */
public class DetectionPoint {
    public int x;
    public int y;
    public float dx;
    public float dy;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public float getDx() {
        return dx;
    }

    public void setDx(float dx) {
        this.dx = dx;
    }

    public float getDy() {
        return dy;
    }

    public void setDy(float dy) {
        this.dy = dy;
    }

}
