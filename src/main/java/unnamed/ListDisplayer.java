package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.List;

/**
 * ListDisplayer.java
 *
 * Shows a list, such as the scene picker, on the given display.
 */
public class ListDisplayer {

	public ListDisplayer(Display display, List list) {
		display.setCurrent(list);
	}
}
