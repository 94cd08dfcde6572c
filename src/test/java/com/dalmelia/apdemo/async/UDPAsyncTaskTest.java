/*
 * Runs UDPAsyncTask against RobotStandIn on the loopback address. Each test registers a callback
 * on the task's shared instance, sends through it, and waits with RobotLink.await for a reply or a
 * failure. It then checks the reply frame's command bytes at index 5 and 6. closeSockets closes
 * the task's sockets after every test, since the same instance is used by all of them.
 */
package com.dalmelia.apdemo.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalmelia.apdemo.RobotLink;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.robot.RobotStandIn;

@RunWith(RobolectricTestRunner.class)
public class UDPAsyncTaskTest {

	@After
	public void closeSockets() {
		UDPAsyncTask.getAsyncTask().closeAllSocket();
	}

	@Test
	public void robotAnswersTheConnectBroadcast() {
		// start() returns at once after its first call, so every test may call it; its sockets and
		// daemon threads stay up for the whole run.
		RobotStandIn.start();
		// Slots: [0] sender address, [1] reply bytes, [2] failure message. It is an array so that
		// the anonymous callback can write to it.
		final Object[] reply = new Object[3];
		UDPAsyncTask.getAsyncTask().addScanQRCallBack(new UDPAsyncTask.UDPResultCallback() {
			public void onSuccess(InetAddress address, int port, byte[] data) {
				reply[0] = address;
				reply[1] = data;
			}

			public void onFailure(String errorMsg) {
				reply[2] = errorMsg;
			}
		});

		// as the scan flow sends it when the pad is on the robot's hotspot: no SSID, no password
		UDPAsyncTask.getAsyncTask().sendOnceBroadcast(new byte[0], 1, 0, 0);
		// Waits until either a reply or a failure has come; the asserts below tell which one it
		// was.
		RobotLink.await(() -> reply[1] != null || reply[2] != null);

		assertNull(reply[2]);
		assertEquals(InetAddress.getLoopbackAddress(), reply[0]);
		byte[] data = (byte[]) reply[1];
		assertEquals((byte) 0xA0, data[5]);
		assertEquals(0x00, data[6]);
	}

	/** Replies the UDP task hands on: [0] the last data, [1] the last failure. */
	private Object[] listen() {
		final Object[] heard = new Object[2];
		UDPAsyncTask.getAsyncTask().addScanQRCallBack(new UDPAsyncTask.UDPResultCallback() {
			public void onSuccess(InetAddress address, int port, byte[] data) {
				heard[0] = data;
			}

			public void onFailure(String errorMsg) {
				heard[1] = errorMsg;
			}
		});
		return heard;
	}

	@Test
	public void replyOnTheFirstOfTwoReceivePortsArrives() throws Exception {
		RobotStandIn.start();
		Object[] heard = listen();
		// listen on 9999, where the robot answers, then on 9998 too (one byte: no frame, no answer)
		UDPAsyncTask.getAsyncTask().sendOnceReceiveMore("127.0.0.1", 7777, 9999, new byte[1]);
		UDPAsyncTask.getAsyncTask().sendOnceReceiveMore("127.0.0.1", 7777, 9998, new byte[1]);
		Thread.sleep(1500);// past a receive timeout of both loops
		UDPAsyncTask.getAsyncTask().sendOnceReceiveMore("127.0.0.1", 7777, 9998, new byte[0], 1, 0, 0);
		RobotLink.await(() -> heard[0] != null);

		assertEquals((byte) 0xA0, ((byte[]) heard[0])[5]);
	}

	@Test
	public void replyBeforeTheLastRetryIsNoFailure() {
		RobotStandIn.start();
		final List<String> heard = new CopyOnWriteArrayList<String>();
		UDPAsyncTask.getAsyncTask().addScanQRCallBack(new UDPAsyncTask.UDPResultCallback() {
			public void onSuccess(InetAddress address, int port, byte[] data) {
				heard.add("reply");
			}

			public void onFailure(String errorMsg) {
				heard.add("failure");
			}
		});
		int maxTime = UDPAsyncTask.MAX_TIME;
		// Lowered for this test only. The finally block restores the static value even when an
		// assert fails, so later tests see it unchanged.
		UDPAsyncTask.MAX_TIME = 2;
		try {
			// a reply that comes before the receive socket is bound is lost; that try fails first and is made again
			for (int tries = 0; heard.isEmpty() || heard.get(0).equals("failure"); tries++) {
				// Stops the loop with a failure after five tries, since the loop itself would
				// otherwise run forever.
				assertTrue("no reply in five tries", tries < 5);
				heard.clear();
				UDPAsyncTask.getAsyncTask().sendOnceBroadcast(new byte[0], 1, 0, 0);
				RobotLink.await(() -> !heard.isEmpty());
				// Runs what has been posted to the main looper within two seconds. A failure that
				// follows the reply is then already in the list when the loop condition and the
				// assert below read it.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			}
		} finally {
			UDPAsyncTask.MAX_TIME = maxTime;
		}

		// The last try heard a reply first, and no failure may come after it.
		assertFalse(heard.contains("failure"));
	}
}
