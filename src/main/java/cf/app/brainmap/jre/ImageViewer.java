/*
 * Shows images in a 640 by 480 Swing window centred on screen; getInstance lazily creates one
 * window and reuses it. showImage loads the file into img, appends it to list, retitles the window
 * and repaints, so paint draws img at the top-left.
 */
package cf.app.brainmap.jre;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class ImageViewer extends JFrame{

    private static ImageViewer instance=null;
    private static int width = 640, height = 480;
    /**
     * For a 1920-pixel-wide screen, x = (1920 - 640) / 2 = 640.
     */
    private static int x = (Toolkit.getDefaultToolkit().getScreenSize().width-width)/2;
    private static int y = (Toolkit.getDefaultToolkit().getScreenSize().height-height)/2;
    
    private JPanel viewerPanel;
    private Image img=null;
    private ArrayList<Image> list;
    
    public ImageViewer(){
        super();
        
        setSize(width,height);
        setLocation(x,y);
        list = new ArrayList<Image>();
        viewerPanel = new JPanel(){
            @Override
            public void paint(Graphics g){
                // Blank until showImage sets img; passing this as observer repaints the panel
                // while the image finishes loading.
                if(img!=null)
                    g.drawImage(img,0,0,this);
            }
        };
        add(viewerPanel);
        setVisible(true);
    }
    
    
    public static ImageViewer getInstance(){
        if(instance==null){
            instance = new ImageViewer();
        }
        return instance;
    }
    
    public void showImage(String title, String path){
        img = Toolkit.getDefaultToolkit().createImage(path);
        list.add(img);
        
        setTitle(title);
        
        viewerPanel.repaint();
    }
    
    public void next(){
        
    }
    
    public void previous(){
        
    }

}
