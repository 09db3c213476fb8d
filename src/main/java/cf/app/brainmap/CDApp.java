/*
 * Sends knowledge either whole or split into blocks, and rebuilds split knowledge on the receiving
 * side. disseminate measures the serialized size and posts the knowledge whole when it fits the
 * block size, otherwise posting the blocks in shuffled order. Incoming BlockKnowledge passes
 * through appKB into blocktable, grouped by id; when a group holds totalNum blocks, restore
 * checks, sorts and joins their bytes, merges their metadata and deserializes the result, which is
 * posted as a RestoreEvent. A group's entry is removed after each attempt, whether or not it
 * worked.
 */
package cf.app.brainmap;

import cf.api.ApplicationEvent;
import cf.api.ApplicationKnowledge;
import cf.api.CyberApp;
import cf.api.CyberNode;
import cf.app.brainmap.events.RestoreEvent;
import cf.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;

/**
 *  Disseminator Application
 *  
 *  It subscribes BlockKnowledge. 
 *  Upon receiving blocks, it performs block assembly. When all blocks of a knowledge are present, it restores the knowledge.
 *  
 *  When it needs to disseminate a knowledge larger than the block size, this app divides the knowledge in
 *  BlockKnowledge objects. Then, it disseminates all of them in shuffled order.
 */
public class CDApp extends CyberApp {
    /**
     * Only the initial capacity; the table grows as more ids arrive.
     */
    private static final int DEFAULT_TABLE_CAPACITY = 15;
    
    private AppKnowledgeBase appKB;
    
    /* BlockKnowledge Table 
     * key: id of the divided knowledge
     * value: array list of BlockKnowledge
     */
    private Hashtable<String, ArrayList<BlockKnowledge>> blocktable;      
   
	public CDApp(CyberNode node) {
		super(node);
	    blocktable = new Hashtable<String, ArrayList<BlockKnowledge>>(DEFAULT_TABLE_CAPACITY);
		initAppKB();
	}
	
	private void initAppKB() {
	    appKB = new AppKnowledgeBase() {
            @Override
            public void handleKnowledge(ApplicationKnowledge k) {                
                if (k instanceof BlockKnowledge)
                    handleBlockKnowledge((BlockKnowledge)k);
            }
        };
	}
	
	@Override
	public String name() {
		return super.name() + "::CDApp";
	}

	@Override
	public void handleEvent(ApplicationEvent e) {
		if (e instanceof CDRequestEvent)
		    disseminate(((CDRequestEvent)e).k, ((CDRequestEvent)e).id, ((CDRequestEvent)e).blockSize);		
	}

	// Event Handler
	@Override
	public void handleKnowledge(ApplicationKnowledge k) {
        if (k instanceof BlockKnowledge)
            appKB.updateKnowledge(k);       
    }
	
	
	/**
	 * Block ids combine the class name with the given id, so knowledge of different types with the
	 * same id never share a group.
	 */
	public void disseminate(ApplicationKnowledge k, String id, int blocksize) {
	    // Generate String for id
	    String s = k.getClass().getName() + id;
	    
	    // Calculate the size of Knowledge
	    int size = knowledgeSize(k);
	    
	    // If the knowledge object generation failed
	    if (-1 == size) {
	        // Knowledge that cannot be serialized is only logged and never sent.
	        Log.stderr.println("CDApp::disseminate:Failed to calculate Knowledge size..");
	    }
	    // If no need to divide the block
	    else if (size <= blocksize) {
	        // Knowledge up to blocksize bytes, counted as a whole serialized stream, is posted
	        // unchanged.
	        postKnowledge(k);	        
	    } 
	    // Knowledge should be divided
	    else {
	        // Generate block list
	        ArrayList<BlockKnowledge> bks = BlockKnowledge.blockKnowledgeFactory(k, s, blocksize);
	        
	        // Shuffle the ordering
	        Collections.shuffle(bks);
	        
	        // Disseminate all block knowledge
	        for (int index=0; index<bks.size(); index++) {
	            // The shuffle means receivers cannot rely on arrival order; restore sorts the
	            // blocks again.
	            postKnowledge(bks.get(index));
	        }	        
	    }
	}

	/**
	 * blocks is null until a group is complete; the group is removed before checking the result,
	 * so a failed rebuild discards all its blocks.
	 */
	private void handleBlockKnowledge(BlockKnowledge cdk) {	   
        ArrayList<BlockKnowledge> blocks = addBlockKnowledgeToTable(cdk);
        if (null != blocks) {
            ApplicationKnowledge k = restore(blocks, cdk.totalNum);
            removeFromTables(cdk.id);
            if (k == null) {                
                Log.stderr.println("CDisseminationApp::handleBlockKnowledge:Failed to restore the knowledge");
            } else {
                postEvent(new RestoreEvent(k));
            }
        }
    }
	
	/**
	 * Returns the full block list once its size reaches totalNum, else null.
	 */
	private ArrayList<BlockKnowledge> addBlockKnowledgeToTable(BlockKnowledge bk) {
        ArrayList<BlockKnowledge> blocks = blocktable.get(bk.id);        
        ArrayList<BlockKnowledge> list = null;
        
        if (null == blocks) {
            if (1 < bk.totalNum) {
                blocks = new ArrayList<BlockKnowledge>(bk.totalNum);
                blocks.add(bk);
                blocktable.put(bk.id, blocks);
                // The first block of a multi-block group only opens its entry, so null is
                // returned.
                return list;
            } else if (1 == bk.totalNum) {
                // A single-block group is never stored; it is returned at once.
                blocks = new ArrayList<BlockKnowledge>(1);
            } else {
                Log.stderr.println("CDApp::handleKnowledge:Invalid Total Number of Blocks");
            }
        }
        
        if (blocks != null) {        
            blocks.add(bk);
            if (bk.totalNum == blocks.size()) {
                list = blocks;
            }
        }
        
        return list;
    }
	
	private void removeFromTables(String id) {
        blocktable.remove(id);
    }
	
    /**
     * Counts the bytes of a full object stream, header included; an IOException, such as one for a
     * field that cannot be serialized, gives -1.
     */
    private int knowledgeSize(ApplicationKnowledge k) {
        ByteArrayOutputStream bos;
        ObjectOutputStream os;
        byte[] data;
        int size;
        
        try {
            bos = new ByteArrayOutputStream();
            os = new ObjectOutputStream(bos);
            os.writeObject(k);
            os.flush();
            data = bos.toByteArray();
            size = data.length;
            os.close();
            bos.close();
            
        } catch (IOException e) {
            e.printStackTrace();
            size = -1;
        }
        
        return size;
    }
    
    /* Assembly Blocks and Restore Knowledge
     * 1) Get attributes of first object.
     * 2) Check whether all are in the same knowledge
     * 3) Sort them
     * 4) Combine them and restore the knowledge
     */
    private ApplicationKnowledge restore(ArrayList<BlockKnowledge> bks, int totalNum) {
        ApplicationKnowledge knowledge = null;
                
        // syntax check
        if (bks.size() < 1 || bks.size() != totalNum)
            return knowledge; 
        
        // integrity check
        if (bks.get(0).totalNum != totalNum)
            return knowledge;
        
        // Every block must belong to the same knowledge as the first; one mismatch yields null.
        for (int index=1; index<totalNum; index++) {
            if (!bks.get(0).related(bks.get(index)))
                return knowledge;
        }                       
        
        // sort them
        if (totalNum > 1)
            Collections.sort(bks);
        
        // combine them
        byte[] data;
        // Block contents are joined in sorted order into one byte array for deserialization.
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            
            for (int index=0; index<totalNum; index++)            
                bos.write(bks.get(index).block);
            
            bos.flush();
            data = bos.toByteArray();           
            bos.close();
        } catch (Exception e) {
            Log.stderr.println("CDApp::restore:Failed to restore the data.");
            e.printStackTrace();
            return knowledge;
        }
        
        // combine attributes for generation of knowledge
        ApplicationKnowledgeAttributes attr = bks.get(0).getApplicationKnowledgeAttributes();
        // Metadata of each later block is merged into the first block's; a false result or an
        // exception aborts with null.
        for (int index=1; index<totalNum; index++) {
            try {
                if (!attr.and(bks.get(index)))
                    throw new Exception("Failed to restore ApplicationKnowledge metadata");
            } catch (Exception e) {
                e.printStackTrace();
                Log.stderr.println("CDApp::restore:Failed to restore the meta data.");
                return knowledge;               
            }
        }
                
        // restore knowledge
        return restore(data, attr);        
    }
        
    /**
     * Reads one object from the stream SketchApp.mapInputStream builds and applies the merged
     * metadata; a read error, a wrong type or a metadata mismatch yields null.
     */
    private ApplicationKnowledge restore(byte[] data, ApplicationKnowledgeAttributes attr) {
        ApplicationKnowledge knowledge = null;
        
        try {
            ObjectInputStream ois = SketchApp.mapInputStream(new ByteArrayInputStream(data));
            knowledge = (ApplicationKnowledge)ois.readObject();
            
            if (!attr.setMetadataToKnowledge(knowledge)) {
                Log.stderr.println("CDApp::restore:Attributes are not matched with data");
                knowledge = null;               
            }
            
            ois.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.stderr.println("CDApp::restore:Failed to generate application knowledge from bytes");
            knowledge = null;
        }

        return knowledge;
    }
}
