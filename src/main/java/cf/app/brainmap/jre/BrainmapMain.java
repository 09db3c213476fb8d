/*
 * Copies the bundled image resource to FileAdapter's default image path, then runs a
 * BrainmapRealEngine built from a JREGuiAdapter and that FileAdapter.
 */
package cf.app.brainmap.jre;

import cf.app.brainmap.BrainmapRealEngine;
import cf.app.brainmap.FileAdapter;

import java.io.InputStream;

/**
 * For the Main function of Brainmap
 * 
 */
public class BrainmapMain {

    public static final String IMAGE_FILE_PATH="/cf/app/brainmap/file.png";
    public static void main(String[] args) {
        JREGuiAdapter gui = new JREGuiAdapter();
        InputStream in = gui.getClass().getResourceAsStream(IMAGE_FILE_PATH);
        FileAdapter fa;
        try {
            fa = new FileAdapter();
            fa.copyFile(in, FileAdapter.getDefaultFileImagePath());
            new BrainmapRealEngine(gui,fa).run();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}
