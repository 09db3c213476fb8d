/*
 * Starts a peer CyberPingMain through RealRuns with real-mode, real-network, computer-time and
 * speed-up 2 settings. It sets the same values on Param for the CyberPingMain that runs in this
 * JVM with argument 0.5, then checks that its output shows ping responses with round-trip times
 * and ends at maximum time.
 */
package cf.app.cyberping;

import static org.junit.Assert.assertTrue;

import cf.common.Param;
import cf.real.RealRuns;

import org.junit.Test;

public class CyberPingMainTest {
	@Test public void aPeerEngineAnswersThePings() throws Exception {
		RealRuns r = new RealRuns();
		try {
			String[] s = { "-DRealMode=true", "-DUseRealNetwork=true", "-DUseComputerTime=true", "-DSpeedUp=2" };
			r.peer("cf.app.cyberping.CyberPingMain", s);
			Param.RealMode = Param.UseRealNetwork = Param.UseComputerTime = true;
			Param.SpeedUp = 2;
			CyberPingMain.main(new String[] { "0.5" });
			String out = r.stdout();
			assertTrue(out, out.contains("received ping response from PingSender sequence number: "));
			assertTrue(out, out.contains("round-trip time: "));
			assertTrue(out, out.contains("maximum time reached"));
		} finally {
			r.restore();
		}
	}
}
