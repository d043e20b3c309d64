package unnamed;

/**
 * Plain data holder with public fields and no checks.
 */
public final class Place {
	/** Latitude */
	public double latitude;

	/** Longitude */
	public double longitude;

	/** Label */
	public String label;

	/** Address */
	public String address;

	/** Note */
	public String note;

	/** Index */
	public int index;

	/** Image */
	public byte[] imageData;
}
