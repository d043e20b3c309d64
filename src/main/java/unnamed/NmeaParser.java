package unnamed;

/**
 * A NMEA-0183 parser.
 */
public final class NmeaParser {
	/** Static fields to gradually build up the fix data */
	public static float latitude = Float.NaN, longitude = Float.NaN,
			altitude = Float.NaN, speedKmh = Float.NaN, course = Float.NaN;

	/**
	 * The fields are static and shared, so values persist across sentences and mix GGA and RMC
	 * data.
	 */
	public static int nrSatellites = 0;

	public static boolean gotFix = false;

	/**
	 * Called from data listener to parse NMEA data.
	 */
	public static void parseSentence(String line) {
		if (line.startsWith("$GPGGA") || line.startsWith("$GPRMC")) {

			//  Use primitive tokenizer because CLDC 1.0 does not contain 
			//  StringTokenizer
			CsvTokenizer st = new CsvTokenizer(line);

			try {

				// A missing field throws NoSuchElementException and ends the sentence, keeping
				// only the values parsed before it.
				String s = st.nextToken();

				if (s.equals("$GPRMC")) {
					// $GPRMC
					st.nextToken(); // time
					String status = st.nextToken(); // status A: valid, V: void
					String tmp = st.nextToken(); // Latitude determined
					String dir = st.nextToken().trim(); // direction N/S
					try {
						// ddmm.mmmm format, e.g. "4807.038" gives 48 + 7.038/60 = 48.1173.
						latitude = Float.parseFloat(tmp.substring(0, 2))
							+ Float.parseFloat(tmp.substring(2)) / 60; // The minutes are devided by 60 to get degrees.
						latitude *= dir.equals("S") ? -1 : 1;
					} catch (Exception ex) {
					}

					tmp = st.nextToken(); // Longitude determined
					dir = st.nextToken(); // direction E/W
					try {
						// Longitude uses three degree digits, e.g. "01131.000" gives 11 + 31/60 =
						// 11.5167.
						longitude = Float.parseFloat(tmp.substring(0, 3))
								+ Float.parseFloat(tmp.substring(3)) / 60; // The minutes are devided by 60 to get degrees.
						longitude *= dir.equals("W") ? -1 : 1;
					} catch (Exception ex) {
					}

					try {
						String sknot = st.nextToken(); // speed over ground
						// Converts knots to km/h, e.g. 10 knots gives 18.52 km/h.
						speedKmh = Float.parseFloat(sknot) * 1.852f;
					} catch (Exception ex) {
					}

					try {
						tmp = st.nextToken(); // track made good (degrees true)
						course = Float.parseFloat(tmp);
					} catch (Exception ex) {
					}
					
					// Set even when the coordinates failed to parse.
					gotFix = status.equals("A");
				}

				if (s.equals("$GPGGA")) {
					// $GPGGA
					st.nextToken(); // time

					String tmp = st.nextToken(); // Latitude determined
					String dir = st.nextToken().trim(); // direction N/S

					try {
						latitude = Float.parseFloat(tmp.substring(0, 2))
								+ Float.parseFloat(tmp.substring(2)) / 60; // The minutes are devided by 60 to get degrees.
						latitude *= dir.equals("S") ? -1 : 1;
					} catch (Exception ex) {
					}

					tmp = st.nextToken(); // Longitude determined
					dir = st.nextToken(); // direction E/W
					try {
						longitude = Float.parseFloat(tmp.substring(0, 3))
								+ Float.parseFloat(tmp.substring(3)) / 60; // The minutes are devided by 60 to get degrees.
						longitude *= dir.equals("W") ? -1 : 1;
					} catch (Exception ex) {
					}

					String fixIndicator = st.nextToken(); // Position Fix Indicator (0, 1, 2)
					try {
						nrSatellites = (int) Float.parseFloat(st.nextToken()); // Satellites used
					} catch (Exception ex) {

					}

					try {
						// HDOP (Horizontal dilution of precision), parsed but not kept
						Float.parseFloat(st.nextToken());
					} catch (Exception ex) {
					}

					try {
						altitude = Float.parseFloat(st.nextToken()); // Altitude
					} catch (Exception ex) {
					}

					// followed by other values...
					gotFix = !fixIndicator.equals("0");
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns the current GpsFix, or null if not valid.
	 */	
	public static GpsFix currentFix() {
		// A sentence without a fix clears gotFix, so its stale or NaN values are not returned.
		if (gotFix) {
			return new GpsFix(latitude, longitude, altitude, speedKmh, course,
					nrSatellites);
		} else
			return null;
	}

}
