package unnamed;

public interface GpsListener {
  public void onResult(GpsFix fix);

  public void onError(int level, String message);
}
