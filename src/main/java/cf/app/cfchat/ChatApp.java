/*
 * Counts, for each tag, how many chat knowledge items carry it, and uses that histogram to set the
 * transmission probabilities of the node's knowledge. New chat knowledge goes from handleKnowledge
 * into the shared appKB, which calls back handleChatKnowledge to count its tags, schedule a
 * warning event before it expires and update the GUI. Expired knowledge comes back through
 * handleKnowledgeExpired and handleExpiredChatKnowledge, which remove its tag counts. Each GUI
 * call is skipped when no Gui was supplied.
 */
package cf.app.cfchat;

import cf.api.ApplicationEvent;
import cf.api.ApplicationKnowledge;
import cf.api.CyberApp;
import cf.api.CyberNode;
import cf.common.Engine;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ChatApp extends CyberApp
{
	public static final double dDefaultExpirationTimeS = 60.0;
	public static final double dExpirationTimeIncS = 60.0;
	public static final double dExpirationTimeWarningS = 20.0;
	public static final double dMinTransmitProb = 0.2;

	/**
	 * Static, so each newly built ChatApp replaces the knowledge base that all callers see.
	 */
	public static ChatAppKnowledgeBase appKB;

	private static final String TAG = ChatApp.class.getSimpleName();

	private Gui gui = null;
	
	/**
	 * Maps a tag to the number of stored items that carry it; a tag whose count would drop to zero
	 * is removed rather than kept at zero.
	 */
	Map<String, Integer>	_tagHistogram = new HashMap<String, Integer>();	
	
	public Map<String, Integer> getTagHistogram() {
		return  _tagHistogram;
	}

	public ChatApp(CyberNode node, Gui gui) {
		super(node);
		this.gui = gui;
		appKB = new ChatAppKnowledgeBase(this);
	}

	public void handleChatKnowledge(ChatKnowledge k)
	{
		// Update tag histogram and generate a expiring-event for the
		// knowledge
		Set<String> tagSet = k.getTags();
		for (String sTag : tagSet)
		{
			if(_tagHistogram.containsKey(sTag)){
				int count = _tagHistogram.get(sTag);
				count++;
				_tagHistogram.put(sTag, new Integer(count));
			}
			else{
				_tagHistogram.put(sTag, new Integer(1));
			}
			
		}
		// Example: knowledge expiring at 100 s with the clock at 30 s gives 100 - 30 - 20 = 50 s,
		// so the warning fires 20 s before expiry; with 20 s or less left, no warning is posted.
		double dExpiringEventTimeS = k.expirationTime() - Engine.time() -
				   								dExpirationTimeWarningS;
		if (dExpiringEventTimeS > 0.0)
		{
			postEvent(new KnowledgeExpiringEvent(ChatRealWorld.chatApp,
					dExpiringEventTimeS, k));
		}

		// Update display for chat knowledge
		updateChatKnowledge(k);
	}

	public void handleExpiredChatKnowledge(ChatKnowledge k_)
	{
		ChatKnowledge cK = (ChatKnowledge)k_;
		
		removeTagCounts(cK);
				
		// Update display for expired chat knowledge
		expireChatKnowledge(cK);
	}		

	// Update tag histogram for knowledge that leaves the knowledge base
	void removeTagCounts(ChatKnowledge cK)
	{
		Set<String> tagSet = cK.getTags();
		Iterator<String> iter = tagSet.iterator();
		while(iter.hasNext())
		{
			String sTag = iter.next();
			// Each tag must already have been counted by handleChatKnowledge, or get returns null
			// and the unboxing fails.
			int count = _tagHistogram.get(sTag).intValue();
			if (count > 0)
			{
				if(--count == 0){
					_tagHistogram.remove(sTag);
				}
				else
				{
					_tagHistogram.put(sTag, new Integer(count));
				}
			}			
		}
	}

	@Override
	public void postKnowledge(ApplicationKnowledge k)
	{
		super.postKnowledge(k);
	}

	@Override
	public void handleKnowledge(ApplicationKnowledge k)
	{
		if (k instanceof ChatKnowledge)
		{
			appKB.update(k);
		}
		// Probabilities are recomputed after each incoming knowledge item, whether it is chat
		// knowledge or not.
		setTransmissionProbs();
	}
	
	public void handleKnowledgeExpiring(ApplicationKnowledge k_)
	{
		if (k_ instanceof ChatKnowledge)
		{
			ChatKnowledge cK = (ChatKnowledge)k_;
			expiringChatKnowledge(cK);
		}
		setTransmissionProbs();
	}

	@Override
	public void handleKnowledgeExpired(ApplicationKnowledge k_)
	{
		appKB.removeExpiredKnowledge(k_);
	}

	@Override
	public void postEvent(ApplicationEvent e)
	{
		super.postEvent(e);
	}

	@Override
	public void handleEvent(ApplicationEvent e)
	{

		super.handleEvent(e);
	}

	public void quit()
	{
	}

	private void updateChatKnowledge(ChatKnowledge cK_)
	{
		if(gui != null){
			gui.updateChatKnowledge(cK_);
		}
	}

	private void expireChatKnowledge(ChatKnowledge cK_)
	{
		if(gui != null){
			gui.expireChatKnowledge(cK_);
		}
	}
	
	private void expiringChatKnowledge(ChatKnowledge cK_)
	{
		if(gui != null){
			gui.expiringChatKnowledge(cK_);
		}
	}

	public void removeChatKnowledgeFromDisplay(ChatKnowledge cK_)
	{
		if(gui != null){
			gui.removeChatKnowledgeFromDisplay(cK_);
		}
	}	
	
	public synchronized void setTransmissionProbs()
	{
		int iTotalCount = 0;
		
		// Compute total tag count
		Iterator iter = _tagHistogram.values().iterator();
		while(iter.hasNext())
		{
			Integer count = (Integer)iter.next();
			iTotalCount += count.intValue();			
		}
		
		// With no counted tags, the existing probabilities are left unchanged.
		if(iTotalCount != 0)
		{
			double dTotalCount = iTotalCount;
			for(int i=0; i < kb().size(); i++)
			{				
				double iTagCount = 0;
				ChatKnowledge cK = (ChatKnowledge)kb().get(i);
				// Knowledge created by this node keeps probability 1.0; other knowledge is
				// weighted by how common its tags are.
				if (!cK.creator().equals(ChatRealWorld.chatNode.name()))
				{
					for(iter = cK.getTags().iterator(); iter.hasNext(); )
					{
						String s = (String)iter.next();
						int k = _tagHistogram.get(s).intValue();
						iTagCount += k;
					}
					
					// Transmission probability should not be less than dMinTransmitProb
					double dTagCount = (double)iTagCount;
					// Example: histogram {a:3, b:1} gives a total of 4; an item tagged b gets 1/4
					// = 0.25, and an item with no tags gets 0, which is raised to the 0.2 floor.
					double dProb = dTagCount/dTotalCount;
					dProb = Math.max(dProb, dMinTransmitProb);
					cK.transmissionProbability = dProb;
				}
				else
				{
					cK.transmissionProbability = 1.0;
				}
			}
		}
		
		
	}
}
