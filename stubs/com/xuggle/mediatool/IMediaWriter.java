// Small replacement for xuggle's media writer (com.xuggle.mediatool), which is not served: the
// members this project calls. ToolFactory.makeWriter returns one that encodes with jcodec.
package com.xuggle.mediatool;

import java.awt.image.BufferedImage;
import java.util.concurrent.TimeUnit;

public interface IMediaWriter {
	int addVideoStream(int inputIndex, int streamId, int width, int height);

	void encodeVideo(int streamIndex, BufferedImage image, long timeStamp, TimeUnit timeUnit);

	void close();
}
