/*
 * File content carried in memory: the constructor reads the whole file into data and checks its
 * length against the URI's size. store hands the bytes to a FileAdapter under the file's bare
 * name. fileContentFactory refuses files larger than MAX_FILE_SIZE.
 */
package cf.app.brainmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

class FileContent extends Content {
	private static final int BUFSIZE = 1024;
	public static final long MAX_FILE_SIZE = 1048576; // = 1M
	private static final long serialVersionUID = 1L; 
	public String relpath;
	public byte[] data;
	public FileContent(FileURI uri, String  abspath) {
		super(uri);
		this.uri = uri;
		try {
			File f = new File(abspath);
			// Only the name is kept, so the receiving side stores the file directly in its files
			// folder.
			this.relpath = f.getName();
			// Read failures are printed, not thrown; the object still exists, with data left null.
			if(!initialize(f)) {
				System.err.println("FileContent::Failed to generate File Content!!! " + abspath);
			}
		}
		catch (FileNotFoundException e) {
			System.err.println("FileContent::There is no file, " + this.relpath);
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}
	public static FileContent fileContentFactory(FileURI uri, String abspath) {	
		// Judged by the URI's size, not the file on disk; e.g. a size of 2,000,000 bytes gives
		// null.
		if (uri.size > MAX_FILE_SIZE)
			return null;
		else 
			return new FileContent(uri, abspath);
	}
	private boolean initialize(File file) throws IOException, FileNotFoundException {
		boolean initialized = false;

		if (file.isFile()) {
			FileInputStream fis = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			try {
	
			byte[] buf = new byte[BUFSIZE];
			int read;
			while (-1 != (read = fis.read(buf))) {
				bos.write(buf, 0, read);
			}
			bos.flush();
			} finally {
				fis.close();
			}

			data = bos.toByteArray();
			// A mismatch, e.g. the file changed after its URI was made, clears data and throws.
			if (data.length != ((FileURI)uri).size) {
				int length = data.length;
				data = null;
				throw new IOException("File size is not matched! bytearray.length=" + length + "  file.length()=" + ((FileURI)uri).size);
			}

			initialized = !false;
		}
		return initialized;
	}
	public void play(GuiAdapter gui) { }
	public void store(FileAdapter fa) {
		fa.store((FileURI)this.uri, this.relpath, this.data);
	}
}
