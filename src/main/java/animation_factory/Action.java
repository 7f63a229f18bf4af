package animation_factory;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Classe que guarda uma animacao: os frames recortados do spritesheet e o tamanho deles. */
public class Action {

	/**
	 * getFrames returns this list itself, so frames added by callers are the ones draw plays.
	 */
	private List<BufferedImage> frames = new CopyOnWriteArrayList<BufferedImage>();
	private int width;
	private int height;
	private float scale = 1;
	private int frameIndex;
	private long lastChange;

	/** Desenha o frame atual centralizado na area e passa para o proximo quando o frameDelay (ms) passar. */
	public void draw(Graphics2D g2, int frameDelay, int width, int height) {
		long now = System.currentTimeMillis();
		// The first call only starts the clock. Each later call advances at most one frame,
		// however long has passed.
		if (lastChange == 0) {
			lastChange = now;
		} else if (now - lastChange >= frameDelay) {
			// Depois do ultimo frame volta para o primeiro.
			frameIndex = (frameIndex + 1) % frames.size();
			lastChange = now;
		}
		// Size comes from the setters, not from the image: 4x4 at scale 2 is drawn 8x8.
		int w = (int) (this.width * scale);
		int h = (int) (this.height * scale);
		g2.drawImage(frames.get(frameIndex), (width - w) / 2, (height - h) / 2, w, h, null);
	}

	/** Retorna os frames da animacao. */
	public List<BufferedImage> getFrames() {
		return frames;
	}

	/** Seta a largura do frame em pixels. */
	public void setWidth(int width) {
		this.width = width;
	}

	/** Seta a altura do frame em pixels. */
	public void setHeight(int height) {
		this.height = height;
	}

	/** Seta a escala do desenho. */
	public void setScale(float scale) {
		this.scale = scale;
	}
}
