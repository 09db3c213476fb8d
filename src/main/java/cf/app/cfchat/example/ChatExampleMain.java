package cf.app.cfchat.example;

import cf.api.ApplicationEvent;
import cf.app.cfchat.ChatApp;
import cf.app.cfchat.ChatKnowledge;
import cf.app.cfchat.ChatRealEngine;
import cf.app.cfchat.ChatRealWorld;
import cf.app.cfchat.Gui;
import cf.common.Engine;

/**
 * A short example of the cfchat library: a console Gui, a ChatRealEngine on its own thread and,
 * when a message is given, one chat message posted by this engine. Every message this engine
 * holds is printed as "chat: <message> (from <creator>)". Two engines on one machine (README):
 * the message posted by one is printed by the other too.
 * <p>
 * Arguments: [message [seconds]]; the engine ends after the given seconds (default 20).
 */
public class ChatExampleMain {
	public static void main(String[] args) throws Exception {
		final String msg = args.length > 0 && !args[0].isEmpty() ? args[0] : null;
		double seconds = args.length > 1 ? Double.parseDouble(args[1]) : 20;

		Gui gui = new Gui() {
			public void updateChatKnowledge(ChatKnowledge k) {
				System.out.println("chat: " + k.getMsg() + " (from " + k.creator() + ")");
			}
			public void expireChatKnowledge(ChatKnowledge k) {
				System.out.println("expired: " + k.getMsg());
			}
			public void expiringChatKnowledge(ChatKnowledge k) {
				System.out.println("expiring: " + k.getMsg());
			}
			public void removeChatKnowledgeFromDisplay(ChatKnowledge k) {
			}
		};
		Thread engine = new Thread() {
			public void run() {
				try {
					new ChatRealEngine(gui).run();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		engine.start();
		while (ChatRealWorld.chatApp == null)
			Thread.sleep(10);
		System.out.println("chat node " + ChatRealWorld.sSelfID);

		final ChatApp app = ChatRealWorld.chatApp;
		if (msg != null) {
			// posted from the engine's own thread
			app.postEvent(new ApplicationEvent(app, 0.0) {
				public void handle() {
					app.postKnowledge(new ChatKnowledge(app, msg, ChatApp.dDefaultExpirationTimeS));
				}
			});
		}
		Thread.sleep((long) (seconds * 1000));
		Engine.setEndTime(Engine.time());
		engine.join();
	}
}
