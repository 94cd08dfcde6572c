/*
 * Checks DataProcess's frame codec against hand-built byte arrays: the frame layout and checksum,
 * refusal of cut, short or wrong-header frames, and the version and float byte conversions.
 */
package com.dalmelia.apdemo.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataProcessTest {

	/**
	 * Narrows each int to a byte, keeping only its low 8 bits, so values like 0xAA need no cast.
	 */
	private static byte[] bytes(int... values) {
		byte[] b = new byte[values.length];
		for (int i = 0; i < values.length; i++)
			b[i] = (byte) values[i];
		return b;
	}

	@Test
	public void buildProtocolFramesTypeCommandsAndPayload() {
		// AA 55, length of what follows, type, cmd1, cmd2, four zero bytes, payload, byte sum
		int sum = 0xAA + 0x55 + 0x0A + 0x01 + 0x09 + 0x01 + 0x41 + 0x42;
		assertArrayEquals(bytes(0xAA, 0x55, 0x00, 0x0A, 0x01, 0x09, 0x01, 0, 0, 0, 0, 0x41, 0x42, sum),
				DataProcess.buildProtocol((byte) 1, (byte) 9, (byte) 1, bytes(0x41, 0x42)));
		// A null payload is left out, giving a 12-byte frame whose length field is 8.
		assertArrayEquals(bytes(0xAA, 0x55, 0x00, 0x08, 0x02, 0xA0, 0x04, 0, 0, 0, 0, 0xAA + 0x55 + 0x08 + 0x02 + 0xA0 + 0x04),
				DataProcess.buildProtocol((byte) 2, (byte) 0xA0, (byte) 4, null));
	}

	@Test
	public void getDataTakesThePayloadOfAWholeFrameOnly() {
		byte[] frame = DataProcess.buildProtocol((byte) 1, (byte) 0xA0, (byte) 4, bytes(1, 0, 50));
		assertArrayEquals(bytes(1, 0, 50), DataProcess.getData(frame));

		// Dropping the last two bytes leaves a length field that claims more than is there.
		byte[] cut = new byte[frame.length - 2];
		System.arraycopy(frame, 0, cut, 0, cut.length);
		assertNull(DataProcess.getData(cut));
		// The length field agrees with these 11 bytes, yet the frame is under the 12-byte minimum
		// and its last byte is not the sum, so null is expected on either count.
		assertNull(DataProcess.getData(bytes(0xAA, 0x55, 0x00, 0x07, 1, 2, 3, 4, 5, 6, 7)));
		// The header bytes are swapped here: 55 AA instead of AA 55.
		assertNull(DataProcess.getData(bytes(0x55, 0xAA, 0x00, 0x08, 1, 0xA0, 4, 0, 0, 0, 0, 0)));
	}

	@Test
	public void dataVerifyRefusesShortOrWrongFrames() {
		byte[] frame = DataProcess.buildProtocol((byte) 1, (byte) 0xA0, (byte) 1, bytes(7));
		// A valid frame whose full size is given comes back with the same content.
		assertArrayEquals(frame, DataProcess.dataVerify(frame, frame.length));

		assertNull(DataProcess.dataVerify(bytes(0xAA, 0x55, 0x00, 0x07, 1, 0xA0, 1, 0, 0, 0, 0), 11));
		byte[] wrong = frame.clone();
		// Changing the second header byte alone must be enough to get null.
		wrong[1] = 0x56;
		assertNull(DataProcess.dataVerify(wrong, wrong.length));
		// fewer bytes than the length field announces
		assertNull(DataProcess.dataVerify(frame, frame.length - 1));
	}

	@Test
	public void versionToByte4FillsFourBytesOrGivesZeros() {
		assertArrayEquals(bytes(1, 0, 1, 7), DataProcess.versionToByte4("1.0.1.7"));
		// Missing parts are filled with zeros, so "2.5" gives 2 5 0 0.
		assertArrayEquals(bytes(2, 5, 0, 0), DataProcess.versionToByte4("2.5"));
		// An empty string and more than four parts both give four zero bytes rather than an error.
		assertArrayEquals(new byte[4], DataProcess.versionToByte4(""));
		assertArrayEquals(new byte[4], DataProcess.versionToByte4("1.2.3.4.5"));
	}

	@Test
	public void floatBytesReadBackAsTheSameFloat() {
		// The tolerance is 0, so the round trip must be exact; 1.5 is exactly representable as a
		// float.
		assertEquals(1.5f, DataProcess.bytesToFloat4(DataProcess.floatTobyte(1.5f), 0), 0f);
	}
}
