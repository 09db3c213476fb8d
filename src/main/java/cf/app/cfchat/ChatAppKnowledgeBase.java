/*
 * Stores chat knowledge so that entries with the same message are merged. A new item either
 * replaces older related entries or is recombined with those that share an identical tag range,
 * and the result is added and reported to ChatApp. The tag histogram and the display stay in step,
 * because each entry dropped here has its tag counts removed and is taken off the display. Expired
 * entries are reported to ChatApp before they are removed.
 */
package cf.app.cfchat;

import cf.api.ApplicationKnowledge;
import cf.common.KnowledgeBase;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class ChatAppKnowledgeBase extends KnowledgeBase
{
	private ChatApp app;
	
	public ChatAppKnowledgeBase(ChatApp app)
	{
		this.app = app;
	}
	
	@Override
	public synchronized void update(ApplicationKnowledge k)
	{
		if (fresh(k)) {
			// replace or recombine related knowledge, then add a copy of this one
			remove(k.copy());

			additions = true;
			printKB("update()");
		}
	}
	
	@Override
	public synchronized void remove(ApplicationKnowledge k)
	{
		ListIterator<ApplicationKnowledge> li = listIterator();
		List<ApplicationKnowledge> recombineList = new ArrayList<ApplicationKnowledge>();
		while (li.hasNext())
		{
			ChatKnowledge e = (ChatKnowledge)li.next();
			boolean bRelated = e.related(k);
			if (bRelated)
			{
				// Replacing takes precedence: an entry that k replaces is dropped outright and is
				// not merged into the result.
				boolean bReplaces = k.replaces(e);
				if (bReplaces)
				{
					e.onReplaced();
					li.remove();
					app.removeTagCounts(e);
					app.removeChatKnowledgeFromDisplay(e);
				}
				else
				{
					boolean bRecombines =  ((ChatKnowledge)k).recombines(e);
					if(bRecombines)
					{
						li.remove();
						app.removeTagCounts(e);
						app.removeChatKnowledgeFromDisplay(e);
						recombineList.add(e);						
					}	
				}
			}
		}

		// Merging runs after the scan, so the combined item is never met by the iterator; it
		// carries the union of all collected tags.
		if(recombineList.size() > 0){
			app.removeChatKnowledgeFromDisplay((ChatKnowledge)k);
			ChatKnowledge recombined = (ChatKnowledge)k.copy();
			ListIterator<ApplicationKnowledge> li2 = recombineList.listIterator();
			while (li2.hasNext())
			{
				ChatKnowledge e= (ChatKnowledge)li2.next();
				recombined = recombined.recombine(e);
			}
			// handleKnowledge counts the combined item's tags again and schedules its expiry
			// warning.
			add(recombined);
			handleKnowledge(recombined);
		}
		else{
			add(k);
			handleKnowledge(k);
		}
	}
	
	@Override
	public synchronized void removeExpiredKnowledge(ApplicationKnowledge k)
	{
		ListIterator<ApplicationKnowledge> li = listIterator();
		while (li.hasNext()) {
			ApplicationKnowledge e= li.next();
			if (e.related(k) && e.expired()) {
				// Reported before removal, so ChatApp can remove its tag counts and update the
				// display.
				handleExpiredKnowledge(e);
				li.remove();
				
				printKB("removeExpiredKnowledge()");
			}
		}
	}
	
	@Override
	public synchronized void removeExpiredKnowledge()
	{
		ListIterator<ApplicationKnowledge> li = listIterator();
		while (li.hasNext()) {
			ApplicationKnowledge e = li.next();
			if (e.expired()) {
				handleExpiredKnowledge(e);
				li.remove();
			}
		}
	}

	/**
	 * Prints each chat entry as creationTime::message<tag(lower:upper) ...> for debugging.
	 */
	public void printKB(String prefix) {
 		// Debug -- start
 		ChatKnowledge ck = null;
 		for(ApplicationKnowledge k: this)
 		{
 			if (k instanceof ChatKnowledge)
 			{
 				ck = (ChatKnowledge)k;
 				String str = ck.creationTime() + "::" + ck.getMsg() + "<";
 				for(String key: ck.getTagMap().keySet())
 				{	
 					StringRange r = ck.getTagMap().get(key);
 					str += key + "(" + r._iLb + ":" + r._iUb + ") ";
 				}
 				str += ">";
 				System.out.println("KB::" + prefix + "::" + str);
 			}
 		} 					

 		// Debug -- end
	}

	public void handleKnowledge(ApplicationKnowledge k) {
		app.handleChatKnowledge((ChatKnowledge)k);
	}

	public void handleExpiredKnowledge(ApplicationKnowledge k_) {
		if (k_ instanceof ChatKnowledge)
		{
			app.handleExpiredChatKnowledge((ChatKnowledge)k_);
		}
	}
}
