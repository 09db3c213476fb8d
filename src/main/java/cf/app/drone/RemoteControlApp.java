/*
 * Drives drone 0 from the keyboard. run only starts a background thread and then returns. That
 * thread puts a Lanterna Unix terminal into private mode and polls it for keys. Ordinary
 * characters go to handleKey, which maps each one to a single drone command. Escape lands the
 * drone, restores the terminal and ends the process. keyTyped sends AWT key events through the
 * same handleKey, so both input paths share one key map.
 */
package cf.app.drone;

import cf.api.CyberNode;
import cf.real.ardrone.devices.sensor.ENUPosition;
import cf.real.drone.Drone;

import com.googlecode.lanterna.input.Key;
import com.googlecode.lanterna.terminal.Terminal;
import com.googlecode.lanterna.terminal.text.UnixTerminal;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.nio.charset.Charset;

/**
 * Remote controller app
 */
public class RemoteControlApp extends DroneDemoApp implements KeyListener
{
    /**
     * @param args
     */
    public static void main(String[] args) throws Exception
    {
        main(args, RemoteControlApp.class, APP_MODE.DUMMY);
    }

    /**
     * The Constructor
     * @param drones
     */
    public RemoteControlApp(CyberNode node, 
                            Drone[] drones, String[] ipAddresses,
             ENUPosition initENU)
    {
        super(node, drones, ipAddresses, initENU);
    }

    /*
     * @see cf.app.drone.DroneDemoApp#run()
     */
    @Override
    protected void run() throws Exception
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                Terminal terminal =
                    new UnixTerminal(System.in, System.out,
                                     Charset.forName("UTF-8"));
                terminal.enterPrivateMode();
                while (true) {
                    // A null result means no key was waiting. The loop then sleeps 100 ms instead
                    // of spinning on the CPU.
                    Key k = terminal.readInput();
                    if (k == null) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {}
                    } else {
                        // Key kinds other than NormalKey and Escape, such as arrow keys, match no
                        // case and are ignored.
                        switch (k.getKind()) {
                        case NormalKey:  handleKey(k.getCharacter()); break;
                        case Escape: {
                            // The landing command is sent and given a second before the process
                            // exits.
                            drones[0].Landing();
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {}
                            // Leaving private mode before System.exit hands the terminal back to
                            // the shell in its normal state.
                            terminal.exitPrivateMode();
                            System.exit(0);
                        } break;
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Handle character
     * @param c
     */
    public void handleKey(char c)
    {
        Drone d = drones[0];
        switch (c) {
            // '0' is full speed. The digits '1' to '9' become tenths: '3' builds the string "0.3",
            // which parses to 0.3. The reachable speeds are therefore 0.1 to 1.0 in steps of 0.1.
            case '0': d.SetSpeed(1.0);  break;
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
                d.SetSpeed(Double.parseDouble("0." + c)); break;
            // The letter keys are case-sensitive, so 'W' or 'A' match no case and do nothing. Any
            // other unlisted character is also ignored.
            case 'a': d.GoLeft();       break;
            case 'd': d.GoRight();      break;
            case 'f': d.GoDown();       break;
            case 'l': d.Landing();      break;
            case 'q': d.RotateLeft();   break;
            case 'r': d.GoUp();         break;
            case 's': d.GoBackward();   break;
            case 't': d.Takeoff();      break;
            case 'w': d.GoForward();    break;
            case 'e': d.RotateRight();  break;
            case ' ': d.Hovering();     break;
            // 'p' only prints the position and sends no command to the drone.
            case 'p': System.out.println(d.getPosition());  break;
        }
    }

    /*
     * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
     */
    @Override
    public void keyTyped(KeyEvent e)
    {
        handleKey(e.getKeyChar());
    }

    /*
     * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
     */
    @Override
    public void keyPressed(KeyEvent e) { }

    /*
     * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
     */
    @Override
    public void keyReleased(KeyEvent e) { }
}
