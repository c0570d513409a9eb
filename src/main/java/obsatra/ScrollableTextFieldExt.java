/*
 * The box keeps a position, a size and a text set through its setters; paint splits the text into
 * rows with the current font and draws them left-aligned, one font height apart, cut to the box.
 */
package obsatra;

import game.CommanFunctions;

import javax.microedition.lcdui.Graphics;

/**
 * Text box: paints its text wrapped to its width, rows below its top left corner.
 */
public class ScrollableTextFieldExt {

    private int x, y, width, height;
    private String text = "";

    public void setWidthHeight(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setXYCordinate(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void paint(Graphics g) {
        // Rows are rebuilt on each paint, so a new text or width shows on the next paint.
        String[] rows = CommanFunctions.getTextRows(text, g.getFont(), width);
        int rowHeight = g.getFont().getHeight();
        // clipRect intersects the existing clip and is not reset, so later drawing on this
        // Graphics stays inside the box.
        g.clipRect(x, y, width, height);
        for (int i = 0; i < rows.length; i++) {
            g.drawString(rows[i], x, y + i * rowHeight, Graphics.LEFT | Graphics.TOP);
        }
    }
}
