/*
 * Describes either a target time or a keyed event with a direction and reference number; toString
 * prints all five fields whichever kind it is.
 */
package syvidor;

public final class TimeEvent {
  public boolean timeTarget;

  public double time;

  public int eventDirection;

  public String eventKey;
  public int eventRefNo;

  public TimeEvent(double time) {
    timeTarget = true;
    this.time = time;
  }

  /**
   * Leaves timeTarget false and time at 0.0, which tells this kind of event apart from a time
   * target.
   */
  public TimeEvent(int eventDirection, String eventKey, int eventRefNo) {
    this.eventDirection = eventDirection;
    this.eventKey = eventKey;
    this.eventRefNo = eventRefNo;
  }

  protected final void finalize() throws Throwable {
    super.finalize();
  }

  public final String toString() {
    StringBuilder sb = new StringBuilder();

    sb.append("timeTarget = ").append(timeTarget).append(", time = ").append(time).append(", eventDirection = ").append(eventDirection).append(", eventKey = ").append(eventKey).append(", eventRefNo = ").append(eventRefNo);

    return sb.toString();
  }
}
