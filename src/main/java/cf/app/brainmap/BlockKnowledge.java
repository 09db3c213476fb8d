package cf.app.brainmap;

import cf.api.ApplicationKnowledge;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * One block of a serialized knowledge item that is too large for one datagram. It carries the
 * item's creator and times; all blocks of one id are related, and a block never drops its
 * siblings: it only subsumes the same block of the same item and replaces blocks of an older
 * version of it.
 */
public class BlockKnowledge extends ApplicationKnowledge implements Comparable<BlockKnowledge> {
	private static final long serialVersionUID = 1L;
	public String id;
	public int index;
	public int totalNum;
	public byte[] block;
	private String className;

	BlockKnowledge(ApplicationKnowledge k, String id, int index, int totalNum, byte[] block) {
		super(k.creator(), k.creationTime(), k.expirationTime());
		this.id = id;
		this.index = index;
		this.totalNum = totalNum;
		this.block = block;
		this.className = k.getClass().getName();
	}

	/**
	 * Serializes k and cuts the bytes into blocks of at most blocksize bytes; null if k cannot be
	 * serialized.
	 */
	public static ArrayList<BlockKnowledge> blockKnowledgeFactory(ApplicationKnowledge k, String id, int blocksize) {
		byte[] data;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream os = new ObjectOutputStream(bos);
			os.writeObject(k);
			os.close();
			data = bos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		int totalNum = (data.length + blocksize - 1) / blocksize;
		ArrayList<BlockKnowledge> blocks = new ArrayList<BlockKnowledge>(totalNum);
		for (int i = 0; i < totalNum; i++) {
			byte[] block = Arrays.copyOfRange(data, i * blocksize, Math.min(data.length, (i + 1) * blocksize));
			blocks.add(new BlockKnowledge(k, id, i, totalNum, block));
		}
		return blocks;
	}

	public ApplicationKnowledgeAttributes getApplicationKnowledgeAttributes() {
		return new ApplicationKnowledgeAttributes(className, creator(), creationTime(), expirationTime(), id, totalNum);
	}

	@Override
	public boolean related(ApplicationKnowledge k) {
		return k instanceof BlockKnowledge && ((BlockKnowledge) k).id.equals(id);
	}

	@Override
	public boolean subsumes(ApplicationKnowledge k) {
		return related(k) && ((BlockKnowledge) k).index == index && k.creationTime() == creationTime();
	}

	@Override
	public boolean replaces(ApplicationKnowledge k) {
		return related(k) && k.creationTime() < creationTime();
	}

	@Override
	public int compareTo(BlockKnowledge b) {
		return Integer.compare(index, b.index);
	}

	@Override
	public String toString() {
		return "BlockKnowledge-" + id + " " + (index + 1) + "/" + totalNum;
	}
}
