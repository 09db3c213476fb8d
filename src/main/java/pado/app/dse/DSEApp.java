/*
 * Adds a buffer-optimization module that reads "inputs/divx_proc8" to the PADO application, and
 * schedules the first kernel event INIT_DELAY after start.
 */
package pado.app.dse;

import cf.api.CyberNode;

import org.opt4j.bufferOpt.BufferOptModule;
import org.opt4j.core.Individual;

import pado.api.PADOApp;
import pado.api.PADOParam;

/**
 * Multi-Threaded Opt4J optimizer
 * 
 */

class DSEApp extends PADOApp {

	BufferOptModule dse;
	
	public DSEApp(CyberNode node, int nodeIndex) {
		super(node, nodeIndex);
	}

	public void userModuleInit(){
		dse = new BufferOptModule();
		dse.setInputfile("inputs/divx_proc8");
		modules.add(dse);			
		
	}

	
	public void initialize() {
		
			super.initialize();
			// The event is posted at absolute time time() + INIT_DELAY, so with the default of 3
			// it fires 3 time units after initialization.
			PADOApp.kernelEvent e = new PADOApp.kernelEvent(this, 0f);
			e.setAbsTime(PADOParam.INIT_DELAY + time());
			postEvent(e);
	}


	public void refresh(Individual ind)
	{
	}
}
