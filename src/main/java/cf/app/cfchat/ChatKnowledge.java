/*
 * A chat message with tags, each mapped to a character range of the message, plus the creator and
 * time bounds kept by the base class. Items with the same message text count as related. Among
 * related items, replaces and recombines decide, inside ChatAppKnowledgeBase, whether a new item
 * supersedes an old one or is merged with it through recombine.
 */
package cf.app.cfchat;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;
import cf.common.Engine;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ChatKnowledge extends ApplicationKnowledge
{
    private static final String TAG = ChatKnowledge.class.getSimpleName();

    private Map<String, StringRange> _tagMap;
	private String _sMsg;
	
	public ChatKnowledge(CyberApplication cApp_, String sMsg_, 
			double dExpirationTime_) 
    {
        super(cApp_, dExpirationTime_);
        _sMsg = new String(sMsg_);
        _tagMap = new HashMap<String, StringRange>();
    }

	public ChatKnowledge(CyberApplication cApp_, String sMsg_, 
			Map<String,StringRange> tagMap_, double dExpirationTime_)
    {
        super(cApp_, dExpirationTime_);
        _sMsg = new String(sMsg_);
        // The tag map is copied, so later changes to the caller's map do not affect this item.
        _tagMap = new HashMap<String, StringRange>(tagMap_);
    }
	
	public ChatKnowledge(String creator_, String sMsg_, 
			Map<String,StringRange> tagMap_,
			double dExpirationTime_)
    {
        super(creator_, Engine.time(), dExpirationTime_);
        _sMsg = new String(sMsg_);
        _tagMap = new HashMap<String, StringRange>(tagMap_);
    }
		
	public Set<String> getTagSet()
	{
		return _tagMap.keySet();
	}
	
	@Override
	public boolean related(ApplicationKnowledge k) 
	{
		boolean bRelated = false;
		if (!(k instanceof ChatKnowledge))
		{
			bRelated =  false;
		}
		else
		{
			ChatKnowledge cK_ = (ChatKnowledge)k;
			if(getMsg().equals(cK_.getMsg()))
			{                        
				bRelated = true;
			}
		}

		return bRelated;
	}

	@Override
	public boolean subsumes(ApplicationKnowledge k_)
	{
		return super.subsumes(k_);
	}
	
	@Override
	public boolean replaces(ApplicationKnowledge k_)
	{
		boolean bReplaces = false;
		ChatKnowledge cK_ = (ChatKnowledge)k_;

		Set<String> tagSet = getTagSet();
		Set<String> tagSet_ = cK_.getTagSet();

		// Example: tags {a} against {a} replace only if this item was created later; {a, b}
		// replaces {a}; {a} against {a, b}, or against disjoint tags, does not replace.
		if(getTagSet().equals(tagSet_)) // if tag sets are the same, keep the latter one
		{
			if(creationTime() > cK_.creationTime())
			{
				bReplaces = true;
			}
		}
		else if (getTagSet().containsAll(tagSet_)) // if this tag set contains the other one, keep this one
		{
			bReplaces = true;			
		}	

		return bReplaces;
	}
	
	public boolean recombines(ChatKnowledge cK_)
	{
		boolean bRecombines = false;
		boolean bNullIntersection = true;
		Set<String> tagSet = getTags();
		Set<String> tagSet_ = cK_.getTags();
		Map<String, StringRange> tagMap = getTagMap();
		Map<String, StringRange> tagMap_ = cK_.getTagMap();
		
		// True as soon as any tag appears in both items with an equal range, e.g. {a(0:3)} and
		// {a(0:3), b(4:6)}; the same tag with different ranges does not count.
		for(String tag1: tagSet)
		{
			for(String tag2: tagSet_)
			{
				if(tag1.equals(tag2))
				{							// same tag, check if range is the same as well
					if (tagMap.get(tag1).equals(tagMap_.get(tag2))) 
					{							// same range
						bNullIntersection = false;	
						break;
					}	
				}
			}
			if(!bNullIntersection)
			{
				bRecombines = true;
				break;
			}
		}
		
		return bRecombines;
	}
	
	public ChatKnowledge recombine(ChatKnowledge cK_)
	{
		// Where both items have the same tag, this item's range wins because putAll runs last.
		Map<String, StringRange> tagMapUnion = new HashMap<String, StringRange>(cK_.getTagMap());
		tagMapUnion.putAll(getTagMap());
		double dNow = Engine.time();
		// Each item's remaining time is capped at the current time. Example: now 100, this item
		// expires at 160 (60 left), the other at 120 (20 left); the average is 40, so the union
		// expires at 140.
		double dEtcK = Math.min(dNow,expirationTime() - dNow);
		double dEtcK_ = Math.min(dNow, cK_.expirationTime() - dNow);
		double dEtAvg = (dEtcK + dEtcK_)/2.0;
		// The union keeps this item's creator and message and is created now.
		ChatKnowledge cKUnion = new ChatKnowledge(this.creator(),this.getMsg(),tagMapUnion, dNow + dEtAvg);
		return cKUnion;
	}
	
	@Override
	public String toString() 
	{
		return _sMsg;
	}
	
	public synchronized void setMsg(String sMsg_)
	{
		_sMsg = new String(sMsg_);
	}
	
	public String getMsg()
	{
		return _sMsg;
	}
	
	private boolean rangeInBound(StringRange r_)
	{
		int iLb = r_.getLowerBound();
		int iUb = r_.getUpperBound();
		int iLength = _sMsg.length();
				
		// Example: for a 5-character message, range (1,3) is in bound, while (2,2) and (0,6) are
		// not.
		return ((iLb >= 0 && iLb < iLength) &&
				(iUb > 0 && iUb <= iLength) && (iLb != iUb));
	}
	
	/**
	 * Returns the live key view of the tag map, the same as getTagSet.
	 */
	public Set<String> getTags()
	{
		return _tagMap.keySet();
	}

	public Map<String, StringRange> getTagMap()
	{
		return _tagMap;
	}
	

}
