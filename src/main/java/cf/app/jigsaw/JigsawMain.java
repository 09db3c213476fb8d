/*
 * Exits with a message unless the dissemination policy is PROB_REF. Otherwise it runs a RealEngine
 * whose world is a new JigsawWorld.
 */
package cf.app.jigsaw;

import cf.common.Param;
import cf.real.RealEngine;
import cf.real.RealWorld;

import java.io.IOException;

public class JigsawMain {

	public static void main(String args[]) throws IOException {
		// DisseminationPolicyEnum must be set to PROB_REF	
		if (Param.DisseminationPolicyEnum.PROB_REF != Param.DisseminationPolicy){
			System.out.println("DisseminationPolicy must be set to DisseminationPolicyEnum.PROB_REF in Param.java");
			System.exit(0);
		}
		(new RealEngine() {
			public RealWorld createRealWorld() {
				return new JigsawWorld();
			}
		}).run();
	}
	
}
