/*
 * Runs the whole export path. A two-frame action is cut from the synthetic sheet through
 * ActionSelector, and each frame is turned into an indexed image by convertRGBAToGIF.
 * saveAnimatedGIF then writes the frames to a temporary file. The file is read back with ImageIO
 * to check the frame count, size, colours, delay, loop block and transparency.
 */
package utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import animation_factory.Action;
import animation_factory.ActionSelector;
import animation_factory.ActionSelectorTest;

public class ImageUtilTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void exportWritesTheActionFramesAsALoopingGif() throws Exception {
		BufferedImage sheet = ActionSelectorTest.sheet();
		// Writing 0 makes a fully transparent pixel at sheet (12, 3), which becomes pixel (2, 3)
		// of the second frame.
		sheet.setRGB(12, 3, 0);
		ActionSelector as = new ActionSelector();
		as.setFullImg(sheet);
		// At scale 1 the clicks (5, 5) and (15, 5) pick cells (0, 0) and (1, 0).
		as.draw(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB).createGraphics(), 1);
		as.getActions().add(new Action());
		as.setCreatingActions(true);
		as.setWidth(10);
		as.setHeight(10);
		as.mouse(5, 5, MouseEvent.BUTTON1);
		as.mouse(15, 5, MouseEvent.BUTTON1);
		as.keyReleased(KeyEvent.VK_ENTER);

		List<GifFrame> frames = new ArrayList<GifFrame>();
		for (BufferedImage image : as.getSelectedAction().getFrames()) {
			// convertRGBAToGIF masks 0x00FF00FF to 0xFF00FF and puts it at palette index 0, the
			// index the colour model marks transparent.
			frames.add(new GifFrame(ImageUtil.convertRGBAToGIF(image, 0x00FF00FF), 100, "none"));
		}
		File file = new File(folder.getRoot(), "Action_1.gif");
		// A loop count of 0 means repeat forever; saveAnimatedGIF closes the stream itself.
		ImageUtil.saveAnimatedGIF(new BufferedOutputStream(new FileOutputStream(file)), frames, 0);

		ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
		reader.setInput(ImageIO.createImageInputStream(file));
		assertEquals(2, reader.getNumImages(true));
		for (int i = 0; i < 2; i++) {
			BufferedImage image = reader.read(i);
			assertEquals(10, image.getWidth());
			assertEquals(10, image.getHeight());
			// A 10x10 frame holds at most 100 colours plus the transparent entry, under the
			// 256-colour palette limit, so each pixel keeps its exact colour.
			assertEquals(sheet.getRGB(10 * i + 7, 7), image.getRGB(7, 7));
			IIOMetadataNode tree = (IIOMetadataNode) reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
			// 100 ms is written as 100 / 10 = 10 hundredths of a second.
			assertEquals("10", ((IIOMetadataNode) tree.getElementsByTagName("GraphicControlExtension").item(0)).getAttribute("delayTime"));
			if (i == 0) {
				IIOMetadataNode loop = (IIOMetadataNode) tree.getElementsByTagName("ApplicationExtension").item(0);
				// The NETSCAPE block holds sub-block id 1, then the loop count 0 as low and high
				// bytes.
				assertArrayEquals(new byte[] { 1, 0, 0 }, (byte[]) loop.getUserObject());
			}
		}
		// The pixel made transparent in the sheet reads back with alpha 0.
		assertEquals(0, reader.read(1).getRGB(2, 3) >>> 24);
	}
}
