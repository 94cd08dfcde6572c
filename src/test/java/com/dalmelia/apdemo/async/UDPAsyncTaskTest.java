package com.dalmelia.apdemo.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalmelia.apdemo.RobotLink;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;

import standin.robot.RobotStandIn;

@RunWith(RobolectricTestRunner.class)
public class UDPAsyncTaskTest {

	@After
	public void closeSockets() {
		UDPAsyncTask.getAsyncTask().closeAllSocket();
	}

	@Test
	public void robotAnswersTheConnectBroadcast() {
		RobotStandIn.start();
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
		RobotLink.await(() -> reply[1] != null || reply[2] != null);

		assertNull(reply[2]);
		assertEquals(InetAddress.getLoopbackAddress(), reply[0]);
		byte[] data = (byte[]) reply[1];
		assertEquals((byte) 0xA0, data[5]);
		assertEquals(0x00, data[6]);
	}
}
