/*
 * Checks that Action.draw centres the current frame at its scale and moves to the next frame only
 * after the delay, wrapping from the last frame to the first.
 */
package animation_factory;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class ActionTest {

	@Test
	public void drawPlaysTheFramesCentredAtScaleAndLoops() throws Exception {
		Action action = new Action();
		for (Color color : new Color[] { Color.RED, Color.BLUE }) {
			BufferedImage frame = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
			Graphics2D g2 = frame.createGraphics();
			g2.setColor(color);
			g2.fillRect(0, 0, 4, 4);
			action.getFrames().add(frame);
		}
		action.setWidth(4);
		action.setHeight(4);
		action.setScale(2);
		BufferedImage area = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = area.createGraphics();

		// 8x8 no centro da area de 20x10: de (6, 1) ate (13, 8).
		action.draw(g2, 100, 20, 10);
		// The first draw only records the time, so this second call, made within 100 ms, still
		// shows frame 0 (red).
		action.draw(g2, 100, 20, 10);
		assertEquals(Color.RED.getRGB(), area.getRGB(6, 1));
		assertEquals(Color.RED.getRGB(), area.getRGB(13, 8));
		// The pixels just outside the 8x8 square stay black.
		assertEquals(Color.BLACK.getRGB(), area.getRGB(5, 1));
		assertEquals(Color.BLACK.getRGB(), area.getRGB(14, 8));
		// Sleeping 120 ms, past the 100 ms delay, lets the next draw advance to blue; after the
		// second sleep (1 + 1) % 2 wraps back to red.
		Thread.sleep(120);
		action.draw(g2, 100, 20, 10);
		assertEquals(Color.BLUE.getRGB(), area.getRGB(10, 5));
		Thread.sleep(120);
		action.draw(g2, 100, 20, 10);
		assertEquals(Color.RED.getRGB(), area.getRGB(10, 5));
	}
}
