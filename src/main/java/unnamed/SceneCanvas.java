package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * SceneCanvas.java
 *
 * The full-screen drawing canvas for one plane. It works on the MIDlet's own
 * xs/ys arrays: points at indexes 0 to 97, their count in ys[98] and the
 * MIDlet's command code in xs[99]/ys[99].
 */
public class SceneCanvas extends Canvas {

	private int[] xs;
	private int[] ys;
	private int plane; // 0 = xy, 1 = yz, 2 = xz

	private String[] planeNames = { "xy", "yz", "xz" };

	private boolean gridShown = true; // as the MIDlet's toggleFlag
	private boolean prepared = false; // points joined into the curve
	private int cursorX, cursorY; // for phones with no stylus

	public SceneCanvas(int[] xs, int[] ys, int plane) {
		this.xs = xs;
		this.ys = ys;
		this.plane = plane;
		cursorX = getWidth() / 2;
		cursorY = getHeight() / 2;
	}

	// Adds a point while fewer than 98 are stored
	private void addPoint(int x, int y) {
		if (ys[98] < 98) {
			xs[ys[98]] = x;
			ys[ys[98]] = y;
			ys[98]++;
			repaint();
		}
	}

	protected void pointerPressed(int x, int y) {
		addPoint(x, y);
	}

	protected void keyPressed(int keyCode) {
		int action = getGameAction(keyCode);

		if (action == UP) {
			cursorY -= 2;
		} else if (action == DOWN) {
			cursorY += 2;
		} else if (action == LEFT) {
			cursorX -= 2;
		} else if (action == RIGHT) {
			cursorX += 2;
		} else if (action == FIRE) {
			addPoint(cursorX, cursorY);
			return;
		}
		repaint();
	}

	protected void paint(Graphics g) {
		// act on the command code the MIDlet left, then clear it
		int code = xs[99];
		if (code == 99) {
			// new: the MIDlet has already zeroed the points
			prepared = false;
		} else if (code == 88) {
			gridShown = true;
		} else if (code == 77) {
			gridShown = false;
		} else if (code == 55) {
			if (ys[98] > 0)
				ys[98]--;
		} else if (code == 66) {
			prepared = true;
		}
		xs[99] = 0;
		ys[99] = 0;

		int w = getWidth();
		int h = getHeight();
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, w, h);

		// The grid lines stand where the saved coordinates are whole numbers
		if (gridShown) {
			g.setColor(0xC0C0C0);
			for (int i = 0; (41*i + 5) / 4 < w; i++) {
				g.drawLine((41*i + 5) / 4, 0, (41*i + 5) / 4, h);
			}
			for (int j = 0; (41*j + 27) / 4 < h; j++) {
				g.drawLine(0, (41*j + 27) / 4, w, (41*j + 27) / 4);
			}
		}

		// the plane's axes meet where the saved coordinates are 0, 0
		int axisY = (41*7 + 27) / 4;
		g.setColor(0x000000);
		g.drawLine(5 / 4, 0, 5 / 4, h);
		g.drawLine(0, axisY, w, axisY);
		g.drawString(planeNames[plane], 3, axisY + 2, Graphics.TOP | Graphics.LEFT);

		// the curve, when prepared
		int ptsCounter = ys[98];
		if (prepared) {
			g.setColor(0x0000FF);
			for (int i = 1; i < ptsCounter; i++) {
				g.drawLine(xs[i-1], ys[i-1], xs[i], ys[i]);
			}
		}

		// the points
		g.setColor(0xFF0000);
		for (int i = 0; i < ptsCounter; i++) {
			g.fillRect(xs[i] - 1, ys[i] - 1, 3, 3);
		}

		// the cursor
		g.setColor(0x000000);
		g.drawLine(cursorX - 2, cursorY, cursorX + 2, cursorY);
		g.drawLine(cursorX, cursorY - 2, cursorX, cursorY + 2);
	}
}
