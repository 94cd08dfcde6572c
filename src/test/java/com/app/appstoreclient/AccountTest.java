/*
 * Robolectric tests that drive the login, register, pay-password, home popup and recharge screens
 * by filling fields and clicking. They then check toasts, dialogs, started activities and the
 * app_login preferences. StoreStandIn.start runs before each test, and the helpers register,
 * submit, payPwd and sender set up state and send requests. waitFor, from BrowseTest, is used
 * wherever the result of a click comes back later. Each test registers a user name no other test
 * uses, because registering a name twice takes the taken-name path.
 */
package com.app.appstoreclient;

import static com.app.appstoreclient.BrowseTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.base.MD5Pass;
import com.app.service.SendDataToServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.store.StoreStandIn;

/** Log in, register and the pay password against the store stand-in (its accounts live for the whole JVM). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void startStore() {
		StoreStandIn.start();
	}

	@Test
	public void registerThenLogIn() {
		// register has already checked that MainActivity started with the login extra; these
		// toasts show that registering also logged the user in.
		register("alice", "abc123");
		assertTrue(ShadowToast.showedToast(text(R.string.register_success)));
		assertTrue(ShadowToast.showedToast(text(R.string.login_success)));
		assertLoggedIn("alice", "abc123");

		// Clearing the saved login means the next assertLoggedIn proves LoginActivity stored it,
		// not the registration.
		prefs().edit().clear().commit();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		fill(login, R.id.username, "alice");
		fill(login, R.id.password, "abc123");
		login.findViewById(R.id.login_btn).performClick();
		// peekNextStartedActivity leaves the intent queued while the test waits for the click's
		// reply.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertLoggedIn("alice", "abc123");
		assertTrue(login.isFinishing());

		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		again.findViewById(R.id.regist).performClick();
		// getNextStartedActivity takes the queued intent off the queue, unlike the peek used
		// above.
		assertEquals(RegistActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logInRefusesAWrongPasswordOrAnEmptyField() {
		register("bob", "abc123");
		prefs().edit().clear().commit();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		fill(login, R.id.username, "bob");
		// With the password empty the form refuses at once, so the toast is checked without
		// waiting.
		login.findViewById(R.id.login_btn).performClick();
		assertEquals(text(R.string.login_null_user_pass), ShadowToast.getTextOfLatestToast());

		fill(login, R.id.password, "abc124");
		nextClick();
		login.findViewById(R.id.login_btn).performClick();
		waitFor(() -> text(R.string.login_failure_user_pass).equals(ShadowToast.getTextOfLatestToast()));
		// A failed login must neither open another screen nor store a user name.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(prefs().getString("username", null));
	}

	@Test
	public void aTakenNameIsMarked() {
		register("carol", "abc123");
		RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
		// Registering an existing name sends the form, and the reply marks the username field by
		// appending the username_re text while no screen opens.
		submit(regist, "carol", "xyz789", "xyz789", "c@mail.com");
		waitFor(() -> text(R.string.username_re_text).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("carol" + text(R.string.username_re),
				((TextView) regist.findViewById(R.id.regist_username)).getText().toString());
		assertNull(shadowOf(regist).getNextStartedActivity());
	}

	@Test
	public void theRegisterFormChecksBeforeSending() {
		RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
		// Each row holds user, password, repeat, email and the expected toast; the rows cover an
		// empty name, a mismatched repeat, an email without an at sign and a five-character
		// password.
		String[][] forms = {
				{ "", "abc123", "abc123", "d@mail.com", text(R.string.username_null) },
				{ "dave", "abc123", "abc124", "d@mail.com", text(R.string.pass_re_no) },
				{ "dave", "abc123", "abc123", "dmail.com", text(R.string.email_not_format) },
				{ "dave", "abc12", "abc12", "d@mail.com", text(R.string.pass_not_format) }, };
		for (String[] form : forms) {
			submit(regist, form[0], form[1], form[2], form[3]);
			// The toast is read without waiting, so each check must refuse synchronously on the
			// click.
			assertEquals(form[4], ShadowToast.getTextOfLatestToast());
		}
		assertNull(shadowOf(regist).getNextStartedActivity());
	}

	@Test
	public void setsAPayPassword() {
		register("erin", "abc123");
		// A typed account password that differs from the one behind the intent is refused
		// synchronously, since the toast is read without waiting.
		RegisterPayPwd pay = payPwd("erin", "abc123", "abc124", "pay123", "pay123");
		assertEquals(text(R.string.login_pass_no_format_error), ShadowToast.getTextOfLatestToast());

		pay = payPwd("erin", "abc123", "abc123", "pay123", "pay123");
		// Success finishes the pay-password screen, and its toast reuses the register_success
		// text.
		waitFor(pay::isFinishing);
		assertEquals(text(R.string.register_success), ShadowToast.getTextOfLatestToast());

		// the store knows no such account: 608 and its dialog
		pay = payPwd("nobody", "abc123", "abc123", "pay123", "pay123");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(text(R.string.login_pass_error),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void theHomeAccountPopupShowsTheBalanceAndLogsOut() {
		register("frank", "abc123");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		MainActivity.mWindow = home.getWindow();
		home.findViewById(R.id.top_bar_icon).performClick();
		// Robolectric records the most recently shown PopupWindow on the application shadow.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());

		TextView balance = (TextView) popup.getContentView().findViewById(R.id.download_text);
		balance.performClick();
		// A newly registered account shows a balance of 0.0 after the label, once the reply to the
		// click arrives.
		waitFor(() -> balance.getText().toString().equals(text(R.string.dialog_account_banlance) + "0.0"));

		TextView exit = (TextView) popup.getContentView().findViewById(R.id.install_text);
		assertEquals(text(R.string.exit_txt) + "frank", exit.getText().toString());
		exit.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertNull(prefs().getString("username", null));
	}

	@Test
	public void theRechargeScreenOpensAndGoesBack() {
		PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
		pay.findViewById(R.id.back).performClick();
		assertTrue(pay.isFinishing());
	}

	/** Registers through RegistActivity, which then logs in and opens MainActivity. */
	static void register(String name, String pass) {
		RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
		submit(regist, name, pass, pass, "me@mail.com");
		// Registration ends by starting MainActivity later; waiting with peek keeps the intent for
		// the checks below.
		waitFor(() -> shadowOf(regist).peekNextStartedActivity() != null);
		Intent main = shadowOf(regist).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("login", main.getStringExtra("login"));
	}

	private static void submit(RegistActivity regist, String name, String pass, String repass, String email) {
		fill(regist, R.id.regist_username, name);
		fill(regist, R.id.regist_password, pass);
		fill(regist, R.id.regist_repassword, repass);
		fill(regist, R.id.regist_email, email);
		nextClick();
		regist.findViewById(R.id.register_btn).performClick();
	}

	/** Opened as the buy flow opens it: username, the MD5 of the password and the app's uuid. */
	private static RegisterPayPwd payPwd(String name, String pass, String typed, String payPass, String rePayPass) {
		// pass goes in hashed while typed goes into the form, so giving different values exercises
		// the mismatch check.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterPayPwd.class)
				.putExtra("username", name).putExtra("password", new MD5Pass().md5(pass)).putExtra("uuid", "app-1");
		RegisterPayPwd pay = Robolectric.buildActivity(RegisterPayPwd.class, intent).setup().get();
		// Confirms the screen displays the username taken from the intent.
		assertEquals(name, ((TextView) pay.findViewById(R.id.regist_pay_username)).getText().toString());
		fill(pay, R.id.regist_pay_username_password, typed);
		fill(pay, R.id.regist_pay_password, payPass);
		fill(pay, R.id.regist_pay_repassword, rePayPass);
		pay.findViewById(R.id.register_pay_btn).performClick();
		return pay;
	}

	private static void assertLoggedIn(String name, String pass) {
		assertEquals(name, prefs().getString("username", null));
		// The stored password is the MD5 hash, so it is compared against a fresh hash of the same
		// text.
		assertEquals(new MD5Pass().md5(pass), prefs().getString("password", null));
	}

	static void fill(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Lets a second click pass NoDoubleClickListener. */
	private static void nextClick() {
		// idleFor advances the paused main looper's clock and runs everything that falls due
		// within that second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("app_login", 0);
	}

	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void logsInAgainWithTheSameSenderAndANameWithASpaceOrSlash() {
		register("amy lee/li", "abc123");
		List<Integer> replies = new ArrayList<Integer>();
		// One sender is reused for both calls, so this checks that a failed attempt does not spoil
		// the next; the space and slash in the name must survive the request.
		SendDataToServer send = sender(replies);
		send.sendDataToServer("amy lee/li", new MD5Pass().md5("abc124"), null);
		waitFor(() -> replies.size() == 1);
		send.sendDataToServer("amy lee/li", new MD5Pass().md5("abc123"), null);
		waitFor(() -> replies.size() == 2);
		// Replies arrive in call order: SEND_FAIL for the wrong password, then SEND_SUCCESS for
		// the right one.
		assertEquals(Arrays.asList(SendDataToServer.SEND_FAIL, SendDataToServer.SEND_SUCCESS), replies);
	}

	@Test
	public void theBalanceKeepsItsCentsAndAnUnreachableStoreIsReported() {
		register("bea", "abc123");
		// In double arithmetic 0.29 times 100 is 28.999999999999996, so a truncating conversion
		// would give 28; the expected 29 checks that the cents stay exact.
		StoreStandIn.setBalance("bea", "0.29");
		List<Integer> replies = new ArrayList<Integer>();
		sender(replies).sendIsBuyDataToServer("bea", null, new MD5Pass().md5("abc123"), "queryaccount", null);
		waitFor(() -> replies.size() == 1);
		StoreStandIn.stop();
		try {
			sender(replies).sendIsBuyDataToServer("bea", null, new MD5Pass().md5("abc123"), "queryaccount", null);
			waitFor(() -> replies.size() == 2);
			sender(replies).sendResumeDataToServer("bea", "uuid-quiz", "5", "bea", "好");
			waitFor(() -> replies.size() == 3);
		} finally {
			// Restarted in finally, so later tests find the store running even if an assertion
			// here fails.
			StoreStandIn.start();
		}
		// Expected whats in order: 29 for the balance 0.29, -1 for the query to the stopped store,
		// and 1 for the resume call.
		assertEquals(Arrays.asList(29, -1, 1), replies);
	}

	/** A sender whose handler keeps each message's what. */
	private static SendDataToServer sender(List<Integer> replies) {
		// The handler is bound to the main looper, so replies are recorded there in the order they
		// are posted.
		return new SendDataToServer(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				replies.add(msg.what);
			}
		}, RuntimeEnvironment.getApplication());
	}

	@Test
	public void anEmailWithADotOrASubdomainRegisters() {
		RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
		submit(regist, "gina", "abc123", "abc123", "gina.li@mail.example.com");
		// No toast at all means the form accepted the dotted, multi-part email.
		assertNull(ShadowToast.getTextOfLatestToast());
		waitFor(() -> shadowOf(regist).peekNextStartedActivity() != null);
		assertLoggedIn("gina", "abc123");
	}
}
