/*
 * Creates one named node per PADOParam.NUM_THREADS, each with a DroneApp given its loop index and
 * id 7777. It then adds the facilitator address as a neighbor; both values are loaded by readParam
 * before this constructor runs.
 */
package pado.app.mason.surveillance.paropt;

import cf.real.RealNode;
import cf.real.RealWorld;

class DroneWorld extends RealWorld
{
    public DroneWorld()
    {
        for (int i=0; i<pado.api.PADOParam.NUM_THREADS; i++)
        {
            RealNode node = new RealNode(this, "node" + i);
            DroneApp papp = new DroneApp(node, i, 7777);

            setNetworkNode(node);
        }

        // this is to discover the location of facilitators (hosts)
        addNeighbor(pado.api.PADOParam.NEIGHBOR_FACILITATOR);
    }
}
