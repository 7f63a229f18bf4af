/*
 * Checks ActionSelector on a small synthetic sheet. It should paint the sheet at a given scale,
 * shade the cells picked while creating actions, and, when Enter is pressed, cut the picked cells
 * into the action's frames. Both tests call setFullImg and draw before any click. The click points
 * only land on the cells named in the comments once they are divided by the scale passed to draw.
 */
package animation_factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class ActionSelectorTest {

	/** Folha de 3x2 celulas de 10px, cada celula de uma cor e cada pixel diferente dentro dela. */
	public static BufferedImage sheet() {
		BufferedImage sheet = new BufferedImage(30, 20, BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < 30; x++) {
			for (int y = 0; y < 20; y++) {
				// Red grows by 40 per cell column and green by 40 per cell row, so the six cells
				// have distinct colours; blue stays between 200 and 254, inside the valid range.
				sheet.setRGB(x, y, new Color(40 * (x / 10) + 10, 40 * (y / 10) + 10, 200 + x % 10 + 5 * (y % 10)).getRGB());
			}
		}
		return sheet;
	}

	@Test
	public void drawPaintsTheSheetAtScaleAndShadesPickedCells() {
		BufferedImage sheet = sheet();
		ActionSelector as = new ActionSelector();
		as.setFullImg(sheet);
		BufferedImage screen = new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB);
		as.draw(screen.createGraphics(), 6);
		// At scale 6, sheet pixel (17, 13) covers screen x 102..107 and y 78..83, so +3 samples
		// inside that block.
		assertEquals(sheet.getRGB(17, 13), screen.getRGB(17 * 6 + 3, 13 * 6 + 3));
		// The sheet at scale 6 spans 180x120, so x 190 lies past it and keeps the image's default
		// black.
		assertEquals(Color.BLACK.getRGB(), screen.getRGB(190, 5));

		as.setCreatingActions(true);
		as.setWidth(10);
		as.setHeight(10);
		// 65 / 6 ≈ 10.8 falls in cell column 1, row 0, so cell (1, 0) covers screen 60..119 by
		// 0..59.
		as.mouse(65, 5, MouseEvent.BUTTON1);
		as.draw(screen.createGraphics(), 6);
		Color picked = new Color(screen.getRGB(61, 1));
		Color other = new Color(screen.getRGB(1, 1));
		// The picked cell is expected to turn redder than its raw 50/10 red/green, and an unpicked
		// cell to be lightened to equal red and green above 150.
		assertTrue(picked.getRed() - picked.getGreen() > 50);
		assertTrue(other.getRed() == other.getGreen() && other.getGreen() > 150);
	}

	@Test
	public void clicksPickCellsAndEnterCutsThemIntoTheAction() {
		BufferedImage sheet = sheet();
		ActionSelector as = new ActionSelector();
		as.setFullImg(sheet);
		// At scale 1.25, x 31 maps to 24.8, cell 2; 18 maps to 14.4, cell 1; 40 maps to 32, past
		// the 30 px sheet.
		as.draw(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB).createGraphics(), 1.25f);
		Action action = new Action();
		as.getActions().add(action);
		as.setWidth(10);
		as.setHeight(10);
		// Fora da criacao o clique nao escolhe nada.
		as.mouse(31, 6, MouseEvent.BUTTON1);
		as.setCreatingActions(true);
		// Celulas (0, 0), (0, 0) de novo, (2, 0), (1, 1) e (3, 0) fora da folha; o botao direito tira a (2, 0).
		as.mouse(6, 6, MouseEvent.BUTTON1);
		as.mouse(7, 7, MouseEvent.BUTTON1);
		as.mouse(31, 6, MouseEvent.BUTTON1);
		as.mouse(18, 18, MouseEvent.BUTTON1);
		as.mouse(40, 6, MouseEvent.BUTTON1);
		as.mouse(31, 6, MouseEvent.BUTTON3);
		as.keyReleased(KeyEvent.VK_ENTER);

		// Only two frames are expected: the repeated (0, 0) counts once, (2, 0) was removed and
		// the off-sheet click is ignored.
		assertFalse(as.isCreatingActions());
		assertEquals(2, action.getFrames().size());
		int[][] cells = { { 0, 0 }, { 1, 1 } };
		for (int i = 0; i < cells.length; i++) {
			BufferedImage frame = action.getFrames().get(i);
			assertEquals(10, frame.getWidth());
			assertEquals(10, frame.getHeight());
			for (int x = 0; x < 10; x++) {
				for (int y = 0; y < 10; y++) {
					// Each frame is expected to be a pixel-for-pixel copy of its 10x10 cell, in
					// pick order.
					assertEquals(sheet.getRGB(cells[i][0] * 10 + x, cells[i][1] * 10 + y), frame.getRGB(x, y));
				}
			}
		}
	}
}
