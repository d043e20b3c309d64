package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class NmeaParserTest {
	@Test
	public void rmcAndGgaWithTheirHemispheresShortSentencesAndNoFix() {
		// A GSV sentence has no position and leaves no fix.
		NmeaParser.parseSentence("$GPGSV,3,1,11,03,03,111,00,04,15,270,00*74");
		assertNull(NmeaParser.currentFix());

		NmeaParser.parseSentence("$GPRMC,123519,A,4807.038,S,01131.000,W,022.4,084.4,230394,003.1,W*6A");
		GpsFix fix = NmeaParser.currentFix();
		// 4807.038 S is -(48 + 7.038 / 60) = -48.1173.
		assertEquals(-48.1173f, fix.latitude, 0.0001f);
		assertEquals(-11.5167f, fix.longitude, 0.0001f);
		// 22.4 knots × 1.852 = 41.4848 km/h.
		assertEquals(41.4848f, NmeaParser.speedKmh, 0.0001f);
		assertEquals(84.4f, NmeaParser.course, 0);

		NmeaParser.parseSentence("$GPGGA,123520,5130.000,N,00007.500,E,1,08,0.9,545.4,M,46.9,M,,*47");
		fix = NmeaParser.currentFix();
		assertEquals(51.5f, fix.latitude, 0.0001f);
		// 00007.500 E is 7.5 / 60 = 0.125.
		assertEquals(0.125f, fix.longitude, 0.0001f);
		assertEquals(8, NmeaParser.nrSatellites);
		assertEquals(545.4f, NmeaParser.altitude, 0);

		// cut off after the latitude's direction: the latitude is read, the rest kept from before
		NmeaParser.parseSentence("$GPRMC,123521,A,4000.000,N,01000");
		fix = NmeaParser.currentFix();
		assertEquals(40f, fix.latitude, 0);
		assertEquals(0.125f, fix.longitude, 0.0001f);

		// a void RMC leaves no fix, and a GGA without a fix clears the one before
		NmeaParser.parseSentence("$GPRMC,123522,V,,,,,,,230394,,,N*53");
		assertNull(NmeaParser.currentFix());
		NmeaParser.parseSentence("$GPGGA,123520,5130.000,N,00007.500,E,1,08,0.9,545.4,M,46.9,M,,*47");
		// Fix quality 0 is no fix.
		NmeaParser.parseSentence("$GPGGA,123523,,,,,0,00,,,M,,M,,*66");
		assertNull(NmeaParser.currentFix());
	}
}
