/*
 * Carries one knowledge item and, when handled, passes it to ChatApp.handleKnowledgeExpiring, so
 * the owning application must be a ChatApp or the cast fails.
 */
package cf.app.cfchat;

import cf.api.ApplicationEvent;
import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;
import cf.util.Log;

public class KnowledgeExpiringEvent extends ApplicationEvent
{
    private ApplicationKnowledge _k;

    public KnowledgeExpiringEvent(CyberApplication app_,
    								double dActivationDelay_,
        							ApplicationKnowledge k_)
    {
        super(app_, dActivationDelay_);
        _k = k_;
    }

    @Override
    public void handle()
    {
    	Log.stdout.println("handle()");
    	// call handleKnowledgeExpiring in ChatApp
    	((ChatApp)application()).handleKnowledgeExpiring(_k);
    }
}
