// Small replacement for xuggle's ToolFactory (com.xuggle.mediatool), which is not served. The
// writer it makes hands the frames on to jcodec's H.264 encoder (org.jcodec:jcodec-javase) and
// writes an MP4 file. Frames come with time stamps; the file has a fixed frame rate, so a frame whose
// time stamp falls in the same frame slot as the frame before is dropped.
package com.xuggle.mediatool;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.jcodec.api.awt.AWTSequenceEncoder;

public class ToolFactory {

	static final int FRAMES_PER_SECOND = 10;

	public static IMediaWriter makeWriter(final String path) {
		return new IMediaWriter() {
			AWTSequenceEncoder encoder;
			int width, height;
			long written;   // the frame slot after the last one written

			public int addVideoStream(int inputIndex, int streamId, int w, int h) {
				if (encoder != null)
					throw new IllegalStateException("only one video stream");
				try {
					encoder = AWTSequenceEncoder.createSequenceEncoder(new File(path), FRAMES_PER_SECOND);
				} catch (IOException e) {
					throw new RuntimeException("cannot write " + path, e);
				}
				width = w;
				height = h;
				return 0;
			}

			public void encodeVideo(int streamIndex, BufferedImage image, long timeStamp, TimeUnit unit) {
				if (streamIndex != 0 || encoder == null)
					throw new IllegalArgumentException("no video stream " + streamIndex);
				if (image.getWidth() != width || image.getHeight() != height)
					throw new IllegalArgumentException("frame is " + image.getWidth() + "x" + image.getHeight()
							+ ", stream is " + width + "x" + height);
				long due = unit.toMillis(timeStamp) * FRAMES_PER_SECOND / 1000 + 1;
				try {
					if (written < due) {
						encoder.encodeImage(image);
						written = due;
					}
				} catch (IOException e) {
					throw new RuntimeException("cannot write " + path, e);
				}
			}

			public void close() {
				try {
					if (encoder != null)
						encoder.finish();
				} catch (IOException e) {
					throw new RuntimeException("cannot write " + path, e);
				}
			}
		};
	}
}
