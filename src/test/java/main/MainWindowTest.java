/*
 * Starts the real window and inspects it through Swing and reflection. The first test finds the
 * titled frame and reads its File menu. The second enters an unparseable background colour, moves
 * a slider, and expects the private draw scale to follow the slider anyway.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Frame;
import java.lang.reflect.Field;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JSlider;
import javax.swing.JTextField;

import org.junit.Test;

public class MainWindowTest {

	@Test
	public void mainOpensTheWindowWithTheFileMenu() throws Exception {
		MainWindow.main(new String[0]);
		JFrame window = null;
		// Polls the open frames every 100 ms, for about 10 seconds at most, until one with this
		// title is showing.
		for (int i = 0; i < 100 && window == null; i++) {
			Thread.sleep(100);
			for (Frame frame : Frame.getFrames()) {
				if (frame.isShowing() && "Ampersand Studio".equals(frame.getTitle())) {
					window = (JFrame) frame;
				}
			}
		}
		assertNotNull(window);
		JMenu file = window.getJMenuBar().getMenu(0);
		assertEquals("File", file.getText());
		assertEquals("import...", file.getItem(0).getText());
		assertEquals("export as gif", file.getItem(1).getText());
	}

	@Test
	public void aBadBackgroundColourLeavesTheDrawScaleUpdating() throws Exception {
		MainWindow window = new MainWindow();
		Field field = MainWindow.class.getDeclaredField("backgroundColorTxtField");
		field.setAccessible(true);
		JTextField background = (JTextField) field.get(window);
		Thread.sleep(300);
		background.setText("#zz");
		for (Component c : background.getParent().getComponents()) {
			// The slider is found among the text field's siblings by its maximum of 1500.
			if (c instanceof JSlider && ((JSlider) c).getMaximum() == 1500) {
				((JSlider) c).setValue(1000);
			}
		}
		Thread.sleep(300);
		Field scale = MainWindow.class.getDeclaredField("drawBitmapScale");
		scale.setAccessible(true);
		// With the slider at 1000, the scale is expected to be 2 even though the colour text is
		// bad.
		assertEquals(2f, scale.getFloat(window), 0f);
	}
}
