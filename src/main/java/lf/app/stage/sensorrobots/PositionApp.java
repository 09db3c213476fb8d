/*
 * Drives a robot's position device from move goals. Move and interest goals and Result or Deliver
 * facts are kept in a knowledge base. A timer event fires every interval, selects one eligible
 * goal and hands it to solve, which starts a move toward the goal's coordinates; when nothing is
 * selected, the device is stopped. Device updates come back through handlePositionUpdate and are
 * posted as position facts with rounded coordinates.
 */
package lf.app.stage.sensorrobots;

import alice.tuprolog.Struct;
import alice.tuprolog.Term;
import alice.tuprolog.Var;

import cf.api.ApplicationEvent;
import cf.api.ApplicationKnowledge;
import cf.api.CyberApp;
import cf.api.CyberNode;
import cf.api.devices.Position;
import cf.api.devices.PositionApplication;
import cf.sim.stage.JavaStageCtrl;
import cf.sim.stage.devices.SimPositionStage;

import java.util.ListIterator;

import lf.api.AppKnowledgeBase;
import lf.api.Fact;
import lf.api.FactType;
import lf.api.Goal;
import lf.api.GoalType;

class PositionApp extends CyberApp implements PositionApplication {

    public AppKnowledgeBase akb = new AppKnowledgeBase();
    double PositionGoalSelectionInterval = 2.0;
    boolean RandomGoalSelection = true;
    boolean DynamicGoalWeighting = true;
    Position position;
    private JavaStageCtrl ctrl;

    public PositionApp(CyberNode node, Position position) {
        super(node);
        this.position = position;
        position.addApplication(this);
        // The cast requires the device to be a SimPositionStage; the controller is taken from it.
        ctrl = ((SimPositionStage)position).ctrl;
    }

    public void initialize() {
        // The starting position is posted with time 0.0 and the parent robot's name, then the
        // first selection event is scheduled.
        Fact f =  (new FactKnowledge(this, 
            "position(0.0,"+this.parentname()+","+position.posx()+","+position.posy()+").", FactType.Position)
            );
        f.setrobot(this.parentname());
        postKnowledge(f);
        postEvent(new PositionGoalSelectionEvent(this, PositionGoalSelectionInterval));
    }

    public void handleEvent(ApplicationEvent e) {
        if (e instanceof PositionGoalSelectionEvent) {
            handlePositionGoalSelectionEvent((PositionGoalSelectionEvent)e);
        }
    }

    public void handlePositionGoalSelectionEvent(PositionGoalSelectionEvent e) {
        String lf = selectPositionDeviceGoal(RandomGoalSelection, DynamicGoalWeighting);
        if (lf != null) {
            solve(new GoalKnowledge(this, lf, GoalType.Move));
        }
        else {
            // With no eligible goal the device is stopped, so the robot halts when no goal
            // qualifies.
            position.stop();
        }
        // Rescheduled on every run, whether a goal was selected or not.
        postEvent(new PositionGoalSelectionEvent(this, PositionGoalSelectionInterval));
    }

    public void handleKnowledge(ApplicationKnowledge k) {
        if (k instanceof Goal) {
            Goal g = (Goal)k;
            // Only these kinds are stored; every other goal and fact is dropped by this app.
            if (g.type() == GoalType.Move || g.type() == GoalType.Interest) {
                if(akb.fresh(g)) {
                    akb.update(g);
                }
            }
        }
        else if (k instanceof Fact) {
            Fact f = (Fact)k;
            if (f.type() == FactType.Result || f.type() == FactType.Deliver) {
                if(akb.fresh(f)) {
                    akb.update(f);
                }
            }
        }
    }

    public void solve(Goal g) {
        if (g.type() == GoalType.Move) {
            double deadline = -1.0;
            Term t = Term.createTerm(g.lf().substring(0, g.lf().length()-1));
            Struct st = (Struct)t;
            Term arg0 = st.getArg(0);
            Term arg1 = st.getArg(1);
            Term arg2 = st.getArg(2);
            Term arg3 = st.getArg(3);
            // A non-numeric value among the first four arguments is logged and does not stop the
            // move.
            if (arg0.isNumber() && arg1.isNumber() && arg2.isNumber() && arg3.isNumber()) {
                double ti = ((alice.tuprolog.Number)arg0).doubleValue();
                double id = ((alice.tuprolog.Number)arg1).doubleValue();
                double gx = ((alice.tuprolog.Number)arg2).doubleValue();
                double gy = ((alice.tuprolog.Number)arg3).doubleValue();
            } else {
                log(this.name()+" - error move(arg0/arg1/arg2/arg3) - "+arg0+"/"+arg1+"/"+arg2+"/"+arg3);
            }
            Term arg4 = st.getArg(4);
            // The deadline comes from argument 4: a two-operand sum such as 5+15 gives 20.0, a
            // plain number is taken as it is, and any other term, such as a variable, means no
            // deadline. A compound term that is not such a sum is logged and leaves the deadline
            // at -1.0.
            if (arg4 instanceof Struct) {
                Struct ast = (Struct)arg4;
                if(ast.getName().equals("+") && ast.getArity()==2) {
                    Term at1 = ast.getArg(0);
                    Term at2 = ast.getArg(1);
                    if(at1.isNumber() && at2.isNumber()) {
                        deadline = ((alice.tuprolog.Number)at1).doubleValue() + ((alice.tuprolog.Number)at2).doubleValue();
                    }
                } else {
                    log(this.name()+" - error move(arg4) - "+arg4);
                }
            } else if (arg4.isNumber()) {
                deadline = ((alice.tuprolog.Number)arg4).doubleValue();
            } else {
                deadline = Double.POSITIVE_INFINITY;
            }
            Term arg5 = st.getArg(5);
            String who = arg5.toString();
            Term arg6 = st.getArg(6);
            Term arg7 = st.getArg(7);
            // Arguments 6 and 7 are the destination and must be numbers for these casts.
            double x = ((alice.tuprolog.Number)arg6).doubleValue();
            double y = ((alice.tuprolog.Number)arg7).doubleValue();
            // Runs only for goals naming this robot or leaving the robot unbound.
            if (who.equals(this.parentname()) || arg5 instanceof Var) {
                double delay = 1.0;
                // robotNode0 never moves; expired goals and reached destinations are skipped
                if (this.parentname().substring(0,10).equals("robotNode0")) {
                }
                else if (deadline < time() + delay) {
                }
                else if (Math.round(position.posx())==x && Math.round(position.posy())==y) {
                }
                else {
                    position.move(x, y);
                }
            }
        }
    }

    public void handlePositionUpdate() {
        // Coordinates are rounded to whole numbers and posted as doubles, so 12.6 becomes 13.0,
        // matching the rounding used when checking destinations.
        Fact f =  (new FactKnowledge(this, 
            "position("+time()+","+this.parentname()+","+(double)Math.round(position.posx())+","+(double)Math.round(position.posy())+").", FactType.Position)
            );
        f.setrobot(position.parentname());
        postKnowledge(f);
    }

    /**
     * A goal is eligible when the device can solve it or its destination is already reached. In
     * dynamic mode the eligible goal with the largest argument 3 wins, with the first one kept on
     * ties since the test is strict. Otherwise the first eligible goal is returned directly, or,
     * when randomized, one is picked uniformly in a second pass. Null means no goal qualified.
     */
    public String selectPositionDeviceGoal(Boolean randomized, Boolean dynamic) {
        String max_g = null;
        int cnt = 0;
        double max_ns = Double.NEGATIVE_INFINITY;
        ListIterator<ApplicationKnowledge> li = this.akb.listIterator();
        while (li.hasNext()) {
            ApplicationKnowledge k = li.next();
            if (k instanceof Goal) {
                Goal g = (Goal)k;
                if (!positionDeviceCanSolve(g.lf(), dynamic) && !positionDeviceDestinationReached(g.lf())) {
                }
                else {
                    if (dynamic) {
                        // pick the goal with the highest numeric state (arg 3)
                        Term t = Term.createTerm(g.lf().substring(0, g.lf().length()-1));
                        Struct st = (Struct)t;
                        Term arg3 = st.getArg(3);
                        // Argument 3 must be a number for this cast.
                        double ns = ((alice.tuprolog.Number)arg3).doubleValue();
                        if (ns > max_ns) {
                            max_ns = ns;
                            max_g = g.lf();
                        }
                    }
                    else {
                        if (!randomized) {
                            max_g = g.lf();
                            return max_g;
                        }
                        else {
                            cnt++;
                        }
                    }
                }
            }
        }
        if (!dynamic) {
            if (cnt > 0) {
                // n lies in 0..cnt-1. With cnt 3, n is 0, 1 or 2, and the second pass returns the
                // n-th eligible goal.
                int n = (int)(cnt * Math.random());
                int cnt1 = 0;
                li = this.akb.listIterator();
                while (li.hasNext()) {
                    ApplicationKnowledge k = li.next();
                    if (k instanceof Goal) {
                        Goal g = (Goal)k;
                        // The second pass must use the same eligibility test as the first, or n
                        // could point past the eligible goals and nothing would be returned.
                        if (positionDeviceCanSolve(g.lf(), dynamic) || positionDeviceDestinationReached(g.lf())) {
                            if (!dynamic) {
                                if (n == cnt1) {
                                    max_g = g.lf();
                                    return max_g;
                                }
                                else {
                                    cnt1++;
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when no goal was picked, so non-dynamic selection returns null.
            max_g = null;
        }
        return max_g;
    }

    boolean positionDeviceCanSolve(String lf, boolean dynamic) {
        // moveto is tested first because it also starts with move and must not count as solvable.
        if (lf.startsWith("moveto")) {
            return false;
        }
        else if (lf.startsWith("move")) {
            Struct st = (Struct)Term.createTerm(lf.substring(0,lf.length()-1));
            Term arg5 = st.getArg(5);
            String who = arg5.toString();
            // A move goal is solvable when argument 5 names this robot or is an unbound variable.
            if (who.equals(this.parentname()) || arg5 instanceof Var) {
                return true;
            }
        }
        return false;
    }

    boolean positionDeviceDestinationReached(String lf) {
        if (lf.startsWith("moveto")) {
            return false;
        }
        else if (lf.startsWith("move")) {
            Struct st = (Struct)Term.createTerm(lf.substring(0,lf.length()-1));
            Term arg6 = st.getArg(6);
            Term arg7 = st.getArg(7);
            // A non-numeric coordinate is logged and the destination counts as not reached.
            if (!arg6.isNumber() || !arg7.isNumber()) {
                log(this.name()+" - error reached(posx/posy) - "+arg6+"/"+arg7);
                return false;
            }
            // Both coordinates are rounded before they are compared with the goal's values, so
            // 50.4 matches a target of 50.0.
            if (Math.round(position.posx())==((alice.tuprolog.Number)arg6).doubleValue() && Math.round(position.posy())==((alice.tuprolog.Number)arg7).doubleValue()) {
                return true;
            }
        }
        return false;
    }

    class PositionGoalSelectionEvent extends ApplicationEvent {
        public PositionGoalSelectionEvent(PositionApp app, double delay) {
            super(app, delay);
        }
    }
}
