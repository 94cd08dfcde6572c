/*
 * Shared test helpers for the robot connection. up opens the keep-alive link, send pushes a file
 * over the file channel, down closes both, and await drives the main looper while waiting on any
 * condition. up must run before send, and tests that call up finish with down.
 */
package com.dalmelia.apdemo;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalmelia.apdemo.async.TCPAsyncTask;
import com.dalmelia.apdemo.control.SendFileAsyncTask;
import com.dalmelia.apdemo.util.GlobalConfig;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.robot.RobotStandIn;

/** Test helper: the keep-alive link to the robot stand-in, and waiting on the main looper. */
public class RobotLink {

	/** Runs the main looper (its clock kept near real time) until done holds, or fails after 20 s. */
	public static void await(BooleanSupplier done) {
		// Each pass moves the looper clock 20 ms and sleeps 20 ms, so posted delays keep pace with
		// socket threads running in real time; 20 s allows about 1000 passes.
		long deadline = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline)
				fail("timed out");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Opens the link as the app does once discovery has given the robot's address. */
	public static void up() {
		RobotStandIn.start();
		GlobalConfig.setROBOT_IP("127.0.0.1");
		// -1 marks the version as unknown, so the wait ends only once a heartbeat has set a real
		// value.
		GlobalConfig.BRAIN_VERSION = -1;
		TCPAsyncTask.getAsyncTask().sendKeepLiveConfirmMessage();
		await(() -> GlobalConfig.BRAIN_VERSION != -1);
	}

	/** Sends a file to the robot under the given name over the file channel and waits for its answer. */
	public static void send(String path, String name) {
		// Slot 0 is set on success and slot 1 holds the failure text; the wait ends when either is
		// filled.
		final String[] sent = new String[2];
		TCPAsyncTask.getAsyncTask().sendFileMessage(8, 1, path, name, new SendFileAsyncTask.SendFileCallBack() {
			public void onSuccess(byte[] bytes) {
				sent[0] = "ok";
			}

			public void onFailure(String fail) {
				sent[1] = fail;
			}

			public void updateProgress(float rate) {
			}
		});
		await(() -> sent[0] != null || sent[1] != null);
		assertNull(sent[1]);
	}

	public static void down() {
		TCPAsyncTask.getAsyncTask().close();
		await(() -> !TCPAsyncTask.getAsyncTask().getKeepLiveConnetState()
				&& !TCPAsyncTask.getAsyncTask().getFileConnetState());
	}
}
