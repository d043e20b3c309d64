/*
 * Callbacks for GPS position fixes and for status messages with a level.
 */
package unnamed;

public interface GpsListener {
  public void onFix(GpsFix fix);

  public void onStatus(int level, String message);
}
