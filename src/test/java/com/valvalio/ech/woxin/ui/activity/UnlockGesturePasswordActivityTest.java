package com.valvalio.ech.woxin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.widget.DataLoadCallback;
import com.valvalio.ech.woxin.ui.widget.LockPatternView;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Gesture lock: the saved pattern unlocks; three wrong ones void the gesture, and closing the notice
 * removes it and logs out to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UnlockGesturePasswordActivityTest {

	private static final List<LockPatternView.Cell> PATTERN = Arrays.asList(LockPatternView.Cell.of(0, 0),
			LockPatternView.Cell.of(1, 1), LockPatternView.Cell.of(2, 2), LockPatternView.Cell.of(2, 1));
	private static final List<LockPatternView.Cell> WRONG = Arrays.asList(LockPatternView.Cell.of(0, 0),
			LockPatternView.Cell.of(0, 1), LockPatternView.Cell.of(0, 2), LockPatternView.Cell.of(1, 2));

	@Rule
	public ServerRule server = new ServerRule(ServerRule.USER_STORE).loggedIn(0, false);
	private UnlockGesturePasswordActivity activity;

	@Before
	public void setUp() throws Exception {
		MainApplication.getInstance().getAppHelper().savePattern(ServerRule.MOBILE, PATTERN);
		activity = Robolectric.buildActivity(UnlockGesturePasswordActivity.class).setup().get();
	}

	private void draw(List<LockPatternView.Cell> pattern) throws Exception {
		DataLoadCallback listener = (DataLoadCallback) ServerRule.field(
				activity.findViewById(R.id.gesture_pattern_view), "onPatternListener");
		listener.onDataLoaded(pattern);
	}

	@Test
	public void theSavedPatternUnlocks() throws Exception {
		draw(PATTERN);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aWrongPatternCountsDown() throws Exception {
		draw(WRONG);
		assertEquals("密码错误,还可以再输入2次", ServerRule.text(activity.getWindow().getDecorView(), R.id.header_text));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void threeWrongPatternsVoidTheGestureAndLogOut() throws Exception {
		draw(WRONG);
		draw(WRONG);
		draw(WRONG);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("手势密码已失效", ((TextView) dialog.findViewById(R.id.core_dialog_title)).getText().toString());
		dialog.findViewById(R.id.core_dialog_confirm).performClick();
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return activity.isFinishing();
			}
		}));
		assertFalse(MainApplication.getInstance().getAppHelper().hasGesturePassword(ServerRule.MOBILE));
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertFalse(MainApplication.getInstance().isLoggedIn());
	}

	@Test
	public void backGoesHomeAndKeepsTheLock() {
		activity.onBackPressed();
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void forgotRemovesTheGestureAndLogsOut() throws Exception {
		activity.findViewById(R.id.forgot_password).performClick();
		assertTrue(ServerRule.await(new ServerRule.Condition() {
			public boolean met() {
				return activity.isFinishing();
			}
		}));
		assertFalse(MainApplication.getInstance().getAppHelper().hasGesturePassword(ServerRule.MOBILE));
		assertFalse(MainApplication.getInstance().isLoggedIn());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void returningToTheAppAsksForTheGesture() {
		// the lock page of setUp is gone; the user is on a screen of the app
		com.valvalio.ech.woxin.config.AppConfig.debugMode = false;
		org.robolectric.android.controller.ActivityController<PwdModiAcitvity> c =
				Robolectric.buildActivity(PwdModiAcitvity.class).setup();
		assertEquals(null, shadowOf(c.get()).getNextStartedActivity());
		c.pause().stop(); // to the background
		c.restart().start().resume(); // and back
		Intent unlock = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(UnlockGesturePasswordActivity.class.getName(), unlock.getComponent().getClassName());
		c.pause().stop().restart().start().resume(); // the lock is open already: no second one
		assertEquals(null, shadowOf(c.get()).getNextStartedActivity());
		com.valvalio.ech.woxin.config.AppConfig.debugMode = false;
	}
}
