/*
 * Manages an on-disk home with res and files subfolders, and stores, copies and finds content
 * files in them. The constructor picks the home: the relative logging/brainmap folder if it
 * exists, otherwise a brainmap folder in the system temp directory. It then creates the folders
 * and sets the default file image path. store writes received bytes under the files folder, to a
 * free numbered name when the target exists, then renames it over the target. search walks the
 * files folder, then the resource folder.
 */
package cf.app.brainmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileAdapter {
	private static final int BUF_SIZ = 1024;
	
	public enum FILE_TYPE {
		CONTENT, LOG, RESOURCE
	}

	
	private static String fileImageAbsPath;
	private static String DEFAULT_FILE_IMAGE = "file.png";
	/**
	 * These hold bare folder names until mkdirs prefixes them with the home path.
	 */
	private String HOME = "";
	private String RES = "res";
	private String FILES = "files";

	public FileAdapter() throws Exception {
		String logHome = "logging" + File.separator + "brainmap";
		if (logHome.equals("") || !new File(logHome).isDirectory())
			logHome = System.getProperty("java.io.tmpdir") + File.separator + "brainmap";

		mkdirs(logHome);

		// Must follow mkdirs, which rewrites RES to the full resource path, so the image path
		// becomes home/res/file.png.
		fileImageAbsPath = RES + File.separator + DEFAULT_FILE_IMAGE;
	}

	/**
	 * Runs once from the constructor; each call prefixes RES and FILES with the home again.
	 */
	private void mkdirs(String home) throws Exception {
		HOME = home;
		
		RES = HOME + File.separator + RES;
		FILES = HOME + File.separator + FILES;

		File h = new File(HOME);
		// A plain file at the home path stops setup, because directories cannot be created over
		// it.
		if (h.isFile())
			throw new Exception(
					"Failed to create Home directory, " + home + ". File " + home + " already exists.");

		File res = new File(RES);
		File files = new File(FILES);
		
		h.mkdirs();
		res.mkdirs();
		files.mkdirs();
	}

	/**
	 * Keeps only the file name of abspath and places it in the files or resource folder; for LOG
	 * the result stays null.
	 */
	public String getRelativePath(FILE_TYPE type, String abspath) {
		// relpath ex. /contents/filename /resources/filename /log/logfile
		String s = null;
		File f = new File(abspath);
		String name = f.getName();

		switch (type) {
		case CONTENT:
			s = getFilesDir() + File.separator + name;
			break;
		case RESOURCE:
			s = getResourceDir() + File.separator + name;
			break;
		}
		return s;
	}

	public String getHome() {
		return HOME;
	}

	public String getResourceDir() {
		return RES;
	}

	public String getFilesDir() {
		return FILES;
	}

	public static String getDefaultFileImagePath() {
		return fileImageAbsPath;
	}

	public boolean isUnderFilesDir(String absPath) {
		return absPath.startsWith(getFilesDir());
	}

	public boolean store(FileURI uri, String relpath, byte[] data) {

		// relPath ex. /contents/filename
		boolean stored = true;
		String abspath = getFilesDir() + File.separator + relpath;

		// The canonical check rejects relpaths that resolve outside the files folder, e.g. "../x",
		// or onto the folder itself.
		if (!isInsideFilesDir(abspath)) {
			System.err.println("FATAL : Failed to store file.. " + abspath);
			return false;
		}

		// An existing file with the same name, size and modified time counts as stored, and store
		// returns true without writing.
		if (!isContentStored(uri, relpath)) {
			// Writing to a free name when the target exists keeps the old copy intact until the
			// write succeeds.
			String tmppath = getNewFileName(abspath);

			// write content data to the designated file
			File f = new File(tmppath);

			try {
				f.createNewFile();
				try (FileOutputStream fos = new FileOutputStream(f)) {
					fos.write(data, 0, data.length);

					fos.flush();
				}
			} catch (Exception e) {
				System.err.println("FATAL : Failed to store file.. " + tmppath);
				e.printStackTrace();
				f.delete();
				return false;
			}

			if (f.isFile()) {
				// if the same name file currently exists, overwrite it with the
				// new one.
				if (!abspath.equals(tmppath)) {
					// A temp file still present after the rename means the rename failed, so store
					// reports false.
					changeFileName(tmppath, abspath);
					if (new File(tmppath).exists())
						stored = false;
				}
			} else
				stored = false;
		}

		return stored;
	}

	public void copyFile(String srcAbsPath, String dstAbsPath) {
		File src = new File(srcAbsPath);

		try (InputStream srcIn = new FileInputStream(src)) {
			copyFile(srcIn, dstAbsPath);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The stream is not closed here, so the caller owns it; the path overload closes its own with
	 * try-with-resources. Errors are printed, not thrown.
	 */
	public void copyFile(InputStream srcIn, String dstAbsPath) {
		File dst = new File(dstAbsPath);
				
		try {
			byte[] buf = new byte[BUF_SIZ];
			dst.createNewFile();
			try (FileOutputStream dstOut = new FileOutputStream(dst)) {
				int read;
				while (-1 != (read = srcIn.read(buf, 0, BUF_SIZ))) {
					dstOut.write(buf, 0, read);
				}
				dstOut.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String getNewFileName(String abspath) {
		String tmppath = abspath;
		if (new File(abspath).isFile()) {
			// Appends 0, 1, 2 and so on to the full path, e.g. when a.txt and a.txt0 exist it
			// gives a.txt1.
			for (int i = 0; (abspath.equals(tmppath) || new File(tmppath).isFile())
					&& i < Integer.MAX_VALUE; i++) {
				tmppath = abspath + i;
			}
		}

		if (new File(tmppath).isFile())
			tmppath = "";
		return tmppath;
	}

	public String search(String filename) {
		String ret = search(filename, new File(getFilesDir()));
		if (ret == null) {
			ret = search(filename, new File(getResourceDir()));
			if (ret != null) {
				ret = ret;
			} else {
				ret = null;
			}
		}

		return ret;
	}

	private String search(String key, File dir) {
		String absolutePath;
		File[] files = dir.listFiles();

		// Depth-first in listing order; the first matching regular file found ends the search.
		for (int index = 0; index < files.length; index++) {
			if (files[index].isFile() && files[index].getName().equals(key)) {
				absolutePath = files[index].getAbsolutePath();
				return absolutePath;
			} else if (files[index].isDirectory()) {
				absolutePath = search(key, files[index]);
				if (!(absolutePath == null))
					return absolutePath;
			}
		}

		absolutePath = null;
		return absolutePath;
	}
	
	private boolean isContentStored(FileURI uri) {
		String ret = search(uri.name, new File(getFilesDir()));
		return ret != null;
	}
	
	private boolean isContentStored(FileURI uri, String relpath) {
		String abspath = getFilesDir() + File.separator + relpath;
		File f = new File(abspath);
		return f.isFile() 
				&& f.getName().equals(uri.name)
				&& f.length() == uri.size
				&& f.lastModified() == uri.lastFileModifiedTime;
	}

	private boolean isInsideFilesDir(String abspath) {
		try {
			File base = new File(getFilesDir()).getCanonicalFile();
			File target = new File(abspath).getCanonicalFile();
			return !target.equals(base) && target.toPath().startsWith(base.toPath());
		} catch (IOException e) {
			return false;
		}
	}

	private void changeFileName(String srcAbsPath, String dstAbsPath) {
		File src = new File(srcAbsPath);
		File dst = new File(dstAbsPath);

		// Any existing target is deleted first so that the rename replaces it.
		if (dst.isFile())
			dst.delete();

		src.renameTo(dst);
	}
}
