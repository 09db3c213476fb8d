/*
 * Plain stand-in for the Stage robot simulator, a host program that can't be had here.
 * SimEngine.fork_stage starts it in place of the stage program:
 *     java stage.Stage <world file> <controller class> <gui>
 * It reads the world file written by SimEngine.stage_world_gen, drives the JavaStageCtrl lifecycle
 * of the controller class (one controller per robot: world_init_pre, init, world_init_after, then
 * p_callback and update_link at every update, world_wrapup at quit_time) and serves the native
 * methods of cf.sim.stage that the project's code reaches; libwander_wifi (wander_wifi.c beside
 * this file) hands each of them on to the static method of the same name below. The world: a
 * microsecond clock with the callbacks due on it, robots on a plane that drive to a point or at a
 * set speed, a power pack that drains with motion, a laser that sees the other robots, wifi links
 * between robots within WIFI_RANGE and unicast messages handed to the recipient's handler after
 * WIFI_DELAY (used with Param.UseStageLinks / UseStageTransfer). There is no window: with gui on,
 * what the robots say is printed.
 */
package stage;

import cf.sim.stage.ApCallback;
import cf.sim.stage.JavaStageCtrl;
import cf.sim.stage.LaserSampleStage;
import cf.sim.stage.Pose;
import cf.sim.stage.SimulationInterface;
import cf.sim.stage.WifiConfig;
import cf.sim.stage.WifiMessageBase;
import cf.sim.stage.WifiMessageCF;
import cf.sim.stage.WifiMsgRcvFn;
import cf.sim.stage.WifiNeighbor;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.PriorityQueue;

public class Stage {
	static final double MAX_SPEED = 4.0;		// m/s when driving to a goal
	static final double ROBOT_RADIUS = 0.25;	// m, as the laser sees a robot
	static final double LASER_RANGE = 8.0;		// m
	static final int LASER_SAMPLES = 91;		// over 180 degrees in front
	static final double CAPACITY = 1000.0;		// J in a full power pack
	static final double IDLE_POWER = 1.0;		// W
	static final double MOTION_POWER = 10.0;	// W per m/s
	static final double WIFI_RANGE = 100.0;		// m between two robots that are linked
	static final long WIFI_DELAY = 2000;		// µs from sending a unicast message to its delivery

	static class Robot {
		String name;
		double x, y, z, a;
		boolean goTo;
		double gx, gy, ga;
		double vx, vy, va;
		double dissipated;
		WifiMsgRcvFn rcv;

		void step(double dt) {
			double speed;
			if (goTo) {
				double d = Math.hypot(gx - x, gy - y);
				double s = Math.min(d, MAX_SPEED * dt);
				if (s > 0) {
					a = Math.atan2(gy - y, gx - x);
					x += s * (gx - x) / d;
					y += s * (gy - y) / d;
				}
				if (s == d)
					a = ga;
				speed = s / dt;
			} else {
				a += va * dt;
				x += (vx * Math.cos(a) - vy * Math.sin(a)) * dt;
				y += (vx * Math.sin(a) + vy * Math.cos(a)) * dt;
				speed = Math.hypot(vx, vy);
			}
			dissipated += (IDLE_POWER + MOTION_POWER * speed) * dt;
		}
	}

	static class Due implements Comparable<Due> {
		long time, seq;
		ApCallback cb;

		Due(long time, long seq, ApCallback cb) {
			this.time = time;
			this.seq = seq;
			this.cb = cb;
		}

		public int compareTo(Due o) {
			return time != o.time ? Long.compare(time, o.time) : Long.compare(seq, o.seq);
		}
	}

	static PriorityQueue<Due> queue = new PriorityQueue<Due>();
	static long now, seq;	// µs
	static Robot[] robots;
	static boolean gui;

	public static void main(String[] args) throws Exception {
		double quit = 0, interval = 0.1;
		ArrayList<Robot> list = new ArrayList<Robot>();
		for (String line : Files.readAllLines(Paths.get(args[0]))) {
			String[] w = line.trim().split("\\s+");
			if (w[0].equals("quit_time"))
				quit = Double.parseDouble(w[1]);
			else if (w[0].equals("interval_sim"))
				interval = Double.parseDouble(w[1]) / 1000;
			else if (w[0].equals("position")) {
				Robot b = new Robot();
				b.name = w[1];
				b.x = Double.parseDouble(w[3]);
				b.y = Double.parseDouble(w[4]);
				b.z = Double.parseDouble(w[5]);
				b.a = Double.parseDouble(w[6]);
				list.add(b);
			}
		}
		robots = list.toArray(new Robot[0]);
		gui = Boolean.parseBoolean(args[2]);
		System.out.println("Stage stand-in: " + robots.length + " robots run by " + args[1]
				+ " until " + quit + " s");

		// loading the controller class loads libwander_wifi (JavaStageCtrl's static initializer)
		Class<?> ctrl = Class.forName(args[1].replace('/', '.'));
		Field num = SimulationInterface.class.getDeclaredField("num_robot_p");
		Field vec = SimulationInterface.class.getDeclaredField("robot_p_vec");
		num.setAccessible(true);
		vec.setAccessible(true);
		num.setInt(null, robots.length);
		for (int i = 0; i < robots.length; i++)
			((int[]) vec.get(null))[i] = i;

		ctrl.getMethod("world_init_pre").invoke(null);
		Constructor<?> make = ctrl.getDeclaredConstructor();
		make.setAccessible(true);
		JavaStageCtrl[] ctrls = new JavaStageCtrl[robots.length];
		for (int i = 0; i < robots.length; i++) {
			ctrls[i] = (JavaStageCtrl) make.newInstance();
			ctrls[i].robot_p = i;
			ctrls[i].node_index = i;
			ctrls[i].init();
		}
		ctrl.getMethod("world_init_after").invoke(null);

		long end = Math.round(quit * 1e6), step = Math.round(interval * 1e6), tick = step;
		while (true) {
			Due d = queue.peek();
			if (d != null && d.time <= tick) {
				if (d.time > end)
					break;
				queue.poll();
				now = Math.max(now, d.time);
				d.cb.run();
			} else {
				if (tick > end)
					break;
				now = tick;
				for (Robot b : robots)
					b.step(interval);
				for (JavaStageCtrl c : ctrls) {
					c.p_callback();
					c.update_link();
				}
				tick += step;
			}
		}
		ctrl.getMethod("world_wrapup").invoke(null);
		System.out.println("Stage stand-in: quit at " + now / 1e6 + " s");
		System.exit(0);
	}

	public static void _add_ap_callback(double delay, ApCallback cb) {
		queue.add(new Due(now + Math.round(delay), seq++, cb));
	}

	public static long TimeNow() {
		return now;
	}

	public static Pose _GetPose(int r) {
		Robot b = robots[r];
		return new Pose(b.x, b.y, b.z, b.a);
	}

	public static void _SetPose(Pose p, int r) {
		Robot b = robots[r];
		b.x = p.x;
		b.y = p.y;
		b.z = p.z;
		b.a = p.a;
	}

	public static void _Say(String s, int r) {
		if (gui)
			System.out.println(robots[r].name + " says: " + s);
	}

	public static void _SetSpeed(double x, double y, double a, int r) {
		Robot b = robots[r];
		b.goTo = false;
		b.vx = x;
		b.vy = y;
		b.va = a;
	}

	public static void _GoTo(double x, double y, double a, int r) {
		Robot b = robots[r];
		b.goTo = true;
		b.gx = x;
		b.gy = y;
		b.ga = a;
	}

	public static void _SetTurnSpeed(double a, int r) {
		robots[r].goTo = false;
		robots[r].va = a;
	}

	public static double _GetStored(int r) {
		return Math.max(0, CAPACITY - robots[r].dissipated);
	}

	public static double _GetDissipated(int r) {
		return robots[r].dissipated;
	}

	/** Ranges over 180 degrees in front of the robot, to the nearest other robot or LASER_RANGE. */
	public static LaserSampleStage[] _GetSamples(int r) throws ReflectiveOperationException {
		Constructor<LaserSampleStage> make = LaserSampleStage.class.getDeclaredConstructor();
		make.setAccessible(true);
		Robot me = robots[r];
		LaserSampleStage[] ls = new LaserSampleStage[LASER_SAMPLES];
		for (int i = 0; i < LASER_SAMPLES; i++) {
			double t = me.a - Math.PI / 2 + Math.PI * i / (LASER_SAMPLES - 1);
			ls[i] = make.newInstance();
			ls[i].range = LASER_RANGE;
			for (Robot b : robots) {
				double dx = b.x - me.x, dy = b.y - me.y;
				double along = dx * Math.cos(t) + dy * Math.sin(t);
				double off = dx * dx + dy * dy - along * along;
				if (b != me && along > 0 && off <= ROBOT_RADIUS * ROBOT_RADIUS) {
					double range = Math.max(0, along - Math.sqrt(ROBOT_RADIUS * ROBOT_RADIUS - off));
					if (range < ls[i].range) {
						ls[i].range = range;
						ls[i].reflectance = 1;
					}
				}
			}
		}
		return ls;
	}

	public static void _add_rcv_msg_fn(WifiMsgRcvFn fn, int r) {
		robots[r].rcv = fn;
	}

	static String ip(int r) {
		return "10.0.0." + (r + 1);
	}

	static boolean linked(int r, int s) {
		return Math.hypot(robots[r].x - robots[s].x, robots[r].y - robots[s].y) <= WIFI_RANGE;
	}

	public static WifiConfig _GetConfig(int r) throws ReflectiveOperationException {
		Constructor<WifiConfig> make = WifiConfig.class.getDeclaredConstructor();
		make.setAccessible(true);
		WifiConfig c = make.newInstance();
		c.range = WIFI_RANGE;
		c.ip_in = ip(r);
		return c;
	}

	/** The other robots within WIFI_RANGE, or null if there is none. */
	public static WifiNeighbor[] _GetLinkInfo(int r) throws ReflectiveOperationException {
		Constructor<WifiNeighbor> make = WifiNeighbor.class.getDeclaredConstructor();
		make.setAccessible(true);
		ArrayList<WifiNeighbor> ns = new ArrayList<WifiNeighbor>();
		for (int i = 0; i < robots.length; i++)
			if (i != r && linked(r, i)) {
				WifiNeighbor n = make.newInstance();
				n.pose = _GetPose(i);
				n.node_index = i;
				n.ip_in = ip(i);
				ns.add(n);
			}
		return ns.isEmpty() ? null : ns.toArray(new WifiNeighbor[0]);
	}

	/**
	 * After WIFI_DELAY the message itself goes to the handler of the robot with its recipient_ip_in;
	 * if the two robots are then out of range, it arrives marked lost (tm_cancled).
	 */
	public static void _SendUnicastMessage(WifiMessageBase m, int r) {
		m.sender_ip_in = ip(r);
		_add_ap_callback(WIFI_DELAY, () -> {
			for (int i = 0; i < robots.length; i++)
				if (ip(i).equals(m.recipient_ip_in) && robots[i].rcv != null) {
					if (m instanceof WifiMessageCF && !linked(r, i))
						((WifiMessageCF) m).tm_cancled = true;
					robots[i].rcv.func(m);
				}
		});
	}
}
