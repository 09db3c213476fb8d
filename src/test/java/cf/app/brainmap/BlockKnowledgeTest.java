/*
 * Splits a serialized item of 150000 random bytes into blocks, then checks how they travel and
 * reassemble. Each block is wrapped alone in a KnowledgeBase and must serialize within
 * RealKnowledgeManager.PAYLOAD_SIZ. An AppKnowledgeBase subclass records what reaches
 * handleKnowledge while the blocks arrive in shuffled order, followed by one copied duplicate.
 * Sorting then restores the byte order, so the concatenated block bytes deserialize into the same
 * data.
 */
package cf.app.brainmap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cf.api.ApplicationKnowledge;
import cf.common.KnowledgeBase;
import cf.real.RealKnowledgeManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.junit.Test;

public class BlockKnowledgeTest {
	static class Big extends ApplicationKnowledge {
		private static final long serialVersionUID = 1L;
		byte[] data;

		Big(double creationTime, int size) {
			super("hostNode::SketchApp", creationTime, Double.POSITIVE_INFINITY);
			data = new byte[size];
			// Seeding with the size makes the bytes the same on every run, so block contents and
			// the shuffle below repeat exactly.
			new Random(size).nextBytes(data);
		}
	}

	private static int serializedSize(Object o) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream os = new ObjectOutputStream(bos);
		os.writeObject(o);
		os.close();
		return bos.size();
	}

	/**
	 * Blocks made at one instant are all kept by the app's knowledge base (a repeated one is not),
	 * each fits one datagram, and together they rebuild the item, which matches their metadata.
	 */
	@Test
	public void blocksAreAllKeptFitADatagramAndRebuildTheItem() throws Exception {
		Big k = new Big(12.5, 150000);
		ArrayList<BlockKnowledge> blocks = BlockKnowledge.blockKnowledgeFactory(k, "Big-1", 60000);
		// The item's serialized form is a little over 150000 bytes; with 60000 passed to the
		// factory, the test expects exactly three blocks.
		assertEquals(3, blocks.size());

		final ArrayList<ApplicationKnowledge> handled = new ArrayList<ApplicationKnowledge>();
		// The anonymous subclass replaces handleKnowledge, so every block the base accepts as new
		// lands in handled, where it can be counted.
		AppKnowledgeBase kb = new AppKnowledgeBase() {
			@Override
			public void handleKnowledge(ApplicationKnowledge b) {
				handled.add(b);
			}
		};
		ArrayList<BlockKnowledge> shuffled = new ArrayList<BlockKnowledge>(blocks);
		Collections.shuffle(shuffled, new Random(1));
		for (BlockKnowledge b : shuffled) {
			KnowledgeBase bundle = new KnowledgeBase();
			bundle.add(b);
			// The size is measured on a one-block KnowledgeBase, the form a block is sent in, not
			// on the bare block.
			assertTrue(serializedSize(bundle) <= RealKnowledgeManager.PAYLOAD_SIZ);
			kb.updateKnowledge(b);
		}
		// A copy of a block that is already stored: both counts staying at 3 shows it is neither
		// handled nor stored a second time.
		kb.updateKnowledge(blocks.get(1).copy());
		assertEquals(3, handled.size());
		assertEquals(3, kb.size());

		// Only the sorted order puts the block bytes back in sequence; the shuffled order would
		// not deserialize.
		Collections.sort(shuffled);
		ApplicationKnowledgeAttributes attr = shuffled.get(0).getApplicationKnowledgeAttributes();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (BlockKnowledge b : shuffled) {
			// The first block's attributes must accept every block of this item before its bytes
			// are appended.
			assertTrue(attr.and(b));
			bytes.write(b.block);
		}
		// The block bytes are read back as a normal Java object stream, so their concatenation
		// must be exactly the serialized item.
		Big rebuilt = (Big) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertTrue(attr.setMetadataToKnowledge(rebuilt));
		assertArrayEquals(k.data, rebuilt.data);

		// a block of a later version of the item does not belong to these
		assertFalse(attr.and(BlockKnowledge.blockKnowledgeFactory(new Big(13.0, 150000), "Big-1", 60000).get(0)));
	}
}
