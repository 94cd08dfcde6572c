/*
 * Tests TCPAsyncTask's two channels against RobotStandIn. The keep-alive link must come up and
 * read the heartbeat's versions. Files sent by path or as a prepared byte block must arrive byte
 * for byte, with progress ending at 100 and a reply frame from the robot. The tests also check
 * that a send with no link fails straight away, and that a malformed frame fed to
 * ClientDataProcess reaches the pending message's failure callback. Every test ends with
 * RobotLink.down, whose wait returns at once when no link was opened.
 */
package com.dalmelia.apdemo.async;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalmelia.apdemo.RobotLink;
import com.dalmelia.apdemo.control.ClientDataProcess;
import com.dalmelia.apdemo.control.SendFileAsyncTask;
import com.dalmelia.apdemo.control.SendMessageAsyncTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.zip.CRC32;

import standin.robot.RobotStandIn;

@RunWith(RobolectricTestRunner.class)
public class TCPAsyncTaskTest {

	/** Records what a file send reports. */
	static class Result implements SendFileAsyncTask.SendFileCallBack {
		byte[] success;
		String failure;
		/**
		 * Progress is stored truncated to int, so a final 100.0 reads as 100.
		 */
		List<Integer> progress = new ArrayList<>();

		public void onSuccess(byte[] bytes) {
			success = bytes;
		}

		public void onFailure(String fail) {
			failure = fail;
		}

		public void updateProgress(float rate) {
			progress.add((int) rate);
		}
	}

	@After
	public void closeLink() {
		RobotLink.down();
	}

	@Test
	public void keepAliveLinkComesUpAndReadsTheHeartbeat() {
		RobotLink.up();

		TCPAsyncTask task = TCPAsyncTask.getAsyncTask();
		assertTrue(task.getKeepLiveConnetState());
		assertEquals(50, task.getBrainVersion());
		assertEquals("1.0.2.3", task.getSTM32Version());
		assertEquals(0, task.getMotorProtectionState());
	}

	@Test
	public void sentFileArrivesWholeAndTheRobotConfirmsIt() throws Exception {
		RobotLink.up();
		// two full 16 KiB chunks and a shorter last one
		byte[] content = new byte[40000];
		new Random(7).nextBytes(content);
		File file = File.createTempFile("demo", ".bin");
		Files.write(file.toPath(), content);
		final Result result = new Result();

		TCPAsyncTask.getAsyncTask().sendFileMessage(8, 1, file.getPath(), result);
		RobotLink.await(() -> result.success != null || result.failure != null);

		assertNull(result.failure);
		assertEquals((byte) 0xA0, result.success[5]);
		assertEquals(0x03, result.success[6]);
		assertEquals(100, (int) result.progress.get(result.progress.size() - 1));
		assertEquals(file.getName(), RobotStandIn.lastFileName());
		// The robot stores the file under the name taken from the path, and the stored bytes must
		// equal the bytes sent.
		assertArrayEquals(content, RobotStandIn.storedFile(file.getName()));
	}

	@Test
	public void fileOfWholeChunksEndsWithTheFinishFrame() throws Exception {
		RobotLink.up();
		// 32768 bytes fill exactly two chunks with no short tail, so only the finish frame can
		// mark the end of the file.
		byte[] content = new byte[2 * 16 * 1024];
		new Random(9).nextBytes(content);
		File file = File.createTempFile("whole", ".bin");
		Files.write(file.toPath(), content);
		final Result result = new Result();

		TCPAsyncTask.getAsyncTask().sendFileMessage(8, 1, file.getPath(), result);
		RobotLink.await(() -> result.success != null || result.failure != null);

		assertNull(result.failure);
		assertArrayEquals(content, RobotStandIn.storedFile(file.getName()));
	}

	@Test
	public void sendWithNoLinkFailsAtOnce() throws Exception {
		assertFalse(TCPAsyncTask.getAsyncTask().getKeepLiveConnetState());
		File file = File.createTempFile("demo", ".bin");
		Result result = new Result();

		// No await here: with no keep-alive link, the failure is reported before sendFileMessage
		// returns, and no progress is reported at all.
		TCPAsyncTask.getAsyncTask().sendFileMessage(8, 1, file.getPath(), result);

		assertNotNull(result.failure);
		assertTrue(result.progress.isEmpty());
	}

	@Test
	public void fileGivenAsBytesEndsWithTheFinishFrame() throws Exception {
		RobotLink.up();
		byte[] content = new byte[20000];
		new Random(5).nextBytes(content);
		byte[] name = "bytes.bin".getBytes();
		CRC32 crc = new CRC32();
		crc.update(content);
		// type, form, size and CRC32 (low byte first), the name, then the content
		ByteBuffer data = ByteBuffer.allocate(10 + name.length + content.length).order(ByteOrder.LITTLE_ENDIAN);
		data.put((byte) 8).put((byte) 1).putInt(content.length).putInt((int) crc.getValue()).put(name).put(content);
		final Result result = new Result();

		// name.length is passed alongside because the block itself does not record where the name
		// ends and the content begins.
		TCPAsyncTask.getAsyncTask().sendFileMessage(data.array(), name.length, result);
		RobotLink.await(() -> result.success != null || result.failure != null);

		assertNull(result.failure);
		assertArrayEquals(content, RobotStandIn.storedFile("bytes.bin"));
	}

	@Test
	public void unreadableRobotFrameReachesTheFailureCallback() {
		RobotLink.up();
		final String[] failure = new String[1];
		TCPAsyncTask.getAsyncTask().sendMessage(new byte[0], 9, 1, new SendMessageAsyncTask.SendMessageCallBack() {
			public void onSuccess(byte[] data) {
			}

			public void onFailure(String message) {
				failure[0] = message;
			}

			public void channelInactive(int port) {
			}
		});

		// a frame of 11 bytes, one short of the shortest whole frame, as the message channel reads it
		ClientDataProcess.getDataProcess().messageData(new byte[] { (byte) 0xAA, 0x55, 0, 7, 2, (byte) 0xA0, 4, 0, 0, 0, 0 });
		RobotLink.await(() -> failure[0] != null);
	}
}
