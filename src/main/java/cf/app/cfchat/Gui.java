/*
 * Callbacks through which ChatApp shows new, expiring, expired and removed chat knowledge.
 */
package cf.app.cfchat;

public interface Gui{
    void updateChatKnowledge(final ChatKnowledge k);
    void expireChatKnowledge(final ChatKnowledge k);
    void expiringChatKnowledge(final ChatKnowledge k);
    void removeChatKnowledgeFromDisplay(final ChatKnowledge k);
}
