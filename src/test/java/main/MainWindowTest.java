package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Frame;

import javax.swing.JFrame;
import javax.swing.JMenu;

import org.junit.Test;

public class MainWindowTest {

	@Test
	public void mainOpensTheWindowWithTheFileMenu() throws Exception {
		MainWindow.main(new String[0]);
		JFrame window = null;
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
}
