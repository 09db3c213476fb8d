/*
 * Sends numbered pings on a fixed interval and counts the replies. initialize schedules the first
 * event after waitTime. Each handled event posts a PingKnowledge carrying the next sequence
 * number, records its creation time, advances current_seq and schedules the next event.
 * handleKnowledge accepts only a PingResponseKnowledge for the latest sequence that came from
 * another engine; it counts that reply and logs its round-trip time. print reports both counters.
 */
package cf.app.cyberping;

import cf.api.ApplicationKnowledge;
import cf.api.CyberApp;
import cf.api.CyberNode;
import cf.real.PingKnowledge;
import cf.real.PingResponseKnowledge;
import cf.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;
import java.util.LinkedList;

class CyberPingApp extends CyberApp {
  long myEngineId;

  double sent_time;

  LinkedList<Double> rtt = new LinkedList<Double>();

  double waitTime;

  int current_seq;

  int transmitted;

  int received;

  public CyberPingApp(CyberNode node, double waitTime) {
    super(node);
    this.waitTime = waitTime;
    // Starts at -1 so the first ping carries sequence 0.
    current_seq = -1;
    transmitted = 0;
    received = 0;
    Log.stdout.println("wait time: " + this.waitTime);
  }

  public void initialize() {

    postEvent(waitTime);
  }

  void sendPing() {
    Log.stdout.println("posting ping knowledge - sequence number: " + (current_seq + 1));
    PingKnowledge pk = new PingKnowledge(this, current_seq + 1);
    this.sent_time = pk.creationTime();
    this.postKnowledge(pk);
    myEngineId = pk.engineId();
    transmitted++;
  }

  public void handleEvent() {
    sendPing();
    // Advanced after sendPing so current_seq equals the sequence just sent; a reply to an older
    // ping stops matching once the next ping goes out.
    current_seq++;
    postEvent(waitTime);
  }

  public void handleKnowledge(ApplicationKnowledge k) {

    if (k instanceof PingResponseKnowledge) {

      PingResponseKnowledge prk = (PingResponseKnowledge) k;

      // Replies carrying this app's own engine id, recorded in sendPing, are excluded.
      if (prk.seq() == current_seq && prk.engineId() != myEngineId) {
        try {
          double t = prk.creationTime() - sent_time;
          // Measured from the ping's creation time to now, e.g. sent at 2.0 and received at 2.35
          // gives 0.35, printed with at most five decimals.
          double rtt = time() - sent_time;
          received++;
          ByteArrayOutputStream b_out = new ByteArrayOutputStream();
          ObjectOutputStream o_out;
          o_out = new ObjectOutputStream(b_out);

          o_out.writeObject(prk);
          o_out.close();
          int length = b_out.toByteArray().length;
          DecimalFormat format = new DecimalFormat("#.#####");

          format.format(t);
          String rtttime = format.format(rtt);
          log("received ping response from " + prk.creator() + " sequence number: " + prk.seq()
              + " round-trip time: " + rtttime + "s");
          Log.stdout.println("received ping response from " + prk.creator() + " sequence number: "
              + prk.seq() + " round-trip time: " + rtttime + "s");
        } catch (Exception e) {
          // received is already incremented at this point, so a reply whose serialization fails is
          // still counted.
          Log.stderr.println("CyberPing.handleKnowledge - " + e);
        }
      }
    }
  }

  public void print() {
    Log.stdout.println("total transmitted: " + transmitted);
    Log.stdout.println("total received: " + received);
  }

}
