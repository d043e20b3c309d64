package unnamed;

/**
 * A GPS fix.
 */
public final class GpsFix {

	/** Latitude */
	public float latitude;

	/** Longitude */
	public float longitude;

	/**
	 * Constructor. Only latitude and longitude are kept.
	 */
	public GpsFix(float lat, float lon, float alt, float speedKmh, float course, int nrSat) {
		// Altitude, speed, course and satellite count are ignored.
		latitude = lat;
		longitude = lon;
	}
}
