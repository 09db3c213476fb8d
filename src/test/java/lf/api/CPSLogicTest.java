/*
 * Tests CPSLogic.reason against small rule files written to a temporary folder, using a stub node
 * that records each knowledge item posted. The logic helper builds the engine on a forward and a
 * backward file and installs plain factories. It then loads the given facts in one theoryUpdate.
 * Each test reasons on one goal and compares the posts, which Posts.all renders one per line.
 */
package lf.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import cf.api.ApplicationEvent;
import cf.api.ApplicationKnowledge;
import cf.api.CyberApplication;
import cf.api.CyberNode;
import cf.common.KnowledgeBase;

/** The reasoning step the lf jobs rest on: what reason() posts from a goal and the rule files. */
public class CPSLogicTest {

	@Rule public TemporaryFolder dir = new TemporaryFolder();

	/** Keeps what the logic posts. */
	static class Posts implements CyberNode {
		/**
		 * Filled in call order by postKnowledge; a test clears it between reason calls.
		 */
		List<ApplicationKnowledge> posted = new ArrayList<ApplicationKnowledge>();
		public String name() { return "robotNode0"; }
		public double time() { return 1.0; }
		public String parentname() { return null; }
		public void addApplication(CyberApplication app) {}
		public void postEvent(ApplicationEvent e) {}
		public void postKnowledge(ApplicationKnowledge k) { posted.add(k); }
		public void terminate() {}
		public KnowledgeBase kb() { return null; }
		public void log(int level, String msg) {}
		public void log(String msg) {}

		String all() {
			StringBuilder b = new StringBuilder();
			// Each item prints as its kind, its type and its term or goal text, so one string
			// comparison covers every post.
			for (ApplicationKnowledge k : posted)
				b.append(k instanceof Fact ? "fact " + ((Fact) k).type() + " " + ((Fact) k).term()
						: "goal " + ((Goal) k).type() + " " + ((Goal) k).lf()).append('\n');
			return b.toString();
		}
	}

	static class Factories implements FactFactory, GoalFactory {
		public Fact getFact(CyberApplication c, String tr) { return new Fact(c, tr); }
		public Fact getFact(CyberApplication c, String tr, FactType t) { return new Fact(c, tr, t); }
		public Goal getGoal(CyberApplication c, String lf) { return new Goal(c, lf); }
		public Goal getGoal(CyberApplication c, String lf, GoalType t) { return new Goal(c, lf, t); }
	}

	CPSLogic logic(Posts node, String forward, String backward, String... facts) throws Exception {
		// TemporaryFolder.newFile throws if the name already exists, so logic can be called only
		// once per test.
		File fr = dir.newFile("fr.pl"), br = dir.newFile("br.pl");
		Files.write(fr.toPath(), forward.getBytes(StandardCharsets.UTF_8));
		Files.write(br.toPath(), backward.getBytes(StandardCharsets.UTF_8));
		CPSLogic logic = new CPSLogic(node, false, true, fr.getPath(), br.getPath());
		Factories f = new Factories();
		logic.setFactory(f, f);
		AppKnowledgeBase akb = new AppKnowledgeBase();
		for (String fact : facts)
			akb.update(new Fact(logic, fact));
		logic.theoryUpdate(akb);
		return logic;
	}

	@Test
	public void solutionAndForwardStepArePostedAsFacts() throws Exception {
		Posts node = new Posts();
		CPSLogic logic = logic(node, "trigger(T, P) :- motion(T, P).\n",
				"interest(P) :- trigger(T, P).\n", "motion(0.0,d).");
		logic.reason(new Goal(logic, "interest(P)."));
		// The solution interest(d) comes first as an Undefined fact, then trigger(0.0,d) from the
		// forward rule, typed Trigger.
		assertEquals("fact Undefined interest(d).\nfact Trigger trigger(0.0,d).\n", node.all());
	}

	@Test
	public void theSubgoalThatFailedGoesOutAsAGoalUnlessALibraryDefinesIt() throws Exception {
		Posts node = new Posts();
		CPSLogic logic = logic(node, "",
				"look(P) :- position(R, P), takesnapshot(P, R).\n"
				+ "pick(P) :- member(P, [a, b]).\n", "position(robotNode1,d).", "position(robotNode2,e).");
		logic.reason(new Goal(logic, "look(d)."));
		// Only R = robotNode1 appears. takesnapshot has no clause, so it is posted as a goal typed
		// Takesnapshot with its arguments bound.
		assertEquals("goal Takesnapshot takesnapshot(d,robotNode1).\n", node.all());
		node.posted.clear();
		// member is defined by a library, so its failure for c posts nothing.
		logic.reason(new Goal(logic, "pick(c)."));
		assertEquals("", node.all());
	}
}
